/*
 * Robolectric tests of what a user meets on start: the consent dialog with its two links, the
 * daily popup followed by the update prompt, the Home, Live and Mine tabs, and a signed-in user
 * dragging to reorder the home tabs. Each test starts MainActivity and then waits on screen text
 * or dialogs that arrive from the in-process server. The PreferencesUtil flag "true" decides
 * whether the consent dialog shows: the first test starts without saving it and checks it reads
 * false after agreeing, while the other tests save false before starting. closeDialogs dismisses
 * every shown dialog after each test, and MainActivity.tabHost is read as a static field
 * throughout.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import com.soltalix.Jobs;
import com.soltalix.TestApp;
import com.soltalix.adapter.LikeSettingNewAdapter;
import com.soltalix.bean.PdBean;
import com.soltalix.dialog.MainDialog;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J01-J06, J37: the consent dialog, the start popup and update prompt, and the Home, Live and Mine tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @After
    public void closeDialogs() {
        // The idle after dismissing lets queued dismiss callbacks run inside this test rather than
        // leaking into the next.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity startApp() {
        return Jobs.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * The window's visible text as one string with lines joined by newlines, which is the form
     * checks such as the genre-then-category match rely on.
     */
    private static String screen(MainActivity main) {
        return texts(main.getWindow().getDecorView());
    }

    @Test
    public void firstStartAsksConsentThenHomeShowsTheNavbar() {
        MainActivity main = startApp();
        Dialog consent = ShadowDialog.getLatestDialog();
        // With the flag not yet saved, the consent dialog is the latest dialog as soon as the
        // activity starts.
        assertTrue(consent instanceof MainDialog && consent.isShowing());
        // Its Terms and Privacy links open their pages with their titles.
        TextView detail = consent.findViewById(R.id.txt_detail);
        // The links are ClickableSpans inside one TextView, so they are invoked directly; span 0
        // must open the terms page and span 1 the privacy page.
        ClickableSpan[] links = ((Spanned) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class);
        links[0].onClick(detail);
        WebActivity terms = Jobs.follow(WebActivity.class);
        assertTrue(texts(terms.getWindow().getDecorView()).contains(terms.getString(R.string.login_servic_title)));
        links[1].onClick(detail);
        WebActivity privacy = Jobs.follow(WebActivity.class);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains(privacy.getString(R.string.login_privacy_policy)));
        // A first refusal only asks again.
        consent.findViewById(R.id.btn_disagree).performClick();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.btn_agree).performClick();
        assertFalse(consent.isShowing());
        // After agreeing the flag reads false, the same value the other tests save to skip this
        // dialog.
        assertFalse(PreferencesUtil.getBoolean("true"));

        // Home content arrives from the server, so nothing is checked until a category name has
        // been drawn.
        waitFor(() -> screen(main).contains("電影"));
        String shown = screen(main);
        assertTrue(shown, shown.contains("推薦") && shown.contains("HMVOD"));
        RecyclerView home = main.findViewById(R.id.recycler_view); // the Featured page's rows
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 5);
        // The Trending row: six cards at their own width, scrolled sideways.
        home.scrollToPosition(2);
        waitFor(() -> main.findViewById(R.id.liner) != null);
        ViewGroup trending = main.findViewById(R.id.liner);
        assertEquals(6, trending.getChildCount());
        for (int i = 0; i < 6; i++) {
            // 132 dp times density gives the expected pixel width, with 1 px tolerance: at density
            // 1.0 that is 132 px, at 2.0 it is 264 px.
            assertEquals(main.getResources().getDisplayMetrics().density * 132, trending.getChildAt(i).findViewById(R.id.iv_img).getWidth(), 1);
        }
        // The row's parent must still scroll to the right, so the six cards are wider than the
        // screen.
        assertTrue(((View) trending.getParent()).canScrollHorizontally(1));
        home.scrollToPosition(5);
        waitFor(() -> screen(main).contains("動作\n電影\n")); // the 片庫 row: genre, then category
        TabWidget tabs = MainActivity.tabHost.getTabWidget();
        assertEquals(3, tabs.getChildCount());
        assertTrue(texts(tabs).startsWith("首頁\n直播\n我的"));
    }

    @Test
    public void liveAndMineTabsShowTheirContent() {
        // Saved before the activity starts, so no consent dialog covers the tabs.
        PreferencesUtil.saveBoolean("true", false);
        MainActivity main = startApp();
        MainActivity.tabHost.getTabWidget().getChildAt(1).performClick();
        waitFor(() -> screen(main).contains("新聞24"));
        assertTrue(screen(main).contains("咪咕體育"));
        MainActivity.tabHost.getTabWidget().getChildAt(2).performClick();
        waitFor(() -> screen(main).contains("未登入"));
        assertTrue(screen(main).contains("購買記錄"));
        // A guest asking for tab settings (J05) is sent to log in first.
        MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
        waitFor(() -> main.findViewById(R.id.like_setting) != null);
        main.findViewById(R.id.like_setting).performClick();
        // The log-in screen must be started with type 4, the same type the SMS log-in in the
        // purchase tests uses.
        assertEquals("4", Jobs.nextStarted(LoginActivity.class).getStringExtra("type"));
    }

    @Test
    public void theHomeScreenStopsHearingTheScreenStateWhenItCloses() {
        PreferencesUtil.saveBoolean("true", false);
        // Built through ActivityController so each lifecycle step can be driven by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // A receiver for the screen-off broadcast must be registered while the activity lives and
        // gone after destroy.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff).isEmpty());
        main.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(screenOff).isEmpty());
    }

    @Test
    public void laterStartShowsTheDailyPopupThenTheUpdatePrompt() {
        PreferencesUtil.saveBoolean("true", false);
        // Makes the server offer a newer version, so an update prompt follows the daily popup.
        TestApp.server.publishUpdate(99, 1);
        MainActivity main = startApp();
        // A dialog with a close view is the popup; the update prompt must only take its place
        // after the popup is closed, which the next wait checks by waiting for a different latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(() -> Jobs.onScreen(popup.findViewById(R.id.close)));
        popup.findViewById(R.id.close).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != popup);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(texts(update.getWindow().getDecorView()).contains("有新版本可用"));
        update.findViewById(R.id.update_dialog_later_btn).performClick();
        assertFalse(update.isShowing());
    }

    @Test
    public void tappingThePopupOpensItsHmvodPage() {
        PreferencesUtil.saveBoolean("true", false);
        startApp();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
        // The popup image opens the HMVOD page carrying the program bean as an extra.
        assertTrue(Jobs.nextStarted(HmvodTvActivity.class).hasExtra("hmvodProgramBean"));
    }

    @Test
    public void aSignedInUserReordersTheHomeTabs() throws Exception {
        PreferencesUtil.saveBoolean("true", false);
        // This log-in screen is filled with a phone number and password and must move on to
        // LoginSuccessActivity; the userId it saves is what serverTabs later asks for.
        LoginChildActivity login = Jobs.start(LoginChildActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginChildActivity.class).putExtra("type", "2"));
        ((EditText) login.findViewById(R.id.phoneEdit)).setText("61234567");
        ((EditText) login.findViewById(R.id.pwdEdit)).setText("123456");
        login.findViewById(R.id.button).performClick();
        Jobs.nextStarted(LoginSuccessActivity.class);

        MainActivity main = startApp();
        MainActivity.tabHost.getTabWidget().getChildAt(2).performClick();
        // A shown loginView and no guest label together confirm the Mine tab sees the signed-in
        // user.
        waitFor(() -> main.findViewById(R.id.loginView) != null && main.findViewById(R.id.loginView).isShown());
        assertFalse(screen(main).contains("未登入"));
        MainActivity.tabHost.getTabWidget().getChildAt(0).performClick();
        waitFor(() -> main.findViewById(R.id.like_setting) != null);
        main.findViewById(R.id.like_setting).performClick();
        LikeSettingActivity settings = Jobs.follow(LikeSettingActivity.class);
        RecyclerView tabs = settings.findViewById(R.id.recycler_view);
        waitFor(() -> tabs.getChildCount() > 2);
        String before = texts(settings.getWindow().getDecorView());
        assertTrue(before, before.indexOf("電影") < before.indexOf("HMVOD"));
        // Drag HMVOD before 電影.
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself as an item decoration, which is how it is found here; if
        // several match, the last one wins.
        for (int i = 0; i < tabs.getItemDecorationCount(); i++) {
            if (tabs.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) tabs.getItemDecorationAt(i);
            }
        }
        // The callback is a private field of ItemTouchHelper, so reflection reads it; onMove
        // followed by clearView runs what a finished drag runs, with no touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(helper);
        // Moving the holder at position 2 onto position 1 puts HMVOD before the movie tab only
        // while they sit at those positions.
        RecyclerView.ViewHolder moved = tabs.findViewHolderForAdapterPosition(2);
        drag.onMove(tabs, moved, tabs.findViewHolderForAdapterPosition(1));
        drag.clearView(tabs, moved);
        // The list the screen shows, in its order (the rows' views keep theirs until laid out again).
        StringBuilder after = new StringBuilder();
        for (Object tab : ((LikeSettingNewAdapter) tabs.getAdapter()).getData()) {
            after.append(((PdBean) tab).getTitle()).append('\n');
        }
        assertTrue(after.toString(), after.indexOf("HMVOD") < after.indexOf("電影"));
        // Leaving the settings screen must set FRESH_HOME_TAB to 1 and send the new order to the
        // server.
        settings.onBackPressed();
        assertEquals("1", PreferencesUtil.getString("FRESH_HOME_TAB"));
        // The new order is kept on the server, and comes back in the user's tab list.
        waitFor(() -> {
            String saved = serverTabs();
            // hmvod appearing before movies in the returned JSON text means the new order was
            // stored for this user.
            return saved.indexOf("\"hmvod\"") < saved.indexOf("\"movies\"");
        });
    }

    private static String serverTabs() {
        // Reads the user's tab list straight from the server with plain URL I/O, outside the app's
        // HTTP client; an IOException becomes unchecked so this can run inside the waitFor lambda.
        try (java.io.InputStream in = new java.net.URL(TestApp.server.baseUrl() + "/uds/banner/list?version=1&userId="
                + PreferencesUtil.getString("userId")).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
