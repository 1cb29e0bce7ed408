/*
 * Fetches an HLS master playlist and turns it into a list of variant stream addresses ranked by
 * resolution. RequestGetM3u8Stream makes a blocking OkHttp call, so it has to run off the main
 * thread, and its Response, or null, is then passed to resolveM3u8. That method reads the body on
 * a new thread. It tags each variant URI with a definition type taken from the preceding
 * #EXT-X-STREAM-INF resolution, sorts the list and delivers it on the main thread. The listener
 * gets 200 with the result, or -9999 with null on any failure.
 */
package com.soltalix.comp.helper;

import android.text.TextUtils;
import android.util.Log;

import com.soltalix.bean.LiveVideoPathBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResolveM3u8StreamHelper {
    private static final String TAG = "ResolveM3u8StreamHelper";

    /**
     * 请求需要解析的m3u8地址
     */
    public static Response RequestGetM3u8Stream(String m3u8Url) {
        // Stays null when building the request or executing the call throws, for example on a
        // malformed URL or a network error, so the caller must handle null. Each call creates its
        // own OkHttpClient.
        Response response = null;
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url(m3u8Url)
                    .build();
            response = client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 为http请求成功后的响应做处理，并转换m3u8流
     * @param isVrLive 是否是vr直播
     */
    public static void resolveM3u8(final String m3u8Url, final Response response, final boolean isVrLive, final OnResolveM3u8StreamListener listener) {

        // An empty or null URL is reported at once, on the caller's thread, before the log below,
        // whose substring needs a non-null URL.
        if (TextUtils.isEmpty(m3u8Url)) {
            if (listener != null) {
                listener.resolveM3u8StreamStatus(-9999, null);
            }
            return;
        }

        Log.e(TAG, "resolveM3u8:::m3u8Url--->>>" + m3u8Url + "\n" + ":::m3u8Url.substring--->>>" + m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1));

        Flowable.create(new FlowableOnSubscribe<LiveVideoPathBean>() {
            @Override
            public void subscribe(FlowableEmitter<LiveVideoPathBean> emitter) throws Exception {
                // A null or unsuccessful response takes the else branch, which closes any body and
                // emits an error.
                if (response != null && response.isSuccessful()) {
                    InputStream is = null;
                    BufferedReader reader = null;
                    String line;

                    LiveVideoPathBean liveVideoPathBean = new LiveVideoPathBean();
                    List<LiveVideoPathBean.VideoDefinition> videoDefinitions = new ArrayList<>();

                    try {
                        is = response.body().byteStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        // Starts at 1, so a URI with no stream-info line before it gets type 1.
                        // The value carries over to later URIs until a recognised resolution
                        // changes it; an unrecognised resolution also keeps the previous value.
                        int definitionType = 1;
                        while ((line = reader.readLine()) != null) {
                            // Blank lines are skipped. Other lines not starting with '#' are
                            // variant URIs; relative ones are resolved against the base, and each
                            // is tagged with the type from the latest #EXT-X-STREAM-INF.
                            if (line.trim().isEmpty()) {
                                continue;
                            }
                            if (!line.startsWith("#")) {
                                Log.e(TAG, "video path:::definitionType--->>>" + definitionType);
                                LiveVideoPathBean.VideoDefinition videoDefinition = new LiveVideoPathBean.VideoDefinition();
                                // A line containing :// counts as absolute. Otherwise it is joined
                                // to the playlist URL up to and including its last slash, so for a
                                // playlist at .../live/index.m3u8 the line hd.m3u8 becomes
                                // .../live/hd.m3u8.
                                String n = line.contains("://") ? line : m3u8Url.substring(0, m3u8Url.lastIndexOf("/") + 1) + line;
                                if (isVrLive) {
                                    // For VR live streams the resolved address is appended,
                                    // unencoded, to a fixed prefix instead of being stored as it
                                    // is.
                                    String vrPath = "vr://danghong/url?path=" + n;
                                    videoDefinition.setVideoPath(vrPath);
                                } else {
                                    videoDefinition.setVideoPath(n);
                                }
                                videoDefinition.setDefinitionType(definitionType);
                                videoDefinitions.add(videoDefinition);
                            } else {
                                Log.e(TAG, "############");
                                if (line.startsWith("#EXT-X-STREAM-INF")) {
                                    // A stream-info line without a RESOLUTION attribute marks the
                                    // playlist as audio mode and stops reading. Variants collected
                                    // before it are still sorted and emitted, and the URI after it
                                    // is never read.
                                    if (!line.contains("RESOLUTION")) {
                                        Log.e(TAG, "audio mode");
                                        liveVideoPathBean.setHasAudioMode(true);
                                        break;
                                    } else {
                                        Log.e(TAG, "video mode");
                                        // Example: with BANDWIDTH=1500000,RESOLUTION=1280x720
                                        // after the tag, splitting on commas yields
                                        // RESOLUTION=1280x720, splitting that on = gives 1280x720,
                                        // and definitionType becomes 2. Only 1920x1080, 1280x720
                                        // and 800x450 map to 1, 2 and 3.
                                        String[] video = line.split(",");
                                        for (String video_temp : video) {
                                            if (video_temp.contains("RESOLUTION")) {
                                                String[] resolutionTemp = video_temp.split("=");
                                                if (TextUtils.equals(resolutionTemp[1], "1920x1080")) {
                                                    definitionType = 1;
                                                } else if (TextUtils.equals(resolutionTemp[1], "1280x720")) {
                                                    definitionType = 2;
                                                } else if (TextUtils.equals(resolutionTemp[1], "800x450")) {
                                                    definitionType = 3;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Sorting happens after the whole body has been read, so the emitted order
                        // follows the type and not the order in the playlist.
                        sortDefinition(videoDefinitions);
                        liveVideoPathBean.setVideoDefinitions(videoDefinitions);
                        emitter.onNext(liveVideoPathBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "resolve fail:::e.getMessage()--->>>" + e.getMessage());
                        // The failure reaches the listener through the error consumer on the main thread.
                        emitter.onError(e);
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (reader != null) {
                                reader.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On this path the body is never read, so it is closed here. The error then
                    // reaches the listener as -9999 through the error consumer.
                    if (response != null && response.body() != null) {
                        response.body().close();
                    }
                    emitter.onError(new IOException("m3u8 request unsuccessful"));
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LiveVideoPathBean>() {
                    @Override
                    public void accept(LiveVideoPathBean liveVideoPathBean) throws Exception {
                        Log.e(TAG, "resolve success");
                        if (listener != null){
                            listener.resolveM3u8StreamStatus(200, liveVideoPathBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (listener != null) {
                            listener.resolveM3u8StreamStatus(-9999, null);
                        }
                    }
                });
    }

    /**
     * 将视频清晰度播放地址按照清晰度类型升序排列
     */
    private static void sortDefinition(List<LiveVideoPathBean.VideoDefinition> videoDefinitions) {
        // A list of zero or one entry is already in order.
        if (videoDefinitions == null || videoDefinitions.size() < 2) {
            return;
        }
        Collections.sort(videoDefinitions, new Comparator<LiveVideoPathBean.VideoDefinition>() {
            @Override
            public int compare(LiveVideoPathBean.VideoDefinition o1, LiveVideoPathBean.VideoDefinition o2) {
                int firstTemp = o1.getDefinitionType();
                int secondTemp = o2.getDefinitionType();
                // Ascending by type: for o1 of type 3 and o2 of type 1, temp is 1 minus 3, which
                // is -2, so compare returns 1 and type 1 sorts first. Equal types keep their
                // playlist order because Collections.sort is stable.
                int temp = secondTemp - firstTemp;
                if (temp > 0) {
                    return -1;
                } else if (temp < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    public interface OnResolveM3u8StreamListener {
        /**
         * A responseCode of 200 comes with a non-null bean; -9999 comes with null.
         */
        void resolveM3u8StreamStatus(int responseCode, LiveVideoPathBean liveVideoPathBean);
    }

}
