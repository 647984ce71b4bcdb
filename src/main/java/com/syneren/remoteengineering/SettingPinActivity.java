/*
 * A PIN screen with two modes, chosen by the inherited isPinLock flag. In setup mode the user
 * types a four-digit PIN twice. The first confirm stores it in passwordOnce, and the second
 * compares against it; on a match the PIN is saved in the settings bean, persisted, and the screen
 * closes. In lock mode the entry is compared with the stored PIN, and a match clears isPinLock and
 * records currentTime. A TextWatcher caps input at four characters and enables confirm only at
 * that length. Back while locked sends the user to the home screen instead of leaving.
 */
package com.syneren.remoteengineering;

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

/**
 * 
 * This class is to setting PIN.
 * if it is first setting,user needs setting twice.If it successes,the app will lock.
 * <li/>if the app is Locked,and the PIN need be inputed.
 *
 */
public class SettingPinActivity extends AbstractActivity implements View.OnClickListener {
	private EditText pinEdit;

	private Button confirme;

	private ActionBar actionBar;

	private TextView errorText;

	/**
	 * First setup entry awaiting confirmation. Null means the next confirm is treated as the first
	 * entry; it is reset on a mismatch or invalid input.
	 */
	public String passwordOnce = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set theme of this activity
		ThemeUtil.applyTheme(this, getSettingsBean().isAppliedLargeFontTheme());

		setContentView(R.layout.setting_pin_layout);

		// Kept in a field because applyCustomThemeColors later recolours it.
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setIcon(android.R.drawable.ic_menu_preferences);

		initView();
		applyCustomThemeColors();
	}
	
	/**
	 * Of the colours read, only the header font, header background and global background colours
	 * change anything on screen.
	 */
	private void applyCustomThemeColors() {

		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
		if (remoteEngineeringAppThemeResponse == null || remoteEngineeringAppThemeResponse.getAppTheme() == null) {
			return;
		}

		String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
		String tilesBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
		String footerBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();

		String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
		String jobListBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getJobListBackgroundColour();
		String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
		String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
		String screenBorderLineColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();

		String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();

		if (AppointmentUtil.isNotNull(headerFontColour)) {
			applyActionBarHeaderTextColor(actionBar, headerFontColour, getString(R.string.settingPin));
		}

		if (AppointmentUtil.isNotNull(headerBackGroundColour)) {
			actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBackGroundColour)));
		}

		if (AppointmentUtil.isNotNull(tilesBackgroundColour)) {
			
		}

		if (AppointmentUtil.isNotNull(footerBackgroundColour)) {
			
		}

		if (AppointmentUtil.isNotNull(globalBackgroundColour)) {
			findViewById(R.id.fromStockScrollView).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
		}

		if (AppointmentUtil.isNotNull(jobListBackgroundColour)) {
			
		}

		if (AppointmentUtil.isNotNull(defaultButtonColour)) {
			
		}

		if (AppointmentUtil.isNotNull(selectedButtonColour)) {
			
		}

		if (AppointmentUtil.isNotNull(screenBorderLineColour)) {
			
		}
	}

	public void initView() {
		// Resetting here makes every setup pass start from the first entry.
		passwordOnce = null;
		confirme = (Button) findViewById(R.id.button_sure);
		// Stays disabled until the watcher sees exactly four characters, or more than four, which
		// get cut back.
		confirme.setEnabled(false);
		Button cancle = (Button) findViewById(R.id.button_cancel);
		confirme.setOnClickListener(this);
		cancle.setOnClickListener(this);
		errorText=(TextView) findViewById(R.id.errorText);
		pinEdit = (EditText) findViewById(R.id.pin_edit);
		pinEdit.addTextChangedListener(new EditTextWatcher());
		// Masks typed digits with asterisks.
		pinEdit.setTransformationMethod(new AsteriskPasswordTransformationMethod()); 
		showInputMethod();
		TextView textview=(TextView) findViewById(R.id.setPinText);
		// Shows the "setting" text when not locked, or when no PIN is stored even if locked;
		// otherwise the layout's own text stays.
		if (!isPinLock || (getSettingsBean().getPin() == null || getSettingsBean().getPin().equals(""))) {
			textview.setText(R.string.settingPin);
			actionBar.setTitle(getString(R.string.settingPin));
		}

	}

	/**
	 * check the password is input
	 *
	 */
	private class EditTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Exactly four characters enables confirm. "".equals only matches a String, so when s
			// is an Editable an empty field still reaches the length < 4 branch below and disables
			// the button.
			if (s != null && ! ("").equals(s) && s.length() == 4) {
				confirme.setEnabled(true);
				confirme.setTextColor(getResources().getColor(R.color.white));
			}
			if(s != null && ! ("").equals(s) && s.length() >4){
				// Over-long input is cut to its first four characters; "12345" becomes "1234" and
				// the cursor moves to the end.
				s =s.subSequence(0, 4);
				// setText re-fires this watcher with four characters, which also enables the
				// button.
				pinEdit.setText(s);
				pinEdit.setSelection(s.length());
				errorText.setText(getString(R.string.FourCharacters));
				confirme.setEnabled(true);
				confirme.setTextColor(getResources().getColor(R.color.white));
			}
			if(s != null && ! ("").equals(s) && s.length() < 4){
				confirme.setEnabled(false);
				confirme.setTextColor(getResources().getColor(R.color.medium_gray));
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			onBackPressed();
			break;
		case R.id.button_sure:
			setPassword();
			break;
		default:
			break;
		}
	}

	/**
	 * The pattern accepts only digits, or an empty string. Setup mode additionally needs length
	 * four, while lock mode accepts any all-digit entry and compares it with the stored PIN. For
	 * example, in setup, "1234" then "1234" saves the PIN; "1234" then "4321" shows the mismatch
	 * text and starts over; "12a4" shows the four-character message.
	 */
	public void setPassword() {
		String password = pinEdit.getText().toString();
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher isNum = pattern.matcher(password);
		if (!("").equals(password) && !isPinLock && password.length() == 4 && isNum.matches()) {
			if (passwordOnce == null) {
				passwordOnce = password;
				errorText.setText(getString(R.string.setPinAgain));
				// Forces a fresh four-character entry before the confirming press.
				confirme.setEnabled(false);
			} else {
				if (passwordOnce.equals(password)) {
					getSettingsBean().setPin(passwordOnce);
					getSettingsBean().setLockPin(true);
					AppointmentUtil.putAppPinLockStatus(SettingPinActivity.this, true, passwordOnce);
					Toast.makeText(this, R.string.setPinSeccess, Toast.LENGTH_SHORT).show();
					dimissInputMethod();
					this.finish();
					// finish() does not end this method, so these flag updates and the save still
					// run.
					isSettingPin = false;
					isBackPressed = true;
					saveResponse2XML(getSettingsBean());
				} else {
					errorText.setText(getString(R.string.donotmatch));
					passwordOnce = null;
				}
			}

		}

		else if (!("").equals(password) && isPinLock && isNum.matches()) {
			if (password.equals(getSettingsBean().getPin())) {
				isPinLock = false;
				// Records the unlock time in the inherited currentTime field.
				currentTime = System.currentTimeMillis();
				isBackPressed = true;
				this.finish();
			} else {
				errorText.setText(getString(R.string.pinNotRight));
			}
		} else {
			errorText.setText(getString(R.string.FourCharacters));
			passwordOnce = null;
		}
		// Cleared after every attempt; through the watcher this also disables confirm.
		pinEdit.setText("");
	}

	@Override
	public void onBackPressed() {
		dimissInputMethod();
		// While locked, Back launches the home screen instead of finishing, so this activity stays
		// beneath and the app remains locked.
		if (isPinLock) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			isBackPressed = false;
		} else {
			// Not locked: normal back handling, plus clearing the shared PIN flags.
			super.onBackPressed();
			isSettingPin = false;
			isPinLock = false;
			isBackPressed = false;
		}
	}

	public void dimissInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only, including one shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(pinEdit.getWindowToken(), 0);
	}

	public void showInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (pinEdit != null) {
			// SHOW_FORCED asks for the keyboard to stay open; dimissInputMethod hides it before
			// the screen is left.
			imm.showSoftInput(pinEdit, InputMethodManager.SHOW_FORCED);
		}
	}
}
