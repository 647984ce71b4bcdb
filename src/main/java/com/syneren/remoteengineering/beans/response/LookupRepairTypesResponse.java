/*
 * Holds the repair type list read by XStream from a "Response" element and filters it into "ID and
 * repair type" strings for selection lists. Two filters check network ID, with or without
 * manufacturer ID, plus an optional charge mode. A third method returns every entry. Each method
 * walks RepairTypes, so it must be set first.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.RepairType;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupRepairTypesResponse extends AbstractResponse {
	private ArrayList<RepairType> RepairTypes;

	public ArrayList<RepairType> getRepairTypes() {
		return RepairTypes;
	}

	public void setRepairTypes(ArrayList<RepairType> repairTypes) {
		RepairTypes = repairTypes;
	}

	/**
	 * ChargeableOrWarranty is matched ignoring case. "Chargeable" keeps only types whose
	 * chargeable flag passes AppointmentUtil.isTrue, and "Warranty" does the same with the
	 * warranty flag. Any other non-null value applies no charge filter. For example, "both"
	 * returns every type for that network and manufacturer. A null mode throws.
	 */
	public ArrayList<String> getRepairTypesWithNetworkIDManufatureIDAndChargeType(String NetworkID, String ManufacturerID, String ChargeableOrWarranty) {
		ArrayList<String> RepairTypeStrings = new ArrayList<String>();
		if (ChargeableOrWarranty.equalsIgnoreCase("Chargeable")) {
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID) && oneRepairType.getManufacturerID().equals(ManufacturerID)&& AppointmentUtil.isTrue(oneRepairType.getChargeable())) {
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}
		} else if (ChargeableOrWarranty.equalsIgnoreCase("Warranty")) {
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID) && oneRepairType.getManufacturerID().equals(ManufacturerID)&& AppointmentUtil.isTrue(oneRepairType.getWarranty())) {
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}
		} else
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID) && oneRepairType.getManufacturerID().equals(ManufacturerID)) {
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}

		return RepairTypeStrings;

	}

	/**
	 * Same three-way charge-mode choice as the method above, but filtered on network ID alone, so
	 * manufacturer is ignored.
	 */
	public ArrayList<String> getRepairTypesWithNetworkIDAndChargeType(String NetworkID, String ChargeableOrWarranty) {
		ArrayList<String> RepairTypeStrings = new ArrayList<String>();
		if (ChargeableOrWarranty.equalsIgnoreCase("Chargeable")) {
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID) && AppointmentUtil.isTrue(oneRepairType.getChargeable())) {
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}
		} else if (ChargeableOrWarranty.equalsIgnoreCase("Warranty")) {
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID) && AppointmentUtil.isTrue(oneRepairType.getWarranty())) {
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}
		} else
			for (RepairType oneRepairType : RepairTypes) {
				if (oneRepairType.getNetworkID().equals(NetworkID)){
					RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
				}
			}

		return RepairTypeStrings;

	}

	/**
	 * Returns the ID-and-type string for every entry in list order, with no filtering.
	 */
	public ArrayList<String> getAllRepairTypes() {
		ArrayList<String> RepairTypeStrings = new ArrayList<String>();
		for (RepairType oneRepairType : RepairTypes) {
			RepairTypeStrings.add(oneRepairType.getIDAndRepairType());
		}
		return RepairTypeStrings;

	}

	@Override
	public String toString() {
		return "LookupRepairTypes [RepairTypes=" + RepairTypes + "]";
	}

}
