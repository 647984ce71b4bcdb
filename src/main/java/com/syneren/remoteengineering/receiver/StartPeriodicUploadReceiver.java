/*
 * Starts PeriodicUploadService with the action "ACTION_START_FOREGROUND_SERVICE" when this
 * broadcast arrives and checkNet reports a connected network; without a network the broadcast is
 * dropped and nothing retries until the next one.
 */
package com.syneren.remoteengineering.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.syneren.remoteengineering.service.PeriodicUploadService;

public class StartPeriodicUploadReceiver extends BroadcastReceiver {

    private static final String TAG = "StartPeriodicUploadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive : StartPeriodicUploadReceiver");
        // The hourly alarm starts the queue upload service when the network is on.
        if (ConnectionChangeReceiver.checkNet(context)) {
            Intent upload = new Intent(context, PeriodicUploadService.class);
            upload.setAction("ACTION_START_FOREGROUND_SERVICE");
            // From API 26 ContextCompat uses startForegroundService, so the service must call
            // startForeground promptly after starting.
            ContextCompat.startForegroundService(context, upload);
        }
    }
}
