/*
 * Binds home-page news ElementBean items into cards showing a lightly rounded image, a corner
 * mark, a title and a summary. A tap on the card root goes to CommonUtils.clickToDetailPage with
 * the item's JSON URL, its layout, an empty string and its play number. No counts are fetched
 * here.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.View;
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

public class HomeNewsAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private Activity activity;

    public HomeNewsAdapter(Activity activity, int layoutResId, List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        View root = helper.getView(R.id.root);
        ImageLoaderView mImgView = helper.getView(R.id.ivImg);
        CornerMarkView mCornerMarkView = helper.getView(R.id.cornerMarkView);
        TextView mTag1View = helper.getView(R.id.titleView);
        TextView hotSummarysView = helper.getView(R.id.summaryView);

        // The dp_1 dimension is converted to pixels and passed as the last argument; both drawable
        // arguments are default_horizatal_bg.
        ImageLoader.load(activity, item.getContentImage(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, mImgView, activity.getResources().getDimensionPixelSize(R.dimen.dp_1));
        ViewUtils.setCornerMark(item.getCornerMark(), mCornerMarkView);

        // The title is shown when present; an empty title clears the previous text.
        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            mTag1View.setText(item.getTitle());
        } else {
            mTag1View.setText("");
        }

        // An empty summary becomes INVISIBLE rather than GONE, so the card keeps the space of the
        // summary line. The text is also cleared so that no old summary remains.
        if (item.getSummary() != null && !item.getSummary().isEmpty()) {
            hotSummarysView.setVisibility(View.VISIBLE);
            hotSummarysView.setText(item.getSummary());
        } else {
            hotSummarysView.setText("");
            hotSummarysView.setVisibility(View.INVISIBLE);
        }


        // The listener is set on each bind, so a recycled root opens the item it currently shows.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(), "", item.getPlayNum());
            }
        });
    }
}
