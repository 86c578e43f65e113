package com.zenvafen.app;

import android.widget.EditText;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in as the app does, which also loads the online config with the file hosts.
 */
public class SignedIn {

    /**
     * Opens the login screen and taps login with the account and password; the answer comes
     * later.
     */
    public static LoginActivity tryLogin(String account, String password) {
        // setup() runs the activity to resumed, so the login views exist before they are filled
        // in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Logs in and waits until the login screen opens the main screen.
     */
    public static LoginActivity as(String account, String password) throws Exception {
        final LoginActivity login = tryLogin(account, password);
        // peek leaves the started intent in place, so a caller can still take it with
        // getNextStartedActivity.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
