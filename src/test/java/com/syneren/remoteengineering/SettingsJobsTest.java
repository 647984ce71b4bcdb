/*
 * Robolectric tests that drive the settings screens reached from the home screen and check three
 * kinds of effect: what is written to Settings.xml in the app's files directory, what the screen
 * shows after reopenSettings clears the cached static settings bean, and which requests reach the
 * server, counted through received(name). Most tests follow the same order: open Settings, change
 * fields, tap Save or Done, idle, then read the XML and reopen. Server-bound steps take a count
 * before the action and compare against it, so earlier requests do not matter. ViewToast replaces
 * Toast.makeText for every test in the class, so toasts made for target 29 carry a message view.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;
import com.syneren.remoteengineering.widget.LockButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The settings reached from the home screen: General (server, credentials, preferences, About,
 * Check for update), More (Advanced, Alerts, Device Location, Help Center, Terms, About), the
 * contacts, and the shortcut menus of the settings and home screens. LookupsJobsTest has the
 * Lookups tab.
 */
@Config(shadows = SettingsJobsTest.ViewToast.class)
public class SettingsJobsTest extends JobTestBase {

    /**
     * A text toast as the host makes it for the manifest's target (29): a view holding
     * android.R.id.message, which General restyles. For a target of 30 or later Android draws text
     * toasts itself and there is no view, as in Robolectric's own toast.
     */
    @Implements(Toast.class)
    public static class ViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Delegating first keeps the text ShadowToast stores for the toast, which
            // getTextOfLatestToast reads once the toast is shown; the view is added on top of
            // that.
            Toast toast = ShadowToast.makeText(context, text, duration);
            // The check reads the live ApplicationInfo on each call, so a test that raises
            // targetSdkVersion to 30 after the activity has started gets viewless toasts from then
            // on. For example, 29 gets a view and 30 returns the bare toast.
            if (context.getApplicationInfo().targetSdkVersion > 29) {
                return toast;
            }
            // The TextView needs the id android.R.id.message and a parent FrameLayout, because
            // code looking up that id searches the toast's view rather than the TextView itself.
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            FrameLayout view = new FrameLayout(context);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    /** Reopens Settings as after a restart: the settings are read again from Settings.xml. */
    private SettingsActivity reopenSettings() throws Exception {
        // Without clearing the static settingsBean, the reopened screen could reuse the values
        // still in memory, and the round-trip checks would then prove nothing about the file.
        setStatic(AbstractActivity.class, "settingsBean", null);
        return start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    /**
     * Works for any TextView subclass, EditText included; an id that is not a text view fails with
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly with no key events, although any TextWatcher on the field still
     * fires.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Returns the whole file decoded as UTF-8, so tests can search for escaped fragments such as
     * &gt;. A missing file fails with its path in the message.
     */
    private String settingsXml() throws Exception {
        File file = new File(app.getFilesDir(), "Settings.xml");
        assertTrue("Settings.xml at " + file, file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void generalSettingsAreSavedToSettingsXmlAndShownAgain() throws Exception {
        SettingsActivity settings = openSettings();
        type(settings, R.id.Company_Name, "Acme Repairs");
        type(settings, R.id.BasePostcode, "AB1 2CD");
        type(settings, R.id.HomePostcode, "EF3 4GH");
        // The two LockButton states are read before clicking, so the checks after reopening
        // compare against their flips whatever defaults the account starts with.
        boolean dop = ((LockButton) settings.findViewById(R.id.switch_DopOnConfirmArrival)).isRightChecked();
        boolean altStatuses = ((LockButton) settings.findViewById(R.id.switch_AltCompStatuses)).isRightChecked();
        settings.findViewById(R.id.switch_DopOnConfirmArrival).performClick();
        settings.findViewById(R.id.switch_AltCompStatuses).performClick();
        ((Spinner) settings.findViewById(R.id.langSpinner)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.deviceLocSpinner)).setSelection(3);
        // Idling lets the spinners' selection callbacks run before Save reads their values.
        idle();
        settings.findViewById(R.id.save_Settings).performClick();
        idle();

        assertTrue("unchanged credentials close the screen", settings.isFinishing());
        String xml = settingsXml();
        assertTrue(xml, xml.contains("Acme Repairs") && xml.contains("AB1 2CD") && xml.contains("EF3 4GH"));
        // Position 2 of the language spinner must be stored as the code es, which the reopened
        // spinner shows as Spanish.
        assertEquals("es", AppointmentUtil.getAppLang(app));

        SettingsActivity again = reopenSettings();
        assertEquals("Acme Repairs", text(again, R.id.Company_Name));
        assertEquals("AB1 2CD", text(again, R.id.BasePostcode));
        assertEquals("EF3 4GH", text(again, R.id.HomePostcode));
        assertEquals(!dop, ((LockButton) again.findViewById(R.id.switch_DopOnConfirmArrival)).isRightChecked());
        assertEquals(!altStatuses, ((LockButton) again.findViewById(R.id.switch_AltCompStatuses)).isRightChecked());
        assertEquals("Spanish", ((Spinner) again.findViewById(R.id.langSpinner)).getSelectedItem().toString());
        // Position 3 of the device-location spinner must read back as 15 Minutes.
        assertEquals("15 Minutes", ((Spinner) again.findViewById(R.id.deviceLocSpinner)).getSelectedItem().toString());
        // The username was not touched, so it must survive the save as the logged-on USER.
        assertEquals(USER, text(again, R.id.slusername));
    }

    @Test
    public void generalPickersStoreTheStockLocationSmsTemplateAndSlotColour() throws Exception {
        SettingsActivity settings = openSettings();
        // the SMS templates come with the lookups
        showTab(settings, 1);
        // Turning on the SMS template switch on the Lookups tab (position 1) starts the download;
        // the wait polls the static response until it is set.
        settings.findViewById(R.id.switch_SMSTemplate).performClick();
        waitUntil("the SMS templates", () -> AbstractActivity.getLookupSMSTemplatesResponse() != null);
        // Position 0 is General, where the shelf, template and colour pickers live.
        showTab(settings, 0);

        // The shelf shown before picking is kept, so the test can prove the pick changed it.
        String shelfBefore = text(settings, R.id.stockLocations);
        settings.findViewById(R.id.tipsStock).performClick();
        // Peeking leaves the intent queued for next(), while the copy kept here lets returnResult
        // deliver the result against the same request.
        Intent pickShelf = shadowOf(settings).peekNextStartedActivity();
        com.syneren.remoteengineering.widget.ExpandableListActivity shelves =
                next(settings, com.syneren.remoteengineering.widget.ExpandableListActivity.class);
        android.widget.ExpandableListView list = shelves.findViewById(R.id.lvExp);
        // Clicking the last group position picks a shelf; the picker puts its label under
        // REQUESTCODE_RESULT_DESC_STRING in its result intent.
        list.performItemClick(null, list.getCount() - 1, 0);
        String shelf = shadowOf(shelves).getResultIntent().getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
        assertFalse(shelf + " was " + shelfBefore, shelf.equals(shelfBefore));
        returnResult(settings, shelves, pickShelf);
        assertEquals(shelf, text(settings, R.id.stockLocations));

        settings.findViewById(R.id.tipsSodSMS).performClick();
        Intent pickSms = shadowOf(settings).peekNextStartedActivity();
        CharFilterRecyclerForDBDataActivity templates = next(settings, CharFilterRecyclerForDBDataActivity.class);
        View rows = templates.findViewById(R.id.recycler_view);
        // The rows load asynchronously, so each poll lays the recycler out again until the
        // template name appears among its children.
        waitUntil("the templates", () -> laidOut(rows).contains("Appointment reminder"));
        androidx.recyclerview.widget.RecyclerView recycler = (androidx.recyclerview.widget.RecyclerView) rows;
        // A RecyclerView only has children for the rows laid out, which is why laidOut ran first.
        // Each child whose texts include the name is clicked.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (texts(recycler.getChildAt(i)).contains("Appointment reminder")) {
                recycler.getChildAt(i).performClick();
            }
        }
        // Gives the template picker a second of delayed work before its result is handed back.
        later(1000);
        returnResult(settings, templates, pickSms);
        assertEquals("Appointment reminder", text(settings, R.id.sodSMS).trim());

        // The current AM slot colour is captured, so the saved XML can be checked to no longer
        // contain it.
        String am = AbstractActivity.getSettingsBean().getAM();
        settings.findViewById(R.id.amcolor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel is taken as the first child of the first child of the dialog content. The code
        // depends on that nesting, and a change in the picker layout breaks the cast.
        View wheel = ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        wheel = ((android.view.ViewGroup) wheel).getChildAt(0);
        // Dialog views are not laid out here, so the wheel is measured and laid out at 400 by 400
        // by hand, giving the touch coordinates a size to map against.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 400, 400);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (300, 100) on the 400 square, away from its centre, pick a colour
        // that the XML check below requires to differ from the old AM value.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 100, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 300, 100, 0));
        // Every Button among the dialog's touchables is clicked, which reaches the confirm button
        // without knowing its id; any other button in the dialog is clicked too.
        for (View button : picker.getWindow().getDecorView().getTouchables()) {
            if (button instanceof android.widget.Button) {
                button.performClick();
            }
        }
        settings.findViewById(R.id.save_Settings).performClick();
        idle();

        String xml = settingsXml();
        // The template is stored as its id, then ==>, then its name, with > escaped as &gt; in the
        // XML. The template picked here has id 2.
        assertTrue(xml, xml.contains("<sodSMSTemplateIDAndName>2 ==&gt; Appointment reminder"));
        assertTrue(xml, xml.contains("<LocationName>" + shelf + "</LocationName>"));
        assertFalse(am + " stays", xml.contains("<AM>" + am + "</AM>"));
        SettingsActivity again = reopenSettings();
        assertEquals(shelf, text(again, R.id.stockLocations));
        assertEquals("Appointment reminder", text(again, R.id.sodSMS).trim());
    }

    @Test
    public void changedCredentialsRefreshFromTheServerAndAnEmptyUsernameIsRefused() throws Exception {
        SettingsActivity settings = openSettings();
        // Counts the GetAppointmentDetails entries so far; every later check is relative to this
        // count.
        int before = received("GetAppointmentDetails").size();

        // An empty username is refused before any request: the mandatory-field dialog names the SL
        // Username label, the stored username stays USER and the screen stays open.
        type(settings, R.id.slusername, "");
        settings.findViewById(R.id.save_Settings).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(String.format(settings.getString(R.string.field_mandatory),
                settings.getString(R.string.SL_Username))));
        assertEquals(USER, AppointmentUtil.getSLUsername(app));
        assertFalse(settings.isFinishing());

        // a wrong password is refused by the server
        type(settings, R.id.slusername, "engineer2");
        type(settings, R.id.slpassword, "Welcome3");
        settings.findViewById(R.id.save_Settings).performClick();
        waitUntil("the refusal", () -> dialogText().contains("Invalid Password"));
        // The refused try still adds exactly one GetAppointmentDetails request, which is how the
        // new pair is checked against the server.
        assertEquals(before + 1, received("GetAppointmentDetails").size());

        type(settings, R.id.slpassword, "Welcome2");
        settings.findViewById(R.id.save_Settings).performClick();
        // The accepted retry is the second new entry, at index before + 1, and it must carry the
        // new username.
        waitUntil("the refresh", () -> received("GetAppointmentDetails").size() > before + 1);
        assertTrue(received("GetAppointmentDetails").get(before + 1).contains("engineer2"));
        assertEquals("engineer2", AppointmentUtil.getSLUsername(app));
        // The password is stored encrypted, so it is decrypted before comparing.
        assertEquals("Welcome2", AppointmentUtil.getDecrypted(AppointmentUtil.getSLPassword(app)));
        // Appointment 50004 only arrives with the new user's data, so its presence in the database
        // shows the refresh stored that user's appointments.
        waitUntil("engineer2's appointment", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50004") != null);
    }

    @Test
    public void aChangedServerWhileOfflineDeletesTheOldServersData() throws Exception {
        SettingsActivity settings = openSettings();
        // Precondition: the RE defaults have a download date, so clearing it below is a real
        // change.
        assertTrue(AppointmentUtil.isNotNull(AbstractActivity.getLookupSettingsBean().getReDefaults_LastDownloadedDate()));
        setOnline(false);
        // Only the host differs, and the port stays the same, which is enough for the save to
        // count as a changed server.
        type(settings, R.id.skylineURL, "http://127.0.0.2:" + server.getPort());
        settings.findViewById(R.id.save_Settings).performClick();
        // Offline, the save still deletes the old server's RE defaults and their download date,
        // then shows Network_error and leaves the screen open.
        idle();
        assertNull(AbstractActivity.getLookupReDefaultsResponse());
        assertNull(AbstractActivity.getLookupSettingsBean().getReDefaults_LastDownloadedDate());
        assertEquals(settings.getString(R.string.Network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void changedCredentialsWhileOfflineShowTheNetworkErrorWhereTextToastsHaveNoView() throws Exception {
        SettingsActivity settings = openSettings();
        // Raised after the activity started, so only toasts made from here on, including the one
        // from the save, are built without a view.
        app.getApplicationInfo().targetSdkVersion = 30;
        setOnline(false);
        type(settings, R.id.slpassword, "Welcome2");
        settings.findViewById(R.id.save_Settings).performClick();
        idle();
        assertEquals(settings.getString(R.string.Network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheReleaseAndCheckForUpdateIsRefusedByTheLicenceCheck() throws Exception {
        SettingsActivity settings = openSettings();
        // clickMenuItem dispatches the options item as a tap on it would.
        shadowOf(settings).clickMenuItem(R.id.action_about);
        idle();
        assertTrue(dialogText(), dialogText().contains("Version: " + settings.getVersionName()));
        assertTrue(dialogText(), dialogText().contains("Released: 20/07/2021 15:30"));
        ShadowDialog.getLatestDialog().dismiss();

        // Check for update sends PutRemoteEngineerClients with the user's code as
        // ServiceBaseUserCode; the refused licence check then shows authorize_warning and leaves
        // the authorise status at N.
        int before = received("PutRemoteEngineerClients").size();
        shadowOf(settings).clickMenuItem(R.id.action_checkforupdate);
        waitUntil("the licence check", () -> received("PutRemoteEngineerClients").size() > before);
        assertTrue(received("PutRemoteEngineerClients").get(before).contains("<ServiceBaseUserCode>" + USER));
        // The dialog null check comes first, because the warning only appears after the
        // asynchronous licence check returns.
        waitUntil("the warning", () -> ShadowDialog.getLatestDialog() != null
                && dialogText().contains(settings.getString(R.string.authorize_warning)));
        assertEquals("N", AppointmentUtil.getAppAuthorizeStatus(app));
    }

    /**
     * Selecting the tab and idling lets the page's fragment settle before it is looked up.
     */
    private void showTab(SettingsActivity settings, int position) {
        ((com.google.android.material.tabs.TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(SettingsActivity settings, Class<T> cls) {
        for (androidx.fragment.app.Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + settings.getSupportFragmentManager().getFragments());
    }

    /** Settings > More (the icon tab) > the entry of that name. */
    private void openMore(SettingsActivity settings, String entry) {
        // Position 3 of the tab layout holds the More list.
        showTab(settings, 3);
        android.widget.ListView list = fragment(settings, MoreSettingsListFragment.class).getListView();
        // The position is found by label in the more_settings array, so it follows that array's
        // order. A label missing from the array gives -1, so getChildAt returns null and the click
        // is made at position -1.
        int position = Arrays.asList(settings.getResources().getStringArray(R.array.more_settings)).indexOf(entry);
        // The row view is passed so the list's item listener receives it, and the position doubles
        // as the id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** What the advanced page does once the admin password passes its check (no password here passes it). */
    private static void pastTheAdminCheck(MoreSettingsAdvanceFragment advanced) throws Exception {
        // Repeats the steps of the password-passed branch in order: store the advanced-screens
        // flag, call the private setPwdVisibleStatus and enableDoneButton with false, set the
        // switches from the settings, and mark the advanced table as displayed. Done then saves
        // the switches, as the test that uses this goes on to show.
        AppointmentUtil.putShowAdvanceScreensStatus(advanced.getActivity(), true);
        invoke(advanced, "setPwdVisibleStatus", false);
        advanced.checkSwitchbuttons_AsPerSettings();
        invoke(advanced, "enableDoneButton", false);
        // The private field is set by reflection; if it is renamed, this fails with
        // NoSuchFieldException.
        java.lang.reflect.Field shown = MoreSettingsAdvanceFragment.class.getDeclaredField("isCurrentlyDisplayingAdvScreens");
        shown.setAccessible(true);
        shown.set(advanced, true);
    }

    private static void invoke(Object target, String method, boolean arg) throws Exception {
        // getDeclaredMethod only searches the target's own class, so a method inherited from a
        // superclass is not found. The method must take exactly one boolean.
        java.lang.reflect.Method m = target.getClass().getDeclaredMethod(method, boolean.class);
        m.setAccessible(true);
        m.invoke(target, arg);
    }

    private static boolean checked(View root, int id) {
        return ((android.widget.CompoundButton) root.findViewById(id)).isChecked();
    }

    @Test
    public void advancedSwitchesAreSavedBehindTheAdminPasswordWhichRefusesOthers() throws Exception {
        SettingsActivity settings = openSettings();
        openMore(settings, "Advanced");
        MoreSettingsAdvanceFragment advanced = fragment(settings, MoreSettingsAdvanceFragment.class);
        View page = advanced.getView();
        // Before any password is given, the advanced table is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tlAdvScreen).getVisibility());
        ((EditText) page.findViewById(R.id.adv_pwd_edit)).setText(PASSWORD + "x");
        // Even a wrong password enables Done; pressing it shows invalid_password and keeps the
        // table hidden.
        assertTrue(page.findViewById(R.id.button_done).isEnabled());
        page.findViewById(R.id.button_done).performClick();
        assertEquals(settings.getString(R.string.invalid_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.tlAdvScreen).getVisibility());

        pastTheAdminCheck(advanced);
        // The three states are read first, so the reopened page can be checked against their
        // flips.
        boolean hideDop = checked(page, R.id.switchHideDOP);
        boolean messages = checked(page, R.id.switchDisplaySLMessages);
        boolean apiUrls = checked(page, R.id.switchShowAPIUrl);
        page.findViewById(R.id.switchHideDOP).performClick();
        page.findViewById(R.id.switchShowAPIUrl).performClick();
        page.findViewById(R.id.switchDisplaySLMessages).performClick();
        // Turned on only if off, because a plain click could switch it off; while it is on, the
        // minutes row must be visible.
        if (!checked(page, R.id.switchAutoSMSRevisedAppmntTime)) {
            page.findViewById(R.id.switchAutoSMSRevisedAppmntTime).performClick();
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.row_ChangeMins).getVisibility());
        ((Spinner) page.findViewById(R.id.spinnerMinsBefore)).setSelection(3);
        // Position 3 of spinnerMinsBefore must be saved as 45 minutes.
        idle();
        page.findViewById(R.id.button_done).performClick();
        idle();
        assertEquals(settings.getString(R.string.enable_advance_screens), ShadowToast.getTextOfLatestToast());
        assertTrue(AppointmentUtil.getShowAdvanceScreensStatus(app));
        // Flipping switchDisplaySLMessages must raise MainActivity's static
        // isDisplaySkylineMessageSettingChanged flag.
        assertTrue(MainActivity.isDisplaySkylineMessageSettingChanged);
        String xml = settingsXml();
        assertTrue(xml, xml.contains("<changeMinutesBefore>45</changeMinutesBefore>"));
        // After Done the More list must be attached again; fragment() throws if it is not.
        fragment(settings, MoreSettingsListFragment.class);

        SettingsActivity again = reopenSettings();
        openMore(again, "Advanced");
        MoreSettingsAdvanceFragment advancedAgain = fragment(again, MoreSettingsAdvanceFragment.class);
        pastTheAdminCheck(advancedAgain);
        View pageAgain = advancedAgain.getView();
        assertEquals(!hideDop, checked(pageAgain, R.id.switchHideDOP));
        assertEquals(!messages, checked(pageAgain, R.id.switchDisplaySLMessages));
        assertTrue(checked(pageAgain, R.id.switchAutoSMSRevisedAppmntTime));
        assertEquals("45", ((Spinner) pageAgain.findViewById(R.id.spinnerMinsBefore)).getSelectedItem().toString());
        assertEquals(!apiUrls, checked(pageAgain, R.id.switchShowAPIUrl));
    }

    @Test
    public void anIntentCanOpenTheSettingsOnTheAdvancedPage() throws Exception {
        // useServer is called instead of openSettings, so the extra can be put on the starting
        // intent.
        useServer(USER, PASSWORD);
        SettingsActivity settings = start(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("isshowadvancedsettings", true));
        later(100);
        // Page 3 is the More tab. The extra must open it with the advanced password field visible,
        // and the activity must have cleared isStartAdvanceSettings.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.pager)).getCurrentItem());
        MoreSettingsAdvanceFragment advanced = fragment(settings, MoreSettingsAdvanceFragment.class);
        assertEquals(View.VISIBLE, advanced.getView().findViewById(R.id.adv_pwd_edit).getVisibility());
        assertFalse(settings.isStartAdvanceSettings);
    }

    private static boolean on(View root, int id) {
        // The right side of a LockButton counts as on.
        return ((LockButton) root.findViewById(id)).isRightChecked();
    }

    private static void turn(View root, int id, boolean on) {
        // Clicks only when the state differs, so repeated calls change nothing; it assumes one
        // click flips isRightChecked.
        if (on(root, id) != on) {
            root.findViewById(id).performClick();
        }
    }

    /** The pre-visit alarm the app schedules at start, fired as the alarm manager would. */
    private void firePreVisitAlarm() throws Exception {
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        // Scans the scheduled alarms for the one whose saved intent names a class ending in
        // StartPreVisitAlertReceiver. It must repeat every 5 * 60 * 1000 = 300000 ms, and its
        // PendingIntent is then sent directly instead of waiting on the clock.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("StartPreVisitAlertReceiver")) {
                assertEquals(5 * 60 * 1000, alarm.interval);
                alarm.operation.send();
                idle();
                return;
            }
        }
        // Reached only when no scheduled alarm targets that receiver.
        throw new AssertionError("no pre-visit alarm");
    }

    private boolean preVisitServiceStarted() {
        Intent service;
        // Drains the started-service queue until PreVisitAlertService is found or the queue is
        // empty. Everything taken before that point is consumed, which is why the test calls this
        // once to clear older starts before firing the alarm.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().endsWith("PreVisitAlertService")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void alertSettingsAreSavedAndGovernThePreVisitAlarm() throws Exception {
        SettingsActivity settings = openSettings();
        openMore(settings, "Alerts");
        View page = fragment(settings, AlertsSettingFragment.class).getView();
        // With pre-visit alerts off, their while-in-job switch must be disabled.
        turn(page, R.id.switch_previsit, false);
        assertFalse(page.findViewById(R.id.switch_previsit_whileinjob).isEnabled());
        turn(page, R.id.switch_pickupItems, true);
        turn(page, R.id.switch_pickupItems_whileinjob, true);
        ((Spinner) page.findViewById(R.id.spinnerFrequncyPickup)).setSelection(2);
        turn(page, R.id.switch_DropItems, true);
        turn(page, R.id.switch_DropItems_whileinjob, false);
        ((Spinner) page.findViewById(R.id.spinnerFrequencyDropOff)).setSelection(4);
        // Positions 2 and 4 of the two frequency spinners must be saved as 15 and 60 minutes.
        idle();
        // Done is a menu item on this page; afterwards the More list must be back.
        shadowOf(settings).clickMenuItem(R.id.action_done);
        idle();
        fragment(settings, MoreSettingsListFragment.class);
        String xml = settingsXml();
        assertTrue(xml, xml.contains("<pickupAlertDelaytime>15</pickupAlertDelaytime>"));
        assertTrue(xml, xml.contains("<dropOffAlertDelaytime>60</dropOffAlertDelaytime>"));

        // Called only to empty the service queue of starts from earlier steps, so that the next
        // call sees just the alarm's effect.
        preVisitServiceStarted();
        firePreVisitAlarm();
        assertFalse("pre-visit alerts are off", preVisitServiceStarted());

        SettingsActivity again = reopenSettings();
        openMore(again, "Alerts");
        View pageAgain = fragment(again, AlertsSettingFragment.class).getView();
        assertFalse(on(pageAgain, R.id.switch_previsit));
        assertTrue(on(pageAgain, R.id.switch_pickupItems) && on(pageAgain, R.id.switch_pickupItems_whileinjob));
        assertTrue(on(pageAgain, R.id.switch_DropItems) && !on(pageAgain, R.id.switch_DropItems_whileinjob));
        assertEquals("15", ((Spinner) pageAgain.findViewById(R.id.spinnerFrequncyPickup)).getSelectedItem().toString());
        assertEquals("60", ((Spinner) pageAgain.findViewById(R.id.spinnerFrequencyDropOff)).getSelectedItem().toString());

        // Turning pickup and drop-off off and on again must keep the shown 15 and 60; turning
        // pre-visit back on must make the alarm start the service.
        turn(pageAgain, R.id.switch_pickupItems, false);
        turn(pageAgain, R.id.switch_pickupItems, true);
        turn(pageAgain, R.id.switch_DropItems, false);
        turn(pageAgain, R.id.switch_DropItems, true);
        turn(pageAgain, R.id.switch_previsit, true);
        shadowOf(again).clickMenuItem(R.id.action_done);
        idle();
        xml = settingsXml();
        assertTrue("off and on again keeps the shown frequency " + xml, xml.contains("<pickupAlertDelaytime>15</pickupAlertDelaytime>"));
        assertTrue(xml, xml.contains("<dropOffAlertDelaytime>60</dropOffAlertDelaytime>"));
        firePreVisitAlarm();
        assertTrue("pre-visit alerts are on", preVisitServiceStarted());
    }

    @Test
    public void theDeviceLocationIntervalIsSavedBehindItsPasswordAndTheLocationIsSentAtIt() throws Exception {
        // A GPS fix at latitude 53.4668, longitude -2.2339 is simulated before the settings open,
        // so the automatically sent location must be this one.
        android.location.LocationManager locations = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(53.4668);
        here.setLongitude(-2.2339);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        SettingsActivity settings = openSettings();
        openMore(settings, "Device Location");
        MoreSettingsDeviceLocation page = fragment(settings, MoreSettingsDeviceLocation.class);
        View view = page.getView();
        // The delay table starts invisible, and the account password does not reveal it: the
        // dialog carries valid_password and the table stays invisible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tlSetDelay).getVisibility());
        ((EditText) view.findViewById(R.id.adv_pwd_edit)).setText(PASSWORD);
        shadowOf(settings).clickMenuItem(R.id.action_done);
        idle();
        assertTrue(dialogText(), dialogText().contains(settings.getString(R.string.valid_password)));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tlSetDelay).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // what the page does once its password passes (no password here passes it): the delay
        // table shows, and Done stores the delay
        invoke(page, "setVisibleStatus", false);
        ((android.widget.SeekBar) view.findViewById(R.id.seekBar)).setProgress(3);
        // Progress 3 must read as 15 Seconds here and be stored as delaytime 15.
        assertEquals("15 " + settings.getString(R.string.Seconds), text(settings, R.id.time_text));
        // Calling the private updateSettingBean directly writes the delay to Settings.xml.
        java.lang.reflect.Method save = MoreSettingsDeviceLocation.class.getDeclaredMethod("updateSettingBean");
        save.setAccessible(true);
        save.invoke(page);
        assertTrue(settingsXml().contains("<delaytime>15</delaytime>"));

        // The timing is checked in two steps. After 14 s of advanced time, plus a real second for
        // background threads, nothing may be sent; one more second reaches 15 s, and an entry must
        // follow.
        int sent = received("PutRemoteEngineerHistory").size();
        later(14000);
        Thread.sleep(1000);
        idle();
        assertEquals("nothing before the 15 s", sent, received("PutRemoteEngineerHistory").size());
        later(1000);
        waitUntil("the device location", () -> received("PutRemoteEngineerHistory").size() > sent);
        String history = received("PutRemoteEngineerHistory").get(sent);
        // The history entry carries the AUTO SEND DEVICE LOCATION label and the simulated
        // coordinates.
        assertTrue(history, history.contains("AUTO SEND DEVICE LOCATION"));
        assertTrue(history, history.contains("<Latitude>53.4668</Latitude>") && history.contains("<Longitude>-2.2339</Longitude>"));
        // Another 15 s must bring a second entry, so the sending repeats at the interval.
        later(15000);
        waitUntil("the next one", () -> received("PutRemoteEngineerHistory").size() > sent + 1);

        // The reopened page must restore the bar to progress 3 from Settings.xml.
        SettingsActivity again = reopenSettings();
        openMore(again, "Device Location");
        assertEquals(3, ((android.widget.SeekBar) fragment(again, MoreSettingsDeviceLocation.class).getView()
                .findViewById(R.id.seekBar)).getProgress());
    }

    /** Hands the result of the screen back to the settings, as Android does when it closes. */
    private void returnResult(SettingsActivity settings, Activity screen, Intent started) {
        // Fails unless the screen finished itself, which is when Android would deliver its result.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and intent to the settings for the request that
        // started the screen; idling lets the settings apply the result and redraw.
        shadowOf(settings).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void callBaseAndSkypeContactsAreAddedEditedAndShownAgain() throws Exception {
        SettingsActivity settings = openSettings();
        showTab(settings, 2);
        // Tab 2 lists the company contacts, which already hold a contact from the account.
        assertTrue(texts(settings.findViewById(R.id.tblCompanyconctacts)).contains("Sam Carter"));

        settings.findViewById(R.id.addContract).performClick();
        Intent add = shadowOf(settings).peekNextStartedActivity();
        ContactActivity contact = next(settings, ContactActivity.class);
        type(contact, R.id.Department, "Service Desk");
        type(contact, R.id.Phone, "0161 000 0300");
        contact.findViewById(R.id.saveContact).performClick();
        idle();
        // Without a name, save shows the mandatory dialog for Contact Name and the screen stays
        // open.
        assertTrue(dialogText(), dialogText().contains(String.format(contact.getString(R.string.field_mandatory),
                contact.getString(R.string.Contace_Name))));
        assertFalse(contact.isFinishing());
        type(contact, R.id.Name, "Base");
        // Marked primary, so its phone becomes the one findPrimaryContactPhone returns.
        contact.findViewById(R.id.isPrimaryContact).performClick();
        contact.findViewById(R.id.saveContact).performClick();
        returnResult(settings, contact, add);
        View contacts = settings.findViewById(R.id.contactListView);
        // A row shows the department followed by the name.
        assertTrue(laidOut(contacts), laidOut(contacts).contains("Service Desk Base"));
        assertEquals("0161 000 0300", AbstractActivity.getSettingsBean().findPrimaryContactPhone());

        // editing the contact tapped in the list
        android.widget.ListView list = (android.widget.ListView) contacts;
        // Tapping the first row opens the same ContactActivity, filled in with that contact.
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(settings).peekNextStartedActivity();
        ContactActivity editing = next(settings, ContactActivity.class);
        assertEquals("Base", text(editing, R.id.Name));
        type(editing, R.id.Name, "Bench");
        editing.findViewById(R.id.saveContact).performClick();
        returnResult(settings, editing, edit);
        assertTrue(laidOut(contacts), laidOut(contacts).contains("Service Desk Bench"));
        // One contact after the edit, so editing replaces the entry rather than adding one.
        assertEquals(1, AbstractActivity.getSettingsBean().getContacts().size());

        // without Skype the store page is offered; with it the Skype contact is added
        settings.findViewById(R.id.addSkype).performClick();
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With the package not installed, the dialog's positive button opens its store page
        // through a market URI.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.skype.raider", market.getDataString());
        android.content.pm.PackageInfo skype = new android.content.pm.PackageInfo();
        skype.packageName = "com.skype.raider";
        // Registering a PackageInfo under that package name with the shadow package manager is
        // enough for the app to find it installed, so the next tap opens SkypeActivity.
        shadowOf(app.getPackageManager()).installPackage(skype);
        settings.findViewById(R.id.addSkype).performClick();
        Intent addSkype = shadowOf(settings).peekNextStartedActivity();
        SkypeActivity skypeContact = next(settings, SkypeActivity.class);
        type(skypeContact, R.id.Department, "Technical");
        type(skypeContact, R.id.Name, "Support");
        type(skypeContact, R.id.SkypeName, "tech.support");
        skypeContact.findViewById(R.id.saveContact).performClick();
        returnResult(settings, skypeContact, addSkype);
        assertTrue(laidOut(settings.findViewById(R.id.skypeListView)).contains("Technical Support"));

        SettingsActivity again = reopenSettings();
        showTab(again, 2);
        assertTrue(laidOut(again.findViewById(R.id.contactListView)).contains("Service Desk Bench"));
        assertTrue(laidOut(again.findViewById(R.id.skypeListView)).contains("Technical Support"));
        assertEquals("tech.support", AbstractActivity.getSettingsBean().getSkypes().get(0).getSkypeName());
    }

    /** The texts of a list once it is laid out again. */
    private static String laidOut(View list) {
        // Measures the list at exactly 480 wide and at most 800 high, then lays it out at the
        // measured height so a ListView or RecyclerView creates rows for what fits. Rows beyond
        // 800 px are not created, and their texts are missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return texts(list);
    }

    @Test
    public void helpCentreOpensTheSupportFormAndTermsAndAboutLoadTheirPages() throws Exception {
        SettingsActivity settings = openSettings();
        openMore(settings, "Help Center");
        View help = fragment(settings, REHelpCenterFragment.class).getView();
        setOnline(false);
        // Offline, Report a problem shows no_data_signal instead of contacting the server.
        help.findViewById(R.id.btnReportProblem).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(settings.getString(R.string.no_data_signal)));
        ShadowDialog.getLatestDialog().dismiss();

        setOnline(true);
        // Online, exactly one RemoteQuestions request precedes the form, which opens with criteria
        // template 4.
        int asked = received("RemoteQuestions").size();
        help.findViewById(R.id.btnReportProblem).performClick();
        waitUntil("the support form", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(asked + 1, received("RemoteQuestions").size());
        Intent form = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv.class.getName(), form.getComponent().getClassName());
        assertEquals("4", form.getStringExtra("criteria_template_id"));

        // Back from each More page must return to the list, and the activity must stay alive.
        settings.onBackPressed();
        idle();
        openMore(settings, "Terms and Policies");
        android.webkit.WebView terms = fragment(settings, MoreSettingsTermsAndPoliciesFragment.class).getView().findViewById(R.id.activity_main_webview);
        assertEquals("http://terms.example/terms-and-conditions/", shadowOf(terms).getLastLoadedUrl());
        settings.onBackPressed();
        idle();
        openMore(settings, "About");
        android.webkit.WebView about = fragment(settings, MoreSettingsAboutFragment.class).getView().findViewById(R.id.activity_main_webview);
        assertEquals("http://vendor.example/about-us/", shadowOf(about).getLastLoadedUrl());
        settings.onBackPressed();
        idle();
        fragment(settings, MoreSettingsListFragment.class);
        assertFalse(settings.isFinishing());
    }

    /** A More page the system recreated (rotation) has no listener: its back action keeps it open. */
    @Test
    public void morePagesRecreatedByTheSystemStayOpenOnBack() throws Exception {
        openSettings();
        for (String entry : new String[]{"About", "Terms and Policies", "Help Center", "ID Settings",
                "Download Client Images", "Stock"}) {
            // setup() runs create, start and resume; recreate() then destroys and rebuilds the
            // activity as a rotation would, restoring its fragments from saved state.
            ActivityController<SettingsActivity> rotated = Robolectric.buildActivity(SettingsActivity.class,
                    new Intent(app, SettingsActivity.class)).setup();
            openMore(rotated.get(), entry);
            rotated.recreate();
            idle();
            // The restored More page is expected at index 3 of the fragment list; if backPressed
            // removes it, the assertion fails with the entry's name.
            androidx.fragment.app.Fragment page = rotated.get().getSupportFragmentManager().getFragments().get(3);
            // backPressed is found by reflection as a public method, because these page classes
            // share no type the test can cast to.
            page.getClass().getMethod("backPressed").invoke(page);
            idle();
            assertTrue(entry, page.isAdded());
        }
    }

    /** Opens the shortcut (boom) menu and taps its item. */
    private void shortcut(AbstractActivity screen, int item) {
        // The boom button must be clicked and idled so its buttons exist before
        // getBoomButton(item) is called; item is the position in the menu.
        screen.findViewById(R.id.bmbRe).performClick();
        idle();
        ((com.nightonke.boommenu.BoomMenuButton) screen.findViewById(R.id.bmbRe)).getBoomButton(item).performClick();
        idle();
    }

    @Test
    public void theSettingsShortcutMenuCallsBaseExportsTheLogRefreshesHidesAndCloses() throws Exception {
        SettingsActivity settings = openSettings();
        // Item 4 dials a contact; with no contact phone it shows the phone_is_null dialog instead.
        shortcut(settings, 4);
        assertTrue(dialogText(), dialogText().contains(settings.getString(R.string.phone_is_null)));
        ShadowDialog.getLatestDialog().dismiss();
        com.syneren.remoteengineering.beans.ContactBean base = new com.syneren.remoteengineering.beans.ContactBean();
        base.setDepartment("Service Desk");
        base.setName("Base");
        base.setPhone("01610000300");
        // The contact is added straight to the in-memory bean without saving, and that is enough
        // for the dial item to find its phone.
        AbstractActivity.getSettingsBean().getContacts().add(base);
        shortcut(settings, 4);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01610000300", dial.getDataString());

        int logs = received("UploadAppLogs").size();
        // Item 1 uploads the app log and then shows log_sent.
        shortcut(settings, 1);
        waitUntil("the log upload", () -> received("UploadAppLogs").size() > logs);
        waitUntil("the message", () -> dialogText().contains(settings.getString(R.string.log_sent)));
        ShadowDialog.getLatestDialog().dismiss();

        // the refresh starts with the licence check (refused by the stand-in, see aboutShows...)
        int checks = received("PutRemoteEngineerClients").size();
        // Item 2 starts a refresh, which begins with the licence check request.
        shortcut(settings, 2);
        waitUntil("the licence check", () -> received("PutRemoteEngineerClients").size() > checks);

        // Item 0 hides the menu, sets switch_HideShortcut and saves isHideShortcutMenu as true.
        shortcut(settings, 0);
        assertEquals(View.GONE, settings.findViewById(R.id.bmbRe).getVisibility());
        assertTrue(((LockButton) settings.findViewById(R.id.switch_HideShortcut)).isRightChecked());
        assertTrue(settingsXml().contains("<isHideShortcutMenu>true</isHideShortcutMenu>"));

        // The menu is shown again by hand only to reach item 3, which closes the screen.
        settings.findViewById(R.id.bmbRe).setVisibility(View.VISIBLE);
        shortcut(settings, 3);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theHomeShortcutMenuDownloadsEveryLookupAndHides() throws Exception {
        MainActivity main = logOn(USER, PASSWORD);
        // The logon's RE defaults must be in before the download, so their own requests do not mix
        // with the counts below.
        waitUntil("the RE defaults of the logon", () -> AbstractActivity.getLookupReDefaultsResponse() != null);
        int before = received("LookupChargeTypes").size();
        // Item 3 on the home screen asks for confirmation before downloading the lookups.
        shortcut(main, 3);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The wait ends only once LookupBOMSQL has been requested and the BOM CSV response is set.
        waitUntil("the lookups", () -> received("LookupBOMSQL").size() > 0 && main.getLookupBOMCSVResponse() != null);
        // One count, taken from LookupChargeTypes, serves all seven requests. This holds only if
        // each had been requested the same number of times before.
        for (String request : new String[]{"LookupChargeTypes", "LookupJobTypes", "LookupServiceTypes",
                "LookupSubServiceProvider", "LookupInboundFaultCodesSQL", "LookupSkillSets", "LookupMakesSQL"}) {
            assertEquals(request, before + 1, received(request).size());
        }
        waitUntil("the makes table", () -> AbstractActivity.dbHelper.isSLMakesExist());
        assertNotNull(AbstractActivity.getLookupSubServiceProviderResponse());
        // The last lookups download date must be set to today's date as DateUtil formats it.
        assertEquals(com.syneren.remoteengineering.utils.DateUtil.getCurrentDate(), AbstractActivity.getSettingsBean().getLastLookupsDownloadedDate());

        // Item 0 on the home screen also hides the menu and saves isHideShortcutMenu as true.
        shortcut(main, 0);
        assertEquals(View.GONE, main.findViewById(R.id.bmbRe).getVisibility());
        assertTrue(settingsXml().contains("<isHideShortcutMenu>true</isHideShortcutMenu>"));
    }
}
