/*
 * Plays one live channel, which may be a VR stream, in a portrait video area that can rotate to
 * full screen, with a comment tab, a collect toggle and a watch count beside it. initDates posts
 * the channel URL from the intent, and requestSuccess parses the reply into the stream fields. It
 * then calls playUrl, which runs the parent's playAuth before playVideo opens mUrl through
 * ArcMediaPlayerHelper. The player callbacks drive the loading view, the control overlay and the
 * once-a-second processRunnable that moves the time label. Click handlers, seek-bar listeners,
 * lifecycle methods and player callbacks all share fields such as mUrl, mProgress, pauseStatus,
 * isFullscreen and hadPlay, and on a replay-enabled channel a seek rebuilds mUrl with a timeshift
 * offset.
 */
package com.soltalix.activity.vr;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.arcvideo.vrkit.VRVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.PlayAuthMiddleActivity;
import com.soltalix.adapter.LiveDefinitionAdapter;
import com.soltalix.adapter.LiveDefinitionRecyclerItemDecoration;
import com.soltalix.adapter.LiveLandDefinitionRecyclerItemDecoration;
import com.soltalix.bean.LiveChannelBean;
import com.soltalix.bean.LivePlayurlsBean;
import com.soltalix.bean.LiveVideoPathBean;
import com.soltalix.bean.MLiveChannelBean;
import com.soltalix.bean.MLiveChannelDetailBean;
import com.soltalix.bean.comment.CommentListDetailBean;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.comp.FloatLivePlayerView;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.RecoderSeekBar;
import com.soltalix.comp.StatisticsArcMediaPlayer;
import com.soltalix.comp.helper.AlertDialogHelper;
import com.soltalix.comp.helper.ResolveM3u8StreamHelper;
import com.soltalix.comp.helper.TabLayoutHelper;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.comp.helper.bottomInputHelper.BottomInputHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.comp.helper.gesture.GestureHelper;
import com.soltalix.comp.helper.gesture.LightHelper;
import com.soltalix.comp.helper.gesture.VolumnHelper;
import com.soltalix.dialog.LookupPhotoDialogFragment;
import com.soltalix.fragment.TabCommentFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.ArcMediaPlayerHelper;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.DataUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.HasNotchUtil;
import com.soltalix.util.ImgUtils;
import com.soltalix.util.MySensorHelper;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.floatUtil.FloatWindow;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.dialog.EDialog;
import com.lanmerel.tv.framework.executor.ExecutorPool;

import hk.renrofen.an.R;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.exceptions.LitePalSupportException;

import lanmerel.tv.json.JSON;

/**
 * 直播播放器
 */
public class VrLiveVideoActivity extends PlayAuthMiddleActivity implements LookupPhotoDialogFragment.OnPhotoDialogFragmentVisibleChangeListener, TabLayoutHelper.OnCommentFragmentSelectedListener, WatchShareNumHelper.OnQueryWatchShareNumListener, BottomInputHelper.OnBottomInputViewClickListener, ArcMediaPlayerHelper.OnArcVideoPreparedListener, ArcMediaPlayerHelper.OnArcVideoInfoListener, ArcMediaPlayerHelper.OnArcVideoBufferingUpdateListener, ArcMediaPlayerHelper.OnArcVideoSeekCompleteListener, ArcMediaPlayerHelper.OnArcVideoCompletionListener, ArcMediaPlayerHelper.OnArcVideoErrorListener, GestureHelper.OnGestureDetectListener, WatchShareNumHelper.OnPostWatchNumListener, ArcMediaPlayerHelper.OnArcVideoSizeChangedListener, ResolveM3u8StreamHelper.OnResolveM3u8StreamListener {

    private static final String TAG = "VrLiveVideoActivity";

    private static final String KEY_5G_NET_DATA_TIP_TIME = "key_5g_net_data_tip_time";
    private static final String KEY_OTHER_NET_DATA_TIP_TIME = "key_other_net_data_tip_time";

    /**
     * Channel URL from the "url" extra. initDates posts it as the channel request, and save and
     * isSave use it as the LitePal key for the collected channel. If it is empty, no request is
     * posted and nothing plays.
     */
    private String jsonUrl = "";
    private FrameLayout.LayoutParams mPortraitLayoutParams;
    /**
     * True when the screen was opened straight into landscape. Back and the full-screen buttons
     * then close the activity instead of rotating to portrait, and onArcVideoSizeChanged fits the
     * video to the landscape height.
     */
    private boolean isFull = false;
    /**
     * Set while the portrait "more" popup is open, so that a tap on the transparent mask closes
     * it; stopMoreAnim clears it.
     */
    private boolean isMoreLock = false;
    /**
     * Seek range in milliseconds: 2 * 60 * 60 * 1000 = 7,200,000, i.e. two hours. Both bars use it
     * as max. A progress of mDuration stands for live, and a smaller value is that many
     * milliseconds behind the newest point. That is why the timeshift offset is 7200 - mProgress /
     * 1000 seconds.
     */
    private int mDuration = 2 * 60 * 60 * 1000;

    private boolean isTracked = false;
    private boolean isTracking = true;
    /**
     * Set in requestSuccess from the channel's shiftTime. When it is false, releasing a seek bar
     * snaps the bar back instead of opening a timeshift URL.
     */
    private boolean enableReplay = false;// 是否支持回看
    private boolean isVr = false;
    /**
     * Stays true until requestSuccess sees a provider other than the MCN code. While it is true,
     * switchControlUIDisplay ignores taps during loading, and portrait leaves the definition
     * button's visibility alone.
     */
    private boolean isMCNAsset = true;
    /**
     * Stream being played or about to be played. Every reopen reads it: definition switch, leaving
     * audio mode, resume, and retry after an error. Timeshift seeks rewrite it through playUrl.
     */
    private String mUrl = "";
    private String jsonUrl4Program = "";

    /**
     * Current layout orientation. landscape sets it, portrait clears it, and resolveToFull flips
     * it before requesting the rotation.
     */
    private boolean isFullscreen = false;
    private boolean isMute = false;
    /**
     * While true, onBack consumes the back key and a tap can only toggle the lock button.
     */
    private boolean isLockCurScreen = false;
    /**
     * Whether the control overlay is showing. switchControlUIDisplay flips it, and runnable clears
     * it when it auto-hides the overlay.
     */
    private boolean mShowControlUI = false;
    /**
     * Cleared by a definition switch or entering audio mode, and set by onArcVideoRenderingStart.
     * While it is false, switchControlUIDisplay ignores taps, so the overlay cannot be toggled
     * until a frame of the new stream has rendered.
     */
    private boolean hadPlay = false;
    /**
     * While true, the audio-only stream is playing. onPause and onResume leave the player alone,
     * buffering does not show the loading view, and errors do not show the error tip.
     */
    private boolean isAudioMode = false;
    /**
     * Lets only the first failed comment request build the comment tab, so repeated failures do
     * not rebuild it.
     */
    private boolean isFirstRequestError = true;

    /**
     * Set when the user pauses with the play button. processRunnable then advances pauseTime by
     * 1000 per tick instead of deriving the label from the wall clock. Touching either seek bar or
     * a player error clears it.
     */
    private boolean pauseStatus = false;
    /**
     * Time on the label at the moment of pause, read back from the label text with
     * DataUtils.parseTime and then advanced while pauseStatus holds.
     */
    private long pauseTime;

    /**
     * Dialogs are created on first use and then reused; each show refills its content through the
     * tipsDialogShow callback.
     */
    private EDialog definitionDialog;
    private EDialog playBufferTipDialog;
    private EDialog netDataTipDialog;

    /**
     * Definitions found by scanning the stream's m3u8, plus an appended auto entry. The portrait
     * and landscape adapters share this list, so a selection made in one is seen by the other. It
     * stays null until resolveM3u8StreamStatus succeeds, and that is also the only place the
     * definition buttons get a click listener.
     */
    private List<LiveVideoPathBean.VideoDefinition> videoDefinitions;
    private LiveDefinitionAdapter liveDefinitionAdapter;
    private LiveDefinitionAdapter liveLandDefinitionAdapter;
    /**
     * Audio-mode overlay. Each entry into audio mode inflates a new one and adds it to
     * controlContainer.
     */
    private View audioModeBgView;
    private TextView audioModeTip;
    private TextView exitAudioModeBtn;
    private TextView playErrorTip;

    private VRVideoView mVideoView;// 视频播放控件
    /**
     * Player taken from mediaPlayerHelper in initView. Besides playing, it carries the stream
     * type, channel and programme fields that are set before each play.
     */
    private StatisticsArcMediaPlayer mediaPlayer;
    /**
     * Every open, start, pause, stop, release and double-eye mode change goes through this helper,
     * and its listeners are all this activity.
     */
    private ArcMediaPlayerHelper mediaPlayerHelper;
    /**
     * Created in onWindowFocusChanged, so it is null until the window first gains focus.
     */
    private MySensorHelper mySensorHelper;

    private ImageView mBackButton;
    private ImageView mStartButton;
    private ImageView mLandStartButton;
    private TextView switchDefinition;
    private TextView switchSpeed;
    private TextView definitionBtn;// 清晰度
    /**
     * Portrait and landscape seek bars. Both run from 0 to mDuration, start at mDuration (live),
     * and both listeners write mProgress.
     */
    private RecoderSeekBar seekBar;
    private RecoderSeekBar landSeekBar;
    /**
     * Clock label. processRunnable and the landscape seek listener both rewrite its text and slide
     * it along the bar.
     */
    private TextView totalTime;

    private ImageView mFullVrDoubleEyeBtn;
    private ImageView mVrDoubleEyeBtn;// 双屏
    private ImageView mVolumeButton;// 静音
    private ImageView mLandVolumeButton;// 全屏模式下静音
    private ImageView lockScreen;
    private ImageView fullscreenButton;// 全屏
    private ImageView audioMode;// 音频模式
    private View audioMode2;

    private LinearLayout layoutBottom;// 底部控制栏容器
    private RelativeLayout controlContainer;// 控制栏容器
    private RelativeLayout controlLayout;
    private RelativeLayout landDefinitionContainer;// 全屏下清晰度列表
    private RecyclerView landDefinitionRecycler;// 全屏下清晰度列表
    private LinearLayout topContainer;// 顶部控制栏容器
    private RelativeLayout portraitContainer;// 竖版模式下的控制栏
    private LinearLayout portraitSeekContainer;// 竖屏进度条容器

    /**
     * Last network type and subtype reported to the NetChangeListener set up in initDates.
     */
    private int currentNetType;
    private int currentNetSubType;

    private ImageView screenshot;
    private TextView mShotTip;

    private MyLoadingView loadingView;

    /**
     * Used only for the two-second auto-hide of the controls, runnable.
     */
    private Handler handler;
    /**
     * Used only for the one-second processRunnable chain.
     */
    private Handler progressHandler;

    private View container;
    private LinearLayout collectContainer;
    private ImageView collectImg;
    private LinearLayout shareContainer;
    private ImageView floatMode;
    private View floatMode2;
    private LinearLayout more;

    private TextView channelNameView;

    private TextView watchPeopleNumTxt;
    private TextView shareNumTxt;

    /**
     * Channel detail from the last mLiveChannel reply.
     */
    private MLiveChannelDetailBean detail;

    /**
     * Customer and content ids and the encryption type are passed with mUrl to every openArcVideo
     * call for the video stream. They come from the first play-URL entry of the channel.
     */
    private String customerId;
    private int encryptType;
    private String contentId;
    private String layout;
    private String channelName;
    private String contentImage;
    private String channelId;
    private String audioStreamAddress;
    private String mVideoUrl;
    private LinearLayout mMorePopupLayout;
    private TextView cancelView;
    private View shoucang;
    public ImageView moreCollectImg;
    /**
     * Player state read at the start of onPause, before it pauses anything. onResume uses it to
     * tell a pause the user made (PAUSED) from one that onPause made itself.
     */
    private ArcMediaPlayerHelper.AMMF_STATE playerState;
    private ImageView fullscreenView;

    private BottomInputHelper bottomInputHelper;

    private View chargeRoot;

    /**
     * Size from the last onArcVideoSizeChanged. landscape uses it to give the view the video's
     * aspect ratio.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mTempProgress;
    /**
     * Current seek position in milliseconds. It is reset to 0 by a LIVE playUrl and by an error,
     * and processRunnable treats 0 like mDuration, i.e. as live.
     */
    private int mProgress;
    private int trackTime;
    /**
     * Service codes and the free flag are handed to playAuth with every playUrl.
     */
    private String serviceCodes;
    /**
     * True when the channel fee is empty or "0".
     */
    private boolean isFreeFee;
    private TabCommentFragment tabCommentFragment;
    private View commentDetailView;
    private View inputView;
    private CommentListDetailBean commentListDetailBean;
    private View viewTransparent;
    private FrameLayout video_surface_frame;
    private VolumnHelper volumnHelper;
    private LightHelper lightHelper;

    /**
     * Channel shift time from the detail. Any value other than "0", null included, turns replay
     * on.
     */
    private String shiftTime;

    /**
     * Auto-hide task. It is posted two seconds after play resumes, after a landscape drag or after
     * the overlay is shown while playing. It is also posted at once through MainLooper before the
     * definition list, the audio overlay or the definition dialog opens. It hides only the
     * overlay, the lock button and the full-screen double-eye button, and only when mShowControlUI
     * says they are up.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Hide the controls
            if (mShowControlUI) {
                controlLayout.setVisibility(View.GONE);
                lockScreen.setVisibility(View.GONE);
                mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                mShowControlUI = false;
            }
        }
    };

    /**
     * Runs once a second on progressHandler while the player is playing. It returns without
     * rescheduling as soon as the player is not playing, so whoever starts playback again must
     * post it again (onArcVideoPrepared, onResume, the play button, seek-bar touch up).
     */
    Runnable processRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here also ends the one-second chain, because the repost at the bottom is
            // skipped.
            if (!mediaPlayer.isPlaying()) {
                return;
            }

            // A progress other than 0 and mDuration is a time-shifted position, so the label shows
            // now - (mDuration - mProgress). For example, mProgress 6,600,000 gives now - 600,000
            // ms, ten minutes behind live.
            if (mProgress != 0 && mProgress != mDuration) {
                seekBar.setProgress(mProgress);
                landSeekBar.setProgress(mProgress);
                if (!pauseStatus) {
                    totalTime.setText(DataUtils.getTime(System.currentTimeMillis() - mDuration + mProgress));
                } else {
                    // After a user pause, the label counts on from the paused time, one second per
                    // tick, instead of following the wall clock.
                    pauseTime = pauseTime + 1000;
                    totalTime.setText(DataUtils.getTime(pauseTime));
                }
            } else {
                // At 0 or mDuration the stream is live, so the label is simply the current time.
                if (!pauseStatus) {
                    totalTime.setText(DataUtils.getTime(System.currentTimeMillis()));
                } else {
                    pauseTime = pauseTime + 1000;
                    // In this branch pauseTime is also pushed into both seek bars as an int
                    // progress.
                    seekBar.setProgress((int) pauseTime);
                    landSeekBar.setProgress((int) pauseTime);
                    totalTime.setText(DataUtils.getTime(pauseTime));
                }
            }

            // 按进度移动时间标签
            int timeViewWidth = totalTime.getMeasuredWidth();
            // Slides the label along the landscape bar in proportion to progress: x = (sceenHeight
            // - margin - labelWidth) * progress / mDuration. With assumed pixels sceenHeight 2000,
            // margin 360, label 200 and progress at half of mDuration, x = (2000 - 360 - 200) / 2
            // = 720.
            float timeViewX;
            // On notch screens the track uses the smaller dp_60 margin, but x is then capped at
            // the dp_120 track end, so the label never goes further right than on other screens.
            if (HasNotchUtil.hasNotchScreen(VrLiveVideoActivity.this)) {
                timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_60) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
                if (timeViewX > (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth)) {
                    timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth);
                }
            } else {
                timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
            }

            totalTime.setX(timeViewX);

            // Reposts itself for the next tick. This is the only thing that keeps the chain alive
            // while playing.
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The parent's setup runs first; then the action bar is hidden and the status bar is painted
     * black.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);
    }

    /**
     * Sets the content view and reads the launch extras. initView's findViewById calls need this
     * content view in place. The jsonUrl, isFull and channelId read here decide initView's collect
     * icon and orientation and initDates' request.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_live_video_vr);
        jsonUrl = getIntent().getStringExtra("url");
        contentImage = getIntent().getStringExtra("contentImage");
        layout = getIntent().getStringExtra("layout");
        isFull = getIntent().getBooleanExtra("isFull", false);
        channelId = getIntent().getStringExtra("channelId");
        channelName = getIntent().getStringExtra("channelName");
    }

    @Override
    protected void initView() {

        handler = new Handler();
        progressHandler = new Handler();

        mVideoView = (VRVideoView) findViewById(R.id.textureView);
        video_surface_frame = findViewById(R.id.video_surface_frame);

        seekBar = (RecoderSeekBar) findViewById(R.id.seekBar);
        // Both bars start full at mDuration, the live end, and are made untouchable here.
        seekBar.setMax(mDuration);
        seekBar.setProgress(mDuration);
        seekBar.setCanTouchAble(false);

        landSeekBar = (RecoderSeekBar) findViewById(R.id.landSeekBar);
        landSeekBar.setMax(mDuration);
        landSeekBar.setProgress(mDuration);
        landSeekBar.setCanTouchAble(false);

        totalTime = (TextView) findViewById(R.id.totalTime);

        switchDefinition = (TextView) findViewById(R.id.switchDefinition);

        switchSpeed = (TextView) findViewById(R.id.switchSpeed);
        switchSpeed.setVisibility(View.GONE);

        controlContainer = findViewById(R.id.control_container);
        controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);

        portraitContainer = (RelativeLayout) findViewById(R.id.portraitContainer);
        portraitContainer.setVisibility(View.GONE);

        topContainer = findViewById(R.id.layout_top);
        layoutBottom = findViewById(R.id.layoutBottom);

        mBackButton = (ImageView) findViewById(R.id.back);
        // Views registered with this listener are handled in onClick by their id.
        mBackButton.setOnClickListener(this);

        audioMode = (ImageView) findViewById(R.id.audioMode);
        floatMode = findViewById(R.id.floatMode);
        more = findViewById(R.id.more);

        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(this);

        definitionBtn = findViewById(R.id.btn_definition);

        fullscreenView = findViewById(R.id.fullscreenView);
        fullscreenView.setOnClickListener(this);

        mVrDoubleEyeBtn = (ImageView) findViewById(R.id.vrDoubleEye);
        mVrDoubleEyeBtn.setOnClickListener(this);

        mFullVrDoubleEyeBtn = (ImageView) findViewById(R.id.fullVrDoubleEye);
        mFullVrDoubleEyeBtn.setOnClickListener(this);

        mVolumeButton = (ImageView) findViewById(R.id.mVolume);
        mVolumeButton.setOnClickListener(this);

        mLandVolumeButton = (ImageView) findViewById(R.id.landVolume);
        mLandVolumeButton.setOnClickListener(this);

        lockScreen = (ImageView) findViewById(R.id.lockScreen);
        lockScreen.setOnClickListener(this);

        mStartButton = (ImageView) findViewById(R.id.start);
        mStartButton.setVisibility(View.VISIBLE);
        mStartButton.setOnClickListener(this);

        mLandStartButton = (ImageView) findViewById(R.id.landStart);
        mLandStartButton.setOnClickListener(this);

        floatMode.setVisibility(View.GONE);
        more.setVisibility(View.GONE);

        portraitSeekContainer = findViewById(R.id.portraitSeekContainer);

        screenshot = findViewById(R.id.screenshot);
        screenshot.setOnClickListener(this);

        mShotTip = (TextView) findViewById(R.id.mShotTip);

        loadingView = (MyLoadingView) findViewById(R.id.loadingView);

        container = findViewById(R.id.container);
        collectContainer = findViewById(R.id.collect_container);
        collectContainer.setOnClickListener(this);
        collectImg = findViewById(R.id.collect_img);
        shareContainer = findViewById(R.id.share_container);
        shareContainer.setOnClickListener(this);

        channelNameView = findViewById(R.id.channelNameView);

        watchPeopleNumTxt = findViewById(R.id.watch_people_num_txt);
        shareNumTxt = findViewById(R.id.share_num_txt);

        mMorePopupLayout = findViewById(R.id.mMorePopupLayout);

        cancelView = findViewById(R.id.cancelView);
        cancelView.setOnClickListener(this);

        shoucang = findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);

        moreCollectImg = findViewById(R.id.collectImg);

        floatMode2 = findViewById(R.id.floatMode2);
        floatMode2.setOnClickListener(this);

        audioMode2 = findViewById(R.id.audioMode2);

        initShareButton();

        viewTransparent = findViewById(R.id.view_transparent);
        viewTransparent.setOnClickListener(this);

        playErrorTip = (TextView) findViewById(R.id.play_error_tip);

        landDefinitionContainer = (RelativeLayout) findViewById(R.id.land_definition_container);
        // Stops the parent from intercepting touches inside the landscape definition panel so the
        // list can scroll. Returning false lets the event go on to the views as usual.
        landDefinitionContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                landDefinitionContainer.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        landDefinitionRecycler = (RecyclerView) findViewById(R.id.recycler_land_definition);
        landDefinitionRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                landDefinitionRecycler.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Landscape definitions are stacked vertically. The adapter is attached later, the first
        // time showLandDefinitionView opens the list.
        LinearLayoutManager liveDefinitionManager = new LinearLayoutManager(this);
        liveDefinitionManager.setOrientation(LinearLayoutManager.VERTICAL);
        landDefinitionRecycler.setLayoutManager(liveDefinitionManager);
        landDefinitionRecycler.addItemDecoration(new LiveLandDefinitionRecyclerItemDecoration(this));

        inputView = findViewById(R.id.input_container);
        commentDetailView = findViewById(R.id.comment_detail_container);

        // Both collect icons show whether a LitePal row already exists for jsonUrl.
        if (isSave()) {
            collectImg.setImageResource(R.mipmap.ic_collect_activated);
            moreCollectImg.setImageResource(R.mipmap.ic_collect_activated);
        } else {
            collectImg.setImageResource(R.mipmap.ic_collect);
            moreCollectImg.setImageResource(R.mipmap.ic_collect);
        }

        // The charge mask's button opens the parent's pay dialog. playCharge shows this mask and
        // playVideo hides it again.
        View chargeButton = findViewById(R.id.player_mask_charge_button);
        chargeRoot = findViewById(R.id.player_mask_charge_root);
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(VrLiveVideoActivity.this);
            }
        });

        View backBtn = this.findViewById(R.id.backView);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // GestureHelper reports taps and vertical swipes back to this activity through
        // onSingleClickUpEvent, onUp and onDown. It is handed to ArcMediaPlayerHelper together
        // with the VR view.
        GestureHelper gestureHelper = new GestureHelper(this, this);

        lightHelper = new LightHelper(this);
        volumnHelper = new VolumnHelper(this);

        // Every player listener is this activity, so all player events come back through the
        // onArcVideo... callbacks further down.
        mediaPlayerHelper = new ArcMediaPlayerHelper(this, mVideoView, gestureHelper);
        mediaPlayerHelper.setOnArcVideoPreparedListener(this);
        mediaPlayerHelper.setOnArcVideoInfoListener(this);
        mediaPlayerHelper.setOnArcVideoBufferingUpdateListener(this);
        mediaPlayerHelper.setOnArcVideoSeekCompleteListener(this);
        mediaPlayerHelper.setOnArcVideoCompletionListener(this);
        mediaPlayerHelper.setOnArcVideoErrorListener(this);
        mediaPlayerHelper.setOnArcVideoSizeChangedListener(this);
        mediaPlayer = mediaPlayerHelper.getMediaPlayer();

        // Opened straight into full screen: apply the landscape layout and fix the orientation.
        // mySensorHelper is still null here unless the window already had focus, and in that case
        // the sensor setup is skipped.
        if (isFull) {
            landscape();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (null != mySensorHelper) {
                mySensorHelper.setLandLock(false);
                mySensorHelper.enable();
            }
        } else {
            portrait();
        }

        // Any floating player window is closed before this screen plays.
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
        }

        // 防止手机锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Tags the statistics player as LIVE for this channel, installs a network listener and posts
     * the channel request. The reply arrives in requestSuccess with the type "mLiveChannel".
     */
    @Override
    protected void initDates() {
        mediaPlayer.setPLAYER_TYPE("LIVE");
        mediaPlayer.setChannelId(channelId);
        mediaPlayer.setChannelName(channelName);

        // listener is an inherited field. This one only stores the network type and subtype and
        // logs which kind of network it is.
        listener = new BaseActivity.NetChangeListener() {
            @Override
            public void onChangeListener(int netType, int netSubType) {
                currentNetType = netType;
                currentNetSubType = netSubType;
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    Log.e(TAG, "wifi网络");
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    Log.e(TAG, "移动网络");
                    if (netSubType == TelephonyManager.NETWORK_TYPE_NR) {
                        Log.e(TAG, "5G网络");
                    } else {
                        Log.e(TAG, "4G以及其他网络");
                    }
                } else {
                    Log.e(TAG, "网络异常");
                }
            }
        };

        // With an empty jsonUrl nothing is requested, so mUrl stays empty and onResume never
        // starts playback.
        if (!TextUtils.isEmpty(jsonUrl)) {
            StringReqEntity params = new StringReqEntity(jsonUrl, new HashMap<String, String>());
            RequestManager.postEPGDS(params, this, "", "mLiveChannel");
        }
    }

    /**
     * Both seek bars share the same timeshift logic on release. The landscape bar also moves the
     * time label while dragging, holds back the auto-hide, and stops processRunnable for the
     * length of a touch.
     */
    @Override
    protected void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // mProgress follows every change, including the setProgress calls made by
                // processRunnable.
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A new drag ends any user-pause counting, so the label goes back to wall-clock
                // time.
                isTracking = false;
                pauseStatus = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;

                // Turns the release point into seconds behind live: num = 7200 - mProgress / 1000.
                // Released at 6,900,000 ms, num is 300 and the URL gets ?timeshift=-300. At
                // 7,200,000 num is 0 and the live URL is played instead.
                if (enableReplay) {
                    int num = 7200 - mProgress / 1000;
                    if (num != 0) {
                        String newUrl = "";
                        // An existing ?timeshift=-N is rewritten in place, with the regex stopping
                        // at the next &; otherwise ?timeshift=-N is appended to mUrl.
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            newUrl = mUrl.replaceAll("\\?timeshift=-[^&]*", "?timeshift=-" + num);
                        } else {
                            newUrl = mUrl + "?timeshift=-" + num;
                        }
                        // SHIFT tags the statistics player. playUrl stores newUrl as mUrl, so the
                        // next seek edits this URL.
                        playUrl(newUrl, "SHIFT");
                    } else {
                        // Back at live: strip the timeshift parameter from mUrl and play it as
                        // LIVE, which also resets mProgress to 0.
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            mUrl = mUrl.replaceAll("\\?timeshift=-[^&]*", "");
                        }
                        playUrl(mUrl, "LIVE");
                    }
                } else {
                    // Without replay the bar is set back to DataUtils.getTodayTimeMillis(), which
                    // the bar limits to its 0..mDuration range.
                    isTracked = false;
                    seekBar.setProgress(DataUtils.getTodayTimeMillis());
                }
            }
        });

        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;

                // While dragging, the label shows now - mDuration + progress. During a user pause
                // it instead offsets pauseTime, which also grows by 1000 on every change here.
                if (!pauseStatus) {
                    totalTime.setText(DataUtils.getTime(System.currentTimeMillis() - mDuration + progress));
                } else {
                    pauseTime = pauseTime + 1000;
                    totalTime.setText(DataUtils.getTime(pauseTime - mDuration + mProgress));
                }

                // 按进度移动时间标签
                int timeViewWidth = totalTime.getMeasuredWidth();
                // Same label placement as in processRunnable, so the label tracks the thumb while
                // dragging.
                float timeViewX;
                if (HasNotchUtil.hasNotchScreen(VrLiveVideoActivity.this)) {
                    timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_60) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
                    if (timeViewX > (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth)) {
                        timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth);
                    }
                } else {
                    timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
                }
                totalTime.setX(timeViewX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The auto-hide is cancelled during a drag so the controls stay up.
                isTracking = false;
                handler.removeCallbacks(runnable);
                pauseStatus = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                // The two-second auto-hide is armed again once the drag ends.
                handler.postDelayed(runnable, 2000);

                if (enableReplay) {
                    int num = 7200 - mProgress / 1000;
                    if (num != 0) {
                        String newUrl = "";
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            newUrl = mUrl.replaceAll("\\?timeshift=-[^&]*", "?timeshift=-" + num);
                        } else {
                            newUrl = mUrl + "?timeshift=-" + num;
                        }
                        playUrl(newUrl, "SHIFT");
                    } else {
                        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("timeshift")) {
                            mUrl = mUrl.replaceAll("\\?timeshift=-[^&]*", "");
                        }
                        playUrl(mUrl, "LIVE");
                    }
                } else {
                    isTracked = false;
                    seekBar.setProgress(DataUtils.getTodayTimeMillis());
                }
            }
        });
        // The bar's own touch callbacks stop the one-second updater for the length of a touch and
        // restart it one second after release.
        landSeekBar.setOnTouchListener(new RecoderSeekBar.OnTouchListener() {
            @Override
            public void onTouchDown() {
                Log.e(TAG, "-----landSeekBar:::onTouchDown-----");
                progressHandler.removeCallbacks(processRunnable);
            }

            @Override
            public void onTouchUp() {
                Log.e(TAG, "-----landSeekBar:::onTouchUp-----");
                progressHandler.postDelayed(processRunnable, 1000);
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    /**
     * Routes clicks by view id; ids without a case are ignored. The back id and both full-screen
     * ids go to orientation handling, and start and landStart go to play or pause.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onClickBackButton();
                break;
            case R.id.fullscreen:
            case R.id.fullscreenView:
                resolveToFull();
                break;
            case R.id.start:
            case R.id.landStart:
                onClickPlayButton();
                break;
            // The portrait VR button first requests full screen. 500 ms later it switches the
            // helper to mode 1 and hides the controls. On the way back to portrait,
            // onConfigurationChanged and onClickBackButton set mode 1 back to 0.
            case R.id.vrDoubleEye:
                resolveToFull();
                MainLooper.postDelayed_(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayerHelper != null) {
                            mediaPlayerHelper.setMiCurrentMode(1);
                        }
                        lockScreen.setVisibility(View.GONE);
                        controlLayout.setVisibility(View.GONE);
                        mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                    }
                }, 500);
                break;
            // Mode 1 is the double-eye view. onSingleClickUpEvent ignores taps while a VR stream
            // is in it, so the controls stay hidden until back is used.
            case R.id.fullVrDoubleEye:
                if (mediaPlayerHelper != null) {
                    mediaPlayerHelper.setMiCurrentMode(1);
                }
                lockScreen.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                break;
            case R.id.mVolume:
            case R.id.landVolume:
                onClickVolumeButton();
                break;
            case R.id.lockScreen:
                onClickLockScreenButton();
                break;
            case R.id.share_container:
                ToastUtils.showShort(getResources().getString(R.string.share_live_asset_tip));
                break;
            // Saves the VR view's current frame to the gallery and shows the shot tip for two
            // seconds.
            case R.id.screenshot:
                Bitmap bitmap = mVideoView.getBitmap();
                Log.e("VrLiveVideoActivity", "bitmap--->>>" + bitmap);
                ImgUtils.saveImageToGallery(this, bitmap);
                shotTip();
                break;
            // Toggles the LitePal record, then passes the new state, read back with isSave, to the
            // bottom input bar if it exists yet.
            case R.id.collect_container:
                save(collectImg, moreCollectImg);
                if (null != bottomInputHelper) {
                    bottomInputHelper.setCollectData(isSave(), "");
                }
                break;
            // finish runs first and tears down this screen's player; then the floating window is
            // built from mUrl and the channel fields.
            case R.id.floatMode2:
                finish();
                onFloatModeClick();
                stopMoreAnim();
                break;
            case R.id.audioMode:
                onClickAudioModeBtn();
                break;
            case R.id.switchDefinition:
                showLandDefinitionView();
                break;
            case R.id.btn_definition:
                onClickDefinitionBtn();
                break;

            // The transparent mask closes the more popup only while it is open.
            case R.id.view_transparent:
                if (isMoreLock) {
                    stopMoreAnim();
                }
                break;
            case R.id.shoucang:
                save(collectImg, moreCollectImg);
                if (null != bottomInputHelper) {
                    bottomInputHelper.setCollectData(isSave(), "");
                }
                stopMoreAnim();
                break;

            case R.id.cancelView:
                stopMoreAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the controls at once. After 10 ms the landscape definition list slides in from the
     * right, from its own width to 0 over 100 ms. The adapter over the shared videoDefinitions is
     * built on the first opening and only refreshed afterwards.
     */
    private void showLandDefinitionView() {
        MainLooper.post_(runnable);

        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(100);
        landDefinitionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                landDefinitionContainer.setVisibility(View.VISIBLE);
                landDefinitionContainer.startAnimation(ctrlAnimation);
                if (liveLandDefinitionAdapter == null) {
                    liveLandDefinitionAdapter = new LiveDefinitionAdapter(R.layout.layout_live_land_definition_recycler_item, videoDefinitions);
                    landDefinitionRecycler.setAdapter(liveLandDefinitionAdapter);
                    liveLandDefinitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Ignores a null entry or the one already selected. Otherwise it marks
                            // only the clicked position as selected, relabels both definition
                            // buttons, and reopens the player on that entry's path.
                            LiveVideoPathBean.VideoDefinition videoDefinition = (LiveVideoPathBean.VideoDefinition) adapter.getData().get(position);
                            if (videoDefinition == null || videoDefinition.isSelect()) {
                                Log.e(TAG, "videoDefinition is null or click position had selected");
                                return;
                            }

                            for (int i = 0; i < videoDefinitions.size(); i++) {
                                if (i == position) {
                                    videoDefinitions.get(i).setSelect(true);
                                } else {
                                    videoDefinitions.get(i).setSelect(false);
                                }
                            }
                            // Types 1, 2 and 3 get fixed resolution labels and type 0 the
                            // localized auto text; any other type leaves the labels as they were.
                            switch (videoDefinition.getDefinitionType()) {
                                case 0:
                                    definitionBtn.setText(getResources().getString(R.string.auto_tip_txt));
                                    switchDefinition.setText(getResources().getString(R.string.auto_tip_txt));
                                    break;
                                case 1:
                                    definitionBtn.setText("1080p");
                                    switchDefinition.setText("1080p");
                                    break;
                                case 2:
                                    definitionBtn.setText("720p");
                                    switchDefinition.setText("720p");
                                    break;
                                case 3:
                                    definitionBtn.setText("480p");
                                    switchDefinition.setText("480p");
                                    break;
                            }
                            dismissLandDefinitionView();
                            dismissSwitchDefinitionTip();
                            if (loadingView.getVisibility() == View.GONE) {
                                loadingView.setVisibility(View.VISIBLE);
                                loadingView.startPlay();
                            }
                            // With hadPlay false, taps cannot toggle the controls until the new
                            // stream renders. mUrl is updated before stop and open, so later
                            // resumes and retries use the chosen definition.
                            hadPlay = false;
                            mUrl = videoDefinition.getVideoPath();
                            mediaPlayerHelper.stopArcVideo();
                            mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);
                        }
                    });
                } else {
                    liveLandDefinitionAdapter.notifyDataSetChanged();
                }
            }
        }, 10);
    }

    /**
     * After 10 ms the list slides out to the right. It is set GONE in the same step in which the
     * animation starts.
     */
    private void dismissLandDefinitionView() {
        final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(100);
        landDefinitionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                landDefinitionContainer.setVisibility(View.GONE);
                landDefinitionContainer.startAnimation(ctrlAnimation);
            }
        }, 10);
    }

    /**
     * Enters audio mode. It hides the controls, builds an overlay with a blurred snapshot of the
     * current frame and an exit button, and switches the player to audioStreamAddress with
     * encryption type 1. isAudioMode is set before the switch so the buffering and errors that
     * follow are handled in audio-mode terms.
     */
    private void onClickAudioModeBtn() {
        MainLooper.post_(runnable);

        audioModeBgView = LayoutInflater.from(this).inflate(R.layout.layout_audio_mode_dialog, null);
        // Keeps the parent from intercepting touches on the overlay; returning false leaves the
        // overlay's own click handling in place.
        audioModeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                audioModeBgView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        ImageView audioModeBgImageView = audioModeBgView.findViewById(R.id.audio_mode_bg);
        audioModeTip = audioModeBgView.findViewById(R.id.audio_mode_tip_txt);
        exitAudioModeBtn = audioModeBgView.findViewById(R.id.exit_audio_mode_btn);
        // Exit hides the overlay, clears audio mode and reopens mUrl with its own encryption type,
        // with the loading view shown until it renders.
        exitAudioModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioModeBgView.setVisibility(View.GONE);
                isAudioMode = false;

                showVideoLoadingView();
                mediaPlayerHelper.stopArcVideo();
                mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);
            }
        });

        // hadPlay is cleared so taps are ignored until the audio stream renders.
        hadPlay = false;
        isAudioMode = true;

        // The snapshot is taken from the VR view before the player is stopped below, so it shows
        // the last video frame.
        Bitmap bgImg = mVideoView.getBitmap();
        // 设置模糊的大小
        int radius = 15;
        // 设置缩放
        int sampling = 4;
        //通过bitmap拿到BitmapDrawable对象
        BitmapDrawable d = new BitmapDrawable(bgImg);
        // BlurTransformation scales the image down by the sampling factor 4 and then blurs it with
        // radius 15, before Glide puts it into the overlay image.
        Glide.with(this)
                .load(d)
                //这里是BlurTransformation(radius,sampling)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, sampling)))
                .into(audioModeBgImageView);

        // The overlay is sized for the current orientation before it is added;
        // onConfigurationChanged resizes it on later rotations.
        changeAudioModeBgSize();
        controlContainer.addView(audioModeBgView);

        // The audio stream always opens with encryption type 1, whatever encryptType the video
        // stream uses.
        mediaPlayerHelper.stopArcVideo();
        mediaPlayerHelper.openArcVideo(audioStreamAddress, 1, customerId, contentId);
    }

    /**
     * Portrait counterpart of the landscape list: a top-anchored dialog as tall as the portrait
     * video (dp_214) with a horizontal list. The dialog is built once. Its adapter is built on the
     * first show and refreshed on later shows. Item clicks follow the same rules as the landscape
     * list and also dismiss the dialog.
     */
    private void onClickDefinitionBtn() {
        if (definitionDialog == null) {
            Log.e(TAG, "definitionDialog is null, create");
            definitionDialog = AlertDialogHelper.createCommonDialog(this, R.layout.layout_definition_dialog, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_214), 0, Gravity.TOP, 0, 0, new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(EDialog dialog) {
                    super.tipsDialogShow(dialog);

                    if (liveDefinitionAdapter == null) {
                        Log.e(TAG, "liveDefinitionAdapter is null, new adapter");
                        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_definition);
                        LinearLayoutManager definitionManager = new LinearLayoutManager(VrLiveVideoActivity.this);
                        definitionManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(definitionManager);
                        recyclerView.addItemDecoration(new LiveDefinitionRecyclerItemDecoration(VrLiveVideoActivity.this));
                        liveDefinitionAdapter = new LiveDefinitionAdapter(R.layout.layout_live_definition_recycler_item, videoDefinitions);
                        recyclerView.setAdapter(liveDefinitionAdapter);
                        liveDefinitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                LiveVideoPathBean.VideoDefinition videoDefinition = (LiveVideoPathBean.VideoDefinition) adapter.getData().get(position);
                                if (videoDefinition == null || videoDefinition.isSelect()) {
                                    Log.e(TAG, "videoDefinition is null or click position had selected");
                                    return;
                                }

                                for (int i = 0; i < videoDefinitions.size(); i++) {
                                    if (i == position) {
                                        videoDefinitions.get(i).setSelect(true);
                                    } else {
                                        videoDefinitions.get(i).setSelect(false);
                                    }
                                }
                                switch (videoDefinition.getDefinitionType()) {
                                    case 0:
                                        definitionBtn.setText(getResources().getString(R.string.auto_tip_txt));
                                        switchDefinition.setText(getResources().getString(R.string.auto_tip_txt));
                                        break;
                                    case 1:
                                        definitionBtn.setText("1080P");
                                        switchDefinition.setText("1080P");
                                        break;
                                    case 2:
                                        definitionBtn.setText("720P");
                                        switchDefinition.setText("720P");
                                        break;
                                    case 3:
                                        definitionBtn.setText("480P");
                                        switchDefinition.setText("480P");
                                        break;
                                }
                                dismissSwitchDefinitionTip();
                                if (loadingView.getVisibility() == View.GONE) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.startPlay();
                                }
                                hadPlay = false;
                                mUrl = videoDefinition.getVideoPath();
                                definitionDialog.dismiss();
                                mediaPlayerHelper.stopArcVideo();
                                mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);
                            }
                        });
                    } else {
                        liveDefinitionAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void tipsDialogClick(View view, EDialog dialog) {
                    super.tipsDialogClick(view, dialog);
                    if (view.getId() == R.id.container) {
                        dialog.dismiss();
                    }
                }
            }, R.id.container);
        }
        // Shows the dialog, then hides the controls that were under it.
        definitionDialog.show();
        MainLooper.post_(runnable);
    }


    private void dismissDefinitionDialog() {
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
    }

    /**
     * Applies the layout for the new orientation. Going back to portrait also leaves double-eye
     * mode and closes the landscape definition list. In both directions the audio overlay is
     * resized last, because it reads the isFullscreen value that landscape or portrait has just
     * set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape();
        } else {
            portrait();
            if (mediaPlayerHelper != null && mediaPlayerHelper.getMiCurrentMode() == 1) {
                mediaPlayerHelper.setMiCurrentMode(0);
            }

            dismissLandDefinitionView();
        }
        changeAudioModeBgSize();
    }

    /**
     * Only a visible overlay is resized. Landscape gives it full size with larger text; portrait
     * gives it dp_214 height with smaller text.
     */
    private void changeAudioModeBgSize() {
        if (audioModeBgView != null && audioModeBgView.getVisibility() != View.GONE) {
            if (isFullscreen) {
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                audioModeBgView.setLayoutParams(bgParams);
                audioModeTip.setTextSize(18);
                exitAudioModeBtn.setTextSize(16);
            } else {
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_214));
                audioModeBgView.setLayoutParams(bgParams);
                audioModeTip.setTextSize(16);
                exitAudioModeBtn.setTextSize(12);
            }
        }
    }

    /**
     * Each gain of window focus creates a new sensor helper.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mySensorHelper = new MySensorHelper(this);
        }
    }

    @Override
    public void playVideo() {
        super.playVideo();
        chargeRoot.setVisibility(View.INVISIBLE);
        playErrorTip.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("vr://")) {
            isVr = true;
            screenshot.setVisibility(View.GONE);
        } else {
            isVr = false;
        }
        showVideoLoadingView();
        mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);

    }

    /**
     * Parent hook for a channel that needs payment: it shows the charge mask over the video, and
     * the mask's button opens the pay dialog.
     */
    @Override
    public void playCharge() {
        super.playCharge();
        chargeRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Programme duration and name are only stored on the statistics player.
     */
    public void setCurrentProgramDuration(String time) {
        mediaPlayer.setProgDuration(time);
    }

    public void setCurrentProgramName(String name) {
        mediaPlayer.setProgName(name);
    }

    /**
     * Handles two replies. mLiveChannel carries the channel detail. An MCN channel needs a second
     * request for its real URL, while any other channel plays its first play URL at once and scans
     * the m3u8 in the background for definitions. Both kinds then load comments and the watch
     * count. mMCNChannel carries the real URL in body.urlInfo.url and plays it as LIVE.
     */
    @Override
    public void requestSuccess(String type, JSONObject result) {
        super.requestSuccess(type, result);
        if (TextUtils.equals("mLiveChannel", type)) {
            // A channel reply that arrives while the parent's bPause is set is dropped entirely,
            // so no playback or comment loading starts from it.
            if (bPause) {
                return;
            }
            JSONObject data = result.optJSONObject("data");
            MLiveChannelBean liveChannelBean = new Gson().fromJson(data.toString(), MLiveChannelBean.class);
            if (liveChannelBean.getDetail() != null) {
                detail = liveChannelBean.getDetail();
                if (detail != null) {
                    shiftTime = detail.getShiftTime();
                    // Examples: shiftTime "0" leaves replay off, while "7200" or a missing (null)
                    // value turns it on.
                    if (!TextUtils.equals(shiftTime, "0")) {
                        enableReplay = true;
                    }
                    if (!TextUtils.isEmpty(detail.getChannelName())) {
                        channelName = detail.getChannelName();
                        channelNameView.setText(channelName);
                    }
                    // MCN channels hide the audio-mode and definition controls, and their URL
                    // needs one more request.
                    if (detail.getProviderCode() != null && detail.getProviderCode().equals("MIGUMCN")) {
                        isMCNAsset = true;
                        audioMode.setVisibility(View.GONE);
                        definitionBtn.setVisibility(View.GONE);
                        switchDefinition.setVisibility(View.GONE);
                        serviceCodes = detail.getServiceCodes();
                        channelName = detail.getChannelName();
                        channelId = detail.getChannelId();
                        // Free when the fee is empty or exactly "0"; any other string counts as
                        // charged.
                        if (TextUtils.isEmpty(detail.getFee()) || "0".equals(detail.getFee())) {
                            isFreeFee = true;
                        } else {
                            isFreeFee = false;
                        }
                        List<LivePlayurlsBean> livePlayurlsBeans = detail.getLivePlayurls();
                        if (livePlayurlsBeans != null && livePlayurlsBeans.size() > 0) {
                            String playurl = livePlayurlsBeans.get(0).getPlayurl();
                            if (!TextUtils.isEmpty(playurl)) {
                                // The MCN id is everything after the first '=' in the first play
                                // URL. Without any '=', indexOf returns -1 and +1 makes it 0, so
                                // the whole URL is used.
                                String sid = playurl.substring(playurl.indexOf("=") + 1);
                                StringReqEntity params = new StringReqEntity("", new HashMap<String, String>());
                                RequestManager.getMCN(params, this, sid, "mMCNChannel");
                            }
                        }
                    } else {
                        isMCNAsset = false;
                        List<LivePlayurlsBean> livePlayurlsBeans = detail.getLivePlayurls();
                        // The audio-mode click listener is attached only when the channel has an
                        // audio stream.
                        audioStreamAddress = detail.getAudioStreamAddress();
                        if (!TextUtils.isEmpty(audioStreamAddress)) {
                            audioMode.setVisibility(View.GONE);
                            audioMode.setOnClickListener(this);
                        } else {
                            audioMode.setVisibility(View.GONE);
                        }

                        // Only the first play-URL entry is used. If there is none, or the first
                        // one is null, nothing plays.
                        if (livePlayurlsBeans != null && livePlayurlsBeans.size() > 0) {
                            LivePlayurlsBean bean = livePlayurlsBeans.get(0);
                            if (bean != null) {
                                mUrl = bean.getPlayurl();
                                customerId = bean.getCustomerId();
                                contentId = bean.getContentId();
                                encryptType = detail.getEncryptType();
                                channelId = detail.getChannelId();
                                channelName = detail.getChannelName();
                                serviceCodes = detail.getServiceCodes();
                                if (TextUtils.isEmpty(detail.getFee()) || "0".equals(detail.getFee())) {
                                    isFreeFee = true;
                                } else {
                                    isFreeFee = false;
                                }
                                // Authorisation and playback start before the m3u8 scan. The scan
                                // runs on ExecutorPool and reports back through
                                // resolveM3u8StreamStatus.
                                playUrl(mUrl, "LIVE");


                                ExecutorPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("vr://")) {
                                            Uri uri = Uri.parse(mUrl);
                                            String path = uri.getQueryParameter("path");
                                            Response response = ResolveM3u8StreamHelper.RequestGetM3u8Stream(path);
                                            ResolveM3u8StreamHelper.resolveM3u8(path, response, true, VrLiveVideoActivity.this);
                                        } else {
                                            Response response = ResolveM3u8StreamHelper.RequestGetM3u8Stream(mUrl);
                                            ResolveM3u8StreamHelper.resolveM3u8(mUrl, response, false, VrLiveVideoActivity.this);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    // Comments and the watch count are requested for both kinds of channel once
                    // the detail is in.
                    jsonUrl4Program = detail.getJsonUrl4Program();
                    getCommentListData();
                    WatchShareNumHelper.QueryWatchShareNum(1, detail.getChannelId(), this);
                }
            }
        } else if (TextUtils.equals("mMCNChannel", type)) {
            // mUrl becomes the URL from the reply. A missing url key is caught and logged, and
            // then nothing plays.
            JSONObject body = result.optJSONObject("body");
            JSONObject urlInfo = body.optJSONObject("urlInfo");
            try {
                mUrl = urlInfo.getString("url");
                playUrl(mUrl, "LIVE");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean enableReplay() {
        return enableReplay;
    }

    /**
     * A locked screen swallows back. Otherwise a full screen that started from portrait rotates
     * back, and any other case stops the player and closes the screen; in both of these the
     * parent's result is returned.
     */
    @Override
    public boolean onBack() {
        if (isLockCurScreen) {
            return true;
        } else {
            if (isFullscreen && !isFull) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mediaPlayerHelper.stopArcVideo();
                finish();
            }
        }
        return super.onBack();
    }

    /**
     * In audio mode the stream keeps playing while the screen is in the background. Otherwise the
     * state is saved first. A stream past preparing is then paused, and an idle or still-preparing
     * one is stopped; onResume answers the stop by opening the stream again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isAudioMode) {
            return;
        }

        // Read before pausing, so a PAUSED value here means the user had already paused.
        playerState = mediaPlayerHelper.getPlayerState();
        Log.e(TAG, "playerState--->>>" + playerState);
        if (playerState != ArcMediaPlayerHelper.AMMF_STATE.PREPARING && playerState != ArcMediaPlayerHelper.AMMF_STATE.IDLE) {
            mediaPlayerHelper.pauseArcVideo();
        } else {
            mediaPlayerHelper.stopArcVideo();
        }
    }

    /**
     * Mirrors onPause, and does nothing until mUrl is known. A stream the user had paused stays
     * paused. An idle or preparing one, which onPause stopped, is reopened from mUrl. Any other
     * saved state, including null before the first pause, is started again and the one-second
     * updater is restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isAudioMode) {
            return;
        }

        if (playerState == ArcMediaPlayerHelper.AMMF_STATE.PAUSED) {
            return;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            if (playerState != ArcMediaPlayerHelper.AMMF_STATE.PREPARING && playerState != ArcMediaPlayerHelper.AMMF_STATE.IDLE) {
                mediaPlayerHelper.startArcVideo();
                progressHandler.removeCallbacks(processRunnable);
                progressHandler.postDelayed(processRunnable, 1000);
            } else {
                mediaPlayerHelper.openArcVideo(mUrl, encryptType, customerId, contentId);
            }
            // onrResume informs the statistics player whenever this method touched playback.
            mediaPlayer.onrResume();
        }
    }


    /**
     * Same order as the default activity dispatch: the user-interaction hook on ACTION_DOWN, then
     * the window's view tree, and the activity's onTouchEvent only when no view consumed the
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Releases what the screen holds, right after the parent's finish. It removes the video
     * surface views, stops and releases the player, cancels the auto-hide and progress tasks, and
     * lets the screen sleep again. onBack, the back and full-screen buttons and float mode all
     * pass through here, some after their own stopArcVideo.
     */
    @Override
    public void finish() {
        super.finish();
        if (video_surface_frame != null) {
            video_surface_frame.removeAllViews();
        }
        mediaPlayerHelper.stopArcVideo();
        mediaPlayerHelper.releaseArcVideo();
        handler.removeCallbacks(runnable);
        progressHandler.removeCallbacks(processRunnable);

        // 允许手机锁屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Loads the channel's comments for the user id stored in preferences. Each success builds the
     * comment tab with the parsed data; only the first failure builds it, with no data. Both paths
     * do nothing once the screen is finishing.
     */
    private void getCommentListData() {
        CommentHttpRequestHelper.OnRequestListener onRequestListener = new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s) || isFinishing()) {
                    return;
                }
                commentListDetailBean = JSON.fromJson(s, CommentListDetailBean.class);
                initTabLayout();
            }

            @Override
            public void onFail(int i, String s) {
                if (isFinishing()) {
                    return;
                }
                // After the first failure the flag stays false, so later failures leave the tab
                // alone.
                if (isFirstRequestError) {
                    isFirstRequestError = false;
                    initTabLayout();
                }
            }
        };
        CommentHttpRequestHelper.request(onRequestListener, CommentHttpRequestHelper.Type.COMMENT_LIST, PreferencesUtil.getString("userId"), channelId, 1, 1, 10);
    }

    /**
     * Creates a new comment fragment wired to the shared input and detail views and a photo
     * viewer, and adds it to content_view while allowing state loss. It then builds a new bottom
     * input bar over the fragment's input view, replacing any earlier one.
     */
    private void initTabLayout() {
        LookupPhotoDialogFragment lookupPhotoDialogFragment = new LookupPhotoDialogFragment(this);
        lookupPhotoDialogFragment.setOnPhotoDialogFragmentVisibleChangeListener(this);
        tabCommentFragment = new TabCommentFragment(this, 1, inputView, commentDetailView, lookupPhotoDialogFragment);
        tabCommentFragment.setCommentTitleContainerVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!tabCommentFragment.isAdded()) {
            transaction.add(R.id.content_view, tabCommentFragment, tabCommentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
        // -1 is passed as the ban status when there is no comment data; otherwise the data's
        // banned flag is used.
        int status = -1;
        if (commentListDetailBean != null && commentListDetailBean.getData() != null) {
            tabCommentFragment.setData(commentListDetailBean.getData(), channelId);
            status = commentListDetailBean.getData().getIsBanned();
        }
        tabCommentFragment.setCommonData(channelName, status);
        bottomInputHelper = new BottomInputHelper(this, tabCommentFragment.getBottomInputView(), inputView);
        bottomInputHelper.setShareViewVisibility(View.GONE);
        bottomInputHelper.setCollectViewVisibility(View.GONE);
        bottomInputHelper.setCommentViewVisibility(View.GONE);
        bottomInputHelper.setCommentNum(CommentUtils.formatTotalCount(commentListDetailBean != null && commentListDetailBean.getData() != null ? commentListDetailBean.getData().getTotalCount() : "0"));
        bottomInputHelper.setCollectData(isSave(), "");
        bottomInputHelper.setOnBottomInputViewClickListener(this);
    }

    /**
     * Full-screen layout. The video frame fills the window and swallows its touches, the system
     * bars hide, and the video view is sized from the stored video size. The controls are
     * stretched over the screen with landscape margins. The info container, the comment input and
     * detail, and the portrait seek bar are hidden.
     */
    public void landscape() {
        isFullscreen = true;

        LinearLayout.LayoutParams mVideoFrameParams = (LinearLayout.LayoutParams) video_surface_frame.getLayoutParams();
        mVideoFrameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoFrameParams.setMargins(0, 0, 0, 0);
        video_surface_frame.setLayoutParams(mVideoFrameParams);

        // Returning true consumes every touch on the frame, after the parent has been told not to
        // intercept it.
        video_surface_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                video_surface_frame.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });

        // Hides the status bar, and the next line hides the navigation bar in sticky immersive
        // mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        if (isFull || isVr) {
            // Height is sceenWidth, and the width keeps the video's aspect: mVideoWidth *
            // sceenWidth / mVideoHeight. A 1920x1080 video with sceenWidth 1080 gives a 1920x1080
            // view, centred.
            FrameLayout.LayoutParams mVideoViewParams = new FrameLayout.LayoutParams((int) (mVideoWidth * sceenWidth / mVideoHeight), (int) sceenWidth);
            mVideoViewParams.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(mVideoViewParams);

            // 设置vr视频播放时屏幕的画幅
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The VR view takes its physical size in metres: pixels / dpi gives inches, and *
            // 0.0254 turns inches into metres. 2340 px at 400 dpi is 5.85 in, about 0.149 m. Here
            // sceenHeight is the horizontal extent and sceenWidth the vertical.
            Log.e(TAG, "landscape:::mVrVideoView.getMeasuredWidth()--->>>" + (sceenHeight / dm.xdpi * 0.0254f) + ":::mVrVideoView.getMeasuredHeight()--->>>" + (sceenWidth / dm.ydpi * 0.0254f));
            mVideoView.setScreenSize(sceenHeight / dm.xdpi * 0.0254f, sceenWidth / dm.ydpi * 0.0254f);
        } else {
            Log.e(TAG, "landscape:::(i * sceenWidth / i1)--->>>" + (mVideoWidth * sceenWidth / mVideoHeight) + ":::sceenHeight--->>>" + sceenWidth);

            FrameLayout.LayoutParams mVideoViewParams = new FrameLayout.LayoutParams((int) (mVideoWidth * sceenWidth / mVideoHeight), (int) sceenWidth);
            mVideoViewParams.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(mVideoViewParams);
        }

        // While paused, processRunnable is not running, so the time label is placed once after
        // layout, through post, with its new measured width.
        if (mediaPlayerHelper.getPlayerState() == ArcMediaPlayerHelper.AMMF_STATE.PAUSED) {
            totalTime.post(new Runnable() {
                @Override
                public void run() {

                    // 按进度移动时间标签
                    int timeViewWidth = totalTime.getMeasuredWidth();
                    float timeViewX;
                    if (HasNotchUtil.hasNotchScreen(VrLiveVideoActivity.this)) {
                        timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_60) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
                        if (timeViewX > (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth)) {
                            timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth);
                        }
                    } else {
                        timeViewX = (sceenHeight - getResources().getDimensionPixelSize(R.dimen.dp_120) - timeViewWidth) * landSeekBar.getProgress() / mDuration;
                    }
                    totalTime.setX(timeViewX);
                }
            });
        }

        // The same params object goes to both controlLayout and controlContainer, so the two
        // always have the same size.
        RelativeLayout.LayoutParams ctrlParams = (android.widget.RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
        ctrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ctrlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        controlLayout.setLayoutParams(ctrlParams);
        controlContainer.setLayoutParams(ctrlParams);
        controlLayout.setBackground(getResources().getDrawable(R.drawable.video_control_bg));

        RelativeLayout.LayoutParams topParams = (android.widget.RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        topParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_25);
        topParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_30);
        topContainer.setLayoutParams(topParams);

        RelativeLayout.LayoutParams mBackButtonParams = (android.widget.RelativeLayout.LayoutParams) mBackButton.getLayoutParams();
        mBackButtonParams.width = getResources().getDimensionPixelSize(R.dimen.dp_24);
        mBackButtonParams.height = getResources().getDimensionPixelSize(R.dimen.dp_24);
        mBackButtonParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_50), getResources().getDimensionPixelSize(R.dimen.dp_25), 0, 0);
        mBackButton.setLayoutParams(mBackButtonParams);

        container.setVisibility(View.GONE);
        layoutBottom.setVisibility(View.VISIBLE);
        mVolumeButton.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        definitionBtn.setVisibility(View.GONE);

        if (commentDetailView.getVisibility() == View.VISIBLE) {
            commentDetailView.setVisibility(View.GONE);
        }

        inputView.setVisibility(View.GONE);

        portraitSeekContainer.setVisibility(View.GONE);
    }

    /**
     * Reverse of landscape. The video frame and the controls shrink to dp_214 height and the
     * system bars come back. The video view spans sceenWidth by dp_214. The info container and the
     * portrait seek bar return, while the landscape bottom bar and the lock button are hidden.
     */
    protected void portrait() {
        isFullscreen = false;

        LinearLayout.LayoutParams mVideoFrameParams = (LinearLayout.LayoutParams) video_surface_frame.getLayoutParams();
        mVideoFrameParams.height = (int) getResources().getDimensionPixelSize(R.dimen.dp_214);
        video_surface_frame.setLayoutParams(mVideoFrameParams);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 显示虚拟导航键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        FrameLayout.LayoutParams mVideoViewParams = new FrameLayout.LayoutParams((int) sceenWidth, getResources().getDimensionPixelSize(R.dimen.dp_214));
        mVideoView.setLayoutParams(mVideoViewParams);

        // 设置vr视频播放时屏幕的画幅
        if (isVr) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Same metre conversion as in landscape, over sceenWidth by dp_214 pixels.
            Log.e(TAG, "portrait:::mVrVideoView.getMeasuredWidth()--->>>" + (sceenWidth / dm.xdpi * 0.0254f) + ":::mVrVideoView.getMeasuredHeight()--->>>" + (getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f));
            mVideoView.setScreenSize(sceenWidth / dm.xdpi * 0.0254f, getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f);
        }

        RelativeLayout.LayoutParams ctrlParams = (android.widget.RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
        ctrlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ctrlParams.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        controlLayout.setLayoutParams(ctrlParams);
        controlContainer.setLayoutParams(ctrlParams);
        controlLayout.setBackground(getResources().getDrawable(R.drawable.video_control_bg));

        RelativeLayout.LayoutParams mBackButtonParams = (android.widget.RelativeLayout.LayoutParams) mBackButton.getLayoutParams();
        mBackButtonParams.width = getResources().getDimensionPixelSize(R.dimen.dp_24);
        mBackButtonParams.height = getResources().getDimensionPixelSize(R.dimen.dp_24);
        mBackButtonParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_12), getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0);
        mBackButton.setLayoutParams(mBackButtonParams);

        RelativeLayout.LayoutParams topParams = (android.widget.RelativeLayout.LayoutParams) topContainer.getLayoutParams();
        topParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_0);
        topParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_0);
        topContainer.setLayoutParams(topParams);

        container.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.GONE);
        mVolumeButton.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.VISIBLE);
        if (!isMCNAsset) {
            definitionBtn.setVisibility(View.GONE);
        }
        // 竖屏下隐藏锁屏按钮
        lockScreen.setVisibility(View.GONE);

        portraitSeekContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches click listeners with empty bodies to the four share targets.
     */
    private void initShareButton() {
        LinearLayout shareWxDiscover = findViewById(R.id.share_wx_discover);
        LinearLayout shareWxWechat = findViewById(R.id.share_wx_wechat);
        LinearLayout shareFacebook = findViewById(R.id.share_facebook);
        LinearLayout shareWhatsapp = findViewById(R.id.share_whatsapp);
        shareWxWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shareWxDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Toggles the channel in the local LitePal collection, keyed by jsonUrl. If any row matches,
     * only the first is deleted and both icons show uncollected. Otherwise a new row with the
     * channel id, jsonUrl, name, image and layout is saved and both icons show collected.
     */
    private void save(final ImageView collectView, final ImageView moreCollectView) {

        LiveChannelBean localLiveChannelData = new LiveChannelBean();
        localLiveChannelData.setLiveChannelId(channelId);
        localLiveChannelData.setJsonUrl(jsonUrl);
        localLiveChannelData.setChannelName(channelName);
        localLiveChannelData.setContentImage(contentImage);
        localLiveChannelData.setLayout(layout);

        // Rows are matched by jsonUrl alone, so the channel id plays no part in the match.
        List<LiveChannelBean> asset = LitePal.where("jsonUrl=?", localLiveChannelData.getJsonUrl()).find(LiveChannelBean.class);
        if (asset != null && asset.size() > 0) {
            LiveChannelBean defaultAsset = asset.get(0);
            defaultAsset.delete();
            collectView.setImageResource(R.mipmap.ic_collect);
            moreCollectView.setImageResource(R.mipmap.ic_collect);
        } else {
            localLiveChannelData.save();
            collectView.setImageResource(R.mipmap.ic_collect_activated);
            moreCollectView.setImageResource(R.mipmap.ic_collect_activated);
        }
    }

    /**
     * True when at least one LitePal row has this jsonUrl; a LitePalSupportException counts as not
     * collected.
     */
    private boolean isSave() {
        try {
            List<LiveChannelBean> asset = LitePal.where("jsonUrl=?", jsonUrl).find(LiveChannelBean.class);
            if (asset != null && asset.size() > 0) {
                return true;
            }
        } catch (LitePalSupportException e) {
        }
        return false;
    }

    /**
     * Replays mUrl through the one-argument playUrl, which only stores the URL and runs playAuth
     * and leaves the statistics stream type as it was.
     */
    private void changeUrl() {
        playUrl(mUrl);
    }

    private void playUrl(String url) {
        Log.e("VrLiveVideoActivity", "playUrl:::" + url);

        mUrl = url;
        playAuth("Channel", serviceCodes, channelId, channelName, isFreeFee);
    }

    /**
     * Entry point for every new stream. The URL and the statistics fields are stored, then the
     * parent's playAuth checks the channel with its service codes and free flag. The overridden
     * playVideo (open mUrl) and playCharge (show the pay mask) are this class's hooks for the
     * result of that step.
     */
    public void playUrl(String url, String playMode) {
        Log.e("VrLiveVideoActivity", "playUrl:::" + url + ":" + playMode);
        // LIVE resets mProgress, so processRunnable shows the wall clock; SHIFT keeps the dragged
        // position.
        if (TextUtils.equals(playMode, "LIVE")) {
            mProgress = 0;
        }
        mUrl = url;
        mediaPlayer.setPLAYER_TYPE(playMode);
        mediaPlayer.setChannelId(channelId);
        mediaPlayer.setChannelName(channelName);

        playAuth("Channel", serviceCodes, channelId, channelName, isFreeFee);
    }

    /**
     * From a full screen that started in portrait, it requests portrait and, 200 ms later, leaves
     * double-eye mode and hides that button. Otherwise it stops the player and closes the screen;
     * that includes isFull screens.
     */
    private void onClickBackButton() {
        if (isFullscreen && !isFull) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            MainLooper.postDelayed_(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayerHelper != null && mediaPlayerHelper.getMiCurrentMode() == 1) {
                        mediaPlayerHelper.setMiCurrentMode(0);
                    }
                    mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                }
            }, 200);
        } else {
            mediaPlayerHelper.stopArcVideo();
            finish();
        }
    }

    /**
     * On an isFull screen the full-screen buttons close it. Otherwise the assignment inside the
     * condition flips isFullscreen and tests the new value: false becomes true and landscape is
     * requested, true becomes false and portrait is requested. landscape or portrait set the flag
     * again when they run.
     */
    private void resolveToFull() {
        if (isFull) {
            mediaPlayerHelper.stopArcVideo();
            finish();
        } else {
            if (isFullscreen = !isFullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

    }

    /**
     * Acts only in PAUSED or STARTED; other states ignore the tap. Resuming restarts the player
     * and statistics, switches to the pause icons, and arms the two-second auto-hide and the
     * one-second updater. Pausing does the reverse, sets pauseStatus and hides a loading view that
     * is still up.
     */
    private void onClickPlayButton() {
        switch (mediaPlayerHelper.getPlayerState()) {
            case PAUSED:
                mediaPlayerHelper.startArcVideo();
                mediaPlayer.onrResume();
                mStartButton.setImageResource(R.mipmap.ic_pause);
                mLandStartButton.setImageResource(R.mipmap.ic_pause);
                handler.postDelayed(runnable, 2000);

                progressHandler.postDelayed(processRunnable, 1000);
                break;
            case STARTED:
                mediaPlayerHelper.pauseArcVideo();
                mStartButton.setImageResource(R.mipmap.ic_play);
                mLandStartButton.setImageResource(R.mipmap.ic_play);
                handler.removeCallbacks(runnable);

                progressHandler.removeCallbacks(processRunnable);
                pauseStatus = true;
                // The label's current text becomes pauseTime, so the clock later continues from
                // the moment shown at pause.
                pauseTime = DataUtils.parseTime(totalTime.getText().toString().trim());
                if (loadingView.getVisibility() == View.VISIBLE) {
                    dismissVideoLoadingView();
                }
                break;
        }
    }

    /**
     * Mute sets both channel volumes to 0 and unmute sets them to 1; both volume icons follow.
     */
    private void onClickVolumeButton() {
        isMute = !isMute;
        if (isMute) {
            mediaPlayerHelper.setArcVideoVolume(0, 0);
            mVolumeButton.setImageResource(R.mipmap.ic_volume_mute);
            mLandVolumeButton.setImageResource(R.mipmap.ic_volume_mute);
        } else {
            mediaPlayerHelper.setArcVideoVolume(1, 1);
            mVolumeButton.setImageResource(R.mipmap.ic_volume_normal);
            mLandVolumeButton.setImageResource(R.mipmap.ic_volume_normal);
        }
    }


    /**
     * Lock hides the controls, the double-eye button and the back button, and stops rotation
     * through mySensorHelper. Unlock shows them again, with double-eye only for VR, and turns the
     * sensor back on. mySensorHelper must exist, i.e. the window must already have gained focus.
     */
    private void onClickLockScreenButton() {
        isLockCurScreen = !isLockCurScreen;
        if (isLockCurScreen) {
            lockScreen.setImageResource(R.mipmap.ic_lock);
            controlLayout.setVisibility(View.GONE);
            mFullVrDoubleEyeBtn.setVisibility(View.GONE);
            mBackButton.setVisibility(View.GONE);

            mySensorHelper.setLandLock(true);
            mySensorHelper.disable();
        } else {
            lockScreen.setImageResource(R.mipmap.ic_unlock);
            controlLayout.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            mStartButton.setVisibility(View.VISIBLE);
            if (isVr) {
                mFullVrDoubleEyeBtn.setVisibility(View.VISIBLE);
            } else {
                mFullVrDoubleEyeBtn.setVisibility(View.GONE);
            }
            mBackButton.setVisibility(View.VISIBLE);

            mySensorHelper.setLandLock(false);
            mySensorHelper.enable();
        }
    }


    /**
     * Shows the screenshot tip and hides it again two seconds later.
     */
    private void shotTip() {
        mShotTip.setVisibility(View.VISIBLE);
        MainLooper.postDelayed_(new Runnable() {
            @Override
            public void run() {
                mShotTip.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Portrait only: shows the mask, refreshes the collect icon and, after 10 ms, slides the more
     * popup up from one own height below. isMoreLock is set even in landscape, where nothing is
     * shown.
     */
    public void startMoreAnim() {
        isMoreLock = true;
        if (!isFullscreen) {
            viewTransparent.setVisibility(View.VISIBLE);
            if (isSave()) {
                moreCollectImg.setImageResource(R.mipmap.ic_collect_activated);
            } else {
                moreCollectImg.setImageResource(R.mipmap.ic_collect);
            }
            final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0f);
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
     * Portrait only: after 10 ms it hides the popup with a slide down and removes the mask.
     * isMoreLock is cleared in both orientations.
     */
    private void stopMoreAnim() {
        isMoreLock = false;
        if (!isFullscreen) {
            // 去掉遮罩
            final TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            ctrlAnimation.setDuration(100);
            mMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMorePopupLayout.setVisibility(View.GONE);
                    mMorePopupLayout.startAnimation(ctrlAnimation);
                    viewTransparent.setVisibility(View.GONE);
                }
            }, 10);


        }
    }

    /**
     * At most one floating window: it returns if one exists. Otherwise it builds a floating live
     * player of 195 x 110 dp, placed against the right edge (x = sceenWidth - 195 dp) and halfway
     * down (y = sceenHeight / 2), and shows it.
     */
    private void onFloatModeClick() {
        if (FloatWindow.get() != null) {
            return;
        }

        FloatLivePlayerView floatLivePlayerView = new FloatLivePlayerView(this);
        floatLivePlayerView.setData(mUrl, jsonUrl, isFull, channelId, channelName, contentImage, layout);
        FloatWindow.with(getApplicationContext())
                .setView(floatLivePlayerView)
                .setWidth(DensityUtil.dip2px(this, 195))                               //设置悬浮控件宽高
                .setHeight(DensityUtil.dip2px(this, 110))
                .setX((int) (sceenWidth - DensityUtil.dip2px(this, 195)))                                   //设置控件初始位置
                .setY((int) sceenHeight / 2)
                .setMoveType(3)
                .setFilter(false)
                .setMoveStyle(500, new BounceInterpolator())  //设置动画时长
                .setPlayerType(3)
                .build();
        FloatWindow.get().show();
    }

    /**
     * Hides the controls, the lock button and the double-eye button. The loading animation starts
     * only when it is not already showing, so repeated buffering events do not restart it.
     */
    private void showVideoLoadingView() {
        if (controlLayout.getVisibility() == View.VISIBLE) {
            controlLayout.setVisibility(View.GONE);
        }
        if (mFullVrDoubleEyeBtn.getVisibility() == View.VISIBLE) {
            mFullVrDoubleEyeBtn.setVisibility(View.GONE);
        }
        if (lockScreen.getVisibility() == View.VISIBLE) {
            lockScreen.setVisibility(View.GONE);
        }
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startPlay();
        }
    }

    /**
     * Stops the loading animation and hides the view whatever its current state.
     */
    private void dismissVideoLoadingView() {
        loadingView.stopPlay();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Tap handler for the overlay. Taps are ignored before hadPlay is set and, for MCN channels,
     * while loading. Each accepted tap flips mShowControlUI. When showing, a locked screen toggles
     * only the lock button. Otherwise landscape shows the bottom bar, the lock button and
     * double-eye (VR in mode 0 only), and portrait shows the full-screen button and the VR button.
     */
    private void switchControlUIDisplay() {

        if (loadingView.getVisibility() == View.VISIBLE && isMCNAsset) {
            return;
        }

        if (!hadPlay) {
            return;
        }

        mShowControlUI = !mShowControlUI;
        if (mShowControlUI) {
            if (isLockCurScreen) {
                controlLayout.setVisibility(View.GONE);
                portraitContainer.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.GONE);
                mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                if (lockScreen.getVisibility() == View.GONE) {
                    lockScreen.setVisibility(View.VISIBLE);
                } else {
                    lockScreen.setVisibility(View.GONE);
                }
                mVolumeButton.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                portraitContainer.setVisibility(View.VISIBLE);
                if (loadingView.getVisibility() == View.VISIBLE) {
                    mStartButton.setVisibility(View.GONE);
                } else {
                    mStartButton.setVisibility(View.VISIBLE);
                }

                if (isFullscreen) {
                    layoutBottom.setVisibility(View.VISIBLE);
                    lockScreen.setVisibility(View.VISIBLE);
                    mVolumeButton.setVisibility(View.GONE);
                    fullscreenButton.setVisibility(View.GONE);
                    mVrDoubleEyeBtn.setVisibility(View.GONE);
                    if (mediaPlayerHelper.getMiCurrentMode() == 0 && isVr) {
                        mFullVrDoubleEyeBtn.setVisibility(View.VISIBLE);
                    } else {
                        mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                    }
                } else {
                    layoutBottom.setVisibility(View.GONE);
                    mVolumeButton.setVisibility(View.GONE);
                    fullscreenButton.setVisibility(View.VISIBLE);
                    if (isVr) {
                        mVrDoubleEyeBtn.setVisibility(View.VISIBLE);
                    } else {
                        mVrDoubleEyeBtn.setVisibility(View.GONE);
                    }
                    mFullVrDoubleEyeBtn.setVisibility(View.GONE);
                }

            }

            // The auto-hide is armed only while playing, so the controls stay up over a paused or
            // buffering stream.
            if (mediaPlayerHelper.getPlayerState() == ArcMediaPlayerHelper.AMMF_STATE.STARTED) {
                handler.postDelayed(runnable, 2000);
            }
        } else {
            handler.removeCallbacks(runnable);
            controlLayout.setVisibility(View.GONE);
            lockScreen.setVisibility(View.GONE);
            mFullVrDoubleEyeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * While the photo viewer is open, playback pauses through onPause and the screen is held in
     * portrait; on dismissal, onResume resumes playback and the portrait lock is lifted.
     */
    @Override
    public void onPhotoDialogFragmentShow() {
        onPause();
        mySensorHelper.setPortLock(true);
        mySensorHelper.disable();
    }

    @Override
    public void onPhotoDialogFragmentDismiss() {
        onResume();
        mySensorHelper.setPortLock(false);
    }

    /**
     * Each time the comment tab is selected, the comment list is requested again with the same
     * arguments as getCommentListData. The total count is then written into the tab's title view
     * when the tab has a custom view, and the fragment's list is refreshed.
     */
    @Override
    public void commentFragmentSelected(TabLayout.Tab tab) {
        Log.e("LiveVideo", "-------commentFragmentSelected-------");
        final TextView finalTabTitle;
        if (tab != null) {
            View v = tab.getCustomView();
            if (v != null) {
                finalTabTitle = v.findViewById(R.id.tab_item_txt);
            } else {
                finalTabTitle = null;
            }
        } else {
            finalTabTitle = null;
        }
        CommentHttpRequestHelper.OnRequestListener onRequestListener = new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                Log.e("LiveVideo", "-------refresh comment adapter-------");
                CommentListDetailBean newData = JSON.fromJson(s, CommentListDetailBean.class);
                if (newData == null) {
                    return;
                }
                if (finalTabTitle != null) {
                    finalTabTitle.setText(String.format(getResources().getString(R.string.comment_title) + "　%s", CommentUtils.formatTotalCount(newData.getData().getTotalCount())));
                }
                if (tabCommentFragment != null) {
                    tabCommentFragment.notifyRefreshAdapter(newData.getData());
                }
            }

            @Override
            public void onFail(int i, String s) {
                Log.e("LiveVideo", "-------request fail-------");
            }
        };
        CommentHttpRequestHelper.request(onRequestListener, CommentHttpRequestHelper.Type.COMMENT_LIST, PreferencesUtil.getString("userId"), channelId, 1, 1, 10);
    }

    /**
     * Only the watch count is shown; share counts are ignored.
     */
    @Override
    public void onQueryWatchNum(String watchShareCount) {
        watchPeopleNumTxt.setText(watchShareCount);
    }

    @Override
    public void onQueryShareNum(String s) {

    }

    /**
     * Collect from the bottom input bar uses the same toggle as the on-screen collect button.
     */
    @Override
    public void onCollectViewClick() {
        save(collectImg, moreCollectImg);
        if (null != bottomInputHelper) {
            bottomInputHelper.setCollectData(isSave(), "");
        }
    }

    @Override
    public void onShareViewClick() {
        ToastUtils.showShort(getResources().getString(R.string.share_live_asset_tip));
    }

    @Override
    public void onEditViewClick() {

    }

    @Override
    public void onCommentViewClick() {

    }

    /**
     * The screen is held in portrait while the pay dialog is up; dismissal lifts only the lock.
     */
    @Override
    public void onPayDialogShow() {
        mySensorHelper.setPortLock(true);
        mySensorHelper.disable();
    }

    @Override
    public void onPayDialogDismiss() {
        mySensorHelper.setPortLock(false);
    }

    /**
     * In portrait, a keyboard that opens reveals the input view and focuses its editText. A
     * keyboard that closes, or any keyboard event in landscape, hides the input, clears the focus
     * and resets the field's tag to a new EditTextTagBean.
     */
    @Override
    public void onKeyboardChange(final boolean isShow, int keyboardHeight) {
        super.onKeyboardChange(isShow, keyboardHeight);
        if (null == inputView) {
            return;
        }
        final EditText editText = inputView.findViewById(R.id.editText);

        Log.e("keyboard", "isShow--->>>" + isShow);

        if (isShow && !isFullscreen) {
            if (inputView.getVisibility() == View.GONE) {
                inputView.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
        } else {
            if (inputView.getVisibility() == View.VISIBLE) {
                inputView.setVisibility(View.GONE);
                editText.clearFocus();
                EditTextTagBean tagBean = new EditTextTagBean();
                editText.setTag(tagBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts playback as soon as the stream is prepared, starts the one-second updater, switches
     * both play buttons to the pause icon and reports one view of the channel to the watch
     * counter.
     */
    @Override
    public void onArcVideoPrepared(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoPrepared---------");
        mediaPlayerHelper.startArcVideo();

        progressHandler.post(processRunnable);

        mStartButton.setImageResource(R.mipmap.ic_pause);
        mLandStartButton.setImageResource(R.mipmap.ic_pause);

        WatchShareNumHelper.postWatchNum(1, channelId, this);
    }

    @Override
    public void onArcVideoNotSeekable(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoNotSeekable---------");
    }

    /**
     * Buffering shows the loading view, except in audio mode.
     */
    @Override
    public void onArcVideoBufferingStart(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoBufferingStart---------");

        if (isAudioMode) {
            return;
        }

        showVideoLoadingView();
    }

    /**
     * Shows the top-centre tip dialog, built once, with the buffering message (status 0).
     */
    private void showSwitchDefinitionTip() {
        if (playBufferTipDialog == null) {
            Log.e(TAG, "play buffer tip dialog is null, create");
            playBufferTipDialog = AlertDialogHelper.createCommonDialog(this, R.layout.layout_swich_definition_tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_50), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30), new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(EDialog dialog) {
                    super.tipsDialogShow(dialog);
                    changeBufferTipStatus(dialog, 0);
                }
            });
        }
        playBufferTipDialog.show();
    }

    /**
     * Fills the tip dialog for one of three states: 0 is the buffering text, 1 the mobile-data
     * text, and 2 the 5G text with its icon and a horizontal colour gradient. Landscape uses
     * larger text and boxes. It does nothing if the dialog is missing or not showing, so it must
     * run after show; other status values change nothing.
     */
    private void changeBufferTipStatus(EDialog dialog, int status) {
        if (dialog == null || !dialog.isShowing()) {
            Log.e(TAG, "tip dialog is null or not show, return");
            return;
        }

        ImageView bufferTipIcon = dialog.findViewById(R.id.icon_tip);
        TextView bufferTipTxt = dialog.findViewById(R.id.buffer_tip_txt);
        if (status == 0) {
            bufferTipIcon.setVisibility(View.GONE);
            bufferTipTxt.setText(getResources().getString(R.string.play_buffer_tip_txt));
            bufferTipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_42)));
                bufferTipTxt.setTextSize(18);
            } else {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                bufferTipTxt.setTextSize(12);
            }
        } else if (status == 1) {
            bufferTipIcon.setVisibility(View.GONE);
            bufferTipTxt.setText(getResources().getString(R.string.net_data_tip_txt));
            bufferTipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_290), getResources().getDimensionPixelSize(R.dimen.dp_42)));
                bufferTipTxt.setTextSize(18);
            } else {
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                bufferTipTxt.setTextSize(12);
            }
        } else if (status == 2) {
            bufferTipIcon.setVisibility(View.VISIBLE);
            bufferTipTxt.setText(getResources().getString(R.string.nr_net_data_tip_txt));
            // The gradient spans the text's current measured width and is clamped at both ends.
            Paint paint = bufferTipTxt.getPaint();
            int width = bufferTipTxt.getMeasuredWidth();
            Shader shader = new LinearGradient(0, 0, width, 0, new int[]{0xFF57DFFF,
                    0xFF55B1FF, 0xFF538FFF}, null, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            bufferTipTxt.invalidate();
            if (isFullscreen) {
                bufferTipTxt.setTextSize(18);
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_230), getResources().getDimensionPixelSize(R.dimen.dp_42)));
                LinearLayout.LayoutParams nrParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_40));
                nrParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
                bufferTipIcon.setLayoutParams(nrParams);
            } else {
                bufferTipTxt.setTextSize(12);
                bufferTipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                LinearLayout.LayoutParams nrParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_32), getResources().getDimensionPixelSize(R.dimen.dp_32));
                nrParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                bufferTipIcon.setLayoutParams(nrParams);
            }
        }
    }

    private void dismissSwitchDefinitionTip() {
        if (playBufferTipDialog != null && playBufferTipDialog.isShowing()) {
            playBufferTipDialog.dismiss();
        }
    }

    /**
     * First frame of a stream. The loading view is hidden, then the overlay is toggled.
     * switchControlUIDisplay runs before hadPlay is set, so after the first open or a definition
     * or audio switch it returns without change. It toggles only when hadPlay was already true.
     */
    @Override
    public void onArcVideoRenderingStart(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoRenderingStart---------");
        dismissVideoLoadingView();
        switchControlUIDisplay();
        hadPlay = true;
    }

    /**
     * Builds the network tip once and shows it. Subtype 0 selects the 5G look (status 2) and any
     * other subtype the plain data tip (status 1). Each show dismisses itself after two seconds.
     */
    private void showNetDataTipDialog(final int netSubType) {
        if (netDataTipDialog == null) {
            Log.e(TAG, "net data tip dialog is null, create");
            netDataTipDialog = AlertDialogHelper.createCommonDialog(this, R.layout.layout_swich_definition_tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_50), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30), new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(EDialog eDialog) {
                    super.tipsDialogShow(eDialog);

                    if (netSubType == 0) {
                        changeBufferTipStatus(eDialog, 2);
                    } else {
                        changeBufferTipStatus(eDialog, 1);
                    }

                    MainLooper.postDelayed_(new Runnable() {
                        @Override
                        public void run() {
                            eDialog.dismiss();
                        }
                    }, 2000);

                }
            });
        }
        netDataTipDialog.show();
    }

    private void dismissNetDataTipDialog() {
        if (netDataTipDialog != null && netDataTipDialog.isShowing()) {
            netDataTipDialog.dismiss();
        }
    }

    /**
     * The end of buffering hides the loading view in every mode.
     */
    @Override
    public void onArcVideoBufferingEnd(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoBufferingEnd---------");
        dismissVideoLoadingView();
    }

    @Override
    public void onArcVideoBufferingUpdate(ArcMediaPlayer mp, int percent) {
        Log.e(TAG, "--------onArcVideoBufferingUpdate---------percent::" + percent);
    }

    @Override
    public void onArcVideoSeekComplete(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoSeekComplete---------");
    }

    @Override
    public void onArcVideoCompletion(ArcMediaPlayer mp) {
        Log.e(TAG, "--------onArcVideoCompletion---------");
    }

    /**
     * Resizes for the reported video size. isFull screens fit the view to the landscape height:
     * width = width * sceenWidth / height, so 3840x1920 with sceenWidth 1080 gives 2160x1080.
     * Portrait VR recomputes the size in metres, and portrait non-VR only records the current
     * layout params.
     */
    @Override
    public void onArcVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {
        Log.e(TAG, "onArcVideoSizeChanged:::width--->>>" + width + ":::height--->>>" + height);

        if (isFull) {
            Log.e(TAG, "onArcVideoSizeChanged:::(width * sceenWidth / height)--->>>" + (width * sceenWidth / height) + ":::sceenWidth--->>>" + sceenWidth);

            FrameLayout.LayoutParams mVideoViewParams = new FrameLayout.LayoutParams((int) (width * sceenWidth / height), (int) sceenWidth);
            mVideoViewParams.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(mVideoViewParams);
        } else {
            // 设置vr视频播放时屏幕的画幅
            if (isVr) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                Log.e(TAG, "onArcVideoSizeChanged:::mVrVideoView.getMeasuredWidth()--->>>" + (sceenWidth / dm.xdpi * 0.0254f) + ":::mVrVideoView.getMeasuredHeight()--->>>" + (getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f));
                mVideoView.setScreenSize(sceenWidth / dm.xdpi * 0.0254f, getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f);
            } else {
                mPortraitLayoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            }
        }

        // Stored after the resize, so the next landscape uses the latest video size.
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * Stops both timers, clears the pause state and the progress, hides loading, shows the error
     * tip unless in audio mode, and holds the screen in portrait. The tip stays up until a tap
     * retries.
     */
    @Override
    public void onArcVideoError(ArcMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "--------onArcVideoError---------" + "what::" + what + "::extra::" + extra);
        handler.removeCallbacks(runnable);
        progressHandler.removeCallbacks(processRunnable);
        pauseStatus = false;
        mProgress = 0;

        dismissVideoLoadingView();

        if (!isAudioMode) {
            playErrorTip.setVisibility(View.VISIBLE);
        }

        // The sensor lock is applied only if focus has already created mySensorHelper.
        if (mySensorHelper != null) {
            mySensorHelper.setPortLock(true);
            mySensorHelper.disable();
        }
    }

    /**
     * In PLAY_ERROR a tap retries through playVideo, reusing mUrl without a new playAuth. A VR
     * stream in double-eye mode ignores taps. Otherwise a tap closes an open landscape definition
     * list or toggles the controls.
     */
    @Override
    public void onSingleClickUpEvent() {
        if (mediaPlayerHelper != null && mediaPlayerHelper.getPlayerState() == ArcMediaPlayerHelper.AMMF_STATE.PLAY_ERROR) {
            Log.e(TAG, "player current state is error, click try again");
            playErrorTip.setVisibility(View.GONE);
            playVideo();
            return;
        }
        if (isVr && mediaPlayerHelper != null && mediaPlayerHelper.getMiCurrentMode() == 1) {
            return;
        }

        if (landDefinitionContainer.getVisibility() == View.VISIBLE) {
            dismissLandDefinitionView();
        } else {
            switchControlUIDisplay();
        }
    }

    @Override
    public void onLeft(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onRight(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    /**
     * Vertical swipes are split by where they started. The left half (x <= width >> 1, e.g. <= 540
     * on a 1080 px view) changes brightness and the right half changes volume, and the other
     * helper is hidden.
     */
    @Override
    public void onUp(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1.getX() <= mVideoView.getMeasuredWidth() >> 1) {

            volumnHelper.hide();
            lightHelper.show(distanceY,distanceX,mVideoView.getMeasuredHeight());
        } else {

            lightHelper.hide();
            volumnHelper.show(distanceY,distanceX,mVideoView.getMeasuredHeight());
        }
    }

    /**
     * Same split as onUp; the helpers read the direction from the signed distances.
     */
    @Override
    public void onDown(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (e1.getX() <= mVideoView.getMeasuredWidth() >> 1) {
            volumnHelper.hide();
            lightHelper.show(distanceY,distanceX,mVideoView.getMeasuredHeight());
        } else {
            lightHelper.hide();
            volumnHelper.show(distanceY,distanceX,mVideoView.getMeasuredHeight());
        }
    }

    @Override
    public void onActionUp(MotionEvent e) {

    }

    @Override
    public void onPostWatchNum(String watchShareCount) {

    }

    /**
     * Receives the m3u8 scan result. -9999 means failure and leaves videoDefinitions unset and the
     * definition buttons without a listener. On success the buttons get their click listener and
     * videoDefinitions takes the scanned list.
     */
    @Override
    public void resolveM3u8StreamStatus(int status, LiveVideoPathBean bean) {
        if (status == -9999) {
            Log.e(TAG, "resolve stream fail");
            return;
        }
        definitionBtn.setVisibility(View.GONE);
        definitionBtn.setOnClickListener(this);
        switchDefinition.setVisibility(View.GONE);
        switchDefinition.setOnClickListener(this);

        // An auto entry for the current mUrl (type 0, selected) is appended at the end, so the
        // list the buttons open always contains the stream that is playing.
        videoDefinitions = bean.getVideoDefinitions();
        Log.e(TAG, "resolve stream success:::videoDefinitions.size()--->>>" + videoDefinitions.size());
        LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
        videoDefinition.setVideoPath(mUrl);
        videoDefinition.setDefinitionType(0);
        videoDefinition.setSelect(true);
        videoDefinitions.add(videoDefinition);
    }
}
