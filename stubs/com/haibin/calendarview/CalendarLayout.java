// Stand-in for the haibin CalendarView library's CalendarLayout (not served): the column that holds
// the month view over the content below it. This stand-in does not fold the month into a week
// row, so the month view is always shown whole.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * True while the whole month shows; without folding that is always so.
     */
    public boolean isExpand() {
        return true;
    }
}
