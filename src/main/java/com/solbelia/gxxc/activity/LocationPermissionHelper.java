/*
 * Runs the location-permission flow for StartActivity. requestLocation starts location at once
 * when both fine and coarse location are held; otherwise it shows a rationale or asks the system.
 * StartActivity must forward its results to onLocationPermissionResult, which starts location on
 * grant or reports denial or never-ask-again. Unlike the camera helper, it keeps no pending state,
 * because the granted path needs nothing carried over.
 */
package com.solbelia.gxxc.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationPermissionHelper {

    /**
     * Both permissions are requested together, and both must be held for hasSelfPermissions and
     * verifyPermissions to pass.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Request code 0; onLocationPermissionResult ignores any other code.
     */
    private static final int REQUEST_LOCATION = 0;

    private LocationPermissionHelper() {
    }

    static void requestLocation(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
            target.startLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
            // The callback holds only a weak reference, so it does nothing if the activity is gone
            // before the user answers.
            target.showLocationRationale(new LocationPermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    static void onLocationPermissionResult(StartActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                // Apps targeting below API 23 treat a missing permission as denied
                if (PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, LOCATION_PERMISSIONS)) {
                    target.onLocationDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // On grant, location starts directly on the target passed in rather than
                    // through a stored request.
                    target.startLocation();
                } else {
                    // A denial with no rationale left is treated as never-ask-again; with a
                    // rationale still available it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_PERMISSIONS)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class LocationPermissionCallback implements PermissionRequest {
        private final WeakReference<StartActivity> activityRef;

        private LocationPermissionCallback(StartActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            StartActivity activity = activityRef.get();
            if (activity == null) return;

            // Re-issues the system request with REQUEST_LOCATION so its result comes back through
            // onLocationPermissionResult.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }

        @Override
        public void cancel() {
            StartActivity activity = activityRef.get();
            if (activity == null) return;

            activity.onLocationDenied();
        }
    }
}
