/*
 * Stand-in for lovely-dialog's LovelyInfoDialog (com.yarolegovich:lovely-dialog is not served
 * here). Written from the app's calls: an information dialog with one confirm button
 * (R.id.ld_btn_confirm) and an optional "don't show again" box (R.id.ld_cb_dont_show_again). When
 * that option is enabled under an id and the box was ticked on confirming, the dialog is not
 * shown again for that id.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public class LovelyInfoDialog extends AbstractDialog<LovelyInfoDialog> {

    private static final String PREFS = "lovely_info_dialogs";

    private final Button confirmButton;
    private final CheckBox dontShowAgain;
    private int notShowAgainId;
    private boolean notShowAgainEnabled;

    public LovelyInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        dontShowAgain = new CheckBox(dialog.getContext());
        dontShowAgain.setId(idNamed("ld_cb_dont_show_again"));
        dontShowAgain.setText("Don't show again");
        dontShowAgain.setVisibility(View.GONE);
        contentFrame.setPadding(dp(12), dp(4), dp(12), 0);
        contentFrame.addView(dontShowAgain);

        confirmButton = makeButton("ld_btn_confirm");
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notShowAgainEnabled && dontShowAgain.isChecked()) {
                    prefs().edit().putBoolean(String.valueOf(notShowAgainId), true).apply();
                }
                dismiss();
            }
        });
    }

    public LovelyInfoDialog setNotShowAgainOptionEnabled(int dialogId) {
        notShowAgainEnabled = true;
        notShowAgainId = dialogId;
        dontShowAgain.setVisibility(View.VISIBLE);
        return this;
    }

    public LovelyInfoDialog setNotShowAgainOptionChecked(boolean checked) {
        dontShowAgain.setChecked(checked);
        return this;
    }

    @Override
    public Dialog show() {
        if (notShowAgainEnabled && prefs().getBoolean(String.valueOf(notShowAgainId), false)) {
            return dialog;
        }
        return super.show();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
