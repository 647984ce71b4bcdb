/*
 * Wraps a service provider location and an int profile photo value so the pair can be placed on a
 * map as a clustering item. The position is read from the wrapped location on each request, and no
 * title or snippet is supplied.
 */
package com.syneren.remoteengineering.beans;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderLocation;

public class EngineerLocationData implements ClusterItem {

    private ServiceProviderLocation engrLocation;
    private int profilePhoto;

    public EngineerLocationData(ServiceProviderLocation engrLocation, int profilePhoto) {
        this.engrLocation = engrLocation;
        this.profilePhoto = profilePhoto;
    }

    public ServiceProviderLocation getEngrLocation() {
        return engrLocation;
    }

    public int getProfilePhoto() {
        return profilePhoto;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built on every call from the location's current latitude and longitude,
        // so a null location makes this throw.
        return new LatLng(engrLocation.getLastKnownLocationLatDouble(), engrLocation.getLastKnownLocationLonDouble());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }
}
