/*
 * Mutable holder for one answer record, all kept as strings and filled through setters:
 * appointment, template and question ids, plus an answer, a comment, two signature strings and an
 * appliance count.
 */
package com.syneren.remoteengineering.beans;

/**
 * No constructor is declared, so every field starts null until its setter runs; nothing is
 * validated or converted on set.
 */
public class REQandA {
	private String AppointmentID; 
	private String TemplateID;     
	private String QuestionID; 
	private String Answer;
	private String Comment;
	private String CustomerSign;
	private String EngineerSign;  
	/**
	 * Kept as a string, so any numeric use needs parsing by the caller.
	 */
	private String AdditionalApplianceCount;
	
	public String getAppointmentID() {
		return AppointmentID;
	}
	public void setAppointmentID(String appointmentID) {
		AppointmentID = appointmentID;
	}
	public String getTemplateID() {
		return TemplateID;
	}
	public void setTemplateID(String templateID) {
		TemplateID = templateID;
	}
	public String getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(String questionID) {
		QuestionID = questionID;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public String getAnswer() {
		return Answer;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getCustomerSign() {
		return CustomerSign;
	}
	public void setCustomerSign(String customerSign) {
		CustomerSign = customerSign;
	}
	public String getEngineerSign() {
		return EngineerSign;
	}
	public void setEngineerSign(String engineerSign) {
		EngineerSign = engineerSign;
	}
	public String getAdditionalApplianceCount() {
		return AdditionalApplianceCount;
	}
	public void setAdditionalApplianceCount(String additionalApplianceCount) {
		this.AdditionalApplianceCount = additionalApplianceCount;
	}
	
	/**
	 * Lists every field in declaration order, each wrapped in single quotes; unset fields print as
	 * 'null', e.g. REQandA{AppointmentID='null', ...}.
	 */
	@Override
	public String toString() {
		return "REQandA{" +
				"AppointmentID='" + AppointmentID + '\'' +
				", TemplateID='" + TemplateID + '\'' +
				", QuestionID='" + QuestionID + '\'' +
				", Answer='" + Answer + '\'' +
				", Comment='" + Comment + '\'' +
				", CustomerSign='" + CustomerSign + '\'' +
				", EngineerSign='" + EngineerSign + '\'' +
				", AdditionalApplianceCount='" + AdditionalApplianceCount + '\'' +
				'}';
	}
}
