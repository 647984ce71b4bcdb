/*
 * Base for the request beans, holding the credentials and identifiers they share plus constants
 * for content types, HTTP method names and the XML declaration. The username and password are
 * copied from AbstractActivity when a subclass instance is built. Subclasses add their own fields,
 * and getUrl derives a path-like string from the subclass's simple name.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.AbstractActivity;

/**
 * 请求实体类的基础类
 */
public abstract class AbstractRequest {

    /**
     * JPEG appears under two spellings, image/jpeg and image/jpg, as separate constants.
     */
    public static final String CONTENT_TYPE_JPEG = "image/jpeg";

    public static final String CONTENT_TYPE_JPG = "image/jpg";

    public static final String CONTENT_TYPE_PNG = "image/png";

    public static final String CONTENT_TYPE_GIF = "image/gif";
    public static final String CONTENT_TYPE_ZIP = "application/zip";

    public static final String CONTENT_TYPE_MP4 = "video/mp4";
    public static final String REQUESTMETHOD_POST = "POST";
    public static final String REQUESTMETHOD_GET = "GET";

    public static final String REQUESTMETHOD_PUT = "PUT";
    /**
     * The trailing newline makes any XML appended after it start on its own line.
     */
    public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
    /**
     * Field initialisers run on each construction, so these two take AbstractActivity's values
     * once per request object, and later changes there do not reach an existing request.
     */
    private String SLUsername = AbstractActivity.getSLUserName();
    private String SLPassword = AbstractActivity.getSLPassword();
    private String AppID;

    /**
     * This starts as an empty string, while the other fields start as null.
     */
    private String SLAppID = "";
    
    private String SLJobNumber;

    private String UpdateDGSystem;

    private String UUID;

    private String jsonString;

    private String fileUrl;



    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * This uses the runtime class, so a GetJobParts instance yields /GetJobParts, and renaming a
     * subclass changes the value; getClassNameAsUrl returns the same string.
     */
    public String getUrl() {
        return "/" + getClass().getSimpleName();
    }

    public String getClassNameAsUrl() {
        return "/" + getClass().getSimpleName();
    }

    public String getSLUsername() {
        return SLUsername;
    }

    public void setSLUsername(String SLUsername) {
        this.SLUsername = SLUsername;
    }

    public String getSLPassword() {
        return SLPassword;
    }

    public void setSLPassword(String SLPassword) {
        this.SLPassword = SLPassword;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }


    public String getSLAppID() {
        return SLAppID;
    }

    public void setSLAppID(String SLAppID) {
        this.SLAppID = SLAppID;
    }

    /**
     * This returns SLAppID; there is no separate appointment field.
     */
    public String getAppointmentID() {
        return SLAppID;
    }
    public String getUpdateDGSystem() {
        return UpdateDGSystem;
    }

    public void setUpdateDGSystem(String UpdateDGSystem) {
        this.UpdateDGSystem = UpdateDGSystem;
    }

    public String getSLJobNumber() {
        return SLJobNumber;
    }

    public void setSLJobNumber(String SLJobNumber) {
        this.SLJobNumber = SLJobNumber;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }


    /**
     * The request XML with the text of its SLPassword element masked, for logging only. The whole
     * element is matched, so a password that the XML escapes is masked too.
     */
    public static String withoutPassword(String requestXml) {
        // Only non-empty elements match, because the character class needs at least one character,
        // and every match in the string is replaced; a null argument throws.
        return requestXml.replaceAll("<SLPassword>[^<]+</SLPassword>", "<SLPassword>******</SLPassword>");
    }

    @Override
    public String toString() {
        // The password is never printed: null stays null, and any other value shows as six
        // asterisks.
        return "AbstractRequest [SLUserName=" + SLUsername + ", SLPassword=" + (SLPassword == null ? null : "******") + ", AppID=" + AppID + ", SLAppID=" + SLAppID + ", UUID=" + UUID + "]";
    }
}
