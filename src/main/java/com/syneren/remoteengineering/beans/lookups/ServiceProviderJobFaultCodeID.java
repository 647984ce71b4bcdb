/*
 * Holds the settings of one job fault code field, as XStream reads them from a
 * ServiceProviderJobFaultCodeID element. These are identifiers, field layout, length and format
 * settings and many required and display flags, all kept as Strings, plus a list of
 * FaultCodeLookup entries. The class only stores and returns values and parses, validates or links
 * nothing. Any meaning of a flag or number must be applied by the caller after reading it through
 * the getters. toString prints every field in declaration order.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * The alias makes XStream map the element named ServiceProviderJobFaultCodeID onto this class once
 * annotations are processed. Under XStream's default mapping each field name below is also the
 * child element name it reads, so renaming a field changes the XML it expects.
 */
@XStreamAlias("ServiceProviderJobFaultCodeID")
public class ServiceProviderJobFaultCodeID {
    /**
     * Every scalar field is a String, including counts, lengths and flags. An element such as
     * <FieldNo>3</FieldNo> is kept as the text "3", and a missing element leaves the field null.
     */
    private String SPJobFaultCodeID;
    /**
     * SPJobFaultCodeID and JobFaultCodeID are two separate identifiers. This class keeps both and
     * never derives one from the other.
     */
    private String JobFaultCodeID;
    /**
     * SLMake also has a ManufacturerID field, but nothing in either class links the two.
     */
    private String ManufacturerID;
    private String RepairTypeID;
    private String JobFaultCode;
    private String FieldNo;
    private String FieldType;
    private String Lookup;
    private String NonFaultCode;
    private String MainInFault;
    private String MainOutFault;
    private String UseAsGenericFaultDescription;
    /**
     * RestrictLength, MinLength and MaxLength are stored as text, with no check that they are
     * numeric or that MinLength is not above MaxLength. Compared as text, "10" sorts before "2",
     * so parse them with Integer.parseInt before using them as bounds.
     */
    private String RestrictLength;
    private String MinLength;
    private String MaxLength;
    /**
     * ForceFormat and RequiredFormat are kept separately. Nothing here applies RequiredFormat or
     * ties it to ForceFormat, so any format check belongs to the caller.
     */
    private String ForceFormat;
    private String RequiredFormat;
    private String ReplicateToFaultDescription;
    private String FillFromDOP;
    private String HideWhenRelatedCodeIsBlank;
    private String FaultCodeNo;
    private String HideForThirdPartyJobs;
    private String NotReqForThirdPartyJobs;
    /**
     * The Req fields and the Display fields below are independent Strings. This class enforces no
     * relation between them, for example that a field is displayed whenever it is required.
     */
    private String ReqAtBookingForChargeableJobs;
    private String ReqAtCompletionForChargeableJobs;
    private String ReqAtCompletionForWarrantyJobs;
    private String ReqIfExchangeIssued;
    /**
     * ReqOnlyForRepairType and DisplayOnlyForRepairType hold text only, and nothing here compares
     * them with RepairTypeID.
     */
    private String ReqOnlyForRepairType;
    private String DisplayAtBookingForChargeableJobs;
    private String DisplayAtCompletionForChargeableJobs;
    private String DisplayAtBookingForWarrantyJobs;
    private String DisplayAtCompletionForWarrantyJobs;
    private String DisplayIfExchangeIssued;
    private String DisplayOnlyForRepairType;
    private String UseLookup;
    private String ForceLookup;
    /**
     * SortOrder is text as well: ordering entries by it with String.compareTo puts "10" ahead of
     * "9", so convert it to a number first when sorting.
     */
    private String SortOrder;
    private String WarrantyException;
    private String AutoAssignCode;
    private String ModelSpecificSowftwareVersion;
    private String FaultCodeRefID;
    private String SymptomCode;
    private String SamsungWarrantyFaultCodes;
    /**
     * LabelIndex is text, so using it as an int index needs a parse and a range check by the
     * caller.
     */
    private String LabelIndex;
    private String ReqAtQAForChargeableJobs;
    private String ReqAtQAForWarrantyJobs;
    /**
     * Stays null until XStream or setFaultCodeLookups sets it. The class never creates an empty
     * list, so callers must handle null before iterating.
     */
    private ArrayList<FaultCodeLookup> FaultCodeLookups;

    /**
     * Each getter here returns the field exactly as stored, with no trimming, default value or
     * conversion.
     */
    public String getSPJobFaultCodeID() {
        return SPJobFaultCodeID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed. Without it the assignment
     * would write the parameter to itself and leave the field unchanged.
     */
    public void setSPJobFaultCodeID(String SPJobFaultCodeID) {
        this.SPJobFaultCodeID = SPJobFaultCodeID;
    }

    public String getJobFaultCodeID() {
        return JobFaultCodeID;
    }

    public void setJobFaultCodeID(String jobFaultCodeID) {
        JobFaultCodeID = jobFaultCodeID;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public String getRepairTypeID() {
        return RepairTypeID;
    }

    /**
     * Same shadowing as in setSPJobFaultCodeID: the parameter is named exactly like the field, so
     * dropping this. would make the setter do nothing.
     */
    public void setRepairTypeID(String RepairTypeID) {
        this.RepairTypeID = RepairTypeID;
    }

    public String getJobFaultCode() {
        return JobFaultCode;
    }

    public void setJobFaultCode(String jobFaultCode) {
        JobFaultCode = jobFaultCode;
    }

    public String getFieldNo() {
        return FieldNo;
    }

    public void setFieldNo(String fieldNo) {
        FieldNo = fieldNo;
    }

    public String getFieldType() {
        return FieldType;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    /**
     * Lookup, UseLookup and ForceLookup are three separate text values. None of them is tied here
     * to whether FaultCodeLookups is null or empty.
     */
    public String getLookup() {
        return Lookup;
    }

    public void setLookup(String lookup) {
        Lookup = lookup;
    }

    public String getNonFaultCode() {
        return NonFaultCode;
    }

    public void setNonFaultCode(String nonFaultCode) {
        NonFaultCode = nonFaultCode;
    }

    public String getMainInFault() {
        return MainInFault;
    }

    public void setMainInFault(String mainInFault) {
        MainInFault = mainInFault;
    }

    public String getMainOutFault() {
        return MainOutFault;
    }

    public void setMainOutFault(String mainOutFault) {
        MainOutFault = mainOutFault;
    }

    public String getUseAsGenericFaultDescription() {
        return UseAsGenericFaultDescription;
    }

    public void setUseAsGenericFaultDescription(String useAsGenericFaultDescription) {
        UseAsGenericFaultDescription = useAsGenericFaultDescription;
    }

    public String getRestrictLength() {
        return RestrictLength;
    }

    public void setRestrictLength(String restrictLength) {
        RestrictLength = restrictLength;
    }

    /**
     * A caller that needs a number must parse this and handle both null and NumberFormatException,
     * e.g. for text such as "abc".
     */
    public String getMinLength() {
        return MinLength;
    }

    public void setMinLength(String minLength) {
        MinLength = minLength;
    }

    public String getMaxLength() {
        return MaxLength;
    }

    public void setMaxLength(String maxLength) {
        MaxLength = maxLength;
    }

    public String getForceFormat() {
        return ForceFormat;
    }

    public void setForceFormat(String forceFormat) {
        ForceFormat = forceFormat;
    }

    public String getRequiredFormat() {
        return RequiredFormat;
    }

    public void setRequiredFormat(String requiredFormat) {
        RequiredFormat = requiredFormat;
    }

    public String getReplicateToFaultDescription() {
        return ReplicateToFaultDescription;
    }

    public void setReplicateToFaultDescription(String replicateToFaultDescription) {
        ReplicateToFaultDescription = replicateToFaultDescription;
    }

    public String getFillFromDOP() {
        return FillFromDOP;
    }

    public void setFillFromDOP(String fillFromDOP) {
        FillFromDOP = fillFromDOP;
    }

    public String getHideWhenRelatedCodeIsBlank() {
        return HideWhenRelatedCodeIsBlank;
    }

    public void setHideWhenRelatedCodeIsBlank(String hideWhenRelatedCodeIsBlank) {
        HideWhenRelatedCodeIsBlank = hideWhenRelatedCodeIsBlank;
    }

    public String getFaultCodeNo() {
        return FaultCodeNo;
    }

    public void setFaultCodeNo(String faultCodeNo) {
        FaultCodeNo = faultCodeNo;
    }

    public String getHideForThirdPartyJobs() {
        return HideForThirdPartyJobs;
    }

    public void setHideForThirdPartyJobs(String hideForThirdPartyJobs) {
        HideForThirdPartyJobs = hideForThirdPartyJobs;
    }

    public String getNotReqForThirdPartyJobs() {
        return NotReqForThirdPartyJobs;
    }

    public void setNotReqForThirdPartyJobs(String notReqForThirdPartyJobs) {
        NotReqForThirdPartyJobs = notReqForThirdPartyJobs;
    }

    public String getReqAtBookingForChargeableJobs() {
        return ReqAtBookingForChargeableJobs;
    }

    public void setReqAtBookingForChargeableJobs(String reqAtBookingForChargeableJobs) {
        ReqAtBookingForChargeableJobs = reqAtBookingForChargeableJobs;
    }

    public String getReqAtCompletionForChargeableJobs() {
        return ReqAtCompletionForChargeableJobs;
    }

    public void setReqAtCompletionForChargeableJobs(String reqAtCompletionForChargeableJobs) {
        ReqAtCompletionForChargeableJobs = reqAtCompletionForChargeableJobs;
    }

    public String getReqAtCompletionForWarrantyJobs() {
        return ReqAtCompletionForWarrantyJobs;
    }

    public void setReqAtCompletionForWarrantyJobs(String reqAtCompletionForWarrantyJobs) {
        ReqAtCompletionForWarrantyJobs = reqAtCompletionForWarrantyJobs;
    }

    public String getReqIfExchangeIssued() {
        return ReqIfExchangeIssued;
    }

    public void setReqIfExchangeIssued(String reqIfExchangeIssued) {
        ReqIfExchangeIssued = reqIfExchangeIssued;
    }

    public String getReqOnlyForRepairType() {
        return ReqOnlyForRepairType;
    }

    public void setReqOnlyForRepairType(String reqOnlyForRepairType) {
        ReqOnlyForRepairType = reqOnlyForRepairType;
    }

    public String getDisplayAtBookingForChargeableJobs() {
        return DisplayAtBookingForChargeableJobs;
    }

    public void setDisplayAtBookingForChargeableJobs(String displayAtBookingForChargeableJobs) {
        DisplayAtBookingForChargeableJobs = displayAtBookingForChargeableJobs;
    }

    public String getDisplayAtCompletionForChargeableJobs() {
        return DisplayAtCompletionForChargeableJobs;
    }

    public void setDisplayAtCompletionForChargeableJobs(String displayAtCompletionForChargeableJobs) {
        DisplayAtCompletionForChargeableJobs = displayAtCompletionForChargeableJobs;
    }

    public String getDisplayAtBookingForWarrantyJobs() {
        return DisplayAtBookingForWarrantyJobs;
    }

    public void setDisplayAtBookingForWarrantyJobs(String displayAtBookingForWarrantyJobs) {
        DisplayAtBookingForWarrantyJobs = displayAtBookingForWarrantyJobs;
    }

    public String getDisplayAtCompletionForWarrantyJobs() {
        return DisplayAtCompletionForWarrantyJobs;
    }

    public void setDisplayAtCompletionForWarrantyJobs(String displayAtCompletionForWarrantyJobs) {
        DisplayAtCompletionForWarrantyJobs = displayAtCompletionForWarrantyJobs;
    }

    public String getDisplayIfExchangeIssued() {
        return DisplayIfExchangeIssued;
    }

    public void setDisplayIfExchangeIssued(String displayIfExchangeIssued) {
        DisplayIfExchangeIssued = displayIfExchangeIssued;
    }

    public String getDisplayOnlyForRepairType() {
        return DisplayOnlyForRepairType;
    }

    public void setDisplayOnlyForRepairType(String displayOnlyForRepairType) {
        DisplayOnlyForRepairType = displayOnlyForRepairType;
    }

    public String getUseLookup() {
        return UseLookup;
    }

    public void setUseLookup(String useLookup) {
        UseLookup = useLookup;
    }

    public String getForceLookup() {
        return ForceLookup;
    }

    public void setForceLookup(String forceLookup) {
        ForceLookup = forceLookup;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getWarrantyException() {
        return WarrantyException;
    }

    public void setWarrantyException(String warrantyException) {
        WarrantyException = warrantyException;
    }

    public String getAutoAssignCode() {
        return AutoAssignCode;
    }

    public void setAutoAssignCode(String autoAssignCode) {
        AutoAssignCode = autoAssignCode;
    }

    public String getModelSpecificSowftwareVersion() {
        return ModelSpecificSowftwareVersion;
    }

    public void setModelSpecificSowftwareVersion(String modelSpecificSowftwareVersion) {
        ModelSpecificSowftwareVersion = modelSpecificSowftwareVersion;
    }

    public String getFaultCodeRefID() {
        return FaultCodeRefID;
    }

    public void setFaultCodeRefID(String faultCodeRefID) {
        FaultCodeRefID = faultCodeRefID;
    }

    public String getSymptomCode() {
        return SymptomCode;
    }

    public void setSymptomCode(String symptomCode) {
        SymptomCode = symptomCode;
    }

    public String getSamsungWarrantyFaultCodes() {
        return SamsungWarrantyFaultCodes;
    }

    public void setSamsungWarrantyFaultCodes(String samsungWarrantyFaultCodes) {
        SamsungWarrantyFaultCodes = samsungWarrantyFaultCodes;
    }

    public String getLabelIndex() {
        return LabelIndex;
    }

    public void setLabelIndex(String labelIndex) {
        LabelIndex = labelIndex;
    }

    public String getReqAtQAForChargeableJobs() {
        return ReqAtQAForChargeableJobs;
    }

    public void setReqAtQAForChargeableJobs(String reqAtQAForChargeableJobs) {
        ReqAtQAForChargeableJobs = reqAtQAForChargeableJobs;
    }

    public String getReqAtQAForWarrantyJobs() {
        return ReqAtQAForWarrantyJobs;
    }

    public void setReqAtQAForWarrantyJobs(String reqAtQAForWarrantyJobs) {
        ReqAtQAForWarrantyJobs = reqAtQAForWarrantyJobs;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this object's lookups.
     */
    public ArrayList<FaultCodeLookup> getFaultCodeLookups() {
        return FaultCodeLookups;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list are
     * seen here.
     */
    public void setFaultCodeLookups(ArrayList<FaultCodeLookup> faultCodeLookups) {
        FaultCodeLookups = faultCodeLookups;
    }

    @Override
    public String toString() {
        // Builds one long line with every field in declaration order, and null Strings print as
        // 'null' within quotes. FaultCodeLookups prints through the list's own toString, which
        // calls toString on each FaultCodeLookup. It shows [] for an empty list and null when
        // unset.
        return "ServiceProviderJobFaultCodeID{" +
                "SPJobFaultCodeID='" + SPJobFaultCodeID + '\'' +
                ", JobFaultCodeID='" + JobFaultCodeID + '\'' +
                ", ManufacturerID='" + ManufacturerID + '\'' +
                ", RepairTypeID='" + RepairTypeID + '\'' +
                ", JobFaultCode='" + JobFaultCode + '\'' +
                ", FieldNo='" + FieldNo + '\'' +
                ", FieldType='" + FieldType + '\'' +
                ", Lookup='" + Lookup + '\'' +
                ", NonFaultCode='" + NonFaultCode + '\'' +
                ", MainInFault='" + MainInFault + '\'' +
                ", MainOutFault='" + MainOutFault + '\'' +
                ", UseAsGenericFaultDescription='" + UseAsGenericFaultDescription + '\'' +
                ", RestrictLength='" + RestrictLength + '\'' +
                ", MinLength='" + MinLength + '\'' +
                ", MaxLength='" + MaxLength + '\'' +
                ", ForceFormat='" + ForceFormat + '\'' +
                ", RequiredFormat='" + RequiredFormat + '\'' +
                ", ReplicateToFaultDescription='" + ReplicateToFaultDescription + '\'' +
                ", FillFromDOP='" + FillFromDOP + '\'' +
                ", HideWhenRelatedCodeIsBlank='" + HideWhenRelatedCodeIsBlank + '\'' +
                ", FaultCodeNo='" + FaultCodeNo + '\'' +
                ", HideForThirdPartyJobs='" + HideForThirdPartyJobs + '\'' +
                ", NotReqForThirdPartyJobs='" + NotReqForThirdPartyJobs + '\'' +
                ", ReqAtBookingForChargeableJobs='" + ReqAtBookingForChargeableJobs + '\'' +
                ", ReqAtCompletionForChargeableJobs='" + ReqAtCompletionForChargeableJobs + '\'' +
                ", ReqAtCompletionForWarrantyJobs='" + ReqAtCompletionForWarrantyJobs + '\'' +
                ", ReqIfExchangeIssued='" + ReqIfExchangeIssued + '\'' +
                ", ReqOnlyForRepairType='" + ReqOnlyForRepairType + '\'' +
                ", DisplayAtBookingForChargeableJobs='" + DisplayAtBookingForChargeableJobs + '\'' +
                ", DisplayAtCompletionForChargeableJobs='" + DisplayAtCompletionForChargeableJobs + '\'' +
                ", DisplayAtBookingForWarrantyJobs='" + DisplayAtBookingForWarrantyJobs + '\'' +
                ", DisplayAtCompletionForWarrantyJobs='" + DisplayAtCompletionForWarrantyJobs + '\'' +
                ", DisplayIfExchangeIssued='" + DisplayIfExchangeIssued + '\'' +
                ", DisplayOnlyForRepairType='" + DisplayOnlyForRepairType + '\'' +
                ", UseLookup='" + UseLookup + '\'' +
                ", ForceLookup='" + ForceLookup + '\'' +
                ", SortOrder='" + SortOrder + '\'' +
                ", WarrantyException='" + WarrantyException + '\'' +
                ", AutoAssignCode='" + AutoAssignCode + '\'' +
                ", ModelSpecificSowftwareVersion='" + ModelSpecificSowftwareVersion + '\'' +
                ", FaultCodeRefID='" + FaultCodeRefID + '\'' +
                ", SymptomCode='" + SymptomCode + '\'' +
                ", SamsungWarrantyFaultCodes='" + SamsungWarrantyFaultCodes + '\'' +
                ", LabelIndex='" + LabelIndex + '\'' +
                ", ReqAtQAForChargeableJobs='" + ReqAtQAForChargeableJobs + '\'' +
                ", ReqAtQAForWarrantyJobs='" + ReqAtQAForWarrantyJobs + '\'' +
                ", FaultCodeLookups=" + FaultCodeLookups +
                '}';
    }
}
