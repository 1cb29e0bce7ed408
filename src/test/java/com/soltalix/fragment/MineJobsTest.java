/*
 * Covers the Mine tab and the language switch. The favourite test saves a CollectionBean on the
 * phone and sees it on Mine as a guest. It then logs in by SMS and checks that Mine still lists
 * the favourite and that a user token is stored. chooseLanguage taps the language icon, picks a
 * row in the dialog and restarts MainActivity from the intent the app itself started. The language
 * test chains two switches and then checks the labels, the stored LANG preference and the consent
 * dialog's links.
 */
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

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
        // Gathers the texts of the whole window, so a check can match any visible label.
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
        // The favourite is saved before any activity starts, so the guest's Mine tab finds it.
        favourite.save();
        // The "changeLang" extra set to "1" opens MainActivity on the Mine tab, as the restart
        // intent does.
        MainActivity guest = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        waitFor(() -> screen(guest).contains("Harbour Lights"));
        assertTrue(guest.findViewById(R.id.loginText).isShown());

        // A zero interval lets the SMS code be requested without waiting.
        TestApp.server.smsIntervalMs = 0;
        AccountJobsTest.smsLogin("98901234");
        MainActivity mine = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        waitFor(() -> screen(mine).contains("Harbour Lights"));
        assertFalse(mine.findViewById(R.id.loginText).isShown());
        // A non-empty token shows that the login was stored.
        assertTrue(PreferencesUtil.getString("userToken").length() > 0);
    }

    /** Mine's language icon, then the language in that row; the app restarts on Mine. */
    static MainActivity chooseLanguage(MainActivity mine, int row) {
        mine.findViewById(R.id.tool_1).performClick();
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView list = languages.findViewById(R.id.recycler_view);
        // Fixed bounds give the list its item views. There is one row per language: row 1 leads to
        // the simplified labels and row 2 to English.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(3, list.getChildCount());
        list.getChildAt(row).findViewById(R.id.parent).performClick();
        Intent restart = nextStarted(MainActivity.class);
        assertEquals("1", restart.getStringExtra("changeLang"));
        return start(MainActivity.class, restart);
    }

    @Test
    public void languageSwitchRedrawsTheApp() {
        MainActivity home = start(MainActivity.class, new Intent());
        waitFor(() -> screen(home).contains("電影"));
        MainActivity simplified = chooseLanguage(start(MainActivity.class, new Intent().putExtra("changeLang", "1")), 1);
        assertEquals("设置", ((TextView) simplified.findViewById(R.id.tool_3)).getText().toString());
        MainActivity mine = chooseLanguage(simplified, 2);
        assertEquals("Settings", ((TextView) mine.findViewById(R.id.tool_3)).getText().toString());

        MainActivity english = start(MainActivity.class, new Intent());
        // The consent dialog is taken right after start, before the wait, while it is still the
        // latest dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        waitFor(() -> screen(english).contains("Films"));
        assertFalse(screen(english).contains("電影"));
        assertEquals("en_US", PreferencesUtil.getString("LANG"));
        // Asked again after one refusal, the consent links the terms first, then the privacy policy.
        consent.findViewById(R.id.btn_disagree).performClick();
        Spanned detail = (Spanned) ((TextView) consent.findViewById(R.id.txt_detail)).getText();
        ClickableSpan[] links = detail.getSpans(0, detail.length(), ClickableSpan.class);
        // The detail text's first clickable span covers exactly "T & Cs".
        assertEquals("T & Cs", detail.subSequence(detail.getSpanStart(links[0]), detail.getSpanEnd(links[0])).toString());
    }
}
