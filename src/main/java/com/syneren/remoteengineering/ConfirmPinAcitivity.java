/*
 * Asks the user to re-enter a four-digit PIN and compares it with the PIN held in the settings
 * bean. A match hides the keyboard, shows a toast and finishes with result code 403 and a "flag"
 * extra of true; cancelling or backing out returns the same code with flag false. onCreate applies
 * the theme, inflates the layout and sets up the action bar before initView wires the buttons,
 * input masking and a text watcher. The custom colours are applied last because they need the
 * action bar and views to exist. The keyboard is forced open on entry and hidden on each exit
 * path.
 */
package com.syneren.remoteengineering;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.AsteriskPasswordTransformationMethod;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfirmPinAcitivity extends AbstractActivity implements View.OnClickListener {

    private EditText pinEdit;
    /**
     * Its enabled state and text colour are driven by EditTextWatcher, so it is clickable only
     * while the field holds exactly four characters.
     */
    private Button confirme;
    private ActionBar actionBar;
    private TextView errorText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置主题
        ThemeUtil.applyTheme(this, this.getSettingsBean().isAppliedLargeFontTheme());

        // The theme is applied before setContentView so the inflated views pick it up.
        setContentView(R.layout.setting_pin_layout);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(getString(R.string.Pin_Setting));
        actionBar.setIcon(android.R.drawable.ic_menu_preferences);

        initView();

        // 应用自定义主题颜色
        applyCustomThemeColors();
    }
    /**
     * 应用自定义主题颜色
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse themeResponse = getRemoteEngineeringAppThemeResponse();
        // With no theme response or no app theme, the default colours from the layout and theme
        // stay in place.
        if (themeResponse != null && themeResponse.getAppTheme() != null) {
            String headerBackGroundColour = themeResponse.getAppTheme().getHeaderBackGroundColour();
            String tilesBackgroundColour = themeResponse.getAppTheme().getTilesBackgroundColour();
            String footerBackgroundColour = themeResponse.getAppTheme().getFooterBackgroundColour();
            String globalBackgroundColour = themeResponse.getAppTheme().getGlobalBackgroundColour();
            String jobListBackgroundColour = themeResponse.getAppTheme().getJobListBackgroundColour();
            String defaultButtonColour = themeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = themeResponse.getAppTheme().getSelectedButtonColour();
            String screenBorderLineColour = themeResponse.getAppTheme().getScreenBorderLineColour();
            String headerFontColour = themeResponse.getAppTheme().getHeaderFontColour();

            // 应用ActionBar头部颜色
            if (AppointmentUtil.isNotNull(headerFontColour)) {
                // The title is passed again so the coloured header text shows the same PIN-setting
                // title set in onCreate.
                applyActionBarHeaderTextColor(actionBar, headerFontColour, getString(R.string.Pin_Setting));
            }
            if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
                actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBackGroundColour)));
            }
            AppointmentUtil.isNotNull(tilesBackgroundColour);
            AppointmentUtil.isNotNull(footerBackgroundColour);

            // 应用全局背景色
            if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
                // Only the scroll view with this id gets the global colour; the rest of the window
                // keeps its theme background.
                findViewById(R.id.fromStockScrollView).setBackgroundColor(
                        FileUtil.convertToColorInt(globalBackgroundColour));
            }

            AppointmentUtil.isNotNull(jobListBackgroundColour);
            AppointmentUtil.isNotNull(defaultButtonColour);
            AppointmentUtil.isNotNull(selectedButtonColour);
            AppointmentUtil.isNotNull(screenBorderLineColour);
        }
    }
    public void initView() {
        confirme = (Button) findViewById(R.id.button_sure);
        // Starts disabled because the field is empty; the watcher enables it once four characters
        // are typed.
        confirme.setEnabled(false);
        Button cancel = (Button) findViewById(R.id.button_cancel);
        confirme.setOnClickListener(this);
        cancel.setOnClickListener(this);

        errorText = (TextView) findViewById(R.id.errorText);
        pinEdit = (EditText) findViewById(R.id.pin_edit);
        EditTextWatcher editTextWatcher = new EditTextWatcher();
        pinEdit.addTextChangedListener(editTextWatcher);
        // Only the displayed characters are masked; getText still returns the typed digits that
        // setPassword compares.
        pinEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod());

        // This call must follow the pinEdit lookup, since showInputMethod skips the keyboard while
        // pinEdit is null.
        showInputMethod();
    }

    @Override
    public void onClick(View v) {

        // Clicks from any other view fall through without action.
        switch (v.getId()) {
            case R.id.button_sure:
                setPassword();
                break;
            case R.id.button_cancel:
                onBackPressed();
                break;
        }
    }

    public void setPassword() {
        String psw = pinEdit.getText().toString();
        // 使用正则表达式校验是否为数字
        Matcher m = Pattern.compile("^[0-9]*$").matcher(psw);
        if (psw == null || psw.equals("") || psw.length() != 4 || !m.matches()) {
            errorText.setText(getString(R.string.FourCharacters));
        } else {
            Intent setting_pin = new Intent();
            // On a match the keyboard is hidden first, then the flag true result is set before
            // finish so the caller receives it.
            if (psw.equals(getSettingsBean().getPin())) {
                dimissInputMethod();
                isSettingPin = false;
                setting_pin.putExtra("flag", true);
                Toast.makeText(this, R.string.turnOffPinSuc, Toast.LENGTH_SHORT).show();
                isBackPressed = true;
                setResult(403, setting_pin);
                finish();
            } else {
                // On a mismatch no result is set and the screen stays open, so the user can
                // correct the entry and confirm again.
                setting_pin.putExtra("flag", false);
                errorText.setText(getString(R.string.pinNotRight));
            }
        }
    }

    /**
     * The cancel button also routes here, so both ways of leaving without a match return flag
     * false with code 403.
     */
    @Override public void onBackPressed() {
        dimissInputMethod();
        Intent setting_pin = new Intent();
        setting_pin.putExtra("flag", false);
        setResult(403, setting_pin);
        isBackPressed = true;
        // The parent finishes the screen, which hands back the result set above.
        super.onBackPressed();
    }

    /**
     * Uses pinEdit's window token, so pinEdit must already be assigned by initView.
     */
    public void dimissInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only, including one shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(pinEdit.getWindowToken(), 0);
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (pinEdit != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why each
            // exit path calls dimissInputMethod.
            imm.showSoftInput(pinEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    class EditTextWatcher implements TextWatcher {

        @Override public void afterTextChanged(Editable s) {
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The three checks split by length: exactly four enables the button, more than four is
         * trimmed, and fewer than four disables it.
         */
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && !s.equals("") && s.length() == 4) {
                confirme.setEnabled(true);
                confirme.setTextColor(getResources().getColor(R.color.white));
            }

            if (s != null && !s.equals("") && s.length() > 4) {
                // Typing "12345" trims to "1234"; setText re-enters this watcher, which now sees
                // length 4 and enables the button again, and the cursor is moved to the end.
                s = s.subSequence(0, 4);
                pinEdit.setText(s);
                pinEdit.setSelection(s.length());
                errorText.setText(getString(R.string.FourCharacters));
                confirme.setEnabled(true);
                confirme.setTextColor(getResources().getColor(R.color.white));
            }
            // This includes an emptied field, which greys the button out again.
            if (s != null && !s.equals("") && s.length() < 4) {
                confirme.setEnabled(false);
                confirme.setTextColor(getResources().getColor(R.color.medium_gray));

            }

        }
    }
}
