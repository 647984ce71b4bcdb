/*
 * Carries part-entry defaults for an appointment as an XStream-mapped bean named PartsDefaults.
 * Most data comes in Display and Description pairs (or Display, Description and ID triples for
 * trade codes) stored as raw strings. getFaultCode is the only method with logic: it reads the
 * four part fault-code pairs and returns the descriptions whose Display string
 * AppointmentUtil.isTrue accepts. The trade fault-code fields are only stored and returned. They
 * play no part in getFaultCode.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("PartsDefaults")
public class PartsDefaults {

	/**
	 * Each value field such as CircuitRef has a matching Display string. That string is kept as
	 * text here and is not interpreted by this class except for the four part fault-code flags.
	 */
	private String CircuitRefDisplay;

	private String CircuitRef;

	private String InvoiceNoDisplay;

	private String InvoiceNo;

	/**
	 * The PartFaultCodeNDisplay and PartFaultCodeNDescription pairs are what getFaultCode reads.
	 * Changing these names changes both the XML mapping and that method's input.
	 */
	private String PartFaultCode1Display;

	private String PartFaultCode1Description;

	private String PartFaultCode2Display;

	private String PartFaultCode2Description;

	private String PartFaultCode3Display;

	private String PartFaultCode3Description;

	private String PartFaultCode4Display;

	private String PartFaultCode4Description;

	/**
	 * Trade fault-code pairs mirror the part fault-code pairs but add an ID field. No method in
	 * this class combines or filters them.
	 */
	private String PartTradeFaultCode1Display;

	private String PartTradeFaultCode1Description;

	/**
	 * The ID fields are the only per-code identifiers in the class and are also left out of
	 * toString.
	 */
	private String PartTradeFaultCode1ID;

	private String PartTradeFaultCode2Display;

	private String PartTradeFaultCode2Description;

	private String PartTradeFaultCode2ID;

	private String PartTradeFaultCode3Display;

	private String PartTradeFaultCode3Description;

	private String PartTradeFaultCode3ID;

	private String PartTradeFaultCode4Display;

	private String PartTradeFaultCode4Description;

	private String PartTradeFaultCode4ID;

	public String getCircuitRefDisplay() {
		return CircuitRefDisplay;
	}

	public void setCircuitRefDisplay(String circuitRefDisplay) {
		CircuitRefDisplay = circuitRefDisplay;
	}

	public String getCircuitRef() {
		return CircuitRef;
	}

	public void setCircuitRef(String circuitRef) {
		CircuitRef = circuitRef;
	}

	public String getInvoiceNoDisplay() {
		return InvoiceNoDisplay;
	}

	public void setInvoiceNoDisplay(String invoiceNoDisplay) {
		InvoiceNoDisplay = invoiceNoDisplay;
	}

	public String getInvoiceNo() {
		return InvoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		InvoiceNo = invoiceNo;
	}

	public String getPartFaultCode1Display() {
		return PartFaultCode1Display;
	}

	/**
	 * Builds a new list on every call by testing the four Display flags in order 1 to 4. When a
	 * flag passes, the matching Description is appended. For example, if only flags 1 and 3 pass,
	 * the result is [PartFaultCode1Description, PartFaultCode3Description]. If no flag passes, the
	 * list is empty. If a flag passes while its description is null, a null entry is added,
	 * because ArrayList accepts nulls. Since the list is fresh, callers can change it without
	 * touching this object.
	 */
	public ArrayList<String> getFaultCode() {
		ArrayList<String> list = new ArrayList<String>();
		// Order matters here. Slot numbers map to list positions only when you count the skipped
		// slots, so callers cannot recover the slot number from the index alone.
		if (AppointmentUtil.isTrue(PartFaultCode1Display)) {
			list.add(PartFaultCode1Description);
		}

		if (AppointmentUtil.isTrue(PartFaultCode2Display)) {
			list.add(PartFaultCode2Description);
		}

		if (AppointmentUtil.isTrue(PartFaultCode3Display)) {
			list.add(PartFaultCode3Description);
		}

		if (AppointmentUtil.isTrue(PartFaultCode4Display)) {
			list.add(PartFaultCode4Description);
		}
		// The list size ranges from 0 to 4, one entry at most for each slot.
		return list;
	}

	public void setPartFaultCode1Display(String partFaultCode1Display) {
		PartFaultCode1Display = partFaultCode1Display;
	}

	public String getPartFaultCode1Description() {
		return PartFaultCode1Description;
	}

	public void setPartFaultCode1Description(String partFaultCode1Description) {
		PartFaultCode1Description = partFaultCode1Description;
	}

	public String getPartFaultCode2Display() {
		return PartFaultCode2Display;
	}

	public void setPartFaultCode2Display(String partFaultCode2Display) {
		PartFaultCode2Display = partFaultCode2Display;
	}

	public String getPartFaultCode2Description() {
		return PartFaultCode2Description;
	}

	public void setPartFaultCode2Description(String partFaultCode2Description) {
		PartFaultCode2Description = partFaultCode2Description;
	}

	public String getPartFaultCode3Display() {
		return PartFaultCode3Display;
	}

	public void setPartFaultCode3Display(String partFaultCode3Display) {
		PartFaultCode3Display = partFaultCode3Display;
	}

	public String getPartFaultCode3Description() {
		return PartFaultCode3Description;
	}

	public void setPartFaultCode3Description(String partFaultCode3Description) {
		PartFaultCode3Description = partFaultCode3Description;
	}

	public String getPartFaultCode4Display() {
		return PartFaultCode4Display;
	}

	public void setPartFaultCode4Display(String partFaultCode4Display) {
		PartFaultCode4Display = partFaultCode4Display;
	}

	public String getPartFaultCode4Description() {
		return PartFaultCode4Description;
	}

	public void setPartFaultCode4Description(String partFaultCode4Description) {
		PartFaultCode4Description = partFaultCode4Description;
	}

	public String getPartTradeFaultCode1Display() {
		return PartTradeFaultCode1Display;
	}

	public void setPartTradeFaultCode1Display(String partTradeFaultCode1Display) {
		PartTradeFaultCode1Display = partTradeFaultCode1Display;
	}

	public String getPartTradeFaultCode1Description() {
		return PartTradeFaultCode1Description;
	}

	public void setPartTradeFaultCode1Description(String partTradeFaultCode1Description) {
		PartTradeFaultCode1Description = partTradeFaultCode1Description;
	}

	public String getPartTradeFaultCode2Display() {
		return PartTradeFaultCode2Display;
	}

	public void setPartTradeFaultCode2Display(String partTradeFaultCode2Display) {
		PartTradeFaultCode2Display = partTradeFaultCode2Display;
	}

	public String getPartTradeFaultCode2Description() {
		return PartTradeFaultCode2Description;
	}

	public void setPartTradeFaultCode2Description(String partTradeFaultCode2Description) {
		PartTradeFaultCode2Description = partTradeFaultCode2Description;
	}

	public String getPartTradeFaultCode3Display() {
		return PartTradeFaultCode3Display;
	}

	public void setPartTradeFaultCode3Display(String partTradeFaultCode3Display) {
		PartTradeFaultCode3Display = partTradeFaultCode3Display;
	}

	public String getPartTradeFaultCode3Description() {
		return PartTradeFaultCode3Description;
	}

	public void setPartTradeFaultCode3Description(String partTradeFaultCode3Description) {
		PartTradeFaultCode3Description = partTradeFaultCode3Description;
	}

	public String getPartTradeFaultCode4Display() {
		return PartTradeFaultCode4Display;
	}

	public void setPartTradeFaultCode4Display(String partTradeFaultCode4Display) {
		PartTradeFaultCode4Display = partTradeFaultCode4Display;
	}

	public String getPartTradeFaultCode4Description() {
		return PartTradeFaultCode4Description;
	}

	public void setPartTradeFaultCode4Description(String partTradeFaultCode4Description) {
		PartTradeFaultCode4Description = partTradeFaultCode4Description;
	}

	public String getPartTradeFaultCode1ID() {
		return PartTradeFaultCode1ID;
	}

	public void setPartTradeFaultCode1ID(String partTradeFaultCode1ID) {
		PartTradeFaultCode1ID = partTradeFaultCode1ID;
	}

	public String getPartTradeFaultCode2ID() {
		return PartTradeFaultCode2ID;
	}

	public void setPartTradeFaultCode2ID(String partTradeFaultCode2ID) {
		PartTradeFaultCode2ID = partTradeFaultCode2ID;
	}

	public String getPartTradeFaultCode3ID() {
		return PartTradeFaultCode3ID;
	}

	public void setPartTradeFaultCode3ID(String partTradeFaultCode3ID) {
		PartTradeFaultCode3ID = partTradeFaultCode3ID;
	}

	public String getPartTradeFaultCode4ID() {
		return PartTradeFaultCode4ID;
	}

	public void setPartTradeFaultCode4ID(String partTradeFaultCode4ID) {
		PartTradeFaultCode4ID = partTradeFaultCode4ID;
	}

	@Override
	public String toString() {
		// The four PartTradeFaultCodeNID fields do not appear in this output, so log lines built
		// from it will not show them.
		return "PartsDefaults{" +
				"CircuitRefDisplay='" + CircuitRefDisplay + '\'' +
				", CircuitRef='" + CircuitRef + '\'' +
				", InvoiceNoDisplay='" + InvoiceNoDisplay + '\'' +
				", InvoiceNo='" + InvoiceNo + '\'' +
				", PartFaultCode1Display='" + PartFaultCode1Display + '\'' +
				", PartFaultCode1Description='" + PartFaultCode1Description + '\'' +
				", PartFaultCode2Display='" + PartFaultCode2Display + '\'' +
				", PartFaultCode2Description='" + PartFaultCode2Description + '\'' +
				", PartFaultCode3Display='" + PartFaultCode3Display + '\'' +
				", PartFaultCode3Description='" + PartFaultCode3Description + '\'' +
				", PartFaultCode4Display='" + PartFaultCode4Display + '\'' +
				", PartFaultCode4Description='" + PartFaultCode4Description + '\'' +
				", PartTradeFaultCode1Display='" + PartTradeFaultCode1Display + '\'' +
				", PartTradeFaultCode1Description='" + PartTradeFaultCode1Description + '\'' +
				", PartTradeFaultCode2Display='" + PartTradeFaultCode2Display + '\'' +
				", PartTradeFaultCode2Description='" + PartTradeFaultCode2Description + '\'' +
				", PartTradeFaultCode3Display='" + PartTradeFaultCode3Display + '\'' +
				", PartTradeFaultCode3Description='" + PartTradeFaultCode3Description + '\'' +
				", PartTradeFaultCode4Display='" + PartTradeFaultCode4Display + '\'' +
				", PartTradeFaultCode4Description='" + PartTradeFaultCode4Description + '\'' +
				'}';
	}
}
