/*
 * Runs the login screen. On creation it checks six runtime permissions and, if any is missing,
 * hands off to a permission stepper. Otherwise it uses the stored session state to choose between
 * opening MainActivity directly, showing a PIN pad, or showing username and password fields. With
 * a network connection, a login stores the credentials and sends an appointment-details request
 * through XStreamTask; afterReceive then either clears the login and session flags or saves the
 * session and opens MainActivity. Offline, the typed credentials are compared with the stored
 * username and decrypted password. The fields checkUsername, checkPassword and checkPin hold
 * stored values loaded in initViews, and the static dbHelper must exist before updateUI reads the
 * unread message count.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telritro.passcodeview.KeyNamesBuilder;
import com.telritro.passcodeview.PinView;
import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.keys.RoundKey;
import com.syneren.remoteengineering.beans.request.GetAppointmentDetails;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AsteriskPasswordTransformationMethod;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.DateUtil;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.ArrayList;
import java.util.Locale;

import static com.syneren.remoteengineering.AbstractActivity.context;
import static com.syneren.remoteengineering.AbstractActivity.dbHelper;
import static com.syneren.remoteengineering.AbstractActivity.getSettingsBean;
import static com.syneren.remoteengineering.AbstractActivity.isLoginScreenDisplayed;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getAppLockPin;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getAppPinLockStatus;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getAppSessionStatus;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getDecrypted;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getSLBaseUrl;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getSLPassword;
import static com.syneren.remoteengineering.utils.AppointmentUtil.getSLUsername;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEqualsIgnoreCase;
import static com.syneren.remoteengineering.utils.AppointmentUtil.putAppSessionStatus;
import static com.syneren.remoteengineering.utils.AppointmentUtil.putLoginStatus;
import static com.syneren.remoteengineering.utils.AppointmentUtil.putSLPassword;
import static com.syneren.remoteengineering.utils.AppointmentUtil.putSLUserdata;
import static com.syneren.remoteengineering.utils.AppointmentUtil.putSLUsername;
import static com.syneren.remoteengineering.utils.FileUtil.convertToColorInt;

/**
 * Implements ReceiveResponseLogin so that background tasks such as XStreamTask and
 * DownloadFileFromURL can call back here for progress dialogs, the database helper, message
 * dialogs and their results.
 */
public class LogonActivity extends AppCompatActivity implements ReceiveResponseLogin {
    private static final String TAG = "LogonActivity";
    private TextView displayUnreadCount;
    private String enteredUsernameStr;
    private String enteredPasswordStr;
    private EditText userNameEt;
    private EditText passwordEt;
    private Button logInBtn;
    private ImageView logo;
    private ProgressBar pBarLogo;
    /**
     * Stored PIN, decrypted password and username that the offline and PIN checks compare against;
     * they stay at their initial values unless initViews finds an active session and loads them.
     */
    private String checkPin = "", checkPassword = "", checkUsername = "";
    private PinView mPinView;
    /**
     * isPinLocked holds the stored PIN-lock flag read in initViews; isShowPinLayout decides which
     * of the two layouts showPinOrLoginLayout makes visible.
     */
    private boolean isPinLocked = false, isShowPinLayout = false;
    /**
     * Count of failed PIN attempts, updated only in the delayed failure handler of initPinView.
     */
    private int wrongPinEntryCount = 0;
    /**
     * The single info dialog currently on screen; showInfoDialog dismisses it before replacing it,
     * so two dialogs never stack.
     */
    public Dialog makeToastDialog;
    /**
     * Both dialogs are created lazily by their getters and then reused for the life of the
     * activity.
     */
    private ProgressDialog loadingDialog, processingDialog;


    /**
     * Registered in onResume for the updatemessagecount action; each broadcast re-queries the
     * unread count and refreshes the banner.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Message received, Update UI.");
            updateUI();
        }
    };

    /**
     * Attached only to the password field, but each edit re-reads and trims both fields, so typing
     * in either one is evaluated against the stored credentials.
     */
    private final TextWatcher textwatch = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            enteredUsernameStr = userNameEt.getEditableText().toString().trim();
            enteredPasswordStr = passwordEt.getEditableText().toString().trim();
            if (isNotNull(enteredUsernameStr) && isNotNull(enteredPasswordStr)) {
                // Only offline does typing alone attempt a login: once the trimmed values match
                // the stored ones, checkAndLaunchMainActivity proceeds with no button press.
                // Online, the button must be pressed so the server decides.
                if (!ConnectionChangeReceiver.checkNet(LogonActivity.this)) {
                    // Offline: accept the previously saved login data
                    checkAndLaunchMainActivity();
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };



    /**
     * Posted with a one-second delay by checkAndLaunchMainActivity so the progress indicator is
     * visible before leaving; it passes false because no fresh server login took place.
     */
    private final Runnable runActionStartMain = new Runnable() {
        @Override
        public void run() {
            startMainActivity(false);
        }
    };

    /**
     * Turns the stored PIN string into one int per character for PinView, e.g. "4071" becomes {4,
     * 0, 7, 1}; the array length always equals the string length.
     */
    private int[] getPinArray() {
        int[] intArrays = new int[checkPin.length()];
        for (int i = 0; i < checkPin.length(); i++) {
            intArrays[i] = Character.getNumericValue(checkPin.charAt(i));
        }
        return intArrays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate... Logon");
        // When an existing task is brought to the front, this new instance closes at once, so a
        // second login screen is not stacked on top.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_logon);

        // initViews may already have started MainActivity and called finish; onCreate still
        // continues through the permission branch below.
        initViews();

        // With permissions missing, the locale, isLoginScreenDisplayed and the login views are set
        // up later in onActivityResult, once the stepper returns RESULT_OK.
        if (!isAllPermissionsGiven()) {
            startGetPermissionActivity();
        } else {
            setLocale();
            isLoginScreenDisplayed = true;
            // Publishes this activity through the static context shared with AbstractActivity.
            context = this;
        }
    }

    private void initViews() {
        // When permissions are granted and no session is stored, the login screen is skipped
        // entirely and MainActivity opens.
        if (isAllPermissionsGiven() && !getAppSessionStatus(LogonActivity.this)) {
            startMainActivity(false);
            return;
        }
        findViewById(R.id.pinLockLayout).setVisibility(View.GONE);
        findViewById(R.id.logonLayout).setVisibility(View.VISIBLE);

        if (getAppSessionStatus(LogonActivity.this)) {
            // The assignment inside the condition stores the lock flag in isPinLocked and tests it
            // in one step; checkPin is loaded only when the lock is on.
            if (isPinLocked = getAppPinLockStatus(LogonActivity.this)) {
                checkPin = getAppLockPin(LogonActivity.this);
                isShowPinLayout = true;
            } else {
                isShowPinLayout = false;
            }
            showPinOrLoginLayout();
            // Stored credentials are loaded whichever layout is shown, so the password path still
            // works offline when the user switches away from the PIN pad.
            setUserNameAndPassword();
        } else {
            checkPassword = "";
            checkUsername = "";
            isShowPinLayout = false;
            showPinOrLoginLayout();
        }

        // Without permissions the views are not wired here; onActivityResult calls
        // initializeLogInViews after the stepper succeeds.
        if (isAllPermissionsGiven()) {
            initializeLogInViews();
        }
    }

    private void showPinOrLoginLayout() {
        if (isShowPinLayout) {
            findViewById(R.id.pinLockLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.logonLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pinLockLayout).setVisibility(View.GONE);
            findViewById(R.id.logonLayout).setVisibility(View.VISIBLE);
            // The forgot-password link is only made visible here, never hidden, so it stays
            // visible after a later switch to the PIN layout and back.
            if (getSettingsBean().isSkylineURLChoosed())
                findViewById(R.id.tvForgotPassword).setVisibility(View.VISIBLE);
        }
    }

    private void setUserNameAndPassword() {
        checkUsername = getSLUsername(LogonActivity.this);
        checkPassword = getDecrypted(getSLPassword(LogonActivity.this));
    }

    private void initializeLogInViews() {
        // dbHelper is a static shared with AbstractActivity; the first caller creates it and
        // initialises the date locales, and later calls reuse it without repeating that setup.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(LogonActivity.this);
            DateUtil.initAppDateLocales();
        }

        logo = findViewById(R.id.logo);
        logInBtn = findViewById(R.id.loginBtn);
        pBarLogo = findViewById(R.id.pBarLogo);
        mPinView = findViewById(R.id.pin_view);

        // An empty version string, returned when the package lookup fails, still formats into the
        // version label.
        String versionName = getVersionName();
        ((TextView) findViewById(R.id.appVersion)).setText(String.format(getString(R.string.app_version),
                versionName));

        if (getSettingsBean().isSkylineURLChoosed())
            logo.setImageDrawable(getResources().getDrawable(R.drawable.skyline_logo));

        displayUnreadCount = findViewById(R.id.displayUnreadCount);

        TextView forgotPassword = findViewById(R.id.tvForgotPassword);
        TextView enterPin = findViewById(R.id.tvEnterPin);
        TextView enterPassword = findViewById(R.id.tvEnterPassword);
        // The PIN pad is configured only when the lock is on; otherwise the "enter PIN" switch is
        // hidden, so the user cannot reach an unconfigured pad.
        if (isPinLocked) {
            initPinView();
        } else {
            enterPin.setVisibility(View.GONE);
        }

        userNameEt = findViewById(R.id.username);

        passwordEt = findViewById(R.id.password);
        passwordEt.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        passwordEt.addTextChangedListener(textwatch);

        // The keyboard request is posted rather than made directly, so it runs after the focus
        // change has been applied to the view.
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordEt.post(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(passwordEt, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }
                });

            }
        });

        logInBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the text watcher, the button reads the fields untrimmed; empty fields get
                // a validation dialog and focus moves to the field that is missing.
                enteredUsernameStr = userNameEt.getEditableText().toString();
                enteredPasswordStr = passwordEt.getEditableText().toString();
                if (!isNotNull(enteredUsernameStr)) {
                    makeToast(R.string.hint_Username);
                    userNameEt.requestFocus();
                } else if (!isNotNull(enteredPasswordStr)) {
                    makeToast(R.string.hint_Password);
                    passwordEt.requestFocus();
                } else if (ConnectionChangeReceiver.checkNet(LogonActivity.this)) { // If Network is Available
                    // The credentials are stored before the request is sent, so they persist
                    // whatever the server answers; on a rejection afterReceive only clears the
                    // login and session flags.
                    putSLUsername(LogonActivity.this, enteredUsernameStr);
                    putSLPassword(LogonActivity.this, enteredPasswordStr);
                    sendGetAppointmentDetails();
                } else {
                    // Offline fallback: a match against the stored credentials opens MainActivity
                    // after a delay, and a mismatch does nothing visible.
                    checkAndLaunchMainActivity();
                }
            }
        });

        enterPin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowPinLayout = true;
                showPinOrLoginLayout();
            }
        });

        enterPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowPinLayout = false;
                showPinOrLoginLayout();
            }
        });

        forgotPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getSettingsBean().isSkylineURLChoosed()) {
                    // Builds the page address from the stored base URL, lowercased, plus a fixed
                    // path, and passes it to WebViewActivity in the "url" extra.
                    String url = getSLBaseUrl(LogonActivity.this).toLowerCase() + "/Login/forgottenPassword/";
                    Intent i = new Intent(LogonActivity.this, WebViewActivity.class);
                    i.putExtra("url", url);
                    startActivity(i);
                }
            }
        });

        // updateUI needs dbHelper and displayUnreadCount, both assigned earlier in this method, so
        // it must stay after them.
        updateUI();

        applyCustomThemeColors();

    }


    private void initPinView() {
        // PinView receives the correct digits and does the comparison itself, reporting the
        // outcome through the listener set below.
        mPinView.setCorrectPin(getPinArray());
        mPinView.setKey(new RoundKey.Builder(mPinView)
                .setKeyPadding(R.dimen.key_padding)
                .setKeyStrokeColorResource(R.color.tab_gray)
                .setKeyStrokeWidth(R.dimen.key_stroke_width)
                .setKeyTextColorResource(R.color.tab_gray)
                .setKeyTextSize(R.dimen.key_text_size)
                .build());
        mPinView.setIndicator(new CircleIndicator.Builder(mPinView)
                .setIndicatorRadius(R.dimen.indicator_radius)
                .setIndicatorFilledColorResource(R.color.sl_blue)
                .setIndicatorStrokeColorResource(R.color.tab_gray)
                .setIndicatorStrokeWidth(R.dimen.indicator_stroke_width)
                .build());

        mPinView.setKeyNames(new KeyNamesBuilder()
                .setKeyOne(LogonActivity.this, R.string.key_1)
                .setKeyTwo(LogonActivity.this, R.string.key_2)
                .setKeyThree(LogonActivity.this, R.string.key_3)
                .setKeyFour(LogonActivity.this, R.string.key_4)
                .setKeyFive(LogonActivity.this, R.string.key_5)
                .setKeySix(LogonActivity.this, R.string.key_6)
                .setKeySeven(LogonActivity.this, R.string.key_7)
                .setKeyEight(LogonActivity.this, R.string.key_8)
                .setKeyNine(LogonActivity.this, R.string.key_9)
                .setKeyZero(LogonActivity.this, R.string.key_0)
        );

        mPinView.setAuthenticationListener(new AuthenticationListener() {
            @Override
            public void onAuthenticationSuccessful() {
                // A correct PIN goes straight to MainActivity without touching the stored
                // credentials or session flags.
                findViewById(R.id.pblogon).setVisibility(View.VISIBLE);
                startMainActivity(false);
            }

            @Override
            public void onAuthenticationFailed() {

                // The failure handling runs 100 ms later on the PIN view's message queue rather
                // than inside the library callback.
                mPinView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: failures one to five raise the counter from 1 to 5; the sixth
                        // sees 5, redraws and relays out the pad, resets to 0 and then counts 1.
                        // The pad is redrawn on every sixth failure.
                        if (wrongPinEntryCount == 5) {
                            mPinView.invalidate();
                            mPinView.requestLayout();
                            wrongPinEntryCount = 0;
                        }
                        wrongPinEntryCount++;
                        // The "invalid PIN" toast appears only when the pad still holds typed
                        // digits.
                        if (mPinView.getCurrentTypedPin().length > 0)
                            Toast.makeText(LogonActivity.this, "Entered Invalid PIN", Toast.LENGTH_SHORT).show();
                    }
                }, 100);
            }
        });

    }


    /**
     * The username comparison ignores case; the password must match exactly. Both callers set
     * enteredPasswordStr before calling, since equals is invoked on it.
     */
    private boolean isEnteredLoginDetailsMatchesWithPrevLoginData() {
        return (isStringEqualsIgnoreCase(checkUsername, enteredUsernameStr) &&
                enteredPasswordStr.equals(checkPassword));
    }

    private void sendGetAppointmentDetails() {

        // Send request to get appointment details
        GetAppointmentDetails getAppointmentDetails = new GetAppointmentDetails();
        // The request carries the last exit date from the settings bean.
        getAppointmentDetails.setCurrentDate(getSettingsBean().getLastExitDate());
        // The serial executor runs queued AsyncTasks one at a time; the response returns through
        // afterReceive on this activity.
        new XStreamTask(LogonActivity.this, true).executeOnExecutor(AsyncTask
                .SERIAL_EXECUTOR, getAppointmentDetails);
    }

    @Override
    protected void onResume() {
        // Registration here is paired with unregistration in onPause, so the receiver is active
        // only while the screen is in the foreground.
        registerReceiver(broadcastReceiver, new IntentFilter(
                "com.syneren.remoteengineering.LogonActivity.updatemessagecount"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause() called");
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    private void updateUI() {
        // For example, a count of 3 shows a "You have 3 new messages" banner; zero or less hides
        // it with INVISIBLE, which keeps its space in the layout.
        int count = dbHelper.queryUnreadMessagesCount();
        if (count > 0) {
            displayUnreadCount.setVisibility(View.VISIBLE);
            displayUnreadCount.setText("You have " + count + " new messages from Northwind.");
        } else {
            displayUnreadCount.setVisibility(View.INVISIBLE);
        }
    }

    private void checkAndLaunchMainActivity() {
        if (isEnteredLoginDetailsMatchesWithPrevLoginData()) {
            saveLoginData();
            // Disabling the password field and button stops further edits or taps from posting a
            // second delayed launch.
            passwordEt.setEnabled(false);
            logInBtn.setEnabled(false);
            findViewById(R.id.pblogon).setVisibility(View.VISIBLE);
            passwordEt.postDelayed(runActionStartMain, 1000L);
        }
    }

    /**
     * This method to save user entered login data
     */
    private void saveLoginData() {
        // While the PIN lock is on, the stored user data is left as it is and the entered
        // credentials are not saved.
        if (isPinLocked)
            return;
        putSLUserdata(LogonActivity.this, enteredUsernameStr, enteredPasswordStr);
    }

    private void startMainActivity(boolean isNewLoginSuccess) {
        // Clearing the shared flag tells other code the login screen is gone; finish removes this
        // screen from the back stack so Back does not return to it.
        isLoginScreenDisplayed = false;
        Intent intent = new Intent(LogonActivity.this, MainActivity.class);
        intent.putExtra("IsNewLoginSuccess", isNewLoginSuccess);
        startActivity(intent);
        finish();
    }

    public void setLocale() {
        // Builds a Locale from the language code in the settings and applies it to this activity's
        // resources, so strings loaded afterwards use that language.
        Locale locale = new Locale(getSettingsBean().getLanguage());
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    protected String getVersionName() {
        PackageManager pm = this.getPackageManager();
        String packageName = this.getPackageName();
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // Returns an empty string if the package lookup throws.
        return versionName;
    }

    private void startGetPermissionActivity() {
        // Request code 2002 is matched in onActivityResult to recognise the stepper's result.
        startActivityForResult(new Intent(this, GetPermissionsStepperActivity.class), 2002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK closes the login screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2002) {
                Log.d(TAG, "onActivityResult --> All Permissions Accepted");
                setLocale();
                isLoginScreenDisplayed = true;
                // Repeats the set-up that onCreate skipped while permissions were missing; with no
                // stored session it then goes straight to MainActivity.
                initializeLogInViews();
                if(!getAppSessionStatus(LogonActivity.this)){
                    startMainActivity(false);
                    finish();
                    return;
                }
            }
        } else {
            Log.d(TAG, "onActivityResult --> Permissions not accepted.");
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * All six permissions must be granted; the first denied one returns false without checking the
     * rest.
     */
    private boolean isAllPermissionsGiven() {
        ArrayList<String> requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.CAMERA);
        requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);

        for (String requiredPermission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(LogonActivity.this,
                    requiredPermission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each theme value is applied only when present, so missing colours keep the layout's
     * defaults; the logo URL is downloaded asynchronously and the result comes back through
     * afterReceive(String).
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse =
                AbstractActivity.getRemoteEngineeringAppThemeResponse();
        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {
            String screenBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenBackgroundColour();
            String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String screenBorderLineColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();
            String screenLogoValue = remoteEngineeringAppThemeResponse.getAppTheme().getScreenLogoValue();

            if (isNotNull(globalBackgroundColour))
                findViewById(R.id.logonLayout).setBackgroundColor(convertToColorInt(globalBackgroundColour));
            if (isNotNull(screenBackgroundColour))
                findViewById(R.id.serviceBaseLogo).setBackgroundColor(convertToColorInt(screenBackgroundColour));
            if (isNotNull(screenLogoValue)) {
                new DownloadFileFromURL(LogonActivity.this, true, pBarLogo).execute(screenLogoValue);
            }
            if (isNotNull(screenBorderLineColour))
                findViewById(R.id.baseLayout).setBackgroundColor(convertToColorInt(screenBorderLineColour));
        }
    }

    @Override
    public ProgressDialog getLoadingDialog() {
        // Built once, in horizontal style and cancellable, and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    @Override
    public ProgressDialog getProcessingDialog() {
        if (processingDialog == null) {
            processingDialog = new ProgressDialog(this);
            processingDialog.setMessage(getString(R.string.Processing_Data));
            processingDialog.setCancelable(true);

        }
        return processingDialog;
    }

    @Override
    public void setProgressDialogText(String text) {

    }

    @Override
    public DBHelper getDbHelper() {
        // Also creates the shared static helper if a background task asks for it before
        // initializeLogInViews has run.
        if (dbHelper == null) {
            dbHelper = DBHelper.getInstance(LogonActivity.this);
        }
        return dbHelper;

    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void makeToast(int messageId) {
        String toastMessage = "";
        // Only the username and password hint ids map to a message; any other id ends up showing a
        // dialog with an empty message.
        if (messageId == R.string.hint_Username) {
            toastMessage = String.format(getString(R.string.please_enter_valid_data), "Username");
        } else if (messageId == R.string.hint_Password) {
            toastMessage = String.format(getString(R.string.please_enter_valid_data), "Password");
        }
        makeToast(toastMessage);
    }

    @Override
    public void makeToast(String title, String message, boolean isSuccess) {
        // The isSuccess argument is not passed on, so these dialogs always use the non-success
        // styling, and nothing is shown once the activity is finishing.
        if (!isFinishing())
            showInfoDialog(title, message, false);
    }

    protected void showInfoDialog(String title, String message, boolean isSuccess) {
        // Any earlier dialog is dismissed first, so makeToastDialog always refers to the one on
        // screen.
        if (makeToastDialog != null && makeToastDialog.isShowing())
            makeToastDialog.dismiss();

        LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
        // A success dialog gets the deep orange header and a green confirm button; otherwise the
        // header is blue-grey.
        int color = isSuccess ? R.color.darkDeepOrange : R.color.darkBlueGrey;
        makeToastDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(color)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setInstanceStateHandler(6003,
                        saveStateHandler)
                .setNotShowAgainOptionEnabled(-1)
                .setNotShowAgainOptionChecked(true)
                .setSavedInstanceState(null)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .show();

        // The library's "don't show again" checkbox is hidden, so the dialog shows every time.
        makeToastDialog.findViewById(R.id.ld_cb_dont_show_again)
                .setVisibility(View.GONE);

        Button confirmBtn = makeToastDialog.findViewById(R.id.ld_btn_confirm);
        if (isSuccess)
            confirmBtn.setTextColor(getResources().getColor(R.color.darkGreen));

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                makeToastDialog.dismiss();
            }
        });
    }

    /**
     * Used for validation and server messages, all titled "Log in"; it does nothing while the
     * activity is finishing.
     */
    public void makeToast(String message) {
        if (!isFinishing()) {
            if (makeToastDialog != null && makeToastDialog.isShowing())
                makeToastDialog.dismiss();
            showInfoDialog("Log in", message, false);
        }
    }

    private void loginSuccessStartMainActivity() {
        // Both the login and session flags are set before the credentials are saved and
        // MainActivity starts with IsNewLoginSuccess set to true.
        putLoginStatus(LogonActivity.this, true);
        putAppSessionStatus(LogonActivity.this, true);
        saveLoginData();
        startMainActivity(true);
    }

    /**
     * Only AppointmentsResponse beans are examined. Response code SC0002 with one of three
     * description texts counts as rejected credentials; every other code or description counts as
     * success.
     */
    @Override
    public void afterReceive(AbstractResponse[] responseBeans) {
        if (!isFinishing()) {
            for (AbstractResponse abstractResponse : responseBeans) {
                if (abstractResponse instanceof AppointmentsResponse) {
                    if ("SC0002".equals(abstractResponse.getResponseCode())) {
                        if (isStringEqualsIgnoreCase(abstractResponse.getResponseDescription(),
                                "Incorrect Login Details") || isStringEqualsIgnoreCase(abstractResponse.getResponseDescription(),
                                "Invalid Usercode") || isStringEqualsIgnoreCase(abstractResponse.getResponseDescription(),
                                "Invalid Password")) {
                            // Example: SC0002 with "Invalid Password" clears both flags and shows
                            // that description in a dialog, leaving the user on the login form.
                            putLoginStatus(LogonActivity.this, false);
                            putAppSessionStatus(LogonActivity.this, false);
                            makeToast(abstractResponse.getResponseDescription());
                        } else {
                            loginSuccessStartMainActivity();
                        }
                    } else {
                        loginSuccessStartMainActivity();
                    }
                }
            }
        }
    }

    @Override
    public void afterReceive(String cachedLogoPath) {
        // A null path means no logo was cached; the drawable logo is used only when the settings
        // flag is set, and otherwise the current image stays.
        if (cachedLogoPath != null)
            logo.setImageDrawable(Drawable.createFromPath(cachedLogoPath));
        else {
            if (getSettingsBean().isSkylineURLChoosed())
                logo.setImageDrawable(getResources().getDrawable(R.drawable.skyline_logo));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        // The event is dispatched first so focus changes caused by this touch are applied before
        // the focused view is read again.
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            View w = getCurrentFocus();

            int scrcoords[] = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts screen coordinates into the view's parent space. Example: view left 20
                // at screen x 100, tap at raw x 50, gives x = 50 + 20 - 100 = -30, which is left
                // of 20 and so counts as outside.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // The keyboard is hidden only when a tap ends outside the focused field and an
                // EditText had focus before dispatch.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && getWindow().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                    }

                }
            }
        }
        return ret;
    }

}
