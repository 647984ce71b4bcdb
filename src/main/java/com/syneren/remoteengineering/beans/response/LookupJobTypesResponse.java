/*
 * Carries the job type names of a lookup reply, serialized by XStream under the root element
 * Response.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupJobTypesResponse extends AbstractResponse {

	/**
	 * The alias maps this list to the element name JobType instead of the field name.
	 */
	@XStreamAlias(value = "JobType", impl = String.class)
	private ArrayList<String> JobTypes;

	public ArrayList<String> getJobTypes() {
		return JobTypes;
	}

	public void setJobTypes(ArrayList<String> jobTypes) {
		JobTypes = jobTypes;
	}

	@Override
	public String toString() {
		return "LookupJobTypesResponse [JobTypes=" + JobTypes + "]";
	}

}
