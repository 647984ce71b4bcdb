/*
 * Robolectric tests that drive the engineer app's questionnaire screens end to end: flat and flow
 * templates, the appliance summary with a single signature, the support form, skip reasons,
 * customer surveys and the finish screen's satisfaction, NPS and consent sections. Most tests
 * first run engineerOnJob, which loads the question templates and today's appointments into
 * AbstractActivity's static lookups and sets job 50001 as current; the screens opened afterwards
 * read that shared state. Each test then clicks views found by ID or by the tags the screens give
 * each row, and hands over the results of camera, scanner and signature activities. It then checks
 * the rows stored through AbstractActivity.dbHelper and the request bodies that sent() returns for
 * each request name. Helpers such as pick, takePhoto and sign handle widgets that need a popup, a
 * dialog or another activity before an answer exists.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.AdditionalApplianceReviewOneSignatureActivity;
import com.syneren.remoteengineering.advance.CustomerServeyActivityAdv;
import com.syneren.remoteengineering.advance.CustomerServeyHardCodedQtnaireActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlatTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.advance.RemoteQuestionsFlowTypeWithReviewActivityAdv;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.lookups.QuestionDefaultsJson;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.CircleButtonWhiteBlack;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import org.json.JSONException;
import org.json.JSONObject;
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

/**
 * Native graphics mode gives real bitmap pixels and compression, which takePhoto needs to write an
 * actual JPEG and which the signature pads use when drawing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionnaireJobsTest extends JobTestBase {

    /**
     * The job every test answers for; engineerOnJob waits until this ID is among the loaded
     * appointments, and answer() looks up stored rows under it.
     */
    private static final String APP_ID = "50001";

    /**
     * Logs on through the launcher; sent() gives the requests after the logon's own. The server
     * lives for the class.
     */
    private MainActivity logOn() {
        MainActivity main = logOn(USER, PASSWORD);
        // Marking here means counts such as sent("RemoteAnswers").size() == 1 see only the
        // requests the test itself triggers, never the logon's.
        markRequests();
        return main;
    }

    /**
     * Logs on through the launcher, fetches the question templates (the RemoteQuestions lookup)
     * and today's appointments (GetAppointmentDetails, as the home screen does) and opens job 50001.
     */
    private MainActivity engineerOnJob() throws Exception {
        MainActivity main = logOn();
        // The question templates are fetched with the same background task the app uses; running
        // it on the serial executor keeps it in order with other AsyncTasks.
        new XStreamTask(main, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new RemoteQuestions());
        // The task finishes asynchronously, so opening a screen before this lookup is set would
        // find no templates to build rows from.
        waitUntil("the question templates", () -> AbstractActivity.getLookupRemoteQuestionsResponse() != null);
        // Appointments are requested after the templates; findAppointmentByAppID below only
        // succeeds once this response has been handled.
        main.sendGetAppointmentDetails();
        waitUntil("today's appointments", () -> AbstractActivity.findAppointmentByAppID(APP_ID) != null);
        // Screens and the answer store key everything by the current app ID, so it must be set
        // before any question screen is opened.
        AppointmentUtil.putCurrentAppId(app, APP_ID);
        return main;
    }

    /** Opens a question screen with the extra its callers pass, keeping the controller for pause/resume. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls, String templateID) {
        Intent intent = new Intent(app, cls);
        // The template ID picks which questionnaire the screen builds, for example "5" for
        // appliance checks and "6" for gas safety.
        intent.putExtra("criteria_template_id", templateID);
        // setup() takes the activity through create, start and resume, so its rows already exist
        // when the controller is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Lets posted work, such as row building or populate lookups, run before the caller
        // inspects the screen.
        idle();
        return controller;
    }

    /**
     * Finds a row of the flat question table by its tag: a question ID such as "12", or a derived
     * tag such as "Comment 13", "advisory 16" or "CustomerSignature".
     */
    private static TableRow row(Activity screen, String tag) {
        // findViewWithTag gives null when no row has the tag, which the summary test relies on to
        // show that a question was skipped on a path.
        return (TableRow) ((TableLayout) screen.findViewById(R.id.tblReQuestions)).findViewWithTag(tag);
    }

    /**
     * Chooses an item in a DropdownSpinner the way a user would: the click opens its list popup
     * and the matching entry is clicked by position.
     */
    private static void pick(DropdownSpinner dropdown, String item) throws Exception {
        dropdown.performClick();
        // The popup is held in a private field with no getter, so it is read by reflection; if the
        // field were renamed this throws NoSuchFieldException rather than failing quietly.
        Field field = DropdownSpinner.class.getDeclaredField("popupWindow");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(dropdown);
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            // Items are matched by their toString text, so the label passed in must equal the
            // option's text exactly, as in "Water leak".
            if (item.equals(popup.getListView().getAdapter().getItem(i).toString())) {
                popup.performItemClick(i);
                return;
            }
        }
        // Reached only when no entry matches, so a renamed or missing option fails the test with
        // its name instead of leaving the dropdown unset.
        throw new AssertionError("no item " + item);
    }

    /** The camera app writes its picture where the app asked (EXTRA_OUTPUT), then the screen comes back. */
    private void takePhoto(ActivityController<? extends Activity> controller, TextView question) throws Exception {
        Activity screen = controller.get();
        // Tapping a photo question opens a chooser dialog; item 0 is the camera, which the intent
        // action below confirms.
        question.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // getNextStartedActivity consumes the intent, so each call returns the next activity
        // started after the previous call.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs under Robolectric, so a 640 by 480 JPEG at quality 90 is written where
        // the screen asked the picture to go.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(AbstractActivity.TEMP_PHOTO_FILE)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pausing before the result and resuming after mirrors the screen sitting behind the
        // camera; the result carries no data because the picture is already in the file.
        controller.pause();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        // Gives the screen time to handle the returned picture before the caller saves or asserts.
        idle();
    }

    /** Draws on the signature pad the screen opened, names the signer and saves; the result goes back to the screen. */
    private void sign(Activity screen, String printName) {
        // The signature pad must be the next activity the screen started; the assertion fails
        // early if the click opened something else.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), request.getComponent().getClassName());
        SignatureActivity pad = start(SignatureActivity.class, request);
        // The drawing view is the first child of FingerViewLayout; signOn draws a stroke on it so
        // the save does not meet an empty pad.
        signOn(((ViewGroup) pad.findViewById(R.id.FingerViewLayout)).getChildAt(0));
        ((EditText) pad.findViewById(R.id.PrintNameText)).setText(printName);
        pad.findViewById(R.id.saveSignature).performClick();
        // A finishing pad means the save accepted both the drawing and the print name.
        assertTrue(pad.isFinishing());
        // The pad's own result code and intent are handed back, so the screen handles exactly what
        // the pad returned.
        shadowOf(screen).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
    }

    /** The message of the dialog shown last (an alert's message, or the texts of another dialog). */
    private static String lastMessage() {
        // A dialog must have been shown already; with none, getLatestDialog gives null and the
        // getWindow call fails.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            // String.valueOf turns an alert with no message into the text "null", which the
            // callers' contains checks then fail on.
            return String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
        }
        // Dialogs other than AlertDialog, such as the custom confirmation boxes, have their
        // visible texts gathered from the whole window.
        return texts(dialog.getWindow().getDecorView());
    }

    /**
     * The stored answer for one question of this job; the last argument is the appliance number, 1
     * for the first appliance and 2 for the next. It gives null when nothing is stored, as the
     * check after the refused save shows.
     */
    private REQandA answer(String templateID, String questionID, int appliance) {
        return AbstractActivity.dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(
                APP_ID, templateID, questionID, appliance);
    }

    /** The flow screen's page table showing the given question (one page is shown at a time). */
    private static TableLayout page(Activity flow, String questionID) {
        // The flow keeps each question's table inside the pager, tagged "tblREQ" plus the question
        // ID; the end page uses question ID "0".
        TableLayout table = (TableLayout) flow.findViewById(R.id.pager).findViewWithTag("tblREQ" + questionID);
        // Failing here names the question, which makes a wrong go-to jump easier to spot than a
        // later NullPointerException.
        assertNotNull("no page for question " + questionID, table);
        return table;
    }

    private void nextQuestion(Activity flow, String questionID) {
        ((View) page(flow, questionID).getParent().getParent()).findViewById(R.id.next).performClick();
        // The pager change and any go-to rule are applied on the main looper, so idling is needed
        // before the next page is looked up.
        idle();
    }

    /** One appliance through the gas safety flow: with gas, every question; without, straight to the notes. */
    private void answerGasSafety(Activity flow, boolean gas, String notes) {
        // Question 20's row is found inside its own page table, because other pages can hold views
        // with the same tag.
        TableRow first = (TableRow) page(flow, "20").findViewWithTag("20");
        ((RadioButton) first.findViewById(gas ? R.id.radioYes : R.id.radioNo)).performClick();
        // With No, the go-to rule jumps from 20 straight to the notes, so questions 21 and 22 are
        // never shown or answered.
        nextQuestion(flow, "20");
        if (gas) {
            ((EditText) page(flow, "21").findViewWithTag("21").findViewById(R.id.etValueResp)).setText("20");
            nextQuestion(flow, "21");
            ((RadioButton) page(flow, "22").findViewWithTag("22").findViewById(R.id.radioPass)).performClick();
            nextQuestion(flow, "22");
        }
        ((EditText) page(flow, "23").findViewWithTag("23").findViewById(R.id.etResponse)).setText(notes);
        // Leaving the notes page reaches the end page, where Save and the button for the next
        // appliance are offered.
        nextQuestion(flow, "23");
    }

    /**
     * Answers questions 12 to 16 of the appliance checks template with passing values, leaving the
     * date (17) and the photo (18) to the caller.
     */
    private void answerApplianceChecks(RemoteQuestionsActivityAdv screen, String make, String category) throws Exception {
        ((EditText) row(screen, "12").findViewById(R.id.etResponse)).setText(make);
        ((RadioButton) row(screen, "13").findViewById(R.id.radioPass)).performClick();
        ((EditText) row(screen, "14").findViewById(R.id.etValueResp)).setText("2.5");
        // The category must be one of question 15's options, for example "Electrical" or "Water
        // leak".
        pick((DropdownSpinner) row(screen, "15").findViewById(R.id.ddOptions), category);
        ((RadioButton) row(screen, "16").findViewById(R.id.radioYes)).performClick();
    }

    /**
     * The appliance checks template (flat) for the current job: a widget per field type,
     * a mandatory answer missing, populate from job, a comment on Fail, an N/A advisory, a photo,
     * both signatures, a second appliance, then the chained flow template.
     */
    @Test
    public void answerTemplateForTheJobAddApplianceAndChainToTheNext() throws Exception {
        // Template "5" needs the job's data for its populate field, so the job must be loaded and
        // current first.
        engineerOnJob();
        ActivityController<RemoteQuestionsActivityAdv> controller = open(RemoteQuestionsActivityAdv.class, "5");
        RemoteQuestionsActivityAdv screen = controller.get();
        // Each field type gets its own widget: text (12), pass or fail (13), a value (14), options
        // (15), yes, no or N/A (16) and a date (17).
        assertEquals("Appliance Checks", ((TextView) screen.findViewById(R.id.reQ_title)).getText().toString());
        assertNotNull(row(screen, "12").findViewById(R.id.etResponse));
        assertNotNull(row(screen, "13").findViewById(R.id.radioGroupPF));
        assertNotNull(row(screen, "14").findViewById(R.id.etValueResp));
        assertNotNull(row(screen, "15").findViewById(R.id.ddOptions));
        assertEquals(View.VISIBLE, row(screen, "16").findViewById(R.id.radioNA).getVisibility());
        assertNotNull(row(screen, "17").findViewById(R.id.dateResponse));
        // This template allows more than one appliance, so the add button is shown from the start.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addAppliance).getVisibility());
        assertEquals("Add Appliance", ((TextView) screen.findViewById(R.id.addAppliance)).getText().toString());

        // nothing answered: the first mandatory question is named, nothing is stored
        screen.findViewById(R.id.save).performClick();
        // The message names the first mandatory question still unanswered, and the guard runs
        // before anything is written for appliance 1.
        String msg = lastMessage(); assertTrue(msg, msg.contains("Appliance make"));
        assertNull(answer("5", "12", 1));

        // populate from job, Fail with a comment, a reading, an option, N/A with its advisory
        TextView populate = (TextView) row(screen, "12").findViewById(R.id.tvPopAPIFieldName);
        // The populate link shows the job's value for the field, here "ACME", before it is copied
        // into the answer.
        assertTrue(populate.getText().toString(), populate.getText().toString().contains("ACME"));
        populate.performClick();
        assertEquals("ACME", ((EditText) row(screen, "12").findViewById(R.id.etResponse)).getText().toString());
        ((RadioButton) row(screen, "13").findViewById(R.id.radioFail)).performClick();
        // Choosing Fail reveals the hidden comment row tied to question 13.
        assertEquals(View.VISIBLE, row(screen, "Comment 13").getVisibility());
        ((EditText) row(screen, "Comment 13").findViewById(R.id.etComment)).setText("Seal split");
        ((EditText) row(screen, "14").findViewById(R.id.etValueResp)).setText("2.5");
        pick((DropdownSpinner) row(screen, "15").findViewById(R.id.ddOptions), "Water leak");
        ((RadioButton) row(screen, "16").findViewById(R.id.radioNA)).performClick();
        // N/A on question 16 shows that option's advisory row with its fixed advice text.
        assertEquals(View.VISIBLE, row(screen, "advisory 16").getVisibility());
        assertEquals("Check the earth bonding before leaving site.",
                ((TextView) row(screen, "advisory 16").findViewById(R.id.tvAdvice)).getText().toString());
        // The photo question is number 18; tapping its question text starts the chooser.
        takePhoto(controller, (TextView) row(screen, "18").findViewById(R.id.tvQuestion));
        screen.findViewById(R.id.save).performClick();
        // Even with every question answered, Save is refused until both signatures are taken.
        assertTrue(lastMessage().contains("signature"));

        row(screen, "CustomerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(screen, "Jane Customer");
        row(screen, "EngineerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(screen, "Eddie Engineer");

        // Adding an appliance saves and sends the current one, then clears the screen for
        // appliance 2.
        screen.findViewById(R.id.addAppliance).performClick();
        waitUntil("the first appliance's answers", () -> sent("RemoteAnswers").size() == 1);
        // The store keeps answer and comment apart: "Fail" and "Seal split" for question 13.
        assertEquals("Seal split", answer("5", "13", 1).getComment());
        assertEquals("Fail", answer("5", "13", 1).getAnswer());
        assertEquals("N/A", answer("5", "16", 1).getAnswer());
        String first = sent("RemoteAnswers").get(0);
        // In the request the comment is joined to the answer as "Fail - Seal split", and the
        // populated make and the chosen option also appear.
        assertTrue(first, first.contains("Fail - Seal split") && first.contains("Water leak") && first.contains("ACME"));

        // the second appliance starts blank
        assertEquals("", ((EditText) row(screen, "12").findViewById(R.id.etResponse)).getText().toString());
        answerApplianceChecks(screen, "Brightline", "Electrical");
        takePhoto(controller, (TextView) row(screen, "18").findViewById(R.id.tvQuestion));
        // Save on appliance 2 sends its answers without new signatures, since the signatures were
        // taken for the first appliance.
        screen.findViewById(R.id.save).performClick();
        waitUntil("the second appliance's answers", () -> sent("RemoteAnswers").size() == 2);
        assertEquals("Brightline", answer("5", "12", 2).getAnswer());
        // The second request is marked as appliance 2 through AdditionalQuestionSet.
        assertTrue(sent("RemoteAnswers").get(1).contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        // the photo of each appliance and the two signatures of the first went up as files
        List<String> uploads = sent("FileUpload");
        // Four uploads, in this order: appliance 1's photo, the customer signature, the engineer
        // signature, then appliance 2's photo.
        assertEquals(4, uploads.size());
        assertTrue(uploads.get(0).contains("<AttachmentType>IMAGE</AttachmentType>"));
        assertTrue(uploads.get(1).contains("<SignatureName>Jane Customer</SignatureName>"));
        assertTrue(uploads.get(2).contains("<AttachmentType>Engineer Signature</AttachmentType>"));
        assertTrue(uploads.get(3).contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        // After the final save the screen closes and starts the template chained to "5", which is
        // flow template "6".
        assertTrue(screen.isFinishing());
        Intent nextTemplate = shadowOf(screen).getNextStartedActivity();
        assertEquals(RemoteQuestionsFlowTypeWithReviewActivityAdv.class.getName(), nextTemplate.getComponent().getClassName());
        assertEquals("6", nextTemplate.getStringExtra("criteria_template_id"));

        // opened again, Add Appliance starts a third, blank appliance: the second one is stored
        RemoteQuestionsActivityAdv again = open(RemoteQuestionsActivityAdv.class, "5").get();
        again.findViewById(R.id.addAppliance).performClick();
        assertEquals("", ((EditText) row(again, "12").findViewById(R.id.etResponse)).getText().toString());
        // The new appliance's field is editable, unlike the locked rows of a template reopened
        // after it was answered.
        assertTrue(row(again, "12").findViewById(R.id.etResponse).isEnabled());
    }

    /**
     * The gas safety flow, one question at a time: next without an answer, the go-to rules
     * (No skips to the notes with its advisory, Fail shows its advisory), going back, a second
     * appliance, then the review.
     */
    @Test
    public void answerFlowTemplateOneQuestionAtATimeThenReview() throws Exception {
        engineerOnJob();
        // Template "6" is a flow template, so it opens on the flow screen that shows one question
        // per page.
        RemoteQuestionsFlowTypeWithReviewActivityAdv flow = open(RemoteQuestionsFlowTypeWithReviewActivityAdv.class, "6").get();
        assertEquals("Gas Safety", ((TextView) flow.findViewById(R.id.reQ_title)).getText().toString());
        // Save stays hidden until the last page is reached.
        assertEquals(View.GONE, flow.findViewById(R.id.save).getVisibility());

        // Moving on without an answer shows a message that names the current question and stays on
        // the same page.
        nextQuestion(flow, "20");
        assertTrue(lastMessage(), lastMessage().contains("Is there a gas supply?"));

        // No: the advisory shows and the flow goes straight to the notes
        ((RadioButton) page(flow, "20").findViewWithTag("20").findViewById(R.id.radioNo)).performClick();
        assertEquals("No gas appliance checks are needed.",
                ((TextView) page(flow, "20").findViewWithTag("advisory 20").findViewById(R.id.tvAdvice)).getText().toString());
        nextQuestion(flow, "20");
        // The notes page follows directly, and no row for question 21 is found inside it.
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
        // The end page, tagged as question "0", holds the end instruction once the notes page is
        // left.
        assertNotNull(page(flow, "0").findViewWithTag("EndInstruction"));
        assertEquals(View.VISIBLE, flow.findViewById(R.id.save).getVisibility());
        // In the flow the add button reads "Next Appliance" rather than "Add Appliance".
        assertEquals("Next Appliance", ((TextView) flow.findViewById(R.id.addAppliance)).getText().toString());

        // Moving to the next appliance stores the first one's answers, checked below under
        // appliance 1.
        flow.findViewById(R.id.addAppliance).performClick();
        idle();
        assertEquals("Fail", answer("6", "22", 1).getAnswer());
        assertEquals("Flue blocked", answer("6", "23", 1).getAnswer());
        answerGasSafety(flow, false, "No gas on site");
        // Save on the last appliance stores it and moves on to the summary.
        flow.findViewById(R.id.save).performClick();

        // a row per question for each appliance, the unasked ones empty
        assertEquals("No", answer("6", "20", 2).getAnswer());
        assertEquals("", answer("6", "21", 2).getAnswer());
        assertEquals("No gas on site", answer("6", "23", 2).getAnswer());
        assertTrue(flow.isFinishing());
        // The summary screen gets the same template ID, so it can show each appliance's answers
        // for template "6".
        Intent review = shadowOf(flow).getNextStartedActivity();
        assertEquals(AdditionalApplianceReviewOneSignatureActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("6", review.getStringExtra("criteria_template_id"));
    }

    /**
     * The review after the gas safety flow: a button per appliance, each showing the path its
     * answers took, the engineer signature required once, then the answers of both appliances
     * go to SL and the chained flat template opens with its review variant.
     */
    @Test
    public void reviewEachApplianceAndSignOnce() throws Exception {
        engineerOnJob();
        RemoteQuestionsFlowTypeWithReviewActivityAdv flow = open(RemoteQuestionsFlowTypeWithReviewActivityAdv.class, "6").get();
        // Appliance 1 takes the gas path (pressure, flue pass, notes "Serviced"); appliance 2
        // takes the No path.
        answerGasSafety(flow, true, "Serviced");
        flow.findViewById(R.id.addAppliance).performClick();
        idle();
        answerGasSafety(flow, false, "No gas on site");
        flow.findViewById(R.id.save).performClick();
        // next gives the summary screen that the flow started after its save.
        AdditionalApplianceReviewOneSignatureActivity review = next(flow, AdditionalApplianceReviewOneSignatureActivity.class);

        ViewGroup appliances = (ViewGroup) review.findViewById(R.id.layoutAdditionalApplianceBtns);
        // One button per stored appliance; the second is labeled "Additional Appliance 2".
        assertEquals(2, appliances.getChildCount());
        assertEquals("Additional Appliance 2", ((TextView) appliances.getChildAt(1)).getText().toString());
        // Appliance 1 is shown first, with the pressure reading "20" and the flue test's Pass
        // checked, as answered in the flow.
        assertNotNull(row(review, "21"));
        assertEquals("20", ((EditText) row(review, "21").findViewById(R.id.etValueResp)).getText().toString());
        assertTrue(((RadioButton) row(review, "22").findViewById(R.id.radioPass)).isChecked());
        // Choosing appliance 2 rebuilds the rows from its answers; its No path has no pressure row
        // but does have the notes.
        appliances.getChildAt(1).performClick();
        assertNull(row(review, "21"));
        assertTrue(((RadioButton) row(review, "20").findViewById(R.id.radioNo)).isChecked());
        assertNotNull(row(review, "23"));

        review.findViewById(R.id.save).performClick();
        // Without the engineer signature the save is refused, and nothing has been sent.
        assertTrue(lastMessage(), lastMessage().contains("engineer signature has not been taken"));
        assertTrue(sent("RemoteAnswers").isEmpty());
        row(review, "EngineerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(review, "Eddie Engineer");
        review.findViewById(R.id.save).performClick();

        // Both appliances go up in a single RemoteAnswers request, which holds both notes answers
        // and the AdditionalQuestionSet 2 marker.
        waitUntil("the answers of both appliances", () -> sent("RemoteAnswers").size() == 1);
        String answers = sent("RemoteAnswers").get(0);
        assertTrue(answers, answers.contains("<Answer>Serviced</Answer>") && answers.contains("<Answer>No gas on site</Answer>")
                && answers.contains("<AdditionalQuestionSet>2</AdditionalQuestionSet>"));
        // The single signature is uploaded as a file of its own, carrying the print name.
        waitUntil("the engineer's signature", () -> sent("FileUpload").size() == 1);
        assertTrue(sent("FileUpload").get(0).contains("<SignatureName>Eddie Engineer</SignatureName>"));
        // A display status for template "6", today's date and this appointment is recorded once
        // the answers are saved.
        assertTrue(AbstractActivity.dbHelper.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID("6",
                com.syneren.remoteengineering.utils.DateUtil.getCurrentDate(), APP_ID));
        // The next chained template is "7", opened on the flat screen that has a summary step.
        Intent nextTemplate = shadowOf(review).getNextStartedActivity();
        assertEquals(RemoteQuestionsFlatTypeWithReviewActivityAdv.class.getName(), nextTemplate.getComponent().getClassName());
        assertEquals("7", nextTemplate.getStringExtra("criteria_template_id"));
    }

    /**
     * The handover template (flat with review): populate from job, a scanned serial number,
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
        // Save with nothing answered names the first mandatory question, here "Model".
        flat.findViewById(R.id.save).performClick();
        assertTrue(lastMessage(), lastMessage().contains("Model"));

        // Populating question 24 copies the job's model, "WM1400", into the answer.
        row(flat, "24").findViewById(R.id.tvPopAPIFieldName).performClick();
        assertEquals("WM1400", ((EditText) row(flat, "24").findViewById(R.id.etResponse)).getText().toString());
        // The scan button starts the ZXing scanner action; its result comes back through the
        // SCAN_RESULT extra.
        row(flat, "25").findViewById(R.id.bscanSerial).performClick();
        Intent scan = shadowOf(flat).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(flat).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "wm14-000999"));
        // The scanned text appears in the field as returned, still in lowercase.
        assertEquals("wm14-000999", ((EditText) row(flat, "25").findViewById(R.id.etResponse)).getText().toString());
        ((RadioButton) row(flat, "26").findViewById(R.id.radioNo)).performClick();
        ((EditText) row(flat, "Comment 26").findViewById(R.id.etComment)).setText("Customer not home");
        // The photo is attached through question 26's own text.
        takePhoto(controller, (TextView) row(flat, "26").findViewById(R.id.tvQuestion));
        flat.findViewById(R.id.save).performClick();

        // The stored serial is uppercased: "wm14-000999" from the scanner is saved as
        // "WM14-000999".
        assertEquals("WM14-000999", answer("7", "25", 1).getAnswer());
        assertEquals("Customer not home", answer("7", "26", 1).getComment());
        // On this variant Save only stores the answers and opens the summary; nothing is sent
        // until the summary's save.
        AdditionalApplianceReviewOneSignatureActivity review = next(flat, AdditionalApplianceReviewOneSignatureActivity.class);
        assertEquals("WM1400", ((EditText) row(review, "24").findViewById(R.id.etResponse)).getText().toString());
        // This summary asks for the customer's signature rather than the engineer's.
        row(review, "CustomerSignature").findViewById(R.id.TakeSignature).performClick();
        sign(review, "Jane Customer");
        review.findViewById(R.id.save).performClick();
        waitUntil("the handover answers", () -> sent("RemoteAnswers").size() == 1);
        String answers = sent("RemoteAnswers").get(0);
        // The request carries the uppercased serial and the No answer joined to its comment as "No
        // - Customer not home".
        assertTrue(answers, answers.contains("<Answer>WM14-000999</Answer>") && answers.contains("<Answer>No - Customer not home</Answer>"));
        assertTrue(review.isFinishing());
        // Template "7" has no chained template, so no other screen is started after it closes.
        assertNull(shadowOf(review).getNextStartedActivity());
    }

    /**
     * Settings > More > Help Center > Report a problem fetches the templates and opens the
     * support form; an empty description is refused; the answers go to SL as the notes of the log
     * upload, and nothing is stored as job answers.
     */
    @Test
    public void reportAProblemFromSettings() throws Exception {
        // No job is opened here: the support form is reached from settings alone.
        MainActivity main = logOn();
        main.findViewById(R.id.settings_id).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        ((com.google.android.material.tabs.TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(3).select();
        idle();
        ListView more = (ListView) settings.findViewById(android.R.id.list);
        // performItemClick needs the row view, its position and its ID; the list's IDs are
        // positions, so 5 is passed for both.
        more.performItemClick(more.getChildAt(5), 5, 5);
        idle();
        settings.findViewById(R.id.btnReportProblem).performClick();
        // The form only opens after the templates are fetched, so the test waits for the started
        // activity rather than idling once.
        waitUntil("the support form", () -> shadowOf(settings).peekNextStartedActivity() != null);
        // Exactly one RemoteQuestions request shows that the templates were fetched again for this
        // form.
        assertEquals(1, sent("RemoteQuestions").size());
        RemoteQuestionsActivityAdv form = next(settings, RemoteQuestionsActivityAdv.class);
        assertEquals("RE App Support Form", ((TextView) form.findViewById(R.id.reQ_title)).getText().toString());

        form.findViewById(R.id.save).performClick();
        // The description is mandatory; its question text appears in the refusal.
        assertTrue(lastMessage(), lastMessage().contains("Describe the problem"));
        ((EditText) row(form, "10").findViewById(R.id.etResponse)).setText("The app stops on the photo screen");
        row(form, "11").findViewById(R.id.dateResponse).performClick();
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String date = ((TextView) row(form, "11").findViewById(R.id.dateResponse)).getText().toString();
        // The date is shown as two digits, two digits and four digits separated by slashes.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4}"));
        form.findViewById(R.id.save).performClick();

        // The answers go up as the notes of the log upload, one "question: answer" line each.
        waitUntil("the report", () -> sent("UploadAppLogs").size() == 1);
        String report = sent("UploadAppLogs").get(0);
        assertTrue(report, report.contains("Describe the problem: The app stops on the photo screen")
                && report.contains("Date the problem started: " + date));
        // The log upload leaves exactly one zip file in the server's applogs folder.
        File[] logs = new File(server.getWorkDir(), "applogs").listFiles();
        assertTrue(logs != null && logs.length == 1 && logs[0].getName().endsWith(".zip"));
        // the files put in the zip are closed again
        String settingsXml = new File(app.getFilesDir(), "Settings.xml").getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(settingsXml.equals(fd.getCanonicalPath()));
        }
        assertTrue(form.isFinishing());
        // No RemoteAnswers request is made, and nothing is stored under the current job for the
        // support template "4".
        assertTrue(sent("RemoteAnswers").isEmpty());
        assertFalse(AbstractActivity.dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(AppointmentUtil.getCurrentAppId(app), "4"));
    }

    /**
     * Cancel on a job's template asks why it is skipped (a reason is required) and closes it with
     * nothing stored; the support form closes without asking.
     */
    @Test
    public void cancelAsksForASkipReasonExceptOnTheSupportForm() throws Exception {
        engineerOnJob();
        // Template "3" is a job template, so cancelling it asks for a skip reason in its own
        // activity.
        RemoteQuestionsActivityAdv checks = open(RemoteQuestionsActivityAdv.class, "3").get();
        checks.findViewById(R.id.cancel).performClick();
        Intent ask = shadowOf(checks).getNextStartedActivity();
        ReQuestionSkippedReasonActivity reason = start(ReQuestionSkippedReasonActivity.class, ask);
        reason.findViewById(R.id.btnSave).performClick();
        // An empty reason keeps the reason screen open.
        assertFalse(reason.isFinishing());
        ((EditText) reason.findViewById(R.id.etReason)).setText("Customer refused the checks");
        reason.findViewById(R.id.btnSave).performClick();
        assertTrue(reason.isFinishing());
        // The reason comes back to the template screen in the "reason" extra.
        assertEquals("Customer refused the checks", shadowOf(reason).getResultIntent().getStringExtra("reason"));
        shadowOf(checks).receiveResult(ask, shadowOf(reason).getResultCode(), shadowOf(reason).getResultIntent());
        assertTrue(checks.isFinishing());
        // With a reason given the template closes with RESULT_OK, and none of its answers are
        // stored.
        assertEquals(Activity.RESULT_OK, shadowOf(checks).getResultCode());
        assertFalse(AbstractActivity.dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(APP_ID, "3"));

        RemoteQuestionsActivityAdv support = open(RemoteQuestionsActivityAdv.class, "4").get();
        // The support form, template "4", closes at once without asking for a reason.
        support.findViewById(R.id.cancel).performClick();
        assertTrue(support.isFinishing());
        assertNull(shadowOf(support).getNextStartedActivity());
    }

    /**
     * Shorthand for the text shown in a TextView found by ID.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The customer survey after completion, both variants: the dynamic one asks the
     * questions of the job's brand (SatisfactionQuestionnaire lookup), takes the signature and a
     * receipt step, then the job list; the customer not present sends a "not completed" answer;
     * the fixed one walks its eight ratings; "Not this time" returns to the finish screen.
     */
    @Test
    public void customerSurveyDynamicAndFixed() throws Exception {
        engineerOnJob();
        // The survey reads the RE defaults lookup, so it must have arrived before the survey
        // opens.
        waitUntil("the RE defaults", () -> AbstractActivity.getLookupReDefaultsResponse() != null);
        CustomerServeyActivityAdv survey = start(CustomerServeyActivityAdv.class, new Intent(app, CustomerServeyActivityAdv.class));
        survey.findViewById(R.id.yes).performClick();
        // The greeting on the second step includes the job's customer name.
        assertTrue(text(survey, R.id.txtmessage2), text(survey, R.id.txtmessage2).contains("Brown"));
        survey.findViewById(R.id.yes).performClick();
        // The dynamic survey shows the two questions of the job's brand, counted as "Question 1 of
        // 2".
        assertEquals("Question 1 of 2", text(survey, R.id.rateTitle));
        assertEquals("How satisfied are you with the visit?", text(survey, R.id.rateQtn));
        ((SeekBar) survey.findViewById(R.id.seekBarRating)).setProgress(7);
        assertEquals("7", text(survey, R.id.scoreVal));
        survey.findViewById(R.id.submitScore).performClick();
        assertEquals("How likely are you to recommend us?", text(survey, R.id.rateQtn));
        survey.findViewById(R.id.submitScore).performClick();
        // After the last question the signature section is shown.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.signatureLayout).getVisibility());
        // back to the last question, then on to the signature again
        survey.findViewById(R.id.back).performClick();
        assertEquals("How likely are you to recommend us?", text(survey, R.id.rateQtn));
        survey.findViewById(R.id.submitScore).performClick();
        assertEquals(View.VISIBLE, survey.findViewById(R.id.signatureLayout).getVisibility());
        survey.findViewById(R.id.TakeCustomerSignature).performClick();
        sign(survey, "Alice Brown");
        // The customer drawing is kept in AbstractActivity's static completeFingerView, which
        // later screens of the same run can see.
        assertTrue(AbstractActivity.completeFingerView.hasCustomerDraw());
        survey.findViewById(R.id.finishServey).performClick();
        assertEquals("Survey Completed", text(survey, R.id.titleText));
        survey.findViewById(R.id.yes).performClick();
        // The receipt step shows the job's customer email address.
        assertTrue(text(survey, R.id.paperText).contains("alice.brown@example.com"));
        survey.findViewById(R.id.doneReceipt).performClick();
        assertTrue(survey.isFinishing());
        assertEquals(JobsListActivity.class.getName(), shadowOf(survey).getNextStartedActivity().getComponent().getClassName());
        // Completing the dynamic survey sends no RemoteAnswers request on this path.
        assertTrue(sent("RemoteAnswers").isEmpty());

        // the customer is not there: one answer "not completed", then the job list
        CustomerServeyActivityAdv declined = start(CustomerServeyActivityAdv.class, new Intent(app, CustomerServeyActivityAdv.class));
        // "Not this time" asks for confirmation; accepting sends one answer marked as not
        // completed and opens the job list.
        declined.findViewById(R.id.notthistime).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil("the survey answer", () -> sent("RemoteAnswers").size() == 1);
        assertTrue(sent("RemoteAnswers").get(0).contains("<SatisfactionQuestionnaireCompleted>No</SatisfactionQuestionnaireCompleted>"));
        assertEquals(JobsListActivity.class.getName(), shadowOf(declined).getNextStartedActivity().getComponent().getClassName());

        // the fixed questionnaire: five questions, the agent, the client and overall, then signature and receipt
        CustomerServeyHardCodedQtnaireActivityAdv fixed = start(CustomerServeyHardCodedQtnaireActivityAdv.class,
                new Intent(app, CustomerServeyHardCodedQtnaireActivityAdv.class));
        // Three confirmations pass the opening steps of the fixed survey before its first
        // question.
        for (int i = 0; i < 3; i++) {
            fixed.findViewById(R.id.yes).performClick();
        }
        assertEquals("Question 1 of 5", text(fixed, R.id.rateTitle));
        // Seven scores are submitted and the signature section is still hidden; the eighth shows
        // it, so the fixed survey has eight ratings.
        for (int i = 0; i < 7; i++) {
            fixed.findViewById(R.id.submitScore).performClick();
        }
        assertEquals(View.GONE, fixed.findViewById(R.id.signatureLayout).getVisibility());
        fixed.findViewById(R.id.submitScore).performClick();
        assertEquals(View.VISIBLE, fixed.findViewById(R.id.signatureLayout).getVisibility());
        // The fixed survey is finished without a signature and then goes on to its receipt step.
        fixed.findViewById(R.id.finishServey).performClick();
        fixed.findViewById(R.id.yes).performClick();
        assertEquals(View.VISIBLE, fixed.findViewById(R.id.customerReceiptLayout).getVisibility());
        fixed.findViewById(R.id.doneReceipt).performClick();
        assertEquals(JobsListActivity.class.getName(), shadowOf(fixed).getNextStartedActivity().getComponent().getClassName());

        CustomerServeyHardCodedQtnaireActivityAdv notNow = start(CustomerServeyHardCodedQtnaireActivityAdv.class,
                new Intent(app, CustomerServeyHardCodedQtnaireActivityAdv.class));
        notNow.findViewById(R.id.yes).performClick();
        // Here "Not this time" goes back to the finish screen instead of the job list.
        notNow.findViewById(R.id.notthistime).performClick();
        assertEquals(CompleteJobActivity.class.getName(), shadowOf(notNow).getNextStartedActivity().getComponent().getClassName());
    }

    /** The repair is described on the service report, whose Next opens the finish screen (completion statuses loaded). */
    private ActivityController<CompleteJobActivity> finishScreen(String repair) {
        // The finish screen is reached through the service report, as in the app.
        ServiceReportActivity report = start(ServiceReportActivity.class, new Intent(app, ServiceReportActivity.class));
        ((EditText) report.findViewById(R.id.DescriptionOfRepair)).setText(repair);
        report.findViewById(R.id.next).performClick();
        idle();
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);      // the notes are fine
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(CompleteJobActivity.class.getName(), intent.getComponent().getClassName());
        // The finish screen is built from the intent the report started, so it gets whatever
        // extras the report passed.
        ActivityController<CompleteJobActivity> complete = Robolectric.buildActivity(CompleteJobActivity.class, intent).setup();
        // The screen's statuses come from a lookup loaded once it opens, so the test waits for it
        // before using the screen.
        waitUntil("completion statuses", () -> AbstractActivity.getLookupCompletionStatusResponse() != null);
        idle();
        return complete;
    }

    /** The customer signs on the pad the finish screen opens; the screen comes back to the front. */
    private void signOnFinishScreen(ActivityController<CompleteJobActivity> complete) {
        complete.get().findViewById(R.id.TakeCustomerSignature).performClick();
        // As with the camera, the finish screen is paused while the signature pad is in front and
        // resumed once the result is back.
        complete.pause();
        sign(complete.get(), "Alice Brown");
        complete.resume();
        idle();
    }

    /**
     * The satisfaction check, NPS score and data consent of the finish screen, as the service
     * provider's settings show them: skipping the check is recorded, a score and a consent are
     * required, a changed consent is recorded; with NPS and consent switched off their sections
     * are hidden and not asked for.
     */
    @Test
    public void satisfactionChecksNpsAndDataConsentOnTheFinishScreen() throws Exception {
        engineerOnJob();
        // Data consent must be on in the service provider's settings before the finish screen is
        // opened, or its section would be hidden.
        waitUntil("the service provider's settings", () -> AbstractActivity.getSettingsBean().isDataConsentOption());
        ActivityController<CompleteJobActivity> screen = finishScreen("Replaced the door seal.");
        CompleteJobActivity complete = screen.get();
        // With the provider's NPS setting on, the score section is shown.
        assertEquals(View.VISIBLE, complete.findViewById(R.id.npslayout).getVisibility());
        // The first finish attempt warns that the satisfaction check was skipped; going on records
        // that in the history below.
        complete.findViewById(R.id.FinishAppointment).performClick();
        assertTrue(lastMessage(), lastMessage().contains("satisfaction check has not been answered"));
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);      // continue without it
        // Right after that, the customer's signature is asked for, so the finish stops there until
        // the customer signs.
        assertTrue(lastMessage(), lastMessage().contains("must take the customer signature"));
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
        signOnFinishScreen(screen);
        complete.findViewById(R.id.FinishAppointment).performClick();
        // With a signature, the finish still needs a score before it can go on.
        assertEquals("Please select a satisfaction level.", lastMessage());
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        ((ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(3).performClick();
        // the job's consent (No) is shown; the engineer clears it, which is not allowed, then picks Yes
        CircleButtonWhiteBlack consentNo = (CircleButtonWhiteBlack) complete.findViewById(R.id.dcNo);
        // The consent stored on the job is No, so its button starts checked; pressing it again
        // clears the choice.
        assertTrue(consentNo.isChecked());
        consentNo.performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        // An empty consent is refused even though the job had one.
        assertEquals("Please select a data consent option.", lastMessage());
        clickDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        complete.findViewById(R.id.dcYes).performClick();
        complete.findViewById(R.id.FinishAppointment).performClick();
        // The finish asks whether to close only the appointment or the whole repair; the negative
        // button picks the appointment only.
        assertTrue(lastMessage(), lastMessage().contains("appointment only or the whole repair"));
        clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);      // appointment only
        later(1000);
        // The score button at index 3 shows up in the history as "NPS Score: 3".
        waitUntil("the finish history", () -> String.join("", sent("PutRemoteEngineerHistory")).contains("NPS Score: 3"));
        String history = String.join("", sent("PutRemoteEngineerHistory"));
        // The history records the skipped satisfaction check, the consent changed to Y and the
        // satisfaction survey as separate entries.
        assertTrue(history.contains("<Notes>Engineer did not complete Satisfaction Check Questions</Notes>"));
        assertTrue(history.contains("<Action>ENGINEER UPDATED DATA CONSENT OPTION</Action>"));
        assertTrue(history.contains("<Notes>Data Consent updated by engineer to Y</Notes>"));
        assertTrue(history.contains("<Action>SATISFACTION SURVEY</Action>"));
        // The success box is a custom dialog, so its text is read from the window and its yes
        // button found by ID.
        waitUntil("the update confirmed", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Update successful"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes).performClick();
        idle();
        assertEquals(JobsListActivity.class.getName(), shadowOf(complete).getNextStartedActivity().getComponent().getClassName());

        // NPS and data consent switched off by the service provider: not shown, not asked
        AbstractActivity.getSettingsBean().setNPSVisible(false);
        AbstractActivity.getSettingsBean().setDataConsentOption(false);
        // A second job is made current so this finish is separate from the first job.
        AppointmentUtil.putCurrentAppId(app, "50002");
        // Clearing the static drawing means the earlier customer signature cannot satisfy this
        // screen's signature check.
        AbstractActivity.completeFingerView = null;
        ActivityController<CompleteJobActivity> secondScreen = finishScreen("Cleaned the filter.");
        CompleteJobActivity second = secondScreen.get();
        assertEquals(View.GONE, second.findViewById(R.id.npslayout).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.dataconsentlayout).getVisibility());
        // Ticking checkquestion1 and checkquestion5 answers the satisfaction check, so no skip
        // warning appears.
        second.findViewById(R.id.checkquestion1).performClick();
        second.findViewById(R.id.checkquestion5).performClick();
        signOnFinishScreen(secondScreen);
        // The dialog count is taken just before finishing, so any new warning would raise it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        second.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // nothing asked: the finish goes on to its next step, this job's missed SLA reason
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With nothing to ask, the finish goes straight on to the SLA failure reason screen for
        // this job.
        assertEquals(SlaFailureReasonActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The JSON form of the question defaults: a section SL leaves out stays empty and the others
     * are read; a question without its required keys fails the parse.
     */
    @Test
    public void questionDefaultsJsonReadsTheSectionsItIsGiven() throws Exception {
        // Only the ResponseFieldType section is given; field type ID "1" maps to "Text".
        QuestionDefaultsJson defaults = new QuestionDefaultsJson(new JSONObject("{\"ResponseFieldType\":"
                + "[{\"ResponseFieldTypeID\":\"1\",\"ResponseFieldTypeName\":\"Text\"}]}"));
        assertEquals("Text", defaults.getResponseFieldTypesHm().get("1"));
        // The sections that are left out are read as empty collections, not as an error.
        assertTrue(defaults.getAllQuestions().isEmpty() && defaults.getTriggersHm().isEmpty());
        try {
            // A question without its ID keys makes the constructor throw JSONException instead of
            // skipping that question.
            new QuestionDefaultsJson(new JSONObject("{\"ReQuestions\":{\"ReQuestion\":[{\"Question\":\"Q\"}]}}"));
            fail("a question without its IDs was accepted");
        } catch (JSONException expected) {
            // the parse fails rather than returning part of the defaults
        }
    }

    /**
     * A template answered for the job opens again with its answers shown and locked; Save then
     * closes it without storing or sending anything again.
     */
    @Test
    public void answeredTemplateReopensLockedAndIsNotSentAgain() throws Exception {
        engineerOnJob();
        // Template "1" is answered in full for the job, and the second open must show those
        // answers.
        RemoteQuestionsActivityAdv first = open(RemoteQuestionsActivityAdv.class, "1").get();
        ((RadioButton) row(first, "1").findViewById(R.id.radioPass)).performClick();
        ((EditText) row(first, "2").findViewById(R.id.etValueResp)).setText("48210");
        ((RadioButton) row(first, "3").findViewById(R.id.radioNo)).performClick();
        first.findViewById(R.id.save).performClick();
        // No on question 3 requires its comment, and the message names the question the comment
        // belongs to.
        assertTrue(lastMessage(), lastMessage().contains("Comment for Any damage to report?"));
        ((EditText) row(first, "Comment 3").findViewById(R.id.etComment)).setText("None");
        first.findViewById(R.id.save).performClick();
        waitUntil("the answers", () -> sent("RemoteAnswers").size() == 1);
        // The sent answer joins No and its comment as "No - None".
        assertTrue(sent("RemoteAnswers").get(0).contains("<Answer>No - None</Answer>"));

        RemoteQuestionsActivityAdv again = open(RemoteQuestionsActivityAdv.class, "1").get();
        RadioButton pass = (RadioButton) row(again, "1").findViewById(R.id.radioPass);
        assertTrue(pass.isChecked());
        // The reopened template shows the stored answers but disables their widgets, so they
        // cannot be changed.
        assertFalse(pass.isEnabled());
        assertEquals("None", ((EditText) row(again, "Comment 3").findViewById(R.id.etComment)).getText().toString());
        // Save on a locked template just closes it.
        again.findViewById(R.id.save).performClick();
        assertTrue(again.isFinishing());
        idle();
        // The count stays at one, so nothing was sent again.
        assertEquals(1, sent("RemoteAnswers").size());
    }
}
