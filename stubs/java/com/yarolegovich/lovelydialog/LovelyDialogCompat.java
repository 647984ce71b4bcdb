/*
 * Stand-in for lovely-dialog's LovelyDialogCompat (com.yarolegovich:lovely-dialog is not served
 * here). Written from the app's calls: wraps a DialogInterface.OnClickListener so it can be given
 * to a dialog button; the dialog tells the wrapper which dialog and button it belongs to.
 */
package com.yarolegovich.lovelydialog;

import android.content.DialogInterface;
import android.view.View;

public class LovelyDialogCompat {

    public static View.OnClickListener wrap(DialogInterface.OnClickListener listener) {
        return new DialogOnClickListenerAdapter(listener);
    }

    static class DialogOnClickListenerAdapter implements View.OnClickListener {
        private final DialogInterface.OnClickListener listener;
        private DialogInterface dialog;
        private int which;

        DialogOnClickListenerAdapter(DialogInterface.OnClickListener listener) {
            this.listener = listener;
        }

        void attach(DialogInterface dialog, int which) {
            this.dialog = dialog;
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(dialog, which);
        }
    }
}
