package com.syneren.remoteengineering.advance;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;

/**
 * Builds the answer widget for one question from its response field type and pre-fills it from an
 * earlier answer being reviewed. Each widget reports answer changes through getNextGoToQuestionId
 * and the advisory and comment helpers, keyed by the question ID.
 */
public class RemoteQuestionsFlatTypeWithReviewActivityAdv extends AbstractActivity {

    /**
     * Scratch value for the answer currently being routed. It is set inside a listener and always
     * reset to the empty string before that listener returns.
     */
    private String selectedAnswer;
    /**
     * Scratch value for the advisory text from the routing lookup, reset to the empty string at
     * the end of every callback that uses it.
     */
    private String questionAdvisory;
    /**
     * Used to inflate every widget, so it must be set before inflateLayout runs.
     */
    private LayoutInflater inflater;

    /**
     * Edit box of the most recently built Serial Number question, kept at class level so it can be
     * reached outside inflateLayout.
     */
    private EditText etResponseScan;

    /**
     * Returns a freshly inflated view for the given response field type, or null when the type
     * matches no branch. Matching uses String.equals, so it is exact and case-sensitive, and a
     * null responseFieldType throws. needReviewAnswer may be null, in which case nothing is
     * pre-filled. isResonseNenessary controls whether the N/A button is shown. For text, number,
     * dropdown and date types it also controls whether the N/A button gets the tags its listener
     * reads.
     */
    private View inflateLayout(String responseFieldType, ReQuestion question, REQandA needReviewAnswer, boolean isResonseNenessary) {

        View nestedView = null;

        //yes/no
        if (responseFieldType.equals("Yes/No")) {
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            // N/A is offered only when isResonseNenessary is true. When it is false, the button is
            // GONE, so the user can pick only the two main answers.
            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            // The group's tags carry the context the listener needs. The radioYes key holds the
            // field type and the radioNo key holds the question ID. The two IDs are used only as
            // tag keys, not as references to the buttons. Both tags must be set before the restore
            // below calls setChecked, because that call fires the listener, which reads the
            // radioNo tag.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            // The listener is attached before the review answer is restored below. Restoring an
            // answer with setChecked therefore fires this callback, so the advisory for a restored
            // answer is shown or hidden at build time, not only when the user taps.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The id comes from a real check event on one of the three buttons, so
                    // findViewById finds a button in this group.
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    // The answer sent for routing is the button's displayed text, not a fixed
                    // code. Changing a button label in the layout changes which routing entry is
                    // matched.
                    selectedAnswer = radioButton.getText().toString();
                    // The lookup takes the question ID from the group tag and the answer text. A
                    // null result means no routing entry, and the advisory is then hidden.
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        // The second element of the returned array is treated as the advisory text
                        // for this answer.
                        questionAdvisory = nextGoToQuestionID[1];
                        if (AppointmentUtil.isNotNull(questionAdvisory)) {
                            // The advisory target is named by the prefix plus the question ID. For
                            // question ID 42 the name is "advisory 42". displayAdvisory and
                            // hideAdvisory receive exactly this string.
                            displayAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        } else {
                            hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                        }
                    } else {
                        // questionAdvisory is not set on this path. hideAdvisory gets whatever the
                        // field already holds, which is the empty string after any earlier
                        // callback, or null if this is the first callback.
                        hideAdvisory("advisory " + group.getTag(R.id.radioNo).toString(), questionAdvisory);
                    }

                    // selectedAnswer and questionAdvisory are shared scratch fields for every
                    // widget built by this activity. They are cleared after each callback so that
                    // one question's answer or advisory never carries over to the next callback.
                    selectedAnswer = "";
                    questionAdvisory = "";
                }
            });

            // Restore rule: a null review, or an answer that isNotNull rejects, leaves every
            // button unchecked. Otherwise isTrue selects Yes. Any other value selects N/A if it
            // equals "N/A" ignoring case, and No in every other case. So an unrecognised stored
            // value shows as No.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            // This checks N/A even when the button was hidden above because
                            // isResonseNenessary is false. In that case the stored N/A is selected
                            // but not visible.
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }

        }
        //'Yes/No (Comments on Yes)
        else if (responseFieldType.equals("Yes/No (Comments on Yes)")) {
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            // Same flow as the plain Yes/No branch, plus showing or hiding the comment target
            // before the advisory is resolved.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The log reads the radioYes tag, which is set just below this listener. This
                    // works because the listener first runs when the restore at the end of the
                    // branch calls setChecked, and the tags are set by then.
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // Comments are shown for Yes and hidden for No. Choosing N/A changes neither,
                    // so the comment target keeps the state from the previous choice. The target
                    // name is "Comment " plus the question ID; for question 42 it is "Comment 42".
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            // The tags must stay above the restore block. setChecked there fires the listener,
            // which calls toString on both tags and would fail if they were still unset.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            // Same restore rule as the plain Yes/No branch. Because the listener is already
            // attached, restoring Yes here also displays the comment target.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Yes/No (Comments on No)
        else if (responseFieldType.equals("Yes/No (Comments on No)")) {
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // Inverse of the previous branch: a comment is required for No, so No shows it
                    // and Yes hides it. N/A leaves it as it was.
                    if (rdoYes.isChecked()) {
                        hideComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Yes/No (Comments on Yes/No)
        else if (responseFieldType.equals("Yes/No (Comments on Yes/No)")) {
            nestedView = inflater.inflate(R.layout.widget_yesno, null, false);
            final RadioGroup rdoYNGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) nestedView.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) nestedView.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);

            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());

                    // Both Yes and No show the comment target. Nothing in this branch hides it,
                    // not even a later N/A choice.
                    if (rdoYes.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked()) {
                        displayComment("Comment " + rdoYNGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
            rdoYNGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrue(needReviewAnswer.getAnswer() )) {
                        rdoYes.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoNo.setChecked(true);
                    }
                }
        }
        //Pass/Fail
        else if (responseFieldType.equals("Pass/Fail")) {
            // Pass/Fail reuses the Yes/No flow with its own layout. The tags still use the
            // radioYes and radioNo IDs as keys, so the listener and the advisory naming work the
            // same way.
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            // Tags are set before the listener and before the restore, which fires it.
            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The routing answer is the Pass, Fail or N/A button text from
                    // widget_passfail.
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    // Pass/Fail restores through isTrueWhenYesORPass instead of isTrue. A stored
                    // value that passes it selects Pass. "N/A" in any case selects N/A, and
                    // anything else selects Fail.
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }
        //Pass/Fail (Comments on Pass)
        else if (responseFieldType.equals("Pass/Fail (Comments on Pass)")) {
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            // The Pass/Fail comment variants follow the Yes/No comment pattern. The tags come
            // after the listener but before the restore that triggers it.
            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // A comment is required for Pass: Pass shows the target and Fail hides it. N/A
                    // leaves it unchanged.
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            // Must precede the restore below. The listener reads these tags as soon as setChecked
            // runs.
            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }

        //Pass/Fail (Comments on Fail)
        else if (responseFieldType.equals("Pass/Fail (Comments on Fail)")) {
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // A comment is required for Fail: Pass hides the target and Fail shows it. N/A
                    // leaves it unchanged.
                    if (rdoPass.isChecked()) {
                        hideComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }

        //Pass/Fail (Comments on Pass/Fail)
        else if (responseFieldType.equals("Pass/Fail (Comments on Pass/Fail)")) {
            nestedView = inflater.inflate(R.layout.widget_passfail, null, false);
            final RadioGroup rdoPFGroup = (RadioGroup) nestedView.findViewById(R.id.radioGroupPF);
            final RadioButton rdoPass = (RadioButton) nestedView.findViewById(R.id.radioPass);
            final RadioButton rdoFail = (RadioButton) nestedView.findViewById(R.id.radioFail);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
                rdoNA.setVisibility(View.VISIBLE);
            else
                rdoNA.setVisibility(View.GONE);


            rdoPFGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());

                    // Both Pass and Fail show the comment target, and no choice hides it again.
                    if (rdoPass.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked()) {
                        displayComment("Comment " + rdoPFGroup.getTag(R.id.radioNo).toString());
                    }
                    RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = radioButton.getText().toString();
                    String[] nextGoToQuestionID = getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
            rdoPFGroup.setTag(R.id.radioNo, question.getRemoteEngineerQID());

            if(needReviewAnswer != null)
                if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer()))
                {
                    if(AppointmentUtil.isTrueWhenYesORPass(needReviewAnswer.getAnswer() )) {
                        rdoPass.setChecked(true);
                    } else {
                        if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A"))
                        {
                            rdoNA.setChecked(true);
                        }
                        else
                            rdoFail.setChecked(true);
                    }
                }
        }


        //'Date
        else if (responseFieldType.equals("Date")) {
            // Date answers are shown in a TextView filled by the date picker rather than typed.
            // The N/A button is the only part of this widget that reports to routing.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            final TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            final ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                // For this and the later non-radio types, the tags sit on the N/A button, not on a
                // group. They are set only when N/A is visible. The N/A listener below reads the
                // radioNo tag, so the button must have been tagged before it can report a change.
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);


            dateResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // If getText returns null, the picker opens on the current date. Otherwise it
                    // opens on the shown text, trimmed, which is empty before any date is chosen.
                    String strDateTime = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();
                    // The N/A button is passed along with the target view, so the picker has both
                    // the date field and the N/A choice of this question.
                    displayDatePicker(strDateTime, (TextView) dateResponse, rdoNA);
                }
            });

            // The icon button opens the same picker as tapping the date text.
            dtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String strDateTime = dateResponse.getText() == null ? DateUtil.getCurrentDate() : dateResponse.getText().toString().trim();
                    displayDatePicker(strDateTime, (TextView) dateResponse, rdoNA);
                }
            });

            // Restore runs before the N/A listener is attached, so restoring N/A here does not
            // clear the date or trigger routing. "N/A" in any case wins over a date. Any other
            // non-empty answer is shown as the date text unchanged.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dateResponse.setText(needReviewAnswer.getAnswer());
                }

            // Checking N/A sends "N/A" to routing and clears the date. Unchecking sends the empty
            // string, so the routing for an empty answer decides whether the advisory stays.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // A date and N/A are kept exclusive: choosing N/A wipes any picked date.
                        dateResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    // Reads the question ID tag, which is set only when isResonseNenessary is
                    // true.
                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

        //Numeric
        else if (responseFieldType.equals("Numeric")) {
            // Numeric and the unit types below share one layout. They differ only in input type
            // and in the unit label beside the field.
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Plain numbers have no unit, so the label is emptied and removed from the layout.
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // TYPE_CLASS_NUMBER without the decimal flag gives a keyboard for whole numbers only.
            // Decimal and the unit types add TYPE_NUMBER_FLAG_DECIMAL.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            // Restore comes before both the N/A listener and the text watcher. Restoring N/A does
            // not clear the field, and restoring a number does not uncheck N/A. The stored text
            // goes into the field as it is, without checking it against the input type.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            // Same N/A contract as the Date branch: a check sends "N/A" and clears the entry, an
            // uncheck sends the empty string for routing.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Clearing the field runs the text watcher below with the emptied text.
                        // The watcher unchecks N/A only for text that isNotNull accepts.
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            // Typing a value unchecks N/A, so a value and N/A are never both selected.
            // setChecked(false) notifies only when N/A was checked. In that case the N/A listener
            // runs and routes with an empty answer.
            etValueResp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the N/A state is changed here. The typed value itself is not sent to
                    // getNextGoToQuestionId, so entering a number never shows or hides an advisory
                    // by itself.
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //Decimal
        else if (responseFieldType.equals("Decimal")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // Decimal allows a decimal point, but like Numeric it has no unit label.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'Ohms
        else if (responseFieldType.equals("Ohms")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // The unit label comes from a string resource. For this and the next two types the
            // label stays visible, while Numeric and Decimal hide it.
            respTypeText.setText(getString(R.string.Ohms));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'MOhms
        else if (responseFieldType.equals("MOhms")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Same number widget as Ohms, with a different unit string resource.
            respTypeText.setText(getString(R.string.Mohms));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }


        //MWcm2
        else if (responseFieldType.equals("MWcm2")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Same number widget, with the unit label from its own string resource.
            respTypeText.setText(getString(R.string.Mwcm2));

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //kw
        else if (responseFieldType.equals("kw")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // From here on, the unit label is a literal equal to the type name, not a string
            // resource.
            respTypeText.setText("kw" );

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //ppm
        else if (responseFieldType.equals("ppm")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Literal unit label, same widget and rules as kw.
            respTypeText.setText("ppm");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }


        //Co2
        else if (responseFieldType.equals("Co2")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Literal unit label, same widget and rules as kw.
            respTypeText.setText("Co2");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //mb
        else if (responseFieldType.equals("mb")) {
            nestedView = inflater.inflate(R.layout.widget_edit_number, null, false);
            final EditText etValueResp = (EditText) nestedView.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) nestedView.findViewById(R.id.respTypeText);

            // Literal unit label, same widget and rules as kw.
            respTypeText.setText("mb");

            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etValueResp.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etValueResp.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etValueResp.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //'Free Text
        else if (responseFieldType.equals("Free Text")) {
            // Free text reuses the date layout. The date text and picker button are hidden and the
            // single-line edit box is shown instead.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            final EditText etResponse = (EditText) nestedView.findViewById(R.id.etResponse);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            dtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etResponse.setVisibility(View.VISIBLE);
            // The box is emptied before the restore, so a newly built view starts blank unless a
            // review answer fills it.
            etResponse.setText("");

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);


            // Same restore order as the number types: before the listener and watcher, with "N/A"
            // in any case taking priority over text.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etResponse.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            // Any non-empty typed text unchecks N/A. The text itself is not routed.
            etResponse.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponse.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }

        //"Free Text Area (Multi Line
        else if (responseFieldType.equals("Free Text Area (Multi Line)")) {
            // The multi-line variant also reuses the date layout and hides the single-line box as
            // well as the date controls.
            nestedView = inflater.inflate(R.layout.widget_date, null, false);
            ImageButton dtpButton = (ImageButton) nestedView.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) nestedView.findViewById(R.id.dateResponse);
            EditText etSingleResponse = (EditText) nestedView.findViewById(R.id.etResponse);
            final EditText etMultiResponse = (EditText) nestedView.findViewById(R.id.etMultiResponse);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            dtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            // Only one of the two edit boxes is visible, and the restore, N/A clearing and watcher
            // all use the multi-line box.
            etSingleResponse.setVisibility(View.GONE);
            etMultiResponse.setVisibility(View.VISIBLE);
            etMultiResponse.setText("");

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etMultiResponse.setText(needReviewAnswer.getAnswer());
                }

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        etMultiResponse.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etMultiResponse.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        } 
        //"Serial Number
        else if (responseFieldType.equals("Serial Number")) {
            // The scan button starts a barcode scan. The result is not written by anything in this
            // method.
            nestedView = inflater.inflate(R.layout.widget_serial_number, null, false);
            ImageButton bscan = (ImageButton) nestedView.findViewById(R.id.bscanSerial);
            // Stored in a field rather than a local so it can be reached outside this method. Each
            // Serial Number question built replaces it, so with several such questions the field
            // holds only the last one's edit box.
            etResponseScan = (EditText) nestedView.findViewById(R.id.etResponse);
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);


            // Starts blank and visible, so only the restored answer or a scan or typing fills it.
            etResponseScan.setText("");
            etResponseScan.setVisibility(View.VISIBLE);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            bscan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scan is started with this activity as caller and with custom capture
                    // layout and view IDs. The scan result comes back to the activity, not to this
                    // listener.
                    IntentIntegrator.initiateScan(RemoteQuestionsFlatTypeWithReviewActivityAdv.this, R.layout.capture,
                            R.id.viewfinder_view, R.id.preview_view, true);
                }
            });

            // Restore happens before the N/A listener and the watcher, as in the other text types.
            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    etResponseScan.setText(needReviewAnswer.getAnswer());
                }


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Also clears any scanned or typed serial when N/A is chosen.
                        etResponseScan.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

            etResponseScan.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher reads the field, not the captured local. Because the field may
                    // by then refer to a later Serial Number view, the field that is read can be a
                    // different box from the one being edited.
                    if (AppointmentUtil.isNotNull(etResponseScan.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
        }
        
        //DropDown 
        else if (responseFieldType.equals("Select Enum From Table.Field")) {
            // Dropdown types show a fixed list in a DropdownSpinner. The chosen text is the
            // answer, and "Please select" is the starting text.
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			// The placeholder is set before the text watcher is attached, so it does not uncheck
			// N/A.
			dropdownRespOptions.setText("Please select");
			
            // Options come from the question itself here. The next three dropdown types load them
            // from array resources.
            final String[] respOptionArray = question.getResponseOptionsArray();
            dropdownRespOptions.setItems(respOptionArray);
            // At most five rows are visible at once. With 3 options, 3 rows are shown; with 8
            // options, 5 rows are shown and the rest scroll.
            if (respOptionArray.length < 5)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(5);
			
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    // The stored answer is put back as the dropdown text without checking that it
                    // is one of the options.
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

			// position indexes respOptionArray, the same array passed to setItems, so both must
			// stay in the same order. This type has no "Other" entry handling.
			dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					dropdownRespOptions.setText(respOptionArray[position]);
				}
			});
			
			// The watcher is attached after the restore, so only later changes uncheck N/A. That
			// includes picking an item, which sets non-empty text.
			dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Choosing N/A empties the dropdown text. The "Please select" placeholder
                        // is not put back.
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

        //'Fraction Level
        else if (responseFieldType.equals("Fraction Level")) {
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // The options come from the fraction_level array resource, so the list changes with
            // the app resources, not with the question.
            final String[] respOptionArray = getResources().getStringArray(R.array.fraction_level);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < 5)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(5);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The exact option "Other" opens a free-text dialog for this dropdown,
					// labelled with the type name, instead of copying the option text. Any other
					// option is copied as it is.
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });


            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

        //Vehicle Damage
        else if (responseFieldType.equals("Vehicle Damage")) {
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // Same dropdown rules as Fraction Level, with options from the vehicle_damage array.
            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < 5)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(5);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						// Same "Other" handling. The type name passed matches this branch's field
						// type.
						showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
            
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

        //Vehicle Damage Location
        else if (responseFieldType.equals("Vehicle Damage Location")) {
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            // Same dropdown rules, with options from the vehicle_damage_location array.
            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage_location);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < 5)
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            else
                dropdownRespOptions.setVisibleItemNo(5);

            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });

            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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

        //Med Bag Tag Colour
        else if (responseFieldType.equals("Med Bag Tag Colour")) {
            nestedView = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);
            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) nestedView.findViewById(R.id.ddOptions);
			dropdownRespOptions.setTextSize(12);
			dropdownRespOptions.setItemTextColor(Color.BLACK);
			dropdownRespOptions.setText("Please select");
			
            // Same dropdown rules, with options from the med_bag_tag_colour array.
            final String[] respOptionArray = getResources().getStringArray(R.array.med_bag_tag_colour);
            dropdownRespOptions.setItems(respOptionArray);
            if (respOptionArray.length < 5)
				dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
			else
				dropdownRespOptions.setVisibleItemNo(5);
			
            final RadioButton rdoNA = (RadioButton) nestedView.findViewById(R.id.radioNA);

            if (isResonseNenessary)
            {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, question.getRemoteEngineerQID());
            }
            else
                rdoNA.setVisibility(View.GONE);

            if(needReviewAnswer != null)
                if(AppointmentUtil.isStringEqualsIgnoreCase(needReviewAnswer.getAnswer(),"N/A")) {
                    rdoNA.setChecked(true);
                } else if(AppointmentUtil.isNotNull(needReviewAnswer.getAnswer())) {
                    dropdownRespOptions.setText(needReviewAnswer.getAnswer());
                }

            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
						showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
					} else {
						dropdownRespOptions.setText(respOptionArray[position]);
					}
				}
			});
            
            dropdownRespOptions.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(dropdownRespOptions.getEditableText().toString()))
                        rdoNA.setChecked(false);
                }
            });
            
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        dropdownRespOptions.setText("");
                    } else {
                        selectedAnswer = "";
                    }

                    String[] nextGoToQuestionID = getNextGoToQuestionId(rdoNA.getTag(R.id.radioNo).toString(), selectedAnswer);

                    if (nextGoToQuestionID != null) {
                        questionAdvisory = nextGoToQuestionID[1];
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


        // Null when no branch matched the field type, so callers must handle a missing widget.
        return nestedView;
    }

    
}
