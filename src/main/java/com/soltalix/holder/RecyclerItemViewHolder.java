/*
 * Binds one list row that pairs a cover image and summary with an inline video player driven by a
 * shared MyVideoHelper. onBind requests the element's asset detail under tag "mAsset";
 * requestSuccess caches it through VideoCacheUtil and LitePal, numbers its items and requests the
 * first item's videos under "mAssetItemVods", which registers the player and its play button. When
 * playback completes, onAutoComplete requests the next element under "mNextAsset" and sets
 * autoPlay, so the following "mAssetItemVods" response starts that element at once. setVideoHelper
 * has to be called before any "mAssetItemVods" response arrives, because both branches use the
 * helper and its builder.
 */
package com.soltalix.holder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.bean.VodList;
import com.soltalix.comp.SampleCoverVideo;
import com.soltalix.http.RequestListener;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.VideoCacheUtil;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 适配于recyclerview的viewholder
 */

public class RecyclerItemViewHolder extends RecyclerItemBaseHolder implements RequestListener, VideoAllCallBack {

    protected Context context = null;

    SampleCoverVideo videoPlayer;
    RoundedImageView imageView;
    ImageView listItemBtn;
    FrameLayout listItemContainer;
    TextView summary;
    private MyVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;

    private MyVideoHelper smallVideoHelper;

    public static final String TAG = "RecyclerView2List";

    private boolean autoPlay = false;

    /**
     * playintPosition is the index of the element to play next after a completion; position is the
     * adapter position given to onBind.
     */
    private int playintPosition, position;

    /**
     * JSON URL of the element last bound, used to find its assetId when the "mAsset" response
     * arrives.
     */
    private String mAsset = "";

    private String mUrl = "";

    private VideoBean videoBean;

    private List<ItemListBean> itemList = new ArrayList<>();

    private ItemBean itemBean;

    private List<ElementBean> itemDataList;

    private View view;

    /**
     * The cover is created in code, 197 dp high and centre-cropped, and is later handed to the
     * video helper as the player's thumbnail.
     */
    public RecyclerItemViewHolder(Context context, View v, List<ElementBean> itemDataList) {
        super(v);
        view=v;
        this.context=context;
        this.itemDataList = itemDataList;
        imageView = new RoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 197));
        imageView.setLayoutParams(layoutParams);
        listItemContainer = (FrameLayout) v.findViewById(R.id.list_item_container);
        listItemBtn = (ImageView) v.findViewById(R.id.list_item_btn);

        summary = (TextView) v.findViewById(R.id.summary);
    }

    public void onBind(int pos, ElementBean videoBean) {

        summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so the holder must be built with an Activity
                // context.
                CommonUtils.clickToDetailPage((Activity) context, videoBean.getJsonUrl(), videoBean.getLayout(),"", videoBean.getPlayNum());
            }
        });

        mAsset = videoBean.getJsonUrl();
        position = pos;
        // The response is routed back to requestSuccess by the "mAsset" tag.
        doRequest(videoBean.getJsonUrl(),"mAsset");
        if (!TextUtils.isEmpty(videoBean.getContentImage())) {
            Glide.with(context).load(videoBean.getContentImage()).into(imageView);
        }

    }

    public void setVideoHelper(MyVideoHelper smallVideoHelper,
                               MyVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder) {
        this.smallVideoHelper = smallVideoHelper;
        this.gsySmallVideoHelperBuilder = gsySmallVideoHelperBuilder;
    }

    private void doRequest(String url,String tag) {
        StringReqEntity entity = new StringReqEntity(url, new HashMap<>());
        // Posts with an empty parameter map; this holder receives the callbacks and the tag
        // selects the branch in requestSuccess.
        RequestManager.postEPGDS(entity, this, "", tag);
    }

    @Override
    public void requestSuccess(String requestTag, JSONObject success) {
        JSONObject data = success.optJSONObject("data");
        // Responses without a data object are dropped, except those tagged "busi/auth".
        if (data == null &&
                !TextUtils.equals("busi/auth", requestTag))
            return;
        switch (requestTag) {
            case "mAsset":
            case "mNextAsset":
                // A "mNextAsset" response belongs to the element at playintPosition, so its URL is
                // taken from the list rather than from mAsset.
                String assetUrl = TextUtils.equals("mNextAsset", requestTag)
                        ? itemDataList.get(playintPosition).getJsonUrl() : mAsset;
                videoBean = new Gson().fromJson(data.toString(), VideoBean.class);
                if (videoBean != null && videoBean.getDetail() != null) {
                    // Only this row's own asset updates the summary text; a next-asset response
                    // must not overwrite it.
                    if (TextUtils.equals("mAsset", requestTag)) {
                        summary.setText(videoBean.getDetail().getDescription());
                    }
                    itemList.clear();

                    // The assetId query parameter of the requested asset URL selects the cached
                    // ItemBean rows in LitePal.
                    Uri uri = Uri.parse(assetUrl);
                    String assetId = "";
                    if (uri != null) {
                        assetId = uri.getQueryParameter("assetId");
                    }

                    Log.e(TAG, "requestSuccess::assetId--->>>" + assetId);

                    // Previously cached rows for this asset are passed to VideoCacheUtil together
                    // with the fresh VideoBean.
                    List<ItemBean> itemListTemp = LitePal.where("assetId=?", assetId).find(ItemBean.class);

                    itemBean = VideoCacheUtil.saveVideoCache(assetUrl, videoBean, itemListTemp, "Page_Detail_Variety");
                    if (itemBean.getList() != null && itemBean.getList().size() > 0) {
                        // Sort numbers start at 1, so a three-item list is numbered 1, 2 and 3.
                        for (int i = 0; i < itemBean.getList().size(); i++) {
                            itemBean.getList().get(i).setSort(i + 1);
                        }

                        // Only the first item's videos are requested, and its response is handled
                        // under "mAssetItemVods".
                        doRequest(itemBean.getList().get(0).getJsonUrl(),"mAssetItemVods");
                    }
                }
                break;

            case "mAssetItemVods":
                VodList vodList = new Gson().fromJson(data.toString(), VodList.class);
                // Set by onAutoComplete: moves playback to the next element, rebinds the rows,
                // plays its first video, scrolls to it and then clears the flag so later responses
                // only prepare the player.
                if (autoPlay) {
                    smallVideoHelper.setPlayPositionAndTag(playintPosition, TAG);

                    getRecyclerBaseAdapter().notifyDataSetChanged();
                    gsySmallVideoHelperBuilder
                            .setVideoTitle("title " + playintPosition)
                            .setUrl(vodList.getVodList().get(0).getPlayUrl());
                    listItemRecycler.smoothScrollToPosition(playintPosition);
                    smallVideoHelper.startPlay();
                    autoPlay = false;

                } else {
                    // Without autoplay the row registers its cover, container and button with the
                    // helper and keeps the first video URL for a later tap.
                    smallVideoHelper.addVideoPlayer(position, imageView, TAG, listItemContainer, listItemBtn);

                    mUrl = vodList.getVodList().get(0).getPlayUrl();

                    listItemBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            smallVideoHelper.setPlayPositionAndTag(position, TAG);

                            getRecyclerBaseAdapter().notifyDataSetChanged();
                            gsySmallVideoHelperBuilder
                                    .setVideoTitle("title " + position)
                                    .setUrl(mUrl);
                            smallVideoHelper.startPlay();
                        }
                    });
                    // Registering this holder as the player callback is what makes onAutoComplete
                    // fire when playback ends.
                    smallVideoHelper.getGsyVideoOptionBuilder().setVideoAllCallBack(this);
                }
                break;
        }
    }

    /**
     * Of the request callbacks, only requestSuccess acts; start, finish, error and XML replies do
     * nothing.
     */
    @Override
    public void requestXmlSuccess(String requestTag, String success) {

    }

    @Override
    public void requestStart(String requestTag) {
    }

    @Override
    public void requestFinish(String requestTag) {
    }

    @Override
    public void requestError(String failTag, int failId, String fail, String requestTag) {
    }

    /**
     * Among the player callbacks only onAutoComplete does any work; the rest are left empty.
     */
    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // The next index follows the helper's current play position, so finishing element 2 in a
        // four-element list requests element 3.
        playintPosition = smallVideoHelper.getPlayPosition() + 1;
        // no next item after the last one
        if (playintPosition >= itemDataList.size()) return;
        doRequest(itemDataList.get(playintPosition).getJsonUrl(),"mNextAsset");
        // The flag is read when the "mAssetItemVods" response for the next element arrives.
        autoPlay = true;

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    /**
     * Stays empty until the "mAssetItemVods" response for this row has been handled without
     * autoplay.
     */
    public String getUrl() {
        return mUrl;
    }
    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    /**
     * Returns the row view given to the constructor.
     */
    public View getItemView() {
        return view;
    }
}
