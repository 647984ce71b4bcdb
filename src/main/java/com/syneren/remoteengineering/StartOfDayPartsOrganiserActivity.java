/*
 * Dialog-styled checklist shown in one of two modes, chosen by the "which" extra: item organiser
 * with eight part boxes, or loan units with three. Boxes can be toggled by tapping. A barcode scan
 * started from a scan button ticks a random unticked box in the list that scan was started for.
 * After each change, showCheckedAllInfo shows the confirm box only when every box in the current
 * list is ticked. Ticking confirm returns RESULT_OK with a true "REQUESTCODE_RESULT_STRING" extra
 * and closes. Only the array for the active mode is created; the other stays null.
 */
package com.syneren.remoteengineering;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.GreenCheckBox;

import java.util.Random;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

public class StartOfDayPartsOrganiserActivity extends AbstractActivity {

    private final static String TAG = StartOfDayPartsOrganiserActivity.class.getName();
    /**
     * These counts equal the array lengths and bound both the random index and the setter checks.
     */
    private static final int MAX_PARTS_ROWS = 8;
    private static final int MAX_LOANUNITS_ROWS = 3;
    private GreenCheckBox[] greenCheckParts;
    private GreenCheckBox[] greenCheckLoanUnit;
    private GreenCheckBox greenCheckConfirm;
    /**
     * Recreated in each onCreate on the UI thread, so posted scan handling runs on the main
     * looper.
     */
    private static Handler mHandler;
    /**
     * Records which scan button was pressed last. Each button sets one flag and clears the other,
     * and the result handler uses them to choose the list.
     */
    private boolean isScanPartClicked = false;
    private boolean isScanLoanUnitClicked = false;
    /**
     * Must be set before initGreenCheckboxes, which reads it to decide which array to build.
     */
    private boolean isShownItemOrgniser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_startofday_parts_organiser);
        applyDialogActivityWidth();

        // Any value other than the Item_Organiser string ID, including the -1 default, selects
        // loan-unit mode.
        if (getIntent().getIntExtra("which", -1) == R.string.Item_Organiser) {
            findViewById(R.id.itemOrgLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.loanUnitLayout).setVisibility(View.GONE);
            isShownItemOrgniser = true;
        } else {
            findViewById(R.id.itemOrgLayout).setVisibility(View.GONE);
            findViewById(R.id.loanUnitLayout).setVisibility(View.VISIBLE);
            isShownItemOrgniser = false;
        }
        mHandler = new Handler();

        initGreenCheckboxes();

        findViewById(R.id.bscanPart).setOnClickListener(scanProduct);
        findViewById(R.id.bscanLoanUnit).setOnClickListener(scanLoanUnit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // This switch handles only the barcode scanner's request code; other results fall
            // through to super.
            if (requestCode > 100 && resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // barcode scan request
                    case IntentIntegrator.REQUEST_CODE:
                        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
                                resultCode, data);
                        if (scanResult == null) {
                            // A result the integrator cannot parse returns here, before
                            // super.onActivityResult runs.
                            return;
                        }
                        final String result = scanResult.getContents();
                        if (result != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The all-ticked checks guard getRandomNo. That method retries
                                    // until it finds an unticked box, so it needs at least one
                                    // unticked box to exist.
                                    if (isScanPartClicked && !isCheckedAllPartsCheckboxes()) {
                                        int selectIndexRandomly = getRandomNo(MAX_PARTS_ROWS);
                                        Log.d(TAG, "Set Parts Green check select index" + selectIndexRandomly);
                                        setPartsCheckBoxChecked(selectIndexRandomly);
                                    } else if (isScanLoanUnitClicked && !isCheckedAllLoanUnitsCheckboxes()) {
                                        int selectIndexRandomly = getRandomNo(MAX_LOANUNITS_ROWS);
                                        Log.d(TAG, "Set Loan unit Green check select index" + selectIndexRandomly);
                                        setLoanUnitsCheckBoxChecked(selectIndexRandomly);
                                    }
                                    // Runs even when nothing was ticked, so the confirm row always
                                    // reflects the current state.
                                    showCheckedAllInfo();
                                }
                            });
                        }
                        break;

                    default:
                        break;
                }


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setLoanUnitsCheckBoxChecked(int index) {
        // Out-of-range indexes are ignored, and a box already ticked is left as it is.
        if (index < MAX_LOANUNITS_ROWS) {
            if (!greenCheckLoanUnit[index].isChecked())
                greenCheckLoanUnit[index].setChecked(true);
        }
    }

    private void setPartsCheckBoxChecked(int index) {
        if (index < MAX_PARTS_ROWS) {
            if (!greenCheckParts[index].isChecked())
                greenCheckParts[index].setChecked(true);
        }
    }

    // Picks a random index, retrying while the chosen box is already checked
    private int getRandomNo(int max) {
        int min = 0;
        Random random = new Random();
        // With min 0, this reduces to nextInt(max). For parts that is 0..7 (max 8); for loan units
        // it is 0..2 (max 3).
        int index = min + random.nextInt((max - min) + min);
        // Each retry draws from a fresh Random. With 7 of 8 parts ticked, each draw has a 1-in-8
        // chance of hitting the free box.
        if (isScanPartClicked && greenCheckParts[index].isChecked()) {
            Log.d(TAG, "Alredy checked call again " + index);
            return getRandomNo(MAX_PARTS_ROWS);
        } else if (isScanLoanUnitClicked && greenCheckLoanUnit[index].isChecked()){
            Log.d(TAG, "Alredy checked call again " + index);
            return getRandomNo(MAX_LOANUNITS_ROWS);
        }
            return index;
    }

    /**
     * The message text follows the mode. When not every box is ticked, the confirm row is hidden
     * and its box unticked, so unticking any row also resets confirm. INVISIBLE keeps the rows'
     * space in the layout.
     */
    private void showCheckedAllInfo() {
        boolean isChecked = false;
        if (isShownItemOrgniser) {
            ((TextView) findViewById(R.id.tvCheckedAll)).setText(getString(R.string.tick_all_parts_info));
            isChecked = isCheckedAllPartsCheckboxes();
        } else {
            ((TextView) findViewById(R.id.tvCheckedAll)).setText(getString(R.string.tick_all_loanunit_info));
            isChecked = isCheckedAllLoanUnitsCheckboxes();
        }
        if (isChecked) {
            findViewById(R.id.tvCheckedAll).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutTicktoConfirm).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvCheckedAll).setVisibility(View.INVISIBLE);
            findViewById(R.id.layoutTicktoConfirm).setVisibility(View.INVISIBLE);
            greenCheckConfirm.setChecked(false);
        }
    }

    /**
     * Stops at the first unticked box. The loop relies on greenCheckParts having been built, which
     * happens only in item-organiser mode.
     */
    private boolean isCheckedAllPartsCheckboxes() {
        boolean isChecked = true;
        for (GreenCheckBox greenCheckBox : greenCheckParts) {
            if (!greenCheckBox.isChecked()) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }

    private boolean isCheckedAllLoanUnitsCheckboxes() {
        boolean isChecked = true;
        for (GreenCheckBox greenCheckBox : greenCheckLoanUnit) {
            if (!greenCheckBox.isChecked()) {
                isChecked = false;
                break;
            }
        }
        return isChecked;
    }

    /**
     * Every box starts unticked and gets a listener. Loan-unit boxes share onClickPartCheckBox,
     * which works for both modes because it only flips the tapped view and then re-checks the
     * active list.
     */
    private void initGreenCheckboxes() {
        greenCheckConfirm = (GreenCheckBox) findViewById(R.id.checkConfirm);
        greenCheckConfirm.setOnClickListener(onClickConfirmCheckBox);
        greenCheckConfirm.setChecked(false);
        if (isShownItemOrgniser) {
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
        } else {
            greenCheckLoanUnit = new GreenCheckBox[MAX_LOANUNITS_ROWS];
            greenCheckLoanUnit[0] = (GreenCheckBox) findViewById(R.id.checkLunit1);
            greenCheckLoanUnit[0].setOnClickListener(onClickPartCheckBox);
            greenCheckLoanUnit[0].setChecked(false);

            greenCheckLoanUnit[1] = (GreenCheckBox) findViewById(R.id.checkLunit2);
            greenCheckLoanUnit[1].setOnClickListener(onClickPartCheckBox);
            greenCheckLoanUnit[1].setChecked(false);

            greenCheckLoanUnit[2] = (GreenCheckBox) findViewById(R.id.checkLunit3);
            greenCheckLoanUnit[2].setOnClickListener(onClickPartCheckBox);
            greenCheckLoanUnit[2].setChecked(false);
        }

    }

    /**
     * The flags are set before the scan starts, so the result handler knows to tick a part row.
     * The IDs passed name the capture layout and its viewfinder and preview views.
     */
    private final View.OnClickListener scanProduct = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isScanLoanUnitClicked = false;
            isScanPartClicked = true;
            IntentIntegrator.initiateScan(StartOfDayPartsOrganiserActivity.this,
                    com.syneren.remoteengineering.R.layout.capture,
                    R.id.viewfinder_view, R.id.preview_view, true);
        }
    };

    private final View.OnClickListener scanLoanUnit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            isScanLoanUnitClicked = true;
            isScanPartClicked = false;
            IntentIntegrator.initiateScan(StartOfDayPartsOrganiserActivity.this,
                    com.syneren.remoteengineering.R.layout.capture,
                    R.id.viewfinder_view, R.id.preview_view, true);
        }
    };


    /**
     * Flips the tapped box's checked state itself, then re-evaluates whether the confirm row
     * should show.
     */
    private View.OnClickListener onClickPartCheckBox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GreenCheckBox greenCheckBox = (GreenCheckBox) view;
            if (!greenCheckBox.isChecked()) {
                greenCheckBox.setChecked(true);
            } else {
                greenCheckBox.setChecked(false);
            }
            showCheckedAllInfo();

        }
    };

    /**
     * Ticking confirm sets the result and closes at once. Unticking only clears the box. The box
     * is reachable only while showCheckedAllInfo keeps its row visible.
     */
    private View.OnClickListener onClickConfirmCheckBox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GreenCheckBox greenCheckBox = (GreenCheckBox) view;
            if (!greenCheckBox.isChecked()) {
                greenCheckBox.setChecked(true);
                Intent intent = new Intent();
                intent.putExtra("REQUESTCODE_RESULT_STRING", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                greenCheckBox.setChecked(false);
            }

        }
    };
}
