/*
 * Draws a rounded box with a triangular horn standing on its top edge, filled with a theme color
 * and also outlined when PluginRely.isIReader() is true. setHornPosition stores the horn's height
 * and horizontal offset and requests layout; onMeasure then rebuilds one path from those values
 * and the measured size, and onDraw paints it. While height and offset are both zero, no path is
 * built and nothing is drawn.
 */
package com.selmero.reader.bookshelf.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selmero.reader.bookshelf.R;
import com.selmero.reader.global.rely.PluginRely;

public class HornBg extends View {
    /**
     * Only style 3 has a shape in onMeasure, and nothing here changes it.
     */
    private int hornStyle = 3;
    private int hornHeight = 0;
    private int hornOffset = 0;

    private Path path;
    private RectF clipRect;
    private RectF boundsRect;
    private Paint fillPaint;
    private Paint strokePaint;
    public HornBg(Context context) {
        super(context);
        initDrawing(context);
    }

    public HornBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing(context);
    }

    public HornBg(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initDrawing(context);
    }

    public void setHornPosition(int height, int offset) {
        this.hornHeight = height;
        this.hornOffset = offset;
        requestLayout();
    }

    public void initDrawing(Context context) {
        path = new Path();
        boundsRect = new RectF();
        clipRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.theme_primary_50_5));
        fillPaint.setStyle(Paint.Style.FILL);

        // The outline paint exists only under this flag, which is why onDraw checks it for null
        // before stroking.
        if (PluginRely.isIReader()) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(getResources().getColor(R.color.theme_primary_50_15));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(hornHeight == 0 && hornOffset == 0){
            return;
        }
        canvas.drawPath(path, fillPaint);
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(hornHeight == 0 && hornOffset == 0){
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The horn's base width is the hypotenuse of the height and half the height: height 20
        // gives sqrt(400 + 100) = 22.36, cast to 22, with the apex at half of that.
        int hornWidth = (int)Math.sqrt(hornHeight * hornHeight + (hornHeight / 2d) * (hornHeight / 2d));

        if (hornStyle == 3) {
            path.reset();
            // A positive offset is measured from the left edge; zero or negative is added to the
            // width, so it counts back from the right: width 300 and offset -30 put the base's
            // outer corner at 270.
            if (hornOffset > 0) {
                path.moveTo(hornOffset, hornHeight);
                path.lineTo(hornOffset + hornWidth / 2f, 0);
                path.lineTo(hornOffset + hornWidth, hornHeight);
            } else {
                path.moveTo(hornOffset + width, hornHeight);
                path.lineTo(hornOffset + width - hornWidth / 2f, 0);
                path.lineTo(hornOffset + width - hornWidth, hornHeight);
            }
            path.close();

            // The box starts below the horn, at hornHeight, and is added to the same path so one
            // fill covers both shapes.
            clipRect.set(0, hornHeight, width, height);
            path.addRoundRect(clipRect, 10, 10, Path.Direction.CW);
        }
    }
}
