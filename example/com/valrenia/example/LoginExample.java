/*
 * Drives the account API as a JUnit test. One anonymous listener prints every account event, then
 * the test configures the service and runs a login, a logout and a failing login in turn. After
 * each call it drains the Robolectric main looper, so the events of one step are printed before
 * the next step starts.
 */
package com.valrenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrenia.sdk.OnAccountListener;
import com.valrenia.sdk.ValreniaAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's part, and no more: configure the service, log in, print what the listener receives,
 * log out; then a login with a wrong password. Runs under Robolectric as the Android host, with the
 * engine stand-in of stubs/ answering at 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ValreniaAccount account = ValreniaAccount.getInstance();
        // Registered before ValreNiaConfig and Login so that any callback those calls trigger
        // already has a listener to reach.
        account.setOnAccountListener(new OnAccountListener() {
            @Override
            public void onLogin(int code) {
                // The user's id and name are read only when code equals ACCOUNT_RESULT_OK; any
                // other code prints just the number.
                System.out.println("onLogin(" + code + ")" + (code == ValreniaAccount.ACCOUNT_RESULT_OK
                        ? " as " + account.getUser().getIpocId() + " (" + account.getUser().getDisplayName() + ")" : ""));
            }

            @Override
            public void onLogout() {
                System.out.println("onLogout()");
            }

            @Override
            public void onHeartbeat(int state) {
                System.out.println("onHeartbeat(" + state + ")");
            }

            @Override
            public void onAccountMatch(int code, String accountId) {
                System.out.println("onAccountMatch(" + code + ", " + accountId + ")");
            }

            @Override
            public void onServerChanged(String serverUrl) {
                System.out.println("onServerChanged(" + serverUrl + ")");
            }
        });
        account.ValreNiaConfig(context, "127.0.0.1", 4001);

        System.out.println("Login(\"1001\", \"pw\")");
        account.Login("1001", "pw");
        // Runs the tasks queued on the main looper; without this, a result the account posts there
        // would not be printed before Logout.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Logout()");
        account.Logout();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Login(\"1001\", \"wrong\")");
        account.Login("1001", "wrong");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
