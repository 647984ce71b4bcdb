/*
 * Implements Dexter's single-permission callbacks and forwards each one to the permissions stepper
 * screen it was built with. A denial is always reported first; a permanent denial also triggers
 * the screen's separate permanent-denial handling. A rationale request hands the screen the token
 * that resumes or cancels the request.
 */
package com.syneren.remoteengineering.listener;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.syneren.remoteengineering.GetPermissionsStepperActivity;

/**
 * Single-permission counterpart of AppMultiplePermissionListener: reports the outcome of one
 * permission request to the permissions screen.
 */
public class AppPermissionListener implements PermissionListener {
    /**
     * The screen that receives every outcome. It is held for the listener's lifetime.
     */
    private final GetPermissionsStepperActivity activity;

    public AppPermissionListener(GetPermissionsStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        activity.showPermissionGranted(response.getPermissionName());
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        activity.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
        // A permanent denial calls two methods in order: the denial display first, then
        // permissionDeniedPermanently.
        if (response.isPermanentlyDenied()) {
            activity.permissionDeniedPermanently();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // The activity must continue or cancel the request through the token.
        activity.showPermissionRationale(token);
    }
}
