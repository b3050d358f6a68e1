/*
 * Runs the camera-permission flow for HomeActivity before opening the camera with a given intent.
 * startWithCameraPermission opens the camera at once, asks HomeActivity to show a rationale, or
 * requests the permission. In the last two cases the intent is parked in a static pending request.
 * HomeActivity must forward its permission results to onCameraPermissionResult, which grants that
 * request or reports denial or never-ask-again, then clears it.
 */
package com.solbelia.gxxc.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Request code matched in onCameraPermissionResult; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_CAMERA = 4;

    /**
     * Holds at most one waiting request, so a second start before the result arrives replaces the
     * first intent.
     */
    private static GrantableRequest pendingRequest;

    private CameraPermissionHelper() {
    }

    static void startWithCameraPermission(HomeActivity target, Intent intent) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera(intent);
        } else {
            // Stored before the rationale or the system dialog appears, so the result callback can
            // still open the camera with this intent.
            pendingRequest = new CameraPermissionCallback(target, intent);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                target.showCameraRationale(pendingRequest);
            } else {
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
            }
        }
    }

    static void onCameraPermissionResult(HomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Apps targeting below API 23 treat a missing permission as denied
                if (PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraDenied();
                    return;
                }
                // The stored request opens the camera only when every entry in grantResults is
                // granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    // No rationale to show means the user chose "never ask again"
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                // Cleared after the grant and denial outcomes so a later result cannot reuse an
                // old intent.
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionCallback implements GrantableRequest {
        /**
         * Weak reference, so a request waiting in the static field does not keep the activity
         * alive; each callback does nothing once the activity is gone.
         */
        private final WeakReference<HomeActivity> activityRef;
        private final Intent pendingIntent;

        private CameraPermissionCallback(HomeActivity activity, Intent intent) {
            this.activityRef = new WeakReference<>(activity);
            this.pendingIntent = intent;
        }

        @Override
        public void proceed() {
            HomeActivity activity = activityRef.get();
            if (activity == null) return;

            // proceed issues the system request with the same code, so its result comes back
            // through onCameraPermissionResult.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }

        @Override
        public void cancel() {
            HomeActivity activity = activityRef.get();
            if (activity == null) return;

            activity.onCameraDenied();
        }

        @Override
        public void grant() {
            HomeActivity activity = activityRef.get();
            if (activity == null) return;

            // grant opens the camera with the intent saved when the flow started.
            activity.openCamera(pendingIntent);
        }
    }
}
