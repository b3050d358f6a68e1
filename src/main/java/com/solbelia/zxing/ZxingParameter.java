package com.solbelia.zxing;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * 扫码界面的方向设置。The orientation chosen here also turns the camera preview, so that it
 * shows upright in a portrait screen.
 */
public final class ZxingParameter {

    public enum ZxingOrientation {
        Portrait,
        Landscape
    }

    private static ZxingOrientation orientation = ZxingOrientation.Landscape;

    private ZxingParameter() {
    }

    public static void setOrientation(Activity activity, ZxingOrientation orientation) {
        ZxingParameter.orientation = orientation;
        activity.setRequestedOrientation(orientation == ZxingOrientation.Portrait
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static ZxingOrientation getOrientation() {
        return orientation;
    }
}
