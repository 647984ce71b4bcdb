/*
 * Mutable holder for a part fault code with a field name, a field type, a manufacturer id and its
 * own id, all strings.
 */
package com.syneren.remoteengineering.beans;

/**
 * With no constructor, fields start null, and each setter overwrites its value with no check.
 */
public class RawPartFaultCodes {
	private String FieldName;
	private String FieldType;
	private String ManufacturerID;
	private String PartFaultCodeID;
	
	public String getPartFaultCodeID() {
		return PartFaultCodeID;
	}
	public void setPartFaultCodeID(String partFaultCodeID) {
		PartFaultCodeID = partFaultCodeID;
	}
	public String getManufacturerID() {
		return ManufacturerID;
	}
	public void setManufacturerID(String manufacturerID) {
		ManufacturerID = manufacturerID;
	}
	public String getFieldName() {
		return FieldName;
	}
	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}
	public String getFieldType() {
		return FieldType;
	}
	public void setFieldType(String fieldType) {
		FieldType = fieldType;
	}

	
}
