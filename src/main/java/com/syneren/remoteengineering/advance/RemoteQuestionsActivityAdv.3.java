package com.syneren.remoteengineering.advance;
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
 * Activity that turns each remote-engineering question into an input widget chosen by its response
 * field type. A stored answer is restored into the widget, which then locks it. Choices made by
 * hand go through the go-to lookup so an advisory can be shown or hidden for that question.
 */
public class RemoteQuestionsActivityAdv extends AbstractActivity {
    /**
     * Every branch of inflateLayout inflates through this without a null check, so it has to be
     * assigned before the first widget is built.
     */
    private LayoutInflater inflater;

    /**
     * Shared scratch value for the answer a listener is evaluating. Every listener sets it, passes
     * it to the go-to lookup, then resets it to the empty string, so it carries nothing from one
     * event to the next.
     */
    private String selectedAnswer;

    /**
     * Advisory text from the latest lookup, reset to the empty string at the end of each listener.
     * Until the first listener has run it is still null, and that is the value a hide call gets
     * when the lookup returns null.
     */
    private String questionAdvisory;

    /**
     * Serial-number entry field. It is kept at class level so it outlives inflateLayout, and each
     * Serial Number question built replaces it.
     */
    private EditText etResponseScan;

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
        // Stays null when no branch matches. Type names are compared exactly and case-sensitively,
        // and a null responseFieldType throws before any branch is tried.
        View itemsLayout = null;

        if (responseFieldType.equals("Yes/No")) {
            // Inflated with no parent and not attached. The caller adds it to a container, and the
            // layout_ attributes on the XML root are not applied here.
            itemsLayout = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) itemsLayout.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) itemsLayout.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) itemsLayout.findViewById(R.id.radioNo);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            // N/A is offered only to questions with a go-to. The button is hidden rather than
            // removed, so it stays in the view tree and a stored N/A answer can still check it.
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // The view IDs double as tag keys: radioYes holds the field type and radioNo holds the
            // question ID. Listeners read the ID back to build keys such as "advisory " + ID, so
            // ID 42 gives "advisory 42". Both tags must be set before any button is checked, the
            // restore below included, or toString() on a missing tag throws.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            // Fires for clicks by the user and for setChecked calls in code, so the restore below
            // also runs through here.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // The answer sent to the lookup is the button's visible label. Go-to rules
                    // therefore have to match the label text from the layout, and a change to that
                    // text changes the lookup key.
                    RadioButton rb = (RadioButton) group.findViewById(checkedId);
                    selectedAnswer = rb.getText().toString();

                    // get answer advisory
                    String[] advisory =
                            getNextGoToQuestionId(group.getTag(R.id.radioNo).toString(), selectedAnswer);

                    // Only element 1 of the lookup result is read, and it is used as the advisory
                    // text. A null result or an empty advisory hides the advisory view for this
                    // question.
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

                    // These two fields are shared by every widget on the screen. Clearing them
                    // here keeps this event's values out of the next listener that runs.
                    selectedAnswer = "";
                    questionAdvisory = "";

                }
            });

            // A null answer leaves the group unchecked and editable. Otherwise the stored value is
            // restored by checking a button, which fires the listener above and so also updates
            // the advisory. All options are then disabled, which makes an answered question
            // read-only.
            if (answer != null) {
                if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    // The order of tests decides the result: isTrue first, then "N/A" ignoring
                    // case, and any other value that passes isNotNull shows as No. An answer that
                    // fails isNotNull checks nothing, but the group is still locked.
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
            // Same layout and answer handling as plain Yes/No. A comment view keyed "Comment " +
            // question ID follows the choice.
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

            // Registered before the tags are set. This works only because nothing checks a button
            // until after the setTag calls below.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Reads the type tag, so this log line also depends on the setTag calls having
                    // run first.
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // Yes shows the comment and No hides it. Checking N/A matches neither branch,
                    // so the comment keeps whatever visibility it had before.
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

            // Must stay ahead of the restore below. Restoring checks a button, and the listener
            // reads both tags.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            // Restoring a stored Yes here also displays the comment, because the listener runs on
            // the programmatic check.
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
            // Mirror of the Comments on Yes widget, with the comment tied to No instead.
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
                    // Yes hides the comment and No shows it. N/A leaves the comment as it was.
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

            // Tags are set after the listener is registered but before the restore that fires it.
            // That order must be kept.
            rdoYNGroup.setTag(R.id.radioYes, responseFieldType);
            rdoYNGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            // A stored No, or any value other than a true value or N/A, checks No here and so
            // displays the comment through the listener.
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
            // Yes/No widget where either answer asks for a comment.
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
                    // Both answers show the comment and nothing in this widget hides it again.
                    // Once it is shown it stays, even if N/A is chosen afterwards.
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

            // Both tags must be set before the restore below, which fires the listener.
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
            // Same pattern as Yes/No on the pass/fail layout. The tags still use the radioYes and
            // radioNo keys, because the listener code and key strings are shared with the Yes/No
            // widgets.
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

            // Set before both the listener and the restore, so every read of these tags finds
            // them.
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
                    // Uses isTrueWhenYesORPass rather than isTrue to decide on Pass. N/A is tested
                    // next, ignoring case, and anything else shows as Fail.
                    if (AppointmentUtil.isTrueWhenYesORPass(answer.getAnswer())) {
                        rdoPass.setChecked(true);
                    } else if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                        rdoNA.setChecked(true);
                    } else {
                        rdoFail.setChecked(true);
                    }
                }
                // Answered questions are locked, including a stored answer that checked no button.
                rdoPass.setEnabled(false);
                rdoFail.setEnabled(false);
                rdoNA.setEnabled(false);
            }
        } else if (responseFieldType.equals("Pass/Fail (Comments on Pass)")) {
            // Pass/Fail with a comment tied to Pass.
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
                    // Pass shows the comment and Fail hides it. N/A matches neither branch and
                    // leaves the comment unchanged.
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

            // Kept ahead of the restore, whose setChecked call runs the listener that reads these
            // tags.
            rdoPFGroup.setTag(R.id.radioYes, responseFieldType);
            rdoPFGroup.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());

            // Restoring Pass also displays the comment, because the listener runs on the
            // programmatic check.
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
            // Pass/Fail with a comment tied to Fail.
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

                    // Pass hides the comment and Fail shows it. N/A leaves it as it was.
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

            // Must precede the restore below for the same reason as in the other radio widgets.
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
            // Pass/Fail where either result asks for a comment.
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

                    // Either result shows the comment, and nothing in this widget hides it again.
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

            // Tags go on before the restore, because restoring fires the listener that reads them.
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
            // The date text and the picker button are the input here. N/A is the only radio
            // button.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            final TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            // For single-value widgets the tags go on the N/A button instead of a group, and only
            // when N/A is shown. The N/A listener reads the question ID tag, so N/A must not
            // change state while the tags are unset.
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
                    // The current date is used only if getText() returns null. An empty field
                    // passes an empty string to the picker.
                    String date =
                            (dateResponse.getText() == null) ? DateUtil.getCurrentDate() : dateResponse.getText()
                                    .toString().trim();
                    // The N/A button is handed to the picker along with the text view the picker
                    // fills.
                    displayDatePicker(date, dateResponse, rdoNA);
                }
            });

            // The button and the text view open the same picker with the same starting value.
            displayDtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date =
                            (dateResponse.getText() == null) ? DateUtil.getCurrentDate() : dateResponse.getText()
                                    .toString().trim();
                    displayDatePicker(date, dateResponse, rdoNA);
                }
            });

            // Restored before the N/A listener is attached, so a stored N/A checks the button
            // without a go-to lookup or advisory change. The picker controls and N/A are then
            // disabled.
            if (answer != null) {
                // N/A is tested before isNotNull, so a stored "N/A" never lands in the date field.
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dateResponse.setText(answer.getAnswer());
                }
                displayDtpButton.setEnabled(false);
                dateResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Runs on checking and on unchecking. Unchecking runs the lookup again with an empty
            // answer.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking N/A clears the chosen date, so a date and N/A are never both shown.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Numeric and Decimal show no unit label, so the label view is collapsed.
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // Number class with no flags accepts digits only. A decimal point or a minus sign
            // cannot be typed.
            etValueResp.setInputType(InputType.TYPE_CLASS_NUMBER);

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            // The N/A listener below reads these tags, so they must be set whenever N/A can be
            // checked or unchecked.
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before either listener is attached. A stored value neither unchecks N/A nor
            // triggers a lookup, and a stored N/A does not show its advisory here.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Checking N/A empties the entry. Unchecking it, including the uncheck done by the
            // text watcher, runs the lookup again with an empty answer, and that result decides
            // the advisory.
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

            // Any non-empty entry unchecks N/A, so a typed value and N/A exclude each other.
            // setChecked(false) on an unchecked button does not notify, so the N/A listener fires
            // only on the first keystroke after N/A was checked.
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
            // Same widget as Numeric, but fractional values are accepted.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // The decimal flag allows a decimal point. No sign flag is set, so negative values
            // cannot be typed.
            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            // Tags exist only while N/A is visible, and the N/A listener depends on them.
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the watcher and the N/A listener exist, so restoring fires neither
            // of them.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Unchecking N/A runs the lookup again with an empty answer, which may hide an
            // advisory that N/A had shown.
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

            // Non-empty text unchecks N/A. That uncheck reaches the N/A listener only when N/A was
            // actually checked.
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
            // Decimal entry with a unit label.
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // The unit label comes from a string resource here. The kw, ppm, Co2 and mb widgets
            // below use literal text instead.
            respTypeText.setText(getString(R.string.Ohms));

            // Decimal input with no sign flag, so only non-negative readings can be typed.
            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the listeners are attached, then locked. The restored value
            // therefore causes no lookup.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Checking N/A clears the reading and looks up the go-to for "N/A". Unchecking looks
            // it up again with an empty answer.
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

            // Typing a reading unchecks N/A, which in turn runs the N/A listener once.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Unit label from a string resource.
            respTypeText.setText(getString(R.string.Mohms));

            // Decimal input, no sign.
            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the listeners are attached, so no lookup runs for a stored value.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etValueResp.setText(answer.getAnswer());
                }
                etValueResp.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Same N/A handling as the other numeric widgets: N/A clears the entry, and unchecking
            // runs the lookup with an empty answer.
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

            // A non-empty entry unchecks N/A.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Unit label from a string resource.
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

            // Restored before the listeners are attached, then locked.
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

            // Entering a value unchecks N/A, keeping the two exclusive.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // The label is the literal type name, not a resource, so it is not translated.
            respTypeText.setText("kw");

            // Decimal input, no sign.
            etValueResp.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the listeners are attached, so neither the watcher nor the N/A
            // listener runs for it.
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

            // A non-empty entry unchecks N/A.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Literal label, not taken from resources.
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

            // Restored before the listeners are attached, then locked.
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

            // A non-empty entry unchecks N/A.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Literal label, not taken from resources.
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

            // Restored before the listeners are attached, then locked.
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

            // A non-empty entry unchecks N/A.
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
            itemsLayout = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText etValueResp = (EditText) itemsLayout.findViewById(R.id.etValueResp);
            TextView respTypeText = (TextView) itemsLayout.findViewById(R.id.respTypeText);
            // Literal label, not taken from resources.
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

            // Restored before the listeners are attached, then locked.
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

            // A non-empty entry unchecks N/A.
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
            // Reuses widget_date and swaps the date controls for the single-line etResponse.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);
            final EditText etResponse = (EditText) itemsLayout.findViewById(R.id.etResponse);

            displayDtpButton.setVisibility(View.GONE);
            dateResponse.setVisibility(View.GONE);
            etResponse.setVisibility(View.VISIBLE);

            // Starts empty, and a stored answer below replaces this. Text set here comes before
            // the watcher exists, so it never unchecks N/A.
            etResponse.setText("");

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the listeners are attached, then the text and N/A are locked.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    etResponse.setText(answer.getAnswer());
                }
                etResponse.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // Checking N/A empties the text, and unchecking runs the lookup again with an empty
            // answer.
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

            // Any non-empty text unchecks N/A.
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
            // Reuses widget_date. The multi-line field replaces both the date controls and the
            // single-line field.
            itemsLayout = inflater.inflate(R.layout.widget_date, null, false);

            ImageButton displayDtpButton = (ImageButton) itemsLayout.findViewById(R.id.displayDtp);
            TextView dateResponse = (TextView) itemsLayout.findViewById(R.id.dateResponse);
            // Hidden too, because this layout holds both text fields and only the multi-line one
            // is used.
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

            // Restored before the listeners are attached, then locked.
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

            // Any non-empty text unchecks N/A.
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
            itemsLayout = inflater.inflate(R.layout.widget_serial_number, null, false);

            ImageButton bscanButton = (ImageButton) itemsLayout.findViewById(R.id.bscanSerial);

            // Written to the class field, not a local. The listeners below read the field when
            // they fire, so they act on whichever widget it holds at that time.
            etResponseScan = (EditText) itemsLayout.findViewById(R.id.etResponse);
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
                    // Starts the scan from this activity, with the capture layout and its
                    // viewfinder and preview views. Nothing in this listener receives the result.
                    IntentIntegrator.initiateScan(RemoteQuestionsActivityAdv.this,
                            R.layout.capture,
                            R.id.viewfinder_view,
                            R.id.preview_view,
                            true);

                }
            });

            // Restored before the listeners are attached, then the field and N/A are locked.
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
                        etResponseScan.setText("");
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

            // A non-empty serial, typed or filled in, unchecks N/A.
            etResponseScan.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    if (AppointmentUtil.isNotNull(etResponseScan.getEditableText().toString())) {
                        rdoNA.setChecked(false);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

        } else if (responseFieldType.equals("Select Enum From Table.Field")) {
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            // Placeholder text. It is set before the watcher is added, so it does not uncheck N/A,
            // and a stored answer or a chosen item replaces it.
            dropdownRespOptions.setText("Please select");

            // Options come from the question itself. The other dropdowns load fixed resource
            // arrays.
            final String[] respOptionArray = gpTypes.getResponseOptionsArray();
            dropdownRespOptions.setItems(respOptionArray);

            // Shows at most five rows: 3 options give 3 rows, 12 options give 5 rows. An empty
            // array gives zero rows.
            if (respOptionArray.length < 5) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(5);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Restored before the watcher and the N/A listener are added, then the dropdown and
            // N/A are locked.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
                dropdownRespOptions.setEnabled(false);
                rdoNA.setEnabled(false);
            }

            // show the selected item in the dropdown
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dropdownRespOptions.setText(respOptionArray[position]);
                }
            });

            // Choosing an item sets the text, which unchecks N/A through this watcher. An option
            // and N/A therefore exclude each other.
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

            // Registered last, so neither the placeholder nor the restored answer triggers a
            // lookup.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (rdoNA.isChecked()) {
                        selectedAnswer = "N/A";
                        // Clearing the text also removes the "Please select" placeholder.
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
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // Fixed option list from the fraction_level resource array.
            final String[] respOptionArray = this.getResources().getStringArray(R.array.fraction_level);
            dropdownRespOptions.setItems(respOptionArray);

            // Capped at five visible rows, the same as the other dropdowns.
            if (respOptionArray.length < 5) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(5);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Any stored text is shown, whether or not it is one of the array items.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Matched with isStringEquals against the exact item text "Other". That item
                    // opens the free-text dialog, which receives the spinner and the type name,
                    // instead of setting the text here.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            // Text from an item or from the dialog unchecks N/A.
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

            // Checking N/A empties the text, and unchecking runs the lookup again with an empty
            // answer.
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
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // Fixed option list from the vehicle_damage resource array.
            final String[] respOptionArray = this.getResources().getStringArray(R.array.vehicle_damage);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(5);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Any stored text is shown, including values that are not array items.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An exact "Other" item opens the free-text dialog, which receives the spinner
                    // and this type name. Every other item fills the text directly.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            // Filled text unchecks N/A.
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

            // Checking N/A empties the text, and unchecking runs the lookup again with an empty
            // answer.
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
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // Fixed option list from the vehicle_damage_location resource array.
            final String[] respOptionArray = this.getResources().getStringArray(R.array.vehicle_damage_location);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(5);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Any stored text is shown, including values that are not array items.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An exact "Other" item opens the free-text dialog, which receives the spinner
                    // and this type name.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            // Filled text unchecks N/A.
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

            // Checking N/A empties the text, and unchecking runs the lookup again with an empty
            // answer.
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
            itemsLayout = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) itemsLayout.findViewById(R.id.ddOptions);
            dropdownRespOptions.setTextSize(12);
            dropdownRespOptions.setItemTextColor(0xFF000000);
            dropdownRespOptions.setText("Please select");

            // Fixed option list from the med_bag_tag_colour resource array.
            final String[] respOptionArray = this.getResources().getStringArray(R.array.med_bag_tag_colour);
            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5) {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else {
                dropdownRespOptions.setVisibleItemNo(5);
            }

            final RadioButton rdoNA = (RadioButton) itemsLayout.findViewById(R.id.radioNA);
            if (hasGoTo) {
                rdoNA.setVisibility(View.VISIBLE);
                rdoNA.setTag(R.id.radioYes, responseFieldType);
                rdoNA.setTag(R.id.radioNo, gpTypes.getRemoteEngineerQID());
            } else {
                rdoNA.setVisibility(View.GONE);
            }

            // Any stored text is shown, including values that are not array items.
            if (answer != null) {
                if (AppointmentUtil.isStringEqualsIgnoreCase(answer.getAnswer(), "N/A")) {
                    rdoNA.setChecked(true);
                } else if (AppointmentUtil.isNotNull(answer.getAnswer())) {
                    dropdownRespOptions.setText(answer.getAnswer());
                }
            }

            // "Other" asks for free text, any other item is shown as selected
            dropdownRespOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An exact "Other" item opens the free-text dialog, which receives the spinner
                    // and this type name.
                    if (AppointmentUtil.isStringEquals(respOptionArray[position], "Other")) {
                        showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
                    } else {
                        dropdownRespOptions.setText(respOptionArray[position]);
                    }
                }
            });

            // Filled text unchecks N/A.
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

            // Checking N/A empties the text, and unchecking runs the lookup again with an empty
            // answer.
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

        // Null for any type not matched above, so callers have to check before adding the view.
        return itemsLayout;
    }

}
