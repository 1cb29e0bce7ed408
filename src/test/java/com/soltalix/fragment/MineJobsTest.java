package com.soltalix.fragment;

import static com.soltalix.Jobs.nextStarted;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.TestApp;
import com.soltalix.activity.AccountJobsTest;
import com.soltalix.activity.MainActivity;
import com.soltalix.bean.CollectionBean;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J36 language switch; J37 the Mine tab before and after logging in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    static String screen(MainActivity main) {
        return texts(main.getWindow().getDecorView());
    }

    /** A guest's favourite is kept on the phone, goes to the account at log-in, and Mine then lists it from the server. */
    @Test
    public void guestFavouriteMovesToTheAccountAtLogIn() {
        CollectionBean favourite = new CollectionBean();
        favourite.setCollectId("A1001");
        favourite.setCollectName("Harbour Lights");
        favourite.setCollectType("0");
        favourite.setAssetType("0");
        favourite.save();
        MainActivity guest = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        waitFor(() -> screen(guest).contains("Harbour Lights"));
        assertTrue(guest.findViewById(R.id.loginText).isShown());

        TestApp.server.smsIntervalMs = 0;
        AccountJobsTest.smsLogin("98901234");
        MainActivity mine = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        waitFor(() -> screen(mine).contains("Harbour Lights"));
        assertFalse(mine.findViewById(R.id.loginText).isShown());
        assertTrue(PreferencesUtil.getString("userToken").length() > 0);
    }

    @Test
    public void languageSwitchRedrawsTheAppInEnglish() {
        MainActivity home = start(MainActivity.class, new Intent());
        waitFor(() -> screen(home).contains("電影"));
        MainActivity mine = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        mine.findViewById(R.id.tool_1).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView list = languages.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getChildCount());
        list.getChildAt(2).findViewById(R.id.parent).performClick();
        assertEquals("1", nextStarted(MainActivity.class).getStringExtra("changeLang"));

        MainActivity english = start(MainActivity.class, new Intent());
        waitFor(() -> screen(english).contains("Films"));
        assertFalse(screen(english).contains("電影"));
        assertEquals("en_US", PreferencesUtil.getString("LANG"));
    }
}
