/*
 * Binds the home tab's list of components. Each CompsBean is mapped by its layout string to an
 * integer view type and a layout resource, and convert then fills the recycled holder for that
 * type. Most types either bind a fixed number of slots directly or pass the component's
 * ElementBean list to a nested RecyclerView with its own adapter. A trailing "more" element,
 * detected by isMoreElement and wired by onMoreViewClick, decides whether a section's more button
 * shows and where it leads. The host fragment supplies the view pager and navbar tabs for category
 * jumps. The outer RecyclerView given at construction carries the scroll listener that drives the
 * inline video section, and asynchronous watch counts are written only while the view still
 * belongs to the same element.
 */
package com.soltalix.adapter;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.FilterActivity;
import com.soltalix.activity.MoreActivity;
import com.soltalix.activity.SerchActivity;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.admob.AdMob;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.CornerMarkBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.bean.Tag;
import com.soltalix.comp.CornerMarkView;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.fragment.HomeTabFragment;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.MySpaceItemDecoration;
import com.soltalix.util.ScrollCalculatorHelper;
import com.soltalix.util.SpaceItemDecoration;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.ViewUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over CompsBean rows using BaseQuickAdapter's multi-type delegate. The row layout is
 * chosen per item from the integer type returned by getItemType below, not by position.
 */
public class HomeTabAdapter extends BaseQuickAdapter<CompsBean, BaseViewHolder> {
    /**
     * Used as the Context for inflating, image loading and dimension lookups, and as the starting
     * point for every activity launch in convert. Its finishing and destroyed state also decides
     * whether a freshly loaded native ad is shown or destroyed.
     */
    private BaseActivity activity;
    /**
     * Supplies the view pager and navbar list that category-sort more buttons use to switch tabs.
     * It is also handed to ScrollCalculatorHelper and RecyclerNormalAdapter in the video section.
     */
    private HomeTabFragment homeTabFragment;
    /**
     * Holds the adapter created by the most recent NT_App_Category_Sort bind, so notifyLiveAdapter
     * can refresh it. Each such bind replaces it.
     */
    private LiveListAdapter liveAdapter;
    /**
     * The outer list that shows this adapter. Several branches of convert declare a local
     * recyclerView that shadows this field; only the video section of the UTV_App_Recommend_5
     * branch uses the field itself, to attach its scroll listener.
     */
    RecyclerView recyclerView;
    /**
     * Layout manager for the inline video list of the latest UTV_App_Recommend_5 bind. Other
     * branches create locals with the same name, which shadow this field.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * The inline video list from the most recent UTV_App_Recommend_5 bind. The scroll listener
     * reads this field when it fires rather than capturing a local, so it always works on the
     * latest bound list.
     */
    RecyclerView listItemRecycler;
    boolean isFull = false;
    /**
     * Copied from the activity once at construction and not refreshed afterwards.
     */
    private float density;
    private TabLayout.Tab currTab;
    /**
     * The single scroll listener this adapter keeps on the outer list. It is kept so the next
     * video-section bind can remove it before adding a new one; otherwise every rebind would stack
     * another listener on the outer list.
     */
    private RecyclerView.OnScrollListener videoScrollListener;


    /**
     * The recyclerView argument is the outer list that later receives the video scroll listener,
     * and homeTabFragment is queried lazily when more buttons are bound. The delegate and the
     * type-to-layout registration are both set up here, before any row is created.
     */
    public HomeTabAdapter(List<CompsBean> data, RecyclerView recyclerView, BaseActivity activity, HomeTabFragment homeTabFragment) {
        super(data);
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.density = activity.density;
        this.homeTabFragment = homeTabFragment;

        // Maps a component's layout string to a fixed view-type id. The ids are not contiguous,
        // and the "_with_bg" variants take 27 to 30. A new layout needs three matching edits: a
        // branch here, a registerItemType call below, and a branch in convert that uses the same
        // id.
        setMultiTypeDelegate(new MultiTypeDelegate<CompsBean>() {
            @Override
            protected int getItemType(CompsBean entity) {
                // TextUtils.equals accepts a null layout, so a component with no layout falls
                // through every check to the default type instead of throwing.
                if (TextUtils.equals(entity.getLayout(), "NT_App_Swiper_Search")) {
                    return 1;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Ad_Banner")) {
                    return 2;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Hot_Recommend")) {
                    return 3;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend")) {
                    return 4;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Horizontal_Recommend_with_bg")) {
                    return 27;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Pic_Recommend_5")) {
                    return 5;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend_5")) {
                    return 6;
                } else if (TextUtils.equals(entity.getLayout(), "utv_recommend_1")) {
                    return 7;
                } else if (TextUtils.equals(entity.getLayout(), "utv_recommend_6")) {
                    return 8;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Recommend_7")) {
                    return 9;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Recommend_7_with_bg")) {
                    return 28;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Recommend_5")) {
                    return 11;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Vertical_Recommend_6")) {
                    return 19;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Vertical_Recommend_6_with_bg")) {
                    return 29;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend_6")) {
                    return 20;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Horizontal_Recommend_6_with_bg")) {
                    return 30;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Dynamic_Subpage_Menu")) {
                    return 21;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Category_GameList")) {
                    return 22;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Horizontal_Recommend_2")) {
                    return 23;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Palying")) {
                    return 25;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend4")) {
                    return 31;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Big_Pic")) {
                    return 24;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Category_Sort")) {
                    return 26;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Category_Google_Ad")) {
                    return 32;
                }
                // Any layout not listed above gets -100. That type is registered to item_empty,
                // and no branch of convert handles it, so unknown components take up an empty row
                // instead of failing to bind.
                return -100;
            }
        });
        // Each id from getItemType is paired with its row layout. Types 8 and 19 are registered to
        // the same layout resource, but convert binds them with different branches that look up
        // different view ids.
        getMultiTypeDelegate()
                .registerItemType(1, R.layout.item_home_app_swiper_img)
                .registerItemType(2, R.layout.item_home_app_ad_banner)
                .registerItemType(3, R.layout.item_home_utv_hot_recommend)
                .registerItemType(4, R.layout.item_home_app_horizontal_recommend)
                .registerItemType(27, R.layout.item_home_app_horizontal_recommend_with_bg)
                .registerItemType(5, R.layout.item_home_app_recommend_5)
                .registerItemType(6, R.layout.item_home_utv_horizontal_recommend_5)
                .registerItemType(7, R.layout.item_home_utv_recommend_1)
                .registerItemType(11, R.layout.item_home_utv_recommend_5)
                .registerItemType(8, R.layout.item_home_utv_vertical_recommend_6)
                .registerItemType(9, R.layout.item_home_utv_recommend_7)
                .registerItemType(28, R.layout.item_home_utv_recommend_7_with_bg)
                .registerItemType(19, R.layout.item_home_utv_vertical_recommend_6)
                .registerItemType(29, R.layout.item_home_utv_vertical_recommend_6_with_bg)
                .registerItemType(20, R.layout.item_home_utv_horizontal_recommend_6)
                .registerItemType(30, R.layout.item_home_utv_horizontal_recommend_6_with_bg)
                .registerItemType(21, R.layout.item_home_utv_dynamic_subpage_menu)
                .registerItemType(22, R.layout.item_home_category_gamelist)
                .registerItemType(23, R.layout.item_home_utv_horizontal_recommend_2)
                .registerItemType(24, R.layout.item_home_utv_horizontal_big_child)
                .registerItemType(25, R.layout.item_home_utv_app_playing)
                .registerItemType(31, R.layout.item_home_utv_horizontal_recommend4)
                .registerItemType(26, R.layout.item_home_live_list)
                .registerItemType(32, R.layout.item_home_google_ad)
                .registerItemType(-100, R.layout.item_empty);
    }

    /**
     * Dispatches on the holder's view type. Holders are recycled between components of the same
     * type, so each branch resets the views it changes: visibility, child views, adapters and
     * click listeners. A branch that returns early leaves the holder showing whatever the previous
     * bind put there.
     */
    @Override
    protected void convert(BaseViewHolder helper, CompsBean item) {
        if (helper.getItemViewType() == 1) {//NT_App_Swiper_Search
            XBanner xBanner = helper.getView(R.id.xbanner);
            // The transformer is applied again on every bind, so a recycled banner always uses the
            // default page transition.
            xBanner.setPageTransformer(Transformer.Default);
            TextView content_txt = helper.getView(R.id.content_txt);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);

            final List<ElementBean> imgesUrl = item.getElements();
            // A null or empty element list returns before any banner data is set. A recycled
            // banner therefore keeps the pages, title and corner mark from its previous component.
            if (imgesUrl == null || imgesUrl.size() == 0) {
                return;
            }
            // Every banner page is inflated from the child layout and then filled by the
            // loadBanner callback below, once per page, with the ElementBean at that page's
            // position.
            xBanner.setBannerData(R.layout.item_home_app_swiper_img_child, imgesUrl);
            xBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object o, View view, final int position) {
                    ImageView iv_img = view.findViewById(R.id.iv_img);
                    final ElementBean elementBean = (ElementBean) o;
                    String contentImage = elementBean.getContentImage();
                    // An empty image URL skips the Glide request entirely, so the page's ImageView
                    // is left as inflated, without the placeholder.
                    if (!TextUtils.isEmpty(contentImage)) {
                        Glide.with(activity)
                                .load(elementBean.getContentImage())
                                .placeholder(R.mipmap.default_bg)
                                .error(R.mipmap.default_bg)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning false lets Glide go on and display the error
                                        // drawable given above.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // A loop count of -1 is Glide's loop-forever value, so
                                        // animated images keep cycling. Returning false afterwards
                                        // still lets Glide put the drawable into the ImageView.
                                        if (resource instanceof GifDrawable) {
                                            GifDrawable drawable = (GifDrawable) resource;
                                            drawable.setLoopCount(-1);
                                        }
                                        return false;
                                    }
                                })
                                .into(iv_img);
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.clickToDetailPage(activity, imgesUrl.get(position));
                        }
                    });
                }
            });
            // Page 0's title and corner mark are written immediately, because the page-change
            // listener only fires when a later page is selected.
            if (imgesUrl.size() > 0) {
                content_txt.setText(imgesUrl.get(0).getTitle());
                ViewUtils.setCornerMark(imgesUrl.get(0).getCornerMark(), cornerMarkView);
            }
            xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    Log.e("position", position + "");
                    content_txt.setText(imgesUrl.get(position).getTitle());
                    ViewUtils.setCornerMark(imgesUrl.get(position).getCornerMark(), cornerMarkView);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (helper.getItemViewType() == 2) {//NT_App_Ad_Banner
            final ImageLoaderView ivImg = helper.getView(R.id.ivImg);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView adTitle = helper.getView(R.id.ad_title_txt);//广告标题
            TextView adIcon = helper.getView(R.id.adIcon);//广告标示
            // Only the first element is used. If the list is empty nothing is changed, so a
            // recycled row keeps its previous image, title and click target.
            List<ElementBean> elements = item.getElements();
            if (elements.size() > 0) {
                final ElementBean elementBean = elements.get(0);
                ImageLoader.load(activity, elementBean.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, ivImg);
                // The click handler captures this bind's element, so a recycled row always opens
                // the element it currently shows.
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBean);
                    }
                });
                adTitle.setText(elementBean.getTitle());
                // A corner mark with non-empty text replaces the generic ad badge. Without one,
                // the badge is shown and the corner mark view is not updated in this bind.
                CornerMarkBean cornerMark = elementBean.getCornerMark();
                if (cornerMark != null && !TextUtils.isEmpty(cornerMark.getText())) {
                    adIcon.setVisibility(View.GONE);
                    ViewUtils.setCornerMark(cornerMark, cornerMarkView);
                } else
                    adIcon.setVisibility(View.VISIBLE);
            }
        } else if (helper.getItemViewType() == 3) {//NT_App_Hot_Recommend
            LinearLayout liner = helper.getView(R.id.liner);
            // The holder's LinearLayout still holds the children from its previous bind. They are
            // cleared first so rows do not accumulate across rebinds.
            if (liner.getChildCount() != 0) {
                liner.removeAllViews();
            }
            final List<ElementBean> elements = item.getElements();
            if (elements != null && elements.size() > 0) {
                for (int i = 0; i < elements.size(); i++) {
                    // One child view per element, inflated without a parent, so liner applies its
                    // own default layout parameters when the child is added.
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_home_utv_hot_recommend_child, null, false);
                    ImageLoaderView iv_img = view.findViewById(R.id.iv_img);
                    ImageLoader.load(activity, elements.get(i).getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, iv_img, activity.getResources().getDimensionPixelSize(R.dimen.dp_1));
                    CornerMarkView cornerMarkView = view.findViewById(R.id.cornerMarkView);
                    ViewUtils.setCornerMark(elements.get(i).getCornerMark(), cornerMarkView);
                    // The loop index is copied into a final local so each child's click handler
                    // opens its own element. The handler passes the element's jsonUrl, layout, an
                    // empty string and its play count.
                    final int index = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.clickToDetailPage(activity, elements.get(index).getJsonUrl(),
                                    elements.get(index).getLayout(), "", elements.get(index).getPlayNum());
                        }
                    });
                    liner.addView(view);
                }
            }
        } else if (helper.getItemViewType() == 4) {//NT_App_Horizontal_Recommend
            TextView titleView = helper.getView(R.id.titleView);
            // A null, empty or whitespace-only title is written as an empty string, so a recycled
            // row never keeps the previous component's heading.
            if (item.getTitle() != null && !item.getTitle().trim().equals("")) {
                titleView.setText(item.getTitle());
            } else {
                titleView.setText("");
            }
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);

            final List<ElementBean> elementBeans = item.getElements();
            // With no elements the branch stops after the title. The more arrow, more button and
            // nested list keep their previous state.
            if (!checkElementBeans(elementBeans)) return;
            // Only the last element is tested. For example, with elements [A, B, C, More] the
            // arrow shows and More drives the button; with [A, More, B] it does not.
            if (isMoreElement(elementBeans.get(elementBeans.size() - 1))) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            // Every "more" element is filtered out of the displayed list, wherever it sits, so the
            // horizontal strip shows content items only.
            List<ElementBean> mDatas = new ArrayList<>();
            for (ElementBean elementBean : elementBeans) {
                if (!isMoreElement(elementBean)) {
                    mDatas.add(elementBean);
                }
            }
            RecyclerView contentView = (RecyclerView) helper.getView(R.id.contentView);
            // A new layout manager and adapter are created on every bind, replacing whatever the
            // recycled RecyclerView had. Load-more is turned off because the list is already
            // complete.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentView.setLayoutManager(linearLayoutManager);
            HomeRecommendAdapter homeRecommendAdapter = new HomeRecommendAdapter(activity, R.layout.item_home_app_horizontal_recommend_child, mDatas);
            homeRecommendAdapter.setEnableLoadMore(false);
            contentView.setAdapter(homeRecommendAdapter);
        } else if (helper.getItemViewType() == 27) {//UTV_App_Horizontal_Recommend_with_bg
            TextView titleView = helper.getView(R.id.titleView);
            // Same title handling as the plain horizontal type. This background variant also shows
            // a summary and a background image loaded with Glide.
            if (item.getTitle() != null && !item.getTitle().trim().equals("")) {
                titleView.setText(item.getTitle());
            } else {
                titleView.setText("");
            }
            TextView summary = helper.getView(R.id.summary);
            summary.setText(item.getSummary());
            ImageView img = helper.getView(R.id.img);
            Glide.with(activity).load(item.getBgImage()).into(img);
            // btn_more is handed to onMoreViewClick, which shows it only when the last element is
            // a "more" element and otherwise sets it to GONE.
            View viewById = helper.getView(R.id.btn_more);
            final List<ElementBean> elementBeans = item.getElements();
            onMoreViewClick(viewById, elementBeans);
            List<ElementBean> mDatas = new ArrayList<>();
            for (ElementBean elementBean : elementBeans) {
                // "More" entries are dropped from the strip just as in the plain variant, and the
                // remaining elements are shown in their original order.
                if (!isMoreElement(elementBean)) {
                    mDatas.add(elementBean);
                }
            }
            RecyclerView contentView = helper.getView(R.id.contentView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentView.setLayoutManager(linearLayoutManager);
            // Same adapter class as the plain horizontal type, but with the background-styled
            // child layout.
            HomeRecommendAdapter homeRecommendAdapter = new HomeRecommendAdapter(activity, R.layout.item_home_app_horizontal_recommend_child_with_bg, mDatas);
            homeRecommendAdapter.setEnableLoadMore(false);
            contentView.setAdapter(homeRecommendAdapter);
        } else if (helper.getItemViewType() == 9) {//NT_App_Recommend_7
            final View parent = helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            // The layout shows seven items: one large item plus a grid of six. The more arrow and
            // button are wired only when there are more than seven elements to reach.
            if (elementBeans.size() > 7) {
                onMoreViewClick(moreView, elementBeans);
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            ImageLoaderView iv_img = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView titleView = helper.getView(R.id.titleView);
            TextView summaryView = helper.getView(R.id.summaryView);
            // Element 0 becomes the large top item, with its image, corner mark, title and
            // summary. Null or empty title and summary are written as empty strings so recycled
            // rows are cleared.
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity,
                        elementBeans.get(0).getContentImage(),
                        R.mipmap.default_bg, R.mipmap.default_bg,
                        iv_img, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                String elementBeansTitle = elementBeans.get(0).getTitle();
                String summary = elementBeans.get(0).getSummary();
                if (elementBeansTitle != null && !elementBeansTitle.isEmpty()) {
                    titleView.setText(elementBeansTitle);
                } else {
                    titleView.setText("");
                }
                if (summary != null && !summary.isEmpty()) {
                    summaryView.setText(summary);
                } else {
                    summaryView.setText("");
                }
            }
            // The URL and layout are read here, after checkElementBeans has guaranteed that
            // element 0 exists, and are captured for the click on the parent view.
            final String url = elementBeans.get(0).getJsonUrl();
            final String layout = elementBeans.get(0).getLayout();
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, url, layout, "", elementBeans.get(0).getPlayNum());
                }
            });

            List<ElementBean> mDatas = new ArrayList<>();
            // Elements 1 to max-1 fill the grid. With ten elements max is 7, so indices 1 to 6
            // give six grid cells; with four elements max is 4, giving indices 1 to 3.
            int max = Math.min(elementBeans.size(), 7);
            for (int i = 1; i < max; i++) {
                mDatas.add(elementBeans.get(i));
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A decoration is added only when none exists. The holder's RecyclerView is reused,
            // and each addItemDecoration call would add its spacing again on every rebind.
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount3SpaceItemDecoration spaceItemDecoration = new GridSpanCount3SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                spaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(spaceItemDecoration);
            }
            HotVideoAdapter videoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_recommend_7_child, mDatas);
            videoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(videoAdapter);
        } else if (helper.getItemViewType() == 28) {//UTV_App_Recommend_7_with_bg
            View viewById = helper.getView(R.id.btn_more);
            TextView tv_title = helper.getView(R.id.title);
            TextView tv_summary = helper.getView(R.id.summary);
            ImageView iv_img = helper.getView(R.id.img);
            tv_title.setText(item.getTitle());
            tv_summary.setText(item.getSummary());
            Glide.with(activity).load(item.getBgImage()).into(iv_img);
            final List<ElementBean> elementBeans = item.getElements();
            // The more button is configured before the empty check. onMoreViewClick returns
            // without touching the button when the list is null or empty.
            onMoreViewClick(viewById, elementBeans);
            if (!checkElementBeans(elementBeans)) return;
            ImageLoaderView iv_img1 = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView titleView = helper.getView(R.id.titleView);
            TextView summaryView = helper.getView(R.id.summaryView);
            // Element 0 fills the large image and its text. As in the plain seven-item type, empty
            // title and summary are written as empty strings.
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity,
                        elementBeans.get(0).getContentImage(),
                        R.mipmap.default_bg, R.mipmap.default_bg, iv_img1,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5));
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                String elementBeansTitle = elementBeans.get(0).getTitle();
                String summary = elementBeans.get(0).getSummary();
                if (elementBeansTitle != null && !elementBeansTitle.isEmpty()) {
                    titleView.setText(elementBeansTitle);
                } else {
                    titleView.setText("");
                }
                if (summary != null && !summary.isEmpty()) {
                    summaryView.setText(summary);
                } else {
                    summaryView.setText("");
                }
            }
            final String url = elementBeans.get(0).getJsonUrl();
            final String layout = elementBeans.get(0).getLayout();
            // Unlike the plain variant, the click for element 0 is attached to the image rather
            // than to a parent container.
            iv_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, url, layout, "", elementBeans.get(0).getPlayNum());
                }
            });
            List<ElementBean> mDatas = new ArrayList<>();
            // Same slicing as the plain variant: at most six grid items, taken from indices 1 to
            // 6.
            int max = Math.min(elementBeans.size(), 7);
            for (int i = 1; i < max; i++) {
                mDatas.add(elementBeans.get(i));
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The background variant uses a plain SpaceItemDecoration without the extra bottom
            // spacing, added once per RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(activity, 7)));
            }
            HotVideoAdapter videoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_recommend_7_child_with_bg, mDatas);
            videoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(videoAdapter);
        } else if (helper.getItemViewType() == 11) {//UTV_App_Recommend_5
            final List<ElementBean> elementBeans = item.getElements();
            // The branch reads five fixed slots: three images and two inline videos. Fewer than
            // five elements returns before anything is bound, leaving the recycled row unchanged.
            if (elementBeans.size() < 5) return;
            TextView tv_title = helper.getView(R.id.title);
            tv_title.setText(item.getTitle());
            LinearLayout moreView = helper.getView(R.id.moreView);
            onMoreViewClick(moreView, elementBeans);
            //第一个view
            ImageLoaderView ivImg1 = helper.getView(R.id.ivImg1);
            //第二个view
            ImageLoaderView ivImg2 = helper.getView(R.id.ivImg2);
            //第三个view
            ImageLoaderView ivImg3 = helper.getView(R.id.ivImg3);
            TextView tag1 = helper.getView(R.id.tag1);
            TextView tag2 = helper.getView(R.id.tag2);
            TextView tag3 = helper.getView(R.id.tag3);
            final TextView watch_people_num_txt = helper.getView(R.id.watch_people_num_txt);
            if (watch_people_num_txt != null) {
                // The watch count arrives through a callback and is written into the TextView only
                // if the view is still bound to this element. The view may already be showing
                // another bind's count until it arrives.
                watch_people_num_txt.setTag(R.id.watch_people_num_txt, elementBeans.get(0));
                WatchShareNumHelper.QueryWatchShareNum(0, elementBeans.get(0).getLinkObjId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
                    @Override
                    public void onQueryWatchNum(String num) {
                        if (watch_people_num_txt.getTag(R.id.watch_people_num_txt) == elementBeans.get(0)) {
                            watch_people_num_txt.setText(num);
                        }
                    }

                    @Override
                    public void onQueryShareNum(String num) {

                    }
                });
            }
            // The URLs and layouts of the first three elements are captured so each image's click
            // opens its own element.
            final String url1 = elementBeans.get(0).getJsonUrl();
            final String layout1 = elementBeans.get(0).getLayout();

            final String url2 = elementBeans.get(1).getJsonUrl();
            final String layout2 = elementBeans.get(1).getLayout();

            final String url3 = elementBeans.get(2).getJsonUrl();
            final String layout3 = elementBeans.get(2).getLayout();

            String contentImage = elementBeans.get(0).getContentImage();
            List<Tag> tags = elementBeans.get(0).getTags();
            // Element 0 also supplies the tags and the title shown beneath the first image.
            ImageLoader.load(activity, contentImage, R.mipmap.default_bg, R.mipmap.default_bg, ivImg1, activity.getResources().getDimensionPixelSize(R.dimen.dp_5), true, false, false, false);
            ivImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, url1, layout1, "", elementBeans.get(0).getPlayNum());
                }
            });
            // At most three tags are shown, one per tag view. Tag views beyond the list size are
            // hidden.
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            // Tag names are prefixed with "#". With two tags, tag1 and tag2 show and tag3 stays
            // hidden by the reset above.
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    if (i == 0) {
                        tag1.setText("#" + tags.get(i).getTagName());
                        tag1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        tag2.setText("#" + tags.get(i).getTagName());
                        tag2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        tag3.setText("#" + tags.get(i).getTagName());
                        tag3.setVisibility(View.VISIBLE);
                    }
                }
            }
            //第二个view
            contentImage = elementBeans.get(1).getContentImage();
            ImageLoader.load(activity, contentImage, R.mipmap.default_bg, R.mipmap.default_bg, ivImg2, activity.getResources().getDimensionPixelSize(R.dimen.dp_5), false, true, false, false);
            ivImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, url2, layout2, "", elementBeans.get(1).getPlayNum());
                }
            });
            //第三个view
            contentImage = elementBeans.get(2).getContentImage();
            ImageLoader.load(activity, contentImage, R.mipmap.default_bg, R.mipmap.default_bg, ivImg3, activity.getResources().getDimensionPixelSize(R.dimen.dp_5), false, false, false, true);
            ivImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, url3, layout3, "", elementBeans.get(2).getPlayNum());
                }
            });
            TextView titleView = helper.getView(R.id.titleView);
            titleView.setText(elementBeans.get(0).getTitle());
            //重点--开始
            List<ElementBean> mData = new ArrayList<>();
            // Elements 3 and 4 become the inline videos unless they are "more" entries, so mData
            // holds zero, one or two videos.
            if (!isMoreElement(elementBeans.get(3))) {//如果不是查看更多
                mData.add(elementBeans.get(3));
            }
            if (!isMoreElement(elementBeans.get(4))) {
                mData.add(elementBeans.get(4));
            }
            // minY and maxY bound a band 360dp tall, centred on the screen. For example, with a
            // 1920px screen at 3x density (180dp = 540px) the band runs from 420 to 1500. The band
            // and the video count are handed to ScrollCalculatorHelper.
            int minY = CommonUtil.getScreenHeight(activity) / 2 - CommonUtil.dip2px(activity, 180);
            int maxY = CommonUtil.getScreenHeight(activity) / 2 + CommonUtil.dip2px(activity, 180);
            final ScrollCalculatorHelper scrollCalculatorHelper =
                    new ScrollCalculatorHelper(R.id.video_item_player, minY, maxY, mData.size(), true, homeTabFragment);
            // The inner list and its layout manager are stored in the fields, so the outer scroll
            // listener always works on the list from this bind.
            listItemRecycler = helper.getView(R.id.list_item_recycler);

            linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listItemRecycler.setLayoutManager(linearLayoutManager);

            // The adapter receives the same ScrollCalculatorHelper and inner list that the scroll
            // listener uses, so both act on one shared helper.
            RecyclerNormalAdapter normalAdapter = new RecyclerNormalAdapter(activity, mData, scrollCalculatorHelper, listItemRecycler,homeTabFragment);
            listItemRecycler.setAdapter(normalAdapter);
            // Only one video scroll listener stays on the outer list. The one from an earlier bind
            // is removed before the new one is added.
            if (videoScrollListener != null) {
                recyclerView.removeOnScrollListener(videoScrollListener);
            }
            videoScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    super.onScrollStateChanged(listItemRecycler, newState);
                    scrollCalculatorHelper.onScrollStateChanged(listItemRecycler, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    super.onScrolled(listItemRecycler, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(videoScrollListener);
            //重点--结束
        } else if (helper.getItemViewType() == 5) {//NT_App_Horizontal_Pic_Recommend_5
            View parent = helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            ImageView more = helper.getView(R.id.more);
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            // Five items are shown: one large item plus a two-column grid of four. The more arrow
            // is wired only when there are more than five elements.
            if (elementBeans.size() > 5) {
                onMoreViewClick(moreView, elementBeans);
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            ImageLoaderView iv_img = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView titleView = helper.getView(R.id.titleView);
            TextView summaryView = helper.getView(R.id.summaryView);
            // Element 0's image, corner mark, summary and title go to the top item, and its click
            // target is captured for the parent view.
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity,
                        elementBeans.get(0).getContentImage(),
                        R.mipmap.default_bg, R.mipmap.default_bg,
                        iv_img);
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                summaryView.setText(elementBeans.get(0).getSummary());
                titleView.setText(elementBeans.get(0).getTitle());
                final String url = elementBeans.get(0).getJsonUrl();
                final String layout = elementBeans.get(0).getLayout();
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, url, layout, "", elementBeans.get(0).getPlayNum());
                    }
                });
            }
            List<ElementBean> mDatas = new ArrayList<>();
            // Elements 1 to max-1 fill the grid. With eight elements that is indices 1 to 4; with
            // three elements, indices 1 and 2.
            int max = Math.min(elementBeans.size(), 5);
            for (int i = 1; i < max; i++) {
                mDatas.add(elementBeans.get(i));
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A two-column spacing decoration with bottom spacing is added once per RecyclerView,
            // for the same reason as in the seven-item type.
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount2SpaceItemDecoration spaceItemDecoration = new GridSpanCount2SpaceItemDecoration(DensityUtil.dip2px(activity, 3));
                spaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(spaceItemDecoration);
            }
            HomeNewsAdapter newsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_app_recommend_5_child, mDatas);
            newsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(newsAdapter);
        } else if (helper.getItemViewType() == 8) {//utv_recommend_6
            LinearLayout filterLiner = helper.getView(R.id.filterLiner);
            TextView leftTitleView = helper.getView(R.id.leftTitleView);
            TextView rightTitleView = helper.getView(R.id.rightTitleView);
            List<ElementBean> elementBeans = item.getElements();
            // The titles and the filter click are bound only when there are exactly two elements.
            // With any other count, the previous titles and listener of a recycled row remain.
            if (elementBeans.size() == 2) {
                final ElementBean e0 = elementBeans.get(0);
                if (e0 != null) {
                    leftTitleView.setText(e0.getTitle());
                }
                final ElementBean e1 = elementBeans.get(1);
                if (e1 != null) {
                    rightTitleView.setText(e1.getTitle());
                    filterLiner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // FilterActivity receives the left title as content, and the right
                            // element's linked object id and title as the category.
                            Intent intent = new Intent(activity, FilterActivity.class);
                            intent.putExtra("content", e0.getTitle());
                            intent.putExtra("categoryId", e1.getLinkObjId());
                            intent.putExtra("categoryName", e1.getTitle());
                            activity.startActivity(intent);
                        }
                    });
                }
            }
            // The search entry is wired on every bind, whatever the element count.
            View serchView = helper.getView(R.id.serchView);
            serchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转搜索界面
                    Intent intent = new Intent(activity, SerchActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else if (helper.getItemViewType() == 6) {//NT_App_Horizontal_Recommend_5
            final View parent = helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            ImageView more = helper.getView(R.id.more);
            title.setText(item.getTitle());
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            // Same five-item structure as the picture type, but the list below is vertical.
            if (elementBeans.size() > 5) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            ImageLoaderView iv_img = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView summaryView = helper.getView(R.id.summaryView);
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity,
                        elementBeans.get(0).getContentImage(),
                        R.mipmap.default_bg, R.mipmap.default_bg,
                        iv_img);
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                // The summary view shows the element's title, not its summary.
                summaryView.setText(elementBeans.get(0).getTitle());
                final String url = elementBeans.get(0).getJsonUrl();
                final String layout = elementBeans.get(0).getLayout();
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, url, layout, "", elementBeans.get(0).getPlayNum());
                    }
                });
            }
            List<ElementBean> mDatas = new ArrayList<>();
            // Elements 1 to 4 at most go into the vertical list; for example, six elements give
            // indices 1 to 4.
            int max = Math.min(elementBeans.size(), 5);
            for (int i = 1; i < max; i++) {
                mDatas.add(elementBeans.get(i));
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            HomeHorizontalRecommendAdapter newsAdapter = new HomeHorizontalRecommendAdapter(activity,
                    R.layout.item_home_utv_horizontal_recommend_5_child, mDatas);
            newsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(newsAdapter);
        } else if (helper.getItemViewType() == 19) {//NT_App_Vertical_Recommend_6
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            List<ElementBean> mDatas = new ArrayList<>();
            // Up to the first six elements, starting from index 0, fill a three-column grid, with
            // no separate large item.
            int max = Math.min(elementBeans.size(), 6);
            for (int i = 0; i < max; i++) {
                mDatas.add(elementBeans.get(i));
            }
            // The more arrow and button are wired only when elements lie beyond the six shown.
            if (elementBeans.size() > 6) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount3SpaceItemDecoration spaceItemDecoration = new GridSpanCount3SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                spaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(spaceItemDecoration);
            }
            HotVideoAdapter videoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_vertical_recommend_6_child, mDatas);
            videoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(videoAdapter);
        } else if (helper.getItemViewType() == 29) {//UTV_App_Vertical_Recommend_6_with_bg
            final View btnMore = helper.getView(R.id.btn_more);
            View btnFresh = helper.getView(R.id.btn_fresh);
            TextView title = helper.getView(R.id.title);
            TextView summary = helper.getView(R.id.summary);
            ImageView img = helper.getView(R.id.img);
            title.setText(item.getTitle());
            summary.setText(item.getSummary());
            List<ElementBean> mDatas = new ArrayList<>();
            // This must run before the tag is read below. On a button without a listener it sets
            // the starting offset 0, and reading the tag without it would unbox a null Integer.
            onFreshViewClick(btnFresh, helper, item, mDatas);
            Glide.with(activity).load(item.getBgImage()).into(img);
            List<ElementBean> elements = item.getElements();
            // With more than six elements, a six-item window starts at the refresh button's offset
            // and wraps by index modulo size. For example, ten elements with offset 2 show
            // elements 2 to 7.
            if (elements.size() > 6) {//首页显示少些于6个，但是查看更多显示全部元素
                int count = 6;
                int start = (Integer) btnFresh.getTag();
                for (int i = start; i < start + count; i++) {
                    if (i == elements.size() - 1) {
                        mDatas.add(elements.get(1));
                    } else {
                        mDatas.add(elements.get(i % elements.size()));
                    }
                }
            } else {
                // With six or fewer elements, the whole list is shown and the refresh offset has
                // no effect on which items appear.
                mDatas = elements;
            }
            // The more button looks at the full element list, not the six-item window, so its
            // target comes from the list's last element.
            onMoreViewClick(btnMore, elements);
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(activity, 7)));
            }
            HotVideoAdapter videoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_vertical_recommend_6_child_with_bg, mDatas);
            videoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(videoAdapter);
        } else if (helper.getItemViewType() == 20) {//NT_App_Horizontal_Recommend_6
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            ImageView more = helper.getView(R.id.more);
            title.setText(item.getTitle());
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            if (elementBeans.size() > 6) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            List<ElementBean> mDatas = new ArrayList<>();
            // Only the first six elements are shown when there are more. Otherwise the component's
            // own list is handed to the adapter as it is, without copying.
            if (elementBeans.size() > 6) {//首页显示少些于6个，但是查看更多显示全部元素
                int count = 6;
                for (int i = 0; i < count; i++) {
                    mDatas.add(elementBeans.get(i));
                }
            } else {
                mDatas = elementBeans;
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // Two-column grid with the same once-only spacing decoration as the picture type.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount2SpaceItemDecoration spaceItemDecoration = new GridSpanCount2SpaceItemDecoration(DensityUtil.dip2px(activity, 3));
                spaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(spaceItemDecoration);
            }
            HomeNewsAdapter newsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_utv_horizontal_recommend_6_child, mDatas);
            newsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(newsAdapter);
        } else if (helper.getItemViewType() == 30) {//UTV_App_Horizontal_Recommend_6_with_bg
            final View btnMore = helper.getView(R.id.btn_more);
            final View btnFresh = helper.getView(R.id.btn_fresh);
            List<ElementBean> mDatas = new ArrayList<>();
            // Called before the window is built for the same reason as in the vertical variant: it
            // sets the initial offset on the refresh button, which is read below.
            onFreshViewClick(btnFresh, helper, item, mDatas);
            TextView title = helper.getView(R.id.title);
            TextView summary = helper.getView(R.id.summary);
            ImageView img = helper.getView(R.id.img);
            summary.setText(item.getSummary());
            Glide.with(activity).load(item.getBgImage()).into(img);
            title.setText(item.getTitle());

            final List<ElementBean> elements = item.getElements();
            onMoreViewClick(btnMore, elements);
            // Same six-item rotating window as the vertical variant, shown here in a two-column
            // grid.
            if (elements.size() > 6) {//首页显示少些于6个，但是查看更多显示全部元素
                int count = 6;
                int start = (Integer) btnFresh.getTag();
                for (int i = start; i < start + count; i++) {
                    if (i == elements.size() - 1) {
                        mDatas.add(elements.get(1));
                    } else {
                        mDatas.add(elements.get(i % elements.size()));
                    }
                }
            } else {
                mDatas = elements;
            }
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                // This variant spaces its grid with MySpaceItemDecoration at 9dp, added once per
                // RecyclerView.
                recyclerView.addItemDecoration(new MySpaceItemDecoration(DensityUtil.dip2px(activity, 9)));
            }
            HomeNewsAdapter newsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_utv_horizontal_recommend_6_child_with_bg, mDatas);
            newsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(newsAdapter);
        } else if (helper.getItemViewType() == 21) {//UTV_App_Dynamic_Subpage_Menu
            LinearLayout liner = helper.getView(R.id.liner);
            // The menu container is emptied on every bind so recycled rows do not accumulate
            // entries.
            liner.removeAllViews();
            final List<ElementBean> elementBeans = item.getElements();
            // Only the first two elements become menu entries.
            for (int i = 0; i < Math.min(2, elementBeans.size()); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_home_utv_dynamic_subpage_menu_child, null, false);
                TextView titleView = view.findViewById(R.id.titleView);
                titleView.setText(elementBeans.get(i).getTitle());
                final int index = i;
                // The click is attached to the title view of each entry, and the loop index is
                // captured so each entry opens its own element.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(index));
                    }
                });
                liner.addView(view);
            }
        } else if (helper.getItemViewType() == 22) {//UTV_App_Category_GameList
            LinearLayout liner = helper.getView(R.id.liner);
            // One child view is inflated per element, after clearing. No element data is written
            // into the children.
            liner.removeAllViews();
            List<ElementBean> elementBeans = item.getElements();
            for (int i = 0; i < elementBeans.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_home_category_gamelist_child, null, false);
                liner.addView(view);
            }
        } else if (helper.getItemViewType() == 23) {//UTV_App_Horizontal_Recommend_2
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            List<ElementBean> elementBeans = item.getElements();
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Every element is passed to a vertical list; there is no limit and no filtering of
            // "more" entries.
            HomeHorizontalRecommendAdapter newsAdapter = new HomeHorizontalRecommendAdapter(activity, R.layout.item_home_utv_horizontal_recommend_2_child, elementBeans);
            newsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(newsAdapter);
        } else if (helper.getItemViewType() == 24) {//NT_App_Horizontal_Big_Pic
            List<ElementBean> elementBeans = item.getElements();
            // A null or empty list returns before anything is bound, leaving the recycled row
            // unchanged.
            if (elementBeans == null || elementBeans.size() == 0) return;

            final ElementBean curElementBean = elementBeans.get(0);
            View root = helper.getView(R.id.root);
            ImageLoaderView ivImg = helper.getView(R.id.ivImg);
            TextView titleView = helper.getView(R.id.titleView);
            TextView tag1 = helper.getView(R.id.tag1);
            TextView tag2 = helper.getView(R.id.tag2);
            TextView tag3 = helper.getView(R.id.tag3);
            TextView playNum = helper.getView(R.id.playNum);
            List<Tag> tags = curElementBean.getTags();
            // All three tag views are hidden first, then up to three are shown, each formatted as
            // "#name".
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    if (i == 0) {
                        tag1.setText(String.format("#%s", tags.get(i).getTagName()));
                        tag1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        tag2.setText(String.format("#%s", tags.get(i).getTagName()));
                        tag2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        tag3.setText(String.format("#%s", tags.get(i).getTagName()));
                        tag3.setVisibility(View.VISIBLE);
                    }
                }
            }
            titleView.setText(curElementBean.getTitle());

            ImageLoader.load(activity, curElementBean.getContentImage(), R.mipmap.default_bg,
                    R.mipmap.default_bg, ivImg);

            CornerMarkBean cornerMark = curElementBean.getCornerMark();
            // The corner mark is written only when the element has one. Without a mark, the view
            // is not touched in this bind.
            if (cornerMark != null) {
                CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
                cornerMarkView.setCornerMarkBgColor(cornerMark.getBgColor());
                cornerMarkView.setCornerMarkTxt(cornerMark.getText(), cornerMark.getTextColor());
            }
            // The play count is filled in asynchronously from the element's linked object id, if
            // the view is still bound to this element.
            playNum.setTag(R.id.playNum, curElementBean);
            WatchShareNumHelper.QueryWatchShareNum(0, curElementBean.getLinkObjId(),
                    new WatchShareNumHelper.OnQueryWatchShareNumListener() {
                        @Override
                        public void onQueryWatchNum(String num) {
                            if (playNum.getTag(R.id.playNum) == curElementBean) {
                                playNum.setText(num);
                            }
                        }

                        @Override
                        public void onQueryShareNum(String num) {
                        }
                    });
            // The whole root view opens the element, using its jsonUrl, layout and play count.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, curElementBean.getJsonUrl(),
                            curElementBean.getLayout(), "", curElementBean.getPlayNum());
                }
            });
        } else if (helper.getItemViewType() == 25) {//UTV_App_Palying
            ImageLoaderView ivImg = helper.getView(R.id.ivImg);
            // The radius is set on the wrapper, but the image itself is loaded straight into the
            // inner SimpleDraweeView through Fresco, so the listener can read the decoded image
            // size.
            ivImg.setRadius(activity.getResources().getDimension(R.dimen.dp_5));
            final SimpleDraweeView simpleDraweeView = (SimpleDraweeView) ivImg.getView();
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            //获取当前产品
            final List<ElementBean> elementBeans = item.getElements();
            if (elementBeans == null || elementBeans.size() == 0) {
                return;
            }
            final ElementBean curElementBean = elementBeans.get(0);
            String image = curElementBean.getContentImage();//获取图片url
            if (!TextUtils.isEmpty(image)) {
                // lp is the wrapper's own layout params object. The listener changes it in place
                // and re-applies it once the image arrives.
                final ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
                ControllerListener controllerListener1 = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        if (imageInfo == null) {
                            return;
                        }
                        //按图片的宽高比调整高度
                        int imageWidth = imageInfo.getWidth();
                        int imageHeight = imageInfo.getHeight();
                        int newWidth = ivImg.getWidth();
                        // The height follows the image's aspect ratio at the current view width.
                        // For example, a 1200x800 image in a 900px-wide view gives 900*800/1200 =
                        // 600px.
                        int newHeight = (int) ((float) (newWidth * imageHeight) / imageWidth);
                        lp.width = newWidth;
                        lp.height = newHeight;
                        ivImg.setLayoutParams(lp);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.d("TAG", "Intermediate image received");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Load failures are only printed; the view keeps its earlier size and
                        // content.
                        throwable.printStackTrace();
                    }
                };
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener1)
                        .setUri(Uri.parse(image))
                        .build();
                simpleDraweeView.setController(controller);
            }
            // The corner mark and the click are bound even when the image URL is empty.
            ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
            ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, curElementBean.getJsonUrl(),
                            curElementBean.getLayout(), "", curElementBean.getPlayNum());
                }
            });
        } else if (helper.getItemViewType() == 31) {//NT_App_Horizontal_Recommend4
            ImageLoaderView ivImg1 = helper.getView(R.id.ivImg1);
            ImageLoaderView ivImg2 = helper.getView(R.id.ivImg2);
            ImageLoaderView ivImg3 = helper.getView(R.id.ivImg3);
            ImageLoaderView ivImg4 = helper.getView(R.id.ivImg4);
            TextView tv1 = helper.getView(R.id.tv1);
            TextView tv2 = helper.getView(R.id.tv2);
            TextView tv3 = helper.getView(R.id.tv3);
            TextView tv4 = helper.getView(R.id.tv4);
            CornerMarkView cornerMarkView1 = helper.getView(R.id.cornerMarkView1);
            CornerMarkView cornerMarkView2 = helper.getView(R.id.cornerMarkView2);
            CornerMarkView cornerMarkView3 = helper.getView(R.id.cornerMarkView3);
            CornerMarkView cornerMarkView4 = helper.getView(R.id.cornerMarkView4);
            final List<ElementBean> elementBeans = item.getElements();
            // Four fixed slots are bound from elements 0 to 3, each with an image, an optional
            // title and a click. Any exception, such as an IndexOutOfBoundsException from a
            // shorter list, is caught and printed; slots bound before it keep their new content,
            // and later slots keep their previous content.
            try {
                ImageLoader.load(activity, elementBeans.get(0).getContentImage(), R.mipmap.default_small_bg,
                        R.mipmap.default_small_bg, ivImg1, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
                ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(0));
                    }
                });
                // An empty title hides the caption, so the image takes the slot alone.
                if (!TextUtils.isEmpty(elementBeans.get(0).getTitle())) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(elementBeans.get(0).getTitle());
                } else {
                    tv1.setVisibility(View.GONE);
                }
                ImageLoader.load(activity, elementBeans.get(1).getContentImage(), R.mipmap.default_small_bg,
                        R.mipmap.default_small_bg, ivImg2, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
                if (!TextUtils.isEmpty(elementBeans.get(1).getTitle())) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(elementBeans.get(1).getTitle());
                } else {
                    tv2.setVisibility(View.GONE);
                }
                ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(1));
                    }
                });
                ImageLoader.load(activity, elementBeans.get(2).getContentImage(), R.mipmap.default_small_bg,
                        R.mipmap.default_small_bg, ivImg3, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
                if (!TextUtils.isEmpty(elementBeans.get(2).getTitle())) {
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(elementBeans.get(2).getTitle());
                } else {
                    tv3.setVisibility(View.GONE);
                }
                ivImg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(2));
                    }
                });
                ImageLoader.load(activity, elementBeans.get(3).getContentImage(), R.mipmap.default_small_bg,
                        R.mipmap.default_small_bg, ivImg4, activity.getResources().getDimensionPixelSize(R.dimen.dp_0));
                if (!TextUtils.isEmpty(elementBeans.get(3).getTitle())) {
                    tv4.setVisibility(View.VISIBLE);
                    tv4.setText(elementBeans.get(3).getTitle());
                } else {
                    tv4.setVisibility(View.GONE);
                }
                ivImg4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(3));
                    }
                });
                // The four corner marks are set last, so they are reached only when all four slots
                // bound without an exception.
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView1);
                ViewUtils.setCornerMark(elementBeans.get(1).getCornerMark(), cornerMarkView2);
                ViewUtils.setCornerMark(elementBeans.get(2).getCornerMark(), cornerMarkView3);
                ViewUtils.setCornerMark(elementBeans.get(3).getCornerMark(), cornerMarkView4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (helper.getItemViewType() == 26) {//NT_App_Category_Sort
            final List<ElementBean> elementBeans = item.getElements();
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The new adapter is stored in the field, so notifyLiveAdapter refreshes the list from
            // this bind.
            liveAdapter = new LiveListAdapter(activity, R.layout.item_eight_tab, elementBeans);
            liveAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(liveAdapter);
            liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the element list captured at bind. The live activity
                    // receives the element's URL, channel id and name, image and layout.
                    ElementBean elementBean = elementBeans.get(position);
                    Intent intent = new Intent(activity, VrLiveVideoActivity.class);
                    intent.putExtra("url", elementBean.getJsonUrl());
                    intent.putExtra("channelId", elementBean.getChannel().getChannelId());
                    intent.putExtra("channelName", elementBean.getChannel().getChannelName());
                    intent.putExtra("contentImage", elementBean.getContentImage());
                    intent.putExtra("layout", elementBean.getLayout());
                    activity.startActivity(intent);
                }
            });
        } else if (helper.getItemViewType()==32){//UTV_App_Category_Google_Ad
            List<ElementBean> elements = item.getElements();
            if (elements==null||elements.isEmpty()){
                return;
            }
            // The ad unit id is read from the first element's jsonUrl. An empty list or an empty
            // id returns without requesting an ad.
            String adId=elements.get(0).getJsonUrl();
            if (TextUtils.isEmpty(adId)){
                return;
            }
            FrameLayout fl_adplaceholder=helper.getView(R.id.fl_adplaceholder);
            AdMob.loadAd(activity, adId, new AdMob.OnAdLoadListener() {
                @Override
                public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The load is asynchronous. If the activity is finishing or destroyed by then,
                    // the ad is destroyed at once and never attached to a view.
                    if (activity.isFinishing()||activity.isDestroyed()){
                        unifiedNativeAd.destroy();
                        return;
                    }
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified_just_img, null);
                    AdMob.populateUnifiedNativeAdViewForImg(unifiedNativeAd, adView);
                    // A width-to-height ratio above 1 sets the height from the placeholder's
                    // width; for example, 1080px wide at ratio 1.8 gives a height of 600px.
                    // Otherwise the height is the fixed dp_190 dimension.
                    float outWidth=unifiedNativeAd.getMediaContent().getAspectRatio();
                    FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) adView.getLayoutParams();
                    if (lp==null){
                        lp=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    if (outWidth>1){
                        lp.height= (int) (fl_adplaceholder.getWidth()/outWidth);
                    }else {
                        lp.height=fl_adplaceholder.getResources().getDimensionPixelSize(R.dimen.dp_190);
                    }
                    // The placeholder's tag holds the ad it currently shows. That ad is destroyed
                    // before the new one replaces it, so each frame keeps at most one live ad.
                    Object oldAd = fl_adplaceholder.getTag();
                    if (oldAd instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) oldAd).destroy();
                    }
                    fl_adplaceholder.setTag(unifiedNativeAd);
                    // Old ad views are removed before the new one is added, so a rebind replaces
                    // the ad instead of stacking another.
                    fl_adplaceholder.removeAllViews();
                    fl_adplaceholder.addView(adView,lp);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            });

        }
    }

    /**
     * Returns true only for a non-null, non-empty list. Callers return early on false, before
     * touching the "more" controls or the nested list.
     */
    private boolean checkElementBeans(List<ElementBean> elementBeans) {
        if (elementBeans == null || elementBeans.size() == 0) return false;
        return true;
    }

    /**
     * Configures a section's more button from the last element of the list. If that element's
     * layout is one of five "more" layouts, the button shows, takes that element's title as its
     * label, and routes clicks by that layout. Otherwise the button is set to GONE. A null or
     * empty list returns without changing the button.
     */
    private void onMoreViewClick(final View moreView, final List<ElementBean> elementBeans) {
        // The pager and navbar list are read at bind time and captured by the click handler. A tab
        // change made later is seen only after the row is rebound.
        final ViewPager viewPager = homeTabFragment.getViewPager();
        final List<NavbarBean> navbarBeans = homeTabFragment.getNavbarBeans();
        if (elementBeans == null || elementBeans.size() == 0) {
            return;
        }
        // Only the last element is examined. For example, [A, B, More] makes More the target,
        // while a "more" element in any other position is ignored here.
        final ElementBean elementBean = elementBeans.get(elementBeans.size() - 1);
        if (elementBean.getLayout().equals("NT_App_Category_Sort")
                || elementBean.getLayout().equals("NT_App_Page_Filter")
                || elementBean.getLayout().equals("NT_App_Vertical_Pic_MoreList")
                || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_1")
                || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_2")) {
            moreView.setVisibility(View.VISIBLE);
            TextView txt_more = moreView.findViewById(R.id.txt_more);
            // The label is optional because not every more view contains txt_more.
            if (txt_more != null) {
                txt_more.setText(elementBean.getTitle());
            }
            // One intent is built per bind and reused by each click; each case overwrites its url
            // and layout extras before starting MoreActivity.
            final Intent intent = new Intent(activity, MoreActivity.class);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (elementBean.getLayout()) {
                        case "NT_App_Category_Sort"://排序
                            boolean flag = false;
                            // Switches the home pager to the first navbar tab whose jsonUrl equals
                            // the element's, with a smooth scroll. If no tab matches, a short
                            // toast is shown instead.
                            for (int i = 0; i < navbarBeans.size(); i++) {
                                if (navbarBeans.get(i).getJsonUrl().equals(elementBean.getJsonUrl())) {
                                    flag = true;
                                    viewPager.setCurrentItem(i, true);
                                    break;
                                }
                            }
                            if (!flag) {
                                ToastUtils.showShort(mContext.getResources().getString(R.string.tips));
                            }
                            break;
                        case "NT_App_Vertical_Pic_MoreList"://观看更多点击效果
                            intent.putExtra("url", elementBean.getJsonUrl());
                            intent.putExtra("layout", "NT_App_Vertical_Pic_MoreList");
                            activity.startActivity(intent);
                            break;
                        case "NT_App_Horizontal_Pic_MoreList_1":
                            intent.putExtra("url", elementBean.getJsonUrl());
                            intent.putExtra("layout", "NT_App_Horizontal_Pic_MoreList_1");
                            activity.startActivity(intent);
                            break;
                        case "NT_App_Horizontal_Pic_MoreList_2":
                            intent.putExtra("url", elementBean.getJsonUrl());
                            intent.putExtra("layout", "NT_App_Horizontal_Pic_MoreList_2");
                            activity.startActivity(intent);
                            break;
                        case "NT_App_Page_Filter"://页面筛选
                            // The filter case uses its own intent for FilterActivity, which
                            // shadows the shared MoreActivity intent.
                            Intent intent = new Intent(activity, FilterActivity.class);
                            intent.putExtra("categoryId", elementBean.getLinkObjId());
                            intent.putExtra("categoryName", elementBean.getTitle());
                            activity.startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires a refresh button that advances the six-item window of the "_with_bg" grid types. It
     * works by storing the offset in the button's tag and re-running convert for the same holder
     * and item. A null button does nothing.
     */
    private void onFreshViewClick(final View viewFresh, final BaseViewHolder helper, final CompsBean item, final List<ElementBean> mDatas) {
        if (viewFresh == null) {
            return;
        }
        // The starting tag is set only once per button, and the listener is replaced on every
        // bind so it uses the current item. Rebinding the same holder keeps the current offset
        // instead of resetting it to 0.
        if (!viewFresh.hasOnClickListeners()) {
            viewFresh.setTag(0);
        }
        // The listener captures this bind's helper, item and list, and is replaced on every bind.
        viewFresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offset moves up by one per tap. It wraps back to 1 once it is larger
                    // than the size of the list captured at the latest bind. With a six-item window
                    // the offsets cycle 1, 2, ..., 7, 1, ...
                    int start = (Integer) view.getTag();
                    if (start > mDatas.size()) {
                        start = 0;
                    }
                    start += 1;
                    view.setTag(start);
                    // convert is called directly on the same holder, without notifying the
                    // adapter. It rebuilds the window from the new tag and calls this method
                    // again, which replaces the listener but keeps the tag.
                    convert(helper, item);
                }
            });
    }

    /**
     * 判断是否为查看更多元素
     */
    private boolean isMoreElement(final ElementBean elementBean) {
        // A null element is never treated as "more". Otherwise the check uses the same five
        // layouts as onMoreViewClick, and the two sets need to stay identical, or a button could
        // show for an element that is still displayed as content.
        if (elementBean == null) {
            return false;
        }
        return (elementBean.getLayout().equals("NT_App_Category_Sort"))
                || (elementBean.getLayout().equals("NT_App_Vertical_Pic_MoreList"))
                || (elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_1"))
                || (elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_2"))
                || (elementBean.getLayout().equals("NT_App_Page_Filter"));
    }

    /**
     * Refreshes only the live list adapter from the latest NT_App_Category_Sort bind. Before any
     * such bind it does nothing.
     */
    public void notifyLiveAdapter() {
        if (liveAdapter != null)
            liveAdapter.notifyDataSetChanged();
    }
}
