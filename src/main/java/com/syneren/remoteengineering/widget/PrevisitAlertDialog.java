/*
 * Builds and runs the pre-visit alert for one job inside PreAlertActivity. It inflates a custom
 * layout and tags that view with the JobSearchItem. It then fills the customer line, the action
 * message and the action button from the item's comma-separated appointment time string. Every
 * click goes to onClick. From there the code opens the call/SMS or snooze popups, writes pre-visit
 * status through DBHelper, fills the action and notes fields, and calls dismissDialog.
 * dismissDialog hands those fields to the activity, lowers the shared dialog count and finishes
 * the activity when the count reaches zero. showDialog must receive the created Dialog before any
 * dismiss path runs.
 */
package com.syneren.remoteengineering.widget;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.PreAlertActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.receiver.StartPreVisitAlertReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.Logger;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Acts as both the dialog builder and the click listener for every view in the layout. Its
 * DialogInterface methods are empty, so the shown dialog closes only through dismissDialog and the
 * stored adJob.
 */
public class PrevisitAlertDialog extends AlertDialog.Builder implements
		DialogInterface, View.OnClickListener {
	/**
	 * Inserted into the Previsit_action format string for the action button. onClick takes the
	 * call path only when the button's whole text equals "Call Now"; any other text takes the SMS
	 * path.
	 */
	private static final String ACTION_SMSBTN = "Send Now";
	private static final String ACTION_CALLBTN = "Call Now";
	private PreAlertActivity ctx;
	private View customeDialogView;
	/**
	 * These two flags track which popup is open. The popups exclude each other: opening one hides
	 * the other and clears its flag.
	 */
	private boolean isDelayPopUpDisplayed = false;
	private boolean isCallPopUpDisplayed = false;
	/**
	 * Snooze length in minutes. setHighlightSnoozeButton marks a button only for 5, 10, 15, 20, 30
	 * or 60; any other value leaves all six unhighlighted.
	 */
	private int snoozeTime;
	private static final String TAG = "PrevisitAlertDialog";
	private TimePicker tpPrevisit;
	private GreenCheckBox greenCheckPv;
	/**
	 * Set once from the item during init. The appointment id is the key for every DBHelper update
	 * and the extra carried by the snooze alarm.
	 */
	private String currentPreVisitAppId, currentPreVisitJobNo;
	/**
	 * Created on the thread that builds the dialog. The snooze cases post their DB write and
	 * dismiss to it.
	 */
	private Handler mHandler;
    private DBHelper dbHelper;
    /**
     * Assigned only by showDialog; dismissDialog calls adJob.dismiss() and so needs it set first.
     */
    private Dialog adJob;

	/**
	 * ctx and dbHelper are assigned before initPreAlertMessageDialog runs, because init reads
	 * strings and system services from ctx. setCancelable(false) keeps back and outside taps from
	 * closing the alert, so only the button paths close it.
	 */
	public PrevisitAlertDialog(final PreAlertActivity ctx, JobSearchItem item, DBHelper dbhelper) {
		super(ctx, R.style.CustomDialog);
		this.ctx = ctx;
        this.dbHelper = dbhelper;
		mHandler = new Handler();
		setView(initPreAlertMessageDialog(item));
		setInverseBackgroundForced(true);
		setCancelable(false);
	}

    public void showDialog(Dialog adJob1)
    {
        this.adJob = adJob1;
        adJob1.show();
    }

    /**
     * Passes the current action, notes and SMS fields to the activity, whatever they hold at this
     * moment. It then closes the dialog and lowers the static count of open pre-visit dialogs.
     * Only when the count reaches zero does it clear the displayed flag, mark the alert as just
     * closed and finish the activity. Each call lowers the count by one.
     */
    public void dismissDialog()
    {
        ctx.beforeDismissDialog_ProcessAPI(currentPreVisitAppId, currentPreVisitJobNo, preAlertSMSToMobileNo, preAlertAction, preAlertNotes, preAlertSMS);
        adJob.dismiss();
        AbstractActivity.preVisitDialgsCount--;
        if (PreAlertActivity.preVisitDialgsCount == 0) {
            PreAlertActivity.isPreVisitAlertActvityDisplayed = false;
            AbstractActivity.isJustClosedPreVisitAlert = true;
            ctx.finish();
        }
    }

	/**
	 * These start as empty strings, so a close path that never sets them, such as a number button
	 * in SMS mode, reports "" to beforeDismissDialog_ProcessAPI.
	 */
	private String preAlertAction = "", preAlertNotes = "", preAlertSMS = "", preAlertSMSToMobileNo = "";

	/* Pre-Visit ALERT DIALOG related code Start............. */

	private View initPreAlertMessageDialog(JobSearchItem item) {

		// The tag set here is how getSMSTemplate, showPopupCall and onClick later recover the
		// item. If the inflater is missing the view is null and setTag is skipped.
		customeDialogView = getCustomDialogView();
		
		if (customeDialogView != null)
			customeDialogView.setTag(item);

		// A leading space is added before the split, and the split needs at least four comma parts
		// or index 3 throws. Part 0 becomes the time shown in the customer line and part 3 the
		// action phrase. Example: " 09:30, a, b, SMS the customer 30 minutes before arrival" gives
		// "09:30" and "SMS the customer 30 minutes before arrival". With no comma the action
		// phrase is "", so no message or button text is set.
		String preActionAlertTimePart="",preAlertTimePart = item.getAppointmentTime() == null ? "" : " "+item.getAppointmentTime();
		if (preAlertTimePart.contains(",")) {
			String preVisitTime[] = preAlertTimePart.split(",");
			preActionAlertTimePart = preVisitTime[0].trim();
			preAlertTimePart = preVisitTime[3].trim();
		}

		else
			preAlertTimePart = "";
		currentPreVisitAppId = item.getAppID();
		currentPreVisitJobNo = item.getJobNo();
		String customerInfo="JobNo: "+ currentPreVisitJobNo+ ", Customer Name: "+ item.getCustomerTitle()+", Appointment Time: "+preActionAlertTimePart;

        // The order matters. setAlertActionMessage binds greenCheckPv, which
        // initDialogButtonClickEvents then uses. The mobile check runs after the message is set so
        // that its no-mobile text can replace it.
        setCustomerInfo(customerInfo);
		setAlertActionMessage(preAlertTimePart);
		setActionButtonText(preAlertTimePart);
		checkForMobileNoExist_WhenPrevisitSMS(preAlertTimePart,item.getCustomerMob());
		initDialogButtonClickEvents();

		// Integer.parseInt throws on a non-numeric snooze value. A valid stored value
		// pre-highlights the matching snooze button.
		if (AppointmentUtil.isNotNull(item.getSnoozeTime())) {
			snoozeTime = Integer.parseInt(item.getSnoozeTime());
			setHighlightSnoozeButton();
		}
		return customeDialogView;
	}

	/**
	 * Applies only to the two SMS phrases. Without a mobile number the action button is disabled
	 * and the message set just before is replaced with the no-mobile text.
	 */
	private void checkForMobileNoExist_WhenPrevisitSMS(String preAlertTimePart, String mobileno) {
		if (preAlertTimePart.contains("SMS the customer 30 minutes before arrival")
				|| preAlertTimePart.contains("SMS the customer 60 minutes before arrival")) {
			if (AppointmentUtil.isNotNull(mobileno)) {
				customeDialogView.findViewById(R.id.btnAction).setEnabled(true);
			} else {
				customeDialogView.findViewById(R.id.btnAction).setEnabled(false);
				TextView tvActionMsg = ((TextView) customeDialogView.findViewById(R.id.tvActionMsg));
				tvActionMsg.setText(ctx.getString(R.string.previsit_nomobile_tosms));
			}
		}
	}

    private void setCustomerInfo(String info)
    {
        ((TextView) customeDialogView.findViewById(R.id.tvCustomerInfo)).setText(info);
    }

	/**
	 * Matches the four fixed phrases by contains, and the first match wins. For example, "Phone
	 * the customer 60 minutes before arrival" formats Previsit_alert_call with "60". It also binds
	 * the checkbox and time picker: the checkbox starts unchecked and the picker starts in 24-hour
	 * mode at the current time.
	 */
	private void setAlertActionMessage(String actionMessage) {
		TextView tvActionMsg = ((TextView) customeDialogView.findViewById(R.id.tvActionMsg));

		if (actionMessage.contains("SMS the customer 30 minutes before arrival"))
			tvActionMsg.setText(String.format(ctx.getString(R.string.Previsit_alert_sms), "30"));
		else if (actionMessage.contains("SMS the customer 60 minutes before arrival"))
			tvActionMsg.setText(String.format(ctx.getString(R.string.Previsit_alert_sms), "60"));
		else if (actionMessage.contains("Phone the customer 30 minutes before arrival"))
			tvActionMsg.setText(String.format(ctx.getString(R.string.Previsit_alert_call), "30"));
		else if (actionMessage.contains("Phone the customer 60 minutes before arrival"))
			tvActionMsg.setText(String.format(ctx.getString(R.string.Previsit_alert_call), "60"));

		greenCheckPv=((GreenCheckBox) customeDialogView.findViewById(R.id.greencheckPv));
		greenCheckPv.setChecked(false);

		tpPrevisit = ((TimePicker) customeDialogView.findViewById(R.id.tpPrevisit));
		tpPrevisit.setIs24HourView(true);
		setTimePickerTime();

		tpPrevisit.setOnTimeChangedListener(tpchangelistener);
	}

	/**
	 * If neither phrase group matches, the button keeps the text from the layout.
	 */
	private void setActionButtonText(String actionMessage) {
		Button btnAction = (Button) customeDialogView.findViewById(R.id.btnAction);
		if (actionMessage.contains("SMS the customer 30 minutes before arrival")
				|| actionMessage.contains("SMS the customer 60 minutes before arrival"))
			btnAction.setText(String.format(ctx.getString(R.string.Previsit_action), ACTION_SMSBTN));
		else if (actionMessage.contains("Phone the customer 30 minutes before arrival")
				|| actionMessage.contains("Phone the customer 60 minutes before arrival"))
			btnAction.setText(String.format(ctx.getString(R.string.Previsit_action), ACTION_CALLBTN));
	}

	/**
	 * Rebuilds the SMS preview from the picked time with two-digit padding, so hour 9 and minute 5
	 * become "09:05". The update happens only once the checkbox tag is set. The tag is set the
	 * first time the checkbox is ticked and is never cleared afterwards.
	 */
	private TimePicker.OnTimeChangedListener tpchangelistener = new TimePicker.OnTimeChangedListener() {
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			String buildTime = new DecimalFormat("00").format(hourOfDay) + ":";
			buildTime += new DecimalFormat("00").format(minute);
			if(greenCheckPv.getTag()!=null) {
				EditText et = (EditText) customeDialogView.findViewById(R.id.smspreview);
				et.setText(getSMSTemplate(greenCheckPv.getTag().toString(), buildTime));
			}
		}
	};

	/**
	 * Sets the picker to the device's current hour and minute, so the override time starts at
	 * "now" each time the checkbox is ticked.
	 */
	private void setTimePickerTime() {
		Calendar calnow = Calendar.getInstance();
		tpPrevisit.setCurrentHour(calnow.get(Calendar.HOUR_OF_DAY));
		tpPrevisit.setCurrentMinute(calnow.get(Calendar.MINUTE));
	}

	/**
	 * Always hides the call popup and clears its flag, then toggles the snooze popup: a second tap
	 * on Snooze hides it again.
	 */
	private void showPopupSnooze() {

		View popupSnooze = customeDialogView.findViewById(R.id.popup);

		customeDialogView.findViewById(R.id.popupcall).setVisibility(View.GONE);
		isCallPopUpDisplayed = false;

		if (!isDelayPopUpDisplayed) {

			popupSnooze.setVisibility(View.VISIBLE);
			isDelayPopUpDisplayed = true;

		} else {
			popupSnooze.setVisibility(View.GONE);
			isDelayPopUpDisplayed = false;
		}
	}

	/**
	 * Every clickable view, including the dialog background and the checkbox, routes to this
	 * object's onClick.
	 */
	private void initDialogButtonClickEvents() {
		customeDialogView.findViewById(R.id.prealertdialog).setOnClickListener(
				this);
		customeDialogView.findViewById(R.id.btnAction).setOnClickListener(this);
		customeDialogView.findViewById(R.id.btnSnooze)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btnDismiss).setOnClickListener(
				this);

		customeDialogView.findViewById(R.id.btn5)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btn10)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btn15)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btn20)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btn30)
				.setOnClickListener(this);
		customeDialogView.findViewById(R.id.btn60)
				.setOnClickListener(this);

		customeDialogView.findViewById(R.id.btntel).setOnClickListener(this);
		customeDialogView.findViewById(R.id.btnmob).setOnClickListener(this);

		customeDialogView.findViewById(R.id.sendsms).setOnClickListener(this);

		greenCheckPv.setOnClickListener(this);
	}

	/**
	 * Toggles the call popup. In SMS mode the telephone button is hidden and the mobile button
	 * shows the number but stays disabled; the number fills the SMS preview through getSMSTemplate
	 * with no override time, and sendsms does the sending. In call mode the popup is 110 pixels
	 * high below popactionbuttons, and each number button is disabled when its number is missing.
	 * Buttons disabled here are not re-enabled by this method.
	 */
	private void showPopupCall(boolean isSMSButton) {
		JobSearchItem item= (JobSearchItem) customeDialogView.getTag();
		View popupCall = customeDialogView.findViewById(R.id.popupcall);
		customeDialogView.findViewById(R.id.popup).setVisibility(View.GONE);
		isDelayPopUpDisplayed = false;

		if (!isCallPopUpDisplayed) {

			popupCall.setVisibility(View.VISIBLE);
			isCallPopUpDisplayed = true;

			if (isSMSButton) {
				customeDialogView.findViewById(R.id.btntel).setVisibility(View.GONE);

				if (AppointmentUtil.isNotNull(item.getCustomerMob())) {
					Button btnMob = ((Button) customeDialogView.findViewById(R.id.btnmob));
					btnMob.setText(item.getCustomerMob());
					EditText et = (EditText) customeDialogView.findViewById(R.id.smspreview);
					et.setText(getSMSTemplate(item.getCustomerMob(),null));
				} else
					((Button) customeDialogView.findViewById(R.id.btnmob)).setText(ctx.getString(R.string.Not_Available));
				customeDialogView.findViewById(R.id.btnmob).setEnabled(false);

			} else {
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,110);
				params.addRule(RelativeLayout.BELOW,R.id.popactionbuttons);
				popupCall.setLayoutParams(params);

				if (AppointmentUtil.isNotNull(item.getCustomerTel())) {
					((Button) customeDialogView.findViewById(R.id.btntel)).setText(item.getCustomerTel());
				} else {
					((Button) customeDialogView.findViewById(R.id.btntel)).setText(ctx.getString(R.string.Not_Available));
					customeDialogView.findViewById(R.id.btntel).setEnabled(false);
				}

				if (AppointmentUtil.isNotNull(item.getCustomerMob())) {
					((Button) customeDialogView.findViewById(R.id.btnmob)).setText(item.getCustomerMob());
				} else {
					((Button) customeDialogView.findViewById(R.id.btnmob)).setText(ctx.getString(R.string.Not_Available));
					customeDialogView.findViewById(R.id.btnmob).setEnabled(false);
				}

			}
		} else {
			popupCall.setVisibility(View.GONE);
			isCallPopUpDisplayed = false;
		}

	}

	/**
	 * Inflates with a null root, so the layout's own root parameters are not applied against a
	 * parent. Returns null when no inflater service is available.
	 */
	private View getCustomDialogView() {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			return inflater.inflate(R.layout.custom_dialog_prealert, null);
		}
		return null;
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; the engineer still places the call.
	 * The log line writes preAlertNotes, so callers set the notes before calling this.
	 */
	private void preVisit_CallToTheCustomer(String customerPhoneNo) {
		Log.d(TAG, "Calling to customer");
		AbstractActivity.isBackPressed = false;
		CallHelper.noCallListenerYet = false;
		Intent intentCustomerCall = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + customerPhoneNo));
		ctx.startActivity(intentCustomerCall);
		customeDialogView.findViewById(R.id.popupcall).setVisibility(View.GONE);

		Logger.addRecordToLog("----------------");
		Logger.addRecordToLog("Engineer Called To Customer At : " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
		Logger.addRecordToLog("Customer contact: " + customerPhoneNo);
		Logger.addRecordToLog(preAlertNotes);
    }

	/**
	 * The time comes from overrideTime when AppointmentUtil.isNotNull accepts it. Otherwise it is
	 * the first comma part of the appointment time, or the whole value trimmed when there is no
	 * comma. The template receives customer title, unit type, time and company name, in that
	 * order.
	 */
	private String getSMSTemplate(String customerMobileNo,String overrideTime) {
		JobSearchItem item= (JobSearchItem) customeDialogView.getTag();
		String preAlertTimePart="";
		if (AppointmentUtil.isNotNull(overrideTime))
			preAlertTimePart=overrideTime;
		else {
			preAlertTimePart = item.getAppointmentTime() == null ? "" : " " + item.getAppointmentTime();
			if (preAlertTimePart.contains(",")) {
				String preVisitTime[] = preAlertTimePart.split(",");
				preAlertTimePart = preVisitTime[0].trim();
			} else
				preAlertTimePart = preAlertTimePart.trim();
		}
		String latch_etime = preAlertTimePart,
				latch_custName = item.getCustomerTitle(),
				latch_model = item.getUnitType(),
				latch_engName = AbstractActivity.getSettingsBean().getCompanyName();

		return String.format(ctx.getString(R.string.sms_template), latch_custName, latch_model, latch_etime, latch_engName);
	}

	/**
	 * Reads the text from the editable preview, so any edits the engineer made are what is sent.
	 * With no SIM, or with blank text, only a toast appears and the action fields stay unchanged.
	 * onClick still closes the dialog afterwards in both cases.
	 */
	private void preVisit_SmsToCustomer(String customerPhoneNo) {

		if(ConnectionChangeReceiver.isSimSupport(ctx)) {
			Log.d(TAG, "Sending SMS to customer");
			String sms = ((EditText) customeDialogView.findViewById(R.id.smspreview)).getText().toString();
			if (sms.trim().length() > 0) {
				sendSMS(customerPhoneNo, sms);
				preAlertAction = String.format("Pre-Visit Contact - %s", "engineer sent sms");
				preAlertNotes = "ENGINEER SENT SMS MESSAGE TO CUSTOMER FOR PRE-VISIT ALERT: " + sms;
				preAlertSMS = sms;
				preAlertSMSToMobileNo = customerPhoneNo;

				Logger.addRecordToLog("----------------");
				Logger.addRecordToLog("Engineer SMS To Customer At : " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				Logger.addRecordToLog("Customer contact: " + customerPhoneNo);
				Logger.addRecordToLog(preAlertNotes);
				customeDialogView.findViewById(R.id.popupcall).setVisibility(View.GONE);
			} else {
				Toast.makeText(ctx, "Please enter message to send..",Toast.LENGTH_LONG).show();
			}
			}else{
				Toast.makeText(ctx, "Send SMS - Failed. Please insert Sim card to send SMS.", Toast.LENGTH_LONG).show();
			}
		}

	/**
	 * ACTION_SENDTO with an smsto: URI opens a messaging app with the number and body filled in;
	 * the app does the sending. Blank text starts nothing.
	 */
	private void sendSMS(String phno, String msg) {
		if(msg.trim().length()>0){
			Intent sms=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phno));
			sms.putExtra("address", phno);
			sms.putExtra("sms_body", msg);
			ctx.startActivity(sms);
		}
	}

	/**
	 * Clears all six snooze buttons to transparent first, so only the button for the current
	 * snoozeTime stays light blue.
	 */
	private void setHighlightSnoozeButton() {
		customeDialogView.findViewById(R.id.btn5)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		customeDialogView.findViewById(R.id.btn10)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		customeDialogView.findViewById(R.id.btn15)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		customeDialogView.findViewById(R.id.btn20)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		customeDialogView.findViewById(R.id.btn30)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		customeDialogView.findViewById(R.id.btn60)
				.setBackgroundColor(
						ctx.getResources().getColor(R.color.transparent));
		switch (snoozeTime) {
			case 5:
				customeDialogView.findViewById(R.id.btn5).setBackgroundColor(
								ctx.getResources().getColor(R.color.light_blue));
				break;
			case 10:
				customeDialogView.findViewById(R.id.btn10).setBackgroundColor(
								ctx.getResources().getColor(R.color.light_blue));
				break;
			case 15:
				customeDialogView.findViewById(R.id.btn15).setBackgroundColor(
								ctx.getResources().getColor(R.color.light_blue));
				break;
			case 20:
				customeDialogView.findViewById(R.id.btn20).setBackgroundColor(
								ctx.getResources().getColor(R.color.light_blue));
				break;
			case 30:
				customeDialogView.findViewById(R.id.btn30).setBackgroundColor(
						ctx.getResources().getColor(R.color.light_blue));
				break;
			case 60:
				customeDialogView.findViewById(R.id.btn60).setBackgroundColor(
						ctx.getResources().getColor(R.color.light_blue));
				break;
		}
	}

	private void setDelaySnoozeTime(int snoozeTime) {
		this.snoozeTime = snoozeTime;
		Log.d(TAG, "set Snooze time TAG JobNo " + currentPreVisitJobNo);
		setSnoozeAlarm(snoozeTime);
	}

	/**
	 * Schedules a wake-up broadcast to StartPreVisitAlertReceiver at now plus min minutes, with
	 * the appointment id as the extra. The request code is the current time in milliseconds cast
	 * to int, so it differs between calls. Each snooze therefore gets its own PendingIntent
	 * instead of updating an earlier one.
	 */
	private void setSnoozeAlarm(int min) {
		Calendar calnow = Calendar.getInstance();
		calnow.add(Calendar.MINUTE, min);
		Intent intent = new Intent(ctx, StartPreVisitAlertReceiver.class);
		intent.putExtra("alarm_message", currentPreVisitAppId);
		PendingIntent sender = PendingIntent.getBroadcast(
				ctx, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			long now = calnow.getTimeInMillis();
			am.set(AlarmManager.RTC_WAKEUP, now, sender);
		}
	}

	/**
	 * Reads the item back from the view tag that initPreAlertMessageDialog stored.
	 */
	@Override
	public void onClick(View view) {
		JobSearchItem item= (JobSearchItem) customeDialogView.getTag();
		switch (view.getId()) {
		case R.id.btnAction:
			if (((Button) customeDialogView.findViewById(R.id.btnAction))
					.getText().equals("Call Now")) {
				Log.d(TAG, "Call customer");
				showPopupCall(false);
			} else {
				Log.d(TAG, "SMS customer");
				showPopupCall(true);

			}
			break;
		case R.id.btnSnooze:
			Log.d(TAG, "Snooze customer");
			showPopupSnooze();
			break;
		case R.id.btnDismiss:
			Log.d(TAG, "Dismiss alert...");
			isDelayPopUpDisplayed = false;
			isCallPopUpDisplayed = false;
            // Dismiss marks both snooze status (length 0) and pre-visit status as "Y" before
            // reporting the dismiss action.
            dbHelper.UpdatePreVisitSnoozeStatus("Y", 0, currentPreVisitAppId);
            dbHelper.UpdatePreVisitStatus("Y", currentPreVisitAppId);
            preAlertAction = String.format("Pre-Visit Contact - %s", "engineer dismiss alert");
            preAlertNotes = "ENGINEER DISMISSED PRE-VISIT ALERT";
            dismissDialog();
			break;
		// The alarm is scheduled and the button highlighted right away. The snooze DB write and
		// dismissDialog run 100 ms later through mHandler, after this click handler has returned.
		// The other snooze buttons repeat this sequence with their own minutes.
		case R.id.btn5:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_def));
			setDelaySnoozeTime(5);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							5);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							5, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);

			break;
		// Same sequence as the 5-minute case, with 10 minutes.
		case R.id.btn10:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_10));
			setDelaySnoozeTime(10);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							10);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							10, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);
			break;
		// Same sequence, with 15 minutes.
		case R.id.btn15:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_15));
			setDelaySnoozeTime(15);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							15);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							15, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);
			break;
		// Same sequence, with 20 minutes.
		case R.id.btn20:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_20));
			setDelaySnoozeTime(20);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							20);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							20, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);
			break;
		// Same sequence, with 30 minutes.
		case R.id.btn30:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_30));
			setDelaySnoozeTime(30);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							30);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							30, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);
			break;
		// Same sequence, with 60 minutes.
		case R.id.btn60:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText(ctx.getString(R.string.snooze_60));
			setDelaySnoozeTime(60);
			setHighlightSnoozeButton();
			preAlertAction = String.format("Pre-Visit Contact - %s",
					"engineer set Snooze");
			preAlertNotes = String
					.format("ENGINEER SET SNOOZE AFTER %d FOR PRE-VISIT ALERT",
							60);
			this.mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    dbHelper.UpdatePreVisitSnoozeStatus("Y",
							60, currentPreVisitAppId);
					dismissDialog();
				}
			}, 100);
			break;
		// A tap on the dialog background hides the soft keyboard that opened for the SMS preview.
		case R.id.prealertdialog:
			InputMethodManager inputManager = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null)
				inputManager.hideSoftInputFromWindow(
						customeDialogView.findViewById(R.id.smspreview)
								.getWindowToken(), 0);
			break;
		// Pre-visit status is set to "Y" in both modes. The dialer opens and the action fields are
		// set only in call mode, and the dialog closes either way.
		case R.id.btntel:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText("tel");
            dbHelper.UpdatePreVisitStatus("Y", currentPreVisitAppId);
			if (((Button) customeDialogView.findViewById(R.id.btnAction))
					.getText().equals("Call Now")) {
				preAlertAction = String.format("Pre-Visit Contact - %s",
						"engineer telephone customer");
				preAlertNotes = "ENGINEER TELEPHONE CUSTOMER FOR PRE-VISIT ALERT";
				preVisit_CallToTheCustomer(item.getCustomerTel());
			}
			dismissDialog();
			break;
		// Same as the telephone button, but dials the mobile number.
		case R.id.btnmob:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText("mob");
            dbHelper.UpdatePreVisitStatus("Y", currentPreVisitAppId);
			if (((Button) customeDialogView.findViewById(R.id.btnAction))
					.getText().equals("Call Now")) {
				preAlertAction = String.format("Pre-Visit Contact - %s",
						"engineer telephone customer");
				preAlertNotes = "ENGINEER TELEPHONE CUSTOMER FOR PRE-VISIT ALERT";
				preVisit_CallToTheCustomer(item.getCustomerMob());
			}
			dismissDialog();
			break;
		// Status is marked and the dialog closes even when sending stopped at a toast.
		case R.id.sendsms:
			((TextView) customeDialogView.findViewById(R.id.hidTxt))
					.setText("sendsms");
            dbHelper.UpdatePreVisitStatus("Y", currentPreVisitAppId);
			preVisit_SmsToCustomer(item.getCustomerMob());
			dismissDialog();
			break;
		// Ticking shows the picker reset to now and drives the preview through the time listener.
		// Unticking hides the picker, but the tag stays set.
		case R.id.greencheckPv:
			if(!greenCheckPv.isChecked()){
				// The tag must be set before the time is reset so the time listener refreshes the SMS preview
				greenCheckPv.setTag(item.getCustomerMob());
				greenCheckPv.setChecked(true);
				setTimePickerTime();
				tpPrevisit.setVisibility(View.VISIBLE);
			}
			else {
				greenCheckPv.setChecked(false);
				tpPrevisit.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Below API 23 permissions are granted at install time, so this returns true; a null
	 * permission also returns true.
	 */
	public boolean hasPermission(String permission) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (permission ==  null) {
				return true;
			}
			return ActivityCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
		}
		return true;
	}


	/**
	 * Shows a separate OK/Cancel dialog with message as its title and permission as its body text,
	 * passing each button's listener through unchanged.
	 */
	public void showPermissionMessageOKCancel(String message, String permission, DialogInterface.OnClickListener onclick_positive, DialogInterface.OnClickListener onclick_negative) {
		new android.app.AlertDialog.Builder(ctx).setTitle(message).setMessage(permission).setPositiveButton("OK", onclick_positive).setNegativeButton("Cancel", onclick_negative).create().show();
	}

	// Closing is handled through dismissDialog()
	@Override
	public void cancel() {}

	/**
	 * Empty, so a caller holding this object as a DialogInterface cannot close the shown dialog
	 * through it.
	 */
	@Override
	public void dismiss() {}

	/* Pre-Visit ALERT DIALOG related code End............. */
}
