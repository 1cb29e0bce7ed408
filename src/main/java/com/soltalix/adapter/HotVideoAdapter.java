/*
 * Binds ElementBean items into rows that show a cover image, a corner mark, a title and a summary,
 * and makes the cover open a detail page. The base adapter calls convert for each row it shows and
 * reuses row views, so each text view below is given a value on every bind.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.ElementBean;
import com.soltalix.comp.CornerMarkView;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.ViewUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class HotVideoAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Holds the same list reference that is passed to the base adapter; nothing in this class
     * reads it.
     */
    private List<ElementBean> data;

    public HotVideoAdapter(Activity activity, int layoutResId, @Nullable List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        ImageLoaderView img = helper.getView(R.id.ivImg);
        // Uses the same default drawable as both placeholder and error image, with a corner size
        // of dp_0.
        ImageLoader.load(activity, item.getContentImage(), R.mipmap.default_vertical_bg, R.mipmap.default_vertical_bg, img,
                activity.getResources().getDimensionPixelSize(R.dimen.dp_0));

        CornerMarkView cornerMarkView = helper.getView(R.id.cornerMarkView);
        ViewUtils.setCornerMark(item.getCornerMark(), cornerMarkView);
        TextView titleView = helper.getView(R.id.titleView);
        TextView summaryView = helper.getView(R.id.summaryView);

        // A null or empty title writes "" so a reused row never keeps the previous item's title.
        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }
        if (item.getSummary() != null && !item.getSummary().isEmpty()) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(item.getSummary());
        } else {
            summaryView.setText("");
            // INVISIBLE rather than GONE keeps the summary's layout space, so the row's layout
            // stays the same whether or not a summary exists.
            summaryView.setVisibility(View.INVISIBLE);
        }

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the cover image is clickable. It passes the item's JSON URL, layout and
                // play count to the detail page, with an empty string as the third argument.
                CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(), "", item.getPlayNum());
            }
        });


    }
}
