package com.syneren.remoteengineering.advance;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends
        AbstractActivity {

    private String currentDisplayedQuestionID = "";//id of question

    private String currentSelectedAnswer = "";

    /**
     * Only questions that require a photo are expected here. A question with no entry fails the
     * photo check in the same way as one marked false.
     */
    private HashMap<String, Boolean> photosTakenIds;// QID <-> boolean![id of
    // all questions that
    // have photo
    // required. if true,
    // photo has taken for
    // that]
    private HashMap<String, ReQuestion> reQIDQuestionHashMap;// map for key question and value question

    private LookupRemoteQuestionsResponse reQuestionsResp;

    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;

    /**
     * Set number copied into each collected answer. It starts at 1.
     */
    private int AdditionalQuestionSet = 1;


    /**
     * Validates each question row in the question table and collects its answer, comment and
     * advisory into reQuestionAndAnswers. The first failing row shows a dialog and returns false,
     * so only one problem is reported per attempt. Returns true when all rows pass.
     */
    private boolean checkValidationBeforeMovingNext() {
        TableLayout tbLayout = getTableLayoutWithTagInPager(); //屏幕上中包含问题的表格

        if (tbLayout != null) {//有表格 不为空
            // The list is rebuilt on every call. When validation stops early it holds only the
            // rows that passed before the failing one.
            reQuestionAndAnswers = new ArrayList<REQuestionAndAnswer>();
            int tbLayoutCount = tbLayout.getChildCount();//应该是所有的行
            for (int i = 0; i < tbLayoutCount; i++) {
                // Every child is visited, including comment and advisory rows. Such rows add
                // nothing only because their tag resolves to no question and the re != null check
                // skips them.
                TableRow tableRow = (TableRow) tbLayout.getChildAt(i);//这应该指一行
                String qID = tableRow.getTag().toString();
                ReQuestion re = getQuestionWithId(qID);
                String advice = "";
                // Default answer for radio questions. An optional Yes/No or Pass/Fail that the
                // user leaves unselected is stored as "Yes". Text, date, numeric and dropdown
                // types overwrite this with the field's content, even when that content is empty.
                String answer = "Yes";
                String comment = "";
                EditText etResponse;
                RadioButton radioNA;
                TextView dateResponse;
                DropdownSpinner ddOptions;
                if (tableRow != null && re != null) {
                    String repoFieldType = getResponseFieldType(re.getResponseFieldTypeID());
                    // The compulsory flag is parsed with AppointmentUtil.isTrue rather than used
                    // directly, so any value that helper does not treat as true makes the question
                    // optional.
                    boolean compulsory = AppointmentUtil.isTrue(re
                            .getCompulsory());
                    boolean allowNA = re.isAllowNA();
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
                                // The stored answer is the checked button's displayed label, not a
                                // fixed code. Changing the button text changes what is saved.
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
                        TableRow commentRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        EditText etComment1 = (EditText) commentRow
                                .findViewById(R.id.etComment);
                        // The comment is read before the compulsory check, so it is recorded even
                        // when no radio option is chosen on an optional question.
                        comment = etComment1.getEditableText().toString();
                        //the below code makes sure comment was filled in case of those who were compulsory
                        if (compulsory) {
                            if (radioButtonCheckedId == -1) {
                                showModelDialog(String.format(
                                        getString(R.string.field_mandatory),
                                        " Option for " + re.getQuestion()));
                                return false;
                            } else {
                                // The comment is demanded only while its row is visible, so the
                                // visibility of the comment row decides when a comment is
                                // mandatory. The comment text read above is stored whether or not
                                // the row is shown.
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
                            // An optional comment that isNotNull rejects is stored as an empty
                            // string.
                            if (!AppointmentUtil.isNotNull(comment)) {
                                comment = "";
                            }
                        }
                        // Comment types insert a comment row between the question and its
                        // advisory, so the advisory is two rows down here (i + 2). The comment row
                        // itself is read at i + 1.
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 2);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();

                    } else if (repoFieldType.equals("Pass/Fail")) {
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
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 2);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType.equals("Date")) {
                        dateResponse = (TextView) tableRow
                                .findViewById(R.id.dateResponse);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = dateResponse.getEditableText().toString();
                        if (compulsory) {
                            // With allowNA, a checked N/A button satisfies a compulsory question.
                            // Without it, the N/A button is ignored for validation and a value is
                            // required.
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
                        // The N/A label is used only when the field is left empty. A typed value
                        // wins even if N/A is also checked. This runs for optional questions too.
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

                        if (repoFieldType.equals("Serial Number")) {
                            // Uppercasing runs after the N/A substitution, so a chosen N/A label
                            // is uppercased as well. toUpperCase() with no argument uses the
                            // device's default locale.
                            answer = answer.toUpperCase();
                        }
                        TableRow nextTableRow = (TableRow) tbLayout
                                .getChildAt(i + 1);
                        TextView tvAdvice = (TextView) nextTableRow
                                .findViewById(R.id.tvAdvice);
                        advice = tvAdvice.getText().toString();
                    } else if (repoFieldType
                            .equals("Free Text Area (Multi Line)")) {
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
                        etResponse = (EditText) tableRow
                                .findViewById(R.id.etValueResp);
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
                        ddOptions = (DropdownSpinner) tableRow
                                .findViewById(R.id.ddOptions);
                        radioNA = (RadioButton) tableRow
                                .findViewById(R.id.radioNA);
                        answer = ddOptions.getText().toString();
                        // The dropdown's placeholder text counts as no selection. This string must
                        // match the spinner's placeholder exactly, or the placeholder would be
                        // accepted as an answer.
                        if (answer.equals("Please select")) {
                            answer = "";
                        }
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
                        // An unrecognised field type records empty answer, comment and advice. It
                        // still goes through the photo check and is still added to the list.
                        answer = comment = advice = "";
                    }
                    // The photo check runs only after the answer checks pass, so a missing answer
                    // is reported before a missing photo. An empty map, a missing entry and an
                    // entry marked false all show the same photo message.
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
                    REQuestionAndAnswer reQuestionAndAnswer = new REQuestionAndAnswer();
                    reQuestionAndAnswer.setQid(qID);
                    reQuestionAndAnswer.setAnswer(answer);
                    reQuestionAndAnswer.setComment(comment);
                    reQuestionAndAnswer.setAdvice(advice);
                    // Every answer is tagged with the current additional question set number,
                    // which starts at 1.
                    reQuestionAndAnswer
                            .setAdditionalAppliance(AdditionalQuestionSet);
                    reQuestionAndAnswers.add(reQuestionAndAnswer);
                }
            }
        }
        // True is also returned when no question table is found. In that case the list is left as
        // it was from the previous call.
        return true;
    }

    /**
     * @param qid null if want next question goto question id of current
     *            question
     */
    private String[] getNextGoToQuestionId(String qid) {
        // Goto lookup for one question. A null qid means the currently displayed question.
        ReQuestionGoTo requestionGoTo;

        if (qid == null) { //if question id is null
            requestionGoTo = reQuestionsResp.getRemoteEngineerQuestions()
                    .getQuestionDefaults()
                    .getReQuestionsGoToWithQuestionID(currentDisplayedQuestionID);
        } else { //question id is not null
            requestionGoTo = reQuestionsResp.getRemoteEngineerQuestions()
                    .getQuestionDefaults()
                    .getReQuestionsGoToWithQuestionID(qid);
        }

        if (requestionGoTo != null) {
            // Index 0 holds the next question id and index 1 the advisory text for that route.
            String[] arrGoToList = new String[2]; //goto question id and advisory

            // The branch is chosen by currentSelectedAnswer even when an explicit qid is passed.
            // The caller must set that answer for the question being looked up.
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
        // Returns null when the question has no goto entry, so callers must handle that case
        // before indexing the array.
        return null;
    }

    //find the currently displayed question
    private ReQuestion getCurrentDisplayQuestion() {
        // Returns null when the displayed id is not in the map.
        if (reQIDQuestionHashMap.containsKey(currentDisplayedQuestionID)) {
            return reQIDQuestionHashMap.get(currentDisplayedQuestionID);
        }
        return null;
    }

    /**
     * Holds the values collected from one question row: the question id, the answer text, the
     * comment, the advisory and the additional set number it belongs to.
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
