/*
 * Records one engineer's answer to a remote-engineering question, mapped by XStream to the
 * RemoteEngineerAnswer element. It holds the question ID, the answer text, the user, the answer
 * date and an additional question-set value, all as unparsed strings.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RemoteEngineerAnswer")
public class RemoteEngineerAnswer {

	private String RemoteEngineerQuestionsID;

	private String Answer;

	private String UserID;

	private String AnswerDate;

	private String AdditionalQuestionSet;

	public String getRemoteEngineerQuestionsID() {
		return RemoteEngineerQuestionsID;
	}

	public void setRemoteEngineerQuestionsID(String remoteEngineerQuestionsID) {
		RemoteEngineerQuestionsID = remoteEngineerQuestionsID;
	}

	/**
	 * Returns the same RemoteEngineerQuestionsID value as getRemoteEngineerQuestionsID. There is
	 * no separate app ID field behind it.
	 */
	public String getAppID() {
		return RemoteEngineerQuestionsID;
	}

	public void setAnswer(String answer) {
		Answer = answer;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setAnswerDate(String answerDate) {
		AnswerDate = answerDate;
	}

	public String getAnswerDate() {
		return AnswerDate;
	}

	public String getAdditionalQuestionSet() {
		return AdditionalQuestionSet;
	}

	public void setAdditionalQuestionSet(String additionalQuestionSet) {
		AdditionalQuestionSet = additionalQuestionSet;
	}

	@Override
	public String toString() {
		// Prints four of the five fields. AdditionalQuestionSet is not included in this text.
		return "RemoteEngineerAnswer [RemoteEngineerQuestionsID=" + RemoteEngineerQuestionsID + ", Answer=" + Answer + ", UserID="
				+ UserID + ", AnswerDate=" + AnswerDate + "]";
	}

}
