/*
 * Collects a username and password and, on Apply, stores them through AppointmentUtil, sets the
 * settings flag and saves the settings before finishing with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED and leaves stored credentials and the flag as they were.
 */
package com.syneren.remoteengineering;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

/**
 * Takes other SL credentials to send the unsent updates with. Apply stores them apart from the
 * logged-in ones, switches isUseUnsentUpdateCredentials on (the send tasks then use them; the home
 * screen switches it off again) and returns RESULT_OK, on which UnsentUpdatesActivity resends.
 */
public class ApplyCredentialsActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), true);
        setContentView(R.layout.activity_apply_credentials);
        TAG = "ApplyCredentialsActivity";

        final EditText etUsername = (EditText) findViewById(R.id.etUsername);
        final EditText etPassword = (EditText) findViewById(R.id.etPassword);
        // The username field is prefilled with the stored unsent-updates username, but the
        // password field starts empty, so it must be typed on every visit.
        etUsername.setText(AppointmentUtil.getUnsentSLUsername(this));

        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed before it is checked and stored, while the password is
                // kept exactly as typed, surrounding spaces included.
                String username = etUsername.getText().toString().trim();
                String password = etPassword.getText().toString();
                // The username is checked first, so with both fields empty only the username toast
                // appears; each toast fills the field_mandatory pattern with that field's hint
                // label.
                if (!AppointmentUtil.isNotNull(username)) {
                    makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.hint_Username)));
                } else if (!AppointmentUtil.isNotNull(password)) {
                    makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.hint_Password)));
                } else {
                    // Credentials are stored, the flag is set and the settings are persisted
                    // before setResult and finish, so the caller that resends on RESULT_OK already
                    // finds the flag saved.
                    AppointmentUtil.putUnsentUpdatesSLUserdata(ApplyCredentialsActivity.this, username, password);
                    getSettingsBean().setUseUnsentUpdateCredentials(true);
                    saveResponse2XML(getSettingsBean());
                    setResult(RESULT_OK);
                    finish();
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
