/*
 * Holds one fault-code entry from appointment XML that XStream maps under the element name
 * PartFaultCode. Each private field is filled from or written to the child element with the same
 * capitalised name, so renaming a field changes the XML it reads and writes. Every value,
 * including the date and integer ones, is kept as a raw String, and nothing in the class parses or
 * checks it.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PartFaultCode")
public class PartFaultCode {

	private String ShowFaultCode;

	private String FaultCodeName;

	private String FaultCodeForced;

	private String PartFaultCodeID;

	private String PartFaultCodeLookupID;

	/**
	 * StringValue, DateValue and IntegerValue are separate String slots, and this class does not
	 * enforce that only one is set at a time. Any conversion to a date or number is left to
	 * callers.
	 */
	private String StringValue;

	private String DateValue;

	private String IntegerValue;

	public String getShowFaultCode() {
		return ShowFaultCode;
	}

	public void setShowFaultCode(String showFaultCode) {
		ShowFaultCode = showFaultCode;
	}

	public String getFaultCodeName() {
		return FaultCodeName;
	}

	public void setFaultCodeName(String faultCodeName) {
		FaultCodeName = faultCodeName;
	}

	public String getFaultCodeForced() {
		return FaultCodeForced;
	}

	public void setFaultCodeForced(String faultCodeForced) {
		FaultCodeForced = faultCodeForced;
	}

	public String getPartFaultCodeID() {
		return PartFaultCodeID;
	}

	public void setPartFaultCodeID(String partFaultCodeID) {
		PartFaultCodeID = partFaultCodeID;
	}

	public String getPartFaultCodeLookupID() {
		return PartFaultCodeLookupID;
	}

	public void setPartFaultCodeLookupID(String partFaultCodeLookupID) {
		PartFaultCodeLookupID = partFaultCodeLookupID;
	}

	public String getStringValue() {
		return StringValue;
	}

	public void setStringValue(String stringValue) {
		StringValue = stringValue;
	}

	public String getDateValue() {
		return DateValue;
	}

	public void setDateValue(String dateValue) {
		DateValue = dateValue;
	}

	public String getIntegerValue() {
		return IntegerValue;
	}

	public void setIntegerValue(String integerValue) {
		IntegerValue = integerValue;
	}

	@Override
	public String toString() {
		// The output lists all eight fields in declaration order and prints unset fields as null.
		// PartFaultCodesSetup.toString embeds this text for each of its four slots.
		return "PartFaultCode{" +
				"ShowFaultCode='" + ShowFaultCode + '\'' +
				", FaultCodeName='" + FaultCodeName + '\'' +
				", FaultCodeForced='" + FaultCodeForced + '\'' +
				", PartFaultCodeID='" + PartFaultCodeID + '\'' +
				", PartFaultCodeLookupID='" + PartFaultCodeLookupID + '\'' +
				", StringValue='" + StringValue + '\'' +
				", DateValue='" + DateValue + '\'' +
				", IntegerValue='" + IntegerValue + '\'' +
				'}';
	}
}
