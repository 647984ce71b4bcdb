/*
 * Describes one file uploaded for a job as strings covering metadata, location, signature name and
 * question links, mapped by XStream to a JobFileUpload element. A JobAttachment can travel with it
 * in memory, but XStreamOmitField drops it from the XML. Equality looks only at the image
 * description. The remaining members are plain accessors with no validation.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("JobFileUpload")
public class JobFileUpload {

    // The app ID
    private String AppID;
    /**
     * Excluded from XStream reading and writing. After XML is read it stays unset unless
     * setJobAttachment is called, and its contents never appear in serialized output.
     */
    @XStreamOmitField
    private JobAttachment JobAttachment;
    // The Date at which the job file is uploaded.
    private String Date;
    // The Time at which the job file is uploaded.
    private String Time;
    // The Category Of the uploaded image.
    private String ImageCategory;
    // The Description of the Image.
    private String ImageDescription;
    // The Longitude of the image.
    private String Longitude;
    // The Latitude of the image
    private String Latitude;
    // The SL Job Number Of the image
    private String SLJobNo;
    // The signature name
    private String SignatureName;
    // The Remote Engineer Question Set or Question or option ID
    private String RemoteEngineerQuestionsID;
    // The Remote Engineer Question Template ID
    private String RemoteEngineerQuestionTemplateID;
    // The Attachment Type
    private String AttachmentType;
    // The Additional Question set
    private String AdditionalQuestionSet;

    /**
     * Two uploads are equal when their image descriptions match, and two null descriptions count
     * as equal. App ID, job number, date, location and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JobFileUpload) {
            JobFileUpload jobFileUpload = (JobFileUpload) obj;
            return ImageDescription == null ? jobFileUpload.getImageDescription() == null
                    : ImageDescription.equals(jobFileUpload.getImageDescription());
        }
        return false;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    /**
     * The job number is stored as text with no format or presence check.
     */
    public String getSLJobNo() {
        return SLJobNo;
    }

    public void setSLJobNo(String sLJobNo) {
        SLJobNo = sLJobNo;
    }

    /**
     * Date and Time are separate strings. Nothing here joins them into one timestamp or checks
     * their format.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getImageDescription() {
        return ImageDescription;
    }

    public void setImageDescription(String imageDescription) {
        ImageDescription = imageDescription;
    }

    public String getImageCategory() {
        return ImageCategory;
    }

    public void setImageCategory(String imageCategory) {
        ImageCategory = imageCategory;
    }

    /**
     * Longitude and latitude are kept as strings. Callers must parse them before any numeric use
     * and handle blank or malformed values.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAttachmentType() {
        return AttachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        AttachmentType = attachmentType;
    }

    public String getRemoteEngineerQuestionTemplateID() {
        return RemoteEngineerQuestionTemplateID;
    }

    public void setRemoteEngineerQuestionTemplateID(String remoteEngineerQuestionTemplateID) {
        RemoteEngineerQuestionTemplateID = remoteEngineerQuestionTemplateID;
    }

    public String getRemoteEngineerQuestionsID() {
        return RemoteEngineerQuestionsID;
    }

    /**
     * Accepts any string; nothing here records whether the ID names a question set, a question or
     * an option.
     */
    public void setRemoteEngineerQuestionsID(String remoteEngineerQuestionsID) {
        RemoteEngineerQuestionsID = remoteEngineerQuestionsID;
    }

    public String getAdditionalQuestionSet() {
        return AdditionalQuestionSet;
    }

    public void setAdditionalQuestionSet(String additionalQuestionSet) {
        AdditionalQuestionSet = additionalQuestionSet;
    }

    public String getSignatureName() {
        return SignatureName;
    }

    public void setSignatureName(String signatureName) {
        SignatureName = signatureName;
    }

    /**
     * Returns only the in-memory attachment, because the field is omitted from XML and is not
     * filled when reading it.
     */
    public JobAttachment getJobAttachment() {
        return JobAttachment;
    }

    public void setJobAttachment(JobAttachment jobAttachment) {
        JobAttachment = jobAttachment;
    }

    @Override
    public String toString() {
        // Leaves out JobAttachment and orders fields differently from their declarations. Values
        // are wrapped in single quotes, so nulls print as 'null'.
        return "JobFileUpload{" +
                "AppID='" + AppID + '\'' +
                ", SLJobNo='" + SLJobNo + '\'' +
                ", Date='" + Date + '\'' +
                ", Time='" + Time + '\'' +
                ", ImageCategory='" + ImageCategory + '\'' +
                ", ImageDescription='" + ImageDescription + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", AttachmentType='" + AttachmentType + '\'' +
                ", RemoteEngineerQuestionTemplateID='" + RemoteEngineerQuestionTemplateID + '\'' +
                ", RemoteEngineerQuestionsID='" + RemoteEngineerQuestionsID + '\'' +
                ", AdditionalQuestionSet='" + AdditionalQuestionSet + '\'' +
                ", SignatureName='" + SignatureName + '\'' +
                '}';
    }

}
