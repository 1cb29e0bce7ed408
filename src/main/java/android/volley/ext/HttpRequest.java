package android.volley.ext;

import android.content.Context;
import android.util.Log;
import android.volley.toolbox.CommonRequest;

import com.lanmerel.tv.framework.MainLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: a singleton over OkHttp. Answers reach the callback on the main thread:
 * onSuccess for any 2xx answer (its body as text), onFail(HTTP code, body) for other answers and
 * onFail(-1, message) when no answer came.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * Numbers as Volley's Request.Method.
     */
    public static final int GET = 0;
    public static final int POST = 1;

    private static final HttpRequest INSTANCE = new HttpRequest();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private boolean debug;

    public static HttpRequest instance() {
        return INSTANCE;
    }

    public static Builder proxy() {
        return new Builder();
    }

    /**
     * debug: log each request and its answer.
     */
    public void init(Context context, boolean debug) {
        this.debug = debug;
    }

    public void get(String url, HttpCallback<String> callback) {
        proxy().url(url).callback(callback).perform();
    }

    private void perform(Builder b) {
        final HttpCallback<String> callback = b.callback;
        Request request;
        try {
            // By way of java.net.URI, characters a URL may not hold as they are (a JSON value in a
            // query, e.g. banner/update's) go out escaped.
            Request.Builder rb = new Request.Builder().url(HttpUrl.get(HttpUrl.get(b.url).uri()));
            if (b.method == POST) {
                MediaType type = MediaType.parse(b.bodyContentType.mediaType);
                rb.post(RequestBody.create(type, b.body == null ? "" : b.body));
            }
            request = rb.build();
        } catch (RuntimeException e) {
            // a null or malformed url
            deliverFail(callback, -1, e.getMessage());
            return;
        }
        if (debug) {
            Log.d(TAG, request.method() + " " + b.url + (b.body == null ? "" : " " + b.body));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (debug) {
                    Log.d(TAG, "fail " + call.request().url() + " " + e);
                }
                deliverFail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (debug) {
                    Log.d(TAG, code + " " + call.request().url() + " " + body);
                }
                if (!response.isSuccessful()) {
                    deliverFail(callback, code, body.isEmpty() ? response.message() : body);
                    return;
                }
                if (callback != null) {
                    MainLooper.post_(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body, new ResponseExtra(code));
                        }
                    });
                }
            }
        });
    }

    private static void deliverFail(final HttpCallback<String> callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        MainLooper.post_(new Runnable() {
            @Override
            public void run() {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * One request, filled in any order; perform() sends it. Without method(POST) it is a GET.
     */
    public static class Builder {
        private int method = GET;
        private String url;
        private String body;
        private CommonRequest.BodyContentType bodyContentType = CommonRequest.BodyContentType.JSON;
        private HttpCallback<String> callback;

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder bodyContentType(CommonRequest.BodyContentType bodyContentType) {
            this.bodyContentType = bodyContentType;
            return this;
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder callback(HttpCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        public void perform() {
            INSTANCE.perform(this);
        }
    }

    /**
     * Both methods do nothing here; subclasses override what they need and may call super.
     */
    public abstract static class HttpCallback<T> {

        public void onSuccess(T response, ResponseExtra extra) {
        }

        public void onFail(int code, String msg) {
        }
    }
}
