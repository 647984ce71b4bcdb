/*
 * Lets the user pick a contact history action and enter notes, then queues them as a
 * ContactHistory and closes the dialog-styled screen. The action list comes from a cached lookup
 * response when present; otherwise sendLookupCHActions requests it and afterReceive caches the
 * reply and opens the picker. The picker reports back through onActivityResult with request code
 * 301, which stores the chosen code in the action view's tag and its description in the view's
 * text. afterReceive also handles put-appointment-details replies: it matches each one to its
 * upload item by UUID, then deletes the item on success or a reused UUID, and otherwise logs it as
 * a failure.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class AddContactHistoryActivity extends AbstractActivity {
    public static final String TAG = "AddContactHistryAct";
    private EditText AddContactHistoryDescription;
    /**
     * Holds the chosen action in two places: the visible text is the description and the tag is
     * the code, and save reads only the tag.
     */
    private TextView AddContactHistoryActicon;
    private CheckBox chkMakePrivate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView because Android uses the theme in effect when
        // the layout is inflated.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);

        setContentView(R.layout.activity_add_contact_history);

        // Opens the action picker straight away on create, so the user chooses an action before
        // typing notes.
        searchContactHistory();
        AddContactHistoryDescription = (EditText) findViewById(R.id.AddContactHistoryDescription);

        AddContactHistoryActicon = (TextView) findViewById(R.id.AddContactHistoryActicon);
        AddContactHistoryActicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchContactHistory();
            }
        });
        chkMakePrivate = (CheckBox) findViewById(R.id.chkMakePrivate);
        // The privacy box starts from the engineer-notes-private setting, and the user may change
        // it per entry.
        chkMakePrivate.setChecked(getSettingsBean().isEngineerNotesPrivate());

        findViewById(R.id.saveContactHistory).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The tag stays null until the picker returns a result, so this check catches a
                // save made with no action chosen.
                String action = (String) AddContactHistoryActicon.getTag();
                // The notes are trimmed before the check, so notes made only of spaces become an
                // empty string.
                String description = AddContactHistoryDescription.getEditableText().toString().trim();
                if (!AppointmentUtil.isNotNull(action)) {
                    AddContactHistoryActivity.this.makeToast(getString(R.string.field_mandatory_contacthistory_notes));
                    return;
                } else if (!AppointmentUtil.isNotNull(description)) {
                    AddContactHistoryActivity.this.makeToast(getString(R.string.field_mandatory_contacthistory_notes_desc));
                    return;
                }

                if (AppointmentUtil.isNotNull(action)) {
                    ContactHistory contactHistory = new ContactHistory();
                    contactHistory.setAction(action.trim());
                    // The checkbox state is stored as a flag string produced by
                    // AppointmentUtil.getYOrN rather than as a boolean.
                    contactHistory.setPrivate(AppointmentUtil.getYOrN(chkMakePrivate.isChecked()));
                    contactHistory.setNotes(description);
                    // Queues the entry and closes the screen at once; it does not wait for the
                    // server reply here.
                    putContactHistory(contactHistory, null, "AddContactHistory");
                    finish();
                } else {
                    AddContactHistoryActivity.this.makeToast(getString(R.string.field_mandatory_contacthistory_notes));
                }
            }
        });

        findViewById(R.id.cancelAddContactHistory).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        /* Apply App Theme*/
        applyCustomThemeColors();
    }

    private void searchContactHistory() {
        // The lookup runs only when the isSkylineURLChoosed setting is on; otherwise tapping the
        // action field does nothing.
        if (getSettingsBean().isSkylineURLChoosed()) {
            // A cached lookup response is reused so that repeated taps do not send a new request
            // each time.
            if (getSLLookupCHActionsResponse() != null) {
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(301, getSLLookupCHActionsResponse().getCHIDActionArrayList(), true, false);
            } else {
                // No cached list yet, so the lookup is requested; afterReceive opens the picker
                // when the reply arrives.
                sendLookupCHActions(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results with request codes above 100 are read here; 301 is this screen's
        // action picker.
        if (resultCode == Activity.RESULT_OK && requestCode > 100) {
            if (getSettingsBean().isSkylineURLChoosed()) {
                String code = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
                String desc = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                if (requestCode == 301) {
                    // The description is shown to the user while the code goes into the tag, which
                    // is what save submits.
                    AddContactHistoryActicon.setText(desc);
                    AddContactHistoryActicon.setTag(code);
                }
            }
        }
        // The superclass is called for every result, including cancelled ones, after this screen
        // has handled its own.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /* Applying Customized theme colours */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse mRemoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        // Each colour is applied only when the theme supplies it, so missing values leave the
        // layout defaults in place.
        if (mRemoteEngineeringAppThemeResponse != null && mRemoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String footerColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
            String globalBackgroundColor = mRemoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String colorBlueButton1 = mRemoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String colorBlueButton2 = mRemoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String defaultButtonFontColour = mRemoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = mRemoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();
            if (AppointmentUtil.isNotNull(footerColor)) {
                findViewById(R.id.footerLayout).setBackgroundColor(FileUtil.convertToColorInt(footerColor));
            }
            if (AppointmentUtil.isNotNull(globalBackgroundColor)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));
            }
            // Button backgrounds need both the default and the selected colour to build a
            // pressed-state selector.
            if (AppointmentUtil.isNotNull(colorBlueButton1) && AppointmentUtil.isNotNull(colorBlueButton2)) {
                findViewById(R.id.cancelAddContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(colorBlueButton1), FileUtil.convertToColorInt(colorBlueButton2)));
                findViewById(R.id.saveContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(colorBlueButton1), FileUtil.convertToColorInt(colorBlueButton2)));
                // The font colours sit inside the background branch, so they are set only when
                // both button colours are set too.
                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.cancelAddContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.saveContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    @Override
    public void afterReceive(AbstractResponse[] response) {
        // One callback can deliver several responses, and each one is handled by its type.
        for (AbstractResponse mAbstractResponse : response) {
            if (mAbstractResponse instanceof PutAppointmentDetailsResponses || mAbstractResponse instanceof PutAppointmentDetailsResponse) {
                if (mAbstractResponse instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses responses = (PutAppointmentDetailsResponses) mAbstractResponse;
                    Log.d(TAG, responses.toString());
                    // The plural wrapper is replaced by its inner response, so the code below
                    // treats both shapes the same way.
                    mAbstractResponse = responses.getResponse();
                }
                String uuid = mAbstractResponse.getUUID();
                /*update UploadItemLog from PutAppointmentDetailsResponse*/
                UploadItem uploadItem = dbHelper.queryUploadItemByUUID(uuid);
                // The log is built from the matched upload item and may be null; in that case its
                // code and description are not filled in.
                UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                if (uploadItemLog != null) {
                    uploadItemLog.setResponseCode(mAbstractResponse.getResponseCode());
                    uploadItemLog.setResponseDescription(mAbstractResponse.getResponseDescription());

                    Log.d(TAG, mAbstractResponse.toString());
                    Log.d(TAG, uploadItemLog.toString());
                }
                String responseCode = mAbstractResponse.getResponseCode();
                // Only SC0001 and SC0002 are acted on; with any other code the upload item is left
                // untouched.
                switch (responseCode) {
                    case "SC0001":
                        // On success the queued item is removed first, and then the success is
                        // reported for it.
                        deleteUploadItem(uploadItem);
                        processUploadItemResult(uploadItem, true);
                        break;
                    case "SC0002":
                        Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                        String desc = mAbstractResponse.getResponseDescription();
                        // A reused UUID means the server already holds this upload, so the local
                        // item and its file are deleted instead of being logged as a failure.
                        if (desc.equals("UUID Has Already Been Used")) {
                            deleteUploadItem(uploadItem);
                            deletePrehFileInUploadItem(uploadItem);
                        } else {
                            // Any other SC0002 is stored in the upload log before the failed
                            // update is processed.
                            dbHelper.insertUploadItemLog(uploadItemLog);
                            processFailedUpdate(uploadItem, uploadItemLog);
                        }
                        break;
                }
            } else if (mAbstractResponse instanceof SL_LookupCHActionsResponse) {
                // The lookup is cached so later taps on the action field open the picker without a
                // new request.
                setSLLookupCHActionsResponse((SL_LookupCHActionsResponse) mAbstractResponse);
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(301, getSLLookupCHActionsResponse().getCHIDActionArrayList(), true, false);
            }
        }
    }
}
