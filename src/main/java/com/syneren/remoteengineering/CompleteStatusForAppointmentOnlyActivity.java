/*
 * Lets the user pick an appointment completion status from a dropdown and returns its description
 * and key to the calling activity. The status lookup comes from a cached response, or is requested
 * and handled in `afterReceive`; either path runs the same background task. That task builds the
 * key-to-description map and a sorted description array, then fills the dropdown on the main
 * thread. Save maps the chosen description back to its key, and cancel returns RESULT_CANCELED.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CompleteStatusForAppointmentOnlyActivity extends AbstractActivity {

	/**
	 * Holds a one-item placeholder until the lookup loads, then the sorted descriptions. The same
	 * array is given to the dropdown, so click positions index it directly.
	 */
	private String[] statusArray = new String[] { "No data" };
	/**
	 * Maps status key to description; null until the background task runs.
	 */
	private HashMap<String, String> completeStatusNames;

	/**
	 * Caps the dropdown's visible rows.
	 */
	private static final int DROPDOWN_DISPLAY_ITEMS = 5;

	private DropdownSpinner ddCompStatuses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
		setContentView(R.layout.activity_completestatus_appointment_only);

		ddCompStatuses = (DropdownSpinner) findViewById(R.id.ddCompStatuses);
		ddCompStatuses.setTextSize(14);
		ddCompStatuses.setItemTextColor(Color.BLACK);
		ddCompStatuses.setItems(statusArray);
		ddCompStatuses.setText(getString(R.string.Appointment_Completion_Status));

		checkAndDownloadLookupCompleteStatus();

		ddCompStatuses.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("CompleteStatusNames", "Status name : " + statusArray[position]);
				if (AppointmentUtil.isNotNull(statusArray[position])) {
					ddCompStatuses.setText(statusArray[position]);
				}
			}
		});

		findViewById(R.id.saveContactHistory).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank text or the untouched label counts as no choice and raises the
				// mandatory-field toast.
				String completeStatusDesc = ddCompStatuses.getText().toString().trim();

				if (AppointmentUtil.isNotNull(completeStatusDesc) && !AppointmentUtil.isStringEquals(completeStatusDesc,
						getString(R.string.Appointment_Completion_Status))) {

					String completeStatus = "";
					// Reverse lookup by description; a null map is treated as empty. The first
					// match wins, and `HashMap` order is unspecified, so duplicate descriptions
					// could give either key. A description with no match, such as the "No data"
					// placeholder, returns an empty id.
					for (Map.Entry<String, String> entry : (completeStatusNames != null ? completeStatusNames
							: new HashMap<String, String>()).entrySet()) {
						if (completeStatusDesc.equals(entry.getValue())) {
							Log.d("CompleteStatusNames", "completeStatus ID : " + entry.getKey());
							completeStatus = entry.getKey().toString();
							break;
						}
					}

					Intent intent = new Intent();
					intent.putExtra("statusname", completeStatusDesc);
					intent.putExtra("id", completeStatus);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					makeToast(String.format(getString(R.string.field_mandatory),
							"Appointment Completion Status."));
				}
			}
		});

		findViewById(R.id.cancelAddContactHistory).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// No data intent accompanies a cancel.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		});

		applyCustomThemeColors();
	}

	private void checkAndDownloadLookupCompleteStatus() {
		// A cached lookup is reused. Otherwise a request is sent and its response arrives through
		// `afterReceive`, which starts the same task.
		if (getLookupCompletionStatusResponse() != null) {
			loadCompleteStatusXMLDataInBackground();
		} else {
			sendLookupCompletionStatus(true);
		}
	}

	private void loadCompleteStatusXMLDataInBackground() {
		new LoadCompleteStatusXMLData().execute();
	}

	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse response = getRemoteEngineeringAppThemeResponse();

		if (response != null && response.getAppTheme() != null) {
			String footerBackColor = response.getAppTheme().getFooterBackgroundColour();
			String globalBackColor = response.getAppTheme().getGlobalBackgroundColour();
			String defualtButtonColor = response.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = response.getAppTheme().getSelectedButtonColour();
			String defaultBtnFontColor = response.getAppTheme().getDefaultButtonFontColour();
			String selectedBtnFontColor = response.getAppTheme().getSelectedButtonFontColour();

			if (AppointmentUtil.isNotNull(footerBackColor)) {

			}

			if (AppointmentUtil.isNotNull(globalBackColor)) {

			}

			// Both buttons get the same selector; font colours apply only when the button colours
			// were set.
			if (AppointmentUtil.isNotNull(defualtButtonColor) && AppointmentUtil.isNotNull(selectedButtonColor)) {
				findViewById(R.id.cancelAddContactHistory).setBackground(
						applyButtonSelector(FileUtil.convertToColorInt(defualtButtonColor),
								FileUtil.convertToColorInt(selectedButtonColor)));
				findViewById(R.id.saveContactHistory).setBackground(
						applyButtonSelector(FileUtil.convertToColorInt(defualtButtonColor),
								FileUtil.convertToColorInt(selectedButtonColor)));
				if (AppointmentUtil.isNotNull(defaultBtnFontColor) && AppointmentUtil.isNotNull(selectedBtnFontColor)) {
					((Button) findViewById(R.id.cancelAddContactHistory)).setTextColor(applyTextSelector(
							FileUtil.convertToColorInt(defaultBtnFontColor),
							FileUtil.convertToColorInt(selectedBtnFontColor)));
					((Button) findViewById(R.id.saveContactHistory)).setTextColor(applyTextSelector(
							FileUtil.convertToColorInt(defaultBtnFontColor),
							FileUtil.convertToColorInt(selectedBtnFontColor)));
				}
			}

		}
	}

	@Override
	public void afterReceive(AbstractResponse[] response) {
		for (AbstractResponse abstractResponse : response) {
			// Only the completion-status lookup is handled; other response types are ignored.
			if (abstractResponse instanceof LookupCompletionStatusResponse) {
				setLookupCompletionStatusResponse((LookupCompletionStatusResponse) abstractResponse);
				loadCompleteStatusXMLDataInBackground();
			}
		}
	}

	private class LoadCompleteStatusXMLData extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			getProcessingDialog(getString(R.string.loading)).show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Returns false when there is no lookup or its map is empty, leaving the placeholder
			// array in place. With values "Fixed" and "Awaiting parts", the array becomes
			// ["Awaiting parts", "Fixed"].
			boolean loadStatusNamesList = false;
			if (getLookupCompletionStatusResponse() != null) {
				completeStatusNames = getLookupCompletionStatusResponse().getStatusNamesHMWithCompletingJobAsNo();
				if (completeStatusNames != null && completeStatusNames.size() > 0) {
					loadStatusNamesList = true;
					// A correctly sized array is passed so `toArray` fills it rather than
					// allocating.
					statusArray = new String[completeStatusNames.size()];

					statusArray = completeStatusNames.values().toArray(statusArray);
					Arrays.sort(statusArray);
				}
			}
			return loadStatusNamesList;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Closes the loading dialog opened in `onPreExecute`.
			getProcessingDialog().dismiss();
			if (result) {
				ddCompStatuses.setItems(statusArray);
				// Three statuses show three rows; eight show five.
				if (statusArray.length < DROPDOWN_DISPLAY_ITEMS)
					ddCompStatuses.setVisibleItemNo(statusArray.length);
				else
					ddCompStatuses.setVisibleItemNo(DROPDOWN_DISPLAY_ITEMS);
				ddCompStatuses.setItemTextSize(14);
			} else {
				// A toast directs the user to the Lookups tab when no data could be loaded.
				Toast.makeText(CompleteStatusForAppointmentOnlyActivity.this,
						"No Completion Status data available."+ " Please download in Lookups tab.", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
