/*
 * Plays a live stream in a portrait activity that can rotate to full screen, with an image of
 * rules loaded below the player. initDates reads the element passed in the intent and fetches its
 * live data JSON, then checks the login token. A valid token leads to validAuth, which asks for
 * play rights and opens the first play URL. An invalid token or a refused auth shows the ticket
 * layer, whose submit button acts on the product code stored in its tag. The player is a shared
 * HoverLiveMediaPlayerHelper instance that reports back through the listener interfaces, and its
 * callbacks switch the loading view, the control panel and the orientation helper. onPause stores
 * the player state in playerState and onResume reads it to reopen, resume or leave the stream.
 */
package com.soltalix.activity.hover;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.githang.statusbar.StatusBarCompat;
import com.soltalix.activity.BaseActivity;
import com.soltalix.activity.LoginActivity;
import com.soltalix.bean.HmvodProductBean;
import com.soltalix.bean.HoverWindowBean;
import com.soltalix.bean.hover.HoverLiveDataBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.helper.gesture.GestureHelper;
import com.soltalix.comp.helper.gesture.LightHelper;
import com.soltalix.comp.helper.gesture.VolumnHelper;
import com.soltalix.comp.helper.orientation.OrientationHelper;
import com.soltalix.comp.helper.orientation.SettingChangeContentObserver;
import com.soltalix.comp.hover.HoverAuthProductDialogFragment;
import com.soltalix.comp.hover.HoverLiveMediaPlayerHelper;
import com.soltalix.util.BMSUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.MainEventBus;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.imageload.ImageFetchListener;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.imageload.ImageLoaderView;

import hk.renrofen.an.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lanmerel.tv.json.JSON;

//直播浮窗
public class HoverLiveActivity extends BaseActivity implements View.OnTouchListener,
        GestureHelper.OnGestureDetectListener,
        HoverLiveMediaPlayerHelper.OnArcVideoPreparedListener,
        HoverLiveMediaPlayerHelper.OnArcVideoInfoListener,
        HoverLiveMediaPlayerHelper.OnArcVideoBufferingUpdateListener,
        HoverLiveMediaPlayerHelper.OnArcVideoSeekCompleteListener,
        HoverLiveMediaPlayerHelper.OnArcVideoCompletionListener,
        HoverLiveMediaPlayerHelper.OnArcVideoErrorListener,
        HoverLiveMediaPlayerHelper.OnArcVideoSizeChangedListener {
    private static final String TAG = HoverLiveActivity.class.getSimpleName();

    private ImageLoaderView rulesImg;//活动规则栏
    private FrameLayout playerContainer;//播放器容器
    private TextureView textureView;
    private RelativeLayout playControlContainer;//播放控制层容器
    private MyLoadingView loadingView;//加载层
    private ImageView liveBackBtn;//返回按钮
    private ImageView livePlayBtn;//播放控制按钮
    private ImageView liveFullscreenBtn;//全屏按钮
    private RelativeLayout buyTicketContainer;//购票层容器
    private TextView buySubmitBtn;//购票提交按钮

    /**
     * When true, every touch on the video only toggles the control panel, and
     * showControlLayoutView keeps the panel hidden.
     */
    private boolean isLockCurScreen = false;

    private GestureHelper gestureHelper;
    private LightHelper lightHelper;
    private VolumnHelper volumnHelper;
    /**
     * X of the last ACTION_DOWN seen while the loading view shows; onTouch compares the ACTION_UP
     * x with it to tell a tap from a swipe.
     */
    private float downX = 0.0f;

    /**
     * Follows device rotation through rotateWithSystem. It stays disabled until video rendering
     * starts and is disabled again on error or when the ticket layer shows.
     */
    private OrientationHelper orientationHelper;
    /**
     * Watches the system auto-rotate setting; it is registered in onArcVideoPrepared and
     * unregistered in finish.
     */
    private SettingChangeContentObserver contentObserver;
    /**
     * Flipped only by resolveToFull; when true, the back buttons leave full screen instead of
     * closing the activity.
     */
    private boolean isFullscreen = false;

    /**
     * Filled by onArcVideoSizeChanged; landscape divides by mVideoHeight to get the player width.
     */
    private int mVideoWidth, mVideoHeight;//视频原始宽高
    /**
     * Player state captured in onPause. It stays null until the first pause, and onResume reads it
     * to choose between reopening, resuming or doing nothing.
     */
    private HoverLiveMediaPlayerHelper.AMMF_STATE playerState;

    /**
     * Element passed in the intent under "key_hover_window_data"; it gives the live data URL, the
     * rules image URL and the content sent to authHmvod.
     */
    private HoverWindowBean.DataBean.CompsBean.ElementsBean elementsBean;
    /**
     * Live detail parsed from the JSON response, holding the play URLs and encrypt type; while it
     * is null, onResume does nothing.
     */
    private HoverLiveDataBean.DataBean.DetailBean detailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Black status bar to match the player area.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black), false);
        // Keeps the screen awake while the stream plays; finish clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE blocks screenshots and showing the window on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Registered here so onEventMsg can receive login results; finish is where it is
        // unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_hover_live);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void initView() {
        rulesImg = findViewById(R.id.hover_live_rules_img);
        // One shared player helper: it is bound to the new TextureView, and this activity becomes
        // its listener for each event type set below.
        HoverLiveMediaPlayerHelper playerHelper = HoverLiveMediaPlayerHelper.getInstance();
        playerContainer = findViewById(R.id.hover_live_player_container);
        textureView = new TextureView(this);

        // The TextureView is built in code, so the container is emptied first and then holds only
        // this surface.
        playerContainer.removeAllViews();
        playerContainer.addView(textureView);
        // Touches on the video surface go to onTouch, which drives the brightness and volume
        // gestures.
        textureView.setOnTouchListener(this);//控制音量/屏幕亮度
        playerHelper.initPlayer(this, textureView);
        playerHelper.setOnArcVideoPreparedListener(this);
        playerHelper.setOnArcVideoInfoListener(this);
        playerHelper.setOnArcVideoBufferingUpdateListener(this);
        playerHelper.setOnArcVideoSeekCompleteListener(this);
        playerHelper.setOnArcVideoCompletionListener(this);
        playerHelper.setOnArcVideoErrorListener(this);
        playerHelper.setOnArcVideoSizeChangedListener(this);

        playControlContainer = findViewById(R.id.hover_live_play_control_container);
        loadingView = findViewById(R.id.hover_live_loading_view);

        liveBackBtn = findViewById(R.id.hover_live_back_btn);
        liveBackBtn.setOnClickListener(this);
        livePlayBtn = findViewById(R.id.hover_live_play_btn);
        livePlayBtn.setOnClickListener(this);
        liveFullscreenBtn = findViewById(R.id.hover_live_fullscreen_btn);
        liveFullscreenBtn.setOnClickListener(this);

        buyTicketContainer = findViewById(R.id.hover_live_buy_ticket_container);
        ImageView backBtn = findViewById(R.id.hover_live_buy_ticket_back_btn);
        backBtn.setOnClickListener(this);
        buySubmitBtn = findViewById(R.id.hover_live_buy_ticket_submit_btn);
        buySubmitBtn.setOnClickListener(this);

        // The gesture helper reports back through the OnGestureDetectListener methods this
        // activity implements below.
        gestureHelper = new GestureHelper(this, this);
        lightHelper = new LightHelper(this);
        volumnHelper = new VolumnHelper(this);

        contentObserver = new SettingChangeContentObserver(this);

        // On each orientation change the listener hands over to
        // OrientationHelper.rotateWithSystem; the resulting rotation is laid out in
        // onConfigurationChanged.
        orientationHelper = new OrientationHelper(this, new OrientationHelper.MOrientationEventListener() {
            @Override
            public void onOrientationChanged(int orientation, boolean isInterrupted) {
                OrientationHelper.rotateWithSystem(HoverLiveActivity.this);
            }
        });
        // Disabled until onArcVideoRenderingStart, so the screen does not follow the device before
        // video shows.
        orientationHelper.setEnable(false);
    }

    @Override
    protected void initDates() {
        // With no intent or no element extra the method stops, so nothing is fetched and
        // detailBean stays null.
        Intent intent = getIntent();
        if (intent != null) {
            elementsBean = intent.getParcelableExtra("key_hover_window_data");
        }
        if (elementsBean == null) {
            return;
        }
        String liveDataUrl = elementsBean.getJsonUrl();
        // Asynchronous fetch; the rules image below is loaded at the same time and does not wait
        // for this response.
        HttpRequest.instance().get(liveDataUrl, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e(TAG, "fetch live data,request success:::response--->>>" + response);
                HoverLiveDataBean liveDataBean = JSON.fromJson(response, HoverLiveDataBean.class);
                // A null detail ends the flow here with no token check, leaving the activity
                // without a stream.
                detailBean = liveDataBean.getData().getDetail();
                if (detailBean == null) {
                    return;
                }
                // The token check decides between asking for play rights and showing the ticket
                // layer right away.
                BMSUtils.checkTokenIsExpired(HoverLiveActivity.this, "14", false, new BMSUtils.OnCheckTokenExpiredListener() {
                    @Override
                    public void onTokenIsValid() {
                        validAuth();
                    }

                    @Override
                    public void onTokenIsInvalid() {
                        buyTicketContainer.setVisibility(View.VISIBLE);
                        playControlContainer.setVisibility(View.GONE);
                        // A placeholder product with code 99999 is stored on the submit button,
                        // and onClick maps this code to opening LoginActivity.
                        HmvodProductBean productBean = new HmvodProductBean();
                        productBean.setCode(99999);
                        buySubmitBtn.setTag(productBean);
                        orientationHelper.setEnable(false);
                    }
                });
            }

            @Override
            public void onFail(int responseCode, String errorMessage) {
                super.onFail(responseCode, errorMessage);
                Log.e(TAG, "fetch live data,request fail:::code--->>>" + responseCode);
            }
        });
        final String imageUrl = elementsBean.getContentImage();
        // The loader's inner view is cast so the URL can be set on it once the final size is
        // known.
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) rulesImg.getView();
        ImageLoader.load(this, imageUrl, new ImageFetchListener() {
            @Override
            public void onFetchSuccess(String url, final Drawable resource) {
                // Posted so that rulesImg has been laid out and getWidth returns its real width.
                rulesImg.post(() -> {
                    ViewGroup.LayoutParams lp = rulesImg.getLayoutParams();
                    int currWidth = rulesImg.getWidth();
                    int resHeight = resource.getIntrinsicHeight();
                    int resWidth = resource.getIntrinsicWidth();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The height keeps the image's aspect ratio at the view's width. For example,
                    // a width of 1080 with a 750x1500 image gives 1080*1500/750 = 2160. The
                    // product is computed in int before the float cast.
                    lp.height = (int) ((float) (currWidth * resHeight) / resWidth);
                    rulesImg.setLayoutParams(lp);
                    simpleDraweeView.setImageURI(Uri.parse(imageUrl));
                });
            }

            @Override
            public void onFetchFail(String url, Throwable throwable) {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation requested by resolveToFull or made by the orientation helper is laid out here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape();
        } else {
            portrait();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //onResume时，根据onPause时保存的播放器状态进行判断
        if (detailBean == null) {
            // Without live detail there is no play URL to open.
            return;
        }
        // Set after a login success event. On the resume that follows, validAuth is the one that
        // opens playback, so onResume does not open or resume it here.
        if (isLoginEventMsg) {
            isLoginEventMsg = false;
            return;
        }
        // While the ticket layer is up there are no play rights, so nothing is opened or resumed.
        if (buyTicketContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        // onPause records the state before pausing, so PAUSED here means the user had already
        // paused the video, and it stays paused.
        if (playerState == HoverLiveMediaPlayerHelper.AMMF_STATE.PAUSED) {
            return;
        }
        // A stream that was still preparing or idle was stopped in onPause, so it is opened again
        // from the first play URL.
        if (playerState == HoverLiveMediaPlayerHelper.AMMF_STATE.PREPARING || playerState == HoverLiveMediaPlayerHelper.AMMF_STATE.IDLE) {
            List<HoverLiveDataBean.DataBean.DetailBean.LivePlayurlsBean> playurlsBeanList = detailBean.getLivePlayurls();
            if (playurlsBeanList != null && playurlsBeanList.size() > 0) {
                HoverLiveMediaPlayerHelper.getInstance().openArcVideo(
                        playurlsBeanList.get(0).getPlayurl(),
                        detailBean.getEncryptType(),
                        playurlsBeanList.get(0).getCustomerId(),
                        playurlsBeanList.get(0).getContentId());
            }
        } else {
            // Any other state, including a null playerState before any pause, resumes the paused
            // player.
            HoverLiveMediaPlayerHelper.getInstance().startArcVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The snapshot is taken before pausing, so onResume sees the state the user left and not
        // the pause applied below.
        playerState = HoverLiveMediaPlayerHelper.getInstance().getPlayerState();
        Log.e(TAG, "onPause:::playerState--->>>" + playerState);
        // A player that has not started yet is stopped rather than paused, and onResume reopens
        // it.
        if (playerState == HoverLiveMediaPlayerHelper.AMMF_STATE.PREPARING || playerState == HoverLiveMediaPlayerHelper.AMMF_STATE.IDLE) {
            HoverLiveMediaPlayerHelper.getInstance().stopArcVideo();
        } else {
            HoverLiveMediaPlayerHelper.getInstance().pauseArcVideo();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons share this path.
            case R.id.hover_live_back_btn:
            case R.id.hover_live_buy_ticket_back_btn: {
                // In full screen, the first back press only returns to portrait.
                if (this.isFullscreen) {
                    this.resolveToFull();
                    break;
                }
                this.finish();
                break;
            }
            case R.id.hover_live_play_btn: {
                if (HoverLiveMediaPlayerHelper.getInstance().isPlaying()) {
                    HoverLiveMediaPlayerHelper.getInstance().pauseArcVideo();
                    livePlayBtn.setImageResource(R.mipmap.ic_pause_with_bg);
                    // A paused video keeps its panel, so the pending auto-hide is cancelled.
                    MainLooper.removeCallbacks_(runnable);
                } else {
                    HoverLiveMediaPlayerHelper.getInstance().startArcVideo();
                    livePlayBtn.setImageResource(R.mipmap.ic_play_with_bg);
                    // The panel hides 2000 ms after playback resumes.
                    MainLooper.postDelayed_(runnable, 2000);
                }
                break;
            }
            case R.id.hover_live_fullscreen_btn: {
                resolveToFull();
                break;
            }
            case R.id.hover_live_buy_ticket_submit_btn: {
                // The tag is set either by onTokenIsInvalid or by a refused auth in validAuth.
                HmvodProductBean productBean = (HmvodProductBean) buySubmitBtn.getTag();
                int code = productBean.getCode();
                // 99999 is the placeholder from onTokenIsInvalid: it opens login with type "14",
                // and the result comes back through onEventMsg.
                if (code == 99999) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("type", "14");
                    startActivity(intent);
                } else if (code == 3001) {
                    HoverAuthProductDialogFragment productDialogFragment = new HoverAuthProductDialogFragment();
                    productDialogFragment.setData(productBean.getData().getProducts().get(0));
                    productDialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "product");
                } else {
                    Log.e(TAG, "訂購發生錯誤，錯誤碼：" + code);
                }
                break;
            }
        }
    }

    /**
     * Returns true on every path, so the surface consumes the whole touch stream.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //锁屏时，点击只切换操作面板显示/隐藏
        if (this.isLockCurScreen) {
            onSingleClickUpEvent();
            return true;
        }
        // The locked case has already returned above, so this branch depends only on the loading
        // view.
        if (loadingView.getVisibility() == View.GONE && !isLockCurScreen) {//直播，未加载中，可操作屏幕亮度/音量
            this.gestureHelper.onTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While loading shows, only the down position and the gesture start are recorded.
            this.downX = event.getX();
            this.gestureHelper.onDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 滑动距离不超过一定范围时，依然按点击事件处理
            final float eventX = event.getX();
            final float sum = Math.abs(eventX - downX);
            // Movement under 30 px still counts as a tap. For example, a down at x 200 and an up
            // at x 220 differ by 20, so the up goes to the gesture helper; a 40 px move is
            // dropped.
            if (sum < 30) {
                this.gestureHelper.onTouchEvent(event);
            }
        }
        return true;
    }

    @Override
    public void onUp(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        // Swipes starting on the left half change brightness and on the right half change volume.
        // For example, a width of 1080 splits at 1080 >> 1 = 540. The other helper is hidden so
        // only one indicator shows.
        if (event.getX() <= (textureView.getMeasuredWidth() >> 1)) {
            volumnHelper.hide();
            lightHelper.show(distanceY, distanceX, textureView.getMeasuredHeight());
        } else {
            lightHelper.hide();
            volumnHelper.show(distanceY, distanceX, textureView.getMeasuredHeight());
        }
    }

    @Override
    public void onDown(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {
        // Same half-screen split as onUp.
        if (event.getX() <= (textureView.getMeasuredWidth() >> 1)) {
            volumnHelper.hide();
            lightHelper.show(distanceY, distanceX, textureView.getMeasuredHeight());
        } else {
            lightHelper.hide();
            volumnHelper.show(distanceY, distanceX, textureView.getMeasuredHeight());
        }
    }

    @Override
    public void onRight(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {

    }

    @Override
    public void onLeft(MotionEvent event, MotionEvent event1, float distanceX, float distanceY) {

    }

    @Override
    public void onActionUp(MotionEvent event) {

    }

    /**
     * A tap toggles the control panel between shown and hidden.
     */
    @Override
    public void onSingleClickUpEvent() {
        if (playControlContainer.getVisibility() == View.GONE) {
            showControlLayoutView();
        } else {
            hideControlLayoutView();
        }
    }

    @Override
    public void onArcVideoPrepared(ArcMediaPlayer mp) {
        // Playback starts as soon as the stream is prepared.
        HoverLiveMediaPlayerHelper.getInstance().startArcVideo();
        if (contentObserver != null) {
            // The auto-rotate observer is registered here, once a stream has prepared.
            getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, contentObserver);
        }
    }

    @Override
    public void onArcVideoBufferingStart(ArcMediaPlayer mp) {
        showLoadingView();
    }

    /**
     * The first frame drops the loading view, shows the playing icon and lets rotation follow the
     * device.
     */
    @Override
    public void onArcVideoRenderingStart(ArcMediaPlayer mp) {
        hideLoadingView();
        livePlayBtn.setImageResource(R.mipmap.ic_play_with_bg);
        orientationHelper.setEnable(true);
    }

    @Override
    public void onArcVideoBufferingUpdate(ArcMediaPlayer mp, int percent) {

    }

    @Override
    public void onArcVideoBufferingEnd(ArcMediaPlayer mp) {
        hideLoadingView();
    }

    @Override
    public void onArcVideoSeekComplete(ArcMediaPlayer mp) {

    }

    @Override
    public void onArcVideoCompletion(ArcMediaPlayer mp) {

    }

    /**
     * On error the loading view is dropped and rotation stops following the device.
     */
    @Override
    public void onArcVideoError(ArcMediaPlayer mp, int what, int extra) {
        hideLoadingView();
        orientationHelper.setEnable(false);
    }

    @Override
    public void onArcVideoSizeChanged(ArcMediaPlayer mp, int width, int height) {//视频原始宽高
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void onArcVideoNotSeekable(ArcMediaPlayer mp) {

    }


    /**
     * Releases the shared player, the keep-screen-on flag, the settings observer and the EventBus
     * registration made in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        HoverLiveMediaPlayerHelper.getInstance().releaseArcVideo();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Written by onEventMsg, then read and cleared by the next onResume.
     */
    private boolean isLoginEventMsg = false;

    /**
     * Receives events through the registration made in onCreate.
     */
    @Subscribe
    public void onEventMsg(MainEventBus event) {
        // Only the "success" message acts; any other message is ignored.
        if (TextUtils.equals("success", event.getMessage())) {
            isLoginEventMsg = true;
            validAuth();
        }
    }

    /**
     * Asks the server for play rights on the element's content, then either opens the stream or
     * shows the ticket layer with the returned product.
     */
    private void validAuth() {
        // The loading view covers the auth request; showLoadingView also hides the control panel.
        showLoadingView();
        if (buyTicketContainer.getVisibility() == View.VISIBLE) {
            buyTicketContainer.setVisibility(View.GONE);
        }
        BMSUtils.authHmvod(elementsBean.getContent(), "2", new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String response, ResponseExtra responseExtra) {
                super.onSuccess(response, responseExtra);
                Log.e(TAG, "auth request success,response result:::" + response);
                HmvodProductBean productBean = JSON.fromJson(response, HmvodProductBean.class);
                // On code 200 the first play URL is opened. With a null or empty list it returns
                // early, and the loading view stays visible.
                if (productBean.getCode() == 200) {
                    buyTicketContainer.setVisibility(View.GONE);
                    List<HoverLiveDataBean.DataBean.DetailBean.LivePlayurlsBean> playurlsBeanList = detailBean.getLivePlayurls();
                    if (playurlsBeanList == null || playurlsBeanList.size() == 0) {
                        return;
                    }
                    HoverLiveMediaPlayerHelper.getInstance().openArcVideo(
                            playurlsBeanList.get(0).getPlayurl(),
                            detailBean.getEncryptType(),
                            playurlsBeanList.get(0).getCustomerId(),
                            playurlsBeanList.get(0).getContentId());
                } else {
                    // Any other code stores the response as the button tag so onClick can act on
                    // its code, for example 3001 opens the product dialog.
                    hideLoadingView();
                    buySubmitBtn.setTag(productBean);
                    buyTicketContainer.setVisibility(View.VISIBLE);
                    orientationHelper.setEnable(false);
                }
            }

            // On a request failure the loading view is dropped and the controls are shown, with no
            // ticket layer.
            @Override
            public void onFail(int responseCode, String errorMessage) {
                super.onFail(responseCode, errorMessage);
                Log.e(TAG, "auth request fail:::code--->>>" + responseCode);
                hideLoadingView();
                showControlLayoutView();
            }
        });
    }

    /**
     * Loading, controls and ticket layer are kept exclusive, so showing loading hides the other
     * two. The early return keeps startPlay from running twice.
     */
    private void showLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE) return;
        if (playControlContainer.getVisibility() == View.VISIBLE) {
            playControlContainer.setVisibility(View.GONE);
        }
        if (buyTicketContainer.getVisibility() == View.VISIBLE) {
            buyTicketContainer.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    /**
     * Stops the loading animation along with hiding the view.
     */
    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopPlay();
    }

    /**
     * Only requests an orientation; the layout change follows in onConfigurationChanged.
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
     * Landscape layout: hides the status and navigation bars, makes the loading, player and
     * control layers fill the screen, and centres a TextureView scaled to the video's aspect
     * ratio.
     */
    private void landscape() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        fullParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        loadingView.setLayoutParams(fullParams);

        fullParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        fullParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        playerContainer.setLayoutParams(fullParams);

        // sceenWidth serves as the landscape height here. For example, a 1920x1080 video with
        // sceenWidth 1080 gives 1920*1080/1080 = 1920 px wide.
        int playerWidth = (int) (mVideoWidth * sceenWidth / mVideoHeight);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(playerWidth, (int) sceenWidth);
        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);

        RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) playControlContainer.getLayoutParams();
        controlParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        playControlContainer.setLayoutParams(controlParams);

        RelativeLayout.LayoutParams playBtnLp = (RelativeLayout.LayoutParams) livePlayBtn.getLayoutParams();
        playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.dp_48);
        playBtnLp.height = getResources().getDimensionPixelSize(R.dimen.dp_48);
        playBtnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        livePlayBtn.setLayoutParams(playBtnLp);

        //视频缩放到最大时
        RelativeLayout.LayoutParams backBtnLp = (RelativeLayout.LayoutParams) liveBackBtn.getLayoutParams();
        backBtnLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_32);
        // Places the back button over the left edge of the video. With sceenHeight 2340 and
        // playerWidth 1920 the side gap is (2340-1920)/2 = 210, plus the status bar height.
        backBtnLp.leftMargin = (int) ((sceenHeight - playerWidth) / 2f) + DensityUtil.getStatusBarHeight(HoverLiveActivity.this);
        liveBackBtn.setLayoutParams(backBtnLp);

        //全屏按钮
        liveFullscreenBtn.setImageResource(R.mipmap.ic_small_screen);
        RelativeLayout.LayoutParams fullBtnLp = (RelativeLayout.LayoutParams) liveFullscreenBtn.getLayoutParams();
        fullBtnLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_28);
        // The same side gap is applied on the right for the full screen button.
        fullBtnLp.rightMargin = (int) ((sceenHeight - playerWidth) / 2f) + DensityUtil.getStatusBarHeight(HoverLiveActivity.this);
        liveFullscreenBtn.setLayoutParams(fullBtnLp);
    }

    /**
     * Portrait layout: restores the system bars and returns the loading, player and control layers
     * to 211dp tall, with the TextureView as wide as sceenWidth.
     */
    private void portrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        RelativeLayout.LayoutParams fullParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        fullParams.height = getResources().getDimensionPixelSize(R.dimen.dp_211);
        loadingView.setLayoutParams(fullParams);

        fullParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        fullParams.height = getResources().getDimensionPixelSize(R.dimen.dp_211);
        playerContainer.setLayoutParams(fullParams);

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams((int) sceenWidth, getResources().getDimensionPixelSize(R.dimen.dp_211));
        textureView.setLayoutParams(params);

        RelativeLayout.LayoutParams controlParams = (RelativeLayout.LayoutParams) playControlContainer.getLayoutParams();
        controlParams.height = getResources().getDimensionPixelSize(R.dimen.dp_211);
        playControlContainer.setLayoutParams(controlParams);

        RelativeLayout.LayoutParams playBtnLp = (RelativeLayout.LayoutParams) livePlayBtn.getLayoutParams();
        playBtnLp.width = getResources().getDimensionPixelSize(R.dimen.dp_38);
        playBtnLp.height = getResources().getDimensionPixelSize(R.dimen.dp_38);
        playBtnLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        livePlayBtn.setLayoutParams(playBtnLp);


        RelativeLayout.LayoutParams backBtnLp = (RelativeLayout.LayoutParams) liveBackBtn.getLayoutParams();
        backBtnLp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
        backBtnLp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_12);
        liveBackBtn.setLayoutParams(backBtnLp);

        liveFullscreenBtn.setImageResource(R.mipmap.ic_full_screen);
        RelativeLayout.LayoutParams fullBtnLp = (RelativeLayout.LayoutParams) liveFullscreenBtn.getLayoutParams();
        fullBtnLp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp_14);
        fullBtnLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_18);
        liveFullscreenBtn.setLayoutParams(fullBtnLp);
    }

    /**
     * Shows the panel unless loading or the ticket layer is up; when the screen is locked it hides
     * the panel instead.
     */
    private void showControlLayoutView() {
        if (loadingView.getVisibility() == View.VISIBLE) return;
        if (buyTicketContainer.getVisibility() == View.VISIBLE) return;
        if (isLockCurScreen) {//如已锁屏，操作面板自动隐藏
            if (playControlContainer.getVisibility() == View.VISIBLE) {
                playControlContainer.setVisibility(View.GONE);
            }
        } else {//未锁屏，显示操作面板
            if (playControlContainer.getVisibility() == View.GONE) {
                playControlContainer.setVisibility(View.VISIBLE);
            }
        }
        // The auto-hide runs only while playing, so a paused video keeps its controls.
        if (HoverLiveMediaPlayerHelper.getInstance().isPlaying()) {
            MainLooper.postDelayed_(runnable, 2000);
        }
    }

    /**
     * Posted with a 2000 ms delay to hide the panel; hideControlLayoutView and the pause button
     * cancel it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playControlContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Also cancels a pending auto-hide, so an old timer does not cut short the next display of the
     * panel.
     */
    private void hideControlLayoutView() {
        playControlContainer.setVisibility(View.GONE);
        MainLooper.removeCallbacks_(runnable);
    }


}
