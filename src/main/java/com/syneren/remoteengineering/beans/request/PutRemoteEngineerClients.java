/*
 * Request holding eight independent string fields: UUID, engineer name, user code, MAC address,
 * base URL, status, application version and device info. XStream writes each field as a child
 * element of PutRemoteEngineerClients. No field is validated or derived from another, so callers
 * fill in every field they need before the object is serialized.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean contain fields to be send to web server
 */
@XStreamAlias("PutRemoteEngineerClients")
public class PutRemoteEngineerClients extends AbstractRequest {

    private String UUID;
    private String EngineerName;
    private String ServiceBaseUserCode;
    private String DeviceMACAddress;
    private String ServiceBaseURL;
    private String RemoteEngineerStatus;
    private String ApplicationVersion;
    private String DeviceInfo;

    /**
     * setUUID and getUUID override accessors declared higher up, so calls made through the parent
     * type also read and write this class's UUID field.
     */
    @Override
    public void setUUID(String value) {
        this.UUID = value;
    }

    @Override
    public String getUUID() {
        return UUID;
    }

    public void setEngineerName(String value) {
        this.EngineerName = value;
    }

    public String getEngineerName() {
        return EngineerName;
    }

    public void setServiceBaseUserCode(String value) {
        this.ServiceBaseUserCode = value;
    }

    public String getServiceBaseUserCode() {
        return ServiceBaseUserCode;
    }

    public void setDeviceMACAddress(String value) {
        this.DeviceMACAddress = value;
    }

    public String getDeviceMACAddress() {
        return DeviceMACAddress;
    }

    public void setServiceBaseURL(String value) {
        this.ServiceBaseURL = value;
    }

    public String getServiceBaseURL() {
        return ServiceBaseURL;
    }

    public void setRemoteEngineerStatus(String value) {
        this.RemoteEngineerStatus = value;
    }

    public String getRemoteEngineerStatus() {
        return RemoteEngineerStatus;
    }

    public void setApplicationVersion(String value) {
        this.ApplicationVersion = value;
    }

    public String getApplicationVersion() {
        return ApplicationVersion;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String value) {
        this.DeviceInfo = value;
    }

    /**
     * Builds one bracketed line of name=value pairs; DeviceInfo is not included, and null fields
     * print as "null".
     */
    @Override
    public String toString() {
        return "PutRemoteEngineerClients [ UUID=" + UUID + ", EngineerName=" + EngineerName +", ServiceBaseUserCode= " + ServiceBaseUserCode +", DeviceMACAddress= " + DeviceMACAddress+", ServiceBaseURL ="+ServiceBaseURL+", RemoteEngineerStatus= " + RemoteEngineerStatus +", ApplicationVersion= " + ApplicationVersion +  "]";
    }

}
