/*
 * Binds watch-history rows for WatchRecordsActivity. Each row shows a cover, a progress bar, a
 * name, a watch count fetched per row, and a selection mark in edit mode. setEditor switches the
 * click behavior. In edit mode a click toggles the item's selection and calls activity.upDate.
 * Otherwise the asset type picks the detail screen to open, through CommonUtils or a
 * VarietyVideoActivity intent. Clicks are reported to ClickStatistics from a finally block, so
 * they count even when navigation throws.
 */
package com.soltalix.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.WatchRecordsActivity;
import com.soltalix.bean.HistoryBean;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {
    // join point of the item's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart ITEM_CLICK_PART;

    static {
        Factory factory = new Factory("HistoryAdapter.java", HistoryAdapter.class);
        ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.HistoryAdapter$2", "android.view.View",
                        "view", "", "void"), 109);
    }

    private boolean mEditor;
    private WatchRecordsActivity activity;
    private int yesterday;

    public HistoryAdapter(WatchRecordsActivity activity, int layoutResId, List<HistoryBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    public void setEditor(boolean editor) {
        mEditor = editor;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        helper.getView(R.id.titleView);
        TextView tvYesterday = helper.getView(R.id.tvYesterday);
        ImageView ivSelect = helper.getView(R.id.ivSelect);
        ImageLoaderView ivImg = helper.getView(R.id.iv_img);
        ProgressBar mProgressBar = helper.getView(R.id.mProgressBar);
        TextView name = helper.getView(R.id.assetName);
        TextView assetPlayNum = helper.getView(R.id.assetPlayNum);
        TextView assetDescription = helper.getView(R.id.assetDescription);
        ImageLoader.load(activity, item.getCoverImg(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, ivImg, 0);
        // Progress is in ten-thousandths. With a known item length it is watch time over length,
        // e.g. 30 of 120 gives 2500, computed in long so large times don't overflow. Otherwise it
        // is episode over episode count, e.g. episode 3 of 12 gives 2500. With neither, it is 0.
        // The positive checks also keep each division from dividing by zero.
        if (item.getItemLength() > 0) {
            int progress = (int) (item.getWatchTime() * 10000L / item.getItemLength());
            mProgressBar.setProgress(progress);
        } else if (item.getItemNum() > 0) {
            int progress = item.getEpisode() * 10000 / item.getItemNum();
            mProgressBar.setProgress(progress);
        } else {
            mProgressBar.setProgress(0);
        }

        name.setText(item.getHistoryName());
        // The watch count arrives through the listener and is written into this holder's view if
        // the row is still bound to this item. The share count is ignored.
        assetPlayNum.setTag(item);
        WatchShareNumHelper.QueryWatchShareNum(0, item.getHistoryId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
            @Override
            public void onQueryWatchNum(String watchNum) {
                if (assetPlayNum.getTag() == item) {
                    assetPlayNum.setText(watchNum);
                }
            }

            @Override
            public void onQueryShareNum(String shareNum) {

            }
        });

        // Edit mode shows pic_56 for a selected item and pic_55 otherwise. Outside edit mode the
        // mark is GONE, so it takes no space.
        if (mEditor) {
            ivSelect.setVisibility(View.VISIBLE);
            if (item.getbSel()) {
                ivSelect.setImageResource(R.mipmap.pic_56);
            } else {
                ivSelect.setImageResource(R.mipmap.pic_55);
            }
        } else {
            ivSelect.setVisibility(View.GONE);
        }

        /**
         * item的点击事件
         */
        View view = helper.getView(R.id.pView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JoinPoint point = Factory.makeJP(ITEM_CLICK_PART, this, this, view);
                try {
                    if (mEditor) {
                        // Flips the selection flag. The adapter is not notified here;
                        // activity.upDate is the only follow-up call.
                        item.setbSel(!item.getbSel() ? true : false);
                        activity.upDate();
                    } else {
                        String assetType = item.getAssetType();
                        // Maps the asset type to a route: Movie 0, Series 1, News 2, Column 3,
                        // Category 4, TVB 5. Any other type stays -1, matches no case below, and
                        // the click opens nothing.
                        int type = -1;
                        switch (assetType) {
                            case "Series":
                                type = 1;
                                break;
                            case "News":
                                type = 2;
                                break;
                            case "Column":
                                type = 3;
                                break;
                            case "Category":
                                type = 4;
                                break;
                            case "TVB":
                                type = 5;
                                break;
                            case "Movie"://单集
                                type = 0;
                                break;
                        }
                        // The detail URL is the EPGDS root plus the mAsset query for this history
                        // id.
                        String layoutUrl = RequestManager.EPGDS_ROOT_URL + "mAsset&assetId=" + item.getHistoryId();
                        Log.e("TAG", "layoutUrl---->>>" + layoutUrl);
                        String layout = item.getLayout();
                        String layout2 = item.getLayout2();
                        Log.e("TAG", "layout2---->>>" + layout2);
                        String exactLayout = null;
                        // A non-empty layout2 is used; otherwise layout is.
                        if (!TextUtils.isEmpty(layout2)) {
                            exactLayout = layout2;
                        } else {
                            exactLayout = layout;
                        }
                        switch (type) {
                            case 0://单集
                                // A single item with layout Page_Detail_HM opens the movie page
                                // with the whole item. Any other layout goes to the generic detail
                                // page with the built URL and the history id.
                                if (TextUtils.equals(exactLayout, "Page_Detail_HM")) {
                                    CommonUtils.clickToMoviePage(activity, exactLayout, item);
                                } else {
                                    CommonUtils.clickToDetailPage(activity, layoutUrl, exactLayout, item.getHistoryId(), "");
                                }

                                break;
                            case 1:
                            case 2:
                                CommonUtils.clickToDetailPage(activity, layoutUrl, exactLayout, item.getHistoryId(), "");
                                break;
                            case 3:
                                // Columns use the same Page_Detail_HM split but open the TV page
                                // instead of the movie page.
                                if (TextUtils.equals(exactLayout, "Page_Detail_HM")) {
                                    CommonUtils.clickToTvPage(activity, exactLayout, item);
                                } else {
                                    CommonUtils.clickToDetailPage(activity, layoutUrl, exactLayout, item.getHistoryId(), "");
                                }
                                break;
                            case 4:
                                // Category items open nothing.
                                break;
                            case 5:
                                // TVB assets ignore the layout. They always open
                                // VarietyVideoActivity with fixed Page_Detail_TVB and TVB extras,
                                // plus the history id as post_id.
                                Intent varietyPageIntent = new Intent(activity, VarietyVideoActivity.class);
                                varietyPageIntent.putExtra("assetType", "Page_Detail_TVB");
                                varietyPageIntent.putExtra("post_id", item.getHistoryId());
                                varietyPageIntent.putExtra("vedioType", "TVB");
                                activity.startActivity(varietyPageIntent);
                                break;
                        }
                    }
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
}
