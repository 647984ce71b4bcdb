/*
 * Read-only record of one fault code entry, all strings set once by the constructor and returned
 * unchanged by the getters: a manufacturer, a field number, a job-or-part marker, the code and its
 * description.
 */
package com.syneren.remoteengineering.beans;

public class RawFaultCodes {
	/**
	Attributes:
	        Manufacturer, 
	        FieldNumber, 
	        JobOrPart, 
	        Code, 
	        Description
 */
 private String Manufacturer;
 private String FieldNumber;
 private String JobOrPart;
 private String Code;
 private String Description;

 /**
  * Arguments are positional and all of type String, so their order must match exactly.
  */
 public RawFaultCodes(String Manufacturer, String FieldNumber, String JobOrPart, String Code, String Description)
 {
  this.Manufacturer = Manufacturer;
  this.FieldNumber = FieldNumber;
  this.JobOrPart = JobOrPart;
  this.Code = Code;
  this.Description = Description;
 }

 public String getManufacturer()
 {
  return this.Manufacturer;
 }

 public String getFieldNumber()
 {
  return this.FieldNumber;
 }

 public String getJobOrPart()
 {
  return this.JobOrPart;
 }

 public String getCode()
 {
  return this.Code;
 }

 public String getDescription()
 {
  return this.Description;
 }
}
