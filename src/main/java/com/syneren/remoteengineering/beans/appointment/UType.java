/*
 * Pairs a unit type identifier with its unit type text, read and written by XStream under the XML
 * element "UType"; both fields are plain mutable Strings with no validation.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Unit Type Information
 */
@XStreamAlias("UType")
public class UType {
    private String UnitTypeID; //Identifier
    private String UnitType;

    /**
     * Leaves both fields null until set.
     */
    public UType() {}

    public String getUnitTypeID() {
        return UnitTypeID;
    }

    public void setUnitTypeID(String value) {
        this.UnitTypeID = value;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String value) {
        this.UnitType = value;
    }


}
