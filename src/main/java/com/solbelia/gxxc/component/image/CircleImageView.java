/*
 * Clips the web image's drawing to a circle at the view's centre. The path is rebuilt on every
 * draw, so a change of size takes effect at once.
 */
package com.solbelia.gxxc.component.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片控件（头像）：图片按控件中心裁成圆形显示，直径取宽高中较小的一边。
 */
public class CircleImageView extends WebImageView {

    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100x60 view the radius is 30, so the circle fills the full height and the left and
        // right sides are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from affecting anything drawn later on the
        // same canvas.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
