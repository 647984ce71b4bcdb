/*
 * Turns the outcome of a Dexter multi-permission request into calls on the permissions stepper
 * activity, which does all the display and navigation.
 */
package com.syneren.remoteengineering.listener;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.syneren.remoteengineering.GetPermissionsStepperActivity;

import java.util.List;

public class AppMultiplePermissionListener implements MultiplePermissionsListener {
    private final GetPermissionsStepperActivity activity;

    public AppMultiplePermissionListener(GetPermissionsStepperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(final MultiplePermissionsReport report) {
        // When every permission was granted, only the all-granted callback runs and the
        // per-permission reports below are skipped.
        if (report.areAllPermissionsGranted()) {
            activity.allPermissionGranted();
        } else {
            for (PermissionGrantedResponse response : report.getGrantedPermissionResponses()) {
                activity.showPermissionGranted(response.getPermissionName());
            }

            // Set if at least one denial is permanent, so the permanent-denial callback fires once
            // after all denials are shown. Example: two denials, one of them permanent, give two
            // showPermissionDenied calls and then one permissionDeniedPermanently call.
            boolean anyDenyForever = false;
            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                activity.showPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());

                if (response.isPermanentlyDenied()) {
                    anyDenyForever = true;
                }
            }
            if (anyDenyForever) {
                activity.permissionDeniedPermanently();
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions, final PermissionToken token) {
        // The token is passed on unchanged, so the activity must continue or cancel it for the
        // request to finish.
        activity.showPermissionRationale(token);
    }
}
