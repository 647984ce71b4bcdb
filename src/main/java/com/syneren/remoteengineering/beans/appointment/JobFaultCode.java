/*
 * Bean for one fault code field of a job, mapped by XStream to a JobFaultCode element. It pairs a
 * field type ID and a lookup ID with three value slots (string, date and integer), all stored as
 * text. Nothing here links which slot is filled to the type ID or checks that only one slot is
 * set.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("JobFaultCode")
public class JobFaultCode {
    // Fault Code field type ID
    private String JobFaultCodeID;
    // Fault Code field lookup ID
    private String JobFaultCodeLookupID;
    // Fault Code field string value
    private String StringValue;

    public String getJobFaultCodeID() {
        return JobFaultCodeID;
    }

    public void setJobFaultCodeID(String jobFaultCodeID) {
        JobFaultCodeID = jobFaultCodeID;
    }

    public String getJobFaultCodeLookupID() {
        return JobFaultCodeLookupID;
    }

    public void setJobFaultCodeLookupID(String jobFaultCodeLookupID) {
        JobFaultCodeLookupID = jobFaultCodeLookupID;
    }

    public String getStringValue() {
        return StringValue;
    }

    public void setStringValue(String stringValue) {
        StringValue = stringValue;
    }

    /**
     * Returns the date value as unparsed text; its format is set by whatever populated it.
     */
    public String getDateValue() {
        return DateValue;
    }

    public void setDateValue(String dateValue) {
        DateValue = dateValue;
    }

    /**
     * The integer value is also a String, so callers must parse it and deal with blank or
     * non-numeric text themselves.
     */
    public String getIntegerValue() {
        return IntegerValue;
    }

    public void setIntegerValue(String integerValue) {
        IntegerValue = integerValue;
    }

    // Fault Code field date value
    private String DateValue;
    // Fault Code field integer value
    private String IntegerValue;


    @Override
    public String toString() {
        return "JobFaultCode{" +
                "JobFaultCodeID='" + JobFaultCodeID + '\'' +
                ", JobFaultCodeLookupID='" + JobFaultCodeLookupID + '\'' +
                ", StringValue='" + StringValue + '\'' +
                ", DateValue='" + DateValue + '\'' +
                ", IntegerValue='" + IntegerValue + '\'' +
                '}';
    }
}
