/*
 * Plays the episodes of a variety, series, news, short-video or TVB asset in one SampleVideo
 * player, with an episode list, share, collect, comment, audio-only and floating-window features
 * around it. initView reads the intent extras and adds TabVarietyVideoFragment. The fragment does
 * the asset requests and reports back through the listener methods here, which fill mUrl,
 * difinitionList, itemList and videoBean and then call playAuth or playVideo; changeUrl finally
 * hands the sources to the player. Playback callbacks (onPrepared, onAutoComplete) restore saved
 * progress, start the 200 ms runnables progress loop, and either move to the next episode or show
 * the play-over panel with a countdown to a recommended asset. Shared state such as mIndex,
 * isFullscreen and the popup lock flags is read by the click, orientation and lifecycle handlers,
 * so any change to one of them must keep the others in step.
 */
package com.soltalix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.soltalix.adapter.DifinitionAdapter;
import com.soltalix.adapter.LiveDefinitionRecyclerItemDecoration;
import com.soltalix.adapter.VarietyAdapter;
import com.soltalix.adapter.VarietyLockGridAdapter;
import com.soltalix.adapter.VideoDefinitionAdapter;
import com.soltalix.bean.AssetsBean;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.CollectionListBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.SwitchVideoModel;
import com.soltalix.bean.TvbDetailBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.bean.VodList;
import com.soltalix.bean.VodListBean;
import com.soltalix.bean.comment.CommentListDetailBean;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.comp.FloatPlayerView;
import com.soltalix.comp.RecoderSeekBar;
import com.soltalix.comp.SampleVideo;
import com.soltalix.comp.StatisticsIJKVideo;
import com.soltalix.comp.SwitchButton;
import com.soltalix.comp.helper.AlertDialogHelper;
import com.soltalix.comp.helper.OnAddCollectListener;
import com.soltalix.comp.helper.OnAssetItemVodRequestListener;
import com.soltalix.comp.helper.OnDelCollectListener;
import com.soltalix.comp.helper.OnRequestCollectListListener;
import com.soltalix.comp.helper.OnRequestTVBAssetListener;
import com.soltalix.comp.helper.TabLayoutHelper;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.comp.helper.bottomInputHelper.BottomInputHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.dialog.GestureGuideDialogFragment;
import com.soltalix.dialog.LookupPhotoDialogFragment;
import com.soltalix.fragment.TabCommentFragment;
import com.soltalix.fragment.TabVarietyVideoFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.DensityUtil;
import com.lanmerel.tv.pay.utils.WeakReferenceHandler;
import com.soltalix.util.ImgUtils;
import com.soltalix.util.OrientationUtils;
import com.soltalix.util.PermissionsDispatcher;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.dialog.EDialog;

import hk.renrofen.an.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import permissions.dispatcher.PermissionRequest;

import lanmerel.tv.json.JSON;

public class VarietyVideoActivity extends PlayAuthMiddleActivity implements VideoAllCallBack,
        LookupPhotoDialogFragment.OnPhotoDialogFragmentVisibleChangeListener, TabLayoutHelper.OnCommentFragmentSelectedListener,
        BottomInputHelper.OnBottomInputViewClickListener, OnAssetItemVodRequestListener,
        TabVarietyVideoFragment.OnAssetRequestListener, TabVarietyVideoFragment.OnIntroViewClickListener,
        TabVarietyVideoFragment.OnEpisodeWatchViewClickListener, TabVarietyVideoFragment.OnEpisodePopAdapterNotifyListener,
        TabVarietyVideoFragment.OnRecommendAssetRequestListener, TabVarietyVideoFragment.OnRecommendListItemClickListener,
        TabVarietyVideoFragment.OnTVBAssetRequestListener, TabVarietyVideoFragment.OnTVBEpisodeDataRequestListener,
        SampleVideo.OnDirectionYMoveListener, WatchShareNumHelper.OnPostWatchNumListener,
        StatisticsIJKVideo.OnVideoInfoListener, TabVarietyVideoFragment.OnCommentContainerViewClickListener,
        TabCommentFragment.OnUpdateBottomCommentNumListener, TabCommentFragment.OnCommentCloseBtnClickListener {

    private static final String KEY_VIDEO_5G_NET_DATA_TIP_TIME = "key_video_5g_net_data_tip_time"; //5g视频播放,网络数据使用提示的key
    private static final String KEY_VIDEO_OTHER_NET_DATA_TIP_TIME = "key_video_other_net_data_tip_time"; //其他网络视频播放,网络数据使用提示的key

    /**
     * Read by onPause: while it is true, the history and progress save done at pause is skipped.
     * onQuitAudioMode resets it to false.
     */
    private boolean isAudioMode = false;
    private FrameLayout video_surface_frame;
    private FrameLayout mFrameLayout;
    private LinearLayout mPopupLayout;
    private GridView varietyGridView;
    private RecyclerView varietyRecyclerView;
    private LinearLayout mIntroPopupLayout;
    private ImageView ivClose;
    private ImageView introClose;
    private TextView introAssetName;
    private TextView introAssetDescription;
    private TextView introDirectorView;
    private TextView introActorView;
    private ImageView last;
    private ImageView nextView;
    private ImageView landLast;
    private ImageView landNextView;
    private ImageView screenshot;
    private TextView mShotTip;
    /**
     * The single player instance; every play, pause, seek and source switch in this class goes
     * through it.
     */
    private SampleVideo ijkPlayer;
    /**
     * Portrait and landscape seek bars both use a 0..10000 scale: runnables writes
     * position*10000/duration into them and the drag handlers map the value back with /10000 times
     * the duration.
     */
    private RecoderSeekBar seekBar;
    private RecoderSeekBar landSeekBar;
    /**
     * Taken from videoBean's detail when an asset loads; used as the key for comment list requests
     * and the watch-count post in changeUrl.
     */
    private String assetId;

    private OrientationUtils mOrientationUtils;
    private RelativeLayout landContainer;
    private RelativeLayout portraitContainer;
    private View container;
    private TextView titleName;
    private LinearLayout mFullMorePopupLayout;
    private SeekBar volumeSeekBar;
    private SeekBar lightSeekBar;
    private LinearLayout projection;
    private LinearLayout audioMode3;
    private LinearLayout floatMode3;
    private RelativeLayout maskLayout;
    private View chargeRoot;
    private View chargeButton;
    private TextView quitAudioMode;
    private ImageView mask;
    private ImageView audioMode;
    private View audioMode2;
    private ImageView floatMode;
    private View floatMode2;
    private ImageView collectImg;
    private SwitchButton switchButton;
    private LinearLayout mPlayOverPopupLayout;
    private TabVarietyVideoFragment tabVarietyVideoFragment;
    private TabCommentFragment tabCommentFragment;
    private TabLayoutHelper tabLayoutHelper;

    /**
     * Zero-based index of the playing episode in itemList. upDataSet, nextClick, lastClick, the
     * grid item click and onAutoComplete move it, and the progress cache and history are keyed by
     * it.
     */
    private int mIndex = 0;
    /**
     * Playable sources for the current episode, one per definition. They are kept in the same
     * order as difinitionList, so the player's source position picks both the URL and its label.
     */
    private List<SwitchVideoModel> mUrl = new ArrayList<>();
    /**
     * Episode list shared by reference with varietyAdapter and both grid adapters built in
     * initAdapter. It is therefore cleared and refilled in place, never reassigned, so the
     * adapters keep seeing the current data.
     */
    private List<ItemListBean> itemList = new ArrayList<>();
    /**
     * Holds exactly one ad source while an ad plays; it is cleared before each ad.
     */
    private List<SwitchVideoModel> mAdVideoUrl = new ArrayList<>();
    /**
     * Recommended assets from the fragment. Entry 0 is the one offered in the play-over panel and
     * loaded by beginPlay when the countdown ends.
     */
    private List<AssetsBean> list = new ArrayList<>();
    private VarietyAdapter varietyAdapter;
    private VarietyLockGridAdapter varietyLockGridAdapter;
    /**
     * A second grid adapter over the same itemList, created for every asset type in initAdapter
     * and kept on the current index by setLockData.
     */
    private VarietyLockGridAdapter varietyLockGridAdapters;
    /**
     * Index into list computed as the clicked row position minus one, so a click on row 0 is
     * ignored.
     */
    private int mPosition = 0;
    private RelativeLayout layoutTopContainer;
    /**
     * True while the landscape layout is applied; nearly every popup and layout method branches on
     * it.
     */
    public boolean isFullscreen = false;
    /**
     * Episode and progress record for the asset; its mProgress and mPosition values decide where
     * onPrepared seeks on the first prepare.
     */
    private ItemBean itemBean;
    /**
     * JSON URL of the current asset. It is the key for the VideoCacheUtil progress cache and is
     * stored as layoutUrl in history and collection records.
     */
    private String mAsset = "";
    private String assetType = "";
    /**
     * "TVB" switches episode changes, history and collection to the partner code paths.
     */
    private String mVideoType;
    private String post_id = "";
    /**
     * Popup flags: isLock is the episode popup, isIntroLock the intro popup, isMoreLock the
     * portrait more/share popup and isFullMoreLock the landscape more panel. The transparent
     * overlay click and the orientation handlers read them to close whichever popup is open.
     */
    private boolean isLock = false;
    private boolean isIntroLock = false;
    private boolean isMoreLock = false;
    private boolean isFullMoreLock = false;
    /**
     * Value passed to ijkPlayer.isAudioMode. onAssetItemVodRequestSuccess sets it once per
     * returned stream, so the last stream in the response decides it.
     */
    private boolean isAudio = false;
    private String assetName;
    private View inputView;
    private View commentDetailView;
    private FrameLayout commentContainerView;
    private TextView bottomCommentNumTxt1;
    private View bottomInputView1;
    public BottomInputHelper bottomInputHelper;

    private LinearLayout mDefinitionPopupLayout;
    private LinearLayout mMorePopupLayout;
    private TextView cancelView;
    private TextView switchDefinition;
    private TextView switchSize;
    private TextView switchSpeed;
    private TextView definitionBtn;
    /**
     * Rows shown by difinitionAdapter; refilled with definition labels or the four speed labels
     * before the popup opens.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Definition labels, index-aligned with mUrl.
     */
    private List<String> difinitionList = new ArrayList<>();
    private DifinitionAdapter difinitionAdapter;
    private RecyclerView definitions;
    private TextView popupTitle;
    /**
     * True while the landscape definition/speed popup is shown.
     */
    private boolean istDifinition = false;
    public boolean isSwitchDefinition = false;
    /**
     * When isSwitchDefinition is set, onPrepared seeks here once and then clears the flag.
     */
    public long switchDefinitionPosition;
    private GestureGuideDialogFragment portraitGestureGuideDialogFragment;
    private GestureGuideDialogFragment landGestureGuideDialogFragment;
    private View shoucang;
    private View viewTransparent;
    private TextView time;
    private TextView timeAfter;
    private TextView totalTime;
    private TextView summary;
    private RoundedImageView ivImg;
    private TextView playNow;
    private TextView playCancel;
    private RelativeLayout playView;
    private ImageView mStartButton;
    private ImageView landStart;
    private RelativeLayout replayLayout;
    private LinearLayout collectView;
    private RelativeLayout collectLayout;
    private RelativeLayout shareLayout;
    private ImageView collectImg2;
    private ImageView collectImg3;
    /**
     * Reset to 0 on each first prepare.
     */
    private int errorMax = 0;
    /**
     * Position saved when the network is lost; a value above zero makes the network listener
     * resume playback once a connection returns.
     */
    private long errorCurrentPosition = 0;
    /**
     * True means the next onPrepared is the first one for a newly loaded source. It then restores
     * saved progress and starts the runnables loop. It is set back to true before every
     * audio/video source swap.
     */
    private boolean initVideo = true;
    private LinearLayout collectView2;
    private Handler handler;
    private TextView totalDuration;
    private TextView currentTime;
    private TextView currentPlayTime;
    /**
     * Last computed progress on the 0..10000 seek bar scale.
     */
    private int seekBarProgress;
    private ImageView audioImg;
    private ImageView audioImg2;
    /**
     * False while the user drags a seek bar, so the runnables loop does not move the thumb under
     * the finger.
     */
    private boolean isTracking = true;
    /**
     * Countdown timer for the recommended-next panel. A non-null value means a countdown is
     * running; beginPlay and onPlayCancelClick act only in that case.
     */
    private Timer verifyTimer;
    private int netSubType;
    private String playNum;
    private LinearLayout playView1;
    private LinearLayout playView2;

    /**
     * 1 or 0 as reported by the network listener. changeUrl uses it to choose preference key "0"
     * or "1" for the default definition.
     */
    private int netStatus;
    /**
     * Player state recorded in onPause and read by onResume to decide between a full restart and a
     * plain resume; -1 is its initial value.
     */
    private int pausePlayerState = -1;
    private boolean isPause = false;
    /**
     * Position captured on entering audio mode. onPrepared seeks back to it after onQuitAudioMode
     * sets isQuiteAudioMode.
     */
    private long enterAudioCurrentPosition;
    private boolean hadPlay = false;
    private boolean isPlayOverShow = false;
    private long startTime = 0;
    private final static int MSG_TIMER_CANCEL = 0;
    private final static int MSG_TIMER_UPDATE = 1;
    /**
     * Countdown length in seconds: the timer task divides the elapsed milliseconds by 1000 and
     * compares the result with this value.
     */
    private final int MAX_VERIFY_TIME = 6;
    private TvbDetailBean tvbDetailBean;
    private boolean isPlayCancel = false;
    public boolean isCollected = false;
    public boolean isError = false;
    /**
     * Intent extra that opens the activity in landscape. With it set, back and the back button
     * finish the activity instead of returning to portrait.
     */
    private boolean isFull = false;
    /**
     * Set when completion is first handled and cleared when a new prepare or episode starts, so a
     * repeated completion callback is ignored. The orientation methods also read it to keep the
     * controls hidden on the finished screen.
     */
    private boolean isAutoComplete;
    /**
     * The countdown timer posts its ticks through this handler to iHandlerIntent, so the label
     * update and beginPlay run there rather than on the Timer thread.
     */
    private WeakReferenceHandler myWeakReferenceHandler;
    private boolean flag = false;
    private boolean isQuiteAudioMode = false;
    /**
     * Set from the vod response's payType; the share buttons work only when it is true and the
     * asset is not TVB.
     */
    private boolean isFreeFee = true;
    private EDialog playBufferTipDialog;
    private EDialog netDataTipDialog;
    private OnRequestTVBAssetListener onRequestTVBAssetListener;
    private OnRequestCollectListListener onRequestCollectListListener;
    private OnAddCollectListener onAddCollectListener;
    private OnDelCollectListener onDelCollectListener;

    /**
     * While the photo viewer is showing, the delayed and direct orientation-enable calls in
     * onPrepared are skipped.
     */
    public boolean lookPhotoIsShow = false;
    public boolean isTVB;
    /**
     * Asset detail from the fragment; null until the first asset callback. History, collection and
     * isSave return early while it is null.
     */
    private VideoBean videoBean;
    private EDialog definitionDialog;
    private VideoDefinitionAdapter videoDefinitionAdapter;

    /**
     * Parent's play step: hides the charge mask so the mask-guarded controls work again, then
     * hands the current sources to the player. onAutoComplete also calls it when an ad finishes.
     */
    @Override
    public void playVideo() {
        super.playVideo();

        chargeRoot.setVisibility(View.INVISIBLE);

        changeUrl();
    }

    /**
     * Plays one ad source. When it completes, onAutoComplete sees ijkPlayer.isAdModel and
     * continues with playVideo.
     */
    @Override
    public void playAdVideo(String adVideoUrl) {
        super.playAdVideo(adVideoUrl);

        mAdVideoUrl.clear();
        SwitchVideoModel switchVideoModel = new SwitchVideoModel("广告", adVideoUrl,
                SwitchVideoModel.VideoType.VIDEO_TYPE_AD.ordinal());
        mAdVideoUrl.add(switchVideoModel);
        ijkPlayer.setUp(mAdVideoUrl, true, "广告");
        ijkPlayer.startPlayLogic();
    }

    /**
     * Shows the charge mask. Fullscreen, the more menu, float mode, audio mode and history saving
     * all check its visibility and back off while it is shown.
     */
    @Override
    public void playCharge() {
        super.playCharge();

        chargeRoot.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_variety_video);
    }

    /**
     * MSG_TIMER_UPDATE carries the seconds left in arg1 for the countdown label; MSG_TIMER_CANCEL
     * means the countdown ended and the recommended asset should load.
     */
    private WeakReferenceHandler.IHandlerIntent iHandlerIntent = new WeakReferenceHandler.IHandlerIntent() {
        @Override
        public void handlerIntent(Message msg) {
            if (msg.what == MSG_TIMER_CANCEL) {
                beginPlay();
            } else if (msg.what == MSG_TIMER_UPDATE) {
                int arg1 = msg.arg1;
                time.setText(arg1 + "s");
            }
        }
    };

    /**
     * Builds the whole screen. Fields are bound before listeners use them, the fragment is added
     * before the player is set up, and the player's callbacks are registered last.
     */
    @Override
    protected void initView() {

        // assetType decides which episode list view becomes visible below and which adapter
        // initAdapter builds; a null value leaves both lists hidden.
        assetType = getIntent().getStringExtra("assetType");
        mVideoType = getIntent().getStringExtra("vedioType");
        isFull = getIntent().getBooleanExtra("isFull", false);
        mAsset = getIntent().getStringExtra("url");
        post_id = getIntent().getStringExtra("post_id");
        playNum = getIntent().getStringExtra("playNum");

        bottomInputView1 = findViewById(R.id.bottom_input_view1);
        bottomCommentNumTxt1 = bottomInputView1.findViewById(R.id.all_comment_num_txt);
        bottomInputView1.setOnClickListener(this);

        inputView = findViewById(R.id.input_container);
        commentDetailView = findViewById(R.id.comment_detail_container);

        audioImg = findViewById(R.id.audioImg);
        audioImg2 = findViewById(R.id.audioImg2);

        mFrameLayout = findViewById(R.id.frame);
        landContainer = findViewById(R.id.landContainer);
        portraitContainer = findViewById(R.id.portraitContainer);

        flag = false;
        LookupPhotoDialogFragment lookupPhotoDialogFragment = new LookupPhotoDialogFragment(this);
        lookupPhotoDialogFragment.setOnPhotoDialogFragmentVisibleChangeListener(this);
        // The fragment receives the asset URL and type through its arguments and reports every
        // request result back through the listeners set on the following lines.
        tabVarietyVideoFragment = new TabVarietyVideoFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("mVideoType", mVideoType);
        bundle.putString("asset", mAsset);
        bundle.putString("assetType", assetType);
        bundle.putString("post_id", post_id);
        bundle.putString("playNum", playNum);
        tabVarietyVideoFragment.setArguments(bundle);
        tabVarietyVideoFragment.setOnAssetRequestListener(this);
        tabVarietyVideoFragment.setOnTVBAssetRequestListener(this);
        tabVarietyVideoFragment.setOnTVBEpisodeDataRequestListener(this);
        tabVarietyVideoFragment.setOnRecommendAssetRequestListener(this);
        tabVarietyVideoFragment.setOnAssetItemVodRequestListener(this);
        tabVarietyVideoFragment.setOnIntroViewClickListener(this);
        tabVarietyVideoFragment.setOnEpisodeWatchViewClickListener(this);
        tabVarietyVideoFragment.setOnEpisodePopAdapterNotifyListener(this);
        tabVarietyVideoFragment.setOnRecommendListItemClickListener(this);
        tabVarietyVideoFragment.setOnCommentContainerViewClickListener(this);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The add is skipped if the fragment is already attached. commitAllowingStateLoss lets it
        // run even after state has been saved.
        if (!tabVarietyVideoFragment.isAdded()) {
            beginTransaction.add(R.id.content_view, tabVarietyVideoFragment,
                    tabVarietyVideoFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }

        // Created now but attached to comment_container_view only when the first comment list
        // request succeeds in getCommentListData.
        tabCommentFragment = new TabCommentFragment(this, 0, inputView, commentDetailView,
                lookupPhotoDialogFragment);
        tabCommentFragment.setOnUpdateBottomCommentNumListener(this);
        tabCommentFragment.setOnCommentCloseBtnClickListener(this);
        bottomInputHelper = new BottomInputHelper(this, tabCommentFragment.getBottomInputView(),
                inputView);
        bottomInputHelper.setOnBottomInputViewClickListener(this);

        commentContainerView = findViewById(R.id.comment_container_view);

        // Runs the runnables progress loop; finish and the landscape drag handlers remove it.
        handler = new Handler();
        video_surface_frame = (FrameLayout) findViewById(R.id.video_surface_frame);
        last = findViewById(R.id.last);
        nextView = findViewById(R.id.nextView);
        landLast = findViewById(R.id.landLast);
        landNextView = findViewById(R.id.landNextView);
        screenshot = findViewById(R.id.screenshot);
        mShotTip = findViewById(R.id.mShotTip);
        audioMode = findViewById(R.id.audioMode);
        maskLayout = findViewById(R.id.maskLayout);
        chargeRoot = findViewById(R.id.player_mask_charge_root);
        chargeButton = findViewById(R.id.player_mask_charge_button);
        mStartButton = findViewById(R.id.start);
        landStart = findViewById(R.id.landStart);
        layoutTopContainer = (RelativeLayout) findViewById(R.id.layout_top);
        View viewById = findViewById(R.id.backView);
        viewById.setVisibility(View.VISIBLE);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        floatMode = findViewById(R.id.floatMode);
        quitAudioMode = findViewById(R.id.quitAudioMode);
        mask = findViewById(R.id.mask);
        currentTime = findViewById(R.id.currentTime);
        totalTime = findViewById(R.id.totalTime);

        currentPlayTime = findViewById(R.id.current_play_time_txt);
        totalDuration = findViewById(R.id.total_time_txt);

        // Returns to portrait first so the pay dialog opens in the portrait layout.
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                showPayDialog(VarietyVideoActivity.this);
            }
        });

        switchSize = findViewById(R.id.switchSize);
        switchDefinition = findViewById(R.id.switchDefinition);
        switchSpeed = findViewById(R.id.switchSpeed);
        definitionBtn = findViewById(R.id.btn_definition);
        titleName = findViewById(R.id.title);
        shoucang = findViewById(R.id.shoucang);
        collectImg = findViewById(R.id.collectImg);
        floatMode2 = findViewById(R.id.floatMode2);
        audioMode2 = findViewById(R.id.audioMode2);
        container = findViewById(R.id.container);
        viewTransparent = findViewById(R.id.view_transparent);
        // Stops parent views from intercepting the gesture, so taps land on the overlay; returning
        // false still lets its click listener fire.
        viewTransparent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                viewTransparent.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mMorePopupLayout = findViewById(R.id.mMorePopupLayout);
        cancelView = findViewById(R.id.cancelView);
        mFullMorePopupLayout = findViewById(R.id.mFullMorePopupLayout);
        collectView2 = findViewById(R.id.collectView2);
        collectImg3 = findViewById(R.id.collectImg3);
        projection = findViewById(R.id.projection);
        audioMode3 = findViewById(R.id.audioMode3);
        floatMode3 = findViewById(R.id.floatMode3);
        switchButton = findViewById(R.id.switchButton);
        // The auto-play switch starts from the saved "isAutoPlay" preference, defaulting to on.
        switchButton.setChecked(PreferencesUtil.getBoolean("isAutoPlay", true));

        audioMode.setVisibility(View.INVISIBLE);
        volumeSeekBar = findViewById(R.id.volumeSeekBar);
        lightSeekBar = findViewById(R.id.lightSeekBar);

        mDefinitionPopupLayout = findViewById(R.id.mDefinitionPopupLayout);
        definitions = findViewById(R.id.definitions);
        popupTitle = findViewById(R.id.popup_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        definitions.setLayoutManager(layoutManager);
        // One adapter serves both the definition list and the speed list, since both copy their
        // labels into dataList.
        difinitionAdapter = new DifinitionAdapter(this, R.layout.item_difinition, dataList);
        definitions.setAdapter(difinitionAdapter);

        mPopupLayout = findViewById(R.id.mPopupLayout);
        ivClose = findViewById(R.id.ivClose);
        varietyGridView = findViewById(R.id.varietyGridView);
        varietyRecyclerView = findViewById(R.id.varietyRecyclerView);
        // Each known asset type shows either the linear list or the grid; the movie type hides the
        // previous/next buttons instead, because it has a single item.
        if (assetType != null) {
            if (assetType.equals("NT_App_Page_Detail_Movie")) {
                last.setVisibility(View.GONE);
                landLast.setVisibility(View.GONE);
                nextView.setVisibility(View.GONE);
                landNextView.setVisibility(View.GONE);
            } else if (assetType.equals("NT_App_Page_Detail_Variety") ||
                    assetType.equals("Page_Detail_Variety_Picture") ||
                    assetType.equals("Page_Detail_News") ||
                    assetType.equals("Page_Detail_News_Picture") ||
                    assetType.equals("NT_App_Page_Detail_ShortVideo") ||
                    assetType.equals("Page_Detail_TVB")) {
                varietyRecyclerView.setVisibility(View.VISIBLE);
            } else if (assetType.equals("NT_App_Page_Detail_Series") || assetType.equals("Page_Detail_Series_Picture")) {
                varietyGridView.setVisibility(View.VISIBLE);
            }
        }

        mIntroPopupLayout = findViewById(R.id.mIntroPopupLayout);
        introClose = findViewById(R.id.introClose);
        introAssetName = findViewById(R.id.introAssetName);
        introAssetDescription = findViewById(R.id.introAssetDescription);
        introDirectorView = findViewById(R.id.introDirectorView);
        introActorView = findViewById(R.id.introActorView);

        mPlayOverPopupLayout = findViewById(R.id.mPlayOverPopupLayout);
        time = findViewById(R.id.time);
        timeAfter = findViewById(R.id.timeAfter);
        summary = findViewById(R.id.summary);
        ivImg = findViewById(R.id.ivImg);
        playNow = findViewById(R.id.playNow);
        playCancel = findViewById(R.id.playCancel);
        playView = findViewById(R.id.playView);
        collectView = findViewById(R.id.collectView);
        collectLayout = findViewById(R.id.collectLayout);
        shareLayout = findViewById(R.id.shareLayout);
        replayLayout = findViewById(R.id.replayLayout);
        collectImg2 = findViewById(R.id.collectImg2);

        playView1 = findViewById(R.id.playView1);
        playView2 = findViewById(R.id.playView2);

        ijkPlayer = (SampleVideo) findViewById(R.id.ijkPlayer);
        ijkPlayer.setOnDirectionYMoveListener(this);
        ijkPlayer.setOnVideoInfoListener(this);
        seekBar = (RecoderSeekBar) findViewById(R.id.seekBar);
        landSeekBar = (RecoderSeekBar) findViewById(R.id.landSeekBar);

        initShareButton();

        // Keeps the screen on during playback; finish clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Orientation sensing starts disabled and is switched on in onPrepared, possibly after the
        // gesture guide, so an early rotation does not fight the first layout.
        mOrientationUtils = new OrientationUtils(this, ijkPlayer);
        mOrientationUtils.setEnable(false);
        mOrientationUtils.setRotateWithSystem(true);
        // isFull starts in the landscape layout and locks the requested orientation to landscape.
        if (isFull) {
            landscape();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mOrientationUtils.setEnable(false);
        } else {
            portrait();
        }
        ijkPlayer.getBackButton().setVisibility(View.VISIBLE);
        ijkPlayer.setIsTouchWiget(true);
        // In a fullscreen that was entered from portrait, back toggles back to portrait; otherwise
        // it acts as the activity's back.
        ijkPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullscreen && !isFull) {
                    resolveToFull();
                } else {
                    onBackPressed();
                }
            }
        });
        ijkPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen is refused while the charge mask is up; the fullscreen view below
                // toggles without that check.
                if (chargeRoot.getVisibility() != View.VISIBLE) {
                    resolveToFull();
                }
            }
        });
        ijkPlayer.getFullscreenView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resolveToFull();
            }
        });

        ijkPlayer.setSeekBar(this.seekBar, this.landSeekBar);

        // Applies the option builder and registers this activity as the player's VideoAllCallBack.
        // Any floating player window still open is destroyed so that only this player plays.
        initVideoBuilderMode();
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }

        ijkPlayer.getGSYVideoManager().setListener(ijkPlayer);
    }

    /**
     * 初始化分享按钮
     */
    private void initShareButton() {
        // Each share target uses the same check: only free, non-TVB assets can be shared. The more
        // popup is closed before the share starts; otherwise a toast explains the restriction.
        LinearLayout discover = findViewById(R.id.share_wx_discover);
        LinearLayout wechat = findViewById(R.id.share_wx_wechat);
        LinearLayout facebook = findViewById(R.id.share_facebook);
        LinearLayout whatsapp = findViewById(R.id.share_whatsapp);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只有免费的可以分享
                if (isFreeFee && !isTVB) {
                    stopMoreAnim();
                    //微信好友
                    ThirdPartyShareUtil.get().invokeShareProceed(VarietyVideoActivity.this, mAsset, videoBean, 1, null);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                }
            }
        });

        discover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFreeFee && !isTVB) {
                    stopMoreAnim();
                    //微信朋友圈
                    ThirdPartyShareUtil.get().invokeShareProceed(VarietyVideoActivity.this, mAsset, videoBean, 2, null);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //facebook
                if (isFreeFee && !isTVB) {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeShareProceed(VarietyVideoActivity.this, mAsset, videoBean, 3, null);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //whatsapp
                if (isFreeFee && !isTVB) {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeWhatsAppShare(VarietyVideoActivity.this, mAsset, videoBean, null);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                }
            }
        });
    }

    /**
     * Builds the episode adapters over the shared itemList. The linear VarietyAdapter exists only
     * for three asset types and the visible grid adapter only for the series type, which is why
     * other code null-checks varietyAdapter.
     */
    @Override
    protected void initAdapter() {
        if (assetType != null) {
            if (assetType.equals("NT_App_Page_Detail_Variety") ||
                    assetType.equals("Page_Detail_News_Picture") ||
                    assetType.equals("Page_Detail_TVB")) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                varietyAdapter = new VarietyAdapter(this, R.layout.item_variety_child, itemList);
                varietyRecyclerView.setLayoutManager(layoutManager);
                varietyRecyclerView.setAdapter(varietyAdapter);

            } else if (assetType.equals("NT_App_Page_Detail_Series")) {
                varietyLockGridAdapter = new VarietyLockGridAdapter(this, itemList);
                varietyGridView.setAdapter(varietyLockGridAdapter);

            }
        }
        // Created for every asset type, so setLockData can update it without a null check.
        varietyLockGridAdapters = new VarietyLockGridAdapter(this, itemList);
    }

    /**
     * Sets up the countdown handler and the network-change listener inherited from the parent.
     */
    @Override
    protected void initDates() {
        myWeakReferenceHandler = new WeakReferenceHandler(iHandlerIntent);

        listener = new NetChangeListener() {
            @Override
            public void onChangeListener(int currentNetType, int netSubType) {
                VarietyVideoActivity.this.netSubType = netSubType;
                difinitionAdapter.setType(currentNetType);

                // Types 1 and 0 both count as connected: netStatus records which one, and playback
                // resumes if a position was saved at disconnect. Any other type saves the
                // position, pauses and shows a toast.
                if (currentNetType == 1) {

                    netStatus = 1;
                    if (errorCurrentPosition > 0) {
                        ijkPlayer.onVideoResume();
                    }

                } else if (currentNetType == 0) {

                    netStatus = 0;

                    if (errorCurrentPosition > 0) {
                        ijkPlayer.onVideoResume();
                    }
                } else {

                    // Saving here is what makes errorCurrentPosition positive, which the two
                    // connected branches test before resuming.
                    errorCurrentPosition = ijkPlayer.getGSYVideoManager().getCurrentPosition();
                    ijkPlayer.onVideoPause();
                    ToastUtils.showShort(getResources().getString(R.string.intenet_6));
                }
            }
        };
    }

    /**
     * Handles the three collection-state request tags that isSave and isNetSave issue. Responses
     * that arrive while the activity is paused are dropped after the parent has handled them.
     */
    @Override
    public void requestSuccess(String tag, JSONObject obj) {
        super.requestSuccess(tag, obj);

        JSONObject data = obj.optJSONObject("data");
        if (bPause) {
            return;
        }
        int i = -1;
        switch (tag) {
            // Tag "collection/account" comes from isNetSave for logged-in users; account1 and
            // account2 come from isSave for guests with and without a local record.
            case "collection/account"://判断当前视频是否收藏
                i = 0;
                break;
            case "collection/account1":
                i = 1;
                break;
            case "collection/account2":
                i = 2;
                break;
        }
        switch (i) {
            case 0:
                // Server truth for a logged-in user: it sets all three collect icons, isCollected
                // and the bottom bar count together.
                CollectionListBean bean = new Gson().fromJson(data.toString(), CollectionListBean.class);
                if (onRequestCollectListListener != null) {
                    onRequestCollectListListener.onRequestCollectList(true, false, bean);
                }
                if (bean != null) {
                    if (bean.getResultNum()) {
                        collectImg.setImageResource(R.mipmap.ic_collect_activated);
                        collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                        collectImg3.setImageResource(R.mipmap.ic_collect_activated);
                        isCollected = true;
                    } else {
                        collectImg.setImageResource(R.mipmap.ic_collect);
                        collectImg2.setImageResource(R.mipmap.ic_collect_white);
                        collectImg3.setImageResource(R.mipmap.ic_collect_white);
                        isCollected = false;
                    }

                    if (bottomInputHelper != null) {
                        bottomInputHelper.setCollectData(isCollected, CommentUtils.formatTotalCount(bean.getCollectUsers()));
                    }
                }
                break;
            case 1:
                // The guest has a local collection record, so the shown count is the server count
                // plus one. For example, collectUsers "4" shows 5, and an empty value is treated
                // as "0" and shows 1.
                CollectionListBean bean1 = new Gson().fromJson(data.toString(), CollectionListBean.class);
                if (onRequestCollectListListener != null) {
                    onRequestCollectListListener.onRequestCollectList(false, true, bean1);
                }

                if (bottomInputHelper != null) {
                    String current = bean1.getCollectUsers();
                    if (TextUtils.isEmpty(current)) {
                        current = "0";
                    }

                    bottomInputHelper.setCollectData(true,
                            CommentUtils.formatTotalCount(String.valueOf(Integer.parseInt(current) + 1)));
                }
                break;
            case 2:
                // The guest has no local record, so the server count is shown as-is with the
                // not-collected state.
                CollectionListBean bean2 = new Gson().fromJson(data.toString(), CollectionListBean.class);
                if (onRequestCollectListListener != null) {
                    onRequestCollectListListener.onRequestCollectList(false, false, bean2);
                }

                if (bottomInputHelper != null) {
                    bottomInputHelper.setCollectData(false, CommentUtils.formatTotalCount(bean2.getCollectUsers()));
                }
                break;
        }
    }

    @Override
    public void requestError(String tag, int errId, String errMsg, String detailReason) {
        super.requestError(tag, errId, errMsg, detailReason);
    }

    /**
     * 获取评论列表数据
     *
     * @param assetId        资产id
     * @param assetName      资产名称
     */
    private void getCommentListData(String assetId, String assetName) {
        String userId = PreferencesUtil.getString("userId");
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result) && !isFinishing()) {
                    CommentListDetailBean bean = JSON.fromJson(result, CommentListDetailBean.class);
                    String totalCount = bean.getData() != null ? bean.getData().getTotalCount() : null;
                    // A total of "0", or no data, hides the count instead of showing 0.
                    if (bean.getData() == null || TextUtils.equals("0", totalCount)) {
                        bottomCommentNumTxt1.setVisibility(View.GONE);
                    } else {
                        bottomCommentNumTxt1.setVisibility(View.VISIBLE);
                        bottomCommentNumTxt1.setText(CommentUtils.formatTotalCount(totalCount));
                    }

                    FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                    if (!tabCommentFragment.isAdded()) {
                        beginTransaction.add(R.id.comment_container_view, tabCommentFragment,
                                tabCommentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                    }

                    // Stays -1 when the response has no data block.
                    int isBanned = -1;
                    if (bean.getData() != null) {
                        tabCommentFragment.setBottomCommentNumTxt(bean);
                        tabCommentFragment.setData(bean.getData(), assetId);

                        if (tabCommentFragment != null) {
                            tabCommentFragment.notifyRefreshAdapter(bean.getData());
                        }

                        isBanned = bean.getData().getIsBanned();
                    }
                    tabCommentFragment.setCommonData(assetName, isBanned);
                }
            }

            @Override
            public void onFail(int requestType, String errorMessage) {
                if (!isFinishing()) {
                    bottomCommentNumTxt1.setVisibility(View.GONE);
                }
            }

        }, CommentHttpRequestHelper.Type.COMMENT_LIST, userId, assetId, 0, 1, 10);
    }

    /**
     * Switches to another episode; a repeated click on the current index does nothing.
     */
    public void upDataSet(final int position) {
        if (mIndex == position)
            return;
        mIndex = position;

        upDataAssetItemVods();
    }

    /**
     * Switches playback to episode mIndex. History for the outgoing episode is saved before the
     * player stops, the new episode's cached progress is reset to zero, the list is renumbered and
     * the adapters are moved, and then the episode's sources are requested.
     */
    private void upDataAssetItemVods() {
        isAutoComplete = false;

        addHistory();
        //切换播放资产或集数时需要停止播放
        try {
            ijkPlayer.stopPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemBean != null) {
            // Zeroing the cache and the itemBean progress makes the next onPrepared start the new
            // episode from the beginning.
            VideoCacheUtil.upDataProgress(mAsset, mIndex, 0, 0, 0);

            itemBean.setmIndex(mIndex);
            itemBean.setmProgress(0);
            itemBean.setmDuration(0);
            itemBean.setmPosition(0);
            //保存JI
            itemBean.setList(VideoCacheUtil.saveJi(mAsset, null, mIndex, true));
            // Without an episode list there is nothing to play, so the switch stops here.
            if (itemBean.getList() == null)
                return;
            itemList.clear();
            if (itemBean.getList() != null) {
                for (int i = 0; i < itemBean.getList().size(); i++) {
                    ItemListBean itemListBean = (ItemListBean) itemBean.getList().get(i);
                    // Sort numbers are 1-based: a three-item list gets 1, 2 and 3.
                    itemListBean.setSort(i + 1);
                }
                itemList.addAll(itemBean.getList());
            }
            if (tabVarietyVideoFragment.recyclerView != null) {
                tabVarietyVideoFragment.recyclerView.scrollToPosition(mIndex);
            }

            if (tabVarietyVideoFragment.adapter != null) {

                tabVarietyVideoFragment.adapter.setIndex(mIndex);
                tabVarietyVideoFragment.adapter.notifyDataSetChanged();
            }
            if (varietyAdapter != null) {
                varietyAdapter.setPosition(mIndex);
                varietyAdapter.notifyDataSetChanged();
            }
            // The source request needs a valid index; an index past the end leaves the player
            // stopped.
            if (itemList != null && itemList.size() > mIndex) {
                // TVB episodes are fetched through the partner asset request; the reply arrives in
                // onTVBAssetRequestSuccess via the fragment.
                if (TextUtils.equals("TVB", mVideoType)) {
                    String post_id = itemList.get(mIndex).getItemId();
                    Map<String, String> params = new HashMap<>();
                    params.put("partner", RequestManager.TVB_PARTNER);
                    params.put("access_key", RequestManager.TVB_ACCESS_KEY);
                    params.put("post_id", post_id);
                    if (onRequestTVBAssetListener != null) {
                        onRequestTVBAssetListener.onRequestTVBAsset(params);
                    }
                } else {
                    setTitleName(itemList.get(mIndex).getItemName());
                    // The fragment was registered in initView as this activity's
                    // OnAssetItemVodRequestListener; the vod list for the episode comes back
                    // through onAssetItemVodRequestSuccess.
                    tabVarietyVideoFragment.doRequest(itemList.get(mIndex).getJsonUrl(), "mAssetItemVods", mIndex);
                    setLockData();
                }
            }

        } else {
            ToastUtils.showShort(getResources().getString(R.string.intenet_3));
        }
    }

    private void setTitleName(String itemName) {
        titleName.setText(itemName);
        // A marquee TextView only scrolls while selected, so long episode titles need this.
        titleName.setSelected(true);
    }

    /**
     * Wires clicks, the touch guards for the landscape panels, the player progress listener and
     * both seek bar listeners.
     */
    @Override
    protected void initListener() {
        audioMode.setOnClickListener(this);
        quitAudioMode.setOnClickListener(this);
        nextView.setOnClickListener(this);
        landNextView.setOnClickListener(this);
        last.setOnClickListener(this);
        landLast.setOnClickListener(this);
        screenshot.setOnClickListener(this);
        floatMode.setOnClickListener(this);
        switchDefinition.setOnClickListener(this);
        definitionBtn.setOnClickListener(this);
        switchSpeed.setOnClickListener(this);
        viewTransparent.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        introClose.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        varietyGridView.setOnItemClickListener(itemClickListener);
        playNow.setOnClickListener(this);
        playCancel.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        floatMode2.setOnClickListener(this);
        audioMode2.setOnClickListener(this);
        mDefinitionPopupLayout.setOnClickListener(this);
        // The landscape panels and their list stop parent views from intercepting touches so their
        // own scrolling and clicks work; returning false keeps normal handling.
        mDefinitionPopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mDefinitionPopupLayout.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        definitions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                definitions.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mFullMorePopupLayout.setOnClickListener(this);
        mFullMorePopupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mFullMorePopupLayout.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        collectView2.setOnClickListener(this);
        collectView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                collectView2.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        projection.setOnClickListener(this);
        audioMode3.setOnClickListener(this);
        audioMode3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                audioMode3.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        floatMode3.setOnClickListener(this);
        floatMode3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                floatMode3.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mIntroPopupLayout.setOnClickListener(this);
        mMorePopupLayout.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        ijkPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // No duration means nothing is loaded yet, so buffer progress is not drawn.
                if (duration == 0) {
                    return;
                }
                if (secProgress > 0) {
                    // Buffer progress arrives as a percentage and is scaled by 100 onto the
                    // 0..10000 bars; 99 is drawn as completely full.
                    landSeekBar.setSecondaryProgress(secProgress * 100);
                    seekBar.setSecondaryProgress(secProgress * 100);
                }
                if (secProgress == 99) {
                    landSeekBar.setSecondaryProgress(100 * 100);
                    seekBar.setSecondaryProgress(100 * 100);
                }
                // Once more than 95 percent has played with auto-play on, the player shows its
                // next-up tip.
                if (progress > 95 && PreferencesUtil.getBoolean("isAutoPlay")) {
                    ijkPlayer.showTip();
                }
            }
        });

        ijkPlayer.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chargeRoot.getVisibility() != View.VISIBLE) {
                    if (isFullscreen) {
                        startFullMoreAnim();
                    } else {
                        startMoreAnim();
                    }

                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mProgress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the runnables loop from moving the thumb during the drag.
                isTracking = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                //恢复播放
                seekBar.setProgress(mProgress);
                // Maps the 0..10000 value to milliseconds: mProgress 5000 with a 600000 ms
                // duration seeks to 300000 ms. A stopped player is restarted after the seek.
                ijkPlayer.seekTo((long) (((float) mProgress / 10000) * ijkPlayer.getDuration()));
                if (!ijkPlayer.isInPlayingState()) {
                    ijkPlayer.startPlayLogic();
                }
            }
        });
        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mProgress = i;
                // Live time labels during the drag: duration * progress / max, so 2500 of 10000 on
                // a 3600000 ms video shows 15:00.
                currentTime.setText(getTime((ijkPlayer.getGSYVideoManager().getDuration() * i) / landSeekBar.getMax()));
                currentPlayTime.setText(getTime((ijkPlayer.getGSYVideoManager().getDuration() * i) / landSeekBar.getMax()));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // The controls are kept visible and the progress loop is stopped for the whole
                // drag; both resume in onStopTrackingTouch.
                ijkPlayer.cancelDismissViewTimer();
                if (handler != null) {
                    handler.removeCallbacks(runnables);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                ijkPlayer.startDismissViewTimer();
                landSeekBar.setProgress(mProgress);
                ijkPlayer.seekTo((long) (((float) mProgress / 10000) * ijkPlayer.getDuration()));
                if (!ijkPlayer.isInPlayingState()) {
                    ijkPlayer.startPlayLogic();
                }
                if (handler != null) {
                    // Restarts the progress loop 200 ms after the seek.
                    handler.postDelayed(runnables, 200);
                }

            }
        });
    }

    /**
     * Puts the player's audio flag and the active episode highlight in line with isAudio and
     * mIndex for the list type in use.
     */
    private void setLockData() {
        if (assetType != null) {
            if (isAudio) {
                ijkPlayer.isAudioMode(true);
            } else {
                ijkPlayer.isAudioMode(false);
            }
            if (assetType.equals("NT_App_Page_Detail_Series")) {
                varietyLockGridAdapter.setPosition(mIndex);
                varietyGridView.smoothScrollToPosition(mIndex);
                varietyLockGridAdapter.notifyDataSetChanged();

                varietyLockGridAdapters.setPosition(mIndex);
                varietyLockGridAdapters.notifyDataSetChanged();

            } else if (assetType.equals("NT_App_Page_Detail_Variety")) {
                varietyAdapter.setPosition(mIndex);
                varietyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the portrait more popup with a 100 ms slide down by its own height. The view is
     * hidden first and then animated, posted 10 ms later; the transparent overlay is then removed
     * or resized. In landscape only the flag is cleared.
     */
    private void stopMoreAnim() {
        isMoreLock = false;
        if (!isFullscreen) {
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(100);
            mMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMorePopupLayout.setVisibility(View.GONE);
                    mMorePopupLayout.startAnimation(ctrlAnimation);
                    dismissTransparent();
                }
            }, 10);
        }
    }

    /**
     * Opens the portrait more popup over the transparent overlay with a slide up. It refreshes the
     * collect icon through isSave, which for a logged-in user returns false at once and corrects
     * the icon when the server reply reaches requestSuccess.
     */
    public void startMoreAnim() {
        isMoreLock = true;
        if (!isFullscreen) {
            showTransparent();
            if (isSave()) {
                collectImg.setImageResource(R.mipmap.ic_collect_activated);
                isCollected = true;
            } else {
                collectImg.setImageResource(R.mipmap.ic_collect);
                isCollected = false;
            }
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMorePopupLayout.setVisibility(View.VISIBLE);
                    mMorePopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Closes the intro popup the same way as stopMoreAnim; it only animates in portrait.
     */
    private void stopIntroAnim() {
        isIntroLock = false;
        if (!isFullscreen) {
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(100);
            mIntroPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIntroPopupLayout.setVisibility(View.GONE);
                    mIntroPopupLayout.startAnimation(ctrlAnimation);
                    dismissTransparent();
                }
            }, 10);
        }
    }

    /**
     * Opens the intro popup over the overlay with a slide up; in landscape only the flag is set.
     */
    private void startIntroAnim() {
        isIntroLock = true;
        if (!isFullscreen) {
            showTransparent();

            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mIntroPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIntroPopupLayout.setVisibility(View.VISIBLE);
                    mIntroPopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Opens the episode popup over the overlay; in landscape only isLock is set.
     */
    private void startAnim() {
        isLock = true;
        if (!isFullscreen) {
            showTransparent();
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupLayout.setVisibility(View.VISIBLE);
                    mPopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Stretches the overlay over the whole screen so a tap anywhere outside a popup reaches the
     * view_transparent click handler.
     */
    private void showTransparent() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewTransparent.setLayoutParams(layoutParams);
        viewTransparent.setVisibility(View.VISIBLE);
    }

    /**
     * Without the play-over panel the overlay is removed. With it showing, the overlay stays and
     * in portrait shrinks to the player area (screen width by dp_211), so the panel keeps blocking
     * the player.
     */
    private void dismissTransparent() {
        if (!isPlayOverShow) {
            viewTransparent.setVisibility(View.GONE);
        } else {
            if (!isFullscreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.screenWidth(this),
                        getResources().getDimensionPixelSize(R.dimen.dp_211));
                viewTransparent.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Closes the episode popup; public so other views can close it.
     */
    public void stopAnim() {
        isLock = false;
        if (!isFullscreen) {
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            ctrlAnimation.setDuration(100);
            mPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupLayout.setVisibility(View.GONE);
                    mPopupLayout.startAnimation(ctrlAnimation);
                    dismissTransparent();
                }
            }, 10);
        }
    }

    /**
     * Landscape more panel: it hides the player controls, syncs the collect icon, and sets up the
     * volume and brightness bars before sliding in from the right edge.
     */
    private void startFullMoreAnim() {
        if (isFullscreen) {
            ijkPlayer.hideAllWidget();
            isFullMoreLock = true;
            if (isSave()) {
                collectImg3.setImageResource(R.mipmap.ic_collect_activated);
                isCollected = true;
            } else {
                collectImg3.setImageResource(R.mipmap.ic_collect_white);
                isCollected = false;
            }
            final int maxVolume = ijkPlayer.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = ijkPlayer.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
            // The volume bar works in percent of the stream maximum: with max 15 and current 9 it
            // shows 60, and moving it to 60 sets 60*15/100 = 9.
            volumeSeekBar.setProgress(curVolume * 100 / maxVolume);
            // The listeners are attached again on each open, so the maximum captured from this
            // open is always the one used.
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    ijkPlayer.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, i * maxVolume / 100, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            float curBrightness = getWindow().getAttributes().screenBrightness;
            // A window brightness of zero or below (the default-brightness setting) is shown as 50
            // percent. Values above 1 are clamped.
            if (curBrightness <= 0) {
                curBrightness = 0.5f;
            } else if (curBrightness < 0.01f) {
                curBrightness = 0.01f;
            } else if (curBrightness > 1) {
                curBrightness = 1.0f;
            }
            lightSeekBar.setProgress((int) (curBrightness * 100));
            lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    float progress = (float) i / 100;
                    // The floor of 0.01 keeps the screen from being set fully dark at progress 0.
                    if (progress < 0.01f) {
                        progress = 0.01f;
                    } else if (progress > 1) {
                        progress = 1.0f;
                    }
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.screenBrightness = progress;
                    getWindow().setAttributes(attributes);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

            ctrlAnimation.setDuration(100);
            mFullMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFullMorePopupLayout.setVisibility(View.VISIBLE);
                    mFullMorePopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Closes the landscape more panel, restoring the player controls and sliding the panel out to
     * the right.
     */
    public void stopFullMoreAnim() {
        if (isFullscreen) {
            ijkPlayer.showAllWidget();
            isFullMoreLock = false;
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mFullMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFullMorePopupLayout.setVisibility(View.GONE);
                    mFullMorePopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Landscape definition/speed panel, sliding in from the right; in portrait it does nothing.
     */
    private void startDifinitionAnim() {
        if (isFullscreen) {
            ijkPlayer.hideAllWidget();
            istDifinition = true;
            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mDefinitionPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDefinitionPopupLayout.setVisibility(View.VISIBLE);
                    mDefinitionPopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Closes the definition/speed panel. The controls come back only when playback is not running,
     * and the labels are refreshed from the player's source position when there is more than one
     * definition.
     */
    public void stopDifinitionAnim() {
        if (isFullscreen) {
            if (!ijkPlayer.isInPlayingState()) {
                ijkPlayer.showAllWidget();
            }
            istDifinition = false;

            if (difinitionList.size() > 1) {
                switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
                definitionBtn.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
            }

            TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            ctrlAnimation.setDuration(100);
            mDefinitionPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDefinitionPopupLayout.setVisibility(View.GONE);
                    mDefinitionPopupLayout.startAnimation(ctrlAnimation);
                }
            }, 10);
        }
    }

    /**
     * Central click dispatcher for every view registered with this in initListener and initView;
     * the parent handles its own views first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.last:
            case R.id.landLast:
                //上一集
                lastClick();
                break;
            case R.id.nextView:
            case R.id.landNextView:
                //下一集
                nextClick();
                break;
            case R.id.screenshot:
                // The screenshot goes through the permission dispatcher, which calls shotImage
                // once storage access is granted.
                PermissionsDispatcher.shotImageWithPermissionCheck(this, screenshot);
                break;
            case R.id.btn_definition:
                ijkPlayer.hideAllWidget();
                onClickDefinitionBtn();
                break;
            case R.id.shareLayout:
                // Sharing is offered from the portrait more popup, so fullscreen is left first.
                // The popup opens 200 ms later so it appears after the rotation and keyboard hide.
                if (isFullscreen) {
                    isFullscreen = false;
                    mOrientationUtils.toggleFullscreen();
                }
                if (keyboardIsShow) {
                    hideKeyboard(shareLayout.getWindowToken());
                }
                //延时显示更多弹窗
                MainLooper.postDelayed_(new Runnable() {
                    @Override
                    public void run() {
                        startMoreAnim();
                    }
                }, 200);
                break;
            case R.id.switchDefinition:
                // Copies the definition labels into the shared row list before the panel opens.
                dataList.clear();
                dataList.addAll(difinitionList);
                difinitionAdapter.notifyDataSetChanged();
                popupTitle.setText(R.string.video_45);
                startDifinitionAnim();
                break;
            case R.id.switchSpeed:
                // Four fixed speed rows share the same panel and adapter as definitions.
                dataList.clear();
                dataList.add("0.5X");
                dataList.add("1.0X");
                dataList.add("1.5X");
                dataList.add("2.0X");
                difinitionAdapter.notifyDataSetChanged();
                popupTitle.setText("倍速");
                startDifinitionAnim();
                break;
            case R.id.floatMode2:
                // While paywalled, floating mode is replaced by the pay dialog.
                if (chargeRoot.getVisibility() == View.VISIBLE) {
                    stopMoreAnim();
                    showPayDialog(VarietyVideoActivity.this);
                } else {
                    onFloatModeClick();
                }
                break;
            case R.id.audioMode2:
                stopMoreAnim();
                if (chargeRoot.getVisibility() == View.VISIBLE) {
                    showPayDialog(VarietyVideoActivity.this);
                } else {
                    onAudioModeClick();
                }
                break;
            case R.id.audioMode3:
                // Unlike audioMode2, this path does not check the charge mask; it is reached only
                // from the landscape more panel.
                stopFullMoreAnim();
                onAudioModeClick();
                break;
            case R.id.floatMode3:
            case R.id.floatMode: {
                // Float mode is blocked while the charge mask is up.
                if (chargeRoot.getVisibility() == View.VISIBLE) {
                    return;
                }
                onFloatModeClick();
            }
            break;
            case R.id.quitAudioMode: {
                onQuitAudioMode();
                break;
            }
            case R.id.introClose:
                // Re-enables the fragment view that opened the intro, so it can open it again.
                if (tabVarietyVideoFragment.moreView1 != null) {
                    tabVarietyVideoFragment.moreView1.setEnabled(true);
                }
                stopIntroAnim();
                break;
            case R.id.cancelView:
                stopMoreAnim();
                break;
            case R.id.replayLayout:
                onReplayLayoutClick();
                break;
            case R.id.collectLayout:
                // The three collect toggles differ only in which icon they update: collectImg2
                // here, collectImg3 in the landscape panel and collectImg in the portrait more
                // popup. isCollected is flipped right away, without waiting for the server.
                if (isCollected) {
                    cancelCollection();
                    collectImg2.setImageResource(R.mipmap.ic_collect_white);
                    isCollected = false;
                } else {
                    addCollection();
                    collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                    isCollected = true;
                }

                break;
            case R.id.collectView2:
                if (isCollected) {
                    cancelCollection();
                    collectImg3.setImageResource(R.mipmap.ic_collect_white);
                    isCollected = false;
                } else {
                    addCollection();
                    collectImg3.setImageResource(R.mipmap.ic_collect_activated);
                    isCollected = true;
                }

                break;
            case R.id.playNow:
                beginPlay();
                break;
            case R.id.playCancel:
                onPlayCancelClick();
                break;
            case R.id.ivClose:
                stopAnim();
                break;
            case R.id.view_transparent:
                //关闭当前的操作
                if (isMoreLock) {
                    stopMoreAnim();
                }
                if (isIntroLock) {
                    if (tabVarietyVideoFragment.moreView1 != null) {
                        tabVarietyVideoFragment.moreView1.setEnabled(true);
                    }
                    stopIntroAnim();
                }
                if (isLock) {
                    stopAnim();
                }


                break;
            case R.id.shoucang:
                if (isCollected) {
                    cancelCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect);
                    isCollected = false;
                } else {
                    addCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    isCollected = true;
                }
                stopMoreAnim();
                break;
            case R.id.switchButton:
                PreferencesUtil.saveBoolean("isAutoPlay", switchButton.isChecked());
                break;
            case R.id.audioMode:
                // INVISIBLE is the state playVideo sets on the charge mask, so this lets audio
                // mode start only after playback was allowed.
                if (chargeRoot.getVisibility() == View.INVISIBLE) {
                    onAudioModeClick();
                }
                break;
            case R.id.bottom_input_view1:
                onCommentContainerViewClick();
                break;
        }
    }

    /**
     * 退出声音模式
     */
    private void onQuitAudioMode() {
        isQuiteAudioMode = true;
        maskLayout.setVisibility(View.GONE);
        ijkPlayer.setVisibility(View.VISIBLE);
        isAudioMode = false;

        if (audioUrl != null) {
            initVideo = true;
            VideoCacheUtil.upDataProgress(mAsset, mIndex, (int) ijkPlayer.getGSYVideoManager().getCurrentPosition(), ijkPlayer.getDuration(), 0);
            ijkPlayer.onVideoPause();
            changeUrl();
        }
    }

    /**
     * 点击切换到声音模式按钮
     */
    private void onAudioModeClick() {
        //获取封面图
        if (ijkPlayer.getRenderProxy() != null && ijkPlayer.getRenderProxy().getShowView() != null) {
            Log.e("AudioMode", "---TextureView getBitmap() mode---");
            GSYTextureView textureView = (GSYTextureView) ijkPlayer.getRenderProxy().getShowView();
            Bitmap bitmap = textureView.getBitmap();
            if (bitmap != null) {
                //bitmap 转 Drawable
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                // BlurTransformation(15, 4) blurs with radius 15 after downsampling by 4, which
                // keeps the blur cheap on a full frame.
                Glide.with(this).load(drawable)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 4))).into(mask);
            } else {
                if (!TextUtils.isEmpty(itemBean.getAssetImg())) {
                    Glide.with(this).load(itemBean.getAssetImg()).into(mask);
                }
            }
        } else {
            try {
                Log.e("AudioMode", "---ijkPlayer.taskShotPic mode---");
                //截图方式
                ijkPlayer.taskShotPic(new GSYVideoShotListener() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            //bitmap 转 Drawable
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            Glide.with(VarietyVideoActivity.this).load(drawable)
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 4))).into(mask);
                        } else {
                            if (!TextUtils.isEmpty(itemBean.getAssetImg())) {
                                Glide.with(VarietyVideoActivity.this).load(itemBean.getAssetImg()).into(mask);
                            }
                        }
                    }
                });
            } catch (Exception exception) {
                Log.e("AudioMode", "---ijkPlayer.taskShotPic mode fail---" + exception.getMessage());
                exception.printStackTrace();
                if (!TextUtils.isEmpty(itemBean.getAssetImg())) {
                    Glide.with(this).load(itemBean.getAssetImg()).into(mask);
                }
            }
        }

        maskLayout.setVisibility(View.VISIBLE);
        // Without an audio stream only the cover is shown and the player view is hidden; playback
        // is not swapped.
        if (!TextUtils.isEmpty(audioUrl)) {
            // Saved here so onQuitAudioMode can return the video to this point.
            enterAudioCurrentPosition = ijkPlayer.getCurrentPositionWhenPlaying();
            isQuiteAudioMode = false;
            VideoCacheUtil.upDataProgress(mAsset, mIndex, (int) ijkPlayer.getGSYVideoManager().getCurrentPosition(), ijkPlayer.getDuration(), 0);
            ijkPlayer.onVideoPause();
            initVideo = true;
            ijkPlayer.setUp(audioUrl, false, "");
            ijkPlayer.setIndex(mIndex);
            ijkPlayer.seekTo(ijkPlayer.getGSYVideoManager().getCurrentPosition());
            ijkPlayer.startPlayLogic();

        }
        ijkPlayer.setVisibility(View.GONE);
    }

    /**
     * Replays the current episode: it clears the finished state and panel and reloads the episode
     * through upDataAssetItemVods.
     */
    private void onReplayLayoutClick() {
        isAutoComplete = false;
        isPlayCancel = false;
        viewTransparent.setVisibility(View.GONE);
        setPlayOverView(View.GONE, false);
        upDataAssetItemVods();
    }

    /**
     * Single switch for the play-over panel. While the panel shows, the portrait seek bar is
     * disabled; hiding it also cancels any running countdown.
     */
    private void setPlayOverView(int visibility, boolean isPlayOverShow) {
        mPlayOverPopupLayout.setVisibility(visibility);
        this.isPlayOverShow = isPlayOverShow;
        if (isPlayOverShow) {
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
            if (verifyTimer != null) {
                verifyTimer.cancel();
                verifyTimer = null;
            }
        }
    }

    /**
     * Stops the countdown and swaps the "play next" part of the panel for the collect part with a
     * fresh collect state. Without a running countdown nothing changes except isPlayCancel.
     */
    private void onPlayCancelClick() {
        isPlayCancel = true;
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
            playView.setVisibility(View.GONE);
            collectView.setVisibility(View.VISIBLE);
            if (isSave()) {
                collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                isCollected = true;
            } else {
                collectImg2.setImageResource(R.mipmap.ic_collect_white);
                isCollected = false;
            }
        }
    }

    /**
     * Opens the floating mini player with the first source of the current episode. It does nothing
     * if there is no source or a floating window already exists. TVB assets pass cookies and post
     * id instead of videoBean.
     */
    private void onFloatModeClick() {
        if (mUrl.size() == 0)
            return;
        if (FloatWindow.get() != null) {
            return;
        }
        FloatPlayerView floatPlayerView = null;
        if (tvbDetailBean == null) {
            floatPlayerView = new FloatPlayerView(this, mUrl.get(0).getUrl(), mAsset, assetType, mIndex, videoBean);
        } else {
            floatPlayerView = new FloatPlayerView(this, mUrl.get(0).getUrl(), mAsset, assetType, mIndex, tvbDetailBean.getCookies(), tvbDetailBean.getPost_id());
        }
        FloatWindow
                .with(getApplicationContext())
                .setView(floatPlayerView)
                .setWidth(DensityUtil.dip2px(VarietyVideoActivity.this, 195))  //设置控件宽高
                .setHeight(DensityUtil.dip2px(VarietyVideoActivity.this, 110))
                .setX((int) (sceenWidth - DensityUtil.dip2px(VarietyVideoActivity.this, 195)))
                .setY((int) sceenHeight / 2)
                .setMoveType(3)
                .setFilter(false)
                .setMoveStyle(500, new BounceInterpolator())
                .setPlayerType(1)
                .build();
        FloatWindow.get().show();
    }

    /**
     * 点击清晰度
     */
    private void onClickDefinitionBtn() {

        if (definitionDialog == null) {
            definitionDialog = AlertDialogHelper.createCommonDialog(this,
                    R.layout.layout_definition_dialog,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_214),
                    0,
                    Gravity.TOP, 0, 0, new AlertDialogHelper.OnTipsDialogListener() {
                        @Override
                        public void tipsDialogShow(EDialog dialog) {
                            super.tipsDialogShow(dialog);
                            if (videoDefinitionAdapter == null) {
                                videoDefinitionAdapter = new VideoDefinitionAdapter(VarietyVideoActivity.this,
                                        R.layout.layout_live_definition_recycler_item, difinitionList);
                                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_definition);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VarietyVideoActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.addItemDecoration(new LiveDefinitionRecyclerItemDecoration(VarietyVideoActivity.this));
                                recyclerView.setAdapter(videoDefinitionAdapter);
                                videoDefinitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Picking the definition already playing does nothing; any
                                        // other choice closes the buffering tip and dialog and
                                        // switches the source.
                                        if (position == ijkPlayer.getSourcePosition()) {
                                            return;
                                        }

                                        dismissSwitchDefinitionTip();
                                        hadPlay = false;
                                        definitionDialog.dismiss();

                                        ijkPlayer.switchDifinition(position);
                                        switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
                                        definitionBtn.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
                                    }
                                });
                            } else {
                                videoDefinitionAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void tipsDialogClick(View view, EDialog dialog) {
                            super.tipsDialogClick(view, dialog);
                            int id = view.getId();
                            // A tap on the dialog's container closes it.
                            if (id == R.id.container) {
                                dialog.dismiss();
                            }
                        }
                    }, R.id.container);
        }
        definitionDialog.show();
    }

    private void dismissDefinitionDialog() {
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
    }

    /**
     * Relayouts the screen on rotation unless the player has locked the screen. It shows the
     * landscape gesture guide when appropriate and restyles any visible tip dialogs for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ijkPlayer != null && ijkPlayer.isLockCurScreen()) {
            return;
        }
        //横屏且PayDialog未显示
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isPayDialogShowing()) {

            // With the charge mask up, only the video area is enlarged and the portrait popups
            // hidden; the full landscape control layout is skipped.
            if (chargeRoot.getVisibility() == View.VISIBLE) {
                noChargeRootlandscape();
            } else {
                landscape();
            }
            //横屏引导，有可能用户一直停留在竖屏引导界面，切换到横屏时要做相应的处理
            if (null == landGestureGuideDialogFragment &&
                    null != portraitGestureGuideDialogFragment &&
                    !portraitGestureGuideDialogFragment.isVisible() &&
                    !PreferencesUtil.getBoolean("land_gesture_guide", false)) {
                landGestureGuideDialogFragment = new GestureGuideDialogFragment(this, 2);
                landGestureGuideDialogFragment.show(getSupportFragmentManager(), "showGesture");
            }

            dismissDefinitionDialog();
        } else {
            // The landscape-only definition panel must be closed before the portrait layout is
            // applied.
            if (mDefinitionPopupLayout.getVisibility() == View.VISIBLE) {
                stopDifinitionAnim();
            }
            portrait();
        }

        // Both tip dialogs change size with orientation, so their style is applied again;
        // changeBufferTipStatus ignores dialogs that are not showing.
        changeBufferTipStatus(playBufferTipDialog, 0);
        //20 为 5G(NR) 网络
        if (netSubType == 20) {
            changeBufferTipStatus(netDataTipDialog, 2);
        } else {
            changeBufferTipStatus(netDataTipDialog, 1);
        }
    }

    /**
     * Landscape for the paywalled state: the video frame fills the screen (-1 is MATCH_PARENT) and
     * system bars are hidden, but the fullscreen controls are not set up.
     */
    private void noChargeRootlandscape() {
        ViewGroup.LayoutParams layoutParams = video_surface_frame.getLayoutParams();
        layoutParams.width = -1;
        layoutParams.height = -1;
        video_surface_frame.setLayoutParams(layoutParams);
        isFullscreen = true;
        ijkPlayer.setIfCurrentIsFullscreen(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏导航栏
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        container.setVisibility(View.INVISIBLE);
        mPopupLayout.setVisibility(View.INVISIBLE);
        viewTransparent.setVisibility(View.INVISIBLE);
        mMorePopupLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Full landscape layout: the player switches to fullscreen UI, the system bars are hidden, the
     * list area is removed and the play-over panel becomes a centred box. Open portrait popups and
     * the comment view are closed.
     */
    public void landscape() {
        if (isAudio) {
            ijkPlayer.isAudioMode(true);
        } else {
            ijkPlayer.isAudioMode(false);
        }
        isFullscreen = true;
        GSYVideoType.setShowType(1);
        ijkPlayer.setIfCurrentIsFullscreen(isFullscreen);
        ijkPlayer.changeUiToFullscreen();
        ijkPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        ijkPlayer.getFullscreenButton().setImageResource(R.mipmap.ic_small_screen);

        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) video_surface_frame.getLayoutParams();
        layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.setMargins(0, 0, 0, 0);
        video_surface_frame.setLayoutParams(layoutParam);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏导航栏
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        container.setVisibility(View.GONE);

        mPlayOverPopupLayout.setBackgroundResource(R.drawable.live_bg_15);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayOverPopupLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_208);
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dp_449);
        mPlayOverPopupLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        viewTransparent.setLayoutParams(layoutParam1);

        time.setTextSize(16);
        timeAfter.setTextSize(16);
        summary.setTextSize(16);
        playNow.setTextSize(16);
        playCancel.setTextSize(16);
        ivImg.setMinimumHeight(76);

        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        layoutParam2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_60);
        layoutParam2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_60);
        layoutParam2.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_30);
        layoutTopContainer.setLayoutParams(layoutParam2);

        // Portrait popups cannot stay open in landscape, so they are hidden without animation.
        // Only isLock is cleared here.
        if (isLock) {
            mPopupLayout.setVisibility(View.GONE);
            viewTransparent.setVisibility(View.GONE);
            isLock = false;
        }
        if (isIntroLock) {
            mIntroPopupLayout.setVisibility(View.GONE);
            viewTransparent.setVisibility(View.GONE);
            if (tabVarietyVideoFragment.moreView1 != null) {
                tabVarietyVideoFragment.moreView1.setEnabled(true);
            }
        }
        if (isMoreLock) {
            mMorePopupLayout.setVisibility(View.GONE);
            viewTransparent.setVisibility(View.GONE);
        }
        // On the finished screen the player controls stay hidden after rotation.
        if (isAutoComplete) {
            landContainer.setVisibility(View.GONE);
            titleName.setVisibility(View.GONE);
            audioMode.setVisibility(View.GONE);
            floatMode.setVisibility(View.GONE);
            ijkPlayer.getMoreView().setVisibility(View.GONE);
            ijkPlayer.getBackButton().setVisibility(View.GONE);
        }

        dismissCommentView();
    }

    /**
     * Portrait layout: the player frame goes back to dp_214 high, the saved system UI flags and a
     * black status bar are restored, and the play-over panel spans the screen width. Open
     * landscape panels are hidden.
     */
    protected void portrait() {
        if (isAudio) {
            ijkPlayer.isAudioMode(true);
        } else {
            ijkPlayer.isAudioMode(false);
        }
        isFullscreen = false;
        ijkPlayer.setIfCurrentIsFullscreen(false);
        ijkPlayer.backToNormalscreen();
        ijkPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        ijkPlayer.getFullscreenButton().setImageResource(R.mipmap.ic_full_screen);

        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) video_surface_frame.getLayoutParams();
        layoutParam.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        video_surface_frame.setLayoutParams(layoutParam);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //恢复保存的系统UI状态
        this.getWindow().getDecorView().setSystemUiVisibility(PreferencesUtil.getInt("flags"));
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(VarietyVideoActivity.this,
                getResources().getColor(R.color.black), false);

        container.setVisibility(View.VISIBLE);
        mPlayOverPopupLayout.setBackground(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayOverPopupLayout.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        layoutParams.width = DensityUtil.screenWidth(this);
        mPlayOverPopupLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtil.screenWidth(this),
                getResources().getDimensionPixelSize(R.dimen.dp_211));
        viewTransparent.setLayoutParams(layoutParams1);

        time.setTextSize(14);
        timeAfter.setTextSize(14);
        summary.setTextSize(14);
        playNow.setTextSize(14);
        playCancel.setTextSize(14);
        ivImg.setMinimumHeight(73);

        RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp_24));
        layoutParam2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        layoutParam2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_15);
        layoutParam2.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        layoutTopContainer.setLayoutParams(layoutParam2);

        // Landscape-only panels cannot stay open in portrait, so they are hidden and their flags
        // cleared.
        if (istDifinition) {
            mDefinitionPopupLayout.setVisibility(View.GONE);
            istDifinition = false;
        }
        if (isFullMoreLock) {
            mFullMorePopupLayout.setVisibility(View.GONE);
            isFullMoreLock = false;
        }
        if (isAutoComplete) {
            portraitContainer.setVisibility(View.GONE);
            landContainer.setVisibility(View.GONE);
            titleName.setVisibility(View.GONE);
            audioMode.setVisibility(View.GONE);
            floatMode.setVisibility(View.GONE);
            ijkPlayer.getMoreView().setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the topmost open layer first, in the order intro, episode list, more popup,
     * comment view; only with none open does the activity go back.
     */
    @Override
    public void onBackPressed() {

        if (mIntroPopupLayout.getVisibility() == View.VISIBLE) {
            if (tabVarietyVideoFragment.moreView1 != null) {
                tabVarietyVideoFragment.moreView1.setEnabled(true);
            }
            stopIntroAnim();
        } else if (mPopupLayout.getVisibility() == View.VISIBLE) {
            stopAnim();
        } else if (mMorePopupLayout.getVisibility() == View.VISIBLE) {
            stopMoreAnim();
        } else if (commentContainerView.getVisibility() == View.VISIBLE) {
            dismissCommentView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Cleanup runs in finish, not onDestroy, so it happens as soon as the activity is closed.
        // It stops the countdown timer, the handlers, the 200 ms progress loop, the player and any
        // dialogs.
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        if (null != myWeakReferenceHandler) {
            myWeakReferenceHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacks(runnables);
        }
        //关闭播放器
        if (null != ijkPlayer) {
            ijkPlayer.stopPlayer();
            try {
                ijkPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        dismissSwitchDefinitionTip();
        dismissNetDataTipDialog();
        dismissDefinitionDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Player back handling: it is swallowed while the screen is locked, returns to portrait from a
     * rotated fullscreen, and otherwise detaches the callbacks and finishes so no completion
     * callback runs during teardown.
     */
    @Override
    public boolean onBack() {
        if (ijkPlayer.isLockCurScreen()) {
            return true;
        }
        if (isFullscreen && !isFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ijkPlayer.setVideoAllCallBack(null);
            finish();
        }
        return super.onBack();
    }

    /**
     * Loads mUrl into the player and starts it. With more than one definition the starting source
     * comes from preference key "0" when netStatus is 1 and key "1" otherwise, and an empty
     * preference falls back to the key itself. For example, netStatus 1 with "0" holding "2"
     * starts source 2.
     */
    public void changeUrl() {
        if (isAudio) {
            ijkPlayer.isAudioMode(true);
        } else {
            ijkPlayer.isAudioMode(false);
        }
        if (difinitionList.size() > 1) {
            if (netStatus == 1) {
                if (TextUtils.isEmpty(PreferencesUtil.getString("0"))) {
                    ijkPlayer.setSourcePosition(Integer.parseInt("0"));
                } else {
                    ijkPlayer.setSourcePosition(Integer.parseInt(PreferencesUtil.getString("0")));
                }
                switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
                definitionBtn.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
            } else {
                if (TextUtils.isEmpty(PreferencesUtil.getString("1"))) {
                    ijkPlayer.setSourcePosition(Integer.parseInt("1"));
                } else {
                    ijkPlayer.setSourcePosition(Integer.parseInt(PreferencesUtil.getString("1")));
                }
                switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
                definitionBtn.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
            }
        } else {
            ijkPlayer.setSourcePosition(0);
            if (difinitionList.size() > 0) {
                switchDefinition.setText(difinitionList.get(0));
                definitionBtn.setText(difinitionList.get(0));
            }
        }
        // The title is the episode name when mIndex is valid, otherwise the asset name.
        if (itemList == null || itemList.size() <= mIndex) {
            ijkPlayer.setUp(mUrl, true, itemBean.getAssetName());
        } else {
            ijkPlayer.setUp(mUrl, true, itemList.get(mIndex).getItemName());
        }
        ijkPlayer.setIndex(mIndex);
        /**
         * 分享需要
         */
        ijkPlayer.setVideoBean(videoBean);

        ijkPlayer.startPlayLogic();

        // Reports a watch for the asset; the reply goes to onPostWatchNum.
        WatchShareNumHelper.postWatchNum(0, assetId, this);
    }

    /**
     * Same source and definition setup as changeUrl, but it does not start playback. An empty
     * preference value is passed straight to Integer.parseInt, and a single-source list reads
     * difinitionList.get(0).
     */
    public void changeUrl2() {
        if (isAudio) {
            ijkPlayer.isAudioMode(true);
        } else {
            ijkPlayer.isAudioMode(false);
        }
        if (difinitionList.size() > 1) {
            if (netStatus == 1) {
                ijkPlayer.setSourcePosition(Integer.parseInt(PreferencesUtil.getString("0")));
                switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
            } else {
                ijkPlayer.setSourcePosition(Integer.parseInt(PreferencesUtil.getString("1")));
                switchDefinition.setText(difinitionList.get(ijkPlayer.getSourcePosition()));
            }
        } else {
            ijkPlayer.setSourcePosition(0);
            switchDefinition.setText(difinitionList.get(0));
        }
        ijkPlayer.setUp(mUrl, true, itemBean.getAssetName());
        ijkPlayer.setIndex(mIndex);

        /**
         * 分享需要
         */
        ijkPlayer.setVideoBean(videoBean);

        WatchShareNumHelper.postWatchNum(0, assetId, this);
    }

    /**
     * A null or empty list counts as the last episode: with size 0 the test is mIndex >= -1. With
     * 5 episodes, index 4 is last.
     */
    private boolean isLastEpisode() {
        return itemList == null || mIndex >= itemList.size() - 1;
    }

    private boolean isFirstEpisode() {
        return itemList == null || mIndex == 0;
    }

    private long pausePlayPosition;

    /**
     * On pause, unless in audio mode, after an error or without an asset: it saves history and
     * cached progress, remembers the position and player state, then releases or pauses the player
     * depending on that state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isAudioMode && !isError && mAsset != null) {
            addHistory();

            pausePlayPosition = ijkPlayer.getGSYVideoManager().getCurrentPosition();
            VideoCacheUtil.upDataProgress(mAsset, mIndex, (int) ijkPlayer.getGSYVideoManager().getCurrentPosition(),
                    ijkPlayer.getDuration(), 0);
            pausePlayerState = ijkPlayer.getCurrentState();
            Log.e("player", "ijkPlayer.getCurrentState()--->>>" + pausePlayerState);
            // For the states 1 and -1 the media player is stopped and released 200 ms later, and
            // onResume rebuilds it with startPlayLogic. Other states are merely paused.
            if (pausePlayerState == 1 || pausePlayerState == -1) {
                MainLooper.postDelayed_(() -> {
                            try {
                                ijkPlayer.getGSYVideoManager().stop();
                                ijkPlayer.getGSYVideoManager().releaseMediaPlayer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        , 200);
            } else {
                try {
                    ijkPlayer.getGSYVideoManager().pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resumes according to the state saved in onPause: states 1 and -1 restart through
     * startPlayLogic, states 0, 2 and 3 resume the existing player. If resuming throws, playback
     * is restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("player", "onResume:::pausePlayerState--->>>" + pausePlayerState);
        try {
            if (pausePlayerState == 1 || pausePlayerState == -1) {
                ijkPlayer.startPlayLogic();
            } else if (pausePlayerState == 0 || pausePlayerState == 2 || pausePlayerState == 3) {
                ijkPlayer.getGSYVideoManager().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ijkPlayer.startPlayLogic();//默认直接播放
        }
    }

    /**
     * Same order as the framework's default dispatch: it signals user interaction on a press, lets
     * the window's views handle the event, and only then falls back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return ijkPlayer;
    }

    public void initVideoBuilderMode() {
        getGSYVideoOptionBuilder()
                .setVideoAllCallBack(this)
                .build(getGSYVideoPlayer());
    }

    /**
     * Player options: no cache-while-playing, no automatic rotation and no fullscreen animation.
     * Rotation is handled here through OrientationUtils, which is why the player's own rotation is
     * off.
     */
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return new GSYVideoOptionBuilder()
                .setCacheWithPlay(false)
                .setRotateWithSystem(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true);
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
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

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

    /**
     * Before a new source prepares, a leftover play-over panel and overlay are cleared so they do
     * not cover the new video.
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {
        Log.e("player", "------onStartPrepared-----");
        //重置播放结束弹窗的状态
        if (mPlayOverPopupLayout != null && mPlayOverPopupLayout.getVisibility() == View.VISIBLE) {
            setPlayOverView(View.GONE, false);
        }
        //播放之前隐藏遮罩
        if (viewTransparent != null && viewTransparent.getVisibility() == View.VISIBLE) {
            viewTransparent.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time a source is prepared. On the first prepare of a new source it restores
     * position and starts the progress loop; on later prepares it seeks back to the paused
     * position. It then applies a pending definition-switch seek and enables rotation, showing the
     * gesture guide once if needed.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        Log.e("player", "------onPrepared-----");
        isAutoComplete = false;

        if (initVideo) {
            errorMax = 0;
            initVideo = false;

            if (itemBean != null) {
                // Seek priority on first prepare: the audio-mode return point, then the cached
                // progress in ms, then a cached fraction times duration. For example, mPosition
                // 0.5 on a 3600000 ms video seeks to 1800000.
                if (isQuiteAudioMode) {
                    isQuiteAudioMode = false;
                    ijkPlayer.seekTo(enterAudioCurrentPosition);
                } else {
                    if (itemBean.getmProgress() > 0) {
                        ijkPlayer.seekTo(itemBean.getmProgress());
                    } else if (itemBean.getmPosition() > 0) {
                        ijkPlayer.seekTo((long) (itemBean.getmPosition() * ijkPlayer.getDuration()));
                    }
                }
            }
            handler.postDelayed(runnables, 200);

        } else {
            // Reaching here means the player was rebuilt after onPause released it, so playback
            // jumps back to the saved position; the initial -1 state skips this.
            if (pausePlayerState != -1) {
                ijkPlayer.seekTo(pausePlayPosition);
            }
        }

        if (isSwitchDefinition) {
            isSwitchDefinition = false;

            ijkPlayer.seekTo(switchDefinitionPosition);
        }

        // The portrait guide is added only once per activity, and only until the preference
        // records it as seen; started-in-landscape opens use the landscape guide type. Rotation is
        // enabled 500 ms after adding it, unless the photo viewer is open.
        if (!PreferencesUtil.getBoolean("portrait_gesture_guide", false) && portraitGestureGuideDialogFragment == null) {
            if (isFull) {
                portraitGestureGuideDialogFragment = new GestureGuideDialogFragment(this, 2);
            } else {
                portraitGestureGuideDialogFragment = new GestureGuideDialogFragment(this, 1);
            }
            FragmentTransaction transactionLand = getSupportFragmentManager().beginTransaction();
            transactionLand.add(portraitGestureGuideDialogFragment, "showGesture")
                    .commitAllowingStateLoss();

            MainLooper.postDelayed_(new Runnable() {
                @Override
                public void run() {
                    if (!lookPhotoIsShow) {
                        mOrientationUtils.setEnable(true);
                    }
                }
            }, 500);
        } else {
            if (!lookPhotoIsShow) {
                mOrientationUtils.setEnable(true);
            }
        }
    }

    @Override
    public void onVideoInfo(int what, int extra) {
        Log.e("player", "onVideoInfo:::what--->>>" + what + ":::extra--->>>" + extra);
    }

    /**
     * Buffering tip at the top centre, built once and restyled each time it is shown.
     */
    private void showSwitchDefinitionTip() {
        if (playBufferTipDialog == null) {
            playBufferTipDialog = AlertDialogHelper.createCommonDialog(this, R.layout.layout_swich_definition_tip,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_50),
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30),
                    new AlertDialogHelper.OnTipsDialogListener() {
                        @Override
                        public void tipsDialogShow(EDialog dialog) {
                            super.tipsDialogShow(dialog);

                            changeBufferTipStatus(dialog, 0);
                        }
                    });
        }
        playBufferTipDialog.show();
    }

    private void dismissSwitchDefinitionTip() {
        if (playBufferTipDialog != null && playBufferTipDialog.isShowing()) {
            playBufferTipDialog.dismiss();
        }
    }

    /**
     * Data-usage tip that closes itself 2 s after showing. The dialog is built only once, so the
     * subType captured by its listener is the one from the first call; subType 0 gives the 5G
     * style, other values the plain style.
     */
    private void showNetDataTipDialog(final int subType) {
        if (netDataTipDialog == null) {
            netDataTipDialog = AlertDialogHelper.createCommonDialog(this, R.layout.layout_swich_definition_tip,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.dp_50),
                    Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30),
                    new AlertDialogHelper.OnTipsDialogListener() {
                        @Override
                        public void tipsDialogShow(EDialog dialog) {
                            super.tipsDialogShow(dialog);
                            if (subType == 0) {
                                changeBufferTipStatus(dialog, 2);
                            } else {
                                changeBufferTipStatus(dialog, 1);
                            }

                            MainLooper.postDelayed_(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                        }
                    });
        }
        netDataTipDialog.show();
    }

    /**
     * Restyles a tip dialog that is showing: type 0 buffering, type 1 data usage, type 2 5G data
     * usage with icon and gradient text. Each type has separate sizes for fullscreen and portrait;
     * a missing or hidden dialog is left alone.
     */
    private void changeBufferTipStatus(EDialog dialog, int type) {
        if (dialog == null || !dialog.isShowing())
            return;

        ImageView iconImg = (ImageView) dialog.findViewById(R.id.icon_tip);
        TextView bufferTipTxt = (TextView) dialog.findViewById(R.id.buffer_tip_txt);

        if (type == 0) {
            //初始缓冲中的样式
            iconImg.setVisibility(View.GONE);
            bufferTipTxt.setText(getResources().getString(R.string.play_buffer_tip_txt));
            bufferTipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_42)));
                bufferTipTxt.setTextSize(18);
            } else {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_37)));
                bufferTipTxt.setTextSize(12);
            }
        } else if (type == 1) {
            //流量提示的样式
            iconImg.setVisibility(View.GONE);
            bufferTipTxt.setText(getResources().getString(R.string.net_data_tip_txt));
            bufferTipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_290),
                        getResources().getDimensionPixelSize(R.dimen.dp_42)));
                bufferTipTxt.setTextSize(18);
            } else {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_37)));
                bufferTipTxt.setTextSize(12);
            }

        } else if (type == 2) {
            //5G流量提示的样式
            iconImg.setVisibility(View.VISIBLE);
            bufferTipTxt.setText(getResources().getString(R.string.nr_net_data_tip_txt));
            //文字渐变色
            int wm = bufferTipTxt.getMeasuredWidth();
            int[] colors = new int[]{0xFF57DEFF, 0xFF55B1FF, 0xFF538FFF};
            LinearGradient mLinearGradient = new LinearGradient(0, 0, wm, 0, colors, null, Shader.TileMode.CLAMP);

            bufferTipTxt.getPaint().setShader(mLinearGradient);
            bufferTipTxt.invalidate();

            if (isFullscreen) {
                bufferTipTxt.setTextSize(18);
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_230),
                        getResources().getDimensionPixelSize(R.dimen.dp_42)));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40),
                        getResources().getDimensionPixelSize(R.dimen.dp_40));
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
                iconImg.setLayoutParams(layoutParams);
            } else {
                bufferTipTxt.setTextSize(12);
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        getResources().getDimensionPixelSize(R.dimen.dp_37)));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_32),
                        getResources().getDimensionPixelSize(R.dimen.dp_32));
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                iconImg.setLayoutParams(layoutParams);
            }
        }
    }

    private void dismissNetDataTipDialog() {
        if (netDataTipDialog != null && netDataTipDialog.isShowing()) {
            netDataTipDialog.dismiss();
        }
    }

    /**
     * Completion handler. An ad finishing hands over to the real video; otherwise completion is
     * handled once, the cached progress for the episode is reset to zero, and either auto-play
     * continues or the player is released behind the play-over panel with the collect option.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        Log.e("player", "------onAutoComplete-----");
        if (ijkPlayer.isAdModel) {
            playVideo();
            return;
        }
        //防止重复处理
        if (isAutoComplete) {
            return;
        }
        hadPlay = false;
        isAutoComplete = true;
        if (mMorePopupLayout.getVisibility() == View.VISIBLE) {
            stopMoreAnim();
        }
        ijkPlayer.hideAllWidget();
        ijkPlayer.cancelDismissViewTimer();
        //更新缓存的播放进度
        VideoCacheUtil.upDataProgress(mAsset, mIndex, 0, ijkPlayer.getDuration(), 0);

        //判断是否自动连播
        if (PreferencesUtil.getBoolean("isAutoPlay")) {
            onAutoComplete();
        } else {
            if (isFullMoreLock) {
                mFullMorePopupLayout.setVisibility(View.GONE);
                isFullMoreLock = false;
            }
            // Without auto-play the player is rewound, paused and then fully released, so a later
            // replay or episode change rebuilds it.
            ijkPlayer.getGSYVideoManager().seekTo(0);
            ijkPlayer.getGSYVideoManager().pause();
            seekBar.setProgress(0);
            landSeekBar.setProgress(0);

            //关闭播放器
            ijkPlayer.getGSYVideoManager().stop();
            ijkPlayer.getGSYVideoManager().releaseMediaPlayer();

            collectView.setVisibility(View.VISIBLE);
            if (isSave()) {
                collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                isCollected = true;
            } else {
                collectImg2.setImageResource(R.mipmap.ic_collect_white);
                isCollected = false;
            }
            // In portrait the overlay is limited to the player area so the list below stays
            // usable.
            if (!isFullscreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.screenWidth(this),
                        getResources().getDimensionPixelSize(R.dimen.dp_211));
                viewTransparent.setLayoutParams(layoutParams);
            }
            viewTransparent.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            setPlayOverView(View.VISIBLE, true);
        }
    }

    private int mProgress;
    private String audioUrl;

    /**
     * On a playback error any buffering tip and definition dialog are closed so they do not stay
     * over the failed player.
     */
    @Override
    public void onPlayError(String url, Object... objects) {
        dismissSwitchDefinitionTip();
        dismissDefinitionDialog();
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }


    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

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
     * Toggles fullscreen through OrientationUtils, which triggers onConfigurationChanged to apply
     * the layout. Until the landscape guide has been seen, the first entry shows it and saves the
     * system UI flags, and the next exit restores them.
     */
    private void resolveToFull() {
        isFullscreen = !isFullscreen;
        mOrientationUtils.toggleFullscreen();
        if (isAudio) {
            ijkPlayer.isAudioMode(true);
        } else {
            ijkPlayer.isAudioMode(false);
        }

        if (!PreferencesUtil.getBoolean("land_gesture_guide", false)) {
            if (isFullscreen && landGestureGuideDialogFragment == null) {
                landGestureGuideDialogFragment = new GestureGuideDialogFragment(this, 2);
                landGestureGuideDialogFragment.show(getSupportFragmentManager(), "showGesture");
                systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();//保存自身初始状态
            } else {
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }
    }

    private int systemUiVisibility;

    /**
     * Progress loop, rescheduled every 200 ms for as long as it is not removed; it only updates
     * while the player is in state 2. Progress is position*10000/duration, so 90000 ms of 3600000
     * ms gives 250. The thumbs move only when no seek bar is being dragged.
     */
    Runnable runnables = new Runnable() {
        @Override
        public void run() {
            if (ijkPlayer.isInPlayingState() && ijkPlayer.getCurrentState() == 2) {
                if (ijkPlayer.getDuration() > 0) {
                    seekBarProgress = (int) (ijkPlayer.getGSYVideoManager().getCurrentPosition() * 10000 / ijkPlayer.getDuration());
                }
                // Landscape and portrait use separate time labels, so only the set for the current
                // layout is written.
                if (isFullscreen) {
                    if (isTracking && ijkPlayer.isTracking()) {
                        seekBar.setProgress(seekBarProgress);
                        landSeekBar.setProgress(seekBarProgress);
                    }
                    currentTime.setText(getTime(ijkPlayer.getGSYVideoManager().getCurrentPosition()));
                    totalTime.setText(getTime(ijkPlayer.getGSYVideoManager().getDuration()));

                } else {
                    if (isTracking && ijkPlayer.isTracking()) {
                        seekBar.setProgress(seekBarProgress);
                        landSeekBar.setProgress(seekBarProgress);
                    }
                    currentPlayTime.setText(getTime(ijkPlayer.getGSYVideoManager().getCurrentPosition()));
                    totalDuration.setText(getTime(ijkPlayer.getGSYVideoManager().getDuration()));
                }

            }
            handler.postDelayed(runnables, 200);
        }
    };

    public SampleVideo getIjkPlayer() {
        return ijkPlayer;
    }

    public String getaAssetType() {
        return assetType;
    }

    /**
     * 新增历史记录
     */
    private void addHistory() {

        if (videoBean == null || videoBean.getDetail() == null) {
            return;
        }
        if (chargeRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(mAsset)) {
            return;
        }

        HistoryBean historyBean = new HistoryBean();

        historyBean.setAssetKeywords("");
        historyBean.setCategoryId("");
        historyBean.setCategoryName("");
        historyBean.setHistoryImg(videoBean.getDetail().getAssetImg());
        historyBean.setHistoryName(videoBean.getDetail().getAssetName());
        historyBean.setHistoryType("0");

        // TVB history is keyed by the episode's item id with the partner values; other assets are
        // keyed by asset id and also record the playing source URL.
        if (TextUtils.equals("TVB", mVideoType)) {
            if (itemList != null && itemList.size() > mIndex) {
                historyBean.setHistoryId(itemList.get(mIndex).getItemId());
            }
            historyBean.setAssetFrom("1");
            historyBean.setAssetType(mVideoType);
            historyBean.setLayout(assetType);
            historyBean.setCoverImg(videoBean.getDetail().getAssetImg());
        } else {
            historyBean.setAssetFrom(videoBean.getDetail().getAssetFrom());
            historyBean.setAssetType(videoBean.getDetail().getAssetType());
            historyBean.setHistoryId(videoBean.getDetail().getAssetId());
            historyBean.setLayout2(assetType);
            historyBean.setCoverImg(videoBean.getDetail().getBgImg());

            if (mUrl != null && mUrl.size() > ijkPlayer.getSourcePosition()) {
                historyBean.setPlayurl(mUrl.get(ijkPlayer.getSourcePosition()).getUrl());
            }
        }
        historyBean.setLayoutUrl(mAsset);

        Log.e("LYY", "VarietyVideoActivity--AssetFrom=====>" + videoBean.getDetail().getAssetFrom());
        Log.e("LYY", "VarietyVideoActivity--assetType======>" + videoBean.getDetail().getAssetType());
        Log.e("LYY", "VarietyVideoActivity--HistoryId=====>" + videoBean.getDetail().getAssetId());
        Log.e("LYY", "VarietyVideoActivity--HistoryImg=====>" + videoBean.getDetail().getAssetImg());
        Log.e("LYY", "VarietyVideoActivity--HistoryName=====>" + videoBean.getDetail().getAssetName());
        Log.e("LYY", "VarietyVideoActivity--CoverImg=====>" + videoBean.getDetail().getBgImg());
        Log.e("LYY", "VarietyVideoActivity--Layout=====>" + assetType);
        Log.e("LYY", "VarietyVideoActivity--LayoutUrl=====>" + mAsset);
        Log.e("LYY", "VarietyVideoActivity--Episode====>" + mIndex);
        Log.e("LYY", "VarietyVideoActivity--ItemLength====>" + videoBean.getItem().getmDuration());
        // Episode fields come from videoBean's own item list at mIndex, and episode is stored
        // 1-based, so index 0 is saved as episode 1.
        if (videoBean.getItem().getList() != null && videoBean.getItem().getList().size() > 0) {
            historyBean.setItemId(((ItemListBean) videoBean.getItem().getList().get(mIndex)).getItemId());
            historyBean.setItemName(((ItemListBean) videoBean.getItem().getList().get(mIndex)).getItemName());
            historyBean.setItemNum(videoBean.getItem().getList().size());
            Log.e("LYY", "VarietyVideoActivity--ItemId====>" + ((ItemListBean) videoBean.getItem().getList().get(mIndex)).getItemId());
            Log.e("LYY", "VarietyVideoActivity--ItemName====>" + ((ItemListBean) videoBean.getItem().getList().get(mIndex)).getItemName());
            Log.e("LYY", "VarietyVideoActivity--ItemNum====>" + videoBean.getItem().getList().size());
        }
        historyBean.setEpisode(mIndex + 1);
        historyBean.setWatchTime((int) ijkPlayer.getGSYVideoManager().getCurrentPosition());
        historyBean.setItemLength((int) ijkPlayer.getGSYVideoManager().getDuration());
        historyBean.setHistoryTime(System.currentTimeMillis() + "");

        // No user token means a guest, whose data is kept only in the local database.
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            List<HistoryBean> all = LitePal.where("historyId=?", historyBean.getHistoryId()).find(HistoryBean.class);
            if (all != null && all.size() > 0) {
                all.get(0).delete();
            }
            historyBean.save();
        } else {
            Map<String, String> params = new HashMap<>();

            params.put("historyImg", historyBean.getHistoryImg());
            params.put("historyName", historyBean.getHistoryName());
            params.put("assetKeywords", historyBean.getAssetKeywords());
            params.put("episode", historyBean.getEpisode() + "");
            params.put("tagText", historyBean.getTagText());
            params.put("categoryName", historyBean.getCategoryName());
            params.put("itemNum", historyBean.getItemNum() + "");
            params.put("score", historyBean.getScore());
            params.put("itemName", historyBean.getItemName());
            params.put("itemImg", historyBean.getItemImg());
            params.put("historyType", historyBean.getHistoryType());
            params.put("historyId", historyBean.getHistoryId());
            params.put("tagImage", historyBean.getTagImage());
            params.put("assetFrom", historyBean.getAssetFrom());
            params.put("tagBackgroundColor", historyBean.getTagBackgroundColor());
            params.put("itemLength", historyBean.getItemLength() + "");
            params.put("assetType", historyBean.getAssetType());
            params.put("playurl", historyBean.getPlayurl());
            if (TextUtils.equals("TVB", mVideoType)) {
                params.put("layout", historyBean.getLayout());
            } else {
                params.put("layout2", historyBean.getLayout2());
            }
            params.put("itemId", historyBean.getItemId());
            params.put("layoutUrl", historyBean.getLayoutUrl());
            params.put("watchTime", historyBean.getWatchTime() + "");
            params.put("historyTime", historyBean.getHistoryTime());
            params.put("tagTextColor", historyBean.getTagTextColor());
            params.put("categoryId", historyBean.getCategoryId());
            params.put("coverImg", historyBean.getCoverImg());
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("actualSiteId", Constant.actualSiteId);
            StringReqEntity entity = new StringReqEntity("history/add", params);
            RequestManager.postUDS(entity, VarietyVideoActivity.this);
        }
    }

    /**
     * 新增收藏
     */
    public void addCollection() {
        if (videoBean == null || videoBean.getDetail() == null) {
            Log.e("JRXCS", "videoBean or videoBean.getDetail() is null return, collect fail");
            return;
        }

        CollectionBean collectionBean = new CollectionBean();
        collectionBean.setAssetKeywords("");
        collectionBean.setCategoryId("");
        collectionBean.setCategoryName("");
        collectionBean.setCollectImg(videoBean.getDetail().getAssetImg());
        collectionBean.setCollectName(videoBean.getDetail().getAssetName());
        collectionBean.setCollectType("0");
        if (TextUtils.equals("TVB", mVideoType)) {
            if (itemList != null && itemList.size() > mIndex) {
                collectionBean.setCollectId(itemList.get(mIndex).getItemId());
            }
            collectionBean.setAssetFrom("1");
            collectionBean.setAssetType(mVideoType);
            collectionBean.setLayout(assetType);
            collectionBean.setCoverImg(videoBean.getDetail().getAssetImg());
        } else {
            collectionBean.setAssetFrom(videoBean.getDetail().getAssetFrom());
            collectionBean.setAssetType(videoBean.getDetail().getAssetType());
            collectionBean.setCollectId(videoBean.getDetail().getAssetId());
            collectionBean.setLayout2(assetType);

            collectionBean.setCoverImg(videoBean.getDetail().getBgImg());
        }
        collectionBean.setLayoutUrl(mAsset);

        collectionBean.setCollectTime(System.currentTimeMillis() + "");

        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            List<CollectionBean> all = LitePal.where("collectId=?", collectionBean.getCollectId()).find(CollectionBean.class);
            if (all != null && all.size() > 0) {
                all.get(0).delete();
            }
            collectionBean.save();
        } else {
            Map<String, String> params = new HashMap<>();

            params.put("collectType", collectionBean.getCollectType());
            params.put("collectId", collectionBean.getCollectId());
            params.put("collectName", collectionBean.getCollectName());
            params.put("collectImg", collectionBean.getCollectImg());
            params.put("coverImg", collectionBean.getCoverImg());
            if (TextUtils.equals("TVB", mVideoType)) {
                params.put("layout", collectionBean.getLayout());
            } else {
                params.put("layout2", collectionBean.getLayout2());
            }
            params.put("layoutUrl", collectionBean.getLayoutUrl());
            params.put("tagText", collectionBean.getTagText());
            params.put("tagTextColor", collectionBean.getTagTextColor());
            params.put("tagBackgroundColor", collectionBean.getTagBackgroundColor());
            params.put("tagImage", collectionBean.getTagImage());
            params.put("assetType", collectionBean.getAssetType());
            params.put("itemNum", collectionBean.getItemNum());
            params.put("score", collectionBean.getScore());
            params.put("assetFrom", collectionBean.getAssetFrom());
            params.put("assetKeywords", collectionBean.getAssetKeywords());
            params.put("categoryId", collectionBean.getCategoryId());
            params.put("categoryName", collectionBean.getCategoryName());
            params.put("collectTime", collectionBean.getCollectTime());
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("actualSiteId", Constant.actualSiteId);
            StringReqEntity entity = new StringReqEntity("collection/collect", params);
            RequestManager.postUDS(entity, VarietyVideoActivity.this);
        }

        if (onAddCollectListener != null) {
            onAddCollectListener.onAddCollect();
        }
    }

    /**
     * Moves to the next episode and starts it; at the last episode nothing happens.
     */
    private void nextClick() {
        flag = true;
        if (itemList != null && mIndex < itemList.size() - 1) {
            if (isLastEpisode()) {
                return;
            }
            mIndex++;
            upDataAssetItemVods();
            ijkPlayer.startPlayLogic();
        }
    }

    /**
     * Moves to the previous episode and starts it; at the first episode nothing happens.
     */
    private void lastClick() {
        flag = true;
        if (itemList != null && mIndex > 0) {
            if (isFirstEpisode()) {
                return;
            }
            mIndex--;
            upDataAssetItemVods();
            ijkPlayer.startPlayLogic();
        }
    }

    /**
     * Grid episode click: plays that episode and closes the episode popup.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mIndex = position;
            upDataAssetItemVods();
            stopAnim();
        }
    };

    /**
     * Formats milliseconds as a clock: 3725000 gives "1:02:05", 125000 gives "02:05", and 9000
     * gives "00:09". Hours are not zero-padded.
     */
    private String getTime(long millisecond) {
        String time = null;

        int second = (int) (millisecond / 1000);
        if (second >= 3600) {
            int hour = (second / 3600);
            int minute = ((second % 3600) / 60);
            int sec = (((second % 3600) % 60));
            time = hour + ":" + String.format("%02d", minute) + ":" + String.format("%02d", sec);
        } else if (second >= 60) {
            int minute = (second / 60);
            int sec = (second % 60);
            time = String.format("%02d", minute) + ":" + String.format("%02d", sec);
        } else {
            time = "00:" + String.format("%02d", second);
        }

        return time;
    }

    /**
     * Called once the screenshot permission is granted. It saves the current frame to the gallery
     * and shows the tip; a failed save skips the tip.
     */
    public void shotImage() {

        ijkPlayer.taskShotPic(
                new GSYVideoShotListener() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            try {
                                ImgUtils.saveImageToGallery(VarietyVideoActivity.this, bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            shotTip();
                        }
                    }
                });
    }

    /**
     * Shows the screenshot tip and hides it again after 2 s.
     */
    private void shotTip() {
        mShotTip.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mShotTip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    // 以下代码用于动态获取权限
    public void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("快给我权限")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    public void showDeniedForCamera() {
        Toast.makeText(getApplicationContext(), "没有权限啊", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can call shotImage or the denied handler.
        PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Countdown end or "play now": it loads the first recommended asset through the fragment.
     * Acting only while the timer exists keeps a late timer message and a button press from
     * loading it twice.
     */
    private void beginPlay() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
            setPlayOverView(View.GONE, false);
            viewTransparent.setVisibility(View.GONE);
            mAsset = list.get(0).getJsonUrl();
            tabVarietyVideoFragment.setAssetJsonUrl(mAsset, assetType);
            tabVarietyVideoFragment.doRequest(list.get(0).getJsonUrl(), "mAsset");
        }
    }

    /**
     * 自动连播：有下一集则播放下一集，否则显示播放结束面板
     */
    private void onAutoComplete() {
        // With a next episode available it plays that. Otherwise the player is released, landscape
        // panels are closed, and the play-over panel shows either the collect option (no
        // recommendations) or recommendation 0 with a countdown.
        if (itemList != null && mIndex < itemList.size() - 1) {
            mIndex++;
            upDataAssetItemVods();
        } else {
            ijkPlayer.getGSYVideoManager().seekTo(0);
            ijkPlayer.getGSYVideoManager().pause();
            seekBar.setProgress(0);
            landSeekBar.setProgress(0);
            ijkPlayer.getGSYVideoManager().stop();
            ijkPlayer.getGSYVideoManager().releaseMediaPlayer();
            if (istDifinition) {
                mDefinitionPopupLayout.setVisibility(View.GONE);
                istDifinition = false;
            }
            if (isFullMoreLock) {
                mFullMorePopupLayout.setVisibility(View.GONE);
                isFullMoreLock = false;
            }
            if (!isFullscreen) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.screenWidth(this),
                        getResources().getDimensionPixelSize(R.dimen.dp_211));
                viewTransparent.setLayoutParams(layoutParams);
            }
            viewTransparent.setVisibility(View.VISIBLE);
            if (list.size() == 0) {
                if (isFullMoreLock) {
                    mFullMorePopupLayout.setVisibility(View.GONE);
                    isFullMoreLock = false;
                }
                ijkPlayer.getGSYVideoManager().seekTo(0);
                ijkPlayer.getGSYVideoManager().pause();
                seekBar.setProgress(0);
                landSeekBar.setProgress(0);
                ijkPlayer.getGSYVideoManager().stop();
                ijkPlayer.getGSYVideoManager().releaseMediaPlayer();
                collectView.setVisibility(View.VISIBLE);
                if (isSave()) {
                    collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                    isCollected = true;
                } else {
                    collectImg2.setImageResource(R.mipmap.ic_collect_white);
                    isCollected = false;
                }
                playView.setVisibility(View.GONE);
                setPlayOverView(View.VISIBLE, true);
            } else {
                //推荐的下一个资产
                if (!TextUtils.isEmpty(list.get(0).getBgImg())) {
                    Glide.with(this).load(list.get(0).getBgImg()).into(ivImg);
                }
                summary.setText(list.get(0).getAssetName());
                playView.setVisibility(View.VISIBLE);
                collectView.setVisibility(View.GONE);
                setPlayOverView(View.VISIBLE, true);
                if (verifyTimer == null) {
                    verifyTimer = new Timer();
                }
                startTime = System.currentTimeMillis();
                //倒计时结束后播放推荐资产
                verifyTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int passed = (int) (System.currentTimeMillis() - startTime) / 1000;
                        if (passed < MAX_VERIFY_TIME && passed >= 0) {
                            Message msg = myWeakReferenceHandler.obtainMessage(MSG_TIMER_UPDATE);
                            msg.arg1 = MAX_VERIFY_TIME - passed;
                            myWeakReferenceHandler.sendMessage(msg);
                            return;
                        }
                        myWeakReferenceHandler.sendEmptyMessage(MSG_TIMER_CANCEL);
                    }
                }, 0, 1000);
            }
        }
    }

    /**
     * 判断当前资产是否已收藏
     */
    private boolean isSave() {
        if (videoBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            String params = "&userId=0&collectTypes=0&collectId=" + videoBean.getDetail().getAssetId();
            try {
                List<CollectionBean> all = LitePal.where("collectId=?", videoBean.getDetail().getAssetId()).find(CollectionBean.class);
                if (all != null && all.size() > 0) {
                    RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params,
                            "collection/account1");
                    return true;
                }
                RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params,
                        "collection/account2");
                return false;
            } catch (LitePalSupportException e) {
                RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params,
                        "collection/account2");
                return false;
            }
        }
        isNetSave();
        return false;
    }

    /**
     * Asks the server whether the logged-in user collected this asset; the reply is handled under
     * tag "collection/account".
     */
    private void isNetSave() {
        if (videoBean != null) {
            String params = "&userId=" + PreferencesUtil.getString("userId") + "&collectTypes=0&collectId="
                    + videoBean.getDetail().getAssetId();
            RequestManager.getUDS(new StringReqEntity("collection/account", new HashMap<>()), this, params,
                    "collection/account");
        }
    }

    private HistoryBean getHistoryBean() {
        if (videoBean == null) {
            return null;
        }
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            try {
                List<HistoryBean> all = LitePal.where("collectId=?", videoBean.getDetail().getAssetId()).find(HistoryBean.class);
                if (all != null && all.size() > 0) {
                    HistoryBean historyBean = all.get(0);
                }
            } catch (LitePalSupportException e) {
                // 查询失败时忽略
            }
            return null;
        }
        getNetHistory();
        return null;
    }

    /**
     * Requests the newest history entry (page 0, size 1) for this asset for the logged-in user.
     */
    private void getNetHistory() {
        if (videoBean != null) {
            String params = "&userId=" + PreferencesUtil.getString("userId")
                    + "&historyTypes=0,2&pindex=0&psize=1&historyId=" + videoBean.getDetail().getAssetId();
            RequestManager.getUDS(new StringReqEntity("history/list", new HashMap<>()), this, params, "history/list");
        }
    }

    /**
     * 取消收藏
     */
    public void cancelCollection() {
        if (videoBean == null) {
            return;
        }
        if (TextUtils.isEmpty(PreferencesUtil.getString("userToken"))) {
            List<CollectionBean> all = LitePal.where("collectId=?", videoBean.getDetail().getAssetId()).find(CollectionBean.class);
            if (all != null && all.size() > 0) {
                all.get(0).delete();
            }
        } else {
            String userParam = "&userId=" + PreferencesUtil.getString("userId");
            String params = userParam + "&collectId=" + videoBean.getDetail().getAssetId();
            RequestManager.getUDSNOLANG(new StringReqEntity("collection/del", new HashMap<>()), this, params,
                    "collection/del");
        }
        if (onDelCollectListener != null) {
            onDelCollectListener.onDelCollect();
        }
    }

    /**
     * The photo viewer pauses playback through the same path as a real pause and turns off
     * rotation while it is open.
     */
    @Override
    public void onPhotoDialogFragmentShow() {
        lookPhotoIsShow = true;
        onPause();
        mOrientationUtils.setEnable(false);
    }

    /**
     * Closing the photo viewer resumes playback; rotation comes back only if the asset is not
     * paywalled.
     */
    @Override
    public void onPhotoDialogFragmentDismiss() {
        lookPhotoIsShow = false;
        onResume();
        if (chargeRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        mOrientationUtils.setEnable(true);
    }

    /**
     * Refreshes the comment tab title and list when the comment tab is selected, using the same
     * first-page request as getCommentListData.
     */
    @Override
    public void commentFragmentSelected(TabLayout.Tab tab) {
        Log.e("LiveVideo", "-------commentFragmentSelected-------");
        TextView tabTitle = null;
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                tabTitle = customView.findViewById(R.id.tab_item_txt);
            }
        }

        String userId = PreferencesUtil.getString("userId");
        final TextView finalTabTitle = tabTitle;
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                Log.e("LiveVideo", "-------refresh comment adapter-------");

                CommentListDetailBean detailBean = JSON.fromJson(result, CommentListDetailBean.class);
                if (detailBean == null || detailBean.getData() == null) {
                    return;
                }
                if (finalTabTitle != null) {
                    finalTabTitle.setText(String.format(VarietyVideoActivity.this.getResources().
                            getString(R.string.comment_title) + "　%s", CommentUtils.formatTotalCount(detailBean.getData().getTotalCount())));
                }

                if (tabCommentFragment != null) {
                    tabCommentFragment.notifyRefreshAdapter(detailBean.getData());

                    tabCommentFragment.setBottomCommentNumTxt(detailBean);
                }
            }

            @Override
            public void onFail(int requestType, String errorMessage) {
                Log.e("LiveVideo", "-------request fail-------");
            }

        }, CommentHttpRequestHelper.Type.COMMENT_LIST, userId, assetId, 0, 1, 10);
    }

    /**
     * Closes the more popup whenever the keyboard changes. In portrait a shown keyboard reveals
     * the input box and focuses it; otherwise the box is hidden and its tag reset so no reply
     * target is kept.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        super.onKeyboardChange(isShow, keyboardHeight);
        if (inputView == null) {
            return;
        }

        if (isMoreLock) {
            isMoreLock = false;
            mMorePopupLayout.setVisibility(View.GONE);
            dismissTransparent();
        }

        EditText editView = inputView.findViewById(R.id.editText);

        Log.e("keyboard", "isShow--->>>" + isShow);
        if (isShow && !isFullscreen) {
            if (inputView.getVisibility() == View.GONE) {
                inputView.setVisibility(View.VISIBLE);
                editView.requestFocus();
            }
        } else {
            if (inputView.getVisibility() == View.VISIBLE) {
                inputView.setVisibility(View.GONE);
                editView.clearFocus();
                editView.setTag(new EditTextTagBean());
            }
        }
    }

    /**
     * Bottom bar collect toggle; it flips isCollected right away, like the other toggles.
     */
    @Override
    public void onCollectViewClick() {
        if (isCollected) {
            cancelCollection();
            isCollected = false;
        } else {
            addCollection();
            isCollected = true;
        }
    }

    @Override
    public void onShareViewClick() {
        startMoreAnim();
    }

    @Override
    public void onCommentViewClick() {

    }

    @Override
    public void onEditViewClick() {

    }

    @Override
    public void onPostWatchNum(String result) {

    }

    /**
     * Stores the new asset, refreshes its collect state, loads its comments and fills the intro
     * popup. Playback starts later from onAssetItemVodRequestSuccess.
     */
    @Override
    public void onAssetRequestSuccess(VideoBean videoBean) {
        isTVB = false;
        this.videoBean = videoBean;
        isSave();

        assetId = videoBean.getDetail().getAssetId();
        assetName = videoBean.getDetail().getAssetName();

        getCommentListData(assetId, assetName);

        introAssetName.setText(assetName);
        introAssetDescription.setText(videoBean.getDetail().getDescription());
        introDirectorView.setText(videoBean.getDetail().getDirector());
        introActorView.setText(videoBean.getDetail().getActor());
    }

    /**
     * TVB asset ready: stores its beans, loads comments and collect state, and builds a single
     * source from the partner stream with its cookies. Then it plays right away as a free,
     * non-shareable asset.
     */
    @Override
    public void onTVBAssetRequestSuccess(TvbDetailBean tvbDetailBean, VideoBean videoBean, ItemBean itemBean, String mAsset) {
        this.tvbDetailBean = tvbDetailBean;
        this.videoBean = videoBean;
        this.itemBean = itemBean;
        videoBean.setItem(itemBean);
        this.mAsset = mAsset;

        assetId = videoBean.getDetail().getAssetId();
        assetName = videoBean.getDetail().getAssetName();

        getCommentListData(assetId, assetName);

        isSave();
        introAssetName.setText(videoBean.getDetail().getAssetName());
        introAssetDescription.setText(videoBean.getDetail().getDescription());
        introDirectorView.setText(videoBean.getDetail().getDirector());
        introActorView.setText(videoBean.getDetail().getActor());

        setLockData();

        difinitionList.clear();
        mUrl.clear();

        SwitchVideoModel switchVideoModel = new SwitchVideoModel(getResources().getString(R.string.hmvod_4),
                tvbDetailBean.getDownstream(), SwitchVideoModel.VideoType.VIDEO_TYPE_NORMAL.ordinal());
        switchVideoModel.setCookies(tvbDetailBean.getCookies());
        mUrl.add(switchVideoModel);
        difinitionList.add(getResources().getString(R.string.hmvod_4));

        dataList.addAll(difinitionList);
        difinitionAdapter.notifyDataSetChanged();
        isFirstEpisode();
        isLastEpisode();

        isFreeFee = true;
        isTVB = true;
        playVideo();
    }

    /**
     * Replaces the TVB episode list, rebuilds the cached item record for the asset, and seeks to
     * its saved progress. It then moves the highlight to the given position.
     */
    @Override
    public void onTVBEpisodeDataRequestSuccess(List<ItemListBean> recommendlist, ItemBean itemBean, int position) {
        itemList.clear();
        itemList.addAll(recommendlist);

        this.itemBean = itemBean;

        List<ItemBean> all = LitePal.where("assetId=?", assetId).find(ItemBean.class);
        this.itemBean = VideoCacheUtil.saveVideoCache(mAsset, videoBean, all, "Page_Detail_Variety");
        ijkPlayer.seekTo(this.itemBean.getmProgress());

        if (varietyAdapter != null) {
            varietyAdapter.setPosition(position);
            Log.e("LYYYY", "position====>" + position);
            varietyAdapter.notifyDataSetChanged();
        }

        mIndex = position;
        setLockData();
    }

    @Override
    public void onRecommendAssetRequestSuccess(List<AssetsBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Turns the vod response into sources. A stream of output type "2" becomes the audio stream
     * and enables audio mode; the other streams become definitions. An empty response leaves mUrl
     * empty. Pay type then decides isFreeFee before the parent's playAuth check.
     */
    @Override
    public void onAssetItemVodRequestSuccess(JSONObject obj, String payType) {
        VodList vodList = new Gson().fromJson(obj.toString(), VodList.class);
        if (vodList == null || vodList.getVodList().size() <= 0) {
            mUrl = new ArrayList<>();
            ToastUtils.showShort(getResources().getString(R.string.intenet_3));
        } else {
            difinitionList.clear();
            mUrl.clear();
            audioUrl = null;
            for (int i = 0; i < vodList.getVodList().size(); i++) {
                VodListBean bitRateSections = (VodListBean) vodList.getVodList().get(i);
                Log.e("audio", bitRateSections.getOutputStreamType() + "");
                if ("2".equals(bitRateSections.getOutputStreamType())) {
                    isAudio = false;
                    audioUrl = bitRateSections.getPlayUrl();
                    Log.e("LY", "audioUrl====>" + audioUrl);
                    audioMode3.setVisibility(View.VISIBLE);
                    audioMode2.setVisibility(View.VISIBLE);
                } else {
                    isAudio = true;
                    audioMode3.setVisibility(View.INVISIBLE);
                    audioMode2.setVisibility(View.INVISIBLE);
                }
                ijkPlayer.isAudioMode(isAudio);
                // Bitrate labels: "3000" is 1080P, "1500" 720P, "600" 480P, and any other value is
                // also labelled 1080P.
                if (bitRateSections.getVideoBitrate().equals("3000")) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel(bitRateSections.getBitrateName(), bitRateSections.getPlayUrl(),
                            SwitchVideoModel.VideoType.VIDEO_TYPE_NORMAL.ordinal());
                    mUrl.add(switchVideoModel);
                    difinitionList.add("1080P");
                } else if (bitRateSections.getVideoBitrate().equals("1500")) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel(bitRateSections.getBitrateName(), bitRateSections.getPlayUrl(),
                            SwitchVideoModel.VideoType.VIDEO_TYPE_NORMAL.ordinal());
                    mUrl.add(switchVideoModel);
                    difinitionList.add("720P");
                } else if (bitRateSections.getVideoBitrate().equals("600")) {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel(bitRateSections.getBitrateName(), bitRateSections.getPlayUrl(),
                            SwitchVideoModel.VideoType.VIDEO_TYPE_NORMAL.ordinal());
                    mUrl.add(switchVideoModel);
                    difinitionList.add("480P");
                } else {
                    SwitchVideoModel switchVideoModel = new SwitchVideoModel(bitRateSections.getBitrateName(), bitRateSections.getPlayUrl(),
                            SwitchVideoModel.VideoType.VIDEO_TYPE_NORMAL.ordinal());
                    mUrl.add(switchVideoModel);
                    difinitionList.add("1080P");
                }
            }
            dataList.addAll(difinitionList);
            difinitionAdapter.notifyDataSetChanged();
        }

        // An empty or "0" pay type counts as free.
        if (TextUtils.isEmpty(payType) || "0".equals(payType)) {
            isFreeFee = true;
        } else {
            isFreeFee = false;
        }
        playAuth(videoBean.getDetail().getAssetType(), videoBean.getDetail().getServiceCodes(),
                videoBean.getDetail().getAssetId(), videoBean.getDetail().getAssetName(), isFreeFee);
    }

    @Override
    public void onIntroViewClick() {
        startIntroAnim();
    }

    /**
     * The episode popup opens only if it is not already open.
     */
    @Override
    public void onEpisodeWatchViewClick() {
        if (!isLock) {
            startAnim();
        }
    }

    /**
     * The fragment's episode popup changed: it adopts the new list, index and item record and
     * moves the highlights.
     */
    @Override
    public void onEpisodePopAdapterNotify(int position, List<ItemListBean> recommendlist, ItemBean itemBean) {
        mIndex = position;
        itemList.clear();
        itemList.addAll(recommendlist);
        this.itemBean = itemBean;
        setLockData();
    }

    /**
     * Switches to a recommended asset. History and progress of the current one are saved and the
     * player stopped first. A VR layout opens its own page and closes this one; other layouts
     * reload here, with a "UTV_" prefix rewritten to "NT_" (for example "UTV_Page_X" becomes
     * "NT_Page_X").
     */
    @Override
    public void onRecommendListItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position - 1;
        if (mPosition >= 0) {
            if (isPlayOverShow) {
                setPlayOverView(View.GONE, false);
            }
            collectView.setVisibility(View.GONE);
            addHistory();
            VideoCacheUtil.upDataProgress(mAsset, mIndex, (int) ijkPlayer.getGSYVideoManager().getCurrentPosition(),
                    ijkPlayer.getDuration(), 0);
            Log.e("LY", "资产json路径===>" + mAsset);
            Log.e("LY", "播放集数===>" + mIndex);
            Log.e("LY", "ijkPlayer.getGSYVideoManager().getCurrentPosition()=>" + ijkPlayer.getGSYVideoManager().getCurrentPosition());
            Log.e("LY", "ijkPlayer.getDuration()=>" + ijkPlayer.getDuration());
            //切换播放资产时需要停止播放
            try {
                ijkPlayer.stopPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断布局
            if (list.get(mPosition).getLayout().equals("NT_App_Page_VR_Detail")) {
                CommonUtils.clickToDetailPage(this, list.get(mPosition).getJsonUrl(), list.get(mPosition).getLayout(), "", "");
                finish();
                return;
            } else {
                hadPlay = false;
                mAsset = list.get(mPosition).getJsonUrl();
                String layout22 = list.get(mPosition).getLayout();
                Log.e("Tag", "activity:::layout11--->>>" + layout22);
                if (!TextUtils.isEmpty(layout22) && layout22.contains("UTV_")) {
                    layout22 = layout22.replace("UTV_", "NT_");
                }
                Log.e("Tag", "activity:::layout22--->>>" + layout22);
                tabVarietyVideoFragment.setAssetJsonUrl(mAsset, layout22);
                tabVarietyVideoFragment.doRequest(list.get(mPosition).getJsonUrl(), "mAsset");
            }
        }
    }

    /**
     * Adds one to the bottom comment count after a new comment: a hidden count becomes "1",
     * otherwise the shown number is parsed and increased, so "9" becomes 10.
     */
    @Override
    public void updateBottomCommentNum() {
        if (bottomCommentNumTxt1.getVisibility() == View.GONE) {
            bottomCommentNumTxt1.setVisibility(View.VISIBLE);
            bottomCommentNumTxt1.setText("1");
        } else {
            String countTxt = bottomCommentNumTxt1.getText().toString().trim();
            int count = Integer.parseInt(countTxt);
            ++count;
            bottomCommentNumTxt1.setText(CommentUtils.formatTotalCount(String.valueOf(count)));
        }
    }

    @Override
    public void onCommentCloseBtnClick() {
        dismissCommentView();
    }

    @Override
    public void onCommentContainerViewClick() {
        showCommentView();
    }

    /**
     * Slides the comment panel up from below over 100 ms.
     */
    private void showCommentView() {
        TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        ctrlAnimation.setDuration(100);
        commentContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentContainerView.setVisibility(View.VISIBLE);
                commentContainerView.startAnimation(ctrlAnimation);
            }
        }, 10);
    }

    /**
     * Slides the comment panel out; it does nothing if the panel is already gone, so the animation
     * never plays on a hidden view.
     */
    private void dismissCommentView() {
        if (commentContainerView.getVisibility() == View.GONE) {
            return;
        }

        TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        ctrlAnimation.setDuration(100);
        commentContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentContainerView.setVisibility(View.GONE);
                commentContainerView.startAnimation(ctrlAnimation);
            }
        }, 10);
    }

    /**
     * An upward swipe on the player opens float mode, except while paywalled.
     */
    @Override
    public void onDirectionYMove(boolean isSlideUpDirection) {
        if (chargeRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isSlideUpDirection) {
            onFloatModeClick();
        }
    }

    /**
     * Rotation is disabled while the pay dialog is open, and re-enabled on dismiss only if the
     * asset is no longer paywalled.
     */
    @Override
    public void onPayDialogShow() {
        mOrientationUtils.setEnable(false);
    }

    @Override
    public void onPayDialogDismiss() {
        if (chargeRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        mOrientationUtils.setEnable(true);
    }

    public boolean isDifinition() {
        return istDifinition;
    }

    public boolean isFullMoreLock() {
        return isFullMoreLock;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setEnable(boolean b) {
        mOrientationUtils.setEnable(b);
    }

    public void setOnRequestTVBAssetListener(OnRequestTVBAssetListener onRequestTVBAssetListener) {
        this.onRequestTVBAssetListener = onRequestTVBAssetListener;
    }

    public void setOnRequestCollectListListener(OnRequestCollectListListener onRequestCollectListListener) {
        this.onRequestCollectListListener = onRequestCollectListListener;
    }

    public void setOnAddCollectListener(OnAddCollectListener onAddCollectListener) {
        this.onAddCollectListener = onAddCollectListener;
    }

    public void setOnDelCollectListener(OnDelCollectListener onDelCollectListener) {
        this.onDelCollectListener = onDelCollectListener;
    }

    /**
     * Forwards results to the share SDK so share callbacks complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
