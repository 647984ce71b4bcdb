/*
 * Request bean for the UpdatePartLocation element that holds a list of part locations and the date
 * they were updated. The setter keeps the list reference it is given.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.lookups.PartLocation;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * Class UpdatePartLocation.java
 *
 * AbstractRequest specification for UpdatePartLocation
 *
 * */

@XStreamAlias("UpdatePartLocation")
public class UpdatePartLocation extends AbstractRequest {

     private ArrayList<PartLocation> PartLocations;

     /**
      * The date is held as free text and is not parsed or format-checked here, so the caller must
      * supply it already in the required form.
      */
     private String DateUpdated;

    public ArrayList<PartLocation> getPartLocations() {
        return PartLocations;
    }

    public void setPartLocations(ArrayList<PartLocation> partLocations) {
        PartLocations = partLocations;
    }

    public String getDateUpdated() {
        return DateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        DateUpdated = dateUpdated;
    }

    /**
     * The date is quoted in the output, while the list prints through its own toString.
     */
    @Override
    public String toString() {
        return "UpdatePartLocation{" +
                "PartLocations=" + PartLocations +
                ", DateUpdated='" + DateUpdated + '\'' +
                '}';
    }
}
