/*
 * Holds one fault code lookup entry as twenty-eight text fields, mapped by XStream to the
 * FaultCodeLookup element. Identifiers, flags, a cost and a skill level all arrive and stay as
 * strings: nothing here converts, validates or defaults them, so a value missing from the XML is
 * null, and a number such as the cost must be parsed by whoever reads it. Each field has a plain
 * getter and setter, listed alphabetically rather than in field order, and toString prints every
 * field in field order for logging.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias sets the element name; child element names come from the field names below, exactly as
 * spelled.
 */
@XStreamAlias("FaultCodeLookup")
public class FaultCodeLookup {
    /**
     * Renaming any field, even to change its spelling, changes the element XStream looks for and
     * leaves the field null for existing input.
     */
    private String AlternativeLookupName;
    /**
     * The identifier fields here and the Related ones below are text, so any matching between
     * entries compares strings with equals, where 07 and 7 differ.
     */
    private String SPJobFaultCodeLookupID;
    private String JobFaultCodeLookupID;
    private String JobFaultCodeID;
    private String LookupName;
    private String Description;
    /**
     * Fields named as switches, such as this one and the Force, Prompt and Restrict fields, hold
     * unchecked text; this class defines no value that counts as on.
     */
    private String ExcludeFromBouncerTable;
    private String ForcePartFaultCode;
    private String PartFaultCodeNo;
    private String JobTypeAvailability;
    private String PromptForExchange;
    private String RelatedPartFaultCode;
    /**
     * The two RepairTypeID fields are separate strings for chargeable and warranty, and this class
     * does not choose between them.
     */
    private String RepairTypeIDForChargeable;
    private String RepairTypeIDForWarranty;
    private String RestrictLookup;
    /**
     * RestrictLookupTo is kept apart from RestrictLookup; nothing here ties the two together, so
     * setting one never changes the other.
     */
    private String RestrictLookupTo;
    /**
     * SkillLevel is text, so ordering levels needs parsing by the reader; compared as strings, 10
     * sorts before 9.
     */
    private String SkillLevel;
    private String FixedPriceService;
    /**
     * FixedPriceServiceCost is text, not a number: parsing it, and handling null or an empty
     * string, falls to the caller.
     */
    private String FixedPriceServiceCost;
    private String ApplyPartsCharge;
    /**
     * ServiceIndex is also text; any numeric use or sorting needs parsing first.
     */
    private String ServiceIndex;
    /**
     * PromtForSplitInvoice is spelled as the element name it must match, and its getter and setter
     * share that spelling.
     */
    private String PromtForSplitInvoice;
    private String ForceChargeableServiceType;
    /**
     * DefaultLookup and DefaultLookupHidden are two independent fields, and this class applies no
     * rule between them.
     */
    private String DefaultLookup;
    private String DefaultLookupHidden;
    private String ForceJobFaultCode;
    private String RelatedJobFaultCodeID;
    private String RelatedJobFaultCodeLookupID;

    /**
     * From here down, getters and setters are in alphabetical order, not field order; each one
     * only reads or writes its own field.
     */
    public String getAlternativeLookupName() {
        return AlternativeLookupName;
    }

    /**
     * Setters take any string, null included, and never check it against the other fields.
     */
    public void setAlternativeLookupName(String value) {
        this.AlternativeLookupName = value;
    }

    public String getApplyPartsCharge() {
        return ApplyPartsCharge;
    }

    public void setApplyPartsCharge(String value) {
        this.ApplyPartsCharge = value;
    }

    public String getDefaultLookup() {
        return DefaultLookup;
    }

    public void setDefaultLookup(String value) {
        this.DefaultLookup = value;
    }

    public String getDefaultLookupHidden() {
        return DefaultLookupHidden;
    }

    public void setDefaultLookupHidden(String value) {
        this.DefaultLookupHidden = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getExcludeFromBouncerTable() {
        return ExcludeFromBouncerTable;
    }

    public void setExcludeFromBouncerTable(String value) {
        this.ExcludeFromBouncerTable = value;
    }

    public String getFixedPriceService() {
        return FixedPriceService;
    }

    public void setFixedPriceService(String value) {
        this.FixedPriceService = value;
    }

    public String getFixedPriceServiceCost() {
        return FixedPriceServiceCost;
    }

    public void setFixedPriceServiceCost(String value) {
        this.FixedPriceServiceCost = value;
    }

    public String getForceChargeableServiceType() {
        return ForceChargeableServiceType;
    }

    public void setForceChargeableServiceType(String value) {
        this.ForceChargeableServiceType = value;
    }

    public String getForceJobFaultCode() {
        return ForceJobFaultCode;
    }

    public void setForceJobFaultCode(String value) {
        this.ForceJobFaultCode = value;
    }

    public String getForcePartFaultCode() {
        return ForcePartFaultCode;
    }

    public void setForcePartFaultCode(String value) {
        this.ForcePartFaultCode = value;
    }

    public String getJobFaultCodeID() {
        return JobFaultCodeID;
    }

    public void setJobFaultCodeID(String value) {
        this.JobFaultCodeID = value;
    }

    public String getJobFaultCodeLookupID() {
        return JobFaultCodeLookupID;
    }

    public void setJobFaultCodeLookupID(String value) {
        this.JobFaultCodeLookupID = value;
    }

    public String getJobTypeAvailability() {
        return JobTypeAvailability;
    }

    public void setJobTypeAvailability(String value) {
        this.JobTypeAvailability = value;
    }

    public String getLookupName() {
        return LookupName;
    }

    public void setLookupName(String value) {
        this.LookupName = value;
    }

    public String getPartFaultCodeNo() {
        return PartFaultCodeNo;
    }

    public void setPartFaultCodeNo(String value) {
        this.PartFaultCodeNo = value;
    }

    public String getPromptForExchange() {
        return PromptForExchange;
    }

    public void setPromptForExchange(String value) {
        this.PromptForExchange = value;
    }

    public String getPromtForSplitInvoice() {
        return PromtForSplitInvoice;
    }

    public void setPromtForSplitInvoice(String value) {
        this.PromtForSplitInvoice = value;
    }

    public String getRelatedJobFaultCodeID() {
        return RelatedJobFaultCodeID;
    }

    public void setRelatedJobFaultCodeID(String value) {
        this.RelatedJobFaultCodeID = value;
    }

    public String getRelatedJobFaultCodeLookupID() {
        return RelatedJobFaultCodeLookupID;
    }

    public void setRelatedJobFaultCodeLookupID(String value) {
        this.RelatedJobFaultCodeLookupID = value;
    }

    public String getRelatedPartFaultCode() {
        return RelatedPartFaultCode;
    }

    public void setRelatedPartFaultCode(String value) {
        this.RelatedPartFaultCode = value;
    }

    public String getRepairTypeIDForChargeable() {
        return RepairTypeIDForChargeable;
    }

    public void setRepairTypeIDForChargeable(String value) {
        this.RepairTypeIDForChargeable = value;
    }

    public String getRepairTypeIDForWarranty() {
        return RepairTypeIDForWarranty;
    }

    public void setRepairTypeIDForWarranty(String value) {
        this.RepairTypeIDForWarranty = value;
    }

    public String getRestrictLookup() {
        return RestrictLookup;
    }

    public void setRestrictLookup(String value) {
        this.RestrictLookup = value;
    }

    public String getRestrictLookupTo() {
        return RestrictLookupTo;
    }

    public void setRestrictLookupTo(String value) {
        this.RestrictLookupTo = value;
    }

    public String getServiceIndex() {
        return ServiceIndex;
    }

    public void setServiceIndex(String value) {
        this.ServiceIndex = value;
    }

    public String getSkillLevel() {
        return SkillLevel;
    }

    public void setSkillLevel(String value) {
        this.SkillLevel = value;
    }

    /**
     * These accessors come last because of the alphabetical order, though the field is declared
     * second.
     */
    public String getSPJobFaultCodeLookupID() {
        return SPJobFaultCodeLookupID;
    }

    public void setSPJobFaultCodeLookupID(String value) {
        this.SPJobFaultCodeLookupID = value;
    }

    /**
     * All twenty-eight fields print in declaration order, each in single quotes, so an unset field
     * shows as 'null'; a fresh instance, for example, prints AlternativeLookupName='null' first.
     */
    @Override
    public String toString() {
        return "FaultCodeLookup{" +
                "AlternativeLookupName='" + AlternativeLookupName + '\'' +
                ", SPJobFaultCodeLookupID='" + SPJobFaultCodeLookupID + '\'' +
                ", JobFaultCodeLookupID='" + JobFaultCodeLookupID + '\'' +
                ", JobFaultCodeID='" + JobFaultCodeID + '\'' +
                ", LookupName='" + LookupName + '\'' +
                ", Description='" + Description + '\'' +
                ", ExcludeFromBouncerTable='" + ExcludeFromBouncerTable + '\'' +
                ", ForcePartFaultCode='" + ForcePartFaultCode + '\'' +
                ", PartFaultCodeNo='" + PartFaultCodeNo + '\'' +
                ", JobTypeAvailability='" + JobTypeAvailability + '\'' +
                ", PromptForExchange='" + PromptForExchange + '\'' +
                ", RelatedPartFaultCode='" + RelatedPartFaultCode + '\'' +
                ", RepairTypeIDForChargeable='" + RepairTypeIDForChargeable + '\'' +
                ", RepairTypeIDForWarranty='" + RepairTypeIDForWarranty + '\'' +
                ", RestrictLookup='" + RestrictLookup + '\'' +
                ", RestrictLookupTo='" + RestrictLookupTo + '\'' +
                ", SkillLevel='" + SkillLevel + '\'' +
                ", FixedPriceService='" + FixedPriceService + '\'' +
                ", FixedPriceServiceCost='" + FixedPriceServiceCost + '\'' +
                ", ApplyPartsCharge='" + ApplyPartsCharge + '\'' +
                ", ServiceIndex='" + ServiceIndex + '\'' +
                ", PromtForSplitInvoice='" + PromtForSplitInvoice + '\'' +
                ", ForceChargeableServiceType='" + ForceChargeableServiceType + '\'' +
                ", DefaultLookup='" + DefaultLookup + '\'' +
                ", DefaultLookupHidden='" + DefaultLookupHidden + '\'' +
                ", ForceJobFaultCode='" + ForceJobFaultCode + '\'' +
                ", RelatedJobFaultCodeID='" + RelatedJobFaultCodeID + '\'' +
                ", RelatedJobFaultCodeLookupID='" + RelatedJobFaultCodeLookupID + '\'' +
                '}';
    }
}
