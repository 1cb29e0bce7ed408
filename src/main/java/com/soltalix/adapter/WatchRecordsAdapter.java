/*
 * Builds rows for the watch history list from ItemBean entries, with a parallel Boolean list
 * holding each row's selection flag. setEditor turns on the selection icons, setYesterday picks
 * the row that shows the header, and upData swaps both lists. None of these setters refreshes the
 * list, so the caller must trigger a redraw. Every getView inflates a new row, which is then
 * filled with the image, name and a playback progress value.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltalix.activity.WatchRecordsActivity;
import com.soltalix.bean.ItemBean;

import hk.renrofen.an.R;

import java.util.List;

public class WatchRecordsAdapter extends BaseAdapter {
    private WatchRecordsActivity activity;
    private LayoutInflater mLayoutInflater;
    private List<ItemBean> itemBeans;
    /**
     * Indexed in parallel with itemBeans; in edit mode getView reads list.get(i), so it must have
     * at least as many entries as itemBeans.
     */
    private List<Boolean> list;
    private boolean mEditor;
    /**
     * Defaults to 0, so the first row shows the header until setYesterday is called.
     */
    private int yesterday;

    public WatchRecordsAdapter(WatchRecordsActivity activity, List<Boolean> list, List<ItemBean> itemBeans) {
        this.activity= activity;
        this.list = list;
        this.itemBeans = itemBeans;
        this.mLayoutInflater = activity.getLayoutInflater();
    }

    /**
     * Replaces both lists together so they stay index-aligned.
     */
    public void upData(List<Boolean> list, List<ItemBean> itemBeans) {
        this.list = list;
        this.itemBeans = itemBeans;
    }

    public void setYesterday(int i) {
        this.yesterday = i;
    }

    public void setEditor(boolean editor) {
        mEditor = editor;
    }

    @Override
    public int getCount() {
        // The row count comes from itemBeans only; the selection list is not checked.
        return itemBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return itemBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated each time, so no state carries
        // over between rows.
        view = mLayoutInflater.inflate(R.layout.item_list_watch_records, null);
        View titleView = view.findViewById(R.id.titleView);
        TextView tvYesterday = view.findViewById(R.id.tvYesterday);
        ImageView ivSelect = view.findViewById(R.id.ivSelect);
        ImageView imageView = view.findViewById(R.id.iv_img);
        ProgressBar mProgressBar = view.findViewById(R.id.mProgressBar);
        TextView assetName = view.findViewById(R.id.assetName);
        TextView assetDescription = view.findViewById(R.id.assetDescription);


        // With no background URL, the image stays as the freshly inflated layout has it.
        if (!TextUtils.isEmpty(itemBeans.get(i).getBgImg())) {
            Glide.with(activity).load(itemBeans.get(i).getBgImg()).into(imageView);
        }


        if (itemBeans.get(i).getmDuration() > 0) {
            // The progress is scaled by 10000 against the duration, for example 30000 of 120000
            // gives 2500; the long constant keeps the multiplication in at least long arithmetic.
            mProgressBar.setProgress((int) (itemBeans.get(i).getmProgress() * 10000L / itemBeans.get(i).getmDuration()));
        }else if(itemBeans.get(i).getmPosition() > 0){
            // Without a duration, mPosition times 10000, cut to an int, is used instead.
            mProgressBar.setProgress((int) (itemBeans.get(i).getmPosition() * 10000));
        }else {
            mProgressBar.setProgress(0);
        }
        assetName.setText(itemBeans.get(i).getAssetName());

        // The header and its label appear only on the row whose index equals yesterday.
        if (yesterday == i) {
            titleView.setVisibility(View.VISIBLE);
            tvYesterday.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            tvYesterday.setVisibility(View.GONE);
        }
        if (mEditor) {
            ivSelect.setVisibility(View.VISIBLE);
            // In edit mode the row's flag picks pic_56 when true and pic_55 when false.
            if (list.get(i)) {
                ivSelect.setImageResource(R.mipmap.pic_56);
            } else {
                ivSelect.setImageResource(R.mipmap.pic_55);
            }
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        return view;
    }

}
