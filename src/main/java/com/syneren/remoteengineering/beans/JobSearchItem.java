/*
 * Holds one appointment and job record as a plain bean. Text fields cover the appointment,
 * customer, unit, client and estimate details, and each is set and read through its own accessor
 * with no checks or conversion. Beyond the accessors, the only logic is a case-insensitive test of
 * the client name against a fixed set of spellings and a toString that prints most of the fields.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.utils.AppointmentUtil;

public class JobSearchItem {

    /**
     * Every field except Cancelled is a String and starts as null. Flags such as
     * AppointmentCompleted, OutCardLeft or IsSignatureTaken therefore carry text, and callers
     * compare their contents rather than test a boolean.
     */
    private String AppID;
    /**
     * Times and dates such as AppointmentTime, SnoozeTime and CreatedDate are kept as the text
     * given. Nothing here parses or checks their format, so any format rule lives with the code
     * that fills or reads them.
     */
    private String AppointmentTime;
    private String JobNo;
    private String CustomerPostcode;
    private String CustomerTitle;
    private String UnitType;
    private String UnitLocation;
    private String CustomerAddress;
    private String CustomerTel;
    private String CustomerMob;
    /**
     * filename is the only field spelled in lower case, and its accessors and its toString label
     * keep that spelling.
     */
    private String filename;
    private String AppointmentCompleted;
    private String AppointmentWindow;
    private String CustomerCompanyName;
    private String OutCardLeft;
    /**
     * SortOrder is text, so comparing two values directly goes character by character. For
     * example, "10" sorts before "9" unless a caller converts them to numbers first.
     */
    private String SortOrder;
    private String IsPreVisitAlertGiven;
    private String IsSnoozeAlert;
    private String SnoozeTime;
    private String IsSignatureTaken;
    private String AppointmentType;
    private String TimeSlot;
    private String RepeatRepair;
    private String JobType;
    private String ClientName;
    private String BranchName;
    private String ClientNumber;
    private String IncidentNumber;
    private String ServiceType;
    private String ServiceInstructions;
    private String EstimateRequired;
    private String EstimateStatus;
    private String CreatedDate;
    private String CollectionContactNumber;
    /**
     * Cancelled is the single boolean field. It reads false until setCancelled is called, whereas
     * every String field reads null until set.
     */
    private boolean Cancelled;
    private String CustomerWorkTel;
    private String CustomerHomeTel;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getAppID() {
        return AppID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so a plain
     * assignment reaches the field without this. The same holds for the other setters in this
     * class.
     */
    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public String getCustomerPostcode() {
        return CustomerPostcode;
    }

    public void setCustomerPostcode(String customerPostcode) {
        CustomerPostcode = customerPostcode;
    }

    public String getCustomerTitle() {
        return CustomerTitle;
    }

    public void setCustomerTitle(String customerTitle) {
        CustomerTitle = customerTitle;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String unitType) {
        UnitType = unitType;
    }

    public String getUnitLocation() {
        return UnitLocation;
    }

    public void setUnitLocation(String unitLocation) {
        UnitLocation = unitLocation;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String customerTel) {
        CustomerTel = customerTel;
    }

    public String getCustomerMob() {
        return CustomerMob;
    }

    public void setCustomerMob(String customerMob) {
        CustomerMob = customerMob;
    }

    public String getAppointmentCompleted() {
        return AppointmentCompleted;
    }

    public void setAppointmentCompleted(String appointmentCompleted) {
        AppointmentCompleted = appointmentCompleted;
    }

    public String getAppointmentWindow() {
        return AppointmentWindow;
    }

    public void setAppointmentWindow(String appointmentWindow) {
        AppointmentWindow = appointmentWindow;
    }

    public String getCustomerCompanyName() {
        return CustomerCompanyName;
    }

    public void setCustomerCompanyName(String customerCompanyName) {
        CustomerCompanyName = customerCompanyName;
    }

    public String getOutCardLeft() {
        return OutCardLeft;
    }

    public void setOutCardLeft(String outCardLeft) {
        OutCardLeft = outCardLeft;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        JobNo = jobNo;
    }

    public String getIsPreVisitAlertGiven() {
        return IsPreVisitAlertGiven;
    }

    public void setIsPreVisitAlertGiven(String isPreVisitAlertGiven) {
        IsPreVisitAlertGiven = isPreVisitAlertGiven;
    }

    public String getIsSnoozeAlert() {
        return IsSnoozeAlert;
    }

    public void setIsSnoozeAlert(String isSnoozeAlert) {
        IsSnoozeAlert = isSnoozeAlert;
    }

    public String getSnoozeTime() {
        return SnoozeTime;
    }

    public void setSnoozeTime(String snoozeTime) {
        SnoozeTime = snoozeTime;
    }

    public String getIsSignatureTaken() {
        return IsSignatureTaken;
    }

    public void setIsSignatureTaken(String isSignatureTaken) {
        IsSignatureTaken = isSignatureTaken;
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

    public String getRepeatRepair() {
        return RepeatRepair;
    }

    public void setRepeatRepair(String repeatRepair) {
        RepeatRepair = repeatRepair;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getClientName() {
        return ClientName;
    }

    /**
     * Returns true only when AppointmentUtil.isNotNull accepts the name and the name equals one of
     * four spellings, ignoring case. The && evaluates the comparisons only after that check
     * returns true. For example, "d&g" and "Domestic and General" give true, while "D and G" or
     * "DG" give false because they match none of the four.
     */
    public boolean isClientDG() {
        return AppointmentUtil.isNotNull(ClientName) && (ClientName.equalsIgnoreCase("DOMESTIC & GENERAL") || ClientName.equalsIgnoreCase("Domestic And General") ||
                ClientName.equalsIgnoreCase("D & G") || ClientName.equalsIgnoreCase("D&G"));
    }

    /**
     * isClientDG stores no result and re-tests ClientName on each call, so a new name set here
     * changes its answer at once.
     */
    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getClientNumber() {
        return ClientNumber;
    }

    public void setClientNumber(String clientNumber) {
        ClientNumber = clientNumber;
    }

    public String getIncidentNumber() {
        return IncidentNumber;
    }

    public void setIncidentNumber(String incidentNumber) {
        IncidentNumber = incidentNumber;
    }

    public String getServiceType() {
        return ServiceType;
    }

    public void setServiceType(String serviceType) {
        ServiceType = serviceType;
    }

    public String getServiceInstructions() {
        return ServiceInstructions;
    }

    public void setServiceInstructions(String serviceInstructions) {
        ServiceInstructions = serviceInstructions;
    }

    public String getEstimateRequired() {
        return EstimateRequired;
    }

    public void setEstimateRequired(String estimateRequired) {
        EstimateRequired = estimateRequired;
    }

    public String getEstimateStatus() {
        return EstimateStatus;
    }

    public void setEstimateStatus(String estimateStatus) {
        EstimateStatus = estimateStatus;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public boolean isCancelled() {
        return Cancelled;
    }

    public void setCancelled(boolean cancelled) {
        Cancelled = cancelled;
    }

    /**
     * CustomerWorkTel, CollectionContactNumber and CustomerHomeTel have accessors like the other
     * fields but are left out of the toString output.
     */
    public String getCustomerWorkTel() {
        return CustomerWorkTel;
    }

    public void setCustomerWorkTel(String customerWorkTel) {
        CustomerWorkTel = customerWorkTel;
    }

    public String getCollectionContactNumber() {
        return CollectionContactNumber;
    }

    public void setCollectionContactNumber(String collectionContactNumber) {
        CollectionContactNumber = collectionContactNumber;
    }

    public String getCustomerHomeTel() {
        return CustomerHomeTel;
    }

    public void setCustomerHomeTel(String customerHomeTel) {
        CustomerHomeTel = customerHomeTel;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation in declaration order. Each String value is wrapped in
        // single quotes and a null field prints as the word null, while Cancelled is printed
        // unquoted. A field added to the class appears here only if a line is added for it.
        return "JobSearchItem{" +
                "AppID='" + AppID + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                ", JobNo='" + JobNo + '\'' +
                ", CustomerPostcode='" + CustomerPostcode + '\'' +
                ", CustomerTitle='" + CustomerTitle + '\'' +
                ", UnitType='" + UnitType + '\'' +
                ", UnitLocation='" + UnitLocation + '\'' +
                ", CustomerAddress='" + CustomerAddress + '\'' +
                ", CustomerTel='" + CustomerTel + '\'' +
                ", CustomerMob='" + CustomerMob + '\'' +
                ", filename='" + filename + '\'' +
                ", AppointmentCompleted='" + AppointmentCompleted + '\'' +
                ", AppointmentWindow='" + AppointmentWindow + '\'' +
                ", CustomerCompanyName='" + CustomerCompanyName + '\'' +
                ", OutCardLeft='" + OutCardLeft + '\'' +
                ", SortOrder='" + SortOrder + '\'' +
                ", IsPreVisitAlertGiven='" + IsPreVisitAlertGiven + '\'' +
                ", IsSnoozeAlert='" + IsSnoozeAlert + '\'' +
                ", SnoozeTime='" + SnoozeTime + '\'' +
                ", IsSignatureTaken='" + IsSignatureTaken + '\'' +
                ", AppointmentType='" + AppointmentType + '\'' +
                ", TimeSlot='" + TimeSlot + '\'' +
                ", RepeatRepair='" + RepeatRepair + '\'' +
                ", JobType='" + JobType + '\'' +
                ", ClientName='" + ClientName + '\'' +
                ", BranchName='" + BranchName + '\'' +
                ", ClientNumber='" + ClientNumber + '\'' +
                ", IncidentNumber='" + IncidentNumber + '\'' +
                ", ServiceType='" + ServiceType + '\'' +
                ", ServiceInstructions='" + ServiceInstructions + '\'' +
                ", EstimateRequired='" + EstimateRequired + '\'' +
                ", EstimateStatus='" + EstimateStatus + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", Cancelled=" + Cancelled +
                '}';
    }
}
