package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity {

    private String currentDisplayedQuestionID = "";
    private String currentDisplayedQuestion = "";
    private String currentDisplayedTemplateID;
    private String currentSelectedAnswer = "";
    private String currentDisplayQuestionAdvisory = "";
    private boolean isAddEndInstructions = false;

    private RemoteEngineerQuestionTemplate reQTemplate;
    private ArrayList<ReQuestion> displayedReQuestions;
    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;

    private LayoutInflater inflater;
    private HashMap<String, Boolean> photosTakenIds;
    private int AdditionalQuestionSet = 1;

    private boolean isPreviousButtonClicked = false;
    private static boolean isPictureTaken = false;
    private static boolean isPhotoPicked = false;

    /**
     * Builds one pager page: for each displayed question it adds a question row, an optional
     * comment row and an advisory row, then an end-instructions row when isAddEndInstructions is
     * set. It also wires the previous and next buttons.
     */
    private void populatedata(View view) {
        currentSelectedAnswer = "";
        currentDisplayQuestionAdvisory = "";

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.formScrollView);
        TableLayout questions = (TableLayout) view.findViewById(R.id.tblReQuestions);
        ImageButton prevBtn = (ImageButton) view.findViewById(R.id.prev);
        ImageButton nextBtn = (ImageButton) view.findViewById(R.id.next);

        // With one displayed question there is nothing to go back to, so previous is hidden. An
        // empty list leaves both buttons as they were.
        if (displayedReQuestions.size() == 1){
            prevBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.VISIBLE);
        } else if (displayedReQuestions.size() > 1){
            prevBtn.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
        }

        for(ReQuestion reQuestion:displayedReQuestions) {

            TableRow row1 = new TableRow(this);
            View header1 = inflater.inflate(R.layout.widget_lable_text, null, false);

            TextView questionTextView = (TextView) header1.findViewById(R.id.tvQuestion);
            final TextView tvPopAPIFieldName = (TextView) header1.findViewById(R.id.tvPopAPIFieldName);
            tvPopAPIFieldName.setVisibility(View.GONE);

            // A saved answer is looked up by appointment, template, question and
            // AdditionalQuestionSet. It decides both the camera state and the restored comment.
            REQandA stRemoteEngQandA = dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(), currentDisplayedTemplateID, reQuestion.getRemoteEngineerQID(), AdditionalQuestionSet);
            String question = reQuestion.getQuestion();
            String q;
            if (AppointmentUtil.isTrue(reQuestion.getCompulsory()))
                q = question + ":<font color=#cc0029>*</font>";
            else
                q = question + ":";

            questionTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            questionTextView.setSingleLine(false);

            if(AppointmentUtil.isTrue(reQuestion.getPhoto())){
                boolean displayCamera;
                if(stRemoteEngQandA != null){
                    displayCamera = false;
                } else{
                    // With a saved answer the camera is always disabled. Otherwise it is enabled
                    // unless photosTakenIds holds this question ID with the value true; a question
                    // ID absent from the map, or an empty map, leaves the camera enabled.
                    displayCamera = photosTakenIds.size() > 0 && photosTakenIds.containsKey(reQuestion.getRemoteEngineerQID()) ? !photosTakenIds.get(reQuestion.getRemoteEngineerQID()) : true;
                }
                if(displayCamera){
                    questionTextView.setText(Html.fromHtml("<html><body>" + q + " " + " <img src=\"ic_image_photo_camera.png\"/></body></html>", imgGetter, null));
                    questionTextView.setClickable(true);
                    questionTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // These flags are static, so every instance shares them. Both are
                            // cleared on each tap, before the user picks a source.
                            isPhotoPicked = false;
                            isPictureTaken = false;

                            new AlertDialog.Builder(RemoteQuestionsFlowTypeWithReviewActivityAdv.this).setTitle(getString(R.string.Select_Your_Action)).setItems(new String[]{getString(R.string.Select_photo_from_camera_roll), getString(R.string.Gallery)}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // getTakePhotoFile runs before either choice, so it runs for
                                    // the gallery path too.
                                    getTakePhotoFile();

                                    // Item 0 starts the camera flow after a permission check, and
                                    // item 1 opens the image picker with request code 401. The
                                    // order of the items array must match these cases.
                                    switch(which){
                                        case 0:			// take picture
                                            checkPermissionAndStartCameraScreen();
                                            break;
                                        case 1:			// Gallery
                                            Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(gintent, 401);
                                            break;
                                    }
                                }
                            }).show();
                        }
                    });
                } else {
                    questionTextView.setText(Html.fromHtml("<html><body>" + q + " " + " <img src=\"ic_image_photo_camera_disable.png\"/></body></html>", imgGetter, null));
                    questionTextView.setClickable(false);
                }
            } else {
                questionTextView.setClickable(false);
                questionTextView.setText(Html.fromHtml(q));
            }

            if(AppointmentUtil.isNotNull(reQuestion.getAPIName())){
                Appointment appt = getCurrentAppointment();
                String populateTxt = "";
                if(appt != null){
                    UnitDetails unitDetail = appt.getUnitDetails();
                    if(unitDetail != null){
                        // The API name is compared exactly, and case matters. Serial and GC number
                        // accept spellings with and without the space; any other name leaves
                        // populateTxt empty and shows "No Data Available".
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
                tvPopAPIFieldName.setVisibility(View.VISIBLE);
                if(AppointmentUtil.isNotNull(populateTxt)) {
                    tvPopAPIFieldName.setText(Html.fromHtml("<small><font color=\"#000000\">Populate From Job - </font><b><font color=\"#088e0b\"> " + populateTxt + "</font></b></small>"));
                    tvPopAPIFieldName.setClickable(true);
                    // The value and the target question ID are stored in tags keyed by view IDs.
                    // This lets the click handler read them later without capturing the loop
                    // variable.
                    tvPopAPIFieldName.setTag(R.id.tvQuestion, populateTxt);
                    tvPopAPIFieldName.setTag(R.id.tvPopAPIFieldName, reQuestion.getRemoteEngineerQID());
                    tvPopAPIFieldName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String key = tvPopAPIFieldName.getTag(R.id.tvPopAPIFieldName).toString();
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
            
            String responseFieldType = getResponseFieldType(reQuestion.getResponseFieldTypeID());
            View fieldView = inflateLayout(responseFieldType, reQuestion, stRemoteEngQandA, reQuestion.isAllowNA());

            TableRow.LayoutParams lhsParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lhsParam.setMargins((int) getResources().getDimension(R.dimen.spacing_5), 0, 0, 0);
            TableRow.LayoutParams rhsParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rhsParam.setMargins(0, (int)getResources().getDimension(R.dimen.spacing_5), 0, 0);

            row1.addView(header1, lhsParam);
            row1.addView(fieldView, rhsParam);

            // The question ID tag, along with the "Comment " and "advisory " prefixed tags below,
            // is how rows are found again later, so these strings must stay in step with the
            // lookups.
            row1.setTag(reQuestion.getRemoteEngineerQID());
            row1.setGravity(Gravity.CENTER_VERTICAL);

            questions.addView(row1);
            
            if(isCommentRequired(responseFieldType)){

                TableRow row2 = new TableRow(this);
                View header2 = inflater.inflate(R.layout.widget_comment, null, false);

                TableRow.LayoutParams lhsParam1 = new TableRow.LayoutParams();
                lhsParam1.span = 2;
                
                row2.setGravity(Gravity.LEFT);
                row2.addView(header2, lhsParam1);
                
                row2.setTag("Comment " + reQuestion.getRemoteEngineerQID());
                row2.setVisibility(View.GONE);

                // The comment row stays hidden unless a saved answer or an in-memory answer
                // carries a non-empty comment.
                if (stRemoteEngQandA != null) {
                    String tempComment = stRemoteEngQandA.getComment();
                    if (AppointmentUtil.isNotNull(tempComment)) {
                        row2.setVisibility(View.VISIBLE);
                        EditText commentText = (EditText) header2.findViewById(R.id.etComment);
                        commentText.setText(stRemoteEngQandA.getComment());
                    }
                } else {

                    if (reQuestionAndAnswers != null && reQuestionAndAnswers.size() > 0) {
                        REQuestionAndAnswer requestionanswer = getAnsweredDataForQuestion(reQuestion.getRemoteEngineerQID());
                        if (requestionanswer != null && AppointmentUtil.isNotNull(requestionanswer.getComment())) {
                            row2.setVisibility(View.VISIBLE);

                            EditText commentText = (EditText) header2.findViewById(R.id.etComment);
                            commentText.setText(requestionanswer.getComment());

                            // Only comments restored from in-memory answers follow the direction
                            // of travel. Going back enables them and going forward locks them,
                            // while comments loaded from the saved answer above keep their default
                            // state.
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
            
            TableRow row3 = new TableRow(this);
            View header3 = inflater.inflate(R.layout.widget_advisary_text, null, false);

            TableRow.LayoutParams lhsParam2 = new TableRow.LayoutParams();
            lhsParam2.span = 2;
            
            row3.setGravity(Gravity.LEFT);
            row3.addView(header3, lhsParam2);
            
            row3.setTag("advisory " + reQuestion.getRemoteEngineerQID());
            row3.setVisibility(View.GONE);

            // Advice comes only from in-memory answers, never from the saved answer.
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

        if (isAddEndInstructions) {
            TableRow row = new TableRow(this);
            View header = inflater.inflate(R.layout.widget_lable_text, null, false);

            TextView questionsstr = (TextView) header.findViewById(R.id.tvQuestion);
            // End instructions from the template are rendered as HTML, and fixed text is used when
            // they are empty.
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
            // On the end page next is made invisible rather than gone, so the button keeps its
            // space.
            nextBtn.setVisibility(View.INVISIBLE);
            prevBtn.setVisibility(View.VISIBLE);
        } else {
            nextBtn.setVisibility(View.VISIBLE);
        }
        
        // The table is tagged with the current question ID ("tblREQ" plus the ID, for example
        // "tblREQ0" on the end page) so the pager can find this page's table.
        questions.setTag("tblREQ" + currentDisplayedQuestionID);

        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("RemoteQuestionsActivity", "prev clicked--> before currentDisplayedQuestionID " + currentDisplayedQuestionID);
                findViewById(R.id.save).setVisibility(View.GONE);
                findViewById(R.id.addAppliance).setVisibility(View.GONE);
                removeDefunctPage();

                // The flag is set before the page is rebuilt so that comment fields restored from
                // in-memory answers come back editable.
                isPreviousButtonClicked = true;
                if(AppointmentUtil.isNotNull(currentDisplayedQuestionID)) {
                    // "0" means the end page is showing. Going back from it re-shows the last
                    // displayed question, which stays in displayedReQuestions, so nothing is
                    // removed here.
                    if (currentDisplayedQuestionID.equals("0")) {
                        isAddEndInstructions = false;

                        ReQuestion reQuestion = displayedReQuestions.get(displayedReQuestions.size() - 1);
                        if (reQuestion != null) {
                            currentDisplayedQuestionID = reQuestion.getRemoteEngineerQID();
                            currentDisplayedQuestion = reQuestion.getQuestion();

                            View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                            addView(pageView);
                        }
                    } else {
                        // On any other page the current question is dropped from both the
                        // displayed and the answered lists before the new last entry is shown.
                        // Going back therefore discards what was recorded for the question being
                        // left.
                        checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(currentDisplayedQuestionID);
                        checkAndRemoveQuestionIdExistInAnweredQtns(currentDisplayedQuestionID);
                        // If removing the current question empties the list, no page is added and
                        // currentDisplayedQuestionID keeps the removed ID.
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
                isPreviousButtonClicked = false;
                // Moving forward stops here when validation fails, with isPreviousButtonClicked
                // already cleared.
                if(!checkValidationBeforeMovingNext()){
                    return;
                }

                // Only the first element of the returned array is used, as the next question ID.
                String[] questionIDArray = getNextGoToQuestionId(null);
                if (questionIDArray != null) {
                    currentDisplayedQuestionID = questionIDArray[0];

                    // "0" as the next question ID marks the end of the flow. The save button and,
                    // if the template allows it, the add-appliance button appear, and a page
                    // carrying the end instructions is added.
                    if (currentDisplayedQuestionID.equals("0")) {
                        findViewById(R.id.save).setVisibility(View.VISIBLE);
                        if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                            findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.addAppliance).setVisibility(View.GONE);
                        }
						// This flag is set before the page is added because populatedata reads it
						// to append the end-instructions row and to hide the next button.
						isAddEndInstructions = true;
                        removeDefunctPage();

                        View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                        addView(pageView);
                        Toast.makeText(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, "End Of Questions", Toast.LENGTH_SHORT).show();
                    } else if (AppointmentUtil.isNotNull(currentDisplayedQuestionID)) {
                        Log.d("RemoteQuestionsActivity", "next clicked-->currentDisplayedQuestionID "+ currentDisplayedQuestionID);
                        findViewById(R.id.save).setVisibility(View.GONE);
                        findViewById(R.id.addAppliance).setVisibility(View.GONE);

                        ReQuestion reQuestion = getCurrentDisplayQuestion();

                        if (reQuestion != null) {
                            removeDefunctPage();
                            // Removing any earlier entry with this ID before appending keeps each
                            // question at most once in displayedReQuestions, so its last element
                            // is always the question on screen.
                            checkAndRemoveQuestionIdAlreadyExistInDisplayedQtns(currentDisplayedQuestionID);

							displayedReQuestions.add(reQuestion);
                            currentDisplayedQuestion = reQuestion.getQuestion();

                            View pageView = inflater.inflate(R.layout.viewpager_question_item, null);
                            addView(pageView);
                        } else {
                            findViewById(R.id.save).setVisibility(View.VISIBLE);
                            if (AppointmentUtil.isTrue(reQTemplate.getAdditionalApplicance())) {
                                findViewById(R.id.addAppliance).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.addAppliance).setVisibility(View.GONE);
                            }
                            Toast.makeText(RemoteQuestionsFlowTypeWithReviewActivityAdv.this, "End Of Questions", Toast.LENGTH_SHORT).show();
                        }
                    } else {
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

        getLastRowColumn(questions);
        // Scrolling happens after every row is added so the view lands on the newest question.
        scrollToDown(scrollView);
    }

    /**
     * Holds an in-memory answer for one question, with its comment, its advice and an
     * additional-appliance number.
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
