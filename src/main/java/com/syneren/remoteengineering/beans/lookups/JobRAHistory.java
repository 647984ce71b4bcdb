/*
 * Holds one history entry for a job as ten string fields, which XStream maps to an XML element
 * named JobRAHistory, with a getter and setter for each field.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias gives XStream the element name JobRAHistory in place of the fully qualified class
 * name.
 */
@XStreamAlias("JobRAHistory")
public class JobRAHistory {

    /**
     * Field names double as XML child element names under XStream's default field mapping, so the
     * capitalised names must stay as they are for existing XML to load.
     */
    private String JobID;
    private String RAHistoryID;
    private String Notes;
    /**
     * Image is carried as an ordinary String; this class does no encoding, decoding or size check
     * on it.
     */
    private String Image;
    /**
     * ModifiedDate is kept as text, not a date type, so any parsing or ordering by date happens
     * outside this class.
     */
    private String ModifiedDate;
    private String RAType;
    private String RAManager;
    /**
     * The identifier fields (RAStatusID, AppointmentID and the others) are strings, so comparisons
     * on them are textual unless a caller converts them.
     */
    private String RAStatusID;
    private String AppointmentID;
    private String SystemType;

    public String getJobID() {
        return JobID;
    }



    public void setJobID(String value) {
        this.JobID = value;
    }


    public String getRAHistoryID() {
        return RAHistoryID;
    }



    public void setRAHistoryID(String value) {
        this.RAHistoryID = value;
    }


    public String getNotes() {
        return Notes;
    }



    public void setNotes(String value) {
        this.Notes = value;
    }


    public String getImage() {
        return Image;
    }



    public void setImage(String value) {
        this.Image = value;
    }


    public String getModifiedDate() {
        return ModifiedDate;
    }



    public void setModifiedDate(String value) {
        this.ModifiedDate = value;
    }


    public String getRAType() {
        return RAType;
    }



    public void setRAType(String value) {
        this.RAType = value;
    }


    public String getRAManager() {
        return RAManager;
    }



    public void setRAManager(String value) {
        this.RAManager = value;
    }


    public String getRAStatusID() {
        return RAStatusID;
    }



    public void setRAStatusID(String value) {
        this.RAStatusID = value;
    }


    public String getAppointmentID() {
        return AppointmentID;
    }



    public void setAppointmentID(String value) {
        this.AppointmentID = value;
    }


    public String getSystemType() {
        return SystemType;
    }



    public void setSystemType(String value) {
        this.SystemType = value;
    }

}
