/*
 * Pairs an appointment with a checked flag. The flag is also a public field, so it can change
 * without going through setChecked.
 */
package com.syneren.remoteengineering.beans.appointment;

public class AppointmentCheckStatus {
	private Appointment appointment;
	public boolean isChecked;

	public Appointment getAppointment() {
		return appointment;
	}

	public void setAppointment(Appointment appointment) {
		this.appointment = appointment;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	
	
}
