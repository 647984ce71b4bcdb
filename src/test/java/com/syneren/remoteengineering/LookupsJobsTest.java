/*
 * Robolectric tests of the Lookups tab in settings, run against the server the tests share. Each
 * test first records how many requests of each name the server has already received, so count()
 * reports only this test's requests. The tests then download all lookups or a single one and check
 * the request counts, the rows stored through dbHelper and the date labels. They also check the
 * reminder the home screen shows when lookups are stale, and the long-press and double-tap
 * gestures on a lookup row. Gestures are built by hand from MotionEvents, and a dialog is found by
 * searching the text of each shown dialog.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Settings > Lookups: downloading the lookups from the SL server into their tables, and browsing them. */
public class LookupsJobsTest extends JobTestBase {

    /**
     * Lookups served as XML files; they are only required to be asked for at least once, so a
     * lookup that is requested more than once during a download does not fail these tests.
     */
    private static final List<String> XML_LOOKUPS = Arrays.asList("REDefaults", "RemoteQuestions",
            "RemoteEngineeringAppTheme", "LookupRepairDescriptions", "LookupCHActions", "LookupCustomerTitles",
            "LookupSuppliers", "LookupUnitTypes", "LookupLocations", "LookupCompletionStatus",
            "LookupRepairTypesCompletionStatus", "LookupStockLocation", "LookupRepairTypes", "LookupPartStatus",
            "LookupSkillSets", "LookupSMSTemplates");
    /**
     * Lookups served by SQL requests; a full download must ask for each exactly once, so a
     * repeated SQL request fails the count checks.
     */
    private static final List<String> SQL_LOOKUPS = Arrays.asList("LookupClientsSQL", "LookupStockTemplateSQL",
            "LookupStockItemSQL", "LookupFaultCodesSQL", "LookupSPFaultCodesSQL", "LookupModelsSQL", "LookupMakesSQL",
            "LookupBOMSQL");

    /**
     * The Lookups tab of the settings opened from the home screen (the stale-lookups test takes the
     * home screen's own way there).
     */
    private SettingsActivity openLookups() throws Exception {
        // Tab index 1 of the settings tab layout is the Lookups page; every test here reaches it
        // this way, except the stale-lookups test.
        SettingsActivity settings = openSettings();
        ((TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting a tab only queues the page change, so the looper is run before callers look up
        // the page's views.
        idle();
        return settings;
    }

    /** The texts of the dialog shown last, "" before any. */
    private static String dialogTextOrNone() {
        // getLatestDialog gives null until some dialog has been shown; returning "" lets callers
        // call contains() without a null check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The showing dialog holding the text (a progress dialog may have opened after it). */
    private static Dialog dialogWith(String text) {
        // Dialogs are checked in the order they were shown, and dismissed ones are skipped. The
        // first showing dialog that contains the text wins, so a progress dialog opened later
        // cannot hide an earlier message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        // The failure message carries the latest dialog's text, which shows what the screen
        // displayed instead.
        throw new AssertionError("no dialog with " + text + ", latest: " + dialogTextOrNone());
    }

    /**
     * Reads the text shown by a TextView, such as the downloaded-date labels; the id must belong
     * to a TextView in the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Requests received before the test began (the server runs for the whole class). */
    private final Map<String, Integer> before = new HashMap<>();

    @Before
    public void countEarlierRequests() {
        // The baseline covers every name that count() is asked about: all XML and SQL lookups,
        // plus the job download that follows a first lookups download.
        List<String> requests = new ArrayList<>(XML_LOOKUPS);
        requests.addAll(SQL_LOOKUPS);
        requests.add("GetAppointmentDetails");
        for (String request : requests) {
            before.put(request, received(request).size());
        }
    }

    /** Requests of that name received since the test began. */
    private int count(String request) {
        // For example, 4 makes requests before the test and 5 now gives 1. A name with no baseline
        // is counted from 0.
        return received(request).size() - before.getOrDefault(request, 0);
    }

    @Test
    public void downloadAllLoadsEveryLookupIntoItsTableAndStampsTheDates() throws Exception {
        // The first test: confirm the download-all dialog, wait for the completion message, then
        // check the requests, the tables, the date stamps, the follow-on job download and the
        // reload of the saved dates.
        SettingsActivity settings = openLookups();
        settings.findViewById(R.id.updateAll).performClick();
        idle();
        // The download is confirmed first; the dialog text doubles as the assertion message, so a
        // failure shows what was on screen.
        assertTrue(dialogTextOrNone(), dialogTextOrNone().contains(settings.getString(R.string.Download_Lookups)));
        // ld_btn_yes is the confirming button of the question dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes).performClick();
        // Waits on the dialog text, not on request counts, because the completion message appears
        // only after every table has been filled.
        waitUntil("the download message", () -> dialogTextOrNone().contains(settings.getString(R.string.Download_Completed)));

        for (String request : XML_LOOKUPS) {
            assertTrue(request, count(request) > 0);
        }
        for (String request : SQL_LOOKUPS) {
            // Exactly one SQL request per lookup: a download-all must not repeat any SQL lookup.
            assertEquals(request, 1, count(request));
        }
        // Makes are returned as "id -- name" strings, ordered by id: three makes with ids 1 to 3.
        assertEquals(Arrays.asList("1 -- ACME", "2 -- BRIGHTLINE", "3 -- COOLCO"), AbstractActivity.dbHelper.querySLMakeNames());
        assertTrue(AbstractActivity.dbHelper.isSLModelsExist());
        assertTrue(AbstractActivity.dbHelper.getClientIDAndNameList().toString().contains("HomeCare Insurance"));
        assertTrue(AbstractActivity.dbHelper.isStockItemsAvailable());
        assertTrue(AbstractActivity.dbHelper.isStockTemplateDataAvailable());
        // Stock templates 1 and 2 both belong to service provider model 1, so this checks that the
        // template table links to the models.
        assertTrue(AbstractActivity.dbHelper.queryArgosStockTemplateIDFromStockTemplateWithSPModleID("1").containsAll(Arrays.asList("1", "2")));
        assertFalse(AbstractActivity.dbHelper.queryJobFaultCodeLookupsArrayListWithFaultCodeID("1").isEmpty());

        // Only the first ten characters of the current full date are kept, so the downloaded-date
        // labels, which may also carry a time, can be matched with startsWith.
        String now = DateUtil.getCurrentFullDate().substring(0, 10);
        assertTrue(text(settings, R.id.tvMakesDownloadedDate).startsWith(now));
        assertTrue(text(settings, R.id.tvClientsDownloadedDate).startsWith(now));
        assertTrue(text(settings, R.id.tvSMSTemplatesDownloadedDate).startsWith(now));
        // The settings bean stores the last download date in the short getCurrentDate() form; the
        // stale-lookups test compares against the same form.
        assertEquals(DateUtil.getCurrentDate(), AbstractActivity.getSettingsBean().getLastLookupsDownloadedDate());
        // SL's REDefaults: ByPassStockControl In-active (DropOffItemsAlertsInJob Active)
        assertFalse(AbstractActivity.getLookupReDefaultsResponse().isByPassStockControlActive());

        // the first download goes on to fetch the jobs
        int jobs = count("GetAppointmentDetails");
        // The completion dialog's confirm button goes on to download the jobs only after the first
        // lookups download; isDownloadedLookupsFirstTime is then set.
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_confirm).performClick();
        waitUntil("the jobs", () -> count("GetAppointmentDetails") > jobs);
        assertTrue(AbstractActivity.getSettingsBean().isDownloadedLookupsFirstTime());

        // shown again from LookupSettings.xml when the screen reopens
        setStatic(AbstractActivity.class, "lookupSettingsBean", null);
        // A fresh SettingsActivity is started instead of reusing the old one, so its labels are
        // filled from the reloaded bean.
        SettingsActivity again = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        ((TabLayout) again.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        assertTrue(text(again, R.id.tvMakesDownloadedDate).startsWith(now));
        assertTrue(text(again, R.id.tvModelsDownloadedDate).startsWith(now));
    }

    private static String daysAgo(int days) {
        // Calendar.add on DAY_OF_YEAR rolls over month and year ends; the result uses the
        // day/month/year pattern in a UK locale, matching the stored last-download date.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.add(java.util.Calendar.DAY_OF_YEAR, -days);
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.UK).format(cal.getTime());
    }

    @Test
    public void staleLookupsRemindOnTheHomeScreenAndOpenTheLookupsTabThatDownloadsThem() throws Exception {
        // the app has run on this version before, lookups are not downloaded at the start of the
        // day (Settings > General), and they were last downloaded 3 days ago
        useServer(USER, PASSWORD);
        // No activity exists yet, so the static context is set to the application before the
        // settings bean is changed and saved.
        AbstractActivity.context = app;
        AbstractActivity.getSettingsBean().setDownloadLookupsAtSOD(false);
        AbstractActivity.getSettingsBean().setAppVersion("2822");
        AbstractActivity.getSettingsBean().setSkylineURLChoosed(true);
        AbstractActivity.getSettingsBean().setLastLookupsDownloadedDate(daysAgo(3));
        // Saved before the launcher starts, so the logon and home screens read these settings from
        // storage.
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        Activity logon = startLauncher();
        MainActivity main = next(logon, MainActivity.class);

        // The short reminder is the text for a download a few days old; its negative button still
        // stamps today as the last download date, as the next assertion checks.
        Dialog reminder = dialogWith(main.getString(R.string.return_download_lookups_warning1));
        ((android.app.AlertDialog) reminder).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(DateUtil.getCurrentDate(), AbstractActivity.getSettingsBean().getLastLookupsDownloadedDate());

        // a week later the home screen warns with the number of days
        AbstractActivity.getSettingsBean().setLastLookupsDownloadedDate(daysAgo(8));
        // The staleness check runs on resume, so onResume is called directly instead of leaving
        // and reopening the home screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        // The warning's confirm button opens settings on the Lookups tab.
        dialogWith(String.format(main.getString(R.string.return_download_lookups_warning2), 8)).findViewById(R.id.ld_btn_confirm).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        // The clock is moved 2 s on before waiting, so the delayed start of the download has run;
        // each SQL lookup must then have been requested exactly once.
        later(2000);
        waitUntil("the lookups", () -> SQL_LOOKUPS.stream().allMatch(request -> count(request) == 1));
        for (String request : XML_LOOKUPS) {
            assertTrue(request, count(request) > 0);
        }
        // Pager item 1 is the Lookups page. isShowLookupsTab is cleared once it has been used, so
        // a later visit to settings opens on its default page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) settings.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(AbstractActivity.isShowLookupsTab);
    }

    @Test
    public void oneLookupAtATimeAndARefreshWithNoneChosenIsRefused() throws Exception {
        SettingsActivity settings = openLookups();
        AbstractActivity.getSettingsBean().setDownloadedLookupsFirstTime(true);   // downloaded before: the message is a note
        // Pressed before any switch is on, so the mandatory-field message is shown and nothing is
        // requested.
        settings.findViewById(R.id.refresh_Selected).performClick();
        idle();
        dialogWith(String.format(settings.getString(R.string.field_mandatory), " Lookups."));
        assertEquals(0, count("LookupMakesSQL"));

        // A single lookup download must not fetch REDefaults again, so the count is taken before
        // the switch is pressed.
        int defaults = count("REDefaults");
        // Turning on a lookup's switch starts that one lookup's download straight away.
        settings.findViewById(R.id.switch_makes).performClick();
        // The date label is filled before the completion dialog, so both are waited for in turn.
        waitUntil("the makes", () -> text(settings, R.id.tvMakesDownloadedDate).length() > 0);
        waitUntil("the download message", () -> dialogTextOrNone().contains(settings.getString(R.string.Download_Completed)));
        assertEquals(1, count("LookupMakesSQL"));
        assertEquals(0, count("LookupModelsSQL"));
        assertEquals(defaults, count("REDefaults"));
        assertEquals(3, AbstractActivity.dbHelper.querySLMakeNames().size());
        assertTrue(text(settings, R.id.tvMakesDownloadedDate).startsWith(DateUtil.getCurrentDate()));
        // A lookup that was not downloaded keeps an empty date label.
        assertEquals("", text(settings, R.id.tvModelsDownloadedDate));

        // once closed, the message stays closed when the device location (sent every 5 s) is answered
        dialogWith(settings.getString(R.string.Download_Completed)).findViewById(R.id.ld_btn_confirm).performClick();
        // Requests are marked so that only a location reply arriving after the dialog was closed
        // counts; the 5 s step is the location interval given in the comment above.
        markRequests();
        later(5000);
        waitUntilALocationReply();
        // The completion dialog was dismissed, and the later location reply must not show it
        // again.
        assertFalse(dialogTextOrNone(), ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of the list once it is laid out again (its rows come from a background query). */
    private static String laidOut(View list) {
        // Exact 480 by 800 measure specs and a layout pass make the RecyclerView bind rows its
        // adapter got from a background query. Without a layout the list has no child views, so
        // texts() would miss the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return texts(list);
    }

    private void touch(View row, long downTime, long eventTime, int action) {
        // The event is placed at (10,10) inside the row with no meta state. It is recycled after
        // dispatch because MotionEvent.obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, 10, 10, 0);
        row.dispatchTouchEvent(event);
        event.recycle();
    }

    private void longPress(View row) {
        // Down and up share the same downTime, so the row treats them as one gesture; the up event
        // carries the later uptime.
        long down = SystemClock.uptimeMillis();
        touch(row, down, down, MotionEvent.ACTION_DOWN);
        // just past the long-press time (the home screen's own opening of the settings 2 s after
        // a new logon stays pending on the test's clock)
        later(android.view.ViewConfiguration.getLongPressTimeout() + 50);
        // The up event is stamped with the clock after it was advanced, so the press has lasted
        // past the long-press timeout.
        touch(row, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP);
        idle();
    }

    /**
     * Two taps of 50 ms each, 150 ms apart: down at t, up at t+50, down at t+150, up at t+200. The
     * gap stays within the usual double-tap window.
     */
    private void doubleTap(View row) {
        long down = SystemClock.uptimeMillis();
        touch(row, down, down, MotionEvent.ACTION_DOWN);
        touch(row, down, down + 50, MotionEvent.ACTION_UP);
        touch(row, down + 150, down + 150, MotionEvent.ACTION_DOWN);
        touch(row, down + 150, down + 200, MotionEvent.ACTION_UP);
        idle();
    }

    @Test
    public void longPressBrowsesALookupAndDoubleTapShowsItsApiUrl() throws Exception {
        SettingsActivity settings = openLookups();
        View makesRow = settings.findViewById(R.id.row_Makes);
        longPress(makesRow);
        // android.R.id.button1 is the alert's positive button; no activity may be started from
        // this dialog.
        dialogWith("Please download Lookup to see data").findViewById(android.R.id.button1).performClick();
        assertNull(shadowOf(settings).peekNextStartedActivity());

        settings.findViewById(R.id.switch_makes).performClick();
        waitUntil("the makes", () -> text(settings, R.id.tvMakesDownloadedDate).length() > 0);
        longPress(makesRow);
        CharFilterRecyclerForDBDataActivity browser = next(settings, CharFilterRecyclerForDBDataActivity.class);
        View list = browser.findViewById(R.id.recycler_view);
        waitUntil("the makes list", () -> laidOut(list).contains("BRIGHTLINE"));
        // The browser shows the bare make names without the "id -- " prefix that the database
        // query returns.
        assertTrue(texts(list).contains("ACME") && texts(list).contains("COOLCO") && !texts(list).contains("--"));

        // the URLs show only once the advanced setting "show API URLs" is on
        doubleTap(makesRow);
        // With the URL setting off, the double tap shows no URL dialog.
        assertFalse(dialogTextOrNone().contains("LOOKUP API URL"));
        AbstractActivity.getSettingsBean().setIsDisplayLookupAPIURLs(true);
        // The stock items row covers two requests, so its dialog lists both the stock item URL and
        // the stock template URL under the server's API path.
        doubleTap(settings.findViewById(R.id.row_Stockitems));
        String url = serverUrl() + "/RemoteEngineerAPI";
        assertTrue(dialogTextOrNone(), dialogTextOrNone().contains("LOOKUP API URL"));
        assertTrue(dialogTextOrNone(), dialogTextOrNone().contains(url + "/LookupStockItemSQL"));
        assertTrue(dialogTextOrNone(), dialogTextOrNone().contains(url + "/LookupStockTemplateSQL"));
    }
}
