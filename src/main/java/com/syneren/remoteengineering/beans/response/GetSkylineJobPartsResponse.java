/*
 * Wraps the list of parts attached to a job, read from an XStream Response element.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.Part;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class GetSkylineJobPartsResponse extends AbstractResponse {
	
	/**
	 * XStream reads and writes this list under the element name PartsAttached, not Parts.
	 */
	@XStreamAlias("PartsAttached")
	private ArrayList<Part> Parts;

	public GetSkylineJobPartsResponse() {
		super();
	}

	public ArrayList<Part> getParts() {
		return Parts;
	}

	public void setParts(ArrayList<Part> parts) {
		Parts = parts;
	}

	@Override
	public String toString() {
		return "GetSkylineJobPartsResponse{" +
				"Parts=" + Parts +
				'}';
	}
}
