/*
 * Clips the image to a rounded rectangle covering the whole view before normal image drawing runs,
 * with corners of eight density-independent pixels.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundedImageView extends ImageView {

    private Path path = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius scales with screen density: 8 pixels at density 1, 24 at density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The path object is reused, so it is reset on each draw to keep old shapes from piling up
        // after size changes.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
