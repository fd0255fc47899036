/*
 * Loads a drawable resource as a bitmap, halves both dimensions with filtering, then rotates it by
 * the given number of degrees.
 */
package com.calnenia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtil {

	public static Bitmap createRotatedScaledBitmap(Context context,
			int resId, int rotateDegrees) {

		Bitmap resizedBitmap = BitmapFactory.decodeResource(
				context.getResources(), resId);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateDegrees);
		resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,
				resizedBitmap.getWidth() / 2, resizedBitmap.getHeight() / 2,
				true);
		// Rotation is applied after scaling, so a 200x100 resource becomes 100x50 and, at 90
		// degrees, 50x100.
		resizedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0,
				resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix,
				true);

		return resizedBitmap;
	}

}
