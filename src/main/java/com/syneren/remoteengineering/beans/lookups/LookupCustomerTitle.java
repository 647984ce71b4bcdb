/*
 * Holds one customer-title lookup row as seven string fields mapped by XStream to a
 * LookupCustomerTitle element, exposed through a getter and setter per field.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * LookupCustomerTitle
 */
@XStreamAlias("LookupCustomerTitle")
public class LookupCustomerTitle {

    /**
     * Fields map to XML children by their exact names, since none carries its own alias.
     */
    private String CustomerTitleID;
    private String BrandID;
    private String TitleCode;
    private String Title;
    private String Type;
    private String Status;
    private String ModifiedUserID;

    /**
     * The explicit empty constructor leaves every field null until a setter or XStream assigns it;
     * no defaults are set.
     */
    public LookupCustomerTitle() {
    }


    public String getCustomerTitleID() {
        return CustomerTitleID;
    }


    public void setCustomerTitleID(String value) {
        this.CustomerTitleID = value;
    }


    /**
     * BrandID, like the other identifiers here, is a string, so a numeric-looking ID is compared
     * as text.
     */
    public String getBrandID() {
        return BrandID;
    }


    public void setBrandID(String value) {
        this.BrandID = value;
    }


    public String getTitleCode() {
        return TitleCode;
    }


    public void setTitleCode(String value) {
        this.TitleCode = value;
    }


    public String getTitle() {
        return Title;
    }


    public void setTitle(String value) {
        this.Title = value;
    }


    public String getType() {
        return Type;
    }


    public void setType(String value) {
        this.Type = value;
    }


    /**
     * Status is stored as received, with no check against a fixed set of values.
     */
    public String getStatus() {
        return Status;
    }


    public void setStatus(String value) {
        this.Status = value;
    }


    public String getModifiedUserID() {
        return ModifiedUserID;
    }


    public void setModifiedUserID(String value) {
        this.ModifiedUserID = value;
    }

}
