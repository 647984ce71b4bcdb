package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.LockButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsJobsTest extends JobTestBase {

    /** Logs on through the launcher and opens Settings with the home screen's settings button. */
    private SettingsActivity openSettings() throws Exception {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(USER, PASSWORD);
        Activity logon = startLauncher();
        ((EditText) logon.findViewById(R.id.username)).setText(USER);
        ((EditText) logon.findViewById(R.id.password)).setText(PASSWORD);
        logon.findViewById(R.id.loginBtn).performClick();
        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        MainActivity main = next(logon, MainActivity.class);
        waitUntil("the RE defaults of the logon", () -> AbstractActivity.getLookupReDefaultsResponse() != null);
        main.findViewById(R.id.settings_id).performClick();
        return next(main, SettingsActivity.class);
    }

    /** Reopens Settings as after a restart: the settings are read again from Settings.xml. */
    private SettingsActivity reopenSettings() throws Exception {
        setStatic(AbstractActivity.class, "settingsBean", null);
        return start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String settingsXml() throws Exception {
        File file = new File(app.getFilesDir(), "Settings.xml");
        assertTrue("Settings.xml at " + file, file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void generalSettingsAreSavedToSettingsXmlAndShownAgain() throws Exception {
        SettingsActivity settings = openSettings();
        type(settings, R.id.Company_Name, "Acme Repairs");
        type(settings, R.id.BasePostcode, "AB1 2CD");
        type(settings, R.id.HomePostcode, "EF3 4GH");
        boolean dop = ((LockButton) settings.findViewById(R.id.switch_DopOnConfirmArrival)).isRightChecked();
        boolean altStatuses = ((LockButton) settings.findViewById(R.id.switch_AltCompStatuses)).isRightChecked();
        settings.findViewById(R.id.switch_DopOnConfirmArrival).performClick();
        settings.findViewById(R.id.switch_AltCompStatuses).performClick();
        ((Spinner) settings.findViewById(R.id.langSpinner)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.deviceLocSpinner)).setSelection(3);
        idle();
        settings.findViewById(R.id.save_Settings).performClick();
        idle();

        assertTrue("unchanged credentials close the screen", settings.isFinishing());
        String xml = settingsXml();
        assertTrue(xml, xml.contains("Acme Repairs") && xml.contains("AB1 2CD") && xml.contains("EF3 4GH"));
        assertEquals("es", AppointmentUtil.getAppLang(app));

        SettingsActivity again = reopenSettings();
        assertEquals("Acme Repairs", text(again, R.id.Company_Name));
        assertEquals("AB1 2CD", text(again, R.id.BasePostcode));
        assertEquals("EF3 4GH", text(again, R.id.HomePostcode));
        assertEquals(!dop, ((LockButton) again.findViewById(R.id.switch_DopOnConfirmArrival)).isRightChecked());
        assertEquals(!altStatuses, ((LockButton) again.findViewById(R.id.switch_AltCompStatuses)).isRightChecked());
        assertEquals("Spanish", ((Spinner) again.findViewById(R.id.langSpinner)).getSelectedItem().toString());
        assertEquals("15 Minutes", ((Spinner) again.findViewById(R.id.deviceLocSpinner)).getSelectedItem().toString());
        assertEquals(USER, text(again, R.id.slusername));
    }

    @Test
    public void changedCredentialsRefreshFromTheServerAndAnEmptyUsernameIsRefused() throws Exception {
        SettingsActivity settings = openSettings();
        int before = received("GetAppointmentDetails").size();

        type(settings, R.id.slusername, "");
        settings.findViewById(R.id.save_Settings).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(String.format(settings.getString(R.string.field_mandatory),
                settings.getString(R.string.SL_Username))));
        assertEquals(USER, AppointmentUtil.getSLUsername(app));
        assertFalse(settings.isFinishing());

        type(settings, R.id.slusername, "engineer2");
        type(settings, R.id.slpassword, "Welcome2");
        settings.findViewById(R.id.save_Settings).performClick();
        waitUntil("the refresh", () -> received("GetAppointmentDetails").size() > before);
        assertTrue(received("GetAppointmentDetails").get(before).contains("engineer2"));
        assertEquals("engineer2", AppointmentUtil.getSLUsername(app));
        assertEquals("Welcome2", AppointmentUtil.getDecrypted(AppointmentUtil.getSLPassword(app)));
        waitUntil("engineer2's appointment", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50004") != null);
    }

    @Test
    public void aChangedServerWhileOfflineDeletesTheOldServersData() throws Exception {
        SettingsActivity settings = openSettings();
        assertTrue(AppointmentUtil.isNotNull(AbstractActivity.getLookupSettingsBean().getReDefaults_LastDownloadedDate()));
        setOnline(false);
        type(settings, R.id.skylineURL, "http://127.0.0.2:" + server.getPort());
        settings.findViewById(R.id.save_Settings).performClick();
        idle();
        assertNull(AbstractActivity.getLookupReDefaultsResponse());
        assertNull(AbstractActivity.getLookupSettingsBean().getReDefaults_LastDownloadedDate());
        assertEquals(settings.getString(R.string.Network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheReleaseAndCheckForUpdateIsRefusedByTheLicenceCheck() throws Exception {
        SettingsActivity settings = openSettings();
        shadowOf(settings).clickMenuItem(R.id.action_about);
        idle();
        assertTrue(dialogText(), dialogText().contains("Version: " + settings.getVersionName()));
        assertTrue(dialogText(), dialogText().contains("Released: 20/07/2021 15:30"));
        ShadowDialog.getLatestDialog().dismiss();

        int before = received("PutRemoteEngineerClients").size();
        shadowOf(settings).clickMenuItem(R.id.action_checkforupdate);
        waitUntil("the licence check", () -> received("PutRemoteEngineerClients").size() > before);
        assertTrue(received("PutRemoteEngineerClients").get(before).contains("<ServiceBaseUserCode>" + USER));
        waitUntil("the warning", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains(settings.getString(R.string.authorize_warning)));
        assertEquals("N", AppointmentUtil.getAppAuthorizeStatus(app));
        assertNull(AbstractActivity.dbHelper.queryAppointmentByAppID("50001"));
    }

    private void showTab(SettingsActivity settings, int position) {
        ((com.google.android.material.tabs.TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    @Test
    public void exploreDownloadAll() throws Exception {
        SettingsActivity settings = openSettings();
        idle();
        showTab(settings, 1);
        settings.findViewById(R.id.updateAll).performClick();
        idle();
        System.out.println("DBG dialog " + dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes).performClick();
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(100); }
        File[] files = new File(server.getWorkDir(), "received").listFiles();
        java.util.Arrays.sort(files);
        for (File f : files) System.out.println("DBG received " + f.getName());
        System.out.println("DBG dialog " + dialogText());
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("DBG tab " + texts(settings.findViewById(R.id.tabLookups)));
        System.out.println("DBG lookupsettings " + new String(Files.readAllBytes(new File(app.getFilesDir(), "LookupSettings.xml").toPath())));
    }
}
