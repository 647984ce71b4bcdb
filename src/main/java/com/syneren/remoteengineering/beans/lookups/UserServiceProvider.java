/*
 * Mutable record of one service provider's details, all held as Strings: company name, acronym,
 * address parts, county and country ids, contact phone and email, three staff or account entries,
 * a disclaimer and an engineer licence number. The class-level XStreamAlias sets the element name
 * XStream uses for the object. No field has its own alias, so each child element takes its field's
 * exact name, and renaming a field changes the XML it reads and writes. Setters store whatever
 * they receive, including null, and getters return it unchanged.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XStream looks for this element name when reading or writing the type, whatever the Java class or
 * package is called.
 */
@XStreamAlias("UserServiceProvider")
public class UserServiceProvider {
    /**
     * The id is kept as text, so leading zeros or non-numeric values survive unchanged.
     */
    private String UserServiceProviderID;
    private String UserServiceProviderCompanyName;
    private String UserServiceProviderAcronym;
    /**
     * The address is split across building, postal code, street, local area and town fields, each
     * stored and returned separately; nothing here joins or formats them.
     */
    private String UserServiceProviderBuildingName;
    private String UserServiceProviderPostalCode;
    private String UserServiceProviderStreet;
    private String UserServiceProviderLocalArea;
    private String UserServiceProviderTownCity;
    /**
     * County and country are held as ids, and this class does not resolve them to names.
     */
    private String UserServiceProviderCountyID;
    private String UserServiceProviderCountryID;
    /**
     * Phone and email are free text; the setters apply no format check.
     */
    private String UserServiceProviderContactPhone;
    private String UserServiceProviderContactEmail;
    /**
     * AdminSupervisor, ServiceManager and Accounts are opaque strings that this class does not
     * interpret.
     */
    private String UserServiceProviderAdminSupervisor;
    private String UserServiceProviderServiceManager;
    private String UserServiceProviderAccounts;
    /**
     * This is the only field without the UserServiceProvider prefix, so its XML element is named
     * just Disclaimer.
     */
    private String Disclaimer;
    /**
     * The licence number is not checked for format or length.
     */
    private String UserServiceProviderEngineerLicenseNo;

    /**
     * Each getter returns the stored reference as is, which stays null until a setter or XStream
     * fills the field.
     */
    public String getUserServiceProviderID() {
        return UserServiceProviderID;
    }

    /**
     * Each setter assigns directly: passing null clears the value, and repeated calls keep only
     * the last value.
     */
    public void setUserServiceProviderID(String userServiceProviderID) {
        UserServiceProviderID = userServiceProviderID;
    }

    public String getUserServiceProviderCompanyName() {
        return UserServiceProviderCompanyName;
    }

    public void setUserServiceProviderCompanyName(String userServiceProviderCompanyName) {
        UserServiceProviderCompanyName = userServiceProviderCompanyName;
    }

    public String getUserServiceProviderAcronym() {
        return UserServiceProviderAcronym;
    }

    public void setUserServiceProviderAcronym(String userServiceProviderAcronym) {
        UserServiceProviderAcronym = userServiceProviderAcronym;
    }

    public String getUserServiceProviderBuildingName() {
        return UserServiceProviderBuildingName;
    }

    public void setUserServiceProviderBuildingName(String userServiceProviderBuildingName) {
        UserServiceProviderBuildingName = userServiceProviderBuildingName;
    }

    public String getUserServiceProviderPostalCode() {
        return UserServiceProviderPostalCode;
    }

    public void setUserServiceProviderPostalCode(String userServiceProviderPostalCode) {
        UserServiceProviderPostalCode = userServiceProviderPostalCode;
    }

    public String getUserServiceProviderStreet() {
        return UserServiceProviderStreet;
    }

    public void setUserServiceProviderStreet(String userServiceProviderStreet) {
        UserServiceProviderStreet = userServiceProviderStreet;
    }

    public String getUserServiceProviderLocalArea() {
        return UserServiceProviderLocalArea;
    }

    public void setUserServiceProviderLocalArea(String userServiceProviderLocalArea) {
        UserServiceProviderLocalArea = userServiceProviderLocalArea;
    }

    public String getUserServiceProviderTownCity() {
        return UserServiceProviderTownCity;
    }

    public void setUserServiceProviderTownCity(String userServiceProviderTownCity) {
        UserServiceProviderTownCity = userServiceProviderTownCity;
    }

    public String getUserServiceProviderCountyID() {
        return UserServiceProviderCountyID;
    }

    public void setUserServiceProviderCountyID(String userServiceProviderCountyID) {
        UserServiceProviderCountyID = userServiceProviderCountyID;
    }

    public String getUserServiceProviderCountryID() {
        return UserServiceProviderCountryID;
    }

    public void setUserServiceProviderCountryID(String userServiceProviderCountryID) {
        UserServiceProviderCountryID = userServiceProviderCountryID;
    }

    public String getUserServiceProviderContactPhone() {
        return UserServiceProviderContactPhone;
    }

    public void setUserServiceProviderContactPhone(String userServiceProviderContactPhone) {
        UserServiceProviderContactPhone = userServiceProviderContactPhone;
    }

    public String getUserServiceProviderContactEmail() {
        return UserServiceProviderContactEmail;
    }

    public void setUserServiceProviderContactEmail(String userServiceProviderContactEmail) {
        UserServiceProviderContactEmail = userServiceProviderContactEmail;
    }

    public String getUserServiceProviderAdminSupervisor() {
        return UserServiceProviderAdminSupervisor;
    }

    public void setUserServiceProviderAdminSupervisor(String userServiceProviderAdminSupervisor) {
        UserServiceProviderAdminSupervisor = userServiceProviderAdminSupervisor;
    }

    public String getUserServiceProviderServiceManager() {
        return UserServiceProviderServiceManager;
    }

    public void setUserServiceProviderServiceManager(String userServiceProviderServiceManager) {
        UserServiceProviderServiceManager = userServiceProviderServiceManager;
    }

    public String getUserServiceProviderAccounts() {
        return UserServiceProviderAccounts;
    }

    public void setUserServiceProviderAccounts(String userServiceProviderAccounts) {
        UserServiceProviderAccounts = userServiceProviderAccounts;
    }

    public String getDisclaimer() {
        return Disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        Disclaimer = disclaimer;
    }

    public String getUserServiceProviderEngineerLicenseNo() {
        return UserServiceProviderEngineerLicenseNo;
    }

    public void setUserServiceProviderEngineerLicenseNo(String userServiceProviderEngineerLicenseNo) {
        UserServiceProviderEngineerLicenseNo = userServiceProviderEngineerLicenseNo;
    }

}
