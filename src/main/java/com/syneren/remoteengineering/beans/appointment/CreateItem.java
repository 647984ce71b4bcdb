/*
 * Carries an item record as plain string fields, each with a getter and setter. Only the serial
 * number is transformed: it is stored as given and upper-cased on every read.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;

/**
 * Unlike the other beans in this package, this class has no XStreamAlias annotation.
 */
public class CreateItem {

    private String SerialNumber;

    /**
     * Because upper-casing happens on read, items stored as "ab12" and "AB12" both report "AB12",
     * while the field keeps its original case. toUpperCase follows the default locale.
     */
    public String getSerialNumber() {
        if (AppointmentUtil.isNotNull(SerialNumber)) {
            return SerialNumber.toUpperCase();
        }
        // A value that AppointmentUtil.isNotNull rejects is returned untouched, and toUpperCase is
        // never called on it.
        return SerialNumber;
    }

    /**
     * Stores the raw value. getSerialNumber shows it upper-cased, but the stored text is not
     * changed.
     */
    public void setSerialNumber(String value) {
        SerialNumber = value;
    }

    /**
     * The remaining fields are stored and returned exactly as set, with no trimming, case change
     * or validation.
     */
    private String PartNo;

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String value) {
        PartNo = value;
    }

    private String Manufacturer;

    public String getManufacturer() {
        return Manufacturer;
    }

    public void setManufacturer(String value) {
        Manufacturer = value;
    }

    private String ManufacturerID;

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public void setManufacturerID(String value) {
        ManufacturerID = value;
    }

    private String Model;

    public String getModel() {
        return Model;
    }

    public void setModel(String value) {
        Model = value;
    }

    private String ModelID;

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String value) {
        ModelID = value;
    }

    private String SPPartStockTemplateID;

    public String getSPPartStockTemplateID() {
        return SPPartStockTemplateID;
    }

    public void setSPPartStockTemplateID(String value) {
        SPPartStockTemplateID = value;
    }

    private String NetworkID;

    public String getNetworkID() {
        return NetworkID;
    }

    public void setNetworkID(String value) {
        NetworkID = value;
    }

    private String ClientID;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String value) {
        ClientID = value;
    }

    private String SLJobNo;

    public String getSLJobNo() {
        return SLJobNo;
    }

    public void setSLJobNo(String value) {
        SLJobNo = value;
    }

    private String PartStatusID;

    public String getPartStatusID() {
        return PartStatusID;
    }

    public void setPartStatusID(String value) {
        PartStatusID = value;
    }

    private String CurrentShelfLocationID;

    public String getCurrentShelfLocationID() {
        return CurrentShelfLocationID;
    }

    public void setCurrentShelfLocationID(String value) {
        CurrentShelfLocationID = value;
    }

}
