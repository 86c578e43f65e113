// Stand-in for the support design library's FloatingActionButton (not served): a round image
// button that floats over the screen's content.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    /**
     * Only this constructor exists; the library also takes a context alone.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
