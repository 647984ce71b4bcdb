/*
 * Pairs a completion status object with its text form in one object that cannot be changed after
 * it is built.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.lookups.CompletionStatus;

public class WeRepairCompleteStatus {
    /**
     * Both fields are public and final, so they are read directly and fixed once the constructor
     * runs.
     */
    public final CompletionStatus completionStatus;
    public final String completeStatusStr;

    /**
     * The text comes first and the status second, which is the reverse of the field order.
     */
    public WeRepairCompleteStatus(String statusStr, CompletionStatus completionStatus) {
        this.completionStatus = completionStatus;
        completeStatusStr = statusStr;
    }

    @Override
    public String toString() {
        return "WeRepairCompleteStatus{" +
                "completionStatus=" + completionStatus +
                ", completeStatusStr='" + completeStatusStr + '\'' +
                '}';
    }
}
