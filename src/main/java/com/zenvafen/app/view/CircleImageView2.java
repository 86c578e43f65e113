package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image shown in a circle, cropped to fill it.
 */
public class CircleImageView2 extends CircleImageView {

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Cropped so the image fills the whole circle with no blank edges.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
