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
import java.util.Comparator;

public class RemoteQuestionsFlatTypeWithReviewActivityAdv extends AbstractActivity {

    /**
     * Orders questions in ascending order of their integer sort order.
     */
    private class SortOrderComparator implements Comparator<ReQuestion>
    {
        @Override
        public int compare(ReQuestion o1, ReQuestion o2) {
            return o1.getSortOrderInt().compareTo(o2.getSortOrderInt());

        }
    }

    private void applyCustomThemeColors (){

        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();

        // With no theme response or no app theme, every view keeps the colours from the layout.
        if (appThemeResponse != null && appThemeResponse.getAppTheme() !=null) {
            String headerBackGroundColour = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColour = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = appThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();

            // Each colour is optional and applied on its own, so a theme may override only some
            // views.
            if (AppointmentUtil.isNotNull(headerFontColour)) {
                ViewGroup titleBar = findViewById(R.id.titleBar);
                applyFontColour(titleBar,FileUtil.convertToColorInt(headerFontColour));
            }

            if (AppointmentUtil.isNotNull(headerBackGroundColour)) {

                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
            }

            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }

            // Both button colours are needed to build the pressed/normal selector. If either is
            // missing, both buttons keep their layout backgrounds.
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.save).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                findViewById(R.id.cancel).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                // Nested here, so button font colours are applied only when the button background
                // colours were also applied.
                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.save)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.cancel)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before super, because super.onBackPressed() finishes the activity.
        isRemoteQuestionsScreenDisplayed = false;
        super.onBackPressed();
    }

    // Handles the response to a permission request.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->"+requestCode);

        // Results arrive empty when the request was interrupted. Then nothing runs, not even the
        // default branch that hands other request codes to the superclass.
        if (grantResults!=null && grantResults.length>0) {
            switch (requestCode) {
                // Camera permission request
                case 96: {

                    // Only the first result is read, because the request code 96 path asks for the
                    // single permission held in whichPermission.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startCamera(false);
                    } else {
                        Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();
                        // True means the user denied but can still be asked again. False after
                        // "don't ask again", when only the system settings screen can grant it.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                            showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\nPlease allow this permission?", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Re-requesting with the same code 96 routes the
                                            // answer back into this case, so the prompt can repeat
                                            // until the user grants or cancels.
                                            ActivityCompat.requestPermissions(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, new String[]{whichPermission},
                                                    96);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");

                                        }
                                    });
                        } else {
                            showPermissionMessageOKCancel("Permission Denied", "RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestAppSettings();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");

                                        }
                                    });
                        }
                    }
                    break;
                }

                // Other request codes go to AbstractActivity for handling.
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }


    }

}
