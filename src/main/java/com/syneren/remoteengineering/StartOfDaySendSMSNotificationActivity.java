/*
 * Lists today's appointments that are neither completed nor cancelled, lets the user tick one
 * customer, and sends that customer a start-of-day SMS about the engineer's arrival. Pressing send
 * opens a leave-time dialog, and confirming it calls sendToMultipleCustomers with a chosen delay
 * in minutes. If a start-of-day SMS template is configured, the SMS body is fetched from the
 * server and handled in afterReceive. Otherwise an arrival window is built from the confirm time,
 * the delay and each job's travel time. Each job's end time becomes the next job's starting point,
 * and sendSMS hands the text to the messaging app and records history. The fields count, sentMsgs
 * and custMobileNos together decide when every message is done and the success dialog can close
 * the activity.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentCheckStatus;
import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.GetSMSBodyTextResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CommonUtils;
import com.syneren.remoteengineering.utils.Constant;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.SpinnerPlus;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StartOfDaySendSMSNotificationActivity extends AbstractActivity {
	
	private LayoutInflater inflater;
	private Button btnSendSMS;
	private WebView webviewActionView;
	private String SENT = "SMS_SENT";
	private String DELIVERED = "SMS_DELIVERED";
	/**
	 * Messages queued in the current send run, kept parallel to custMobileNos. Its size is the
	 * target that count must reach before the success dialog is shown. Both lists are only created
	 * when today's query returns rows, which is also the only case where the send button is made
	 * visible.
	 */
	private ArrayList<String> sentMsgs;
	private ArrayList<String> custMobileNos;
	/**
	 * Incremented once per message: before the template request on the template path, and inside
	 * each delayed runnable on the computed path.
	 */
	private int count = 0;
	private Button dialogBtnOk;
	private AdapterWithCustomItem mAdapter;
	/**
	 * Delay in minutes from the leave-time spinner, added to every job's travel minutes. For a
	 * custom entry it holds hours * 60 + minutes.
	 */
	private int selectedPosDelayValue;
	/**
	 * Time captured when the leave-time dialog is confirmed; it is the base time for the first
	 * job's arrival window.
	 */
	private String currentDateTimeStr;
	private String currentDateStr;
	/**
	 * End time (arrival plus duration) of the last job whose message was built. The next job's
	 * arrival is measured from it, so messages must be built in list order.
	 */
	private Date dtModifiedArrivalDateTimeWithDuration;
	/**
	 * Appointments picked in the list; the checkbox handler keeps it at no more than one entry.
	 */
	private ArrayList<Appointment> selectedAppointments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the dialog theme and font size take effect when the
		// layout is inflated.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_startofday_sendsms_notification);
		applyDialogActivityWidth();
		btnSendSMS = ((Button)findViewById(R.id.btnSendSMS));
		
		ListView lv = (ListView)findViewById(R.id.customerList);
		TextView tvInfo = (TextView)findViewById(R.id.tvInfo);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		webviewActionView = (WebView) findViewById(R.id.webviewActionView);
		webviewActionView.setWebViewClient(new MyWebViewClient());
		
		webviewActionView.getSettings().setJavaScriptEnabled(true);
		webviewActionView.setBackgroundColor((0x50000000));
		webviewActionView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webviewActionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webviewActionView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// load default
		webviewActionView.loadDataWithBaseURL("file:///android_asset/", Constant.htmlString, "text/html", "utf-8", "");
		
		
		selectedAppointments = new ArrayList<Appointment>();
		List<AppointmentCheckStatus> appt_checkStatuses = new ArrayList<AppointmentCheckStatus>();
		
		// An empty search word with the file for today's date returns all of today's appointments.
		List<JobSearchItem> jobsearchItems = dbHelper.queryAppointmentByWord("", getAppointmentsResponseFilenameSpecificDate(DateUtil.getCurrentDate()), true);
		
		if (jobsearchItems != null) {
			if (jobsearchItems.size() > 0) {
				sentMsgs = new ArrayList<String>();
				custMobileNos = new ArrayList<String>();
				for (JobSearchItem jobsearchItem : jobsearchItems) {
					Appointment appointment = getAppointmentWithAppId((jobsearchItem.getAppID()));
					// Only jobs that are still open are offered. If every job is filtered out, the
					// list is empty but the send button still shows.
					if (!AppointmentUtil.isTrue(appointment.getAppointmentDefaults().getAppointmentCompleted())
							&& !AppointmentUtil.isTrue(appointment.getAppointmentDefaults().getCancelled())) {
						CustomerDetails customer = appointment.getCustomerDetails();
						
						AppointmentCheckStatus appt_checkStatus = new AppointmentCheckStatus();
						appt_checkStatus.setAppointment(appointment);
						appt_checkStatus.setChecked(false);
						
						appt_checkStatuses.add(appt_checkStatus);
					}
				}
				
				// Every row starts unchecked, so nothing is selected until the user taps a
				// checkbox.
				CustomerContactsListAdapter adapter = new CustomerContactsListAdapter(this,	R.layout.item_sendsms_notification, appt_checkStatuses);
				lv.setAdapter(adapter);
				
				tvInfo.setVisibility(View.INVISIBLE);
				btnSendSMS.setVisibility(View.VISIBLE);
			} else {
				tvInfo.setVisibility(View.VISIBLE);
				btnSendSMS.setVisibility(View.INVISIBLE);
			}
		} else {
			tvInfo.setVisibility(View.VISIBLE);
			btnSendSMS.setVisibility(View.INVISIBLE);
		}
		
		btnSendSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing selected, only a toast is shown. Otherwise the button is disabled
				// and recoloured so the run cannot be started twice, and the leave-time dialog
				// opens.
				if(selectedAppointments.size()>0){
					btnSendSMS.setEnabled(false);					
					btnSendSMS.setBackgroundResource(R.drawable.rounded_green_sharp);					
					
					showAlert_ModelDialog_LeaveTimes();
				}
				else
					makeToast(getString(R.string.please_select_customer));
			}
			
		});
		
		applyCustomThemeColors();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs after the leave-time dialog is confirmed. It shows the web view overlay and, for each
	 * selected appointment, either requests a template body or builds and schedules a computed
	 * message. A missing mobile number or appointment time gives a toast, hides the overlay and
	 * re-enables the button.
	 */
	private void sendToMultipleCustomers(){
		webviewActionView.setVisibility(View.VISIBLE);		
		btnSendSMS.setText(getString(R.string.sending_sms));
		// Reset so completion checks only count the messages of this run.
		count = 0;
		boolean isForceSMSTemplate = false;
		if(AppointmentUtil.isNotNull(getSettingsBean().getSodSMSTemplateIDAndName())){
    		isForceSMSTemplate = true;
    		// The setting holds the template ID and name joined by " ==> ". Index 0 is the ID and
    		// index 1 is the name, and both are kept for the request and for afterReceive.
    		String[] _strArr = getSettingsBean().getSodSMSTemplateIDAndName().split(" ==> ");
    		selectedSMSTemplateID = _strArr[0];
    		selectedSMSTemplateName = _strArr[1];
    	}
		// Position in selectedAppointments. It advances for skipped appointments too, so the
		// first-job formula is used only when the first appointment in the list is sent.
		int _tempNo = 0;
		for (Appointment appointment : selectedAppointments) {
			CustomerDetails customer = appointment.getCustomerDetails();
			if (AppointmentUtil.isNotNull(customer.getCustomerMobileNo())) {
				final String appid = appointment.getAppID();
				final String tempMobileNumber = customer.getCustomerMobileNo();
				final String jobNo = appointment.getJobDetails().getJobNo();
				
				// The template path stores the job, appointment and number in shared fields, then
				// requests the body. count is raised first so that afterReceive can compare it
				// with sentMsgs once the body arrives.
				if(isForceSMSTemplate){					
					jobNoToSendSMS = jobNo;
					appmntIdToSendSMS = appid;
					mobileNoToSendSMS = tempMobileNumber;
					
					count++;					
					sendGetSMSBodyTextRequest(true);
				}
				else{
					// Missing travel time or duration defaults to "00:00". A 20-minute travel time
					// with no duration adds only travel time and the delay.
					if (AppointmentUtil.isNotNull(appointment.getJobDetails().getAppointmentTime())) {	
						String _travelTime = "00:00";
						String _duration = "00:00";
						
						if(AppointmentUtil.isNotNull(appointment.getJobDetails().getTravelTime()))
							_travelTime = appointment.getJobDetails().getTravelTime();
						
						if(AppointmentUtil.isNotNull(appointment.getJobDetails().getDuration()))
							_duration = appointment.getJobDetails().getDuration();
						
						String _message="";
						if(_tempNo==0)
							_message = getApproxArrivalTimeInMessageForFirstJob(_travelTime, _duration);
						else
							_message = getApproxArrivalTimeInMessageOtherJobs(_travelTime, _duration);
						
						sentMsgs.add(_message);
						custMobileNos.add(tempMobileNumber);						
						
						final String message = _message;
						// Each runnable is posted on the main thread with the same one-second
						// delay. They all run after this loop has finished, so sentMsgs already
						// holds every message when count is compared with its size.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {							
								Log.d(TAG,"Sending SMS to "+tempMobileNumber +" message "+message);
								sendSMS(appid, jobNo, tempMobileNumber, message);							
								count++;					
								if (count == sentMsgs.size()) {
									webviewActionView.setVisibility(View.GONE);
									showDialogAndFinish(getString(R.string.Sent_SMS_success));
									btnSendSMS.setText(getString(R.string.send));
								}
							}
						}, 1000);
					} else {
						CommonUtils.createToastMessage(this, "Customer "+AppointmentUtil.genTitle(appointment)+"'s job not have Appointment time data.");
							
						webviewActionView.setVisibility(View.GONE);
						btnSendSMS.setEnabled(true);
						btnSendSMS.setBackgroundResource(R.drawable.rounded_gray_sharp);					
						// Ends the "sending" label only if every message already queued has gone
						// out.
						if (count == sentMsgs.size()) {
							btnSendSMS.setText(getString(R.string.send));
						}					
					}
				}
			} else {
				CommonUtils.createToastMessage(this, "Customer "+AppointmentUtil.genTitle(appointment)+"'s job not have Contact Mobile Number.");
									
				webviewActionView.setVisibility(View.GONE);
				btnSendSMS.setEnabled(true);
				btnSendSMS.setBackgroundResource(R.drawable.rounded_gray_sharp);			
				if (count == sentMsgs.size()) {
					btnSendSMS.setText(getString(R.string.send));
				}
			}
			_tempNo++;
		}
	}
	
	/**
	 * Builds the first job's window from the confirm time. The arrival is the confirm time plus
	 * the travel hours, and plus the travel minutes with the delay added. The window runs from 30
	 * minutes before the arrival to one hour after it, and is filled into R.string.SMS_text. The
	 * arrival plus the job duration is stored for the next job. Returns "" if currentDateTimeStr
	 * cannot be parsed.
	 */
	private String getApproxArrivalTimeInMessageForFirstJob(String travelTime,String duration) {
		Date firstDate = DateUtil.getStringToFullDate(currentDateTimeStr);
		String modifiedArrivalTime = "";
		// Travel time must be "H:M" digits. For "00:20" with a 15-minute delay, _hours is 0 and
		// _mins is 35.
		int _hours = Integer.parseInt(travelTime.split(":")[0]);
		int _mins  = Integer.parseInt(travelTime.split(":")[1]) + selectedPosDelayValue;
		String message = "";
		if(firstDate!=null){
			// The helper returns a time-of-day string, so today's date is put in front of it to
			// parse a full date again.
			modifiedArrivalTime = DateUtil.addMinsHours(firstDate, _mins, _hours);
			Date modifiedArrivalDateTime = DateUtil.getStringToFullDate(DateUtil.getCurrentDate()+" "+modifiedArrivalTime);	
			
			String beforeDate = DateUtil.addMins(modifiedArrivalDateTime, -30);
			
			String afterDate = DateUtil.addHours(modifiedArrivalDateTime, 1);
			
			message = String.format(getString(R.string.SMS_text), beforeDate,afterDate);
			
			
			int _durationHour = Integer.parseInt(duration.split(":")[0]);
			int _durationMin = Integer.parseInt(duration.split(":")[1]);
			
			// Duration "01:00" adds 1 hour and 0 minutes to the arrival, giving the base time for
			// the next job.
			String modifiedArrivalTimeWithDur = DateUtil.addMinsHours(modifiedArrivalDateTime, _durationMin, _durationHour);
			dtModifiedArrivalDateTimeWithDuration = DateUtil.getStringToFullDate(DateUtil.getCurrentDate()+" "+modifiedArrivalTimeWithDur);
		}
		return message;
	}
	
	/**
	 * Same window as for the first job, but measured from the previous job's stored end time
	 * instead of the confirm time. It then moves the stored end time on by this job's duration.
	 * Returns "" when no end time has been stored.
	 */
	private String getApproxArrivalTimeInMessageOtherJobs(String travelTime,String duration){		
		String modifiedArrivalTime = "";
		int _hours = Integer.parseInt(travelTime.split(":")[0]);
		int _mins  = Integer.parseInt(travelTime.split(":")[1]) + selectedPosDelayValue;
		String message = "";
		if(dtModifiedArrivalDateTimeWithDuration!=null){
			
			modifiedArrivalTime = DateUtil.addMinsHours(dtModifiedArrivalDateTimeWithDuration, _mins, _hours);
			Date modifiedArrivalDateTime = DateUtil.getStringToFullDate(DateUtil.getCurrentDate()+" "+modifiedArrivalTime);			
			String beforeDate = DateUtil.addMins(modifiedArrivalDateTime, -30);
			String afterDate = DateUtil.addHours(modifiedArrivalDateTime, 1);
			message = String.format(getString(R.string.SMS_text), beforeDate,afterDate);
			
			
			int _durationHour = Integer.parseInt(duration.split(":")[0]);
			int _durationMin = Integer.parseInt(duration.split(":")[1]);
			
			String modifiedArrivalTimeWithDur = DateUtil.addMinsHours(modifiedArrivalDateTime, _durationMin, _durationHour );
			dtModifiedArrivalDateTimeWithDuration = DateUtil.getStringToFullDate(DateUtil.getCurrentDate()+" "+modifiedArrivalTimeWithDur);			
		}
		return message;
	}
	
	
	/**
	 * Opens the messaging app with the number and body prefilled through an ACTION_SENDTO "smsto:"
	 * intent, then records the message in both history stores using the inherited helpers.
	 */
	private void sendSMS(String appointmentId, String jobNo, String mobileNo,
			String message) {
		Log.d(TAG, "SMS not sending for debug to phoneno " + mobileNo);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:" + mobileNo));
		sendIntent.putExtra("address", mobileNo);
		sendIntent.putExtra("sms_body", message);
		startActivity(sendIntent);
		
		processPutRemoteEngineerHistoryDirectlyWhenSendSMS(message, mobileNo, appointmentId);
		
		processSMSHistoryAPIdata(appointmentId, jobNo, "", message, mobileNo);

	}

	/**
	 * Binds each open appointment to a row with its customer title, mobile number and a checkbox.
	 * Tapping a checkbox changes the shared selectedAppointments list.
	 */
	private class CustomerContactsListAdapter extends
			ArrayAdapter<AppointmentCheckStatus> {

		Context context;
		int itemViewResourceId;
		List<AppointmentCheckStatus> appointmentCheckStatuses;

		CustomerContactsListAdapter(Context context, int itemViewResourceId, List<AppointmentCheckStatus> _appointmentCheckStatuses) {
			super(context, itemViewResourceId, _appointmentCheckStatuses);
			this.context = context;
			this.itemViewResourceId = itemViewResourceId;
			this.appointmentCheckStatuses = _appointmentCheckStatuses;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder resultHolder;
			// Reuses recycled rows and keeps their child views in a ViewHolder tag, so
			// findViewById only runs when a row is first inflated.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = (View) inflater.inflate(itemViewResourceId, null);

				resultHolder = new ViewHolder();
				resultHolder.custName = (TextView) convertView.findViewById(R.id.custName);
				resultHolder.custMobileNo = (TextView) convertView.findViewById(R.id.custMobileNo);
				resultHolder.greenCheckCustomer = (GreenCheckBox) convertView.findViewById(R.id.checkCustomer);
				convertView.setTag(resultHolder);
			} else {
				resultHolder = (ViewHolder) convertView.getTag();
			}

			AppointmentCheckStatus appointmentCheckStatus = getItem(position);
			Appointment appointment = appointmentCheckStatus.getAppointment();
			CustomerDetails customer = appointment.getCustomerDetails();
			resultHolder.custName.setText(AppointmentUtil.genTitle(appointment));
			
			// Only rows with a mobile number get a visible checkbox and a tag. Rows without one
			// show "N/A" and cannot be ticked.
			if (AppointmentUtil.isNotNull(customer.getCustomerMobileNo())) {
				resultHolder.custMobileNo.setText(customer.getCustomerMobileNo());
				
				resultHolder.greenCheckCustomer.setVisibility(TextView.VISIBLE);
				resultHolder.greenCheckCustomer.setChecked(appointmentCheckStatus.isChecked());
				resultHolder.greenCheckCustomer.setTag(appointmentCheckStatus);
			}
			else {
				resultHolder.custMobileNo.setText("N/A");
				resultHolder.greenCheckCustomer.setVisibility(TextView.INVISIBLE);
				resultHolder.greenCheckCustomer.setChecked(appointmentCheckStatus.isChecked());
			}
			
			resultHolder.greenCheckCustomer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection is single-choice: every row and the list are cleared first,
					// then only the tapped appointment may be added back. notifyDataSetChanged
					// redraws the other rows unticked.
					selectedAppointments.clear();
					for (AppointmentCheckStatus appointmentCheckStatus : appointmentCheckStatuses) {
						appointmentCheckStatus.setChecked(false);						
					}					
					notifyDataSetChanged();
					
					AppointmentCheckStatus taggedApptCheckStatus = (AppointmentCheckStatus)resultHolder.greenCheckCustomer.getTag();
					Appointment taggedAppt = taggedApptCheckStatus.getAppointment();
					
					if(taggedAppt!=null){
						Log.d("StartOfDayRoutine",	"taggedAppt getAppID()--> " + taggedAppt.getAppID());
					}
					
					// Tapping a ticked box unticks it and removes the appointment by ID. Otherwise
					// the box is ticked and the appointment is added, unless one with the same ID
					// is already present.
					if (resultHolder.greenCheckCustomer.isChecked()) {
						resultHolder.greenCheckCustomer.setChecked(false);
						taggedApptCheckStatus.setChecked(false);
						if(taggedAppt!=null){
							removeAppointmentInSeleted(taggedAppt.getAppID());
						}
					} else {
						resultHolder.greenCheckCustomer.setChecked(true);
						taggedApptCheckStatus.setChecked(true);
						if(taggedAppt!=null ){
							if(!isAppointmentExistInSeleted(taggedAppt.getAppID()))
								selectedAppointments.add(taggedAppt);
						}							
					}					
				}				
			});

			return convertView;
		}

	}
	
	/**
	 * Loads links inside the overlay web view instead of passing them to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	
	private static class ViewHolder {
		TextView custName;
		TextView custMobileNo;
		GreenCheckBox greenCheckCustomer;
	}

	/**
	 * Matches by appointment ID, not by object identity.
	 */
	private boolean isAppointmentExistInSeleted(String appId){
		for (Appointment appointment : selectedAppointments) {
			if(appointment.getAppID().equals(appId))				
				return true;
		}
		return false;		
	}
	
	private void removeAppointmentInSeleted(String appId){
		for (Appointment appointment : selectedAppointments) {
			if(appointment.getAppID().equals(appId)){				
				// The break is needed: removing inside a for-each and then moving on would throw
				// ConcurrentModificationException.
				selectedAppointments.remove(appointment);
				break;
			}
		}
	}

	/**
	 * Skipped while the activity is finishing. Otherwise a non-cancelable dialog appears, and OK
	 * returns RESULT_OK with a true "REQUESTCODE_RESULT_STRING" extra and closes the activity.
	 */
	public void showDialogAndFinish(String message) {
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setMessage(message)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									
									Intent intent = new Intent();
									intent.putExtra("REQUESTCODE_RESULT_STRING", true);								
									setResult(RESULT_OK,intent);
									finish();
								}
							}).create().show();
		}
	}

	/**
	 * Asks when the engineer will leave. Confirm is off until a real choice is made in
	 * onItemSelected. Cancel closes the activity with RESULT_CANCELED, and nothing is sent.
	 */
	private void showAlert_ModelDialog_LeaveTimes() {
		if (!isFinishing()) {
			View viewToLoad = inflater.inflate(R.layout.custom_dialog_est_departure, null);
			SpinnerPlus spLeaveTimes = (SpinnerPlus) viewToLoad.findViewById(R.id.spLeaveTimes);
			mAdapter  = new AdapterWithCustomItem(this);
            spLeaveTimes.setAdapter(mAdapter);                    
			// This listener fires even when the same item is picked again, so the custom-time
			// entry can be reopened and changed.
			spLeaveTimes.setOnItemSelectedEvenIfUnchangedListener(onItemSelected);
			
			dialogBtnOk = (Button)viewToLoad.findViewById(R.id.btnConfirm);
			dialogBtnOk.setEnabled(false);
			Button btnCancel = (Button)viewToLoad.findViewById(R.id.btnCancel);
						
			final Dialog dialog = new AlertDialog.Builder(this).setView(viewToLoad).setCancelable(false).show();

			dialogBtnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm moment is captured here, just before sending, as the base for
					// the first arrival window.
					currentDateTimeStr = DateUtil.getCurrentFullDate();
					currentDateStr = DateUtil.getCurrentDate();
					dialog.dismiss();
					sendToMultipleCustomers();
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		} 
	}

	/**
	 * Position 0 disables Confirm, and any other position enables it. The "Enter custom time"
	 * entry opens an hours/minutes dialog. Any other entry reads its delay from
	 * engr_leave_in_times_val at the same position, so that array must line up with
	 * engr_leave_in_times.
	 */
	private AdapterView.OnItemSelectedListener onItemSelected = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
			if(position == 0)
				dialogBtnOk.setEnabled(false);
			else
				dialogBtnOk.setEnabled(true);
			
			// Compares the item in the array, not the label shown in the spinner, so changing the
			// custom label does not affect this match.
			if(parent.getItemAtPosition(position).toString().equals("Enter custom time")){
				View viewToLoad = inflater.inflate(R.layout.common_dialog_customtime, null);
				Spinner spHrsTime = (Spinner) viewToLoad.findViewById(R.id.etHrs);
				Spinner spMinsTime = (Spinner) viewToLoad.findViewById(R.id.etMins);
				new AlertDialog.Builder(StartOfDaySendSMSNotificationActivity.this).setView(viewToLoad).setTitle("Set Custom time").setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						int totalMins = 0;
						int _hr = 0;
						int _mins = 0;
						if(AppointmentUtil.isNotNull(spHrsTime.getSelectedItem().toString()))
    						_hr = Integer.parseInt(spHrsTime.getSelectedItem().toString());
						
						if(AppointmentUtil.isNotNull(spMinsTime.getSelectedItem().toString()))
    						_mins = Integer.parseInt(spMinsTime.getSelectedItem().toString());
						
						// For example, 1 hour and 15 minutes gives 75 minutes, shown as "In 1 hr
						// 15 mins time."
						totalMins = _hr * 60 + _mins;
						selectedPosDelayValue = totalMins;						
						if(_hr==1)
							mAdapter.setCustomText("In "+_hr+" hr "+_mins+" mins time.");
						else
							mAdapter.setCustomText("In "+_hr+" hrs "+_mins+" mins time.");
						
						Log.d(getClass().getName(),"selectedPosDelayValue: "+selectedPosDelayValue);
						dialogInterface.dismiss();
					}
				}).show();
			} else {
				int selectedPosDelayValue[] = getResources().getIntArray(R.array.engr_leave_in_times_val);
				StartOfDaySendSMSNotificationActivity.this.selectedPosDelayValue = selectedPosDelayValue[position];
				Log.d(getClass().getName(),"position: "+position +" selectedPosDelayValue "+StartOfDaySendSMSNotificationActivity.this.selectedPosDelayValue);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Spinner adapter for the leave-time strings. The closed spinner shows mCustomText in place of
	 * the item at position 1, while the drop-down still lists the array strings.
	 */
	public class AdapterWithCustomItem extends ArrayAdapter<String> {
        private static final int POSITION_USER_DEFINED = 1;
        
        /**
         * Empty until a custom time is confirmed, so position 1 shows blank text in the closed
         * spinner until then.
         */
        private String mCustomText = "";

        AdapterWithCustomItem(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item,
            		context.getResources().getStringArray(R.array.engr_leave_in_times));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (position == POSITION_USER_DEFINED) {
                ((TextView)view.findViewById(android.R.id.text1)).setText(mCustomText);
            }
            return view;
        }

        /**
         * Redraws the spinner so the new label appears at once.
         */
        void setCustomText(String text) {
            mCustomText = text;
            notifyDataSetChanged();
        }
        
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Applies the server theme colours to the title bar, table header and main layout. A colour is
	 * only applied when its string is non-empty, so the layout defaults stay otherwise.
	 */
	private void applyCustomThemeColors(){
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		
		if (remoteEngineeringAppThemeResponse != null) {
			if(remoteEngineeringAppThemeResponse.getAppTheme() != null){
				String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
				String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
				String defaultButtonColour  = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
				String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
				String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
				String tableHeaderColour = remoteEngineeringAppThemeResponse.getAppTheme().getTableHeaderColour();
				String tableFontColour  = remoteEngineeringAppThemeResponse.getAppTheme().getTableFontColour();
				
				
				if(AppointmentUtil.isNotNull(headerFontColour)){
					applyFontColour((ViewGroup)findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
				}
				
				if(AppointmentUtil.isNotNull(headerBackGroundColour)){
					findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
				}
				
				if(AppointmentUtil.isNotNull(tableHeaderColour)){
					findViewById(R.id.theader).setBackgroundColor(FileUtil.convertToColorInt(tableHeaderColour));
					
				}
				
				if(AppointmentUtil.isNotNull(tableFontColour)){
					applyFontColour((ViewGroup)findViewById(R.id.theader), FileUtil.convertToColorInt(tableFontColour));
				}
				
				if(AppointmentUtil.isNotNull(globalBackgroundColour)){
					findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
				}
				
				if(AppointmentUtil.isNotNull(defaultButtonColour)){
				}
				
				if(AppointmentUtil.isNotNull(selectedButtonColour)){
				}				
				
			}

		}
	}

	/**
	 * Handles template-body responses for the template path of sendToMultipleCustomers. Other
	 * response types go to the single-response handler.
	 */
	@Override
	public void afterReceive(AbstractResponse[] abstractResponses) {
		for (AbstractResponse abstractResponse : abstractResponses) {
			if (abstractResponse instanceof GetSMSBodyTextResponse) {
				String responseCode = ((GetSMSBodyTextResponse) abstractResponse).getResponseCode();
				// Any other response code adds nothing to sentMsgs, hides the overlay and lets the
				// user send again.
				if (responseCode.equals("SC0001")) {
					GetSMSBodyTextResponse getSMSBodyTextResponse = ((GetSMSBodyTextResponse) abstractResponse);
					Log.d(TAG, "getSMSBodyText "+getSMSBodyTextResponse.getSMSBodyText());
					
					// The body and the number are queued together, so sentMsgs and custMobileNos
					// stay parallel.
					sentMsgs.add(getSMSBodyTextResponse.getSMSBodyText());
					custMobileNos.add(mobileNoToSendSMS);
					
					// isSendSMSSilently chooses between sending straight away and a dialog where
					// the text can be edited first.
					if(isSendSMSSilently)
						sendSMStoCustomerFromJobList(appmntIdToSendSMS, jobNoToSendSMS, selectedSMSTemplateID, selectedSMSTemplateName, mobileNoToSendSMS, getSMSBodyTextResponse.getSMSBodyText());
					else
						showSMSTextInputDialog(appmntIdToSendSMS, jobNoToSendSMS, mobileNoToSendSMS, selectedSMSTemplateID, selectedSMSTemplateName, getSMSBodyTextResponse.getSMSBodyText(), "");				
					
					
					
					// Because count was raised before each request, this becomes equal only once
					// every requested body has come back. Only then is the success dialog shown
					// and silent mode reset.
					if (count == sentMsgs.size()) {
						
						webviewActionView.setVisibility(View.GONE);
						showDialogAndFinish(getString(R.string.Sent_SMS_success));
						
						btnSendSMS.setText(getString(R.string.send));
						isSendSMSSilently = false;						
					}
					
				} else {
					Log.d(TAG, "getSMSBodyText No response");
					CommonUtils.createToastMessage(this, "Unable to get SMS text for "+mobileNoToSendSMS+".");
					webviewActionView.setVisibility(View.GONE);
					btnSendSMS.setEnabled(true);
					btnSendSMS.setBackgroundResource(R.drawable.rounded_gray_sharp);
					btnSendSMS.setText(getString(R.string.send));
					isSendSMSSilently = false;
				}
			}
			else {
				afterReceive(abstractResponse);
			}
		}
	}

}
