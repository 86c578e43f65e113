// Stand-in for the support library's AppCompatResources (appcompat), which Glide 4.9.0 calls to
// load a placeholder or error image from a resource.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
