/*
 * Binds push message rows showing a title, an optional cover image, body text and a time, with the
 * text dimmed once a message has been clicked. Every bind rewrites each field, including blank
 * text and a hidden image, so recycled rows never show a previous message's values.
 * clearPushMsgData empties the list given to the constructor and refreshes the view.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.PushMsgBean;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

public class PushMsgAdapter extends BaseQuickAdapter<PushMsgBean, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list reference passed to super, kept so that clearPushMsgData can empty it.
     */
    private List<PushMsgBean> mData;

    public PushMsgAdapter(Context context, int resId, List<PushMsgBean> data) {
        super(resId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final PushMsgBean bean) {

        //判断是否消息已经被点击
        if (bean.isClickFlag()) {
            // The clicked color is the same RGB with a leading alpha byte, so read messages appear
            // as a translucent version of the unread color.
            changeTxtColor(holder.itemView, "#9C656D78");
        } else {
            changeTxtColor(holder.itemView, "#656D78");
        }

        //标题
        String title = bean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.setText(R.id.push_msg_title_txt, title);
        } else {
            holder.setText(R.id.push_msg_title_txt, "");
        }

        //封面
        String img = bean.getImg();
        if (!TextUtils.isEmpty(img)) {
            // setGone with true shows the image view and with false hides it, so the view only
            // takes space when there is a cover URL.
            holder.setGone(R.id.push_msg_img, true);
            ImageLoaderView msgImg = holder.getView(R.id.push_msg_img) ;
            ImageLoader.load(mContext, img, R.drawable.shp_5, R.drawable.shp_5, msgImg, mContext.getResources().getDimensionPixelSize(R.dimen.dp_5));
        } else {
            holder.setGone(R.id.push_msg_img, false);
        }

        //内容
        String text = bean.getText();
        if (!TextUtils.isEmpty(text)) {
            holder.setText(R.id.push_msg_content_txt, text);
        } else {
            holder.setText(R.id.push_msg_content_txt, "");
        }

        // 时间
        holder.setText(R.id.push_msg_time_txt, bean.getTimeStr());

    }

    /**
     * 清空adapter的数据集合
     */
    public void clearPushMsgData() {
        // A null or already empty list skips both the clear and the refresh.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    //设置选中后文字颜色以及免疫复用
    public void changeTxtColor(View convertView,String color){

        // The row layout must contain all six text views; if one is missing, findViewById returns
        // null and the setTextColor call throws.
        TextView pushMsgTitleTxt =  convertView.findViewById(R.id.push_msg_title_txt);
        TextView pushMsgContentTxt =  convertView.findViewById(R.id.push_msg_content_txt);
        TextView pushMsgTimeTxt =  convertView.findViewById(R.id.push_msg_time_txt);
        TextView pushMsgTag1Txt =  convertView.findViewById(R.id.push_msg_tag1_txt);
        TextView pushMsgTag2Txt =  convertView.findViewById(R.id.push_msg_tag2_txt);
        TextView pushMsgTag3Txt =  convertView.findViewById(R.id.push_msg_tag3_txt);
        // The tag views are recolored here even though convert never sets their text.
        pushMsgTitleTxt.setTextColor(Color.parseColor(color));
        pushMsgContentTxt.setTextColor(Color.parseColor(color));
        pushMsgTimeTxt.setTextColor(Color.parseColor(color));
        pushMsgTag1Txt.setTextColor(Color.parseColor(color));
        pushMsgTag2Txt.setTextColor(Color.parseColor(color));
        pushMsgTag3Txt.setTextColor(Color.parseColor(color));
    }
}
