package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * Maps the LocationServiceHistory element. The two lists have no alias, so XStream writes each
 * entry as a default string element.
 */
@XStreamAlias("LocationServiceHistory")
public class LocationServiceHistory {

    // ID of the job
    private String JobID;
    // The date the job was booked
    private String DateBooked;
    // The repair description
    private String RepairDescription;
    // The reported fault
    private String ReportedFault;
    // The engineer notes related to the job
    private ArrayList<String> EngineerNotes;

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String jobID) {
        JobID = jobID;
    }

    public String getDateBooked() {
        return DateBooked;
    }

    public void setDateBooked(String dateBooked) {
        DateBooked = dateBooked;
    }

    public String getRepairDescription() {
        return RepairDescription;
    }

    public void setRepairDescription(String repairDescription) {
        RepairDescription = repairDescription;
    }

    public String getReportedFault() {
        return ReportedFault;
    }

    public void setReportedFault(String reportedFault) {
        ReportedFault = reportedFault;
    }

    /**
     * Returns the list itself, so a caller that modifies it changes this object. It is null unless
     * it was set or filled from the XML.
     */
    public ArrayList<String> getEngineerNotes() {
        return EngineerNotes;
    }

    public void setEngineerNotes(ArrayList<String> engineerNotes) {
        EngineerNotes = engineerNotes;
    }

    public String getCompletionStatus() {
        return CompletionStatus;
    }

    public void setCompletionStatus(String completionStatus) {
        CompletionStatus = completionStatus;
    }

    /**
     * Parts is a list of plain strings and holds no part objects. Like EngineerNotes, it is
     * returned without a copy.
     */
    public ArrayList<String> getParts() {
        return Parts;
    }

    public void setParts(ArrayList<String> parts) {
        Parts = parts;
    }

    // The completion status of the job
    private String CompletionStatus;
    // The parts associated with the job
    private ArrayList<String> Parts;

}
