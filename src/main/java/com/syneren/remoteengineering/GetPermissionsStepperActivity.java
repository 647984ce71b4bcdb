/*
 * Guides the user through granting camera, location, storage and audio runtime permissions, using
 * a stepper whose adapter gets the list of permissions still missing. isAllPermissionsGiven
 * rebuilds that shared list and decides the outcome: when it returns true the activity finishes
 * with RESULT_OK, and pressing back finishes with RESULT_CANCELED. The Dexter request methods use
 * listeners built by createPermissionListeners, so that method must run before any of them. Grant
 * and deny callbacks either move the stepper forward or show a way to open the app's settings
 * screen. onResume re-checks the permissions when the user returns from that screen.
 */
package com.syneren.remoteengineering;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.syneren.remoteengineering.adapters.StepperAdapter;
import com.syneren.remoteengineering.interfaces.OnStepperBackClicked;
import com.syneren.remoteengineering.listener.AppErrorListener;
import com.syneren.remoteengineering.listener.AppMultiplePermissionListener;
import com.syneren.remoteengineering.listener.AppPermissionListener;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;

public class GetPermissionsStepperActivity extends AppCompatActivity implements
        StepperLayout.StepperListener,OnStepperBackClicked {

    private static final String TAG = "GetPermStepperActivity";

    public static final String CAMERA_PERM = Manifest.permission.CAMERA;
    public static final String LOCATION_PERM = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static final String RECORD_PERM = Manifest.permission.RECORD_AUDIO;
    public static final String STORAGE_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Built in onCreate and rebuilt with a fresh adapter by onStepperBack.
     */
    private StepperLayout mStepperLayout;

    /**
     * Set by openSettings and cleared in onResume, so the re-check there runs only when the user
     * is coming back from the settings screen.
     */
    public boolean isSettingsOpened = false;

    /**
     * Always holds "--" at index 0, followed by the names of permissions not yet granted, in the
     * order isAllPermissionsGiven checks them; that method replaces this object on every call.
     */
    public ArrayList<String> permissionsNotGivenList = new ArrayList<> (10);

    private MultiplePermissionsListener locationPermissionsListener;
    private MultiplePermissionsListener storagePermissionListener;
    private PermissionListener cameraPermissionListener;
    private PermissionListener recordAudioPermissionListener;
    private PermissionRequestErrorListener errorListener;
    /**
     * Last position reported through onStepSelected; the grant handlers move the stepper one step
     * past it.
     */
    private int newStepPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_Small);

        setContentView(R.layout.activity_get_permission_stepper);

        Log.d(TAG, "onCreate -> ");

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setHomeButtonEnabled(false);

            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setDisplayShowTitleEnabled(true);

            actionBar.setDisplayUseLogoEnabled(true);

            actionBar.setIcon(R.drawable.header_bar);
        }

        setTitle(getString(R.string.app_name));

        // isAllPermissionsGiven on the next line replaces this list, so the adapter below receives
        // the list built by that call.
        permissionsNotGivenList.add("--");

        isAllPermissionsGiven();

        mStepperLayout = findViewById(R.id.stepperLayout);

        mStepperLayout.setAdapter(new StepperAdapter(getSupportFragmentManager(),
                this,permissionsNotGivenList));

        mStepperLayout.setListener(this);

    }

    @Override
    public void onCompleted(View completeButton) {
        Toast.makeText(this, "onCompleted!", Toast.LENGTH_SHORT).show();
    }

    public void allPermissionGranted() {

        // Re-checking also rebuilds permissionsNotGivenList as a side effect.
        if (isAllPermissionsGiven()) {
            setResult(RESULT_OK);
            finish();

        } else {
            Log.d(TAG, "allPermissionGranted -> " + newStepPosition);
            // Advances relative to the last step reported by onStepSelected, for example from step
            // 1 to step 2; there is no bound check against the adapter's step count here.
            int newStepPos = newStepPosition + 1;
            mStepperLayout.setCurrentStepPosition(newStepPos);
        }
    }

    /**
     * Either finishes successfully, if every checked permission is now granted, or advances the
     * stepper one step.
     */
    public void showPermissionGranted(String permission) {

        Log.d(TAG, "PermissionGranted -> " + permission + " newStepPosition " + newStepPosition);

        if (isAllPermissionsGiven()) {
            setResult(RESULT_OK);
            finish();
        } else {
            int newStepPos = newStepPosition + 1;
            mStepperLayout.setCurrentStepPosition(newStepPos);
        }
    }

    /**
     * Shows the permission buttons layout, replaces the feedback text and wires the settings
     * button; neither parameter is read.
     */
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        findViewById(R.id.layoutPremissioBtns).setVisibility(View.VISIBLE);

        TextView permissionsDeniedFeedback = findViewById(R.id.tvAllowAllPermission);
        permissionsDeniedFeedback.setText(R.string.all_permissions_required_clickbelow);

        findViewById(R.id.openAppSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettings();
            }
        });
    }

    /**
     * Only reveals the buttons layout and does not call continuePermissionRequest or
     * cancelPermissionRequest on the token.
     */
    public void showPermissionRationale(final PermissionToken token) {
        Log.d(TAG, "showPermissionRationale --> token " + token.toString());

        findViewById(R.id.layoutPremissioBtns).setVisibility(View.VISIBLE);
    }

    public void permissionDeniedPermanently() {
        showAlertDialogToWarnUserIfDenied();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. The positive button dismisses it and
     * opens app settings; the negative button only dismisses it.
     */
    private void showAlertDialogToWarnUserIfDenied() {
        new LovelyStandardDialog(this, R.style.EditTextTintTheme)
                .setTopColorRes(R.color.darkBlueGrey)
                .setButtonsColorRes(R.color.darkGreen)
                .setCancelable(false)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setTitle(R.string.Denied_Permission)
                .setInstanceStateHandler(6001, new LovelySaveStateHandler())
                .setSavedInstanceState(null)
                .setMessage(R.string.you_denied_permission_permanently)
                .setPositiveButton(R.string.permission_rationale_settings_button_text,
                        LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                openSettings();
                            }
                        }))
                .setNegativeButton(R.string.cancel,
                        LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }))
                .show();
    }

    /**
     * Back always ends the flow as cancelled, whatever the current step is.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Verification errors from steps are ignored.
     */
    @Override
    public void onError(@NonNull VerificationError verificationError) {
    }

    @Override
    public void onStepSelected(int newStepPosition) {
        Log.e(TAG, " onStepSelected newStepPosition " + newStepPosition);
        // The field shadows this parameter, so this assignment is what later step moves count
        // from.
        this.newStepPosition = newStepPosition;
    }

    @Override
    public void onReturn() {
        Log.e(TAG, "onReturn ");
    }

    /**
     * super.onResume runs after the check, so when all permissions are granted, finish is called
     * before the base class resumes.
     */
    @Override
    protected void onResume() {
        // Returning from app settings clears the flag and re-checks grants, finishing with
        // success when all are given.
        if (isSettingsOpened) {
            isSettingsOpened = false;
            if (isAllPermissionsGiven()) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onResume();
    }

    private void openSettings() {
        // The flag is set before launching, so the onResume that follows the return from settings
        // performs the re-check.
        isSettingsOpened = true;
        // Opens the system details screen for this package only, built from a "package:" URI of
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The settings screen is started as a new task rather than on top of this activity's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Create all Runtime Permission listeners
    public void createPermissionListeners() {

        // Root content view used as the anchor for every snackbar built below.
        View rootView = findViewById(android.R.id.content);

        MultiplePermissionsListener allPermissionsListener =
                new AppMultiplePermissionListener(this);

        PermissionListener dialogPermissionListener =
                new AppPermissionListener(this);

        // Location and storage share one AppMultiplePermissionListener. Camera and audio share one
        // AppPermissionListener. Each composite also adds a snackbar whose button runs
        // onClickListnerSnackOpenSettings.
        locationPermissionsListener = new CompositeMultiplePermissionsListener(allPermissionsListener,
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(rootView, R.string.all_permissions_denied_feedback)
                        .withButton(R.string.permission_rationale_settings_button_text, onClickListnerSnackOpenSettings)
                        .build());

        storagePermissionListener = new CompositeMultiplePermissionsListener(allPermissionsListener,
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(rootView, R.string.all_permissions_denied_feedback)
                        .withButton(R.string.permission_rationale_settings_button_text, onClickListnerSnackOpenSettings)
                        .build());

        cameraPermissionListener = new CompositePermissionListener(dialogPermissionListener,
                SnackbarOnDeniedPermissionListener.Builder
                        .with(rootView, R.string.all_permissions_denied_feedback)
                        .withButton(R.string.permission_rationale_settings_button_text, onClickListnerSnackOpenSettings)
                        .build());

        recordAudioPermissionListener = new CompositePermissionListener(dialogPermissionListener,
                SnackbarOnDeniedPermissionListener.Builder
                        .with(rootView, R.string.all_permissions_denied_feedback)
                        .withButton(R.string.permission_rationale_settings_button_text, onClickListnerSnackOpenSettings)
                        .build());

        // Passed to every Dexter request below to receive request errors.
        errorListener = new AppErrorListener();
    }

    /**
     * Asks for both coarse and fine location in one request; the result goes to
     * locationPermissionsListener.
     */
    public void locationPermissionsRequired() {
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(locationPermissionsListener)
                .withErrorListener(errorListener)
                .check();
    }

    public void cameraPermissionsRequired() {
        Dexter.withActivity(this)
                .withPermission(android.Manifest.permission.CAMERA)
                .withListener(cameraPermissionListener)
                .withErrorListener(errorListener)
                .check();
    }

    /**
     * Asks for write and read external storage together; isAllPermissionsGiven checks only the
     * write permission.
     */
    public void storagePermissionsRequired() {
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(storagePermissionListener)
                .withErrorListener(errorListener)
                .check();
    }

    public void recordAudioPermissionsRequired() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.RECORD_AUDIO)
                .withListener(recordAudioPermissionListener)
                .withErrorListener(errorListener)
                .check();
    }

    //----------------------------------------------------------
    // Check if we have already granted permissions
    //----------------------------------------------------------
    public boolean isLocationPermissionsGiven() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isStoragePermissionsGiven() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isCameraPermissionsGiven() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isRecordAudioPermissionsGiven() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.RECORD_AUDIO);

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks four permissions and returns false if any is missing, collecting every missing one.
     * For example, with location and storage granted and camera and audio denied, the list becomes
     * ["--", CAMERA, RECORD_AUDIO] and the result is false. Fine location and read storage are not
     * part of this check.
     */
    public boolean isAllPermissionsGiven() {

        boolean arePermissionsGiven = true;
        // A new list object is assigned, so any holder of the previous list reference does not see
        // this update.
        permissionsNotGivenList = new ArrayList<> (10);
        // The placeholder stays at index 0 even when nothing is missing, giving a list of size
        // one.
        permissionsNotGivenList.add("--");

        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                arePermissionsGiven = false;
                permissionsNotGivenList.add(permission);
            }
        }

        return arePermissionsGiven;
    }

    /**
     * Shared by all four snackbars; it goes through openSettings, so the return from settings also
     * triggers the onResume re-check.
     */
    private final View.OnClickListener onClickListnerSnackOpenSettings = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openSettings();
        }
    };

    /**
     * Restarts the stepper from the first step with a freshly computed missing-permission list, so
     * the rebuilt steps reflect the grants as they are now.
     */
    @Override
    public void onStepperBack() {
        mStepperLayout.setCurrentStepPosition(0);
        isAllPermissionsGiven();
        // Old step fragments are removed before the new adapter is set.
        removeOldFragments();
        mStepperLayout.setAdapter(new StepperAdapter(getSupportFragmentManager(), this,permissionsNotGivenList));
    }

    /**
     * Removes every attached fragment that implements Step, using one transaction per fragment.
     * Each transaction is committed synchronously with commitNow, so the removals are complete
     * when this method returns.
     */
    private void removeOldFragments()  {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Fragments that are not steps are left attached.
            if (fragment instanceof Step) {
                //Step fragments
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitNow();
            }
        }
    }
}
