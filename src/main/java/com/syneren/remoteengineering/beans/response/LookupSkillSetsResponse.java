/*
 * Holds a service provider's skill sets read by XStream from a "Response" element. It derives name
 * lists and ID-keyed maps from them. Every method iterates ServiceProviderSkillSets, so it must be
 * set first.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.SkillSets;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class LookupSkillSetsResponse extends AbstractResponse {
	private ArrayList<SkillSets> ServiceProviderSkillSets;

	public ArrayList<SkillSets> getServiceProviderSkillSets() {
		return ServiceProviderSkillSets;
	}

	public void setServiceProviderSkillSets(ArrayList<SkillSets> skillSets) {
		this.ServiceProviderSkillSets = skillSets;
	}

	/**
	 * Lists raw skill set names in list order, unlike the maps below, which use the trimmed name.
	 */
	public ArrayList<String> getSkillSetNames() {
		ArrayList<String> SkillSetNames = new ArrayList<String>();

		for (SkillSets skillset : this.ServiceProviderSkillSets) {
			SkillSetNames.add(skillset.getSkillsetName());
		}

		return SkillSetNames;
	}

	/**
	 * Keys by skill set ID with the trimmed name as value, for the skill sets whose repair skill
	 * ID matches. A repeated skill set ID keeps the last entry.
	 */
	public HashMap<String, String> getSkillSetIDNamesHM(String RepairSkillID) {

		HashMap<String, String> SkillSetIDNamesWithRepairSkillID = new HashMap<String, String>();

		for (SkillSets oneskillset : this.ServiceProviderSkillSets) {
			if (oneskillset.getRepairSkillID().equals(RepairSkillID)) {
				SkillSetIDNamesWithRepairSkillID.put(oneskillset.getSkillsetID(), oneskillset.getExtraTextTrimmedSkillsetName());
			}
		}
		return SkillSetIDNamesWithRepairSkillID;
	}

	/**
	 * Same ID-to-trimmed-name map without the repair skill filter.
	 */
	public HashMap<String, String> getAllSkillSetIDNamesHM() {

		HashMap<String, String> SkillSetIDNames = new HashMap<String, String>();

		for (SkillSets oneskillset : this.ServiceProviderSkillSets) {
			SkillSetIDNames.put(oneskillset.getSkillsetID(), oneskillset.getExtraTextTrimmedSkillsetName());
		}
		return SkillSetIDNames;
	}

	/**
	 * Maps each skill set ID to the provider-specific skill set ID. A later duplicate ID
	 * overwrites an earlier one.
	 */
	public HashMap<String, String> getAllSPSkillSetIDsHM() {

		HashMap<String, String> SPSkillSetIDs = new HashMap<String, String>();

		for (SkillSets oneskillset : this.ServiceProviderSkillSets) {
			SPSkillSetIDs.put(oneskillset.getSkillsetID(), oneskillset.getServiceProviderSkillsetID());
		}
		return SPSkillSetIDs;
	}

	@Override
	public String toString() {
		return "LookupSkillSetsResponse {ServiceProviderSkillSets=" + ServiceProviderSkillSets + "}";
	}

}
