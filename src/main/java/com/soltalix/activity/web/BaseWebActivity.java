/*
 * Hosts an AgentWeb page and serves requests the page sends through JavaScript prompts:
 * MyWebChromeClient parses each prompt and calls onJsPromptSuccess with a segment name and a URI
 * whose query holds "jsonParam" and "return". Most segments are passed to the ert helper. The
 * photo segments (camera, album, crop) store the page's callback name in a field and start another
 * activity, and onActivityResult later replies to that stored callback. Photo names and paths are
 * checked against canonical folder paths before use. Login replies arrive as an EventBus event, so
 * the bus is registered in initListener and unregistered in finish or onDestroy.
 */
package com.soltalix.activity.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.umeng.socialize.UMShareAPI;
import com.soltalix.App;
import com.soltalix.activity.BaseActivity;
import com.soltalix.util.CalendarReminderUtils;
import com.soltalix.util.ImgUtils;
import com.soltalix.util.MainEventBus;
import com.soltalix.util.PathUtil;
import com.soltalix.util.RealPathFromUriUtil;
import com.lanmerel.tv.framework.MainLooper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebActivity
 */
public class BaseWebActivity extends BaseActivity implements MyWebChromeClient.JsPromptStatusListener{

    private static final String TAG="BaseWebActivity";

    // 拍照
    private static final int REQUEST_CAMERA = 1000;
    // 相册
    private static final int REQUEST_ALBUM = 1001;
    // 图片裁剪
    private static final int REQUEST_EDIT = 1002;

    /**
     * AgentWeb
     */
    protected AgentWeb mAgentWeb;
    /**
     * Parent container that AgentWeb adds its WebView into; init reads it and mUrl when it builds
     * the page, and the local WebView in init shadows this name.
     */
    protected FrameLayout webView;
    /**
     * Loaded once by go(mUrl) in init.
     */
    protected String mUrl;

    /**
     * WebChromeClient
     */
    private MyWebChromeClient myWebChromeClient;

    /**
     * 回调
     */
    private String loginCallback;//登录
    /**
     * Callback names from each request's "return" parameter; a new request of the same kind
     * overwrites the name, so only the latest request gets the reply.
     */
    private String takePhotoWithCameraCallback;//相机
    private String takePhotoWithAlbumCallback;//相册
    private String editPhotoCallback;//图片裁剪

    /**
     * 保存图片名称
     */
    private String takePhotoImgName;
    /**
     * Names from "photoName"; the same name is joined to the Pictures folder both when launching
     * and again in onActivityResult, so it must not change in between.
     */
    private String editPhotoImgName;

    /**
     * ERT
     */
    private ERT ert;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {
        init();
        // Runs on every layout change of the window: it collects views whose text contains the
        // given label and hides the first one found.
        getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            //屏幕发生变化之后要执行的事
            ArrayList<View> outViews = new ArrayList<>();
            getWindow().getDecorView().findViewsWithText(outViews,"QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
            if (outViews.size()>0){
                outViews.get(0).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initDates() {

    }

    @Override
    protected void initListener() {
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initAdapter() {

    }

    @Override
    public void finish() {
        // finish unregisters right away; onDestroy checks isRegistered first, so this second path
        // does not unregister twice.
        super.finish();
        //反注册EventBus
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onDestroy() {
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the code the camera request passes to requestPermissions; other codes are ignored
        // here.
        if (requestCode != 123) {
            return;
        }
        // Only the camera permission is needed: the photo goes to the app's own storage folder.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission the stored camera callback gets code 400 and the camera is
            // not launched.
            ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("400","启动相机失败，未获得权限",null));
            return;
        }
        try {
            // takePhotoImgName still holds the name validated before the permission request.
            startCamera();
        } catch (Exception e) {
            e.printStackTrace();
            ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("400","启动相机失败",null));
        }
    }

    /** Opens the camera app, which writes the photo to Pictures/takePhotoImgName in the app's storage. */
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image at this URI instead of returning a
        // thumbnail; onActivityResult rebuilds the same folder and name to report the path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUtils.getOutputMediaFileUri(this,PathUtil.getStoragePath(App.getContext())+"/Pictures/",takePhotoImgName,false));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share SDK and the chrome client before the switch, which only
        // handles this class's three request codes.
        super.onActivityResult(requestCode, resultCode, data);
        //第三方分享
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        myWebChromeClient.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK send no callback to the page.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    Map<String,String> map=new HashMap<>();
                    map.put("photoPath","file:///"+PathUtil.getStoragePath(App.getContext())+"/Pictures/"+takePhotoImgName);
                    Log.e(TAG,"REQUEST_CAMERA:::photo path--->>>"+PathUtil.getStoragePath(App.getContext())+"/Pictures/"+takePhotoImgName);

                    ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("200","拍照成功",map));
                    break;
                }
                case REQUEST_ALBUM: {
                    // A pick that returns no data intent is reported as a failure.
                    if (data==null){
                        ert.executeJs(takePhotoWithAlbumCallback,ert.packPhotoCallbackJsonString("400","从相册选取照片失败",null));
                        return;
                    }
                    Map<String,String> map=new HashMap<>();
                    // Resolves the picked content URI to a file path; null means it could not be
                    // resolved.
                    String photoPath=RealPathFromUriUtil.getRealPathFromUri(this,data.getData());
                    if (photoPath==null){
                        ert.executeJs(takePhotoWithAlbumCallback,ert.packPhotoCallbackJsonString("400","从相册选取照片失败",null));
                        return;
                    }
                    // Parsing and taking getPath drops a scheme if the helper returned a URI
                    // string; a plain "/x/y.jpg" stays unchanged.
                    String filePath= Uri.parse(photoPath).getPath();

                    Log.e(TAG,"REQUEST_ALBUM:::photo path--->>>"+filePath);
                    map.put("photoPath","file:///"+filePath);

                    ert.executeJs(takePhotoWithAlbumCallback,ert.packPhotoCallbackJsonString("200","从相册选取照片成功",map));
                    break;
                }
                case REQUEST_EDIT: {
                    Map<String,String> map=new HashMap<>();
                    // The crop activity wrote to Pictures/editPhotoImgName, the EXTRA_OUTPUT set
                    // in executeEditPhotoProcess.
                    map.put("photoPath","file:///"+PathUtil.getStoragePath(App.getContext())+"/Pictures/"+editPhotoImgName);
                    Log.e(TAG,"REQUEST_EDIT:::photo path--->>>"+PathUtil.getStoragePath(App.getContext())+"/Pictures/"+editPhotoImgName);

                    ert.executeJs(editPhotoCallback,ert.packPhotoCallbackJsonString("200","图片剪裁成功",map));
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void init() {

        // Built before AgentWeb because AgentWeb takes it, and this activity receives its parsed
        // prompts through the listener.
        myWebChromeClient=new MyWebChromeClient(this);
        myWebChromeClient.setJsPromptStatusListener(this);

        /**
         * 创建AgentWeb
         */
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(webView, new FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebChromeClient(myWebChromeClient)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(mUrl);

        /**
         * 设置WebSettings
         */
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setDefaultTextEncodingName("UTF-8");
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源
        // File and content access let the WebView load file: and content: URLs, such as the photo
        // paths this class returns to the page.
        mAgentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(true);    // 是否可访问本地文件

        final WebView webView = mAgentWeb.getWebCreator().getWebView();
        // ert wraps the created WebView; it stays null until init has run, and every reply in this
        // class goes through it.
        ert=new ERT(webView,this);

        // Back goes back in page history while there is history; returning false otherwise leaves
        // the key to the activity.
        webView.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()){
                        webView.goBack();
                        return true;
                    }
                }
            }
            return false;
        });
    }

    @Override
    public void onJsPromptSuccess(String segment, String jsPromptMessage, Uri uri, JsPromptResult jsPromptResult) {
        // An empty segment cancels the prompt instead of confirming it.
        if (TextUtils.isEmpty(segment)){
            jsPromptResult.cancel();
            return;
        }
        Log.e(TAG,"segment------>>>>>>"+segment);
        switch (segment){
            case "share":{
                ert.executeShareProcess(uri.getQueryParameter("jsonParam"),uri.getQueryParameter("return"));
                break;
            }
            case "launchDetail":{
                ert.launchDetailActivity(uri.getQueryParameter("jsonParam"));
                break;
            }
            case "isLogin":{
                ert.checkUserIsLogin(uri.getQueryParameter("return"));
                break;
            }
            case "login":{
                loginCallback=uri.getQueryParameter("return");
                ert.launchLoginActivity(loginCallback);
                break;
            }
            case "booking":{
                // Without calendar permission it only asks for it; no booking call follows the
                // request in this method.
                if (CalendarReminderUtils.checkPemission(this)){
                    ert.bookingProgram(uri.getQueryParameter("jsonParam"),uri.getQueryParameter("return"));
                }else {
                    CalendarReminderUtils.requestPemission(this);
                }
                break;
            }
            case "order":{
                ert.executeOrderProgress(uri.getQueryParameter("jsonParam"),uri.getQueryParameter("return"));
                break;
            }
            case "launchNewWeb":{
                ert.launchWebActivity(uri.getQueryParameter("jsonParam"));
                break;
            }
            case "takePhotoWithCamera":{
                try {
                    String jsonParam=uri.getQueryParameter("jsonParam");
                    // The callback is stored before validation so that each failure below can
                    // reply to it.
                    takePhotoWithCameraCallback=uri.getQueryParameter("return");
                    //JSON参数为空
                    if (TextUtils.isEmpty(jsonParam)||jsonParam==null){
                        // Failure replies are queued with MainLooper.post_ instead of being run
                        // inline.
                        MainLooper.post_(() -> ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("400","启动相机失败，所需参数为null",null)));
                        break;
                    }
                    // optString gives "" when "photoName" is missing; "" resolves to the Pictures
                    // folder itself, which fails the next check.
                    takePhotoImgName=new JSONObject(jsonParam).optString("photoName");
                    if (!isInsideFolder(PathUtil.getStoragePath(App.getContext())+"/Pictures/",takePhotoImgName)){
                        MainLooper.post_(() -> ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("400","启动相机失败，图片名称无效",null)));
                        break;
                    }

                    // 申请权限
                    if (Build.VERSION.SDK_INT>=23){
                        // All three permissions are requested, but only CAMERA decides whether to
                        // ask.
                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
                        if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                            // onRequestPermissionsResult continues with code 123 and starts the
                            // camera if granted.
                            ActivityCompat.requestPermissions(this,mPermissionList,123);
                            break;
                        }
                    }

                    // Reached below API 23 or when camera permission is already held.
                    startCamera();

                }catch (Exception e){
                    e.printStackTrace();
                    MainLooper.post_(() -> ert.executeJs(takePhotoWithCameraCallback,ert.packPhotoCallbackJsonString("400","启动相机失败",null)));
                }
                break;
            }
            case "takePhotoWithAlbum":{
                takePhotoWithAlbumCallback=uri.getQueryParameter("return");
                // Picks any image; the result is handled as REQUEST_ALBUM.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            }
            case "editPhoto":{
                String jsonParam=uri.getQueryParameter("jsonParam");
                editPhotoCallback=uri.getQueryParameter("return");
                if (TextUtils.isEmpty(jsonParam)||jsonParam==null){
                    MainLooper.post_(() -> ert.executeJs(editPhotoCallback,ert.packPhotoCallbackJsonString("400","编辑图片失败，所需参数为null",null)));
                    break;
                }
                executeEditPhotoProcess(jsonParam);
                break;
            }
            default:
                break;
        }
        jsPromptResult.confirm();
    }

    /**
     * 编辑图片裁剪
     */
    private void executeEditPhotoProcess(String jsonParam){
        // Validates the output name and source path, then starts the system crop activity, whose
        // result arrives as REQUEST_EDIT; only JSONException is caught here.
        try {
            JSONObject jsonObject=new JSONObject(jsonParam);

            /**
             * 解析参数
             */
            String photoPath=jsonObject.optString("photoPath");
            editPhotoImgName=jsonObject.optString("photoName");
            // The folder is given without a trailing slash here, but canonical resolution makes
            // both spellings equal.
            if (!isInsideFolder(PathUtil.getStoragePath(App.getContext())+"/Pictures",editPhotoImgName)){
                MainLooper.post_(() -> ert.executeJs(editPhotoCallback,ert.packPhotoCallbackJsonString("400","编辑图片失败，图片名称无效",null)));
                return;
            }
            //只编辑本应用拍摄或选取的照片（相机存于Pictures，相册照片复制到缓存目录）
            String photoFile=photoPath.startsWith("file:")?Uri.parse(photoPath).getPath():photoPath;
            // The source must lie in Pictures or the app cache after canonical resolution, e.g.
            // "/s/Pictures/../x.jpg" resolves to "/s/x.jpg" and is rejected.
            if (!isPathInsideFolder(PathUtil.getStoragePath(App.getContext())+"/Pictures",photoFile)&&!isPathInsideFolder(getCacheDir().getPath(),photoFile)){
                MainLooper.post_(() -> ert.executeJs(editPhotoCallback,ert.packPhotoCallbackJsonString("400","编辑图片失败，图片路径无效",null)));
                return;
            }
            // optInt gives 0 for missing keys, and 0 is passed to the crop intent as-is.
            int clipRegionAspectX=jsonObject.optInt("clipRegionAspectX");//裁剪比例 X
            int clipRegionAspectY=jsonObject.optInt("clipRegionAspectY");//裁剪比例 Y
            int clipRegionOutputX=jsonObject.optInt("clipRegionOutputX");//裁剪目标图片大小 X
            int clipRegionOutputY=jsonObject.optInt("clipRegionOutputY");//裁剪目标图片大小 Y

            /**
             * 拿到文件的Uri
             */
            Uri imageUri=ImgUtils.getOutputMediaFileUri(this,photoPath,"",true);

            /**
             * 创建图片剪裁Intent
             */
            Intent intent=new Intent("com.android.camera.action.CROP");
            // From Android N the crop app gets read and write grants for the URIs.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(imageUri,"image/*");
            intent.putExtra("scale",true);
            intent.putExtra("crop",true);
            intent.putExtra("aspectX",clipRegionAspectX);//裁剪比例
            intent.putExtra("aspectY",clipRegionAspectY);

            intent.putExtra("outputX",clipRegionOutputX);//裁剪目标图片大小
            intent.putExtra("outputY",clipRegionOutputY);

            //不启用面部识别
            intent.putExtra("noFaceDetection", true);
            // The check is a case-sensitive substring match: "a.png.jpg" picks PNG, while "A.PNG"
            // picks JPEG.
            if (!TextUtils.isEmpty(editPhotoImgName)&&editPhotoImgName.contains(".png")){
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG);
            }else {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
            }
            // The result handler only reports the EXTRA_OUTPUT file path and does not read
            // returned bitmap data.
            intent.putExtra("return-data",true);

            /**
             * 保存图片的URI, 可能需要申请存储权限
             */
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PathUtil.getStoragePath(App.getContext())+"/Pictures",editPhotoImgName)));

            /**
             * 启动图片剪裁
             */
            startActivityForResult(intent,REQUEST_EDIT);
        }catch (JSONException e){
            e.printStackTrace();
            MainLooper.post_(() -> ert.executeJs(editPhotoCallback,ert.packPhotoCallbackJsonString("400","编辑图片失败",null)));
        }
    }

    /**
     * 判断文件名是否位于指定目录之内
     */
    private static boolean isInsideFolder(String folder, String name) {
        // Resolves the folder and folder plus name to canonical paths and requires the target to
        // start with the folder plus a separator. With folder "/s/Pictures", "a.jpg" passes and
        // "../x" (giving "/s/x") fails. A null name is treated as "", and an IOException returns
        // false.
        try {
            File base = new File(folder).getCanonicalFile();
            String basePath = base.getPath();
            String targetPath = new File(base, name == null ? "" : name).getCanonicalFile().getPath();
            // The separator keeps sibling folders out: "../Pictures2/a" resolves to
            // "/s/Pictures2/a", which starts with "/s/Pictures" but not with "/s/Pictures/".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断文件路径是否位于指定目录之内
     */
    private static boolean isPathInsideFolder(String folder, String path) {
        // Same prefix rule for a full path; a null path returns false.
        try {
            String prefix = new File(folder).getCanonicalPath() + File.separator;
            return path != null && new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onJsPromptFailure(JsPromptResult jsPromptResult) {
        // The prompt is cancelled when the chrome client reports a failure.
        jsPromptResult.cancel();
    }

    @Subscribe
    public void onEvent(MainEventBus message){
        // Only the message "success" replies, sending user info to the latest login callback.
        if (TextUtils.equals(message.getMessage(),"success")){//登录成功
            ert.returnUserInfo(loginCallback);
        }
    }

}
