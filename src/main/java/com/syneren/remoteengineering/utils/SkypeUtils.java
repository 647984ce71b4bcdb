package com.syneren.remoteengineering.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens Skype calls and the store page of the Skype app.
 */
public class SkypeUtils {

    private static final String SKYPE_PACKAGE = "com.skype.raider";

    public boolean isSkypeClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SKYPE_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Skype app's page in the store so the user can install it.
     */
    public void goToMarket(Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SKYPE_PACKAGE));
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketIntent);
    }

    /**
     * Hands a skype: URI, such as "skype:name?call&amp;video=true", to the Skype app. Returns false
     * when no Skype app can take it.
     */
    public boolean initiateSkypeUri(Context context, String skypeUri) {
        Intent skypeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(skypeUri));
        skypeIntent.setPackage(SKYPE_PACKAGE);
        skypeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (skypeIntent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(skypeIntent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
