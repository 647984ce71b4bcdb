/*
 * Builds and drives the General tab of the settings screen. onCreateView inflates the layout,
 * hands many of its widgets to fields of the hosting SettingsActivity, and fills them from the
 * shared settings bean and the stored SL credentials. Spinner listeners record the chosen PIN
 * delay and language code in static fields, and the four time-slot colour buttons open a
 * ColorPickerDialog whose result is written back to the activity's colour strings. actionDone is
 * reached from the save button or the Done menu item: it validates the credentials and URL, copies
 * every control into the settings bean and saves it as XML, then refreshes data, reports a network
 * error or finishes the activity. setUserVisibleHint re-syncs some fields each time the tab is
 * shown, and onActivityResult receives SMS template picks and the PIN-confirmation outcome.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DataContainer;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.CharFilterRecyclerForDBDataActivity;
import com.syneren.remoteengineering.widget.LockButton;
import com.syneren.remoteengineering.widget.colorpicker.AlphaPatternDrawable;
import com.syneren.remoteengineering.widget.colorpicker.ColorPickerDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Six LockButton switches register this fragment through setOnRightCheckListener; only the
 * lock-PIN switch passes true as the third argument. Colours picked in ColorPickerDialog come back
 * through onColorChanged.
 */
public class GeneralFragment extends Fragment implements LockButton.OnRightCheckListener, ColorPickerDialog.OnColorChangedListener {
    private static final String TAG = "GeneralFragment";
    private static final int REQUESTCODE_SODSMSTEMPLATE = 1013;
    private static final int REQUESTCODE_NEXT_SODSMSTEMPLATE = 1014;
    /**
     * Used as the request code when ConfirmPinAcitivity is started, but onActivityResult matches
     * it against resultCode. The confirm activity must therefore finish with this value as its
     * result for the PIN-off branch to run.
     */
    private static final int REQUESTCODE_APP_PIN_CLOSE = 403;
    private LockButton lockButton, switchDopOnConfirmArrival, switchDelayTime, switchDownloadLookupsSod;
    private SettingsActivity settingsActivity;
    private TableRow pinDelayTimeLayout;
    /**
     * Static because the static nested spinner listeners cannot reach instance fields. It holds
     * the last language code any instance's spinner reported and is read by actionDone.
     */
    private static String selLangRes;
    /**
     * Written by myOnItemSelectedListener and saved by actionDone. It stays null until the PIN
     * delay spinner has reported a selection at least once.
     */
    private static String pinDelayTime;
    private EditText companyName, basePostcode, homePostcode;
    private Spinner spinnerLang, deviceLocSpinner;
    private TextView sodSMS, sodNextSMS;
    private Button tipsStock, tipsLang, tipsDeviceLoc, tipsSodSMS, tipsSodNextSMS;
    private CheckBox showSLPwd;

    /**
     * Kept so that setUserVisibleHint and setPreviewColor, which run after onCreateView, can look
     * up rows and frames in the inflated layout.
     */
    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d(TAG, "Visible " + isVisibleToUser);
        // settingsActivity is assigned only in onCreateView, so a visibility hint delivered before
        // the view exists skips the whole refresh and only reaches super.
        if (isVisibleToUser && settingsActivity != null) {
            // Raised before stockLocations.setText below, so disableEditTextWatcher treats that
            // programmatic text as loading and does not clear it. The watcher lowers the flag
            // again on its next non-selection change.
            settingsActivity.isScreenLoadingDontValidate = true;
            String companyNameStr = AbstractActivity.getSettingsBean().getCompanyName();
            companyName.setText(companyNameStr == null ? "" : companyNameStr);

            switchDopOnConfirmArrival.setRightChecked(AbstractActivity.getSettingsBean().isShowDOPOnConfirmArrival());

            // Both SMS rows follow their bean flags every time the tab is shown. Flags changed on
            // another tab are therefore reflected here without recreating the view.
            if (AbstractActivity.getSettingsBean().isAutoSendSMStoNextAppointment())
                rootView.findViewById(R.id.rowNextSodSMS).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.rowNextSodSMS).setVisibility(View.GONE);
            if (AbstractActivity.getSettingsBean().isSMSCustomerNotificationSOD())
                rootView.findViewById(R.id.rowSodSMS).setVisibility(View.VISIBLE);
            else
                rootView.findViewById(R.id.rowSodSMS).setVisibility(View.GONE);
            String sloc_name = AbstractActivity.getSettingsBean().getLocationName();
            if (AppointmentUtil.isNotNull(sloc_name)) {
                settingsActivity.stockLocations.setText(sloc_name);
            } else {
                // fall back to the default stock location
                ShelfLocation shelfLocation = settingsActivity.getStockLocationIDFromReDefaults();
                if (shelfLocation != null) {
                    AbstractActivity.getSettingsBean().setLocationName(shelfLocation.getShelfLocationName());
                    AbstractActivity.getSettingsBean().setLocationId(shelfLocation.getShelfLocationID());
                    AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
                    sloc_name = AbstractActivity.getSettingsBean().getLocationName();
                    settingsActivity.stockLocations.setText(sloc_name != null ? sloc_name : "");
                }
            }
        }
        // super is called only after the fields are refreshed, and it is reached in every case,
        // including when the tab becomes hidden.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView >>");
        // The host activity must be a SettingsActivity; any other host makes this cast throw
        // ClassCastException.
        settingsActivity = (SettingsActivity) getActivity();
        View rootView = inflater.inflate(R.layout.tab_settings_general, container, false);
        this.rootView = rootView;
        final Spinner spinner = rootView.findViewById(R.id.PinLockSpinner1);
        spinnerLang = rootView.findViewById(R.id.langSpinner);
        deviceLocSpinner = rootView.findViewById(R.id.deviceLocSpinner);
        companyName = rootView.findViewById(R.id.Company_Name);

        // Once a server URL has been chosen, the company name field loses its placeholder hint.
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            companyName.setHint("");
        }
        // These widgets are stored on the activity rather than here, because activity methods such
        // as setTimeSlotColours and showStockLocationsClick work on them. They must be assigned
        // before those calls further down.
        settingsActivity.btnAmcolor = rootView.findViewById(R.id.amcolor);
        settingsActivity.btnPmcolor = rootView.findViewById(R.id.pmcolor);
        settingsActivity.btnAnycolor = rootView.findViewById(R.id.anycolor);
        settingsActivity.btnEvcolor = rootView.findViewById(R.id.evcolor);
        settingsActivity.slusername = rootView.findViewById(R.id.slusername);
        settingsActivity.slpassword = rootView.findViewById(R.id.slpassword);
        // The watcher shows the show-password checkbox only while the field holds text. The
        // setText of the stored password later in this method is what first makes it visible.
        settingsActivity.slpassword.addTextChangedListener(txtWatcherSLPwd);
        showSLPwd = rootView.findViewById(R.id.showSLPwd);
        // Starts hidden. A field that is filled during creation becomes visible again through
        // txtWatcherSLPwd.
        showSLPwd.setVisibility(View.INVISIBLE);
        showSLPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the field with a PasswordTransformationMethod; checked shows
                // plain text with HideReturnsTransformationMethod.
                if (!isChecked) {
                    // hide password
                    settingsActivity.slpassword.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    // show password
                    settingsActivity.slpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // The same text is read, cleared and appended back. The password value is
                // unchanged while the field's content is rewritten under the newly set
                // transformation method.
                String password = settingsActivity.slpassword.getEditableText().toString();
                settingsActivity.slpassword.getEditableText().clear();
                settingsActivity.slpassword.getEditableText().append(password);
            }
        });
        settingsActivity.slJobFunction = rootView.findViewById(R.id.slJobFucntion);
        settingsActivity.stockLocations = rootView.findViewById(R.id.stockLocations);
        // Typed text in the stock location field is rejected by this watcher; only values chosen
        // from the list are kept, as described at its declaration.
        settingsActivity.stockLocations.addTextChangedListener(disableEditTextWatcher);
        sodSMS = rootView.findViewById(R.id.sodSMS);
        sodNextSMS = rootView.findViewById(R.id.sodNextSMS);
        // The stored value has the form id + " ==> " + name, as written by actionDone. For example
        // "42 ==> Welcome" splits into tag "42" and display text "Welcome". The tag carries the id
        // used on save.
        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getSodSMSTemplateIDAndName())) {
            String _tempID = AbstractActivity.getSettingsBean().getSodSMSTemplateIDAndName();
            String[] _temps = _tempID.split(" ==> ");
            sodSMS.setText(_temps[1]);
            sodSMS.setTag(_temps[0]);
        } else {
            // An empty tag marks the default template. actionDone saves an empty string for it
            // instead of an id/name pair.
            sodSMS.setText("Default");
            sodSMS.setTag("");
        }
        // Same id/name split for the next-appointment template, shown in its own row.
        if (AppointmentUtil.isNotNull(AbstractActivity.getSettingsBean().getSodNextSMSTemplateIDAndName())) {
            String _tempID = AbstractActivity.getSettingsBean().getSodNextSMSTemplateIDAndName();
            String[] _temps = _tempID.split(" ==> ");
            sodNextSMS.setText(_temps[1]);
            sodNextSMS.setTag(_temps[0]);
        } else {
            sodNextSMS.setText("Default");
            sodNextSMS.setTag("");
        }
        settingsActivity.skylineURL = rootView.findViewById(R.id.skylineURL);
        basePostcode = rootView.findViewById(R.id.BasePostcode);
        homePostcode = rootView.findViewById(R.id.HomePostcode);

        tipsStock = rootView.findViewById(R.id.tipsStock);
        tipsLang = rootView.findViewById(R.id.tipsLang);
        tipsDeviceLoc = rootView.findViewById(R.id.tipsDeviceLoc);
        tipsSodSMS = rootView.findViewById(R.id.tipsSodSMS);
        tipsSodNextSMS = rootView.findViewById(R.id.tipsSodNextSMS);

        // The PIN delay spinner lists the delaytime array. getposition maps the stored value back
        // to its index, so the display array and the stored strings must match exactly.
        ArrayAdapter<CharSequence> aAdapter = ArrayAdapter.createFromResource(settingsActivity,
                R.array.delaytime, android.R.layout.simple_spinner_item);

        aAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aAdapter);
        // The listener is attached before setSelection, so the initial selection is also delivered
        // to it and fills the static pinDelayTime.
        spinner.setOnItemSelectedListener(new myOnItemSelectedListener(settingsActivity, aAdapter));
        spinner.setSelection(getposition());

        ArrayAdapter<CharSequence> langAdapter = ArrayAdapter.createFromResource(settingsActivity,
                R.array.languages, R.layout.item_spinner);
        langAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLang.setAdapter(langAdapter);
        spinnerLang.setOnItemSelectedListener(new MyLangOnItemSelectedListener(settingsActivity, langAdapter));
        // The index found in language_codes is used as a position in the languages adapter, so
        // both arrays must list the same languages in the same order.
        spinnerLang.setSelection(getAppLanguagePos());

        ArrayAdapter<CharSequence> deviceLocAdapter = ArrayAdapter.createFromResource(settingsActivity,
                R.array.send_device_loc, R.layout.item_spinner);
        deviceLocAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        deviceLocSpinner.setAdapter(deviceLocAdapter);
        deviceLocSpinner.setOnItemSelectedListener(new DeviceLocationTimeItemSelectedListener(settingsActivity, deviceLocAdapter));
        // The position is found by comparing the stored value with the display strings of
        // send_device_loc, which is also what actionDone saves.
        deviceLocSpinner.setSelection(getDeviceLocationTimePos());

        pinDelayTimeLayout = rootView.findViewById(R.id.pinDelayTimeLayout);
        lockButton = rootView.findViewById(R.id.lock_button);
        lockButton.isRightGreen = true;
        // The lock-PIN switch is the only one registered with true as the third argument. Its
        // toggles start the PIN set or confirm flows in response.
        lockButton.setOnRightCheckListener(this, null, true, false);
        lockButton.setRightChecked(AbstractActivity.getSettingsBean().isLockPin());

        switchDopOnConfirmArrival = rootView.findViewById(R.id.switch_DopOnConfirmArrival);
        switchDopOnConfirmArrival.isRightGreen = true;
        switchDopOnConfirmArrival.setOnRightCheckListener(this, null, false, false);
        switchDopOnConfirmArrival.setRightChecked(AbstractActivity.getSettingsBean().isShowDOPOnConfirmArrival());

        switchDelayTime = rootView.findViewById(R.id.switch_delayTime);
        switchDelayTime.isRightGreen = true;
        switchDelayTime.setOnRightCheckListener(this, null, false, false);
        switchDelayTime.setRightChecked(AbstractActivity.getSettingsBean().isSetDelayTime());

        switchDownloadLookupsSod = rootView.findViewById(R.id.switch_DownloadLookupsSod);
        switchDownloadLookupsSod.isRightGreen = true;
        switchDownloadLookupsSod.setOnRightCheckListener(this, null, false, false);
        switchDownloadLookupsSod.setRightChecked(AbstractActivity.getSettingsBean().isDownloadLookupsAtSOD());

        // The shortcut and alternative-status switches are stored on the activity like the other
        // shared widgets. actionDone reads them back through settingsActivity.
        settingsActivity.switchHideShortcut = rootView.findViewById(R.id.switch_HideShortcut);
        settingsActivity.switchHideShortcut.isRightGreen = true;
        settingsActivity.switchHideShortcut.setOnRightCheckListener(this, null, false, false);
        settingsActivity.switchHideShortcut.setRightChecked(AbstractActivity.getSettingsBean().isHideShortcutMenu());

        settingsActivity.switchAltCompStatuses = rootView.findViewById(R.id.switch_AltCompStatuses);
        settingsActivity.switchAltCompStatuses.isRightGreen = true;
        settingsActivity.switchAltCompStatuses.setOnRightCheckListener(this, null, false, false);
        settingsActivity.switchAltCompStatuses.setRightChecked(AbstractActivity.getSettingsBean().isShowAltCompStatuses());

        // The watcher is attached before skylineURL.setText below. isChangingSLURLFirstTime makes
        // that first programmatic change skip the server warning.
        settingsActivity.skylineURL.addTextChangedListener(txtWatcher);
        // The delay row is only made visible here when the PIN lock is on; this method never hides
        // it.
        if (AbstractActivity.getSettingsBean().isLockPin())
            pinDelayTimeLayout.setVisibility(View.VISIBLE);

        setOnClickListenerStockLocation();
        setOnClickListenerLanguageTips();
        setOnClickListenerDeviceLocTips();
        setOnClickListenerSodSMS();
        String slusernameStr = AppointmentUtil.getSLUsername(settingsActivity);
        String slpasswordStr = AppointmentUtil.getSLPassword(settingsActivity);
        // The password is stored encrypted and decrypted only for display. actionDone compares
        // against the decrypted form before writing a new value.
        slpasswordStr = AppointmentUtil.getDecrypted(slpasswordStr);

        String slJob = AbstractActivity.getSettingsBean().getJobFunction();

        String skylineURLStr = AppointmentUtil.getSLBaseUrl(settingsActivity);
        String basePostcodeStr = AbstractActivity.getSettingsBean().getBasePostcode();
        String homePostcodeStr = AbstractActivity.getSettingsBean().getHomePostcode();

        String companyNameStr = AbstractActivity.getSettingsBean().getCompanyName();
        String locationName = AbstractActivity.getSettingsBean().getLocationName();
        String locationId = AbstractActivity.getSettingsBean().getLocationId();

        settingsActivity.slusername.setText(slusernameStr == null ? "" : slusernameStr);
        settingsActivity.slpassword.setText(slpasswordStr == null ? "" : slpasswordStr);
        settingsActivity.slJobFunction.setText(slJob == null ? "" : slJob);

        if (AbstractActivity.getSettingsBean().isAutoSendSMStoNextAppointment())
            rootView.findViewById(R.id.rowNextSodSMS).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.rowNextSodSMS).setVisibility(View.GONE);
        if (AbstractActivity.getSettingsBean().isSMSCustomerNotificationSOD())
            rootView.findViewById(R.id.rowSodSMS).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.rowSodSMS).setVisibility(View.GONE);

        settingsActivity.skylineURL.setText(skylineURLStr == null ? "" : skylineURLStr);
        basePostcode.setText(basePostcodeStr == null ? "" : basePostcodeStr);
        homePostcode.setText(homePostcodeStr == null ? "" : homePostcodeStr);

        companyName.setText(companyNameStr == null ? "" : companyNameStr);

        // This setText passes through disableEditTextWatcher, which clears non-empty text unless
        // the activity's isUserSelectedFromSearchList or isScreenLoadingDontValidate flag is set.
        if (AppointmentUtil.isNotNull(locationName)) {
            settingsActivity.stockLocations.setText(locationName);
        } else {
            locationName = AbstractActivity.getSettingsBean().getLocationName();
            settingsActivity.stockLocations.setText(locationName != null ? locationName : "");
        }

        // The tag carries the stock location id. actionDone copies it into the bean only when it
        // is non-null, so an absent id leaves the stored id unchanged.
        if (AppointmentUtil.isNotNull(locationId)) {
            settingsActivity.stockLocations.setTag(locationId);
        }

        // Runs after the four colour buttons were assigned to the activity above, since it colours
        // those buttons.
        settingsActivity.setTimeSlotColours();

        initColorPicker();

        rootView.findViewById(R.id.export_Settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export runs only after the user confirms the warning dialog; Cancel does
                // nothing.
                new AlertDialog.Builder(settingsActivity)
                        .setMessage(getString(R.string.Export_settings_Data_warning))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                            }
                        })
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                actionExportSettings();
                            }
                        }).show();
            }
        });

        // The save button and the Done menu item both end in actionDone.
        rootView.findViewById(R.id.save_Settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionDone();
            }
        });

        applyCustomThemeColors(rootView);

        return rootView;
    }

    /**
     * Does nothing unless a theme response exists. The background is set when a global colour is
     * present, and the export button gets a default/selected selector only when both button
     * colours are present. Font colours are applied only inside that branch, so font colours
     * without button colours are ignored. Colour strings are turned into ints by
     * FileUtil.convertToColorInt.
     */
    private void applyCustomThemeColors(View rootView){
        if (AbstractActivity.getRemoteEngineeringAppThemeResponse() != null) {
            if (AppointmentUtil.isNotNull(settingsActivity.GlobalBackgroundColour)) {
                rootView.findViewById(R.id.tabGeneral).setBackgroundColor(FileUtil.convertToColorInt(settingsActivity.GlobalBackgroundColour));
            }
            if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonColour)) {
                View btnDefault = rootView.findViewById(R.id.export_Settings);
                btnDefault.setBackground(settingsActivity.applyButtonSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonColour)));

                if (AppointmentUtil.isNotNull(settingsActivity.DefaultButtonFontColour) && AppointmentUtil.isNotNull(settingsActivity.SelectedButtonFontColour)) {
                    Button exportSettingsButton = rootView.findViewById(R.id.export_Settings);
                    exportSettingsButton.setTextColor(settingsActivity.applyTextSelector(FileUtil.convertToColorInt(settingsActivity.DefaultButtonFontColour), FileUtil.convertToColorInt(settingsActivity.SelectedButtonFontColour)));
                }
            }
        }
    }

    /**
     * Exactly one flag is raised by a colour button click. onColorChanged reads them to decide
     * which slot the picked colour belongs to.
     */
    private boolean isClickedOnAM = false, isClickedOnPM = false, isClickedOnANY = false, isClickedOnEV = false;
    /**
     * The ARGB colour handed to the dialog and drawn in the preview. It starts as opaque black
     * until a button loads its slot colour.
     */
    private int mValue = 0xFF000000;
    /**
     * Screen density, set in initColorPicker. The preview sizes are multiplied by it, so it must
     * be set before setPreviewColor runs.
     */
    private float mDensity = 0f;
    /**
     * Both options stay false unless the public setters below are called; showDialog reads them
     * each time it opens.
     */
    private boolean mAlphaSliderEnabled = false;
    private boolean mHexValueEnabled = false;

    /**
     * Each colour button loads its slot's stored colour string into mValue, updates the preview
     * and opens the picker, after raising its own flag.
     */
    private void initColorPicker() {
        mDensity = getResources().getDisplayMetrics().density;

        settingsActivity.btnAmcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedOnAM = true;
                mValue = FileUtil.convertToColorInt(settingsActivity.colorAM);
                setPreviewColor();
                onPreferenceClick();
            }
        });

        settingsActivity.btnPmcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickedOnPM = true;
                mValue = FileUtil.convertToColorInt(settingsActivity.colorPM);
                setPreviewColor();
                onPreferenceClick();
            }
        });

        settingsActivity.btnAnycolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickedOnANY = true;
                mValue = FileUtil.convertToColorInt(settingsActivity.colorANY);
                setPreviewColor();
                onPreferenceClick();
            }
        });
        settingsActivity.btnEvcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClickedOnEV = true;
                mValue = FileUtil.convertToColorInt(settingsActivity.colorEV);
                setPreviewColor();
                onPreferenceClick();
            }
        });
    }
    /**
     * Opens the picker with no saved dialog state.
     */
    private void onPreferenceClick() {
        showDialog(null);
    }

    /**
     * A new dialog is built for every click, seeded with mValue and reporting back to this
     * fragment. Alpha and hex options are enabled only when their flags are set, and state is
     * restored only when a non-null bundle is given.
     */
    private void showDialog(Bundle state) {
        ColorPickerDialog dialog = new ColorPickerDialog(settingsActivity, mValue);
        dialog.setOnColorChangedListener(this);
        if (mAlphaSliderEnabled) {
            dialog.setAlphaSliderVisible(true);
        }
        if (mHexValueEnabled) {
            dialog.setHexValueEnabled(true);
        }
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        dialog.show();
    }

    /**
     * Toggle Alpha Slider visibility (by default it's disabled)
     *
     * @param enable
     */
    public void setAlphaSliderEnabled(boolean enable) {
        mAlphaSliderEnabled = enable;
    }

    /**
     * Toggle Hex Value visibility (by default it's disabled)
     *
     * @param enable
     */
    public void setHexValueEnabled(boolean enable) {
        mHexValueEnabled = enable;
    }

    /**
     * The preview goes into a frame with the id android.R.id.widget_frame inside this tab's
     * layout. If there is no root view or no such frame, nothing is drawn.
     */
    private void setPreviewColor() {
        if (rootView == null) return;

        ImageView iView = new ImageView(settingsActivity);
        LinearLayout widgetFrameView = rootView.findViewById(android.R.id.widget_frame);
        if (widgetFrameView == null) return;

        widgetFrameView.setVisibility(View.VISIBLE);
        // Only the right padding changes, to 8 dp, for example 16 px at density 2; the other sides
        // keep their padding.
        widgetFrameView.setPadding(
                widgetFrameView.getPaddingLeft(),
                widgetFrameView.getPaddingTop(),
                (int) (mDensity * 8),
                widgetFrameView.getPaddingBottom()
        );
        // remove already create preview image
        int count = widgetFrameView.getChildCount();
        // Existing children are removed first, so repeated clicks keep a single preview image.
        if (count > 0) {
            widgetFrameView.removeViews(0, count);
        }

        widgetFrameView.addView(iView);
        widgetFrameView.setMinimumWidth(0);
        // The image sits on an AlphaPatternDrawable with 5 dp squares, and the colour bitmap is
        // drawn over it.
        iView.setBackground(new AlphaPatternDrawable((int) (5 * mDensity)));
        iView.setImageBitmap(getPreviewBitmap());
    }

    /**
     * Draws a square of 31 dp, for example 62 px at density 2, with a two-pixel gray frame. The
     * loop visits only pixels with j >= i and mirrors each one to (j, i). Because the square is
     * symmetric, the tests i <= 1, i >= w-2 and j >= h-2 together frame all four sides. At 62 px,
     * any pixel with x or y in 0, 1, 60 or 61 is gray and (30, 30) gets the colour. A zero density
     * gives size 0, which Bitmap.createBitmap rejects.
     */
    private Bitmap getPreviewBitmap() {
        int d = (int) (mDensity * 31);
        int color = mValue;
        Bitmap bm = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        int w = bm.getWidth();
        int h = bm.getHeight();
        int c = color;
        // gray border around the colour swatch
        for (int i = 0; i < w; i++) {
            for (int j = i; j < h; j++) {
                c = (i <= 1 || i >= w - 2 || j >= h - 2) ? Color.GRAY : color;
                bm.setPixel(i, j, c);
                // The diagonal pixel is its own mirror, so it is written once.
                if (i != j) {
                    bm.setPixel(j, i, c);
                }
            }
        }

        return bm;
    }

    /**
     * Paints the flagged button and stores the colour as a string via FileUtil.convertToRGB.
     * actionDone later copies these strings into the bean.
     */
    @Override
    public void onColorChanged(int color) {
        mValue = color;
        if (isClickedOnAM) {
            settingsActivity.btnAmcolor.setBackgroundColor(color);
            settingsActivity.colorAM = FileUtil.convertToRGB(color);
        } else if (isClickedOnPM) {
            settingsActivity.btnPmcolor.setBackgroundColor(color);
            settingsActivity.colorPM = FileUtil.convertToRGB(color);
        } else if (isClickedOnANY) {
            settingsActivity.btnAnycolor.setBackgroundColor(color);
            settingsActivity.colorANY = FileUtil.convertToRGB(color);
        } else if (isClickedOnEV) {
            settingsActivity.btnEvcolor.setBackgroundColor(color);
            settingsActivity.colorEV = FileUtil.convertToRGB(color);
        }
        // Flags are cleared only here, so they are reset only after a colour is reported. If more
        // than one is set, the if-else order AM, PM, ANY, EV decides which slot receives the
        // colour.
        isClickedOnEV = false;
        isClickedOnANY = false;
        isClickedOnPM = false;
        isClickedOnAM = false;
    }

    /**
     * A cached, non-empty location lookup opens the list at once. Otherwise a lookup request is
     * sent when saved credentials exist or both credential fields are filled; with neither, a
     * warning dialog is shown.
     */
    private void setOnClickListenerStockLocation() {
        tipsStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AbstractActivity.getLookupStockLocationResponse() != null
                        && AbstractActivity.getLookupStockLocationResponse().getLocationNames().size() > 0) {
                    settingsActivity.showStockLocationsClick();
                } else {
                    if (AppointmentUtil.isSkylineUserDataExist(settingsActivity)) {
                        // The typed username, password and URL are stored as SL user data before
                        // the request, replacing any saved values. The flag then tells the
                        // activity that the request came from this tab.
                        AppointmentUtil.putSLUserdata(settingsActivity, settingsActivity.slusername.getText().toString(), settingsActivity.slpassword.getText().toString(), settingsActivity.skylineURL.getText().toString());
                        settingsActivity.sendLookupStockLocation(true);
                        settingsActivity.isSentLookupRequestFromGeneralSettings = true;
                    } else if (AppointmentUtil.isNotNull(settingsActivity.slusername.getEditableText().toString().trim()) &&
                            AppointmentUtil.isNotNull(settingsActivity.slpassword.getEditableText().toString().trim())) {
                        AppointmentUtil.putSLUserdata(settingsActivity, settingsActivity.slusername.getText().toString(), settingsActivity.slpassword.getText().toString(), settingsActivity.skylineURL.getText().toString());
                        settingsActivity.sendLookupStockLocation(true);
                        settingsActivity.isSentLookupRequestFromGeneralSettings = true;
                    } else {
                        settingsActivity.showModelDialog(R.string.Stock_Location_warning);
                    }
                }
                // Focus moves to the location field on every path, including the warning path.
                settingsActivity.stockLocations.requestFocus();
            }
        });
    }

    /**
     * The tips button opens the language spinner's dropdown as if the spinner itself were tapped.
     */
    private void setOnClickListenerLanguageTips() {
        tipsLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerLang.performClick();
            }
        });
    }

    /**
     * The tips button opens the device-location spinner's dropdown.
     */
    private void setOnClickListenerDeviceLocTips() {
        tipsDeviceLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceLocSpinner.performClick();
            }
        });
    }

    /**
     * Both SMS tips buttons share one picker flow; the boolean selects which request code, and so
     * which row, receives the result.
     */
    private void setOnClickListenerSodSMS() {
        tipsSodSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateSMSTemplatesList(false);
            }
        });

        tipsSodNextSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateSMSTemplatesList(true);
            }
        });
    }

    /**
     * A null lookup response and an empty template list give different toasts. The first one
     * points the user to the Lookups tab.
     */
    private void populateSMSTemplatesList(boolean isNextSms) {
        if (AbstractActivity.getLookupSMSTemplatesResponse() != null) {
            ArrayList<String> lookupSMSs = AbstractActivity.getLookupSMSTemplatesResponse().getSMSNameAndID();
            if (lookupSMSs.size() > 0) {
                // An empty entry is inserted at index 0 before the list is handed on, so the list
                // sent to the picker has at least one element.
                lookupSMSs.add(0, "");
                if (isNextSms) {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(REQUESTCODE_NEXT_SODSMSTEMPLATE, lookupSMSs);
                } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(REQUESTCODE_SODSMSTEMPLATE, lookupSMSs);
                }
            } else {
                Toast.makeText(settingsActivity, "No SMS Templates available.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(settingsActivity, "No SMS Templates available. Please download in Lookups tab.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The list is passed both through the DataContainer singleton and as an intent extra, and the
     * request code is sent as an extra as well. The pick comes back in onActivityResult under the
     * same request code. A null or empty list starts nothing.
     */
    private void startCharFilterRecyclerActivityForResultStringLoadFromResponseData(int REQUESTCODE, ArrayList<String> responsedata) {
        if (responsedata != null && responsedata.size() > 0) {
            DataContainer.getInstance().objects = responsedata;
            Intent i = new Intent(getContext(), CharFilterRecyclerForDBDataActivity.class);
            i.putExtra("responsedata", responsedata);
            i.putExtra("REQUESTCODE_IS_REPLACE_HYPHEN", true);
            i.putExtra("REQUESTCODE_IS_HIDE_ID", true);
            i.putExtra("REQUESTCODE", REQUESTCODE);
            startActivityForResult(i, REQUESTCODE);
        }
    }

    /**
     * Compares the stored delay with the first six delaytime entries in turn, so the array must
     * have at least six entries. A stored value equal to delayTimes[3] gives 3, while a null or
     * unmatched value gives 0.
     */
    private int getposition() {

        int position = 0;
        String pinDelayTime = AbstractActivity.getSettingsBean().getPinDelayTime();

        String[] delayTimes = getResources().getStringArray(R.array.delaytime);
        if (pinDelayTime != null) {
            if (pinDelayTime.equals(delayTimes[0])) {
                position = 0;
            } else if (pinDelayTime.equals(delayTimes[1])) {
                position = 1;
            } else if (pinDelayTime.equals(delayTimes[2])) {
                position = 2;
            } else if (pinDelayTime.equals(delayTimes[3])) {
                position = 3;
            } else if (pinDelayTime.equals(delayTimes[4])) {
                position = 4;
            } else if (pinDelayTime.equals(delayTimes[5])) {
                position = 5;
            }
        }
        return position;
    }

    /**
     * Static so it holds no reference to the fragment. It maps the spinner position to the
     * delaytime entry and stores it in the static pinDelayTime.
     */
    private static class myOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        Activity mLocalContext;

        myOnItemSelectedListener(Activity context, ArrayAdapter<CharSequence> aAdapter) {
            mLocalContext = context;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            pinDelayTime = mLocalContext.getResources().getStringArray(R.array.delaytime)[pos];
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    /**
     * Stores the language code at the selected position. The spinner shows the languages array, so
     * the two arrays must line up index by index.
     */
    private static class MyLangOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        Activity mLocalContext;

        MyLangOnItemSelectedListener(Activity context, ArrayAdapter<CharSequence> langAdapter) {
            mLocalContext = context;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            selLangRes = mLocalContext.getResources().getStringArray(R.array.language_codes)[pos];
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    /**
     * Linear search for the stored language code in language_codes. It returns the first matching
     * index, or -1 when nothing matches or the stored code is null, since equals(null) is false.
     */
    private int getAppLanguagePos() {
        String lang_id = AbstractActivity.getSettingsBean().getLanguage();
        String[] lang_names = getResources().getStringArray(R.array.language_codes);
        int result = -1;
        for (int i = 0; i < lang_names.length; i++) {
            if (lang_names[i].equals(lang_id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Same search over the display strings of send_device_loc. A stored value that is not one of
     * those strings gives -1.
     */
    private int getDeviceLocationTimePos() {
        String loc_time = AbstractActivity.getSettingsBean().getSendDeviceLocationTime();
        String[] loc_times = getResources().getStringArray(R.array.send_device_loc);
        int result = -1;
        for (int i = 0; i < loc_times.length; i++) {
            if (loc_times[i].equals(loc_time)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * The device-location time is saved by actionDone reading deviceLocSpinner.getSelectedItem()
     * directly, not through this listener.
     */
    private static class DeviceLocationTimeItemSelectedListener implements AdapterView.OnItemSelectedListener {
        Activity mLocalContext;

        DeviceLocationTimeItemSelectedListener(Activity context, ArrayAdapter<CharSequence> aAdapter) {
            mLocalContext = context;
        }

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            String timeNamesStr = mLocalContext.getResources().getStringArray(R.array.send_device_loc)[pos];

        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    }

    /**
     * The first change after construction is the programmatic setText in onCreateView and is
     * skipped. Each later non-empty value that differs from the default URL shows the warning
     * toast, but only once per activity, because isDisplayedSLUrlWarning is kept on the activity.
     */
    private final TextWatcher txtWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if(!isChangingSLURLFirstTime) {
                String sLURL = s.toString();

                // warn once when a non-default server URL is entered
                if (!((AppointmentUtil.isStringEquals(sLURL, "HTTPS://WWW.SERVICE-PORTAL.EXAMPLE"))) && !settingsActivity.isDisplayedSLUrlWarning
                        && !isChangingSLURLFirstTime) {
                    if (AppointmentUtil.isNotNull(sLURL)) {
                        settingsActivity.makeToast(getString(R.string.slUrl_warning));
                        settingsActivity.isDisplayedSLUrlWarning = true;
                    }
                }
            }
            // Cleared after every change, so only the very first one is skipped.
            isChangingSLURLFirstTime = false;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };
    /**
     * Declared after the watcher but read only inside its callback. By then instance
     * initialisation has finished and the field already holds true.
     */
    private boolean isChangingSLURLFirstTime = true;

    /**
     * The show-password checkbox is visible only while the password field holds text.
     */
    private final TextWatcher txtWatcherSLPwd = new TextWatcher() {
        public void afterTextChanged(Editable s) {

            if (!AppointmentUtil.isNotNull(settingsActivity.slpassword.getEditableText().toString())) {
                showSLPwd.setVisibility(View.INVISIBLE);
            } else {
                showSLPwd.setVisibility(View.VISIBLE);
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    // stock locations may only be chosen from the dropdown list, typed text is cleared
    private final TextWatcher disableEditTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (settingsActivity.isUserSelectedFromSearchList) {
                settingsActivity.isUserSelectedFromSearchList = false;
            } else {
                if (s.length() > 0 && !settingsActivity.isScreenLoadingDontValidate) {
                    settingsActivity.makeToast(String.format(getString(R.string.please_click_dropdown_button), "Engineer Stock Locations"));
                    s.clear();
                } else {
                    settingsActivity.isScreenLoadingDontValidate = false;
                }
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated >>");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult >>");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUESTCODE_SODSMSTEMPLATE) {
                String selecteSMSTemplateID = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                if (selecteSMSTemplateID != null) {
                    if (selecteSMSTemplateID.equalsIgnoreCase("Default")) {
                        Log.d(TAG, "onActivityResult Default");
                        sodSMS.setText("Default");
                        sodSMS.setTag("");
                    } else {
                        String selecteSMSTemplateName = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                        selecteSMSTemplateID = selecteSMSTemplateID.trim();
                        Log.d(TAG, "onActivityResult  selecteSMSTemplateName " + selecteSMSTemplateName + ", selectedSMSTemplateID " + selecteSMSTemplateID);
                        sodSMS.setText(selecteSMSTemplateName);
                        sodSMS.setTag(selecteSMSTemplateID);
                    }
                }
            } else if (requestCode == REQUESTCODE_NEXT_SODSMSTEMPLATE) {
                String selecteSMSTemplateID = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                if (selecteSMSTemplateID != null) {
                    if (selecteSMSTemplateID.equalsIgnoreCase("Default")) {
                        Log.d(TAG, "onActivityResult Default");
                        sodNextSMS.setText("Default");
                        sodNextSMS.setTag("");
                    } else {
                        String selecteSMSTemplateName = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                        selecteSMSTemplateID = selecteSMSTemplateID.trim();
                        Log.d(TAG, "onActivityResult  selecteSMSTemplateName " + selecteSMSTemplateName + ", selectedSMSTemplateID " + selecteSMSTemplateID);
                        sodNextSMS.setText(selecteSMSTemplateName);
                        sodNextSMS.setTag(selecteSMSTemplateID);
                    }
                }
            }

        } else if (resultCode == REQUESTCODE_APP_PIN_CLOSE) {
            if (data != null) {
                if (data.getBooleanExtra("flag", false)) {
                    AbstractActivity.isSettingPin = false;
                    AbstractActivity.getSettingsBean().setPin("");
                    AbstractActivity.getSettingsBean().setLockPin(false);
                    AppointmentUtil.putAppPinLockStatus(settingsActivity, false, "");
                    AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean());
                }
            }
            lockButton.setRightChecked(AbstractActivity.getSettingsBean().isLockPin());
            if (AbstractActivity.getSettingsBean().isLockPin()) {
                pinDelayTimeLayout.setVisibility(View.VISIBLE);
            } else
                pinDelayTimeLayout.setVisibility(View.GONE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // This callback is for Lock Pin button
    @Override
    public void response(boolean yesOrNo, boolean isChanged, boolean isPinNumChanged) {

        if (isChanged) {
            if (yesOrNo) {
                Intent mIntent = new Intent(settingsActivity, SettingPinActivity.class);
                startActivity(mIntent);
                AbstractActivity.isSettingPin = true;
            } else {
                if (AbstractActivity.getSettingsBean().isLockPin()) {
                    Intent cIntent = new Intent(settingsActivity, ConfirmPinAcitivity.class);
                    startActivityForResult(cIntent, REQUESTCODE_APP_PIN_CLOSE);
                    AbstractActivity.isBackPressed = true;
                }
            }
        }
    }

    /**
     * The overload that carries the original state has no effect in this fragment.
     */
    @Override
    public void response(boolean yesOrNo, boolean isChanged, String originalState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume >>");
        lockButton.setRightChecked(AbstractActivity.getSettingsBean().isLockPin());
        if (AbstractActivity.getSettingsBean().isLockPin()) {
            pinDelayTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mark this fragment as a Fragment that contributes to the options menu.
        setHasOptionsMenu(true);
        Log.d(TAG, "onCreate >>");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only the settingsactivity_actions items, whatever was inflated
        // into the menu before.
        menu.clear();
        Log.d("SettingsNew", "onCreateOptionsMenu...");
        inflater.inflate(R.menu.settingsactivity_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                Log.d("SettingsNew", "Done button clicked...");
                actionDone();
                return true;

            case R.id.action_about:
                Log.d("SettingsNew", "About button clicked...");
                // The About dialog formats the version name and the release text into the
                // About_app string and renders it as HTML.
                String version = settingsActivity.getVersionName();
                String relDate = "20/07/2021 15:30";
                String aboutStr = String.format(getString(R.string.About_app), version, relDate);
                settingsActivity.showModelDialogWithTitle(Html.fromHtml(aboutStr), getString(R.string.app_name));
                return true;

            case R.id.action_checkforupdate:
                Log.d("SettingsNew", "Check for update button clicked...");
                // Check for update only starts when SL user data is stored. Otherwise the item is
                // still consumed with no feedback.
                if (AppointmentUtil.isSkylineUserDataExist(settingsActivity)) {
                    settingsActivity.startPutRemoteEngineerClients(true);
                    AbstractActivity.isCheckForUpdateClicked = true;
                }
                return true;

            case android.R.id.home:
                settingsActivity.finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void checkIfPassordOnlyChanged(String slusernameStr, String slpasswordStr) {
        if (AppointmentUtil.isStringEquals(slusernameStr, AppointmentUtil.getSLUsername(settingsActivity))) {
            AppointmentUtil.isStringEquals(slpasswordStr, AppointmentUtil.getDecrypted(AppointmentUtil.getSLPassword(settingsActivity)));
        }
    }

    /**
     * Runs every check before deciding, so each failing field gets its own toast. The company name
     * is set in the bean even when validation fails, but the bean is written to XML only on the
     * valid path. A change to the username, password or server URL marks the credentials as
     * changed, which leads to a data refresh or a network error instead of finishing.
     */
    private void actionDone() {
        // Cleared on every save, so it holds a URL only when the server changed during this save.
        AppointmentUtil.slURL = "";
        boolean isCredentialsChanged = false;

        String slusernameStr = settingsActivity.slusername.getEditableText().toString().trim();
        String slpasswordStr = settingsActivity.slpassword.getEditableText().toString().trim();
        final String skylineURLStr = settingsActivity.skylineURL.getEditableText().toString().trim();

        final String companyNameStr = companyName.getEditableText().toString().trim();

        String selecteLanguage = spinnerLang.getSelectedItem().toString();
        String selDeviceLoc = deviceLocSpinner.getSelectedItem().toString();

        boolean isValid = true;

        if (!AppointmentUtil.isNotNull(slusernameStr)) {
            isValid = false;
            settingsActivity.makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.SL_Username)));
        }
        if (!AppointmentUtil.isNotNull(slpasswordStr)) {
            isValid = false;
            settingsActivity.makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.SL_Password)));
        }
        if (!AppointmentUtil.isNotNull(skylineURLStr)) {
            isValid = false;
            settingsActivity.makeToast(String.format(getString(R.string.field_mandatory), getString(R.string.Skyline_URL)));
        }
        // Runs regardless of the emptiness check above, so both URL checks are applied to the same
        // trimmed text.
        if (!AppointmentUtil.isValidUrl(skylineURLStr)) {
            isValid = false;
            settingsActivity.makeToast(String.format(getString(R.string.please_enter_valid_data), getString(R.string.Skyline_URL)));
        }

        AbstractActivity.getSettingsBean().setCompanyName(companyNameStr);

        if (isValid) {
            // Only compares the entered credentials with the stored ones. The decisions below
            // repeat their own comparisons.
            checkIfPassordOnlyChanged(slusernameStr, slpasswordStr);

            Log.e("GeneralFragment", "username " + AppointmentUtil.getSLUsername(settingsActivity) + " slusernameStr " + slusernameStr);
            if (!AppointmentUtil.isStringEquals(slusernameStr, AppointmentUtil.getSLUsername(settingsActivity))) {
                AppointmentUtil.putSLUsername(settingsActivity, slusernameStr);
                isCredentialsChanged = true;
            }

            // The entered password is compared with the decrypted stored value, so re-saving the
            // same password does not count as a change.
            if (!AppointmentUtil.isStringEquals(slpasswordStr, AppointmentUtil.getDecrypted(AppointmentUtil.getSLPassword(settingsActivity)))) {
                AppointmentUtil.putSLPassword(settingsActivity, slpasswordStr);
                isCredentialsChanged = true;
            }

            // Reset before the comparison, so it reports only a server change made by this save.
            AbstractActivity.isUserChangedServer = false;
            if (!AppointmentUtil.isStringEquals(skylineURLStr, AppointmentUtil.getSLBaseUrl(settingsActivity))) {
                AppointmentUtil.slURL = skylineURLStr;
                AbstractActivity.isUserChangedServer = true;
                isCredentialsChanged = true;
            }

            AbstractActivity.getSettingsBean().setIsSetDelayTime(switchDelayTime.isRightChecked());
            AbstractActivity.getSettingsBean().setBasePostcode(basePostcode.getEditableText().toString().trim());
            AbstractActivity.getSettingsBean().setHomePostcode(homePostcode.getEditableText().toString().trim());
            // From now on onCreateView clears the company name hint.
            AbstractActivity.getSettingsBean().setSkylineURLChoosed(true);

            AbstractActivity.getSettingsBean().setLockPin(lockButton.isRightChecked());
            // Takes the static value from the PIN delay spinner listener, which may be null if no
            // selection was ever reported.
            AbstractActivity.getSettingsBean().setPinDelayTime(pinDelayTime);

            AbstractActivity.getSettingsBean().setShowDOPOnConfirmArrival(switchDopOnConfirmArrival.isRightChecked());

            AbstractActivity.getSettingsBean().setDownloadLookupsAtSOD(switchDownloadLookupsSod.isRightChecked());

            AbstractActivity.getSettingsBean().setHideShortcutMenu(settingsActivity.switchHideShortcut.isRightChecked());

            AbstractActivity.getSettingsBean().setShowAltCompStatuses(settingsActivity.switchAltCompStatuses.isRightChecked());

            // Saved as id + " ==> " + name to match the split in onCreateView. For example tag
            // "42" and text "Welcome" give "42 ==> Welcome", while an empty tag saves an empty
            // string.
            if (sodSMS.getTag() != null && AppointmentUtil.isNotNull(sodSMS.getTag().toString())) {
                AbstractActivity.getSettingsBean().setSodSMSTemplateIDAndName(sodSMS.getTag().toString().toString() + " ==> " + sodSMS.getText().toString());
            } else {
                AbstractActivity.getSettingsBean().setSodSMSTemplateIDAndName("");
            }
            if (sodNextSMS.getTag() != null && AppointmentUtil.isNotNull(sodNextSMS.getTag().toString())) {
                AbstractActivity.getSettingsBean().setSodNextSMSTemplateIDAndName(sodNextSMS.getTag().toString().toString() + " ==> " + sodNextSMS.getText().toString());
            } else {
                AbstractActivity.getSettingsBean().setSodNextSMSTemplateIDAndName("");
            }

            // Every save from this tab switches the large-font theme flag off.
            AbstractActivity.getSettingsBean().setIsAppliedLargeFontTheme(false);
            AbstractActivity.getSettingsBean().setAM(settingsActivity.colorAM);
            AbstractActivity.getSettingsBean().setPM(settingsActivity.colorPM);
            AbstractActivity.getSettingsBean().setANY(settingsActivity.colorANY);
            AbstractActivity.getSettingsBean().setEV(settingsActivity.colorEV);

            // The language is written only when it differs from the current one. It goes to both
            // the bean and the app-language preference, and MainActivity.isLanguageChanged is
            // raised.
            if (!AppointmentUtil.isStringEquals(selLangRes, AbstractActivity.getSettingsBean().getLanguage())) {
                AbstractActivity.getSettingsBean().setLanguage(selLangRes);
                AppointmentUtil.putAppLanguage(settingsActivity, selLangRes);
                MainActivity.isLanguageChanged = true;
            }

            if (!AppointmentUtil.isStringEquals(selDeviceLoc, AbstractActivity.getSettingsBean().getSendDeviceLocationTime())) {
                AbstractActivity.getSettingsBean().setSendDeviceLocationTime(selDeviceLoc);
            }

            // The name is always taken from the field. The id is replaced only when the field
            // carries a tag.
            AbstractActivity.getSettingsBean().setLocationName(settingsActivity.stockLocations.getText().toString());
            if (settingsActivity.stockLocations.getTag() != null)
                AbstractActivity.getSettingsBean().setLocationId(settingsActivity.stockLocations.getTag().toString());
            AbstractActivity.isBackPressed = true;
            // After a successful save, unchanged credentials simply finish the activity. Changed
            // credentials refresh data when the network is up; without a network, data from an old
            // server is deleted if the server changed, and a network error toast is shown. A
            // failed save shows the storage dialog.
            if (AbstractActivity.saveResponse2XML(AbstractActivity.getSettingsBean())) {
                if (isCredentialsChanged)
                {
                    if (ConnectionChangeReceiver.checkNet(settingsActivity)) {
                        // Cleared before the refresh starts from settings.
                        AbstractActivity.isCallingRefreshData = false;
                        settingsActivity.refreshAppointmentsDataInSettings(false);
                    } else {
                        if (AbstractActivity.isUserChangedServer)
                            settingsActivity.hostChangedDeleteOldData();
                        Toast toast = Toast.makeText(settingsActivity, getString(R.string.Network_error), Toast.LENGTH_LONG);
                        // For apps targeting Android 11 or later the system draws text toasts: there is no view to restyle.
                        if (toast.getView() != null) {
                            toast.getView().setBackgroundResource(R.drawable.rounded_green_sharp);

                            TextView text = toast.getView().findViewById(android.R.id.message);
                            text.setTextColor(Color.WHITE);
                        }
                        toast.show();
                    }

                } else
                    settingsActivity.finish();
            } else
                settingsActivity.showModelDialog(R.string.common_msg_nosdcard);
        }
    }


    /**
     * Collects the log file, the settings XML and the upload directory path in the first three
     * slots of a five-slot array. The count 3 is passed, so only those three slots are handed to
     * compressFileAndSendLogExport.
     */
    private void actionExportSettings() {
        String[] logFilePaths = new String[5];
        File log = FileUtil.genInternalFilename(
                settingsActivity,
                "/",
                "RE_Log",
                ".txt", false);
        logFilePaths[0] = log.getAbsolutePath();
        // settings xml file
        File settingsFile = FileUtil.genInternalFilename(
                settingsActivity,
                "/",
                "Settings",
                ".xml", false);
        logFilePaths[1] = settingsFile.getAbsolutePath();

        String uploadDirPath = FileUtil.genInternalFilePath(settingsActivity, "/upload", true);
        logFilePaths[2] = uploadDirPath;
        settingsActivity.compressFileAndSendLogExport(3, logFilePaths, "", true);
    }
}
