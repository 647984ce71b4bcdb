package com.syneren.remoteengineering.beans.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other request beans here, this class has no XStreamAlias. Its payload is built as a
 * JSON string by putJobDetailsDataToJSon.
 */
public class PutJobDetails extends AbstractRequest {

  /**
   * Not every field reaches the JSON. SLNumber, SCJobNo, ServiceType and Status have accessors,
   * but the JSON holds fixed values for them instead.
   */
  private String SLNumber;
  private String SCJobNo;
  private String ReferralNumber;
  private String ServiceType;
  private String Manufacturer;
  private String UnitType;
  private String Status;
  private String ReportedFault;
  private String ModelNo;
  private String CustomerTitle;
  private String CustomerForename;
  private String CustomerSurname;
  private String CustomerBuildingName;
  private String CustomerAddressArea;
  private String CustomerStreet;
  private String CustomerAddressTown;
  private String CustomerAddressCounty;
  private String CustomerPostcode;
  private String CustomerEmailAddress;
  private String ResponseContentType;
  private String ClientID;
  private String CustomerHomeTelNo;
  private String CustomerMobileNo;
  private String CustomerCompanyName;
  private String AppointmentSlotID;

  /**
   * @return the sLNumber
   */
  public String getSLNumber() {
    return SLNumber;
  }

  /**
   * @param value the sLNumber to set
   */
  public void setSLNumber(String value) {
    this.SLNumber = value;
  }

  /**
   * @return the sCJobNo
   */
  public String getSCJobNo() {
    return SCJobNo;
  }

  /**
   * @param value the sCJobNo to set
   */
  public void setSCJobNo(String value) {
    this.SCJobNo = value;
  }

  /**
   * @return the referralNumber
   */
  public String getReferralNumber() {
    return ReferralNumber;
  }

  /**
   * @param value the referralNumber to set
   */
  public void setReferralNumber(String value) {
    this.ReferralNumber = value;
  }

  /**
   * @return the serviceType
   */
  public String getServiceType() {
    return ServiceType;
  }

  /**
   * @param value the serviceType to set
   */
  public void setServiceType(String value) {
    this.ServiceType = value;
  }

  /**
   * @return the manufacturer
   */
  public String getManufacturer() {
    return Manufacturer;
  }

  /**
   * @param value the manufacturer to set
   */
  public void setManufacturer(String value) {
    this.Manufacturer = value;
  }

  /**
   * @return the unitType
   */
  public String getUnitType() {
    return UnitType;
  }

  /**
   * @param value the unitType to set
   */
  public void setUnitType(String value) {
    this.UnitType = value;
  }

  /**
   * @return the status
   */
  public String getStatus() {
    return Status;
  }

  /**
   * @param value the status to set
   */
  public void setStatus(String value) {
    this.Status = value;
  }

  /**
   * @return the reportedFault
   */
  public String getReportedFault() {
    return ReportedFault;
  }

  /**
   * @param value the reportedFault to set
   */
  public void setReportedFault(String value) {
    this.ReportedFault = value;
  }

  /**
   * @return the modelNo
   */
  public String getModelNo() {
    return ModelNo;
  }

  /**
   * @param value the modelNo to set
   */
  public void setModelNo(String value) {
    this.ModelNo = value;
  }

  /**
   * @return the customerTitle
   */
  public String getCustomerTitle() {
    return CustomerTitle;
  }

  /**
   * @param value the customerTitle to set
   */
  public void setCustomerTitle(String value) {
    this.CustomerTitle = value;
  }

  /**
   * @return the customerForename
   */
  public String getCustomerForename() {
    return CustomerForename;
  }

  /**
   * @param value the customerForename to set
   */
  public void setCustomerForename(String value) {
    this.CustomerForename = value;
  }

  /**
   * @return the customerSurname
   */
  public String getCustomerSurname() {
    return CustomerSurname;
  }

  /**
   * @param value the customerSurname to set
   */
  public void setCustomerSurname(String value) {
    this.CustomerSurname = value;
  }

  /**
   * @return the customerBuildingName
   */
  public String getCustomerBuildingName() {
    return CustomerBuildingName;
  }

  /**
   * @param value the customerBuildingName to set
   */
  public void setCustomerBuildingName(String value) {
    this.CustomerBuildingName = value;
  }

  /**
   * @return the customerAddressArea
   */
  public String getCustomerAddressArea() {
    return CustomerAddressArea;
  }

  /**
   * @param value the customerAddressArea to set
   */
  public void setCustomerAddressArea(String value) {
    this.CustomerAddressArea = value;
  }

  /**
   * @return the customerStreet
   */
  public String getCustomerStreet() {
    return CustomerStreet;
  }

  /**
   * @param value the customerStreet to set
   */
  public void setCustomerStreet(String value) {
    this.CustomerStreet = value;
  }

  /**
   * @return the customerAddressTown
   */
  public String getCustomerAddressTown() {
    return CustomerAddressTown;
  }

  /**
   * @param value the customerAddressTown to set
   */
  public void setCustomerAddressTown(String value) {
    this.CustomerAddressTown = value;
  }

  /**
   * @return the customerAddressCounty
   */
  public String getCustomerAddressCounty() {
    return CustomerAddressCounty;
  }

  /**
   * @param value the customerAddressCounty to set
   */
  public void setCustomerAddressCounty(String value) {
    this.CustomerAddressCounty = value;
  }

  /**
   * @return the customerPostcode
   */
  public String getCustomerPostcode() {
    return CustomerPostcode;
  }

  /**
   * @param value the customerPostcode to set
   */
  public void setCustomerPostcode(String value) {
    this.CustomerPostcode = value;
  }

  /**
   * @return the customerEmailAddress
   */
  public String getCustomerEmailAddress() {
    return CustomerEmailAddress;
  }

  /**
   * @param value the customerEmailAddress to set
   */
  public void setCustomerEmailAddress(String value) {
    this.CustomerEmailAddress = value;
  }

  /**
   * @return the responseContentType
   */
  public String getResponseContentType() {
    return ResponseContentType;
  }

  /**
   * @param value the responseContentType to set
   */
  public void setResponseContentType(String value) {
    this.ResponseContentType = value;
  }

  /**
   * @return the clientID
   */
  public String getClientID() {
    return ClientID;
  }

  /**
   * @param value the clientID to set
   */
  public void setClientID(String value) {
    this.ClientID = value;
  }

  /**
   * @return the customerHomeTelNo
   */
  public String getCustomerHomeTelNo() {
    return CustomerHomeTelNo;
  }

  /**
   * @param value the customerHomeTelNo to set
   */
  public void setCustomerHomeTelNo(String value) {
    this.CustomerHomeTelNo = value;
  }

  /**
   * @return the customerMobileNo
   */
  public String getCustomerMobileNo() {
    return CustomerMobileNo;
  }

  /**
   * @param value the customerMobileNo to set
   */
  public void setCustomerMobileNo(String value) {
    this.CustomerMobileNo = value;
  }

  /**
   * @return the customerCompanyName
   */
  public String getCustomerCompanyName() {
    return CustomerCompanyName;
  }

  /**
   * @param value the customerCompanyName to set
   */
  public void setCustomerCompanyName(String value) {
    this.CustomerCompanyName = value;
  }

  /**
   * @return the appointmentSlotID
   */
  public String getAppointmentSlotID() {
    return AppointmentSlotID;
  }

  /**
   * @param value the appointmentSlotID to set
   */
  public void setAppointmentSlotID(String value) {
    this.AppointmentSlotID = value;
  }

  /**
   * Builds the JSON body from the getters. It returns null if a JSONException is thrown, so
   * callers must handle a null result.
   */
  public String putJobDetailsDataToJSon() {
    try {
      // With org.json, calling put with a null value removes the key, so any field left unset is
      // left out instead of being sent as null.
      JSONObject jObj = new JSONObject();
      // These two are always sent as empty strings, whatever setSLNumber or setSCJobNo hold.
      jObj.put("SLNumber", "");
      jObj.put("SCJobNo", "");
      jObj.put("ReferralNumber", getReferralNumber());
      // ServiceType here and Status below are fixed literals. Values passed to setServiceType and
      // setStatus are not used.
      jObj.put("ServiceType", "C");
      jObj.put("Manufacturer", getManufacturer());
      jObj.put("UnitType", getUnitType());
      jObj.put("Status", "05");
      jObj.put("ReportedFault", getReportedFault());
      jObj.put("ModelNo", getModelNo());
      jObj.put("CustomerTitle", getCustomerTitle());
      jObj.put("CustomerForename", getCustomerForename());
      jObj.put("CustomerSurname", getCustomerSurname());
      jObj.put("CustomerBuildingName", getCustomerBuildingName());
      jObj.put("CustomerAddressArea", getCustomerAddressArea());
      jObj.put("CustomerStreet", getCustomerStreet());
      jObj.put("CustomerAddressTown", getCustomerAddressTown());
      jObj.put("CustomerAddressCounty", getCustomerAddressCounty());
      jObj.put("CustomerPostcode", getCustomerPostcode());
      jObj.put("CustomerEmailAddress", getCustomerEmailAddress());
      // This value is overwritten further down. Keys are unique, so the later put wins and
      // ResponseContentType always ends up as JSON.
      jObj.put("ResponseContentType", getResponseContentType());
      jObj.put("ClientID", getClientID());
      jObj.put("CustomerHomeTelNo", getCustomerHomeTelNo());
      jObj.put("CustomerMobileNo", getCustomerMobileNo());
      jObj.put("CustomerCompanyName", getCustomerCompanyName());
      jObj.put("AppointmentSlotID", getAppointmentSlotID());
      // This must stay after the getter-based put above, or the caller's value would replace JSON.
      jObj.put("ResponseContentType", "JSON");

      return jObj.toString();

    } catch (JSONException e) {
      // The failure is only printed, and the method goes on to return null.
      e.printStackTrace();
    }

    return null;
  }

}
