/*
 * Hands push messages to the push library's message handler as if they had arrived, then checks
 * how the message centre lists, opens and clears them. Each test starts MainActivity and taps
 * agree on the dialog it shows before any push. Messages are stored with LitePal, and the tests
 * query it to check read flags and deletion.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.Jobs;
import com.soltalix.TestApp;
import com.soltalix.bean.PushMsgBean;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import hk.renrofen.an.R;

import org.json.JSONObject;
import org.litepal.LitePal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J44, J43: pushes received after consent land in the message centre, whose rows open their pages. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Builds the JSON of a notification message. msg_id is the title, so each pushed title in a
     * test differs; extra carries the type, layout and url that decide which page a row opens.
     */
    private static void push(String title, String type, String layout, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject message = new JSONObject().put("msg_id", title).put("display_type", "notification")
                .put("body", new JSONObject().put("title", title).put("text", title + "!").put("after_open", "go_app"))
                .put("extra", new JSONObject().put("type", type).put("layout", layout).put("url", url));
        ((UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler()).dealWithNotificationMessage(app, new UMessage(message));
    }

    @Test
    public void pushesAfterConsentFillTheMessageCentre() throws Exception {
        MainActivity main = Jobs.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Consent is given before either push is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        String page = TestApp.server.baseUrl() + "/web/event.html";
        // A video detail message and a web page message, pushed in that order.
        push("Night Ferry is here", "Type_Detail_Vedio", "Page_Detail_Movie", TestApp.server.baseUrl() + "/epgds/?action=mAsset&assetId=m2");
        push("Summer campaign", "Type_H5", "", page);

        waitFor(() -> main.findViewById(R.id.msg_img) != null);
        main.findViewById(R.id.msg_img).performClick();
        MessageCenterActivity centre = Jobs.follow(MessageCenterActivity.class);
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // Rows are bound after layout, so the list is waited on until both rows show.
        waitFor(() -> list.getChildCount() == 2);
        String shown = texts(centre.getWindow().getDecorView());
        // indexOf compares positions in the text dump, so the later push must come before the
        // earlier one.
        assertTrue(shown, shown.indexOf("Summer campaign") < shown.indexOf("Night Ferry is here"));
        // Newest first.
        list.getChildAt(0).performClick();
        // The web page row passes its url unchanged to WebActivity.
        assertEquals(page, Jobs.nextStarted(WebActivity.class).getStringExtra("url"));
        list.getChildAt(1).performClick();
        // The video row opens VarietyVideoActivity with the asset url from the push.
        assertTrue(Jobs.nextStarted(VarietyVideoActivity.class).getStringExtra("url").contains("assetId=m2"));
        // Opened messages are stored as read, so they show read when the centre opens again.
        assertTrue(LitePal.findAll(PushMsgBean.class).stream().allMatch(PushMsgBean::isClickFlag));
    }

    @Test
    public void clearingEmptiesTheInbox() throws Exception {
        Jobs.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        push("Hello", "Type_Home", "", "");
        // The centre is started directly this time, not from the main screen's icon.
        MessageCenterActivity centre = Jobs.start(MessageCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        centre.findViewById(R.id.delete_tool).performClick();
        // Deleting needs the dialog's confirm. After it, the empty view shows and the table has no
        // rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm_btn).performClick();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.no_data_container).getVisibility());
        assertTrue(LitePal.findAll(PushMsgBean.class).isEmpty());
    }
}
