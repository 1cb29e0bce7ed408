/*
 * Plays a video in a floating VR window. Construction builds the VR surface with a control overlay
 * on top of it. initFloatVRMediaPlayer then creates the player, validates it, prepares it
 * asynchronously and binds it to that surface. setData must supply the asset URI and index before
 * preparation finishes: onPrepared reads the URI's assetId to resume from saved progress, and
 * destroyFloatView saves progress under both. Taps, buffering events and the play button toggle
 * the overlay, which a delayed task hides again after 3 seconds; completion or either close button
 * destroys the float window and releases the player.
 */
package com.soltalix.comp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;
import com.arcvideo.vrkit.VRConst;
import com.arcvideo.vrkit.VRVideoView;
import com.soltalix.activity.vr.StatisticsVRMediaPlayer;
import com.soltalix.bean.ItemBean;
import com.soltalix.util.CommonUtils;
import com.soltalix.util.VideoCacheUtil;
import com.soltalix.util.floatUtil.FloatWindow;

import hk.renrofen.an.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * The view is its own listener for every player callback and for clicks, and it is also the
 * Runnable posted as the delayed hide-controls task, so one instance is both posted and removed by
 * removeCallbacks.
 */
public class FloatVRPlayerView extends FrameLayout implements ArcMediaPlayer.OnCompletionListener,
        ArcMediaPlayer.OnPreparedListener, View.OnClickListener, ArcMediaPlayer.OnInfoListener, Runnable {
    private static final String TAG = FloatVRPlayerView.class.getSimpleName();
    private View view;
    private RelativeLayout controlContainer;
    private Context mContext;
    private String mAsset;
    /**
     * Controls are shown when switchControlUIDisplay flips this to false and hidden when it flips
     * to true, so the starting false means the first toggle hides them.
     */
    private boolean mShowControlUI = false;
    /**
     * Set true when preparation finishes and when buffering ends, and flipped by the start button;
     * it picks the play or pause icon.
     */
    private boolean isPlaying = false;
    private ImageView startBtn;
    private MyLoadingView loadingView;
    //VR播放View
    private VRVideoView vrVideoView;
    //播放器对象
    private StatisticsVRMediaPlayer mMediaPlayer;
    private String mAssetType;
    private int mIndex;

    public FloatVRPlayerView(Context context) {
        this(context, null);
    }

    public FloatVRPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatVRPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Field initializers such as mModes, mRenderMode and squareCoords run before this constructor
     * body, so they are already set here; setControlMode must follow the VRVideoView creation
     * because it queries that view's motion sensor.
     */
    private void init(Context context) {
        this.mContext = context;
        vrVideoView = new VRVideoView(context); //VRVideoView初始化
        vrVideoView.setVideo3DMode(VRConst.Video3DMode.LeftRight); //设置3D VR片源显示方式，左右三维显示
        // A failure to open or decode the asset or to read the display is only logged; background,
        // coordinates and screen size are then left unset, while control and render mode setup
        // below still runs.
        try {
            //获取VideoView(SurfaceView)默认背景图
            InputStream bgStream = context.getAssets().open("360.jpg");
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(bgStream);
            } finally {
                bgStream.close();
            }
            // decodeStream yields null for undecodable data, and that null is still passed to
            // setBackgroundImage.
            if (bitmap != null) {
                Log.d(TAG, "bitmap:width=" + bitmap.getWidth() + " ,height=" + bitmap.getHeight());
            } else {
                Log.d(TAG, "bitmap == null");
            }
            //设置VideoView(SurfaceView)的播放背景图
            vrVideoView.setBackgroundImage(bitmap);
            vrVideoView.setVideoCoords(squareCoords);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Point size = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealSize(size);
            // Converts pixels to meters: pixels divided by dots per inch gives inches, and 0.0254
            // is meters per inch. For example, 1080 px at 420 dpi is 2.571 in, about 0.0653 m.
            vrVideoView.setScreenSize(size.x / dm.xdpi * 0.0254f, size.y / dm.ydpi * 0.0254f); //设置成设备屏幕属性
        } catch (Exception e) {
            Log.d(TAG, "exception:" + e.toString());
        }
        setControlMode();
        vrVideoView.setRenderMode(mRenderMode);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(vrVideoView, layoutParams);


        // The overlay is inflated without a parent and added after the VR view so it sits on top
        // and receives clicks; its surface container stays hidden, and controls and loading stay
        // hidden until playback starts.
        view = LayoutInflater.from(context).inflate(R.layout.layout_floating_video, null, false);
        FrameLayout surfaceContainer = view.findViewById(R.id.surface_container);
        controlContainer = view.findViewById(R.id.controlContainer);
        ImageView normalMode = view.findViewById(R.id.normalMode);
        startBtn = view.findViewById(R.id.start);
        ImageView smallClose = view.findViewById(R.id.small_close);
        loadingView = view.findViewById(R.id.loadingView);
        normalMode.setOnClickListener(this);
        startBtn.setOnClickListener(this);
        smallClose.setOnClickListener(this);
        view.setBackground(context.getResources().getDrawable(R.drawable.live_bg_14));
        surfaceContainer.setVisibility(GONE);
        controlContainer.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        LayoutParams layoutParamsFloat = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(view, layoutParamsFloat);
    }


    /**
     * The loading view is shown first, and while it is visible overlay toggles are ignored. It is
     * dismissed only by the buffering-end info or by a setDataSource failure, not by onPrepared.
     */
    public void initFloatVRMediaPlayer(Context mContext, String model, String macStr, String dataDirecotry, String videoPath) {
        showVideoLoadingView();
        mMediaPlayer = new StatisticsVRMediaPlayer();
        mMediaPlayer.setConfigFile(mContext, mContext.getFilesDir().getAbsolutePath() + "/MV3Plugin.ini"); // 指定配置文件地址
        mMediaPlayer.validate(mContext, model, macStr, dataDirecotry);
        mMediaPlayer.reset();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", "Arcvideo Player/3.5");
        headers.put("Referer", "Arcvideo Sample Player");
        try {
            // On IOException the method returns before listeners are attached or preparation
            // starts, leaving an unprepared player in mMediaPlayer.
            mMediaPlayer.setDataSource(videoPath, headers);
        } catch (IOException e) {
            e.printStackTrace();
            dismissVideoLoadingView();
            return;
        }
        // Listeners are registered before prepareAsync so the prepared callback cannot fire before
        // this view is listening.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnInfoListener(this);
        // 使VRVideoView获取到播放器的实例。
        vrVideoView.setMediaPlayer(mMediaPlayer);
        mMediaPlayer.setConfig(83886324, 2);
        // Returns at once; onPrepared later seeks and starts playback.
        mMediaPlayer.prepareAsync();
    }

    /**
     * Call before preparation completes, since onPrepared parses mAsset and destroyFloatView saves
     * progress under mAsset and index.
     */
    public void setData(String asset, int index, String mDetailDataBeanAssetType) {
        this.mAsset = asset;
        this.mIndex = index;
        mAssetType = mDetailDataBeanAssetType;
    }


    // 视频渲染方式枚举
    private int miCurrentMode = 0;
    /**
     * Pairs a render mode with a control mode and a label string resource.
     */
    private static class ModeCombination {
        VRConst.RenderMode renderMode;
        VRConst.ControlMode ctrlMode;
        int txtLabel; // 显示在按钮上的字符串

        public ModeCombination(VRConst.RenderMode renderMode, VRConst.ControlMode ctrlMode, int txtLabel) {
            this.renderMode = renderMode;
            this.ctrlMode = ctrlMode;
            this.txtLabel = txtLabel;
        }
    }
    /**
     * Both entries use touch plus gyroscope and differ only in 2D versus 3D full view.
     */
    ModeCombination[] mModes = new ModeCombination[] {
            new ModeCombination(VRConst.RenderMode.FULLVIEW, VRConst.ControlMode.TOUCH_AND_GYROSCOPE, com.umeng.R.string.app_name),
            new ModeCombination(VRConst.RenderMode.FULLVIEW3D, VRConst.ControlMode.TOUCH_AND_GYROSCOPE, com.umeng.R.string.app_name),
    };
    /**
     * Index 0 is used, so the view starts as FULLVIEW with TOUCH_AND_GYROSCOPE; mModes is declared
     * above, so it is built first.
     */
    VRConst.RenderMode mRenderMode = mModes[miCurrentMode].renderMode;
    VRConst.ControlMode mControlMode = mModes[miCurrentMode].ctrlMode;
    /**
     * Four x,y,z vertices, 12 floats, forming a 1.04 by 0.58 rectangle whose width-to-height ratio
     * is about 1.79; init passes it to setVideoCoords.
     */
    private float[] squareCoords = {
            // 矩形位于z=-0.85面上，保证显示区域在视场范围内
            -0.52f, 0.29f, -0.85f, // 左上角顶点
            -0.52f, -0.29f, -0.85f, // 左下角顶点
            0.52f, -0.29f, -0.85f, // 右下角顶点
            0.52f, 0.29f, -0.85f, // 右上角顶点
    };
    /**
     * 设置VR场景的控制模式
     * 根据mControlMode进行配置
     * 备注:如果设备为不带陀螺仪的的传感器设备下，则自动切换到触屏控制模式。
     */
    private int setControlMode() {
        // 陀螺仪 和 触屏+陀螺仪的方式，都要求存在陀螺仪，如果没有陀螺仪，
        // 我们将自动变为手机触屏模式
        int ret = 0;
        // With no motion sensor it falls back to TOUCH. No mModes entry pairs TOUCH with a render
        // mode, so FindModeIndex leaves miCurrentMode at its prior value.
        if ((mControlMode == VRConst.ControlMode.GYROSCOPE || mControlMode == VRConst.ControlMode.TOUCH_AND_GYROSCOPE)
                && !vrVideoView.isMotionSensorPresent()) {
            Log.e(TAG,"该设备不支持陀螺仪，将自动转为触屏模式");
            mControlMode = VRConst.ControlMode.TOUCH;
            FindModeIndex();
            ret = 1;
        }
        // 共用一个接口，根据模式枚举量的生效条件进行设置
        vrVideoView.setControlMode(mControlMode);
        // 特殊处理：手机体感模式下，需要凸透镜校正鱼眼
        if ((mRenderMode == VRConst.RenderMode.VR3DVIEW || mRenderMode == VRConst.RenderMode.FULLVIEW3D)
                && mControlMode == VRConst.ControlMode.GYROSCOPE) {
            // Lens correction applies only to a 3D render mode with pure GYROSCOPE control; with
            // the starting TOUCH_AND_GYROSCOPE mode the zero branch runs.
            vrVideoView.setDistortionCoefficients(0.2f, 0.2f); // 夹具参数不同，此值不同
        } else {
            vrVideoView.setDistortionCoefficients(0, 0);
        }
        // Returns 1 if the touch fallback happened, otherwise 0.
        return ret;
    }

    /**
     * Linear search that keeps the first entry matching both current modes; with no match it
     * returns the unchanged miCurrentMode.
     */
    private int FindModeIndex() {
        int nCount = mModes.length;
        for (int i = 0; i < nCount; i++) {
            if (mModes[i].ctrlMode == mControlMode && mModes[i].renderMode == mRenderMode) {
                miCurrentMode = i;
                break;
            }
        }
        return miCurrentMode;
    }


    private void showVideoLoadingView() {
        // Making the loading view visible before the toggle call makes that call return early, so
        // the overlay state is not flipped while loading starts.
        loadingView.setVisibility(VISIBLE);
        loadingView.startPlay();
        switchControlUIDisplay();
    }

    private void dismissVideoLoadingView() {
        // Hiding the loading view first lets the following toggle run, so ending a load flips the
        // overlay.
        loadingView.stopPlay();
        loadingView.setVisibility(GONE);
        switchControlUIDisplay();
    }

    private void switchControlUIDisplay() {
        // Overlay toggling is suppressed entirely while loading is shown.
        if (loadingView.getVisibility() == VISIBLE) {
            return;
        }
        mShowControlUI = !mShowControlUI;
        if (!mShowControlUI) {
            controlContainer.setVisibility(View.VISIBLE);
            view.setBackground(mContext.getResources().getDrawable(R.drawable.live_bg_14));
            if (isPlaying) {
                startBtn.setImageResource(R.mipmap.pic_103);
            } else {
                startBtn.setImageResource(R.mipmap.pic_94);
            }
            // Schedules run() to auto-hide the controls after 3000 ms.
            controlContainer.postDelayed(this, 3000);
        } else {
            controlContainer.setVisibility(View.GONE);
            view.setBackground(mContext.getResources().getDrawable(R.drawable.live_bg_transparent));
            // Cancels any pending auto-hide so it cannot fire after a manual hide.
            controlContainer.removeCallbacks(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles once per gesture, on release, yet still lets the superclass decide the return
        // value.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switchControlUIDisplay();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCompletion(ArcMediaPlayer arcMediaPlayer) {
        // The end of the video closes the float window the same way the close button does.
        destroyFloatView();
    }

    @Override
    public void onPrepared(ArcMediaPlayer arcMediaPlayer) {
        Uri uri = Uri.parse(mAsset);
        // If the URI has no assetId, getQueryParameter gives null and the database lookup then
        // finds no saved record.
        String assetId = "";
        if (uri != null) {
            assetId = uri.getQueryParameter("assetId");
        }
        Log.e(TAG, "onPrepared::assetId--->>>" + assetId);
        List<ItemBean> videoList = LitePal.where("assetId=?", assetId).find(ItemBean.class);
        ItemBean record = videoList.isEmpty() ? null : videoList.get(0);
        if (record != null) {  //断点续播
            int mProgress = record.getmProgress();
            // Seeks only for a positive saved position, in the same units destroyFloatView stores
            // from getCurrentPosition.
            if (mProgress > 0) {
                mMediaPlayer.seekTo(mProgress);
            }
        }

        mMediaPlayer.start();
        isPlaying = true;
    }

    @Override
    public boolean onInfo(ArcMediaPlayer arcMediaPlayer, int what, int i1) {
        switch (what) {
            // Buffering start, as logged, shows the loading view; buffering end hides it and marks
            // playback running. Every code returns true.
            case 701:
                Log.e(TAG, "----MEDIA_INFO_BUFFERING_START-----");
                showVideoLoadingView();
                break;
            case 702:
                Log.e(TAG, "----MEDIA_INFO_BUFFERING_END-----");
                isPlaying = true;
                dismissVideoLoadingView();
                break;
            case 900:  // 业务预渲染的开始标志
                Log.e(TAG, "video decode succeeded, start rendering");
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normalMode: //返回正常模式,隐藏float窗口
                destroyFloatView();
                // Casts mContext to Activity, so this view must be constructed with an Activity
                // context for this button to work.
                CommonUtils.clickToDetailPage((Activity) mContext, mAsset, mAssetType, "", "");
                break;
            case R.id.start: //开始播放
                if (isPlaying) {
                    mMediaPlayer.pause();
                    startBtn.setImageResource(R.mipmap.pic_94);
                    // While paused the pending auto-hide is cancelled, so the controls stay
                    // visible; resuming schedules it again.
                    controlContainer.removeCallbacks(this);
                } else {
                    mMediaPlayer.start();
                    startBtn.setImageResource(R.mipmap.pic_103);
                    controlContainer.postDelayed(this, 3000);
                }
                // Flipped after the branch, so the branch acts on the state before the click.
                isPlaying = !isPlaying;
                break;
            case R.id.small_close: //关闭播放器
                destroyFloatView();
                break;
        }
    }


    @Override
    public void run() {
        controlContainer.setVisibility(View.GONE);
        view.setBackground(mContext.getResources().getDrawable(R.drawable.live_bg_transparent));
    }

    private void destroyFloatView() {
        // Progress is saved first, while the player can still report position and duration, under
        // the asset and index from setData.
        VideoCacheUtil.upDataProgress(mAsset, mIndex, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration(), 0.0f);
        controlContainer.removeCallbacks(this);
        // Teardown runs only when a float window exists: the player is detached from the VR view
        // before it is reset and released, then dropped.
        if (FloatWindow.get() != null) {
            FloatWindow.destroy();
            if (mMediaPlayer != null) {
                if (vrVideoView != null) {
                    vrVideoView.setMediaPlayer(null);
                }
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

}
