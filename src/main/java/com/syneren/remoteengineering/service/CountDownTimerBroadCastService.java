/*
 * Runs one countdown per application id and broadcasts the time left once a second on an action
 * string that ends with that id. onStartCommand reads the wait, id and job number from the start
 * intent and builds a CounterClass. It stores the timer in the service's map, cancelling any
 * earlier timer for the same id, and also in AbstractActivity.appIDAndCounterMap when that map
 * exists. Each tick and the finish read the estimate status from the shared database helper into
 * the broadcast. On finish, the job's counter status is also written as "Y" with the current time,
 * and onDestroy cancels every live timer.
 */
package com.syneren.remoteengineering.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CountDownTimerBroadCastService extends Service {

    private static final String TAG = "CountDownTimerBroadCastService";

    /**
     * Set in onCreate and cleared in onDestroy, so isInstanceCreated reports whether a live
     * service object exists.
     */
    private static CountDownTimerBroadCastService instance = null;

    /**
     * Keyed by app id, so each id has at most one running timer in this service.
     */
    private final Map<String, CounterClass> counters = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.i(TAG, "onCreate()");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service onStartCommand()");

        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                if (!extra.isEmpty()) {
                    // The value goes straight into CountDownTimer as millisInFuture, so it is
                    // counted in milliseconds: 5000 gives five seconds. A missing key gives 0, and
                    // the timer finishes almost at once.
                    int waittimeinmins = extra.getInt("waittime", 0);
                    String appID = extra.getString("APPIDS");
                    String jobnumber = extra.getString("jobno");
                    // If "APPIDS" is absent, appID is null and string concatenation makes the
                    // action end in "null".
                    Intent bcrIntent = new Intent("com.syneren.remoteengineering.countdown_br" + appID);
                    CounterClass counterTime = new CounterClass(bcrIntent, appID,jobnumber,
                            waittimeinmins, 1000);
                    // put returns the timer it replaced; cancelling it stops two timers from
                    // broadcasting on the same action.
                    CounterClass previous = counters.put(appID, counterTime);
                    if (previous != null) {
                        previous.cancel();
                    }
                    counterTime.start();

                    if (AbstractActivity.appIDAndCounterMap != null) {
                        AbstractActivity.appIDAndCounterMap.put(appID, counterTime);
                    }

                    Log.i(TAG, "Service started for appid " + appID);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Service onDestroy()");
        for (CounterClass counter : counters.values()) {
            counter.cancel();
        }
        counters.clear();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class CounterClass extends CountDownTimer {

        /**
         * Hold the last tick's remaining milliseconds and its "mm:ss" text.
         */
        private long millis;
        private String ms;
        /**
         * The same Intent object is reused for every broadcast, so each send overwrites the extras
         * of the one before.
         */
        private Intent bcrIntent;
        private String appID;
        private String jobnumber;

        public CounterClass(Intent bcrIntent,String id, String jobno, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.appID = id;
            this.jobnumber = jobno;
            this.bcrIntent = bcrIntent;
        }

        @Override
        public void onFinish() {

            String estStatus = AbstractActivity.dbHelper.getJobEstimateStatusWithAppId(appID);

            // The finish broadcast always carries "00:00", since onTick is not called for the last
            // interval.
            bcrIntent.putExtra("countdown" + appID, "00:00");
            bcrIntent.putExtra("APPIDS", appID);
            bcrIntent.putExtra("jobno", jobnumber);
            bcrIntent.putExtra("eststatus", estStatus);
            sendBroadcast(bcrIntent);

            // Records completion against the app id and job number, with the finish time in epoch
            // milliseconds.
            AbstractActivity.dbHelper.updateJobEstimateCounterStatus(appID, jobnumber, Long.toString(System.currentTimeMillis()), "Y");

            Log.i(TAG, "Timer finished for appID "+ appID + " ms 00:00");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            millis = millisUntilFinished;
            // Minutes are taken modulo the hour and seconds modulo the minute, so hours are
            // dropped. For 125000 ms, 2 - 0 = 2 and 125 - 120 = 5 give "02:05". For 3725000 ms, 62
            // - 60 = 2 and 3725 - 3720 = 5 also give "02:05".
            ms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

            String estStatus = AbstractActivity.dbHelper.getJobEstimateStatusWithAppId(appID);

            bcrIntent.putExtra("countdown" + appID, ms);
            bcrIntent.putExtra("APPIDS", appID);
            bcrIntent.putExtra("jobno", jobnumber);
            bcrIntent.putExtra("eststatus", estStatus);
            sendBroadcast(bcrIntent);

            Log.i(TAG, "Countdown seconds remaining: " + ms + " appID " + appID);
        }
    }
}
