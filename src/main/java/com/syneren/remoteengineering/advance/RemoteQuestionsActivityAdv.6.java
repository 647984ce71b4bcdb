package com.syneren.remoteengineering.advance;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.FingerView;
import java.util.Comparator;

public class RemoteQuestionsActivityAdv extends AbstractActivity {

    private static final String TAG;
    /**
     * These views are static, so they can be null or belong to an earlier instance; both are
     * null-checked before use.
     */
    public static FingerView customerFingerView;
    public static FingerView engineerFingerView;

    private boolean isAddCustomerSignature = false;
    private boolean isAddEngineerSignature = false;

    /**
     * Apply custom theme colors
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

        // With no theme or no app theme, nothing is changed and the layout keeps its own colours.
        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String headerBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getHeaderBackGroundColour();
            String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getGlobalBackgroundColour();
            String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getDefaultButtonFontColour();
            String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getSelectedButtonFontColour();

            // Each colour is applied only if it is set, so a partial theme overrides just the
            // fields it provides.
            if (AppointmentUtil.isNotNull(headerFontColour))
                applyFontColour((ViewGroup) findViewById(R.id.titleBar),
                        FileUtil.convertToColorInt(headerFontColour));
            if (AppointmentUtil.isNotNull(headerBackgroundColour))
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColour));
            if (AppointmentUtil.isNotNull(globalBackgroundColour))
                findViewById(R.id.globalLayout)
                        .setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));

            // Button backgrounds need both colours, because the selector pairs the normal state
            // with the selected one.
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.save)
                        .setBackground(
                                applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
                                        FileUtil.convertToColorInt(selectedButtonColour)));
                findViewById(R.id.cancel)
                        .setBackground(
                                applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
                                        FileUtil.convertToColorInt(selectedButtonColour)));

                // Font colours are applied only inside the background branch, so they are ignored
                // unless both button colours are also set.
                if (AppointmentUtil.isNotNull(defaultButtonFontColour)
                        && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.save))
                            .setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
                                    FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.cancel))
                            .setTextColor(
                                    applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
                                            FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    /**
     * Clears drawn signatures and reloads the saved ones before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // The flag is cleared before super.onBackPressed() so the screen is no longer marked as
        // shown once it closes.
        isRemoteQuestionsScreenDisplayed = false;

        // Only an unsaved drawing is discarded. The view is cleared first, then the stored
        // signature is loaded, so the stored one replaces the strokes instead of mixing with them.
        if (isAddCustomerSignature) {
            if (customerFingerView != null && customerFingerView.hasCustomerDraw()) {
                customerFingerView.clear();
                loadSignature("customer");
            }
        }

        if (isAddEngineerSignature) {
            if (engineerFingerView != null && engineerFingerView.hasCustomerDraw()) {
                engineerFingerView.clear();
                loadSignature("engineer");
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);

        // An empty result array, as when the request is cancelled, is ignored for every request
        // code, including the ones handed to super.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                // 96 must match the code used in the re-request below, so a retry comes back to
                // this case.
                case 96: {
                    // Camera permission request
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera(false);
                    } else {
                        Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();

                        // False after "don't ask again" or a policy block; then only the system
                        // settings can grant the permission, hence the second dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                            showPermissionMessageOKCancel("Permission Denied",
                                    "RE App need permission to use Camera.\n\nPlease allow this permission?",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Asking again re-enters this method with the new
                                            // result.
                                            ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this,
                                                    new String[]{whichPermission}, 96);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");
                                        }
                                    });
                        } else {
                            showPermissionMessageOKCancel("Permission Denied",
                                    "RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestAppSettings();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");
                                        }
                                    });
                        }
                    }
                }
                break;
                default:
                    // Request codes not handled here go to the superclass.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    private class SortOrderComparator implements Comparator<ReQuestion> {

        @Override
        public int compare(final ReQuestion first, final ReQuestion second) {
            // Sorts in ascending sort order. A null sort order on the first item throws
            // NullPointerException.
            return first.getSortOrderInt().compareTo(second.getSortOrderInt());
        }
    }

}
