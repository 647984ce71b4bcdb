/*
 * Robolectric tests drive the home screen into the start-of-day and end-of-day routines and check
 * what each step starts, sends to the server and stores on the device. home() stores the session,
 * login and pending-download flags, builds MainActivity, and waits for appointment 50002 and the
 * start-of-day enforcement default to arrive. startOfDay() then loads the RE questions, taps
 * today's tile, accepts the warning and takes the routine screen. Each step screen is built by
 * hand from the intent the routine started for a result. finishStep() hands that screen's result
 * back to the routine, after which the step's button is expected to be disabled.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.service.StartOfDayBroadcastService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Start-of-day and end-of-day routine; SL's engineer defaults switch them on. */
public class HomeDayTest extends JobTestBase {

    /**
     * Controller of the home screen built by home(), kept so a test can pause and resume that same
     * instance; it is null until home() has run.
     */
    private ActivityController<MainActivity> homeController;

    /**
     * Home after a logon and a "new jobs" push, which downloads today's appointments; SL's
     * engineer defaults switch the start-of-day steps and the end-of-day routine on.
     */
    private MainActivity home() {
        // These flags are stored before the activity is built, because setup() creates, starts and
        // resumes the screen in one pass and the flags must already be in place then.
        AppointmentUtil.putAppSessionStatus(app, true);
        AppointmentUtil.putLoginStatus(app, true);
        useServer(USER, PASSWORD);
        AppointmentUtil.putPendingDownloadAppointmentsStatus(app, true);
        homeController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("IsNewLoginSuccess", true)).setup();
        MainActivity main = homeController.get();
        // Appointment 50002 being stored marks today's download as finished.
        waitUntil("today's appointments", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50002") != null);
        // The defaults arrive separately from the appointments, so the test waits for the
        // enforcement flag itself.
        waitUntil("engineer defaults", () -> AbstractActivity.getSettingsBean().isEnforceSODRoutine());
        return main;
    }

    /** The start-of-day routine as today's jobs ask for it once the RE questions are loaded. */
    private StartOfDayRoutineActivity startOfDay(MainActivity main) {
        // The lookup runs as an async task on the home activity, so the next line waits for its
        // response rather than assuming it.
        new XStreamTask(main, false).execute(new RemoteQuestions());
        waitUntil("RE questions", () -> AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        main.findViewById(R.id.today_appts).performClick();
        idle();
        // With questions loaded, today's tile first shows a warning dialog, and only its positive
        // button leads on to the routine.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        return next(main, StartOfDayRoutineActivity.class);
    }

    /**
     * Returns the first child of stepsLayout whose text contains the label, so a label that is
     * part of another step's text matches whichever comes first. Every child is cast to Button, so
     * the layout must hold only buttons. When nothing matches, the error lists the texts of all
     * steps.
     */
    private static Button step(Activity routine, String label) {
        LinearLayout steps = routine.findViewById(R.id.stepsLayout);
        for (int i = 0; i < steps.getChildCount(); i++) {
            Button b = (Button) steps.getChildAt(i);
            if (b.getText().toString().contains(label)) {
                return b;
            }
        }
        throw new AssertionError("no step " + label + " in " + texts(steps));
    }

    /**
     * Each getNextStartedActivityForResult() call takes an entry off the shadow's queue, so
     * intents skipped here are gone for later calls. Intents without an explicit component never
     * match. The AssertionError is thrown once the queue is empty.
     */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> expected) {
        for (ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult(); r != null;
                r = shadowOf(from).getNextStartedActivityForResult()) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(expected.getName())) {
                return r;
            }
        }
        throw new AssertionError(expected.getSimpleName() + " not started");
    }

    /** Hands the result of the screen the routine started for a step back to the routine. */
    private void finishStep(Activity routine, ShadowActivity.IntentForResult started, Activity step) {
        // Reads the result code and intent the step screen set, so it must run after that screen
        // has set its result.
        shadowOf(routine).receiveResult(started.intent, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
    }

    @Test
    public void startOfDayTileOpensTheRoutineAndItsSmsStepTextsTheCustomer() {
        StartOfDayRoutineActivity routine = startOfDay(home());
        Button sms = step(routine, routine.getString(R.string.s_sms_customer_notification));
        sms.performClick();
        ShadowActivity.IntentForResult started = startedForResult(routine, StartOfDaySendSMSNotificationActivity.class);
        // Robolectric records started activities without launching them, so the SMS screen is
        // built from the captured intent.
        StartOfDaySendSMSNotificationActivity send = start(StartOfDaySendSMSNotificationActivity.class, started.intent);

        // nobody ticked: a warning only
        send.findViewById(R.id.btnSendSMS).performClick();
        // With no customer ticked, the tap only warns and the send button stays usable.
        assertTrue(send.findViewById(R.id.btnSendSMS).isEnabled());
        ListView customers = send.findViewById(R.id.customerList);
        assertEquals(3, customers.getAdapter().getCount());
        // A fresh row view from the adapter carries the same checkbox wiring as the shown row, so
        // ticking it selects the first customer.
        View first = customers.getAdapter().getView(0, null, customers);
        first.findViewById(R.id.checkCustomer).performClick();
        send.findViewById(R.id.btnSendSMS).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        Spinner leaveIn = leave.findViewById(R.id.spLeaveTimes);
        // Index 1 picks an actual leave time; idle() lets the spinner's selection callback run
        // before confirming.
        leaveIn.setSelection(1);
        idle();
        leave.findViewById(R.id.btnConfirm).performClick();
        later(2000);

        Intent text = shadowOf(send).getNextStartedActivity();
        // Other activities may have been started before the SMS app, so the loop skips every
        // intent that is not ACTION_SENDTO.
        while (text != null && !Intent.ACTION_SENDTO.equals(text.getAction())) {
            text = shadowOf(send).getNextStartedActivity();
        }
        assertNotNull("no SMS intent", text);
        assertEquals(Uri.parse("smsto:07700 900201"), text.getData());
        assertTrue(text.getStringExtra("sms_body"), text.getStringExtra("sms_body").length() > 0);
        // The server must have received exactly one SMS history record for this send.
        waitUntil("SMS history", () -> received("PutRemoteEngineerSMSHistory").size() == 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(send.isFinishing());
        finishStep(routine, started, send);
        // Once its result is back, the routine disables the finished step.
        assertFalse(sms.isEnabled());
    }

    @Test
    public void smsStepCanBeSentAgainWhenSlHasNoTextForTheTemplate() {
        StartOfDayRoutineActivity routine = startOfDay(home());
        // the start-of-day template chosen in the settings, which SL no longer has
        AbstractActivity.getSettingsBean().setSodSMSTemplateIDAndName("9 ==> Running late");
        step(routine, routine.getString(R.string.s_sms_customer_notification)).performClick();
        StartOfDaySendSMSNotificationActivity send = start(StartOfDaySendSMSNotificationActivity.class,
                startedForResult(routine, StartOfDaySendSMSNotificationActivity.class).intent);
        ListView customers = send.findViewById(R.id.customerList);
        customers.getAdapter().getView(0, null, customers).findViewById(R.id.checkCustomer).performClick();
        send.findViewById(R.id.btnSendSMS).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        ((Spinner) leave.findViewById(R.id.spLeaveTimes)).setSelection(1);
        idle();
        leave.findViewById(R.id.btnConfirm).performClick();
        // The send button coming back enabled, with the web view still hidden, shows the send
        // stopped without opening the SMS app.
        waitUntil("the send button back", () -> send.findViewById(R.id.btnSendSMS).isEnabled());
        assertEquals(View.GONE, send.findViewById(R.id.webviewActionView).getVisibility());
    }

    @Test
    public void serviceManualsStepDownloadsTheManualsOfTodaysModels() {
        StartOfDayRoutineActivity routine = startOfDay(home());
        Button manuals = step(routine, routine.getString(R.string.s_download_service_manuals));
        manuals.performClick();
        waitUntil("manuals list", () -> routine.getServiceManualsResponse() != null);
        // Opening the step asks the server for the manuals list exactly once.
        assertEquals(1, received("GetServiceManuals").size());
        ShadowActivity.IntentForResult started = startedForResult(routine, StartOfDayServiceManualsActivity.class);
        StartOfDayServiceManualsActivity list = start(StartOfDayServiceManualsActivity.class, started.intent);

        // with no model ticked the download is refused
        TableLayout table = list.findViewById(R.id.serviceManualLayout);
        // Only rows whose fifth child is a GreenCheckBox are collected, so header or other rows
        // are left out.
        List<GreenCheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow && ((TableRow) table.getChildAt(i)).getChildAt(4) instanceof GreenCheckBox) {
                boxes.add((GreenCheckBox) ((TableRow) table.getChildAt(i)).getChildAt(4));
            }
        }
        assertTrue(boxes.size() > 0);
        for (GreenCheckBox box : boxes) {
            box.setChecked(false);
        }
        list.findViewById(R.id.btnDownloadSM).performClick();
        idle();
        // With every box cleared, the download is refused with this message.
        assertTrue(dialogText().contains("Model to Download ServiceManual"));
        for (GreenCheckBox box : boxes) {
            box.setChecked(true);
        }
        list.findViewById(R.id.btnDownloadSM).performClick();
        // The download is finished once the latest dialog is an AlertDialog showing the downloaded
        // text.
        waitUntil("manuals downloaded", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(list.getString(R.string.Downloaded_Service_Manuals)));
        File dir = new File(app.getFilesDir(), "service_manuals");
        String[] files = dir.list();
        assertNotNull(files);
        assertTrue(files.length > 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        finishStep(routine, started, list);
        assertFalse(manuals.isEnabled());
    }

    /** Cancel in the download's progress dialog stops the download: no manual is left on the device. */
    @Test
    public void cancellingTheManualsDownloadKeepsNoManual() throws Exception {
        StartOfDayRoutineActivity routine = startOfDay(home());
        step(routine, routine.getString(R.string.s_download_service_manuals)).performClick();
        waitUntil("manuals list", () -> routine.getServiceManualsResponse() != null);
        StartOfDayServiceManualsActivity list = start(StartOfDayServiceManualsActivity.class,
                startedForResult(routine, StartOfDayServiceManualsActivity.class).intent);
        for (File manual : new File(server.getWorkDir(), "manuals").listFiles()) {
            // 16 << 20 is 16,777,216 bytes per manual, so the transfer is still running when
            // Cancel is tapped.
            java.nio.file.Files.write(manual.toPath(), new byte[16 << 20]); // big enough to be cancelled midway
        }
        TableLayout table = list.findViewById(R.id.serviceManualLayout);
        // Starts at 1 to skip the header row; every later row must have a GreenCheckBox as its
        // fifth child.
        for (int i = 1; i < table.getChildCount(); i++) {
            ((GreenCheckBox) ((TableRow) table.getChildAt(i)).getChildAt(4)).setChecked(true);
        }
        list.findViewById(R.id.btnDownloadSM).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        finishBackgroundRequests();
        // Each model gets its own folder under service_manuals, and after the cancel each one must
        // be empty.
        for (File model : new File(app.getFilesDir(), "service_manuals").listFiles()) {
            assertEquals(model.getName(), 0, model.list().length);
        }
    }

    @Test
    public void enforcedStartOfDayFlashesTheTileAndRemindsUntilItsQuestionsAreAnswered() {
        MainActivity main = home();
        // no questions loaded: nothing to enforce yet
        assertFalse(main.findViewById(R.id.parts_organiser_id).getBackground() instanceof AnimationDrawable);
        new XStreamTask(main, false).execute(new RemoteQuestions());
        waitUntil("RE questions", () -> AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        // back on the home screen
        homeController.pause().resume();
        idle();

        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(StartOfDayBroadcastService.class.getName(), service.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.parts_organiser_id).getBackground() instanceof AnimationDrawable);
        // the service's reminder opens the alert, whose button opens the routine
        app.sendBroadcast(new Intent("com.remoteengineering.broadcasttest.displaymsg").putExtra("counter", "1"));
        idle();
        StartOfDayAlertActivity alert = next(main, StartOfDayAlertActivity.class);
        assertTrue(texts(alert.getWindow().getDecorView()).length() > 0);
    }

    @Test
    public void endOfDayTileOpensTheEndOfDayRoutineWhenSetOrAllJobsAreDone() {
        MainActivity main = home();
        // The resume path sets the tile's label, so the label is checked after pause and resume.
        homeController.pause().resume();
        assertEquals(main.getString(R.string.End_Of_Day_Routine),
                ((android.widget.TextView) main.findViewById(R.id.tv_PartsOrg)).getText().toString());
        main.findViewById(R.id.parts_organiser_id).performClick();
        EndOfDayRoutineActivity routine = next(main, EndOfDayRoutineActivity.class);
        // The end-of-day screen's title carries the same label as the tile.
        assertTrue(texts(routine.findViewById(R.id.titleText)).contains(main.getString(R.string.End_Of_Day_Routine)));
    }
}
