/*
 * Runs the estimate step of a job. onCreate reads the current appointment and local database state
 * and then shows one of two layouts. The start layout has editable costs and the actions that send
 * an estimate. The progress layout shows a status image and the controls that fit that status.
 * Status changes go through the process*Request methods, which send a bare Appointment and a
 * history entry to the server. sendRequestAndStartCounter then starts a one-minute countdown
 * service and a delayed status poll. The countdown broadcasts, the poll results and the server
 * replies in afterReceive all overwrite the shared estimateStatus field and redraw the screen.
 */
package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNumeric;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isParsableAmount;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEqualsIgnoreCase;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.lookups.JobEstimateStatus;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import com.syneren.remoteengineering.beans.request.GetJobEstimateStatus;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.GetJobEstimateStatusResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.service.CountDownTimerBroadCastService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GetEstimateRunnable;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Several names used unqualified here are not declared in this class, so they come from
 * AbstractActivity or its ancestors. These include dbHelper, jobNo, networkId, isNetworkDG,
 * isPrimaryEngineer, ehArrLst, TAG and mPeriodicGetJobEstimateStatusHandler. Changes to their
 * meaning there affect every branch below.
 */
public class EstimateCompletionProcessSLNonDGActivity extends AbstractActivity {
    private ImageView estSentImage;
    private TextView estSentTxt;
    private TextView estTimeTxt;
    private TextView estReadyTxt;
    /**
     * Holds the single estimate status string that drives every layout decision. onCreate seeds it
     * from jobDetails. onResume, onActivityResult, both broadcast handlers and afterReceive later
     * overwrite it. Every is* helper compares it case-insensitively against fixed strings such as
     * "ESTIMATE ACCEPTED".
     */
    private String estimateStatus;
    private EditText etColOrDelCost, etLabourCost, etMsg;
    private ImageButton refreshAppointment;
    private Button dialog_close_button, btnSendMsg, reviseEstBtn;
    private TextView estReceivedTime;
    private TextView editColOrDel, editLabourCost;
    /**
     * Created afresh each time a countdown broadcast reports "00:00" and used to run runAction 10
     * seconds later. onDestroy removes its pending callbacks.
     */
    private Handler countDownWaitHandler;
    /**
     * Created by the revise-estimate button to open the add-parts screen after 10 seconds. It
     * stays null until that button is pressed, which is why onDestroy checks for null before
     * clearing it.
     */
    private Handler waitHandler;
    /**
     * True when the appointment has no repair description in its service history. While true,
     * tapping the estimate-ready image only shows a prompt and sends nothing.
     */
    private boolean isDisplayedServiceReportMsg;
    private TableLayout tblQueryMessages;
    /**
     * The appointment's attached parts. They feed the parts cost total and the PNLA check that
     * chooses between the PNLA status and ESTIMATE READY when the estimate is sent.
     */
    private ArrayList<Part> partsAttached;
    private ImageView estimateStatusImg;
    private JobDetails jobDetails;
    /**
     * One minute in milliseconds (60 × 1000 = 60000), passed to the countdown service as the
     * "waittime" extra.
     */
    private final static int ONEMIN = 60 * 1000;
    /**
     * onActivityResult tells the deferred-reason result apart from the unrepairable-reason result
     * by this code. The two values only need to differ from each other.
     */
    private static final int REQUESTCODE_ESTIMATEDEFFERED_REASON = 420;
    private static final int REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON = 419;
    /**
     * Used by the row inflaters that build the query message table. It is set in onCreate before
     * any row can be added.
     */
    private LayoutInflater inflater;

    /**
     * At least two integer digits and exactly two decimals, always with a dot as the separator:
     * 5.5 gives "05.50" and 123.456 gives "123.46". genAmount still swaps any comma to a dot
     * before parsing.
     */
    private DecimalFormat deciFormatter = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.UK));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so any theme it applies is in place when the layout
        // views are inflated.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_complete_estimate_sl_nondg);

        applyDialogActivityWidth();

        TAG = "EstimateCompletionProcessSLNonDGActivity";
        inflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        estimateStatusImg = (ImageView) findViewById(R.id.top_image);
        dialog_close_button = (Button) findViewById(R.id.dialog_close_button);
        reviseEstBtn = (Button) findViewById(R.id.reviseEstBtn);
        estSentImage = (ImageView) findViewById(R.id.est_sent_image);
        estSentTxt = (TextView) findViewById(R.id.estSentTxt);
        estReadyTxt = (TextView) findViewById(R.id.estReadyTxt);
        estTimeTxt = (TextView) findViewById(R.id.estTimeTxt);
        tblQueryMessages = (TableLayout) findViewById(R.id.tblQueryMessages);
        etMsg = (EditText) findViewById(R.id.etMsg);
        btnSendMsg = (Button) findViewById(R.id.sendMsg);
        refreshAppointment = (ImageButton) findViewById(R.id.refreshAppointment);
        estReceivedTime = (TextView) findViewById(R.id.estReceivedTimeTxt);
        // The countdown text starts blank, and the received-time line and top image start hidden.
        // Later branches reveal only what their status needs.
        estTimeTxt.setText("");
        estReceivedTime.setVisibility(View.GONE);
        estimateStatusImg.setVisibility(View.GONE);

        // With no current appointment, jobDetails and estimateStatus stay null. None of the
        // status-string branches can then match, and the chain falls through to the database
        // checks. The final cost branch also guards against a null jobDetails.
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            jobDetails = appointment.getJobDetails();
            jobNo = appointment.getJobDetails().getJobNo();
            partsAttached = appointment.getPartsAttached();
            // The status and network id are read only when the job's estimate-required value is
            // non-empty. Otherwise estimateStatus stays null and the layout is chosen from
            // database state alone.
            if (isNotNull(jobDetails.getEstimateRequired())) {
                estimateStatus = jobDetails.getEstimateStatus();
                networkId = jobDetails.getNetworkID();
                // The service report warning row is shown only when there is no repair
                // description. The flag records this so the estimate-ready tap can refuse to send.
                if (appointment.getServiceHistory() != null && isNotNull(appointment.getServiceHistory().getDescriptionOfRepair())) {
                    isDisplayedServiceReportMsg = false;
                } else {
                    findViewById(R.id.trServiceReportMsg).setVisibility(View.VISIBLE);
                    isDisplayedServiceReportMsg = true;
                }
                if (isNetworkNoiseAndDGClient || isNetworkDG)
                    estReadyTxt.setText(R.string.est_ready_info_dg);
                else
                    estReadyTxt.setText(R.string.est_ready_info_slnormaljob);
            }
        }

        // The chain checks the known status strings first, each with its own image, text and
        // button set. Then it checks database state in order: a received status, a finished
        // countdown, an existing sent-status row. Anything else gets the start layout with the
        // cost breakdown. Only the first match runs, so the order matters.
        if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE ACCEPTED")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_accepted_circle);

            estSentTxt.setText(R.string.est_accepted_info);
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.btnRefreshEst)).setText(R.string.GoTo_Parts_Screen);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            estTimeTxt.setText("Estimate Accepted");
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE DEFERRED")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_deferred_circle);

            // An empty reason fills the format slot for now. The status request sent below lets
            // afterReceive replace this text with the reasons joined from the server's RA history
            // notes.
            String formatStringReason = String.format(getString(R.string.est_deferred_reason), "");
            estSentTxt.setText(Html.fromHtml(formatStringReason));
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            estTimeTxt.setVisibility(View.GONE);
            // Each job status request carries a list holding just this job number. afterReceive
            // therefore reads only the first returned status.
            GetJobEstimateStatus request = new GetJobEstimateStatus();
            ArrayList<String> jobIds = new ArrayList<>();
            jobIds.add(jobNo);
            request.setJobIDs(jobIds);
            XStreamTask xStreamTask = new XStreamTask(this, false);
            // SERIAL_EXECUTOR runs queued AsyncTasks one after another. Status requests started
            // from different places in this screen therefore cannot overlap.
            xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE UNREPAIRABLE")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.prod_unrepair_circle);

            // The unrepairable branch works the same way as the deferred one. It shows an empty
            // reason first and then asks the server for the status so afterReceive can fill in the
            // notes.
            String formatStringReason = String.format(getString(R.string.product_unrepairable_reason), "");
            estSentTxt.setText(Html.fromHtml(formatStringReason));
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            estTimeTxt.setVisibility(View.GONE);
            GetJobEstimateStatus request = new GetJobEstimateStatus();
            ArrayList<String> jobIds = new ArrayList<>();
            jobIds.add(jobNo);
            request.setJobIDs(jobIds);
            XStreamTask xStreamTask = new XStreamTask(this, false);
            xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_rejected_circle);

            estSentTxt.setText(R.string.est_rejected_info);
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            estTimeTxt.setText("Estimate Rejected");
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE PNLA")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.pnla_circle);

            estSentTxt.setText(R.string.est_pnla_info);
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            estTimeTxt.setVisibility(View.GONE);
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_query_circle);

            estSentTxt.setText(R.string.est_query_info);
            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
            findViewById(R.id.btnContinue).setVisibility(View.GONE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

            estTimeTxt.setText("Estimate Query.\nPlease Respond.");

            findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.sendMsglayout).setVisibility(View.VISIBLE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);

            // The message history comes from the local database, not the server. It is drawn only
            // when at least one entry exists, so an empty table stays blank.
            ArrayList<JobRAHistory> jobRAHistories = dbHelper.queryRAHistoryWithJobNo(jobNo);
            if (jobRAHistories != null && jobRAHistories.size() > 0) {
                populateQueryTable(jobRAHistories);
            }

        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY ANSWERED")) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_query_answer_circle);
            estSentTxt.setText(R.string.est_query_answer_info);

            // For an answered query the history stays visible but the reply box is hidden, so a
            // second answer cannot be typed until the status changes again.
            findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);

            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
            findViewById(R.id.btnContinue).setVisibility(View.GONE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

            ArrayList<JobRAHistory> jobRAHistories = dbHelper.queryRAHistoryWithJobNo(jobNo);
            if (jobRAHistories != null && jobRAHistories.size() > 0) {
                populateQueryTable(jobRAHistories);
            }

            // While the countdown for this appointment has not finished, the countdown text
            // doubles as a resend link. Tapping it restarts the service and the poll, and then
            // disables the link so a second tap cannot start another counter.
            if (!dbHelper.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID())) {
                estTimeTxt.setText("Estimate Query Answered.\nAwaiting Response. Resend");
                estTimeTxt.setClickable(true);
                estTimeTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendRequestAndStartCounter();
                        estTimeTxt.setEnabled(false);
                    }
                });

                // Index 0 and index 1 fill the same two format slots that updateLayout fills with
                // the current time and the status. Both must be non-empty before the line is
                // shown.
                String[] receivedTime = dbHelper.getJobEstimateStatusReceivedTime(getCurrentAppID());
                if (isNotNull(receivedTime[0]) && isNotNull(receivedTime[1])) {
                    estReceivedTime.setVisibility(View.VISIBLE);
                    estReceivedTime.setText(String.format(getString(R.string.est_received_time), receivedTime[0], receivedTime[1]));
                }

            }
        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE SENT")) {

            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estSentImage.setBackgroundResource(R.drawable.est_sent_circle);

            findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);

            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);

            // The countdown text is hidden unless the database reports the status as required,
            // accepted, rejected or query.
            if (!dbHelper.isJobEstimateStatusRequiredOrAcceptedOrRejectedOrQuery(getCurrentAppID())) {
                estTimeTxt.setVisibility(View.GONE);
            }
        } else if (dbHelper.isJobEstimateStatusReceived(getCurrentAppID())) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);

            findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
            findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);

            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
            String[] receivedTime = dbHelper.getJobEstimateStatusReceivedTime(getCurrentAppID());
            if (isNotNull(receivedTime[0]) && isNotNull(receivedTime[1])) {
                estReceivedTime.setVisibility(View.VISIBLE);
                estReceivedTime.setText(String.format(getString(R.string.est_received_time), receivedTime[0], receivedTime[1]));
            }

            if (!dbHelper.isJobEstimateStatusRequiredOrAcceptedOrRejectedOrQuery(getCurrentAppID())) {
                estTimeTxt.setVisibility(View.GONE);
            }
        } else if (dbHelper.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID())) {

            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);

            if (EstimateCompletionProcessSLNonDGActivity.this.checkAnyPNLAPartAttached(partsAttached)) {
                estSentImage.setBackgroundResource(R.drawable.pnla_circle);
            } else {
                estSentImage.setBackgroundResource(R.drawable.est_ready_circle_large);
            }
        } else if (dbHelper.isJobEstimateSentStatusExistWithAppId(getCurrentAppID())) {
            findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.msgLayout).setVisibility(View.GONE);
            findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
            findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);

        } else {
            findViewById(R.id.estProcStartLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);

            // The UK currency formatter adds the pound sign and, with at most two fraction digits,
            // shows 12.5 as "£12.50".
            NumberFormat nformat = NumberFormat.getCurrencyInstance(Locale.UK);
            nformat.setMaximumFractionDigits(2);

            // Costs are shown and editable only when the job's display flag is true. Otherwise the
            // whole cost table is hidden, and the edit views and refresh button below are never
            // wired.
            if (jobDetails != null && AppointmentUtil.isTrue(jobDetails.getDisplayEstimateCosts())) {
                ((TextView) findViewById(R.id.labourCost)).setText(nformat.format(genAmount(jobDetails.getEstimateLabourCost())));
                ((TextView) findViewById(R.id.labourVat)).setText(nformat.format(genAmount(jobDetails.getEstimateLabourVATCost())));
                // The parts total goes through the two-decimal string and back. For example, a sum
                // of 7.456 becomes "07.46", then 7.46, then "£7.46".
                String sumParts = genAmountString(getSumOfEstimatePartsSalePrice(partsAttached));
                ((TextView) findViewById(R.id.partsCost)).setText(nformat.format(genAmount(sumParts)));
                ((TextView) findViewById(R.id.colOrDelCost)).setText(nformat.format(genAmount(jobDetails.getEstimateCollectionDeliveryCost())));
                ((TextView) findViewById(R.id.subTotalCost)).setText(nformat.format(genAmount(jobDetails.getEstimateSubTotal())));
                ((TextView) findViewById(R.id.vatCost)).setText(nformat.format(genAmount(jobDetails.getEstimateVATCost())));
                ((TextView) findViewById(R.id.totalCost)).setText(nformat.format(genAmount(jobDetails.getEstimateTotalCost())));

                // These edit fields are looked up only inside this branch. In every other layout
                // they stay null and no listener touches them.
                editLabourCost = (TextView) findViewById(R.id.editLabourCost);
                editColOrDel = (TextView) findViewById(R.id.editColOrDel);

                etLabourCost = (EditText) findViewById(R.id.etLabourCost);
                etColOrDelCost = (EditText) findViewById(R.id.etColOrDelCost);

                // One label toggles between two states by its own text. "Edit" reveals the input
                // and hides the value, and "Done" commits and reverts. The comparison is exact, so
                // the layout's initial text must be "Edit" for the first tap to open the input.
                editLabourCost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editLabourCost.getText().toString().equals("Edit")) {
                            findViewById(R.id.etLabourCost).setVisibility(View.VISIBLE);
                            findViewById(R.id.labourCost).setVisibility(View.INVISIBLE);
                            editLabourCost.setText("Done");
                        } else if (editLabourCost.getText().toString().equals("Done")) {

                            // Empty or unparsable input is dropped without a message, but the
                            // label and views still go back to the read-only state below.
                            if (isNotNull(etLabourCost.getEditableText().toString()) && isParsableAmount(etLabourCost.getEditableText().toString())) {
                                // The typed value is normalised before storing. For example,
                                // "12,5" becomes "12.50" and "3" becomes "03.00".
                                String cost = genAmountString(etLabourCost.getEditableText().toString());
                                if (EstimateCompletionProcessSLNonDGActivity.this.jobDetails.getEstimateLabourCost() != cost) {
                                    EstimateCompletionProcessSLNonDGActivity.this.jobDetails.setEstimateLabourCost(cost);
                                    // processEstimateCost sends an update carrying only the labour
                                    // charge. The server's recalculated totals arrive later in
                                    // afterReceive and redraw the table.
                                    processEstimateCost(cost, true);
                                    Log.d(TAG, "labourCost " + nformat.format(genAmount(cost)));
                                    ((TextView) findViewById(R.id.labourCost)).setText(nformat.format(genAmount(cost)));
                                }
                            }
                            editLabourCost.setText("Edit");
                            findViewById(R.id.etLabourCost).setVisibility(View.INVISIBLE);
                            findViewById(R.id.labourCost).setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The keyboard Done action repeats the commit done by the label's "Done" tap.
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                etLabourCost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (isNotNull(etLabourCost.getEditableText().toString()) && isParsableAmount(etLabourCost.getEditableText().toString())) {
                                String cost = genAmountString(etLabourCost.getEditableText().toString());
                                if (EstimateCompletionProcessSLNonDGActivity.this.jobDetails.getEstimateLabourCost() != cost) {
                                    EstimateCompletionProcessSLNonDGActivity.this.jobDetails.setEstimateLabourCost(cost);
                                    processEstimateCost(cost, true);
                                    Log.d(TAG, "labourCost " + nformat.format(genAmount(cost)));
                                    ((TextView) findViewById(R.id.labourCost)).setText(nformat.format(genAmount(cost)));
                                }
                            }
                            editLabourCost.setText("Edit");
                            findViewById(R.id.etLabourCost).setVisibility(View.INVISIBLE);
                            findViewById(R.id.labourCost).setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });

                // The collection/delivery cost uses the same edit/done toggle as labour. The false
                // flag makes processEstimateCost send it as a delivery cost.
                editColOrDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editColOrDel.getText().toString().equals("Edit")) {
                            findViewById(R.id.etColOrDelCost).setVisibility(View.VISIBLE);
                            findViewById(R.id.colOrDelCost).setVisibility(View.INVISIBLE);
                            editColOrDel.setText("Done");
                        } else if (editColOrDel.getText().toString().equals("Done")) {
                            if (isNotNull(etColOrDelCost.getEditableText().toString()) && isParsableAmount(etColOrDelCost.getEditableText().toString())) {
                                String cost = genAmountString(etColOrDelCost.getEditableText().toString());
                                if (EstimateCompletionProcessSLNonDGActivity.this.jobDetails.getEstimateCollectionDeliveryCost() != cost) {
                                    EstimateCompletionProcessSLNonDGActivity.this.jobDetails.setEstimateCollectionDeliveryCost(cost);
                                    // This sends only the delivery cost, and the recalculated
                                    // totals come back through afterReceive.
                                    processEstimateCost(cost, false);
                                    Log.d(TAG, "colOrDelCost " + nformat.format(genAmount(cost)));
                                    ((TextView) findViewById(R.id.colOrDelCost)).setText(nformat.format(genAmount(cost)));
                                }
                            }
                            editColOrDel.setText("Edit");
                            findViewById(R.id.etColOrDelCost).setVisibility(View.INVISIBLE);
                            findViewById(R.id.colOrDelCost).setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Keyboard Done for the collection/delivery field mirrors the label's "Done"
                // handling and likewise does not consume the action.
                etColOrDelCost.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (isNotNull(etColOrDelCost.getEditableText().toString()) && isParsableAmount(etColOrDelCost.getEditableText().toString())) {
                                String cost = genAmountString(etColOrDelCost.getEditableText().toString());
                                if (EstimateCompletionProcessSLNonDGActivity.this.jobDetails.getEstimateCollectionDeliveryCost() != cost) {
                                    EstimateCompletionProcessSLNonDGActivity.this.jobDetails.setEstimateCollectionDeliveryCost(cost);
                                    processEstimateCost(cost, false);
                                    Log.d(TAG, "colOrDelCost " + nformat.format(genAmount(cost)));
                                    ((TextView) findViewById(R.id.colOrDelCost)).setText(nformat.format(genAmount(cost)));
                                }
                            }
                            editColOrDel.setText("Edit");
                            findViewById(R.id.etColOrDelCost).setVisibility(View.INVISIBLE);
                            findViewById(R.id.colOrDelCost).setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });

                // The progress dialog opened here is dismissed in afterReceive when the
                // appointment details response arrives. That branch also stores the fresh
                // appointment and redraws the costs.
                refreshAppointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showGetProgressFancyDialog(true);
                        sendGetAppointmentDetailsWithAppID(getCurrentAppID());
                    }
                });

            } else {
                findViewById(R.id.estimateCosts).setVisibility(View.GONE);
            }
        }

        // For users that AppointmentUtil.isSkylineUser accepts, the setting decides between the
        // service report screen and the add-parts screen, and both paths finish this screen. Other
        // users open the service report without finishing, so this screen stays on the back stack.
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppointmentUtil.isSkylineUser(EstimateCompletionProcessSLNonDGActivity.this)) {
                    if (getSettingsBean().isShowServiceReportScreen()) {
                        startActivity(new Intent(EstimateCompletionProcessSLNonDGActivity.this, ServiceReportActivity.class));
                        finish();
                    } else
                        startAddPartsEstimateActivity();
                } else
                    startActivity(new Intent(EstimateCompletionProcessSLNonDGActivity.this, ServiceReportActivity.class));
            }
        });

        // Finishing first and then starting the next screen removes this screen from the back
        // stack, so back from job completion does not return here.
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent completeJobIntent = new Intent(EstimateCompletionProcessSLNonDGActivity.this, CompleteJobActivity.class);
                startActivity(completeJobIntent);
            }
        });

        dialog_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent completeJobIntent = new Intent(EstimateCompletionProcessSLNonDGActivity.this, CompleteJobActivity.class);
                startActivity(completeJobIntent);
            }
        });
        // The button has two roles. Once the estimate is accepted its label reads go-to-parts and
        // it opens the add-parts screen. In every other state it sends one job status request,
        // whose reply is handled in afterReceive.
        findViewById(R.id.btnRefreshEst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEstimateAccepted()) {
                    startAddPartsEstimateActivity();
                } else {
                    GetJobEstimateStatus request = new GetJobEstimateStatus();
                    ArrayList<String> jobIds = new ArrayList<>();
                    jobIds.add(jobNo);
                    request.setJobIDs(jobIds);
                    XStreamTask xStreamTask = new XStreamTask(EstimateCompletionProcessSLNonDGActivity.this, false);
                    xStreamTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
                }
            }
        });

        // The deferred reason screen is opened through a helper that also sets isBackPressed and
        // the deferred title extra. The result comes back to onActivityResult under request code
        // 420.
        findViewById(R.id.est_Diff_Image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResultForEstimateDeffered(new Intent(EstimateCompletionProcessSLNonDGActivity.this, ReQuestionSkippedReasonActivity.class), REQUESTCODE_ESTIMATEDEFFERED_REASON);
            }
        });

        // The unrepairable reason screen is started directly with its own title extra. Its result
        // returns under request code 419.
        findViewById(R.id.est_Prod_Unrepair_Image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EstimateCompletionProcessSLNonDGActivity.this, ReQuestionSkippedReasonActivity.class);
                intent.putExtra("which", R.string.title_product_unrepairable);
                startActivityForResult(intent, REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON);
            }
        });


        // Sending is refused while the service report warning is shown. On a successful tap the
        // image disables itself first, so a quick second tap cannot send the status twice.
        findViewById(R.id.est_ready_Imag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDisplayedServiceReportMsg) {
                    showModelDialogNoAlign(getString(R.string.Service_report_required_please_update));
                } else {

                    findViewById(R.id.est_ready_Imag).setEnabled(false);
                    // This sends ESTIMATE PNLA or ESTIMATE READY depending on the parts. The
                    // layout switch and counter start that follow run without waiting for the
                    // server.
                    processEstimateSentRequest();

                    findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
                    findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);

                    findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);

                    findViewById(R.id.msgLayout).setVisibility(View.GONE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                    sendRequestAndStartCounter();
                }
            }
        });

        // Sending a reply writes one history note with an empty RA status id and adds it to the
        // table without a reload. It then clears the box, sends the query-answered status, saves
        // it locally and restarts the countdown. Whitespace-only input only shows a toast.
        btnSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotNull(etMsg.getEditableText().toString().trim())) {
                    JobRAHistory jobRAHistory = new JobRAHistory();
                    jobRAHistory.setJobID(jobNo);
                    jobRAHistory.setNotes(etMsg.getEditableText().toString());
                    // The note is stamped with the device's current date, which the table shows as
                    // the message time.
                    jobRAHistory.setModifiedDate(DateUtil.getCurrentFullDate());
                    jobRAHistory.setRAStatusID("");
                    ArrayList<JobRAHistory> jobRAHistories = new ArrayList<>();
                    jobRAHistories.add(jobRAHistory);
                    startPutJobRaHistory(jobRAHistories, "ESTIMATE QUERY ANSWERED", "");
                    addQueryMessage(jobRAHistory, tblQueryMessages, true);
                    etMsg.getEditableText().clear();

                    processEstimateQueryAnsweredRequest();
                    // This writes the whole cached appointments response to storage with the
                    // answered status. A failed write shows a dialog, but the request already sent
                    // above is not undone.
                    saveEstimateQueryAnsweredAppointment();

                    sendRequestAndStartCounter();
                } else {
                    makeToast("Please enter response");
                }
            }
        });

        // Revising grays out and disables the button, resets the local sent-status row to ESTIMATE
        // REQUIRED with the current time, and sends that status. It opens the add-parts screen
        // after 10 seconds. If the screen is destroyed first, onDestroy cancels the jump.
        reviseEstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviseEstBtn.setEnabled(false);
                reviseEstBtn.setBackgroundResource(R.drawable.rounded_gray_sharp);
                dbHelper.updateJobEstimateSentStatus(jobNo, "ESTIMATE REQUIRED", DateUtil.getCurrentTimeHHMM());
                processEstimateRequiredRequest();
                waitHandler = new Handler();
                waitHandler.postDelayed(runActionStartAddPartsScreen, 10000);
            }
        });


        // This runs after every listener is attached. A non-primary engineer gets a grayed
        // background and the whole layout passed to disable.
        if (!isPrimaryEngineer) {
            findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
            disable((ViewGroup) findViewById(R.id.globalLayout), false);
        }
        initBmb();

        applyCustomThemeColors();

    }

    /**
     * Missing input counts as zero, and a comma is treated as the decimal point. For example,
     * "12,50" becomes 12.5. A string that is still not numeric makes Double.parseDouble throw
     * NumberFormatException.
     */
    private Double genAmount(String amount) {
        if (isNotNull(amount)) {
            return Double.parseDouble(amount.replace(",", "."));

        }
        return Double.parseDouble("0");
    }

    /**
     * Missing input formats as "00.00". Otherwise the comma is swapped and the value formatted, so
     * "3,456" becomes 3.456 and then "03.46".
     */
    private String genAmountString(String amount) {
        Double amounts = 0.0;
        if (isNotNull(amount)) {
            amounts = Double.parseDouble(amount.replace(",", "."));
        }
        return deciFormatter.format(amounts);

    }

    /**
     * Formats an already computed amount, used for the parts total, with the same pattern as the
     * string overload.
     */
    private String genAmountString(Double amounts) {
        return deciFormatter.format(amounts);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays empty when the result carries no intent, so the reason slot in the message is
        // filled with nothing.
        String reason = "";
        if (requestCode == REQUESTCODE_ESTIMATEDEFFERED_REASON) {
            if (resultCode == RESULT_OK) {

                if (jobDetails != null) {

                    if (data != null) {
                        reason = data.getStringExtra("reason");
                    }
                    Log.d(TAG, "REQUESTCODE_ESTIMATEDEFFERED_REASON " + reason);
                    // The status is re-read from jobDetails, not taken from the result. The layout
                    // is redrawn with the reason only when jobDetails already holds ESTIMATE
                    // DEFERRED. Otherwise the reason is only logged.
                    estimateStatus = jobDetails.getEstimateStatus();
                    if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE DEFERRED")) {
                        findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
                        findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
                        estSentImage.setBackgroundResource(R.drawable.est_deferred_circle);

                        String formatStringReason = String.format(getString(R.string.est_deferred_reason), reason);
                        estSentTxt.setText(Html.fromHtml(formatStringReason));
                        findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
                        findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

                        findViewById(R.id.msgLayout).setVisibility(View.GONE);
                        findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                        findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                        estTimeTxt.setVisibility(View.GONE);
                    }

                }
            } else {
                Log.d(TAG, "REQUESTCODE_ESTIMATEDEFFERED_REASON false");
            }
        } else if (requestCode == REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON) {
            if (resultCode == RESULT_OK) {

                if (jobDetails != null) {

                    if (data != null) {
                        reason = data.getStringExtra("reason");
                    }
                    Log.d(TAG, "REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON " + reason);
                    // Same rule as the deferred branch. The unrepairable layout and reason appear
                    // only when jobDetails already holds ESTIMATE UNREPAIRABLE.
                    estimateStatus = jobDetails.getEstimateStatus();
                    if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE UNREPAIRABLE")) {
                        findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
                        findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
                        estSentImage.setBackgroundResource(R.drawable.prod_unrepair_circle);

                        String formatStringReason = String.format(getString(R.string.product_unrepairable_reason), reason);
                        estSentTxt.setText(Html.fromHtml(formatStringReason));
                        findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
                        findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                        findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

                        findViewById(R.id.msgLayout).setVisibility(View.GONE);
                        findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                        findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                        estTimeTxt.setVisibility(View.GONE);
                    }

                }
            } else {
                Log.d(TAG, "REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON false");
            }
        }
        // The base class sees every result after this screen's own handling, including request
        // codes it does not know.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendRequestAndStartCounter() {

        // The countdown service gets the one-minute wait, the appointment id and the job number.
        // Its broadcasts reach updateGUI through a filter whose action ends with this appointment
        // id.
        Intent intent = new Intent(this, CountDownTimerBroadCastService.class);
        intent.putExtra("waittime", ONEMIN);
        intent.putExtra("APPIDS", getCurrentAppID());
        intent.putExtra("jobno", jobNo);
        startService(intent);

        // Writes or updates the local sent-status row for this appointment. The current time in
        // epoch milliseconds is stored as a string, so the database can later report whether the
        // countdown has finished.
        dbHelper.insertOrUpdateJobEstimateSentStatus(getCurrentAppID(), jobNo, "", Long.toString(System.currentTimeMillis()), "", "N");
        // A new handler replaces the inherited field each call. onDestroy clears the callbacks of
        // whichever handler the field holds last.
        mPeriodicGetJobEstimateStatusHandler = new Handler();

        GetJobEstimateStatus request = new GetJobEstimateStatus();
        ArrayList<String> jobIds = new ArrayList<>();
        jobIds.add(jobNo);
        request.setJobIDs(jobIds);

        GetEstimateRunnable run = new GetEstimateRunnable(EstimateCompletionProcessSLNonDGActivity.this, getCurrentAppID(), request, mPeriodicGetJobEstimateStatusHandler);
        // The first status poll runs 30 seconds after sending, halfway through the one-minute
        // countdown. Its results come back on the estimaterunnable broadcast handled by
        // updateLayout.
        mPeriodicGetJobEstimateStatusHandler.postDelayed(run, 30000);

    }

    @Override
    public void onResume() {
        // Broadcasts sent while the screen was paused were not received. When the countdown has
        // already finished without a final status, the progress layout is shown and the status is
        // re-read from the database.
        if (dbHelper.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID()) && !isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
            findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
            estimateStatus = dbHelper.getJobEstimateStatusWithAppId(getCurrentAppID());
            if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY ANSWERED")) {
                estSentImage.setBackgroundResource(R.drawable.est_query_answer_circle);
            }
        }
        // Both action names end with the appointment id, so broadcasts for other appointments do
        // not match these filters. For example, id "A1" gives
        // "com.syneren.remoteengineering.countdown_brA1".
        registerReceiver(broadcastReceiverCountDownTimer, new IntentFilter("com.syneren.remoteengineering.countdown_br" + getCurrentAppID()));
        registerReceiver(broadcastReceiverEstmateRunnable, new IntentFilter("com.syneren.remoteengineering.estimaterunnable" + getCurrentAppID()));

        super.onResume();

    }

    @Override
    public void onPause() {
        // Undoes the two registrations made in onResume, so they stay paired across every resume
        // and pause.
        unregisterReceiver(broadcastReceiverCountDownTimer);
        unregisterReceiver(broadcastReceiverEstmateRunnable);
        super.onPause();
    }

    @Override
    public void onStop() {
        try {
            unregisterReceiver(broadcastReceiverCountDownTimer);
            unregisterReceiver(broadcastReceiverEstmateRunnable);
        } catch (Exception e) {
            // Receiver was probably already stopped in onPause()
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removing every pending callback stops the delayed add-parts jump, runAction and the
        // status poll from touching views or starting screens after destruction. Each handler is
        // null until its feature is first used.
        if (waitHandler != null) {
            waitHandler.removeCallbacksAndMessages(null);
        }
        if (countDownWaitHandler != null) {
            countDownWaitHandler.removeCallbacksAndMessages(null);
        }
        if (mPeriodicGetJobEstimateStatusHandler != null) {
            mPeriodicGetJobEstimateStatusHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Posted by the revise button with a 10-second delay, after the ESTIMATE REQUIRED status has
     * been sent.
     */
    private Runnable runActionStartAddPartsScreen = new Runnable() {
        public void run() {
            startAddPartsEstimateActivity();
        }
    };

    /**
     * Runs 10 seconds after a countdown broadcast reports "00:00". Final statuses are only logged.
     * Otherwise the progress layout is shown, the answered-query image is kept when that is the
     * status, and the countdown text is hidden.
     */
    private Runnable runAction = new Runnable() {
        public void run() {
            if (isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
                Log.i(TAG, "Estimate is already Accepted for appid" + getCurrentAppID());
            } else {
                Log.i(TAG, "Estimate not accepted or rejected or query, show failure layout " + getCurrentAppID());
                findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
                if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY ANSWERED")) {
                    estSentImage.setBackgroundResource(R.drawable.est_query_answer_circle);
                }
                estTimeTxt.setVisibility(View.GONE);
            }
        }
    };



    /**
     * Sets the inherited isBackPressed flag and the deferred title extra before launching, then
     * calls the superclass directly to start the screen for a result.
     */
    private void startActivityForResultForEstimateDeffered(Intent newIntent, int requestCode) {
        isBackPressed = true;
        newIntent.putExtra("which", R.string.title_estimate_Deferred);
        super.startActivityForResult(newIntent, requestCode);
    }

    /**
     * Finishing after the start removes this screen from the back stack, so back from the parts
     * screen skips it.
     */
    private void startAddPartsEstimateActivity() {
        startActivity(new Intent(this, AddPartsMainEstimateActivity.class));
        finish();
    }

    /**
     * Registered in onResume for the estimaterunnable action of this appointment. Every broadcast
     * it gets is passed to updateLayout.
     */
    private BroadcastReceiver broadcastReceiverEstmateRunnable = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLayout(intent);
        }
    };

    /**
     * Used both by the status poll broadcast and by afterReceive, which passes a built intent.
     * Intents without extras or for another appointment are ignored.
     */
    private void updateLayout(Intent intent) {
        if (intent.getExtras() != null) {
            String appID = intent.getStringExtra("APPIDS");
            if (appID != null && appID.equals(getCurrentAppID())) {
                // A missing "eststatus" extra leaves estimateStatus null, and then none of the
                // branches below match.
                estimateStatus = intent.getStringExtra("eststatus");
                Log.i(TAG, "updateLayout " + appID + " estStatus " + estimateStatus);
                estReceivedTime.setVisibility(View.VISIBLE);
                // The received line is stamped with the device's time of arrival, not a server
                // time. For example, it might show 14:05 with ESTIMATE ACCEPTED.
                estReceivedTime.setText(String.format(getString(R.string.est_received_time), DateUtil.getCurrentTimeHHMM(), estimateStatus));

                // The checks run in order: accepted, rejected, PNLA, query, query answered, sent.
                // Any other status only updates the received-time line and leaves the layout as it
                // was.
                if (isEstimateAccepted()) {
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_accepted_circle);
                    ((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_accepted_info);
                    findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

                    findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.btnRefreshEst)).setText(R.string.GoTo_Parts_Screen);

                    findViewById(R.id.msgLayout).setVisibility(View.GONE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                    estTimeTxt.setText("Estimate Accepted");
                } else if (isEstimateRejected()) {
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_rejected_circle);
                    ((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_rejected_info);
                    findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

                    findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

                    findViewById(R.id.msgLayout).setVisibility(View.GONE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                    estTimeTxt.setText("Estimate Rejected");
                } else if (isEstimatePNLA()) {
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.pnla_circle);
                    ((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_pnla_info);
                    findViewById(R.id.estSentInfo2).setVisibility(View.GONE);

                    findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);

                    findViewById(R.id.msgLayout).setVisibility(View.GONE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
                    estTimeTxt.setText("Estimate PNLA");
                    estSentTxt.setText(R.string.est_pnla_info);
                } else if (isEstimateQuery()) {
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_query_circle);
                    ((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_query_info);
                    findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
                    findViewById(R.id.btnContinue).setVisibility(View.GONE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);
                    findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);

                    // A query redraws the whole history table from the local database each time,
                    // since populateQueryTable empties the table first.
                    ArrayList<JobRAHistory> jobRAHistories = dbHelper.queryRAHistoryWithJobNo(jobNo);
                    if (jobRAHistories != null && jobRAHistories.size() > 0) {
                        populateQueryTable(jobRAHistories);
                    }

                    estTimeTxt.setText("Estimate Query.\nPlease Respond.");
                } else if (isEstimateQueryAnswered()) {
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_query_answer_circle);
                    ((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_query_answer_info);
                    findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
                    findViewById(R.id.btnContinue).setVisibility(View.GONE);
                    findViewById(R.id.btnRefreshEst).setVisibility(View.GONE);
                    findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
                    findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);

                    // An answered query also redraws the history table but keeps the reply box
                    // hidden, so the engineer can only wait or revise.
                    ArrayList<JobRAHistory> jobRAHistories = dbHelper.queryRAHistoryWithJobNo(jobNo);
                    if (jobRAHistories != null && jobRAHistories.size() > 0) {
                        populateQueryTable(jobRAHistories);
                    }

                    estTimeTxt.setText("Estimate Query Answered.\nAwaiting Response.");
                } else if (isEstimateSent()) {
                    // A status that is still "sent" only changes the image. The buttons and
                    // message controls keep their previous visibility.
                    findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_sent_circle);
                }
            }
        }
    }

    /**
     * Registered in onResume for the countdown action of this appointment. It passes each
     * broadcast to updateGUI.
     */
    private BroadcastReceiver broadcastReceiverCountDownTimer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI(intent);
        }
    };

    /**
     * Each countdown tick may carry a new status. The status is replaced only when the extra is
     * non-empty, so a tick without one keeps the last known status.
     */
    private void updateGUI(Intent intent) {
        if (intent.getExtras() != null) {
            String appID = intent.getStringExtra("APPIDS");
            if (appID.equals(getCurrentAppID())) {
                Log.i(TAG, "updateGUI " + appID + " estStatus " + estimateStatus);
                String newStatus = intent.getStringExtra("eststatus");
                if (isNotNull(newStatus))
                    estimateStatus = newStatus;
                // The remaining time is read under a key that ends with the appointment id. For
                // example, id "A1" reads the "countdownA1" extra.
                String countdowntime = intent.getStringExtra("countdown" + getCurrentAppID());

                // The ticking time is shown only while the status is not final. An answered query
                // uses its own wording, and every other status uses the general estimate time
                // text.
                if (!isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
                    if (isEstimateQueryAnswered()) {
                        estTimeTxt.setText(String.format(getString(R.string.est_query_ans_time), countdowntime));
                    } else {
                        estTimeTxt.setText(String.format(getString(R.string.est_time), countdowntime));
                    }
                }
                // Each "00:00" tick creates a new handler and queues runAction 10 seconds later.
                // The delay gives a last status broadcast time to arrive before the failure layout
                // is shown.
                if (countdowntime.equals("00:00")) {
                    countDownWaitHandler = new Handler();
                    countDownWaitHandler.postDelayed(runAction, 10000);
                }
            }
        }
    }

    /**
     * The final statuses that stop the countdown text and runAction. ESTIMATE QUERY ANSWERED and
     * ESTIMATE SENT are deliberately absent, so the countdown keeps showing for them.
     */
    private boolean isEstimateAcceptedOrRejectedOrQueryOrPNLA() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE ACCEPTED")
                || isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED")
                || isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY")
                || isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE PNLA");
    }

    private boolean isEstimateQueryAnswered() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY ANSWERED");
    }

    private boolean isEstimateAccepted() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE ACCEPTED");
    }

    private boolean isEstimateSent() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE SENT");
    }

    private boolean isEstimateRejected() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED");
    }

    private boolean isEstimateQuery() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY");
    }

    private boolean isEstimatePNLA() {
        return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE PNLA");
    }

    /**
     * Children are removed from the last index down to zero, so each removal leaves the remaining
     * indexes valid. The list is then appended in its given order.
     */
    private void populateQueryTable(ArrayList<JobRAHistory> jobRAHistories) {
        int count = tblQueryMessages.getChildCount();
        while (--count >= 0) {
            tblQueryMessages.removeViewAt(count);
        }

        for (JobRAHistory history : jobRAHistories) {
            addQueryMessage(history, tblQueryMessages, false);
        }
    }

    /**
     * Rows whose system type is "DomGen" use the incoming message layout and are always appended.
     * Other rows use the reply layout. They are put at the top when isReplyAddMessage is true, as
     * for a reply just typed, and appended otherwise.
     */
    private void addQueryMessage(JobRAHistory history, TableLayout table, boolean isReplyAddMessage) {
        TableRow row = new TableRow(this);


        if (isStringEqualsIgnoreCase(history.getSystemType(), "DomGen")) {
            View rowView = inflateRowLayout(true, history);

            TableRow.LayoutParams p = new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            // Every row gets a bottom margin of the spacing_10 dimension, converted to whole
            // pixels by the int cast.
            p.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));

            row.addView(rowView, p);

            table.addView(row, table.getChildCount());
        } else {
            View replyRowView = inflateReplyRowLayout(true, history);
            TableRow.LayoutParams p = new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT);

            p.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));

            row.addView(replyRowView, p);
            if (isReplyAddMessage) {
                table.addView(row, 0);
            } else {
                table.addView(row, table.getChildCount());
            }
        }
    }

    private View inflateRowLayout(boolean rowLayout, JobRAHistory history) {
        // The row is inflated with no parent and not attached. The TableRow.LayoutParams set in
        // addQueryMessage decide its size.
        View rowView = inflater.inflate(R.layout.widget_est_message_text, null, false);

        TextView tvMsgFrom = (TextView) rowView.findViewById(R.id.tvMsgFrom);
        TextView tvMessage = (TextView) rowView.findViewById(R.id.tvMessage);
        TextView tvMsgTime = (TextView) rowView.findViewById(R.id.tvMsgTime);

        // Incoming rows are labelled "D&G". A row with no notes shows a hint instead of blank
        // text. Only these rows carry their RA history id as the message view's tag.
        tvMsgFrom.setText("D&G");
        if (isNotNull(history.getNotes()))
            tvMessage.setText(history.getNotes());
        else
            tvMessage.setHint("empty message");
        tvMessage.setTag(history.getRAHistoryID());
        tvMsgTime.setText(history.getModifiedDate());

        return rowView;
    }

    private View inflateReplyRowLayout(boolean rowLayout, JobRAHistory history) {
        View rowView = inflater.inflate(R.layout.widget_est_reply_message_text, null, false);

        TextView tvMsgFrom = (TextView) rowView.findViewById(R.id.tvMsgFrom);
        TextView tvMessage = (TextView) rowView.findViewById(R.id.tvMessage);
        TextView tvMsgTime = (TextView) rowView.findViewById(R.id.tvMsgTime);

        // Reply rows are labelled "Engineer" and use the same empty-notes hint, but they set no
        // tag.
        tvMsgFrom.setText("Engineer");

        if (isNotNull(history.getNotes()))
            tvMessage.setText(history.getNotes());
        else
            tvMessage.setHint("empty message");

        tvMsgTime.setText(history.getModifiedDate());
        return rowView;
    }

    /**
     * Nothing is shown once the screen is finishing. The dialog cannot be dismissed by back or
     * outside taps, so the user must pick Cancel, which only closes it, or Yes, which sends the
     * deferred status.
     */
    private void showOkCancelModelDialog(String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EstimateCompletionProcessSLNonDGActivity.this);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    processEstimateDeferredRequest();
                }
            });
            builder.create();
            builder.show();
        }
    }

    /**
     * The outgoing Appointment is otherwise empty and carries only the changed charge. It is sent
     * with no history entry, and the matching jobDetails field is set so the local copy agrees.
     */
    private void processEstimateCost(String cost, boolean isLabourCost) {
        Appointment appointment = new Appointment();
        if (isLabourCost) {
            jobDetails.setEstimateLabourCost(cost);
            appointment.setUpdateLabourCharge(cost);
        } else {
            jobDetails.setEstimateCollectionDeliveryCost(cost);
            appointment.setUpdateDeliveryCost(cost);
        }
        startPutAppointmentDetails(appointment, true,null,"processEstimateCost");
    }

    private void processEstimateSentRequest() {
        PutRemoteEngineerHistory engineerHistory = null;
        Appointment appointment = new Appointment();
        PutRemoteEngineerHistory remoteEngineerHistory = new PutRemoteEngineerHistory();
        // Each of the four status senders clears ehArrLst before calling putRemoteEngineerHistory.
        // The request built in each call therefore starts from an empty list.
        ehArrLst.clear();
        // Any PNLA part sends ESTIMATE PNLA. Otherwise the status sent and stored locally is
        // ESTIMATE READY, and the history description reads "ESTIMATE SENT FOR APPOINTMENT".
        if (checkAnyPNLAPartAttached(partsAttached)) {
            engineerHistory = putRemoteEngineerHistory("ESTIMATE PNLA", "ESTIMATE PNLA FOR APPOINTMENT", remoteEngineerHistory);
            jobDetails.setEstimateStatus("ESTIMATE PNLA");
            AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
            appointmentDefaults.setEstimateStatus("ESTIMATE PNLA");
            appointment.setAppointmentDefaults(appointmentDefaults);
            estSentImage.setBackgroundResource(R.drawable.pnla_circle);

            estSentTxt.setText(R.string.est_pnla_info);
        } else {
            engineerHistory = putRemoteEngineerHistory("ESTIMATE READY", "ESTIMATE SENT FOR APPOINTMENT", remoteEngineerHistory);
            jobDetails.setEstimateStatus("ESTIMATE READY");
            AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
            appointmentDefaults.setEstimateStatus("ESTIMATE READY");
            appointment.setAppointmentDefaults(appointmentDefaults);
            estSentImage.setBackgroundResource(R.drawable.est_ready_circle_large);
        }

        // The DG network path uses the DG update call. That branch is taken only when isNetworkDG
        // is true, so it always passes true.
        if (isNetworkDG)
            startPutAppointmentDetailsUpdateDG(appointment, false, engineerHistory, isNetworkDG,"EstimateSent");
        else
            startPutAppointmentDetails(appointment, false, engineerHistory,"EstimateSent");
    }

    /**
     * Sets the status on jobDetails and then saves the inherited appointmentsResponse as XML. A
     * false return from the save shows the storage error dialog.
     */
    private void saveEstimateQueryAnsweredAppointment() {
        jobDetails.setEstimateStatus("ESTIMATE QUERY ANSWERED");
        Log.d(TAG, "start save AppointmentDetails");
        if (!saveResponse2XML(appointmentsResponse)) {
            showModelDialog(R.string.write_sdcard_error);
        }
        Log.d(TAG, "end save AppointmentDetails");
    }

    /**
     * Built the same way as the sent request: a history entry, the local status, and an
     * Appointment carrying only AppointmentDefaults with ESTIMATE QUERY ANSWERED.
     */
    private void processEstimateQueryAnsweredRequest() {

        PutRemoteEngineerHistory remoteEngineerHistory = new PutRemoteEngineerHistory();
        ehArrLst.clear();
        PutRemoteEngineerHistory engineerHistory = putRemoteEngineerHistory("ESTIMATE QUERY ANSWERED",
                "ESTIMATE QUERY ANSWERED FOR APPOINTMENT", remoteEngineerHistory);
        jobDetails.setEstimateStatus("ESTIMATE QUERY ANSWERED");
        Appointment appointment = new Appointment();
        AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
        appointmentDefaults.setEstimateStatus("ESTIMATE QUERY ANSWERED");
        appointment.setAppointmentDefaults(appointmentDefaults);
        if (isNetworkDG)
            startPutAppointmentDetailsUpdateDG(appointment, false, engineerHistory, isNetworkDG,"EstimateQueryAnswered");
        else
            startPutAppointmentDetails(appointment, false, engineerHistory,"EstimateQueryAnswered");
    }

    /**
     * Sends ESTIMATE DEFERRED with the same structure. It is reached from the Yes button of the
     * confirm dialog.
     */
    private void processEstimateDeferredRequest() {

        PutRemoteEngineerHistory remoteEngineerHistory = new PutRemoteEngineerHistory();
        ehArrLst.clear();
        PutRemoteEngineerHistory engineerHistory = putRemoteEngineerHistory("ESTIMATE DEFERRED",
                "ESTIMATE DEFERRED FOR APPOINTMENT", remoteEngineerHistory);
        jobDetails.setEstimateStatus("ESTIMATE DEFERRED");
        Appointment appointment = new Appointment();
        AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
        appointmentDefaults.setEstimateStatus("ESTIMATE DEFERRED");
        appointment.setAppointmentDefaults(appointmentDefaults);
        if (isNetworkDG)
            startPutAppointmentDetailsUpdateDG(appointment, false, engineerHistory, isNetworkDG,"EstimateDeferred");
        else
            startPutAppointmentDetails(appointment, false, engineerHistory,"EstimateDeferred");

    }

    /**
     * Sends ESTIMATE REQUIRED when the estimate is revised. The revise button has already written
     * this status to the local sent-status row.
     */
    private void processEstimateRequiredRequest() {
        PutRemoteEngineerHistory remoteEngineerHistory = new PutRemoteEngineerHistory();
        ehArrLst.clear();
        PutRemoteEngineerHistory engineerHistory = putRemoteEngineerHistory("ESTIMATE REQUIRED",
                "ESTIMATE REQUIRED FOR APPOINTMENT", remoteEngineerHistory);
        jobDetails.setEstimateStatus("ESTIMATE REQUIRED");
        Appointment appointment = new Appointment();
        AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
        appointmentDefaults.setEstimateStatus("ESTIMATE REQUIRED");
        appointment.setAppointmentDefaults(appointmentDefaults);
        if (isNetworkDG)
            startPutAppointmentDetailsUpdateDG(appointment, false, engineerHistory, isNetworkDG,"EstimateRequired");
        else
            startPutAppointmentDetails(appointment, false, engineerHistory,"EstimateRequired");
    }

    /**
     * Each server theme colour is applied only when non-empty, so missing values keep the layout's
     * own colours. The close button gets a pressed-state selector only when both its default and
     * selected colours exist. Its text colours are checked only inside that case.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse response = getRemoteEngineeringAppThemeResponse();
        String headerColorFont, headerBgColor, defaultButtonFontColor, defaultButtonColor,globalBackGroundColor;
        String selectedButtonFontColor, selectedButtonColor;
        if (response != null && response.getAppTheme() != null) {
            headerBgColor = response.getAppTheme().getHeaderBackGroundColour();
            globalBackGroundColor = response.getAppTheme().getGlobalBackgroundColour();
            defaultButtonColor = response.getAppTheme().getDefaultButtonColour();
            selectedButtonColor = response.getAppTheme().getSelectedButtonColour();

            headerColorFont = response.getAppTheme().getHeaderFontColour();
            defaultButtonFontColor = response.getAppTheme().getDefaultButtonFontColour();
            selectedButtonFontColor = response.getAppTheme().getSelectedButtonFontColour();
            if (isNotNull(headerColorFont)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerColorFont));
            }
            if (isNotNull(headerBgColor)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBgColor));
            }
            if (isNotNull(globalBackGroundColor)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackGroundColor));
            }


             if (isNotNull(defaultButtonColor) && isNotNull(selectedButtonColor)) {
                dialog_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor), FileUtil.convertToColorInt(selectedButtonColor)));
                if (isNotNull(defaultButtonFontColor) && isNotNull(selectedButtonFontColor)) {
                    dialog_close_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                }
            }

        }
    }
    /**
     * Replaces the screen's partsAttached and jobDetails with the given appointment's before
     * formatting. Later edits and status sends therefore act on the refreshed data. When the
     * display flag is false nothing is redrawn, and the table's visibility is left unchanged.
     */
    private void populateEstimateCostTextViewData(Appointment appointment) {
        partsAttached = appointment.getPartsAttached();
        jobDetails = appointment.getJobDetails();
        NumberFormat nformat = NumberFormat.getCurrencyInstance(Locale.UK);
        nformat.setMaximumFractionDigits(2);
        if (AppointmentUtil.isTrue(jobDetails.getDisplayEstimateCosts())) {
            ((TextView) findViewById(R.id.labourCost)).setText(nformat.format(genAmount(jobDetails.getEstimateLabourCost())));
            ((TextView) findViewById(R.id.labourVat)).setText(nformat.format(genAmount(jobDetails.getEstimateLabourVATCost())));
            String sumParts = genAmountString(getSumOfEstimatePartsSalePrice(partsAttached));
            ((TextView) findViewById(R.id.partsCost)).setText(nformat.format(genAmount(sumParts)));
            ((TextView) findViewById(R.id.colOrDelCost)).setText(nformat.format(genAmount(jobDetails.getEstimateCollectionDeliveryCost())));
            ((TextView) findViewById(R.id.subTotalCost)).setText(nformat.format(genAmount(jobDetails.getEstimateSubTotal())));
            ((TextView) findViewById(R.id.vatCost)).setText(nformat.format(genAmount(jobDetails.getEstimateVATCost())));
            ((TextView) findViewById(R.id.totalCost)).setText(nformat.format(genAmount(jobDetails.getEstimateTotalCost())));

        }
    }

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        // Each response in the batch is handled by type. Job status replies, appointment replies
        // and upload replies are handled here, and all other types go to the single-response
        // afterReceive.
        for (AbstractResponse response : responses) {
            if (response instanceof GetJobEstimateStatusResponse) {
                if (response.getResponseCode().equals("SC0001")) {
                    ArrayList<JobEstimateStatus> jobEstimateStatuses = ((GetJobEstimateStatusResponse) response).getJobEstimateStatuses();
                    String stringReason = "";
                    if (jobEstimateStatuses != null && jobEstimateStatuses.size() > 0) {
                        // The request was built with one job number, so only the first returned
                        // status is used. That status updates the field, jobDetails and the local
                        // database with the current time.
                        JobEstimateStatus jobEstimateStatus = jobEstimateStatuses.get(0);
                        estimateStatus = jobEstimateStatus.getEstimateStatus();
                        this.jobDetails.setEstimateStatus(estimateStatus);
                        getDbHelper().updateJobEstimateSentStatus(jobEstimateStatus.getJobID(), jobEstimateStatus.getEstimateStatus(), DateUtil.getCurrentTimeHHMM());
                        if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE DEFERRED")) {
                            // Deferred reasons are taken from history entries whose RA status id
                            // appears in the lookup list of deferred ids.
                            ArrayList<String> statusIDs = getLookupReDefaultsResponse().getEstimateDefferedRAStatusIDs();
                            ArrayList<JobRAHistory> jobRAHistories = jobEstimateStatus.getJobRAHistories();
                            if (jobRAHistories != null && jobRAHistories.size() > 0) {
                                for (JobRAHistory history : jobRAHistories) {
                                    for (String statusID : statusIDs) {
                                        if (history.getRAStatusID().equals(statusID)) {
                                            // Reasons are joined with " | ". For example,
                                            // "Customer away" then "No parts" gives "Customer away
                                            // | No parts". The separator is added only once the
                                            // text is not empty.
                                            if (stringReason.length() > 0) {
                                                stringReason += " | ";
                                            }
                                            stringReason += history.getNotes();
                                            // After the first matching id the inner loop stops. A
                                            // history note is therefore added at most once, even
                                            // if its id appears twice in the lookup list.
                                            break;
                                        }
                                    }
                                }
                            }
                            String formatStringReason = String.format(getString(R.string.est_deferred_reason), stringReason);
                            estSentTxt.setText(Html.fromHtml(formatStringReason));

                        } else if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE UNREPAIRABLE")) {
                            // Uses the same joining as the deferred branch, checked against the
                            // lookup list of unrepairable ids.
                            ArrayList<String> statusIDs = getLookupReDefaultsResponse().getProductUnrepairedRAStatusIDs();
                            ArrayList<JobRAHistory> jobRAHistories = jobEstimateStatus.getJobRAHistories();
                            if (jobRAHistories != null && jobRAHistories.size() > 0) {
                                for (JobRAHistory history : jobRAHistories) {
                                    for (String statusID : statusIDs) {
                                        if (history.getRAStatusID().equals(statusID)) {
                                            if (stringReason.length() > 0) {
                                                stringReason += " | ";
                                            }
                                            stringReason += history.getNotes();
                                            break;
                                        }
                                    }
                                }
                            }
                            String formatStringReason = String.format(getString(R.string.product_unrepairable_reason), stringReason);
                            estSentTxt.setText(Html.fromHtml(formatStringReason));
                        } else {
                            // The built intent carries the current appointment id, so the id check
                            // in updateLayout passes and the layout is redrawn for the new status.
                            Intent msgIntent = new Intent();
                            msgIntent.putExtra("APPIDS", getCurrentAppID());
                            msgIntent.putExtra("eststatus", jobEstimateStatus.getEstimateStatus());
                            updateLayout(msgIntent);
                        }
                    }
                }
            } else if (response instanceof AppointmentsResponse) {
                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }
                isPressRefresh = false;
                AppointmentsResponse appointmentsResponse = (AppointmentsResponse) response;
                // The fresh appointment replaces the cached one by deleting and adding it again.
                // If the reply does not contain this appointment, the cache is saved unchanged and
                // the cost table is not redrawn.
                Appointment responseAppointment = appointmentsResponse.findAppointmentByAppID(getCurrentAppID());
                AppointmentsResponse appointmentsResponse2 = getAppointmentsResponse();
                if (responseAppointment != null) {
                    appointmentsResponse2.deleteAppointmentByAppID(getCurrentAppID());
                    appointmentsResponse2.getAppointments().add(responseAppointment);
                }
                saveResponse2XML(appointmentsResponse2);
                Log.d(TAG, "Updated Appointment data for " + getCurrentAppID());
                if (responseAppointment != null) {
                    populateEstimateCostTextViewData(responseAppointment);
                }
            } else if (response instanceof PutAppointmentDetailsResponses || response instanceof PutAppointmentDetailsResponse || response instanceof PutRemoteEngineerHistoryResponse) {
                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }
                isPressRefresh = false;
                if (response instanceof PutAppointmentDetailsResponses) {
                    PutAppointmentDetailsResponses appointmentDetailsResponses = (PutAppointmentDetailsResponses) response;
                    Log.d(TAG, appointmentDetailsResponses.toString());
                    // A wrapped reply is replaced by its inner response. The UUID lookup and code
                    // checks below then read the inner response's fields.
                    response = appointmentDetailsResponses.getResponse();
                }
                // The queued upload is found by the reply's UUID. A log record is built from it,
                // and that record is filled with the reply's code and description when one is
                // produced.
                UploadItem uploadItem = dbHelper.queryUploadItemByUUID(response.getUUID());
                UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                if (uploadItemLog != null) {
                    uploadItemLog.setResponseCode(response.getResponseCode());
                    uploadItemLog.setResponseDescription(response.getResponseDescription());
                    Log.d(TAG, response.toString());
                    Log.d(TAG, uploadItemLog.toString());
                }
                // On SC0001 the upload is marked processed and removed from the queue. Detail
                // replies also copy the server's recalculated cost fields into the cached
                // appointment, save it and redraw the costs. The estimate status is not copied.
                if (response.getResponseCode().equals("SC0001")) {
                    processUploadItemResult(uploadItem, true);
                    deleteUploadItem(uploadItem);
                    if (response instanceof PutAppointmentDetailsResponse) {
                        PutAppointmentDetailsResponse putAppointmentDetailsResponse = (PutAppointmentDetailsResponse) response;
                        if (putAppointmentDetailsResponse.getJobDetails() != null) {
                            Appointment appointment = getCurrentAppointment();
                            if (appointment != null) {
                                JobDetails details = appointment.getJobDetails();
                                JobDetails respJobDetail = putAppointmentDetailsResponse.getJobDetails();
                                details.setEstimateLabourCost(respJobDetail.getEstimateLabourCost());
                                details.setEstimatePartsCost(respJobDetail.getEstimatePartsCost());
                                details.setEstimateCollectionDeliveryCost(respJobDetail.getEstimateCollectionDeliveryCost());
                                details.setEstimateVATCost(respJobDetail.getEstimateVATCost());
                                details.setEstimateTotalCost(respJobDetail.getEstimateTotalCost());
                                details.setEstimateTotalPaid(respJobDetail.getEstimateTotalPaid());
                                details.setEstimateRefund(respJobDetail.getEstimateRefund());
                                details.setEstimateBalanceDue(respJobDetail.getEstimateBalanceDue());
                                details.setEstimateJobCostID(respJobDetail.getEstimateJobCostID());
                                details.setEstimateLabourVATCost(respJobDetail.getEstimateLabourVATCost());
                                details.setEstimateSubTotal(respJobDetail.getEstimateSubTotal());
                                appointment.setJobDetails(details);
                                saveResponse2XML(getAppointmentsResponse());
                                Log.d(TAG, "Updated Appointment Cost data for " + getCurrentAppID());
                                populateEstimateCostTextViewData(appointment);

                            }
                        }

                        // After a successful detail update, a history file saved with the upload
                        // is sent on only when it has SL username and password values and its
                        // entries are not already submitted.
                        if (uploadItem != null && uploadItem.getPreh_Filename() != null) {
                            PutRemoteEngineerHistory history = readPrehFromXML(PutRemoteEngineerHistory.class, uploadItem.getPreh_Filename());
                            if (history != null) {
                                if (AppointmentUtil.isNotNull(history.getSLUsername()) && AppointmentUtil.isNotNull(history.getSLPassword())) {
                                    if (!hasPrehAlreadySubmitted(history.getHistories())) {
                                        processPutRemoteEngineerHistoryWithFileName(history, false, uploadItem.getPreh_Filename());
                                    }
                                }
                            }

                        }
                    }


                    if (uploadItem != null) {
                        // A successful history reply no longer needs the saved history file, so
                        // that file is deleted.
                        if (response instanceof PutRemoteEngineerHistoryResponse) {
                            deletePrehFileInUploadItem(uploadItem);
                        }
                    }
                } else if (response.getResponseCode().equals("SC0002")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                    if (response.getResponseDescription().equals("UUID Has Already Been Used")) {
                        deleteUploadItem(uploadItem);
                        deletePrehFileInUploadItem(uploadItem);
                    } else {
                        dbHelper.insertUploadItemLog(uploadItemLog);
                        processFailedUpdate(uploadItem, uploadItemLog);
                    }
                } else if (response.getResponseCode().equals("SC0005")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
                    dbHelper.insertUploadItemLog(uploadItemLog);
                    if (uploadItem != null) {
                        uploadItem.setCount(0);
                        uploadItem.setStatus(0);
                        dbHelper.insertOrUpdateUploadItem(uploadItem);
                    }
                    processUploadItemResult(uploadItem, false);
                } else {
                    deleteUploadItem(uploadItem);
                    deletePrehFileInUploadItem(uploadItem);

                }


            } else {
                // Response types not handled above go to the single-response afterReceive
                // overload.
                afterReceive(response);
            }
        }
    }
}
