/*
 * Dialog screen that creates a new model record for a manufacturer and unit type. Intent extras
 * can prefill and lock the manufacturer and model name, and two buttons open lookup pickers,
 * fetching the lookup data first if it is not cached. Save validates the fields and builds a
 * CreateNewModelSQL request. Online, the server reply arrives in afterReceive, which updates
 * cached lookups and upload records, then either finishes or downloads model CSVs and finishes in
 * afterReceive(String[]). Offline, the request is queued under a temporary model ID and the screen
 * returns at once. The view tags carry the chosen IDs between these methods.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.NewModel;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.LookupMakesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupModelsCSVResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class CreateNewModelActivity extends AbstractActivity {

	private EditText etNewModel, etProductNo, etGCNumber;

	private TextView tvManufacturer, tvUnittype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout inflates with the dialog and
		// font-size styling.
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(),true);
		setContentView(R.layout.activity_create_model);
		TAG = "CreateNewModelActivity";
		
		tvManufacturer = (TextView) findViewById(R.id.tvManufacturer);
		etNewModel = (EditText) findViewById(R.id.etNewModel);
		etProductNo = (EditText) findViewById(R.id.etProductNumber);
		etGCNumber = (EditText) findViewById(R.id.etGCNumber);
		tvUnittype = (TextView) findViewById(R.id.tvUnittype);
		
		Button searchManufactBtn = (Button) findViewById(R.id.searchManufacturer);
		// The settings flag decides whether the GC number row is shown at all.
		if (getSettingsBean().isHideGCNo()) {
			findViewById(R.id.rowGCNumber).setVisibility(View.GONE);
		} else {
			findViewById(R.id.rowGCNumber).setVisibility(View.VISIBLE);
		}
		
		String manufacturer = getIntent().getStringExtra("manufacturer");
		String manufactureid = getIntent().getStringExtra("manufactureid");
		String modelname = getIntent().getStringExtra("modelname");					
		// Asterisks are stripped from a passed model name, so "AB*12" becomes "AB12".
		if(AppointmentUtil.isNotNull(modelname)){
			modelname = modelname.replace("*", "");
		}		
		
		// A manufacturer passed in by the caller is fixed, so its search button is hidden.
		if (AppointmentUtil.isNotNull(manufacturer)) {
			searchManufactBtn.setVisibility(View.GONE);
		} else {
			searchManufactBtn.setVisibility(View.VISIBLE);
		}
		
		// The model field is editable only when no model name was passed in.
		etNewModel.setEnabled(!AppointmentUtil.isNotNull(modelname));
		tvManufacturer.setText(manufacturer);
		// The tag holds the manufacturer ID; processCreateNewModelRequest sends it as the service
		// provider manufacturer ID.
		tvManufacturer.setTag(manufactureid);
		
		etNewModel.setText(modelname);
		
		Button saveBtn = (Button) findViewById(R.id.saveContact);
		Button cancelBtn = (Button) findViewById(R.id.cancel);
				
		Button searchUnittypeBtn = (Button) findViewById(R.id.searchUnitType);
		
		searchUnittypeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {	
				SL_LookupUnitTypesResponse lutr = getSLLookupUnitTypesResponse();				
				// With no cached unit types, a lookup request is sent and afterReceive opens the
				// picker once the response arrives.
				if (lutr == null) {				
					sendLookupUnitTypes(true);
				} else {
					showUnitTypesOnClick();					
				}				
			}
		});
		
		
		searchManufactBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Makes already in the database open the picker directly; otherwise the makes CSV
				// lookup is requested, and afterReceive downloads its files rather than opening
				// the picker.
				if(dbHelper.isSLMakesExist()){
					showMakeOnClick();
				}
				else{
					sendLookupMakesCSV(true,false);
				}
			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Every check runs, even after one fails, so the user sees a toast for each
				// problem at once.
				boolean canProcess = true;
				String manufactureIDString = tvManufacturer.getText().toString().trim();
				String newModelIDStringEntered = etNewModel.getText().toString().trim();
				String unittypeStringEntered = tvUnittype.getText().toString().trim();
				
				if (!AppointmentUtil.isTextValid(newModelIDStringEntered)) {
					makeToast("Please enter valid Model number.");
					canProcess = false;
				}
				if (!AppointmentUtil.isNotNull(manufactureIDString)) {
					makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Manufacturer_no_colon)));
					canProcess = false;
				}
				if (!AppointmentUtil.isNotNull(newModelIDStringEntered)) {
					makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.New_Modelno_no_colon)));
					canProcess = false;
				}
				if (!AppointmentUtil.isNotNull(unittypeStringEntered)) {
					makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Unit_Type_no_colon)));
					canProcess = false;
				}
				// This rejects an ID tag that is set but blank, such as a manufacturer name passed
				// with an empty ID.
				if((tvManufacturer.getTag()!=null)&&!AppointmentUtil.isNotNull(tvManufacturer.getTag().toString())){					
						makeToast("ManufactureID not available to Process request. " + "Please reselect Manufacturer");				
						canProcess = false;
				}
				
				if((tvUnittype.getTag()!=null)&&!AppointmentUtil.isNotNull(tvUnittype.getTag().toString())){					
					makeToast("UnitTypeID not available to Process request. " + "Please reselect UnitType");				
					canProcess = false;
				}
				
			
				if (canProcess) {
					processCreateNewModelRequest();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

	}


	private void processCreateNewModelRequest() {
		
		// The last URL-generation value comes from the cached models response, or the current date
		// if none is cached.
		LookupModelsCSVResponse lmr = getLookupModelsCSVResponse();
		CreateNewModelSQL cms = new CreateNewModelSQL();
		
		NewModel newModel = new NewModel();
		newModel.setServiceProviderManufacturerID(tvManufacturer.getTag().toString());
		newModel.setNewModelNumber(etNewModel.getText().toString());
		newModel.setUnitTypeID(tvUnittype.getTag().toString());
		newModel.setProductNumber(etProductNo.getEditableText().toString());
		
		cms.setNewModel(newModel);
		
		if(lmr!=null){
			cms.setLastURLSGenerated(lmr.getURLSGenerated());
		}	
		else {
			cms.setLastURLSGenerated(DateUtil.getCurrentDate());
		}
		// When online, the request is sent and the reply is handled in afterReceive; the screen
		// stays open until then.
		if (ConnectionChangeReceiver.checkNet(this)) {
			processIndividualAbstractRequest(cms, true);
		} else {
			// The temporary ID is "tempModelID" followed by the current date and time digits from
			// year to second.
			String tempModelID = "tempModelID" + DateUtil.getCurrentFullDateNoSpacesYYYYMMDDHHMMSSFormat();
			cms.setTempModelID(tempModelID);
			processIndividualAbstractRequest(cms, false);
			
			// The offline result returns the temporary ID under REQUESTCODE_RESULT_STRING, so the
			// caller can refer to the model before the server assigns a real ID.
			Intent data = new Intent();

			data.putExtra("manufacturer", tvManufacturer.getEditableText().toString());
			data.putExtra("manufactureid", tvManufacturer.getTag().toString());
			data.putExtra("modelname", etNewModel.getEditableText().toString());
			data.putExtra("REQUESTCODE_RESULT_STRING", tempModelID);
			data.putExtra("productnumber", etProductNo.getEditableText().toString());
			data.putExtra("unittype", tvUnittype.getText().toString());
			data.putExtra("unittypeid", tvUnittype.getTag().toString());
			data.putExtra("gcnumber", etGCNumber.getEditableText().toString());
			setResult(RESULT_OK, data);

			finish();
		}
	}	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (intent != null) {
			if (resultCode == RESULT_OK) {
				// Request codes 204 and 1012 match the unit-type and make pickers started in
				// showUnitTypesOnClick and showMakeOnClick. The picker returns the ID as the
				// result string and the display name as the description.
				if(requestCode>100) {
					String result = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
					if (requestCode == 204) {
						String unitType = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
						tvUnittype.setText(unitType.trim());
						// The ID goes into the tag and the name into the text, which the save
						// validation and result extras both read.
						tvUnittype.setTag(result.trim());
						findViewById(R.id.unittype_required).setVisibility(View.GONE);
						Log.d(TAG,"onActivityResult  unitType "+unitType +", result "+result);
					} else if(requestCode == 1012) {
						String make = intent.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
						tvManufacturer.setText(make.trim());
						tvManufacturer.setTag(result.trim());						
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);     
	}
	
	
	

	public void showUnitTypesOnClick() {

		SL_LookupUnitTypesResponse sl = getSLLookupUnitTypesResponse();

		// Request code 204 routes the picked unit type back through onActivityResult.
		startCharFilterRecyclerActivityForResultStringLoadFromResponseData(204, sl.getUnitTypeIDNames(), true, true);

	}
	
	public void showMakeOnClick() {
		if (getDbHelper().isSLMakesExist()) {
			startCharFilterRecyclerActivityForResultStringLoadFromDB(1012, true, false);
		} else {
			makeToast("No Manufactures data. Please download Lookups");
		}
	}

	// === AbstractActivity Download Contract methods ===

	@Override
	public void afterReceive(AbstractResponse[] abstractresArr) {
		// Each response in the array is handled in turn, and the superclass afterReceive runs
		// after all of them.
		AbstractResponse abstracteresonse = null;
		int arrLen = abstractresArr.length;
		for (int i = 0; i < arrLen; ++i) {
			abstracteresonse = abstractresArr[i];
			if (abstracteresonse instanceof SL_LookupUnitTypesResponse) {
				setSLLookupUnitTypesResponse((SL_LookupUnitTypesResponse) abstracteresonse);
				showUnitTypesOnClick();
			} else if (abstracteresonse instanceof CreateNewModelResponse) {
				String code = abstracteresonse.getResponseCode();
				// Only response code SC0001 is acted on for a create-model reply; other codes fall
				// through to the superclass.
				if (code.equals("SC0001")) {
					LookupModelsCSVResponse lmr = getLookupModelsCSVResponse();
					CreateNewModelResponse create = (CreateNewModelResponse)abstracteresonse;
					if (lmr != null) {
						// The cached models response takes the new URLSGenerated value, so the
						// next create request sends it as LastURLSGenerated.
						lmr.setURLSGenerated(create.getURLSGenerated());
						setLookupModelsCSVResponse(lmr);
					}
					// The queued upload item for this request is found by its UUID and logged with
					// the server's response code and description. After processing, any linked
					// upload gets the real model ID in place of the temporary one, and the item is
					// deleted.
					UploadItem uploadItem = dbHelper.queryUploadItemByUUID(create.getUUID());
				
					
					UploadItemLog uil = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
					if(uil!=null){
						uil.setResponseCode(create.getResponseCode());
						uil.setResponseDescription(create.getResponseDescription());
						Log.d(TAG,create.toString());
						Log.d(TAG,uil.toString());
					}
					
					
					processUploadItemResult(uploadItem, true);					
					LinkedUploadItem linkedUpload = dbHelper.queryLinkedUploadItemByUUID(uploadItem.getUUID());
					if (linkedUpload != null) {
						linkedUpload.setLinkedTempID(create.getNewModel().getModelID());
						dbHelper.insertOrUpdateLinkedUpload(linkedUpload);
					}
					deleteUploadItem(uploadItem);
					// The server's model ID is kept in the model field's tag, to be read when the
					// result intent is built here or in afterReceive(String[]).
					etNewModel.setTag(create.getNewModel().getModelID());
					String[] urlsGenArr = create.urlsToStringArray();
					// When the reply lists CSV URLs, finishing waits until afterReceive(String[])
					// runs after the download; otherwise the result is returned now.
					if (urlsGenArr != null && urlsGenArr.length > 0) {
						new DownloadLookupDataFromURLs(CreateNewModelActivity.this, false, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlsGenArr);
					} else {
						Intent data = new Intent();

						data.putExtra("manufacturer", tvManufacturer.getEditableText().toString());
						data.putExtra("manufactureid", tvManufacturer.getTag().toString());
						data.putExtra("modelname", etNewModel.getEditableText().toString());
						data.putExtra("REQUESTCODE_RESULT_STRING", etNewModel.getTag().toString());
						data.putExtra("productnumber", etProductNo.getEditableText().toString());
						data.putExtra("unittype", tvUnittype.getText().toString());
						data.putExtra("unittypeid", tvUnittype.getTag().toString());
						data.putExtra("gcnumber", etGCNumber.getEditableText().toString());

						setResult(RESULT_OK, data);
						finish();
					}
				}
			} else if (abstracteresonse instanceof LookupMakesCSVResponse) {
				
				String code = abstracteresonse.getResponseCode();
					
				if(code.equals("SC0001")) {
					// firstDownload is true when no makes response is cached, or when the cached
					// one has an empty URLSGenerated value.
					boolean firstDownload = getLookupMakesCSVResponse()==null ? true: (getLookupMakesCSVResponse()!=null && !AppointmentUtil.isNotNull(getLookupMakesCSVResponse().getURLSGenerated()));
					LookupMakesCSVResponse lmcsvr = (LookupMakesCSVResponse)abstracteresonse;				
					setLookupMakesCSVResponse(lmcsvr);
					String[] urlsGenArr = lmcsvr.urlsToStringArray();
					if(urlsGenArr.length>0){
						new DownloadLookupDataFromURLs(CreateNewModelActivity.this, firstDownload,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlsGenArr);
					}	
				} else if("SC0004".equals(code)){
					makeToast(abstracteresonse.getResponseDescription() + " ");
				}
			}

		} 
		super.afterReceive(abstractresArr);
	}

	
	@Override
	public void afterReceive(String[] urls) {
		if (urls != null && urls.length > 0) {
			// Only the first URL decides whether this was a models download. If it contains
			// "models_" in any letter case, the download date is recorded, the result is set, each
			// models file in the list is deleted and the screen finishes.
			String url0 = urls[0].toLowerCase();
			// urls 0 is Models_csv
			if (url0.toLowerCase().contains("models_")) {
				getLookupSettingsBean().setModels_LastDownloadedDate(DateUtil.getCurrentFullDate());
				Intent data = new Intent();

				data.putExtra("manufacturer", tvManufacturer.getEditableText().toString());
				data.putExtra("manufactureid", tvManufacturer.getTag().toString());
				data.putExtra("modelname", etNewModel.getEditableText().toString());
				data.putExtra("REQUESTCODE_RESULT_STRING", etNewModel.getTag().toString());
				data.putExtra("productnumber", etProductNo.getEditableText().toString());
				data.putExtra("unittype", tvUnittype.getText().toString());
				data.putExtra("unittypeid", tvUnittype.getTag().toString());
				data.putExtra("gcnumber", etGCNumber.getEditableText().toString());
				setResult(RESULT_OK, data);
				int arrLen = urls.length;
				for (int i = 0; i < arrLen; ++i) {
					String url = urls[i];
					if (url.toLowerCase().contains("models_")) {
						Log.d("CreateNewModelActivity", "Deleting file " + url);
						FileUtil.deleteFile(url);
					}
				}
				finish();
			}
		}
	}

}
