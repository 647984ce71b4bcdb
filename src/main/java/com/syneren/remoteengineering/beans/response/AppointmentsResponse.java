/*
 * Response bean that XStream fills from a Response element with a defaults block and a list of
 * appointments. Two helpers look up or remove an appointment by app ID with a linear scan of that
 * list. Several response classes here share the Response element name, so the name alone does not
 * tell them apart.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Defaults;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * @Class AppointmentsResponse.java
 *
 * Abstract Response specification for appointments
 *
 **/

@XStreamAlias("Response")
public class AppointmentsResponse extends AbstractResponse {

    private Defaults Defaults;
    private ArrayList<Appointment> Appointments;

    /**
     * Returns the first appointment with the given app ID, or null.
     */
    public Appointment findAppointmentByAppID(String appointmentId) {
        // A null list gives null. appointmentId must not be null because equals is called on it,
        // while an appointment whose app ID is null never matches.
        if (Appointments != null) {
            for (Appointment appt : Appointments) {
                if (appointmentId.equals(appt.getAppID())) {
                    return appt;
                }
            }
        }
        return null;
    }

    /**
     * Removes the first appointment with the given app ID.
     */
    public void deleteAppointmentByAppID(String appointmentId) {
        // For a list [A, B, A] and ID A, only the first A is removed, leaving [B, A]. The break
        // right after remove is needed, because continuing a for-each loop after the list changes
        // would throw ConcurrentModificationException.
        if (Appointments != null) {
            for (Appointment appointment : Appointments) {
                if (appointmentId.equals(appointment.getAppID())) {
                    Appointments.remove(appointment);
                    break;
                }
            }
        }
    }

    public Defaults getDefaults() {
        return Defaults;
    }

    public void setDefaults(Defaults defaults) {
        Defaults = defaults;
    }

    public ArrayList<Appointment> getAppointments() {
        return Appointments;
    }

    public void setAppointments(ArrayList<Appointment> appointments) {
        Appointments = appointments;
    }

    @Override
    public String toString() {
        return "AppointmentsResponse [Appointments=" + Appointments + ", Defaults=" + Defaults + "]";
    }
}
