/*
 * Request that wraps a list of Appointment objects, which XStream writes as one
 * PutAppointmentDetails element holding an Appointments child.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * this object bean contain fields to be send to web server
 */
@XStreamAlias("PutAppointmentDetails")
public class PutAppointmentDetails extends AbstractRequest {

  /**
   * Starts as an empty list, so getAppointments returns a list callers can add to directly, until
   * setAppointments stores a null.
   */
  @XStreamAlias("Appointments")
  private ArrayList<Appointment> Appointments = new ArrayList<Appointment>();

  public ArrayList<Appointment> getAppointments() {
    return Appointments;
  }

  public void setAppointments(ArrayList<Appointment> appointments) {
    Appointments = appointments;
  }

  @Override
  public String toString() {
    return "PutAppointmentDetails [Appointments=" + Appointments + "]";
  }

}
