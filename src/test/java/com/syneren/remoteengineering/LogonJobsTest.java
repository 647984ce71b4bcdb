package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.karumi.dexter.DexterActivity;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ReApp;
import com.telritro.passcodeview.PinView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import slstandin.SlServer;

/** Start-up, logon, PIN, theme. */
public class LogonJobsTest extends JobTestBase {

    /** The SL stand-in, whose app theme carries a logo as the office can set one. */
    @BeforeClass
    public static void startServer() throws Exception {
        // This method has the same name and signature as the base's startServer, so JUnit runs
        // only this one and the base's server is never started. The copy lets the lookups be
        // changed without touching the committed data.
        Path data = copyOfServerData();
        Path lookups = data.resolve("lookups.xml");
        // String.replace does nothing when the empty ScreenLogoValue element is absent, and unlike
        // serverDataWith nothing asserts that it was found. The logo path written here is the one
        // whose 64-pixel-high bitmap the theme test later checks.
        Files.write(lookups, new String(Files.readAllBytes(lookups), StandardCharsets.UTF_8)
                .replace("<ScreenLogoValue />", "<ScreenLogoValue>/images/client_logos/homecare.png</ScreenLogoValue>")
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take a free port, which serverUrl() reads back through
        // server.getPort().
        server = SlServer.start(0, data.toFile());
        // In reverse order, each file and subfolder sorts before the folder that holds it, so each
        // folder is already empty when it is deleted.
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    /**
     * JUnit runs the base's setUpApp before this, so these statics are cleared after the base has
     * reset the rest.
     */
    @Before
    public void noScreenInFront() throws Exception {
        // Statics a previous test's screens left behind.
        setStatic(ReApp.class, "activityVisible", false);
        // The theme test stores this response from a push, and without clearing it a later test's
        // logon and home would show that theme.
        setStatic(AbstractActivity.class, "remoteEngineeringAppThemeResponse", null);
        // The home screen opens Settings on the lookups tab after a new logon, and the online
        // logon test asserts that the flag is false afterwards.
        AbstractActivity.isShowLookupsTab = false;
        AbstractActivity.isCallingRefreshData = false;
    }

    /** What saving Settings > General leaves besides the credentials: the SL server is chosen. */
    private void generalSettingsSaved() {
        // This marks the SL server as chosen. The forgotten-password and theme tests call it
        // before the logon screen starts.
        AbstractActivity.getSettingsBean().setSkylineURLChoosed(true);
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
    }

    /**
     * viewWithText matches only a shown TextView with exactly this text, so a hidden button with
     * the same label is skipped. The assertion names the screen when nothing matches.
     */
    private static void click(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' on " + activity.getClass().getSimpleName(), view);
        view.performClick();
    }

    /**
     * digit - '0' turns the character into the key index, so "2580" taps keys 2, 5, 8 and 0.
     * Running the looper for 150 ms lets delayed steps after the last key run.
     */
    private void typePin(PinView pinView, String pin) {
        for (char digit : pin.toCharArray()) {
            pinView.getKey(digit - '0').performClick();
        }
        later(150);
    }

    /**
     * Each push creates a new service with setupService and calls onMessageReceived directly, as
     * the base declares the FCM action unbindable. The JSON travels under the data key
     * pushNotification.
     */
    private void pushMessage(String json) {
        AppFirebaseMessagingService fcm = Robolectric.setupService(AppFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification", json).build());
        idle();
    }

    /** The system's permission dialog, answered by the user, for the Dexter request just made. */
    private void answerPermissionDialog(Activity from, boolean allow) {
        // Dexter asks through its own DexterActivity. The asserted ACTION_REQUEST_PERMISSIONS
        // intent shows that the system permission dialog was requested, and the shadow records
        // which permissions it asked for.
        Intent dexterIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexterIntent.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (allow) {
                // The grant goes to the application's shadow before the result is delivered, so
                // any later permission check agrees with the answer. A refusal leaves the earlier
                // denyPermissions in force.
                shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            }
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Every requested permission gets the same answer, for example two GRANTED entries for the
        // coarse and fine location pair.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void permissionsStepperAsksForEachMissingPermissionThenLogonGoesOn() throws Exception {
        // setUpApp granted every permission, so exactly these two are missing and the stepper
        // shows one page for each.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity logon = logonScreen(USER, PASSWORD);
        // The logon starts the stepper for a result with request code 2002, and receiveResult
        // later matches that request by its intent.
        ShadowActivity.IntentForResult asked = shadowOf(logon).getNextStartedActivityForResult();
        assertEquals(2002, asked.requestCode);
        GetPermissionsStepperActivity stepper = start(GetPermissionsStepperActivity.class, asked.intent);

        // Next leaves the first page, and then the camera page shows.
        click(stepper, app.getString(R.string.next));
        idle();
        assertTrue(texts(stepper.findViewById(R.id.stepperLayout)).contains(app.getString(R.string.permissions_required_camera)));
        click(stepper, app.getString(R.string.turn_on));
        answerPermissionDialog(stepper, true);
        assertTrue(texts(stepper.findViewById(R.id.stepperLayout)).contains(app.getString(R.string.permissions_required_record)));
        // With one permission still missing, the stepper stays open. It finishes with RESULT_OK
        // only after the last page is answered.
        assertFalse(stepper.isFinishing());

        click(stepper, app.getString(R.string.turn_on));
        answerPermissionDialog(stepper, true);
        assertTrue(stepper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stepper).getResultCode());

        // The stepper's OK is handed back to the logon as Android would do it. After that the
        // logon stays open and can log on.
        shadowOf(logon).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(logon.isFinishing());
        // This drops the stepper's intent, so the wait below sees only the screen that the logon
        // opens.
        shadowOf(logon).clearNextStartedActivities();
        typeAndLogIn(logon, USER, PASSWORD);
        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(logon).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentlyDeniedPermissionOffersTheAppSettingsAndRefusingClosesTheApp() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity logon = logonScreen(USER, PASSWORD);
        ShadowActivity.IntentForResult asked = shadowOf(logon).getNextStartedActivityForResult();
        GetPermissionsStepperActivity stepper = start(GetPermissionsStepperActivity.class, asked.intent);

        click(stepper, app.getString(R.string.next));
        idle();
        click(stepper, app.getString(R.string.turn_on));
        // After a refusal here, the stepper shows the permanently-denied dialog instead of
        // finishing, and offers the app's settings.
        answerPermissionDialog(stepper, false);
        assertFalse(stepper.isFinishing());
        assertTrue(latestDialogText().contains(app.getString(R.string.you_denied_permission_permanently)));
        click(stepper, app.getString(R.string.permission_rationale_settings_button_text));
        Intent settings = shadowOf(stepper).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this package through a package: data URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Backing out gives RESULT_CANCELED, and when the logon receives it the logon finishes,
        // which closes the app.
        stepper.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stepper).getResultCode());
        shadowOf(logon).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(logon.isFinishing());
    }

    @Test
    public void permissionsGivenInTheAppSettingsEndTheStepperOnReturn() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity logon = logonScreen(USER, PASSWORD);
        // The controller is kept so the lifecycle can be driven by hand. Later, pause and stop
        // stand for leaving to the system settings, and restart and resume stand for coming back.
        org.robolectric.android.controller.ActivityController<GetPermissionsStepperActivity> screen =
                Robolectric.buildActivity(GetPermissionsStepperActivity.class, shadowOf(logon).getNextStartedActivityForResult().intent).setup();
        GetPermissionsStepperActivity stepper = screen.get();
        idle();
        click(stepper, app.getString(R.string.next));
        idle();
        click(stepper, app.getString(R.string.turn_on));
        answerPermissionDialog(stepper, false);
        click(stepper, app.getString(R.string.permission_rationale_settings_button_text));
        screen.pause().stop();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The stepper checks the permissions again on its return and finishes with OK, because
        // both were granted while it was stopped.
        screen.restart().resume();
        assertTrue(stepper.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stepper).getResultCode());
    }

    @Test
    public void onlineLogonOpensHomeAsANewLoginThatDownloadsTheLookups() throws Exception {
        Activity logon = logonScreen(USER, PASSWORD);
        // received() reads every request the class's server has had, including earlier tests'
        // requests, so the checks compare counts taken before each step.
        int sent = received("GetAppointmentDetails").size();
        typeAndLogIn(logon, USER, PASSWORD);

        waitUntil("MainActivity", () -> shadowOf(logon).peekNextStartedActivity() != null);
        // The logon sends exactly one GetAppointmentDetails to check the credentials, and the body
        // of that request carries the username.
        assertEquals(sent + 1, received("GetAppointmentDetails").size());
        assertTrue(received("GetAppointmentDetails").get(sent).contains(USER));
        assertTrue(AppointmentUtil.isLoginStatusSuccess(app));
        assertTrue(AppointmentUtil.getAppSessionStatus(app));
        // The IsNewLoginSuccess extra tells home that this is a new login, which is what starts
        // the lookups download.
        assertTrue(shadowOf(logon).peekNextStartedActivity().getBooleanExtra("IsNewLoginSuccess", false));

        // Logon only checks the credentials; the new login goes on to the lookups download.
        MainActivity main = next(logon, MainActivity.class);
        assertEquals("New User Login, downloading lookups.", ShadowToast.getTextOfLatestToast());
        // Two seconds after a new logon, the home screen opens Settings. Settings then requests
        // REDefaults after another two seconds.
        later(2000);
        SettingsActivity settings = next(main, SettingsActivity.class);
        int lookupsSent = received("REDefaults").size();
        int checks = received("PutRemoteEngineerClients").size();
        later(2000);
        waitUntil("lookups requested", () -> received("REDefaults").size() > lookupsSent);
        assertFalse(AbstractActivity.isShowLookupsTab);
        // After the lookups the device is checked (the licence check, refused by the stand-in).
        waitUntil("device check", () -> received("PutRemoteEngineerClients").size() > checks);
    }

    @Test
    public void logonRefusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        Activity logon = logonScreen(USER, PASSWORD);
        int sent = received("GetAppointmentDetails").size();

        // An empty field is refused on the device with a formatted message, and the count check
        // below shows that neither attempt reached the server.
        typeAndLogIn(logon, "", PASSWORD);
        assertTrue(latestDialogText().contains(String.format(app.getString(R.string.please_enter_valid_data), "Username")));
        typeAndLogIn(logon, USER, "");
        assertTrue(latestDialogText().contains(String.format(app.getString(R.string.please_enter_valid_data), "Password")));
        assertEquals(sent, received("GetAppointmentDetails").size());

        // A wrong password reaches the server, and its message is shown. The login and session
        // statuses stay false, and no screen is opened.
        typeAndLogIn(logon, USER, "Welcome9");
        waitUntil("the server's message", () -> latestDialogText().contains("Invalid Password"));
        assertEquals(sent + 1, received("GetAppointmentDetails").size());
        assertFalse(AppointmentUtil.isLoginStatusSuccess(app));
        assertFalse(AppointmentUtil.getAppSessionStatus(app));
        assertNull(shadowOf(logon).peekNextStartedActivity());

        typeAndLogIn(logon, "nobody", PASSWORD);
        waitUntil("the server's message", () -> latestDialogText().contains("Invalid Usercode"));
        assertNull(shadowOf(logon).peekNextStartedActivity());
    }

    @Test
    public void offlineLogonAcceptsOnlyTheSavedCredentials() throws Exception {
        Activity logon = logonScreen(USER, PASSWORD);
        // Going offline after the credentials were stored makes the logon compare against the
        // saved ones instead of asking the server, which the final count check confirms.
        setOnline(false);
        int sent = received("GetAppointmentDetails").size();

        // After the first tap, later attempts only set the text. The offline check runs without
        // another tap on Login.
        typeAndLogIn(logon, USER, "Welcome2");
        later(1500);
        assertNull(shadowOf(logon).peekNextStartedActivity());

        ((EditText) logon.findViewById(R.id.username)).setText("ENGINEER1");
        ((EditText) logon.findViewById(R.id.password)).setText("welcome1");
        later(1500);
        // The username is compared without case, but the password is compared with case, so
        // welcome1 is refused.
        assertNull("the password's case counts", shadowOf(logon).peekNextStartedActivity());
        ((EditText) logon.findViewById(R.id.password)).setText(PASSWORD);
        // While the offline logon waits about one second before opening home, the Login button is
        // disabled and the progress bar shows.
        assertFalse(logon.findViewById(R.id.loginBtn).isEnabled());
        assertEquals(View.VISIBLE, logon.findViewById(R.id.pblogon).getVisibility());
        later(1000);
        Intent toMain = shadowOf(logon).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertFalse(toMain.getBooleanExtra("IsNewLoginSuccess", true));
        // The stored username is the one as typed, in upper case.
        assertEquals("ENGINEER1", AppointmentUtil.getSLUsername(app));
        assertEquals(sent, received("GetAppointmentDetails").size());
    }

    @Test
    public void pinUnlockOpensHomeOnlyWithTheRightPin() throws Exception {
        // With a PIN lock on, the logon shows the PIN layout instead of the credentials. The two
        // links switch between the layouts.
        AppointmentUtil.putAppPinLockStatus(app, true, "2580");
        Activity logon = logonScreen(USER, PASSWORD);
        assertEquals(View.VISIBLE, logon.findViewById(R.id.pinLockLayout).getVisibility());
        assertEquals(View.GONE, logon.findViewById(R.id.logonLayout).getVisibility());

        logon.findViewById(R.id.tvEnterPassword).performClick();
        assertEquals(View.VISIBLE, logon.findViewById(R.id.logonLayout).getVisibility());
        logon.findViewById(R.id.tvEnterPin).performClick();
        assertEquals(View.VISIBLE, logon.findViewById(R.id.pinLockLayout).getVisibility());

        PinView pinView = logon.findViewById(R.id.pin_view);
        // Each wrong PIN shows exactly one toast, because the toast count equals the attempt
        // number. Six failures in a row still open nothing.
        for (int failure = 1; failure <= 6; failure++) {
            typePin(pinView, "1111");
            later(400);
            assertEquals(failure, ShadowToast.shownToastCount());
            assertEquals("Entered Invalid PIN", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(logon).peekNextStartedActivity());
        }

        // The right PIN opens home and finishes the logon.
        typePin(pinView, "2580");
        Intent toMain = shadowOf(logon).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(logon.isFinishing());
    }

    @Test
    public void forgottenPasswordOpensTheServersPage() throws Exception {
        generalSettingsSaved();
        Activity logon = logonScreen(USER, PASSWORD);
        View link = logon.findViewById(R.id.tvForgotPassword);
        assertEquals(View.VISIBLE, link.getVisibility());

        link.performClick();
        WebViewActivity web = next(logon, WebViewActivity.class);
        // The page URL is the server URL followed by the forgotten-password path. It is passed as
        // an extra, and the WebView loads it.
        String url = serverUrl() + "/Login/forgottenPassword/";
        assertEquals(url, web.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.activity_main_webview)).getLastLoadedUrl());
    }

    @Test
    public void unreadMessageBannerFollowsThePushedMessages() throws Exception {
        Activity logon = logonScreen(USER, PASSWORD);
        TextView banner = logon.findViewById(R.id.displayUnreadCount);
        // The banner stays invisible until the first message arrives. After that, each
        // popupMessage push adds one to the count in its text.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        pushMessage("{\"messageType\":\"popupMessage\",\"message\":\"Van 3 is ready\",\"messageID\":\"M1\"}");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("You have 1 new messages from Northwind.", banner.getText().toString());

        pushMessage("{\"messageType\":\"popupMessage\",\"message\":\"Call the office\",\"messageID\":\"M2\"}");
        assertEquals("You have 2 new messages from Northwind.", banner.getText().toString());
    }

    @Test
    public void serverThemeColoursAndLogoBrandLogonAndHome() throws Exception {
        generalSettingsSaved();
        // The stored app version is set before the theme push, and the themeUpdated push makes the
        // app fetch and store the server's theme.
        AbstractActivity.getSettingsBean().setAppVersion("2822");
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        useServer(USER, PASSWORD);
        pushMessage("{\"messageType\":\"themeUpdated\",\"message\":\"\"}");
        waitUntil("theme stored", () -> AbstractActivity.getRemoteEngineeringAppThemeResponse() != null);

        Activity logon = logonScreen(USER, PASSWORD);
        assertEquals(0xfffafafa, ((ColorDrawable) logon.findViewById(R.id.logonLayout).getBackground()).getColor());
        assertEquals(0xff90a4ae, ((ColorDrawable) logon.findViewById(R.id.baseLayout).getBackground()).getColor());
        ImageView logo = logon.findViewById(R.id.logo);
        // The logo downloads in the background, and the hidden progress bar shows that the
        // download is done.
        waitUntil("logo downloaded", () -> logon.findViewById(R.id.pBarLogo).getVisibility() == View.GONE);
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());

        ((EditText) logon.findViewById(R.id.username)).setText(USER);
        // Going offline before the password is set sends the logon down the offline path with no
        // request. After the one-second wait, going online again lets home download its logo.
        setOnline(false);
        ((EditText) logon.findViewById(R.id.password)).setText(PASSWORD);
        later(1000);
        setOnline(true);
        MainActivity main = next(logon, MainActivity.class);
        assertEquals(0xffe3f2fd, ((ColorDrawable) main.findViewById(R.id.today_appts).getBackground()).getColor());
        assertEquals(0xff1565c0, ((ColorDrawable) main.findViewById(R.id.bssLogo).getBackground()).getColor());
        waitUntil("home logo", () -> main.findViewById(R.id.pBarLogo).getVisibility() == View.GONE);
        assertEquals(64, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.logoSl)).getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void versionChangeForcesTheCredentialsToBeEnteredAgain() throws Exception {
        // A stored version unlike the app's own makes home, after the PIN unlock, ask for the
        // credentials again and clear regId. The dialog's yes button then opens Settings.
        AbstractActivity.getSettingsBean().setAppVersion("2821");
        AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
        AppointmentUtil.putUserDetails(app, "token-1", USER);
        AppointmentUtil.putAppPinLockStatus(app, true, "2580");
        Activity logon = logonScreen(USER, PASSWORD);
        typePin((PinView) logon.findViewById(R.id.pin_view), "2580");

        MainActivity main = next(logon, MainActivity.class);
        assertTrue(latestDialogText().contains(app.getString(R.string.renter_sl_credentials)));
        assertEquals("", app.getSharedPreferences("UserDetails", 0).getString("regId", ""));
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes).performClick();
        next(main, SettingsActivity.class);
    }

    // ------------------------------------------------------------------------------------ first run

    @Test
    public void firstRunWithoutASessionOpensHomeWhoseTilesAskForCredentials() throws Exception {
        // With no session stored, the launcher finishes and opens home directly, and the settings
        // then store the app version 2822.
        Activity logon = startLauncher();
        assertTrue(logon.isFinishing());
        MainActivity main = next(logon, MainActivity.class);
        assertEquals("2822", AbstractActivity.getSettingsBean().getAppVersion());

        main.findViewById(R.id.today_appts).performClick();
        assertTrue(latestDialogText().contains(app.getString(R.string.enter_user_credentials)));
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.future_appts).performClick();
        assertTrue(latestDialogText().contains(app.getString(R.string.enter_user_credentials)));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(shadowOf(main).peekNextStartedActivity());

        useServer(USER, PASSWORD);
        main.findViewById(R.id.today_appts).performClick();
        // An empty text means no dialog is showing, because the previous ones were dismissed. Once
        // the credentials are stored, the tile opens the job list.
        assertEquals("", latestDialogText());
        assertEquals(JobsListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinIsSetTwiceInSettingsAndRemovedWithTheRightPin() throws Exception {
        generalSettingsSaved();
        useServer(USER, PASSWORD);
        SettingsActivity settings = start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.lock_button).performClick();
        SettingPinActivity setPin = next(settings, SettingPinActivity.class);
        EditText pin = setPin.findViewById(R.id.pin_edit);
        TextView error = setPin.findViewById(R.id.errorText);

        // The OK button stays disabled until the PIN is long enough, as two digits show.
        pin.setText("12");
        assertFalse(setPin.findViewById(R.id.button_sure).isEnabled());
        pin.setText("1234");
        setPin.findViewById(R.id.button_sure).performClick();
        assertEquals(app.getString(R.string.setPinAgain), error.getText().toString());
        // A PIN that does not match starts the entry over, so 1234 must be entered twice after it.
        // The PIN is then stored both in the preferences and in the settings bean.
        pin.setText("4321");
        setPin.findViewById(R.id.button_sure).performClick();
        assertEquals(app.getString(R.string.donotmatch), error.getText().toString());
        assertFalse(AppointmentUtil.getAppPinLockStatus(app));

        pin.setText("1234");
        setPin.findViewById(R.id.button_sure).performClick();
        pin.setText("1234");
        setPin.findViewById(R.id.button_sure).performClick();
        assertTrue(setPin.isFinishing());
        assertEquals(app.getString(R.string.setPinSeccess), ShadowToast.getTextOfLatestToast());
        assertTrue(AppointmentUtil.getAppPinLockStatus(app));
        assertEquals("1234", AppointmentUtil.getAppLockPin(app));
        assertEquals("1234", AbstractActivity.getSettingsBean().getPin());
        assertTrue(AbstractActivity.getSettingsBean().isLockPin());

        // While a PIN is set, the lock button asks for it on a confirmation screen for a result. A
        // wrong PIN shows an error, and the right one finishes that screen.
        settings.findViewById(R.id.lock_button).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ConfirmPinAcitivity.class.getName(), confirm.intent.getComponent().getClassName());
        ConfirmPinAcitivity confirmPin = start(ConfirmPinAcitivity.class, confirm.intent);
        ((EditText) confirmPin.findViewById(R.id.pin_edit)).setText("9999");
        confirmPin.findViewById(R.id.button_sure).performClick();
        assertEquals(app.getString(R.string.pinNotRight), ((TextView) confirmPin.findViewById(R.id.errorText)).getText().toString());
        ((EditText) confirmPin.findViewById(R.id.pin_edit)).setText("1234");
        confirmPin.findViewById(R.id.button_sure).performClick();
        assertTrue(confirmPin.isFinishing());

        // Settings removes the PIN only when it receives the confirmation screen's result, and it
        // clears the preferences and the settings bean alike.
        shadowOf(settings).receiveResult(confirm.intent, shadowOf(confirmPin).getResultCode(), shadowOf(confirmPin).getResultIntent());
        idle();
        assertFalse(AppointmentUtil.getAppPinLockStatus(app));
        assertEquals("", AppointmentUtil.getAppLockPin(app));
        assertEquals("", AbstractActivity.getSettingsBean().getPin());
        assertFalse(AbstractActivity.getSettingsBean().isLockPin());
    }
}
