/*
 * Lets the engineer confirm or edit the unit on the current appointment: make, model, unit type,
 * serial numbers, condition, DOP, accessories and a customer signature, with unit photos. onCreate
 * binds the views, sets row visibility and required markers from settings, fills the fields
 * through populateAppointmentData and wires the buttons. Make, model and unit type come from
 * pickers that return through onActivityResult; their lists come from the local database, cached
 * lookup responses or network requests answered in afterReceive. The fields makeString, makeSId
 * and modelID tie the make choice to the model choice, and modelTextWatcher blanks the
 * model-derived values whenever Model text changes. On save, isMadatoryFieldsEntered gates
 * putAppointmentDetails, which uses updateFields to compare each field with the stored
 * UnitDetails, saves locally and uploads only the changed values with history entries.
 */
package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.utils.AppointmentUtil.addNewLine;
import static com.syneren.remoteengineering.utils.AppointmentUtil.genTitle;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isSkylineUser;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEquals;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isTextValid;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.SLModel;
import com.syneren.remoteengineering.beans.request.LookupModels;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupMakesCSVResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.LocalizedDatePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Extends PhotoGridAbstractActivity, so whichScreen, the photo thumbnails, unitFingerView,
 * isPrimaryEngineer, dbHelper and the lookup and upload helpers used below come from the parent
 * chain.
 */
public class UnitDetailsActivity extends PhotoGridAbstractActivity {

	/**
	 * UnitDetails read from the appointment in populateAppointmentData; updateFields compares each
	 * trimmed field with it and writes changes into it, and putAppointmentDetails sets it back on
	 * the appointment.
	 */
	private UnitDetails	details;
	private EditText		Catalogue_No;
	private TextView		Make;
	private EditText		Model;
	private EditText		UnitType;
	private EditText		GCNumber;
	private EditText		ProductPremiseLocation;

	private ImageButton		dtPicker;
	private EditText		DOP;
	
	private EditText		SerialNo;
	private EditText		OldPanelSerialNo;
	private EditText		NewPanelSerialNo;
	private EditText		OldMainboardSerialNo;
	private EditText		NewMainboardSerialNo;
	private EditText		UnitCondition;
	private ImageView		estimateStatusImg;
	private EditText		Accessories;
	private EditText		ProductArtNo;
	/**
	 * Start date for the DOP picker, taken from the DOP text when DateUtil.getDateStringArray
	 * parses it; otherwise the last values are kept, which are zero before any parse.
	 */
	private int				year;
	private int				monthOfYear;
	private int				dayOfMonth;

	/**
	 * Static and replaced on every onCreate; used only to post the scanned barcode text onto
	 * SerialNo.
	 */
	private static Handler	mHandler;

	/**
	 * Name returned by the signature screen under request code 415, passed with the signature
	 * history entry and upload; null until that screen returns a result.
	 */
	private String	signatureNameRes	= null;

	/**
	 * Sparse UnitDetails rebuilt by each updateFields call, holding only the changed values;
	 * putAppointmentDetails attaches it to the upload Appointment.
	 */
	private UnitDetails	upload;

	/**
	 * Id of the chosen model. Null or empty means no model was picked; with isSkylineURLChoosed
	 * and a mandatory model this fails the mandatory check and sends the buttons to searchModel.
	 * modelTextWatcher blanks it on every Model text change, so code that sets Model text must
	 * assign modelID after that.
	 */
	private String	modelID;

	/**
	 * Set by updateFields when the unit condition or serial number changed; once true they stay
	 * true for this activity and choose which history entry putAppointmentDetails adds.
	 */
	private boolean		isUnitCondtionUpdated = false;

	private boolean		isSerialNumberUpdated	= false;

	/**
	 * Make id used as the key for model lookups, taken from the second element of a getMakeID pair
	 * or from the make picker; also the prefix of model cache keys, e.g. makeSId "12" with search
	 * "ab" gives the key "12ab".
	 */
	private String	makeSId;

	private String	makeString;

	/**
	 * Lets disableEditTextWatcher accept one DOP change: onDateSet sets it just before
	 * DOP.setText, and the watcher resets it.
	 */
	private boolean	isUserSelectedFromSearchList = false;

	/**
	 * Model search text after searchModel pads it with asterisks; it is also the picker filter and
	 * the second half of the models cache key.
	 */
	private String	SearchString;
	
	/**
	 * History description built during a save; putAppointmentDetails resets it to this prefix and
	 * updateFields appends one "Label: value,<br>" part for each changed field.
	 */
	private String screenUpdateDescription = " ---=> ";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout is inflated with it.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_unit_details);
		applyDialogActivityWidth();

		// Stays true until the first DOP text change, so disableEditTextWatcher accepts the stored
		// date set by populateAppointmentData instead of clearing it.
		isScreenLoadingDontValidate = true;
		// Each watcher toggles its own required marker. Each is attached below only when its field
		// is mandatory (make, serial) or editable (unit type).
		RequiredFieldTextWatcher makeWatcher = new RequiredFieldTextWatcher(findViewById(R.id.make_required));
		RequiredFieldTextWatcher unitTypeWatcher = new RequiredFieldTextWatcher(findViewById(R.id.unittype_required));
		RequiredFieldTextWatcher serialWatcher = new RequiredFieldTextWatcher(findViewById(R.id.serial_required));
		// The trigger names must be in place before
		// verifyScenarios_ForReQuestions_OnCurrentActivity runs near the end of onCreate.
		initReTriggerNamesOftheActivity();
		estimateStatusImg = (ImageView) findViewById(R.id.top_image);
		mHandler = new Handler();
		
		findViewById(R.id.ClearSignature).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the pad also allows a new signature upload, and loadSignature(false)
				// shows the blank bitmap without reloading the stored signature.
				unitFingerView.clear();
				isUnitSignatureUploadRequestSent = false;
				loadSignature(false);
			}
		});

		findViewById(R.id.next).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the primary engineer saves. Others only move on. Save runs after the
				// mandatory checks and photo prompt, and on Skyline a missing mandatory model id
				// opens the model search instead of saving.
				if (isPrimaryEngineer) {
					if (isMadatoryFieldsEntered()) {
						if (isUnitTakePhoto) {
							// Like the dialog and no-dialog branches below, this branch opens the
							// search only when isModelMandatory is set.
							if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
									&& getSettingsBean().isModelMandatory()) {
								searchModel();
								return;
							}
							putAppointmentDetails();
							finishAndStartActvity();
							v.postDelayed(runDelayAction, 1000);
						} else {
							// With no photo taken, the best-practice setting decides whether to
							// ask first: No opens the photo grid for the unit screen without
							// saving, and Yes marks the photo step done and saves.
							if (getSettingsBean().getIsShowBestPracticeMessages()) {
								new AlertDialog.Builder(UnitDetailsActivity.this)
										.setMessage(getString(R.string.Take_Photo_Warning))
										.setNegativeButton(getResources().getString(R.string.No),
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Intent intent = new Intent(UnitDetailsActivity.this,
														PhotoGridActivity.class);
												intent.putExtra("which", R.string.UNIT);
												startActivity(intent);
											}
										}).setPositiveButton(getResources().getString(R.string.Yes),
												new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												isUnitTakePhoto = true;
												if (getSettingsBean().isSkylineURLChoosed()
														&& getSettingsBean().isModelMandatory()
														&& !isNotNull(modelID)) {
													searchModel();
													return;
												}
												putAppointmentDetails();
												finishAndStartActvity();
												findViewById(R.id.next).postDelayed(runDelayAction, 1000);
											}
										}).show();
							} else {
								// With the prompt turned off, the photo step is simply marked done
								// and the save goes ahead.
								isUnitTakePhoto = true;
								if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
										&& getSettingsBean().isModelMandatory()) {
									searchModel();
									return;
								}
								putAppointmentDetails();
								finishAndStartActvity();
								findViewById(R.id.next).postDelayed(runDelayAction, 1000);
							}
						}
					}
				} else {
					finishAndStartActvity();
				}
			}
		});
		// The previous button's visibility is set here only for isSkylineUser; otherwise it keeps
		// its layout default.
		if (isSkylineUser(this)) {
			if (getSettingsBean().isShowConfirmCustomerScreen()) {
				findViewById(R.id.prev).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.prev).setVisibility(View.INVISIBLE);
			}
		}
		findViewById(R.id.prev).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going back also saves for the primary engineer, with the same model check as
				// Next, but without isMadatoryFieldsEntered, so required fields can still be
				// empty.
				if (isPrimaryEngineer) {
					if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
							&& getSettingsBean().isModelMandatory()) {
						searchModel();
						return;
					}
					putAppointmentDetails();
					finish();
					startActivity(new Intent(UnitDetailsActivity.this, CustomerDetailsActivity.class));
				} else {
					finish();
					startActivity(new Intent(UnitDetailsActivity.this, CustomerDetailsActivity.class));
				}
			}
		});
		findViewById(R.id.dialog_save_and_close_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same checks as Next, but after saving it closes and opens the remote questions
				// screen instead of the next step.
				if (isPrimaryEngineer) {
					if (isMadatoryFieldsEntered()) {
						if (isUnitTakePhoto) {
							if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
									&& getSettingsBean().isModelMandatory()) {
								searchModel();
								return;
							}
							putAppointmentDetails();
							finishActvity();
							startRemoteQuestionsActivity();
						} else {
							if (getSettingsBean().getIsShowBestPracticeMessages()) {
								new AlertDialog.Builder(UnitDetailsActivity.this)
										.setMessage(getResources().getString(R.string.Take_Photo_Warning))
										.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												Intent intent = new Intent(UnitDetailsActivity.this,
														PhotoGridActivity.class);
												intent.putExtra("which", R.string.UNIT);
												startActivity(intent);
											}
										}).setPositiveButton(getString(R.string.Yes), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												isUnitTakePhoto = true;
												if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
														&& getSettingsBean().isModelMandatory()) {
													searchModel();
													return;
												}
												putAppointmentDetails();
												finishActvity();
												startRemoteQuestionsActivity();
											}
										}).show();
							} else {
								isUnitTakePhoto = true;
								if (getSettingsBean().isSkylineURLChoosed() && !isNotNull(modelID)
										&& getSettingsBean().isModelMandatory()) {
									searchModel();
									return;
								}
								putAppointmentDetails();
								finishActvity();
								startRemoteQuestionsActivity();
							}
						}
					}
				} else {
					// A non-primary engineer just closes, with no save and no questions screen.
					finishActvity();
				}
			}

		});
		findViewById(R.id.dialog_cancel_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel closes without saving, so edits in the fields are lost.
				finish();
			}
		});
		// The catalogue row is hidden, but Catalogue_No is still filled and compared in
		// updateFields.
		findViewById(R.id.rowcatalog).setVisibility(View.GONE);
		Catalogue_No = (EditText) findViewById(R.id.Catalogue_No);
		Catalogue_No.setNextFocusDownId(R.id.Model);

		Make = (TextView) findViewById(R.id.Make);
		if (getSettingsBean().isManufacturerMandatory()) {
			Make.addTextChangedListener(makeWatcher);
		} else {
			findViewById(R.id.make_required).setVisibility(View.INVISIBLE);
		}

		Model = (EditText) findViewById(R.id.Model);
		Model.setNextFocusDownId(R.id.ProductArtNo);
		Model.addTextChangedListener(modelTextWatcher);
		if (getSettingsBean().isModelMandatory()) {
			findViewById(R.id.model_required).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.model_required).setVisibility(View.INVISIBLE);
		}

		UnitType = (EditText) findViewById(R.id.UnitType);
		// With no key listener the field cannot be typed into but can still take focus, so the
		// unit type changes only through the picker, a model choice or code.
		UnitType.setKeyListener(null);
		UnitType.setFocusable(true);

		// Only with both isSkylineURLChoosed and isAllowEditUnitType does the unit type get a
		// search button, a required marker and its watcher.
		if(getSettingsBean().isSkylineURLChoosed()) {
        	if (getSettingsBean().isAllowEditUnitType()) {
        		findViewById(R.id.searchUnitType).setVisibility(View.VISIBLE);
        		findViewById(R.id.unittype_required).setVisibility(View.VISIBLE);
        		
        		UnitType.addTextChangedListener(unitTypeWatcher);
        		
        	}
        	else {
        		findViewById(R.id.searchUnitType).setVisibility(View.GONE);
        		findViewById(R.id.unittype_required).setVisibility(View.GONE);
        	}
        }

		GCNumber = (EditText) findViewById(R.id.GCNumber);
		
		ProductPremiseLocation = (EditText) findViewById(R.id.ProductPremiseLocation);

		DOP = (EditText) findViewById(R.id.DOP);
		// DOP accepts text only from the date picker; disableEditTextWatcher clears anything
		// typed.
		DOP.addTextChangedListener(disableEditTextWatcher);
		dtPicker = (ImageButton)findViewById(R.id.dtPick);
		SerialNo = (EditText) findViewById(R.id.SerialNo);
		SerialNo.setNextFocusDownId(R.id.Accessories);
		if (getSettingsBean().isSerialNoMandatory()) {
			findViewById(R.id.serial_required).setVisibility(View.VISIBLE);
			SerialNo.addTextChangedListener(serialWatcher);
		} else{
			findViewById(R.id.serial_required).setVisibility(View.GONE);
		}
		OldPanelSerialNo = (EditText) findViewById(R.id.OldPanelSerialNo);
		OldPanelSerialNo.setNextFocusDownId(R.id.NewPanelSerialNo);
		NewPanelSerialNo = (EditText) findViewById(R.id.NewPanelSerialNo);
		NewPanelSerialNo.setNextFocusDownId(R.id.OldMainboardSerialNo);
		OldMainboardSerialNo = (EditText) findViewById(R.id.OldMainboardSerialNo);
		OldMainboardSerialNo.setNextFocusDownId(R.id.NewMainboardSerialNo);
		NewMainboardSerialNo = (EditText) findViewById(R.id.NewMainboardSerialNo);
		NewMainboardSerialNo.setNextFocusDownId(R.id.UnitCondition);
		UnitCondition = (EditText) findViewById(R.id.UnitCondition);
		UnitCondition.setNextFocusDownId(R.id.Accessories);
		ProductArtNo = (EditText) findViewById(R.id.ProductArtNo);
		Accessories = (EditText) findViewById(R.id.Accessories);
		
		((ScrollableGridView)findViewById(R.id.gridviewPhoto)).setExpanded(true);
		
		if (getSettingsBean().isDisplayProductNoField()) {
			findViewById(R.id.rowProductArtNo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rowProductArtNo).setVisibility(View.GONE);
		}

		// The watchers added above already fire on the setText calls inside, which is why
		// isScreenLoadingDontValidate is set first and why populateAppointmentData reads modelID
		// again after setting Model.
		populateAppointmentData(getCurrentAppointment());
		
		if (getSettingsBean().isSkylineURLChoosed()) {
			// When focus leaves Model with no chosen model and the model is mandatory, the search
			// starts, so a typed model has to be confirmed from the list or created.
			Model.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					Log.d(TAG, "hasFocus-->"+hasFocus);
					if(!hasFocus) {
						if (!isNotNull(modelID) && getSettingsBean().isModelMandatory()) {
							searchModel();
						}
					}
				}
			});		
		}
		
		findViewById(R.id.searchModel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchModel();
			}
		});
		
		Make.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without makes in the local database, this asks for the makes lookup CSV, whose
				// files afterReceive downloads; otherwise it opens the make picker.
				boolean isSkyline = getSettingsBean().isSkylineURLChoosed();
				if ((isSkyline && !dbHelper.isSLMakesExist())) {
					if (getSettingsBean().isSkylineURLChoosed()) { 	
						sendLookupMakesCSV(true, false);
					}
				} else {
					showMakeOnClick();
				}
				
			}
		});
		
		
		if (getSettingsBean().isSkylineURLChoosed() && getSettingsBean().isAllowEditUnitType()) { 
			initUnitTypeSearchClickEvents();
		}
		
		// Customer Signature begin
		findViewById(R.id.TakeCustomerSignature).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The FingerView gets the current condition text before the signature screen
				// opens; the change is posted to the view's queue.
				final String fieldText = UnitCondition.getEditableText().toString().trim();
				if (!isStringEquals(fieldText, unitFingerView.getUnitCondtion())) {
					unitFingerView.post(new Runnable() {
						public void run() {
							unitFingerView.setUnitCondition(fieldText);
						}
					});
				}
				startActivityForSignatureResultString(415, true);
			}
		});

		// The barcode scan writes its result into SerialNo.
		findViewById(R.id.bscan).setOnClickListener(scanProduct);
		
		// Each optional row is hidden only for isSkylineUser with its hide setting on; in every
		// other case it is shown.
		if (isSkylineUser(this)) {
			if (getSettingsBean().isHideDOP()) {
				findViewById(R.id.rowDop).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowDop).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.rowDop).setVisibility(View.VISIBLE);
		}
		
		if (isSkylineUser(this)) {
			if (getSettingsBean().isHideAccessories()) {
				findViewById(R.id.rowAccessories).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowAccessories).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.rowAccessories).setVisibility(View.VISIBLE);
		}
		
		if (isSkylineUser(this)) {
			if (getSettingsBean().isHideGCNo()) {
				findViewById(R.id.rowGCNumber).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowGCNumber).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.rowGCNumber).setVisibility(View.VISIBLE);
		}
		
		if (isSkylineUser(this)) {
			if (getSettingsBean().isHidePremiseLocation()) {
				findViewById(R.id.rowPremiseLoc).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rowPremiseLoc).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.rowPremiseLoc).setVisibility(View.VISIBLE);
		}
		

		// Non-primary engineers get a grey, disabled screen; only the primary engineer gets
		// re-question triggers and the top and bottom buttons.
		if (!isPrimaryEngineer) {
			findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
			disable((ViewGroup) findViewById(R.id.globalLayout),false);
		} else {
			verifyScenarios_ForReQuestions_OnCurrentActivity();
			showTopAndBottomButtonsAndApplyTriggers();
		}
		// Static screen marker read by the photo helpers, e.g.
		// getThumbList(getString(whichScreen)) in isMadatoryFieldsEntered and getTakePhotoFile.
		PhotoGridAbstractActivity.whichScreen = R.string.UNIT;
		initBmb();
		applyCustomThemeColors();
	}
	
	/**
	 * Returns true when the screen may be saved. It checks in order the required fields, then the
	 * customer signature, then the unit photos, and the first group that fails shows its own
	 * dialog and returns false.
	 */
	private boolean  isMadatoryFieldsEntered() {
		String miss_aray = "";
		boolean isAllRequiredEntered = true;
		if (getSettingsBean().isManufacturerMandatory()) {
			String Manufacturer="";
			if (!isNotNull(Make.getText().toString())) {
				isAllRequiredEntered = false;
				Manufacturer = Manufacturer+"Manufacturer";
			} 
			// Only missing field names add text; the collected names fill the you_must_enter
			// message shown when any are missing.
			miss_aray = miss_aray + addNewLine(Manufacturer) + Manufacturer;
		}
		
		if (getSettingsBean().isModelMandatory()) {
			String Model = "";
			// The model counts as missing only with isSkylineURLChoosed, and then when either the
			// text or modelID is empty, so a typed but unconfirmed model fails.
			if (getSettingsBean().isSkylineURLChoosed() && (!isNotNull(this.Model.getEditableText().toString()) || !isNotNull(modelID))) {
				isAllRequiredEntered = false;
				Model = Model + "Model";
			}
			miss_aray = miss_aray + addNewLine(Model) + Model;
		}
		
		if (getSettingsBean().isSerialNoMandatory()) {
			String SerialNumber = "";
			if (!isNotNull(SerialNo.getEditableText().toString())) {
				isAllRequiredEntered = false;
				SerialNumber = SerialNumber + "Serial Number";
			}
			miss_aray = miss_aray + addNewLine(SerialNumber) + SerialNumber;
		}
		if (!isAllRequiredEntered) {
			showModelDialogNoAlign(String.format(getString(R.string.you_must_enter), miss_aray));
			return false;
        } else {
			// A signature counts only if unitFingerView exists, has a drawing and hasDrawAgain is
			// set; a stored signature found by getUnitJobAttachmentsSignatureData sets both flags.
			if (getSettingsBean().isCustomerSigMandatory() && (unitFingerView == null
					|| !unitFingerView.hasCustomerDraw()
					|| !unitFingerView.hasDrawAgain)) {
				showTakeUnitSignatureDialog();
				return false;
			} else {
				if (getSettingsBean().isConfirmUnitPhotoMandatory()) {
					// When thumbnails exist for this screen, the photo step is marked done so the
					// Next and Save buttons skip the photo prompt.
					if (getThumbList(getString(whichScreen)).size() == 0) {
						showTakeUnitPhotoDialog();
						return false;
					} else {
						isUnitTakePhoto = true;
						return isAllRequiredEntered;
					}
				}
			}
		}
		return isAllRequiredEntered;
	}
	
	/**
	 * Resolves the make ids from the cached makes response off the main thread while a loading
	 * dialog shows. With no cached response, onPostExecute requests the makes lookup instead.
	 */
	private void loadXMLDataInBackground() {
		class LoadManufacturerDataTask extends AsyncTask<Void, Void, Boolean> {
			Dialog modelProgressDialog;
			@Override
			protected void onPreExecute() {
				modelProgressDialog = getProcessingDialog(getString(R.string.loading));
				modelProgressDialog.show();
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				boolean isSuccess 	= true;
				SL_LookupMakesResponse slLookupMakesResponse = AbstractActivity.getSLLookupMakesResponse();
				if (slLookupMakesResponse != null) {
					// makeID[0] goes to the shared static manufactureID and makeID[1] to makeSId.
					// An unknown make leaves both unchanged, and a null makeSId becomes "".
					String[] makeID = AbstractActivity.getSLLookupMakesResponse().getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
					makeSId = makeSId == null ? "" : makeSId;

				} else {
					isSuccess = false;
				}
				return isSuccess;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isSuccess) {
					getProcessingDialog().dismiss();
				} else {
					sendLookupMakes(true);
				}
			}
		}
		new LoadManufacturerDataTask().execute();
	}
	
	/**
	 * Pads the typed model to four characters with asterisks, then looks for models in this order:
	 * the local database, the cached models response, the in-memory models map, and last a network
	 * request through XStreamTask. Examples: "ab" becomes "ab**" and "abc" becomes "abc*"; longer
	 * text is used as typed. Because Model.setText fires modelTextWatcher, the padding also clears
	 * modelID and the dependent fields.
	 */
	private void searchModel() {
		makeString = Make.getText().toString();
		SearchString = Model.getEditableText().toString().trim();
		if(isNotNull(SearchString)){
			if (SearchString.length() == 3) {
				SearchString = SearchString.concat("*");
				Model.setText(SearchString);
			} else if (SearchString.length() == 2) {
				SearchString = SearchString.concat("**");
				Model.setText(SearchString);
			} else if (SearchString.length() == 1) {
				SearchString = SearchString.concat("***");
				Model.setText(SearchString);
			} else if (SearchString.length() == 0) {
				SearchString = SearchString.concat("***");
				Model.setText(SearchString);
			}
		} else {
			// An empty field shows "****", but the search string becomes "*" only with
			// isSkylineURLChoosed; otherwise it keeps the empty text.
			Model.setText("****");
			if (getSettingsBean().isSkylineURLChoosed()) {
				SearchString = "*";
			}
		}
		if(isTextValid(Model.getEditableText().toString())){
			boolean isModelDisplayed = false;
			// The database is queried by makeSId with an empty second argument; any non-empty
			// result opens the picker filtered by SearchString.
			ArrayList<String> modelsList = dbHelper.querySLModelsDataArryList(makeSId, "");
			if(modelsList != null && modelsList.size()>0){
				isModelDisplayed = true;
				showModelOnClick(modelsList);
			} 
			if (!isModelDisplayed) {
				// Offline, isSkylineURLChoosed offers to create a new model; other settings show
				// the not-respond toast.
				if (!ConnectionChangeReceiver.checkNet(UnitDetailsActivity.this)) {
					if (getSettingsBean().isSkylineURLChoosed()) {
						createNewModelDialog();
					} else {
						makeToast(getString(R.string.not_respond));
					}
				} else {
					boolean startTask = false;
					// startTask is only set under isSkylineURLChoosed, so other settings never
					// send the request.
					if (getSettingsBean().isSkylineURLChoosed()) {
						if (getSLLookupModelsResponse() != null) {
							ArrayList<String> modelNames = getSLLookupModelsResponse().getSearchModelsLocalData(makeSId, SearchString);
							if (modelNames.size() > 0) {
								showModelOnClick(modelNames);
							} else {
								startTask = true;
							}
						} else if (AbstractActivity.getModelsMap().get(makeSId + SearchString) != null) {
							showModelOnClick(AbstractActivity.getModelsMap().get(makeSId + SearchString));
						} else {
							startTask = true;
						}
					}
					if (startTask) {
						LookupModels models = new LookupModels();
						models.setMake(makeString);
						if (getSettingsBean().isSkylineURLChoosed()) {
							// Asterisks are stripped before sending, e.g. "ab**" is sent as "ab"
							// and "*" as an empty string. SearchString keeps the stripped value,
							// and afterReceive uses it as the cache key.
							SearchString = SearchString.replace("*", "");
						}
						models.setSearchString(SearchString);
						new XStreamTask(this, true).execute(models);
					}
				}
			}
		}else {
			makeToast("Please enter valid Model number.");
		}
	}
	
	// Unit type search dropdown list
	private void initUnitTypeSearchClickEvents() {
		findViewById(R.id.searchUnitType).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(getSettingsBean().isSkylineURLChoosed()) {
					// The first tap requests the unit types lookup, and afterReceive then opens
					// the picker; later taps use the cached response.
					if (getSLLookupUnitTypesResponse() == null) {
						sendLookupUnitTypes(true);
					} else {
						showUnitTypesOnClick();
					}
				} 
			}
		});
	}
	
	/**
	 * Recolours the title bar, the main layout and the two dialog buttons from the downloaded app
	 * theme. Each colour string goes through FileUtil.convertToColorInt and is applied only when
	 * present; button text colours need both button background colours as well. It runs last in
	 * onCreate, so a global background colour replaces the grey set for non-primary engineers.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

			String headerBackGroundColour  = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String tilesBackgroundColour  = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
			String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String screenFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenFontColour();
			String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

			if (isNotNull(headerFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
			}
			if (isNotNull(headerBackGroundColour)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
			}
			if (isNotNull(tilesBackgroundColour)) {

			}
			if (isNotNull(globalBackgroundColour)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
			}
			if (isNotNull(screenFontColour)) {

			}
			if (isNotNull(defaultButtonColour) && isNotNull(selectedButtonColour)) {
				findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
						FileUtil.convertToColorInt(selectedButtonColour)));
				findViewById(R.id.dialog_save_and_close_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
						FileUtil.convertToColorInt(selectedButtonColour)));
				if (isNotNull(defaultButtonFontColour) && isNotNull(selectedButtonFontColour)) {
					((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
							FileUtil.convertToColorInt(selectedButtonFontColour)));
					((Button)findViewById(R.id.dialog_save_and_close_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
							FileUtil.convertToColorInt(selectedButtonFontColour)));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		setLocale();
		// Passing true lets loadSignature show the stored signature attachment again each time the
		// screen resumes, unless a new drawing is pending.
		loadSignature(true);
		showLocationHistoryButton();
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		setLocale();
		super.onPause();
	}

	/**
	 * Opens the filterable model picker under request code 120, using SearchString as the filter
	 * and makeString as context; the choice comes back in onActivityResult.
	 */
	public void showModelOnClick(ArrayList<String> modelsData) {
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(120,
					SearchString, modelsData, true, true, makeString);
		}
	}
	
	/**
	 * The make picker reads makes from the database and returns under request code 1012; without
	 * database makes it only shows a toast.
	 */
	public void showMakeOnClick() {
		if (getSettingsBean().isSkylineURLChoosed()) {
			if (getDbHelper().isSLMakesExist()) {
				startCharFilterRecyclerActivityForResultStringLoadFromDB(1012, true, false);
			} else {
				makeToast("No Manufactures data. Please download Lookups");
			}
		}
	}
	
	/**
	 * Callers call this only once the unit types response is cached; the picker returns the id and
	 * name under request code 204.
	 */
	public void showUnitTypesOnClick() {
		if (getSettingsBean().isSkylineURLChoosed()) {
			startCharFilterRecyclerActivityForResultStringLoadFromResponseData(204,
					AbstractActivity.getSLLookupUnitTypesResponse().getUnitTypeIDNames(), true, true);
		}
	}

	private final OnClickListener	scanProduct	= new OnClickListener() {
		@Override
		public void onClick(View v) {
			// SerialNo is cleared before scanning, so a cancelled or failed scan leaves it empty;
			// the result arrives in onActivityResult under IntentIntegrator.REQUEST_CODE.
			SerialNo.getText().clear();
			IntentIntegrator.initiateScan(UnitDetailsActivity.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	/**
	 * Handles the results of the barcode scan, the lookup lists, the signature and the new model screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		// A result is used only when the intent exists, the result is OK and the request code is
		// above 100; anything else goes to the cancel branch below.
		if (intent != null && resultCode == RESULT_OK && requestCode > 100) {
			String result = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
			switch (requestCode) {
			// barcode scan result
			case IntentIntegrator.REQUEST_CODE: {
				IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				if (scanResult == null) {
					return;
				}
				final String contentString = scanResult.getContents();
				if (contentString != null) {
					// The text is set through mHandler, so it runs on the main thread after this
					// callback returns.
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							SerialNo.setText(contentString);
						}
					});
				}
				break;
			}
			case 103:
				UnitType.setText(result);
				break;
			case 415:
				signatureNameRes = result;
				break;
			case 204: {
				// The description extra is the unit type name shown in the field, and the result
				// is its id, kept in the tag that updateFields sends as the unit type id.
				String unitType = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
				if(unitType != null) {
					UnitType.setText(unitType.trim());
				}
				if (result != null) {
					UnitType.setTag(result.trim());
				}				
				Log.d(TAG,"onActivityResult  unitType "+unitType+", result "+result);
			}
				break;
			case 120: {
				if (getSettingsBean().isSkylineURLChoosed()) {
					if (result != null) {
						// Create new model functionality
						if (result.equalsIgnoreCase("Create New Model")) {
							startCreateNewModel();
						} else {
							// Dependent fields are cleared first. Setting Model below fires
							// modelTextWatcher, which blanks modelID again, so modelID is assigned
							// after Model.setText.
							UnitType.setText("");
							UnitType.setTag("");
							ProductArtNo.setText("");
							GCNumber.setText("");
							String modelName = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
							if (modelName != null) {
								Model.setText(Html.fromHtml(modelName.trim()));
							} else {
								Model.setText("");
							}
							if (isNotNull(result)) {
								modelID = result.trim();
								// The database row is read by index: 0 unit type id, 1 product
								// number, 2 GC number, 3 make name, 4 make id.
								String[] models = dbHelper.querySLModelDataWithModelId(modelID);
								String unitTypeID = models[0];
								String productArtNo = models[1];
								String GCNo = models[2];
								String makeName = models[3];
								String makeID = models[4];
								// A model that belongs to another make switches makeString,
								// makeSId and the Make text to that make.
								if(!isStringEquals(makeName, makeString)) {
									makeString = makeName;
									makeSId = makeID;
									Make.setText(makeName);
								}
								
								// With no unit type id in the database row, it is looked up in the
								// cached models response or, failing that, in the models map entry
								// for makeSId + SearchString.
								if (isNotNull(unitTypeID)) {
								} else {
									ArrayList<SLModel> models1 = null;
									if (AbstractActivity.getSLLookupModelsResponse() != null) {
										models1 = AbstractActivity.getSLLookupModelsResponse().getModels();
									} else if (AbstractActivity.getSLModelsMap().size() > 0) {
										models1 = AbstractActivity.getSLModelsMap().get(makeSId + SearchString);
									}
									if (models1 != null) {
										unitTypeID = getUnitTypeIdFromSLModelsArray(modelID, models1);
									}
								}
								// Turning the id into a name needs the cached unit types response;
								// without it UnitType stays blank.
								if (isNotNull(unitTypeID) && getSLLookupUnitTypesResponse() != null) {
									String unitType = getSLLookupUnitTypesResponse().getUnitTypeName(unitTypeID);
									if (isNotNull(unitType)) {
										UnitType.setText(unitType);
										UnitType.setTag(unitTypeID);
									}
								}
								if (isNotNull(productArtNo)) {
									ProductArtNo.setText(productArtNo);
								}
								if (isNotNull(GCNo)) {
									GCNumber.setText(GCNo);
								}
							}
						}  
					}
				}
				break;
			}
			// Choosing a make voids every model-derived value, so model, unit type text and tag,
			// product number, GC number and modelID are all cleared.
			case 1012: {
				if (getSettingsBean().isSkylineURLChoosed()) {
					String makeName = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (makeName != null) {
						makeString = makeName.trim();
					}
					if (result != null) {
						makeSId = result.trim();
					}
					Make.setText(makeString);
					Model.setText("");
					UnitType.setText("");
					UnitType.setTag("");
					ProductArtNo.setText("");
					GCNumber.setText("");
					modelID = "";
				}
				break;
			}
			case 424 : {
				// Result of CreateNewModelActivity: the new model's id is the result string and
				// the other values come as named extras. Model.setText runs before modelID is
				// assigned, so the watcher cannot blank it.
				makeSId = intent.getStringExtra("manufactureid");
				String make = intent.getStringExtra("manufacturer");
				String model = intent.getStringExtra("modelname");
				String productNo = intent.getStringExtra("productnumber");
				String unitType = intent.getStringExtra("unittype");
				String unitTypeId = intent.getStringExtra("unittypeid");
				String gcNumber = intent.getStringExtra("gcnumber");
				
				if (isNotNull(make)) {
					Make.setText(make);
				}
				if (isNotNull(model)) {
					Model.setText(model);
				}
				modelID = result;
				if (isNotNull(unitType)) {
					UnitType.setText(unitType);
					UnitType.setTag(unitTypeId);
				}
				if (isNotNull(productNo)) {
					ProductArtNo.setText(productNo);
				}
				if (isNotNull(gcNumber)) {
					GCNumber.setText(gcNumber);
				}
				break;
			}
			default:
				break;
			}
		} else {
			Log.d(TAG, "Result_Cancelled");
			// A cancelled create-new-model clears the typed model. Both cases refocus Model, so
			// leaving it again with no modelID repeats the search when the model is mandatory.
			switch (requestCode) {
			case 424 : {
				Model.setText("");
				Model.requestFocus();
				break;
			}
			case 120: {
				Model.requestFocus();
				break;
			}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Linear search for the model whose id equals the first argument; returns its unit type id, or
	 * "" when none matches or the list is empty.
	 */
	private String getUnitTypeIdFromSLModelsArray(String modelName, ArrayList<SLModel> models1) {
		for (SLModel slModel: models1) {
			if(slModel.getModelID().equals(modelName)){
				return slModel.getUnitTypeID();
			}
		}
		return "";
	}

	/**
	 * Saves the screen. It uploads a pending customer signature, marks the unit details as checked
	 * on first confirmation, stores changed fields locally and sends only those with history
	 * entries. With nothing to process, it still records the CONFIRMED UNIT history for
	 * isSkylineUser unless that was already submitted.
	 */
	private void putAppointmentDetails() {
		screenUpdateDescription = " ---=> ";
		boolean needProcess = false;
		Appointment currentAppointment = getCurrentAppointment();
		PutRemoteEngineerHistory putRemoteEngineerHistory = new PutRemoteEngineerHistory();
		// Customer Signature
		ehArrLst.clear();
		// A signature is sent once per drawing: isUnitSignatureUploadRequestSent blocks repeats
		// until ClearSignature resets it.
		if (!isUnitSignatureUploadRequestSent && unitFingerView != null && unitFingerView.hasCustomerDraw()   && unitFingerView.hasDrawAgain) {
			String jobNo = currentAppointment.getJobDetails().getJobNo();
			// Stored signature attachments of this type are cleared before the new file is saved.
			clearJobAttachmentsSignatureData(currentAppointment, "UNIT CONDITION SIGNATURECustomer");
			Bitmap signatureBitmap = unitFingerView.getmBitmap();
			File signatureFile = FileUtil.saveSignature2SDCard(this, signatureBitmap, getString(R.string.UNITSIGNATURE)+jobNo+"-");
			if (signatureFile != null) {
				// The history file path is the upload path + job number + "/" + the saved file
				// name.
				putRemoteEngineerHistory = putRemoteEngineerHistory(
						"UNIT CONDITION SIGNATURE",
						"Customer Confirmed Unit Condition",
						getSettingsBean().getUploadPathStr() + jobNo + "/" + signatureFile.getName(),
						putRemoteEngineerHistory, signatureNameRes);
				if (getSettingsBean().isSkylineURLChoosed()) {
					uploadPhotoToSkyline("UNIT CONDITION SIGNATURE", signatureFile.getName(), "Customer Confirmed Unit Condition", signatureNameRes, null);
				}
				isUnitSignatureUploadRequestSent = true;
			}
		}

		if (currentAppointment != null) {
			// The same defaults object goes on the upload and, when missing, on the stored
			// appointment, so the checked flag below sees a defaults object either way.
			AppointmentDefaults defaults = new AppointmentDefaults();
			// new Appointment object carrying only the appointment ID and the changed fields
			Appointment appointment = new Appointment();
			appointment.setAppID(currentAppointment.getAppID());
			appointment.setAppointmentDefaults(defaults);
			if (currentAppointment.getAppointmentDefaults() == null) {
				currentAppointment.setAppointmentDefaults(defaults);
			}
			// mark the unit details as checked the first time they are confirmed
			if ("N".equals(currentAppointment.getAppointmentDefaults().getUnitDetailsChecked())) {
				currentAppointment.getAppointmentDefaults().setUnitDetailsChecked("Y");
				defaults.setUnitDetailsChecked("Y");
				
				needProcess = true;
			}
			
			// updateFields rebuilds upload and appends to screenUpdateDescription, so it runs
			// after the reset at the top of this method.
			boolean hasChanged = updateFields();
			if (hasChanged) {
				currentAppointment.setUnitDetails(details);
				dbHelper.insertOrUpdateAppointment(currentAppointment, appointmentsResponseFilename);
				// upload only the changed fields
				appointment.setUnitDetails(upload);
				needProcess = true;
			}
			if (needProcess) {
				// Both flags give one combined entry with the condition and serial, otherwise the
				// entry for whichever flag is set. The PutRemoteEngineerHistory object is passed
				// from call to call.
				if (isUnitCondtionUpdated && isSerialNumberUpdated) {
					putRemoteEngineerHistory = putRemoteEngineerHistory("CONFIRM UNIT CONDITION \nCONFIRMED UNIT SERIAL NUMBER",
							"Unit Condition Report: "
							+ UnitCondition.getEditableText().toString().trim() + " \n" + "Unit Serial No.: "
							+ SerialNo.getEditableText().toString().trim(),
							putRemoteEngineerHistory);
				} else if (isUnitCondtionUpdated) {
					putRemoteEngineerHistory = putRemoteEngineerHistory(
							"CONFIRM UNIT CONDITION",
							"Unit Condition Report: "
							+ UnitCondition.getEditableText().toString().trim(),
							putRemoteEngineerHistory);
				} else if (isSerialNumberUpdated) {
					putRemoteEngineerHistory = putRemoteEngineerHistory(
							"CONFIRMED UNIT SERIAL NUMBER",
							"Unit Serial No.: " + SerialNo.getEditableText().toString().trim(),
							putRemoteEngineerHistory);
				}

				// CONFIRMED UNIT is added last, and the object from that call is what
				// startPutAppointmentDetails sends.
				PutRemoteEngineerHistory putRemoteEngineerHistory1 = putRemoteEngineerHistory(
						"CONFIRMED UNIT",
						"Unit Details Updated By Engineer",
						putRemoteEngineerHistory);

				// temporary model ids are noted in the description
				screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
				String description = "UnitDetails"+screenUpdateDescription;
				if (modelID != null && modelID.contains("tempModelID")) {
					description += " Temporary ModelID -=> "+modelID;
				}
				startPutAppointmentDetails(appointment, putRemoteEngineerHistory1, description);

			} else {
				PutRemoteEngineerHistory putRemoteEngineerHistory1 = putRemoteEngineerHistory(
						"CONFIRMED UNIT",
						"Unit Details Updated By Engineer", putRemoteEngineerHistory);
				// Only isSkylineUser sends this history-only update, and hasPrehAlreadySubmitted
				// keeps a repeated save without changes from sending it again.
				if (isSkylineUser(this) && !hasPrehAlreadySubmitted(putRemoteEngineerHistory1.getHistories())) {
					processPutRemoteEngineerHistory(putRemoteEngineerHistory1, false);
				}
			}
		}
	}

	/**
	 * Compares each field's trimmed text with details through isStringEquals. For each difference
	 * it writes the new value into details and upload, appends "Label: value,<br>" to
	 * screenUpdateDescription and returns true. Example: only SerialNo changed from "ab1" to
	 * "ab12" gives upload serial "AB12", details serial "ab12", isSerialNumberUpdated true and one
	 * SerialNo part in the description.
	 */
	public boolean updateFields() {
		boolean needProcess = false;
		upload = new UnitDetails();
		screenUpdateDescription += "Unit Details Updated By Engineer: ";
		// Catalogue No.
		String catText = Catalogue_No.getEditableText().toString().trim();
		if (!isStringEquals(catText, details.getCatalogueNo())) {
			details.setCatalogueNo(catText);
			upload.setCatalogueNo(catText);
			needProcess = true;
			screenUpdateDescription += "CatalogueNo.: "+catText+",<br>";
		}

		// Make
		String makeText = Make.getText().toString().trim();
		if (!isStringEquals(makeText, details.getMake())) {
			details.setMake(makeText);
			upload.setMake(makeText);
			needProcess = true;
			screenUpdateDescription += "Make: "+makeText+",<br>";
		}
		
		// Model
		String modText = Model.getEditableText().toString().trim();
		// Model, product number and GC number changes also send the current modelID, since those
		// values come from the chosen model.
		if (!isStringEquals(modText, details.getModel())) {
			details.setModel(modText);
			upload.setModel(modText);
			details.setModelID(modelID);
			upload.setModelID(modelID);
			needProcess = true;
			screenUpdateDescription += "Model: "+modText+",<br>";
		}
		
		// Unit Type
		String unittypeText = UnitType.getText().toString().trim();
		if (!isStringEquals(unittypeText, details.getUnitType())) {
			details.setUnitType(unittypeText);
			upload.setUnitType(unittypeText);
			// A non-empty tag from the unit type picker is sent as the unit type id, together with
			// the model and modelID.
			if(UnitType.getTag() != null && isNotNull(UnitType.getTag().toString())) {
				details.setUpdateSPModelUnitTypeID(UnitType.getTag().toString());
				upload.setUpdateSPModelUnitTypeID(UnitType.getTag().toString());
				details.setModel(modText);
				upload.setModel(modText);
				details.setModelID(modelID);
				upload.setModelID(modelID);
			}
			needProcess = true;
			screenUpdateDescription += "UnitType: "+unittypeText+",<br>";
		}
		
		// DOP
		String DOPText = DOP.getEditableText().toString().trim();
		if (!isStringEquals(DOPText, details.getDOP())) {
			details.setDOP(DOPText);
			upload.setDOP(DOPText);
			needProcess = true;
			screenUpdateDescription += "DOP: "+DOPText+",<br>";
		}

		String serialText = SerialNo.getEditableText().toString().trim();
		if (!isStringEquals(serialText, details.getSerialNo())) {
			details.setSerialNo(serialText);
			// Only the uploaded serial is upper-cased; details keeps the typed case, so the next
			// comparison still uses the typed text.
			upload.setSerialNo(serialText.toUpperCase());
			needProcess = true;
			isSerialNumberUpdated = true;
			screenUpdateDescription += "SerialNo.: "+serialText+",<br>";
		}

		String canTempText = OldPanelSerialNo.getEditableText().toString().trim();
		if (!isStringEquals(canTempText, details.getOldPanelSerialNo())) {
			details.setOldPanelSerialNo(canTempText);
			upload.setOldPanelSerialNo(canTempText);
			needProcess = true;
			screenUpdateDescription += "Old Panel SerialNo.: "+canTempText+",<br>";
		}

		String pFaultText = NewPanelSerialNo.getEditableText().toString().trim();
		if (!isStringEquals(pFaultText, details.getNewPanelSerialNo())) {
			details.setNewPanelSerialNo(pFaultText);
			upload.setNewPanelSerialNo(pFaultText);
			needProcess = true;
			screenUpdateDescription += "New Panel SerialNo.: "+pFaultText+",<br>";
		}

		String mFillterText = OldMainboardSerialNo.getEditableText().toString().trim();
		if (!isStringEquals(mFillterText, details.getOldMainboardSerialNo())) {
			details.setOldMainboardSerialNo(mFillterText);
			upload.setOldMainboardSerialNo(mFillterText);
			needProcess = true;
			screenUpdateDescription += "Old Mainboard SerialNo.: "+mFillterText+",<br>";
		}

		String compDetectText = NewMainboardSerialNo.getEditableText().toString().trim();
		if (!isStringEquals(compDetectText, details.getNewMainboardSerialNo())) {
			details.setNewMainboardSerialNo(compDetectText);
			upload.setNewMainboardSerialNo(compDetectText);
			needProcess = true;
			screenUpdateDescription += "New Mainboard SerialNo.: "+compDetectText+",<br>";
		}

		String inOutMonitorText = UnitCondition.getEditableText().toString().trim();
		if (!isStringEquals(inOutMonitorText, details.getUnitCondition())) {
			details.setUnitCondition(inOutMonitorText);
			upload.setUnitCondition(inOutMonitorText);
			needProcess = true;
			isUnitCondtionUpdated = true;
			screenUpdateDescription += "Unit Condition: "+inOutMonitorText+",<br>";
		}
		
		String productArtNoText = ProductArtNo.getEditableText().toString().trim();
		if (!isStringEquals(productArtNoText, details.getProductNo())) {
			details.setProductNo(productArtNoText);
			upload.setProductNo(productArtNoText);
			details.setModelID(modelID);
			upload.setModelID(modelID);
			needProcess = true;
			
			screenUpdateDescription += "Product Art No: "+productArtNoText+",<br>";
		}
		
		
		// GC Number
		String GCNumberText = GCNumber.getEditableText().toString().trim();
		if (!isStringEquals(GCNumberText, details.getGCNumber())) {
			details.setGCNumber(GCNumberText);
			upload.setGCNumber(GCNumberText);
			details.setModelID(modelID);
			upload.setModelID(modelID);
			needProcess = true;
			screenUpdateDescription += "GC Number: "+GCNumberText+",<br>";
		}
		
		String accText = Accessories.getEditableText().toString().trim();
		if (!isStringEquals(accText, details.getAccessories())) {
			details.setAccessories(accText);
			upload.setAccessories(accText);
			needProcess = true;
			screenUpdateDescription += "Accessories: "+accText+",<br>";

		}

		return needProcess;

	}

	/**
	 * Shows the signature pad's bitmap as a picture in FingerViewLayoutCustomer, creating the
	 * FingerView on first use from the job number, appointment title and current condition text;
	 * tapping the picture opens the signature screen. With isNeedReLoadTravelTime true and no new
	 * drawing, the stored signature attachment replaces the picture.
	 */
	private void loadSignature(boolean isNeedReLoadTravelTime) {
		Appointment currentAppointment = getCurrentAppointment();
		if (currentAppointment != null) {
			String subTitle = genTitle(currentAppointment);
			if (unitFingerView == null) {
				Log.e(TAG,"loadSignature  init unitFingerView");
				unitFingerView = new FingerView(getApplicationContext(), null, "Job: "
						+ currentAppointment.getJobDetails().getJobNo(), subTitle,
						getString(R.string.SIGNATURE_UNITCONDTION), UnitCondition.getEditableText().toString().trim(), "");
			}
			ImageView imageView = new ImageView(this);
			imageView.setBackground(new BitmapDrawable(unitFingerView.getmBitmap()));
			FrameLayout rootLayout = (FrameLayout) findViewById(R.id.FingerViewLayoutCustomer);
			// Old children are removed so repeated calls replace the picture instead of stacking
			// it.
			rootLayout.removeAllViews();
			rootLayout.addView(imageView);
			rootLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivityForSignatureResultString(415, true);				
				}
			});
			if (!unitFingerView.hasDrawAgain && isNeedReLoadTravelTime) {
				getUnitJobAttachmentsSignatureData(currentAppointment);
			}
		}
	}
	/**
	 * Each attachment whose file exists under /rm_photos is loaded into the frame with Glide,
	 * replacing what was there, so the last existing file wins. Setting hasDrawAgain and
	 * mHasCustomerDraw lets the mandatory signature check pass for a stored signature.
	 */
	private void getUnitJobAttachmentsSignatureData(Appointment currentAppointment) {
		Log.e(TAG,"getUnitJobAttachmentsSignatureData  unitFingerView");
		ArrayList<JobAttachment> jobAttachments = currentAppointment.getJobAttachments("UNIT CONDITION SIGNATURECustomer");
		if (jobAttachments != null && !jobAttachments.isEmpty()) {
			for (JobAttachment jobAttachment : jobAttachments) {
				String imagePath = jobAttachment.getFileURL();
				String fileName = FileUtil.getPhotoFilenameFromFileURL(imagePath);
				boolean fileExists = FileUtil.isPhotoFileExists(this, "/rm_photos", fileName);
				if (fileExists) {
					File imageFile = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "/" + fileName, false);
					String localPath = imageFile.getAbsolutePath();
					ImageView imageView = new ImageView(this);
					Glide.with(UnitDetailsActivity.this).load(Uri.fromFile(new File(localPath))).into(imageView);
					FrameLayout rootLayout = (FrameLayout) findViewById(R.id.FingerViewLayoutCustomer);
					rootLayout.removeAllViews();
					rootLayout.addView(imageView);
					unitFingerView.hasDrawAgain = true;
					unitFingerView.mHasCustomerDraw = true;
				}
			}
		}

	}
	
	/**
	 * The re-question checks that run later in onCreate read these five slots, so this must run
	 * before them.
	 */
	public void initReTriggerNamesOftheActivity() {
		initReQuestionsVariables();
		screenTriggersArray[0] = "Confirm Unit Details Screen - Open";
		screenTriggersArray[1] = "Confirm Unit Details Screen - Button Save Close";
		screenTriggersArray[2] = "Confirm Unit Details Screen - Button Next";
		screenTriggersArray[3] = "Confirm Unit Details Screen - Button Bottom";
		screenTriggersArray[4] = "Confirm Unit Details Screen - Button Top";
	}
	
	/**
	 * OK only closes. Take Photo opens a second list: item 0 checks the camera permission and
	 * opens the camera, and item 1 opens the gallery with request code 401. getTakePhotoFile
	 * prepares TEMP_PHOTO_FILE first for both.
	 */
	private void showTakeUnitPhotoDialog() {
		new AlertDialog.Builder(UnitDetailsActivity.this)
				.setMessage(getString(R.string.Take_Unit_Photo_Mandatory))
				.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setPositiveButton(getString(R.string.Take_Photo), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new AlertDialog.Builder(UnitDetailsActivity.this)
								.setTitle(getString(R.string.Select_Your_Action))
								.setItems(
										new String[] { getString(R.string.Select_photo_from_camera_roll),
												getString(R.string.Gallery) },
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int item) {
												
												getTakePhotoFile(whichScreen);

												switch (item) {
												case 0:
													checkPermissionAndStartCameraScreen();
													break;
												case 1:
													Intent i = new Intent(Intent.ACTION_PICK,
															MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
													startActivityForResult(i, 401);
													break;
												}
											}
										}).show();
					}
				}).show();
	}

	/**
	 * show dialog for request of customer signature
	 */
	private void showTakeUnitSignatureDialog() {
		// OK only closes; the other button copies the condition text to the pad and opens the
		// signature screen, as the TakeCustomerSignature button does.
		new AlertDialog.Builder(this).setMessage(getString(R.string.you_must_take_unit_signature))
				.setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setPositiveButton(getString(R.string.Take_Customer_Signature), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						final String fieldText = UnitCondition.getEditableText().toString().trim();
						if (!isStringEquals(fieldText, unitFingerView.getUnitCondtion())) {
							unitFingerView.post(new Runnable() {
								public void run() {
									unitFingerView.setUnitCondition(fieldText);
								}
							});
						}
						startActivityForSignatureResultString(415,true);
					}
				}).show();
	}
	
	/**
	 * Camera access uses request code 96. When a rationale is due, a dialog explains and either
	 * asks again or shows a toast on cancel; otherwise the request goes out at once. With the
	 * permission held, the camera opens only under isSkylineURLChoosed.
	 */
	private void checkPermissionAndStartCameraScreen() {
		whichPermission = Manifest.permission.CAMERA;
		if (!hasPermission(whichPermission)) {
			// check if we need to display a prompt to the user
			if (ActivityCompat.shouldShowRequestPermissionRationale(UnitDetailsActivity.this, whichPermission)) { 
				// show the prompt to the user
				showPermissionMessageOKCancel("Permission Denied",
						"RE App need permission to use Camera.\n\n Please allow this permission?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(UnitDetailsActivity.this, new String[] {whichPermission}, 96);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								makeToast("You cannot Take Photo using camera.");
							}
						});
			} else {
				ActivityCompat.requestPermissions(UnitDetailsActivity.this, new String[] {whichPermission}, 96);
			}
		} else {
			if (getSettingsBean().isSkylineURLChoosed()) {
				startCameraForBothVideoAndPhoto();
			}
		}
	}
	private void getTakePhotoFile(int whichScreen) {
		// Only the unit screen gets a new file: the UNIT string + job number + "-", with a .jpg
		// extension, in /rm_photos.
		if (whichScreen == R.string.UNIT) {
			TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", getString(R.string.UNIT)
					+ AbstractActivity.jobNo + "-", ".jpg", true);
		}
	}
	
	
	/**
	 * Before closing, the primary engineer's make is turned into manufactureID and makeSId, from
	 * the database makes when present or else from the cached makes response; an unknown make
	 * leaves both unchanged.
	 */
	private void finishActvity() {
		if (isPrimaryEngineer) {
			if (getSettingsBean().isSkylineURLChoosed()) {
				if (dbHelper.isSLMakesExist()) {
					String[] makeID = dbHelper.getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
				} else if (getSLLookupMakesResponse() != null) {
					String[] makeID = getSLLookupMakesResponse().getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
				}	
			}
		}
		finish();
	}
	
	/**
	 * Same make resolution as finishActvity, then it picks the next screen. For isSkylineUser,
	 * installation jobs go to installation instructions, others under isSkylineURLChoosed go to
	 * the warranty screen when isShowConfirmWarrantyScreen is set or the fault report otherwise.
	 * Users that are not isSkylineUser always go to warranty details.
	 */
	private void finishAndStartActvity() {
		if (isPrimaryEngineer) {
			if (getSettingsBean().isSkylineURLChoosed()) {
				if (dbHelper.isSLMakesExist()) {
					String[] makeID = dbHelper.getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
				} else if (getSLLookupMakesResponse() != null) {
					String[] makeID = getSLLookupMakesResponse().getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
				}	
			}
		}
		finish();
		if (isSkylineUser(this)) {
			if (isInstallationJob) {
				startActivity(new Intent(UnitDetailsActivity.this, InstallationInstructionsActivity.class));
			} else {
				if (getSettingsBean().isSkylineURLChoosed()) {
					if (getSettingsBean().isShowConfirmWarrantyScreen()) {
						startActivity(new Intent(UnitDetailsActivity.this, WarrantyDetailsActivity.class));
					} else {
						startActivity(new Intent(UnitDetailsActivity.this, FaultReportActivity.class));
					}
				}
			}
		} else {
			startActivity(new Intent(UnitDetailsActivity.this, WarrantyDetailsActivity.class));
		}
	}

	/**
	 * Does nothing for a null appointment. Otherwise it loads details, resolves the make ids,
	 * fills each field, sets up the DOP picker, hides the panel and mainboard rows under
	 * isSkylineURLChoosed and shows the estimate status.
	 */
	private void populateAppointmentData(Appointment appointment) {
		if (appointment != null) {
			showRepeatRepairNotes(appointment);
			networkId = appointment.getJobDetails().getNetworkID();
			details = appointment.getUnitDetails();
			makeString = details.getMake();
			modelID = details.getModelID();
			Make.setText(makeString);
			if (getSettingsBean().isSkylineURLChoosed()) {
				if (dbHelper.isSLMakesExist()) {
					String[] makeID = dbHelper.getMakeID(makeString);
					if (makeID != null) {
						AbstractActivity.manufactureID = makeID[0];
						makeSId = makeID[1];
					}
				} else {
					// Without database makes, the ids come from the cached makes response on a
					// background task.
					loadXMLDataInBackground();
				}
			}

			// chargeable repairs show a different important note
			if (appointment.getWarrantyDetails().isChargeType()) {
				findViewById(R.id.impNotes2).setVisibility(View.GONE);
				TextView impNotes1 = (TextView) findViewById(R.id.impNotes1);
				impNotes1.setText(R.string.Important_Notes_Unit_Details_4);
			}
			
			// details
			Catalogue_No.setText(details.getCatalogueNo());
			Model.setText(details.getModel());
			// Model.setText above fired modelTextWatcher, which under isSkylineURLChoosed blanked
			// modelID, UnitType, ProductArtNo and GCNumber; modelID is read again here and the
			// other three are set after it.
			modelID = details.getModelID();
			UnitType.setText(details.getUnitType());
			GCNumber.setText(details.getGCNumber());
			ProductPremiseLocation.setText(details.getProductPremisesLocation());
			DOP.setText(details.getDOP());
			SerialNo.setText(details.getSerialNo());
			OldPanelSerialNo.setText(details.getOldPanelSerialNo());
			NewPanelSerialNo.setText(details.getNewPanelSerialNo());
			OldMainboardSerialNo.setText(details.getOldMainboardSerialNo());
			NewMainboardSerialNo.setText(details.getNewMainboardSerialNo());
			UnitCondition.setText(details.getUnitCondition());
			ProductArtNo.setText(details.getProductNo());
			Accessories.setText(details.getAccessories());
			
			dtPicker.setOnClickListener(new  View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picker starts on the current DOP when it parses; otherwise it reuses the
					// last picked date.
					int[] result = DateUtil.getDateStringArray(DOP.getText().toString().trim());
					if (result != null) {
						year = result[0];
						monthOfYear = result[1];
						dayOfMonth = result[2];
					}
					LocalizedDatePicker localizedDatePicker = new LocalizedDatePicker(UnitDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
										
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
								// Set before DOP.setText so disableEditTextWatcher keeps the
								// picked value; it is reset on rejection because no text is set
								// then.
								isUserSelectedFromSearchList = true;
								String dateString = DateUtil.genDateString(year, monthOfYear, dayOfMonth);
								String dateToCompare = DateUtil.genDateStringMMddyyyyFormat(year, monthOfYear, dayOfMonth);
								// The chosen date and today's date are both built as MM/dd/yyyy
								// strings and parsed into Date objects; DateUtil.compareDateValue
								// decides whether DOP is set or DOP_Date_Warning is shown.
								Date date1 = new Date(dateToCompare);
								Date date2 = new Date(DateUtil.getCurrentDateMMddyyyyFormat());
								if (DateUtil.compareDateValue(date1, date2))
								DOP.setText(dateString);
								else {
								isUserSelectedFromSearchList = false;
								showModelDialog(R.string.DOP_Date_Warning);
								}
							}
					}, year, monthOfYear, dayOfMonth);
					
					localizedDatePicker.show();
					
				}
			});

			if (getSettingsBean().isSkylineURLChoosed()) {
				findViewById(R.id.PanelSerial).setVisibility(View.GONE);
				findViewById(R.id.MainboardSerial).setVisibility(View.GONE);
			}

			if (getSettingsBean().isSkylineURLChoosed() && isNotNull(modelID)) {
				displayServiceManualLink(modelID);
			}
			// estimate status is shown only when an estimate is required
			String estimateStatus = appointment.getJobDetails().getEstimateStatus();
			if (isNotNull(estimateStatus)) {
				if (isTrue(appointment.getJobDetails().getEstimateRequired())) {
					setEstimateStatusImageAndText(estimateStatus, estimateStatusImg, null, false);
				} else {
					estimateStatusImg.setVisibility(View.GONE);
				}
			} else {
				estimateStatusImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Under isSkylineURLChoosed, any change to the Model text, typed or set by code, voids the
	 * chosen model: unit type text and tag, product number, GC number and modelID are blanked.
	 * Code that fills these from a model choice must do so after setting Model.
	 */
	private TextWatcher modelTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
				UnitType.setText("");
				UnitType.setTag("");
				ProductArtNo.setText("");
				GCNumber.setText("");
				modelID = "";
			}
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The required marker hides while Model has text and shows again on empty text only
			// when the model is mandatory.
			if (s.length() > 0) {
				findViewById(R.id.model_required).setVisibility(View.INVISIBLE);
			} else {
				if (AbstractActivity.getSettingsBean().isModelMandatory()) {
					findViewById(R.id.model_required).setVisibility(View.VISIBLE);
				}
			}
				
		}
	};
	
	/**
	 * Keeps DOP to picker-set values. A change is accepted when onDateSet set
	 * isUserSelectedFromSearchList, or during screen load; any other non-empty text shows a toast
	 * and is cleared. Clearing fires this watcher again with empty text, which takes the else
	 * branch.
	 */
	private TextWatcher disableEditTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (isUserSelectedFromSearchList) {
				isUserSelectedFromSearchList = false;
			} else {
				if (s.length() > 0 && !isScreenLoadingDontValidate) {
					makeToast(String.format(getString(R.string.please_click_datePick_button), "DOP"));
					s.clear();
				} else {
					// Empty text or the first load ends the load phase, so text typed after that
					// is rejected.
					isScreenLoadingDontValidate = false;
				}
			}
		}
	};
	
	/**
	 * Offered when no models are found, e.g. offline or after an empty search result. It cannot be
	 * cancelled, so the user must choose OK or create new model.
	 */
	private void createNewModelDialog() {
		if (isTextValid(Model.getEditableText().toString())) {
			Dialog dialog = new AlertDialog.Builder(this).setMessage("Models not available for Manufacturer \n\n" + makeString)
					.setCancelable(false).setNegativeButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).setPositiveButton(getString(R.string.create_new_model), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startCreateNewModel();
						}
					}).create();
			dialog.show();
			// The message view is looked up after show(), once the dialog's content exists, and
			// centred.
			TextView textView = (TextView) dialog.findViewById(android.R.id.message);
			textView.setGravity(Gravity.CENTER);
		} else {
			makeToast("Please enter valid Model number.");
		}
	}
	
	private void startCreateNewModel() {
		// A make id is required; the new model's values come back under request code 424.
		if (isNotNull(makeSId)) {
			Intent intent = new Intent(UnitDetailsActivity.this, CreateNewModelActivity.class);
			intent.putExtra("manufacturer", makeString);
			intent.putExtra("manufactureid", makeSId);
			intent.putExtra("modelname", Model.getEditableText().toString());
			startActivityForResult(intent, 424);
		} else {
			makeToast("Manufacturer Id is empty, Please select different Manufacturer.");
		}
	}
	
	/**
	 * Handles network responses after the parent's handling. Under isSkylineURLChoosed, the first
	 * loop answers a no-models response code by offering a new model and returning early, and
	 * stores the appointments from an AppointmentsResponse before refilling the screen. Unless the
	 * activity is finishing, the second loop caches models, makes and unit types, opens the
	 * matching picker and handles the makes CSV response.
	 */
	@Override
	public void afterReceive(AbstractResponse[] abstractResponses) {
		super.afterReceive(abstractResponses);
		if (getSettingsBean().isSkylineURLChoosed()) {
			for (AbstractResponse response : abstractResponses) {
				if (response != null) {
					if (response instanceof SL_LookupModelsResponse) {
						if ("SC0002".equals(response.getResponseCode()) && response.getResponseDescription().equalsIgnoreCase("Search Did Not Find Any Models")) {
							createNewModelDialog();
							return;
						}
					} else if (response instanceof AppointmentsResponse) {
						if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
				        	getProgressFancyDialog.dismiss();
				        }
						isPressRefresh = false;
						appointmentsResponse = (AppointmentsResponse) response;
						 for (Appointment appointment : appointmentsResponse.getAppointments()) {
							dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);
						}
						saveResponse2XML(appointmentsResponse);
						// Set again so the DOP text from the refreshed data is accepted by
						// disableEditTextWatcher.
						isScreenLoadingDontValidate = true;
						populateAppointmentData(getCurrentAppointment());
					}
				}
			}
		}
		if (isFinishing()) {
			return;
		}
		for (AbstractResponse response : abstractResponses) {
			if (response instanceof SL_LookupModelsResponse) {
				SL_LookupModelsResponse slLookupModelsResponse = (SL_LookupModelsResponse) response;
				setSLLookupModelsResponse(slLookupModelsResponse);
				// Models are filtered by makeSId and SearchString. A non-empty list is cached in
				// both maps under makeSId + SearchString, the key onActivityResult uses to find
				// unit type ids; an empty list offers a new model.
				ArrayList<String> modelsList = slLookupModelsResponse.getSearchModelsLocalData(makeSId, SearchString);
				if (modelsList != null && modelsList.size() > 0) {
					AbstractActivity.getModelsMap().put(makeSId + SearchString, modelsList);
					AbstractActivity.getSLModelsMap().put(makeSId + SearchString, ((SL_LookupModelsResponse) response).getModels());
					showModelOnClick(modelsList);
				} else {
					createNewModelDialog();
				}
			} else if (response instanceof SL_LookupMakesResponse) {
				AbstractActivity.setSLLookupMakesResponse((SL_LookupMakesResponse) response);
				showMakeOnClick();
			}
			// Unit types lookup
			else if (response instanceof SL_LookupUnitTypesResponse) {
				AbstractActivity.setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse) response);
				showUnitTypesOnClick();
			} 
			else if (response instanceof LookupMakesCSVResponse) {
				// On SC0001 the response is stored and its URLs are downloaded on the thread pool.
				// needReload is true when there was no earlier response or it had no generated
				// URLs. On SC0004 the description is shown as a toast.
				if (response.getResponseCode().equals("SC0001")) {
					boolean needReload = false;
					if (getLookupMakesCSVResponse() == null || (getLookupMakesCSVResponse() != null && !isNotNull(getLookupMakesCSVResponse().getURLSGenerated()))) {
						needReload = true;
					}
					setLookupMakesCSVResponse((LookupMakesCSVResponse) response);
					String[] URLS = ((LookupMakesCSVResponse) response).urlsToStringArray();
					// download the lookup csv files in background
					if (URLS.length > 0) {
						new DownloadLookupDataFromURLs(this, needReload, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URLS);
					}
					
				} else if ("SC0004".equals(response.getResponseCode())) {
					makeToast(response.getResponseDescription() + " ");
				}
			}
		}
	}
}
