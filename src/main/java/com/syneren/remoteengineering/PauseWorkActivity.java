/*
 * Shows a dialog-themed screen that asks for a pause reason. It offers the Pause_work_reasons
 * strings as suggestions in an autocomplete field, and a button opens the full list. Save requires
 * a reason that is not empty after trimming: it logs the reason and closes, or else shows a
 * mandatory-field toast and stays open. Cancel closes with RESULT_CANCELED. When a theme response
 * with an app theme is loaded, its button and font colours are applied to both action buttons.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class PauseWorkActivity extends AbstractActivity {

    private AutoCompleteTextView ddPauseWork;
    private String[] pauseWorkArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFontLarge = getSettingsBean().isAppliedLargeFontTheme();
        // Must run before setContentView so that the inflated layout picks up the dialog theme and
        // the font size.
        ThemeUtil.applyDialogTheme(this, isFontLarge, true);
        setContentView(R.layout.activity_pause_work);
        pauseWorkArray = getResources().getStringArray(R.array.Pause_work_reasons);

        ddPauseWork = (AutoCompleteTextView) findViewById(R.id.dd_pause_job);
        // two_line_list_item is given android.R.id.text1, so each reason is written into that line
        // of the row.
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.two_line_list_item, android.R.id.text1, pauseWorkArray);
        // With a threshold of 1, suggestions appear after the first typed character; ibSavedDesc
        // shows the whole list without any typing.
        ddPauseWork.setThreshold(1);
        ddPauseWork.setAdapter(adapter);

        ImageButton ibSavedDesc = (ImageButton) findViewById(R.id.ibSavedDesc);
        ibSavedDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ddPauseWork.showDropDown();
            }
        });

        findViewById(R.id.saveContactHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Taking the pause reason from the View.
                final String notes = ddPauseWork.getText().toString().trim();

                //Mandatory Field Validation for the pause reason.
                if (AppointmentUtil.isNotNull(notes)) {
                    // Only a non-empty trimmed reason reaches this branch; a reason of only spaces
                    // trims to empty and takes the toast path.
                    Log.d("PauseWorkActivity", "notes --> " + notes);
                    finish();
                } else {
                    // The field label is passed as the format argument to the field_mandatory
                    // string.
                    makeToast(String.format(getString(R.string.field_mandatory), " Pause work reason."));
                }
            }
        });

        findViewById(R.id.cancelAddContactHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Canceling the Dialog...
                setResult(RESULT_CANCELED, null);
                finish();
            }
        });

        applyCustomThemeColors();
    }

    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();
        // Both the response and its app theme must be present; without them the buttons keep their
        // layout styling.
        if (appThemeResponse != null && appThemeResponse.getAppTheme() != null) {
            String HeaderBackGroundColour = appThemeResponse.getAppTheme().getFooterBackgroundColour();

            String TilesBackgroundColour = appThemeResponse.getAppTheme().getGlobalBackgroundColour();

            String DefaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String SelectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();

            String DefaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String SelectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();


            AppointmentUtil.isNotNull(HeaderBackGroundColour);
            AppointmentUtil.isNotNull(TilesBackgroundColour);
            // Button backgrounds need both the default and the selected colour, and the font
            // colours are nested inside, so text is recoloured only when all four values pass.
            if (AppointmentUtil.isNotNull(DefaultButtonColour) && AppointmentUtil.isNotNull(SelectedButtonColour)) {

                // applyButtonSelector is called once per button, so each button gets its own
                // background built from the same two colours.
                findViewById(R.id.cancelAddContactHistory).setBackground(applyButtonSelector(
                        FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
                findViewById(R.id.saveContactHistory).setBackground(applyButtonSelector(
                        FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));

                if (AppointmentUtil.isNotNull(DefaultButtonFontColour) && AppointmentUtil.isNotNull(SelectedButtonFontColour)) {
                    ((Button) findViewById(R.id.cancelAddContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));
                    ((Button) findViewById(R.id.saveContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));
                }
            }
        }
    }
}
