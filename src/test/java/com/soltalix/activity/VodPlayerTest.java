/*
 * Robolectric tests of the video detail page, VarietyVideoActivity, against the in-process server:
 * playing and switching definition and episode, favourites and likes, the paywall with its payment
 * dialog, sharing, and the floating player. open starts the page for an asset and layout and
 * returns once the player is playing or the page has a pay answer; item lays out a RecyclerView at
 * a fixed size so a row view exists to click. call and logIn reach the server directly over
 * HttpURLConnection, so a test can log in or read server state without the log-in screens, and
 * WatchRecordsTest reuses these helpers. closeFloat destroys the floating window after each test,
 * since FloatWindow is reached through static calls.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.onScreen;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.soltalix.TestApp;
import com.soltalix.bean.CollectionBean;
import com.soltalix.bean.HistoryBean;
import com.soltalix.comp.FloatPlayerView;
import com.soltalix.comp.SampleVideo;
import com.soltalix.http.RequestManager;
import com.soltalix.util.PreferencesUtil;
import com.soltalix.util.floatUtil.FloatWindow;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import hk.renrofen.an.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J08 play a VOD episode, J10 paywall, J11 floating player, J39 favourites, J41 like, J42 share. */
@RunWith(RobolectricTestRunner.class)
public class VodPlayerTest {

    @After
    public void closeFloat() {
        FloatWindow.destroy();
    }

    /**
     * A POST sends an empty body: the output stream is opened and closed so the request goes out
     * as a POST with no content. The whole reply is read as UTF-8, and an error status makes
     * getInputStream throw.
     */
    public static String call(String url, String method) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Logs in with the SMS code and keeps what the log-in keeps (as VCodeActivity does). */
    public static void logIn() throws Exception {
        String b = TestApp.server.baseUrl();
        // getCode makes the server record a code, which lastSmsCode then reads to finish the
        // log-in; phone and area code must match in both calls.
        call(b + "/bms/user/login/getCode?accountId=91234567&areaCode=852", "POST");
        JSONObject d = new JSONObject(call(b + "/bms/user/tvlogin/login?accountId=91234567&areaCode=852&userCode="
                + StubServer.lastSmsCode("852", "91234567"), "POST")).getJSONObject("data");
        // Only userId, accountId and userToken from the data object are kept; optString gives an
        // empty string for any missing key.
        PreferencesUtil.saveString("userId", d.optString("userId"));
        PreferencesUtil.saveString("accountId", d.optString("accountId"));
        PreferencesUtil.saveString("userToken", d.optString("userToken"));
    }

    /**
     * The asset URL comes from RequestManager and the layout goes in as assetType. The wait ends
     * when playback starts or when payJson is set, so an asset behind the paywall, which never
     * plays, still returns.
     */
    public static VarietyVideoActivity open(String assetId, String layout) {
        VarietyVideoActivity a = start(VarietyVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VarietyVideoActivity.class)
                .putExtra("url", RequestManager.getUrl("mAsset&assetId=" + assetId)).putExtra("assetType", layout));
        waitFor(() -> ((SampleVideo) a.findViewById(R.id.ijkPlayer)).getCurrentState() == SampleVideo.CURRENT_STATE_PLAYING
                || a.payJson != null);
        return a;
    }

    /**
     * Measures and lays out the list at exactly 1000 by 1000 px so its layout manager creates row
     * views without a real window; a position outside that area gives null.
     */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void guestPlaysSwitchesDefinitionAndEpisodeAndKeepsHistoryAndFavourite() {
        VarietyVideoActivity a = open("s1", "NT_App_Page_Detail_Series");
        SampleVideo player = a.findViewById(R.id.ijkPlayer);
        assertTrue(texts(a.getWindow().getDecorView()), texts(a.getWindow().getDecorView()).contains("720P"));

        a.findViewById(R.id.btn_definition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog definitions = ShadowDialog.getLatestDialog();
        RecyclerView list = definitions.findViewById(R.id.recycler_definition);
        assertEquals(4, list.getAdapter().getItemCount()); // 1080P 720P 480P, and the audio stream (labelled 1080P too)
        // Row 0 is 1080P, so the definition button must take that label and the player must not
        // fall into the error state.
        item(list, 0).performClick();
        assertEquals("1080P", ((android.widget.TextView) a.findViewById(R.id.btn_definition)).getText().toString());
        assertTrue(player.getCurrentState() != SampleVideo.CURRENT_STATE_ERROR);

        a.findViewById(R.id.nextView).performClick();
        // The wait needs both the episode label and playback, because switching episode restarts
        // the player.
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("第2集") && player.getCurrentState() == SampleVideo.CURRENT_STATE_PLAYING);

        a.findViewById(R.id.shoucang).performClick();
        a.findViewById(R.id.backView).performClick();
        // Pausing the activity by hand is what writes the history row, which must record episode
        // 2, the one last played.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        HistoryBean history = LitePal.where("historyId=?", "s1").find(HistoryBean.class).get(0);
        assertEquals("s1", history.getHistoryId());
        assertEquals(2, history.getEpisode());
        // A guest's favourite is kept in LitePal, exactly one row for s1.
        assertEquals(1, LitePal.where("collectId=?", "s1").find(CollectionBean.class).size());
    }

    @Test
    public void loggedInUserFavouritesAndLikesOnTheServer() throws Exception {
        logIn();
        VarietyVideoActivity a = open("t1", "NT_App_Page_Detail_ShortVideo");
        a.findViewById(R.id.shoucang).performClick();
        android.widget.TextView likes = a.findViewById(R.id.praise_num_txt);
        // The like button is only tapped after the like count has loaded.
        waitFor(() -> likes.getText().length() > 0);
        a.findViewById(R.id.praise_btn).performClick();
        String like = TestApp.server.baseUrl() + "/csms/content/contentIsLike?contentId=t1&likeUid=" + PreferencesUtil.getString("userId");
        // The like is confirmed by polling the server; the checked exception is wrapped because
        // the lambda cannot throw it.
        waitFor(() -> {
            try {
                return call(like, "GET").contains("\"isLike\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // For a signed-in user the favourite list comes from the server and must hold exactly the
        // one row for t1.
        AllCollectActivity all = start(AllCollectActivity.class, new Intent());
        ListView rows = all.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        waitFor(() -> onScreen(rows.getChildAt(0)) && ((ImageView) rows.getChildAt(0).findViewById(R.id.iv_img)).getDrawable() != null);
        assertTrue(rows.getChildAt(0).getHeight() < rows.getHeight() / 2); // a favourite leaves room for others
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("貓咪把戲"));

        VarietyVideoActivity news = open("n1", "Page_Detail_News"); // no like count is fetched for it: the count starts at 0
        android.widget.TextView newsLikes = news.findViewById(R.id.praise_num_txt);
        View newsLike = news.findViewById(R.id.like_container);
        waitFor(() -> { // a tap within 500 ms of the last one is passed over: tap until one is taken
            if (newsLikes.getText().toString().equals("1")) {
                return true;
            }
            if (newsLike.isClickable()) {
                newsLike.performClick();
            }
            return false;
        });
    }

    @Test
    public void paidAssetShowsThePaywallAndStaysLockedAsEveryPaymentAnswersUnpaid() throws Exception {
        logIn();
        VarietyVideoActivity a = open("m2", "NT_App_Page_Detail_Movie");
        View mask = a.findViewById(R.id.player_mask_charge_root);
        // The charge mask shows for m2 as soon as the page has its pay answer.
        assertEquals(View.VISIBLE, mask.getVisibility());
        a.findViewById(R.id.share_wx_wechat).performClick();
        assertTrue(ShadowToast.showedToast("付費內容不能分享"));

        a.findViewById(R.id.player_mask_charge_button).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog's pay options are filled in after it opens, so the checks wait for its text
        // first.
        waitFor(() -> texts(pay.getWindow().getDecorView()).contains("Google Pay"));
        String shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("HK$48") && shown.contains("支付寶") && shown.contains("話費"));
        assertEquals(2, ((RecyclerView) pay.findViewById(R.id.dialog_recycler)).getAdapter().getItemCount());

        ((CheckBox) pay.findViewById(R.id.dialog_service_checkbox)).setChecked(false);
        pay.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(ShadowToast.showedToast("請先同意服務條款"));
        ((CheckBox) pay.findViewById(R.id.dialog_service_checkbox)).setChecked(true);
        // Each route is checked and confirmed in turn; 100 idles with 20 ms sleeps, about two
        // seconds, give its background work time to answer, after which the dialog must still be
        // showing.
        for (int box : new int[] {R.id.alipay_checkbox, R.id.google_checkbox}) {
            ((CheckBox) pay.findViewById(box)).setChecked(true);
            pay.findViewById(R.id.dialog_confirm).performClick();
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(pay.isShowing());
        }
        // Calling onResume directly reruns the page's resume step; afterwards the mask must still
        // show and the player must not be playing.
        a.onResume();
        waitFor(() -> a.payJson != null);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(((SampleVideo) a.findViewById(R.id.ijkPlayer)).getCurrentState() != SampleVideo.CURRENT_STATE_PLAYING);
    }

    @Test
    public void freeAssetShareGoesToThePlatformAndFloatingPlayerOpens() throws Exception {
        VarietyVideoActivity a = open("m1", "NT_App_Page_Detail_Movie");
        a.findViewById(R.id.share_whatsapp).performClick();
        // With no app installed for this share button, the page shows a toast instead of sharing.
        assertTrue(ShadowToast.showedToast("未安裝 WhatsApp，請先安裝 WhatsApp"));
        // The share count is read before the share goes through, to compare with the count
        // afterwards.
        String shares = call(TestApp.server.baseUrl() + "/count/query?type=0&id=m1", "GET");
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registers the package with the shadow package manager so the page finds the app
        // installed.
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        a.findViewById(R.id.share_whatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shares, call(TestApp.server.baseUrl() + "/count/query?type=0&id=m1", "GET")); // the stand-in answers failure

        a.findViewById(R.id.floatMode).performClick();
        // Without overlay permission the float button opens the system permission screen and
        // creates no floating window.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(FloatWindow.get());
        ShadowSettings.setCanDrawOverlays(true);
        // a swipe down the picture leaves the page as it is (a swipe up opens the floating player)
        Field picture = GSYVideoView.class.getDeclaredField("mTextureViewContainer");
        picture.setAccessible(true);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y value: down at 50, moves to 150 and 300, up at 300, all
        // at x 100 and with the same event time, so the finger travels 250 px downward.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            ((View) picture.get(a.findViewById(R.id.ijkPlayer))).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        assertNull(FloatWindow.get());
        // With overlay permission granted, the float button creates the window, and idling
        // attaches its view.
        a.findViewById(R.id.floatMode).performClick();
        View window = FloatWindow.get().getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isAttachedToWindow());
        // The floating view continues playback and must reach the playing state.
        waitFor(() -> ((FloatPlayerView) window).getVideoPlayer().getCurrentState() == SampleVideo.CURRENT_STATE_PLAYING);
    }
}
