/*
 * Draws a bitmap turning open like a book cover. As progress goes from 0 to 1, the canvas moves
 * from the pivot to the origin, its scale moves from the start scale to the fit scale, and a
 * Camera turns the bitmap about the Y axis by up to 180 degrees. Nothing is drawn unless animating
 * is set and a bitmap is present. The fit scales are worked out from the view size on the first
 * frame that needs them. The view takes every touch event.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmero.reader.util.Logger;

public class OpenBookView extends View {
    /**
     * Interpolation factor: 0 draws at the pivot with the start scale and no turn, and 1 draws at
     * the origin with the fit scale and a 180 degree turn.
     */
    private float progress = 0;

    private Bitmap bitmap;

    private float pivotX;
    private float pivotY;
    private boolean animating = false;
    private Camera camera;
    private Paint bitmapPaint;
    private Point firstPoint = new Point();
    /**
     * The bitmap matrix is shifted by this amount before and after the camera transform.
     */
    private float curlY;
    private Matrix bitmapMatrix;
    private float startScaleX;
    private float startScaleY;
    private float fitScaleX;
    private float fitScaleY;
    private Rect clipRect;
    private Paint clipPaint;

    public OpenBookView(Context context) {
        super(context);
        init(context);
    }

    public OpenBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        camera = new Camera();
        bitmapPaint = new Paint();
        bitmapMatrix = new Matrix();
        clipPaint = new Paint();
    }


    /**
     * Fits the bitmap width to the view's shorter side and its height to the longer side. A
     * 1080x1920 view with a 540x960 bitmap gives 2 for both.
     */
    private void updateScale() {
        if (bitmap != null) {
            fitScaleX = (float) (getWidth() > getHeight() ? getHeight() : getWidth()) / bitmap.getWidth();
            fitScaleY = (float) (getWidth() > getHeight() ? getWidth() : getHeight()) / bitmap.getHeight();
        }
    }




    @Override
    protected void onDraw(Canvas canvas) {
        if (!animating || bitmap == null) return;
        // Zero means not yet computed; a view of zero size keeps them zero, so they are recomputed
        // on each frame.
        if (fitScaleX == 0 || fitScaleY == 0) {
            updateScale();
        }
        canvas.save();

        // The offset goes from the full pivot to zero. With a pivot of (200, 300) and progress
        // 0.5, the canvas moves by (100, 150).
        canvas.translate(pivotX - pivotX * progress, pivotY - progress * pivotY);
        canvas.scale(startScaleX + (fitScaleX - startScaleX) * progress,
                startScaleY + (fitScaleY - startScaleY) * progress);

        camera.save();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Moves the camera farther from the bitmap along z than its default, which softens the
            // perspective during the turn.
            camera.setLocation(0, 0, -15);
        }
        camera.rotateY(progress * -180);
        camera.getMatrix(bitmapMatrix);
        // Shifts the projection centre down to curlY so the perspective is centred on that line
        // rather than on the top edge.
        bitmapMatrix.preTranslate(0, -curlY);
        bitmapMatrix.postTranslate(0, curlY);
        // Drawn under the same translate and scale as the bitmap, so the rectangle grows with it.
        canvas.drawRect(clipRect, clipPaint);
        canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        // Each restore matches the save above it, so later drawing is not affected by this frame's
        // transforms.
        camera.restore();
        canvas.restore();
        try {
            super.onDraw(canvas);
        } catch (Throwable throwable) {
            Logger.e(throwable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so touches never reach views underneath.
        return true;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Copies the coordinates into the point the view already holds; a null point changes nothing.
     */
    public void setFirstPoint(Point p) {
        if (p != null) {
            firstPoint.x = p.x;
            firstPoint.y = p.y;
        }
    }


}
