/*
 * Holds the ID and name of one response field type, which XStream fills from child elements.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ResponseFieldType {
    /**
     * Each alias equals its field name, so it does not change the XML now, but it keeps the
     * element name fixed if the field is renamed.
     */
    @XStreamAlias("ResponseFieldTypeID")
    private String ResponseFieldTypeID;
    @XStreamAlias("ResponseFieldTypeName")
    private String ResponseFieldTypeName;

    public String getResponseFieldTypeID() {
        return ResponseFieldTypeID;
    }

    public void setResponseFieldTypeID(String responseFieldTypeID) {
        ResponseFieldTypeID = responseFieldTypeID;
    }

    public String getResponseFieldTypeName() {
        return ResponseFieldTypeName;
    }

    public void setResponseFieldTypeName(String responseFieldTypeName) {
        ResponseFieldTypeName = responseFieldTypeName;
    }
}
