/*
 * Shows one pre-visit alert dialog for each appointment ID in the "APPIDS" extra, looking each job
 * up through DBHelper. Static fields on AbstractActivity record that this screen is showing and
 * how many dialogs it opened. The public beforeDismissDialog_ProcessAPI entry builds a
 * contact-history record for an appointment and sends it through putContactHistory. When both an
 * SMS text and a phone number are given, it also sends SMS history.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.widget.PrevisitAlertDialog;

import java.util.ArrayList;

public class PreAlertActivity extends AbstractActivity {

    private JobSearchItem job;
    private ArrayList<String> preAlerAppIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previsit_alert);
        TAG = "PreAlertActivity";
        // Static flag raised here; the close button and onDestroy clear it.
        AbstractActivity.isPreVisitAlertActvityDisplayed = true;

        preAlerAppIds = getIntent().getStringArrayListExtra("APPIDS");

        // The count restarts at zero on each creation, so it reflects only this screen's dialogs.
        AbstractActivity.preVisitDialgsCount = 0;
        //obtain dbHelper object
        if(AbstractActivity.dbHelper == null) {
            AbstractActivity.dbHelper = DBHelper.getInstance(this);
        }

        // IDs are handled in list order. Each found job gets its dialog at once, and a missing job
        // only raises a toast.
        for(int i=0; i < preAlerAppIds.size(); i++){
            job = dbHelper.queryAppointmentByAppID(preAlerAppIds.get(i));
            if(job!=null){
                showPreVisitDialog(job);
                // The count rises only while the activity is not finishing, which matches
                // showPreVisitDialog creating no dialog in that state.
                if(!isFinishing()){
                    AbstractActivity.preVisitDialgsCount++;
                }
            }else{
                // The screen closes only at the last ID and only when no alert was shown, so the
                // alerts of the other jobs stay.
                Toast.makeText(this, "Job not found to display alert." , Toast.LENGTH_SHORT).show();
                // Example: for IDs [A, B] where A is found and B is not, the count is 1 at B, so
                // the screen stays open for A's alert.
                if(i == preAlerAppIds.size() - 1 && AbstractActivity.preVisitDialgsCount == 0) {
                    finish();
                }
            }
        }
        findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbstractActivity.isPreVisitAlertActvityDisplayed = false;
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume() called ") ;
    }

    @Override
    protected void onDestroy() {
        AbstractActivity.isPreVisitAlertActvityDisplayed = false;
        super.onDestroy();
    }

    private void showPreVisitDialog(JobSearchItem job){
        if(!isFinishing()){
            PrevisitAlertDialog alertDialog = new PrevisitAlertDialog(this, job, dbHelper);
            alertDialog.showDialog(alertDialog.create());
        }

    }

    /**
     * A new intent only replaces the stored one. Dialogs are built in onCreate, so IDs arriving
     * here are not shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG,"OnNewIntent() called ");
    }

    public void beforeDismissDialog_ProcessAPI(String appointmentID, String jobRef, String phoneNo, String who,
                                               String contactText, String smsText){
        processAPIdata(appointmentID, jobRef, phoneNo, who, contactText, smsText);
    }

    /**
     * When the Skyline URL is chosen and the lookups are loaded, who must map to an action ID. If
     * it does not, the user is told to reload lookups and nothing is sent.
     */
    private void processAPIdata(String appointmentID, String jobRef, String phoneNo, String who, String contactText, String smsText){
        ContactHistory contactHistory = new ContactHistory();
        if(getSettingsBean().isSkylineURLChoosed() && getSLLookupCHActionsResponse()!=null){
            String contractHistoryAction = getSLLookupCHActionsResponse().getCHIDWithAction(who);
            if(!AppointmentUtil.isNotNull(contractHistoryAction)){
                contactHistory.setAction(who);
                makeToast("Please download lookups again. And retry.");
                return;
            }else{
                contactHistory.setAction(contractHistoryAction);
            }
        }
        contactHistory.setNotes(contactText);

        PutRemoteEngineerHistory prefh = new PutRemoteEngineerHistory();
        // ehArrLst is emptied before the history request for this appointment is built.
        ehArrLst.clear();
        prefh = putRemoteEngineerHistoryWithAppID(appointmentID, jobRef, who, contactText, prefh);
        putContactHistory(contactHistory, prefh, appointmentID, "preVisitAlert");

        // SMS history is sent only when both the text and the number pass isNotNull; the jobRef
        // argument is passed on with an empty string after it.
        if(AppointmentUtil.isNotNull(smsText) && AppointmentUtil.isNotNull(phoneNo)){
            processSMSHistoryAPIdata(appointmentID, jobRef, "", smsText, phoneNo);
        }
    }


}
