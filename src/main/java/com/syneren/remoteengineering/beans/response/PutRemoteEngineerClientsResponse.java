/*
 * Deserialized reply to putting remote engineer client details: an authorised flag, a system type,
 * and app update data such as version, download and change URLs, free text, a notification date
 * and a trial message. Two getters derive values from the raw strings: the notification date is
 * reformatted through DateUtil, and the version is turned into an int for numeric comparison. The
 * rest are plain accessors.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Response for Put Remote Engineer Client Details
 */
@XStreamAlias("Response")
public class PutRemoteEngineerClientsResponse extends AbstractResponse {


    /**
     * Unlike the other fields this starts lowercase; unless aliased elsewhere, XStream uses field
     * names as element names, so the case must match the incoming element.
     */
    private String authorised;
    private String SystemType;
    private String UpdateNotificationDate; //yyyy-MM-dd
    private String RemoteAppVersion;
    private String RemoteAppURL;
    private String RemoteAppFreeText;
    private String RemoteAppChangeURL;
    private String TrialPeriodMessage;

    public String getSystemType() {
        return SystemType;
    }

    public void setSystemType(String systemType) {
        SystemType = systemType;
    }

    public String getAuthorised() {
        return authorised;
    }

    public void setAuthorised(String authorised) {
        this.authorised = authorised;
    }

    public String getUpdateNotificationDate() {
        return UpdateNotificationDate;
    }

    /**
     * Reformats only a value that passes isNotNull; anything else is returned unchanged.
     */
    public String getUpdateNotificationDateFormatted() {
        if (AppointmentUtil.isNotNull(UpdateNotificationDate)) {
            return DateUtil.getStringYYYYMMDD_ToDateFormat(UpdateNotificationDate);
        }
        return UpdateNotificationDate;
    }

    public void setUpdateNotificationDate(String updateNotificationDate) {
        this.UpdateNotificationDate = updateNotificationDate;
    }

    public String getRemoteAppVersion() {
        return RemoteAppVersion;
    }

    /**
     * Returns 0 when the version is missing or the cleaned text fails isNumeric, so callers get a
     * number to compare instead of an exception.
     */
    public int getRemoteAppVersionFormatted() {
        if(AppointmentUtil.isNotNull(RemoteAppVersion)){
            // only versions containing a dot are converted, e.g. "v1.2.3" becomes 123
            String versionNumber = "";
            if(RemoteAppVersion.contains(".")) {
                versionNumber = RemoteAppVersion.replace(".", "");
            }

            // Lowercasing first lets a capital prefix be removed too: "V2.0" becomes "V20", then
            // "v20", then "20".
            versionNumber = versionNumber.toLowerCase();
            // replace removes every "v" in the text, not only a leading one.
            if(versionNumber.contains("v")) {
                versionNumber = versionNumber.replace("v", "");
            }
            // Trimming clears spaces left by the earlier steps: "v 1.2" becomes "v 12", then "
            // 12", then "12".
            versionNumber = versionNumber.toLowerCase().trim();
            // The isNumeric check comes before parseInt so that text parseInt would reject falls
            // through to the 0 return.
            if(AppointmentUtil.isNumeric(versionNumber)) {
                return Integer.parseInt(versionNumber);
            }

        }

        return 0;
    }

    public void setRemoteAppVersion(String remoteAppVersion) {
        this.RemoteAppVersion = remoteAppVersion;
    }

    public String getRemoteAppURL() {
        return RemoteAppURL;
    }

    public void setRemoteAppURL(String remoteAppURL) {
        this.RemoteAppURL = remoteAppURL;
    }

    public String getRemoteAppFreeText() {
        return RemoteAppFreeText;
    }

    public void setRemoteAppFreeText(String remoteAppFreeText) {
        this.RemoteAppFreeText = remoteAppFreeText;
    }

    public String getRemoteAppChangeURL() {
        return RemoteAppChangeURL;
    }

    public void setRemoteAppChangeURL(String remoteAppChangeURL) {
        this.RemoteAppChangeURL = remoteAppChangeURL;
    }

    public String getTrialPeriodMessage() {
        return TrialPeriodMessage;
    }

    public void setTrialPeriodMessage(String trialPeriodMessage) {
        this.TrialPeriodMessage = trialPeriodMessage;
    }

    @Override
    public String toString() {
        return "PutRemoteEngineerClientsResponse{" +
                "authorised='" + authorised + '\'' +
                ", SystemType='" + SystemType + '\'' +
                ", UpdateNotificationDate='" + UpdateNotificationDate + '\'' +
                ", RemoteAppVersion='" + RemoteAppVersion + '\'' +
                ", RemoteAppURL='" + RemoteAppURL + '\'' +
                ", RemoteAppFreeText='" + RemoteAppFreeText + '\'' +
                ", RemoteAppChangeURL='" + RemoteAppChangeURL + '\'' +
                ", TrialPeriodMessage='" + TrialPeriodMessage + '\'' +
                '}';
    }

}
