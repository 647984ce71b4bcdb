/*
 * Request bean for the UploadAppLogs element that gathers device, memory, network and user details
 * as fifteen text fields. Each field has a plain getter and setter with no validation. There is no
 * toString override, so logging an instance shows whatever the superclass prints.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @class UploadAppLogs.java
 *
 *        AbstractRequest specification for UploadAppLogs
 *
 */

@XStreamAlias("UploadAppLogs")
public class UploadAppLogs extends AbstractRequest {

    /**
     * No field aliases are declared, so each field name, capital letters included, becomes its XML
     * element name exactly as written. Renaming a field changes the serialized output.
     */
    private String ApplicationVersion;
    private String DeviceDetails;
    private String DeviceMACAddress;
    /**
     * Memory figures are strings, not numbers, so no unit or arithmetic is applied here. Whatever
     * text the caller sets, for example a value with a unit suffix, is sent unchanged.
     */
    private String TotalMemory;
    private String MemoryUsed;
    private String MemoryAvailable;
    private String RAM;
    private String Host;
    private String CompanyName;
    private String SystemURL;
    private String UserLocation;
    /**
     * Speeds and signal strength are also plain text, so this class makes no comparison or range
     * check on them.
     */
    private String UploadSpeed;
    private String DownloadSpeed;
    private String SignalStrength;
    /**
     * Free-form notes entered by the user; a note that is never set stays null.
     */
    private String UserNotes;


    public String getApplicationVersion() {
        return ApplicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        ApplicationVersion = applicationVersion;
    }

    public String getDeviceDetails() {
        return DeviceDetails;
    }

    public void setDeviceDetails(String deviceDetails) {
        DeviceDetails = deviceDetails;
    }

    public String getDeviceMACAddress() {
        return DeviceMACAddress;
    }

    public void setDeviceMACAddress(String deviceMACAddress) {
        DeviceMACAddress = deviceMACAddress;
    }

    public String getTotalMemory() {
        return TotalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        TotalMemory = totalMemory;
    }

    public String getMemoryUsed() {
        return MemoryUsed;
    }

    public void setMemoryUsed(String memoryUsed) {
        MemoryUsed = memoryUsed;
    }

    public String getMemoryAvailable() {
        return MemoryAvailable;
    }

    public void setMemoryAvailable(String memoryAvailable) {
        MemoryAvailable = memoryAvailable;
    }

    public String getRAM() {
        return RAM;
    }

    /**
     * This setter assigns through this because its parameter has the same name as the field, while
     * the other setters avoid the clash with lowercase parameter names.
     */
    public void setRAM(String RAM) {
        this.RAM = RAM;
    }

    public String getHost() {
        return Host;
    }

    public void setHost(String host) {
        Host = host;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getSystemURL() {
        return SystemURL;
    }

    public void setSystemURL(String systemURL) {
        SystemURL = systemURL;
    }

    public String getUserLocation() {
        return UserLocation;
    }

    public void setUserLocation(String userLocation) {
        UserLocation = userLocation;
    }

    public String getUploadSpeed() {
        return UploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        UploadSpeed = uploadSpeed;
    }

    public String getDownloadSpeed() {
        return DownloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        DownloadSpeed = downloadSpeed;
    }

    public String getSignalStrength() {
        return SignalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        SignalStrength = signalStrength;
    }

    public String getUserNotes() {
        return UserNotes;
    }

    public void setUserNotes(String userNotes) {
        UserNotes = userNotes;
    }
}
