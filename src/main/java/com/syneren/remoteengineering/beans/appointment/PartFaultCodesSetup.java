/*
 * Groups the fault-code configuration for a part under the XStream element PartFaultCodesSetup. It
 * holds one circuit-reference flag string and exactly four fixed PartFaultCode slots rather than a
 * list, each bound to its own element name. Callers read or set each slot through its own getter
 * and setter.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PartFaultCodesSetup")
public class PartFaultCodesSetup {

	private String ShowCircuitReference;

	/**
	 * Each alias matches the field name, so the element is PartFaultCode1 to PartFaultCode4, while
	 * the nested content is read with PartFaultCode's own field mapping.
	 */
	@XStreamAlias("PartFaultCode1")
	private PartFaultCode PartFaultCode1;

	@XStreamAlias("PartFaultCode2")
	private PartFaultCode PartFaultCode2;

	@XStreamAlias("PartFaultCode3")
	private PartFaultCode PartFaultCode3;

	@XStreamAlias("PartFaultCode4")
	private PartFaultCode PartFaultCode4;

	public String getShowCircuitReference() {
		return ShowCircuitReference;
	}

	public void setShowCircuitReference(String showCircuitReference) {
		ShowCircuitReference = showCircuitReference;
	}

	public PartFaultCode getPartFaultCode1() {
		return PartFaultCode1;
	}

	public void setPartFaultCode1(PartFaultCode partFaultCode1) {
		PartFaultCode1 = partFaultCode1;
	}

	public PartFaultCode getPartFaultCode2() {
		return PartFaultCode2;
	}

	public void setPartFaultCode2(PartFaultCode partFaultCode2) {
		PartFaultCode2 = partFaultCode2;
	}

	public PartFaultCode getPartFaultCode3() {
		return PartFaultCode3;
	}

	public void setPartFaultCode3(PartFaultCode partFaultCode3) {
		PartFaultCode3 = partFaultCode3;
	}

	public PartFaultCode getPartFaultCode4() {
		return PartFaultCode4;
	}

	public void setPartFaultCode4(PartFaultCode partFaultCode4) {
		PartFaultCode4 = partFaultCode4;
	}

	@Override
	public String toString() {
		// Nested slots print through PartFaultCode.toString, and an empty slot prints as null.
		return "PartFaultCodesSetup [ShowCircuitReference=" + ShowCircuitReference + ", PartFaultCode1=" + PartFaultCode1
				+ ", PartFaultCode2=" + PartFaultCode2 + ", PartFaultCode3=" + PartFaultCode3 + ", PartFaultCode4=" + PartFaultCode4
				+ "]";
	}
}
