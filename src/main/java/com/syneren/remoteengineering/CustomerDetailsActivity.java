/*
 * Shows one appointment's customer details (title, names, phone numbers, email, address, job
 * notes) in a dialog-styled form and lets the primary engineer correct them. onCreate binds the
 * views, sets the keyboard focus chain, fills the boxes through populateAppointmentData and wires
 * the Next, Save-and-close and Cancel buttons. Saving runs putAppointmentDetails, which calls
 * updateFields to compare every box with the shared details bean, copies changed values into both
 * details and a fresh upload bean, stores the appointment through dbHelper and sends only the
 * changes with a text log. When the engineer is not primary, the form is greyed, passed to
 * disable, and the buttons only close or move on. On Skyline-URL setups the county box accepts
 * only a value picked from the county list (request code 1063) or one loaded by the screen itself.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupCustomerTitlesResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;

/**
 * Many members used here, such as isPrimaryEngineer, dbHelper, getSettingsBean,
 * isScreenLoadingDontValidate and screenTriggersArray, are not declared in this class and come
 * from PhotoGridAbstractActivity or its ancestors.
 */
public class CustomerDetailsActivity extends PhotoGridAbstractActivity
{
	/**
	 * A TextView rather than an EditText, since on Skyline-URL setups its value comes from the
	 * titles dialog; it is still read back through getEditableText in updateFields.
	 */
	private TextView CustomerTitle;
	private EditText CustomerForename;
	private EditText CustomerSurname;
	private EditText CustomerHomeTelNo;
	private EditText CustomerCollectionContactNo;
	private EditText CustomerWorkTelNo;
	private EditText CustomerMobileNo;
	private EditText CustomerEmailAddress;
	private EditText CustomerCompanyName;
	private EditText CustomerBuildingName;
	private EditText CustomerStreet;
	private EditText CustomerAddressArea;
	private EditText CustomerAddressTown;
	private EditText CustomerCounty;
	private EditText CustomerPostcode;
	private EditText JobNotes;
	private EditText GeneralInstructions;
	private ImageView estimateStatusImg;
	/**
	 * Rebuilt on every updateFields call and holds only the fields that differed, so the server
	 * update carries changes and nothing else.
	 */
	private CustomerDetails upload;
	/**
	 * The CustomerDetails object taken from the current appointment by populateAppointmentData;
	 * updateFields overwrites it in place, so after a save it becomes the baseline for the next
	 * comparison. It must be non-null before updateFields runs.
	 */
	private CustomerDetails details;
	private Button tipsCustTitle;
	private Button tipsCounty;
	/**
	 * Raised in onActivityResult just before the picked county is written, so
	 * disableEditTextWatcher lets that one change through and lowers the flag again.
	 */
	private boolean isUserSelectedFromSearchList = false;
	/**
	 * Change log sent with the update: putAppointmentDetails resets it to this prefix and
	 * updateFields appends "Label: value,<br>" for each changed field.
	 */
	private String screenUpdateDescription = " ---=> ";
	
	/* (non-Javadoc)
	 * @see com.syneren.remoteengineering.PhotoGridAbstractActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the layout is inflated with the chosen dialog theme and
		// font size.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_customer_details);
		applyDialogActivityWidth();
		// Keeps disableEditTextWatcher from clearing the county that populateAppointmentData
		// writes below; the watcher lowers this flag on the first text change it sees.
		isScreenLoadingDontValidate = true;
		// Built with the email "required" marker view but only attached when the settings make
		// email mandatory.
		RequiredFieldTextWatcher emailWatcher = new RequiredFieldTextWatcher((findViewById(R.id.emailRequired)));
		
		// Fills the five trigger names before verifyScenarios_ForReQuestions_OnCurrentActivity and
		// the button triggers further down make use of the screen.
		initReTriggerNamesOftheActivity();
		//setting image id.
		estimateStatusImg = (ImageView) findViewById(R.id.top_image);
		
		CustomerTitle = (TextView) findViewById(R.id.CustomerTitle);
		// The focus chain runs title, forename, surname, home, mobile, collection contact, work,
		// email, company, building, street, area, town, county; county and postcode get no link
		// here except on Skyline-URL setups.
		CustomerTitle.setNextFocusDownId(R.id.CustomerForename);
		tipsCustTitle = (Button) findViewById(R.id.tipsCustTitle);
		tipsCounty = (Button) findViewById(R.id.searchCounty);
		
		CustomerForename = (EditText) findViewById(R.id.CustomerForename);
		CustomerForename.setNextFocusDownId(R.id.CustomerSurname);
		CustomerSurname = (EditText) findViewById(R.id.CustomerSurname);
		CustomerSurname.setNextFocusDownId(R.id.CustomerHomeTelNo);
		CustomerHomeTelNo = (EditText) findViewById(R.id.CustomerHomeTelNo);
		CustomerHomeTelNo.setNextFocusDownId(R.id.CustomerMobileNo);
		CustomerMobileNo = (EditText) findViewById(R.id.CustomerMobileNo);
		CustomerMobileNo.setNextFocusDownId(R.id.CustomerCollectionContactNo);
		CustomerCollectionContactNo = (EditText) findViewById(R.id.CustomerCollectionContactNo);
		CustomerCollectionContactNo.setNextFocusDownId(R.id.CustomerWorkTelNo);
		CustomerWorkTelNo = (EditText) findViewById(R.id.CustomerWorkTelNo);
		CustomerWorkTelNo.setNextFocusDownId(R.id.CustomerEmailAddress);
		CustomerEmailAddress = (EditText) findViewById(R.id.CustomerEmailAddress);
		
		if(getSettingsBean().isEmailFieldMandatory()){
			CustomerEmailAddress.addTextChangedListener(emailWatcher);
		}
		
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
		GeneralInstructions = (EditText) findViewById(R.id.GeneralInstructions);
		GeneralInstructions.setNextFocusDownId(R.id.JobNotes);
		JobNotes = (EditText) findViewById(R.id.JobNotes);
		
		// On Skyline-URL setups the General Instructions row is hidden by populateAppointmentData,
		// so postcode jumps straight to JobNotes, and the county box is locked to search-list
		// values.
		if(getSettingsBean().isSkylineURLChoosed())
		{			
			CustomerPostcode.setNextFocusDownId(R.id.JobNotes);
			// Attached before populateAppointmentData runs, so the first county load reaches the
			// watcher while isScreenLoadingDontValidate is still true.
			CustomerCounty.addTextChangedListener(disableEditTextWatcher);
		}
		
		ScrollableGridView gridview = (ScrollableGridView) findViewById(R.id.gridviewPhoto);
		gridview.setExpanded(true);
		
		// Runs only after every view field is bound and the watchers are attached, since it writes
		// into all of them.
		populateAppointmentData(getCurrentAppointment());
		
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The primary engineer is checked for a valid email (when mandatory) and saved
				// before moving on; anyone else moves on without saving.
				if(isPrimaryEngineer)
				{					
					if(getSettingsBean().isEmailFieldMandatory()){
						if(!validateEmailAddress(CustomerEmailAddress.getEditableText().toString()))
								return;
					}
					
					// finish only marks the activity to close once this callback returns, so the
					// save and the startActivity calls below still run.
					finish();
					putAppointmentDetails();
					
					// Next screen: a Skyline user on the Skyline URL goes to unit details if the
					// confirm-unit screen is on, else to warranty if that screen is on, else to
					// the fault report; a Skyline user without the Skyline URL gets no new screen;
					// any other user goes to unit details.
					if(AppointmentUtil.isSkylineUser(CustomerDetailsActivity.this))
					{
						if (getSettingsBean().isSkylineURLChoosed()){
							if (getSettingsBean().isShowConfirmUnitScreen()){
								startActivity(new Intent(CustomerDetailsActivity.this, UnitDetailsActivity.class));
							}
							else if (getSettingsBean().isShowConfirmWarrantyScreen()){
								startActivity(new Intent(CustomerDetailsActivity.this, WarrantyDetailsActivity.class));
							}else{
								startActivity(new Intent(CustomerDetailsActivity.this, FaultReportActivity.class));
							}
						}
					}					
					else
					{
						startActivity(new Intent(CustomerDetailsActivity.this, UnitDetailsActivity.class));
					}
					
					// Posts the inherited runDelayAction to run one second after the click, on the
					// clicked view's handler.
					v.postDelayed(runDelayAction, 1000);
				}
				else
				{
					finish();
					if(AppointmentUtil.isSkylineUser(CustomerDetailsActivity.this))
					{
						if (getSettingsBean().isSkylineURLChoosed()){
							if (getSettingsBean().isShowConfirmUnitScreen()){
								startActivity(new Intent(CustomerDetailsActivity.this, UnitDetailsActivity.class));
							}
							else if (getSettingsBean().isShowConfirmWarrantyScreen()){
								startActivity(new Intent(CustomerDetailsActivity.this, WarrantyDetailsActivity.class));
							}else{
								startActivity(new Intent(CustomerDetailsActivity.this, FaultReportActivity.class));
							}
						}
					}					
					else
					{
						startActivity(new Intent(CustomerDetailsActivity.this, UnitDetailsActivity.class));
					}
				}
			}
		});
		
		// Save and close stores the details like Next but then opens the remote questions screen
		// instead of the next step.
		findViewById(R.id.dialog_save_and_close_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A failed email check returns before finish, so the dialog stays open and the
				// emailCapture message tells the user what to fix.
				if(isPrimaryEngineer)
				{
					if(getSettingsBean().isEmailFieldMandatory()){
						if(!validateEmailAddress(CustomerEmailAddress.getEditableText().toString()))
								return;
					}
					
					putAppointmentDetails();
					finish();
					startRemoteQuestionsActivity();
				}
				else //not primary - then only close this dialog.
					finish();
			}
		});
		
		// Cancel closes without calling putAppointmentDetails, so any edits in the boxes are
		// dropped.
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		setOnClickListenerCustTitle();
		setOnClickListenerCustCounty();
		
		if(!isPrimaryEngineer)
		{
			// Greys and disables the whole form; applyCustomThemeColors runs later and, if the
			// theme sets a global background colour, replaces this grey.
			findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout), false);
		}
		else
		{
			// Re-question scenarios and top/bottom button triggers are only set up for the primary
			// engineer.
			verifyScenarios_ForReQuestions_OnCurrentActivity();
			this.showTopAndBottomButtonsAndApplyTriggers();
		}
		
		// whichScreen is a static on the base class, so this records the current screen for every
		// activity that reads it.
		PhotoGridAbstractActivity.whichScreen = R.string.CUSTOMER_DETAILS;
		initBmb();
		
		// Runs last so the theme colours are applied over the colours the layout and the steps
		// above set.
		applyCustomThemeColors();
	}
	
	//validate the email address.
	private boolean validateEmailAddress(String email)
	{
		boolean emailValidation = true;
		
		if(!AppointmentUtil.isNotNull(email))
		{
			emailValidation = false;
			((TextView) findViewById(R.id.emailCapture)).setText(R.string.email_Capture);
		}
		else
		{
			String emailTrim = email.trim();
			if(!AppointmentUtil.isValidEmail(emailTrim))
			{
				emailValidation = false;
				((TextView) findViewById(R.id.emailCapture)).setText(R.string.enter_valid_email);
			}
		}
		
		if(emailValidation)
			findViewById(R.id.emailCapture).setVisibility(View.GONE);
		else
			findViewById(R.id.emailCapture).setVisibility(View.VISIBLE);
		
		return emailValidation;
	}
	
	/**
	 * Each theme colour is applied only when isNotNull accepts it; button font colours are only
	 * applied when both button background colours are present as well.
	 */
	private void applyCustomThemeColors()
	{
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
			
		if(remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null)
		{
			String HeaderBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String TilesBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
			String GlobalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String DefaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String SelectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String HeaderFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String ScreenFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenFontColour();
			String DefaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String SelectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();
			
			if(AppointmentUtil.isNotNull(HeaderFontColour))
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(HeaderFontColour));
			
			if(AppointmentUtil.isNotNull(HeaderBackGroundColour))
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(HeaderBackGroundColour));
			
			AppointmentUtil.isNotNull(TilesBackgroundColour);
			
			if(AppointmentUtil.isNotNull(GlobalBackgroundColour))
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(GlobalBackgroundColour));
			
			if(AppointmentUtil.isNotNull(ScreenFontColour))
				applyFontColour((ViewGroup) findViewById(R.id.takePhoto_id), FileUtil.convertToColorInt(ScreenFontColour));
			
			if(AppointmentUtil.isNotNull(DefaultButtonColour) && AppointmentUtil.isNotNull(SelectedButtonColour))
			{
				// Only Cancel and Save-and-close get the themed selector; each call builds its own
				// drawable from the two colours.
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
				findViewById(R.id.dialog_save_and_close_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
			
				if(AppointmentUtil.isNotNull(DefaultButtonFontColour) && AppointmentUtil.isNotNull(SelectedButtonFontColour))
				{
					((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));
					((Button)findViewById(R.id.dialog_save_and_close_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));
				}
			}
		}
	}
	
	/**
	 * The title button does nothing unless the Skyline URL is chosen; showCustomerTitles repeats
	 * that check.
	 */
	private void setOnClickListenerCustTitle()
	{		
		tipsCustTitle.setOnClickListener(new View.OnClickListener()
		{						
			@Override			
			public void onClick(View v)
			{							
				if(getSettingsBean().isSkylineURLChoosed())
				{					
					showCustomerTitles();								
				}			
			}		
		});
		
	}
	
	private void setOnClickListenerCustCounty(){
		tipsCounty.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
							
				// The county list is read from the raw CSV resource only once and kept through
				// setCountyList for later taps.
				if (getCountyList() == null)
				{
					setCountyList(FileUtil.readRawFolderCountyCSVFile(getResources().openRawResource(R.raw.sl_county_list)));
				}
					
				// Opens the filterable picker with request code 1063; the chosen county comes back
				// through onActivityResult.
				startCharFilterRecyclerActivityForResultStringLoadFromResponseData(1063, getCountyList(), false, false);
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
			
		if(intent != null && resultCode == Activity.RESULT_OK)
		{
			// Only request codes above 100 are treated as picker results here; the result text is
			// read from the "REQUESTCODE_RESULT_STRING" extra.
			if(requestCode > 100)
			{
				String result = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
				
				switch(requestCode)
				{							
					case 1063:
					{
						// Set before setText so the county watcher accepts this value instead of
						// clearing it.
						isUserSelectedFromSearchList = true;
						CustomerCounty.setText(result);
					}
					break;
				}
			}
		}
		
		// Always called, whatever the code or result, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Builds a partial Appointment with only the AppID, the defaults object and the changed
	 * customer details, and sends it when something changed; with nothing changed, a Skyline user
	 * still gets a history record unless hasPrehAlreadySubmitted finds one already sent.
	 */
	private void putAppointmentDetails()
	{
		screenUpdateDescription = " ---=> ";
		
		boolean isUpdatedData = false; 
		Appointment currentAppointment = getCurrentAppointment();
		
		if(currentAppointment != null)
		{
			AppointmentDefaults appDef = new AppointmentDefaults();
			Appointment appointmentUpdate = new Appointment();
			appointmentUpdate.setAppID(currentAppointment.getAppID());
			appointmentUpdate.setAppointmentDefaults(appDef);
			
			//create the defaults if missing
			if(currentAppointment.getAppointmentDefaults() == null)
			{
				// The same appDef instance is attached to both the stored appointment and the
				// update, so a flag set on one also shows on the other.
				currentAppointment.setAppointmentDefaults(appDef);
			}
			
			// Only an exact "N" is flipped to "Y"; null or any other value is left alone and does
			// not count as a change.
			if("N".equals(currentAppointment.getAppointmentDefaults().getCustomerDetailsChecked()))
			{
				currentAppointment.getAppointmentDefaults().setCustomerDetailsChecked("Y");
				appDef.setCustomerDetailsChecked("Y");
				isUpdatedData = true;
			}
			
			// updateFields must run before details is attached and saved; the local database write
			// happens only in this branch, not for a checked-flag change alone.
			if(updateFields())
			{
				currentAppointment.setCustomerDetails(details);
				dbHelper.insertOrUpdateAppointment(currentAppointment, appointmentsResponseFilename);			
				appointmentUpdate.setCustomerDetails(upload);
				isUpdatedData = true;
			}			
			
			if(isUpdatedData)
			{
				PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
				// The log gets its trailing full stop before it is sent alongside the update and
				// the "CONFIRMED CUSTOMER" history entry.
				screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
				startPutAppointmentDetails(appointmentUpdate, putRemoteEngineerHistory("CONFIRMED CUSTOMER", "Customer Details Updated By Engineer", putRemoteEngineerHistory), "CustomerDetails" + screenUpdateDescription);
			}
			else
			{
				PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
				putRemoteEngineerHistory = putRemoteEngineerHistory("CONFIRMED CUSTOMER", "Customer Details Updated By Engineer", putRemoteEngineerHistory);
				if(AppointmentUtil.isSkylineUser(this) && !hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories()))
					processPutRemoteEngineerHistory(putRemoteEngineerHistory, false);
			}
		}
	}
	
	/**
	 * Compares each box with details and, on a difference, writes the value into details and
	 * upload and appends it to screenUpdateDescription; returns true if any field differed. Every
	 * value except the title is trimmed, so a box holding " x " matches a stored "x" and counts as
	 * no change. details must be non-null.
	 */
	public boolean updateFields()
	{
		boolean uploadData = false;		
		upload = new CustomerDetails();
		// Appended even when no field changes, but the log is only sent when putAppointmentDetails
		// sees a change.
		screenUpdateDescription += "Customer Details Updated By Engineer: ";
		
		// The title is compared untrimmed, unlike every other field.
		String contentCustomerTitle = CustomerTitle.getEditableText().toString();
		if(!AppointmentUtil.isStringEquals(contentCustomerTitle, details.getCustomerTitle()))
		{
			details.setCustomerTitle(contentCustomerTitle);
			upload.setCustomerTitle(contentCustomerTitle);
			uploadData = true;
			screenUpdateDescription += "Title: " + contentCustomerTitle + ",<br>";
		}
		
		String contentCustomerForename = CustomerForename.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerForename, details.getCustomerForename()))
		{
			details.setCustomerForename(contentCustomerForename);
			upload.setCustomerForename(contentCustomerForename);
			uploadData = true;
			screenUpdateDescription += "ForeName: " + contentCustomerForename + ",<br>";
		}
		
		String contentCustomerSurname = CustomerSurname.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerSurname, details.getCustomerSurname()))
		{
			details.setCustomerSurname(contentCustomerSurname);
			upload.setCustomerSurname(contentCustomerSurname);
			uploadData = true;
			screenUpdateDescription += "Surname: " + contentCustomerSurname + ",<br>";
		}
		
		String contentCustomerMobileNo = CustomerMobileNo.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerMobileNo, details.getCustomerMobileNo()))
		{
			details.setCustomerMobileNo(contentCustomerMobileNo);
			upload.setCustomerMobileNo(contentCustomerMobileNo);
			uploadData = true;
			screenUpdateDescription += "Mobile Number: " + contentCustomerMobileNo + ",<br>";
		}

		String contentCustomerEmailAddress = CustomerEmailAddress.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerEmailAddress, details.getCustomerEmailAddress()))
		{
			details.setCustomerEmailAddress(contentCustomerEmailAddress);
			upload.setCustomerEmailAddress(contentCustomerEmailAddress);
			uploadData = true;
			screenUpdateDescription += "Email Address: " + contentCustomerEmailAddress + ",<br>";
		}
		
		String contentCustomerCompanyName = CustomerCompanyName.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerCompanyName, details.getCustomerCompanyName()))
		{
			details.setCustomerCompanyName(contentCustomerCompanyName);
			upload.setCustomerCompanyName(contentCustomerCompanyName);
			uploadData = true;
			screenUpdateDescription += "Company name: " + contentCustomerCompanyName + ",<br>";
		}
		
		String contentCustomerHomeTelNo = CustomerHomeTelNo.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerHomeTelNo, details.getCustomerHomeTelNo()))
		{
			details.setCustomerHomeTelNo(contentCustomerHomeTelNo);
			upload.setCustomerHomeTelNo(contentCustomerHomeTelNo);
			uploadData = true;
			screenUpdateDescription += "Home Tel no: " + contentCustomerHomeTelNo + ",<br>";
		}

		String contentCustomerWorkTelNo = CustomerWorkTelNo.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCustomerWorkTelNo, details.getCustomerWorkTelNo()))
		{
			details.setCustomerWorkTelNo(contentCustomerWorkTelNo);
			upload.setCustomerWorkTelNo(contentCustomerWorkTelNo);
			uploadData = true;
			screenUpdateDescription += "Work Tel no: " + contentCustomerWorkTelNo + ",<br>";
		}

		String contentCollectionContactNo = CustomerCollectionContactNo.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentCollectionContactNo, details.getCollectionContactNumber()))
		{
			details.setCollectionContactNumber(contentCollectionContactNo);
			upload.setCollectionContactNumber(contentCollectionContactNo);
			uploadData = true;
			screenUpdateDescription += "Collection Contact number: " + contentCollectionContactNo + ",<br>";
		}

		// The address boxes are written back to the collection address when UseCollectionAddress
		// is "Y", and otherwise to the customer address, the same choice populateAppointmentData
		// used to fill them.
		if("Y".equals(details.getUseCollectionAddress()))
		{
			String contentCollectionBuildingName = CustomerBuildingName.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionBuildingName, details.getCollectionBuildingName()))
			{
				details.setCollectionBuildingName(contentCollectionBuildingName);
				upload.setCollectionBuildingName(contentCollectionBuildingName);
				uploadData = true;
				screenUpdateDescription += "Collection Building name: " + contentCollectionBuildingName + ",<br>";
			}
			
			String contentCollectionStreet = CustomerStreet.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionStreet, details.getCollectionStreet()))
			{
				details.setCollectionStreet(contentCollectionStreet);
				upload.setCollectionStreet(contentCollectionStreet);
				uploadData = true;
				screenUpdateDescription += "Collection Street: " + contentCollectionStreet + ",<br>";
			}
			
			String contentCollectionAddressArea = CustomerAddressArea.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionAddressArea, details.getCollectionAddressArea()))
			{
				details.setCollectionAddressArea(contentCollectionAddressArea);
				upload.setCollectionAddressArea(contentCollectionAddressArea);
				uploadData = true;
				screenUpdateDescription += "Collection Address Area: " + contentCollectionAddressArea + ",<br>";
			}
			
			String contentCollectionAddressTown = CustomerAddressTown.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionAddressTown, details.getCollectionAddressTown()))
			{
				details.setCollectionAddressTown(contentCollectionAddressTown);
				upload.setCollectionAddressTown(contentCollectionAddressTown);
				uploadData = true;
				screenUpdateDescription += "Collection Address Town: " + contentCollectionAddressTown + ",<br>";
			}
			
			String contentCollectionCounty = CustomerCounty.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionCounty, details.getCollectionCounty()))
			{
				details.setCollectionCounty(contentCollectionCounty);
				upload.setCollectionCounty(contentCollectionCounty);
				uploadData = true;
				screenUpdateDescription += "Collection County Town: " + contentCollectionCounty + ",<br>";
			}
			
			String contentCollectionPostcode = CustomerPostcode.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCollectionPostcode, details.getCollectionPostCode()))
			{
				details.setCollectionPostCode(contentCollectionPostcode);
				upload.setCollectionPostCode(contentCollectionPostcode);
				uploadData = true;
				screenUpdateDescription += "Collection Postcode: " + contentCollectionPostcode + ",<br>";
			}
		}
		else
		{
			String contentCustomerBuildingName = CustomerBuildingName.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerBuildingName, details.getCustomerBuildingName()))
			{
				details.setCustomerBuildingName(contentCustomerBuildingName);
				upload.setCustomerBuildingName(contentCustomerBuildingName);
				uploadData = true;
				screenUpdateDescription += "Building name: " + contentCustomerBuildingName + ",<br>";
			}
			
			String contentCustomerStreet = CustomerStreet.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerStreet, details.getCustomerStreet()))
			{
				details.setCustomerStreet(contentCustomerStreet);
				upload.setCustomerStreet(contentCustomerStreet);
				uploadData = true;
				screenUpdateDescription += "Customer Street: " + contentCustomerStreet + ",<br>";
			}
			
			String contentCustomerAddressArea = CustomerAddressArea.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerAddressArea, details.getCustomerAddressArea()))
			{
				details.setCustomerAddressArea(contentCustomerAddressArea);
				upload.setCustomerAddressArea(contentCustomerAddressArea);
				uploadData = true;
				screenUpdateDescription += "Customer Address Area: " + contentCustomerAddressArea + ",<br>";
			}
			
			String contentCustomerAddressTown = CustomerAddressTown.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerAddressTown, details.getCustomerAddressTown()))
			{
				details.setCustomerAddressTown(contentCustomerAddressTown);
				upload.setCustomerAddressTown(contentCustomerAddressTown);
				uploadData = true;
				screenUpdateDescription += "Address Town: " + contentCustomerAddressTown + ",<br>";
			}
			
			String contentCustomerPostcode = CustomerPostcode.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerPostcode, details.getCustomerPostcode()))
			{
				details.setCustomerPostcode(contentCustomerPostcode);
				upload.setCustomerPostcode(contentCustomerPostcode);
				uploadData = true;
				screenUpdateDescription += "Postcode: " + contentCustomerPostcode + ",<br>";
			}
			
			String contentCustomerCounty = CustomerCounty.getEditableText().toString().trim();
			if(!AppointmentUtil.isStringEquals(contentCustomerCounty, details.getCustomerCounty()))
			{
				details.setCustomerCounty(contentCustomerCounty);
				upload.setCustomerCounty(contentCustomerCounty);
				uploadData = true;
				screenUpdateDescription += "County: " + contentCustomerCounty + ",<br>";
			}
		}
		
		// Job notes are compared in both address cases; GeneralInstructions is never read here.
		String contentJobNotes = JobNotes.getEditableText().toString().trim();
		if(!AppointmentUtil.isStringEquals(contentJobNotes, details.getJobNotes()))
		{
			details.setJobNotes(contentJobNotes);
			upload.setJobNotes(contentJobNotes);
			uploadData = true;
			screenUpdateDescription += "Job Notes: " + contentJobNotes + ",<br>";
		}

		return uploadData;
	}

	/**
	 * Uses the cached titles lookup when present and shows the dialog only if it holds at least
	 * one title; with no cache it sends a lookup request, whose response afterReceive stores for
	 * later taps.
	 */
	private void showCustomerTitles()
	{
		if(getSettingsBean().isSkylineURLChoosed())
		{
			if(getLookupCustomerTitlesResponse() != null)
			{
				final CharSequence[] customerTitles = getLookupCustomerTitlesResponse().getCustomerTitles();
				if(customerTitles != null && customerTitles.length > 0)
					showCustomerTitlesDialog(customerTitles);
			}
			else
				sendLookupCustomerTitles(true);
		}	
	}

	private void showCustomerTitlesDialog(final CharSequence[] customerTitles)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog title is the field_mandatory format filled with the Customer_Title label.
		String customerTitle = String.format(getString(R.string.field_mandatory), getString(R.string.Customer_Title));
		builder.setTitle(customerTitle);
		// Preselects the current title's position, or the first item when the title box is blank.
		builder.setSingleChoiceItems(customerTitles, AppointmentUtil.isNotNull(CustomerTitle.getText().toString()) ? getCustomerTitleIndex(customerTitles, CustomerTitle.getText().toString()) : 0, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{
				// Writing the choice into CustomerTitle is what updateFields later compares with
				// the stored title.
				CharSequence selectedTitle = customerTitles[item];
				CustomerTitle.setText(selectedTitle);
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns the position of the first title equal to titleText, or customerTitles.length when
	 * none match; for example, three titles and no match gives 3.
	 */
	private int getCustomerTitleIndex(final CharSequence[] customerTitles, String titleText)
	{
		int index = 0;
		for(CharSequence title : customerTitles)
		{
			if(title.equals(titleText))
				return index;
			index++;
		}
		return index;
	}
	
	/**
	 * assign the trigger names of this screen. 
	 */
	public void initReTriggerNamesOftheActivity()
	{
		// Called first, before the five trigger slots (open, save-close, next, bottom, top) are
		// written.
		initReQuestionsVariables();
		screenTriggersArray[0] = "Confirm Customer Screen - Open";
		screenTriggersArray[1] = "Confirm Customer Screen - Button Save Close";
		screenTriggersArray[2] = "Confirm Customer Screen - Button Next";
		screenTriggersArray[3] = "Confirm Customer Screen - Button Bottom";
		screenTriggersArray[4] = "Confirm Customer Screen - Button Top";
	}
	
	private void populateAppointmentData(Appointment appointment)
	{
		// A null appointment leaves every box and details untouched.
		if(appointment != null)
		{
			// details is used without a null check below, so the appointment must carry customer
			// details.
			details = appointment.getCustomerDetails();
			
			showRepeatRepairNotes(appointment);
			
			// The address boxes show the collection address when UseCollectionAddress is "Y",
			// otherwise the customer address.
			if("Y".equals(details.getUseCollectionAddress()))
			{
				CustomerBuildingName.setText(details.getCollectionBuildingName());
				CustomerStreet.setText(details.getCollectionStreet());
				CustomerAddressArea.setText(details.getCollectionAddressArea());
				CustomerAddressTown.setText(details.getCollectionAddressTown());
				CustomerCounty.setText(details.getCollectionCounty());
				CustomerPostcode.setText(details.getCollectionPostCode());
			}
			else
			{
				CustomerBuildingName.setText(details.getCustomerBuildingName());
				CustomerStreet.setText(details.getCustomerStreet());
				CustomerAddressArea.setText(details.getCustomerAddressArea());
				CustomerAddressTown.setText(details.getCustomerAddressTown());
				CustomerCounty.setText(details.getCustomerCounty());
				CustomerPostcode.setText(details.getCustomerPostcode());
			}
	
			CustomerTitle.setText(details.getCustomerTitle());
			CustomerForename.setText(details.getCustomerForename());
			CustomerSurname.setText(details.getCustomerSurname());
			CustomerMobileNo.setText(details.getCustomerMobileNo());
			CustomerHomeTelNo.setText(details.getCustomerHomeTelNo());
			CustomerCollectionContactNo.setText(details.getCollectionContactNumber());
			CustomerWorkTelNo.setText(details.getCustomerWorkTelNo());
			CustomerEmailAddress.setText(details.getCustomerEmailAddress());
			CustomerCompanyName.setText(details.getCustomerCompanyName());
			
			// On Skyline-URL setups the General Instructions row is hidden and the job notes box
			// is relabelled as additional information.
			if(getSettingsBean().isSkylineURLChoosed())
			{				
				((TableRow)findViewById(R.id.trGI)).setVisibility(View.GONE);
				((TextView)findViewById(R.id.lblJobNotes)).setText(getString(R.string.Additional_Information));					
			}
			
			JobNotes.setText(details.getJobNotes());
			String estimateStatus = appointment.getJobDetails().getEstimateStatus();
			
			// The estimate image is shown only when a status is present and the job requires an
			// estimate; in every other case it is hidden.
			if(AppointmentUtil.isNotNull(estimateStatus))
			{
				if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired()))
					setEstimateStatusImageAndText(estimateStatus, estimateStatusImg, null, false);
				else
					estimateStatusImg.setVisibility(View.GONE);
			}
			else
				estimateStatusImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Also called after a refresh, when repopulating overwrites whatever the user had typed but
	 * not saved.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses)
	{
		super.afterReceive(responses);
		for (AbstractResponse response : responses)
		{			
			if(response instanceof AppointmentsResponse)
			{
				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing())					
					getProgressFancyDialog.dismiss();
				
				isPressRefresh = false;
				appointmentsResponse = (AppointmentsResponse) response;
				// Every returned appointment is stored before the response is saved to XML and the
				// form is refilled from the current appointment.
				for(Appointment appointment : appointmentsResponse.getAppointments())
					dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);				
				saveResponse2XML(appointmentsResponse);
				// Raised again so the county reload is not cleared by disableEditTextWatcher.
				isScreenLoadingDontValidate = true;
				populateAppointmentData(getCurrentAppointment());
			}
			else if(response instanceof LookupCustomerTitlesResponse)
				setLookupCustomerTitlesResponse((LookupCustomerTitlesResponse) response);
		}
	}
	
	//the county may only be filled from the search list; typed text is cleared.
	private TextWatcher disableEditTextWatcher = new TextWatcher()
	{
	  
		@Override
	  public void onTextChanged ( CharSequence s, int start, int before, int count )
	  {
		  
	  }
		  
		@Override
		public void beforeTextChanged ( CharSequence s, int start, int count, int after )
		{
			
		}

		 @Override
		 public void afterTextChanged ( Editable s )
		 {
				
			 // Three cases: a value from the picker is accepted and the picker flag lowered;
			 // non-empty text while not loading triggers a "County" toast and is cleared; empty
			 // text, or any change during loading, just lowers the loading flag.
			 if(isUserSelectedFromSearchList)
			 {
				 
				 isUserSelectedFromSearchList = false;
			 }
			 else
			 {
				 if(s.length()>0 && !isScreenLoadingDontValidate)
				 {					
					 makeToast(String.format(getString(R.string.please_click_Question_button), "County"));
					 // Clearing fires this method again with empty text, which takes the else
					 // branch and only sets isScreenLoadingDontValidate to false.
					 s.clear();				 
				 }
				 else
					 isScreenLoadingDontValidate = false;
			 }
		 }
	 };
}
