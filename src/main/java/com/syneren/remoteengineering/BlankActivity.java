package com.syneren.remoteengineering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Target of the status-bar notification for a message from the server. It shows nothing: when the
 * app is already open its last screen comes back to the front; otherwise the app is started from
 * its logon screen.
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            startActivity(new Intent(this, LogonActivity.class));
        }
        finish();
    }
}
