/*
 * Wraps Fresco. init configures its image pipeline, and the view overloads set placeholder,
 * failure image and optional corner rounding on an ImageLoaderView's hierarchy before setting its
 * URI. The listener overload fetches a decoded bitmap through the pipeline and hands back a
 * Drawable copy. The shorter view overloads fill in defaults and pass down, ending in the
 * ten-argument one. init must run before any load or ImageLoaderView use, since Fresco has to be
 * initialised first.
 */
package com.lanmerel.tv.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads images by URL into ImageLoaderViews, or fetches them as Drawables.
 */
public class ImageLoader {

    public enum Type {
        FRESCO
    }

    /**
     * Replaces Fresco's default set-up; its Java memory and transcoder need none of its native
     * libraries.
     */
    public static void init(Context context, Type type, IImageFetcher.InitConfig config) {
        // timeOutSecs becomes milliseconds for the network fetcher: the default 30 gives 30000.
        ImagePipelineConfig pipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(config.bmpConfig)
                .setNetworkFetcher(new HttpUrlConnectionNetworkFetcher(config.timeOutSecs * 1000))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(context, pipelineConfig);
    }

    public static void load(Context context, String url, ImageLoaderView view) {
        view.setImageURI(url);
    }

    public static void load(Context context, String url, int placeholderRes, int errorRes, ImageLoaderView view) {
        load(context, url, placeholderRes, errorRes, view, 0);
    }

    /**
     * All four corner flags are passed as true, so a radius rounds every corner; radius 0 from the
     * shorter overload leaves rounding unchanged.
     */
    public static void load(Context context, String url, int placeholderRes, int errorRes, ImageLoaderView view, int radius) {
        load(context, url, placeholderRes, errorRes, view, radius, true, true, true, true);
    }

    /**
     * radius rounds the corners whose flag is true; 0 leaves the view's rounding as it is.
     */
    public static void load(Context context, String url, int placeholderRes, int errorRes, ImageLoaderView view,
                            int radius, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholderRes);
        hierarchy.setFailureImage(errorRes);
        if (radius > 0) {
            // Corners with a false flag get radius 0: radius 12 with only leftTop and rightTop
            // true gives (12, 12, 0, 0).
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(leftTop ? radius : 0, rightTop ? radius : 0,
                    rightBottom ? radius : 0, leftBottom ? radius : 0));
        }
        view.setImageURI(url);
    }

    public static void load(final Context context, final String url, final ImageFetchListener listener) {
        ImageRequest request = ImageRequest.fromUri(url);
        // fromUri gives null for a null or empty url; the failure then reaches the listener at
        // once, on the caller's thread.
        if (request == null) {
            listener.onFetchFail(url, new IllegalArgumentException("no image url"));
            return;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // UiThreadImmediateExecutorService runs the callbacks on the main thread, and runs them
        // directly when the result already arrives there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The subscriber passes null when the result is not a bitmap image, such as an
                // animated one, and that is reported as a failure.
                if (bitmap == null) {
                    listener.onFetchFail(url, new IllegalStateException("no image"));
                    return;
                }
                // the pipeline recycles its bitmap once this returns, so the listener gets a copy
                listener.onFetchSuccess(url, new BitmapDrawable(context.getResources(), bitmap.copy(bitmap.getConfig(), false)));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onFetchFail(url, dataSource.getFailureCause());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
