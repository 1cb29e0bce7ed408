/*
 * ListView adapter over string labels that highlights one selected row. The selected row gets a
 * dark grey background and a visible icon; every other row is black with the icon gone. setIndex
 * only stores the index, so callers must call notifyDataSetChanged for the change to show. At the
 * start nothing is highlighted.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hk.renrofen.an.R;

import java.util.List;

public class LiveVideoLeftAdapter extends BaseAdapter {

    /**
     * -1 matches no position, so no row is highlighted until setIndex is called.
     */
    private int mIndex = -1;
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<String> list;

    public LiveVideoLeftAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
        mLayoutInflater = activity.getLayoutInflater();
    }

    public void setIndex(int selectIndex) {
        this.mIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call without reusing convertView; the null parent means the
        // inflated root is not attached to or laid out against the list.
        convertView = mLayoutInflater.inflate(R.layout.item_list_live_left, null);
        View rootView = convertView.findViewById(R.id.rootView);
        TextView tvWeek = (TextView) convertView.findViewById(R.id.tvWeek);
        ImageView ivStart = (ImageView) convertView.findViewById(R.id.ivStatr);
        tvWeek.setText(list.get(position));
        // Both branches set the background and the icon visibility, so each row's look depends
        // only on whether it matches mIndex.
        if (position == mIndex) {
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.color_2c2c2c));
            ivStart.setVisibility(View.VISIBLE);
        } else {
            rootView.setBackgroundColor(activity.getResources().getColor(R.color.black));
            ivStart.setVisibility(View.GONE);
        }
        return convertView;
    }
}
