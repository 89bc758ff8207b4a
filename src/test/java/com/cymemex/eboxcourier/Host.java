package com.cymemex.eboxcourier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cymemex.eboxcourier.data.Setting;
import com.cymemex.eboxlibrary.BaseActivity;
import com.cymemex.eboxlibrary.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** What the tests share: a fresh process against the stand-in server, and waiting for its replies. */
final class Host {
    private Host() {
    }

    /** Like a new process: the app's static state is dropped, and the stand-in server is seeded afresh. */
    static void freshProcess() throws Exception {
        StubServer.start();
        StubServer.reset();
        clearStatic(Setting.class, "settings");
        clearStatic(BaseActivity.class, "q");
        BaseActivity.staticMethod = null;
    }

    /**
     * Cancels what is still in flight; each test class calls it @After, since Robolectric idles the
     * main looper before the next test's @Before. The queue is not stopped: that interrupts its
     * threads, and a host lookup interrupted midway is cached as unknown for ten seconds.
     */
    static void dropLateReplies() {
        if (BaseActivity.getRequestQueue() != null) {
            BaseActivity.getRequestQueue().cancelAll(request -> true); // no late reply reaches the next test
        }
    }

    static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds (replies arrive from Volley's threads). */
    static void until(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Host.until, letting the main looper's clock run on (lists and conversations hold replies back a while). */
    static void later(String what, BooleanSupplier done) throws InterruptedException {
        until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen (password 123456) and opens the MainActivity it starts. */
    static MainActivity logInToMain(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, com.cymemex.eboxcourier.R.id.editTextUser, mobile);
        type(login, com.cymemex.eboxcourier.R.id.editTextPwd, "123456");
        while (shadowOf(login).getNextStartedActivityForResult() != null) ; // earlier screens' starts
        login.findViewById(com.cymemex.eboxcourier.R.id.login).performClick();
        until("main", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent main = shadowOf(login).getNextStartedActivityForResult().intent;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The message of the simple dialog (simple_dialog_layout) that shows last, once one shows. */
    static String dialogMessage() throws InterruptedException {
        until("a dialog", () -> latestDialog() != null && latestDialog().findViewById(R.id.textViewMessage) != null);
        return ((TextView) latestDialog().findViewById(R.id.textViewMessage)).getText().toString();
    }

    static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Closes the simple dialog with its button. */
    static void closeDialog() {
        latestDialog().findViewById(R.id.buttonClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, waiting for it. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        until("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static Intent startedByApp() throws InterruptedException {
        Intent[] next = new Intent[1];
        until("a started activity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
