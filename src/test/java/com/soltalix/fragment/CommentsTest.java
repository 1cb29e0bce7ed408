/*
 * Exercises comments on a series detail screen opened through VodPlayerTest: listing, liking,
 * posting text with a picked image, replying, showing them again after a saved-state restore, and
 * sending a guest to log in. comments() and get() read the test server's comment API directly, so
 * the tests check what the server stored as well as what the list shows. Before each send, the
 * tests open the input panel and call keyboardOpens, because the host never reports a keyboard.
 */
package com.soltalix.fragment;

import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.soltalix.TestApp;
import com.soltalix.activity.LoginActivity;
import com.soltalix.activity.VarietyVideoActivity;
import com.soltalix.activity.VodPlayerTest;
import com.soltalix.comp.helper.bottomInputHelper.RealInputCommentHelper;

import hk.renrofen.an.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J40 read and post comments (with an image), like a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    static String comments(String assetId) {
        // Requests page 1, up to 10 comments, for the asset as objectType 0 with an empty userId.
        return get(TestApp.server.baseUrl() + "/csms/comment?version=1&s=65&userId=&objectId=" + assetId + "&objectType=0&pageNum=1&pageSize=10");
    }

    static String get(String url) {
        try {
            // Checked exceptions are wrapped so this can be called inside waitFor lambdas and
            // assert messages.
            return VodPlayerTest.call(url, "GET");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** This host has no soft keyboard: tells the comment input what the system's keyboard opening tells it. */
    static void keyboardOpens(VarietyVideoActivity a) throws Exception {
        Field helper = TabCommentFragment.class.getDeclaredField("inputCommentHelper");
        helper.setAccessible(true);
        // The helper field is private, so it is read by reflection from the fragment found by its
        // tag. It is then told that the keyboard opened with a height of 600.
        Fragment comments = a.getSupportFragmentManager().findFragmentByTag("TabCommentFragment");
        ((RealInputCommentHelper) helper.get(comments)).onKeyboardChange(true, 600);
    }

    @Test
    public void commentsAreListedLikedAndPostedWithAnImage() throws Exception {
        VodPlayerTest.logIn();
        VarietyVideoActivity a = VodPlayerTest.open("s1", "NT_App_Page_Detail_Series");
        ExpandableListView list = a.findViewById(R.id.expand_list_view);
        // The server has two comments seeded for s1.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // With a null convertView, getGroupView builds a fresh row each time, so each call reads
        // the adapter's current data.
        assertTrue(texts(rows.getGroupView(0, false, null, list)).contains("街景拍得很美。"));

        rows.getGroupView(0, false, null, list).findViewById(R.id.comment_item_like_img).performClick();
        waitFor(() -> ((TextView) rows.getGroupView(0, false, null, list).findViewById(R.id.comment_item_like_num_txt)).getText().toString().equals("2"));
        // After the like, the row shows 2 and the server's stored likeNum is 2 as well.
        assertTrue(comments("s1"), comments("s1").contains("\"likeNum\":2"));

        View input = a.findViewById(R.id.input_container);
        a.findViewById(R.id.bottom_input_view).findViewById(R.id.editText).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the input opens a moment after the token check
            return input.getVisibility() == View.VISIBLE;
        });
        keyboardOpens(a);
        input.findViewById(R.id.send_comment_txt).performClick();
        // Sending with empty input only shows a toast.
        assertTrue(ShadowToast.showedToast("請輸入評論"));

        File png = new File(a.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x40 PNG written to the cache directory serves as the picked image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both storage permissions are granted so that the picker opens instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        input.findViewById(R.id.select_photo_img).performClick();
        // The photo button starts an ACTION_PICK for a result. The test answers with the PNG's
        // file Uri, as a gallery would.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ((EditText) input.findViewById(R.id.editText)).setText("Lovely street");
        input.findViewById(R.id.send_comment_txt).performClick();
        // The server must store both the text and an imgPath, which shows the image went with the
        // comment.
        waitFor(() -> comments("s1").contains("Lovely street") && comments("s1").contains("imgPath"));
        // The list grows from two to three, and the new comment is group 0.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        assertTrue(texts(list.getExpandableListAdapter().getGroupView(0, false, null, list)).contains("Lovely street"));

        // an answer to the new comment, which has no replies yet, shows under it
        list.performItemClick(null, 0, 0);
        keyboardOpens(a);
        ((EditText) input.findViewById(R.id.editText)).setText("Thanks");
        input.findViewById(R.id.send_comment_txt).performClick();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list)).contains("Thanks"));
    }

    @Test
    public void theScreenRestoredByTheSystemShowsItsCommentsAgain() {
        VarietyVideoActivity a = VodPlayerTest.open("s1", "NT_App_Page_Detail_Series"); // the gesture guide shows on the first play
        ExpandableListView list = a.findViewById(R.id.expand_list_view);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        Bundle state = new Bundle();
        // The state is saved as the system saves it. A new activity is then built from the same
        // intent with that Bundle, as when the system recreates the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(a, state);
        VarietyVideoActivity restored = Robolectric.buildActivity(VarietyVideoActivity.class, a.getIntent()).setup(state).get();
        com.soltalix.Jobs.networkState();
        waitFor(() -> {
            ExpandableListView again = restored.findViewById(R.id.expand_list_view);
            return again != null && again.getExpandableListAdapter() != null && again.getExpandableListAdapter().getGroupCount() == 2;
        });
    }

    @Test
    public void aGuestIsSentToLogInBeforeCommenting() {
        VarietyVideoActivity a = VodPlayerTest.open("s1", "NT_App_Page_Detail_Series");
        a.findViewById(R.id.bottom_input_view).findViewById(R.id.editText).performClick();
        // The comment path opens the log-in screen with the type extra "11".
        assertEquals("11", com.soltalix.Jobs.nextStarted(LoginActivity.class).getStringExtra("type"));
    }
}
