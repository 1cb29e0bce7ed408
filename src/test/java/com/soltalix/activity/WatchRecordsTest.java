/*
 * Robolectric tests of the watch-history screen: a guest's entries read from and deleted in
 * LitePal, and a signed-in user's read from and deleted on the server. watch opens an asset
 * through VodPlayerTest.open and pauses it, leaving a history entry; the tests then open
 * WatchRecordsActivity, enter edit mode through the action bar's tool view and delete selected
 * rows. get wraps VodPlayerTest.call so it can run inside waitFor lambdas.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.onScreen;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.soltalix.TestApp;
import com.soltalix.bean.HistoryBean;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** J38 view and delete watch history: a guest's kept on the device, a logged-in user's on the server. */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordsTest {

    /** Watches an asset and leaves it, which stores the history entry. */
    static void watch(String assetId, String layout) {
        VarietyVideoActivity a = VodPlayerTest.open(assetId, layout);
        // The activity is only paused, not finished, before the next call opens another one.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
    }

    static View tool(WatchRecordsActivity w) {
        // The tool button lives in the action bar's custom view rather than the content layout.
        return w.getSupportActionBar().getCustomView().findViewById(R.id.tool);
    }

    @Test
    public void guestHistoryIsListedAndTheSelectedRowDeleted() {
        watch("m1", "NT_App_Page_Detail_Movie");
        watch("s2", "NT_App_Page_Detail_Series");
        WatchRecordsActivity w = start(WatchRecordsActivity.class, new Intent());
        RecyclerView rows = w.findViewById(R.id.recycler_view);
        // Both guest entries are counted with no wait, so the list is already filled from LitePal
        // when the activity starts.
        assertEquals(2, rows.getAdapter().getItemCount());
        waitFor(() -> onScreen(rows.getChildAt(0)));
        assertTrue(texts(VodPlayerTest.item(rows, 0)).contains("颱風季節"));

        tool(w).performClick();
        waitFor(() -> onScreen(w.findViewById(R.id.tvDelete)));
        w.findViewById(R.id.tvDelete).performClick(); // nothing selected: nothing goes
        assertEquals(2, LitePal.findAll(HistoryBean.class).size());
        // Tapping pView selects row 0; since deleting it leaves m1, row 0 held s2, the asset
        // watched last.
        VodPlayerTest.item(rows, 0).findViewById(R.id.pView).performClick();
        w.findViewById(R.id.tvDelete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("m1", LitePal.findAll(HistoryBean.class).get(0).getHistoryId());
        tool(w).performClick();
        VodPlayerTest.item(rows, 0).findViewById(R.id.pView).performClick();
        w.findViewById(R.id.tvDelete).performClick();
        // With the last entry gone, the empty-state view must show.
        assertEquals(View.VISIBLE, w.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void loggedInHistoryComesFromTheServerAndIsDeletedThere() throws Exception {
        VodPlayerTest.logIn();
        watch("m1", "NT_App_Page_Detail_Movie");
        // The server list is filtered by this user and history types 0 and 2, first page of ten;
        // m1 appearing there confirms the pause reached the server.
        String list = TestApp.server.baseUrl() + "/uds/history/list?userId=" + PreferencesUtil.getString("userId") + "&historyTypes=0,2&pindex=0&psize=10";
        waitFor(() -> get(list).contains("\"historyId\":\"m1\""));

        WatchRecordsActivity w = start(WatchRecordsActivity.class, new Intent());
        RecyclerView rows = w.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(VodPlayerTest.item(rows, 0)).contains("海港燈火"));
        tool(w).performClick();
        // Select-all then delete removes m1 on the server, and the local LitePal table must also
        // be empty.
        w.findViewById(R.id.checkAllView).performClick();
        w.findViewById(R.id.tvDelete).performClick();
        waitFor(() -> !get(list).contains("\"historyId\":\"m1\""));
        assertEquals(0, LitePal.findAll(HistoryBean.class).size());
        waitFor(() -> w.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    /**
     * Turns call's checked exception into an unchecked one so waitFor lambdas can use it.
     */
    static String get(String url) {
        try {
            return VodPlayerTest.call(url, "GET");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
