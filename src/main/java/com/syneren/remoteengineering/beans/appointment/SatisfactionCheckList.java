/*
 * Holds a disclaimer text and an ordered list of CheckListItem entries for a satisfaction
 * checklist, bound by XStream to SatisfactionCheckList.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("SatisfactionCheckList")
public class SatisfactionCheckList {

	private String DisclaimerText;

	/**
	 * Starts as an empty list so a new instance can be added to without a null check. The setter
	 * can still replace it with null.
	 */
	@XStreamAlias("CheckListItem")
	private ArrayList<CheckListItem> CheckListItems = new ArrayList<CheckListItem>();

	public String getDisclaimerText() {
		return DisclaimerText;
	}

	public void setDisclaimerText(String disclaimerText) {
		DisclaimerText = disclaimerText;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<CheckListItem> getCheckListItems() {
		return CheckListItems;
	}

	public void setCheckListItems(ArrayList<CheckListItem> checkListItems) {
		CheckListItems = checkListItems;
	}

	@Override
	public String toString() {
		return "SatisfactionCheckList [DisclaimerText=" + DisclaimerText + ", CheckListItems=" + CheckListItems + "]";
	}

}
