// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

/**
 * An icon for markers and line textures. Icons named by resource id or asset path are loaded on
 * first use with the context at hand (the map view's, else the one given to SDKInitializer), so a
 * descriptor may be made before any context exists.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final String assetName;
    private Bitmap bitmap;
    private boolean loaded;

    BitmapDescriptor(int resourceId, String assetName, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.assetName = assetName;
        this.bitmap = bitmap;
        this.loaded = bitmap != null;
    }

    /** The icon as a bitmap, loading it with context if not yet loaded; null if it can't be had. */
    synchronized Bitmap resolve(Context context) {
        if (loaded) {
            return bitmap;
        }
        if (context == null) {
            context = SDKInitializer.getContext();
        }
        if (context == null) {
            return null;
        }
        loaded = true;
        try {
            if (assetName != null) {
                InputStream in = context.getAssets().open(assetName);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } else if (resourceId != 0) {
                Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
                bitmap = drawableToBitmap(drawable, context);
            }
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    private static Bitmap drawableToBitmap(Drawable drawable, Context context) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and vectors without an intrinsic size are drawn at 32 dp.
        int fallback = Math.round(32 * context.getResources().getDisplayMetrics().density);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallback;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallback;
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return out;
    }
}
