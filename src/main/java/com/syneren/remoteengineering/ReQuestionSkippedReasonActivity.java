package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

/**
 * Asks why a questionnaire is skipped, or, with the "which" extra (a string resource ID such as
 * title_estimate_Deferred), the reason for that outcome, which is also the title. Save returns
 * RESULT_OK with the text as "reason"; Cancel returns RESULT_CANCELED.
 */
public class ReQuestionSkippedReasonActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_requestion_skipped_reason);
        TAG = "ReQuestionSkippedReasonActivity";

        int which = getIntent().getIntExtra("which", -1);
        ((TextView) findViewById(R.id.titleText)).setText(which != -1 ? which : R.string.s_skip_reason_title);
        final EditText etReason = (EditText) findViewById(R.id.etReason);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = etReason.getText().toString().trim();
                if (AppointmentUtil.isNotNull(reason)) {
                    Intent intent = new Intent();
                    intent.putExtra("reason", reason);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    makeToast(getString(R.string.enter_reason));
                }
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
