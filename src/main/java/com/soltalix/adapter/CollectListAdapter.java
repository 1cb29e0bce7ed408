/*
 * Binds collection entries into draggable rows. Each row shows a cover, a name and a watch count
 * fetched asynchronously. In editor mode a tap flips the item's selection and asks
 * AllCollectActivity to refresh. Otherwise the tap opens a detail page chosen from the item's
 * layout2 and layoutUrl fields. The editor flag is read at bind time and again inside click
 * handlers, so changing it needs a rebind for the marks to match.
 */
package com.soltalix.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltalix.activity.AllCollectActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.bean.CollectionBean;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.util.CommonUtils;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

/**
 * 全部收藏列表适配器
 */

public class CollectListAdapter extends BaseItemDraggableAdapter<CollectionBean, BaseViewHolder> {


    private List<CollectionBean> itemBeans;

    private boolean mEditor;


    private AllCollectActivity activity;

    /**
     * The rows come from the data list given to the superclass.
     */
    public CollectListAdapter(AllCollectActivity activity, int layoutResId, List<CollectionBean> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    public void setEditor(boolean editor) {
        mEditor = editor;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionBean item) {
        ImageView ivSelect = helper.getView(R.id.ivSelect);
        ImageLoaderView ivImg = helper.getView(R.id.iv_img);
        TextView name = helper.getView(R.id.assetName);
        final TextView assetPlayNum = helper.getView(R.id.assetPlayNum);
        TextView description = helper.getView(R.id.assetDescription);
        // The same default image is used both as placeholder and as error image.
        ImageLoader.load(activity, item.getCoverImg(), R.mipmap.default_horizatal_bg,
                R.mipmap.default_horizatal_bg, ivImg, 0);
        name.setText(item.getCollectName());


        // A count query is issued on every bind, and only the watch count is written to the row.
        // The text is set only if the row is still bound to this item when the listener fires.
        assetPlayNum.setTag(item);
        WatchShareNumHelper.QueryWatchShareNum(0, item.getCollectId(), new WatchShareNumHelper.OnQueryWatchShareNumListener() {
            @Override
            public void onQueryWatchNum(String watchNum) {
                if (assetPlayNum.getTag() == item) {
                    assetPlayNum.setText(watchNum);
                }
            }

            @Override
            public void onQueryShareNum(String shareNum) {

            }
        });

        if (mEditor) {
            ivSelect.setVisibility(View.VISIBLE);
            // The selection is kept on the item itself through getbSel, not in a separate list.
            if (item.getbSel()) {
                ivSelect.setImageResource(R.mipmap.pic_56);
            } else {
                ivSelect.setImageResource(R.mipmap.pic_55);
            }
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        helper.getView(R.id.pView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mEditor is read when the tap happens, not when the row was bound. The activity's
                // upDate is left to redraw the mark.
                if (mEditor) {
                    item.setbSel(!item.getbSel());
                    activity.upDate();
                } else {

                    // detailUrl is used only in the branch where layout2 is non-empty.
                    String detailUrl = RequestManager.EPGDS_ROOT_URL
                            + "mAsset" + "&assetId=" + item.getCollectId();
                    String assetLayode2 = item.getLayout2();
                    String assetType = item.getAssetType();
                    Log.e("assetType", item.getAssetType());
                    // Routing order: if layout2 is empty, layoutUrl is checked. A layoutUrl
                    // containing "detail.action" goes to the collect detail page. The match is
                    // case-sensitive, so ".../seasonDetail.action" fails the first test and goes
                    // to the TV detail page. Any other layoutUrl opens VarietyVideoActivity with
                    // fixed TVB extras.
                    if (TextUtils.isEmpty(assetLayode2)) {
                        if (item.getLayoutUrl().contains("detail.action")) {

                            CommonUtils.clickToCollectDetailPage(activity, item);
                        } else {

                            if (item.getLayoutUrl().contains("seasonDetail.action")) {

                                CommonUtils.clickToCollectTvDetailPage(activity, item);
                            } else {

                                Intent intent = new Intent(activity, VarietyVideoActivity.class);
                                intent.putExtra("assetType", "Page_Detail_TVB");
                                intent.putExtra("post_id", item.getCollectId());
                                intent.putExtra("vedioType", "TVB");
                                activity.startActivity(intent);
                            }
                        }
                    } else {

                        // A non-empty layout2 sends the item's id and asset type with the built
                        // detail URL.
                        CommonUtils.clickToDetailPage(activity, detailUrl, assetLayode2,
                                item.getCollectId(), "", item.getAssetType());
                    }
                }
            }
        });
    }


}
