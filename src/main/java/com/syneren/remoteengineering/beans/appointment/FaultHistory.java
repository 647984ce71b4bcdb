/*
 * Represents one past fault record: scalar details of the fault and its repair, plus three lists
 * of nested records, all mapped by XStream to a FaultHistory element. The accessors hand out and
 * accept the list objects themselves, so a change made through a returned list shows up in this
 * object.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("FaultHistory")
public class FaultHistory {

    private String HisFaultDate;
    private String HisEngineer;
    private String HisFaultDescription;
    private String HisDescriptionOfRepair;
    private String HisJobNo;
    private String HisCompletedDate;
    private String HisCompletionStatus;
    private String HisJobNotes;

    /**
     * XStreamImplicit drops the wrapper element: each item appears as a repeated HisEngineerNotes
     * element directly inside FaultHistory.
     */
    @XStreamImplicit(itemFieldName = "HisEngineerNotes")
    private ArrayList<HisContactHistory> HisEngineerNotes;

    /**
     * Holds the same item type as HisEngineerNotes; in XML the two lists differ only by the
     * repeated element name HisContactHistories.
     */
    @XStreamImplicit(itemFieldName = "HisContactHistories")
    private ArrayList<HisContactHistory> HisContactHistories;

    /**
     * Unlike the two implicit lists, this one keeps a wrapper element named FaultHistoryParts that
     * contains the part items.
     */
    @XStreamAlias("FaultHistoryParts")
    private ArrayList<FaultHistoryPart> FaultHistoryParts;

    public String getHisFaultDate() {
        return HisFaultDate;
    }

    public void setHisFaultDate(String value) {
        this.HisFaultDate = value;
    }

    public String getHisEngineer() {
        return HisEngineer;
    }

    public void setHisEngineer(String value) {
        this.HisEngineer = value;
    }

    public String getHisFaultDescription() {
        return HisFaultDescription;
    }

    public void setHisFaultDescription(String value) {
        this.HisFaultDescription = value;
    }

    public String getHisDescriptionOfRepair() {
        return HisDescriptionOfRepair;
    }

    public void setHisDescriptionOfRepair(String value) {
        this.HisDescriptionOfRepair = value;
    }

    /**
     * Returns the stored list itself, which stays null until a list is assigned.
     */
    public ArrayList<FaultHistoryPart> getFaultHistoryParts() {
        return FaultHistoryParts;
    }

    /**
     * Stores the caller's list without copying it, so later changes the caller makes to that list
     * are seen here.
     */
    public void setFaultHistoryParts(ArrayList<FaultHistoryPart> list) {
        this.FaultHistoryParts = list;
    }

    public String getHisJobNo() {
        return HisJobNo;
    }

    public String getHisCompletedDate() {
        return HisCompletedDate;
    }

    public String getHisCompletionStatus() {
        return HisCompletionStatus;
    }

    public String getHisJobNotes() {
        return HisJobNotes;
    }

    public ArrayList<HisContactHistory> getHisContactHistories() {
        return HisContactHistories;
    }

    public void setHisJobNo(String value) {
        this.HisJobNo = value;
    }

    public void setHisCompletedDate(String value) {
        this.HisCompletedDate = value;
    }

    public void setHisCompletionStatus(String value) {
        this.HisCompletionStatus = value;
    }

    public void setHisJobNotes(String value) {
        this.HisJobNotes = value;
    }

    public void setHisContactHistories(ArrayList<HisContactHistory> list) {
        this.HisContactHistories = list;
    }

    public ArrayList<HisContactHistory> getHisEngineerNotes() {
        return HisEngineerNotes;
    }

    public void setHisEngineerNotes(ArrayList<HisContactHistory> list) {
        this.HisEngineerNotes = list;
    }

    @Override
    public String toString() {
        // Concatenating the lists prints each item through its own toString, so the output grows
        // with the number of nested records.
        return "FaultHistory [HisFaultDate=" + HisFaultDate + ", HisEngineer=" + HisEngineer + ", HisFaultDescription="
                + HisFaultDescription + ", HisDescriptionOfRepair=" + HisDescriptionOfRepair + ", HisJobNo=" + HisJobNo
                + ", HisCompletedDate=" + HisCompletedDate + ", HisCompletionStatus=" + HisCompletionStatus
                + ", HisJobNotes=" + HisJobNotes + ", HisEngineerNotes=" + HisEngineerNotes + ", HisContactHistories="
                + HisContactHistories + ", FaultHistoryParts=" + FaultHistoryParts + "]";
    }

}
