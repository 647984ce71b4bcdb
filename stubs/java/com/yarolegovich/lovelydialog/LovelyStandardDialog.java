/*
 * Stand-in for lovely-dialog's LovelyStandardDialog (com.yarolegovich:lovely-dialog is not served
 * here). Written from the app's calls: a dialog with positive and negative buttons; a click calls
 * the button's listener and closes the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

public class LovelyStandardDialog extends AbstractDialog<LovelyStandardDialog> {

    private final Button negativeButton;
    private final Button positiveButton;

    public LovelyStandardDialog(Context context, int themeResId) {
        super(context, themeResId);
        negativeButton = makeButton("ld_btn_no");
        negativeButton.setVisibility(View.GONE);
        positiveButton = makeButton("ld_btn_yes");
        positiveButton.setVisibility(View.GONE);
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        setButton(positiveButton, textRes, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        setButton(negativeButton, textRes, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        positiveButton.setTextColor(color);
        negativeButton.setTextColor(color);
        return this;
    }

    private void setButton(Button button, int textRes, final View.OnClickListener listener, int which) {
        button.setText(textRes);
        button.setVisibility(View.VISIBLE);
        if (listener instanceof LovelyDialogCompat.DialogOnClickListenerAdapter) {
            ((LovelyDialogCompat.DialogOnClickListenerAdapter) listener).attach(dialog, which);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
