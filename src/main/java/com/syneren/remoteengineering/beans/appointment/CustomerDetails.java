/*
 * Holds an appointment's customer, collection-address and location details as string fields that
 * XStream maps to and from a CustomerDetails element. copyProperties merges a second instance
 * field by field and keeps this object's value wherever the source is null, so a partial update
 * can be laid over a fuller record. The coordinate strings are parsed only on demand:
 * getApptLatitudeDouble and getApptLongitudeDouble turn them into numbers, and
 * getApptLocationLatLong joins them into one text value.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Field names double as XML child element names, so renaming a field changes the document format
 * this class reads and writes.
 */
@XStreamAlias("CustomerDetails")
public class CustomerDetails {

    private String CustomerTitle;
    private String CustomerForename;
    private String CustomerSurname;
    private String CustomerCompanyName;
    /**
     * The customer address is split over building, street, area, town, county and postcode. The
     * collection address below repeats that layout under Collection names and adds a contact
     * number and a company name.
     */
    private String CustomerBuildingName;
    private String CustomerStreet;
    private String CustomerAddressArea;
    private String CustomerAddressTown;
    private String CustomerCounty;
    private String CustomerPostcode;
    /**
     * The telephone numbers and email are kept exactly as received; nothing here checks their
     * format.
     */
    private String CustomerHomeTelNo;
    private String CustomerWorkTelNo;
    private String CustomerMobileNo;
    private String CustomerEmailAddress;
    private String GeneralInstructions;
    private String JobNotes;
    /**
     * UseCollectionAddress is a string, not a boolean, and no method in this class interprets it.
     */
    private String UseCollectionAddress;
    private String CollectionBuildingName;
    private String CollectionStreet;
    private String CollectionAddressArea;
    private String CollectionAddressTown;
    private String CollectionCounty;
    private String CollectionPostCode;
    private String CollectionContactNumber;
    private String CollectionCompanyName;
    /**
     * DataConsent is likewise held as text without interpretation.
     */
    private String DataConsent;
    /**
     * Coordinates are stored as text. There is no plain getter for ApptLongitude, so among this
     * class's methods its raw text is exposed only through getApptLocationLatLong and toString.
     */
    private String ApptLatitude;
    private String ApptLongitude;

    /**
     * Overwrites each of the 28 fields only when the argument's value is non-null: a null never
     * clears data here, while any non-null value, even blank text, replaces it. Every field has
     * its own block, so a new field takes part in merges only once it gets a matching block.
     */
    public CustomerDetails copyProperties(CustomerDetails properties) {
        // A null argument skips all copying and returns this object unchanged.
        if(properties != null){
            // Every block follows one pattern: read the source getter, and pass the value to this
            // object's setter only if it is non-null.
            if(properties.getCustomerTitle() != null){
                this.setCustomerTitle(properties.getCustomerTitle());
            }

            if(properties.getCustomerForename() != null){
                this.setCustomerForename(properties.getCustomerForename());
            }

            if(properties.getCustomerSurname() != null){
                this.setCustomerSurname(properties.getCustomerSurname());
            }

            if(properties.getCustomerCompanyName() != null){
                this.setCustomerCompanyName(properties.getCustomerCompanyName());
            }

            if(properties.getCustomerBuildingName() != null){
                this.setCustomerBuildingName(properties.getCustomerBuildingName());
            }

            if(properties.getCustomerStreet() != null){
                this.setCustomerStreet(properties.getCustomerStreet());
            }

            if(properties.getCustomerAddressArea() != null){
                this.setCustomerAddressArea(properties.getCustomerAddressArea());
            }

            if(properties.getCustomerAddressTown() != null){
                this.setCustomerAddressTown(properties.getCustomerAddressTown());
            }

            if(properties.getCustomerCounty() != null){
                this.setCustomerCounty(properties.getCustomerCounty());
            }

            if(properties.getCustomerPostcode() != null){
                this.setCustomerPostcode(properties.getCustomerPostcode());
            }

            if(properties.getCustomerHomeTelNo() != null){
                this.setCustomerHomeTelNo(properties.getCustomerHomeTelNo());
            }

            if(properties.getCustomerWorkTelNo() != null){
                this.setCustomerWorkTelNo(properties.getCustomerWorkTelNo());
            }

            if(properties.getCustomerMobileNo() != null){
                this.setCustomerMobileNo(properties.getCustomerMobileNo());
            }

            if(properties.getCustomerEmailAddress() != null){
                this.setCustomerEmailAddress(properties.getCustomerEmailAddress());
            }

            if(properties.getGeneralInstructions() != null){
                this.setGeneralInstructions(properties.getGeneralInstructions());
            }

            if(properties.getJobNotes() != null){
                this.setJobNotes(properties.getJobNotes());
            }

            // UseCollectionAddress is copied independently of the address fields. A source that
            // sets it but carries no collection address fields leaves the old collection address
            // in place.
            if(properties.getUseCollectionAddress() != null){
                this.setUseCollectionAddress(properties.getUseCollectionAddress());
            }

            if(properties.getCollectionBuildingName() != null){
                this.setCollectionBuildingName(properties.getCollectionBuildingName());
            }

            if(properties.getCollectionStreet() != null){
                this.setCollectionStreet(properties.getCollectionStreet());
            }

            if(properties.getCollectionAddressArea() != null){
                this.setCollectionAddressArea(properties.getCollectionAddressArea());
            }

            if(properties.getCollectionAddressTown() != null){
                this.setCollectionAddressTown(properties.getCollectionAddressTown());
            }

            if(properties.getCollectionCounty() != null){
                this.setCollectionCounty(properties.getCollectionCounty());
            }

            if(properties.getCollectionPostCode() != null){
                this.setCollectionPostCode(properties.getCollectionPostCode());
            }

            if(properties.getCollectionContactNumber() != null){
                this.setCollectionContactNumber(properties.getCollectionContactNumber());
            }

            if(properties.getCollectionCompanyName() != null){
                this.setCollectionCompanyName(properties.getCollectionCompanyName());
            }

            if(properties.getDataConsent() != null){
                this.setDataConsent(properties.getDataConsent());
            }

            // Latitude and longitude are copied independently, so a source that carries only one
            // of them leaves a new latitude paired with the old longitude, or the reverse.
            if(properties.getApptLatitude() != null){
                this.setApptLatitude(properties.getApptLatitude());
            }

            // With no getApptLongitude to call, the source's private field is read directly; Java
            // allows this because both objects are CustomerDetails.
            if(properties.ApptLongitude != null){
                this.setApptLongitude(properties.ApptLongitude);
            }
        }

        // Returning this allows chaining, e.g.
        // existing.copyProperties(update).getApptLocationLatLong().
        return this;
    }





    /**
     * The accessors below store and return values as given; the only derived values come from the
     * coordinate methods further down.
     */
    public String getCustomerTitle() {
        return CustomerTitle;
    }

    public void setCustomerTitle(String value) {
        this.CustomerTitle = value;
    }

    public String getCustomerForename() {
        return CustomerForename;
    }

    public void setCustomerForename(String value) {
        this.CustomerForename = value;
    }

    public String getCustomerSurname() {
        return CustomerSurname;
    }

    public void setCustomerSurname(String value) {
        CustomerSurname = value;
    }

    public String getCustomerCompanyName() {
        return CustomerCompanyName;
    }

    public void setCustomerCompanyName(String value) {
        CustomerCompanyName = value;
    }

    public String getCustomerBuildingName() {
        return CustomerBuildingName;
    }

    public void setCustomerBuildingName(String value) {
        CustomerBuildingName = value;
    }

    public String getCustomerStreet() {
        return CustomerStreet;
    }

    public void setCustomerStreet(String value) {
        CustomerStreet = value;
    }

    public String getCustomerAddressArea() {
        return CustomerAddressArea;
    }

    public void setCustomerAddressArea(String value) {
        CustomerAddressArea = value;
    }

    public String getCustomerAddressTown() {
        return CustomerAddressTown;
    }

    public void setCustomerAddressTown(String value) {
        CustomerAddressTown = value;
    }

    public String getCustomerCounty() {
        return CustomerCounty;
    }

    public void setCustomerCounty(String value) {
        CustomerCounty = value;
    }

    public String getCustomerPostcode() {
        return CustomerPostcode;
    }

    public void setCustomerPostcode(String value) {
        CustomerPostcode = value;
    }

    public String getCustomerHomeTelNo() {
        return CustomerHomeTelNo;
    }

    public void setCustomerHomeTelNo(String value) {
        CustomerHomeTelNo = value;
    }

    public String getCustomerWorkTelNo() {
        return CustomerWorkTelNo;
    }

    public void setCustomerWorkTelNo(String value) {
        CustomerWorkTelNo = value;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public void setCustomerMobileNo(String value) {
        CustomerMobileNo = value;
    }

    public String getCustomerEmailAddress() {
        return CustomerEmailAddress;
    }

    public void setCustomerEmailAddress(String value) {
        CustomerEmailAddress = value;
    }

    public String getGeneralInstructions() {
        return GeneralInstructions;
    }

    public void setGeneralInstructions(String value) {
        GeneralInstructions = value;
    }

    public String getJobNotes() {
        return JobNotes;
    }

    public void setJobNotes(String value) {
        JobNotes = value;
    }

    public String getUseCollectionAddress() {
        return UseCollectionAddress;
    }

    public void setUseCollectionAddress(String value) {
        UseCollectionAddress = value;
    }

    public String getCollectionBuildingName() {
        return CollectionBuildingName;
    }

    public void setCollectionBuildingName(String value) {
        CollectionBuildingName = value;
    }

    public String getCollectionStreet() {
        return CollectionStreet;
    }

    public void setCollectionStreet(String value) {
        CollectionStreet = value;
    }

    public String getCollectionAddressArea() {
        return CollectionAddressArea;
    }

    public void setCollectionAddressArea(String value) {
        CollectionAddressArea = value;
    }

    public String getCollectionAddressTown() {
        return CollectionAddressTown;
    }

    public void setCollectionAddressTown(String value) {
        CollectionAddressTown = value;
    }

    public String getCollectionCounty() {
        return CollectionCounty;
    }

    public void setCollectionCounty(String value) {
        CollectionCounty = value;
    }

    public String getCollectionPostCode() {
        return CollectionPostCode;
    }

    public void setCollectionPostCode(String value) {
        CollectionPostCode = value;
    }

    public String getCollectionContactNumber() {
        return CollectionContactNumber;
    }

    public void setCollectionContactNumber(String value) {
        CollectionContactNumber = value;
    }

    public String getCollectionCompanyName() {
        return CollectionCompanyName;
    }

    public void setCollectionCompanyName(String value) {
        CollectionCompanyName = value;
    }

    public String getDataConsent() {
        return DataConsent;
    }

    public void setDataConsent(String value) {
        DataConsent = value;
    }

    public String getApptLatitude() {
        return ApptLatitude;
    }

    /**
     * Parses the stored latitude text, e.g. "51.5" gives 51.5. Double.parseDouble ignores
     * surrounding whitespace and throws NumberFormatException for text that is not a number.
     */
    public double getApptLatitudeDouble() {
        if (AppointmentUtil.isNotNull(ApptLatitude)) {
            return Double.parseDouble(ApptLatitude);
        }
        // A value that isNotNull rejects yields 0, which cannot be told apart from a stored
        // latitude of 0; getApptLatitude shows which case applies.
        return 0;
    }

    public void setApptLatitude(String value) {
        ApptLatitude = value;
    }

    /**
     * Works like getApptLatitudeDouble for the longitude: "-0.12" gives -0.12, a rejected value
     * gives 0, and non-numeric text throws NumberFormatException.
     */
    public double getApptLongitudeDouble() {
        if (AppointmentUtil.isNotNull(ApptLongitude)) {
            return Double.parseDouble(ApptLongitude);
        }
        return 0;
    }

    public void setApptLongitude(String value) {
        ApptLongitude = value;
    }

    /**
     * Builds one latitude>longitude string only when both parts pass isNotNull, e.g. "51.5" and
     * "-0.12" give "51.5>-0.12". If either part fails, it returns null rather than a half-filled
     * value. The parts are joined as stored, not parsed, so they are not checked to be numeric.
     */
    public String getApptLocationLatLong() {
        if (AppointmentUtil.isNotNull(ApptLatitude) && AppointmentUtil.isNotNull(ApptLongitude)) {
            return ApptLatitude + ">" + ApptLongitude;
        }
        return null;
    }

    /**
     * Lists all 28 fields, including the raw coordinate text.
     */
    @Override
    public String toString() {
        return "CustomerDetails{" +
                "CustomerTitle='" + CustomerTitle + '\'' +
                ", CustomerForename='" + CustomerForename + '\'' +
                ", CustomerSurname='" + CustomerSurname + '\'' +
                ", CustomerCompanyName='" + CustomerCompanyName + '\'' +
                ", CustomerBuildingName='" + CustomerBuildingName + '\'' +
                ", CustomerStreet='" + CustomerStreet + '\'' +
                ", CustomerAddressArea='" + CustomerAddressArea + '\'' +
                ", CustomerAddressTown='" + CustomerAddressTown + '\'' +
                ", CustomerCounty='" + CustomerCounty + '\'' +
                ", CustomerPostcode='" + CustomerPostcode + '\'' +
                ", CustomerHomeTelNo='" + CustomerHomeTelNo + '\'' +
                ", CustomerWorkTelNo='" + CustomerWorkTelNo + '\'' +
                ", CustomerMobileNo='" + CustomerMobileNo + '\'' +
                ", CustomerEmailAddress='" + CustomerEmailAddress + '\'' +
                ", GeneralInstructions='" + GeneralInstructions + '\'' +
                ", JobNotes='" + JobNotes + '\'' +
                ", UseCollectionAddress='" + UseCollectionAddress + '\'' +
                ", CollectionBuildingName='" + CollectionBuildingName + '\'' +
                ", CollectionStreet='" + CollectionStreet + '\'' +
                ", CollectionAddressArea='" + CollectionAddressArea + '\'' +
                ", CollectionAddressTown='" + CollectionAddressTown + '\'' +
                ", CollectionCounty='" + CollectionCounty + '\'' +
                ", CollectionPostCode='" + CollectionPostCode + '\'' +
                ", CollectionContactNumber='" + CollectionContactNumber + '\'' +
                ", CollectionCompanyName='" + CollectionCompanyName + '\'' +
                ", DataConsent='" + DataConsent + '\'' +
                ", ApptLatitude='" + ApptLatitude + '\'' +
                ", ApptLongitude='" + ApptLongitude + '\'' +
                '}';
    }
}
