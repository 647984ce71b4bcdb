/*
 * Pairs a postcode and a coordinate array with a JobSearchItem, a key text and a key int, so that
 * the job can be placed on a map as a clustering item. Every value is fixed at construction and
 * only read afterwards.
 */
package com.syneren.remoteengineering.beans;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class LocationData implements ClusterItem {

    private String postCode;
    private double[] locationData;
    private JobSearchItem jobItem;
    private String keyData;
    private int keyImgSrc;

    public LocationData(String postCode, double[] locationData, JobSearchItem jobItem, String keyData, int keyImgSrc) {
        this.postCode = postCode;
        this.locationData = locationData;
        this.jobItem = jobItem;
        this.keyData = keyData;
        this.keyImgSrc = keyImgSrc;
    }

    public String getPostCode() {
        return postCode;
    }

    /**
     * Returns the same array that was passed to the constructor, so changing its entries moves the
     * position that getPosition reports.
     */
    public double[] getLocationData() {
        return locationData;
    }

    public String getKeyData() {
        return keyData;
    }

    public int getKeyImgSrc() {
        return keyImgSrc;
    }

    public JobSearchItem getJobItem() {
        return jobItem;
    }

    @Override
    public LatLng getPosition() {
        // Reads index 0 as latitude and index 1 as longitude, so the array must be non-null with
        // at least two entries or this throws. For example, {51.5, -0.12} gives LatLng(51.5,
        // -0.12).
        return new LatLng(locationData[0], locationData[1]);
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
