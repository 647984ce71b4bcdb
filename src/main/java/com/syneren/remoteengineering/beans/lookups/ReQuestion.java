/*
 * Holds one question from a question template as strings for XStream under the element name
 * ReQuestion, plus an optional list of response options. Sort order and the allow-N/A flag arrive
 * as text; getSortOrderInt and isAllowNA turn them into an Integer and a boolean using
 * AppointmentUtil checks, and getResponseOptionsArray turns the options into an array for callers
 * that need one.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("ReQuestion")
public class ReQuestion {

	private String RemoteEngineerQID;
	private String RemoteEngineerQTemplateID;

	private String Question; // Question;
	private String SortOrder; // Sort Order;

	private String ResponseFieldTypeID; // ResponseFieldTypeID
	private String Compulsory; // Compulsory
	private String Photo; // Photo
	private String APIName; // APIName
	private String AllowNA;
	
	private ArrayList<String> ResponseOptions;
	

	public String getRemoteEngineerQID() {
		return RemoteEngineerQID;
	}

	public void setRemoteEngineerQID(String remoteEngineerQID) {
		this.RemoteEngineerQID = remoteEngineerQID;
	}

	public String getRemoteEngineerQTemplateID() {
		return RemoteEngineerQTemplateID;
	}

	public void setRemoteEngineerQTemplateID(String RemoteEngineerQTemplateID) {
		this.RemoteEngineerQTemplateID = RemoteEngineerQTemplateID;
	}

	public String getQuestion() {
		return Question;
	}

	public void setQuestion(String Question) {
		this.Question = Question;
	}

	public String getSortOrder() {
		return SortOrder;
	}

	/**
	 * When AppointmentUtil.isNotNull rejects SortOrder the result is 0; otherwise Integer.parseInt
	 * reads it as a decimal, so "3" gives 3 and text such as "3a" throws NumberFormatException.
	 */
	public Integer getSortOrderInt() {
		if(AppointmentUtil.isNotNull(SortOrder))
			return Integer.parseInt(SortOrder);
		
		return 0;
	}

	public void setSortOrder(String sortOrder) {
		this.SortOrder = sortOrder;
	}

	public String getResponseFieldTypeID() {
		return ResponseFieldTypeID;
	}

	public void setResponseFieldTypeID(String responseFieldTypeID) {
		this.ResponseFieldTypeID = responseFieldTypeID;
	}

	public String getCompulsory() {
		return Compulsory;
	}

	public void setCompulsory(String compulsory) {
		this.Compulsory = compulsory;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		this.Photo = photo;
	}

	public String getAllowNA() {
		return AllowNA;
	}

	public void setAllowNA(String allowNA) {
		AllowNA = allowNA;
	}

	/**
	 * The boolean reading of AllowNA is left to AppointmentUtil.isTrue, while getAllowNA still
	 * returns the raw text.
	 */
	public boolean isAllowNA() {
		return AppointmentUtil.isTrue(AllowNA);
	}

	public ArrayList<String> getResponseOptions() {
		return ResponseOptions;
	}

	/**
	 * With no options list the result is the one-element array {"No Data"}; an empty list gives an
	 * empty array, and ["Yes","No"] gives a two-element array in the same order, filled into an
	 * array sized to the list.
	 */
	public String[] getResponseOptionsArray() {
		String[] toReturn = {"No Data"};
		if (ResponseOptions != null){
			String[] myData = new String[ResponseOptions.size()];
			toReturn = ResponseOptions.toArray(myData);
		}
		return toReturn;
	}

	public void setResponseOptions(ArrayList<String> responseOptions) {
		ResponseOptions = responseOptions;
	}

	public String getAPIName() {
		return APIName;
	}

	public void setAPIName(String APIName) {
		this.APIName = APIName;
	}
}
