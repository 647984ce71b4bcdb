/*
 * Gathers an engineer's final job details on a dialog-styled screen and submits them as a
 * "Complete" appointment update. The details are model, unit type, charge and job type, fault and
 * repair descriptions, and completion status. Each picker is filled from a cached lookup response;
 * when that cache is empty, a lookup request is sent, and afterReceive stores the reply and
 * reopens the picker. Choices come back through onActivityResult, keyed by request code. Complete
 * Repair validates the form, opens a 20-second timer dialog and builds a partial Appointment one
 * second later. Server replies are matched to stored upload items, update the dialog and drive the
 * runnableUploadTask polling loop for queued items.
 */
package com.syneren.remoteengineering;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.FaultReport;
import com.syneren.remoteengineering.beans.appointment.ServiceHistory;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.appointment.WarrantyDetails;
import com.syneren.remoteengineering.beans.lookups.CompletionStatus;
import com.syneren.remoteengineering.beans.lookups.RepairDescription;
import com.syneren.remoteengineering.beans.request.LookupModels;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupChargeTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupJobTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.OnDismissTimerDialog;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.NoSignatureImage;
import com.syneren.remoteengineering.widget.TimerLovelyDialog;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.syneren.remoteengineering.utils.AppointmentUtil.genTitle;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getSLUsername;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isSkylineUser;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEquals;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isTrue;

/**
 * Acts as the OnContinuedWithQueItems target, so the unsent-items flow can call
 * continueButtonClicked and processFailedUpdate. It also acts as the OnDismissTimerDialog target
 * for the waiting dialog created in showWaitingFancyDialog, which passes this activity as its
 * listener.
 */
public class CompletionStatusActivity extends AbstractActivity implements UploadUnsentItems.OnContinuedWithQueItems, OnDismissTimerDialog {

    private EditText Model;
    private TextView UnitType;
    private EditText FaultDescription;
    private EditText descriptionTextView;
    private TextView ChargeType;
    private TextView JobType;
    private GreenCheckBox ConfirmDetailsCheckBox;

    private TextView ServiceType;

    private TextView RepairType;

    private TextView CompletionStatus;

    private TextView ExplanationText;

    private TextView RepairTypeLabel;

    private TextView slServiceType;
    private TextView slServiceAction;

    private String[] ServiceTypeArray;

    private String[] RepairTypeArray;

    /**
     * Completion status ID sent as CompletionStatusID. It is set either by the single-entry
     * auto-pick in setCompletetionAndExplanationText or by the picker result for request 111, and
     * stays null until one of those runs.
     */
    private String completionId;
    /**
     * Repair type ID behind the chosen service action, taken from the text before "--" in a lookup
     * entry or from picker result 115. showSLCompletionStatusOnClick refuses to list statuses
     * while it is null.
     */
    private String repairTypeId;

    /**
     * makeString is the appointment's make name, sent in model lookups. makeSId is the make key
     * paired with it, used for local model queries and as the prefix of the models-map cache key.
     * modelID is the model key, taken from the appointment and replaced by picker result 102.
     */
    private String makeString;
    private String SearchString;
    private String makeSId;
    private String modelID;

    /**
     * isDonotWaitBtnClicked records that the user pressed OK on the waiting dialog.
     * isAlreadyClosed records that startJobsListActivity has run. While either is true, a later
     * success reply no longer rewrites the dialog, and the timer's dismissal does not navigate a
     * second time.
     */
    private boolean isDonotWaitBtnClicked = false, isAlreadyClosed = false;
    private boolean isFilledRequiredData = true;

    private TimerLovelyDialog timerLovelyDialogBuilder;
    private ImageView timerLovelyDialogLoaderImgView;
    private Button timerLovelyDialogOkButton;
    private Dialog waitingFancyDialog;
    private TextView timerLovelyDialogProgressTxtView;
    private String signatureNameRes = null;

    /**
     * isFinishAppointmentClickedAndProcessRequest becomes true only in showWaitingFancyDialog, so
     * afterReceive touches the dialog views only after they exist.
     * isErrorResponseDontFinishAfter10Secs is set by any failed update reply and keeps both the OK
     * button and the timer from leaving the screen. errorMessage is handed to the queue senders on
     * each polling run.
     */
    private boolean isFinishAppointmentClickedAndProcessRequest = false;
    private boolean isErrorResponseDontFinishAfter10Secs = false;
    private Handler periodicUploader;
    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme, including the large-font choice from settings, is applied before
        // setContentView so the inflated layout picks it up; applyDialogActivityWidth then sizes
        // the window to the dialog width.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_completion_status);
        applyDialogActivityWidth();

        TAG = "CompletionStatusActivity";
        Log.d(TAG, "Loading Completion Status Activity.... onCreate()");

        Intent i = getIntent();
        // Passed through unchanged to the signature upload and its history entry in
        // uploadSignature; it may be null if the caller did not supply the extra.
        signatureNameRes = i.getStringExtra("SignatureName");
        periodicUploader = new Handler();

        Model = (EditText) findViewById(R.id.Model);
        UnitType = (TextView) findViewById(R.id.UnitType);
        FaultDescription = (EditText) findViewById(R.id.FaultDescription);
        descriptionTextView = (EditText) findViewById(R.id.DescriptionOfRepair);
        ChargeType = (TextView) findViewById(R.id.ChargeType);
        JobType = (TextView) findViewById(R.id.JobType);
        ConfirmDetailsCheckBox = (GreenCheckBox) findViewById(R.id.ConfirmDetailsCheckBox);
        ServiceType = (TextView) findViewById(R.id.ServiceType);
        RepairType = (TextView) findViewById(R.id.RepairType);
        CompletionStatus = (TextView) findViewById(R.id.CompletionStatus);
        ExplanationText = (TextView) findViewById(R.id.ExplanationText);
        RepairTypeLabel = (TextView) findViewById(R.id.RepairTypeLabel);
        slServiceType= (TextView) findViewById(R.id.slserviceType);
        slServiceAction= (TextView) findViewById(R.id.slserviceAction);

        // In SL mode (isSkylineURLChoosed), the service type and service action rows are shown and
        // the charge/job and service/repair type rows are hidden. The completion-status search
        // button is also revealed, and is the only way to pick a status here.
        if(getSettingsBean().isSkylineURLChoosed()){
            showOrHideSLRows();
            showOrHideSBRows();
            findViewById(R.id.searchSlCompletionStatus).setVisibility(View.VISIBLE);
        }

        // Fills the form from the current appointment and resolves manufactureID, makeSId and
        // networkId. The model search and service-action filtering below read those values.
        populateAppointmentData(getCurrentAppointment());

        findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.plus_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // First tap with no cached repair descriptions sends a lookup; afterReceive caches
                // the reply and opens the title picker (request 106) itself, so the user does not
                // tap again.
                if (getLookupRepairDescriptionsResponse() == null)
                    sendLookupRepairDescriptions(true);
                else
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(106, getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(), false, false);
            }
        });
        findViewById(R.id.searchModel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchString = Model.getEditableText().toString().trim();
                // Rejects an empty search, and a wildcard search shorter than four characters. For
                // example, "ab*" (3 chars) is refused, "abcd*" (5 chars) passes, and "ab" passes
                // because it has no asterisk.
                if (!isNotNull(SearchString) || (SearchString.length() < 4 && SearchString.contains("*"))) {
                    makeToast(getString(R.string.please_enter_Model));
                } else {
                    ArrayList<String> models = null;
                    boolean _localTable = false;
                    if(getSettingsBean().isSkylineURLChoosed()){
                        // The local model table is queried by make key with an empty search
                        // string. If it holds any rows, those are shown and no cached response or
                        // network lookup is tried.
                        models = dbHelper.querySLModelsDataArryList(makeSId, "");
                    }
                    if (models != null && models.size() > 0) {
                        _localTable = true;
                        showModelOnClick(models);
                    }
                    if(!_localTable) {
                        boolean _isFromWebService = false;
                        // Fallback order outside the local table: the cached SL models response
                        // filtered by make key and search text, or, when no such response is
                        // cached, the models map keyed by makeSId + SearchString. A request is
                        // sent only when the chosen source has nothing; outside SL mode nothing is
                        // searched.
                        if(getSettingsBean().isSkylineURLChoosed()) {
                            if (getSLLookupModelsResponse() != null) {
                                models = getSLLookupModelsResponse().getSearchModelsLocalData(makeSId, SearchString);
                                if (models.size() > 0) {
                                    showModelOnClick(models);
                                } else {
                                    _isFromWebService = true;
                                }
                            } else {
                                if (getModelsMap().get(makeSId + SearchString) != null) {
                                    showModelOnClick(getModelsMap().get(makeSId + SearchString));
                                } else {
                                    _isFromWebService = true;
                                }
                            }
                        }
                        if (_isFromWebService) {
                            // The request carries the make name rather than makeSId. The reply
                            // arrives as an SL_LookupModelsResponse in afterReceive, which caches
                            // the filtered list under the same makeSId + search key and opens the
                            // picker.
                            LookupModels lookupModels = new LookupModels();
                            lookupModels.setMake(makeString);
                            lookupModels.setSearchString(SearchString);
                            new XStreamTask(CompletionStatusActivity.this, true).execute(lookupModels);
                        }
                    }
                }
            }
        });

        /**
         * Choose from list of service actions here
         */
        findViewById(R.id.searchSlServiceAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cache-or-fetch pattern as the other pickers: with no cached repair types,
                // the lookup is sent, and afterReceive stores the reply and calls
                // showServiceActionsOnClick.
                if (getLookupRepairTypesResponse() == null)
                    sendLookupRepairTypes(true);
                else
                    showServiceActionsOnClick();
            }
        });

        /**
         * Choose from list of sl completion status here
         */
        findViewById(R.id.searchSlCompletionStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLookupRepairTypesCompletionStatusResponse() == null)
                    sendLookupRepairTypesCompletionStatus(true);
                else
                    showSLCompletionStatusOnClick();
            }
        });

        UnitType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unit types are only selectable in SL mode; in other modes tapping the field does
                // nothing.
                if(getSettingsBean().isSkylineURLChoosed()) {
                    if (getSLLookupUnitTypesResponse() == null)
                        sendLookupUnitTypes(true);
                    else
                        showUnitTypesOnClick();
                }
            }
        });

        ChargeType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLookupChargeTypeResponse() == null)
                    sendLookupChargeTypes(true);
                else
                    showChargeTypesOnClick();
            }
        });
        JobType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLookupJobTypeResponse() == null)
                    sendLookupJobTypes(true);
                else
                    showJobTypesOnClick();
            }
        });

        findViewById(R.id.CompleteRepair).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation_BeforeProcessAPI();
            }
        });

        // Base-class setup for re-questions, the top and bottom buttons and the menu runs after
        // all listeners are attached. Theme colours are applied last so they override layout
        // defaults.
        verifyScenarios_ForReQuestions_OnCurrentActivity();
        showTopAndBottomButtonsAndApplyTriggers();
        initBmb();
        applyCustomThemeColors();
    }

    /**
     * Reads the downloaded app theme and recolours the title bar, background and both buttons,
     * converting hex strings with FileUtil.convertToColorInt. Each colour is applied only when
     * present. Button backgrounds need both the default and the selected colour, and button text
     * colours are applied only inside that branch, so a theme with font colours but no button
     * colours leaves the text unchanged.
     */
    private void applyCustomThemeColors() {
        String headerFontColorNameHex;
        String headerBackGroundColorHex;
        String globalBackgroundColorHex;
        String defaultButtonFontColorHex;
        String defaultButtonColorHex;
        String selectedButtonFontColorHex;
        String selectedButtonColorHex;
        RemoteEngineeringAppThemeResponse remoteEngineeringAppTheme = getRemoteEngineeringAppThemeResponse();
        if (remoteEngineeringAppTheme != null && remoteEngineeringAppTheme.getAppTheme() != null) {

            headerBackGroundColorHex = remoteEngineeringAppTheme.getAppTheme().getHeaderBackGroundColour();
            globalBackgroundColorHex = remoteEngineeringAppTheme.getAppTheme().getGlobalBackgroundColour();
            defaultButtonColorHex = remoteEngineeringAppTheme.getAppTheme().getDefaultButtonColour();
            selectedButtonColorHex = remoteEngineeringAppTheme.getAppTheme().getSelectedButtonColour();
            headerFontColorNameHex = remoteEngineeringAppTheme.getAppTheme().getHeaderFontColour();
            defaultButtonFontColorHex = remoteEngineeringAppTheme.getAppTheme().getDefaultButtonFontColour();
            selectedButtonFontColorHex = remoteEngineeringAppTheme.getAppTheme().getSelectedButtonFontColour();

            if (isNotNull(headerFontColorNameHex)) {
                int headerFontColorNameInt = FileUtil.convertToColorInt(headerFontColorNameHex);
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), headerFontColorNameInt);
            }

            if (isNotNull(headerBackGroundColorHex))
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColorHex));

            if (isNotNull(globalBackgroundColorHex))
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColorHex));

            if (isNotNull(defaultButtonColorHex) && isNotNull(selectedButtonColorHex)) {
                findViewById(R.id.Cancel).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColorHex), FileUtil.convertToColorInt(selectedButtonColorHex)));
                findViewById(R.id.CompleteRepair).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColorHex), FileUtil.convertToColorInt(selectedButtonColorHex)));
                if (isNotNull(defaultButtonFontColorHex) && isNotNull(selectedButtonFontColorHex)) {
                    ((Button) findViewById(R.id.Cancel)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorHex), FileUtil.convertToColorInt(selectedButtonFontColorHex)));
                    ((Button) findViewById(R.id.CompleteRepair)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColorHex), FileUtil.convertToColorInt(selectedButtonFontColorHex)));
                }
            }
        }
    }

    private void showOrHideSLRows() {
        findViewById(R.id.row_slserviceType).setVisibility(View.VISIBLE);
        findViewById(R.id.row_slserviceAction).setVisibility(View.VISIBLE);

    }

    private void showOrHideSBRows() {
        findViewById(R.id.row_ChargeJobTypes).setVisibility(View.GONE);
        findViewById(R.id.row_serviceRepairTypes).setVisibility(View.GONE);

    }

    /**
     * Two gates before submitting: the confirm box must be checked, and a completion status must
     * be filled. With a connection, the queue check runs first, so the update can take the
     * DontSend path when items are already queued. Offline, the dialog and completion start
     * directly.
     */
    private void checkValidation_BeforeProcessAPI() {
        if (ConfirmDetailsCheckBox.isChecked()) {
            isFilledRequiredData = true;
            if (isNotNull(CompletionStatus.getText().toString())) {
                isFilledRequiredData = true;

                if (ConnectionChangeReceiver.checkNet(this)) {
                    checkAndProcessQueItemsFirst();
                } else {
                    showProgressAndProcessCompleteRepair();
                }

            } else {
                isFilledRequiredData = false;
                makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.CompletionStatus_no_colon)));
            }
        } else {
            isFilledRequiredData = false;
            makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.You_must_confirm), true);

        }
    }

    private void showProgressAndProcessCompleteRepair() {
        // progress bar
        showWaitingFancyDialog();

        // Posting on the button view runs processCompleteRepair on the main thread one second
        // after the waiting dialog appears, so the field reads and view updates it makes stay on
        // the UI thread.
        findViewById(R.id.CompleteRepair).postDelayed(new Runnable() {
            public void run() {
                processCompleteRepair();
            }
        }, 1000);
    }

    /**
     * Builds a partial Appointment containing the completion defaults plus only the sections whose
     * values differ from the current appointment. The cached appointment is updated alongside, so
     * the local copy matches what is sent. A readable log string with <br> separators lists each
     * change and becomes the update's label suffix after addDotAtEndOfDesciption.
     */
    private void processCompleteRepair() {
        /*************************/
        /** check and save data **/
        /*************************/
        /** combine updates **/
        String log = " ---=> " + " " + "Complete Repair By Engineer" + ":<br>";

        String addDotAtTheEnd;
        Appointment currentUpdate = new Appointment();
        AppointmentDefaults appointmentDefaults = new AppointmentDefaults();

        appointmentDefaults.setCloseOrComplete("Complete");
        appointmentDefaults.setRepairCompleteDate(DateUtil.getCurrentDateyyyyMMddFormat());
        appointmentDefaults.setCloseOrCompleteDateTime(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
        log = log + "Close Or Complete: " + "Complete" + " - " + " DateTime: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat() + "," + "<br>";
        // Satisfaction level is carried over from the current appointment so the completion record
        // keeps the value captured earlier; completionId may be null here if no status was picked
        // through a lookup.
        appointmentDefaults.setSatisfactionLevel(getCurrentAppointment().getAppointmentDefaults().getSatisfactionLevel());
        appointmentDefaults.setCompletionStatusID(completionId);
        appointmentDefaults.setAPICommunicationCode("501");
        appointmentDefaults.setCompletionStatus(CompletionStatus.getText().toString());
        log = log + "Complete status: " + completionId + " - " + CompletionStatus.getText().toString() + "," + "<br>";
        currentUpdate.setAppointmentDefaults(appointmentDefaults);

        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            UnitDetails unitDetails = new UnitDetails();
            WarrantyDetails warrantyDetails = new WarrantyDetails();

            String selectedOption = Model.getEditableText().toString().trim();
            //different from current selection
            if (!isStringEquals(selectedOption, appointment.getUnitDetails().getModel())) {
                appointment.getUnitDetails().setModel(selectedOption);
                unitDetails.setModel(selectedOption);
                currentUpdate.setUnitDetails(unitDetails);
                log = log + "Model: " + selectedOption + "," + "<br>";
            }

            String updateSPModelInput = Model.getEditableText().toString().trim();
            selectedOption = UnitType.getEditableText().toString().trim();
            if (!isStringEquals(selectedOption, appointment.getUnitDetails().getUnitType())) {
                appointment.getUnitDetails().setUnitType(selectedOption);
                unitDetails.setUnitType(selectedOption);
                currentUpdate.setUnitDetails(unitDetails);
                // The unit type tag holds the ID set by picker 204, or derived in case 102 from
                // the chosen model. When it is present, the update carries the unit type ID, model
                // text and modelID together rather than the unit type name alone.
                if (UnitType.getTag() != null && isNotNull(UnitType.getTag().toString())) {

                    appointment.getUnitDetails().setUpdateSPModelUnitTypeID(UnitType.getTag().toString());
                    unitDetails.setUpdateSPModelUnitTypeID(UnitType.getTag().toString());
                    appointment.getUnitDetails().setModel(updateSPModelInput);
                    unitDetails.setModel(updateSPModelInput);
                    appointment.getUnitDetails().setModelID(modelID);
                    unitDetails.setModelID(modelID);
                }
                log = log + "UnitType: " + selectedOption + "," + "<br>";
            }
            selectedOption = ChargeType.getText().toString().trim();
            if (!isStringEquals(selectedOption, appointment.getWarrantyDetails().getChargeType())) {
                appointment.getWarrantyDetails().setChargeType(selectedOption);
                warrantyDetails.setChargeType(selectedOption);
                currentUpdate.setWarrantyDetails(warrantyDetails);
                log = log + "Charge Type: " + selectedOption + "," + "<br>";
            }
            selectedOption = JobType.getText().toString().trim();
            if (!isStringEquals(selectedOption, appointment.getWarrantyDetails().getJobType())) {
                appointment.getWarrantyDetails().setJobType(selectedOption);
                warrantyDetails.setJobType(selectedOption);
                currentUpdate.setWarrantyDetails(warrantyDetails);
                log = log + "Job Type: " + selectedOption + "," + "<br>";
            }

            String fault = FaultDescription.getEditableText().toString().trim();
            // An emptied fault field is skipped, so clearing the text never overwrites the stored
            // fault description; only non-empty changed text is sent.
            if (isNotNull(fault)) {
                if (!isStringEquals(appointment.getFaultReport().getFaultDescription(), fault)) {
                    FaultReport faultReport = new FaultReport();
                    faultReport.setFaultDescription(fault);
                    appointment.getFaultReport().setFaultDescription(fault);
                    currentUpdate.setFaultReport(faultReport);
                    log = log + "FaultDescription: " + fault + "," + "<br>";
                }
            }

            String repairDesc = descriptionTextView.getEditableText().toString();
            // Unlike the fault field, the repair description is compared untrimmed and without an
            // emptiness check, so clearing it sends an empty description.
            if (!isStringEquals(repairDesc, appointment.getServiceHistory().getDescriptionOfRepair())) {
                ServiceHistory serviceHistory = new ServiceHistory();
                serviceHistory.setDescriptionOfRepair(repairDesc);
                currentUpdate.setServiceHistory(serviceHistory);
                if (appointment.getServiceHistory() == null) {
                    appointment.setServiceHistory(serviceHistory);
                } else {
                    appointment.getServiceHistory().setDescriptionOfRepair(repairDesc);
                }
                log = log + "Repair Description: " + repairDesc + "," + "<br>";
            }
        }

        addDotAtTheEnd = addDotAtEndOfDesciption(log);

        PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
        // Creates the "COMPLETE REPAIR" history entry. It is submitted only for SL users, and only
        // when hasPrehAlreadySubmitted reports none of its histories were already sent, so a
        // retried completion does not post it twice.
        putRemoteEngineerHistory = putRemoteEngineerHistory("COMPLETE REPAIR", "ENGINEER COMPLETED REPAIR", putRemoteEngineerHistory);

        if(isSkylineUser(CompletionStatusActivity.this)
                && !hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories())) {

            processPutRemoteEngineerHistory(putRemoteEngineerHistory, false);
        }
        // The signature, or its generated placeholder, is handled before the appointment update is
        // started, so its history entry and upload are set up first.
        uploadSignature();

        // When queued items exist, or the unsent-items flow reported continue, the DontSend
        // variants are used; otherwise the normal start methods run. isNetworkDG chooses the DG
        // variants in both cases. The flag is reset afterwards, so the next attempt defaults to
        // the normal path.
        if (isContinueButtonCliked) {
            if (isNetworkDG) {
                startPutAppointmentDetailsUpdateDGDontSend(currentUpdate, null, isNetworkDG, "CompletionStatus-WholeRepair" + addDotAtTheEnd);
            } else {
                startPutAppointmentDetailsDontSend(currentUpdate, null, "CompletionStatus-WholeRepair" + addDotAtTheEnd);
            }
        } else {

            if (isNetworkDG) {
                startPutAppointmentDetailsUpdateDG(currentUpdate, false, null, isNetworkDG, "CompletionStatus-WholeRepair" + addDotAtTheEnd);
            } else {
                startPutAppointmentDetails(currentUpdate, false, null, "CompletionStatus-WholeRepair" + addDotAtTheEnd);

            }
        }
        isContinueButtonCliked = false;
    }

    /**
     * A single charge type is filled in directly without opening the picker. Two or more open the
     * filter list (request 107), and onActivityResult writes the choice back. showJobTypesOnClick
     * below does the same with request 108.
     */
    private void showChargeTypesOnClick() {
        ArrayList<String> chargeTypeArryLst = getLookupChargeTypeResponse().getChargeTypes();
        if (chargeTypeArryLst.size() == 1) {
            ChargeType.setText(chargeTypeArryLst.get(0));
        } else {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                    107, chargeTypeArryLst, false, false);
        }
    }
    private void showJobTypesOnClick() {
        ArrayList<String> jobTypeArryLst = getLookupJobTypeResponse().getJobTypes();
        if (jobTypeArryLst.size() == 1) {
            JobType.setText(jobTypeArryLst.get(0));
        } else {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                    108, jobTypeArryLst, false, false);
        }
    }

    /**
     * Opens the model picker (request 102) seeded with the search text and make name; outside SL
     * mode it does nothing, so models only come from SL sources.
     */
    private void showModelOnClick(ArrayList<String> models_Arraylist) {
        if (getSettingsBean().isSkylineURLChoosed())
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(102, SearchString, models_Arraylist, true, true, makeString);
    }

    private void showUnitTypesOnClick() {
        if (getSettingsBean().isSkylineURLChoosed())
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(204,
                    getSLLookupUnitTypesResponse().getUnitTypeIDNames(), true, true);
    }

    /**
     * Service actions are filtered by network ID and the service type text. For network "8" the
     * manufacturer is ignored; otherwise manufactureID also applies. Entries have the form
     * "id--name".
     */
    private void showServiceActionsOnClick() {


        ArrayList<String> serviceActions_Arraylist;
            if (networkId.equals("8")) {
                serviceActions_Arraylist = getLookupRepairTypesResponse().getRepairTypesWithNetworkIDAndChargeType(networkId, slServiceType.getText().toString());
            } else {
                serviceActions_Arraylist = getLookupRepairTypesResponse().getRepairTypesWithNetworkIDManufatureIDAndChargeType(networkId, manufactureID, slServiceType.getText().toString());
            }


        if (serviceActions_Arraylist.size() == 1) {
            // With one match, the ID and label are split out directly, e.g. "12--Replace" gives
            // repairTypeId "12" and label "Replace". Several matches open picker 115; none shows a
            // toast.
            repairTypeId = serviceActions_Arraylist.get(0).split("--")[0].trim();
            slServiceAction.setText(serviceActions_Arraylist.get(0).split("--")[1].trim());

        } else if (serviceActions_Arraylist.size() > 1) {

            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(115,
                    serviceActions_Arraylist, true, false);

        } else {
            makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.no_ServicAction_With_Network_Manufacaturer), true);
        }
    }

    /**
     * Chains two lookups: the chosen repair type maps to a set of completion status IDs, then
     * those IDs map to full status entries. If the status lookup is not cached yet, it is
     * requested, and afterReceive calls this method again once the reply arrives.
     */
    private void showSLCompletionStatusOnClick() {

        ArrayList<String> completionStatusIds;
        if (repairTypeId != null) {

            completionStatusIds = getLookupRepairTypesCompletionStatusResponse().getCompletionStatusIdWithRepairTypeId(repairTypeId);

            if (completionStatusIds != null) {

                if (getLookupCompletionStatusResponse() != null) {

                    ArrayList<String> completionStatusArrayList = getLookupCompletionStatusResponse().getCompletionStatusListWithCsIDs(completionStatusIds);
                    setCompletetionAndExplanationText(completionStatusArrayList);
                } else {
                    sendLookupCompletionStatus(true);
                }

            } else {
                makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.no_CompletionStatus_With_ServiceAction), true);
            }
        } else {
            makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.select_ServiceAction), true);
        }
    }

    /**
     * A single status is applied without a picker. Its ID is read from the text before "--" and
     * looked up again to fill the name, explanation and completionId. Several statuses open picker
     * 111, whose result supplies the ID and name separately.
     */
    private void setCompletetionAndExplanationText(ArrayList<String> completionStatusIds) {
        CompletionStatus completionStatusObj;
        if (!completionStatusIds.isEmpty()) {
            if (completionStatusIds.size() == 1) {
                completionStatusObj = getLookupCompletionStatusResponse().getCompletionStatusWithCsID(completionStatusIds.get(0).split("--")[0].trim());

                if (completionStatusObj != null) {
                    CompletionStatus.setText(completionStatusObj.getStatusName());
                    ExplanationText.setText(completionStatusObj.getExplanation());

                    completionId = completionStatusObj.getID();
                }
            } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                            111, completionStatusIds, true, false);
            }
        } else {
            makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.no_more_CompletionStatus), true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String resultStr;
        // Picker results arrive as an ID or title string in REQUESTCODE_RESULT_STRING, with some
        // pickers also returning a display name in REQUESTCODE_RESULT_DESC_STRING. Cancelled or
        // empty results are ignored.
        if (data != null && resultCode == RESULT_OK) {
            resultStr = data.getStringExtra("REQUESTCODE_RESULT_STRING");
            switch (requestCode) {
                case 106:
                    // repair description titles
                    for (RepairDescription repairDescription : getLookupRepairDescriptionsResponse().getRepairDescriptions()) {
                        if (repairDescription.getTitle().equals(resultStr)) {
                            String RepairDescription = repairDescription.getText();
                            descriptionTextView.setText(RepairDescription);
                            break;
                        }
                    }
                    break;
                case 107:
                    ChargeType.setText(resultStr);
                    break;
                case 108:
                    JobType.setText(resultStr);
                    break;
                case 109:
                    // Choosing a different service type clears the status and explanation, because
                    // those depended on the previous choice. The repair type row stays visible
                    // only when the new type equals the Repair string.
                    if (!resultStr.equals(ServiceType.getText().toString())) {
                        CompletionStatus.setText("");
                        ExplanationText.setText("");
                        ServiceType.setText(resultStr);
                        if (getString(R.string.Repair).equals(resultStr)) {
                            RepairType.setVisibility(View.VISIBLE);
                            RepairTypeLabel.setVisibility(View.VISIBLE);
                        } else {
                            RepairType.setVisibility(View.INVISIBLE);
                            RepairTypeLabel.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 110:
                    if (resultStr != null && !resultStr.equals(RepairType.getText().toString())) {
                        CompletionStatus.setText("");
                        ExplanationText.setText("");
                        RepairType.setText(resultStr.trim());
                    }
                    break;
                case 111:
                    // In SL mode the result string is the status ID and the description string is
                    // its name. The explanation is found again from the cached status response by
                    // that ID.
                    if (resultStr != null && getSettingsBean().isSkylineURLChoosed()) {
                        completionId = resultStr.trim();
                        String completionStatusStr = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                        if (completionStatusStr != null) {
                            CompletionStatus.setText(completionStatusStr.trim());
                        }
                        CompletionStatus completionStatusObj = getLookupCompletionStatusResponse().getCompletionStatusWithCsID(completionId);

                        if (completionStatusObj != null)
                            ExplanationText.setText(completionStatusObj.getExplanation());

                        Log.d(TAG, "completionId-->" + completionId + ", resultDesc--> " + completionStatusStr);
                    }
                    break;

                case 102:
                    // A new model clears the unit type first. The model's unit type ID is read
                    // from the local table, and its name from the cached unit types response. Both
                    // are set only when a name is found, so the tag is what lets
                    // processCompleteRepair send the ID with the model.
                    if (getSettingsBean().isSkylineURLChoosed()) {
                        UnitType.setText("");
                        String resultDesc = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                        if (resultDesc != null) {
                            Model.setText(resultDesc.trim());
                        } else {
                            Model.setText("");
                        }
                        if (resultStr != null) {
                            modelID = resultStr.trim();
                            String unitTypeID = dbHelper.querySLUnitTypeIDWithModelId(modelID);

                            String unitType;
                            if (getSLLookupUnitTypesResponse() != null) {
                                unitType = getSLLookupUnitTypesResponse().getUnitTypeName(unitTypeID);
                                if (isNotNull(unitType)) {
                                    UnitType.setText(unitType);
                                    UnitType.setTag(unitTypeID);
                                }
                            }
                        }
                    }
                    break;
                case 103:
                    UnitType.setText(resultStr);
                    break;
                case 204:
                    // Unit type picker: the display name goes to the text and the ID to the tag,
                    // which processCompleteRepair later reads as the unit type ID.
                    String resultDesc = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

                    if (resultDesc != null) {
                        UnitType.setText(resultDesc.trim());
                    }
                    if (resultStr != null) {
                        UnitType.setTag(resultStr.trim());
                    }
                    Log.d(TAG, "onActivityResult  unitType " + resultDesc + ", result " + resultStr);
                    break;
                case 115:
                    // Service action result: the ID becomes repairTypeId for the completion-status
                    // lookup, and the description string is shown as the action label.
                    if (resultStr != null)
                        repairTypeId = resultStr.trim();

                    String serviceActionStr = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                    if (serviceActionStr != null) {
                        slServiceAction.setText(serviceActionStr.trim());
                    }
                    break;


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads the customer signature at most once per appointment; the local signature flag
     * short-circuits repeat calls. A drawn signature is used only when the customer drew and
     * hasDrawAgain is set. Otherwise a generated "not captured" image carries the engineer's name.
     * Upload happens only in SL mode, but the flag is set to "Y" in every mode.
     */
    private void uploadSignature() {
        String AppointmentsResponseFilename = getAppointmentsResponseFilenameCurrentDate();

        String AppID = getCurrentAppID();
        JobSearchItem jobSearchItem = dbHelper.queryAppointmentByAppID(AppID, AppointmentsResponseFilename);
        if (isNotNull(jobSearchItem.getIsSignatureTaken()) && isTrue(jobSearchItem.getIsSignatureTaken())) {
            Log.d(TAG, "Signature already taken...");
            return;
        }

        File file = null;

        if (completeFingerView != null && completeFingerView.hasCustomerDraw() && completeFingerView.hasDrawAgain) {
            String JobNo = getCurrentAppointment().getJobDetails().getJobNo();

            file = FileUtil.saveSignature2SDCard(this, completeFingerView.getmBitmap(), getString(R.string.SIGNATURE) + JobNo + "-");

            PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
            // ehArrLst is cleared before building the history for the signature upload, so entries
            // left from earlier history calls are not sent with it.
            ehArrLst.clear();

            if(getSettingsBean().isSkylineURLChoosed()) {
                uploadPhotoToSkyline("COMPLETE APPOINTMENT", file.getName(), "Customer Signature",
                        signatureNameRes, putRemoteEngineerHistory("COMPLETE APPOINTMENT",
                                "Customer Signature", getSettingsBean().getUploadPathStr() + JobNo + "/" + file.getName(),
                                putRemoteEngineerHistory, signatureNameRes));
            }
        } else {
            String JobNo = getCurrentAppointment().getJobDetails().getJobNo();
            String engr = getSettingsBean().getEngineerName();

            // Engineer name falls back to the SL username when settings hold none, and then to the
            // full name from the defaults lookup when that response is cached.
            if (!isNotNull(engr)) {
                engr = getSLUsername(this);
                if (getLookupReDefaultsResponse() != null) {
                    engr = getLookupReDefaultsResponse().getUserFullName(engr);
                }
            }

            file = loadFakeSignature(JobNo, engr);
            PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
            ehArrLst.clear();

            if(getSettingsBean().isSkylineURLChoosed()) {
                uploadPhotoToSkyline("COMPLETE APPOINTMENT", file.getName(), "Customer Signature",
                        signatureNameRes, putRemoteEngineerHistory("COMPLETE APPOINTMENT",
                                "Customer Signature not captured.\nEngineer: " + engr,
                                getSettingsBean().getUploadPathStr() + JobNo + "/" + file.getName(),
                                putRemoteEngineerHistory, signatureNameRes));
            }
        }

        dbHelper.UpdateSignatureStatus("Y", AppID);

    }

    /**
     * Draws a placeholder image with job number, appointment title, action and engineer line, and
     * saves it with a "NO_" prefix so it can be told apart from real signatures. It returns null
     * when there is no current appointment.
     */
    private File loadFakeSignature(String jobId, String engr) {
        File file;
        Appointment appointment = getCurrentAppointment();
        String printName;
        if (appointment != null) {

            printName = genTitle(appointment);

            NoSignatureImage fakeSig = new NoSignatureImage(getApplicationContext(),
                    "Job: " + appointment.getJobDetails().getJobNo(), printName,
                    "Complete Appointment / Job", "Customer Signature not captured.\nEngineer: " + engr);
            fakeSig.setPrintName(printName);
            file = FileUtil.saveSignature2SDCard(this, fakeSig.getmBitmap(), "NO_" + getString(R.string.SIGNATURE) + jobId + "-");

            return file;
        }
        return null;
    }

    private void dismissWaitingDialog() {
        if (waitingFancyDialog.isShowing()) {
            waitingFancyDialog.dismiss();
        }
    }

    /**
     * Polling is stopped before leaving so no queued upload run fires after finish.
     * isAlreadyClosed is set so late success replies stop updating the dismissed dialog.
     */
    private void startJobsListActivity() {
        stopRepeatingPUTask();
        dismissWaitingDialog();
        finish();
        isAlreadyClosed = true;
        startActivity(new Intent(this, JobsListActivity.class));
    }

    /**
     * Starts a fresh attempt: any old dialog is dismissed and the click/close flags are reset. A
     * non-cancelable timer dialog of 20000 ms is created with this activity as its dismiss
     * listener. When the timer ends, onDismissTimerDialog decides whether to leave the screen.
     */
    private void showWaitingFancyDialog() {
        /**
         * timerLovelyDialogBuilder
         */
        if (waitingFancyDialog != null && waitingFancyDialog.isShowing()) {
            waitingFancyDialog.dismiss();
        }
        isFinishAppointmentClickedAndProcessRequest = true;
        isDonotWaitBtnClicked = false;
        isAlreadyClosed = false;
        saveStateHandler = new LovelySaveStateHandler();
        timerLovelyDialogBuilder = new TimerLovelyDialog(this, R.style.EditTextTintTheme, 20000L, this);
        timerLovelyDialogBuilder.setTopColorRes(R.color.teal);
        timerLovelyDialogBuilder.setIcon(R.drawable.ic_cast_connected_white_36dp);
        timerLovelyDialogBuilder.setTitle(R.string.send_job_update);
        timerLovelyDialogBuilder.setMessage(R.string.Please_wait_Completing_wholerepair);
        timerLovelyDialogBuilder.setInstanceStateHandler(6006, saveStateHandler);
        timerLovelyDialogBuilder.setSavedInstanceState(null);
        timerLovelyDialogBuilder.setCancelable(false);
        initCustomDialogView(timerLovelyDialogBuilder);
        waitingFancyDialog = timerLovelyDialogBuilder.show();
    }

    private void initCustomDialogView(LovelyCustomDialog builder) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_dialog_progress, null);

        builder.setView(dialogView);

        timerLovelyDialogProgressTxtView = (TextView) dialogView.findViewById(R.id.ld_progress_message);
        timerLovelyDialogProgressTxtView.setText(R.string.Whole_Repair);

        timerLovelyDialogLoaderImgView = (ImageView) dialogView.findViewById(R.id.ld_img_view);

        timerLovelyDialogOkButton = (Button) dialogView.findViewById(R.id.ld_btn_yes);
        // OK stays hidden until afterReceive shows it for the completion's own success or for a
        // failure.
        timerLovelyDialogOkButton.setVisibility(View.INVISIBLE);
        timerLovelyDialogOkButton.setText(R.string.OK);
        timerLovelyDialogOkButton.setTextColor(getResources().getColor(R.color.black));

        Glide.with(getApplicationContext())
                .asGif()
                .load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(timerLovelyDialogLoaderImgView);

        // OK leaves for the jobs list after a success. After an error it only closes the dialog,
        // keeping this screen open so the user can correct fields and retry.
        builder.setListener(R.id.ld_btn_yes, new OnClickListener() {
            @Override
            public void onClick(View v) {
                isDonotWaitBtnClicked = true;
                if (!isErrorResponseDontFinishAfter10Secs) {
                    startJobsListActivity();
                } else {
                    dismissWaitingDialog();
                }
            }
        });
    }

    /**
     * Fills every field from the appointment and resolves the make keys. The local make table is
     * preferred over the cached makes response, and only the second path defaults makeSId to an
     * empty string. The confirm box is reset to unchecked on each call, including after a refresh,
     * so details must be confirmed again.
     */
    private void populateAppointmentData(Appointment appointment) {

        if (appointment != null) {

            showRepeatRepairNotes(appointment);

            makeString = appointment.getUnitDetails().getMake();
            String makeId_MakeSid_arryLst[];

            if(dbHelper.isSLMakesExist()) {
                makeId_MakeSid_arryLst = dbHelper.getMakeID(makeString);
                if(makeId_MakeSid_arryLst != null) {
                    manufactureID = makeId_MakeSid_arryLst[0];
                    makeSId = makeId_MakeSid_arryLst[1];
                }

            }else if(getSLLookupMakesResponse() != null){
                makeId_MakeSid_arryLst = getSLLookupMakesResponse().getMakeID(makeString);
                if(makeId_MakeSid_arryLst != null) {
                    manufactureID = makeId_MakeSid_arryLst[0];
                    makeSId = makeId_MakeSid_arryLst[1];
                }

                makeSId = makeSId == null? "": makeSId;

            }


            modelID = appointment.getUnitDetails().getModelID();
            Model.setText(appointment.getUnitDetails().getModel());
            UnitType.setText(appointment.getUnitDetails().getUnitType());
            FaultDescription.setText(appointment.getFaultReport().getFaultDescription());
            descriptionTextView.setText(appointment.getServiceHistory().getDescriptionOfRepair());
            ChargeType.setText(appointment.getWarrantyDetails().getChargeType());
            JobType.setText(appointment.getWarrantyDetails().getJobType());
            networkId = appointment.getJobDetails().getNetworkID();

            // Both service type names are shown. The second goes on its own line only when
            // present, so a missing name leaves no blank line.
            String st1 = appointment.getJobDetails().getServiceTypeName1();
            String st2 = appointment.getJobDetails().getServiceTypeName2();
            st1 = isNotNull(st1) ? st1 : "";
            st2 = isNotNull(st2) ? st2 : "";
            slServiceType.setText(st1);
            if (isNotNull(st2)) {
                slServiceType.append("\n");
                slServiceType.append(st2);
            }

            ConfirmDetailsCheckBox.setChecked(false);
            ConfirmDetailsCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDetailsCheckBox.toggle();
                }
            });
            ServiceType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ServiceTypeArray == null) {
                        return;
                    }
                    ArrayList<String> serviceTypeStringArr = new ArrayList<>(Arrays.asList(ServiceTypeArray));
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(109, serviceTypeStringArr, false, false);
                }
            });
            RepairType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RepairTypeArray == null) {
                        return;
                    }
                    ArrayList<String> repairTypeStringArr = new ArrayList<>(Arrays.asList(RepairTypeArray));
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(110, repairTypeStringArr, false, false);
                }
            });
            // Completion status is picked through the searchSlCompletionStatus button; tapping the
            // status text itself does nothing.
            CompletionStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    @Override
    public void processFailedUpdate(UploadItem uploadItem, UploadItemLog uploadItemLog) {
        Log.d(TAG, "CompleteJob... processFailedUpdate, UploadItem > " + uploadItem);
        if (uploadItem != null) {
            if (uploadItem.getCount() > 0) {
                uploadItem.setCount(uploadItem.getCount() - 1);
            }
            uploadItem.setStatus(0);
            dbHelper.insertOrUpdateUploadItem(uploadItem);
            try {
                processUploadItemResult(uploadItem, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uploadItemLog == null) {
                // no response from the server, log it locally
                uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                uploadItemLog.setResponseCode("No Response");
                uploadItemLog.setResponseDescription("Server Did Not Respond");
                dbHelper.insertUploadItemLog(uploadItemLog);
                sendUnsentItems(getString(R.string.UPDATE_FAILED_COMMUNICATION_ERROR));
            } else {
                if (uploadItemLog.getResponseDescription().contains("Is Locked")) {
                    sendUnsentItems(uploadItemLog.getResponseDescription() +"\n"+ getString(R.string.job_locked));
                } else {
                    sendUnsentItems(uploadItemLog.getResponseDescription());
                }
            }
        }
    }
//Method call on the time of use complete repair function callled.
    private void checkAndProcessQueItemsFirst() {

        // Both branches open the dialog and complete; only an online check that finds queued items
        // for this appointment sets isContinueButtonCliked, routing the update through the
        // DontSend path.
        if (ConnectionChangeReceiver.checkNet(this)) {
            boolean queLocalTableExist = dbHelper.isUploadItemExistByAppID(getCurrentAppID());
            if (queLocalTableExist) {
                isContinueButtonCliked = true;
            }
            showProgressAndProcessCompleteRepair();
        } else {
            showProgressAndProcessCompleteRepair();
        }

    }

    /**
     * If any upload item exists, background tasks are cancelled, the error message stored, and
     * polling restarted so the queue drains. With an empty queue, the flags are cleared and
     * completion is retried through checkAndProcessQueItemsFirst.
     */
    private void sendUnsentItems(String errMsg) {
        if (!isFinishing()) {
            if (uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing())
                uploadProgressFancyDialog.dismiss();
        }

        if (dbHelper.isAnyUploadItemExist()) {
            isShownUnsentUploadDialog = false;
            cancelBackgroundTasks();
            stopRepeatingPUTask();
            errorMessage = errMsg;
            startRepeatingPUTask();
        } else {
            isShownUnsentUploadDialog = false;
            isRefreshingUnsentItems = false;
            checkAndProcessQueItemsFirst();
        }
    }

    /**
     * Disables Complete Repair and shows its wait text while the queue drains. The first run comes
     * after 2 seconds; runnableUploadTask then reschedules itself until no items remain.
     */
    public void startRepeatingPUTask() {
        findViewById(R.id.CompleteRepair).setEnabled(false);
        ((Button) findViewById(R.id.CompleteRepair)).setText(R.string.Complete_Repair_pleasewait);
        if (periodicUploader != null)
            periodicUploader.postDelayed(runnableUploadTask, 2000);
    }

    public void stopRepeatingPUTask() {
        Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
        // removeCallbacksAndMessages(null) clears every pending post on this handler, including a
        // scheduled runnableUploadTask.
        if (periodicUploader != null)
            periodicUploader.removeCallbacksAndMessages(null);
    }

    /**
     * Each run sends one category of queued items for this appointment, checked in order:
     * create-new-model, XML, image, complete-job, then video. The full item list, current error
     * message and that category's counts go to the matching sender.
     */
    public Runnable runnableUploadTask = new Runnable() {
        @Override
        public void run() {

            ArrayList<UploadItem> uploadItemList = dbHelper.queryUploadItemByAppID(getCurrentAppID());

            int prehCount = 0;
            int allCount = 0;
            boolean allCreateNewItemExist = dbHelper.isCreateNewModelUploadItemsExist(getCurrentAppID());
            if (allCreateNewItemExist) {
                allCount = dbHelper.getAllCreateNewModelItemsCount(getCurrentAppID());
                prehCount = 0;
                sendCreateNewUploadItems(uploadItemList, errorMessage, CompletionStatusActivity.this, allCount, prehCount);
            } else {
                boolean allXMLUploadItemExist = dbHelper.isAllXMLUploadItemsExist(getCurrentAppID());
                if (allXMLUploadItemExist) {
                    allCount = dbHelper.getAllXMLUploadItemsCount(getCurrentAppID());
                    prehCount = dbHelper.getPrehOtherXMLUploadItemsCount(getCurrentAppID());
                    sendAllOtherXMLUploadItems(uploadItemList, errorMessage, CompletionStatusActivity.this, allCount, prehCount);
                } else {
                    boolean allImageUploadItemExist = dbHelper.isAllImageUploadItemsExist(getCurrentAppID());
                    if (allImageUploadItemExist) {
                        allCount = dbHelper.getAllImageUploadItemsCount(getCurrentAppID());
                        prehCount = dbHelper.getPrehOtherImageUploadItemsCount(getCurrentAppID());
                        sendAllOtherImageUploadItems(uploadItemList, errorMessage, CompletionStatusActivity.this, allCount, prehCount);
                    } else {
                        boolean isCompleteJobUploadItemsExist = dbHelper.isCompleteJobUploadItemsExist(getCurrentAppID());
                        if (isCompleteJobUploadItemsExist) {
                            allCount = dbHelper.getAllCompleteJobUploadItemsCount(getCurrentAppID());
                            prehCount = dbHelper.getPrehCompleteJobUploadItemsCount(getCurrentAppID());
                            sendCompleteJobItems(uploadItemList, errorMessage, CompletionStatusActivity.this, allCount, prehCount);
                        } else {
                            boolean allVideoUploadItemExist = dbHelper.isAllVideoUploadItemsExist(getCurrentAppID());
                            if (allVideoUploadItemExist) {
                                allCount = dbHelper.getAllVideoUploadItemsCount(getCurrentAppID());
                                prehCount = dbHelper.getPrehOtherVideoUploadItemsCount(getCurrentAppID());
                                sendAllOtherVideoUploadItems(uploadItemList, errorMessage, CompletionStatusActivity.this, allCount, prehCount);
                            }
                        }
                    }
                }
            }
            // Polling interval grows with the backlog (allCount + prehCount). It is 3 minutes by
            // default, 5 above 50, 10 from 80 and 15 from 100. Example: 60 queued items gives 5
            // × 60000 = 300000 ms. When no category matched, both counts stay 0 and the chain
            // stops below.
            int totalUnsentItemCount = allCount + prehCount;
            if (totalUnsentItemCount > 0) {
                int delayInMinutes = 3;
                if (totalUnsentItemCount > 50 && totalUnsentItemCount < 80) {
                    delayInMinutes = 5;
                } else if (totalUnsentItemCount >= 80 && totalUnsentItemCount < 100) {
                    delayInMinutes = 10;
                } else if (totalUnsentItemCount >= 100) {
                    delayInMinutes = 15;
                }
                periodicUploader.postDelayed(runnableUploadTask, delayInMinutes * 60000);
            } else {
                stopRepeatingPUTask();
                // With nothing left to send, the button is re-enabled with its normal text and the
                // progress dialog is closed unless the activity is finishing.
                findViewById(R.id.CompleteRepair).setEnabled(true);
                ((Button) findViewById(R.id.CompleteRepair)).setText(R.string.Complete_Repair);
                Log.d("UnsentUpdatesActivity", "responseSentAllQueItems: ...");
                if (!isFinishing()) {
                    if (uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing())
                        uploadProgressFancyDialog.dismiss();
                }
            }
        }
    };

    /**
     * After job unsent update received as success or fail
     *
     * @param responses
     */

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        // Appointment-update and history replies are handled in the first branch, which ends with
        // break, so later entries in the same array are not processed. Other reply types fall
        // through to the lookup handlers below, one per entry.
        for (AbstractResponse response : responses) {
            if (response instanceof PutAppointmentDetailsResponses
                    || response instanceof PutAppointmentDetailsResponse || response instanceof PutRemoteEngineerHistoryResponse) {

                if (response instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses putAppointmentDetailsResponses = (PutAppointmentDetailsResponses) response;
                    Log.d(TAG, putAppointmentDetailsResponses.toString());
                    // The wrapper is replaced by its inner response so the UUID lookup and code
                    // checks below work on the actual reply.
                    response = putAppointmentDetailsResponses.getResponse();
                }
                // Replies are matched to stored items by UUID. A missing match leaves uploadItem
                // null, so no log is written and the null checks below skip item-based steps.
                UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                if (uploadItem != null) {
                    UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                    uploadItemLog.setResponseCode(response.getResponseCode());
                    uploadItemLog.setResponseDescription(response.getResponseDescription());
                    Log.d(TAG, response.toString());
                    Log.d(TAG, uploadItemLog.toString());
                    dbHelper.insertUploadItemLog(uploadItemLog);
                }
                if ("SC0001".equals(response.getResponseCode())) {
                    // uploaded successfully, so the local upload item is no longer needed
                    deleteUploadItem(uploadItem);
                    // Once appointment details succeed, the history stored with the item is sent
                    // if it has SL credentials and was not already submitted. Its file is deleted
                    // only when the history reply itself succeeds.
                    if (uploadItem != null && response instanceof PutAppointmentDetailsResponse) {
                        PutRemoteEngineerHistory  putRemoteEngineerHistory = readPrehFromXML(PutRemoteEngineerHistory.class, uploadItem.getPreh_Filename());

                        if(putRemoteEngineerHistory !=null && isNotNull(putRemoteEngineerHistory.getSLUsername()) && isNotNull(putRemoteEngineerHistory.getSLPassword())
                                && !hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories())) {

                            processPutRemoteEngineerHistoryWithFileName(putRemoteEngineerHistory, false, uploadItem.getPreh_Filename());

                        }
                    }
                    if (response instanceof PutRemoteEngineerHistoryResponse) {
                        deletePrehFileInUploadItem(uploadItem);
                    }

                    // if in unsent updates dialog, delete then do completeJob
                    if (isShownUnsentUploadDialog) {
                        MainActivity.receiveUnsentCount++;

                        Log.d(TAG, "ReceiveUnsentCount: " + MainActivity.receiveUnsentCount + ", Upload Unsent Count: " + MainActivity.uploadUnsentCount);
                        // once no queued items remain for this appointment, complete the repair
                        boolean queLocalTableExist = dbHelper.isUploadItemExistByAppID(getCurrentAppID());
                        if (!queLocalTableExist) {
                            if (!isFinishing() && uploadProgressFancyDialog != null && uploadProgressFancyDialog.isShowing())
                                uploadProgressFancyDialog.dismiss();

                            isShownUnsentUploadDialog = false;
                            showProgressAndProcessCompleteRepair();
                        }
                    } else {
                        // The dialog is updated only for the reply to a completion started here
                        // (not to other queued items or the device location), and only while
                        // the user has neither pressed OK nor left the screen (see
                        // startJobsListActivity).
                        if (isFinishAppointmentClickedAndProcessRequest && uploadItem != null && isTrue(uploadItem.getCompleteAppointment())) {
                            // The success message, done icon and OK button are set only if the
                            // user has neither pressed OK nor left the screen.
                            // JobsListActivity.needLoadApp is also set so the jobs list reloads
                            // appointments.
                            if (!isDonotWaitBtnClicked && !isAlreadyClosed) {

                                JobsListActivity.needLoadApp = true;
                                timerLovelyDialogBuilder.setMessage(R.string.Completed_Whole_Repair);
                                timerLovelyDialogProgressTxtView.setText(R.string.update_successful);
                                timerLovelyDialogOkButton.setVisibility(View.VISIBLE);

                                Glide.with(getApplicationContext())
                                        .load(R.drawable.ic_action_done)
                                        .into(timerLovelyDialogLoaderImgView);

                            }
                            isErrorResponseDontFinishAfter10Secs = false;
                        }
                    }
                } else if (response.getResponseCode().equals("SC0002")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                    ehArrLst.clear();
                    isErrorResponseDontFinishAfter10Secs = true;
                    // This exact description means the server already holds the item, so the local
                    // item and its history file are dropped. Any other SC0002 marks the
                    // appointment not completed locally and shows the reply text in the dialog.
                    if (response.getResponseDescription().equals("UUID Has Already Been Used")) {
                        deleteUploadItem(uploadItem);
                        deletePrehFileInUploadItem(uploadItem);
                    } else {
                        dbHelper.UpdateAppoinmentCompletedStatus("N", getCurrentAppID());
                        // The waiting dialog exists only once the completion has started.
                        if (isFinishAppointmentClickedAndProcessRequest) {
                            timerLovelyDialogBuilder.setMessage(getString(R.string.Not_Completed_Whole_Repair));
                            timerLovelyDialogProgressTxtView.setText(response.getResponseDescription());
                            timerLovelyDialogOkButton.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext())
                                    .load(R.drawable.ic_action_alerts)
                                    .into(timerLovelyDialogLoaderImgView);
                        }
                    }
                } else {
                    // Any other failure code sets the error flag, so neither OK nor the timer's
                    // dismissal leaves the screen, and it shows the server description once the
                    // dialog exists.
                    isErrorResponseDontFinishAfter10Secs = true;
                    ehArrLst.clear();
                    if (isFinishAppointmentClickedAndProcessRequest) {
                        timerLovelyDialogBuilder.setMessage(getString(R.string.Not_Completed_Whole_Repair));
                        timerLovelyDialogProgressTxtView.setText(response.getResponseDescription());
                        timerLovelyDialogOkButton.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext())
                                .load(R.drawable.ic_action_alerts)
                                .into(timerLovelyDialogLoaderImgView);
                    }
                }
                break;
            }
            if (isFinishing()) {
                return;
            }
            if (response != null && "SC0002".equals(response.getResponseCode())) {
                makeToast(response.getResponseDescription());
            }
            if (response instanceof LookupChargeTypesResponse) {
                LookupChargeTypesResponse lookupChargeTypesResponse = (LookupChargeTypesResponse) response;
                setLookupChargeTypesResponse(lookupChargeTypesResponse);
                showChargeTypesOnClick();

            } else if (response instanceof LookupJobTypesResponse) {
                LookupJobTypesResponse lookupJobTypesResponse = (LookupJobTypesResponse) response;
                setLookupJobTypesResponse(lookupJobTypesResponse);
                showJobTypesOnClick();

            } else if (response instanceof SL_LookupModelsResponse) {

                // The current field text, not the text of the original search, is used as the
                // filter and as part of the makeSId + search cache key, matching how the
                // searchModel click reads the map.
                String searchStr = Model.getEditableText().toString().trim();
                ArrayList<String> model_Arrylst = ((SL_LookupModelsResponse) response).getSearchModelsLocalData(makeSId, searchStr);

               if(model_Arrylst != null && model_Arrylst.size()>0 ){
                   getModelsMap().put(makeSId+searchStr, model_Arrylst);
                   showModelOnClick(model_Arrylst);
               }

            } else if (response instanceof SL_LookupUnitTypesResponse) {
                AbstractActivity.setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse)response);
                showUnitTypesOnClick();

            } else if (response instanceof LookupRepairDescriptionsResponse) {

                AbstractActivity.setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) response);
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(106,
                        getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(), false, false);

            } else if (response instanceof LookupCompletionStatusResponse) {

                AbstractActivity.setLookupCompletionStatusResponse((LookupCompletionStatusResponse) response);
                if (getSettingsBean().isSkylineURLChoosed())
                showSLCompletionStatusOnClick();
            } else if (response instanceof LookupRepairTypesResponse) {

                setLookupRepairTypesResponse((LookupRepairTypesResponse) response);

                showServiceActionsOnClick();

            } else if (response instanceof LookupRepairTypesCompletionStatusResponse) {

                setLookupRepairTypesCompletionStatusResponse((LookupRepairTypesCompletionStatusResponse) response);

                showSLCompletionStatusOnClick();
            }  else if (response instanceof AppointmentsResponse) {
                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing())
                    getProgressFancyDialog.dismiss();
                AbstractActivity.isPressRefresh = false;

                // A refreshed appointment replaces the same app ID in the shared list. Every
                // appointment is then written to the database and XML, and the form is filled
                // again.
                Appointment appointment = ((AppointmentsResponse) response).findAppointmentByAppID(getCurrentAppID());
                AppointmentsResponse appointmentsResponse = AbstractActivity.getAppointmentsResponse();
                if (appointment != null) {
                    appointmentsResponse.deleteAppointmentByAppID(getCurrentAppID());
                    appointmentsResponse.getAppointments().add(appointment);
                }
                AbstractActivity.appointmentsResponse = appointmentsResponse;

                for (Appointment appointment1 : appointmentsResponse.getAppointments()) {
                    dbHelper.insertOrUpdateAppointment(appointment1, appointmentsResponseFilename);
                }
                AbstractActivity.saveResponse2XML(appointmentsResponse);

                populateAppointmentData(appointment);
            } else {
                // Replies not handled above go to the base class's single-response afterReceive.
                afterReceive(response);
            }
        }
    }

    /**
     * Set by the queue check or by continueButtonClicked, read by processCompleteRepair to choose
     * the DontSend methods, and reset there after each completion attempt.
     */
    boolean isContinueButtonCliked = false;

    @Override
    public void continueButtonClicked() {
        isContinueButtonCliked = true;
        showProgressAndProcessCompleteRepair();
    }

    @Override
    public void onDismissTimerDialog() {
        // Runs when the timer dialog closes. It navigates to the jobs list only if OK was not
        // pressed and no error reply arrived, so a failure keeps the user on this screen.
        if (!isDonotWaitBtnClicked && !isErrorResponseDontFinishAfter10Secs) {
            startJobsListActivity();
        }
    }
}
