/*
 * Describes one service type, mapped by XStream under the element name ServiceType. Its settings
 * are String fields, and it holds a nested list of ServiceTypeAlias records. Flags such as
 * Chargeable, Warranty, OneMan and TwoMan are stored as text, not booleans, so callers do any
 * interpretation. The alias list goes in and out by reference through its setter and getter.
 * toString prints every field and each alias in the list, for logging.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("ServiceType")
public class ServiceType {
    /**
     * The capitalized names double as XStream element names, so renaming a field changes the XML
     * mapping unless an alias keeps the old name.
     */
    private String ServiceTypeID;
    private String ServiceTypeName;
    private String Chargeable;
    private String Warranty;
    private String Trade;
    private String Type;
    private String DateOfPurchaseForced;
    private String ForceModelNumber;
    private String BrandID;
    private String JobTypeID;
    /**
     * ServiceTypeCode and Code are separate fields and nothing here links them, so setting one
     * leaves the other untouched.
     */
    private String ServiceTypeCode;
    private String Code;
    private String Priority;
    private String POPValidation;
    private String OverrideTradeSettingsPolicy;
    private String ChargeToNetwork;
    private String MobilePhoneNetworkID;
    private String InternalLoanRepair;
    private String OneMan;
    private String TwoMan;
    /**
     * This field has no initializer, so it stays null until it is set or filled by XStream.
     * Callers should check for null before iterating.
     */
    private ArrayList<ServiceTypeAlias> ServiceTypeAliases;

    public String getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(String serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public String getServiceTypeName() {
        return ServiceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        ServiceTypeName = serviceTypeName;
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

    public String getTrade() {
        return Trade;
    }

    public void setTrade(String trade) {
        Trade = trade;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDateOfPurchaseForced() {
        return DateOfPurchaseForced;
    }

    public void setDateOfPurchaseForced(String dateOfPurchaseForced) {
        DateOfPurchaseForced = dateOfPurchaseForced;
    }

    public String getForceModelNumber() {
        return ForceModelNumber;
    }

    public void setForceModelNumber(String forceModelNumber) {
        ForceModelNumber = forceModelNumber;
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brandID) {
        BrandID = brandID;
    }

    public String getJobTypeID() {
        return JobTypeID;
    }

    public void setJobTypeID(String jobTypeID) {
        JobTypeID = jobTypeID;
    }

    public String getServiceTypeCode() {
        return ServiceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        ServiceTypeCode = serviceTypeCode;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getPOPValidation() {
        return POPValidation;
    }

    /**
     * The parameter has the same name as the field, so this. is required here. Without it the
     * assignment would only rewrite the parameter and the field would stay null.
     */
    public void setPOPValidation(String POPValidation) {
        this.POPValidation = POPValidation;
    }

    public String getOverrideTradeSettingsPolicy() {
        return OverrideTradeSettingsPolicy;
    }

    public void setOverrideTradeSettingsPolicy(String overrideTradeSettingsPolicy) {
        OverrideTradeSettingsPolicy = overrideTradeSettingsPolicy;
    }

    public String getChargeToNetwork() {
        return ChargeToNetwork;
    }

    public void setChargeToNetwork(String chargeToNetwork) {
        ChargeToNetwork = chargeToNetwork;
    }

    public String getMobilePhoneNetworkID() {
        return MobilePhoneNetworkID;
    }

    public void setMobilePhoneNetworkID(String mobilePhoneNetworkID) {
        MobilePhoneNetworkID = mobilePhoneNetworkID;
    }

    public String getInternalLoanRepair() {
        return InternalLoanRepair;
    }

    public void setInternalLoanRepair(String internalLoanRepair) {
        InternalLoanRepair = internalLoanRepair;
    }

    public String getOneMan() {
        return OneMan;
    }

    public void setOneMan(String oneMan) {
        OneMan = oneMan;
    }

    public String getTwoMan() {
        return TwoMan;
    }

    public void setTwoMan(String twoMan) {
        TwoMan = twoMan;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this ServiceType.
     */
    public ArrayList<ServiceTypeAlias> getServiceTypeAliases() {
        return ServiceTypeAliases;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * also show up here.
     */
    public void setServiceTypeAliases(ArrayList<ServiceTypeAlias> serviceTypeAliases) {
        ServiceTypeAliases = serviceTypeAliases;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes, for example Code='null'. The
        // alias list prints through ArrayList.toString, which calls ServiceTypeAlias.toString for
        // each entry, or prints as null when the list is unset.
        return "ServiceType{" +
                "ServiceTypeID='" + ServiceTypeID + '\'' +
                ", ServiceTypeName='" + ServiceTypeName + '\'' +
                ", Chargeable='" + Chargeable + '\'' +
                ", Warranty='" + Warranty + '\'' +
                ", Trade='" + Trade + '\'' +
                ", Type='" + Type + '\'' +
                ", DateOfPurchaseForced='" + DateOfPurchaseForced + '\'' +
                ", ForceModelNumber='" + ForceModelNumber + '\'' +
                ", BrandID='" + BrandID + '\'' +
                ", JobTypeID='" + JobTypeID + '\'' +
                ", ServiceTypeCode='" + ServiceTypeCode + '\'' +
                ", Code='" + Code + '\'' +
                ", Priority='" + Priority + '\'' +
                ", POPValidation='" + POPValidation + '\'' +
                ", OverrideTradeSettingsPolicy='" + OverrideTradeSettingsPolicy + '\'' +
                ", ChargeToNetwork='" + ChargeToNetwork + '\'' +
                ", MobilePhoneNetworkID='" + MobilePhoneNetworkID + '\'' +
                ", InternalLoanRepair='" + InternalLoanRepair + '\'' +
                ", OneMan='" + OneMan + '\'' +
                ", TwoMan='" + TwoMan + '\'' +
                ", ServiceTypeAliases=" + ServiceTypeAliases +
                '}';
    }
}
