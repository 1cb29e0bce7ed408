/*
 * Binds one group per row. The group's nickname becomes the title, its first item becomes a large
 * lead image with text, and any remaining items go into a nested two-column grid driven by
 * TvbItemAdapter. Tapping the lead image opens VarietyVideoActivity for the first item's post id.
 * Tapping the "more" view opens TvbMoreActivity with the group's user id and nickname. Every bind
 * of a group with more than one item builds a new grid layout manager and child adapter.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.TvbMoreActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.bean.TvbBean;
import com.soltalix.bean.TvbItemBean;

import java.util.ArrayList;
import java.util.List;

public class TvbAdapter extends BaseQuickAdapter<TvbBean, BaseViewHolder> {

    private Activity activity;

    public TvbAdapter(Activity context, int layout, List<TvbBean> data) {
        super(layout,data);
        activity = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TvbBean item) {

        TextView title = helper.getView(R.id.title);
        LinearLayout moreView = helper.getView(hk.renrofen.an.R.id.moreView);//更多
        ImageView ivImg = helper.getView(hk.renrofen.an.R.id.ivImg1);
        TextView contentView = helper.getView(hk.renrofen.an.R.id.contentView1);

        title.setText(item.getUser_nickname());

        RecyclerView recyclerView = helper.getView(hk.renrofen.an.R.id.recycler_view);



        // A null or empty item list takes the else branch, which clears the lead image, blanks the
        // text and hides the grid so a recycled row shows nothing of a previous group.
        if(item.getItemBeans() != null && item.getItemBeans().size() != 0){
            TvbItemBean tvbItemBean0 = item.getItemBeans().get(0);
            if(!TextUtils.isEmpty(tvbItemBean0.getPost_thumbnail_image())){
                Glide.with(activity).load(tvbItemBean0.getPost_thumbnail_image()).into(ivImg);
            }else{
                // Clearing the Glide request before nulling the drawable stops a pending load for
                // an earlier group from landing in this view later.
                Glide.with(activity).clear(ivImg);
                ivImg.setImageDrawable(null);
            }

            contentView.setText(tvbItemBean0.getPost_content());


            //这里只有一条数据
            if(item.getItemBeans().size() == 1){
                recyclerView.setVisibility(View.GONE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                List<TvbItemBean> items = new ArrayList<>();
                // Index 0 is left out of the grid because it already fills the lead slot, so five
                // items give one lead plus four grid cells. The lead image is loaded again here
                // when it is non-empty.
                for (int i = 0; i < item.getItemBeans().size(); i++) {
                    if(i == 0){
                        if(!TextUtils.isEmpty( item.getItemBeans().get(i).getPost_thumbnail_image())){
                            Glide.with(activity).load(item.getItemBeans().get(i).getPost_thumbnail_image()).into(ivImg);
                        }
                    }else{
                        items.add(item.getItemBeans().get(i));
                    }
                }

                GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
                recyclerView.setLayoutManager(linearLayoutManager);
                TvbItemAdapter mAdapter = new TvbItemAdapter(activity, hk.renrofen.an.R.layout.item_tvb_child, items);
                // The child list is already complete, so the nested adapter's load-more paging is
                // switched off.
                mAdapter.setEnableLoadMore(false);
                recyclerView.setAdapter(mAdapter);
            }
        }else{
            Glide.with(activity).clear(ivImg);
            ivImg.setImageDrawable(null);
            contentView.setText("");
            // With one item the grid is hidden in the branch above; with none it is hidden here.
            // The grid shows only for two or more items.
            recyclerView.setVisibility(View.GONE);
        }


        //跳转到详情
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is checked again at click time because the listener reads the item's
                // list when tapped, not when bound.
                if(item.getItemBeans() != null && !item.getItemBeans().isEmpty()){
                    Intent intent = new Intent(activity, VarietyVideoActivity.class);
                    // These extras match the ones TvbItemAdapter sends, so VarietyVideoActivity
                    // gets the same keys whether the lead image or a grid cell was tapped.
                    intent.putExtra("assetType", "Page_Detail_TVB");
                    intent.putExtra("post_id", item.getItemBeans().get(0).getPost_id());
                    intent.putExtra("vedioType", "TVB");
                    activity.startActivity(intent);
                }
            }
        });
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TvbMoreActivity.class);

                // TvbMoreActivity receives the group's user id and nickname, so the more screen
                // lists that same group.
                intent.putExtra("user_id", item.getUser_id());
                intent.putExtra("user_name", item.getUser_nickname());
                activity.startActivity(intent);
            }
        });
    }


}
