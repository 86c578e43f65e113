// Stand-in for the support library's ActivityCompat (not served): runtime permission requests
// over the framework's call.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Framework call only, so API 23 and up.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
