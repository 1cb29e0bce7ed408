/*
 * Feeds a plain BaseAdapter with one numbered square per item, showing the item's sort value. The
 * square at the position given by setPosition is selected and orange; the others are unselected
 * and grey with the live marker hidden. Tapping a square calls upDataSet on the host, which is
 * cast to VarietyVideoActivity. Each getView call inflates a fresh view.
 */
package com.soltalix.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.bean.ItemListBean;
import com.soltalix.util.DensityUtil;

import hk.renrofen.an.R;

import java.util.List;

//表头
public class VarietyLockGridAdapter  extends BaseAdapter {
    /**
     * Both fields hold the same Activity passed to the constructor.
     */
    private Activity context;
    private Activity activity;
    private List<ItemListBean> mDatas;
    /**
     * Highlighted square, 0 until setPosition is called. Setting it does not redraw; the caller
     * must refresh the adapter.
     */
    private int mPosition;

    public void setPosition(int position) {
        mPosition = position;
    }

    public VarietyLockGridAdapter(Activity context, List<ItemListBean> datas) {
        mDatas = datas;
        this.context = context;
        activity = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list, and one square is shown per entry.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the ItemListBean; getView reads the bean from
        // mDatas directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the root keeps no XML layout params. Sizing is forced on
        // the inner container below instead.
        final View customView = LayoutInflater.from(context).inflate(R.layout.item_head_layout_3, null);
        final ItemListBean itemListBean = mDatas.get(position);
        TextView channelNewsName = (TextView) customView.findViewById(R.id.numView);
        ImageView iv_living = (ImageView) customView.findViewById(R.id.living);//正在直播
        ImageView vip_img = (ImageView) customView.findViewById(R.id.vip_img);
        RelativeLayout con = customView.findViewById(R.id.container);
        // The cast requires the container's parent in item_head_layout_3 to be a FrameLayout; any
        // other parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) con.getLayoutParams();



        // The container becomes a 60dp square with a 20dp bottom margin, each converted to pixels
        // by DensityUtil.dip2px for the current screen.
        layoutParams.height = DensityUtil.dip2px(activity,60.0F) ;
        layoutParams.width = DensityUtil.dip2px(activity,60.0F);
        layoutParams.setMargins(0,0,0,DensityUtil.dip2px(activity,20.0F));
        con.setLayoutParams(layoutParams);


        // String.valueOf turns the sort value into text before it is set on the view.
        channelNewsName.setText(String.valueOf(itemListBean.getSort()));


        // setSelected lets any state-list resources on the number view react, and the colour is
        // also set explicitly.
        if(position == mPosition){
            //正在播放
            channelNewsName.setSelected(true);
            channelNewsName.setTextColor(Color.parseColor("#FF8038"));
            iv_living.setVisibility(View.GONE);
        }else{
            if(TextUtils.equals( "watch",itemListBean.getState())){
                //观看回看
                channelNewsName.setSelected(false);
                channelNewsName.setTextColor(Color.parseColor("#262D44"));
                iv_living.setVisibility(View.GONE);
            }else{//尚未
                channelNewsName.setSelected(false);
                channelNewsName.setTextColor(Color.parseColor("#262D44"));
                iv_living.setVisibility(View.GONE);
            }
        }


        con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VarietyVideoActivity)activity).upDataSet(position);
            }
        });

        return customView;
    }
}
