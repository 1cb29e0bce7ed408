package com.soltalix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import hk.renrofen.an.R;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.Tag;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.util.CommonUtils;

import java.util.List;

/**
 * Home-page card with an image, a title, up to three hashtags and a watch count. A click opens the
 * detail page.
 */
public class HomeBasketballAdapter extends BaseQuickAdapter<ElementBean, BaseViewHolder> {

    private Activity activity;

    public HomeBasketballAdapter(Activity activity, int layoutResId, List<ElementBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ElementBean item) {
        View root = helper.getView(R.id.root);
        ImageView mImgView = helper.getView(R.id.ivImg);
        TextView mTitleView = helper.getView(R.id.titleView);
        TextView mTag1 = helper.getView(R.id.tag1);
        TextView mTag2 = helper.getView(R.id.tag2);
        TextView mTag3 = helper.getView(R.id.tag3);
        TextView mPlayNum = helper.getView(R.id.playNum);

        List<Tag> tags = item.getTags();
        // At most three tags are shown, in list order, each as "#" plus its name. For example,
        // tags A, B, C, D give "#A", "#B", "#C" and drop D. Tag views past the list size
        // are hidden.
        mTag1.setVisibility(View.GONE);
        mTag2.setVisibility(View.GONE);
        mTag3.setVisibility(View.GONE);
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                if (i == 3) {
                    break;
                }

                if (i == 0) {
                    mTag1.setText(String.format("#%s", tags.get(i).getTagName()));
                    mTag1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mTag2.setText(String.format("#%s", tags.get(i).getTagName()));
                    mTag2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    mTag3.setText(String.format("#%s", tags.get(i).getTagName()));
                    mTag3.setVisibility(View.VISIBLE);
                }
            }
        }

        // With no image URL, the view is cleared.
        if (!TextUtils.isEmpty(item.getContentImage())) {
            Glide.with(activity).load(item.getContentImage()).into(mImgView);
        } else {
            Glide.with(activity).load((String) null).into(mImgView);
        }

        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            mTitleView.setText(item.getTitle());
        } else {
            mTitleView.setText("");
        }

        // The count arrives through a callback; the text changes when the query answers, if the
        // view is still bound to this item. Only the watch count is used; the share count is ignored.
        mPlayNum.setTag(R.id.playNum, item);
        WatchShareNumHelper.QueryWatchShareNum(0, item.getLinkObjId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
            @Override
            public void onQueryWatchNum(String watchNum) {
                if (mPlayNum.getTag(R.id.playNum) != item) {
                    return;
                }
                mPlayNum.setText(watchNum);
            }

            @Override
            public void onQueryShareNum(String shareNum) {
            }
        });


        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.clickToDetailPage(activity, item.getJsonUrl(), item.getLayout(), "", item.getPlayNum());
            }
        });
    }
}
