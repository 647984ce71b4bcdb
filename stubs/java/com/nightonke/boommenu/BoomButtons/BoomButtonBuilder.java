/*
 * Stand-in for boommenu's BoomButtonBuilder (com.nightonke:boommenu is not served here). Written
 * from the app's calls: describes one menu item (its image, text and click listener) and makes
 * its BoomButton when the menu opens.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;

public abstract class BoomButtonBuilder {

    protected OnBMClickListener listener;
    protected int normalImageRes;
    protected String normalText;

    public BoomButtonBuilder listener(OnBMClickListener listener) {
        this.listener = listener;
        return this;
    }

    public OnBMClickListener getListener() {
        return listener;
    }

    public abstract BoomButton build(Context context);
}
