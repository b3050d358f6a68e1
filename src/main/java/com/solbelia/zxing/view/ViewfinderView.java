/*
 * Draws the scanner's viewfinder over the camera preview: a translucent mask over everything
 * outside the rectangle that CameraManager reports, a thin border on that rectangle, and eight
 * filled bars that form its four corners. setCameraManager and drawViewfinder only invalidate the
 * view. The rectangle is fetched again on every onDraw, so a changed frame shows at the next
 * redraw.
 */
package com.solbelia.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.solbelia.zxing.camera.CameraManager;

/**
 * 扫码取景框：在相机预览上画出半透明遮罩，中间留出取景方框，并画出方框的四个角。
 * The square is CameraManager's framing rectangle; nothing is drawn before setCameraManager.
 */
public final class ViewfinderView extends View {

    /**
     * Colors are ARGB ints. The 0x60 alpha keeps the mask partly transparent so the preview shows
     * through, while the corner color is fully opaque.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int CORNER_COLOR = 0xFF1AAD19;

    /**
     * One Paint is shared by all three drawing steps, so each step must set its style and color
     * before it draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read once so that dp sizes (stroke, corner bars) become pixels. At density 3, one dp is
     * three pixels.
     */
    private final float density;
    private CameraManager cameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before setCameraManager there is no frame to read, so the view stays blank.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // Mask around the frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The top and bottom bands span the full width, while the side bands cover only frame.top
        // to frame.bottom. The four bands therefore never overlap, and no area gets the mask's
        // alpha twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Thin border.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        // Thick corners.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        // The int cast truncates. Density 3 gives 48 px by 12 px bars, and density 1.5 gives 24 by
        // 6.
        int length = (int) (16 * density);
        int thick = (int) (4 * density);
        // Each corner is one horizontal and one vertical bar inside the frame, overlapping in a
        // thick-by-thick square that the opaque color hides.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);
    }
}
