/*
 * Binds HistoryBean rows with a cover image and a name. On tap, it routes by assetType and layout
 * to a movie, TV, detail or video list page. layout2 is used for routing, and layout replaces it
 * when layout2 is empty. Every tap is reported to ClickStatistics in a finally block.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.statistics.common.item.ClickStatistics;
import com.umeng.R;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.bean.HistoryBean;
import com.soltalix.http.RequestManager;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MineRecordAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    // join point of the item's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Built once when the class loads and shared by every row's click.
        Factory factory = new Factory("MineRecordAdapter.java", MineRecordAdapter.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.MineRecordAdapter$1",
                        "android.view.View", "v", "", "void"), 46);
    }

    private Activity activity;

    public MineRecordAdapter(Activity activity, int layoutResId, List<HistoryBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HistoryBean item) {

        View rootView = helper.getView(R.id.root);
        ImageLoaderView ivImg = (ImageLoaderView) helper.getView(hk.renrofen.an.R.id.ivImg);
        TextView tvName = (TextView) helper.getView(hk.renrofen.an.R.id.tvName);

        ImageLoader.load(activity, item.getCoverImg(), hk.renrofen.an.R.mipmap.default_horizatal_bg,
                hk.renrofen.an.R.mipmap.default_horizatal_bg,
                ivImg, activity.getResources().getDimensionPixelSize(hk.renrofen.an.R.dimen.dp_0));
        tvName.setText(item.getHistoryName());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
                try {
                    String assetType = item.getAssetType();
                    // For history id 77 this gives EPGDS_ROOT_URL followed by "mAsset&assetId=77";
                    // only the detail page branches use it.
                    String layoutUrl = RequestManager.EPGDS_ROOT_URL + "mAsset&assetId=" + item.getHistoryId();
                    Log.e("url","layoutUrl---->>>"+layoutUrl);
                    String layout = item.getLayout2();
                    // layout2 wins when present; if it is null or "", layout is used instead.
                    if (TextUtils.isEmpty(layout)) {
                        layout = item.getLayout();
                    }
                    // A switch on a null String throws NullPointerException, which skips all
                    // routing while the finally block still reports the click.
                    switch (assetType) {
                        case "Movie":  //电影
                            // TextUtils.equals tolerates a null layout, which simply takes the
                            // detail page branch.
                            if (TextUtils.equals(layout, "Page_Detail_HM")) {
                                CommonUtils.clickToMoviePage(activity, layout, item);
                            } else {
                                CommonUtils.clickToDetailPage(activity, layoutUrl, layout, item.getHistoryId(), "");  //电影详情页
                            }
                            break;
                        // Series falls through to News, so both open the detail page the same way.
                        case "Series":  //剧集
                        case "News":    //新闻
                            CommonUtils.clickToDetailPage(activity, layoutUrl, layout, item.getHistoryId(), "");
                            break;
                        case "Column":  //栏目
                            if (TextUtils.equals(layout, "Page_Detail_HM")) { //电视剧 季信息
                                CommonUtils.clickToTvPage(activity, layout, item);
                            } else { //剧集详情
                                CommonUtils.clickToDetailPage(activity, layoutUrl, layout, item.getHistoryId(), "");
                            }
                            break;
                        case "TVB":  //视频列表页
                            // Opens the TVB video list with the history id as post_id.
                            Intent intent = new Intent(activity, VarietyVideoActivity.class);
                            intent.putExtra("assetType", "Page_Detail_TVB");
                            intent.putExtra("post_id", item.getHistoryId());
                            intent.putExtra("vedioType", "TVB");
                            activity.startActivity(intent);
                            break;
                        // Any other asset type opens nothing, though the click is still reported.
                        default:
                            break;
                    }
                } finally {
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });

    }

}
