/*
 * Binds ItemListBean rows by giving each row's root view a click listener. The listener's only
 * work is to build a join point and report the click to ClickStatistics.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.statistics.common.item.ClickStatistics;
import com.umeng.R;
import com.soltalix.bean.ItemListBean;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MineBuyRecordAdapter extends BaseQuickAdapter<ItemListBean, BaseViewHolder> {

    // join point of the item's onClick, reported to the click statistics
    private static final JoinPoint.StaticPart CLICK_STATIC_PART;

    static {
        // Built once when the class loads and reused by every row's click.
        Factory factory = new Factory("MineBuyRecordAdapter.java", MineBuyRecordAdapter.class);
        CLICK_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.soltalix.adapter.MineBuyRecordAdapter$1",
                        "android.view.View", "v", "", "void"), 38);
    }

    private Activity activity;

    public MineBuyRecordAdapter(Activity activity, int layoutResId, List<ItemListBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ItemListBean item) {
        // The root id comes from com.umeng.R, the other ids from hk.renrofen.an.R.
        View rootView = helper.getView(R.id.root);
        ImageView ivImg = (ImageView) helper.getView(hk.renrofen.an.R.id.ivImg);
        TextView tvName = (TextView) helper.getView(hk.renrofen.an.R.id.tvName);
        TextView tvTime = (TextView) helper.getView(hk.renrofen.an.R.id.tvTime);
        // A new listener is set on each bind; the join point uses the listener as both this and
        // target, with the clicked view as its argument.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(CLICK_STATIC_PART, this, this, v);
                // Reported directly, with no try/finally, because the listener does no other work
                // that could fail first.
                ClickStatistics.aspectOf().click(point);
            }
        });
    }
}
