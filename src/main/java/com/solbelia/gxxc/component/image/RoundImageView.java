/*
 * Clips the web image's drawing to a rounded rectangle that covers the whole view, rebuilding the
 * path on each draw from the current size.
 */
package com.solbelia.gxxc.component.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角图片控件：图片裁成圆角矩形显示，圆角半径为8dp。
 */
public class RoundImageView extends WebImageView {

    private static final float CORNER_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp value is turned into pixels once, here. At density 3 the radius is 24 pixels, and
        // a later density change is not picked up.
        cornerRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are reset from the current size on every draw, so the rounded shape always
        // matches the view after a resize.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and then restoring to that count keeps the clip from leaking into later drawing.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
