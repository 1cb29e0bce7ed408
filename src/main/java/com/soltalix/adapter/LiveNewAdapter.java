/*
 * Binds a home-page list of components to rows of a RecyclerView. Each component is a CompsBean
 * whose layout string picks one of many row layouts. The constructor maps each layout string to a
 * numeric view type and registers a layout resource for each type. convert then branches on the
 * holder's view type, fills the row from the component's elements, and often builds a nested
 * RecyclerView with its own adapter. Helper methods decide whether the last element is a "more"
 * link and wire its button, and run a refresh button that moves a six-item window and rebinds the
 * row by calling convert again. State shared across binds lives in fields: the outer list with one
 * scroll listener for the video row, and the most recent live-list adapter.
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
import com.soltalix.bean.Tag;
import com.soltalix.comp.CornerMarkView;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.fragment.LiveNewFragment;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.MySpaceItemDecoration;
import com.soltalix.util.ScrollCalculatorLiveHelper;
import com.soltalix.util.SpaceItemDecoration;
import com.soltalix.util.ViewUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.ArrayList;
import java.util.List;

import hk.renrofen.an.R;

public class LiveNewAdapter extends BaseQuickAdapter<CompsBean, BaseViewHolder> {

    /**
     * Host activity. It is the context for inflating views and loading images, and it starts every
     * activity launched from a click in these rows.
     */
    private BaseActivity activity;
    /**
     * Screen density, copied once from the activity when the adapter is built.
     */
    private float density;
    boolean isFull = false;
    private TabLayout.Tab currTab;
    /**
     * Written by the type-11 branch on each bind: the layout manager of that row's inner video
     * list.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Outer RecyclerView passed in by the caller. The type-11 branch attaches its scroll listener
     * here, so scrolling the whole page drives video playback in the inner list.
     */
    RecyclerView recyclerView;
    /**
     * Inner video list of the most recently bound type-11 row. The scroll listener reads this
     * field each time it fires, so it always targets the latest such row rather than the one
     * present when the listener was made.
     */
    RecyclerView listItemRecycler;
    /**
     * Fragment handed to the video scroll helper and to the inner video adapter of the type-11
     * row.
     */
    private LiveNewFragment homeTabFragment;
    /**
     * Adapter of the most recently bound type-26 live list. It stays null until such a row is
     * bound, and notifyLiveAdapter refreshes it.
     */
    private LiveListAdapter liveAdapter;
    /**
     * Scroll listener the type-11 branch currently has registered on the outer list. It is kept so
     * a rebind can remove it before adding a new one; without the removal, each bind would stack
     * another listener on the page.
     */
    private RecyclerView.OnScrollListener liveScrollListener;

    /**
     * Refreshes the live list built by the type-26 branch. It does nothing when no such row has
     * been bound yet.
     */
    public void notifyLiveAdapter(){
        if (liveAdapter != null){
            liveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the two-step dispatch: component layout string to view type, then view type to
     * layout resource. A layout string that matches none of the names maps to -100, which inflates
     * an empty row. Unknown components in the data therefore take up an empty item rather than
     * reaching a branch in convert.
     */
    public LiveNewAdapter(List<CompsBean> data, RecyclerView recyclerView, BaseActivity activity,LiveNewFragment homeTabFragment) {
        super(data);
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.density = activity.density;
        this.homeTabFragment=homeTabFragment;
        // Runs once per item to pick its view type. Each number returned here must match a
        // registration below and a branch in convert. Matching is exact and case-sensitive, so a
        // layout name with different casing falls through to -100.
        setMultiTypeDelegate(new MultiTypeDelegate<CompsBean>() {
            @Override
            protected int getItemType(CompsBean entity) {
                Log.d("entity.getLayout():", entity.getLayout());
                if (TextUtils.equals(entity.getLayout(), "NT_App_Swiper_Search")) {
                    return 1;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Ad_Banner")) {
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
                }  else if (TextUtils.equals(entity.getLayout(), "utv_recommend_6")) {
                    return 8;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Recommend_7")) {
                    return 9;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Recommend_7_with_bg")) {
                    return 28;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Recommend_5")) {
                    return 11;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Vertical_Recommend_6")) {
                    return 19;
                } else if ( TextUtils.equals(entity.getLayout(), "UTV_App_Vertical_Recommend_6_with_bg")) {
                    return 29;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend_6")) {
                    return 20;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Horizontal_Recommend_6_with_bg")) {
                    return 30;
                } else if ( TextUtils.equals(entity.getLayout(), "UTV_App_Dynamic_Subpage_Menu")) {
                    return 21;
                } else if ( TextUtils.equals(entity.getLayout(), "UTV_App_Category_GameList")) {
                    return 22;
                } else if ( TextUtils.equals(entity.getLayout(), "UTV_App_Horizontal_Recommend_2")) {
                    return 23;
                }  else if ( TextUtils.equals(entity.getLayout(), "UTV_App_Palying")) {
                    return 25;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Recommend4")) {
                    return 31;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Horizontal_Big_Pic")) {
                    return 24;
                } else if (TextUtils.equals(entity.getLayout(), "NT_App_Category_Sort")) {
                    return 26;
                } else if (TextUtils.equals(entity.getLayout(), "UTV_App_Category_Google_Ad")) {
                    return 32;
                } else {
                    return -100;
                }
            }
        });
        // Registers the layout resource for each view type; types 8 and 19 share one resource. The
        // -100 registration backs the fallback type returned by the delegate.
        getMultiTypeDelegate().registerItemType(1, R.layout.item_home_app_swiper_img)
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
     * Fills one row. The holder's view type, chosen by the delegate from the component's layout
     * string, selects a branch. Each branch reads the component's element list, binds images,
     * titles and corner marks, and wires clicks. Holders are recycled, so branches that add child
     * views or item decorations first clear or check what the recycled view already holds. Several
     * branches return early on an empty or short list; the row then keeps whatever it showed from
     * its previous bind.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CompsBean item) {
        int type = helper.getItemViewType();
        // Type 1: an image banner whose caption and corner mark follow the currently selected
        // page.
        if (type == 1) {
            final XBanner xBanner = helper.getView(R.id.xbanner);
            xBanner.setPageTransformer(Transformer.Default);
            final TextView content_txt = helper.getView(R.id.content_txt);
            final CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            final List<ElementBean> imgesUrl = item.getElements();
            // With no elements, the banner is left untouched and no loader or page listener is
            // set.
            if (imgesUrl == null || imgesUrl.size() == 0) return;
            //设置广告条数据
            xBanner.setBannerData(R.layout.item_home_app_swiper_img_child, imgesUrl);
            // The banner calls this for each page to bind its child view. position indexes the
            // same element list that was passed as banner data, which is why the click can read
            // imgesUrl.get(position).
            xBanner.loadImage(new XBanner.XBannerAdapter() {

                @Override
                public void loadBanner(XBanner banner, Object model, View view, final int position) {
                    ImageView iv_img = view.findViewById(R.id.iv_img);
                    ElementBean bean=(ElementBean)model;
                    if (!TextUtils.isEmpty(bean.getContentImage())) {

                        // Glide loads the image so that animated GIFs can play; elements with an
                        // empty image URL keep the child view's existing image.
                        Glide.with(activity).load(bean.getContentImage()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model1, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                // A loop count of -1 makes the GIF repeat forever instead of
                                // stopping after the count stored in the file.
                                if (resource instanceof GifDrawable) {
                                    ((GifDrawable) resource).setLoopCount(-1);
                                }

                                // Returning false lets Glide still place the resource into the
                                // ImageView itself; the listener only adjusts GIF looping.
                                return false;
                            }
                        }).into(iv_img);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.clickToDetailPage(activity, imgesUrl.get(position));
                        }
                    });

                }
            });

            //设置第一项标题和下标标签
            if (imgesUrl.size() > 0) {
                // Page 0 is shown first, so its title and corner mark are set here, before any
                // page-change event arrives.
                content_txt.setText(imgesUrl.get(0).getTitle());
                ViewUtils.setCornerMark(imgesUrl.get(0).getCornerMark(), cornerMarkView);
            }

            xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.e("position", position + "");
                    // Keeps the caption and corner mark in step with the banner, using the
                    // selected position as an index into the element list.
                    content_txt.setText(imgesUrl.get(position).getTitle());
                    ViewUtils.setCornerMark(imgesUrl.get(position).getCornerMark(), cornerMarkView);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        } else if (helper.getItemViewType() == 2) {
            // Type 2: a single ad banner built from the first element only; any further elements
            // are ignored.
            ImageLoaderView iv_img = helper.getView(R.id.ivImg);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            final List<ElementBean> elements = item.getElements();
            // An empty list leaves the image, the click and the corner mark as the recycled view
            // had them.
            if (elements.size() > 0) {
                ImageLoader.load(activity,
                        elements.get(0).getContentImage(),
                        R.drawable.imageview_bg_1,
                        R.drawable.imageview_bg_1,
                        iv_img,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );
                iv_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elements.get(0));
                    }
                });

                ViewUtils.setCornerMark(elements.get(0).getCornerMark(), cornerMarkView);
            }
        } else if (helper.getItemViewType() == 3) {
            // Type 3: one inflated child view per element, laid out in a LinearLayout.
            LinearLayout liner = helper.getView(R.id.liner);
            // A recycled holder still holds the children of its previous bind. They are removed
            // before the new ones are added; otherwise the rows would double up on each rebind.
            if (liner.getChildCount() != 0) {
                liner.removeAllViews();
            }
            final List<ElementBean> elementBeans = item.getElements();
            if (elementBeans == null || elementBeans.size() <= 0) return;
            for (int i = 0; i < elementBeans.size(); i++) {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_home_utv_hot_recommend_child, null, false);
                ImageLoaderView iv_img = v.findViewById(R.id.iv_img);
                ImageLoader.load(activity,
                        elementBeans.get(i).getContentImage(),
                        R.drawable.imageview_bg_1,
                        R.drawable.imageview_bg_1,
                        iv_img,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );
                CornerMarkView cornerMarkView = v.findViewById(R.id.cornerMarkView);
                ViewUtils.setCornerMark(elementBeans.get(i).getCornerMark(), cornerMarkView);
                // Final copy of the loop index. The listener runs later, and this copy lets it
                // open the element at this position.
                final int pos = i;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the element's detail page from its JSON URL, layout name and play
                        // count.
                        CommonUtils.clickToDetailPage(activity,
                                elementBeans.get(pos).getJsonUrl(),
                                elementBeans.get(pos).getLayout(),
                                "",
                                elementBeans.get(pos).getPlayNum()
                        );
                    }
                });
                liner.addView(v);
            }
        } else if (helper.getItemViewType() == 4) {
            // Type 4: a titled horizontal strip of elements, with a more button driven by the last
            // element.
            final TextView tv_title = helper.getView(R.id.titleView);
            // A null or blank title clears the text the view already holds.
            if (item.getTitle() != null && !item.getTitle().trim().equals("")) {
                tv_title.setText(item.getTitle());
            } else {
                tv_title.setText("");
            }
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);
            List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            // Only the last element can act as the more link. The arrow icon shows when the last
            // element is one, and onMoreViewClick then sets the more view's own visibility and
            // click.
            if (isMoreElement(elementBeans.get(elementBeans.size() - 1))) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            // More-link elements are removed from every position, so the strip shows content only.
            // Example: elements [A, B, sort-more] give a strip of [A, B].
            List<ElementBean> list = new ArrayList<>();
            for (ElementBean e : elementBeans) {
                if (!isMoreElement(e)) list.add(e);
            }
            RecyclerView contentView = helper.getView(R.id.contentView);
            // A new layout manager and adapter are created on each bind. They replace whatever the
            // recycled RecyclerView held, so no stale items survive.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentView.setLayoutManager(linearLayoutManager);
            HomeRecommendAdapter homeRecommendAdapter = new HomeRecommendAdapter(activity, R.layout.item_home_app_horizontal_recommend_child, list);
            homeRecommendAdapter.setEnableLoadMore(false);
            contentView.setAdapter(homeRecommendAdapter);
        } else if (helper.getItemViewType() == 27) {//带背景图的横向海报
            // Type 27: type 4 drawn over a background image. The more button is always handed to
            // onMoreViewClick, which hides it when the last element is not a more link.
            TextView title = helper.getView(R.id.titleView);
            if (item.getTitle() != null && !item.getTitle().trim().equals("")) {
                title.setText(item.getTitle());
            } else {
                title.setText("");
            }

            TextView summary = helper.getView(R.id.summary);
            summary.setText(item.getSummary());

            ImageView imageView = helper.getView(R.id.img);
            // The backdrop is the component's own background image, not an element image.
            Glide.with(activity).load(item.getBgImage()).into(imageView);

            View btn = helper.getView(R.id.btn_more);
            List<ElementBean> elementBeans = item.getElements();
            // onMoreViewClick returns at once on a null or empty list, leaving the button as it
            // was.
            onMoreViewClick(btn, elementBeans);


            List<ElementBean> list = new ArrayList<>();
            for (ElementBean e : elementBeans) {
                if (!isMoreElement(e)) list.add(e);
            }
            RecyclerView contentView = helper.getView(R.id.contentView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentView.setLayoutManager(linearLayoutManager);
            HomeRecommendAdapter homeRecommendAdapter = new HomeRecommendAdapter(activity, R.layout.item_home_app_horizontal_recommend_child_with_bg, list);
            homeRecommendAdapter.setEnableLoadMore(false);
            contentView.setAdapter(homeRecommendAdapter);
        } else if (helper.getItemViewType() == 9) {
            // Type 9: the first element as a large feature card with image, title and scrolling
            // summary, then up to six more elements in a three-column grid.
            View parent=helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            // The more arrow appears only above seven elements, that is, when the feature card
            // plus six grid cells cannot show them all.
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
            // The selected state is what starts marquee scrolling on a TextView whose layout sets
            // it to ellipsize as a marquee.
            summaryView.setSelected(true);
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity, elementBeans.get(0).getContentImage(), R.mipmap.default_bg, R.mipmap.default_bg, iv_img);
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                String tit = elementBeans.get(0).getTitle();
                String sum = elementBeans.get(0).getSummary();
                // A null or empty title or summary clears the field, so a recycled view does not
                // keep the previous component's text.
                if (tit != null && !tit.isEmpty()) {
                    titleView.setText(tit);
                } else {
                    titleView.setText("");
                }
                if (sum != null && !sum.isEmpty()) {
                    summaryView.setText(sum);
                } else {
                    summaryView.setText("");
                }
            }

            // checkElementBeans above guarantees at least one element, so index 0 exists here even
            // outside the size check.
            final String url = elementBeans.get(0).getJsonUrl();
            final String layout=elementBeans.get(0).getLayout();
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.clickToDetailPage(activity,
                            url,
                            layout,
                            "",
                            elementBeans.get(0).getPlayNum()
                    );
                }
            });
            List<ElementBean> list = new ArrayList<>();
            // The grid takes elements 1 to 6 at most. Example: 10 elements give size 7 and the
            // list holds elements 1 to 6; 3 elements give elements 1 and 2; a single element gives
            // an empty grid.
            int size = Math.min(elementBeans.size(), 7);
            for (int i = 1; i < size; i++) {
                list.add(elementBeans.get(i));
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A recycled RecyclerView keeps its item decorations, so one is added only on the
            // first bind. Adding one on every bind would stack spacings and widen the gaps each
            // time.
            if (recyclerView.getItemDecorationCount() == 0) {
                // Gaps of 7 dp between cells and 13 dp below, converted to pixels for this screen.
                GridSpanCount3SpaceItemDecoration gridSpaceItemDecoration = new GridSpanCount3SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                gridSpaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
            }
            HotVideoAdapter hotVideoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_recommend_7_child, list);
            hotVideoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(hotVideoAdapter);
        } else if (helper.getItemViewType() == 28) {//带背景图的视频
            // Type 28: type 9 laid out over the component's background image. The more button is
            // always handed to onMoreViewClick, which shows it only when the last element is a
            // more link.
            final View moreView = helper.getView(R.id.btn_more);
            TextView title = helper.getView(R.id.title);
            TextView summary = helper.getView(R.id.summary);
            ImageView imageView = helper.getView(R.id.img);
            title.setText(item.getTitle());
            summary.setText(item.getSummary());
            Glide.with(activity).load(item.getBgImage()).into(imageView);
            final List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            onMoreViewClick(moreView, elementBeans);
            ImageLoaderView iv_img = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView titleView = helper.getView(R.id.titleView);
            TextView summaryView = helper.getView(R.id.summaryView);
            summaryView.setSelected(true);
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity, elementBeans.get(0).getContentImage(), R.mipmap.default_bg, R.mipmap.default_bg, iv_img, activity.getResources().getDimensionPixelSize(R.dimen.dp_5));
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                String tit = elementBeans.get(0).getTitle();
                String sum = elementBeans.get(0).getSummary();
                if (tit != null && !tit.isEmpty()) {
                    titleView.setText(tit);
                } else {
                    titleView.setText("");
                }
                if (sum != null && !sum.isEmpty()) {
                    summaryView.setText(sum);
                } else {
                    summaryView.setText("");
                }
            }
            final String url = elementBeans.get(0).getJsonUrl();
            final String layout=elementBeans.get(0).getLayout();
            // Here only the image opens the detail page, while type 9 makes the whole card
            // clickable.
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.clickToDetailPage(activity,
                            url,
                            layout,
                            "",
                            elementBeans.get(0).getPlayNum()
                    );
                }
            });
            List<ElementBean> list = new ArrayList<>();
            // Same window as type 9: elements 1 to 6 at most feed the grid.
            int size = Math.min(elementBeans.size(), 7);
            for (int i = 1; i < size; i++) {
                list.add(elementBeans.get(i));
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                SpaceItemDecoration hDecoration = new SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                recyclerView.addItemDecoration(hDecoration);
            }
            HotVideoAdapter hotVideoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_recommend_7_child_with_bg, list);
            hotVideoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(hotVideoAdapter);
        } else if (helper.getItemViewType() == 11) {
            // Type 11: a featured element with three tagged images, a live watch counter, and an
            // inner list of up to two videos whose playback follows the page scroll.
            final List<ElementBean> elementBeans = item.getElements();
            // Indices up to 4 are read below, so fewer than five elements leave the row unbound.
            if (elementBeans.size() < 5) return;
            final TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            final LinearLayout moreView = helper.getView(R.id.moreView);
            onMoreViewClick(moreView, elementBeans);
            final ImageLoaderView ivImg1 = helper.getView(R.id.ivImg1);
            final ImageLoaderView ivImg2 = helper.getView(R.id.ivImg2);
            final ImageLoaderView ivImg3 = helper.getView(R.id.ivImg3);
            TextView tag1 = helper.getView(R.id.tag1);
            TextView tag2 = helper.getView(R.id.tag2);
            TextView tag3 = helper.getView(R.id.tag3);

            // The counter view may be absent from the inflated layout; the watch count is then
            // neither tagged nor queried.
            final TextView watch_people_num_Txt = helper.getView(R.id.watch_people_num_txt);
            if(watch_people_num_Txt!=null){
                // The watch count arrives asynchronously through this listener, and is shown if the
                // view is still bound to this element. The share count callback is not used here.
                watch_people_num_Txt.setTag(R.id.watch_people_num_txt, elementBeans.get(0));
                WatchShareNumHelper.QueryWatchShareNum(0, elementBeans.get(0).getLinkObjId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
                    @Override
                    public void onQueryWatchNum(String numTxt) {
                        // Comparison is by reference, so a rebind to an equal but different
                        // element object also drops the late result.
                        if (watch_people_num_Txt.getTag(R.id.watch_people_num_txt) == elementBeans.get(0)) {
                            watch_people_num_Txt.setText(numTxt);
                        }
                    }

                    @Override
                    public void onQueryShareNum(String numTxt) {

                    }
                });
            }
            final String url1 =elementBeans.get(0).getJsonUrl();
            final String layout1=elementBeans.get(0).getLayout();
            final String imgUrl = elementBeans.get(0).getContentImage();
            final List<Tag> tags = elementBeans.get(0).getTags();
            // Each of the three images passes a different one of the four trailing flags as true,
            // together with the shared 5 dp radius.
            ImageLoader.load(activity, imgUrl,
                    R.mipmap.default_bg,
                    R.mipmap.default_bg,
                    ivImg1,
                    activity.getResources().getDimensionPixelSize(R.dimen.dp_5),
                    true,
                    false,
                    false,
                    false
            );
            ivImg1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity,
                            url1,
                            layout1,
                            "",
                            elementBeans.get(0).getPlayNum()
                    );
                }
            });
            // All three tag views are hidden first and then shown one per tag, so a recycled row
            // never keeps tags from another component. Example: two tags show tag1 and tag2 with a
            // leading '#', and tag3 stays hidden.
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    // At most three tags are shown; the loop stops when it reaches index 3.
                    if (i == 3) break;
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


            // Elements 1 and 2 fill the second and third images, and each opens its own detail
            // page.
            final String url2 =elementBeans.get(1).getJsonUrl();
            final String layout2=elementBeans.get(1).getLayout();
            final String imgUrl2 = elementBeans.get(1).getContentImage();
            ImageLoader.load(activity, imgUrl2,
                    R.mipmap.default_bg,
                    R.mipmap.default_bg,
                    ivImg2,
                    activity.getResources().getDimensionPixelSize(R.dimen.dp_5),
                    false,
                    true,
                    false,
                    false
            );
            ivImg2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity,
                            url2,
                            layout2,
                            "",
                            elementBeans.get(1).getPlayNum()
                    );
                }
            });

            final String url3 =elementBeans.get(2).getJsonUrl();
            final String layout3=elementBeans.get(2).getLayout();
            final String imgUrl3 = elementBeans.get(2).getContentImage();
            ImageLoader.load(activity, imgUrl3,
                    R.mipmap.default_bg,
                    R.mipmap.default_bg,
                    ivImg3,
                    activity.getResources().getDimensionPixelSize(R.dimen.dp_5),
                    false,
                    false,
                    false,
                    true
            );
            ivImg3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity,
                            url3,
                            layout3,
                            "",
                            elementBeans.get(2).getPlayNum()
                    );
                }
            });
            TextView titleView = helper.getView(R.id.titleView);
            // The headline below the images is the first element's title.
            titleView.setText(elementBeans.get(0).getTitle());

            // Elements 3 and 4 feed the inner video list, minus any that is a more link, so the
            // list holds zero to two entries.
            final List<ElementBean> list = new ArrayList<>();
            if (!isMoreElement(elementBeans.get(3))) {
                list.add(elementBeans.get(3));
            }
            if (!isMoreElement(elementBeans.get(4))) {
                list.add(elementBeans.get(4));
            }

            // 播放判定区域：屏幕中线上下各180dp
            int itemHeight1 = CommonUtil.getScreenHeight(activity) / 2 - CommonUtil.dip2px(activity, 180);
            // Playback zone bounds in pixels: half the screen height minus and plus 180 dp.
            // Example: a 2000 px screen at density 3 gives 1000 - 540 = 460 and 1000 + 540 = 1540.
            int itemHeight2 = CommonUtil.getScreenHeight(activity) / 2 + CommonUtil.dip2px(activity, 180);
            // The helper gets the view id of the player inside each inner item, the two zone
            // bounds and the inner item count, so it can work out which video lies in the zone.
            final ScrollCalculatorLiveHelper scrollCalculatorHelper = new ScrollCalculatorLiveHelper(R.id.video_item_player,
                    itemHeight1, itemHeight2, list.size(), true,homeTabFragment);

            // These fields are overwritten on every type-11 bind, so they always refer to the
            // latest such row.
            listItemRecycler = helper.getView(R.id.list_item_recycler);
            linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listItemRecycler.setLayoutManager(linearLayoutManager);

            final RecyclerNormalAdapter normalAdapter = new RecyclerNormalAdapter(activity, list, scrollCalculatorHelper, listItemRecycler,homeTabFragment);
            listItemRecycler.setAdapter(normalAdapter);

            // Only one video-row listener may sit on the outer list, so the previous one is
            // removed before the new one is added.
            if (liveScrollListener != null) {
                recyclerView.removeOnScrollListener(liveScrollListener);
            }
            // The listener is registered on the outer page list. It forwards the scroll state to
            // the helper together with the inner video list, so the playing video is recalculated
            // as the page scrolls.
            liveScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    super.onScrollStateChanged(listItemRecycler, newState);
                    if (scrollCalculatorHelper != null)
                        scrollCalculatorHelper.onScrollStateChanged(listItemRecycler, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    super.onScrolled(listItemRecycler, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(liveScrollListener);
        } else if (helper.getItemViewType() == 5) {
            // Type 5: like type 9, but the feature card is followed by up to four elements in a
            // two-column grid, and the more arrow appears above five elements.
            View parent=helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            ImageView more = helper.getView(R.id.more);
            List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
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
            if (elementBeans.size() > 0) {
                ImageLoader.load(activity, elementBeans.get(0).getContentImage(), R.drawable.imageview_bg_1, R.drawable.imageview_bg_1, iv_img);
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                summaryView.setText(elementBeans.get(0).getSummary());
                titleView.setText(elementBeans.get(0).getTitle());
                final String url = elementBeans.get(0).getJsonUrl();
                final String layout=elementBeans.get(0).getLayout();
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.clickToDetailPage(activity,
                                url,
                                layout,
                                "",
                                elementBeans.get(0).getPlayNum()
                        );
                    }
                });

            }
            List<ElementBean> list = new ArrayList<>();
            // The grid takes elements 1 to 4 at most. Example: 7 elements give elements 1, 2, 3
            // and 4.
            int size = Math.min(elementBeans.size(), 5);
            for (int i = 1; i < size; i++) {
                list.add(elementBeans.get(i));
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                // Gaps of 3 dp between the two columns and 13 dp below each row.
                GridSpanCount2SpaceItemDecoration gridSpaceItemDecoration = new GridSpanCount2SpaceItemDecoration(DensityUtil.dip2px(activity, 3));
                gridSpaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
            }
            HomeNewsAdapter homeNewsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_app_recommend_5_child, list);
            homeNewsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(homeNewsAdapter);
        } else if (helper.getItemViewType() == 8) {
            // Type 8: a filter bar with left and right titles, plus a search entry.
            LinearLayout filterLiner = helper.getView(R.id.filterLiner);
            TextView leftTitleView = helper.getView(R.id.leftTitleView);
            TextView rightTitleView = helper.getView(R.id.rightTitleView);
            List<ElementBean> elementBeans = item.getElements();
            // The filter bar is bound only when exactly two elements are present. Otherwise its
            // titles and click stay as the recycled view had them.
            if (elementBeans.size() == 2) {
                final ElementBean elementBean0 = elementBeans.get(0);
                if (elementBean0 != null) {
                    leftTitleView.setText(elementBean0.getTitle());
                }
                final ElementBean elementBean1 = elementBeans.get(1);
                if (elementBean1 != null) {
                    rightTitleView.setText(elementBean1.getTitle());
                    // The click is set only when element 1 exists, since element 1 supplies the
                    // category id and name.
                    filterLiner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, FilterActivity.class);
                            // Element 0's title travels as the "content" extra, while element 1
                            // supplies the category id and name.
                            intent.putExtra("content", elementBean0.getTitle());
                            intent.putExtra("categoryId", elementBean1.getLinkObjId());
                            intent.putExtra("categoryName", elementBean1.getTitle());
                            activity.startActivity(intent);
                        }
                    });
                }
            }

            View serchView = helper.getView(R.id.serchView);
            // The search entry is wired whatever the element count.
            serchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SerchActivity.class);
                    activity.startActivity(intent);
                }
            });
        } else if (helper.getItemViewType() == 6) {
            // Type 6: a feature card that uses the first element's title as its scrolling summary,
            // then elements 1 to 4 in a vertical list.
            View parent=helper.getView(R.id.parent);
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            ImageView more = helper.getView(R.id.more);
            title.setText(item.getTitle());
            List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            if (elementBeans.size() > 5) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            ImageLoaderView iv_img = helper.getView(R.id.iv_img);
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            TextView summaryView = helper.getView(R.id.summaryView);
            summaryView.setSelected(true);
            if (elementBeans.size() > 0) {
                // The wide placeholder images suit this card's horizontal picture.
                ImageLoader.load(activity, elementBeans.get(0).getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, iv_img);
                ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
                summaryView.setText(elementBeans.get(0).getTitle());
                final String url = elementBeans.get(0).getJsonUrl();
                final String layout=elementBeans.get(0).getLayout();
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.clickToDetailPage(activity,
                                url,
                                layout,
                                "",
                                elementBeans.get(0).getPlayNum()
                        );
                    }
                });

            }
            List<ElementBean> list = new ArrayList<>();
            int size = Math.min(elementBeans.size(), 5);
            for (int i = 1; i < size; i++) {
                list.add(elementBeans.get(i));
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            HomeHorizontalRecommendAdapter homeHorizontalRecommendAdapter = new HomeHorizontalRecommendAdapter(activity, R.layout.item_home_utv_horizontal_recommend_5_child, list);
            homeHorizontalRecommendAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(homeHorizontalRecommendAdapter);
        } else if (helper.getItemViewType() == 19) {//竖版三列视频组件
            // Type 19: the first six elements, all in the grid with no separate feature card; the
            // more arrow appears past six.
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            LinearLayout moreView = helper.getView(R.id.moreView);
            ImageView more = helper.getView(R.id.more);
            List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            List<ElementBean> list = new ArrayList<>();
            int size = Math.min(elementBeans.size(), 6);
            for (int i = 0; i < size; i++) {
                list.add(elementBeans.get(i));
            }
            if (elementBeans.size() > 6) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount3SpaceItemDecoration gridSpaceItemDecoration = new GridSpanCount3SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                gridSpaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
            }
            HotVideoAdapter hotVideoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_vertical_recommend_6_child, list);
            hotVideoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(hotVideoAdapter);
        } else if (helper.getItemViewType() == 29) {
            // Type 29: a grid of six vertical posters over a background image. The window of
            // elements it shows moves with each press of the refresh button.
            final View moreButton = helper.getView(R.id.btn_more);
            final View freshButton = helper.getView(R.id.btn_fresh);
            final TextView title = helper.getView(R.id.title);
            TextView summary = helper.getView(R.id.summary);
            ImageView imageView = helper.getView(R.id.img);
            title.setText(item.getTitle());
            summary.setText(item.getSummary());


            // Collects the six elements currently shown. The refresh listener captures this same
            // list, so by click time it sees the list filled by the loop below.
            List<ElementBean> destBeans = new ArrayList<>();
            // Must run before the tag is read below. On the first bind of this component to the
            // button, it stores the starting offset 0 in the button's plain tag.
            onFreshViewClick(freshButton, helper, item, destBeans);


            Glide.with(activity).load(item.getBgImage()).into(imageView);
            List<ElementBean> elementBeans = item.getElements();
            List<ElementBean> list;
            // The window applies only with more than six elements; otherwise every element is
            // shown as is.
            if (elementBeans.size() > 6) {
                int start = (int) freshButton.getTag();
                // Takes six consecutive indices from start, wrapped with modulo, with the last
                // element's index replaced by element 1. Example: 8 elements and start 2 give
                // indices 2 to 7, with 7 replaced, so elements 2, 3, 4, 5, 6, 1. Start 7 gives 1,
                // 0, 1, 2, 3, 4. The last element never appears, because start stays at 7 or below
                // and wrapping back to it would need index 2×size−1.
                for (int i = start; i < start + 6; i++) {
                    //最后一个元素用第二个元素代替
                    if (i == elementBeans.size() - 1) {
                        destBeans.add(elementBeans.get(1));
                    } else {
                        int index = i % elementBeans.size();
                        destBeans.add(elementBeans.get(index));
                    }
                }
                list = destBeans;
            } else {
                list = elementBeans;
            }

            // The more button is keyed to the last element, the same one the window leaves out.
            onMoreViewClick(moreButton, elementBeans);
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                SpaceItemDecoration hDecoration = new SpaceItemDecoration(DensityUtil.dip2px(activity, 7));
                recyclerView.addItemDecoration(hDecoration);
            }
            HotVideoAdapter hotVideoAdapter = new HotVideoAdapter(activity, R.layout.item_home_utv_vertical_recommend_6_child_with_bg, list);
            hotVideoAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(hotVideoAdapter);
        } else if (helper.getItemViewType() == 20) {//横版双列视频组件
            // Type 20: up to six elements in a two-column grid; the more arrow appears past six.
            LinearLayout moreView = helper.getView(R.id.moreView);
            TextView title = helper.getView(R.id.title);
            ImageView more = helper.getView(R.id.more);
            title.setText(item.getTitle());
            List<ElementBean> elementBeans = item.getElements();
            if (!checkElementBeans(elementBeans)) return;
            if (elementBeans.size() > 6) {
                more.setVisibility(View.VISIBLE);
                onMoreViewClick(moreView, elementBeans);
            } else {
                more.setVisibility(View.GONE);
            }
            List<ElementBean> list = new ArrayList<>();
            if (elementBeans.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    list.add(elementBeans.get(i));
                }
                // elementBeans is reassigned to the trimmed copy, so the adapter below gets at
                // most six items and the component's own list is untouched.
                elementBeans = list;
            }
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                GridSpanCount2SpaceItemDecoration gridSpaceItemDecoration = new GridSpanCount2SpaceItemDecoration(DensityUtil.dip2px(activity, 3));
                gridSpaceItemDecoration.setBottomSpace(true, DensityUtil.dip2px(activity, 13));
                recyclerView.addItemDecoration(gridSpaceItemDecoration);
            }
            HomeNewsAdapter homeNewsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_utv_horizontal_recommend_6_child, elementBeans);
            homeNewsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(homeNewsAdapter);
        } else if (helper.getItemViewType() == 30) {//带背景图的横版视频
            // Type 30: the refresh-window grid of type 29, shown in two columns of wide posters.
            final View moreButton = helper.getView(R.id.btn_more);
            final View freshButton = helper.getView(R.id.btn_fresh);
            List<ElementBean> destBeans = new ArrayList<>();

            // Runs before the window is built, so the button's tag already holds a start offset
            // when it is read below.
            onFreshViewClick(freshButton, helper, item, destBeans);
            TextView title = helper.getView(R.id.title);
            TextView summary = helper.getView(R.id.summary);
            ImageView imageView = helper.getView(R.id.img);
            summary.setText(item.getSummary());
            Glide.with(activity).load(item.getBgImage()).into(imageView);
            title.setText(item.getTitle());
            List<ElementBean> elementBeans = item.getElements();
            onMoreViewClick(moreButton, elementBeans);

            List<ElementBean> list;
            // Same window rule as type 29: six entries from the tag offset, with the last element
            // replaced by element 1.
            if (elementBeans.size() > 6) {
                int start = (int) freshButton.getTag();
                for (int i = start; i < start + 6; i++) {
                    //最后一个元素用第二个元素代替
                    if (i == elementBeans.size() - 1) {
                        destBeans.add(elementBeans.get(1));
                    } else {
                        int index = i % elementBeans.size();
                        destBeans.add(elementBeans.get(index));
                    }
                }
                list = destBeans;
            } else {
                list = elementBeans;
            }

            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (recyclerView.getItemDecorationCount() == 0) {
                // Spacing of 9 dp, added only once for the same reason as the other grids.
                MySpaceItemDecoration mySpaceItemDecoration = new MySpaceItemDecoration(DensityUtil.dip2px(activity, 9));
                recyclerView.addItemDecoration(mySpaceItemDecoration);
            }
            HomeNewsAdapter homeNewsAdapter = new HomeNewsAdapter(activity, R.layout.item_home_utv_horizontal_recommend_6_child_with_bg, list);
            homeNewsAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(homeNewsAdapter);
        } else if (helper.getItemViewType() == 21) {//动态子页面菜单
            // Type 21: menu entries inflated into a LinearLayout after the recycled children are
            // cleared.
            LinearLayout liner = helper.getView(R.id.liner);
            liner.removeAllViews();
            final List<ElementBean> elementBeans = item.getElements();
            // Only the first two elements become menu entries.
            for (int i = 0; i < Math.min(2, elementBeans.size()); i++) {//只取了前两项
                View v = LayoutInflater.from(activity).inflate(R.layout.item_home_utv_dynamic_subpage_menu_child, null, false);
                TextView titleView = v.findViewById(R.id.titleView);
                titleView.setText(elementBeans.get(i).getTitle());
                final int pos = i;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elementBeans.get(pos));
                    }
                });
                liner.addView(v);
            }
        } else if (helper.getItemViewType() == 22) {//游戏列表
            // Type 22: after clearing, one child view is inflated per element. No element data is
            // set on the children, so only their count follows the data.
            LinearLayout liner = helper.getView(R.id.liner);
            liner.removeAllViews();
            final List<ElementBean> elementBeans = item.getElements();
            for (int i = 0; i < elementBeans.size(); i++) {
                View v = LayoutInflater.from(activity).inflate(R.layout.item_home_category_gamelist_child, null, false);
                liner.addView(v);
            }
        } else if (helper.getItemViewType() == 23) {//横向两列组件
            // Type 23: the whole element list, with no limit, in a vertical list.
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            final List<ElementBean> elementBeans = item.getElements();
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            HomeHorizontalRecommendAdapter homeHorizontalRecommendAdapter = new HomeHorizontalRecommendAdapter(activity, R.layout.item_home_utv_horizontal_recommend_2_child, elementBeans);
            homeHorizontalRecommendAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(homeHorizontalRecommendAdapter);
        } else if (helper.getItemViewType() == 24) {//大图
            // Type 24: one large picture from the first element, with up to three tags, a corner
            // mark and a live play counter; the whole root opens the detail page.
            final List<ElementBean> elementBeans = item.getElements();
            if (elementBeans == null || elementBeans.size() == 0) return;
            final ElementBean elementBean = elementBeans.get(0);
            //最外层布局
            View viewById = helper.getView(R.id.root);
            ImageLoaderView iv_img = helper.getView(R.id.ivImg);
            TextView titleView = helper.getView(R.id.titleView);
            TextView tag1 = helper.getView(R.id.tag1);
            TextView tag2 = helper.getView(R.id.tag2);
            TextView tag3 = helper.getView(R.id.tag3);
            final TextView playNum = helper.getView(R.id.playNum);
            List<Tag> tags = elementBean.getTags();
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    if (i == 3) break;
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
            titleView.setText(elementBean.getTitle());
            ImageLoader.load(activity, elementBean.getContentImage(), R.drawable.imageview_bg_1, R.mipmap.default_bg, iv_img);
            CornerMarkBean cornerMark = elementBean.getCornerMark();
            // The corner mark is written straight to the view's colors and text, and only when the
            // element has one.
            if (cornerMark != null) {
                CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
                cornerMarkView.setCornerMarkBgColor(cornerMark.getBgColor());
                cornerMarkView.setCornerMarkTxt(cornerMark.getText(), cornerMark.getTextColor());
            }
            // The watch count is filled in asynchronously when the query returns, if the view is
            // still bound to this element.
            playNum.setTag(R.id.playNum, elementBean);
            WatchShareNumHelper.QueryWatchShareNum(0, elementBean.getLinkObjId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
                @Override
                public void onQueryWatchNum(String numTxt) {
                    // Reference comparison, as in type 11: a rebind to any other element object
                    // drops the late count.
                    if (playNum.getTag(R.id.playNum) == elementBean) {
                        playNum.setText(numTxt);
                    }
                }

                @Override
                public void onQueryShareNum(String numTxt) {

                }
            });

            viewById.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity,
                            elementBean.getJsonUrl(),
                            elementBean.getLayout(),
                            "",
                            elementBean.getPlayNum()
                    );
                }
            });
        } else if (helper.getItemViewType() == 25) {//海报
            // Type 25: a poster whose height follows the image's aspect ratio once Fresco has
            // loaded it.
            final ImageLoaderView imageView = helper.getView(R.id.ivImg);
            imageView.setRadius(activity.getResources().getDimension(R.dimen.dp_5));
            // The ImageLoaderView's inner view is a Fresco SimpleDraweeView. The controller is set
            // on it directly so a listener can see the decoded image size.
            SimpleDraweeView draweeView = (SimpleDraweeView) imageView.getView();
            CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
            List<ElementBean> elementBeans = item.getElements();
            if (elementBeans == null || elementBeans.size() == 0) return;
            final ElementBean elementBean = elementBeans.get(0);
            if (!TextUtils.isEmpty(elementBean.getContentImage())) {
                final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                //按图片宽高比调整控件高度
                BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                Animatable animatable) {
                        // Fresco can deliver no image info; the size is then left as it is.
                        if (imageInfo == null) {
                            return;
                        }
                        int width = imageView.getWidth();
                        int height = imageInfo.getHeight();
                        int width1 = imageInfo.getWidth();
                        layoutParams.width = imageView.getWidth();
                        // The height scales the view's current width by the image's
                        // height-to-width ratio, truncated to int. Example: a view width of 1000
                        // px and a 1920×1080 image give 1000×1080/1920 = 562 px.
                        layoutParams.height = (int) ((float) (width * height) / (float) width1);
                        imageView.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        Log.d("TAG", "Intermediate image received");
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        throwable.printStackTrace();
                    }
                };
                // The new controller replaces any earlier request on this drawee, so a recycled
                // view loads the new URI.
                draweeView.setController(Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
                        .setUri(Uri.parse(elementBean.getContentImage())).build());
            }
            // The corner mark is set even when the element has no image URL.
            ViewUtils.setCornerMark(elementBeans.get(0).getCornerMark(), cornerMarkView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.clickToDetailPage(activity, elementBean.getJsonUrl(), elementBean.getLayout(), "", elementBean.getPlayNum());
                }
            });
        } else if (helper.getItemViewType() == 31) {
            // Type 31: four fixed image tiles with optional titles and corner marks, taken from
            // elements 0 to 3.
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

            final List<ElementBean> elements = item.getElements();
            // With fewer than four elements, get throws and the catch logs it. Tiles bound before
            // the failing index keep their new data, and the rest keep the recycled view's data.
            // Corner marks are set only when all four elements exist, since they come last.
            try {
                ImageLoader.load(activity,
                        elements.get(0).getContentImage(),
                        R.mipmap.default_bg,
                        R.mipmap.default_bg,
                        ivImg1,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );

                ivImg1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elements.get(0));
                    }
                });

                // An empty title hides the label instead of leaving a blank bar.
                if (!TextUtils.isEmpty(elements.get(0).getTitle())) {
                    tv1.setVisibility(View.VISIBLE);
                    tv1.setText(elements.get(0).getTitle());
                } else {
                    tv1.setVisibility(View.GONE);
                }

                ImageLoader.load(activity,
                        elements.get(1).getContentImage(),
                        R.mipmap.default_bg,
                        R.mipmap.default_bg,
                        ivImg2,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );
                if (!TextUtils.isEmpty(elements.get(1).getTitle())) {
                    tv2.setVisibility(View.VISIBLE);
                    tv2.setText(elements.get(1).getTitle());
                } else {
                    tv2.setVisibility(View.GONE);
                }
                ivImg2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elements.get(1));
                    }
                });

                ImageLoader.load(activity,
                        elements.get(2).getContentImage(),
                        R.mipmap.default_bg,
                        R.mipmap.default_bg,
                        ivImg3,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );
                if (!TextUtils.isEmpty(elements.get(2).getTitle())) {
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText(elements.get(2).getTitle());
                } else {
                    tv3.setVisibility(View.GONE);
                }
                ivImg3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elements.get(2));
                    }
                });
                ImageLoader.load(activity,
                        elements.get(3).getContentImage(),
                        R.mipmap.default_bg,
                        R.mipmap.default_bg,
                        ivImg4,
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_5)
                );
                if (!TextUtils.isEmpty(elements.get(3).getTitle())) {
                    tv4.setVisibility(View.VISIBLE);
                    tv4.setText(elements.get(3).getTitle());
                } else {
                    tv4.setVisibility(View.GONE);
                }
                ivImg4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.clickToDetailPage(activity, elements.get(3));
                    }
                });
                ViewUtils.setCornerMark(elements.get(0).getCornerMark(), cornerMarkView1);
                ViewUtils.setCornerMark(elements.get(1).getCornerMark(), cornerMarkView2);
                ViewUtils.setCornerMark(elements.get(2).getCornerMark(), cornerMarkView3);
                ViewUtils.setCornerMark(elements.get(3).getCornerMark(), cornerMarkView4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (helper.getItemViewType() == 26) {
            // Type 26: a vertical list of live channels. Its adapter is stored in a field so
            // notifyLiveAdapter can refresh it later.
            final List<ElementBean> elements = item.getElements();
            final RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Each bind replaces the field, so only the most recently bound type-26 row gets
            // refreshed.
            liveAdapter=new LiveListAdapter(activity, R.layout.item_eight_tab, elements);
            liveAdapter.setEnableLoadMore(false);
            recyclerView.setAdapter(liveAdapter);

            liveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the same elements list that was given to the adapter.
                    ElementBean elementBean = elements.get(position);
                    // Starts the VR live screen with the element's URL, channel id and name, image
                    // and layout. The element's channel object must be present for the channel
                    // extras.
                    Intent intent = new Intent(activity, VrLiveVideoActivity.class);
                    intent.putExtra("url", elementBean.getJsonUrl());
                    //自定义属性
                    intent.putExtra("channelId",elementBean.getChannel().getChannelId());
                    intent.putExtra("channelName",elementBean.getChannel().getChannelName());
                    intent.putExtra("contentImage",elementBean.getContentImage());
                    intent.putExtra("layout",elementBean.getLayout());
                    activity.startActivity(intent);
                }
            });

        }else if (helper.getItemViewType() == 32) {
            //谷歌广告

            final List<ElementBean> elementBeans = item.getElements();
            // Type 32: a native ad. Without elements or a JSON URL on the first element, nothing
            // loads and the placeholder keeps whatever it already showed.
            if (elementBeans == null || elementBeans.isEmpty())return;
            final String adUrl = elementBeans.get(0).getJsonUrl();
            if (TextUtils.isEmpty(adUrl))return;
            FrameLayout frameLayout = helper.getView(R.id.fl_adplaceholder);
            // The first element's JSON URL is what AdMob.loadAd receives; a failed load leaves the
            // placeholder unchanged.
            AdMob.loadAd(activity, adUrl, new AdMob.OnAdLoadListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }

                @Override
                public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The ad can arrive after the activity has begun closing; it is then destroyed
                    // at once rather than put into a view.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        unifiedNativeAd.destroy();
                        return;
                    }
                    // The view is inflated with no parent, so it normally carries no layout
                    // params; hence the fallback below.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                            .inflate(R.layout.ad_unified_just_img, null);
                    AdMob.populateUnifiedNativeAdViewForImg(unifiedNativeAd, adView);
                    float aspectRatio = unifiedNativeAd.getMediaContent().getAspectRatio();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Wide media gets a height taken from the placeholder's width. Example: a
                    // width of 1080 px and a ratio of 1.78 give 606 px. A ratio of 1 or less uses
                    // the fixed dp_190 height instead.
                    if (aspectRatio > 1) {
                        layoutParams.height = (int) (frameLayout.getWidth() / aspectRatio);
                    } else {
                        layoutParams.height = frameLayout.getResources().getDimensionPixelSize(R.dimen.dp_190);
                    }
                    // The placeholder's tag holds the ad it currently shows. That ad is destroyed
                    // before the view is replaced, and the new ad is stored so the next load can
                    // do the same.
                    if (frameLayout.getTag() instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) frameLayout.getTag()).destroy();
                    }
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView,layoutParams);
                    frameLayout.setTag(unifiedNativeAd);
                }
            });
        }
    }

    /**
     * 检查集合
     */
    private boolean checkElementBeans(List<ElementBean> elements){
        // True only for a non-null, non-empty list; the branches call it before reading index 0.
        if (elements == null || elements.size() == 0)return false;
        return true;
    }

    /**
     * 更多按钮的点击事件
     */
    private void onMoreViewClick(View moreView, List<ElementBean> elementBeans) {
        // Does nothing for a null or empty list, so the view keeps its previous visibility and
        // click.
        if(elementBeans==null||elementBeans.size()==0) return;

        // The last element decides everything. Only the five listed layouts make the view visible;
        // any other layout hides it and returns without touching its click listener.
        final ElementBean elementBean = elementBeans.get(elementBeans.size() - 1);
        if (!(elementBean.getLayout().equals("NT_App_Category_Sort") || elementBean.getLayout().equals("NT_App_Page_Filter") || elementBean.getLayout().equals("NT_App_Vertical_Pic_MoreList") || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_1") || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_2"))) {
            moreView.setVisibility(View.GONE);
            return;
        }
        moreView.setVisibility(View.VISIBLE);
        // The more view may hold a text label, which is set to the last element's title when
        // present.
        TextView tx = moreView.findViewById(R.id.txt_more);
        if (tx != null) {
            tx.setText(elementBean.getTitle());
        }
        // One intent is built per bind and reused across clicks. Each case overwrites the same two
        // extras before starting it.
        final Intent intent = new Intent(activity, MoreActivity.class);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three more-list layouts open MoreActivity with the element's URL and that
                // layout name. The filter layout opens FilterActivity with the category id and
                // name from the element.
                switch (elementBean.getLayout()) {
                    case "NT_App_Vertical_Pic_MoreList":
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
                    case "NT_App_Page_Filter":
                        Intent intent = new Intent(activity, FilterActivity.class);
                        intent.putExtra("categoryId", elementBean.getLinkObjId());
                        intent.putExtra("categoryName", elementBean.getTitle());
                        activity.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 刷新按钮点击事件
     */
    private void onFreshViewClick(final View freshButton, final BaseViewHolder helper, final CompsBean item, final List<ElementBean> destBeans) {
        // Layouts without a refresh button skip all tag setup and get no listener.
        if(freshButton==null)
            return;
        // The starting tag of 0 is set when this button is bound to a different component. Later
        // binds of the same component keep the current tag, including the binds this listener
        // triggers through convert, so the window position survives the rebind.
        if (freshButton.getTag(R.id.btn_fresh) != item) {
            freshButton.setTag(0);
            // The keyed tag records which component the button now belongs to, so later binds of
            // the same component keep the offset.
            freshButton.setTag(R.id.btn_fresh, item);
        }
        freshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moves the start offset forward by one and resets it once it passes the size
                    // of the shown list. Example with six entries shown: tags 0 to 6 become 1 to
                    // 7, and 7 becomes 0 and then 1. After the first press the start therefore
                    // cycles through 1 to 7.
                    int tag = (int) view.getTag();
                    if (tag > destBeans.size()) {
                        tag = 0;
                    }
                    freshButton.setTag(tag + 1);
                    // Calling convert rebinds this row in place with the new offset, without
                    // notifying the adapter. That bind also sets a fresh listener capturing a new
                    // destBeans list.
                    convert(helper, item);
                }
            });
    }

    /**
     * 判断是否是更多的元素
     */
    private boolean isMoreElement(ElementBean elementBean) {
        // A null element is not a more link.
        if (elementBean == null) {
            return false;
        }
        // The same five layout names that onMoreViewClick checks; here they filter more links out
        // of content lists.
        return (elementBean.getLayout().equals("NT_App_Category_Sort")
                || elementBean.getLayout().equals("NT_App_Vertical_Pic_MoreList")
                || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_1")
                || elementBean.getLayout().equals("NT_App_Horizontal_Pic_MoreList_2")
                || elementBean.getLayout().equals("NT_App_Page_Filter"));
    }
}
