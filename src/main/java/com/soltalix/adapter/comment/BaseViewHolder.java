/*
 * Gives RecyclerView rows a cache of their child views by id, plus helpers for visibility, image
 * loading and clicks that all go through that cache.
 */
package com.soltalix.adapter.comment;

import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Holder for CommonRecyclerAdapter rows, with lookups of the row's views by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The cache, keyed by view id, filled on first lookup.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Only the first lookup searches the row; later ones read the cache. A null result is
        // stored too and searched again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails where the result is used.
        return (V) view;
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    /** Loads the picture into the ImageView, with corners of the given radius (px) if above 0. */
    public void loadImage(int viewId, Uri uri, int placeholder, int error, int radius) {
        ImageView imageView = getView(viewId);
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(error);
        // A radius of 0 or less leaves the corners square.
        if (radius > 0) options = options.transform(new RoundedCorners(radius));
        Glide.with(imageView).load(uri).apply(options).into(imageView);
    }

    public void setOnViewClickListener(int viewId, final OnViewClickListener listener) {
        // The click goes through to the caller's listener with the tapped view.
        getView(viewId).setOnClickListener(listener::onViewClick);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }
}
