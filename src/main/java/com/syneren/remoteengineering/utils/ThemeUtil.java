/*
 * Static helpers that call Activity.setTheme with a style chosen from the flags passed in.
 * showTitles picks the Large variant over the Small one. setTheme only affects views inflated
 * afterwards, so call these before setContentView.
 */
package com.syneren.remoteengineering.utils;

import android.app.Activity;

import com.syneren.remoteengineering.R;

public class ThemeUtil {
    
    public static void applyTheme(Activity activity, boolean showTitles) {
        if (showTitles)
            activity.setTheme(R.style.Theme_Large);
        else
            activity.setTheme(R.style.Theme_Small);

    }
    
    public static void applyThemeNoActionBar(Activity activity) {
        activity.setTheme(R.style.ThemeNoActionBar_Small);

    }
    
    public static void applyThemeSmallSubTitle(Activity activity) {
        activity.setTheme(R.style.ThemeSmallSubTitle_Small);
    }
    
    public static void applyRedTheme(Activity activity, boolean showTitles) {
        if (showTitles)
            activity.setTheme(R.style.ThemeRed_Large);
        else
            activity.setTheme(R.style.ThemeRed_Small);

    }
    
    /**
     * The four combinations map to four styles: backgroundColor picks the Rounded dialog style and
     * showTitles picks Large, so true/false gives RoundedDialogTheme_Small.
     */
    public static void applyDialogTheme(Activity activity, boolean showTitles, boolean backgroundColor) {
        if (showTitles) {
            if (backgroundColor)
                activity.setTheme(R.style.RoundedDialogTheme_Large);
            else
                activity.setTheme(R.style.DialogTheme_Large);
        }
        else {
            if (backgroundColor)
                activity.setTheme(R.style.RoundedDialogTheme_Small);
            else
                activity.setTheme(R.style.DialogTheme_Small);
        }
    }
}
