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
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.appointment.RemoteEngineerAnswer;
import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.ReQuestionGoTo;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import java.util.ArrayList;
import java.util.HashMap;

public class RemoteQuestionsActivityAdv extends AbstractActivity {
	private String userId = "";

	private LookupRemoteQuestionsResponse reQuestionsResp;
	private ArrayList<ReQuestion> reQuestions;
	
	private ArrayList<RemoteEngineerAnswer> reAnswers;
	private ArrayList<REQandA> reQandAs;
	
	private int AdditionalQuestionSet=1;
	
	private TableLayout tblReQuestionsFlat;
	
	private boolean isLoadedPrevAnsweredData = false;
	private HashMap<String, Boolean> photosTakenIds;
	private String currentDisplayedTemplateID;
	
	/**
	 * Reads and checks the answer for every question in reQuestions, appending to reAnswers and
	 * reQandAs as it goes. Returns false at the first failed check after showing a dialog; entries
	 * already appended for earlier questions stay in both lists.
	 */
	private boolean getAnswersInQustionsLayout() {
		// Result value should be true or false
		// Get Answers
		for (final ReQuestion request : reQuestions) {
			
			REQandA prevANAObj = null;
			// The stored-answer lookup runs only for the first question set, so for any other set
			// prevANAObj stays null and every answer is read from the layout.
			if(AdditionalQuestionSet == 1) prevANAObj=dbHelper.getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(getCurrentAppID(),currentDisplayedTemplateID, request.getRemoteEngineerQID(), AdditionalQuestionSet);
			
			String response = "";
			String answerWithComment = "";
			String comment = "";
			// A question that already has a stored answer is skipped entirely: it is not validated
			// and adds nothing to either list.
			if(prevANAObj != null)
			{
				// After the loop this flag reflects only the last question in reQuestions.
				isLoadedPrevAnsweredData=true;
			}else
			{
				isLoadedPrevAnsweredData=false;
				int rowCount = tblReQuestionsFlat.getChildCount();
				// Every row is scanned for every question, so the cost is questions times rows.
				for (int i = 0; i < rowCount; i++) {
					final TableRow tr = (TableRow) tblReQuestionsFlat.getChildAt(i);
					// A row belongs to a question when its tag equals the question ID; only the
					// first match is used because of the break at the end of this block.
					if (tr.getTag() != null && tr.getTag().toString().equals(request.getRemoteEngineerQID())) {
						final String type = getResponseFieldType(request.getResponseFieldTypeID());
						final boolean isMandatory = AppointmentUtil.isTrue(request.getCompulsory());
						final boolean isNARequired = request.isAllowNA();
						// The type must match one of these labels exactly; any other type leaves
						// response and comment empty, so the answer is saved as "N/A".
						if (type.equals("Yes/No")) {
							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupYN);
							final int checkedBtn = rg.getCheckedRadioButtonId();
							if (isMandatory) {
								// -1 is what RadioGroup returns when no button is checked.
								if (checkedBtn == -1) {
									showModelDialog(String.format(getString(R.string.field_mandatory), " Option for " + request.getQuestion()));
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
						} 
						else if (type.equals("Yes/No (Comments on Yes)")
								|| type.equals("Yes/No (Comments on No)")
								|| type.equals("Yes/No (Comments on Yes/No)")) {

							final RadioGroup rg = (RadioGroup) tr.findViewById(R.id.radioGroupYN);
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

							// For example, response "Yes" and comment "leak found" give "Yes -
							// leak found". Without a comment this stays empty and the plain
							// response is used instead.
							if (AppointmentUtil.isNotNull(comment))
								answerWithComment = response + " - " + comment;
							else
								answerWithComment = "";
						} else if (type.equals("Pass/Fail")) {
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

							final TextView tv = (TextView) tr.findViewById(R.id.dateResponse);
							final RadioButton rb = (RadioButton) tr.findViewById(R.id.radioNA);
							response = tv.getEditableText().toString();

							if (isMandatory) {
								if (isNARequired) {
									// With N/A allowed, checking N/A satisfies a mandatory field
									// left blank.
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
							// A typed value always wins over N/A; the N/A button's text is used
							// only when the field is empty.
							if (!AppointmentUtil.isNotNull(response) && rb.isChecked()) {
								response = rb.getText().toString();
							}
						} else if (type.equals("Free Text") || type.equals("Serial Number")) {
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
							// This runs after the N/A substitution, so N/A text is upper-cased as
							// well.
							if (type.equals("Serial Number")) {
								response = response.toUpperCase();
							}
						} else if (type.equals("Free Text Area (Multi Line)")) {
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

							// The placeholder entry counts as no selection, so it can neither
							// satisfy a mandatory check nor be saved as an answer.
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
						
						boolean allowPhoto = AppointmentUtil.isTrue(request.getPhoto());
						
						if (allowPhoto) {
							// A question that needs a photo fails both when it has no entry in
							// photosTakenIds and when its entry is false.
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
						
						final RemoteEngineerAnswer reAnswer = new RemoteEngineerAnswer();
						reAnswer.setUserID(this.userId);
						// The set number is stored as a string on both the answer and the saved
						// row.
						reAnswer.setAdditionalQuestionSet(String.valueOf(AdditionalQuestionSet));
						reAnswer.setAnswerDate(DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
						reAnswer.setRemoteEngineerQuestionsID(request.getRemoteEngineerQID());
						// Precedence is the combined answer and comment, then the plain response,
						// then "N/A" when both are empty.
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
						reqanDBObj.setAppointmentID(this.getCurrentAppID());
						reqanDBObj.setTemplateID(currentDisplayedTemplateID);
						reqanDBObj.setQuestionID(request.getRemoteEngineerQID());
						reqanDBObj.setAdditionalApplianceCount(String.valueOf(AdditionalQuestionSet));
						// The saved row keeps the response and the comment separately, using empty
						// strings rather than "N/A".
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
		// Reached only when no question failed a check; an empty reQuestions returns true and
		// appends nothing.
		return true;
	}
	
	/**
	 * Only the first row whose tag equals id is made visible; if no row matches, nothing changes.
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
	 * Uses View.GONE, so the hidden row also gives up its space in the table.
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
	 * The row found by its tag must contain R.id.tvAdvice.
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
	 * The text is set even while the row is hidden, so it is already in place when the row is
	 * shown again.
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
	 * Returns a two-element array of the next question ID and its advisory. This happens only when
	 * a GoTo rule exists for currentQID and the answer equals "N/A" ignoring case; in every other
	 * case it returns null, so callers must check for null.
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

	

}
