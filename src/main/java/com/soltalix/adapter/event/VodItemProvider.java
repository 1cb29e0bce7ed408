/*
 * Turns one feed row into a video player and drives a single ArcMediaPlayer that draws into a
 * TextureView kept for the provider's whole life. convert inflates the portrait controls, the
 * landscape controls, a lock button and a side popup, and moves the TextureView into the row. It
 * then fetches the row's JSON and fills a list of play URLs: one per bitrate for on-demand video,
 * one for live. startPlay then picks one of these URLs, and play stops, resets and asynchronously
 * prepares the player. Player callbacks update the shared state field, the loading view and the
 * time labels, while three Runnables posted on the main looper hide the controls, tick the clock
 * each second and hide the lock button. Full screen moves the TextureView, the control view and
 * the extra overlays between the row and the activity's content root, then requests an orientation
 * change.
 */
package com.soltalix.adapter.event;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.soltalix.bean.CompsBean;
import com.soltalix.bean.ElementBean;
import com.soltalix.bean.LivePlayurlsBean;
import com.soltalix.bean.MLiveChannelBean;
import com.soltalix.bean.MLiveChannelDetailBean;
import com.soltalix.bean.VodList;
import com.soltalix.bean.VodListBean;
import com.soltalix.comp.MyLoadingView;
import com.soltalix.comp.RecoderSeekBar;
import com.soltalix.comp.helper.gesture.GestureHelper;
import com.soltalix.comp.helper.gesture.LightHelper;
import com.soltalix.comp.helper.gesture.ProgressHelper;
import com.soltalix.comp.helper.gesture.VolumnHelper;
import com.soltalix.fragment.EventFragment;
import com.soltalix.util.Constant;
import com.soltalix.util.DataUtils;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.ImgUtils;
import com.soltalix.util.NetUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.ToastUtils;
import com.soltalix.util.VolumeChangeObserver;
import com.lanmerel.tv.framework.MainLooper;
import com.lanmerel.tv.framework.window.FloatWindow;
import com.lanmerel.tv.framework.window.IWindow;

import hk.renrofen.an.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lanmerel.tv.json.JSON;

/**
 * One instance is the listener for the player, gesture, click and volume callbacks. It holds
 * exactly one ArcMediaPlayer and one TextureView, so every row bound through it shares them. The
 * view fields are overwritten on each convert, so all handlers act on the views of the most
 * recently bound row.
 */
public class VodItemProvider extends BaseItemProvider<CompsBean, BaseViewHolder> implements GestureHelper.OnGestureDetectListener, ArcMediaPlayer.OnPreparedListener, ArcMediaPlayer.OnInfoListener, ArcMediaPlayer.OnErrorListener,
        ArcMediaPlayer.OnBufferingUpdateListener, ArcMediaPlayer.OnCompletionListener, ArcMediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, VolumeChangeObserver.OnVolumeChangeListener  {

    private static final String TAG = "VodItemProvider";
    /**
     * Consulted by startPlay, which does nothing while this fragment is not visible to the user.
     */
    private EventFragment eventFragment;
    private FrameLayout controlViewContainer;
    /**
     * Created once in the constructor and never recreated. convert and toggleFullScreen detach it
     * from its current parent before adding it to a new one, because a view may have only one
     * parent.
     */
    public TextureView textureView;
    private ArcMediaPlayer arcMediaPlayer;
    private View view;
    private View landControlView;
    /**
     * Set by convert from the row's layout name. It chooses how startPlay picks a URL, whether
     * play sends user info, and whether seek gestures, the popup and the landscape play, speed and
     * definition controls are used.
     */
    private boolean isLive = false;
    /**
     * For on-demand video it holds one URL per list entry in response order, index-aligned with
     * definitionDataTemps. For live it holds the single first live URL. It is cleared before each
     * fill.
     */
    private List<String> playUrlsTemp = new ArrayList<>();
    private LinearLayout portraitSeekBarContainer;
    private RecoderSeekBar portraitSeekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private RecoderSeekBar landSeekBar;
    private TextView landCurrentTimeView;
    private TextView landTotalTimeView;
    /**
     * Written by play, pause, resume, stop and the player callbacks. In this class it is only read
     * through getPlayerState.
     */
    public enum AMMF_STATE {IDLE, PREPARING, PREPARED, PLAY_BUFFER_START, PLAY_BUFFER_END, STARTED, PAUSED, STOPPED, PLAY_COMPLETED, PLAY_ERROR}
    private AMMF_STATE mPlayerState = AMMF_STATE.IDLE;
    private RelativeLayout controlView;
    private FrameLayout liveIconView;
    private ImageView playView;
    private ImageView landPlayView;
    private TextView landDefinitionView;
    private TextView landSpeedView;
    /**
     * Restored by onPrepared through seekTo, so a stream prepared after a definition switch
     * resumes where the old one was. It is reset to 0 by stop, onError and onCompletion, so a
     * fresh play starts at the beginning.
     */
    private int playerCurrentPosition;//播放位置
    private ImageView volumeView;
    private ImageView landVolumeView;
    private ImageView fullScreenView;
    private ImageView backView;
    private TextView titleView;
    private MyLoadingView loadingView;
    /**
     * Follows both the mute button and the system volume. It records only the mute state, never a
     * volume level.
     */
    private boolean isMute = false;
    private boolean isFullScreen = false;
    /**
     * Created and registered in the constructor; unregisterVolumeReceiver is the matching call.
     */
    private VolumeChangeObserver volumeChangeObserver;
    private FrameLayout playerContainer; //非全屏的播放容器
    /**
     * While false, touches on the video are swallowed and no gesture reaches the helpers.
     */
    private boolean playerIsShow = true;
    /**
     * Together with mVideoHeight it gives the aspect ratio for sizing the TextureView. They start
     * at 1920x1080 and are replaced by the first onVideoSizeChanged.
     */
    private int mVideoWidth = 1920;
    private int mVideoHeight = 1080;
    /**
     * The first SurfaceTexture ever delivered. It is kept so that the player's Surface survives
     * the TextureView being detached and reattached between the row and the root.
     */
    private SurfaceTexture mSurfaceTexture;
    private View popupView;
    private RecyclerView popupRecyclerView;
    private PopupRecyclerAdapter popupRecyclerAdapter;
    private TextView popupTitle;
    /**
     * Backing list of the popup adapter, refilled from either speedDataTemps or
     * definitionDataTemps. It holds the same bean objects, so selection flags changed through the
     * templates show up in the popup.
     */
    private List<PopupItemBean> popupItemBeanList = new ArrayList<>();
    /**
     * Four speed entries built once in the constructor; "1.0X" starts selected and stop puts it
     * back.
     */
    private List<PopupItemBean> speedDataTemps = new ArrayList<>();
    /**
     * One entry per on-demand URL, rebuilt on each response and index-aligned with playUrlsTemp;
     * it stays empty for live rows.
     */
    private List<PopupItemBean> definitionDataTemps = new ArrayList<>();
    /**
     * The activity's content view. Full screen adds the background, the video, the controls, the
     * popup and the lock button here on top of the normal layout.
     */
    private final ViewGroup rootView;
    /**
     * A black, clickable, full-size backdrop added first in full screen, so views added later sit
     * above it and touches do not fall through to the content below.
     */
    private final View playerBgView;
    /**
     * System UI flags captured at construction; setScreenFull restores them when leaving full
     * screen.
     */
    private final int mUiOptions;
    /**
     * customerId, contentId and encryptType come from the live response; play sends the two ids to
     * the player only when encryptType is 2.
     */
    private String customerId;
    private String contentId;
    private int encryptType;
    private ImageView lockScreenView;
    /**
     * While true, every touch on the video is swallowed, and a tap only shows or hides the lock
     * button.
     */
    private boolean isLockCurScreen = false;

    public VodItemProvider(EventFragment eventFragment, Context context){
        this.eventFragment = eventFragment;
        // The context must be an Activity; the cast throws otherwise, and mContext is cast the
        // same way elsewhere.
        Activity mActivity = ((Activity) context);
        rootView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        playerBgView = new View(context);
        playerBgView.setBackgroundColor(Color.parseColor("#000000"));
        playerBgView.setClickable(true);
        // Read before any full-screen change alters the flags, so the portrait state can be
        // restored later.
        mUiOptions = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        textureView = new TextureView(context);
        // Must run after the TextureView exists, since it installs the surface listener on it, and
        // before attachPlayer below, which needs the player.
        initMediaPlayer(context);
        GestureHelper gestureHelper = new GestureHelper(context, this);
        lightHelper = new LightHelper(context);
        volumnHelper = new VolumnHelper(context);
        // The window show/close callbacks are intentionally empty.
        progressHelper = new ProgressHelper(context, new IWindow.OnWindowListener() {
            @Override
            public void onShow(FloatWindow window) {

            }

            @Override
            public void onClose(FloatWindow window) {

            }
        });
        // Lets the progress helper seek the player when performSeek is called from onActionUp.
        progressHelper.attachPlayer(arcMediaPlayer);

        // Checks run in order: the lock comes first, then the loading view, then player
        // visibility, and only then does the gesture helper see the event. Every branch returns
        // true, so the TextureView consumes all touches.
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isLockCurScreen){ //如果锁定屏幕, 则不能做任何操作
                    if(event.getAction() == MotionEvent.ACTION_UP){ //单击屏幕显示锁定按钮时, 需要在单击事件中加上锁定按钮消失延时
                        onSingleClickUpEvent();
                    }
                    return true;
                }
                if(loadingView.getVisibility() == View.VISIBLE){ //加载view的出现时, 不能快进和对view进行各种操作
                    return true;
                } else {
                    if(!playerIsShow){//如果播放器不显示, 不能快进控制
                        return true;
                    }
                    // gestureHelper is the constructor's local variable, captured here; it is this
                    // touch path's only reference to it.
                    gestureHelper.onTouchEvent(event);
                    return true;
                }
            }
        });

        volumeChangeObserver = new VolumeChangeObserver(context);
        volumeChangeObserver.setOnVolumeChangeListener(this);
        // The registration lives as long as this provider until unregisterVolumeReceiver is
        // called.
        volumeChangeObserver.registerVolumeReceiver();

        // Built once per provider rather than per bind, so the speed selection carries over
        // between rows.
        createSpeedData();
    }

    /**
     * The names must keep the form number followed by "X", because the popup click handler parses
     * the text before the "X" as the speed.
     */
    private void createSpeedData() { //构建倍速数据
        for (int i = 0; i < 4; i++) {
            PopupItemBean itemBean = new PopupItemBean();
            switch (i){
                case 0:
                    itemBean.setCurrentSelect(false);
                    itemBean.setItemName("0.5X");
                    break;
                case 1:
                    itemBean.setCurrentSelect(true);
                    itemBean.setItemName("1.0X");
                    break;
                case 2:
                    itemBean.setCurrentSelect(false);
                    itemBean.setItemName("1.5X");
                    break;
                case 3:
                    itemBean.setCurrentSelect(false);
                    itemBean.setItemName("2.0X");
                    break;
            }
            speedDataTemps.add(itemBean);
        }
    }

    /**
     * Each bind inflates fresh control, landscape, lock and popup views and overwrites the fields
     * that point to them. Listeners read those fields, not the views they were attached to. The
     * network fetch at the end is what eventually starts playback.
     */
    @Override
    public void convert(BaseViewHolder helper, CompsBean item, int position) {
       controlViewContainer = helper.getView(R.id.control_view_container);
        // Clears controls left by an earlier bind of this holder so they do not stack.
        controlViewContainer.removeAllViews();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_event_player_sub_control, null);
        portraitSeekBarContainer = view.findViewById(R.id.portrait_seekBar_container);
        portraitSeekBar = view.findViewById(R.id.seekBar);
        portraitSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by timeRunnable arrives with fromUser false and is ignored here, so
                // only a drag updates the time label.
                if(!fromUser) return;

                currentTimeView.setText(DataUtils.getFormatTimeMillsToStr(progress));
                portraitSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        portraitSeekBar.setOnTouchListener(new RecoderSeekBar.OnTouchListener() {
            @Override
            public void onTouchDown() {
                // Stops the auto-hide and the one-second tick while the thumb is held, so the tick
                // cannot pull the thumb back to the playing position.
                MainLooper.removeCallbacks_(runnable);
                MainLooper.removeCallbacks_(timeRunnable);
            }

            @Override
            public void onTouchUp() {
                // The seek happens only on release, using the thumb's progress. The bar's max was
                // set to getDuration in onPrepared, so progress is in the player's time units.
                arcMediaPlayer.seekTo(portraitSeekBar.getProgress());
                // Restarts the three-second control hide and the one-second tick that onTouchDown
                // cancelled.
                MainLooper.postDelayed_(runnable, 3000);
                MainLooper.postDelayed_(timeRunnable, 1000);
            }
        });

        currentTimeView = view.findViewById(R.id.current_play_time_txt);
        totalTimeView = view.findViewById(R.id.total_time_txt);
        controlView = view.findViewById(R.id.controlView);
        liveIconView = view.findViewById(R.id.liveIconView);
        playView = view.findViewById(R.id.playView);
        volumeView = view.findViewById(R.id.volumeView);
        fullScreenView = view.findViewById(R.id.fullScreenView);
        backView = view.findViewById(R.id.backView);
        titleView = view.findViewById(R.id.titleView);
        playView.setOnClickListener(this);
        volumeView.setOnClickListener(this);
        fullScreenView.setOnClickListener(this);
        backView.setOnClickListener(this);
        loadingView = view.findViewById(R.id.loadingView);
        // The portrait controls sit over the video in the row; toggleFullScreen later moves this
        // same view to the root.
        controlViewContainer.addView(view);

        //全屏控制器选项
        landControlView = LayoutInflater.from(mContext).inflate(R.layout.item_event_player_sub_full_control, null);
        // The landscape controls are built now but are attached only when entering full screen, as
        // the bottom child of controlView.
        landCurrentTimeView = landControlView.findViewById(R.id.land_current_play_time_txt);
        landTotalTimeView = landControlView.findViewById(R.id.land_total_time_txt);
        landSeekBar = landControlView.findViewById(R.id.land_seekBar);
        landSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!fromUser) return;

                landCurrentTimeView.setText(DataUtils.getFormatTimeMillsToStr(progress));
                landSeekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Same press-and-release seeking as the portrait bar, driving the player from the
        // landscape bar.
        landSeekBar.setOnTouchListener(new RecoderSeekBar.OnTouchListener() {
            @Override
            public void onTouchDown() {
                MainLooper.removeCallbacks_(runnable);
                MainLooper.removeCallbacks_(timeRunnable);
            }

            @Override
            public void onTouchUp() {
                arcMediaPlayer.seekTo(landSeekBar.getProgress());
                MainLooper.postDelayed_(runnable, 3000);
                MainLooper.postDelayed_(timeRunnable, 1000);
            }
        });

        landPlayView = landControlView.findViewById(R.id.land_playView);
        landPlayView.setOnClickListener(this);
        landVolumeView = landControlView.findViewById(R.id.land_volumeView);
        landVolumeView.setOnClickListener(this);
        ImageView landFullScreenView = landControlView.findViewById(R.id.land_fullScreenView);
        landFullScreenView.setOnClickListener(this);
        // The screenshot button exists only in the landscape controls.
        ImageView landScreenShotView = landControlView.findViewById(R.id.land_screenShotView);
        landScreenShotView.setOnClickListener(this);
        landSpeedView = landControlView.findViewById(R.id.land_speedView);
        landSpeedView.setOnClickListener(this);
        landDefinitionView = landControlView.findViewById(R.id.land_definitionView);
        landDefinitionView.setOnClickListener(this);

        //锁定屏幕按钮, 并不添加在全屏控制器中
        lockScreenView = new ImageView(mContext);
        // Each bind creates a new lock button. Its first icon is the unlocked one, matching
        // isLockCurScreen before any toggle.
        lockScreenView.setImageResource(R.mipmap.ic_unlock);
        lockScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending lock auto-hide is cancelled so it cannot hide the button right after
                // the user toggles it. Locking hides all controls and unlocking shows them again.
                isLockCurScreen = !isLockCurScreen;
                MainLooper.removeCallbacks_(lockRunnable);
                if(isLockCurScreen){  //切换屏幕锁定
                    lockScreenView.setImageResource(R.mipmap.ic_lock);
                    hideControlLayoutView();
                } else {
                    lockScreenView.setImageResource(R.mipmap.ic_unlock);
                    showControlLayoutView();
                }
            }
        });

        //popup弹框
        popupView = LayoutInflater.from(mContext).inflate(R.layout.item_event_player_sub_popup, null);
        // The popup is shared by the speed and definition lists; its title text tells the click
        // handler which list is shown.
        popupTitle = popupView.findViewById(R.id.popup_title);
        popupRecyclerView = popupView.findViewById(R.id.popup_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        popupRecyclerView.setLayoutManager(layoutManager);
        popupRecyclerAdapter = new PopupRecyclerAdapter(mContext, R.layout.item_difinition, popupItemBeanList);
        popupRecyclerView.setAdapter(popupRecyclerAdapter);
        // The position indexes the template list directly, because popupItemBeanList was filled
        // from exactly that list, in the same order, before the popup opened.
        popupRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PopupItemBean itemBean;
                String titleName = popupTitle.getText().toString().trim();
                if(TextUtils.equals(titleName, mContext.getString(R.string.video_34))){ //点击倍速
                    itemBean = speedDataTemps.get(position);
                    // A tap on the entry that is already selected returns before stopPopupAnim, so
                    // the popup stays open.
                    if(itemBean.currentSelect){//已选中忽略
                        return;
                    }
                    // At most one entry is selected, so the loop stops at the first selected one
                    // it clears.
                    for (PopupItemBean temp : speedDataTemps) {
                        if(temp.currentSelect) {
                            temp.setCurrentSelect(false);
                            break;
                        }
                    }
                    itemBean.setCurrentSelect(true);
                    String speed = itemBean.getItemName();
                    // For example "1.5X" becomes "1.5", and setPlayerMode receives 1.5.
                    speed = speed.substring(0, speed.indexOf("X"));
                    arcMediaPlayer.setPlayerMode(Double.parseDouble(speed));
                } else { //点击清晰度
                    // A definition is switched by reloading the stream from that entry's URL.
                    itemBean = definitionDataTemps.get(position);
                    if(itemBean.currentSelect){ //已选中忽略
                        return;
                    }
                    //切换其他清晰度元素为不被选中
                    for (PopupItemBean temp : definitionDataTemps) {
                        // Clears the single selected definition before marking the tapped one.
                        if(temp.currentSelect){
                            temp.setCurrentSelect(false);
                            break;
                        }
                    }
                    //切换速度到1.0
                    for (PopupItemBean temp : speedDataTemps) {
                        // play below resets the player, so the speed list is marked back at 1.0X
                        // to match the new stream.
                        if(TextUtils.equals(temp.getItemName(), "1.0X")){
                            temp.setCurrentSelect(true);
                        } else {
                            temp.setCurrentSelect(false);
                        }
                    }

                    landDefinitionView.setText(itemBean.getItemName());
                    itemBean.setCurrentSelect(true);
                    // Saved before play resets the player; onPrepared seeks the new stream to this
                    // position.
                    playerCurrentPosition = arcMediaPlayer.getCurrentPosition();
                    showLoadingView();
                    // The empty ids and type 1 are never sent, because play uses them only for
                    // live rows with type 2.
                    play(itemBean.getPlayUrl(), 1, "", "");
                }
                // Reached only after a real change; it slides the popup out.
                stopPopupAnim();
            }
        });

        // The row's video area. The TextureView is detached from whichever container held it,
        // whether an older row or the root, and then added here.
        playerContainer = helper.getView(R.id.player_container);
        playerContainer.removeAllViews();
        // Assumes the current parent, if any, is a FrameLayout, which holds for the row container
        // and for the content root this class adds to.
        FrameLayout parent = (FrameLayout) textureView.getParent();
        if (parent != null) {
            parent.removeView(textureView);
        }
        playerContainer.addView(textureView);

        // Only this exact layout name means on-demand video; any other layout is handled as live.
        if(TextUtils.equals(item.getLayout(),"NT_App_Event_Video_Vod")){ //如果是点播
            liveIconView.setVisibility(View.GONE);
            portraitSeekBarContainer.setVisibility(View.VISIBLE);
            playView.setVisibility(View.VISIBLE);
            isLive = false;
        } else {
            //直播
            liveIconView.setVisibility(View.VISIBLE);
            portraitSeekBarContainer.setVisibility(View.GONE);
            playView.setVisibility(View.GONE);
            isLive = true;
        }

        List<ElementBean> elements = item.getElements();
        // With no elements, or a null first element, no request is made and nothing plays, but the
        // freshly built controls stay in place.
        if (elements == null || elements.size() == 0) return;
        final ElementBean elementBean = elements.get(0);
        if (elementBean == null) return;
        titleView.setText(elementBean.getTitle());
        String url = elementBean.getJsonUrl();
        // Copied into a local so the response is parsed as the kind of row that made the request,
        // even if a later bind has changed isLive by then.
        final boolean rowIsLive = isLive;
        HttpRequest.instance().get(url, new HttpRequest.HttpCallback<String>() {
            @Override
            public void onSuccess(String data, ResponseExtra extra) {
                super.onSuccess(data, extra);
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject dataObject = json.optJSONObject("data");
                    // A response without a "data" object returns before startPlay, so nothing
                    // plays.
                    if(dataObject == null) return;
                    if(rowIsLive){ //直播
                        Log.e(TAG, "直播");
                        MLiveChannelBean mLiveChannelBean = JSON.fromJson(dataObject.toString(), MLiveChannelBean.class);
                        MLiveChannelDetailBean detail = mLiveChannelBean.getDetail();
                        encryptType = detail.getEncryptType();
                        List<LivePlayurlsBean> livePlayurls = detail.getLivePlayurls();
                        // With no live URL the method returns before startPlay, and playUrlsTemp
                        // keeps its old contents.
                        if(livePlayurls == null || livePlayurls.size() == 0) return;
                        LivePlayurlsBean livePlayurlsBean = livePlayurls.get(0);
                        if(livePlayurlsBean == null) return;
                        String playUrl = livePlayurlsBean.getPlayurl();
                        // Cleared first so a rebind replaces the URL instead of appending to it.
                        playUrlsTemp.clear();
                        playUrlsTemp.add(playUrl);

                        customerId = livePlayurlsBean.getCustomerId();
                        contentId = livePlayurlsBean.getContentId();
                    } else { //点播
                        Log.e(TAG, "点播");
                        VodList vodList = JSON.fromJson(dataObject.toString(), VodList.class);
                        List<VodListBean> vodListBeans = vodList.getVodList();
                        if(vodListBeans == null || vodListBeans.size() == 0) return;
                        playUrlsTemp.clear();
                        definitionDataTemps.clear();
                        // Bitrate strings map to labels: "3000" to 1080P, "1500" to 720P, "600" to
                        // 480P, and any other value also to 1080P. Every entry adds one URL and
                        // one bean, so both lists stay aligned. For example, entries with bitrates
                        // 1500 and 600 give URLs [a, b] and labels [720P, 480P].
                        for (int i = 0; i < vodListBeans.size(); i++) {
                            String videoBitrate = vodListBeans.get(i).getVideoBitrate();
                            if(TextUtils.equals(videoBitrate, "3000")){//1080P
                                playUrlsTemp.add(vodListBeans.get(i).getPlayUrl());
                                PopupItemBean itemBean = new PopupItemBean();
                                itemBean.setItemName("1080P");
                                itemBean.setPlayUrl(vodListBeans.get(i).getPlayUrl());
                                definitionDataTemps.add(itemBean);
                            } else if(TextUtils.equals(videoBitrate, "1500")){ //720P
                                playUrlsTemp.add(vodListBeans.get(i).getPlayUrl());
                                PopupItemBean itemBean = new PopupItemBean();
                                itemBean.setItemName("720P");
                                itemBean.setPlayUrl(vodListBeans.get(i).getPlayUrl());
                                definitionDataTemps.add(itemBean);
                            } else if(TextUtils.equals(videoBitrate, "600")){ //480P
                                playUrlsTemp.add(vodListBeans.get(i).getPlayUrl());
                                PopupItemBean itemBean = new PopupItemBean();
                                itemBean.setItemName("480P");
                                itemBean.setPlayUrl(vodListBeans.get(i).getPlayUrl());
                                definitionDataTemps.add(itemBean);
                            } else {
                                playUrlsTemp.add(vodListBeans.get(i).getPlayUrl());
                                PopupItemBean itemBean = new PopupItemBean();
                                itemBean.setItemName("1080P");
                                itemBean.setPlayUrl(vodListBeans.get(i).getPlayUrl());
                                definitionDataTemps.add(itemBean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // After a JSONException the code still falls through to startPlay, which plays
                    // whatever the lists already hold, or nothing if they are empty.
                    e.printStackTrace();
                }
                // Runs on every parsed response; startPlay itself returns early if no bind, no
                // URLs or the fragment is hidden.
                startPlay();
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request only calls the base handler, so the row shows its controls with
                // no playback.
                super.onFail(code, msg);
            }
        });
    }

    private void initMediaPlayer(Context context) {
        arcMediaPlayer = new ArcMediaPlayer();
        // The player reads its configuration file from the app's private files directory.
        String arcName = context.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini";
        arcMediaPlayer.setConfigFile(context, arcName);
        arcMediaPlayer.validate(context, Constant.accessKey, Constant.secretKey, Constant.appKey);
        // The player listeners are all this provider, so the callbacks below drive the UI state.
        arcMediaPlayer.reset();

        arcMediaPlayer.setOnPreparedListener(this);
        arcMediaPlayer.setOnInfoListener(this);
        arcMediaPlayer.setOnErrorListener(this);
        arcMediaPlayer.setOnBufferingUpdateListener(this);
        arcMediaPlayer.setOnCompletionListener(this);
        arcMediaPlayer.setOnVideoSizeChangedListener(this);

        // Raw option ids and values passed straight to the player.
        arcMediaPlayer.setConfig(83886323, 30000);
        arcMediaPlayer.setConfig(83886322, 30000);
        arcMediaPlayer.setConfig(83886324, 2);
        // Looping is on, so an on-demand video restarts at its end.
        arcMediaPlayer.setScreenOnWhilePlaying(true);
        //循环播放设置
        arcMediaPlayer.setLooping(true);

        //给textureView设置surface，以刷新textureView画面。
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The first texture is wrapped in a Surface given to the player once. Later
                // availabilities, after the view is reattached, put the stored texture back
                // instead, so the player keeps drawing to the same Surface.
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surface;
                    Surface videoSurface = new Surface(surface);
                    arcMediaPlayer.setSurface(videoSurface);
                } else {
                    textureView.setSurfaceTexture(mSurfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the texture, so the stored one
                // survives detachment; true is returned only while none is stored.
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }


    /**
     * Requires a bound row, loaded URLs and a visible fragment, and does nothing otherwise. It
     * shows the loading view before choosing a stream.
     */
    public void startPlay(){
        if(view == null) return;
        if(playUrlsTemp.size() == 0) return;
        if (!eventFragment.isVisibleToUser()) {
            return;
        }

        showLoadingView();
        if(!isLive) { //点播
            int type = 0;

            // The network state only selects which preference key is read. Both keys default to
            // "0", the first URL.
            if(NetUtil.getNetworkState(mContext) == 1){
                // The stored string is parsed as an index into both playUrlsTemp and
                // definitionDataTemps. For example, "1" with labels [1080P, 720P] plays the 720P
                // URL and marks 720P.
                type = Integer.parseInt(PreferencesUtil.getStringWithDefValue("0", "0"));
            } else {
                type = Integer.parseInt(PreferencesUtil.getStringWithDefValue("1", "0"));
            }
            play(playUrlsTemp.get(type), 1, "", "");

            // Marks the chosen definition and shows its label on the landscape definition button.
            PopupItemBean itemBean = definitionDataTemps.get(type);
            itemBean.setCurrentSelect(true);
            landDefinitionView.setText(itemBean.getItemName());
        } else {
            // Live always plays the first, and only, URL, with the encryption info saved from the
            // response.
            play(playUrlsTemp.get(0), encryptType, customerId, contentId);
        }
    }

    /**
     * The player is stopped and reset before the new source is set, so switching URLs always
     * restarts preparation. Playback itself starts in onPrepared.
     */
    private void play(String url, int encryptType, String customerId, String contentId) {
        Log.e(TAG, "------play------");
        try {
            arcMediaPlayer.stop();
            arcMediaPlayer.reset();
            arcMediaPlayer.setDataSource(url, null);
        } catch (IOException e) {
            e.printStackTrace();
            // As after a player error: nothing is prepared, and the loading view goes.
            mPlayerState = AMMF_STATE.STOPPED;
            // Hiding the loading view here means an invalid source leaves the row idle, with no
            // spinner.
            hideLoadingView();
            return;
        }

        // The user ids are attached only for live rows whose encryption type is 2.
        if (isLive && encryptType == 2) {
            arcMediaPlayer.setUserInfo(83886329, customerId);
            arcMediaPlayer.setUserInfo(83886330, contentId);
        }
        arcMediaPlayer.prepareAsync();
        // The state stays PREPARING until onPrepared or onError changes it.
        mPlayerState = AMMF_STATE.PREPARING;
    }

    /**
     * Pauses and records the state only; the play/pause icons and callbacks are handled by the
     * click handler.
     */
    public void pause(){
        if(arcMediaPlayer == null){
            Log.e(TAG, "pauseArcVideo:::mMediaPlayer is null, return");
            return;
        }
        Log.e(TAG, "------pause------");
        arcMediaPlayer.pause();
        mPlayerState = AMMF_STATE.PAUSED;
    }

    /**
     * Does nothing before the first bind. Starting again also restarts the control auto-hide and
     * the time tick, and switches both play icons to pause.
     */
    public void resume(){
        if(view == null) return;
        if(arcMediaPlayer == null){
            Log.e(TAG, "pauseArcVideo:::mMediaPlayer is null, return");
            return;
        }
        Log.e(TAG, "------resume------");

        arcMediaPlayer.start();
        mPlayerState = AMMF_STATE.STARTED;
        MainLooper.postDelayed_(runnable, 3000);
        MainLooper.postDelayed_(timeRunnable, 1000);

        if(landPlayView != null) landPlayView.setImageResource(R.mipmap.ic_pause);
        if(playView != null) playView.setImageResource(R.mipmap.ic_event_pause);
    }

    /**
     * Besides stopping the player, it sets the saved position to 0 and clears every definition
     * selection so startPlay can mark one again. It also puts the speed list back to 1.0X.
     */
    public void stop(){
        if(arcMediaPlayer == null){
            Log.e(TAG, "stopArcVideo:::mMediaPlayer is null, return");
            return;
        }
        Log.e(TAG, "------stop------");

        arcMediaPlayer.stop();
        mPlayerState = AMMF_STATE.STOPPED;
        playerCurrentPosition = 0;
        for (PopupItemBean temp : definitionDataTemps) {
            temp.setCurrentSelect(false);
        }

        //切换速度到1.0
        for (PopupItemBean temp : speedDataTemps) {
            if(TextUtils.equals(temp.getItemName(), "1.0X")){
                temp.setCurrentSelect(true);
            } else {
                temp.setCurrentSelect(false);
            }
        }
    }

    public AMMF_STATE getPlayerState() {
        return mPlayerState;
    }

    /**
     * Matches the registration made in the constructor.
     */
    public void unregisterVolumeReceiver(){
        if(volumeChangeObserver != null){
            volumeChangeObserver.unregisterVolumeReceiver();
        }
    }

    /**
     * Releases the player; nothing in this class creates a new one afterwards.
     */
    public void release(){
        if(arcMediaPlayer != null){
            arcMediaPlayer.release();
        }
    }

    public boolean isFullScreen(){
        return isFullScreen;
    }

    /**
     * Clears the lock first so the controls are usable, then toggles full screen. It toggles
     * whatever the current mode, without checking isFullScreen.
     */
    public void onBackClickListener(){
        if(isLockCurScreen){
            isLockCurScreen = false;
            lockScreenView.setImageResource(R.mipmap.ic_unlock);
        }

        toggleFullScreen();
    }

    /**
     * Hiding the player also hides the controls and the loading view, and the touch listener then
     * ignores gestures.
     */
    public void setPlayerIsShow(boolean playerIsShow) {
        this.playerIsShow = playerIsShow;
        if(!playerIsShow){ //如果播放器不显示, 隐藏ctrolLayout
            hideControlLayoutView();
            hideLoadingView();
        }
    }

    /**
     * Does nothing before a bind or while the loading view is already visible. It hides the
     * controls so they cannot cover the spinner.
     */
    private void showLoadingView(){
        if(loadingView == null) return;
        if(loadingView.getVisibility() == View.VISIBLE) return;
        if(controlView.getVisibility() == View.VISIBLE){
            controlView.setVisibility(View.GONE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startPlay();
    }

    private void hideLoadingView(){
        if(loadingView == null) return;
        loadingView.setVisibility(View.GONE);
        loadingView.stopPlay();
    }

    /**
     * Refused while the loading view is visible. The auto-hide is scheduled only while playing, so
     * paused controls stay on screen, and an open popup is closed.
     */
    private void showControlLayoutView(){
        if(loadingView != null && loadingView.getVisibility() == View.VISIBLE) return;
        lockScreenView.setVisibility(View.VISIBLE);
        if(controlView.getVisibility() == View.GONE){
            controlView.setVisibility(View.VISIBLE);
        }
        if(arcMediaPlayer.isPlaying()){
            MainLooper.postDelayed_(runnable, 3000);
        }
        if(popupView.getVisibility() == View.VISIBLE){//如果popup显示, 隐藏popup
            stopPopupAnim();
        }
    }

    /**
     * Also cancels the pending auto-hide, since there is nothing left to hide.
     */
    private void hideControlLayoutView(){
        lockScreenView.setVisibility(View.GONE);
        controlView.setVisibility(View.GONE);
        MainLooper.removeCallbacks_(runnable);
    }

    /**
     * Full screen is chosen by the new orientation alone: landscape means full screen and anything
     * else means not.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //全屏
            setScreenFull(((Activity)mContext).getWindow(), true);
        } else {
            setScreenFull(((Activity)mContext).getWindow(), false);
        }
    }

    private void setScreenFull(Window window, boolean isFullScreen){ //设置是否为全屏
        if(window == null) return;

        // Hides the navigation bar at once. The listener below reapplies the chosen flags each
        // time the system changes UI visibility.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions;
                // This reads the method's parameter, not the field of the same name, so each
                // call's listener keeps its own mode. Each call replaces the previous listener.
                if(isFullScreen){
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions = mUiOptions;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    private void startPopupAnim() {
        // Slides the popup in from one full width to the right over 150 ms. The short post delay
        // runs it on a later loop pass, and the controls are hidden as it appears.
        TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(150);
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupView.setVisibility(View.VISIBLE);
                popupView.startAnimation(ctrlAnimation);
                hideControlLayoutView();
            }
        }, 10);
    }

    private void stopPopupAnim() { //隐藏popup
        // Mirrors the slide-in: the popup is set GONE and the slide-out animation is started on
        // it.
        TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        ctrlAnimation.setDuration(150);
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupView.setVisibility(View.GONE);
                popupView.startAnimation(ctrlAnimation);
            }
        }, 10);
    }

    private void toggleFullScreen(){
        // Entering moves views out of the row into rootView and requests landscape; leaving moves
        // them back and requests portrait. The add and remove steps must stay paired, or a view
        // ends up with two parents.
        isFullScreen = !isFullScreen; //取反
        if(isFullScreen){
            //移除非全屏的控制view
            backView.setVisibility(View.VISIBLE);
            // The row's play button is hidden in full screen; the landscape controls have their
            // own.
            titleView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            // Detaches the TextureView from the row before it is added to rootView.
            playerContainer.removeAllViews();

            //刷新textureView的宽高布局
            ViewGroup.LayoutParams playerBgViewLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The backdrop is added before the video so it lies beneath everything else.
            playerBgView.setLayoutParams(playerBgViewLp);
            rootView.addView(playerBgView);

            // Width is videoWidth times screenWidth over videoHeight, and height is screenWidth.
            // For example, a 1920x1080 video with a 1080 px screen width gives 1920 by 1080.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mVideoWidth * DensityUtil.screenWidth((Activity) mContext) / mVideoHeight, DensityUtil.screenWidth((Activity) mContext));
            layoutParams.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams);
            rootView.addView(textureView);

            //刷新播放控制
            controlViewContainer.removeAllViews();
            // Detaches the control view from the row so it can move to the root, sized the same as
            // the video.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mVideoWidth * DensityUtil.screenWidth((Activity) mContext) / mVideoHeight, DensityUtil.screenWidth((Activity) mContext));
            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);

            if(isLive){
                //刷新直播icon位置
                RelativeLayout.LayoutParams liveIconViewLp = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_44), mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));
                // Moves the live badge lower in full screen; the exit path sets it back to the
                // portrait margin.
                liveIconViewLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                liveIconViewLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_30);
                liveIconViewLp.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_17);
                liveIconView.setLayoutParams(liveIconViewLp);
            }

            portraitSeekBarContainer.setVisibility(View.GONE);
            volumeView.setVisibility(View.GONE);
            fullScreenView.setVisibility(View.GONE);

            //设置全屏控制器的宽高
            FrameLayout.LayoutParams landControlLp = new FrameLayout.LayoutParams(mVideoWidth * DensityUtil.screenWidth((Activity) mContext) / mVideoHeight, DensityUtil.screenWidth((Activity) mContext));
            // The landscape bar sits inside controlView, so it shows and hides with the other
            // controls.
            landControlLp.gravity = Gravity.CENTER;
            landControlView.setLayoutParams(landControlLp);
            RelativeLayout.LayoutParams controlLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            controlLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            controlView.addView(landControlView, controlLp);

            // Added after the video, so the controls draw over it.
            rootView.addView(view);

            if(!isLive){ //点播模式
                landCurrentTimeView.setVisibility(View.VISIBLE);
                landPlayView.setVisibility(View.VISIBLE);
                landSpeedView.setVisibility(View.VISIBLE);
                landDefinitionView.setVisibility(View.VISIBLE);

                //设置popup宽高
                FrameLayout.LayoutParams popupLp = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_255), DensityUtil.screenWidth((Activity) mContext));
                // Only on-demand rows get the speed and definition popup, which is docked to the
                // end edge; the exit path removes it under the same condition.
                popupLp.gravity = Gravity.END;
                popupView.setLayoutParams(popupLp);
                rootView.addView(popupView);
            } else {
                landCurrentTimeView.setVisibility(View.GONE);
                landPlayView.setVisibility(View.GONE);
                landSpeedView.setVisibility(View.GONE);
                landDefinitionView.setVisibility(View.GONE);
            }

            //锁定屏幕的位置
            FrameLayout.LayoutParams lockScreenViewLp = new FrameLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_32), mContext.getResources().getDimensionPixelSize(R.dimen.dp_32));
            // The lock button goes straight into rootView, outside controlView, so it can stay
            // visible while the controls are locked away.
            lockScreenViewLp.gravity = Gravity.CENTER_VERTICAL;
            lockScreenViewLp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_90);
            lockScreenView.setLayoutParams(lockScreenViewLp);
            rootView.addView(lockScreenView);

            // 全屏
            ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //移除全屏的布局
            backView.setVisibility(View.GONE);
            // Removes every overlay added on entry; the popup is removed only for on-demand rows,
            // where it was added.
            titleView.setVisibility(View.GONE);
            rootView.removeView(playerBgView);
            rootView.removeView(textureView);
            rootView.removeView(view);
            if(!isLive){
                playView.setVisibility(View.VISIBLE);
                rootView.removeView(popupView);
            }
            rootView.removeView(lockScreenView);
            controlView.removeView(landControlView);

            //刷新textureView的宽高布局
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mVideoWidth * mContext.getResources().getDimensionPixelSize(R.dimen.dp_211) / mVideoHeight, mContext.getResources().getDimensionPixelSize(R.dimen.dp_211));
            // The row height is dp_211, and the width keeps the aspect ratio. For example, a
            // 1920x1080 video with dp_211 at 633 px gives a width of 1125.
            layoutParams.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams);
            playerContainer.addView(textureView);

            //刷新播放控制
            FrameLayout.LayoutParams controLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dp_211));
            // Controls fill the row width at the same height as the video area.
            view.setLayoutParams(controLayoutParams);
            if(isLive){
                //刷新直播icon位置
                RelativeLayout.LayoutParams liveIconViewLp = new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.dp_44), mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));
                // Restores the portrait margin of the live badge.
                liveIconViewLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                liveIconViewLp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_17);
                liveIconViewLp.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_17);
                liveIconView.setLayoutParams(liveIconViewLp);
            }
            if(!isLive){ //点播模式
                portraitSeekBarContainer.setVisibility(View.VISIBLE);
            }
            volumeView.setVisibility(View.VISIBLE);
            fullScreenView.setVisibility(View.VISIBLE);
            // The control view goes back into the row after it was removed from rootView above.
            controlViewContainer.addView(view);

            //退出全屏
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    //更新手势控制快进
    private void updateGestureLandSeekBarState(float deltaX, int width){
        // The horizontal drag as a fraction of the bar width is applied to the duration. For
        // example, a 250 px drag on a 1000 px bar over a 600000 ms video moves ahead 150000. The
        // result is clamped to [0, duration] and only moves the bar; the seek happens on release.
        int totalTime = arcMediaPlayer.getDuration();
        int duration = (int)(deltaX / width * totalTime);
        int currentSeekTime = arcMediaPlayer.getCurrentPosition() + duration;
        if(currentSeekTime < 0) currentSeekTime = 0;
        if(currentSeekTime > arcMediaPlayer.getDuration()) currentSeekTime = arcMediaPlayer.getDuration();
        landSeekBar.setProgress(currentSeekTime);
        landCurrentTimeView.setText(DataUtils.getFormatTimeMillsToStr(currentSeekTime));
    }

    @Override
    public void onVolumeChange(int volume) {
        if (volume <= 0) {
            isMute = true;
            if(volumeView != null) volumeView.setImageResource(R.mipmap.ic_volume_mute);
            if(landVolumeView != null) landVolumeView.setImageResource(R.mipmap.ic_volume_mute);
        } else {
            isMute = false;
            if(arcMediaPlayer != null) arcMediaPlayer.setVolume(1, 1);
            if(volumeView != null) volumeView.setImageResource(R.mipmap.ic_volume_normal);
            if(landVolumeView != null) landVolumeView.setImageResource(R.mipmap.ic_volume_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Portrait and landscape buttons share each case, so both sets of icons are always updated
        // together.
        switch (v.getId()) {
            case R.id.playView:
            case R.id.land_playView:
                // Pausing also stops the auto-hide and the tick, so paused controls and times stay
                // as they are.
                if (arcMediaPlayer.isPlaying()) {
                    pause();
                    landPlayView.setImageResource(R.mipmap.ic_play);
                    playView.setImageResource(R.mipmap.ic_event_play);
                    MainLooper.removeCallbacks_(runnable);
                    MainLooper.removeCallbacks_(timeRunnable);
                } else {
                    resume();
                    landPlayView.setImageResource(R.mipmap.ic_pause);
                    playView.setImageResource(R.mipmap.ic_event_pause);
                }
                break;
            case R.id.volumeView:
            case R.id.land_volumeView:
                // Mutes by setting the player's own volume; the system volume is left unchanged.
                isMute = !isMute;
                if (isMute) {
                    arcMediaPlayer.setVolume(0, 0);
                    volumeView.setImageResource(R.mipmap.ic_volume_mute);
                    landVolumeView.setImageResource(R.mipmap.ic_volume_mute);
                } else {
                    arcMediaPlayer.setVolume(1, 1);
                    volumeView.setImageResource(R.mipmap.ic_volume_normal);
                    landVolumeView.setImageResource(R.mipmap.ic_volume_normal);
                }
                break;
            case R.id.fullScreenView:
            case R.id.backView:
            case R.id.land_fullScreenView:
                toggleFullScreen();

                break;
            case R.id.land_screenShotView: //全屏截屏
                // Captures the frame currently shown by the TextureView and saves it to the
                // gallery, with a toast for the result.
                Bitmap bitmap = textureView.getBitmap();
                Log.e(TAG, "bitmap--->>>"+bitmap);
                boolean saveImageToGallery = ImgUtils.saveImageToGallery(mContext, bitmap);
                if(saveImageToGallery){
                    ToastUtils.showShort(mContext.getResources().getString(R.string.video_38));
                } else {
                    ToastUtils.showShort("截屏失敗");
                }
                break;
            case R.id.land_speedView: //全屏倍速选择
                // The title string is what the popup click handler compares to tell a speed list
                // from a definition list.
                popupTitle.setText(mContext.getString(R.string.video_34));

                popupItemBeanList.clear();
                popupItemBeanList.addAll(speedDataTemps);
                popupRecyclerAdapter.notifyDataSetChanged();
                startPopupAnim();
                break;
            case R.id.land_definitionView: //全屏selectView清晰度选择
                // For live rows this list is empty and the button is hidden anyway.
                popupTitle.setText(mContext.getString(R.string.video_45));

                popupItemBeanList.clear();
                popupItemBeanList.addAll(definitionDataTemps);
                popupRecyclerAdapter.notifyDataSetChanged();
                startPopupAnim();
                break;
        }
    }

    @Override
    public void onLeft(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        if(isLive) return;
        if(!isFullScreen) return;
        MainLooper.removeCallbacks_(runnable);
        MainLooper.removeCallbacks_(timeRunnable);
        progressHelper.show(deltaY, deltaX, landSeekBar.getWidth());
        updateGestureLandSeekBarState(deltaX, landSeekBar.getWidth());
    }

    @Override
    public void onRight(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        if(isLive) return;
        if(!isFullScreen) return;
        Log.e(TAG, "---------onRight--------");
        MainLooper.removeCallbacks_(runnable);
        MainLooper.removeCallbacks_(timeRunnable);
        progressHelper.show(deltaY, deltaX, landSeekBar.getWidth());
        updateGestureLandSeekBarState(deltaX, landSeekBar.getWidth());
    }


    @Override
    public void onUp(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        if(!isFullScreen) return;
        if (e1.getX() <= (textureView.getMeasuredWidth() >> 1)) {
            volumnHelper.hide();
            progressHelper.hide();
            lightHelper.show(deltaY, deltaX, textureView.getMeasuredHeight());
        } else {
            lightHelper.hide();
            progressHelper.hide();
            volumnHelper.show(deltaY, deltaX, textureView.getMeasuredHeight());
        }
    }

    @Override
    public void onDown(MotionEvent e1, MotionEvent e2, float deltaX, float deltaY) {
        if(!isFullScreen) return;
        if (e1.getX() <= (textureView.getMeasuredWidth() >> 1)) {
            volumnHelper.hide();
            progressHelper.hide();
            lightHelper.show(deltaY, deltaX, textureView.getMeasuredHeight());
        } else {
            lightHelper.hide();
            progressHelper.hide();
            volumnHelper.show(deltaY, deltaX, textureView.getMeasuredHeight());
        }
    }

    @Override
    public void onActionUp(MotionEvent event) {
        if(isLive) return;
        if(!isFullScreen) return;
        progressHelper.performSeek();
        MainLooper.postDelayed_(runnable, 3000);
        MainLooper.postDelayed_(timeRunnable, 1000);
    }

    @Override
    public void onSingleClickUpEvent() {
        Log.e(TAG, "-------onSingleClickUpEvent------");
        if(isLockCurScreen){
            MainLooper.removeCallbacks_(runnable);
            if(lockScreenView.getVisibility() == View.GONE){
                lockScreenView.setVisibility(View.VISIBLE);
                MainLooper.postDelayed_(lockRunnable, 3000);
            } else {
                lockScreenView.setVisibility(View.GONE);
                MainLooper.removeCallbacks_(lockRunnable);
            }
            return;
        }
        if(controlView.getVisibility() == View.GONE){
            showControlLayoutView();
        } else {
            hideControlLayoutView();
        }
    }

    @Override
    public void onPrepared(ArcMediaPlayer arcMediaPlayer) {
        mPlayerState = AMMF_STATE.PREPARED;
        arcMediaPlayer.seekTo(playerCurrentPosition);
        arcMediaPlayer.start();
        playView.setImageResource(R.mipmap.ic_event_pause);
        landPlayView.setImageResource(R.mipmap.ic_pause);

        //设置mute状态
        int currentVolume = volumeChangeObserver.getCurrentVolume();
        // A system volume of zero marks the player as muted and sets both mute icons.
        if(currentVolume <= 0){
            isMute = true;
            volumeView.setImageResource(R.mipmap.ic_volume_mute);
            landVolumeView.setImageResource(R.mipmap.ic_volume_mute);
        } else {
            isMute = false;
            volumeView.setImageResource(R.mipmap.ic_volume_normal);
            landVolumeView.setImageResource(R.mipmap.ic_volume_normal);
        }

        if(!isLive){

            //刷新播放时间UI
            int duration = arcMediaPlayer.getDuration();
            // For on-demand video both bars get the duration as their max, so bar progress and
            // seek positions use the same units.
            Log.e(TAG, "duration---->>>"+duration);
            int currentPosition = arcMediaPlayer.getCurrentPosition();
            Log.e(TAG, "currentPosition---->>>"+currentPosition);

            portraitSeekBar.setCanTouchAble(true);
            portraitSeekBar.setMax(duration);
            currentTimeView.setText(DataUtils.getFormatTimeMillsToStr(currentPosition));
            totalTimeView.setText(DataUtils.getFormatTimeMillsToStr(duration));

            landSeekBar.setMax(duration);
            landCurrentTimeView.setText(DataUtils.getFormatTimeMillsToStr(currentPosition));
            landTotalTimeView.setText(DataUtils.getFormatTimeMillsToStr(duration));
        } else {
            // A live bar is fixed at 100 out of 100 and cannot be dragged, so it always looks
            // full.
            landSeekBar.setMax(100);
            landSeekBar.setCanTouchAble(false);
        }
    }

    @Override
    public boolean onInfo(ArcMediaPlayer arcMediaPlayer, int whatInfo, int extra) {
        Log.e(TAG, "onInfo():::what--->>>"+whatInfo);
        // Per the log text: 701 starts buffering and shows the spinner, 702 ends it, and 900 marks
        // the start of rendering. At 900 the controls appear and the once-per-second tick begins.
        switch (whatInfo) {
            case 701:
                Log.e(TAG, "video buffering start");
                mPlayerState = AMMF_STATE.PLAY_BUFFER_START;
                showLoadingView();
                break;
            case 702:
                Log.e(TAG, "video buffering end");
                mPlayerState = AMMF_STATE.PLAY_BUFFER_END;
                hideLoadingView();
                break;
            case 900:
                Log.e(TAG, "video decode succeeded, start rendering");
                mPlayerState = AMMF_STATE.STARTED;
                hideLoadingView();
                showControlLayoutView();
                MainLooper.postDelayed_(timeRunnable, 1000);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onError(ArcMediaPlayer arcMediaPlayer, int i, int i1) {
        Log.e(TAG, "onError():::i--->>>"+i);
        mPlayerState = AMMF_STATE.STOPPED;
        playerCurrentPosition = 0;
        hideLoadingView();
        return true;
    }

    @Override
    public void onBufferingUpdate(ArcMediaPlayer arcMediaPlayer, int i) {

    }

    @Override
    public void onCompletion(ArcMediaPlayer arcMediaPlayer) {
        Log.e(TAG, "----onCompletion----");
        mPlayerState = AMMF_STATE.PLAY_COMPLETED;
        playerCurrentPosition = 0;
    }

    @Override
    public void onVideoSizeChanged(ArcMediaPlayer arcMediaPlayer, int width, int height) {
        Log.e(TAG, "onVideoSizeChanged:::width--->>>"+width+":::height--->>>"+height);
        mVideoWidth = width;
        mVideoHeight = height;
        if(isFullScreen){ //如果是全屏
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * DensityUtil.screenHeight((Activity) mContext) / height, DensityUtil.screenHeight((Activity) mContext));
            layoutParams.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * mContext.getResources().getDimensionPixelSize(R.dimen.dp_211) / height, mContext.getResources().getDimensionPixelSize(R.dimen.dp_211));
            layoutParams.gravity = Gravity.CENTER;
            textureView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int viewType() {
        return 36;
    }

    @Override
    public int layout() {
        return R.layout.item_event_player;
    }

    /**
     * The same instances appear in a template list and in the popup list. playUrl is set only for
     * definition entries.
     */
    private static class PopupItemBean{
        private boolean currentSelect;
        private String itemName;
        private String playUrl;

        public boolean isCurrentSelect() {
            return currentSelect;
        }

        public void setCurrentSelect(boolean currentSelect) {
            this.currentSelect = currentSelect;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }
    }

    /**
     * Draws each entry in the accent colour when it is selected and in white otherwise.
     */
    private static class PopupRecyclerAdapter extends BaseQuickAdapter<PopupItemBean, BaseViewHolder> {

        private Context mContext;

        public PopupRecyclerAdapter(Context context, int layoutResId, @Nullable List<PopupItemBean> data) {
            super(layoutResId, data);
            this.mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, PopupItemBean item) {
            TextView title = helper.getView(R.id.title);
            if (item.currentSelect) {
                title.setTextColor(mContext.getResources().getColor(R.color.color_FF8038));
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.color_ffffffff));
            }
            title.setText(item.getItemName());
        }
    }

    /**
     * The brightness, volume and progress helpers are created in the constructor and driven by the
     * gesture callbacks.
     */
    private LightHelper lightHelper;
    private VolumnHelper volumnHelper;
    private ProgressHelper progressHelper;

    /**
     * The control auto-hide, posted three seconds after controls appear or a seek ends. It also
     * hides the lock button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            controlView.setVisibility(View.GONE);
            lockScreenView.setVisibility(View.GONE);
        }
    };

    /**
     * Reschedules itself every second until it is removed, so every post adds another running
     * chain. On-demand rows copy the player position to both bars and labels; live rows show the
     * wall-clock time and a full bar.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isLive){
                int currentTime = arcMediaPlayer.getCurrentPosition();
                currentTimeView.setText(DataUtils.getFormatTimeMillsToStr(currentTime));
                portraitSeekBar.setProgress(currentTime);

                landCurrentTimeView.setText(DataUtils.getFormatTimeMillsToStr(currentTime));
                landSeekBar.setProgress(currentTime);
            } else {
                landTotalTimeView.setText(DataUtils.getTime(System.currentTimeMillis()));
                landSeekBar.setProgress(100);
            }

            MainLooper.postDelayed_(this, 1000);
        }
    };

    /**
     * Hides the lock button three seconds after a locked tap shows it.
     */
    private Runnable lockRunnable = new Runnable() {
        @Override
        public void run() {
            lockScreenView.setVisibility(View.GONE);
        }
    };
}
