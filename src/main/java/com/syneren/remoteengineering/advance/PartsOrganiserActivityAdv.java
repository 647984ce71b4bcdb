/*
 * Shows a checklist of part rows and loan-unit rows in which each successful barcode scan ticks
 * one randomly chosen unticked row of whichever group's scan button was last pressed, and any row
 * can also be toggled by hand. Two flags record which scan button started the scanner, and
 * onActivityResult reads them when the scanner returns, posting the tick to the main thread
 * through a Handler. After every change showCheckedAllInfo re-checks both groups: the confirm
 * checkbox appears only once all eleven rows are ticked, and ticking it reveals a button that
 * opens the jobs list. The Done menu action closes the screen.
 */
package com.syneren.remoteengineering.advance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.appcompat.app.ActionBar;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.JobsListActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.Random;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class PartsOrganiserActivityAdv extends AbstractActivity {

	private static final String TAG = PartsOrganiserActivityAdv.class.getName();

	private ActionBar actionBar;

	private GreenCheckBox greenCheckConfirm;

	private GreenCheckBox[] greenCheckParts;

	private GreenCheckBox[] greenCheckLoanUnit;

	private static final int MAX_PARTS_ROWS = 8;

	private static final int MAX_LOANUNITS_ROWS = 3;

	/**
	 * Set together with isScanLoanUnitClicked so that at most one is true; it is read when the
	 * scan result arrives to decide which group gets ticked.
	 */
	private boolean isScanPartClicked = false;

	private boolean isScanLoanUnitClicked = false;

	private static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the inflated layout picks up the
		// large-font style.
		ThemeUtil.applyTheme(this, getSettingsBean().isAppliedLargeFontTheme());
		setContentView(R.layout.activity_parts_organiser_adv);

		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		setTitle(getString(R.string.parts_organiser));
		actionBar.setIcon(R.drawable.header_bar);

		// Created on the UI thread in onCreate, so runnables posted from onActivityResult run on
		// the main looper.
		mHandler = new Handler();
		// Must run after setContentView, because it looks up the checkbox views from the inflated
		// layout.
		initGreenCheckboxes();

		findViewById(R.id.bscanPart).setOnClickListener(scanProduct);
		findViewById(R.id.bscanLoanUnit).setOnClickListener(scanLoanUnit);

		findViewById(R.id.btnTodayAppts).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Falls back to today's date when the inherited selected date fails the not-null
				// check, so the jobs list always receives a date extra.
				if (!AppointmentUtil.isNotNull(userSeletedDate)) {
					userSeletedDate = DateUtil.getCurrentDate();
				}
				Intent intent = new Intent(PartsOrganiserActivityAdv.this, JobsListActivity.class);
				intent.putExtra("selecteddate", userSeletedDate);
				startActivity(intent);
			}
		});

	}

	/**
	 * Clears the loan-unit flag before setting the part flag, so the result handler ticks a part
	 * row.
	 */
	private final OnClickListener scanProduct = new OnClickListener() {
		public void onClick(View view) {
			isScanLoanUnitClicked = false;
			isScanPartClicked = true;
			IntentIntegrator.initiateScan(PartsOrganiserActivityAdv.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	private final OnClickListener scanLoanUnit = new OnClickListener() {
		public void onClick(View view) {
			isScanLoanUnitClicked = true;
			isScanPartClicked = false;
			IntentIntegrator.initiateScan(PartsOrganiserActivityAdv.this, R.layout.capture, R.id.viewfinder_view,
					R.id.preview_view, true);
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled scans, empty intents and request codes of 100 or below skip the switch, but
		// every result is still passed on to the superclass.
		if (intent != null && resultCode == RESULT_OK && requestCode > 100) {

			IntentResult scanResult = null;

			switch (requestCode) {
			// request code used by the barcode scanner
			case IntentIntegrator.REQUEST_CODE:
				scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
				if (scanResult == null) {
					return;
				}
				// The scanned text is not compared with anything; any non-null content counts as
				// one confirmed item.
				if (scanResult.getContents() != null) {

					mHandler.post(new Runnable() {

						@Override
						public void run() {

							// Parts are checked first; the not-all-checked guard matters because
							// getRandomNo keeps retrying until it finds an unticked row.
							if (isScanPartClicked && !isCheckedAllPartsCheckboxes()) {

								int selectIndex = getRandomNo(MAX_PARTS_ROWS);
								Log.d(TAG, "Set Parts Green check select index" + selectIndex);
								setPartsCheckBoxChecked(selectIndex);
							} else if (isScanLoanUnitClicked && !isCheckedAllLoanUnitsCheckboxes()) {
								int selectIndex = getRandomNo(MAX_LOANUNITS_ROWS);
								Log.d(TAG, "Set Loan unit Green check select index" + selectIndex);
								setLoanUnitsCheckBoxChecked(selectIndex);
							}

							// Runs even when no row was ticked, so the confirm area always matches
							// the current state.
							showCheckedAllInfo();

						}

					});

				}
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, intent);

	}

	private void setLoanUnitsCheckBoxChecked(int selectIndex) {
		// Guards the array bound and leaves an already-ticked row alone.
		if (selectIndex < MAX_LOANUNITS_ROWS && !greenCheckLoanUnit[selectIndex].isChecked()) {
			greenCheckLoanUnit[selectIndex].setChecked(true);
		}
	}

	private void setPartsCheckBoxChecked(int selectIndex) {
		if (selectIndex < MAX_PARTS_ROWS && !greenCheckParts[selectIndex].isChecked()) {
			greenCheckParts[selectIndex].setChecked(true);
		}
	}

	/**
	 * Precondition: the group chosen by the scan flags must have at least one unticked row,
	 * otherwise the retries never end.
	 */
	private int getRandomNo(int max) {
		Random random = new Random();
		int min = 0;
		// With min at 0 this is nextInt(max), giving 0 to max-1; for parts with max 8, a draw of 3
		// when row 3 is already ticked recurses and draws again until an unticked index comes up.
		int selectIndex = random.nextInt(max + min) + min;
		if (isScanPartClicked) {
			if (greenCheckParts[selectIndex].isChecked()) {
				Log.d(TAG, "Alredy checked call again " + selectIndex);
				return getRandomNo(MAX_PARTS_ROWS);
			}
		} else if (isScanLoanUnitClicked) {
			if (greenCheckLoanUnit[selectIndex].isChecked()) {
				Log.d(TAG, "Alredy checked call again " + selectIndex);
				return getRandomNo(MAX_LOANUNITS_ROWS);
			}
		}

		return selectIndex;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clears the menu before inflating so repeated calls do not duplicate the Done item.
		menu.clear();
		getMenuInflater().inflate(R.menu.done_actions_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		if (itemId == R.id.action_done) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showCheckedAllInfo() {

		// When any row is unticked, the confirm box is also cleared and the jobs button hidden, so
		// the user must reconfirm after completing the list again.
		if (isCheckedAllPartsCheckboxes() && isCheckedAllLoanUnitsCheckboxes()) {
			findViewById(R.id.tvCheckedAll).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutTicktoConfirm).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tvCheckedAll).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutTicktoConfirm).setVisibility(View.INVISIBLE);
			findViewById(R.id.btnTodayAppts).setVisibility(View.INVISIBLE);
			greenCheckConfirm.setChecked(false);
		}
	}

	/**
	 * Returns true only when every part row is ticked.
	 */
	private boolean isCheckedAllPartsCheckboxes() {

		for (GreenCheckBox greenCheckBox : greenCheckParts) {
			if (!greenCheckBox.isChecked()) {
				return false;
			}
		}

		return true;
	}

	private boolean isCheckedAllLoanUnitsCheckboxes() {

		for (GreenCheckBox greenCheckBox : greenCheckLoanUnit) {
			if (!greenCheckBox.isChecked()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Fills the two arrays in the order used for random indexes: eight part boxes, then three
	 * loan-unit boxes. All start unticked and share one toggle listener.
	 */
	private void initGreenCheckboxes() {
		greenCheckConfirm = (GreenCheckBox) findViewById(R.id.checkConfirm);
		greenCheckConfirm.setOnClickListener(onClickConfirmCheckBox);
		greenCheckConfirm.setChecked(false);

		greenCheckParts = new GreenCheckBox[MAX_PARTS_ROWS];
		greenCheckParts[0] = (GreenCheckBox) findViewById(R.id.checkPart1);
		greenCheckParts[0].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[0].setChecked(false);

		greenCheckParts[1] = (GreenCheckBox) findViewById(R.id.checkPart2);
		greenCheckParts[1].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[1].setChecked(false);

		greenCheckParts[2] = (GreenCheckBox) findViewById(R.id.checkPart3_1);
		greenCheckParts[2].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[2].setChecked(false);

		greenCheckParts[3] = (GreenCheckBox) findViewById(R.id.checkPart3_2);
		greenCheckParts[3].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[3].setChecked(false);

		greenCheckParts[4] = (GreenCheckBox) findViewById(R.id.checkPart4);
		greenCheckParts[4].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[4].setChecked(false);

		greenCheckParts[5] = (GreenCheckBox) findViewById(R.id.checkPart5_1);
		greenCheckParts[5].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[5].setChecked(false);

		greenCheckParts[6] = (GreenCheckBox) findViewById(R.id.checkPart5_2);
		greenCheckParts[6].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[6].setChecked(false);

		greenCheckParts[7] = (GreenCheckBox) findViewById(R.id.checkPart5_3);
		greenCheckParts[7].setOnClickListener(onClickPartCheckBox);
		greenCheckParts[7].setChecked(false);

		greenCheckLoanUnit = new GreenCheckBox[MAX_LOANUNITS_ROWS];

		greenCheckLoanUnit[0] = (GreenCheckBox) findViewById(R.id.checkLunit1);
		// Loan-unit rows reuse the part toggle listener, since it only flips the clicked box and
		// refreshes the summary.
		greenCheckLoanUnit[0].setOnClickListener(onClickPartCheckBox);
		greenCheckLoanUnit[0].setChecked(false);

		greenCheckLoanUnit[1] = (GreenCheckBox) findViewById(R.id.checkLunit2);
		greenCheckLoanUnit[1].setOnClickListener(onClickPartCheckBox);
		greenCheckLoanUnit[1].setChecked(false);

		greenCheckLoanUnit[2] = (GreenCheckBox) findViewById(R.id.checkLunit3);
		greenCheckLoanUnit[2].setOnClickListener(onClickPartCheckBox);
		greenCheckLoanUnit[2].setChecked(false);

	}

	private OnClickListener onClickPartCheckBox = new OnClickListener() {

		@Override
		public void onClick(View v) {

			GreenCheckBox box = (GreenCheckBox) v;

			// Flips the clicked box's state explicitly and then recomputes whether the confirm
			// area should show.
			if (!box.isChecked()) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}

			showCheckedAllInfo();
		}
	};

	private OnClickListener onClickConfirmCheckBox = new OnClickListener() {

		@Override
		public void onClick(View v) {

			GreenCheckBox box = (GreenCheckBox) v;

			// The jobs-list button follows the confirm box: shown when it is ticked and hidden
			// when it is unticked.
			if (!box.isChecked()) {
				box.setChecked(true);
				findViewById(R.id.btnTodayAppts).setVisibility(View.VISIBLE);
			} else {
				box.setChecked(false);
				findViewById(R.id.btnTodayAppts).setVisibility(View.INVISIBLE);
			}

		}
	};

}
