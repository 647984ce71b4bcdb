/*
 * Shows the answers already stored on the device for one question template of the current
 * appointment, one appliance set at a time, in disabled controls, and lets the engineer add
 * signatures, attach photos, reopen a set for editing, skip, or confirm and send. onCreate loads
 * the template and its questions from the cached lookup response and sorts them. It then picks the
 * first stored appliance set and, for flow templates, rebuilds the answered path with
 * setDisplayREQuestionsOrder before showReQuestions builds the table rows through inflateLayout.
 * Camera, gallery, scanner and signature screens report back through onActivityResult, which only
 * records results in fields; onResume then loads signatures and processes a pending photo. Saving
 * reads every stored answer of the template, writes and uploads signatures, sends the answer
 * batch, marks the template as shown for today and opens the screen that the next template needs.
 */
package com.syneren.remoteengineering.advance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.SignatureActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.RemoteEngineerAnswer;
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

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

/**
 * Screen state lives in fields that the listeners built by showReQuestions read when they fire:
 * the displayed appliance set, the questions on screen, the photo flags and the per-template
 * signature pads. The pads are kept in customerFingerViewHm and engineerFingerViewHm, which are
 * inherited along with dbHelper, TEMP_PHOTO_FILE and jobNo. Because most listeners capture the
 * views of one table build, every call to showReQuestions replaces all of them, and nothing here
 * updates a single row in place.
 */
public class AdditionalApplianceReviewOneSignatureActivity extends AbstractActivity {
	private TextView reQTitle, reQ_desc;
	/**
	 * Cached lookup response that supplies templates, questions, the goto table and the response
	 * field type names. When it is missing, onCreate builds no rows and only wires Save and
	 * Cancel, so those buttons then work on a screen with no template.
	 */
	private LookupRemoteQuestionsResponse reQuestionsResp;
	/**
	 * Template found by the criteria_template_id extra. Almost every later method reads it without
	 * a null check, so they rely on onCreate having found this template.
	 */
	private RemoteEngineerQuestionTemplate reQTemplate;
	/**
	 * The raw extra as passed in. It keys all database reads of answers and signatures, while
	 * reQTemplate.getQuestionTemplateID() keys the display status, the signature pads, the uploads
	 * and the extras passed to other screens.
	 */
	private String currentDisplayedTemplateID;
	/**
	 * Table rebuilt from scratch by showReQuestions. Every child added to it is a TableRow, which
	 * displayComment and hideComment rely on when they cast. Most rows carry a String tag (a
	 * question ID, 'Comment <id>', 'EndInstruction', 'CustomerSignature', 'EngineerSignature');
	 * the Edit Answers row has none.
	 */
	private TableLayout tblReQuestionsFlat;
	/**
	 * reQuestions holds every question of the template sorted by sort order. displayedReQuestions
	 * holds what is on screen for the current set; for flat templates it is the same list object,
	 * for flow templates a new list with only the answered path.
	 */
	private ArrayList<ReQuestion> reQuestions, displayedReQuestions;
	/**
	 * Question lookup by question ID, used to follow goto links in flow templates. It is only
	 * assigned when the template has at least one question.
	 */
	private HashMap<String, ReQuestion> reQIDQuestionHashMap;
	private LayoutInflater inflater;
	/**
	 * Copied from the template's signature-required flags in onCreate. They decide whether
	 * signature rows are built, whether onResume reloads the pads, and whether saveClickEvent
	 * checks and stores signatures.
	 */
	private boolean isAddCustomerSignature = false, isAddEngineerSignature = false;
	/**
	 * Frames inside the signature rows. They stay null until showReQuestions builds a signature
	 * row, and both loadSignature and loadSignatureAnswered do nothing for a type whose frame is
	 * still null.
	 */
	private FrameLayout customerSignFL, engineerSignFL;
	/**
	 * Last pad created by loadSignature for each role. The code never draws from these two fields;
	 * it always reads pads from the per-template maps.
	 */
	public FingerView customerFingerView;
	public FingerView engineerFingerView;
	/**
	 * Question IDs for which processPhotoUpdate finished during this visit, read by
	 * showReQuestions to grey the camera icon. A new empty map is made each time an appliance set
	 * is displayed, so a photo taken for one set does not grey the icon of another set.
	 */
	private HashMap<String, Boolean> photosTakenIds;
	/**
	 * Answer batch filled by getAnswersInQustionsLayout and sent by sendREAnswersRequest.
	 * saveClickEvent creates a new list on every save, so repeated saves never send a batch twice.
	 */
	private ArrayList<RemoteEngineerAnswer> reAnswers;
	/**
	 * Set true on both display paths in onCreate before showReQuestions runs, so the
	 * end-instruction row is part of every table build in this class.
	 */
	private boolean isAddEndInstructions = false;
	/**
	 * Question ID and text of the question whose photo is being taken, written by getTakePhotoFile
	 * and read by processPhotoUpdate. The signature uploads also pass this ID, so it holds
	 * whichever question last had a photo started, or stays empty when none was.
	 */
	private String currentDisplayedQuestionID = "", currentDisplayedQuestion = "";
	/**
	 * File resolved from a gallery pick. processPhotoUpdate reads the image from it but writes the
	 * stamped result into TEMP_PHOTO_FILE, never back into this file.
	 */
	private File tempPicPhotoFile;
	private DrawTextOnImage drawText;
	/**
	 * Field that receives barcode scan results. inflateLayout reassigns it for each Serial Number
	 * question, so a scan always fills the field of the last Serial Number question that was
	 * built.
	 */
	private EditText etResponseScan;
	/**
	 * Upper limit on visible dropdown rows. Shorter lists show all their items: 3 options show 3
	 * rows, while 8 options show 5 and scroll.
	 */
	private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;
	/**
	 * userId comes from getSLUserId on the defaults response, stays empty when that response is
	 * missing, and is copied into every sent answer. The two signature name fields hold the
	 * REQUESTCODE_RESULT_STRING extras returned by SignatureActivity and stay null until such a
	 * result arrives.
	 */
	private String userId = "", customerSignatureNameRes = null, engineerSignatureNameRes = null;
	/**
	 * Nothing in this class changes AdditionalQuestionSet from 1. The appliance that is shown,
	 * and whose set number is passed in photo uploads, is tracked in
	 * displayedAdditionalQuestionSet.
	 */
	private int whichScreen, AdditionalQuestionSet = 1;
	/**
	 * True for flow templates. A flow screen shows only the path reached through stored answers
	 * from the first sorted question, while a flat screen shows every question of the template.
	 */
	private boolean isFlowQuestions = false;
	/**
	 * Static, so every instance of this activity class shares them. onActivityResult sets one of
	 * them and onResume consumes it, which works because Android delivers an activity result just
	 * before onResume runs.
	 */
	private static boolean isPictureTaken, isPhotoPicked;
	/**
	 * Maps a response field type ID to its name, such as 'Yes/No' or 'Numeric'. The name, matched
	 * exactly, chooses the widget in inflateLayout and the comment row in isCommentRequired.
	 */
	private HashMap<String, String> respnseFieldTypesHm;
	/**
	 * Thumbnail of the last processed photo. It is reset to null whenever a new camera or gallery
	 * result arrives, so a failed decode cannot reuse an older image.
	 */
	private static Bitmap thumb = null;

    /**
     * View.setTag(int, Object) only accepts an ID resource as its key, so two existing IDs serve
     * as keys. FIELDKEY stores the field type name and QIDKEY the question ID on each answer
     * control, and the radio listeners read them back when an answer changes.
     */
    private static final int FIELDKEY = R.id.radioYes;
    private static final int QIDKEY = R.id.radioNo;
    /**
     * Set number of the appliance on screen. It starts at the first stored set in onCreate,
     * changes when an appliance button is tapped, and is sent with every photo upload. It stays 0
     * when no set is stored.
     */
    private int displayedAdditionalQuestionSet;

    /**
     * Reads the template ID and the which extra (-1 when absent), then builds the question screen
     * only when the lookup response, the template and at least one question exist. The Save and
     * Cancel listeners and the theme colours are set in every case, even when no rows were built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme and the large-font setting must be applied before setContentView,
        // because the theme is read when the layout is inflated.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_additional_appliance_review);
        TAG = "AdditionalApplianceReviewActivity";
        // Inherited flag for an open question screen. Saving, a confirmed skip reason and Back set
        // it false again; opening the edit screen from Edit Answers does not.
        isRemoteQuestionsScreenDisplayed = true;
        // Sizes the window as a dialog; this must run after setContentView so the content exists.
        applyDialogActivityWidth();
        reQTitle = (TextView) (TextView) findViewById(R.id.reQ_title);
        reQ_desc = (TextView) (TextView) findViewById(R.id.reQ_desc);
        tblReQuestionsFlat = (TableLayout) findViewById(R.id.tblReQuestions);
        // The criteria_template_id extra; null when the caller omits it, in which case no template
        // is found and no rows are built.
        currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");
        whichScreen = getIntent().getIntExtra("which", -1);
        Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without the defaults response userId stays empty, and every answer sent from this screen
        // carries that empty user ID.
        if (getLookupReDefaultsResponse() != null) {
            userId = getLookupReDefaultsResponse().getSLUserId(AppointmentUtil.getSLUsername(this));
        }
        if (getLookupRemoteQuestionsResponse() != null) {
            reQuestionsResp = getLookupRemoteQuestionsResponse();
            // A null template skips all question setup; respnseFieldTypesHm is still filled first
            // because its lookup does not depend on the template.
            reQTemplate = reQuestionsResp.getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);
            respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions()
                    .getQuestionDefaults().getResponseFieldTypesHm();
            if (reQTemplate != null) {
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate.getQuestionTemplateID());
                // Decides which screen gotoNextTemplate and Edit Answers open, and whether
                // showReQuestions shows the whole template or only the answered path.
                isFlowQuestions = reQTemplate.isTemplateTypeFlowQuestion(reQTemplate);
                if (reQuestions != null && reQuestions.size() > 0) {
                    // Question HashMap
                    reQIDQuestionHashMap = reQuestionsResp.getReQuestionsHmWithTemplateId(reQTemplate.getQuestionTemplateID());
                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
                    SortOrderComparator sortComparator = new SortOrderComparator();
                    // Collections.sort is stable, so questions with equal sort order keep the
                    // order the lookup returned. The flow walk always starts from the first
                    // question after this sort.
                    Collections.sort(reQuestions, sortComparator);
                    reQTitle.setText(reQTemplate.getTemplateName());
                    if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
                        // The description is parsed as HTML, so tags in it are rendered rather
                        // than shown as text; an empty description keeps the layout's text.
                        reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
                    }
                    tblReQuestionsFlat.setVisibility(View.VISIBLE);
                    // Save is shown and the add-appliance button hidden, because this screen
                    // reviews existing sets and does not create new ones.
                    findViewById(R.id.save).setVisibility(View.VISIBLE);
                    findViewById(R.id.addAppliance).setVisibility(View.GONE);

                    // Appliance buttons are built only for templates flagged as additional
                    // appliance. The list holds the set numbers that already have stored answers
                    // for this appointment and template, one button per number.
                    if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                        findViewById(R.id.AdditionalApplianceScroll).setVisibility(View.VISIBLE);
                        // Show Additional Appliance Buttons
                        final ArrayList<Integer> appliances = dbHelper
                                .getREQAndA_ApplianceCounts_ExistWith_AppIDAndTemplateID(getCurrentAppID(),
                                        currentDisplayedTemplateID);
                        if (appliances.size() > 0) {
                            int i = 0;
                            for (int appliance : appliances) {
                                // Copied to a final local so the click listener can use it, as
                                // Java requires for values captured by an anonymous class.
                                final int additionalQuestionSet = appliance;
                                Button button = new Button(this);
                                // Label is the string resource followed by the set number, e.g.
                                // the text for set 3 ends in ' 3'.
                                button.setText(getString(R.string.Additional_Appliance_line) + " " + additionalQuestionSet);
                                // The set number is stored as the button's tag so the click
                                // handler can read it back and findViewWithTag can find the button
                                // later.
                                button.setTag(additionalQuestionSet);

                                button.setBackgroundResource(R.drawable.rounded_gray_green_stoke_selector);
                                button.setTextAppearance(this, R.style.big_gray_stoke_button);
                                // ++i equals 1 only on the first pass, so the first stored set
                                // starts highlighted, matching the set shown by default further
                                // down.
                                if (++i == 1) {
                                    button.setTextColor(getResources().getColor(R.color.cyanAccent));
                                }
                                final LinearLayout ll = (LinearLayout) findViewById(R.id.layoutAdditionalApplianceBtns);
                                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Margins are raw pixels, not density-scaled, so the spacing looks
                                // smaller on denser screens.
                                layoutParams.setMargins(10, 5, 10, 5);
                                ll.addView(button, layoutParams);
                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tag holds the boxed set number, and parsing its
                                        // string form gives the number back, e.g. tag 3 gives 3.
                                        displayedAdditionalQuestionSet = Integer.parseInt(v.getTag().toString());

                                        // highlight the selected appliance button
                                        for (int appliance : appliances) {
                                            // findViewWithTag compares tags with equals, so the
                                            // Integer tag matches the autoboxed loop value. The
                                            // tapped set turns cyan and every other button white.
                                            final Button button = (Button) ll.findViewWithTag(appliance);
                                            if (button != null) {
                                                if (displayedAdditionalQuestionSet == appliance) {
                                                    button.setTextColor(getResources().getColor(R.color.cyanAccent));
                                                } else {
                                                    button.setTextColor(getResources().getColor(R.color.white));
                                                }
                                            }
                                        }
                                        // The same flag settings as the default display below,
                                        // repeated so a tap builds the same kinds of rows as the
                                        // first display.
                                        if (AppointmentUtil.isTrue(reQTemplate.getCustomerSignatureRequired())) {
                                            isAddCustomerSignature = true;
                                        }
                                        if (AppointmentUtil.isTrue(reQTemplate.getEngineerSignatureRequired())) {
                                            isAddEngineerSignature = true;
                                        }
                                        isAddEndInstructions = true;
                                        // Display Questions
                                        // cleanup before
                                        photosTakenIds = new HashMap<>();
                                        // A fresh list per tap; for flow templates the path is
                                        // rebuilt for the tapped set, because different sets can
                                        // take different paths.
                                        displayedReQuestions = new ArrayList<>();

                                        if (isFlowQuestions) {
                                            // Parent Question Setup, followed by the answered flow
                                            displayedReQuestions.add(reQuestions.get(0));
                                            // Follows the stored answers of the tapped set from
                                            // the first question; the first question itself was
                                            // added just before, since the walk only appends the
                                            // questions it reaches.
                                            setDisplayREQuestionsOrder(
                                                    reQuestions.get(0).getRemoteEngineerQID(), displayedAdditionalQuestionSet);
                                        } else {
                                            // Flat templates show every sorted question; this
                                            // assigns the same list object, not a copy.
                                            displayedReQuestions = reQuestions;
                                        }
                                        // Rebuilds the entire table for the tapped set, including
                                        // the signature rows, which replaces all listeners bound
                                        // to the previous set's views.
                                        showReQuestions(displayedAdditionalQuestionSet);
                                    }
                                });
                            }
                        }
                    } else {
                        // Templates without the appliance flag hide the button strip but still
                        // show their first stored set below.
                        findViewById(R.id.AdditionalApplianceScroll).setVisibility(View.GONE);
                    }


                    // Default display on first open, independent of the appliance block, so
                    // templates without the appliance flag show their stored answers too.
                    if (AppointmentUtil.isTrue(reQTemplate.getCustomerSignatureRequired())) {
                        isAddCustomerSignature = true;
                    }
                    if (AppointmentUtil.isTrue(reQTemplate.getEngineerSignatureRequired())) {
                        isAddEngineerSignature = true;
                    }
                    isAddEndInstructions = true;
                    photosTakenIds = new HashMap<>();
                    displayedReQuestions = new ArrayList<>();
                    // The set list is queried again here because the list fetched inside the
                    // appliance block is local to that block.
                    final ArrayList<Integer> appliances = dbHelper.getREQAndA_ApplianceCounts_ExistWith_AppIDAndTemplateID(getCurrentAppID(),
                            currentDisplayedTemplateID);
                    // With no stored set nothing is shown, displayedAdditionalQuestionSet keeps
                    // its default 0, and the table stays empty.
                    if(appliances.size() > 0){
                        // show the first appliance initially
                        for(int appliance: appliances){
                            // Takes only the first element, e.g. stored sets [2, 5] show set 2
                            // first, the same set whose button was highlighted above.
                            displayedAdditionalQuestionSet = appliance;
                            break;
                        }
                        if (isFlowQuestions) {
                            // Parent Question Setup, followed by the answered flow
                            displayedReQuestions.add(reQuestions.get(0));
                            // The first question was added just before this call, because the walk
                            // only appends the questions reached from it.
                            setDisplayREQuestionsOrder(
                                    reQuestions.get(0).getRemoteEngineerQID(), displayedAdditionalQuestionSet);
                        } else {
                            displayedReQuestions = reQuestions;
                        }
                        // Builds the first table; for flat templates displayedReQuestions is the
                        // sorted list itself.
                        showReQuestions(displayedAdditionalQuestionSet);
                    }

                }
            }
        }

        // Save always goes through saveClickEvent, which decides whether anything is sent or only
        // the next template is opened.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClickEvent();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel asks for a skip reason first; only a RESULT_OK under request code 107
                // closes this screen, so backing out of the reason screen keeps this one open.
                startActivityForResult(new Intent(AdditionalApplianceReviewOneSignatureActivity.this,
                                ReQuestionSkippedReasonActivity.class),
                        107);
            }
        });

        // Runs last so the theme colours override the button backgrounds and text colours set by
        // the layout.
        applyCustomThemeColors();
    }

    /**
     * Appends, depth first, each question reached from qId by following its stored answer through
     * the goto table; the caller has already added qId itself. The walk stops when a question is
     * unknown, has no stored answer in this set, has no goto entry, or its next ID is empty or
     * unknown. Example: Q1 answered 'No' with branch 2 leading to Q4, and Q4 answered 'Pass' with
     * an empty branch 1, gives the list Q1, Q4.
     */
    private void setDisplayREQuestionsOrder(String qId, int additionalQuestionSet) {
        ReQuestion cQuestion = getDisplayQuestion(qId);
        if (cQuestion != null) {
            // Answers are looked up per appliance set, so the same template can follow different
            // paths in different sets.
            REQandA cAnswer = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(
                    getCurrentAppID(), currentDisplayedTemplateID, qId,
                    additionalQuestionSet);
            if (cAnswer != null) {
                // Only the five fixed answers are passed on unchanged. Any other stored value,
                // such as a reading '12.5', a date or free text, is treated as 'Yes' and therefore
                // follows the first goto branch.
                String[] qIdAndAdvice = getNextGoToQuestionId(
                        qId,
                        AppointmentUtil.isStringEquals("Yes", cAnswer.getAnswer())
                                || AppointmentUtil.isStringEquals("No", cAnswer.getAnswer())
                                || AppointmentUtil.isStringEquals("Pass", cAnswer.getAnswer())
                                || AppointmentUtil.isStringEquals("Fail", cAnswer.getAnswer())
                                || AppointmentUtil.isStringEquals("N/A", cAnswer.getAnswer()) ? cAnswer.getAnswer() : "Yes");
                if (qIdAndAdvice != null) {
                    // Element 0 is the next question ID; the advisory in element 1 is not used on
                    // this screen.
                    String qid = qIdAndAdvice[0];
                    if (AppointmentUtil.isNotNull(qid)) {
                        // The next ID must belong to this template's question map, otherwise the
                        // path ends here.
                        cQuestion = getDisplayQuestion(qid);
                        if (cQuestion != null) {
                            displayedReQuestions.add(cQuestion);
                            // Recurses from the newly added question; the depth equals the length
                            // of the answered path.
                            setDisplayREQuestionsOrder(qid, additionalQuestionSet);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the question for an ID of this template, or null for any ID outside the map, which
     * callers treat as the end of the path.
     */
    private ReQuestion getDisplayQuestion(String qId) {
        if (reQIDQuestionHashMap.containsKey(qId)) {
            return reQIDQuestionHashMap.get(qId);
        }

        return null;
    }

    /**
     * Returns {next question ID, advisory} chosen by the answer, or null when the question has no
     * goto entry. 'Yes' or 'Pass', as isTrueWhenYesORPass decides, take branch 1; 'N/A' in any
     * letter case takes the N/A branch; everything else, including 'No' and 'Fail', takes branch
     * 2. Either element may itself be null or empty, and callers check the ID before using it.
     */
    private String[] getNextGoToQuestionId(String qId, String answer) {
        String[] qIdAdvice = null;
        ReQuestionGoTo reQuestionGoTo = reQuestionsResp.getRemoteEngineerQuestions()
                .getQuestionDefaults().getReQuestionsGoToWithQuestionID(qId);
        if (reQuestionGoTo != null) {
            qIdAdvice = new String[2];
            if (AppointmentUtil.isTrueWhenYesORPass(answer)) {
                qIdAdvice[0] = reQuestionGoTo.getGoTo1RemoteEngineerQuestionsID();
                qIdAdvice[1] = reQuestionGoTo.getGoTo1Advisory();
            } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer, "N/A")) {
                // Used only for answers equal to 'N/A' ignoring case, e.g. 'n/a' also lands here.
                qIdAdvice[0] = reQuestionGoTo.getGoToNARemoteEngineerQuestionsID();
                qIdAdvice[1] = reQuestionGoTo.getGoToNAAdvisory();
            } else {
                // The fallback branch, so an unrecognised answer reaching this method behaves like
                // 'No' or 'Fail'.
                qIdAdvice[0] = reQuestionGoTo.getGoTo2RemoteEngineerQuestionsID();
                qIdAdvice[1] = reQuestionGoTo.getGoTo2Advisory();
            }
            return qIdAdvice;
        }
        return null;
    }

    /**
     * Sends the stored answers and signatures of this template, marks the template
     * as displayed and moves on to the next template.
     */
    private void saveClickEvent() {
        // answers of this template were already sent today
        if (dbHelper.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID(reQTemplate.getQuestionTemplateID(),
                DateUtil.getCurrentDate(),
                getCurrentAppID())) {
            // The display status for this template, today's date and this appointment already
            // exists, so nothing is collected, checked or sent again; the flow only moves on.
            Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + " already sent data.");
            isRemoteQuestionsScreenDisplayed = false;
            // The next template's screen is started before this one finishes, while this activity
            // is still a valid context.
            gotoNextTemplate();
            setResult(RESULT_OK);
            finish();
        } else {
            // The size is only a capacity hint; the list is filled from the database rather than
            // from the questions on screen.
            reAnswers = new ArrayList<>(reQuestions.size());
            // Add question + answer
            if (getAnswersInQustionsLayout()) {
                // check for signature
                if (isAddCustomerSignature
                        && customerFingerViewHm.get(reQTemplate.getQuestionTemplateID()) != null
                        && !customerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasCustomerDraw()
                        && !customerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasDrawAgain) {
                    // A required pad that exists but was neither drawn on nor redrawn blocks
                    // saving and keeps the screen open. A pad missing from the map, because no
                    // signature row was built, is not checked.
                    makeToast(getString(R.string.Additional_Appliance), getString(R.string.customer_signature_not_taken), true);
                    return;
                }
                if (isAddEngineerSignature
                        && engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()) != null
                        && !engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasCustomerDraw()
                        && !engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasDrawAgain) {
                    // Same check for the engineer pad; the customer check runs first, so only one
                    // toast appears per tap.
                    makeToast(getString(R.string.Additional_Appliance), getString(R.string.engineer_signature_not_taken), true);
                    return;
                }

                if (reAnswers.size() > 0) {
                    // Signatures are written before the answer request, and neither runs when the
                    // template has no stored answers for this appointment.
                    uploadSignature();
                    sendREAnswersRequest();
                }
                // Update Question Display Status
                dbHelper.insertOrUpdateQuestionDisplayStatusWithAppointmentID(reQTemplate.getQuestionTemplateID(),
                        getCurrentAppID(), DateUtil.getCurrentDate(), "Y", 0);
                // The which extra carries a string resource ID; only the start-of-day caller
                // receives REQUESTCODE_RESULT_STRING set to true.
                if (whichScreen == R.string.Start_Of_Day_Routine) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("REQUESTCODE_RESULT_STRING", true);
                    setResult(RESULT_OK, resultIntent);
                } else {
                    setResult(RESULT_OK);
                }
            } else {
                setResult(RESULT_OK);
            }
            // Cleared before the next screen opens, so that screen can set its own flag.
            isRemoteQuestionsScreenDisplayed = false;
            gotoNextTemplate();
            finish();
        }

    }

    /**
     * Wraps reAnswers with the appointment ID and the location ID from settings and passes them to
     * processRemoteAnswers with false as its second argument.
     */
    private void sendREAnswersRequest() {
        RemoteAnswers answers = new RemoteAnswers();
        answers.setSLAppID(getCurrentAppID());
        answers.setUserStockLocation(getSettingsBean().getLocationId());
        answers.setRemoteEngineerAnswers(reAnswers);
        processRemoteAnswers(answers, false);
    }

    /**
     * Opens the screen for the template named by the current template's goto-next field, when that
     * template exists and has questions. Stored answers for it open another screen of this class;
     * otherwise flow templates open the flow activity, and flat templates open the plain questions
     * activity when neither signature is required or the flat review activity when either is.
     * Example: a flat next template with no stored answers and a customer signature required opens
     * RemoteQuestionsFlatTypeWithReviewActivityAdv.
     */
    private void gotoNextTemplate() {
        String templateId = reQTemplate.getGoToNextTemplate();
        if (AppointmentUtil.isNotNull(templateId)) {
            RemoteEngineerQuestionTemplate nextTemplate = reQuestionsResp
                    .getRemoteEngineerQuestionTemplateWithTemplateId(templateId);
            if (nextTemplate != null) {
                Log.d(TAG, "getGoToNextTemplate() --> Yes --> templateId - " + templateId);
                // Overwrites the reQuestions field with the next template's list; both save paths
                // finish this activity right after this call, so the current screen never rebuilds
                // from it.
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(nextTemplate.getQuestionTemplateID());
                if (reQuestions != null && reQuestions.size() > 0) {

                    Intent intent;
                    // Flow templates without stored answers open
                    // RemoteQuestionsFlowTypeWithReviewActivityAdv in both sub-branches, whatever
                    // the signature flags are.
                    if (nextTemplate.isTemplateTypeFlowQuestion(nextTemplate)) {
                        // answers already exist for the next template: show its review
                        if(dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(getCurrentAppID(),nextTemplate.getQuestionTemplateID())){
                            intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    , AdditionalApplianceReviewOneSignatureActivity.class);
                        }else{
                            if (!AppointmentUtil.isTrue(reQTemplate.getCustomerSignatureRequired()) && !AppointmentUtil.isTrue(reQTemplate.getEngineerSignatureRequired())) {
                                intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                        , RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                            } else {
                                intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                        , RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                            }
                        }
                    } else {
                        if(dbHelper.isREQAndA_ExistWith_AppIDAndTemplateID(getCurrentAppID(),nextTemplate.getQuestionTemplateID())){
                            intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    ,AdditionalApplianceReviewOneSignatureActivity.class);
                        }else{
                            // Flat --> next template --> all questions
                            if(!AppointmentUtil.isTrue(nextTemplate.getCustomerSignatureRequired()) && !AppointmentUtil.isTrue(nextTemplate.getEngineerSignatureRequired())){
                                // A flat template needing no signature goes straight to the plain
                                // questions screen.
                                intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                        ,RemoteQuestionsActivityAdv.class);
                            }else{
                                intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                        ,RemoteQuestionsFlatTypeWithReviewActivityAdv.class);
                            }
                        }
                    }
                    // Only the template ID is passed, so the next screen does not receive an
                    // appliance set number.
                    intent.putExtra("criteria_template_id", templateId);
                    startActivity(intent);
                } else {
                    // A next template without questions opens nothing, and the caller still
                    // finishes this screen.
                    Log.d(TAG,
                            "No Questions for this template. So, Not Displaying Remote Questions");
                }
            }
        } else
            Log.d(TAG, "getGoToNextTemplate() --> No");
    }

    /**
     * Returns the type name for an ID, or an empty string when the ID is unknown. inflateLayout
     * has no branch for the empty name and returns null, and isCommentRequired returns false, so
     * such a question shows only its label.
     */
    private String getResponseFieldType(String responseFieldTypeId) {
        String fieldType = "";
        if (respnseFieldTypesHm.containsKey(responseFieldTypeId)) {
            fieldType = respnseFieldTypesHm.get(responseFieldTypeId);
        }
        return fieldType;
    }

    /**
     * Rebuilds the table for one appliance set, in this order: for each displayed question a label
     * row with its widget, plus a comment row for comment types; then the end instructions, the
     * Edit Answers row and the signature rows. Answers are looked up per question for the given
     * set, and any control with a stored answer is shown filled and disabled.
     */
    private void showReQuestions(final int additionalQuestionSet) {
        // Clearing first means a set switch replaces rows instead of appending; the signature
        // frames are recreated below, so the pad image views go with the old rows.
        tblReQuestionsFlat.removeAllViews();
        for (final ReQuestion question : displayedReQuestions) {
            final TableRow tr = new TableRow(this);
            final View lable_textBoxLayout = inflater.inflate(
                    R.layout.widget_lable_text, null, false);
            final TextView tvQuestion = (TextView) lable_textBoxLayout
                    .findViewById(R.id.tvQuestion);
            // Stored answer for this question in this set, or null. It decides both the photo icon
            // and whether the widget is filled and disabled.
            REQandA cAnswer = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(
                    getCurrentAppID(), currentDisplayedTemplateID,
                    question.getRemoteEngineerQID(), additionalQuestionSet
            );
            final String responseFieldType = getResponseFieldType(question.getResponseFieldTypeID());
            String msg = question.getQuestion();
            if (AppointmentUtil.isTrue(question.getCompulsory())) {
                // Compulsory questions get a red asterisk after the colon, e.g. 'Boiler
                // serviced:*'; the string is later parsed by Html.fromHtml, which turns the font
                // tag into colour.
                msg += ":<font color=#cc0029>*</font>";
            } else {
                msg += ":";
            }
            tvQuestion.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tvQuestion.setSingleLine(false);
            // A stored answer counts as a photo already taken; otherwise only a photo processed in
            // this visit for this question does, via photosTakenIds.
            if (AppointmentUtil.isTrue(question.getPhoto())) {
                boolean currentQuestionPhotoTaken = false;
                if (cAnswer == null) {
                    if (photosTakenIds.size() > 0) {
                        if (photosTakenIds.containsKey(question
                                .getRemoteEngineerQID())) {
                            currentQuestionPhotoTaken = photosTakenIds
                                    .get(question.getRemoteEngineerQID());
                        }
                    }
                } else {
                    currentQuestionPhotoTaken = true;
                }
                if (!currentQuestionPhotoTaken) {
                    // imgGetter resolves the img tag: a source containing 'disable' gives the
                    // greyed icon, any other source the active camera icon.
                    tvQuestion
                            .setText(
                                    Html.fromHtml(
                                            "<html><body>" +
                                                    msg
                                                    + "  "
                                                    + "<img src=\"ic_image_photo_camera.png\"/>"
                                                    + "</body></html>",
                                            imgGetter, null));
                    // Only the active icon makes the label clickable, so a question already
                    // answered or photographed cannot start another photo here.
                    tvQuestion.setClickable(true);
                    tvQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both flags are cleared before a new pick, so a flag left over from
                            // an earlier attempt cannot make onResume process a file for this one.
                            isPhotoPicked = false;
                            isPictureTaken = false;
                            new AlertDialog.Builder(AdditionalApplianceReviewOneSignatureActivity.this)
                                    .setTitle(
                                            getString(R.string.Select_Your_Action))
                                    .setItems(
                                            new String[]{
                                                    getString(R.string.Select_photo_from_camera_roll),
                                                    getString(R.string.Gallery)},
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // prepare the photo file for this question
                                                    getTakePhotoFile(question.getRemoteEngineerQID(),
                                                            question.getQuestion());

                                                    // Item 0 is the camera and item 1 the gallery, in
                                                    // the order of the array passed to setItems.
                                                    switch (which) {
                                                        case 0:
                                                            // The camera only starts after the permission is
                                                            // confirmed, possibly later from
                                                            // onRequestPermissionsResult.
                                                            checkPermissionAndStartCameraScreen();
                                                            break;
                                                        case 1:
                                                            // Gallery picks return under request code 401, where
                                                            // onActivityResult resolves the picked file.
                                                            Intent photoPickerIntent = new Intent(
                                                                    Intent.ACTION_PICK,
                                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                            startActivityForResult(
                                                                    photoPickerIntent,
                                                                    401);
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                }
                                            }
                                    ).show();

                        }
                    });
                } else {
                    tvQuestion
                            .setText(
                                    Html.fromHtml(
                                            "<html><body>" +
                                                    msg
                                                    + "  "
                                                    + "<img src=\"ic_image_photo_camera_disable.png\"/>"
                                                    + "</body></html>",
                                            imgGetter, null));
                    // Not clickable once answered or photographed; the greyed icon shows why.
                    tvQuestion.setClickable(false);
                }
            } else {
                tvQuestion
                        .setClickable(false);
                // Questions without photos show the label only; the HTML still renders the
                // asterisk colour.
                tvQuestion.setText(
                        Html.fromHtml(
                                msg
                        ));
            }
            // The widget may be null for an unknown type name, in which case the row holds only
            // the label.
            final View viewQuestion = inflateLayout(responseFieldType, question, cAnswer, question.isAllowNA());
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The label gets top and left margins, while the widget below gets only a top margin,
            // so the two columns line up at the top.
            layoutParams.setMargins((int) getResources().getDimension(R.dimen.spacing_5), (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
            TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_5), 0, 0);
            tr.addView(lable_textBoxLayout, layoutParams);
            if (viewQuestion != null)
                tr.addView(viewQuestion, layoutParams2);
            // The question ID as tag marks the row; the comment row below uses 'Comment ' plus the
            // same ID so the radio listeners can find it.
            tr.setTag(question.getRemoteEngineerQID());
            tblReQuestionsFlat.addView(tr);

            // comment
            if (isCommentRequired(responseFieldType)) {
                // The comment row spans both columns and starts hidden. It becomes visible here
                // only with a stored comment, or later when a radio listener calls displayComment
                // with the same 'Comment <id>' tag.
                final TableRow tr2 = new TableRow(this);
                final View commentLayout = inflater.inflate(
                        R.layout.widget_comment, null, false);
                TableRow.LayoutParams span = new TableRow.LayoutParams();
                span.span = 2;
                tr2.setGravity(Gravity.LEFT);
                tr2.addView(commentLayout, span);
                tr2.setTag("Comment " + question.getRemoteEngineerQID());
                tr2.setVisibility(View.GONE);
                // Display answer only
                if (cAnswer != null
                        && AppointmentUtil.isNotNull(cAnswer.getComment())) {
                    // A stored comment is shown in a disabled field, matching the disabled answer
                    // controls above it.
                    tr2.setVisibility(View.VISIBLE);
                    final EditText etComment = (EditText) commentLayout
                            .findViewById(R.id.etComment);
                    etComment.setText(cAnswer.getComment());
                    etComment.setEnabled(false);
                }
                tblReQuestionsFlat.addView(tr2);
            }
        }

        // end instructions
        if (isAddEndInstructions) {
            // The end-instruction row spans both columns and shows the template's end instructions
            // as HTML, or the fixed 'End of Questions' text when they are empty.
            final TableRow tr = new TableRow(this);
            final View lable_textBoxLayout = inflater.inflate(
                    R.layout.widget_lable_text, null, false);
            final TextView tvQuestion = (TextView) lable_textBoxLayout
                    .findViewById(R.id.tvQuestion);
            if (AppointmentUtil.isNotNull(reQTemplate.getEndInstructions())) {
                tvQuestion.setText(Html.fromHtml(reQTemplate.getEndInstructions()));
            } else {
                tvQuestion.setText("End of Questions");
            }
            TableRow.LayoutParams span = new TableRow.LayoutParams();
            span.span = 2;
            tr.setGravity(Gravity.LEFT);
            tr.addView(lable_textBoxLayout, span);
            tr.setTag("EndInstruction");
            tblReQuestionsFlat.addView(tr);
        }

        // Edit Answers
        {
            // Always built, for both flow and flat templates, whether or not any answer is stored
            // for the set.
            final TableRow tr = new TableRow(this);
            final View lable_textBoxLayout = inflater.inflate(
                    R.layout.widget_lable_text, null, false);
            final TextView tvQuestion = (TextView) lable_textBoxLayout
                    .findViewById(R.id.tvQuestion);
            tvQuestion.setText("Edit Answers");
            tvQuestion.setTypeface(null, Typeface.BOLD);
            tvQuestion.setTextSize(16);
            tvQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the positive button acts; the negative one just closes the dialog.
                    new AlertDialog.Builder(AdditionalApplianceReviewOneSignatureActivity.this)
                            .setMessage(
                                    getString(R.string.Edit_Answers_Warning))
                            .setNegativeButton(getString(R.string.No),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {

                                        }
                                    })
                            .setPositiveButton(getString(R.string.Yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            // Reset display status and answers of this appliance
                                            Log.d(TAG, "Edit Answers for Additional Appliance " + additionalQuestionSet);
                                            // The display status for today is set to 'N' so a
                                            // later save sends again, and only this set's stored
                                            // answers are deleted; other sets keep theirs.
                                            dbHelper.insertOrUpdateQuestionDisplayStatusWithAppointmentID(reQTemplate.getQuestionTemplateID(),
                                                    getCurrentAppID(), DateUtil.getCurrentDate(), "N",
                                                    0);
                                            dbHelper.deleteREQAndA(reQTemplate.getQuestionTemplateID(), getCurrentAppID(), additionalQuestionSet);

                                            // Display Questions again
                                            Intent intent;
                                            // Flow templates reopen in
                                            // RemoteQuestionsFlowTypeWithReviewActivityAdv
                                            // whatever the signature flags. Flat templates use
                                            // RemoteQuestionsActivityAdv without signatures and
                                            // RemoteQuestionsFlatTypeWithReviewActivityAdv when
                                            // either is required.
                                            if (isFlowQuestions) {
                                                if (!AppointmentUtil
                                                        .isTrue(reQTemplate
                                                                .getCustomerSignatureRequired())
                                                        && !AppointmentUtil
                                                        .isTrue(reQTemplate
                                                                .getEngineerSignatureRequired())) {
                                                    intent = new Intent(
                                                            AdditionalApplianceReviewOneSignatureActivity.this,
                                                            RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                                                } else {
                                                    intent = new Intent(
                                                            AdditionalApplianceReviewOneSignatureActivity.this,
                                                            RemoteQuestionsFlowTypeWithReviewActivityAdv.class);
                                                }
                                            } else {
                                                if (!AppointmentUtil
                                                        .isTrue(reQTemplate
                                                                .getCustomerSignatureRequired())
                                                        && !AppointmentUtil
                                                        .isTrue(reQTemplate
                                                                .getEngineerSignatureRequired())) {
                                                    intent = new Intent(
                                                            AdditionalApplianceReviewOneSignatureActivity.this,
                                                            RemoteQuestionsActivityAdv.class);
                                                } else {
                                                    intent = new Intent(
                                                            AdditionalApplianceReviewOneSignatureActivity.this,
                                                            RemoteQuestionsFlatTypeWithReviewActivityAdv.class);
                                                }
                                            }
                                            intent.putExtra("criteria_template_id",
                                                    reQTemplate.getQuestionTemplateID());
                                            // The set number travels in the ApplianceNumber extra,
                                            // so the questions screen answers the same set again.
                                            intent.putExtra(
                                                    "ApplianceNumber",
                                                    additionalQuestionSet);
                                            startActivity(intent);
                                            // This review screen is closed rather than kept behind
                                            // the edit screen, so it is built from the database
                                            // again when it is next opened.
                                            finish();
                                        }
                                    }).show();

                }
            });
            TableRow.LayoutParams span = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top and bottom margins set the Edit Answers row apart from the rows around it.
            span.setMargins(0, (int) getResources().getDimension(R.dimen.spacing_5), 0, (int) getResources().getDimension(R.dimen.spacing_5));
            tr.addView(lable_textBoxLayout, span);
            tblReQuestionsFlat.addView(tr);
        }

        if (isAddCustomerSignature) {
            final TableRow tr = new TableRow(this);
            final View lable_textBoxLayout = inflater.inflate(
                    R.layout.widget_signature, null, false);
            // Reassigned on every build, so loadSignature and onResume always draw into the frame
            // of the current table.
            customerSignFL = (FrameLayout) lable_textBoxLayout
                    .findViewById(R.id.FingerViewLayout);
            final TextView tvQuestion = (TextView) lable_textBoxLayout
                    .findViewById(R.id.signatureTitle);
            final TextView tvClear = (TextView) lable_textBoxLayout
                    .findViewById(R.id.ClearSignature);
            final TextView tvTake = (TextView) lable_textBoxLayout
                    .findViewById(R.id.TakeSignature);
            tvTake.setText(R.string.Customer_Signature);
            // The declaration is parsed as HTML; an empty one falls back to the plain Customer
            // Signature title.
            if (AppointmentUtil.isNotNull(reQTemplate.getCustomerSignatureDeclaration())) {
                tvQuestion.setText(Html.fromHtml(reQTemplate.getCustomerSignatureDeclaration()));
            } else {
                tvQuestion.setText(R.string.Customer_Signature);
            }
            // The stored signature is looked up by appointment and template only, so once any
            // signature row exists it is shown for every appliance set, and Clear and Take stay
            // unwired.
            final REQandA cCusotmerSignAnwered = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(
                    getCurrentAppID(), currentDisplayedTemplateID);
            if (cCusotmerSignAnwered != null) {
                loadSignatureAnswered("customer", cCusotmerSignAnwered);
            } else {
                loadSignature("customer");
                tvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the shared pad of this template and adds a fresh image of the
                        // empty pad to the frame.
                        customerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).clear();
                        loadSignature("customer");
                    }
                });
                tvTake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                , SignatureActivity.class);
                        intent.putExtra("isCustomerSignatureAdditional",true);
                        // SignatureActivity gets the template ID, and its result arrives under
                        // request code 416.
                        intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                        startActivityForResult(intent, 416);
                    }
                });
            }
            TableRow.LayoutParams span = new TableRow.LayoutParams();
            span.span = 2;
            tr.setGravity(Gravity.LEFT);
            tr.addView(lable_textBoxLayout, span);
            tr.setTag("CustomerSignature");
            tblReQuestionsFlat.addView(tr);
        }

        if (isAddEngineerSignature) {
            final TableRow tr = new TableRow(this);
            final View lable_textBoxLayout = inflater.inflate(
                    R.layout.widget_signature, null, false);
            // Same layout as the customer row; its frame goes to engineerSignFL.
            engineerSignFL = (FrameLayout) lable_textBoxLayout
                    .findViewById(R.id.FingerViewLayout);
            final TextView tvQuestion = (TextView) lable_textBoxLayout
                    .findViewById(R.id.signatureTitle);
            final TextView tvClear = (TextView) lable_textBoxLayout
                    .findViewById(R.id.ClearSignature);
            final TextView tvTake = (TextView) lable_textBoxLayout
                    .findViewById(R.id.TakeSignature);
            tvTake.setText(R.string.Engineer_Signature);
            if (AppointmentUtil.isNotNull(reQTemplate.getEngineerSignatureDeclaration())) {
                tvQuestion.setText(Html.fromHtml(reQTemplate.getEngineerSignatureDeclaration()));
            } else {
                tvQuestion.setText(R.string.Engineer_Signature);
            }
            // Same appointment-and-template lookup as the customer signature, so a stored engineer
            // signature is shown for every set.
            final REQandA cEngineerSignAnwered = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(getCurrentAppID(), currentDisplayedTemplateID);
            if (cEngineerSignAnwered != null) {
                loadSignatureAnswered("engineer", cEngineerSignAnwered);
            } else {
                loadSignature("engineer");
                tvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).clear();
                        loadSignature("engineer");
                    }
                });
                tvTake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this,
                                SignatureActivity.class);
                        intent.putExtra("isEngineerSignatureAdditional",true);
                        intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                        // The engineer signature result arrives under request code 417.
                        startActivityForResult(intent, 417);
                    }
                });
            }
            TableRow.LayoutParams span = new TableRow.LayoutParams();
            span.span = 2;
            tr.setGravity(Gravity.LEFT);
            tr.addView(lable_textBoxLayout, span);
            tr.setTag("EngineerSignature");
            tblReQuestionsFlat.addView(tr);
        }
    }

    /**
     * Starts the camera at once when CAMERA is granted. Otherwise it requests the permission with
     * code 96, first showing an explanation when the system says a rationale should be shown; the
     * grant then arrives in onRequestPermissionsResult, which starts the camera.
     */
    private void checkPermissionAndStartCameraScreen() {
        // Stored in the inherited field because onRequestPermissionsResult and the dialog
        // listeners read it later.
        whichPermission = Manifest.permission.CAMERA;
        if(!hasPermission(whichPermission)){
            //request Permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                // Show an explanation to the user, then request the permission again.
                showPermissionMessageOKCancel("Permission Denied",
                        "RE App need permission to use Camera.\n\nPlease allow this permission?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(AdditionalApplianceReviewOneSignatureActivity.this,
                                        new String[]{whichPermission},
                                        96);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the explanation only shows a toast; the permission is
                                // not requested again.
                                makeToast("You cannot Take Photo using camera.");
                            }
                        });

            }else{
                ActivityCompat.requestPermissions(this,
                        new String[]{whichPermission},
                        96);
            }
        }else{
            // startCamera comes from the parent; its result is expected under request code 99,
            // which only sets isPictureTaken.
            startCamera(false);
        }
    }

    /**
     * Records which question the photo is for, then asks FileUtil for a new file under /rm_photos
     * named from 'REQID-', the question ID and '.jpg', and keeps it in the inherited
     * TEMP_PHOTO_FILE. The camera writes there, and processPhotoUpdate writes the stamped image
     * there for both camera and gallery photos.
     */
    protected File getTakePhotoFile(String questionId, String question) {
        currentDisplayedQuestionID = questionId;
        currentDisplayedQuestion = question;
        // A null jobNo becomes an empty string so later code that builds strings from it does not
        // receive null.
        jobNo = jobNo == null ? "" : jobNo;
        TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(this, "/rm_photos",
                "REQID-" + currentDisplayedQuestionID + "-", ".jpg", true);
        return TEMP_PHOTO_FILE;
    }

    /**
     * @param responseFieldType response field type name
     * @return true if the field type has a comment row
     */
    private boolean isCommentRequired(String responseFieldType) {
        // Exact, case-sensitive match against the three Yes/No and three Pass/Fail comment
        // variants. Plain 'Yes/No', plain 'Pass/Fail', the empty string and every other name
        // return false.
        return responseFieldType.equals("Yes/No (Comments on Yes)")
                || responseFieldType.equals("Yes/No (Comments on No)")
                || responseFieldType.equals("Yes/No (Comments on Yes/No)")
                || responseFieldType.equals("Pass/Fail (Comments on Pass)")
                || responseFieldType.equals("Pass/Fail (Comments on Fail)")
                || responseFieldType
                .equals("Pass/Fail (Comments on Pass/Fail)");
    }

    /**
     * @return Inflate View to display on Screen, filled with the stored answer if any
     */
    private View inflateLayout(final String responseFieldType,
                               final ReQuestion question, final REQandA cAnswer,
                               boolean allowNA) {
        // Picks the widget by exact field type name and returns null when no branch matches. Every
        // branch hides the N/A option unless allowNA is set, and when a stored answer exists it
        // fills the control and then disables it, so the widget is display-only for answered
        // questions.
        View v = null;
        // Final so the listeners created below can use it.
        final String qid = question.getRemoteEngineerQID();
        if (responseFieldType.equals("Yes/No")) {
            // SelectYesNo
            v = inflater.inflate(R.layout.widget_yesno, null, false);
            // Plain Yes/No has no comment row, so unlike the comment variants it registers no
            // checked-change listener.
            final RadioGroup rdoYNGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) v
                    .findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) v.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }
            // The tags are set but only the listeners of the comment variants read them.
            rdoYNGroup.setTag(FIELDKEY, responseFieldType);
            rdoYNGroup.setTag(QIDKEY, qid);
            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    // isTrue decides Yes; 'N/A' in any case selects N/A; any other non-empty
                    // value, such as 'No', selects No. An empty stored answer leaves all three
                    // unchecked but still disables them.
                    if (AppointmentUtil.isTrue(cAnswer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectYesNo (Comments on Yes)
            v = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) v
                    .findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) v.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Yes shows this question's comment row and No hides it; N/A changes nothing, so the
            // row keeps whatever state it had.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoYNGroup.getTag(FIELDKEY).toString());
                    if (rdoYes.isChecked()) {
                        // The tags are read when the listener fires, so the values set just below
                        // are the ones used.
                        displayComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    } else if (rdoNo.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoYNGroup.setTag(FIELDKEY, responseFieldType);
            rdoYNGroup.setTag(QIDKEY, qid);
            // Restoring with setChecked fires the listener above, but this question's own comment
            // row is added to the table only after inflateLayout returns, so the stored comment
            // alone decides whether that row shows.
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrue(cAnswer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectYesNo (Comments on No)
            v = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) v
                    .findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) v.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Mirror of the comments-on-Yes variant: No shows the comment row and Yes hides it,
            // with N/A leaving it as it was.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoYNGroup.getTag(FIELDKEY).toString());
                    if (rdoYes.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoYNGroup.setTag(FIELDKEY, responseFieldType);
            rdoYNGroup.setTag(QIDKEY, qid);
            // The restore fires the listener too, with the same result as in the comments-on-Yes
            // variant: the comment row does not exist yet.
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrue(cAnswer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectYesNo (Comments on Yes/No)
            v = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) v
                    .findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) v.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Both Yes and No show the comment row and neither hides it, so once shown it stays
            // until the table is rebuilt.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoYNGroup.getTag(FIELDKEY).toString());
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoYNGroup.setTag(FIELDKEY, responseFieldType);
            rdoYNGroup.setTag(QIDKEY, qid);
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrue(cAnswer.getAnswer())) {
                        rdoYes.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectPassFail
            v = inflater.inflate(R.layout.widget_passfail, null, false);
            // Pass/Fail uses its own layout and radio group ID; there is no comment row for this
            // plain type.
            final RadioGroup rdoPFGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) v
                    .findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) v
                    .findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            rdoPFGroup.setTag(FIELDKEY, responseFieldType);
            rdoPFGroup.setTag(QIDKEY, qid);
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    // isTrueWhenYesORPass is the same test getNextGoToQuestionId uses, so the
                    // checked button matches the branch a flow took: 'Pass' checks Pass, 'Fail'
                    // checks Fail, 'N/A' checks N/A.
                    if (AppointmentUtil.isTrueWhenYesORPass(cAnswer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectPassFail (Comments on Pass)
            v = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) v
                    .findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) v
                    .findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Pass shows the comment row and Fail hides it; N/A does neither.
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoPFGroup.getTag(FIELDKEY).toString());
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    } else if (rdoFail.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoPFGroup.setTag(FIELDKEY, responseFieldType);
            rdoPFGroup.setTag(QIDKEY, qid);
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrueWhenYesORPass(cAnswer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectPassFail (Comments on Fail)
            v = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) v
                    .findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) v
                    .findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Fail shows the comment row and Pass hides it; N/A does neither.
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoPFGroup.getTag(FIELDKEY).toString());
                    if (rdoPass.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoPFGroup.setTag(FIELDKEY, responseFieldType);
            rdoPFGroup.setTag(QIDKEY, qid);
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrueWhenYesORPass(cAnswer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // SelectPassFail (Comments on Pass/Fail)
            v = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) v
                    .findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) v
                    .findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) v
                    .findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // Pass and Fail both show the comment row and neither hides it.
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType "
                            + rdoPFGroup.getTag(FIELDKEY).toString());
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(QIDKEY).toString());
                    }
                }
            });
            rdoPFGroup.setTag(FIELDKEY, responseFieldType);
            rdoPFGroup.setTag(QIDKEY, qid);
            if (cAnswer != null) {
                if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    if (AppointmentUtil.isTrueWhenYesORPass(cAnswer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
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
            // The date is held in a TextView, not an EditText, and is set through
            // displayDatePicker, which also receives the N/A button.
            v = inflater.inflate(R.layout.widget_date, null, false);
            final ImageButton displayDtp = (ImageButton) v
                    .findViewById(R.id.displayDtp);
            final TextView dateResponse = (TextView) v
                    .findViewById(R.id.dateResponse);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            // The N/A tags are set only when N/A is allowed, since a hidden N/A button cannot be
            // chosen.
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            dateResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker at the shown date, trimmed, and falls back to today's date
                    // only when getText returns null.
                    String sDate = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();

                    displayDatePicker(
                            sDate
                            , dateResponse, rdoNA);
                }
            });

            displayDtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The calendar icon opens the same picker as tapping the date text.
                    String sDate = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();
                    displayDatePicker(
                            sDate
                            , dateResponse, rdoNA);
                }
            });
            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                // A stored 'N/A' checks N/A and leaves the date empty; any other non-empty value
                // is shown exactly as stored.
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    dateResponse.setText(cAnswer.getAnswer());
                }
                displayDtp.setEnabled(false);
                dateResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Registered after the restore, so restoring 'N/A' does not run it; later checking N/A
            // clears the shown date.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        dateResponse.setText("");
                    }
                }
            });


        } else if (responseFieldType.equals("Numeric")) {
            // Whole numbers only, since TYPE_CLASS_NUMBER is set without the decimal flag; the
            // unit label is emptied and hidden.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText("");
            responseTypeText.setVisibility(View.GONE);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    // The stored value is shown as text without parsing, so any stored format
                    // appears unchanged.
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Checking N/A empties the field; the watcher below ignores empty text, so this
            // clearing does not uncheck N/A again.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text unchecks N/A, while clearing the field never checks it,
                    // so a field can end up empty with N/A unchecked.
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("Decimal")) {
            // Same as Numeric except that the decimal flag lets the keyboard enter a point, e.g.
            // 2.5; the unit label is still hidden.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText("");
            responseTypeText.setVisibility(View.GONE);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    // Stored decimals keep their stored text, e.g. '2.50' stays '2.50'.
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher is attached after the restore, so filling a stored value does
                    // not run it.
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("Ohms")) {
            // Decimal entry with the Ohms string resource as a visible unit label; unlike Numeric
            // and Decimal the label is left visible.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText(getString(R.string.Ohms));

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Checking N/A clears the reading but leaves the unit label in place.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing a reading unchecks N/A, so the field and N/A are not both set after
                    // typing.
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("MOhms")) {
            // Same as Ohms, with the Mohms string resource as its unit label.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText(getString(R.string.Mohms));

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Same N/A clearing as the other reading fields; the unit label is unaffected.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("MWcm2")) {
            // Decimal entry labelled with the Mwcm2 string resource.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText(getString(R.string.Mwcm2));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Checking N/A empties the reading; the label stays.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("kw")) {
            // Decimal entry with the literal label 'kw', not a string resource, so the label is
            // not localised.
            v = inflater
                    .inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v
                    .findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v
                    .findViewById(R.id.respTypeText);

            responseTypeText.setText("kw");

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Clears the kw reading when N/A is checked.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });

        } else if (responseFieldType.equals("ppm")) {
            // Decimal entry with the literal label 'ppm'.
            v = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v.findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v.findViewById(R.id.respTypeText);

            responseTypeText.setText("ppm");

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Clears the ppm reading when N/A is checked.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("Co2")) {

            // Decimal entry with the literal label 'Co2'.
            v = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v.findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v.findViewById(R.id.respTypeText);

            responseTypeText.setText("Co2");

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Clears the Co2 reading when N/A is checked.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("mb")) {
            // Decimal entry with the literal label 'mb'.
            v = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText editText = (EditText) v.findViewById(R.id.etValueResp);
            final TextView responseTypeText = (TextView) v.findViewById(R.id.respTypeText);

            responseTypeText.setText("mb");

            editText.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Clears the mb reading when N/A is checked.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
        } else if (responseFieldType.equals("Free Text")) {
            // reuses the date widget with only the text field visible
            v = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton displayDtp = (ImageButton) v.findViewById(R.id.displayDtp);
            final TextView dateResponse = (TextView) v.findViewById(R.id.dateResponse);
            final EditText editText = (EditText) v.findViewById(R.id.etResponse);

            // The date button and date text are hidden, so no date picker can be opened from a
            // free text question.
            displayDtp.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // The field starts empty; a stored answer below replaces this text.
            editText.setText("");

            final RadioButton rdoNA = (RadioButton) v.findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                // 'N/A' checks the N/A button instead of appearing as text in the field.
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    editText.setText(cAnswer.getAnswer());
                }
                editText.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // Checking N/A empties the free text field.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        editText.setText("");
                    }
                }
            });

            // typing a value clears N/A
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typed text unchecks N/A, as for the numeric fields.
                    if (AppointmentUtil.isNotNull(editText.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });


        } else if (responseFieldType.equals("Serial Number")) {
            v = inflater.inflate(R.layout.widget_serial_number, null, false);
            final ImageButton bscan = (ImageButton) v
                    .findViewById(R.id.bscanSerial);
            // assign globally, refresh the etResponseScan each time
            etResponseScan = (EditText) v.findViewById(R.id.etResponse);
            // The field starts empty and visible, whatever the layout declares.
            etResponseScan.setText("");
            etResponseScan.setVisibility(View.VISIBLE);
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, qid);
            }else{
                rdoNA.setVisibility(View.GONE);
            }
            bscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the scanner with this app's capture layout and view IDs; the result
                    // comes back under IntentIntegrator.REQUEST_CODE, and onActivityResult writes
                    // it into etResponseScan.
                    IntentIntegrator.initiateScan(AdditionalApplianceReviewOneSignatureActivity.this,
                            R.layout.capture,
                            R.id.viewfinder_view,
                            R.id.preview_view, true);
                }
            });
            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                // A stored 'N/A' checks N/A; any other stored value fills the field and disables
                // it.
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    etResponseScan.setText(cAnswer.getAnswer());
                }
                etResponseScan.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // The listener reads the etResponseScan field when it fires, which is the field of the
            // last Serial Number question built.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        etResponseScan.setText("");
                    }
                }
            });
            // typing a value clears N/A
            etResponseScan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Like the listener above, the watcher reads etResponseScan when it runs
                    // rather than the field of this question.
                    if (AppointmentUtil.isNotNull(etResponseScan.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });

        } else if (responseFieldType
                .equals("Select Enum From Table.Field")) {
            // Options come from the question itself; the spinner starts with the text 'Please
            // select'.
            v = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdown = (DropdownSpinner) v
                    .findViewById(R.id.ddOptions);
            dropdown.setTextSize(12);
            dropdown.setItemTextColor(Color.BLACK);
            dropdown.setText("Please select");
            final String[] respOptionArray = question
                    .getResponseOptionsArray();
            dropdown.setItems(respOptionArray);
            // Shows at most RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS rows, e.g. 3 options show 3
            // rows and 12 show 5.
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdown.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdown.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);

            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, question.getRemoteEngineerQID());
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    // A stored answer replaces the placeholder exactly as stored, even when it is
                    // not one of the options.
                    dropdown.setText(cAnswer.getAnswer());
                }
                dropdown.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A tap writes the option text; this type has no 'Other' handling.
                    dropdown.setText(respOptionArray[position]);
                }

            });
            // selecting a value clears N/A
            dropdown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The placeholder is set before this watcher is added, so it does not uncheck
                    // N/A; any later non-empty text does.
                    if (AppointmentUtil.isNotNull(dropdown.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        // Checking N/A empties the dropdown text, which the watcher above ignores.
                        dropdown.setText("");
                    }
                }
            });

        } else if (responseFieldType.equals("Fraction Level")) {
            v = inflater
                    .inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdown = (DropdownSpinner) v
                    .findViewById(R.id.ddOptions);
            dropdown.setTextSize(12);
            dropdown.setItemTextColor(Color.BLACK);
            dropdown.setText("Please select");
            // Options come from the fraction_level array resource rather than from the question.
            final String[] respOptionArray = getResources()
                    .getStringArray(R.array.fraction_level);
            dropdown.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdown.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdown.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, question.getRemoteEngineerQID());
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    dropdown.setText(cAnswer.getAnswer());
                }
                dropdown.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Choosing the option 'Other', matched exactly, asks for free text through
                    // showTextInputDialogEntry, which receives the dropdown and the type name.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position],
                            "Other")) {
                        showTextInputDialogEntry(dropdown, responseFieldType);
                    } else {
                        dropdown.setText(respOptionArray[position]);
                    }
                }
            });
            // selecting a value clears N/A
            dropdown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdown.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        dropdown.setText("");
                    }
                }
            });

        } else if (responseFieldType.equals("Vehicle Damage")) {
            v = inflater
                    .inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdown = (DropdownSpinner) v
                    .findViewById(R.id.ddOptions);
            dropdown.setTextSize(12);
            dropdown.setItemTextColor(Color.BLACK);
            dropdown.setText("Please select");
            // Options come from the vehicle_damage array resource; 'Other' again opens the text
            // entry dialog.
            final String[] respOptionArray = getResources()
                    .getStringArray(R.array.vehicle_damage);
            dropdown.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdown.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdown.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, question.getRemoteEngineerQID());

            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    dropdown.setText(cAnswer.getAnswer());
                }
                dropdown.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Any option except 'Other' is written straight into the dropdown text.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position],
                            "Other")) {
                        showTextInputDialogEntry(dropdown, responseFieldType);
                    } else {
                        dropdown.setText(respOptionArray[position]);
                    }
                }
            });
            // selecting a value clears N/A
            dropdown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdown.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        dropdown.setText("");
                    }
                }
            });

        } else if (responseFieldType.equals("Vehicle Damage Location")) {
            v = inflater
                    .inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdown = (DropdownSpinner) v
                    .findViewById(R.id.ddOptions);
            dropdown.setTextSize(12);
            dropdown.setItemTextColor(Color.BLACK);
            dropdown.setText("Please select");
            // Options come from the vehicle_damage_location array resource.
            final String[] respOptionArray = getResources().getStringArray(
                    R.array.vehicle_damage_location);
            dropdown.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdown.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdown.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, question.getRemoteEngineerQID());
            }else{
                rdoNA.setVisibility(View.GONE);
            }


            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    dropdown.setText(cAnswer.getAnswer());
                }
                dropdown.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // 'Other' opens the text entry dialog; other options are written as they are.
            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position],
                            "Other")) {
                        showTextInputDialogEntry(dropdown, responseFieldType);
                    } else {
                        dropdown.setText(respOptionArray[position]);
                    }
                }
            });
            // selecting a value clears N/A
            dropdown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdown.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        dropdown.setText("");
                    }
                }
            });

        } else if (responseFieldType.equals("Med Bag Tag Colour")) {
            v = inflater
                    .inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdown = (DropdownSpinner) v
                    .findViewById(R.id.ddOptions);
            dropdown.setTextSize(12);
            dropdown.setItemTextColor(Color.BLACK);
            dropdown.setText("Please select");
            // Options come from the med_bag_tag_colour array resource.
            final String[] respOptionArray = getResources().getStringArray(
                    R.array.med_bag_tag_colour);
            dropdown.setItems(respOptionArray);
            if (respOptionArray.length < RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS) {
                dropdown.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdown.setVisibleItemNo(RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS);
            }
            final RadioButton rdoNA = (RadioButton) v
                    .findViewById(R.id.radioNA);
            if (allowNA) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(FIELDKEY, responseFieldType);
                rdoNA.setTag(QIDKEY, question.getRemoteEngineerQID());
            }else{
                rdoNA.setVisibility(View.GONE);
            }

            // displays answer only when it exists for this current appointment
            if (cAnswer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(cAnswer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(cAnswer.getAnswer())) {
                    dropdown.setText(cAnswer.getAnswer());
                }
                dropdown.setEnabled(false);
                rdoNA.setEnabled(false);
            }
            // 'Other' opens the text entry dialog; other options are written as they are.
            dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position],
                            "Other")) {
                        showTextInputDialogEntry(dropdown, responseFieldType);
                    } else {
                        dropdown.setText(respOptionArray[position]);
                    }
                }
            });
            // selecting a value clears N/A
            dropdown.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdown.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }
            });
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        dropdown.setText("");
                    }
                }
            });

        }

        // Null when the type name matched no branch; showReQuestions then adds no widget to the
        // row.
        return v;
    }


    /**
     * Only RESULT_OK results are handled here, and the superclass receives every result
     * afterwards. Photo results only record flags and files, and onResume, which runs right after,
     * does the processing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == IntentIntegrator.REQUEST_CODE) { // barcode scan
                IntentResult scanResult = IntentIntegrator.parseActivityResult(
                        requestCode, resultCode, data);
                // Null when the result did not come from the scanner.
                if (scanResult == null) {
                    return;
                }
                final String result = scanResult.getContents();
                // Only non-null content replaces the text of the last Serial Number field built.
                if (result != null) {
                    etResponseScan.setText(result);
                }
            } else if (requestCode == 99) { // taken with camera
                // The camera wrote into TEMP_PHOTO_FILE made by getTakePhotoFile, so only the
                // flags change; if both flags were set, onResume would handle the camera photo.
                thumb = null;
                isPhotoPicked = false;
                isPictureTaken = true;
            } else if (requestCode == 401
                    && data != null) { // chosen from gallery
                // Gallery results without data are ignored; otherwise the picked image's path is
                // resolved from the returned data into tempPicPhotoFile.
                thumb = null;
                final String result = FileUtil.genBitmapPath(getContentResolver(),
                        data);
                tempPicPhotoFile = new File(result);
                isPhotoPicked = true;
                isPictureTaken = false;
            } else if (requestCode == 107) {
                // The skip reason was confirmed, so the screen closes with RESULT_OK without
                // sending anything or marking the template as shown.
                isRemoteQuestionsScreenDisplayed = false;
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == 417) {
                if (data != null) {
                    // Kept for the engineer signature upload, where it is passed along with the
                    // saved file.
                    engineerSignatureNameRes = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                }
            } else if (requestCode == 416) {
                if (data != null) {
                    // Kept for the customer signature upload, where it is passed along with the
                    // saved file.
                    customerSignatureNameRes = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Refreshes the signature frames from the database, then handles at most one pending photo,
     * and calls super.onResume on every path. A stored signature is shown as an image; without
     * one, the current pad bitmap is shown.
     */
    @Override
    protected void onResume() {
        if (isAddCustomerSignature) {
            // check for signature
            final REQandA cCusotmerSignAnwered = dbHelper
                    .getREQAndACustomerSign_ExistWith_AppIDAndTemplate(
                            getCurrentAppID(), currentDisplayedTemplateID);
            if (cCusotmerSignAnwered != null) {
                loadSignatureAnswered("customer", cCusotmerSignAnwered);
            } else {
                loadSignature("customer");
            }
        }

        if (isAddEngineerSignature) {
            // check for signature
            final REQandA cEngineerSignAnwered = dbHelper
                    .getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(
                            getCurrentAppID(), currentDisplayedTemplateID);
            if (cEngineerSignAnwered != null) {
                loadSignatureAnswered("engineer", cEngineerSignAnwered);
            } else {
                loadSignature("engineer");
            }
        }
        // Exactly one photo path is handled per resume, and the camera path wins if both flags are
        // set. Both flags are cleared when processPhotoUpdate ends, whether it succeeds or throws,
        // or when the photo file is missing, so each photo is handled once.
        if (isPhotoPicked || isPictureTaken) {
            if (isPictureTaken) {
                if (TEMP_PHOTO_FILE == null) {
                    makeToast("Unable to attach image to upload. " +
                            "Please try again.");
                    isPictureTaken = false;
                    // super.onResume is still called before this early return, since Android
                    // requires it on every path of onResume.
                    super.onResume();
                    return;
                }
                // The camera path processes TEMP_PHOTO_FILE directly, because the camera wrote
                // into it.
                processPhotoUpdate(TEMP_PHOTO_FILE);
            } else if (isPhotoPicked) {
                if (tempPicPhotoFile == null) {
                    makeToast("Unable to attach image to upload. " +
                            "Please try again.");
                    isPhotoPicked = false;
                    super.onResume();
                    return;
                }
                // The gallery path processes the picked file, and the stamped copy is written into
                // TEMP_PHOTO_FILE.
                processPhotoUpdate(tempPicPhotoFile);
            }
        }
        super.onResume();
    }

    /**
     * Shows a stored signature image.
     *
     * @param signfileType "customer" or "engineer"
     */
    private void loadSignatureAnswered(String signfileType, REQandA cAnswered) {
        // Nothing is added when the frame is null, the stored path is empty or the file no longer
        // exists, and the caller has no fallback, so the frame then stays empty.
        ImageView iv = new ImageView(this);
        // Any type other than 'customer' is treated as the engineer signature.
        if (signfileType.equals("customer")) {
            if (customerSignFL != null) {
                if (AppointmentUtil.isNotNull(cAnswered.getCustomerSign())) {
                    final File signFile = new File(cAnswered.getCustomerSign());
                    if (signFile.exists()) {
                        // The image is loaded from a file URI of the stored path.
                        iv.setImageURI(Uri.fromFile(signFile));
                        customerSignFL.addView(iv);
                    }
                }
            }
        } else {
            if (engineerSignFL != null) {
                if (AppointmentUtil.isNotNull(cAnswered.getEngineerSign())) {
                    final File signFile = new File(cAnswered.getEngineerSign());
                    if (signFile.exists()) {
                        iv.setImageURI(Uri.fromFile(signFile));
                        engineerSignFL.addView(iv);
                    }
                }
            }
        }

    }

    /**
     * Shows the signature pad for the given signature type.
     *
     * @param signatureType "customer" or "engineer"
     */
    private void loadSignature(String signatureType) {
        // load current appointment
        final Appointment appointment = getCurrentAppointment();
        // Gets or creates the pad for this template in the customer or engineer map, adds an image
        // view showing the pad's bitmap to the frame, and makes the frame open SignatureActivity
        // under code 416 or 417. Because the maps are keyed by template ID, every appliance set of
        // a template shares one pad.
        if (appointment != null) {
            ImageView iv = new ImageView(this);
            if (signatureType.equals("customer")) {
                if (customerSignFL != null) {
                    // Customer pads are titled from the appointment through genTitle, while
                    // engineer pads use the engineer name from settings.
                    final String title = AppointmentUtil.genTitle(appointment);
                    // The maps are created on first use and then kept, so pads survive table
                    // rebuilds.
                    if(customerFingerViewHm == null){
                        customerFingerViewHm = new HashMap<>();
                    }
                    // A pad is created only once per template ID; later calls reuse it, so its
                    // drawing remains across set switches.
                    if (customerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID()) == null) {
                        customerFingerView = new FingerView(getApplicationContext(),
                                null, "Job: " + appointment.getJobDetails().getJobNo(), title,
                                getString(R.string.Customer_Signature), "", "");
                        customerFingerViewHm.put(reQTemplate.getQuestionTemplateID(),
                                customerFingerView);
                    }
                    // The pad's current bitmap becomes the image view's background, so the frame
                    // shows what has been drawn so far.
                    iv.setBackground(new BitmapDrawable(customerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID())
                            .getmBitmap()));
                    customerSignFL.addView(iv);

                    // Tapping anywhere in the frame opens SignatureActivity too, not only the Take
                    // label.
                    customerSignFL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    , SignatureActivity.class);
                            intent.putExtra("isCustomerSignatureAdditional",true);
                            intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                            startActivityForResult(intent, 416);
                        }
                    });
                }
            } else { // engineer
                if (engineerSignFL != null) {
                    final String userName = getSettingsBean().getEngineerName();
                    if(engineerFingerViewHm == null){
                        engineerFingerViewHm = new HashMap<>();
                    }
                    if (engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()) == null) {
                        engineerFingerView = new FingerView(getApplicationContext(),
                                null, "Job: " + appointment.getJobDetails().getJobNo(),
                                userName,
                                getString(R.string.Engineer_Signature), "", "");
                        engineerFingerViewHm.put(reQTemplate.getQuestionTemplateID(),
                                engineerFingerView);
                    }
                    iv.setBackground(new BitmapDrawable(engineerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID())
                            .getmBitmap()));
                    engineerSignFL.addView(iv);

                    engineerSignFL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    , SignatureActivity.class);
                            intent.putExtra("isEngineerSignatureAdditional",true);
                            intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                            startActivityForResult(intent, 417);
                        }
                    });
                }
            }
        } else { // no appointment
            // Without a current appointment the pads get an empty job line; the customer title is
            // empty too, while the engineer pad still shows the engineer name.
            ImageView iv = new ImageView(this);
            if (signatureType.equals("customer")) {
                if (customerSignFL != null) {
                    final String title = "";
                    if(customerFingerViewHm == null){
                        customerFingerViewHm = new HashMap<>();
                    }
                    if (customerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID()) == null) {

                        customerFingerView = new FingerView(getApplicationContext(),
                                null, "", title,
                                getString(R.string.Customer_Signature), "", "");

                        customerFingerViewHm.put(reQTemplate.getQuestionTemplateID(),
                                customerFingerView);
                    }
                    iv.setBackground(new BitmapDrawable(customerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID())
                            .getmBitmap()));
                    customerSignFL.addView(iv);

                    customerSignFL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    , SignatureActivity.class);
                            intent.putExtra("isCustomerSignatureAdditional",true);
                            intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                            startActivityForResult(intent, 416);
                        }
                    });
                }
            } else { // engineer
                if (engineerSignFL != null) {
                    final String userName = getSettingsBean().getEngineerName();
                    if(engineerFingerViewHm == null){
                        engineerFingerViewHm = new HashMap<>();
                    }
                    if (engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()) == null) {
                        engineerFingerView = new FingerView(getApplicationContext(),
                                null, "", userName,
                                getString(R.string.Engineer_Signature), "", "");
                        engineerFingerViewHm.put(reQTemplate.getQuestionTemplateID(),
                                engineerFingerView);
                    }
                    iv.setBackground(new BitmapDrawable(engineerFingerViewHm
                            .get(reQTemplate.getQuestionTemplateID())
                            .getmBitmap()));
                    engineerSignFL.addView(iv);

                    engineerSignFL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AdditionalApplianceReviewOneSignatureActivity.this
                                    , SignatureActivity.class);
                            intent.putExtra("isEngineerSignatureAdditional",true);
                            intent.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
                            startActivityForResult(intent, 417);
                        }
                    });


                }
            }
        }
    }

    /**
     * Scales the source photo, stamps it with DrawTextOnImage, writes the result into
     * TEMP_PHOTO_FILE, makes a thumbnail from the source file, uploads the photo when the upload
     * setting is on, saves the thumbnail under the cache folder and records the question as
     * photographed. An IOException at any step clears both flags and shows a toast.
     */
    private void processPhotoUpdate(final File imgFile) {
        try {
            int IMAGE_WIDTH = 1000;
            int IMAGE_HEIGHT = 800;
            // Asked for a 1000 by 800 bitmap; the log below shows the size actually returned.
            Bitmap srcBitmap = FileUtil.createBitmap(
                    imgFile, IMAGE_WIDTH, IMAGE_HEIGHT);
            // A null bitmap skips the stamping and thumbnail, and thumb stays null from the reset
            // in onActivityResult.
            if (srcBitmap != null) {
                Log.d("ImageCrop", "Scaled Photo W,h"
                        + srcBitmap.getWidth() + ", "
                        + srcBitmap.getHeight());
                drawText = new DrawTextOnImage(srcBitmap);
                drawText.drawPic();
                if (TEMP_PHOTO_FILE == null) {
                    return;
                }
                // For a gallery pick the stamped image goes into TEMP_PHOTO_FILE, not back into
                // the picked file, so the file named in the upload is always the one made by
                // getTakePhotoFile.
                drawText.saveJPEGBitmap(TEMP_PHOTO_FILE);
                int THUMBNAIL_WIDTH = 256;
                int THUMBNAIL_HEIGHT = 192;

                // The 256 by 192 thumbnail is made from the source file, not from the stamped
                // copy.
                thumb = FileUtil.genThumbnail(imgFile.getAbsolutePath(), THUMBNAIL_WIDTH,
                        THUMBNAIL_HEIGHT);
            }
            if (TEMP_PHOTO_FILE == null) {
                makeToast("Unable to attach image to upload. " +
                        "Please try again.");
                return;
            }
            // store thumbnail in photo folder
            final String thumbName = FileUtil.getThumbFilenameWithFilename(TEMP_PHOTO_FILE
                    .getName());
            ehArrLst.clear();
            if (getSettingsBean().isSkylineURLChoosed()) {
                // Sends the template ID, the question ID, the displayed set number as a string
                // such as '2', the type 'IMAGE', a fixed description, the file name and the
                // question text.
                uploadQuestionPhotoToSkyline(
                        reQTemplate.getQuestionTemplateID(),
                        currentDisplayedQuestionID
                        ,
                        String.valueOf(displayedAdditionalQuestionSet),
                        "IMAGE",
                        "Remote Question Photo",
                        TEMP_PHOTO_FILE.getName(),
                        currentDisplayedQuestion,
                        null, null
                );
            }
            // The thumbnail path is built under /cache from a name derived from TEMP_PHOTO_FILE's
            // name.
            final String targetThumbPath = FileUtil.genInternalPhotoFilename(
                    this, "/cache",
                    "/" + thumbName, true).getAbsolutePath();
            FileUtil.savePhoto2SDCard(thumb, targetThumbPath);
            // to inform question with photo taken
            photosTakenIds.put(currentDisplayedQuestionID, true);
            // The table is not rebuilt here, so the camera icon turns grey only the next time
            // showReQuestions runs for this set.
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
     * For each required signature drawn in this visit, saves the pad bitmap as a file and uploads
     * it when the upload setting is on, then stores one signature row holding both paths. A
     * signature that was not redrawn keeps its previously stored path, so saving only a new
     * customer signature leaves an earlier engineer path in place.
     */
    private void uploadSignature() {
        final Appointment appointment = getCurrentAppointment();
        // This local jobNo is separate from the inherited field; it stays empty without an
        // appointment or job number.
        String jobNo = "";
        if (appointment != null
                && AppointmentUtil.isNotNull(appointment.getJobDetails().getJobNo())) {
            jobNo = appointment.getJobDetails().getJobNo();
        }
        String customerSign = "";
        // A new file is written only when both hasCustomerDraw and hasDrawAgain hold; a pad drawn
        // on without hasDrawAgain is not saved here.
        if (isAddCustomerSignature
                && customerFingerViewHm
                .get(reQTemplate.getQuestionTemplateID()) != null
                && customerFingerViewHm.get(reQTemplate.getQuestionTemplateID())
                .hasCustomerDraw() && customerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasDrawAgain) {
            // The file name starts with the role, job number and template ID, e.g. job 1234 and
            // template 7 give a prefix 'CustomerSignature1234-7-'.
            final File tempCSFile = FileUtil.saveSignature2SDCard(
                    this,
                    customerFingerViewHm.get(
                            reQTemplate.getQuestionTemplateID()).getmBitmap(),
                    "CustomerSignature" + jobNo + "-"
                            + reQTemplate.getQuestionTemplateID() + "-");
            customerSign = tempCSFile.getAbsolutePath();

            // upload Signature to skyline
            ehArrLst.clear();
            if (getSettingsBean().isSkylineURLChoosed()) {
                // The template ID is passed in the position the photo upload uses for the set
                // number, and customerSignatureNameRes from SignatureActivity, or null when none
                // came back, goes with it.
                uploadQuestionPhotoToSkyline(
                        reQTemplate.getQuestionTemplateID(),
                        currentDisplayedQuestionID,
                        String.valueOf(reQTemplate.getQuestionTemplateID()),
                        "Customer Signature",
                        "Remote Question Signature",
                        tempCSFile.getName(),
                        "Remote Question Signature",
                        customerSignatureNameRes, null
                );
            }
        }
        String engineerSign = "";
        if (isAddEngineerSignature
                && engineerFingerViewHm
                .get(reQTemplate.getQuestionTemplateID()) != null
                && engineerFingerViewHm
                .get(reQTemplate.getQuestionTemplateID())
                .hasCustomerDraw() && engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID()).hasDrawAgain) {
            // Same naming as the customer file, e.g. 'EngineerSignature1234-7-'.
            final File tempESFile = FileUtil.saveSignature2SDCard(
                    this,
                    engineerFingerViewHm.get(
                            reQTemplate.getQuestionTemplateID()).getmBitmap(),
                    "EngineerSignature" + jobNo + "-"
                            + reQTemplate.getQuestionTemplateID() + "-");
            engineerSign = tempESFile.getAbsolutePath();

            // upload Signature to skyline
            ehArrLst.clear();
            if (getSettingsBean().isSkylineURLChoosed()) {
                // Sent with engineerSignatureNameRes, which is null when SignatureActivity
                // returned no name.
                uploadQuestionPhotoToSkyline(
                        reQTemplate.getQuestionTemplateID(),
                        currentDisplayedQuestionID,
                        String.valueOf(reQTemplate.getQuestionTemplateID()),

                        "Engineer Signature",
                        "Remote Question Signature",
                        tempESFile.getName(),
                        "Remote Question Signature",
                        engineerSignatureNameRes, null
                );
            }
        }
        // The row is written whenever either signature is required, even when neither was redrawn.
        // Its question ID is empty and its appliance count is fixed at '1', so it is not tied to
        // the displayed set.
        if (isAddCustomerSignature || isAddEngineerSignature) {
            final REQandA tempSign = new REQandA();
            tempSign.setAppointmentID(getCurrentAppID());
            tempSign.setTemplateID(currentDisplayedTemplateID);
            tempSign.setQuestionID("");
            tempSign.setAdditionalApplianceCount("1");
            tempSign.setAnswer("");
            tempSign.setComment("");
            // With no new customer file, the stored customer path is kept instead of being
            // overwritten with an empty string.
            if (!AppointmentUtil.isNotNull(customerSign)) {
                final REQandA storedCustomerSign = dbHelper.getREQAndACustomerSign_ExistWith_AppIDAndTemplate(
                        getCurrentAppID(), currentDisplayedTemplateID);
                if (storedCustomerSign != null && storedCustomerSign.getCustomerSign() != null) {
                    customerSign = storedCustomerSign.getCustomerSign();
                }
            }
            // The same fallback for the engineer path.
            if (!AppointmentUtil.isNotNull(engineerSign)) {
                final REQandA storedEngineerSign = dbHelper.getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(
                        getCurrentAppID(), currentDisplayedTemplateID);
                if (storedEngineerSign != null && storedEngineerSign.getEngineerSign() != null) {
                    engineerSign = storedEngineerSign.getEngineerSign();
                }
            }
            tempSign.setCustomerSign(customerSign);
            tempSign.setEngineerSign(engineerSign);
            // Stored in the same answer table that the signature lookups in showReQuestions and
            // onResume read.
            dbHelper.insertOrUpdateREQAndA(tempSign);
        }
    }

    /**
     * Collects the stored answers of this template into reAnswers.
     *
     * @return always true
     */
    private boolean getAnswersInQustionsLayout() {
        // Reads every stored answer of the template for this appointment, across all appliance
        // sets, so one save sends all sets, each tagged with its own set number. Each answer gets
        // the user ID and the current timestamp.
        final ArrayList<REQandA> cHasREQAndA = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateID(
                getCurrentAppID(), currentDisplayedTemplateID);
        // add results to insert
        String val = "";
        for (REQandA adb : cHasREQAndA) {
            final RemoteEngineerAnswer cAnswers = new RemoteEngineerAnswer();
            cAnswers.setUserID(userId);
            cAnswers.setAdditionalQuestionSet(adb.getAdditionalApplianceCount());
            cAnswers.setAnswerDate(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
            cAnswers.setRemoteEngineerQuestionsID(adb.getQuestionID());
            val = adb.getAnswer();
            String temp = adb.getComment();
            // A comment is appended to the answer, e.g. 'No' with the comment 'Leak at valve'
            // becomes 'No - Leak at valve'. Without a comment the answer is sent as it is, and
            // with neither an answer nor a comment 'N/A' is sent.
            if (AppointmentUtil.isNotNull(temp)) {
                temp = val + " - " + temp;
            }
            if (AppointmentUtil.isNotNull(temp)) {
                cAnswers.setAnswer(temp);
            } else if (AppointmentUtil.isNotNull(val)) {
                cAnswers.setAnswer(val);
            } else {
                cAnswers.setAnswer("N/A");
            }
            reAnswers.add(cAnswers);
        }
        return true;
    }

    /**
     * Resolves the img sources built in showReQuestions by substring: any source containing
     * 'disable' gives the greyed camera and every other source the active one. Bounds are set to
     * the drawable's own size because Html lays out an inline image by its bounds, which start
     * empty.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            if(source.contains("disable")){
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
            }else{
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    /**
     * Makes visible the first row whose tag text equals commentId, e.g. 'Comment Q12'. Rows
     * without a tag are skipped, and no match changes nothing.
     */
    private void displayComment(String commentId) {
        final int tableRowsCount = tblReQuestionsFlat.getChildCount();
        for (int i = 0; i < tableRowsCount; i++) {
            final TableRow currentTR = (TableRow) tblReQuestionsFlat
                    .getChildAt(i);
            if (currentTR.getTag() != null) {
                if (currentTR.getTag().toString().equals(commentId)) {
                    currentTR.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
    /**
     * Counterpart of displayComment that sets GONE, so the hidden row takes no space in the table.
     */
    private void hideComment(String commentId) {
        final int tableRowsCount = tblReQuestionsFlat.getChildCount();
        for (int i = 0; i < tableRowsCount; i++) {
            final TableRow currentTR = (TableRow) tblReQuestionsFlat.getChildAt(i);
            if (currentTR.getTag() != null) {
                if (currentTR.getTag().toString().equals(commentId)) {
                    currentTR.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Applies the theme colours from the cached response when a theme is present; each colour is
     * applied only when its string is non-empty.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if (remoteEngineeringAppThemeResponse != null
                && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String defaultButtonFontColour, selectedButtonFontColour;
            String defaultButtonColour, headerFontColour, headerBackGroundColour, globalBackgroundColour, selectedButtonColour;
            headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

            if (AppointmentUtil.isNotNull(headerFontColour)) {
                // The header font colour is applied to the views inside the title bar.
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }
            if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
            }
            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }
            // Button backgrounds need both the default and the selected colour. The font colours
            // are checked inside this block, so they are applied only when the background colours
            // were applied as well.
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                findViewById(R.id.save).setBackground(applyButtonSelector(
                        FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                findViewById(R.id.cancel).setBackground(applyButtonSelector(
                        FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    ((Button) findViewById(R.id.save)).setTextColor(applyTextSelector(
                            FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    ((Button) findViewById(R.id.cancel)).setTextColor(applyTextSelector(
                            FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                }
            }
        }
    }

    /**
     * Back clears any drawing on this template's pads and shows the empty pad again before the
     * activity closes; stored answers and signature rows are left untouched.
     */
    @Override
    public void onBackPressed() {
        // Back leaves without saving, so the screen flag is cleared first.
        isRemoteQuestionsScreenDisplayed = false;
        // clear unsaved signatures
        if (isAddCustomerSignature) {
            if (customerFingerViewHm != null
                    && customerFingerViewHm.get(reQTemplate
                    .getQuestionTemplateID()) != null
                    && customerFingerViewHm.get(
                    reQTemplate.getQuestionTemplateID())
                    .hasCustomerDraw()) {
                customerFingerViewHm.get(reQTemplate.getQuestionTemplateID())
                        .clear();
                loadSignature("customer");
            }


        }
        if (isAddEngineerSignature) {
            if (engineerFingerViewHm != null
                    && engineerFingerViewHm.get(reQTemplate
                    .getQuestionTemplateID()) != null
                    && engineerFingerViewHm.get(
                    reQTemplate.getQuestionTemplateID())
                    .hasCustomerDraw()) {
                engineerFingerViewHm.get(reQTemplate.getQuestionTemplateID())
                        .clear();
                loadSignature("engineer");
            }

        }
        // Closes the activity after the pads have been cleared.
        super.onBackPressed();
    }

    /**
     * Only request code 96 is handled here, and other codes go to the superclass. An empty result
     * array skips both, including the superclass call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode ->" + requestCode);
        // If request is cancelled, the result arrays are empty.
        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case 96: {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Granting starts the camera straight away; the photo target was already
                        // prepared by getTakePhotoFile.
                        startCamera(false);
                    } else {
                        Toast.makeText(AdditionalApplianceReviewOneSignatureActivity.this,
                                whichPermission + " Denied.",
                                Toast.LENGTH_SHORT).show();
                        // When the system still allows a rationale, the explanation dialog offers
                        // another request; otherwise the dialog offers the app settings through
                        // requestAppSettings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, whichPermission)) {
                            // Show an explanation to the user, then request the permission again.
                            showPermissionMessageOKCancel("Permission Denied",
                                    "RE App need permission to use Camera.\n\nPlease allow this permission?",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(AdditionalApplianceReviewOneSignatureActivity.this,
                                                    new String[]{whichPermission},
                                                    96);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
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
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            makeToast("You cannot Take Photo using camera.");
                                        }
                                    });
                        }

                    }
                    break;
                }
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                }
            }
        }
    }

    /**
     * used to sort questions by sort order
     */
    private class SortOrderComparator implements Comparator<ReQuestion> {
        @Override
        public int compare(ReQuestion lhs, ReQuestion rhs) {
            // Orders questions in ascending order of the value returned by getSortOrderInt.
            return lhs.getSortOrderInt().compareTo(rhs.getSortOrderInt());
        }
    }

}
