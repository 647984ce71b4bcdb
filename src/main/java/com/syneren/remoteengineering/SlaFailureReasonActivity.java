/*
 * Dialog-themed screen that asks the engineer why a job crossed its SLA time, showing the time
 * passed in the "latetime" extra. The reason can be typed or picked from a searchable list of SLA
 * fault codes. That list is read from the cached inbound fault-code lookup in a background task.
 * If the cached lookup is empty, it is requested once from the server, and the task runs again
 * when the reply reaches afterReceive. Saving turns the reason into a contact-history note, queues
 * it only under the Skyline setting with the actions lookup loaded, and returns RESULT_OK.
 * afterReceive also settles the upload replies for such notes against the stored upload items.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.lookups.GlobalFaultCode;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupInboundFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

public class SlaFailureReasonActivity extends AbstractActivity {
    private EditText etReason;
    /**
     * Filled by loadXMLDataInBackground, which runs in onCreate and again after a fault-code lookup
     * response reaches afterReceive. Until then it holds null.
     */
    private ArrayList<String> slaNameAndDescList;
    /** Set once the fault-code lookup has been requested from loadXMLDataInBackground. */
    private boolean faultCodesRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_sla_crossed_reason);
        etReason = (EditText) findViewById(R.id.AddContactHistoryDescription);
        final String latetime = getIntent().getStringExtra("latetime");
        TextView textView = (TextView) findViewById(R.id.textView1);
        textView.setText(String.format(getString(R.string.engineer_alert_sla_crossed),latetime));
        // Request code 412 ties this picker to the matching branch in onActivityResult. The list
        // passed may still be null if the background load has not finished or found no fault
        // codes.
        findViewById(R.id.searchReason).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(412, slaNameAndDescList, true, false);
            }
        });
        findViewById(R.id.saveContactHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means a reason made only of spaces counts as empty and gets the
                // mandatory-field message.
                String reason = etReason.getText().toString().trim();
                if (AppointmentUtil.isNotNull(reason)) {
                    // A reason needs at least 10 characters after trimming. For example, "late
                    // start" (10) passes, and "no parts" (8) shows the max_10charactors message.
                    if (reason.length() > 9) {
                        ContactHistory contactHistory = new ContactHistory();
                        contactHistory.setNotes("SLA Failure. Reason: " + reason);
                        // Without the Skyline setting, or with no actions lookup cached, no
                        // contact history is sent, yet the screen still closes with RESULT_OK
                        // below.
                        if (getSettingsBean().isSkylineURLChoosed() && getSLLookupCHActionsResponse() != null) {
                            // The action ID is looked up by the lowercased key "remote engineer
                            // notes".
                            String actionCh = getSLLookupCHActionsResponse().getCHIDWithAction("Remote Engineer Notes".toLowerCase());
                            if(AppointmentUtil.isNotNull(actionCh)) {
                                contactHistory.setAction(actionCh);
                                putContactHistory(contactHistory, null, "ContactHistory-SLAFailureReason");
                            }else{
                                makeToast("Please download lookups again. And retry.");
                                return;
                            }
                        }
                        // No result intent is sent, so the caller learns only the result code.
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    } else {
                        makeToast(getString(R.string.max_10charactors));
                    }
                } else {
                    makeToast(String.format(getString(R.string.field_mandatory), "SLA Failure Reason."));
                }

            }
        });
        findViewById(R.id.cancelAddContactHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        // Theme colours are applied before the load starts, so they are already in place under the
        // processing dialog.
        applyCustomThemeColors();
        loadXMLDataInBackground();
    }


    /**
     * The dialog is shown in onPreExecute on the UI thread. doInBackground copies the SLA
     * name/description list only when the cached lookup holds at least one global fault code.
     * onPostExecute then either dismisses the dialog or asks the server once for the lookup.
     */
    private void loadXMLDataInBackground() {
        AsyncTask<Void, Void, Boolean> loadTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                getProcessingDialog(getString(R.string.loading)).show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isSuccess = false;
                ArrayList<GlobalFaultCode> globalFaultCodes;
                // The assignment inside the condition stores the fault-code list only after the
                // response is known to be non-null. The size test then treats an empty list the
                // same as a missing one.
                if (getLookupInboundFaultCodesResponse() != null && (globalFaultCodes = getLookupInboundFaultCodesResponse().getGlobalFaultCodes()) != null && globalFaultCodes.size() > 0) {
                    slaNameAndDescList = getLookupInboundFaultCodesResponse().getSLAGlobalFaultCodeLookupNameAndDescs();
                    isSuccess = true;
                }
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On the first failure the processing dialog stays up while the lookup is requested
                // again; that response comes back through afterReceive and re-runs this task. Any
                // later failure dismisses the dialog.
                if (result || faultCodesRequested) {
                    getProcessingDialog().dismiss();
                } else {
                    faultCodesRequested = true;
                    // faultCodesRequested is set before sending, so the re-run triggered by the
                    // reply takes the dismiss branch even if it again finds no codes.
                    sendLookupInboundFaultCodes(true);
                }
            }
        };
        loadTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results are read here. The request code must be over 100, the result must be
        // RESULT_OK, and the Skyline setting must be on.
        if (data != null) {
            if (requestCode > 100 && resultCode == Activity.RESULT_OK && getSettingsBean().isSkylineURLChoosed()) {
                String id = data.getStringExtra("REQUESTCODE_RESULT_STRING").trim();
                String text = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING").trim();
                // For the reason picker, the description goes into the text box and the ID becomes
                // the view's tag. The save handler reads only the text.
                if (requestCode == 412) {
                    etReason.setText(text);
                    etReason.setTag(id);
                }
            }
        }
        // super runs in every case, including when no data came back.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Each colour is applied only when the theme supplies a value. Button backgrounds need both
     * the default and selected colours. Font colours are checked only inside that branch, so font
     * colours given without button colours are ignored.
     */
    private void applyCustomThemeColors() {
        // Get Remote engineering Theme response
        RemoteEngineeringAppThemeResponse themeResponse = getRemoteEngineeringAppThemeResponse();
        if (themeResponse != null && themeResponse.getAppTheme() != null) {
            String fBackground = themeResponse.getAppTheme().getFooterBackgroundColour();
            String gBackground = themeResponse.getAppTheme().getGlobalBackgroundColour();
            String dButtonColour = themeResponse.getAppTheme().getDefaultButtonColour();
            String sButtonColour = themeResponse.getAppTheme().getSelectedButtonColour();
            String dButtonFont = themeResponse.getAppTheme().getDefaultButtonFontColour();
            String sButtonFont = themeResponse.getAppTheme().getSelectedButtonFontColour();
            // Apply theme colors
            if (AppointmentUtil.isNotNull(fBackground)) {
                findViewById(R.id.footerLayout).setBackgroundColor(FileUtil.convertToColorInt(fBackground));
            }
            if (AppointmentUtil.isNotNull(gBackground)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(gBackground));
            }

            if (AppointmentUtil.isNotNull(dButtonColour) && AppointmentUtil.isNotNull(sButtonColour)) {
                findViewById(R.id.cancelAddContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(dButtonColour), FileUtil.convertToColorInt(sButtonColour)));
                findViewById(R.id.saveContactHistory).setBackground(applyButtonSelector(FileUtil.convertToColorInt(dButtonColour), FileUtil.convertToColorInt(sButtonColour)));
                if (AppointmentUtil.isNotNull(dButtonFont) && AppointmentUtil.isNotNull(sButtonFont)) {
                    ((Button) findViewById(R.id.cancelAddContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(dButtonFont), FileUtil.convertToColorInt(sButtonFont)));
                    ((Button) findViewById(R.id.saveContactHistory)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(dButtonFont), FileUtil.convertToColorInt(sButtonFont)));
                }
            }


        }
    }


    /**
     * Upload replies may arrive wrapped in PutAppointmentDetailsResponses. These are unwrapped
     * through getResponse, and the reply's UUID is matched to a stored upload item.
     */
    @Override
    public void afterReceive(AbstractResponse[] resultAfterReceive) {
        for (AbstractResponse response : resultAfterReceive) {
            if (response instanceof PutAppointmentDetailsResponses || response instanceof PutAppointmentDetailsResponse) {
                AbstractResponse putResponse = response;
                if (response instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses responses = (PutAppointmentDetailsResponses) response;
                    Log.d(TAG, responses.toString());
                    putResponse = responses.getResponse();
                }
                UploadItem uploadItem = dbHelper.queryUploadItemByUUID(putResponse.getUUID());
                UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                // The log is filled only when one was produced for the item. The SC0002 branch
                // below still uses uploadItemLog either way.
                if (uploadItemLog != null) {
                    uploadItemLog.setResponseCode(putResponse.getResponseCode());
                    uploadItemLog.setResponseDescription(putResponse.getResponseDescription());
                    Log.d(TAG, putResponse.toString());
                    Log.d(TAG, uploadItemLog.toString());
                }
                // Only response code SC0002 is acted on as a failure; any other code counts as
                // success.
                if ("SC0002".equals(putResponse.getResponseCode())) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                    // An already-used UUID is treated as finished: the local item and its file are
                    // removed instead of being logged as a failure.
                    if (putResponse.getResponseDescription().equals("UUID Has Already Been Used")) {
                        deleteUploadItem(uploadItem);
                        deletePrehFileInUploadItem(uploadItem);
                    } else {
                        // Any other SC0002 reply is stored in the upload log before the item goes
                        // through the failed-update handling.
                        dbHelper.insertUploadItemLog(uploadItemLog);
                        processFailedUpdate(uploadItem, uploadItemLog);
                    }
                } else {
                    processUploadItemResult(uploadItem, true);
                }
            }
            if (response instanceof LookupInboundFaultCodesResponse) {
                LookupInboundFaultCodesResponse lookupInboundFaultCodesResponse = (LookupInboundFaultCodesResponse) response;
                // The fresh lookup is cached first so that the re-run load reads it.
                setLookupInboundFaultCodesResponse(lookupInboundFaultCodesResponse);
                loadXMLDataInBackground();
            }

        }

    }

}
