/*
 * Appointment-details request carrying a CurrentDate string, an AppID and any number of SLAppID
 * values under the XML root GetAppointmentDetails.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("GetAppointmentDetails")
public class GetAppointmentDetails extends AbstractRequest {


	private String CurrentDate;
	
	/**
	 * This hides the inherited AppID, so setAppID here does not change the value that
	 * super.toString() prints.
	 */
	private String AppID;


	/**
	 * XStreamImplicit writes the list as repeated SLAppID elements with no wrapper, so two ids
	 * become two sibling SLAppID elements.
	 */
	@XStreamAlias("SLAppID")
	@XStreamImplicit(itemFieldName = "SLAppID")
	private ArrayList<String> SLAppIDs;

    public String getCurrentDate() {
		return CurrentDate;
	}

	public void setCurrentDate(String currentDate) {
		CurrentDate = currentDate;
	}

	public String getAppID() {
		return AppID;
	}

	public void setAppID(String appID) {
		AppID = appID;
	}

	public ArrayList<String> getSLAppIDs()
	{
		return SLAppIDs;
	}

	public void setSLAppIDs(ArrayList<String> SLAppIDs)
	{
		this.SLAppIDs = SLAppIDs;
	}

	@Override
	public String toString() {
		return "GetAppointmentDetails [CurrentDate=" + CurrentDate + ", AppID=" + AppID + ", toString()=" + super.toString() + "]";
	}
	
}
