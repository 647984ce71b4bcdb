/*
 * Shows a month grid of days, lets the user step between months and pick a day, then fetches that
 * day's appointments or opens the job list for it. The single `month` calendar is changed in place
 * by `setNextMonth`/`setPreviousMonth`, and `refreshCalendar` then rebuilds the adapter's
 * `dayString` list from it. A tap records `userSeletedDate` and `selectedDayPos`, and
 * `loadFutureAppts` starts the shared refresh flow. `afterReceive` counts down `requestCount` as
 * responses arrive. When it reaches zero it either opens the job list, after a long press on a day
 * with jobs, or posts `runAction` to paint the count on the selected cell.
 */
package com.syneren.remoteengineering;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CalendarAdapter;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarViewActivity extends AbstractActivity {

	/**
	 * Handed to the adapter at creation and then changed in place by the month-step methods rather
	 * than replaced, so `refreshCalendar` can rebuild the grid from it.
	 */
	private GregorianCalendar month;

	private CalendarAdapter adapter;
	private GridView gridview;
	/**
	 * Grid position of the selected day; both runnables use it with `getChildAt` to find the cell
	 * that shows the appointment badge.
	 */
	public static int selectedDayPos;
	/**
	 * Set by a long press and cleared once every pending response is handled; while set and jobs
	 * exist, `afterReceive` opens the job list instead of showing the count.
	 */
	private boolean isLongClicked = false;

	/**
	 * Set from the authorization response and both reset to false when `requestCount` reaches
	 * zero.
	 */
	private boolean isTrialVersion;
	private boolean isNewVersionAvailable;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.DialogTheme_Large);
		setContentView(R.layout.activity_calendar);

		isCalendarDisplayed = true;

		Locale.setDefault(Locale.US);// to get MON TUE WED....

		month = (GregorianCalendar) GregorianCalendar.getInstance();
		adapter = new CalendarAdapter(this, month);

		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);

		((TextView) findViewById(R.id.title)).setText(DateUtil.genDateStringMMMMyyyy(month));
		((TextView) findViewById(R.id.seldate)).setText(DateUtil.getCurrentDate());

		((RelativeLayout) findViewById(R.id.previous)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar(null);
			}
		});

		((RelativeLayout) findViewById(R.id.next)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar(null);
			}
		});

		findViewById(R.id.viewappts).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startJobListScreen();
			}
		});

		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				String selectedGridDate = CalendarAdapter.dayString.get(position);
				Log.d("CalendarViewActivity", "Selected Grid Date " + selectedGridDate);

				// Takes the first slash-separated field and strips its leading zeros, so "05"
				// becomes 5.
				int gridvalue = Integer.parseInt(selectedGridDate.split("/")[0].replaceFirst("^0*", ""));// taking day
				// part of date.
				selectedDayPos = position;

				Log.d("CalendarViewActivity", "Clicked gridvalue " + gridvalue + ", position " + position);

				// A day shown from the previous or next month switches the calendar to that month
				if ((gridvalue > 10) && (position < 8)) {
					// The current month's days cannot exceed 7 in the first row or be under 8
					// after position 28. So position 3 showing 29 belongs to the previous month,
					// and position 33 showing 3 belongs to the next. The grid is rebuilt and the
					// date's new position found with `indexOf`, which gives -1 if it is absent;
					// `getChildAt(-1)` then returns null and the badge is skipped.
					setPreviousMonth();
					refreshCalendar(selectedGridDate);
					selectedDayPos = CalendarAdapter.dayString.indexOf(selectedGridDate);
				} else if ((gridvalue <= 7) && (position > 28)) {
					setNextMonth();
					refreshCalendar(selectedGridDate);
					selectedDayPos = CalendarAdapter.dayString.indexOf(selectedGridDate);
				}

				((CalendarAdapter) parent.getAdapter()).setSelected(v);
				((TextView) findViewById(R.id.seldate)).setText(selectedGridDate);

				// Kept for `startJobListScreen` and `loadFutureAppts`, which both read it.
				userSeletedDate = selectedGridDate;

				// Appointments load only when that option is set in settings; if its user data is
				// missing, the settings prompt is shown instead.
				if (getSettingsBean().isSkylineURLChoosed()) {
					if (AppointmentUtil.isSkylineUserDataExist(CalendarViewActivity.this)) {
						loadFutureAppts();
					} else {
						showVerify_Settings_Message();
					}
				}
			}
		});

		gridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Log.d("CalendarViewActivity", "LongClicked position " + position);
				// Returning false leaves the event unconsumed; the flag only matters when
				// `afterReceive` finishes the batch.
				isLongClicked = true;
				return false;
			}
		});

		// The delay gives the grid time to lay out its cells; if the selected cell is still
		// missing, the runnable changes nothing.
		gridview.postDelayed(runActionOnCreate, 1000);

		applyCustomThemeColors();
	}

	/**
	 * Each theme colour is applied only when present. Button text colours are considered only when
	 * both button background colours exist.
	 */
	private void applyCustomThemeColors() {
		RemoteEngineeringAppThemeResponse response = getRemoteEngineeringAppThemeResponse();

		if (response != null && response.getAppTheme() != null) {

			String globalBackColor = response.getAppTheme().getGlobalBackgroundColour();
			String defualtButtonColor = response.getAppTheme().getDefaultButtonColour();
			String selectedButtonColor = response.getAppTheme().getSelectedButtonColour();
			String defaultBtnFontColor = response.getAppTheme().getDefaultButtonFontColour();
			String selectedBtnFontColor = response.getAppTheme().getSelectedButtonFontColour();

			if (AppointmentUtil.isNotNull(globalBackColor)) {
				findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackColor));
			}

			if (AppointmentUtil.isNotNull(defualtButtonColor) && AppointmentUtil.isNotNull(selectedButtonColor)) {

				findViewById(R.id.viewappts).setBackground(
						applyButtonSelector(FileUtil.convertToColorInt(defualtButtonColor),
								FileUtil.convertToColorInt(selectedButtonColor)));
				if (AppointmentUtil.isNotNull(defaultBtnFontColor)
						&& AppointmentUtil.isNotNull(selectedBtnFontColor)) {
					((Button) findViewById(R.id.viewappts)).setTextColor(applyTextSelector(
							FileUtil.convertToColorInt(defaultBtnFontColor),
							FileUtil.convertToColorInt(selectedBtnFontColor)));
				}
			}
		}
	}

	/*
	 * Close the calendar and launch the job list screen for the selected date
	 */
	private void startJobListScreen() {
		// The selected date travels as the "selecteddate" extra, and the calendar flag is cleared
		// because this screen closes.
		finish();
		isCalendarDisplayed = false;
		Intent jobListActivity = new Intent(CalendarViewActivity.this, JobsListActivity.class);
		jobListActivity.putExtra("selecteddate", userSeletedDate);
		startActivity(jobListActivity);
	}

	/*
	 * Load future appointments based on the selected date from the gridview
	 */
	private void loadFutureAppts() {
		// Marks the request as a future-date fetch so the shared refresh flow in the base activity
		// can tell it apart from today and manual refreshes.
		isFutureAppmtsClicked = true;
		isTodayAppmtsClicked = false;
		isRefreshClicked = false;
		isCallingRefreshData = false;
		Log.d("CalendarViewActivity", "UserSelectedDate: " + userSeletedDate);
		refreshAppointmentsData(false, false, true);
	}

	protected void setNextMonth() {
		// December wraps to January of the next year, day 1; other months step the MONTH field
		// from day 1.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set(month.get(GregorianCalendar.YEAR) + 1, month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			// Day 1 is set before the month changes so a lenient roll-over cannot skip a month.
			// Jan 31 with MONTH set to February would become Mar 3.
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
		}

	}

	protected void setPreviousMonth() {
		// January wraps to December of the previous year, day 1.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set(month.get(GregorianCalendar.YEAR) - 1, month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			// Resetting to day 1 first has the same reason: Mar 31 moved back one month would be
			// Feb 31, which rolls forward into March.
			month.set(GregorianCalendar.DAY_OF_MONTH, 1);
			month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	/**
	 * Arrow buttons pass null; a tap on another month's day passes that date so the adapter can
	 * rebuild around it. `notifyDataSetChanged` makes the grid redraw the new days.
	 */
	public void refreshCalendar(String selectedGrideDate) {
		TextView title = (TextView) findViewById(R.id.title);
		adapter.refreshDays(selectedGrideDate);
		adapter.notifyDataSetChanged();
		title.setText(DateUtil.genDateStringMMMMyyyy(month));
	}

	Runnable runAction = new Runnable() {

		public void run() {
			// Writes the latest count to both the summary label and the selected day's badge.
			String appCount = Integer.toString(getAppointmentCount);
			((TextView) findViewById(R.id.tvAppCount)).setText(appCount);

			if (gridview.getChildAt(selectedDayPos) != null) {

				gridview.getChildAt(selectedDayPos).findViewById(R.id.apmntcount).setVisibility(View.VISIBLE);
				((TextView) gridview.getChildAt(selectedDayPos).findViewById(R.id.apmntcount)).setText(appCount);
			}
			Log.d("CalendarViewActivity", "Appointment Count " + appCount);
		}
	};

	Runnable runActionOnCreate = new Runnable() {

		public void run() {
			String appCount = Integer.toString(AbstractActivity.getAppointmentCount);

			if (gridview.getChildAt(selectedDayPos) != null) {
				// The stored count is shown only if today's date matches the last exit date kept
				// in settings.
				if (AppointmentUtil.isStringEquals(DateUtil.getCurrentDate(), getSettingsBean().getLastExitDate())) {
					((TextView) findViewById(R.id.tvAppCount)).setText(appCount);
					gridview.getChildAt(selectedDayPos).findViewById(R.id.apmntcount).setVisibility(View.VISIBLE);
					((TextView) gridview.getChildAt(selectedDayPos).findViewById(R.id.apmntcount)).setText(appCount);
				}
			}
			Log.d("CalendarViewActivity", "Appointment Count " + appCount);
		}
	};

	/*
	 * Display information dialog message for refreshing jobs
	 */
	private void showInfoDialogAndRefreshJobs(String title, String message, boolean isTrialModeMessage) {
		// Orange marks a trial-period message, blue-grey any other. The dialog cannot be cancelled
		// and its "don't show again" box is hidden, so confirm is the only way out. Confirm shows
		// progress and requests appointment details.
		saveStateHandler = new LovelySaveStateHandler();

		int color = isTrialModeMessage ? R.color.darkDeepOrange : R.color.darkBlueGrey;

		LovelyInfoDialog lovelyInfoDialog = new LovelyInfoDialog(this, R.style.EditTextTintTheme).setTopColorRes(color)
				.setIcon(R.drawable.ic_info_outline_white_36dp)
				.setInstanceStateHandler(6003, saveStateHandler)
				.setNotShowAgainOptionEnabled(-1).setNotShowAgainOptionChecked(true)
				.setSavedInstanceState(null).setTitle(title).setMessage(message).setCancelable(false);

		final Dialog infoDialogShow = lovelyInfoDialog.show();

		final CheckBox cbDontShowAgain = (CheckBox) infoDialogShow.findViewById(R.id.ld_cb_dont_show_again);
		cbDontShowAgain.setVisibility(View.GONE);

		infoDialogShow.findViewById(R.id.ld_btn_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialogShow.dismiss();
				showGetProgressFancyDialog(true);
				sendGetAppointmentDetails();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isCalendarDisplayed = false;
	};

	@Override
	public void afterReceive(AbstractResponse[] abstractResponse) {
		// Responses that arrive while the screen is closing are dropped so no views are touched.
		if (isFinishing()) {
			return;
		}

		for (AbstractResponse response : abstractResponse) {
			// An SC0002 code raises a toast for any response type before the type-specific
			// handling.
			if (response != null && "SC0002".equals(response.getResponseCode())) {
				makeToast(response.getResponseDescription());
			}

			// Each appointments response decrements `requestCount` whatever its code. SC0001
			// stores the list size as the count, and SC0002 means no jobs, so the count is 0.
			if (response instanceof AppointmentsResponse) {
				if ("SC0001".equals(response.getResponseCode())) {
					AppointmentsResponse appointmentsResponse = (AppointmentsResponse) response;
					processAppointmentsResponse(appointmentsResponse);
					getAppointmentCount = appointmentsResponse.getAppointments().size();
				} else if ("SC0002".equals(response.getResponseCode())) {
					processAppointmentsResponse((AppointmentsResponse) response);// No jobs to download
					getAppointmentCount = 0;
				}
				requestCount--;
			} else if (response instanceof PutRemoteEngineerClientsResponse) {

				// The status is stored first. "Y" with a trial message shows the trial dialog,
				// whose confirm sends the appointments request; without one, the version check
				// runs. Only when no newer version is reported are appointments, and optionally a
				// PayPal token, requested. `requestCount` is not decremented here, so the
				// follow-up response does it; a refusal decrements it at once.
				PutRemoteEngineerClientsResponse response2 = (PutRemoteEngineerClientsResponse) response;
				Log.d(TAG, "IsAuthorized --" + response2.getAuthorised());
				AppointmentUtil.putAppAuthorizeStatus(CalendarViewActivity.this, response2.getAuthorised(), false);

				if (response2.getAuthorised().equals("Y")) {

					if (AppointmentUtil.isNotNull(response2.getTrialPeriodMessage())) {
						isTrialVersion = true;
					} else {
						isNewVersionAvailable = displayDialogIfLatestVersion(response2);
					}

					if (isTrialVersion) {
						showInfoDialogAndRefreshJobs(getString(R.string.app_name),
								response2.getTrialPeriodMessage(), true);
					} else if (!isNewVersionAvailable) {
						sendGetAppointmentDetails();
						if (getSettingsBean().isSkylineURLChoosed()
								&& getSettingsBean().isUsePayPalHereForPayment()) {
							sendGetPayPalSDKAccessToken(false);
						}
					}
				} else {
					requestCount--;
					makeToast(getString(R.string.app_name), getString(R.string.authorize_warning), true);
				}
			}

			// Zero means every outstanding request has answered. Setting -1 stops later responses
			// in this loop or later batches from repeating this block.
			if (requestCount == 0) {
				if (getProgressFancyFileDialog != null && getProgressFancyFileDialog.isShowing()) {
					getProgressFancyFileDialog.dismiss();
				}
				isPressRefresh = false;// disable refresh - manual sync flag
				requestCount = -1;
				// With jobs and a prior long press, the job list opens; in every other case the
				// count is painted after one second.
				if (getAppointmentCount > 0) {
					if (isLongClicked) {
						startJobListScreen();
					} else {
						gridview.postDelayed(runAction, 1000);
					}
				} else {
					gridview.postDelayed(runAction, 1000);
				}
				isLongClicked = false;
				isTrialVersion = false;
				isNewVersionAvailable = false;
				isCallingRefreshData = false;
			}
		}
	}
}
