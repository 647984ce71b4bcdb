/*
 * Holds three string IDs that XStream reads from a RepairTypesCompStatus element: its own
 * RepairTypeCompletionStatusID, a RepairTypeID and a CompletionStatusID. No check here ties the
 * IDs to any RepairType record. Each one is stored and returned as given, and an absent element
 * leaves its field null.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RepairTypesCompStatus")
public class RepairTypesCompStatus {
    private String RepairTypeCompletionStatusID;
    private String RepairTypeID;
    private String CompletionStatusID;

    public String getRepairTypeCompletionStatusID() {
        return RepairTypeCompletionStatusID;
    }

    public void setRepairTypeCompletionStatusID(String repairTypeCompletionStatusID) {
        RepairTypeCompletionStatusID = repairTypeCompletionStatusID;
    }

    public String getRepairTypeID() {
        return RepairTypeID;
    }

    public void setRepairTypeID(String repairTypeID) {
        RepairTypeID = repairTypeID;
    }

    public String getCompletionStatusID() {
        return CompletionStatusID;
    }

    public void setCompletionStatusID(String completionStatusID) {
        CompletionStatusID = completionStatusID;
    }
}
