/*
 * Switches the device flashlight on or off by the Android version: on API 23 and later
 * setTorchMode sets torch mode on the first camera that reports a flash, and on older versions
 * setLegacyFlash opens a camera, puts its flash in torch mode and keeps it in legacyCamera. Any
 * exception from either path is caught in setFlashlight.
 */
package com.solbelia.gxxc.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 手电筒开关：API 23起用CameraManager的手电筒模式，之前的系统用旧的Camera闪光灯
 */
public class FlashUtil {

    private static final String TAG = "FlashUtil";
    /**
     * Held open while the torch is on under the old camera API, released when it is turned off.
     */
    private static Camera legacyCamera;

    private FlashUtil() {
    }

    /**
     * Failures (no camera, no flash, camera in use) are logged and leave the light as it was.
     */
    public static void setFlashlight(Activity activity, boolean on) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTorchMode(activity, on);
            } else {
                setLegacyFlash(on);
            }
        } catch (Exception e) {
            Log2.logError(TAG, "setFlashlight(" + on + ") failed: " + e);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void setTorchMode(Activity activity, boolean on) throws Exception {
        CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return;
        }
        for (String id : manager.getCameraIdList()) {
            // The characteristic can be null, so it is checked before unboxing.
            Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (hasFlash != null && hasFlash) {
                // Only the first camera with a flash is switched; any later ones are left alone.
                manager.setTorchMode(id, on);
                return;
            }
        }
        // Reached when no camera reports a flash, including when the id list is empty.
        Log2.logWarning(TAG, "no camera with a flash");
    }

    @SuppressWarnings("deprecation")
    private static void setLegacyFlash(boolean on) {
        if (on) {
            // A second "on" reuses the held camera instead of opening another.
            if (legacyCamera == null) {
                legacyCamera = Camera.open();
            }
            Camera.Parameters parameters = legacyCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            legacyCamera.setParameters(parameters);
            legacyCamera.startPreview();
        } else if (legacyCamera != null) {
            Camera.Parameters parameters = legacyCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            legacyCamera.setParameters(parameters);
            legacyCamera.stopPreview();
            legacyCamera.release();
            // Cleared after release, so the next "on" opens a new camera.
            legacyCamera = null;
        }
    }
}
