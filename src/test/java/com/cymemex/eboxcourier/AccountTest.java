/*
 * Robolectric tests drive the login, registration and password-reset screens by typing into their
 * fields and clicking. They then check the started activity, the dialog text, the stored settings
 * and the account state StubServer holds. Host.freshProcess runs before each test and
 * Host.dropLateReplies after it. Asynchronous replies are awaited through Host.until with a named
 * condition. The tests expect mobiles ending 0001 to 0004 to reach main, get a review message,
 * edit a refused application and start a new one, respectively.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.dialogMessage;
import static com.cymemex.eboxcourier.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxcourier.data.Setting;
import com.cymemex.eboxlibrary.data.VerifyInfo;
import com.dhy.xintent.XIntent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** J2, J3a, J3b and the host panel: the account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    /**
     * Asserting the button is enabled before clicking means a later failure can't come from a
     * disabled button. The reply is not awaited here.
     */
    private static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextUser, mobile);
        type(login, R.id.editTextPwd, password);
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void theLoginButtonWantsAMobileAndSixCharacters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextPwd, "123456");
        // A 10-digit number and one starting with 2 both keep the button disabled.
        for (String mobile : new String[]{"1380000000", "23800000001"}) {
            type(login, R.id.editTextUser, mobile);
            assertFalse(mobile, login.findViewById(R.id.login).isEnabled());
        }
        type(login, R.id.editTextUser, "13800000001");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        // Dropping the password to five characters disables the button again, so both fields are
        // rechecked on each edit.
        type(login, R.id.editTextPwd, "12345");
        assertFalse(login.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void anApprovedCourierOpensMainAndStaysLoggedIn() throws Exception {
        LoginActivity login = logIn("13800000001", "123456");
        // Peeking leaves the queued start in place for the get on the next line.
        Host.until("main", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult main = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
        assertEquals(1, main.requestCode);

        // After the cached settings are cleared, a new LoginActivity is expected to open
        // MainActivity at once, with nothing typed.
        Host.clearStatic(Setting.class, "settings");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aWaitingCourierSeesTheReviewMessage() throws Exception {
        LoginActivity login = logIn("13800000002", "123456");
        assertEquals(StubServer.state().account("13800000002").apply_message, dialogMessage());
        // The account waiting for review starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aRefusedCourierEditsTheApplication() throws Exception {
        LoginActivity login = logIn("13800000003", "123456");
        assertEquals(StubServer.state().account("13800000003").apply_message, dialogMessage());
        // The edit screen opens only after the dialog is closed. Its intent carries the refused
        // application's VerifyInfo, with a matching reason_id, and a Boolean TRUE extra.
        Host.closeDialog();
        Intent edit = Host.started(login);
        assertEquals(CommitIdCardActivity.class.getName(), edit.getComponent().getClassName());
        VerifyInfo info = XIntent.readSerializableExtra(edit, VerifyInfo.class);
        assertEquals(StubServer.state().account("13800000003").application.reason_id, info.reason_id);
        assertEquals(Boolean.TRUE, XIntent.readSerializableExtra(edit, Boolean.class));
    }

    @Test
    public void aNewCourierIsSentToTheApplication() throws Exception {
        LoginActivity login = logIn("13800000004", "123456");
        // The message is read but not checked here; unlike the refused case, the intent carries no
        // VerifyInfo.
        dialogMessage();
        Host.closeDialog();
        Intent apply = Host.started(login);
        assertEquals(CommitIdCardActivity.class.getName(), apply.getComponent().getClassName());
        assertNull(XIntent.readSerializableExtra(apply, VerifyInfo.class));
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndLogsOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A login response is stored first so the test can see it cleared after the wrong
        // password.
        LoginResponse stored = new LoginResponse();
        stored.login_mobile = "13800000001";
        Common.getSettings(login).setLoginResponse(stored, true);
        type(login, R.id.editTextUser, "13800000001");
        type(login, R.id.editTextPwd, "000000");
        login.findViewById(R.id.login).performClick();
        assertEquals("手机号或密码错误", dialogMessage());
        assertFalse(Common.getSettings(login).isLogin());
    }

    @Test
    public void registeringWithTheServersCodeLeadsToTheApplication() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.editTextPhone, "13912345678");
        register.findViewById(R.id.requestSms).performClick();
        // The SMS request is answered asynchronously, so the test waits until StubServer has
        // recorded a code for this mobile.
        Host.until("the SMS code", () -> StubServer.state().lastSmsCode("13912345678") != null);
        type(register, R.id.editTextCode, StubServer.state().lastSmsCode("13912345678"));
        type(register, R.id.editTextPwd, "abcdef");
        assertTrue(register.findViewById(R.id.buttonCommit).isEnabled());
        register.findViewById(R.id.buttonCommit).performClick();

        // Committing opens CommitIdCardActivity, and the server account keeps the typed password.
        assertEquals(CommitIdCardActivity.class.getName(), Host.started(register).getComponent().getClassName());
        assertEquals("abcdef", StubServer.state().account("13912345678").password);
    }

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editTextUser, "13800000001");
        login.resetPasswrod(null);
        Intent intent = Host.started(login);
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        // The reset screen is built from the intent LoginActivity started, so the typed mobile
        // arrives prefilled.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        assertEquals("13800000001", ((TextView) reset.findViewById(R.id.editTextPhone)).getText().toString());
        // The voice link starts the countdown and a request; the test waits for the incoming-call
        // tip, which is shown on success.
        reset.findViewById(com.cymemex.eboxlibrary.R.id.textViewVoiceVerifyCode).performClick();
        Host.until("the incoming call tip", () -> reset.findViewById(
                com.cymemex.eboxlibrary.R.id.incomeCallTipLayout).getVisibility() == android.view.View.VISIBLE);
        // The SMS button stays disabled while the voice countdown runs.
        assertFalse(reset.findViewById(R.id.requestSms).isEnabled());
        // The test expects the voice request's code to be readable through lastSmsCode.
        type(reset, R.id.editTextCode, StubServer.state().lastSmsCode("13800000001"));
        type(reset, R.id.editTextPwd, "newpass1");
        reset.findViewById(R.id.buttonCommit).performClick();
        assertEquals("重置密码成功！", dialogMessage());
        Host.closeDialog();
        // Closing the success dialog finishes the reset screen; logging in with the new password
        // must then reach main.
        assertTrue(reset.isFinishing());

        LoginActivity again = logIn("13800000001", "newpass1");
        Host.until("main", () -> shadowOf(again).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void theChosenHostIsKeptAcrossAReload() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView host = login.findViewById(com.cymemex.eboxlibrary.R.id.textViewVersion);
        // The host label starts at the first entry, and a click moves it and the login URL to the
        // second.
        assertEquals(HttpCommand.HOST_LIST[0], host.getText().toString());
        host.performClick();
        assertEquals(HttpCommand.HOST_LIST[1], host.getText().toString());
        assertTrue(HttpCommand.login.getUrl().startsWith(HttpCommand.HOST_LIST[1]));

        // With the in-memory host and cached settings cleared, the second host must come back from
        // stored settings.
        HttpCommand.setHost(null);
        Host.clearStatic(Setting.class, "settings");
        assertEquals(HttpCommand.HOST_LIST[1], Common.getSettings(login).getHost());
        assertTrue(HttpCommand.login.getUrl().startsWith(HttpCommand.HOST_LIST[1]));
    }
}
