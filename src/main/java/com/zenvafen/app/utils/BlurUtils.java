/*
 * Makes a blurred copy of a bitmap by scaling it to 40% of its width and height and then running
 * the RenderScript intrinsic Gaussian blur over that smaller image. The returned bitmap stays at
 * the reduced size. Every RenderScript object created during the call is destroyed before it
 * returns.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

	private static final float SCALE_DEGREE = 0.4f;
	private static final float BLUR_RADIUS  = 25.0f; /* max radius */

	public static Bitmap blur(Context context, Bitmap bitmap) {

		// Example: a 1000x500 bitmap becomes 400x200; a side of 1 pixel rounds to 0 here.
		int width = Math.round(bitmap.getWidth() * SCALE_DEGREE);
		int height = Math.round(bitmap.getHeight() * SCALE_DEGREE);


		Bitmap inputBmp = Bitmap.createScaledBitmap(bitmap, width, height, false);
		// Gives the output allocation a bitmap whose size and config match the scaled input.
		Bitmap outputBmp = Bitmap.createBitmap(inputBmp);

		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

		/* Prepare input / output bitmap for rs */
		Allocation aIn = Allocation.createFromBitmap(rs, inputBmp);
		Allocation aOut = Allocation.createFromBitmap(rs, outputBmp);

		/* blur it */
		theIntrinsic.setRadius(BLUR_RADIUS);
		theIntrinsic.setInput(aIn);
		theIntrinsic.forEach(aOut);

		/* retrieve the bmp */
		aOut.copyTo(outputBmp);

		/* release the native script, allocations and context */
		aIn.destroy();
		aOut.destroy();
		theIntrinsic.destroy();
		rs.destroy();

		return outputBmp;
	}
}
