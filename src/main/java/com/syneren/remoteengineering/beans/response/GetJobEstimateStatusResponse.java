/*
 * Response bean read from a Response element that carries the list of job estimate statuses. The
 * setter keeps the list reference it is given, and toString prints only that list, not the
 * inherited code or description.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.JobEstimateStatus;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * Class:GetJobEstimateStatusResponse
 *
 * This class stores the job estimate statuses returned by the server
 *
 * */
@XStreamAlias("Response")
public class GetJobEstimateStatusResponse extends AbstractResponse {
    private ArrayList<JobEstimateStatus> JobEstimateStatuses;

    public ArrayList<JobEstimateStatus> getJobEstimateStatuses() {
        return JobEstimateStatuses;
    }

    public void setJobEstimateStatuses(ArrayList<JobEstimateStatus> jobEstimateStatuses) {
        JobEstimateStatuses = jobEstimateStatuses;
    }

    @Override
    public String toString() {
        return "GetJobEstimateStatusResponse{" +
                "JobEstimateStatuses=" + JobEstimateStatuses +
                '}';
    }
}
