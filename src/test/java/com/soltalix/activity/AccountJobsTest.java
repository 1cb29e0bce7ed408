package com.soltalix.activity;

import static com.soltalix.Jobs.follow;
import static com.soltalix.Jobs.nextStarted;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.waitFor;
import static com.soltalix.activity.LoginJobsTest.string;
import static com.soltalix.activity.LoginJobsTest.toast;
import static com.soltalix.activity.LoginJobsTest.type;
import static com.soltalix.activity.LoginJobsTest.typeCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.soltalix.TestApp;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** J28, J30-J35: the account rows of Settings, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        TestApp.server.smsIntervalMs = 0;
    }

    public static void smsLogin(String phone) {
        // This is the same "type" extra, "4", that expiredTokenLogsOutToTheLogInScreen expects the
        // app to send when it asks for a new login.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", "4"));
        type(login, R.id.phoneEdit, phone);
        login.findViewById(R.id.button).performClick();
        typeCode(follow(VCodeActivity.class), StubServer.lastSmsCode("+852", phone));
        // The start of LoginSuccessActivity marks the end of the login. It is only waited for,
        // never opened.
        nextStarted(LoginSuccessActivity.class);
    }

    /**
     * Casts without a check, so an id that isn't a TextView throws ClassCastException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static SettingActivity settings(String phone) {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        // Account data comes from the server after the screen starts, so this waits until the
        // account id ends with the phone number.
        waitFor(() -> text(settings, R.id.accountId).endsWith(phone));
        return settings;
    }

    /** Hands the result to the screen that asked for it, as the system does when the other one closes. */
    static void returnResult(Activity to, Activity from) {
        // Takes the next queued intent that to started for a result and delivers from's result
        // code and data against it, so to's onActivityResult runs. from must already have set its
        // result.
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void settingsSwitchesQualityCacheNicknameThenLogOut() throws Exception {
        smsLogin("95678901");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        // tool_3 is the tab that leads to Settings here.
        main.findViewById(R.id.tool_3).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        waitFor(() -> text(settings, R.id.accountId).endsWith("95678901"));

        settings.findViewById(R.id.autoPlay).performClick();
        // The default of true means a missing key would also fail the check; only a stored false
        // passes.
        assertFalse(PreferencesUtil.getBoolean("isVoluntarilyPlay", true));
        settings.findViewById(R.id.wifi_definition_View).performClick();
        // Choosing the standard option shows "480p" and stores "2" under the key "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.definition_standard).performClick();
        assertEquals("480p", text(settings, R.id.wifi_definition));
        assertEquals("2", PreferencesUtil.getString("0"));
        settings.findViewById(R.id.wifi_definition_View).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // When the sheet is reopened, only the stored choice is marked: the standard check is
        // visible and the other two are gone.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), Arrays.asList(sheet.findViewById(R.id.definition_check_highest).getVisibility(),
                sheet.findViewById(R.id.definition_check_high).getVisibility(), sheet.findViewById(R.id.definition_check_standard).getVisibility()));
        // Closed without a choice, before the cache row opens its own dialog.
        sheet.dismiss();

        // A 4096-byte file in the cache dir gives the clear action something to delete. It is
        // checked right after the click with no wait, so the clearing runs during the click.
        File cached = new File(settings.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        settings.findViewById(R.id.cacheNum_View).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clean_cache).performClick();
        assertFalse(cached.exists());

        settings.findViewById(R.id.userName_View).performClick();
        ChangeUserNameActivity name = follow(ChangeUserNameActivity.class);
        type(name, R.id.change_username_edittv, "Bob");
        name.findViewById(R.id.tool).performClick();
        // Waits for the rename screen to finish before its result is handed back to Settings.
        waitFor(name::isFinishing);
        returnResult(settings, name);
        assertEquals("Bob", text(settings, R.id.userName));
        // A fresh Settings screen reads the name again, which shows it was stored and not only
        // passed back in the result.
        SettingActivity again = settings("95678901");
        assertEquals("Bob", text(again, R.id.userName));

        again.findViewById(R.id.logoutView).performClick();
        waitFor(again::isFinishing);
        // The token is read back as an empty string, not null, after logout.
        assertTrue(PreferencesUtil.getString("userToken").isEmpty());
    }

    /** J35 forced: the server answers 1004 for an expired token; the app logs out and asks to log in. */
    @Test
    public void expiredTokenLogsOutToTheLogInScreen() {
        smsLogin("96789012");
        SettingActivity settings = settings("96789012");
        settings.findViewById(R.id.userName_View).performClick();
        ChangeUserNameActivity name = follow(ChangeUserNameActivity.class);
        // The token is expired only once the rename screen is open, so the rename request is the
        // one that meets the expired token.
        TestApp.server.expireToken(PreferencesUtil.getString("userId"));
        type(name, R.id.change_username_edittv, "Bob");
        name.findViewById(R.id.tool).performClick();
        // No waitFor is needed here: nextStarted itself waits up to 10 s for the login screen.
        assertEquals("4", nextStarted(LoginActivity.class).getStringExtra("type"));
        assertTrue(PreferencesUtil.getString("userToken").isEmpty());
        assertEquals(string(R.string.error_5), toast());
    }

    /** J28 change the phone number, J33 a first e-mail (a bad address is refused first). */
    @Test
    public void changePhoneAndAddEmail() throws Exception {
        smsLogin("92345678");
        SettingActivity settings = settings("92345678");
        settings.findViewById(R.id.setPhoneView).performClick();
        SetPhoneActivity old = follow(SetPhoneActivity.class);
        // The first SetPhoneActivity shows the current number. Its code confirms the old number
        // before a new one can be typed.
        assertEquals("92345678", text(old, R.id.phoneEdit));
        old.findViewById(R.id.button).performClick();
        typeCode(follow(VCodeActivity.class), StubServer.lastSmsCode("+852", "92345678"));
        // After the old number's code, the app opens a second SetPhoneActivity for the new number.
        SetPhoneActivity fresh = follow(SetPhoneActivity.class);
        type(fresh, R.id.phoneEdit, "93456789");
        fresh.findViewById(R.id.button).performClick();
        typeCode(follow(VCodeActivity.class), StubServer.lastSmsCode("+852", "93456789"));
        // The phone change ends on LoginSuccessActivity with type "3".
        assertEquals("3", nextStarted(LoginSuccessActivity.class).getStringExtra("type"));
        settings = settings("93456789");

        setEmail(settings, "93456789", "me@example");
        assertEquals("me@example.com", text(settings("93456789"), R.id.email));
        // A second address replaces the first through the same steps, and this flow ends on
        // LoginSuccessActivity with type "13".
        setEmail(settings("93456789"), "93456789", "me@example.org");
        assertEquals("13", nextStarted(LoginSuccessActivity.class).getStringExtra("type"));
        assertEquals("me@example.org", PreferencesUtil.getString("email"));
    }

    /** The e-mail row: an SMS code to the phone, the address (a bad one first), the code mailed to it. */
    private static void setEmail(SettingActivity settings, String phone, String address) throws Exception {
        settings.findViewById(R.id.email_View).performClick();
        AccountVerifyActivity verify = follow(AccountVerifyActivity.class);
        waitFor(() -> StubServer.lastSmsCode("+852", phone) != null);
        typeCode(verify, StubServer.lastSmsCode("+852", phone));
        ChangeAccountIdActivity change = follow(ChangeAccountIdActivity.class);
        Thread.sleep(1000); // taps closer than a second apart count as one
        type(change, R.id.change_accountid_edittv, address);
        change.findViewById(R.id.accountIdCode).performClick();
        // An address without a dot is refused with a toast. The retry first waits another second
        // so the tap counts separately, then appends ".com".
        if (!address.contains(".")) {
            assertEquals(string(R.string.kefu_mail_check_tip), toast());
            Thread.sleep(1000);
            address = address + ".com";
            type(change, R.id.change_accountid_edittv, address);
            change.findViewById(R.id.accountIdCode).performClick();
        }
        // The accepted address opens ChangeEmailSucceedActivity, whose text names it. Its button
        // leads to a verify screen for the code mailed there.
        ChangeEmailSucceedActivity sent = follow(ChangeEmailSucceedActivity.class);
        assertTrue(text(sent, R.id.successText).contains(address));
        sent.findViewById(R.id.button).performClick();
        typeCode(follow(AccountVerifyActivity.class), StubServer.lastEmailCode(address));
        // address may have been reassigned above, so the lambda needs this effectively final copy.
        String expected = address;
        // The stored e-mail changes only when the server's answer is handled on the main looper,
        // so this waits for it.
        waitFor(() -> expected.equals(PreferencesUtil.getString("email")));
    }

    /** The avatar sheet's choice, and what it asks of another app. */
    private static ShadowActivity.IntentForResult avatarFrom(SettingActivity settings, int choice, String action) {
        settings.findViewById(R.id.userImg).performClick();
        // Waits until a showing dialog holds the choice, since the latest dialog may still be an
        // earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(choice) != null);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each poll removes one queued intent, passing over others such as a permission request,
        // until one has the wanted action. waitFor fails the test if none comes within 10 s.
        waitFor(() -> (asked[0] = shadowOf(settings).getNextStartedActivityForResult()) != null
                && action.equals(asked[0].intent.getAction()));
        return asked[0];
    }

    /** J31: a photo taken goes to the system's crop; a picture from the album, cropped, becomes the avatar on the server. */
    @Test
    public void avatarFromCameraOrAlbum() throws Exception {
        smsLogin("97890123");
        SettingActivity settings = settings("97890123");
        settings.findViewById(R.id.userImg).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.take_photo) != null);
        // The loop body is empty: each call removes one queued intent, so the queue is empty
        // before the photo choice.
        while (shadowOf(settings).getNextStartedActivityForResult() != null) {
            // screens opened before this one
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        // CAMERA is not granted yet, so the first thing started is the permission request and no
        // camera intent follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(settings).getNextStartedActivityForResult()); // the camera waits for its permission
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission, then delivers the grant directly with request code 123, as the
        // system would after its dialog.
        settings.onRequestPermissionsResult(123, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // RESULT_OK with null data: the photo lives at the EXTRA_OUTPUT uri the app chose, and
        // that uri must become the crop's input.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(settings).getNextStartedActivityForResult().intent.getData());

        // a picture picked as a file whose name has a space goes to the crop too
        File spaced = new File(settings.getCacheDir(), "my beach.png");
        // A real 300x300 PNG, so that a file whose name holds a space exists to be picked.
        try (FileOutputStream out = new FileOutputStream(spaced)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pickFile = avatarFrom(settings, R.id.choose_album, Intent.ACTION_PICK);
        // The file: uri carries the space in its path, and the app must still start the crop from
        // it.
        shadowOf(settings).receiveResult(pickFile.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(spaced)));
        assertEquals("com.android.camera.action.CROP", shadowOf(settings).getNextStartedActivityForResult().intent.getAction());

        ShadowActivity.IntentForResult pick = avatarFrom(settings, R.id.choose_album, Intent.ACTION_PICK);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "beach");
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // A MediaStore row stands in for a gallery pick. Its picture bytes are registered by write
        // below.
        Uri picture = settings.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        write(settings, picture);
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output uri gets a picture before its result arrives, so the app has bytes to
        // upload.
        write(settings, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor(() -> PreferencesUtil.getString("image").contains("/files/avatar/"));
        try (InputStream in = new URL(PreferencesUtil.getString("image")).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    /** A picture where a gallery or crop app puts it (the provider's row), as the app reads it back. */
    private static void write(Activity screen, Uri to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The shadow resolver is given these PNG bytes for the uri, so the app reads them when it
        // opens that uri.
        shadowOf(screen.getContentResolver()).registerInputStream(to, new ByteArrayInputStream(out.toByteArray()));
    }

    /** J30: unbind the WeChat account of a user who has one; binding Facebook fails (no sign-in here). */
    @Test
    public void unbindWeChatAndTryBindingFacebook() {
        smsLogin("61234567");
        SettingActivity settings = settings("61234567");
        settings.findViewById(R.id.binding_account).performClick();
        BindThirdPartyActivity bind = follow(BindThirdPartyActivity.class);
        // This number's account has WeChat bound, so the button shows register_81. After the
        // unbind it shows register_80.
        assertEquals(string(R.string.register_81), text(bind, R.id.bind_wx_btn));
        bind.findViewById(R.id.bind_wx_btn).performClick();
        UnbindVerifyTelActivity unbind = follow(UnbindVerifyTelActivity.class);
        unbind.findViewById(R.id.getCode).performClick();
        waitFor(() -> StubServer.lastSmsCode("+852", "61234567") != null);
        unbind.findViewById(R.id.button).performClick(); // no code typed yet: nothing is sent
        assertFalse(unbind.isFinishing());
        type(unbind, R.id.et_code, StubServer.lastSmsCode("+852", "61234567"));
        unbind.findViewById(R.id.button).performClick();
        waitFor(unbind::isFinishing);
        // Delivers the unbind result so BindThirdPartyActivity shows the toast and its new label.
        returnResult(bind, unbind);
        assertEquals(string(R.string.register_85), toast());
        assertEquals(string(R.string.register_80), text(bind, R.id.bind_wx_btn));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // A package named com.facebook.katana is registered with the shadow package manager before
        // the click. The sign-in after the confirm dialog then fails with register_82.
        shadowOf(bind.getPackageManager()).installPackage(facebook);
        bind.findViewById(R.id.bind_facebook_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_open).performClick();
        waitFor(() -> string(R.string.register_82).equals(toast()));
        // The failed bind leaves the Facebook button showing register_80.
        assertEquals(string(R.string.register_80), text(bind, R.id.bind_facebook_btn));
    }
}
