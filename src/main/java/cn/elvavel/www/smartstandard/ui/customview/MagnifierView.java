/*
 * Draws a bitmap scaled 1.5 times about its center, clipped to a circle with a light gray ring.
 * setBitmap replaces the image and its shader and redraws. The measured size follows the bitmap's
 * size, which lets MagnifierPopView size itself from getBitmapWidth and getBitmapHeight.
 */
package cn.elvavel.www.smartstandard.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * 放大镜：把截到的一块方形画面以中心放大后画在圆里，外面一圈灰边。大小等于截图大小。
 */
public class MagnifierView extends View {

    /** 放大倍数 */
    private static final float FACTOR = 1.5f;

    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public MagnifierView(Context context, Bitmap bitmap) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
        // The ring is 2dp wide; on a density 3 screen that is 6 pixels.
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setBitmap(bitmap);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // CLAMP repeats the edge pixels, so any part of the circle beyond the scaled bitmap
            // shows the edge color instead of nothing.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
        invalidate();
    }

    /** 截图的宽，没有截图时为0 */
    public int getBitmapWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    /** 截图的高，没有截图时为0 */
    public int getBitmapHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getBitmapWidth(), widthMeasureSpec),
                resolveSize(getBitmapHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            // The shader is set only while a bitmap is present, so returning here keeps
            // getShader() below from being null.
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centered on the radius, so subtracting the whole stroke width keeps the
        // ring inside the view; a 200 by 200 view with a 6 px stroke gives radius 94.
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        // 以截图中心放大，再移到view中心
        matrix.setScale(FACTOR, FACTOR, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Example: a 200 by 200 bitmap in a 200 by 200 view translates by 0, so the bitmap center
        // stays at the circle center and each screen point shows the source point at 1/1.5 of its
        // distance from the center.
        matrix.postTranslate(cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
