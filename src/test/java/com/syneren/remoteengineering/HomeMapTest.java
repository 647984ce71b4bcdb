/*
 * Drives the day's map screens through Robolectric against a logged-on home screen. home() sets
 * the session flags, starts MainActivity and waits for today's appointments, and todayList() opens
 * the jobs list from it; each test then clicks through to a map or dialog. map() pulls the
 * GoogleMap out of an activity's MapFragment so tests can read its markers and polylines. Settings
 * are saved before home() when the screen must see them at start, and after it when only a later
 * click reads them.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.syneren.remoteengineering.advance.MapClusterViewActivityAdv;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The day's map, navigation, live-traffic times and find a buddy. The
 * geocode and directions requests go to Google's hosts, which the pom's hosts file points at the
 * stand-in's maps listener.
 */
public class HomeMapTest extends JobTestBase {

    /**
     * Called once for the whole class, before any test, so every test's geocode and directions
     * calls are answered.
     */
    @BeforeClass
    public static void mapsHosts() throws Exception {
        startMapsHosts();
    }

    /** Home after a logon and a "new jobs" push, which downloads today's appointments. */
    private MainActivity home() {
        // The session, login and pending-download flags are written before start(), so the
        // MainActivity created next reads them all.
        AppointmentUtil.putAppSessionStatus(app, true);
        AppointmentUtil.putLoginStatus(app, true);
        useServer(USER, PASSWORD);
        AppointmentUtil.putPendingDownloadAppointmentsStatus(app, true);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("IsNewLoginSuccess", true));
        // Returning only once appointment 50002 is stored keeps callers from opening the list
        // before the download has written it.
        waitUntil("today's appointments", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50002") != null);
        return main;
    }

    private JobsListActivity todayList(MainActivity main) {
        main.findViewById(R.id.today_appts).performClick();
        // idle() runs the click's queued work, so next() finds the JobsListActivity it started.
        idle();
        return next(main, JobsListActivity.class);
    }

    /**
     * Builds each row fresh with getView(i, null, lv) and returns the first whose texts include
     * "SL: " plus the job number, e.g. "SL: 70002"; if none match, the test fails with an
     * AssertionError.
     */
    private static View row(JobsListActivity list, String jobNo) {
        ListView lv = list.findViewById(R.id.jobList);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (texts(row).contains("SL: " + jobNo)) {
                return row;
            }
        }
        throw new AssertionError("no row for job " + jobNo);
    }

    /**
     * Reads MapFragment's private field "map" by reflection; a missing field, refused access or a
     * null fragment all surface as an AssertionError.
     */
    private static GoogleMap map(android.app.Activity activity) {
        MapFragment fragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        try {
            Field field = MapFragment.class.getDeclaredField("map");
            field.setAccessible(true);
            return (GoogleMap) field.get(fragment);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each marker becomes "title|latitude,longitude", so tests can match a title by prefix and the
     * list prints usefully in failure messages.
     */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle() + "|" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return titles;
    }

    @Test
    public void mapShowsTheDaysJobsBaseAndHomeWithARouteFromBaseToHome() {
        // Both postcodes are saved before home() so the map geocodes them when it opens.
        settings().setBasePostcode("M1 1AE");
        settings().setHomePostcode("SK4 1AA");
        saveSettings();
        JobsListActivity list = todayList(home());

        list.findViewById(R.id.show_map_view).performClick();
        MapClusterViewActivityAdv mapView = next(list, MapClusterViewActivityAdv.class);
        assertEquals(DateUtil.getCurrentDate(), mapView.getIntent().getStringExtra("selecteddate"));
        GoogleMap map = map(mapView);
        // three jobs with coordinates, base and home geocoded by postcode
        waitUntil("route", () -> map.getPolylines().size() == 1);
        waitUntil("markers", () -> map.getMarkers().size() > 0);
        Polyline route = map.getPolylines().get(0);
        assertEquals(Color.BLUE, route.getColor());
        // the route runs from base (M1 1AE, geocoded) through the three jobs to home (SK4 1AA)
        String points = String.valueOf(route.getPoints());
        List<com.google.android.gms.maps.model.LatLng> line = route.getPoints();
        // The first point must lie within 0.001 of the geocoded base and the last within 0.001 of
        // home's latitude.
        assertEquals(53.477, line.get(0).latitude, 0.001);
        assertEquals(-2.23, line.get(0).longitude, 0.001);
        assertEquals(53.414, line.get(line.size() - 1).latitude, 0.001);
        // Each job latitude must appear somewhere on the line within 0.0001; anyMatch does not
        // check their order.
        for (double lat : new double[]{53.43, 53.449, 53.447}) {
            assertTrue(points, line.stream().anyMatch(p -> Math.abs(p.latitude - lat) < 0.0001));
        }
    }

    @Test
    public void navigateShowsOneJobAndTheReturnButtonsOpenTheMapsApp() {
        JobsListActivity list = todayList(home());
        // no home postcode set yet
        list.findViewById(R.id.return_home).performClick();
        idle();
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(list.getString(R.string.Set_Home_Postcode)));

        // Job 70002's row maps to appointment 50002, which is what becomes the current app id.
        row(list, "70002").findViewWithTag("navigateToJob").performClick();
        MapClusterViewActivityAdv single = next(list, MapClusterViewActivityAdv.class);
        assertTrue(single.getIntent().getBooleanExtra("displaysinglejoblocation", false));
        assertEquals("50002", AppointmentUtil.getCurrentAppId(app));
        GoogleMap map = map(single);
        waitUntil("job marker", () -> map.getMarkers().size() == 1);
        assertEquals(53.449, map.getMarkers().get(0).getPosition().latitude, 0.0001);
        assertEquals(View.VISIBLE, single.findViewById(R.id.custaddr).getVisibility());
        // Single-job mode draws the one marker and no route.
        assertEquals(0, map.getPolylines().size());

        // The base postcode is saved only now, after the list is open, so return_to_base must read
        // it when clicked.
        settings().setBasePostcode("M1 1AE");
        saveSettings();
        android.content.pm.PackageInfo mapsApp = new android.content.pm.PackageInfo();
        mapsApp.packageName = "com.google.android.apps.maps";
        // Installing the maps package in the shadow package manager lets the click start an
        // ACTION_VIEW intent that the test can catch.
        shadowOf(app.getPackageManager()).installPackage(mapsApp);
        list.findViewById(R.id.return_to_base).performClick();
        Intent maps = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The daddr query parameter must equal the base postcode; the full URI is the failure
        // message.
        assertEquals(maps.getDataString(), "M1 1AE", maps.getData().getQueryParameter("daddr"));
    }

    @Test
    public void liveTrafficTimesShowOnTheJobRows() {
        // Live traffic is enabled and a GPS fix simulated before home(), so the rows have a
        // position to time from.
        settings().setDisplayLiveTrafficJobsList(true);
        saveSettings();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(53.464);
        here.setLongitude(-2.249);
        here.setAccuracy(10);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        JobsListActivity list = todayList(home());

        // row() builds a new view on each poll, so visibility reflects the adapter's current
        // state.
        waitUntil("live traffic rows", () -> row(list, "70001").findViewWithTag("rowLiveTrafficData").getVisibility() == View.VISIBLE);
        View row = row(list, "70001");
        String travel = ((TextView) row.findViewWithTag("TravelWithLiveTraffic")).getText().toString();
        // Only the HH:MM shape is checked, not the time itself.
        assertTrue(travel, travel.matches("\\d\\d:\\d\\d"));
        String arrive = ((TextView) row.findViewWithTag("ArriveWithLiveTraffic")).getText().toString().trim();
        assertTrue(arrive, arrive.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void findABuddyShowsTheOtherEngineersWhereTheyWereLastSeen() {
        MainActivity main = home();
        // Find a buddy is off at this point, so the button shows the disabled dialog.
        main.findViewById(R.id.find_a_buddy).performClick();
        idle();
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(main.getString(R.string.Find_Buddy_disabled)));

        // After enabling it, the same button opens the buddy map.
        settings().setFindABuddy(true);
        saveSettings();
        main.findViewById(R.id.find_a_buddy).performClick();
        FindABuddyMapClusterViewActivity buddy = next(main, FindABuddyMapClusterViewActivity.class);
        GoogleMap map = map(buddy);
        // Exactly one marker is expected, titled engineer2, matching the single row in the buddy
        // list.
        waitUntil("buddy marker", () -> map.getMarkers().size() == 1);
        assertTrue(titles(map).toString(), titles(map).get(0).startsWith("engineer2|"));
        ListView buddies = buddy.findViewById(R.id.lvBuddies);
        assertEquals(1, buddies.getAdapter().getCount());
        assertTrue(String.valueOf(buddies.getAdapter().getItem(0)).contains("engineer2"));
    }
}
