/*
 * Holds a job's estimate state as text fields plus a list of JobRAHistory entries, mapped by
 * XStream to the JobEstimateStatus element, with plain accessors and no toString of its own.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("JobEstimateStatus")
public class JobEstimateStatus {
    private String JobID;
    private String EstimateStatus;
    /**
     * EstimateRequired, EstimateAccepted and EstimateRejected are separate strings; nothing here
     * keeps them consistent with each other or with EstimateStatus.
     */
    private String EstimateRequired;
    private String EstimateAccepted;
    private String EstimateRejected;
    private ArrayList<JobRAHistory> JobRAHistories;

    public String getJobID() {
        return JobID;
    }

    public void setJobID(String value) {
        this.JobID = value;
    }

    public String getEstimateStatus() {
        return EstimateStatus;
    }

    public void setEstimateStatus(String value) {
        this.EstimateStatus = value;
    }

    public String getEstimateRequired() {
        return EstimateRequired;
    }

    public void setEstimateRequired(String value) {
        this.EstimateRequired = value;
    }

    public String getEstimateAccepted() {
        return EstimateAccepted;
    }

    public void setEstimateAccepted(String value) {
        this.EstimateAccepted = value;
    }

    public String getEstimateRejected() {
        return EstimateRejected;
    }

    public void setEstimateRejected(String value) {
        this.EstimateRejected = value;
    }

    public ArrayList<JobRAHistory> getJobRAHistories() {
        return JobRAHistories;
    }

    /**
     * Keeps the given list reference, so the caller and this bean share it, and a null list stays
     * null.
     */
    public void setJobRAHistories(ArrayList<JobRAHistory> list) {
        this.JobRAHistories = list;
    }
}
