/*
 * Shows the header and recommendation list for one video asset on a VarietyVideoActivity, with
 * every network reply landing in requestSuccess and routed by its request tag. An asset reply
 * ("mAsset") fills the title, counters and like state and picks the starting episode. It then
 * chains requests for that episode's playback data, the recommendations and an ad page. A reply to
 * "api/posts/detail" builds the same header from a post and chains the "api/posts/feed/list"
 * request that becomes the episode row. The fields videoBean, itemBean, itemList and mIndex are
 * shared across replies, so later replies rely on earlier ones having set them, and results reach
 * the host through the single-listener interfaces declared at the end.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;
import com.soltalix.App;
import com.soltalix.activity.NodataActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.adapter.VarietyVideoAdapter;
import com.soltalix.adapter.VideoAdapter;
import com.soltalix.admob.AdMob;
import com.soltalix.bean.AssetsBean;
import com.soltalix.bean.AssetsRecommend;
import com.soltalix.bean.CollectionListBean;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.DetailBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.MessageBean;
import com.soltalix.bean.TvbDetailBean;
import com.soltalix.bean.TvbItemBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.bean.comment.AssetLikeCountBean;
import com.soltalix.bean.comment.AssetLikeStatusBean;
import com.soltalix.comp.helper.OnAddCollectListener;
import com.soltalix.comp.helper.OnAssetItemVodRequestListener;
import com.soltalix.comp.helper.OnDelCollectListener;
import com.soltalix.comp.helper.OnRequestCollectListListener;
import com.soltalix.comp.helper.OnRequestTVBAssetListener;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.VideoCacheUtil;
import com.lanmerel.tv.framework.executor.Task;
import com.lanmerel.tv.framework.executor.impl.ReactTaskChain;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import lanmerel.tv.json.JSON;

/**
 * Acts as the activity's callback for TVB post requests, collection-list results and add/delete
 * collection events, and receives every network reply through requestSuccess; it also handles
 * header clicks, recommendation row clicks and watch/share count queries.
 */
public class TabVarietyVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRequestTVBAssetListener, OnRequestCollectListListener, OnAddCollectListener, OnDelCollectListener, WatchShareNumHelper.OnQueryWatchShareNumListener {

    private static final String TAG = "TabVarietyVideoFragment";
    /**
     * Placeholder inside the list header that receives a loaded native ad; onAdLoaded clears it
     * before adding, so it holds at most the one ad view added there.
     */
    public FrameLayout ad;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer ad replaces it or
     * when the fragment is destroyed.
     */
    private UnifiedNativeAd nativeAd;
    public RecyclerView recyclerView;
    public VarietyVideoAdapter adapter;
    public LinearLayout moreView1;
    /**
     * Time in milliseconds of the last recommendation row click that was passed on; onItemClick
     * drops clicks less than 500 ms after it.
     */
    private long lastRecommendItemClickTime;
    /**
     * Recommended assets backing videoAdapter; each recommendation reply replaces its contents,
     * and the same list object is handed to the recommendation listener.
     */
    private List<AssetsBean> list = new ArrayList<>();
    /**
     * Episodes backing the horizontal episode row; cleared and refilled by the asset and feed-list
     * replies and passed by reference to the episode listeners.
     */
    private List<ItemListBean> itemList = new ArrayList<>();
    private ListView listView;
    /**
     * Parsed asset reply; while it is null the network listener re-sends the asset request, and
     * the ad-page reply and the like click read its detail.
     */
    private VideoBean videoBean;
    private VideoAdapter videoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private VarietyVideoActivity varietyVideoActivity;
    private TextView watchPeopleNumTxt;
    private TextView collectNumTxt;
    private TextView shareNumTxt;
    private TextView praiseNumTxt;
    private ImageView collectImg;
    private ImageView likeImg;
    private ImageView praiseImg;
    /**
     * Post detail from the last "api/posts/detail" reply; the feed-list reply compares each post
     * id with it to find the current episode.
     */
    private TvbDetailBean tvbDetailBean;
    private OnAssetRequestListener onAssetRequestListener;
    private String mVideoType;
    private String mAssetType;
    private OnTVBAssetRequestListener onTVBAssetRequestListener;
    private OnTVBEpisodeDataRequestListener onTVBEpisodeDataRequestListener;
    private OnRecommendAssetRequestListener onRecommendAssetRequestListener;
    private OnAssetItemVodRequestListener onAssetItemVodRequestListener;
    private OnEpisodePopAdapterNotifyListener onEpisodePopAdapterNotifyListener;
    /**
     * Index of the selected episode in itemBean's list; set by the asset reply or by doRequest
     * with an index, and read when the episode playback reply arrives to find that episode's fee.
     */
    private int mIndex = 0;
    private TextView movieName;
    private TextView movieDescription;
    private OnIntroViewClickListener onIntroViewClickListener;
    private OnEpisodeWatchViewClickListener onEpisodeWatchViewClickListener;
    /**
     * Episode container shared between replies: the asset reply takes it from VideoCacheUtil, the
     * post reply creates it, the feed-list reply fills its list and the playback reply reads it.
     */
    private ItemBean itemBean;
    private RelativeLayout titleLayout;
    private RelativeLayout selfAdContainer;
    private ImageLoaderView selfAdImg;
    private OnRecommendListItemClickListener onRecommendListItemClickListener;
    /**
     * Either an asset JSON URL, which doRequest sends to postEPGDS, or, after a post reply, the
     * post id, which sends doRequest down the TVB detail branch.
     */
    private String mAssetJsonUrl = "";
    private View collectShareContainer;
    private LinearLayout commentContainer;//评论
    private LinearLayout collectContainer;//收藏
    private LinearLayout shareContainer;//分享
    private LinearLayout likeContainer;//点赞
    private LinearLayout threeModuleContainer;//评论收藏分享3组件容器
    private RelativeLayout praiseContainer;//点赞
    /**
     * Post id sent in the TVB detail request whenever doRequest is given a URL that is empty or
     * lacks "http".
     */
    private String post_id;
    /**
     * Episode number asked for through the "playNum" argument, or -1 for none; it is reset to -1
     * once a matching episode is found, so only the first asset reply honours it.
     */
    private Integer playNumInt = -1;
    private String playNum;
    private OnCommentContainerViewClickListener onCommentContainerViewClickListener;

    /**
     * Hands the fragment to the activity as its listener for TVB asset requests, collection lists
     * and add/delete collection events, so those activity events update this header.
     */
    public TabVarietyVideoFragment(VarietyVideoActivity varietyVideoActivity) {
        this.varietyVideoActivity = varietyVideoActivity;
        this.varietyVideoActivity.setOnRequestTVBAssetListener(this);
        this.varietyVideoActivity.setOnRequestCollectListListener(this);
        this.varietyVideoActivity.setOnAddCollectListener(this);
        this.varietyVideoActivity.setOnDelCollectListener(this);
    }

    /**
     * Leaves varietyVideoActivity null until onCreate takes it from the host activity; nothing is
     * registered with it. initAdapter and requestSuccess dereference it.
     */
    public TabVarietyVideoFragment() {
    }

    /**
     * Falls back to the host activity when the no-argument constructor was used, then reads the
     * asset type, asset URL, post id and play number from the arguments; without arguments these
     * keep their initial values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (varietyVideoActivity == null && getActivity() instanceof VarietyVideoActivity) {
            varietyVideoActivity = (VarietyVideoActivity) getActivity();
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        mVideoType = arguments.getString("mVideoType");
        mAssetType = arguments.getString("assetType");
        mAssetJsonUrl = arguments.getString("asset");
        post_id = arguments.getString("post_id");
        playNum = arguments.getString("playNum");
        // A non-empty playNum must be a decimal integer; for example "12" gives playNumInt 12,
        // while an empty or missing value leaves it at -1.
        if (!TextUtils.isEmpty(playNum)) {
            playNumInt = Integer.valueOf(playNum);
        }
    }

    /**
     * Inflates the tab with its list and a separate header layout holding the title, description,
     * counters, like/collect/share controls, episode row and ad slots; the header is added to the
     * list so it scrolls above the recommended assets.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_variety_video_fragment, container, false);
        listView = view.findViewById(R.id.listView);

        View inflate = View.inflate(getContext(), R.layout.head_layout_3, null);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        movieName = inflate.findViewById(R.id.movieName);
        movieDescription = inflate.findViewById(R.id.movieDescription);
        collectShareContainer = inflate.findViewById(R.id.collect_share_container);
        watchPeopleNumTxt = inflate.findViewById(R.id.watch_people_num_txt);
        collectNumTxt = inflate.findViewById(R.id.collect_num_txt);
        shareNumTxt = inflate.findViewById(R.id.share_num_txt);
        collectImg = inflate.findViewById(R.id.collect_img);
        commentContainer = inflate.findViewById(R.id.comment_container);
        collectContainer = inflate.findViewById(R.id.collect_container);
        shareContainer = inflate.findViewById(R.id.share_container);
        likeContainer = inflate.findViewById(R.id.like_container);
        likeImg = inflate.findViewById(R.id.like_img);
        praiseContainer = inflate.findViewById(R.id.praise_container);
        threeModuleContainer = inflate.findViewById(R.id.three_module_container);
        praiseImg = inflate.findViewById(R.id.praise_btn);
        praiseNumTxt = inflate.findViewById(R.id.praise_num_txt);
        // Each of these controls routes to this fragment's onClick, which switches on the view id.
        commentContainer.setOnClickListener(this);
        collectContainer.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        praiseImg.setOnClickListener(this);

        titleLayout = inflate.findViewById(R.id.titleLayout);
        moreView1 = inflate.findViewById(R.id.moreView1);
        moreView1.setOnClickListener(this);
        inflate.findViewById(R.id.moreView2).setOnClickListener(this);

        selfAdContainer = inflate.findViewById(R.id.ad_container);
        selfAdImg = inflate.findViewById(R.id.ad_img);

        ad = inflate.findViewById(R.id.fl_adplaceholder);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Episodes scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adding the header shifts list positions by one, so position 0 in onItemClick is the
        // header and the first recommended asset is position 1.
        listView.addHeaderView(inflate);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Builds both adapters, installs the network-change listener, and then, once a configuration
     * message is available, asks for the ad unit matching the asset type and shows the loaded
     * native ad in the header.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        // Both connection flags re-send the asset request, but only while no asset reply has been
        // parsed yet, so a change of connection after a successful load does nothing.
        listener = new NetChangeListener() {
            @Override
            public void onChangeListener(int flag) {
                if (flag == 1) {
                    if (videoBean == null) {
                        doRequest(mAssetJsonUrl, "mAsset");
                    }
                } else if (flag == 0) {
                    if (videoBean == null) {
                        doRequest(mAssetJsonUrl, "mAsset");
                    }
                }
            }
        };

        // The first task lets the chain proceed at once when App.config is already loaded;
        // otherwise it fetches "mConfig" and proceeds only if that reply parses, so a failed or
        // unparsable fetch leaves the chain stopped and no ad is loaded.
        ReactTaskChain.from(0).add(new Task() {
            @Override
            public void execute(int flag, Task.Chain chain, Task.Chain.Callback callback) {
                if (App.config != null) {
                    chain.proceed(callback);
                } else {
                    HttpRequest.proxy().url(RequestManager.getUrl("mConfig"))
                            .callback(new HttpRequest.HttpCallback<String>() {

                                @Override
                                public void onSuccess(String result, ResponseExtra extra) {
                                    super.onSuccess(result, extra);
                                    App.config = JSON.fromJson(result, MessageBean.class);
                                    if (App.config != null) {
                                        chain.proceed(callback);
                                    }
                                }

                                @Override
                                public void onFail(int statusCode, String reasonPhrase) {
                                    super.onFail(statusCode, reasonPhrase);
                                }
                            });
                }
            }
        }).proceed(new Task.Chain.SubCallback() {
            @Override
            public void onFinish(int flag, String message) {
                super.onFinish(flag, message);
                // The ad unit is looked up by asset type; an empty result means this layout has no
                // ad.
                String config = App.config.getAdByLayout(mAssetType);
                if (TextUtils.isEmpty(config)) {
                    return;
                }
                AdMob.loadAd(getActivity(), config, new AdMob.OnAdLoadListener() {

                    @Override
                    public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad that arrives for a finishing or destroyed activity is destroyed at
                        // once instead of being shown.
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            unifiedNativeAd.destroy();
                            return;
                        }

                        FrameLayout frameLayout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.ad_unified_img_body, null);
                        View view = frameLayout.findViewById(R.id.view_bg);
                        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) frameLayout.findViewById(R.id.native_ad_view);
                        AdMob.populateUnifiedNativeAdViewForImgAndBody(unifiedNativeAd, unifiedNativeAdView);
                        unifiedNativeAd.getMediaContent().getAspectRatio();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) unifiedNativeAdView.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        // The ad view's height is fixed to the dp_73 dimension whatever the
                        // media's aspect ratio.
                        layoutParams.height = ad.getResources().getDimensionPixelSize(R.dimen.dp_73);
                        view.setVisibility(View.VISIBLE);
                        // Clearing the placeholder and destroying the previous ad before keeping
                        // the new one leaves one live ad object at a time.
                        ad.removeAllViews();
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = unifiedNativeAd;
                        ad.addView(frameLayout, layoutParams);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError errorCode) {
                    }
                });
            }
        });
    }

    /**
     * Releases the shown native ad before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
    }

    /**
     * Runs after onCreateView, since it needs listView and recyclerView, and needs mAssetType
     * already set from the arguments. The four listed asset types use the item_head_layout_4
     * episode cell and every other type uses item_head_layout_3; loading more is turned off, and
     * episodes are only filled by the asset and feed-list replies.
     */
    private void initAdapter() {
        videoAdapter = new VideoAdapter(varietyVideoActivity, list);
        listView.setAdapter(videoAdapter);
        if (mAssetType.equals("NT_App_Page_Detail_Variety")
                || mAssetType.equals("Page_Detail_News_Picture")
                || mAssetType.equals("NT_App_Page_Detail_ShortVideo")
                || mAssetType.equals("Page_Detail_TVB")) {
            adapter = new VarietyVideoAdapter(varietyVideoActivity, R.layout.item_head_layout_4, itemList);
        } else {
            adapter = new VarietyVideoAdapter(varietyVideoActivity, R.layout.item_head_layout_3, itemList);
        }
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A URL containing "http" is posted to postEPGDS under the given tag, and only then is index
     * stored in mIndex for the coming playback reply; any other URL, including null or empty,
     * ignores url, tag and index and requests the post detail for post_id, whose reply arrives
     * under "api/posts/detail".
     */
    public void doRequest(String url, String tag, int index) {
        if (!TextUtils.isEmpty(url) && (url.contains("http"))) {
            mIndex = index;
            StringReqEntity entity = new StringReqEntity(url, new HashMap<String, String>());
            RequestManager.postEPGDS(entity, this, "", tag);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("partner", RequestManager.TVB_PARTNER);
            map.put("access_key", RequestManager.TVB_ACCESS_KEY);
            map.put("post_id", post_id);
            StringReqEntity entity = new StringReqEntity("api/posts/detail", map);
            RequestManager.postTVB(entity, this, "api/posts/detail");
        }
    }

    /**
     * Same routing as the three-argument doRequest, leaving mIndex unchanged.
     */
    public void doRequest(String url, String tag) {
        if (!TextUtils.isEmpty(url) && (url.contains("http"))) {
            StringReqEntity entity = new StringReqEntity(url, new HashMap<String, String>());
            RequestManager.postEPGDS(entity, this, "", tag);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("partner", RequestManager.TVB_PARTNER);
            map.put("access_key", RequestManager.TVB_ACCESS_KEY);
            map.put("post_id", post_id);
            StringReqEntity entity = new StringReqEntity("api/posts/detail", map);
            RequestManager.postTVB(entity, this, "api/posts/detail");
        }
    }

    /**
     * Swaps in a new episode adapter chosen by the new asset type, using the same layout rule as
     * initAdapter over the same itemList; it sends no request, so the new URL is only loaded by a
     * later doRequest.
     */
    public void setAssetJsonUrl(String assetJsonUrl, String assetType) {
        mAssetJsonUrl = assetJsonUrl;
        mAssetType = assetType;

        if (mAssetType.equals("NT_App_Page_Detail_Variety")
                || mAssetType.equals("Page_Detail_News_Picture")
                || mAssetType.equals("NT_App_Page_Detail_ShortVideo")
                || mAssetType.equals("Page_Detail_TVB")) {
            adapter = new VarietyVideoAdapter(varietyVideoActivity, R.layout.item_head_layout_4, itemList);
        } else {
            adapter = new VarietyVideoAdapter(varietyVideoActivity, R.layout.item_head_layout_3, itemList);
        }
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Receives every reply posted by doRequest and onRequestTVBAsset and maps its tag to a branch
     * number; an unknown tag stays at -1, falls to the default branch and does nothing.
     */
    @Override
    public void requestSuccess(String TAG, JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        // Replies are dropped while the activity is paused, or when "data" is not a JSON object,
        // except for the feed list, whose "data" is an array: a feed-list reply with a data array
        // passes, while an "mAsset" reply with a data array is dropped.
        if (varietyVideoActivity.bPause || (data == null && !("api/posts/feed/list".equals(TAG) && object.optJSONArray("data") != null))) {
            return;
        }

        int t = -1;
        switch (TAG) {
            case "mAsset":
                t = 0;
                break;

            case "mAssetItemVods":
                t = 1;
                break;

            case "mAssetRecommend":
                t = 2;
                break;

            case "api/posts/detail":
                t = 3;
                break;
            case "api/posts/feed/list":
                t = 4;
                break;

            case "mPage":
                t = 5;
                break;

        }

        switch (t) {
            case 0:
                //点播
                mVideoType = "";
                // Asset reply: the detail must be present, otherwise a toast is shown and nothing
                // else changes.
                Gson gson = new Gson();
                videoBean = gson.fromJson(data.toString(), VideoBean.class);
                if (videoBean == null || videoBean.getDetail() == null) {
                    ToastUtils.showShort(varietyVideoActivity.getResources().getString(R.string.play_error_tip1));
                    return;
                }
                // The bottom input bar is shown for assets; the post detail branch hides it again.
                if (null != varietyVideoActivity.bottomInputHelper) {
                    varietyVideoActivity.bottomInputHelper.setViewVisible(View.VISIBLE);
                }
                if (videoBean.getDetail() == null) {
                    varietyVideoActivity.isError = true;
                    Intent intent = new Intent(varietyVideoActivity, NodataActivity.class);
                    startActivity(intent);
                    varietyVideoActivity.finish();
                    return;
                }
                if (onAssetRequestListener != null) {
                    onAssetRequestListener.onAssetRequestSuccess(videoBean);
                }
                moreView1.setVisibility(View.VISIBLE);
                movieName.setText(videoBean.getDetail().getAssetName());
                movieDescription.setText(videoBean.getDetail().getDescription());
                // Watch and share counts come back through onQueryWatchNum and onQueryShareNum.
                WatchShareNumHelper.QueryWatchShareNum(0, videoBean.getDetail().getAssetId(), this);

                // Assets whose assetFrom is "20" show the praise control, with the three-button
                // group aligned to the start after a dp_44 margin; other assets show the like
                // control with the group aligned to the end.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) threeModuleContainer.getLayoutParams();
                if (TextUtils.equals(videoBean.getDetail().getAssetFrom(), "20")) {
                    //点赞
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.setMarginStart(varietyVideoActivity.getResources().getDimensionPixelSize(R.dimen.dp_44));
                    threeModuleContainer.setLayoutParams(layoutParams);
                    likeContainer.setVisibility(View.GONE);
                    praiseContainer.setVisibility(View.VISIBLE);
                } else {
                    //收藏分享
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    threeModuleContainer.setLayoutParams(layoutParams);
                    likeContainer.setVisibility(View.VISIBLE);
                    praiseContainer.setVisibility(View.GONE);
                }
                if (collectShareContainer.getVisibility() == View.GONE) {
                    collectShareContainer.setVisibility(View.VISIBLE);
                }

                //请求点赞数
                if (TextUtils.equals(videoBean.getDetail().getAssetFrom(), "20")) {
                    // The praise count is fetched only for assetFrom "20"; an empty data list or a
                    // failed request shows "0", and otherwise the first entry's sum is shown.
                    CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
                        @Override
                        public void onSuccess(String content) {
                            AssetLikeCountBean assetLikeCountBean = JSON.fromJson(content, AssetLikeCountBean.class);
                            List<AssetLikeCountBean.DataBean> data = assetLikeCountBean.getData();
                            if (data == null || data.size() == 0) {
                                praiseNumTxt.setText("0");
                                return;
                            }
                            praiseNumTxt.setText(data.get(0).getSum());
                        }

                        @Override
                        public void onFail(int httpCode, String errorMsg) {
                            praiseNumTxt.setText("0");
                        }
                    }, CommentHttpRequestHelper.Type.COMMENT_ASSET_LIKE_COUNT, videoBean.getDetail().getAssetId());
                }

                //请求点赞是否存在
                CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
                    @Override
                    public void onSuccess(String content) {
                        // The like state is stored as a Boolean tag on both like views, which
                        // onClick reads to decide whether the next tap adds or removes the like;
                        // on failure only the images are reset, and a tag never set counts as not
                        // liked.
                        AssetLikeStatusBean assetLikeStatusBean = JSON.fromJson(content, AssetLikeStatusBean.class);
                        AssetLikeStatusBean.DataBean data = assetLikeStatusBean.getData();
                        boolean isLike = data.isIsLike();//true表示已点赞 false表示取消点赞
                        likeContainer.setTag(isLike);
                        praiseImg.setTag(isLike);
                        if (isLike) {
                            likeImg.setImageResource(R.mipmap.ic_like_select);
                            praiseImg.setImageResource(R.drawable.ic_like_solid_selected);
                        } else {
                            likeImg.setImageResource(R.mipmap.ic_like_normal);
                            praiseImg.setImageResource(R.drawable.ic_like_solid_normal);
                        }
                    }

                    @Override
                    public void onFail(int httpCode, String errorMsg) {
                        likeImg.setImageResource(R.mipmap.ic_like_normal);
                        praiseImg.setImageResource(R.drawable.ic_like_solid_normal);
                    }
                }, CommentHttpRequestHelper.Type.COMMENT_ASSET_LIKE_STATUS, videoBean.getDetail().getAssetId(), PreferencesUtil.getString("userId"));

                // The ad page is requested under "mPage" and shown by the self-ad branch, which
                // matches its elements against this asset's type.
                String AD_URL = RequestManager.EPGDS_ROOT_URL + "mPage&catId=" + Constant.detailAdCatId;
                if (!TextUtils.isEmpty(AD_URL)) {
                    doRequest(AD_URL, "mPage");
                }
                // Recommendations are requested only when the asset carries a recommend entry.
                if (videoBean.getRecommend() != null) {
                    doRequest(videoBean.getRecommend().getJsonUrl(), "mAssetRecommend");
                }
                // Episode list rebuild: rows already stored for this asset id are looked up with
                // LitePal and passed with the reply to VideoCacheUtil, whose returned ItemBean
                // supplies the episode list and a stored index.
                itemList.clear();
                List<ItemBean> all = LitePal.where("assetId=?", videoBean.getDetail().getAssetId()).find(ItemBean.class);
                itemBean = VideoCacheUtil.saveVideoCache(mAssetJsonUrl, videoBean, all, "Page_Detail_Variety");

                // Episodes are numbered from 1 in list order, then a starting index is chosen.
                if (null != itemBean.getList() && itemBean.getList().size() > 0) {
                    for (int i = 0; i < itemBean.getList().size(); i++) {
                        itemBean.getList().get(i).setSort(i + 1);
                    }
                    if (null != all && all.size() > 0) {
                        // With stored rows, an episode whose number equals playNumInt wins; for
                        // example playNumInt 5 with episodes "3", "4", "5" gives index 2. If none
                        // matches, or no play number was given, the stored index from the ItemBean
                        // is used.
                        if (playNumInt >= 0) {
                            for (int i = 0; i < itemBean.getList().size(); i++) {
                                String episode = itemBean.getList().get(i).getEpisode();
                                if (!TextUtils.isEmpty(episode)) {
                                    if (Integer.parseInt(episode) == playNumInt) {
                                        mIndex = i;
                                        playNumInt = -1;
                                        break;

                                    }
                                }
                                mIndex = itemBean.getmIndex();
                            }
                        } else {
                            mIndex = itemBean.getmIndex();
                        }

                        // An index beyond the list, such as a stored 7 for a five-episode list,
                        // falls back to the first episode.
                        if (itemBean.getList().size() > mIndex) {

                        } else {
                            mIndex = 0;
                        }
                        // The chosen episode's playback data is requested; its reply reads mIndex
                        // to find the fee, so mIndex is settled before this call.
                        doRequest(itemBean.getList().get(mIndex).getJsonUrl(), "mAssetItemVods");
                        itemList.addAll(itemBean.getList());
                        adapter.setIndex(mIndex);
                    } else {
                        // Without stored rows the same play-number match is tried; with no play
                        // number the row starts at 0, and a number that matches nothing keeps the
                        // current mIndex, subject to the bound check below.
                        if (playNumInt >= 0) {
                            for (int i = 0; i < itemBean.getList().size(); i++) {
                                String episode = itemBean.getList().get(i).getEpisode();
                                if (!TextUtils.isEmpty(episode)) {
                                    if (Integer.parseInt(episode) == playNumInt) {
                                        mIndex = i;
                                        playNumInt = -1;
                                        break;
                                    }
                                }
                            }
                        } else {
                            mIndex = 0;
                        }

                        if (mIndex >= itemBean.getList().size()) {
                            mIndex = 0;
                        }

                        doRequest(itemBean.getList().get(mIndex).getJsonUrl(), "mAssetItemVods");
                        itemList.addAll(itemBean.getList());
                        adapter.setIndex(mIndex);
                    }
                    // The row is scrolled so the selected episode sits near the middle: the offset
                    // is half of the screen width minus the dp_112 or dp_55 dimension, so a
                    // 1080-pixel screen and a 336-pixel dimension give (1080 - 336) / 2 = 372.
                    if (null != linearLayoutManager) {
                        if (mAssetType.equals("NT_App_Page_Detail_Variety") || mAssetType.equals("Page_Detail_News_Picture") || mAssetType.equals("NT_App_Page_Detail_ShortVideo")) {
                            linearLayoutManager.scrollToPositionWithOffset(mIndex, (int) ((sceenWidth - varietyVideoActivity.getResources().getDimensionPixelSize(R.dimen.dp_112)) / 2.0f));
                        } else {
                            linearLayoutManager.scrollToPositionWithOffset(mIndex, (int) ((sceenWidth - varietyVideoActivity.getResources().getDimensionPixelSize(R.dimen.dp_55)) / 2.0f));
                        }
                    }
                }
                // Movie, short video and picture-news assets hide the episode title and row; other
                // types show them.
                if (null != mAssetType && (mAssetType.equals("NT_App_Page_Detail_Movie")
                        || mAssetType.equals("NT_App_Page_Detail_ShortVideo")
                        || mAssetType.equals("Page_Detail_News_Picture"))) {
                    titleLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // The episode popup listener receives the same itemList and itemBean objects the
                // adapter uses.
                if (onEpisodePopAdapterNotifyListener != null) {
                    onEpisodePopAdapterNotifyListener.onEpisodePopAdapterNotify(mIndex, itemList, itemBean);
                }
                break;
            case 1:
                if (onAssetItemVodRequestListener != null) {
                    // Playback reply: the fee is taken from the episode at the current mIndex,
                    // stays empty when the list is shorter than that, and is passed with the raw
                    // data to the listener.
                    String fee = "";
                    List<ItemListBean> list = itemBean.getList();
                    if (list != null && list.size() > mIndex) {
                        ItemListBean itemListBean = list.get(mIndex);
                        if (itemListBean != null) {
                            //获取当前剧集的"fee"字段
                            fee = itemListBean.getFee();
                        }
                    }
                    onAssetItemVodRequestListener.onAssetItemVodRequestSuccess(data, fee);
                }
                break;

            case 2:
                // Recommendation reply: the list is cleared even when the reply carries no assets,
                // so an empty reply empties the recommendation list.
                AssetsRecommend assetsRecommend = JSON.fromJson(data.toString(), AssetsRecommend.class);

                list.clear();
                if (assetsRecommend != null && assetsRecommend.getAssets() != null) {
                    list.addAll(assetsRecommend.getAssets());
                }
                videoAdapter.notifyDataSetChanged();
                if (onRecommendAssetRequestListener != null) {
                    onRecommendAssetRequestListener.onRecommendAssetRequestSuccess(list);
                }
                break;
            case 3:
                // Post detail reply: the collect/share bar and the bottom input bar are hidden,
                // and a VideoBean is assembled from the post, with the poster's nickname as asset
                // name and the user id as shell id, so the host can treat the post like an asset.
                if (collectShareContainer.getVisibility() == View.VISIBLE) {
                    collectShareContainer.setVisibility(View.GONE);
                }
                if (null != varietyVideoActivity.bottomInputHelper) {
                    varietyVideoActivity.bottomInputHelper.setViewVisible(View.GONE);
                }
                JSONObject jsonObject = object.optJSONObject("data");
                tvbDetailBean = JSON.fromJson(jsonObject.toString(), TvbDetailBean.class);

                VideoBean tvbVideoBean = new VideoBean();
                DetailBean db = new DetailBean();
                db.setAssetName(tvbDetailBean.getUser_nickname());
                db.setAssetImg(tvbDetailBean.getPost_thumbnail_image());
                db.setDescription(tvbDetailBean.getPost_description());
                db.setDirector("");
                db.setActor("");
                db.setAssetId(tvbDetailBean.getPost_id());
                db.setAssetShellId(tvbDetailBean.getUser_id());
                tvbVideoBean.setDetail(db);
                // Recommendations for a post use the recommend URL with the post id appended.
                String postRecommendUrl = RequestManager.EPGDS_mAssetRecommend_URL + tvbDetailBean.getPost_id();
                doRequest(postRecommendUrl, "mAssetRecommend");
                moreView1.setVisibility(View.VISIBLE);
                movieName.setText(tvbDetailBean.getUser_nickname());
                movieDescription.setText(tvbDetailBean.getPost_description());
                WatchShareNumHelper.QueryWatchShareNum(0, tvbVideoBean.getDetail().getAssetId(), this);
                itemBean = new ItemBean();
                itemBean.setAssetName(tvbDetailBean.getUser_nickname());
                tvbVideoBean.setItem(itemBean);
                // mAssetJsonUrl now holds the post id, so a later doRequest with it takes the TVB
                // detail branch unless the id contains "http".
                String playId = mAssetJsonUrl = tvbDetailBean.getPost_id();
                if (null != onTVBAssetRequestListener) {
                    onTVBAssetRequestListener.onTVBAssetRequestSuccess(tvbDetailBean, tvbVideoBean, itemBean, playId);
                }

                // The poster's feed is requested by artist id; this request is sent only from
                // here, after itemBean and tvbDetailBean are set, which its reply needs.
                Map<String, String> map = new HashMap<>();
                map.put("partner", RequestManager.TVB_PARTNER);
                map.put("access_key", RequestManager.TVB_ACCESS_KEY);
                map.put("artist_id", tvbDetailBean.getUser_id());
                StringReqEntity feedEntity = new StringReqEntity("api/posts/feed/list", map);
                RequestManager.postTVB(feedEntity, this, "api/posts/feed/list");
                break;

            case 4:
                // Feed reply: each post becomes an episode numbered from 1, and currentIndex marks
                // the post matching the detail post id, staying 0 when none matches; a feed of
                // posts a, b, c opened from b gives index 1.
                JSONArray tvbArray = object.optJSONArray("data");
                itemList.clear();
                List<ItemListBean> itemListBeans = new ArrayList<>();
                // The new list is attached to itemBean before it is filled, so itemBean's list and
                // itemList end up holding the same entries.
                itemBean.setList(itemListBeans);
                Gson tvbGson = new Gson();
                int currentIndex = 0;
                for (int i = 0; i < tvbArray.length(); i++) {
                    TvbItemBean tvbItemBean = tvbGson.fromJson(tvbArray.optJSONObject(i).toString(), TvbItemBean.class);
                    ItemListBean itemListBean = new ItemListBean();
                    itemListBean.setItemName(tvbItemBean.getPost_content());
                    itemListBean.setItemId(tvbItemBean.getPost_id());
                    itemListBean.setItemImg(tvbItemBean.getPost_thumbnail_image());
                    itemListBean.setSort(i + 1);

                    if (TextUtils.equals(tvbDetailBean.getPost_id(), tvbItemBean.getPost_id())) {
                        currentIndex = i;
                    }
                    itemListBeans.add(itemListBean);
                }
                itemList.addAll(itemListBeans);
                if (null != adapter) {
                    adapter.setIndex(currentIndex);
                    adapter.notifyDataSetChanged();
                }
                if (null != recyclerView) {
                    this.recyclerView.scrollToPosition(currentIndex);
                }
                if (null != onTVBEpisodeDataRequestListener) {
                    onTVBEpisodeDataRequestListener.onTVBEpisodeDataRequestSuccess(itemList, itemBean, currentIndex);
                }
                break;
            case 5:
                // Ad page reply: only the first component is used; its first element whose layout
                // contains this asset's type is shown in the self-ad slot, and the loop stops
                // there.
                JSONArray jsonArray = data.optJSONArray("comps");
                if (jsonArray == null) {
                    return;
                }

                if (jsonArray.length() == 0) {
                    return;
                }

                JSONObject jsonObject2 = jsonArray.optJSONObject(0);
                CompsBean compBean2 = JSON.fromJson(jsonObject2.toString(), CompsBean.class);
                if (compBean2 == null) {
                    return;
                }
                List<ElementBean> list2 = compBean2.getElements();

                if (list2 != null && list2.size() != 0) {
                    // This reads videoBean, which only the asset reply sets.
                    String assetType = videoBean.getDetail().getAssetType();
                    for (int i = 0; i < list2.size(); i++) {
                        if (TextUtils.isEmpty(list2.get(i).getLayout())) {
                            continue;
                        }

                        if (list2.get(i).getLayout().contains(assetType)) {
                            selfAdContainer.setVisibility(View.VISIBLE);
                            final ElementBean elementBean = list2.get(i);
                            String contentImage = list2.get(i).getContentImage();
                            ImageLoader.load(getActivity(), contentImage, R.drawable.shape_self_ad_replace_bg, R.drawable.shape_self_ad_replace_bg, selfAdImg);
                            String layout = elementBean.getLayout();
                            // Elements whose layout contains "_DJ" are shown without a click
                            // handler; others open their detail page when tapped. With asset type
                            // "A", layouts "", "B" and "A_DJ" skip the first two and show the
                            // third without a click.
                            if (!layout.contains("_DJ")) {
                                selfAdImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommonUtils.clickToDetailPage(getActivity(), elementBean);
                                    }
                                });
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches header clicks by view id to the matching listener or activity action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreView1:
                moreView1.setEnabled(false);
                if (null != onIntroViewClickListener) {
                    onIntroViewClickListener.onIntroViewClick();
                }

                break;
            case R.id.moreView2:
                if (null != onEpisodeWatchViewClickListener) {
                    onEpisodeWatchViewClickListener.onEpisodeWatchViewClick();
                }

                break;
            case R.id.comment_container:
                if (onCommentContainerViewClickListener != null) {
                    onCommentContainerViewClickListener.onCommentContainerViewClick();
                }
                break;
            // The activity's collected flag picks the action and is flipped right after the call
            // without waiting for its result; the icon and count change in onAddCollect and
            // onDelCollect.
            case R.id.collect_container:
                //收藏
                if (varietyVideoActivity.isCollected) {
                    varietyVideoActivity.cancelCollection();
                    varietyVideoActivity.isCollected = false;
                } else {
                    varietyVideoActivity.addCollection();
                    varietyVideoActivity.isCollected = true;
                }
                break;
            case R.id.share_container:
                //分享
                varietyVideoActivity.startMoreAnim();
                break;

            case R.id.praise_btn:
            // Both like controls share one path: rapid repeat taps are dropped, and the like
            // request is sent only after the token check reports a valid token; an invalid token
            // does nothing here.
            case R.id.like_container:
                //点赞
                if (CommentUtils.isFastClick()) {
                    return;
                }
                BMSUtils.checkTokenIsExpired(varietyVideoActivity, "4", true, new BMSUtils.OnCheckTokenExpiredListener() {
                    @Override
                    public void onTokenIsValid() {
                        // The like state is flipped on the tags once the request succeeds, and both
                        // views stay unclickable until it answers. actionType 1 removes a like and 0
                        // adds one.
                        final boolean isLike = Boolean.TRUE.equals(likeContainer.getTag());
                        final int actionType = isLike ? 1 : 0;
                        likeContainer.setClickable(false);
                        praiseImg.setClickable(false);
                        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
                            @Override
                            public void onSuccess(String content) {
                                likeContainer.setClickable(true);
                                praiseImg.setClickable(true);

                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    int code = jsonObject.optInt("code");
                                    // Only a reply with code 200 flips the tags and images; the
                                    // shown praise count is parsed and moved by one, so "12"
                                    // becomes 11 on removal or 13 on adding.
                                    if (code != 200) {
                                        return;
                                    }
                                    likeContainer.setTag(!isLike);
                                    praiseImg.setTag(!isLike);
                                    if (actionType == 1) {//取消点赞
                                        likeImg.setImageResource(R.mipmap.ic_like_normal);
                                        praiseImg.setImageResource(R.drawable.ic_like_solid_normal);
                                        praiseNumTxt.setText(String.valueOf(Integer.parseInt(praiseNumTxt.getText().toString().trim()) - 1));
                                    } else {
                                        likeImg.setImageResource(R.mipmap.ic_like_select);
                                        praiseImg.setImageResource(R.drawable.ic_like_solid_selected);
                                        praiseNumTxt.setText(String.valueOf(Integer.parseInt(praiseNumTxt.getText().toString().trim()) + 1));
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not JSON leaves the like state unchanged;
                                    // the views were already made clickable again above.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(int httpCode, String errorMsg) {
                                likeContainer.setClickable(true);
                                praiseImg.setClickable(true);
                            }
                        }, CommentHttpRequestHelper.Type.COMMENT_ASSET_LIKE, videoBean.getDetail().getAssetId(), PreferencesUtil.getString("userId"), actionType);
                    }

                    @Override
                    public void onTokenIsInvalid() {

                    }
                });
                break;
        }
    }

    /**
     * Debounces recommendation clicks at 500 ms measured from the last accepted click: taps at
     * 1000, 1300 and 1600 ms pass the first and third, since 1600 - 1000 = 600.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, @Nullable View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRecommendItemClickTime < 500) {
            Log.e(TAG, "click duration is smaller than 500 mills, return");
            return;
        }

        lastRecommendItemClickTime = currentTime;
        if (onRecommendListItemClickListener != null) {
            onRecommendListItemClickListener.onRecommendListItemClick(parent, view, position, id);
        }
    }

    /**
     * Each setter keeps one listener and a later call replaces it; every use checks for null, so
     * an unset listener simply receives nothing.
     */
    public void setOnAssetRequestListener(OnAssetRequestListener onAssetRequestListener) {
        this.onAssetRequestListener = onAssetRequestListener;
    }

    public void setOnTVBAssetRequestListener(OnTVBAssetRequestListener onTVBAssetRequestListener) {
        this.onTVBAssetRequestListener = onTVBAssetRequestListener;
    }

    public void setOnTVBEpisodeDataRequestListener(OnTVBEpisodeDataRequestListener onTVBEpisodeDataRequestListener) {
        this.onTVBEpisodeDataRequestListener = onTVBEpisodeDataRequestListener;
    }

    public void setOnRecommendAssetRequestListener(OnRecommendAssetRequestListener onRecommendAssetRequestListener) {
        this.onRecommendAssetRequestListener = onRecommendAssetRequestListener;
    }

    public void setOnAssetItemVodRequestListener(OnAssetItemVodRequestListener onAssetItemVodRequestListener) {
        this.onAssetItemVodRequestListener = onAssetItemVodRequestListener;
    }

    public void setOnEpisodePopAdapterNotifyListener(OnEpisodePopAdapterNotifyListener onEpisodePopAdapterNotifyListener) {
        this.onEpisodePopAdapterNotifyListener = onEpisodePopAdapterNotifyListener;
    }

    public void setOnIntroViewClickListener(OnIntroViewClickListener onIntroViewClickListener) {
        this.onIntroViewClickListener = onIntroViewClickListener;
    }

    public void setOnEpisodeWatchViewClickListener(OnEpisodeWatchViewClickListener onEpisodeWatchViewClickListener) {
        this.onEpisodeWatchViewClickListener = onEpisodeWatchViewClickListener;
    }

    public void setOnRecommendListItemClickListener(OnRecommendListItemClickListener onRecommendListItemClickListener) {
        this.onRecommendListItemClickListener = onRecommendListItemClickListener;
    }

    public void setOnCommentContainerViewClickListener(OnCommentContainerViewClickListener onCommentContainerViewClickListener) {
        this.onCommentContainerViewClickListener = onCommentContainerViewClickListener;
    }

    /**
     * Posts the activity's parameter map to the TVB detail endpoint; the reply is handled by the
     * post detail branch of requestSuccess.
     */
    @Override
    public void onRequestTVBAsset(Map<String, String> map) {
        StringReqEntity entity = new StringReqEntity("api/posts/detail", map);
        RequestManager.postTVB(entity, this, "api/posts/detail");
    }

    /**
     * 查询收藏返回结果
     *
     * @param isCollectSuccess true表示收藏接口请求成功 false表示收藏接口请求失败
     */
    @Override
    public void onRequestCollectList(boolean isDefaultTag, boolean isCollectSuccess, CollectionListBean collectionListBean) {
        // For the initial query, the icon, the activity's collected flag and the formatted count
        // all follow the returned bean, and a null bean changes nothing.
        if (isDefaultTag) {
            if (collectionListBean != null) {
                if (collectionListBean.getResultNum()) {
                    collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    varietyVideoActivity.isCollected = true;
                } else {
                    collectImg.setImageResource(R.mipmap.ic_collect);
                    varietyVideoActivity.isCollected = false;
                }
                String collectUsers = collectionListBean.getCollectUsers();
                collectNumTxt.setText(CommentUtils.formatTotalCount(collectUsers));
            }
        } else {
            // After a collect attempt, success marks the asset collected and shows the returned
            // count plus one, reading an empty count as 0, so "41" shows as the formatted 42;
            // failure shows the uncollected icon and the returned count.
            if (isCollectSuccess) {
                collectImg.setImageResource(R.mipmap.ic_collect_activated);
                varietyVideoActivity.isCollected = true;
                if (collectionListBean != null) {
                    //在原有收藏数基础上加1
                    String collectNum = collectionListBean.getCollectUsers();
                    if (TextUtils.isEmpty(collectNum)) {
                        collectNum = "0";
                    }
                    collectNumTxt.setText(CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(collectNum) + 1)));
                }
            } else {
                collectImg.setImageResource(R.mipmap.ic_collect);
                varietyVideoActivity.isCollected = false;
                if (collectionListBean != null) {
                    collectNumTxt.setText(CommentUtils.formatTotalCount(collectionListBean.getCollectUsers()));
                }
            }
        }
    }

    /**
     * Raises the shown count by one and mirrors it to the bottom input helper; a count that is
     * empty or contains "K+" is passed on unchanged. For example "9" becomes 10, while "1K+" stays
     * as it is.
     */
    @Override
    public void onAddCollect() {
        collectImg.setImageResource(R.mipmap.ic_collect_activated);
        String collectNum = collectNumTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(collectNum) && !collectNum.contains("K+")) {
            collectNumTxt.setText(String.valueOf(Integer.parseInt(collectNum) + 1));
            if (null != varietyVideoActivity.bottomInputHelper) {
                varietyVideoActivity.bottomInputHelper.setCollectData(true, String.valueOf(Integer.parseInt(collectNum) + 1));
            }
        } else {
            if (null != varietyVideoActivity.bottomInputHelper) {
                varietyVideoActivity.bottomInputHelper.setCollectData(true, collectNum);
            }
        }
    }

    /**
     * Counterpart of onAddCollect that lowers a plain count by one, so "10" becomes 9, and passes
     * an empty or "K+" count through unchanged.
     */
    @Override
    public void onDelCollect() {
        collectImg.setImageResource(R.mipmap.ic_collect);
        String collectNum = collectNumTxt.getText().toString().trim();
        if (!TextUtils.isEmpty(collectNum) && !collectNum.contains("K+")) {
            collectNumTxt.setText(String.valueOf(Integer.parseInt(collectNum) - 1));
            if (null != varietyVideoActivity.bottomInputHelper) {
                varietyVideoActivity.bottomInputHelper.setCollectData(false, String.valueOf(Integer.parseInt(collectNum) - 1));
            }
        } else {
            if (null != varietyVideoActivity.bottomInputHelper) {
                varietyVideoActivity.bottomInputHelper.setCollectData(false, collectNum);
            }
        }
    }


    /**
     * Receives the parsed asset once the asset reply has a detail, before the header is filled.
     */
    public interface OnAssetRequestListener {
        void onAssetRequestSuccess(VideoBean videoBean);
    }

    /**
     * Receives the post detail, the VideoBean built from it, the new ItemBean and the post id used
     * as play id.
     */
    public interface OnTVBAssetRequestListener {
        void onTVBAssetRequestSuccess(TvbDetailBean data, VideoBean videoBean, ItemBean itemBean, String playId);
    }

    /**
     * Receives the episode list built from the feed, the shared ItemBean and the index of the
     * current post.
     */
    public interface OnTVBEpisodeDataRequestListener {
        void onTVBEpisodeDataRequestSuccess(List<ItemListBean> itemList, ItemBean s, int currentIndex);
    }

    public interface OnRecommendAssetRequestListener {
        void onRecommendAssetRequestSuccess(List<AssetsBean> list);
    }

    /**
     * Receives the selected episode index and the episode lists after the asset reply rebuilds the
     * row.
     */
    public interface OnEpisodePopAdapterNotifyListener {
        void onEpisodePopAdapterNotify(int mIndex, List<ItemListBean> itemList, ItemBean itemBean);
    }

    public interface OnIntroViewClickListener {
        void onIntroViewClick();
    }

    public interface OnEpisodeWatchViewClickListener {
        void onEpisodeWatchViewClick();
    }

    /**
     * Receives the raw list click, whose position counts the header view.
     */
    public interface OnRecommendListItemClickListener {
        void onRecommendListItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Called when the comment control in the header is tapped.
     */
    public interface OnCommentContainerViewClickListener {
        void onCommentContainerViewClick();
    }

    /**
     * Shows the watch count returned for the asset id queried in requestSuccess.
     */
    @Override
    public void onQueryWatchNum(String watchNum) {
        Log.e("aaa", "watchNum--->>>" + watchNum);
        watchPeopleNumTxt.setText(watchNum);
    }

    /**
     * Shows the share count in the header and mirrors it to the bottom input helper when that
     * helper exists.
     */
    @Override
    public void onQueryShareNum(String shareNum) {
        shareNumTxt.setText(shareNum);
        if (null != varietyVideoActivity.bottomInputHelper) {
            varietyVideoActivity.bottomInputHelper.setShareNum(shareNum);
        }
    }

}
