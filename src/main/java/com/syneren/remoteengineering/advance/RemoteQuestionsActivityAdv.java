package com.syneren.remoteengineering.advance;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.RemoteEngineerAnswer;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DrawTextOnImage;
import com.syneren.remoteengineering.widget.FingerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RemoteQuestionsActivityAdv extends AbstractActivity {

    private boolean isAddCustomerSignature = false;
    private boolean isAddEngineerSignature = false;
    private boolean isAddEndInstructions = false;
    private boolean isSubmitIssueReport = false;

    private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

    private RemoteEngineerQuestionTemplate reQTemplate;
    private LookupRemoteQuestionsResponse reQuestionsResp;
    private HashMap<String, String> respnseFieldTypesHm;

    private TextView reQTitle, reQ_desc;

    private TableLayout tblReQuestionsFlat;

    private ArrayList<ReQuestion> reQuestions;
    private ArrayList<REQandA> reQandAs;
    private ArrayList<RemoteEngineerAnswer> reAnswers;
    private HashMap<String, Boolean> photosTakenIds;

    private String currentDisplayedTemplateID;
    private String currentDisplayedQuestionID = "";
    private String currentDisplayedQuestion = "";
    private String userId = "";

    private LayoutInflater inflater;
    private String selectedAnswer;

    private static boolean isPictureTaken = false;
    private static boolean isPhotoPicked = false;
    private File tempPicPhotoFile;
    private static Bitmap thumb;

    private EditText etResponseScan;

    private static final String TAG = RemoteQuestionsActivityAdv.class.getCanonicalName();

    /**
     * Signature Variables
     */

    private FrameLayout customerSignFL, engineerSignFL;

    private DrawTextOnImage drawText;

    public static FingerView customerFingerView;
    public static FingerView engineerFingerView;

    private String customerSignatureNameRes = null, engineerSignatureNameRes = null;

    private int AdditionalQuestionSet = 1;

    // Shows the camera icon, greyed out when the source name contains "disable"
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            if (source.contains("disable")) {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private boolean isLoadedPrevAnsweredData = false;

    /**
     * Each key is an existing resource ID, which View.setTag(int, Object) accepts as a key. The
     * four values must stay distinct.
     */
    private final static int FIELDKEY = R.id.radioYes;
    private final static int QIDKEY = R.id.radioNo;
    private final static int JOBQIDKEY = R.id.tvPopAPIFieldName;
    private final static int JOBRESPONSEKEY = R.id.tvQuestion;
    private String questionAdvisory;
    private int whichScreen;


    /**
     * Orders questions ascending by sort order before they are shown.
     */
    private class SortOrderComparator implements Comparator<ReQuestion> {
        @Override
        public int compare(ReQuestion requestion1, ReQuestion requestion2) {
            return requestion1.getSortOrderInt().compareTo(requestion2.getSortOrderInt());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_remote_questions_adv);
        isRemoteQuestionsScreenDisplayed = true;
        applyDialogActivityWidth();

        reQTitle = (TextView) findViewById(R.id.reQ_title);
        reQ_desc = (TextView) findViewById(R.id.reQ_desc);
        tblReQuestionsFlat = (TableLayout) findViewById(R.id.tblReQuestions);

        currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");
        // A missing extra means the first appliance set, the only set that uploads signatures.
        AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);
        whichScreen = getIntent().getIntExtra("which", -1);

        Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID);

        inflater = (LayoutInflater) RemoteQuestionsActivityAdv.this
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // userId stays "" when no defaults response is available.
        if (getLookupReDefaultsResponse() != null) {
            userId = getLookupReDefaultsResponse().getSLUserId(AppointmentUtil
                    .getSLUsername(this));
        }

        if (getLookupRemoteQuestionsResponse() != null) {
            reQuestionsResp = getLookupRemoteQuestionsResponse();

            reQTemplate = reQuestionsResp
                    .getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

            // The map is only assigned here, so it stays null when there is no questions response.
            respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();

           // With no template or no questions, nothing is shown and all the flags stay false.
           if (reQTemplate != null) {
                // The support form is submitted as an issue report
                if (reQTemplate.getTemplateName().equalsIgnoreCase("RE App Support Form")) {
                    isSubmitIssueReport = true;
                }

                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate
                        .getQuestionTemplateID());

                if (reQuestions != null && reQuestions.size() > 0) {

                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
                    SortOrderComparator sComparator = new SortOrderComparator();
                    Collections.sort(reQuestions, sComparator);

                    reQTitle.setText(reQTemplate.getTemplateName());

                    if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
                        reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
                    }

                    tblReQuestionsFlat.setVisibility(View.VISIBLE);
                    findViewById(R.id.save).setVisibility(View.VISIBLE);

                    if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                        findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);

                        if (AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel())) {
                            ((Button)findViewById(R.id.addAppliance)).setText(reQTemplate.getRepeatBtnLabel());
                        }
                    } else {
                        findViewById(R.id.addAppliance).setVisibility(View.GONE);
                    }

                    if (AppointmentUtil.isTrue(reQTemplate.getCustomerSignatureRequired())) {
                        isAddCustomerSignature = true;
                    }

                    if (AppointmentUtil.isTrue(reQTemplate.getEngineerSignatureRequired())) {
                        isAddEngineerSignature = true;
                    }

                    // The flag is set for every template that has questions.
                    isAddEndInstructions = true;

                    photosTakenIds = new HashMap<String, Boolean>();

                    showReQuestions();
                }
            }
        }

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveClickEvent(false);
            }
        });

        findViewById(R.id.addAppliance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClickEvent(true);
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The support form closes directly. Other templates ask for a skip reason under
                // request code 107.
                if(isSubmitIssueReport) {
                    finish();
                }else {
                    startActivityForResult(new Intent(RemoteQuestionsActivityAdv.this, ReQuestionSkippedReasonActivity.class),
                            107);
                }
            }
        });

        applyCustomThemeColors();
    }

    private void saveClickEvent(boolean mAddAppliance) {
        // Both lists are recreated on every click, so nothing collected by an earlier save attempt
        // carries over. They are sized to the question count, and reQuestions is only filled when
        // the template has at least one question.
        reAnswers = new ArrayList<RemoteEngineerAnswer>(reQuestions.size());
        reQandAs = new ArrayList<REQandA>(reQuestions.size());

        if(getAnswersInQustionsLayout()) {
            // When earlier answers were loaded and this is the first appliance set, saving skips
            // the signature checks, storage and upload. It either opens the next appliance or
            // closes the screen.
            if (isLoadedPrevAnsweredData && AdditionalQuestionSet == 1) {

                if(mAddAppliance) {
                    // This branch simply moves to the next set. The other branch derives the set
                    // number from what is already stored.
                    AdditionalQuestionSet++;
                    // Photo flags belong to one appliance set, so they are cleared before its
                    // questions are shown again.
                    photosTakenIds = new HashMap<String, Boolean>();
                    showReQuestions();
                } else {
                    Log.d(TAG, "isLoadedPrevAnsweredData-->true. So finishing screen.");
                    finish();
                }

            } else {
                if (isAddCustomerSignature) {
                    // Saving is blocked only when the pad exists and has neither a drawing nor
                    // hasDrawAgain set. A null pad skips the check.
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

                // Issue reports are never written to the local store and never mark the template
                // as displayed. With no collected answers the screen stays open.
                if (isSubmitIssueReport) {

                    if (reQandAs.size() > 0) {
                        prepareAndSubmitReport(reQuestions, reQandAs);
                        finish();
                    }
                } else {
                    if (reQandAs.size() > 0) {
                        for (REQandA reQandA : reQandAs) {
                            dbHelper.insertOrUpdateREQAndA(reQandA);
                        }
                    }

                    if (reAnswers.size() > 0) {

                        // Signatures go up only with the first appliance set. Later sets send
                        // their answers alone.
                        if (AdditionalQuestionSet == 1) {
                            uploadSignature();
                        }

                        sendREAnswersRequest();
                    }

                    // The template is marked displayed even when no answers were collected,
                    // because this runs regardless of the answer count.
                    dbHelper.insertOrUpdateQuestionDisplayStatusWithAppointmentID(reQTemplate.getQuestionTemplateID(), getCurrentAppID(), DateUtil.getCurrentDate(), "Y",0);

                    if(!mAddAppliance) {
                        // "which" carries a string resource ID. The default of -1 never matches,
                        // so the plain RESULT_OK is used.
                        if(whichScreen == R.string.Start_Of_Day_Routine) {
                            Intent intent = new Intent();
                            intent.putExtra("REQUESTCODE_RESULT_STRING",true);
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                        // The flag is cleared before the next template is started, and this screen
                        // finishes last.
                        isRemoteQuestionsScreenDisplayed = false;
                        gotoNextTemplate();
                        finish();

                    } else {
                        // This continues numbering after the appliances already stored. For
                        // example, three stored appliances make the next set 4.
                        int answeredAppliances = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID());
                        AdditionalQuestionSet = answeredAppliances + 1;
                        // Cleared for the same reason as above: photo flags from the finished
                        // appliance must not carry over.
                        photosTakenIds = new HashMap<String, Boolean>();
                        showReQuestions();
                    }
                }
            }
        }
    }

    private void sendREAnswersRequest() {
        RemoteAnswers oRemoteAnswers = new RemoteAnswers();

        oRemoteAnswers.setSLAppID(getCurrentAppID());
        oRemoteAnswers.setUserStockLocation(getSettingsBean().getLocationId());
        oRemoteAnswers.setRemoteEngineerAnswers(reAnswers);

        processRemoteAnswers(oRemoteAnswers, false);
    }

    /**
     * Opens the template named by the current one, if it exists and has questions. Only the
     * template ID is passed, so the next screen starts at appliance set 1 with no "which" value.
     */
    private void gotoNextTemplate() {
        String next_templateID = "";
        next_templateID = reQTemplate.getGoToNextTemplate();

        if (AppointmentUtil.isNotNull(next_templateID)) {
            RemoteEngineerQuestionTemplate nextReQTemplate = reQuestionsResp
                    .getRemoteEngineerQuestionTemplateWithTemplateId(next_templateID);

            if (nextReQTemplate != null) {
                Log.d(TAG, "getGoToNextTemplate() --> Yes --> templateId - " + next_templateID);

                // reQuestions is overwritten, which is harmless only because this screen finishes
                // right after.
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(nextReQTemplate
                        .getQuestionTemplateID());

                if (reQuestions != null && reQuestions.size() > 0) {

                    Intent intent = null;

                    // A flow template opens the review screen when answers for it already exist.
                    // Otherwise it opens the signature-review flow if either signature is
                    // required, or the plain flow.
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
                                    RemoteQuestionsFlowTypeActivityAdv.class);
                        }
                    } else {
                        // Non-flow templates open another instance of this screen.
                        intent = new Intent(RemoteQuestionsActivityAdv.this,
                                RemoteQuestionsActivityAdv.class);
                    }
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
     * Returns "" rather than null for unknown field names.
     */
    private String getResponseFieldType(String fieldName) {
        String responseFieldType = "";

        if(respnseFieldTypesHm.containsKey(fieldName)) {
            responseFieldType = respnseFieldTypesHm.get(fieldName);
        }

        return responseFieldType;
    }

}
