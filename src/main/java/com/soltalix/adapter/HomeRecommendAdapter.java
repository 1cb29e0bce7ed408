/*
 * Binds home-page recommendation ElementBean items into vertical poster cards showing an image, a
 * corner mark, a name and an optional summary. Each bind also attaches a zero-length alpha
 * animation to the card root and sets its tap to open the detail page through
 * CommonUtils.clickToDetailPage.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import hk.renrofen.an.R;
import com.soltalix.bean.ElementBean;
import com.soltalix.comp.CornerMarkView;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.ViewUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private Activity activity;

    public HomeRecommendAdapter(Activity activity, int layoutResId, List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        View root = helper.getView(R.id.root);
        ImageLoaderView mImgView = helper.getView(R.id.ivImg);
        CornerMarkView mCornerMarkView = helper.getView(R.id.cornerMarkView);
        TextView nameView = helper.getView(R.id.tvName);
        TextView summaryView = helper.getView(R.id.tvSummary);

        // The vertical default background is used for both drawable arguments, unlike the
        // horizontal cards.
        ImageLoader.load(activity, item.getContentImage(), R.mipmap.default_vertical_bg, R.mipmap.default_vertical_bg, mImgView, activity.getResources().getDimensionPixelSize(R.dimen.dp_1));
        ViewUtils.setCornerMark(item.getCornerMark(), mCornerMarkView);
        nameView.setText(item.getTitle());
        // Unlike in the news cards, an empty summary is set to GONE, so its space collapses and
        // the card becomes shorter. The old text stays in the view but is not shown.
        if (!TextUtils.isEmpty(item.getSummary())) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(item.getSummary());
        } else {
            summaryView.setVisibility(View.GONE);
        }


        //屏蔽Item刷新动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        // With zero duration, the fade from 0 to full opacity ends at once. A new animation
        // replaces any animation left on the recycled root.
        alphaAnimation.setDuration(0);
        root.setAnimation(alphaAnimation);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(), "", item.getPlayNum());
            }
        });
    }
}
