/*
 * Reacts to connectivity broadcasts by sending locally queued upload items in batches while the
 * network is up. onReceive checks the active network and optionally logs the change. If any unsent
 * item exists and the network is on, it clears and recreates the shared static Handler and posts
 * runnableUploadTask after 2 seconds. Each run sends one category of queued items through an
 * UploadUnsentItems task on the serial executor, then reposts itself with a delay that grows with
 * the batch size, stopping when nothing is returned or no activity is registered. The static
 * helpers answer network, GPS, SIM, Wi-Fi and mobile checks for other callers.
 */
package com.syneren.remoteengineering.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectionChangeReceiver";

    /**
     * Held weakly so the receiver does not keep the activity alive; getAbstractActivityInstance
     * casts it to AbstractActivity, so only AbstractActivity instances may be passed to
     * updateActivity.
     */
    private static WeakReference<Activity> mActivityRef;

    /**
     * Static, so every receiver instance posts to and clears the same Handler; onReceive creates
     * it on the thread running onReceive, and it stays null until the first network-on event with
     * queued items.
     */
    public static Handler periodicUploaderInConnectionChangeReceiver;

    public Runnable runnableUploadTask = new Runnable() {

        @Override
        public void run() {

            // Without a registered activity the upload task cannot be built, so the timer is
            // stopped instead of retried.
            if (getAbstractActivityInstance() != null) {
                List<UploadItem> uploadItemsToSend = new ArrayList<>();

                boolean isXMLRequest = false;
                // Categories are checked in a fixed priority order (new-model, XML, image,
                // completed jobs, video) and only the first non-empty one is sent per run; the
                // others wait for later runs.
                if (AbstractActivity.dbHelper.isCreateNewModelUploadItemsExist(null)) {
                    uploadItemsToSend = AbstractActivity.dbHelper.queryCreateNewModelUploadItems(null);
                    isXMLRequest = true;
                } else if (AbstractActivity.dbHelper.isAllXMLUploadItemsExist(null)) {
                    uploadItemsToSend = AbstractActivity.dbHelper.queryAllXMLUploadItems(null);
                    isXMLRequest = true;
                } else if (AbstractActivity.dbHelper.isAllImageUploadItemsExist(null)) {
                    uploadItemsToSend = AbstractActivity.dbHelper.queryAllImageUploadItems(null);
                    // Image and video uploads run with isXMLRequest false; the other categories
                    // set it true.
                    isXMLRequest = false;
                } else if (AbstractActivity.dbHelper.isCompleteJobUploadItemsExist(null)) {
                    uploadItemsToSend = AbstractActivity.dbHelper.queryUploadItemCompletedJobs(null);
                    isXMLRequest = true;
                } else if (AbstractActivity.dbHelper.isAllVideoUploadItemsExist(null)) {
                    // Video items keep isXMLRequest at its initial false.
                    uploadItemsToSend = AbstractActivity.dbHelper.queryAllVideoUploadItems(null);
                }

                // Checks for null as well as empty, so a query returning null ends the timer like
                // an empty queue.
                if (uploadItemsToSend != null && uploadItemsToSend.size() > 0) {
                    UploadItem[] allNewUploadItemsArray = uploadItemsToSend.toArray(new UploadItem[uploadItemsToSend.size()]);
                    int queueSize = uploadItemsToSend.size();
                    UploadUnsentItems uploadUnsentItems = new UploadUnsentItems(getAbstractActivityInstance(), isXMLRequest, false);
                    uploadUnsentItems.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, allNewUploadItemsArray);
                    // Duration for next auto upload trigger timer
                    int msgShowDelayInMins = 3;
                    // The bounds pick the wait before the next run: 50 items gives 3 minutes, 60
                    // gives 5, 80 gives 10, 100 or more gives 15.
                    if (queueSize > 50 && queueSize < 80) {
                        msgShowDelayInMins = 5;
                    } else if (queueSize >= 80 && queueSize < 100) {
                        msgShowDelayInMins = 10;
                    } else if (queueSize >= 100) {
                        msgShowDelayInMins = 15;
                    }
                    // Minutes to milliseconds, e.g. 5 * 60000 = 300000.
                    int timer_interval = (msgShowDelayInMins * 60000);
                    Log.d(TAG, "Force Upload update startRepeatingTask() >> " + timer_interval + " Seconds");
                    // Reposting makes the task recurring; the next run queries the database again
                    // and sends whatever the queries return at that time.
                    periodicUploaderInConnectionChangeReceiver.postDelayed(runnableUploadTask, timer_interval);
                } else {
                    stopRepeatingPUTask();  // Stop auto upload now no more unsent items to upload
                }

            } else {
                stopRepeatingPUTask();
                Log.d(TAG, "getAbstractActivityInstance() is null, so not sending unsent updates");
            }
        }
    };

    /**
     * Must be called before the first run of runnableUploadTask, otherwise that run stops the
     * timer.
     */
    public static void updateActivity(Activity activity_incm) {
        mActivityRef = new WeakReference<>(activity_incm);
    }

    private AbstractActivity getAbstractActivityInstance() {
        if (mActivityRef != null) {
            return (AbstractActivity) mActivityRef.get();
        } else {
            return null;
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The same result decides both the logged ON/OFF status and whether uploading starts.
        boolean isNetworkEnabled = checkNet(context);
        Log.d(TAG, "checkNet: " + isNetworkEnabled);
        // Log only if this flag selected in settings page...
        if (AbstractActivity.getSettingsBean().isLogData()) {
            Logger
                    .addRecordToLog("----------------");

            Logger
                    .addRecordToLog("Network Status Change Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());

            Logger
                    .addRecordToLog("Network: " + (isNetworkEnabled ? "ON" : "OFF"));
        }
        // start auto upload if unsent items available...
        if (AbstractActivity.dbHelper.isAnyUploadItemExist()) {
            if (isNetworkEnabled) {
                // Clearing the old Handler before replacing it keeps an earlier chain of runs from
                // continuing alongside the new one.
                stopRepeatingPUTask();
                periodicUploaderInConnectionChangeReceiver = new Handler();
                startRepeatingPUTask();
            }
        }
    }

    // Start recurring auto upload 2 seconds after Network ON
    public void startRepeatingPUTask() {
        // Does nothing if onReceive has not created the Handler yet.
        if (periodicUploaderInConnectionChangeReceiver != null) {
            periodicUploaderInConnectionChangeReceiver.postDelayed(runnableUploadTask, 2000);
            if (AbstractActivity.getSettingsBean().isLogData()) {
                Logger
                        .addRecordToLog("----------------");

                Logger
                        .addRecordToLog("Auto Send Queue Items Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());

                Logger
                        .addRecordToLog("Auto Send Queue Items (Network Connection Turn ON event)");
            }
        }
    }

    // Stop the Periodic TImer...
    public void stopRepeatingPUTask() {
        if (periodicUploaderInConnectionChangeReceiver != null) {
            Log.d(TAG, "ConnectionChangeReceiver stopRepeatingTask() >>  ");
            // The null token removes every pending callback and message on the shared Handler,
            // including runnables posted by other receiver instances.
            periodicUploaderInConnectionChangeReceiver.removeCallbacksAndMessages(null);
        }
    }

    public static boolean checkNet(Context context) {
        try {
            // True only when an active network exists and reports both isConnected and the
            // CONNECTED state; any exception thrown while checking is caught and treated as no
            // network.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // treat any failure as no network
        }

        return false;
    }

    /**
     * Static counterpart of stopRepeatingPUTask, callable without a receiver instance; it clears
     * the same shared Handler.
     */
    public static void inJobListScreenStopPeriodicUploadeer() {
        if (periodicUploaderInConnectionChangeReceiver != null) {
            Log.d(TAG, "In JobList screen, ConnectionChangeReceiver stopRepeatingTask() >>  ");
            periodicUploaderInConnectionChangeReceiver.removeCallbacksAndMessages(null);
        }
    }

    /**
     * @param context Context
     * @return true if GPS is enabled
     */
    public static boolean isGpsEnabled(Context context) {
        boolean gpsStatus = true;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no enabled providers at all the result is false; otherwise it depends only on
        // whether the GPS provider is enabled.
        List<String> providers = locationManager != null ? locationManager.getProviders(true) : null;
        if (providers == null || providers.size() <= 0) {
            return false;
        }

        return gpsStatus && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * @param context Context
     * @return true if WIFI is enabled/active
     */
    public static boolean isWifiEnabled(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Both services must be present; then it is true when the active network, of any type, is
        // CONNECTED, or when the telephony network type is UMTS.
        if ((connectManager != null && tm != null) &&
                ((connectManager.getActiveNetworkInfo() != null && connectManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED
                ) || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param context Context
     * @return -- true if SIM is available
     */
    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any SIM state other than absent counts as available, including unknown or locked states.
        if (tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean is3G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        // TYPE_MOBILE covers any cellular connection, not only a particular generation.
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

}
