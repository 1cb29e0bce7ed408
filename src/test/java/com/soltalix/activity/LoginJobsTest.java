/*
 * Walks the login, registration, password reset and third-party sign-in screens in Robolectric
 * against the stub server in TestApp. Tests read the SMS codes it sends back with
 * StubServer.lastSmsCode. Each test fills fields with type and typeCode, taps buttons, and either
 * follows the next activity or waits for a toast. The toast is compared with the string resolved
 * through the app's language wrapper. Logged-in state is checked through preferences such as
 * userToken, accountId and areaCode. setUp turns off the server's code interval, and
 * codeAskedAgainTooSoonIsRefused sets a 30 s interval so that its second request is refused.
 */
package com.soltalix.activity;

import static com.soltalix.Jobs.follow;
import static com.soltalix.Jobs.start;
import static com.soltalix.Jobs.texts;
import static com.soltalix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.soltalix.TestApp;
import com.soltalix.util.LanContextWrapper;
import com.soltalix.util.PreferencesUtil;

import hk.renrofen.an.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J24-J27: log in by SMS code or password, register, reset a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Runs before each test. A zero interval lets a number get a new code at once, which
        // matters because registration and then reset ask for a code for the same number.
        TestApp.server.smsIntervalMs = 0;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types a code into the six boxes, one digit a key. */
    static void typeCode(Activity screen, String code) {
        EditText box = screen.findViewById(R.id.et_code);
        // Each digit replaces the box's text in turn, so the screen has to take one digit per
        // change; a six-digit code makes six setText calls.
        for (char c : code.toCharArray()) {
            box.setText(String.valueOf(c));
        }
    }

    static String toast() {
        // String.valueOf turns a missing toast into "null", so callers can call equals inside
        // waitFor without a null check.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String string(int id) {
        // Looks strings up through LanContextWrapper so they are in the same language as the
        // screens.
        return LanContextWrapper.wrap(TestApp.getContext()).getString(id);
    }

    /** J24 from the Mine tab: a guest taps log-in, enters a wrong code, then the right one. */
    @Test
    public void smsLoginFromMineTab() {
        MainActivity main = start(MainActivity.class, new Intent().putExtra("changeLang", "1"));
        // The login text is waited on until it exists and is on screen; only then can it be
        // tapped.
        waitFor(() -> main.findViewById(R.id.loginText) != null && main.findViewById(R.id.loginText).isShown());
        main.findViewById(R.id.loginText).performClick();

        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.phoneEdit, "123");
        login.findViewById(R.id.button).performClick();
        // A three-digit number is refused with register_56.
        assertEquals(string(R.string.register_56), toast());
        type(login, R.id.phoneEdit, "92345678");
        login.findViewById(R.id.button).performClick();
        VCodeActivity code = follow(VCodeActivity.class);
        // The code the stub server recorded for +852 and this number is the right one to type.
        String sent = StubServer.lastSmsCode("+852", "92345678");
        // Picks a code that is sure to differ from the sent one: 111111 if the sent code is
        // 000000, otherwise 000000.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        typeCode(code, wrong);
        waitFor(() -> toast().equals(string(R.string.error_23)));
        // A wrong code leaves no token stored.
        assertTrue(PreferencesUtil.getString("userToken").isEmpty());
        EditText box = code.findViewById(R.id.et_code);
        // Six delete keys clear the boxes before the right code is typed.
        for (int i = 0; i < 6; i++) {
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        typeCode(code, sent);
        follow(LoginSuccessActivity.class);
        assertFalse(PreferencesUtil.getString("userToken").isEmpty());
        // The account id is the area code 852 followed by the phone number.
        assertEquals("85292345678", PreferencesUtil.getString("accountId"));
        // A cm_token is stored along with the user token.
        assertFalse(PreferencesUtil.getString("cm_token").isEmpty());
    }

    /** J25 register, J27 reset the password, J26 log in with the new one (a short one is refused). */
    @Test
    public void registerResetThenPasswordLogin() {
        LoginActivity register = start(LoginActivity.class, new Intent().putExtra("type", "1"));
        type(register, R.id.phoneEdit, "61234567");
        register.findViewById(R.id.button).performClick();
        // This number is refused with register_46. The toast doesn't show at once, so it is waited
        // for.
        waitFor(() -> toast().equals(string(R.string.register_46)));
        type(register, R.id.phoneEdit, "91234567");
        register.findViewById(R.id.button).performClick();
        VCodeActivity code = follow(VCodeActivity.class);
        typeCode(code, StubServer.lastSmsCode("+852", "91234567"));
        SetPwdActivity pwd = follow(SetPwdActivity.class);
        type(pwd, R.id.pwdEdit, "abc");
        type(pwd, R.id.pwdEdit2, "abc");
        pwd.findViewById(R.id.button).performClick();
        // A three-letter password is refused with account_pwd_short.
        assertEquals(string(R.string.account_pwd_short), toast());
        type(pwd, R.id.pwdEdit, "secret1");
        type(pwd, R.id.pwdEdit2, "secret1");
        pwd.findViewById(R.id.button).performClick();
        // Registration ends on LoginSuccessActivity with type "1", and the account id is stored.
        assertEquals("1", follow(LoginSuccessActivity.class).getIntent().getStringExtra("type"));
        assertEquals("85291234567", PreferencesUtil.getString("accountId"));
        // Clears the token so that the reset below starts as a guest.
        PreferencesUtil.saveString("userToken", "");

        // Forgotten password: the password log-in screen's link.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", "2"));
        login.findViewById(R.id.rightText).performClick();
        SetPhoneActivity phone = follow(SetPhoneActivity.class);
        type(phone, R.id.phoneEdit, "91234567");
        phone.findViewById(R.id.button).performClick();
        code = follow(VCodeActivity.class);
        typeCode(code, StubServer.lastSmsCode("+852", "91234567"));
        pwd = follow(SetPwdActivity.class);
        type(pwd, R.id.pwdEdit, "newpass");
        type(pwd, R.id.pwdEdit2, "newpass");
        pwd.findViewById(R.id.button).performClick();
        LoginSuccessActivity done = follow(LoginSuccessActivity.class);
        // The success screen's button leads back to a login screen, which is followed below.
        done.findViewById(R.id.button).performClick();

        login = follow(LoginActivity.class);
        type(login, R.id.phoneEdit, "91234567");
        type(login, R.id.pwdEdit, "secret1");
        login.findViewById(R.id.button).performClick();
        // The old password now fails with error_8.
        waitFor(() -> toast().equals(string(R.string.error_8)));
        type(login, R.id.pwdEdit, "newpass");
        login.findViewById(R.id.button).performClick();
        // Password login ends with type "2", unlike registration's "1".
        assertEquals("2", follow(LoginSuccessActivity.class).getIntent().getStringExtra("type"));
        assertFalse(PreferencesUtil.getString("userToken").isEmpty());
        assertEquals("852", PreferencesUtil.getString("areaCode"));
    }

    /** J29: the sign-in icons. WeChat isn't installed; Facebook's sign-in fails; Instagram's page is left. */
    @Test
    public void thirdPartySignInFailsAndLeavesTheGuestLoggedOut() {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", "4"));
        login.findViewById(R.id.login_type_wx).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The first icon's dialog names the app held in R.string.wx.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.wx)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open).performClick();
        String wx = string(R.string.wx);
        // Confirming gives uninstall_tip with that name filled in twice.
        assertEquals(LanContextWrapper.wrap(TestApp.getContext()).getString(R.string.uninstall_tip, wx, wx), toast());

        // Registers the other two providers' packages with the shadow package manager, so their
        // icons are tested as if those apps were present.
        for (String app : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(login.getPackageManager()).installPackage(installed);
        }
        login.findViewById(R.id.login_type_facebook).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open).performClick();
        // The sign-in fails and the dialog closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        login.findViewById(R.id.login_type_ins).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_open).performClick();
        // The third provider asks for a result; the activity is started by hand from that same
        // intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        InstagramOauthWebActivity ins = start(InstagramOauthWebActivity.class, asked.intent);
        // Back leaves the sign-in page. Its result code and data are then handed back to the login
        // screen as the activity result.
        ins.onBackPressed();
        shadowOf(login).receiveResult(asked.intent, shadowOf(ins).getResultCode(), shadowOf(ins).getResultIntent());
        // The returned result shows this toast text, and no token is stored.
        assertEquals("登录授权失败", toast());
        assertTrue(PreferencesUtil.getString("userToken").isEmpty());
    }

    /** A second code asked for within the server's interval is refused with its own message. */
    @Test
    public void codeAskedAgainTooSoonIsRefused() {
        // A 30 s interval makes the second request in this test come too soon.
        TestApp.server.smsIntervalMs = 30_000;
        // Two fresh screens, one after the other, ask for a code for the same number.
        for (int i = 0; i < 2; i++) {
            LoginActivity login = start(LoginActivity.class, new Intent().putExtra("type", "4"));
            type(login, R.id.phoneEdit, "94567890");
            login.findViewById(R.id.button).performClick();
        }
        // The refusal toast is waited for, since the second request's answer doesn't come at once.
        waitFor(() -> toast().equals(string(R.string.repeat_get_code_tip)));
    }
}
