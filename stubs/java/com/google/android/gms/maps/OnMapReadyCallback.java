/*
 * Stand-in for Google Maps' OnMapReadyCallback (play-services-maps needs Google's map renderer,
 * which can't be had here; see model/LatLng).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
