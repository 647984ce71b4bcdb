/*
 * Request carrying appointment IDs as strings plus a CurrentDate string, both written by XStream
 * under the PutAppointmentIDs element.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * this object bean contain fields to be send to web server
 */
@XStreamAlias("PutAppointmentIDs")
public class PutAppointmentIDs extends AbstractRequest {

    /**
     * Unlike PutAppointmentDetails, this list starts null, so callers must call setAppointments
     * before adding IDs through the getter.
     */
    private ArrayList<String> Appointments;
    
    private String CurrentDate;

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String value) {
        this.CurrentDate = value;
    }

    public ArrayList<String> getAppointments() {
        return Appointments;
    }

    public void setAppointments(ArrayList<String> value) {
        this.Appointments = value;
    }
    
    @Override
    public String toString() {
        return "PutAppointmentIDs{" +
                "Appointments=" + Appointments +
                ", CurrentDate='" + CurrentDate + '\'' +
                '}';
    }
    
}
