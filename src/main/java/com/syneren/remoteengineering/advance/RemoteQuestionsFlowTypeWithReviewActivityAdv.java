package com.syneren.remoteengineering.advance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.ReQuestionSkippedReasonActivity;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.CustomViewPager;
import com.syneren.remoteengineering.widget.DrawTextOnImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Shows one template's questions one at a time in a pager. Each save writes one answer row per
 * question for the current appliance set. Save then opens the review screen, while the repeat
 * button starts a fresh set on this screen.
 */
public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity {

    private final static int FIELDKEY =  R.id.radioYes;

    private final static int JOBQIDKEY  = R.id.tvPopAPIFieldName;
    private final static int QIDKEY  = R.id.radioNo;
    private final static int JOBRESPONSEKEY  = R.id.tvQuestion;

    /**
     * These are static, so their values are shared by every instance and outlive this activity.
     */
    private static boolean isPhotoPicked;
    private static boolean isPictureTaken;
    private static Bitmap thumb;

    private TextView reQTitle, reQ_desc;

    private CustomViewPager viewPager;

    private LayoutInflater inflater;

    private LookupRemoteQuestionsResponse reQuestionsResp;
    private RemoteEngineerQuestionTemplate reQTemplate;

    private ArrayList<ReQuestion> reQuestions;
    private HashMap<String, ReQuestion> reQIDQuestionHashMap;
    private ArrayList<ReQuestion> displayedReQuestions;
    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;

    private ViewPagerAdapter adapter;

    private DrawTextOnImage drawText;
    private EditText etResponseScan;
    private File tempPicPhotoFile;

    private static final int RESPONSEOPTIONS_DROPDOWN_DISPLAY_ITEMS = 5;

    private String currentDisplayedTemplateID;
    private String currentDisplayedQuestionID = "";
    private String currentDisplayedQuestion="";

    private String currentSelectedAnswer = "";

    private HashMap<String, Boolean> photosTakenIds;

    private String currentDisplayQuestionAdvisory = "";
    private boolean isAddEndInstructions = false;
    private HashMap<String, String> respnseFieldTypesHm;

    private int whichScreen;

    /**
     * This is the appliance set that saved answers are stored under. It starts from the
     * "ApplianceNumber" extra (1 if absent) and moves on after each repeat.
     */
    private int AdditionalQuestionSet = 1;

    private boolean isPreviousButtonClicked = false;

    // Supplies the camera icon for inline images, greyed out when the source contains "disable"
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;
            if (source.contains("disable")) {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera_disable);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_image_photo_camera);
            }
            // A drawable with no bounds draws nothing, so inline images need their intrinsic size
            // set here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView( R.layout.activity_remote_questions_flowtypereview_adv);

        TAG = "RemoteQuestionsFlowTypeWithReviewActivityAdv";

        isRemoteQuestionsScreenDisplayed = true;

        applyDialogActivityWidth();

        reQTitle = findViewById(R.id.reQ_title);
        reQ_desc = findViewById(R.id.reQ_desc);

        currentDisplayedTemplateID = getIntent().getStringExtra("criteria_template_id");

        // This is -1 when the extra is absent, so it cannot match the Start_Of_Day_Routine
        // resource id checked on save.
        whichScreen = getIntent().getIntExtra("which", -1);

        AdditionalQuestionSet = getIntent().getIntExtra("ApplianceNumber", 1);

        viewPager = findViewById(R.id.pager);
        viewPager.setPagingEnabled(false);
        // Keeps up to 10 pages on each side alive, so earlier question pages keep their views
        // while later ones are added.
        viewPager.setOffscreenPageLimit(10);

        Log.d(TAG, "RE Questions TemplateId " + currentDisplayedTemplateID + ", AdditionalQuestionSet " + AdditionalQuestionSet);

        // Activity must have a inflater here, since we have a view pager
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        reQuestionsResp = getLookupRemoteQuestionsResponse();
        // If the response, the template or the question list is missing, showQuestions never runs
        // and no question page is built.
        if (reQuestionsResp != null) {

            // Get the template that is displayed, given the template id.
            reQTemplate = reQuestionsResp.getRemoteEngineerQuestionTemplateWithTemplateId(currentDisplayedTemplateID);

            respnseFieldTypesHm = reQuestionsResp.getRemoteEngineerQuestions().getQuestionDefaults().getResponseFieldTypesHm();

            if (reQTemplate != null) {
                reQuestions = reQuestionsResp.getReQuestionsWithTemplateId(reQTemplate.getQuestionTemplateID());

                if ((reQuestions != null) && (reQuestions.size() > 0)) {
                    Log.d(TAG, "RE Questions Size " + reQuestions.size());
                    reQIDQuestionHashMap = reQuestionsResp.getReQuestionsHmWithTemplateId(reQTemplate.getQuestionTemplateID());
                    SortOrderComparator sortComparator = new SortOrderComparator();
                    // Sorts in place by sort order. showQuestions opens on index 0 of this order.
                    // Collections.sort is stable, so equal sort orders keep their lookup order.
                    Collections.sort(reQuestions, sortComparator);

                    reQTitle.setText(reQTemplate.getTemplateName());

                    if (AppointmentUtil.isNotNull(reQTemplate.getTemplateDescription())) {
                        reQ_desc.setText(Html.fromHtml(reQTemplate.getTemplateDescription()));
                    }

                    if(AppointmentUtil.isNotNull(reQTemplate.getRepeatBtnLabel())) {
                        Button addAppliance = findViewById(R.id.addAppliance);
                        addAppliance.setText(reQTemplate.getRepeatBtnLabel());
                    }

                    showQuestions();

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
                // Request code 107 tags the result returned by the skipped-reason screen.
                startActivityForResult(new Intent(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, ReQuestionSkippedReasonActivity.class), 107);
            }
        });

        final View llMainLayout = findViewById(R.id.llflowType);
        llMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        llMainLayout.getWindowVisibleDisplayFrame(r);
                        int heightDiff = llMainLayout.getRootView().getHeight()
                                - (r.bottom - r.top);
                        if (heightDiff < -100) {
                            findViewById(R.id.save_cancel_button_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.save_cancel_button_layout).setVisibility(View.VISIBLE);
                        }
                    }
                });

        applyCustomThemeColors();
    }
    /**
     * Orders questions ascending by getSortOrderInt.
     */
    private class SortOrderComparator implements Comparator<ReQuestion>{

        @Override
        public int compare(ReQuestion lhs, ReQuestion rhs) {
            Integer lhsInt = lhs.getSortOrderInt();
            Integer rhsInt = rhs.getSortOrderInt();
            return lhsInt.compareTo(rhsInt);
        }
    }

    /**
     * Writes a row for every question in the template, not just the answered ones. Each row is
     * keyed by appointment, template, question and appliance set. When isRepeat is false, this
     * closes the screen and opens the review. When it is true, it stays here and restarts the
     * questions for the next appliance set.
     */
    private void saveClickEvent(boolean isRepeat) {
        Log.d(TAG, "reQuestionAndAnswers.size()--> " + reQuestionAndAnswers.size());
        for (ReQuestion reQuestion: reQuestions) {
            REQuestionAndAnswer reqa = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());
            if (reqa != null) {
                REQandA reQA = new REQandA();
                reQA.setAppointmentID(getCurrentAppID());
                reQA.setTemplateID(currentDisplayedTemplateID);
                reQA.setQuestionID(reQuestion.getRemoteEngineerQID());
                reQA.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
                // An answer or comment that isNotNull rejects is stored as an empty string rather
                // than skipped.
                if (AppointmentUtil.isNotNull(reqa.getAnswer())) {
                    reQA.setAnswer(reqa.getAnswer());
                } else {
                    reQA.setAnswer("");
                }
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

        if (!isRepeat) {
            isRemoteQuestionsScreenDisplayed = false;

            // For the start-of-day routine the result carries extra flags; every other caller gets
            // a bare RESULT_OK.
            if (whichScreen == R.string.Start_Of_Day_Routine) {
                Intent intent = new Intent();
                intent.putExtra("REQUESTCODE_RESULT_STRING", true);
                intent.putExtra("which", R.string.Start_Of_Day_Routine);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
            // The review screen is started before finish(), and it receives the template id taken
            // from the loaded template.
            Intent intentNext = new Intent(this, AdditionalApplianceReviewOneSignatureActivity.class);
            intentNext.putExtra("criteria_template_id", reQTemplate.getQuestionTemplateID());
            startActivity(intentNext);

            finish();
        } else {

            // The next set is one past the highest set already stored for this appointment and
            // template. Example: stored sets 1 and 2 give 3.
            AdditionalQuestionSet = dbHelper.getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(getCurrentAppID(), reQTemplate.getQuestionTemplateID()) + 1;//reset the additional appliance.

            showQuestions();

        }
    }

    /**
     * Rebuilds the flow from scratch: the buttons are hidden, the answer list and photo map are
     * replaced, and a new adapter starts with only the first sorted question. This requires
     * reQuestions to be non-empty because of get(0).
     */
    private void showQuestions() {
        findViewById(R.id.save).setVisibility(View.GONE);
        findViewById(R.id.addAppliance).setVisibility(View.GONE);

        isAddEndInstructions = false;


        displayedReQuestions = new  ArrayList<ReQuestion>();

        reQuestionAndAnswers = new ArrayList<REQuestionAndAnswer>();


        photosTakenIds = new HashMap<String, Boolean>();

        displayedReQuestions.add(reQuestions.get(0));
        currentDisplayedQuestionID = reQuestions.get(0).getRemoteEngineerQID();
        currentDisplayedQuestion = reQuestions.get(0).getQuestion();

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);

        addView(inflater.inflate(R.layout.viewpager_question_item, null));
    }

    /**
     * This holds the in-memory answer, comment and advice for one question id, which
     * saveClickEvent looks up per question.
     */
    private static class REQuestionAndAnswer {
        private String qid;
        private String answer;
        private String comment;
        private String advice;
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
}
