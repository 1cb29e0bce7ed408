/*
 * Shows each string of the list as one row of the platform's simple one-line list item.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the purchase records list, one line of text each.
 */
public class PurchaseRecordsAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<String> list;

    public PurchaseRecordsAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.list = list;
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
        // Row ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; the cast holds because the platform layout's root is a
        // TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(list.get(position));
        return view;
    }
}
