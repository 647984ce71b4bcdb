/*
 * Carries part delivery and return instructions and an SLA resolution date and time as plain
 * strings, bound by XStream to ServiceInstructions.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceInstructions")
public class ServiceInstructions {

	/**
	 * All four values are stored as given, with only getters and setters. The SLA date and time
	 * are kept in separate strings and are never combined or parsed here.
	 */
	private String PartDelivery;
	private String PartReturn;
	private String SLAResolutionDate;
	private String SLAResolutionTime;

	public String getPartDelivery() {
		return PartDelivery;
	}

	public void setPartDelivery(String partDelivery) {
		PartDelivery = partDelivery;
	}

	public String getPartReturn() {
		return PartReturn;
	}

	public void setPartReturn(String partReturn) {
		PartReturn = partReturn;
	}

	public String getSLAResolutionDate() {
		return SLAResolutionDate;
	}

	public void setSLAResolutionDate(String sLAResolutionDate) {
		SLAResolutionDate = sLAResolutionDate;
	}

	public String getSLAResolutionTime() {
		return SLAResolutionTime;
	}

	public void setSLAResolutionTime(String sLAResolutionTime) {
		SLAResolutionTime = sLAResolutionTime;
	}

}
