package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.syneren.remoteengineering.utils.AppointmentUtil;

import org.junit.Test;

public class LogonJobsTest extends JobTestBase {

    private Activity logon() throws Exception {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(USER, PASSWORD);
        return startLauncher();
    }

    private void typeAndLogIn(Activity logon, String user, String password) {
        ((EditText) logon.findViewById(R.id.username)).setText(user);
        ((EditText) logon.findViewById(R.id.password)).setText(password);
        logon.findViewById(R.id.loginBtn).performClick();
    }

    @Test
    public void onlineLogonOpensHomeAndStoresTheAppointments() throws Exception {
        Activity logon = logon();
        typeAndLogIn(logon, USER, PASSWORD);

        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        MainActivity main = next(logon, MainActivity.class);
        assertEquals(1, received("GetAppointmentDetails").size());
        assertTrue(received("GetAppointmentDetails").get(0).contains(USER));
        assertTrue(AbstractActivity.dbHelper.queryAppointmentByAppID("50001") != null);
    }
}
