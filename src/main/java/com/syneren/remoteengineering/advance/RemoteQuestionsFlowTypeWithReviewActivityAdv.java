/*
 * Runs a branching question flow for one question template inside a dialog-styled activity,
 * showing one page at a time in a view pager that cannot be swiped. onCreate loads the template's
 * questions, sorts them by sort order and builds a page for the first one. Each Next press reads
 * the visible page into reQuestionAndAnswers, asks the go-to table for the next question id based
 * on currentSelectedAnswer, and builds a new page listing every question reached so far; Previous
 * drops the last question from that path and rebuilds. A go-to id of "0" ends the flow, showing
 * Save and, when the template allows it, the repeat button. Save writes one database row per
 * template question under the current appliance set number and opens the review/signature screen,
 * while repeat writes the same rows, moves to the next set number and starts the flow again.
 */
package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CustomViewPager;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity {

    /**
     * Holds the same resource id that the widgets in inflateLayout use as the tag key for the
     * response field type name, so a radio group or N/A button can log which type it belongs to.
     */
    private final static int FIELDKEY =  R.id.radioYes;

    /**
     * Holds the same resource id that a populate-from-job label uses as its tag key for the
     * question id of the row it fills.
     */
    private final static int JOBQIDKEY  = R.id.tvPopAPIFieldName;
    /**
     * Holds the same resource id that every radio group and N/A button uses as its tag key for the
     * question id; the change listeners read it back to build the "Comment id" and "advisory id"
     * row tags and to look up go-to rules.
     */
    private final static int QIDKEY  = R.id.radioNo;
    /**
     * Holds the same resource id that a populate-from-job label uses as its tag key for the unit
     * detail text it copies into the answer field.
     */
    private final static int JOBRESPONSEKEY  = R.id.tvQuestion;

    /**
     * These are static, so their values are shared by every instance and outlive this activity.
     *
     * Static, so the flags and thumb are shared by every instance of this activity rather than
     * held per screen.
     */
    private static boolean isPhotoPicked = false;
    private static boolean isPictureTaken = false;
    /**
     * Thumbnail bitmap of the last processed photo; the camera and gallery results set it back to
     * null, and processPhotoUpdate fills it before saving it into the cache folder.
     */
    private static Bitmap thumb = null;

    /**
     * Title and description labels, filled from the template name and its HTML description in
     * onCreate.
     */
    private TextView reQTitle, reQ_desc;

    /**
     * Pager holding the question pages; onCreate switches its swipe paging off, so pages change
     * only when Next or Previous call setCurrentItem through addView and removeView.
     */
    private CustomViewPager viewPager;

    /**
     * Inflater for page, row and widget layouts; every page and every row widget is built with it.
     */
    private LayoutInflater inflater;

    /**
     * Lookup response that supplies the template, its questions, the question-id map, the response
     * field type map and the go-to rules; getNextGoToQuestionId reads it on every answer change.
     */
    private LookupRemoteQuestionsResponse reQuestionsResp;
    /**
     * Template selected by the criteria_template_id extra; its id keys the question lists, the
     * stored-row lookups, the next set number and the photo upload.
     */
    private RemoteEngineerQuestionTemplate reQTemplate;

    /**
     * All questions of the template, sorted by sort order in onCreate; showQuestions starts from
     * index 0, saveClickEvent writes a row for every entry whether or not it was reached, and
     * getQuestionWithId searches it.
     */
    private ArrayList<ReQuestion> reQuestions;
    /**
     * getCurrentDisplayQuestion resolves the go-to id returned on Next through this map; an id
     * missing from it is treated as the end of the flow.
     */
    private HashMap<String, ReQuestion> reQIDQuestionHashMap;// map for key question and value question
    /**
     * Questions reached on the current path, in the order they were reached; every page lists all
     * of them, Next appends the next question and Previous removes the last.
     */
    private ArrayList<ReQuestion> displayedReQuestions;
    /**
     * Answers read from the current page by checkValidationBeforeMovingNext, which replaces this
     * list on each Next; page building refills widgets from it, and saveClickEvent takes answers
     * and comments from it.
     */
    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;

    /**
     * Adapter that holds the page views; showQuestions replaces it, so earlier pages are dropped
     * with the old adapter.
     */
    private ViewPagerAdapter adapter;

    /**
     * Stamps the scaled photo before it is written as JPEG into TEMP_PHOTO_FILE in
     * processPhotoUpdate.
     */
    private DrawTextOnImage drawText;
    /**
     * Text field of the Serial Number widget built last; a scan result from onActivityResult is
     * written into this field, so with several Serial Number rows on a page the last-built row
     * receives it.
     */
    private EditText etResponseScan;
    /**
     * File resolved from a gallery pick in onActivityResult; onResume passes it to
     * processPhotoUpdate while isPhotoPicked is set.
     */
    private File tempPicPhotoFile;

    /**
     * Dropdowns show at most this many rows at once; shorter option lists show exactly their own
     * length.
     */
    private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

    /**
     * Template id from the intent; it is also the template id written on every saved answer row.
     */
    private String currentDisplayedTemplateID;
    /**
     * Id of the question the flow is on. The page built for it tags its table "tblREQ" + id, and
     * getTableLayoutWithTagInPager searches by that tag, so this value must be set before a page
     * is built and must match the page shown when listeners run. "0" marks the end page.
     */
    private String currentDisplayedQuestionID = "";//id of question
    /**
     * Question text for the current id; processPhotoUpdate sends it with the uploaded photo.
     */
    private String currentDisplayedQuestion="";

    /**
     * Answer last chosen on a widget: a radio label, "N/A", or "Yes" for text, number, date and
     * dropdown widgets. getNextGoToQuestionId chooses the first, N/A or second go-to branch from
     * it, so it must reflect the current question when Next is pressed.
     */
    private String currentSelectedAnswer = "";

    /**
     * Rebuilt empty in showQuestions; processPhotoUpdate stores true for the current question,
     * page building uses it to enable the camera icon, and validation requires a true entry for
     * every photo question.
     */
    private HashMap<String, Boolean> photosTakenIds;// QID <-> boolean![id of
    // all questions that
    // have photo
    // required. if true,
    // photo has taken for
    // that]

    private String currentDisplayQuestionAdvisory = "";
    /**
     * When true, the next page built ends with the end-instructions row and hides Next; Next sets
     * it when the go-to id is "0", and showQuestions and Previous clear it.
     */
    private boolean isAddEndInstructions = false;
    /**
     * Maps a response field type id to the type name, such as "Yes/No" or "Numeric", that selects
     * both the widget in inflateLayout and the check in checkValidationBeforeMovingNext.
     */
    private HashMap<String, String> respnseFieldTypesHm;

    /**
     * Value of the "which" extra, -1 when absent; when it equals R.string.Start_Of_Day_Routine,
     * Save returns that value and a true REQUESTCODE_RESULT_STRING extra in its result intent.
     */
    private int whichScreen;

    /**
     * This is the appliance set that saved answers are stored under. It starts from the
     * "ApplianceNumber" extra (1 if absent) and moves on after each repeat.
     *
     * Set number copied into each collected answer. It starts at 1.
     */
    private int AdditionalQuestionSet = 1;

    /**
     * Set by Previous and cleared by Next before their pages are built; while set, a comment
     * refilled from an in-memory answer stays editable, otherwise it is disabled.
     */
    private boolean isPreviousButtonClicked = false;

    // Supplies the camera icon for inline images, greyed out when the source contains "disable"
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            // populatedata passes either the plain or the disable icon name as the source, so any
            // source containing "disable" gets the greyed icon and all others the active one.
            if (source.contains("disable")) {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
            }
            // Html.fromHtml draws the drawable within its bounds, so they are set to the intrinsic
            // size; without this the icon would have empty bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is created first, so the settings bean and lookup helpers used below
        // are available.
        super.onCreate(savedInstanceState);

        // Applies the dialog theme, in its large-font variant when settings ask for it, before
        // setContentView so the layout is inflated with that theme.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView( R.layout.activity_remote_questions_flowtypereview_adv);

        // Log tag from the base activity, used by the log lines here and in the permission
        // handler.
        TAG = "RemoteQuestionsFlowTypeWithReviewActivityAdv";

        // Marks the questions screen as open; Save, the skip-reason result and back press clear it
        // again.
        isRemoteQuestionsScreenDisplayed = true;

        // Sizes the dialog-styled window through the base activity.
        applyDialogActivityWidth();

        reQTitle = findViewById(R.id.reQ_title);
        reQ_desc = findViewById(R.id.reQ_desc);

        // With no extra this is null, the template lookup then presumably finds nothing, and no
        // page is built.
        currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");

        // Defaults to -1, which matches no screen constant, so Save then returns a plain
        // RESULT_OK.
        whichScreen = getIntent().getIntExtra("which", -1);

        AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);

        viewPager = findViewById(R.id.pager);
        // Swipe paging is disabled so that a page can only be left after Next has run validation,
        // or through Previous.
        viewPager.setPagingEnabled(false);
        // Keeps up to ten pages on each side of the current one alive, so pages held by the
        // adapter are not destroyed while they are offscreen.
        viewPager.setOffscreenPageLimit(10);

        Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet " + AdditionalQuestionSet);

        // Activity must have a inflater here, since we have a view pager
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When the lookup response, the template or its questions are missing, no page is built,
        // but the buttons below are still wired.
        reQuestionsResp = getLookupRemoteQuestionsResponse();
        if (reQuestionsResp != null) {

            // Get the template that is displayed, given the template id.
            reQTemplate = reQuestionsResp.getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

            // The field type map is read once here; getResponseFieldType returns "" for ids not
            // found in it.
            respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();

            // The template must exist before its questions can be fetched by its question template
            // id.
            if (reQTemplate != null) {
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate.getQuestionTemplateID());

                // showQuestions reads element 0, so page building is skipped entirely for an empty
                // or missing question list.
                if ((reQuestions != null) && (reQuestions.size() > 0)) {
                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
                    // The id-to-question map for this template, used by Next to turn a go-to id
                    // into a question.
                    reQIDQuestionHashMap = reQuestionsResp.getReQuestionsHmWithTemplateId(reQTemplate.getQuestionTemplateID());
                    SortOrderComparator sortComparator = new SortOrderComparator();
                    // Sorting puts the lowest sort order at index 0, which is the question
                    // showQuestions opens the flow with. Example: sort orders 3, 1, 2 become 1, 2,
                    // 3, so the question with order 1 is shown first.
                    Collections.sort(reQuestions, sortComparator);

                    reQTitle.setText(reQTemplate.getTemplateName());

                    if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
                        // The description is HTML and is rendered through Html.fromHtml; with no
                        // description the layout's own text stays.
                        reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
                    }

                    // A template may supply its own label for the repeat button; the button stays
                    // hidden until the end of the flow either way.
                    if(AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel())) {
                        Button addAppliance = findViewById(R.id.addAppliance);
                        addAppliance.setText(reQTemplate.getRepeatBtnLabel());
                    }

                    // Builds the first page; after this the flow moves only through the Next and
                    // Previous handlers wired in populatedata.
                    showQuestions();

                }
            }
        }

        // Save stores the answers and closes the screen, passing false so saveClickEvent takes its
        // finish path.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClickEvent(false);
            }
        });

        // The repeat button stores the answers under the current set number and restarts the flow
        // for the next appliance set.
        findViewById(R.id.addAppliance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClickEvent(true);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first asks for a skip reason; when that screen returns RESULT_OK with
                // request code 107, onActivityResult closes this one.
                startActivityForResult(new Intent(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, ReQuestionSkippedReasonActivity.class), 107);
            }
        });

        // Hides the Save/Cancel bar while the soft keyboard takes up part of the window, and shows
        // it again when it is gone.
        final View llMainLayout = findViewById(R.id.llflowType);
        llMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llMainLayout.getWindowVisibleDisplayFrame(r);
                        // Height taken from the window by something other than the visible frame.
                        // Example: root height 1920 and a visible frame from 0 to 1100 give 820,
                        // which is over 100, so the bar is hidden; a difference of 100 or less
                        // shows it.
                        int heightDiff = llMainLayout.getRootView().getHeight()
                                - (r.bottom - r.top);
                        if (heightDiff > 100) {
                            findViewById(R.id.save_cancel_button_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.save_cancel_button_layout).setVisibility(View.VISIBLE);
                        }
                    }
                });

        // Theme colours are applied last, after the buttons have their listeners and labels.
        applyCustomThemeColors();
    }
    /**
     * Orders questions ascending by getSortOrderInt.
     *
     * Ascending sort order.
     */
    private class SortOrderComparator implements Comparator<ReQuestion>{

        @Override
        public int compare(ReQuestion lhs, ReQuestion rhs) {
            // Sort orders are boxed so Integer.compareTo gives ascending order. Example: 2 against
            // 5 returns a negative value, so the question with order 2 sorts first.
            Integer lhsInt = lhs.getSortOrderInt();
            Integer rhsInt = rhs.getSortOrderInt();
            return lhsInt.compareTo(rhsInt);
        }
    }

    /**
     * Writes one REQandA row for each question of the template, keyed by appointment, template,
     * question and the current appliance set. Questions with an in-memory answer get its answer
     * and comment, with null or empty values stored as ""; all other questions, including those
     * never reached on this path, get an empty answer and comment. isRepeat then chooses between
     * leaving the screen and starting the flow again for the next set.
     */
    private void saveClickEvent(boolean isRepeat) {
        Log.d(TAG, "reQuestionAndAnswers.size()--> " + reQuestionAndAnswers.size());
        // Walks the full sorted question list, not only the path, so every template question gets
        // a row for this set.
        for (ReQuestion reQuestion: reQuestions) {
            REQuestionAndAnswer reqa = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());
            if (reqa != null) {
                REQandA reQA = new REQandA();
                reQA.setAppointmentID(getCurrentAppID());
                reQA.setTemplateID(currentDisplayedTemplateID);
                reQA.setQuestionID(reQuestion.getRemoteEngineerQID());
                reQA.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
                // Blank answers are stored as "" rather than left null.
                if (AppointmentUtil.isNotNull(reqa.getAnswer())) {
                    reQA.setAnswer(reqa.getAnswer());
                } else {
                    reQA.setAnswer("");
                }
                // Blank comments are stored as "" as well, matching the answer rule.
                if (AppointmentUtil.isNotNull(reqa.getComment())) {
                    reQA.setComment(reqa.getComment());
                } else {
                    reQA.setComment("");
                }
                dbHelper.insertOrUpdateREQAndA(reQA);
            } else {
                REQandA reQA = new REQandA();
                reQA.setAppointmentID(getCurrentAppID());
                reQA.setTemplateID(currentDisplayedTemplateID);
                reQA.setQuestionID(reQuestion.getRemoteEngineerQID());
                reQA.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
                reQA.setAnswer("");
                reQA.setComment("");
                dbHelper.insertOrUpdateREQAndA(reQA);
            }
        }

        // Finish path: clear the open-screen flag, set the result for the caller, open the review
        // screen for this template, then finish.
        if (!isRepeat) {
            isRemoteQuestionsScreenDisplayed = false;

            // Start-of-day callers get an intent carrying a true REQUESTCODE_RESULT_STRING flag
            // and the which value back.
            if (whichScreen == R.string.Start_Of_Day_Routine) {
                Intent intent = new Intent();
                intent.putExtra("REQUESTCODE_RESULT_STRING", true);
                intent.putExtra("which", R.string.Start_Of_Day_Routine);
                setResult(RESULT_OK, intent);
            } else {
                // Any other caller gets RESULT_OK with no data.
                setResult(RESULT_OK);
            }
            // The review screen receives only the template id; it starts before this activity
            // finishes.
            Intent intentNext = new Intent(this, AdditionalApplianceReviewOneSignatureActivity.class);
            intentNext.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
            startActivity(intentNext);

            // Finishing here removes this screen so back from the review screen does not return to
            // the questions.
            finish();
        } else {

            // The next set is one past the highest set stored for this appointment and template.
            // Example: sets 1 and 2 already stored give 3, so the restarted flow reads and writes
            // rows for set 3.
            AdditionalQuestionSet = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID()) + 1;//reset the additional appliance.

            // Rebuilds the first page with fresh path, answer and photo collections and a new
            // adapter.
            showQuestions();

        }
    }

    /**
     * Restarts the flow at the first sorted question: hides Save and repeat, leaves end mode,
     * creates new path, answer and photo collections, sets the current id and text, and builds the
     * first page in a new adapter. It needs a non-empty reQuestions list because it reads element
     * 0.
     */
    private void showQuestions() {
        findViewById(R.id.save).setVisibility(View.GONE);
        findViewById(R.id.addAppliance).setVisibility(View.GONE);

        isAddEndInstructions = false;


        // A fresh path means the first page lists only the first question.
        displayedReQuestions = new  ArrayList<ReQuestion>();

        // A fresh answer list means widgets on the first page are refilled only from stored
        // database rows.
        reQuestionAndAnswers = new ArrayList<REQuestionAndAnswer>();


        // Photos recorded for an earlier set are forgotten, so photo questions need a new photo
        // for this set.
        photosTakenIds = new HashMap<String, Boolean>();

        displayedReQuestions.add(reQuestions.get(0));
        // The current id must be set before the page is built, because populatedata tags the
        // page's table with it and focuses the row with that id.
        currentDisplayedQuestionID = reQuestions.get(0).getRemoteEngineerQID();
        currentDisplayedQuestion = reQuestions.get(0).getQuestion();

        // A new adapter starts with no pages, so the first page lands at index 0.
        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);

        // addView has populatedata fill the page before the adapter adds it.
        addView(inflater.inflate(R.layout.viewpager_question_item, null));
    }

    /**
     * This holds the in-memory answer, comment and advice for one question id, which
     * saveClickEvent looks up per question.
     *
     * Holds an in-memory answer for one question, with its comment, its advice and an
     * additional-appliance number.
     *
     * Answer record for one question, found by qid through getAnsweredDataForQuestion when a
     * widget is built without an existingREQAndAns. inflateLayout reads only its answer.
     *
     * Holds the values collected from one question row: the question id, the answer text, the
     * comment, the advisory and the additional set number it belongs to.
     *
     * Holds one answer for a question ID, with its comment, advice and additional appliance
     * number.
     */
    private static class REQuestionAndAnswer {
        private String qid;
        private String answer;
        private String comment;
        private String advice;
        /**
         * Filled from AdditionalQuestionSet when validation reads the row; saveClickEvent takes
         * the set number from the activity field instead.
         */
        private int additionalAppliance;

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public int getAdditionalAppliance() {
            return additionalAppliance;
        }

        public void setAdditionalAppliance(int additionalAppliance) {
            this.additionalAppliance = additionalAppliance;
        }
    }

    /**
     * Builds the content of one page. For each question on the path it adds a question row (label,
     * optional camera link, optional populate-from-job line, answer widget), a comment row for
     * comment types and an advisory row, then the end-instructions row when end mode is on. The
     * rows are tagged "id", "Comment id" and "advisory id"; validation, the advisory and comment
     * helpers and the populate handler find rows by those tags, and validation also relies on the
     * row order. It finally tags the table with the current id and wires Previous and Next.
     */
    private void populatedata(View view) {
        // Cleared before the widgets are built; building them can set it again, since restoring a
        // radio answer runs that group's listener and every text, number, date or dropdown widget
        // assigns "Yes".
        currentSelectedAnswer = "";
        currentDisplayQuestionAdvisory = "";

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.formScrollView);
        TableLayout questions = (TableLayout) view.findViewById(R.id.tblReQuestions);
        ImageButton prevBtn = (ImageButton) view.findViewById(R.id.prev);
        ImageButton nextBtn = (ImageButton) view.findViewById(R.id.next);

        // With one question on the path Previous is hidden; with more both buttons show, and end
        // mode below can still hide Next.
        if (displayedReQuestions.size() == 1){
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        } else if (displayedReQuestions.size() > 1){
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }

        // Every page repeats all questions reached so far, so earlier answers stay visible above
        // the current question. Example: path 5, 9, 12 gives three question rows, each followed by
        // its comment row if any and its advisory row.
        for(ReQuestion reQuestion:displayedReQuestions) {

            // One table row per question, holding the label view and, beside it, the answer
            // widget.
            TableRow row1 = new TableRow(this);
            View header1 = inflater.inflate(R.layout.widget_lable_text, null, false);

            TextView questionTextView = (TextView) header1.findViewById(R.id.tvQuestion);
            // The populate-from-job line starts hidden and is shown only for questions with an API
            // name.
            final TextView tvPopAPIFieldName = (TextView) header1.findViewById(R.id.tvPopAPIFieldName);
            tvPopAPIFieldName.setVisibility(View.GONE);

            // Stored row for this appointment, template, question and current appliance set; when
            // found it takes priority over in-memory answers, both for the camera icon and for
            // refilling the widget.
            REQandA stRemoteEngQandA = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(), currentDisplayedTemplateID, reQuestion.getRemoteEngineerQID(), AdditionalQuestionSet);
            String question = reQuestion.getQuestion();
            String q;
            // Compulsory questions get a red asterisk after the colon, rendered by Html.fromHtml
            // below. Example: "Flue checked" becomes "Flue checked:" followed by a red "*".
            if (AppointmentUtil.isTrue(reQuestion.getCompulsory()))
                q = question + ":<font color=#cc0029>*</font>";
            else
                q = question + ":";

            questionTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            questionTextView.setSingleLine(false);

            // Photo questions show a camera icon after the label. It is active, and the label
            // clickable, only when no stored row exists and no photo has been recorded for the
            // question; otherwise the greyed icon shows and taps do nothing.
            if(AppointmentUtil.isTrue(reQuestion.getPhoto())){
                boolean displayCamera;
                if(stRemoteEngQandA != null){
                    displayCamera = false;
                } else{
                    // A true entry means a photo was taken, which disables the icon; a missing key
                    // or a false entry keeps it active.
                    displayCamera = photosTakenIds.size() > 0 && photosTakenIds.containsKey(reQuestion.getRemoteEngineerQID()) ? !photosTakenIds.get(reQuestion.getRemoteEngineerQID()) : true;
                }
                if(displayCamera){
                    questionTextView.setText(Html.fromHtml("<html><body>" + q + " " + " <img src=\"ic_image_photo_camera.png\"/></body></html>", imgGetter, null));
                    questionTextView.setClickable(true);
                    questionTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Both flags are cleared so that an earlier pick is not processed
                            // again when this one returns.
                            isPhotoPicked = false;
                            isPictureTaken = false;

                            // Offers two sources; index 0 goes to the camera through the
                            // permission check, index 1 to the gallery.
                            new AlertDialog.Builder(RemoteQuestionsFlowTypeWithReviewActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(new String[]{getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery)}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sets TEMP_PHOTO_FILE from the current question id before
                                    // either source starts; onResume uses it for camera results,
                                    // and processPhotoUpdate writes the stamped copy of a gallery
                                    // pick into it.
                                    getTakePhotoFile();

                                    switch(which){
                                        case 0:			// take picture
                                            checkPermissionAndStartCameraScreen();
                                            break;
                                        case 1:			// Gallery
                                            // Gallery pick with request code 401; onActivityResult
                                            // turns the result into tempPicPhotoFile.
                                            Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(gintent, 401);
                                            break;
                                    }
                                }
                            }).show();
                        }
                    });
                } else {
                    // A stored answer or a recorded photo shows the greyed icon instead.
                    questionTextView.setText(Html.fromHtml("<html><body>" + q + " " + " <img src=\"ic_image_photo_camera_disable.png\"/></body></html>", imgGetter, null));
                    questionTextView.setClickable(false);
                }
            } else {
                // Questions without a photo show only the label text, which is not clickable.
                questionTextView.setClickable(false);
                questionTextView.setText(Html.fromHtml(q));
            }

            // Questions with an API name get a populate-from-job line. Make, Model, Serial No or
            // SerialNo, and GC Number or GCNumber are read from the current appointment's unit
            // details; any other name, or a missing appointment or unit details, leaves the text
            // empty and the line reads "No Data Available".
            if(AppointmentUtil.isNotNull(reQuestion.getAPIName())){
                Appointment appt = getCurrentAppointment();
                String populateTxt = "";
                if(appt != null){
                    UnitDetails unitDetail = appt.getUnitDetails();
                    if(unitDetail != null){
                        // API names are matched exactly, so spelling and case must match one of
                        // the listed names.
                        if(reQuestion.getAPIName().equals("Make")){
                            populateTxt = unitDetail.getMake();
                        } else if(reQuestion.getAPIName().equals("Model")){
                            populateTxt = unitDetail.getModel();
                        } else if(reQuestion.getAPIName().equals("Serial No") || reQuestion.getAPIName().equals("SerialNo")){
                            populateTxt = unitDetail.getSerialNo();
                        } else if(reQuestion.getAPIName().equals("GC Number") || reQuestion.getAPIName().equals("GCNumber")){
                            populateTxt = unitDetail.getGCNumber();
                        }
                    }
                }
                // The line becomes visible for every question with an API name, whether or not
                // data was found.
                tvPopAPIFieldName.setVisibility(View.VISIBLE);
                if(AppointmentUtil.isNotNull(populateTxt)) {
                    tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b><font color=\"#088e0b\"> " + populateTxt + "</font></b></small>"));
                    tvPopAPIFieldName.setClickable(true);
                    // The tap handler reads the text and the question id back from these tags, so
                    // it needs nothing outside the view.
                    tvPopAPIFieldName.setTag(R.id.tvQuestion, populateTxt);
                    tvPopAPIFieldName.setTag(R.id.tvPopAPIFieldName, reQuestion.getRemoteEngineerQID());
                    tvPopAPIFieldName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Question id of the row to fill, as stored on the label.
                            final String key = tvPopAPIFieldName.getTag(R.id.tvPopAPIFieldName).toString();
                            // Looks in the current page's table for the row tagged with the
                            // question id and writes the job value into its text or numeric field.
                            TableLayout questions = getTableLayoutWithTagInPager();
                            if(questions != null && AppointmentUtil.isNotNull(key)){
                                TableRow row = (TableRow) questions.findViewWithTag(key);
                                if(row != null && row != null)
                                    populateText(row, tvPopAPIFieldName.getTag(R.id.tvQuestion).toString());
                            }
                        }
                    });
                } else {
                    tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b>No Data Available</b></small>"));
                }
            }
            
            // Unknown type ids map to "", for which inflateLayout returns null and the row gets
            // only its label.
            String responseFieldType = getResponseFieldType(reQuestion.getResponseFieldTypeID());
            // isAllowNA decides whether the widget shows an N/A choice.
            View fieldView = inflateLayout(responseFieldType, reQuestion, stRemoteEngQandA, reQuestion.isAllowNA());

            // Left margin for the label and top margin for the widget, both five-spacing units
            // from resources.
            TableRow.LayoutParams lhsParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lhsParam.setMargins((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
            TableRow.LayoutParams rhsParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rhsParam.setMargins(0, (int)getResources().getDimension(R.dimen.spacing_5), 0, 0);

            row1.addView(header1, lhsParam);
            if (fieldView != null)
                row1.addView(fieldView, rhsParam);

            // The row tag is the plain question id; validation reads it back to find the question,
            // and the focus and populate lookups use findViewWithTag on it.
            row1.setTag(reQuestion.getRemoteEngineerQID());
            row1.setGravity(Gravity.CENTER_VERTICAL);

            questions.addView(row1);
            
            // Only the six comment types get a comment row; validation expects it right after the
            // question row and the advisory row after that.
            if(isCommentRequired(responseFieldType)){

                // The comment row spans both columns so its field takes the full width.
                TableRow row2 = new TableRow(this);
                View header2 = inflater.inflate(R.layout.widget_comment, null, false);

                TableRow.LayoutParams lhsParam1 = new TableRow.LayoutParams();
                lhsParam1.span = 2;
                
                row2.setGravity(Gravity.LEFT);
                row2.addView(header2, lhsParam1);
                
                // Tag that the radio listeners pass to displayComment and hideComment, for example
                // "Comment 12" for question 12.
                row2.setTag("Comment " + reQuestion.getRemoteEngineerQID());
                // Hidden by default; the radio listeners open it for the answers that call for a
                // comment.
                row2.setVisibility(View.GONE);

                // A stored comment is shown first; without a stored row, a comment from the
                // in-memory answers is shown instead.
                if (stRemoteEngQandA != null) {
                    String tempComment = stRemoteEngQandA.getComment();
                    if (AppointmentUtil.isNotNull(tempComment)) {
                        row2.setVisibility(View.VISIBLE);
                        EditText commentText = (EditText) header2.findViewById(R.id.etComment);
                        commentText.setText(stRemoteEngQandA.getComment());
                    }
                } else {

                    // In-memory comment for a question already passed; it is editable only when
                    // this page was built by Previous.
                    if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0) {
                        REQuestionAndAnswer requestionanswer = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());
                        if (requestionanswer != null && AppointmentUtil.isNotNull(requestionanswer.getComment())) {
                            row2.setVisibility(View.VISIBLE);

                            EditText commentText = (EditText) header2.findViewById(R.id.etComment);
                            commentText.setText(requestionanswer.getComment());

                            // Previous reopens the last question for change, so its comment field
                            // stays editable; after Next, earlier comments are locked.
                            if (isPreviousButtonClicked) {
                                commentText.setEnabled(true);
                            } else {
                                commentText.setEnabled(false);
                            }
                        }
                    }
                }

                questions.addView(row2);
            }
            
            // Every question gets an advisory row, placed right after the question row or after
            // its comment row; validation reads the advice from it by that position.
            TableRow row3 = new TableRow(this);
            View header3 = inflater.inflate(R.layout.widget_advisary_text, null, false);

            TableRow.LayoutParams lhsParam2 = new TableRow.LayoutParams();
            lhsParam2.span = 2;
            
            row3.setGravity(Gravity.LEFT);
            row3.addView(header3, lhsParam2);
            
            // Tag that displayAdvisory and hideAdvisory search for, for example "advisory 12".
            row3.setTag("advisory " + reQuestion.getRemoteEngineerQID());
            row3.setVisibility(View.GONE);

            // Restores advice recorded by the last Next and shows the row only when that advice is
            // non-empty.
            if(reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0){
                REQuestionAndAnswer requestionanswer = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());
                if(requestionanswer != null && AppointmentUtil.isNotNull(requestionanswer.getAdvice())){
                    row3.setVisibility(View.VISIBLE);
                    
                    TextView advisoryText = (TextView) header3.findViewById(R.id.tvAdvice);
                    advisoryText.setText(requestionanswer.getAdvice());
                }
            }
            
            questions.addView(row3);
        }

        // End mode appends the end instructions, hides Next so the flow cannot go further, and
        // keeps Previous so the last question can be reopened.
        if (isAddEndInstructions) {
            TableRow row = new TableRow(this);
            View header = inflater.inflate(R.layout.widget_lable_text, null, false);

            TextView questionsstr = (TextView) header.findViewById(R.id.tvQuestion);
            // The template's end instructions are HTML; without them a plain "End of Questions"
            // line is shown.
            if(AppointmentUtil.isNotNull(reQTemplate.getEndInstructions())) {
                questionsstr.setText(Html.fromHtml(reQTemplate.getEndInstructions()));
            } else{
                questionsstr.setText("End of Questions");
            }

            TableRow.LayoutParams lhsParam = new TableRow.LayoutParams();
            lhsParam.span = 2;

            row.setGravity(Gravity.LEFT);
            row.addView(header, lhsParam);
            row.setTag("EndInstruction");

            questions.addView(row);
            // INVISIBLE keeps the button's space in the layout while hiding it.
            nextBtn.setVisibility(View.INVISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
        }
        
        // Tags the table with the id current at build time, so getTableLayoutWithTagInPager finds
        // this page while that id stays current. On the end page the id is "0", giving "tblREQ0".
        questions.setTag("tblREQ" + currentDisplayedQuestionID);

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the current id before the move, paired with the log after it.
                Log.d("RemoteQuestionsActivity", "prev clicked--> before currentDisplayedQuestionID " + currentDisplayedQuestionID);
                findViewById(R.id.save).setVisibility(View.GONE);
                findViewById(R.id.addAppliance).setVisibility(View.GONE);
                // The page on screen is removed first; its replacement is built below from the
                // shortened path.
                removeDefunctPage();

                // Set before the page is built so refilled comments stay editable.
                isPreviousButtonClicked = true;
                if(AppointmentUtil.isNotNull(currentDisplayedQuestionID)) {
                    // From the end page ("0"): leave end mode and rebuild a page for the last
                    // question on the path, which stays in the list with its answer.
                    if (currentDisplayedQuestionID.equals("0")) {
                        isAddEndInstructions = false;

                        // The last path entry becomes current again; end mode is off, so the new
                        // page shows Next.
                        ReQuestion reQuestion = displayedReQuestions.get(displayedReQuestions.size() - 1);
                        if (reQuestion != null) {
                            currentDisplayedQuestionID = reQuestion.getRemoteEngineerQID();
                            currentDisplayedQuestion = reQuestion.getQuestion();

                            View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                            addView(pageView);
                        }
                    } else {
                        // Otherwise the current question is dropped from the path and from the
                        // answers, and a page is rebuilt for the question now last. Example: path
                        // 5, 9, 12 while on 12 becomes 5, 9, with 9 current and its answer
                        // refilled.
                        checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(currentDisplayedQuestionID);
                        checkAndRemoveQuestionIdExistInAnweredQtns(currentDisplayedQuestionID);
                        // Guards against an empty path before reading its last entry.
                        if (displayedReQuestions.size() > 0) {
                            ReQuestion reQuestion = displayedReQuestions.get(displayedReQuestions.size() - 1);
                            if (reQuestion != null) {
                                currentDisplayedQuestionID = reQuestion.getRemoteEngineerQID();
                                currentDisplayedQuestion = reQuestion.getQuestion();

                                View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                                addView(pageView);
                            }
                        }
                    }
                }
                Log.d("RemoteQuestionsActivity", "prev clicked--> after currentDisplayedQuestionID " + currentDisplayedQuestionID);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next locks earlier comments, so this is cleared before any page is built.
                isPreviousButtonClicked = false;
                // Validation rebuilds reQuestionAndAnswers from the page and stops here, after
                // showing a dialog, at the first missing required answer, comment or photo.
                if(!checkValidationBeforeMovingNext()){
                    return;
                }

                // A null argument looks up the current question's go-to entry; the branch taken
                // depends on currentSelectedAnswer. With no go-to entry the result is null and
                // nothing changes.
                String[] questionIDArray = getNextGoToQuestionId(null);
                if (questionIDArray != null) {
                    currentDisplayedQuestionID = questionIDArray[0];

                    // Go-to id "0" ends the flow: Save shows, the repeat button shows only when
                    // the template allows additional appliances, and an end page is built.
                    if (currentDisplayedQuestionID.equals("0")) {
                        findViewById(R.id.save).setVisibility(View.VISIBLE);
                        // The template's additional-appliance flag decides whether a repeat is
                        // offered.
                        if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                            findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.addAppliance).setVisibility(View.GONE);
                        }
						// Must be set before the page is built so populatedata appends the
						// end-instructions row and hides Next.
						isAddEndInstructions = true;
                        removeDefunctPage();

                        View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                        addView(pageView);
                        // The toast confirms the end of the flow; the end page itself shows the
                        // instructions.
                        Toast.makeText(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, "End Of Questions", Toast.LENGTH_SHORT).show();
                    } else if (AppointmentUtil.isNotNull(currentDisplayedQuestionID)) {
                        Log.d("RemoteQuestionsActivity", "next clicked-->currentDisplayedQuestionID "+ currentDisplayedQuestionID);
                        findViewById(R.id.save).setVisibility(View.GONE);
                        findViewById(R.id.addAppliance).setVisibility(View.GONE);

                        // Looks the id up in the template's question map.
                        ReQuestion reQuestion = getCurrentDisplayQuestion();

                        if (reQuestion != null) {
                            removeDefunctPage();
                            // Removes any earlier copy of the question from the path before
                            // appending, so a question reached again appears once, at the end.
                            // Example: path 5, 9 with next 5 becomes 9, 5.
                            checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(currentDisplayedQuestionID);

							displayedReQuestions.add(reQuestion);
                            currentDisplayedQuestion = reQuestion.getQuestion();

                            View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                            addView(pageView);
                        } else {
                            // An id that names no question of this template is treated as the end,
                            // but no end page is built and the current page stays.
                            findViewById(R.id.save).setVisibility(View.VISIBLE);
                            if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                                findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.addAppliance).setVisibility(View.GONE);
                            }
                            Toast.makeText(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, "End Of Questions", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null or empty go-to id is also treated as the end, again without an
                        // end page.
                        findViewById(R.id.save).setVisibility(View.VISIBLE);

                        if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                            findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.addAppliance).setVisibility(View.GONE);
                        }
                        Toast.makeText(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, "End Of Questions", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Focuses the text or number field of the current question's row and opens the keyboard.
        getLastRowColumn(questions);
        // Scrolls to the bottom, where the current question's rows are.
        scrollToDown(scrollView);
    }

    /**
     * Finds the row tagged with the current question id in the page's table and passes it to
     * showIMEAndFocus; nothing happens when no row has that tag, as on the end page where the id
     * is "0".
     */
    private void getLastRowColumn(TableLayout tableLayout) {
        if (tableLayout != null) {
            TableRow row = tableLayout.findViewWithTag(currentDisplayedQuestionID);
            if (row != null) {
                if (row != null) {
                    showIMEAndFocus(row);
                }
            }
        }
    }

    /**
     * Focuses the response field of the given group and shows the soft keyboard after a short delay.
     *
     * @param viewGroup group holding the response field
     */
    public void showIMEAndFocus(final ViewGroup viewGroup) {
        // The handler is created on the calling thread, the main thread here, so the focus and
        // keyboard calls run on it.
        Handler imeHandler = new Handler();
        imeHandler.postDelayed(new Runnable() {
            public void run() {
                // Tries the text field id first and the numeric field id second; rows with
                // neither, such as radio or dropdown rows, are left without focus.
                EditText editTextView = viewGroup.findViewById(R.id.etResponse);
                if (editTextView == null) {
                    editTextView = viewGroup.findViewById(R.id.etValueResp);
                }
                if (editTextView != null) {
                    editTextView.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextView, 0);
                }
            }
        }, 500);
    }

    /**
     * Writes a value into the row's text field (etResponse) or, when that id is absent, its
     * numeric field (etValueResp); rows with neither, such as radio and dropdown rows, are left
     * unchanged.
     */
    public void populateText(ViewGroup viewGroup, String value) {
        EditText editTextView = viewGroup.findViewById(R.id.etResponse);
        if (editTextView == null) {
            editTextView = viewGroup.findViewById(R.id.etValueResp);
        }
        if (editTextView != null) {
            editTextView.setText(value);
        }
    }

    /**
     * Starts the camera at once when the camera permission is held. Otherwise it requests it with
     * code 96, first showing an explanation when the platform says a rationale should be shown;
     * onRequestPermissionsResult starts the camera on grant.
     */
    private void checkPermissionAndStartCameraScreen() {
        // Kept in the shared field so the permission result handler can name and request the same
        // permission.
        whichPermission = Manifest.permission.CAMERA;
        if (!hasPermission(whichPermission)) {
            // True after an earlier denial without "don't ask again"; the dialog explains the need
            // and its OK button asks again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                showPermissionMessageOKCancel("Permission Denied", "RE App" + " need permission to use Camera." + "\n\nPlease allow this permission?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, new String[]{whichPermission}, 96);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                makeToast("You cannot Take Photo using camera.");
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{whichPermission},
                        96);
            }
        } else {
            // Permission already held, so no request is made.
            startCamera(false);
        }
    }

    /**
     * Scrolls the given scroll view to the bottom after a short delay.
     *
     * @param rootScrollView View which need to be scrolled.
     */
    private void scrollToDown(final ScrollView rootScrollView) {
        // Posted with a 100 ms delay on the view's queue, so it runs after populatedata has
        // returned and the new rows are in the table.
        rootScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Removes the page now on screen; each caller builds its replacement right afterwards.
     */
    private void removeDefunctPage() {
        View cp = getCurrentPage();
        removeView(cp);
    }

    /**
     * Linear search of reQuestionAndAnswers for the first entry with this id, compared with
     * equals; null when none matches, including when the list is empty.
     */
    private REQuestionAndAnswer getAnsweredDataForQuestion(String questionID) {
        REQuestionAndAnswer returnRQA = null;
        for (REQuestionAndAnswer rqa : reQuestionAndAnswers) {
            if (rqa.getQid().equals(questionID)) {
                returnRQA = rqa;
                break;
            }
        }
        return returnRQA;
    }

    /**
     * Builds the answer widget for one question from its response type name and returns it, or
     * null for an unknown type. Each branch shows or hides an N/A choice by isEnable, refills from
     * the stored row if one exists and otherwise from the in-memory answer, and wires listeners
     * that set currentSelectedAnswer, fetch the advisory for this question's go-to branch, and
     * open or close its comment and advisory rows. Group and N/A views carry the type name under
     * tag key radioYes and the question id under radioNo.
     */
    private View inflateLayout(String responseType, ReQuestion reQuestion, REQandA existingREQAndAns, boolean isEnable)
    {
        View view = null;
        // Plain Yes/No: no comment row; any choice updates the answer and the advisory row.
        if (responseType.equals("Yes/No"))
        {
            view = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) view.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) view.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) view.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            // The N/A radio belongs to the same group, so choosing it unchecks Yes and No; it is
            // hidden when the question does not allow N/A.
            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }
            // Registered before the saved answer is restored below, so restoring a checked button
            // also runs this listener and updates currentSelectedAnswer.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);


                    // The checked button's label becomes the answer, and that text decides the
                    // go-to branch.
                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    // Uses the go-to entry of this row's question, not of the current one, and
                    // takes the advisory of the branch matching the new answer; null means no
                    // go-to entry and the advisory row is left as it was.
                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });

            // Tags read by the listener: the type name for logging and the question id for row
            // tags and go-to lookup.
            rdoYNGroup.setTag(R.id.radioYes, responseType);
            rdoYNGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            // Stored row first: an answer accepted by isTrue checks Yes, "N/A" in any case checks
            // N/A, any other non-empty answer checks No, and an empty answer leaves nothing
            // checked. A stored row does not disable the buttons in this branch.
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrue(existingREQAndAns.getAnswer()))
                    {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoNo.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                // Without a stored row, the answer recorded by the last Next is restored with the
                // same rule.
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrue(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoYes.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoNo.setChecked(true);
                        }
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoYes.setEnabled(false);
                        rdoNo.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }
            }

        } else if (responseType.equals("Yes/No (Comments on Yes)"))
        {
            // Yes/No with a comment on Yes: the same widget, but choosing Yes opens the comment
            // row and No closes it; N/A leaves the row as it was.
            view = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) view.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) view.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) view.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // Which row opens depends on the checked button, read directly instead of from
                    // checkedId.
                    if (rdoYes.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }

                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseType);
            rdoYNGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());



            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrue(existingREQAndAns.getAnswer()))
                    {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoNo.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrue(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoYes.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoNo.setChecked(true);
                        }
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoYes.setEnabled(false);
                        rdoNo.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }
            }
        } else if (responseType.equals("Yes/No (Comments on No)"))
        {
            // Yes/No with a comment on No: the reverse of the previous type, No opens the comment
            // row and Yes closes it.
            view = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) view.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) view.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) view.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    // Yes closes the comment row here, so validation then asks for no comment; No
                    // opens it.
                    if (rdoYes.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();


                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }

                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseType);
            rdoYNGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrue(existingREQAndAns.getAnswer()))
                    {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoNo.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrue(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoYes.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoNo.setChecked(true);
                        }
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoYes.setEnabled(false);
                        rdoNo.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }
            }
        } else if (responseType.equals("Yes/No (Comments on Yes/No)"))
        {
            // Yes/No with a comment on either: Yes and No both open the comment row and nothing
            // closes it, so it stays open after a later switch to N/A and validation then requires
            // a comment for compulsory questions.
            view = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) view.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) view.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) view.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    // Both checked states lead to displayComment with the same tag.
                    if (rdoYes.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();


                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoYNGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }

                }
            });

            rdoYNGroup.setTag(R.id.radioYes, responseType);
            rdoYNGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrue(existingREQAndAns.getAnswer()))
                    {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoNo.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrue(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoYes.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoNo.setChecked(true);
                        }
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoYes.setEnabled(false);
                        rdoNo.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }

                }
            }
        } else if (responseType.equals("Pass/Fail"))
        {
            // Pass/Fail: restored answers use isTrueWhenYesORPass, so a stored value it accepts
            // checks Pass, "N/A" checks N/A and any other non-empty value checks Fail.
            view = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) view.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) view.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) view.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    // The group also carries its question id under tag key radioNo, set below, so
                    // the same lookup works as for Yes/No.
                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseType);
            rdoPFGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());



            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    // Pass is chosen through isTrueWhenYesORPass rather than isTrue, so stored
                    // Pass values are recognised.
                    if (AppointmentUtil.isTrueWhenYesORPass(existingREQAndAns.getAnswer()))
                    {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoFail.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrueWhenYesORPass(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoPass.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoFail.setChecked(true);
                        }
                    }

                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoPass.setEnabled(false);
                        rdoFail.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }

                }
            }

        } else if (responseType.equals("Pass/Fail (Comments on Pass)"))
        {
            // Pass/Fail with a comment on Pass: Pass opens the comment row and Fail closes it; N/A
            // leaves it as it was.
            view = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) view.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) view.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) view.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());
                    // Pass opens the comment row, Fail closes it.
                    if (rdoPass.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }

                }
            });

            rdoPFGroup.setTag(R.id.radioYes, responseType);
            rdoPFGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrueWhenYesORPass(existingREQAndAns.getAnswer()))
                    {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoFail.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrueWhenYesORPass(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoPass.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoFail.setChecked(true);
                        }
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoPass.setEnabled(false);
                        rdoFail.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }

                }
            }
        } else if (responseType.equals("Pass/Fail (Comments on Fail)"))
        {
            // Pass/Fail with a comment on Fail: Fail opens the comment row and Pass closes it.
            view = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) view.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) view.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) view.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());


                    // Pass closes the comment row, so only Fail requires a comment from compulsory
                    // questions.
                    if (rdoPass.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);

                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }

                }
            });


            rdoPFGroup.setTag(R.id.radioYes, responseType);
            rdoPFGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            if (existingREQAndAns != null)
            {

                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrueWhenYesORPass(existingREQAndAns.getAnswer()))
                    {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoFail.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrueWhenYesORPass(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoPass.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoFail.setChecked(true);
                        }
                    }

                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoPass.setEnabled(false);
                        rdoFail.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }
        } else if (responseType.equals("Pass/Fail (Comments on Pass/Fail)"))
        {
            // Pass/Fail with a comment on either: Pass and Fail both open the comment row and
            // nothing closes it.
            view = inflater.inflate(R.layout.widget_passfail, null, false);

            final RadioGroup rdoPFGroup = (RadioGroup) view.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) view.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) view.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
                                                  {
                                                      @Override
                                                      public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
                                                      {
                                                          Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());
                                                          // Both checked states open the same comment row.
                                                          if (rdoPass.isChecked())
                                                          {
                                                              displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                                                          } else if (rdoFail.isChecked())
                                                          {
                                                              displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                                                          }

                                                          RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);


                                                          currentSelectedAnswer = checkedRadioButton.getText().toString();

                                                          String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                                                          if (advisory != null)
                                                          {
                                                              currentDisplayQuestionAdvisory = advisory[1];
                                                              if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                                                              {
                                                                  displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                                                              } else
                                                              {
                                                                  hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                                                              }
                                                          }
                                                      }
                                                  }
            );


            rdoPFGroup.setTag(R.id.radioYes, responseType);
            rdoPFGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());



            if (existingREQAndAns != null)
            {

                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    if (AppointmentUtil.isTrueWhenYesORPass(existingREQAndAns.getAnswer()))
                    {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else
                    {
                        rdoFail.setChecked(true);
                    }
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        if (AppointmentUtil.isTrueWhenYesORPass(savedAnswerREQAndA.getAnswer()))
                        {
                            rdoPass.setChecked(true);
                        } else if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                        {
                            rdoNA.setChecked(true);
                        } else
                        {
                            rdoFail.setChecked(true);
                        }
                    }

                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        rdoPass.setEnabled(false);
                        rdoFail.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }
            }

        } else if (responseType.equals("Date"))
        {
            // Date: a read-only date text that opens a date picker from either itself or the icon
            // button, plus an optional N/A radio.
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                // Tags are set only when N/A is shown; the N/A listener below reads them.
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            // Tapping the date text opens the picker seeded with the shown date, or with today's
            // date when getText returns null; the N/A radio is passed along.
            _etDtpResponse.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String dtpValue = _etDtpResponse.getText() == null ? DateUtil.getCurrentDate() : _etDtpResponse.getText().toString().trim();
                            displayDatePicker(dtpValue, _etDtpResponse, rdoNA);
                        }
                    }
            );

            _btnDtp.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String dtpValue = _etDtpResponse.getText() == null ? DateUtil.getCurrentDate() : _etDtpResponse.getText().toString().trim();
                            displayDatePicker(dtpValue, _etDtpResponse, rdoNA);
                        }
                    }
            );


            // Stored "N/A" checks N/A; any other non-empty stored value fills the date text.
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etDtpResponse.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                // Without a stored row, the in-memory answer is restored the same way.
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etDtpResponse.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etDtpResponse.setEnabled(false);
                        _btnDtp.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            // Registered after the restore above, so restoring N/A does not run it. Checking N/A
            // records "N/A" and clears the date; unchecking records "Yes". Either way the advisory
            // row follows the go-to branch for the new answer.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etDtpResponse.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });


            // Non-radio widgets start with "Yes" as the answer; it changes only when N/A is
            // checked or unchecked.
            currentSelectedAnswer = "Yes";
        } else if (responseType.equals("Numeric"))
        {
            // Numeric: the shared number layout with digit input and no unit label.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // TYPE_CLASS_NUMBER without flags allows digits only, so no decimal point or sign can
            // be typed.
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            // Stored "N/A" checks N/A; any other stored non-empty value is shown as typed text.
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            // Checking N/A records "N/A" and clears the field; clearing writes empty text, which
            // the watcher below ignores, so the two listeners do not undo each other.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        }
                    }
                }


            }
            );

            // Typing a non-empty value unchecks N/A, which runs the N/A listener and sets the
            // answer back to "Yes". If N/A was already unchecked, setChecked(false) changes
            // nothing and no listener runs.
            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {


                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            // The default answer "Yes" is what the go-to lookup sees unless N/A is checked.
            currentSelectedAnswer = "Yes";


        }
        else if (responseType.equals("Decimal"))
        {
            // Decimal: the number layout with a decimal point allowed and no unit label.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // TYPE_NUMBER_FLAG_DECIMAL adds the decimal point to digit input; a sign still cannot
            // be typed.
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            //add the existing answers
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });


            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {


                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);

                    }

                }
            });


            currentSelectedAnswer = "Yes";
        } else if (responseType.equals("Ohms"))
        {
            // Ohms: decimal input with the Ohms unit label from resources, shown beside the field.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Ohms));
            // The Ohms and later unit types keep their label visible, unlike Numeric and Decimal.
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            //add the existing answers
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }


                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("MOhms"))
        {
            // MOhms: decimal input with the MOhms unit label from resources; otherwise the same
            // behaviour as Ohms.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Mohms));
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }

            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("MWcm2"))
        {
            // MWcm2: decimal input with its unit label from resources; refill, N/A and watcher
            // rules match the other number types.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText(getString(R.string.Mwcm2));
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }


            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);

                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("kw"))
        {
            // kw: decimal input; the unit label is the literal text "kw" rather than a resource.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // Literal unit text, so it is not translated with the resource strings.
            respTypeText.setText("kw");
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }


            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);

                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("ppm"))
        {
            // ppm: decimal input with the literal unit text "ppm".
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("ppm");
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }


            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Co2"))
        {
            // Co2: decimal input with the literal unit text "Co2".
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("Co2");
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }

            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("mb"))
        {
            // mb: decimal input with the literal unit text "mb"; this is the last of the number
            // types that validation reads from etValueResp.
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("mb");
            _etNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etNumber.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etNumber.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etNumber.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etNumber.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );

            _etNumber.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }
                }
            });

            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Free Text"))
        {
            // Free Text reuses the date layout: the picker button and date text are hidden and its
            // single-line etResponse field is shown; populateText, showIMEAndFocus and validation
            // find the field by that id.
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);
            final EditText _etFreeText = (EditText) view.findViewById(R.id.etResponse);

            // Hidden rather than removed, so the date views still exist in the row but take no
            // space.
            _btnDtp.setVisibility(View.GONE);
            _etDtpResponse.setVisibility(View.GONE);

            // Starts empty; the stored or in-memory answer is written in below.
            _etFreeText.setVisibility(View.VISIBLE);
            _etFreeText.setText("");


            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }

            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etFreeText.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etFreeText.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etFreeText.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etFreeText.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );


            _etFreeText.addTextChangedListener(
                    new TextWatcher()
                    {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                        {

                        }

                        @Override
                        public void afterTextChanged(Editable editable)
                        {
                            if (AppointmentUtil.isNotNull(_etFreeText.getEditableText().toString()))
                            {
                                rdoNA.setChecked(false);
                            }

                        }
                    }
            );


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Free Text Area (Multi Line)"))
        {
            // Multi-line free text also reuses the date layout and shows only etMultiResponse;
            // validation reads its answer from that field.
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);
            final EditText _etFreeText = (EditText) view.findViewById(R.id.etResponse);
            // The multi-line field is the only visible input; etResponse exists but is hidden.
            final EditText _etMultiFreeText = (EditText) view.findViewById(R.id.etMultiResponse);
            _btnDtp.setVisibility(View.GONE);
            _etDtpResponse.setVisibility(View.GONE);
            _etFreeText.setVisibility(View.GONE);

            _etMultiFreeText.setVisibility(View.VISIBLE);
            _etMultiFreeText.setText("");

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    _etMultiFreeText.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        _etMultiFreeText.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        _etMultiFreeText.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        _etMultiFreeText.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );

            _etMultiFreeText.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(_etMultiFreeText.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Serial Number"))
        {
            // Serial Number: a text field plus a scan button. The field is kept in etResponseScan
            // so onActivityResult can write a scan result into it.
            view = inflater.inflate(R.layout.widget_serial_number, null, false);

            final ImageButton _btnSerialNumberScan = (ImageButton) view.findViewById(R.id.bscanSerial);
            // Each Serial Number row built replaces this field reference, so the last one built
            // receives scans.
            etResponseScan = (EditText) view.findViewById(R.id.etResponse);
            etResponseScan.setText("");
            etResponseScan.setVisibility(View.VISIBLE);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            _btnSerialNumberScan.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Starts the bundled barcode scanner with its capture layout and
                            // views; the result comes back through onActivityResult with
                            // IntentIntegrator.REQUEST_CODE.
                            IntentIntegrator.initiateScan(RemoteQuestionsFlowTypeWithReviewActivityAdv.this,
                                    R.layout.capture,
                                    R.id.viewfinder_view,
                                    R.id.preview_view,
                                    true);
                        }
                    }
            );


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    etResponseScan.setText(existingREQAndAns.getAnswer());
                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        etResponseScan.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        etResponseScan.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            // Checking N/A records "N/A" and clears the serial field; unchecking records "Yes".
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        etResponseScan.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] goToQIDAdvisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (goToQIDAdvisory != null)
                    {
                        currentDisplayQuestionAdvisory = goToQIDAdvisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }


                }
            });

            etResponseScan.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(etResponseScan.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }
                }
            });

            // Default answer is "Yes"; validation later stores the typed serial upper-cased.
            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Select Enum From Table.Field"))
        {
            // Select Enum: a dropdown filled from the question's own response options, starting on
            // the "Please select" placeholder, which validation treats as no answer.
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            // The options come from the question; the other dropdown types use fixed resource
            // arrays.
            final String[] respOptionArray = reQuestion.getResponseOptionsArray();

            dropdownRespOptions.setItems(respOptionArray);

            // Example: 3 options show 3 rows; 8 options show 5 rows and scroll.
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);

            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {

                    // A stored answer is shown as the dropdown text even if it is not one of the
                    // options. In this type a stored row does not disable the dropdown.
                    dropdownRespOptions.setText(existingREQAndAns.getAnswer());

                }
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        dropdownRespOptions.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        dropdownRespOptions.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }

                    }
                }
            }
            );


            // Picking an item writes its text, which the watcher below uses to uncheck N/A.
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {

                    dropdownRespOptions.setText(respOptionArray[position]);

                }
            });


            // Any non-empty dropdown text, including the "Please select" placeholder, unchecks
            // N/A.
            dropdownRespOptions.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);


                    }
                }
            });

            currentSelectedAnswer = "Yes";




        } else if (responseType.equals("Fraction Level"))
        {
            // Fraction Level: options come from a resource array; picking "Other" opens a
            // free-text dialog instead of writing the item.
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            // Fixed option list from resources, shared by every Fraction Level question.
            final String[] respOptionArray = getResources().getStringArray(R.array.fraction_level);


            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);

            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {

                    dropdownRespOptions.setText(existingREQAndAns.getAnswer());

                }
                // Unlike Select Enum, a stored row locks this dropdown and its N/A radio whether
                // or not it held an answer.
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        dropdownRespOptions.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        dropdownRespOptions.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );


            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // "Other" is matched exactly; showTextInputDialogEntry receives the dropdown
                    // and the type name as its title.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });


            dropdownRespOptions.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }
                }
            });

            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Vehicle Damage"))
        {
            // Vehicle Damage: options from a resource array, "Other" opens free-text entry, and a
            // stored row locks the dropdown and N/A.
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage);

            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);

            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {

                    dropdownRespOptions.setText(existingREQAndAns.getAnswer());

                }
                // A stored row locks both controls, as for Fraction Level.
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);

            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        dropdownRespOptions.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        dropdownRespOptions.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            }
            );


            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // Picking "Other" opens free-text entry titled "Vehicle Damage"; other items
                    // are written as picked.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });


            dropdownRespOptions.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });

            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Vehicle Damage Location"))
        {
            // Vehicle Damage Location: same behaviour as Vehicle Damage with its own resource
            // options.
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage_location);


            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);

            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {

                    dropdownRespOptions.setText(existingREQAndAns.getAnswer());

                }
                // A stored row locks the dropdown and N/A for this type as well.
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        dropdownRespOptions.setText(savedAnswerREQAndA.getAnswer());
                    }

                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        dropdownRespOptions.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];

                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }


                }
            }
            );


            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });


            dropdownRespOptions.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }
                }
            });

            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Med Bag Tag Colour"))
        {
            // Med Bag Tag Colour: same dropdown behaviour with its own resource options, including
            // the "Other" free-text entry.
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.med_bag_tag_colour);

            dropdownRespOptions.setItems(respOptionArray);


            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);

            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isStringEqualsIgnoreCase(existingREQAndAns.getAnswer(), "N/A"))
                {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {

                    dropdownRespOptions.setText(existingREQAndAns.getAnswer());

                }
                // A stored row locks the dropdown and N/A.
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            } else if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0)
            {
                REQuestionAndAnswer savedAnswerREQAndA = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());

                if (savedAnswerREQAndA != null)
                {
                    if (AppointmentUtil.isStringEqualsIgnoreCase(savedAnswerREQAndA.getAnswer(), "N/A"))
                    {
                        rdoNA.setChecked(true);
                    } else if (AppointmentUtil.isNotNull(savedAnswerREQAndA.getAnswer()))
                    {
                        dropdownRespOptions.setText(savedAnswerREQAndA.getAnswer());
                    }


                    if (reQuestion.getRemoteEngineerQID() != currentDisplayedQuestionID)
                    {
                        dropdownRespOptions.setEnabled(false);
                        rdoNA.setEnabled(false);
                    }
                }

            }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else
                    {
                        currentSelectedAnswer = "Yes";
                    }

                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoNA.getTag(R.id.radioYes).toString());

                    String[] advisory = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            displayAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());

                        } else
                        {
                            hideAdvisory("advisory " + rdoNA.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });


            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {

                    // "Other" opens free-text entry titled "Med Bag Tag Colour"; other items are
                    // written as picked.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });


            dropdownRespOptions.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
                {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {

                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });

            currentSelectedAnswer = "Yes";


        }


        // Null when no branch matched; populatedata then adds the row with only its label.
        return view;
    }


    /**
     * Reads every question row of the current page into a new reQuestionAndAnswers list and checks
     * it. For each row whose tag is a template question id it reads the answer by field type,
     * enforces compulsory answers (and comments when the comment row is open), reads the advice
     * from the advisory row below, and requires a recorded photo for photo questions. The first
     * failure shows a dialog and returns false; otherwise it returns true. With no table found it
     * returns true without touching the list.
     */
    private boolean checkValidationBeforeMovingNext() {
        TableLayout tbLayout = getTableLayoutWithTagInPager(); //屏幕上中包含问题的表格

        if (tbLayout != null) {//有表格 不为空
            // The list is replaced before checking, so after a failure it holds only the rows read
            // before it.
            reQuestionAndAnswers = new ArrayList<REQuestionAndAnswer>();
            int tbLayoutCount = tbLayout.getChildCount();//应该是所有的行
            for (int i = 0; i < tbLayoutCount; i++) {
                TableRow tableRow = (TableRow) tbLayout.getChildAt(i);//这应该指一行
                // Question rows carry their id; comment, advisory and end rows carry "Comment id",
                // "advisory id" or "EndInstruction", which match no question and are skipped.
                String qID = tableRow.getTag().toString();
                // Null for tags that are not question ids, which is how non-question rows are
                // skipped.
                ReQuestion re = getQuestionWithId(qID);
                String advice = "";
                // Defaults applied when a widget gives nothing: a non-compulsory radio question
                // left blank is recorded as "Yes" with an empty comment and advice.
                String answer = "Yes";
                String comment = "";
                EditText etResponse;
                RadioButton radioNA;
                TextView dateResponse;
                DropdownSpinner ddOptions;
                if (tableRow != null && re != null) {
                    // The type name selects which view ids to read, matching the widget
                    // inflateLayout built for the same type.
                    String repoFieldType = getResponseFieldType(re.getResponseFieldTypeID());
                    boolean compulsory = AppointmentUtil.isTrue(re
                            .getCompulsory());
                    boolean allowNA = re.isAllowNA();
                    // Plain Yes/No: compulsory questions need a checked button; the answer is that
                    // button's label.
                    if (repoFieldType.equals("Yes/No")) {
                        RadioGroup radioGroupYN = (RadioGroup) tableRow
                                .findViewById(R.id.radioGroupYN);
                        int radioButtonCheckedId = radioGroupYN
                                .getCheckedRadioButtonId();
                        if (compulsory) {
                            if (radioButtonCheckedId == -1) { //-1 if no radio is selected
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory), " Option for "
                                                + re.getQuestion()));
                                return false;
                            } else {
                                RadioButton radioYN = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioYN.getText().toString();//answer set here as selected yes or no
                            }
                        } else { //not compulsory
                            if (radioButtonCheckedId != -1) {
                                RadioButton radioYN = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioYN.getText().toString(); //as default answer is yes.
                            }
                        }

                        //because advisory would be in the row just below the main row, this thing was done.
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        // Plain Yes/No has no comment row, so the advisory row is directly below,
                        // at i + 1.
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();

                    } else if (repoFieldType
                            .equals("Yes/No (Comments on Yes)")
                            || repoFieldType
                            .equals("Yes/No (Comments on No)")
                            || repoFieldType
                            .equals("Yes/No (Comments on Yes/No)")) {
                        RadioGroup radioGroupYN = (RadioGroup) tableRow
                                .findViewById(R.id.radioGroupYN);
                        int radioButtonCheckedId = radioGroupYN
                                .getCheckedRadioButtonId();
                        // Comment types have the comment row at i + 1 and the advisory row at i +
                        // 2.
                        TableRow commentRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        EditText etComment1 = (EditText) commentRow
                                .findViewById(R.id.etComment);
                        // The comment text is read before any check, so it is recorded even for
                        // non-compulsory questions.
                        comment = etComment1.getEditableText().toString();
                        //the below code makes sure comment was filled in case of those who were compulsory
                        if (compulsory) {
                            if (radioButtonCheckedId == -1) {
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory),
                                        " Option for " + re.getQuestion()));
                                return false;
                            } else {
                                // A comment is required only while its row is open, meaning the
                                // chosen answer called for one; with the row closed, a compulsory
                                // question passes without a comment.
                                if (commentRow.getVisibility() == View.VISIBLE) {
                                    if (!AppointmentUtil.isNotNull(comment)) {
                                        showModelDialog(String
                                                .format(getString(R.string.field_mandatory_enter),
                                                        "Comment for "
                                                                + re.getQuestion()));
                                        return false;
                                    }
                                }
                                RadioButton radioYN = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioYN.getText().toString();
                            }
                        } else {
                            if (radioButtonCheckedId != -1) {
                                RadioButton radioYN = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioYN.getText().toString();
                            }
                            // A blank comment is normalised to "".
                            if (!AppointmentUtil.isNotNull(comment)) {
                                comment = "";
                            }
                        }
                        // The advisory row follows the comment row for these types.
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 2);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();

                    } else if (repoFieldType.equals("Pass/Fail")) {
                        // Plain Pass/Fail: same rules as plain Yes/No, reading the Pass/Fail
                        // group.
                        RadioGroup radioGroupPF = (RadioGroup) tableRow
                                .findViewById(R.id.radioGroupPF);
                        int radioButtonCheckedId = radioGroupPF
                                .getCheckedRadioButtonId();
                        if (compulsory) {
                            if (radioButtonCheckedId == -1) {
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory),
                                        " Option for " + re.getQuestion()));
                                return false;
                            } else {
                                RadioButton radioPF = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioPF.getText().toString();
                            }
                        } else {
                            if (radioButtonCheckedId != -1) {
                                RadioButton radioPF = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioPF.getText().toString();
                            }
                        }
                        // No comment row for plain Pass/Fail, so the advisory row is at i + 1.
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType
                            .equals("Pass/Fail (Comments on Pass)")
                            || repoFieldType
                            .equals("Pass/Fail (Comments on Fail)")
                            || repoFieldType
                            .equals("Pass/Fail (Comments on Pass/Fail)")) {
                        // Pass/Fail comment types: same checks as the Yes/No comment types,
                        // reading the Pass/Fail group.
                        RadioGroup radioGroupPF = (RadioGroup) tableRow
                                .findViewById(R.id.radioGroupPF);
                        int radioButtonCheckedId = radioGroupPF
                                .getCheckedRadioButtonId();
                        TableRow commentRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        EditText etComment1 = (EditText) commentRow
                                .findViewById(R.id.etComment);
                        comment = etComment1.getEditableText().toString();
                        if (compulsory) {
                            if (radioButtonCheckedId == -1) {
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory),
                                        " Option for " + re.getQuestion()));
                                return false;
                            } else {
                                // The comment is enforced only while the comment row is open.
                                if (commentRow.getVisibility() == View.VISIBLE) {
                                    if (!AppointmentUtil.isNotNull(comment)) {
                                        showModelDialog(String
                                                .format(getString(R.string.field_mandatory_enter),
                                                        "Comment for "
                                                                + re.getQuestion()));
                                        return false;
                                    }
                                }
                                RadioButton radioPF = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioPF.getText().toString();
                            }
                        } else {
                            if (radioButtonCheckedId != -1) {
                                RadioButton radioPF = (RadioButton) tableRow
                                        .findViewById(radioButtonCheckedId);
                                answer = radioPF.getText().toString();
                            }
                            if (!AppointmentUtil.isNotNull(comment)) {
                                comment = "";
                            }
                        }
                        // Advisory row after the comment row, at i + 2.
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 2);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType.equals("Date")) {
                        // Date: the answer is the date text. When N/A is allowed, an empty date
                        // passes if N/A is checked; otherwise a compulsory date must be filled.
                        dateResponse = (TextView) tableRow
                                .findViewById(R.id.dateResponse);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = dateResponse.getEditableText().toString();
                        // Non-compulsory dates pass empty, and the answer is then "" unless N/A is
                        // checked.
                        if (compulsory) {
                            if (allowNA) {
                                if (!AppointmentUtil.isNotNull(answer)
                                        && !radioNA.isChecked()) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for " + re.getQuestion()));
                                    return false;
                                }
                            } else {
                                if (!AppointmentUtil.isNotNull(answer)) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            }
                        }
                        // Example: an empty date with N/A checked gives the N/A radio's label as
                        // the answer.
                        if (!AppointmentUtil.isNotNull(answer)
                                && radioNA.isChecked()) {
                            answer = radioNA.getText().toString();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType.equals("Free Text")
                            || repoFieldType.equals("Serial Number")) {
                        // Free Text and Serial Number both read etResponse, with the same
                        // compulsory and N/A rules as dates.
                        etResponse = (EditText) tableRow
                                .findViewById(R.id.etResponse);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = etResponse.getEditableText().toString();
                        if (compulsory) {
                            if (allowNA) {
                                if (!AppointmentUtil.isNotNull(answer)
                                        && !radioNA.isChecked()) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            } else {
                                if (!AppointmentUtil.isNotNull(answer)) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            }
                        }
                        if (!AppointmentUtil.isNotNull(answer)
                                && radioNA.isChecked()) {
                            answer = radioNA.getText().toString();
                        }

                        // Serial numbers are stored upper-cased. Example: "ab12c" becomes "AB12C";
                        // this also applies to the N/A label when it is used.
                        if (repoFieldType.equals("Serial Number")) {
                            answer = answer.toUpperCase();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType
                            .equals("Free Text Area (Multi Line)")) {
                        // Multi-line text reads etMultiResponse with the same compulsory and N/A
                        // rules.
                        etResponse = (EditText) tableRow
                                .findViewById(R.id.etMultiResponse);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = etResponse.getEditableText().toString();
                        if (compulsory) {
                            if (allowNA) {
                                if (!AppointmentUtil.isNotNull(answer)
                                        && !radioNA.isChecked()) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            } else {
                                if (!AppointmentUtil.isNotNull(answer)) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            }
                        }
                        if (!AppointmentUtil.isNotNull(answer)
                                && radioNA.isChecked()) {
                            answer = radioNA.getText().toString();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType.equals("Numeric")
                            || repoFieldType.equals("Decimal")
                            || repoFieldType.equals("Ohms")
                            || repoFieldType.equals("MOhms")
                            || repoFieldType.equals("MWcm2")
                            || repoFieldType.equals("kw")
                            || repoFieldType.equals("ppm")
                            || repoFieldType.equals("Co2")
                            || repoFieldType.equals("mb")) {
                        // All number types read etValueResp; the value is kept as typed text, not
                        // parsed.
                        etResponse = (EditText) tableRow
                                .findViewById(R.id.etValueResp);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        // Only emptiness is checked; no range or format check is made here.
                        answer = etResponse.getEditableText().toString();
                        if (compulsory) {
                            if (allowNA) {
                                if (!AppointmentUtil.isNotNull(answer)
                                        && !radioNA.isChecked()) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            } else {

                                if (!AppointmentUtil.isNotNull(answer)) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            }
                        }
                        if (!AppointmentUtil.isNotNull(answer)
                                && radioNA.isChecked()) {
                            answer = radioNA.getText().toString();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType
                            .equals("Select Enum From Table.Field")
                            || repoFieldType
                            .equals("Fraction Level")
                            || repoFieldType
                            .equals("Vehicle Damage")
                            || repoFieldType
                            .equals("Vehicle Damage Location")
                            || repoFieldType
                            .equals("Med Bag Tag Colour")) {
                        // Dropdown types read the dropdown text as the answer.
                        ddOptions = (DropdownSpinner) tableRow
                                .findViewById(R.id.ddOptions);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = ddOptions.getText().toString();
                        // The placeholder counts as no answer, so compulsory checks fail on it and
                        // a checked N/A replaces it.
                        if (answer.equals("Please select")) {
                            answer = "";
                        }
                        // Same compulsory and N/A rules as the text types.
                        if (compulsory) {
                            if (allowNA) {
                                if (!AppointmentUtil.isNotNull(answer)
                                        && !radioNA.isChecked()) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            } else {
                                if (!AppointmentUtil.isNotNull(answer)) {
                                    showModelDialog(String.format(
                                            getString(R.string.field_mandatory),
                                            " for "
                                                    + re.getQuestion()));
                                    return false;
                                }
                            }
                        }
                        if (!AppointmentUtil.isNotNull(answer)
                                && radioNA.isChecked()) {
                            answer = radioNA.getText().toString();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else {
                        // Unknown types record an empty answer, comment and advice.
                        answer = comment = advice = "";
                    }
                    // Photo questions need a true entry in photosTakenIds; an empty map, a missing
                    // key or a false entry all stop with the photo-required dialog. This applies
                    // to non-compulsory questions too.
                    if (AppointmentUtil.isTrue(re
                            .getPhoto())) {
                        if (this.photosTakenIds.size() > 0) {
                            if (this.photosTakenIds.containsKey(re.getRemoteEngineerQID())) {
                                if (!this.photosTakenIds.get(qID)) {
                                    showModelDialog(String
                                            .format(getString(R.string.field_mandatory_photo),
                                                    " for "
                                                            + re.getQuestion()));
                                    return false;
                                }
                            } else {
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory_photo),
                                        " for "
                                                + re.getQuestion()));
                                return false;
                            }
                        } else {
                            showModelDialog(String.format(
                                    getString(R.string.field_mandatory_photo),
                                    " for "
                                            + re.getQuestion()));
                            return false;
                        }
                    }
                    // Each checked question row adds one answer entry tagged with the current
                    // appliance set.
                    REQuestionAndAnswer reQuestionAndAnswer = new REQuestionAndAnswer();
                    reQuestionAndAnswer.setQid(qID);
                    reQuestionAndAnswer.setAnswer(answer);
                    reQuestionAndAnswer.setComment(comment);
                    reQuestionAndAnswer.setAdvice(advice);
                    reQuestionAndAnswer
                            .setAdditionalAppliance(AdditionalQuestionSet);
                    // Entries are added in row order, so the list follows the path order of the
                    // page.
                    reQuestionAndAnswers.add(reQuestionAndAnswer);
                }
            }
        }
        // Reached only when every question row passed, or when no table was found for the current
        // id.
        return true;
    }

    /**
     * @param qid null if want next question goto question id of current
     *            question
     */
    private String[] getNextGoToQuestionId(String qid) {
        ReQuestionGoTo requestionGoTo;

        if (qid == null) { //if question id is null
            // Both cases read the same go-to table in the question defaults; only the key differs.
            requestionGoTo = reQuestionsResp.getRemoteEngineerQuestions()
                    .getQuestionDefaults()
                    .getReQuestionsGoToWithQuestionID(currentDisplayedQuestionID);
        } else { //question id is not null
            requestionGoTo = reQuestionsResp.getRemoteEngineerQuestions()
                    .getQuestionDefaults()
                    .getReQuestionsGoToWithQuestionID(qid);
        }

        // Returns {go-to id, advisory} for the entry found: branch 1 when isTrueWhenYesORPass
        // accepts currentSelectedAnswer, the N/A branch when it equals "N/A" ignoring case, branch
        // 2 otherwise. Example: an answer of "No" yields the GoTo2 id and advisory. Null when the
        // question has no go-to entry.
        if (requestionGoTo != null) {
            String[] arrGoToList = new String[2]; //goto question id and advisory

            // The Yes/Pass test runs first, so a value it accepts never reaches the N/A test.
            if (AppointmentUtil.isTrueWhenYesORPass(currentSelectedAnswer)) { //check if yes or pass
                arrGoToList[0] = requestionGoTo
                        .getGoTo1RemoteEngineerQuestionsID();
                arrGoToList[1] = requestionGoTo.getGoTo1Advisory();
                return arrGoToList;
            } else if (AppointmentUtil.isStringEqualsIgnoreCase(currentSelectedAnswer,
                    "N/A")) { //check if N/A
                arrGoToList[0] = requestionGoTo
                        .getGoToNARemoteEngineerQuestionsID();
                arrGoToList[1] = requestionGoTo.getGoToNAAdvisory();
                return arrGoToList;
            } else {
                arrGoToList[0] = requestionGoTo
                        .getGoTo2RemoteEngineerQuestionsID();
                arrGoToList[1] = requestionGoTo.getGoTo2Advisory();
                return arrGoToList;
            }
        }
        return null;
    }

    //find the currently displayed question
    private ReQuestion getCurrentDisplayQuestion() {
        // Null when the go-to id names no question of this template; Next then ends the flow
        // without an end page.
        if (reQIDQuestionHashMap.containsKey(currentDisplayedQuestionID)) {
            return reQIDQuestionHashMap.get(currentDisplayedQuestionID);
        }
        return null;
    }

	private TableLayout getTableLayoutWithTagInPager() {
		// Searches the pager's views for the table tagged with the current id; null when no page
		// built for that id is attached.
		return (TableLayout) viewPager.findViewWithTag("tblREQ" + currentDisplayedQuestionID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled: scanner results fill etResponseScan, 99 marks a
		// camera shot, 401 turns a gallery pick into a file, and 107 means a skip reason was
		// given. Photos are processed later in onResume.
		if (resultCode == RESULT_OK) {
			// The scanner's own request code identifies a barcode result.
			if (requestCode == IntentIntegrator.REQUEST_CODE) {
				IntentResult scanResult = jim.h.common.android.zxinglib.integrator.IntentIntegrator
						.parseActivityResult(requestCode, resultCode, data);

				// Null when the result cannot be parsed as a scan.
				if (scanResult == null) {
					return;
				}

				String scanContent = scanResult.getContents();
				if (scanContent != null) {
					etResponseScan.setText(scanContent);
				}
			} else if (requestCode == 99) {
				// The camera image is expected in TEMP_PHOTO_FILE from getTakePhotoFile; only the
				// flags change here.
				thumb = null;
				isPhotoPicked = false;
				isPictureTaken = true;
			} else if (requestCode == 401 && data != null) {
				// photo picked from gallery
				thumb = null;
				String picturePath;
				// The picked image's path comes from FileUtil.genBitmapPath with the content
				// resolver and the result intent.
				picturePath = FileUtil.genBitmapPath(getContentResolver(), data);
				tempPicPhotoFile = new File(picturePath);
				isPhotoPicked = true;
				isPictureTaken = false;
			}
			else if (requestCode == 107) {
				// The skip reason was given, so the screen closes with RESULT_OK and the open flag
				// cleared, without saving answers.
				isRemoteQuestionsScreenDisplayed = false;
				setResult(RESULT_OK);
				finish();
			}
		}
		// Every result still reaches the base class, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume. The flags are cleared when processPhotoUpdate ends, whether
		// it succeeds or throws, or when the photo file is missing, so each photo is handled once.
		if (isPhotoPicked || isPictureTaken) {
			// The camera result is checked first; each missing-file case clears only its own flag
			// and shows a toast.
			if (isPictureTaken) {
				if (TEMP_PHOTO_FILE == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					isPictureTaken = false;
				} else {
					processPhotoUpdate(TEMP_PHOTO_FILE);
				}
			} else if (isPhotoPicked) {
				// A gallery pick needs the file resolved in onActivityResult.
				if (tempPicPhotoFile == null) {
					makeToast("Unable to attach image to upload. Please try again.");
					isPhotoPicked = false;
				} else {
					processPhotoUpdate(tempPicPhotoFile);
				}
			}
		}

		super.onResume();
	}

	/**
	 * handle photo set for one item
	 * 
	 * @param _temPicPhotoFile
	 *            pic picked or taken
	 */
	private void processPhotoUpdate(File _temPicPhotoFile) {
		try {
			// Loads the photo through FileUtil.createBitmap with 1000 and 800 as size arguments; a
			// null bitmap skips stamping, so thumb stays null.
			Bitmap tempPhoto = FileUtil.createBitmap(_temPicPhotoFile, 1000, 800);
			if (tempPhoto != null) {
				Log.d("ImageCrop", "Scaled Photo W,h" + tempPhoto.getWidth() + ", " + tempPhoto.getHeight());
				// Stamps the scaled bitmap, then writes the stamped JPEG into TEMP_PHOTO_FILE, so
				// a gallery pick ends up as a stamped copy in the app's photo folder.
				drawText = new DrawTextOnImage(tempPhoto);
				drawText.drawPic();
				if (TEMP_PHOTO_FILE == null) {
					return;
				}
				drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);
				thumb = FileUtil.genThumbnail(_temPicPhotoFile.getAbsolutePath(), 256, 192);
			}
			if (TEMP_PHOTO_FILE == null) {
				makeToast("Unable to attach image to upload. Please try again.");
				return;
			}
			// The thumbnail name is derived from the stamped file's name.
			String thumbFileName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE.getName());

			ehArrLst.clear();

			// Uploads only when the settings bean reports isSkylineURLChoosed; the photo is filed
			// under the template, the current question and the appliance set, with the question
			// text.
			if (getSettingsBean().isSkylineURLChoosed()) {
				uploadQuestionPhotoToSkyline(reQTemplate.getQuestionTemplateID(), currentDisplayedQuestionID,
						String.valueOf(AdditionalQuestionSet), "IMAGE", "Remote Question Photo",
						TEMP_PHOTO_FILE.getName(), currentDisplayedQuestion, null, null);
			}

			// Thumbnail path in the internal cache folder.
			File cacheThumbFolder = FileUtil.genInternalPhotoFilename(this, "/cache", "/" + thumbFileName, true);
			String fileThumbPath = cacheThumbFolder.getAbsolutePath();

			// Writes the thumbnail bitmap to that path.
			FileUtil.savePhoto2SDCard(thumb, fileThumbPath);
			// remember that a photo was taken for the current question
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
	 * Removes the first path entry with this id and returns true, or false when none matches.
	 * Returning right after remove keeps the for-each loop from continuing over the changed list.
	 */
	private boolean checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(final String qID) {
		for (final ReQuestion q : displayedReQuestions) {
			if (q.getRemoteEngineerQID().equals(qID)) {
				displayedReQuestions.remove(q);
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule for the answer list: the first entry with this id is removed and the loop ends at
	 * once.
	 */
	private boolean checkAndRemoveQuestionIdExistInAnweredQtns(final String qID) {
		for (final REQuestionAndAnswer q : reQuestionAndAnswers) {
			if (q.getQid().equals(qID)) {
				reQuestionAndAnswers.remove(q);
				return true;
			}
		}
		return false;
	}

	/**
	 * get questions object bean from questions by its qID
	 * 
	 * @param qID
	 *            question id
	 * @return ReQuestion
	 */
	private ReQuestion getQuestionWithId(String qID) {
		// Linear search over all template questions; null for ids outside the template, which is
		// how validation skips comment, advisory and end rows.
		for (final ReQuestion q : reQuestions) {
			if (q.getRemoteEngineerQID().equals(qID)) {
				return q;
			}
		}
		return null;
	}

	/**
	 * True for the three Yes/No and three Pass/Fail comment types; these get a comment row, and
	 * their advisory row sits two rows below the question row.
	 */
	private boolean isCommentRequired(String questionType) {
		return questionType.equals("Yes/No (Comments on Yes)") || questionType.equals("Yes/No (Comments on No)")
				|| questionType.equals("Yes/No (Comments on Yes/No)")

				|| questionType.equals("Pass/Fail (Comments on Pass)") || questionType.equals("Pass/Fail (Comments on Fail)")
				|| questionType.equals("Pass/Fail (Comments on Pass/Fail)");
	}

	/**
	 * Looks the id up in the response field type map and returns its name, or "" for unknown ids,
	 * which matches no widget or validation branch.
	 */
	private String getResponseFieldType(String questionId) {
		if (respnseFieldTypesHm.containsKey(questionId))
			return respnseFieldTypesHm.get(questionId);
		return "";
	}

	/**
	 * Opens the advisory row with this tag on the current page and sets its text to
	 * currentDisplayQuestionAdvisory. It stops at the first match and does nothing when the
	 * current page's table is not found; every child of the table is cast to TableRow.
	 */
	private void displayAdvisory(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.VISIBLE);
				TextView advisory = (TextView) row.findViewById(R.id.tvAdvice);
				advisory.setText(currentDisplayQuestionAdvisory);
				break;
			}
		}
	}

	/**
	 * Closes the advisory row with this tag on the current page, also writing
	 * currentDisplayQuestionAdvisory into its text, which is null or empty whenever the listeners
	 * call this.
	 */
	private void hideAdvisory(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.GONE);
				TextView advisory = (TextView) row.findViewById(R.id.tvAdvice);
				advisory.setText(currentDisplayQuestionAdvisory);
				break;
			}
		}
	}

	/**
	 * Opens the comment row with this tag on the current page; the first match wins and a missing
	 * table does nothing.
	 */
	private void displayComment(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Closes the comment row with this tag on the current page; text already typed in it is kept.
	 */
	private void hideComment(String tag) {
		TableLayout tblLayoutInPage = getTableLayoutWithTagInPager();
		if (tblLayoutInPage == null)
			return;

		int i;
		int count = tblLayoutInPage.getChildCount();

		for (i = 0; i < count; i++) {
			TableRow row = (TableRow) tblLayoutInPage.getChildAt(i);
			if (row.getTag() != null && row.getTag().toString().equals(tag)) {
				row.setVisibility(View.GONE);
				break;
			}
		}
	}

	// Take a Photo - photo file name is prefixed with "REQID-"{QUESTION ID}
	// of the question in the currently displayed page
	protected File getTakePhotoFile()

	{
		// A null jobNo is replaced with "" first.
		jobNo = (jobNo == null) ? "" : jobNo;

		// Names the file with the "REQID-" prefix and the current question id in the rm_photos
		// folder, and stores it in the shared TEMP_PHOTO_FILE that onResume and processPhotoUpdate
		// read.
		TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "REQID-" + currentDisplayedQuestionID
				+ "-", ".jpg", true);

		return TEMP_PHOTO_FILE;
	}

	@Override
	public void onBackPressed() {
		// Clears the open-screen flag before the default back handling finishes the activity; no
		// answers are saved on this path.
		isRemoteQuestionsScreenDisplayed = false;

		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions,
			int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
		// Empty results, which the platform delivers when a request is interrupted, are ignored.
		if (grantResults != null && grantResults.length > 0) {
			switch (requestCode) {
			case 96:
				// camera permission
				if (grantResults[0] == 0) {
					// 0 is PackageManager.PERMISSION_GRANTED, so a grant starts the camera
					// directly.
					startCamera(false);
				} else {
					Toast.makeText(this, whichPermission + " Denied.", Toast.LENGTH_SHORT).show();
					// When a rationale may still be shown, the dialog asks again with code 96;
					// otherwise the permission can no longer be requested and the dialog offers
					// the app settings.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
						showPermissionMessageOKCancel("Permission Denied",
								"RE App need permission to use Camera." + "\n\nPlease allow this permission?",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										ActivityCompat.requestPermissions(RemoteQuestionsFlowTypeWithReviewActivityAdv.this,
												new String[] { whichPermission }, 96);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										makeToast("You cannot Take Photo using camera.");
									}
								});
					} else {
						// Sends the user to the app settings screen, the only place left to grant
						// the permission.
						showPermissionMessageOKCancel("Permission Denied",
								"RE App camera feature doesn't work properly without this permission."
								+ " Please enable permission in device\n\nSettings -> Apps -> Remote Engineer -> Permissions.",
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
				break;

			default:
				// Other request codes go to the base activity.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}

		}
	}

	/**
	 * Adapter over an explicit list of page views. Pages are added through addView, which builds
	 * their content first, and removed by detaching and reattaching the adapter. getItemPosition
	 * returns POSITION_NONE for views no longer in the list, so notifyDataSetChanged drops them
	 * from the pager.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<View> views = new ArrayList<View>();
		private ArrayList<String> questionIds = new ArrayList<String>();

		@Override
		public int getItemPosition(Object object) {
			// The page's position is its index in the list; a view not in the list is reported as
			// POSITION_NONE.
			int index = views.indexOf(object);
			if (index == -1) {
				return POSITION_NONE;
			} else {
				return index;
			}
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// The view object itself is the page key, which isViewFromObject compares by identity.
			View v = views.get(position);
			collection.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// Removes the view at that position from the pager's container.
			collection.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			// Page count equals the number of views held.
			return views.size();
		}

		public int addView(View v) {
			return addView(v, views.size());
		}

		/**
		 * populatedata runs before the view joins the list, so the page is built with its
		 * listeners wired before the pager can show it.
		 */
		public int addView(View v, int position) {
			populatedata(v);
			views.add(position, v);

			return position;
		}

		public int removeView(ViewPager pager, View v) {
			return removeView(pager, views.indexOf(v));
		}

		public int removeView(ViewPager pager, int position) {
			// ViewPager has no remove method: detach the adapter, remove the
			// view from "views", then set the adapter to the pager again.
			pager.setAdapter(null);
			// The view is dropped from the list while no adapter is set, then the adapter is set
			// again so the pager rebuilds its pages from the shortened list.
			views.remove(position);
			pager.setAdapter(this);

			return position;
		}

		/**
		 * Returns the page at that index from the list.
		 */
		public View getView(int position) {
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

	}

	/**
	 * Adds a built page at the end, tells the pager the data changed, and scrolls to the new page
	 * with animation.
	 */
	public void addView(View newPage) {
		int pageIndex = adapter.addView(newPage);

		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(pageIndex, true);
	}

	/**
	 * After removal the same index names the next page; when the removed page was last, the index
	 * equals the count and is moved back by one. Example: three pages, remove index 2, count
	 * becomes 2, so page 1 is shown.
	 */
	public void removeView(View defunctPage) {
		int pageIndex = adapter.removeView(viewPager, defunctPage);
		if (pageIndex == adapter.getCount())
			pageIndex--;
		viewPager.setCurrentItem(pageIndex);
	}

	/**
	 * Returns the currently displayed page.
	 */
	public View getCurrentPage() {
		// Index from the pager's current item, looked up in the adapter's list.
		return adapter.getView(viewPager.getCurrentItem());
	}

	/**
	 * Shows the given page with animation at the position the adapter reports for it.
	 */
	public void setCurrentPage(View pageToShow) {
		viewPager.setCurrentItem(adapter.getItemPosition(pageToShow), true);
	}

	/**
	 * Applies theme colours from the theme response when present: header text and background,
	 * global background, and Save and Cancel colours. Button backgrounds need both the default and
	 * the selected colour, and button text colours additionally need both font colours. Each
	 * colour string goes through FileUtil.convertToColorInt.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
			String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getHeaderBackGroundColour();
			String globalBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme()
					.getGlobalBackgroundColour();
			String buttonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedTabColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
			String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
			String selectedTabFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

			// Header text colour is applied to every view under the title bar.
			if (AppointmentUtil.isNotNull(headerFontColour)) {
				applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
			}

			if (AppointmentUtil.isNotNull(headerBackGroundColour))
				findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));

			if (AppointmentUtil.isNotNull(globalBackGroundColour))
				findViewById(R.id.globalLayout)
						.setBackgroundColor(FileUtil.convertToColorInt(globalBackGroundColour));

			// Both colours are needed to build the pressed and normal selector for Save and
			// Cancel; the repeat button is not themed here.
			if (AppointmentUtil.isNotNull(buttonColour) && AppointmentUtil.isNotNull(selectedTabColour)) {

				findViewById(R.id.save)
						.setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonColour),
								FileUtil.convertToColorInt(selectedTabColour)));

				findViewById(R.id.cancel)
						.setBackground(applyButtonSelector(FileUtil.convertToColorInt(buttonColour),
								FileUtil.convertToColorInt(selectedTabColour)));

				// Button text colours also need both font colours, for the normal and selected
				// states.
				if (AppointmentUtil.isNotNull(defaultButtonFontColour)
						&& AppointmentUtil.isNotNull(selectedTabFontColour)) {

					((Button) findViewById(R.id.save))
							.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
									FileUtil.convertToColorInt(selectedTabFontColour)));

					((Button) findViewById(R.id.cancel))
							.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour),
									FileUtil.convertToColorInt(selectedTabFontColour)));

				}

			}
		}

	}
}
