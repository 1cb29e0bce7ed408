/*
 * A base RecyclerView adapter that keeps its own copy of the rows, inflates every row from one
 * layout into a BaseViewHolder, and has subclasses fill the row in bindData. setData swaps the
 * rows without redrawing, notifyAllItem swaps and redraws, and notifyRemoveItem takes out one row
 * with its animation.
 */
package com.soltalix.adapter.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a copy of a list, each row from one layout, bound by bindData.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * Its own list, so later changes to the caller's list don't reach the adapter.
     */
    private final List<T> data = new ArrayList<>();

    public CommonRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Gets the whole list and the position, so a subclass can look at neighbouring rows.
     */
    public abstract void bindData(BaseViewHolder holder, List<T> data, int position);

    /**
     * Only swaps the rows; the caller must notify, or use notifyAllItem.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
    }

    public void notifyAllItem(List<T> list) {
        setData(list);
        notifyDataSetChanged();
    }

    public void notifyRemoveItem(int position) {
        // Positions out of range are ignored.
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one are rebound so that positions read in bindData stay
        // right. With 5 rows and position 1 removed, 3 rows, positions 1 to 3, are rebound.
        notifyItemRangeChanged(position, data.size() - position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
