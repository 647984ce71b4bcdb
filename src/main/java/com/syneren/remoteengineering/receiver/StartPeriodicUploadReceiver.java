package com.syneren.remoteengineering.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartPeriodicUploadReceiver extends BroadcastReceiver {

    private static final String TAG = "StartPeriodicUploadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive : StartPeriodicUploadReceiver");
        // The returned value is not used, and this receiver starts no upload.
        ConnectionChangeReceiver.checkNet(context);
    }
}
