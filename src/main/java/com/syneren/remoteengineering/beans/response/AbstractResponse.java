/*
 * Base class for server responses that holds the fields they share: response code and description,
 * two application IDs, the API name, a UUID, a part ID and an Android Context. Each field has a
 * plain getter and setter. The class also defines shared message texts and code constants. Its
 * toString prints every field except the context.
 */
package com.syneren.remoteengineering.beans.response;

import android.content.Context;

/**
 * @Class AbstractResponse.java
 *
 * Abstract Response specification
 *
 **/
public abstract class AbstractResponse {
    /**
     * Message texts are public constants so that the same wording is shared by all code that
     * refers to them. Editing a string here changes it everywhere it is used.
     */
    public static final String RESPONSE_DESCRIPTION_INCORRECT_CREDENTIALS = "Incorrect Login Details";
    public static final String RESPONSE_DESCRIPTION_INVALID_USERCODE = "Invalid Usercode";
    public static final String RESPONSE_DESCRIPTION_INVALID_PASSWORD = "Invalid Password";
    public static final String RESPONSE_DESCRIPTION_SUCCESS = "Success";
    public static final String RESPONSE_DESCRIPTION_NOMORE = "No Appointments Found";
    public static final String RESPONSE_DESCRIPTION_NOSLOTS = "No Slots Available.";
    public static final String UNABLE_TO_ADD_ESTIMATE_PART_ERROR="Unable to add parts to the Estimate as Estimate Status is Estimate Deferred";
    /**
     * Each code constant's value is identical to its own name.
     */
    public static final String SC0001 = "SC0001";
    public static final String SC0002 = "SC0002";
    public static final String SC0003 = "SC0003";
    public static final String SC0004 = "SC0004";
    public static final String SC0005 = "SC0005";
    public static final String SC0007 = "SC0007";
    public static final String UUID_ALREADY_USED = "UUID Has Already Been Used";
    public static final String NO_RESPONSE = "No Response";
    public static final String SERVER_DID_NOT_RESPOND = "Server Did Not Respond";
    public static final String SERVER_ERROR_RESPONSE_SEND_EXPORT_QUE = "We recommend you to cancel sending this update and Export Que to PCCS. We'll fix it soon based on your Export Que data. If the error has been resolved on Skyline side, You can resend this individually later.";

    /**
     * No field aliases are declared, so XStream matches these inherited fields to elements of the
     * same name in each subclass's XML.
     */
    private String ResponseCode;
    private String ResponseDescription;
    private String AppID;
    private String SLAppID;
    private String APIName;
    private String UUID;
    private String PartID;
    /**
     * Holds a live Android Context rather than reply data, and it is left out of toString.
     */
    private Context context;


    public String getUUID() {
        return UUID;
    }
    public void setUUID(String uUID) {
        UUID = uUID;
    }
    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getSLAppID() {
        return SLAppID;
    }

    public void setSLAppID(String sLAppID) {
        SLAppID = sLAppID;
    }

    public String getResponseCode() {
        return ResponseCode;
    }
    public void setResponseCode(String Code) {
        ResponseCode = Code;
    }
    public String getResponseDescription() {
        return ResponseDescription;
    }
    public void setResponseDescription(String description) {
        ResponseDescription = description;
    }

    public String getAPIName() {
        return APIName;
    }
    public void setAPIName(String apiName) {
        APIName = apiName;
    }

    public String getPartID() {
        return PartID;
    }
    public void setPartID(String partID) {
        PartID = partID;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Leaves out the context. The overriding response classes alongside this one do not call this
     * version, so their output omits these common fields.
     */
    @Override
    public String toString() {
        return "AbstractResponse{" +
                "ResponseCode='" + ResponseCode + '\'' +
                ", ResponseDescription='" + ResponseDescription + '\'' +
                ", AppID='" + AppID + '\'' +
                ", SLAppID='" + SLAppID + '\'' +
                ", APIName='" + APIName + '\'' +
                ", UUID='" + UUID + '\'' +
                ", PartID='" + PartID + '\'' +
                '}';
    }
}
