/*
 * Drives the screen where an engineer finishes a job. It collects satisfaction-check answers, a 0
 * to 10 score, a data-consent choice and a customer signature, and it can book a follow-up visit
 * from a week calendar of slots fetched over JSON. Finish runs a chain of checks whose dialogs can
 * re-enter the chain, then builds a trimmed Appointment and a linked chain of engineer-history
 * entries and hands them to inherited put methods, either sending at once or only queuing. Replies
 * come back through afterReceive, which updates the upload queue tables, the waiting dialog, the
 * calendar or the cached appointments. Much of the flow is carried in boolean fields, and form
 * values survive between visits through the AppUtil singleton.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.adapters.WeRepairCompleteStatusAdapter;
import com.syneren.remoteengineering.advance.CompletionStatusActivityAdv;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.WeRepairCompleteStatus;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.CompletionStatus;
import com.syneren.remoteengineering.beans.lookups.UserServiceProvider;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.BookAppointmentJSONParserResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.response.SlotAvailabilityJSONParserResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.bgtasks.DetectSlowNetwork;
import com.syneren.remoteengineering.bgtasks.JsonTask;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.interfaces.OnDismissTimerDialog;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppUtil;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.utils.WeekCalendarAdapter;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlack;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.NoSignatureImage;
import com.syneren.remoteengineering.widget.TimerLovelyDialog;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements the callbacks of the circle buttons, the unsent-items continue prompt, calendar grid
 * taps, the timer dialog's dismissal and slow-network detection, so each of those parts reports
 * back to this activity and starts the next step of completion or booking.
 */
public class CompleteJobActivity extends PhotoGridAbstractActivity implements
		CircleButtonWhiteBlack.OnCicleButtonClickListener,
		UploadUnsentItems.OnContinuedWithQueItems,
		WeekCalendarAdapter.OnGridItemButtonClickListener,
		OnDismissTimerDialog, DetectSlowNetwork.OnDetectSlowNetwork{
	/**
	 * Caps the rows the appointment-type dropdown shows at once. fillSkillTypesDropDown uses the
	 * smaller of this and the item count, so 3 types show 3 rows and 8 types show 5.
	 */
	private static final int DROPDOWN_DISPLAY_ITEMS = 5;
	/**
	 * Highest selectable score. populateAppointmentData builds one checkbox for each value from 0
	 * up to this, 11 in all, and also writes it as the cached appointment's satisfaction level
	 * until a score is tapped.
	 */
	private static final int SATISFACTIONLEVEL_NUMBER = 10;

	/**
	 * Answer suffixes appended to each satisfaction question's text in its history entry, so a
	 * ticked first question is recorded as that question's text followed by " A. Yes".
	 */
	private final static String NO = " A. No";
	private final static String YES = " A. Yes";

	private Button FinishAppointment;

	private Button BookAppointment;

	private ScrollableGridView gridviewWeekCal;

	private WeekCalendarAdapter adapterWeekCal;

	private AlertDialog alertDialog;

	private Button CheckAvailability;

	private RelativeLayout previousWeek;

	private DropdownSpinner ddApptType;

	private ScrollView formScrollView;

	private GreenCheckBox checkConfirmBookAppt;

	private GreenCheckBox greenCheckQuestion1;
	private GreenCheckBox greenCheckQuestion2;
	private GreenCheckBox greenCheckQuestion3;
	private GreenCheckBox greenCheckQuestion4;
	private GreenCheckBox greenCheckQuestion5;

	private CircleButtonWhiteBlack dcYes;
	private CircleButtonWhiteBlack dcNo;
	private CircleButtonWhiteBlack dcUnknown;

	private CircleButtonWhiteBlack psAM;
	private CircleButtonWhiteBlack psPM;
	private CircleButtonWhiteBlack psAny;
	private CircleButtonWhiteBlack psEV;
	private TextView disclaimerText;
	private AppUtil appUtil;
	/**
	 * Diary slot chosen in the calendar, set by setCircleButtonSelected and cleared whenever the
	 * grid is rebuilt or the appointment type changes; the Book button refuses to send while it is
	 * empty.
	 */
	private String diaryAllocationID;
	private String diarySlotSelectedDate;
	/**
	 * Set when the waiting dialog's OK button is pressed. It stops onDismissTimerDialog from
	 * opening the job list a second time and stops a late success reply from redrawing the dialog.
	 */
	private boolean isDonotWaitBtnClicked = false;
	private TimerLovelyDialog timerLovelyDialogBuilder;
	private ImageView timerLovelyDialogLoaderImgView;
	private TextView timerLovelyDialogProgressTxtView;
	private Button timerLovelyDialogOkButton;

	/**
	 * Set once startJobsListActivity has finished this screen, so a completion reply arriving
	 * afterwards leaves the dismissed dialog alone.
	 */
	private boolean isAlreadyClosed = false;
	/**
	 * True after the engineer pressed Continue on the satisfaction-check alert; the next pass
	 * through the validation chain then skips that check.
	 */
	private boolean isContinueWithoutSatisfactionCheck = false;
	/**
	 * Decides in getSatisfactionData whether five question answers or a single "did not complete"
	 * entry go into the history chain. It is only updated while the satisfaction check is active.
	 */
	private boolean isSelectedAnySatisfactionCheck = false;
	/**
	 * True after the SLA failure reason screen returned OK, so later validation passes do not open
	 * it again; a cancelled reason screen sets it back to false.
	 */
	private boolean isEnteredReasonForSLAFailure = false;
	/**
	 * Set when the waiting dialog is shown. afterReceive touches that dialog's views only while
	 * this is true, because before that the dialog fields are still null.
	 */
	private boolean isFinishAppointmentClickedAndProcessRequest = false;
	/**
	 * Set by any failed reply and cleared by the completion's own success. While true, the timer
	 * ending does not leave the screen and the OK button only closes the dialog so the form can be
	 * corrected.
	 */
	private boolean isErrorResponseDontFinishAfter10Secs = false;
	/**
	 * Tip text for the tapped score, taken from the score_10 array at the score's index. It is
	 * written into the NPS history line next to satisfactionCode.
	 */
	private String satistfactionVal = "";
	/**
	 * Tapped score as a string, for example "7"; empty means no score. retainScreenData parses it
	 * back to an int, using -1 for empty.
	 */
	private String satisfactionCode = "";
	private static final String NO_DATA = "No data";
	private Dialog waitingFancyDialog;
	/**
	 * Data-consent choice as "Y", "N" or "U". It starts from the appointment's stored value and is
	 * only overwritten when one of the three buttons is checked.
	 */
	private String dcSelectedOption = "";
	private String DiaryTablesHeaderBackgroundColourValue;
	private String DiaryChosenDayBackgroundColourValue;
	private String signatureNameRes = null;
	private GregorianCalendar month;
	/**
	 * Skill ID to display name for the appointment-type dropdown, filtered by the job's repair
	 * skill when it has one; the dropdown click handler searches it by value to get the ID back.
	 */
	private HashMap<String, String> skillIDNamesHm;
	/**
	 * Skill ID to service-provider skill-set ID, used to turn the picked appointment type into the
	 * ID the booking URL needs.
	 */
	private HashMap<String, String> spSkillSetIDsHm;
	/**
	 * Completion statuses keyed by API communication code ("501", "504", and "505" and "506" when
	 * alternative statuses apply), filled by LoadCompleteStatusXMLData and read when the request's
	 * defaults are built.
	 */
	private HashMap<String, CompletionStatus> completionStatusHm;
	private String spSkillSetID;
	/**
	 * Each of these three flags skips its check in the validation chain when true. onCreate sets
	 * them when the matching section is hidden, and the signature one is also set by Continue on
	 * the signature alert.
	 */
	private boolean isContinueWithoutSign = false;
	private boolean isContinueWithoutNPSScore = false;
	private boolean isContinueWithoutDataConsent = false;
	/**
	 * Set by getCustomerDetailsObj when the chosen consent differs from the stored one;
	 * getSatisfactionData then adds an "ENGINEER UPDATED DATA CONSENT OPTION" entry.
	 */
	private boolean isUpdateDataConsent = false;
	/**
	 * Starts as a single "No data" entry so the dropdown has something to show before skill types
	 * load; the dropdown click handler indexes straight into this array.
	 */
	private String[] apptTypeArray = { NO_DATA };
	private boolean isWholeRepairInFieldActive = false;
	private boolean isSatifactionCheckActive = false;
	private boolean isServiceReportScreenShown = false;
	private boolean isUnitDetailsScreenShown = false;
	private boolean isConfirmCustomerScreenShown = false;
	private boolean isSPWeRepair = false;
	private boolean isRepairDescMandatory = false;
	private boolean isManaufacturerMadatory = false;
	private boolean isModelMandatory = false;
	private boolean isCustomerSignatureMadatory = false;
	private boolean isEmailFieldMandatory = false;
	private boolean isSerialNoMandatory = false;
	private boolean isConfirmUnitPhotoMandatory = false;
	private boolean isUnitCondSigMandatory = false;
	private boolean isEngineerNotesMandatory = false;
	private String errorMessage = "";
	/**
	 * Human-readable summary of what the engineer submitted, with parts separated by ",<br>". Each
	 * completion path resets it to this prefix, appends to it while building the request, and adds
	 * it to the put description.
	 */
	private String screenUpdateDescription = " ---=> ";
	/**
	 * Code picked in the completion-status choice dialog. When it is empty,
	 * getAppointmentDefaultsObj falls back to "504" for a non-appointment-only close.
	 */
	private String selectedCompletionStatusAPIComID = "";
	/**
	 * Handler on which runnableUploadTask reschedules itself; stopRepeatingPUTask clears every
	 * pending post on it, so one call ends the retry loop.
	 */
	private Handler periodicUploader;
	/**
	 * Estimate status from the job details. Whole repair is refused while it matches any of the
	 * six statuses in isEstimateRequiredOrSentOrQueryOrQueryAnswered.
	 */
	private String currentEstimateStatus;
	/**
	 * Score checkboxes indexed by score, created in populateAppointmentData only when the score
	 * section is in use, and read by ScoreOnClickListener and the retained-value restore in
	 * onCreate.
	 */
	private GreenCheckBox[] satisfactionLevel;
	private TextView scoreTips;
	private String[] scoreTipsArray;

	/**
	 * Sets up the whole form in a fixed order. Settings are copied into flags once, views are
	 * wired, populateAppointmentData then sets jobNo, feature flags and the score boxes before
	 * retained values are restored, because the restore indexes those boxes. The first calendar
	 * adapter is built with the colour fields as they stand at that point; applyCustomThemeColors
	 * runs last, so theme diary colours reach only adapters built later.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog theme is applied before setContentView so the layout is inflated with it;
		// large-font users get the larger variant.
		ThemeUtil.applyDialogTheme(this, getSettingsBean()
				.isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_complete_job);
		TAG = "CompleteJobActivity";
		applyDialogActivityWidth();
		appUtil = AppUtil.getInstance();
		// Writes the six trigger names this screen reports; it runs before
		// verifyScenarios_ForReQuestions_OnCurrentActivity further down, which works with those
		// names.
		initReTriggerNamesOftheActivity();
		completionStatusHm = new HashMap<String, CompletionStatus>();
		periodicUploader = new Handler();
		// Mandatory-field flags are copied from settings once per creation, so a settings change
		// takes effect only the next time this screen is opened.
		isRepairDescMandatory = getSettingsBean()
				.isRepairDescriptionMandatory();
		isManaufacturerMadatory = getSettingsBean().isManufacturerMandatory();
		isModelMandatory = getSettingsBean().isModelMandatory();
		isCustomerSignatureMadatory = getSettingsBean()
				.isCustomerSigMandatory();
		isEmailFieldMandatory = getSettingsBean().isEmailFieldMandatory();
		isSerialNoMandatory = getSettingsBean().isSerialNoMandatory();
		isConfirmUnitPhotoMandatory = getSettingsBean()
				.isConfirmUnitPhotoMandatory();
		isUnitCondSigMandatory = getSettingsBean().isUnitCondSigMandatory();
		isEngineerNotesMandatory = getSettingsBean().isEngineerNotesMandatory();

		// These three flags gate whole sections of isEnteredBasicValidations: customer and unit
		// checks need the confirm-customer screen flag, repair description and notes need the
		// service-report flag.
		isServiceReportScreenShown = getSettingsBean()
				.isShowServiceReportScreen();
		isUnitDetailsScreenShown = getSettingsBean().isShowConfirmUnitScreen();
		isConfirmCustomerScreenShown = getSettingsBean()
				.isShowConfirmCustomerScreen();
		FinishAppointment = (Button) findViewById(R.id.FinishAppointment);
		BookAppointment = (Button) findViewById(R.id.BookAppointment);
		CheckAvailability = (Button) findViewById(R.id.CheckAvailability);
		gridviewWeekCal = (ScrollableGridView) findViewById(R.id.gridview_days);
		gridviewWeekCal.setExpanded(true);
		// Calendar anchor for the week grid, starting at today; the previous and next buttons move
		// it and afterReceive resets it when new availability arrives.
		month = (GregorianCalendar) GregorianCalendar.getInstance();
		// Booking starts disabled and only becomes possible once setCircleButtonSelected receives
		// a slot tap.
		BookAppointment
				.setBackgroundResource(R.drawable.rounded_button_disable);
		BookAppointment.setEnabled(false);
		findViewById(R.id.forceBooklayout).setVisibility(View.GONE);
		previousWeek = (RelativeLayout) findViewById(R.id.previous);
		// Hidden at start because the calendar opens on the current week and there is nothing
		// earlier to book.
		previousWeek.setVisibility(View.INVISIBLE);
		previousWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Steps back one week from the first visible day and rebuilds the grid. The button
				// hides when the new start equals today's date string, for example first visible
				// day the 15th and today the 8th gives the 8th, so both formats must match for it
				// to hide.
				month = adapterWeekCal.getVisibleFirstDayOfCalendar();
				month.add(GregorianCalendar.DAY_OF_YEAR, -7);
				String calendarStartDate = DateUtil.getFormattedDate(month
						.getTime());
				Log.d("CompleteJobActivity", "getVisibleFirstDayOfCalendar "
						+ calendarStartDate);
				reloadCalendarGridData();
				if (calendarStartDate.equals(DateUtil.getCurrentDate())) {
					previousWeek.setVisibility(View.INVISIBLE);
				}
			}
		});
		((RelativeLayout) findViewById(R.id.next))
				.setOnClickListener(new ImageView.OnClickListener() {
					public void onClick(View v) {
						// Moves to the day after the last visible one, so the next week starts
						// exactly where the shown week ended, and makes the previous button
						// available again.
						month = adapterWeekCal.getVisibleLastDayOfCalendar();
						month.add(GregorianCalendar.DAY_OF_YEAR, 1);
						String calendarEndDate = DateUtil.getFormattedDate(month
								.getTime());
						Log.d("CompleteJobActivity",
								"getVisibleLastDayOfCalendar "
										+ calendarEndDate);
						reloadCalendarGridData();
						previousWeek.setVisibility(View.VISIBLE);
					}
				});

		if (getSettingsBean().isDisplayBookAppointmentButton()) {
			CheckAvailability.setVisibility(View.VISIBLE);
		} else {
			CheckAvailability.setVisibility(View.GONE);
		}
		// Under this URL setting, each section switched off in settings is hidden and its continue
		// flag is set, so validation never asks for data the engineer cannot enter.
		if (getSettingsBean().isSkylineURLChoosed()) {
			if (!getSettingsBean().isCustomerSignCompleteJob()) {
				isContinueWithoutSign = true;
				findViewById(R.id.signaturelayout).setVisibility(View.GONE);
			}

			if (!getSettingsBean().isNPSVisible()) {
				isContinueWithoutNPSScore = true;
				findViewById(R.id.npslayout).setVisibility(View.GONE);
			}

			if (!getSettingsBean().isDataConsentOption()) {
				isContinueWithoutDataConsent = true;
				findViewById(R.id.dataconsentlayout).setVisibility(View.GONE);
			}

		}
		((ScrollableGridView) findViewById(R.id.gridviewPhoto)).setExpanded(true);

		whichScreen = R.string.COMPLETEJOB;
		ddApptType = (DropdownSpinner) findViewById(R.id.ddApptType);
		ddApptType.setTextSize(14);
		ddApptType.setItemTextColor(Color.BLACK);
		// Shows the "No data" placeholder until loadLookupSkillTypesInDropDown replaces the items.
		ddApptType.setItems(apptTypeArray);

		disclaimerText = (TextView) findViewById(R.id.DisclaimerText);
		formScrollView = (ScrollView) findViewById(R.id.formScrollView);
		// The confirm box must be ticked before booking; booking without it shows
		// makeToastForCheckBookApp, which marks it red until the grid is reset.
		checkConfirmBookAppt = (GreenCheckBox) findViewById(R.id.checkConfirmBookAppt);
		checkConfirmBookAppt.setChecked(false);
		checkConfirmBookAppt.setOnClickListener(onClickConfirmCheckBox);

		greenCheckQuestion1 = (GreenCheckBox) findViewById(R.id.checkquestion1);
		greenCheckQuestion1.setChecked(false);
		greenCheckQuestion2 = (GreenCheckBox) findViewById(R.id.checkquestion2);
		greenCheckQuestion2.setChecked(false);
		greenCheckQuestion3 = (GreenCheckBox) findViewById(R.id.checkquestion3);
		greenCheckQuestion3.setChecked(false);
		greenCheckQuestion4 = (GreenCheckBox) findViewById(R.id.checkquestion4);
		greenCheckQuestion4.setChecked(false);
		greenCheckQuestion5 = (GreenCheckBox) findViewById(R.id.checkquestion5);
		greenCheckQuestion5.setChecked(false);

		dcYes = (CircleButtonWhiteBlack) findViewById(R.id.dcYes);
		dcNo = (CircleButtonWhiteBlack) findViewById(R.id.dcNo);
		dcUnknown = (CircleButtonWhiteBlack) findViewById(R.id.dcUnknown);

		psAM = (CircleButtonWhiteBlack) findViewById(R.id.psAM);
		psPM = (CircleButtonWhiteBlack) findViewById(R.id.psPM);
		psAny = (CircleButtonWhiteBlack) findViewById(R.id.psAny);
		psEV = (CircleButtonWhiteBlack) findViewById(R.id.psEV);

		// This activity receives every circle button's clicks through
		// changeOtherCircleButtonsStatus, which keeps each group to a single checked button.
		psAM.setOnCicleButtonClickListener(this);
		psPM.setOnCicleButtonClickListener(this);
		psAny.setOnCicleButtonClickListener(this);
		psEV.setOnCicleButtonClickListener(this);

		dcYes.setOnCicleButtonClickListener(this);
		dcNo.setOnCicleButtonClickListener(this);
		dcUnknown.setOnCicleButtonClickListener(this);

		dcYes.setChecked(false);
		dcNo.setChecked(false);
		dcUnknown.setChecked(false);
		// default slot selection is ANY
		psAM.setChecked(false);
		psPM.setChecked(false);
		psAny.setChecked(true);
		psEV.setChecked(false);

		if (getSettingsBean().isSkylineURLChoosed()) {
			// hide the View
			findViewById(R.id.tvDcUnknown).setVisibility(View.GONE);
			dcUnknown.setVisibility(View.GONE);
		}
		greenCheckQuestion1.setOnClickListener(onClickQuestion);
		greenCheckQuestion2.setOnClickListener(onClickQuestion);
		greenCheckQuestion3.setOnClickListener(onClickQuestion);
		greenCheckQuestion4.setOnClickListener(onClickQuestion);
		greenCheckQuestion5.setOnClickListener(onClickQuestion);

		// Finish only starts the validation chain; the chain itself starts the queue check and
		// submission when every step passes.
		FinishAppointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkValidation_BeforeProcessAPI();

			}
		});

		// Booking needs, in this order, a chosen diary slot, a resolved skill-set ID and the
		// confirmation tick; the first missing one stops the click with a message. The GET
		// request's reply is handled in afterReceive's booking branch.
		BookAppointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("CompleteJobActivity",
						"BookAppointment :  variables -> " + jobNo + ","
								+ diaryAllocationID + "," + spSkillSetID + ","
								+ diarySlotSelectedDate);
				if (!AppointmentUtil.isNotNull(diaryAllocationID)) {
					makeToast("Please select a day in diary calendar.");
					return;
				}

				if (!AppointmentUtil.isNotNull(spSkillSetID)) {
					makeToast("Please select a Appointment Type.");
					return;
				}

				if (!checkConfirmBookAppt.isChecked()) {
					makeToastForCheckBookApp(getString(R.string.please_indicate_informed_to_customer));
					return;
				}
				String serviceID;
				String bookSlotAPIUrl = "";
				serviceID = AppointmentUtil
						.getSLBaseUrl(CompleteJobActivity.this).toLowerCase();
				bookSlotAPIUrl = String
						.format("%1$s/RestAPI/BookAppointmentForJobAPI/?JobID=%2$s&DiaryAllocationID=%3$s&ServiceProviderSkillsetID=%4$s",
								serviceID, jobNo, diaryAllocationID,
								spSkillSetID);
				// SERIAL_EXECUTOR runs this task after any other queued JsonTask, so booking and
				// availability requests do not overlap.
				new JsonTask(CompleteJobActivity.this, true, bookSlotAPIUrl)
						.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		});

		findViewById(R.id.weekLayout).setVisibility(View.GONE);
		// Toggles the week calendar and recolours the button to show its state; showing it also
		// scrolls the form to the bottom where the calendar sits.
		CheckAvailability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (findViewById(R.id.weekLayout).getVisibility() == View.VISIBLE) {
					findViewById(R.id.weekLayout).setVisibility(View.GONE);
					CheckAvailability
							.setBackgroundResource(R.drawable.rounded_gray_sharp);
				} else {
					findViewById(R.id.weekLayout).setVisibility(View.VISIBLE);
					scrollToDown();
					CheckAvailability
							.setBackgroundResource(R.drawable.rounded_green_sharp);
				}
			}
		});
		// Clears the drawing and rebuilds the preview with false, so no saved signature attachment
		// is fetched back into the cleared frame.
		findViewById(R.id.ClearSignature).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						completeFingerView.clear();
						loadSignature(false);
					}
				});

		// Tips are indexed by score, so the score_10 array needs at least 11 entries for scores 0
		// to 10.
		scoreTipsArray = getResources().getStringArray(R.array.score_10);
		scoreTips = (TextView) findViewById(R.id.scoreTips);
		populateAppointmentData(getCurrentAppointment());
		findViewById(R.id.TakeCustomerSignature).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Request code 415 comes back in onActivityResult, which stores the
						// signer's name for the signature upload.
						startActivityForSignatureResultString(415, false);
					}
				});
		// Restores values that retainScreenData saved after a failed validation or a back press.
		// They stay retained until startJobsListActivity clears the flag when a completion ends.
		if (appUtil.isRetainedValues()) {
			greenCheckQuestion1.setChecked(appUtil.getSatisfactionCheck1());
			greenCheckQuestion2.setChecked(appUtil.getSatisfactionCheck2());
			greenCheckQuestion3.setChecked(appUtil.getSatisfactionCheck3());
			greenCheckQuestion4.setChecked(appUtil.getSatisfactionCheck4());
			greenCheckQuestion5.setChecked(appUtil.getSatisfactionCheck5());

			dcSelectedOption = appUtil.getDataConsent();
			dcYes.setChecked(false);
			dcNo.setChecked(false);
			dcUnknown.setChecked(false);
			if (AppointmentUtil.isNotNull(dcSelectedOption)) {
				if (AppointmentUtil.isStringEquals(dcSelectedOption, "Y"))
					dcYes.setChecked(true);
				else if (AppointmentUtil.isStringEquals(dcSelectedOption, "N"))
					dcNo.setChecked(true);
				else if (AppointmentUtil.isStringEquals(dcSelectedOption, "U"))
					dcUnknown.setChecked(true);
			}

			// -1 means no score was saved. Otherwise the restore repeats what a tap on that score
			// does, including setting the cached appointment's level, for example index 7 gives
			// code "7" and the eighth tip.
			int index = appUtil.getSatisfactionLevel();
			if (index != -1) {
				isSelectedSatisfactionLevel = true;
				satisfactionLevel[index].setChecked(true);
				satistfactionVal = scoreTipsArray[index];
				scoreTips.setText(satistfactionVal);
				if (getCurrentAppointment() != null
						&& getCurrentAppointment().getAppointmentDefaults() != null)
					getCurrentAppointment().getAppointmentDefaults()
							.setSatisfactionLevel(String.valueOf(index));
				satisfactionCode = String.valueOf(index);
			}
		}

		// default diary colours when the theme does not provide them
		if (!AppointmentUtil.isNotNull(DiaryTablesHeaderBackgroundColourValue))
			DiaryTablesHeaderBackgroundColourValue = "#00beff";
		// Falls back to a fixed colour when neither the theme nor earlier code set one;
		// applyCustomThemeColors may still replace these values for adapters built later.
		if (!AppointmentUtil.isNotNull(DiaryChosenDayBackgroundColourValue))
			DiaryChosenDayBackgroundColourValue = "#3DC33C";

		// The first adapter has no slot data, so the grid shows empty days until an availability
		// reply arrives.
		adapterWeekCal = new WeekCalendarAdapter(this, month,
				FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
				FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
		adapterWeekCal.refreshDays(getSelectedSlot());
		gridviewWeekCal.setAdapter(adapterWeekCal);
		adapterWeekCal.setGridItemClicked(this);

		scrollToUp();

		// Engineers who are not the primary one see a greyed, disabled form; only the primary
		// engineer gets the re-question checks and trigger buttons.
		if (!isPrimaryEngineer) {
			findViewById(R.id.globalLayout).setBackgroundColor(
					getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout), false);
		} else {
			verifyScenarios_ForReQuestions_OnCurrentActivity();
			showTopAndBottomButtonsAndApplyTriggers();
		}

		applyCustomThemeColors();
		initBmb();
	}

	/**
	 * With a repair skill ID only that skill's names are offered, otherwise all of them. The
	 * skill-set ID map is always the full one, because the click handler looks it up by whichever
	 * skill ID is picked.
	 */
	private void loadLookupSkillTypesInDropDown(String repairSkillID) {
		if (getLookupSkillSetsResponse() != null) {
			if (AppointmentUtil.isNotNull(repairSkillID))
				skillIDNamesHm = getLookupSkillSetsResponse()
						.getSkillSetIDNamesHM(repairSkillID);
			else {
				skillIDNamesHm = getLookupSkillSetsResponse()
						.getAllSkillSetIDNamesHM();
			}
			spSkillSetIDsHm = getLookupSkillSetsResponse()
					.getAllSPSkillSetIDsHM();
			fillSkillTypesDropDown();
		}
	}

	/**
	 * Names are sorted alphabetically for display, so the dropdown order differs from the map's
	 * order. When the filtered map is empty but the full one is not, it reloads once with no
	 * filter; the second pass uses the full map, which ends the recursion.
	 */
	private void fillSkillTypesDropDown() {
		if (skillIDNamesHm != null && skillIDNamesHm.size() > 0) {
			apptTypeArray = new String[skillIDNamesHm.size()];
			apptTypeArray = skillIDNamesHm.values().toArray(apptTypeArray);
			Arrays.sort(apptTypeArray);

			ddApptType.setItems(apptTypeArray);
			if (apptTypeArray.length < DROPDOWN_DISPLAY_ITEMS)
				ddApptType.setVisibleItemNo(apptTypeArray.length);
			else
				ddApptType.setVisibleItemNo(DROPDOWN_DISPLAY_ITEMS);
			ddApptType.setItemTextSize(14);

		} else if (getLookupSkillSetsResponse() != null) {
			HashMap<String, String> allSkillSets = getLookupSkillSetsResponse()
					.getAllSkillSetIDNamesHM();
			if (allSkillSets != null && allSkillSets.size() > 0)
				loadLookupSkillTypesInDropDown(null);
		}

	}

	/**
	 * The scroll is posted with a 100 ms delay so it runs after the current click has finished and
	 * the newly shown calendar is part of the layout.
	 */
	private void scrollToDown() {
		formScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				formScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}

	private void scrollToUp() {
		formScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				formScrollView.scrollTo(0, 0);
			}
		}, 100);
	}

	/**
	 * Each theme colour is applied only when it is present. The Finish button selector needs both
	 * the default and selected colours, and its text colours are applied only inside that case, so
	 * font colours alone change nothing. Diary colours are only stored here for later calendar
	 * adapters.
	 */
	private void applyCustomThemeColors() {

		RemoteEngineeringAppThemeResponse uRemoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (uRemoteEngineeringAppThemeResponse != null
				&& uRemoteEngineeringAppThemeResponse.getAppTheme() != null) {
			String headerBackGroundColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getHeaderBackGroundColour();
			String globalBackgroundColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getDefaultButtonColour();
			String selectedButtonColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getSelectedButtonColour();
			String headerFontColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonFontColourValue = uRemoteEngineeringAppThemeResponse
					.getAppTheme().getSelectedButtonFontColour();

			if (AppointmentUtil.isNotNull(uRemoteEngineeringAppThemeResponse
					.getAppTheme()
					.getDiaryTablesHeaderBackgroundColourValue())) {
				DiaryTablesHeaderBackgroundColourValue = uRemoteEngineeringAppThemeResponse
						.getAppTheme()
						.getDiaryTablesHeaderBackgroundColourValue();
			}

			if (AppointmentUtil.isNotNull(uRemoteEngineeringAppThemeResponse
					.getAppTheme().getDiaryChosenDayBackgroundColourValue())) {
				DiaryChosenDayBackgroundColourValue = uRemoteEngineeringAppThemeResponse
						.getAppTheme().getDiaryChosenDayBackgroundColourValue();
			}

			Log.d("CompleteJobActivity",
					"DiaryTablesHeaderBackgroundColourValue "
							+ DiaryTablesHeaderBackgroundColourValue
							+ " DiaryChosenDayBackgroundColourValue "
							+ DiaryChosenDayBackgroundColourValue);

			// Apply Color values

			if (AppointmentUtil.isNotNull(headerFontColourValue)) {
				applyFontColour(((ViewGroup) findViewById(R.id.titleBar)),
						FileUtil.convertToColorInt(headerFontColourValue));
			}

			if (AppointmentUtil.isNotNull(headerBackGroundColourValue)) {
				findViewById(R.id.titleBar).setBackgroundColor(
						FileUtil.convertToColorInt(headerBackGroundColourValue));
			}

			if (AppointmentUtil.isNotNull(globalBackgroundColourValue)) {
				findViewById(R.id.globalLayout).setBackgroundColor(
						FileUtil.convertToColorInt(globalBackgroundColourValue));
			}

			if (AppointmentUtil.isNotNull(defaultButtonColourValue)
					&& AppointmentUtil.isNotNull(selectedButtonColourValue)) {
				FinishAppointment.setBackground(applyButtonSelector(
						FileUtil.convertToColorInt(defaultButtonColourValue),
						FileUtil.convertToColorInt(selectedButtonColourValue)));

				if (AppointmentUtil.isNotNull(defaultButtonFontColourValue)
						&& AppointmentUtil
								.isNotNull(selectedButtonFontColourValue)) {
					FinishAppointment
							.setTextColor(applyTextSelector(
									FileUtil.convertToColorInt(defaultButtonFontColourValue),
									FileUtil.convertToColorInt(selectedButtonFontColourValue)));

				}
			}

		}
	}

	/**
	 * The preview is rebuilt before super.onResume on every resume, including the return from the
	 * signature screen, and with true it may fetch a saved signature when nothing was drawn.
	 */
	@Override
	protected void onResume() {
		loadSignature(true);
		super.onResume();
	}

	/**
	 * Set by a score tap or the retained-value restore, and read by isRetailJobCheck to decide
	 * whether the score dialog blocks finishing.
	 */
	private boolean isSelectedSatisfactionLevel = false;

	/**
	 * Applies only while the lookup marks the check active and the engineer has not chosen
	 * Continue. With no question ticked it shows the alert and returns false; the alert's Continue
	 * re-runs the chain. When the check is inactive it returns true without touching
	 * isSelectedAnySatisfactionCheck.
	 */
	private boolean isSatisfactionCheckEntered() {
		if (isSatifactionCheckActive
				&& !(isContinueWithoutSatisfactionCheck)) {
			if (!(greenCheckQuestion1.isChecked() 
					|| greenCheckQuestion2.isChecked() 
					|| greenCheckQuestion3.isChecked()
					|| greenCheckQuestion4.isChecked() 
					|| greenCheckQuestion5.isChecked())) {
				isSelectedAnySatisfactionCheck = false;
				showAlert_ModelDialog_ForSatisfactionCheck();
				return false;
			}
			else 
				isSelectedAnySatisfactionCheck = true;
		} 
		return true;
	}

	/**
	 * A signature counts as taken when the finger view has a drawing or hasDrawAgain is set; with
	 * no finger view the check passes. Mandatory signatures get a dialog with no way past,
	 * optional ones a dialog with Continue unless Continue was already chosen.
	 */
	private boolean isCustomerSignatureTakenCheck() {
		if (isCustomerSignatureMadatory) {
			if ((completeFingerView != null
					&& !completeFingerView.hasCustomerDraw() 
					&& !completeFingerView.hasDrawAgain)) {
				showAlert_ModelDialog_ForSignatureMandatory();
				return false;
			}
		} else {
			if (!isContinueWithoutSign) {
				if (completeFingerView != null
						&& !completeFingerView.hasCustomerDraw()
						&& !completeFingerView.hasDrawAgain) {
					showAlert_ModelDialog_ForSignature();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Blocks finishing until a score is tapped, unless the score section was hidden in onCreate.
	 */
	private boolean isRetailJobCheck() {
		if (!isContinueWithoutNPSScore) {
			if (!isSelectedSatisfactionLevel) {
				showModelDialog(R.string.SelectedSatisfactionLevel);
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires one of the three consent buttons to be checked unless the consent section was
	 * hidden; the Unknown button is hidden under the URL setting, leaving Yes and No.
	 */
	private boolean isDataConsentCheck() {
		if (!isContinueWithoutDataConsent) {
			if (!(dcYes.isChecked() || dcNo.isChecked() || dcUnknown
					.isChecked())) {
				showModelDialog(R.string.SelectDataConsent);
				return false;
			}
		}

		return true;
	}

	/**
	 * When any field is missing, the current form values are saved to AppUtil so the next opening
	 * of this screen restores them.
	 */
	private boolean isEnteredBasicDataCheck() {
		if (!isEnteredBasicValidations()) {
			retainScreenData();
			return false;
		}
		return true;
	}

	/**
	 * Only asks while no reason has been entered. A crossed deadline opens the reason screen and
	 * stops the chain here; when that screen returns OK, onActivityResult continues straight to
	 * submission rather than re-running the checks.
	 */
	private boolean isEnteredReasonForSLAFailureCheck() {
		if (!isEnteredReasonForSLAFailure) {
			if (isSLADeadLineCrossed()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The && chain stops at the first failing check, and each check shows its own dialog; Continue
	 * buttons in those dialogs call this method again with a flag set, so the chain restarts from
	 * the top. Any failure saves the form through retainScreenData.
	 */
	private void checkValidation_BeforeProcessAPI() {
		if (isSatisfactionCheckEntered() && isCustomerSignatureTakenCheck()
				&& isRetailJobCheck() && isDataConsentCheck()
				&& isEnteredBasicDataCheck()
				&& isEnteredReasonForSLAFailureCheck()) {

			checkAndProcessQueItemsFirst();

		} else {
			retainScreenData();
		}
	}

	/**
	 * Collects every missing field into one message instead of stopping at the first, and returns
	 * false if any was missing. Each section runs only when its screen is shown and its field is
	 * marked mandatory in settings.
	 */
	private boolean isEnteredBasicValidations() {

		String basicValidationMsg = "";
		String fieldMsg = "";
		boolean isEntered = true;
		// show the basic validation messages
		Appointment appointment = getCurrentAppointment();
		if (isConfirmCustomerScreenShown) {

			CustomerDetails customerDetails = appointment.getCustomerDetails();
			if (getSettingsBean().isValidateCustomerAddress()) {

				// A "Y" flag means the collection address is checked, otherwise the customer's own
				// address; each missing part is joined after the separator addCommaSpace gives for
				// the text so far.
				if ("Y".equals(customerDetails.getUseCollectionAddress())) {

					if (!AppointmentUtil.isNotNull(customerDetails
							.getCollectionStreet()))
						fieldMsg += "Street ";

					if (!AppointmentUtil.isNotNull(customerDetails
							.getCollectionAddressTown()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "Town";
					if (!AppointmentUtil.isNotNull(customerDetails
							.getCollectionCounty()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "County";
					if (!AppointmentUtil.isNotNull(customerDetails
							.getCollectionPostCode()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "Postcode";
					if (fieldMsg.length() > 0) {
						fieldMsg = "Customer Address: " + fieldMsg;
						isEntered = false;
					}

				} else {

					if (!AppointmentUtil.isNotNull(customerDetails
							.getCustomerStreet()))
						fieldMsg += "Street ";
					if (!AppointmentUtil.isNotNull(customerDetails
							.getCustomerAddressTown()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "Town ";
					if (!AppointmentUtil.isNotNull(customerDetails
							.getCustomerCounty()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "County ";
					if (!AppointmentUtil.isNotNull(customerDetails
							.getCustomerPostcode()))
						fieldMsg += AppointmentUtil.addCommaSpace(fieldMsg)
								+ "Postcode";
					if (fieldMsg.length() > 0) {
						fieldMsg = "Customer Address: " + fieldMsg;
						isEntered = false;
					}

				}

				basicValidationMsg = "* " + fieldMsg;
			}

			// A present address that fails isValidEmail is reported with a different message from
			// a missing one.
			if (isEmailFieldMandatory) {
				if (!AppointmentUtil.isNotNull(customerDetails
						.getCustomerEmailAddress())) {
					fieldMsg = "* " + getString(R.string.email_NoColon);
					isEntered = false;
				} else {
					if (AppointmentUtil.isValidEmail(customerDetails
							.getCustomerEmailAddress())) {
						fieldMsg = "";
					} else {
						fieldMsg = "* " + getString(R.string.enter_valid_email);
						isEntered = false;
					}

				}
				StringBuilder builderEmailAddr = new StringBuilder();
				builderEmailAddr.append(basicValidationMsg).append(
						AppointmentUtil.addNewLine(fieldMsg));
				basicValidationMsg = builderEmailAddr.append(fieldMsg)
						.toString();
			}
		}

		// Cleared so the unit checks start from an empty message rather than the email text.
		fieldMsg = "";

		if (isConfirmCustomerScreenShown) {
			UnitDetails unitDetails = getCurrentAppointment().getUnitDetails();

			if (isManaufacturerMadatory) {

				if (!AppointmentUtil.isNotNull(unitDetails.getMake())) {
					fieldMsg = "* Manufacturer";
					isEntered = false;
				} else {
					fieldMsg = "";
				}

				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;
			}

			if (isModelMandatory) {

				if (!AppointmentUtil.isNotNull(unitDetails.getModel())) {
					fieldMsg = "* Model";
					isEntered = false;
				} else {
					fieldMsg = "";
				}

				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;
			}

			if (isSerialNoMandatory) {
				if (!AppointmentUtil.isNotNull(unitDetails.getModel())) {
					fieldMsg = "* Serial Number";
					isEntered = false;
				} else {
					fieldMsg = "";
				}

				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;
			}

			// The unit photo check counts thumbnails stored under the UNIT category, and the
			// condition-signature check does the same under UNITSIGNATURE.
			if (isConfirmUnitPhotoMandatory) {

				if (getThumbList(getString(R.string.UNIT)).size() == 0) {
					fieldMsg = "* "
							+ getString(R.string.Take_Unit_Photo_Mandatory_complete);
					isEntered = false;
				} else {
					fieldMsg = "";
				}
				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;

			}

			if (isUnitCondSigMandatory) {

				if (getThumbList(getString(R.string.UNITSIGNATURE)).size() == 0) {
					fieldMsg = "* "
							+ getString(R.string.you_must_take_unit_signature);
					isEntered = false;
				} else {
					fieldMsg = "";
				}

				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;

			}
		}

		fieldMsg = "";
		if (isServiceReportScreenShown) {
			if (isRepairDescMandatory) {

				// No service history at all counts as a missing repair description.
				if (appointment.getServiceHistory() == null) {
					fieldMsg += "* Repair Description";
					basicValidationMsg += AppointmentUtil
							.addNewLine(fieldMsg)
							+ fieldMsg;
					isEntered = false;
				} else {

					// If the description of repair is null or empty then
					// displays the error message
					if (!AppointmentUtil.isNotNull(appointment
							.getServiceHistory().getDescriptionOfRepair())) {
						fieldMsg += "* Repair Description";
						isEntered = false;
					}

					basicValidationMsg += AppointmentUtil
							.addNewLine(fieldMsg)
							+ fieldMsg;
				}

			}
			// Engineer Notes
			if (isEngineerNotesMandatory) {
				// Notes count only if the contact history has an entry whose date equals today's
				// date string.
				fieldMsg = "";
				if (!checkEngineerNotesOnCurrentDate()) {
					fieldMsg = "* " + getString(R.string.Enter_Engineer_Notes);
					isEntered = false;
				}
				basicValidationMsg += AppointmentUtil
						.addNewLine(fieldMsg)
						+ fieldMsg;
			}
		}

		// The collected list is put into the basicvalidation format string, and the dialog appears
		// only when at least one check failed.
		StringBuilder formatMsg = new StringBuilder();
		if (!isEntered) {
			formatMsg.append(
					String.format(getString(R.string.basicvalidation),
							basicValidationMsg)).toString();
			showModelDialogNoAlign(formatMsg.toString());
		}

		return isEntered;
	}

	// Opens the SLA failure reason screen and returns true when the SLA resolution time has passed
	private boolean isSLADeadLineCrossed() {
		Appointment appointment = getCurrentAppointment();
		if (appointment != null
				&& appointment.getServiceInstructions() != null
				&& AppointmentUtil.isNotNull(appointment
						.getServiceInstructions().getSLAResolutionDate())
				&& AppointmentUtil.isNotNull(appointment
						.getServiceInstructions().getSLAResolutionTime())) {
			// The deadline is parsed from the date and time joined by a space; when parsing gives
			// null the method returns false and completion is not held up.
			Date slaDeadLine = DateUtil.getStringToFullDate(appointment
					.getServiceInstructions().getSLAResolutionDate()
					+ " "
					+ appointment.getServiceInstructions()
							.getSLAResolutionTime());
			Date currentDeadLine = DateUtil.getStringToFullDate(DateUtil
					.getCurrentFullDate());

			// Hours and minutes are padded to two digits, so 2 and 5 become "02 hrs 05 mins" in
			// the latetime extra; the reason screen opens when either value is above zero.
			if (slaDeadLine != null) {
				int slaMinutes = DateUtil.getDateDifferenceinMins(
						slaDeadLine.getTime(), currentDeadLine.getTime());
				int slaHours = DateUtil.getDateDifferenceinHours(
						slaDeadLine.getTime(), currentDeadLine.getTime());

				String hr = "00";
				String mm = "00";

				DecimalFormat precision = new DecimalFormat("00");
				hr = precision.format(slaHours) + " hrs";
				mm = precision.format(slaMinutes) + " mins";

				Log.d("CompleteJobActivty", "hrs:mins " + slaHours + " "
						+ slaMinutes);
				if (slaHours > 0 || slaMinutes > 0) {
					String lateTime = hr + " " + mm;
					Intent intent = new Intent(CompleteJobActivity.this,
							SlaFailureReasonActivity.class);
					intent.putExtra("latetime", lateTime);
					startActivityForResult(intent, 411);

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Uses the cached lookup when present; otherwise it requests it, and afterReceive stores the
	 * reply and then starts the same background load.
	 */
	private void checkAndDownloadLookupCompleteStatus() {
		if (getLookupCompletionStatusResponse() != null) {
			loadCompleteStatusXMLDataInBackground();
		} else {
			sendLookupCompletionStatus(true);
		}
	}

	private void loadCompleteStatusXMLDataInBackground() {
		new LoadCompleteStatusXMLData()
				.execute();
	}

	/**
	 * The 413 result is handled in onActivityResult, which completes the appointment only as "501"
	 * and sends at once.
	 */
	private void showAppointmentOnlyDialog() {
		startActivityForResult(new Intent(CompleteJobActivity.this,
				CompleteStatusForAppointmentOnlyActivity.class),
				413);
	}

	/**
	 * OK marks the inform-customer label and the confirm box red; reloadCalendarGridData and
	 * resetCalendarViews set them back to normal.
	 */
	private void makeToastForCheckBookApp(String string) {
		if (!isFinishing()) {
			new AlertDialog.Builder(this)
					.setMessage(string)
					.setCancelable(false)
					.setPositiveButton(
							getResources().getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									((TextView) findViewById(R.id.lblInformCust))
											.setTextColor(getResources()
													.getColor(R.color.red));
									checkConfirmBookAppt.setRedBorderBg(true);
									dialog.dismiss();
								}
							}).create().show();
		}

	}

	/**
	 * Each click flips the box's own checked state; the answers are only read during validation,
	 * submission and retainScreenData.
	 */
	private final View.OnClickListener onClickQuestion = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GreenCheckBox checkBox = (GreenCheckBox) v;
			checkBox.setChecked(!checkBox.isChecked());
		}
	};

	private final View.OnClickListener onClickConfirmCheckBox = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GreenCheckBox checkBox = (GreenCheckBox) v;
			checkBox.setChecked(!checkBox.isChecked());
		}
	};

	/**
	 * Request 411 is the SLA reason screen, 413 the appointment-only status screen, 415 the
	 * signature capture and 418 a result that sends the appointment-only request after a
	 * one-second delay behind the waiting dialog. super is called for every code so the parent
	 * still sees all results.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 411) {
			if (resultCode == RESULT_OK) {
				isEnteredReasonForSLAFailure = true;
				Log.d("CompleteJobActivity", "isEnteredReasonForSLAFailure "
						+ "true");
				checkAndProcessQueItemsFirst();
			} else {
				isEnteredReasonForSLAFailure = false;
				Log.d("CompleteJobActivity", "isEnteredReasonForSLAFailure "
						+ "false");
			}
		} else if (requestCode == 413) {
			if (resultCode == RESULT_OK && data != null) {
				processCompleteJobAppointmentOnlyForCentrex();

			}
		} else if (requestCode == 415) {
			if (resultCode == RESULT_OK && data != null) {
				signatureNameRes = data
						.getStringExtra("REQUESTCODE_RESULT_STRING");
			}
		} else if (requestCode == 418) {
			if (resultCode == RESULT_OK) {
				showWaitingFancyDialog();
				FinishAppointment.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendCompleteAppointmentOnlyRequest(true);
					}
				}, 1000L);
			} else
				Log.d("CompleteJobActivity", "Cancelled Answering REQuestions");

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saves the form into the AppUtil singleton so the next opening of this screen restores it.
	 * The score is stored as an int, for example "7" becomes 7, and -1 when none was tapped.
	 */
	private void retainScreenData() {
		appUtil.setSatisfactionCheck1(greenCheckQuestion1.isChecked());
		appUtil.setSatisfactionCheck2(greenCheckQuestion2.isChecked());
		appUtil.setSatisfactionCheck3(greenCheckQuestion3.isChecked());
		appUtil.setSatisfactionCheck4(greenCheckQuestion4.isChecked());
		appUtil.setSatisfactionCheck5(greenCheckQuestion5.isChecked());

		if (AppointmentUtil.isNotNull(satisfactionCode))
			appUtil.setSatisfactionLevel(Integer.parseInt(satisfactionCode));
		else
			appUtil.setSatisfactionLevel(-1);

		// Reads the consent buttons first; when none is checked the earlier value, taken from the
		// appointment, is kept.
		getSelectedDataConsent();
		if (AppointmentUtil.isNotNull(dcSelectedOption))
			appUtil.setDataConsent(dcSelectedOption);
		else
			appUtil.setDataConsent("");

		appUtil.setIsRetainedValues(true);
	}

	/**
	 * Checks Yes, No and Unknown in that order and takes the first checked one; with none checked
	 * the field keeps its previous value.
	 */
	private void getSelectedDataConsent() {

		if (dcYes.isChecked())
			dcSelectedOption = "Y";
		else if (dcNo.isChecked())
			dcSelectedOption = "N";
		else if (dcUnknown.isChecked())
			dcSelectedOption = "U";
	}

	/**
	 * The returned details carry only the consent value. A changed choice is also written into the
	 * cached appointment and the summary, and isUpdateDataConsent is set, so this must run before
	 * getSatisfactionData, which reads that flag.
	 */
	private CustomerDetails getCustomerDetailsObj(Appointment appointment) {
		CustomerDetails customerDetails = new CustomerDetails();
		getSelectedDataConsent();
		if (AppointmentUtil.isStringEquals(dcSelectedOption,
				appointment.getCustomerDetails().getDataConsent())) {
			isUpdateDataConsent = false;
		} else {
			isUpdateDataConsent = true;
			appointment.getCustomerDetails().setDataConsent(dcSelectedOption);
			screenUpdateDescription += "Data Consent: " + dcSelectedOption
					+ ",<br>";
		}
		customerDetails.setDataConsent(dcSelectedOption);
		return customerDetails;
	}

	/**
	 * Whole repair is marked "Complete", anything else "Close", with the current time. Under the
	 * URL setting a close also gets a completion status: "501" for appointment-only, otherwise the
	 * code picked in the choice dialog or "504". The map lookup is used without a null check, so
	 * the chosen code must be present in completionStatusHm.
	 */
	private AppointmentDefaults getAppointmentDefaultsObj(
			Appointment appointment, boolean isAppointmentOnly,
			boolean isWholeRepair) {

		AppointmentDefaults appointmentDefaults = new AppointmentDefaults();
		appointmentDefaults.setSatisfactionLevel(appointment
				.getAppointmentDefaults().getSatisfactionLevel());

		if (isWholeRepair) {
			appointmentDefaults.setCloseOrComplete("Complete");
		} else {
			appointmentDefaults.setCloseOrComplete("Close");
		}
		appointmentDefaults
				.setCloseOrCompleteDateTime(DateUtil
						.getCurrentFullDateYYYYMMDDHHMMSSFormat());
		screenUpdateDescription +=  "Close Or Complete: Close -  DateTime: " + 
	     DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat() +",<br>";
		if (getSettingsBean().isSkylineURLChoosed() && !isWholeRepair) {
			CompletionStatus completionStatus = null;
			if (isAppointmentOnly) {
				completionStatus = completionStatusHm.get("501");
				appointmentDefaults.setAPICommunicationCode("501");
			} else {
				if (AppointmentUtil.isNotNull(selectedCompletionStatusAPIComID)) {
					completionStatus = completionStatusHm
							.get(selectedCompletionStatusAPIComID);
					appointmentDefaults
							.setAPICommunicationCode(selectedCompletionStatusAPIComID);
				}
				// no completion status selected, use the default "504"
				else {
					completionStatus = completionStatusHm.get("504");
					appointmentDefaults.setAPICommunicationCode("504");
				}
			}
			appointmentDefaults.setCompletionStatus(completionStatus
					.getStatusName());
			appointmentDefaults.setCompletionStatusID(completionStatus.getID());
			screenUpdateDescription +=  "Complete status: " + 
					completionStatus.getID()  + " - " + completionStatus.getStatusName()  + ",<br>";
		}
		return appointmentDefaults;
	}

	/**
	 * Builds the history chain by passing each new entry the previous one: five question answers
	 * or one "did not complete" line, an optional consent-change line, then the NPS line, for
	 * example "NPS Score: 8 - " followed by the eighth tip. Questions 3 to 5 have line breaks
	 * stripped from their text. The NPS entry is returned for the caller to extend.
	 */
	private PutRemoteEngineerHistory getSatisfactionData(
			PutRemoteEngineerHistory ehh) {

		PutRemoteEngineerHistory history = null;

		if (isSelectedAnySatisfactionCheck) {
			// satisfaction Check Questions
			PutRemoteEngineerHistory question1;
			if (greenCheckQuestion1.isChecked()) {
				question1 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question1) + YES, ehh);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						 getString(R.string.Question1) + YES +",<br>";
			} else {
				question1 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question1) + NO, ehh);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question1) + NO +",<br>";
			}

			PutRemoteEngineerHistory question2;
			if (greenCheckQuestion2.isChecked()) {
				question2 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question2) + YES,
						question1);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question2) + YES +",<br>";
			} else {
				question2 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question2) + NO, question1);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question2) + NO +",<br>";
			}

			PutRemoteEngineerHistory question3;
			if (greenCheckQuestion3.isChecked()) {
				question3 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question3).replace("\n",
								"") + YES, question2);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						 getString(R.string.Question3).replace("\n",
								"") + YES +",<br>";
			} else {
				question3 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question3).replace("\n",
								"") + NO, question2);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question3).replace("\n",
								"") + NO +",<br>";
			}

			PutRemoteEngineerHistory question4;
			if (greenCheckQuestion4.isChecked()) {
				question4 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question4).replace("\n",
								"") + YES, question3);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question4).replace("\n",
								"") + YES+",<br>";
			} else { 
				question4 = putRemoteEngineerHistory(
						"SATISFACTION CHECK QUESTION", getString(R.string.Question4).replace("\n",
								"") + NO, question3);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question4).replace("\n",
								"") + NO+",<br>";
			}

			if (greenCheckQuestion5.isChecked()) {
				history = putRemoteEngineerHistory("SATISFACTION CHECK QUESTION",
						getString(R.string.Question5).replace("\n", "") + YES,
						question4);
				
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question5).replace("\n",
								"") + YES+",<br>";
			}
			else {
				history = putRemoteEngineerHistory("SATISFACTION CHECK QUESTION",
						getString(R.string.Question5).replace("\n", "") + NO,
						question4);
				screenUpdateDescription +=  "SATISFACTION CHECK QUESTION "  + 
						getString(R.string.Question5).replace("\n",
								"") + NO+",<br>";
			}
			
		} else {
			history = putRemoteEngineerHistory("SATISFACTION CHECK QUESTION",
					"Engineer did not complete Satisfaction Check Questions",
					ehh);
			screenUpdateDescription +=  "SATISFACTION CHECK QUESTION Engineer did not complete Satisfaction Check Questions,<br>";
		}

		// Data Consent
		if (isUpdateDataConsent) {
			history = putRemoteEngineerHistory(
					"ENGINEER UPDATED DATA CONSENT OPTION", String.format(
							"Data Consent updated by engineer to %s",
							dcSelectedOption), history);
		}

		PutRemoteEngineerHistory nps = putRemoteEngineerHistory(
				"SATISFACTION SURVEY", "NPS Score: " + satisfactionCode + " - "
						+ satistfactionVal, history);
		
		screenUpdateDescription +=  "NPS Score: " + satisfactionCode + " - "
				+ satistfactionVal+",<br>";
		return nps;
	}

	/**
	 * Resets the summary, clears earlier signature attachments and the inherited history list,
	 * then builds the request in a fixed order: customer details (sets the consent flag),
	 * defaults, the satisfaction chain, and the closing "COMPLETE APP" entry. The argument picks
	 * "501" over the chosen or default status.
	 */
	private void sendCompleteAppointmentOnlyRequest(boolean is501StatusID) {
		screenUpdateDescription = " ---=> ";
		screenUpdateDescription +=	" Complete Job By Engineer:<br>";
		
		Appointment appointment = getCurrentAppointment();
		if (appointment == null) {
			return;
		}
		clearJobAttachmentsSignatureData(appointment, "COMPLETE APPOINTMENTCustomer");
		ehArrLst.clear();
		Appointment appointmentData = new Appointment();
		CustomerDetails customerDetails = getCustomerDetailsObj(appointment);
		AppointmentDefaults appointmentDefaults = getAppointmentDefaultsObj(
				appointment, is501StatusID, false);
		PutRemoteEngineerHistory ehh = getSatisfactionData(new PutRemoteEngineerHistory());
		PutRemoteEngineerHistory preh = putRemoteEngineerHistory(
				"COMPLETE APP", "ENGINEER COMPLETED APPOINTMENT", ehh);
		
		screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);

		appointmentData.setAppID(appointment.getAppID());
		appointmentData.setAppointmentDefaults(appointmentDefaults);
		appointmentData.setCustomerDetails(customerDetails);

		// History is sent separately only for that user type, and is skipped when the same entries
		// were already submitted.
		if (AppointmentUtil.isSkylineUser(CompleteJobActivity.this)) {
			if (!hasPrehAlreadySubmitted(preh.getHistories()))
				processPutRemoteEngineerHistory(preh, false);
			Log.e(TAG, "send preh Complete job  request -> "
					+ preh.getHistories().size());
		}
		uploadSignature();

		// Once queue mode is on, the DontSend variants store the update without sending it now;
		// the DG variants are used when isNetworkDG is set.
		if (isContinueButtonCliked) {
			if (isNetworkDG) {
				startPutAppointmentDetailsUpdateDGDontSend(appointmentData,
						null, isNetworkDG, "CompleteJob-AppointmentOnly"
								+ screenUpdateDescription);
			} else
				startPutAppointmentDetailsDontSend(appointmentData, null,
						"CompleteJob-AppointmentOnly"+ screenUpdateDescription);
		} else {
			if (isNetworkDG) {
				startPutAppointmentDetailsUpdateDG(appointmentData, false, null,
						isNetworkDG, "CompleteJob-AppointmentOnly"
								+ screenUpdateDescription);
			} else
				startPutAppointmentDetails(appointmentData, false, null,
						"CompleteJob-AppointmentOnly"+ screenUpdateDescription);
		}

	}

	/**
	 * Chooses one of three routes: the completion-status choice dialog when isSPWeRepair or the
	 * alternative-statuses setting is on; appointment-only completion when whole repair in the
	 * field is inactive; otherwise a dialog between appointment only and whole repair.
	 */
	private void processCompleteAppointment_AppointmentOnlyORWholeRepair() {

		screenUpdateDescription = " ---=> ";
		screenUpdateDescription +=	" Complete Job By Engineer:<br>";
		Log.d(TAG,
				"sendCompleteAppointmentOrWholeRepairRequest ->> isEstimateRequiredOrSentOrQueryOrQueryAnswered ->> false ");
		if (getCurrentAppointment() == null) {
			return;
		}

		Log.d(TAG, "isShowAltCompStatuses ->> "
				+ getSettingsBean().isShowAltCompStatuses());
		if (isSPWeRepair || getSettingsBean().isShowAltCompStatuses()) {
			// This route sends nothing itself; the choice dialog's selection continues with
			// completeAppointmentOnly(false) so the picked code is used.
			showSingleChoiceDialog();
		} else if (!isWholeRepairInFieldActive) {
			Log.d(TAG, "sendCompleteAppointmentOnlyRequest ->> "
					+ "isWholeRepairInFieldActive " + isWholeRepairInFieldActive);
			// Delay 1 sec to provide some time for checking Connection
			showWaitingFancyDialog();
			FinishAppointment.postDelayed(new Runnable() {
				@Override
				public void run() {
					completeAppointmentOnly(true);
				}
			}, 1000L);
		} else {
			// Let user choose between appointment only and whole repair
			new AlertDialog.Builder(CompleteJobActivity.this)
					.setMessage(getString(R.string.Finish_Button_Pressed_Alert))
					.setNegativeButton(getString(R.string.Appointment_Only),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									showWaitingFancyDialog();
									FinishAppointment.postDelayed(new Runnable() {
										@Override
										public void run() {
											completeAppointmentOnly(true);
										}
									}, 1000L);
                                }
							})
					.setPositiveButton(getString(R.string.Whole_Repair),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									completeWholeRepair();
								}
							}).show();
		}
	}

	/**
	 * When the trigger for appointment-only completion is set, the remote questions screen opens
	 * instead of sending; otherwise the request goes out at once with the given status choice.
	 */
	private void completeAppointmentOnly(boolean is501StatusID) {
		if (isTriggerOnCompleteAppmntOnly) {
			startRemoteQuestionsActivity();
		} else {
			sendCompleteAppointmentOnlyRequest(is501StatusID);
		}
	}

	/**
	 * Refused with a message while the estimate status blocks it. When the appointment needs a
	 * completion status, a status screen opens and nothing is sent here; otherwise the same
	 * request as appointment-only is built, but with whole repair so it is marked "Complete" with
	 * no status code.
	 */
	private void completeWholeRepair() {
		if (isEstimateRequiredOrSentOrQueryOrQueryAnswered()) {
			Log.d(TAG,
					"sendCompleteAppointmentOnlyRequest ->> "
							+ "isEstimateRequiredOrSentOrQueryOrQueryAnswered"
							+ " ->> true ");
			// toast messages are given based what Estimate Status I have got
			makeToast(String.format(
					getString(R.string.Cannot_Whole_Repair_EstimateStatus),
					currentEstimateStatus));
			return;
		}
		if (validateWholeRepair()) {
			Appointment appointment = getCurrentAppointment();
			Intent intent;
			if ("Y".equals(appointment.getAppointmentDefaults()
					.getCompletionStatusRequired())) {

				// The advanced status screen is chosen when advance screens are enabled and either
				// the customer-survey or bypass-checks setting is on; the signer's name travels
				// with the intent.
				if (AppointmentUtil
						.getShowAdvanceScreensStatus(CompleteJobActivity.this)
						&& (getSettingsBean().isShowCustomerSurvey() || getSettingsBean()
								.isByPassCompleteRepairChecks())) {
					intent = new Intent(CompleteJobActivity.this,
							CompletionStatusActivityAdv.class);
				} else
					intent = new Intent(CompleteJobActivity.this,
							CompletionStatusActivity.class);
				intent.putExtra("SignatureName", signatureNameRes);
				startActivity(intent);

			} else {
				showWaitingFancyDialog();
				// send Complete Appointment request
				screenUpdateDescription = " ---=> ";
				screenUpdateDescription +=	" Complete Job By Engineer:<br>";
				
				clearJobAttachmentsSignatureData(appointment, "COMPLETE APPOINTMENTCustomer");				
				ehArrLst.clear();
				Appointment appointmentData = new Appointment();
				CustomerDetails customerDetails = getCustomerDetailsObj(appointment);
				AppointmentDefaults appointmentDefaults = getAppointmentDefaultsObj(
						appointment, false, true);
				PutRemoteEngineerHistory ehh = getSatisfactionData(new PutRemoteEngineerHistory());
				PutRemoteEngineerHistory preh = putRemoteEngineerHistory(
						"COMPLETE REPAIR", "ENGINEER COMPLETED REPAIR",
						ehh);
				
				screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);

				appointmentData.setAppID(appointment.getAppID());
				appointmentData.setAppointmentDefaults(appointmentDefaults);
				appointmentData.setCustomerDetails(customerDetails);

				if (AppointmentUtil.isSkylineUser(CompleteJobActivity.this)) {
					if (!hasPrehAlreadySubmitted(preh.getHistories()))
						processPutRemoteEngineerHistory(preh, false);
					Log.e(TAG, "send Complete job preh request -> "
							+ preh.getHistories().size());
				}
				uploadSignature();
				if (isContinueButtonCliked) {
					if (isNetworkDG) {
						startPutAppointmentDetailsUpdateDGDontSend(
								appointmentData, null, isNetworkDG,
								"CompleteJob-WholeRepair"+screenUpdateDescription);
					} else
						startPutAppointmentDetailsDontSend(appointmentData,
								null, "CompleteJob-WholeRepair"+ screenUpdateDescription);
				} else {
					if (isNetworkDG) {
						startPutAppointmentDetailsUpdateDG(appointmentData,
								false, null, isNetworkDG,
								"CompleteJob-WholeRepair"+ screenUpdateDescription);
					} else
					startPutAppointmentDetails(appointmentData, false, null,
							"CompleteJob-WholeRepair"+ screenUpdateDescription);
				}

			}

		}
	}

	/**
	 * Appointment-only completion with "501" that always sends at once; the history chain goes in
	 * as an argument of the put instead of being sent separately.
	 */
	private void processCompleteJobAppointmentOnlyForCentrex() {
		showWaitingFancyDialog();
		Appointment appointment = getCurrentAppointment();
		if (appointment == null) {
			return;
		}
		clearJobAttachmentsSignatureData(appointment, "COMPLETE APPOINTMENTCustomer");			
		ehArrLst.clear();

		Appointment appointmentData = new Appointment();
		CustomerDetails customerDetails = getCustomerDetailsObj(appointment);
		AppointmentDefaults appointmentDefaults = getAppointmentDefaultsObj(
				appointment, true, false);
		PutRemoteEngineerHistory ehh = getSatisfactionData(new PutRemoteEngineerHistory());
		PutRemoteEngineerHistory preh = putRemoteEngineerHistory(
				"COMPLETE APP", "ENGINEER COMPLETED APPOINTMENT", ehh);

		appointmentData.setAppID(appointment.getAppID());
		appointmentData.setAppointmentDefaults(appointmentDefaults);
		appointmentData.setCustomerDetails(customerDetails);
		uploadSignature();
		startPutAppointmentDetails(appointmentData, false, preh,
				"CompleteJob-AppointmentOnly");
	}

	/**
	 * Runs once per appointment: the stored job row for today's appointments file is checked and
	 * the signature step is skipped when it is already marked taken. Otherwise it saves and
	 * uploads either the drawing or a generated no-signature image naming the engineer, records a
	 * history entry with its upload path, and marks the row "Y".
	 */
	private void uploadSignature() {
		String filename = getAppointmentsResponseFilenameCurrentDate();
		String appID = getCurrentAppID();
		JobSearchItem jobSearchItem = dbHelper.queryAppointmentByAppID(appID,
				filename);
		if (jobSearchItem == null) {
			return;
		}
		if (AppointmentUtil.isNotNull(jobSearchItem.getIsSignatureTaken())
				&& AppointmentUtil.isTrue(jobSearchItem.getIsSignatureTaken())) {
			Log.d(TAG, "Signature already taken...");
		} else {
			// The drawing is used only when hasCustomerDraw and hasDrawAgain are both true;
			// otherwise the no-signature image is generated, even when one of the two is set.
			if (completeFingerView != null
					&& completeFingerView.hasCustomerDraw()
					&& completeFingerView.hasDrawAgain) {

				File signatureFile = FileUtil.saveSignature2SDCard(
						CompleteJobActivity.this, completeFingerView.getmBitmap(),
						getString(R.string.SIGNATURE) + jobNo + "-");
				PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
				ehArrLst.clear();
				if (AppointmentUtil.isSkylineUser(CompleteJobActivity.this)) {
					preh = putRemoteEngineerHistory(
							"COMPLETE APPOINTMENT",
							"Customer Signature",
							getSettingsBean().getUploadPathStr() + jobNo + "/"
									+ signatureFile.getName(), preh, signatureNameRes);

					processPutRemoteEngineerHistory(preh, false);
					Log.e(TAG, "send Upload image PREH request -> "
							+ preh.getHistories().size());
				}

				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline(
							"COMPLETE APPOINTMENT",
							signatureFile.getName(),
							"Customer Signature", signatureNameRes, null);
				}
			} else {
				// The engineer name comes from settings, then from the username, which the lookup
				// defaults turn into a full name when they are loaded.
				String engineerName = getSettingsBean().getEngineerName();
				if (!AppointmentUtil.isNotNull(engineerName)) {
					engineerName = AppointmentUtil.getSLUsername(this);
					if (getLookupReDefaultsResponse() != null) {
						engineerName = getLookupReDefaultsResponse()
								.getUserFullName(engineerName);
					}
				}
				File image = loadNoSignature(jobNo,
						engineerName);

				PutRemoteEngineerHistory preh = new PutRemoteEngineerHistory();
				ehArrLst.clear();
				if (AppointmentUtil.isSkylineUser(CompleteJobActivity.this)) {
					preh = putRemoteEngineerHistory(
							"COMPLETE APPOINTMENT",
							"Customer Signature not captured.\nEngineer: "
									+ engineerName,
							getSettingsBean().getUploadPathStr() + jobNo + "/"
									+ image.getName(), preh, signatureNameRes);
					processPutRemoteEngineerHistory(preh, false);
					Log.e(TAG, "send Upload image PREH request -> "
							+ preh.getHistories().size());
				}

				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline(
							"COMPLETE APPOINTMENT",
							image.getName(),
							"Customer Signature", signatureNameRes, null);
				}
			}
			dbHelper.UpdateSignatureStatus("Y", appID);
		}
	}

	/**
	 * The finger view is created once and reused, with the disclaimer text added under that
	 * setting. The preview ImageView is replaced on every call and the frame opens the signature
	 * screen on tap. With isAPIRequired and nothing drawn, a saved signature attachment is loaded
	 * instead.
	 */
	private void loadSignature(boolean isAPIRequired) {
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			String modelNo = AppointmentUtil.genTitle(appointment);
			if (completeFingerView == null) {
				if (getSettingsBean().isDisclaimerSignatureImage()) {
					completeFingerView = new FingerView(
							getApplicationContext(),
							null,
							"Job: " + appointment.getJobDetails().getJobNo(),
							modelNo,
							getString(R.string.SIGNATURE_COMPLETEJOB),
							"",
							AppointmentUtil.isNotNull(disclaimerText.getText().toString()) ? getString(R.string.Disclaimer_colon)
									+ " "
									+ disclaimerText.getText().toString()
									: getString(R.string.Disclaimer_colon)
											+ " ");
				} else
					completeFingerView = new FingerView(getApplicationContext(), null, "Job: " + 
					appointment.getJobDetails().getJobNo(), modelNo, getString(R.string.SIGNATURE_COMPLETEJOB)
							, "",	"");
			}
			ImageView imageView = new ImageView(this);
			imageView.setBackground(new BitmapDrawable(
					completeFingerView.getmBitmap()));

			FrameLayout frame1 = (FrameLayout) findViewById(R.id.FingerViewLayout);
			frame1.removeAllViews();
			frame1.addView(imageView);

			frame1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForSignatureResultString(415, false);
				}
			});

			if (isAPIRequired) {
				// Fetch the Customer Signature if already added.
				if (!completeFingerView.hasCustomerDraw()
						&& !completeFingerView.hasDrawAgain) {
					
					getCompleteJobAttachmentsSignatureData(appointment);
				}
			}
		}
	}

	/**
	 * Every attachment whose file exists in local storage replaces the preview, so with several
	 * files the last one found is shown; files not on the device are skipped.
	 */
	private void getCompleteJobAttachmentsSignatureData(
			Appointment appointment) {
		ArrayList<JobAttachment> attachments = appointment
				.getJobAttachments("COMPLETE APPOINTMENTCustomer");
		if (attachments != null && !attachments.isEmpty()) {
			for (JobAttachment attachment : attachments) {
				
				String filename = FileUtil.getPhotoFilenameFromFileURL(attachment.getFileURL());
				if (FileUtil.isPhotoFileExists(this, "/rm_photos", filename)) {
					// Image File exist...
					String fileuri = FileUtil.genInternalPhotoFilename(this,
							"/rm_photos", "/" + filename, false)
							.getAbsolutePath();
					
					ImageView mImageView = new ImageView(this);
					Glide.with(this).load(Uri.fromFile(new File(fileuri)))
							.into(mImageView);
					FrameLayout frame1 = (FrameLayout) findViewById(R.id.FingerViewLayout);
					frame1.removeAllViews();
					frame1.addView(mImageView);
					
				}
			}
		}
	}

	/**
	 * Draws a placeholder image stating that no signature was captured and saves it with a "NO_"
	 * prefix; it returns null when there is no current appointment.
	 */
	private File loadNoSignature(String jobNo, String reportNotes) {
		Appointment appointment = getCurrentAppointment();
		File image = null;
		if (appointment != null) {
			String modelNo = AppointmentUtil.genTitle(appointment);
			NoSignatureImage nosignature = new NoSignatureImage(
					getApplicationContext(),
					"Job: " + appointment.getJobDetails().getJobNo(), modelNo,
					"Complete Appointment / Job", "Customer Signature not captured.\nEngineer: "
				+reportNotes);

			nosignature.setPrintName(modelNo);

			image = FileUtil.saveSignature2SDCard(this,
					nosignature.getmBitmap(), "NO_" + getString(R.string.SIGNATURE)
					+  jobNo  + "-");
		}
		return image;
	}

	/**
	 * True when the estimate status matches any of six values, ignoring case; completeWholeRepair
	 * refuses whole repair in that case.
	 */
	private boolean isEstimateRequiredOrSentOrQueryOrQueryAnswered() {

		return AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
				"ESTIMATE QUERY")
				|| AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
						"ESTIMATE QUERY ANSWERED")
				|| AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
						"ESTIMATE REQUIRED")
				|| AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
						"ESTIMATE READY")
				|| AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
						"ESTIMATE DEFERRED")
				|| AppointmentUtil.isStringEqualsIgnoreCase(currentEstimateStatus,
						"ESTIMATE SENT");

	}

	/**
	 * getContactHistoriesFromContactHistories fills the inherited reNotes list, and the loop stops
	 * at the first entry dated today.
	 */
	private boolean checkEngineerNotesOnCurrentDate() {
		boolean isEngNotesExist = false;
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			getContactHistoriesFromContactHistories(appointment
					.getContactHistories());
			if (reNotes != null && reNotes.size() > 0) {
				// check the engineer notes only for the today
				for (ContactHistory history : reNotes) {
					if (AppointmentUtil.isStringEquals(history.getDate(),
							DateUtil.getCurrentDate())) {
						isEngNotesExist = true;
						break;
					}
				}
			}

		}
		return isEngNotesExist;
	}

	/**
	 * Clears any earlier pick before showing the list. A selection stores the item's API code and
	 * continues after a one-second delay with completeAppointmentOnly(false), so the picked code
	 * replaces "501". The divider is set after show because the list view exists only once the
	 * dialog is shown.
	 */
	private void showSingleChoiceDialog() {

		selectedCompletionStatusAPIComID = "";
		saveStateHandler = new LovelySaveStateHandler();
		List<WeRepairCompleteStatus> completeStatuses = loadWeRepairCompleteStatusData();

		WeRepairCompleteStatusAdapter completeStatusAdapter = new WeRepairCompleteStatusAdapter(this,
				completeStatuses);

		LovelyChoiceDialog lovelyDialog = new LovelyChoiceDialog(this,R.style.EditTextTintTheme)
				.setTopColorRes(R.color.colorPrimaryBlue)
				.setTitle(R.string.complete_job)
				.setInstanceStateHandler(6002,
						saveStateHandler)
				.setIcon(R.drawable.ic_assignment_white_36dp)
				.setMessage(R.string.complete_message)
				.setItems(completeStatusAdapter,
						new LovelyChoiceDialog.OnItemSelectedListener<WeRepairCompleteStatus>() {

							@Override
							public void onItemSelected(int position,
									WeRepairCompleteStatus item) {
								Log.d(TAG, "showSingleChoiceDialog --> "
										+ item.completionStatus.getStatusName());
								selectedCompletionStatusAPIComID = item.completionStatus
										.getAPICommunicationCode();
								showWaitingFancyDialog();
								FinishAppointment.postDelayed(new Runnable() {
									@Override
									public void run() {
										completeAppointmentOnly(false);
									}
								}, 1000L);

							}

						});
		lovelyDialog.setSavedInstanceState(null);
		Dialog choiceDialog = lovelyDialog.show();
		ListView list = (ListView) choiceDialog.findViewById(R.id.ld_choices);
		
		list.setDivider(new ColorDrawable(getResources()
				.getColor(R.color.transparent_blue)));
		list.setDividerHeight(1);
	}

	/**
	 * Labels from R.array.WeRepairCompleteStatuses are paired in order with codes 501, 506 and
	 * 505. Each label takes the code at its position, and a label whose code has no status is
	 * skipped, so the array order must match the codes.
	 */
	private List<WeRepairCompleteStatus> loadWeRepairCompleteStatusData() {
		List<WeRepairCompleteStatus> completionStatuses = new ArrayList<WeRepairCompleteStatus>();
		String[] completeWeRepairstatusName = getResources().getStringArray(
				R.array.WeRepairCompleteStatuses);
		// The array holds three codes, so WeRepairCompleteStatuses needs three labels or fewer for
		// the index to stay in range.
		String[] statuses = { "501", "506", "505" };
		int index = 0;
		for (String string : completeWeRepairstatusName) {
			CompletionStatus completionStatus = completionStatusHm
					.get(statuses[index]);
			if (completionStatus != null) {
				completionStatuses.add(new WeRepairCompleteStatus(string,
						completionStatus));
			}
			index++;
		}
		return completionStatuses;
	}

	/**
	 * Replaces any dialog already showing and resets the response flags for the new attempt. The
	 * timer is 10 seconds in queue mode and 20 seconds when sending now, and the activity is
	 * passed as the listener told when the timer ends.
	 */
	private void showWaitingFancyDialog() {

		if (waitingFancyDialog != null && waitingFancyDialog.isShowing()) {
			waitingFancyDialog.dismiss();
		}

		long ms_time_out = 10000;

		if (!isContinueButtonCliked) {
			ms_time_out = 20000;
		}
		Log.e(TAG, "showWaitingFancyDialog waittime " + ms_time_out);

		isFinishAppointmentClickedAndProcessRequest = true;
		isDonotWaitBtnClicked = false;
		isAlreadyClosed = false;
		saveStateHandler = new LovelySaveStateHandler();
		timerLovelyDialogBuilder = new TimerLovelyDialog(this,R.style.EditTextTintTheme, ms_time_out,
				this);
		timerLovelyDialogBuilder.setTopColorRes(R.color.teal);
		timerLovelyDialogBuilder
				.setIcon(R.drawable.ic_cast_connected_white_36dp);
		timerLovelyDialogBuilder.setTitle(R.string.send_job_update);
		timerLovelyDialogBuilder.setMessage(R.string.Please_wait_Completing_appointment);
		timerLovelyDialogBuilder.setInstanceStateHandler(
				6006, saveStateHandler);
		timerLovelyDialogBuilder.setSavedInstanceState(null);
		timerLovelyDialogBuilder.setCancelable(false);
		initCustomDialogView(timerLovelyDialogBuilder);
		waitingFancyDialog = timerLovelyDialogBuilder.show();
	}

	/**
	 * The OK button starts hidden and afterReceive shows it once the completion's own success or
	 * an error response arrives. After an error response it only closes the dialog, so the
	 * engineer can correct the form and retry. Otherwise it leaves for the job list.
	 */
	private void initCustomDialogView(LovelyCustomDialog timerLovelyDialog) {
		View v = getLayoutInflater().inflate(R.layout.custom_dialog_progress,
				null);
		timerLovelyDialog.setView(v);
		timerLovelyDialogProgressTxtView = (TextView) v
				.findViewById(R.id.ld_progress_message);
		timerLovelyDialogProgressTxtView.setText(R.string.complete_job);
		timerLovelyDialogLoaderImgView = (ImageView) v
				.findViewById(R.id.ld_img_view);
		timerLovelyDialogOkButton = (Button) v.findViewById(R.id.ld_btn_yes);
		timerLovelyDialogOkButton.setVisibility(View.INVISIBLE);
		timerLovelyDialogOkButton.setText(R.string.OK);
		timerLovelyDialogOkButton.setTextColor(getResources().getColor(
				R.color.black));

		// The animated loader stays until afterReceive swaps in a done or alert icon.
		Glide.with(getApplicationContext()).asGif().load(R.drawable.loader)
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(timerLovelyDialogLoaderImgView);
		timerLovelyDialog.setListener(R.id.ld_btn_yes,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isDonotWaitBtnClicked = true;
						if (!isErrorResponseDontFinishAfter10Secs)
							startJobsListActivity();
						else {
							dismissWaitingDialog();
						}
					}
				});
	}

	/**
	 * When the timer runs out, the screen moves to the job list unless OK was already pressed or a
	 * failure arrived. So a queued completion with no reply still leaves after 10 seconds.
	 */
	@Override
	public void onDismissTimerDialog() {

		if (!isDonotWaitBtnClicked && !isErrorResponseDontFinishAfter10Secs) {
			startJobsListActivity();
		}
	}

	/**
	 * Clears retained form values so the next opening starts empty, then finishes this screen
	 * before opening the job list.
	 */
	private void startJobsListActivity() {
		appUtil.setIsRetainedValues(false);
		dismissWaitingDialog();
		finish();
		isAlreadyClosed = true;
		startActivity(new Intent(CompleteJobActivity.this, JobsListActivity.class));
	}

	/**
	 * Only reached after showWaitingFancyDialog has created the dialog.
	 */
	private void dismissWaitingDialog() {
		if (waitingFancyDialog.isShowing())
			waitingFancyDialog.dismiss();
	}

	/**
	 * Not cancelable. The signature button opens capture, while Continue sets the skip flag and
	 * re-runs the whole validation chain.
	 */
	private void showAlert_ModelDialog_ForSignature() {
		if (!isFinishing()) {
			alertDialog = new AlertDialog.Builder(CompleteJobActivity.this)
					.setMessage(getString(R.string.signature_not_taken))
					.setCancelable(false)
					.setNegativeButton(getString(R.string.Customer_Signature),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									isContinueWithoutSign = false;
									startActivityForSignatureResultString(415,
											false);
								}
							})
					.setPositiveButton(getString(R.string.continue1),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									isContinueWithoutSign = true;
									checkValidation_BeforeProcessAPI();
								}
							}).create();
			alertDialog.show();
		}
	}

	/**
	 * Gives no way to continue: OK just closes the dialog and the other button opens signature
	 * capture.
	 */
	private void showAlert_ModelDialog_ForSignatureMandatory() {

		new AlertDialog.Builder(this)
				.setMessage(
						getString(R.string.you_must_take_customer_signature_to_complete))
				.setNegativeButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.setPositiveButton(
						getString(R.string.Take_Customer_Signature),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								isContinueWithoutSign = false;
								startActivityForSignatureResultString(415,
										false);
							}
						}).show();

	}

	/**
	 * Cancel keeps the check in force; Continue sets the skip flag and re-runs the validation
	 * chain.
	 */
	private void showAlert_ModelDialog_ForSatisfactionCheck() {
		if (!isFinishing()) {
			alertDialog = new AlertDialog.Builder(CompleteJobActivity.this)
					.setMessage(
							getString(R.string.Satisfaction_Check_NotSelected))
					.setCancelable(false)
					.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									isContinueWithoutSatisfactionCheck = false;
								}
							})
					.setPositiveButton(getString(R.string.continue1), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									isContinueWithoutSatisfactionCheck = true;
									checkValidation_BeforeProcessAPI();
								}
							}).create();
			alertDialog.show();
		}

	}

	/**
	 * Works only when the current adapter holds slot data, so before any availability reply the
	 * week buttons change the month without redrawing. It clears the slot choice and confirmation,
	 * then builds a new adapter with the same slots, the new month, the chosen time slot and the
	 * booked allocation IDs.
	 */
	private void reloadCalendarGridData() {

		HashMap<String, LinkedList<SlotAvailabilityData>> hsGrids = adapterWeekCal
				.getDayAndSlotsHm();
		if (hsGrids != null) {

			diaryAllocationID = "";
			diarySlotSelectedDate = "";

			((TextView) findViewById(R.id.lblInformCust))
					.setTextColor(getResources().getColor(R.color.black));
			checkConfirmBookAppt.setRedBorderBg(false);
			checkConfirmBookAppt.setChecked(false);
			BookAppointment.setEnabled(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_button_disable);

			adapterWeekCal = new WeekCalendarAdapter(this, month,
					FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
					FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
			adapterWeekCal.setDayAndSlotsHm(hsGrids);
			adapterWeekCal.setLookupREDefaultsResponse(getLookupReDefaultsResponse());
			adapterWeekCal.setBookedDiaryAllocationIDs(getBookedDiaryAllocationsIds());
			adapterWeekCal
					.refreshDays(getSelectedSlot());
			gridviewWeekCal.setAdapter(adapterWeekCal);
			adapterWeekCal.setGridItemClicked(this);

		}
	}

	/**
	 * Used after a booking succeeds: clears the slot, type and date, sets the slot filter back to
	 * ANY and disables Book again.
	 */
	private void resetCalendarViews() {
		diaryAllocationID = "";
		spSkillSetID = "";
		diarySlotSelectedDate = "";
		ddApptType.setText("");
		psPM.setChecked(false);
		psAny.setChecked(true);
		psAM.setChecked(false);
		psEV.setChecked(false);

		((TextView) findViewById(R.id.lblInformCust))
				.setTextColor(getResources().getColor(R.color.black));
		checkConfirmBookAppt.setRedBorderBg(false);
		checkConfirmBookAppt.setChecked(false);
		BookAppointment.setEnabled(false);
		BookAppointment
				.setBackgroundResource(R.drawable.rounded_button_disable);
	}

	/**
	 * Checks AM, PM, ANY and EV in that order and returns the first checked; with none checked it
	 * returns an empty string.
	 */
	private String getSelectedSlot() {
		String timeSlot = "";
		if (psAM.isChecked()) {
			timeSlot = "AM";
		} else if (psPM.isChecked()) {
			timeSlot = "PM";
		} else if (psAny.isChecked()) {
			timeSlot = "ANY";
		} else if (psEV.isChecked()) {
			timeSlot = "EV";
		}
		return timeSlot;
	}

	/**
	 * Keeps each button group to one checked button: the consent group, whose Yes button is
	 * matched through AppointmentUtil.isTrue, and the slot group. A slot change also rebuilds the
	 * calendar so only that slot's availability shows.
	 */
	@Override
	public void changeOtherCircleButtonsStatus(String id) {
		Log.d("CompleteJobActivity", "changeOtherCircleButtonsStatus --> " + id);

		if (AppointmentUtil.isTrue(id)) {
			if (dcNo.isChecked())
				dcNo.setChecked(false);
			if (dcUnknown.isChecked())
				dcUnknown.setChecked(false);
		} else if (AppointmentUtil.isStringEquals(id, "No")) {
			if (dcYes.isChecked())
				dcYes.setChecked(false);
			if (dcUnknown.isChecked())
				dcUnknown.setChecked(false);
		} else if (AppointmentUtil.isStringEquals(id, "Unknown")) {
			if (dcYes.isChecked())
				dcYes.setChecked(false);
			if (dcNo.isChecked())
				dcNo.setChecked(false);
		} else if (AppointmentUtil.isStringEquals(id, "AM")) {
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			reloadCalendarGridData();
		} else if (AppointmentUtil.isStringEquals(id, "PM")) {
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			reloadCalendarGridData();
		} else if (AppointmentUtil.isStringEquals(id, "ANY")) {
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			reloadCalendarGridData();
		} else if (AppointmentUtil.isStringEquals(id, "EV")) {
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			reloadCalendarGridData();
		}

	}

	// Passing TimeSlot Values
	@Override
	public void setCircleButtonSelected(String id, String DiaryAllocationID,
			String slotSelectedDate) {
		// Called by a grid tap. It stores the allocation and date, checks the slot button for that
		// tap and enables Book. Any other id clears all four slot buttons and disables Book; the
		// grid is not rebuilt here.
		Log.d("CompleteJobActivity", "setCircleButtonSelected --> " + id
				+ " DiaryAllocationID --> " + DiaryAllocationID
				+ " slotSelectedDate --> " + slotSelectedDate);

		diaryAllocationID = DiaryAllocationID;
		diarySlotSelectedDate = slotSelectedDate;
		if (AppointmentUtil.isStringEquals(id, "AM")) {
			psAM.setChecked(true);
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_gray_green_selector);
			BookAppointment.setEnabled(true);
		} else if (AppointmentUtil.isStringEquals(id, "PM")) {
			psPM.setChecked(true);
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_gray_green_selector);
			BookAppointment.setEnabled(true);
		} else if (AppointmentUtil.isStringEquals(id, "ANY")) {
			psAny.setChecked(true);
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psEV.isChecked())
				psEV.setChecked(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_gray_green_selector);
			BookAppointment.setEnabled(true);
		} else if (AppointmentUtil.isStringEquals(id, "EV")) {
			psEV.setChecked(true);
			if (psAM.isChecked())
				psAM.setChecked(false);
			if (psPM.isChecked())
				psPM.setChecked(false);
			if (psAny.isChecked())
				psAny.setChecked(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_gray_green_selector);
			BookAppointment.setEnabled(true);
		} else {
			psAM.setChecked(false);
			psPM.setChecked(false);
			psAny.setChecked(false);
			psEV.setChecked(false);
			BookAppointment
					.setBackgroundResource(R.drawable.rounded_button_disable);
			BookAppointment.setEnabled(false);
		}

	}

	/**
	 * Allocation IDs already booked for this appointment, kept in the local database by the
	 * booking branch of afterReceive, so the adapter can mark them.
	 */
	private HashMap<String, String> getBookedDiaryAllocationsIds() {
		return dbHelper.getBookedDiaryAllocatioIdsHm(getCurrentAppID());
	}

	/**
	 * Saves the form before leaving so reopening the screen restores it.
	 */
	@Override
	public void onBackPressed() {
		retainScreenData();
		super.onBackPressed();
	}

	/**
	 * Lowers the retry count, never below zero, resets the status to 0 and stores the item. A
	 * missing log gets a "No Response" entry and the communication-error text; a "Is Locked" reply
	 * gets the job-locked text appended. The message then goes to sendUnsentItems.
	 */
	@Override
	public void processFailedUpdate(UploadItem uploadItem,
			UploadItemLog currentLog) {
		Log.d(TAG, "CompleteJob... processFailedUpdate, UploadItem > "
				+ uploadItem);
		if (uploadItem != null) {
			if (uploadItem.getCount() > 0)
				uploadItem.setCount(uploadItem.getCount() - 1);
			uploadItem.setStatus(0);
			dbHelper.insertOrUpdateUploadItem(uploadItem);
			try {
				processUploadItemResult(uploadItem, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (currentLog == null) {
				UploadItemLog log = dbHelper
						.genUploadItemLogFromUploadItem(uploadItem);
				log.setResponseCode("No Response");
				log.setResponseDescription("Server Did Not Respond");
				dbHelper.insertUploadItemLog(log);
				sendUnsentItems(getString(R.string.UPDATE_FAILED_COMMUNICATION_ERROR));
			} else {
				if (currentLog.getResponseDescription().contains("Is Locked")) {
					sendUnsentItems(currentLog.getResponseDescription() + "\n"
							+ getString(R.string.job_locked));
				} else {
					sendUnsentItems(currentLog.getResponseDescription());
				}
			}
		}
	}

	/**
	 * Online, the completion is only queued when this appointment already has waiting upload
	 * items, so it stays behind them; offline it is always queued. Either way the completion route
	 * then runs.
	 */
	private void checkAndProcessQueItemsFirst() {
		if (ConnectionChangeReceiver.checkNet(this)) {
			if (dbHelper
					.isUploadItemExistByAppID(getCurrentAppID())) {
				isContinueButtonCliked = true;
			}
			processCompleteAppointment_AppointmentOnlyORWholeRepair();
		} else {
			isContinueButtonCliked = true;
			processCompleteAppointment_AppointmentOnlyORWholeRepair();
		}
	}

	/**
	 * If any upload item exists in the database, for any appointment, the retry loop restarts with
	 * this message two seconds later; with none left it goes back to checkAndProcessQueItemsFirst.
	 */
	private void sendUnsentItems(String errorMessage) {

		if (!isFinishing() && uploadProgressFancyDialog != null
				&& uploadProgressFancyDialog.isShowing()) {
			uploadProgressFancyDialog.dismiss();
		}

		if (dbHelper.isAnyUploadItemExist()) {
			isShownUnsentUploadDialog = false;
			cancelBackgroundTasks();
			stopRepeatingPUTask();
			this.errorMessage = errorMessage;
			startRepeatingPUTask();

		} else {
			isShownUnsentUploadDialog = false;
			isRefreshingUnsentItems = false;

			checkAndProcessQueItemsFirst();
		}
	}

	/**
	 * The first run is two seconds away; runnableUploadTask schedules the later ones itself.
	 */
	public void startRepeatingPUTask() {
		if (periodicUploader != null) {
			periodicUploader.postDelayed(runnableUploadTask, 2000L);
		}
	}

	public void stopRepeatingPUTask() {
		Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
		if (periodicUploader != null) {
			periodicUploader.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Called when the engineer chooses to continue despite unsent items: switches to queue mode,
	 * stops the retry loop and background tasks, then runs the completion route.
	 */
	@Override
	public void continueButtonClicked() {
		isContinueButtonCliked = true;
		cancelBackgroundTasks();
		stopRepeatingPUTask();
		processCompleteAppointment_AppointmentOnlyORWholeRepair();

	}

	/**
	 * Once set it stays set for this activity instance. It makes the put calls queue without
	 * sending and shortens the waiting dialog's timer to 10 seconds.
	 */
	private boolean isContinueButtonCliked = false;

	/**
	 * Each run sends one category of this appointment's queued items, chosen in a fixed order:
	 * create-new-model, other XML, images, complete-job items, then videos. The counts of that
	 * category drive the delay before the next run, and nothing left stops the loop and closes the
	 * progress dialog.
	 */
	public Runnable runnableUploadTask = new Runnable() {

		@Override
		public void run() {
			ArrayList<UploadItem> unsentUploadItems = dbHelper
					.queryUploadItemByAppID(getCurrentAppID());

			// retry interval in minutes
			int _timeIntervalPUT = 3;
			int _currentUploadCount = 0, _currentPrehUploadCount = 0;
			boolean isCreateNewModelType = dbHelper
					.isCreateNewModelUploadItemsExist(getCurrentAppID());
			// For create-new-model items the history count stays 0, so only the upload count sets
			// the next delay.
			if (isCreateNewModelType) {
				_currentUploadCount = dbHelper
						.getAllCreateNewModelItemsCount(getCurrentAppID());
				sendCreateNewUploadItems(unsentUploadItems, errorMessage,
						CompleteJobActivity.this, _currentUploadCount,
						_currentPrehUploadCount);
			} else {
				boolean isAllOtherXMLUploadItemsExist = dbHelper
						.isAllXMLUploadItemsExist(getCurrentAppID());
				if (isAllOtherXMLUploadItemsExist) {
					_currentUploadCount = dbHelper
							.getAllXMLUploadItemsCount(getCurrentAppID());
					_currentPrehUploadCount = dbHelper
							.getPrehOtherXMLUploadItemsCount(getCurrentAppID());
					sendAllOtherXMLUploadItems(unsentUploadItems, errorMessage,
							CompleteJobActivity.this, _currentUploadCount,
							_currentPrehUploadCount);
				} else {
					boolean isAllOtherImageUploadItemsExist = dbHelper
							.isAllImageUploadItemsExist(getCurrentAppID());
					if (isAllOtherImageUploadItemsExist) {
						_currentUploadCount = dbHelper
								.getAllImageUploadItemsCount(getCurrentAppID());
						_currentPrehUploadCount = dbHelper
								.getPrehOtherImageUploadItemsCount(getCurrentAppID());
						sendAllOtherImageUploadItems(unsentUploadItems,
								errorMessage, CompleteJobActivity.this,
								_currentUploadCount, _currentPrehUploadCount);
					} else {
						boolean isAllCompleteJobUploadItemsExist = dbHelper
								.isCompleteJobUploadItemsExist(getCurrentAppID());
						if (isAllCompleteJobUploadItemsExist) {
							_currentUploadCount = dbHelper
									.getAllCompleteJobUploadItemsCount(getCurrentAppID());
							_currentPrehUploadCount = dbHelper
									.getPrehCompleteJobUploadItemsCount(getCurrentAppID());

							sendCompleteJobItems(unsentUploadItems,
									errorMessage, CompleteJobActivity.this,
									_currentUploadCount,
									_currentPrehUploadCount);

						} else {
							boolean isAllOtherVideoUploadItemsExist = dbHelper
									.isAllVideoUploadItemsExist(getCurrentAppID());
							if (isAllOtherVideoUploadItemsExist) {
								_currentUploadCount = dbHelper
										.getAllVideoUploadItemsCount(getCurrentAppID());
								_currentPrehUploadCount = dbHelper
										.getPrehOtherVideoUploadItemsCount(getCurrentAppID());
								sendAllOtherVideoUploadItems(unsentUploadItems,
										errorMessage,
										CompleteJobActivity.this,
										_currentUploadCount,
										_currentPrehUploadCount);

							} else {
								// No category left means a total of 0, which ends the loop below.
								_currentUploadCount = 0;
								_currentPrehUploadCount = 0;

							}
						}
					}
				}
			}

			// Remaining work is the upload items plus the history items of the kind just sent. Up
			// to 50 keeps the 3-minute interval, 51 to 79 gives 5, 80 to 99 gives 10 and 100 or more
			// gives 15. Example: 60 items wait 5 * 60000 = 300000 ms for the next run.
			int currentRemainingUnsentItems = _currentUploadCount
					+ _currentPrehUploadCount;
			if (currentRemainingUnsentItems > 0) {
				if (currentRemainingUnsentItems > 50
						&& currentRemainingUnsentItems < 80) {
					_timeIntervalPUT = 5;
				} else if (currentRemainingUnsentItems >= 80
						&& currentRemainingUnsentItems < 100) {
					_timeIntervalPUT = 10;
				} else if (currentRemainingUnsentItems >= 100) {
					_timeIntervalPUT = 15;
				}
				periodicUploader.postDelayed(runnableUploadTask,
						_timeIntervalPUT * 60000);
			} else {
				stopRepeatingPUTask();
				Log.d("UnsentUpdatesActivity", "responseSentAllQueItems: ...");
				if (!isFinishing()) {
					if (uploadProgressFancyDialog != null
							&& uploadProgressFancyDialog.isShowing()) {
						uploadProgressFancyDialog.dismiss();
					}
				}
			}
		}
	};

	/**
	 * initReQuestionsVariables runs before the six names are written into slots 0 to 5 of the
	 * inherited screenTriggersArray.
	 */
	public void initReTriggerNamesOftheActivity() {
		initReQuestionsVariables();
		screenTriggersArray[0] = "Complete Job Screen - Open";
		screenTriggersArray[1] = "Complete Job Screen - Button Finish Appointment";
		screenTriggersArray[2] = "Complete Job Screen - Button Complete Appointment Whole Repair";
		screenTriggersArray[3] = "Complete Job Screen - Button Complete Appointment Only";
		screenTriggersArray[4] = "Complete Job Screen - Button Bottom";
		screenTriggersArray[5] = "Complete Job Screen - Button Top";
	}

	/**
	 * Does nothing for a null appointment. Without the lookup defaults, whole repair and the
	 * satisfaction check are both treated as active. Otherwise provider ID "409" sets
	 * isSPWeRepair, the disclaimer text is filled, and the satisfaction section is hidden when
	 * inactive. It then builds the score row, loads skill types and completion statuses, and wires
	 * the dropdown.
	 */
	private void populateAppointmentData(Appointment appointmentData) {

		if (appointmentData != null) {

			jobNo = appointmentData.getJobDetails().getJobNo();
			currentEstimateStatus = appointmentData.getJobDetails()
					.getEstimateStatus();
			showRepeatRepairNotes(appointmentData);
			// Apply lookUp
			LookupREDefaultsResponse lookupREDefaultsResponse = getLookupReDefaultsResponse();
			if (lookupREDefaultsResponse != null) {
				lookupREDefaultsResponse.setContext(CompleteJobActivity.this);
				UserServiceProvider userServiceProvider = lookupREDefaultsResponse
						.getUserServiceProvider();
				if (userServiceProvider != null) {
					disclaimerText.setText(userServiceProvider.getDisclaimer());
					if (userServiceProvider.getUserServiceProviderID().equals(
							"409")) {
						isSPWeRepair = true;
					}
				}
				isWholeRepairInFieldActive = lookupREDefaultsResponse
						.isWholeRepairInFieldActive();

				isSatifactionCheckActive = lookupREDefaultsResponse
						.isSatisfactionCheckActive();
				if (!isSatifactionCheckActive) {
					findViewById(R.id.checksatisfaction).setVisibility(
							View.GONE);

				}

			} else {
				isWholeRepairInFieldActive = true;
				isSatifactionCheckActive = true;
			}

			dcSelectedOption = appointmentData.getCustomerDetails()
					.getDataConsent();

			// Preselects the stored consent; Yes is recognised through AppointmentUtil.isTrue, No
			// and Unknown by "N" and "U".
			if (AppointmentUtil.isTrue(dcSelectedOption)) {
				dcYes.setChecked(true);
			} else if (AppointmentUtil.isStringEquals(dcSelectedOption, "N")) {
				dcNo.setChecked(true);
			} else if (AppointmentUtil.isStringEquals(dcSelectedOption, "U")) {
				dcUnknown.setChecked(true);
			}

			// Until a score is tapped, the cached appointment's level reads "10", and
			// getAppointmentDefaultsObj copies that into the request.
			appointmentData.getAppointmentDefaults().setSatisfactionLevel(
					String.valueOf(SATISFACTIONLEVEL_NUMBER));

			LinearLayout scoreLinearLayout = (LinearLayout) findViewById(R.id.scoreLinearLayout);
			if (!isContinueWithoutNPSScore) {
				scoreLinearLayout.removeAllViews();
				// Eleven boxes are created: 0 is labelled "0" and 1 to 10 are padded to "01" to
				// "10". Each listener holds its own index.
				satisfactionLevel = new GreenCheckBox[11];
				for (int i = 0; i <= SATISFACTIONLEVEL_NUMBER; i++) {
					GreenCheckBox checkBox = new GreenCheckBox(
							CompleteJobActivity.this, null);
					checkBox.setText(i == 0 ? String.valueOf(i) : new DecimalFormat("00").format(i));
					checkBox.setPadding(
							(int) getResources().getDimension(
									R.dimen.spacing_5), 0, 0, 0);
					checkBox.setChecked(false);
					checkBox.setOnClickListener(new ScoreOnClickListener(i));
					satisfactionLevel[i] = checkBox;
					scoreLinearLayout.addView(checkBox);
				}
			}
			if (AppointmentUtil.isNotNull(appointmentData.getJobDetails()
					.getRepairSkillID())) {
				loadLookupSkillTypesInDropDown(appointmentData.getJobDetails()
						.getRepairSkillID());
			} else {
				loadLookupSkillTypesInDropDown(null);
			}

			checkAndDownloadLookupCompleteStatus();
			// Picking a type clears any chosen slot, finds the skill ID whose name equals the
			// picked text, maps it to the skill-set ID, and asks for 28 days of availability. With
			// no skill map loaded it stops after showing the name.
			ddApptType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d("AppointmentType",
							"Status name : " + apptTypeArray[position]);

					if (AppointmentUtil.isNotNull(apptTypeArray[position])) {
						ddApptType.setText(apptTypeArray[position]);
						spSkillSetID = "";
						diaryAllocationID = "";
						diarySlotSelectedDate = "";
						String repairSkillID = "";
						if (skillIDNamesHm != null) {
							for (Map.Entry<String, String> entry : skillIDNamesHm
									.entrySet()) {
								if (apptTypeArray[position].equals(entry
										.getValue())) {
									Log.d("CompleteJobActivity",
											"Repair Skill Set ID : "
													+ entry.getKey());
									repairSkillID = entry.getKey().toString();
									break;
								}
							}
							// A skill ID without a service-provider entry leaves spSkillSetID
							// empty, so booking is refused until another type is picked.
							if (spSkillSetIDsHm.containsKey(repairSkillID)) {
								spSkillSetID = spSkillSetIDsHm.get(repairSkillID);
							}
						} else
							return;
						String serviceID = "";
						String bookSlotAPIUrl = "";
						serviceID = AppointmentUtil
								.getSLBaseUrl(CompleteJobActivity.this)
								.toLowerCase();
						bookSlotAPIUrl = String
								.format("%1$s/RestAPI/SlotAvailabilityForJobAPI/?JobID=%2$s&SkillSet=%3$s&NumberDays=%4$s",
										serviceID, jobNo, repairSkillID, 28);
						new JsonTask(CompleteJobActivity.this, true,
								bookSlotAPIUrl)
								.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					}
				}
			});
		}
	}

	/**
	 * Handles each reply in turn. Upload-type replies update the queue and the waiting dialog;
	 * slot, booking, completion-status lookup and appointment replies update their own parts of
	 * the screen; anything else goes to the parent's single-reply handler.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {
		for (AbstractResponse response : responses) {

			// These reply types all come from queued uploads, so they share the logging, deletion
			// and error handling that follow.
			if (response instanceof PutAppointmentDetailsResponses
					|| response instanceof PutAppointmentDetailsResponse
					|| response instanceof PutRemoteEngineerHistoryResponse
					|| response instanceof RemoteAnswersResponse
					|| response instanceof UpdatePartLocationResponse
					|| response instanceof PutPalletDetailsResponse
					|| response instanceof PutAppointmentIDsResponse) {

				if (response instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses wrapper = (PutAppointmentDetailsResponses) response;
					Log.d(TAG, wrapper.toString());
					// The wrapper is swapped for its inner reply so the UUID lookup and response
					// code come from the actual put result.
					response = wrapper.getResponse();
				}

				// The item is matched by the reply's UUID and may be null; a log entry is written
				// only when it is found.
				UploadItem uploadItem = dbHelper
						.queryUploadItemByUUID(response.getUUID());
				UploadItemLog uploadItemLog = null;
				if (uploadItem != null) {
					uploadItemLog = dbHelper
							.genUploadItemLogFromUploadItem(uploadItem);
					uploadItemLog.setResponseCode(response.getResponseCode());
					uploadItemLog.setResponseDescription(response
							.getResponseDescription());
					Log.d(TAG, response.toString());
					Log.d(TAG, uploadItemLog.toString());
					dbHelper.insertUploadItemLog(uploadItemLog);
				}

				if ("SC0001".equals(response.getResponseCode())) {
					// Delete the successfully uploaded items
					deleteUploadItem(uploadItem);

					// Upload Populated Preh XML for Repair Detail or Complete
					// Job
					if (uploadItem != null) {
						// After an appointment put succeeds, its saved history XML is sent only
						// when it has a username and password and its entries were not already
						// submitted.
						if (response instanceof PutAppointmentDetailsResponse) {
							PutRemoteEngineerHistory remoteEngineerHistory = readPrehFromXML(
									PutRemoteEngineerHistory.class,
									uploadItem.getPreh_Filename());
							if (remoteEngineerHistory != null
									&& AppointmentUtil
											.isNotNull(remoteEngineerHistory
													.getSLUsername())
									&& AppointmentUtil
											.isNotNull(remoteEngineerHistory
													.getSLPassword())) {
								if (!hasPrehAlreadySubmitted(remoteEngineerHistory
										.getHistories())) {
									processPutRemoteEngineerHistoryWithFileName(
											remoteEngineerHistory, false,
											uploadItem.getPreh_Filename());
								}
							}
						}
					}

					// A successful history reply removes the history file that belonged to the
					// upload item.
					if (response instanceof PutRemoteEngineerHistoryResponse) {
						deletePrehFileInUploadItem(uploadItem);
					}

					// While the unsent-items dialog is up, successes are counted; once this
					// appointment's queue is empty, the dialog closes and the completion route
					// runs again.
					if (isShownUnsentUploadDialog) {
						MainActivity.receiveUnsentCount++;
						Log.d(TAG,
								"ReceiveUnsentCount: "
										+ MainActivity.receiveUnsentCount
										+ ", Upload Unsent Count: "
										+ MainActivity.uploadUnsentCount);

						if (!dbHelper
								.isUploadItemExistByAppID(getCurrentAppID())) {

							if (!isFinishing()
									&& uploadProgressFancyDialog != null
									&& uploadProgressFancyDialog.isShowing()) {
								uploadProgressFancyDialog.dismiss();
							}

							isShownUnsentUploadDialog = false;
							processCompleteAppointment_AppointmentOnlyORWholeRepair();
						}
					} else {
						// The completion's own success (not replies to other queued items or the
						// device location) turns the waiting dialog into its finished state and
						// shows its OK button. This is skipped if the user already left through
						// that button or the screen already closed.
						// JobsListActivity.needLoadApp asks the list to reload.
						if (isFinishAppointmentClickedAndProcessRequest && uploadItem != null
								&& AppointmentUtil.isTrue(uploadItem.getCompleteAppointment())) {
							if (!isDonotWaitBtnClicked && !isAlreadyClosed) {
								JobsListActivity.needLoadApp = true;
								timerLovelyDialogBuilder
										.setMessage(R.string.Completed_appointment);
								timerLovelyDialogProgressTxtView
										.setText(R.string.update_successful);
								timerLovelyDialogOkButton
										.setVisibility(View.VISIBLE);
								Glide.with(getApplicationContext())
										.load(R.drawable.ic_action_done)
										.into(timerLovelyDialogLoaderImgView);
							}
							isErrorResponseDontFinishAfter10Secs = false;
						}
					}

				} else if (response.getResponseCode().equals("SC0002")) {
					Log.d(TAG,
							"got PutAppointmentDetailsResponses AbstractResponse.SC0002");
					ehArrLst.clear();
					// Marks a failure so the timer ending does not leave the screen; the history
					// list is cleared so a retry builds it afresh.
					isErrorResponseDontFinishAfter10Secs = true;
					// A UUID reuse means the server already has this item, so it is counted as
					// sent and deleted with its history file, and the remaining queue is sent.
					if (response.getResponseDescription().equals(
							"UUID Has Already Been Used")) {
						MainActivity.receiveUnsentCount++;
						deleteUploadItem(uploadItem);
						deletePrehFileInUploadItem(uploadItem);
						sendUnsentItems("");
					} else {
						// Failed to update the job
						dbHelper.UpdateAppoinmentCompletedStatus("N",
								getCurrentAppID());
						processFailedUpdate(uploadItem, uploadItemLog);
						// The waiting dialog exists only once the completion has started.
						if (isFinishAppointmentClickedAndProcessRequest) {
							timerLovelyDialogBuilder
									.setMessage(getString(R.string.Not_Completed_appointment));
							timerLovelyDialogProgressTxtView.setText(response
									.getResponseDescription());
							timerLovelyDialogOkButton.setVisibility(View.VISIBLE);
							Glide.with(getApplicationContext())
									.load(R.drawable.ic_action_alerts)
									.into(timerLovelyDialogLoaderImgView);
						}

					}

				} else {
					// Any code other than SC0001 and SC0002 is shown in the waiting dialog as a
					// failure and keeps the screen open.
					isErrorResponseDontFinishAfter10Secs = true;
					ehArrLst.clear();
					if (isFinishAppointmentClickedAndProcessRequest) {
						timerLovelyDialogBuilder.setMessage(getString(R.string.Not_Completed_appointment));
						timerLovelyDialogProgressTxtView.setText(response
								.getResponseDescription());
						timerLovelyDialogOkButton.setVisibility(View.VISIBLE);
						Glide.with(getApplicationContext())
								.load(R.drawable.ic_action_alerts)
								.into(timerLovelyDialogLoaderImgView);
					}
				}
			}

			else if (response instanceof SlotAvailabilityJSONParserResponse) {
				// Slot Availability JSON Response
				if ("SC0001".equals(response.getResponseCode())) {
					// New availability restarts the calendar at today and carries the slots, the
					// lookup defaults and the booked IDs, filtered by the chosen time slot.
					SlotAvailabilityJSONParserResponse slotAvailabilityJSONParserResponse = (SlotAvailabilityJSONParserResponse) response;
					Log.d("CompleteJobActivity",
							"Slot Available "
									+ slotAvailabilityJSONParserResponse
											.getResponseDescription());
					month = (GregorianCalendar) GregorianCalendar.getInstance();
					adapterWeekCal = new WeekCalendarAdapter(
							CompleteJobActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal
							.setSlotAvailabilityDatas(slotAvailabilityJSONParserResponse
									.getAvailabilityList());
					adapterWeekCal
							.setLookupREDefaultsResponse(getLookupReDefaultsResponse());
					adapterWeekCal
							.setBookedDiaryAllocationIDs(getBookedDiaryAllocationsIds());
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);
				} else {
					makeToast("No Slots Available.");

					// Without slots the grid is rebuilt empty at the current month, so old
					// availability no longer shows.
					adapterWeekCal = new WeekCalendarAdapter(
							CompleteJobActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);
				}
			}

			else if (response instanceof BookAppointmentJSONParserResponse) {
				// The booking is stored with the allocation and date before resetCalendarViews,
				// because the reset clears both; the grid is then rebuilt empty.
				if ("SC0001".equals(response.getResponseCode())) {
					BookAppointmentJSONParserResponse bookAppointmentJSONParserResponse = (BookAppointmentJSONParserResponse) response;
					Log.d("CompleteJobActivity", "Book Appointment is "
							+ bookAppointmentJSONParserResponse
									.getResponseDescription()
							+ " AppointmentID: "
							+ bookAppointmentJSONParserResponse
									.getAppointmentID());

					dbHelper.insertOrUpdateBookedAppointments(getCurrentAppID(), diaryAllocationID, diarySlotSelectedDate);
					resetCalendarViews();

					adapterWeekCal = new WeekCalendarAdapter(
							CompleteJobActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);

					makeToast(getString(R.string.Book_Job),
							getString(R.string.Success_Book_Appointment_message),
							false);
				} else {
					makeToast(getString(R.string.Book_Job),
							getString(R.string.Failed_Book_Appointment_message),
							true);
				}
			}

			else if (response instanceof LookupCompletionStatusResponse) {
				// The lookup is cached first, so the background load that follows reads it.
				setLookupCompletionStatusResponse((LookupCompletionStatusResponse) response);
				loadCompleteStatusXMLDataInBackground();
			} else if (response instanceof AppointmentsResponse) {

				// Replaces this appointment in the shared cache, writes every cached appointment
				// to the database and the XML file, then repopulates the screen. If the reply
				// lacks this appointment, the cache keeps its old entry and
				// populateAppointmentData does nothing for null.
				if (AbstractActivity.getProgressFancyDialog != null
						&& AbstractActivity.getProgressFancyDialog.isShowing()) {
					AbstractActivity.getProgressFancyDialog.dismiss();
				}

				AbstractActivity.isPressRefresh = false;

				Appointment mAppointment = ((AppointmentsResponse) response)
						.findAppointmentByAppID(getCurrentAppID());

				AppointmentsResponse appointmentresponse = AbstractActivity
						.getAppointmentsResponse();
				if (mAppointment != null) {
					appointmentresponse
							.deleteAppointmentByAppID(getCurrentAppID());
					appointmentresponse.getAppointments().add(mAppointment);
				}
				AbstractActivity.appointmentsResponse = appointmentresponse;

				for (Appointment appointment : appointmentsResponse
						.getAppointments()) {
					dbHelper.insertOrUpdateAppointment(appointment,
							appointmentsResponseFilename);
				}

				AbstractActivity.saveResponse2XML(appointmentsResponse);

				populateAppointmentData(mAppointment);

			} else {
				// Replies not handled above go to the parent's handler.
				afterReceive(response);
			}
		}
	}

	/**
	 * A slow network with no queued items for this appointment runs the completion as it is; a
	 * slow network with queued items, or a fast one, switches to queue mode first.
	 */
	@Override
	public void networkSpeedDetected(boolean isFast) {
		if (!isFast) {
			if (!dbHelper.isUploadItemExistByAppID(getCurrentAppID())) {
				processCompleteAppointment_AppointmentOnlyORWholeRepair();
			} else {
				isContinueButtonCliked = true;
				processCompleteAppointment_AppointmentOnlyORWholeRepair();
			}
		} else {
			isContinueButtonCliked = true;
			processCompleteAppointment_AppointmentOnlyORWholeRepair();
		}

	}

	private boolean validateWholeRepair() {
		return true;
	}

	/**
	 * Fills completionStatusHm from the cached lookup on a background thread, behind a loading
	 * dialog that is closed whatever the result.
	 */
	private class LoadCompleteStatusXMLData extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Both keys get an empty placeholder first, so "501" and "504" have map entries even when
		 * the lookup lacks them.
		 */
		@Override
		protected void onPreExecute() {
			getProcessingDialog(getString(R.string.loading)).show();
			CompletionStatus completionStatus = new CompletionStatus();
			completionStatusHm.put("501", completionStatus);
			completionStatusHm.put("504", completionStatus);
		}

		/**
		 * "504" falls back to the entry with code "0". "506" and "505" are added only when
		 * isSPWeRepair or the alternative-statuses setting is on, and are stored even when
		 * missing. The result is true when the last status looked up, "505" or "501", was found.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isResultValid = false;
			if (getLookupCompletionStatusResponse() != null) {
				CompletionStatus completionStatus = getLookupCompletionStatusResponse()
						.getCompletionStatusWithAPICommunicationCode("504");
				if (completionStatus == null) {
					completionStatus = getLookupCompletionStatusResponse()
							.getCompletionStatusWithAPICommunicationCode("0");
				}
				if (completionStatus != null)
					completionStatusHm.put("504", completionStatus);
				completionStatus = getLookupCompletionStatusResponse()
						.getCompletionStatusWithAPICommunicationCode("501");
				if (completionStatus != null)
					completionStatusHm.put("501", completionStatus);

				if (isSPWeRepair
						|| getSettingsBean().isShowAltCompStatuses()) {
					completionStatus = getLookupCompletionStatusResponse()
							.getCompletionStatusWithAPICommunicationCode("506");
					completionStatusHm.put("506", completionStatus);
					completionStatus = getLookupCompletionStatusResponse()
							.getCompletionStatusWithAPICommunicationCode("505");
					completionStatusHm.put("505", completionStatus);
				}
				if (completionStatus != null) {
					isResultValid = true;
				} else {
					isResultValid = false;
				}
			} else {
				isResultValid = false;
			}
			return isResultValid;
		}

		@Override
		protected void onPostExecute(Boolean isValidResult) {
			if (isValidResult) {
				if (!isFinishing())
					getProcessingDialog().dismiss();
			} else {
				if (!isFinishing())
					getProcessingDialog().dismiss();
				Log.d(TAG, "getLookupCompletionStatusResponse is null");
			}

		}
	}

	/**
	 * Scores cannot be cleared: tapping the already checked box does nothing. Tapping another
	 * clears all boxes, checks this one and records its tip, code and the cached appointment's
	 * level, so tapping 7 gives code "7" and the eighth tip.
	 */
	private class ScoreOnClickListener implements View.OnClickListener {
		int index;

		ScoreOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

			GreenCheckBox checkBox = satisfactionLevel[index];
			if (!checkBox.isChecked()) {
				for (GreenCheckBox checkBox2 : satisfactionLevel)
					checkBox2.setChecked(false);
				isSelectedSatisfactionLevel = true;
				satisfactionLevel[index].setChecked(true);
				satistfactionVal = scoreTipsArray[index];
				scoreTips.setText(satistfactionVal);
				if (getCurrentAppointment() != null
						&& getCurrentAppointment().getAppointmentDefaults() != null)
					getCurrentAppointment().getAppointmentDefaults()
							.setSatisfactionLevel(String.valueOf(index));
				satisfactionCode = String.valueOf(index);
			}
		}
	}

}
