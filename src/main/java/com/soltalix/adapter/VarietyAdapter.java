/*
 * Binds rows of items on a playback screen. The row at the position given by setPosition shows the
 * live marker and an orange title; every other row hides the marker and uses a grey title.
 * Thumbnails load through ImageLoader with default_bg as both placeholder and error image. Tapping
 * a thumbnail calls upDataSet with the row's adapter position and then stopAnim on the host. The
 * host acts only when it is a VarietyVideoActivity or a PlayerActivity.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.vr.PlayerActivity;
import com.soltalix.bean.ItemListBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class VarietyAdapter extends BaseQuickAdapter<ItemListBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Row being watched. It stays 0 until setPosition is called, so the first row is highlighted
     * by default.
     */
    private int mPosition;

    public VarietyAdapter(Activity context, int layout, List<ItemListBean> data) {
        super(layout,data);
        activity = context;
    }

    /**
     * Only stores the value. The caller must notify the adapter before rows are rebound with the
     * new highlight.
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemListBean item) {
        ImageLoaderView iv_img = helper.getView(R.id.iv_img);
        ImageView vip_img = helper.getView(R.id.vip_img);
        ImageView iv_living = helper.getView(R.id.living);//正在直播


        TextView titleView = helper.getView(R.id.titleView);
        titleView.setText(item.getItemName());


        // The holder's adapter position at bind time is what gets compared with mPosition.
        if(helper.getAdapterPosition() == mPosition){//正在观看
            iv_living.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#FF8038"));

        }else{
            // Rows in the "watch" state and rows in any other state both hide the marker and use
            // the same grey title.
            if(TextUtils.equals( "watch",item.getState())){//已观看
                iv_living.setVisibility(View.GONE);
                titleView.setTextColor(Color.parseColor("#262D44"));
            }else{//尚未直播和观看
                iv_living.setVisibility(View.GONE);
                titleView.setTextColor(Color.parseColor("#262D44"));
            }
        }


        ImageLoader.load(activity,item.getItemImg(),
                R.mipmap.default_bg,R.mipmap.default_bg,iv_img);

        //添加集合监听
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read again at click time so it reflects the row's current place.
                // Any other host type ignores the tap.
                if(activity instanceof VarietyVideoActivity){
                    ((VarietyVideoActivity)activity).upDataSet(helper.getAdapterPosition());
                    ((VarietyVideoActivity)activity).stopAnim();
                }else if(activity instanceof PlayerActivity){
                    ((PlayerActivity)activity).upDataSet(helper.getAdapterPosition());
                    ((PlayerActivity)activity).stopAnim();
                }
            }
        });
    }


}
