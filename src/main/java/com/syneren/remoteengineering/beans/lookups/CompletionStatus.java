/*
 * Holds one completion status as eight text fields mapped by XStream to the CompletionStatus
 * element, with plain accessors, one derived label and a toString for logging. None of the flags
 * or codes is parsed here; they stay as the text the XML carried.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CompletionStatus")
public class CompletionStatus {
    private String ID;
    private String StatusName;
    private String ServiceType;
    private String PhysicalRepair;
    private String Explanation;
    private String CompletingJob;
    private String OutCardFlag;
    private String APICommunicationCode;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String value) {
        this.StatusName = value;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String value) {
        this.ServiceType = value;
    }

    public String getPhysicalRepair() {
        return PhysicalRepair;
    }

    public void setPhysicalRepair(String value) {
        this.PhysicalRepair = value;
    }

    public String getExplanation() {
        return Explanation;
    }

    public void setExplanation(String value) {
        this.Explanation = value;
    }

    /**
     * Builds a display label from ID and StatusName joined by space, two dashes, space: ID 7 and
     * StatusName Completed give 7 -- Completed, and a null part prints as null. No field backs it,
     * so XStream, which maps fields, does not write it.
     */
    public String getIDAndStatusName() {
        return ID + " -- " + StatusName;
    }

    public String getCompletingJob() {
        return CompletingJob;
    }

    public void setCompletingJob(String value) {
        this.CompletingJob = value;
    }

    public String getOutCardFlag() {
        return OutCardFlag;
    }

    public void setOutCardFlag(String value) {
        this.OutCardFlag = value;
    }

    public String getAPICommunicationCode() {
        return APICommunicationCode;
    }

    public void setAPICommunicationCode(String value) {
        this.APICommunicationCode = value;
    }

    /**
     * The derived label is left out; only the eight stored fields are printed, in declaration
     * order.
     */
    @Override
    public String toString() {
        return "CompletionStatus{" +
                "ID='" + ID + '\'' +
                ", StatusName='" + StatusName + '\'' +
                ", ServiceType='" + ServiceType + '\'' +
                ", PhysicalRepair='" + PhysicalRepair + '\'' +
                ", Explanation='" + Explanation + '\'' +
                ", CompletingJob='" + CompletingJob + '\'' +
                ", OutCardFlag='" + OutCardFlag + '\'' +
                ", APICommunicationCode='" + APICommunicationCode + '\'' +
                '}';
    }
}
