/*
 * Holds one global fault code lookup as ten text fields mapped by XStream to the
 * GlobalFaultCodeLookup element, the item type listed under GlobalFaultCode. Values, dates
 * included, are stored and returned unchanged with no parsing, and toString prints all ten for
 * logging.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GlobalFaultCodeLookup")
public class GlobalFaultCodeLookup {
    private String GlobalServiceProviderJobFaultCodeLookupID;
    private String Name;
    private String Description;
    /**
     * GlobalJobFaultCodeID is a string like GlobalFaultCode's GlobalFaultCodeID, but this class
     * keeps no reference to a parent GlobalFaultCode.
     */
    private String GlobalJobFaultCodeID;
    private String GlobalJobFaultCodeLookupID;
    private String SkillLevel;
    private String ServiceProviderID;
    /**
     * CreatedDate and ModifiedDate are raw text in whatever format the XML carries; sorting or
     * comparing them needs parsing first, since string order matches time order only for some
     * formats.
     */
    private String CreatedDate;
    private String ModifiedDate;
    /**
     * ForceRepair is unchecked text; this class defines no value that means true.
     */
    private String ForceRepair;

    /**
     * Accessors run in a different order from the fields, and each pair only reads or writes its
     * own field.
     */
    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getGlobalJobFaultCodeID() {
        return GlobalJobFaultCodeID;
    }

    public void setGlobalJobFaultCodeID(String value) {
        this.GlobalJobFaultCodeID = value;
    }

    public String getGlobalServiceProviderJobFaultCodeLookupID() {
        return GlobalServiceProviderJobFaultCodeLookupID;
    }

    public void setGlobalServiceProviderJobFaultCodeLookupID(String value) {
        this.GlobalServiceProviderJobFaultCodeLookupID = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getGlobalJobFaultCodeLookupID() {
        return GlobalJobFaultCodeLookupID;
    }

    public void setGlobalJobFaultCodeLookupID(String value) {
        this.GlobalJobFaultCodeLookupID = value;
    }

    public String getSkillLevel() {
        return SkillLevel;
    }

    public void setSkillLevel(String value) {
        this.SkillLevel = value;
    }

    public String getServiceProviderID() {
        return ServiceProviderID;
    }

    public void setServiceProviderID(String value) {
        this.ServiceProviderID = value;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }

    public String getModifiedDate() {
        return ModifiedDate;
    }

    public void setModifiedDate(String value) {
        this.ModifiedDate = value;
    }

    public String getForceRepair() {
        return ForceRepair;
    }

    public void setForceRepair(String value) {
        this.ForceRepair = value;
    }

    /**
     * Prints fields in declaration order, so an unset one appears in quotes as 'null', for example
     * Name='null'.
     */
    @Override
    public String toString() {
        return "GlobalFaultCodeLookup{" +
                "GlobalServiceProviderJobFaultCodeLookupID='" + GlobalServiceProviderJobFaultCodeLookupID + '\'' +
                ", Name='" + Name + '\'' +
                ", Description='" + Description + '\'' +
                ", GlobalJobFaultCodeID='" + GlobalJobFaultCodeID + '\'' +
                ", GlobalJobFaultCodeLookupID='" + GlobalJobFaultCodeLookupID + '\'' +
                ", SkillLevel='" + SkillLevel + '\'' +
                ", ServiceProviderID='" + ServiceProviderID + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", ModifiedDate='" + ModifiedDate + '\'' +
                ", ForceRepair='" + ForceRepair + '\'' +
                '}';
    }
}
