/*
 * Holds one stock location, mapped by XStream under the element name StockLocation, with its ID,
 * its name and a list of ShelfLocation entries.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("StockLocation")
public class StockLocation {

    private String ID;
    private String LocationName;
    private ArrayList<ShelfLocation> ShelfLocations;

    public String getID() {
        return ID;
    }

    /**
     * The parameter shadows the field ID, so this. is what makes the assignment reach the field.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public ArrayList<ShelfLocation> getShelfLocations() {
        return ShelfLocations;
    }

    public void setShelfLocations(ArrayList<ShelfLocation> shelfLocations) {
        ShelfLocations = shelfLocations;
    }

    @Override
    public String toString() {
        // Prints the list under the label ShelfLocation, in the singular, using each entry's
        // ShelfLocation.toString.
        return "StockLocation{" +
                "ID='" + ID + '\'' +
                ", LocationName='" + LocationName + '\'' +
                ", ShelfLocation=" + ShelfLocations +
                '}';
    }
}
