/*
 * Fills two triangles that meet at the centre of the view, giving an hourglass in the queue theme
 * color.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.mellerel.framework.constant.Color;

/**
 * 排队框的沙漏图标
 */
public class PathView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public PathView(Context context) {
        super(context);
        mPaint.setColor(Color.QUEUE_THEME_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The path is rebuilt from the current size on every draw, so it follows size changes.
        mPath.reset();
        // Top-left, top-right, bottom-left, bottom-right: the two diagonals cross at (w/2, h/2),
        // which is (20, 20) for a 40×40 view, and close back to the start.
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(0, h);
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
