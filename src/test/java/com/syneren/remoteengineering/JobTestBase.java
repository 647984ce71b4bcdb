package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.beans.SettingsBean;
import com.syneren.remoteengineering.utils.AppUtil;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DBHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import host.ShadowGoogleApiAvailability;
import slstandin.MapsHosts;
import slstandin.SlServer;

/**
 * Base of the job tests: the SL stand-in runs in-process on a free port and the app's SL URL
 * setting points at it. Each test class runs in its own JVM (surefire reuseForks=false), so the
 * app's statics start fresh per class; between tests of a class the statics that hold the
 * previous test's database and settings are cleared. The host is a device with Google Play services
 * (its @Config is merged with a test class's own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class, instrumentedPackages = ShadowGoogleApiAvailability.PACKAGE)
public abstract class JobTestBase {
    public static final String USER = "engineer1";
    public static final String PASSWORD = "Welcome1";

    protected static SlServer server;
    protected static MapsHosts mapsHosts;
    protected Application app;

    /** The requests the server had received before the test began (it serves the whole class); see sent(). */
    private final Set<String> earlier = new HashSet<>();

    /**
     * The host's own TabHost, for the screens that read their tabs back from the TabWidget (add parts,
     * estimate, add items): Robolectric's default shadow keeps the tabs in a list of its own and adds
     * no indicator views. A test class takes it with {@code @Config(shadows = {RealTabHost.class, RealTabSpec.class})}.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = SlServer.start(0, new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        if (mapsHosts != null) {
            mapsHosts.stop();
            mapsHosts = null;
        }
        server.stop();
    }

    /** Starts the SL stand-in again from its committed data (for tests that change the server's data). */
    protected void restartServer() throws Exception {
        server.stop();
        server = SlServer.start(0, new File("stubs/server/data"));
        markRequests();
    }

    /** A copy of the stand-in's committed data, for a test that changes it before the server starts on it. */
    protected static Path copyOfServerData() throws IOException {
        Path source = Paths.get("stubs/server/data");
        Path copy = Files.createTempDirectory("sl-data");
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = copy.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return copy;
    }

    /** The SL stand-in restarted on a copy of its data where, in the file, each text becomes the one after it. */
    protected static void serverDataWith(String file, String... fromTo) throws Exception {
        Path copy = copyOfServerData();
        Path changed = copy.resolve(file);
        String xml = new String(Files.readAllBytes(changed), StandardCharsets.UTF_8);
        for (int i = 0; i < fromTo.length; i += 2) {
            assertTrue(fromTo[i], xml.contains(fromTo[i]));
            xml = xml.replace(fromTo[i], fromTo[i + 1]);
        }
        Files.write(changed, xml.getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = SlServer.start(0, copy.toFile());
    }

    /**
     * For tests of jobs that ask Google's geocode/directions services: the stand-in answers on
     * 127.0.0.1:80 and :443, where the pom's hosts file (jdk.net.hosts.file) points
     * maps.googleapis.com; its test certificate is trusted through javax.net.ssl.trustStore.
     */
    protected static void startMapsHosts() throws Exception {
        mapsHosts = MapsHosts.start(server, 80, 443, new File("src/test/resources/maps-standin.p12"), "standin");
    }

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("applog")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        setStatic(DBHelper.class, "mInstance", null);
        setStatic(AbstractActivity.class, "settingsBean", null);
        setStatic(AbstractActivity.class, "lookupSettingsBean", null);
        setStatic(AbstractActivity.class, "settingsFilename", null);
        setStatic(AbstractActivity.class, "lookupSettingsFilename", null);
        AbstractActivity.appointmentsResponseFilename = null;
        AbstractActivity.isUserChangedServer = false;
        AbstractActivity.pendingActivityIntentForPeriodicUpload = null; // their alarms were in the previous test's alarm manager
        AbstractActivity.pendingBroadCastIntentForPrevisitAlert = null;
        AppointmentUtil.slURL = "HTTPS://WWW.FIELDPORTAL.EXAMPLE";
        AbstractActivity.dbHelper = null;
        AbstractActivity.context = app; // as ReApp.onCreate sets it at start
        AbstractActivity.appointmentsResponse = null;
        AbstractActivity.isEstimateJob = false;   // the job kind the previous test's job grid set
        AbstractActivity.isNetworkDG = false;
        AbstractActivity.isNetworkNoiseAndDGClient = false;
        AbstractActivity.completeFingerView = null;   // signature pads are kept in statics across screens
        AbstractActivity.unitFingerView = null;
        AbstractActivity.customerFingerViewHm.clear();
        AbstractActivity.engineerFingerViewHm.clear();
        RemoteQuestionsActivityAdv.customerFingerView = null;
        RemoteQuestionsActivityAdv.engineerFingerView = null;
        AppUtil.getInstance().setIsRetainedValues(false);   // the previous test's finish screen's values
        for (Field field : AbstractActivity.class.getDeclaredFields()) { // the previous test's cached lookups
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getSimpleName().endsWith("Response")) {
                setStatic(AbstractActivity.class, field.getName(), null);
            }
        }
        ((java.util.Map<?, ?>) getStatic(androidx.core.content.FileProvider.class, "sCache")).clear(); // roots of the previous test's data folder
        com.google.firebase.FirebaseApp.clearInstancesForTest();   // the previous test's app, which the process start below sets up anew
        // FCM binds the messaging service to hand it a new token, which Robolectric would list among the
        // started services; the tests hand FCM's events to the service themselves
        shadowOf(app).declareActionUnbindable("com.google.firebase.MESSAGING_EVENT");
        host.StartApp.createProviders(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        setOnline(true);
        markRequests();
    }

    /**
     * Requests still on their way (such as the push registration home sends), and those their
     * replies start, end in this test rather than in the next one's main looper. The database stays
     * open: a reply that still comes late is handled by its own screen's helper, on this test's data.
     */
    @After
    public void finishBackgroundRequests() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(50); // a task that idle() handed to the pool counts as active only once a worker has taken it
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
    }

    /** What Settings > General stores for the SL server and the engineer's credentials. */
    protected void useServer(String user, String password) {
        AppointmentUtil.putSLUserdata(app, user, password, serverUrl());
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Launches the manifest's launcher activity with the launch intent, as the device launcher does. */
    protected Activity startLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        try {
            return start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's logon screen, for an engineer whose server and credentials Settings > General holds. */
    protected Activity logonScreen(String user, String password) {
        AppointmentUtil.putAppSessionStatus(app, true);
        useServer(user, password);
        return startLauncher();
    }

    /** Types the credentials on the logon screen and taps Login. */
    protected void typeAndLogIn(Activity logon, String user, String password) {
        ((EditText) logon.findViewById(R.id.username)).setText(user);
        ((EditText) logon.findViewById(R.id.password)).setText(password);
        logon.findViewById(R.id.loginBtn).performClick();
        idle();
    }

    /** Logs on at the logon screen: the home screen the logon opens. */
    protected MainActivity logIn(Activity logon, String user, String password) {
        typeAndLogIn(logon, user, password);
        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        return next(logon, MainActivity.class);
    }

    /** Logs on through the launcher: the home screen the logon opens. */
    protected MainActivity logOn(String user, String password) {
        return logIn(logonScreen(user, password), user, password);
    }

    /**
     * Logs on through the launcher and opens Settings with the home screen's settings button, before
     * the home screen itself opens them on the lookups tab 2 s after a new logon.
     */
    protected SettingsActivity openSettings() {
        MainActivity main = logOn(USER, PASSWORD);
        waitUntil("the RE defaults of the logon", () -> AbstractActivity.getLookupReDefaultsResponse() != null);
        AbstractActivity.isShowLookupsTab = false;
        main.findViewById(R.id.settings_id).performClick();
        return next(main, SettingsActivity.class);
    }

    /**
     * Logs on through the launcher with Settings > Device Location Off, so that no location updates
     * join the upload queue meanwhile, and goes back to the home screen from the lookups settings a
     * new logon opens.
     */
    protected MainActivity logOnWithoutLocationUpdates(String user, String password) {
        Activity logon = logonScreen(user, password);
        AbstractActivity.getSettingsBean().setIsSetDelayTime(false);
        AbstractActivity.getSettingsBean().setDelaytime(0);
        AbstractActivity.getSettingsBean().setisAutoSendDeviceLocation(false);
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        MainActivity home = logIn(logon, user, password);
        later(2000);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return home;
    }

    /** The job list downloads today's appointments (GetAppointmentDetails) until the appointment is there. */
    protected JobsListActivity todaysAppointments(String appID) {
        JobsListActivity.needLoadApp = true;
        JobsListActivity jobs = start(JobsListActivity.class, new Intent(app, JobsListActivity.class));
        waitUntil("appointments", () -> AbstractActivity.findAppointmentByAppID(appID) != null);
        return jobs;
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that {@code from} started last, with its intent, as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for that time (the screens' delayed steps and timers). */
    protected void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The bodies of the requests of that name the server received, oldest first. */
    protected List<String> received(String requestName) {
        List<String> bodies = new ArrayList<>();
        File[] files = new File(server.getWorkDir(), "received").listFiles();
        if (files == null) {
            return bodies;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.substring(name.indexOf('-') + 1, name.lastIndexOf('.')).equals(requestName)) {
                try {
                    bodies.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return bodies;
    }

    /**
     * Runs the main looper until a device location update (sent every 5 s by default, through the
     * current screen) has reached SL and its reply has been handled, which deletes its queued item.
     */
    protected void waitUntilALocationReply() {
        waitUntil("a location reply", () -> String.join("", sent("PutRemoteEngineerHistory")).contains("AUTO SEND DEVICE LOCATION")
                && !AbstractActivity.dbHelper.isUploadItemExistByAppID("0"));
    }

    /** From now on, sent() gives only the requests the server receives after this point. */
    protected void markRequests() {
        earlier.clear();
        String[] names = new File(server.getWorkDir(), "received").list();
        if (names != null) {
            earlier.addAll(Arrays.asList(names));
        }
    }

    /**
     * The bodies of the requests of that name (in any case) the server received since the test
     * began, or since markRequests(), oldest first; read one byte a character, as the app writes its XML.
     */
    protected List<String> sent(String requestName) {
        List<String> bodies = new ArrayList<>();
        File[] files = new File(server.getWorkDir(), "received").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (!earlier.contains(file.getName()) && file.getName().matches("(?i)\\d+-" + requestName + "\\.\\w+")) {
                    try {
                        bodies.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return bodies;
    }

    protected SettingsBean settings() {
        AbstractActivity.context = app;
        return AbstractActivity.getSettingsBean();
    }

    protected void saveSettings() {
        AbstractActivity.saveResponse2XML(settings());
    }

    /** The job steps grid's tiles, their texts joined with "|". */
    protected static String tiles(ConfirmProcessGridActivity grid) {
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            out.append(texts(gv.getAdapter().getView(i, null, gv)).trim()).append("|");
        }
        return out.toString();
    }

    /** Taps the job steps grid's tile and returns the intent of the screen it opens. */
    protected static Intent tap(ConfirmProcessGridActivity grid, String label) {
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View tile = gv.getAdapter().getView(i, null, gv);
            if (texts(tile).trim().equals(label)) {
                shadowOf(grid).clearNextStartedActivities();
                tile.performClick();
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        throw new AssertionError(label + " not in " + tiles(grid));
    }

    /** A stroke across the signature pad. */
    protected static void signOn(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 140, 40, 0));
    }

    /** The shown view with this text under the view. */
    protected static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog shown last. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the dialog shown last while it still shows, else "". */
    protected static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Taps that button of the alert dialog shown last. */
    protected void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The texts of the visible text views under the view, in layout order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
