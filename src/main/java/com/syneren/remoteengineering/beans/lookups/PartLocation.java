/*
 * Holds a part's ID together with a new shelf location and a new status ID, as strings mapped by
 * XStream to a PartLocation element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("PartLocation")
public class PartLocation {



    /**
     * Field names match the XML child element names under XStream's default mapping.
     */
    private String SLPartID;
    private String NewShelfLocation;
    /**
     * The status is held as an ID string; nothing here resolves it to a PartStatus.
     */
    private String NewSPPartStatusID;

    public String getSLPartID() {
        return SLPartID;
    }



    public void setSLPartID(String value) {
        this.SLPartID = value;
    }


    public String getNewShelfLocation() {
        return NewShelfLocation;
    }



    public void setNewShelfLocation(String value) {
        this.NewShelfLocation = value;
    }


    public String getNewSPPartStatusID() {
        return NewSPPartStatusID;
    }



    public void setNewSPPartStatusID(String value) {
        this.NewSPPartStatusID = value;
    }

}
