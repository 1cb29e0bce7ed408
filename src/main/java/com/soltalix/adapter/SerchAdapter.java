/*
 * Lists search keywords through a BaseAdapter. Tapping a row opens the search result screen and
 * passes that keyword's name as the "serchKey" extra.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalix.activity.SerchResultActivity;
import com.soltalix.bean.SerchKeyBean;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class SerchAdapter extends BaseAdapter {

    private Activity activity;
    private List<SerchKeyBean> keyList=new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    public SerchAdapter(List<SerchKeyBean> keyList,Activity mActivity) {
        this.keyList =keyList;
        activity =mActivity;
        mLayoutInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return keyList.size();
    }

    @Override
    public Object getItem(int position) {
        return keyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so nothing from a
        // previous row has to be reset.
        View itemView =mLayoutInflater.inflate(R.layout.item_serch, null);

        TextView textView = itemView.findViewById(R.id.text);
        textView.setText(keyList.get(position).getName());

        final LinearLayout line=itemView.findViewById(R.id.line);
        // Only the last row hides its divider line; with one keyword, position 0 is also the last,
        // so no divider shows.
        if(position==keyList.size()-1){
            line.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SerchResultActivity.class);
                // The keyword is read by position at click time, from whatever list the adapter
                // holds at that moment.
                intent.putExtra("serchKey",keyList.get(position).getName());
                activity.startActivity(intent);
            }
        });
        return itemView;
    }
}
