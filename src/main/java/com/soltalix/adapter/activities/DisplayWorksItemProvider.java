/*
 * Binds a ranked block of works. It requests like counts for the elements of a CompsBean, sorts
 * the elements by likes with the highest first, puts the top three in fixed slots and pages the
 * rest into a two-column grid. convert starts the request, and both its success and failure paths
 * end in setDisplayWorksData. That method fills the slots and stores the load-more button and the
 * grid list in fields. notifyOtherRecyclerAdapter reads those fields, so it only works after
 * setDisplayWorksData has assigned them, and one recyclerAdapter and one pageNum are shared by
 * every bind of this provider.
 */
package com.soltalix.adapter.activities;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.adapter.GridSpanCount2SpaceItemDecoration;
import com.soltalix.adapter.activities.callback.IActivitiesRecyclerRefreshListener;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.comment.AssetLikeCountBean;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lanmerel.tv.json.JSON;

public class DisplayWorksItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> implements IActivitiesRecyclerRefreshListener {

    private TextView clickLoadMoreBtn;
    private RecyclerView rankOtherRecycler;

    /**
     * Advanced by each load-more click and reset to 1 by a refresh or when the grid is rebound.
     */
    private int pageNum = 1;
    /**
     * Grid items per page. The -17 in the load-more offset equals pageSize minus the three top
     * slots while pageSize is 20.
     */
    private int pageSize = 20;
    /**
     * Returned by viewType; OperationalActivitiesRecyclerAdapter passes 39.
     */
    private int itemViewType;
    /**
     * Created on the first grid fill and reused afterwards, even when a different grid list is
     * bound.
     */
    private DisplayWorksRecyclerAdapter recyclerAdapter;

    public DisplayWorksItemProvider (int itemReturnValue) {
        this.itemViewType = itemReturnValue;
    }

    @Override
    public int viewType () {
        return itemViewType;
    }

    @Override
    public int layout () {
        return R.layout.layout_operational_activities_item_display_works;
    }

    @Override
    public void convert (final BaseViewHolder helper, CompsBean item, int position) {
        final List<ElementBean> elements = item.getElements();
        // An item without elements sends no request and leaves the views as they are.
        if (elements == null || elements.size() == 0) {
            return;
        }
        final List<ElementBean> finalElements = new ArrayList<>();
        // Ids are prepended, so elements a, b, c give "c,b,a," with a trailing comma; this string
        // is sent with the like-count request.
        String contentIds = "";
        for (ElementBean bean : elements) {
            contentIds = String.format("%s,%s", bean.getLinkObjId(), contentIds);
        }

        // The request completes later, and both callbacks write into the helper captured here.
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess (String t) {
                AssetLikeCountBean bean = JSON.fromJson(t, AssetLikeCountBean.class);
                List<AssetLikeCountBean.DataBean> data = bean.getData();
                // With no like data, the elements are shown unsorted with the counts they already
                // carry.
                if (data == null || data.size() == 0) {
                    setDisplayWorksData(helper, elements);
                    return;
                }
                finalElements.clear();
                // An element whose link id matches a response content id takes that sum. An
                // element with no match is still appended, so the list holds every element in its
                // original order until the sort.
                for (ElementBean element : elements) {

                    String linkObjId = element.getLinkObjId();
                    for (AssetLikeCountBean.DataBean datum : data) {
                        String contentId = datum.getContentId();
                        if (TextUtils.equals(contentId, linkObjId)) {
                            element.setAssetLikeCount(datum.getSum());
                            finalElements.add(element);
                            break;
                        }
                    }
                    int index = finalElements.indexOf(element);
                    if (index == -1) {
                        finalElements.add(element);
                    }
                }
                sortElementList(finalElements);
                setDisplayWorksData(helper, finalElements);
            }

            @Override
            public void onFail (int errorCode, String msg) {
                // A failed request falls back to the unsorted elements.
                setDisplayWorksData(helper, elements);
            }
        }, CommentHttpRequestHelper.Type.COMMENT_ASSET_LIKE_COUNT, contentIds);
    }

    /**
     * Fills slots 1 to 3 from elements 0 to 2 and hides the slots, divider, grid and button that
     * have nothing to show. Element 0 is read unconditionally, so callers pass a non-empty list.
     */
    private void setDisplayWorksData (BaseViewHolder helper, List<ElementBean> elements) {
        LinearLayout rank1Container = helper.getView(R.id.rank1_container);
        ImageLoaderView rank1Img = helper.getView(R.id.rank1_asset_img);
        TextView rank1Title = helper.getView(R.id.rank1_asset_title_txt);
        TextView rank1Like = helper.getView(R.id.rank1_like_number_txt);
        ElementBean bean1 = elements.get(0);
        ImageLoader.load(mContext, bean1.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, rank1Img, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        rank1Title.setText(bean1.getTitle());
        rank1Like.setText(String.format("%s%s", mContext.getString(R.string.like_num_str), bean1.getAssetLikeCount()));
        rank1Container.setOnClickListener(v -> CommonUtils.clickToDetailPage((Activity) mContext, bean1));

        View rankView = helper.getView(R.id.rank_view);
        clickLoadMoreBtn = helper.getView(R.id.click_load_more_btn);
        rankOtherRecycler = helper.getView(R.id.rank_other_recycler);

        LinearLayout rank2Container = helper.getView(R.id.rank2_container);
        LinearLayout rank3Container = helper.getView(R.id.rank3_container);
        // One element leaves only slot 1; two elements leave slots 1 and 2.
        if (elements.size() < 2) {
            rank2Container.setVisibility(View.GONE);
            rank3Container.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
            rankOtherRecycler.setVisibility(View.GONE);
            clickLoadMoreBtn.setVisibility(View.GONE);
            return;
        }
        ImageLoaderView rank2Img = helper.getView(R.id.rank2_asset_img);
        TextView rank2Title = helper.getView(R.id.rank2_asset_title_txt);
        TextView rank2Like = helper.getView(R.id.rank2_like_number_txt);
        ElementBean bean2 = elements.get(1);
        ImageLoader.load(mContext, bean2.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, rank2Img, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        rank2Title.setText(bean2.getTitle());
        rank2Like.setText(String.format("%s%s", mContext.getString(R.string.like_num_str), bean2.getAssetLikeCount()));
        rank2Container.setOnClickListener(v -> CommonUtils.clickToDetailPage((Activity) mContext, bean2));

        if (elements.size() < 3) {
            rank3Container.setVisibility(View.GONE);
            rankView.setVisibility(View.GONE);
            rankOtherRecycler.setVisibility(View.GONE);
            clickLoadMoreBtn.setVisibility(View.GONE);
            return;
        }
        ImageLoaderView rank3Img = helper.getView(R.id.rank3_asset_img);
        TextView rank3Title = helper.getView(R.id.rank3_asset_title_txt);
        TextView rank3Like = helper.getView(R.id.rank3_like_number_txt);
        ElementBean bean3 = elements.get(2);
        ImageLoader.load(mContext, bean3.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, rank3Img, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        rank3Title.setText(bean3.getTitle());
        rank3Like.setText(String.format("%s%s", mContext.getString(R.string.like_num_str), bean3.getAssetLikeCount()));
        rank3Container.setOnClickListener(v -> CommonUtils.clickToDetailPage((Activity) mContext, bean3));

        rankOtherRecycler.setFocusableInTouchMode(false);
        // A new two-column layout manager is set on each bind.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        rankOtherRecycler.setLayoutManager(layoutManager);
        // The spacing decoration is added only once, because adding it on every bind would stack
        // the offsets.
        if (rankOtherRecycler.getItemDecorationCount() == 0) {
            GridSpanCount2SpaceItemDecoration itemDecoration = new GridSpanCount2SpaceItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
            itemDecoration.setBottomSpace(true, mContext.getResources().getDimensionPixelSize(R.dimen.dp_8));
            rankOtherRecycler.addItemDecoration(itemDecoration);
        }
        // Everything after the top three is grid data, and pageNum restarts at 1 so that load-more
        // counts from the first page again.
        List<ElementBean> otherData = elements.subList(3, elements.size());
        pageNum = 1;
        notifyOtherRecyclerAdapter(false, otherData);
        // The first three items are shown above, so each further page starts 3 items after a page boundary
        clickLoadMoreBtn.setOnClickListener(v -> notifyOtherRecyclerAdapter(true, elements.subList(++pageNum * pageSize - 17, elements.size())));
    }

    @Override
    public void onActivitiesRecyclerRefresh (boolean isRefresh) {
        // Only a refresh resets paging; a false argument changes nothing.
        if (isRefresh) {
            pageNum = 1;

        }
    }

    private void sortElementList (List<ElementBean> finalElements) {
        if (finalElements.size() < 2) {
            return;
        }
        // Sorts in place by like count, highest first. Ties return 0, and Collections.sort is
        // stable, so tied elements keep their order. Each count is parsed as an int, so each must
        // be a numeric string.
        Collections.sort(finalElements, (o1, o2) -> {
            int like1 = Integer.parseInt(o1.getAssetLikeCount());
            int like2 = Integer.parseInt(o2.getAssetLikeCount());
            int result = like2 - like1;
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            }
            return 0;
        });
    }

    /**
     * Shows at most pageSize items from the given list, and shows the button only while more than
     * pageSize remain. With 50 elements, the first fill gets elements 3 to 22 and the button. The
     * first click makes pageNum 2 and passes subList(23, 50), which is 27 items, so 20 are shown
     * and the button stays. The second click passes subList(43, 50), which is 7 items, so all are
     * shown and the button is hidden. Exactly 20 remaining also hides it.
     */
    private void notifyOtherRecyclerAdapter (boolean isLoadMore, List<ElementBean> elements) {
        List<ElementBean> comps;
        if (elements.size() > pageSize) {
            comps = new ArrayList<>(elements.subList(0, pageSize));
            clickLoadMoreBtn.setVisibility(View.VISIBLE);
        } else {
            comps = new ArrayList<>(elements.subList(0, elements.size()));
            clickLoadMoreBtn.setVisibility(View.GONE);
        }

        // The first call creates the adapter. Later calls set it on a new grid list, then append a
        // page on load-more and replace the data on a rebind.
        if (recyclerAdapter == null) {
            recyclerAdapter = new DisplayWorksRecyclerAdapter(R.layout.layout_display_works_child_item, comps);
            recyclerAdapter.setEnableLoadMore(false);
            rankOtherRecycler.setAdapter(recyclerAdapter);
            // A click opens the element at that position in the adapter's current data, appended
            // pages included.
            recyclerAdapter.setOnItemClickListener((adapter, view, position) -> CommonUtils.clickToDetailPage((Activity) mContext, recyclerAdapter.getData().get(position)));
        } else {
            // After a rebind the grid may be a different RecyclerView, so the shared adapter is
            // attached to it again.
            if (rankOtherRecycler.getAdapter() != recyclerAdapter) {
                rankOtherRecycler.setAdapter(recyclerAdapter);
            }
            if (isLoadMore) {
                recyclerAdapter.addData(comps);
                recyclerAdapter.notifyDataSetChanged();
            } else {
                recyclerAdapter.setNewData(comps);
            }
        }
    }
}
