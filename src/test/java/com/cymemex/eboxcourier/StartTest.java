/*
 * Checks the Welcome screen under Robolectric. Its clickable texts are exactly the two buttons,
 * and register and login start the matching activities. A login already in the settings sends it
 * straight on to LoginActivity. A newer version published on StubServer leads through
 * DownloadUpdateActivity to an install intent. Each test starts with Host.freshProcess and ends
 * with Host.dropLateReplies, and reads the intent a screen launched through Host.started.
 */
package com.cymemex.eboxcourier;

import static com.cymemex.eboxcourier.Host.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.LoginResponse;
import com.cymemex.eboxlibrary.DownloadUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** J1: the start shows Welcome, which leads to login or register, or on to login by itself. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void fresh() throws Exception {
        Host.freshProcess();
    }

    @After
    public void done() {
        Host.dropLateReplies();
    }

    @Test
    public void welcomeLeadsToLoginAndRegister() throws Exception {
        // collectButtons walks the whole decor view depth-first, so the list keeps the order of
        // the layout tree.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        List<String> buttons = new ArrayList<>();
        collectButtons(welcome.getWindow().getDecorView(), buttons);
        assertEquals(List.of("登录", "注册"), buttons);

        // Both handlers are called with a null view. Register leaves Welcome running, while login
        // finishes it.
        welcome.register(null);
        assertEquals(RegisterActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertFalse(welcome.isFinishing());

        welcome.login(null);
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedLoginGoesOnToLogin() throws Exception {
        LoginResponse login = new LoginResponse();
        login.login_mobile = "13800000001";
        login.apply_status = 1;
        // The login is written through Common's settings with apply_status 1. The static settings
        // field of Setting is then cleared, so the Welcome screen below does not reuse the
        // instance this write went through.
        Common.getSettings(RuntimeEnvironment.getApplication()).setLoginResponse(login, true);
        Host.clearStatic(com.cymemex.eboxcourier.data.Setting.class, "settings");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        // Version code 2 is published for the app's own package name, with a three-byte payload;
        // the test expects Welcome to start DownloadUpdateActivity from it.
        StubServer.state().publishVersion(RuntimeEnvironment.getApplication().getPackageName(), 2, "2.0",
                "新版本", false, new byte[]{1, 2, 3});
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent offer = started(welcome.get());
        assertEquals(DownloadUpdateActivity.class.getName(), offer.getComponent().getClassName());

        DownloadUpdateActivity update = Robolectric.buildActivity(DownloadUpdateActivity.class, offer).setup().get();
        Host.latestDialog().findViewById(com.cymemex.eboxlibrary.R.id.buttonPositive).performClick(); // 下载, over TLS
        Intent install = started(update);
        // Tapping download must end in an ACTION_VIEW intent typed as an Android package archive.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Any clickable TextView counts, Buttons included. Unlike a visibility-aware walk, hidden
     * views are collected too.
     */
    private static void collectButtons(View view, List<String> texts) {
        if (view instanceof TextView && view.isClickable()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
