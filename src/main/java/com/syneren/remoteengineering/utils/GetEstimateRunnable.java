/*
 * Polls the server every 30 seconds for one appointment's job estimate status, and handles the
 * responses to the requests it sends. Polling stops once the database records the status as
 * received or the timer as finished. Each run sends a GetJobEstimateStatus request through
 * XStreamTask and posts itself again on the supplied Handler; afterReceive then acts on each
 * response according to its type. A status response updates the job and its RA history in the
 * database and broadcasts the status; accepted, rejected, query or PNLA statuses stop polling and
 * fetch fresh appointment details, and accepted ones also refresh the stock item and stock
 * template lookups. Downloaded lookup files come back through the string afterReceive overloads,
 * which share two flags so that the stock download date is saved only after both kinds have
 * arrived.
 */
package com.syneren.remoteengineering.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.lookups.JobEstimateStatus;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.GetAppointmentDetails;
import com.syneren.remoteengineering.beans.request.GetJobEstimateStatus;
import com.syneren.remoteengineering.beans.request.LookupStockItemSQL;
import com.syneren.remoteengineering.beans.request.LookupStockTemplateSQL;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.GetJobEstimateStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.ArrayList;

public class GetEstimateRunnable implements Runnable, ReceiveResponse {
	
	/**
	 * Static, so every instance shares it; getDbHelper reassigns it on each call, from the
	 * activity's helper or from DBHelper.getInstance.
	 */
	public static DBHelper dbHelper;
	private final AbstractActivity ctx;
	private final String appID;
	private final Handler mHandler;
	private final GetJobEstimateStatus getJobEstimateStatus;
	/**
	 * The action ends with the appointment ID, so a receiver must register for that exact action
	 * to hear about this appointment. The same Intent object is reused and its extras are
	 * overwritten before each broadcast.
	 */
	private final Intent broadcastIntent;
	private ProgressDialog loadingDialog;
	/**
	 * Message view inside the custom progress dialog, assigned in initCustomDialogView;
	 * setProgressDialogText does nothing until that dialog has been built.
	 */
	private TextView lovelyDialogProgressTxtView;
	/**
	 * Set as stock template and stock item downloads complete; once both are true the download
	 * date is saved and both return to false.
	 */
	private boolean isDownloadedStockTemplate=false;
	private boolean isDownloadedStockItem=false;

	public GetEstimateRunnable(AbstractActivity context, String appID, GetJobEstimateStatus getJobEstimateStatus, Handler mHandler) {
		super();
		this.getJobEstimateStatus  = getJobEstimateStatus;
		this.mHandler = mHandler;
		ctx = context;
		this.appID = appID;
		broadcastIntent = new Intent("com.syneren.remoteengineering.estimaterunnable" + appID);
	}

	@Override
	public void run() {
		// When the database reports a received status or a finished timer, run only logs and does
		// not post itself again, which ends the loop.
		boolean isPersistedStatusCompleteOrFinished = getDbHelper().isJobEstimateStatusReceivedOrTimerFinished(appID);
		if (!isPersistedStatusCompleteOrFinished) {
			// The request is sent only while the Skyline URL setting is on, but the next run is
			// scheduled either way, so the loop keeps going and resumes requests if the setting is
			// switched on later.
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed())
				new XStreamTask(this, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getJobEstimateStatus);
			// poll again in 30 seconds
			mHandler.postDelayed(this, 30000L);
		} else {
			Log.d("GetEstimateRunnable", "Timer finished or  Status received, so mHandler cancelled");
		}
	}

	/**
	 * These four statuses are the ones that stop polling in afterReceive.
	 */
	private boolean isEstimateAcceptedOrRejectedOrQueryOrPNLA(String estimateStatus){
		return AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE ACCEPTED") ||
				AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED") ||
				AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE QUERY") ||
				AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE PNLA");
	}

	/**
	 * Calls equalsIgnoreCase on the argument, so it needs a non-null status; the same holds for
	 * the helpers below.
	 */
	private boolean isEstimateAccepted(String estimateStatus){
		return estimateStatus.equalsIgnoreCase("ESTIMATE ACCEPTED");
	}

	private boolean isEstimateRejected(String estimateStatus){
		return estimateStatus.equalsIgnoreCase("ESTIMATE REJECTED");
	}

	@SuppressWarnings("unused")
	private boolean isEstimateQuery(String estimateStatus){
		return estimateStatus.equalsIgnoreCase("ESTIMATE QUERY");
	}

	@SuppressWarnings("unused")
	private boolean isEstimateQueryAnswered(String estimateStatus){
		return estimateStatus.equalsIgnoreCase("ESTIMATE QUERY ANSWERED");
	}

	@Override
	public void afterReceive(boolean b) {

	}

	@Override
	public void afterReceive(AbstractResponse[] responses) {
		// Each response in the batch is handled on its own, by type. A status, template or item
		// response whose code is not SC0001 is ignored; a failed AppointmentsResponse still
		// dismisses the progress dialog and clears the refresh flag.
		for (AbstractResponse response : responses) {
			if (response instanceof GetJobEstimateStatusResponse) {
				if (response.getResponseCode().equals("SC0001")) {
					ArrayList<JobEstimateStatus> jobEstimateStatusList = ((GetJobEstimateStatusResponse) response)
							.getJobEstimateStatuses();
					if (jobEstimateStatusList != null && jobEstimateStatusList.size() > 0) {
						// Only the first status in the list is used.
						JobEstimateStatus jobEstimateStatus = jobEstimateStatusList.get(0);
						ArrayList<JobRAHistory> jobRAHistoryList = jobEstimateStatus.getJobRAHistories();
						Log.d("GetEstimateRunnable", "JobEstimateStatus " + jobEstimateStatus.getEstimateStatus() + " for appointmentID " + appID);
						// Records the estimate status against the job ID, together with the
						// current time as HH:MM.
						getDbHelper().updateJobEstimateSentStatus(jobEstimateStatus.getJobID(), jobEstimateStatus.getEstimateStatus(), DateUtil.getCurrentTimeHHMM());
						//clear  old data and then insert new ra into db, this is to make sure that previous deleted ra is fully deleted from db
						getDbHelper().deleteRAHistoryWithJobNo(jobEstimateStatus.getJobID());
						for (JobRAHistory jobRAHistory : jobRAHistoryList) {
							// RA histories whose status ID equals 168 are not stored.
							if (!AppointmentUtil.isStringEqualsIgnoreCase(jobRAHistory.getRAStatusID(), "168"))
                                getDbHelper().insertOrUpdateJobRAHistory(jobRAHistory, appID);
                        }

						// This broadcast goes out for every status received, not only for the
						// final ones.
						broadcastIntent.putExtra("APPIDS", appID);
						broadcastIntent.putExtra("eststatus", jobEstimateStatus.getEstimateStatus());
						ctx.sendBroadcast(broadcastIntent);

						// Accepted estimates request incremental stock item and template lookups
						// (isGetFullData false), passing true for bShowDialog.
						if(isEstimateAccepted(jobEstimateStatus.getEstimateStatus()) && AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
							sendLookupStockItem(true, false);
							sendLookupStockTemplate(true, false);
						}

						if(isEstimateAcceptedOrRejectedOrQueryOrPNLA(jobEstimateStatus.getEstimateStatus())){
							sendGetAppointmentDetailsWithAppID(appID);
							// Clears every pending post on this Handler, including the queued next
							// run of this runnable, so polling stops here.
							mHandler.removeCallbacksAndMessages(null);
							// The appointment's counter in appIDAndCounterMap is cancelled as
							// well; a missing map or a missing entry is skipped.
							if(AbstractActivity.appIDAndCounterMap != null && AbstractActivity.appIDAndCounterMap.containsKey(appID)) {
								AbstractActivity.appIDAndCounterMap.get(appID).cancel();
								Log.i("GetEstimateRunnable", "Timer cancelled for " + appID);
							}
						}
					} else {
						Log.d("GetEstimateRunnable", "JobEstimateStatus empty for appointmentID " + appID);
					}

				}
			}else if(response instanceof AppointmentsResponse){
				if (response.getResponseCode().equals("SC0001")) {
					// Closes the dialog that sendGetAppointmentDetailsWithAppID opened.
					if (AbstractActivity.getProgressFancyDialog != null)
                        if(AbstractActivity.getProgressFancyDialog.isShowing())
    						AbstractActivity.getProgressFancyDialog.dismiss();
					AbstractActivity.isPressRefresh = false;
					// When appt is null, nothing is broadcast and the cached response is saved
					// unchanged.
					Appointment appt = ((AppointmentsResponse) response).findAppointmentByAppID(appID);

					String  AuthorisationNumber = appt != null ? appt.getWarrantyDetails().getAuthorisationNumber() : null;
					String eststatus = appt != null ? appt.getJobDetails().getEstimateStatus() : null;


					// Only accepted or rejected statuses are broadcast again here, this time with
					// the authorisation number added.
					if(eststatus != null && (isEstimateAccepted(eststatus) || isEstimateRejected(eststatus))) {
						broadcastIntent.putExtra("APPIDS", appID);
						broadcastIntent.putExtra("eststatus", eststatus);
						broadcastIntent.putExtra("estauthnumber", AuthorisationNumber);
						ctx.sendBroadcast(broadcastIntent);
					}

					AppointmentsResponse oldApptResponse = AbstractActivity.getAppointmentsResponse();

					if (appt != null){
						// Deletes the old entry by ID and then appends the new one, so the updated
						// appointment moves to the end of the list.
						oldApptResponse.deleteAppointmentByAppID(appID);
						oldApptResponse.getAppointments().add(appt);
					}

					AbstractActivity.saveResponse2XML(oldApptResponse);

					Log.d("GetEstimateRunnable", "Updated Appointment data for " + appID);
				} else {
					if (AbstractActivity.getProgressFancyDialog != null && AbstractActivity.getProgressFancyDialog.isShowing())
						AbstractActivity.getProgressFancyDialog.dismiss();
					AbstractActivity.isPressRefresh = false;
					Log.d("GetEstimateRunnable", "Cannot Update Appointment data for " + appID);
				}
			}
			else if (response instanceof LookupStockTemplateResponse) {
				if (response.getResponseCode().equals("SC0001")) {
					boolean bFullDownload = false;
					// A full download is chosen when no template response is cached, or when the
					// cached one's URLSGenerated value fails AppointmentUtil.isNotNull; otherwise
					// the download is incremental.
					if (AbstractActivity.getLookupStockTemplateResponse() == null || (AbstractActivity.getLookupStockTemplateResponse() != null && !AppointmentUtil.isNotNull(AbstractActivity.getLookupStockTemplateResponse().getURLSGenerated()))) {
						bFullDownload = true;
					}
					LookupStockTemplateResponse lookupStockTemplateResponse = (LookupStockTemplateResponse) response;
					// Cached before the download starts, so the next sendLookupStockTemplate sends
					// this response's URLSGenerated value.
					AbstractActivity.setLookupStockTemplateResponse(lookupStockTemplateResponse);
					// Downloads run on the thread pool executor, while the lookup requests
					// themselves go through the serial executor.
					new DownloadLookupDataFromURLs(this, bFullDownload, true)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									lookupStockTemplateResponse.urlsToStringArray());
					Log.d("GetEstimateRunnable", "Refreshing Stock Template data "+appID);
				}
			}
			else if (response instanceof LookupStockItemResponse) {
				if (response.getResponseCode().equals("SC0001")) {
					boolean bFullDownload = false;
					// Uses the same choice between full and incremental download as for templates,
					// based on the cached stock item response.
					if (AbstractActivity.getLookupStockItemResponse() == null || (AbstractActivity.getLookupStockItemResponse() != null && !AppointmentUtil.isNotNull(AbstractActivity.getLookupStockItemResponse().getURLSGenerated()))) {
						bFullDownload = true;
					}
					LookupStockItemResponse lookupStockItemResponse = (LookupStockItemResponse) response;
					AbstractActivity.setLookupStockItemResponse(lookupStockItemResponse);
					new DownloadLookupDataFromURLs(this, bFullDownload, true)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									lookupStockItemResponse.urlsToStringArray());
					Log.d("GetEstimateRunnable", "Refreshing Stock Item data "+appID);
				}
			}
		}
	}
	
	/**
	 * Shows the blocking progress dialog before sending; the AppointmentsResponse branch of
	 * afterReceive dismisses it. The ID list is set only under the Skyline setting, and the date
	 * sent is the last exit date from settings.
	 */
	public void sendGetAppointmentDetailsWithAppID(String appID) {
		showGetProgressFancyDalog();
		GetAppointmentDetails getAppointmentDetails = new GetAppointmentDetails();

		if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
			ArrayList<String> appIDList = new ArrayList<>();
			appIDList.add(appID);
			getAppointmentDetails.setSLAppIDs(appIDList);
		}

		getAppointmentDetails.setCurrentDate(AbstractActivity.getSettingsBean().getLastExitDate());
		new XStreamTask(this, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, getAppointmentDetails);
	}

	private void showGetProgressFancyDalog() {
		// Builds a dialog that cannot be cancelled and stores it in the static
		// AbstractActivity.getProgressFancyDialog, so the response handler and the cancel button
		// can both dismiss it.
		LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
		final LovelyCustomDialog lovelyCustomDialog = new LovelyCustomDialog(ctx,
				R.style.EditTextTintTheme);
		lovelyCustomDialog.setTopColorRes(R.color.teal);
		lovelyCustomDialog.setIcon(R.drawable.ic_action_file_download_white2);

		lovelyCustomDialog.setTitle(R.string.downloading_appts);
		lovelyCustomDialog.setMessage(R.string.please_wait);
		lovelyCustomDialog.setInstanceStateHandler(6006,
				saveStateHandler);
		// No earlier saved state is restored.
		lovelyCustomDialog.setSavedInstanceState(null);

		lovelyCustomDialog.setCancelable(false);
		initCustomDialogView(lovelyCustomDialog);
		AbstractActivity.getProgressFancyDialog = lovelyCustomDialog.show();
	}
	
	private void initCustomDialogView(LovelyCustomDialog lovelyCustomDialog) {
		// Inflates the progress layout, keeps its message view for setProgressDialogText, and
		// loads an animated GIF into the image view through Glide with the application context.
		View progressView = LayoutInflater.from(ctx).inflate(
				R.layout.custom_dialog_progress, null);
		lovelyCustomDialog.setView(progressView);
		lovelyDialogProgressTxtView = (TextView) progressView
				.findViewById(R.id.ld_progress_message);
		ImageView imageView = (ImageView) progressView
				.findViewById(R.id.ld_img_view);
		Button button = (Button) progressView.findViewById(R.id.ld_btn_yes);
		button.setText(R.string.cancel);
		button.setVisibility(View.VISIBLE);
		Glide.with(ctx.getApplicationContext()).asGif()
				.load(R.drawable.loader)
				.transition(
						DrawableTransitionOptions.withCrossFade())
				.into(imageView);
		// The cancel button clears both refresh flags, dismisses the dialog and cancels all
		// XStreamTasks, not only this appointment's.
		lovelyCustomDialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbstractActivity.isPressRefresh = false;
                AbstractActivity.isCallingRefreshData = false;
                if (AbstractActivity.getProgressFancyDialog != null)
                    AbstractActivity.getProgressFancyDialog.dismiss();
                XStreamTask.cancelAllTask();
			}
		});
	}
	
	/**
	 * In incremental mode the cached URLSGenerated value goes out as the last generated marker. In
	 * full mode no marker is sent; the cached value is set to an empty string and the cached
	 * response is passed back through setLookupStockTemplateResponse.
	 */
	public void sendLookupStockTemplate(boolean bShowDialog, boolean isGetFullData) {
		LookupStockTemplateSQL lookupStockTemplateSQL = new LookupStockTemplateSQL();
		if (!isGetFullData) {
			if (AbstractActivity.getLookupStockTemplateResponse() != null) {
				lookupStockTemplateSQL.setLastURLSGenerated(AbstractActivity.getLookupStockTemplateResponse()
						.getURLSGenerated());
			}
		} else {
			if (AbstractActivity.getLookupStockTemplateResponse() != null) {
				AbstractActivity.getLookupStockTemplateResponse().setURLSGenerated("");
				AbstractActivity.setLookupStockTemplateResponse(AbstractActivity.getLookupStockTemplateResponse());
			}
		}
		new XStreamTask(this, bShowDialog).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				lookupStockTemplateSQL);
	}
	
	/**
	 * Works the same way as sendLookupStockTemplate, using the cached stock item response.
	 */
	public void sendLookupStockItem(boolean bShowDialog, boolean isGetFullData) {
		LookupStockItemSQL lookupStockItemSQL = new LookupStockItemSQL();
		if (!isGetFullData) {
			if (AbstractActivity.getLookupStockItemResponse() != null) {
				lookupStockItemSQL.setLastURLSGenerated(AbstractActivity.getLookupStockItemResponse().getURLSGenerated());
			}
		} else {
			if (AbstractActivity.getLookupStockItemResponse() != null) {
				AbstractActivity.getLookupStockItemResponse().setURLSGenerated("");
				AbstractActivity.setLookupStockItemResponse(AbstractActivity.getLookupStockItemResponse());
			}
		}
		new XStreamTask(this, bShowDialog).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				lookupStockItemSQL);
	}
	
	@Override
	public void afterReceive(String fileString) {
		// Single-file callback. A name containing spares marks both kinds done; otherwise
		// stocktemplate or stockitem marks one, checked in that order. The file is deleted whether
		// or not the pair is complete. Example: stockitem arrives first (item true, template
		// false); a later stocktemplate makes both true, saves the date and resets both flags.
		if (fileString != null) {
			Log.d("Settings", "Downloaded to" + fileString);
			if (fileString.toLowerCase().contains("spares")) {
				isDownloadedStockItem = true;
				isDownloadedStockTemplate = true;
			} else if(fileString.toLowerCase().contains("stocktemplate")){
				isDownloadedStockTemplate = true;
			}else if(fileString.toLowerCase().contains("stockitem")){
				isDownloadedStockItem = true;
			}
			if (isDownloadedStockItem && isDownloadedStockTemplate){
				AbstractActivity.getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
				AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSettingsBean());
				isDownloadedStockItem = false;
				isDownloadedStockTemplate = false;
				Log.d("GetEstimateRunnable", "Refreshed Stock data for "+appID);
			}
			Log.d("Settings", "Deleting file " + fileString);
			FileUtil.deleteFile(fileString);
		}
	}
	
	@Override
	public void afterReceive(String[] fileString) {
		// Multi-file callback; a null or empty array does nothing. Only the first name decides the
		// kind, with stock_template checked before stock_item. Then every file in the array
		// containing that kind's marker is deleted, and other files are left in place.
		if (fileString != null) {
			int fileStringLength = fileString.length;
			if (fileStringLength > 0) {
				String firstFileName = fileString[0].toLowerCase();
				if (firstFileName.contains("stock_template")) {
					isDownloadedStockTemplate = true;
					// The date is saved only if the other kind finished earlier; both flags then
					// reset, so the next pair starts fresh.
					if (isDownloadedStockItem) {
						AbstractActivity.getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
						AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSettingsBean());
						isDownloadedStockItem = false;
						isDownloadedStockTemplate = false;
					}
					for (String file : fileString) {
						if (file.toLowerCase().contains("stock_template")) {
							Log.d("Settings", "Deleting file " + file);
							FileUtil.deleteFile(file);
						}
					}
				} else if (firstFileName.contains("stock_item")) {
					isDownloadedStockItem = true;
					if (isDownloadedStockTemplate) {
						AbstractActivity.getLookupSettingsBean().setStockitems_LastDownloadedDate(DateUtil.getCurrentFullDate());
						AbstractActivity.saveResponse2XML(AbstractActivity.getLookupSettingsBean());
						isDownloadedStockItem = false;
						isDownloadedStockTemplate = false;
					}

					for (String file : fileString) {
						if (file.toLowerCase().contains("stock_item")) {
							Log.d("Settings", "Deleting file " + file);
							FileUtil.deleteFile(file);
						}
					}
				}
			}
		}
	}
	
	@Override
	public ProgressDialog getLoadingDialog() {
		// Created on the first call and reused afterwards: horizontal style, cancelable, showing
		// the loading message.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(ctx);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			loadingDialog.setMessage(ctx.getString(R.string.loading));
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	@Override
	public ProgressDialog getProcessingDialog() {
		return null;
	}
	
	@Override
	public void setProgressDialogText(String str) {
		if (lovelyDialogProgressTxtView != null) {
			lovelyDialogProgressTxtView.setText(str);
		}
	}
	
	@Override
	public DBHelper getDbHelper() {
		// Uses the activity's shared helper when there is one. When it is null, takes
		// DBHelper.getInstance and initialises the date locales, which repeats on every call for
		// as long as the activity helper stays null.
		if (AbstractActivity.dbHelper == null) {
			dbHelper = DBHelper.getInstance(ctx);
			DateUtil.initAppDateLocales();
		} else {
			dbHelper = AbstractActivity.dbHelper;
		}
		return dbHelper;
	}

	@Override
	public Context getAppContext() {
		return ctx;
	}

	@Override
	public AppCompatActivity getCurrentActivity() {
		// Returns the AbstractActivity given to the constructor, typed as an AppCompatActivity.
		return ctx;
	}

	@Override
	public void startNextUploadingQueue(UploadItem nextUploadItem) {

	}

	@Override
	public AbstractRequest startNextUploadingQueue(UploadItem uploadItem, AbstractRequest nextRequest) {
		return null;
	}

	@Override
	public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
		return false;
	}

	@Override
	public void initReQuestionsVariables(){

	}

	@Override
	public void processUploadItemResult(UploadItem uploadItem, boolean b) {

	}

	@Override
	public void processFailedUpdate(UploadItem uploadItem, UploadItemLog uploadItemLog) {

	}

	@Override
	public void makeToast(int id) {
		
	}

	@Override
	public void makeToast(String title, String text, boolean normal) {
	}

}
