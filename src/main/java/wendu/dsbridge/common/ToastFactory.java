package wendu.dsbridge.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastFactory {

    public static void showShort(Context context, String message) {
        // Toast needs a thread with a Looper, normally the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
