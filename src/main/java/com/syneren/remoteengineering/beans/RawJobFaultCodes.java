/*
 * Mutable holder for a job fault code with its id, manufacturer id and field type, all strings
 * with a getter and a setter each.
 */
package com.syneren.remoteengineering.beans;

/**
 * No constructor is declared, so fields stay null until set; setters accept any value unchecked.
 */
public class RawJobFaultCodes {
	private String JobFaultCode;
	private String JobFaultCodeID;
	private String ManufacturerID;
	private String FieldType;
	
	public String getJobFaultCodeID() {
		return JobFaultCodeID;
	}
	public void setJobFaultCodeID(String jobFaultCodeID) {
		JobFaultCodeID = jobFaultCodeID;
	}
	public String getManufacturerID() {
		return ManufacturerID;
	}
	public void setManufacturerID(String manufacturerID) {
		ManufacturerID = manufacturerID;
	}
	public String getJobFaultCode() {
		return JobFaultCode;
	}
	public void setJobFaultCode(String jobFaultCode) {
		JobFaultCode = jobFaultCode;
	}
	public String getFieldType() {
		return FieldType;
	}
	public void setFieldType(String fieldType) {
		FieldType = fieldType;
	}	
}
