/*
 * Shows the current appointment's reported fault description in a dialog-styled screen, with a
 * photo grid, engineer notes and links to the neighbouring workflow screens. onCreate builds the
 * views, fills them through populateAppointmentData and wires the prev, next, save-and-close and
 * cancel buttons. For a primary engineer, each forward or back move first runs
 * putAppointmentDetails, which sends only a changed description to the server and mirrors it into
 * the cached appointment. Other engineers get a greyed, disabled layout whose buttons only close
 * or navigate. When a refreshed appointment list arrives, afterReceive stores it and fills the
 * screen again.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.remoteengineering.advance.AddPartsActivityAdv;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.FaultReport;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ScrollableGridView;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.text.MessageFormat;

public class FaultReportActivity extends PhotoGridAbstractActivity {

    /**
     * Displays the estimate status icon; it is hidden unless the job needs an estimate and has a
     * status.
     */
    private ImageView estimateStatusImg;
    private Button AddReNotes;
    private TextView dialog_save_and_close_button;
    private TextView dialog_cancel_button;
    private EditText FaultDescription;

    /**
     * Change log text sent with the update. populateAppointmentData resets it to this prefix, and
     * putAppointmentDetails appends to it.
     */
    private String screenUpdateDescription = " ---=> ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog theme is applied before setContentView so that the inflated layout picks up
        // the large-font choice.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView(R.layout.activity_fault_report);

        applyDialogActivityWidth();

        // Trigger names are filled in early so that the re-question checks later in onCreate can
        // find them.
        initReTriggerNamesOftheActivity();


        estimateStatusImg = (ImageView) findViewById(R.id.top_image);
        dialog_save_and_close_button = (TextView) findViewById(R.id.dialog_save_and_close_button);
        dialog_cancel_button = (TextView) findViewById(R.id.dialog_cancel_button);

        FaultDescription = (EditText) findViewById(R.id.FaultDescription);
        // Lets the multi-line description scroll inside the outer scroll view instead of the
        // parent taking the drag.
        FaultDescription.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.FaultDescription) {
                    // While a finger is down, the parent may not steal the gesture. The block on
                    // ACTION_UP gives control back once the touch ends.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event to the EditText, so typing, cursor moves and
                // its own scrolling still work.
                return false;
            }
        });

        ScrollableGridView gvPhoto = (ScrollableGridView) findViewById(R.id.gridviewPhoto);
        gvPhoto.setExpanded(true);
        // Called after the grid is expanded, so the grid and the outer scroll view share touch
        // scrolling.
        hackToHandleTwoScrollViews();

        Appointment appointment = getCurrentAppointment();
        populateAppointmentData(appointment);

        AddReNotes = (Button) findViewById(R.id.Add_Re_Notes);

        AddReNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cIntent = new Intent(FaultReportActivity.this, AddRemoteEngineerNotesActivity.class);
                startActivity(cIntent);
            }
        });


        // The back button is only useful when at least one confirm screen (customer, unit or
        // warranty) comes before this one.
        if (getSettingsBean().isShowConfirmCustomerScreen() || getSettingsBean().isShowConfirmUnitScreen() || getSettingsBean().isShowConfirmWarrantyScreen()) {
            findViewById(R.id.prev).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.prev).setVisibility(View.INVISIBLE);
        }


        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A primary engineer's edits are saved before leaving. The navigation that follows
                // is the same in both branches.
                if (isPrimaryEngineer) {
                    putAppointmentDetails();
                    finish();

                    if (AppointmentUtil.isSkylineUser(FaultReportActivity.this)) {

                        // Skyline users go back to the nearest enabled confirm screen, in the
                        // order warranty, unit, customer. If the Skyline URL is not chosen, or no
                        // screen is enabled, the activity just closes.
                        if (getSettingsBean().isSkylineURLChoosed()) {
                            if (getSettingsBean().isShowConfirmWarrantyScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, WarrantyDetailsActivity.class));
                            } else if (getSettingsBean().isShowConfirmUnitScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, UnitDetailsActivity.class));
                            } else if (getSettingsBean().isShowConfirmCustomerScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, CustomerDetailsActivity.class));
                            }
                        }


                    } else {
                        // Users who are not on Skyline always go back to warranty details.
                        startActivity(new Intent(FaultReportActivity.this, WarrantyDetailsActivity.class));
                    }
                } else {

                    finish();

                    if (AppointmentUtil.isSkylineUser(FaultReportActivity.this)) {

                        if (getSettingsBean().isSkylineURLChoosed()) {
                            if (getSettingsBean().isShowConfirmWarrantyScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, WarrantyDetailsActivity.class));
                            } else if (getSettingsBean().isShowConfirmUnitScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, UnitDetailsActivity.class));
                            } else if (getSettingsBean().isShowConfirmCustomerScreen()) {
                                startActivity(new Intent(FaultReportActivity.this, CustomerDetailsActivity.class));
                            }
                        }


                    } else {
                        startActivity(new Intent(FaultReportActivity.this, WarrantyDetailsActivity.class));
                    }
                }
            }
        });

        // go to Add Parts activity and close current
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPrimaryEngineer) {
                    putAppointmentDetails();
                    finish();
                    Intent intent = null;


                    // The parts screen is chosen in priority order: estimate jobs go to the
                    // estimate parts screen; otherwise advance screens with upsell enabled lead to
                    // the advanced screen; any other case goes to the Skyline parts screen.
                    if (isEstimateJob) {
                        intent = new Intent(FaultReportActivity.this,
                                AddPartsMainEstimateActivity.class);
                    } else if (AppointmentUtil.getShowAdvanceScreensStatus(FaultReportActivity.this) && getSettingsBean().isShowUpSellProducts()) {
                        intent = new Intent(FaultReportActivity.this, AddPartsActivityAdv.class);
                    } else {
                        intent = new Intent(FaultReportActivity.this, AddPartsMainSkylineActivity.class);
                    }

                    startActivity(intent);

                    // Posted on the clicked view, so runDelayAction fires one second after the
                    // parts screen is started. Only the primary engineer path schedules it.
                    v.postDelayed(runDelayAction, 1000);
                } else {

                    finish();
                    Intent intent = null;


                    if (isEstimateJob) {
                        intent = new Intent(FaultReportActivity.this,
                                AddPartsMainEstimateActivity.class);
                    } else if (AppointmentUtil.getShowAdvanceScreensStatus(FaultReportActivity.this) && getSettingsBean().isShowUpSellProducts()) {
                        intent = new Intent(FaultReportActivity.this, AddPartsActivityAdv.class);
                    } else {
                        intent = new Intent(FaultReportActivity.this, AddPartsMainSkylineActivity.class);
                    }

                    startActivity(intent);

                }
            }
        });

        dialog_save_and_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a primary engineer saves and moves on to the remote questions screen;
                // anyone else just closes the dialog.
                if (isPrimaryEngineer) {
                    putAppointmentDetails();
                    finish();
                    startRemoteQuestionsActivity();
                } else {
                    finish();
                }
            }
        });
        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Non-primary engineers see a translucent grey background and a disabled layout.
        if (!isPrimaryEngineer) {

            findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
            disable((ViewGroup) findViewById(R.id.globalLayout), false);


        } else {
            // Only the primary engineer runs the re-question checks and gets the top and bottom
            // trigger buttons.
            verifyScenarios_ForReQuestions_OnCurrentActivity();
            showTopAndBottomButtonsAndApplyTriggers();
        }


        // whichScreen is set before initBmb so the menu is built for the fault screen.
        whichScreen = R.string.FAULT;
        initBmb();

        applyCustomThemeColors();

    }

    /**
     * Decides whether the description may be edited. It starts true. An estimate job uses the E
     * setting, and the result is then ANDed with the W setting for warranty jobs or the C setting
     * for others. Example: estimate required with E on, and a non-warranty job with C off, gives
     * false.
     */
    private boolean checkCriteriaToSetReportFaultEditable(Appointment appointment) {

        boolean isQuestionsEditable = true;
        if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())) {
            isQuestionsEditable = getSettingsBean().isReportedFaultEditableE();
        }

        if (AppointmentUtil.isTrue(appointment.getJobDetails().getWarrantyJob())) {
            isQuestionsEditable = isQuestionsEditable && getSettingsBean().isReportedFaultEditableW();
        } else {
            isQuestionsEditable = isQuestionsEditable && getSettingsBean().isReportedFaultEditableC();
        }

        return isQuestionsEditable;

    }

    /**
     * Applies server-supplied theme colours over the layout defaults. Each colour is applied only
     * when AppointmentUtil.isNotNull accepts it, so a missing value keeps the layout colour.
     */
    private void applyCustomThemeColors() {

        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();


        // Without a theme response or app theme, the layout's default colours stay as they are.
        if (remoteEngineeringAppThemeResponse == null || remoteEngineeringAppThemeResponse.getAppTheme() == null) {
            return;
        }

        String HeaderBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
        String TilesBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getTilesBackgroundColour();
        String GlobalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();


        String DefaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
        String SelectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();

        String HeaderFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
        String ScreenFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getScreenFontColour();

        String DefaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
        String SelectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

        if (!AppointmentUtil.isNotNull(HeaderFontColour)) {
        } else {
            applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(HeaderFontColour));
        }

        if (!AppointmentUtil.isNotNull(HeaderBackGroundColour)) {

        } else {
            findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(HeaderBackGroundColour));
        }

        if (!AppointmentUtil.isNotNull(TilesBackgroundColour)) {

        } else {

        }
        if (!AppointmentUtil.isNotNull(GlobalBackgroundColour)) {

        } else {
            findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(GlobalBackgroundColour));
        }

        if (!AppointmentUtil.isNotNull(ScreenFontColour)) {

        } else {
            applyFontColour((ViewGroup) findViewById(R.id.takePhoto_id), FileUtil.convertToColorInt(ScreenFontColour));
        }


        // The button backgrounds need both the default and selected colours to build the state
        // selector.
        if (!AppointmentUtil.isNotNull(DefaultButtonColour) || !AppointmentUtil.isNotNull(SelectedButtonColour)) {

        } else {
            dialog_cancel_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
            dialog_save_and_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));
            AddReNotes.setBackground(applyButtonSelector(FileUtil.convertToColorInt(DefaultButtonColour), FileUtil.convertToColorInt(SelectedButtonColour)));

            // Button text colours are applied only inside the background branch, so all four
            // button colours must be set for text to change.
            if (!AppointmentUtil.isNotNull(DefaultButtonFontColour) || !AppointmentUtil.isNotNull(SelectedButtonFontColour)) {

            } else {

                dialog_cancel_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));

                dialog_save_and_close_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));

                AddReNotes.setTextColor(applyTextSelector(FileUtil.convertToColorInt(DefaultButtonFontColour), FileUtil.convertToColorInt(SelectedButtonFontColour)));

            }

        }
    }

    /**
     * Sends a partial update. It builds a new Appointment with only the ID and, if changed, a
     * FaultReport that holds only the description. Nothing is sent when the text is unchanged or
     * fails isNotNull.
     */
    protected void putAppointmentDetails() {

        Appointment currentAppointment = getCurrentAppointment();
        if (null != currentAppointment) {

            Appointment appointment = new Appointment();

            appointment.setAppID(currentAppointment.getAppID());

            boolean isSubValueChange = false;

            // Trimmed so that added leading or trailing spaces alone do not count as a change.
            String FaultDescriptionString = FaultDescription.getEditableText().toString().trim();
            // Compared against the cached description, so pressing next twice without editing
            // sends only one update.
            if (AppointmentUtil.isNotNull(FaultDescriptionString) && !AppointmentUtil.isStringEquals(currentAppointment.getFaultReport().getFaultDescription(), FaultDescriptionString)) {
                isSubValueChange = true;
                // Example: typing "No heat" gives " ---=> Fault Report Updated By Engineer:
                // FaultDescription: No heat,<br>" before addDotAtEndOfDesciption adjusts the
                // ending.
                screenUpdateDescription += "Fault Report Updated By Engineer: ";
                screenUpdateDescription += "FaultDescription: " + FaultDescriptionString + ",<br>";


                FaultReport faultReport = new FaultReport();
                faultReport.setFaultDescription(FaultDescriptionString);
                appointment.setFaultReport(faultReport);

                // put it to current cached appointment here as well
                currentAppointment.getFaultReport().setFaultDescription(FaultDescriptionString);

            }


            if (isSubValueChange) {
                screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);

                // The log text passed on is the literal "FaultReport" followed by the accumulated
                // description.
                startPutAppointmentDetails(appointment, null, "FaultReport" + screenUpdateDescription);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * The contact history and engineer notes are reloaded on every resume, so notes added in
     * AddRemoteEngineerNotesActivity show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            checkContactHistorySizeAndPrepareArrayLists();
            loadReNotesInTable();
        }


        // The estimate banner needs an estimate job, a loaded appointment and an estimate-required
        // value that is true. Every other case hides it.
        if (isEstimateJob && appointment != null) {
            if (AppointmentUtil.isNotNull(appointment.getJobDetails().getEstimateRequired())) {

                if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())) {
                    findViewById(R.id.estimateRequired).setVisibility(View.VISIBLE);

                    ((TextView) findViewById(R.id.estimateRequired)).setText(MessageFormat.format("{0}. {1} = {2}", getString(R.string.Estimate_Required), getString(R.string.Estimate_Status), appointment.getJobDetails().getEstimateStatus()));

                } else {
                    findViewById(R.id.estimateRequired).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.estimateRequired).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.estimateRequired).setVisibility(View.GONE);
        }


        showLocationHistoryButton();
    }


    /**
     * Calls initReQuestionsVariables first, then fills five trigger slots: open, save-close, next,
     * bottom and top. These labels identify this screen's events to the re-question logic.
     */
    public void initReTriggerNamesOftheActivity() {
        initReQuestionsVariables();

        screenTriggersArray[0] = "Reported Fault Details Screen - Open";

        screenTriggersArray[1] = "Reported Fault Details Screen - Button Save Close";

        screenTriggersArray[2] = "Reported Fault Details Screen - Button Next";

        screenTriggersArray[3] = "Reported Fault Details Screen - Button Bottom";

        screenTriggersArray[4] = "Reported Fault Details Screen - Button Top";

    }

    /**
     * Fills the views from the given appointment and resets the change log. It does nothing
     * further when the appointment is null.
     */
    private void populateAppointmentData(Appointment appointment) {


        // The log is reset here, so text added by an earlier save does not carry into the next one
        // after a refresh.
        screenUpdateDescription = " ---=> ";

        if (appointment != null) {

            // setText replaces whatever is in the field, so a refresh discards unsaved typing.
            FaultDescription.setText(appointment.getFaultReport().getFaultDescription());

            if (getSettingsBean().isSkylineURLChoosed()) {


                if (!checkCriteriaToSetReportFaultEditable(appointment)) {
                    // With a null key listener the keyboard cannot change the text, while the
                    // field can still be focused and scrolled.
                    FaultDescription.setKeyListener(null);
                }


            }

            showRepeatRepairNotes(appointment);

            // The service manual link is shown only for Skyline with a known model ID.
            if (getSettingsBean().isSkylineURLChoosed() && AppointmentUtil.isNotNull(appointment.getUnitDetails().getModelID())) {
                displayServiceManualLink(appointment.getUnitDetails().getModelID());
            }


            findViewById(R.id.rowServiceType).setVisibility(View.GONE);

            // The estimate icon needs both a status value and an estimate-required flag that is
            // true; otherwise it is hidden.
            if (AppointmentUtil.isNotNull(appointment.getJobDetails().getEstimateStatus())) {
                if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())) {

                    setEstimateStatusImageAndText(appointment.getJobDetails().getEstimateStatus(), estimateStatusImg, null, false);
                } else {
                    estimateStatusImg.setVisibility(View.GONE);
                }
            } else {
                estimateStatusImg.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Handles refresh results after the base class has processed them. Only AppointmentsResponse
     * entries change anything here.
     */
    @Override
    public void afterReceive(AbstractResponse[] responses) {
        super.afterReceive(responses);

        for (AbstractResponse response : responses) {
            if (response instanceof AppointmentsResponse) {
                // dismiss the fancy dialog once the response has arrived
                if (null != getProgressFancyDialog && getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }

                // Clears the refresh flag so another refresh can be requested.
                isPressRefresh = false;

                // store the refreshed appointments and repopulate this screen
                appointmentsResponse = (AppointmentsResponse) response;
                for (Appointment appointment : appointmentsResponse.getAppointments()) {
                    // Each received appointment is written to the database under the response file
                    // name before the XML copy is saved. The screen is then filled from the
                    // current appointment.
                    dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);
                }
                saveResponse2XML(appointmentsResponse);

                Appointment appointment = getCurrentAppointment();
                populateAppointmentData(appointment);
            }

        }

    }

}
