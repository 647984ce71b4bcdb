/*
 * Ties a job number to item serial numbers recorded under four headings: fitted, collected, not
 * required and dead on arrival. It also holds a text flag, isFitItemTakenFromDB. All values are
 * plain fields with a getter and setter each and no checks, so each reads null until set.
 */
package com.syneren.remoteengineering.beans;

public class PartsAttachedItem {

    private String JobNo;
    private String FittedItemSerialNo;
    private String CollectedItemSerialNo;
    private String NotRequiredItemSerialNo;
    /**
     * This flag is a String, not a boolean, so callers compare its text. Both lower-case fields
     * use this in their setters because there the parameter and the field share the same name.
     */
    private String isFitItemTakenFromDB;
    private String deadOnArrivalItemSerialNo;

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        JobNo = jobNo;
    }

    public String getFittedItemSerialNo() {
        return FittedItemSerialNo;
    }

    public void setFittedItemSerialNo(String fittedItemSerialNo) {
        FittedItemSerialNo = fittedItemSerialNo;
    }

    public String getCollectedItemSerialNo() {
        return CollectedItemSerialNo;
    }

    public void setCollectedItemSerialNo(String collectedItemSerialNo) {
        CollectedItemSerialNo = collectedItemSerialNo;
    }

    public String getNotRequiredItemSerialNo() {
        return NotRequiredItemSerialNo;
    }

    public void setNotRequiredItemSerialNo(String notRequiredItemSerialNo) {
        NotRequiredItemSerialNo = notRequiredItemSerialNo;
    }

    public String getIsFitItemTakenFromDB() {
        return isFitItemTakenFromDB;
    }

    public void setIsFitItemTakenFromDB(String isFitItemTakenFromDB) {
        this.isFitItemTakenFromDB = isFitItemTakenFromDB;
    }

    public String getDeadOnArrivalItemSerialNo() {
        return deadOnArrivalItemSerialNo;
    }

    public void setDeadOnArrivalItemSerialNo(String deadOnArrivalItemSerialNo) {
        this.deadOnArrivalItemSerialNo = deadOnArrivalItemSerialNo;
    }

}
