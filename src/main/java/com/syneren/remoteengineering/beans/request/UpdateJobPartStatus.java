/*
 * Request bean for the UpdateJobPartStatus element that pairs one job number with the list of
 * parts whose status it carries. The job number is plain text and is not checked here.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.Part;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * @class UpdateJobPartStatus.java
 *
 *        AbstractRequest specification for UpdateJobPartStatus
 **/
@XStreamAlias("UpdateJobPartStatus")
public class UpdateJobPartStatus extends AbstractRequest {

    private String JobNo;
    /**
     * The alias repeats the field name, so the element stays Parts even if the field is renamed.
     */
    @XStreamAlias("Parts")
    private ArrayList<Part> Parts;

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        JobNo = jobNo;
    }

    public ArrayList<Part> getParts() {
        return Parts;
    }

    public void setParts(ArrayList<Part> parts) {
        Parts = parts;
    }

    /**
     * Prints only the job number and the parts, without any superclass state.
     */
    @Override
    public String toString() {
        return "UpdateJobPartStatus [JobNo=" + JobNo + ", Parts=" + Parts + "]";
    }

}
