/*
 * Holds the rows that link repair types to completion statuses, read by XStream from a "Response"
 * element. It offers one query that collects the completion statuses allowed for a repair type.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.RepairTypesCompStatus;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupRepairTypesCompletionStatusResponse extends AbstractResponse {
	private ArrayList<RepairTypesCompStatus> RepairTypesCompStatuses;

	public ArrayList<RepairTypesCompStatus> getRepairTypesCompStatuses() {
		return RepairTypesCompStatuses;
	}

	public void setRepairTypesCompStatuses(ArrayList<RepairTypesCompStatus> repairTypesCompStatuses) {
		this.RepairTypesCompStatuses = repairTypesCompStatuses;
	}

	/**
	 * Collects every row's completion status ID whose repair type ID equals repairTypeID, in list
	 * order. Duplicates are kept, and no match gives an empty list.
	 */
	public ArrayList<String> getCompletionStatusIdWithRepairTypeId(String repairTypeID) {
		ArrayList<String> Choosen_CompletionStatusIDs = new ArrayList<String>();
		for (RepairTypesCompStatus oneRepairTypesCompStatus : RepairTypesCompStatuses) {
			if (oneRepairTypesCompStatus.getRepairTypeID().equals(repairTypeID)) {
				Choosen_CompletionStatusIDs.add(oneRepairTypesCompStatus.getCompletionStatusID());
			}
		}

		return Choosen_CompletionStatusIDs;

	}

	@Override
	public String toString() {
		return "LookupRepairTypesCompletionStatusResponse [RepairTypesCompStatuses=" + RepairTypesCompStatuses + "]";
	}

}
