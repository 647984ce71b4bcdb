/*
 * Deserialized "Response" that carries, besides the shared response fields, a part id, a stock
 * template id and the job details.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class PutAppointmentDetailsResponse extends AbstractResponse {

	private String SLPartID;

	private String SPPartStockTemplateID;

	/**
	 * The field has the same name as its type, so inside this class JobDetails used as a value, as
	 * in the setter, means this field.
	 */
	private JobDetails JobDetails;

	/**
	 * @return the sLPartID
	 */
	public String getSLPartID() {
		return SLPartID;
	}

	/**
	 * @param sLPartID
	 *            the sLPartID to set
	 */
	public void setSLPartID(String sLPartID) {
		SLPartID = sLPartID;
	}

	/**
	 * @return the sPPartStockTemplateID
	 */
	public String getSPPartStockTemplateID() {
		return SPPartStockTemplateID;
	}

	/**
	 * @param sPPartStockTemplateID
	 *            the sPPartStockTemplateID to set
	 */
	public void setSPPartStockTemplateID(String sPPartStockTemplateID) {
		SPPartStockTemplateID = sPPartStockTemplateID;
	}

	public JobDetails getJobDetails() {
		return JobDetails;
	}

	public void setJobDetails(JobDetails jobDetails) {
		JobDetails = jobDetails;
	}

}
