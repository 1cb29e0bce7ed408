/*
 * Binds asset tiles that show a cover image, a name and a summary, and opens the asset's detail
 * page when the tile's root view is clicked. The click adjusts the layout name, then passes the
 * asset's jsonUrl and layout to CommonUtils.clickToDetailPage. Every click is reported to
 * ClickStatistics from a finally block, so it is counted even if navigation throws.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.statistics.common.item.ClickStatistics;
import com.umeng.R;
import com.soltalix.bean.AssetsBean;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FilterAdapter extends BaseQuickAdapter<AssetsBean, BaseViewHolder> {
    // join point of the item's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart ITEM_CLICK_PART;

    static {
        Factory factory = new Factory("FilterAdapter.java", FilterAdapter.class);
        ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.FilterAdapter$1", "android.view.View",
                        "v", "", "void"), 48);
    }

    private Activity activity;

    public FilterAdapter(Activity activity, int layoutResId, List<AssetsBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssetsBean item) {
        View view = helper.getView(R.id.root);
        ImageLoaderView iv = helper.getView(hk.renrofen.an.R.id.ivImg);
        TextView titleView = helper.getView(hk.renrofen.an.R.id.titleView);
        TextView summaryView = helper.getView(hk.renrofen.an.R.id.summaryView);
        ImageLoader.load(activity, item.getBgImg(), hk.renrofen.an.R.drawable.default_item_cover_2, hk.renrofen.an.R.drawable.default_item_cover_2, iv, 0);
        // An empty name or summary clears the view's text.
        if (!TextUtils.isEmpty(item.getAssetName())) {
            titleView.setText(item.getAssetName());
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(item.getAssetSummary())) {
            summaryView.setText(item.getAssetSummary());
        } else {
            summaryView.setText("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(ITEM_CLICK_PART, this, this, v);
                try {
                    String layout = item.getLayout();
                    // Every "UTV_" in the layout name becomes "NT_", e.g. "UTV_Detail" turns into
                    // "NT_Detail". An empty or null layout is passed on unchanged.
                    if (!TextUtils.isEmpty(layout)&&layout.contains("UTV_")){
                        layout=layout.replace("UTV_","NT_");
                    }
                    // The last two arguments are empty strings here. HistoryAdapter passes the
                    // history id as the fourth.
                    CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), layout, "", "");
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
}
