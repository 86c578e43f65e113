/*
 * Paints a filled circle behind its children, centred and sized to the smaller side. setColor
 * changes the paint and requests a redraw. Until then the paint keeps Paint's default black.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout drawn on a filled circle of the colour given by setColor.
 */
public class CircleRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the circle would never be drawn.
        setWillNotDraw(false);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so they sit on top of the circle.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
