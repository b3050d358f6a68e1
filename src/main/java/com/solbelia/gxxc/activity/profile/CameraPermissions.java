/*
 * Routes UserInfoActivity's camera permission requests. If the permission is already held, the
 * activity's granted callback runs at once. If a rationale is due, the activity gets a
 * CameraPermissionRequest and its UI must call proceed or cancel. Otherwise the system prompt is
 * requested with request code 2. handlePermissionResult must be given the activity's
 * permission-result arguments; it ignores any other request code and reports granted,
 * never-ask-again or denied.
 */
package com.solbelia.gxxc.activity.profile;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {

    /**
     * Sent with both system prompts and matched in handlePermissionResult; changing it in one
     * place only would leave results unhandled.
     */
    private static final int cameraRequestCode = 2;

    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private CameraPermissions() {

    }

    static void requestCameraPermission(UserInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            // Display UI that explains why permissions are needed and then request them
            activity.showCameraRationale(new CameraPermissionRequest(activity));
        } else {
            // Request the missing permissions immediately without explanation.
            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode);
        }
    }

    static void handlePermissionResult(UserInfoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case cameraRequestCode:
                // With a target SDK below 23 and the permission not held, the grant array is not
                // checked and the result counts as denied.
                if (PermissionUtils.getTargetSdkVersion(activity) >= 23 || PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.onCameraPermissionGranted();
                    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        activity.onCameraPermissionNeverAskAgain();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so that a pending rationale does not keep the activity alive; once it has
         * been collected, proceed and cancel do nothing.
         */
        private final WeakReference<UserInfoActivity> activityRef;

        private CameraPermissionRequest(UserInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, cameraPermissions, cameraRequestCode);
        }

        @Override
        public void cancel() {
            UserInfoActivity activity = activityRef.get();
            if (activity == null) return;

            activity.onCameraPermissionDenied();
        }
    }

}
