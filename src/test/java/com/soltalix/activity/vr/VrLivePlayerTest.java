/*
 * Opens the live channel player and the VR player with URLs built by RequestManager. waitPassing
 * advances the main looper in 100 ms steps until each player shows its failure: an error tip for
 * the live channel and a refusal toast for the VR video.
 */
package com.soltalix.activity.vr;

import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltalix.http.RequestManager;

import hk.renrofen.an.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J07 watch a live channel and J09 play a VR video: both players' licence check refuses, and the error path shows. */
@RunWith(RobolectricTestRunner.class)
public class VrLivePlayerTest {

    /** Lets time pass on the main looper (the players schedule their opening with a delay). */
    static void waitPassing(java.util.function.BooleanSupplier condition) {
        waitFor(() -> {
            // idleFor moves the paused looper's clock forward so that delayed posts run. Without
            // it the players' scheduled opening would never be reached while the condition is
            // polled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void liveChannelReachesTheLicenceCheckAndShowsTheErrorTip() {
        // The channel id and name travel as separate extras alongside the channel URL.
        VrLiveVideoActivity a = start(VrLiveVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VrLiveVideoActivity.class)
                .putExtra("url", RequestManager.getUrl("mLiveChannel&channelId=c1")).putExtra("channelId", "c1").putExtra("channelName", "News 24"));
        View tip = a.findViewById(R.id.play_error_tip);
        waitPassing(() -> tip.getVisibility() == View.VISIBLE);
        assertTrue(texts(a.getWindow().getDecorView()).contains("影片資料載入失敗，請重試"));
    }

    @Test
    public void vrVideoReachesTheLicenceCheckAndShowsTheRefusal() {
        PlayerActivity a = start(PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", RequestManager.getUrl("mAsset&assetId=r1")).putExtra("assetType", "NT_App_Page_VR_Detail"));
        waitPassing(() -> ShadowToast.showedToast("验证不通过，禁止"));
        // The asset's title from the server still shows after the refusal.
        assertTrue(texts(a.getWindow().getDecorView()).contains("海洋360"));
    }
}
