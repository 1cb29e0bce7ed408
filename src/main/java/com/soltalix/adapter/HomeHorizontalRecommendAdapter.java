/*
 * Binds home-page ElementBean items into horizontal cards showing an image, a corner mark, a
 * title, an optional summary and an optional watch count that arrives asynchronously. The summary
 * and count views may be missing from the layout, and each is null-checked before use. A tap on
 * the card goes to CommonUtils.clickToDetailPage with the item's JSON URL, its layout, an empty
 * string and its play number.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import hk.renrofen.an.R;
import com.soltalix.bean.ElementBean;
import com.soltalix.comp.CornerMarkView;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.ViewUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

public class HomeHorizontalRecommendAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private Activity activity;

    public HomeHorizontalRecommendAdapter(Activity activity, int layoutResId, List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        View root = helper.getView(R.id.root);
        ImageLoaderView mImgView = helper.getView(R.id.ivImg);
        CornerMarkView mCornerMarkView = helper.getView(R.id.cornerMarkView);
        TextView titleTV = helper.getView(R.id.titleView);
        TextView summaryTV = helper.getView(R.id.summaryView);
        TextView playNum = helper.getView(R.id.assetPlayNum);

        // Both drawable arguments are default_horizatal_bg, and the final size argument is 0,
        // unlike the dp-based value in the news and recommend adapters.
        ImageLoader.load(activity, item.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, mImgView, 0);
        ViewUtils.setCornerMark(item.getCornerMark(), mCornerMarkView);

        // An empty title clears the view's previous text.
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleTV.setText(item.getTitle());
        } else {
            titleTV.setText("");
        }

        // The summary view is optional in the layout. When it is present, an empty summary clears
        // any old text left by a recycled card.
        if (!TextUtils.isEmpty(item.getSummary()) && summaryTV != null) {
            summaryTV.setText(item.getSummary());
        } else if (summaryTV != null) {
            summaryTV.setText("");
        }
        // When there is no view to show the count, the watch-count query is skipped entirely. The
        // answer is shown only if the view is still bound to this item.
        if (playNum != null) {
            // The callback compares the tag with == to check that it is the same bean object. A
            // different but equal bean therefore also causes the answer to be dropped.
            playNum.setTag(R.id.assetPlayNum, item);
            WatchShareNumHelper.QueryWatchShareNum(0, item.getLinkObjId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
                @Override
                public void onQueryWatchNum(String watchNum) {
                    if (playNum.getTag(R.id.assetPlayNum) == item) {
                        playNum.setText(watchNum);
                    }
                }

                // Share counts are not shown, so this callback is left empty.
                @Override
                public void onQueryShareNum(String shareNum) {
                }


            });
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(), "", item.getPlayNum());
            }
        });
    }
}
