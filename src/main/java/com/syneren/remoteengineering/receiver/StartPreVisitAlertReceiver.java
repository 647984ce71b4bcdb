/*
 * Turns a pre-visit alarm broadcast into a start of PreVisitAlertService, but only while the
 * pre-visit setting is enabled. An optional "alarm_message" extra is forwarded to the service as
 * "snoozeappid", and the service is started in the foreground on Android 8.0 and later.
 */
package com.syneren.remoteengineering.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.service.PreVisitAlertService;
import com.syneren.remoteengineering.utils.AppointmentUtil;

public class StartPreVisitAlertReceiver extends BroadcastReceiver  {
    private static final String TAG =  "StartPreVisitAlertReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception, including one from reading the settings, is only printed, so the alarm is
        // dropped without starting the service.
        try {
            if (AbstractActivity.getSettingsBean().isEnablePrevisit()) {

                String message = null;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    message = extras.getString("alarm_message");
                }
                Intent previsit_alarm = new Intent(context, PreVisitAlertService.class);
                // The extra is forwarded only when AppointmentUtil.isNotNull accepts it; otherwise
                // the service starts without "snoozeappid".
                if (AppointmentUtil.isNotNull(message)) {
                    previsit_alarm.putExtra("snoozeappid", message);
                }

                previsit_alarm.setAction("ACTION_START_FOREGROUND_SERVICE");
                // From API 26 a background start must go through startForegroundService, after
                // which the service has to call startForeground in time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context,  previsit_alarm);
                } else {
                    context.startService( previsit_alarm);
                }
            } else {
                Log.d(TAG, "PreVisitAlert disabled.. ");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
