/*
 * Fills ListView rows with an asset's image, name and summary, plus a watch count fetched through
 * WatchShareNumHelper. Rows are recycled through a ViewHolder stored as the view's tag. Each bind
 * starts a fresh query, and the listener is kept on the holder so that a late callback from an
 * earlier bind cannot overwrite the row. The list is used as passed and is not copied, so its size
 * and order drive getCount and getView directly.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltalix.bean.AssetsBean;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<AssetsBean> list;

    public VideoAdapter(Activity activity, List<AssetsBean> list) {
        this.activity= activity;
        this.list = list;
        this.mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids do not follow an item if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the holder is stored as the
        // tag so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            // With a null parent, the root layout parameters from the XML are not applied to the
            // row.
            view = mLayoutInflater.inflate(R.layout.item_list_video, null);
            holder.imageView = view.findViewById(R.id.iv_img);
            holder.assetName = view.findViewById(R.id.assetName);
            holder.assetDescription = view.findViewById(R.id.assetDescription);
            holder.assetPlayNum = view.findViewById(R.id.assetPlayNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty background URL falls back to default_horizatal_bg; the loader uses the same
        // image as placeholder and error image.
        if (!TextUtils.isEmpty(list.get(i).getBgImg())) {
            ImageLoader.load(activity,list.get(i).getBgImg(), R.mipmap.default_horizatal_bg, R.mipmap.default_horizatal_bg, holder.imageView);
        } else {
            holder.imageView.setImageResource(R.mipmap.default_horizatal_bg);
        }
        holder.assetName.setText(list.get(i).getAssetName());
        holder.assetDescription.setText(list.get(i).getAssetSummary());

        // A watch-count query starts on every bind, including rebinds of recycled rows. Only the
        // watch callback of the row's latest query updates the row.
        WatchShareNumHelper.QueryWatchShareNum(0, list.get(i).getAssetId(), holder.watchListener = new WatchShareNumHelper.OnQueryWatchShareNumListener() {
            @Override
            public void onQueryWatchNum(String numbers) {
                if (holder.watchListener == this) {
                    holder.assetPlayNum.setText(numbers);
                }
            }

            @Override
            public void onQueryShareNum(String numbers) {

            }
        });
        return view;
    }

    private static class ViewHolder {
        private ImageLoaderView imageView;
        private TextView assetName;
        private TextView assetDescription;
        private TextView assetPlayNum;
        /**
         * Replaced on each bind; onQueryWatchNum compares itself with this field to find out
         * whether it still belongs to the row's latest query.
         */
        private WatchShareNumHelper.OnQueryWatchShareNumListener watchListener;
    }
}
