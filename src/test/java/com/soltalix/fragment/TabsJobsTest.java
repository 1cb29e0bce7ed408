/*
 * Robolectric tests that open a tab of Home in MainActivity, wait for the server's rows to show,
 * then drive the tab as a user would with taps, a pull gesture, tab switches and scrolls. The
 * shared helpers open the tab, poll until a condition or a text holds (waitFor, waitShown), read
 * the screen as text (texts) and take the activities the app started (nextStarted, follow, start).
 * page() picks a tab's fragment view out of the activity. like() records likes on TestApp.server
 * before a tab is opened, so the tab's first load sees them.
 */
package com.soltalix.fragment;

import static com.soltalix.Jobs.follow;
import static com.soltalix.Jobs.nextStarted;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static com.soltalix.activity.HmvodJobsTest.find;
import static com.soltalix.activity.HmvodJobsTest.openHomeTab;
import static com.soltalix.activity.HmvodJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.TestApp;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.TvbMoreActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.fragment.activities.OperationalActivitiesFragment;
import com.soltalix.util.PreferencesUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import hk.renrofen.an.R;

/** J16-J19: the TVB, News, Event and Activities tabs of Home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class TabsJobsTest {

    /**
     * Runs before each test, so LANG is stored before any tab is opened; the asserted labels are
     * English.
     */
    @Before
    public void english() {
        PreferencesUtil.saveString("LANG", "en_US");
    }

    /**
     * Looks only at the fragments added to the activity's support FragmentManager and returns the
     * view of the first one of the given class. A tab not among them ends the test with "no
     * <ClassName>", such as "no NewsFragment". The view can be null if that fragment has not
     * created it yet.
     */
    static View page(MainActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void tvbListsArtistsPostsAndMore() {
        MainActivity main = openHomeTab("TVB");
        View tvb = page(main, TvbFragment.class);
        waitShown(tvb, "New song teaser");
        // texts() ends each text with a newline (a single tab reads "Shorts\n"), so this checks
        // that the artist's name is directly followed by its More label; the whole screen text is
        // the failure message.
        assertTrue(texts(tvb), texts(tvb).contains("Coco\nMore\n"));

        // Tapping the first image must start VarietyVideoActivity; nextStarted returns its Intent,
        // whose extras carry the type under "vedioType" and the post id.
        tvb.findViewById(R.id.ivImg1).performClick();
        Intent post = nextStarted(VarietyVideoActivity.class);
        assertEquals("TVB", post.getStringExtra("vedioType"));
        assertEquals("p1", post.getStringExtra("post_id"));
        // the post's page lists the artist's two posts as its episodes
        VarietyVideoActivity video = start(VarietyVideoActivity.class, post);
        // The adapter is null until the fragment sets it, so it is checked before getData() to
        // keep early polls from throwing.
        waitFor(() -> video.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabVarietyVideoFragment
                && ((TabVarietyVideoFragment) f).adapter != null && ((TabVarietyVideoFragment) f).adapter.getData().size() == 2));

        find(tvb, R.id.moreView, "More").performClick();
        TvbMoreActivity more = follow(TvbMoreActivity.class);
        RecyclerView posts = more.findViewById(R.id.recycler_view);
        waitShown(posts, "Behind the scenes");

        RecyclerView artists = tvb.findViewById(R.id.recycler_view);
        // Kenny is the second artist; scrolling to position 1 makes the list lay that row out, so
        // its name can enter the screen text.
        artists.scrollToPosition(1);
        waitShown(tvb, "Kenny");
    }

    @Test
    public void newsPagesShowTheirItems() {
        MainActivity main = openHomeTab("News");
        View news = page(main, NewsFragment.class);
        waitShown(news, "Morning Brief");
        // a pull past the header refreshes; the header closes once the answer is in
        ViewGroup pulled = (ViewGroup) news.findViewById(R.id.root).getParent();
        long t = SystemClock.uptimeMillis();
        // Each pair is {action, y}: all four events share x=100 and time t, pressing at y=50,
        // moving to 150 then 400 and lifting at 400, a 350-pixel downward drag. MotionEvent.obtain
        // takes down time, event time, action, x, y and meta state.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pulled.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        String refreshing = main.getString(R.string.txt_refreshing);
        waitShown(news, refreshing);
        // Each poll advances the main looper's clock by 20 ms so messages posted with a delay can
        // run; under Robolectric waiting alone does not move that clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return !texts(news).contains(refreshing);
        });
        TabLayout tabs = news.findViewById(R.id.tablayout);
        // The tab is found by its label rather than by index, since a tab view reads as its label
        // plus a newline.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (texts(tabs.getTabAt(i).view).equals("Shorts\n")) tabs.getTabAt(i).view.performClick();
        }
        ViewPager pager = news.findViewById(R.id.tab_viewpager);
        waitFor(() -> pager.getCurrentItem() == 1);
        waitShown(news, "Street Dance");
        // after a swipe back, tapping Shorts again turns the page
        pager.setCurrentItem(0);
        tabs.getTabAt(1).view.performClick();
        // Checked at once with no wait, so the tab click must move the pager synchronously.
        assertEquals(1, pager.getCurrentItem());
        // the rows' players hear the volume only while in a window
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION");
        int hearing = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(volume).size();
        // removeViewImmediate detaches the view tree synchronously, so the detach callbacks have
        // run before the receivers are counted again; only a drop is required, not zero.
        main.getWindowManager().removeViewImmediate(main.getWindow().getDecorView());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(volume).size() < hearing);
    }

    @Test
    public void eventStreamReachesThePlayersLicenceCheck() {
        MainActivity main = openHomeTab("Events");
        View event = page(main, EventFragment.class);
        waitShown(event, "News 24");
        waitFor(() -> ShadowLog.getLogsForTag("VodItemProvider").stream().anyMatch(l -> l.msg.equals("直播"))); // the live row's answer is parsed as live
        // the ArcVideo stand-in refuses the licence (error 8000) when the stream is prepared: nothing renders
        waitFor(() -> ShadowLog.getLogsForTag("VodItemProvider").stream().anyMatch(l -> l.msg.equals("onError():::i--->>>8000")));
        // Checked after the error has been logged: by then no line under that tag may mention
        // start rendering.
        assertFalse(ShadowLog.getLogsForTag("VodItemProvider").stream().anyMatch(l -> l.msg.contains("start rendering")));
    }

    @Test
    public void activitiesRankWorksByLikes() throws Exception {
        // Content t2 gets likes from users 10001 and 10002 and v1 from 10001, so t2 has 2, v1 has
        // 1 and a third work has none.
        like("t2", "10001");
        like("t2", "10002");
        like("v1", "10001");
        MainActivity main = openHomeTab("Campaigns");
        View campaigns = page(main, OperationalActivitiesFragment.class);
        RecyclerView rows = campaigns.findViewById(R.id.operational_activities_recycler);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Scrolling to the last row lets all three be laid out, so the full ranking is in the
        // screen text.
        rows.scrollToPosition(2);
        waitShown(campaigns, "Street Dance");
        // The order follows the counts set above: Street Dance 2, Kitchen Stars 1, Cat Tricks 0.
        assertTrue(texts(campaigns), texts(campaigns).contains("Street Dance\nLikes:2\nKitchen Stars\nLikes:1\nCat Tricks\nLikes:0\n"));
    }

    /**
     * Sends a like straight to the server, bypassing the app, with every field in the query string
     * and no body written. Any status but HTTP 200 fails the calling test.
     */
    static void like(String contentId, String userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server.baseUrl() + "/csms/content/contentLike?contentId=" + contentId
                + "&likeUid=" + userId + "&actionType=0").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }
}
