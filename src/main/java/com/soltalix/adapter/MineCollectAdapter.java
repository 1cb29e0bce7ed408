/*
 * Binds CollectionBean rows with a cover image and a name, and on tap opens a page chosen from the
 * item's layout fields. A non-empty layout2 routes to a detail page addressed by an mAsset URL.
 * Otherwise the text of layoutUrl selects the collect detail page, the collect TV detail page, or
 * VarietyVideoActivity. The click is reported to ClickStatistics afterwards, even if routing
 * throws.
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
import com.soltalix.bean.CollectionBean;
import com.soltalix.http.RequestManager;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MineCollectAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {

    // join point of the item's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Built once when the class loads and shared by every row's click.
        Factory factory = new Factory("MineCollectAdapter.java", MineCollectAdapter.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.MineCollectAdapter$1",
                        "android.view.View", "v", "", "void"), 48);
    }

    private Activity activity;

    public MineCollectAdapter(Activity activity, int layoutResId, List<CollectionBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean item) {
        View rootView = helper.getView(R.id.root);
        ImageLoaderView ivImg = (ImageLoaderView) helper.getView(hk.renrofen.an.R.id.ivImg);
        TextView tvName = (TextView) helper.getView(hk.renrofen.an.R.id.tvName);

        ImageLoader.load(activity, item.getCoverImg(), hk.renrofen.an.R.mipmap.default_horizatal_bg,
                hk.renrofen.an.R.mipmap.default_horizatal_bg,
                ivImg, activity.getResources().getDimensionPixelSize(hk.renrofen.an.R.dimen.dp_0));
        tvName.setText(item.getCollectName());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
                try {
                    String assetType1 = item.getAssetType();
                    Log.e("assetType",item.getAssetType());
                    // For collect id 123 this gives EPGDS_ROOT_URL followed by
                    // "mAsset&assetId=123"; it is only used when layout2 is non-empty.
                    String layoutUrl = RequestManager.EPGDS_ROOT_URL + "mAsset&assetId=" + item.getCollectId();
                    String layout = item.getLayout2();
                    // TextUtils.isEmpty treats both null and "" as empty, so either one sends the
                    // tap down the layoutUrl branch.
                    if (TextUtils.isEmpty(layout)) {
                        String layoutUrl1 = item.getLayoutUrl();
                        String layout1 = item.getLayout();
                        // contains is case-sensitive, so "seasonDetail.action" does not match
                        // "detail.action" here and reaches the second test.
                        if (item.getLayoutUrl().contains("detail.action")) {
                            CommonUtils.clickToCollectDetailPage(activity, item);
                        } else if (item.getLayoutUrl().contains("seasonDetail.action")) {
                            CommonUtils.clickToCollectTvDetailPage(activity, item);

                        } else {
                            // Any other layoutUrl opens the TVB video list, passing the collect id
                            // as post_id.
                            Intent intent = new Intent(activity, VarietyVideoActivity.class);
                            intent.putExtra("assetType", "Page_Detail_TVB");
                            intent.putExtra("post_id", item.getCollectId());
                            intent.putExtra("vedioType", "TVB");
                            activity.startActivity(intent);
                        }
                    } else{
                        // This call also passes the item's asset type after the empty string.
                        CommonUtils.clickToDetailPage(activity, layoutUrl, layout, item.getCollectId(), "", item.getAssetType());
                    }

                    // These logs run only after the navigation call has returned.
                    Log.e("sc","layoutUrl==>"+item.getLayoutUrl());
                    Log.e("sc","layout==>"+item.getLayout());
                    Log.e("sc","CollectId==>"+item.getCollectId());
                } finally {
                    // In finally, so the click is reported whichever branch ran or if one threw.
                    ClickStatistics.aspectOf().click(point);
                }
            }
        });
    }
}
