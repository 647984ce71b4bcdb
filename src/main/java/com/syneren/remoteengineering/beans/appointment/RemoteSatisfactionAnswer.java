/*
 * Wraps a single string telling whether the satisfaction questionnaire was completed, mapped by
 * XStream to RemoteSatisfactionAnswer.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RemoteSatisfactionAnswer")
public class RemoteSatisfactionAnswer {

	/**
	 * Stored as text and not parsed as a boolean here. Any test of its meaning happens in the
	 * calling code.
	 */
	private String SatisfactionQuestionnaireCompleted;

	public String getSatisfactionQuestionnaireCompleted() {
		return SatisfactionQuestionnaireCompleted;
	}

	public void setSatisfactionQuestionnaireCompleted(String satisfactionQuestionnaireCompleted) {
		SatisfactionQuestionnaireCompleted = satisfactionQuestionnaireCompleted;
	}
	
	
	@Override
	public String toString() {
		return "RemoteSatisfactionAnswer{" +
				"SatisfactionQuestionnaireCompleted='" + SatisfactionQuestionnaireCompleted + '\'' +
				'}';
	}
}
