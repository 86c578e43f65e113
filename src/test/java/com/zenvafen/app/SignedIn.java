package com.zenvafen.app;

import android.widget.EditText;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in as the app does, which also loads the online config with the file hosts.
 */
public class SignedIn {

    public static void as(String account, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText(account);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
    }
}
