/*
 * Records one engineer history entry for an appointment as eleven string fields with plain
 * accessors, which XStream maps to and from a History element. Nothing here parses or validates
 * any value.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Incoming History elements bind to this class, and outgoing ones are written under that name
 * rather than EngineerHistory.
 */
@XStreamAlias("History")
public class EngineerHistory {

    /**
     * The three identifiers are independent strings; no method ties them together or checks that
     * they refer to the same job.
     */
    private String AppID;
    private String SBJobNo;
    private String SLJobNo;
    private String Date;
    private String Time;
    private String Action;
    private String Notes;
    private String URL;
    /**
     * Latitude and Longitude stay as text here, unlike CustomerDetails, which offers numeric
     * getters for its coordinates.
     */
    private String Latitude;
    private String Longitude;
    private String SignatureName;

    public void setAppID(String value) {
        this.AppID = value;
    }

    public String getAppID() {
        return AppID;
    }

    public void setSBJobNo(String value) {
        this.SBJobNo = value;
    }

    public String getSBJobNo() {
        return SBJobNo;
    }

    public void setSLJobNo(String value) {
        this.SLJobNo = value;
    }

    public String getSLJobNo() {
        return SLJobNo;
    }

    public void setDate(String value) {
        this.Date = value;
    }

    public String getDate() {
        return Date;
    }

    public void setTime(String value) {
        this.Time = value;
    }

    public String getTime() {
        return Time;
    }

    public void setAction(String value) {
        this.Action = value;
    }

    public String getAction() {
        return Action;
    }

    public void setNotes(String value) {
        this.Notes = value;
    }

    public String getNotes() {
        return Notes;
    }

    public void setURL(String value) {
        this.URL = value;
    }

    public String getURL() {
        return URL;
    }

    public void setLatitude(String value) {
        this.Latitude = value;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLongitude(String value) {
        this.Longitude = value;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getSignatureName() {
        return SignatureName;
    }

    public void setSignatureName(String value) {
        SignatureName = value;
    }

    @Override
    public String toString() {
        // Prints every field as quoted text, so a null value appears as 'null' inside the quotes.
        return "EngineerHistory{" +
                "AppID='" + AppID + '\'' +
                ", SBJobNo='" + SBJobNo + '\'' +
                ", SLJobNo='" + SLJobNo + '\'' +
                ", Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                ", Action='" + Action + '\'' +
                ", Notes='" + Notes + '\'' +
                ", URL='" + URL + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", SignatureName='" + SignatureName + '\'' +
                '}';
    }
}
