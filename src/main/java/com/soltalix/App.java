/*
 * Serves as the Android Application object. It prepares native and Java video playback, image
 * loading, analytics, ads and payment at process start, and tracks foreground/background
 * transitions for BI events. In onCreate, copyPlayerIni runs first because it fills the static
 * directory fields and the _isArm64 flag that choose which native-library set is loaded. Only the
 * main process gets the full SDK setup; other processes only get the UMeng helper. The activity
 * lifecycle callbacks share a started-activity counter and a timestamp, turning the first start
 * and last stop into start/end BI reports sent through sendBi.
 */
package com.soltalix;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;

import androidx.multidex.MultiDex;

import com.arcvideo.MediaPlayer.ModuleManager;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.squareup.leakcanary.LeakCanary;
import com.statistics.RequestStack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.soltalix.activity.CourseActivity;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.vr.PlayerActivity;
import com.soltalix.activity.vr.VrLiveVideoActivity;
import com.soltalix.admob.AdMob;
import com.soltalix.bean.MessageBean;
import com.soltalix.comp.hover.HoverWindowHelper;
import com.soltalix.http.RequestManager;
import com.soltalix.util.Constant;
import com.soltalix.util.DensityUtil;
import com.soltalix.util.DevicesInfoUtil;
import com.soltalix.util.PathUtil;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.umeng.UMConfigHelper;
import com.lanmerel.tv.framework.cache.DiskCacheHelper;
import com.lanmerel.tv.imageload.IImageFetcher;
import com.lanmerel.tv.imageload.ImageLoader;
import com.lanmerel.tv.log.L;
import com.lanmerel.tv.pay.PaySDK;
import com.lanmerel.tv.pay_paypal.PayPalPayHelper;
import com.lanmerel.tv.pay_wx.WXPayHelper;

import hk.renrofen.an.BuildConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePalApplication;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class App extends LitePalApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "mApp";
    /**
     * Set in onCreate after the player configuration, so getIns returns null to anything that runs
     * before that point.
     */
    private static App app;
    /**
     * Application context published through getContext; set in onCreate before getStatusBarHeight,
     * which depends on it for the density lookup.
     */
    private static Context context;
    public static MessageBean config;
    public static boolean isErrorDialogShow = false;
    public static boolean bScLogin = false;
    public Typeface regular;
    public Typeface thin;
    /**
     * Status bar height in dp (pixels divided by density), or 0 if the reflective lookup fails.
     */
    public int statusBarHeight;
    /**
     * These four static fields are filled only by getCurAppDir; each directory string ends with a
     * slash so file names can be appended directly.
     */
    private static String _strLibsDir ;
    private static String _strArm64LibsDir ;
    private static String _strFileDir ;
    private static boolean _isArm64 ;
    /**
     * Last activity passed to onActivityStarted; it is not cleared when that activity stops, so it
     * can refer to a stopped activity.
     */
    private Activity topActivity;

    /**
     * True from onCreate until the first foreground transition, so only the first start report
     * carries start_type "1"; later returns to the foreground report "2".
     */
    private boolean isTableStart = false;
    /**
     * Number of activities started but not yet stopped; 0 means the app is in the background.
     */
    private int count = 0;
    /**
     * Holds the foreground start time from elapsedRealtime, then is overwritten with the elapsed
     * duration when the app goes to the background.
     */
    private long use_time;
    /**
     * Single map reused for every BI report; it is cleared before each event so keys from the
     * previous event do not carry over.
     */
    private HashMap<String, String> biParam = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else so the first activity start is counted and triggers the
        // start report.
        registerActivityLifecycleCallbacks(this);
        isTableStart = true;
        // Must precede the branch below because it sets _isArm64 by calling getCurAppDir.
        copyPlayerIni();
        if (_isArm64){
            LoadLibrarayArm64();
        }
        else{
            LoadLibraray();
        }

        PlayerFactory.setPlayManager(SystemPlayerManager.class);//系统内核模式
            /*            SystemPlayerManager为原来的模式，IjkPlayerManager为ijk模式*/
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        GSYVideoType.setRenderType(GSYVideoType.TEXTURE);
        //配置播放器
        {
            // Options are collected into one list and handed over in a single setOptionModelList
            // call, so a new option needs both a constructor and a list.add here.
            List<VideoOptionModel> list = new ArrayList<>();
            VideoOptionModel videoOptionModel1 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport",
                    "tcp");
            VideoOptionModel videoOptionModel2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags",
                    "prefer_tcp");
            VideoOptionModel videoOptionModel3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "allowed_media_types", "video");
            VideoOptionModel videoOptionModel4 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout",
                    20000);
            VideoOptionModel videoOptionModel5 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size",
                    1316);
            VideoOptionModel videoOptionModel6 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf",
                    1);  // 无限读
            VideoOptionModel videoOptionModel7 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            VideoOptionModel videoOptionModel9 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
            VideoOptionModel videoOptionModel10 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
            VideoOptionModel videoOptionModel11 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            VideoOptionModel videoOptionModel12 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

            list.add(videoOptionModel1);
            list.add(videoOptionModel2);
            list.add(videoOptionModel3);
            list.add(videoOptionModel4);
            list.add(videoOptionModel5);
            list.add(videoOptionModel6);
            list.add(videoOptionModel7);
            list.add(videoOptionModel9);
            list.add(videoOptionModel10);
            list.add(videoOptionModel11);
            list.add(videoOptionModel12);

            GSYVideoManager.instance().setOptionModelList(list);
        }

        // Fresco is initialized before ImageLoader.init with Type.FRESCO below and before the
        // ImagePipelineFactory calls in the memory callbacks, which need an initialized pipeline.
        app = this;
        Fresco.initialize(this);
        context = getApplicationContext();
        regular = Typeface.createFromAsset(getAssets(), "fonts/PingFangTC-Regular.ttf");
        thin = Typeface.createFromAsset(getAssets(), "fonts/PingFangTC-Thin.ttf");
        // Needs context to be set first, because the pixel-to-dp conversion reads the density
        // through it.
        statusBarHeight = getStatusBarHeight();
        // Defaults the stored language to zh_TW only when nothing, or an empty value, is saved
        // yet, so a user's earlier choice is kept.
        if (TextUtils.isEmpty(PreferencesUtil.getString("LANG"))) {
            PreferencesUtil.saveString("LANG", "zh_TW");
        }

        // Secondary processes of the app skip logging, image, HTTP, cache, ad and payment setup
        // and only initialize UMeng through the helper.
        if (isMainProcess()) {
            initBI();
            L.init(RequestManager.LOG_UP_URL, getFilesDir().getPath(), "app.log", 0);
            IImageFetcher.InitConfig config = new IImageFetcher.InitConfig();
            config.setBmpConfig(Bitmap.Config.ARGB_8888);
            config.setTimeOutSecs(30);
            ImageLoader.init(context, ImageLoader.Type.FRESCO, config);
            HttpRequest.instance().init(context, true);
            DiskCacheHelper.init(context);
            AdMob.init(this);
            UMConfigHelper.initPreUMeng(this);
            initPaySdk();
        } else {
            UMConfigHelper.initUMeng(this);
        }

        //创建存放图片的目录
        File fileTemp = new File(PathUtil.getStoragePath(getContext()) + "/Pictures");
        // The mkdirs result is not checked, so a failed creation passes silently.
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "---onLowMemory---");
        // Drops Fresco's in-memory decoded images and forwards the same event to Glide; disk
        // caches are left alone.
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory:::level--->>>" + level);
        // Levels of 15 and above (TRIM_MEMORY_RUNNING_CRITICAL and the higher UI-hidden,
        // background, moderate and complete levels) clear Fresco memory; Glide receives every
        // level and decides on its own.
        if (level >= 15) {
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        }

        Glide.get(this).onTrimMemory(level);
    }


    /**
     * Returns early inside LeakCanary's own analyzer process so that the leak watcher is installed
     * only in app processes.
     */
    private void initLeakcanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }

    /**
     * Compares this process's pid and name against the running-process list; a secondary process
     * such as "package:push" has a different name and gets false, as does a pid missing from the
     * list.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps an asset type to a screen and launches it with the url and a prefixed asset type.
     * Example: "Page_Detail_Live" opens VrLiveVideoActivity with assetType
     * "NT_App_Page_Detail_Live". A null, unknown or already-prefixed type matches no branch, so
     * nothing starts.
     */
    public static void clickToDetailPage(Context mContext, String url, String assetType) {
        Intent intent = null;
        if (TextUtils.equals("UTV_App_Page_VR_Detail", assetType)) {
            intent = new Intent(mContext, PlayerActivity.class);
        } else if (TextUtils.equals("Page_Detail_Movie", assetType)
                || TextUtils.equals("Page_Detail_Movie_Picture", assetType)
                || TextUtils.equals("Page_Detail_ShortVideo", assetType)) {
            intent = new Intent(mContext, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_Variety", assetType)  ||
                TextUtils.equals("Page_Detail_Variety_Picture", assetType)) {
            intent = new Intent(mContext, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_Series", assetType)
                || TextUtils.equals("Page_Detail_Series_Picture", assetType)) {
            intent = new Intent(mContext, VarietyVideoActivity.class);
        } else if (TextUtils.equals("Page_Detail_Live", assetType)) {
            intent = new Intent(mContext, VrLiveVideoActivity.class);
        } else if (TextUtils.equals("Category_Normal_One", assetType)) {
            intent = new Intent(mContext, CourseActivity.class);
        } else if (TextUtils.equals("UTV_App_Full_Live", assetType)) {  //全屏直播
            intent = new Intent(mContext, VrLiveVideoActivity.class);
            intent.putExtra("isFull", true);
        }

        // The prefix is added only after the screen is chosen, so matching uses the raw type; the
        // isEmpty check also keeps contains from being called on null.
        if (!TextUtils.isEmpty(assetType) && !assetType.contains("NT_App_")) {
            assetType = "NT_App_" + assetType;
        }

        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("assetType", assetType);
            // Needed because callers may pass the application context, and starting an activity
            // from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public static Context getContext() {
        return context;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public static App getIns() {
        return app;
    }

    public Typeface getRegular() {
        return regular;
    }

    public Typeface getThin() {
        return thin;
    }

    /**
     * Reads the internal dimen id by reflection and converts pixels to dp, e.g. 72 px at density
     * 3.0 gives 24. Any exception in the chain is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            int px = getResources().getDimensionPixelSize(x);
            statusBarHeight = (int) (px / DensityUtil.getDensity(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Unlike getStatusBarHeight, returns raw pixels, and 0 when the platform does not define the
     * resource.
     */
    public int getStatusBarHeight2() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files during attachBaseContext, before onCreate runs any code
        // that could need classes from them.
        MultiDex.install(this);
    }

    /**
     * Loads the non-arm64 native set. Failures of the first three loads are not caught and
     * propagate out of onCreate; the player base and JNI loads are logged and skipped when
     * missing.
     */
    private static void LoadLibraray() {
        System.loadLibrary("mv3_platform");
        // 让几个添加的公共模块来初始化
        System.loadLibrary("mv3_common");
        System.loadLibrary("mv3_mpplat");


        // 可选模块, 加载失败就忽略
        try {
            System.loadLibrary("mv3_playerbase");
        } catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "load libmv3_playerbase.so failed");
        }

        // Picks which JNI library name to load by API level; either failure is only logged.
        if (android.os.Build.VERSION.SDK_INT >= 15) {
            try{
                System.loadLibrary("mv3_jni_4.0");
            }
            catch (UnsatisfiedLinkError e){
                Log.d(TAG, "load libmv3_jni_4.0.so failed");
            }
        } else {
            try{
                System.loadLibrary("libmv3_jni");
            }
            catch (UnsatisfiedLinkError e){
                Log.d(TAG, "load libmv3_jni.so failed");
            }
        }

    }

    /**
     * Chooses test or production UMeng credentials from BuildConfig.isTestEnvironment, registers
     * for push with a callback that logs the device token or the two failure strings, enables
     * automatic page tracking, turns off SDK logging and sets the WeChat share platform and its
     * file provider.
     */
    private void initUMeng() {
        Log.e(TAG, "BuildConfig.isTestEnvironment--->>>" + BuildConfig.isTestEnvironment);
        UMConfigure.init(this, BuildConfig.isTestEnvironment ? "YOUR_UMENG_TEST_APP_KEY" : "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, BuildConfig.isTestEnvironment ? "YOUR_UMENG_TEST_PUSH_SECRET" :
                        "YOUR_UMENG_PUSH_SECRET");
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(false);

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider("hk.renrofen.an.fileprovider");
    }

    /**
     * Starts the BI reporter with its base URL, this device's ID and fixed version and site
     * values; RequestStack.send in sendBi relies on this having run in the main process.
     */
    private void initBI() {
        RequestStack.init(RequestManager.BI_BASE_URL, DevicesInfoUtil.fetchDeviceID(this),
                "1.0.4", RequestManager.EPG_siteId, RequestManager.biVersion, "13");
    }

    private void initPaySdk() {
        PaySDK.initPayType(this, "aliPay", "wxPay", "PayPal");
        WXPayHelper.getInstance().initWX(this, "YOUR_WECHAT_APP_ID");
        if (Build.VERSION.SDK_INT >= 23) {
            PayPalPayHelper.getInstance().initPayPalSDK(this,
                    Constant.PAYPAL_CLIENT_ID,
                    String.format("%s://paypalpay", this.getPackageName()),
                    Constant.PAYPAL_ENVIRONMENT,
                    "HKD",
                    "pay_now",
                    "CAPTURE");
        }
    }

    /**
     * Derives paths from ApplicationInfo: the library dir is dataDir plus "lib/", the files dir
     * gets a trailing slash, and arm64 is detected by suffix, e.g. nativeLibraryDir
     * ".../lib/arm64" sets _isArm64 and becomes ".../lib/arm64/". The returned data directory does
     * not include those suffixes.
     */
    private String getCurAppDir(){
        ApplicationInfo appInfo = getApplicationInfo();
        _strLibsDir = appInfo.dataDir;
        _strFileDir = getBaseContext().getFilesDir().getAbsolutePath();
        _strArm64LibsDir = appInfo.nativeLibraryDir;
        _isArm64 = _strArm64LibsDir.endsWith("arm64");
        _strArm64LibsDir = _strArm64LibsDir + "/";
        if (!_strLibsDir.endsWith("/")){
            _strLibsDir = _strLibsDir + "/" ;
        }
        _strLibsDir = _strLibsDir + "lib/";

        if (!_strFileDir.endsWith("/")){
            _strFileDir = _strFileDir + "/" ;
        }

        if (!_strFileDir.endsWith("/")){
            _strFileDir = _strFileDir + "/" ;
        }

        return getApplicationInfo().dataDir ;
    }

    /**
     * Lists the codec and container four-character codes the player needs, lets ModuleManager
     * query the matching modules, then writes MV3Plugin.ini into the files directory, pointing at
     * the arm64 or the standard library directory.
     */
    private void copyPlayerIni(){

        getCurAppDir();
        ArrayList<Integer> firstProps = new ArrayList<Integer>();
        firstProps.add(0x32363420) ; // '264 ',
        firstProps.add(0x68657663) ; // 'hevc',
        firstProps.add(0x6d703320) ; // 'mp3 ',
        firstProps.add(0x61616320) ; // 'aac ',

        ArrayList<Integer> otherProps = new ArrayList<Integer>();
        otherProps.add(0x6d703420) ; // 'mp4 ',
        otherProps.add(0x666c7620) ; // 'flv ',
        otherProps.add(0x74732020) ; // 'ts  ',


        ModuleManager moduleMgr = new ModuleManager(null, firstProps, otherProps);

        moduleMgr.QueryRequiredModules();
        File tmpFileDir = new File(_strFileDir);
        // If the files directory can neither be found nor created, the method returns without
        // writing the ini file.
        if (!tmpFileDir.exists()){
            if (!tmpFileDir.mkdirs()){
                return ;
            }
        }

        if(_isArm64){
            moduleMgr.GenerateConfigFile(_strArm64LibsDir, _strFileDir+"MV3Plugin.ini");
        }
        else {
            moduleMgr.GenerateConfigFile(_strLibsDir, _strFileDir+"MV3Plugin.ini");
        }
    }
    /**
     * Loads the same libraries as LoadLibraray plus mv3_jni, but every load is guarded, so any
     * missing library is logged with its error message and startup continues.
     */
    private static void LoadLibrarayArm64(){
        try{
            System.loadLibrary("mv3_platform");
        }
        catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "load Arm64 libmv3_platform.so failed," + e.getMessage());
        }

        try{
            System.loadLibrary("mv3_common");
        }
        catch (UnsatisfiedLinkError e){
            Log.d(TAG, "load libmv3_common.so failed,"+e.getMessage());
        }

        try{
            System.loadLibrary("mv3_mpplat");
        }
        catch (UnsatisfiedLinkError e){
            Log.d(TAG, "load libmv3_mpplat.so failed,"+e.getMessage());
        }

        // 可选模块, 加载失败就忽略
        try {
            System.loadLibrary("mv3_playerbase");
        }
        catch (UnsatisfiedLinkError e) {
            Log.d(TAG, "load libmv3_playerbase.so failed,"+e.getMessage());
        }


        try{
            Log.d(TAG,"LoadLibraray : load libmv3_jni.so") ;
            System.loadLibrary("mv3_jni");
        }
        catch (UnsatisfiedLinkError e){
            Log.d(TAG, "load libmv3_jni.so failed, "+e.getMessage());
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The 0-to-1 transition marks entering the foreground: it records the start time, sends
        // the start report and clears the first-launch flag after that report has read it.
        if (count == 0) {
            Log.v(TAG, "切到前台");
            use_time = SystemClock.elapsedRealtime();
            sendStartBi();
            isTableStart = false;
        }
        count++;
        topActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        L.e(TAG, "onActivityResumed:::activity--->>>" + activity);
        // The hover window is shown only while MainActivity is on tab 0 or 1; this reads the
        // static tabHost, so it must already be set when MainActivity resumes.
        if (activity instanceof MainActivity) {
            int index = MainActivity.tabHost.getCurrentTab();
            if (index == 0 || index == 1) {
                HoverWindowHelper.getInstance().show();
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.e(TAG, "onActivityPaused:::activity--->>>" + activity);
        // Mirrors onActivityResumed and closes the hover window on the same two tabs.
        if (activity instanceof MainActivity) {
            int index = MainActivity.tabHost.getCurrentTab();
            if (index == 0 || index == 1) {
                HoverWindowHelper.getInstance().close();
            }
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing to 0 means the last started activity stopped. The start time is then
        // replaced by the session length, e.g. a start at 10000 ms and a stop at 25000 ms report
        // time "15000".
        count--;
        if (count == 0) {
            Log.v(TAG, "切到后台");
            use_time = SystemClock.elapsedRealtime() - use_time;
            sendEndBi();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Event "102" is the foreground report; start_type uses isTableStart before onActivityStarted
     * resets it.
     */
    private void sendStartBi() {
        biParam.clear();
        biParam.put("event", "102");
        biParam.put("start_type", isTableStart ? "1" : "2");
        sendBi();
    }

    /**
     * Event "103" reports the session duration in milliseconds computed in onActivityStopped.
     */
    private void sendEndBi() {
        biParam.clear();
        biParam.put("event", "103");
        biParam.put("time", "" + use_time);
        sendBi();
    }

    /**
     * Adds the shared fields to the event-specific ones and sends the map; is_login_in is "1" only
     * when a non-empty userId is stored.
     */
    private void sendBi() {
        biParam.put("user_id", PreferencesUtil.getString("userId"));
        biParam.put("ip", DevicesInfoUtil.fetchIP(getContext()));
        biParam.put("carrier", DevicesInfoUtil.fetchCarrier(getContext()));
        biParam.put("network_type", DevicesInfoUtil.fetchNetworkType(getContext()));
        biParam.put("is_login_in", TextUtils.isEmpty(PreferencesUtil.getString("userId")) ? "0" : "1");
        RequestStack.send(biParam);
    }
}
