/* Stand-in for GridPasswordView (com.jungly.gridpasswordview, not served here): a plain View that draws a row of
 * six empty password cells and keeps the input type and the visibility state it is given. It takes no input. */
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridPasswordView extends View {

    private static final int CELL_COUNT = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PasswordType passwordType = PasswordType.NUMBER;

    private boolean passwordVisible;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        invalidate();
    }

    public void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) getWidth() / CELL_COUNT;
        for (int i = 0; i < CELL_COUNT; i++) {
            canvas.drawRect(i * cellWidth + 1, 1, (i + 1) * cellWidth - 1, getHeight() - 1, linePaint);
        }
    }
}
