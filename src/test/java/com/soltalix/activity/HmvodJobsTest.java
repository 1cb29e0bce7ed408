/*
 * Drives the HMVOD screens in Robolectric against the stub server in TestApp. Each test starts an
 * activity, waits until the expected text shows, and taps views picked out by id and visible text.
 * It then checks either the next started activity or the pay dialog that comes up. Program pages
 * get their data from a HmvodProgramBean whose detail URL points at the stub server; program
 * builds it and open passes it to the screen. Tests that reach paid titles call logIn before
 * opening the page, so the token it stores in preferences is already there when the page loads.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.follow;
import static com.soltalix.Jobs.nextStarted;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.TestApp;
import com.soltalix.bean.HmvodProgramBean;
import com.soltalix.bean.NavbarBean;
import com.soltalix.dialog.HmvodPayDialog;
import com.soltalix.fragment.HmvodFragment;
import com.soltalix.util.MD5;
import com.soltalix.util.PreferencesUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import hk.renrofen.an.R;

/** J12-J15: the HMVOD tab, its series and movie pages, and the VIP and ticket checks that keep paid titles locked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HmvodJobsTest {

    @Before
    public void english() {
        // Runs before each test so that screens show the English texts the tests match, such as
        // "Episodes 4" and "Movie ticket".
        PreferencesUtil.saveString("LANG", "en_US");
    }

    /** Opens the Home tab whose navbar title is given (tabs show the title as an image), as a tap would. */
    public static MainActivity openHomeTab(String title) {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // Tabs exist only once the navbar has loaded, so scanning before this wait could find none
        // and click nothing.
        waitFor(() -> tabs.getTabCount() > 0);
        // The loop doesn't stop at a match, so every tab with that title is clicked. If no tab has
        // it, nothing is clicked and main is returned anyway.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab's tag must be a NavbarBean; a tab without one would throw here.
            if (((NavbarBean) tabs.getTabAt(i).getTag()).getTitle().equals(title)) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        return main;
    }

    /** Lets frames run (layout binds list rows) until root shows the text. */
    public static void waitShown(View root, String text) {
        // At most 200 rounds. Each round idles the main looper by 20 ms of virtual time and also
        // sleeps 20 ms of real time so background work can post back, which gives up after about 4
        // s of each.
        for (int i = 0; i < 200 && !texts(root).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. Each later sleep then throws at once, so the
                // remaining rounds run without real waiting.
                Thread.currentThread().interrupt();
            }
        }
        // On failure, the message carries both the wanted text and everything shown, which tells
        // what the screen showed instead.
        assertTrue("not shown: " + text + "; shown: " + texts(root), texts(root).contains(text));
    }

    /** The shown view with that id under root with a line of text equal to the text. */
    public static View find(View root, int id, String text) {
        // A view that isn't VISIBLE hides its whole subtree, so nothing under a hidden or gone
        // parent can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Children are searched before the view itself, so the deepest matching view wins, and
        // among siblings the first in child order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        // Both sides gain a leading newline so that only a whole line matches. With a line "12\n",
        // text "1" looks for "\n1\n" in "\n12\n" and fails, which keeps episode "1" from matching
        // "12". Returns null when nothing matches, and a caller that clicks the result would then
        // throw.
        return root.getId() == id && ("\n" + texts(root)).contains("\n" + text + "\n") ? root : null;
    }

    /**
     * Logs in through the stub server's password endpoint. It stores the returned token and user
     * id, then the account id and area code, under the preference keys the tests read.
     */
    static void logIn() throws Exception {
        // The password goes into the query as its MD5 digest, not as plain text.
        String url = TestApp.server.baseUrl() + "/bms/user/login/pass?accountId=69876543&areaCode=852&userPass=" + MD5.encode("654321");
        try (InputStream in = new URL(url).openStream()) {
            // Only the reply's data object is used; a reply without data, userToken or userId
            // makes org.json throw JSONException.
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            PreferencesUtil.saveString("userToken", data.getString("userToken"));
            PreferencesUtil.saveString("userId", data.getString("userId"));
        }
        PreferencesUtil.saveString("accountId", "69876543");
        PreferencesUtil.saveString("areaCode", "852");
    }

    static HmvodProgramBean program(String guid, String detailPath) {
        // detailPath must already carry its query string, because the suffix starts with "&" and
        // not "?". For example, "detail.action?programGuid=HM-M1" gives
        // .../hmvod/detail.action?programGuid=HM-M1&lang=en_US&mobileno=&token=.
        HmvodProgramBean b = new HmvodProgramBean();
        b.setProgramGuid(guid);
        b.setDetailURL(TestApp.server.baseUrl() + "/hmvod/" + detailPath + "&lang=en_US&mobileno=&token=");
        return b;
    }

    static <T extends Activity> T open(Class<T> screen, HmvodProgramBean b, String shows) {
        // Starts the given detail screen with the bean under the "hmvodProgramBean" extra. It
        // returns only after the window shows the expected text, so callers can tap at once.
        T page = start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("hmvodProgramBean", b));
        waitShown(page.getWindow().getDecorView(), shows);
        return page;
    }

    @Test
    public void tabListsCategoriesAndOpensSeriesAndMovies() {
        MainActivity main = openHomeTab("HMVOD");
        View decor = main.getWindow().getDecorView();
        // Golden Chef is waited for as a sign that the category lists are bound; the other titles
        // are then checked in one snapshot of the text.
        waitShown(decor, "Golden Chef");
        String shown = texts(decor);
        assertTrue(shown, shown.contains("Popular films") && shown.contains("HK dramas") && shown.contains("Rainy Night") && shown.contains("Great Times"));

        View card = find(decor, R.id.pView, "Great Times");
        // A zero height would mean the card was found but never laid out.
        assertTrue(card.getHeight() > 0);
        card.performClick();
        // follow yields the series activity that the click started, so its page can be waited on
        // in turn.
        HmvodTvActivity series = follow(HmvodTvActivity.class);
        waitShown(series.getWindow().getDecorView(), "Episodes 4");

        // The movie card is looked up on the main window again, not on the series page.
        // nextStarted checks only the started intent and its program guid.
        find(decor, R.id.pView, "Golden Chef").performClick();
        Intent movie = nextStarted(HmvodMovieActivity.class);
        assertEquals("HM-M2", ((HmvodProgramBean) movie.getSerializableExtra("hmvodProgramBean")).getProgramGuid());
    }

    @Test
    public void tappingTheTabLeftBySwipingTurnsThePageBack() {
        MainActivity main = openHomeTab("HMVOD");
        waitShown(main.getWindow().getDecorView(), "Golden Chef");
        View hmvod = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If several HmvodFragments are listed, the last one wins. With none, hmvod stays null
            // and findViewById throws.
            if (f instanceof HmvodFragment) hmvod = f.getView();
        }
        ViewPager pager = hmvod.findViewById(R.id.tab_viewpager);
        TabLayout tabs = hmvod.findViewById(R.id.tablayout);
        // Moving the pager to page 1 stands in for a swipe, after which the left tab's label shows
        // at half alpha.
        pager.setCurrentItem(1);
        // A delta of 0 asks for exactly 0.5.
        assertEquals(0.5f, tabs.getTabAt(0).getCustomView().findViewById(R.id.tabText).getAlpha(), 0);
        // Tapping the dimmed tab must bring the pager back to page 0.
        tabs.getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void freeEpisodePlaysAndVipEpisodeAsksAGuestToLogIn() {
        // logIn is not called here, so the viewer is a guest.
        HmvodTvActivity series = open(HmvodTvActivity.class, program("HM-S1", "seasonDetail.action?dramaId=D1&seasonId=1"), "Episodes 4");
        View decor = series.getWindow().getDecorView();
        // Episode "1" goes straight to the player, with the episode id inside the url extra.
        find(decor, R.id.pView, "1").performClick();
        HmvodVideoViewActivity player = follow(HmvodVideoViewActivity.class);
        assertTrue(player.getIntent().getStringExtra("url").contains("HM-S1-E1"));

        find(decor, R.id.pView, "2").performClick();
        // Episode "2" sends the guest to LoginActivity with type "10" instead of to the player.
        assertEquals("10", nextStarted(LoginActivity.class).getStringExtra("type"));
    }

    @Test
    public void freeMoviePlaysAndVipMovieStaysLocked() throws Exception {
        HmvodMovieActivity movie = open(HmvodMovieActivity.class, program("HM-M1", "detail.action?programGuid=HM-M1"), "Rainy Night");
        // Tapping the poster image plays this movie before any login has happened.
        movie.findViewById(R.id.iv_img).performClick();
        assertTrue(follow(HmvodVideoViewActivity.class).getIntent().getStringExtra("url").contains("HM-M1"));

        // The login comes before the VIP movie opens, so tapping its image brings up the pay
        // dialog.
        logIn();
        HmvodMovieActivity vip = open(HmvodMovieActivity.class, program("HM-M3", "detail.action?programGuid=HM-M3"), "Wind Chaser");
        vip.findViewById(R.id.iv_img).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HmvodPayDialog);
        // The price line shows once the dialog has loaded its offers, and this title offers no
        // movie ticket.
        waitShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HK$");
        assertFalse(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Movie ticket"));
    }

    @Test
    public void ticketMovieOffersTicketsAndBuyingEndsUnpaid() throws Exception {
        logIn();
        HmvodMovieActivity movie = open(HmvodMovieActivity.class, program("HM-M2", "detail.action?programGuid=HM-M2"), "Golden Chef");
        movie.findViewById(R.id.iv_img).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HmvodPayDialog);
        Dialog pay = ShadowDialog.getLatestDialog();
        // A ticket title lists a movie ticket among the options.
        waitShown(pay.getWindow().getDecorView(), "Movie ticket");
        // With the service checkbox tapped once and a pay method picked, the confirm is refused
        // with order_tips8.
        pay.findViewById(R.id.dialog_service_checkbox).performClick();
        pay.findViewById(R.id.alipay_checkbox).performClick();
        pay.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(movie.getString(R.string.order_tips8), ShadowToast.getTextOfLatestToast());
        // A second tap on the service checkbox changes its state, and this confirm places the
        // order.
        pay.findViewById(R.id.dialog_service_checkbox).performClick();
        pay.findViewById(R.id.dialog_confirm).performClick();
        String query = TestApp.server.baseUrl() + "/bms/order/query?userId=" + PreferencesUtil.getString("userId")
                + "&userToken=" + PreferencesUtil.getString("userToken") + "&lang=en_US";
        // A one-slot array lets the lambda keep the last reply for the assertion after the wait.
        String[] orders = new String[1];
        // Polls the server's order list for this user until the new order shows; any I/O error is
        // rethrown unchecked.
        waitFor(() -> {
            try (InputStream in = new URL(query).openStream()) {
                orders[0] = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return orders[0].contains("Golden Chef");
        });
        // The order exists, but its status is "0", the unpaid state this test's name describes.
        assertTrue(orders[0], orders[0].contains("\"status\":\"0\""));

        pay.dismiss();
        movie.findViewById(R.id.iv_img).performClick();
        // Tapping again must bring a new pay dialog, not the dismissed one, and start no player.
        // The unpaid order therefore unlocks nothing.
        waitFor(() -> ShadowDialog.getLatestDialog() != pay && ShadowDialog.getLatestDialog() instanceof HmvodPayDialog);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
