/*
 * Holds service types read by XStream from a "Response" element. It converts between IDs and the
 * display label type + " - " + name, in both directions. Every method scans ServiceTypes linearly,
 * so it must be set first.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.ServiceType;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupServiceTypesResponse extends AbstractResponse {
	private ArrayList<ServiceType> ServiceTypes;

	/**
	 * Returns the label for the first type with this ID, for example "Repair - Boiler", or null
	 * when none matches.
	 */
	public String getServiceTypeAndName(String ServiceTypeID) {
		for (ServiceType oneServiceTypes : ServiceTypes) {
			if (oneServiceTypes.getServiceTypeID().equals(ServiceTypeID)) {
				return oneServiceTypes.getType() + " - " + oneServiceTypes.getServiceTypeName();
			}
		}
		return null;
	}

	public String getServiceName(String ServiceTypeID) {
		for (ServiceType oneServiceTypes : ServiceTypes) {
			if (oneServiceTypes.getServiceTypeID().equals(ServiceTypeID)) {
				return oneServiceTypes.getServiceTypeName();
			}
		}
		return null;
	}

	/**
	 * Reverses getServiceTypeAndName by rebuilding each label and comparing it whole. A label
	 * edited after display, or one whose parts themselves contain " - " in another split, still
	 * matches only the exact concatenation.
	 */
	public String getServiceTypeID(String ServiceTypeAndName) {
		for (ServiceType oneServiceTypes : ServiceTypes) {
			if ((oneServiceTypes.getType() + " - " + oneServiceTypes.getServiceTypeName()).equals(ServiceTypeAndName)) {
				return oneServiceTypes.getServiceTypeID();
			}
		}
		return null;
	}

	/**
	 * Keeps the order of the given IDs and skips IDs that match nothing. The break stops at the
	 * first match, so each ID adds at most one label.
	 */
	public ArrayList<String> getServiceTypeAndNameList(ArrayList<String> ServiceTypeIDs) {
		ArrayList<String> ServiceTypeAndNameList = new ArrayList<String>();
		for (String oneServiceTypeID : ServiceTypeIDs) {
			for (ServiceType oneServiceTypes : ServiceTypes) {
				if (oneServiceTypes.getServiceTypeID().equals(oneServiceTypeID)) {
					ServiceTypeAndNameList.add(oneServiceTypes.getType() + " - " + oneServiceTypes.getServiceTypeName());
					break;
				}

			}
		}
		return ServiceTypeAndNameList;
	}

	public ArrayList<String> getAllServiceTypeAndNameList() {
		ArrayList<String> AllServiceTypeAndNameList = new ArrayList<String>();

		for (ServiceType oneServiceTypes : ServiceTypes) {
			AllServiceTypeAndNameList.add(oneServiceTypes.getType() + " - " + oneServiceTypes.getServiceTypeName());
		}

		return AllServiceTypeAndNameList;
	}

	public ArrayList<ServiceType> getServiceTypes() {
		return ServiceTypes;
	}

	public void setServiceTypes(ArrayList<ServiceType> serviceTypes) {
		this.ServiceTypes = serviceTypes;
	}

	@Override
	public String toString() {
		return "LookupStockLocationResponse [ServiceTypes=" + ServiceTypes + "]";
	}

}
