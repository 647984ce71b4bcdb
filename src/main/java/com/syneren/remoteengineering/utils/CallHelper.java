package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Watches the phone's call state for CallDetectService. When a call placed from a job screen ends,
 * the screen is told the outcome so it can record the call in the job's engineer history.
 */
public class CallHelper {

    /**
     * Implemented by the screens that log their calls. action is the history action and message
     * its notes.
     */
    public interface OnTelephoneManagerReceive {
        void response(String action, String message);
    }

    private static final String TAG = "CallHelper";

    /**
     * Set true by a screen just before it places a call that should be reported, and false once
     * the report has been handed over (or by callers whose calls are not reported).
     */
    public static boolean noCallListenerYet = false;
    /**
     * The screen that placed the call; set together with noCallListenerYet and cleared after the
     * report.
     */
    public static OnTelephoneManagerReceive onTelephoneManagerReceive;

    private final Context ctx;
    private TelephonyManager tm;
    private final CallStateListener callStateListener;

    public CallHelper(Context ctx) {
        this.ctx = ctx;
        callStateListener = new CallStateListener();
    }

    public void start() {
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void stop() {
        if (tm != null) {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * A call is taken as started when the line goes off hook and as ended when it is idle again.
     */
    private class CallStateListener extends PhoneStateListener {
        private boolean isCallActive = false;
        private long callStartMillis;
        private String callStartTime;
        private String callNumber;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!isCallActive) {
                        isCallActive = true;
                        callStartMillis = System.currentTimeMillis();
                        callStartTime = DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat();
                        callNumber = incomingNumber;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isCallActive) {
                        isCallActive = false;
                        long durationSecs = (System.currentTimeMillis() - callStartMillis) / 1000;
                        reportCallEnded(callNumber, callStartTime, durationSecs);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void reportCallEnded(String number, String startTime, long durationSecs) {
        Log.d(TAG, "call ended, started " + startTime + ", " + durationSecs + " secs");
        if (noCallListenerYet && onTelephoneManagerReceive != null) {
            noCallListenerYet = false;
            StringBuilder message = new StringBuilder("Engineer Called To Customer");
            if (AppointmentUtil.isNotNull(number)) {
                message.append(" ").append(number);
            }
            message.append(" At : ").append(startTime).append(", Call Duration: ")
                    .append(durationSecs).append(" secs");
            OnTelephoneManagerReceive receiver = onTelephoneManagerReceive;
            onTelephoneManagerReceive = null;
            receiver.response("CALL CUSTOMER", message.toString());
        }
    }
}
