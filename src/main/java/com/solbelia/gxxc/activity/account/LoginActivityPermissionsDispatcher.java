/*
 * Runs the storage-permission flow for LoginActivity. requestStoragePermissionWithPermissionCheck
 * calls requestStoragePermission at once when both read and write storage are held; otherwise it
 * shows the rationale or asks the system. LoginActivity forwards its results to
 * onRequestPermissionsResult, which calls requestStoragePermission on grant or reports denial or
 * never-ask-again. Like the location helper, it keeps no pending state.
 */
package com.solbelia.gxxc.activity.account;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {

    /**
     * Both permissions are requested together, and both must be held for hasSelfPermissions and
     * verifyPermissions to pass.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code 0; onRequestPermissionsResult ignores any other code.
     */
    private static final int REQUEST_STORAGE = 0;

    private LoginActivityPermissionsDispatcher() {
    }

    static void requestStoragePermissionWithPermissionCheck(LoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.requestStoragePermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            // The callback holds only a weak reference, so it does nothing if the activity is gone
            // before the user answers.
            target.showStorageRationale(new StoragePermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Apps targeting below API 23 treat a missing permission as denied
                if (PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
                    target.onStoragePermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestStoragePermission();
                } else {
                    // A denial with no rationale left is treated as never-ask-again; with a
                    // rationale still available it is an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.onStoragePermissionNeverAskAgain();
                    } else {
                        target.onStoragePermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class StoragePermissionCallback implements PermissionRequest {
        private final WeakReference<LoginActivity> activityRef;

        private StoragePermissionCallback(LoginActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            LoginActivity activity = activityRef.get();
            if (activity == null) return;

            // Re-issues the system request with REQUEST_STORAGE so its result comes back through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            LoginActivity activity = activityRef.get();
            if (activity == null) return;

            activity.onStoragePermissionDenied();
        }
    }
}
