/*
 * A LovelyCustomDialog that starts a timer each time it is shown. After dialogDuration
 * milliseconds it calls the supplied OnDismissTimerDialog callback, and closing the dialog is left
 * to that callback.
 */
package com.syneren.remoteengineering.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syneren.remoteengineering.interfaces.OnDismissTimerDialog;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TimerLovelyDialog extends LovelyCustomDialog implements
        DialogInterface {
    private Timer myTimer;
    private Dialog mDialog;
    private long dialogDuration;
    private OnDismissTimerDialog onDismissTimerDialog;

    public TimerLovelyDialog(Context context, int themeResId,
                             long dialogDuration, OnDismissTimerDialog onDismissTimerDialog) {
        super(context, themeResId);
        this.dialogDuration = dialogDuration;
        this.onDismissTimerDialog = onDismissTimerDialog;
    }

    @Override
    public Dialog show() {
        mDialog = super.show();
        // The timer starts after super.show, so the delay counts from when the dialog appears.
        startTimer(dialogDuration);
        return mDialog;
    }

    public void startTimer(long time) {
        myTimer = null;
        final Timer timer = new Timer();
        myTimer = timer;

        myTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer's background thread, and the callback must be non-null.
                onDismissTimerDialog.onDismissTimerDialog();
                // Cancelling after the single run lets the timer thread end.
                timer.cancel();
            }
        }, time);
    }

    @Override
    public void cancel() {
    }
}
