/*
 * Holds five text fields for one brand record, mapped by XStream to the Brand element, with plain
 * getters and setters that store and return values unchecked; with no toString of its own,
 * printing a Brand shows only the default class name and hash.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Brand")
public class Brand {
    /**
     * The three ID fields are strings, so they compare as text, where 07 and 7 are different IDs,
     * and a missing element leaves the field null.
     */
    private String BrandID;
    private String NetworkID;
    private String ClientID;
    private String BrandName;
    private String Acronym;

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String value) {
        this.BrandID = value;
    }

    public String getNetworkID() {
        return NetworkID;
    }

    public void setNetworkID(String value) {
        this.NetworkID = value;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String value) {
        this.ClientID = value;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String value) {
        this.BrandName = value;
    }

    public String getAcronym() {
        return Acronym;
    }

    public void setAcronym(String value) {
        this.Acronym = value;
    }
}
