/*
 * XStream maps the "Response" root to this class, whose "Parts" element becomes a list of Part
 * beans; toString prints only that list, not the inherited code or description.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.Part;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class UpdateJobPartStatusResponse extends AbstractResponse {

	@XStreamAlias("Parts")
	private ArrayList<Part> Parts;

	public ArrayList<Part> getParts() {
		return Parts;
	}

	public void setParts(ArrayList<Part> parts) {
		Parts = parts;
	}

	@Override
	public String toString() {
		return "UpdateJobPartStatusResponse [ Parts=" + Parts + "]";
	}

}
