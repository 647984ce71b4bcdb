/*
 * Lets an engineer type a note, optionally build it from preset phrases, mark it private and save
 * it as a contact-history entry. onCreate wires the views and buttons. The two picker buttons open
 * a list screen, and onActivityResult appends a phrase returned under request code 301 to the text
 * field. On save the text is checked; when the isSkylineURLChoosed setting is on and the
 * contact-history action lookups are loaded, an action ID is resolved and the entry goes to
 * putContactHistory, with or without an appointment ID. A save that gets past these checks sets
 * isNewNotesAddedToTheAppmnt and closes the screen.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class AddRemoteEngineerNotesActivity extends AbstractActivity {
    /**
     * Holds the note text; onCreate gives it an upper-case filter, and its trimmed text becomes
     * the saved note.
     */
    private EditText AddContactHistoryDescription;
    private CheckBox chkMakePrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated after it; the large-font choice
        // comes from the saved settings.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_add_re_notes);
        AddContactHistoryDescription = (EditText) findViewById(R.id.AddContactHistoryDescription);
        chkMakePrivate = (CheckBox) findViewById(R.id.chkMakePrivate);
        // whichScr, inherited, holds a string resource ID the caller passes as "which", or -1 when
        // absent; only R.string.add_part_to_job changes anything, both the title here and the
        // action name used on save.
        whichScr = getIntent().getIntExtra("which", -1);

        // Starts from the saved default for private notes; the user may change it for this note
        // only.
        chkMakePrivate.setChecked(getSettingsBean().isEngineerNotesPrivate());

        // AllCaps filters every edit to the field, so phrases appended from the picker are
        // upper-cased too.
        AddContactHistoryDescription.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        if (whichScr == R.string.add_part_to_job) {
            ((TextView) findViewById(R.id.ContractsTitle)).setText(R.string.add_parts_note);
        } else {
            ((TextView) findViewById(R.id.ContractsTitle)).setText(R.string.engineer_notes_findings);
        }

        // This button and the plus button open the same picker with the Falut_Desciptions and
        // ACTION_Desciptions arrays.
        findViewById(R.id.defnotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSectionListActivityForResultString(getResources().getStringArray(R.array.Falut_Desciptions),
                        getResources().getStringArray(R.array.ACTION_Desciptions));
            }
        });

        findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSectionListActivityForResultString(getResources().getStringArray(R.array.Falut_Desciptions),
                        getResources().getStringArray(R.array.ACTION_Desciptions));
            }
        });

        findViewById(R.id.saveContactHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String AddContactHistoryDescription_Str = AddContactHistoryDescription.getText().toString().trim();
                // When isNotNull rejects the trimmed text, the outer else shows the
                // mandatory-field toast and the screen stays open.
                if (AppointmentUtil.isNotNull(AddContactHistoryDescription_Str)) {
                    String appID = getIntent().getStringExtra("APPIDS");
                    // Needs at least 10 characters after trimming: "PUMP FIXED" (10) passes, while
                    // "NO FAULT" (8) gets the minimum-length toast and the screen stays open.
                    if (AddContactHistoryDescription_Str.length() > 9) {
                        ContactHistory contactHistory = new ContactHistory();
                        contactHistory.setNotes(AddContactHistoryDescription_Str);
                        contactHistory.setPrivate(AppointmentUtil.getYOrN(chkMakePrivate.isChecked()));
                        // Without the isSkylineURLChoosed setting or loaded lookups nothing is
                        // sent, yet the new-notes flag is still set and the screen closes.
                        if (getSettingsBean().isSkylineURLChoosed() && getSLLookupCHActionsResponse() != null) {
                            String actionCHID;
                            if (whichScr == R.string.add_part_to_job) {
                                // The action name is lower-cased before the lookup; parts notes
                                // and general notes resolve to different actions.
                                actionCHID = getSLLookupCHActionsResponse().getCHIDWithAction("REMOTE ENG: Parts Note".toLowerCase());
                            } else {
                                actionCHID = getSLLookupCHActionsResponse().getCHIDWithAction("Remote Engineer Notes".toLowerCase());
                            }
                            if (AppointmentUtil.isNotNull(actionCHID)) {
                                contactHistory.setAction(actionCHID);
                                // With no APPIDS extra, the entry goes through the overload that
                                // takes no appointment ID.
                                if (!AppointmentUtil.isNotNull(appID)) {
                                    putContactHistory(contactHistory, null, "ContactHistory - RemoteEngineerNotes");
                                } else {
                                    putContactHistory(contactHistory, null, appID, "ContactHistory - RemoteEngineerNotes");
                                }
                            } else {
                                // Returning here keeps the screen open with the typed note intact,
                                // so it can be saved after the lookups are downloaded again.
                                makeToast("Please download lookups again. And retry.");
                                return;
                            }
                        }
                        // Reached both when the entry was sent and when sending was skipped.
                        isNewNotesAddedToTheAppmnt = true;
                        finish();
                    } else {
                        makeToast(getString(R.string.max_10charactors));
                    }

                } else {
                    makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Description)));
                }
            }
        });

        // Closes without saving and without setting the new-notes flag.
        findViewById(R.id.cancelAddContactHistory).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        applyCustomThemeColors();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request codes above 100 are handled; super still runs for
        // every result.
        if (resultCode == RESULT_OK && requestCode > 100) {
            switch (requestCode) {
                case 301: {
                    String str = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                    // Separates a new phrase from existing text: "PUMP LEAK" plus "SEAL REPLACED"
                    // gives "PUMP LEAK, SEAL REPLACED", while an empty field gets the phrase
                    // alone.
                    if (AppointmentUtil.isNotNull(AddContactHistoryDescription.getEditableText().toString())) {
                        AddContactHistoryDescription.append(", " + str);
                    } else {
                        AddContactHistoryDescription.append(str);
                    }
                }
                break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recolours the screen from the downloaded app theme, applying each colour only when present,
     * so missing ones keep the layout's own colours. Button backgrounds need both the default and
     * the selected colour, because applyButtonSelector takes the pair.
     */
    private void applyCustomThemeColors() {

        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (appThemeResponse != null && appThemeResponse.getAppTheme() != null) {

            String footerBgColor = appThemeResponse.getAppTheme().getFooterBackgroundColour();
            String globalBgColor = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defBtnColor = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String selBtnColor = appThemeResponse.getAppTheme().getSelectedButtonColour();
            String defBtnFontColor = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selBtnFontColor = appThemeResponse.getAppTheme().getSelectedButtonFontColour();

            if (AppointmentUtil.isNotNull(footerBgColor)) {
                findViewById(R.id.footerLayout).setBackgroundColor(FileUtil.convertToColorInt(footerBgColor));
            }

            if (AppointmentUtil.isNotNull(globalBgColor)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBgColor));
            }

            if (AppointmentUtil.isNotNull(defBtnColor) && AppointmentUtil.isNotNull(selBtnColor)) {

                findViewById(R.id.cancelAddContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defBtnColor), FileUtil.convertToColorInt(selBtnColor)));
                findViewById(R.id.saveContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defBtnColor), FileUtil.convertToColorInt(selBtnColor)));

                // button text colours are only applied together with button colours

                if (AppointmentUtil.isNotNull(defBtnFontColor) && AppointmentUtil.isNotNull(selBtnFontColor)) {

                    ((Button) findViewById(R.id.cancelAddContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defBtnFontColor), FileUtil.convertToColorInt(selBtnFontColor)));
                    ((Button) findViewById(R.id.saveContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defBtnFontColor), FileUtil.convertToColorInt(selBtnFontColor)));

                }
            }

        }

    }
}
