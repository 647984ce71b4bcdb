/*
 * Collects a new repair job's customer, address, appliance and fault details on one form, posts
 * them as a job, and can also book a diary appointment for that job. Choosing a skill type sends a
 * diary availability request for the postcode. The reply fills a week calendar, and picking a slot
 * there sets diaryAllocationID, diarySlotSelectedDate and the AppointmentDt tag. The Book Job
 * button validates the form and sends PutJobDetails. afterReceive then either finishes with a
 * success dialog or sends a second request that books the appointment, either against the chosen
 * allocation or forced onto a date and slot. Lookup pickers are started with request codes that
 * onActivityResult maps back onto the form fields, while isBookJobOnly and isForceBookAppointment
 * carry the booking mode between these steps.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;
import com.syneren.remoteengineering.beans.lookups.SLModel;
import com.syneren.remoteengineering.beans.lookups.UserServiceProvider;
import com.syneren.remoteengineering.beans.request.GetDiaryAvailability;
import com.syneren.remoteengineering.beans.request.LookupModels;
import com.syneren.remoteengineering.beans.request.PutJobDetails;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.BookAppointmentJSONParserResponse;
import com.syneren.remoteengineering.beans.response.PutJobDetailsJSONParserResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.response.SlotAvailabilityJSONParserResponse;
import com.syneren.remoteengineering.bgtasks.JsonTask;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.utils.WeekCalendarAdapter;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlack;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * New Job Booking class.<br>
 */
public class NewJobBookingActivity extends AbstractActivity implements CircleButtonWhiteBlack.OnCicleButtonClickListener,
		WeekCalendarAdapter.OnGridItemButtonClickListener {
	/**
	 * Upper bound on how many skill type rows the dropdown shows at once; fillSkillTypesDropDown
	 * uses the item count instead when there are fewer items.
	 */
	private static final int DROPDOWN_DISPLAY_ITEMS = 5;
	/** The Repair Skillset id. */
	private String skillSetID;

	/** The Engineer id. */
	private String engineerID;

	/** The Customer title. */
	private TextView CustomerTitle;

	/** The Customer forename. */
	private EditText CustomerForename;

	/** The Customer surname. */
	private EditText CustomerSurname;

	/** The Customer home tel no. */
	private EditText CustomerHomeTelNo;

	/** The Customer mobile no. */
	private EditText CustomerMobileNo;

	/** The Customer email address. */
	private EditText CustomerEmailAddress;

	/** The Customer company name. */
	private EditText CustomerCompanyName;

	/** The Customer building name. */
	private EditText CustomerBuildingName;

	/** The Customer street. */
	private EditText CustomerStreet;

	/** The Customer address area. */
	private EditText CustomerAddressArea;

	/** The Customer address town. */
	private EditText CustomerAddressTown;

	/** The Customer county. */
	private EditText CustomerCounty;

	/** The Customer postcode. */
	private EditText CustomerPostcode;

	/** The Fault Description. */
	private EditText FaultDescription;

	/** The Appointment Date. */
	private TextView AppointmentDt;

	/**
	 * Preferred slot buttons. They act as a radio group kept in step by hand:
	 * changeOtherCircleButtonsStatus and setCircleButtonSelected uncheck the other three, and
	 * getSelectedSlot reads the first checked one.
	 */
	private CircleButtonWhiteBlack psAM;
	private CircleButtonWhiteBlack psPM;
	private CircleButtonWhiteBlack psAny;
	private CircleButtonWhiteBlack psEV;

	/** Flag to indicate if the book job is new. */
	private boolean isBookJobOnly;

	private Button CheckAvailability;
	private Button newJobBookingBtn;
	private TextView Client;
	private String clientID;
	private Button tipsClient;
	private EditText Model;
	private TextView Make;
	private EditText UnitType;
	private Button tipsCustTitle;
	private ScrollableGridView gridviewWeekCal;
	private WeekCalendarAdapter adapterWeekCal;
	private GregorianCalendar month;
	private EditText ReferralNo;
	private String diaryAllocationID;// selected diary allocation id
	private String diarySlotSelectedDate;// selected diary date
	private RelativeLayout rootLayout;
	private GreenCheckBox checkConfirmBookAppt;
	private ScrollView fromStockScrollView;
	/**
	 * Id of the manufacturer picked through request code 1012. Model lookups use it both as a
	 * query argument and as the prefix of the cached models map key.
	 */
	private String makeSId;
	/**
	 * Model search text after searchModel pads it with asterisks. Joined to makeSId, it forms the
	 * key for the cached model lists read in searchModel and onActivityResult.
	 */
	private String SearchString;
	private String makeString;
	/**
	 * Calendar header and chosen-day colours as hex strings. onCreate and applyCustomThemeColors
	 * fill in defaults, and every WeekCalendarAdapter built here converts them with
	 * FileUtil.convertToColorInt.
	 */
	private String DiaryTablesHeaderBackgroundColourValue;
	private String DiaryChosenDayBackgroundColourValue;
	private Button tipsCounty;
	/**
	 * Set just before the county picker result is written, so that disableEditTextWatcher lets
	 * that one text change through instead of clearing it.
	 */
	private boolean isUserSelectedFromSearchList = false;
	private Button tipsMake;
	private Button tipsModel;
	private Button tipsUnitType;

	private DropdownSpinner ddApptType;
	/**
	 * Skill set id to display name map. The dropdown shows the sorted names, and the item click
	 * listener maps a chosen name back to its id.
	 */
	private HashMap<String, String> skillIDNamesHm;

	/**
	 * Dropdown items. They start as a single placeholder entry and are replaced by
	 * fillSkillTypesDropDown once skill sets are loaded.
	 */
	private String[] apptTypeArray = { "No data" };
	/**
	 * True while the fault description has focus. The global layout listener uses it to decide
	 * whether to show the spacer row and scroll when the keyboard appears.
	 */
	private boolean hasFocusInFaultCodeDescription = false;
	private RelativeLayout previousWeek;
	/**
	 * True when the user ticks the force booking box. The appointment is then booked by date and
	 * slot with ForceAdd=Yes instead of by diary allocation id.
	 */
	private boolean isForceBookAppointment;
	/**
	 * Shared by the customer-informed checkbox and the force booking checkbox; each click toggles
	 * the box by hand. Ticking force booking succeeds only if checkValidation(true) passes, and it
	 * then enables Book Job. Unticking it re-enables Book Job only when a diary allocation has
	 * already been chosen.
	 */
	private final View.OnClickListener onClickConfirmCheckBox = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final GreenCheckBox ch = (GreenCheckBox) v;
			if (!ch.isChecked()) {
				if (v.getId() == R.id.forceBookAppt) {
					if (checkValidation(true)) {
						isForceBookAppointment = true;
						ch.setChecked(true);
						enableBookJobButton(true);
					}
					else {
						ch.setChecked(false);
						enableBookJobButton(false);
					}
				}
				else {
					ch.setChecked(true);
				}
			}
			else {
				ch.setChecked(false);

				if (v.getId() == R.id.forceBookAppt) {
					isForceBookAppointment = false;
					enableBookJobButton(AppointmentUtil.isNotNull(diaryAllocationID));
				}
			}
		}
	};

	/**
	 * Binds every view and wires the listeners, in an order that later steps rely on. The colour
	 * defaults are set before the first calendar adapter is built, and applyCustomThemeColors runs
	 * afterwards, so theme colours only reach adapters created later by reloads or responses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

		setContentView(R.layout.activity_new_job_booking);
		applyDialogActivityWidth();

		// Makes disableEditTextWatcher ignore the first county text change, which resets the flag.
		isScreenLoadingDontValidate = true;
		skillSetID = "";
		engineerID = "";
		serviceProviderId = "";

		// The calendar starts hidden, so by default Book Job posts the job without an appointment.
		isBookJobOnly = true;
		tipsCustTitle = (Button) findViewById(R.id.tipsCustTitle);
		tipsCounty = (Button) findViewById(R.id.searchCounty);
		tipsMake = (Button) findViewById(R.id.tipsMake);
		tipsModel = (Button) findViewById(R.id.tipsModel);
		tipsUnitType = (Button) findViewById(R.id.tipsUnitType);
		tipsClient = (Button) findViewById(R.id.tipsClient);
		newJobBookingBtn = (Button) findViewById(R.id.newJobBookingBtn);
		Client = (TextView) findViewById(R.id.Client);
		ReferralNo = (EditText) findViewById(R.id.ReferralNo);
		CustomerTitle = (TextView) findViewById(R.id.CustomerTitle);
		CustomerTitle.setNextFocusDownId(R.id.CustomerForename);
		CustomerForename = (EditText) findViewById(R.id.CustomerForename);
		CustomerForename.setNextFocusDownId(R.id.CustomerSurname);
		CustomerSurname = (EditText) findViewById(R.id.CustomerSurname);
		CustomerSurname.setNextFocusDownId(R.id.CustomerHomeTelNo);
		CustomerHomeTelNo = (EditText) findViewById(R.id.CustomerHomeTelNo);
		CustomerHomeTelNo.setNextFocusDownId(R.id.CustomerMobileNo);
		CustomerMobileNo = (EditText) findViewById(R.id.CustomerMobileNo);
		CustomerMobileNo.setNextFocusDownId(R.id.CustomerEmailAddress);
		CustomerEmailAddress = (EditText) findViewById(R.id.CustomerEmailAddress);
		CustomerEmailAddress.setNextFocusDownId(R.id.CustomerCompanyName);
		CustomerCompanyName = (EditText) findViewById(R.id.CustomerCompanyName);
		CustomerCompanyName.setNextFocusDownId(R.id.CustomerBuildingName);
		CustomerBuildingName = (EditText) findViewById(R.id.CustomerBuildingName);
		CustomerBuildingName.setNextFocusDownId(R.id.CustomerStreet);
		CustomerStreet = (EditText) findViewById(R.id.CustomerStreet);
		CustomerStreet.setNextFocusDownId(R.id.CustomerAddressArea);
		CustomerAddressArea = (EditText) findViewById(R.id.CustomerAddressArea);
		CustomerAddressArea.setNextFocusDownId(R.id.CustomerAddressTown);
		CustomerAddressTown = (EditText) findViewById(R.id.CustomerAddressTown);
		CustomerAddressTown.setNextFocusDownId(R.id.CustomerCounty);
		CustomerCounty = (EditText) findViewById(R.id.CustomerCounty);
		CustomerPostcode = (EditText) findViewById(R.id.CustomerPostcode);
		FaultDescription = (EditText) findViewById(R.id.FaultDescription);
		// While the fault description has focus, a spacer row is shown and the form scrolls, so
		// the field can sit above the keyboard.
		FaultDescription.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					hasFocusInFaultCodeDescription = true;
					findViewById(R.id.invisibleTextRow).setVisibility(View.VISIBLE);
					scrollToPoint();
				}
				else {
					hasFocusInFaultCodeDescription = false;
					findViewById(R.id.invisibleTextRow).setVisibility(View.GONE);
				}

			}
		});

		FaultDescription.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(AbstractActivity.TAG, "FaultDescription clicked ");
				hasFocusInFaultCodeDescription = true;
				findViewById(R.id.invisibleTextRow).setVisibility(View.VISIBLE);
				scrollToPoint();
			}
		});
		rootLayout = (RelativeLayout) findViewById(R.id.newjob_layout);
		// Runs on every layout pass. It shows or hides the spacer row according to whether the
		// keyboard seems to be open while the fault description has focus.
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (hasFocusInFaultCodeDescription) {
					final Rect r = new Rect();
					// r will be populated with the coordinates of your view
					// that area still visible.
					rootLayout.getWindowVisibleDisplayFrame(r);
					// Screen height minus the visible frame. For example, a root height of 1920
					// and a visible frame from 0 to 1100 give 820, which is above 100 and is taken
					// as an open keyboard.
					final int heightDiff = rootLayout.getRootView().getHeight() - (r.bottom - r.top);

					if (heightDiff > 100) {
						// if more than 100 pixels, its probably a keyboard...
						Log.d(AbstractActivity.TAG, "FaultDescription hasFocus " + hasFocusInFaultCodeDescription);
						findViewById(R.id.invisibleTextRow).setVisibility(View.VISIBLE);
						scrollToPoint();
					}
					else {
						findViewById(R.id.invisibleTextRow).setVisibility(View.GONE);
					}
				}
				else {
					findViewById(R.id.invisibleTextRow).setVisibility(View.GONE);
				}
			}
		});
		AppointmentDt = (TextView) findViewById(R.id.AppointmentDt);
		// An empty tag means no slot is chosen. getJobDetails and bookAppointment call
		// getTag().toString(), so the tag must never be left unset.
		AppointmentDt.setTag("");
		fromStockScrollView = (ScrollView) findViewById(R.id.formScrollView);
		// Blocks typing into the county field; the value is meant to come from the county picker
		// (request code 1063).
		CustomerCounty.addTextChangedListener(disableEditTextWatcher);

		Model = (EditText) findViewById(R.id.Model);
		Make = (TextView) findViewById(R.id.Make);

		UnitType = (EditText) findViewById(R.id.UnitType);

		ddApptType = (DropdownSpinner) findViewById(R.id.ddApptType);
		ddApptType.setTextSize(14.0F);
		ddApptType.setItemTextColor(Color.BLACK);
		// Shows the placeholder until loadLookupSkillTypesInDropDown replaces the items; passing
		// null loads every skill set.
		ddApptType.setItems(apptTypeArray);

		loadLookupSkillTypesInDropDown(null);

		ddApptType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("AppointmentType", "Status name : " + apptTypeArray[position]);
				if (AppointmentUtil.isNotNull(apptTypeArray[position])) {
					ddApptType.setText(apptTypeArray[position]);
					// Changing skill type discards any earlier slot choice, because the
					// availability being asked for depends on the skill set.
					skillSetID = "";
					diaryAllocationID = "";
					diarySlotSelectedDate = "";
					AppointmentDt.setTag("");
					if (skillIDNamesHm != null) {

						// Reverse lookup from display name to id. When two ids share a name,
						// whichever the HashMap iterates first wins.
						for (final Map.Entry<String, String> entry : skillIDNamesHm.entrySet()) {
							if (apptTypeArray[position].equals(entry.getValue())) {
								Log.d(AbstractActivity.TAG, "Repair Skill Set ID : " + entry.getKey());
								skillSetID = entry.getKey().toString();
								break;
							}
						}

						// The request is built before validation because getGetDiaryAvailability
						// fills serviceProviderId and engineerID, which checkValidation(true) then
						// requires.
						final GetDiaryAvailability diaryAvailabilityRequest = getGetDiaryAvailability();
						if (checkValidation(true)) {
							diaryAvailabilityRequest.setJsonString(diaryAvailabilityRequest.getDiaryAvailabilityToJSon());
							new JsonTask(NewJobBookingActivity.this, diaryAvailabilityRequest, true)
									.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						}
						else {
							// On failed validation, the skill choice, slot and confirmation are
							// cleared, so nothing stale is left for booking.
							resetCalendarViews();
						}

					}
				}

			}
		});

		psAM = (CircleButtonWhiteBlack) findViewById(R.id.psAM);
		psPM = (CircleButtonWhiteBlack) findViewById(R.id.psPM);
		psAny = (CircleButtonWhiteBlack) findViewById(R.id.psAny);
		psEV = (CircleButtonWhiteBlack) findViewById(R.id.psEV);

		// ANY is the starting preferred slot, so the first calendar refresh uses "ANY".
		psAM.setChecked(false);
		psPM.setChecked(false);
		psAny.setChecked(true);
		psEV.setChecked(false);

		psAM.setOnCicleButtonClickListener(this);
		psPM.setOnCicleButtonClickListener(this);
		psAny.setOnCicleButtonClickListener(this);
		psEV.setOnCicleButtonClickListener(this);

		final Button BookAppointment = (Button) findViewById(R.id.BookAppointment);
		CheckAvailability = (Button) findViewById(R.id.CheckAvailability);
		gridviewWeekCal = (ScrollableGridView) findViewById(R.id.gridview_days);
		gridviewWeekCal.setExpanded(true);
		month = (GregorianCalendar) GregorianCalendar.getInstance();

		// This button stays hidden and disabled; booking runs through newJobBookingBtn instead.
		BookAppointment.setBackgroundResource(R.drawable.rounded_button_disable);
		BookAppointment.setEnabled(false);
		BookAppointment.setVisibility(View.GONE);
		previousWeek = (RelativeLayout) findViewById(R.id.previous);
		// The calendar opens on the current date, so there is no earlier week to go back to.
		previousWeek.setVisibility(View.INVISIBLE);
		findViewById(R.id.weekLayout).setVisibility(View.GONE);
		checkConfirmBookAppt = (GreenCheckBox) findViewById(R.id.checkConfirmBookAppt);
		checkConfirmBookAppt.setChecked(false);
		checkConfirmBookAppt.setOnClickListener(onClickConfirmCheckBox);
		final GreenCheckBox forceBookAppt = (GreenCheckBox) findViewById(R.id.forceBookAppt);
		forceBookAppt.setChecked(false);
		forceBookAppt.setOnClickListener(onClickConfirmCheckBox);
		previousWeek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back seven days from the first visible day. For example, a week shown from
				// the 15th moves to start on the 8th; when that formatted date equals today, the
				// back arrow is hidden again.
				month = adapterWeekCal.getVisibleFirstDayOfCalendar();
				month.add(GregorianCalendar.DAY_OF_YEAR, -7);
				final String str = DateUtil.getFormattedDate(month.getTime());
				Log.d(AbstractActivity.TAG, "getVisibleFirstDayOfCalendar " + str);
				reloadCalendarGridData();

				if (str.equals(DateUtil.getCurrentDate())) {
					previousWeek.setVisibility(View.INVISIBLE);
				}

			}
		});

		final RelativeLayout nextWeek = (RelativeLayout) findViewById(R.id.next);

		nextWeek.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the next page on the day after the last visible day, for example the 22nd
				// after a week ending on the 21st, and re-shows the back arrow.
				month = adapterWeekCal.getVisibleLastDayOfCalendar();
				month.add(GregorianCalendar.DAY_OF_YEAR, 1);
				final String str = DateUtil.getFormattedDate(month.getTime());
				Log.d(AbstractActivity.TAG, "getVisibleLastDayOfCalendar " + str);
				reloadCalendarGridData();
				previousWeek.setVisibility(View.VISIBLE);
			}
		});

		// Toggles the calendar panel. Hiding it works out again whether Book Job will post only
		// the job or the job plus an appointment.
		CheckAvailability.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (findViewById(R.id.weekLayout).getVisibility() == View.VISIBLE) {
					if (AppointmentUtil.isNotNull(skillSetID)) {
						if (isForceBookAppointment) {
							isBookJobOnly = false;
						}
						else {
							// With a skill chosen, a job with no allocation chosen is booked
							// alone, for example after the user looked at slots but picked none.
							// Forced booking always means an appointment is wanted.
							isBookJobOnly = !AppointmentUtil.isNotNull(diaryAllocationID);
						}
					}
					else {
						isBookJobOnly = true;
					}
					enableBookJobButton(true);
					findViewById(R.id.weekLayout).setVisibility(View.GONE);
					CheckAvailability.setBackgroundResource(R.drawable.rounded_gray_sharp);
				}
				else {
					// Showing the calendar means an appointment is wanted, so Book Job stays
					// disabled until a slot is picked or force booking is ticked.
					isBookJobOnly = false;
					enableBookJobButton(false);
					findViewById(R.id.weekLayout).setVisibility(View.VISIBLE);
					scrollToDown();
					CheckAvailability.setBackgroundResource(R.drawable.rounded_green_sharp);
				}

			}
		});
		// Posts the job when the form is valid. If an appointment is wanted but the
		// customer-informed box is unticked, it warns instead and reveals the calendar so the box
		// is reachable.
		newJobBookingBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkValidation(false)) {
					if (isBookJobOnly || checkConfirmBookAppt.isChecked()) {
						final PutJobDetails jobDetailsRequest = getJobDetails();
						jobDetailsRequest.setJsonString(jobDetailsRequest.putJobDetailsDataToJSon());
						new JsonTask(NewJobBookingActivity.this, jobDetailsRequest, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					}
					else {
						makeToastForCheckBookApp(getString(R.string.please_indicate_informed_to_customer));

						if (findViewById(R.id.weekLayout).getVisibility() != View.VISIBLE) {
							findViewById(R.id.weekLayout).setVisibility(View.VISIBLE);
							scrollToDown();
							CheckAvailability.setBackgroundResource(R.drawable.rounded_green_sharp);
						}
					}
				}
			}
		});
		// Fallback colours for the first adapter, since the theme colours are only applied further
		// down.
		if (!AppointmentUtil.isNotNull(DiaryTablesHeaderBackgroundColourValue)) {
			DiaryTablesHeaderBackgroundColourValue = "#00beff";
		}
		if (!AppointmentUtil.isNotNull(DiaryChosenDayBackgroundColourValue)) {
			DiaryChosenDayBackgroundColourValue = "#3DC33C";
		}
		adapterWeekCal = new WeekCalendarAdapter(NewJobBookingActivity.this, month,
				FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
				FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
		adapterWeekCal.refreshDays(getSelectedSlot());
		gridviewWeekCal.setAdapter(adapterWeekCal);
		adapterWeekCal.setGridItemClicked(this);

		setOnClickListenerClients();

		setOnClickListenerCustTitle();
		setOnClickListenerCustCounty();
		setUnitTypeSearchClickEvents();
		setMakeOnClickListener();
		setModelOnClickListener();
		applyCustomThemeColors();
		findViewById(R.id.bmbRe).setVisibility(View.GONE);
	}

	/**
	 * Keeps the Book Job background drawable in step with its enabled state.
	 */
	private void enableBookJobButton(boolean enabled) {
		if (enabled) {
			newJobBookingBtn.setBackgroundResource(R.drawable.rounded_gray_green_selector);
			newJobBookingBtn.setEnabled(true);
		}
		else {
			newJobBookingBtn.setBackgroundResource(R.drawable.rounded_button_disable);
			newJobBookingBtn.setEnabled(false);
		}
	}

	/**
	 * Gets the job details.
	 * 
	 * @return the job details
	 */
	private PutJobDetails getJobDetails() {
		// Copies every form field into the job request. The appointment slot id is the
		// AppointmentDt tag, which holds the chosen diary allocation id or an empty string.
		final PutJobDetails jobDetails = new PutJobDetails();
		jobDetails.setClientID(clientID);
		jobDetails.setReferralNumber(ReferralNo.getEditableText().toString());
		jobDetails.setCustomerTitle(CustomerTitle.getText().toString());
		jobDetails.setCustomerForename(CustomerForename.getEditableText().toString());
		jobDetails.setCustomerSurname(CustomerSurname.getEditableText().toString());
		jobDetails.setCustomerHomeTelNo(CustomerHomeTelNo.getEditableText().toString());
		jobDetails.setCustomerMobileNo(CustomerMobileNo.getEditableText().toString());
		jobDetails.setCustomerEmailAddress(CustomerEmailAddress.getEditableText().toString());
		jobDetails.setCustomerCompanyName(CustomerCompanyName.getEditableText().toString());
		jobDetails.setCustomerBuildingName(CustomerBuildingName.getEditableText().toString());
		jobDetails.setCustomerStreet(CustomerStreet.getEditableText().toString());
		jobDetails.setCustomerAddressArea(CustomerAddressArea.getEditableText().toString());
		jobDetails.setCustomerAddressTown(CustomerAddressTown.getEditableText().toString());
		jobDetails.setCustomerAddressCounty(CustomerCounty.getText().toString());
		jobDetails.setCustomerPostcode(CustomerPostcode.getEditableText().toString());

		jobDetails.setManufacturer(Make.getText().toString());
		jobDetails.setModelNo(Model.getEditableText().toString());
		jobDetails.setUnitType(UnitType.getEditableText().toString());
		jobDetails.setReportedFault(FaultDescription.getEditableText().toString());
		jobDetails.setAppointmentSlotID(AppointmentDt.getTag().toString());

		return jobDetails;
	}

	/**
	 * Builds the availability request from the postcode and skill set, or returns null when the
	 * defaults lookup has not been loaded. As a side effect it stores the service provider's
	 * licence and company in settings and updates serviceProviderId and engineerID, which
	 * checkValidation(true) later reads.
	 */
	private GetDiaryAvailability getGetDiaryAvailability() {
		GetDiaryAvailability getDiaryAvailabilityRequest = null;
		if (getLookupReDefaultsResponse() != null) {
			getDiaryAvailabilityRequest = new GetDiaryAvailability();
			getDiaryAvailabilityRequest.setPostCode(CustomerPostcode.getEditableText().toString().trim());
			getDiaryAvailabilityRequest.setSkillsetID(skillSetID);
			final UserServiceProvider serviceProvider = getLookupReDefaultsResponse().getUserServiceProvider();
			if (serviceProvider != null) {
				getSettingsBean().setLicenceNo(serviceProvider.getUserServiceProviderEngineerLicenseNo());
				getSettingsBean().setCompanyName(serviceProvider.getUserServiceProviderCompanyName());
				serviceProviderId = serviceProvider.getUserServiceProviderID();
				Log.d(TAG, "serviceProviderId->> " + serviceProviderId);
			}
			getDiaryAvailabilityRequest.setServiceProviderID(serviceProviderId);
			engineerID = getLookupReDefaultsResponse()
					.getServiceProviderUser(AppointmentUtil.getSLUsername(NewJobBookingActivity.this)).getServiceProviderEngineerID();
			getDiaryAvailabilityRequest.setEngineerID(engineerID);

		}
		return getDiaryAvailabilityRequest;
	}

	/**
	 * Runs in two modes. The availability mode checks postcode, skill set and the ids loaded from
	 * defaults. The booking mode checks the required job fields in form order and stops at the
	 * first failure with a toast, focusing that field when it has one. The email is optional, but
	 * a non-empty email must pass isValidEmail.
	 */
	private boolean checkValidation(boolean isForCheckAvailability) {
		if (isForCheckAvailability) {
			if (!AppointmentUtil.isNotNull(CustomerPostcode.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Postcode"));
				CustomerPostcode.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(skillSetID)) {
				makeToast(String.format(getString(R.string.field_mandatory), "Skillset"));
				return false;
			}
			if (!AppointmentUtil.isNotNull(serviceProviderId) || !AppointmentUtil.isNotNull(engineerID)) {
				makeToast(String.format(getString(R.string.please_download_data), "MWA Defaults"));
				return false;
			}
		}
		else {
			if (!AppointmentUtil.isNotNull(Client.getText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Client"));
				Client.requestFocus();
				return false;
			}
			if (!AppointmentUtil.isNotNull(ReferralNo.getText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Referral No"));
				ReferralNo.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(CustomerTitle.getText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Title"));
				CustomerTitle.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(CustomerMobileNo.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Mobile No"));
				CustomerMobileNo.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(CustomerStreet.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Street"));
				CustomerStreet.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(CustomerAddressTown.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Town"));
				CustomerAddressTown.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(CustomerCounty.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "County"));
				CustomerCounty.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(Make.getText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Manufacturer"));
				Make.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(Model.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "Model"));
				Model.requestFocus();
				return false;
			}

			if (!AppointmentUtil.isNotNull(UnitType.getEditableText().toString())) {
				makeToast(String.format(getString(R.string.field_mandatory_enter), "UnitType"));
				UnitType.requestFocus();
				return false;
			}

			if (AppointmentUtil.isNotNull(CustomerEmailAddress.getEditableText().toString())) {
				if (!AppointmentUtil.isValidEmail(CustomerEmailAddress.getEditableText().toString())) {
					makeToast(getString(R.string.Book_new_Job), getString(R.string.enter_valid_email), true);
					CustomerEmailAddress.requestFocus();
					return false;
				}
			}

			// A forced appointment has no allocation id, so it needs a date from the calendar to
			// send.
			if (!isBookJobOnly && isForceBookAppointment && !AppointmentUtil.isNotNull(diarySlotSelectedDate)) {
				makeToast(String.format(getString(R.string.field_mandatory), "Appointment Date"));
				return false;
			}

			// Booking an appointment requires the customer-informed box; the warning dialog also
			// highlights that box in red.
			if (!isBookJobOnly && !checkConfirmBookAppt.isChecked()) {
				makeToastForCheckBookApp(getString(R.string.please_indicate_informed_to_customer));
				return false;
			}
		}

		return true;
	}

	/**
	 * Skipped while the activity is finishing, so no dialog is shown on a closing window. Pressing
	 * OK marks the informed-customer label and checkbox red.
	 */
	private void makeToastForCheckBookApp(final String msg) {
		if (!isFinishing()) {
			final AlertDialog myAlertDialog = new AlertDialog.Builder(NewJobBookingActivity.this).setMessage(msg).setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((TextView) findViewById(R.id.lblInformCust)).setTextColor(getResources().getColor(R.color.red));
							checkConfirmBookAppt.setRedBorderBg(true);
							dialog.dismiss();
						}
					}).create();
			myAlertDialog.show();
		}
	}

	/**
	 * Does nothing when the map is null or empty, which leaves the placeholder in place. Names are
	 * sorted alphabetically for display.
	 */
	private void fillSkillTypesDropDown() {
		if (skillIDNamesHm != null && skillIDNamesHm.size() > 0) {
			apptTypeArray = new String[skillIDNamesHm.size()];
			apptTypeArray = skillIDNamesHm.values().toArray(apptTypeArray);
			Arrays.sort(apptTypeArray);

			ddApptType.setItems(apptTypeArray);
			// For example, 3 skill sets show 3 rows, while 8 show 5 rows and scroll.
			if (apptTypeArray.length < DROPDOWN_DISPLAY_ITEMS) {
				ddApptType.setVisibleItemNo(apptTypeArray.length);
			}
			else {
				ddApptType.setVisibleItemNo(DROPDOWN_DISPLAY_ITEMS);
			}
			ddApptType.setItemTextSize(14);
		}

	}

	/**
	 * A non-empty id narrows the skill sets through getSkillSetIDNamesHM; otherwise all skill sets
	 * load. Nothing changes when the skill sets lookup has not been downloaded.
	 */
	private void loadLookupSkillTypesInDropDown(String skillTypID) {
		if (getLookupSkillSetsResponse() != null) {
			if (AppointmentUtil.isNotNull(skillTypID)) {
				skillIDNamesHm = getLookupSkillSetsResponse().getSkillSetIDNamesHM(skillTypID);
			}
			else {
				skillIDNamesHm = getLookupSkillSetsResponse().getAllSkillSetIDNamesHM();
			}
			fillSkillTypesDropDown();
		}
	}

	/**
	 * Rebuilds the calendar for the current month and preferred slot, reusing the loaded
	 * day-to-slots data. Any chosen slot and confirmation are cleared, and Book Job is disabled.
	 * It does nothing when the adapter holds no slot data.
	 */
	private void reloadCalendarGridData() {
		final HashMap<String, LinkedList<SlotAvailabilityData>> dayAndSlotsHM = adapterWeekCal.getDayAndSlotsHm();
		if (dayAndSlotsHM != null) {
			diaryAllocationID = "";
			diarySlotSelectedDate = "";

			((TextView) findViewById(R.id.lblInformCust)).setTextColor(getResources().getColor(R.color.black));
			checkConfirmBookAppt.setRedBorderBg(false);
			checkConfirmBookAppt.setChecked(false);
			enableBookJobButton(false);

			adapterWeekCal = new WeekCalendarAdapter(NewJobBookingActivity.this, month,
					FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
					FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
			adapterWeekCal.setDayAndSlotsHm(dayAndSlotsHM);
			adapterWeekCal.setLookupREDefaultsResponse(getLookupReDefaultsResponse());
			adapterWeekCal.setBookedDiaryAllocationIDs(getBookedDiaryAllocationsIds());
			adapterWeekCal.refreshDays(getSelectedSlot());
			gridviewWeekCal.setAdapter(adapterWeekCal);
			adapterWeekCal.setGridItemClicked(this);
		}

	}

	/**
	 * Clears the skill, slot and confirmation state, and puts the preferred slot back to ANY.
	 */
	private void resetCalendarViews() {
		diaryAllocationID = "";
		skillSetID = "";
		diarySlotSelectedDate = "";
		ddApptType.setText("");

		psPM.setChecked(false);
		psAny.setChecked(true);
		psAM.setChecked(false);
		psEV.setChecked(false);

		((TextView) findViewById(R.id.lblInformCust)).setTextColor(getResources().getColor(R.color.black));
		checkConfirmBookAppt.setRedBorderBg(false);
		checkConfirmBookAppt.setChecked(false);
		enableBookJobButton(false);
	}

	/**
	 * Returns the first checked slot in the order AM, PM, ANY, EV, or an empty string when none is
	 * checked. The value filters the calendar and becomes the Slot parameter of a forced booking.
	 */
	private String getSelectedSlot() {
		if (psAM.isChecked()) {
			return "AM";
		}
		else if (psPM.isChecked()) {
			return "PM";
		}
		else if (psAny.isChecked()) {
			return "ANY";
		}
		else if (psEV.isChecked()) {
			return "EV";
		}
		return "";
	}

	@Override
	public void changeOtherCircleButtonsStatus(String slotSelected) {
		Log.d(TAG, "changeOtherCircleButtonsStatus --> " + slotSelected);

		if (AppointmentUtil.isStringEquals(slotSelected, "AM")) {
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			reloadCalendarGridData();

			scrollToDown();
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "PM")) {
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			reloadCalendarGridData();

			scrollToDown();
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "ANY")) {
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			reloadCalendarGridData();

			scrollToDown();
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "EV")) {
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}
			reloadCalendarGridData();

			scrollToDown();
		}
	}

	@Override
	public void setCircleButtonSelected(String slotSelected, String diaryAllocationID, String slotSelectedDate) {
		Log.d(TAG, "setCircleButtonSelected --> " + slotSelected + " DiaryAllocationID --> " + diaryAllocationID + " slotSelectedDate --> "
				+ slotSelectedDate);
		this.diaryAllocationID = diaryAllocationID;
		diarySlotSelectedDate = slotSelectedDate;

		if (AppointmentUtil.isNotNull(diaryAllocationID)) {
			AppointmentDt.setText(diarySlotSelectedDate);
			AppointmentDt.setTag(this.diaryAllocationID);
		}
		else {
			AppointmentDt.setText(MessageFormat.format("{0} - No Slot Available", diarySlotSelectedDate));
			AppointmentDt.setTag("");
		}

		if (AppointmentUtil.isStringEquals(slotSelected, "AM")) {
			psAM.setChecked(true);
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			enableBookJobButton(true);
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "PM")) {
			psPM.setChecked(true);
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			enableBookJobButton(true);
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "ANY")) {
			psAny.setChecked(true);
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psEV.isChecked()) {
				psEV.setChecked(false);
			}

			enableBookJobButton(true);
		}
		else if (AppointmentUtil.isStringEquals(slotSelected, "EV")) {
			psEV.setChecked(true);
			if (psAM.isChecked()) {
				psAM.setChecked(false);
			}
			if (psPM.isChecked()) {
				psPM.setChecked(false);
			}
			if (psAny.isChecked()) {
				psAny.setChecked(false);
			}

			enableBookJobButton(true);
		}
		else {
			// With no recognised slot, Book Job is enabled only for a forced booking, and only
			// when the availability inputs are still valid.
			if (!checkValidation(true)) {
				return;
			}

			if (isForceBookAppointment) {
				enableBookJobButton(true);
			}
			else {
				enableBookJobButton(false);
				Toast.makeText(NewJobBookingActivity.this, "No slot available.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Allocation ids already booked from this app, read from the local database and passed to each
	 * calendar adapter.
	 */
	private HashMap<String, String> getBookedDiaryAllocationsIds() {
		return dbHelper.getBookedDiaryAllocatioIdsHm(getCurrentAppID());
	}

	/**
	 * Opens the client picker with request code 1006, clearing the previous client id first; with
	 * no clients in the database it only shows a toast.
	 */
	private void setOnClickListenerClients() {
		tipsClient.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clientID = "";
				final ArrayList<String> clientNames = dbHelper.getClientIDAndNameList();
				if (clientNames.size() > 0) {
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(1006, clientNames, true, true);
				}
				else {
					makeToast(getString(R.string.Book_new_Job), getString(R.string.No_Available_Clients), true);
				}
			}
		});
	}

	private void setOnClickListenerCustTitle() {
		tipsCustTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCustomerTitles();
			}
		});
	}

	/**
	 * Works only when the Skyline URL is chosen. It opens the title chooser when titles are
	 * cached, and otherwise sends the customer titles lookup.
	 */
	private void showCustomerTitles() {
		if (getSettingsBean().isSkylineURLChoosed()) {
			if (getLookupCustomerTitlesResponse() != null) {
				final CharSequence[] customerTitles = getLookupCustomerTitlesResponse().getCustomerTitles();
				if ((customerTitles != null) && (customerTitles.length > 0)) {
					showCustomerTitlesDialog(customerTitles);
				}
			}
			else {
				sendLookupCustomerTitles(true);
			}
		}
	}

	private void showCustomerTitlesDialog(final CharSequence[] customerTitles) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(NewJobBookingActivity.this);
		builder.setTitle(String.format(getString(R.string.field_mandatory), getString(R.string.Customer_Title)));
		// Preselects the current title's position, or the first entry when no title is set.
		final int selected = (AppointmentUtil.isNotNull(CustomerTitle.getText().toString())) ? getCustomerTitleIndex(customerTitles,
				CustomerTitle.getText().toString()) : 0;
		builder.setSingleChoiceItems(customerTitles, selected, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CustomerTitle.setText(customerTitles[which]);
				dialog.dismiss();
			}
		});
		final AlertDialog dialog1 = builder.create();
		dialog1.show();
	}

	/**
	 * Counts the entries before the first one equal to the given title.
	 */
	private int getCustomerTitleIndex(final CharSequence[] customerTitles, final String title) {
		int i = 0;
		for (final CharSequence charSequence : customerTitles) {
			if (charSequence.equals(title)) {
				break;
			}
			i++;
		}
		return i;
	}

	/**
	 * Opens the county picker with request code 1063. The county list is parsed from the raw CSV
	 * on first use and kept in a static field on AbstractActivity.
	 */
	private void setOnClickListenerCustCounty() {
		tipsCounty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AbstractActivity.getCountyList() == null) {
					AbstractActivity.setCountyList(FileUtil.readRawFolderCountyCSVFile(getResources().openRawResource(R.raw.sl_county_list)));
				}

				startCharFilterRecyclerActivityForResultStringLoadFromResponseData(1063, AbstractActivity.getCountyList(), false, false);
			}
		});
	}

	/**
	 * With the Skyline URL chosen, it downloads unit types when none are cached, and otherwise
	 * opens the unit type picker.
	 */
	private void setUnitTypeSearchClickEvents() {
		tipsUnitType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getSettingsBean().isSkylineURLChoosed()) {
					if (getSLLookupUnitTypesResponse() == null) {
						sendLookupUnitTypes(true);
					}
					else {
						showUnitTypesOnClick();
					}
				}
			}
		});
	}

	private void setMakeOnClickListener() {
		tipsMake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is true when the Skyline URL is not chosen or the makes table is
				// absent. In that case makes are downloaded, if Skyline is chosen; otherwise the
				// make picker opens from the database.
				final boolean isMakesFileExist = getSettingsBean().isSkylineURLChoosed() ? !dbHelper.isSLMakesExist() : true;
				if (isMakesFileExist) {
					if (getSettingsBean().isSkylineURLChoosed()) {
						sendLookupMakesCSV(true, false);
					}
				}
				else {
					showMakeOnClick();
				}
			}
		});
	}

	private void setModelOnClickListener() {
		tipsModel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchModel();
			}
		});
	}

	/**
	 * Opens the model picker (request code 120) over the given list, seeded with the padded search
	 * text and the current make name.
	 */
	public void showModelOnClick(final ArrayList<String> dropdownList) {
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(120, SearchString, dropdownList, true, true, makeString);
		}
	}

	/**
	 * Opens the make picker (request code 1012) from the database, and only when makes are stored.
	 */
	public void showMakeOnClick() {
		if (getSettingsBean().isSkylineURLChoosed()) {
			if (getDbHelper().isSLMakesExist()) {
				startCharFilterRecyclerActivityForResultStringLoadFromDB(1012, true, false);
			}

		}

	}

	/**
	 * Opens the unit type picker (request code 204) over the cached unit type list.
	 */
	public void showUnitTypesOnClick() {
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(204, getSLLookupUnitTypesResponse().getUnitTypeIDNames(), true,
					true);
		}
	}

	/**
	 * Offered when no models are found while offline. It refuses invalid model text, and otherwise
	 * lets the user open CreateNewModelActivity (request code 424), passing the make name, its id
	 * and the typed model.
	 */
	private void createNewModelDialog() {
		if (!AppointmentUtil.isTextValid(Model.getEditableText().toString())) {
			makeToast("Please enter valid Model number.");
			return;
		}

		final AlertDialog myAlertDialog = new AlertDialog.Builder(NewJobBookingActivity.this)
				.setMessage("Models not available for Manufacturer \n\n" + makeString).setCancelable(false)
				.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(getString(R.string.create_new_model), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final Intent mIntent = new Intent(NewJobBookingActivity.this, CreateNewModelActivity.class);
						mIntent.putExtra("manufacturer", makeString);
						mIntent.putExtra("manufactureid", makeSId);
						mIntent.putExtra("modelname", Model.getEditableText().toString());
						startActivityForResult(mIntent, 424);
					}
				}).create();

		myAlertDialog.show();
		((TextView) myAlertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}

	/**
	 * Resolves the model list in order: stored database models for the make, then cached lookup
	 * results, then an online LookupModels request. When offline with no stored models, it offers
	 * to create a new model instead.
	 */
	private void searchModel() {
		makeString = Make.getText().toString();
		SearchString = Model.getEditableText().toString().trim();
		if (AppointmentUtil.isNotNull(SearchString)) {
			// Short search text is padded with asterisks to four characters, for example "ab"
			// becomes "ab**". Text of four or more characters is left as typed, and empty text
			// becomes "****".
			if (SearchString.length() == 3) {
				SearchString = SearchString.concat("*");
				Model.setText(SearchString);
			}
			else if (SearchString.length() == 2) {
				SearchString = SearchString.concat("**");
				Model.setText(SearchString);
			}
			else if (SearchString.length() == 1) {
				SearchString = SearchString.concat("***");
				Model.setText(SearchString);
			}
			else if (SearchString.length() == 0) {
				SearchString = SearchString.concat("***");
				Model.setText(SearchString);
			}
		}
		else {
			Model.setText("****");
			if (getSettingsBean().isSkylineURLChoosed()) {
				SearchString = "*";
			}
		}

		if (!AppointmentUtil.isTextValid(Model.getEditableText().toString())) {
			makeToast("Please enter valid Model number.");
			return;
		}

		boolean modelFound = false;
		ArrayList<String> dropdownList = null;
		if (getSettingsBean().isSkylineURLChoosed()) {
			// Queries the stored models for the chosen make id, with an empty second argument.
			dropdownList = dbHelper.querySLModelsDataArryList(makeSId, "");
		}

		if ((dropdownList != null) && (dropdownList.size() > 0)) {
			modelFound = true;
			showModelOnClick(dropdownList);
		}
		if (!modelFound) {
			if (!ConnectionChangeReceiver.checkNet(NewJobBookingActivity.this)) {
				if (getSettingsBean().isSkylineURLChoosed()) {
					createNewModelDialog();
				}
			}
			else {
				boolean isSendOnline = false;
				if (getSettingsBean().isSkylineURLChoosed()) {
					isSendOnline = true;
					if (getSLLookupModelsResponse() != null) {
						dropdownList = getSLLookupModelsResponse().getSearchModelsLocalData(makeSId, SearchString);
						if (dropdownList.size() > 0) {
							isSendOnline = false;
							showModelOnClick(dropdownList);
						}
					}
					else {
						// The cache key is the make id followed by the padded search text, for
						// example makeSId plus "ab**".
						if (getModelsMap().get(makeSId + SearchString) != null) {
							isSendOnline = false;
							showModelOnClick(getModelsMap().get(makeSId + SearchString));
						}
					}
				}

				if (isSendOnline) {
					final LookupModels modelrequest = new LookupModels();
					modelrequest.setMake(makeString);
					if (getSettingsBean().isSkylineURLChoosed()) {
						// Asterisks are stripped before sending, so "ab**" goes out as "ab".
						SearchString = SearchString.replace("*", "");
					}
					modelrequest.setSearchString(SearchString);

					new XStreamTask(NewJobBookingActivity.this, true).execute(modelrequest);
				}
			}
		}
	}

	/**
	 * Copies picker results back into the form. The selected value arrives in
	 * REQUESTCODE_RESULT_STRING and, for most codes, a display name in
	 * REQUESTCODE_RESULT_DESC_STRING. Only successful results with data and a code above 100 are
	 * handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Result) {
		if ((Result != null) && (resultCode == RESULT_OK)) {
			if (requestCode > 100) {
				final String result = Result.getStringExtra("REQUESTCODE_RESULT_STRING");
				switch (requestCode) {
				case 103:
					UnitType.setText(result);
					break;
				// Model chosen: the result is the model id. The unit type is cleared, then
				// refilled from the model's unit type id when one can be found and named.
				case 120:
					if (getSettingsBean().isSkylineURLChoosed()) {
						UnitType.setText("");
						UnitType.setTag("");
						final String modelName = Result.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

						if (modelName != null) {
							Model.setText(modelName.trim());
						}
						else {
							Model.setText("");
						}

						if (AppointmentUtil.isNotNull(result)) {
							final String modelID = result.trim();
							final String[] details = dbHelper.querySLModelDataWithModelId(modelID);
							// The first element of the stored model details is read as the unit
							// type id. When it is empty, the id is looked up in the cached model
							// lists instead.
							String unitytypeId = details[0];
							if (!AppointmentUtil.isNotNull(unitytypeId)) {
								ArrayList<SLModel> slmodels = null;
								if (getSLLookupModelsResponse() != null) {
									slmodels = getSLLookupModelsResponse().getModels();
								}
								else {
									if (getSLModelsMap().size() > 0) {
										slmodels = getSLModelsMap().get(makeSId + SearchString);
									}
								}
								if (slmodels != null) {
									unitytypeId = getUnitTypeIdFromSLModelsArray(modelID, slmodels);
								}
							}

							if (AppointmentUtil.isNotNull(unitytypeId) && (getSLLookupUnitTypesResponse() != null)) {
								String unitTypeName = getSLLookupUnitTypesResponse().getUnitTypeName(unitytypeId);
								if (AppointmentUtil.isNotNull(unitTypeName)) {
									UnitType.setText(unitTypeName);
									UnitType.setTag(unitytypeId);
								}
							}
						}
					}
					break;

				case 204:
					final String unitType = Result.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (unitType != null) {

						UnitType.setText(unitType.trim());
					}
					if (result != null) {
						UnitType.setTag(result.trim());
					}
					Log.d(TAG, "onActivityResult  unitType " + unitType + ", result " + result);
					break;
				// Client chosen: the display name goes into the Client field and the id into
				// clientID, which getJobDetails sends.
				case 1006:
					final String clientName = Result.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (clientName != null) {
						Client.setText(clientName.trim());
					}else
						Client.setText("");
					if (result != null) {
						clientID = result.trim();
					}
					Log.d(TAG, "onActivityResult  clientName " + clientName + ", clientID " + result);
					break;
				// Make chosen: the model and unit type are cleared because they belong to the
				// previous make.
				case 1012:
					if (getSettingsBean().isSkylineURLChoosed()) {
						final String mfrName = Result.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

						if (mfrName != null) {
							makeString = mfrName.trim();
						}

						if (result != null) {
							makeSId = result.trim();
						}
						Make.setText(makeString);
						Model.setText("");
						UnitType.setText("");
						UnitType.setTag("");
					}
					break;
				case 1063:
					// The flag is set before setText so that disableEditTextWatcher accepts this
					// change.
					isUserSelectedFromSearchList = true;
					CustomerCounty.setText(result);
					break;
				default:
					break;
				}
			}
		}

		// The superclass sees every result, including ones handled above.
		super.onActivityResult(requestCode, resultCode, Result);
	}

	/**
	 * Returns the unit type id of the first model with a matching id, or an empty string when none
	 * matches.
	 */
	private String getUnitTypeIdFromSLModelsArray(String modelID, final ArrayList<SLModel> slmodels) {
		for (final SLModel slModel : slmodels) {
			if (slModel.getModelID().equals(modelID)) {
				return slModel.getUnitTypeID();
			}
		}
		return "";
	}

	/**
	 * The scroll is posted with a 100 ms delay so it runs after the visibility changes made just
	 * before it are laid out.
	 */
	private void scrollToDown() {
		fromStockScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				fromStockScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}

	/**
	 * The distance is measured now and applied 100 ms later. For example, a last child bottom of
	 * 3000, padding of 20, scrollY of 1000 and height of 1500 give 3000 + 20 - 2500 = 520 pixels
	 * down.
	 */
	private void scrollToPoint() {
		// distance between the visible bottom edge and the bottom of the form
		final View lastChild = fromStockScrollView.getChildAt(fromStockScrollView.getChildCount() - 1);
		final int delta = lastChild.getBottom() + fromStockScrollView.getPaddingBottom()
				- (fromStockScrollView.getScrollY() + fromStockScrollView.getHeight());
		fromStockScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				fromStockScrollView.smoothScrollBy(0, delta);
			}
		}, 100);
	}

	/**
	 * Keeps the county field picker-only. Typed non-empty text is cleared with a toast, except for
	 * the one change following a picker selection and the first change while the screen loads. The
	 * clear itself fires the watcher again with empty text, which returns early.
	 */
	TextWatcher disableEditTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isUserSelectedFromSearchList) {
				isUserSelectedFromSearchList = false;
			}
			else if (!(s.length() > 0) || isScreenLoadingDontValidate) {
				isScreenLoadingDontValidate = false;
				return;
			}
			else {
				makeToast(String.format(getString(R.string.please_click_Question_button), "County"));
				s.clear();
			}
		}
	};

	/**
	 * Applies theme header, font and background colours where the theme supplies them. It also
	 * overrides the calendar colours for adapters built afterwards, falling back to the default
	 * colours when they are empty.
	 */
	private void applyCustomThemeColors() {
		final RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();
		if ((appThemeResponse != null) && (appThemeResponse.getAppTheme() != null)) {
			final String HeaderBackGroundColour = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
			final String GlobalBackgroundColour = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
			final String HeaderFontColour = appThemeResponse.getAppTheme().getHeaderFontColour();

			if (AppointmentUtil.isNotNull(appThemeResponse.getAppTheme().getDiaryTablesHeaderBackgroundColourValue())) {
				DiaryTablesHeaderBackgroundColourValue = appThemeResponse.getAppTheme().getDiaryTablesHeaderBackgroundColourValue();
			}

			if (AppointmentUtil.isNotNull(appThemeResponse.getAppTheme().getDiaryChosenDayBackgroundColourValue())) {
				DiaryChosenDayBackgroundColourValue = appThemeResponse.getAppTheme().getDiaryChosenDayBackgroundColourValue();
			}

			if (!AppointmentUtil.isNotNull(DiaryTablesHeaderBackgroundColourValue)) {
				DiaryTablesHeaderBackgroundColourValue = "#00beff";
			}
			if (!AppointmentUtil.isNotNull(DiaryChosenDayBackgroundColourValue)) {
				DiaryChosenDayBackgroundColourValue = "#3DC33C";
			}
			if (AppointmentUtil.isNotNull(HeaderFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(HeaderFontColour));
			}

			if (AppointmentUtil.isNotNull(HeaderBackGroundColour)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(HeaderBackGroundColour));
			}

			if (AppointmentUtil.isNotNull(GlobalBackgroundColour)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(GlobalBackgroundColour));
			}
		}
	}

	/**
	 * Books an appointment for a job that was just created. A forced booking sends the skill set
	 * with ForceAdd=Yes, the chosen date reformatted through DateUtil, and the preferred slot.
	 * Otherwise it sends the chosen diary allocation id from the AppointmentDt tag. The base URL
	 * is lower-cased.
	 */
	private void bookAppointment(String JobID) {
		Log.d(TAG, "BookAppointment :  variables -> " + JobID + "," + AppointmentDt.getTag().toString() + "," + skillSetID + ","
				+ diarySlotSelectedDate + ", isForceBookAppointment ->" + isForceBookAppointment);

		String webServiceUrl = "";
		if (isForceBookAppointment) {
			final String diarySlotSelectedDate_ymd = DateUtil.getStringDDMMYYYY_ToYYYYMMDDFormat(diarySlotSelectedDate);

			webServiceUrl = MessageFormat
					.format("{0}/RestAPI/BookAppointmentForJobAPI/?JobID={1}&ServiceProviderSkillsetID={2}&ForceAdd=Yes&Date={3}&Slot={4}",
							AppointmentUtil.getSLBaseUrl(this).toLowerCase(), JobID, skillSetID, diarySlotSelectedDate_ymd, getSelectedSlot());
		}
		else {
			webServiceUrl = MessageFormat
					.format("{0}/RestAPI/BookAppointmentForJobAPI/?JobID={1}&DiaryAllocationID={2}&ServiceProviderSkillsetID={3}",
							AppointmentUtil.getSLBaseUrl(this).toLowerCase(), JobID, AppointmentDt.getTag().toString(), skillSetID);
		}

		new JsonTask(NewJobBookingActivity.this, true, webServiceUrl).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Job number from a successful PutJobDetails reply, kept for the title of the success dialog
	 * after the appointment is booked.
	 */
	private String bookedJobnumber = "";

	@Override
	public void afterReceive(AbstractResponse[] responses) {
		super.afterReceive(responses);

		for (AbstractResponse abstractResponse : responses) {
			if (abstractResponse instanceof PutJobDetailsJSONParserResponse) {

				final PutJobDetailsJSONParserResponse putJDRes = (PutJobDetailsJSONParserResponse) abstractResponse;

				if (abstractResponse.getResponseCode().equalsIgnoreCase("SC0001")) {
					bookedJobnumber = putJDRes.getSLNumber();
					if (isBookJobOnly) {
						showStandardDialogAndFinish(getString(R.string.Booked_new_Job) + ": " + bookedJobnumber,
								"Job successfully booked.", false);

					}
					else {
						// The appointment can only be booked once the job number is known, so the
						// two requests run one after the other.
						bookAppointment(bookedJobnumber);
					}

				}
				else {
					makeToast(abstractResponse.getResponseDescription());
				}
			}
			else if (abstractResponse instanceof SlotAvailabilityJSONParserResponse) {

				if ("SC0001".equals(abstractResponse.getResponseCode())) {
					final SlotAvailabilityJSONParserResponse slotAvaliabilityRes = (SlotAvailabilityJSONParserResponse) abstractResponse;

					Log.d(TAG, "Slot Available " + slotAvaliabilityRes.getResponseDescription());
					Toast.makeText(NewJobBookingActivity.this, "Slots Available, Please select Preferred Slot", Toast.LENGTH_LONG).show();
					// The calendar goes back to the current date, so fresh availability always
					// opens on this week.
					month = (GregorianCalendar) GregorianCalendar.getInstance();
					adapterWeekCal = new WeekCalendarAdapter(NewJobBookingActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal.setSlotAvailabilityDatas(slotAvaliabilityRes.getAvailabilityList());
					adapterWeekCal.setLookupREDefaultsResponse(getLookupReDefaultsResponse());
					adapterWeekCal.setBookedDiaryAllocationIDs(getBookedDiaryAllocationsIds());
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);
				}
				else {
					// With no slots, an empty calendar for the current month and slot replaces the
					// old one.
					makeToast("No Slots Available.");
					adapterWeekCal = new WeekCalendarAdapter(NewJobBookingActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);
				}
				scrollToDown();
			}
			else if (abstractResponse instanceof BookAppointmentJSONParserResponse) {

				if ("SC0001".equals(abstractResponse.getResponseCode())) {
					final BookAppointmentJSONParserResponse bookAppointRes = (BookAppointmentJSONParserResponse) abstractResponse;

					Log.d(TAG, "Book Appointment is " + bookAppointRes.getResponseDescription() + " AppointmentID: "
							+ bookAppointRes.getAppointmentID());

					// Records the booked allocation so later calendars can mark it through
					// getBookedDiaryAllocationsIds.
					dbHelper.insertOrUpdateBookedAppointments(getCurrentAppID(), diaryAllocationID, diarySlotSelectedDate);

					resetCalendarViews();

					adapterWeekCal = new WeekCalendarAdapter(NewJobBookingActivity.this, month,
							FileUtil.convertToColorInt(DiaryTablesHeaderBackgroundColourValue),
							FileUtil.convertToColorInt(DiaryChosenDayBackgroundColourValue));
					adapterWeekCal.refreshDays(getSelectedSlot());
					gridviewWeekCal.setAdapter(adapterWeekCal);
					adapterWeekCal.setGridItemClicked(this);
					showStandardDialogAndFinish(getString(R.string.Booked_new_Job) + ": " + bookedJobnumber,
							getString(R.string.Success_Book_Appointment_message), false);

				}
				else {
					makeToast(getString(R.string.Book_new_Job), getString(R.string.Failed_Book_Appointment_message), true);
				}

			}

		}
	}

	/**
	 * Id under which the success dialog registers with the save state handler.
	 */
	private static final int JOB_ID_DIALOG = 6001;

	/**
	 * Shows an information dialog, or a help-styled one when isHelp is true, that cannot be
	 * dismissed except through OK. OK closes the dialog and finishes the activity.
	 */
	private void showStandardDialogAndFinish(final String title, final String message, boolean isHelp) {
		saveStateHandler = new LovelySaveStateHandler();

		new LovelyStandardDialog(this, R.style.EditTextTintTheme)
				.setTopColorRes(isHelp ? R.color.darkDeepOrange : R.color.indigo).setButtonsColorRes(R.color.darkGreen)
				.setIcon(isHelp ? R.drawable.ic_action_help : R.drawable.ic_info_outline_white_36dp).setTitle(title)
				.setInstanceStateHandler(JOB_ID_DIALOG, saveStateHandler).setSavedInstanceState(null)
				.setMessage(message)
				.setPositiveButton(R.string.ok, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isToastShow = false;
						dialog.dismiss();
						finish();
					}
				}))
				.show();

	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		View v = getCurrentFocus();
		boolean ret = super.dispatchTouchEvent(event);

		if (v instanceof EditText) {
			final View w = getCurrentFocus();
			final int scrcoords[] = new int[2];
			if (w != null) {
				w.getLocationOnScreen(scrcoords);
				// Maps the touch into the view's parent coordinates. For example, a view at screen
				// x 100 with left 20, touched at raw x 90, gives 90 + 20 - 100 = 10, which is left
				// of 20 and so counts as outside.
				final float x = event.getRawX() + w.getLeft() - scrcoords[0];
				final float y = event.getRawY() + w.getTop() - scrcoords[1];

				if ((event.getAction() == MotionEvent.ACTION_UP)
						&& ((x < w.getLeft()) || (x >= w.getRight()) || (y < w.getTop()) || (y > w.getBottom()))) {

					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if ((imm != null) && (getWindow().getCurrentFocus() != null)) {
						imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					}
					findViewById(R.id.invisibleTextRow).setVisibility(View.GONE);
				}
			}

		}
		return ret;

	}
}
