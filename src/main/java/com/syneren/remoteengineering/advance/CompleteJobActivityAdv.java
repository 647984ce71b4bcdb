/*
 * Drives the screen that finishes an appointment: it gathers a customer signature and a Y/N/U
 * data-consent choice, then checks them in order along with required job fields and the SLA
 * deadline. Once those pass, any queued uploads for the appointment are flushed before the
 * completion request goes out. For estimate jobs, an HTML overlay plays for five seconds, and the
 * quoted total is then compared with the job's estimate threshold to decide between "estimate
 * accepted" and "estimate required". Server replies arrive in afterReceive, which logs and deletes
 * queued items, chains history posts and moves on to the survey or the jobs list. The flags
 * isDonotWaitBtnClicked and isAlreadyClosed stop that move from happening twice.
 */
package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.CompletionStatusActivity;
import com.syneren.remoteengineering.JobsListActivity;
import com.syneren.remoteengineering.MainActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SlaFailureReasonActivity;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppUtil;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.Constant;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlack;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.NoSignatureImage;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the listener for the three consent buttons, so that only one of them stays checked. It
 * is also the callback for the unsent-items uploader, which resumes completion when the user
 * continues.
 */
public class CompleteJobActivityAdv extends AbstractActivity implements CircleButtonWhiteBlack.OnCicleButtonClickListener, UploadUnsentItems.OnContinuedWithQueItems {

    /**
     * Each entry here gets the job's estimate message appended by sendSMSToContacts.
     */
    private static final String[] contactsToSMS = new String[]{"07700900001", "07700900002"};
    private FrameLayout FingerViewLayout;
    private Button FinishAppointment;
    private ProgressDialog waitingDialog;

    /**
     * Set when the engineer presses "do not wait" on the progress dialog; afterReceive then skips
     * its own navigation, because the button has already moved on.
     */
    private boolean isDonotWaitBtnClicked = false;
    /**
     * Set by dismissWaitingDialog and reset by showProgressDialog. While true, neither the "do not
     * wait" button nor a late success reply can start another screen.
     */
    private boolean isAlreadyClosed = false;
    private AlertDialog alertDialog;

    private CircleButtonWhiteBlack dcYes;
    private CircleButtonWhiteBlack dcNo;
    private CircleButtonWhiteBlack dcUnknown;

    /**
     * Holds "Y", "N", "U" or empty. It is first loaded from the appointment, replaced by retained
     * values if any, and refreshed from the buttons by getSelectedDataConsent.
     */
    private String dcSelectedOption = "";

    /**
     * Name text returned by the signature screen (request 415). It is passed to the signature
     * upload and to the completion status screen.
     */
    private String signatureNameRes = null;

    /**
     * History request that builds up entries; each putRemoteEngineerHistory call returns the
     * updated object, which is fed into the next call.
     */
    private PutRemoteEngineerHistory prehreq = new PutRemoteEngineerHistory();

    private boolean isFilledRequiredData = true;
    /**
     * Set by the "continue" button of the signature alert so that the next validation pass skips
     * the signature check. The "capture signature" button clears it.
     */
    private boolean isContinueWithoutSign = false;

    private boolean isUpdateDataConsent = false;

    /**
     * Becomes true once the SLA reason screen returns OK. Later validation passes then skip the
     * deadline check instead of launching that screen again.
     */
    private boolean isEnteredReasonForSLAFailure = false;

    private ImageButton ibEstimateReady;
    private AppUtil appUtil;

    /**
     * Threshold parsed from the job's estimate-if-over text; a missing value gives 0, so any
     * positive total cost makes an estimate required.
     */
    private double estimateIfOverValue = 0d;
    private double totalCost = 0d;
    private boolean isEstAccepted = false;
    private boolean isEstRequired = false;
    /**
     * False until runAction has run. Until then a tap on the estimate button plays the overlay;
     * afterwards a tap goes straight to validation.
     */
    private boolean isClickedOnEstimate = false;

    private String SENT = "SMS_SENT";
    private String DELIVERED = "SMS_DELIVERED";
    /**
     * Parallel lists filled by sendSMSToContacts, with message i belonging to number i. Both are
     * created only for estimate jobs.
     */
    private ArrayList<String> custMobileNos;
    private ArrayList<String> sentMsgs;
    private String currentJobNo = "";
    /**
     * Countdown started after an "estimate ready" request. It is cancelled on back press and
     * whenever the screen navigates away.
     */
    private CounterClass timer;

    /**
     * Created in onCreate, so it posts to the main thread. It runs runnableUploadTask, and
     * stopRepeatingPUTask clears every callback it holds.
     */
    private Handler periodicUploader;

    private WebView webviewActionView;

    /**
     * Message handed to each queue sender; sendUnsentItems sets it before restarting the queue.
     */
    private String errorMessage = "";
    private TextView tvEstStatusSent;

    private ArrayList<UploadItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so that the inflated layout picks it up.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView(R.layout.activity_complete_job_adv);

        applyDialogActivityWidth();

        appUtil = AppUtil.getInstance();
        // Fills screenTriggersArray, which the trigger and re-question calls at the end of
        // onCreate read.
        initReTriggerNamesOftheActivity();

        // This single dialog is reused by showProgressDialog and returned by getLoadingDialog.
        waitingDialog = new ProgressDialog(this);

        FinishAppointment = (Button) findViewById(R.id.FinishAppointment);

        // Hidden by default; only estimate jobs show it again, with a handler that goes back to
        // the jobs list.
        findViewById(R.id.homelogo).setVisibility(View.GONE);

        periodicUploader = new Handler();

        if (isEstimateJob) {
            ibEstimateReady = (ImageButton) findViewById(R.id.ibEstimateReady);

            tvEstStatusSent = (TextView) findViewById(R.id.tvEstStatusSent);

            sentMsgs = new ArrayList<>();
            custMobileNos = new ArrayList<>();

            tvEstStatusSent.setVisibility(View.GONE);
            // For estimate jobs the Finish button stays hidden until runAction finds the estimate
            // accepted.
            FinishAppointment.setVisibility(View.GONE);

            // A missing "totalcost" extra gives 0, which always passes the `totalCost <=
            // estimateIfOverValue` test in runAction, since the threshold is never negative when
            // it comes from an empty value.
            totalCost = getIntent().getDoubleExtra("totalcost", 0);
            // Hide customer willing and data consent options
            findViewById(R.id.lblCustomerWilling).setVisibility(View.GONE);
            findViewById(R.id.dataconsent).setVisibility(View.GONE);

            // The handler reads webviewActionView, which is assigned a few lines below; that
            // happens inside onCreate, before any tap can arrive.
            ibEstimateReady.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The first tap shows the overlay and schedules runAction 5000 ms later;
                    // runAction sets isClickedOnEstimate, so later taps run validation directly.
                    if (isClickedOnEstimate) {
                        checkValidation_BeforeProcessAPI();
                    } else {
                        webviewActionView.setVisibility(View.VISIBLE);
                        ibEstimateReady.postDelayed(runAction, 5000);
                    }

                }
            });

            webviewActionView = (WebView) findViewById(R.id.webviewActionView);
            webviewActionView.setWebViewClient(new MyWebViewClient());

            webviewActionView.getSettings().setJavaScriptEnabled(true);
            // 0x50000000 is ARGB black with partial alpha, so the screen stays visible behind the
            // overlay.
            webviewActionView.setBackgroundColor(0x50000000);
            webviewActionView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webviewActionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            webviewActionView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Renders the HTML held in Constant.htmlString, using the app's asset folder as base
            // so that relative references resolve there, with caching off.
            webviewActionView.loadDataWithBaseURL("file:///android_asset/", Constant.htmlString, "text/html", "utf-8", "");

            findViewById(R.id.homelogo).setVisibility(View.VISIBLE);

            findViewById(R.id.homelogo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting this flag before leaving asks the jobs list to reload.
                    JobsListActivity.needLoadApp = true;
                    startJobsListActivity();
                }
            });
        }

        dcYes = (CircleButtonWhiteBlack) findViewById(R.id.dcYes);
        dcNo = (CircleButtonWhiteBlack) findViewById(R.id.dcNo);
        dcUnknown = (CircleButtonWhiteBlack) findViewById(R.id.dcUnknown);

        dcYes.setOnCicleButtonClickListener(this);
        dcNo.setOnCicleButtonClickListener(this);
        dcUnknown.setOnCicleButtonClickListener(this);

        // All three buttons start unchecked, so at most one is checked afterwards, from stored or
        // retained data.
        dcYes.setChecked(false);
        dcNo.setChecked(false);
        dcUnknown.setChecked(false);

        // When the Skyline URL setting is chosen, only Yes and No are offered.
        if (getSettingsBean().isSkylineURLChoosed()) {
            findViewById(R.id.tvDcUnknown).setVisibility(View.GONE);
            dcUnknown.setVisibility(View.GONE);
        }

        FinishAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkValidation_BeforeProcessAPI();
            }
        });

        findViewById(R.id.ClearSignature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the drawing and then rebuilds the preview from the now-empty bitmap.
                completeFingerView.clear();
                loadSignature();
            }
        });

        // If there is no current appointment, the job number and stored consent stay empty and the
        // disclaimer keeps its layout text.
        Appointment currentAppointment = getCurrentAppointment();

        if (currentAppointment != null) {

            currentJobNo = currentAppointment.getJobDetails().getJobNo();

            showRepeatRepairNotes(currentAppointment);

            if (isEstimateJob) {
                // Example: an estimate-if-over of "150,50" becomes 150.5 through genAmount.
                estimateIfOverValue = genAmount(currentAppointment.getJobDetails().getEstimateIfOver());
                ((TextView) findViewById(R.id.DisclaimerText)).setText(R.string.disclaimer_text_D_G);
            } else {
                // Uses the service provider's disclaimer when the defaults lookup has one, and
                // otherwise shows an empty disclaimer.
                if (getLookupReDefaultsResponse()!=null && getLookupReDefaultsResponse().getUserServiceProvider()!=null) {
                    ((TextView) findViewById(R.id.DisclaimerText)).setText(getLookupReDefaultsResponse().getUserServiceProvider().getDisclaimer());
                } else {
                    ((TextView) findViewById(R.id.DisclaimerText)).setText("");
                }
            }

            dcSelectedOption = currentAppointment.getCustomerDetails().getDataConsent();

            // Yes is checked when AppointmentUtil.isTrue accepts the stored value; "N" and "U" are
            // compared literally, and any other value leaves all three buttons unchecked.
            if (AppointmentUtil.isTrue(dcSelectedOption)) {
                dcYes.setChecked(true);
            } else if (AppointmentUtil.isStringEquals(dcSelectedOption, "N")) {
                dcNo.setChecked(true);
            } else if (AppointmentUtil.isStringEquals(dcSelectedOption, "U")) {
                dcUnknown.setChecked(true);
            }

        }

        findViewById(R.id.TakeCustomerSignature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForSignatureResultString(415, false);
            }
        });

        // Values saved by retainScreenData on back press or failed validation override the
        // appointment's stored consent. Navigating away through the jobs list or the survey clears
        // the flag.
        if (appUtil.isRetainedValues()) {
            dcSelectedOption = appUtil.getDataConsent();

            dcYes.setChecked(false);
            dcNo.setChecked(false);
            dcUnknown.setChecked(false);

            // An empty retained value leaves all three buttons unchecked, even if the appointment
            // had a stored choice.
            if (AppointmentUtil.isNotNull(dcSelectedOption)) {
                if (AppointmentUtil.isStringEquals(dcSelectedOption, "Y")) {
                    dcYes.setChecked(true);
                } else if (AppointmentUtil.isStringEquals(dcSelectedOption, "N")) {
                    dcNo.setChecked(true);
                } else if (AppointmentUtil.isStringEquals(dcSelectedOption, "U")) {
                    dcUnknown.setChecked(true);
                }
            }
        }

        verifyScenarios_ForReQuestions_OnCurrentActivity();
        showTopAndBottomButtonsAndApplyTriggers();
        showTopAndBottomButtonsAndApplyTriggers();
        // Runs last, so the server-supplied colours overwrite the layout defaults.
        applyCustomThemeColors();
    }

    /**
     * Swaps a comma for a dot before parsing, so "99,5" gives 99.5. Null or empty text gives 0.
     */
    private Double genAmount(String estimateIfOver) {
        if (AppointmentUtil.isNotNull(estimateIfOver)) {
            return Double.parseDouble(estimateIfOver.replace(",", "."));
        }
        return 0d;
    }

    /**
     * Each colour is applied only when its text is non-empty. Finish-button colours need both the
     * default and the selected value, and its font colours are only considered once the background
     * pair is set.
     */
    private void applyCustomThemeColors() {

        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

            String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();

            String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

            if (AppointmentUtil.isNotNull(headerFontColour)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }

            if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
            }

            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }

            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                FinishAppointment.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    FinishAppointment.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        setLocale();

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Rebuilds the signature preview each time the screen returns, including after the
        // signature screen for request 415 closes.
        setLocale();

        loadSignature();

        super.onResume();
    }

    /**
     * The checks run in a fixed order: signature, consent, basic job data, SLA. Each failure shows
     * its own prompt and returns, so a later prompt only appears once the earlier checks pass, and
     * passing all of them reaches checkAndProcessQueItemsFirst.
     */
    private void checkValidation_BeforeProcessAPI() {
        if (isContinueWithoutSign) {
            isFilledRequiredData = true;
        } else {
            // The signature counts as missing only when the view exists and neither
            // hasCustomerDraw() nor hasDrawAgain is set. A null view passes this check.
            if (completeFingerView != null && !completeFingerView.hasCustomerDraw() && !completeFingerView.hasDrawAgain) {
                isFilledRequiredData = false;
                // The alert offers capture or continue; continue sets isContinueWithoutSign and
                // calls this method again.
                showAlert_ModelDialog_ForSignature();

                return;
            }
        }

        // Check validation for data consent
        // Y, N, or U
        if (!dcYes.isChecked() && !dcNo.isChecked() && !dcUnknown.isChecked()) {
            isFilledRequiredData = false;
            showModelDialog(R.string.SelectDataConsent);
            return;
        } else {
            isFilledRequiredData = true;
        }

        // isEnteredBasicValidations shows its own dialog on failure. The consent choice is
        // retained here so that it survives leaving the screen.
        if (isEnteredBasicValidations()) {
            isFilledRequiredData = true;
        } else {
            isFilledRequiredData = false;
            retainScreenData();

            return;
        }

        // isSLADeadLineCrossed returns false after launching the reason screen. The OK result then
        // continues in onActivityResult straight to queue processing, without rerunning these
        // checks.
        if (!isEnteredReasonForSLAFailure) {
            if (isSLADeadLineCrossed()) {
                isFilledRequiredData = true;
            } else {
                isFilledRequiredData = false;
                return;
            }
        } else {
            isFilledRequiredData = true;
        }

        if (isFilledRequiredData) {
            checkAndProcessQueItemsFirst();
        } else {
            retainScreenData();
        }
    }

    /**
     * Returns true when no lateness is found: the SLA date or time is missing, the date cannot be
     * parsed, or neither difference is positive. Otherwise it launches the reason screen and
     * returns false.
     */
    private boolean isSLADeadLineCrossed() {
        boolean isPassedSLADeadLine = true;
        Appointment currentAppointment = getCurrentAppointment();

        if (currentAppointment.getServiceInstructions() != null && AppointmentUtil.isNotNull(currentAppointment.getServiceInstructions().getSLAResolutionDate())
                && AppointmentUtil.isNotNull(currentAppointment.getServiceInstructions().getSLAResolutionTime())) {
            // Date and time are joined with a space and parsed together; a null result skips the
            // check and reports the deadline as passed.
            Date startDate = DateUtil.getStringToFullDate(currentAppointment.getServiceInstructions().getSLAResolutionDate() + " " + currentAppointment.getServiceInstructions().getSLAResolutionTime());
            // The current time goes through the same string format, so both dates are compared at
            // the same precision.
            Date currentData = DateUtil.getStringToFullDate(DateUtil.getCurrentFullDate());

            if (startDate != null) {

                int diffMinutes = DateUtil.getDateDifferenceinMins(startDate.getTime(), currentData.getTime());
                int diffHours = DateUtil.getDateDifferenceinHours(startDate.getTime(), currentData.getTime());

                // The "00" format pads single digits, so 2 hours and 5 minutes read "02 hrs 05
                // mins" on the reason screen.
                String validHrs = new DecimalFormat("00").format(diffHours) + " hrs";
                String validMins = new DecimalFormat("00").format(diffMinutes) + " mins";

                Log.d("CompleteJobActivityAdv", "hrs:mins " + diffHours + " " + diffMinutes);

                if (diffHours > 0 || diffMinutes > 0) {
                    String lateTime = validHrs + " " + validMins;

                    Intent ReasonforSlaFailureIntent = new Intent(this, SlaFailureReasonActivity.class);
                    ReasonforSlaFailureIntent.putExtra("latetime", lateTime);
                    // Request code 411 is matched in onActivityResult.
                    startActivityForResult(ReasonforSlaFailureIntent, 411);

                    return false;
                }
            }
        }

        return isPassedSLADeadLine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK marks the reason as entered and goes on to queue processing. Any other result leaves
        // the flag false, so the next Finish press asks for the reason again.
        if (requestCode == 411) {
            if (resultCode == RESULT_OK) {
                isEnteredReasonForSLAFailure = true;
                Log.d("CompleteJobActivityAdv", "isEnteredReasonForSLAFailure true");

                checkAndProcessQueItemsFirst();
            } else {
                isEnteredReasonForSLAFailure = false;
                Log.d("CompleteJobActivityAdv", "isEnteredReasonForSLAFailure false");
            }
        } else if (requestCode == 415) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    signatureNameRes = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                }
            }
        }
        // The superclass still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the current consent in the AppUtil singleton and flags it as retained, so that
     * onCreate restores it when the screen opens again.
     */
    private void retainScreenData() {
        getSelectedDataConsent();

        if (AppointmentUtil.isNotNull(dcSelectedOption)) {
            appUtil.setDataConsent(dcSelectedOption);
        } else {
            appUtil.setDataConsent("");
        }

        appUtil.setIsRetainedValues(true);
    }

    /**
     * If no button is checked, dcSelectedOption keeps its previous value, such as the one loaded
     * from the appointment.
     */
    private void getSelectedDataConsent() {
        if (dcYes.isChecked()) {
            dcSelectedOption = "Y";
        } else if (dcNo.isChecked()) {
            dcSelectedOption = "N";
        } else if (dcUnknown.isChecked()) {
            dcSelectedOption = "U";
        }
    }

    private void processCompleteAppointment() {
        final Appointment appointment = getCurrentAppointment();
        // Clears the appointment's signature attachments before completing.
        appointment.getJobAttachments(getString(R.string.SIGNATURE)).clear();

        getSelectedDataConsent();

        // A consent choice that differs from the stored one is written into the in-memory
        // appointment, and a history entry is added for it.
        if (AppointmentUtil.isStringEquals(dcSelectedOption, appointment.getCustomerDetails().getDataConsent())) {
            isUpdateDataConsent = false;
        } else {
            isUpdateDataConsent = true;
            appointment.getCustomerDetails().setDataConsent(dcSelectedOption);
        }

        // A new Appointment carries only the AppID, the defaults and, in the close-only path,
        // customer details, so only those fields are sent.
        final Appointment req = new Appointment();

        final CustomerDetails uploadCusomerDetails = new CustomerDetails();

        final AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
        appointmentDefaults.setSatisfactionLevel(appointment.getAppointmentDefaults().getSatisfactionLevel());

        if (isUpdateDataConsent) {
            // log the update
            prehreq = putRemoteEngineerHistory(
                    "ENGINEER UPDATED DATA CONSENT OPTION",
                    String.format("Data Consent updated by engineer to %s",
                            dcSelectedOption),
                    prehreq);
        }

        // log the job complete status
        prehreq = putRemoteEngineerHistory(
                "COMPLETE APP",
                "ENGINEER COMPLETED APPOINTMENT",
                prehreq);

        req.setAppID(appointment.getAppID());

        // Three paths: estimate required, estimate accepted, or a dialog for non-estimate jobs.
        if (isEstRequired) {
            appointmentDefaults.setEstimateStatus("ESTIMATE READY");
            prehreq = putRemoteEngineerHistory(
                    "ESTIMATE READY",
                    "ESTIMATE READY FOR APPOINTMENT",
                    prehreq);

            req.setAppointmentDefaults(appointmentDefaults);

            startPutAppointmentDetails(req, false, prehreq, "CompleteJob");

            uploadSignature();

            // No progress dialog is shown on this path; the status text counts down 60 s in 1 s
            // ticks. On success, afterReceive only sets the reload flag, so the screen stays up.
            tvEstStatusSent.setVisibility(View.VISIBLE);
            timer = new CounterClass(60000, 1000);
            timer.start();

        } else if (isEstAccepted) {
            prehreq = putRemoteEngineerHistory(
                    "ESTIMATE ACCEPTED",
                    "ESTIMATE ACCEPTED FOR APPOINTMENT",
                    prehreq);

            // Closes with the current timestamp; a success reply that arrives while the dialog is
            // open leads to the survey.
            appointmentDefaults.setEstimateStatus("ESTIMATE ACCEPTED");
            appointmentDefaults.setCloseOrComplete("Close");
            appointmentDefaults.setCloseOrCompleteDateTime(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
            req.setAppointmentDefaults(appointmentDefaults);

            startPutAppointmentDetails(req, false, prehreq, "CompleteJob");

            uploadSignature();

            showProgressDialog();
        } else {
            // Non Estimate Job

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog
                    .setMessage(getResources().getString(R.string.Finish_Button_Pressed_Alert))
                    .setNegativeButton(getResources().getString(R.string.Appointment_Only),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    // If it's just an appointment that needs closing, there
                                    // isn't
                                    // much to do.
                                    appointmentDefaults.setCloseOrComplete("Close");
                                    appointmentDefaults.setCloseOrCompleteDateTime(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                    req.setAppointmentDefaults(appointmentDefaults);

                                    uploadCusomerDetails.setDataConsent(dcSelectedOption);
                                    req.setCustomerDetails(uploadCusomerDetails);

                                    startPutAppointmentDetails(req, false, prehreq, "CompleteJob");

                                    uploadSignature();

                                    showProgressDialog();
                                }
                            }).setPositiveButton(getResources().getString(R.string.Whole_Repair),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // validateWholeRepair returns true for every call, so this path always
                            // continues.
                            if (validateWholeRepair()) {
                                // When the appointment requires a completion status, this path
                                // only opens that screen, with the signature name; it sends
                                // nothing and uploads no signature from here.
                                if ("Y".equals(appointment.getAppointmentDefaults().getCompletionStatusRequired())) {    // Completion
                                    // status
                                    // screen
                                    // required
                                    // for
                                    // this SL
                                    // ticket
                                    // upload.
                                    Intent completionIntent = null;

                                    // The advanced status screen is used only when advance screens
                                    // are enabled and the customer survey setting is on.
                                    if (AppointmentUtil.getShowAdvanceScreensStatus(CompleteJobActivityAdv.this) && getSettingsBean().isShowCustomerSurvey()) {
                                        completionIntent = new Intent(CompleteJobActivityAdv.this,
                                                CompletionStatusActivityAdv.class);
                                    } else {
                                        completionIntent = new Intent(CompleteJobActivityAdv.this,
                                                CompletionStatusActivity.class);
                                    }

                                    completionIntent.putExtra("SignatureName", signatureNameRes);
                                    startActivity(completionIntent);
                                } else {
                                    // This path sets "Complete" with no close or complete
                                    // date-time, and adds a "COMPLETE REPAIR" history entry at the
                                    // moment of the call.
                                    appointmentDefaults.setCloseOrComplete("Complete");

                                    req.setAppointmentDefaults(appointmentDefaults);

                                    startPutAppointmentDetails(req, false, putRemoteEngineerHistory("COMPLETE REPAIR",
                                            "ENGINEER COMPLETED REPAIR", prehreq), "CompleteJob");

                                    uploadSignature();

                                    showProgressDialog();
                                }
                            }
                        }
                    }).show();
        }

        // Runs straight after the branch is chosen, before any dialog choice or server reply.
        startRemoteQuestionsActivity();
    }

    /**
     * For each contact, formats the estimate message with the job number and appends the message
     * and the number to the parallel lists. Those lists are this method's only output.
     */
    private void sendSMSToContacts(String jobNo) {

        for (String custMobileNo : contactsToSMS) {

            String msg = String.format(getString(R.string.Estimate_required_SMS), jobNo);
            sentMsgs.add(msg);
            custMobileNos.add(custMobileNo);
        }
    }

    /**
     * Runs once per appointment: the database's IsSignatureTaken flag makes later calls only log.
     * A drawn signature is saved as an image; otherwise a placeholder naming the engineer is
     * generated. Either file is uploaded only when the Skyline URL setting is chosen.
     */
    private void uploadSignature() {
        String appointmentsResponseFilenameCurrentDate = getAppointmentsResponseFilenameCurrentDate();
        String currentAppID = getCurrentAppID();
        JobSearchItem workingItem = dbHelper.queryAppointmentByAppID(currentAppID, appointmentsResponseFilenameCurrentDate);

        if (AppointmentUtil.isNotNull(workingItem.getIsSignatureTaken()) && AppointmentUtil.isTrue(workingItem.getIsSignatureTaken())) {
            Log.d(TAG, "Signature already taken...");
        } else {
            // This needs both hasCustomerDraw() and hasDrawAgain, while validation accepts either
            // one; a signature with only one flag set therefore takes the placeholder path.
            if (completeFingerView != null && completeFingerView.hasCustomerDraw() && completeFingerView.hasDrawAgain) {
                String jobNo = getCurrentAppointment().getJobDetails().getJobNo();

                // The file name starts with the SIGNATURE resource text plus the job number and
                // "-"; FileUtil adds the rest.
                File signatureFile = FileUtil.saveSignature2SDCard(this, completeFingerView.getmBitmap(), getString(R.string.SIGNATURE) + jobNo + "-");

                PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();

                ehArrLst.clear();

                if (getSettingsBean().isSkylineURLChoosed()) {
                    // The history entry records the server path as the upload path, the job
                    // number, "/" and the file name.
                    uploadPhotoToSkyline("COMPLETE APPOINTMENT", signatureFile.getName(), "Customer Signature", signatureNameRes, putRemoteEngineerHistory("COMPLETE APPOINTMENT", "Customer Signature", getSettingsBean().getUploadPathStr() + jobNo + "/" + signatureFile.getName(), putRemoteEngineerHistory, signatureNameRes));
                }
            } else {
                String jobNo = getCurrentAppointment().getJobDetails().getJobNo();

                // The name falls back from the settings' engineer name to the SL username, which
                // is mapped to a full name when the defaults lookup is loaded.
                String username = getSettingsBean().getEngineerName();
                if (!AppointmentUtil.isNotNull(username)) {
                    username = AppointmentUtil.getSLUsername(this);

                    if (getLookupReDefaultsResponse() != null) {
                        username = getLookupReDefaultsResponse().getUserFullName(username);
                    }
                }
                File signatureFile = loadFakeSignature(jobNo, username);

                PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();

                ehArrLst.clear();

                if (getSettingsBean().isSkylineURLChoosed()) {
                    uploadPhotoToSkyline("COMPLETE APPOINTMENT", signatureFile.getName(), "Customer Signature", signatureNameRes, putRemoteEngineerHistory("COMPLETE APPOINTMENT", "Customer Signature not captured.\nEngineer: " + username, getSettingsBean().getUploadPathStr() + jobNo + "/" + signatureFile.getName(), putRemoteEngineerHistory, signatureNameRes));
                }
            }
            // status = success
            dbHelper.UpdateSignatureStatus("Y", currentAppID);
        }
    }

    /**
     * Creates the FingerView once, with the job number and the title from genTitle, then adds a
     * new ImageView showing its bitmap to the frame on every call. Tapping the frame opens
     * signature capture with request 415.
     */
    private void loadSignature() {
        Appointment appointment = getCurrentAppointment();

        if (appointment != null) {
            String printName = AppointmentUtil.genTitle(appointment);

            if (completeFingerView == null) {
                completeFingerView = new FingerView(getApplicationContext(), null,
                        "Job: " + appointment.getJobDetails().getJobNo(), printName, getString(R.string.SIGNATURE_COMPLETEJOB), "", "");
            }

            ImageView view = new ImageView(this);
            view.setBackground(new BitmapDrawable(completeFingerView.getmBitmap()));

            FingerViewLayout = (FrameLayout) findViewById(R.id.FingerViewLayout);
            FingerViewLayout.addView(view);

            FingerViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForSignatureResultString(415, false);
                }
            });

        }
    }

    /**
     * Returns null when there is no current appointment. Otherwise it saves a generated "not
     * captured" image under a name prefixed with "NO_" and the signature text.
     */
    private File loadFakeSignature(String jobNo, String username) {

        File file = null;
        Appointment appointment = getCurrentAppointment();

        if (appointment != null) {
            String printName = AppointmentUtil.genTitle(appointment);

            String msg = "Customer Signature not captured.\nEngineer: " + username;

            NoSignatureImage nosSignatureImage = new NoSignatureImage(
                    getApplicationContext(),
                    "Job: " + appointment.getJobDetails().getJobNo(),
                    printName,
                    "Complete Appointment / Job",
                    msg);
            nosSignatureImage.setPrintName(printName);

            file = FileUtil.saveSignature2SDCard(this, nosSignatureImage.getmBitmap(), "NO_" + getString(R.string.SIGNATURE) + jobNo + "-");
        }

        return file;
    }

    /**
     * Builds a list of missing field labels; an empty list means every field is present. The
     * address is checked only when the settings ask for it, and uses the collection address when
     * UseCollectionAddress is "Y".
     */
    private boolean isEnteredBasicValidations() {
        String msg = "";
        String customerAddress = "";

        Appointment currentAppointment = getCurrentAppointment();

        if (getSettingsBean().isValidateCustomerAddress()) {
            CustomerDetails custDetails = currentAppointment.getCustomerDetails();

            boolean useCollectionAddr = "Y".equals(custDetails.getUseCollectionAddress());

            // Starts as "Street " and is cleared only if a street exists. Example: street present,
            // town and postcode missing gives "Town, Postcode", then "Customer Address: Town,
            // Postcode".
            customerAddress = "Street ";

            if (useCollectionAddr) {
                if (AppointmentUtil.isNotNull(custDetails.getCollectionStreet()))
                    customerAddress = "";
                if (!AppointmentUtil.isNotNull(custDetails.getCollectionAddressTown())) {
                    customerAddress += addCommaSpace(customerAddress) + "Town";
                }
                if (!AppointmentUtil.isNotNull(custDetails.getCollectionCounty()))
                    customerAddress += addCommaSpace(customerAddress) + "County";
                if (!AppointmentUtil.isNotNull(custDetails.getCollectionPostCode()))
                    customerAddress += addCommaSpace(customerAddress) + "Postcode";
            } else {
                if (AppointmentUtil.isNotNull(custDetails.getCustomerStreet()))
                    customerAddress = "";
                // The labels in this branch keep trailing spaces; for example a missing street and
                // county give "Street , County ".
                if (!AppointmentUtil.isNotNull(custDetails.getCustomerAddressTown()))
                    customerAddress += addCommaSpace(customerAddress) + "Town ";
                if (!AppointmentUtil.isNotNull(custDetails.getCustomerCounty()))
                    customerAddress += addCommaSpace(customerAddress) + "County ";
                if (!AppointmentUtil.isNotNull(custDetails.getCustomerPostcode()))
                    customerAddress += addCommaSpace(customerAddress) + "Postcode";
            }

            if (customerAddress.length() > 0)
                customerAddress = "Customer Address: " + customerAddress;

            msg += customerAddress;
        }

        UnitDetails unitDetails = getCurrentAppointment().getUnitDetails();

        String manufacturer = "";
        if (!AppointmentUtil.isNotNull(unitDetails.getMake())) {
            manufacturer += "Manufacturer";
        }
        // Each label is preceded by a newline only when the label just before it was non-empty.
        // Example: no address check, make present, model missing gives just "Model".
        msg += addNewLine(customerAddress) + manufacturer;

        String model = "";
        if (!AppointmentUtil.isNotNull(unitDetails.getModel())) {
            model += "Model";
        }
        msg += addNewLine(manufacturer) + model;

        String unitType = "";
        if (!AppointmentUtil.isNotNull(unitDetails.getUnitType()))
            unitType += "Unit Type";
        msg += addNewLine(model) + unitType;

        String repairDescription = "";
        if (currentAppointment.getServiceHistory() == null) {
            repairDescription += "Repair Description";
        } else if (!AppointmentUtil.isNotNull(currentAppointment.getServiceHistory().getDescriptionOfRepair()))
            repairDescription += "Repair Description";
        msg += addNewLine(unitType) + repairDescription;

        // All fields present leaves msg empty and returns true; the basicvalidation string wraps
        // the list in the dialog.
        if (msg.length() > 1) {
            showModelDialogNoAlign(String.format(getString(R.string.basicvalidation), msg));

            return false;
        }
        return true;
    }

    /**
     * Returns a newline only after non-empty text, so the first label has no leading break.
     */
    private String addNewLine(String msg) {
        if (msg.length() > 0)
            return "\n";
        else
            return "";
    }

    /**
     * Returns ", " only after non-empty text, which keeps the address list free of a leading
     * comma.
     */
    private String addCommaSpace(String val) {
        if (val.length() > 0)
            return ", ";
        else
            return "";
    }

    /**
     * Tears down in order: clears retained values, stops the upload loop, cancels the countdown
     * and closes the dialog. Closing the dialog sets isAlreadyClosed, so a later reply cannot
     * navigate again.
     */
    private void startJobsListActivity() {
        appUtil.setIsRetainedValues(false);
        stopRepeatingPUTask();
        if (timer != null) {
            timer.cancel();
        }
        dismissWaitingDialog();

        finish();
        Intent i = new Intent(this, JobsListActivity.class);
        startActivity(i);
    }

    /**
     * Does the same teardown as the jobs-list exit, then opens the dynamic or the hard-coded
     * questionnaire depending on settings.
     */
    private void startSurveyActivity() {
        appUtil.setIsRetainedValues(false);
        stopRepeatingPUTask();
        if (timer != null) {
            timer.cancel();
        }
        dismissWaitingDialog();

        finish();

        Intent intent = null;
        if (getSettingsBean().isShowCustomerSurveyDynamicQuestionaire()) {
            intent = new Intent(this, CustomerServeyActivityAdv.class);
        } else {
            intent = new Intent(this, CustomerServeyHardCodedQtnaireActivityAdv.class);
        }

        startActivity(intent);

        startRemoteQuestionsActivity();
    }

    /**
     * Sets isAlreadyClosed even when the dialog was not showing, which blocks any later navigation
     * from replies.
     */
    private void dismissWaitingDialog() {
        if (waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }

        isAlreadyClosed = true;
    }

    /**
     * Resets both navigation flags before each completion attempt. Pressing "do not wait" sends
     * non-estimate jobs to the survey, while for estimate jobs it only records the choice; in both
     * cases the flag stops afterReceive from navigating.
     */
    private void showProgressDialog() {
        isDonotWaitBtnClicked = false;
        isAlreadyClosed = false;

        waitingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        waitingDialog
                .setMessage(getResources().getString(R.string.Please_wait_Completing_appointment));
        waitingDialog.setProgress(0);
        waitingDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.Do_not_wait_for_response),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!isAlreadyClosed) {
                            if (!isEstimateJob)
                                startSurveyActivity();

                            isDonotWaitBtnClicked = true;
                        }
                    }


                });
        waitingDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot dismiss it; only the button or a reply closes it.
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    /**
     * Hands the shared waiting dialog to the superclass in determinate mode, so that progress
     * values can be shown on it.
     */
    @Override
    public ProgressDialog getLoadingDialog() {
        waitingDialog.setIndeterminate(false);
        return waitingDialog;
    }

    private void showAlert_ModelDialog_ForSignature() {
        // Skipped while the activity is finishing, to avoid showing a dialog on a closing window.
        if (!isFinishing()) {
            // Not cancelable, so the engineer must either capture a signature or continue without
            // one.
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.signature_not_taken))
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.Customer_Signature),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    isContinueWithoutSign = false;

                                    startActivityForSignatureResultString(415, false);
                                }
                            })
                    .setPositiveButton(getString(R.string.continue1),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isContinueWithoutSign = true;

                                    checkValidation_BeforeProcessAPI();
                                }
                            })
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Gives the buttons radio-group behaviour by unchecking the other two. Yes is recognised
     * through AppointmentUtil.isTrue, and "No" and "Unknown" are matched literally.
     */
    @Override
    public void changeOtherCircleButtonsStatus(String buttonType) {
        if (AppointmentUtil.isTrue(buttonType)) {
            if (dcNo.isChecked())
                dcNo.setChecked(false);

            if (dcUnknown.isChecked())
                dcUnknown.setChecked(false);
        } else if (AppointmentUtil.isStringEquals(buttonType, "No")) {
            if (dcYes.isChecked())
                dcYes.setChecked(false);

            if (dcUnknown.isChecked())
                dcUnknown.setChecked(false);
        } else if (AppointmentUtil.isStringEquals(buttonType, "Unknown")) {
            if (dcYes.isChecked())
                dcYes.setChecked(false);

            if (dcNo.isChecked())
                dcNo.setChecked(false);
        }
    }

    /**
     * When online and this appointment still has queued uploads, completion is deferred: the
     * upload loop starts, and completion resumes from afterReceive or continueButtonClicked once
     * the queue is empty. Offline, or with nothing queued, completion starts at once.
     */
    private void checkAndProcessQueItemsFirst() {
        if (ConnectionChangeReceiver.checkNet(this)) {
            if (dbHelper.isUploadItemExistByAppID(getCurrentAppID())) {
                startRepeatingPUTask();
            } else {
                processCompleteAppointment();
            }
        } else {
            processCompleteAppointment();
        }
    }

    /**
     * Keeps link navigation inside the overlay WebView; returning true stops the system from
     * handling the URL elsewhere.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    // Counts down the estimate status text
    public class CounterClass extends CountDownTimer {
        /**
         * Latest remaining time and its formatted text, overwritten on each tick.
         */
        long millis;
        String ms;

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvEstStatusSent.setText(R.string.Estimate_sent_to_DG_call);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            millis = millisUntilFinished;
            // Formats the remaining time as mm:ss with minutes taken modulo an hour; 45000 ms
            // shows "00:45" and 60000 ms shows "01:00".
            ms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
            );

            tvEstStatusSent.setText(String.format(getString(R.string.Estimate_sent_to_DG), ms));
        }
    }

    /**
     * Runs 5 s after the first tap on the estimate button. A total at or below the threshold
     * counts as accepted: for example threshold 200 and cost 150 show "Complete Repair", and the
     * engineer still has to press it. A cost of 250 marks the estimate required and starts
     * validation at once.
     */
    Runnable runAction = new Runnable() {
        @Override
        public void run() {

            isClickedOnEstimate = true;
            webviewActionView.setVisibility(View.INVISIBLE);

            ibEstimateReady.setVisibility(View.VISIBLE);

            Log.d("CompleteJobAdv", "totalCost<estimateIfOverValue" + totalCost + "<" + estimateIfOverValue + "=");

            if (totalCost <= estimateIfOverValue) {
                ibEstimateReady.setBackgroundResource(R.drawable.est_accepted_circle);

                FinishAppointment.setText(R.string.Complete_Repair);
                FinishAppointment.setVisibility(View.VISIBLE);

                isEstAccepted = true;
                isEstRequired = false;
            } else {
                ibEstimateReady.setBackgroundResource(R.drawable.est_ready_circle);
                isEstAccepted = false;
                isEstRequired = true;

                FinishAppointment.setVisibility(View.GONE);

                // Validation may stop at a dialog, but the contact messages below are queued
                // anyway because they come after this call.
                checkValidation_BeforeProcessAPI();

                sendSMSToContacts(currentJobNo);
            }
        }
    };

    /**
     * Sends only the first category that exists, in this priority order: create-new-model, XML,
     * image, complete-job, video. It then reschedules itself from that category's item and history
     * counts; the history count is fixed at 0 for create-new-model.
     */
    public Runnable runnableUploadTask = new Runnable() {
        @Override
        public void run() {
            items = dbHelper.queryUploadItemByAppID(getCurrentAppID());

            boolean isCreateNewModelUploadItemsExist;
            boolean isAllXMLUploadItemsExist;
            boolean isAllImageUploadItemsExist;
            boolean isCompleteJobUploadItemsExist;
            boolean isAllVideoUploadItemsExist;

            int itemstoBeSent_Item = 0;
            int preh_item = 0;

            isCreateNewModelUploadItemsExist = dbHelper.isCreateNewModelUploadItemsExist(getCurrentAppID());
            if (isCreateNewModelUploadItemsExist) {
                itemstoBeSent_Item = dbHelper.getAllCreateNewModelItemsCount(getCurrentAppID());
                preh_item = 0;

                sendCreateNewUploadItems(items, errorMessage, CompleteJobActivityAdv.this, itemstoBeSent_Item, preh_item);
            } else {
                isAllXMLUploadItemsExist = dbHelper.isAllXMLUploadItemsExist(getCurrentAppID());
                if (isAllXMLUploadItemsExist) {
                    itemstoBeSent_Item = dbHelper.getAllXMLUploadItemsCount(getCurrentAppID());
                    preh_item = dbHelper.getPrehOtherXMLUploadItemsCount(getCurrentAppID());

                    sendAllOtherXMLUploadItems(items, errorMessage, CompleteJobActivityAdv.this, itemstoBeSent_Item, preh_item);
                } else {
                    isAllImageUploadItemsExist = dbHelper.isAllImageUploadItemsExist(getCurrentAppID());
                    if (isAllImageUploadItemsExist) {
                        itemstoBeSent_Item = dbHelper.getAllImageUploadItemsCount(getCurrentAppID());
                        preh_item = dbHelper.getPrehOtherImageUploadItemsCount(getCurrentAppID());

                        sendAllOtherImageUploadItems(items, errorMessage, CompleteJobActivityAdv.this, itemstoBeSent_Item, preh_item);
                    } else {

                        isCompleteJobUploadItemsExist = dbHelper.isCompleteJobUploadItemsExist(getCurrentAppID());
                        if (isCompleteJobUploadItemsExist) {

                            itemstoBeSent_Item = dbHelper.getAllCompleteJobUploadItemsCount(getCurrentAppID());
                            preh_item = dbHelper.getPrehCompleteJobUploadItemsCount(getCurrentAppID());

                            sendCompleteJobItems(items, errorMessage, CompleteJobActivityAdv.this, itemstoBeSent_Item, preh_item);

                        } else {
                            isAllVideoUploadItemsExist = dbHelper.isAllVideoUploadItemsExist(getCurrentAppID());
                            if (isAllVideoUploadItemsExist) {
                                itemstoBeSent_Item = dbHelper.getAllVideoUploadItemsCount(getCurrentAppID());
                                preh_item = dbHelper.getPrehOtherVideoUploadItemsCount(getCurrentAppID());

                                sendAllOtherVideoUploadItems(items, errorMessage, CompleteJobActivityAdv.this, itemstoBeSent_Item, preh_item);

                            }
                        }
                    }
                }
            }

            // Incrementally delay based on total items in queue
            int itemsToSend = itemstoBeSent_Item + preh_item;
            int delay = 0;
            if (itemsToSend > 0) {
                delay = 3;

                if (itemsToSend > 50 && itemsToSend < 80) {
                    delay = 5;
                } else if (itemsToSend >= 80 && itemsToSend < 100) {
                    delay = 10;
                } else if (itemsToSend >= 100) {
                    delay = 15;
                }

                // The delay is turned into milliseconds; 15 minutes becomes 900000 ms.
                periodicUploader.postDelayed(runnableUploadTask, delay * 60 * 1000);
            } else {
                // When no category has items, the loop stops and the upload dialog closes.
                stopRepeatingPUTask();

                Log.d("UnsentUpdatesActivity", "responseSentAllQueItems: ...");
                if (!isFinishing() && uploadProgressFancyDialog != null) {
                    if (uploadProgressFancyDialog.isShowing()) {
                        uploadProgressFancyDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Saves the consent choice so that reopening the screen restores it.
     */
    @Override
    public void onBackPressed() {
        if (timer != null) {
            timer.cancel();
        }

        retainScreenData();

        super.onBackPressed();
    }

    /**
     * Gives the item back one attempt (its count never goes below 0) and resets its status before
     * saving it. A missing log gets a "No Response" entry. The queue then restarts with a message
     * matching the failure; a "Is Locked" reply gets the job-locked text added.
     */
    @Override
    public void processFailedUpdate(UploadItem item, UploadItemLog uploadItemLog) {
        Log.d(TAG, "CompleteJob... processFailedUpdate, UploadItem > " + item);
        if (item != null) {
            if (item.getCount() > 0) {
                item.setCount(item.getCount() - 1);
            }
            item.setStatus(0);
            dbHelper.insertOrUpdateUploadItem(item);

            try {
                processUploadItemResult(item, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uploadItemLog == null) {
                UploadItemLog log = dbHelper.genUploadItemLogFromUploadItem(item);
                log.setResponseCode("No Response");
                log.setResponseDescription("Server Did Not Respond");
                dbHelper.insertUploadItemLog(log);

                sendUnsentItems(getString(R.string.UPDATE_FAILED_COMMUNICATION_ERROR));
            } else {
                if (uploadItemLog.getResponseDescription().contains("Is Locked")) {
                    sendUnsentItems(uploadItemLog.getResponseDescription() + "\n" + getString(R.string.job_locked));
                } else {
                    sendUnsentItems(uploadItemLog.getResponseDescription());
                }
            }
        }
    }

    /**
     * Checks for queued items from any appointment. If there are some, pending tasks are cancelled
     * and the loop restarted, stop before start, so only one chain stays scheduled. If there are
     * none, the upload flags are reset and the queue check runs again, which then completes the
     * appointment.
     */
    private void sendUnsentItems(String errorMsg) {
        if (dbHelper.isAnyUploadItemExist()) {
            if (!isFinishing() && uploadProgressFancyDialog != null) {
                if (uploadProgressFancyDialog.isShowing()) {
                    uploadProgressFancyDialog.dismiss();
                }
            }
            isShownUnsentUploadDialog = false;
            cancelBackgroundTasks();
            stopRepeatingPUTask();
            this.errorMessage = errorMsg;
            startRepeatingPUTask();
        } else {
            if (!isFinishing() && uploadProgressFancyDialog != null) {
                if (uploadProgressFancyDialog.isShowing()) {
                    uploadProgressFancyDialog.dismiss();
                }
            }

            isShownUnsentUploadDialog = false;
            isRefreshingUnsentItems = false;

            checkAndProcessQueItemsFirst();
        }
    }

    public void startRepeatingPUTask() {
        if (periodicUploader != null) {
            // start it after the next 2 seconds
            periodicUploader.postDelayed(runnableUploadTask, 2 * 1000);
        }
    }

    public void stopRepeatingPUTask() {
        Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
        if (periodicUploader != null) {
            // A null token removes every pending callback and message on this handler.
            periodicUploader.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fills trigger names 0–5 for this screen after the superclass has set up the array.
     */
    public void initReTriggerNamesOftheActivity() {
        initReQuestionsVariables();

        // Screen
        screenTriggersArray[0] = "Complete Job Screen - Open";
        screenTriggersArray[1] = "Complete Job Screen - Button " + "Finish Appointment";
        screenTriggersArray[2] = "Complete Job Screen - Button " + "Complete Appointment Whole Repair";
        screenTriggersArray[3] = "Complete Job Screen - Button " + "Complete Appointment Only";
        screenTriggersArray[4] = "Complete Job Screen - Button " + "Bottom";
        screenTriggersArray[5] = "Complete Job Screen - Button " + "Top";
    }

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        // Only appointment-detail and history replies are handled. A wrapper reply is replaced by
        // its inner response, so its UUID and code are read from the inner one.
        for (AbstractResponse resp : responses) {
            if (resp instanceof PutAppointmentDetailsResponses
                    || resp instanceof PutAppointmentDetailsResponse
                    || resp instanceof PutRemoteEngineerHistoryResponse) {
                AbstractResponse response = resp;

                if (resp instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses resps = (PutAppointmentDetailsResponses) resp;
                    Log.d(TAG, resps.toString());
                    response = resps.getResponse();
                }

                UploadItem item = dbHelper.queryUploadItemByUUID(response.getUUID());

                UploadItemLog log = null;

                // The reply is logged against its queued item only when that item is found by
                // UUID.
                if (item != null) {
                    log = dbHelper.genUploadItemLogFromUploadItem(item);
                    log.setResponseCode(response.getResponseCode());
                    log.setResponseDescription(response.getResponseDescription());

                    Log.d(TAG, response.toString());
                    Log.d(TAG, log.toString());
                    dbHelper.insertUploadItemLog(log); // log status
                }

                // SC0001 means success: the item is deleted. An appointment-detail reply then
                // posts its saved history file, if that file has credentials and was not already
                // submitted; a history reply deletes its history file.
                if ("SC0001".equals(response.getResponseCode())) {
                    deleteUploadItem(item); // delete status

                    if (item != null)
                        if (response instanceof PutAppointmentDetailsResponse) {
                            PutRemoteEngineerHistory historyObj = readPrehFromXML(PutRemoteEngineerHistory.class, item.getPreh_Filename());
                            if (historyObj != null && AppointmentUtil.isNotNull(historyObj.getSLUsername()) && AppointmentUtil.isNotNull(historyObj.getSLPassword()))
                                if (!hasPrehAlreadySubmitted(historyObj.getHistories())) {
                                    processPutRemoteEngineerHistoryWithFileName(historyObj, false, item.getPreh_Filename());
                                }
                        }

                    if (response instanceof PutRemoteEngineerHistoryResponse) {
                        deletePrehFileInUploadItem(item);
                    }

                    // In queue mode, each success is counted, and once this appointment has no
                    // items left the dialog closes and completion runs.
                    if (isShownUnsentUploadDialog) {    // unsent item exist
                        MainActivity.receiveUnsentCount = MainActivity.receiveUnsentCount + 1;
                        Log.d(TAG, "ReceiveUnsentCount: " + MainActivity.receiveUnsentCount + ", Upload Unsent Count: " + MainActivity.uploadUnsentCount);

                        if (!dbHelper.isUploadItemExistByAppID(getCurrentAppID())) {
                            if (!isFinishing() && uploadProgressFancyDialog != null) {
                                if (uploadProgressFancyDialog.isShowing()) {
                                    uploadProgressFancyDialog.dismiss();
                                }
                            }

                            isShownUnsentUploadDialog = false;
                            processCompleteAppointment();
                        }
                    } else {    //online
                        // Only the completion's own reply counts, not replies to other queued items.
                        // Navigation is skipped if the user chose not to wait or the waiting
                        // dialog was already closed. It is also skipped for estimate-required
                        // jobs, which stay on screen for the countdown.
                        if (!isDonotWaitBtnClicked && !isAlreadyClosed && item != null && AppointmentUtil.isTrue(item.getCompleteAppointment())) {
                            if (isEstRequired) {
                                JobsListActivity.needLoadApp = true;
                            } else if (isEstAccepted) {
                                startSurveyActivity();
                                JobsListActivity.needLoadApp = true;
                            } else {
                                JobsListActivity.needLoadApp = true;
                                startJobsListActivity();
                            }
                        }
                    }
                } else if (response.getResponseCode().equals("SC0002")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");

                    ehArrLst.clear();

                    dismissWaitingDialog();

                    String resDesc = response.getResponseDescription();
                    if (resDesc.equals("UUID Has Already Been Used")) {
                        MainActivity.receiveUnsentCount = MainActivity.receiveUnsentCount + 1;

                        deleteUploadItem(item);

                        deletePrehFileInUploadItem(item);

                        sendUnsentItems("");
                    } else {
                        dbHelper.UpdateAppoinmentCompletedStatus("N", getCurrentAppID());
                        processFailedUpdate(item, log);
                    }
                } else {
                    // Any other code closes the waiting dialog and shows the server's description,
                    // unless the activity is finishing.
                    dismissWaitingDialog();

                    ehArrLst.clear();

                    if (!isFinishing()) {
                        showModelDialog(response.getResponseDescription());
                    }
                }
            }
        }
    }

    /**
     * Called by the unsent-items uploader when the user chooses to go on; it completes without
     * running validation again.
     */
    @Override
    public void continueButtonClicked() {
        processCompleteAppointment();
    }

    /**
     * Returns true for every call, so the whole-repair path never stops at this check.
     */
    private boolean validateWholeRepair() {
        return true;
    }
}
