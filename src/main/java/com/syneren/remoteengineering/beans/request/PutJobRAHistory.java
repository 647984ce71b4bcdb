/*
 * Request carrying a list of JobRAHistory records together with UpdateDGSystem and EstimateStatus
 * strings, written by XStream under the PutJobRAHistory element.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("PutJobRAHistory")
public class PutJobRAHistory extends AbstractRequest {
  private ArrayList<JobRAHistory> JobRAHistories;
  private String UpdateDGSystem;
  private String EstimateStatus;

  public ArrayList<JobRAHistory> getJobRAHistories() {
    return JobRAHistories;
  }

  public void setJobRAHistories(ArrayList<JobRAHistory> jobRAHistories) {
    JobRAHistories = jobRAHistories;
  }

  /**
   * Overrides the parent's accessor pair so that the value lives in this class's own field; any
   * call to getUpdateDGSystem on this object, including one made from parent code, reads this
   * field.
   */
  @Override
  public String getUpdateDGSystem() {
    return UpdateDGSystem;
  }

  @Override
  public void setUpdateDGSystem(String value) {
    UpdateDGSystem = value;
  }

  public String getEstimateStatus() {
    return EstimateStatus;
  }

  public void setEstimateStatus(String value) {
    EstimateStatus = value;
  }

  @Override
  public String toString() {
    return "PutJobRAHistory{" +
        "JobRAHistories=" + JobRAHistories +
        ", UpdateDGSystem='" + UpdateDGSystem + '\'' +
        ", EstimateStatus='" + EstimateStatus + '\'' +
        '}';
  }
}
