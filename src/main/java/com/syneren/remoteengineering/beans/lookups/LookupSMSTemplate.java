/*
 * Holds one SMS template lookup row as ten string fields mapped by XStream to a LookupSMSTemplate
 * element, plus a derived label that joins the template name and ID for display.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * LookupSMSTemplate
 */
@XStreamAlias("LookupSMSTemplate")
public class LookupSMSTemplate {

    /**
     * Field names match XML child element names under XStream's default mapping, so renaming one
     * changes which element fills it.
     */
    private String SMSID;
    private String SMSName;
    private String SMSBodyText;
    /**
     * CreatedDate, EndDate and ModifiedDate are plain text; nothing here parses or compares them
     * as dates.
     */
    private String CreatedDate;
    private String EndDate;
    private String Status;
    private String ModifiedUserID;
    private String ModifiedDate;
    private String ServiceProviderID;
    /**
     * SendingLimit is a string; any numeric use needs parsing by the caller.
     */
    private String SendingLimit;

    /**
     * The empty constructor leaves all fields null until set.
     */
    public LookupSMSTemplate() {
    }

    public String getSMSID() {
        return SMSID;
    }



    public void setSMSID(String value) {
        this.SMSID = value;
    }


    public String getSMSName() {
        return SMSName;
    }



    public void setSMSName(String value) {
        this.SMSName = value;
    }


    public String getSMSBodyText() {
        return SMSBodyText;
    }



    public void setSMSBodyText(String value) {
        this.SMSBodyText = value;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }



    public void setCreatedDate(String value) {
        this.CreatedDate = value;
    }


    public String getEndDate() {
        return EndDate;
    }



    public void setEndDate(String value) {
        this.EndDate = value;
    }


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


    public String getModifiedDate() {
        return ModifiedDate;
    }



    public void setModifiedDate(String value) {
        this.ModifiedDate = value;
    }


    public String getServiceProviderID() {
        return ServiceProviderID;
    }



    public void setServiceProviderID(String value) {
        this.ServiceProviderID = value;
    }


    public String getSendingLimit() {
        return SendingLimit;
    }



    public void setSendingLimit(String value) {
        this.SendingLimit = value;
    }

    /**
     * Builds the label on every call from the current fields rather than storing it; for example
     * SMSName "Reminder" and SMSID "12" give "Reminder -- 12", and a null part shows as the text
     * null. Because XStream serialises fields and not getters, this label never appears in the
     * XML.
     */
    public String getSMSNameAndID(){
        return  SMSName + " -- " + SMSID;
    }

}
