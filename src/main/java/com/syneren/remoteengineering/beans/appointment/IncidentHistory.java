/*
 * Bean for one incident history entry, mapped by XStream to an IncidentHistory element, with six
 * string fields behind plain getters and setters. No field is parsed or validated, so the booked
 * date and completion status arrive exactly as the source text gave them.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Incident history entry of a job
 */
@XStreamAlias("IncidentHistory")
public class IncidentHistory {
    // The completion status of the job
    private String CompletionStatus;
    // The date the job was booked
    private String DateBooked;
    // The job number
    private String JobNumber;
    // The reported fault
    private String ReportedFault;
    // The service report about the job
    private String ServiceReport;
    // The service type of the job
    private String ServiceType;

    public String getCompletionStatus() {
        return CompletionStatus;
    }

    public void setCompletionStatus(String completionStatus) {
        CompletionStatus = completionStatus;
    }

    /**
     * Returns the raw date string. Callers that sort or compare entries by booking date must parse
     * it themselves and handle null or blank values.
     */
    public String getDateBooked() {
        return DateBooked;
    }

    public void setDateBooked(String dateBooked) {
        DateBooked = dateBooked;
    }

    public String getJobNumber() {
        return JobNumber;
    }

    public void setJobNumber(String jobNumber) {
        JobNumber = jobNumber;
    }

    public String getReportedFault() {
        return ReportedFault;
    }

    public void setReportedFault(String reportedFault) {
        ReportedFault = reportedFault;
    }

    public String getServiceReport() {
        return ServiceReport;
    }

    public void setServiceReport(String serviceReport) {
        ServiceReport = serviceReport;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    @Override
    public String toString() {
        // Prints JobNumber before DateBooked, unlike the field order. Each value is wrapped in
        // single quotes, so a null field shows as 'null'.
        return "IncidentHistory{" +
                "CompletionStatus='" + CompletionStatus + '\'' +
                ", JobNumber='" + JobNumber + '\'' +
                ", DateBooked='" + DateBooked + '\'' +
                ", ReportedFault='" + ReportedFault + '\'' +
                ", ServiceReport='" + ServiceReport + '\'' +
                ", ServiceType='" + ServiceType + '\'' +
                '}';
    }
}
