/*
 * Shows the current appointment's job details and runs the on-site arrival flow for an engineer.
 * Arrival can only be confirmed when the selected job date is today. A tap on the title checks the
 * device's last known location against the appointment's coordinates, or against coordinates
 * geocoded from its postcode, and takes either a geotagged or a manual, reason-based path. Either
 * path may first take a property photo, then ends in processAPIdata, which records contact and
 * engineer history, sets hasConfirmArrival, offers an SMS to the next appointment and unlocks the
 * Commence Service and Leave Out Card tiles. onCreate sets up the views and the date gate, while
 * onResume reloads the appointment and rewires the listeners each time the screen returns.
 * Progress is held in instance flags and in public static flags that other screens can read and
 * that outlive this instance.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.appointment.FaultHistory;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.listener.CallBaseOnClickListener;
import com.syneren.remoteengineering.listener.CallBaseOnLongClickListener;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.CameraUtils;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GoogleMapUtils;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.TimerDialog;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnTelephoneManagerReceive callback from CallHelper is answered by response(), which forwards
 * the action and message as engineer history for the current appointment.
 */
public class ConfirmArrivalActivity extends AbstractActivity implements CallHelper.OnTelephoneManagerReceive{
	
	private View maskView1,maskView2;
	private TextView confirmText,commenceText,tvHistoricJobs,tvIncHistoryExist;
	private EditText dialogEtOther;
	/**
	 * The four public static flags stay set for the whole process, so a later instance of this
	 * screen, or another screen, sees the last values written here.
	 */
	public static boolean isCommencedService;
	public static boolean isLabelImage;
	public static boolean isTakePropertyImage;
	/**
	 * Reset to false in onCreate when the job date is not today; otherwise read from contact
	 * history, so reopening the screen the same day keeps the confirmed state.
	 */
	public static boolean hasConfirmArrival;
	/**
	 * Set only by the manual (no geotag) dialog and appended after " Reason: " in the contact
	 * history note.
	 */
	private String selectedReason ;
	/**
	 * Compared as a string against DateUtil.getCurrentDate(), so both must use the same date
	 * format.
	 */
	private String selected_JobList_Date ;
	private LinearLayout back,call_base,commence_service,leave_out_card;
	private ImageView commenceImage, estimateStatusImg,top_image;
	/**
	 * isAbletoGeoTagLocation decides which note processAPIdata writes; isAppmntCompleted
	 * suppresses the duration countdown.
	 */
	private boolean isAppmntCompleted,isAbletoGeoTagLocation;
	private Handler mHandler;
	private ActionBar actionBar;
	/**
	 * Holds whichever dialog was created last, either the geocode progress dialog or the
	 * invalid-postcode dialog; onPostExecute dismisses whatever it points to.
	 */
	private AlertDialog waitingDialog ;
	/**
	 * isConfirmArrivalClick makes further title taps do nothing while a confirm is under way and
	 * is cleared on every cancel or failure path. isDonotWaitBtnClicked ensures the manual dialog
	 * opens at most once per geocode attempt.
	 */
	private boolean isConfirmArrivalClick,isDonotWaitBtnClicked;
	/**
	 * Set in onCreate when the engineer is at least an hour late, or more than 10 minutes late,
	 * and not yet confirmed; it adds the late message to the geotag dialog.
	 */
	private boolean isArriveLate=false;
	/**
	 * Set when the camera permission is refused, so processAPIdata skips the photo steps and
	 * submits the plain arrival history.
	 */
	private boolean isEngineerDeniedPermission=false;
	private String lateTime="";
	/**
	 * Recomputed on every populateAppointmentData call; when true, processAPIdata skips the SMS
	 * offer.
	 */
	private boolean isNextAppointmentComplemetedOrCanceled;
	private Appointment nextAppointment = null;
	/**
	 * Text picked from the saved-description list (request 410). A typed reason equal to it is not
	 * saved again as a new description.
	 */
	private String selectedDescriptionFromSavedDataList="";
	/**
	 * Sets up the action bar, the views and the date gate, computes lateness, wires the back
	 * buttons and the re-question buttons, then applies the theme colours. Appointment data itself
	 * is loaded in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView, because views inflated afterwards do
		// not pick up a theme change.
		ThemeUtil.applyTheme(this,getSettingsBean().isAppliedLargeFontTheme());
		setContentView(R.layout.activity_confirm_arrival);
		Log.d("ConfirmArrivalActivity", "onCreate--->>>");
		TAG ="ConfirmArrivalActivity";

		// confirmText and top_image live in the custom action bar view, not in the activity
		// layout, so they are found through customView.
		actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);

			LayoutInflater inflater = getLayoutInflater();
			View customView = inflater.inflate(R.layout.actionbar_custom_view, null);
			ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			actionBar.setCustomView(customView, layoutParams);
			confirmText = (TextView) customView.findViewById((R.id.titleTextConfirm));
			top_image = (ImageView)customView.findViewById(R.id.top_image);
		}
		
		// Cleared on each creation; populateAppointmentData sets it again only for non-estimate
		// jobs when installation screens are enabled.
		isInstallationJob=false;
		String arriveTime = getIntent().getStringExtra("arrivetime");
		String previsitTime = getIntent().getStringExtra("previsit");
		// Fills screenTriggersArray before verifyScenarios_ForReQuestions_OnCurrentActivity reads
		// the trigger names further down.
		initReTriggerNamesOftheActivity();
		// Used only to reveal the "do not wait" button of the geocode progress dialog after a
		// delay.
		mHandler = new Handler();
		call_base = (LinearLayout) findViewById(R.id.call_base_id);
		leave_out_card = (LinearLayout) findViewById(R.id.leave_out_card_id);
		
		commence_service = (LinearLayout) findViewById(R.id.commence_service_id);
		back = (LinearLayout) findViewById(R.id.back_id);
		maskView1 = (View) findViewById(R.id.mask_layer1);
		maskView2 = (View) findViewById(R.id.mask_layer2);
		ImageView previsitImage = (ImageView)findViewById(R.id.previsitimg);
	    commenceImage = (ImageView)findViewById(R.id.commence_image);
	    estimateStatusImg = (ImageView)findViewById(R.id.estimateStatusImg);
	    commenceText = (TextView) findViewById(R.id.commence_service_text);
	    tvHistoricJobs = (TextView)findViewById(R.id.tvHistoricJobs);
	    tvIncHistoryExist = (TextView)findViewById(R.id.tvIncHistoryExist);
		TextView btnTop = (TextView) findViewById(R.id.btnTopReQ);
		TextView btnBottom = (TextView) findViewById(R.id.btnBottomReQ);
	   
	    // The settings are copied into static flags that the dialogs and processAPIdata read
	    // later.
	    isLabelImage = getSettingsBean().isLableJobInfo();
	    isTakePropertyImage = getSettingsBean().isTakePropertyImage();
	    // The pre-visit icon appears only when the "previsit" extra is non-empty.
	    if(AppointmentUtil.isNotNull(previsitTime)){
	    	previsitImage.setVisibility(View.VISIBLE);
	    	setPrevisitTimeImage(previsitTime, previsitImage);
	    }else{
	    	previsitImage.setVisibility(View.GONE);
	    }
	    // Historic-jobs and unit-location rows are toggled only when isSkylineURLChoosed;
	    // otherwise they keep their layout visibility.
	    if (getSettingsBean().isSkylineURLChoosed()) {
			if(getSettingsBean().isHideHistJobBtn()){
				findViewById(R.id.rowHistJobs).setVisibility(View.GONE);
			}else{
				findViewById(R.id.rowHistJobs).setVisibility(View.VISIBLE);
			}
			if(getSettingsBean().isHideUnitLocation()){
				findViewById(R.id.trUnitLocation).setVisibility(View.GONE);
			}else{
				findViewById(R.id.trUnitLocation).setVisibility(View.VISIBLE);
			}
		}

		hackToHandleTwoScrollViews();
	
		//call base button
		call_base.setOnClickListener(new CallBaseOnClickListener(ConfirmArrivalActivity.this,getSettingsBean().getContacts()));     
		//long click
		call_base.setOnLongClickListener(new CallBaseOnLongClickListener(ConfirmArrivalActivity.this,getSettingsBean().findPrimaryContactPhone()));
		
		selected_JobList_Date = getIntent().getStringExtra("selecteddate");
		
		/*
		 * If the current Date is not equal to the selected JOB Date,
		 * only the "Back Button" stays enabled
		 */
		if( !AppointmentUtil.isStringEquals(DateUtil.getCurrentDate(), selected_JobList_Date)){
			// With the title disabled and the tiles disabled, only the back controls react on a
			// day other than the job's day.
			confirmText.setBackgroundColor(getResources().getColor(R.color.transparent));
            confirmText.setText(getString(R.string.title_job_info));
            confirmText.setEnabled(false);
            leave_out_card.setEnabled(false);
            commence_service.setEnabled(false);
			
			// Forcing false here makes changeViewsIfConfirmArrival keep the mask layers over the
			// tiles.
			hasConfirmArrival = false;
			
		}else{
			
			hasConfirmArrival = checkCustomer_ConfirmedArrvialIn_ContactHistory();
			// Lateness is checked only when the alert setting is on and an "arrivetime" extra was
			// passed.
			if(getSettingsBean().isEngineerAlertsBehindSchedule() && AppointmentUtil.isNotNull(arriveTime)) {
				Date arriveDateTime=DateUtil.getStringToFullDate(arriveTime);
				Date currentDate=DateUtil.getStringToFullDate(DateUtil.getCurrentFullDate());
				if (arriveDateTime != null) {
					// Both differences stay 0 if the current time fails to parse, which reads as
					// not late.
					int diffInMins = 0;
					int diffInHrs = 0;
					if (currentDate != null) {
						diffInMins = DateUtil.getDateDifferenceinMins(arriveDateTime.getTime(), currentDate.getTime());
					}
					if (currentDate != null) {
						diffInHrs = DateUtil.getDateDifferenceinHours(arriveDateTime.getTime(), currentDate.getTime());
					}

					// The "00" pattern pads to two digits, e.g. 1 hour and 5 minutes gives "01 hrs
					// 05 mins".
					DecimalFormat formatter = new DecimalFormat("00");
					String hrsDesc=formatter.format(diffInHrs) + " hrs";
					String mDesc=formatter.format(diffInMins) + " mins";
					Log.d("ConfirmArrivalActivity", "hrs:mins " + diffInHrs + " " + diffInMins);
					// Any whole hour counts as late with both parts shown; otherwise more than 10
					// minutes is late with minutes only, e.g. 0 and 12 gives "12 mins", while 0
					// and 8 raises no alert.
					if(!isConfirmArrivalClick && !hasConfirmArrival) {
						if (diffInHrs > 0) {
							lateTime = hrsDesc + " " + mDesc;
							isArriveLate = true;
						} else if (diffInMins > 10) {
							lateTime = mDesc;
							isArriveLate = true;
						}
						if(isArriveLate){
							showModelDialogWithTitle(String.format(getString(R.string.engineer_alert),lateTime),
									getString(R.string.engineer_alert_with_colon));
						}
					}
				}
			}
		}
		// Applies the masks and title for whichever hasConfirmArrival value was just chosen.
		changeViewsIfConfirmArrival();
		
		// The back tile and the action bar image both just close this screen.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Re-questions are shown only when the last exit date saved in settings is today.
		if(DateUtil.getCurrentDate().equals(getSettingsBean().getLastExitDate())){
			verifyScenarios_ForReQuestions_OnCurrentActivity();

			showTopAndBottomButtonsAndApplyTriggers();
			// When several templates are attached to a button, the last one with a non-empty label
			// sets its text, and the button starts the same questions activity whichever template
			// set it.
			LookupRemoteQuestionsResponse alternateResponse = getLookupRemoteQuestionsResponse();
			if(alTemplateIdsOnButtonTop != null && alTemplateIdsOnButtonTop.size() > 0){
				for (String templateID : alTemplateIdsOnButtonTop) {
					RemoteEngineerQuestionTemplate questionTemplate = alternateResponse.getRemoteEngineerQuestionTemplateWithTemplateId(templateID);
					if(questionTemplate != null && AppointmentUtil.isNotNull(questionTemplate.getBtnLabel())){
						btnTop.setText(questionTemplate.getBtnLabel());
					}
				}
				btnTop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startRemoteQuestionsActivity();
					}
				});
			}
			if(alTemplateIdsOnButtonBottom != null && alTemplateIdsOnButtonBottom.size() > 0){
				for (String templateID : alTemplateIdsOnButtonBottom) {
					RemoteEngineerQuestionTemplate questionTemplate = alternateResponse.getRemoteEngineerQuestionTemplateWithTemplateId(templateID);
					if(questionTemplate != null && AppointmentUtil.isNotNull(questionTemplate.getBtnLabel())){
						btnBottom.setText(questionTemplate.getBtnLabel());
					}
				}
				btnBottom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startRemoteQuestionsActivity();
					}
				});
			}
		}

		// Theme colours are applied last so they override the default colours set above.
		initBmb();
		applyCustomThemeColors();
	}

	/**
	 * Repopulates on every resume so that changes made on other screens show here; this also
	 * rewires the tile listeners each time.
	 */
	@Override
	protected void onResume() {
		populateAppointmentData(getCurrentAppointment());

		((TextView) findViewById(R.id.call_base_text)).setText(getString(R.string.call_base));
		((TextView) findViewById(R.id.leave_out_card_text)).setText(getString(R.string.leave_out_card));

		super.onResume();
	}
	
	/**
	 * Does nothing for a null appointment. Otherwise it fills the job rows, stores the job flags
	 * in inherited fields, marks the appointment's ConfirmArrival default on the server if needed,
	 * wires the three actions and looks up the next appointment for the SMS offer.
	 */
	private void populateAppointmentData(final Appointment appointment){
		if(appointment!=null){

			showCustomerInfo(appointment);
			// With extra engineers assigned, a toast names who confirms arrival; without them this
			// engineer is always treated as primary.
			if (appointment.isAdditionalEngineersAssigned()) {

				if (isCurrentUserPrimaryEngineer(appointment)) {

					makeContinueToast(getString(R.string.confirm_arrival_by_primary));
					isPrimaryEngineer = true;
				} else {
					makeContinueToast(String.format(getString(R.string.confirm_arrival_by_secondary), getPrimaryEngineerFullName(appointment)));
					isPrimaryEngineer = false;
				}
			} else{
				isPrimaryEngineer = true;
			}

			// jobNo is reused later for the property photo file name and its upload path.
			jobNo = appointment.getJobDetails().getJobNo();
			((TextView) findViewById(R.id.UnitType)).setText(appointment.getUnitDetails().getUnitType());
			((TextView) findViewById(R.id.Make)).setText(appointment.getUnitDetails().getMake());
			((TextView) findViewById(R.id.Model)).setText(appointment.getUnitDetails().getModel());
			if(getSettingsBean().isShowDOPOnConfirmArrival()){
				findViewById(R.id.rowDop).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.dop)).setText(appointment.getUnitDetails().getDOP());
			}else{
				findViewById(R.id.rowDop).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.unit_location)).setText(appointment.getUnitDetails().getUnitLocation());
			((TextView) findViewById(R.id.JobType)).setText(AppointmentUtil.genJobType(appointment));
			// Job-type flags are kept in inherited fields for later screens and for
			// startConfirmProcessActivity.
			isEstimateJob = appointment.getJobDetails().isEstimateJob();
            isNetworkDG = appointment.getJobDetails().isNetworkDG();
			isNetworkNoiseAndDGClient = appointment.getJobDetails().isNetworkNoiseAndClientDG();
			isClientDG = appointment.getJobDetails().isClientDG();
			
			// The estimate status appears only for an estimate job with a non-empty status whose
			// EstimateRequired is true; every other case hides both the text and the image.
			if(isEstimateJob){
				String estimateStatus = appointment.getJobDetails().getEstimateStatus();
				if(AppointmentUtil.isNotNull(estimateStatus)){
					if( AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired()) ){
						setEstimateStatusImageAndText(estimateStatus,estimateStatusImg,(TextView)findViewById(R.id.estimateRequired),false);
				    }else{
				    	findViewById(R.id.estimateRequired).setVisibility(View.GONE);
				    	estimateStatusImg.setVisibility(View.GONE);
				    }
				}else{
					findViewById(R.id.estimateRequired).setVisibility(View.GONE);
					estimateStatusImg.setVisibility(View.GONE);
				}
			}else{
				// Only non-estimate jobs can be installations, and only when installation screens
				// are enabled; the type match ignores case.
				if(getSettingsBean().isShowInstallationScreens()){
					isInstallationJob = appointment.getAppointmentType().equalsIgnoreCase("Installation");
				}
				findViewById(R.id.estimateRequired).setVisibility(View.GONE);
				estimateStatusImg.setVisibility(View.GONE);
			}
			
			// Installation jobs hide the reported-fault label and clear its text.
			if(isInstallationJob){
				findViewById(R.id.lblRepFault).setVisibility(View.GONE);
				findViewById(R.id.reported_fault).setVisibility(View.GONE);
				((TextView) findViewById(R.id.reported_fault)).setText("");
			}else{
				findViewById(R.id.lblRepFault).setVisibility(View.VISIBLE);
				findViewById(R.id.reported_fault).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.reported_fault)).setText(appointment.getFaultReport().getFaultDescription());
			}
			
			// These rows are set the same way on every call, whatever the job type.
			findViewById(R.id.rowClientNumber).setVisibility(View.GONE);
			findViewById(R.id.rowIncidentNumber).setVisibility(View.GONE);
			tvIncHistoryExist.setVisibility(View.GONE);
			findViewById(R.id.rowServiceType).setVisibility(View.GONE);
			findViewById(R.id.rowUnitType).setVisibility(View.VISIBLE);
			findViewById(R.id.rowMake).setVisibility(View.VISIBLE);
			findViewById(R.id.rowModel).setVisibility(View.VISIBLE);
			findViewById(R.id.rowJobType).setVisibility(View.VISIBLE);
			
			((TextView) findViewById(R.id.Part)).setText(AppointmentUtil.genPart(appointment));
	
			// The loan row needs appointment defaults, a LoanApproved value other than "N" and a
			// non-empty generated loan text.
			if(appointment.getAppointmentDefaults() != null && !"N".equals(appointment.getJobDetails().getLoanApproved()) && AppointmentUtil.isNotNull( AppointmentUtil.genLoan(appointment) ) ){
				((TextView) findViewById(R.id.Loan)).setText(AppointmentUtil.genLoan(appointment));
			} else{
				findViewById(R.id.LoanTableRow).setVisibility(View.GONE);
			}
			
			// A repeat repair swaps the header image and shows the repeat-job marker.
			if( AppointmentUtil.isNotNull(appointment.getJobDetails().getRepeatRepair()) && AppointmentUtil.isTrue(appointment.getJobDetails().getRepeatRepair()) ){
				top_image.setImageResource(R.drawable.repeat_jobs);
				findViewById(R.id.repeatRepairJob).setVisibility(View.VISIBLE);
		    }
			// Both history links open PreviousVisitHistoryActivity, and they are styled and wired
			// only when the fault report has at least one history entry.
			if(getSettingsBean().isSkylineURLChoosed()){
				ArrayList<FaultHistory> faultHistories=appointment.getFaultReport().getFaultHistories();
				if(faultHistories!=null && faultHistories.size()>0){
					if(getSettingsBean().isHidePrevJobDetsBtn()){
						findViewById(R.id.tvPrevJobDet).setVisibility(View.GONE);
					}else{
						findViewById(R.id.tvPrevJobDet).setVisibility(View.VISIBLE);
					}

					tvHistoricJobs.setTextAppearance(this,R.style.job_callbutton_title_text);
					tvHistoricJobs.setPadding((int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5), (int)getResources().getDimension(R.dimen.spacing_5));
					tvHistoricJobs.setBackground(getResources().getDrawable(R.drawable.rounded_gray_green_selector));
					((TextView) findViewById(R.id.tvPrevJobDet)).setTextColor(applyTextSelector(getResources().getColor(R.color.red), getResources().getColor(R.color.black)));

					tvHistoricJobs.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent historicIntent = new Intent(ConfirmArrivalActivity.this, PreviousVisitHistoryActivity.class);
							startActivity(historicIntent);
						}
					});
					findViewById(R.id.tvPrevJobDet).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent historicIntent = new Intent(ConfirmArrivalActivity.this, PreviousVisitHistoryActivity.class);
							startActivity(historicIntent);
						}
					});
				}

				// The service-action row shows the job's repair type only when one is present.
				if(appointment.getJobDetails()!=null && AppointmentUtil.isNotNull(appointment.getJobDetails().getRepairType())){
					findViewById(R.id.rowServiceAction).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.serviceAction)).setText(appointment.getJobDetails().getRepairType());
				}else{
					findViewById(R.id.rowServiceAction).setVisibility(View.GONE);
				}

				if(getSettingsBean().isDisplayRetailerOnConfirmArrival()){
					findViewById(R.id.rowRetailer).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.retailer)).setText(appointment.getWarrantyDetails().getOriginalRetailer());
				}else{
					findViewById(R.id.rowRetailer).setVisibility(View.GONE);
				}
			}



			// A missing or "N" ConfirmArrival default is set to "Y" locally and sent as a minimal
			// Appointment that carries only the app ID and the defaults. The local object is
			// changed as well, so a later call with the same object does not match this condition.
			if(appointment.getAppointmentDefaults() == null || "N".equals(appointment.getAppointmentDefaults().getConfirmArrival())){
				final Appointment apt = new Appointment();
				final AppointmentDefaults apptDef = new AppointmentDefaults();
				apptDef.setConfirmArrival("Y");
				apt.setAppID(appointment.getAppID());
				apt.setAppointmentDefaults(apptDef);
				
				if(appointment.getAppointmentDefaults() == null){
					appointment.setAppointmentDefaults(apptDef);
				}else{
					appointment.getAppointmentDefaults().setConfirmArrival("Y");
				}
				startPutAppointmentDetails(apt, null,"SetAppointmentDefaults-ConfirmArrival");
			}
			
			 // Ignored while a confirm is in progress. Unconfirmed: non-zero coordinates from the
			 // response are checked directly; otherwise the postcode with spaces removed is
			 // geocoded. Already confirmed: the tap goes straight to the confirm process. Only the
			 // geocoding path sets isConfirmArrivalClick, through the task's constructor.
			 confirmText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isConfirmArrivalClick){
						if(!hasConfirmArrival){
							
							double lat = appointment.getCustomerDetails().getApptLatitudeDouble();
							double lng = appointment.getCustomerDetails().getApptLongitudeDouble();
							if( lat != 0 && lng != 0 ){
								Log.d("ConfirmArrivalActivity", "Values taken from response. lattitude, longitude "  + lat +  ", "  + lng);
								checkLocationIsNearBy_AndProcessGeoTag(new double[]{lat, lng});
							}else{
								String postCode = getCustPostcode(appointment);
								new GoogleGeographyQueryAsyncTask(true).execute(postCode.replace(" ", ""));
							}
						}else{
							startConfirmProcessActivity();
						}
					}
				}
			});
			
			// Commence and Leave Out Card both show a toast until arrival is confirmed.
			commence_service.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(!hasConfirmArrival){
						makeToast(getString(R.string.confirm_arrival_for_commence));
					}else{
						startConfirmProcessActivity();
					}
				}
			});
			
			leave_out_card.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if(!hasConfirmArrival){
						makeToast(getString(R.string.confirm_arrival_for_leaveout));
					}else{
						Intent intent = new Intent(ConfirmArrivalActivity.this,LeaveOutCardActivity.class);
						startActivity(intent);
					}
				}
			});
			// The next appointment counts as closed when its defaults mark it completed or
			// cancelled; this is checked only when auto SMS is enabled and an ID is found.
			isNextAppointmentComplemetedOrCanceled = false;
			if(getSettingsBean().isAutoSendSMStoNextAppointment()){
				String nextID = dbHelper.queryNextAppointmentID(getCurrentAppID());
				if(AppointmentUtil.isNotNull(nextID)){
					nextAppointment = getAppointmentWithAppId(nextID);
					if( AppointmentUtil.isTrue(nextAppointment.getAppointmentDefaults().getAppointmentCompleted())  
							|| AppointmentUtil.isTrue(nextAppointment.getAppointmentDefaults().getCancelled())){
						isNextAppointmentComplemetedOrCanceled = true;
					}
				}
			}
			// Read after the defaults block above, which ensures getAppointmentDefaults() is
			// non-null by this point.
			isAppmntCompleted = AppointmentUtil.isTrue(appointment.getAppointmentDefaults().getAppointmentCompleted());
			checkContactHistorySizeAndPrepareArrayLists();
			loadReNotesInTable();

		}
	}

	/**
	 * Shown only when a next appointment was found and the window is still usable, since showing a
	 * dialog on a finishing or destroyed activity fails. Yes sends the SMS; No does nothing.
	 */
	private void showStandardDialogForSendSMS(){
		if(nextAppointment == null)
			return;
		if (!isFinishing() && !isDestroyed()) {
			saveStateHandler = new LovelySaveStateHandler();
			new LovelyStandardDialog(this, R.style.EditTextTintTheme)
					.setTopColorRes(R.color.darkBlueGrey)
					.setButtonsColorRes(R.color.darkGreen)
					.setIcon(R.drawable.ic_send_sms)
					.setTitle(R.string.send_sms_customer)
					.setInstanceStateHandler(6001, saveStateHandler)
					.setSavedInstanceState(null)
					.setMessage(R.string.would_you_like_sms_next_appmnt)
					.setCancelable(false)
					.setPositiveButton(R.string.yes, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							sendSMStoNextAppointment();
						}
					}))
					.setNegativeButton(R.string.No, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {

						}
					}))
					.show();
		}
	}

	/**
	 * Request 99 is the camera capture and request 410 the saved-description picker. Any result
	 * other than OK, for any request code, resets both confirm flags so the title can be tapped
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// The inherited thumbnail is cleared for every OK result before the request code is
			// dispatched.
			thumb=null;
			switch (requestCode) {
				case 99:
					// The photo was written to TEMP_PHOTO_FILE through EXTRA_OUTPUT, so
					// processAPIdata reads it from there.
					processAPIdata();
					
				break;
					case 410:

						if(data != null) {
							// The picked text is appended, not set, so it adds to anything already
							// typed in the other-reason field.
							selectedDescriptionFromSavedDataList = data.getStringExtra("REQUESTCODE_RESULT_STRING");

							if(dialogEtOther!=null){
								dialogEtOther.append(selectedDescriptionFromSavedDataList.trim());
							}
						}
						break;
			}
		}else{
			hasConfirmArrival = false;
			isConfirmArrivalClick=false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * processWithGeoTag uses this dialog only when the engineer is late or a property photo is
	 * required, so at least one section is visible.
	 */
	private View initAbletoGeotagCustomDialog(){
		View bodyView = getLayoutInflater().inflate(R.layout.custom_dialog_confirmarrival, null);
		
		if(isTakePropertyImage){
			bodyView.findViewById(R.id.tvConfirmArrival).setVisibility(View.VISIBLE);
			bodyView.findViewById(R.id.tvConfirmArrTip).setVisibility(View.VISIBLE);
		}else{
			bodyView.findViewById(R.id.tvConfirmArrival).setVisibility(View.GONE);
			bodyView.findViewById(R.id.tvConfirmArrTip).setVisibility(View.GONE);
		}
		if(isArriveLate){
			bodyView.findViewById(R.id.tvEngName).setVisibility(View.VISIBLE);
			bodyView.findViewById(R.id.tvEngMsg).setVisibility(View.VISIBLE);
			String lateMessage=String.format(getString(R.string.engineer_alert_message), lateTime);
			((TextView)(bodyView.findViewById(R.id.tvEngMsg))).setText(lateMessage);
		}else{
			bodyView.findViewById(R.id.tvEngName).setVisibility(View.GONE);
			bodyView.findViewById(R.id.tvEngMsg).setVisibility(View.GONE);
		}
		return bodyView;
	}
	/**
	 * Builds the reason picker for arrival without a geotag. dialogEtOther is kept in a field so
	 * the 410 result can append to it.
	 */
	private View initUnabletoGeotagCustomDialog(){
		final View bodyView = getLayoutInflater().inflate(R.layout.custom_dialog_geotag, null);
		dialogEtOther = (EditText) bodyView.findViewById(R.id.etOther);
		// Choosing "other" hides the radio group and shows the free-text field; nothing in this
		// dialog shows the group again.
		bodyView.findViewById(R.id.rdo_reason4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bodyView.findViewById(R.id.layoutOther).setVisibility(View.VISIBLE);
				dialogEtOther.setFocusable(true);
				bodyView.findViewById(R.id.rdoGeoTagReasons).setVisibility(View.GONE);
			}
		});

		// Reasons 1 to 3 only show a best-practice message when that setting is on; selection
		// itself is read on Continue.
		bodyView.findViewById(R.id.rdo_reason1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( getSettingsBean().getIsShowBestPracticeMessages() ) {
					callTimerDialog(getString(R.string.Geo_Tag_Alert_REASON1));
				}
			}
		});

		bodyView.findViewById(R.id.rdo_reason2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(getSettingsBean().getIsShowBestPracticeMessages()) {
					callTimerDialog(getString(R.string.Geo_Tag_Alert_REASON2));
				}
			}
		});

		bodyView.findViewById(R.id.rdo_reason3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getSettingsBean().getIsShowBestPracticeMessages()) {
					callTimerDialog(getString(R.string.Geo_Tag_Alert_REASON3));
				}
			}
		});
		// Clears the previous pick, then opens the filter list (request 410) over the descriptions
		// saved under "jobca", or shows a toast when there are none.
		bodyView.findViewById(R.id.ibSavedDesc).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedDescriptionFromSavedDataList = "";
				ArrayList<String> descrList = dbHelper.getEngrDescIDAndDescList("jobca");
				if(descrList.size() > 0){
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(410, descrList, false, false);
				}else{

					makeToast("No previously saved descriptions data available, Please enter description.");
				}
			}

		});
		return bodyView;
	}

	/**
	 * The message dialog is shown with a 10000 ms timer.
	 */
	private void callTimerDialog(String message){
		TimerDialog dialog = new TimerDialog(this,message);
		dialog.showDialog(10000,dialog.create());
	}
	/**
	 * The collection postcode wins when present; otherwise the customer postcode is used.
	 */
	private String getCustPostcode(Appointment appointment){
	
		if ( AppointmentUtil.isNotNull(appointment.getCustomerDetails().getCollectionPostCode())){
			return appointment.getCustomerDetails().getCollectionPostCode();
		}else{
			return appointment.getCustomerDetails().getCustomerPostcode();
		}
	}
	/**
	 * Makes the button visible 5000 ms later; the post is not cancelled, so it also runs if the
	 * dialog is already gone.
	 */
	private void setWaitingDialog_Button_Visibility(final Button waitbutton){
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				waitbutton.setVisibility(View.VISIBLE);
			}
		}, 5000);
	}
	/**
	 * coords is {latitude, longitude}. A null last known location, or one outside the 2000 radius
	 * passed to GoogleMapUtils.isNearby, takes the manual path.
	 */
	private void checkLocationIsNearBy_AndProcessGeoTag(double[] coords){
		Location obtainedGeoTag = getLastKnownLocation();
		if( obtainedGeoTag != null && GoogleMapUtils.isNearby(obtainedGeoTag.getLatitude(), obtainedGeoTag.getLongitude(), coords[0], coords[1], 2000)){
			processWithGeoTag(obtainedGeoTag);
		}else{
			processWithoutGeoTag();
		}
	}

	/**
	 * When late or a photo is required, the coordinates are stored only after the non-cancelable
	 * dialog's OK is tapped; otherwise they are stored at once. The flow then continues to the
	 * photo or straight to processAPIdata.
	 */
	private void processWithGeoTag(final Location obtainedGeoTag){
		if(isArriveLate || isTakePropertyImage){
			View bodyView = initAbletoGeotagCustomDialog();
			new AlertDialog.Builder(this)
			.setView(bodyView)
			.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							latitude = obtainedGeoTag.getLatitude();
							longitude = obtainedGeoTag.getLongitude();
							altitude = obtainedGeoTag.getAltitude();
							isAbletoGeoTagLocation=true;
							if(isTakePropertyImage){
								takeCustomerPropertyPicture();
							}else{
								processAPIdata();
							}
						}
					}).show();
		}else{
			latitude = obtainedGeoTag.getLatitude();
			longitude = obtainedGeoTag.getLongitude();
			altitude = obtainedGeoTag.getAltitude();
			isAbletoGeoTagLocation=true;
			if(isTakePropertyImage){
				takeCustomerPropertyPicture();
			}else{
				processAPIdata();
			}
		}

	}
	
	/**
	 * Cancel and every validation failure clear isConfirmArrivalClick and close the dialog, so the
	 * engineer must tap confirm again.
	 */
	private void processWithoutGeoTag(){

		final View bodyView = initUnabletoGeotagCustomDialog();
		new AlertDialog.Builder(this)
				.setView(bodyView)
				.setCancelable(false)
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isConfirmArrivalClick = false;
						dialog.dismiss();
					}
				}).setPositiveButton(getString(R.string.continue1), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RadioGroup rdoGrp = (RadioGroup) bodyView.findViewById(R.id.rdoGeoTagReasons);
				// getCheckedRadioButtonId returns -1 when nothing is checked, which fails the
				// greater-than-zero test.
				int selectedRadioId = rdoGrp.getCheckedRadioButtonId();
				if(selectedRadioId > 0){
					if(selectedRadioId == R.id.rdo_reason4){
						EditText etOtherReason = (EditText) bodyView.findViewById(R.id.etOther);
						if(AppointmentUtil.isNotNull(etOtherReason.getEditableText().toString())){
							selectedReason = etOtherReason.getEditableText().toString();
							// A typed reason is saved under "jobca" for reuse unless it equals the
							// text just picked from that list.
							if( AppointmentUtil.isNotNull(selectedReason) && !AppointmentUtil.isStringEquals(selectedDescriptionFromSavedDataList, selectedReason)){
								dbHelper.insertEngineerDesc(selectedReason,"jobca");
							}
						}else{
							isConfirmArrivalClick = false;
							dialog.dismiss();
							//Show Validation Toast
							makeToast(getString(R.string.enter_reason));
							return;
						}
					}else{
						RadioButton selectedRadioBtn = (RadioButton) rdoGrp.findViewById(selectedRadioId);
						selectedReason = selectedRadioBtn.getText().toString();
					}
					Log.d(TAG,"selected radio "+selectedRadioId+" ,"+selectedReason);
					// Confirmation is marked before the photo or API step runs; a cancelled camera
					// result sets it back to false in onActivityResult.
					hasConfirmArrival = true;
					isAbletoGeoTagLocation=false;
					if(isTakePropertyImage){
						takeCustomerPropertyPicture();
					}else{
						processAPIdata();
					}
				}else{
					isConfirmArrivalClick = false;
					dialog.dismiss();
					makeToast(getString(R.string.please_select_option));
				}

			}
		}).show();

		
	}

	/**
	 * Shown when geocoding returned no coordinates. Continue opens the manual dialog at most once;
	 * Cancel allows another confirm tap.
	 */
	private void showInvalidURLContinueDialog(){
		if(!isFinishing()){
			waitingDialog = new AlertDialog.Builder(this)
		    .setMessage(getResources().getString(R.string.invalid_url_postcode))
		    .setCancelable(false)
	        .setPositiveButton(getResources().getString(R.string.continue1), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					if(!isDonotWaitBtnClicked){
						isDonotWaitBtnClicked = true;
						waitingDialog.dismiss();
						processWithoutGeoTag();
					}
				}
			}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isConfirmArrivalClick=false;
					waitingDialog.dismiss();
				}
			})
		    .create();
			waitingDialog.show();
			
			// The message view exists only after show(), so it is looked up and centred
			// afterwards.
			TextView textView = (TextView) waitingDialog.findViewById(android.R.id.message);
			textView.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * Records the arrival. It builds a contact-history note, adds the matching action when the
	 * lookups have one, creates the "CONFIRM ARRIVAL" engineer history, attaches and uploads the
	 * property photo when one was taken, and finally marks arrival confirmed, stamps the time,
	 * offers the next-appointment SMS and refreshes the views.
	 */
	private void processAPIdata(){

		ContactHistory contactHistory = new ContactHistory();
		if(isAbletoGeoTagLocation){
			contactHistory.setNotes(getString(R.string.Confirm_Arrival_Note));
		}else{
			// Manual arrivals append the chosen reason, e.g. the manual note text followed by "
			// Reason: " and the reason.
			contactHistory.setNotes(getString(R.string.Confirm_Arrival_Manual_Note)+" Reason: "+selectedReason);
		}

		// The action ID is matched on the lowercase "confirm arrival". If it is missing, the
		// method returns before recording anything and resets both flags so the engineer can retry
		// after downloading lookups.
		if(getSettingsBean().isSkylineURLChoosed() && getSLLookupCHActionsResponse() != null){
			final String confirmActionId = getSLLookupCHActionsResponse().getCHIDWithAction("CONFIRM ARRIVAL".toLowerCase());
			if (AppointmentUtil.isNotNull(confirmActionId)) {
				contactHistory.setAction(confirmActionId);
				putContactHistory(contactHistory, null, "ContactHistory-ConfirmArrival");
			}else{
				//Show Error Message
				makeToast("Please download lookups again. And retry.");
				isConfirmArrivalClick = false;
				hasConfirmArrival = false;
				return;
			}
		}

		PutRemoteEngineerHistory ph = new PutRemoteEngineerHistory();
		PutRemoteEngineerHistory ehTempObj = putRemoteEngineerHistory("CONFIRM ARRIVAL", contactHistory.getNotes(),ph);

		if(isTakePropertyImage){
			//If Engineer denied permission for camera, no photo was taken
			if(!isEngineerDeniedPermission){


				// The caption is stamped onto the captured file before its upload path is built as
				// uploadPathStr + jobNo + "/" + file name, e.g. job 1234 gives uploadPathStr +
				// "1234/" + name.
				drawTextOnPhoto(TEMP_PHOTO_FILE,"Confirm Arrival: Customer Property");
				String thumbNail = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
				PutRemoteEngineerHistory eh = putRemoteEngineerHistory("CONFIRM ARRIVAL CUSTOMER PROPERTY","Customer Property",
						getSettingsBean().getUploadPathStr()+jobNo+"/"+TEMP_PHOTO_FILE.getName(),ehTempObj,null);
				if(getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline("CONFIRM ARRIVAL CUSTOMER PROPERTY",
							TEMP_PHOTO_FILE.getName(),
							"Customer Property",
							null,
							eh);
				}

				// The in-memory thumbnail is saved under the app's internal "/cache" folder, using
				// the thumbnail name derived from the photo file name.
				File thumbFile = FileUtil.genInternalPhotoFilename(ConfirmArrivalActivity.this, "/cache", "/"+thumbNail,true);
				FileUtil.savePhoto2SDCard(thumb, thumbFile.getAbsolutePath());
			}else{
				// Without a photo, the arrival history alone is submitted for isSkylineUser
				// accounts, and only when hasPrehAlreadySubmitted reports it has not been sent.
				if(AppointmentUtil.isSkylineUser(this)){
					if(!hasPrehAlreadySubmitted(ehTempObj.getHistories()))
						processPutRemoteEngineerHistory(ehTempObj,false);
				}
			}
			
		}else{
			//Upload Pre-history of Confirm Arrival
			if(AppointmentUtil.isSkylineUser(this)){
				if(!hasPrehAlreadySubmitted(ehTempObj.getHistories()))
					processPutRemoteEngineerHistory(ehTempObj, false);
			}
		}
		if(isConfirmArrivalClick){
			isConfirmArrivalClick = false;
		}
		// CONFIRMED_TIME is shown after the Arrival_Confirmed label by
		// changeViewsIfConfirmArrival.
		CONFIRMED_TIME = DateUtil.getCurrentTimeHHMM();
		hasConfirmArrival = true;
		if(!isNextAppointmentComplemetedOrCanceled) {
			showStandardDialogForSendSMS();
		}else{
			Log.d(TAG, "isNextAppointmentComplemetedOrCanceled. So not sending sms");
		}

		changeViewsIfConfirmArrival();
	}
	/**
	 * Sends only when auto SMS is enabled and a next appointment exists. A saved template string
	 * has the form "ID ==> Name", e.g. "12 ==> Reminder" gives ID "12" and name "Reminder", and is
	 * sent through sendGetSMSBodyTextRequest; without one it falls back to sendSMStoCustomer.
	 */
	private void sendSMStoNextAppointment(){

		if(getSettingsBean().isAutoSendSMStoNextAppointment()){
			if( nextAppointment != null ) {
				if (AppointmentUtil.isNotNull(getSettingsBean().getSodNextSMSTemplateIDAndName())) {
					String idAndTemplate = getSettingsBean().getSodNextSMSTemplateIDAndName();
					String[] split = idAndTemplate.split(" ==> ");
					jobNoToSendSMS = nextAppointment.getJobDetails().getJobNo();
					appmntIdToSendSMS = nextAppointment.getSLAppID();
					mobileNoToSendSMS = nextAppointment.getCustomerDetails().getCustomerMobileNo();
					selectedSMSTemplateID = split[0];
					selectedSMSTemplateName = split[1];
					sendGetSMSBodyTextRequest(true);
				} else {
					sendSMStoCustomer(nextAppointment, false);
				}
			}else{
				Log.d(TAG, "Next Appointment -- null. So not sending sms");
			}
		}else{
			Log.d(TAG, "isAutoSendSMStoNextAppointment --false -->So not sending sms.");
		}


	}

	/**
	 * Starts a countdown for the appointment duration "H:M". For example, "01:30" gives 3,600,000
	 * + 1,800,000 = 5,400,000 ms, ticking every 1000 ms.
	 */
	private void startCountDownTimer(){
		String currentAptTime=getCurrentAppointmentDuration();
		if(AppointmentUtil.isNotNull(currentAptTime)){
			String[] parts = currentAptTime.split(":");
			long hrs=Long.parseLong(parts[0]);
			long mins=Long.parseLong(parts[1]);

			long totalDurationTimeinMillis=convertHoursToMillis(hrs)+convertMinutesToMillis(mins);
			System.out.println("totalDurationTimeinMillis: "+totalDurationTimeinMillis);
			// A running timer is cancelled first so only one countdown is live after each call.
			if(timerCountDown!=null){
				if(timerCountDown.isRunning()){
					timerCountDown.cancel();
				}
			}
			timerCountDown = new AbstractActivity.CounterClass(totalDurationTimeinMillis, 1000,true);
			timerCountDown.create();
		}
	}

	/**
	 * Confirmed: shows the confirmed time in the title when one is set, removes the masks,
	 * refreshes the menu and restarts the duration timer when the job is open and the alert is
	 * enabled. Unconfirmed: masks the tiles and resets the commence tile. Called from onCreate and
	 * after every confirm.
	 */
	private void changeViewsIfConfirmArrival(){
		if(hasConfirmArrival){
			confirmText.setBackgroundColor(getResources().getColor(R.color.transparent));
			if(AppointmentUtil.isNotNull(CONFIRMED_TIME)){
				confirmText.setText(getString(R.string.Arrival_Confirmed)+CONFIRMED_TIME);
			}
			changeViewsIfCommencedService();
			maskView1.setVisibility(View.GONE);
            maskView2.setVisibility(View.GONE);

			invalidateOptionsMenu();

			if(!isAppmntCompleted && getSettingsBean().isAppointmentDurationAlert()){
				startCountDownTimer();
			}

		}else{
			maskView1.setVisibility(View.VISIBLE);
            maskView2.setVisibility(View.VISIBLE);
			commenceImage.setImageResource(R.drawable.engineer_icon);
			commenceText.setText(getString(R.string.engineer_id));
		}
	}
	
	/**
	 * Only switches the tile to the active-job look; it never switches back.
	 */
	private void changeViewsIfCommencedService(){
		if(isCommencedService){
				commenceImage.setImageResource(R.drawable.active_job);
				commenceText.setText(getString(R.string.job_details_name));
		}
	}

	// Go to Engineer Badge Screen when an engineer name is set in Settings,
	// Else Go to Confirm Process Estimate or Grid Screen
	private void startConfirmProcessActivity() {
		// On the first commence in the process (static flag false), records "COMMENCED SERVICE"
		// after clearing ehArrLst, sets the pre-visit status to "Y" in the database and updates
		// the tile.
		if( AppointmentUtil.isNotNull(getSettingsBean().getEngineerName()) ){
			Intent intent = new Intent(this, IdentityBadgeActivity.class);
			intent.putExtra("flag", "flag");
			intent.putExtra("isHomeScreen", "No");
			startActivity(intent);
		}else{
			Intent intent = null;
			if(isEstimateJob){
				intent = new Intent(this, ConfirmProcessGridActivity.class);
			}else{
				intent = new Intent(this, ConfirmProcessGridActivity.class);
			}
			startActivity(intent);
		}

		if(!isCommencedService){
			PutRemoteEngineerHistory ph = new PutRemoteEngineerHistory();
			ehArrLst.clear();
			PutRemoteEngineerHistory ehTempObj = putRemoteEngineerHistory("COMMENCED SERVICE","Engineer Commenced Service",ph);
			if(AppointmentUtil.isSkylineUser(this)){
				if(!hasPrehAlreadySubmitted(ehTempObj.getHistories()))
					processPutRemoteEngineerHistory(ehTempObj,false);
			}
			isCommencedService = true;
			dbHelper.UpdatePreVisitStatus("Y",getCurrentAppID());
			changeViewsIfCommencedService();
		}

	}
	
	/**
	 * Request code 96 is shared with onRequestPermissionsResult, which retries this method once
	 * the permission is granted. Refusing from the rationale dialog continues without a photo.
	 */
	private void takeCustomerPropertyPicture() {

		whichPermission = Manifest.permission.CAMERA;
		if (!hasPermission(whichPermission)) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					ConfirmArrivalActivity.this, whichPermission)) {
				showPermissionMessageOKCancel("Permission Denied",
						"RE App need permission to use Camera.\n\n Please allow this permission?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityCompat.requestPermissions(
										ConfirmArrivalActivity.this,
										new String[] { whichPermission },
										96);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								makeToast("You cannot Take Photo using camera.");
								isEngineerDeniedPermission=true;
								processAPIdata();
							}
						});
			}else {
				ActivityCompat.requestPermissions(ConfirmArrivalActivity.this,
						new String[] { whichPermission },96);
			}
		} else {
			// The photo goes to the internal "/rm_photos" folder, named from the CONFIRM_ARRIVAL
			// string, the job number and "-", with the ".jpg" suffix; processAPIdata later reads
			// this same file.
			TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this,"/rm_photos",
					getString(R.string.CONFIRM_ARRIVAL) + jobNo +"-",".jpg",true);
			
			Intent capturePicIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
		
			Uri uriSavedImage = CameraUtils.getOutputMediaFileUri(getApplicationContext(),TEMP_PHOTO_FILE);
			// From API 21 the URI is also attached as ClipData with read and write grant flags, so
			// the camera app can write to the URI.
			if(Build.VERSION.SDK_INT >= 21) {
				capturePicIntent.setClipData(ClipData.newRawUri("", uriSavedImage));

				capturePicIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
						Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			capturePicIntent.putExtra("orientation", 0);
			capturePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

			// Result code 99 brings the flow back through onActivityResult into processAPIdata.
			startActivityForResult(capturePicIntent, 99);
		}
	}

	/**
	 * The call result is written directly as engineer history against the current appointment ID.
	 */
	@Override
	public void response(final String action, final String message) {
		processPutRemoteEngineerHistoryDirectly(action,message,getCurrentAppID());
	}

	/**
	 * Index 0 is screen open, 1 the bottom button and 2 the top button; initReQuestionsVariables
	 * runs before these writes.
	 */
	public void initReTriggerNamesOftheActivity(){
		initReQuestionsVariables();
		screenTriggersArray[0] ="Confirm Arrival Screen Open";
		screenTriggersArray[1] ="Confirm Arrival Screen - Button Bottom";
		screenTriggersArray[2] ="Confirm Arrival Screen - Button Top";
	}
	
	/**
	 * Each theme colour is applied only when its hex code is non-empty. Button backgrounds need
	 * both the default and the pressed colour, and text selectors also need both font colours;
	 * when set, the selector replaces the header font colour set earlier on confirmText.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();
		if(appThemeResponse != null && appThemeResponse.getAppTheme() != null ){
			String headerFontHexCode = appThemeResponse.getAppTheme().getHeaderFontColour();
			String screenFontHexCode = appThemeResponse.getAppTheme().getScreenFontColour();
			String headerBackGrndHexCode = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String tilesBackGrndHexCode = appThemeResponse.getAppTheme().getTilesBackgroundColour();
			String jobListScreenBackGrndHexCode = appThemeResponse.getAppTheme().getJobListBackgroundColour();
			String btnBackGrndColorHexCode = appThemeResponse.getAppTheme().getDefaultButtonColour();
			String btnPressedBackGrndColorHexCode = appThemeResponse.getAppTheme().getSelectedButtonColour();
			String screenBorderLineHexCode = appThemeResponse.getAppTheme().getScreenBorderLineColour();
			
			String defaultBtnTextColorHexCode = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedBtnTextColorHexCode = appThemeResponse.getAppTheme().getSelectedButtonFontColour();
			
			if(AppointmentUtil.isNotNull(headerFontHexCode)){
				confirmText.setTextColor(FileUtil.convertToColorInt(headerFontHexCode));
			}
			if(AppointmentUtil.isNotNull(headerBackGrndHexCode)){
				actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBackGrndHexCode)));
			}
			if(AppointmentUtil.isNotNull(tilesBackGrndHexCode)){
				call_base.setBackgroundColor(FileUtil.convertToColorInt(tilesBackGrndHexCode));
				leave_out_card.setBackgroundColor(FileUtil.convertToColorInt(tilesBackGrndHexCode));
				commence_service.setBackgroundColor(FileUtil.convertToColorInt(tilesBackGrndHexCode));
			}
			if(AppointmentUtil.isNotNull(screenFontHexCode)){
				applyFontColour((ViewGroup)findViewById(R.id.footerBar),FileUtil.convertToColorInt(screenFontHexCode));
			}
			if(AppointmentUtil.isNotNull(jobListScreenBackGrndHexCode)){
				findViewById(R.id.joblist_row).setBackgroundColor(FileUtil.convertToColorInt(jobListScreenBackGrndHexCode));
			}
			if(AppointmentUtil.isNotNull(btnBackGrndColorHexCode) && AppointmentUtil.isNotNull(btnPressedBackGrndColorHexCode)){
				confirmText.setBackground(applyButtonSelector(FileUtil.convertToColorInt(btnBackGrndColorHexCode),FileUtil.convertToColorInt(btnPressedBackGrndColorHexCode)));
				back.setBackground(applyButtonSelector(FileUtil.convertToColorInt(btnBackGrndColorHexCode),FileUtil.convertToColorInt(btnPressedBackGrndColorHexCode)));
				if(AppointmentUtil.isNotNull(defaultBtnTextColorHexCode) && AppointmentUtil.isNotNull(selectedBtnTextColorHexCode)){
					confirmText.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultBtnTextColorHexCode),FileUtil.convertToColorInt(selectedBtnTextColorHexCode)));
					((TextView)findViewById(R.id.lblBack)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultBtnTextColorHexCode),FileUtil.convertToColorInt(selectedBtnTextColorHexCode)));
				}
			}
			if(AppointmentUtil.isNotNull(screenBorderLineHexCode)){
				findViewById(R.id.baseLayout).setBackgroundColor(FileUtil.convertToColorInt(screenBorderLineHexCode));
			}
		}
	}
	
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
	        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
	        if (grantResults == null || grantResults.length <= 0) {
	        	return;
	        }
	        switch (requestCode) {
	            case 96:
	            	// Granted: the picture method is called again and now reaches the camera.
	            	if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
			   			takeCustomerPropertyPicture();
			   		} else {
			   			Toast.makeText(ConfirmArrivalActivity.this, whichPermission + " Denied." , Toast.LENGTH_SHORT).show();
			   			// Denied with a rationale still allowed: offer to ask again. Denied for
			   			// good: offer the app settings screen instead. Cancelling either dialog
			   			// continues the arrival without a photo.
			   			if (ActivityCompat.shouldShowRequestPermissionRationale(ConfirmArrivalActivity.this, whichPermission)) {

			   				showPermissionMessageOKCancel("Permission Denied",
			   						"RE App need permission to use Camera.\n\nPlease allow this permission?",
			   						new DialogInterface.OnClickListener() {
			   							@Override
			   							public void onClick(DialogInterface dialog, int which) {
			   								ActivityCompat.requestPermissions(ConfirmArrivalActivity.this, new String[]{whichPermission}, 96);
			   							}
			   						},
			   						new DialogInterface.OnClickListener() {
			   							@Override
			   							public void onClick(DialogInterface dialog, int which) {
			   								makeToast("You cannot Take Photo using camera.");
											isEngineerDeniedPermission=true;
			   								processAPIdata();
			   							}
			   						});
			   				return;
			   			} else{
			   				showPermissionMessageOKCancel("Permission Denied",
			   						"RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions." ,
			   						new DialogInterface.OnClickListener() {
			   							@Override
			   							public void onClick(DialogInterface dialog, int which) {
			   								requestAppSettings();
			   							}
			   						},
			   						new DialogInterface.OnClickListener() {
			   							@Override
			   							public void onClick(DialogInterface dialog, int which) {
			   								makeToast("You cannot Take Photo using camera.");
											isEngineerDeniedPermission=true;
			   								processAPIdata();
			   							}
			   						});

			   			}
			   		}
	                break;
	            // Request 95 and any other code are handled by the base activity.
	            case 95:
	                super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	                break;
	            default:
	                super.onRequestPermissionsResult(requestCode, permissions,grantResults);
	                break;
	        }
	    }
	 
	 
	// Stores refreshed appointments and repopulates the screen.
	@Override
	public void afterReceive(AbstractResponse[] responses) {
		// Refreshed appointments are each written to the database and the response is saved to XML
		// before the screen is repopulated from the current appointment.
		super.afterReceive(responses);
		for(AbstractResponse r : responses){
			if(r instanceof AppointmentsResponse){
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				
				appointmentsResponse = (AppointmentsResponse) r;
				for(Appointment appts : appointmentsResponse.getAppointments()){
					dbHelper.insertOrUpdateAppointment(appts,appointmentsResponseFilename);
				}
				saveResponse2XML(appointmentsResponse);
				populateAppointmentData(getCurrentAppointment());

			}
		}
	}

	// This method performs async Operations Related to Networks.
	private class GoogleGeographyQueryAsyncTask extends AsyncTask<String, Integer, double[]> {
		/**
		 * lat and lng start at 0, so an empty "results" array still returns {0.0, 0.0}, which then
		 * goes through the nearby check.
		 */
		private double lat,lng;

		/**
		 * The task is only created from the title tap with true, which blocks further taps; it
		 * also re-arms the guard on the "do not wait" and continue buttons.
		 */
		GoogleGeographyQueryAsyncTask(boolean confMgClick){
			isConfirmArrivalClick = confMgClick;
			isDonotWaitBtnClicked = false;
		}

		/**
		 * The progress dialog is shown before the background request starts.
		 */
		@Override
		protected void onPreExecute() { 
			//show waiting Dialog here.
			showWaitingProgressDialog();
		}
		// This method is used to query for GeoCode information , by entering
		// postcode.
		@Override
		protected double[] doInBackground(String... params) {
			// Blocking HTTP request on the background thread. It returns the first result's
			// geometry.location, or null for an invalid URL or on any IO or JSON error.
			try {
				String baseURL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&address=";
				String url = baseURL+params[0];
				Log.d("Google URL request",url);
				// The URL is validated with the raw postcode, then the postcode is UTF-8 encoded
				// and the URL rebuilt for the actual request.
				if(AppointmentUtil.isValidUrl(url)){
					params[0] = URLEncoder.encode(params[0], "UTF-8");
					url = baseURL + params[0];
					BasicHttpParams httpParameters = new BasicHttpParams();
					// Connection and read timeouts are each 10000 ms, capping how long the
					// engineer waits on each phase.
					int timeoutConnection = 10000;
					HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
					// Set the default socket timeout (SO_TIMEOUT)
					// in milliseconds which is the timeout for waiting for data.
					int timeoutSocket = 10000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					
					HttpClient httpclient = new DefaultHttpClient();
					StringBuilder sb = new StringBuilder();
					try {
						HttpGet httpGet = new HttpGet(url);
						httpGet.setParams(httpParameters);
						// Execute the URL
						HttpResponse response = httpclient.execute(httpGet);
						// Convert it into a stream
						InputStream is = response.getEntity().getContent();
						try {
							// Fill it into a String
							int ch;
							// The body is read one byte at a time, each byte appended as a char.
							while ((ch = is.read()) != -1) {
								sb.append((char) ch);
							}
						} finally {
							is.close();
						}
					} finally {
						// The connection manager is shut down in the finally block even when
						// reading fails.
						httpclient.getConnectionManager().shutdown();
					}

					//JSON 1st Level object
					JSONObject jsonObj = new JSONObject(sb.toString());
					JSONArray jsonObjResults = jsonObj.getJSONArray("results");
					if(jsonObjResults.length()>0){
						JSONObject geometry = jsonObjResults.getJSONObject(0).getJSONObject("geometry");
						JSONObject location = geometry.getJSONObject("location");
						lat = location.getDouble("lat");
						lng = location.getDouble("lng");
						Log.d("ConfirmArrivalActivity", "lattitude, longitude "  + lat +  ", " + lng);
					}

					return new double[] {lat,lng};
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * AsyncTask does not call this after cancel(true), so a "do not wait" tap does not also
		 * reach the checks here. A null result opens the invalid-postcode dialog.
		 */
		@Override
		protected void onPostExecute(double[] result) {
			
			waitingDialog.dismiss();
			if(result != null && !isFinishing()){
				checkLocationIsNearBy_AndProcessGeoTag(result);
			}else{
				if(!isFinishing()){
					showInvalidURLContinueDialog();
				}
			}
		}
		/**
		 * The "do not wait" button starts invisible, keeping its space in the layout, and appears
		 * after 5 seconds. Tapping it cancels the task and opens the manual dialog, at most once
		 * per task.
		 */
		private void showWaitingProgressDialog(){
			if(!isFinishing()){
				waitingDialog = new AlertDialog.Builder(ConfirmArrivalActivity.this)
			    .setMessage(getResources().getString(R.string.Confirming_Current_Location))
			    .setCancelable(false)
		        .setPositiveButton(getResources().getString(R.string.Do_not_wait_for_geoTag), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(!isDonotWaitBtnClicked){
							isDonotWaitBtnClicked = true;
							waitingDialog.dismiss();
							GoogleGeographyQueryAsyncTask.this.cancel(true);
							processWithoutGeoTag();
							Log.d(TAG, "onCancelled end: GeoTag cancelled");
							GoogleGeographyQueryAsyncTask.this.onCancelled();
						}
					}
				})
			    .create();
				waitingDialog.show();
				
				TextView textView = (TextView) waitingDialog.findViewById(android.R.id.message);
				textView.setGravity(Gravity.CENTER);
				
				Button waitbutton = waitingDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				waitbutton.setVisibility(View.INVISIBLE);
				
				setWaitingDialog_Button_Visibility(waitbutton);
			}
		}
	}
}
