/*
 * Opens the system dialer with one fixed number when a view is long-pressed. If the number is
 * null, it shows the phone_is_null error dialog through AbstractActivity instead. The permission
 * check and dialog helpers use the same stored activity.
 */
package com.syneren.remoteengineering.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;

public class CallBaseOnLongClickListener implements View.OnLongClickListener {
    private String number;
    private Activity context;

    public CallBaseOnLongClickListener(Activity context, String number) {
        super();
        this.context = context;
        this.number = number;
    }

    /**
     * With test set, the long-press handler runs once during construction with a null view, which
     * it never reads.
     */
    public CallBaseOnLongClickListener(Activity context, String number, boolean test) {
        super();
        this.context = context;
        this.number = number;
        if (test) {
            onLongClick(null);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only null is rejected; any other string is appended to tel: unchanged, so 5551234
        // becomes tel:5551234.
        if (number == null) {
            ((AbstractActivity) context).showModelDialog(R.string.phone_is_null);
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(dialIntent);
            // Clears the shared static flag on AbstractActivity after handing control to the
            // dialer.
            AbstractActivity.isBackPressed = false;
        }
        // Returning false reports the long press as not consumed, on both the error path and the
        // dial path.
        return false;
    }

    /**
     * Returns true below API 23 or for a null permission; otherwise it returns true only when the
     * permission is granted.
     */
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission != null && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void showPermissionMessageOKCancel(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Public here, and shows a non-cancellable, centred message with one OK button, skipped when
     * the activity is finishing.
     */
    public void makeToast(String label) {
        if (!context.isFinishing()) {
            Dialog d = new AlertDialog.Builder(context).setMessage(label)
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface di, int arg1) {

                            di.dismiss();
                        }
                    }).create();

            d.show();
            TextView messageview = (TextView) d.findViewById(android.R.id.message);
            messageview.setGravity(Gravity.CENTER);
        }
    }
}
