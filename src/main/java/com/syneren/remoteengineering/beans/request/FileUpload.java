/*
 * Request pairing a JobFileUpload with a UserStockLocation string under the XML root FileUpload.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.JobFileUpload;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("FileUpload")
public class FileUpload extends AbstractRequest {

	private JobFileUpload JobFileUpload;

	public void setJobFileUpload(JobFileUpload jobFileUpload) {
		this.JobFileUpload = jobFileUpload;
	}

	public JobFileUpload getJobFileUpload() {
		return JobFileUpload;
	}

	/**
	 * Stored and returned as given; nothing here ties it to the uploaded file.
	 */
	private String UserStockLocation;

	public String getUserStockLocation() {
		return UserStockLocation;
	}

	public void setUserStockLocation(String userStockLocation) {
		this.UserStockLocation = userStockLocation;
	}


}
