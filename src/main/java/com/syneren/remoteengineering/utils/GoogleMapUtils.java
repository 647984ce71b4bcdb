/*
 * Opens driving directions in the Google Maps app to an address or to coordinates, opens the app's
 * store page when Maps is not installed, and tests whether two points lie within a given distance.
 * Both initiateGoogleMapUri overloads use the same installed-package check and store fallback, and
 * take the start point from the static location in AbstractActivity.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;

/**
 * google maps client utilities
 */

public final class GoogleMapUtils {
	
	private static final String TAG="GoogleMapUtils";
	
    public static final String ID = "com.google.android.apps.maps";

    /**
     * Returns false when Maps is not installed, after trying to open its store page; any exception
     * from that attempt is swallowed. Otherwise it returns true once the directions activity has
     * been started.
     */
    public boolean initiateGoogleMapUri(Context context, String destinationAddress) {
        Log.d(TAG, "isGoogleMapClientInstalled:"+isClientInstalled(context));
        if (!isClientInstalled(context)) {
            try {
                goToMarket(context);
            } catch (Exception e) {
            }
            return false;
        }

        Intent googleMapsIntent = new Intent();
        googleMapsIntent.setAction(Intent.ACTION_VIEW);
        googleMapsIntent.setClassName(ID, "com.google.android.maps.MapsActivity");
        // A latitude or longitude of exactly 0 counts as unknown, so the saddr start point is left
        // out; the destination address is URI-encoded.
        if (AbstractActivity.latitude != 0 && AbstractActivity.longitude != 0) {
            googleMapsIntent.setData(Uri.parse("http://maps.google.com/maps?directionsmode=driving&daddr=" + Uri.encode(destinationAddress) + "&saddr=" + AbstractActivity.latitude + "," + AbstractActivity.longitude));
        } else {
            googleMapsIntent.setData(Uri.parse("http://maps.google.com/maps?directionsmode=driving&daddr=" + Uri.encode(destinationAddress)));
        }
        // NEW_TASK allows the activity to start from a context that is not an Activity.
        googleMapsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(googleMapsIntent);
        return true;
    }

    /**
     * Needs at least two elements, latitude at index 0 and longitude at index 1, which are written
     * unencoded as lat,lng.
     */
    public boolean initiateGoogleMapUri(Context context, double[] destinationAddress) {
        Log.d(getClass().getName(), "isGoogleMapClientInstalled:"+isClientInstalled(context));
        if (!isClientInstalled(context)) {
            try {
                goToMarket(context);
            } catch (Exception e){}
            return false;
        }

        Intent googleMapsIntent =new Intent();
        googleMapsIntent.setAction(Intent.ACTION_VIEW);
        googleMapsIntent.setClassName(ID, "com.google.android.maps.MapsActivity");
        if (AbstractActivity.latitude != 0 && AbstractActivity.longitude != 0) {
            googleMapsIntent.setData(Uri.parse("http://maps.google.com/maps?directionsmode=driving&daddr=" + destinationAddress[0] + "," + destinationAddress[1] + "&saddr=" + AbstractActivity.latitude + "," + AbstractActivity.longitude));
        } else {
            googleMapsIntent.setData(Uri.parse("http://maps.google.com/maps?directionsmode=driving&daddr=" + destinationAddress[0] + "," + destinationAddress[1]));
        }
        googleMapsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(googleMapsIntent);
        return true;
    }

    /**
     * Any installed package with the Maps ID counts; NameNotFoundException means it is absent.
     */
    private boolean isClientInstalled(Context context) {
        PackageManager pkmger = context.getPackageManager();
        try {
            pkmger.getPackageInfo(ID, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if nothing handles market URIs; both callers
     * catch it.
     */
    private void goToMarket(Context context) {
        Log.d(getClass().getName(), "goToMarket");
        Uri uri = Uri.parse("market://details?id=" + ID);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Compares the distance in metres from Location.distanceBetween with within, boundary
     * included. Example: points 150 m apart return true when within is 200 and also when it is
     * 150, but false when it is 100.
     */
    public static boolean isNearby(double startLatitude, double startLongitude, double endLatitude, double endLongitude, float within) {
    	float[] results = new float[1];
		Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
		Log.d(TAG, String.format("isNearby ==> startLatitude=%f startLongitude=%f endLatitude=%f endLongitude=%f between=%f", startLatitude, startLongitude, endLatitude, endLongitude, results[0]));
		return results[0] <= within;
    }
}
