/*
 * Models one appointment as XStream maps it to and from XML, bundling job, customer, unit,
 * warranty, fault, parts and history sections with a set of string flags. copyProperties folds a
 * second copy of the same appointment into this one: it delegates nested sections to their own
 * copyProperties and appends list entries not already present. The other helpers derive views from
 * stored data: attachments filtered by description, a fault-code map, and primary and secondary
 * engineer ids split out of the comma-separated AdditionalEngineerID.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The alias names the root XML element "Appointment"; by default the capitalised field names
 * become the child element names, so renaming a field changes the XML it reads and writes.
 */
@XStreamAlias("Appointment")
public class Appointment {
    private String AppointmentType;
    private String TimeSlot;

    private String AppID;
    private String SLAppID;
    private String SecondFieldCallRequired;
    private String userNewAppointmentReason;
    private String SortOrder;

    private ServiceInstructions ServiceInstructions;

    private AppointmentDefaults AppointmentDefaults;
    private JobDetails JobDetails;
    private CustomerDetails CustomerDetails;
    private UnitDetails UnitDetails;
    private WarrantyDetails WarrantyDetails;
    private FaultReport FaultReport;
    private PartsDefaults PartsDefaults;
    /**
     * The list sections start null and stay null until they are set or filled from XML.
     */
    private ArrayList<Part> PartsAttached;
    private ServiceHistory ServiceHistory;
    private ArrayList<JobPayment> JobPayments;
    private ArrayList<JobAttachment> JobAttachments;
    private ArrayList<JobFaultCode> JobFaultCodes;
    private ArrayList<ContactHistory> ContactHistories;
    private ArrayList<IncidentHistory> IncidentHistories;
    private ArrayList<LocationServiceHistory> LocationServiceHistories;

    private com.syneren.remoteengineering.beans.appointment.SatisfactionCheckList SatisfactionCheckList;

    private String ServiceProviderID;
    private String UpdateLabourCharge;
    private String UpdateDeliveryCost;

    private String AdditionalEngineerID;


   //====================
    // Merges the data of another appointment with the same AppID into this one.
    public Appointment copyProperties(Appointment appointment) {
        // Nothing merges unless this AppID is non-null and equal to the argument's AppID;
        // otherwise this appointment comes back unchanged. The argument's field is read directly,
        // so the argument must not be null while AppID is set.
        if(AppID != null && AppID.equals(appointment.AppID)) {

            // Each nested section follows one rule. If this side has none, the argument's object
            // is adopted by reference, so later edits through either appointment reach the same
            // object. Otherwise the section's own copyProperties merges the incoming values into
            // the existing one.
            if(JobDetails == null) {
                JobDetails = appointment.getJobDetails();
            } else {
                JobDetails.copyProperties(appointment.getJobDetails());
            }

            if(FaultReport == null) {
                FaultReport = appointment.getFaultReport();
            } else {
                FaultReport.copyProperties(appointment.getFaultReport());
            }

            if(ServiceHistory == null) {
                ServiceHistory = appointment.getServiceHistory();
            } else {
                ServiceHistory.copyProperties(appointment.getServiceHistory());
            }

            if(AppointmentDefaults == null) {
                AppointmentDefaults = appointment.getAppointmentDefaults();
            } else {
                AppointmentDefaults.copyProperties(appointment.getAppointmentDefaults());
            }

            if(CustomerDetails == null) {
                CustomerDetails = appointment.getCustomerDetails();
            } else {
                CustomerDetails.copyProperties(appointment.getCustomerDetails());
            }

            if(UnitDetails == null) {
                UnitDetails = appointment.getUnitDetails();
            } else {
                UnitDetails.copyProperties(appointment.getUnitDetails());
            }

            if(WarrantyDetails == null) {
                WarrantyDetails = appointment.getWarrantyDetails();
            } else {
                WarrantyDetails.copyProperties(appointment.getWarrantyDetails());
            }

            // A missing list is replaced by the argument's list itself, not a copy. An existing
            // list gains each incoming entry that contains, and so equals, does not already find,
            // which also stops an entry repeated in the incoming list from being added twice. For
            // example, [A, B] merged with [B, C, C] gives [A, B, C].
            if(JobAttachments == null) {
                JobAttachments = appointment.getJobAttachments();
            } else if(appointment.getJobAttachments() != null) {
                for(JobAttachment jobAttachment : appointment.getJobAttachments()) {
                    if(JobAttachments.contains(jobAttachment)) {
                        continue;
                    }

                    JobAttachments.add(jobAttachment);
                }
            }

            if(PartsAttached == null) {
                PartsAttached = appointment.getPartsAttached();
            } else if(appointment.getPartsAttached() != null) {
                for(Part part : appointment.getPartsAttached()) {
                    if(PartsAttached.contains(part)) {
                        continue;
                    }

                    PartsAttached.add(part);
                }
            }

            if(ContactHistories == null) {
                ContactHistories = appointment.getContactHistories();
            } else if(appointment.getContactHistories() != null) {
                for(ContactHistory contactHistory : appointment.getContactHistories()) {
                    if(ContactHistories.contains(contactHistory)) {
                        continue;
                    }

                    ContactHistories.add(contactHistory);
                }
            }

            // A non-null incoming checklist replaces this one whole instead of being merged; a
            // null one leaves this one in place.
            if(appointment.getSatisfactionCheckList() != null) {
                setSatisfactionCheckList(appointment.getSatisfactionCheckList());
            }
        }

        // Returns this for chaining. The string fields, PartsDefaults, JobPayments, JobFaultCodes,
        // IncidentHistories, LocationServiceHistories and ServiceInstructions are never touched by
        // the merge.
        return this;
    }

  //====================

    public ArrayList<JobAttachment> getJobAttachments(String fileDescription) {
        // Always returns a fresh list, which is empty when there are no attachments or no match.
        // Null entries are skipped, and an attachment is kept only if its description passes
        // AppointmentUtil.isNotNull and contains the given text as a substring, so "Photo" matches
        // "Site Photo 1".
        ArrayList<JobAttachment> jobAttachments = new ArrayList<JobAttachment>();
        if(JobAttachments != null) {
            for(JobAttachment jobAttachment : JobAttachments) {
                if(jobAttachment == null) {
                    continue;
                }

                if(AppointmentUtil.isNotNull(jobAttachment.getFileDescription()) && jobAttachment.getFileDescription().contains(fileDescription)) {
                    jobAttachments.add(jobAttachment);
                }
            }
        }

        return jobAttachments;
    }

    /**
     * Removes every attachment whose file URL contains the given text. The check is made on
     * getFileURL, and JobAttachments must already be set.
     */
    public void deleteJobAttachments(String fileDescription) {
        int size = JobAttachments.size();
        // Walking indexes from size-1 down to 0 lets remove(size) run without shifting entries not
        // yet visited. With [a, b, c], c at index 2 is checked before b at index 1 is removed.
        while(--size >= 0) {
            if(JobAttachments.get(size).getFileURL().contains(fileDescription)) {
                JobAttachments.remove(size);
            }
        }
    }

    public String getAppointmentType() {
        return AppointmentType;
    }

    public void setAppointmentType(String appointmentType) {
        AppointmentType = appointmentType;
    }

    public String getTimeSlot() {
        return TimeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        TimeSlot = timeSlot;
    }

    public String getAppID() {
        return SLAppID;
    }

    public void setAppID(String appID) {
        SLAppID = appID;
    }

    public String getSLAppID() {
        return SLAppID;
    }

    public void setSLAppID(String SLAppID) {
        this.SLAppID = SLAppID;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public com.syneren.remoteengineering.beans.appointment.AppointmentDefaults getAppointmentDefaults() {
        return AppointmentDefaults;
    }

    public void setAppointmentDefaults(
            com.syneren.remoteengineering.beans.appointment.AppointmentDefaults appointmentDefaults) {
        AppointmentDefaults = appointmentDefaults;
    }

    public com.syneren.remoteengineering.beans.appointment.JobDetails getJobDetails() {
        return JobDetails;
    }

    public void setJobDetails(com.syneren.remoteengineering.beans.appointment.JobDetails jobDetails) {
        JobDetails = jobDetails;
    }

    public com.syneren.remoteengineering.beans.appointment.CustomerDetails getCustomerDetails() {
        return CustomerDetails;
    }

    public void setCustomerDetails(com.syneren.remoteengineering.beans.appointment.CustomerDetails customerDetails) {
        CustomerDetails = customerDetails;
    }

    public com.syneren.remoteengineering.beans.appointment.UnitDetails getUnitDetails() {
        return UnitDetails;
    }

    public void setUnitDetails(com.syneren.remoteengineering.beans.appointment.UnitDetails unitDetails) {
        UnitDetails = unitDetails;
    }

    public com.syneren.remoteengineering.beans.appointment.WarrantyDetails getWarrantyDetails() {
        return WarrantyDetails;
    }

    public void setWarrantyDetails(com.syneren.remoteengineering.beans.appointment.WarrantyDetails warrantyDetails) {
        WarrantyDetails = warrantyDetails;
    }

    public com.syneren.remoteengineering.beans.appointment.FaultReport getFaultReport() {
        return FaultReport;
    }

    public void setFaultReport(com.syneren.remoteengineering.beans.appointment.FaultReport faultReport) {
        FaultReport = faultReport;
    }

    public ArrayList<Part> getPartsAttached() {
        return PartsAttached;
    }

    public void setPartsAttached(ArrayList<Part> partsAttached) {
        PartsAttached = partsAttached;
    }

    public ServiceHistory getServiceHistory() {
        return ServiceHistory;
    }

    public void setServiceHistory(ServiceHistory serviceHistory) {
        ServiceHistory = serviceHistory;
    }

    public ArrayList<JobPayment> getJobPayments() {
        return JobPayments;
    }

    public void setJobPayments(ArrayList<JobPayment> jobPayments) {
        JobPayments = jobPayments;
    }

    /**
     * Returns the stored list itself, so copyProperties and deleteJobAttachments change the same
     * list a caller already holds.
     */
    public ArrayList<JobAttachment> getJobAttachments() {
        return JobAttachments;
    }

    public void setJobAttachments(ArrayList<JobAttachment> jobAttachments) {
        JobAttachments = jobAttachments;
    }


    public ArrayList<ContactHistory> getContactHistories() {
        return ContactHistories;
    }

    public void setContactHistories(ArrayList<ContactHistory> contactHistory) {
        this.ContactHistories = contactHistory;
    }

    public ArrayList<IncidentHistory> getIncidentHistories() {
        return IncidentHistories;
    }

    public void setIncidentHistories(ArrayList<IncidentHistory> incidentHistory) {
        this.IncidentHistories = incidentHistory;
    }

    /**
     * Scans in order and returns true at the first incident whose job number equals jobNo.
     * IncidentHistories must be set, and each entry's job number must be non-null, because both
     * are dereferenced without a check.
     */
    public boolean isIncidentHistoryHasJobNo(String jobNo) {
        for(IncidentHistory incidentHistory : IncidentHistories) {
            if(incidentHistory.getJobNumber().equals(jobNo)) {
                return true;
            }
        }
        return false;
    }

    public com.syneren.remoteengineering.beans.appointment.SatisfactionCheckList getSatisfactionCheckList() {
        return SatisfactionCheckList;
    }

    public void setSatisfactionCheckList(SatisfactionCheckList satisfactionCheckList) {
        SatisfactionCheckList = satisfactionCheckList;
    }

    public PartsDefaults getPartsDefaults() {
        return PartsDefaults;
    }

    public void setPartsDefaults(PartsDefaults partsDefaults) {
        PartsDefaults = partsDefaults;
    }

    public String getSecondFieldCallRequired() {
        return SecondFieldCallRequired;
    }

    public void setSecondFieldCallRequired(String secondFieldCallRequired) {
        SecondFieldCallRequired = secondFieldCallRequired;
    }

    public void setUserNewAppointmentReason(String userNewAppointmentReason) {
        this.userNewAppointmentReason = userNewAppointmentReason;
    }
    public String getUserNewAppointmentReason() {
        return userNewAppointmentReason;
    }

    public ArrayList<JobFaultCode> getJobFaultCodes() {
        return JobFaultCodes;
    }
    /**
     * Builds a fresh map from fault code id to a value: the string value when it passes
     * AppointmentUtil.isNotNull, otherwise the lookup id. A code with id "7", no string value and
     * lookup id "L3" maps "7" to "L3". When two codes share an id the later one overwrites the
     * earlier, and a null list gives an empty map.
     */
    public HashMap<String, String> getJobFaultCodesHm() {
        HashMap<String, String> list = new HashMap<String, String>();

        if(JobFaultCodes != null) {
            for(JobFaultCode jobFaultCode : JobFaultCodes){
                if(AppointmentUtil.isNotNull(jobFaultCode.getStringValue())) {
                    list.put(jobFaultCode.getJobFaultCodeID(), jobFaultCode.getStringValue());
                } else {
                    list.put(jobFaultCode.getJobFaultCodeID(), jobFaultCode.getJobFaultCodeLookupID());
                }
            }
        }

        return list;
    }
    public void setJobFaultCodes(ArrayList<JobFaultCode> jobFaultCodes) {
        this.JobFaultCodes = jobFaultCodes;
    }

    public ServiceInstructions getServiceInstructions() {
        return ServiceInstructions;
    }

    public void setServiceInstructions(ServiceInstructions serviceInstructions) {
        ServiceInstructions = serviceInstructions;
    }

    public String getServiceProviderID() {
        return ServiceProviderID;
    }

    public void setServiceProviderID(String serviceProviderID) {
        ServiceProviderID = serviceProviderID;
    }

    public String getUpdateLabourCharge() {
        return UpdateLabourCharge;
    }

    public void setUpdateLabourCharge(String updateLabourCharge) {
        UpdateLabourCharge = updateLabourCharge;
    }

    public String getUpdateDeliveryCost() {
        return UpdateDeliveryCost;
    }

    public void setUpdateDeliveryCost(String updateDeliveryCost) {
        UpdateDeliveryCost = updateDeliveryCost;
    }

    public ArrayList<LocationServiceHistory> getLocationServiceHistories() {
        return LocationServiceHistories;
    }

    public void setLocationServiceHistories(ArrayList<LocationServiceHistory> locationServiceHistories) {
        LocationServiceHistories = locationServiceHistories;
    }

    public String getAdditionalEngineerID() {
        return AdditionalEngineerID;
    }

    /**
     * More than one engineer is signalled only by a comma in AdditionalEngineerID, so "E1,E2"
     * gives true, while "E1", or a value failing AppointmentUtil.isNotNull, gives false.
     */
    public boolean isAdditionalEngineersAssigned(){
        if(!AppointmentUtil.isNotNull(AdditionalEngineerID)) {
            return false;
        }

        return AdditionalEngineerID.contains(",") ? true : false;
    }

    /**
     * Returns the text before the first comma, so "E1,E2,E3" gives "E1". Without a comma the
     * stored value is returned as it is, including null.
     */
    public String getPrimaryEngineerID() {
        if(AppointmentUtil.isNotNull(AdditionalEngineerID) && AdditionalEngineerID.contains(",")) {
            return AdditionalEngineerID.split(",")[0];
        }

        return AdditionalEngineerID;
    }

    // If the return null, the engineer is just a single
    public ArrayList<String> getSecondaryEngineerIDs() {
        // Null also comes back when the stored value fails AppointmentUtil.isNotNull.
        if(!AppointmentUtil.isNotNull(AdditionalEngineerID)) {
            return null;
        }

        if(AdditionalEngineerID.contains(",")) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
            // remove(0) drops the primary id; "E1,E2,E3" yields [E2, E3]. Because split drops
            // trailing empty strings, "E1," yields an empty list rather than null.
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(AdditionalEngineerID.split(",")));
            list.remove(0);

            return list;
        }

        return null;
    }

    public void setAdditionalEngineerID(String additionalEngineerID) {
        AdditionalEngineerID = additionalEngineerID;
    }

    @Override
    public String toString() {
        // Prints every field; nested sections and lists print through their own toString.
        return "Appointment{" +
                "AppointmentType='" + AppointmentType + '\'' +
                ", TimeSlot='" + TimeSlot + '\'' +
                ", AppID='" + AppID + '\'' +
                ", SLAppID='" + SLAppID + '\'' +
                ", SecondFieldCallRequired='" + SecondFieldCallRequired + '\'' +
                ", userNewAppointmentReason='" + userNewAppointmentReason + '\'' +
                ", SortOrder='" + SortOrder + '\'' +
                ", ServiceInstructions=" + ServiceInstructions +
                ", AppointmentDefaults=" + AppointmentDefaults +
                ", JobDetails=" + JobDetails +
                ", CustomerDetails=" + CustomerDetails +
                ", UnitDetails=" + UnitDetails +
                ", WarrantyDetails=" + WarrantyDetails +
                ", FaultReport=" + FaultReport +
                ", PartsDefaults=" + PartsDefaults +
                ", PartsAttached=" + PartsAttached +
                ", ServiceHistory=" + ServiceHistory +
                ", JobPayments=" + JobPayments +
                ", JobAttachments=" + JobAttachments +
                ", JobFaultCodes=" + JobFaultCodes +
                ", ContactHistories=" + ContactHistories +
                ", IncidentHistories=" + IncidentHistories +
                ", LocationServiceHistories=" + LocationServiceHistories +
                ", SatisfactionCheckList=" + SatisfactionCheckList +
                ", ServiceProviderID='" + ServiceProviderID + '\'' +
                ", UpdateLabourCharge='" + UpdateLabourCharge + '\'' +
                ", UpdateDeliveryCost='" + UpdateDeliveryCost + '\'' +
                ", AdditionalEngineerID='" + AdditionalEngineerID + '\'' +
                '}';
    }
}
