/*
 * An activity themed as a dialog where the engineer records a repeat repair reason for the
 * appointment returned by getCurrentAppointment. On creation it prefills the text field with any
 * stored reason, wires Save and Cancel, then applies optional server-supplied colours. Save
 * requires non-empty text, sends it through putAppointment and closes the screen. putAppointment
 * writes the reason onto the current appointment and, only when it differs from the stored one,
 * sends a partial appointment holding just the reason and app ID together with a history entry.
 * Cancel asks for confirmation and closes without saving.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

public class RepeatRepairNotesActivity extends AbstractActivity {

	private EditText etReason;
	/**
	 * Held in a field so the dialog's own button handlers can dismiss it; stays null until Cancel
	 * is first pressed.
	 */
	private Dialog repeatRepairCancelNotesDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Set theme of this activity
		ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
		
		setContentView(R.layout.activity_repeat_repair_notes);

		etReason = (EditText) findViewById(R.id.etReason);
		
		Appointment appoint = getCurrentAppointment();
		
		// Prefill happens only when there is a current appointment and AppointmentUtil.isNotNull
		// accepts its stored reason; getJobDetails() is dereferenced directly here.
		if(appoint != null && AppointmentUtil.isNotNull(appoint.getJobDetails().getRepeatRepairReason()))
		{
			etReason.append(appoint.getJobDetails().getRepeatRepairReason());
		}

		
		findViewById(R.id.saveclose).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation uses the untrimmed text, while putAppointment trims it before
				// comparing and storing.
				if(AppointmentUtil.isNotNull(etReason.getText().toString())){
					putAppointment();
					// Closes straight after putAppointment returns, whether or not a change was
					// sent.
					finish();
				} else {
					makeToast(getString(R.string.enter_reason));
				}
			}
		});
		
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips the dialog while the activity is finishing, so it is never attached to a
				// window that is being torn down.
				if (!isFinishing()) {
					// Because the dialog is not cancelable, only the OK and Cancel buttons can
					// close it.
					repeatRepairCancelNotesDialog = new AlertDialog.Builder(RepeatRepairNotesActivity.this)
					.setMessage(getString(R.string.cancel_repeat_repair_notes))
					.setCancelable(false)
					.setPositiveButton(
							getResources().getString(R.string.OK),
							new DialogInterface.OnClickListener() {
		
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// OK leaves the screen without saving anything typed.
									repeatRepairCancelNotesDialog.dismiss();
									finish();
								}
							})
					.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							repeatRepairCancelNotesDialog.dismiss();
						}
					}).create();
					repeatRepairCancelNotesDialog.show();
				}
				
			}
		});
		
		// Runs after setContentView because it looks views up by ID.
		applyCustomThemeColors();
	}
	
	/**
	 * Returns early when there is no theme, and applies each colour only when isNotNull accepts
	 * it. Button backgrounds need both the default and selected colours, and font colours are
	 * applied only inside that branch, so font colours are ignored if either button colour is
	 * missing.
	 */
	private void applyCustomThemeColors() {

		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeResponse == null || remoteEngineeringAppThemeResponse.getAppTheme() == null) {
			return;
		}

		String footerBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
		String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
		String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
		String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
		String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
		String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

		if (AppointmentUtil.isNotNull(footerBackgroundColour)) {
			findViewById(R.id.footerLayout).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColour));
		}

		if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
			findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
		}

		if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
			findViewById(R.id.cancel)
					.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
			findViewById(R.id.saveclose)
					.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

			if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
				((Button) findViewById(R.id.cancel)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
				((Button) findViewById(R.id.saveclose)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
			}
		}
	}
	
	/**
	 * Called only from Save, after the field has been checked for text.
	 */
	protected void putAppointment() {
		String etext = etReason.getText().toString().trim();

		Boolean propertyUpdated = false;
		
		Appointment appointment = getCurrentAppointment();
		// An unchanged reason leaves propertyUpdated false, so nothing is sent to the server.
		if (appointment != null && !AppointmentUtil.isStringEquals(appointment.getJobDetails().getRepeatRepairReason(), etext)) {
			appointment.getJobDetails().setRepeatRepairReason(etext);
			propertyUpdated = true;
		}
		
		// A fresh appointment carries only the new reason and, below, the app ID, so the request
		// updates just that field.
		Appointment updateAppointment = new Appointment();
		JobDetails jobDetails = new JobDetails();
		jobDetails.setRepeatRepairReason(etext);
		
		updateAppointment.setJobDetails(jobDetails);
		
		

		if (propertyUpdated) {
			
			ehArrLst.clear();
			// The entry has a fixed type and embeds the text. For example, "Leak returned" gives
			// "THE ENGINEER ENTERED A REPEAT REPAIR REASON: Leak returned".
			PutRemoteEngineerHistory ph = putRemoteEngineerHistory(
					"REPEAT REPAIR REASON",
					"THE ENGINEER ENTERED A REPEAT REPAIR REASON: " + etext, new PutRemoteEngineerHistory());

			// appointment cannot be null here, because propertyUpdated is set only inside the
			// non-null branch.
			updateAppointment.setAppID(appointment.getAppID());
			startPutAppointmentDetails(updateAppointment, ph,"RepeatRepairNotes");
		}
	}	  

}
