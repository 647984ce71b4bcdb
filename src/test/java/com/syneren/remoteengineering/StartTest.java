/*
 * Checks that starting the launcher, with an active app session and the test server in use, opens
 * LogonActivity with its logon layout visible and the log-in label among the screen's texts.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.syneren.remoteengineering.utils.AppointmentUtil;

import org.junit.Test;

public class StartTest extends JobTestBase {

    @Test
    public void launcherShowsTheLogonScreen() throws Exception {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(USER, PASSWORD);

        Activity activity = startLauncher();

        assertEquals(LogonActivity.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logonLayout).getVisibility());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.l1_log_in)));
    }
}
