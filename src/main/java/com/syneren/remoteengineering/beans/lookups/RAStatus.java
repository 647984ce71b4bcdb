/*
 * Holds one RA status lookup row as eight strings that XStream maps from the element RAStatus,
 * each field name serving as its child element name. Nothing is converted on the way in or out:
 * Final and EstimateStatus stay text rather than booleans, and every setter stores its argument
 * without a check.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RAStatus")
public class RAStatus
{   
     private String EstimateStatus;
     private String Final;
     private String RAStatusCode;
     private String RAStatusName;
     private String BrandID;
     private String SBAuthorisationStatusID;
     private String AuthorisationTypeID;
     private String RAStatusID;

    /**
     * Getters return the raw string exactly as it was set or read, so callers compare codes and
     * IDs as text.
     */
    public String getRAStatusID() {
        return RAStatusID;
    }

    public void setRAStatusID(String RAStatusID) {
        this.RAStatusID = RAStatusID;
    }

    public String getAuthorisationTypeID() {
        return AuthorisationTypeID;
    }

    public void setAuthorisationTypeID(String id) {
        this.AuthorisationTypeID = id;
    }


    public String getSBAuthorisationStatusID() {
        return SBAuthorisationStatusID;
    }

    public void setSBAuthorisationStatusID(String sbas) {
        this.SBAuthorisationStatusID = sbas;
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brid) {
        this.BrandID = brid;
    }


    public String getRAStatusName() {
        return RAStatusName;
    }

    public void setRAStatusName(String name) {
        this.RAStatusName = name;
    }

    public String getRAStatusCode() {
        return RAStatusCode;
    }

    public void setRAStatusCode(String code) {
        this.RAStatusCode = code;
    }

    public String getFinal() {
        return Final;
    }

    /**
     * The parameter is named final1 because final is a reserved word in Java and cannot name a
     * variable.
     */
    public void setFinal(String final1) {
        this.Final = final1;
    }

    public String getEstimateStatus() {
        return EstimateStatus;
    }

    public void setEstimateStatus(String est) {
        this.EstimateStatus = est;
    }


}
