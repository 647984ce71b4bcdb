/*
 * Carries a fault description and a list of FaultHistory entries, mapped by XStream to a
 * FaultReport element. copyProperties merges another report into this one but takes only its
 * description.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("FaultReport")
public class FaultReport {
    private String FaultDescription;
    /**
     * Written under the element name FaultHistory rather than the field name. The list stays null
     * until something sets it.
     */
    @XStreamAlias("FaultHistory")
    private ArrayList<FaultHistory> FaultHistories;

    public String getFaultDescription() {
        return FaultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        FaultDescription = faultDescription;
    }

    public ArrayList<FaultHistory> getFaultHistories() {
        return FaultHistories;
    }

    public void setFaultHistories(ArrayList<FaultHistory> faultHistories) {
        FaultHistories = faultHistories;
    }

    @Override
    public String toString() {
        return "FaultReport [FaultDescription=" + FaultDescription + ", FaultHistories=" + FaultHistories + "]";
    }

    /**
     * Copies only the description, and only when the other report is not null and
     * AppointmentUtil.isNotNull accepts that description. FaultHistories is not copied here, so
     * callers that need the histories must set them separately.
     */
    public void copyProperties(FaultReport otherFaultReport) {
        if (null != otherFaultReport) {
            if (AppointmentUtil.isNotNull(otherFaultReport.getFaultDescription())) {
                this.FaultDescription = otherFaultReport.getFaultDescription();
            }
        }
    }
}
