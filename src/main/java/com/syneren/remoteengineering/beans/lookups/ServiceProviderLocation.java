/*
 * Holds a user's last known position as text that XStream reads from a ServiceProviderLocation
 * element. Helpers turn latitude and longitude into doubles, and an ordering by Username supports
 * sorting.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceProviderLocation")
public class ServiceProviderLocation implements Comparable<ServiceProviderLocation>{
    private String UserID;
    private String Username;
    private String LastKnownLocationLat;
    private String LastKnownLocationLon;
    private String LastKnownLocationTime;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getLastKnownLocationLat() {
        return LastKnownLocationLat;
    }

    /**
     * Returns 0 for the exact text "No Data" and otherwise parses the string, e.g. "51.5" gives
     * 51.5. A null field throws NullPointerException at equals, and other non-numeric text such as
     * "no data" throws NumberFormatException. A real coordinate of 0 cannot be told apart from "No
     * Data".
     */
    public double getLastKnownLocationLatDouble() {
        if (!LastKnownLocationLat.equals("No Data")){
            return Double.parseDouble(LastKnownLocationLat);
        }
        else return 0;
    }

    public String getLastKnownLocationLon() {
        return LastKnownLocationLon;
    }

    /**
     * Follows the same rules as the latitude helper, applied to LastKnownLocationLon.
     */
    public double getLastKnownLocationLonDouble() {
        if (!LastKnownLocationLon.equals("No Data")){
            return Double.parseDouble(LastKnownLocationLon);
        }
        else return 0;
    }

    public String getLastKnownLocationTime() {
        return LastKnownLocationTime;
    }

    public void setLastKnownLocationLat(String lastKnownLocationLat) {
        LastKnownLocationLat = lastKnownLocationLat;
    }

    public void setLastKnownLocationLon(String lastKnownLocationLon) {
        LastKnownLocationLon = lastKnownLocationLon;
    }

    public void setLastKnownLocationTime(String lastKnownLocationTime) {
        LastKnownLocationTime = lastKnownLocationTime;
    }

    @Override
    public String toString() {
        return "ServiceProviderLocation{" +
                "UserID='" + UserID + '\'' +
                ", Username='" + Username + '\'' +
                ", LastKnownLocationLat='" + LastKnownLocationLat + '\'' +
                ", LastKnownLocationLon='" + LastKnownLocationLon + '\'' +
                ", LastKnownLocationTime='" + LastKnownLocationTime + '\'' +
                '}';
    }

    @Override
    public int compareTo(ServiceProviderLocation serviceProviderLocation) {
        // Orders by Username with case-sensitive String.compareTo, so "Zoe" sorts before "adam". A
        // null Username on either side throws NullPointerException. Two entries with the same name
        // compare as 0, so a TreeSet keeps only one of them.
        return this.getUsername().compareTo(serviceProviderLocation.getUsername());
    }
}
