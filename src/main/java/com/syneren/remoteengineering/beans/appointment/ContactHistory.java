/*
 * Holds one contact-history entry of an appointment as eight string fields that XStream maps to
 * and from a ContactHistory element. Equality and hashing use only Date, Time, Action and Notes,
 * so entries that differ just in User, Deleted, AppointmentID or Private count as equal in sets
 * and maps. copyProperties merges another entry into this one, taking only that entry's non-null
 * fields.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ContactHistory")
public class ContactHistory {

    /**
     * Values stay as raw strings; nothing here parses Date or Time.
     */
    private String Date;
    private String Time;
    private String User;

    private String Action;
    private String Notes;
    private String Deleted;
    private String AppointmentID;
    private String Private;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ContactHistory){
            ContactHistory contactHistory = (ContactHistory)obj;
            // These locals shadow the fields of the same names, which is why the fields are read
            // through this. on each line.
            boolean Date = AppointmentUtil.isStringEquals(this.Date,contactHistory.getDate());
            boolean Time = AppointmentUtil.isStringEquals(this.Time,contactHistory.getTime());
            boolean Action = AppointmentUtil.isStringEquals(this.Action,contactHistory.getAction());
            boolean Notes = AppointmentUtil.isStringEquals(this.Notes,contactHistory.getNotes());
            return Date && Time && Action && Notes;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals with the usual multiply-by-31 chain. Example: Date
        // "a" (hash 97) with the other three null gives ((97*31+0)*31+0)*31+0 = 2889727.
        int result = hashOf(Date);
        result = 31 * result + hashOf(Time);
        result = 31 * result + hashOf(Action);
        result = 31 * result + hashOf(Notes);
        return result;
    }

    /**
     * Maps null to 0 so that missing fields hash without a NullPointerException.
     */
    private static int hashOf(String value) {
        return value == null ? 0 : value.hashCode();
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String value) {
        Date = value;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String value) {
        Time = value;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String value) {
        User = value;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String value) {
        Action = value;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String value) {
        Notes = value;
    }

    public String getDeleted() {
        return Deleted;
    }

    public void setDeleted(String value) {
        Deleted = value;
    }

    public String getAppointmentID() {
        return AppointmentID;
    }

    public void setAppointmentID(String value) {
        AppointmentID = value;
    }

    public String getPrivate() {
        return Private;
    }

    public void setPrivate(String value) {
        Private = value;
    }

    @Override
    public String toString() {
        // Lists every field except Private.
        return "ContactHistory{" +
                "Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                ", User='" + User + '\'' +
                ", Action='" + Action + '\'' +
                ", Notes='" + Notes + '\'' +
                ", Deleted='" + Deleted + '\'' +
                ", AppointmentID='" + AppointmentID + '\'' +
                '}';
    }

    /**
     * Overwrites a field here only when the argument's value is non-null, so a null there never
     * clears existing data, and a null argument leaves this object unchanged. Private is not among
     * the seven copied fields and keeps its current value.
     */
    public ContactHistory copyProperties(ContactHistory properties) {
        if(properties != null){
            if(properties.getDate() != null){
                this.setDate(properties.getDate());
            }

            if(properties.getTime() != null){
                this.setTime(properties.getTime());
            }

            if(properties.getUser() != null){
                this.setUser(properties.getUser());
            }

            if(properties.getAction() != null){
                this.setAction(properties.getAction());
            }

            if(properties.getNotes() != null){
                this.setNotes(properties.getNotes());
            }

            if(properties.getDeleted() != null){
                this.setDeleted(properties.getDeleted());
            }

            if(properties.getAppointmentID() != null){
                this.setAppointmentID(properties.getAppointmentID());
            }

        }
        return this;
    }
}
