package com.syneren.remoteengineering;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.ThemeUtil;

/**
 * Alert for pickup / drop-off items (the "msg" extra). isTicklerMessagePickupAlreadyDisplayed is
 * true while a pickup alert is on screen, here or in the home screen's own pickup dialog, so only
 * one is shown at a time.
 */
public class TicklerItemAlertActivity extends AbstractActivity {
    public static boolean isTicklerMessagePickupAlreadyDisplayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_push_message_alert);
        TAG = "TicklerItemAlertActivity";
        isTicklerMessagePickupAlreadyDisplayed = true;

        ((TextView) findViewById(R.id.tvMessageFrom)).setText(R.string.s_items_alert);
        ((TextView) findViewById(R.id.tvMessage)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTicklerMessagePickupAlreadyDisplayed = false;
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isTicklerMessagePickupAlreadyDisplayed = false;
        super.onDestroy();
    }
}
