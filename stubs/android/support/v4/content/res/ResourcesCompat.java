// Stand-in for the support library's ResourcesCompat, which Glide 4.9.0 calls to load an image
// resource with a theme.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        // Framework call only, so API 21 and up.
        return res.getDrawable(id, theme);
    }
}
