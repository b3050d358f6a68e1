/*
 * A LinearLayout with a height cap. The constructor reads the maximum from the MaxHeightLayout
 * attribute, defaulting to 340 dp, and onMeasure rewrites the height spec before the normal
 * measure runs.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DensityUtils;

public class MaxHLinearlayout extends LinearLayout {

    private int max_height;

    public MaxHLinearlayout(Context context) {
        this(context, null);
    }

    public MaxHLinearlayout(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHLinearlayout(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr    = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLayout, defStyleAttr, 0);   //解析自定义的属性
        // getDimension returns pixels as a float, and the cast truncates toward zero.
        max_height  = (int) arr.getDimension(0, DensityUtils.dpToPx(context,340));
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode  = MeasureSpec.getMode(heightMeasureSpec);
        int value = MeasureSpec.getSize(heightMeasureSpec);
        // The size is clamped; an unbounded (UNSPECIFIED) parent gets the cap as AT_MOST.
        if(value > max_height || mode == MeasureSpec.UNSPECIFIED){
            value = max_height;
        }
        if(mode == MeasureSpec.UNSPECIFIED){
            mode = MeasureSpec.AT_MOST;
        }
        // Examples with a 400 px cap: EXACTLY 500 becomes EXACTLY 400 and AT_MOST 300 stays
        // AT_MOST 300. UNSPECIFIED becomes AT_MOST 400, so shorter content still wraps its height.
        int target = MeasureSpec.makeMeasureSpec(value, mode);
        super.onMeasure(widthMeasureSpec,target);
    }
}
