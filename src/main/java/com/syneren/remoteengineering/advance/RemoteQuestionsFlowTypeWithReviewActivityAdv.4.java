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
import java.util.ArrayList;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;

public class RemoteQuestionsFlowTypeWithReviewActivityAdv extends AbstractActivity

{

    /**
     * Compared with each restored question's ID to decide whether that question's inputs stay
     * editable.
     */
    private String currentDisplayedQuestionID = "";
    /**
     * Shared by every widget this activity builds. Each listener overwrites it, so it holds the
     * latest choice across all questions, not one value per question.
     */
    private String currentSelectedAnswer = "";
    /**
     * Overwritten with element [1] of getNextGoToQuestionId's result whenever an answer changes
     * and the lookup returns an array.
     */
    private String currentDisplayQuestionAdvisory = "";

    private LayoutInflater inflater;

    /**
     * When null or empty, a widget with no existingREQAndAns is built unanswered.
     */
    private ArrayList<REQuestionAndAnswer> reQuestionAndAnswers;


    private EditText etResponseScan;

    /**
     * Answer record for one question, found by qid through getAnsweredDataForQuestion when a
     * widget is built without an existingREQAndAns. inflateLayout reads only its answer.
     */
    private static class REQuestionAndAnswer
    {
        private String qid;

        public String getQid()
        {
            return qid;
        }

        public void setQid(String qid)
        {
            this.qid = qid;
        }

        public String getAnswer()
        {
            return answer;
        }

        public void setAnswer(String answer)
        {
            this.answer = answer;
        }

        public String getComment()
        {
            return comment;
        }

        public void setComment(String comment)
        {
            this.comment = comment;
        }

        public String getAdvice()
        {
            return advice;
        }

        public void setAdvice(String advice)
        {
            this.advice = advice;
        }

        public int getAdditionalAppliance()
        {
            return additionalAppliance;
        }

        public void setAdditionalAppliance(int additionalAppliance)
        {
            this.additionalAppliance = additionalAppliance;
        }

        private String answer;
        private String comment;
        private String advice;
        private int additionalAppliance;
    }

    /**
     * Builds the answer widget for one question according to its response type. responseType must
     * be non-null and is matched exactly and case-sensitively. A type matching no branch yields
     * null. isEnable only decides whether N/A is offered and, for the single-field types, whether
     * the N/A button carries the tags its listener reads. A prior answer comes from
     * existingREQAndAns or, failing that, from reQuestionAndAnswers.
     */
    private View inflateLayout(String responseType, ReQuestion reQuestion, REQandA existingREQAndAns, boolean isEnable)
    {
        View view = null;
        if (responseType.equals("Yes/No"))
        {
            // Inflated with a null root and not attached, so the caller must add the view to a
            // parent. Until then the layout root's layout_* attributes are not applied.
            view = inflater.inflate(R.layout.widget_yesno, null, false);

            final RadioGroup rdoYNGroup = (RadioGroup) view.findViewById(R.id.radioGroupYN);
            final RadioButton rdoYes = (RadioButton) view.findViewById(R.id.radioYes);
            final RadioButton rdoNo = (RadioButton) view.findViewById(R.id.radioNo);
            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            // N/A is hidden entirely rather than disabled when isEnable is false.
            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }
            // Registered before the saved answer is restored, so restoring a choice runs this
            // listener just as a tap would: it overwrites currentSelectedAnswer and refreshes the
            // advisory.
            rdoYNGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);


                    // The stored answer is the checked button's visible label, so it follows
                    // whatever text the layout gives the button.
                    currentSelectedAnswer = checkedRadioButton.getText().toString();

                    // Element [1] of the returned array is the advisory text for this question. A
                    // null array leaves the advisory panel and currentDisplayQuestionAdvisory as
                    // they were.
                    String[] advisory = getNextGoToQuestionId(radioGroup.getTag(R.id.radioNo).toString());

                    if (advisory != null)
                    {
                        currentDisplayQuestionAdvisory = advisory[1];
                        if (AppointmentUtil.isNotNull(currentDisplayQuestionAdvisory))
                        {
                            // The key is "advisory " plus the question ID, so for ID Q12 it is
                            // "advisory Q12" and touches only that question's advisory.
                            displayAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        } else
                        {
                            hideAdvisory("advisory " + radioGroup.getTag(R.id.radioNo).toString());
                        }
                    }
                }
            });

            // The type and question ID are stored as tags keyed by the reused R.id.radioYes and
            // R.id.radioNo IDs. They are set before the restore below because setChecked there
            // fires the listener, and the listener calls toString() on both tags.
            rdoYNGroup.setTag(R.id.radioYes, responseType);
            rdoYNGroup.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());


            // existingREQAndAns takes precedence. The in-memory list is consulted only when
            // existingREQAndAns is null and the list is non-empty. A null or empty answer leaves
            // every button unchecked.
            if (existingREQAndAns != null)
            {
                if (AppointmentUtil.isNotNull(existingREQAndAns.getAnswer()))
                {
                    // isTrue decides Yes. "N/A" is matched ignoring case, so "n/a" also selects
                    // N/A. Any other non-empty answer, such as "Maybe", falls through to No.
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

        } else if (responseType.equals("Yes/No (Comments on Yes)"))
        {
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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoYNGroup.getTag(R.id.radioYes).toString());
                    // The comment box follows the choice: shown on Yes, hidden on No. Choosing N/A
                    // neither shows nor hides it, so it keeps its last state.
                    if (rdoYes.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    // The reverse of the comments-on-Yes case: hidden on Yes, shown on No. N/A
                    // leaves it as it was.
                    if (rdoYes.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    // Both Yes and No show the comment box. Nothing in this listener hides it, N/A
                    // included.
                    if (rdoYes.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoNo.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }

                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                    // Pass/Fail uses isTrueWhenYesORPass instead of isTrue. As with Yes/No, "N/A"
                    // in any case selects N/A and any other non-empty value selects Fail.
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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());
                    // Shown on Pass, hidden on Fail. N/A leaves the comment box in its last state.
                    if (rdoPass.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                public void onCheckedChanged(RadioGroup radioGroup, int i)
                {
                    Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());


                    // Hidden on Pass, shown on Fail. N/A leaves the comment box in its last state.
                    if (rdoPass.isChecked())
                    {
                        hideComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    } else if (rdoFail.isChecked())
                    {
                        displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                    }


                    RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);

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
                                                      public void onCheckedChanged(RadioGroup radioGroup, int i)
                                                      {
                                                          Log.d("RemoteQuestionsActivity", "responseFieldType " + rdoPFGroup.getTag(R.id.radioYes).toString());
                                                          // Both Pass and Fail show the comment box. Nothing
                                                          // in this listener hides it.
                                                          if (rdoPass.isChecked())
                                                          {
                                                              displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                                                          } else if (rdoFail.isChecked())
                                                          {
                                                              displayComment("Comment " + radioGroup.getTag(R.id.radioNo).toString());
                                                          }

                                                          RadioButton checkedRadioButton = (RadioButton) radioGroup.findViewById(i);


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
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);

            final RadioButton rdoNA = (RadioButton) view.findViewById(R.id.radioNA);


            if (isEnable)
            {
                rdoNA.setVisibility(View.VISIBLE);
                // For this and the other single-field types, the tags sit on the N/A button and
                // are set only when isEnable is true. The N/A listener below reads both with
                // toString().
                rdoNA.setTag(R.id.radioYes, responseType);
                rdoNA.setTag(R.id.radioNo, reQuestion.getRemoteEngineerQID());
            } else
            {
                rdoNA.setVisibility(View.GONE);
            }


            _etDtpResponse.setOnClickListener(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Falls back to today's date only when getText() returns null.
                            // Otherwise the trimmed field text, possibly empty, is handed to the
                            // picker.
                            String dtpValue = _etDtpResponse.getText() == null ? DateUtil.getCurrentDate() : _etDtpResponse.getText().toString().trim();
                            displayDatePicker(dtpValue, _etDtpResponse, rdoNA);
                        }
                    }
            );

            // The button opens the same picker with the same arguments as tapping the date text.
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


            // Registered after the restore block, so a restored N/A does not run it.
            // currentSelectedAnswer and the advisory change only on later toggles.
            rdoNA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    if (rdoNA.isChecked())
                    {
                        currentSelectedAnswer = "N/A";
                        // Clearing the date keeps it from contradicting N/A. The date field has no
                        // text watcher in this method, so setting a date here does not uncheck
                        // N/A.
                        _etDtpResponse.setText("");
                    } else
                    {
                        // Unchecking N/A sets the answer to the placeholder "Yes", not to the
                        // field's text.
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


            // Runs last, so right after the view is built the shared answer reads "Yes", even when
            // N/A was restored above. It changes only when N/A is toggled afterwards.
            currentSelectedAnswer = "Yes";
        } else if (responseType.equals("Numeric"))
        {
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // The unit label is cleared and hidden because plain numeric answers carry no unit.
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // TYPE_CLASS_NUMBER without the decimal or signed flags accepts digits only, with no
            // point and no minus sign.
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

            // Added after the restore block, so filling the field from a saved answer does not run
            // it.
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


                    // Typing a value unchecks N/A, which runs the N/A listener and sets the answer
                    // back to "Yes". Together with the setText("") in that listener, this keeps
                    // N/A and a typed value from standing at the same time.
                    if (AppointmentUtil.isNotNull(_etNumber.getEditableText().toString()))
                    {
                        rdoNA.setChecked(false);
                    }

                }
            });


            // As with Date, the answer is reset to "Yes" after a restored N/A.
            currentSelectedAnswer = "Yes";


        }
        else if (responseType.equals("Decimal"))
        {
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            respTypeText.setText("");
            respTypeText.setVisibility(View.GONE);

            // Adding TYPE_NUMBER_FLAG_DECIMAL allows a decimal point. There is still no signed
            // flag, so no minus sign.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // Same numeric widget as Decimal, with the unit label left visible and set from a
            // string resource.
            respTypeText.setText(getString(R.string.Ohms));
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // Identical to Ohms except for the unit label.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // Identical to Ohms except for the unit label.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // The unit text is a literal here rather than a string resource, so it is not
            // localised.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // The unit text is a literal, as in the kw case.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // The unit text is a literal, as in the kw case.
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
            view = inflater.inflate(R.layout.widget_edit_number, null, false);

            final EditText _etNumber = (EditText) view.findViewById(R.id.etValueResp);

            final TextView respTypeText = (TextView) view.findViewById(R.id.respTypeText);
            // The unit text is a literal, as in the kw case.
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
            // Reuses the date layout: the date controls are hidden and the single-line etResponse
            // field is shown.
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);
            final EditText _etFreeText = (EditText) view.findViewById(R.id.etResponse);

            _btnDtp.setVisibility(View.GONE);
            _etDtpResponse.setVisibility(View.GONE);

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


            // As with Date, the answer is reset to "Yes" after a restored N/A.
            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Free Text Area (Multi Line)"))
        {
            view = inflater.inflate(R.layout.widget_date, null, false);

            final ImageButton _btnDtp = (ImageButton) view.findViewById(R.id.displayDtp);
            final TextView _etDtpResponse = (TextView) view.findViewById(R.id.dateResponse);
            final EditText _etFreeText = (EditText) view.findViewById(R.id.etResponse);
            final EditText _etMultiFreeText = (EditText) view.findViewById(R.id.etMultiResponse);
            _btnDtp.setVisibility(View.GONE);
            _etDtpResponse.setVisibility(View.GONE);
            // Both the date controls and the single-line field are hidden, so only the multi-line
            // field takes input.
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
            view = inflater.inflate(R.layout.widget_serial_number, null, false);

            final ImageButton _btnSerialNumberScan = (ImageButton) view.findViewById(R.id.bscanSerial);
            // Held in a field rather than a local, so code outside this method can reach the scan
            // target. Each Serial Number view built replaces the reference, so only the most
            // recent one is reachable.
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
                            // Starts the barcode scan with the capture layout and its viewfinder
                            // and preview views. This method does not receive the scan result.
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

            // As with Date, the answer is reset to "Yes" after a restored N/A.
            currentSelectedAnswer = "Yes";


        } else if (responseType.equals("Select Enum From Table.Field"))
        {
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            // "Please select" is set before the text watcher exists, so it does not uncheck N/A.
            // Checking N/A later replaces it with an empty string.
            dropdownRespOptions.setText("Please select");

            // Options come from the question itself. Unlike the resource-backed lists below, this
            // list has no "Other" handling.
            final String[] respOptionArray = reQuestion.getResponseOptionsArray();

            dropdownRespOptions.setItems(respOptionArray);

            // Visible rows are capped at 5: 3 options show 3 rows, while 8 options show 5 and the
            // rest scroll.
            if (respOptionArray.length < 5)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(5);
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
                        // Clears the placeholder or chosen option so the field text cannot
                        // contradict N/A.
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
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // Writing the chosen option fires the text watcher below, which unchecks N/A.
                    dropdownRespOptions.setText(respOptionArray[i]);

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




        } else if (responseType.equals("Fraction Level"))
        {
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.fraction_level);


            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(5);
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
                // Here an existing answer locks the dropdown and N/A whichever question is
                // current. The saved-list path below locks them only conditionally.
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
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // "Other" is matched exactly and case-sensitively. It opens a text entry
                    // dialog, given the dropdown and the type name, instead of writing "Other"
                    // into the field.
                    if (AppointmentUtil.isStringEquals(respOptionArray[i], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Fraction Level");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[i]);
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
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage);

            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(5);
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
                // As with Fraction Level, an existing answer always locks the dropdown and N/A.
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
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // "Other" opens the text entry dialog instead of being written as the answer.
                    if (AppointmentUtil.isStringEquals(respOptionArray[i], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[i]);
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
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.vehicle_damage_location);


            dropdownRespOptions.setItems(respOptionArray);

            if (respOptionArray.length < 5)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(5);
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
                // As with Fraction Level, an existing answer always locks the dropdown and N/A.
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
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // "Other" opens the text entry dialog instead of being written as the answer.
                    if (AppointmentUtil.isStringEquals(respOptionArray[i], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Vehicle Damage Location");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[i]);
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
            view = inflater.inflate(R.layout.widget_dropdown_qtn, null, false);

            final DropdownSpinner dropdownRespOptions = (DropdownSpinner) view.findViewById(R.id.ddOptions);

            dropdownRespOptions.setTextSize(12.0f);
            dropdownRespOptions.setItemTextColor(Color.BLACK);
            dropdownRespOptions.setText("Please select");

            final String[] respOptionArray = getResources().getStringArray(R.array.med_bag_tag_colour);

            dropdownRespOptions.setItems(respOptionArray);


            if (respOptionArray.length < 5)
            {
                dropdownRespOptions.setVisibleItemNo(respOptionArray.length);
            } else
            {
                dropdownRespOptions.setVisibleItemNo(5);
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
                // As with Fraction Level, an existing answer always locks the dropdown and N/A.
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
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // "Other" opens the text entry dialog instead of being written as the answer.
                    if (AppointmentUtil.isStringEquals(respOptionArray[i], "Other"))
                    {
                        showTextInputDialogEntry(dropdownRespOptions, "Med Bag Tag Colour");
                    } else
                    {
                        dropdownRespOptions.setText(respOptionArray[i]);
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


        // Null when responseType matched none of the branches.
        return view;
    }


}
