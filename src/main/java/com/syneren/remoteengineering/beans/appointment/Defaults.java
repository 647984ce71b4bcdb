/*
 * Holds default settings as seven string fields that XStream maps to a Defaults element, with
 * plain accessors and a toString that hides the password value.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Defaults")
public class Defaults {

    private String FullName;
    /**
     * Start, end and finish times are held as text; nothing here parses or orders them.
     */
    private String StartTime;
    private String EndTime;
    private String FinishTime;
    private String SLUsername;
    /**
     * The getter returns SLPassword as stored; only toString masks it.
     */
    private String SLPassword;
    private String DisclaimerText;

    /**
     * The explicit no-argument constructor leaves every field null.
     */
    public Defaults() {
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String value) {
        FullName = value;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String value) {
        StartTime = value;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String value) {
        EndTime = value;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String value) {
        FinishTime = value;
    }

    public String getSLUsername() {
        return SLUsername;
    }

    public void setSLUsername(String value) {
        SLUsername = value;
    }

    public String getSLPassword() {
        return SLPassword;
    }

    public void setSLPassword(String value) {
        SLPassword = value;
    }

    public String getDisclaimerText() {
        return DisclaimerText;
    }

    public void setDisclaimerText(String value) {
        DisclaimerText = value;
    }

    @Override
    public String toString() {
        // A non-null password prints as a fixed run of asterisks and a null one as null, so log
        // output shows whether a password is set without showing its value.
        return "Defaults [FullName=" + FullName + ", StartTime=" + StartTime + ", EndTime=" + EndTime + ", FinishTime="
                + FinishTime + ", SLUsername=" + SLUsername + ", SLPassword=" + (SLPassword == null ? null : "******") + ", DisclaimerText="
                + DisclaimerText + "]";
    }
}
