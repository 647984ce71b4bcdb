package com.syneren.remoteengineering.beans;

/**
 * One row of the upload queue, Upload_t: a request saved to a file (or a photo) waiting to be
 * sent. DBHelper reads and writes every field; a null field is left unchanged on update.
 */
public class UploadItem {

    /**
     * Status of an item waiting to be sent; 1 means it is being sent.
     */
    public static final int UPLOAD_WAITING = 0;

    private String UUID;
    private String AppID;
    private String JobNo;
    private String filename;
    private String Preh_Filename;
    private String Description;
    private int status;
    /**
     * Retries left.
     */
    private int count;
    /**
     * "SL" for items bound for the Skyline server.
     */
    private String host;
    private String CompleteAppointment;
    private String created;
    private String update;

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

    public String getJobNo() {
        return JobNo;
    }

    public void setJobNo(String jobNo) {
        JobNo = jobNo;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * File of the engineer history request queued behind this one.
     */
    public String getPreh_Filename() {
        return Preh_Filename;
    }

    public void setPreh_Filename(String preh_Filename) {
        Preh_Filename = preh_Filename;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isHostSkyline() {
        return "SL".equals(host);
    }

    public String getCompleteAppointment() {
        return CompleteAppointment;
    }

    public void setCompleteAppointment(String completeAppointment) {
        CompleteAppointment = completeAppointment;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Time of the last write, shown on the unsent updates screen.
     */
    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "UploadItem [UUID=" + UUID + ", AppID=" + AppID + ", JobNo=" + JobNo + ", filename=" + filename
                + ", Preh_Filename=" + Preh_Filename + ", Description=" + Description + ", status=" + status
                + ", count=" + count + ", host=" + host + ", CompleteAppointment=" + CompleteAppointment
                + ", created=" + created + ", update=" + update + "]";
    }
}
