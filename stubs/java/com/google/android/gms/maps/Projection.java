/*
 * Stand-in for Google Maps' Projection (play-services-maps needs Google's map renderer, which
 * can't be had here; see model/LatLng). Turns positions into points of the map view and back, for
 * the camera and view size at the time it was taken, with the Web Mercator projection (256 dp
 * wide world at zoom 0, doubling each zoom level); tilt and bearing are not drawn.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256 * density * Math.pow(2, camera.zoom);
    }

    private double worldX(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(worldX(location) - worldX(camera.target) + width / 2.0),
                (int) Math.round(worldY(location) - worldY(camera.target) + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - width / 2.0 + worldX(camera.target);
        double y = point.y - height / 2.0 + worldY(camera.target);
        double lng = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lng);
    }

    /**
     * The whole world while the map view has no size yet.
     */
    public VisibleRegion getVisibleRegion() {
        if (width == 0 || height == 0) {
            return new VisibleRegion(new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.999999)));
        }
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
