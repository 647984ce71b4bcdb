/*
 * Holds one checklist question with its id and answer, which XStream maps under the element
 * "CheckListItem", using the capitalised field names as child elements.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CheckListItem")
public class CheckListItem {
	private String QuestionID;
	private String Question;
	private String Answer;

	public String getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(String questionID) {
		this.QuestionID = questionID;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String question) {
		this.Question = question;
	}

	public String getAnswer() {
		return Answer;
	}

	public void setAnswer(String answer) {
		this.Answer = answer;
	}

	@Override
	public String toString() {
		// Prints all three fields in brackets, and any null field appears as null.
		return "CheckListItem [QuestionID=" + QuestionID + ", Question="
		+ Question + ", Answer=" + Answer + "]";
	}

}
