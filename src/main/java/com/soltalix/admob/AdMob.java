/*
 * Wraps Google Mobile Ads native ads. init starts the SDK once, loadAd builds a new loader for
 * each call and hands the single resulting ad or error to the listener, and the two populate
 * methods build the views for a loaded ad inside a UnifiedNativeAdView. They register those views
 * with it and then give it the ad.
 */
package com.soltalix.admob;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Google native ads: one load a placement, shown as a picture, or a picture with its text. */
public class AdMob {

    /**
     * The result of one loadAd call: the ad, or the reason it failed.
     */
    public interface OnAdLoadListener {
        void onAdLoaded(UnifiedNativeAd unifiedNativeAd);

        void onAdFailedToLoad(LoadAdError loadAdError);
    }

    public static void init(Context context) {
        // Starts the SDK; loads can only be served once it is up.
        MobileAds.initialize(context);
    }

    public static void loadAd(Activity activity, String adUnitId, final OnAdLoadListener listener) {
        // One loader for each call, asking for a single unified native ad for the given unit.
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        listener.onAdLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        listener.onAdFailedToLoad(error);
                    }
                })
                .build();
        // An empty request with no targeting; the result comes back later through the listener.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void populateUnifiedNativeAdViewForImg(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        MediaView mediaView = new MediaView(adView.getContext());
        // The media view fills the whole ad view, so only the picture or video shows.
        adView.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setMediaView(mediaView);
        // The ad is set last, after the media view is registered, so the SDK can draw into it and
        // track it.
        adView.setNativeAd(ad);
    }

    /** The picture on the left, headline and text beside it. */
    public static void populateUnifiedNativeAdViewForImgAndBody(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        Context context = adView.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        MediaView mediaView = new MediaView(context);
        // Weights 1 to 2 give the picture a third of the width and the text two thirds.
        row.addView(mediaView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        TextView body = new TextView(context);
        body.setText(ad.getBody());
        texts.addView(headline);
        texts.addView(body);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        adView.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        adView.setMediaView(mediaView);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        // All views are registered before the ad is set, so the SDK knows which views hold the
        // headline and text.
        adView.setNativeAd(ad);
    }
}
