/*
 * Stand-in for Google Maps' Marker (see LatLng for why the maps classes are stood in): a marker
 * on a GoogleMap; it stays in GoogleMap.getMarkers() until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> onMap;
    private final Runnable changed;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private LatLng position;

    /**
     * Made by GoogleMap.addMarker, which hands in its marker list and what to do on a change.
     */
    public Marker(MarkerOptions options, List<Marker> onMap, Runnable changed) {
        this.onMap = onMap;
        this.changed = changed;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.position = options.position != null ? options.position : new LatLng(0, 0);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed.run();
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The image it is drawn with, or null for the default pin.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        onMap.remove(this);
        changed.run();
    }
}
