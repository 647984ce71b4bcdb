/*
 * onCreate checks the current appointment's OutCardLeft flag once and hides Confirm when a card
 * was already left. Confirm runs leaveOutCard, which builds a single AppointmentDefaults with only
 * the changed fields, merges it into the stored appointment and saves it. It then sends a separate
 * Appointment that carries just the app ID and those same fields. The photo button opens the photo
 * grid without waiting for a result.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.AppointmentDefaults;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

/**
 * The customer is not in: the engineer leaves a calling card. A photo of the card can be taken
 * (OUTCARD photos). Confirming marks the appointment OutCardLeft "Y", with the completion status
 * that carries the out-card flag when the lookup has one, stores it locally and sends it with an
 * "OUT CARD LEFT" history entry.
 */
public class LeaveOutCardActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_leave_out_card);
        TAG = "LeaveOutCardActivity";

        Appointment appointment = getCurrentAppointment();
        // With no current appointment, Confirm stays visible, but leaveOutCard then returns
        // without saving or sending anything.
        if (appointment != null && appointment.getAppointmentDefaults() != null
                && AppointmentUtil.isTrue(appointment.getAppointmentDefaults().getOutCardLeft())) {
            ((TextView) findViewById(R.id.tvInfo)).setText(R.string.s_card_already_left);
            findViewById(R.id.btnConfirm).setVisibility(View.GONE);
        }

        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LeaveOutCardActivity.this, PhotoGridActivity.class);
                // "which" carries the string resource ID itself as an int, not the text.
                intent.putExtra("which", R.string.OUTCARD);
                startActivity(intent);
            }
        });
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveOutCard();
                // finish follows at once, also when leaveOutCard returned early because there was
                // no appointment.
                finish();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void leaveOutCard() {
        Appointment appointment = getCurrentAppointment();
        if (appointment == null) {
            return;
        }
        // The same object feeds both the local merge and the upload, so the stored and sent fields
        // match.
        AppointmentDefaults uploadDefaults = new AppointmentDefaults();
        uploadDefaults.setOutCardLeft("Y");
        if (getLookupCompletionStatusResponse() != null) {
            // Index 0 holds the status ID and index 1 its name; both are set only when an ID was
            // found, otherwise the completion status is left unchanged.
            String[] cardStatus = getLookupCompletionStatusResponse().getStatusNameWithOutCardFlagAsYes();
            if (cardStatus[0] != null) {
                uploadDefaults.setCompletionStatusID(cardStatus[0]);
                uploadDefaults.setCompletionStatus(cardStatus[1]);
            }
        }
        // An empty defaults object is created so copyProperties always has a target.
        if (appointment.getAppointmentDefaults() == null) {
            appointment.setAppointmentDefaults(new AppointmentDefaults());
        }
        appointment.getAppointmentDefaults().copyProperties(uploadDefaults);
        dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);

        Appointment upload = new Appointment();
        upload.setAppID(appointment.getAppID());
        upload.setAppointmentDefaults(uploadDefaults);
        // The shared history list is emptied before the entry for this send is built.
        ehArrLst.clear();
        PutRemoteEngineerHistory ph = putRemoteEngineerHistory("OUT CARD LEFT",
                "Customer Not In. Engineer Left Out Card", new PutRemoteEngineerHistory());
        // The upload appointment holds only the app ID and the new defaults, not the full local
        // appointment.
        startPutAppointmentDetails(upload, ph, "LeaveOutCard");
    }
}
