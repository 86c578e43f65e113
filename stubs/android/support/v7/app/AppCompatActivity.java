// Stand-in for the support library's AppCompatActivity (not served): a support FragmentActivity
// whose action bar is the framework's one, where the theme gives one.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
