/*
 * Binds like-message rows showing the user's avatar and name, the creation time, and a line naming
 * the liked object with the message content. The adapter also keeps its own copy of the initial
 * rows in mData beside the base adapter's list. notifyClearMsgAdapter empties both lists and
 * redraws.
 */
package com.soltalix.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.bean.MessageReceiveLikeBean;
import com.soltalix.util.DataUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.List;

public class MsgReceiveLikeAdapter extends BaseQuickAdapter<MessageReceiveLikeBean.DataBean.LikeMsgListBean, BaseViewHolder> {
    /**
     * Filled once in the constructor; rows added later through the base adapter do not reach this
     * copy.
     */
    private List<MessageReceiveLikeBean.DataBean.LikeMsgListBean> mData = new ArrayList<>();
    private Context mContext;

    public MsgReceiveLikeAdapter(Context context, int layoutResId, List<MessageReceiveLikeBean.DataBean.LikeMsgListBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        mData.clear();
        mData.addAll(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageReceiveLikeBean.DataBean.LikeMsgListBean item) {
        ImageLoaderView userImgImg = (ImageLoaderView) helper.getView(R.id.item_like_user_img);
        ImageLoader.load(mContext, item.getUserImage(), R.mipmap.pic_204, R.mipmap.pic_204,
                userImgImg, mContext.getResources().getDimensionPixelSize(R.dimen.dp_40), true, true, true, false);

        // An empty user name clears the text.
        if (!TextUtils.isEmpty(item.getUserName()))
            helper.setText(R.id.item_like_user_name_txt, item.getUserName());
        else helper.setText(R.id.item_like_user_name_txt, "");
        helper.setText(R.id.item_like_time_txt, DataUtils.getYMDHMDate(item.getCreateTime()));
        // Object "Song" with content "nice" gives "@《Song》：nice"; string concatenation turns a
        // null field into the text "null".
        helper.setText(R.id.item_like_content_txt, "@《" + item.getObjectName() + "》：" + item.getContent());
    }

    /**
     * 清空数据并刷新
     */
    public void notifyClearMsgAdapter() {
        mData.clear();
        // Both lists are emptied so neither keeps old rows, and notifyDataSetChanged then redraws
        // the list from getData.
        getData().clear();
        notifyDataSetChanged();
    }
}
