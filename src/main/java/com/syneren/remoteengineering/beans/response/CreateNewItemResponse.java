/*
 * Response bean read from a Response element that adds two part identifiers to the common response
 * fields.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Class CreateNewItemResponse.java

 * AbstractResponse specification for CreateNewItem
 *
 **/
@XStreamAlias("Response")
public class CreateNewItemResponse extends AbstractResponse {

    /**
     * Both identifiers are kept as text exactly as received; nothing here parses them.
     */
    private String SLPartID;
    private String SPPartStockTemplateID;

    public String getSLPartID() {
        return SLPartID;
    }

    public void setSLPartID(String sLPartID) {
        SLPartID = sLPartID;
    }

    public String getSPPartStockTemplateID() {
        return SPPartStockTemplateID;
    }

    public void setSPPartStockTemplateID(String sPPartStockTemplateID) {
        SPPartStockTemplateID = sPPartStockTemplateID;
    }

    /**
     * Prints only the two identifiers, not the inherited response code or description.
     */
    @Override
    public String toString() {
        return "CreateNewItemResponse{" +
                "SLPartID='" + SLPartID + '\'' +
                ", SPPartStockTemplateID='" + SPPartStockTemplateID + '\'' +
                '}';
    }
}
