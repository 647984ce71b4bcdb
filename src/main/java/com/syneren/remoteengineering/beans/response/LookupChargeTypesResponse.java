/*
 * Holds the charge type names returned in a Response element as a list of strings.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupChargeTypesResponse extends AbstractResponse {

	/**
	 * The alias renames this field to ChargeType in the XML, and impl names String as the type of
	 * its entries.
	 */
	@XStreamAlias(value="ChargeType", impl=java.lang.String.class)
	private ArrayList<String> ChargeTypes;

	public LookupChargeTypesResponse() {
		super();
	}

	public ArrayList<String> getChargeTypes() {
		return ChargeTypes;
	}

	public void setChargeTypes(ArrayList<String> chargeTypes) {
		ChargeTypes = chargeTypes;
	}

	@Override
	public String toString() {
		return "LookupChargeTypesResponse [ChargeTypes=" + ChargeTypes + "]";
	}
	
}
