/*
 * Checks the feedback, About and booking screens reached from the Mine tab, in Robolectric against
 * the stub server in TestApp. Feedback logs in through PurchaseJobsTest.loginAndOpenMine and reads
 * the mails the stub server collects. Bookings are made as an event page's script would make them:
 * prompt locates the WebView with findWebView and hands its chrome client a prompt message.
 * Calendar permissions decide which bookings are kept, and the booking screen's two tabs then list
 * them.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.soltalix.TestApp;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import hk.renrofen.an.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J47 feedback, J48 About, J49 bookings: from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineServicesJobsTest {

    @Test
    public void feedbackIsMailedAndEmptyFieldsAreRefused() {
        // Logs in with this number and opens the Mine tab; the number later shows in the mail
        // inside the account id.
        MainActivity main = PurchaseJobsTest.loginAndOpenMine("93456789");
        main.findViewById(R.id.kefuView).performClick();
        KefuActivity kefu = follow(KefuActivity.class);
        EditText message = kefu.findViewById(R.id.contact_msg);
        EditText contact = kefu.findViewById(R.id.contact_type);

        // An empty message is refused first.
        kefu.findViewById(R.id.submit).performClick();
        assertEquals(kefu.getString(R.string.kefu_msg_hint), ShadowToast.getTextOfLatestToast());
        message.setText("The player stops after an ad");
        kefu.findViewById(R.id.submit).performClick();
        // With a message but no contact, the second hint is shown.
        assertEquals(kefu.getString(R.string.kefu_msg2_hint), ShadowToast.getTextOfLatestToast());
        // No mail is sent while either field is empty.
        assertTrue(TestApp.server.mails.isEmpty());

        contact.setText("me@example.com");
        kefu.findViewById(R.id.submit).performClick();
        // A complete submit closes the page.
        waitFor(kefu::isFinishing);
        assertEquals(kefu.getString(R.string.kefu_submit_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.server.mails.size());
        String mail = TestApp.server.mails.get(0);
        // The mail holds the message, the contact, and the account id (area code 852 plus the
        // phone number).
        assertTrue(mail.contains("The player stops after an ad") && mail.contains("me@example.com") && mail.contains("85293456789"));
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        main.findViewById(R.id.aboutView).performClick();
        AboutActivity about = follow(AboutActivity.class);
        // The version line must be followed directly by the summary as the next line of text.
        assertTrue(texts(about.getWindow().getDecorView()).contains("版本 V1.0.4\n" + about.getString(R.string.about_summary)));
    }

    static WebView findWebView(View view) {
        // Depth-first: returns the view itself if it is a WebView, otherwise the first one found
        // in child order, or null.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the page's script does: prompt() with a cmhk://epg/ command, as the WebView hands it over. */
    static void prompt(Activity page, String message) throws Exception {
        WebView view = findWebView(page.getWindow().getDecorView());
        // JsResult's nested receiver interface is looked up by name through reflection.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        // A proxy whose every method returns null stands in as the receiver, so confirming or
        // cancelling the result does nothing.
        Object ignore = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, a) -> null);
        // The constructor that takes the receiver is reached by reflection and made accessible
        // before use.
        Constructor<JsPromptResult> result = JsPromptResult.class.getDeclaredConstructor(receiver);
        result.setAccessible(true);
        // Calls the chrome client the page set, passing the page's url and an empty default value,
        // as the WebView would.
        shadowOf(view).getWebChromeClient().onJsPrompt(view, view.getUrl(), message, "", result.newInstance(ignore));
    }

    @Test
    public void bookingsAddedFromAnEventPageAreListed() throws Exception {
        WebActivity web = start(WebActivity.class, new Intent().putExtra("url", TestApp.server.baseUrl() + "/web/event.html").putExtra("type", 1));
        String book = "cmhk://epg/booking?return=booked&jsonParam=";
        // This booking is made before calendar permissions are granted, and it must not appear in
        // either list.
        prompt(web, book + Uri.encode("{\"channelName\":\"Channel A\",\"programName\":\"Refused show\",\"programDate\":\"2099-01-01\",\"startTime\":\"20:00\",\"endTime\":\"21:00\"}"));
        // From here on, reading and writing the calendar are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        prompt(web, book + Uri.encode("{\"channelName\":\"Channel A\",\"programName\":\"Future show\",\"programDate\":\"2099-01-01\",\"startTime\":\"20:00\",\"endTime\":\"21:00\"}"));
        // A booking dated in the past, which lands in the history tab.
        prompt(web, book + Uri.encode("{\"channelName\":\"Channel B\",\"programName\":\"Past show\",\"programDate\":\"2001-01-01\",\"startTime\":\"08:00\",\"endTime\":\"09:00\"}"));

        MainActivity main = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        main.findViewById(R.id.bookingView).performClick();
        BookingActivity booking = follow(BookingActivity.class);
        // Idling lets the tab fragments bind their lists before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = booking.getSupportFragmentManager().getFragments();
        // Each row reads as name, channel, then date with start and end times. The first tab holds
        // only the future booking, and the refused one is absent.
        assertEquals("Future show\nChannel A\n2099-01-01 20:00-21:00\n", texts(tabs.get(0).getView()));
        assertEquals("Past show\nChannel B\n2001-01-01 08:00-09:00\n", texts(tabs.get(1).getView()));
        // Swiping to the history page dims the first tab, and tapping it turns the page back.
        ViewPager pager = booking.findViewById(R.id.tab_viewpager);
        TabLayout tabLayout = booking.findViewById(R.id.tablayout);
        pager.setCurrentItem(1);
        // The first tab's bottom line is gone once page 1 is shown.
        assertEquals(View.GONE, tabLayout.getTabAt(0).getCustomView().findViewById(R.id.bottomLine).getVisibility());
        tabLayout.getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
