/*
 * Plays one VR video asset on a portrait or fullscreen landscape screen, using a
 * StatisticsVRMediaPlayer rendered by a VRVideoView. TabPlayerFragment loads the asset and episode
 * data and calls back here. The episode's vod list becomes the definitions list and mUrl, a
 * delayed message runs playAuth, and the playVideo override opens the stream through changeUrl and
 * openVideo. Player callbacks move m_PlayerState through PREPARING, STARTED, PAUSED and STOPPED,
 * and they drive the loading view, the control overlay, two polling handlers and, at the end, a
 * countdown to the first recommendation. Rotation swaps layouts in onConfigurationChanged, popups
 * slide over the player, and progress and watch history are saved on definition switches, retries
 * and pause.
 */
package com.soltalix.activity.vr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.arcvideo.vrkit.VRConst;
import com.arcvideo.vrkit.VRVideoView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.soltalix.App;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.PlayAuthMiddleActivity;
import com.soltalix.adapter.LiveDefinitionAdapter;
import com.soltalix.adapter.LiveDefinitionRecyclerItemDecoration;
import com.soltalix.adapter.LiveLandDefinitionRecyclerItemDecoration;
import com.soltalix.adapter.VarietyAdapter;
import com.soltalix.adapter.VarietyLockGridAdapter;
import com.soltalix.bean.HistoryBean;
import com.soltalix.bean.ItemBean;
import com.soltalix.bean.ItemListBean;
import com.soltalix.bean.LiveVideoPathBean;
import com.soltalix.bean.VideoBean;
import com.soltalix.bean.VodList;
import com.soltalix.bean.VodListBean;
import com.soltalix.bean.comment.CommentListDetailBean;
import com.soltalix.bean.comment.EditTextTagBean;
import com.soltalix.comp.FloatVRPlayerView;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.RecoderSeekBar;
import com.soltalix.comp.helper.AlertDialogHelper;
import com.soltalix.comp.helper.OnAssetItemVodRequestListener;
import com.soltalix.comp.helper.TabLayoutHelper;
import com.soltalix.comp.helper.WatchShareNumHelper;
import com.soltalix.comp.helper.bottomInputHelper.BottomInputHelper;
import com.soltalix.comp.helper.commentRequestHelper.CommentHttpRequestHelper;
import com.soltalix.comp.helper.gesture.GestureHelper;
import com.soltalix.comp.helper.gesture.ProgressHelper;
import com.soltalix.dialog.LookupPhotoDialogFragment;
import com.soltalix.fragment.TabCommentFragment;
import com.soltalix.fragment.TabPlayerFragment;
import com.soltalix.fragment.TabVarietyVideoFragment;
import com.soltalix.http.RequestManager;
import com.soltalix.http.entity.StringReqEntity;
import com.soltalix.util.CommentUtils;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.Constant;
import com.soltalix.util.DensityUtil;
import com.lanmerel.tv.pay.utils.WeakReferenceHandler;
import com.soltalix.util.MySensorHelper;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ThirdPartyShareUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.VideoCacheUtil;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.dialog.EDialog;
import com.lanmerel.tv.framework.window.FloatWindow;
import com.lanmerel.tv.framework.window.IWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.litepal.LitePal;

import hk.renrofen.an.R;
import lanmerel.tv.json.JSON;

/**
 * The activity is the listener for the player, the VR view, the gesture helper, the fragments and
 * the comment helpers, so most behaviour enters through the callbacks below. The callbacks share
 * state through fields such as m_PlayerState, mUrl, mIndex, itemBean, isFullscreen and the popup
 * flags, and they assume those were set by earlier calls in the flow.
 */
public class PlayerActivity extends PlayAuthMiddleActivity implements View.OnClickListener, View.OnTouchListener,
        ArcMediaPlayer.OnCompletionListener, ArcMediaPlayer.OnPreparedListener, ArcMediaPlayer.OnInfoListener, ArcMediaPlayer.OnErrorListener,
        ArcMediaPlayer.OnSeekCompleteListener, VRVideoView.OnScaleChangedListener, ArcMediaPlayer.OnBufferingUpdateListener,
        LookupPhotoDialogFragment.OnPhotoDialogFragmentVisibleChangeListener, TabLayoutHelper.OnCommentFragmentSelectedListener,
        BottomInputHelper.OnBottomInputViewClickListener, TabPlayerFragment.OnAssetRequestListener, TabPlayerFragment.OnEpisodePopAdapterNotifyListener,
        TabPlayerFragment.OnIntroViewClickListener, TabPlayerFragment.OnEpisodeWatchViewClickListener, OnAssetItemVodRequestListener,
        WatchShareNumHelper.OnPostWatchNumListener, GestureHelper.OnGestureDetectListener,
        TabPlayerFragment.OnRecommendItemClickListener, TabCommentFragment.OnUpdateBottomCommentNumListener,
        TabVarietyVideoFragment.OnCommentContainerViewClickListener, TabCommentFragment.OnCommentCloseBtnClickListener {
    // 播放器状态
    enum AMMF_STATE {
        IDLE,			// 初始状态
        INITIALIZED,	// 设置完成播放连接
        PREPARING,		// 准备播放资源
        PREPARED,		// 可以播放，但未播放
        STARTED,		// 正在播放
        PAUSED,			// 暂停
        STOPPED,		// 停止播放
        PLAYCOMPLETED	// 播放完成
    }

    // 屏幕模式和控制模式的结构体
    class ModeCombination {
        /**
         * renderMode and ctrlMode together identify an entry, and FindModeIndex matches on both.
         * txtLabel holds a string resource id; both entries in mModes use R.string.app_name.
         */
        VRConst.RenderMode renderMode;
        VRConst.ControlMode ctrlMode;
        int txtLabel;

        public ModeCombination(VRConst.RenderMode r, VRConst.ControlMode c, int d) {
            renderMode = r;
            ctrlMode = c;
            txtLabel = d;
        }
    };

    // ==================================================================
    // 宏定义
    // ==================================================================
    private static final String TAG = "ArcVRDemo";
    private static final String KEY_VR_5G_NET_DATA_TIP_TIME = "key_vr_5g_net_data_tip_time";
    private static final String KEY_VR_OTHER_NET_DATA_TIP_TIME = "key_vr_other_net_data_tip_time";
    /**
     * Message ids for mRefreshHandler. MSG_GET_POSITION reschedules itself every 500 ms and
     * MSG_GET_BUFFERINGPERCENT every 300 ms. MSG_DELAYED_OPEN_EXT starts the play-auth step 200 ms
     * after a stream url has been chosen.
     */
    public static final int MSG_GET_POSITION = 1;
    public static final int MSG_GET_BUFFERINGPERCENT = 2;
    public static final int MSG_DELAYED_OPEN_EXT = 3;
    /**
     * onScaleChanged sends this two seconds after the last scale change. The handler only clears
     * pending copies of it.
     */
    public static final int MSG_HIDE_SCALE_DISPLAY = 10;
    public static final int MSG_HIDE_ROTATION_DISPLAY = 11;

    /** 快进快退步长，单位为毫秒 */
    private static final int SEEK_STEP = 5000;

    /**
     * 播放器当前状态
     */
    AMMF_STATE m_PlayerState = AMMF_STATE.IDLE;

    /** 保存视频时长，单位为毫秒 */
    long mDuration = 0;

    /**
     * Holds a Configuration orientation value. initView seeds it from the current configuration
     * and onConfigurationChanged updates it.
     */
    private int curOrientation = 0;
    private ImageView mBackButton;
    private ImageView mStartButton;
    private ImageView landStart;
    private ImageView mvolumeButton;
    private ImageView fullscreenButton;
    private ImageView fullScreenView;
    private ImageView lockScreen;
    private LinearLayout mIntroPopupLayout;
    private TextView cancelView;// 取消
    private View shoucang;
    /**
     * collectImg is the icon in the more popup and collectImg2 the one on the play-over layer. The
     * collect toggles in onClick set both of them plus the fragment's own icon, so the three views
     * agree.
     */
    public ImageView collectImg;
    public ImageView collectImg2;
    private View floatMode2;
    private View audioMode2;
    private ImageView introClose;
    private TextView introAssetName;
    private TextView introAssetDescription;
    private TextView introDirectorView;
    private TextView introActorView;
    private LinearLayout mMorePopupLayout;
    private View viewTransparent;
    private FrameLayout video_surface_frame;
    private LinearLayout layoutTop;
    private LinearLayout layoutBottom;
    private LinearLayout portraitSeekContainer;
    private RelativeLayout portraitContainer;
    private View container;
    private TextView currentTime;
    private TextView totalTime;
    private TextView currentPlayTime;
    private TextView totalDuration;
    private TextView titleName;
    private RecoderSeekBar seekBar;
    private RecoderSeekBar landSeekBar;
    private LinearLayout collectView;
    private RoundedImageView ivImg;
    private TextView time;
    private TextView summary;
    private TextView timeAfter;
    private TextView playNow;
    private TextView playCancel;
    private RelativeLayout playView;
    private LinearLayout playView1;
    private LinearLayout playView2;
    private RelativeLayout collectLayout;
    private RelativeLayout replayLayout;
    private RelativeLayout controlLayout;
    private RecyclerView landDefinitionRecycler;
    private LinearLayout landDefinitionContainer;
    private MyLoadingView loadingView;
    private LinearLayout mPlayOverPopupLayout;
    private View chargeRoot;
    private View bottomInputView1;


    /**
     * mMediaPlayer is replaced by retryPlayback and set to null in onDestroy. Posted callbacks
     * such as runnables and mRefreshHandler therefore check it for null. mVideoView renders
     * whichever player openVideo attaches.
     */
    VRVideoView mVideoView = null;
    public StatisticsVRMediaPlayer mMediaPlayer;

    /**
     * True between info 701 and 702. While it is set, MSG_GET_POSITION leaves both seek bars
     * unchanged.
     */
    private boolean m_bBuffering = false;
    /**
     * Last progress reported by either seek bar's onProgressChanged, in milliseconds. Each
     * onStopTrackingTouch seeks the player to this value.
     */
    private int mProgress;
    /**
     * Url of the stream to open. It is set from the vod list and by the definition pickers, and
     * set to empty when the vod list is empty. openVideo and the floating player both read it.
     */
    private String mUrl;
    private String accessKey = "YOUR_ACCESS_KEY";
    private String secretKey = "YOUR_SECRET_KEY";
    private String appKey = "YOUR_APP_KEY";

    /**
     * Episode data handed over by onEpisodePopAdapterNotify. Its mProgress is the resume position:
     * onPrepared seeks to it when it is above zero, the definition pickers and retryPlayback store
     * into it, and upDataAssetItemVods resets it to zero.
     */
    private ItemBean itemBean;
    private List<ItemListBean> itemList = new ArrayList<>();
    private VideoBean videoBean;

    private String mAsset;
    private String assetType;
    /**
     * Index of the current episode in itemBean's list and in itemList. addHistory and
     * MSG_DELAYED_OPEN_EXT index those lists with it directly, so it must stay inside their
     * bounds.
     */
    private int mIndex = 0;
    /**
     * Open flags for the intro popup, the more popup and (isLock below) the episode popup. They
     * change even in fullscreen, where the slide animations are skipped, so later view_transparent
     * clicks and portrait() act on the flag values.
     */
    private boolean isIntroLock = false;
    private boolean isMoreLock = false;
    private boolean isFullscreen = false;
    /**
     * Whether the control overlay is meant to be visible. switchControlUIDisplay toggles it, and
     * the auto-hide runnable clears it.
     */
    private boolean mShowControlUI = false;

    private boolean isMute = false;
    //是否锁定当前锁屏，默认非锁定状态
    private boolean isLockCurScreen = false;

    // 视频尺寸发生变化标志
    boolean m_bVideoSizeChanged = false;

    private boolean isTracking = true;

    /**
     * Set while the episode popup mPopupLayout is open. onEpisodeWatchViewClick uses it to choose
     * between opening and closing that popup.
     */
    private boolean isLock = false;
    /**
     * Asset type taken from the detail. "Series" uses the grid adapter and "Column" the list
     * adapter, both in onAssetRequestSuccess and in setLockData.
     */
    private String videoAssetType;
    private GridView varietyGridView;
    private VarietyLockGridAdapter varietyLockGridAdapter;
    private RecyclerView varietyRecyclerView;
    private VarietyAdapter varietyAdapter;
    private TabPlayerFragment tabPlayerFragment;
    private TabCommentFragment tabCommentFragment;
    private LinearLayout mPopupLayout;
    private ImageView ivClose;
    private FrameLayout commentContainerView;

    /**
     * VR画面的源坐标
     */
    private float squareCoords[] = { -0.52f, 0.29f, -0.85f, -0.52f, -0.29f, -0.85f,
            0.52f, -0.29f, -0.85f, 0.52f, 0.29f, -0.85f };
    /**
     * Wall-clock start of the next-item countdown. The timer task computes elapsed whole seconds
     * from it.
     */
    private long startTime = 0;
    /**
     * Countdown length in seconds. Ticks at 0 to 5 s show 6 down to 1. The tick at 6 s or later
     * starts the next item, and so does a negative elapsed time after a clock change.
     */
    private final int MAX_VERIFY_TIME = 6;

    /**
     * These ids are used only with myWeakReferenceHandler. They share values with MSG_GET_POSITION
     * and the others, which does no harm because the two handlers are separate objects.
     */
    private static final int MSG_TIMER_CANCEL = 0;
    private static final int MSG_TIMER_UPDATE = 1;
    /**
     * Recomputed in MSG_DELAYED_OPEN_EXT from the episode fee. The share buttons refuse to share
     * while it is false.
     */
    private boolean isFreeFee = true;

    /**
     * Non-null only while the end-of-video countdown runs. beginPlay and onPlayCancelClick act
     * only in that case and then null it, so a late tick or a second tap does nothing.
     */
    private Timer verifyTimer;
    private WeakReferenceHandler myWeakReferenceHandler;
    private int timeLeft;

    /**
     * Definition entries for the current episode. The portrait dialog adapter and the landscape
     * panel adapter both use this same list, so a pick in either view shows in the other. A pick
     * marks only the tapped entry as selected.
     */
    private List<LiveVideoPathBean.VideoDefinition> definitions = new ArrayList<>();

    /**
     * Set by info 900 once decoding has begun. While it is false, switchControlUIDisplay ignores
     * taps. Completion, a recommendation click and a definition switch clear it.
     */
    private boolean hadPlay = false;
    /**
     * Play/pause toggle driven by m_PlayerState, so the icon and the player stay in step with the
     * recorded state.
     */
    private void onClickPlayButton() {
        switch (m_PlayerState) {
            case STARTED: {
                // Pausing keeps the screen-on flag set and removes the pending auto-hide, so the
                // controls stay up while paused.
                controlBackLight(this, true);
                m_PlayerState = AMMF_STATE.PAUSED;
                mMediaPlayer.pause();
                mStartButton.setImageResource(R.mipmap.ic_play);
                landStart.setImageResource(R.mipmap.ic_play);
                handler.removeCallbacks(runnable);
            }
            break;

            case STOPPED: {
                // From STOPPED a tap only clears the keep-screen-on flag, zeroes the duration and
                // resets the player to IDLE. It does not reopen or start the stream.
                controlBackLight(this, false);
                mDuration = 0;
                m_PlayerState = AMMF_STATE.IDLE;

                if (null != mMediaPlayer) {
                    mMediaPlayer.reset();
                }
            }
            break;

            case PAUSED: {
                // Resuming re-arms the two-second auto-hide of the controls.
                mMediaPlayer.start();
                m_PlayerState = AMMF_STATE.STARTED;
                mStartButton.setImageResource(R.mipmap.ic_pause);
                landStart.setImageResource(R.mipmap.ic_pause);
                handler.postDelayed(runnable, 2000);
            }
            break;

            // PREPARING, PREPARED and the remaining states ignore the tap, so tapping during
            // loading has no effect.
            default:
                break;
        }
    }

    /**
     * Toggles between full volume 1.0 and silence 0.0 on both channels. The flag is the only
     * record of mute, so it flips before the branch reads it.
     */
    private void onClickVolumeButton() {
        isMute = !isMute;
        if (isMute) {
            mMediaPlayer.setVolume(0.0f, 0.0f);
            mvolumeButton.setImageResource(R.mipmap.ic_volume_mute);
        } else {
            mMediaPlayer.setVolume(1.0f, 1.0f);
            mvolumeButton.setImageResource(R.mipmap.ic_volume_normal);

        }
    }

    private void onClickBackButton() {
        // In fullscreen, back only returns to portrait, and onConfigurationChanged then runs
        // portrait(). Otherwise the activity finishes, and onDestroy releases the player.
        if (!isFullscreen) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * While locked, the control layout is hidden and the sensor helper is told to hold landscape
     * and is disabled, so turning the device does not leave fullscreen. Unlocking reverses all
     * three steps.
     */
    private void onClickLockScreenButton() {
        isLockCurScreen = !isLockCurScreen;
        if (isLockCurScreen) {
            lockScreen.setImageResource(R.mipmap.ic_lock);
            controlLayout.setVisibility(View.GONE);
            mySensorHelper.setLandLock(true);
            mySensorHelper.disable();
        } else {
            lockScreen.setImageResource(R.mipmap.ic_unlock);
            controlLayout.setVisibility(View.VISIBLE);
            mySensorHelper.setLandLock(false);
            mySensorHelper.enable();
        }
    }
    /**
     * Single dispatcher for the views registered in initView and initListener. Several ids share
     * one action, such as start/landStart and fullscreen/fullscreenView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onClickBackButton();

                break;

            // In fullscreen the side panel replaces the dialog, and the return skips the portrait
            // dialog path.
            case R.id.btn_definition:
                if (isFullscreen) {
                    showLandDefinitionView();
                    return;
                }

                onClickDefinitionBtn();

                break;
            case R.id.bottom_input_view1:
                onCommentContainerViewClick();
                break;

            case R.id.start:
            case R.id.landStart:
                onClickPlayButton();
                break;


            case R.id.mVolume:
                onClickVolumeButton();

                break;

            // Toggles collection through the fragment. It sets all three collect icons and the
            // fragment flag, so the fragment, the more popup and the play-over layer agree.
            case R.id.collectLayout:
                if (tabPlayerFragment.isCollected) {
                    tabPlayerFragment.cancelCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect);
                    collectImg2.setImageResource(R.mipmap.ic_collect);
                    tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect);
                    tabPlayerFragment.isCollected = false;
                } else {
                    tabPlayerFragment.addCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                    tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    tabPlayerFragment.isCollected = true;
                }

                break;

            case R.id.replayLayout:
                onReplayLayoutClick();

                break;

            case R.id.playNow:
                beginPlay();
                break;

            case R.id.playCancel:
                onPlayCancelClick();
                break;


            // The activity is finished before the float view is built. finish() only schedules the
            // close, so onFloatModeClick still runs afterwards and reads mUrl, mAsset and mIndex.
            case R.id.floatMode2:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }

                finish();
                onFloatModeClick();
                stopMoreAnim();
                break;

            case R.id.lockScreen:
                onClickLockScreenButton();

                break;
            case R.id.fullscreen:
            case R.id.fullscreenView:
                resolveToFull();
                break;

            case R.id.cancelView:
                stopMoreAnim();
                break;

            // Same collect toggle as collectLayout, followed by closing the more popup.
            case R.id.shoucang:
                if (tabPlayerFragment.isCollected) {
                    tabPlayerFragment.cancelCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect);
                    collectImg2.setImageResource(R.mipmap.ic_collect);
                    tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect);
                    tabPlayerFragment.isCollected = false;
                } else {
                    tabPlayerFragment.addCollection();
                    collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                    tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect_activated);
                    tabPlayerFragment.isCollected = true;
                }
                stopMoreAnim();
                break;

            // Re-enables the fragment's more button that onIntroViewClick disabled, then closes
            // the intro.
            case R.id.introClose:
                tabPlayerFragment.moreView1.setEnabled(true);
                stopIntroAnim();
                break;

            // The dimming view closes every popup whose flag is set, so one tap clears all of them
            // at once.
            case R.id.view_transparent:
                if (isIntroLock) {
                    tabPlayerFragment.moreView1.setEnabled(true);
                    stopIntroAnim();
                }
                if (isLock) {
                    stopAnim();
                }
                if (isMoreLock) {
                    stopMoreAnim();
                }
                break;

            case R.id.ivClose:
                stopAnim();
                break;

            default:
                break;
        }
    }

    private EDialog definitionDialog;
    private LiveDefinitionAdapter liveDefinitionAdapter ;
    private LiveDefinitionAdapter liveLandDefinitionAdapter ;
    private TextView definitionBtn;
    /**
     * Builds the portrait definition dialog once, full width and dp_214 high at the top of the
     * screen, and reuses it for later shows. The adapter is created on the first show; later shows
     * only refresh it from the current definitions list.
     */
    private void onClickDefinitionBtn() {
        if (definitionDialog == null) {
            Log.e(TAG, "definitionDialog is null, create");
            definitionDialog = AlertDialogHelper.createCommonDialog(PlayerActivity.this, R.layout.layout_definition_dialog, WindowManager.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dp_214), 0, Gravity.TOP, 0, 0, new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(EDialog eDialog) {
                    super.tipsDialogShow(eDialog);
                    if (liveDefinitionAdapter == null) {
                        Log.e(TAG, "liveDefinitionAdapter is null, new adapter");
                        RecyclerView recyclerView = (RecyclerView) eDialog.findViewById(R.id.recycler_definition);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlayerActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.addItemDecoration(new LiveDefinitionRecyclerItemDecoration(PlayerActivity.this));
                        liveDefinitionAdapter = new LiveDefinitionAdapter(R.layout.layout_live_definition_recycler_item, definitions);
                        recyclerView.setAdapter(liveDefinitionAdapter);

                        liveDefinitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                                // A tap on the entry that is already selected only logs, so
                                // choosing the current definition does not restart the stream.
                                LiveVideoPathBean.VideoDefinition videoDefinition = (LiveVideoPathBean.VideoDefinition) baseQuickAdapter.getData().get(position);
                                if (videoDefinition != null && !videoDefinition.isSelect()) {
                                    // Stores the current position as the resume point, so the
                                    // onPrepared seek after openVideo returns to the same spot in
                                    // the new definition. Example: switching at 95000 ms stores
                                    // 95000, and the new stream resumes there.
                                    if (itemBean != null) {
                                        itemBean.setmProgress(mMediaPlayer.getCurrentPosition());
                                        itemBean.setmDuration(mMediaPlayer.getDuration());
                                        itemBean.setmPosition(mMediaPlayer.getCurrentPosition());
                                        VideoCacheUtil.upDataProgress(mAsset, mIndex, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), 0f);
                                    }
                                    // Marks only the tapped entry selected. The other adapter
                                    // reads the same list and shows this state on its next
                                    // refresh.
                                    for (int i = 0; i < definitions.size(); i++) {
                                        if (i == position) {
                                            definitions.get(i).setSelect(true);
                                        } else {
                                            definitions.get(i).setSelect(false);
                                        }
                                    }

                                    // Types 1, 2 and 3 are assigned from the 3000, 1500 and 600
                                    // bitrates in onAssetItemVodRequestSuccess. Any other type
                                    // leaves the label unchanged.
                                    switch (videoDefinition.getDefinitionType()) {
                                        case 1:
                                            definitionBtn.setText("1080P");
                                            break;
                                        case 2:
                                            definitionBtn.setText("720P");
                                            break;
                                        case 3:
                                            definitionBtn.setText("480P");
                                            break;
                                        default:
                                            break;
                                    }
                                    dismissSwitchDefinitionTip();
                                    // Shows the loader only if it is hidden, so an already running
                                    // loader animation is not restarted.
                                    if (loadingView.getVisibility() == View.GONE) {
                                        loadingView.setVisibility(View.VISIBLE);
                                        loadingView.startPlay();
                                    }
                                    // hadPlay is cleared so taps do not toggle the controls until
                                    // the new stream reports its first frame with info 900.
                                    hadPlay = false;
                                    mUrl = videoDefinition.getVideoPath();
                                    definitionDialog.dismiss();

                                    // The player is stopped before openVideo resets it, sets the
                                    // new url and prepares again.
                                    mMediaPlayer.stop();

                                    openVideo();
                                } else {
                                    Log.e(TAG, "videoDefinition is null or click position had selected");
                                }
                            }
                        });
                    } else {
                        liveDefinitionAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void tipsDialogClick(View view, EDialog eDialog) {
                    super.tipsDialogClick(view, eDialog);
                    // A tap on the container area outside the list closes the dialog.
                    if (view.getId() == R.id.container) {
                        eDialog.dismiss();
                    }
                }
            }, R.id.container);
        }

        definitionDialog.show();
        // Runs the auto-hide runnable at once, which hides the controls if mShowControlUI is set.
        MainLooper.post_(runnable);
    }

    /**
     * Called on rotation to landscape and from finish, so the dialog does not stay open over the
     * other layout or a closing activity.
     */
    private void dismissDefinitionDialog() {
        if (definitionDialog != null && definitionDialog.isShowing()) {
            definitionDialog.dismiss();
        }
    }

    /**
     * Landscape variant. It slides the side panel in from the right by its own width over 100 ms
     * and builds its own adapter over the shared definitions list on first use. Item taps follow
     * the same steps as the dialog: save position, mark selection, relabel, show loader, reopen.
     */
    private void showLandDefinitionView() {
        MainLooper.post_(runnable);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF,0.00f, Animation.RELATIVE_TO_SELF,
                0.00f, Animation.RELATIVE_TO_SELF, 0.00f);
        animation.setDuration(100);

        landDefinitionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                landDefinitionContainer.setVisibility(View.VISIBLE);
                landDefinitionContainer.startAnimation(animation);

                if (liveLandDefinitionAdapter == null) {
                    liveLandDefinitionAdapter = new LiveDefinitionAdapter(R.layout.layout_live_land_definition_recycler_item, definitions);
                    landDefinitionRecycler.setAdapter(liveLandDefinitionAdapter);

                    liveLandDefinitionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            LiveVideoPathBean.VideoDefinition videoDefinition = (LiveVideoPathBean.VideoDefinition) baseQuickAdapter.getData().get(position);
                            if (videoDefinition != null && !videoDefinition.isSelect()) {
                                if (itemBean != null) {
                                    itemBean.setmProgress(mMediaPlayer.getCurrentPosition());
                                    itemBean.setmDuration(mMediaPlayer.getDuration());
                                    itemBean.setmPosition(mMediaPlayer.getCurrentPosition());
                                    VideoCacheUtil.upDataProgress(mAsset, mIndex, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), 0f);
                                }
                                for (int i = 0; i < definitions.size(); i++) {
                                    if (i == position) {
                                        definitions.get(i).setSelect(true);
                                    } else {
                                        definitions.get(i).setSelect(false);
                                    }
                                }

                                switch (videoDefinition.getDefinitionType()) {
                                    case 1:
                                        definitionBtn.setText("1080p");
                                        break;
                                    case 2:
                                        definitionBtn.setText("720p");
                                        break;
                                    case 3:
                                        definitionBtn.setText("480p");
                                        break;
                                    default:
                                        break;
                                }
                                // The panel slides out before the stream restarts, because no
                                // dialog dismiss covers this path.
                                dismissLandDefinitionView();
                                dismissSwitchDefinitionTip();
                                if (loadingView.getVisibility() == View.GONE) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.startPlay();
                                }
                                hadPlay = false;
                                mUrl = videoDefinition.getVideoPath();
                                mMediaPlayer.stop();

                                openVideo();
                            } else {
                                Log.e(TAG, "videoDefinition is null or click position had selected");
                            }
                        }
                    });
                } else {
                    liveLandDefinitionAdapter.notifyDataSetChanged();
                }
            }
        },10);
    }

    /**
     * Returns early when the panel is already gone, so rotating to portrait or tapping the video
     * is harmless while it is closed.
     */
    private void dismissLandDefinitionView() {
        if (landDefinitionContainer.getVisibility() == View.GONE) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF,
                0.00f, Animation.RELATIVE_TO_SELF, 0.00f);
        animation.setDuration(100);
        landDefinitionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                landDefinitionContainer.setVisibility(View.GONE);
                landDefinitionContainer.startAnimation(animation);
            }
        },10);
    }

    /**
     * Replay clears the play-over layer and reloads the current episode through
     * upDataAssetItemVods. That call zeroes the resume point, so the episode starts from the
     * beginning.
     */
    private void onReplayLayoutClick() {
        viewTransparent.setVisibility(View.GONE);
        setPlayOverView(View.GONE, false);
        upDataAssetItemVods();
    }

    /**
     * The first argument is a View visibility constant. The flag disables the portrait seek bar
     * while the layer covers the video and enables it otherwise.
     */
    private void setPlayOverView(int gone, boolean p) {
        mPlayOverPopupLayout.setVisibility(gone);
        if (p) {
            // 屏蔽slideBar
            seekBar.setEnabled(false);
        } else {
            seekBar.setEnabled(true);
        }
    }

    /**
     * Only one floating player is allowed: if FloatWindow.get() already returns one, nothing is
     * built. The new view gets its own player, initialised with the same keys, asset, episode
     * index and url.
     */
    private void onFloatModeClick() {
        if (com.soltalix.util.floatUtil.FloatWindow.get() != null) {
            return;
        }
        FloatVRPlayerView mFloatVrPlayerView = new FloatVRPlayerView(this);
        mFloatVrPlayerView.setData(mAsset, mIndex, assetType);
        mFloatVrPlayerView.initFloatVRMediaPlayer(this, accessKey, secretKey, appKey, mUrl);

        // The window is 195 x 110 dp, placed flush against the right edge at half the screen
        // height. Example: sceenWidth 1080 with 195 dp at 3x density (585 px) gives x = 495.
        com.soltalix.util.floatUtil.FloatWindow
                .with(getApplicationContext())
                .setView(mFloatVrPlayerView)
                .setWidth(DensityUtil.dip2px(this, 195))
                .setHeight(DensityUtil.dip2px(this, 110))
                .setX((int) (sceenWidth - DensityUtil.dip2px(this, 195))) //相对于右边位置的偏移
                .setY((int) sceenHeight / 2)
                .setMoveType(3)
                .setFilter(false)
                .setMoveStyle(500, new BounceInterpolator())
                .setPlayerType(2)
                .build();

        com.soltalix.util.floatUtil.FloatWindow.get().show();
    }

    /**
     * Clears isMoreLock in every orientation but animates only in portrait. The panel slides down
     * by its own height over 100 ms, and the dimming view is hidden with it.
     */
    private void stopMoreAnim() {
        isMoreLock = false;
        if (!isFullscreen) {
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(100);
            mMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMorePopupLayout.setVisibility(View.GONE);
                    mMorePopupLayout.startAnimation(animation);
                    viewTransparent.setVisibility(View.GONE);
                }
            },10);
        }
    }

    /**
     * Sets the flag first, then refreshes the collect icon from isSave before showing, so the
     * popup reflects the fragment's current state. In fullscreen only the flag changes.
     */
    public void startMoreAnim() {
        isMoreLock = true;
        if (!isFullscreen) {
            viewTransparent.setVisibility(View.VISIBLE);
            if (tabPlayerFragment.isSave()) {
                collectImg.setImageResource(R.mipmap.ic_collect_activated);
            } else {
                collectImg.setImageResource(R.mipmap.ic_collect);
            }
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(100);
            mMorePopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMorePopupLayout.setVisibility(View.VISIBLE);
                    mMorePopupLayout.startAnimation(animation);
                }
            },10);
        }
    }

    /**
     * Returns early in IDLE, where nothing has been opened. Otherwise it marks STOPPED, stops and
     * detaches the player, clears keep-screen-on and cancels both polling messages so they stop
     * reading a stopped player.
     */
    protected void stopPlayback() {
        if (m_PlayerState == AMMF_STATE.IDLE){
            return;
        }

        m_PlayerState = AMMF_STATE.STOPPED;

        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }

        if (null != mVideoView) {
            mVideoView.setMediaPlayer(null);
        }

        Log.e("VRDemo", "stopPlayback");
        controlBackLight(this, false);
        mRefreshHandler.removeMessages(MSG_GET_POSITION);
        mRefreshHandler.removeMessages(MSG_GET_BUFFERINGPERCENT);
    }

    /**
     * Runs only while the countdown timer exists, reached from playNow or from the countdown's
     * end. It cancels the timer, clears the end layer and plays the first recommended item.
     */
    private void beginPlay() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;

            setPlayOverView(View.GONE, false);
            viewTransparent.setVisibility(View.GONE);
            // A recommendation with the VR detail layout is loaded inside this activity through
            // the fragment's request, with mAsset updated first. Any other layout opens its own
            // detail page and this activity finishes.
            if (TextUtils.equals("NT_App_Page_VR_Detail",
                    tabPlayerFragment.list.get(0).getLayout())) {
                mAsset = tabPlayerFragment.list.get(0).getJsonUrl();
                tabPlayerFragment.doRequest(tabPlayerFragment.list.get(0).getJsonUrl(), "mAsset");
            } else {
                CommonUtils.clickToDetailPage(this, tabPlayerFragment.list.get(0).getJsonUrl(),
                        tabPlayerFragment.list.get(0).getLayout(), "", "");
                finish();
            }
        }
    }

    /**
     * Cancels the countdown and swaps the end layer from the next-item view to the collect and
     * replay view. The collect icon and the fragment flag are taken from isSave.
     */
    private void onPlayCancelClick() {
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;

            playView.setVisibility(View.GONE);
            collectView.setVisibility(View.VISIBLE);
            if(tabPlayerFragment.isSave()) {
                collectImg2.setImageResource(R.mipmap.ic_collect_activated);
                tabPlayerFragment.isCollected = true;
            } else {
                collectImg2.setImageResource(R.mipmap.ic_collect);
                tabPlayerFragment.isCollected = false;
            }
        }
    }

    /**
     * Example: mDuration 120000 ms at 40 percent gives secondary progress 48000. mDuration is a
     * long, so the product is computed in long arithmetic before the cast.
     */
    @Override
    public void onBufferingUpdate(ArcMediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate percent: " + percent);
        // Only the portrait bar gets the buffered amount. The percent is scaled to the millisecond
        // duration the bar uses.
        seekBar.setSecondaryProgress((int) (mDuration * percent / 100));
    }

    /**
     * Stops the player, resets the visible seek bar and both polls, then shows the end layer. With
     * no recommendations, only the collect and replay view is shown and the controls are hidden;
     * otherwise the first recommendation is shown with a countdown.
     */
    @Override
    public void onCompletion(ArcMediaPlayer mp) {
        Log.d(TAG, "onCompletion called");
        hadPlay = false;
        dismissNetDataTipDialog();
        mMediaPlayer.stop();
        m_PlayerState = AMMF_STATE.STOPPED;
        // Only the bar for the current orientation is reset.
        if (isFullscreen) {
            landSeekBar.setProgress(0);
            landSeekBar.setSecondaryProgress(0);
        } else {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
        }
        mRefreshHandler.removeMessages(MSG_GET_POSITION);
        mRefreshHandler.removeMessages(MSG_GET_BUFFERINGPERCENT);
        m_bVideoSizeChanged = false;
        controlBackLight(this, false);

        // Tells the statistics player about the completion after local state has been reset.
        mMediaPlayer.onCompletion();

        if (tabPlayerFragment.list == null || tabPlayerFragment.list.size() == 0) {
            mPlayOverPopupLayout.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            //隐藏控制栏
            if (controlLayout.getVisibility() == View.VISIBLE) {
                controlLayout.setVisibility(View.GONE);
            }
            return;
        }

        //显示播放下一条倒计时视图
        mPlayOverPopupLayout.setVisibility(View.VISIBLE);
        collectView.setVisibility(View.GONE);
        playView.setVisibility(View.VISIBLE);
        //设置推荐的第一条
        if (!TextUtils.isEmpty(tabPlayerFragment.list.get(0).getBgImg()))
            Glide.with(this).load(tabPlayerFragment.list.get(0).getBgImg()).into(ivImg);
        summary.setText(tabPlayerFragment.list.get(0).getAssetName());

        // An existing timer is reused. startTime restarts the count on every completion, so each
        // end of playback gets the full six seconds.
        if (verifyTimer == null) {
            verifyTimer = new Timer();
        }
        startTime = System.currentTimeMillis();
        // TimerTask runs on the Timer's own thread, so it posts messages to myWeakReferenceHandler
        // instead of touching views. The period is one second starting immediately, so the first
        // tick shows 6s.
        verifyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int times = (int) (System.currentTimeMillis() - startTime);
                times = times / 1000;//转换成计算的秒

                //倒计时结束后自动播放下一条，否则更新剩余秒数
                if (times >= MAX_VERIFY_TIME || times < 0) {
                    myWeakReferenceHandler.sendEmptyMessage(MSG_TIMER_CANCEL);
                } else {
                    Message message = myWeakReferenceHandler.obtainMessage(MSG_TIMER_UPDATE);
                    message.arg1 = MAX_VERIFY_TIME - times;
                    myWeakReferenceHandler.sendMessage(message);
                }
            }
        }, 0, 1 * 1000);
    }

    /**
     * Runs once the stream is ready. It hides a leftover end layer, sets both bars' max to the
     * duration in milliseconds, restores the saved position, starts the 500 ms position poll and
     * the one-second time ticker, and starts playback.
     */
    @Override
    public void onPrepared(ArcMediaPlayer mp) {
        // 隐藏播放结束弹层
        if (mPlayOverPopupLayout != null && mPlayOverPopupLayout.getVisibility() == View.VISIBLE) {
            mPlayOverPopupLayout.setVisibility(View.GONE);
            if (viewTransparent != null && viewTransparent.getVisibility() == View.VISIBLE)
            viewTransparent.setVisibility(View.GONE);
        }

        dismissVideoLoadingView();
        Log.d(TAG, "onPrepared called");
        m_PlayerState = AMMF_STATE.PREPARED;
        mDuration = mMediaPlayer.getDuration();

        // 设置进度条最大值，单位为毫秒
        seekBar.setMax((int) mDuration);
        // Key presses on either bar move five seconds, matching SEEK_STEP.
        seekBar.setKeyProgressIncrement(SEEK_STEP);
        landSeekBar.setMax((int) mDuration);
        landSeekBar.setKeyProgressIncrement(SEEK_STEP);

        if (itemBean != null) {
            // A positive saved progress, stored by a definition switch or a retry, is sought to
            // before start so playback continues where it was. Zero or less starts from the
            // beginning.
            if (itemBean.getmProgress() > 0) {
                mMediaPlayer.seekTo(itemBean.getmProgress());

                if (isFullscreen) {
                    landSeekBar.setProgress(itemBean.getmProgress());
                } else {
                    seekBar.setProgress(itemBean.getmProgress());
                }
            }
        }

        mRefreshHandler.sendEmptyMessage(MSG_GET_POSITION);

        // 启动播放
        m_PlayerState = AMMF_STATE.STARTED;
        mMediaPlayer.start();

        // From here on, runnables refreshes the time labels and the landscape bar every second.
        MainLooper.postDelayed_(runnables,1000);
        mMediaPlayer.onPrepared();
    }

    /**
     * Each info event is first forwarded to the statistics player and then handled by code.
     * Returning true reports the event as handled.
     */
    @Override
    public boolean onInfo(ArcMediaPlayer mp, int what, int extra) {
        mMediaPlayer.onInfo(what, extra);
        switch (what) {
            case 1: // 未知信息
                Log.w(TAG, "Unknown info, extra is " + extra);
                break;
            // Buffering start: the buffer percent poll begins, the gesture progress popup is
            // hidden and the loading view is shown.
            case 701: // 开始缓冲
                m_bBuffering = true;
                mRefreshHandler.sendEmptyMessage(MSG_GET_BUFFERINGPERCENT);  // 开始更新百分比
                progressHelper.hide();
                showVideoLoadingView();
                break;

            case 702: // 缓冲结束
                // Buffering end: the flag is cleared so the position poll updates the bars again,
                // and the buffer poll is cancelled.
                m_bBuffering = false;
                mRefreshHandler.removeMessages(MSG_GET_BUFFERINGPERCENT);
                dismissVideoLoadingView();
                break;

            // First decoded frame: loading ends, hadPlay allows control toggling, and the controls
            // are shown once by toggling mShowControlUI.
            case 900: { // 视频解码成功，开始渲染
                Log.w(TAG, "video decode succeeded, start rendering");
                dismissVideoLoadingView();
                hadPlay = true;
                switchControlUIDisplay();
                break;
            }

            // The extra is mapped to a toast text by showLicenseInfo.
            case 8001: { // license信息
                showLicenseInfo(extra);
                Log.e(TAG, "===license onInfo");
                break;
            }

            case 12297: {
                Log.e(TAG, "MEDIA_INFO_VCODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;
            }

            case 12293: {
                Log.e(TAG, "MEDIA_INFO_ACODEC_DECODE_ERROR, Info type is " + what + ", level is " + extra);
                break;
            }

            case 32769: {
                Log.e(TAG, "MEDIA_INFO_SPLITTER_NOVIDEO, Info type is " + what + ", level is " + extra);
                break;
            }

            case 32770: {
                Log.e(TAG, "MEDIA_INFO_SPLITTER_NOAUDIO ,Info type is " + what + ", level is " + extra);
                break;
            }

            case 800:
                Log.e(TAG, "Bad interleaving of media file, audio/video are not well-formed, extra is " + extra);
                break;

            case 801:
                Log.e(TAG, "The stream cannot be seeked, extra is " + extra);
                break;

            case 802:
                Log.w(TAG, "A new set of metadata is available, extra is " + extra);
                break;

            case 700:
                Log.w(TAG, "It's too complex for the decoder, extra is " + extra);
                break;

            default:
                Log.i(TAG, "Unknown info code: " + what + ", extra is " + extra);
                break;
        }

        return true;
    }

    private EDialog playBufferTipDialog ;

    /**
     * Builds a wrap-content tip dialog at the top centre once and reuses it. Each show restyles it
     * to the buffering text for the current orientation.
     */
    private void showSwitchDefinitionTip() {
        if (playBufferTipDialog == null) {
            Log.e(TAG, "play buffer tip dialog is null, create");
            playBufferTipDialog = AlertDialogHelper.createCommonDialog(PlayerActivity.this, R.layout.layout_swich_definition_tip, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_50), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30), new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(EDialog eDialog) {
                    super.tipsDialogShow(eDialog);
                    changeBufferTipStatus(eDialog, 0);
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

    private EDialog netDataTipDialog ;
    /**
     * Built once; the listener keeps the netSubType of the first call, because later calls only
     * show the existing dialog. A subtype of 0 selects the gradient style 2 and any other value
     * the plain style 1. Each show closes itself after two seconds.
     */
    private void showNetDataTipDialog(final int netSubType) {
        if (netDataTipDialog == null) {
            Log.e(TAG, "net data tip dialog is null, create");
            netDataTipDialog = AlertDialogHelper.createCommonDialog(PlayerActivity.this, R.layout.layout_swich_definition_tip, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_50), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.dp_30), new AlertDialogHelper.OnTipsDialogListener() {
                @Override
                public void tipsDialogShow(final EDialog eDialog) {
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
     * Restyles an open tip dialog for the current orientation, with 18 sp text in fullscreen and
     * 12 sp in portrait. Status 0 is the buffering text, 1 the plain data text and 2 the gradient
     * text with its icon. Null or closed dialogs are skipped, so onConfigurationChanged can call
     * it for both dialogs unconditionally.
     */
    private void changeBufferTipStatus(EDialog eDialog, int status) {
        if (eDialog == null || !eDialog.isShowing()) {
            Log.e(TAG, "tip dialog is null or not show, return");
            return;
        }
        ImageView iconImg = (ImageView) eDialog.findViewById(R.id.icon_tip);
        TextView tipTxt = (TextView) eDialog.findViewById(R.id.buffer_tip_txt);
        if (status == 0) {
            iconImg.setVisibility(View.GONE);
            tipTxt.setText(getResources().getString(R.string.play_buffer_tip_txt));
            tipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_42)));
                tipTxt.setTextSize(18);
            } else {
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                tipTxt.setTextSize(12);
            }
        } else if (status == 1) {
            iconImg.setVisibility(View.GONE);
            tipTxt.setText(getResources().getString(R.string.net_data_tip_txt));
            tipTxt.setTextColor(Color.parseColor("#FFFFFF"));
            if (isFullscreen) {
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_290), getResources().getDimensionPixelSize(R.dimen.dp_42)));
                tipTxt.setTextSize(18);
            } else {
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                tipTxt.setTextSize(12);
            }
        } else if (status == 2) {
            iconImg.setVisibility(View.VISIBLE);
            tipTxt.setText(getResources().getString(R.string.nr_net_data_tip_txt));
            // The gradient runs horizontally across the text's measured width with three colours
            // and is clamped past both ends.
            int width = tipTxt.getMeasuredWidth();
            TextPaint paint = tipTxt.getPaint();
            LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, new int[]{0xFF57DEFF, 0xFF55B1FF, 0xFF538FFF}, null, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
            tipTxt.invalidate();
            if (isFullscreen) {
                tipTxt.setTextSize(18);
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_230), getResources().getDimensionPixelSize(R.dimen.dp_42)));
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_40), getResources().getDimensionPixelSize(R.dimen.dp_40));
                imgLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_8);
                iconImg.setLayoutParams(imgLayoutParams);
            } else {
                tipTxt.setTextSize(12);
                tipTxt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_37)));
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_32), getResources().getDimensionPixelSize(R.dimen.dp_32));
                imgLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                iconImg.setLayoutParams(imgLayoutParams);
            }
        }
    }

    /**
     * Forwards the error to the statistics player and logs it by code. On every path it then stops
     * playback and closes the data tip; only the codes grouped under the retry comment trigger
     * retryPlayback.
     */
    @Override
    public boolean onError(ArcMediaPlayer mp, int what, int extra) {
        mMediaPlayer.onError(what, extra);
        int sec = 0;
        boolean retry = false;
        switch (what) {
            case 1:
                Log.e(TAG, "onError: error type is MEDIA_ERROR_UNKNOWN, value = " + what);
                break;

            // License errors show a toast through showLicenseErr and are not retried.
            case 8000: {
                Log.e(TAG, "===license onError");
                showLicenseErr(extra);
                break;
            }

            default: {
                switch (what) {

                    case 100001:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_UNSUPPORTED_SCHEME, value = " + what);
                        break;

                    // 这些错误需要从当前位置重试播放
                    case 100002:
                    case 100003:
                    case 100005:
                    case 100006:
                    case 100007:
                    case 100009:
                    case 100010:
                    case 100011:
                    case 100012:
                    case 100013:
                    case 100014:
                    case 100015:
                    case 100016:
                        retry = true;
                        // The position is read here, before stopPlayback runs, so the retry can
                        // resume from it.
                        sec = mp.getCurrentPosition();
                        break;

                    case 100004:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_STREAM_SEEK, value = " + what);
                        break;

                    case 100017:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_SEEK_BEYONDFILESIZE, value = " + what);
                        break;

                    case 100008:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_SOURCE_DNS_RESOLVE, value = " + what);
                        break;

                    //player layer
                    case 200004:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_UNSUPPORT, value = " + what);
                        Log.e(TAG, "onError: unsupproted video codec is " + mMediaPlayer.getMediaMetadata(3000, false));
                        Log.e(TAG, "onError: unsupproted audio codec is " + mMediaPlayer.getMediaMetadata(2000, false));
                        break;

                    case 200001:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_DISPLAY_INIT_FAILED, value = " + what);
                        break;

                    case 200003:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOVIDEO_AUDIOUNSUPPORT, value = " + what);
                        Log.e(TAG, "onError: unsupproted audio codec is " + mMediaPlayer.getMediaMetadata(2000, false));
                        break;

                    case 200002:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_NOAUDIO_VIDEOUNSUPPORT, value = " + what);
                        Log.e(TAG, "onError: unsupproted video codec is " + mMediaPlayer.getMediaMetadata(3000, false));
                        break;

                    case 200007:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_VIDEOUNSUPPORT, value = " + what);
                        break;

                    case 200006:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_AVCODEC_AUDIOUNSUPPORT, value = " + what);
                        break;

                    case 200005:
                        Log.e(TAG, "onError: error type is MEDIA_ERROR_PLAYER_OPERATION_CANNOTEXECUTE, value = " + what);
                        break;

                    default:
                        // Codes from 100400 to 100599 are logged as one group; anything else falls
                        // to the generic log line.
                        if (what >= 100400 && what <= 100599) {
                            Log.e(TAG, "onError: error type is one of the http critical status code, value = " + what);
                        } else {
                            Log.e(TAG, "onError: what the Fxxxx!! error is " + what + "? code is " + extra);
                        }
                        break;
                }
                break;
            }
        }

        stopPlayback();
        dismissNetDataTipDialog();
        if (retry) {
            retryPlayback(sec);
        }
        // 发生错误时，用户需要自己来处理错误
        return true;
    }

    /**
     * mRetryCount is only incremented, in retryPlayback. Calls with counts 0 to 4 pass the check,
     * so five retries run; the sixth call and every later one only shows the limit toast.
     */
    private int mRetryCount = 0;
    private int mRetryLimit = 5;
    /**
     * Rebuilds the player from scratch. The view is detached first so it no longer holds the
     * player being released. The new player gets the same config file, validation keys, video bean
     * and index, and the progress helper is pointed at it.
     */
    private void retryPlayback(int seconds) {

        if (mRetryCount++ < mRetryLimit) {

            if (null != mMediaPlayer) {
                if (null != mVideoView) {
                    mVideoView.setMediaPlayer(null);
                }
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            mMediaPlayer = new StatisticsVRMediaPlayer();
            mMediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
            mMediaPlayer.validate(this, accessKey, secretKey, appKey);
            mMediaPlayer.setVideoBean(videoBean);
            mMediaPlayer.setIndex(mIndex);
            progressHelper.attachPlayer(mMediaPlayer);
            // The value passed in comes from getCurrentPosition, the same unit as the seek bars.
            // Storing it as itemBean progress makes onPrepared seek back to it; zero keeps the old
            // progress.
            if (itemBean != null && seconds > 0) {
                itemBean.setmProgress(seconds);
            }
            try {
                // changeUrl registers this activity's listeners on the new player, which has none
                // of its own, and opens mUrl again.
                changeUrl();
            } catch (Exception ex){
                ex.printStackTrace();
                showToast("重试出错", false);
            }

        } else {
            showToast("达到重试次数上限", false);
        }
    }

    public void showToast(String str, boolean isLong) {
        if (isLong) {
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSeekComplete(ArcMediaPlayer mp) {
        Log.d(TAG, "onSeekComplete, new position: " + mp.getCurrentPosition() + "ms");
    }

    // 设置播放监听并打开视频
    private void changeUrl() throws java.lang.IllegalArgumentException, java.lang.IllegalStateException, java.io.IOException {
        // Loading shows first, and mDuration is zeroed so buffer updates before onPrepared draw
        // nothing. The listeners are set before openVideo calls prepareAsync, so onPrepared and
        // early info events reach this activity.
        showVideoLoadingView();
        mDuration = 0;
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        m_bVideoSizeChanged = false;
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        controlBackLight(this, true);
        openVideo();
        // itemBean must be set by this point, since the title comes from its asset name. The watch
        // count is posted for the assetId stored by onAssetRequestSuccess.
        titleName.setText(itemBean.getAssetName());
        WatchShareNumHelper.postWatchNum(0, assetId,this);
    }

    /**
     * Resets the player, sets mUrl with the header map, attaches the view and prepares
     * asynchronously; onPrepared completes the start. Used both for the first open and for
     * definition switches.
     */
    private void openVideo () {
        mMediaPlayer.reset();

        // 设置User-Agent或Referer，用于向HTTP媒体服务器提供完整的客户端信息。
        Map header = new HashMap();
        header.put("User-Agent", "Arcvideo Player/3.5");
        header.put("Referer", "Arcvideo Sample Player");
        try {
            // An IOException is logged and leaves the player STOPPED, with no prepare.
            mMediaPlayer.setDataSource(mUrl, header);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            m_PlayerState = AMMF_STATE.STOPPED;
            return;
        }
        mVideoView.setMediaPlayer(mMediaPlayer);

        mMediaPlayer.setConfig(83886324, 2);

        mMediaPlayer.prepareAsync();
        // The state becomes PREPARING only after prepareAsync returns; onPrepared then moves it to
        // PREPARED and STARTED.
        m_PlayerState = AMMF_STATE.PREPARING;

    }

    /**
     * 配置屏幕常亮
     *
     * @param activity
     * @param state
     *            true 保持屏幕常亮，false 取消常亮
     */
    public void controlBackLight(Activity activity, boolean state) {
        // A null activity does nothing. Otherwise the view's keep-screen-on and the window flag
        // are set or cleared together.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (state) {
            mVideoView.setKeepScreenOn(true);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mVideoView.setKeepScreenOn(false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    // vr影片缩放后，延时发送隐藏缩放提示的消息
    @Override
    public void onScaleChanged(float factor) {
        // Removing the pending message first restarts the two-second delay on every scale change.
        mRefreshHandler.removeMessages(MSG_HIDE_SCALE_DISPLAY);
        mRefreshHandler.sendEmptyMessageDelayed(MSG_HIDE_SCALE_DISPLAY, 2000);
    }

    private float downRawY = 0;
    private float downX = 0;
    @Override
    public boolean onTouch(View v, MotionEvent m) {
        // Stops parent views from intercepting drags on the video, so the VR view or the gesture
        // helper receives the whole gesture.
        mVideoView.getParent().requestDisallowInterceptTouchEvent(true);
        // Touches on the container view are consumed without any action.
        if (v.getId() == R.id.container) {
            return true;
        }

        // In fullscreen, with the controls visible, no loader and playback running, every event
        // goes to gestureHelper for seek gestures. Otherwise the VR view gets the event for
        // panning, and gestureHelper sees only the down and a near-stationary up as a tap.
        if (portraitContainer.getVisibility() == View.VISIBLE && isFullscreen && loadingView.getVisibility() == View.GONE && mMediaPlayer.isPlaying()) {
            gestureHelper.onTouchEvent(m);
        } else {
            mVideoView.onTouchEvent(m);
            if (m.getAction() == MotionEvent.ACTION_DOWN) {
                downX = m.getX();
                gestureHelper.onDown(m);
            } else if (m.getAction() == MotionEvent.ACTION_UP) {
                // 移动距离很小时按单击处理
                if (Math.abs(m.getX() - downX) < 30) {
                    gestureHelper.onTouchEvent(m);
                }
            }
        }
        return true;
    }

    // 屏幕模式和控制模式的组合：
    ModeCombination[] mModes = new ModeCombination[] {
            new ModeCombination(VRConst.RenderMode.FULLVIEW,   VRConst.ControlMode.TOUCH_AND_GYROSCOPE, R.string.app_name), // 触屏&陀螺仪模式
            new ModeCombination(VRConst.RenderMode.FULLVIEW3D, VRConst.ControlMode.TOUCH_AND_GYROSCOPE, R.string.app_name), // 触屏&陀螺仪模式
    };

    /**
     * Index into mModes. Field initialisers run top to bottom, so mModes must stay above
     * mRenderMode and mControlMode, which read entry 0.
     */
    int miCurrentMode = 0;
    VRConst.RenderMode mRenderMode = mModes[0].renderMode;
    VRConst.ControlMode mControlMode = mModes[miCurrentMode].ctrlMode;

    /**
     * Applies mControlMode to the view. For gyroscope modes on a device without a motion sensor it
     * switches to TOUCH, shows a toast and returns 1; otherwise it returns 0. Pincushion
     * correction of 0.2 is used only for the 3D render modes combined with plain GYROSCOPE
     * control; every other combination gets 0.
     */
    private int setControlMode() {
        if(mControlMode == VRConst.ControlMode.GYROSCOPE // 设置了陀螺仪模式
                || mControlMode == VRConst.ControlMode.TOUCH_AND_GYROSCOPE ) { // 或者，设置了触屏&陀螺仪模式
            // 检测设备是否存在陀螺仪, 如果不存在陀螺仪则直接跳到触屏模式
            if (!mVideoView.isMotionSensorPresent()) {
                Log.e(TAG, "该设备不支持陀螺仪，将自动转为触屏模式");
                showToast("该设备不支持陀螺仪，将自动转为触屏模式", true);
                mControlMode = VRConst.ControlMode.TOUCH;
                FindModeIndex();
                mVideoView.setControlMode(mControlMode);
                if ((mRenderMode == VRConst.RenderMode.VR3DVIEW || mRenderMode == VRConst.RenderMode.FULLVIEW3D) && mControlMode == VRConst.ControlMode.GYROSCOPE) {
                    // 开启双目显示中的枕型畸变校正
                    mVideoView.setDistortionCoefficients(0.2f, 0.2f);
                } else {
                    // 关闭双目显示中的枕型畸变校正
                    mVideoView.setDistortionCoefficients(0.0f, 0.0f);
                }
                return 1;
            }
        }
        mVideoView.setControlMode(mControlMode);
        if ((mRenderMode == VRConst.RenderMode.VR3DVIEW || mRenderMode == VRConst.RenderMode.FULLVIEW3D) && mControlMode == VRConst.ControlMode.GYROSCOPE) {
            // 开启双目显示中的枕型畸变校正
            mVideoView.setDistortionCoefficients(0.2f, 0.2f);
        } else {
            // 关闭双目显示中的枕型畸变校正
            mVideoView.setDistortionCoefficients(0.0f, 0.0f);
        }
        return 0;
    }

    /**
     * Linear search for the entry whose control and render modes both match. With no match,
     * miCurrentMode keeps its old value; both entries use TOUCH_AND_GYROSCOPE, so the TOUCH
     * fallback finds none.
     */
    private int FindModeIndex() {
        int i = 0;
        final int count = mModes.length;
        while (i < count) {
            if (mModes[i].ctrlMode == mControlMode && mModes[i].renderMode == mRenderMode) {
                miCurrentMode = i;
                return miCurrentMode;
            }
            ++i;
        }
        return miCurrentMode;
    }

    /**
     * Maps a license error extra to a toast. Unknown non-zero values show the generic text, and 0
     * shows nothing.
     */
    private void showLicenseErr(int extra) {
        String errMsg = "未知错误!";
        switch (extra) {
            case 1:
                errMsg = "appname不一致，禁止";
                break;
            case 2:
                errMsg = "验证不通过，禁止";
                break;
            case 3:
                errMsg = "账号无设置，禁止";
                break;
            case 4:
                errMsg = "多SDK账号信息不一致，禁止";
                break;
            case 5:
                errMsg = "目录错误，禁止";
                break;
            case 6:
                errMsg = "内存不足，禁止";
                break;
            case 7:
                errMsg = "平台不支持，禁止";
                break;
            case 8:
                errMsg = "sdk信息不存在，禁止";
                break;
            case 11:
                errMsg = "无更新，禁止";
                break;
            case 12:
                errMsg = "网络错误，禁止";
                break;
            case 13:
                errMsg = "license格式错误，禁止";
                break;
            default:
                break;
        }
        if (extra != 0){
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same scheme for license info extras 21, 22, 23 and 31: unknown non-zero values show the
     * generic text and 0 shows nothing.
     */
    private void showLicenseInfo(int extra) {
        String errMsg = "未知错误!";
        switch (extra) {
            case 21:
                errMsg = "license没更新";
                break;
            case 22:
                errMsg = "网络错误";
                break;
            case 23:
                errMsg = "license格式错误";
                break;
            case 31:
                errMsg = "sdk过期";
                break;
            default:
                break;
        }
        if (extra != 0){
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private MySensorHelper mySensorHelper;
    /**
     * A new MySensorHelper is created each time the window gains focus. The lock, photo and pay
     * handlers that use mySensorHelper depend on focus having been gained at least once.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            mySensorHelper = new MySensorHelper(this);
        }
    }
    /**
     * Recomputes the VR view's physical screen size in metres: pixels divided by dpi gives inches,
     * and inches times 0.0254 give metres. Example: 1080 px at 420 dpi is 2.57 in, about 0.065 m.
     * In landscape the stored sceenHeight is used as the width and sceenWidth as the height; in
     * portrait the height is the dp_214 video frame.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != curOrientation) {
            curOrientation = newConfig.orientation;
        }
        //屏幕尺寸设置
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Each orientation closes the definition picker that belongs to the other one, so only the
        // matching picker can stay open.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "landscape" + ":::" + "screenWidth()--->>>" + ((float) sceenHeight / dm.xdpi * 0.0254f) + ":::" + "screenHeight()--->>>" + ((float) sceenWidth / dm.ydpi * 0.0254f));
            mVideoView.setScreenSize((float) sceenHeight / dm.xdpi * 0.0254f, (float) sceenWidth / dm.ydpi * 0.0254f);
            landscape();
            dismissDefinitionDialog();
        } else {
            Log.e(TAG, "portrait" + ":::" + "screenWidth()--->>>" + ((float) sceenWidth / dm.xdpi * 0.0254f) + ":::" + "screenHeight()--->>>" + ((float) getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f));
            mVideoView.setScreenSize((float) sceenWidth / dm.xdpi * 0.0254f, (float) getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f);
            portrait();
            dismissLandDefinitionView();
        }
        // 20: 5G(NR)网络
        if (netSubType == 20) {
            changeBufferTipStatus(netDataTipDialog, 2);
        } else {
            changeBufferTipStatus(netDataTipDialog, 1);
        }
        // Both tip dialogs are restyled for the new orientation; closed ones are skipped inside
        // changeBufferTipStatus.
        changeBufferTipStatus(playBufferTipDialog, 0);
    }

    /**
     * Switches to fullscreen. The video frame fills its parent, the status and navigation bars are
     * hidden, the end layer is centred at 449 x 208 dp, and the control container takes the
     * swapped screen size. The portrait seek row and the container view are hidden.
     */
    private void landscape() {
        isFullscreen = true;
        fullscreenButton.setImageResource(R.mipmap.ic_small_screen);
        fullScreenView.setImageResource(R.mipmap.ic_small_screen);
        titleName.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) video_surface_frame.getLayoutParams();
        frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        frameParams.setMargins(0, 0, 0, 0);
        video_surface_frame.setLayoutParams(frameParams);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏系统虚拟导航条
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mPlayOverPopupLayout.setBackgroundResource(R.drawable.live_bg_15);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mPlayOverPopupLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Margins and size scale with density. Example: at density 3 the end layer is 1347 x 624
        // px with 249 px top and bottom margins.
        layoutParams.topMargin= (int)(83 * density);
        layoutParams.bottomMargin= (int)(83 * density);
        layoutParams.leftMargin = (int)(182 * density);
        layoutParams.rightMargin = (int)(182 * density);
        layoutParams.height = (int)(208 * density);
        layoutParams.width = (int)(449 * density);
        mPlayOverPopupLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)controlLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        controlLayout.setLayoutParams(params);
        controlLayout.setBackground(getResources().getDrawable(R.drawable.video_control_bg));
        RelativeLayout.LayoutParams portraitParams = (RelativeLayout.LayoutParams)portraitContainer.getLayoutParams();
        portraitParams.width = (int) sceenHeight;
        portraitParams.height = (int) sceenWidth - (int) (21 * density);
        portraitParams.setMargins((int) (50 * density), (int) (25 * density), (int)(60 * density), (int)(21 * density));
        portraitContainer.setLayoutParams(portraitParams);
        layoutBottom.setVisibility(View.VISIBLE);
        portraitSeekContainer.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        // The intro and episode popups are hidden, but their flags stay set, so portrait() can
        // show the intro again.
        if (isIntroLock) {
            mIntroPopupLayout.setVisibility(View.GONE);
        }
        if (isLock) {
            mPopupLayout.setVisibility(View.GONE);
            viewTransparent.setVisibility(View.GONE);
        }
        // The comment panel is closed as well, and its state is not kept for the way back to
        // portrait.
        dismissCommentView();
    }

    /**
     * Restores the portrait layout. The system UI flags come from the saved "flags" preference,
     * and the end layer sits below the status bar at its height plus 41 dp, spanning the screen
     * width.
     */
    private void portrait() {
        isFullscreen = false;
        fullscreenButton.setImageResource(R.mipmap.ic_full_screen);
        fullScreenView.setImageResource(R.mipmap.ic_full_screen);
        controlLayout.setBackground(getDrawable(R.drawable.video_full_bg));
        titleName.setVisibility(View.INVISIBLE);
        LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) video_surface_frame.getLayoutParams();
        frameParams.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        video_surface_frame.setLayoutParams(frameParams);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(PreferencesUtil.getInt("flags"));
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);
        mPlayOverPopupLayout.setBackground(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mPlayOverPopupLayout.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.topMargin= (int)(41 * density + App.getIns().statusBarHeight);
        layoutParams.bottomMargin= (int)(35 * density);
        layoutParams.leftMargin = (int)(22 * density);
        layoutParams.rightMargin = (int)(22 * density);
        layoutParams.height = (int)(135 * density);
        layoutParams.width = DensityUtil.screenWidth(this);
        mPlayOverPopupLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)controlLayout.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        controlLayout.setLayoutParams(params);
        controlLayout.setBackground(getResources().getDrawable(R.drawable.video_control_bg));
        RelativeLayout.LayoutParams portraitParams = (RelativeLayout.LayoutParams)portraitContainer.getLayoutParams();
        portraitParams.width = (int) sceenWidth;
        portraitParams.height = getResources().getDimensionPixelSize(R.dimen.dp_214);
        portraitParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_15), 0 , getResources().getDimensionPixelSize(R.dimen.dp_15), getResources().getDimensionPixelSize(R.dimen.dp_24));
        portraitContainer.setLayoutParams(portraitParams);
        // The lock button is hidden here; switchControlUIDisplay shows it again only in fullscreen
        // or while locked.
        lockScreen.setVisibility(View.INVISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
        portraitSeekContainer.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        if (isIntroLock) {
            mIntroPopupLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loader lives inside controlLayout, so that layout is shown while the control container
     * is hidden. A second call while the loader is visible does nothing.
     */
    private void showVideoLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (portraitContainer.getVisibility() == View.VISIBLE) {
            portraitContainer.setVisibility(View.GONE);
        }
        controlLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    /**
     * Hides controlLayout along with the loader, so after loading the controls stay hidden until
     * the next toggle.
     */
    private void dismissVideoLoadingView() {
        loadingView.stopPlay();
        controlLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private Handler handler;
    /**
     * Auto-hide, posted two seconds after the controls appear or playback resumes. If the
     * buffering tip is open, the loader stays visible in place of the controls; otherwise the
     * whole control layout is hidden.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (mShowControlUI) {
                if (playBufferTipDialog != null && playBufferTipDialog.isShowing()) {
                    portraitContainer.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    controlLayout.setVisibility(View.GONE);
                }
                mShowControlUI = false;
            }

        }
    };

    /**
     * One-second ticker for both time-label pairs and the landscape bar. It reposts itself until
     * the player is null and is removed in finish and while the landscape bar is dragged.
     */
    private Runnable runnables = new Runnable() {
        public void run() {
            if (mMediaPlayer == null){
                return ;
            }

            int current = mMediaPlayer.getCurrentPosition();
            currentTime.setText(getTime(current));
            currentPlayTime.setText(getTime(current));
            totalTime.setText(getTime(mMediaPlayer.getDuration()));
            totalDuration.setText(getTime(mMediaPlayer.getDuration()));
            landSeekBar.setProgress(current);

            MainLooper.postDelayed_(this,1000);
        }
    };

    /**
     * Formats milliseconds as H:MM:SS from one hour, MM:SS from one minute, and 00:SS below that.
     * Example: 3725000 ms is 3725 s and gives 1:02:05; 65000 gives 01:05 and 7000 gives 00:07.
     * Hours are not zero-padded.
     */
    private String getTime(long current) {
        // 将毫秒转为秒
        int seconds = (int) (current / 1000);

        int hour = 0,minute = 0,second = 0;
        String time = "";

        if (seconds >= 3600) {
            hour = seconds / 3600;
            minute = (seconds % 3600) / 60;
            second = (seconds % 3600) % 60;

            time = hour + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);
        } else if (seconds >= 60) {
            minute = seconds / 60;
            second = seconds % 60;

            time = String.format("%02d", minute) + ":" + String.format("%02d", second);
        } else {
            second = seconds;

            time = "00:" + String.format("%02d", second);
        }
        return time;
    }


    /**
     * Toggles the control overlay, but only after the first frame has set hadPlay. Shown while
     * locked: only the lock button. Shown unlocked: top bar, play and fullscreen buttons, plus the
     * bottom bar and lock in fullscreen or the seek row in portrait; the volume button stays
     * hidden.
     */
    private void switchControlUIDisplay() {
        if (!hadPlay) {
            return;
        } else {
            mShowControlUI = !mShowControlUI;
        }


        if (mShowControlUI) {
            if (isLockCurScreen) {
                controlLayout.setVisibility(View.VISIBLE);
                portraitContainer.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.INVISIBLE);
                mvolumeButton.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.INVISIBLE);
                mStartButton.setVisibility(View.INVISIBLE);
                layoutBottom.setVisibility(View.INVISIBLE);
                lockScreen.setVisibility(View.VISIBLE);
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                portraitContainer.setVisibility(View.VISIBLE);
                layoutTop.setVisibility(View.VISIBLE);
                mvolumeButton.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.VISIBLE);
                mStartButton.setVisibility(View.VISIBLE);
                if (isFullscreen) {
                    layoutBottom.setVisibility(View.VISIBLE);
                    lockScreen.setVisibility(View.VISIBLE);
                } else {
                    portraitSeekContainer.setVisibility(View.VISIBLE);
                }
            }
            // The auto-hide is armed only while playing, so the controls stay up while paused.
            if (mMediaPlayer.isPlaying()) {
                handler.postDelayed(runnable, 2000);
            }
        } else {
            // Hiding cancels any pending auto-hide. If the buffering tip is open, the loader is
            // kept visible instead of hiding the whole layout.
            handler.removeCallbacks(runnable);
            if (playBufferTipDialog != null && playBufferTipDialog.isShowing()) {
                portraitContainer.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                controlLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // History and cached progress are saved before pausing, from the live position and
        // duration.
        addHistory();
        VideoCacheUtil.upDataProgress(mAsset, mIndex, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), 0);
        if (mMediaPlayer != null) {
            // Only a playing player is paused here, and only that one is started again in
            // onResume.
            mResumeOnStart = m_PlayerState == AMMF_STATE.STARTED;
            if (mResumeOnStart) {
                m_PlayerState = AMMF_STATE.PAUSED;
                mMediaPlayer.pause();
            }
        }
    }

    private boolean mResumeOnStart = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Only a player paused by onPause is started again.
        if (mMediaPlayer != null && m_PlayerState == AMMF_STATE.PAUSED && mResumeOnStart) {
            mResumeOnStart = false;
            m_PlayerState = AMMF_STATE.STARTED;
            mMediaPlayer.start();
        }
    }

    /**
     * Same steps as the platform default: notify user interaction on a down event, let the window
     * dispatch, then fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);
    }

    /**
     * Back closes the first open layer in the order intro, episode popup, more popup, comment
     * panel. Only when none is open does it reach the default handling, which finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mIntroPopupLayout.getVisibility() == View.VISIBLE) {
            stopIntroAnim();
        } else if (mPopupLayout.getVisibility() == View.VISIBLE){
            stopAnim();
        } else if (mMorePopupLayout.getVisibility() == View.VISIBLE){
            stopMoreAnim();
        } else if (commentContainerView.getVisibility() == View.VISIBLE) {
            dismissCommentView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stops the countdown, clears the weak handler, the ticker and the auto-hide, informs the
     * statistics player and closes every dialog as soon as the activity starts closing. The player
     * itself is released later in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        if (verifyTimer != null) {
            verifyTimer.cancel();
            verifyTimer = null;
        }
        if (myWeakReferenceHandler != null) {
            myWeakReferenceHandler.removeCallbacksAndMessages(null);
        }
        MainLooper.removeCallbacks_(runnables);
        handler.removeCallbacks(runnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.onStop();
        }
        dismissNetDataTipDialog();
        dismissDefinitionDialog();
        dismissSwitchDefinitionTip();
    }

    /**
     * The view is detached before reset and release, so it no longer holds the player being
     * released.
     */
    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            mVideoView.setMediaPlayer(null);
        }

        if (null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Flips isFullscreen and requests the matching orientation. landscape() or portrait() then
     * sets the flag again from onConfigurationChanged.
     */
    private void resolveToFull() {
        isFullscreen = !isFullscreen;
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Same slide as the more popup, down by its own height over 100 ms and only in portrait; the
     * flag is cleared in every orientation.
     */
    private void stopIntroAnim() {
        isIntroLock = false;
        if (!isFullscreen) {
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(100);
            mIntroPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIntroPopupLayout.setVisibility(View.GONE);
                    mIntroPopupLayout.startAnimation(animation);
                    viewTransparent.setVisibility(View.GONE);
                }
            },10);
        }
    }

    /**
     * In fullscreen only the flag is set. portrait() reads that flag and shows the intro after
     * rotating back.
     */
    private void startIntroAnim() {
        isIntroLock = true;
        if (!isFullscreen) {
            viewTransparent.setVisibility(View.VISIBLE);
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(100);
            mIntroPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIntroPopupLayout.setVisibility(View.VISIBLE);
                    mIntroPopupLayout.startAnimation(animation);
                }
            },10);
        }
    }

    /**
     * Skipped without detail data, while the charge mask set by playCharge is visible, or without
     * an asset url.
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
        historyBean.setAssetFrom(videoBean.getDetail().getAssetFrom());
        historyBean.setAssetKeywords("");
        historyBean.setAssetType(videoBean.getDetail().getAssetType());
        historyBean.setCategoryId("");
        historyBean.setCategoryName("");
        historyBean.setHistoryId(videoBean.getDetail().getAssetId());
        historyBean.setHistoryImg(videoBean.getDetail().getAssetImg());
        historyBean.setHistoryName(videoBean.getDetail().getAssetName());
        historyBean.setHistoryType("0");
        historyBean.setCoverImg(videoBean.getDetail().getBgImg());
        historyBean.setLayout2(assetType);
        historyBean.setLayoutUrl(mAsset);
        // mIndex must be within the item list, because getList().get(mIndex) is read directly.
        historyBean.setItemId(videoBean.getItem().getList().get(mIndex).getItemId());
        historyBean.setItemName(videoBean.getItem().getList().get(mIndex).getItemName());
        historyBean.setEpisode(mIndex);
        historyBean.setWatchTime(mMediaPlayer.getCurrentPosition());
        historyBean.setItemLength(mMediaPlayer.getDuration());
        historyBean.setItemNum(videoBean.getItem().getList().size());
        historyBean.setHistoryTime(System.currentTimeMillis() + "");

        String token = PreferencesUtil.getString("userToken");
        // Without a token the entry is kept locally: an older row with the same historyId is
        // deleted before saving, so each asset keeps one row. With a token, the entry is posted to
        // history/add instead.
        if (TextUtils.isEmpty(token)) {
            List<HistoryBean> beans = LitePal.where("historyId=?",historyBean.getHistoryId()).find(HistoryBean.class);
            if (beans != null && beans.size() > 0) {
                beans.get(0).delete();
            }
            historyBean.save();
        } else {

            Map<String,String> params = new HashMap<>();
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
            params.put("layout2", historyBean.getLayout2());
            params.put("itemId", historyBean.getItemId());
            params.put("layoutUrl", historyBean.getLayoutUrl());
            params.put("watchTime", historyBean.getWatchTime() + "");
            params.put("historyTime", historyBean.getHistoryTime());
            params.put("tagTextColor", historyBean.getTagTextColor());
            params.put("categoryId", historyBean.getCategoryId());
            params.put("coverImg", historyBean.getCoverImg());
            params.put("userId", PreferencesUtil.getString("userId"));
            params.put("actualSiteId", Constant.actualSiteId);
            RequestManager.postUDS(new StringReqEntity("history/add", params), this);
        }
    }

    /**
     * Selecting the episode that is already current is ignored.
     */
    public void upDataSet(int position) {
        if (mIndex == position) {
            return;
        }
        mIndex = position;
        upDataAssetItemVods();
    }

    /**
     * Loads an episode from the start. Cached and itemBean progress are zeroed, the list is
     * rebuilt from VideoCacheUtil, the lists scroll to mIndex, and the fragment is asked for the
     * episode's vod list under the tag "mAssetItemVods". Without itemBean only a toast is shown.
     */
    private void upDataAssetItemVods() {
        if (itemBean != null) {
            VideoCacheUtil.upDataProgress(mAsset, mIndex,0,0,0f);
            itemBean.setmIndex(mIndex);
            itemBean.setmProgress(0);
            itemBean.setmDuration(0);
            itemBean.setmPosition(0);
            itemBean.setList(VideoCacheUtil.saveJi(mAsset, null, mIndex, true));
            // A null list from the cache stops the load before anything else is changed.
            if (itemBean.getList() == null) {
                return;
            }
            itemList.clear();
            if (itemBean.getList() != null) {
                for (int i = 0; i < itemBean.getList().size(); i++) {
                    // Sort numbers are 1-based; for example, three items get 1, 2 and 3.
                    itemBean.getList().get(i).setSort(i + 1);
                }
                itemList.addAll(itemBean.getList());
            }

            if (tabPlayerFragment.recyclerView != null)
            tabPlayerFragment.recyclerView.scrollToPosition(mIndex);
            if (tabPlayerFragment.adapter != null) {
                tabPlayerFragment.adapter.setIndex(mIndex);
                tabPlayerFragment.adapter.notifyDataSetChanged();
            }
            if (this.varietyAdapter != null) {
                this.varietyAdapter.setPosition(mIndex);
                this.varietyAdapter.notifyDataSetChanged();
            }

            // An index past the end of the list stops here, before the title and the request.
            if (itemList == null || mIndex >= itemList.size()) {
                return;
            }

            setTitleName(itemList.get(mIndex).getItemName());
            tabPlayerFragment.doRequest(itemList.get(mIndex).getJsonUrl(), "mAssetItemVods");

            setLockData();
        } else {
            ToastUtils.showShort(getResources().getString(R.string.intenet_3));
        }
    }

    // 设置片名
    private void setTitleName(String itemName) {
        titleName.setText(itemName);
        titleName.setSelected(true);
    }

    // 设置锁定界面数据
    private void setLockData() {
        // Only the adapter built for the asset type is updated; other types leave both lists
        // unchanged.
        if (TextUtils.equals(videoAssetType, "Series")) {
            this.varietyLockGridAdapter.setPosition(mIndex);
            this.varietyGridView.smoothScrollToPosition(mIndex);
            this.varietyLockGridAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(videoAssetType, "Column")) {
            this.varietyAdapter.setPosition(mIndex);
            this.varietyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_player_video);
    }

    @Override
    protected void initView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black),false);
        handler = new Handler();

        assetType = getIntent().getStringExtra("assetType");
        mAsset = getIntent().getStringExtra("url");
        video_surface_frame = (FrameLayout) findViewById(R.id.video_surface_frame);
        titleName = (TextView) findViewById(R.id.title);
        bottomInputView1 = findViewById(R.id.bottom_input_view1);
        bottomCommentNumTxt = bottomInputView1.findViewById(R.id.all_comment_num_txt);
        bottomInputView1.setOnClickListener(this);
        inputView = findViewById(R.id.input_container);
        commentDetailView = findViewById(R.id.comment_detail_container);
        LookupPhotoDialogFragment photoDialogFragment = new LookupPhotoDialogFragment(this);
        photoDialogFragment.setOnPhotoDialogFragmentVisibleChangeListener(this);

        // The player fragment receives the asset url and type and reports back through the
        // listener interfaces registered below.
        tabPlayerFragment = new TabPlayerFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("asset", mAsset);
        bundle.putString("assetType", assetType);
        tabPlayerFragment.setArguments(bundle);
        //回调
        tabPlayerFragment.setOnAssetRequestListener(this);
        tabPlayerFragment.setOnAssetItemVodRequestListener(this);
        tabPlayerFragment.setOnIntroViewClickListener(this);
        tabPlayerFragment.setOnEpisodeWatchViewClickListener(this);
        tabPlayerFragment.setOnEpisodePopAdapterNotifyListener(this);
        tabPlayerFragment.setOnRecommendItemClickListener(this);
        tabPlayerFragment.setOnCommentContainerViewClickListener(this);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The isAdded check prevents a second add, and commitAllowingStateLoss lets the commit go
        // through even after state has been saved.
        if (!tabPlayerFragment.isAdded()) {
            beginTransaction.add(R.id.content_view, tabPlayerFragment, tabPlayerFragment.getClass()
                    .getSimpleName()).commitAllowingStateLoss();
        }
        tabCommentFragment = new TabCommentFragment (this, 0, inputView, commentDetailView, photoDialogFragment);
        tabCommentFragment.setOnUpdateBottomCommentNumListener(this);
        tabCommentFragment.setOnCommentCloseBtnClickListener(this);
        bottomInputHelper = new BottomInputHelper(this, tabCommentFragment.getBottomInputView(), inputView);
        bottomInputHelper.setOnBottomInputViewClickListener(this);
        commentContainerView = findViewById(R.id.comment_container_view);
        mIntroPopupLayout = (LinearLayout) findViewById(R.id.mIntroPopupLayout);
        introClose = (ImageView) findViewById(R.id.introClose);
        introAssetName = (TextView) findViewById(R.id.introAssetName);
        introAssetDescription = (TextView) findViewById(R.id.introAssetDescription);
        introDirectorView = (TextView) findViewById(R.id.introDirectorView);
        introActorView = (TextView) findViewById(R.id.introActorView);
        mMorePopupLayout = (LinearLayout) findViewById(R.id.mMorePopupLayout);
        cancelView = (TextView) findViewById(R.id.cancelView);
        cancelView.setOnClickListener(this);
        shoucang = findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);
        collectImg = (ImageView) findViewById(R.id.collectImg);
        floatMode2 = findViewById(R.id.floatMode2);
        floatMode2.setOnClickListener(this);
        audioMode2 = findViewById(R.id.audioMode2);
        portraitContainer = (RelativeLayout) findViewById(R.id.portraitContainer);
        container = findViewById(R.id.container);
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
        portraitSeekContainer = (LinearLayout) findViewById(R.id.portrait_container);
        controlLayout = (RelativeLayout) findViewById(R.id.controlLayout);
        loadingView = (MyLoadingView) findViewById(R.id.loadingView);
        mBackButton = (ImageView)findViewById(R.id.back);
        mStartButton =  (ImageView)findViewById(R.id.start);
        landStart =  (ImageView)findViewById(R.id.landStart);
        mvolumeButton = (ImageView)findViewById(R.id.mVolume);
        fullscreenButton = (ImageView)findViewById(R.id.fullscreen);
        fullScreenView = (ImageView)findViewById(R.id.fullscreenView);
        lockScreen = (ImageView)findViewById(R.id.lockScreen);

        definitionBtn = (TextView) findViewById(R.id.btn_definition);

        landDefinitionContainer = (LinearLayout)findViewById(R.id.mDefinitionPopupLayout);

        // The landscape definition panel and its list stop parent interception so their scrolling
        // is not taken over. Returning false leaves normal handling in place.
        landDefinitionContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                landDefinitionContainer.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        landDefinitionRecycler = (RecyclerView)findViewById(R.id.recycler_land_definition);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        landDefinitionRecycler.setLayoutManager(linearLayoutManager);
        landDefinitionRecycler.addItemDecoration(new LiveLandDefinitionRecyclerItemDecoration(this));

        landDefinitionRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                landDefinitionRecycler.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        currentTime = (TextView)findViewById(R.id.currentTime);
        totalTime = (TextView)findViewById(R.id.totalTime);
        currentPlayTime = (TextView)findViewById(R.id.current_play_time_txt);
        totalDuration = (TextView)findViewById(R.id.total_time_txt);

        mPlayOverPopupLayout = (LinearLayout) findViewById(R.id.mPlayOverPopupLayout);
        ivImg = (RoundedImageView) findViewById(R.id.ivImg);
        time = (TextView) findViewById(R.id.time);
        summary = (TextView) findViewById(R.id.summary);
        timeAfter = (TextView) findViewById(R.id.timeAfter);
        playNow = (TextView) findViewById(R.id.playNow);
        playCancel = (TextView) findViewById(R.id.playCancel);
        playView = (RelativeLayout) findViewById(R.id.playView);
        collectView = (LinearLayout) findViewById(R.id.collectView);
        collectLayout = (RelativeLayout) findViewById(R.id.collectLayout);
        replayLayout = (RelativeLayout) findViewById(R.id.replayLayout);
        collectImg2 = (ImageView) findViewById(R.id.collectImg2);
        playView1 = (LinearLayout) findViewById(R.id.playView1);
        playView2 = (LinearLayout) findViewById(R.id.playView2);

        collectLayout.setOnClickListener(this);
        replayLayout.setOnClickListener(this);
        playNow.setOnClickListener(this);
        playCancel.setOnClickListener(this);

        seekBar = (RecoderSeekBar) findViewById(R.id.seekBar);
        landSeekBar = (RecoderSeekBar) findViewById(R.id.landSeekBar);
        curOrientation = this.getResources().getConfiguration().orientation;
        mVideoView = (VRVideoView)findViewById(R.id.textureView);
        mVideoView.setOnScaleChangedListener(this);
        // The video is treated as left-right packed 3D.
        mVideoView.setVideo3DMode(VRConst.Video3DMode.LeftRight);
        //屏幕尺寸设置
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        Log.e(TAG, "initView" + ":::" + "screenWidth()--->>>" + ((float) sceenWidth / (float) dm.xdpi * 0.0254f) + ":::" + "screenHeight()--->>>" + ((float) getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f));
        // Initial VR screen size for portrait, the same sizes onConfigurationChanged uses for
        // portrait.
        mVideoView.setScreenSize((float) sceenWidth / dm.xdpi * 0.0254f, (float) getResources().getDimensionPixelSize(R.dimen.dp_214) / dm.ydpi * 0.0254f);
        varietyRecyclerView = (RecyclerView) findViewById(R.id.varietyRecyclerView);
        varietyGridView = (GridView) findViewById(R.id.varietyGridView);
        viewTransparent = findViewById(R.id.view_transparent);
        mPopupLayout = (LinearLayout) findViewById(R.id.mPopupLayout);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        initShareButton();
        chargeRoot = findViewById(R.id.player_mask_charge_root);
        findViewById(R.id.player_mask_charge_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog(PlayerActivity.this);
            }
        });

        View backView = findViewById(R.id.backView);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置VR视频播放器画面坐标
        mVideoView.setVideoCoords(squareCoords);
        //设置VR视频播放器控制方式
        setControlMode();
        //设置VR视频播放器渲染模式
        mVideoView.setRenderMode(mRenderMode);

        // The player is created only after the view has been configured. The plugin config path in
        // the app's files directory is the same path retryPlayback uses.
        Log.e(TAG, "new ArcMediaPlayer "+ getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        mMediaPlayer = new StatisticsVRMediaPlayer();
        mMediaPlayer.setConfigFile(this, getFilesDir().getAbsolutePath() + "/MV3Plugin.ini");
        mMediaPlayer.validate(this, accessKey, secretKey, appKey);

        mMediaPlayer.reset();
        // gestureHelper reports swipes and taps back to this activity. progressHelper draws the
        // seek preview and must be attached to the current player, which retryPlayback repeats for
        // a new one.
        gestureHelper = new GestureHelper(this, this);
        progressHelper = new ProgressHelper(this, new IWindow.OnWindowListener() {
            @Override
            public void onShow(FloatWindow floatWindow) {

            }

            @Override
            public void onClose(FloatWindow floatWindow) {

            }
        });
        progressHelper.attachPlayer(mMediaPlayer);
        mVideoView.setOnTouchListener(this);
    }

    /**
     * All four share buttons follow one rule: while isFreeFee is false they only show a toast.
     * Otherwise they close the more popup and share mAsset and videoBean on their own channel.
     */
    private void initShareButton() {
        LinearLayout label1 = (LinearLayout)findViewById(R.id.share_wx_discover);
        LinearLayout label2 = (LinearLayout)findViewById(R.id.share_wx_wechat);
        LinearLayout label3 = (LinearLayout)findViewById(R.id.share_facebook);
        LinearLayout label4 = (LinearLayout)findViewById(R.id.share_whatsapp);

        label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFreeFee) {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                } else {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeShareProceed(PlayerActivity.this, mAsset, videoBean, 1,null);
                }
            }
        });

        label1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFreeFee) {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                } else {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeShareProceed(PlayerActivity.this, mAsset, videoBean, 2,null);
                }
            }
        });

        label3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFreeFee) {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                } else {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeShareProceed(PlayerActivity.this, mAsset, videoBean, 3,null);
                }
            }
        });

        label4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFreeFee) {
                    ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
                } else {
                    stopMoreAnim();
                    ThirdPartyShareUtil.get().invokeWhatsAppShare(PlayerActivity.this, mAsset, videoBean, null);
                }
            }
        });
    }

    @Override
    protected void initDates() {
        // netStatus takes status 1 or 0 and keeps its value for other statuses. netSubType is
        // taken on every change.
        myWeakReferenceHandler = new WeakReferenceHandler(iHandlerIntent);
        listener = new BaseActivity.NetChangeListener() {
            @Override
            public void onChangeListener(int status, int type) {
                netSubType = type;
                if (status == 1) {
                    netStatus = 1;
                } else if (status == 0) {
                    netStatus = 0;
                } else {
                    Log.e(TAG, "网络异常");
                }
            }
        };
    }

    /**
     * Runs the countdown messages on the handler's thread: cancel starts the next item, and update
     * shows the seconds left, such as "5s".
     */
    private WeakReferenceHandler.IHandlerIntent iHandlerIntent = new WeakReferenceHandler.IHandlerIntent() {
        @Override
        public void handlerIntent(Message msg) {
            if (msg.what == MSG_TIMER_CANCEL) {
                beginPlay();
            } else if (msg.what == MSG_TIMER_UPDATE) {
                time.setText(msg.arg1 + "s");
            }
        }
    };

    private void doRequest(String json, String tag) {
        RequestManager.postEPGDS(new StringReqEntity(json, new HashMap<String, String>()), this, "", tag);
    }

    @Override
    public void playVideo() {
        super.playVideo();
        try {
            chargeRoot.setVisibility(View.INVISIBLE);
            changeUrl();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playCharge() {
        super.playCharge();
        chargeRoot.setVisibility(View.VISIBLE);
    }



    @Override
    protected void initListener() {
        // The container consumes its touches in onTouch without acting on them.
        container.setOnTouchListener(this);
        mBackButton.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
        landStart.setOnClickListener(this);
        mvolumeButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        lockScreen.setOnClickListener(this);
        definitionBtn.setOnClickListener(this);
        introClose.setOnClickListener(this);
        viewTransparent.setOnClickListener(this);
        mIntroPopupLayout.setOnClickListener(this);
        mPopupLayout.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Portrait bar: a drag updates mProgress, and release seeks there and starts playback if
        // it was not STARTED, syncing both play icons.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                seekBar.setProgress(mProgress);
                mMediaPlayer.seekTo(mProgress);

                if (m_PlayerState != AMMF_STATE.STARTED) {
                    mMediaPlayer.start();
                    mStartButton.setImageResource(R.mipmap.ic_pause);
                    landStart.setImageResource(R.mipmap.ic_pause);
                    m_PlayerState = AMMF_STATE.STARTED;
                }
            }
        });
        // The landscape bar also refreshes both time-label pairs while dragging, and it suspends
        // the auto-hide and the one-second ticker so neither overrides the drag.
        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgress = progress;
                currentTime.setText(getTime(progress));
                currentPlayTime.setText(getTime(progress));
                totalTime.setText(getTime(mMediaPlayer.getDuration()));
                totalDuration.setText(getTime(mMediaPlayer.getDuration()));
                landSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                handler.removeCallbacks(runnable);
                MainLooper.removeCallbacks_(runnables);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                handler.postDelayed(runnable, 2000);
                landSeekBar.setProgress(mProgress);
                mMediaPlayer.seekTo(mProgress);

                if (m_PlayerState != AMMF_STATE.STARTED) {
                    mMediaPlayer.start();
                    mStartButton.setImageResource(R.mipmap.ic_pause);
                    landStart.setImageResource(R.mipmap.ic_pause);
                    m_PlayerState = AMMF_STATE.STARTED;
                }
                MainLooper.postDelayed_(runnables,1000);
            }
        });
        // Touch down and up on the landscape bar pause and resume the same two timers, covering
        // touches that do not become a drag.
        landSeekBar.setOnTouchListener(new RecoderSeekBar.OnTouchListener() {
            @Override
            public void onTouchDown() {
                handler.removeCallbacks(runnable);
                MainLooper.removeCallbacks_(runnables);
            }

            @Override
            public void onTouchUp() {
                handler.postDelayed(runnable,2000);
                MainLooper.postDelayed_(runnables,1000);
            }
        });
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void requestSuccess(String tag, JSONObject body) {
        super.requestSuccess(tag, body);
    }

    private int seekBarProgress;//进度条改变监听

    private GestureHelper gestureHelper;
    private ProgressHelper progressHelper;

    /**
     * Horizontal gestures preview a seek: the auto-hide is suspended, the progress popup shows,
     * and the landscape bar moves. The real seek happens in onActionUp.
     */
    @Override
    public void onLeft(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "---------onLeft--------");
        handler.removeCallbacks(runnable);
        progressHelper.show(distanceY,distanceX,landSeekBar.getWidth());
        updateGestureLandSeekBarState(distanceX, landSeekBar.getWidth());
    }

    /**
     * Same preview as onLeft; the sign of distanceX decides the direction.
     */
    @Override
    public void onRight(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "---------onRight--------");
        handler.removeCallbacks(runnable);
        progressHelper.show(distanceY,distanceX, landSeekBar.getWidth());
        updateGestureLandSeekBarState(distanceX, landSeekBar.getWidth());
    }

    /**
     * Converts the swipe distance to time as a share of the bar width and clamps the result to the
     * duration. Example: 100 px of a 1000 px bar over a 600000 ms video is 60000 ms, so 30000 ms
     * becomes 90000; a result below 0 becomes 0.
     */
    private void updateGestureLandSeekBarState(float distanceX, int width) {
        int seekDiff = (int) ((distanceX / width) * mMediaPlayer.getDuration());
        int position = mMediaPlayer.getCurrentPosition() + seekDiff;
        if(position < 0) {
            position = 0;
        }
        if (position > mMediaPlayer.getDuration()) {
            position = mMediaPlayer.getDuration();
        }

        landSeekBar.setProgress(position);
        currentTime.setText(getTime(position));
    }

    @Override
    public void onUp(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "---------onUp--------");
    }

    @Override
    public void onDown(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.e(TAG, "---------onDown--------");
    }

    /**
     * performSeek applies the previewed position, and the auto-hide is re-armed afterwards.
     */
    @Override
    public void onActionUp(MotionEvent event) {
        Log.e(TAG, "---------onActionUp--------");
        progressHelper.performSeek();
        handler.postDelayed(runnable, 2000);
    }

    /**
     * A tap first closes an open landscape definition panel; only a tap with the panel closed
     * toggles the controls.
     */
    @Override
    public void onSingleClickUpEvent() {
        Log.e(TAG, "---------onSingleClickUpEvent--------");
        if (landDefinitionContainer.getVisibility() == View.VISIBLE) {
            dismissLandDefinitionView();
            return;
        }
        switchControlUIDisplay();
    }

    /**
     * A hidden badge means zero comments, so the first new comment shows 1. Otherwise the shown
     * count is parsed and increased by one.
     */
    @Override
    public void updateBottomCommentNum() {
        if (bottomCommentNumTxt.getVisibility() == View.GONE) {
            bottomCommentNumTxt.setVisibility(View.VISIBLE);
            bottomCommentNumTxt.setText("1");
        } else {
            String bottomNum = bottomCommentNumTxt.getText().toString().trim();
            int commentNum = Integer.parseInt(bottomNum);
            bottomCommentNumTxt.setText(CommentUtils.formatTotalCount(String.valueOf(commentNum + 1)));
        }
    }

    @Override
    public void onCommentContainerViewClick() {
        showCommentView();
    }

    @Override
    public void onCommentCloseBtnClick() {
        dismissCommentView();
    }

    /**
     * assetId is stored here and later used by changeUrl and the comment requests. Both variety
     * adapters are built over itemList, which onEpisodePopAdapterNotify fills.
     */
    @Override
    public void onAssetRequestSuccess(VideoBean videoBean) {
        this.videoBean = videoBean;
        assetId = videoBean.getDetail().getAssetId();
        String assetName = videoBean.getDetail().getAssetName();
        getCommentListData(assetId, assetName);
        introAssetName.setText(videoBean.getDetail().getAssetName());
        introAssetDescription.setText(videoBean.getDetail().getDescription());
        introDirectorView.setText(videoBean.getDetail().getDirector());
        introActorView.setText(videoBean.getDetail().getActor());
        videoAssetType = videoBean.getDetail().getAssetType();
        Log.e("TAG", "Player videoAssetType is--->>>" + videoAssetType);
        if (TextUtils.equals(videoAssetType, "Column")) {
            varietyRecyclerView.setVisibility(View.VISIBLE);
            varietyGridView.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            varietyAdapter = new VarietyAdapter(this, R.layout.item_variety_child, itemList);
            varietyRecyclerView.setLayoutManager(linearLayoutManager);
            varietyRecyclerView.setAdapter(varietyAdapter);
        } else if (TextUtils.equals(videoAssetType, "Series")) {
            varietyRecyclerView.setVisibility(View.GONE);
            varietyGridView.setVisibility(View.VISIBLE);
            varietyLockGridAdapter = new VarietyLockGridAdapter(this, itemList);
            varietyGridView.setAdapter(varietyLockGridAdapter);
        }
    }

    /**
     * Rebuilds the definitions for the new episode. The 3000, 1500 and 600 bitrates become types
     * 1, 2 and 3, and any other bitrate is treated as type 1. An entry matching the preference
     * becomes selected and sets mUrl and the label; the last match wins. Example: preference "1"
     * with 3000, 1500 and 600 picks the 1500 url and 720P.
     */
    @Override
    public void onAssetItemVodRequestSuccess(JSONObject response, String tag) {
        VodList vodList = JSON.fromJson(response.toString(), VodList.class);
        if (vodList != null && vodList.getVodList().size() > 0) {
            definitions.clear();
            for (int i = 0; i < vodList.getVodList().size(); i++) {
                VodListBean vodListBean = vodList.getVodList().get(i);
                String videoBitrate = vodListBean.getVideoBitrate();
                String selectDefinition;
                // The preference key depends on netStatus: key "0" when netStatus is 1, key "1"
                // when it is 0, and the literal "0" otherwise; unset keys read as SettingActivity's
                // defaults. The value found picks the bitrate: "0" for 3000, "1" for 1500 and "2" for 600.
                if (netStatus == 1) {
                    selectDefinition = PreferencesUtil.getStringWithDefValue("0", "0");
                } else if (netStatus == 0) {
                    selectDefinition = PreferencesUtil.getStringWithDefValue("1", "1");
                } else {
                    selectDefinition = "0";
                }
                if (TextUtils.equals(videoBitrate, "3000")) {
                    LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
                    videoDefinition.setVideoPath(vodListBean.getPlayUrl());
                    videoDefinition.setDefinitionType(1);
                    if (TextUtils.equals("0", selectDefinition)) {
                        videoDefinition.setSelect(true);
                        mUrl = vodListBean.getPlayUrl();
                        definitionBtn.setText("1080P");
                    } else {
                        videoDefinition.setSelect(false);
                    }
                    definitions.add(videoDefinition);
                } else if (TextUtils.equals(videoBitrate, "1500")) {
                    LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
                    videoDefinition.setVideoPath(vodListBean.getPlayUrl());
                    videoDefinition.setDefinitionType(2);
                    if (TextUtils.equals("1", selectDefinition)) {
                        videoDefinition.setSelect(true);
                        mUrl = vodListBean.getPlayUrl();
                        definitionBtn.setText("720P");
                    } else {
                        videoDefinition.setSelect(false);
                    }
                    definitions.add(videoDefinition);
                } else if (TextUtils.equals(videoBitrate, "600")) {
                    LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
                    videoDefinition.setVideoPath(vodListBean.getPlayUrl());
                    videoDefinition.setDefinitionType(3);
                    if (TextUtils.equals("2", selectDefinition)) {
                        videoDefinition.setSelect(true);
                        mUrl = vodListBean.getPlayUrl();
                        definitionBtn.setText("480P");
                    } else {
                        videoDefinition.setSelect(false);
                    }
                    definitions.add(videoDefinition);
                } else {
                    LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
                    videoDefinition.setVideoPath(vodListBean.getPlayUrl());
                    videoDefinition.setDefinitionType(1);
                    if (TextUtils.equals("0", selectDefinition)) {
                        videoDefinition.setSelect(true);
                        mUrl = vodListBean.getPlayUrl();
                        definitionBtn.setText("1080P");
                    } else {
                        videoDefinition.setSelect(false);
                    }
                    definitions.add(videoDefinition);
                }
            }
        } else {
            // An empty list clears mUrl, which stops the delayed open below.
            mUrl = "";
            ToastUtils.showShort(getResources().getString(R.string.intenet_3));
        }

        if (!TextUtils.isEmpty(mUrl)) {
            // Any pending open is dropped, so only the latest list triggers one play-auth step 200
            // ms later.
            mRefreshHandler.removeMessages(MSG_DELAYED_OPEN_EXT);
            mRefreshHandler.sendEmptyMessageDelayed(MSG_DELAYED_OPEN_EXT, 200);
        }
    }

    /**
     * Adopts the fragment's episode index, list and item. The list is copied into itemList, which
     * the variety adapters hold, and the statistics player learns the video bean and the new
     * index.
     */
    @Override
    public void onEpisodePopAdapterNotify(int mIndex, List<ItemListBean> list, ItemBean itemBean) {
        this.mIndex = mIndex;
        itemList.clear();
        itemList.addAll(list);
        this.itemBean = itemBean;
        setLockData();
        mMediaPlayer.setVideoBean(videoBean);
        mMediaPlayer.setIndex(this.mIndex);
    }

    /**
     * The fragment's more button is disabled while the intro is open; introClose and the dimming
     * view enable it again.
     */
    @Override
    public void onIntroViewClick() {
        tabPlayerFragment.moreView1.setEnabled(false);
        startIntroAnim();
    }

    /**
     * Toggles the episode popup on the isLock flag.
     */
    @Override
    public void onEpisodeWatchViewClick() {
        if (isLock) {
            stopAnim();
        } else {
            startAnim();
        }
    }

    @Override
    public void onPostWatchNum(String message) {
    }

    /**
     * A recommendation click clears hadPlay so taps wait for the next first frame, and it closes
     * the data tip.
     */
    @Override
    public void onRecommendItemClick(AdapterView<?> parent, View view, int position, long id) {
        hadPlay = false;
        dismissNetDataTipDialog();
    }

    private String assetId;
    public BottomInputHelper bottomInputHelper;
    private TextView bottomCommentNumTxt;
    private View inputView;
    private View commentDetailView;
    /**
     * Requests comments for the asset and sets the badge from the total count. On the first
     * success it adds the comment fragment and passes it the data and the ban flag. isFinishing
     * guards responses that arrive after the activity has started closing.
     */
    private void getCommentListData(final String assetId,final String assetName) {
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data) || isFinishing()) {
                    return;
                }
                CommentListDetailBean listDetailBean = JSON.fromJson(data, CommentListDetailBean.class);
                if (listDetailBean == null) {
                    bottomCommentNumTxt.setVisibility(View.GONE);
                    return;
                }
                String totalCount = listDetailBean.getData() != null ? listDetailBean.getData().getTotalCount() : "0";
                // A total of "0", or no data, hides the badge.
                if (TextUtils.equals("0", totalCount)) {
                    bottomCommentNumTxt.setVisibility(View.GONE);
                } else {
                    bottomCommentNumTxt.setVisibility(View.VISIBLE);
                    bottomCommentNumTxt.setText(CommentUtils.formatTotalCount(totalCount));
                }

                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                if (!tabCommentFragment.isAdded()) {
                    beginTransaction.add(R.id.comment_container_view, tabCommentFragment, tabCommentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
                }
                // isBanned stays -1 when the response has no data.
                int isBanned = -1;
                if (listDetailBean.getData() != null) {
                    tabCommentFragment.setBottomCommentNumTxt(listDetailBean);
                    tabCommentFragment.setData(listDetailBean.getData(), assetId);
                    if (tabCommentFragment != null) {
                        tabCommentFragment.notifyRefreshAdapter(listDetailBean.getData());
                    }
                    isBanned = listDetailBean.getData().getIsBanned();
                }
                tabCommentFragment.setCommonData(assetName, isBanned);
            }

            @Override
            public void onFail(int stateCode, String data) {
                if (isFinishing()) {
                    return;
                }
                bottomCommentNumTxt.setVisibility(View.GONE);
            }
        }, CommentHttpRequestHelper.Type.COMMENT_LIST,PreferencesUtil.getString("userId"), assetId, 0, 1, 10);
    }

    /**
     * Calls the lifecycle methods directly to pause playback and save history while the photo
     * viewer is open, and locks portrait with the sensor disabled. Dismissing resumes only if
     * onPause paused a playing stream.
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

    //充值框显示，强制竖屏
    @Override
    public void onPayDialogShow() {
        mySensorHelper.setPortLock(true);
        mySensorHelper.disable();
    }

    //充值框消失，开启重力检测
    @Override
    public void onPayDialogDismiss() {
        mySensorHelper.setPortLock(false);
    }

    /**
     * Each time the tab is chosen, the comment count on the tab title and the badge are refreshed
     * from a new request.
     */
    @Override
    public void commentFragmentSelected(TabLayout.Tab tab) {
        Log.e("LiveVideo", "-------commentFragmentSelected-------");
        TextView finalTabTitle = null;
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                finalTabTitle = (TextView) customView.findViewById(R.id.tab_item_txt);
            }
        }
        final TextView finalTabTitle1 = finalTabTitle;
        CommentHttpRequestHelper.request(new CommentHttpRequestHelper.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                Log.e("LiveVideo", "-------refresh comment adapter-------");
                CommentListDetailBean listDetailBean = JSON.fromJson(data, CommentListDetailBean.class);
                if (listDetailBean == null) {
                    return;
                }
                if (finalTabTitle1 != null) {
                    finalTabTitle1.setText(String.format(getResources().getString(R.string.comment_title) + "　" + "%s", CommentUtils.formatTotalCount(listDetailBean.getData().getTotalCount())));
                }
                bottomCommentNumTxt.setText(CommentUtils.formatTotalCount(listDetailBean.getData().getTotalCount()));
                if (tabCommentFragment != null) {
                    tabCommentFragment.notifyRefreshAdapter(listDetailBean.getData());
                }
            }

            @Override
            public void onFail(int stateCode, String data) {
                Log.e("LiveVideo", "-------request fail-------");
            }
        }, CommentHttpRequestHelper.Type.COMMENT_LIST, PreferencesUtil.getString("userId"), assetId, 0, 1, 10);
    }

    /**
     * Toggle from the bottom input bar. It updates the fragment and the play-over icon but not
     * collectImg, which startMoreAnim refreshes from isSave the next time it opens.
     */
    @Override
    public void onCollectViewClick() {
        if (tabPlayerFragment.isCollected) {
            tabPlayerFragment.cancelCollection();
            tabPlayerFragment.isCollected = false;
            tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect);
            collectImg2.setImageResource(R.mipmap.ic_collect);
        } else {
            tabPlayerFragment.addCollection();
            tabPlayerFragment.isCollected = true;
            tabPlayerFragment.collectImg.setImageResource(R.mipmap.ic_collect_activated);
            collectImg2.setImageResource(R.mipmap.ic_collect_activated);
        }
    }

    @Override
    public void onCommentViewClick() {

    }

    @Override
    public void onEditViewClick() {

    }

    @Override
    public void onShareViewClick() {
        ToastUtils.showShort(getResources().getString(R.string.share_chare_asset_tip));
    }

    /**
     * The comment input shows with the keyboard only in portrait. When the keyboard hides, or in
     * fullscreen, the input is hidden, loses focus and gets a fresh EditTextTagBean as its tag.
     */
    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        super.onKeyboardChange(isShow, keyboardHeight);
        if (inputView == null) {
            return;
        }
        EditText editText = (EditText) inputView.findViewById(R.id.editText);
        Log.e("keyboard","isShow--->>>" + isShow);
        if (isShow && !isFullscreen) {
            if (inputView.getVisibility() == View.GONE) {
                inputView.setVisibility(View.VISIBLE);
                editText.requestFocus();
            }
        } else {
            if (inputView.getVisibility() == View.VISIBLE) {
                inputView.setVisibility(View.GONE);
                editText.clearFocus();
                editText.setTag(new EditTextTagBean());
            }
        }

    }

    /**
     * Slides the comment panel up by its own height over 100 ms, in either orientation.
     */
    private void showCommentView() {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(100);
        commentContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentContainerView.setVisibility(View.VISIBLE);
                commentContainerView.startAnimation(animation);
            }
        },10);
    }

    /**
     * Returns early when the panel is already gone, so back presses and rotation can call it
     * freely.
     */
    private void dismissCommentView() {
        if (commentContainerView.getVisibility() == View.GONE) {
            return;
        }
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                0.00f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(100);
        commentContainerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentContainerView.setVisibility(View.GONE);
                commentContainerView.startAnimation(animation);
            }
        },10);
    }

    /**
     * Opens the episode popup with the same slide as the other popups, only in portrait; the flag
     * is set in every orientation.
     */
    private void startAnim() {
        isLock = true;
        if (!isFullscreen) {
            viewTransparent.setVisibility(View.VISIBLE);
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(100);
            mPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupLayout.setVisibility(View.VISIBLE);
                    mPopupLayout.startAnimation(animation);
                }
            },10);
        }
    }

    /**
     * Public so other classes can close the episode popup; it clears the flag in every orientation
     * and animates only in portrait.
     */
    public void stopAnim() {
        isLock = false;
        if (!isFullscreen) {
            final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF,0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(100);
            mPopupLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPopupLayout.setVisibility(View.GONE);
                    mPopupLayout.startAnimation(animation);
                    viewTransparent.setVisibility(View.GONE);
                }
            },10);
        }
    }

    /**
     * Last network status and subtype from the listener in initDates. onAssetItemVodRequestSuccess
     * chooses the definition preference by netStatus, and onConfigurationChanged checks the
     * subtype.
     */
    private int netStatus;
    private int netSubType;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity and its messages may touch views.
     */
    protected Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_SCALE_DISPLAY:
                    mRefreshHandler.removeMessages(MSG_HIDE_SCALE_DISPLAY);
                    break;

                case MSG_DELAYED_OPEN_EXT:{
                    // An empty or "0" fee makes the episode free. The result goes to playAuth
                    // along with the asset's type, service codes, id and name, so itemBean and
                    // videoBean must already be loaded.
                    if (TextUtils.isEmpty(itemBean.getList().get(mIndex).getFee()) || "0".equals(itemBean.getList().get(mIndex).getFee())) {
                        isFreeFee = true;
                    } else {
                        isFreeFee = false;
                    }
                    playAuth(videoBean.getDetail().getAssetType(), videoBean.getDetail().getServiceCodes(), videoBean.getDetail().getAssetId(), videoBean.getDetail().getAssetName(), isFreeFee);
                    break;
                }

                case MSG_HIDE_ROTATION_DISPLAY:
                    mRefreshHandler.removeMessages(MSG_HIDE_ROTATION_DISPLAY);
                    break;

                // 播放中获得播放进度，更新滚动条
                case MSG_GET_POSITION: {
                    // Pending copies are removed before each reschedule, so at most one poll is
                    // queued.
                    mRefreshHandler.removeMessages(MSG_GET_POSITION);
                    if (null == mMediaPlayer) {
                        break;
                    }

                    int pos = 0;
                    // An IllegalStateException ends the loop here without a reschedule.
                    try {
                        pos = (int) mMediaPlayer.getCurrentPosition();
                    } catch (IllegalStateException e) {
                        // 保护，重置后不发送其它消息
                        break;
                    }

                    // The bars are left unchanged while either one is pressed, while paused or
                    // while buffering, so drags and stalled positions are not overwritten.
                    if (!seekBar.isPressed() && !landSeekBar.isPressed()
                            && m_PlayerState != AMMF_STATE.PAUSED && !m_bBuffering) {
                        landSeekBar.setProgress(pos);
                        seekBar.setProgress(pos);
                    }

                    mRefreshHandler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
                    break;

                }

                // 缓存百分比状态，更新二级显示条
                case MSG_GET_BUFFERINGPERCENT: {
                    mRefreshHandler.removeMessages(MSG_GET_BUFFERINGPERCENT);
                    if (null == mMediaPlayer) {
                        break;
                    }
                    int pos = 0;
                    try {
                        // Same guard as the position poll: a failing read ends this loop.
                        pos = (int) mMediaPlayer.getCurrentBufferingPercent();

                    } catch (IllegalStateException e) {
                        // 保护，重置后不发送其它消息
                        break;
                    }
                    // Feeds the percent through onBufferingUpdate, which scales it onto the
                    // portrait bar, every 300 ms until info 702 removes the message.
                    onBufferingUpdate(mMediaPlayer, pos);

                    mRefreshHandler.sendEmptyMessageDelayed(MSG_GET_BUFFERINGPERCENT, 300);
                    break;
                }
                default:break;
            }
        }
    };

}
