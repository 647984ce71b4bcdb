/*
 * Describes one SMS sent for a job or appointment, bound by XStream to the SMSHistory element. It
 * links the message to JobID and AppointmentID, records the recipient number and the send time,
 * and keeps every value as an unparsed string.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SMSHistory")
public class SMSHistory {

	/**
	 * Kept as text in whatever format the XML supplies. Sorting or comparing by this field would
	 * be string-based unless callers parse it.
	 */
	private String SentDateTime;

	private String SMSID;

	private String SMSMsg;

	private String JobID;

	private String AppointmentID;

	private String ToMobileNo;

	public String getSentDateTime() {
		return SentDateTime;
	}

	public void setSentDateTime(String sentDateTime) {
		SentDateTime = sentDateTime;
	}

	public String getSMSID() {
		return SMSID;
	}

	public void setSMSID(String sMSID) {
		SMSID = sMSID;
	}

	public String getSMSMsg() {
		return SMSMsg;
	}

	public void setSMSMsg(String sMSMsg) {
		SMSMsg = sMSMsg;
	}

	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		JobID = jobID;
	}

	public String getAppointmentID() {
		return AppointmentID;
	}

	public void setAppointmentID(String appointmentID) {
		AppointmentID = appointmentID;
	}

	public String getToMobileNo() {
		return ToMobileNo;
	}

	public void setToMobileNo(String toMobileNo) {
		ToMobileNo = toMobileNo;
	}

}
