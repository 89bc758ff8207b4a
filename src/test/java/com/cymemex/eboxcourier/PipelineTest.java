/*
 * Sends requests through eboxlibrary's BaseActivity.sendRequest from a WelcomeActivity and checks,
 * against StubServer, how the form is signed, how replies are parsed and what the library shows on
 * server errors, expired or missing logins and network failure, plus that a saved login survives a
 * reload of the settings. The listener stores each packet in the reply field for the tests to poll
 * with Host.until, while failures are read from the message of the dialog the library shows.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.android.volley.toolbox.StringRequest;
import com.cymemex.eboxcourier.data.HttpCommand;
import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxcourier.data.Setting;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.CommonBase;
import com.cymemex.eboxlibrary.Helper;
import com.cymemex.eboxlibrary.R;
import com.cymemex.eboxlibrary.data.OnResponseListener;
import com.cymemex.eboxlibrary.data.ResponsePacket;
import com.cymemex.eboxlibrary.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import server.StubServer;

/** The library's request pipeline against the stand-in server: signing, parsing, failures, settings. */
@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    private WelcomeActivity screen;
    /**
     * Null until the listener gets a packet; the error test checks it stays null.
     */
    private ResponsePacket reply;

    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
        screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    /**
     * keyValue alternates keys and values, such as "account", mobile, "password", "123456"; the
     * request is returned so a test can read its encoded body.
     */
    private StringRequest send(HttpCommand command, Object... keyValue) {
        return BaseActivity.sendRequest(screen, command, new OnResponseListener(screen) {
            @Override
            public boolean onResponse(ResponsePacket packet, Dialog pd) {
                reply = packet;
                return false;
            }
        }, keyValue);
    }

    private LoginResponse logIn(String mobile) throws Exception {
        send(HttpCommand.login, "account", mobile, "password", "123456");
        Host.until("the login reply", () -> reply != null);
        // The packet is parsed and saved with setLoginResponse so later commands that need a uuid
        // can carry one.
        LoginResponse login = Helper.parseResponse(reply, LoginResponse.class);
        Common.getSettings(screen).setLoginResponse(login, true);
        // Cleared so the next wait for reply does not pass at once on this login's packet.
        reply = null;
        return login;
    }

    @Test
    public void aRequestIsSignedAndItsReplyParsed() throws Exception {
        LoginResponse login = logIn("13800000001");
        // The server's sessions map ties the returned uuid to the mobile that logged in.
        assertEquals("13800000001", StubServer.state().sessions.get(login.uuid));
        assertEquals(1, login.apply_status);

        StringRequest request = send(HttpCommand.verifyInfo);
        // A TreeMap sorts the keys, so the values are joined in key order, which is the order the
        // signature is checked against.
        Map<String, String> form = new TreeMap<>();
        for (String pair : new String(request.getBody(), StandardCharsets.UTF_8).split("&")) {
            // A limit of 2 keeps any '=' inside a value as part of that value.
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(login.uuid, form.get("uuid"));
        assertEquals(16, form.get("rand_str").length());
        assertTrue(Math.abs(Long.parseLong(form.get("timestamp")) - System.currentTimeMillis() / 1000) < 60);
        // The sign field itself is removed first, since only the other values are signed.
        String sign = form.remove("sign");
        // The signature is the MD5 of all other values, joined in key order, followed by
        // CommonBase.SIGN_KEY.
        assertEquals(MD5.ecode(String.join("", form.values()) + CommonBase.SIGN_KEY), sign);
        assertTrue(sign.matches("[0-9a-f]{32}"));
    }

    @Test
    public void anErrorCodeShowsTheServersMessage() throws Exception {
        send(HttpCommand.login, "account", "13800000001", "password", "654321");
        // The wrong password makes the server answer with an error code; the library shows its
        // message and never calls the listener.
        assertEquals("手机号或密码错误", dialogMessage());
        assertEquals(null, reply);
    }

    @Test
    public void anExpiredLoginLogsOutAndOpensLogin() throws Exception {
        LoginResponse login = logIn("13800000001");
        // Removing the session on the server makes the next command that carries this uuid come
        // back as expired.
        StubServer.state().sessions.remove(login.uuid);

        send(HttpCommand.verifyInfo);
        assertEquals("登录已失效，请重新登录", dialogMessage());
        Host.closeDialog();
        assertEquals(LoginActivity.class.getName(), Host.started(screen).getComponent().getClassName());
        // Closing the message both opens the login screen and clears the saved login.
        assertFalse(Common.getSettings(screen).isLogin());
    }

    @Test
    public void aUuidCommandWithoutALoginOnlyOpensLogin() throws Exception {
        // No login is saved, so this command, which needs a uuid, should only open the login
        // screen.
        send(HttpCommand.verifyInfo);
        assertEquals(LoginActivity.class.getName(), Host.started(screen).getComponent().getClassName());
        // The real sleep gives Volley's threads time to deliver any reply before the looper is
        // run, so a late server message would be caught below.
        Thread.sleep(1000);
        Host.later("the queue to settle", () -> true);
        Dialog shown = Host.latestDialog(); // the request's progress dialog at most, no server message
        assertTrue(shown == null || shown.findViewById(R.id.textViewMessage) == null);
        // Only one activity is started: the login screen taken above.
        assertEquals(null, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aNetworkFailureShowsTheNetworkTip() throws Exception {
        StubServer.stop();
        try {
            send(HttpCommand.login, "account", "13800000001", "password", "123456");
            assertEquals(screen.getString(R.string.check_network_tip), dialogMessage());
        } finally {
            // Restarted in finally so the server is up again even when the assertion fails.
            StubServer.start();
        }
    }

    @Test
    public void theSavedLoginIsThereAfterAReload() throws Exception {
        LoginResponse login = logIn("13800000001");
        // Dropping the cached Setting forces getSettings to rebuild it from what was saved.
        Host.clearStatic(Setting.class, "settings");

        Setting reloaded = Common.getSettings(screen);
        assertTrue(reloaded.isLogin());
        assertEquals(login.uuid, reloaded.getUuid());
        assertNotNull(reloaded.getLoginResponse());
        assertEquals("13800000001", reloaded.getMobile());
    }
}
