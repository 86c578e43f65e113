/*
 * Draws a horizontal bar filled from the left edge in proportion to a percentage progress value,
 * and redraws whenever progress changes.
 */
package wendu.dsbridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProgressBar extends View {
    private Paint mPaint;
    private int progress;
    private int mWidth, mHeight;

    public LineProgressBar(Context context) {
        super(context);
        init();
    }

    public LineProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        //防抖动
        mPaint.setDither(true);
        //抗锯齿
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.parseColor("#108EE9"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached so that onDraw can size the bar without querying the layout.
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer precision: width 600 and progress 25 give
        // 600*25/100 = 150 pixels. Values above 100 are not clamped.
        int progressWidth = (mWidth * progress / 100);
        canvas.drawRect(0,0,progressWidth,mHeight,mPaint);
        super.onDraw(canvas);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the new width appears.
        invalidate();
    }

    public void setColor(int color){
        // There is no invalidate here, so the new colour only shows on the next redraw.
        mPaint.setColor(color);
    }


}
