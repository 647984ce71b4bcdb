/*
 * Request pairing a JobID with an SMSID under the XML root GetSMSBodyText.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * GetSMSBodyText request
 */
@XStreamAlias("GetSMSBodyText")
public class GetSMSBodyText extends AbstractRequest
{

	private String JobID;

    /**
     * Both ids are kept as strings and passed through unchanged.
     */
    private String SMSID;
	

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		JobID = jobID;
	}

    public String getSMSID() {
        return SMSID;
    }

    public void setSMSID(String sMSID) {
        SMSID = sMSID;
    }
	
	
}
