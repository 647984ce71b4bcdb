/*
 * Holds one make entry from a lookup feed as three text fields, set through its setters or filled
 * by XStream from a Make element; toString prints all three.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XStream maps an element named Make onto this class once the annotation is processed, and by
 * default each child element fills the field with the same name.
 */
@XStreamAlias("Make")
public class SLMake {
    private String Make;
    private String ManufacturerID;
    private String ServiceProviderManufacturerID;

    public void setMake(String make) {
        this.Make = make;
    }

    public String getMake() {
        return Make;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public String getServiceProviderManufacturerID() {
        return ServiceProviderManufacturerID;
    }

    public void setServiceProviderManufacturerID(String serviceProviderManufacturerID) {
        ServiceProviderManufacturerID = serviceProviderManufacturerID;
    }

    @Override
    public String toString() {
        // A field that was never set prints as the text null inside its quotes, e.g. Make='null'.
        return "SLMake{" +
                "Make='" + Make + '\'' +
                ", ManufacturerID='" + ManufacturerID + '\'' +
                ", ServiceProviderManufacturerID='" + ServiceProviderManufacturerID + '\'' +
                '}';
    }
}
