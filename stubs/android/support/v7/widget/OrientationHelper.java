// Stand-in for the support library's OrientationHelper (not served): its two orientations, the same
// values as LinearLayout's.
package android.support.v7.widget;

import android.widget.LinearLayout;

public abstract class OrientationHelper {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
}
