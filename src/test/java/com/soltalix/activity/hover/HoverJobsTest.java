/*
 * Drives the flows behind the floating hover button on the Home tab. loggedInHome logs in and
 * starts MainActivity. tapHoverButton finds the button among the window manager's root views and
 * clicks it. openEventPage follows the tap into HoverDetailActivity and waits until the ticket
 * list has rendered. The tests use these helpers to try three ways of paying, list paid tickets,
 * redeem codes and open a ticketed live event. State is shared through the test server and
 * PurchaseJobsTest: paidElsewhere marks orders as paid, and logged(tag, text) is the evidence that
 * a step ran, so the order of steps within a test matters.
 */
package com.soltalix.activity.hover;

import static com.soltalix.Jobs.*;
import static com.soltalix.activity.PurchaseJobsTest.logged;
import static com.soltalix.activity.PurchaseJobsTest.settle;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.TestApp;
import com.soltalix.activity.MainActivity;
import com.soltalix.activity.PurchaseJobsTest;

import hk.renrofen.an.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J50 hover button to the event page, J51 ticket purchase chains, J52 live event, J53 my tickets, J54 redeem. */
@RunWith(RobolectricTestRunner.class)
public class HoverJobsTest {

    /** Logs in through the app and returns to the Home tab, which adds the hover button. */
    static MainActivity loggedInHome(String phone) {
        // Logging in comes first so that MainActivity starts with the signed-in state.
        PurchaseJobsTest.login(phone);
        return start(MainActivity.class, new Intent());
    }

    /** Taps the hover button: the image in the floating window the Home tab adds. */
    @SuppressWarnings("unchecked")
    static void tapHoverButton() throws Exception {
        // The hover window belongs to no activity's view tree. The hidden WindowManagerGlobal
        // singleton is reached by reflection, and its private mViews list holds the root view of
        // each window added through the window manager.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object windows = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // A one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] button = new View[1];
        waitFor(() -> {
            try {
                for (View root : (List<View>) views.get(windows)) {
                    View image = root.findViewById(R.id.hover_content_img);
                    // Requiring a click listener as well as the id skips an image that exists but
                    // is not yet wired up, so polling continues until the button is usable.
                    if (image != null && image.hasOnClickListeners()) {
                        button[0] = image;
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                // The checked exception is wrapped because the lambda given to waitFor cannot
                // throw it.
                throw new IllegalStateException(e);
            }
            return false;
        });
        button[0].performClick();
    }

    static HoverDetailActivity openEventPage() throws Exception {
        tapHoverButton();
        HoverDetailActivity detail = follow(HoverDetailActivity.class);
        // Waiting for the second ticket's name makes sure the product data has arrived before
        // callers read the detail views.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("演唱會重溫票"));
        return detail;
    }

    @Test
    public void ticketPurchaseChainsEndUnpaidAndLeaveTheEventLocked() throws Exception {
        loggedInHome("94567890");
        HoverDetailActivity detail = openEventPage();
        // The text dump lists both tickets with their prices in order, which shows that neither is
        // bought yet.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("演唱會直播票\nHK$ 99\n演唱會重溫票\nHK$ 49\n"));
        detail.findViewById(R.id.hover_detail_order_btn1).performClick();
        // The product dialog appears asynchronously under the tag "product", so the test polls the
        // fragment manager for it.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("product") != null);
        DialogFragment product = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("product");
        product.getDialog().findViewById(R.id.product_dialog_buy_btn).performClick();

        BuyTicketActivity buy = follow(BuyTicketActivity.class);
        RecyclerView ways = buy.findViewById(R.id.buy_ticket_pay_type_recycler);
        waitFor(() -> ways.getAdapter() != null && ways.getAdapter().getItemCount() == 3);
        assertTrue(texts(buy.getWindow().getDecorView()).contains("支付寶\n微信支付\nPayPal\n"));
        // Each entry is "tag:text", split at the colon into the log tag and message that mark the
        // end of that way's attempt. The entries follow the list order of the rows: Alipay, WeChat
        // Pay, PayPal.
        String[] ends = {"AliPay:支付失败", "VMPPay:WECHATHK", "PayPalPayTask:支付失败"};
        for (int i = 0; i < 3; i++) {
            // The test host runs no layout pass, so fixed 1000x2000 bounds are applied to create
            // item views before findViewByPosition. This is repeated every round because a click
            // can rebind the rows.
            ways.measure(0, 0);
            ways.layout(0, 0, 1000, 2000);
            ways.getLayoutManager().findViewByPosition(i).performClick();
            buy.findViewById(R.id.buy_ticket_submit_btn).performClick();
            String[] end = ends[i].split(":");
            waitFor(() -> logged(end[0], end[1]));
            settle();
            // A failed payment leaves the buy screen open.
            assertFalse(buy.isFinishing());
        }
        // No payment completed, so no status query or capture request may have been sent.
        assertFalse(logged("HttpRequest", "vmpapp/query") || logged("HttpRequest", "paypalCapture"));

        HoverDetailActivity again = openEventPage();
        // The live ticket still shows its price, which means it stays unbought after the failed
        // attempts.
        assertTrue(texts(again.getWindow().getDecorView()).contains("演唱會直播票\nHK$ 99\n"));

        // Paid at last (test-only): my tickets lists the orders, each with the way it was paid.
        PurchaseJobsTest.paidElsewhere("EV_VOD", "NO-VOD").forEach(o -> o.put("status", "1"));
        again.findViewById(R.id.hover_detail_my_ticket_btn).performClick();
        RecyclerView list = follow(MineTicketsActivity.class).findViewById(R.id.mine_ticket_recycler);
        // The list must hold four orders before the test lays it out and opens the row at position
        // 1, whose detail names PayPal.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(texts(follow(MineTicketsDetailActivity.class).getWindow().getDecorView()).contains("PayPal"));
    }

    @Test
    public void myTicketsListThePaidTicketsAndTheEventShowsThemPurchased() throws Exception {
        loggedInHome("95678901");
        // Both tickets are marked as paid before the page opens, so each shows the purchased label
        // instead of a price.
        PurchaseJobsTest.paidElsewhere("EV_LIVE", "NO-LIVE");
        PurchaseJobsTest.paidElsewhere("EV_VOD", "NO-VOD");
        HoverDetailActivity detail = openEventPage();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("演唱會直播票\n已購買\n演唱會重溫票\n已購買\n"));

        detail.findViewById(R.id.hover_detail_my_ticket_btn).performClick();
        MineTicketsActivity tickets = follow(MineTicketsActivity.class);
        RecyclerView list = tickets.findViewById(R.id.mine_ticket_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String shown = texts(list);
        assertTrue(shown, shown.contains("演唱會直播票") && shown.contains("演唱會重溫票"));
        View first = list.getLayoutManager().findViewByPosition(0);
        // The first text line of the row is taken as the ticket name. The detail screen must start
        // with that name and show the login phone with 852 in front.
        String name = texts(first).split("\n")[0];
        first.performClick();
        MineTicketsDetailActivity ticket = follow(MineTicketsDetailActivity.class);
        String detailShown = texts(ticket.getWindow().getDecorView());
        assertTrue(detailShown, detailShown.startsWith(name + "\n") && detailShown.contains("85295678901"));
    }

    @Test
    public void aRedeemCodeIsCheckedByTheServer() throws Exception {
        loggedInHome("96789012");
        HoverDetailActivity detail = openEventPage();
        // The order button carries the product data as a view tag, and that object is passed to
        // the redeem screen as a Parcelable extra.
        Object product = detail.findViewById(R.id.hover_detail_order_btn1).getTag(R.id.live_event_key_tag_auth_response_data);
        ExchangeTicketActivity redeem = start(ExchangeTicketActivity.class,
                new Intent().putExtra("key_auth_product_data", (android.os.Parcelable) product));
        View submit = redeem.findViewById(R.id.exchange_submit_btn);
        // The submit button is not clickable while the input is empty.
        assertFalse(submit.isClickable());
        ((EditText) redeem.findViewById(R.id.exchange_edit)).setText(" ABCD-1234 ");
        submit.performClick();
        waitFor(() -> "invalid redeem code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(redeem.isFinishing());
        // The logged request shows that the bad code went to the server rather than being refused
        // on the phone.
        assertTrue(logged("HttpRequest", "redeemCode"));

        // A seeded code pays for its ticket, once.
        ((EditText) redeem.findViewById(R.id.exchange_edit)).setText("LIVE-2024-0001");
        submit.performClick();
        // A valid code finishes the redeem screen.
        waitFor(redeem::isFinishing);
        // The redeem screen is restarted with the same intent so that the used code can be tried a
        // second time.
        ExchangeTicketActivity again = start(ExchangeTicketActivity.class, redeem.getIntent());
        ((EditText) again.findViewById(R.id.exchange_edit)).setText("LIVE-2024-0001");
        // The toast count is taken first, so the wait looks for a new toast and not the earlier
        // one with the same text.
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.exchange_submit_btn).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("invalid redeem code", ShadowToast.getTextOfLatestToast());
        HoverDetailActivity paid = openEventPage();
        waitFor(() -> texts(paid.getWindow().getDecorView()).contains("演唱會直播票\n已購買\n"));
    }

    @Test
    public void aTicketedLiveEventOffersItsTicketUntilPaid() throws Exception {
        // The server's hover page is switched to the live variant, so the hover button leads to
        // HoverLiveActivity.
        TestApp.server.hoverPage = "hoverLive";
        loggedInHome("97890123");
        tapHoverButton();
        HoverLiveActivity live = follow(HoverLiveActivity.class);
        View buyLayer = live.findViewById(R.id.hover_live_buy_ticket_container);
        // The buy layer shows while the live ticket is unpaid.
        waitFor(() -> buyLayer.getVisibility() == View.VISIBLE);
        live.findViewById(R.id.hover_live_buy_ticket_submit_btn).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("product") != null);
        DialogFragment product = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("product");
        assertTrue(texts(product.getDialog().getWindow().getDecorView()).contains("演唱會直播票\nHK$ 99"));
        // The dialog and the activity are closed so that the next tap starts a fresh
        // HoverLiveActivity that reads the paid state.
        product.dismiss();
        live.finish();

        // Paid: the buy layer goes and the stream opens in ArcVideo, whose licence check refuses here.
        PurchaseJobsTest.paidElsewhere("EV_LIVE", "NO-LIVE");
        tapHoverButton();
        HoverLiveActivity paid = follow(HoverLiveActivity.class);
        // The player's onError entry in the log shows that it tried to open the stream.
        waitFor(() -> logged("HoverLiveMediaPlayerHelper", "onError"));
        assertEquals(View.GONE, paid.findViewById(R.id.hover_live_buy_ticket_container).getVisibility());
    }
}
