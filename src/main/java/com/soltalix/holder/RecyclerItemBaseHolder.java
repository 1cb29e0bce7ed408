package com.soltalix.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A feed row that knows its adapter and list, to refresh them or scroll to another row. */
public abstract class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {
    protected RecyclerView listItemRecycler;
    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public RecyclerView.Adapter getRecyclerBaseAdapter() {
        return recyclerBaseAdapter;
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }

    public void setListItemRecycler(RecyclerView listItemRecycler) {
        this.listItemRecycler = listItemRecycler;
    }
}
