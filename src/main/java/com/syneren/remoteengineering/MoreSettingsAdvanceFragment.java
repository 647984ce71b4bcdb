/*
 * Provides an administrator-only settings screen where a password unlocks a long table of on/off
 * switches that are read from and written back to the shared settings bean held by
 * AbstractActivity. On display, setSwitchAsPerSettings either shows the switch table directly, if
 * the stored login password passes the admin check, or shows a password panel that the Done button
 * validates. Every switch reports to one shared checked-change listener, which turns on Done once
 * the user changes something. A second Done press then copies each switch and the two minute
 * spinners into the bean, reacts to a few specific changes, persists the bean and leaves through
 * the host listener. The host activity's isScreenLoadingDontValidate flag keeps the switch changes
 * the code itself makes from counting as user edits.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.AsteriskPasswordTransformationMethod;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.MorePageFragmentListener;

/**
 * Implements both listener interfaces itself, so one onClick handles the Done and Cancel buttons
 * and one onCheckedChanged serves every switch; the host must be a SettingsActivity because
 * onCreateView casts getActivity() to it.
 */
public class MoreSettingsAdvanceFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Log tag for the lifecycle and visibility messages; onClickDone logs its setting changes
	 * under its own literal tags instead.
	 */
	private static final String TAG = "MoreSettingsAdvanceFragment";
	
	/**
	 * Host activity, cast once in onCreateView; its isScreenLoadingDontValidate flag, theme colour
	 * strings and setLocationSend are used across the class.
	 */
	private SettingsActivity settingsActivity;
	/**
	 * Password entry shown only while the switch table is locked; its text is checked by the admin
	 * check in onClickDone and watched by EditTextWatcher.
	 */
	private EditText advPwdEdit;
	/**
	 * Done is disabled after every load so it only lights up after a real edit: a switch change, a
	 * spinner pick that differs from the saved value, or a long enough password.
	 */
	private Button done;
	private TextView tvPwd;
	private TextView tvMsg;
	/**
	 * Show-password checkbox, kept invisible until the password field holds text, which
	 * EditTextWatcher decides.
	 */
	private CheckBox showPwd;

	/**
	 * Each switch field below is paired with one bean getter and setter, and a switch added here
	 * has to be wired in each place the others are: bound and given the listener in onCreateView,
	 * loaded in checkSwitchbuttons_AsPerSettings, saved in updateSettingBean, and enabled and
	 * cleared in enableSwitchButton and checkSwitchbuttons.
	 */
	private SwitchCompat switchUpsell;
	private SwitchCompat switchSurvey;
	private SwitchCompat switchSurveyDynamicQtns;
    private SwitchCompat switchRemoteQtns;
	private SwitchCompat switchByPassCRChecks;
	private SwitchCompat switchPartsOrganiser;
	private SwitchCompat switchDefFaultCodes;
	private SwitchCompat switchInstallationScreen;
	private SwitchCompat switchItemOrgLoanUnitScreens;
	private SwitchCompat switchPayPalHere;
	private SwitchCompat switchAutoSendLocation;
	private SwitchCompat switchAutoSendSMSNextAppmnt;
	private SwitchCompat switchGCMEnabled;
	private SwitchCompat switchDisplaySLMessages;
	private SwitchCompat switchAutoSMSRevisedAppmntTime;
	private SwitchCompat switchCentrexJobList;
	private SwitchCompat switchDisplayAppmntButton;
	private SwitchCompat switchShowEndOfDayRoutine;
	private SwitchCompat switchEnforceStartOfDayRoutine;

	private SwitchCompat switchShowAPIUrl;
	private SwitchCompat switchAddPartsNewScreen;
	private SwitchCompat switchUpdateDGSystem;
	private SwitchCompat switchManufactureMandate;
	private SwitchCompat switchModelMandate;
	private SwitchCompat switchRepairDescMandate;
	private SwitchCompat switchBestPracticeMsgs;
	private SwitchCompat switchEngnrNotesReminder;

	private SwitchCompat switchDisplayCustomerScreen;
	private SwitchCompat switchDisplayUnitScreen;
	private SwitchCompat switchDisplayWarrantyScreen;
	private SwitchCompat switchDisplayServiceReportScreen;
	private SwitchCompat switchDisplayDocScreen;
	private SwitchCompat switchSatisfactionQtns;
	private SwitchCompat switchFindabuddyScreen;
	private SwitchCompat switchWholeRepairInField;

	private SwitchCompat switchDisplayApptCancelBtn;
	private SwitchCompat switchDisplayProductNo;
	private SwitchCompat switchEngineerNotesMandatory;
	private SwitchCompat switchEmailMandatory;

	private SwitchCompat switchDisplayScreenMainboard;
	private SwitchCompat switchConfirmUnitPhoto;
	private SwitchCompat switchLocationHist;

    private SwitchCompat switchByPassStockControl;

	private SwitchCompat switchEditUnitType;

	private SwitchCompat switchFutureAppointmentsEnabled;

	private SwitchCompat switchItemOrganiserEnabledSOD;
	private SwitchCompat switchLoanExchangeEnabledSOD;
	private SwitchCompat switchSMSCustomerNotificationSOD;
	private SwitchCompat switchDownloadServiceManualsSOD;
	private SwitchCompat switchQuestionsSOD;
	private SwitchCompat switchAnswersOnLocationServiceHistory;

	private SwitchCompat switchHideUnitLocation;
	private SwitchCompat switchHideNewApptReq;
	private SwitchCompat switchHideLoanUnitLeft;
	private SwitchCompat switchHidePaymentDetails;
	private SwitchCompat switchHideDOP;
	private SwitchCompat switchHideAccessories;
	private SwitchCompat switchHideHistJobBtn;
	private SwitchCompat switchHidePrevJobDetsBtn;
	private SwitchCompat switchHidePartCosts;
	private SwitchCompat switchHideDespatchInvNo;
	private SwitchCompat switchHideCircuitRef;
	private SwitchCompat switchHideGCNo;
	private SwitchCompat switchHidePremiseLocation;
	private SwitchCompat switchDisplayPartsJobList;
	private SwitchCompat switchPartSupplierEdit;
	private SwitchCompat switchReportedFaultEditableC;
	private SwitchCompat switchReportedFaultEditableW;
	private SwitchCompat switchReportedFaultEditableE;
	private SwitchCompat switchEngineerAlertsBehindSchedule;
	private SwitchCompat switchCustomerSignatureOnCompleteJobScreen;
	private SwitchCompat switchNPSVisible;
	private SwitchCompat switchDisplayDisclaimerOnSignatures;
	private SwitchCompat switchDisplayPauseWorkButton;
	private SwitchCompat switchDisplayCustomerConfirmedAppointment;
	private SwitchCompat switchDisplayDataConsentOption;
	private SwitchCompat switchDisplayLiveTrafficJobsList;
	private SwitchCompat switchDopOnConfirmArrival;
	private SwitchCompat switchRetailerOnConfirmArrival;
	private SwitchCompat switchForceCheckNameOnSignature;

	/**
	 * Navigation callback used by backPressed; it is set only by createInstance and is kept in a
	 * plain field, so it is not restored if the system recreates the fragment.
	 */
	private MorePageFragmentListener morePageListener;
	/**
	 * Mode flag for onClickDone: false means Done checks the typed password, true means Done saves
	 * the switches. It becomes true only after an admin password check passes.
	 */
	private boolean isCurrentlyDisplayingAdvScreens;

	/**
	 * Inflated layout, null until onCreateView runs; setUserVisibleHint uses that null to skip
	 * refreshing views that do not exist yet.
	 */
	private View rootview;
	/**
	 * Table that holds all the switches; setPwdVisibleStatus shows either this table or the
	 * password panel, never both.
	 */
	private TableLayout tlAdvScreen;
	
	private Spinner spinnerMinsBefore;
	private Spinner spinnerMinsAfter;
	/**
	 * Last values picked in the two minute spinners, starting at "30" until a spinner reports a
	 * selection; updateSettingBean saves them only when the revised-appointment SMS switch is on.
	 */
	private String minsBefore = "30";
	private String minsAfter = "30";
	/**
	 * Scroll view moved to the bottom by scrollToDown.
	 */
	private ScrollView fromStockScrollView;
	private SwitchCompat switchHideShortcut;
	private SwitchCompat switchDisplayAppmntNotesInJobList;
	private SwitchCompat switchBookNewJob;
	private SwitchCompat switchSerialNoMandatory;
	private SwitchCompat switchUnitCondSigMandatory;
	private SwitchCompat switchCustomerSigMandatory;
	private SwitchCompat switchAllowCreatePart;
	private SwitchCompat switchHideSupplier;
	private SwitchCompat switchServiceReportReadOnly;
	private SwitchCompat switchOnlyAllowPartsFittedFromDelivered;
	private SwitchCompat switchOnlyAllowBOMPart;
	private SwitchCompat switchEngineerNotesPrivate;
	private SwitchCompat switchForceDeliveryNotePhoto;

	private SwitchCompat lableJobInfoButton;
	private SwitchCompat propertyImageButton;
	private SwitchCompat switchAllowOrderPart;
	private SwitchCompat switchCustomerAddress;
	private SwitchCompat switchPushNotificationAlert;

	/**
	 * Factory that hands the navigation listener to the new fragment; an instance created any
	 * other way has a null listener and backPressed does nothing.
	 */
	public static MoreSettingsAdvanceFragment createInstance(MorePageFragmentListener morePageListener) {
    	MoreSettingsAdvanceFragment advanceFragment = new MoreSettingsAdvanceFragment();
		advanceFragment.morePageListener = morePageListener;
        return advanceFragment;
    }

	/**
	 * Refreshes the screen each time the fragment becomes visible, for example when the user pages
	 * back to it after the login state has changed.
	 */
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible_)
	{
		Log.d(TAG, "Visible " + isFragmentVisible_);
		// Before onCreateView, rootview is null and the switch fields are unbound, so the refresh
		// is skipped; onCreateView makes its own first call to setSwitchAsPerSettings.
		if (rootview != null && isFragmentVisible_)
		{
			Log.d(TAG, "setSwitchAsPerSettings >>");
			setSwitchAsPerSettings();
		}
		super.setUserVisibleHint(isFragmentVisible_);
	}

	/**
	 * Builds the whole screen in a fixed order: bind views, attach listeners, fill the spinners,
	 * load the switches, then apply theme colours. The host's isScreenLoadingDontValidate flag
	 * stays true from the start until just before the return, so the listener calls triggered by
	 * loading values do not enable Done.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView >>");
		settingsActivity = (SettingsActivity) getActivity();
		// The flag lives on the host activity and onCheckedChanged reads it; it has to be set
		// before any switch can fire.
		settingsActivity.isScreenLoadingDontValidate = true;

		// Inflated without a parent; the fragment manager attaches the returned view.
		rootview = inflater.inflate(R.layout.fragment_setting_adv_pin, null);
		done = (Button) rootview.findViewById(R.id.button_done);
		Button cancel = (Button) rootview.findViewById(R.id.button_cancel);

		tvPwd = (TextView) rootview.findViewById(R.id.tvPwd);
		tvMsg = (TextView) rootview.findViewById(R.id.tvMsg);

		showPwd = (CheckBox) rootview.findViewById(R.id.showPwd);
		// Hidden until the password field has text; EditTextWatcher switches it back to visible.
		showPwd.setVisibility(View.INVISIBLE);

		// Every lookup below needs the matching id in fragment_setting_adv_pin; a missing id would
		// leave the field null and fail when its listener is set a few lines later.
		tlAdvScreen=(TableLayout)rootview.findViewById(R.id.tlAdvScreen);
	    switchUpsell = (SwitchCompat) rootview.findViewById(R.id.switchUpSell);
	    switchSurvey = (SwitchCompat) rootview.findViewById(R.id.switchSurvey);
	    switchSurveyDynamicQtns = (SwitchCompat) rootview.findViewById(R.id.switchSurveyDynamicQtns);
        switchRemoteQtns = (SwitchCompat) rootview.findViewById(R.id.switchRemoreQtns);
	    switchByPassCRChecks = (SwitchCompat) rootview.findViewById(R.id.switchByPassCompleteRepairValidation);
	    switchPartsOrganiser = (SwitchCompat) rootview.findViewById(R.id.switchPartsOrganiser);
	    switchDefFaultCodes = (SwitchCompat) rootview.findViewById(R.id.switchDefFaultCodes);
	    switchInstallationScreen = (SwitchCompat) rootview.findViewById(R.id.switchInstallationScreen);
	    switchItemOrgLoanUnitScreens = (SwitchCompat) rootview.findViewById(R.id.switchItemOrgLoanUnitScreens1);
	    switchPayPalHere = (SwitchCompat) rootview.findViewById(R.id.switchPayPalHere);
	    switchAutoSendLocation = (SwitchCompat) rootview.findViewById(R.id.switchAutoSendLocation);
	    switchAutoSendSMSNextAppmnt = (SwitchCompat) rootview.findViewById(R.id.switchAutoSendSMSNextAppmnt);
	    switchGCMEnabled = (SwitchCompat) rootview.findViewById(R.id.switchGCMEnabled);
	    switchDisplaySLMessages = (SwitchCompat) rootview.findViewById(R.id.switchDisplaySLMessages);
	    switchAutoSMSRevisedAppmntTime = (SwitchCompat) rootview
				.findViewById(R.id.switchAutoSMSRevisedAppmntTime);
	    switchCentrexJobList= (SwitchCompat) rootview.findViewById(R.id.switchCentrexJobList);
	    switchDisplayAppmntButton = (SwitchCompat) rootview.findViewById(R.id.switchDisplayAppmtBtn);
	    switchShowEndOfDayRoutine = (SwitchCompat) rootview.findViewById(R.id.switchShowEndOfDayRoutine);
	    switchEnforceStartOfDayRoutine = (SwitchCompat) rootview.findViewById(R.id.switchEnforceStartOfDayRoutine);

	    switchShowAPIUrl= (SwitchCompat) rootview.findViewById(R.id.switchShowAPIUrl);
	    switchAddPartsNewScreen = (SwitchCompat) rootview.findViewById(R.id.switchAddPartsNewScreen);
	    switchUpdateDGSystem = (SwitchCompat) rootview.findViewById(R.id.switchUpdateDGSystem);
	    switchManufactureMandate = (SwitchCompat) rootview.findViewById(R.id.switchManufactureMandate);
	    switchModelMandate = (SwitchCompat) rootview.findViewById(R.id.switchModelMandate);
	    switchRepairDescMandate = (SwitchCompat) rootview.findViewById(R.id.switchRepairDescMandate);
	    switchBestPracticeMsgs = (SwitchCompat) rootview.findViewById(R.id.switchBestPracticeMsgs);
	    switchEngnrNotesReminder = (SwitchCompat) rootview.findViewById(R.id.switchEngnrNotesReminder);

		switchDisplayCustomerScreen=(SwitchCompat) rootview.findViewById(R.id.switchDisplayCustomerScreen);
		switchDisplayUnitScreen=(SwitchCompat) rootview.findViewById(R.id.switchDisplayUnitScreen);
		switchDisplayWarrantyScreen=(SwitchCompat) rootview.findViewById(R.id.switchDisplayWarrantyScreen);
		switchDisplayServiceReportScreen=(SwitchCompat) rootview.findViewById(R.id.switchDisplayServiceReportScreen);
		switchDisplayDocScreen=(SwitchCompat) rootview.findViewById(R.id.switchDisplayDocScreen);
		switchSatisfactionQtns=(SwitchCompat) rootview.findViewById(R.id.switchSatisfactionQtns);
		switchFindabuddyScreen=(SwitchCompat) rootview.findViewById(R.id.switchFindabuddyScreen);
		switchWholeRepairInField=(SwitchCompat) rootview.findViewById(R.id.switchWholeRepairInField);

		switchDisplayApptCancelBtn=(SwitchCompat) rootview.findViewById(R.id.switchDisplayApptCancelBtn);
		switchDisplayProductNo=(SwitchCompat) rootview.findViewById(R.id.switchDisplayProductNo);
		switchEngineerNotesMandatory = (SwitchCompat) rootview.findViewById(R.id.switchEngineerNotesMandatory);
		switchEmailMandatory=(SwitchCompat) rootview.findViewById(R.id.switchEmailMandatory);
		switchDisplayScreenMainboard=(SwitchCompat) rootview.findViewById(R.id.switchDisplayScreenMainboard);
		switchConfirmUnitPhoto=(SwitchCompat) rootview.findViewById(R.id.switchConfirmUnitPhoto);
		switchLocationHist=(SwitchCompat) rootview.findViewById(R.id.switchLocationHist);
        switchByPassStockControl=(SwitchCompat) rootview.findViewById(R.id.switchByPassStockControl);
		switchEditUnitType = (SwitchCompat) rootview.findViewById(R.id.switchEditUnitType);
		switchFutureAppointmentsEnabled = (SwitchCompat) rootview.findViewById(R.id.switchFutureAppointmentsEnabled);

		switchItemOrganiserEnabledSOD = (SwitchCompat) rootview.findViewById(R.id.switchItemOrganiserEnabledSOD);
		switchLoanExchangeEnabledSOD = (SwitchCompat) rootview.findViewById(R.id.switchLoanExchangeEnabledSOD);
		switchSMSCustomerNotificationSOD = (SwitchCompat) rootview.findViewById(R.id.switchSMSCustomerNotificationSOD);
		switchDownloadServiceManualsSOD = (SwitchCompat) rootview.findViewById(R.id.switchDownloadServiceManualsSOD);
		switchQuestionsSOD = (SwitchCompat) rootview.findViewById(R.id.switchQuestionsSOD);
		switchAnswersOnLocationServiceHistory = (SwitchCompat) rootview.findViewById(R.id.switchAnswersOnLocationServiceHistory);

		switchHideUnitLocation = (SwitchCompat) rootview.findViewById(R.id.switchHideUnitLocation);
		switchHideNewApptReq = (SwitchCompat) rootview.findViewById(R.id.switchHideNewApptReq);
		switchHideLoanUnitLeft = (SwitchCompat) rootview.findViewById(R.id.switchHideLoanUnitLeft);
		switchHidePaymentDetails = (SwitchCompat) rootview.findViewById(R.id.switchHidePaymentDetails);
		switchHideDOP = (SwitchCompat) rootview.findViewById(R.id.switchHideDOP);
		switchHideAccessories = (SwitchCompat) rootview.findViewById(R.id.switchHideAccessories);
		switchHideHistJobBtn = (SwitchCompat) rootview.findViewById(R.id.switchHideHistJobBtn);
		switchHidePrevJobDetsBtn = (SwitchCompat) rootview.findViewById(R.id.switchHidePrevJobDetsBtn);
		switchHidePartCosts = (SwitchCompat) rootview.findViewById(R.id.switchHidePartCosts);
		switchHideDespatchInvNo = (SwitchCompat) rootview.findViewById(R.id.switchHideDespatchInvNo);
		switchHideCircuitRef = (SwitchCompat) rootview.findViewById(R.id.switchHideCircuitRef);
		switchHideGCNo = (SwitchCompat) rootview.findViewById(R.id.switchHideGCNo);
		switchHidePremiseLocation = (SwitchCompat) rootview.findViewById(R.id.switchHidePremiseLocation);
		switchDisplayPartsJobList = (SwitchCompat) rootview.findViewById(R.id.switchDisplayPartsJobList);
		switchPartSupplierEdit = (SwitchCompat) rootview.findViewById(R.id.switchPartSupplierEdit);
		switchReportedFaultEditableC = (SwitchCompat) rootview.findViewById(R.id.switchReportedFaultEditableC);
		switchReportedFaultEditableW = (SwitchCompat) rootview.findViewById(R.id.switchReportedFaultEditableW);
		switchReportedFaultEditableE = (SwitchCompat) rootview.findViewById(R.id.switchReportedFaultEditableE);
		switchEngineerAlertsBehindSchedule = (SwitchCompat) rootview.findViewById(R.id.switchEngineerAlertsBehindSchedule);
		switchCustomerSignatureOnCompleteJobScreen = (SwitchCompat) rootview.findViewById(R.id.switchCustomerSignatureOnCompleteJobScreen);
		switchNPSVisible = (SwitchCompat) rootview.findViewById(R.id.switchNPSVisible);
		switchDisplayDisclaimerOnSignatures = (SwitchCompat) rootview.findViewById(R.id.switchDisplayDisclaimerOnSignatures);
		switchDisplayPauseWorkButton = (SwitchCompat) rootview.findViewById(R.id.switchDisplayPauseWorkButton);
		switchDisplayCustomerConfirmedAppointment = (SwitchCompat) rootview.findViewById(R.id.switchDisplayCustomerConfirmedAppointment);
		switchDisplayDataConsentOption = (SwitchCompat) rootview.findViewById(R.id.switchDisplayDataConsentOption);
		switchDisplayLiveTrafficJobsList = (SwitchCompat) rootview.findViewById(R.id.switchDisplayLiveTrafficJobsList);
		switchDopOnConfirmArrival = (SwitchCompat) rootview.findViewById(R.id.switchDopOnConfirmArrival);
		switchRetailerOnConfirmArrival=(SwitchCompat) rootview.findViewById(R.id.switchRetailerOnConfirmArrival);
		switchForceCheckNameOnSignature = (SwitchCompat) rootview.findViewById(R.id.switchForceCheckNameOnSignature);
		switchHideShortcut = (SwitchCompat) rootview.findViewById(R.id.switchHideShortcut);
		switchDisplayAppmntNotesInJobList=(SwitchCompat)rootview.findViewById(R.id.switchDisplayAppmntNotesInJobList);
		switchBookNewJob = (SwitchCompat) rootview.findViewById(R.id.switchBookNewJob);
		switchSerialNoMandatory=(SwitchCompat)rootview.findViewById(R.id.switchSerialNoMandatory);
		switchUnitCondSigMandatory=(SwitchCompat)rootview.findViewById(R.id.switchUnitCondSigMandatory);
		switchCustomerSigMandatory=(SwitchCompat)rootview.findViewById(R.id.switchCustomerSigMandatory);
		switchAllowCreatePart = (SwitchCompat) rootview.findViewById(R.id.switchAllowCreatePart);
		switchHideSupplier = (SwitchCompat) rootview.findViewById(R.id.switchHideSupplier);
		switchServiceReportReadOnly = (SwitchCompat) rootview.findViewById(R.id.switchServiceReportReadOnly);
		switchOnlyAllowPartsFittedFromDelivered=(SwitchCompat)rootview.findViewById(R.id.switchOnlyAllowPartsFittedFromDelivered);
		switchOnlyAllowBOMPart=(SwitchCompat) rootview.findViewById(R.id.switchOnlyAllowBOMPart);
		switchEngineerNotesPrivate=(SwitchCompat) rootview.findViewById(R.id.switchEngineerNotesPrivate);
		switchForceDeliveryNotePhoto=(SwitchCompat)rootview.findViewById(R.id.switchForceDeliveryNotePhoto);

		// These three and the two after them are switches despite their names, and they go through
		// the same load, save and enable paths as the others.
		lableJobInfoButton = (SwitchCompat) rootview.findViewById(R.id.labeljob_button);
		propertyImageButton = (SwitchCompat) rootview.findViewById(R.id.propertyImage_button);
		switchAllowOrderPart = (SwitchCompat) rootview.findViewById(R.id.switch_allow_order_part);
		switchCustomerAddress = (SwitchCompat) rootview.findViewById(R.id.switch_CustomerAddress);
		switchPushNotificationAlert = (SwitchCompat) rootview.findViewById(R.id.switch_PushNotificationAlert);
	    spinnerMinsBefore = (Spinner) rootview.findViewById(R.id.spinnerMinsBefore);
	    spinnerMinsAfter = (Spinner) rootview.findViewById(R.id.spinnerMinsAfter);

	   fromStockScrollView=(ScrollView)rootview.findViewById(R.id.fromStockScrollView);

		advPwdEdit = (EditText) rootview.findViewById(R.id.adv_pwd_edit);
		// The watcher runs on each edit and decides whether the show-password checkbox appears and
		// whether Done is enabled.
		advPwdEdit.addTextChangedListener(new EditTextWatcher());

		advPwdEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod()); // To Hide password
		done.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Registering this class on every switch means any state change, including one made by
		// setChecked in code, reaches onCheckedChanged; the loading flag and later
		// enableDoneButton(false) calls undo the effect of code-made changes.
		switchUpsell.setOnCheckedChangeListener(this);
		switchSurvey.setOnCheckedChangeListener(this);
		switchSurveyDynamicQtns.setOnCheckedChangeListener(this);
        switchRemoteQtns.setOnCheckedChangeListener(this);
		switchByPassCRChecks.setOnCheckedChangeListener(this);
		switchPartsOrganiser.setOnCheckedChangeListener(this);
		switchDefFaultCodes.setOnCheckedChangeListener(this);
		switchInstallationScreen.setOnCheckedChangeListener(this);
		switchItemOrgLoanUnitScreens.setOnCheckedChangeListener(this);
		switchPayPalHere.setOnCheckedChangeListener(this);
		switchAutoSendLocation.setOnCheckedChangeListener(this);
		switchAutoSendSMSNextAppmnt.setOnCheckedChangeListener(this);
		switchGCMEnabled.setOnCheckedChangeListener(this);
		switchDisplaySLMessages.setOnCheckedChangeListener(this);
		switchAutoSMSRevisedAppmntTime.setOnCheckedChangeListener(this);
		switchCentrexJobList.setOnCheckedChangeListener(this);
		switchDisplayAppmntButton.setOnCheckedChangeListener(this);
		switchShowEndOfDayRoutine.setOnCheckedChangeListener(this);
		switchEnforceStartOfDayRoutine.setOnCheckedChangeListener(this);
		switchShowAPIUrl.setOnCheckedChangeListener(this);
		switchAddPartsNewScreen.setOnCheckedChangeListener(this);
		switchUpdateDGSystem.setOnCheckedChangeListener(this);
		switchManufactureMandate.setOnCheckedChangeListener(this);
		switchModelMandate.setOnCheckedChangeListener(this);
		switchRepairDescMandate.setOnCheckedChangeListener(this);
		switchBestPracticeMsgs.setOnCheckedChangeListener(this);
		switchEngnrNotesReminder.setOnCheckedChangeListener(this);

		switchDisplayCustomerScreen.setOnCheckedChangeListener(this);
		switchDisplayUnitScreen.setOnCheckedChangeListener(this);
		switchDisplayWarrantyScreen.setOnCheckedChangeListener(this);
		switchDisplayServiceReportScreen.setOnCheckedChangeListener(this);
		switchDisplayDocScreen.setOnCheckedChangeListener(this);
		switchSatisfactionQtns.setOnCheckedChangeListener(this);
		switchFindabuddyScreen.setOnCheckedChangeListener(this);
		switchWholeRepairInField.setOnCheckedChangeListener(this);

		switchDisplayApptCancelBtn.setOnCheckedChangeListener(this);
		switchDisplayProductNo.setOnCheckedChangeListener(this);
		switchEngineerNotesMandatory.setOnCheckedChangeListener(this);
		switchEmailMandatory.setOnCheckedChangeListener(this);

		switchDisplayScreenMainboard.setOnCheckedChangeListener(this);
		switchConfirmUnitPhoto.setOnCheckedChangeListener(this);
		switchLocationHist.setOnCheckedChangeListener(this);

        switchByPassStockControl.setOnCheckedChangeListener(this);

		switchEditUnitType.setOnCheckedChangeListener(this);

		switchFutureAppointmentsEnabled.setOnCheckedChangeListener(this);

		switchItemOrganiserEnabledSOD.setOnCheckedChangeListener(this);
		switchLoanExchangeEnabledSOD.setOnCheckedChangeListener(this);
		switchSMSCustomerNotificationSOD.setOnCheckedChangeListener(this);
		switchDownloadServiceManualsSOD.setOnCheckedChangeListener(this);
		switchQuestionsSOD.setOnCheckedChangeListener(this);
		switchAnswersOnLocationServiceHistory.setOnCheckedChangeListener(this);

		switchHideUnitLocation.setOnCheckedChangeListener(this);
		switchHideNewApptReq.setOnCheckedChangeListener(this);
		switchHideLoanUnitLeft.setOnCheckedChangeListener(this);
		switchHidePaymentDetails.setOnCheckedChangeListener(this);
		switchHideDOP.setOnCheckedChangeListener(this);
		switchHideAccessories.setOnCheckedChangeListener(this);
		switchHideHistJobBtn.setOnCheckedChangeListener(this);
		switchHidePrevJobDetsBtn.setOnCheckedChangeListener(this);
		switchHidePartCosts.setOnCheckedChangeListener(this);
		switchHideDespatchInvNo.setOnCheckedChangeListener(this);
		switchHideCircuitRef.setOnCheckedChangeListener(this);
		switchHideGCNo.setOnCheckedChangeListener(this);
		switchHidePremiseLocation.setOnCheckedChangeListener(this);
		switchDisplayPartsJobList.setOnCheckedChangeListener(this);
		switchPartSupplierEdit.setOnCheckedChangeListener(this);
		switchReportedFaultEditableC.setOnCheckedChangeListener(this);
		switchReportedFaultEditableW.setOnCheckedChangeListener(this);
		switchReportedFaultEditableE.setOnCheckedChangeListener(this);
		switchEngineerAlertsBehindSchedule.setOnCheckedChangeListener(this);
		switchCustomerSignatureOnCompleteJobScreen.setOnCheckedChangeListener(this);
		switchNPSVisible.setOnCheckedChangeListener(this);
		switchDisplayDisclaimerOnSignatures.setOnCheckedChangeListener(this);
		switchDisplayPauseWorkButton.setOnCheckedChangeListener(this);
		switchDisplayCustomerConfirmedAppointment.setOnCheckedChangeListener(this);
		switchDisplayDataConsentOption.setOnCheckedChangeListener(this);
		switchDisplayLiveTrafficJobsList.setOnCheckedChangeListener(this);
		switchDopOnConfirmArrival.setOnCheckedChangeListener(this);
		switchRetailerOnConfirmArrival.setOnCheckedChangeListener(this);
		switchForceCheckNameOnSignature.setOnCheckedChangeListener(this);
		switchHideShortcut.setOnCheckedChangeListener(this);
		switchDisplayAppmntNotesInJobList.setOnCheckedChangeListener(this);
		switchBookNewJob.setOnCheckedChangeListener(this);
		switchSerialNoMandatory.setOnCheckedChangeListener(this);
		switchUnitCondSigMandatory.setOnCheckedChangeListener(this);
		switchCustomerSigMandatory.setOnCheckedChangeListener(this);
		switchAllowCreatePart.setOnCheckedChangeListener(this);
		switchHideSupplier.setOnCheckedChangeListener(this);
		switchServiceReportReadOnly.setOnCheckedChangeListener(this);
		switchOnlyAllowPartsFittedFromDelivered.setOnCheckedChangeListener(this);
		switchOnlyAllowBOMPart.setOnCheckedChangeListener(this);
		switchEngineerNotesPrivate.setOnCheckedChangeListener(this);
		switchForceDeliveryNotePhoto.setOnCheckedChangeListener(this);

		lableJobInfoButton.setOnCheckedChangeListener(this);
		propertyImageButton.setOnCheckedChangeListener(this);
		switchAllowOrderPart.setOnCheckedChangeListener(this);
		switchCustomerAddress.setOnCheckedChangeListener(this);
		switchPushNotificationAlert.setOnCheckedChangeListener(this);
		
		
		
		// Both spinners use the same appmntrevisetime array, so a position means the same value in
		// either one and getposition can search it for both.
		ArrayAdapter<CharSequence> spinnerMinsBeforeadapter = ArrayAdapter.createFromResource(
					settingsActivity, R.array.appmntrevisetime,
					android.R.layout.simple_spinner_item);
		spinnerMinsBeforeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMinsBefore.setAdapter(spinnerMinsBeforeadapter);
		// The boolean tells the listener which outer field to write: true writes minsBefore, false
		// writes minsAfter.
		spinnerMinsBefore.setOnItemSelectedListener(new myOnItemSelectedListener(settingsActivity,true));
		// Preselects the saved value; because the listener compares its pick with the bean,
		// restoring the saved value does not by itself enable Done.
		spinnerMinsBefore.setSelection(getposition(true));
		
		
		ArrayAdapter<CharSequence> adapterMinsAfter = ArrayAdapter.createFromResource(
				settingsActivity, R.array.appmntrevisetime,
				android.R.layout.simple_spinner_item);
		adapterMinsAfter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMinsAfter.setAdapter(adapterMinsAfter);
		spinnerMinsAfter.setOnItemSelectedListener(new myOnItemSelectedListener(settingsActivity,false));
		spinnerMinsAfter.setSelection(getposition(false));

		// Switches the password field between masked and plain display whenever the checkbox
		// changes.
		showPwd.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					advPwdEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod()); // To Hide password
				} else {
					advPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Re-insert the text so the new transformation is applied
				String pass = advPwdEdit.getEditableText().toString();
				// Clearing and appending both run EditTextWatcher: the clear briefly hides the
				// checkbox because the text is empty, then the append shows it again and
				// re-applies the length rule to the Done button.
				advPwdEdit.getEditableText().clear();

				advPwdEdit.getEditableText().append(pass);
			}
		});

		// Runs while the loading flag is still true, so the switch states loaded here do not count
		// as edits.
		setSwitchAsPerSettings();

		// Applied last so the theme colours are set on the fully built view.
		applyCustomThemeColors(rootview);
		// Reset so that from now on a switch change by the user enables Done.
		settingsActivity.isScreenLoadingDontValidate = false;
		return rootview;
	}

	/**
	 * Chooses the starting mode. If the password stored for the logged-in user passes the admin
	 * check, the table is shown straight away; otherwise the password panel is shown with the
	 * keyboard raised.
	 */
	private void setSwitchAsPerSettings() {
		// Uses the stored login password, not the text field, so an admin login skips the prompt
		// entirely.
		if(AppointmentUtil.isAdminUserLogin(AppointmentUtil.getSLPassword(settingsActivity)))
		{
			AppointmentUtil.putShowAdvanceScreensStatus(settingsActivity,true);
			setPwdVisibleStatus(false);
			// Called from setUserVisibleHint outside the loading window, so the setChecked calls
			// here can fire onCheckedChanged and enable Done; the enableDoneButton(false) on the
			// next line disables it again.
			checkSwitchbuttons_AsPerSettings();
			enableDoneButton(false);
			// From here on Done saves the switches instead of checking a password.
			isCurrentlyDisplayingAdvScreens=true;
		}
		else
		{
			isCurrentlyDisplayingAdvScreens=false;
			setPwdVisibleStatus(true);
			// Raises the soft keyboard so the password can be typed at once.
			showInputMethod();
			// Done stays disabled until EditTextWatcher sees a long enough password.
			enableDoneButton(false);
		}
	}

	@Override
	public void onClick(View v) {
    	// Only Done and Cancel are registered with this listener, so other ids fall through and
    	// nothing happens.
    	switch (v.getId()) {
    		case R.id.button_cancel:
    			// Cancel leaves without saving; switch changes not yet saved are lost.
    			backPressed();
    		break;
    		case R.id.button_done:
    			onClickDone();
    		break;
    	}
	}
	
	/**
	 * Shared handler for every switch. Only the revised-appointment SMS switch has its own extra
	 * step; every switch then enables Done, unless the screen is still loading.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switchAdvSettings:
			if(isChecked)
		    { 
				enableSwitchButton(true);
		    }
		    else
		    {
		    	enableSwitchButton(false);
		       	   
		     }
			break;
		// Shows or hides the minute spinners row at once so it follows the switch; whether the
		// minutes are saved is decided again from this switch in updateSettingBean.
		case R.id.switchAutoSMSRevisedAppmntTime:
			if(isChecked)
			{			
				rootview.findViewById(R.id.row_ChangeMins).setVisibility(View.VISIBLE);
			}
			else
			{
			    rootview.findViewById(R.id.row_ChangeMins).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// While onCreateView is loading values the flag is true and Done stays as it is; outside
		// that window, code calls that change a switch also reach here, so the callers disable
		// Done afterwards.
		if(!settingsActivity.isScreenLoadingDontValidate){
			enableDoneButton(true);
		}

	}

	/**
	 * Two modes. With the table shown, Done saves: it reacts to changes in auto-send location and
	 * the message display switch, copies all switches into the bean, persists it and leaves. With
	 * the table locked, Done checks the typed password and unlocks the table if it passes.
	 */
	private void onClickDone() {
		if(isCurrentlyDisplayingAdvScreens)
		{
			// Records again that the advanced screens are shown before saving.
			AppointmentUtil.putShowAdvanceScreensStatus(settingsActivity,true);

			//AutoSend Location
			boolean isAutoSendLoctionChanged = false;
			// XOR is true only when the saved value and the switch differ: saved false with the
			// switch on gives true, and saved true with the switch on gives false. These
			// comparisons must run before updateSettingBean, which overwrites the saved values
			// with the switch states.
			if (AbstractActivity.getSettingsBean().isAutoSendDeviceLocation() ^ switchAutoSendLocation.isChecked()) {
				if (switchAutoSendLocation.isChecked()) {
					Log.d("SettingsAdvanceFragment", "AutoSendDeviceLocation setting changed. AutoSendLocation turned On");
				} else
					Log.d("SettingsAdvanceFragment", "AutoSendDeviceLocation setting changed. AutoSendLocation turned off");
				isAutoSendLoctionChanged = true;
			} else {
				Log.d("SettingsAdvanceFragment", "AutoSendDeviceLocation setting not changed");
				isAutoSendLoctionChanged = false;
			}
			if (isAutoSendLoctionChanged) {
				if (switchAutoSendLocation.isChecked()) {
					// Turning auto-send on stores a delay of 5 and sets the delay flag; turning it
					// off stores 0 and clears the flag. setLocationSend runs only when the setting
					// changed, and the new delay values are already in the bean when it does.
					AbstractActivity.getSettingsBean().setDelaytime(5);
					AbstractActivity.getSettingsBean().setIsSetDelayTime(true);
				} else {
					AbstractActivity.getSettingsBean().setDelaytime(0);
					AbstractActivity.getSettingsBean().setIsSetDelayTime(false);
				}
				settingsActivity.setLocationSend();
			}

			// Same XOR test for switchDisplaySLMessages. Turning it off also clears the
			// "UserDetails" shared preferences, and either direction sets the static flag
			// MainActivity reads to know the jobs list needs refreshing.
			if (AbstractActivity.getSettingsBean().isDisplaySkylineMessages() ^ switchDisplaySLMessages.isChecked()) {
				if (switchDisplaySLMessages.isChecked())
					Log.d("MoreSettingsAdvanceFragment", "Display Skyline message setting changed. DisplaySkylinemessage turned on");
				else {
					Log.d("MoreSettingsAdvanceFragment", "Display Skyline message setting changed. DisplaySkylinemessage turned off");
					//Clear all user login info values as Skyline message feature is disabled.
					AppointmentUtil.clearSharedPreference(settingsActivity, "UserDetails");
				}
				//Flag to indicate user to refresh Jobs List
				MainActivity.isDisplaySkylineMessageSettingChanged = true;
			}

			// Copies every switch into the bean and writes it out; it must come after the XOR
			// checks above.
			updateSettingBean();
			// Duration 1 is the value of Toast.LENGTH_LONG.
			Toast.makeText(settingsActivity, R.string.enable_advance_screens, 1).show();
			// Leaves the screen after saving; if the fragment has no listener it stays open with
			// the new values already saved.
			backPressed();
		}
		else
		{
			// Checks the typed text against the admin password. On success it runs the same unlock
			// steps as setSwitchAsPerSettings, so the table shows the saved values and Done is
			// disabled until the user makes an edit.
			if(AppointmentUtil.isAdminUserLogin(advPwdEdit.getEditableText().toString()))
			{
				AppointmentUtil.putShowAdvanceScreensStatus(settingsActivity,true);
				setPwdVisibleStatus(false);
				checkSwitchbuttons_AsPerSettings();
				// Must follow the load: the load runs with the loading flag off, so any switch it
				// changes enables Done through onCheckedChanged.
				enableDoneButton(false);
				isCurrentlyDisplayingAdvScreens=true;
			}
			else
			{
				// A wrong password keeps the panel shown; Done is disabled so the user has to edit
				// the text before trying again.
				Toast.makeText(settingsActivity, R.string.invalid_password, 1).show();
					enableDoneButton(false);
			}
		}
	}

	/**
	 * Writes each switch's state through the matching bean setter, then sets the two minute values
	 * and saves the whole bean with saveResponse2XML. It reads only the switches, so it must run
	 * after checkSwitchbuttons_AsPerSettings has loaded them, or unloaded switches would overwrite
	 * saved settings with their layout defaults.
	 */
	private void updateSettingBean() {
		AbstractActivity.getSettingsBean().setisShowUpSellProducts(switchUpsell.isChecked());
		AbstractActivity.getSettingsBean().setisShowCustomerSurvey(switchSurvey.isChecked());
		AbstractActivity.getSettingsBean().setShowCustomerSurveyDynamicQuestionaire(switchSurveyDynamicQtns.isChecked());
		AbstractActivity.getSettingsBean().setisShowRemoteQuestions(switchRemoteQtns.isChecked());
		AbstractActivity.getSettingsBean().setisByPassCompleteRepairChecks(switchByPassCRChecks.isChecked());
		AbstractActivity.getSettingsBean().setisShowPartsOrganiser(switchPartsOrganiser.isChecked());
		AbstractActivity.getSettingsBean().setisShowDefaultFaultCodes(switchDefFaultCodes.isChecked());
		AbstractActivity.getSettingsBean().setisShowInstallationScreens(switchInstallationScreen.isChecked());
		AbstractActivity.getSettingsBean().setIsShowsItemOrgLoanUnitScreens(switchItemOrgLoanUnitScreens.isChecked());
		AbstractActivity.getSettingsBean().setUsePayPalHereForPayment(switchPayPalHere.isChecked());
		AbstractActivity.getSettingsBean().setisAutoSendDeviceLocation(switchAutoSendLocation.isChecked());
		AbstractActivity.getSettingsBean().setAutoSendSMStoNextAppointment(switchAutoSendSMSNextAppmnt.isChecked());
		AbstractActivity.getSettingsBean().setGCMEnabled(switchGCMEnabled.isChecked());
		AbstractActivity.getSettingsBean().setIsDisplaySkylineMessages(switchDisplaySLMessages.isChecked());
		
		AbstractActivity.getSettingsBean()
			.setIsAutoSendSMSForRevisedAppointments(switchAutoSMSRevisedAppmntTime.isChecked());
		
		AbstractActivity.getSettingsBean().setIsShowCentrexJobsList(switchCentrexJobList.isChecked());
		AbstractActivity.getSettingsBean().setIsDisplayBookAppointmentButton(switchDisplayAppmntButton.isChecked());
		AbstractActivity.getSettingsBean().setIsShowEODRoutine(switchShowEndOfDayRoutine.isChecked());
		AbstractActivity.getSettingsBean().setIsEnforceSODRoutine(switchEnforceStartOfDayRoutine.isChecked());
		AbstractActivity.getSettingsBean().setIsDisplayLookupAPIURLs(switchShowAPIUrl.isChecked());
		AbstractActivity.getSettingsBean().setDisplayAddPartsNewScreen(switchAddPartsNewScreen.isChecked());
		AbstractActivity.getSettingsBean().setUpdateDGSystem(switchUpdateDGSystem.isChecked());
		AbstractActivity.getSettingsBean().setManufacturerMandatory(switchManufactureMandate.isChecked());
		AbstractActivity.getSettingsBean().setModelMandatory(switchModelMandate.isChecked());
		AbstractActivity.getSettingsBean().setRepairDescriptionMandatory(switchRepairDescMandate.isChecked());
		AbstractActivity.getSettingsBean().setIsShowBestPracticeMessages(switchBestPracticeMsgs.isChecked());
		AbstractActivity.getSettingsBean().setShowEngineerNotesReminders(switchEngnrNotesReminder.isChecked());

		AbstractActivity.getSettingsBean().setShowConfirmCustomerScreen(switchDisplayCustomerScreen.isChecked());
		AbstractActivity.getSettingsBean().setShowConfirmUnitScreen(switchDisplayUnitScreen.isChecked());
		AbstractActivity.getSettingsBean().setShowConfirmWarrantyScreen(switchDisplayWarrantyScreen.isChecked());
		AbstractActivity.getSettingsBean().setShowServiceReportScreen(switchDisplayServiceReportScreen.isChecked());
		AbstractActivity.getSettingsBean().setShowDocumentScreen(switchDisplayDocScreen.isChecked());
		AbstractActivity.getSettingsBean().setSatisfactionCheckQuestions(switchSatisfactionQtns.isChecked());
		AbstractActivity.getSettingsBean().setFindABuddy(switchFindabuddyScreen.isChecked());
		AbstractActivity.getSettingsBean().setWholeRepairInField(switchWholeRepairInField.isChecked());

		AbstractActivity.getSettingsBean().setDisplayApptCancelBtn(switchDisplayApptCancelBtn.isChecked());
		AbstractActivity.getSettingsBean().setDisplayProductNoField(switchDisplayProductNo.isChecked());
		AbstractActivity.getSettingsBean().setEngineerNotesMandatory(switchEngineerNotesMandatory.isChecked());
		AbstractActivity.getSettingsBean().setEmailFieldMandatory(switchEmailMandatory.isChecked());
		AbstractActivity.getSettingsBean().setDisplayScreenMainboardFields(switchDisplayScreenMainboard.isChecked());
		AbstractActivity.getSettingsBean().setConfirmUnitPhotoMandatory(switchConfirmUnitPhoto.isChecked());
		AbstractActivity.getSettingsBean().setDisplayLocationHistory(switchLocationHist.isChecked());

        AbstractActivity.getSettingsBean().setByPassStockControl(switchByPassStockControl.isChecked());
		AbstractActivity.getSettingsBean().setAllowEditUnitType(switchEditUnitType.isChecked());
		AbstractActivity.getSettingsBean().setFutureAppointmentsEnabled(switchFutureAppointmentsEnabled.isChecked());
		AbstractActivity.getSettingsBean().setItemOrganiserEnabledSOD(switchItemOrganiserEnabledSOD.isChecked());
		AbstractActivity.getSettingsBean().setLoanExchangeEnabledSOD(switchLoanExchangeEnabledSOD.isChecked());
		AbstractActivity.getSettingsBean().setSMSCustomerNotificationSOD(switchSMSCustomerNotificationSOD.isChecked());
		AbstractActivity.getSettingsBean().setDownloadServiceManualsSOD(switchDownloadServiceManualsSOD.isChecked());
		AbstractActivity.getSettingsBean().setQuestionsSOD(switchQuestionsSOD.isChecked());
		AbstractActivity.getSettingsBean().setAnswersOnLocationServiceHistory(switchAnswersOnLocationServiceHistory.isChecked());

		AbstractActivity.getSettingsBean().setHideUnitLocation(switchHideUnitLocation.isChecked());
		AbstractActivity.getSettingsBean().setHideNewApptReq(switchHideNewApptReq.isChecked());
		AbstractActivity.getSettingsBean().setHideLoanUnitLeft(switchHideLoanUnitLeft.isChecked());
		AbstractActivity.getSettingsBean().setHidePaymentDetails(switchHidePaymentDetails.isChecked());
		AbstractActivity.getSettingsBean().setHideDOP(switchHideDOP.isChecked());
		AbstractActivity.getSettingsBean().setHideAccessories(switchHideAccessories.isChecked());
		AbstractActivity.getSettingsBean().setHideHistJobBtn(switchHideHistJobBtn.isChecked());
		AbstractActivity.getSettingsBean().setHidePrevJobDetsBtn(switchHidePrevJobDetsBtn.isChecked());
		AbstractActivity.getSettingsBean().setHidePartCosts(switchHidePartCosts.isChecked());
		AbstractActivity.getSettingsBean().setHideDespatchInvNo(switchHideDespatchInvNo.isChecked());
		AbstractActivity.getSettingsBean().setHideCircuitRef(switchHideCircuitRef.isChecked());
		AbstractActivity.getSettingsBean().setHideGCNo(switchHideGCNo.isChecked());
		AbstractActivity.getSettingsBean().setHidePremiseLocation(switchHidePremiseLocation.isChecked());
		AbstractActivity.getSettingsBean().setDisplayPartsJobList(switchDisplayPartsJobList.isChecked());
		AbstractActivity.getSettingsBean().setPartSupplierEdit(switchPartSupplierEdit.isChecked());
		AbstractActivity.getSettingsBean().setReportedFaultEditableC(switchReportedFaultEditableC.isChecked());
		AbstractActivity.getSettingsBean().setReportedFaultEditableW(switchReportedFaultEditableW.isChecked());
		AbstractActivity.getSettingsBean().setReportedFaultEditableE(switchReportedFaultEditableE.isChecked());
		AbstractActivity.getSettingsBean().setEngineerAlertsBehindSchedule(switchEngineerAlertsBehindSchedule.isChecked());
		AbstractActivity.getSettingsBean().setCustomerSignCompleteJob(switchCustomerSignatureOnCompleteJobScreen.isChecked());
		AbstractActivity.getSettingsBean().setNPSVisible(switchNPSVisible.isChecked());
		AbstractActivity.getSettingsBean().setDisclaimerSignatureImage(switchDisplayDisclaimerOnSignatures.isChecked());
		AbstractActivity.getSettingsBean().setPauseWorkButton(switchDisplayPauseWorkButton.isChecked());
		AbstractActivity.getSettingsBean().setShowCustConfirmedAppt(switchDisplayCustomerConfirmedAppointment.isChecked());
		AbstractActivity.getSettingsBean().setDataConsentOption(switchDisplayDataConsentOption.isChecked());
		AbstractActivity.getSettingsBean().setDisplayLiveTrafficJobsList(switchDisplayLiveTrafficJobsList.isChecked());
		AbstractActivity.getSettingsBean().setShowDOPOnConfirmArrival(switchDopOnConfirmArrival.isChecked());
		AbstractActivity.getSettingsBean().setDisplayRetailerOnConfirmArrival(switchRetailerOnConfirmArrival.isChecked());
		AbstractActivity.getSettingsBean().setForceCheckNameOnSignature(switchForceCheckNameOnSignature.isChecked());
		AbstractActivity.getSettingsBean().setHideShortcutMenu(switchHideShortcut.isChecked());
		AbstractActivity.getSettingsBean().setDisplayAppointmentNotesOnJobsList(switchDisplayAppmntNotesInJobList.isChecked());
		AbstractActivity.getSettingsBean().setBookNewJob(switchBookNewJob.isChecked());
		AbstractActivity.getSettingsBean().setSerialNoMandatory(switchSerialNoMandatory.isChecked());
		AbstractActivity.getSettingsBean().setUnitCondSigMandatory(switchUnitCondSigMandatory.isChecked());
		AbstractActivity.getSettingsBean().setCustomerSigMandatory(switchCustomerSigMandatory.isChecked());
		AbstractActivity.getSettingsBean().setAllowCreatePart(switchAllowCreatePart.isChecked());
		AbstractActivity.getSettingsBean().setHideSupplier(switchHideSupplier.isChecked());
		AbstractActivity.getSettingsBean().setServiceReportReadOnly(switchServiceReportReadOnly.isChecked());
		AbstractActivity.getSettingsBean().setOnlyAllowPartsFittedFromDelivered(switchOnlyAllowPartsFittedFromDelivered.isChecked());
		AbstractActivity.getSettingsBean().setOnlyAllowBOMParts(switchOnlyAllowBOMPart.isChecked());
		AbstractActivity.getSettingsBean().setEngineerNotesPrivate(switchEngineerNotesPrivate.isChecked());
		AbstractActivity.getSettingsBean().setForceDeliveryNotePhoto(switchForceDeliveryNotePhoto.isChecked());

		AbstractActivity.getSettingsBean().setLableJobInfo(lableJobInfoButton.isChecked());
        AbstractActivity.getSettingsBean().setTakeProperyImage(propertyImageButton.isChecked());
		AbstractActivity.getSettingsBean().setIsAllowUserOrderPart(switchAllowOrderPart.isChecked());
		AbstractActivity.getSettingsBean().setIsValidateCustomerAddress(switchCustomerAddress.isChecked());
        AbstractActivity.getSettingsBean().setIsShowPushNotificationPopup(switchPushNotificationAlert.isChecked());
		// The minutes are kept only while the revised-appointment SMS switch is on; turning it off
		// stores empty strings, so getposition later finds no match and preselects the first
		// entry.
		if(switchAutoSMSRevisedAppmntTime.isChecked()){
			AbstractActivity.getSettingsBean().setChangeMinutesBefore(minsBefore);
			AbstractActivity.getSettingsBean().setChangeMinutesAfter(minsAfter);
		}
		else
		{
			AbstractActivity.getSettingsBean().setChangeMinutesBefore("");
			AbstractActivity.getSettingsBean().setChangeMinutesAfter("");
		}
		// Persists the updated bean; the changes made above live only in memory until this call.
		AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
	}

	/**
	 * Swaps between the two views: true shows the password label, message, field and frame and
	 * hides the switch table, and false does the reverse.
	 */
	private void setPwdVisibleStatus(boolean isVisible)
	{
		if (isVisible) 
		{
			tvPwd.setVisibility(View.VISIBLE);
			tvMsg.setVisibility(View.VISIBLE);
			advPwdEdit.setVisibility(View.VISIBLE);
			rootview.findViewById(R.id.flAdvPwd).setVisibility(View.VISIBLE);
			tlAdvScreen.setVisibility(View.GONE);
		}
		else {
			tvPwd.setVisibility(View.GONE);
			tvMsg.setVisibility(View.GONE);
			advPwdEdit.setVisibility(View.GONE);
			tlAdvScreen.setVisibility(View.VISIBLE);
			rootview.findViewById(R.id.flAdvPwd).setVisibility(View.GONE);

		}

	}

	/**
	 * Changes the text colour along with the enabled state, white when enabled and medium gray
	 * when disabled, since the colour is the only visible sign of the state.
	 */
	private void enableDoneButton(boolean isEnable) {
		done.setEnabled(isEnable);
		if(isEnable)
		done.setTextColor(getResources().getColor(R.color.white)); 
		else
	    done.setTextColor(getResources().getColor(R.color.medium_gray));
		
	}
	/**
	 * Enables or disables every switch together and then unchecks all of them through
	 * checkSwitchbuttons, so using this with true still leaves every switch off.
	 */
	private void enableSwitchButton(boolean isEnable) {
		switchUpsell.setEnabled(isEnable);
		switchSurvey.setEnabled(isEnable);
		switchSurveyDynamicQtns.setEnabled(isEnable);
        switchRemoteQtns.setEnabled(isEnable);
		switchByPassCRChecks.setEnabled(isEnable);
		switchPartsOrganiser.setEnabled(isEnable);
		switchDefFaultCodes.setEnabled(isEnable);
		switchInstallationScreen.setEnabled(isEnable);
		switchItemOrgLoanUnitScreens.setEnabled(isEnable);
		switchPayPalHere.setEnabled(isEnable);
		switchAutoSendLocation.setEnabled(isEnable);
		switchAutoSendSMSNextAppmnt.setEnabled(isEnable);
		switchGCMEnabled.setEnabled(isEnable);
		switchDisplaySLMessages.setEnabled(isEnable);
		switchAutoSMSRevisedAppmntTime.setEnabled(isEnable);
		switchCentrexJobList.setEnabled(isEnable);
		switchDisplayAppmntButton.setEnabled(isEnable);
		switchShowEndOfDayRoutine.setEnabled(isEnable);
		switchEnforceStartOfDayRoutine.setEnabled(isEnable);
		switchShowAPIUrl.setEnabled(isEnable);
		switchAddPartsNewScreen.setEnabled(isEnable);
		switchUpdateDGSystem.setEnabled(isEnable);
		switchManufactureMandate.setEnabled(isEnable);
		switchModelMandate.setEnabled(isEnable);
		switchRepairDescMandate.setEnabled(isEnable);
		switchBestPracticeMsgs.setEnabled(isEnable);
		switchEngnrNotesReminder.setEnabled(isEnable);

		switchDisplayCustomerScreen.setEnabled(isEnable);
		switchDisplayUnitScreen.setEnabled(isEnable);
		switchDisplayWarrantyScreen.setEnabled(isEnable);
		switchDisplayServiceReportScreen.setEnabled(isEnable);
		switchDisplayDocScreen.setEnabled(isEnable);
		switchSatisfactionQtns.setEnabled(isEnable);
		switchFindabuddyScreen.setEnabled(isEnable);
		switchWholeRepairInField.setEnabled(isEnable);

		switchDisplayApptCancelBtn.setEnabled(isEnable);
		switchDisplayProductNo.setEnabled(isEnable);
		switchEngineerNotesMandatory.setEnabled(isEnable);
		switchEmailMandatory.setEnabled(isEnable);

		switchDisplayScreenMainboard.setEnabled(isEnable);
		switchConfirmUnitPhoto.setEnabled(isEnable);
		switchLocationHist.setEnabled(isEnable);

        switchByPassStockControl.setEnabled(isEnable);

		switchEditUnitType.setEnabled(isEnable);

		switchFutureAppointmentsEnabled.setEnabled(isEnable);

		switchItemOrganiserEnabledSOD.setEnabled(isEnable);
		switchLoanExchangeEnabledSOD.setEnabled(isEnable);
		switchSMSCustomerNotificationSOD.setEnabled(isEnable);
		switchDownloadServiceManualsSOD.setEnabled(isEnable);
		switchQuestionsSOD.setEnabled(isEnable);
		switchAnswersOnLocationServiceHistory.setEnabled(isEnable);

		switchHideUnitLocation.setEnabled(isEnable);
		switchHideNewApptReq.setEnabled(isEnable);
		switchHideLoanUnitLeft.setEnabled(isEnable);
		switchHidePaymentDetails.setEnabled(isEnable);
		switchHideDOP.setEnabled(isEnable);
		switchHideAccessories.setEnabled(isEnable);
		switchHideHistJobBtn.setEnabled(isEnable);
		switchHidePrevJobDetsBtn.setEnabled(isEnable);
		switchHidePartCosts.setEnabled(isEnable);
		switchHideDespatchInvNo.setEnabled(isEnable);
		switchHideCircuitRef.setEnabled(isEnable);
		switchHideGCNo.setEnabled(isEnable);
		switchHidePremiseLocation.setEnabled(isEnable);
		switchDisplayPartsJobList.setEnabled(isEnable);
		switchPartSupplierEdit.setEnabled(isEnable);
		switchReportedFaultEditableC.setEnabled(isEnable);
		switchReportedFaultEditableW.setEnabled(isEnable);
		switchReportedFaultEditableE.setEnabled(isEnable);
		switchEngineerAlertsBehindSchedule.setEnabled(isEnable);
		switchCustomerSignatureOnCompleteJobScreen.setEnabled(isEnable);
		switchNPSVisible.setEnabled(isEnable);
		switchDisplayDisclaimerOnSignatures.setEnabled(isEnable);
		switchDisplayPauseWorkButton.setEnabled(isEnable);
		switchDisplayCustomerConfirmedAppointment.setEnabled(isEnable);
		switchDisplayDataConsentOption.setEnabled(isEnable);
		switchDisplayLiveTrafficJobsList.setEnabled(isEnable);
		switchDopOnConfirmArrival.setEnabled(isEnable);
		switchRetailerOnConfirmArrival.setEnabled(isEnable);
		switchForceCheckNameOnSignature.setEnabled(isEnable);
		switchHideShortcut.setEnabled(isEnable);
		switchDisplayAppmntNotesInJobList.setEnabled(isEnable);
		switchBookNewJob.setEnabled(isEnable);
		switchSerialNoMandatory.setEnabled(isEnable);
		switchUnitCondSigMandatory.setEnabled(isEnable);
		switchCustomerSigMandatory.setEnabled(isEnable);
		switchAllowCreatePart.setEnabled(isEnable);
		switchHideSupplier.setEnabled(isEnable);
		switchServiceReportReadOnly.setEnabled(isEnable);
		switchOnlyAllowPartsFittedFromDelivered.setEnabled(isEnable);
		switchOnlyAllowBOMPart.setEnabled(isEnable);
		switchEngineerNotesPrivate.setEnabled(isEnable);
		switchForceDeliveryNotePhoto.setEnabled(isEnable);

		lableJobInfoButton.setEnabled(isEnable);
		propertyImageButton.setEnabled(isEnable);

		switchAllowOrderPart.setEnabled(isEnable);
		switchCustomerAddress.setEnabled(isEnable);
		switchPushNotificationAlert.setEnabled(isEnable);
		// Clearing the switches here fires onCheckedChanged for each one that was on, which
		// enables Done unless the loading flag is set.
		checkSwitchbuttons(false);
	}
	
	/**
	 * Sets every switch to the same state; a switch that is already in that state does not call
	 * its listener.
	 */
	private void checkSwitchbuttons(boolean isCheck)
	{
		switchUpsell.setChecked(isCheck);
		switchSurvey.setChecked(isCheck);
		switchSurveyDynamicQtns.setChecked(isCheck);
        switchRemoteQtns.setChecked(isCheck);
		switchByPassCRChecks.setChecked(isCheck);
		switchPartsOrganiser.setChecked(isCheck);
		switchDefFaultCodes.setChecked(isCheck);
		switchInstallationScreen.setChecked(isCheck);
		switchItemOrgLoanUnitScreens.setChecked(isCheck);
		switchPayPalHere.setChecked(isCheck);
		switchAutoSendLocation.setChecked(isCheck);
		switchAutoSendSMSNextAppmnt.setChecked(isCheck);
		switchGCMEnabled.setChecked(isCheck);
		switchDisplaySLMessages.setChecked(isCheck);
		switchAutoSMSRevisedAppmntTime.setChecked(isCheck);
		switchCentrexJobList.setChecked(isCheck);
		switchDisplayAppmntButton.setChecked(isCheck);
		switchShowEndOfDayRoutine.setChecked(isCheck);
		switchEnforceStartOfDayRoutine.setChecked(isCheck);
		switchShowAPIUrl.setChecked(isCheck);
		switchAddPartsNewScreen.setChecked(isCheck);
		switchUpdateDGSystem.setChecked(isCheck);
		switchManufactureMandate.setChecked(isCheck);
		switchModelMandate.setChecked(isCheck);
		switchRepairDescMandate.setChecked(isCheck);
		switchBestPracticeMsgs.setChecked(isCheck);
		switchEngnrNotesReminder.setChecked(isCheck);

		switchDisplayCustomerScreen.setChecked(isCheck);
		switchDisplayUnitScreen.setChecked(isCheck);
		switchDisplayWarrantyScreen.setChecked(isCheck);
		switchDisplayServiceReportScreen.setChecked(isCheck);
		switchDisplayDocScreen.setChecked(isCheck);
		switchSatisfactionQtns.setChecked(isCheck);
		switchFindabuddyScreen.setChecked(isCheck);
		switchWholeRepairInField.setChecked(isCheck);

		switchDisplayApptCancelBtn.setChecked(isCheck);
		switchDisplayProductNo.setChecked(isCheck);
		switchEngineerNotesMandatory.setChecked(isCheck);
		switchEmailMandatory.setChecked(isCheck);

		switchDisplayScreenMainboard.setChecked(isCheck);
		switchConfirmUnitPhoto.setChecked(isCheck);
		switchLocationHist.setChecked(isCheck);

        switchByPassStockControl.setChecked(isCheck);

		switchEditUnitType.setChecked(isCheck);

		switchFutureAppointmentsEnabled.setChecked(isCheck);

		switchItemOrganiserEnabledSOD.setChecked(isCheck);
		switchLoanExchangeEnabledSOD.setChecked(isCheck);
		switchSMSCustomerNotificationSOD.setChecked(isCheck);
		switchDownloadServiceManualsSOD.setChecked(isCheck);
		switchQuestionsSOD.setChecked(isCheck);
		switchAnswersOnLocationServiceHistory.setChecked(isCheck);

		switchHideUnitLocation.setChecked(isCheck);
		switchHideNewApptReq.setChecked(isCheck);
		switchHideLoanUnitLeft.setChecked(isCheck);
		switchHidePaymentDetails.setChecked(isCheck);
		switchHideDOP.setChecked(isCheck);
		switchHideAccessories.setChecked(isCheck);
		switchHideHistJobBtn.setChecked(isCheck);
		switchHidePrevJobDetsBtn.setChecked(isCheck);
		switchHidePartCosts.setChecked(isCheck);
		switchHideDespatchInvNo.setChecked(isCheck);
		switchHideCircuitRef.setChecked(isCheck);
		switchHideGCNo.setChecked(isCheck);
		switchHidePremiseLocation.setChecked(isCheck);
		switchDisplayPartsJobList.setChecked(isCheck);
		switchPartSupplierEdit.setChecked(isCheck);
		switchReportedFaultEditableC.setChecked(isCheck);
		switchReportedFaultEditableW.setChecked(isCheck);
		switchReportedFaultEditableE.setChecked(isCheck);
		switchEngineerAlertsBehindSchedule.setChecked(isCheck);
		switchCustomerSignatureOnCompleteJobScreen.setChecked(isCheck);
		switchNPSVisible.setChecked(isCheck);
		switchDisplayDisclaimerOnSignatures.setChecked(isCheck);
		switchDisplayPauseWorkButton.setChecked(isCheck);
		switchDisplayCustomerConfirmedAppointment.setChecked(isCheck);
		switchDisplayDataConsentOption.setChecked(isCheck);
		switchDisplayLiveTrafficJobsList.setChecked(isCheck);
		switchDopOnConfirmArrival.setChecked(isCheck);
		switchRetailerOnConfirmArrival.setChecked(isCheck);
		switchForceCheckNameOnSignature.setChecked(isCheck);
		switchHideShortcut.setChecked(isCheck);
		switchDisplayAppmntNotesInJobList.setChecked(isCheck);
		switchBookNewJob.setChecked(isCheck);
		switchSerialNoMandatory.setChecked(isCheck);
		switchUnitCondSigMandatory.setChecked(isCheck);
		switchCustomerSigMandatory.setChecked(isCheck);
		switchAllowCreatePart.setChecked(isCheck);
		switchHideSupplier.setChecked(isCheck);
		switchServiceReportReadOnly.setChecked(isCheck);
		switchOnlyAllowPartsFittedFromDelivered.setChecked(isCheck);
		switchOnlyAllowBOMPart.setChecked(isCheck);
		switchEngineerNotesPrivate.setChecked(isCheck);
		switchForceDeliveryNotePhoto.setChecked(isCheck);

		lableJobInfoButton.setChecked(isCheck);
		propertyImageButton.setChecked(isCheck);
		switchAllowOrderPart.setChecked(isCheck);
		switchCustomerAddress.setChecked(isCheck);
		switchPushNotificationAlert.setChecked(isCheck);
	}
	
	/**
	 * Loads each switch from its bean getter, the reverse of updateSettingBean, and sets the
	 * minutes row visibility from the saved value. Callers follow it with enableDoneButton(false),
	 * because the setChecked calls here can enable Done through the shared listener.
	 */
	public  void checkSwitchbuttons_AsPerSettings()
	{
		 switchUpsell.setChecked(AbstractActivity.getSettingsBean().isShowUpSellProducts());
		 switchSurvey.setChecked(AbstractActivity.getSettingsBean().isShowCustomerSurvey());
		 switchSurveyDynamicQtns.setChecked(AbstractActivity.getSettingsBean().isShowCustomerSurveyDynamicQuestionaire());
         switchRemoteQtns.setChecked(AbstractActivity.getSettingsBean().isShowRemoteQuestions());
		 switchByPassCRChecks.setChecked(AbstractActivity.getSettingsBean().isByPassCompleteRepairChecks());
		 switchPartsOrganiser.setChecked(AbstractActivity.getSettingsBean().isShowPartsOrganiser());
		 switchDefFaultCodes.setChecked(AbstractActivity.getSettingsBean().isShowDefaultFaultCodes());
		 switchInstallationScreen.setChecked(AbstractActivity.getSettingsBean().isShowInstallationScreens());
		 switchItemOrgLoanUnitScreens.setChecked(AbstractActivity.getSettingsBean().isShowsItemOrgLoanUnitScreens());
		 switchPayPalHere.setChecked(AbstractActivity.getSettingsBean().isUsePayPalHereForPayment());
		 switchAutoSendLocation.setChecked(AbstractActivity.getSettingsBean().isAutoSendDeviceLocation());
		 switchAutoSendSMSNextAppmnt.setChecked(AbstractActivity.getSettingsBean().isAutoSendSMStoNextAppointment());
		 switchGCMEnabled.setChecked(AbstractActivity.getSettingsBean().isGCMEnabled());
		 switchDisplaySLMessages.setChecked(AbstractActivity.getSettingsBean().isDisplaySkylineMessages());
		 switchAutoSMSRevisedAppmntTime.setChecked(AbstractActivity.getSettingsBean().isAutoSendSMSForRevisedAppointments());
		 switchCentrexJobList.setChecked(AbstractActivity.getSettingsBean().isShowCentrexJobsList());
		 switchDisplayAppmntButton.setChecked(AbstractActivity.getSettingsBean().isDisplayBookAppointmentButton());
		 switchShowEndOfDayRoutine.setChecked(AbstractActivity.getSettingsBean().isShowEODRoutine());
		 switchEnforceStartOfDayRoutine.setChecked(AbstractActivity.getSettingsBean().isEnforceSODRoutine());
		 switchShowAPIUrl.setChecked(AbstractActivity.getSettingsBean().isDisplayLookupAPIURLs());
		 switchAddPartsNewScreen.setChecked(AbstractActivity.getSettingsBean().isDisplayAddPartsNewScreen());
		 switchUpdateDGSystem.setChecked(AbstractActivity.getSettingsBean().isUpdateDGSystem());
		 switchManufactureMandate.setChecked(AbstractActivity.getSettingsBean().isManufacturerMandatory());
		 switchModelMandate.setChecked(AbstractActivity.getSettingsBean().isModelMandatory());
		 switchRepairDescMandate.setChecked(AbstractActivity.getSettingsBean().isRepairDescriptionMandatory());
		 switchBestPracticeMsgs.setChecked(AbstractActivity.getSettingsBean().getIsShowBestPracticeMessages());
		 switchEngnrNotesReminder.setChecked(AbstractActivity.getSettingsBean().isShowEngineerNotesReminders());

		switchDisplayCustomerScreen.setChecked(AbstractActivity.getSettingsBean().isShowConfirmCustomerScreen());
		switchDisplayUnitScreen.setChecked(AbstractActivity.getSettingsBean().isShowConfirmUnitScreen());
		switchDisplayWarrantyScreen.setChecked(AbstractActivity.getSettingsBean().isShowConfirmWarrantyScreen());
		switchDisplayServiceReportScreen.setChecked(AbstractActivity.getSettingsBean().isShowServiceReportScreen());
		switchDisplayDocScreen.setChecked(AbstractActivity.getSettingsBean().isShowDocumentScreen());
		switchSatisfactionQtns.setChecked(AbstractActivity.getSettingsBean().isSatisfactionCheckQuestions());
		switchFindabuddyScreen.setChecked(AbstractActivity.getSettingsBean().isFindABuddy());
		switchWholeRepairInField.setChecked(AbstractActivity.getSettingsBean().isWholeRepairInField());

		switchDisplayApptCancelBtn.setChecked(AbstractActivity.getSettingsBean().isDisplayApptCancelBtn());
		switchDisplayProductNo.setChecked(AbstractActivity.getSettingsBean().isDisplayProductNoField());
		switchEngineerNotesMandatory.setChecked(AbstractActivity.getSettingsBean().isEngineerNotesMandatory());
		switchEmailMandatory.setChecked(AbstractActivity.getSettingsBean().isEmailFieldMandatory());

		switchDisplayScreenMainboard.setChecked(AbstractActivity.getSettingsBean().isDisplayScreenMainboardFields());
		switchConfirmUnitPhoto.setChecked(AbstractActivity.getSettingsBean().isConfirmUnitPhotoMandatory());
		switchLocationHist.setChecked(AbstractActivity.getSettingsBean().isDisplayLocationHistory());

        switchByPassStockControl.setChecked(AbstractActivity.getSettingsBean().isByPassStockControl());

		switchEditUnitType.setChecked(AbstractActivity.getSettingsBean().isAllowEditUnitType());

		switchFutureAppointmentsEnabled.setChecked(AbstractActivity.getSettingsBean().isFutureAppointmentsEnabled());

		switchItemOrganiserEnabledSOD.setChecked(AbstractActivity.getSettingsBean().isItemOrganiserEnabledSOD());
		switchLoanExchangeEnabledSOD.setChecked(AbstractActivity.getSettingsBean().isLoanExchangeEnabledSOD());
		switchSMSCustomerNotificationSOD.setChecked(AbstractActivity.getSettingsBean().isSMSCustomerNotificationSOD());
		switchDownloadServiceManualsSOD.setChecked(AbstractActivity.getSettingsBean().isDownloadServiceManualsSOD());
		switchQuestionsSOD.setChecked(AbstractActivity.getSettingsBean().isQuestionsSOD());
		switchAnswersOnLocationServiceHistory.setChecked(AbstractActivity.getSettingsBean().isAnswersOnLocationServiceHistory());

		switchHideUnitLocation.setChecked(AbstractActivity.getSettingsBean().isHideUnitLocation());
		switchHideNewApptReq.setChecked(AbstractActivity.getSettingsBean().isHideNewApptReq());
		switchHideLoanUnitLeft.setChecked(AbstractActivity.getSettingsBean().isHideLoanUnitLeft());
		switchHidePaymentDetails.setChecked(AbstractActivity.getSettingsBean().isHidePaymentDetails());
		switchHideDOP.setChecked(AbstractActivity.getSettingsBean().isHideDOP());
		switchHideAccessories.setChecked(AbstractActivity.getSettingsBean().isHideAccessories());
		switchHideHistJobBtn.setChecked(AbstractActivity.getSettingsBean().isHideHistJobBtn());
		switchHidePrevJobDetsBtn.setChecked(AbstractActivity.getSettingsBean().isHidePrevJobDetsBtn());
		switchHidePartCosts.setChecked(AbstractActivity.getSettingsBean().isHidePartCosts());
		switchHideDespatchInvNo.setChecked(AbstractActivity.getSettingsBean().isHideDespatchInvNo());
		switchHideCircuitRef.setChecked(AbstractActivity.getSettingsBean().isHideCircuitRef());
		switchHideGCNo.setChecked(AbstractActivity.getSettingsBean().isHideGCNo());
		switchHidePremiseLocation.setChecked(AbstractActivity.getSettingsBean().isHidePremiseLocation());
		switchDisplayPartsJobList.setChecked(AbstractActivity.getSettingsBean().isDisplayPartsJobList());
		switchPartSupplierEdit.setChecked(AbstractActivity.getSettingsBean().isPartSupplierEdit());
		switchReportedFaultEditableC.setChecked(AbstractActivity.getSettingsBean().isReportedFaultEditableC());
		switchReportedFaultEditableW.setChecked(AbstractActivity.getSettingsBean().isReportedFaultEditableW());
		switchReportedFaultEditableE.setChecked(AbstractActivity.getSettingsBean().isReportedFaultEditableE());
		switchEngineerAlertsBehindSchedule.setChecked(AbstractActivity.getSettingsBean().isEngineerAlertsBehindSchedule());
		switchCustomerSignatureOnCompleteJobScreen.setChecked(AbstractActivity.getSettingsBean().isCustomerSignCompleteJob());
		switchNPSVisible.setChecked(AbstractActivity.getSettingsBean().isNPSVisible());
		switchDisplayDisclaimerOnSignatures.setChecked(AbstractActivity.getSettingsBean().isDisclaimerSignatureImage());
		switchDisplayPauseWorkButton.setChecked(AbstractActivity.getSettingsBean().isPauseWorkButton());
		switchDisplayCustomerConfirmedAppointment.setChecked(AbstractActivity.getSettingsBean().isShowCustConfirmedAppt());
		switchDisplayDataConsentOption.setChecked(AbstractActivity.getSettingsBean().isDataConsentOption());
		switchDisplayLiveTrafficJobsList.setChecked(AbstractActivity.getSettingsBean().isDisplayLiveTrafficJobsList());
		switchDopOnConfirmArrival.setChecked(AbstractActivity.getSettingsBean().isShowDOPOnConfirmArrival());
		switchRetailerOnConfirmArrival.setChecked(AbstractActivity.getSettingsBean().isDisplayRetailerOnConfirmArrival());
		switchForceCheckNameOnSignature.setChecked(AbstractActivity.getSettingsBean().isForceCheckNameOnSignature());
		switchHideShortcut.setChecked(AbstractActivity.getSettingsBean().isHideShortcutMenu());
		switchDisplayAppmntNotesInJobList.setChecked(AbstractActivity.getSettingsBean().isDisplayAppointmentNotesOnJobsList());
		switchBookNewJob.setChecked(AbstractActivity.getSettingsBean().isBookNewJob());
		switchSerialNoMandatory.setChecked(AbstractActivity.getSettingsBean().isSerialNoMandatory());
		switchUnitCondSigMandatory.setChecked(AbstractActivity.getSettingsBean().isUnitCondSigMandatory());
		switchCustomerSigMandatory.setChecked(AbstractActivity.getSettingsBean().isCustomerSigMandatory());
		switchAllowCreatePart.setChecked(AbstractActivity.getSettingsBean().isAllowCreatePart());
		switchHideSupplier.setChecked(AbstractActivity.getSettingsBean().isHideSupplier());
		switchServiceReportReadOnly.setChecked(AbstractActivity.getSettingsBean().isServiceReportReadOnly());
		switchOnlyAllowPartsFittedFromDelivered.setChecked(AbstractActivity.getSettingsBean().isOnlyAllowPartsFittedFromDelivered());
		switchOnlyAllowBOMPart.setChecked(AbstractActivity.getSettingsBean().isOnlyAllowBOMParts());
		switchEngineerNotesPrivate.setChecked(AbstractActivity.getSettingsBean().isEngineerNotesPrivate());
		switchForceDeliveryNotePhoto.setChecked(AbstractActivity.getSettingsBean().isForceDeliveryNotePhoto());

		switchPushNotificationAlert.setChecked(AbstractActivity.getSettingsBean().isShowPushNotificationPopup());

		lableJobInfoButton.setChecked(AbstractActivity.getSettingsBean().isLableJobInfo());
		propertyImageButton.setChecked(AbstractActivity.getSettingsBean().isTakePropertyImage());
		switchAllowOrderPart.setChecked(AbstractActivity.getSettingsBean().isAllowUserOrderPart());
		switchCustomerAddress.setChecked(AbstractActivity.getSettingsBean().isValidateCustomerAddress());

		// Set directly from the bean because setChecked calls the listener only when the state
		// changes; if the switch already matched the saved value, onCheckedChanged would not run
		// and the row would keep whatever visibility it had.
		if(AbstractActivity.getSettingsBean().isAutoSendSMSForRevisedAppointments())
			 rootview.findViewById(R.id.row_ChangeMins).setVisibility(View.VISIBLE);
		 else
			 rootview.findViewById(R.id.row_ChangeMins).setVisibility(View.GONE);
	}
	 

	/**
	 * Spinner listener that stores the chosen minutes in minsBefore or minsAfter and enables Done
	 * only when the pick differs from the value saved in the bean.
	 */
	private class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Activity whose resources provide the same appmntrevisetime array the adapters were built
		 * from, so pos points into matching data.
		 */
		Activity mLocalContext;
		boolean isValueChanged;
		/**
		 * Chooses which outer field and which saved value this listener uses: true means the
		 * before spinner, false the after spinner.
		 */
		boolean isMinsBeforeSpinner;

		public myOnItemSelectedListener(Activity mContext,boolean isMinsBeforeSpinner)
		{
			mLocalContext = mContext;
			this.isMinsBeforeSpinner=isMinsBeforeSpinner;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Reset on every call so an earlier difference cannot enable Done for a later pick
			// that matches the saved value.
			isValueChanged=false;
			if(isMinsBeforeSpinner)
			{
				// Position pos in the array is the value the adapter shows at that position, since
				// both come from the same resource.
				minsBefore=mLocalContext.getResources().getStringArray(R.array.appmntrevisetime)[pos];
			
			 
			  // Picking the saved value again leaves Done as it is; picking any other entry
			  // enables it.
			  if( !AppointmentUtil.isStringEquals(minsBefore, AbstractActivity.getSettingsBean().getChangeMinutesBefore()))
					{
					  isValueChanged=true;
					}
			}
			else
			{
				 minsAfter=mLocalContext.getResources().getStringArray(R.array.appmntrevisetime)[pos];
				
				  if( !AppointmentUtil.isStringEquals(minsAfter, AbstractActivity.getSettingsBean().getChangeMinutesAfter()))
					{
					  isValueChanged=true;
					} 
			}
			// The outer minsBefore and minsAfter are updated even when Done is not enabled, so
			// updateSettingBean always saves the latest pick.
			if(isValueChanged)
				enableDoneButton(true); 
		 
		}

		/**
		 * No change is made when the selection is cleared, so the last picked value is kept.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	 /**
	  * Finds the spinner index of the saved minutes for the chosen spinner by exact string match.
	  * Example: a saved value equal to the array's third entry returns 2, while a value missing
	  * from the array, or one isNotNull rejects, returns 0 and the first entry is preselected.
	  */
	 private int getposition(boolean isMinsBeforeSpinner) {
		 
		 String minutes="";
		 String[] mins=getResources().getStringArray(R.array.appmntrevisetime);
		 
		 if(isMinsBeforeSpinner)
		     minutes=AbstractActivity.getSettingsBean().getChangeMinutesBefore();
		 else
		     minutes=AbstractActivity.getSettingsBean().getChangeMinutesAfter(); 
		 
		// When isNotNull rejects the saved value, the search is skipped and the first entry is
		// used.
		if (AppointmentUtil.isNotNull(minutes)) {
			for (int i = 0; i < mins.length; i++) {				
				if (minutes.equals(mins[i])) {
					return i;
				}
			}
		}
		// Fallback for no saved value or no match.
		return 0;
	}
	
	/**
	 * Scrolls fromStockScrollView to the bottom after a delay of 100 milliseconds, so the scroll
	 * happens after pending layout work has measured the content.
	 */
	private void scrollToDown() {
		fromStockScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	fromStockScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100L);
	}
	
	/**
	 * Raises the soft keyboard for the password field; with the table shown it is not called.
	 */
	public void showInputMethod() 
	  {
		  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); // Context.INPUT_METHOD_SERVICE is used get the current inputmethod..(keyboard is automatically show/hide)
	  
	        // Skipped when the field is not bound yet or the system returns no input manager.
	        if( (advPwdEdit != null) && (imm != null) ) 
	        {
	           // toggleSoftInput flips the keyboard state, and SHOW_FORCED keeps it open until it
	           // is hidden explicitly.
	           imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); // It will show inputmethod(keyboard) forcibly ON
	        }	  
	  }
	 /**
	  * Watches the password field: it shows the show-password checkbox only while there is text
	  * and turns Done on or off from the text length.
	  */
	 private class EditTextWatcher implements TextWatcher {

			@Override
			public void afterTextChanged(Editable editable) {
				// Reads the field itself rather than the callback argument; both hold the same
				// text.
				if(AppointmentUtil.isNotNull(advPwdEdit.getEditableText().toString()))
				{
					showPwd.setVisibility(View.VISIBLE);
					if(editable != null && AppointmentUtil.isNotNull(editable.toString()))
					{
						// Length rule: seven or more characters enable Done and fewer than six
						// disable it. Example: typing a seventh character enables Done, and
						// deleting back to five characters disables it.
						if(!editable.toString().equals("") && editable.length() > 6)
						{
							enableDoneButton(true);
						}
						else if(!editable.toString().equals("") && editable.length() < 6)
						{
							enableDoneButton(false);
						}
					}
				}
				else {
					// An empty field hides the checkbox; Done keeps the state it had after the
					// last non-empty text.
					showPwd.setVisibility(View.INVISIBLE);
				}
			}

			/**
			 * Unused callback required by TextWatcher; all the logic runs in afterTextChanged.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {


			}

			/**
			 * Unused callback required by TextWatcher.
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		}



	 /**
	  * Leaves this screen through the host listener with index 0 and an empty string. It is used
	  * for Cancel and after a successful save; a screen the system recreated has no listener and stays.
	  */
	 public void backPressed() {
		 if (morePageListener != null)
			 morePageListener.onSwitchToNextFragment(0, "");
	 }

	 /**
	  * Recolours the footer and the settings tab from the host activity's theme strings, only when
	  * a theme response has loaded and only for colours that pass isNotNull; otherwise the layout
	  * colours remain.
	  */
	 private void applyCustomThemeColors(View view){
		 if(AbstractActivity.getRemoteEngineeringAppThemeResponse()!=null){
			 // FileUtil.convertToColorInt turns the stored colour string into the int that
			 // setBackgroundColor expects.
			 if(AppointmentUtil.isNotNull(settingsActivity.FooterBackgroundColour)){
				 view.findViewById(R.id.bottomlayout).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.FooterBackgroundColour));
			 }
			 // The global colour is applied to the tab layout by itself, so the two colours can be
			 // set independently.
			 if(AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)){
				 view.findViewById(R.id.tabAdvSettings).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
			 }
		 }
	 }
}
