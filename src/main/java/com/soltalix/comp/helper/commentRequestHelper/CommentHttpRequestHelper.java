/*
 * Sends requests to the comment service, with Type holding each endpoint's path and query
 * template. request fills a template's %s and %d slots from its varargs with String.format and
 * sends the result through the HttpRequest proxy. postRequest builds a multipart form of image
 * files and comment fields and posts it asynchronously with a new OkHttpClient. Both prefix the
 * path with RequestManager.COMMENT_ROOT_URL and report through OnRequestListener, passing the
 * response text to onSuccess or a code and message to onFail.
 */
package com.soltalix.comp.helper.commentRequestHelper;

import android.text.TextUtils;
import android.util.Log;
import android.volley.ext.HttpRequest;
import android.volley.ext.ResponseExtra;

import com.soltalix.http.RequestManager;
import com.soltalix.util.Constant;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommentHttpRequestHelper {
    private final static String TAG = "CommentRequestHelper";
    private static String COMMENT_ROOT_URL = "http://203.0.113.10/csms";

    /**
     * params must match the template's slots in order and type, since %d rejects strings; e.g.
     * COMMENT_REPLY_LIST with ("a1", "c9", 1, 20) gives "/reply?version=1&s=" + platformCode +
     * "&objectId=a1&commentId=c9&pageNum=1&pageSize=20".
     */
    public static void request(final OnRequestListener listener, Type type, Object... params) {
        String requestPath = String.format(type.value, params);
        String absUrl = RequestManager.COMMENT_ROOT_URL + requestPath;
        Log.e(TAG, "comment:::request url--->>>" + absUrl);
        HttpRequest.proxy()
                .url(absUrl)
                .callback(new HttpRequest.HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response, ResponseExtra extra) {
                        // The parent runs first, then the listener; with a null listener the
                        // response is only logged.
                        super.onSuccess(response, extra);

                        Log.e(TAG, "comment:::request success response--->>>" + response);
                        if (listener != null) {
                            listener.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Failure codes and messages come from HttpRequest and are passed on
                        // unchanged.
                        super.onFail(code, message);

                        if (listener != null) {
                            listener.onFail(code, message);
                        }
                    }
                })
                .perform();
    }

    /**
     * type.value is appended without formatting, so this suits a template with no % slots, and
     * COMMENT_SEND is the only such Type. A new OkHttpClient is created on each call.
     */
    public static void postRequest(final OnRequestListener listener, Type type,
                                   String objectId,
                                   String objectName,
                                   String objectType,
                                   String userId,
                                   String userType,
                                   String content,
                                   String rootId,
                                   String parentId,
                                   String parUserId,
                                   List<File> files) {
        // 1 创建OkHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each file becomes an "image" part, and its media type follows the file name ending,
        // checked case-sensitively: "a.png" is image/png, "a.gif" is image/gif, and "a.PNG" or
        // "a.webp" is image/jpeg.
        if (files != null && files.size() > 0) {    // 发送图片
            for (File file : files) {
                String fileName = file.getName();
                if (fileName.endsWith(".png")) {
                    builder.addFormDataPart("image", fileName, RequestBody.create(MediaType.parse("image/png"), file));
                } else if (fileName.endsWith(".gif")) {
                    builder.addFormDataPart("image", fileName, RequestBody.create(MediaType.parse("image/gif"), file));
                } else {
                    builder.addFormDataPart("image", fileName, RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
            }
        }

        // Every field except content is always added, and the type field carries the userType
        // argument.
        builder.addFormDataPart("objectId", objectId);
        builder.addFormDataPart("objectName", objectName);
        builder.addFormDataPart("objectType", objectType);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("type", userType);
        // Content is left out when it is null or empty, so a post can carry only images.
        if (!TextUtils.isEmpty(content)) {  // 发表文本（文本不能为空。）
            builder.addFormDataPart("content", content);
        }
        builder.addFormDataPart("rootId", rootId);
        builder.addFormDataPart("parentId", parentId);
        builder.addFormDataPart("parUserId", parUserId);
        MultipartBody requestBody = builder.build();
        //3 创建Request
        Request request = new Request.Builder().url(RequestManager.COMMENT_ROOT_URL + type.value).post(requestBody).build();
        //4 创建一个call对象,参数就是Request请求对象
        Call call = mOkHttpClient.newCall(request);
        //5 请求加入调度，这里是异步请求，在callback的onResponse()方法中回调
        call.enqueue(new Callback() {
            // OkHttp runs both callbacks on its own background thread, so listeners must switch to
            // the main thread before touching views.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "comment:::postRequest fail--->>>" + e.getMessage());
                if (listener != null) {
                    // -99 marks a transport failure that has no HTTP status.
                    listener.onFail(-99, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check so an error body can be passed to
                    // onFail as the message; string() can be called only once.
                    String responseStr = response.body().string();
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "comment:::postRequest fail code--->>>" + response.code());
                        if (listener != null) {
                            listener.onFail(response.code(), responseStr);
                        }
                        // Returning here means onSuccess never follows onFail for the same
                        // response.
                        return;
                    }
                    Log.e(TAG, "comment:::postRequest success response--->>>" + responseStr);
                    if (listener != null) {
                        listener.onSuccess(responseStr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // Reading the body failed after a response arrived; this is reported with
                        // the same -99 code as a transport failure.
                        listener.onFail(-99, e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * platformCode is joined into each template when the enum is initialized, and the %s and %d
     * slots are left for request to fill.
     */
    public enum Type {
        COMMENT_LIST("/comment?version=1&s=" + Constant.platformCode + "&userId=%s&objectId=%s&objectType=%d&pageNum=%d&pageSize=%d"),
        COMMENT_REPLY_LIST("/reply?version=1&s=" + Constant.platformCode + "&objectId=%s&commentId=%s&pageNum=%d&pageSize=%d"),
        COMMENT_SEND("/send?version=1&s=" + Constant.platformCode),
        COMMENT_LIKE("/like?version=1&s=" + Constant.platformCode + "&objectId=%s&userId=%s&perUserId=%s&commentId=%s"),
        COMMENT_CANCEL_LIKE("/like_cancel?version=1&s=" + Constant.platformCode + "&objectId=%s&userId=%s&perUserId=%s&commentId=%s"),
        COMMENT_ASSET_LIKE_COUNT("/content/contentLikeCount?version=1&s=" + Constant.platformCode + "&contentIds=%s"),
        COMMENT_ASSET_LIKE("/content/contentLike?version=1&s=" + Constant.platformCode + "&contentId=%s&spCode=0002&likeUid=%s&actionType=%d"),
        COMMENT_ASSET_LIKE_STATUS("/content/contentIsLike?version=1&s=" + Constant.platformCode + "&contentId=%s&likeUid=%s"),
        ;

        /**
         * Path and query template, relative to the comment root URL.
         */
        private String value;

        private Type(String value) {
            this.value = value;
        }
    }

    public interface OnRequestListener {
        void onSuccess(String response);

        void onFail(int errorCode, String errorMsg);
    }
}
