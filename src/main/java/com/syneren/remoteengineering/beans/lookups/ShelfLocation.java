/*
 * Holds one shelf location, read and written by XStream under the element name ShelfLocation and
 * listed inside StockLocation's ShelfLocations. It carries the shelf's ID and name, a service
 * provider ID and a Depot value, all as Strings.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ShelfLocation")
public class ShelfLocation {
    private String ShelfLocationID;
    private String ShelfLocationName;
    private String ServiceProviderID;
    private String Depot;

    public String getShelfLocationID() {
        return ShelfLocationID;
    }

    public void setShelfLocationID(String shelfLocationID) {
        ShelfLocationID = shelfLocationID;
    }

    public String getShelfLocationName() {
        return ShelfLocationName;
    }

    public void setShelfLocationName(String shelfLocationName) {
        ShelfLocationName = shelfLocationName;
    }

    public String getServiceProviderID() {
        return ServiceProviderID;
    }

    public void setServiceProviderID(String serviceProviderID) {
        ServiceProviderID = serviceProviderID;
    }

    public String getDepot() {
        return Depot;
    }

    /**
     * The parameter is named Depot like the field, so this. is needed for the value to reach the
     * field.
     */
    public void setDepot(String Depot) {
        this.Depot = Depot;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', for example Depot='null'.
        return "ShelfLocation{" +
                "ShelfLocationID='" + ShelfLocationID + '\'' +
                ", ShelfLocationName='" + ShelfLocationName + '\'' +
                ", ServiceProviderID='" + ServiceProviderID + '\'' +
                ", Depot='" + Depot + '\'' +
                '}';
    }
}
