/*
 * Shows the detail tab beside the VR player: a ListView whose header holds the title, description,
 * a horizontal episode strip, watch/collect/share counters and a native ad slot, and whose rows
 * are recommended assets. onActivityCreated requests the asset JSON named by the "asset" argument.
 * Every reply comes back through requestSuccess, keyed by the tag given to doRequest or the UDS
 * calls, and the "mAsset" reply starts the recommendation, episode VOD and collection-count
 * requests. Collection state lives in isCollected and videoBean and is kept in step with icons on
 * the PlayerActivity and its bottomInputHelper, while clicks go to listeners set by the host and
 * are logged through ClickStatistics.
 */
package com.soltalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.statistics.common.item.ClickStatistics;
import com.soltalix.App;
import com.soltalix.activity.NodataActivity;
import com.soltalix.activity.vr.PlayerActivity;
import com.soltalix.adapter.VarietyVideoAdapter;
import com.soltalix.adapter.VideoAdapter;
import com.soltalix.admob.AdMob;
import com.soltalix.bean.AssetsBean;
import com.soltalix.bean.AssetsRecommend;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.CollectionListBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.MessageBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.comp.helper.OnAssetItemVodRequestListener;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.VideoCacheUtil;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import lanmerel.tv.json.JSON;

/**
 * Handles taps on recommendation rows and the watch/share count callbacks; the header widgets
 * register this fragment as their click listener, so their taps arrive in onClick.
 */
public class TabPlayerFragment extends BaseFragment implements AdapterView.OnItemClickListener, WatchShareNumHelper.OnQueryWatchShareNumListener {

    /**
     * Static join point describing execution of onClick(View); it is built once by initJoinPoints
     * from the static initializer and combined with each click's target and view in onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Layout key from the "assetType" argument; it selects the ad unit from App.config and is
     * stored as layout2 on new collection records.
     */
    private String mAssetType;
    public LinearLayout moreView1;
    private RelativeLayout titleLayout;
    private LinearLayout moreView2;
    //加载影片介绍
    private ListView listView;

    //加载影片集
    private ItemBean itemBean;
    public RecyclerView recyclerView;
    public VarietyVideoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Mirrors the collect icon; onClick flips it at once, before any server reply, and the
     * "collection/account" reply may set it again later.
     */
    public boolean isCollected = false;   //是否已经收藏

    private TextView watchPeopleNumTxt;//观看人数
    private TextView collectNumTxt;//收藏人数
    private TextView shareNumTxt;//分享人数
    public ImageView collectImg;
    private LinearLayout collectContainer;
    private LinearLayout shareContainer;
    private LinearLayout commentContainer;


    private PlayerActivity playerActivity;

    //推荐
    private VideoAdapter videoAdapter;
    /**
     * URL of the asset JSON being shown; it starts from the "asset" argument and is replaced when
     * a VR recommendation opens in place, so later collection records and progress saves use the
     * new asset.
     */
    private String mAssetJsonUrl = "";
    /**
     * Recommended assets shown as ListView rows; this same object is handed to VideoAdapter in
     * initAdapter, so replies clear and refill it in place rather than reassigning it.
     */
    public List<AssetsBean> list = new ArrayList<>();
    /**
     * Episodes shown in the horizontal strip; it is passed to each VarietyVideoAdapter and is
     * cleared and refilled on every "mAsset" reply.
     */
    private List<ItemListBean> itemList = new ArrayList<>();
    /**
     * Index of the current episode in both itemBean.getList() and itemList; it is restored from
     * cache and reset to 0 when out of range.
     */
    private int mIndex = 0;//当前播放的位置
    /**
     * Row index into list, already shifted past the ListView header.
     */
    private int mPosition = 0;

    /**
     * Most handlers dereference playerActivity, which this constructor sets directly.
     */
    public TabPlayerFragment(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    /**
     * Leaves playerActivity null until onCreate takes it from the host activity; requestSuccess,
     * onClick and onItemClick all dereference it.
     */
    public TabPlayerFragment() {

    }

    private TextView movieName;
    private TextView movieDescription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves playerActivity null, so it is taken from the host
        // here when that host is a PlayerActivity.
        if (playerActivity == null && getActivity() instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) getActivity();
        }
        // With no arguments mAssetJsonUrl keeps its empty default, which still passes the null
        // check in onActivityCreated; a missing "asset" key yields null and skips the request
        // instead.
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mAssetType = bundle.getString("assetType");
        mAssetJsonUrl = bundle.getString("asset");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root holds only the ListView; every detail widget lives in a separately inflated
        // header view that is added to it further down.
        View rootView = inflater.inflate(R.layout.layout_tab_variety_video_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);

        View view = View.inflate(getContext(), R.layout.head_layout_3, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        movieName = (TextView) view.findViewById(R.id.movieName);
        movieDescription = (TextView) view.findViewById(R.id.movieDescription);
        titleLayout = (RelativeLayout) view.findViewById(R.id.titleLayout);
        moreView1 = (LinearLayout) view.findViewById(R.id.moreView1);
        moreView1.setOnClickListener(this);
        moreView2 = (LinearLayout) view.findViewById(R.id.moreView2);
        moreView2.setOnClickListener(this);
        view.findViewById(R.id.collect_share_container).setVisibility(View.VISIBLE);
        watchPeopleNumTxt = (TextView) view.findViewById(R.id.watch_people_num_txt);
        collectNumTxt = (TextView) view.findViewById(R.id.collect_num_txt);
        shareNumTxt = (TextView) view.findViewById(R.id.share_num_txt);
        collectImg = (ImageView) view.findViewById(R.id.collect_img);
        collectContainer = view.findViewById(R.id.collect_container);
        shareContainer = view.findViewById(R.id.share_container);
        commentContainer = view.findViewById(R.id.comment_container);
        commentContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);

        ad = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);

        // Horizontal layout for the episode strip, kept in a field so the "mAsset" reply can
        // scroll it to the current episode.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // As a header the detail block sits at ListView position 0, which is why onItemClick
        // subtracts one; it is added here, before initAdapter sets the adapter in
        // onActivityCreated.
        listView.addHeaderView(view);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is set before the first request so the "mAssetRecommend" reply has an
        // adapter to notify.
        initAdapter();
        //加载影片介绍
        if (mAssetJsonUrl != null) {
            // The "mAsset" tag routes the reply to the matching branch of requestSuccess.
            doRequest(mAssetJsonUrl, "mAsset");
        }

        //加载广告
        ReactTaskChain.from(0).add(new Task() {
            @Override
            public void execute(int code, Task.Chain chain, Task.Chain.Callback callback) {
                if (App.config != null) {
                    chain.proceed(callback);
                } else {
                    HttpRequest.proxy().url(RequestManager.getUrl("mConfig")).callback(new HttpRequest.HttpCallback<String>() {
                        @Override
                        public void onSuccess(String data, ResponseExtra extra) {
                            super.onSuccess(data, extra);
                            App.config = JSON.fromJson(data, MessageBean.class);
                            if (App.config != null)
                                chain.proceed(callback);
                        }

                        @Override
                        public void onFail(int errorNo, String errorMsg) {
                            super.onFail(errorNo, errorMsg);
                        }
                    });
                }
            }
        }).proceed(new Task.Chain.SubCallback() {
            @Override
            public void onFinish(int flag, String error) {
                super.onFinish(flag, error);
                // App.config is set by now because the task proceeds only once it is non-null; the
                // ad unit id is looked up by layout key, and an empty id means this layout shows
                // no ad.
                String id = App.config.getAdByLayout(mAssetType);

                if (TextUtils.isEmpty(id)) {
                    return;
                }
                AdMob.loadAd(getActivity(), id, new AdMob.OnAdLoadListener() {
                    @Override
                    public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad can arrive after the activity has finished or been destroyed; it
                        // is then destroyed straight away instead of being attached.
                        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                            FrameLayout vg = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ad_unified_img_body, null);
                            View bg = vg.findViewById(R.id.view_bg);
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) vg.findViewById(R.id.native_ad_view);
                            AdMob.populateUnifiedNativeAdViewForImgAndBody(unifiedNativeAd, adView);


                            unifiedNativeAd.getMediaContent().getAspectRatio();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
                            if (params == null) {
                                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            }

                            // The fixed dp_95 height replaces whatever height the ad view's own
                            // params carried.
                            params.height = ad.getResources().getDimensionPixelSize(R.dimen.dp_95);
                            bg.setVisibility(View.VISIBLE);
                            // Clears the previous ad view and destroys the previous native ad
                            // before keeping the new one, so at most one native ad is held and
                            // onDestroy can release it.
                            ad.removeAllViews();
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;
                            ad.addView(vg, params);
                        } else {
                            unifiedNativeAd.destroy();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the ad still attached; earlier ones were already destroyed in onAdLoaded when
        // they were replaced.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    private void initAdapter() {
        videoAdapter = new VideoAdapter(playerActivity, list);//推荐
        listView.setAdapter(videoAdapter);
    }

    /**
     * Sends an empty-parameter POST for targetUrl; tag is the key that requestSuccess switches on
     * for the reply.
     */
    public void doRequest(String targetUrl, String tag) {
        RequestManager.postEPGDS(new StringReqEntity(targetUrl, new HashMap<>()), this, "", tag);
    }

    @Override
    public void requestSuccess(String type, JSONObject req) {

        // Replies without a "data" object are dropped, except type "busi/auth", which then matches
        // no case below.
        JSONObject data = req.optJSONObject("data");
        if (data == null) {
            if (!TextUtils.equals("busi/auth", type)) {
                return;
            }
        }

        // Every reply that arrives while the player is paused is ignored, collection counts
        // included.
        if (playerActivity.bPause) {
            return;
        }

        switch (type) {
            case "mAsset": {
                // Stored before the checks below so that addCollection, cancelCollection and
                // isSave see the new asset.
                VideoBean videoBean = new Gson().fromJson(data.toString(), VideoBean.class);
                this.videoBean = videoBean;

                if (videoBean == null || videoBean.getDetail() == null) {
                    //提示重试
                    ToastUtils.showShort(getResources().getString(R.string.play_error_tip1));
                    return;
                }

                if (videoBean.getDetail() == null) {
                    startActivity(new Intent(getContext(), NodataActivity.class));
                    playerActivity.finish();
                    return;
                }

                moreView1.setVisibility(View.VISIBLE);
                movieName.setText(videoBean.getDetail().getAssetName());
                movieDescription.setText(videoBean.getDetail().getDescription());

                //动态调整影片集的展示框
                String assetType = videoBean.getDetail().getAssetType();
                Log.e("TAG", "TabPlayer assetType is--->>>" + assetType);

                // "Column" and "Series" get an episode strip with different item layouts; any
                // other type hides the strip and its title, and adapter keeps whatever it held
                // before.
                if (TextUtils.equals(assetType, "Column")) {

                    adapter = new VarietyVideoAdapter(playerActivity, R.layout.item_head_layout_4, itemList);
                    titleLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                } else if (TextUtils.equals(assetType, "Series")) {

                    adapter = new VarietyVideoAdapter(playerActivity, R.layout.item_head_layout_3, itemList);
                    titleLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(adapter);
                } else {
                    titleLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                // isSave returns true only for a local collection while logged out; when logged in
                // it returns false here and the "collection/account" reply sets the icon later.
                if (isSave()) {
                    collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    isCollected = true;
                } else {
                    collectImg.setImageResource(R.mipmap.ic_collect);
                    isCollected = false;
                }

                if (onAssetRequestListener != null)
                    onAssetRequestListener.onAssetRequestSuccess(videoBean);

                //查询观看与分享数量
                WatchShareNumHelper.QueryWatchShareNum(0, videoBean.getDetail().getAssetId(), this);
                //加载推荐
                if (videoBean.getRecommend() != null) {
                    doRequest(videoBean.getRecommend().getJsonUrl(), "mAssetRecommend");
                }

                itemList.clear();
                // Cached episode rows for this asset id; VideoCacheUtil.saveVideoCache combines
                // them with the reply into itemBean, whose mIndex holds the episode to resume.
                List<ItemBean> list = LitePal.where("assetId=?", videoBean.getDetail().getAssetId()).find(ItemBean.class);
                itemBean = VideoCacheUtil.saveVideoCache(mAssetJsonUrl, videoBean, list, "Page_Detail_Variety");

                if (itemBean.getList() != null && itemBean.getList().size() > 0) {
                    //设置集数
                    for (int i = 0; i < itemBean.getList().size(); i++) {
                        itemBean.getList().get(i).setSort(i + 1);
                    }

                    // With cached rows the saved index is used but clamped: a saved mIndex of 5
                    // with five episodes fails 5 < 5 and falls back to 0; without cache playback
                    // starts at the first episode. Either way that episode's VOD JSON is requested
                    // under "mAssetItemVods".
                    if (list != null && list.size() > 0) {
                        mIndex = itemBean.getmIndex();
                        if (itemBean.getList().size() <= mIndex) {
                            mIndex = 0;
                        }
                        doRequest(itemBean.getList().get(mIndex).getJsonUrl(), "mAssetItemVods");
                        itemList.addAll(itemBean.getList());

                        if (adapter != null) {
                            adapter.setIndex(mIndex);
                        }
                    } else {
                        mIndex = 0;
                        doRequest(itemBean.getList().get(0).getJsonUrl(), "mAssetItemVods");
                        itemList.addAll(itemBean.getList());

                        if (adapter != null) {
                            adapter.setIndex(mIndex);
                        }
                    }

                    if (linearLayoutManager != null) {
                        // The offset centres the current item: half of the screen width minus the
                        // dp_112 item width, so 1080 px and 336 px give (1080 - 336) / 2 = 372 px.
                        linearLayoutManager.scrollToPositionWithOffset(mIndex, (int) ((sceenWidth - getResources().getDimensionPixelSize(R.dimen.dp_112)) / 2.0F));
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs even when the asset has no episodes, and then passes index 0, an empty
                // itemList and itemBean.
                if (onEpisodePopAdapterNotifyListener != null) {
                    onEpisodePopAdapterNotifyListener.onEpisodePopAdapterNotify(mIndex, itemList, itemBean);
                }
            }
            break;
            case "mAssetItemVods":
                // showFee comes from the episode at mIndex, the same one whose VOD JSON the
                // "mAsset" branch requested.
                if (onAssetItemVodRequestListener != null) {
                    String showFee = itemBean.getList().get(mIndex).getFee();
                    onAssetItemVodRequestListener.onAssetItemVodRequestSuccess(data, showFee);
                }
                break;
            case "mAssetRecommend": {
                // Replaces the recommendations; a reply with no assets leaves the list empty and
                // the rows vanish on notify.
                AssetsRecommend assetsRecommend = new Gson().fromJson(data.toString(), AssetsRecommend.class);
                list.clear();
                if (assetsRecommend != null && assetsRecommend.getAssets() != null) {
                    list.addAll(assetsRecommend.getAssets());
                }
                videoAdapter.notifyDataSetChanged();
            }
            break;
            // Reply to isNetSave for a logged-in user: getResultNum() decides the state, and the
            // icon here, both icons on playerActivity and the bottom input bar are set together
            // with the formatted collector count.
            case "collection/account": {
                CollectionListBean collectionListBean = new Gson().fromJson(data.toString(), CollectionListBean.class);
                if (collectionListBean != null) {
                    if (collectionListBean.getResultNum()) {
                        //已收藏
                        collectImg.setImageResource(R.mipmap.ic_collect_activated);
                        playerActivity.collectImg.setImageResource(R.mipmap.ic_collect_activated);
                        playerActivity.collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                        isCollected = true;
                    } else {
                        //未收藏
                        collectImg.setImageResource(R.mipmap.ic_collect);
                        playerActivity.collectImg.setImageResource(R.mipmap.ic_collect);
                        playerActivity.collectImg2.setImageResource(R.mipmap.ic_collect);
                        isCollected = false;
                    }

                    collectNumTxt.setText(CommentUtils.formatTotalCount(collectionListBean.getCollectUsers()));
                    if (playerActivity.bottomInputHelper != null) {
                        playerActivity.bottomInputHelper.setCollectData(isCollected, CommentUtils.formatTotalCount(collectionListBean.getCollectUsers()));
                    }
                }
            }
            break;
            // Reply to isSave's count query when a local collection exists; the shown count is the
            // server figure plus one, so "41" shows as "42" before formatting, and an empty figure
            // counts as 0 and shows 1.
            case "collection/account1": {//已收藏
                String collectUsers = new Gson().fromJson(data.toString(), CollectionListBean.class).getCollectUsers();
                if (TextUtils.isEmpty(collectUsers)) {
                    collectUsers = "0";
                }
                collectNumTxt.setText(CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(collectUsers) + 1)));
                if (playerActivity.bottomInputHelper != null) {
                    playerActivity.bottomInputHelper.setCollectData(true, CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(collectUsers) + 1)));
                }
            }
            break;
            // Reply when no local collection exists; the server figure is shown unchanged.
            case "collection/account2": {//未收藏
                CollectionListBean collectionListBean = new Gson().fromJson(data.toString(), CollectionListBean.class);
                collectNumTxt.setText(CommentUtils.formatTotalCount(collectionListBean.getCollectUsers()));
                if (playerActivity.bottomInputHelper != null) {
                    playerActivity.bottomInputHelper.setCollectData(false, CommentUtils.formatTotalCount(collectionListBean.getCollectUsers()));
                }
            }
            break;
        }
    }

    //监听

    @Override
    public void onClick(View v) {
        // Join point for this call; it is reported in finally so that every click is logged even
        // if a branch throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            switch (v.getId()) {

                case R.id.moreView1:
                    // Disabled before the intro listener runs, so further taps on it are ignored
                    // while it stays disabled.
                    moreView1.setEnabled(false);
                    if (onIntroViewClickListener != null) {
                        onIntroViewClickListener.onIntroViewClick();
                    }
                    break;

                case R.id.moreView2:
                    if (onEpisodeWatchViewClickListener != null)
                        onEpisodeWatchViewClickListener.onEpisodeWatchViewClick();
                    break;

                case R.id.collect_container:
                    // Toggles collection; the icons and isCollected change at once, without
                    // waiting for the request started by cancelCollection or addCollection.
                    if (isCollected) {
                        //取消收藏
                        cancelCollection();
                        collectImg.setImageResource(R.mipmap.ic_collect);
                        playerActivity.collectImg2.setImageResource(R.mipmap.ic_collect);
                        isCollected = false;
                    } else {
                        //添加收藏
                        addCollection();
                        collectImg.setImageResource(R.mipmap.ic_collect_activated);
                        playerActivity.collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                        isCollected = true;
                    }
                    break;
                case R.id.comment_container:
                    if (onCommentContainerViewClickListener != null) {
                        onCommentContainerViewClickListener.onCommentContainerViewClick();
                    }
                    break;
                case R.id.share_container:
                    // Sharing only shows a tip message.
                    ToastUtils.showShort(playerActivity.getResources().getString(R.string.share_chare_asset_tip));
                    break;
            }
        } finally {
            ClickStatistics.aspectOf().click(joinPoint);
        }
    }


    //用于缓存收藏对象
    private VideoBean videoBean;

    //添加收藏
    public void addCollection() {
        // Needs a parsed asset with detail; it builds the record from it with empty keywords and
        // category, collect type "0" and the current time in milliseconds as a string.
        if (videoBean == null || videoBean.getDetail() == null) {
            return;
        }
        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setAssetFrom(videoBean.getDetail().getAssetFrom());
        collectionBean.setAssetKeywords("");
        collectionBean.setAssetType(videoBean.getDetail().getAssetType());
        collectionBean.setCategoryId("");
        collectionBean.setCategoryName("");
        collectionBean.setCollectId(videoBean.getDetail().getAssetId());
        collectionBean.setCollectImg(TextUtils.isEmpty(videoBean.getDetail().getAssetImg()) ? "" : videoBean.getDetail().getAssetImg());
        collectionBean.setCollectName(videoBean.getDetail().getAssetName());
        collectionBean.setCollectType("0");//收藏
        collectionBean.setCoverImg(videoBean.getDetail().getBgImg());
        collectionBean.setLayout2(mAssetType);
        collectionBean.setLayoutUrl(mAssetJsonUrl);
        collectionBean.setCollectTime(System.currentTimeMillis() + "");

        // Without a user token the record is kept locally, and the first existing row with the
        // same collectId is deleted before saving; with a token every field is posted to
        // "collection/collect" with userId and the site ids, a reply that has no case in
        // requestSuccess.
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {

            List<CollectionBean> list = LitePal.where("collectId=?", collectionBean.getCollectId()).find(CollectionBean.class);
            if (list != null && list.size() > 0) {
                list.get(0).delete();
            }
            collectionBean.save();

        } else {//对网络收藏进行操作

            Map<String, String> map = new HashMap<>();
            map.put("collectType", collectionBean.getCollectType());  //收藏类型 0媒资，1频道，2直播
            map.put("collectId", collectionBean.getCollectId());  //媒资/频道/直播ID
            map.put("collectName", collectionBean.getCollectName());  //媒资/频道/直播名称
            map.put("collectImg", collectionBean.getCollectImg());  //民资/频道/直播截图
            map.put("coverImg", collectionBean.getCoverImg());  //影片封面图
            map.put("layout2", collectionBean.getLayout2());  //模板2
            map.put("layoutUrl", collectionBean.getLayoutUrl());  //模板2链接
            map.put("tagText", collectionBean.getTagText());  //左上角角标文字
            map.put("tagTextColor", collectionBean.getTagTextColor());  //左上角角标文字颜色值
            map.put("tagBackgroundColor", collectionBean.getTagBackgroundColor());  //左上角角标颜色值
            map.put("tagImage", collectionBean.getTagImage());  //左上角角标图片
            map.put("assetType", collectionBean.getAssetType());  //媒资类型
            map.put("itemNum", collectionBean.getItemNum());  //集数
            map.put("score", collectionBean.getScore());  //评分
            map.put("assetFrom", collectionBean.getAssetFrom());  //媒资来源
            map.put("assetKeywords", collectionBean.getAssetKeywords());  //媒资关键字
            map.put("categoryId", collectionBean.getCategoryId());  //栏目id
            map.put("categoryName", collectionBean.getCategoryName());  //栏目名称
            map.put("collectTime", collectionBean.getCollectTime());  //记录收藏时间
            map.put("userId", PreferencesUtil.getString("userId"));

            map.put("actualSiteId", Constant.actualSiteId);
            map.put("siteId", Constant.platformCode);

            RequestManager.postUDS(new StringReqEntity("collection/collect", map), this);
        }
        // The counter is raised locally, so "12" becomes "13"; text containing "K+" is already a
        // formatted total and is passed to the bottom bar unchanged.
        String collectNum = collectNumTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(collectNum) && !collectNum.contains("K+")) {
            collectNumTxt.setText(String.valueOf(Integer.parseInt(collectNum) + 1));
            if (playerActivity.bottomInputHelper != null) {
                playerActivity.bottomInputHelper.setCollectData(true, CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(collectNum) + 1)));
            }
        } else {
            if (playerActivity.bottomInputHelper != null) {
                playerActivity.bottomInputHelper.setCollectData(true, collectNum);
            }
        }
    }

    //取消收藏
    public void cancelCollection() {
        // Mirrors addCollection: when logged out it deletes the first local row for this asset id;
        // when logged in it sends userId and collectId as query text to "collection/del" under a
        // tag that requestSuccess has no case for.
        if (videoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            List<CollectionBean> list = LitePal.where("collectId=?", videoBean.getDetail().getAssetId()).find(CollectionBean.class);
            if (list != null && list.size() > 0) {
                list.get(0).delete();
            }
        } else {//对网络收藏进行操作

            String params = "";
            params += "&userId=" + PreferencesUtil.getString("userId");
            params += "&collectId=" + videoBean.getDetail().getAssetId();

            RequestManager.getUDSNOLANG(new StringReqEntity("collection/del", new HashMap<>()), this, params, "collection/del");

        }

        // Lowers a plain counter, so "13" becomes "12"; "K+" text is left as it is.
        String collectNum = collectNumTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(collectNum) && !collectNum.contains("K+")) {
            collectNumTxt.setText(String.valueOf(Integer.parseInt(collectNum) - 1));
            if (playerActivity.bottomInputHelper != null) {
                playerActivity.bottomInputHelper.setCollectData(false, CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(collectNum) - 1)));
            }

        } else {
            if (playerActivity.bottomInputHelper != null) {
                playerActivity.bottomInputHelper.setCollectData(false, collectNum);
            }
        }
    }

    //判断收藏
    public boolean isSave() {
        // When logged out the local database decides the result, and a count query with userId=0
        // is sent under "collection/account1" or "collection/account2" so that requestSuccess
        // knows whether to add one; a LitePal error counts as not collected.
        if (videoBean == null) {
            return false;
        }
        //未登录 或 登录失败则进行本地操作
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            //先查询是否收藏
            String params = "";
            params += "&userId=0";
            params += "&collectTypes=0";
            params += "&collectId=" + videoBean.getDetail().getAssetId();
            try {
                List<CollectionBean> list = LitePal.where("collectId=?", videoBean.getDetail().getAssetId()).find(CollectionBean.class);
                if (list != null && list.size() > 0) {//已经被收藏
                    RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params, "collection/account1");
                    return true;
                }
                RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params, "collection/account2");
                return false;
            } catch (LitePalSupportException e) {
                RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params, "collection/account2");
                return false;
            }
        } else {

            // When logged in the answer arrives later under "collection/account", so false is
            // returned for now.
            isNetSave();

            return false;
        }
    }

    /**
     * Asks the server whether this user has collected the asset with collectTypes=0; the reply
     * sets isCollected and all three icons in requestSuccess.
     */
    private void isNetSave() {
        if (videoBean != null) {
            String params = "";
            params += "&userId=" + PreferencesUtil.getString("userId") + "";
            params += "&collectTypes=0";
            params += "&collectId=" + videoBean.getDetail().getAssetId();

            RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params, "collection/account");
        }
    }


    //--------------------广告
    public FrameLayout ad;
    /**
     * Native ad now attached to ad; it is swapped in onAdLoaded and destroyed in onDestroy.
     */
    private UnifiedNativeAd nativeAd;


    // ---------------------影片详情请求监听
    private OnAssetRequestListener onAssetRequestListener;

    /**
     * Called on each asset reply that has a detail, after the strip and collection state are set
     * up but before the episodes are loaded.
     */
    public interface OnAssetRequestListener {
        void onAssetRequestSuccess(VideoBean videoBean);
    }

    public void setOnAssetRequestListener(OnAssetRequestListener onAssetRequestListener) {
        this.onAssetRequestListener = onAssetRequestListener;
    }

    /**
     * Receives each episode VOD reply together with the fee of the current episode.
     */
    private OnAssetItemVodRequestListener onAssetItemVodRequestListener;

    public void setOnAssetItemVodRequestListener(OnAssetItemVodRequestListener onAssetItemVodRequestListener) {
        this.onAssetItemVodRequestListener = onAssetItemVodRequestListener;
    }


    private OnEpisodePopAdapterNotifyListener onEpisodePopAdapterNotifyListener;

    /**
     * Called at the end of every "mAsset" reply that passed the detail check, with the current
     * episode index and list.
     */
    public interface OnEpisodePopAdapterNotifyListener {
        void onEpisodePopAdapterNotify(int index, List<ItemListBean> itemList, ItemBean itemBean);
    }

    public void setOnEpisodePopAdapterNotifyListener(OnEpisodePopAdapterNotifyListener onEpisodePopAdapterNotifyListener) {
        this.onEpisodePopAdapterNotifyListener = onEpisodePopAdapterNotifyListener;
    }

    public interface OnIntroViewClickListener {
        void onIntroViewClick();
    }

    private OnIntroViewClickListener onIntroViewClickListener;

    public void setOnIntroViewClickListener(OnIntroViewClickListener onIntroViewClickListener) {
        this.onIntroViewClickListener = onIntroViewClickListener;
    }


    public interface OnEpisodeWatchViewClickListener {
        void onEpisodeWatchViewClick();
    }

    private OnEpisodeWatchViewClickListener onEpisodeWatchViewClickListener;

    public void setOnEpisodeWatchViewClickListener(OnEpisodeWatchViewClickListener onEpisodeWatchViewClickListener) {
        this.onEpisodeWatchViewClickListener = onEpisodeWatchViewClickListener;
    }


    private OnRecommendItemClickListener onRecommendItemClickListener;

    /**
     * Called after a recommendation row is handled, with the position already shifted past the
     * header.
     */
    public interface OnRecommendItemClickListener {
        void onRecommendItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public void setOnRecommendItemClickListener(OnRecommendItemClickListener onRecommendItemClickListener) {
        this.onRecommendItemClickListener = onRecommendItemClickListener;
    }


    private TabVarietyVideoFragment.OnCommentContainerViewClickListener onCommentContainerViewClickListener;

    public interface OnCommentContainerViewClickListener {
        void onCommentContainerViewClick();
    }

    public void setOnCommentContainerViewClickListener(TabVarietyVideoFragment.OnCommentContainerViewClickListener onCommentContainerViewClickListener) {
        this.onCommentContainerViewClickListener = onCommentContainerViewClickListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so row 3 maps to list index 2 while the header maps to -1 and
        // is ignored.
        mPosition = position - 1;
        if (mPosition >= 0) {
            //这里更新当前的播放进度
            VideoCacheUtil.upDataProgress(mAssetJsonUrl, mIndex, playerActivity.mMediaPlayer.getCurrentPosition(), playerActivity.mMediaPlayer.getDuration(), 0);

            // VR detail layouts reload this same fragment with the new asset; other layouts open
            // their own detail page and close the player.
            if (list.get(mPosition).getLayout().equals("NT_App_Page_VR_Detail")) {
                mAssetJsonUrl = list.get(mPosition).getJsonUrl();
                doRequest(list.get(mPosition).getJsonUrl(), "mAsset");
            } else {
                CommonUtils.clickToDetailPage(playerActivity, list.get(mPosition).getJsonUrl(), list.get(mPosition).getLayout(), "", "");
                playerActivity.finish();
            }

            if (onRecommendItemClickListener != null)
                onRecommendItemClickListener.onRecommendItemClick(parent, view, mPosition, id);
        }
    }


    // 监听获取查询数据

    @Override
    public void onQueryWatchNum(String num) {
        // Callback from WatchShareNumHelper for the query started in the "mAsset" branch.
        watchPeopleNumTxt.setText(num);
    }

    @Override
    public void onQueryShareNum(String num) {
        // The share count is also forwarded to the bottom input bar when the player has one.
        shareNumTxt.setText(num);
        if (playerActivity.bottomInputHelper != null) {
            playerActivity.bottomInputHelper.setShareNum(num);
        }
    }

    /**
     * Builds the static join point for onClick taking one View argument; it runs once, from the
     * static initializer.
     */
    private static /* synthetic */ void initJoinPoints() {
        Factory factory = new Factory("TabPlayerFragment.java", TabPlayerFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.soltalix.fragment.TabPlayerFragment", "android.view.View", "v", "", "void"), 424);
    }

    static {
        // Runs at class load, so onClickJoinPoint is set before any click can reach onClick.
        initJoinPoints();
    }
}
