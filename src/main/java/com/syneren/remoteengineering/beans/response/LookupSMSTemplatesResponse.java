/*
 * Holds SMS templates read by XStream from a "Response" element and turns the active ones into
 * name-and-ID strings for selection. A missing template list yields an empty result.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.LookupSMSTemplate;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupSMSTemplatesResponse extends AbstractResponse {
	private ArrayList<LookupSMSTemplate> LookupSMSTemplates;

	public ArrayList<LookupSMSTemplate> getLookupSMSTemplates() {
		return LookupSMSTemplates;
	}

	public void setLookupSMSTemplates(ArrayList<LookupSMSTemplate> lookupSMSTemplates) {
		this.LookupSMSTemplates = lookupSMSTemplates;
	}

	public ArrayList<String> getSMSNameAndID() {
		ArrayList<String> SMSNameAndIDs = new ArrayList<String>();
		if (LookupSMSTemplates != null)
			for (LookupSMSTemplate oneTemplate : LookupSMSTemplates) {
				// The status must equal "Active", ignoring case. Any other status, such as
				// "Inactive", is left out.
				if (oneTemplate.getStatus().equalsIgnoreCase("Active"))
					SMSNameAndIDs.add(oneTemplate.getSMSNameAndID());
			}
		return SMSNameAndIDs;
	}

}
