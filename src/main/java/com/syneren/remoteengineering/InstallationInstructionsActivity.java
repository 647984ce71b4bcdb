/*
 * Dialog-styled screen for editing an appointment's installation instructions, which are stored as
 * the fault report's description. onCreate fills the text box from the current appointment, shows
 * repeat-repair notes and, when the settings flag is on, a service manual link for the unit's
 * model, then wires the buttons. Next and save-and-close call putAppointmentDetails before
 * leaving; prev and cancel leave without sending. putAppointmentDetails sends a minimal
 * Appointment holding only the app ID and the new fault report, and only when the text changed.
 * onResume reloads contact history whenever a current appointment exists.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.FaultReport;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class InstallationInstructionsActivity extends AbstractActivity {

	/**
	 * Text views used as dialog buttons; applyCustomThemeColors gives them selector backgrounds
	 * and text colours.
	 */
	private TextView dialog_save_and_close_button, dialog_cancel_button;

	private EditText InstallDescription;

	private Button AddReNotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtil.applyDialogTheme(InstallationInstructionsActivity.this, getSettingsBean().isAppliedLargeFontTheme(), false);
		setContentView(R.layout.activity_installation_instructions);

		applyDialogActivityWidth();

		dialog_save_and_close_button = (TextView) findViewById(R.id.dialog_save_and_close_button);

		dialog_cancel_button = (TextView) findViewById(R.id.dialog_cancel_button);

		InstallDescription = (EditText) findViewById(R.id.InstallDescription);

		hackToHandleTwoScrollViews();

		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {

			showRepeatRepairNotes(appointment);

			// Without a fault report the box starts empty.
			if (appointment.getFaultReport() != null) {
				InstallDescription.setText(appointment.getFaultReport().getFaultDescription());
			}

			// The manual link is shown only when this settings flag is on and the unit has a model
			// ID.
			if (getSettingsBean().isSkylineURLChoosed()) {

				if (AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID())) {
					String modelID = appointment.getUnitDetails().getModelID();
					displayServiceManualLink(modelID);
				}
			}

		}

		// Assigned before applyCustomThemeColors runs at the end of onCreate, which styles this
		// button and needs it to be set.
		AddReNotes = (Button) findViewById(R.id.Add_Re_Notes);

		AddReNotes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InstallationInstructionsActivity.this, AddRemoteEngineerNotesActivity.class);
				startActivity(intent);
			}
		});

		// Prev returns to UnitDetailsActivity without calling putAppointmentDetails, so edited
		// text is not sent.
		findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent intent = new Intent(InstallationInstructionsActivity.this, UnitDetailsActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Sends any change first, then finishes and opens InstallationAddItemsActivity.
				putAppointmentDetails();
				finish();
				Intent intent = new Intent(InstallationInstructionsActivity.this, InstallationAddItemsActivity.class);
				startActivity(intent);

			}
		});

		dialog_save_and_close_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				putAppointmentDetails();
				finish();
			}

		});

		dialog_cancel_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}

		});

		findViewById(R.id.takePhoto_id).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent i = new Intent(InstallationInstructionsActivity.this, PhotoGridActivity.class);
				// The "which" extra carries the int resource ID of the INSTALLATION string, not
				// its text.
				i.putExtra("which", R.string.INSTALLATION);
				startActivity(i);
			}
		});

		applyCustomThemeColors();
	}

	/**
	 * setting custom colors for layout background
	 */
	private void applyCustomThemeColors() {
		// With no theme or no app theme, every view keeps its layout colours.
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

			String headerBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String tilesBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
			String globalBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String defaultButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();

			String firstHeaderFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String screenFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getScreenFontColour();
			String defaultButtonTextColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedButtonTextColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

			if (AppointmentUtil.isNotNull(firstHeaderFontColor)) {

				// The header font colour is applied to the whole titleBar view group.
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(firstHeaderFontColor));

			}

			if (AppointmentUtil.isNotNull(headerBackgroundColor)) {

				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColor));
			}

			if (AppointmentUtil.isNotNull(tilesBackgroundColor)) {
			}

			if (AppointmentUtil.isNotNull(globalBackgroundColor)) {

				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));

			}

			if (AppointmentUtil.isNotNull(screenFontColor)) {
				applyFontColour((ViewGroup) findViewById(R.id.takePhoto_id), FileUtil.convertToColorInt(screenFontColor));
			}

			// Button backgrounds change only when both colours are set. The text colour block is
			// nested inside, so it also needs both background colours.
			if (AppointmentUtil.isNotNull(defaultButtonColor) && AppointmentUtil.isNotNull(selectedButtonColor)) {

				dialog_cancel_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor),
						FileUtil.convertToColorInt(selectedButtonColor)));
				dialog_save_and_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor),
						FileUtil.convertToColorInt(selectedButtonColor)));
				AddReNotes.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColor),
						FileUtil.convertToColorInt(selectedButtonColor)));

				if (AppointmentUtil.isNotNull(defaultButtonTextColor) && AppointmentUtil.isNotNull(selectedButtonTextColor)) {

					dialog_cancel_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonTextColor),
							FileUtil.convertToColorInt(selectedButtonTextColor)));
					dialog_save_and_close_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonTextColor),
							FileUtil.convertToColorInt(selectedButtonTextColor)));
					AddReNotes.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonTextColor),
							FileUtil.convertToColorInt(selectedButtonTextColor)));

				}

			}

		}
	}

	/**
	 * Sends the installation description to the server when it was changed
	 */

	protected void putAppointmentDetails() {
		// Without a current appointment nothing is sent.
		Appointment currentAppointment = getCurrentAppointment();
		if (currentAppointment != null) {

			Appointment appointment = new Appointment();
			appointment.setAppID(currentAppointment.getAppID());

			boolean isAnyDataModified = false;

			// The text is trimmed, and empty text is skipped, so clearing the box never sends an
			// empty description.
			String newInstallDescription = InstallDescription.getEditableText().toString().trim();
			if (AppointmentUtil.isNotNull(newInstallDescription)) {

				// For example, " Fit unit " trims to "Fit unit"; if isStringEquals reports that
				// equal to the stored description, nothing is sent.
				if (!AppointmentUtil.isStringEquals(currentAppointment.getFaultReport().getFaultDescription(), newInstallDescription)) {
					isAnyDataModified = true;

					FaultReport faultReport = new FaultReport();
					faultReport.setFaultDescription(newInstallDescription);
					appointment.setFaultReport(faultReport);

					// Also updates the in-memory appointment so it matches what is being sent.
					currentAppointment.getFaultReport().setFaultDescription(newInstallDescription);

				}
			}

			if (isAnyDataModified) {
				// The minimal appointment goes out with a null second argument and the
				// "Installation-Instructions" label.
				startPutAppointmentDetails(appointment, null, "Installation-Instructions");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on each return from screens opened here, refreshing contact
		// history only while a current appointment exists.
		if (getCurrentAppointment() != null) {
			checkContactHistorySizeAndPrepareArrayLists();
			loadContactHistoryInTable();
		}
	}

}
