/*
 * Shows the engineer's identity badge: photo, name, and an action-bar subtitle built from the
 * employee ID, expiry and licence values in the settings bean, plus the logo and name of the
 * client the engineer represents on the current appointment. onCreate builds the header, then
 * populateAppointmentData picks a client logo. It tries a downloaded file keyed by the
 * appointment's client ID first, and falls back to setStaticPreLoadedLogos, which matches the
 * client name against bundled drawables. Either path sets isClientAvailbale. If it stays false,
 * onCreate hides the client section and loads the company image path into the client logo slot.
 * afterReceive stores a fresh appointments response and reruns the logo selection, and theme
 * colours are applied last in onCreate.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.io.File;

public class IdentityBadgeActivity extends AbstractActivity {

	/**
	 * companyBitmap holds the bitmap last decoded by setClientLogo(String); both bitmap fields are
	 * recycled and cleared in onDestroy.
	 */
	private Bitmap engineerBitmap, companyBitmap;
	private ActionBar actionBar;

	/**
	 * Becomes true once a client was identified, by a downloaded logo or by any non-empty client
	 * name; onCreate reads it right after populateAppointmentData to decide whether to hide the
	 * client section.
	 */
	private boolean isClientAvailbale = false;

	/**
	 * True when the "isHomeScreen" extra contains "Yes"; then the appointment lookup is skipped
	 * and the prev/next buttons are hidden.
	 */
	private boolean isCalledFromHomeScreen = false;

	/**
	 * Labels built with += from empty strings in onCreate and reused by applyCustomThemeColors
	 * when it rebuilds the subtitle in a coloured form.
	 */
	private String idNo = "", expiry = "", licenceNo = "";

	/**
	 * Here all activity elements are initialized, assigned and all jobs related action performed in identity badge activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtil.applyThemeSmallSubTitle(IdentityBadgeActivity.this);
		setContentView(R.layout.activity_identity_badge_new);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		Toolbar toolbar = findViewById(R.id.titleBar);
		setSupportActionBar(toolbar);
		// Not null here because the toolbar was installed as the support action bar on the line
		// before; every later use of actionBar relies on this.
		actionBar = getSupportActionBar();

		actionBar.setHomeButtonEnabled(true);

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);

		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setIcon(R.drawable.header_bar);

		actionBar.setTitle(" " + getString(R.string.Service_engineer));

		if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("flag")) {
			isBackPressed = true;
		}

		if (getIntent().getStringExtra("isHomeScreen") != null && getIntent().getStringExtra("isHomeScreen").contains("Yes")) {
			isCalledFromHomeScreen = true;
		}

		// The photo ID is treated as a local file path and shown through a file Uri.
		String engineer_photoID = getSettingsBean().getPhotoId();
		if (AppointmentUtil.isNotNull(engineer_photoID)) {
			Uri uri = Uri.fromFile(new File(engineer_photoID));
			((ImageView) findViewById(R.id.EngineerPhoto)).setImageURI(uri);
		}

		String engineer_name = getSettingsBean().getEngineerName();
		if (AppointmentUtil.isNotNull(engineer_name)) {
			((TextView) findViewById(R.id.EngineerName)).setText(engineer_name);
		}

		// Each label keeps its caption even when the value is missing, so the subtitle always has
		// three parts; with credentials "E1", idNo becomes the Emp_id caption, a space, then "E1".
		String empID = getSettingsBean().getCredentials();
		if (AppointmentUtil.isNotNull(empID)) {
			idNo += getString(R.string.Emp_id) + " " + empID;
		} else {
			idNo += getString(R.string.Emp_id);
		}

		String ExpiryDate = getSettingsBean().getExpiryDate();
		if (AppointmentUtil.isNotNull(ExpiryDate)) {
			expiry += getString(R.string.Expires) + " " + ExpiryDate;
		} else {
			expiry += "" + getString(R.string.Expires);
		}

		String licenceNumber = getSettingsBean().getLicenceNo();
		if (AppointmentUtil.isNotNull(licenceNumber)) {
			licenceNo += getString(R.string.LicenseNo_colon) + " " + licenceNumber;
		} else {
			licenceNo += "" + getString(R.string.LicenseNo_colon);
		}

		// Produces " id | expiry | licence"; applyCustomThemeColors replaces it when a header font
		// colour is configured, and that version carries only idNo and expiry.
		actionBar.setSubtitle(" " + idNo + " | " + expiry + " | " + licenceNo);

		// Must run before the check below, because it is what sets isClientAvailbale.
		populateAppointmentData();

		// Reached on a home-screen launch, with no current appointment ID or appointment, or with
		// an empty client name: the client section is hidden and the company image takes the
		// client logo slot.
		if (!isClientAvailbale) {

			findViewById(R.id.representing).setVisibility(View.GONE);
			findViewById(R.id.companyImageView).setVisibility(View.INVISIBLE);
			setClientLogo(getSettingsBean().getCompanyImagePath());
			setCompanyName();

		}

		findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Next always opens ConfirmProcessGridActivity and finishes the badge so it is not left on
		// the back stack.
		findViewById(R.id.next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent;
				if (isEstimateJob) {
					intent = new Intent(IdentityBadgeActivity.this, ConfirmProcessGridActivity.class);
				} else {
					intent = new Intent(IdentityBadgeActivity.this, ConfirmProcessGridActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});

		findViewById(R.id.homelogo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent startIntent = new Intent(IdentityBadgeActivity.this, MainActivity.class);
				startActivity(startIntent);
			}
		});

		// jobNo is inherited; a non-empty value selects initBmb, otherwise
		// initBmbScreensWithoutJob is used.
		if (AppointmentUtil.isNotNull(jobNo)) {
			initBmb();
		} else {
			initBmbScreensWithoutJob();
		}

		applyCustomThemeColors();
	}

	/**
	 * Load the company logo if company name matches any pre loaded logos
	 *
	 * @param clientName
	 */
	private void setStaticPreLoadedLogos(String clientName) {
		// A null or empty name does nothing and leaves the flag false. Otherwise the trimmed,
		// upper-cased name is tested by substring in the order written and the first match wins,
		// so a name containing keys from two branches gets the earlier logo, and the two-letter
		// key checked last catches any remaining name that contains those letters.
		if (AppointmentUtil.isNotNull(clientName)) {
			String cn = clientName.trim().toUpperCase();
			// Set before matching, so an unmatched name still counts as a known client; its logo
			// view is hidden instead of filled.
			isClientAvailbale = true;
			if (cn.contains("ARGOS")) {
				setClientLogo(R.drawable.argos);
			} else if (cn.contains("BE GROUP HOLDINGS (UK) LIMITED")) {
				setClientLogo(R.drawable.bevalued);
			} else if (cn.contains("DIXONS RETAIL PLC") || cn.contains("KNOWHOW") || cn.contains("DSGI") || cn.contains("DIXONS CARPHONE")) {
				setClientLogo(R.drawable.knowhow);
			} else if (cn.contains("DOMESTIC & GENERAL") || cn.contains("DOMESTIC AND GENERAL") || cn.contains("D & G") || cn.contains("D&G")) {
				setClientLogo(R.drawable.dglogo_new);
			} else if (cn.contains("JOHN LEWIS PARTNERSHIP")) {
				setClientLogo(R.drawable.john_lewis);
			} else if (cn.contains("SAMSUNG")) {
				setClientLogo(R.drawable.samsung);
			} else if (cn.contains("BEKO")) {
				setClientLogo(R.drawable.beko);
			} else if (cn.contains("INDESIT")) {
				setClientLogo(R.drawable.indesit_logo);
			} else if (cn.contains("LG")) {
				setClientLogo(R.drawable.lg_logo);
			} else {
				findViewById(R.id.ClientLogo).setVisibility(View.GONE);
			}

			setCompanyName();
			// Fills companyImageView with a thumbnail of the company image path, or clears it when
			// there is none.
			setCompnayLogo(getSettingsBean().getCompanyImagePath());
		}

	}

	/**
	 * setting custom colors for layout background
	 */
	private void applyCustomThemeColors() {
		// With no theme or no app theme, the layout keeps its default colours.
		RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

		if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

			String headerBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String tilesBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
			String footerBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getFooterBackgroundColour();
			String globalBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String jobListBackgroundColor = remoteEngineeringAppThemeResponse.getAppTheme().getJobListBackgroundColour();
			String defaultButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
			String screenBorderLineColor = remoteEngineeringAppThemeResponse.getAppTheme().getScreenBorderLineColour();

			String firstHeaderFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();

			if (AppointmentUtil.isNotNull(firstHeaderFontColor)) {

				// Rewrites the subtitle as HTML wrapped in a font tag of this colour, joining idNo
				// and expiry with spaces in place of the plain-text separators.
				applyActionBarHeaderTextColor(actionBar, firstHeaderFontColor, getString(R.string.Service_engineer));

				actionBar.setSubtitle(Html.fromHtml(
						"<font color='" + firstHeaderFontColor + "'>" + idNo + "                    " + expiry + "</font>"));

			}

			if (AppointmentUtil.isNotNull(headerBackgroundColor)) {
				// Each colour string is turned into a colour int by FileUtil.convertToColorInt
				// before use.
				actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBackgroundColor)));
			}

			if (AppointmentUtil.isNotNull(tilesBackgroundColor)) {
			}

			if (AppointmentUtil.isNotNull(footerBackgroundColor)) {
				findViewById(R.id.bottom).setBackgroundColor(FileUtil.convertToColorInt(footerBackgroundColor));
			}

			if (AppointmentUtil.isNotNull(globalBackgroundColor)) {
				findViewById(R.id.middle).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColor));
			}

			if (AppointmentUtil.isNotNull(jobListBackgroundColor)) {

			}

			if (AppointmentUtil.isNotNull(defaultButtonColor)) {
			}

			if (AppointmentUtil.isNotNull(selectedButtonColor)) {
			}

			if (AppointmentUtil.isNotNull(screenBorderLineColor)) {
				// The badge container's background takes the screen border line colour.
				findViewById(R.id.idbadge).setBackgroundColor(FileUtil.convertToColorInt(screenBorderLineColor));

			}
		}
	}

	/**
	 * Set company name
	 */
	private void setCompanyName() {

		String companyName = getSettingsBean().getCompanyName();

		if (AppointmentUtil.isNotNull(companyName)) {
			TextView clientName = findViewById(R.id.clientname);
			// The name is trimmed before display; an empty name leaves the existing text as it is.
			clientName.setText(companyName.trim());
		}

	}

	/**
	 * Loads company logo thumbnail to image view, or clears it when no path is given
	 * 
	 * @param imagePath
	 */
	private void setCompnayLogo(String imagePath) {
		// The thumbnail is generated at 300 by 230; a null or empty path clears the image view.
		if (AppointmentUtil.isNotNull(imagePath)) {

			((ImageView) findViewById(R.id.companyImageView)).setImageBitmap(FileUtil.genThumbnail(imagePath, 300, 230));

		} else {
			((ImageView) findViewById(R.id.companyImageView)).setImageBitmap(null);
		}
	}

	/**
	 * Loads client logo image to image view
	 * 
	 * @param imagePath
	 * 
	 */
	private void setClientLogo(String imagePath) {
		if (AppointmentUtil.isNotNull(imagePath)) {
			// The image is resized to 625 by 210; if decoding returns null, the view keeps
			// whatever image it already showed.
			companyBitmap = FileUtil.getResizedBitmap(imagePath, 625, 210, IdentityBadgeActivity.this);
			if (companyBitmap != null) {
				((ImageView) findViewById(R.id.ClientLogo)).setImageBitmap(companyBitmap);
			}
		}
	}

	private void setClientLogo(int resId) {
		((ImageView) findViewById(R.id.ClientLogo)).setImageResource(resId);
	}

	@Override
	protected void onDestroy() {

		if (engineerBitmap != null) {
			engineerBitmap.recycle();
			engineerBitmap = null;
		}

		if (companyBitmap != null) {
			companyBitmap.recycle();
			companyBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The home button was enabled in onCreate, and pressing it just closes the badge.
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Populates client logo and company details for the current appointment
	 */
	private void populateAppointmentData() {

		// A home-screen launch shows only the company name and removes navigation, because there
		// is no job flow to continue.
		if (!isCalledFromHomeScreen) {

			// An empty current appointment ID leaves the client section in its layout state and
			// the flag false.
			if (AppointmentUtil.isNotNull(getCurrentAppID())) {

				View view = findViewById(R.id.representing);
				view.setVisibility(View.VISIBLE);

				Appointment appointment = getCurrentAppointment();
				if (appointment != null) {

					String clientName = appointment.getJobDetails().getClient();

					String clientIDFromAppointment = appointment.getJobDetails().getClientID();

					boolean isClientLogoExist = false;
					// The client ID is looked up in the database for a logo URL; the logo is used
					// only if a file with that URL's filename exists in the internal /client_logos
					// directory, and its path is that directory plus "/" plus the filename.
					if (AppointmentUtil.isNotNull(clientIDFromAppointment)) {
						String clientLogoURL = dbHelper.getClientLogoURLWithClientID(clientIDFromAppointment);
						if (AppointmentUtil.isNotNull(clientLogoURL)) {
							String filename = FileUtil.getPhotoFilenameFromFileURL(clientLogoURL);

							if (FileUtil.isPhotoFileExists(IdentityBadgeActivity.this, "/client_logos", filename)) {
								setClientLogo(FileUtil.genInternalFilePath(IdentityBadgeActivity.this, "/client_logos", false) + "/"
										+ filename);
								isClientLogoExist = true;
								isClientAvailbale = true;
								setCompanyName();
								setCompnayLogo(getSettingsBean().getCompanyImagePath());
							}
						}
					}
					// With no downloaded logo, the client name decides the logo.
					if (!isClientLogoExist) {
						setStaticPreLoadedLogos(clientName);
					}

				}
			}

		} else {
			setCompanyName();

			findViewById(R.id.next).setVisibility(View.GONE);
			findViewById(R.id.prev).setVisibility(View.GONE);
		}

	}

	/**
	 * After the base handling, each AppointmentsResponse closes the progress dialog, clears
	 * isPressRefresh, stores each appointment under the responses filename, saves the response as
	 * XML, and then picks the client logo again. The hide step in onCreate is not repeated here.
	 */
	@Override
	public void afterReceive(AbstractResponse[] responses) {
		super.afterReceive(responses);
		for (AbstractResponse response : responses) {
			if (response instanceof AppointmentsResponse) {

				if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;

				appointmentsResponse = (AppointmentsResponse) response;

				for (final Appointment appointment : appointmentsResponse.getAppointments()) {

					dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);

				}
				saveResponse2XML(appointmentsResponse);

				populateAppointmentData();

			}
		}
	}

}
