/*
 * Plain RecyclerView adapter that lists help entries. Each entry is inflated from help_item and
 * shows its number followed by a period, then its text. The list given to the constructor is kept
 * as-is and its size is the item count, so later changes to it show once the adapter is notified.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.bean.HelpItemBean;

import hk.renrofen.an.R;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {
    private Context mContext;
    private List<HelpItemBean> mList;

    public HelpAdapter(Context context, List<HelpItemBean> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.help_item, viewGroup, false);
        return new HelpViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(HelpViewHolder helpViewHolder, int i) {
        // The number is followed by a period, e.g. item number 3 shows as "3.".
        helpViewHolder.itemNum.setText(mList.get(i).getItemNum() + ".");
        helpViewHolder.itemText.setText(mList.get(i).getItemText());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds both text views once when the holder is created, so binding only sets text.
     */
    public class HelpViewHolder extends RecyclerView.ViewHolder {
        private TextView itemNum;
        private TextView itemText;

        public HelpViewHolder(View itemView) {
            super(itemView);
            itemNum = itemView.findViewById(R.id.itemNum);
            itemText = itemView.findViewById(R.id.itemText);
        }
    }
}
