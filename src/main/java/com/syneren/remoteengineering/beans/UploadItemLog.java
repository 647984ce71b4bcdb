/*
 * Records the result of one upload item. It holds a UUID, a response code and description, created
 * and update text, and an appointment completion value, all as strings with getters and setters.
 */
package com.syneren.remoteengineering.beans;

public class UploadItemLog {
	/**
	 * None of the fields has an initializer, so each one is null until its setter is called.
	 */
	private String UUID;
	private String ResponseCode;
	private String ResponseDescription;
	private String created;
	private String update;
    private String CompleteAppointment;
    
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public String getResponseCode() {
		return ResponseCode;
	}
	public void setResponseCode(String responseCode) {
		ResponseCode = responseCode;
	}
	public String getResponseDescription() {
		return ResponseDescription;
	}
	public void setResponseDescription(String responseDescription) {
		ResponseDescription = responseDescription;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public String getCompleteAppointment() {
		return CompleteAppointment;
	}
	public void setCompleteAppointment(String completeAppointment) {
		CompleteAppointment = completeAppointment;
	}
	/**
	 * Prints all six fields by name, so a null field shows up as the text "null".
	 */
	@Override
	public String toString() {
		return "UploadItemLog [UUID=" + UUID + ", ResponseCode=" + ResponseCode + ", ResponseDescription="
				+ ResponseDescription + ", created=" + created + ", update=" + update + ", CompleteAppointment="
				+ CompleteAppointment + "]";
	}


	
	
}
