/*
 * Keeps one CallHelper running for the life of this service, exposed through the static callHelper
 * field. Each start command stops any previous helper before creating and starting a new one, and
 * onDestroy stops it and clears the field. Binding is not supported.
 */
package com.syneren.remoteengineering.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syneren.remoteengineering.utils.CallHelper;

public class CallDetectService extends Service {

    public static CallHelper callHelper;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != callHelper) {
            callHelper.stop();
        }
        callHelper = new CallHelper(this);
        int result = super.onStartCommand(intent, flags, startId);
        callHelper.start();
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != callHelper) {
            callHelper.stop();
            callHelper = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
