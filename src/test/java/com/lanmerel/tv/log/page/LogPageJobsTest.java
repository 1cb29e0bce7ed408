/*
 * Drives MainActivity to the log page by holding the mute key. It then checks that the page's send
 * button uploads a line logged beforehand to the test app's log server.
 */
package com.lanmerel.tv.log.page;

import static com.soltalix.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanmerel.tv.log.L;
import com.lanmerel.tv.log.R;
import com.soltalix.TestApp;
import com.soltalix.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J55: holding the mute key opens the log page, whose "send" uploads the log to the log URL. */
@RunWith(RobolectricTestRunner.class)
public class LogPageJobsTest {

    @Test
    public void holdingMuteOpensTheLogPageThatSendsTheLog() {
        MainActivity main = start(MainActivity.class, new Intent());
        L.e("LogPageJobsTest", "player stalled at 00:42");
        // Ten key-downs with repeat counts 0 to 9 must not open any activity; the next one, with
        // repeat count 10, does.
        for (int repeat = 0; repeat < 10; repeat++) {
            main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE, repeat));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        main.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_MUTE, 10));
        CPage page = follow(CPage.class);
        // The note text, read here as the MAC, must not be empty.
        String mac = ((TextView) page.findViewById(R.id.note)).getText().toString();
        assertFalse(mac.isEmpty());

        page.findViewById(R.id.send).performClick();
        // Waits for the page's success toast before looking at the server.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first log the server received must contain the line written with L.e.
        assertTrue(TestApp.server.logs.get(0).contains("player stalled at 00:42"));
    }
}
