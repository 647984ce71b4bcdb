/*
 * Holds one diary slot's availability as ten string fields with a getter and setter for each, and
 * nothing else. Unlike the other beans in this package it has no XStreamAlias annotation, so no
 * XML element name is set on the class itself.
 */
package com.syneren.remoteengineering.beans.appointment;

/**
 * Field names mix capitalised and lower-camel forms, for example DiaryAllocationID next to
 * dayOnly. Any code that maps by field name sees them exactly as written.
 */
public class SlotAvailabilityData {
	private String DiaryAllocationID;

	private String Type;

	private String AppointmentDate;

	private String dayOnly;

	/**
	 * SlotsLeft and anyAppCount are counts held as strings. Arithmetic or comparisons need parsing
	 * by the caller.
	 */
	private String SlotsLeft;

	private String anyAppCount;

	/**
	 * fromSec and toSec sit alongside TimeFrom and TimeTo as separate strings. The class does not
	 * keep the two pairs consistent with each other.
	 */
	private String fromSec;

	private String toSec;

	private String TimeFrom;

	private String TimeTo;

	public void setDiaryAllocationID(String diaryAllocationID) {
		DiaryAllocationID = diaryAllocationID;
	}

	public void setType(String type) {
		Type = type;
	}

	public void setAppointmentDate(String appointmentDate) {
		AppointmentDate = appointmentDate;
	}

	public void setDayOnly(String dayOnly) {
		this.dayOnly = dayOnly;
	}

	public void setSlotsLeft(String slotsLeft) {
		SlotsLeft = slotsLeft;
	}

	public void setAnyAppCount(String anyAppCount) {
		this.anyAppCount = anyAppCount;
	}

	public void setFromSec(String fromSec) {
		this.fromSec = fromSec;
	}

	public void setToSec(String toSec) {
		this.toSec = toSec;
	}

	public void setTimeFrom(String timeFrom) {
		TimeFrom = timeFrom;
	}

	public void setTimeTo(String timeTo) {
		TimeTo = timeTo;
	}

	public String getDiaryAllocationID() {
		return DiaryAllocationID;
	}

	public String getType() {
		return Type;
	}

	public String getAppointmentDate() {
		return AppointmentDate;
	}

	public String getDayOnly() {
		return dayOnly;
	}

	public String getSlotsLeft() {
		return SlotsLeft;
	}

	public String getAnyAppCount() {
		return anyAppCount;
	}

	public String getFromSec() {
		return fromSec;
	}

	public String getToSec() {
		return toSec;
	}

	public String getTimeFrom() {
		return TimeFrom;
	}

	public String getTimeTo() {
		return TimeTo;
	}

}
