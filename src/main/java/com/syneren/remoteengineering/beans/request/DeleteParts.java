/*
 * Request listing the Part objects to remove, under the XML root DeleteParts.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.Part;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * Used to delete a part from the Work Order/Job.
 */
@XStreamAlias("DeleteParts")
public class DeleteParts extends AbstractRequest{

	private ArrayList<Part> Parts;
	
	/**
	 * UUID, AppID and SLAppID here hide the same-named fields in AbstractRequest, so this class's
	 * accessors read and write its own copies while the inherited ones keep their defaults.
	 */
	@XStreamAlias("UUID")
	private String UUID;
	
	@XStreamAlias("AppID")
	private String AppID;

	private String SLAppID;
	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		this.AppID = appID;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUUID) {
		UUID = uUUID;
	}

	public ArrayList<Part> getParts()
	{
		return Parts;
	}

	public void setParts(ArrayList<Part> parts)
	{
		this.Parts = parts;
	}

	public String getSLAppID() {
		return SLAppID;
	}

	public void setSLAppID(String SLAppID) {
		this.SLAppID = SLAppID;
	}

	@Override
	public String toString() {
		// SLAppID is not printed.
		return "DeleteParts [Parts=" + Parts + ", UUID=" + UUID + ", AppID=" + AppID + "]";
	}


}
