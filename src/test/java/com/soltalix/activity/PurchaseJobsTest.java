/*
 * Robolectric tests that log a user in through the app's own SMS screens against the in-process
 * StubServer, open the Mine tab, and drive the membership purchase and order-record screens.
 * loginAndOpenMine chains login into a MainActivity start, and buyFirstPackage walks from that
 * activity to the pay dialog; the first two tests build on both. paidElsewhere writes order maps
 * straight into the server's private order list, so the app's next order-record request returns
 * them. State carries between calls through PreferencesUtil (cm_token, userId) and the server
 * object held on TestApp, and each test logs in with its own phone number.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.soltalix.TestApp;
import com.soltalix.dialog.PayDialog;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J45 membership, J46 order records: started from the Mine tab after the app's SMS log-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /**
     * Logs in first so the Mine tab opens with the cm_token already saved; the changeLang extra is
     * passed to MainActivity as given.
     */
    public static MainActivity loginAndOpenMine(String phone) {
        login(phone);
        return start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
    }

    /** The app's SMS log-in, as a user goes through it. */
    public static void login(String phone) {
        TestApp.server.smsIntervalMs = 0;
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", "4"));
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        login.findViewById(R.id.button).performClick();
        VCodeActivity vcode = follow(VCodeActivity.class);
        // The code is sent in the background, so the loop below must not read it until the server
        // has recorded it for this area code and phone.
        waitFor(() -> StubServer.lastSmsCode("852", phone) != null);
        EditText code = vcode.findViewById(R.id.et_code);
        // Each character is set on its own, one setText per character, rather than the whole code
        // at once; LoginSuccessActivity must be the next activity started once the last one is in.
        for (char c : StubServer.lastSmsCode("852", phone).toCharArray()) {
            code.setText(String.valueOf(c));
        }
        nextStarted(LoginSuccessActivity.class);
        // A non-empty cm_token is what shows the log-in finished; later helpers also read userId
        // from the same preferences.
        assertFalse(PreferencesUtil.getString("cm_token").isEmpty());
    }

    /**
     * True when any log line Robolectric captured for the tag contains the text; this is how the
     * tests see app work that changes no view.
     */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Runs the main looper for a while, for work with no visible end (a payment SDK's thread). */
    public static void settle() {
        // 25 rounds of idling with a 40 ms sleep give background threads about one second to post
        // back to the main looper; an interrupt is restored and the loop still runs its remaining
        // rounds.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Precondition: main shows the Mine tab. Waits for the price and the package name to appear
     * and for the first package row to be on screen before okBtn is tapped, then returns the pay
     * dialog once it is the latest dialog shown.
     */
    static PayDialog buyFirstPackage(MainActivity main) {
        main.findViewById(R.id.huiyuanView).performClick();
        OrderActivity order = follow(OrderActivity.class);
        waitFor(() -> texts(order.getWindow().getDecorView()).contains("388"));
        assertTrue(texts(order.getWindow().getDecorView()).contains("30日無限睇"));
        waitFor(() -> onScreen(((RecyclerView) order.findViewById(R.id.recyclerView)).getChildAt(0)));
        order.findViewById(R.id.okBtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void membershipPackagesListedAndEveryWayToPayEndsUnpaid() {
        Dialog pay = buyFirstPackage(loginAndOpenMine("91234567"));

        // Every payment route is tried in turn on the same dialog, and none of them may close it.
        pay.findViewById(R.id.telPayView).performClick();
        assertEquals("暫不支援話費支付", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.googlePayView).performClick();
        // The log line is the only sign this route ran; it reports that billing is unavailable.
        waitFor(() -> logged("Google Pay", "Billing service unavailable"));
        pay.findViewById(R.id.aliPayView).performClick();
        // The order-info request must come back with status 200; settle then gives the payment
        // thread time to run, and no querysingle request afterwards means no payment status was
        // ever asked for.
        waitFor(() -> logged("HttpRequest", "200 " + TestApp.server.baseUrl() + "/bms/pay/alipayhk/getOrderInfo"));
        settle();
        assertFalse(logged("HttpRequest", "querysingle"));
        assertTrue(pay.isShowing());
    }

    /** A product the logged-in user paid for elsewhere: the stand-in's state holds it as a paid order. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> paidElsewhere(String productCode, String orderNo) throws Exception {
        // StubServer keeps its orders in a private field, so reflection is the only way in; the
        // list is changed in place and returned so callers can edit the entry just added.
        Field field = StubServer.class.getDeclaredField("orders");
        field.setAccessible(true);
        List<Map<String, Object>> orders = (List<Map<String, Object>>) field.get(TestApp.server);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("transactionId", "T" + orderNo);
        // Ties the order to the logged-in user, so this must run after a log-in has saved userId.
        order.put("userId", PreferencesUtil.getString("userId"));
        order.put("productCode", productCode);
        order.put("status", "1");
        order.put("createdAt", System.currentTimeMillis());
        order.put("contentCode", "");
        order.put("contentName", "");
        order.put("payPlatform", 1);
        orders.add(order);
        return orders;
    }

    @Test
    public void orderRecordsShowTheHmvodTicketRowAndTheUnpaidOrder() throws Exception {
        MainActivity main = loginAndOpenMine("92345678");
        // Opening the pay dialog is enough to leave an unpaid order for the package on the server;
        // orders.get(0) below is that order.
        buyFirstPackage(main).dismiss();
        List<Map<String, Object>> orders = paidElsewhere("HM_TICKET", "NO-TICKET");
        // The map edited here is the one the server holds, so the change reaches the app's next
        // order-record request.
        orders.get(orders.size() - 1).put("payPlatform", 7); // redeemed

        main.findViewById(R.id.buyView).performClick();
        OrderRecordActivity records = follow(OrderRecordActivity.class);
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("NO-TICKET"));
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown.startsWith("1\n"));
        // The package name directly followed by the first order's number shows the unpaid order
        // row pairs them.
        assertTrue(shown.contains("月費會員\n" + orders.get(0).get("orderNo")));
        assertTrue(shown.contains("未付款"));
        // The redeemed order names its code; the unpaid one names no pay method yet.
        assertTrue(shown.substring(shown.indexOf("NO-TICKET"), shown.indexOf("月費會員")).contains(records.getString(R.string.order_payplatform_7)));
        assertFalse(shown.contains(records.getString(R.string.order_payplatform_0)));
    }

    @Test
    public void orderRecordsNextPageShowsEachOrderOnce() throws Exception {
        MainActivity main = loginAndOpenMine("93456789");
        // Twelve orders, added from NO-12 down to NO-1. Exact item counts after each scroll (11,
        // then 13) are what would catch a page being appended twice.
        for (int i = 12; i > 0; i--) {
            paidElsewhere("HM_TICKET", "NO-" + i);
        }
        main.findViewById(R.id.buyView).performClick();
        OrderRecordActivity records = follow(OrderRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        list.scrollBy(0, 100000);
        // The second scroll must bring NO-12 into the rendered text.
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("NO-12"));
    }
}
