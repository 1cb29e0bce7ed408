package com.soltalix.activity.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.just.agentweb.WebChromeClient;
import com.soltalix.App;
import com.soltalix.fragment.BaseFragment;
import com.soltalix.util.ImgUtils;
import com.soltalix.util.PathUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWebChromeClient extends WebChromeClient {


    private static final String TAG = "MyWebChromeClient";

    /**
     *  file 流请求回调标签
     */
    private static final int REQUEST_ALBUM_SHOW = 10000;
    /**
     * The album and camera codes come in pairs: SHOW answers the Uri[] callback from
     * onShowFileChooser, and OPEN answers the single-Uri callback from openFileChooser.
     */
    private static final int REQUEST_ALBUM_OPEN = 10001;
    private static final int REQUEST_CAMERA_SHOW = 10002;
    private static final int REQUEST_CAMERA_OPEN = 10003;
    /**
     * Used only to ask for storage and camera permissions. onActivityResult does not handle it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10004;

    /**
     * Set just before the camera is launched. onActivityResult uses it when the result Intent
     * carries no data Uri.
     */
    private Uri fileUri;

    /**
     * onShowFileChooser 的回调
     */
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * openFileChooser 的回调
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Exactly one of activity and fragment is set, chosen by the constructor. isActivity says
     * which one starts intents and requests permissions.
     */
    private Activity activity;
    private BaseFragment fragment;
    /**
     * Always an Activity: the host itself, or the fragment's activity at construction time. It is
     * used for permission checks.
     */
    private Activity context;
    private boolean isActivity;

    private JsPromptStatusListener mJsPromptStatusListener;

    /**
     * Accepts an Activity or a Fragment. A Fragment is cast to BaseFragment, so it must be one.
     */
    public MyWebChromeClient(Object object) {
        if (object instanceof Activity) {
            this.activity = (Activity) object;
            isActivity = true;
            context = activity;
        } else if (object instanceof Fragment) {
            this.fragment = (BaseFragment) object;
            isActivity = false;
            context = fragment.getActivity();
        }
    }


    /**
     * 用于处理js，input=type="file" ，展示系统弹框
     *
     * @param webView
     * @param filePathCallback
     * @param fileChooserParams
     * @return
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        Log.e(TAG, "fileChooserParams--->>>" + fileChooserParams.toString());

        // Answers any callback still pending from an earlier chooser with null before replacing
        // it, so WebView is not left waiting on that callback.
        if (uploadMessage != null){
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }

        uploadMessage = filePathCallback;

        // Only the first accept type decides between album and camera. If no accept type is given,
        // nothing is launched and the callback is answered with null at once.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])) {
                takePhoto(acceptTypes[0], "show");
                return true;
            }
        }

        uploadMessage.onReceiveValue(null);
        uploadMessage = null;

        return true;
    }

    /**
     * 用于处理js，input=type="file" ，展示系统弹框
     *
     * @param valueCallback
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Called with no accept type. The forwarded empty string makes takePhoto return without
        // launching anything.
        super.openFileChooser(valueCallback);

        Log.e(TAG, "--------openFileChooser--------");

        this.openFileChooser(valueCallback, "");
    }

    /**
     * 用于处理js，input=type="file" ，展示系统弹框
     *
     * @param valueCallback
     * @param acceptType
     */
    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        super.openFileChooser(valueCallback, acceptType);

        Log.e(TAG, "--------openFileChooser--------acceptType::::" + acceptType);

        // Stored before takePhoto so a permission refusal or a later result can answer it.
        this.mUploadMessage = valueCallback;

        takePhoto(acceptType, "open");
    }


    /**
     * 用于处理js，input=type="file" ，展示系统弹框
     *
     * @param valueCallback
     * @param acceptType
     * @param capture
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        super.openFileChooser(valueCallback, acceptType, capture);

        Log.e(TAG, "--------openFileChooser--------acceptType:::" + acceptType);

        this.openFileChooser(valueCallback, acceptType);
    }


    private void takePhoto(String acceptType, String takeType) {
        // An empty type returns at once. No intent is started and the stored callback is not
        // answered here.
        if (TextUtils.isEmpty(acceptType)) {
            return;
        }

        Intent intent;
        if (acceptType.contains("image")) {

            Log.e(TAG, "从相册选择");

            // Below API 19 a generic GET_CONTENT image chooser is used. Otherwise the user picks
            // directly from external media images.
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            if (TextUtils.equals(takeType, "show")) {
                if (isActivity) {
                    activity.startActivityForResult(intent, REQUEST_ALBUM_SHOW);
                } else {
                    fragment.startActivityForResult(intent, REQUEST_ALBUM_SHOW);
                }
            } else {
                if (isActivity) {
                    activity.startActivityForResult(intent, REQUEST_ALBUM_OPEN);
                } else {
                    fragment.startActivityForResult(intent, REQUEST_ALBUM_OPEN);
                }
            }

        } else {
            Log.e(TAG, "相机拍照");

            // Runtime permissions exist only from API 23. Below that, the camera is launched
            // straight away.
            if (Build.VERSION.SDK_INT >= 23) {

                String[] permissionUserManualPreset = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };

                List<String> deniedPermissionList = new ArrayList();

                // The bound 3 matches the length of the permission array above.
                for (int index = 0; index < 3; ++index) {
                    String permission = permissionUserManualPreset[index];
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissionList.add(permission);
                    }
                }

                // If any permission is missing, the whole array is requested again, not just the
                // missing ones. Both pending callbacks are then answered with null, so the page
                // must ask again after the user grants access.
                if (deniedPermissionList.size() != 0) {

                    if (isActivity) {
                        ActivityCompat.requestPermissions(activity, permissionUserManualPreset, REQUEST_CAMERA_PERMISSION);
                    } else {
                        ActivityCompat.requestPermissions(fragment.getActivity(), permissionUserManualPreset, REQUEST_CAMERA_PERMISSION);
                    }

                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                    return;
                }

            }

            // Launch the camera to take a photo
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


            // The output file is named by the current time in milliseconds with a .jpeg suffix,
            // under the storage path plus "/Pictures/".
            fileUri = ImgUtils.getOutputMediaFileUri(App.getContext(),
                    PathUtil.getStoragePath(App.getContext()) + "/Pictures/",
                    System.currentTimeMillis() + ".jpeg", false);


            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Lets the camera app write into the Uri passed as EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (TextUtils.equals(takeType, "show")) {
                if (isActivity) {
                    activity.startActivityForResult(intent, REQUEST_CAMERA_SHOW);
                } else {
                    fragment.startActivityForResult(intent, REQUEST_CAMERA_SHOW);
                }
            } else {
                if (isActivity) {
                    activity.startActivityForResult(intent, REQUEST_CAMERA_OPEN);
                } else {
                    fragment.startActivityForResult(intent, REQUEST_CAMERA_OPEN);
                }
            }

        }
    }

    /**
     * Receives the results of the intents that takePhoto started, through whoever forwards them.
     * Any result other than RESULT_OK answers both callbacks with null so neither stays pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Uri data1 = null;

        if (resultCode != Activity.RESULT_OK) {

            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }

            return;
        }

        switch (requestCode) {
            case REQUEST_ALBUM_SHOW:
            case REQUEST_CAMERA_SHOW:
                // No pending Uri[] callback means there is nothing to answer.
                if (uploadMessage == null) {
                    return;
                }

                if (data == null) {
                    data1 = null;
                } else {
                    data1 = data.getData();
                }

                // A picked album item comes back as the Intent's data. A capture with EXTRA_OUTPUT
                // may return no data, so the prepared fileUri is used instead. If neither exists,
                // an empty array is returned rather than null.
                if (data1 != null) {
                    uploadMessage.onReceiveValue(new Uri[]{data1});
                } else if (fileUri != null) {
                    uploadMessage.onReceiveValue(new Uri[]{fileUri});
                } else {
                    uploadMessage.onReceiveValue(new Uri[0]);
                }

                uploadMessage = null;

                break;
            case REQUEST_ALBUM_OPEN:
            case REQUEST_CAMERA_OPEN:
                // Mirrors the SHOW case for the single-Uri callback. When no Uri is available,
                // null is sent instead of an empty array.
                if (mUploadMessage == null) {
                    return;
                }

                if (data == null) {
                    data1 = null;
                } else {
                    data1 = data.getData();
                }

                if (data1 != null) {
                    mUploadMessage.onReceiveValue(data1);
                } else if (fileUri != null) {
                    mUploadMessage.onReceiveValue(fileUri);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }

                // Clearing the callback keeps it from being answered twice.
                mUploadMessage = null;

                break;
            default:
                break;
        }
    }

    /**
     * 对js发起提示框进行接受处理
     *
     * @param view
     * @param url
     * @param message
     * @param defaultValue
     * @param result
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        Log.e(TAG, "url----->>>>>" + url + "::message----->>>>>" + message);

        // The prompt message must be a URI with a scheme, an authority and a last path segment.
        // Anything else reports failure and returns false, which leaves the prompt to default
        // handling.
        Uri uri = Uri.parse(message);
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority()) || TextUtils.isEmpty(uri.getLastPathSegment())) {
            if (mJsPromptStatusListener != null) {
                mJsPromptStatusListener.onJsPromptFailure(result);
            }
            return false;
        }

        if ("cmhk".equals(uri.getScheme()) && "epg".equals(uri.getAuthority())) {
            String content = uri.getLastPathSegment();
            if (mJsPromptStatusListener != null) {
                mJsPromptStatusListener.onJsPromptSuccess(content, message, uri, result);
            }
            return true;
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }


    /**
     * 对js发起弹出框进行接受处理
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }


    /**
     * 对js发起确认框进行接受处理
     *
     * @param view
     * @param url
     * @param message
     * @param result
     * @return
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * The listener is optional. Each use checks for null.
     */
    public void setJsPromptStatusListener(JsPromptStatusListener mJsPromptStatusListener) {
        this.mJsPromptStatusListener = mJsPromptStatusListener;
    }

    /**
     * Success carries the last path segment, the raw message, the parsed Uri and the prompt
     * result. Failure carries only the result.
     */
    public interface JsPromptStatusListener {
        void onJsPromptSuccess(String content, String message, Uri uri, JsPromptResult result);

        void onJsPromptFailure(JsPromptResult result);
    }


}
