package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.AdditionalApplianceReviewOneSignatureActivity;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlatTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireJobsTest extends JobTestBase {

    private static final String APP_ID = "50001";

    /** Requests the server received before this test's job began (the server lives for the class). */
    private int mark;

    /** Logs on through the launcher (appointments come with it), fetches the question templates and opens job 50001. */
    private MainActivity engineerOnJob() throws Exception {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(USER, PASSWORD);
        Activity logon = startLauncher();
        ((EditText) logon.findViewById(R.id.username)).setText(USER);
        ((EditText) logon.findViewById(R.id.password)).setText(PASSWORD);
        logon.findViewById(R.id.loginBtn).performClick();
        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        MainActivity main = next(logon, MainActivity.class);
        setStatic(AbstractActivity.class, "lookupRemoteQuestionsResponse", null);
        new XStreamTask(main, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new RemoteQuestions());
        waitUntil("the question templates", () -> AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        main.sendGetAppointmentDetails();
        waitUntil("today's appointments", () -> AbstractActivity.findAppointmentByAppID(APP_ID) != null);
        AppointmentUtil.putCurrentAppId(app, APP_ID);
        File[] done = new File(server.getWorkDir(), "received").listFiles();
        mark = done == null ? 0 : done.length;
        return main;
    }

    /** The bodies of the requests of that name received since the job began, oldest first. */
    private List<String> sent(String requestName) {
        List<String> bodies = received(requestName);
        File[] files = new File(server.getWorkDir(), "received").listFiles();
        int before = 0;
        for (File file : files) {
            String name = file.getName();
            if (Integer.parseInt(name.substring(0, name.indexOf('-'))) <= mark
                    && name.substring(name.indexOf('-') + 1, name.lastIndexOf('.')).equals(requestName)) {
                before++;
            }
        }
        return bodies.subList(before, bodies.size());
    }

    /** Opens a question screen with the extra its callers pass, keeping the controller for pause/resume. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, String templateID) {
        Intent intent = new Intent(app, cls);
        intent.putExtra("criteria_template_id", templateID);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    private static TableRow row(Activity screen, String tag) {
        return (TableRow) ((TableLayout) screen.findViewById(R.id.tblReQuestions)).findViewWithTag(tag);
    }

    private static void pick(DropdownSpinner dropdown, String item) throws Exception {
        dropdown.performClick();
        Field field = DropdownSpinner.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(dropdown);
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            if (item.equals(popup.getListView().getAdapter().getItem(i).toString())) {
                popup.performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The camera app writes its picture where the app asked (EXTRA_OUTPUT), then the screen comes back. */
    private void takePhoto(ActivityController<? extends Activity> controller, TextView question) throws Exception {
        Activity screen = controller.get();
        question.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(AbstractActivity.TEMP_PHOTO_FILE)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        controller.pause();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        idle();
    }

    /** Draws on the signature pad the screen opened, names the signer and saves; the result goes back to the screen. */
    private void sign(Activity screen, String printName) {
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), request.getComponent().getClassName());
        SignatureActivity pad = start(SignatureActivity.class, request);
        View finger = ((ViewGroup) pad.findViewById(R.id.FingerViewLayout)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        finger.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        finger.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        finger.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 80, 0));
        ((EditText) pad.findViewById(R.id.PrintNameText)).setText(printName);
        pad.findViewById(R.id.saveSignature).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
    }

    /** The message of the dialog shown last (an alert's message, or the texts of another dialog). */
    private static String lastMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
        }
        return texts(dialog.getWindow().getDecorView());
    }

    private REQandA answer(String templateID, String questionID, int appliance) {
        return AbstractActivity.dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(
                APP_ID, templateID, questionID, appliance);
    }

    /** The flow screen's page table showing the given question (one page is shown at a time). */
    private static TableLayout page(Activity flow, String questionID) {
        TableLayout table = (TableLayout) flow.findViewById(R.id.pager).findViewWithTag("tblREQ" + questionID);
        assertNotNull("no page for question " + questionID, table);
        return table;
    }

    private void nextQuestion(Activity flow, String questionID) {
        ((View) page(flow, questionID).getParent().getParent()).findViewById(R.id.next).performClick();
        idle();
    }

    /** One appliance through the gas safety flow: with gas, every question; without, straight to the notes. */
    private void answerGasSafety(Activity flow, boolean gas, String notes) {
        TableRow first = (TableRow) page(flow, "20").findViewWithTag("20");
        ((RadioButton) first.findViewById(gas ? R.id.radioYes : R.id.radioNo)).performClick();
        nextQuestion(flow, "20");
        if (gas) {
            ((EditText) page(flow, "21").findViewWithTag("21").findViewById(R.id.etValueResp)).setText("20");
            nextQuestion(flow, "21");
            ((RadioButton) page(flow, "22").findViewWithTag("22").findViewById(R.id.radioPass)).performClick();
            nextQuestion(flow, "22");
        }
        ((EditText) page(flow, "23").findViewWithTag("23").findViewById(R.id.etResponse)).setText(notes);
        nextQuestion(flow, "23");
    }

    private void answerApplianceChecks(RemoteQuestionsActivityAdv screen, String make, String category) throws Exception {
        ((EditText) row(screen, "12").findViewById(R.id.etResponse)).setText(make);
        ((RadioButton) row(screen, "13").findViewById(R.id.radioPass)).performClick();
        ((EditText) row(screen, "14").findViewById(R.id.etValueResp)).setText("2.5");
        pick((DropdownSpinner) row(screen, "15").findViewById(R.id.ddOptions), category);
        ((RadioButton) row(screen, "16").findViewById(R.id.radioYes)).performClick();
    }

    /**
     * E1: the appliance checks template (flat) for the current job: a widget per field type,
     * a mandatory answer missing, populate from job, a comment on Fail, an N/A advisory, a photo,
     * both signatures, a second appliance, then the chained flow template.
     */
    @Test
    public void answerTemplateForTheJobAddApplianceAndChainToTheNext() throws Exception {
        engineerOnJob();
        ActivityController<RemoteQuestionsActivityAdv> controller = open(RemoteQuestionsActivityAdv.class, "5");
        RemoteQuestionsActivityAdv screen = controller.get();
        assertEquals("Appliance Checks", ((TextView) screen.findViewById(R.id.reQ_title)).getText().toString());
        assertNotNull(row(screen, "12").findViewById(R.id.etResponse));
        assertNotNull(row(screen, "13").findViewById(R.id.radioGroupPF));
        assertNotNull(row(screen, "14").findViewById(R.id.etValueResp));
        assertNotNull(row(screen, "15").findViewById(R.id.ddOptions));
        assertEquals(View.VISIBLE, row(screen, "16").findViewById(R.id.radioNA).getVisibility());
        assertNotNull(row(screen, "17").findViewById(R.id.dateResponse));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addAppliance).getVisibility());
        assertEquals("Add Appliance", ((TextView) screen.findViewById(R.id.addAppliance)).getText().toString());

        // nothing answered: the first mandatory question is named, nothing is stored
        screen.findViewById(R.id.save).performClick();
        String msg = lastMessage(); assertTrue(msg, msg.contains("Appliance make"));
        assertNull(answer("5", "12", 1));

        // populate from job, Fail with a comment, a reading, an option, N/A with its advisory
        TextView populate = (TextView) row(screen, "12").findViewById(R.id.tvPopAPIFieldName);
        assertTrue(populate.getText().toString(), populate.getText().toString().contains("ACME"));
        populate.performClick();
        assertEquals("ACME", ((EditText) row(screen, "12").findViewById(R.id.etResponse)).getText().toString());
        ((RadioButton) row(screen, "13").findViewById(R.id.radioFail)).performClick();
        assertEquals(View.VISIBLE, row(screen, "Comment 13").getVisibility());
        ((EditText) row(screen, "Comment 13").findViewById(R.id.etComment)).setText("Seal split");
        ((EditText) row(screen, "14").findViewById(R.id.etValueResp)).setText("2.5");
        pick((DropdownSpinner) row(screen, "15").findViewById(R.id.ddOptions), "Water leak");
        ((RadioButton) row(screen, "16").findViewById(R.id.radioNA)).performClick();
        assertEquals(View.VISIBLE, row(screen, "advisory 16").getVisibility());
        assertEquals("Check the earth bonding before leaving site.",
                ((TextView) row(screen, "advisory 16").findViewById(R.id.tvAdvice)).getText().toString());
        takePhoto(controller, (TextView) row(screen, "18").findViewById(R.id.tvQuestion));
        screen.findViewById(R.id.save).performClick();
        assertTrue(lastMessage().contains("signature"));

        row(screen, "CustomerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(screen, "Jane Customer");
        row(screen, "EngineerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(screen, "Eddie Engineer");

        screen.findViewById(R.id.addAppliance).performClick();
        waitUntil("the first appliance's answers", () -> sent("RemoteAnswers").size() == 1);
        assertEquals("Seal split", answer("5", "13", 1).getComment());
        assertEquals("Fail", answer("5", "13", 1).getAnswer());
        assertEquals("N/A", answer("5", "16", 1).getAnswer());
        String first = sent("RemoteAnswers").get(0);
        assertTrue(first, first.contains("Fail - Seal split") && first.contains("Water leak") && first.contains("ACME"));

        // the second appliance starts blank
        assertEquals("", ((EditText) row(screen, "12").findViewById(R.id.etResponse)).getText().toString());
        answerApplianceChecks(screen, "Brightline", "Electrical");
        takePhoto(controller, (TextView) row(screen, "18").findViewById(R.id.tvQuestion));
        screen.findViewById(R.id.save).performClick();
        waitUntil("the second appliance's answers", () -> sent("RemoteAnswers").size() == 2);
        assertEquals("Brightline", answer("5", "12", 2).getAnswer());
        assertTrue(sent("RemoteAnswers").get(1).contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        // the photo of each appliance and the two signatures of the first went up as files
        List<String> uploads = sent("FileUpload");
        assertEquals(4, uploads.size());
        assertTrue(uploads.get(0).contains("<AttachmentType>IMAGE</AttachmentType>"));
        assertTrue(uploads.get(1).contains("<SignatureName>Jane Customer</SignatureName>"));
        assertTrue(uploads.get(2).contains("<AttachmentType>Engineer Signature</AttachmentType>"));
        assertTrue(uploads.get(3).contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        assertTrue(screen.isFinishing());
        Intent nextTemplate = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemoteQuestionsFlowTypeWithReviewActivityAdv.class.getName(), nextTemplate.getComponent().getClassName());
        assertEquals("6", nextTemplate.getStringExtra("criteria_template_id"));
    }

    /**
     * E2: the gas safety flow, one question at a time: next without an answer, the go-to rules
     * (No skips to the notes with its advisory, Fail shows its advisory), going back, a second
     * appliance, then the review.
     */
    @Test
    public void answerFlowTemplateOneQuestionAtATimeThenReview() throws Exception {
        engineerOnJob();
        RemoteQuestionsFlowTypeWithReviewActivityAdv flow = open(RemoteQuestionsFlowTypeWithReviewActivityAdv.class, "6").get();
        assertEquals("Gas Safety", ((TextView) flow.findViewById(R.id.reQ_title)).getText().toString());
        assertEquals(View.GONE, flow.findViewById(R.id.save).getVisibility());

        nextQuestion(flow, "20");
        assertTrue(lastMessage(), lastMessage().contains("Is there a gas supply?"));

        // No: the advisory shows and the flow goes straight to the notes
        ((RadioButton) page(flow, "20").findViewWithTag("20").findViewById(R.id.radioNo)).performClick();
        assertEquals("No gas appliance checks are needed.",
                ((TextView) page(flow, "20").findViewWithTag("advisory 20").findViewById(R.id.tvAdvice)).getText().toString());
        nextQuestion(flow, "20");
        assertNull(page(flow, "23").findViewWithTag("21"));
        // back to the first question; Yes goes through the pressure and the flue test
        ((View) page(flow, "23").getParent().getParent()).findViewById(R.id.prev).performClick();
        idle();
        ((RadioButton) page(flow, "20").findViewWithTag("20").findViewById(R.id.radioYes)).performClick();
        nextQuestion(flow, "20");
        ((EditText) page(flow, "21").findViewWithTag("21").findViewById(R.id.etValueResp)).setText("20");
        nextQuestion(flow, "21");
        ((RadioButton) page(flow, "22").findViewWithTag("22").findViewById(R.id.radioFail)).performClick();
        assertEquals(View.VISIBLE, page(flow, "22").findViewWithTag("advisory 22").getVisibility());
        nextQuestion(flow, "22");
        ((EditText) page(flow, "23").findViewWithTag("23").findViewById(R.id.etResponse)).setText("Flue blocked");
        nextQuestion(flow, "23");
        assertNotNull(page(flow, "0").findViewWithTag("EndInstruction"));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.save).getVisibility());
        assertEquals("Next Appliance", ((TextView) flow.findViewById(R.id.addAppliance)).getText().toString());

        flow.findViewById(R.id.addAppliance).performClick();
        idle();
        assertEquals("Fail", answer("6", "22", 1).getAnswer());
        assertEquals("Flue blocked", answer("6", "23", 1).getAnswer());
        answerGasSafety(flow, false, "No gas on site");
        flow.findViewById(R.id.save).performClick();

        // a row per question for each appliance, the unasked ones empty
        assertEquals("No", answer("6", "20", 2).getAnswer());
        assertEquals("", answer("6", "21", 2).getAnswer());
        assertEquals("No gas on site", answer("6", "23", 2).getAnswer());
        assertTrue(flow.isFinishing());
        Intent review = shadowOf(flow).getNextStartedActivity();
        assertEquals(AdditionalApplianceReviewOneSignatureActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("6", review.getStringExtra("criteria_template_id"));
    }

    /**
     * E4: the review after the gas safety flow: a button per appliance, each showing the path its
     * answers took, the engineer signature required once, then the answers of both appliances
     * go to SL and the chained flat template opens with its review variant.
     */
    @Test
    public void reviewEachApplianceAndSignOnce() throws Exception {
        engineerOnJob();
        RemoteQuestionsFlowTypeWithReviewActivityAdv flow = open(RemoteQuestionsFlowTypeWithReviewActivityAdv.class, "6").get();
        answerGasSafety(flow, true, "Serviced");
        flow.findViewById(R.id.addAppliance).performClick();
        idle();
        answerGasSafety(flow, false, "No gas on site");
        flow.findViewById(R.id.save).performClick();
        AdditionalApplianceReviewOneSignatureActivity review = next(flow, AdditionalApplianceReviewOneSignatureActivity.class);

        ViewGroup appliances = (ViewGroup) review.findViewById(R.id.layoutAdditionalApplianceBtns);
        assertEquals(2, appliances.getChildCount());
        assertEquals("Additional Appliance 2", ((TextView) appliances.getChildAt(1)).getText().toString());
        assertNotNull(row(review, "21"));
        assertEquals("20", ((EditText) row(review, "21").findViewById(R.id.etValueResp)).getText().toString());
        assertTrue(((RadioButton) row(review, "22").findViewById(R.id.radioPass)).isChecked());
        appliances.getChildAt(1).performClick();
        assertNull(row(review, "21"));
        assertTrue(((RadioButton) row(review, "20").findViewById(R.id.radioNo)).isChecked());
        assertNotNull(row(review, "23"));

        review.findViewById(R.id.save).performClick();
        assertTrue(lastMessage(), lastMessage().contains("engineer signature has not been taken"));
        assertTrue(sent("RemoteAnswers").isEmpty());
        row(review, "EngineerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(review, "Eddie Engineer");
        review.findViewById(R.id.save).performClick();

        waitUntil("the answers of both appliances", () -> sent("RemoteAnswers").size() == 1);
        String answers = sent("RemoteAnswers").get(0);
        assertTrue(answers, answers.contains("<Answer>Serviced</Answer>") && answers.contains("<Answer>No gas on site</Answer>")
                && answers.contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        waitUntil("the engineer's signature", () -> sent("FileUpload").size() == 1);
        assertTrue(sent("FileUpload").get(0).contains("<SignatureName>Eddie Engineer</SignatureName>"));
        assertTrue(AbstractActivity.dbHelper.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID("6",
                com.syneren.remoteengineering.utils.DateUtil.getCurrentDate(), APP_ID));
        Intent nextTemplate = shadowOf(review).getNextStartedActivity();
        assertEquals(RemoteQuestionsFlatTypeWithReviewActivityAdv.class.getName(), nextTemplate.getComponent().getClassName());
        assertEquals("7", nextTemplate.getStringExtra("criteria_template_id"));
    }

    /**
     * E3: the handover template (flat with review): populate from job, a scanned serial number,
     * a comment on No and a photo; Save opens the review, where the customer signs and the answers
     * (with the comment) go to SL. No template follows.
     */
    @Test
    public void answerFlatTemplateWithReview() throws Exception {
        engineerOnJob();
        ActivityController<RemoteQuestionsFlatTypeWithReviewActivityAdv> controller =
                open(RemoteQuestionsFlatTypeWithReviewActivityAdv.class, "7");
        RemoteQuestionsFlatTypeWithReviewActivityAdv flat = controller.get();
        assertEquals("Handover", ((TextView) flat.findViewById(R.id.reQ_title)).getText().toString());
        flat.findViewById(R.id.save).performClick();
        assertTrue(lastMessage(), lastMessage().contains("Model"));

        row(flat, "24").findViewById(R.id.tvPopAPIFieldName).performClick();
        assertEquals("WM1400", ((EditText) row(flat, "24").findViewById(R.id.etResponse)).getText().toString());
        row(flat, "25").findViewById(R.id.bscanSerial).performClick();
        Intent scan = shadowOf(flat).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(flat).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "wm14-000999"));
        assertEquals("wm14-000999", ((EditText) row(flat, "25").findViewById(R.id.etResponse)).getText().toString());
        ((RadioButton) row(flat, "26").findViewById(R.id.radioNo)).performClick();
        ((EditText) row(flat, "Comment 26").findViewById(R.id.etComment)).setText("Customer not home");
        takePhoto(controller, (TextView) row(flat, "26").findViewById(R.id.tvQuestion));
        flat.findViewById(R.id.save).performClick();

        assertEquals("WM14-000999", answer("7", "25", 1).getAnswer());
        assertEquals("Customer not home", answer("7", "26", 1).getComment());
        AdditionalApplianceReviewOneSignatureActivity review = next(flat, AdditionalApplianceReviewOneSignatureActivity.class);
        assertEquals("WM1400", ((EditText) row(review, "24").findViewById(R.id.etResponse)).getText().toString());
        row(review, "CustomerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(review, "Jane Customer");
        review.findViewById(R.id.save).performClick();
        waitUntil("the handover answers", () -> sent("RemoteAnswers").size() == 1);
        String answers = sent("RemoteAnswers").get(0);
        assertTrue(answers, answers.contains("<Answer>WM14-000999</Answer>") && answers.contains("<Answer>No - Customer not home</Answer>"));
        assertTrue(review.isFinishing());
        assertNull(shadowOf(review).getNextStartedActivity());
    }
}
