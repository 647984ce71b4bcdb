/*
 * Drives the screen where an engineer completes a repair, prefilled from the current appointment.
 * Model, unit type, charge type, job type, service action and completion status are chosen through
 * a filter list screen opened with a numeric request code, and each pick comes back through
 * onActivityResult. Lookups not cached yet are requested first, and afterReceive stores the reply
 * and reopens the same picker. Complete Repair validates, builds an appointment holding only the
 * changed fields, handles the signature and history, sends the details and waits behind a progress
 * dialog. afterReceive then logs the upload reply and moves on to the survey or the jobs list,
 * with two flags keeping that navigation to a single time.
 */
package com.syneren.remoteengineering.advance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.JobsListActivity;
import com.syneren.remoteengineering.R;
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
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.NoSignatureImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Most of its state lives in the widgets; the ids kept in fields tie the chained Skyline lookups
 * together: make, then service action, then completion status.
 */
public class CompletionStatusActivityAdv extends AbstractActivity {
	private TextView ChargeType;
	private TextView JobType;
	private GreenCheckBox ConfirmDetailsCheckBox;
	private EditText descriptionTextView;
	private ProgressDialog waitingDialog;
	/**
	 * Set when the user presses the dialog's "do not wait" button; afterReceive checks it so that
	 * a later success reply does not navigate a second time.
	 */
	private boolean isDonotWaitBtnClicked = false;
	/**
	 * Set by startSurveyActivity before it finishes; both the dialog button and afterReceive check
	 * it, so the next screen is started at most once from those paths.
	 */
	private boolean isAlreadyClosed = false;

	private EditText Model;
	private TextView UnitType;
	private TextView CompletionStatus;
	private TextView ExplanationText;
	private EditText FaultDescription;

	private TextView ServiceType;
	private TextView RepairType;
	private TextView RepairTypeLabel;
	/**
	 * Lists behind the ServiceType and RepairType pickers; while either is null, tapping its field
	 * does nothing.
	 */
	private String[] ServiceTypeArray;
	private String[] RepairTypeArray;
	private TextView slServiceType;
	private TextView slServiceAction;
	/**
	 * Make text taken from the appointment's unit details; onCreate resolves it into manufactureID
	 * (element 0) and makeSId (element 1) of the make lookup result.
	 */
	public String makeString;
	public String manufactureID;
	public String makeSId;
	/**
	 * Network id from the job details; showServiceActionsOnClick compares it with "8" to choose
	 * how repair types are filtered.
	 */
	private String networkId;
	/**
	 * Set by picking a service action; showSLCompletionStatusOnClick refuses to list statuses
	 * while it is null.
	 */
	private String repairTypeId;
	/**
	 * Id of the chosen completion status, sent as CompletionStatusID when the repair is completed.
	 */
	private String completionId;

	/**
	 * Written by checkValidation_BeforeProcessAPI: false when a required field stopped it, true
	 * once a check passes.
	 */
	private boolean isFilledRequiredData = true;
	/**
	 * Intent extra "SignatureName", passed with every signature upload made by uploadSignature.
	 */
	public String signatureNameRes = null;

	/**
	 * Wires up every widget and click handler; the field values and the listeners for the confirm
	 * box, service type, repair type and completion status are only set when a current appointment
	 * exists.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_completion_status);
		TAG = "CompletionStatusActivityAdv";
		Log.d(TAG, "Loading Completion Status Advance Activity .... onCreate()");
		applyDialogActivityWidth();
		// Sets up the re-question variables and fills the five screen trigger labels.
		initReTriggerNamesOftheActivity();
		signatureNameRes = getIntent().getStringExtra("SignatureName");

		waitingDialog = new ProgressDialog(this);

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
		slServiceType = (TextView) findViewById(R.id.slserviceType);
		slServiceAction = (TextView) findViewById(R.id.slserviceAction);
		// Skyline mode swaps the visible rows: service type and action rows shown, charge/job and
		// service/repair type rows hidden, and the completion status search button revealed.
		if (getSettingsBean().isSkylineURLChoosed()) {
			showOrHideSLRows(View.VISIBLE);
			showOrHideSBRows(View.GONE);

			findViewById(R.id.searchSlCompletionStatus).setVisibility(View.VISIBLE);
		}
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			showRepeatRepairNotes(appointment);
			makeString = appointment.getUnitDetails().getMake();
			// Make ids come from the local database when it holds Skyline makes, otherwise from
			// the cached make lookup response, if any.
			if (dbHelper.isSLMakesExist()) {
				String[] resultMakeArr = dbHelper.getMakeID(makeString);
				if (resultMakeArr != null) {
					manufactureID = resultMakeArr[0];
					makeSId = resultMakeArr[1];
				}
			} else {
				if (getSLLookupMakesResponse() != null) {
					String[] resultMakeArr = getSLLookupMakesResponse().getMakeID(makeString);
					if (resultMakeArr != null) {
						manufactureID = resultMakeArr[0];
						makeSId = resultMakeArr[1];
					}
					// Only this branch turns a null makeSId into an empty string; in the database
					// branch it can stay null and is then used as is in model searches and cache
					// keys.
					makeSId = makeSId == null ? "" : makeSId;
				}
			}

			Model.setText(appointment.getUnitDetails().getModel());
			UnitType.setText(appointment.getUnitDetails().getUnitType());
			FaultDescription.setText(appointment.getFaultReport().getFaultDescription());
			descriptionTextView.setText(appointment.getServiceHistory().getDescriptionOfRepair());
			ChargeType.setText(appointment.getWarrantyDetails().getChargeType());
			JobType.setText(appointment.getWarrantyDetails().getJobType());
			networkId = appointment.getJobDetails().getNetworkID();
			String serviceTypeName1 = appointment.getJobDetails().getServiceTypeName1();
			String serviceTypeName2 = appointment.getJobDetails().getServiceTypeName2();

			// Missing names become empty; the second is appended on its own line only when
			// present, so names "A" and "B" give "A\nB" and "A" alone gives "A".
			serviceTypeName1 = AppointmentUtil.isNotNull(serviceTypeName1) ? serviceTypeName1 : "";
			serviceTypeName2 = AppointmentUtil.isNotNull(serviceTypeName2) ? serviceTypeName2 : "";
			slServiceType.setText(serviceTypeName1);

			if (AppointmentUtil.isNotNull(serviceTypeName2)) {
				slServiceType.append("\n");
				slServiceType.append(serviceTypeName2);
			}
			
			// The box starts unticked on every open; the listener toggles it itself and, when it
			// ends up ticked, opens the remote questions screen.
			ConfirmDetailsCheckBox.setChecked(false);
			ConfirmDetailsCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConfirmDetailsCheckBox.toggle();
					if(ConfirmDetailsCheckBox.isChecked()) {
						startRemoteQuestionsActivity();
					}
				}
			});
			ServiceType.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Request code 109 is handled in onActivityResult, where changing the service
					// type clears the chosen completion status.
					if (ServiceTypeArray == null) {
						return;
					}
				ArrayList<String>	dataArraiList =new ArrayList<String>(Arrays.asList(ServiceTypeArray));
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							109,dataArraiList,false,false);
				}
			});
			RepairType.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Request code 110 returns the repair type; onActivityResult also clears the
					// completion status when the choice differs.
					if (RepairTypeArray == null) {
						return;
					}
				ArrayList<String>	dataArraiList =new ArrayList<String>(Arrays.asList(RepairTypeArray));
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							110,dataArraiList,false,false);
				}
			});
			// Tapping the status text does nothing; statuses are chosen through the separate
			// search button.
			CompletionStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Uses the cached repair description titles when present; otherwise it sends the lookup,
		// and afterReceive opens the same picker (code 106) once the reply arrives.
		findViewById(R.id.plus_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getLookupRepairDescriptionsResponse() != null) {
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							106,
							getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(),false,false);
				} else {
					sendLookupRepairDescriptions(true);
				}
			}
		});
		findViewById(R.id.searchModel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepted keys: "ab" (no wildcard) and "abc*" (length 4); rejected: empty and
				// "ab*" (shorter than 4 and contains a wildcard).
				String modelSearchKey = Model.getEditableText().toString().trim();
				// A short search key containing a wildcard is rejected
				if (AppointmentUtil.isNotNull(modelSearchKey) && (modelSearchKey.length() >= 4 || !modelSearchKey.contains("*"))) {
					ArrayList<String> tempModelList = null;
					int finishedJob=0;
					// Three sources are tried in order: the local Skyline models table, then the
					// cached model response or the per-search map, then a network request. Outside
					// Skyline mode nothing is searched.
					if (getSettingsBean().isSkylineURLChoosed()) {
						tempModelList = dbHelper.querySLModelsDataArryList(makeSId, modelSearchKey);
						if (tempModelList != null && tempModelList.size() > 0) {
							finishedJob++;
							showModelOnClick(tempModelList);
						}
					}
					if(finishedJob==0){
						boolean internetLookUp = true;
						if (getSettingsBean().isSkylineURLChoosed()) {
							if (getSLLookupModelsResponse() != null) {
								tempModelList = getSLLookupModelsResponse().getSearchModelsLocalData(makeSId,modelSearchKey);
								if (tempModelList.size() > 0) {
									showModelOnClick(tempModelList);
									internetLookUp = false;
								}
							} else if (getModelsMap().get(makeSId + modelSearchKey) != null) {
								showModelOnClick(getModelsMap().get(makeSId + modelSearchKey));
								internetLookUp = false;
							}
						} else {
							internetLookUp = false;
						}
						if (internetLookUp) {
							LookupModels lookupModels = new LookupModels();
							lookupModels.setMake(makeString);
							lookupModels.setSearchString(modelSearchKey);
							// The reply arrives in afterReceive as an SL_LookupModelsResponse,
							// which filters it with the search text then in the field.
							new XStreamTask(CompletionStatusActivityAdv.this, true).execute(lookupModels);
						}
					}
				} else {
					makeToast(getString(R.string.please_enter_Model));
				}
			}
		});
		// Same pattern as the other lookups: show from the cache, or request it and let
		// afterReceive show the list when it arrives.
		findViewById(R.id.searchSlServiceAction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getLookupRepairTypesResponse() == null) {
					sendLookupRepairTypes(true);
				} else {
					showServiceActionsOnClick();
				}
			}
		});
		findViewById(R.id.searchSlCompletionStatus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getLookupRepairTypesCompletionStatusResponse() == null) {
					sendLookupRepairTypesCompletionStatus(true);
				} else {
					showSLCompletionStatusOnClick();
				}
			}
		});
		// Unit types can only be picked in Skyline mode; otherwise tapping does nothing.
		UnitType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSettingsBean().isSkylineURLChoosed()) {

					if (getSLLookupUnitTypesResponse() == null) {
						sendLookupUnitTypes(true);
					} else {
						showUnitTypesOnClick();
					}
				}
			}
		});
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
		findViewById(R.id.CompleteRepair).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkValidation_BeforeProcessAPI();
			}
		});
		verifyScenarios_ForReQuestions_OnCurrentActivity();
		initBmb();
		applyCustomThemeColors();
	}

	/**
	 * Applies the server theme colours where they are non-empty: header font colour to every view
	 * in the title bar, header background and global background; both button colour checks have
	 * empty bodies.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse response = getRemoteEngineeringAppThemeResponse();
		if (response != null && response.getAppTheme() != null) {
			String headerBackgroundColor = response.getAppTheme().getHeaderBackGroundColour();
			String globalBackgroundColor = response.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColour = response.getAppTheme().getDefaultButtonColour();
			String selectedButtonColour = response.getAppTheme().getSelectedButtonColour();

			String headerFontColor = response.getAppTheme().getHeaderFontColour();
			if (AppointmentUtil.isNotNull(headerFontColor)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColor));
			}
			if (AppointmentUtil.isNotNull(headerBackgroundColor)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColor));				
			}
			if (AppointmentUtil.isNotNull(globalBackgroundColor)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));
			}
			if (AppointmentUtil.isNotNull(defaultButtonColour)) {
			}
			if (AppointmentUtil.isNotNull(selectedButtonColour)) {
			}
		}
	}

	/**
	 * Shows or hides the two Skyline service rows together.
	 */
	private void showOrHideSLRows(int visible) {
		findViewById(R.id.row_slserviceType).setVisibility(visible);
		findViewById(R.id.row_slserviceAction).setVisibility(visible);
	}

	/**
	 * Shows or hides the charge/job type row and the service/repair type row together.
	 */
	private void showOrHideSBRows(int visible) {
		findViewById(R.id.row_ChargeJobTypes).setVisibility(visible);
		findViewById(R.id.row_serviceRepairTypes).setVisibility(visible);
	}

	/**
	 * With the bypass setting on, both checks are skipped; otherwise a completion status text and
	 * a ticked confirm box are both required, each failure shows a message and stops before
	 * anything is sent.
	 */
	private void checkValidation_BeforeProcessAPI() {
		if (getSettingsBean().isByPassCompleteRepairChecks()) {

		} else {
			if (!AppointmentUtil.isNotNull(CompletionStatus.getText().toString())) {
				isFilledRequiredData = false;
				makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.CompletionStatus_no_colon)));
				return;
			}
			isFilledRequiredData = true;

			if (!ConfirmDetailsCheckBox.isChecked()) {
				isFilledRequiredData = false;
				makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.You_must_confirm), true);
				return;
			}
			isFilledRequiredData = true;

		}
		processCompleteRepair();
	}

	/**
	 * Builds a fresh Appointment carrying the completion defaults plus only the fields that differ
	 * from the current appointment; each changed value is also written into the current
	 * appointment in memory, so later comparisons see it as saved.
	 */
	private void processCompleteRepair() {
		Appointment appointment = new Appointment();
		AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
		appointmentDefaults.setCloseOrComplete("Complete");
		appointmentDefaults.setRepairCompleteDate(DateUtil.getCurrentDateyyyyMMddFormat());
		appointmentDefaults.setCloseOrCompleteDateTime(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
		appointmentDefaults.setCompletionStatusID(completionId);
		// Fixed communication code and "Complete" marker sent with every completion; satisfaction
		// level is copied from the current appointment's defaults.
		appointmentDefaults.setAPICommunicationCode("501");
		AppointmentDefaults ad = getCurrentAppointment().getAppointmentDefaults();
		appointmentDefaults.setSatisfactionLevel(ad.getSatisfactionLevel());

		appointmentDefaults.setCompletionStatus(CompletionStatus.getText().toString());
		appointment.setAppointmentDefaults(appointmentDefaults);

		Appointment currentAppointment = getCurrentAppointment();
		if (currentAppointment != null) {
			// One UnitDetails and one WarrantyDetails are shared by their two checks, so changing
			// both model and unit type sends both in the same object.
			UnitDetails unitDetails = new UnitDetails();

			WarrantyDetails warrantyDetails = new WarrantyDetails();
			String model = Model.getEditableText().toString().trim();
			// Example: field "ABC" against stored "ABD" adds a UnitDetails with model "ABC"; if
			// they match, no UnitDetails is attached for the model.
			if (!AppointmentUtil.isStringEquals(model, currentAppointment.getUnitDetails().getModel())) {
				currentAppointment.getUnitDetails().setModel(model);
				unitDetails.setModel(model);
				appointment.setUnitDetails(unitDetails);
			}
			String unitType = UnitType.getEditableText().toString().trim();
			if (!AppointmentUtil.isStringEquals(unitType, currentAppointment.getUnitDetails().getUnitType())) {
				currentAppointment.getUnitDetails().setUnitType(unitType);
				unitDetails.setUnitType(unitType);
				appointment.setUnitDetails(unitDetails);
			}
			String chargeType = ChargeType.getText().toString().trim();
			if (!AppointmentUtil.isStringEquals(chargeType, currentAppointment.getWarrantyDetails().getChargeType())) {
				currentAppointment.getWarrantyDetails().setChargeType(chargeType);
				warrantyDetails.setChargeType(chargeType);
				appointment.setWarrantyDetails(warrantyDetails);
			}
			String jobType = JobType.getText().toString().trim();
			if (!AppointmentUtil.isStringEquals(jobType, currentAppointment.getWarrantyDetails().getJobType())) {
				currentAppointment.getWarrantyDetails().setJobType(jobType);
				warrantyDetails.setJobType(jobType);
				appointment.setWarrantyDetails(warrantyDetails);
			}

			// An empty fault description is never sent, so clearing the field leaves the stored
			// description unchanged.
			String faultDescription = FaultDescription.getEditableText().toString().trim();
			if (AppointmentUtil.isNotNull(faultDescription) && !AppointmentUtil.isStringEquals(currentAppointment.getFaultReport().getFaultDescription(),faultDescription)) {
				FaultReport faultReport = new FaultReport();
				faultReport.setFaultDescription(faultDescription);
				currentAppointment.getFaultReport().setFaultDescription(faultDescription);
				appointment.setFaultReport(faultReport);
			}
			// Unlike the other fields this text is not trimmed, so added trailing spaces count as
			// a change.
			String descriptionOfRepair = descriptionTextView.getEditableText().toString();
			if (!AppointmentUtil.isStringEquals(descriptionOfRepair, currentAppointment.getServiceHistory().getDescriptionOfRepair())) {
				ServiceHistory serviceHistory = new ServiceHistory();
				serviceHistory.setDescriptionOfRepair(descriptionOfRepair);
				appointment.setServiceHistory(serviceHistory);
				// When the current appointment has no service history, the new object itself is
				// attached to it.
				if (currentAppointment.getServiceHistory() == null) {
					currentAppointment.setServiceHistory(serviceHistory);
				} else {
					currentAppointment.getServiceHistory().setDescriptionOfRepair(descriptionOfRepair);
				}
			}
		}

		// The signature is handled before the history entry and the appointment details are sent.
		uploadSignature();

		PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
		putRemoteEngineerHistory = putRemoteEngineerHistory("COMPLETE REPAIR", "ENGINEER COMPLETED REPAIR",
				putRemoteEngineerHistory);
		// The "COMPLETE REPAIR" history is sent only for Skyline users, and only if none of its
		// histories were submitted before.
		if(AppointmentUtil.isSkylineUser(this)){
			if(!hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories())){
				processPutRemoteEngineerHistory(putRemoteEngineerHistory, false);				
			}	
		}
		

		// The reply comes back to afterReceive; the progress dialog blocks the screen until then
		// or until the user chooses not to wait.
		startPutAppointmentDetails(appointment,false,null, "CompletionStatus");
		showProgressDialog();
	}

	/**
	 * A single charge type is set directly without opening the picker; otherwise the picker
	 * returns under code 107.
	 */
	private void showChargeTypesOnClick() {
		ArrayList<String> chargeTypes = getLookupChargeTypeResponse().getChargeTypes();
		if (chargeTypes.size() == 1) {
			ChargeType.setText(chargeTypes.get(0));
		} else {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
					107,
					chargeTypes, false, false);
		}
	}

	/**
	 * A single job type is set directly; otherwise the picker returns under code 108.
	 */
	private void showJobTypesOnClick() {
		ArrayList<String> jobTypes = getLookupJobTypeResponse().getJobTypes();
		if (jobTypes.size() == 1) {
			JobType.setText(jobTypes.get(0));
		} else {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
					108,
					jobTypes, false, false);
		}
	}

	/**
	 * A single match is entered as the text before the first "--", so "ABC--x" becomes "ABC";
	 * several matches open the picker under code 102.
	 */
	private void showModelOnClick(ArrayList<String> tempModelList) {
		if (tempModelList.size() == 1) {
			Model.setText(tempModelList.get(0).split("--")[0].trim());
		} else {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
					102,
					tempModelList,false, false);
		}
	}

	/**
	 * Opens the unit type picker under code 103; callers make sure the unit type response is
	 * cached first.
	 */
	private void showUnitTypesOnClick() {
		startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
				103,
				getSLLookupUnitTypesResponse().getUnitTypeNames(),false, false);
	}

	/**
	 * Network "8" filters repair types by network and service type text only; any other network
	 * also filters by manufacturer id.
	 */
	private void showServiceActionsOnClick() {
		ArrayList<String> repairTypesArr = null;
		if(networkId.equals("8")){
			repairTypesArr = getLookupRepairTypesResponse()
					.getRepairTypesWithNetworkIDAndChargeType(networkId, slServiceType.getText().toString());	
		}else{
			repairTypesArr = getLookupRepairTypesResponse()
					.getRepairTypesWithNetworkIDManufatureIDAndChargeType(networkId, manufactureID, slServiceType.getText().toString());	
		}
		

		// Entries are "id--name"
		if (repairTypesArr.size() == 1) {
			// Example: "42--Fit part" sets repairTypeId to "42" and shows "Fit part". Several
			// entries open picker 115, none shows a message.
			repairTypeId = repairTypesArr.get(0).split("--")[0].trim();
			slServiceAction.setText(repairTypesArr.get(0).split("--")[1].trim());
		} else if(repairTypesArr.size() > 1){
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
					115, repairTypesArr, true, false);
		}else{
			makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.no_ServicAction_With_Network_Manufacaturer), true);
		}
	}

	/**
	 * Needs a service action first. The repair type yields the allowed status ids, and the
	 * completion status lookup turns them into entries; if that lookup is missing it is requested
	 * and afterReceive calls this method again.
	 */
	private void showSLCompletionStatusOnClick() {
		if (repairTypeId == null) {
			makeToast(getString(R.string.CompletionStatus_no_colon), getString(R.string.select_ServiceAction), true);
		} else {
			ArrayList<String> completionStatusIdArr = getLookupRepairTypesCompletionStatusResponse()
					.getCompletionStatusIdWithRepairTypeId(repairTypeId);

			if (completionStatusIdArr != null) {
				if (getLookupCompletionStatusResponse() != null) {
					ArrayList<String> completionStatusArr = getLookupCompletionStatusResponse()
								.getCompletionStatusListWithCsIDs(completionStatusIdArr);
					if (completionStatusArr.isEmpty()) {
						makeToast(getString(R.string.CompletionStatus_no_colon),
								getString(R.string.no_more_CompletionStatus), true);
					} else {
						if (completionStatusArr.size() == 1) {
							// A single entry such as "7--Done" gives id "7", whose full status
							// fills the name, explanation and completionId.
							String csId = completionStatusArr.get(0).split("--")[0].trim();
							CompletionStatus status = getLookupCompletionStatusResponse().getCompletionStatusWithCsID(csId);
							if(status != null){
								CompletionStatus.setText(status.getStatusName());
								ExplanationText.setText(status.getExplanation());
								completionId = status.getID();
							}
						} else {
							startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
									111, completionStatusArr, true, false);
						}				
					}
				} else {
					sendLookupCompletionStatus(true);
				}
			} else {
				makeToast(getString(R.string.CompletionStatus_no_colon),
						getString(R.string.no_CompletionStatus_With_ServiceAction), true);
			}
		}
	}

	/**
	 * Only OK results with data are handled; REQUESTCODE_RESULT_STRING holds the chosen value,
	 * which for codes 115 and 111 is the id, while the text shown comes from
	 * REQUESTCODE_RESULT_DESC_STRING.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
		if (intent != null) {
			if (resultCode == Activity.RESULT_OK) {
				String resultValue = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
				switch (requestCode) {
				case 106:
					// Every description whose title equals the choice is applied, so with
					// duplicate titles the last one wins.
					for (RepairDescription rd : getLookupRepairDescriptionsResponse().getRepairDescriptions()) {
						if (rd.getTitle().equals(resultValue)) {
							descriptionTextView.setText(rd.getText());
						}
					}
					break;
				case 107:
					ChargeType.setText(resultValue);
					break;
				case 102:
					// Model takes the description extra, not the result string.
					Model.setText(intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING"));
					break;
				case 103:
					UnitType.setText(resultValue);
					break;
				case 108:
					JobType.setText(resultValue);
					break;
				case 115:
					repairTypeId = resultValue.trim();
					String desc = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					slServiceAction.setText(desc.trim());
					break;
				case 111:
					// Completion status picks are applied only in Skyline mode; outside it this
					// result is ignored.
					if(getSettingsBean().isSkylineURLChoosed()){
						completionId = resultValue.trim();
						String name = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
						CompletionStatus.setText(name.trim());
						CompletionStatus status = getLookupCompletionStatusResponse().getCompletionStatusWithCsID(completionId);
						if(status != null){
							ExplanationText.setText(status.getExplanation());
						}
					}					
					break;
				case 109:
					// Choosing a new service type clears the completion status and explanation,
					// which may no longer fit; the repair type row is shown only for the "Repair"
					// service type.
					if(!resultValue.equals(ServiceType.getText().toString())){
						CompletionStatus.setText("");
						ExplanationText.setText("");
						ServiceType.setText(resultValue);
						if(getString( R.string.Repair).equals(resultValue)){ 
							RepairType.setVisibility(View.VISIBLE);
							RepairTypeLabel.setVisibility(View.VISIBLE);
						}else{
							RepairType.setVisibility(View.INVISIBLE);
							RepairTypeLabel.setVisibility(View.INVISIBLE);
						} 
					}
					break;
				case 110:
					// Picking the same repair type again keeps the current completion status.
					if(resultValue != null && !resultValue.equals(RepairType.getText().toString())){
						CompletionStatus.setText("");
						ExplanationText.setText("");
						RepairType.setText(resultValue); 
					}
					break;
					
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Skipped when the job row already marks the signature as taken. Otherwise a fresh customer
	 * drawing is saved, or a generated "no signature" image naming the engineer is used; in
	 * Skyline mode either file is uploaded with a "COMPLETE APPOINTMENT" history entry.
	 */
	private void uploadSignature() {
		String appointmentsResponseFilenameCurrentDate = getAppointmentsResponseFilenameCurrentDate();		
		String appID = getCurrentAppID();
		JobSearchItem job = dbHelper.queryAppointmentByAppID(appID, appointmentsResponseFilenameCurrentDate);
		if(AppointmentUtil.isNotNull(job.getIsSignatureTaken()) &&  AppointmentUtil.isTrue(job.getIsSignatureTaken())){
			Log.d(TAG,"Signature already taken...");
		}else{
			if (completeFingerView != null
					&& completeFingerView.hasCustomerDraw()
					&& completeFingerView.hasDrawAgain) {
				/*
				 * If the customer has signed again, save the signature
				 */
				String jobNo = getCurrentAppointment().getJobDetails()
						.getJobNo();
				File savedFile = FileUtil.saveSignature2SDCard(this,
						completeFingerView.getmBitmap(), getString(R.string.SIGNATURE)
								+ jobNo + "-");
				PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
				// The history list is cleared before the signature entry is built.
				ehArrLst.clear();
				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline("COMPLETE APPOINTMENT",
							savedFile.getName(),
							"Customer Signature", signatureNameRes,
							putRemoteEngineerHistory(
									"COMPLETE APPOINTMENT",
									"Customer Signature",
									getSettingsBean().getUploadPathStr() + jobNo + "/"
											+ savedFile.getName(),
									putRemoteEngineerHistory, signatureNameRes));
				}
			} else {
				String jobNo = getCurrentAppointment().getJobDetails()
						.getJobNo();
				String engineerName = getSettingsBean().getEngineerName();
				// Engineer name falls back to the Skyline username, replaced by the full name from
				// the defaults lookup when that response is cached.
				if (!AppointmentUtil.isNotNull(engineerName)) {
					engineerName = AppointmentUtil.getSLUsername(this);
					if (getLookupReDefaultsResponse() != null) {
						engineerName = getLookupReDefaultsResponse()
								.getUserFullName(engineerName);
					}
				}
				File savedFile = loadFakeSignature(jobNo, engineerName);

				PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
				ehArrLst.clear();
				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline("COMPLETE APPOINTMENT",
							savedFile.getName(),
							"Customer Signature", signatureNameRes,
							putRemoteEngineerHistory(
									"COMPLETE APPOINTMENT",
									"Customer Signature not captured.\nEngineer: " + engineerName,
									getSettingsBean().getUploadPathStr() + jobNo + "/"
											+ savedFile.getName(),
									putRemoteEngineerHistory, signatureNameRes));
				}
			}
			// The signature flag is set to "Y" in both modes, so a second completion of the same
			// job skips this whole step.
			dbHelper.UpdateSignatureStatus("Y", appID);
		}
	}
		
/**
 * Draws an image stating the signature was not captured, with job number, title and engineer, and
 * saves it with a "NO_" prefix; returns null when there is no current appointment.
 */
private File loadFakeSignature(String jobNo, String engineerName) {
	Appointment appointment = getCurrentAppointment();
	File savedFile = null;
	if (appointment != null) {
		String title = AppointmentUtil.genTitle(appointment);
		NoSignatureImage nsi = new NoSignatureImage(
				getApplicationContext(), "Job: "
						+ appointment.getJobDetails().getJobNo(),
						title,
						"Complete Appointment / Job",
						"Customer Signature not captured.\nEngineer: " + engineerName);
		nsi.setPrintName(title);
		savedFile = FileUtil.saveSignature2SDCard(
				this,
				nsi.getmBitmap(),
				"NO_"
						+ getString(R.string.SIGNATURE) + jobNo + "-");
	}
	return savedFile;
}

	/**
	 * Dismisses the dialog and sets isAlreadyClosed before finishing, so neither the dialog button
	 * nor a later reply navigates again; then opens the dynamic or fixed survey, or the jobs list
	 * when surveys are off, followed by the remote questions screen.
	 */
	private void startSurveyActivity() {
		if(waitingDialog.isShowing()){
			waitingDialog.dismiss();
		}
		isAlreadyClosed  = true;
		finish();
		Intent intent;
		if(getSettingsBean().isShowCustomerSurvey()){
			if(getSettingsBean().isShowCustomerSurveyDynamicQuestionaire()){
				intent = new Intent(this, CustomerServeyActivityAdv.class);
			}else{
				intent = new Intent(this, CustomerServeyHardCodedQtnaireActivityAdv.class);
			}
		}else{
			intent = new Intent(this, JobsListActivity.class);	
		}		
		startActivity(intent);
		startRemoteQuestionsActivity();
	}

	/**
	 * The dialog cannot be cancelled; it closes only through a reply in afterReceive or through
	 * its button, which leaves at once without waiting for the result.
	 */
	private void showProgressDialog() {
        waitingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        String msg = getResources().getString(R.string.Please_wait_Completing_appointment);
		waitingDialog.setMessage(msg);
        waitingDialog.setProgress(0);
        waitingDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Do_not_wait_for_response), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if(!isAlreadyClosed){
				startSurveyActivity();
				
				isDonotWaitBtnClicked = true;
				}
			}
		});
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
		waitingDialog.show();
	}

/**
 * Runs initReQuestionsVariables, then writes the labels into slots 0 to 4 of screenTriggersArray.
 */
public void initReTriggerNamesOftheActivity(){
	initReQuestionsVariables();	
	screenTriggersArray[0] = "Completion Status Screen - Open";
	screenTriggersArray[1] = "Completion Status Screen - Button Complete Repair";
	screenTriggersArray[2] = "Completion Status Screen - Tick Box Confirm Details";
	screenTriggersArray[3] = "Completion Status Screen - Button Bottom";
	screenTriggersArray[4] = "Completion Status Screen - Button Top";
 }
 
	/**
	 * Each branch ends the loop with break, so one call handles at most one upload reply or one
	 * lookup reply and ignores any later entries in the array.
	 */
	@Override
	public void afterReceive(AbstractResponse[] abstractResponseArr) {
		for (AbstractResponse abstractResponse : abstractResponseArr) {
			/* Handle Upload */
			if (abstractResponse instanceof PutAppointmentDetailsResponses
					|| abstractResponse instanceof PutAppointmentDetailsResponse
					|| abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
				// A PutAppointmentDetailsResponses wrapper is unwrapped so that UUID, code and
				// description come from the inner response.
				AbstractResponse realAbstractResponse = null;
				if(abstractResponse instanceof PutAppointmentDetailsResponses){
					PutAppointmentDetailsResponses put = (PutAppointmentDetailsResponses) abstractResponse;
					Log.d(TAG, put.toString());
					realAbstractResponse = put.getResponse();
				}else{
					realAbstractResponse = abstractResponse;
				}
				// The reply is matched to its queued upload item by UUID and logged with the
				// reply's code and description; with no matching item nothing is logged.
				UploadItem uploadItem = dbHelper.queryUploadItemByUUID(realAbstractResponse.getUUID());
				if(uploadItem != null){ 
					UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
					uploadItemLog.setResponseCode(realAbstractResponse.getResponseCode());
					uploadItemLog.setResponseDescription(realAbstractResponse.getResponseDescription());
					Log.d(TAG, realAbstractResponse.toString());
					Log.d(TAG, uploadItemLog.toString());
					dbHelper.insertUploadItemLog(uploadItemLog);
				}
				
				// On SC0001 the queued upload item is deleted. For appointment details, the
				// engineer history saved with that item is sent next, but only if it has
				// credentials and its histories were not submitted already. For a history
				// response, its file is deleted. Navigation happens once, only on the completion's
				// own reply, and only when the user neither chose "do not wait" nor already left.
				if( "SC0001".equals(realAbstractResponse.getResponseCode())){
					deleteUploadItem(uploadItem);
					
					if(realAbstractResponse instanceof PutAppointmentDetailsResponse){
						//upload preh
						if(uploadItem != null){
							PutRemoteEngineerHistory preh = readPrehFromXML(PutRemoteEngineerHistory.class, uploadItem.getPreh_Filename());
							if(preh != null 
									&& AppointmentUtil.isNotNull(preh.getSLUsername())
									&& AppointmentUtil.isNotNull(preh.getSLPassword())
									&& !hasPrehAlreadySubmitted(preh.getHistories())){
								processPutRemoteEngineerHistoryWithFileName(preh, false, uploadItem.getPreh_Filename());
							}
						}
					}
					if(realAbstractResponse instanceof PutRemoteEngineerHistoryResponse){
						deletePrehFileInUploadItem(uploadItem);
					}
					if(!isDonotWaitBtnClicked && !isAlreadyClosed && uploadItem != null && AppointmentUtil.isTrue(uploadItem.getCompleteAppointment())){
						JobsListActivity.needLoadApp = true;
						startSurveyActivity();						
					}
					break;
				}else if( "SC0002".equals(realAbstractResponse.getResponseCode())){
					Log.d(TAG,"got PutAppointmentDetailsResponses AbstractResponse.SC0002");
					ehArrLst.clear();
					if(waitingDialog.isShowing()){
						waitingDialog.dismiss();
					}
					String responseDesc = realAbstractResponse.getResponseDescription();
					// This description is treated as already delivered: the queued item and its
					// history file are deleted and no error is shown. Any other SC0002 marks the
					// appointment as not completed and shows the error.
					if(responseDesc.equals("UUID Has Already Been Used")){
						deleteUploadItem(uploadItem);
						deletePrehFileInUploadItem(uploadItem);
					}else{
						dbHelper.UpdateAppoinmentCompletedStatus("N",getCurrentAppID());
						showModelDialog(realAbstractResponse.getResponseDescription());	
					}
					
					break;
					
				}else{
					// Any other code shows the server's description; unlike SC0002 it does not
					// reset the completed status.
					if(waitingDialog.isShowing()){
						waitingDialog.dismiss();
					}
					ehArrLst.clear();
					showModelDialog(realAbstractResponse.getResponseDescription());
					break;
				}
			}
			// Once the activity is finishing, lookup replies are no longer applied to its views.
			if(isFinishing()){
				break;
			}
			// Only replies that are not uploads reach this point, since every upload branch breaks
			// before it.
			if( abstractResponse!=null && "SC0002".equals(abstractResponse.getResponseCode())){
 				makeToast(abstractResponse.getResponseDescription());
			}
			
			if (abstractResponse instanceof LookupChargeTypesResponse) {
				setLookupChargeTypesResponse((LookupChargeTypesResponse) abstractResponse);
				showChargeTypesOnClick();
				break;
			}
			if (abstractResponse instanceof LookupJobTypesResponse) {
				setLookupJobTypesResponse((LookupJobTypesResponse) abstractResponse);
				showJobTypesOnClick();
				break;
			}
			// Results are filtered with the text in the model field when the reply arrives; an
			// empty result is neither cached nor shown.
			if (abstractResponse instanceof SL_LookupModelsResponse) {
				String modelSearchKey = Model.getEditableText().toString().trim();
				ArrayList<String> result = ((SL_LookupModelsResponse) abstractResponse).getSearchModelsLocalData(makeSId, modelSearchKey);
				if(result!=null && result.size()>0){
					getModelsMap().put(makeSId+modelSearchKey, result);
					showModelOnClick(result);
				}
				break;
			}
			if (abstractResponse instanceof SL_LookupUnitTypesResponse) {
				setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse) abstractResponse);
				showUnitTypesOnClick();
				break;
			}
			if (abstractResponse instanceof LookupRepairDescriptionsResponse) {
				setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) abstractResponse);
				startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
						106,
						getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(),false, false);
				break;
			}
			if (abstractResponse instanceof LookupCompletionStatusResponse) {
				setLookupCompletionStatusResponse((LookupCompletionStatusResponse) abstractResponse);
				// In Skyline mode the completion status picker was waiting on this lookup, so it
				// is retried now.
				if(getSettingsBean().isSkylineURLChoosed()){
					showSLCompletionStatusOnClick();
				}
				break;
			}
			// Stores the repair types and immediately lists the service actions, as the search
			// button would.
			if (abstractResponse instanceof LookupRepairTypesResponse) {
				setLookupRepairTypesResponse((LookupRepairTypesResponse) abstractResponse);
				showServiceActionsOnClick();
				break;
			}
			// Stores the repair type to status mapping and retries the completion status picker,
			// which may in turn request the status lookup.
			if (abstractResponse instanceof LookupRepairTypesCompletionStatusResponse) {
				setLookupRepairTypesCompletionStatusResponse((LookupRepairTypesCompletionStatusResponse) abstractResponse);
				showSLCompletionStatusOnClick();
				break;
			}
		}
	}
	
}
