/*
 * An AlertDialog builder preset as a non-cancelable message dialog with an OK button. showDialog
 * shows a given dialog and closes it automatically after a delay.
 */
package com.syneren.remoteengineering.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syneren.remoteengineering.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerDialog extends AlertDialog.Builder implements
        DialogInterface {
    private Timer myTimer;

    public TimerDialog(Context context, String message) {
        super(context);
        setCancelable(false);
        setMessage(message);
        setPositiveButton(context.getResources().getString(R.string.OK),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * The delay is in milliseconds, as Timer.schedule uses it. The dialog closed is the one passed
     * in, not this builder.
     */
    public void showDialog(long time, final AlertDialog alertDialog) {
        // show the dialog and dismiss it after the given delay
        alertDialog.show();
        myTimer = null;
        final Timer timer = new Timer();
        myTimer = timer;

        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                alertDialog.dismiss();
                // The timer is cancelled after its single run so that its background thread ends.
                timer.cancel();
            }
        }, time);
    }

    /**
     * These DialogInterface methods do nothing on the builder; close the created dialog instead.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
    }


}
