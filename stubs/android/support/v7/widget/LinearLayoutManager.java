// Stand-in for the support library's LinearLayoutManager (not served): puts a RecyclerView's rows
// one after another, vertically or horizontally.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        apply();
    }

    @Override
    void apply() {
        if (recyclerView != null) {
            recyclerView.setOrientation(orientation);
        }
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
    }

    public void setMeasurementCacheEnabled(boolean enabled) {
    }
}
