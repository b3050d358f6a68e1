/*
 * Gates camera use on the fault-report screen behind the CAMERA runtime permission and carries the
 * caller's position through to the success callback. requestCamera reports success at once if the
 * permission is already held; otherwise it stores a pending request and then either hands it to
 * the activity's rationale UI or asks the system directly. The activity must forward its
 * permission results to onRequestPermissionsResult, which grants the stored request or reports
 * denial or never-ask-again. The pending request is static and shared, so a second request before
 * a result replaces the first.
 */
package com.solbelia.gxxc.activity.about;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportFaultCameraPermissions {
    /**
     * Request code used both when asking the system and when matching the result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};
    /**
     * Holds the one in-flight request between the ask and its result; it is static so it survives
     * until the activity forwards the result.
     */
    private static GrantableRequest pendingRequest;

    private ReportFaultCameraPermissions() {
    }

    static void requestCamera(ReportFaultActivity target , int position) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.showCameraPermissionGranted(position);
        } else {
            // Stored before either branch so that the result handler, or the rationale UI, can
            // later deliver this same position.
            pendingRequest = new ReportFaultCameraPermissions.CameraPermissionRequest(target  ,position);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                target.showCameraRationale(pendingRequest);
            } else {
                // REQUEST_CAMERA is the code onRequestPermissionsResult checks for.
                ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
            }
        }

    }

    static void onRequestPermissionsResult(ReportFaultActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_CAMERA:
                // Apps targeting below API 23 get grant results that do not reflect the real
                // state, so the permission is checked directly instead.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }

                // Dropped after a handled result so the stored position is not granted twice.
                pendingRequest = null;
                break;
            default:
        }

    }

    /**
     * Request object given to the rationale UI: proceed asks the system, cancel reports denial,
     * grant reports success with the saved position. It holds the activity weakly so the static
     * pendingRequest does not keep it alive, and each method does nothing once the activity is
     * gone.
     */
    private static final class CameraPermissionRequest implements GrantableRequest {
        private final WeakReference<ReportFaultActivity> activityRef;

        private final int position;

        private CameraPermissionRequest(ReportFaultActivity target ,int position) {
            this.activityRef = new WeakReference<>(target);
            this.position = position;
        }

        @Override
        public void proceed() {
            ReportFaultActivity target = this.activityRef.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, ReportFaultCameraPermissions.CAMERA_PERMISSIONS, REQUEST_CAMERA);
            }

        }

        @Override
        public void cancel() {
            ReportFaultActivity target = this.activityRef.get();
            if (target != null) {
                target.onCameraPermissionDenied();
            }

        }

        @Override
        public void grant() {
            ReportFaultActivity target = this.activityRef.get();
            if (target != null) {
                target.showCameraPermissionGranted(position);
            }

        }
    }
}
