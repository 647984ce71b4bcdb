/*
 * Holds one user record of a service provider as text fields that XStream reads from or writes to
 * XML under the element name ServiceProviderUser. Every field is a String and stays null until its
 * setter runs or XStream sets it, including the IDs and the yes/no style settings. No setter
 * validates or parses its value. The only derived value is the engineer's full name, which is
 * built on demand from the first and last contact names.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceProviderUser")
public class ServiceProviderUser {
    /**
     * XStream uses field names as element names by default, which is why these names start with
     * capitals. Renaming a field changes the XML element it maps to unless an alias is added.
     */
    private String UserID;
    private String ServiceProviderEngineerID;
    private String Username;
    private String CustomerTitleID;
    private String ContactFirstName;
    private String ContactLastName;
    private String ContactHomePhone;
    private String ContactWorkPhoneExt;
    private String ContactWorkPhone;
    private String ContactFax;
    private String ContactMobile;
    private String ContactEmail;
    private String SamsungEngineerCode;
    private String UserStockLocation;
    private String JobFunction;
    /**
     * WholeRepairInField, FindABuddy and SatisfactionCheck are kept as raw strings and are never
     * converted to booleans here, so callers must compare the text themselves.
     */
    private String WholeRepairInField;
    private String FindABuddy;
    private String SatisfactionCheck;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getServiceProviderEngineerID() {
        return ServiceProviderEngineerID;
    }

    public void setServiceProviderEngineerID(String serviceProviderEngineerID) {
        ServiceProviderEngineerID = serviceProviderEngineerID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getCustomerTitleID() {
        return CustomerTitleID;
    }

    public void setCustomerTitleID(String customerTitleID) {
        CustomerTitleID = customerTitleID;
    }

    public String getContactFirstName() {
        return ContactFirstName;
    }

    public void setContactFirstName(String contactFirstName) {
        ContactFirstName = contactFirstName;
    }

    public String getContactLastName() {
        return ContactLastName;
    }

    public void setContactLastName(String contactLastName) {
        ContactLastName = contactLastName;
    }

    /**
     * Joins first and last name with a single space and does no trimming. Java string
     * concatenation turns a null part into the text null, so first name Ann with no last name
     * gives "Ann null". Because this value has no backing field, XStream does not write it out.
     */
    public String getEngineerFullName() {
        return ContactFirstName + " " + ContactLastName;
    }

    public String getContactHomePhone() {
        return ContactHomePhone;
    }

    public void setContactHomePhone(String contactHomePhone) {
        ContactHomePhone = contactHomePhone;
    }

    public String getContactWorkPhoneExt() {
        return ContactWorkPhoneExt;
    }

    public void setContactWorkPhoneExt(String contactWorkPhoneExt) {
        ContactWorkPhoneExt = contactWorkPhoneExt;
    }

    public String getContactWorkPhone() {
        return ContactWorkPhone;
    }

    public void setContactWorkPhone(String contactWorkPhone) {
        ContactWorkPhone = contactWorkPhone;
    }

    public String getContactFax() {
        return ContactFax;
    }

    public void setContactFax(String contactFax) {
        ContactFax = contactFax;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getSamsungEngineerCode() {
        return SamsungEngineerCode;
    }

    public void setSamsungEngineerCode(String samsungEngineerCode) {
        SamsungEngineerCode = samsungEngineerCode;
    }

    public String getUserStockLocation() {
        return UserStockLocation;
    }

    public void setUserStockLocation(String userStockLocation) {
        UserStockLocation = userStockLocation;
    }

    public String getJobFunction() {
        return JobFunction;
    }

    public void setJobFunction(String jobFunction) {
        JobFunction = jobFunction;
    }

    public String getWholeRepairInField() {
        return WholeRepairInField;
    }

    public void setWholeRepairInField(String wholeRepairInField) {
        WholeRepairInField = wholeRepairInField;
    }

    public String getFindABuddy() {
        return FindABuddy;
    }

    public void setFindABuddy(String findABuddy) {
        FindABuddy = findABuddy;
    }

    public String getSatisfactionCheck() {
        return SatisfactionCheck;
    }

    public void setSatisfactionCheck(String satisfactionCheck) {
        SatisfactionCheck = satisfactionCheck;
    }
}
