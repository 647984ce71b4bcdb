/*
 * Holds one repair type row that XStream reads from a RepairType element. It has fifteen text
 * fields, each filled from the child element of the same name, with no parsing or checks. The only
 * derived value is a display string that joins the ID and the repair type name.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RepairType")
public class RepairType {
    private String RepairTypeID;
    private String NetworkID;
    /**
     * This field has the same name as the class, and inside the class RepairType used in an
     * expression refers to this field, as in getIDAndRepairType.
     */
    private String RepairType;
    private String ManufacturerID;
    /**
     * JobWeighting and RepairIndex are held as text, not numbers, so callers must parse them
     * before doing any arithmetic.
     */
    private String JobWeighting;
    private String RepairIndex;
    /**
     * Flags such as Chargeable, Warranty, NoParts and ScrapExchange stay as the raw XML text, and
     * callers decide how to read them.
     */
    private String Chargeable;
    private String Warranty;
    private String WarrantyCode;
    private String CompulsoryFaultCoding;
    private String ExcludeFromEDI;
    private String ForceAdjustmentIfNoPartsUsed;
    private String NoParts;
    private String ScrapExchange;
    /**
     * Type is separate from RepairType, and no method here uses it.
     */
    private String Type;

    public String getRepairTypeID() {
        return RepairTypeID;
    }

    public void setRepairTypeID(String repairTypeID) {
        RepairTypeID = repairTypeID;
    }

    public String getNetworkID() {
        return NetworkID;
    }

    public void setNetworkID(String networkID) {
        NetworkID = networkID;
    }

    public String getRepairType() {
        return RepairType;
    }

    public void setRepairType(String repairType) {
        RepairType = repairType;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public String getJobWeighting() {
        return JobWeighting;
    }

    public void setJobWeighting(String jobWeighting) {
        JobWeighting = jobWeighting;
    }

    public String getRepairIndex() {
        return RepairIndex;
    }

    public void setRepairIndex(String repairIndex) {
        RepairIndex = repairIndex;
    }

    public String getChargeable() {
        return Chargeable;
    }

    public void setChargeable(String chargeable) {
        Chargeable = chargeable;
    }

    public String getWarranty() {
        return Warranty;
    }

    public void setWarranty(String warranty) {
        Warranty = warranty;
    }

    public String getWarrantyCode() {
        return WarrantyCode;
    }

    public void setWarrantyCode(String warrantyCode) {
        WarrantyCode = warrantyCode;
    }

    public String getCompulsoryFaultCoding() {
        return CompulsoryFaultCoding;
    }

    public void setCompulsoryFaultCoding(String compulsoryFaultCoding) {
        CompulsoryFaultCoding = compulsoryFaultCoding;
    }

    public String getExcludeFromEDI() {
        return ExcludeFromEDI;
    }

    public void setExcludeFromEDI(String excludeFromEDI) {
        ExcludeFromEDI = excludeFromEDI;
    }

    public String getForceAdjustmentIfNoPartsUsed() {
        return ForceAdjustmentIfNoPartsUsed;
    }

    public void setForceAdjustmentIfNoPartsUsed(String forceAdjustmentIfNoPartsUsed) {
        ForceAdjustmentIfNoPartsUsed = forceAdjustmentIfNoPartsUsed;
    }

    public String getNoParts() {
        return NoParts;
    }

    public void setNoParts(String noParts) {
        NoParts = noParts;
    }

    public String getScrapExchange() {
        return ScrapExchange;
    }

    public void setScrapExchange(String scrapExchange) {
        ScrapExchange = scrapExchange;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Joins the two values with " -- ", so RepairTypeID "12" and RepairType "Service" give "12 --
     * Service". An unset part appears as the text null, as in "12 -- null".
     */
    public String getIDAndRepairType(){
        return RepairTypeID+" -- "+RepairType;
    }
}
