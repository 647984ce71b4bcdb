/*
 * Uses a Handler on the thread that builds the service: the first run comes one second after each
 * start command, then it repeats every 60 seconds. Each run broadcasts BROADCAST_ACTION with the
 * current time and a running count, but only when the start-of-day routine is enforced and neither
 * the alert screen nor the remote-questions screen is showing. onStartCommand clears any pending
 * run before posting, so repeated starts do not stack loops. onDestroy clears the loop and the
 * static instance flag.
 */
package com.syneren.remoteengineering.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.StartOfDayAlertActivity;
import com.syneren.remoteengineering.beans.SettingsBean;

import java.util.Date;

/**
 * Periodically broadcasts a request to display the start-of-day alert
 * while the start-of-day routine is enforced.
 */

public class StartOfDayBroadcastService extends Service {
    private static final String TAG = "StartOfDayBroadcastService";

    /**
     * Set in onCreate and cleared in onDestroy, so isInstanceCreated reports whether the service
     * is alive.
     */
    private static StartOfDayBroadcastService instance = null;

    public static final String BROADCAST_ACTION = "com.remoteengineering.broadcasttest.displaymsg";

    private final Handler handler = new Handler();
    private Intent intent;
    /**
     * Increases only when a broadcast is sent, so the first broadcast carries "1". It is not reset
     * by later start commands.
     */
    private int counter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // One Intent object is reused, so each broadcast overwrites the previous "time" and
        // "counter" extras.
        intent = new Intent(BROADCAST_ACTION);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first means a second start restarts the one-second delay rather than adding a
        // parallel loop.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
        return super.onStartCommand(intent, flags, startId);
    }

    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {
            DisplaySODAlert();
            // Reschedules itself after each run whether or not a broadcast was sent, so the loop
            // ends only through removeCallbacks.
            handler.postDelayed(this, 60000); // 60 seconds
        }
    };

    private void DisplaySODAlert() {
        // Settings are fetched on every run, so a change to the enforce flag takes effect within
        // one cycle.
        SettingsBean sb = AbstractActivity.getSettingsBean();
        boolean isEnforceSODRoutine = sb.isEnforceSODRoutine();
        if (isEnforceSODRoutine) {
            if (StartOfDayAlertActivity.isSODAlertScreenDisplayed
                    || AbstractActivity.isRemoteQuestionsScreenDisplayed) {
                Log.d(TAG, "Not showing SOD Alert.");
            } else {
                Log.d(TAG, "entered DisplaySODAlert");

                intent.putExtra("time", new Date().toLocaleString());
                intent.putExtra("counter", String.valueOf(++counter));
                sendBroadcast(intent);

            }
        } else {
            Log.d(TAG, "isEnforceSODRoutine--> false");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Override
    public void onDestroy() {
        instance = null;
        handler.removeCallbacks(sendUpdatesToUI);
        super.onDestroy();
    }
}
