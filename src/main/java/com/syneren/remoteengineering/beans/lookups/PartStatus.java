/*
 * Holds one part-status lookup row, ID, name, description, two flags and a category ID, as strings
 * mapped by XStream to a PartStatus element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PartStatus")
public class PartStatus {



    /**
     * Field names double as XML child element names, so they must keep their exact spelling.
     */
    private String PartStatusID;
    private String PartStatusName;
    private String PartStatusDescription;
    /**
     * Available and InStock are flag values held as raw strings; no parsing or validation is done
     * on them here.
     */
    private String Available;
    private String InStock;
    /**
     * The category is referenced by ID string only, with no link to a category object.
     */
    private String StatusCategoryID;

    public String getPartStatusID() {
        return PartStatusID;
    }



    public void setPartStatusID(String value) {
        this.PartStatusID = value;
    }


    public String getPartStatusName() {
        return PartStatusName;
    }



    public void setPartStatusName(String value) {
        this.PartStatusName = value;
    }


    public String getPartStatusDescription() {
        return PartStatusDescription;
    }


    public void setPartStatusDescription(String value) {
        this.PartStatusDescription = value;
    }


    public String getAvailable() {
        return Available;
    }



    public void setAvailable(String value) {
        this.Available = value;
    }


    public String getInStock() {
        return InStock;
    }



    public void setInStock(String value) {
        this.InStock = value;
    }


    public String getStatusCategoryID() {
        return StatusCategoryID;
    }



    public void setStatusCategoryID(String value) {
        this.StatusCategoryID = value;
    }
}
