/*
 * Request carrying a list of job ids under the XML root GetJobEstimateStatus.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("GetJobEstimateStatus")
public class GetJobEstimateStatus extends AbstractRequest{

	/**
	 * Without XStreamImplicit, the list is written inside a JobIDs wrapper element.
	 */
	private ArrayList<String> JobIDs;

	public ArrayList<String> getJobIDs() {
		return JobIDs;
	}

	public void setJobIDs(ArrayList<String> JobIDs) {
		this.JobIDs = JobIDs;
	}

	@Override
	public String toString() {
		return "GetJobEstimateStatus{" +
				"JobIDs=" + JobIDs +
				'}';
	}
}
