/*
 * Shows one appointment's warranty details in a dialog-styled screen, lets the primary engineer
 * edit them, and sends only the values that changed. onCreate binds the views and calls
 * populateAppointmentData, which fills them from the current appointment's WarrantyDetails and
 * wires the click handlers; list fields open a filtered chooser whose pick returns through
 * onActivityResult. The prev, next and save-and-close handlers call putAppointmentDetails. That
 * method uses updateFields to diff the screen against the shared details object, then stores and
 * uploads the result with a history entry. afterReceive refreshes the screen from downloaded
 * appointments and opens choosers once lookup lists arrive.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.WarrantyDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupChargeTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupJobTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupServiceTypesResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.LocalizedDatePicker;

import java.util.ArrayList;

/**
 * The screen keeps two views of the warranty data: details, the appointment's own stored object
 * that edits are written back into, and upload, a fresh object holding only the fields that
 * changed.
 */
public class WarrantyDetailsActivity extends PhotoGridAbstractActivity {

    /**
     * The Estimate status img.
     */
    private ImageView estimateStatusImg;
    /**
     * The Charge type.
     */
    private TextView ChargeType;
    /**
     * The Job type.
     */
    private TextView JobType;
    /**
     * The Service type.
     */
    private EditText ServiceType;
    /**
     * The Appointment type.
     */
    private TextView AppointmentType;
    /**
     * The Original retailer.
     */
    private EditText OriginalRetailer;

    /**
     * The Policy start date.
     */
    private TextView PolicyStartDate;
    /**
     * The Policy end date.
     */
    private TextView PolicyEndDate;
    /**
     * The Retailer invoice number.
     */
    private EditText RetailerInvoiceNumber;

    /**
     * The Insurer.
     */
    private EditText Insurer;
    /**
     * The Policy no.
     */
    private EditText PolicyNo;
    /**
     * The Authorisation number.
     */
    private EditText AuthorisationNumber;

    /**
     * The Warranty notes.
     */
    private EditText WarrantyNotes;

    /**
     * The Fraud alert.
     */
    private GreenCheckBox FraudAlert;

    /**
     * The Details.
     */
    private WarrantyDetails details;
    /**
     * Appointment loaded in onCreate; showServiceTypesOnClick reads its job details for the
     * allowed service type IDs, so it must be non-null when that runs.
     */
    private Appointment appointment;
    /**
     * Rebuilt by each updateFields call and filled only with fields that differ from details;
     * putAppointmentDetails attaches it to the outgoing Appointment.
     */
    private WarrantyDetails upload;

    private ScrollableGridView gridView;

    /**
     * Change log text sent with the upload: putAppointmentDetails resets it to this arrow prefix,
     * then updateFields appends a header and one "Label: value,<br>" entry per changed field.
     */
    private String screenUpdateDescription = " ---=> ";

    /**
     * Order matters: views are looked up only after setContentView, populateAppointmentData needs
     * them bound and the trigger names set, and the custom theme runs last so its colours override
     * earlier background changes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog theme
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_warranty_details);

        applyDialogActivityWidth();

        // Fills the trigger labels before verifyScenarios_ForReQuestions_OnCurrentActivity runs
        // further down.
        initReTriggerNamesOftheActivity();

        // 0.1
        estimateStatusImg = findViewById(R.id.top_image);
        // 1.1
        ChargeType = findViewById(R.id.ChargeType);
        // 1.2
        JobType = findViewById(R.id.JobType);
        // 1.3
        ServiceType = findViewById(R.id.ServiceType);
        // Removing the key listener stops typing into the service type box; its text only comes
        // from populateAppointmentData and the chooser result with request code 109.
        ServiceType.setKeyListener(null);
        // 1.4
        AppointmentType = findViewById(R.id.AppointmentType);
        AppointmentType.setSelected(true);
        // 2.1
        OriginalRetailer = findViewById(R.id.OriginalRetailer);
        // 2.3.1
        PolicyStartDate = findViewById(R.id.PolicyStartDate);
        // 2.3.2
        PolicyEndDate = findViewById(R.id.PolicyEndDate);
        // 2.4
        RetailerInvoiceNumber = findViewById(R.id.RetailerInvoiceNumber);
        // Explicit focus chain so moving down from the invoice number goes through insurer, policy
        // number and authorisation number to the notes.
        RetailerInvoiceNumber.setNextFocusDownId(R.id.Insurer);
        Insurer = findViewById(R.id.Insurer);
        Insurer.setNextFocusDownId(R.id.PolicyNo);
        PolicyNo = findViewById(R.id.PolicyNo);
        PolicyNo.setNextFocusDownId(R.id.AuthorisationNumber);
        AuthorisationNumber = findViewById(R.id.AuthorisationNumber);
        AuthorisationNumber.setNextFocusDownId(R.id.WarrantyNotes);
        // 3.1
        WarrantyNotes = findViewById(R.id.WarrantyNotes);
        gridView = findViewById(R.id.gridviewPhoto);
        gridView.setExpanded(true);

        // With this setting the service type row replaces the charge and job type row; otherwise
        // the layout's own visibility applies.
        if (getSettingsBean().isSkylineURLChoosed()) {
            findViewById(R.id.rowServiceType).setVisibility(View.VISIBLE);
            findViewById(R.id.rowChargeJobTypes).setVisibility(View.GONE);
        }

        // A null appointment makes populateAppointmentData do nothing, leaving the fields empty,
        // the click handlers unset and details null.
        appointment = getCurrentAppointment();
        populateAppointmentData(appointment);

        // Non-primary engineers get a greyed, disabled layout and no top or bottom buttons; their
        // navigation handlers below leave without saving.
        if (!isPrimaryEngineer) {
            findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
            disable((ViewGroup) findViewById(R.id.globalLayout), false);
        } else {
            /*BEST PRACTICE*/
            verifyScenarios_ForReQuestions_OnCurrentActivity();
            showTopAndBottomButtonsAndApplyTriggers();
        }

        // to identify which activity comes from when startFragment
        PhotoGridAbstractActivity.whichScreen = R.string.WARRANTY;
        initBmb();

        /*
         * Applying Custom UI Colours
         */
        applyCustomThemeColors();
    }

    /**
     * Applies each server theme colour only when AppointmentUtil.isNotNull accepts it, so a
     * partial theme changes only the parts it defines. Button text colours sit inside the
     * background check, so they apply only when both background colours are also present. The tile
     * colour is read but nothing on this screen uses it.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse response = getRemoteEngineeringAppThemeResponse();
        if (response != null && response.getAppTheme() != null) {

            /*Fetching Theme Colours*/
            String headerColor = response.getAppTheme().getHeaderBackGroundColour();                //Header Background
            String tileColor = response.getAppTheme().getTilesBackgroundColour();                   //Tile Background
            String screenBGColor = response.getAppTheme().getGlobalBackgroundColour();              //Screen Background
            String buttonDefaultColor = response.getAppTheme().getDefaultButtonColour();            //Button Background
            String buttonSelectedColor = response.getAppTheme().getSelectedButtonColour();          //Button Background
            String headerTextColor = response.getAppTheme().getHeaderFontColour();                  //Header Text Color
            String screenTextColor = response.getAppTheme().getScreenFontColour();                  //Screen Text Color
            String buttonDefaultTextColor = response.getAppTheme().getDefaultButtonFontColour();    //Button Text
            String buttonSelectedTextColor = response.getAppTheme().getSelectedButtonFontColour();  //Button Text


            /* Theming the components */

            // Header Text Color Theming
            if (AppointmentUtil.isNotNull(headerTextColor)) {
                // Header text colour is applied through applyFontColour to the views inside the
                // title bar.
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerTextColor));
            }

            //Header Background Theming
            if (AppointmentUtil.isNotNull(headerColor)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerColor));
            }

            //Tile Background Theming
            if(AppointmentUtil.isNotNull(tileColor)){
                //Tiles are not themed on this screen.
            }

            //Screen Background Theming
            if (AppointmentUtil.isNotNull(screenBGColor)) {
                // This runs after onCreate greys the layout for non-primary engineers, so a theme
                // screen colour replaces that grey.
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(screenBGColor));
            }

            //Screen Text Color Theming
            if (AppointmentUtil.isNotNull(screenTextColor)) {
                // Screen text colour reaches only the photo section, takePhoto_id, not the form
                // fields.
                applyFontColour((ViewGroup) findViewById(R.id.takePhoto_id), FileUtil.convertToColorInt(screenTextColor));
            }

            //Button Background Theming
            if (AppointmentUtil.isNotNull(buttonDefaultColor) && AppointmentUtil.isNotNull(buttonSelectedColor)) {
                // Cancel and save-and-close get selectors built from the same default and selected
                // colour pair.
                findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonDefaultColor), FileUtil.convertToColorInt(buttonSelectedColor)));
                findViewById(R.id.dialog_save_and_close_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonDefaultColor), FileUtil.convertToColorInt(buttonSelectedColor)));
                //Button Text Color Theming
                if (AppointmentUtil.isNotNull(buttonDefaultTextColor) && AppointmentUtil.isNotNull(buttonSelectedTextColor)) {
                    ((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonDefaultTextColor), FileUtil.convertToColorInt(buttonSelectedTextColor)));
                    ((Button)findViewById(R.id.dialog_save_and_close_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(buttonDefaultTextColor), FileUtil.convertToColorInt(buttonSelectedTextColor)));
                }

            }

        }
    }

    /**
     * Only acts on a successful result that carries data and a request code above 100. Codes 107,
     * 108 and 109 are the ones started by showChargeTypesOnClick, showJobTypesOnClick and
     * showServiceTypesOnClick; any other code above 100 reads the extra but changes nothing. super
     * runs for every result, so the parent still receives results it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode > 100) {
                    // The chooser returns the picked entry as this string extra.
                    String result = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                    switch (requestCode) {
                        case 107:
                            ChargeType.setText(result);
                            break;
                        case 108:
                            JobType.setText(result);
                            break;
                        case 109:
                            ServiceType.setText(result);
                            // The picked display name is mapped back to its ID and kept as the
                            // view's tag, while the text itself is what the history entry in
                            // putAppointmentDetails quotes. The lookup response exists here
                            // because the list that was picked from came from it.
                            String ServiceTypeID = getLookupServiceTypesResponse().getServiceTypeID(result);
                            ServiceType.setTag(ServiceTypeID);
                            Log.d("WarrantyDetailsActivity", "Selected Service Type Id: " + ServiceTypeID);
                            break;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Show service types on click.
     */
    public void showServiceTypesOnClick() {
        ArrayList<String> stringArrayList = getLookupServiceTypesResponse().getServiceTypeAndNameList(appointment.getJobDetails().getServiceTypeIDs());
        if (stringArrayList != null) {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(109, stringArrayList, false, false);
        }
    }

    /**
     * Show charge types on click.
     */
    public void showChargeTypesOnClick() {
        // The caller ensures the lookup response exists; a null type list means no chooser opens.
        // The pick returns to onActivityResult as code 107.
        if (getLookupChargeTypeResponse().getChargeTypes() != null) {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(107, getLookupChargeTypeResponse().getChargeTypes(), false, false);
        }
    }

    /**
     * Show job types on click.
     */
    public void showJobTypesOnClick() {
        // Same pattern as charge types, with the pick returning as request code 108.
        if (getLookupJobTypeResponse().getJobTypes() != null) {
            startCharFilterRecyclerActivityForResultStringLoadFromResponseData(108, getLookupJobTypeResponse().getJobTypes(), false, false);
        }
    }

    /**
     * Saves and uploads the warranty screen. The outgoing Appointment carries only the AppID, a
     * fresh AppointmentDefaults and, when anything changed, the partial WarrantyDetails, so the
     * server receives just the differences.
     */
    private void putAppointmentDetails() {
        // Reset here so the log holds only this call's changes before updateFields appends to it.
        screenUpdateDescription = " ---=> ";
        Appointment current = getCurrentAppointment();
        // No current appointment means nothing is saved or sent.
        if (current != null) {
            AppointmentDefaults defaultUpload = new AppointmentDefaults();
            Appointment upload = new Appointment();
            upload.setAppID(current.getAppID());
            upload.setAppointmentDefaults(defaultUpload);

            // When the stored appointment has no defaults, the same new object is attached to both
            // current and the upload, so the flag written below lands in both.
            if (current.getAppointmentDefaults() == null) {
                current.setAppointmentDefaults(defaultUpload);
            }
            boolean submit = false;

            // Marking the screen as checked counts as a change on its own: a stored value of
            // exactly "N" becomes "Y" locally and in the upload. Any other value, null included,
            // leaves the flag alone.
            if ("N".equals(current.getAppointmentDefaults().getWarrantyDetailsChecked())) {
                current.getAppointmentDefaults().setWarrantyDetailsChecked("Y");
                defaultUpload.setWarrantyDetailsChecked("Y");
                submit = true;
            }

            // updateFields writes edits into details and fills this.upload, the field, because the
            // local Appointment named upload shadows it. Only this branch writes the appointment
            // to the local database; a flag-only change is sent but not stored here.
            if (updateFields()) {
                upload.setWarrantyDetails(this.upload);
                current.setWarrantyDetails(details);
                dbHelper.insertOrUpdateAppointment(current, appointmentsResponseFilename);
                submit = true;
            }

            // Either kind of change triggers an upload with a CONFIRMED WARRANTY history entry
            // quoting the unit's DOP, the shown service type and the policy number, e.g. "DOP:x.
            // Service Type:y. Policy No.:z". The service type text spans two lines when the
            // appointment has two names.
            if (submit) {
                //here create new PutRemoteEngineerHistory
                PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
                screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
                putRemoteEngineerHistory = putRemoteEngineerHistory("CONFIRMED WARRANTY", String.format("DOP:%s. Service Type:%s. Policy No.:%s", current.getUnitDetails().getDOP(), ServiceType.getText().toString().trim(), PolicyNo.getEditableText().toString().trim()), putRemoteEngineerHistory);
                startPutAppointmentDetails(upload, putRemoteEngineerHistory, "WarrantyDetails" + screenUpdateDescription);
            } else if (AppointmentUtil.isSkylineUser(this)) {

                PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
                putRemoteEngineerHistory = putRemoteEngineerHistory("CONFIRMED WARRANTY", "All Warranty Details Are Correct", putRemoteEngineerHistory);
                if (!hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories())) {
                    processPutRemoteEngineerHistory(putRemoteEngineerHistory, false);
                }
            }

        }
    }

    /**
     * Update fields boolean.
     *
     * @return boolean
     */
    public boolean updateFields() {
        // Compares each field's trimmed on-screen text with the stored details using
        // AppointmentUtil.isStringEquals. For each mismatch the new value goes into details and
        // into upload, and a "Label: value,<br>" entry is appended to the change log. Returns true
        // when any field differed. Example: stored insurer "A", typed " B " gives insurer "B" in
        // details and upload and appends "Insurer: B,<br>". Requires populateAppointmentData to
        // have run, because details and FraudAlert are only set there.
        upload = new WarrantyDetails();
        boolean submit = false;
        // The header is appended even when nothing changes; putAppointmentDetails only sends the
        // text when something is submitted.
        screenUpdateDescription = screenUpdateDescription + "Warranty Details Updated By Engineer: ";
        // 2.1
        String OriginalRetailer = this.OriginalRetailer.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(OriginalRetailer, details.getOriginalRetailer())) {
            details.setOriginalRetailer(OriginalRetailer);
            upload.setOriginalRetailer(OriginalRetailer);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Original Retailer: " + OriginalRetailer + ",<br>";
        }
        // 1.1
        String ChargeType = this.ChargeType.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(ChargeType, details.getChargeType())) {
            details.setChargeType(ChargeType);
            upload.setChargeType(ChargeType);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Charge Type: " + ChargeType + ",<br>";
        }
        // 1.2
        String JobType = this.JobType.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(JobType, details.getJobType())) {
            details.setJobType(JobType);
            upload.setJobType(JobType);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Job Type: " + JobType + ",<br>";
        }
        // 2.4
        String RetailerInvoiceNumber = this.RetailerInvoiceNumber.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(RetailerInvoiceNumber, details.getRetailerInvoiceNumber())) {
            details.setRetailerInvoiceNumber(RetailerInvoiceNumber);
            upload.setRetailerInvoiceNumber(RetailerInvoiceNumber);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Retailer Invoice Number: " + RetailerInvoiceNumber + ",<br>";
        }
        // 2.5
        String Insurer = this.Insurer.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(Insurer, details.getInsurer())) {
            details.setInsurer(Insurer);
            upload.setInsurer(Insurer);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Insurer: " + Insurer + ",<br>";
        }
        // 2.6
        String PolicyNo = this.PolicyNo.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(PolicyNo, details.getPolicyNo())) {
            details.setPolicyNo(PolicyNo);
            upload.setPolicyNo(PolicyNo);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Policy No.: " + PolicyNo + ",<br>";
        }
        // 2.7
        String AuthorisationNumber = this.AuthorisationNumber.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(AuthorisationNumber, details.getAuthorisationNumber())) {
            details.setAuthorisationNumber(AuthorisationNumber);
            upload.setAuthorisationNumber(AuthorisationNumber);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Authorisation Number: " + AuthorisationNumber + ",<br>";
        }
        // 2.3.1 date format
        String PolicyStartDate = this.PolicyStartDate.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(PolicyStartDate, details.getPolicyStartDate())) {
            details.setPolicyStartDate(PolicyStartDate);
            upload.setPolicyStartDate(PolicyStartDate);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Policy Start Date: " + PolicyStartDate + ",<br>";
        }
        // 2.3.2 date format
        String PolicyEndDate = this.PolicyEndDate.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(PolicyEndDate, details.getPolicyEndDate())) {
            details.setPolicyEndDate(PolicyEndDate);
            upload.setPolicyEndDate(PolicyEndDate);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Policy End Date: " + PolicyEndDate + ",<br>";
        }
        // 3.1
        String WarrantyNotes = this.WarrantyNotes.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(WarrantyNotes, details.getWarrantyNotes())) {
            details.setWarrantyNotes(WarrantyNotes);
            upload.setWarrantyNotes(WarrantyNotes);
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Warranty Notes: " + WarrantyNotes + ",<br>";
        }
        // 4.1
        boolean FraudAlert = this.FraudAlert.isChecked();
        if (!FraudAlert && AppointmentUtil.isTrue(details.getFraudAlert())) {
            details.setFraudAlert("N");
            upload.setFraudAlert("N");
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Fraud Alert: N,<br>";
        }
        if (FraudAlert && !AppointmentUtil.isTrue(details.getFraudAlert())) {
            details.setFraudAlert("Y");
            upload.setFraudAlert("Y");
            submit = true;
            screenUpdateDescription = screenUpdateDescription + "Fraud Alert: Y,<br>";
        }
        return submit;
    }

    /**
     * Calls initReQuestionsVariables before writing slots 0 to 4 of screenTriggersArray: open,
     * save-and-close, next, bottom and top.
     */
    public void initReTriggerNamesOftheActivity() {
        initReQuestionsVariables();
        screenTriggersArray[0] = "Confirm Warranty Details Screen - Open";
        screenTriggersArray[1] = "Confirm Warranty Details Screen - Button Save Close";
        screenTriggersArray[2] = "Confirm Warranty Details Screen - Button Next";
        screenTriggersArray[3] = "Confirm Warranty Details Screen - Button Bottom";
        screenTriggersArray[4] = "Confirm Warranty Details Screen - Button Top";
    }


    /**
     * Populate appointment data.
     *
     * @param appointment the appointment
     */
    private void populateAppointmentData(Appointment appointment) {
        if (appointment != null) {

            showRepeatRepairNotes(appointment);

            // details is the appointment's own WarrantyDetails object, so updateFields edits it in
            // place; its getters are called directly, so it must be non-null.
            details = appointment.getWarrantyDetails();
            // 1.1
            ChargeType.setText(details.getChargeType());

            // 1.2
            JobType.setText(details.getJobType());

            // 1.3
            String serviceTypeName1 = appointment.getJobDetails().getServiceTypeName1();
            String serviceTypeName2 = appointment.getJobDetails().getServiceTypeName2();
            serviceTypeName1 = AppointmentUtil.isNotNull(serviceTypeName1) ? serviceTypeName1 : "";
            serviceTypeName2 = AppointmentUtil.isNotNull(serviceTypeName2) ? serviceTypeName2 : "";
            ServiceType.setText(serviceTypeName1);
            if (AppointmentUtil.isNotNull(serviceTypeName2)) {
                ServiceType.append("\n");
                ServiceType.append(serviceTypeName2);
            }

            // 1.4
            AppointmentType.setText(AppointmentUtil.genJobType(appointment));

            // 2.1
            OriginalRetailer.setText(details.getOriginalRetailer());

            // 2.4
            RetailerInvoiceNumber.setText(details.getRetailerInvoiceNumber());

            // 2.5
            Insurer.setText(details.getInsurer());

            // 2.6
            PolicyNo.setText(details.getPolicyNo());

            // 2.7
            AuthorisationNumber.setText(details.getAuthorisationNumber());

            // 2.3.1 date format
            PolicyStartDate.setText(details.getPolicyStartDate());

            // 2.3.2 date format
            PolicyEndDate.setText(details.getPolicyEndDate());

            // 3.1
            WarrantyNotes.setText(details.getWarrantyNotes());

            // 4.1
            String estimateStatus = appointment.getJobDetails().getEstimateStatus();
            // The estimate status image shows only when a status exists and the job requires an
            // estimate; otherwise it is hidden with GONE.
            if (AppointmentUtil.isNotNull(estimateStatus)) {
                if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())) {
                    setEstimateStatusImageAndText(estimateStatus, estimateStatusImg, null, false);
                } else {
                    estimateStatusImg.setVisibility(View.GONE);
                }
            } else {
                estimateStatusImg.setVisibility(View.GONE);
            }

            // date picker
            // 2.3.1 date format
            int[] startDateParts = DateUtil.getDateStringArray(details.getPolicyStartDate());
            PolicyStartDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalizedDatePicker pickerDialog = new LocalizedDatePicker(
                            WarrantyDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker arg0, int year,
                                              int month, int dayOfMonth) {
                            // Android's DatePicker reports a zero-based month, which goes straight
                            // into DateUtil.genDateString.
                            String pickedDate = DateUtil.genDateString(
                                    year, month, dayOfMonth);
                            // The start date is accepted only if DateUtil.checkDataBefore(picked,
                            // current end text) holds; otherwise the field keeps its old value and
                            // the Policy_Date_Warning dialog shows.
                            if (DateUtil.checkDataBefore(
                                    pickedDate, PolicyEndDate.getText()
                                            .toString().trim())) {
                                PolicyStartDate.setText(pickedDate);
                            } else {
                                showModelDialog(R.string.Policy_Date_Warning);
                            }
                        }
                    }, startDateParts[0], startDateParts[1],
                            startDateParts[2]);
                    pickerDialog.show();
                }
            });

            // 2.3.2 date format
            int[] endDateParts = DateUtil.getDateStringArray(details.getPolicyEndDate());
            PolicyEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalizedDatePicker pickerDialog = new LocalizedDatePicker(
                            WarrantyDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker arg0, int year,
                                              int month, int dayOfMonth) {
                            String pickedDate = DateUtil
                                    .genDateString(year, month, dayOfMonth);
                            // Mirror check for the end date: the current start text is the first
                            // argument and the picked end date the second.
                            if (DateUtil.checkDataBefore(
                                    PolicyStartDate.getText()
                                            .toString().trim(), pickedDate)) {
                                PolicyEndDate.setText(pickedDate);
                            } else {
                                showModelDialog(R.string.Policy_Date_Warning);
                            }
                        }
                    }, endDateParts[0], endDateParts[1]
                            , endDateParts[2]);
                    pickerDialog.show();
                }
            });

            // FraudAlert is only looked up here, so it stays null when onCreate gets no
            // appointment; updateFields reads it.
            FraudAlert = findViewById(R.id.FraudAlert);
            FraudAlert.setChecked(AppointmentUtil
                    .isTrue(details.getFraudAlert()));
            // Clicks call toggle on the GreenCheckBox explicitly; updateFields reads the resulting
            // isChecked state.
            FraudAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FraudAlert.toggle();
                }
            });

            // previous
            if (getSettingsBean().isShowConfirmCustomerScreen() ||
                    getSettingsBean().isShowConfirmUnitScreen()) {
                findViewById(R.id.prev).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.prev).setVisibility(View.INVISIBLE);
            }

            // Primary engineers save before leaving; others just leave. For
            // AppointmentUtil.isSkylineUser the destination is the unit screen if enabled, else
            // the customer screen if enabled, else none; other users always go to the unit screen.
            // finish only marks this activity to close, so the startActivity after it still
            // launches.
            findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPrimaryEngineer) {
                        putAppointmentDetails();

                        finish();


                        if (AppointmentUtil.isSkylineUser(WarrantyDetailsActivity.this)) {
                            if (getSettingsBean().isShowConfirmUnitScreen()) {
                                startActivity(new Intent(WarrantyDetailsActivity.this, UnitDetailsActivity.class));

                            } else if (getSettingsBean().isShowConfirmCustomerScreen()) {
                                startActivity(new Intent(WarrantyDetailsActivity.this, CustomerDetailsActivity.class));
                            }
                        } else {
                            startActivity(new Intent(WarrantyDetailsActivity.this, UnitDetailsActivity.class));
                        }

                    } else {
                        finish();
                        if (AppointmentUtil.isSkylineUser(WarrantyDetailsActivity.this)) {
                            if (getSettingsBean().isShowConfirmUnitScreen()) {
                                startActivity(new Intent(WarrantyDetailsActivity.this, UnitDetailsActivity.class));

                            } else if (getSettingsBean().isShowConfirmCustomerScreen()) {
                                startActivity(new Intent(WarrantyDetailsActivity.this, CustomerDetailsActivity.class));
                            }
                        } else {
                            startActivity(new Intent(WarrantyDetailsActivity.this, UnitDetailsActivity.class));
                        }
                    }
                }
            });
            // next
            findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (isPrimaryEngineer) {
                        if (isWarrantyTakePhoto) {
                            putAppointmentDetails();

                            finish();


                            startActivity(new Intent(WarrantyDetailsActivity.this, FaultReportActivity.class));
                            // runDelayAction is posted on the button to run 1000 ms later, after
                            // this activity has been asked to finish.
                            v.postDelayed(runDelayAction, 1000);
                        } else {
                            /*BEST_PRACTISE*/
                            if (getSettingsBean().getIsShowBestPracticeMessages()) {
                                new AlertDialog.Builder(WarrantyDetailsActivity.this)
                                        .setMessage(getString(R.string.Take_Photo_Warranty_Doc_Warning))
                                        .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                Intent intent = new Intent(WarrantyDetailsActivity.this, PhotoGridActivity.class);
                                                // The which extra tells PhotoGridActivity the photos
                                                // belong to the warranty screen, the same value set
                                                // in whichScreen during onCreate.
                                                intent.putExtra("which", R.string.WARRANTY);
                                                startActivity(intent);
                                            }
                                        }).setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isWarrantyTakePhoto = true;
                                        putAppointmentDetails();
                                        finish();
                                        startActivity(new Intent(WarrantyDetailsActivity.this, FaultReportActivity.class));
                                        findViewById(R.id.next).postDelayed(runDelayAction, 1000);
                                    }
                                })
                                        .show();
                            } else {
                                isWarrantyTakePhoto = true;
                                putAppointmentDetails();
                                finish();
                                startActivity(new Intent(WarrantyDetailsActivity.this, FaultReportActivity.class));
                                findViewById(R.id.next).postDelayed(runDelayAction, 1000);
                            }
                        }
                    } else {
                        finish();
                        startActivity(new Intent(WarrantyDetailsActivity.this, FaultReportActivity.class));
                    }
                }
            });
            // save and close
            findViewById(R.id.dialog_save_and_close_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isPrimaryEngineer) {
                                if (isWarrantyTakePhoto) {
                                    putAppointmentDetails();
                                    finish();
                                    startRemoteQuestionsActivity();
                                } else {

                                    /*BEST_PRACTISE*/
                                    if (getSettingsBean().getIsShowBestPracticeMessages()) {
                                        new AlertDialog.Builder(WarrantyDetailsActivity.this)
                                                .setMessage(getString(R.string.Take_Photo_Warranty_Doc_Warning))
                                                .setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface arg0, int arg1) {
                                                        Intent intent = new Intent(WarrantyDetailsActivity.this, PhotoGridActivity.class);
                                                        intent.putExtra("which", R.string.WARRANTY);
                                                        startActivity(intent);
                                                    }
                                                }).setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isWarrantyTakePhoto = true;
                                                putAppointmentDetails();
                                                finish();
                                                startRemoteQuestionsActivity();
                                            }
                                        }).show();

                                    } else {
                                        isWarrantyTakePhoto = true;
                                        putAppointmentDetails();
                                        finish();
                                        startRemoteQuestionsActivity();
                                    }


                                }
                            } else {
                                finish();
                            }
                        }
                    });

            // Exit
            findViewById(R.id.dialog_cancel_button)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

            // Charge Type
            ChargeType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLookupChargeTypeResponse() == null) {
                        sendLookupChargeTypes(true);
                    } else {
                        showChargeTypesOnClick();
                    }
                }
            });
            // JobType
            JobType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLookupJobTypeResponse() == null) {
                        sendLookupJobTypes(true);
                    } else {
                        showJobTypesOnClick();
                    }
                }
            });

        }

    }

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        super.afterReceive(responses);

        for (AbstractResponse response : responses) {
            if (response instanceof AppointmentsResponse) {
                if (getProgressFancyDialog != null) {
                    if (getProgressFancyDialog.isShowing()) {
                        getProgressFancyDialog.dismiss();
                    }
                }
                isPressRefresh = false;
                // Kept in a static field of AbstractActivity, so other screens read the same
                // response.
                AbstractActivity.appointmentsResponse = (AppointmentsResponse) response;
                for (Appointment appointment : appointmentsResponse.getAppointments()) {
                    dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);
                }
                AbstractActivity.saveResponse2XML(appointmentsResponse);
                populateAppointmentData(getCurrentAppointment());
            }
        }

        // The appointment refresh above runs even while finishing, but no chooser is opened from a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        for (AbstractResponse response : responses) {
            // Each lookup is cached before its chooser opens, because the show methods read it
            // back through the getters.
            if (response instanceof LookupChargeTypesResponse) {
                setLookupChargeTypesResponse((LookupChargeTypesResponse) response);
                showChargeTypesOnClick();
            } else if (response instanceof LookupJobTypesResponse) {
                setLookupJobTypesResponse((LookupJobTypesResponse) response);
                showJobTypesOnClick();
            } else if (response instanceof LookupServiceTypesResponse) {
                setLookupServiceTypesResponse((LookupServiceTypesResponse) response);
                showServiceTypesOnClick();
            }
        }

    }
}
