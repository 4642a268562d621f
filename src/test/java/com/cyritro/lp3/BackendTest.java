package com.cyritro.lp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyritro.lp3.activities.IndexActivity;
import com.cyritro.lp3.activities.LoginActivity;
import com.cyritro.lp3.handlers.MyUserHandler;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Runs the app against the backend stand-in, which listens on a free loopback port that the
 * lp3.server setting points the app at. Each test starts from the stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static final BackendStandIn backend = BackendStandIn.start(0);

    static {
        System.setProperty("lp3.server", backend.baseUrl());
    }

    @Before
    public void resetBackend() {
        backend.reset();
        // Android starts Picasso's provider with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts after each click has run; a test that
     * ends before the looper runs it would leave the clicks of the next tests dead.
     */
    @After
    public void runPendingTasks() {
        idle();
    }

    /**
     * Runs the main looper, where the server's answers arrive, until the condition holds.
     * ButterKnife's click listeners ignore a second click until the looper has run, too.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("Timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether an answer holding that text has been handed to its handler on the main looper. */
    protected static boolean answered(String text) {
        return ShadowLog.getLogsForTag("MyHttpRequestHandler").stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * Opens the launcher activity, signs in with the seed's password and opens the screen it
     * starts. A user signed in before is signed out first, so the form shows.
     */
    protected static IndexActivity logIn(String user) {
        new MyUserHandler().clearUserPreferences(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userTxt)).setText(user);
        ((EditText) login.findViewById(R.id.passwordTxt)).setText("1234");
        login.findViewById(R.id.loginBtn).performClick();
        waitUntil("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, IndexActivity.class);
    }

    /**
     * Creates and resumes the activity that from started last, as Android would.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands the result the finished child set back to the parent that started it for result.
     */
    protected static void deliverResult(Activity parent, Activity child) {
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadowChild.getResultCode(), shadowChild.getResultIntent());
        idle();
    }
}
