/*
 * Runs the estimate step of a repair appointment on a dialog-styled screen. It reads the current
 * appointment, its network contacts and the estimate status stored locally, then shows one of
 * three panels (start, sent, send failure) set up for that status. Sending an estimate or a query
 * reply uploads the new status, starts a countdown service and schedules status polling.
 * Broadcasts from the countdown and the poller are filtered by appointment ID and passed to
 * updateGUI and updateLayout, which rewrite the shared estimateStatus field and the panels.
 * afterReceive handles server replies: status lookups fill in deferred or unrepairable reasons,
 * refreshed appointments redraw the costs, and upload replies settle the matching queued upload
 * item.
 */
package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNumeric;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isParsableAmount;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isSkylineUser;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEqualsIgnoreCase;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isTrue;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.syneren.remoteengineering.beans.appointment.JobFaultCode;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.lookups.JobEstimateStatus;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import com.syneren.remoteengineering.beans.lookups.Network;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.GetJobEstimateStatus;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.GetJobEstimateStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.service.CountDownTimerBroadCastService;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GetEstimateRunnable;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EstimateCompletionProcessActivity extends AbstractActivity {
	/**
	 * Status text views. estTimeTxt also serves as a clickable Resend control in several states,
	 * and estReceivedTime shows when a status came back from the server.
	 */
	private TextView estTimeTxt, estSentTxt, estReadyTxt, estReceivedTime,
			estRestartTimeTxt, estSentFailureTxt;
	private ImageView imgEstimateStatus, imgEst;
	private Button btnDialogClose, btnReviseEst, btnSendMsg;
	private ImageButton refreshAppointment;
	private TableLayout tblQueryMessages;
	private ScrollView fromStockScrollView;
	private EditText etMsg;
	private LayoutInflater inflater;
	private JobDetails jobDetails;
	/**
	 * Estimate status and network contact details captured in onCreate. estimateStatus is later
	 * overwritten by broadcasts, activity results and server replies, and every is-estimate helper
	 * reads it.
	 */
	private String estimateStatus, clientName, authNumber,
			raManagerFullName, raManagerContactWithExt, raAppWaitTime,
			raManagerContactPhone, raPNLAManagerFullName,
			raPNLAManagerContactWithExt, raPNLAContactPhone;
	private TextView tvContactName, tvContactPhone, tvPNLAContactName,
			tvPNLAContactPhone;
	/**
	 * Countdown length in milliseconds, derived from the network's RA wait time. It stays 0 when
	 * no wait time is set, and sendRequestAndStartCounter then skips the countdown and shows the
	 * failure panel at once.
	 */
	private int waitTimeVal = 0;
	/**
	 * Pattern "00.00" keeps at least two integer digits and two decimals, always with a dot, e.g.
	 * 7.5 gives "07.50".
	 */
	private DecimalFormat deciFormatter = new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.UK));
	/**
	 * waitHandler delays the move to the parts screen after a revision. countDownWaitHandler
	 * delays the failure check after the countdown reaches zero.
	 */
	private Handler waitHandler, countDownWaitHandler;
	/**
	 * Validation flags set in onCreate. The estimate-ready click handler reads them to choose
	 * which blocking message to show.
	 */
	private boolean isDisplayedServiceReportMsg, isDisplayedDGFaultCodeMsg,
			isForcePartFaultCode, isDisplayForcePartFaultCodeMsg;
	/**
	 * Parts on the current appointment. They drive the force-part check, the choice between PNLA
	 * and SENT, and the parts cost sum.
	 */
	private ArrayList<Part> partsAttached;
	/**
	 * Cost editing widgets. They are bound only when the start panel shows costs, and their
	 * listeners exist only in that case.
	 */
	private TextView editLabourCost, editColOrDel;
	private EditText etLabourCost, etColOrDelCost;
    /**
     * Milliseconds in one minute, used to turn the wait time in whole minutes into the countdown
     * length.
     */
    private static final int ONEMIN = 1000*60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks up the dialog
		// and large-font styling.
		ThemeUtil.applyDialogTheme(this, getSettingsBean()
				.isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_complete_estimate);
		applyDialogActivityWidth();

		TAG = EstimateCompletionProcessActivity.class.getSimpleName();
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imgEstimateStatus = (ImageView) findViewById(R.id.top_image);
		btnDialogClose = (Button) findViewById(R.id.dialog_close_button);
		btnReviseEst = (Button) findViewById(R.id.reviseEstBtn);
		imgEst = (ImageView) findViewById(R.id.est_sent_image);
		estSentTxt = (TextView) findViewById(R.id.estSentTxt);
		estReadyTxt = (TextView) findViewById(R.id.estReadyTxt);
		estTimeTxt = (TextView) findViewById(R.id.estTimeTxt);
		estRestartTimeTxt = (TextView) findViewById(R.id.estRestartTimeTxt);
		tblQueryMessages = (TableLayout) findViewById(R.id.tblQueryMessages);
		fromStockScrollView = (ScrollView) findViewById(R.id.fromStockScrollView);
		etMsg = (EditText) findViewById(R.id.etMsg);
		btnSendMsg = (Button) findViewById(R.id.sendMsg);
		refreshAppointment = (ImageButton) findViewById(R.id.refreshAppointment);
		estSentFailureTxt = (TextView) findViewById(R.id.estSentFailureTxt);
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvPNLAContactName = (TextView) findViewById(R.id.tvPNLAContactName);
		tvPNLAContactPhone = (TextView) findViewById(R.id.tvPNLAContactPhone);
		estReceivedTime = (TextView) findViewById(R.id.estReceivedTimeTxt);
		// The received time and the top status image start hidden. Later branches reveal the
		// received time only when both a time and a status are known.
		estTimeTxt.setText("");
		estReceivedTime.setVisibility(View.GONE);
		imgEstimateStatus.setVisibility(View.GONE);

		// get estimateStatus,waitTimeVal,raManagerContactPhone,raManagerFullName,
		// raManagerContactWithExt
		Appointment app = getCurrentAppointment();
		// Without a current appointment, estimateStatus stays null and the status chain below
		// falls through to the database-based checks.
		if (app != null) {
			jobDetails = app.getJobDetails();
			jobNo = app.getJobDetails().getJobNo();
			authNumber = app.getWarrantyDetails().getAuthorisationNumber();
			partsAttached = app.getPartsAttached();
			// Network contacts, the service-report check and the fault-code checks load only when
			// the job carries an estimate-required value.
			if (isNotNull(jobDetails.getEstimateRequired())) {
				estimateStatus = jobDetails.getEstimateStatus();

				clientName = jobDetails.getClient();
				networkId = jobDetails.getNetworkID();
				LookupREDefaultsResponse lookupREDtresp = getLookupReDefaultsResponse();
				if (lookupREDtresp != null) {
					// The lookup response is given this activity as context before getJobNetwork
					// is called on it.
					lookupREDtresp.setContext(this);
					if (isNotNull(networkId)) {
						Network network = lookupREDtresp
								.getJobNetwork(networkId);
						if (network != null) {
							raManagerFullName = network
									.getRAManagerFullName();
							raManagerContactWithExt = network
									.getRAManagerContactPhoneAndExt();
							raAppWaitTime = network.getRAAppWaitTime();
							raManagerContactPhone = network.getRAContactPhone();
							raPNLAManagerFullName = network
									.getPNLAManagerFullname();
							raPNLAManagerContactWithExt = network
									.getPNLAManagerPhoneAndExt();
							raPNLAContactPhone = network.getPNLAManagerPhone();
						}
					}
				}
				// A missing service history or an empty repair description shows the
				// service-report warning row and later blocks sending the estimate.
				if (app.getServiceHistory() == null
						|| !isNotNull(app.getServiceHistory()
								.getDescriptionOfRepair())) {
					findViewById(R.id.trServiceReportMsg).setVisibility(
							View.VISIBLE);
					isDisplayedServiceReportMsg = true;
				} else {
					isDisplayedServiceReportMsg = false;
				}
				ArrayList<JobFaultCode> jobFaultCodes = app.getJobFaultCodes();
				// Only these network types require at least one job fault code. For other networks
				// isDisplayedDGFaultCodeMsg keeps its default of false.
				if (isNetworkNoiseAndDGClient || isNetworkDG) {
					// check JobFaultCodes
					if (null == jobFaultCodes || jobFaultCodes.size() <= 0) {
						findViewById(R.id.trDGFcMsg).setVisibility(View.VISIBLE);
						isDisplayedDGFaultCodeMsg = true;
					} else {
						isDisplayedDGFaultCodeMsg = false;
					}
				}

				// One fault code that the local database flags as forcing a part is enough, so the
				// loop stops at the first match.
				isForcePartFaultCode = false;
				if (null != jobFaultCodes && jobFaultCodes.size() > 0) {
					for (JobFaultCode jobFaultCode : jobFaultCodes) {
						if (dbHelper.isForcePartFaultCodeWithFaultCodeIDAndJobFCLID(
								jobFaultCode.getJobFaultCodeID(),
								jobFaultCode.getJobFaultCodeLookupID())) {
							isForcePartFaultCode = true;
							break;
						}
					}
				}

				// The force-part message is needed only when such a code exists and no parts are
				// attached. For example, one forcing code with an empty parts list sets it to
				// true.
				isDisplayForcePartFaultCodeMsg = false;
				if (isForcePartFaultCode) {
					if (null == partsAttached || partsAttached.size() <= 0) {
						isDisplayForcePartFaultCodeMsg = true;
					}
				}

				if (isNetworkNoiseAndDGClient || isNetworkDG) {
					estReadyTxt.setText(R.string.est_ready_info_dg);
				} else {
					estReadyTxt.setText(R.string.est_ready_info_slnormaljob);
				}

				// A missing client name is formatted as an empty string, so the sent and failure
				// texts never show the word null.
				if (isNotNull(clientName)) {
					estSentTxt.setText(String.format(
							getString(R.string.est_sent_info), clientName));
					estSentFailureTxt.setText(String.format(
							getString(R.string.est_fail_info), clientName));
				} else {
					estSentTxt.setText(String.format(
							getString(R.string.est_sent_info), ""));
					estSentFailureTxt.setText(String.format(
							getString(R.string.est_fail_info), ""));
				}

				// Only the first space-separated word of the wait time is used, and it is parsed
				// as whole minutes. For "15 min", the token "15" gives 15 × 60000 = 900000 ms.
				if (isNotNull(raAppWaitTime)) {
					String strraAppWaitTime = raAppWaitTime.split(" ")[0];
					if (isNotNull(strraAppWaitTime)) {
						waitTimeVal = Integer.parseInt(strraAppWaitTime) * ONEMIN;
					}
				}
				if (isNotNull(raManagerFullName)) {
					tvContactName.setText(raManagerFullName);
				}
				// Without a phone number with extension, the call icon is hidden. The row click
				// handler still checks raManagerContactPhone on its own.
				if (isNotNull(raManagerContactWithExt)) {
					tvContactPhone.setText(raManagerContactWithExt);
				} else {
					findViewById(R.id.raManagerContactImage).setVisibility(
							View.GONE);
				}

				// Missing PNLA contact details hide both the value and its label, so no empty row
				// is shown.
				if (isNotNull(raPNLAManagerFullName)) {
					tvPNLAContactName.setText(raPNLAManagerFullName);
				} else {
					tvPNLAContactName.setVisibility(View.GONE);
					findViewById(R.id.lblPNLAContactName).setVisibility(
							View.GONE);
				}

				if (isNotNull(raPNLAManagerContactWithExt)) {
					tvPNLAContactPhone.setText(raPNLAManagerContactWithExt);
				} else {
					tvPNLAContactPhone.setVisibility(View.GONE);
					findViewById(R.id.lblPNLAContactPhone).setVisibility(
							View.GONE);
					findViewById(R.id.raPNLAContactImg).setVisibility(
							View.GONE);
				}
			}

		}

		// Status chain: terminal and query states are matched by name first. After that, the local
		// database decides between received, counted out, sent and not yet sent. Each branch sets
		// which of the start, sent and failure panels is visible.
		if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE ACCEPTED")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.est_accepted_circle);
			estSentTxt.setText(R.string.est_accepted_info);
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			// authNumber comes from the warranty details read from the appointment above.
			estTimeTxt.setText("Estimate Accepted\nAuth No: " + authNumber);
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE DEFERRED")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.est_deferred_circle);
			// The deferred reason starts blank. The GetJobEstimateStatus request sent below
			// returns RA history notes, which afterReceive joins into this text.
			String est_deferred_reason = String.format(
					getString(R.string.est_deferred_reason), "");
			estSentTxt.setText(Html.fromHtml(est_deferred_reason));
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			estTimeTxt.setVisibility(View.GONE);

			// request the current estimate status to fill in the reason
			GetJobEstimateStatus getJobEstimateStatus = new GetJobEstimateStatus();
			ArrayList<String> jobIds = new ArrayList<String>();
			jobIds.add(jobNo);
			getJobEstimateStatus.setJobIDs(jobIds);
			// Runs on AsyncTask's serial executor, so the lookup waits behind any other task
			// already queued there.
			new XStreamTask(this, false).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, new AbstractRequest[] { getJobEstimateStatus });
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE UNREPAIRABLE")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.prod_unrepair_circle);
			String est_unrepairable_reason = String.format(
					getString(R.string.product_unrepairable_reason), "");
			estSentTxt.setText(Html.fromHtml(est_unrepairable_reason));
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			estTimeTxt.setVisibility(View.GONE);

			// request the current estimate status to fill in the reason
			GetJobEstimateStatus getJobEstimateStatus = new GetJobEstimateStatus();
			// Same reason lookup as the deferred branch. afterReceive matches the returned history
			// against the product-unrepaired status IDs instead.
			ArrayList<String> jobIds = new ArrayList<String>();
			jobIds.add(jobNo);
			getJobEstimateStatus.setJobIDs(jobIds);
			new XStreamTask(this, false).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, new AbstractRequest[] { getJobEstimateStatus });
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE REJECTED")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.est_rejected_circle);
			estSentTxt.setText(R.string.est_rejected_info);
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			estTimeTxt.setText("Estimate Rejected\nAuth No: " + authNumber);
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE PNLA")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.pnla_circle);
			estSentTxt.setText(R.string.est_pnla_info);
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			// In the PNLA state, estTimeTxt becomes a one-shot Resend control. A tap restarts the
			// countdown and polling, then disables the control so it cannot send twice.
			estTimeTxt.setText("Resend");
			estTimeTxt.setClickable(true);
			estTimeTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					sendRequestAndStartCounter();
					estTimeTxt.setEnabled(false);
				}
			});
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE QUERY")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.est_query_circle);
			estSentTxt.setText(R.string.est_query_info);
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.GONE);
			estTimeTxt.setText("Estimate Query.\nPlease Respond.");
			findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.sendMsglayout).setVisibility(View.VISIBLE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);

			// The query state shows the message thread stored locally for this job and lets the
			// engineer reply or revise.
			ArrayList<JobRAHistory> jobRAhs = dbHelper
					.queryRAHistoryWithJobNo(jobNo);
			if (jobRAhs != null && jobRAhs.size() > 0) {
				populateQueryTable(jobRAhs);
			}
		} else if (isStringEqualsIgnoreCase(estimateStatus,
				"ESTIMATE QUERY ANSWERED")) {
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			imgEst.setBackgroundResource(R.drawable.est_query_answer_circle);
			estSentTxt.setText(R.string.est_query_answer_info);
			findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
			findViewById(R.id.btnContinue).setVisibility(View.GONE);
			ArrayList<JobRAHistory> jobRAhs = dbHelper
					.queryRAHistoryWithJobNo(jobNo);
			if (jobRAhs != null && jobRAhs.size() > 0) {
				populateQueryTable(jobRAhs);
			}
			// While the countdown for an answered query is still running, Resend and the last
			// received time are shown. Once it has completed, neither is set here, and onResume
			// switches to the failure panel.
			if (!dbHelper
					.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID())) {
				estTimeTxt.setText("Estimate Query Answered.\nAwaiting Response. Resend");
				estTimeTxt.setClickable(true);
				estTimeTxt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendRequestAndStartCounter();
						estTimeTxt.setEnabled(false);
					}
				});

				// result holds the two values that est_received_time expects, the same time and
				// status pair that updateLayout passes. Both must be present for the line to show.
				String[] result = dbHelper
						.getJobEstimateStatusReceivedTime(getCurrentAppID());
				if (isNotNull(result[0]) && isNotNull(result[1])) {
					estReceivedTime.setVisibility(View.VISIBLE);
					estReceivedTime.setText(String.format(
							getString(R.string.est_received_time), result[0],
							result[1]));
				}
			}
		} else if (dbHelper.isJobEstimateStatusReceived(getCurrentAppID())) {
			// A status has been received, but none of the named statuses above matched, so the
			// sent panel shows together with the received time.
			findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(
					View.GONE);
			findViewById(R.id.msgLayout).setVisibility(View.GONE);
			findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
			findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
			String[] result = dbHelper
					.getJobEstimateStatusReceivedTime(getCurrentAppID());
			if (isNotNull(result[0]) && isNotNull(result[1])) {
				estReceivedTime.setVisibility(View.VISIBLE);
				estReceivedTime.setText(String.format(
						getString(R.string.est_received_time), result[0],
						result[1]));
			}

			// Resend is offered only when the stored status is outside the required, accepted,
			// rejected and query set.
			if (!dbHelper
					.isJobEstimateStatusRequiredOrAcceptedOrRejectedOrQuery(getCurrentAppID())) {
                estTimeTxt.setText("Resend");
                estTimeTxt.setClickable(true);
                estTimeTxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendRequestAndStartCounter();
                        estTimeTxt.setEnabled(false);
                    }
                });
			}

		} else {
			// No status has been received. A completed countdown means no answer came in time, so
			// the failure panel shows, using the PNLA image when any attached part is PNLA.
			if (dbHelper.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID())) {
				findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentFailureProcLayout).setVisibility(View.VISIBLE);
                if(checkAnyPNLAPartAttached(partsAttached)){
                    findViewById(R.id.est_sentfailure_image).setBackgroundResource(R.drawable.pnla_circle);
                }else{
                    findViewById(R.id.est_sentfailure_image).setBackgroundResource(R.drawable.est_sent_circle);
                }
			}else if (dbHelper
					.isJobEstimateSentStatusExistWithAppId(getCurrentAppID())) {
				// A sent record whose countdown is still running keeps the sent panel, without
				// query controls.
				findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.msgLayout).setVisibility(View.GONE);
				findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
				findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentFailureProcLayout).setVisibility(View.GONE);
			} else {
				// No sent record yet: show the start panel and, if the job allows it, the editable
				// cost breakdown.
				findViewById(R.id.estProcStartLayout).setVisibility(
						View.VISIBLE);
				findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentFailureProcLayout).setVisibility(View.GONE);
				// UK currency format with at most two decimals. For example, 1234.5 shows as
				// £1,234.50.
				NumberFormat nformat = NumberFormat.getCurrencyInstance(Locale.UK);
				nformat.setMaximumFractionDigits(2);
				if (jobDetails != null && isTrue(jobDetails.getDisplayEstimateCosts())) {
					TextView labourCost = (TextView) findViewById(R.id.labourCost);
					labourCost.setText(nformat.format(genAmount(jobDetails.getEstimateLabourCost())));

					TextView labourVat = (TextView) findViewById(R.id.labourVat);
					labourVat.setText(nformat.format(genAmount(jobDetails.getEstimateLabourVATCost())));

					// Parts cost is the sum of the attached parts' estimate sale prices. It is
					// rounded through deciFormatter and parsed back before being formatted as
					// currency.
					String partCost = genAmountString(getSumOfEstimatePartsSalePrice(partsAttached));
					TextView partsCost = (TextView) findViewById(R.id.partsCost);
					partsCost.setText(nformat.format(genAmount(partCost)));

					TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
					colOrDelCost.setText(nformat.format(genAmount(jobDetails.getEstimateCollectionDeliveryCost())));

					TextView subTotalCost = (TextView) findViewById(R.id.subTotalCost);
					subTotalCost.setText(nformat.format(genAmount(jobDetails.getEstimateSubTotal())));

					TextView vatCost = (TextView) findViewById(R.id.vatCost);
					vatCost.setText(nformat.format(genAmount(jobDetails.getEstimateVATCost())));

					TextView totalCost = (TextView) findViewById(R.id.totalCost);
					totalCost.setText(nformat.format(genAmount(jobDetails.getEstimateTotalCost())));

					editLabourCost = (TextView) findViewById(R.id.editLabourCost);
					editColOrDel = (TextView) findViewById(R.id.editColOrDel);
					etLabourCost = (EditText) findViewById(R.id.etLabourCost);
					etColOrDelCost = (EditText) findViewById(R.id.etColOrDelCost);

					// Edit/Done toggle in which the label text holds the state. On Done, a
					// non-empty parsable amount is normalised, stored on jobDetails, uploaded and
					// shown. Invalid input is dropped, but the toggle still returns to Edit.
					editLabourCost.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (editLabourCost.getText().toString().equals("Edit")) {
								findViewById(R.id.etLabourCost).setVisibility(View.VISIBLE);
								findViewById(R.id.labourCost).setVisibility(View.INVISIBLE);
								editLabourCost.setText("Done");
							} else if (editLabourCost.getText().toString().equals("Done")) {
								if (isNotNull(etLabourCost.getEditableText().toString()) && isParsableAmount(etLabourCost.getEditableText().toString())) {
									String enteredLabourCost = genAmountString(etLabourCost.getEditableText().toString());
									if (jobDetails.getEstimateLabourCost() != enteredLabourCost) {
										jobDetails.setEstimateLabourCost(enteredLabourCost);
										processEstimateCost(enteredLabourCost,true);
										Log.d(TAG, "labourCost " + nformat.format(genAmount(enteredLabourCost)));
										TextView labourCost = (TextView) findViewById(R.id.labourCost);
										labourCost.setText(nformat.format(genAmount(enteredLabourCost)));
									}
								}
								editLabourCost.setText("Edit");
								findViewById(R.id.etLabourCost).setVisibility(View.INVISIBLE);
								findViewById(R.id.labourCost).setVisibility(View.VISIBLE);
							}
						}
					});

					// The keyboard Done action runs the same save as the Done label. Returning
					// false leaves the event unconsumed, so the default IME handling still runs.
					etLabourCost.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								if (isNotNull(etLabourCost.getEditableText().toString()) && isParsableAmount(etLabourCost.getEditableText().toString())) {
									String enteredLabourCost = genAmountString(etLabourCost.getEditableText().toString());
									if (jobDetails.getEstimateLabourCost() != enteredLabourCost) {
										jobDetails.setEstimateLabourCost(enteredLabourCost);
										processEstimateCost(enteredLabourCost,true);
										Log.d(TAG, "labourCost " + nformat.format(genAmount(enteredLabourCost)));
										TextView labourCost = (TextView) findViewById(R.id.labourCost);
										labourCost.setText(nformat.format(genAmount(enteredLabourCost)));
									}
								}
								editLabourCost.setText("Edit");
								findViewById(R.id.etLabourCost).setVisibility(View.INVISIBLE);
								findViewById(R.id.labourCost).setVisibility(View.VISIBLE);
							}
							return false;
						}
					});

					// Same toggle for the collection or delivery cost, saved through
					// processEstimateCost with the labour flag set to false.
					editColOrDel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (editColOrDel.getText().toString().equals("Edit")) {
								findViewById(R.id.etColOrDelCost).setVisibility(View.VISIBLE);
								findViewById(R.id.colOrDelCost).setVisibility(View.INVISIBLE);
								editColOrDel.setText("Done");
							} else if (editColOrDel.getText().toString().equals("Done")) {
								if (isNotNull(etColOrDelCost.getEditableText().toString()) && isParsableAmount(etColOrDelCost.getEditableText().toString())) {
									String enteredColOrDelCost = genAmountString(etColOrDelCost.getEditableText().toString());
									if (jobDetails.getEstimateCollectionDeliveryCost() != enteredColOrDelCost) {
										jobDetails.setEstimateCollectionDeliveryCost(enteredColOrDelCost);
										processEstimateCost(enteredColOrDelCost,false);
										Log.d(TAG, "colOrDelCost " + nformat.format(genAmount(enteredColOrDelCost)));
										TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
										colOrDelCost.setText(nformat.format(genAmount(enteredColOrDelCost)));
									}
								}
								editColOrDel.setText("Edit");
								findViewById(R.id.etColOrDelCost).setVisibility(View.INVISIBLE);
								findViewById(R.id.colOrDelCost).setVisibility(View.VISIBLE);
							}
						}
					});

					etColOrDelCost.setOnEditorActionListener(new OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								if (isNotNull(etColOrDelCost.getEditableText().toString()) && isParsableAmount(etColOrDelCost.getEditableText().toString())) {
									String enteredColOrDelCost = genAmountString(etColOrDelCost.getEditableText().toString());
									if (jobDetails.getEstimateCollectionDeliveryCost() != enteredColOrDelCost) {
										jobDetails.setEstimateCollectionDeliveryCost(enteredColOrDelCost);
										processEstimateCost(enteredColOrDelCost,false);
										Log.d(TAG, "colOrDelCost " + nformat.format(genAmount(enteredColOrDelCost)));
										TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
										colOrDelCost.setText(nformat.format(genAmount(enteredColOrDelCost)));
									}
								}
								editColOrDel.setText("Edit");
								findViewById(R.id.etColOrDelCost).setVisibility(View.INVISIBLE);
								findViewById(R.id.colOrDelCost).setVisibility(View.VISIBLE);
							}
							return false;
						}
					});

					// Refresh is wired only when costs are shown. The fetched appointment arrives
					// in afterReceive as an AppointmentsResponse and redraws the costs.
					refreshAppointment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showGetProgressFancyDialog(true);
							sendGetAppointmentDetailsWithAppID(getCurrentAppID());
						}
					});
				}else{
					// Jobs that do not display estimate costs hide the whole cost block.
					findViewById(R.id.estimateCosts).setVisibility(View.GONE);
				}
			}
		}

		// Back closes this screen and reopens the previous step. When isSkylineUser is true, the
		// service report opens only if that setting is on, and the parts screen opens otherwise.
		// All other users return to the service report.
		findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (isSkylineUser(EstimateCompletionProcessActivity.this)) {
					if (getSettingsBean().isShowServiceReportScreen()) {
						// show service report screen
						startActivity(new Intent(
								EstimateCompletionProcessActivity.this,
								ServiceReportActivity.class));
					} else {
						// add parts
						startAddPartsScreen();
					}
				} else {
					// show service report screen
					startActivity(new Intent(
							EstimateCompletionProcessActivity.this,
							ServiceReportActivity.class));
				}
			}
		});

		// btn next
		findViewById(R.id.next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next closes this screen before opening job completion, so it is not left on the
				// back stack.
				finish();
				Intent intent = new Intent(
						EstimateCompletionProcessActivity.this,
						CompleteJobActivity.class);
				startActivity(intent);
			}
		});

		btnDialogClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.btnContinue).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both reason images open the same reason picker. Code 420 goes through
		// startActivityForResultForEstimateDeffered, code 419 carries the unrepairable title, and
		// onActivityResult tells them apart by these codes.
		findViewById(R.id.est_Diff_Image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show Re Select Dialog
				Intent mit = new Intent(EstimateCompletionProcessActivity.this, ReQuestionSkippedReasonActivity.class);
				startActivityForResultForEstimateDeffered(mit,420);
			}
		});

		findViewById(R.id.est_Prod_Unrepair_Image).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Show Re Select Dialog
				Intent mit = new Intent(EstimateCompletionProcessActivity.this, ReQuestionSkippedReasonActivity.class);
				mit.putExtra("which", R.string.title_product_unrepairable);
				startActivityForResult(mit,419);
			}
		});

		// Revising greys out the button so it cannot be pressed twice, resets the stored sent
		// status to ESTIMATE REQUIRED and uploads it. After 10 seconds it opens the parts screen
		// and finishes this one.
		btnReviseEst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnReviseEst.setEnabled(false);
				btnReviseEst.setBackgroundResource(R.drawable.rounded_gray_sharp);
				dbHelper.updateJobEstimateSentStatus(jobNo,"ESTIMATE REQUIRED", DateUtil.getCurrentTimeHHMM());
				processEstimateRequiredRequest();
				waitHandler = new Handler();
				waitHandler.postDelayed(runActionStartAddPartsScreen, 10000L);
			}
		});

		// Sending is gated. For these networks, a part required by a fault code, a missing service
		// report or missing fault codes each block with a dialog, and the labour cost must be
		// above zero. Other networks only need the service report. On success the button is
		// disabled, the status is uploaded and the countdown starts.
		findViewById(R.id.est_ready_Imag).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkNoiseAndDGClient || isNetworkDG) {
					if (isDisplayForcePartFaultCodeMsg) {
						if (isDisplayedServiceReportMsg || isDisplayedDGFaultCodeMsg) {
							showModelDialogNoAlign(getString(R.string.Service_report_Dg_FC_Part_required));
						} else {
							showModelDialogNoAlign(getString(R.string.Part_required_please_update));
						}
					} else {
						if (isDisplayedServiceReportMsg || isDisplayedDGFaultCodeMsg) {
							showModelDialogNoAlign(getString(R.string.Service_report_Dg_FC_required));
						} else {
							// genAmount treats a null labour cost as 0.00, so an unset cost also
							// shows the cannot-send toast.
							if (genAmount(jobDetails.getEstimateLabourCost()) > 0.00) {
								findViewById(R.id.est_ready_Imag).setEnabled(false);
								processEstimateSentRequest();
								findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
								findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
								findViewById(R.id.msgLayout).setVisibility(View.GONE);
								findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
								findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
								sendRequestAndStartCounter();
							} else {
                                makeToast(
                                        getString(R.string.title_complete_estimate),
                                        getString(R.string.estimate_cannot_sent),
                                        true);
							}
						}
					}
				} else {
					if (isDisplayedServiceReportMsg) {
						showModelDialogNoAlign(getString(R.string.Service_report_required_please_update));
					} else {
						findViewById(R.id.est_ready_Imag).setEnabled(false);
						processEstimateSentRequest();
						findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
						findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
						findViewById(R.id.msgLayout).setVisibility(View.GONE);
						findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
						findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
						sendRequestAndStartCounter();
					}
				}
			}
		});

		findViewById(R.id.gotoCompleteJob).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(EstimateCompletionProcessActivity.this, CompleteJobActivity.class);
				startActivity(intent);
			}
		});

		// The row and the icon share this behaviour: they dial the plain contact phone, not the
		// number with extension shown on screen, then write a separator, a timestamp and the
		// number to the log.
		findViewById(R.id.tlRaManagerContact).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNotNull(raManagerContactPhone)) {
					callAction(raManagerContactPhone);
					// record the call in the log
					Logger.addRecordToLog("----------------");
					Logger.addRecordToLog("Engineer Called To Ramanager At : "
							+ DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
					Logger.addRecordToLog("Engineer contact: "
							+ raManagerContactPhone);
					Logger.addRecordToLog("Duration: N/A ");
				}
			}
		});

		findViewById(R.id.raManagerContactImage).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNotNull(raManagerContactPhone)) {
							callAction(raManagerContactPhone);
							// record the call in the log
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog("Engineer Called To Ramanager At : "
									+ DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Engineer contact: "
									+ raManagerContactPhone);
							Logger.addRecordToLog("Duration: N/A ");
						}
					}
				});

		// The PNLA row and icon do the same with the PNLA manager's phone number.
		findViewById(R.id.tlPNLAContact).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNotNull(raPNLAContactPhone)) {
							callAction(raPNLAContactPhone);
							// record the call in the log
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog("Engineer Called To RA PNLA  At : "
									+ DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Engineer contact: "
									+ raPNLAContactPhone);
							Logger.addRecordToLog("Duration: N/A ");
						}
					}
				});

		findViewById(R.id.raPNLAContactImg).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isNotNull(raPNLAContactPhone)) {
							callAction(raPNLAContactPhone);
							// record the call in the log
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog("Engineer Called To RA PNLA  At : "
									+ DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Engineer contact: "
									+ raPNLAContactPhone);
							Logger.addRecordToLog("Duration: N/A ");
						}
					}
				});

		// The deferred link opens the reason picker with the deferred title, like the deferred
		// image.
		findViewById(R.id.na_EstDeffered).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Show Re Select Dialog
						Intent mit = new Intent(
								EstimateCompletionProcessActivity.this,
								ReQuestionSkippedReasonActivity.class);
						startActivityForResultForEstimateDeffered(mit,
								420);
					}
				});

		// Restart after a failure restores the sent panel with query controls that match the
		// current status, shows the received time and starts a new countdown.
		estRestartTimeTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
				findViewById(R.id.estSentFailureProcLayout).setVisibility(View.GONE);
				if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE QUERY")) {
					findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.sendMsglayout).setVisibility(View.VISIBLE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);
				} else if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE QUERY ANSWERED")) {
					findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.msgLayout).setVisibility(View.GONE);
					findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
				}
				estReceivedTime.setVisibility(View.VISIBLE);
				String[] result = dbHelper.getJobEstimateStatusReceivedTime(getCurrentAppID());
				estReceivedTime.setText(String.format(
						getResources().getString(R.string.est_received_time), result[0], result[1]));
				sendRequestAndStartCounter();
			}
		});

		// Reply to a query: builds a history entry with an empty RA status ID, uploads it, shows
		// it at the top of the thread and clears the box. It then uploads the QUERY ANSWERED
		// status, saves it locally and restarts the countdown. Blank or whitespace-only input only
		// shows a toast.
		btnSendMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNotNull(etMsg.getEditableText().toString().trim())) {
					JobRAHistory jobRAh = new JobRAHistory();
					jobRAh.setJobID(jobNo);
					jobRAh.setNotes(etMsg.getEditableText().toString());
					jobRAh.setModifiedDate(DateUtil.getCurrentFullDate());
					jobRAh.setRAStatusID("");
					ArrayList<JobRAHistory> jobRAHis = new ArrayList<JobRAHistory>();
					jobRAHis.add(jobRAh);
					startPutJobRaHistory(jobRAHis,"ESTIMATE QUERY ANSWERED", "");
					addQueryMessage(jobRAh, tblQueryMessages, true);
					etMsg.getEditableText().clear();
					processEstimateQueryAnsweredRequest();
					saveEstimateQueryAnsweredAppointment();
					sendRequestAndStartCounter();
				} else {
					makeToast("Please enter response");
				}
			}
		});

		// grey out and disable the screen when not the primary engineer
		if (!isPrimaryEngineer) {
			// Runs after every listener is attached, so the tint and the disable call cover the
			// whole populated layout.
			findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout), false);
		}
		// Theme colours are applied last so they override the layout's defaults.
		initBmb();
		applyCustomThemeColors();
	}

	/**
	 * Parses a stored amount and accepts a comma as the decimal separator, so "12,50" becomes
	 * 12.5. A value rejected by isNotNull gives 0.00. Text with a thousands separator such as
	 * "1,234.50" turns into "1.234.50" and throws NumberFormatException.
	 */
	private Double genAmount(String value) {
		if (isNotNull(value)) {
			return Double.parseDouble(value.replace(",", "."));
		}
		return 0.00;
	}

	/**
	 * Normalises entered text to the deciFormatter pattern. For example, "3,456" parses as 3.456
	 * and formats as "03.46". A value rejected by isNotNull becomes "00.00".
	 */
	private String genAmountString(String value) {
		Double d = 0.00;
		if (isNotNull(value)) {
			d = Double.parseDouble(value.replace(",", "."));
		}
		return deciFormatter.format(d);
	}

	/**
	 * Formats a numeric sum, such as the parts total, with the same pattern. For example, 123.456
	 * gives "123.46".
	 */
	private String genAmountString(Double d) {
		return deciFormatter.format(d);
	}

	/**
	 * Handles the reason picker. It redraws only on RESULT_OK with job details present, and only
	 * when the status re-read from jobDetails matches the branch. Otherwise nothing changes on
	 * screen. A null data intent leaves the reason empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 420) {
			if (resultCode == RESULT_OK) {
				if (jobDetails != null) {
					String reason = "";
					if (data != null) {
						reason = data.getStringExtra("reason");
					}
					Log.d(TAG, "REQUESTCODE_ESTIMATEDEFFERED_REASON " + reason);
					estimateStatus = jobDetails.getEstimateStatus();
					if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE DEFERRED")) {
						findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
						findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
						findViewById(R.id.estSentFailureProcLayout).setVisibility(View.GONE);
						imgEst.setBackgroundResource(R.drawable.est_deferred_circle);
						String est_deferred_reason = String.format(getString(R.string.est_deferred_reason), reason);
						estSentTxt.setText(Html.fromHtml(est_deferred_reason));
						findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
						findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
						findViewById(R.id.msgLayout).setVisibility(View.GONE);
						findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
						findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
						estTimeTxt.setVisibility(View.GONE);
					}
				}
			} else {
				Log.d(TAG, "REQUESTCODE_ESTIMATEDEFFERED_REASON false");
			}
		} else if (requestCode == 419) {
			// Same flow for code 419 and the unrepairable status.
			if (resultCode == RESULT_OK) {
				if (jobDetails != null) {
					String reason = "";
					if (data != null) {
						reason = data.getStringExtra("reason");
					}
					Log.d(TAG, "REQUESTCODE_PRODUCT_UNREPAIRABLE_REASON "+ reason);
					estimateStatus = jobDetails.getEstimateStatus();
					if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE UNREPAIRABLE")) {
						findViewById(R.id.estProcStartLayout).setVisibility(View.GONE);
						findViewById(R.id.estSentProcLayout).setVisibility(View.VISIBLE);
						findViewById(R.id.estSentFailureProcLayout).setVisibility(View.GONE);
						imgEst.setBackgroundResource(R.drawable.prod_unrepair_circle);
						String est_unrepairable_reason = String.format(getString(R.string.product_unrepairable_reason), reason);
						estSentTxt.setText(Html.fromHtml(est_unrepairable_reason));
						findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
						findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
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
		// The superclass still receives every result after local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the countdown service with the wait time, app ID and job number, and records a sent
	 * row stamped with the current time in milliseconds. It then posts the first status poll 30
	 * seconds later on a new handler, which is also passed to GetEstimateRunnable.
	 */
	private void sendRequestAndStartCounter() {
		if (waitTimeVal > 0) {
			Intent intent = new Intent(this, CountDownTimerBroadCastService.class);
			intent.putExtra("waittime", waitTimeVal);
			intent.putExtra("APPIDS", getCurrentAppID());
			intent.putExtra("jobno", jobNo);
			startService(intent);
			dbHelper.insertOrUpdateJobEstimateSentStatus(getCurrentAppID(),
					jobNo, "", Long.toString(System.currentTimeMillis()), "",
					"N");
			mPeriodicGetJobEstimateStatusHandler = new Handler();
			GetJobEstimateStatus getJobEstimateStatus = new GetJobEstimateStatus();
			ArrayList<String> jobIds = new ArrayList<String>();
			jobIds.add(jobNo);
			getJobEstimateStatus.setJobIDs(jobIds);

			GetEstimateRunnable r = new GetEstimateRunnable(this, getCurrentAppID(), getJobEstimateStatus, mPeriodicGetJobEstimateStatusHandler);
			mPeriodicGetJobEstimateStatusHandler.postDelayed(r, 30000);
		} else {
			// With no wait time there is nothing to count down, so the failure panel shows
			// straight away.
			findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receivers are registered here and removed in onPause, so broadcasts are handled only while
	 * the screen is in the foreground. Action names end with the app ID, so each screen hears only
	 * its own appointment. A countdown that finished while away shows the failure panel unless a
	 * final status arrived, and the status is reloaded from the database to pick the image.
	 */
	@Override
	public void onResume() {
		if (dbHelper.isCountDownCompletedForJobEstimateSentStatus(getCurrentAppID())
				&& !isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
			findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);
			findViewById(R.id.estSentFailureProcLayout).setVisibility(View.VISIBLE);
			estimateStatus = dbHelper.getJobEstimateStatusWithAppId(getCurrentAppID());
			if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE QUERY ANSWERED")) {
				findViewById(R.id.est_sentfailure_image).setBackgroundResource(R.drawable.est_query_answer_circle);
			}
		}
		registerReceiver(broadcastReceiverCountDownTimer, new IntentFilter(
				"com.syneren.remoteengineering.countdown_br"
						+ getCurrentAppID()));
		registerReceiver(broadcastReceiverEstmateRunnable, new IntentFilter(
				"com.syneren.remoteengineering.estimaterunnable"
						+ getCurrentAppID()));
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(broadcastReceiverCountDownTimer);
		unregisterReceiver(broadcastReceiverEstmateRunnable);
		super.onPause();
	}

	/**
	 * onPause has normally unregistered both receivers already, so these calls throw
	 * IllegalArgumentException, and the empty catch absorbs it.
	 */
	@Override
	public void onStop() {
		try {
			unregisterReceiver(broadcastReceiverCountDownTimer);
			unregisterReceiver(broadcastReceiverEstmateRunnable);
		} catch (Exception e) {
		}
		super.onStop();
	}

	/**
	 * Posted by the revise button with a 10 second delay. It opens the parts screen and closes
	 * this one.
	 */
	private Runnable runActionStartAddPartsScreen = new Runnable() {
		@Override
		public void run() {
			startAddPartsScreen();
			finish();
		}
	};

	/**
	 * Status broadcasts from the poller are passed to updateLayout, and countdown ticks are passed
	 * to updateGUI.
	 */
	private BroadcastReceiver broadcastReceiverEstmateRunnable = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			updateLayout(intent);
		}
	};

	private BroadcastReceiver broadcastReceiverCountDownTimer = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			updateGUI(intent);
		}
	};

	/**
	 * Sets isBackPressed before leaving and adds the deferred title as the which extra.
	 */
	public void startActivityForResultForEstimateDeffered(Intent intent,
			int requestCode) {
		isBackPressed = true;
		intent.putExtra("which", R.string.title_estimate_Deferred);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Applies a status pushed by the poller. It does nothing when extras are missing or belong to
	 * another appointment. Otherwise it overwrites estimateStatus, stamps the received time with
	 * the current clock and redraws the sent panel. Statuses other than the five handled here
	 * leave the panel as it was.
	 */
	private void updateLayout(Intent intent) {
		if (intent.getExtras() != null) {
			String appIDs = intent.getStringExtra("APPIDS");
			if (appIDs.equals(getCurrentAppID())) {
				estimateStatus = intent.getStringExtra("eststatus");
				// This local authNumber shadows the field, so the text shows the number from the
				// broadcast, or an empty value after the label.
				String authNumber = intent.getStringExtra("estauthnumber");

				Log.i(TAG, "updateLayout " + appIDs + " estStatus " + estimateStatus);

				estReceivedTime.setVisibility(View.VISIBLE);
				estReceivedTime.setText(String.format(getString(R.string.est_received_time),
						DateUtil.getCurrentTimeHHMM(), estimateStatus));
				if (isEstimateAccepted()) {
					findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_accepted_circle);
					((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_accepted_info);
					findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
					findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
					findViewById(R.id.msgLayout).setVisibility(View.GONE);
					findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
					if (isNotNull(authNumber)) {
						estTimeTxt.setText("Estimate Accepted\nAuth No: "
								+ authNumber);
					} else {
						estTimeTxt.setText("Estimate Accepted\nAuth No: ");
					}
				} else if (isEstimateRejected()) {
					findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_rejected_circle);
					((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_rejected_info);
					findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
					findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
					findViewById(R.id.msgLayout).setVisibility(View.GONE);
					findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.GONE);
					if (isNotNull(authNumber)) {
						estTimeTxt.setText("Estimate Rejected\nAuth No: "
								+ authNumber);
					} else {
						estTimeTxt.setText("Estimate Rejected\nAuth No: ");
					}
				} else if (isEstimatePNLA()) {
					findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.pnla_circle);
					((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_pnla_info);
					findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
					findViewById(R.id.btnContinue).setVisibility(View.VISIBLE);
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
					findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.sendMsglayout).setVisibility(View.VISIBLE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);
					ArrayList<JobRAHistory> jobRAhs = dbHelper
							.queryRAHistoryWithJobNo(jobNo);
					if (jobRAhs != null && jobRAhs.size() > 0) {
						populateQueryTable(jobRAhs);
					}
					estTimeTxt.setText("Estimate Query.\nPlease Respond.");
				} else if (isEstimateQueryAnswered()) {
					findViewById(R.id.est_sent_image).setBackgroundResource(R.drawable.est_query_answer_circle);
					((TextView) findViewById(R.id.estSentTxt)).setText(R.string.est_query_answer_info);
					findViewById(R.id.estSentInfo2).setVisibility(View.GONE);
					findViewById(R.id.btnContinue).setVisibility(View.GONE);
					findViewById(R.id.msgLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.sendMsglayout).setVisibility(View.GONE);
					findViewById(R.id.reviseEstLayout).setVisibility(View.VISIBLE);
					ArrayList<JobRAHistory> jobRAhs = dbHelper.queryRAHistoryWithJobNo(jobNo);
					if (jobRAhs != null && jobRAhs.size() > 0) {
						populateQueryTable(jobRAhs);
					}
					estTimeTxt.setText("Estimate Query Answered.\nAwaiting Response.");
				}
			}
		}
	}

	/**
	 * Countdown tick: timesString is the remaining time, under a key ending in the app ID. The
	 * text is rewritten only while no final status is known. At "00:00" the failure check runs 10
	 * seconds later, which gives a reply that arrives at the last moment time to land first.
	 */
	private void updateGUI(Intent intent) {
		if (intent.getExtras() != null) {
			String appIDs = intent.getStringExtra("APPIDS");
			if (appIDs.equals(getCurrentAppID())) {
				Log.i(TAG, "updateGUI " + appIDs + " estStatus "+ estimateStatus);
				String estimateStatus_tmp = intent.getStringExtra("eststatus");
				// A tick without a status keeps the current one.
				if (isNotNull(estimateStatus_tmp)) {
					estimateStatus = estimateStatus_tmp;
				}
				String timesString = intent.getStringExtra("countdown"+ getCurrentAppID());
				if (!isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
					if (isEstimateQueryAnswered()) {
						estTimeTxt.setText(String.format(getString(R.string.est_query_ans_time), timesString));
					} else {
						estTimeTxt.setText(String.format(getString(R.string.est_time), timesString));
					}
				}
				if (timesString.equals("00:00")) {
					countDownWaitHandler = new Handler();
					countDownWaitHandler.postDelayed(runAction, 1000 * 10);// run after 10 seconds
				}
			}
		}
	}

	/**
	 * Failure check after the countdown: if no final status has arrived, switch to the failure
	 * panel, using the query-answered image when a reply was pending.
	 */
	private Runnable runAction = new Runnable() {
		@Override
		public void run() {
			if (!isEstimateAcceptedOrRejectedOrQueryOrPNLA()) {
				Log.i(TAG, "Estimate not accepted or rejected or query, show failure layout "	+ getCurrentAppID());
				findViewById(R.id.estSentProcLayout).setVisibility(View.GONE);
				findViewById(R.id.estSentFailureProcLayout).setVisibility(View.VISIBLE);
				if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE QUERY ANSWERED")) {
					findViewById(R.id.est_sentfailure_image).setBackgroundResource(R.drawable.est_query_answer_circle);
				}
			} else {
				Log.i(TAG, "Estimate is already Accepted for appid"	+ getCurrentAppID());
			}
		}
	};

	/**
	 * Final states stop the countdown text and the failure panel. ESTIMATE QUERY ANSWERED is
	 * outside this set, so an answered query still counts down and can fail.
	 */
	private boolean isEstimateAcceptedOrRejectedOrQueryOrPNLA() {
		return isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE ACCEPTED")
				|| isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED")
				|| isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY")
				|| isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE PNLA");
	}

	private boolean isEstimateQueryAnswered() {
		return isStringEqualsIgnoreCase(estimateStatus,	"ESTIMATE QUERY ANSWERED");
	}

	private boolean isEstimateAccepted() {
		return isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE ACCEPTED");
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
	 * Clears the thread from the last child backwards so the removeViewAt indices stay valid, then
	 * appends each entry in list order.
	 */
	private void populateQueryTable(ArrayList<JobRAHistory> jobRAhs) {
		int count = tblQueryMessages.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			tblQueryMessages.removeViewAt(i);
		}
		for (JobRAHistory jobRAh : jobRAhs) {
			addQueryMessage(jobRAh, tblQueryMessages, false);
		}
	}

	/**
	 * Entries whose system type is DomGen use the incoming layout and always go to the end. Other
	 * entries use the reply layout and go to the top when autoScrollBottom is true, as for a
	 * freshly sent reply, or to the end when rebuilding. Each row gets a bottom margin of
	 * spacing_10.
	 */
	private void addQueryMessage(JobRAHistory jobRAh, TableLayout tl,
			boolean autoScrollBottom) {
		TableRow tr = new TableRow(this);
		if (isStringEqualsIgnoreCase(jobRAh.getSystemType(),
				"DomGen")) {
			View trView = inflateRowLayout(true, jobRAh);
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
			tr.addView(trView, params);
			tl.addView(tr, tl.getChildCount());
		} else {
			View trView = inflateReplyRowLayout(true, jobRAh);
			TableRow.LayoutParams params = new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
			tr.addView(trView, params);
			if (autoScrollBottom) {
				tl.addView(tr, 0);
			} else {
				tl.addView(tr, tl.getChildCount());
			}
		}
	}

	/**
	 * Builds an incoming message view labelled D&G. The history ID is kept as the message view's
	 * tag, and an empty note shows a hint instead of text.
	 */
	private View inflateRowLayout(boolean isNewLine, JobRAHistory jobRAh) {
		View v = inflater.inflate(R.layout.widget_est_message_text, null, false);
		TextView tvMsgFrom = (TextView) v.findViewById(R.id.tvMsgFrom);
		TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		TextView tvMsgTime = (TextView) v.findViewById(R.id.tvMsgTime);
		tvMsgFrom.setText("D&G");
		if (isNotNull(jobRAh.getNotes())) {
			tvMessage.setText(jobRAh.getNotes());
		} else {
			tvMessage.setHint("empty message");
		}
		tvMessage.setTag(jobRAh.getRAHistoryID());
		tvMsgTime.setText(jobRAh.getModifiedDate());
		return v;
	}

	/**
	 * Reply rows use the engineer label and carry no tag.
	 */
	private View inflateReplyRowLayout(boolean isNewLine, JobRAHistory jobRAh) {
		View v = inflater.inflate(R.layout.widget_est_reply_message_text,null, false);
		TextView tvMsgFrom = (TextView) v.findViewById(R.id.tvMsgFrom);
		TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		TextView tvMsgTime = (TextView) v.findViewById(R.id.tvMsgTime);
		tvMsgFrom.setText("Engineer");
		if (isNotNull(jobRAh.getNotes())) {
			tvMessage.setText(jobRAh.getNotes());
		} else {
			tvMessage.setHint("empty message");
		}
		tvMsgTime.setText(jobRAh.getModifiedDate());
		return v;
	}

	/**
	 * Asks before deferring. Yes uploads the deferred status, and Cancel only closes the dialog.
	 * The isFinishing check stops a dialog from being shown for an activity that is closing.
	 */
	private void showOkCancelModelDialog(String message) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(getString(R.string.Yes),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							processEstimateDeferredRequest();
						}
					});
			builder.create();
			builder.show();
		}
	}

	/**
	 * Uploads only the changed charge: a blank Appointment carries either the labour value or the
	 * delivery value. The reply in afterReceive copies back the cost fields the server returns.
	 */
	private void processEstimateCost(String estimateCurrenCost, boolean islabour) {
		Appointment addApp = new Appointment();
		if (islabour) {
			jobDetails.setEstimateLabourCost(estimateCurrenCost);
			addApp.setUpdateLabourCharge(estimateCurrenCost);
		} else {
			jobDetails.setEstimateCollectionDeliveryCost(estimateCurrenCost);
			addApp.setUpdateDeliveryCost(estimateCurrenCost);
		}
		startPutAppointmentDetails(addApp, true, null, "processEstimateCost");
	}

	/**
	 * Picks PNLA when any attached part is PNLA and SENT otherwise. The same status goes into the
	 * history entry, the local job details and the appointment defaults sent to the server. DG
	 * networks use the DG upload variant.
	 */
	private void processEstimateSentRequest() {
		Appointment addApp = new Appointment();
		PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
		// The inherited history list is emptied before putRemoteEngineerHistory fills preh.
		ehArrLst.clear();
		if (checkAnyPNLAPartAttached(partsAttached)) {
			preh = putRemoteEngineerHistory("ESTIMATE PNLA",
					"ESTIMATE PNLA FOR APPOINTMENT", preh);
			jobDetails.setEstimateStatus("ESTIMATE PNLA");
			AppointmentDefaults appd = new AppointmentDefaults();
			appd.setEstimateStatus("ESTIMATE PNLA");
			addApp.setAppointmentDefaults(appd);
			imgEst.setBackgroundResource(R.drawable.pnla_circle);
			estSentTxt.setText(R.string.est_pnla_info);
		} else {
			preh = putRemoteEngineerHistory("ESTIMATE SENT",
					"ESTIMATE SENT FOR APPOINTMENT", preh);
			jobDetails.setEstimateStatus("ESTIMATE SENT");
			AppointmentDefaults appd = new AppointmentDefaults();
			appd.setEstimateStatus("ESTIMATE SENT");
			addApp.setAppointmentDefaults(appd);
			imgEst.setBackgroundResource(R.drawable.est_sent_circle);
		}

		if (isNetworkDG) {
			startPutAppointmentDetailsUpdateDG(addApp, false, preh, isNetworkDG,"EstimateSent");
		} else {
			startPutAppointmentDetails(addApp, false, preh, "EstimateSent");
		}
	}

	/**
	 * Saves the answered status with the whole appointments response. A failed write shows the
	 * storage error dialog.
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
	 * Same upload pattern as the sent request, with the QUERY ANSWERED status.
	 */
	private void processEstimateQueryAnsweredRequest() {
		PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
		ehArrLst.clear();
		preh = putRemoteEngineerHistory("ESTIMATE QUERY ANSWERED",
				"ESTIMATE QUERY ANSWERED FOR APPOINTMENT", preh);
		jobDetails.setEstimateStatus("ESTIMATE QUERY ANSWERED");
		Appointment addApp = new Appointment();
		AppointmentDefaults appd = new AppointmentDefaults();
		appd.setEstimateStatus("ESTIMATE QUERY ANSWERED");
		addApp.setAppointmentDefaults(appd);
		if (isNetworkDG) {
			startPutAppointmentDetailsUpdateDG(addApp, false, preh, isNetworkDG,"EstimateQueryAnswered");
		} else {
			startPutAppointmentDetails(addApp, false, preh,"EstimateQueryAnswered");
		}
	}

	// Deferred
	private void processEstimateDeferredRequest() {
		// Called only from the Yes button of the confirmation dialog.
		PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
		ehArrLst.clear();
		preh = putRemoteEngineerHistory("ESTIMATE DEFERRED",
				"ESTIMATE DEFERRED FOR APPOINTMENT", preh);
		jobDetails.setEstimateStatus("ESTIMATE DEFERRED");

		Appointment addApp = new Appointment();
		AppointmentDefaults appd = new AppointmentDefaults();
		appd.setEstimateStatus("ESTIMATE DEFERRED");
		addApp.setAppointmentDefaults(appd);
		if (isNetworkDG) {
			startPutAppointmentDetailsUpdateDG(addApp, false, preh, isNetworkDG, "EstimateDeferred");
		} else {
			startPutAppointmentDetails(addApp, false, preh, "EstimateDeferred");
		}
	}

	/**
	 * Called by the revise button after it has already set the local sent-status row to ESTIMATE
	 * REQUIRED.
	 */
	private void processEstimateRequiredRequest() {
		PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
		ehArrLst.clear();
		preh = putRemoteEngineerHistory("ESTIMATE REQUIRED", "ESTIMATE REQUIRED FOR APPOINTMENT", preh);
		jobDetails.setEstimateStatus("ESTIMATE REQUIRED");
		Appointment addApp = new Appointment();
		AppointmentDefaults appd = new AppointmentDefaults();
		appd.setEstimateStatus("ESTIMATE REQUIRED");
		addApp.setAppointmentDefaults(appd);
		if (isNetworkDG) {
			startPutAppointmentDetailsUpdateDG(addApp, false, preh, isNetworkDG, "EstimateRequired");
		} else {
			startPutAppointmentDetails(addApp, false, preh, "EstimateRequired");
		}
	}

	/**
	 * Each theme colour is optional and applied only when present. The close button gets a colour
	 * selector only when both the default and selected colours exist, and its text colours also
	 * need both font colours.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (appThemeResponse != null && appThemeResponse.getAppTheme() != null) {
			String headerBackGroundColour = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String globalBackgroundColour = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();

			String headerFontColour = appThemeResponse.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();

			if (isNotNull(headerFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
			}
			if (isNotNull(headerBackGroundColour)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
			}
			if (isNotNull(globalBackgroundColour)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
			}
			if (isNotNull(defaultButtonColour) && isNotNull(selectedButtonColour)) {
				btnDialogClose.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
								FileUtil.convertToColorInt(selectedButtonColour)));
				if (isNotNull(defaultButtonFontColour) && isNotNull(selectedButtonFontColour)) {
					btnDialogClose.setTextColor(applyTextSelector(FileUtil
							.convertToColorInt(defaultButtonFontColour),
							FileUtil.convertToColorInt(selectedButtonFontColour)));
				}
			}
		}
	}

	/**
	 * Refreshes the fields from the given appointment and redraws the cost rows. Unlike onCreate,
	 * it does not hide the cost block when costs are not displayed.
	 */
	private void populateEstimateCostTextViewData(Appointment appointment) {
		partsAttached = appointment.getPartsAttached();
		jobDetails = appointment.getJobDetails();
		NumberFormat nformat = NumberFormat.getCurrencyInstance(Locale.UK);
		nformat.setMaximumFractionDigits(2);
		if (isTrue(jobDetails.getDisplayEstimateCosts())) {
			TextView labourCost = (TextView) findViewById(R.id.labourCost);
			labourCost.setText(nformat.format(genAmount(jobDetails.getEstimateLabourCost())));

			TextView labourVat = (TextView) findViewById(R.id.labourVat);
			labourVat.setText(nformat.format(genAmount(jobDetails.getEstimateLabourVATCost())));

			String partCost = genAmountString(getSumOfEstimatePartsSalePrice(partsAttached));
			TextView partsCost = (TextView) findViewById(R.id.partsCost);
			partsCost.setText(nformat.format(genAmount(partCost)));

			TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
			colOrDelCost.setText(nformat.format(genAmount(jobDetails.getEstimateCollectionDeliveryCost())));

			TextView subTotalCost = (TextView) findViewById(R.id.subTotalCost);
			subTotalCost.setText(nformat.format(genAmount(jobDetails.getEstimateSubTotal())));

			TextView vatCost = (TextView) findViewById(R.id.vatCost);
			vatCost.setText(nformat.format(genAmount(jobDetails.getEstimateVATCost())));

			TextView totalCost = (TextView) findViewById(R.id.totalCost);
			totalCost.setText(nformat.format(genAmount(jobDetails.getEstimateTotalCost())));
		}
	}

	private void startAddPartsScreen() {
		Intent intent = new Intent(this, AddPartsMainEstimateActivity.class);
		startActivity(intent);
	}

	/**
	 * Handles each reply in the batch in turn.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {
		for (AbstractResponse response : responses) {
			if (response instanceof GetJobEstimateStatusResponse) {
				// Only the first returned status is used for this single-job request, and it
				// updates the field, jobDetails and the local sent row. For deferred or
				// unrepairable jobs it also collects reasons: each history entry whose RA status
				// ID is in the matching lookup list adds its notes. For example, notes "No stock"
				// and "Awaiting call" join as "No stock | Awaiting call".
				if (response.getResponseCode().equals("SC0001")) {
					ArrayList<JobEstimateStatus> jobEstimateStatuses = ((GetJobEstimateStatusResponse) response).getJobEstimateStatuses();
					String sumStr = "";
					if (jobEstimateStatuses != null && jobEstimateStatuses.size() > 0) {
						JobEstimateStatus jobEstimateStatus = jobEstimateStatuses.get(0);
						estimateStatus = jobEstimateStatus.getEstimateStatus();
						this.jobDetails.setEstimateStatus(estimateStatus);
						getDbHelper().updateJobEstimateSentStatus(jobEstimateStatus.getJobID(), jobEstimateStatus
										.getEstimateStatus(), DateUtil.getCurrentTimeHHMM());
						if (isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE DEFERRED")) {
							ArrayList<String> estimateDefferedRAStatusIDs = getLookupReDefaultsResponse().getEstimateDefferedRAStatusIDs();
							ArrayList<JobRAHistory> jobRAHistories = jobEstimateStatus.getJobRAHistories();
							if (jobRAHistories != null && jobRAHistories.size() > 0) {
								for (JobRAHistory jobRAHistory : jobRAHistories) {
									// The inner break stops at the first matching ID, so each
									// entry's notes are added only once.
									for (String statusID : estimateDefferedRAStatusIDs) {
										if (jobRAHistory.getRAStatusID().equals(statusID)) {
											if (sumStr.length() > 0) {
												sumStr += " | ";
											}
											sumStr += jobRAHistory.getNotes();
											break;
										}
									}
								}
							}
							String est_deferred_reason = String.format(getString(R.string.est_deferred_reason), sumStr);
							estSentTxt.setText(Html.fromHtml(est_deferred_reason));
						} else if (isStringEqualsIgnoreCase(estimateStatus,"ESTIMATE UNREPAIRABLE")) {
							ArrayList<String> productUnrepairedRAStatusIDs = getLookupReDefaultsResponse().getProductUnrepairedRAStatusIDs();
							ArrayList<JobRAHistory> jobRAHistories = jobEstimateStatus.getJobRAHistories();
							if (jobRAHistories != null && jobRAHistories.size() > 0) {
								for (JobRAHistory jobRAHistory : jobRAHistories) {
									for (String statusID : productUnrepairedRAStatusIDs) {
										if (jobRAHistory.getRAStatusID().equals(statusID)) {
											if (sumStr.length() > 0) {
												sumStr += " | ";
											}
											sumStr += jobRAHistory.getNotes();
											break;
										}
									}
								}
							}
							String est_deferred_reason = String.format(getString(R.string.product_unrepairable_reason), sumStr);
							estSentTxt.setText(Html.fromHtml(est_deferred_reason));
						}
					}
				}
			} else if (response instanceof AppointmentsResponse) {
				// Refresh reply: dismisses the progress dialog, replaces the stored copy of this
				// appointment with the fresh one by delete then add so there is no duplicate,
				// saves and redraws the costs. The save runs even when the reply lacks this
				// appointment.
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				Appointment app = ((AppointmentsResponse) response)
						.findAppointmentByAppID(getCurrentAppID());
				AppointmentsResponse ars = getAppointmentsResponse();
				if (app != null) {
					ars.deleteAppointmentByAppID(getCurrentAppID());
					ars.getAppointments().add(app);
				}
				saveResponse2XML(ars);
				Log.d(TAG, "Updated Appointment data for " + getCurrentAppID());
				if (app != null) {
					populateEstimateCostTextViewData(app);
				}
			} else if (response instanceof PutAppointmentDetailsResponses || response instanceof PutAppointmentDetailsResponse || response instanceof PutRemoteEngineerHistoryResponse) {
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				if (response instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses puts = (PutAppointmentDetailsResponses) response;
					Log.d(TAG, puts.toString());
					response = puts.getResponse();
				}
				// get uploaditem
				UploadItem ui = dbHelper.queryUploadItemByUUID(response.getUUID());
				UploadItemLog uiLog = dbHelper.genUploadItemLogFromUploadItem(ui);
				if (uiLog != null) {
					// copy the response result into the log entry
					uiLog.setResponseCode(response.getResponseCode());
					uiLog.setResponseDescription(response.getResponseDescription());
					Log.d(TAG, response.toString());
					Log.d(TAG, uiLog.toString());
				}
				// Under this code the item is reported and deleted. A details reply with job
				// details copies every returned cost field into the stored appointment, saves and
				// redraws. A saved engineer history file is resent if it has credentials and its
				// histories were not already submitted.
				if (response.getResponseCode().equals("SC0001")) {
					// delete UploadItem
					processUploadItemResult(ui, true);
					deleteUploadItem(ui);
					if (response instanceof PutAppointmentDetailsResponse) {
						PutAppointmentDetailsResponse papr = (PutAppointmentDetailsResponse) response;
						if (papr.getJobDetails() != null) {
							// need Update UI Cost GUI
							Appointment app_cost = getCurrentAppointment();
							if (app_cost != null) {
								JobDetails jobDetails = app_cost.getJobDetails();
								JobDetails returnedJobDetails = papr.getJobDetails();
								jobDetails.setEstimateLabourCost(returnedJobDetails.getEstimateLabourCost());
								jobDetails.setEstimatePartsCost(returnedJobDetails.getEstimatePartsCost());
								jobDetails.setEstimateCollectionDeliveryCost(returnedJobDetails.getEstimateCollectionDeliveryCost());
								jobDetails.setEstimateVATCost(returnedJobDetails.getEstimateVATCost());
								jobDetails.setEstimateTotalCost(returnedJobDetails.getEstimateTotalCost());
								jobDetails.setEstimateTotalPaid(returnedJobDetails.getEstimateTotalPaid());
								jobDetails.setEstimateRefund(returnedJobDetails.getEstimateRefund());
								jobDetails.setEstimateBalanceDue(returnedJobDetails.getEstimateBalanceDue());
								jobDetails.setEstimateJobCostID(returnedJobDetails.getEstimateJobCostID());
								jobDetails.setEstimateLabourVATCost(returnedJobDetails.getEstimateLabourVATCost());
								jobDetails.setEstimateSubTotal(returnedJobDetails.getEstimateSubTotal());
								app_cost.setJobDetails(jobDetails);
								saveResponse2XML(getAppointmentsResponse());
								Log.d(TAG, "Updated Appointment Cost data for "	+ getCurrentAppID());
								populateEstimateCostTextViewData(app_cost);
							}
						}
						if (ui != null && ui.getPreh_Filename() != null) {
							// resubmit the saved engineer history if it has not been sent yet
							PutRemoteEngineerHistory prehFromExist = readPrehFromXML(PutRemoteEngineerHistory.class, ui.getPreh_Filename());
							if (prehFromExist != null
									&& isNotNull(prehFromExist.getSLUsername())
									&& isNotNull(prehFromExist.getSLPassword())
									&& !hasPrehAlreadySubmitted(prehFromExist.getHistories())) {
								processPutRemoteEngineerHistoryWithFileName(prehFromExist, false, ui.getPreh_Filename());
							}
						}
					}
					// After a history reply under this code, its saved XML file is removed.
					if (ui != null && response instanceof PutRemoteEngineerHistoryResponse) {
						// delete any exist xml file
						deletePrehFileInUploadItem(ui);
					}
				} else if (response.getResponseCode().equals("SC0002")) {
					// The description UUID Has Already Been Used drops the item and its file. Any
					// other description under this code is logged and passed to
					// processFailedUpdate.
					Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
					if (response.getResponseDescription().equals("UUID Has Already Been Used")) {
						deleteUploadItem(ui);
						deletePrehFileInUploadItem(ui);
					} else {
						// insert uploaditemlog
						dbHelper.insertUploadItemLog(uiLog);
						processFailedUpdate(ui, uiLog);
					}
				} else if (response.getResponseCode().equals("SC0005")) {
					// This code logs the failure, resets the item's count and status to 0, saves
					// it back and reports it as not successful.
					Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");
					// record the failed upload
					dbHelper.insertUploadItemLog(uiLog);
					if (ui != null) {
						// reset the retry count
						ui.setCount(0);
						// reset the status
						ui.setStatus(0);
						dbHelper.insertOrUpdateUploadItem(ui);
					}
					processUploadItemResult(ui, false);
				} else {
					// discard the upload item
					deleteUploadItem(ui);
					// Any code not matched above removes both the item and its saved history file.
					deletePrehFileInUploadItem(ui);
				}
			} else {
				// Other reply types are passed to the single-response afterReceive.
				afterReceive(response);
			}
		}
	}
}
