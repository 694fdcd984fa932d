/*
 * A Glide bitmap transformation that rotates every image by the fixed angle given at construction.
 * getId gives each angle its own key, so differently rotated results are kept apart.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RotateTransformation extends BitmapTransformation {

    private float rotationDegrees = 0.f;

    public RotateTransformation(Context context, float rotationDegrees) {
        super(context);
        this.rotationDegrees = rotationDegrees;
    }


    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap source, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        // outWidth and outHeight are ignored, and the result takes the rotated bounds: 90 degrees
        // turns a 200x100 bitmap into 100x200. Filtering smooths angles that are not multiples of
        // 90.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        // For example, 90f yields "rotate90.0".
        return "rotate" + rotationDegrees;
    }
}
