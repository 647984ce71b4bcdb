/*
 * Request that sends a registration ID together with a user code, an OS and a notification type;
 * XStream writes each field as a child element of PutGCMRegistrationID.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to save device id to web server
 */
@XStreamAlias("PutGCMRegistrationID")
public class PutGCMRegistrationID extends AbstractRequest {

  /**
   * All four fields are plain strings that take any value without checks, and unset ones stay
   * null.
   */
  private String RegistrationId;
  private String ServiceBaseUserCode;
  private String OS;
  private String NotificationType;

  public void setRegistrationId(String value) {
    this.RegistrationId = value;
  }

  public String getRegistrationId() {
    return RegistrationId;
  }

  public String getServiceBaseUserCode() {
    return ServiceBaseUserCode;
  }

  public void setServiceBaseUserCode(String value) {
    this.ServiceBaseUserCode = value;
  }

  public String getOS() {
    return OS;
  }

  public void setOS(String value) {
    this.OS = value;
  }

  public String getNotificationType() {
    return NotificationType;
  }

  public void setNotificationType(String value) {
    this.NotificationType = value;
  }

  /**
   * NotificationType is not part of this text, so it will not appear wherever the request is
   * printed.
   */
  @Override
  public String toString() {
    return "PutGCMRegistrationID{" +
        "RegistrationId='" + RegistrationId + '\'' +
        ", ServiceBaseUserCode='" + ServiceBaseUserCode + '\'' +
        ", OS='" + OS + '\'' +
        '}';
  }
}
