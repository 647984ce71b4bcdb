/*
 * Start-of-day warning screen that raises a non-cancelable dialog as soon as it is created. It
 * keeps a static flag, isSODAlertScreenDisplayed, that other classes can read. "Answer Now" clears
 * the flag, closes the screen and opens StartOfDayRoutineActivity unless that screen's own static
 * flag says it is already displayed. "OK" only clears the flag and closes.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

public class StartOfDayAlertActivity extends AbstractActivity {
    /**
     * Set in onCreate and cleared only by the dialog buttons. Closing through btnclose leaves it
     * true.
     */
    public static boolean isSODAlertScreenDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previsit_alert);
        TAG = "StartOfDayAlertActivity";
        StartOfDayAlertActivity.isSODAlertScreenDisplayed = true;
        makeToastForStartOfTheDay(getString(R.string.Warning_SOD_Routine));
        findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one. The dialog is
        // not shown again.
        setIntent(intent);
        Log.d(TAG, "OnNewIntent() called ");
    }


    private View getCustomDialogView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout parameters are not applied.
        // AlertDialog supplies its own container.
        return inflater.inflate(R.layout.custom_dialog_sod_alert, null, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void makeToastForStartOfTheDay(String message) {
        // Nothing is shown while the activity is finishing. Any dialog still showing is dismissed
        // first, so only one is ever on screen.
        if (!isFinishing()) {
            if (showSODWarningDialog != null && showSODWarningDialog.isShowing()) {
                showSODWarningDialog.dismiss();
            }
            // setCancelable(false) means the back key cannot close the dialog; one of the two
            // buttons must be pressed.
            showSODWarningDialog = new AlertDialog.Builder(StartOfDayAlertActivity.this)
                    .setView(getCustomDialogView())
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.Answer_Now), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            StartOfDayAlertActivity.isSODAlertScreenDisplayed = false;
                            StartOfDayAlertActivity.this.finish();
                            // The routine screen is started only when its own flag says it is not
                            // already displayed, which avoids stacking a second copy.
                            if (!StartOfDayRoutineActivity.isDisplayedSODRoutineScreen) {
                                Intent intent = new Intent(StartOfDayAlertActivity.this, StartOfDayRoutineActivity.class);
                                startActivity(intent);
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    StartOfDayAlertActivity.isSODAlertScreenDisplayed = false;
                                    StartOfDayAlertActivity.this.finish();
                                }
                            }).create();
            showSODWarningDialog.show();
        }
    }

}
