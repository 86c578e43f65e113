/*
 * A Glide bitmap transformation that first centre-crops the source to the requested output size
 * and then rounds its corners with a pixel radius fixed at construction. The radius is also the
 * transformation's identity: equals, hashCode and the disk cache key are all built from ID plus
 * radius, so two instances with the same radius share cached results.
 */
package com.zenvafen.app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops an image to its view and rounds its corners (4 dp unless given; 0 keeps them square).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.zenvafen.app.utils.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        // Converts dp to pixels with the system display density and rounds; e.g. density 3 and 4
        // dp give 12 px.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A radius of 0 or less skips rounding and returns the crop itself.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, cropped, radius) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is in the key bytes so that results with different radii are cached apart,
        // matching equals.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
