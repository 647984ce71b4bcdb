/*
 * Builds a one-screen form from the questions of one template. onCreate finds the template and its
 * sorted questions in the lookup response, and showReQuestions fills a TableLayout with one tagged
 * row per question, an optional hidden comment row, a hidden advisory row, then signature and end
 * rows. The row tags (question id, "Comment " plus id, "advisory " plus id) are the keys that the
 * widget listeners, populateText and getAnswersInQustionsLayout use to find rows again, so row
 * order and tag strings must stay in step. On save, getAnswersInQustionsLayout checks and reads
 * each unanswered row into two lists that are filled together, and saveClickEvent stores them,
 * uploads signatures and sends the answers. It then opens the next template or rebuilds the form
 * for another appliance set. Photo and signature results come back as flags and strings, and
 * onResume and processPhotoUpdate turn them into files, uploads and entries in photosTakenIds.
 */
package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.RemoteEngineerAnswer;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import com.syneren.remoteengineering.widget.FingerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import androidx.core.app.ActivityCompat;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Activity that turns each remote-engineering question into an input widget chosen by its response
 * field type. A stored answer is restored into the widget, which then locks it. Choices made by
 * hand go through the go-to lookup so an advisory can be shown or hidden for that question.
 *
 * Screen for remote engineering questions that attaches photos and captures customer and engineer
 * signatures for the current appointment and question template. Photo and signature results come
 * back through onActivityResult and are acted on in onResume.
 */
public class RemoteQuestionsActivityAdv extends AbstractActivity {

    /**
     * These flags decide which extra rows showReQuestions adds and which path saveClickEvent
     * takes. The two signature flags follow the template's required settings. isAddEndInstructions
     * is set for every template that has questions. isSubmitIssueReport sends save and cancel down
     * the issue-report path.
     */
    private boolean isAddCustomerSignature = false;
    private boolean isAddEngineerSignature = false;
    private boolean isAddEndInstructions = false;
    private boolean isSubmitIssueReport = false;

    /**
     * Upper bound on the rows a dropdown shows at once. A shorter option list shows all its items,
     * so 3 options show 3 rows while 8 options show 5 rows and scroll.
     */
    private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

    /**
     * Template found by the id from the intent. Its question template id, signature settings,
     * declarations, end instructions and next-template link drive the whole screen.
     */
    private RemoteEngineerQuestionTemplate reQTemplate;
    private LookupRemoteQuestionsResponse reQuestionsResp;
    /**
     * Maps a question's response field type id to a type name such as "Yes/No" or "Numeric".
     * getResponseFieldType reads it, and every branch in inflateLayout and
     * getAnswersInQustionsLayout compares against those exact names.
     */
    private HashMap<String, String> respnseFieldTypesHm;

    private TextView reQTitle, reQ_desc;

    /**
     * Holds one question row per question, tagged with its question id, each followed by its
     * optional comment row and its advisory row, then the signature and end rows. Every lookup
     * walks its children and compares tags.
     */
    private TableLayout tblReQuestionsFlat;

    /**
     * Sorted by sort order in onCreate. showReQuestions and getAnswersInQustionsLayout both
     * iterate it in that order. gotoNextTemplate replaces it just before the activity finishes.
     */
    private ArrayList<ReQuestion> reQuestions;
    /**
     * Recreated on each save. reQandAs holds one row per read question for the local database, and
     * reAnswers holds the matching entries sent to the server; getAnswersInQustionsLayout adds to
     * both in the same step, so they always have the same length.
     */
    private ArrayList<REQandA> reQandAs;
    private ArrayList<RemoteEngineerAnswer> reAnswers;
    /**
     * Maps a question id to true once processPhotoUpdate has handled a photo for it. A photo
     * question passes validation only with a true entry. It is replaced by an empty map for each
     * new appliance set.
     */
    private HashMap<String, Boolean> photosTakenIds;

    private String currentDisplayedTemplateID;
    /**
     * Set by getTakePhotoFile when a photo action starts. processPhotoUpdate reads it after the
     * camera or gallery returns to know which question the photo belongs to, and uploadSignature
     * reuses whatever value it last held.
     */
    private String currentDisplayedQuestionID = "";
    private String currentDisplayedQuestion = "";
    /**
     * Looked up from the defaults response in onCreate and written into every
     * RemoteEngineerAnswer. It stays empty when that response is missing.
     */
    private String userId = "";

    private LayoutInflater inflater;
    /**
     * Scratch values for the listeners built in inflateLayout. Each listener sets them, uses them
     * for the advisory lookup, and resets both to an empty string before it returns, so no value
     * carries over to the next event.
     */
    private String selectedAnswer;

    /**
     * isPictureTaken, isPhotoPicked and thumb are static, so their values outlive this instance
     * and are shared by every instance of the activity.
     */
    private static boolean isPictureTaken = false;
    private static boolean isPhotoPicked = false;
    /**
     * File picked from the gallery. onActivityResult sets it from the picked image path, and
     * onResume passes it to processPhotoUpdate.
     */
    private File tempPicPhotoFile;
    private static Bitmap thumb = null;

    /**
     * Points at the serial-number field whose scan is running, so the scan result in
     * onActivityResult goes into the right question. With several serial questions on the form it
     * holds only one field at a time.
     */
    private EditText etResponseScan;

    private static final String TAG = RemoteQuestionsActivityAdv.class.getCanonicalName();

    /**
     * Signature Variables
     */

    private FrameLayout customerSignFL, engineerSignFL;

    /**
     * Holds the photo being stamped in processPhotoUpdate, from its creation until it is saved as
     * JPEG into TEMP_PHOTO_FILE.
     */
    private DrawTextOnImage drawText;

	/**
	 * Kept static and created only when null, so a drawn signature is reused by later instances
	 * instead of starting blank.
	 *
	 * These views are static, so they can be null or belong to an earlier instance; both are
	 * null-checked before use.
	 */
    public static FingerView customerFingerView = null;
    public static FingerView engineerFingerView = null;

    /**
     * Result strings returned by SignatureActivity for request codes 416 and 417. uploadSignature
     * passes each one with the matching signature upload. Each stays null until its signature
     * screen returns OK with an intent.
     */
    private String customerSignatureNameRes = null, engineerSignatureNameRes = null;

    /**
     * Appliance set number, taken from the ApplianceNumber extra and defaulting to 1. Only set 1
     * checks stored answers before reading the form, and only set 1 uploads signatures. Adding an
     * appliance moves it to the highest stored set plus one.
     */
    private int AdditionalQuestionSet = 1;

    // Shows the camera icon, greyed out when the source name contains "disable"
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        // Html.fromHtml calls this once for each img tag in a question label, passing the tag's
        // src attribute as source.
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            // Only the source text decides the icon: any src containing "disable" gives the grey
            // camera, every other src the normal one.
            if (source.contains("disable")) {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
            }
            // Html.fromHtml draws an embedded drawable only within its bounds, so the intrinsic
            // size is set here to show the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * True when the last question checked in getAnswersInQustionsLayout already had a stored
     * answer for set 1. saveClickEvent then treats the form as already saved and stores nothing
     * new.
     */
    private boolean isLoadedPrevAnsweredData = false;

    /**
     * These constants equal the ids that inflateLayout and showReQuestions use as setTag keys.
     * radioYes holds the response field type, radioNo the question id, tvPopAPIFieldName the
     * question id of the job value link, and tvQuestion the job value itself.
     */
    private final static int FIELDKEY = R.id.radioYes;
    private final static int QIDKEY = R.id.radioNo;
    private final static int JOBQIDKEY = R.id.tvPopAPIFieldName;
    private final static int JOBRESPONSEKEY = R.id.tvQuestion;
    /**
     * Read from the "which" extra and -1 when absent. saveClickEvent compares it with a string
     * resource id to decide whether the result carries an extra boolean.
     */
    private String questionAdvisory;
    /**
     * The question advisory field is the last text found by a listener's go-to lookup; it is
     * passed to hideAdvisory, which writes it into the advisory text.
     */
    private int whichScreen;


    /**
     * Orders questions by their integer sort order, ascending, so rows appear in that order. Equal
     * sort orders keep their list order, because Collections.sort is stable.
     */
    private class SortOrderComparator implements Comparator<ReQuestion> {

        @Override
        public int compare(final ReQuestion first, final ReQuestion second) {
            // Compares the boxed integers with compareTo, so, for example, sort orders 10, 2 and 5
            // give the order 2, 5, 10 rather than a text order.
            return first.getSortOrderInt().compareTo(second.getSortOrderInt());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog theme is applied before setContentView so the inflated layout picks it up,
        // using the large-font setting from the settings bean.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_remote_questions_adv);
        // Shared screen flag, set while this form is open. The normal save, the skip-reason result
        // and the back key each clear it.
        isRemoteQuestionsScreenDisplayed = true;
        // Sets the width of this dialog-style activity after its content view exists.
        applyDialogActivityWidth();

        reQTitle = (TextView) findViewById(R.id.reQ_title);
        reQ_desc = (TextView) findViewById(R.id.reQ_desc);
        tblReQuestionsFlat = (TableLayout) findViewById(R.id.tblReQuestions);

        // The template id from the intent is used both to find the template and as the template id
        // stored with every answer row, signature row and stored-answer lookup.
        currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");
        // Set 1 is the default, so a caller that passes no ApplianceNumber gets the first
        // appliance.
        AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);
        whichScreen = getIntent().getIntExtra("which", -1);

        Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID);

        // One inflater is kept and reused for every row that showReQuestions builds.
        inflater = (LayoutInflater) RemoteQuestionsActivityAdv.this
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // A missing defaults response leaves userId empty rather than failing; answers are then
        // sent with an empty user id.
        if (getLookupReDefaultsResponse() != null) {
            userId = getLookupReDefaultsResponse().getSLUserId(AppointmentUtil
                    .getSLUsername(this));
        }

        // Everything below runs only when the lookup response exists, the template is found and it
        // has at least one question. Otherwise no rows are built and the table and save button
        // keep their layout state.
        if (getLookupRemoteQuestionsResponse() != null) {
            reQuestionsResp = getLookupRemoteQuestionsResponse();

            reQTemplate = reQuestionsResp
                    .getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

            // Loaded before showReQuestions runs, because building each row looks up its field
            // type name here.
            respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();

           if (reQTemplate != null) {
                // The support form is submitted as an issue report
                if (reQTemplate.getTemplateName().equalsIgnoreCase("RE App Support Form")) {
                    isSubmitIssueReport = true;
                }

                // The template is found by the intent id, but its questions are fetched by the
                // template's own question template id.
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate
                        .getQuestionTemplateID());

                // An empty or missing question list skips the sort, the row building and the
                // showing of the save button.
                if (reQuestions != null && reQuestions.size() > 0) {

                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
                    SortOrderComparator sComparator = new SortOrderComparator();
                    // Sorting happens before the first showReQuestions, and the same order is then
                    // used when answers are read back.
                    Collections.sort(reQuestions, sComparator);

                    reQTitle.setText(reQTemplate.getTemplateName());

                    if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
                        // The description may hold HTML, so it is rendered rather than shown as
                        // raw text; an empty description leaves the layout's text.
                        reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
                    }

                    // The table and save button become visible only here, after a template with
                    // questions has been found.
                    tblReQuestionsFlat.setVisibility(View.VISIBLE);
                    findViewById(R.id.save).setVisibility(View.VISIBLE);

                    // The add-appliance button is shown only for templates that allow more than
                    // one appliance. It uses the template's own label when one is set and keeps
                    // the layout label otherwise.
                    if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                        findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);

                        if (AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel())) {
                            ((Button)findViewById(R.id.addAppliance)).setText(reQTemplate.getRepeatBtnLabel());
                        }
                    } else {
                        findViewById(R.id.addAppliance).setVisibility(View.GONE);
                    }

                    // Signature rows are added only when the template requires them, and
                    // saveClickEvent then insists the shown pads have been drawn on.
                    if (AppointmentUtil.isTrue(reQTemplate.getCustomerSignatureRequired())) {
                        isAddCustomerSignature = true;
                    }

                    if (AppointmentUtil.isTrue(reQTemplate.getEngineerSignatureRequired())) {
                        isAddEngineerSignature = true;
                    }

                    // The end row is added for every template with questions; its text falls back
                    // to a fixed line when the template has no end instructions.
                    isAddEndInstructions = true;

                    // Must exist before showReQuestions, which reads it to decide whether each
                    // photo question's camera icon is active.
                    photosTakenIds = new HashMap<String, Boolean>();

                    // Builds all rows for appliance set AdditionalQuestionSet, which restores and
                    // locks any answers already stored for that set.
                    showReQuestions();
                }
            }
        }

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // false means a normal save, which finishes the screen or moves on to the next
                // template.
                saveClickEvent(false);
            }
        });

        findViewById(R.id.addAppliance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true saves the current set, keeps the screen open and rebuilds it for the next
                // appliance set.
                saveClickEvent(true);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An issue report is simply closed. Any other template first asks for a skip
                // reason; request code 107 returning OK then finishes this screen in
                // onActivityResult.
                if(isSubmitIssueReport) {
                    finish();
                }else {
                    startActivityForResult(new Intent(RemoteQuestionsActivityAdv.this, ReQuestionSkippedReasonActivity.class),
                            107);
                }
            }
        });

        // Theme colours are applied last, because applyCustomThemeColors looks the views up by id.
        applyCustomThemeColors();
    }

    /**
     * Save flow. It reads and checks the form, then either closes a form that was already
     * answered, or stores the answers, uploads signatures, sends the answers and moves on.
     * Example: with two appliance sets already stored, pressing add appliance saves the current
     * set and rebuilds the form as set 3.
     */
    private void saveClickEvent(boolean mAddAppliance) {
        // Both lists are recreated on every click, so a validation failure on an earlier click
        // leaves nothing behind; their capacity is the question count.
        reAnswers = new ArrayList<RemoteEngineerAnswer>(reQuestions.size());
        reQandAs = new ArrayList<REQandA>(reQuestions.size());

        // false means a dialog has already told the user what is missing, so nothing is stored or
        // sent.
        if(getAnswersInQustionsLayout()) {
            // A set-1 form whose answers were already stored is not saved again; it can only close
            // or start another appliance set.
            if (isLoadedPrevAnsweredData && AdditionalQuestionSet == 1) {

                if(mAddAppliance) {
                    // Like the other branch, this derives the next set number from what is
                    // already stored.
                    int answeredAppliances = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID());
                    // The highest stored set plus one gives the next free set; for example a
                    // stored maximum of 2 gives set 3.
                    AdditionalQuestionSet = answeredAppliances + 1;
                    // The new set starts with no photos taken, so its photo questions are open
                    // again and must get fresh photos.
                    photosTakenIds = new HashMap<String, Boolean>();
                    showReQuestions();
                } else {
                    Log.d(TAG, "isLoadedPrevAnsweredData-->true. So finishing screen.");
                    finish();
                }

            } else {
                // A shown signature pad that has not been drawn on blocks the save with a toast.
                // When the pad view is null the check is skipped.
                if (isAddCustomerSignature) {
                    if (customerFingerView != null && !customerFingerView.hasCustomerDraw() && !customerFingerView.hasDrawAgain) {
                        makeToast(getString(R.string.Remote_Engineer_Questions), getString(R.string.customer_signature_not_taken), true);
                        return;
                    }
                }

                if (isAddEngineerSignature) {
                    if (engineerFingerView != null && !engineerFingerView.hasCustomerDraw() && !engineerFingerView.hasDrawAgain) {
                        makeToast(getString(R.string.Remote_Engineer_Questions), getString(R.string.engineer_signature_not_taken), true);
                        return;
                    }
                }

                // An issue report goes to prepareAndSubmitReport instead of being stored and sent
                // as answers. With no answers read, nothing is sent and the screen stays open.
                if (isSubmitIssueReport) {

                    if (reQandAs.size() > 0) {
                        prepareAndSubmitReport(reQuestions, reQandAs);
                        finish();
                    }
                } else {
                    // Answers are written to the local database before anything is sent, one
                    // insert-or-update per question.
                    if (reQandAs.size() > 0) {
                        for (REQandA reQandA : reQandAs) {
                            dbHelper.insertOrUpdateREQAndA(reQandA);
                        }
                    }

                    // Signatures and the answers request go out only when at least one answer was
                    // read.
                    if (reAnswers.size() > 0) {

                        // Signatures belong to the first appliance set, so later sets send answers
                        // only.
                        if (AdditionalQuestionSet == 1) {
                            uploadSignature();
                        }

                        // Runs after uploadSignature, so the signature upload calls are made
                        // before the answers request.
                        sendREAnswersRequest();
                    }

                    // Marks this template as shown for the appointment, with today's date and "Y",
                    // on every normal and add-appliance save.
                    dbHelper.insertOrUpdateQuestionDisplayStatusWithAppointmentID(reQTemplate.getQuestionTemplateID(), getCurrentAppID(), DateUtil.getCurrentDate(), "Y",0);

                    if(!mAddAppliance) {
                        // Only the start-of-day caller receives the extra boolean in its result;
                        // any other caller gets a plain RESULT_OK.
                        if(whichScreen == R.string.Start_Of_Day_Routine) {
                            Intent intent = new Intent();
                            intent.putExtra("REQUESTCODE_RESULT_STRING",true);
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        // The shared flag is cleared before the next template's screen starts.
                        isRemoteQuestionsScreenDisplayed = false;
                        // Starts the next template's screen before this one finishes, so the user
                        // goes straight on to it.
                        gotoNextTemplate();
                        finish();

                    } else {
                        int answeredAppliances = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID());
                        // Same next-set rule as above: the highest stored set for this appointment
                        // and template, plus one.
                        AdditionalQuestionSet = answeredAppliances + 1;
                        photosTakenIds = new HashMap<String, Boolean>();
                        showReQuestions();
                    }
                }
            }
        }
    }

    private void sendREAnswersRequest() {
        // Packs the answers with the appointment id and the stock location from settings, then
        // hands them to processRemoteAnswers; the false argument is passed through as it is.
        RemoteAnswers oRemoteAnswers = new RemoteAnswers();

        oRemoteAnswers.setSLAppID(getCurrentAppID());
        oRemoteAnswers.setUserStockLocation(getSettingsBean().getLocationId());
        oRemoteAnswers.setRemoteEngineerAnswers(reAnswers);

        processRemoteAnswers(oRemoteAnswers, false);
    }

    /**
     * Follows the template's go-to-next link. It finds that template and its questions, picks a
     * screen for it and starts it with only the template id, so the new screen starts at appliance
     * set 1. Nothing starts when the link is empty, the template is not found or it has no
     * questions.
     */
    private void gotoNextTemplate() {
        String next_templateID = "";
        next_templateID = reQTemplate.getGoToNextTemplate();

        if (AppointmentUtil.isNotNull(next_templateID)) {
            RemoteEngineerQuestionTemplate nextReQTemplate = reQuestionsResp
                    .getRemoteEngineerQuestionTemplateWithTemplateId(next_templateID);

            if (nextReQTemplate != null) {
                Log.d(TAG, "getGoToNextTemplate() --> Yes --> templateId - " + next_templateID);

                // reQuestions is replaced here; the callers finish this activity right after, so
                // the current form is not read again.
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(nextReQTemplate
                        .getQuestionTemplateID());

                if (reQuestions != null && reQuestions.size() > 0) {

                    Intent intent = null;

                    // Flow-type templates go to the second-appliance review screen when answers
                    // for that template already exist, and otherwise to the flow screen; both
                    // signature cases pick the same flow screen. Other template types open this
                    // activity again.
                    if (nextReQTemplate.isTemplateTypeFlowQuestion(nextReQTemplate)) {
                        if (dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(getCurrentAppID(), nextReQTemplate.getQuestionTemplateID())) {
                            intent = new Intent(RemoteQuestionsActivityAdv.this,
                                    AdditionalApplianceReviewOneSignatureActivity.class);
                        } else if (AppointmentUtil.isTrue(nextReQTemplate
                                .getCustomerSignatureRequired())
                                || AppointmentUtil.isTrue(nextReQTemplate
                                .getEngineerSignatureRequired())) {
                            intent = new Intent(
                                    RemoteQuestionsActivityAdv.this,
                                    RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                        } else {
                            intent = new Intent(
                                    RemoteQuestionsActivityAdv.this,
                                    RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                        }
                    } else {
                        intent = new Intent(RemoteQuestionsActivityAdv.this,
                                RemoteQuestionsActivityAdv.class);
                    }
                    // The new screen gets no ApplianceNumber or which extra, so it falls back to
                    // set 1 and -1.
                    intent.putExtra("criteria_template_id", next_templateID);
                    startActivity(intent);
                } else {
                    Log.d(TAG,
                            "No Questions for this template. So, Not Displaying Remote Questions");
                }
            }
        } else {
            Log.d(TAG, "getGoToNextTemplate() --> No");
        }
    }

    /**
     * Returns an empty string for an unknown id. inflateLayout then returns null and
     * isCommentRequired returns false, and getAnswersInQustionsLayout reads no widget and sends
     * the answer as "N/A".
     */
    private String getResponseFieldType(String fieldName) {
        String responseFieldType = "";

        if(respnseFieldTypesHm.containsKey(fieldName)) {
            responseFieldType = respnseFieldTypesHm.get(fieldName);
        }

        return responseFieldType;
    }

	/**
	 * Rebuilds the whole table for the current appliance set. For each question it adds the
	 * question row tagged with the question id, then a hidden comment row when the type takes
	 * comments, then a hidden advisory row; signature rows and the end row follow.
	 * getAnswersInQustionsLayout relies on each comment row directly following its question row.
	 */
	private void showReQuestions() {
		Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet "
				+ AdditionalQuestionSet);
		// Clearing first lets this run again for a new appliance set without keeping rows from the
		// previous set.
		tblReQuestionsFlat.removeAllViews();
		for (ReQuestion reQ : reQuestions) {
			TableRow tr = new TableRow(this);
			// Each question row has a label view and, beside it, the response widget; the small
			// job value link under the label is hidden unless the question has an API name.
			View templateReQuestionView = inflater.inflate(R.layout.widget_lable_text, null, false);
			TextView tvQuestion = (TextView) templateReQuestionView.findViewById(R.id.tvQuestion);
			TextView tvPopAPIFieldName = (TextView) templateReQuestionView.findViewById(R.id.tvPopAPIFieldName);
			tvPopAPIFieldName.setVisibility(View.GONE);
			
		    // The stored answer for this question and set, or null. A non-null answer makes the
		    // widget show it and lock it.
		    REQandA answered = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(),
					currentDisplayedTemplateID, reQ.getRemoteEngineerQID(), AdditionalQuestionSet);
			
			String question = reQ.getQuestion();
			// Compulsory questions get a red asterisk after the colon, drawn through HTML
			// rendering below; others get only the colon.
			if (AppointmentUtil.isTrue(reQ.getCompulsory()))
				question += ":<font color=#cc0029>*</font>";
			else
				question += ":";

	    	tvQuestion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	// Multi-line labels let long questions wrap beside the widget.
	    	tvQuestion.setSingleLine(false);
			if (AppointmentUtil.isTrue(reQ.getPhoto())) {
				// A photo can be taken only while the question is unanswered and no photo is recorded as taken for it
				boolean takePhotoFlag = true;
				if (answered != null) {		// photo maybe taken from DB from previous answered
	                takePhotoFlag = false;
	            } else {
	            	// An entry of true means a photo was already handled for this question in this
	            	// set, so the icon is greyed; false or no entry leaves it active.
	            	if (photosTakenIds.size() > 0 && photosTakenIds.containsKey(reQ.getRemoteEngineerQID())) {
	            		takePhotoFlag = !photosTakenIds.get(reQ.getRemoteEngineerQID()).booleanValue();
	            	}
	            }
	            
	            if (takePhotoFlag) {
	            	// The img src only selects the icon: imgGetter picks the grey one when the
	            	// source contains "disable".
	            	tvQuestion.setText(Html.fromHtml("<html><body>" + question + "  <img src=\"ic_image_photo_camera.png\"/></body></html>", imgGetter, null));
				    tvQuestion.setClickable(true);
				    tvQuestion.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View view) {
						    // Clearing both flags first means a dismissed dialog or a cancelled
						    // camera leaves onResume nothing to process.
						    isPhotoPicked = false;
						    isPictureTaken = false;
						    new AlertDialog.Builder(RemoteQuestionsActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(
								new String[] {
									getString(R.string.Select_photo_from_camera_roll),
									getString(R.string.Gallery) },
								    new DialogInterface.OnClickListener() {
									    public void onClick(DialogInterface dialog, int which) {
        						            // Runs before either choice, so the question id,
        						            // question text and target file are set before the
        						            // screen is left; processPhotoUpdate writes its result
        						            // to that file in both cases.
        						            getTakePhotoFile(reQ.getRemoteEngineerQID(), reQ.getQuestion());
										    switch (which) {
										        case 0: // Take picture from camera
											        // The camera permission is checked first; the camera
											        // starts at once when it is granted, or later when
											        // onRequestPermissionsResult reports the grant.
											        checkPermissionAndStartCameraScreen();
											        break;
										        case 1: // Pick photo from gallery
        										    // The gallery pick returns with request code 401,
        										    // where onActivityResult records the picked file.
        										    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        										    startActivityForResult(intent, 401);
										    }
									    }
								    }
						    ).show();
					    }
				    });
			    } else {
				    // The label still shows a grey camera icon but ignores taps, so a second photo
				    // cannot be added.
				    tvQuestion.setText(Html.fromHtml("<html><body>" + question +	"  <img src=\"ic_image_photo_camera_disable.png\"/></body></html>", imgGetter, null));
			        tvQuestion.setClickable(false);
			    }
			} else {
				tvQuestion.setClickable(false);
				tvQuestion.setText(Html.fromHtml(question));
			}

			// A question with an API name offers to copy a value from the current job's unit
			// details. Names other than the four handled here give an empty value and the "No Data
			// Available" text.
			if (AppointmentUtil.isNotNull(reQ.getAPIName())) {
				Appointment appointment = getCurrentAppointment();
				String APIValue = "";
				if (appointment != null) {
					UnitDetails unitDetails = appointment.getUnitDetails();
					if (unitDetails != null) {
						// Matching is exact and case-sensitive; serial number and GC number each
						// accept the name with and without a space.
						if (reQ.getAPIName().equals("Make"))
							APIValue = unitDetails.getMake();
						else if (reQ.getAPIName().equals("Model"))
							APIValue = unitDetails.getModel();
						else if ((reQ.getAPIName().equals("Serial No")) || (reQ.getAPIName().equals("SerialNo")))
							APIValue = unitDetails.getSerialNo();
						else if ((reQ.getAPIName().equals("GC Number")) || (reQ.getAPIName().equals("GCNumber")))
							APIValue = unitDetails.getGCNumber();
						else
							APIValue = "";
					}
				}
				tvPopAPIFieldName.setVisibility(View.VISIBLE);
				if (AppointmentUtil.isNotNull(APIValue)) {
					// The value is shown in green bold inside the link text, and the whole link
					// becomes tappable.
					tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">  Populate From Job - </font><b><font color=\"#088e0b\"> " + APIValue + "</font></b></small>")); 
					tvPopAPIFieldName.setClickable(true);
					// The value and question id are stored as view tags, so the click listener
					// reads them from the view itself rather than from loop variables.
					tvPopAPIFieldName.setTag(R.id.tvQuestion, APIValue); 							// key, value
					tvPopAPIFieldName.setTag(R.id.tvPopAPIFieldName, reQ.getRemoteEngineerQID());	// key, value
					tvPopAPIFieldName.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
						if (tblReQuestionsFlat != null) {
							TableRow tRow = null;
							// The question id tag finds this question's row by its row tag, and
							// populateText writes the value into whichever text field that row
							// holds.
							String value = tvPopAPIFieldName.getTag(R.id.tvPopAPIFieldName).toString();
							if (AppointmentUtil.isNotNull(value))		// value = remoteEngineerQID as tag
								tRow = (TableRow) tblReQuestionsFlat.findViewWithTag(value);
							if (tRow != null) {									
								if (tRow != null)
									populateText(tRow, tvPopAPIFieldName.getTag(R.id.tvQuestion).toString());
							}
						}
					}
					});
				} else
					tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b>No Data Available</b></small>"));
			}

			String responseFieldType = getResponseFieldType(reQ.getResponseFieldTypeID());
			// Picks the widget by type name; the last argument is the question's allow-N/A
			// setting, which decides whether the N/A button is shown.
			View responseView = inflateLayout(responseFieldType, reQ, answered, reQ.isAllowNA());

			// The label gets a small top and left margin; the response widget gets only the top
			// margin.
			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			lp.setMargins((int) getResources().getDimension(R.dimen.spacing_5),
					(int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
			TableRow.LayoutParams lpchild = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			lpchild.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);

			tr.addView(templateReQuestionView, lp);
			// A null widget, from an unknown type, leaves the row with only its label.
			if (responseView != null)
				tr.addView(responseView, lpchild);
			tr.setTag(reQ.getRemoteEngineerQID());						// Add TAG to tr, for populate value later
			tblReQuestionsFlat.addView(tr);
			// The comment row is added straight after the question row, which
			// getAnswersInQustionsLayout relies on when it reads getChildAt(i + 1).
			if (isCommentRequired(responseFieldType)) {
				TableRow trComment = new TableRow(this);
				View commentView = inflater.inflate(R.layout.widget_comment, null, false);
				TableRow.LayoutParams lpc = new TableRow.LayoutParams();
				lpc.span = 2;
				trComment.setGravity(Gravity.LEFT);
				trComment.addView(commentView, lpc);
				// The "Comment " prefix plus the question id is the key that displayComment and
				// hideComment search for, e.g. "Comment 12".
				trComment.setTag("Comment " + reQ.getRemoteEngineerQID());
				trComment.setVisibility(View.GONE);
				// A stored comment is shown and locked; a stored answer without a comment keeps
				// the row hidden.
				if (answered != null) {
					if (AppointmentUtil.isNotNull(answered.getComment())) {
						trComment.setVisibility(View.VISIBLE);
						EditText etComment = (EditText) commentView.findViewById(R.id.etComment);
						etComment.setText(answered.getComment());
						etComment.setEnabled(false);
					}
				}
				tblReQuestionsFlat.addView(trComment);
			}

			// Every question gets an advisory row, tagged "advisory " plus its id and hidden until
			// a go-to lookup returns advisory text.
			TableRow trAdvisary = new TableRow(this);
			View advisaryView = inflater.inflate(R.layout.widget_advisary_text, null, false);
			TableRow.LayoutParams lpAdv = new TableRow.LayoutParams();
			lpAdv.span = 2;
			trAdvisary.setGravity(Gravity.LEFT);
			trAdvisary.addView(advisaryView, lpAdv);
			trAdvisary.setTag("advisory " + reQ.getRemoteEngineerQID());
			trAdvisary.setVisibility(View.GONE);
			if (answered != null) {
				// Only a stored "N/A" answer can bring up advisory text, since
				// getNextGoToQuestionId returns null for every other answer.
				if (AppointmentUtil.isStringEqualsIgnoreCase(answered.getAnswer(), "N/A")) {
					String[] nextGoToQuestionId = getNextGoToQuestionId(reQ.getRemoteEngineerQID(), answered.getAnswer());
					if ((nextGoToQuestionId != null) && (AppointmentUtil.isNotNull(nextGoToQuestionId[1]))) {
						trAdvisary.setVisibility(View.VISIBLE);
						TextView tvAdv = (TextView) advisaryView.findViewById(R.id.tvAdvice);
						tvAdv.setText(nextGoToQuestionId[1]);
					}
				}
			}
			tblReQuestionsFlat.addView(trAdvisary);
		}

		// The customer pad shows the stored signature image when one exists for this appointment
		// and template. Otherwise it shows the live pad, and its clear and take links become
		// active.
		if (isAddCustomerSignature) {
			TableRow trCust = new TableRow(this);
			View custView = inflater.inflate(R.layout.widget_signature, null, false);
			customerSignFL = (FrameLayout) custView.findViewById(R.id.FingerViewLayout);
			// The declaration from the template may hold HTML; without one the title falls back to
			// the plain customer signature string.
			TextView tvSignature = (TextView) custView.findViewById(R.id.signatureTitle);
			TextView tvTake = (TextView) custView.findViewById(R.id.TakeSignature);
			TextView tvClear = (TextView) custView.findViewById(R.id.ClearSignature);
			tvTake.setText(R.string.Customer_Signature);
			if (AppointmentUtil.isNotNull(reQTemplate.getCustomerSignatureDeclaration()))
				tvSignature.setText(Html.fromHtml(reQTemplate.getCustomerSignatureDeclaration()));
			else
				tvSignature.setText(R.string.Customer_Signature);
			
			// Signatures are looked up by appointment and template only, not by appliance set.
			REQandA custSigned = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(),
					currentDisplayedTemplateID);
			if (custSigned != null)
				loadSignatureAnswered("customer", custSigned);
			else {
				loadSignature("customer");
			    tvClear.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
					    // Clearing wipes the shared pad's drawing; loadSignature then adds a fresh
					    // image of the pad to the frame.
					    customerFingerView.clear();
						loadSignature("customer");
				    }
			    });
			    // The take link opens SignatureActivity with request code 416, the same as a tap
			    // on the frame; onActivityResult keeps its result string.
			    tvTake.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
				    	Intent i = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
				    	i.putExtra("isCustomerSignatureFlat", true);
				    	startActivityForResult(i, 416);
				    }
			    });
			}
			TableRow.LayoutParams lpc = new TableRow.LayoutParams();
			lpc.span = 2;
			trCust.setGravity(Gravity.LEFT);
			trCust.addView(custView, lpc);
			// The signature rows are tagged by role, so they never match a question id when rows
			// are searched.
			trCust.setTag("CustomerSignature");
			tblReQuestionsFlat.addView(trCust);
		}

		// Same layout as the customer block, using the engineer declaration, the engineer pad and
		// request code 417.
		if (isAddEngineerSignature) {
			TableRow trEngineer = new TableRow(this);
			View engineerView = inflater.inflate(R.layout.widget_signature, null, false);
			engineerSignFL = (FrameLayout) engineerView.findViewById(R.id.FingerViewLayout);
			TextView tvEngSignature = (TextView) engineerView.findViewById(R.id.signatureTitle);
			TextView tvEngTake = (TextView) engineerView.findViewById(R.id.TakeSignature);
			TextView tvEngClear = (TextView) engineerView.findViewById(R.id.ClearSignature);
			tvEngTake.setText(R.string.Engineer_Signature);
			if (AppointmentUtil.isNotNull(reQTemplate.getEngineerSignatureDeclaration()))
				tvEngSignature.setText(Html.fromHtml(reQTemplate.getEngineerSignatureDeclaration()));
			else
				tvEngSignature.setText(R.string.Engineer_Signature);
			
			// As for the customer, a stored engineer signature for this appointment and template
			// replaces the live pad.
			REQandA engineerSigned = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(),
					currentDisplayedTemplateID);
			if (engineerSigned != null)
				loadSignatureAnswered("engineer", engineerSigned);
			else {
				loadSignature("engineer");
			    tvEngClear.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
					    engineerFingerView.clear();
					    loadSignature("engineer");
				    }
			    });
			    tvEngTake.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View view) {
				    	Intent i = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
				    	i.putExtra("isEngineerSignatureFlat", true);
				    	startActivityForResult(i, 417);
				    }
			    });
			}
			
			TableRow.LayoutParams lpe = new TableRow.LayoutParams();
			lpe.span = 2;
			trEngineer.setGravity(Gravity.LEFT);
			trEngineer.addView(engineerView, lpe);
			trEngineer.setTag("EngineerSignature");
			tblReQuestionsFlat.addView(trEngineer);
		}
		
		// Always added last, so it sits after both signature rows.
		if (isAddEndInstructions) {
			TableRow trEnd = new TableRow(this);
			View endInstructionView = inflater.inflate(R.layout.widget_lable_text, null, false);
			TextView tvQuestion = (TextView) endInstructionView.findViewById(R.id.tvQuestion);
			if (AppointmentUtil.isNotNull(reQTemplate.getEndInstructions()))
				tvQuestion.setText(Html.fromHtml(reQTemplate.getEndInstructions()));
			else
				tvQuestion.setText("End of Questions");
			
			TableRow.LayoutParams lpe = new TableRow.LayoutParams();
			lpe.span = 2;
			trEnd.setGravity(Gravity.LEFT);
			trEnd.addView(endInstructionView, lpe);
			trEnd.setTag("EndInstruction");
			tblReQuestionsFlat.addView(trEnd);
		}
	}

	/**
	 * Writes a value into the row's single-line text field, or into its number field when there is
	 * none; rows with neither are left as they are.
	 */
	public void populateText(ViewGroup layout, String value) {
		EditText etResponse = (EditText) layout.findViewById(R.id.etResponse);
		if (etResponse == null)
			etResponse = (EditText) layout.findViewById(R.id.etValueResp);
		
		if (etResponse != null)
			etResponse.setText(value);
	}

	
	/**
	 * Stores the permission in whichPermission so onRequestPermissionsResult can name it and ask
	 * again; request code 96 is the one handled there.
	 */
	private void checkPermissionAndStartCameraScreen() {
		whichPermission = Manifest.permission.CAMERA;
		if (hasPermission(whichPermission))
			startCamera(false);
		else {
			// When the system asks for an explanation, a dialog explains first and requests the
			// permission only if the user agrees; otherwise the system prompt is shown directly.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission))
				showPermissionMessageOKCancel("Permission Denied", "RE App need permission to use Camera.\n\nPlease allow this permission?",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this, new String[] {whichPermission}, 96);
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining the explanation only shows a toast; the photo action
								// ends there.
								makeToast("You cannot Take Photo using camera.");	
							}
						});
			else
				ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this, new String[] {whichPermission}, 96);
		}
	}
	
    /**
     * Records which question the coming photo belongs to and creates the target file under
     * rm_photos, named from the question id; for example question id 12 gives a name starting
     * "REQID-12-" and ending ".jpg".
     */
    protected File getTakePhotoFile(String remoteEngineerQID, String tvQuestion) {
		currentDisplayedQuestionID = remoteEngineerQID;
		currentDisplayedQuestion = tvQuestion;
		// jobNo is defaulted to an empty string here; the file name below uses only the question
		// id.
		jobNo = jobNo == null ? "" : jobNo;
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID + "-", ".jpg", true);
	    return TEMP_PHOTO_FILE;
	}
	
	/**
	 * Exactly the six Yes/No and Pass/Fail type names whose inflateLayout branches show or hide a
	 * comment row. showReQuestions adds a comment row only for these, and the match is exact and
	 * case-sensitive.
	 */
	private boolean isCommentRequired(String responseFieldTypeName) {
		return responseFieldTypeName.equals("Yes/No (Comments on Yes)") || responseFieldTypeName.equals("Yes/No (Comments on No)")
				|| responseFieldTypeName.equals("Yes/No (Comments on Yes/No)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Pass)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Fail)")
				|| responseFieldTypeName.equals("Pass/Fail (Comments on Pass/Fail)");
	}

    /**
     * Builds the input widget for a question of the given response field type.
     *
     * @param responseFieldType the response field type of the question
     * @param gpTypes the question
     * @param answer the stored answer, or null when not answered yet
     * @param hasGoTo whether the N/A option is shown
     * @return the inflated widget, or null for an unknown type
     */
    private View inflateLayout(String responseFieldType, ReQuestion gpTypes, REQandA answer, boolean hasGoTo) {
        View itemsLayout = null;

        // Plain Yes/No: a radio group with an optional N/A button and no comment row. The tags
        // hold the type and the question id that the listener and the advisory lookup read.
        if (responseFieldType.equals("Yes/No")) {
            itemsLayout = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) itemsLayout.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) itemsLayout.findViewById(R.id.radioNo);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            // The N/A button is offered only when the question allows N/A.
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Tags are set before the listener and before any stored answer is restored, because
            // setChecked in the restore below fires the listener, which reads the question id tag.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // The advisory lookup uses the chosen button's label, so only a label equal to
                    // N/A ignoring case can bring up advisory text; Yes or No hides the row.
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    // A null result or empty advisory hides the row; only non-empty advisory text
                    // shows it.
                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    // Both scratch values are cleared so the next listener starts from empty.
                    selectedAnswer = "";
                    questionAdvisory = "";

                }
            });

            // A stored answer is restored and all three buttons are locked. A true value checks
            // Yes, "N/A" checks N/A and anything else, e.g. "No", checks No; an empty stored
            // answer leaves all three unchecked but still locked.
            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrue(answer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoNo.setChecked(true);
                    }
                }
                rdoYes.setEnabled(false);
                rdoNo.setEnabled(false);
                rdoNA.setEnabled(false);
            }

        } else if (responseFieldType.equals("Yes/No (Comments on Yes)")) {
            // Like plain Yes/No, but Yes shows the comment row and No hides it.
            itemsLayout = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) itemsLayout.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) itemsLayout.findViewById(R.id.radioNo);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Here the tags are set after the listener, but still before the restore below, so the
            // listener can read them when the restore checks a button.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // Yes opens the comment row and No closes it; N/A leaves the row as it was.
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";

                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            // Restoring checks a button and fires the listener, which opens the comment row for a
            // stored Yes; showReQuestions also shows it when a stored comment exists.
            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrue(answer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoNo.setChecked(true);
                    }
                }

                rdoYes.setEnabled(false);
                rdoNo.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Yes/No (Comments on No)")) {
            // Mirror of the Comments on Yes branch: No shows the comment row and Yes hides it.
            itemsLayout = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) itemsLayout.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) itemsLayout.findViewById(R.id.radioNo);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // Yes hides the comment row, No shows it, and N/A leaves it unchanged.
                    if (rdoYes.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrue(answer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoNo.setChecked(true);
                    }
                }

                rdoYes.setEnabled(false);
                rdoNo.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Yes/No (Comments on Yes/No)")) {
            // Both Yes and No open the comment row; nothing in this branch hides it again.
            itemsLayout = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) itemsLayout.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) itemsLayout.findViewById(R.id.radioNo);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // Either answer opens the comment row, so on a compulsory question validation
                    // asks for a comment whichever answer is chosen.
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrue(answer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoNo.setChecked(true);
                    }
                }

                rdoYes.setEnabled(false);
                rdoNo.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Pass/Fail")) {
            // Pass/Fail version of the plain Yes/No branch, using the pass/fail group; the same
            // radioYes and radioNo ids serve as tag keys.
            itemsLayout = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) itemsLayout.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) itemsLayout.findViewById(R.id.radioFail);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    // A stored answer counts as Pass when isTrueWhenYesORPass accepts it, as N/A
                    // when it equals "N/A" ignoring case, and as Fail otherwise.
                    if (AppointmentUtil.isTrueWhenYesORPass(answer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoFail.setChecked(true);
                    }
                }
                rdoPass.setEnabled(false);
                rdoFail.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Pass/Fail (Comments on Pass)")) {
            // Pass opens the comment row and Fail hides it; N/A leaves it unchanged.
            itemsLayout = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) itemsLayout.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) itemsLayout.findViewById(R.id.radioFail);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {

                    if (AppointmentUtil.isTrueWhenYesORPass(answer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoFail.setChecked(true);
                    }
                }
                rdoPass.setEnabled(false);
                rdoFail.setEnabled(false);
                rdoNA.setEnabled(false);
            }

        } else if (responseFieldType.equals("Pass/Fail (Comments on Fail)")) {
            // Fail opens the comment row and Pass hides it.
            itemsLayout = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) itemsLayout.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) itemsLayout.findViewById(R.id.radioFail);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    if (rdoPass.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrueWhenYesORPass(answer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoFail.setChecked(true);
                    }
                }
                rdoPass.setEnabled(false);
                rdoFail.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Pass/Fail (Comments on Pass/Fail)")) {
            // Pass and Fail both open the comment row.
            itemsLayout = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) itemsLayout.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) itemsLayout.findViewById(R.id.radioFail);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    if (AppointmentUtil.isTrueWhenYesORPass(answer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoFail.setChecked(true);
                    }
                }
                rdoPass.setEnabled(false);
                rdoFail.setEnabled(false);
                rdoNA.setEnabled(false);
            }

        } else if (responseFieldType.equals("Date")) {
            // Date answer: a date text opened by tapping it or the picker button, plus an optional
            // N/A button. The N/A tags are set only when N/A is allowed.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            final TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            dateResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is seeded with the trimmed current text, or today's date when the
                    // text is null; rdoNA is passed along with the target view.
                    String date =
                            (dateResponse.getText() == null) ? DateUtil.getCurrentDate() : dateResponse.getText()
                                    .toString().trim();
                    displayDatePicker(date, dateResponse, rdoNA);
                }
            });

            displayDtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date =
                            (dateResponse.getText() == null) ? DateUtil.getCurrentDate() : dateResponse.getText()
                                    .toString().trim();
                    displayDatePicker(date, dateResponse, rdoNA);
                }
            });

            // A stored "N/A" checks N/A, any other non-empty value fills the text, and all three
            // views are locked.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dateResponse.setText(answer.getAnswer());
                }
                displayDtpButton.setEnabled(false);
                dateResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Registered after the restore, so restoring a stored N/A does not fire it;
            // showReQuestions shows the advisory for that case instead.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking N/A clears the date and passes "N/A" to the advisory lookup;
                    // unchecking passes an empty answer, which hides the advisory.
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dateResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        } else if (responseFieldType.equals("Numeric")) {
            // Whole-number answer with no unit label. Typing a value unchecks N/A, and checking
            // N/A clears the value.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // Digits only: unlike the unit types below, the input type has no decimal flag.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // The restore runs before both listeners are added, so a stored value or N/A neither
            // unchecks nor clears anything.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Clearing the text fires afterTextChanged with an empty value, which
                        // leaves N/A checked, so the two listeners do not undo each other.
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // Only a non-empty value unchecks N/A; deleting all the text keeps the current N/A
            // state.
            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Decimal")) {
            // Same as Numeric, but the keyboard also allows a decimal point.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Ohms")) {
            // Decimal input with the Ohms label beside it; the stored answer holds only the number
            // typed, not the unit.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Ohms));

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("MOhms")) {
            // Decimal input labelled with the Mohms string resource; otherwise the same as Ohms.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Mohms));

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("MWcm2")) {
            // Decimal input labelled with the Mwcm2 string resource.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Mwcm2));

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("kw")) {
            // Decimal input labelled with the literal text "kw".
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("kw");

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("ppm")) {
            // Decimal input labelled with the literal text "ppm".
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("ppm");

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Co2")) {
            // Decimal input labelled with the literal text "Co2".
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("Co2");

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("mb")) {
            // Decimal input labelled with the literal text "mb".
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("mb");

            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etValueResp.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Free Text")) {
            // Free text reuses the date layout: the date text and picker button are hidden and the
            // single-line field is shown, which is the field populateText and
            // getAnswersInQustionsLayout look for.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);
            final EditText etResponse = (EditText) itemsLayout.findViewById(R.id.etResponse);

            displayDtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etResponse.setVisibility(View.VISIBLE);

            // Starts empty; a stored answer, if any, is written below.
            etResponse.setText("");

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etResponse.setText(answer.getAnswer());
                }
                etResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etResponse.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponse.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Free Text Area (Multi Line)")) {
            // Multi-line text, also on the date layout; only etMultiResponse is shown, and
            // getAnswersInQustionsLayout reads its answer from that field.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);
            EditText etResponse = (EditText) itemsLayout.findViewById(R.id.etResponse);
            final EditText etMultiResponse = (EditText) itemsLayout.findViewById(R.id.etMultiResponse);

            displayDtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etResponse.setVisibility(View.GONE);
            etMultiResponse.setVisibility(View.VISIBLE);

            etMultiResponse.setText("");

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etMultiResponse.setText(answer.getAnswer());
                }
                etMultiResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etMultiResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            etMultiResponse.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etMultiResponse.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Serial Number")) {
            // Serial number: a text field plus a scan button that fills the field from a barcode
            // scan.
            itemsLayout = inflater.inflate(R.layout.widget_serial_number, null, false);

            ImageButton bscanButton = (ImageButton) itemsLayout.findViewById(R.id.bscanSerial);

            // The class field is pointed at this widget again when its scan starts, so the scan
            // result fills this question. The listeners below use the local.
            final EditText etResponse = (EditText) itemsLayout.findViewById(R.id.etResponse);
            etResponseScan = etResponse;
            etResponseScan.setText("");
            etResponseScan.setVisibility(View.VISIBLE);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            bscanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pointing the shared field at this widget again before scanning sends the
                    // result to the question whose button was pressed, not to the last serial
                    // widget built.
                    etResponseScan = etResponse;
                    // The scan result comes back to onActivityResult under the integrator's own
                    // request code.
                    IntentIntegrator.initiateScan(RemoteQuestionsActivityAdv.this,
                            R.layout.capture,
                            R.id.viewfinder_view,
                            R.id.preview_view,
                            true);

                }
            });

            // Here etResponseScan still refers to this widget, since it was assigned just above in
            // the same build.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etResponseScan.setText(answer.getAnswer());
                }
                etResponseScan.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // A scanned value also fires this watcher, so it unchecks N/A just like typed text.
            etResponseScan.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponse.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Select Enum From Table.Field")) {
            // Dropdown with options from the question's own option array. It starts showing
            // "Please select", which getAnswersInQustionsLayout treats as no answer.
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // The same array fills the dropdown and maps a picked position back to its text.
            final String[] respOptionArray = gpTypes.getResponseOptionsArray();
            dropdownRespOptions.setItems(respOptionArray);

            // For example 3 options show 3 rows, while 7 options show 5 and scroll.
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    // The stored answer is shown as the dropdown text and the control is locked.
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // show the selected item in the dropdown
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an item writes its text into the control; that text is what
                    // getAnswersInQustionsLayout reads.
                    dropdownRespOptions.setText(respOptionArray[position]);
                }
            });

            // Any non-empty text set after this point, such as a picked item, unchecks N/A.
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Checking N/A clears the dropdown text, so the read-back finds an empty
                        // value and uses the N/A button's label instead.
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        } else if (responseFieldType.equals("Fraction Level")) {
            // Same dropdown as above, but with options from the fraction_level array and an
            // "Other" entry that asks for typed text.
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // Options come from app resources rather than from the question.
            final String[] respOptionArray = this.getResources().getStringArray(R.array.fraction_level);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing "Other" opens a text entry dialog that fills the dropdown with the
                    // typed text; the match is exact and case-sensitive.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        } else if (responseFieldType.equals("Vehicle Damage")) {
            // Same pattern with the vehicle_damage array and its own dialog title.
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = this.getResources().getStringArray(R.array.vehicle_damage);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        } else if (responseFieldType.equals("Vehicle Damage Location")) {
            // Same pattern with the vehicle_damage_location array.
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = this.getResources().getStringArray(R.array.vehicle_damage_location);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        } else if (responseFieldType.equals("Med Bag Tag Colour")) {
            // Same pattern with the med_bag_tag_colour array.
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = this.getResources().getStringArray(R.array.med_bag_tag_colour);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (advisory != null) {
                        questionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

        }

        // Null when no branch matched the type name.
        return itemsLayout;
    }


	/**
	 * Results are acted on only when OK, so a cancelled camera, gallery, scan, skip reason or
	 * signature leaves the state as it was; super gets the call in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (resultCode == RESULT_OK) {
			if (requestCode == IntentIntegrator.REQUEST_CODE) {// 扫描二维码
				// parseActivityResult may return null, and then nothing is filled in.
				IntentResult scanfor = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				if (scanfor == null)
					return;
				String s = scanfor.getContents();
				if (s != null) {
					// The scanned text goes into whichever serial field started the scan; null
					// contents leave the field as it was.
					etResponseScan.setText(s);
				}

			} else if (requestCode == 99) { // 拍照
				// Only flags are set here; the photo itself is processed in onResume, which runs
				// after this callback when the activity comes back to the front.
				thumb = null;
				isPhotoPicked = false;
				isPictureTaken = true;
			} else if (requestCode == 401 && intent != null) { // 选照成功 执行该方法
				// get real path first, e,g,
				// /mnt/sdcard/ht220130956.png
				thumb = null;
				// The content URI in the result is turned into a file path, and the path into the
				// file that onResume will process.
				String path = FileUtil.genBitmapPath(getContentResolver(), intent);
				// 根据真实路径转为file
				tempPicPhotoFile = new File(path);
				isPhotoPicked = true;
				isPictureTaken = false;
			} else if (requestCode == 107) {
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}else if (requestCode == 417) {
				// The engineer signature screen's result string is kept for uploadSignature; a
				// null intent keeps the previous value.
				if(intent != null)
					engineerSignatureNameRes = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
			} else if (requestCode == 416) {
				if(intent != null)
					customerSignatureNameRes = intent.getStringExtra("REQUESTCODE_RESULT_STRING");
			}

		}
		// Called for every request, including those handled above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * On every resume, signatures are shown from storage or from the live pads, and any pending
	 * photo is processed. This also runs right after onCreate when the screen first opens.
	 */
	@Override
	protected void onResume() {
		// A stored signature file is shown when one exists for this appointment and template;
		// otherwise the current pad bitmap is shown.
		if (isAddCustomerSignature) {
			REQandA reQandA = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(), currentDisplayedTemplateID);
			if (reQandA != null) {
				loadSignatureAnswered("customer", reQandA);
			} else {
				loadSignature("customer");
			}
		}
		if (isAddEngineerSignature) {
			REQandA reQandA = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(), currentDisplayedTemplateID);
			if (reQandA != null) {
				loadSignatureAnswered("engineer", reQandA);
			} else {
			    loadSignature("engineer");
			}
		}

		// Both flags are cleared when processPhotoUpdate ends, whether it succeeds or throws, or
		// when the photo file is missing, so each photo is handled once.
		if (isPhotoPicked || isPictureTaken) {
			if (isPictureTaken) {
				// TEMP_PHOTO_FILE comes from getTakePhotoFile; without it the photo cannot be
				// attached, and the flag is cleared so the toast is not repeated on the next
				// resume.
				if (TEMP_PHOTO_FILE == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					isPictureTaken = false;
					// super.onResume must still run before the early return, as Android requires
					// an activity to call through to it.
					super.onResume();
					return;
				}
				// A camera photo is processed from TEMP_PHOTO_FILE, a gallery photo from the
				// picked file; both end up saved in TEMP_PHOTO_FILE.
				processPhotoUpdate(TEMP_PHOTO_FILE);

			} else if (isPhotoPicked) {
				if (tempPicPhotoFile == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					isPhotoPicked = false;
					super.onResume();
					return;
				}
				processPhotoUpdate(tempPicPhotoFile);
			}
		}
		super.onResume();
	}

	/**
	 * Shows a stored signature file in its frame. It does nothing when the frame has not been
	 * built, the stored path is empty or the file no longer exists.
	 */
	private void loadSignatureAnswered(String customerOrEngineer, REQandA rEQandA) {
		ImageView img = new ImageView(this);
		if (customerOrEngineer.equals("customer")) {
			if (customerSignFL != null && AppointmentUtil.isNotNull(rEQandA.getCustomerSign())) {
				File file = new File(rEQandA.getCustomerSign());
				if (file.exists()) {
					img.setImageURI(Uri.fromFile(file));
					customerSignFL.addView(img);
				}
			}
		} else {
			if (engineerSignFL != null && AppointmentUtil.isNotNull(rEQandA.getEngineerSign())) {
				File file = new File(rEQandA.getEngineerSign());
				if (file.exists()) {
					img.setImageURI(Uri.fromFile(file));
					engineerSignFL.addView(img);
				}
			}
		}
	}

	/**
	 * Shows the live signature pad as an image in its frame and makes the frame open
	 * SignatureActivity. The pad is created once, with the job number and name as its header, or
	 * with no job text when no appointment is loaded, and reused after that. Each call adds a new
	 * image view to the frame.
	 */
	private void loadSignature(String customerOrEngineer) {
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			ImageView img = new ImageView(RemoteQuestionsActivityAdv.this);
			if (customerOrEngineer.equals("customer")) {
				if (customerSignFL != null) {
					String customerName = AppointmentUtil.genTitle(appointment);
					// Only a null pad is created, so a pad from an earlier instance keeps its
					// drawing and its header.
					if (customerFingerView == null) {
						customerFingerView = new FingerView(getApplicationContext(), null, "Job: " + appointment.getJobDetails().getJobNo(),
								customerName, getString(R.string.Customer_Signature), "", "");
					}
					// The pad's bitmap becomes the image background, so the frame shows whatever
					// is drawn on the pad.
					img.setBackground(new BitmapDrawable(customerFingerView.getmBitmap()));
					customerSignFL.addView(img);
					// Tapping the frame opens the signature screen with 416 for the customer or
					// 417 for the engineer.
					customerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isCustomerSignatureFlat", true);
							startActivityForResult(intent, 416);
						}
					});
				}

			} else {
				if (engineerSignFL != null) {
					String engineerName  = getSettingsBean().getEngineerName();
					if (engineerFingerView == null) {
						engineerFingerView = new FingerView(getApplicationContext(), null, "Job: " + appointment.getJobDetails().getJobNo(),
								engineerName, getString(R.string.Engineer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(engineerFingerView.getmBitmap()));
					engineerSignFL.addView(img);
					engineerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isEngineerSignatureFlat", true);
							startActivityForResult(intent, 417);
						}
					});
				}
			}
		} else {
			// Without an appointment the header has no job number and the customer pad has no
			// customer name; the engineer pad still uses the engineer name from settings.
			ImageView img = new ImageView(RemoteQuestionsActivityAdv.this);
			if (customerOrEngineer.equals("customer")) {
				if (customerSignFL != null) {
					if (customerFingerView == null) {
						customerFingerView = new FingerView(getApplicationContext(), null, "", "",
								getString(R.string.Customer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(customerFingerView.getmBitmap()));
					customerSignFL.addView(img);
					customerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isCustomerSignatureFlat", true);
							startActivityForResult(intent, 416);
						}
					});
				}

			} else {
				if (engineerSignFL != null) {
					String engineerName  = getSettingsBean().getEngineerName();
					if (engineerFingerView == null) {
						engineerFingerView = new FingerView(getApplicationContext(), null, "", engineerName,
								getString(R.string.Engineer_Signature), "", "");
					}
					img.setBackground(new BitmapDrawable(engineerFingerView.getmBitmap()));
					engineerSignFL.addView(img);
					engineerSignFL.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(RemoteQuestionsActivityAdv.this, SignatureActivity.class);
							intent.putExtra("isEngineerSignatureFlat", true);
							startActivityForResult(intent, 417);
						}
					});
				}
			}
		}
	}

	/**
	 * after the real image path being found from taking/select picture app,
	 * process it
	 * 
	 * @param photoFile
	 */
	private void processPhotoUpdate(File photoFile) {

		// Stamps a photo and uploads it. The photo is scaled with bounds 1000 by 800, drawn on by
		// DrawTextOnImage and saved as JPEG into TEMP_PHOTO_FILE, and a 256 by 192 thumbnail is
		// made from the source file. The saved file is uploaded when the settings flag below is
		// on, the thumbnail is saved under cache, and the question is marked as having a photo.
		try {
			Bitmap bm = FileUtil.createBitmap(photoFile, 1000, 800);
			if (bm != null) {
				// Bitmap bm gets drawn on, then saved into TEMP_PHOTO_FILE
				Log.d("ImageCrop", "Scaled Photo W,h" + bm.getWidth() + ", " + bm.getHeight());
				drawText = new DrawTextOnImage(bm);
				drawText.drawPic();
				// Without a target file there is nowhere to save the stamped photo.
				if (TEMP_PHOTO_FILE == null) {
					return;
				}
				// For a gallery photo this writes the stamped copy into TEMP_PHOTO_FILE, so the
				// upload below always uses that file's name.
				drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);
				//photoFile.getAbsolutePath() 文件真实路径；返回缩略图
				thumb = FileUtil.genThumbnail(photoFile.getAbsolutePath(), 256, 192);
			}

			// Checked again because the block above is skipped when no bitmap could be made.
			if (TEMP_PHOTO_FILE == null) {
				makeToast("Unable to attach image to upload. Please try again.");
				return;
			}
			// The thumbnail name is derived from the saved photo's name, which ties each thumbnail
			// to its photo.
			String thumbFilename = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());
            // ehArrLst is cleared before each upload call.
            ehArrLst.clear();
			// The upload carries the question template id, the question id, the appliance set, the
			// type "IMAGE", a description, the file name and the question text.
			if (getSettingsBean().isSkylineURLChoosed()) {
				uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo",
						TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion,null,null);
			}
			// The thumbnail path is built under cache from the derived name, then the thumbnail
			// bitmap is written there.
			String thumbFullPath = FileUtil.genInternalPhotoFilename(this, "/cache", "/" + thumbFilename, true).getAbsolutePath();
			FileUtil.savePhoto2SDCard(thumb, thumbFullPath);

			// This entry is what validation checks; the camera icon only turns grey when
			// showReQuestions next rebuilds the rows.
			photosTakenIds.put(currentDisplayedQuestionID, true);
			isPhotoPicked = false;
			isPictureTaken = false;
		} catch (IOException e) {
			e.printStackTrace();
			isPhotoPicked = false;
			isPictureTaken = false;
			makeToast("Unable to attach image to upload. Please try again.");
		}
	}

	/**
	 * Saves each drawn signature pad to a file, uploads it when the settings flag is on, and
	 * stores one row with both paths. A pad counts as drawn only when hasCustomerDraw and
	 * hasDrawAgain are both true; an undrawn pad leaves its path empty.
	 */
	private void uploadSignature() {
		String jobNo = "";
		Appointment appointment = getCurrentAppointment();
		if (appointment != null) {
			// The job number goes into the signature file name prefix; for example job 123 gives
			// "CustomerSignature123-", and without a job number the prefix has no number.
			if (AppointmentUtil.isNotNull(appointment.getJobDetails().getJobNo())) {
				jobNo = appointment.getJobDetails().getJobNo();
			}
		}

		String customerSignaturePath = "";
		String engineerSignaturePath = "";
		File customerf = null;
		File engineerf = null;
		if (isAddCustomerSignature) {
			if (customerFingerView != null && customerFingerView.hasCustomerDraw() && customerFingerView.hasDrawAgain) {
				// saveSignature2SDCard returns the written file, whose path goes into the stored
				// row and whose name goes into the upload.
				customerf = FileUtil.saveSignature2SDCard(this, customerFingerView.getmBitmap(), "CustomerSignature"+jobNo+"-");
				customerSignaturePath = customerf.getAbsolutePath();
                ehArrLst.clear();
				if (getSettingsBean().isSkylineURLChoosed()) {
					// The upload carries the question id last set by a photo action, the set
					// number and the result string from the signature screen.
					uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet),
							"Customer Signature", "Remote Question Signature",
							customerf.getName(), "Remote Question Signature", customerSignatureNameRes,null);
				}
			}
		}

        if(isAddEngineerSignature) {
            if(engineerFingerView != null && engineerFingerView.hasCustomerDraw() && engineerFingerView.hasDrawAgain) {
                engineerf = FileUtil.saveSignature2SDCard(this, engineerFingerView.getmBitmap(), "EngineerSignature"+jobNo+"-");
                engineerSignaturePath = engineerf.getAbsolutePath();

                ehArrLst.clear();

                if (getSettingsBean().isSkylineURLChoosed()) {
                    uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID, String.valueOf(AdditionalQuestionSet),
                            "Engineer Signature", "Remote Question Signature",
                            engineerf.getName(), "Remote Question Signature", engineerSignatureNameRes,null);
                }
            }
        }

		// A single row with an empty question id and set "1" holds both signature paths for this
		// appointment and template; a path is empty when its pad was not drawn.
		if(isAddCustomerSignature || isAddEngineerSignature){
			REQandA reQandA = new REQandA();
			reQandA.setAppointmentID(getCurrentAppID());
			reQandA.setTemplateID(currentDisplayedTemplateID);
			reQandA.setQuestionID("");
			reQandA.setAdditionalApplianceCount("1");
			reQandA.setAnswer("");
			reQandA.setComment("");
			reQandA.setCustomerSign(customerSignaturePath);
			reQandA.setEngineerSign(engineerSignaturePath);
			dbHelper.insertOrUpdateREQAndA(reQandA);
		}

	}
	
	/**
	 * Reads and checks every question row that is not already stored, filling reAnswers and
	 * reQandAs. It returns false at the first missing compulsory option, value, comment or photo
	 * after showing a dialog, so the lists may be partly filled; otherwise it returns true.
	 */
	private boolean getAnswersInQustionsLayout() {
		// Result value should be true or false
		// Get Answers
		for (final ReQuestion request : reQuestions) {
			
			REQandA prevANAObj = null;
			// Only set 1 looks for a stored answer; later sets always read the form.
			if(AdditionalQuestionSet == 1) prevANAObj=dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(),currentDisplayedTemplateID, request.getRemoteEngineerQID(), AdditionalQuestionSet);
			
			String response = "";
			String answerWithComment = "";
			String comment = "";
			// A stored answer skips reading the row, and the flag ends with the value for the last
			// question in the list.
			if(prevANAObj != null)
			{
				isLoadedPrevAnsweredData=true;
			}else
			{
				isLoadedPrevAnsweredData=false;
				// The row is found by scanning for the one tagged with this question id; comment,
				// advisory and signature rows carry other tags and are passed over.
				int rowCount = tblReQuestionsFlat.getChildCount();
				for (int i = 0; i < rowCount; i++) {
					final TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
					if (tr.getTag() != null && tr.getTag().toString().equals(request.getRemoteEngineerQID())) {
						final String type = getResponseFieldType(request.getResponseFieldTypeID());
						final boolean isMandatory = AppointmentUtil.isTrue(request.getCompulsory());
						final boolean isNARequired = request.isAllowNA();
						// Each branch reads the widget of its type; an unknown type reads nothing,
						// and the answer later becomes "N/A".
						if (type.equals("Yes/No")) {
							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupYN);
							final int checkedBtn = rg.getCheckedRadioButtonId();
							if (isMandatory) {
								// -1 is what getCheckedRadioButtonId returns when no button is
								// checked.
								if (checkedBtn == -1) {
									showModelDialog(String.format(getString(R.string.field_mandatory), " Option for " + request.getQuestion()));
									return false;
								}
								final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
								// The answer stored is the checked button's label text.
								response = rb.getText().toString();
							} else {
								if (checkedBtn == -1) {
									response = "";
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}
							}
						} 
						else if (type.equals("Yes/No (Comments on Yes)")
								|| type.equals("Yes/No (Comments on No)")
								|| type.equals("Yes/No (Comments on Yes/No)")) {

							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupYN);
							final int checkedBtn = rg.getCheckedRadioButtonId();

							// The comment row follows the question row
							final TableRow commentRow = (TableRow) tblReQuestionsFlat.getChildAt(i + 1);
							// The comment is read from the row even while the row is hidden; only
							// the compulsory check looks at visibility.
							final EditText et = (EditText) commentRow.findViewById(R.id.etComment);
							comment = et.getEditableText().toString();

							if (isMandatory) {
								if (checkedBtn == -1) {
									showModelDialog(String.format(getString(R.string.field_mandatory), " Option for " + request.getQuestion()));
									return false;
									
								} else if (commentRow.getVisibility() == View.VISIBLE && !AppointmentUtil.isNotNull(comment)) {
									// On a compulsory question a visible comment row must have
									// text; a hidden row needs none.
									showModelDialog(String.format(getString(R.string.field_mandatory_enter), "Comment for " + request.getQuestion()));
									return false;
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}
							} else {
								if (checkedBtn == -1) {
									response = "";
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}

								// For optional questions an empty comment is normalised to an
								// empty string.
								if (!AppointmentUtil.isNotNull(comment)) {
									comment = "";
								}
							}

							// The sent answer joins choice and comment; for example "No" and
							// "valve stuck" give "No - valve stuck". Without a comment the plain
							// response is sent instead.
							if (AppointmentUtil.isNotNull(comment))
								answerWithComment = response + " - " + comment;
							else
								answerWithComment = "";
						} else if (type.equals("Pass/Fail")) {
							// Pass/Fail is read like plain Yes/No, from its own radio group.
							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupPF);
							final int checkedBtn = rg.getCheckedRadioButtonId();
							if (isMandatory) {
								if (checkedBtn == -1) {
									showModelDialog(String.format(getString(R.string.field_mandatory),
											" Option for " + request.getQuestion()));
									return false;
								}
								final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
								response = rb.getText().toString();
							} else {
								if (checkedBtn == -1) {
									response = "";
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}
							}
						} else if (type.equals("Pass/Fail (Comments on Pass)")
								|| type.equals("Pass/Fail (Comments on Fail)")
								|| type.equals("Pass/Fail (Comments on Pass/Fail)")) {
							// Pass/Fail with comments follows the same rules as the Yes/No comment
							// types.
							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupPF);
							final int checkedBtn = rg.getCheckedRadioButtonId();

							// The comment row follows the question row
							final TableRow commentRow = (TableRow) tblReQuestionsFlat.getChildAt(i + 1);
							final EditText et = (EditText) commentRow.findViewById(R.id.etComment);
							comment = et.getEditableText().toString();

							if (isMandatory) {
								if (checkedBtn == -1) {
									showModelDialog(String.format(getString(R.string.field_mandatory), " Option for " + request.getQuestion()));
									return false;
								} else if (commentRow.getVisibility() == View.VISIBLE && !AppointmentUtil.isNotNull(comment)) {
									showModelDialog(String.format(getString(R.string.field_mandatory_enter), "Comment for " + request.getQuestion()));
									return false;
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}
							} else {
								if (checkedBtn == -1) {
									response = "";
								} else {
									final RadioButton rb = (RadioButton) tr.findViewById(checkedBtn);
									response = rb.getText().toString();
								}

								if (!AppointmentUtil.isNotNull(comment)) {
									comment = "";
								}

							}

							if (AppointmentUtil.isNotNull(comment))
								answerWithComment = response + " - " + comment;
							else
								answerWithComment = "";
						} else if (type.equals("Date")) {

							// For Date the text itself is the answer. With N/A allowed, a checked
							// N/A satisfies the compulsory rule.
							final TextView tv = (TextView) tr.findViewById(R.id.dateResponse);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = tv.getEditableText().toString();

							if (isMandatory) {
								if (isNARequired) {
									if (!AppointmentUtil.isNotNull(response) && !rb.isChecked()) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}
								} else {
									if (!AppointmentUtil.isNotNull(response)) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}

								}
							}
							// An empty value with N/A checked takes the N/A button's label as the
							// answer.
							if (!AppointmentUtil.isNotNull(response) && rb.isChecked()) {
								response = rb.getText().toString();
							}
						} else if (type.equals("Free Text") || type.equals("Serial Number")) {
							// Free text and serial number both read the single-line field, since
							// both layouts give it the id etResponse.
							final EditText et = (EditText) tr.findViewById(R.id.etResponse);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = et.getEditableText().toString();

							if (isMandatory) {
								if (isNARequired) {
									if (!AppointmentUtil.isNotNull(response) && !rb.isChecked()) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}
								} else {
									if (!AppointmentUtil.isNotNull(response)) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}

								}
							}
							if (!AppointmentUtil.isNotNull(response) && rb.isChecked()) {
								response = rb.getText().toString();
							}
							// Serial numbers are stored in upper case; for example "ab12c" becomes
							// "AB12C".
							if (type.equals("Serial Number")) {
								response = response.toUpperCase();
							}
						} else if (type.equals("Free Text Area (Multi Line)")) {
							// Multi-line text is read from its own field, not from etResponse.
							final EditText et = (EditText) tr.findViewById(R.id.etMultiResponse);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = et.getEditableText().toString();

							if (isMandatory) {
								if (isNARequired) {
									if (!AppointmentUtil.isNotNull(response) && !rb.isChecked()) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}
								} else {
									if (!AppointmentUtil.isNotNull(response)) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}

								}
							}
							if (!AppointmentUtil.isNotNull(response) && rb.isChecked()) {
								response = rb.getText().toString();
							}
						} else if (type.equals("Numeric") || type.equals("Decimal")
								|| type.equals("Ohms") || type.equals("MOhms")
								|| type.equals("MWcm2") || type.equals("kw")
								|| type.equals("ppm") || type.equals("Co2")
								|| type.equals("mb")) {
							// All nine number types share the number widget and the same checks;
							// the unit label is never part of the answer.
							final EditText et = (EditText) tr.findViewById(R.id.etValueResp);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = et.getEditableText().toString();

							if (isMandatory) {
								if (isNARequired) {
									if (!AppointmentUtil.isNotNull(response) && !rb.isChecked()) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}
								} else {
									if (!AppointmentUtil.isNotNull(response)) {
										showModelDialog(String.format(getString(R.string.field_mandatory),
												" for " + request.getQuestion()));
										return false;
									}

								}
							}
							if (!AppointmentUtil.isNotNull(response) && rb.isChecked()) {
								response = rb.getText().toString();
							}
						}
						else if (type.equals("Select Enum From Table.Field")
								|| type.equals("Fraction Level")
								|| type.equals("Vehicle Damage")
								|| type.equals("Vehicle Damage Location")
								|| type.equals("Med Bag Tag Colour")) {
							
							final DropdownSpinner dd = (DropdownSpinner) tr.findViewById(R.id.ddOptions);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = dd.getText().toString();

							// The placeholder counts as no answer, so a compulsory dropdown left
							// at "Please select" fails.
							if(response.equals("Please select")){
								response = "";
							}
							
							if (isMandatory) {
								if (isNARequired) {
									if (!AppointmentUtil.isNotNull(response)
											&& !rb.isChecked()) {
										showModelDialog(String.format(getString(R.string.field_mandatory)," for " + request.getQuestion()));
										return false;
									}
								} else {
									if (!AppointmentUtil.isNotNull(response)
											) {
										showModelDialog(String.format(getString(R.string.field_mandatory)," for " + request.getQuestion()));
										return false;
									}
								}

							}
							if (!AppointmentUtil.isNotNull(response)
									&& rb.isChecked()) {
								response = rb.getText().toString();
							}
						}
						
						// A photo question also needs a true entry in photosTakenIds; no entry, or
						// false, fails with the photo dialog. This applies whether or not the
						// question is compulsory.
						boolean allowPhoto = AppointmentUtil.isTrue(request.getPhoto());
						
						if (allowPhoto) {
							if (this.photosTakenIds.size() > 0
									&& this.photosTakenIds.containsKey(request.getRemoteEngineerQID())) {
								boolean photoTaken = photosTakenIds.get(request.getRemoteEngineerQID());

								if (!photoTaken) {
									showModelDialog(String.format(
											getString(R.string.field_mandatory_photo),
											" for " + request.getQuestion()));
									return false;
								}
							} else {
								showModelDialog(String.format(
										getString(R.string.field_mandatory_photo),
										" for " + request.getQuestion()));
								return false;
							}
						}
						
						// The server entry carries the user id, the set number, a timestamp and
						// the question id.
						final RemoteEngineerAnswer reAnswer = new RemoteEngineerAnswer();
						reAnswer.setUserID(this.userId);
						reAnswer.setAdditionalQuestionSet(String.valueOf(AdditionalQuestionSet));
						reAnswer.setAnswerDate(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
						reAnswer.setRemoteEngineerQuestionsID(request.getRemoteEngineerQID());
						// The combined answer wins, then the plain response, and an empty answer
						// is sent as "N/A".
						if (AppointmentUtil.isNotNull(answerWithComment)) {
							reAnswer.setAnswer(answerWithComment);
						} else if (AppointmentUtil.isNotNull(response)) {
							reAnswer.setAnswer(response);
						} else {
							reAnswer.setAnswer("N/A");
						}

						reAnswers.add(reAnswer);

						// Save Inputs
						final REQandA reqanDBObj = new REQandA();
						// The local row keeps response and comment in separate fields, with empty
						// strings instead of "N/A"; for example "No" and "valve stuck" stay apart.
						reqanDBObj.setAppointmentID(this.getCurrentAppID());
						reqanDBObj.setTemplateID(currentDisplayedTemplateID);
						reqanDBObj.setQuestionID(request.getRemoteEngineerQID());
						reqanDBObj.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
						if (AppointmentUtil.isNotNull(response)) {
							reqanDBObj.setAnswer(response);
						} else {
							reqanDBObj.setAnswer("");
						}
						if (AppointmentUtil.isNotNull(comment)) {
							reqanDBObj.setComment(comment);
						} else {
							reqanDBObj.setComment("");
						}
						this.reQandAs.add(reqanDBObj);
						
						break;// Layout - Row - Processed - Exit
					}
				}
			}
		}
		// Reached when every row passed its checks or was already stored.
		return true;
	}
	
	/**
	 * Shows the first row whose tag equals the id, e.g. "Comment 12"; nothing happens when no row
	 * matches.
	 */
	private void displayComment(final String id) {
		// Find Row
		final int rowCount = tblReQuestionsFlat.getChildCount();

		for (int i = 0; i < rowCount; i++) {
			TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if (tr.getTag() != null && tr.getTag().toString().equals(id)) {
				tr.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Hides the first row with the given tag; any text already typed in it is kept.
	 */
	private void hideComment(final String id) {
		// Find Row
		final int rowCount = tblReQuestionsFlat.getChildCount();

		for (int i = 0; i < rowCount; i++) {
			TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if (tr.getTag() != null && tr.getTag().toString().equals(id)) {
				tr.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Shows the advisory row with the given tag and puts the message into its advice text.
	 */
	private void displayAdvisory(final String id, final String msg) {
		// Find Row
		final int rowCount = tblReQuestionsFlat.getChildCount();

		for (int i = 0; i < rowCount; i++) {
			final TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if (tr.getTag() != null && tr.getTag().toString().equals(id)) {
				tr.setVisibility(View.VISIBLE);
				final TextView tv = (TextView) tr.findViewById(R.id.tvAdvice);
				tv.setText(msg);
				break;
			}
		}
	}

	/**
	 * Hides the advisory row with the given tag and also writes msg into its advice text.
	 */
	private void hideAdvisory(final String id, final String msg) {
		// Find Row
		final int rowCount = tblReQuestionsFlat.getChildCount();

		for (int i = 0; i < rowCount; i++) {
			final TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
			if (tr.getTag() != null && tr.getTag().toString().equals(id)) {
				tr.setVisibility(View.GONE);

				final TextView tv = (TextView) tr.findViewById(R.id.tvAdvice);
				tv.setText(msg);

				break;
			}
		}
	}

	/**
	 * Returns the go-to question id and the advisory text, in that order, only when the question
	 * has a go-to entry and the answer equals "N/A" ignoring case. Any other answer, or no go-to
	 * entry, gives null.
	 */
	private String[] getNextGoToQuestionId(String currentQID, String answer) {
		ReQuestionGoTo goTo = this.reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults()
				.getReQuestionsGoToWithQuestionID(currentQID);
		if (goTo != null) {
			String[] values = new String[2];
			if (AppointmentUtil.isStringEqualsIgnoreCase(answer, "N/A")) {
				values[0] = goTo.getGoToNARemoteEngineerQuestionsID();
				values[1] = goTo.getGoToNAAdvisory();
				return values;
			}
		}
		return null;
	}

    /**
     * Apply custom theme colors
     */
    private void applyCustomThemeColors() {
        // Each colour is applied only when the theme has it, so a partial theme leaves the other
        // layout colours unchanged.
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String headerBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getHeaderBackGroundColour();
            String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getGlobalBackgroundColour();
            String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getDefaultButtonFontColour();
            String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme()
                    .getSelectedButtonFontColour();

            if (AppointmentUtil.isNotNull(headerFontColour))
                applyFontColour((ViewGroup) findViewById(R.id.titleBar),
                        FileUtil.convertToColorInt(headerFontColour));
            if (AppointmentUtil.isNotNull(headerBackgroundColour))
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackgroundColour));
            if (AppointmentUtil.isNotNull(globalBackgroundColour))
                findViewById(R.id.globalLayout)
                        .setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));

            // Button backgrounds need both the default and the selected colour; the button text
            // colours are considered only when both background colours exist.
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.save)
                        .setBackground(
                                applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
                                        FileUtil.convertToColorInt(selectedButtonColour)));
                findViewById(R.id.cancel)
                        .setBackground(
                                applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour),
                                        FileUtil.convertToColorInt(selectedButtonColour)));

                if (AppointmentUtil.isNotNull(defaultButtonFontColour)
                        && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.save))
                            .setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
                                    FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.cancel))
                            .setTextColor(
                                    applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
                                            FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    /**
     * Clears drawn signatures and reloads the saved ones before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        // The shared flag is cleared before the signature pads are reset.
        isRemoteQuestionsScreenDisplayed = false;

        // Only pads with drawing on them are cleared, since the static pads would otherwise carry
        // an unsaved signature into the next form.
        if (isAddCustomerSignature) {
            if (customerFingerView != null && customerFingerView.hasCustomerDraw()) {
                customerFingerView.clear();
                loadSignature("customer");
            }
        }

        if (isAddEngineerSignature) {
            if (engineerFingerView != null && engineerFingerView.hasCustomerDraw()) {
                engineerFingerView.clear();
                loadSignature("engineer");
            }
        }
        super.onBackPressed();
    }

    /**
     * Handles only request code 96 from the camera permission request; an empty result array is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);

        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 96: {
                    // Camera permission request
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // A granted permission goes straight on to the camera.
                        startCamera(false);
                    } else {
                        // The toast names the denied permission by its manifest string.
                        Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();

                        // If the system still allows an explanation the user is asked again;
                        // otherwise only the app settings screen can grant it, which
                        // requestAppSettings opens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                            showPermissionMessageOKCancel("Permission Denied",
                                    "RE App need permission to use Camera.\n\nPlease allow this permission?",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(RemoteQuestionsActivityAdv.this,
                                                    new String[]{whichPermission}, 96);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");
                                        }
                                    });
                        } else {
                            showPermissionMessageOKCancel("Permission Denied",
                                    "RE App camera feature doesn't work properly without this permission. Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestAppSettings();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");
                                        }
                                    });
                        }
                    }
                }
                break;
                // Any other request code goes to the superclass.
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

}
