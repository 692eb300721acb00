/*
 * Base for tests that drive the SDK as an app would under Robolectric. Before each test the stub
 * server is reset and the account is configured at the local stub's address. Engine events arrive
 * on the main looper, so the helpers run it (idle, idleFor) or poll it (await) before tests read
 * results. login wires a one-off account listener to capture the login code.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrenia.stub.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test as an app would: the service configured at the stand-in's address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;
    protected final ValreniaAccount account = ValreniaAccount.getInstance();

    @Before
    public void configureService() {
        // Resets the stub first so each test starts from the stub's initial data whatever earlier
        // tests changed.
        StubServer.reset();
        context = RuntimeEnvironment.getApplication();
        account.ValreNiaConfig(context, "127.0.0.1", 4001);
        idle();
    }

    /** Lets the engine's events run, as the app's main thread does. */
    protected static void idle() {
        // Runs only the tasks already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper's clock on by that many milliseconds, running delayed posts that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 5 s for what the SDK's threads do, running the main looper meanwhile. */
    protected static void await(BooleanSupplier done) {
        // Polls every 10 ms and moves the looper on 20 ms per pass, failing with "timed out" after
        // 5 s of wall time.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }

    /** Logs in to an account of the stand-in's data and returns the result code. */
    protected int login(String userId, String password) {
        // MIN_VALUE marks "no onLogin came"; the array lets the anonymous listener write back a
        // result.
        int[] code = {Integer.MIN_VALUE};
        // Replaces any earlier account listener on the shared singleton.
        account.setOnAccountListener(new AccountEvents() {
            @Override
            public void onLogin(int c) {
                code[0] = c;
            }
        });
        account.Login(userId, password);
        // The login result is posted to the main looper and is available only after it runs.
        idle();
        return code[0];
    }

    /** An OnAccountListener that does nothing, for tests to override what they watch. */
    public static class AccountEvents implements OnAccountListener {
        @Override
        public void onLogin(int code) {
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onHeartbeat(int state) {
        }

        @Override
        public void onAccountMatch(int code, String accountId) {
        }

        @Override
        public void onServerChanged(String serverUrl) {
        }
    }
}
