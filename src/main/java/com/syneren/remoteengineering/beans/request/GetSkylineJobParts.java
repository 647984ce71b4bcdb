/*
 * Request naming one job by SLJobID under the XML root GetSkylineJobParts; SLJobID is separate
 * from the inherited SLJobNumber.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GetSkylineJobParts")
public class GetSkylineJobParts extends AbstractRequest {

	private String SLJobID;

	public String getSLJobID() {
		return SLJobID;
	}

	public void setSLJobID(String sLJobID) {
		this.SLJobID = sLJobID;
	}


}
