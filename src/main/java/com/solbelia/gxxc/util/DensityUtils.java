package com.solbelia.gxxc.util;

import android.app.Activity;
import android.content.Context;

/**
 * dp与像素的换算
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
     */
    public static int dp2px(Activity activity, float dp) {
        return dpToPx(activity, dp);
    }

    /**
     * Takes int and float values alike (an int widens to float).
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
