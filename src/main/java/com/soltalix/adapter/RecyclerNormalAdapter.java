/*
 * Feeds a RecyclerView of auto-play element rows, all built from one layout and bound by
 * RecyclerItemNormalHolder. The adapter only creates holders and hands them the data list, scroll
 * helper, recycler and an optional fragment. The holder does the actual binding in onBind.
 * setListData swaps the whole list and redraws every row.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.bean.ElementBean;
import com.soltalix.fragment.BaseFragment;
import com.soltalix.holder.RecyclerItemNormalHolder;
import com.soltalix.util.ScrollCalculatorBaseHelper;

import hk.renrofen.an.R;

import java.util.List;

public class RecyclerNormalAdapter extends RecyclerView.Adapter {

    private static final String TAG = "RecyclerBaseAdapter";

    private Context context = null;
    private List<ElementBean> itemDataList;
    private ScrollCalculatorBaseHelper scrollCalculatorHelper;
    private RecyclerView listItemRecycler;
    private BaseFragment baseFragment;

    /**
     * 初始化相关参数
     *
     * @param context                 需传入Context
     * @param itemDataList            需传入列表展示的数据模型ElementBean的列表
     * @param scrollCalculatorHelper  需传入ScrollCalculatorBaseHelper
     * @param listItemRecycler        需传入列表的RecyclerView
     */
    public RecyclerNormalAdapter(Context context, List<ElementBean> itemDataList,
                                 ScrollCalculatorBaseHelper scrollCalculatorHelper,
                                 RecyclerView listItemRecycler) {
        this.itemDataList = itemDataList;
        this.context = context;
        this.scrollCalculatorHelper = scrollCalculatorHelper;
        this.listItemRecycler = listItemRecycler;
    }

    /**
     * Same as the four-argument form but also passes a fragment to each holder; the other
     * constructor leaves it null.
     */
    public RecyclerNormalAdapter(Context context, List<ElementBean> itemDataList,
                                 ScrollCalculatorBaseHelper scrollCalculatorHelper,
                                 RecyclerView listItemRecycler,BaseFragment baseFragment) {
        this.itemDataList = itemDataList;
        this.context = context;
        this.scrollCalculatorHelper = scrollCalculatorHelper;
        this.listItemRecycler = listItemRecycler;
        this.baseFragment =baseFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_autopaly, parent, false);
        // Holders get the list reference current when they are created, while onBindViewHolder
        // always passes the element from the current list.
        return new RecyclerItemNormalHolder(context, view, itemDataList, scrollCalculatorHelper,baseFragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerItemNormalHolder recyclerBaseHolder = (RecyclerItemNormalHolder) holder;
        // The adapter and recycler are set again on every bind because a holder may be reused for
        // another position.
        recyclerBaseHolder.setRecyclerBaseAdapter(this);
        recyclerBaseHolder.setListItemRecycler(listItemRecycler);
        recyclerBaseHolder.onBind(position, itemDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    public void setListData(List<ElementBean> itemDataList) {
        // The new list replaces the reference rather than being copied into the old one, so later
        // changes the caller makes to it show up on the next refresh.
        this.itemDataList = itemDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type keeps all rows in one recycling pool built from the same layout.
        return 1;
    }

}
