package com.syneren.remoteengineering.utils;

import android.app.Application;
import android.content.Context;

import com.syneren.remoteengineering.AbstractActivity;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application. Crashes are reported by email through CrashReportSender, and the services ask
 * it whether any screen of the app is in front.
 */
@ReportsCrashes(formKey = "", mailTo = "crashreports@example.com")
public class ReApp extends Application {

    /**
     * Application context for the helpers that have none of their own, such as the loggers.
     */
    static Context appContext;
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AbstractActivity.context = appContext;
        ACRA.init(this);
        ACRA.getErrorReporter().setReportSender(new CrashReportSender(appContext, new String[]{ACRA.getConfig().mailTo()}));
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Called by every screen when it comes to the front.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    /**
     * Called by every screen when it leaves the front.
     */
    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Records the latest step of a background job under the given key, so a crash report shows
     * what was being processed.
     */
    public static void trackBreadcrumb(String key, String value) {
        ACRA.getErrorReporter().putCustomData(key, value);
    }
}
