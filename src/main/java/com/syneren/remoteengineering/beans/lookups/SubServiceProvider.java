/*
 * Holds a sub service provider's company details, mapped by XStream under the element name
 * SubServiceProvider. It stores an ID, a company name and an acronym, a postal address split into
 * parts, contact and tech-support numbers, an email and a geotag. All values are Strings with
 * plain getters and setters, and nothing is validated or combined. There is no toString override,
 * so printing an instance shows only Object's default class-and-hash form.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SubServiceProvider")
public class SubServiceProvider {
    private String ServiceProviderID;
    private String CompanyName;
    private String Acronym;
    /**
     * The address is kept in separate parts and no method assembles them into one line. Callers
     * that join the parts must handle any part being null.
     */
    private String BuildingNameNumber;
    private String PostalCode;
    private String Street;
    private String LocalArea;
    private String TownCity;
    /**
     * County and country are stored as IDs, not names, and resolving them is left to the caller.
     */
    private String CountyID;
    private String CountryID;
    private String ContactPhone;
    private String ContactEmail;
    /**
     * Latitude and longitude are stored as text, so they must be parsed before use as coordinates.
     * A null or malformed value is not caught here.
     */
    private String GeotagLatitude;
    private String GeotagLongitude;
    private String TechSupportPhone;

    public String getServiceProviderID() {
        return ServiceProviderID;
    }

    public void setServiceProviderID(String serviceProviderID) {
        ServiceProviderID = serviceProviderID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getAcronym() {
        return Acronym;
    }

    public void setAcronym(String acronym) {
        Acronym = acronym;
    }

    public String getBuildingNameNumber() {
        return BuildingNameNumber;
    }

    public void setBuildingNameNumber(String buildingNameNumber) {
        BuildingNameNumber = buildingNameNumber;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getLocalArea() {
        return LocalArea;
    }

    public void setLocalArea(String localArea) {
        LocalArea = localArea;
    }

    public String getTownCity() {
        return TownCity;
    }

    public void setTownCity(String townCity) {
        TownCity = townCity;
    }

    public String getCountyID() {
        return CountyID;
    }

    public void setCountyID(String countyID) {
        CountyID = countyID;
    }

    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getGeotagLatitude() {
        return GeotagLatitude;
    }

    public void setGeotagLatitude(String geotagLatitude) {
        GeotagLatitude = geotagLatitude;
    }

    public String getGeotagLongitude() {
        return GeotagLongitude;
    }

    public void setGeotagLongitude(String geotagLongitude) {
        GeotagLongitude = geotagLongitude;
    }

    public String getTechSupportPhone() {
        return TechSupportPhone;
    }

    public void setTechSupportPhone(String techSupportPhone) {
        TechSupportPhone = techSupportPhone;
    }
}
