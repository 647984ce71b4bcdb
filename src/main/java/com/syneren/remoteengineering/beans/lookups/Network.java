/*
 * Holds a network's lookup record, its address, contact details and two sets of manager contacts,
 * as string fields that XStream maps to a Network element. Besides plain accessors it derives
 * display strings on each call: full names built by joining forename and surname with one space,
 * and phone strings that add an extension only when a phone is present. Presence is decided by
 * AppointmentUtil.isNotNull, so the phone helpers depend on that utility's test. The derived
 * values are never stored, so they always reflect the latest setter calls.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Network
 */
@XStreamAlias("Network")
public class Network {

    /**
     * Fields map to XML child elements by their exact names, so they must keep their current
     * spelling and capitalisation.
     */
    private String NetworkID;
    private String NetworkName;
    private String NetworkPostalCode;
    private String NetworkBuildingName;
    private String NetworkStreet;
    private String NetworkLocalArea;
    private String NetworkTownCity;
    private String NetworkContactPhone;
    /**
     * County and country are held as ID strings, not names; resolving them to names happens
     * outside this class.
     */
    private String NetworkCountyID;
    private String NetworkCountryID;
    private String NetworkContactEmail;
    /**
     * The two name fields feed getRAManagerFullName; the email and phone fields below are separate
     * and not combined with them.
     */
    private String RAManagerForename;
    private String RAManagerSurname;
    private String RAManagerEmail;
    private String RAContactPhone;
    private String RAContactExt;
    private String RAContactMobile;
    /**
     * RAAppWaitTime is kept as raw text from the XML.
     */
    private String RAAppWaitTime;
    /**
     * EnableOnlineEstProcessing is a string flag and is never interpreted here.
     */
    private String EnableOnlineEstProcessing;
    /**
     * The PNLA manager fields mirror the RA manager fields and are combined the same way by
     * getPNLAManagerFullname and getPNLAManagerPhoneAndExt.
     */
    private String PNLAManagerForename;
    private String PNLAManagerSurname;
    private String PNLAManagerEmail;
    private String PNLAManagerPhone;
    private String PNLAManagerPhoneExt;
    private String PNLAManagerMobile;


    public String getNetworkID() {
        return NetworkID;
    }



    public void setNetworkID(String value) {
        this.NetworkID = value;
    }


    public String getNetworkName() {
        return NetworkName;
    }



    public void setNetworkName(String value) {
        this.NetworkName = value;
    }


    public String getNetworkPostalCode() {
        return NetworkPostalCode;
    }



    public void setNetworkPostalCode(String value) {
        this.NetworkPostalCode = value;
    }


    public String getNetworkBuildingName() {
        return NetworkBuildingName;
    }



    public void setNetworkBuildingName(String value) {
        this.NetworkBuildingName = value;
    }


    public String getNetworkStreet() {
        return NetworkStreet;
    }



    public void setNetworkStreet(String value) {
        this.NetworkStreet = value;
    }


    public String getNetworkLocalArea() {
        return NetworkLocalArea;
    }



    public void setNetworkLocalArea(String value) {
        this.NetworkLocalArea = value;
    }


    public String getNetworkTownCity() {
        return NetworkTownCity;
    }



    public void setNetworkTownCity(String value) {
        this.NetworkTownCity = value;
    }


    public String getNetworkContactPhone() {
        return NetworkContactPhone;
    }



    public void setNetworkContactPhone(String value) {
        this.NetworkContactPhone = value;
    }


    public String getNetworkCountyID() {
        return NetworkCountyID;
    }



    public void setNetworkCountyID(String value) {
        this.NetworkCountyID = value;
    }


    public String getNetworkCountryID() {
        return NetworkCountryID;
    }



    public void setNetworkCountryID(String value) {
        this.NetworkCountryID = value;
    }


    public String getNetworkContactEmail() {
        return NetworkContactEmail;
    }



    public void setNetworkContactEmail(String value) {
        this.NetworkContactEmail = value;
    }


    public String getRAManagerForename() {
        return RAManagerForename;
    }



    public void setRAManagerForename(String value) {
        this.RAManagerForename = value;
    }


    public String getRAManagerSurname() {
        return RAManagerSurname;
    }



    public void setRAManagerSurname(String value) {
        this.RAManagerSurname = value;
    }

    /**
     * Joins forename and surname with a single space, so forename "A" and surname "B" give "A B";
     * a null part appears as the text null in the result.
     */
    public String getRAManagerFullName(){
        return RAManagerForename + " " + RAManagerSurname;
    }

    public String getRAManagerEmail() {
        return RAManagerEmail;
    }



    public void setRAManagerEmail(String value) {
        this.RAManagerEmail = value;
    }


    public String getRAContactPhone() {
        return RAContactPhone;
    }



    public void setRAContactPhone(String value) {
        this.RAContactPhone = value;
    }


    public String getRAContactExt() {
        return RAContactExt;
    }



    public void setRAContactExt(String value) {
        this.RAContactExt = value;
    }


    /**
     * Returns the RA contact phone with its extension appended in the form "phone Ext ext", for
     * example "0123" and "45" give "0123 Ext 45".
     */
    public String getRAManagerContactPhoneAndExt(){
        // Starting from an empty string means the method returns "" rather than null when no phone
        // is present.
        String phone = "";
        // The phone is checked first, so an extension on its own is never returned without a
        // number to attach it to.
        if(AppointmentUtil.isNotNull(RAContactPhone)){
            phone = RAContactPhone;
            // The extension is appended only inside the phone branch and only when it passes the
            // same presence test; otherwise the bare phone is returned.
            if(AppointmentUtil.isNotNull(RAContactExt)){
                phone = phone + " Ext " + RAContactExt;
            }
        }
        // Possible results are "", the phone alone, or the phone followed by " Ext " and the
        // extension.
        return phone;


    }

    public String getRAContactMobile() {
        return RAContactMobile;
    }



    public void setRAContactMobile(String value) {
        this.RAContactMobile = value;
    }


    public String getRAAppWaitTime() {
        return RAAppWaitTime;
    }

    public String getRAAppWaitTimeInt(){
        return RAAppWaitTime;
    }

    public void setRAAppWaitTime(String value) {
        this.RAAppWaitTime = value;
    }


    public String getEnableOnlineEstProcessing() {
        return EnableOnlineEstProcessing;
    }



    public void setEnableOnlineEstProcessing(String value) {
        this.EnableOnlineEstProcessing = value;
    }


    public String getPNLAManagerForename() {
        return PNLAManagerForename;
    }



    public void setPNLAManagerForename(String value) {
        this.PNLAManagerForename = value;
    }


    public String getPNLAManagerSurname() {
        return PNLAManagerSurname;
    }



    public void setPNLAManagerSurname(String value) {
        this.PNLAManagerSurname = value;
    }

    /**
     * Builds the PNLA manager's name the same way as getRAManagerFullName, forename, one space,
     * surname, recomputed on each call.
     */
    public String getPNLAManagerFullname(){
        return PNLAManagerForename + " " + PNLAManagerSurname;
    }


    public String getPNLAManagerEmail() {
        return PNLAManagerEmail;
    }



    public void setPNLAManagerEmail(String value) {
        this.PNLAManagerEmail = value;
    }


    public String getPNLAManagerPhone() {
        return PNLAManagerPhone;
    }


    public void setPNLAManagerPhone(String value) {
        this.PNLAManagerPhone = value;
    }


    public String getPNLAManagerPhoneExt() {
        return PNLAManagerPhoneExt;
    }



    public void setPNLAManagerPhoneExt(String value) {
        this.PNLAManagerPhoneExt = value;
    }

    /**
     * Same rule as getRAManagerContactPhoneAndExt applied to the PNLA manager fields: "" without a
     * phone, the phone alone without an extension, otherwise "phone Ext ext".
     */
    public String getPNLAManagerPhoneAndExt(){
        String phone = "";
        // The extension is never shown without a phone, because this check must pass before the
        // extension is even looked at.
        if(AppointmentUtil.isNotNull(PNLAManagerPhone)){
            phone = PNLAManagerPhone;
            if(AppointmentUtil.isNotNull(PNLAManagerPhoneExt)){
                phone = phone + " Ext " + PNLAManagerPhoneExt;
            }
        }
        return phone;
    }


    public String getPNLAManagerMobile() {
        return PNLAManagerMobile;
    }

    public void setPNLAManagerMobile(String value) {
        this.PNLAManagerMobile = value;
    }




}
