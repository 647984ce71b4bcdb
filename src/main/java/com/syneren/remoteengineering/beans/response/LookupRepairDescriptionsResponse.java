/*
 * Holds the repair description list that XStream reads from a "Response" element and offers two
 * string views of it for display. Both views keep list order and need RepairDescriptions to be
 * set.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.RepairDescription;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupRepairDescriptionsResponse extends AbstractResponse {
	private ArrayList<RepairDescription> RepairDescriptions;

	/**
	 * Produces one title per description, in list order, with duplicates kept.
	 */
	public ArrayList<String> getRepairDescriptionTitles() {
		ArrayList<String> RepairDescriptions_Strings = new ArrayList<String>();

		for (RepairDescription oneRepairDescription : RepairDescriptions) {
			RepairDescriptions_Strings.add(oneRepairDescription.getTitle());
		}

		return RepairDescriptions_Strings;

	}

	/**
	 * Builds each entry as title + " -- " + text. For example, "Leak" and "Replace seal" become
	 * "Leak -- Replace seal".
	 */
	public ArrayList<String> getRepairDescriptionTitlesAndDesc() {
		ArrayList<String> RepairDescriptions_Strings = new ArrayList<String>();

		for (RepairDescription oneRepairDescription : RepairDescriptions) {
			RepairDescriptions_Strings.add(oneRepairDescription.getTitle() + " -- " + oneRepairDescription.getText());
		}

		return RepairDescriptions_Strings;

	}

	public ArrayList<RepairDescription> getRepairDescriptions() {
		return RepairDescriptions;
	}

	public void setRepairDescriptions(ArrayList<RepairDescription> repairDescriptions) {
		this.RepairDescriptions = repairDescriptions;
	}

	@Override
	public String toString() {
		return "LookupRepairDescriptionsResponse [RepairDescriptions=" + RepairDescriptions + "]";
	}

}
