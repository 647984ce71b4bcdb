/*
 * addStep builds the buttons in onCreate and binds each one to a request code: 131 to 134 for the
 * four built-in steps and 140 plus the list index for each template. startStep turns a code into
 * an Intent; for manuals it sends a server request instead, and afterReceive opens the manuals
 * screen under that same code. onActivityResult ticks off built-in steps and onResume ticks off
 * templates, so templates and templateButtons must stay index-aligned. The static flag is true
 * while a start-of-day instance exists.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.request.GetServiceManuals;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.GetServiceManualsResponse;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * The start-of-day routine: one button per step the advanced settings switch on (item organiser,
 * loan exchange, customer SMS, service manuals, and the question templates of the "Start Of Day
 * Routine" trigger). A step is ticked off when its screen returns REQUESTCODE_RESULT_STRING, a
 * template when it has been answered today. EndOfDayRoutineActivity shows the "End Of Day Routine"
 * templates the same way.
 */
public class StartOfDayRoutineActivity extends AbstractActivity {
    /**
     * Set in onCreate and cleared in onDestroy only for the start-of-day routine; the end-of-day
     * subclass never touches it.
     */
    public static boolean isDisplayedSODRoutineScreen = false;

    private static final int REQUESTCODE_ITEM_ORGANISER = 131;
    private static final int REQUESTCODE_LOAN_EXCHANGE = 132;
    private static final int REQUESTCODE_SMS_NOTIFICATION = 133;
    private static final int REQUESTCODE_SERVICE_MANUALS = 134;
    /**
     * Template i uses 140 + i, so the third template (index 2) uses 142; the base sits above 131
     * to 134, so template codes never collide with them.
     */
    private static final int REQUESTCODE_TEMPLATE = 140;

    private LinearLayout stepsLayout;
    private final ArrayList<RemoteEngineerQuestionTemplate> templates = new ArrayList<>();
    private final ArrayList<Button> templateButtons = new ArrayList<>();
    /**
     * Each of these stays null when its step is switched off; a result for that code only arrives
     * after its button was clicked.
     */
    private Button btnItemOrganiser, btnLoanExchange, btnSMSNotification, btnServiceManuals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_day_routine);
        applyDialogActivityWidth();
        // getSimpleName gives the end-of-day subclass its own tag.
        TAG = getClass().getSimpleName();
        if (isStartOfDayRoutine()) {
            isDisplayedSODRoutineScreen = true;
        }
        ((TextView) findViewById(R.id.titleText)).setText(getRoutineName());
        stepsLayout = (LinearLayout) findViewById(R.id.stepsLayout);

        if (isStartOfDayRoutine()) {
            if (getSettingsBean().isItemOrganiserEnabledSOD()) {
                btnItemOrganiser = addStep(getString(R.string.Item_Organiser), REQUESTCODE_ITEM_ORGANISER);
            }
            if (getSettingsBean().isLoanExchangeEnabledSOD()) {
                btnLoanExchange = addStep(getString(R.string.s_loan_exchange), REQUESTCODE_LOAN_EXCHANGE);
            }
            if (getSettingsBean().isSMSCustomerNotificationSOD()) {
                btnSMSNotification = addStep(getString(R.string.s_sms_customer_notification), REQUESTCODE_SMS_NOTIFICATION);
            }
            if (getSettingsBean().isDownloadServiceManualsSOD()) {
                btnServiceManuals = addStep(getString(R.string.s_download_service_manuals), REQUESTCODE_SERVICE_MANUALS);
            }
        }
        // The end-of-day routine always lists its templates; the start-of-day routine lists them
        // only when questions are enabled.
        if (!isStartOfDayRoutine() || getSettingsBean().isQuestionsSOD()) {
            templates.addAll(getRoutineTemplates());
            for (int i = 0; i < templates.size(); i++) {
                templateButtons.add(addStep(templates.get(i).getTemplateName(), REQUESTCODE_TEMPLATE + i));
            }
        }
        // The count covers built-in and template buttons together, so the empty text appears only
        // when nothing at all was added.
        if (stepsLayout.getChildCount() == 0) {
            findViewById(R.id.tvNoSteps).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected boolean isStartOfDayRoutine() {
        return true;
    }

    private int getRoutineName() {
        return isStartOfDayRoutine() ? R.string.Start_Of_Day_Routine : R.string.End_Of_Day_Routine;
    }

    /**
     * Templates of the "Start Of Day Routine" trigger ("End Of Day Routine" for the end-of-day
     * routine), the screen triggers MainActivity names and isAllStartOftheTemplatesAnswered checks.
     */
    private ArrayList<RemoteEngineerQuestionTemplate> getRoutineTemplates() {
        LookupRemoteQuestionsResponse reQuestionsResp = getLookupRemoteQuestionsResponse();
        if (reQuestionsResp == null) {
            return new ArrayList<>();
        }
        return reQuestionsResp.getRemoteEngineerQuestionTemplate(
                new String[]{isStartOfDayRoutine() ? "Start Of Day Routine" : "End Of Day Routine"});
    }

    private Button addStep(String label, final int requestCode) {
        Button button = new Button(this);
        button.setText(label);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStep(requestCode);
            }
        });
        stepsLayout.addView(button);
        return button;
    }

    private void startStep(int requestCode) {
        Intent intent;
        switch (requestCode) {
            case REQUESTCODE_ITEM_ORGANISER:
                intent = new Intent(this, StartOfDayPartsOrganiserActivity.class);
                intent.putExtra("which", R.string.Item_Organiser);
                break;
            case REQUESTCODE_LOAN_EXCHANGE:
                intent = new Intent(this, StartOfDayPartsOrganiserActivity.class);
                intent.putExtra("which", R.string.s_loan_exchange);
                break;
            case REQUESTCODE_SMS_NOTIFICATION:
                intent = new Intent(this, StartOfDaySendSMSNotificationActivity.class);
                break;
            case REQUESTCODE_SERVICE_MANUALS:
                // Returns without starting an activity; the manuals screen opens later from
                // afterReceive once the reply arrives.
                sendGetServiceManuals();
                return;
            default:
                // Every code other than 131 to 134 is a template code, and subtracting 140 gives
                // its index, for example 142 gives index 2.
                RemoteEngineerQuestionTemplate template = templates.get(requestCode - REQUESTCODE_TEMPLATE);
                if (template.isTemplateTypeFlowQuestion(template)) {
                    intent = new Intent(this, RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                } else {
                    intent = new Intent(this, RemoteQuestionsActivityAdv.class);
                }
                intent.putExtra("criteria_template_id", template.getQuestionTemplateID());
                // The routine name resource is passed as "which".
                intent.putExtra("which", getRoutineName());
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Asks for the manuals of today's appointments' models; the manuals screen opens on the reply.
     */
    private void sendGetServiceManuals() {
        ArrayList<String> modelIDs = new ArrayList<>();
        if (getAppointmentsResponse() != null && getAppointmentsResponse().getAppointments() != null) {
            for (Appointment appointment : getAppointmentsResponse().getAppointments()) {
                String modelID = appointment.getUnitDetails() != null ? appointment.getUnitDetails().getModelID() : null;
                // contains drops repeats, so two appointments for the same model send its ID once,
                // in first-seen order.
                if (AppointmentUtil.isNotNull(modelID) && !modelIDs.contains(modelID)) {
                    modelIDs.add(modelID);
                }
            }
        }
        // With no models today, no request is sent and the step stays unticked.
        if (modelIDs.size() == 0) {
            makeToast(getString(R.string.s_no_models_today));
            return;
        }
        GetServiceManuals request = new GetServiceManuals();
        request.setModelIDs(modelIDs);
        new XStreamTask(this, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, request);
    }

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        for (AbstractResponse response : responses) {
            if (response instanceof GetServiceManualsResponse) {
                setServiceManualsResponse((GetServiceManualsResponse) response);
                // It is opened under REQUESTCODE_SERVICE_MANUALS, so its result ticks off the
                // manuals button.
                startActivityForResult(new Intent(this, StartOfDayServiceManualsActivity.class), REQUESTCODE_SERVICE_MANUALS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extra is read as a boolean, so a step is ticked only on RESULT_OK with that extra
        // set to true. Template codes match none of the branches; onResume ticks them off instead.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("REQUESTCODE_RESULT_STRING", false)) {
            if (requestCode == REQUESTCODE_ITEM_ORGANISER) {
                markDone(btnItemOrganiser);
            } else if (requestCode == REQUESTCODE_LOAN_EXCHANGE) {
                markDone(btnLoanExchange);
            } else if (requestCode == REQUESTCODE_SMS_NOTIFICATION) {
                markDone(btnSMSNotification);
            } else if (requestCode == REQUESTCODE_SERVICE_MANUALS) {
                markDone(btnServiceManuals);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A template counts as done once its answers were saved today (its display status).
        for (int i = 0; i < templates.size(); i++) {
            if (isTemplateAnsweredToday(templates.get(i))) {
                markDone(templateButtons.get(i));
            }
        }
    }

    private void markDone(Button button) {
        // The enabled check makes this idempotent: onResume runs on every return, and without the
        // check the done text would wrap the label again each time.
        if (button.isEnabled()) {
            button.setEnabled(false);
            // s_step_done is filled with the current label, so the button keeps its step name.
            button.setText(String.format(getString(R.string.s_step_done), button.getText()));
        }
    }

    @Override
    protected void onDestroy() {
        if (isStartOfDayRoutine()) {
            isDisplayedSODRoutineScreen = false;
        }
        super.onDestroy();
    }
}
