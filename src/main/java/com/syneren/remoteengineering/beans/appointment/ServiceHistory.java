/*
 * Holds a repair description and the repair time, split into hour and minute strings, for
 * XStream's ServiceHistory element. copyProperties merges another instance into this one.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceHistory")
public class ServiceHistory {

	private String DescriptionOfRepair;

	private String RepairTimeHrs;

	private String RepairTimeMins;

	public String getDescriptionOfRepair() {
		return DescriptionOfRepair;
	}

	public void setDescriptionOfRepair(String descriptionOfRepair) {
		DescriptionOfRepair = descriptionOfRepair;
	}

	public String getRepairTimeHrs() {
		return RepairTimeHrs;
	}

	public void setRepairTimeHrs(String repairTimeHrs) {
		RepairTimeHrs = repairTimeHrs;
	}

	public String getRepairTimeMins() {
		return RepairTimeMins;
	}

	public void setRepairTimeMins(String repairTimeMins) {
		RepairTimeMins = repairTimeMins;
	}

	@Override
	public String toString() {
		return "ServiceHistory [DescriptionOfRepair=" + DescriptionOfRepair + ", RepairTimeHrs=" + RepairTimeHrs + ", RepairTimeMins="
				+ RepairTimeMins + "]";
	}

	/**
	 * Does nothing when given null. Otherwise it brings over only DescriptionOfRepair.
	 * RepairTimeHrs and RepairTimeMins in this object are never changed by this method.
	 */
	public void copyProperties(ServiceHistory serviceHistory) {
		if (serviceHistory == null)
			return;
		// The description is copied only when AppointmentUtil.isNotNull accepts it, so an existing
		// description is not overwritten by a value that check rejects.
		if (AppointmentUtil.isNotNull(serviceHistory.getDescriptionOfRepair())) {
			this.DescriptionOfRepair = serviceHistory.getDescriptionOfRepair();
		}
	}
}
