/*
 * Request naming one job by JobNo under the XML root GetJobParts.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GetJobParts")
public class GetJobParts extends AbstractRequest {

	private String JobNo;

	public String getJobNo() {
		return JobNo;
	}

	public void setJobNo(String jobNo) {
		JobNo = jobNo;
	}


	@Override
	public String toString() {
		// This appends the base toString, which masks the password.
		return "GetJobParts [ JobNo="
			   + JobNo
			   + ", toString()="
			   + super.toString()
			   + "]";
	}
}
