/*
 * Shows the service manuals available for the day's jobs as a table, with one row per ModelIDURL
 * from the service manuals response, and lets the user tick rows and download them. Each row holds
 * five cells: model name, manual description, file size, an on-device YES/NO flag, and a
 * GreenCheckBox whose tag is that row's ModelIDURL. The download button rebuilds
 * selectedModelURLsSMData from the checked boxes and passes them to
 * DownloadServiceManualFileFromModelIDURLs. When afterReceive gets a non-null result, the
 * on-device column is refreshed and a dialog ends the activity with RESULT_OK. The row scans rely
 * on fixed cell positions: index 3 is the on-device text and index 4 is the checkbox.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.lookups.ModelIDURL;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.DownloadServiceManualFileFromModelIDURLs;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.ArrayList;
import java.util.HashMap;

public class StartOfDayServiceManualsActivity extends AbstractActivity {
	/**
	 * Table that receives the manual rows; it is looked up again in onResume if it is null.
	 */
	private TableLayout tlServiceManual;
	/**
	 * Model ID to model name, taken from the appointments' unit details; null when there is no
	 * appointments response.
	 */
	private HashMap<String, String> hmapModelsOfJobs = null;
	private ArrayList<ModelIDURL> modelIDUrlsAl;
	/**
	 * Rebuilt on every isSelectedAnyServiceManualToDownload call, so it holds only the most recent
	 * selection.
	 */
	private ArrayList<ModelIDURL> selectedModelURLsSMData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_startofday_servicemanuals);
		applyDialogActivityWidth();
		tlServiceManual = (TableLayout) findViewById(R.id.serviceManualLayout);
		Button btnDownloadSM = (Button) findViewById(R.id.btnDownloadSM);
		// The name map must be built before initServiceManualsData, because each row reads it for
		// the model name.
		hmapModelsOfJobs = getModelsHashMapOfJobs();

		modelIDUrlsAl = getServiceManualsResponse().getModelIDsURLs();
		// With a null or empty list no rows are added, and any press of the download button falls
		// through to the mandatory-field toast.
		if (modelIDUrlsAl != null && modelIDUrlsAl.size() > 0) {
			initServiceManualsData();
		}
		String appPath = "/service_manuals";
		// Same base folder that each on-device check prefixes to the model ID to form
		// "/service_manuals/<modelID>".
		FileUtil.genInternalFilePath(this, appPath, true);
		
		btnDownloadSM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This call must come first because it fills selectedModelURLsSMData, which the
				// array below is copied from.
				if (isSelectedAnyServiceManualToDownload()) {
					ModelIDURL[] modelURLsArray = new ModelIDURL[selectedModelURLsSMData.size()];
					modelURLsArray = selectedModelURLsSMData.toArray(modelURLsArray);
					DownloadServiceManualFileFromModelIDURLs downloadServiceManualSMFile = new DownloadServiceManualFileFromModelIDURLs(StartOfDayServiceManualsActivity.this, true);
					downloadServiceManualSMFile.execute(modelURLsArray);
				}else {
					makeToast( String.format(getString(R.string.field_mandatory), " Model to Download ServiceManual"));
				}
			}
		});
		applyCustomThemeColors();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Each colour is applied only when its string passes isNotNull, so a missing colour leaves the
	 * layout's own colour in place.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse rEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (rEngineeringAppThemeResponse != null && rEngineeringAppThemeResponse.getAppTheme() != null) {
			String titleBarColor = rEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String globalBackgroundColor = rEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String titleFontColor = rEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String tableHeaderColor = rEngineeringAppThemeResponse.getAppTheme().getTableHeaderColour();
			String tableFontColor = rEngineeringAppThemeResponse.getAppTheme().getTableFontColour();

			if (AppointmentUtil.isNotNull(titleFontColor)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(titleFontColor));
			}

			if (AppointmentUtil.isNotNull(titleBarColor)) {
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(titleBarColor));
			}
			
			if (AppointmentUtil.isNotNull(tableHeaderColor)) {
				findViewById(R.id.theader).setBackgroundColor(FileUtil.convertToColorInt(tableHeaderColor));
			}
			if (AppointmentUtil.isNotNull(tableFontColor)) {
				applyFontColour((ViewGroup) findViewById(R.id.theader), FileUtil.convertToColorInt(tableFontColor));
			}
			if (AppointmentUtil.isNotNull(globalBackgroundColor)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// Guards the refresh below, which walks the table's children.
		if (tlServiceManual == null) {
			tlServiceManual = (TableLayout) findViewById(R.id.serviceManualLayout);
		}
		this.updateOnDeviceColText();
		super.onResume();
	}
	
	/**
	 * Adds one row per ModelIDURL in list order; every row except the last gets a bottom border.
	 * With 3 manuals, rows 1 and 2 get the border and row 3 does not.
	 */
	private void initServiceManualsData() {
		int smNo = 0;
		TableRow partStatusRow;

		for (ModelIDURL modelIDURL : modelIDUrlsAl) {
			smNo++;
			partStatusRow = this.addNewPartStatusRow(modelIDURL);

			if (smNo != this.modelIDUrlsAl.size()) {
				partStatusRow.setBackgroundResource(R.drawable.border_bottom_blue);
			}
			tlServiceManual.addView(partStatusRow);
		}
	}
	
	/**
	 * Builds the five-cell row. The cell order set by addView below fixes the indices that
	 * isSelectedAnyServiceManualToDownload and updateOnDeviceColText read (3 for on-device, 4 for
	 * the checkbox).
	 */
	private TableRow addNewPartStatusRow(ModelIDURL modelIDUrl) {
		TableRow.LayoutParams rowParam;
		TableRow partStatusRow = new TableRow(this);
		partStatusRow.setBackgroundColor(getResources().getColor(R.color.white));
		
		TextView tvModelName = new TextView(this);
		tvModelName.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvModelName.setGravity(Gravity.CENTER_VERTICAL);
		tvModelName.setBackgroundResource(R.drawable.border_right_gray);
		// Every text cell gets spacing_5 left and right padding and no vertical padding.
		int txtSparePaddingValue = (int) getResources().getDimension(R.dimen.spacing_5);
		tvModelName.setPadding(txtSparePaddingValue, 0, txtSparePaddingValue, 0);
		if (AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()) {
			tvModelName.setTextAppearance(this, R.style.large_form_row_text);
		}else {
			tvModelName.setTextAppearance(this, R.style.form_row_text);
		}
		
		// Uses the job's model name when the map has a non-null entry for this model ID, and
		// otherwise shows the raw model ID.
		if (hmapModelsOfJobs != null && AppointmentUtil.isNotNull(hmapModelsOfJobs.get(modelIDUrl.getModelID()))) {
			tvModelName.setText(hmapModelsOfJobs.get(modelIDUrl.getModelID()));
		}else{
			tvModelName.setText(modelIDUrl.getModelID());
		}
		
		TextView tvManualDesc = new TextView(this);
		tvManualDesc.setGravity(Gravity.CENTER);
		tvManualDesc.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvManualDesc.setBackgroundResource(R.drawable.border_right_gray);
		int txtGoodPaddingValue = (int) getResources().getDimension(R.dimen.spacing_5);
		tvManualDesc.setPadding(txtGoodPaddingValue, 0, txtGoodPaddingValue, 0);
		if (AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()) {
			tvManualDesc.setTextAppearance(this, R.style.large_form_row_text);
		}else{
			tvManualDesc.setTextAppearance(this, R.style.form_row_text);
		}
		tvManualDesc.setText(modelIDUrl.getManualDescription());
		
		TextView tvManualFileSize = new TextView(this);
		tvManualFileSize.setBackgroundResource(R.drawable.border_right_gray);
		tvManualFileSize.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvManualFileSize.setGravity(Gravity.CENTER);
		int txtDamagePaddingValue = (int) getResources().getDimension(R.dimen.spacing_5);
		tvManualFileSize.setPadding(txtDamagePaddingValue, 0, txtDamagePaddingValue, 0);
		if (AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()) {
			tvManualFileSize.setTextAppearance(this, R.style.large_form_row_text);
		}else{
			tvManualFileSize.setTextAppearance(this, R.style.form_row_text);
		}
		// A size string that fails isNotNull is shown as the Not_Available string.
		if (AppointmentUtil.isNotNull(modelIDUrl.getManualFileSize())) {
			tvManualFileSize.setText(modelIDUrl.getManualFileSize());
		}else {
			tvManualFileSize.setText(getString(R.string.Not_Available));
		}
		
		TextView tvOnDevice = new TextView(this);
		tvOnDevice.setBackgroundResource(R.drawable.border_right_gray);
		tvOnDevice.setLayoutParams(new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvOnDevice.setGravity(Gravity.CENTER);
		int txtAdviseReplacePaddingValue = (int) getResources().getDimension(R.dimen.spacing_5);
		tvOnDevice.setPadding(txtAdviseReplacePaddingValue, 0, txtAdviseReplacePaddingValue, 0);
		if (AbstractActivity.getSettingsBean().isAppliedLargeFontTheme()) {
			tvOnDevice.setTextAppearance(this, R.style.large_form_row_text);
		}else{
			tvOnDevice.setTextAppearance(this, R.style.form_row_text);
		}
		// The file is expected under "/service_manuals/<modelID>" with a name derived from the
		// manual URL; updateOnDeviceColText repeats this same check.
		String fileName =  FileUtil.getModelIdFileNameFromHttpURL(modelIDUrl.getManualURL());
		boolean isServiceManualFilePresent = FileUtil.isServiceManualFileExists(this, "/service_manuals/" + modelIDUrl.getModelID(), fileName);
		if (isServiceManualFilePresent) {
			tvOnDevice.setText("YES");
		}else {
			tvOnDevice.setText("NO");
		}
		
		GreenCheckBox chkBoxSM = new GreenCheckBox(this, null);
		chkBoxSM.setChecked(false);
		// The tag carries the ModelIDURL, so a checked box can be mapped back to the manual to
		// download.
		chkBoxSM.setTag(modelIDUrl);
		rowParam = new TableRow.LayoutParams();
		rowParam.setMargins((int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5),
						(int) getResources().getDimension(R.dimen.spacing_5));
		rowParam.gravity = Gravity.CENTER_VERTICAL;
		chkBoxSM.setLayoutParams(rowParam);
		
		partStatusRow.addView(tvModelName);
		partStatusRow.addView(tvManualDesc);
		partStatusRow.addView(tvManualFileSize);
		partStatusRow.addView(tvOnDevice);
		partStatusRow.addView(chkBoxSM);

		chkBoxSM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GreenCheckBox currentChkBox = (GreenCheckBox) v;
				if (currentChkBox != null) {
					// The click handler flips the box's checked state.
					currentChkBox.setChecked(!currentChkBox.isChecked());
				}
			}
		});
		
		partStatusRow.setGravity(Gravity.CENTER_VERTICAL);
		return partStatusRow;
	}
	
	/**
	 * Collects the tags of checked boxes into a new list and reports whether any were found.
	 */
	private boolean isSelectedAnyServiceManualToDownload() {
		boolean anyChecked = false;		
		selectedModelURLsSMData = new ArrayList<>();
		int childCount = tlServiceManual.getChildCount();
		// Pre-decrement walks children from last to 1 and never examines index 0. With 4 children
		// it visits 3, 2 and 1, so the list is in reverse display order.
		while (--childCount >= 1) {
			TableRow row = (TableRow) tlServiceManual.getChildAt(childCount);
			GreenCheckBox chkBox = (GreenCheckBox) row.getChildAt(4);
			if (chkBox != null) {
				if (chkBox.isChecked()) {
					selectedModelURLsSMData.add((ModelIDURL) chkBox.getTag());
					anyChecked = true;
				}
			}
		}
		return anyChecked;
	}

	/**
	 * When several appointments share a model ID, the later appointment's model name replaces the
	 * earlier one.
	 */
	private HashMap<String, String> getModelsHashMapOfJobs() {
		HashMap<String, String> hmapModelsOfJobs = null; 
		if (this.getAppointmentsResponse() != null) {
			ArrayList<Appointment> appointmentsAl = this.getAppointmentsResponse().getAppointments();
			hmapModelsOfJobs = new HashMap<>();
			for (Appointment appointment : appointmentsAl) {
				hmapModelsOfJobs.put(appointment.getUnitDetails().getModelID(), appointment.getUnitDetails().getModel());
			}
		}
		return hmapModelsOfJobs;
	}
	
	public void showDialogAndFinish(String title) {
		// Skips the dialog once the activity is already finishing, so no dialog is shown on a
		// closing window.
		if (!this.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so the only way out is the OK button, which sets the
			// result and finishes.
			AlertDialog alertDialog = builder.setMessage(title)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.OK),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent retIntent = new Intent();
									// Caller receives a boolean true under
									// "REQUESTCODE_RESULT_STRING" together with RESULT_OK.
									retIntent.putExtra("REQUESTCODE_RESULT_STRING", true);
									setResult(RESULT_OK, retIntent);
									StartOfDayServiceManualsActivity.this.finish();
								}
							}).create();
			alertDialog.show();
		}
	}
	
	@Override
	public void afterReceive(String[] result) {
			// A null result leaves the screen unchanged, with no refresh and no dialog.
			if (result != null) {	
				updateOnDeviceColText();
				showDialogAndFinish(getString(R.string.Downloaded_Service_Manuals));
			}
	}
	
	/**
	 * Re-runs the on-device file check for rows 1 to the last row, reading each row's ModelIDURL
	 * from the checkbox tag in cell 4 and writing YES or NO into cell 3.
	 */
	private void updateOnDeviceColText() {
		int childCount = tlServiceManual.getChildCount();
		while (--childCount >= 1) {
			TableRow row = (TableRow) tlServiceManual.getChildAt(childCount);
			GreenCheckBox chkBox = (GreenCheckBox) row.getChildAt(4);
			TextView tvOnDevice = (TextView) row.getChildAt(3);
			if (tvOnDevice != null && chkBox != null) {
				
				ModelIDURL modelIDUrl = (ModelIDURL)chkBox.getTag();
				String fileName =  FileUtil.getModelIdFileNameFromHttpURL(modelIDUrl.getManualURL());
				boolean isServiceManualFilePresent = FileUtil.isServiceManualFileExists(this, "/service_manuals/" + modelIDUrl.getModelID(), fileName);
				if (isServiceManualFilePresent) {
					tvOnDevice.setText("YES");
				}else {
					tvOnDevice.setText("NO");
				}
			}
		}
	}
	
}
