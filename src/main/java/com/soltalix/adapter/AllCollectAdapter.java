/*
 * Shows collection entries in a plain ListView adapter, one freshly inflated row per position,
 * with a cover image and a name. In editor mode each row also shows a selection mark read from a
 * parallel Boolean list.
 */
package com.soltalix.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltalix.activity.AllCollectActivity;
import com.soltalix.bean.CollectionBean;

import hk.renrofen.an.R;

import java.util.List;

/**
 * 全部收藏列表适配器
 */

public class AllCollectAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private List<CollectionBean> itemBeans;

    /**
     * Parallel to itemBeans by index. In editor mode it must be at least as long as itemBeans, or
     * getView fails on list.get(i).
     */
    private List<Boolean> list;

    private boolean mEditor;

    private AllCollectActivity activity;

    public AllCollectAdapter(AllCollectActivity activity, List<Boolean> list, List<CollectionBean> itemBeans) {
        mLayoutInflater = activity.getLayoutInflater();
        this.activity = activity;
        this.list = list;
        this.itemBeans = itemBeans;
    }

    /**
     * Only swaps the references. The caller must call notifyDataSetChanged for the list to redraw.
     */
    public void upData(List<Boolean> list, List<CollectionBean> itemBeans){
        this.list = list;
        this.itemBeans = itemBeans;
    }

    /**
     * Takes effect at the next getView, so a refresh is needed after changing it.
     */
    public void setEditor(boolean editor) {
        mEditor = editor;
    }

    @Override
    public int getCount() {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View inflate = mLayoutInflater.inflate(R.layout.item_list_all_collect, null);

        ImageView ivSelect = inflate.findViewById(R.id.ivSelect);
        ImageView ivImg = inflate.findViewById(R.id.iv_img);
        TextView name = inflate.findViewById(R.id.assetName);
        TextView description = inflate.findViewById(R.id.assetDescription);
        // An empty image address skips loading, so the row keeps the layout's own image.
        if (!TextUtils.isEmpty(itemBeans.get(i).getCollectImg())){
            Glide.with(activity)
                    .load(itemBeans.get(i).getCollectImg())
                    .into(ivImg);

        }
        name.setText(itemBeans.get(i).getCollectName());
        if (mEditor) {
            ivSelect.setVisibility(View.VISIBLE);
            // pic_56 marks a selected row and pic_55 an unselected one.
            if (list.get(i)) {
                ivSelect.setImageResource(R.mipmap.pic_56);
            } else {
                ivSelect.setImageResource(R.mipmap.pic_55);
            }
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        return inflate;
    }
}
