/*
 * Shows and edits the service report for the current appointment: repair description, unit
 * location, firmware versions, a second-appointment request, job fault codes and a payment
 * section. onCreate finds the views and attaches listeners, then populateAppointmentData fills
 * them from the current Appointment, loading fault code definitions from dbHelper and building one
 * row and one tab per code. Lookup pickers are started for a result with request code 106, 112, or
 * 3500 plus a tab index, and onActivityResult writes the picked value back into the matching
 * field. Saving goes through putAppointment, which compares screen values with the in-memory
 * appointment, sends only changed fields through startPutAppointmentDetails, and then reaches
 * finishServiceReportActivity. Network replies arrive in afterReceive, which caches lookups,
 * reopens pickers and re-populates the screen after a refresh.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.syneren.remoteengineering.advance.AddPartsActivityAdv;
import com.syneren.remoteengineering.beans.RawJobFaultCodes;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.syneren.remoteengineering.beans.appointment.JobFaultCode;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.ServiceHistory;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.RepairDescription;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.LookupLocationsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupFaultCodesResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.RequiredFieldTextWatcher;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;
import com.syneren.remoteengineering.widget.GreenCheckBox;
import com.syneren.remoteengineering.widget.LeftsideTabhost;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Screen built on AbstractActivity, from which it takes dbHelper, the settings bean, the lookup
 * caches and flags such as isPrimaryEngineer, isClientDG and isEstimateJob.
 */
public class ServiceReportActivity extends AbstractActivity {
    private EditText descriptionEt;
    private TextView newAppointmentRequired;
    private TextView UnitLocation;
    private Button AddReNotes, AddContactHistory;
    private Button plus_button;
    private TextView dialog_save_and_close_button, dialog_cancel_button;

    private GreenCheckBox greenCheckNewAppt, greenCheckLoanUnitLeft, fullPaymentcheck;
    private Button tipsJobFaultCode1, tipsJobFaultCode2, tipsJobFaultCode3,
            tipsJobFaultCode4, tipsUnitLocation, tipsNewAppointmentRequired;

    private DropdownSpinner spinnerPaymentType;

    private TextView labelJobFaultCode1, JobFaultCode1,
            labelJobFaultCode2, JobFaultCode2, labelJobFaultCode3,
            JobFaultCode3, labelJobFaultCode4, JobFaultCode4;

    private LeftsideTabhost tabhost;
    private LeftsideTabhostDynamic tabhostDynamic;

    private EditText paidAmount, authenticationNo, OldFirmwareVersion, NewFirmwareVersion;

    private Button confirmPayment;

    private LinearLayout paymentSection;
    private TextView tvIncHistoryExist, tvForcePartFaultCode;

    /**
     * Read from the job details in populateAppointmentData;
     * isEstimateRequiredOrReadyOrSentOrRejected compares it case-insensitively to decide whether
     * the estimate or the chargeable cost fields are shown.
     */
    private String estimateStatus;
    private ImageView estimateStatusImg;
    private LinearLayout refreshAppointment;

    private FrameLayout reqNewAppointmentFrame;
    private RequiredFieldTextWatcher requiredFieldRepairDesc;
    private RequiredFieldTextWatcher requiredFieldJfc1, requiredFieldJfc2, requiredFieldJfc3, requiredFieldJfc4;

    private UnitDetails unitdetails;

    private JobDetails jobDetails;

    private LayoutInflater inflater;

    private String manufaturer;

    /**
     * Set by the next button and cleared again in finishServiceReportActivity, where it picks
     * between the completion screens and the remote questions screen.
     */
    private boolean isNextBtnClicked = false;
    /**
     * Set before putAppointment runs from the previous button, so putAppointment skips its own
     * finishing step and the button handler can open the parts screen instead.
     */
    private boolean isPrevBtnClicked = false;
    /**
     * Becomes true once the engineer chooses to go on without notes, or when reminders are
     * switched off; checkNewReNotesIsAddedOrNot_thenFinish then finishes instead of showing the
     * reminder again.
     */
    private boolean isContinueWithoutNotesClicked = false;

    private final String jcode1 = null, jcode2 = null, jcode3 = null, jcode4 = null;

    /**
     * Tab index of the fault code lookup in flight; afterReceive uses it to file the reply under
     * "Job" + appID + tab and to reopen the picker for that tab.
     */
    private int currentTabIndex;

    /**
     * Target field per tab, indexed by tab index minus one; onActivityResult writes a picked code
     * into ets[requestCode - 3501].
     */
    private TextView[] ets;

    private OnTipsClickListener tipsListener1, tipsListener2, tipsListener3, tipsListener4;

    /**
     * Request sent when a fault code list for a static tab is not yet cached; filled with the
     * appointment ID, "Job" and the tab index as field number.
     */
    private LookupFaultCodes reqFC;

    /**
     * Main-thread handler that runs the tab description fillers 100 ms later, after the tab hosts
     * have been built.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set by the reason dialog; putAppointment turns it into "Y" or "N" for the second field call
     * status.
     */
    private boolean isNewAppmntRequired = false;
    /**
     * Chosen reason text; putAppointment only sends the second-call fields when this is non-empty,
     * and hideIfNoReasonSelected resets it to "".
     */
    private String secondAppmntReason = null;

    /**
     * Entity written in place of the pound sign in stored description and notes text.
     */
    private static final String poundSymbolForNotes = "&pound;";

    /**
     * Balance parsed from the job details; the full-payment checkbox copies it into the paid
     * amount, and the paid-amount watcher compares entered values with it.
     */
    private double balanceDue;
    /**
     * Positions match the spinner items, so item clicks read this array at the clicked position;
     * choosing "Card" shows the authorisation number row.
     */
    private String[] stringsPaytype = new String[]{"Cheque", "Card", "Cash", "BACS"};

    /**
     * At least two integer digits and exactly two decimals, e.g. 5.5 becomes "05.50" and 123.456
     * becomes "123.46"; paid and balance values both pass through it before they are compared, so
     * 5.5 and 5.50 match.
     */
    private DecimalFormat deciFormatter = new DecimalFormat("00.00");

    /**
     * Taken from the appointment; keys are fault code IDs, values are lookup IDs for picker fields
     * or the typed text for generic fields. onActivityResult and getFaultCodes update it.
     */
    private HashMap<String, String> jobFaultCodesHm;

    private boolean isRepairDescMandatory = false;

    /**
     * Fault code definitions read from dbHelper; their order sets the row order and the 1-based
     * tab numbering. Starts empty so the size checks work when no definitions are loaded.
     */
    private ArrayList<RawJobFaultCodes> rawJobFCs;

    private TableLayout tblFcsStatic, tblFCsDynamic, tblFCsGeneric;

    /**
     * Record which table the definitions came from, so OnTipsClickListenerDynamic reads lookups
     * from the matching table.
     */
    private boolean isSPJobFaultCodesExist = false, isJobFaultCodesExist = false;
    /**
     * Holds only the unit fields that changed during the current save, so the upload carries just
     * those values.
     */
    private UnitDetails uploadUnitdetails;

    /**
     * The payment controls refuse input until cost data has been refreshed from this screen or its
     * menu.
     */
    private boolean isRefreshAppointmentClicked = false;
    /**
     * True when the last picked fault code lookup demands an attached part.
     */
    private boolean isForcePartFaultCode = false;

    /**
     * Reset to 0 before rows are built and incremented for each non-generic definition, so while a
     * row is inflated it equals that row's 1-based tab index; at the end it is the tab count.
     */
    private int tabSize;

    /**
     * Tab index to lookup description, collected while saved values are shown and written into the
     * dynamic tabs by runDynamicFcDesc.
     */
    private HashMap<Integer, String> tabIndexJfcLookupDescHm;

    /**
     * Change log built up during each save, with HTML line breaks between entries.
     */
    private String screenUpdateDescription = " ---=> ";

    /**
     * Last saved or restored description; refresh handlers copy the typed text here so
     * re-population shows it rather than the server value, and the read-only watcher restores from
     * it.
     */
    private String descriptionOfRepairText;

    /**
     * Spinner placeholder; validatePayment treats it as no payment type chosen.
     */
    private static final String defVal = "Please select";


    /**
     * Builds the screen in a fixed order: theme, layout, view lookups and listeners, then data
     * from the current appointment, then settings-driven row visibility, and finally role-specific
     * enabling and theme colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView so the inflated views pick it up.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_service_report);
        applyDialogActivityWidth();

        TAG = "ServiceReportActivity";
        inflater = getLayoutInflater();
        // Starts true so the read-only watcher lets the first text set during population pass
        // without a warning.
        isScreenLoadingDontValidate = true;
        initReTriggerNamesOftheActivity();

        estimateStatusImg = findViewById(R.id.top_image);
        requiredFieldRepairDesc = new RequiredFieldTextWatcher(findViewById(R.id.repairdescription_required));

        requiredFieldJfc1 = new RequiredFieldTextWatcher(findViewById(R.id.jfc1_required));
        requiredFieldJfc2 = new RequiredFieldTextWatcher(findViewById(R.id.jfc2_required));
        requiredFieldJfc3 = new RequiredFieldTextWatcher(findViewById(R.id.jfc3_required));
        requiredFieldJfc4 = new RequiredFieldTextWatcher(findViewById(R.id.jfc4_required));

        isRepairDescMandatory = getSettingsBean().isRepairDescriptionMandatory();

        descriptionEt = findViewById(R.id.DescriptionOfRepair);
        plus_button = findViewById(R.id.plus_button);
        // The AllCaps filter applies to inserted text, so typed text, appended lookup text and
        // appended payment messages all end up in upper case.
        descriptionEt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        tabIndexJfcLookupDescHm = new HashMap<Integer, String>();

        // When the description is mandatory a watcher shows the required marker; otherwise the
        // marker is hidden and, in read-only mode, a watcher restores the saved text after any
        // edit and the lookup button is hidden.
        if (isRepairDescMandatory) {
            descriptionEt.addTextChangedListener(requiredFieldRepairDesc);
        } else {
            if (getSettingsBean().isServiceReportReadOnly()) {
                descriptionEt.addTextChangedListener(disableEditTextWatcher);
                plus_button.setVisibility(View.INVISIBLE);
            }
            findViewById(R.id.repairdescription_required).setVisibility(View.INVISIBLE);
        }

        // Lets the multi-line description scroll inside the outer scroll views: the parent stops
        // intercepting touches while the finger is down and resumes on ACTION_UP. Returning false
        // keeps normal editing.
        descriptionEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.DescriptionOfRepair) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // The primary engineer saves and then opens the parts screen; a missing mandatory
        // description resets the flag and shows a message instead. Other engineers have a disabled
        // screen and just leave.
        findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before putAppointment so that method skips its finishing step for this path.
                isPrevBtnClicked = true;
                if (isPrimaryEngineer) {
                    if (isRepairDescMandatory) {
                        if (AppointmentUtil.isNotNull(descriptionEt.getEditableText().toString())) {
                            putAppointment();
                            startAddPartsScreen();
                        } else {
                            isPrevBtnClicked = false;
                            showModelDialogNoAlign(getString(R.string.You_must_enter__Repair_Desc));
                        }
                    } else {
                        putAppointment();
                        startAddPartsScreen();
                    }

                } else {
                    finishServiceReportActivity();
                    startAddPartsScreen();
                }
            }
        });

        // Same checks as the previous button, but the flag makes finishServiceReportActivity go on
        // to the completion screens.
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPrimaryEngineer) {
                    if (isRepairDescMandatory) {
                        if (AppointmentUtil.isNotNull(descriptionEt.getEditableText().toString())) {
                            isNextBtnClicked = true;
                            putAppointment();
                        } else {
                            showModelDialogNoAlign(getString(R.string.You_must_enter__Repair_Desc));
                        }
                    } else {
                        isNextBtnClicked = true;
                        putAppointment();
                    }
                } else {
                    isNextBtnClicked = true;
                    finishServiceReportActivity();
                }
            }
        });

        tblFCsDynamic = findViewById(R.id.tblFCsDynamic);
        tblFcsStatic = findViewById(R.id.tblFcsStatic);
        tblFCsGeneric = findViewById(R.id.tblFCsGeneric);

        paymentSection = findViewById(R.id.paymentSection);

        dialog_save_and_close_button = findViewById(R.id.dialog_save_and_close_button);
        dialog_cancel_button = findViewById(R.id.dialog_cancel_button);
        tvIncHistoryExist = findViewById(R.id.tvIncHistoryExist);
        tvForcePartFaultCode = findViewById(R.id.tvForcePartFaultCode);
        // Hidden until a picked fault code lookup requires a part.
        tvForcePartFaultCode.setVisibility(View.GONE);
        reqNewAppointmentFrame = findViewById(R.id.reqnewapptframe);

        // Each static fault code field gets a watcher that shows or hides its own required marker.
        JobFaultCode1 = findViewById(R.id.JobFaultCode1);
        JobFaultCode1.addTextChangedListener(requiredFieldJfc1);

        JobFaultCode2 = findViewById(R.id.JobFaultCode2);
        JobFaultCode2.addTextChangedListener(requiredFieldJfc2);

        JobFaultCode3 = findViewById(R.id.JobFaultCode3);
        JobFaultCode3.addTextChangedListener(requiredFieldJfc3);

        JobFaultCode4 = findViewById(R.id.JobFaultCode4);
        JobFaultCode4.addTextChangedListener(requiredFieldJfc4);

        UnitLocation = findViewById(R.id.UnitLocation);
        newAppointmentRequired = findViewById(R.id.newappt);

        labelJobFaultCode1 = findViewById(R.id.labelJobFaultCode1);
        labelJobFaultCode2 = findViewById(R.id.labelJobFaultCode2);
        labelJobFaultCode3 = findViewById(R.id.labelJobFaultCode3);
        labelJobFaultCode4 = findViewById(R.id.labelJobFaultCode4);

        tipsJobFaultCode1 = findViewById(R.id.tipsJobFaultCode1);
        tipsJobFaultCode2 = findViewById(R.id.tipsJobFaultCode2);
        tipsJobFaultCode3 = findViewById(R.id.tipsJobFaultCode3);
        tipsJobFaultCode4 = findViewById(R.id.tipsJobFaultCode4);

        tipsUnitLocation = findViewById(R.id.tipsUnitLocation);
        tipsNewAppointmentRequired = findViewById(R.id.tipsnewappt);

        tabhost = findViewById(R.id.tips_tabhost);
        tabhostDynamic = findViewById(R.id.tips_tabhostdynamic);

        // Both checkboxes start unchecked; populateAppointmentData may check the new-appointment
        // box from saved data.
        greenCheckNewAppt = findViewById(R.id.checknewappt);
        greenCheckNewAppt.setChecked(false);
        greenCheckLoanUnitLeft = findViewById(R.id.checkloanunitleft);
        greenCheckLoanUnitLeft.setChecked(false);
        greenCheckNewAppt.setOnClickListener(onClickNewApptRequired);
        greenCheckLoanUnitLeft.setOnClickListener(onClickLoanUnitLeft);

        OldFirmwareVersion = findViewById(R.id.OldFirmwareVersion);
        // Keyboard focus runs old firmware, then new firmware, then the new-appointment checkbox.
        OldFirmwareVersion.setNextFocusDownId(R.id.NewFirmwareVersion);

        NewFirmwareVersion = findViewById(R.id.NewFirmwareVersion);
        NewFirmwareVersion.setNextFocusDownId(R.id.checknewappt);

        // The spinner shows the placeholder until a type is picked; it lists four rows at a time,
        // matching the four payment types.
        spinnerPaymentType = findViewById(R.id.paymenttype);
        spinnerPaymentType.setItems(stringsPaytype);
        spinnerPaymentType.setTextSize(12);
        spinnerPaymentType.setText(defVal);
        spinnerPaymentType.setItemTextColor(Color.BLACK);
        spinnerPaymentType.setVisibleItemNo(4);
        spinnerPaymentType.setItemPadding(18, 15, 18, 15);
        spinnerPaymentType.setItemTextSize(16);

        refreshAppointment = findViewById(R.id.refreshAppointment);

        hackToHandleThreeScrollViews();

        setOnClickListenerLookupRepairDescriptionsResponse();
        setOnClickListenerLookupLocationsResponse();
        setOnClickListenerNewAppointmentRequired();

        // Same validation as next but without setting a flag, so after saving
        // finishServiceReportActivity closes the screen and opens the remote questions screen.
        dialog_save_and_close_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isPrimaryEngineer) {
                    if (isRepairDescMandatory) {
                        if (AppointmentUtil.isNotNull(descriptionEt.getEditableText().toString())) {
                            putAppointment();
                        } else {
                            showModelDialogNoAlign(getString(R.string.You_must_enter__Repair_Desc));
                        }

                    } else {
                        putAppointment();
                    }

                } else {
                    finishServiceReportActivity();
                }
            }

        });

        // Closes without saving anything.
        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        AddContactHistory = (Button) findViewById(R.id.Add_Contact_History);
        AddContactHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceReportActivity.this,
                        AddContactHistoryActivity.class));
            }
        });

        AddReNotes = (Button) findViewById(R.id.Add_Re_Notes);
        AddReNotes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ServiceReportActivity.this,
                        AddRemoteEngineerNotesActivity.class));
            }
        });

        // Keeps the typed description in descriptionOfRepairText before requesting fresh
        // appointment data, so the reply's re-population shows it; the flag also unlocks the
        // payment controls.
        refreshAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isScreenLoadingDontValidate = true;
                descriptionOfRepairText = descriptionEt.getEditableText().toString();
                showGetProgressFancyDialog(true);
                sendGetAppointmentDetailsWithAppID(getCurrentAppID());
                isRefreshAppointmentClicked = true;

            }
        });

        rawJobFCs = new ArrayList<RawJobFaultCodes>();

        // Fills every field, row and tab from the appointment held by the base class.
        populateAppointmentData(getCurrentAppointment());

        // Settings can hide the unit location, new-appointment and loan-unit rows independently.
        if (getSettingsBean().isHideUnitLocation()) {
            findViewById(R.id.rowUnitLocation).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rowUnitLocation).setVisibility(View.VISIBLE);
        }

        if (getSettingsBean().isHideNewApptReq()) {
            findViewById(R.id.rowNewApptRequired).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rowNewApptRequired).setVisibility(View.VISIBLE);
        }

        if (getSettingsBean().isHideLoanUnitLeft()) {
            findViewById(R.id.rowLoanUnitLeft).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rowLoanUnitLeft).setVisibility(View.VISIBLE);
        }

        // Engineers other than the primary one see a greyed, disabled screen; only the primary
        // engineer gets the re-question checks and trigger buttons.
        if (!isPrimaryEngineer) {
            findViewById(R.id.globalLayout).setBackgroundColor(getResources().getColor(R.color.tab_gray_transparent));
            disable((ViewGroup) findViewById(R.id.globalLayout), false);

        } else {
            verifyScenarios_ForReQuestions_OnCurrentActivity();
            showTopAndBottomButtonsAndApplyTriggers();
        }
        initBmb();
        applyCustomThemeColors();
    }

    /**
     * Begins the static tab host with a layout sized for tabSize: 1 to 3 have their own layouts
     * and 4, 5 and 6 share the four-tab one. For any other size no layout is begun before tabs are
     * added.
     */
    private void initFCTabs() {
        switch (tabSize) {
            case 1:
                tabhost.begin(R.layout.widget_leftside_tabhost_1);
                break;
            case 2:
                tabhost.begin(R.layout.widget_leftside_tabhost_2);
                break;
            case 3:
                tabhost.begin(R.layout.widget_leftside_tabhost_3);
                break;
            case 4:
                tabhost.begin(R.layout.widget_leftside_tabhost_4);
                break;
            case 5:
                tabhost.begin(R.layout.widget_leftside_tabhost_4);
                break;
            case 6:
                tabhost.begin(R.layout.widget_leftside_tabhost_4);
                break;
            default:
                break;
        }

        // Tab names are the zero-based strings "0", "1", ...; setTabContent addresses tabs by
        // these names.
        for (int i = 0; i < tabSize; i++) {
            tabhost.addTab(String.valueOf(i), "");
        }

        tabhost.end();
        // Descriptions are filled 100 ms later by runobj, once the tab host has laid out its tabs.
        mHandler.postDelayed(runobj, 100);
    }

    /**
     * Builds one dynamic tab per non-generic fault code row and schedules their descriptions only
     * when some were collected while rows were built.
     */
    private void initFCTabsDynamic() {
        tabhostDynamic.begin(R.layout.widget_leftside_tabhost_dynamic, tabSize);

        for (int i = 0; i < tabSize; i++) {
            tabhostDynamic.addTab(String.valueOf(i), "");
        }

        tabhostDynamic.end();
        if (tabIndexJfcLookupDescHm.size() > 0) {
            mHandler.postDelayed(runDynamicFcDesc, 100);
        }
    }

    /**
     * For DG clients, tabs 2 and 3 read the description from dbHelper using the fault code and the
     * field's tag, writing tab 2 into tab "0" and tab 3 into tab "1". If nothing is found, or the
     * client is not DG, the cached lookup for "Job" + appID + tabIndex supplies it; e.g. tab 3 of
     * appointment 42 uses key "Job423" and tab "2".
     */
    private void displayFaultDescInTab(String faultCode, int tabIndex) {
        boolean isFcLookupDescExist = false;

        String JobFaultCodeLookupDesc = "";
        if (isClientDG) {

            if (tabIndex == 2) {
                if (JobFaultCode2.getTag() != null) {
                    JobFaultCodeLookupDesc = dbHelper
                            .queryJobFaultCodeLookupDescriptionWithLookupNameAndFaultCodeID(
                                    faultCode, JobFaultCode2.getTag().toString());
                    tabhost.setTabContent("0", JobFaultCodeLookupDesc);
                }

            } else if (tabIndex == 3) {
                if (JobFaultCode3.getTag() != null) {
                    JobFaultCodeLookupDesc = dbHelper
                            .queryJobFaultCodeLookupDescriptionWithLookupNameAndFaultCodeID(
                                    faultCode, JobFaultCode3.getTag().toString());
                    tabhost.setTabContent("1", JobFaultCodeLookupDesc);
                }
            }
            isFcLookupDescExist = AppointmentUtil.isNotNull(JobFaultCodeLookupDesc);
        }

        if (isFcLookupDescExist == false) {
            LookupFaultCodesResponse response = (LookupFaultCodesResponse) getCodesMap()
                    .get("Job" + getCurrentAppID() + tabIndex);

            if (response != null) {
                String desc = response.getFcDescription(faultCode);
                tabhost.setTabContent(String.valueOf(tabIndex - 1), desc);
            }
        }
    }

    /**
     * Tab names are zero-based, so tab index 1 goes to tab "0".
     */
    private void displayFaultDescInDynamicTab(String desc, int tabIndex) {
        tabhostDynamic.setTabContent(String.valueOf(tabIndex - 1), desc);
    }

    /**
     * Reloads contact history, notes and the location history button each time the screen returns,
     * so entries added in the history or notes screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkContactHistorySizeAndPrepareArrayLists();
        loadContactHistoryInTable();
        loadReNotesInTable();
        showLocationHistoryButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results with data and a request code above 100 are used; super still
        // receives every result.
        if (data != null && resultCode == RESULT_OK && requestCode > 100) {
            String resultString = data.getStringExtra("REQUESTCODE_RESULT_STRING");

            // A picked repair title is matched against the cached lookup and its full text
            // appended; an unmatched title is appended as "title: ". Appending keeps whatever the
            // engineer already typed.
            if (requestCode == 106) {
                boolean isRepairDescFound = false;
                for (RepairDescription repairDesc : getLookupRepairDescriptionsResponse()
                        .getRepairDescriptions()) {
                    if (repairDesc.getTitle().equals(resultString)) {
                        descriptionEt.append(repairDesc.getText());
                        isRepairDescFound = true;
                        break;
                    }
                }
                if (isRepairDescFound == false) {
                    descriptionEt.append(resultString + ": ");
                }

            } else if (requestCode == 112) { // unit location
                UnitLocation.setText(resultString);
            } else if (requestCode > 3500) {
                String resultDescString = data
                        .getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

                ets[requestCode - 3500 - 1].setText(resultString);

                // The lookup ID is stored under the fault code ID so getFaultCodes sends the new
                // choice.
                if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {

                    String resultFCLID = data.getStringExtra
                            ("REQUESTCODE_RESULT_FCL_ID");

                    String resultFCID = data.getStringExtra
                            ("REQUESTCODE_RESULT_FC_ID");

                    Log.d(TAG, "resultFCLID --> " + resultFCLID + " resultFCID --> " + resultFCID);
                    jobFaultCodesHm.put(resultFCID, resultFCLID);

                    // When the chosen lookup forces a part, the warning shows only while the
                    // appointment has no attached parts.
                    isForcePartFaultCode = dbHelper.isForcePartFaultCodeWithFaultCodeIDAndJobFCLID(resultFCID, resultFCLID);
                    if (isForcePartFaultCode) {

                        Appointment appointment = getCurrentAppointment();
                        if (appointment != null) {
                            ArrayList<Part> currentlySavedParts = appointment.getPartsAttached();

                            if (currentlySavedParts != null && currentlySavedParts.size() > 0) {
                                tvForcePartFaultCode.setVisibility(View.GONE);
                            } else {
                                tvForcePartFaultCode.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {
                        tvForcePartFaultCode.setVisibility(View.GONE);
                    }
                    tabhostDynamic.setTabContent(String.valueOf(requestCode
                            - 3500 - 1), resultDescString);
                    // Switches to the tab that was just filled so the engineer sees its
                    // description.
                    tabhostDynamic.setCurrentTab(requestCode - 3500 - 1);
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares each screen value with the in-memory appointment; each changed value is copied into
     * it, added to an upload Appointment and logged in screenUpdateDescription. One upload is sent
     * when anything changed, and then, unless the previous button started the save, the notes
     * check decides whether to close.
     */
    protected void putAppointment() {

        // Reset on every call so repeated saves do not pile up earlier entries.
        screenUpdateDescription = " ---=> ";
        screenUpdateDescription += " Service Report Updated By Engineer: <br>";

        descriptionOfRepairText = descriptionEt.getText().toString();
        Appointment currentAppointment = getCurrentAppointment();

        Appointment appointment = new Appointment();
        ServiceHistory serviceHistory;
        uploadUnitdetails = new UnitDetails();

        boolean isAnyDataUpdated = false;

        // && binds before ||, so this branch runs when the appointment has no service history yet,
        // or otherwise when the text differs from the saved description.
        if (currentAppointment != null && currentAppointment.getServiceHistory() == null
                || !AppointmentUtil.isStringEquals(descriptionOfRepairText,
                currentAppointment.getServiceHistory().getDescriptionOfRepair())) {
            isAnyDataUpdated = true;
            serviceHistory = new ServiceHistory();

            // The stored and uploaded description replaces "£" with the "&pound;" entity.
            // populateAppointmentData does the reverse when it shows the text, so "PAID £5" goes
            // out as "PAID &pound;5" and appears again as "PAID £5". If one direction changes, the
            // other must change with it.
            descriptionOfRepairText = descriptionOfRepairText.replaceAll("£", poundSymbolForNotes);
            serviceHistory.setDescriptionOfRepair(descriptionOfRepairText);
            appointment.setServiceHistory(serviceHistory);

            // The in-memory appointment is updated too, so later screens see the new text without
            // a reload.
            if (currentAppointment.getServiceHistory() == null) {
                currentAppointment.setServiceHistory(serviceHistory);
            } else {
                currentAppointment.getServiceHistory().setDescriptionOfRepair(descriptionOfRepairText);
            }
            screenUpdateDescription += "Repair Description: " + descriptionOfRepairText + ",<br>";
        }

        // Unit location is only sent when non-empty and different; it is also written to the local
        // database.
        String unitLocation = UnitLocation.getText().toString().trim();
        if (AppointmentUtil.isNotNull(unitLocation)) {
            if (AppointmentUtil.isStringEquals(currentAppointment.getUnitDetails().getUnitLocation(),
                    unitLocation) == false) {
                isAnyDataUpdated = true;

                uploadUnitdetails.setUnitLocation(unitLocation);
                currentAppointment.getUnitDetails().setUnitLocation(unitLocation);
                dbHelper.UpdateUnitLocation(unitLocation, getCurrentAppID());
                screenUpdateDescription += "Unit Location: " + unitLocation + ",<br>";
            }
        }

        // Firmware values are compared even when empty, so clearing a field sends an empty string.
        String oldFirmware = OldFirmwareVersion.getEditableText().toString().trim();
        if (AppointmentUtil.isStringEquals(oldFirmware, currentAppointment.getUnitDetails().getOldFirmwareVersion()) == false) {
            isAnyDataUpdated = true;

            currentAppointment.getUnitDetails().setOldFirmwareVersion(oldFirmware);
            uploadUnitdetails.setOldFirmwareVersion(oldFirmware);
            screenUpdateDescription += "Old Firmware Version: " + oldFirmware + ",<br>";
        }

        String newFirmware = NewFirmwareVersion.getEditableText().toString().trim();
        if (AppointmentUtil.isStringEquals(newFirmware, currentAppointment.getUnitDetails().getNewFirmwareVersion()) == false) {
            isAnyDataUpdated = true;

            currentAppointment.getUnitDetails().setNewFirmwareVersion(newFirmware);
            uploadUnitdetails.setNewFirmwareVersion(newFirmware);
            screenUpdateDescription += "New Firmware Version: " + newFirmware + ",<br>";
        }

        // The status and reason are only considered once a reason exists; they are sent when the
        // status changed or, with the same status, when the reason text changed.
        String secondFieldStatus = "N";
        if (isNewAppmntRequired) {
            secondFieldStatus = "Y";
        }
        if (AppointmentUtil.isNotNull(secondAppmntReason)) {
            if (AppointmentUtil.isStringEquals(currentAppointment.getSecondFieldCallRequired(),
                    secondFieldStatus) == false) {

                isAnyDataUpdated = true;

                currentAppointment.setSecondFieldCallRequired(secondFieldStatus);
                appointment.setSecondFieldCallRequired(secondFieldStatus);

                currentAppointment.setUserNewAppointmentReason(secondAppmntReason);
                appointment.setUserNewAppointmentReason(secondAppmntReason);
                screenUpdateDescription += "Second Field Call Required: " + secondFieldStatus + ", Reason:" + secondAppmntReason + ",<br>";

            } else {

                if (AppointmentUtil.isStringEquals(currentAppointment.getUserNewAppointmentReason(),
                        secondAppmntReason) == false) {
                    isAnyDataUpdated = true;

                    currentAppointment.setSecondFieldCallRequired(secondFieldStatus);
                    appointment.setSecondFieldCallRequired(secondFieldStatus);
                    currentAppointment.setUserNewAppointmentReason(secondAppmntReason);
                    appointment.setUserNewAppointmentReason(secondAppmntReason);
                    screenUpdateDescription += "Second Field Call Required: " + secondFieldStatus + ", Reason:" + secondAppmntReason + ",<br>";
                }
            }
        }

        JobDetails jobDetails = new JobDetails();

        // getFaultCodes returns one entry per definition, so for DG or Skyline setups with any
        // definitions every save counts as an update and sends all fault codes.
        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {

            ArrayList<JobFaultCode> jobFaultCodes = getFaultCodes();
            if (jobFaultCodes.size() > 0) {
                isAnyDataUpdated = true;
                currentAppointment.setJobFaultCodes(jobFaultCodes);
                appointment.setJobFaultCodes(jobFaultCodes);
                for (JobFaultCode jfc : jobFaultCodes) {
                    screenUpdateDescription += "Job Fault Code: " + jfc.toString() + ",<br>";
                }
            }
        }

        // The upload carries the appointment ID, unit details holding only changed fields, and a
        // log prefixed "ServiceReport".
        if (isAnyDataUpdated) {
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            appointment.setAppID(currentAppointment.getAppID());
            appointment.setUnitDetails(uploadUnitdetails);
            startPutAppointmentDetails(appointment, null, "ServiceReport" + screenUpdateDescription);
        }

        // Any path other than the previous button goes through the notes check before closing.
        if (isPrevBtnClicked) {
            // the previous button opens the parts screen itself
        } else {
            checkNewReNotesIsAddedOrNot_thenFinish();
        }
    }

    /**
     * Parses with UK number rules; null, empty or unparseable text gives 0.0. Parsing stops at the
     * first invalid character, so "1,234.50" gives 1234.5, "12.5x" gives 12.5 and "£5" gives 0.0.
     */
    private Double genAmount(String amount) {

        NumberFormat nf = NumberFormat.getInstance(Locale.UK);
        Double result = 0.00;

        if (AppointmentUtil.isNotNull(amount)) {
            try {
                result = nf.parse(amount).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Adds the sale price of each part that is non-empty and numeric once a comma is read as a
     * decimal point; prices failing the check add nothing, and an empty list gives 0.0.
     */
    private double getSumOfAttachedPartsSalePrice(ArrayList<Part> parts) {
        double sum = 0.0;

        for (Part part : parts) {
            String salePrice = part.getSalePrice();

            if (AppointmentUtil.isNotNull(salePrice)
                    && AppointmentUtil.isNumeric(salePrice.replace(",", "."))) {
                sum += Double.parseDouble(salePrice);
            }
        }

        return sum;
    }

    /**
     * Gives one of three messages: both missing, type missing, or amount missing. An amount of
     * only spaces counts as missing.
     */
    private boolean validatePayment() {
        boolean result = false;
        if (spinnerPaymentType.getText().toString().equals(defVal) && paidAmount.getText().toString().trim().length() <= 0) {
            result = false;
            makeToast(getString(R.string.validate_payment));
        } else if (spinnerPaymentType.getText().toString().equals(defVal)) {
            result = false;
            makeToast(getString(R.string.validate_paymenttype));
        } else if (paidAmount.getText().toString().trim().length() <= 0) {
            result = false;
            makeToast(getString(R.string.validate_paidAmount));
        } else
            result = true;

        return result;
    }

    /**
     * Builds one contact-history entry recording the second-appointment reason and adds it to both
     * the request and the in-memory appointment. If the actions lookup is loaded but has no
     * matching action, a toast asks for a lookup download and nothing is added.
     */
    private void applyNewAppmntCHToRequest(Appointment appointmentRequest,
                                           Appointment currentAppointment, String secondAppmntReason) {
        ContactHistory ch = new ContactHistory();

        if (getSLLookupCHActionsResponse() != null) {

            String CHIDValue = getSLLookupCHActionsResponse()
                    .getCHIDWithAction("Remote Engineer Notes".toLowerCase());

            if (AppointmentUtil.isNotNull(CHIDValue)) {
                ch.setAction(CHIDValue);
            } else {
                makeToast("Please download lookups again. And retry.");
                return;
            }
        }

        // The user ID is only set when the defaults lookup is loaded.
        if (getLookupReDefaultsResponse() != null) {
            String slUserId = getLookupReDefaultsResponse().getSLUserId(
                    AppointmentUtil.getSLUsername(this));
            ch.setUser(slUserId);
        }

        // Date and time are the device's current values at the moment of saving.
        ch.setAppointmentID(getCurrentAppID());
        ch.setNotes(getString(R.string.Second_Appointment_Required)
                + secondAppmntReason);
        ch.setDate(DateUtil.getCurrentDate());
        ch.setTime(DateUtil.getCurrentTimeHHMM());

        ArrayList<ContactHistory> contactHistories = new ArrayList<ContactHistory>();
        contactHistories.add(ch);
        appointmentRequest.setContactHistories(contactHistories);

        if (currentAppointment.getContactHistories() == null) {
            currentAppointment.setContactHistories(contactHistories);
        } else {
            currentAppointment.getContactHistories().add(ch);
        }
    }

    /**
     * With no cached repair descriptions the button requests them, and afterReceive opens the
     * picker once they arrive; otherwise the picker opens at once with request code 106.
     */
    private void setOnClickListenerLookupRepairDescriptionsResponse() {

        plus_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLookupRepairDescriptionsResponse() == null) {
                    sendLookupRepairDescriptions(true);
                } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData
                            (106, getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(),
                                    false, false);
                }
            }
        });
    }

    /**
     * Same pattern as the repair descriptions, using request code 112 for unit locations.
     */
    private void setOnClickListenerLookupLocationsResponse() {
        tipsUnitLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLookupLocationsResponse() == null) {
                    sendLookupLocations(true);
                } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData
                            (112, getLookupLocationsResponse().getLocations(), false, false);
                }
            }
        });
    }

    private void setOnClickListenerNewAppointmentRequired() {

        tipsNewAppointmentRequired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomSingleChoice_ModelDialog();
            }
        });
    }

    /**
     * The next path opens, for Skyline setups, an estimate completion screen chosen by the network
     * flags or the complete-job screen, then closes and, for the primary engineer, posts
     * runDelayAction one second later. Other paths close and open the remote questions screen for
     * the primary engineer.
     */
    private void finishServiceReportActivity() {
        if (isNextBtnClicked) {
            // Cleared first so a later save-and-close is not treated as next.
            isNextBtnClicked = false;
            if (getSettingsBean().isSkylineURLChoosed()) {

                if (isEstimateJob) {
                    if (isNetworkNoiseAndDGClient || isNetworkDG) {
                        startActivity(new Intent(this, EstimateCompletionProcessActivity.class));
                    } else {
                        startActivity(new Intent(this, EstimateCompletionProcessSLNonDGActivity.class));
                    }

                } else {
                    startActivity(new Intent(this, CompleteJobActivity.class));
                }
            }

            finish();
            if (isPrimaryEngineer) {
                findViewById(R.id.next).postDelayed(runDelayAction, 1000);
            }
        } else {
            finish();
            if (isPrimaryEngineer) {
                startRemoteQuestionsActivity();
            }
        }
    }

    /**
     * When notes are mandatory, one dated today must exist or the screen stays open with a
     * message. New notes let it close; otherwise the reminder dialog is shown when best-practice
     * messages are on and the engineer has not yet chosen to continue.
     */
    private void checkNewReNotesIsAddedOrNot_thenFinish() {

        if (getSettingsBean().isEngineerNotesMandatory()) {
            if (checkEngineerNotesOnCurrentDate() == false) {
                makeToast(getString(R.string.service_report), getString(R.string.Enter_Engineer_Notes), true);
                return;
            }
        }

        if (isNewNotesAddedToTheAppmnt) {
            finishServiceReportActivity();
        } else {
            // With reminders off the check behaves as if the engineer had already chosen to
            // continue.
            if (getSettingsBean().isShowEngineerNotesReminders() == false) {
                isContinueWithoutNotesClicked = true;
            }

            if (getSettingsBean().getIsShowBestPracticeMessages()) {
                if (isContinueWithoutNotesClicked) {
                    finishServiceReportActivity();
                } else {
                    show_ModelDialogForRENotes(getString(R.string.verify_Engineer_Notes));
                }
            } else {
                // no notes reminder when best practice messages are off
                finishServiceReportActivity();
            }
        }
    }

    /**
     * Compares each note's date string exactly with DateUtil.getCurrentDate, so both must use the
     * same format; no notes gives false.
     */
    private boolean checkEngineerNotesOnCurrentDate() {
        boolean result = false;

        if (reNotes != null && reNotes.size() > 0) {
            for (ContactHistory eh : reNotes) {
                if (AppointmentUtil.isStringEquals(eh.getDate(), DateUtil.getCurrentDate())) {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Remembers the target field for the tab and opens the picker with request code 3500 +
     * tabIndex so the result maps back. The array gets tabSize slots on first use, so tabIndex
     * must lie between 1 and that size.
     */
    private void createCodeAlertDialog(ArrayList<String> codeArray,
                                       int tabIndex, TextView et) {

        if (ets == null) {
            ets = new TextView[tabSize];
        }

        ets[tabIndex - 1] = et;

        startCharFilterRecyclerActivityForResultStringLoadFromResponseData
                (3500 + tabIndex, codeArray, true, false);

    }

    /**
     * Same as createCodeAlertDialog but opens the sectioned picker and passes the fault code ID
     * along with the list.
     */
    private void createCodeAlertDialogDynamic(ArrayList<String> codeArray,
                                              int tabIndex, TextView et, String faultCodeID) {

        if (ets == null) {
            ets = new TextView[tabSize];
        }

        ets[tabIndex - 1] = et;

        startPinnedSectionActivityForResultString(codeArray,
                3500 + tabIndex, true, true, faultCodeID);
    }

    /**
     * Static fault code button: uses the cached list for its tab when present; otherwise records
     * the tab and sends a lookup request, and afterReceive caches the reply and opens the picker.
     */
    private class OnTipsClickListener implements View.OnClickListener {

        int tabIndex;
        TextView et;

        public OnTipsClickListener(int tabIndex, TextView et) {
            this.tabIndex = tabIndex;
            this.et = et;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public TextView getEt() {
            return et;
        }

        @Override
        public void onClick(View v) {

            LookupFaultCodesResponse response = (LookupFaultCodesResponse) getCodesMap()
                    .get("Job" + getCurrentAppID() + tabIndex);

            if (response == null) {
                currentTabIndex = tabIndex;
                reqFC = new LookupFaultCodes();
                reqFC.setAppID(getCurrentAppID());
                reqFC.setJoborPart("Job");
                reqFC.setFieldNumber(String.valueOf(tabIndex));
                new XStreamTask(ServiceReportActivity.this, true)
                        .execute(reqFC);

            } else {
                createCodeAlertDialog(response.getCodesArrayList(), tabIndex, et);
            }
        }
    }

    /**
     * Dynamic fault code button: reads lookup rows for its fault code ID from the table the
     * definitions came from. With neither flag set, or with no rows, nothing opens.
     */
    private class OnTipsClickListenerDynamic implements View.OnClickListener {

        int tabIndex;
        TextView et;
        String faultCodeID;

        public OnTipsClickListenerDynamic(int tabIndex, String faultCodeID, TextView et) {
            this.tabIndex = tabIndex;
            this.et = et;
            this.faultCodeID = faultCodeID;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public TextView getEt() {
            return et;
        }

        public String getFaultCodeID() {
            return faultCodeID;
        }

        @Override
        public void onClick(View v) {

            ArrayList<String> listData = null;

            if (isSPJobFaultCodesExist) {
                listData = dbHelper.querySPJobFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
            } else if (isJobFaultCodesExist) {
                listData = dbHelper.queryJobFaultCodeLookupsArrayListWithFaultCodeID(faultCodeID);
            }

            Log.d(TAG, "JobFaultCodeID " + faultCodeID);

            if (listData != null && listData.size() > 0) {
                createCodeAlertDialogDynamic(listData, tabIndex, et, faultCodeID);
            }
        }
    }

    /**
     * DG clients show descriptions only for tabs 2 and 3; other clients try all four static tabs,
     * skipping empty codes.
     */
    private final Runnable runobj = new Runnable() {

        public void run() {

            if (isClientDG) {

                if (AppointmentUtil.isNotNull(jcode2)) {
                    displayFaultDescInTab(jcode2.trim(), 2);
                }
                if (AppointmentUtil.isNotNull(jcode3)) {
                    displayFaultDescInTab(jcode3.trim(), 3);
                }
            } else {
                if (AppointmentUtil.isNotNull(jcode1)) {
                    displayFaultDescInTab(jcode1.trim(), 1);
                }
                if (AppointmentUtil.isNotNull(jcode2)) {
                    displayFaultDescInTab(jcode2.trim(), 2);
                }
                if (AppointmentUtil.isNotNull(jcode3)) {
                    displayFaultDescInTab(jcode3.trim(), 3);
                }
                if (AppointmentUtil.isNotNull(jcode4)) {
                    displayFaultDescInTab(jcode4.trim(), 4);
                }
            }

        }
    };

    /**
     * Writes each collected description into its dynamic tab.
     */
    private final Runnable runDynamicFcDesc = new Runnable() {

        public void run() {

            Iterator entries = tabIndexJfcLookupDescHm.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) entries.next();
                Integer tabIndex = (Integer) thisEntry.getKey();
                String desc = (String) thisEntry.getValue();
                displayFaultDescInDynamicTab(desc, tabIndex);
            }
        }
    };

    /**
     * Splits the definitions: "Generic String" types become text rows in the generic table, all
     * others become picker rows in the dynamic table and each takes the next tab number. For
     * definitions [picker A, generic B, picker C], A gets tab 1, C gets tab 2 and tabSize ends at
     * 2. Tables are cleared first so a refresh does not duplicate rows, and sections left without
     * rows are hidden.
     */
    private void showFaultCodes() {
        tblFCsDynamic.removeAllViews();
        tblFCsGeneric.removeAllViews();

        boolean isTableRowsAdded = false, isTableRowsGenericAdded = false;

        for (RawJobFaultCodes jfc : rawJobFCs) {
            if (jfc.getFieldType().equalsIgnoreCase(FIELDTYPE_GENERIC)) {
                TableRow tbRow = inflateGenericFCRowLayout(jfc);

                TableLayout.LayoutParams rowlayout = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);

                rowlayout.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
                tbRow.setLayoutParams(rowlayout);
                tblFCsGeneric.addView(tbRow);

                isTableRowsGenericAdded = true;

            } else {
                // Incremented before the row is inflated, because the row's listener and saved
                // description use tabSize as its 1-based tab index.
                tabSize++;

                TableRow tbRow = inflateFCRowLayout(jfc);

                TableLayout.LayoutParams rowlayout = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);

                rowlayout.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.spacing_10));
                tbRow.setLayoutParams(rowlayout);
                tblFCsDynamic.addView(tbRow);

                isTableRowsAdded = true;

            }
        }

        if (isTableRowsAdded == false) {
            findViewById(R.id.faultCodesLayout).setVisibility(View.GONE);
        }

        if (isTableRowsGenericAdded == false) {
            findViewById(R.id.layoutGenericFCs).setVisibility(View.GONE);
        }


    }

    /**
     * Inflates one picker row, shows the saved choice if any, and binds the button to this row's
     * tab index, fault code ID and value field. The required marker is always hidden here.
     */
    private TableRow inflateFCRowLayout(RawJobFaultCodes jfc) {
        View hiddenInfo = inflater.inflate(R.layout.inflate_row_fcs, null, false);
        TableRow tblRow = (TableRow) hiddenInfo;

        TextView labelJobFaultCode = (TextView) tblRow.findViewById(R.id.labelJobFaultCode);
        TextView jfcRequired = (TextView) tblRow.findViewById(R.id.jfc_required);
        TextView JobFaultCode = (TextView) tblRow.findViewById(R.id.JobFaultCode);
        Button tipsJobFaultCode = (Button) tblRow.findViewById(R.id.tipsJobFaultCode);

        labelJobFaultCode.setText(jfc.getJobFaultCode() + ":");
        labelJobFaultCode.setTag(jfc.getJobFaultCodeID());
        jfcRequired.setVisibility(View.GONE);
        JobFaultCode.setText("");

        checkWhetherFaultCodeIDExistInJobAndPopulateData(jfc.getJobFaultCodeID(), JobFaultCode);

        OnTipsClickListenerDynamic tipsListener = new OnTipsClickListenerDynamic(tabSize, jfc.getJobFaultCodeID(), JobFaultCode);
        tipsJobFaultCode.setOnClickListener(tipsListener);

        return tblRow;
    }

    /**
     * The text field's tag is the fault code ID, which lets getFaultCodes find it with
     * findViewWithTag.
     */
    private TableRow inflateGenericFCRowLayout(RawJobFaultCodes jfc) {
        View hiddenInfo = inflater.inflate(R.layout.inflate_row_generic_fcs, null, false);
        TableRow tblRow = (TableRow) hiddenInfo;

        TextView labelJobFaultCode = (TextView) tblRow.findViewById(R.id.labelJobFaultCodeg);
        TextView jfcRequired = (TextView) tblRow.findViewById(R.id.jfc_requiredg);
        EditText JobFaultCode = (EditText) tblRow.findViewById(R.id.JobFaultCodeg);

        labelJobFaultCode.setText(jfc.getJobFaultCode() + ":");
        jfcRequired.setVisibility(View.GONE);
        JobFaultCode.setText("");
        JobFaultCode.setTag(jfc.getJobFaultCodeID());

        checkWhetherGenericFaultCodeIDExistInJobAndPopulateData(jfc.getJobFaultCodeID(), JobFaultCode);

        return tblRow;
    }


    /**
     * Looks up the saved choice first in the SP table and then in the generic table. The result is
     * split on " --> ": "E1 --> Fan" shows "E1" and stores "Fan" for the current tab; text without
     * the separator is shown whole with no description.
     */
    private void checkWhetherFaultCodeIDExistInJobAndPopulateData(String faultCodeID, TextView editText) {

        if (jobFaultCodesHm.containsKey(faultCodeID)) {
            String jfcLookupID = jobFaultCodesHm.get(faultCodeID);

            if (AppointmentUtil.isNotNull(jfcLookupID)) {

                String descAndReason = dbHelper.getSPJobFaultCodeLookupWithFaultCodeID(faultCodeID, jfcLookupID);

                if (AppointmentUtil.isNotNull(descAndReason) == false) {
                    descAndReason = dbHelper.getJobFaultCodeLookupWithFaultCodeID(faultCodeID, jfcLookupID);
                }

                if (AppointmentUtil.isNotNull(descAndReason)) {
                    String[] array = descAndReason.split(" --> ");

                    if (array != null) {
                        if (array.length == 2) {
                            editText.setText(array[0]);
                            tabIndexJfcLookupDescHm.put(tabSize, array[1]);
                        } else {
                            editText.setText(array[0]);
                        }
                    }

                }
            }
        }
    }

    /**
     * For generic fields the map holds the typed text itself, so it is shown as stored.
     */
    private void checkWhetherGenericFaultCodeIDExistInJobAndPopulateData(String faultCodeID, EditText editText) {

        if (jobFaultCodesHm.containsKey(faultCodeID)) {
            String jfcLookupID = jobFaultCodesHm.get(faultCodeID);

            if (AppointmentUtil.isNotNull(jfcLookupID)) {
                editText.setText(jfcLookupID);
            }
        }
    }

    /**
     * Returns one JobFaultCode per definition, in definition order, with empty date and integer
     * values. Generic fields send their typed text with lookup ID "0" and also write the text back
     * into the map; picker fields send an empty string and the lookup ID from the map, which is
     * null when nothing was chosen.
     */
    private ArrayList<JobFaultCode> getFaultCodes() {

        ArrayList<JobFaultCode> allFaultCodes = new ArrayList<JobFaultCode>();
        for (RawJobFaultCodes jfc : rawJobFCs) {

            JobFaultCode jobFaultCode = new JobFaultCode();
            jobFaultCode.setDateValue("");
            jobFaultCode.setIntegerValue("");

            jobFaultCode.setJobFaultCodeID(jfc.getJobFaultCodeID());

            if (jfc.getFieldType().equalsIgnoreCase(FIELDTYPE_GENERIC)) {

                EditText JobFaultCode = (EditText) tblFCsGeneric.findViewWithTag(jfc.getJobFaultCodeID());

                Log.d(TAG, "tblFCsGeneric --> EditText Value " + JobFaultCode.getEditableText().toString());

                jobFaultCode.setStringValue(JobFaultCode.getEditableText().toString());

                jobFaultCodesHm.put(jfc.getJobFaultCodeID(), JobFaultCode.getEditableText().toString());

                jobFaultCode.setJobFaultCodeLookupID("0");

            } else {
                jobFaultCode.setStringValue("");
                String jfcLookupID = jobFaultCodesHm.get(jfc.getJobFaultCodeID());
                jobFaultCode.setJobFaultCodeLookupID(jfcLookupID);

            }

            allFaultCodes.add(jobFaultCode);

        }

        return allFaultCodes;
    }

    /**
     * Inflates the reason dialog; reasons 4 and 5 switch it to free-text entry, while other
     * buttons only select.
     */
    private View initCustomChoiceDialog() {

        final View dialogView = inflater.inflate(R.layout.custom_dialog_newapptrequired, null);

        dialogView.findViewById(R.id.rdo_reason4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQueryViewsVisible(dialogView);
            }
        });

        dialogView.findViewById(R.id.rdo_reason5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQueryViewsVisible(dialogView);
            }
        });

        return dialogView;

    }


    /**
     * Hides the radio group but leaves its checked button selected, which the Continue handler
     * still reads.
     */
    private void setQueryViewsVisible(View dialogView) {

        ((TextView) (dialogView.findViewById(R.id.tvTop))).setText(getString(R.string.enter_query_description));
        dialogView.findViewById(R.id.etOther).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.etOther).setFocusable(true);

        dialogView.findViewById(R.id.rdoGeoTagReasons).setVisibility(View.GONE);
    }


    /**
     * Modal reason dialog. Cancel clears any request through hideIfNoReasonSelected. Continue
     * takes the checked option; reasons 4 and 5 need text and give "option - text", others give
     * the option text alone, and an empty choice resets and warns.
     */
    private void showCustomSingleChoice_ModelDialog() {
        if (!isFinishing()) {

            final View customeDialog = initCustomChoiceDialog();

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(ServiceReportActivity.this);

            builder.setView(customeDialog);

            builder.setCancelable(false);

            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RadioGroup rdoGeoTagReasons = (RadioGroup) customeDialog.findViewById(R.id.rdoGeoTagReasons);
                            int rdoGeoTagId = rdoGeoTagReasons.getCheckedRadioButtonId();
                            // The keyboard is only open when a free-text reason was chosen, so
                            // only then is it dismissed.
                            if (rdoGeoTagId > 0) {
                                EditText etOther = (EditText) customeDialog.findViewById(R.id.etOther);
                                if (rdoGeoTagId == R.id.rdo_reason4 || rdoGeoTagId == R.id.rdo_reason5) {
                                    dismissKeyboard(etOther);
                                }
                            }
                            dialog.dismiss();
                            hideIfNoReasonSelected();
                        }
                    });

            builder.setPositiveButton(getString(R.string.continue1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RadioGroup rdoGeoTagReasons = (RadioGroup) customeDialog.findViewById(R.id.rdoGeoTagReasons);
                            int rdoGeoTagId = rdoGeoTagReasons.getCheckedRadioButtonId();

                            if (rdoGeoTagId > 0) {

                                String selectedOption = ((RadioButton) rdoGeoTagReasons.findViewById(rdoGeoTagId)).getText().toString();

                                if (rdoGeoTagId == R.id.rdo_reason4 || rdoGeoTagId == R.id.rdo_reason5) {
                                    EditText etOther = (EditText) customeDialog.findViewById(R.id.etOther);
                                    final String etOtherString = etOther.getText().toString();
                                    if (AppointmentUtil.isNotNull(etOtherString)) {
                                        newAppointmentRequired.setText(selectedOption);
                                        secondAppmntReason = selectedOption + " - " + etOtherString;
                                    } else {
                                        hideIfNoReasonSelected();
                                        makeToast(getString(R.string.enter_reason));
                                    }
                                    dismissKeyboard(etOther);
                                    dialog.dismiss();

                                } else {
                                    newAppointmentRequired.setText(selectedOption);
                                    secondAppmntReason = selectedOption;
                                }

                                // Stays hidden after empty free text, because
                                // hideIfNoReasonSelected has just set the reason to "".
                                if (AppointmentUtil.isNotNull(secondAppmntReason)) {
                                    reqNewAppointmentFrame.setVisibility(View.VISIBLE);
                                    isNewAppmntRequired = true;
                                }

                            } else {
                                dialog.dismiss();
                                hideIfNoReasonSelected();
                                makeToast(getString(R.string.please_select_option));
                            }
                        }
                    });
            builder.create();
            builder.show();
        }
    }

    /**
     * Uses "" rather than null for the reason, and putAppointment skips empty reasons.
     */
    private void hideIfNoReasonSelected() {
        isNewAppmntRequired = false;
        greenCheckNewAppt.setChecked(false);
        reqNewAppointmentFrame.setVisibility(View.INVISIBLE);
        secondAppmntReason = "";
    }

    /**
     * True for any of the five estimate statuses, ignoring case; a null status gives false unless
     * AppointmentUtil treats null otherwise.
     */
    private boolean isEstimateRequiredOrReadyOrSentOrRejected() {
        return AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REQUIRED")
                || AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE READY")
                || AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE SENT")
                || AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "ESTIMATE REJECTED")
                || AppointmentUtil.isStringEqualsIgnoreCase(estimateStatus, "AWAITING CONFIRMATION");
    }

    /**
     * The checked state is toggled here by hand. Checking clears the shown reason and opens the
     * dialog; unchecking only hides the frame, and isNewAppmntRequired and secondAppmntReason keep
     * their values.
     */
    private final View.OnClickListener onClickNewApptRequired = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (greenCheckNewAppt.isChecked() == false) {
                greenCheckNewAppt.setChecked(true);
                newAppointmentRequired.setText("");
                showCustomSingleChoice_ModelDialog();
            } else {
                greenCheckNewAppt.setChecked(false);
                reqNewAppointmentFrame.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Shows a message dialog only; the loan-unit checkbox state is not changed here.
     */
    private final View.OnClickListener onClickLoanUnitLeft = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showModelDialog(R.string.newfeature_Coming_Soon);
        }
    };

    /**
     * Checking copies the balance formatted by deciFormatter (5.5 becomes "05.50") into the locked
     * amount field; unchecking clears and unlocks it. Before a refresh both actions are undone
     * with a message.
     */
    private final View.OnClickListener onClickFullPayment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (fullPaymentcheck.isChecked() == false) {
                fullPaymentcheck.setChecked(true);
                paidAmount.setText(deciFormatter.format(balanceDue));
                paidAmount.setEnabled(false);
            } else {
                fullPaymentcheck.setChecked(false);
                paidAmount.getText().clear();
                paidAmount.setEnabled(true);
            }

            if (isRefreshAppointmentClicked == false) {
                makeToast(getString(R.string.service_report), getString(R.string.Please_refresh_the_cost_data), true);
                fullPaymentcheck.setChecked(false);
                paidAmount.getText().clear();
                paidAmount.setEnabled(true);
                return;
            }
        }
    };

    /**
     * Estimate jobs get the estimate parts screen, advanced mode with up-sell gets the advanced
     * screen, and all others the default one; this screen closes either way.
     */
    private void startAddPartsScreen() {

        if (isEstimateJob) {
            startActivity(new Intent(this, AddPartsMainEstimateActivity.class));
        } else if (AppointmentUtil.getShowAdvanceScreensStatus(this) && getSettingsBean().isShowUpSellProducts()) {
            startActivity(new Intent(this, AddPartsActivityAdv.class));
        } else {
            startActivity(new Intent(this, AddPartsMainSkylineActivity.class));
        }

        finish();
    }

    /**
     * Continue sets the continue flag and reruns the notes check, which then closes the screen;
     * Add opens the notes screen, and onResume reloads notes when the engineer returns.
     */
    private void show_ModelDialogForRENotes(String message) {

        if (!isFinishing()) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(ServiceReportActivity.this);

            builder.setMessage(message);

            builder.setCancelable(false);

            builder.setNegativeButton(getString(R.string.continue1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isContinueWithoutNotesClicked = true;
                            checkNewReNotesIsAddedOrNot_thenFinish();
                        }
                    });

            builder.setPositiveButton(getString(R.string.Add_RemoteEngineer_Notes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ServiceReportActivity.this,
                                    AddRemoteEngineerNotesActivity.class));
                        }
                    });
            builder.create();
            builder.show();
        }

    }

    /**
     * Field type naming free-text fault codes; compared ignoring case.
     */
    private static final String FIELDTYPE_GENERIC = "Generic String";

    /**
     * Fills the payment section from either the estimate fields, when the status is an estimate
     * status, or the chargeable fields, when the job displays chargeable costs; settings can hide
     * both, and otherwise the section is gone. Amounts show in UK currency with two decimals.
     */
    private void populateCostTextViewData(Appointment appointment) {

        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.UK);
        nf.setMaximumFractionDigits(2);

        jobDetails = appointment.getJobDetails();

        if (isEstimateRequiredOrReadyOrSentOrRejected() && getSettingsBean().isHidePaymentDetails() == false) {

            paymentSection.setVisibility(View.VISIBLE);

            // Skyline setups also show invoice details, labour VAT and subtotal.
            if (getSettingsBean().isSkylineURLChoosed()) {
                findViewById(R.id.invoicesection).setVisibility(View.VISIBLE);

                TextView inv_number = (TextView) findViewById(R.id.inv_number);
                inv_number.setText(jobDetails.getEstimateInvoiceNumber());

                if (AppointmentUtil.isNotNull(jobDetails
                        .getEstimateInvoiceDate())) {
                    TextView inv_date = (TextView) findViewById(R.id.inv_date);
                    inv_date.setText(DateUtil.getStringYYYYMMDDHHMMSS_ToDateFormat(jobDetails
                            .getEstimateInvoiceDate()));
                }

                TextView Comments = (TextView) findViewById(R.id.Comments);
                Comments.setText(jobDetails.getEstimateComments());

                TextView modifiedby = (TextView) findViewById(R.id.modifiedby);
                modifiedby.setText(jobDetails.getEstimateModifiedBy());

                GreenCheckBox checkapproved = (GreenCheckBox) findViewById(R.id.checkapproved);
                // In the estimate branch the approved box is always unchecked; only the chargeable
                // branch reads an approved flag.
                checkapproved.setChecked(false);

                if (AppointmentUtil.isTrue(jobDetails
                        .getEstimatePriceLock())) {
                    GreenCheckBox checkpricelock = (GreenCheckBox) findViewById(R.id.checkpricelock);
                    checkpricelock.setChecked(true);
                } else {
                    GreenCheckBox checkpricelock = (GreenCheckBox) findViewById(R.id.checkpricelock);
                    checkpricelock.setChecked(false);
                }

                if (AppointmentUtil.isTrue(jobDetails
                        .getEstimateNetworkManagerOverride())) {
                    GreenCheckBox checknetworkmanageroverride = (GreenCheckBox) findViewById(R.id.checknetworkmanageroverride);
                    checknetworkmanageroverride.setChecked(true);
                } else {
                    GreenCheckBox checknetworkmanageroverride = (GreenCheckBox) findViewById(R.id.checknetworkmanageroverride);
                    checknetworkmanageroverride.setChecked(false);
                }

                findViewById(R.id.row_labourvat).setVisibility(View.VISIBLE);

                TextView labourVat = (TextView) findViewById(R.id.labourVat);
                labourVat.setText(nf.format(genAmount(jobDetails.getEstimateLabourVATCost())));

                TextView subTotalCost = (TextView) findViewById(R.id.subTotalCost);
                subTotalCost.setText(nf.format(genAmount(jobDetails.getEstimateSubTotal())));
            }

            // Amounts go through genAmount, so a missing value shows as £0.00.
            TextView labourCost = (TextView) findViewById(R.id.labourCost);
            labourCost.setText(nf.format(genAmount(jobDetails.getEstimateLabourCost())));

            TextView partsCost = (TextView) findViewById(R.id.partsCost);
            partsCost.setText(nf.format(genAmount(jobDetails.getEstimatePartsCost())));

            TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
            colOrDelCost.setText(nf.format(genAmount(jobDetails.getEstimateCollectionDeliveryCost())));

            TextView vatCost = (TextView) findViewById(R.id.vatCost);
            vatCost.setText(nf.format(genAmount(jobDetails.getEstimateVATCost())));

            TextView totalCost = (TextView) findViewById(R.id.totalCost);
            totalCost.setText(nf.format(genAmount(jobDetails.getEstimateTotalCost())));

            TextView paidToDate = (TextView) findViewById(R.id.paidToDate);
            paidToDate.setText(nf.format(genAmount(jobDetails.getEstimateTotalPaid())));

            // The refund row is removed when no refund value exists.
            if (AppointmentUtil.isNotNull(jobDetails.getEstimateRefund())) {
                TextView refunded = (TextView) findViewById(R.id.refunded);
                refunded.setText(nf.format(genAmount(jobDetails.getEstimateRefund())));
            } else {
                findViewById(R.id.row_ChargeableRefund).setVisibility(View.GONE);
            }

            TextView balanceDueTV = (TextView) findViewById(R.id.balanceDue);
            balanceDueTV.setText(nf.format(genAmount(jobDetails.getEstimateBalanceDue())));

            // Kept as a number for the full-payment checkbox and the paid-amount watcher.
            balanceDue = genAmount(jobDetails.getEstimateBalanceDue());

            paidAmount = (EditText) findViewById(R.id.paidAmount);
            paidAmount.setText("");
            paidAmount.addTextChangedListener(txtPaidAmountWatcher);

            authenticationNo = (EditText) findViewById(R.id.authNo);

            fullPaymentcheck = (GreenCheckBox) findViewById(R.id.fullPaymentcheck);
            fullPaymentcheck.setChecked(false);
            fullPaymentcheck.setOnClickListener(onClickFullPayment);

            // Until cost data is refreshed, opening the spinner closes its popup again and shows a
            // message.
            spinnerPaymentType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRefreshAppointmentClicked == false) {
                        spinnerPaymentType.dismissPopUp();
                        makeToast(getString(R.string.service_report), getString(R.string.Please_refresh_the_cost_data), true);
                        return;
                    }
                }
            });
            spinnerPaymentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Picks before a refresh are ignored; "Card" shows the authorisation number
                    // row, any other type hides it.
                    if (isRefreshAppointmentClicked) {
                        spinnerPaymentType.setText(stringsPaytype[position]);

                        if (stringsPaytype[position].equalsIgnoreCase("CARD")) {
                            findViewById(R.id.rowAuthNo).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.rowAuthNo).setVisibility(View.GONE);
                        }
                    }
                }
            });

            // After validation, builds a notes message and a description message, records a
            // payment history entry, then appends the description message with the current date to
            // the description field.
            confirmPayment = (Button) findViewById(R.id.confirmPayment);
            confirmPayment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (validatePayment()) {
                        String auth, spMessage, reNotesMessage;

                        PutRemoteEngineerHistory eh = new PutRemoteEngineerHistory();
                        // Cleared so only this payment's history entry is submitted.
                        ehArrLst.clear();
                        String pound = getString(R.string.pound);

                        if (fullPaymentcheck.isChecked()) {
                            // The notes message uses the "&pound;" entity, as all notes text does.
                            // The message appended to the description uses the pound string
                            // resource instead.
                            reNotesMessage = String.format("Full Payment Received - %s - for %s",
                                    spinnerPaymentType.getText().toString(),
                                    poundSymbolForNotes + paidAmount.getText().toString() + ". Auth.No.: "
                                            + authenticationNo.getEditableText().toString());

                            // The description message leaves out the authorisation number here; it
                            // is added below only when one was entered.
                            spMessage = String.format("Full Payment Received - %s - for %s",
                                    spinnerPaymentType.getText().toString(),
                                    pound + paidAmount.getText().toString());

                            eh = putRemoteEngineerHistory("Full Payment Confirmed", reNotesMessage, eh);
                        } else {
                            // Outstanding is due minus paid, after commas become points; e.g. due
                            // "100.00" and entered "40,5" give 40.5 paid and "59.5" outstanding
                            // through Double.toString.
                            double chDueAmount = genAmount(jobDetails
                                    .getEstimateBalanceDue());
                            double paidAmount = genAmount(
                                    ServiceReportActivity.this.paidAmount
                                            .getText().toString().replace(",", "."))
                                    .doubleValue();
                            double outAmount = chDueAmount - paidAmount;

                            reNotesMessage = String
                                    .format("Part Payment Received - %s - for %s (%s). Outstanding %s",
                                            spinnerPaymentType.getText().toString(),
                                            poundSymbolForNotes
                                                    + ServiceReportActivity.this.paidAmount
                                                    .getText().toString(),
                                            poundSymbolForNotes + jobDetails
                                                    .getEstimateBalanceDue(),
                                            poundSymbolForNotes
                                                    + Double.toString(outAmount)
                                                    + ". Auth.No.: "
                                                    + authenticationNo
                                                    .getEditableText()
                                                    .toString());

                            spMessage = String
                                    .format("Part Payment Received - %s - for %s (%s). Outstanding %s",
                                            spinnerPaymentType.getText().toString(),
                                            pound
                                                    + ServiceReportActivity.this.paidAmount
                                                    .getText().toString(),
                                            pound
                                                    + jobDetails
                                                    .getEstimateBalanceDue(),
                                            pound
                                                    + Double.toString(outAmount)
                                    );

                            eh = putRemoteEngineerHistory("Part Payment Confirmed", reNotesMessage, eh);
                        }
                        // Skyline users submit the history once; an entry already submitted is not
                        // sent again.
                        if (AppointmentUtil.isSkylineUser(ServiceReportActivity.this)) {
                            if (hasPrehAlreadySubmitted(eh.getHistories()) == false) {
                                processPutRemoteEngineerHistory(eh, false);
                            }
                        }

                        // With an authorisation number the message ends ". Auth.No.: n."; without
                        // one it just gets a closing full stop.
                        if (AppointmentUtil.isNotNull(authenticationNo.getEditableText().toString())) {
                            auth = ". Auth.No.: "
                                    + authenticationNo.getEditableText().toString() + ".";
                            spMessage = spMessage
                                    + auth;
                            String notes = descriptionEt.getText().toString() + " " + DateUtil.getCurrentFullDate()
                                    + spMessage;
                            // The field is cleared and the combined text appended, so the AllCaps
                            // filter upper-cases the whole description.
                            descriptionEt.getText().clear();
                            descriptionEt.append(notes);
                        } else {
                            String notes = descriptionEt.getText().toString() + " " + DateUtil.getCurrentFullDate()
                                    + spMessage + ".";
                            descriptionEt.getText().clear();
                            descriptionEt.append(notes);
                        }

                        makeToast(getString(R.string.service_report),
                                getString(R.string.payment_has_noted), false);

                    }

                }
            });

        } else {
            // Chargeable branch: the same layout and payment flow as the estimate branch, fed from
            // the chargeable fields of the job details.
            if (AppointmentUtil.isTrue(jobDetails
                    .getDisplayChargeableCosts()) && getSettingsBean().isHidePaymentDetails() == false) {

                paymentSection.setVisibility(View.VISIBLE);

                TextView labourCost = (TextView) findViewById(R.id.labourCost);
                labourCost.setText(nf.format(genAmount(jobDetails
                        .getChargeableLabourCost())));

                if (getSettingsBean().isSkylineURLChoosed()) {
                    findViewById(R.id.invoicesection).setVisibility(View.VISIBLE);

                    TextView inv_number = (TextView) findViewById(R.id.inv_number);
                    inv_number.setText(jobDetails.getChargeableInvoiceNumber());

                    if (AppointmentUtil.isNotNull(jobDetails
                            .getChargeableInvoiceDate())) {
                        TextView inv_date = (TextView) findViewById(R.id.inv_date);
                        inv_date.setText(DateUtil.getStringYYYYMMDDHHMMSS_ToDateFormat(jobDetails
                                .getChargeableInvoiceDate()));
                    }

                    TextView Comments = (TextView) findViewById(R.id.Comments);
                    Comments.setText(jobDetails.getChargeableComments());

                    TextView modifiedby = (TextView) findViewById(R.id.modifiedby);
                    modifiedby.setText(jobDetails.getChargeableModifiedBy());

                    // Unlike the estimate branch, the approved box follows the chargeable approved
                    // flag.
                    if (AppointmentUtil.isTrue(jobDetails
                            .getChargeableApproved())) {
                        GreenCheckBox checkapproved = (GreenCheckBox) findViewById(R.id.checkapproved);
                        checkapproved.setChecked(true);
                    } else {
                        GreenCheckBox checkapproved = (GreenCheckBox) findViewById(R.id.checkapproved);
                        checkapproved.setChecked(false);
                    }

                    if (AppointmentUtil.isTrue(jobDetails
                            .getChargeablePriceLock())) {
                        GreenCheckBox checkpricelock = (GreenCheckBox) findViewById(R.id.checkpricelock);
                        checkpricelock.setChecked(true);
                    } else {
                        GreenCheckBox checkpricelock = (GreenCheckBox) findViewById(R.id.checkpricelock);
                        checkpricelock.setChecked(false);
                    }

                    if (AppointmentUtil.isTrue(jobDetails
                            .getChargeableNetworkManagerOverride())) {
                        GreenCheckBox checknetworkmanageroverride = (GreenCheckBox) findViewById(R.id.checknetworkmanageroverride);
                        checknetworkmanageroverride.setChecked(true);
                    } else {
                        GreenCheckBox checknetworkmanageroverride = (GreenCheckBox) findViewById(R.id.checknetworkmanageroverride);
                        checknetworkmanageroverride.setChecked(false);
                    }

                    findViewById(R.id.row_labourvat).setVisibility(View.VISIBLE);

                    TextView labourVat = (TextView) findViewById(R.id.labourVat);
                    labourVat.setText(nf.format(genAmount(jobDetails.getChargeableLabourVATCost())));

                    TextView subTotalCost = (TextView) findViewById(R.id.subTotalCost);
                    subTotalCost.setText(nf.format(genAmount(jobDetails.getChargeableSubTotal())));
                }

                TextView partsCost = (TextView) findViewById(R.id.partsCost);
                partsCost.setText(nf.format(genAmount(jobDetails
                        .getChargeablePartsCost())));

                TextView colOrDelCost = (TextView) findViewById(R.id.colOrDelCost);
                colOrDelCost.setText(nf.format(genAmount(jobDetails
                        .getCollectionDeliveryCost())));

                TextView vatCost = (TextView) findViewById(R.id.vatCost);
                vatCost.setText(nf.format(genAmount(jobDetails
                        .getChargeableVATCost())));

                TextView totalCost = (TextView) findViewById(R.id.totalCost);
                totalCost.setText(nf.format(genAmount(jobDetails
                        .getChargeableTotalCost())));

                TextView paidToDate = (TextView) findViewById(R.id.paidToDate);
                paidToDate.setText(nf.format(genAmount(jobDetails
                        .getChargeableTotalPaid())));

                if (AppointmentUtil.isNotNull(jobDetails.getChargeableRefund())) {
                    TextView refunded = (TextView) findViewById(R.id.refunded);
                    refunded.setText(nf.format(genAmount(jobDetails
                            .getChargeableRefund())));
                } else {
                    findViewById(R.id.row_ChargeableRefund).setVisibility(View.GONE);
                }

                TextView balanceDueTV = (TextView) findViewById(R.id.balanceDue);
                balanceDueTV.setText(nf.format(genAmount(jobDetails
                        .getChargeableBalanceDue())));

                // Parsed from the chargeable balance for the full-payment checkbox and the
                // paid-amount watcher.
                balanceDue = genAmount(jobDetails.getChargeableBalanceDue());

                paidAmount = (EditText) findViewById(R.id.paidAmount);
                paidAmount.addTextChangedListener(txtPaidAmountWatcher);

                authenticationNo = (EditText) findViewById(R.id.authNo);

                fullPaymentcheck = (GreenCheckBox) findViewById(R.id.fullPaymentcheck);
                fullPaymentcheck.setChecked(false);
                fullPaymentcheck.setOnClickListener(onClickFullPayment);

                spinnerPaymentType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRefreshAppointmentClicked == false) {
                            spinnerPaymentType.dismissPopUp();
                            makeToast(getString(R.string.service_report), getString(R.string.Please_refresh_the_cost_data), true);
                            return;
                        }
                    }
                });
                spinnerPaymentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (isRefreshAppointmentClicked) {
                            spinnerPaymentType.setText(stringsPaytype[position]);

                            if (stringsPaytype[position].equalsIgnoreCase("CARD")) {
                                findViewById(R.id.rowAuthNo).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.rowAuthNo).setVisibility(View.GONE);
                            }
                        }
                    }
                });

                confirmPayment = (Button) findViewById(R.id.confirmPayment);
                confirmPayment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Same message building as the estimate branch, with the chargeable
                        // balance due as the amount owed.
                        if (validatePayment()) {
                            PutRemoteEngineerHistory eh = new PutRemoteEngineerHistory();
                            ehArrLst.clear();

                            String auth, spMessage, reNotesMessage;
                            String pound = getString(R.string.pound);
                            if (fullPaymentcheck.isChecked()) {

                                reNotesMessage = String.format("Full Payment Received - %s - for %s",
                                        spinnerPaymentType.getText().toString(),
                                        poundSymbolForNotes + paidAmount.getText().toString() + ". Auth.No.: "
                                                + authenticationNo.getEditableText().toString());

                                spMessage = String.format("Full Payment Received - %s - for %s",
                                        spinnerPaymentType.getText().toString(),
                                        pound + paidAmount.getText().toString());

                                eh = putRemoteEngineerHistory("Full Payment Confirmed", reNotesMessage, eh);
                            } else {
                                // Outstanding is the chargeable balance minus the paid amount,
                                // with commas read as points.
                                double chDueAmount = genAmount(jobDetails
                                        .getChargeableBalanceDue());
                                double paidAmount = genAmount(
                                        ServiceReportActivity.this.paidAmount
                                                .getText().toString().replace(",", "."))
                                        .doubleValue();
                                double outAmount = chDueAmount - paidAmount;

                                reNotesMessage = String
                                        .format("Part Payment Received - %s - for %s (%s). Outstanding %s",
                                                spinnerPaymentType.getText().toString(),
                                                poundSymbolForNotes
                                                        + ServiceReportActivity.this.paidAmount
                                                        .getText().toString(),
                                                poundSymbolForNotes + jobDetails
                                                        .getChargeableBalanceDue(),
                                                poundSymbolForNotes
                                                        + Double.toString(outAmount)
                                                        + ". Auth.No.: "
                                                        + authenticationNo
                                                        .getEditableText()
                                                        .toString());

                                spMessage = String
                                        .format("Part Payment Received - %s - for %s (%s). Outstanding %s",
                                                spinnerPaymentType.getText().toString(),
                                                pound
                                                        + ServiceReportActivity.this.paidAmount
                                                        .getText().toString(),
                                                pound
                                                        + jobDetails
                                                        .getChargeableBalanceDue(),
                                                pound + Double.toString(outAmount)
                                        );

                                eh = putRemoteEngineerHistory("Part Payment Confirmed", reNotesMessage, eh);
                            }

                            // Skyline users submit the history once, skipping entries already
                            // submitted.
                            if (AppointmentUtil.isSkylineUser(ServiceReportActivity.this)) {
                                if (hasPrehAlreadySubmitted(eh.getHistories()) == false) {
                                    processPutRemoteEngineerHistory(eh, false);
                                }
                            }


                            if (AppointmentUtil.isNotNull(authenticationNo
                                    .getEditableText().toString())) {
                                auth = ". Auth.No.: "
                                        + authenticationNo
                                        .getEditableText().toString() + ".";
                                spMessage += auth;
                                String notes = descriptionEt.getText().toString() + " " + DateUtil.getCurrentFullDate()
                                        + spMessage;
                                descriptionEt.getText().clear();
                                descriptionEt.append(notes);
                            } else {
                                String notes = descriptionEt.getText().toString() + " " + DateUtil.getCurrentFullDate()
                                        + spMessage + ".";
                                descriptionEt.getText().clear();
                                descriptionEt.append(notes);

                            }

                            makeToast(getString(R.string.service_report),
                                    getString(R.string.payment_has_noted), false);

                        }

                    }
                });

            } else {
                // Neither estimate nor chargeable costs apply, or payment details are hidden.
                paymentSection.setVisibility(View.GONE);
            }

        }

    }

    /**
     * After each change, reads the amount with commas as points, formats it like the balance and
     * compares: equal text checks full payment and locks the field, e.g. "5.5" and a balance of
     * 5.50 both give "05.50". Text starting with "." is not checked. Before a refresh the entry is
     * cleared again with a message.
     */
    private final TextWatcher txtPaidAmountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String returnValue = s.toString();

            if (returnValue != null && returnValue.length() > 0) {
                if (!returnValue.startsWith(".")) {

                    returnValue = returnValue.replace(",", ".");
                    double value = Double.parseDouble(returnValue);
                    String valueDouble = deciFormatter.format(value);
                    String balance = deciFormatter.format(balanceDue);
                    if (AppointmentUtil.isStringEquals(valueDouble, balance)) {
                        fullPaymentcheck.setChecked(true);
                        paidAmount.setEnabled(false);
                    }
                }
            }
            if (isRefreshAppointmentClicked == false) {
                makeToast(getString(R.string.service_report), getString(R.string.Please_refresh_the_cost_data), true);
                paidAmount.getText().clear();
                fullPaymentcheck.setChecked(false);
                paidAmount.setEnabled(true);
                return;
            }
        }
    };

    // keeps the repair description read-only by restoring the saved text after any edit
    private final TextWatcher disableEditTextWatcher = new TextWatcher() {
        // Only afterTextChanged does any work in this watcher.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting isScreenLoadingDontValidate before setText makes the nested callback take
            // the else branch and clear the flag, so restoring the text does not warn again or
            // loop; the next edit is caught once more.
            if ((s.length() > 0 || AppointmentUtil.isNotNull(descriptionOfRepairText)) && isScreenLoadingDontValidate == false) {
                showInfoDialog(getString(R.string.ServiceReport_ReadOnly),
                        getString(R.string.ServiceReport_ReadOnly_warning_info), false);
                isScreenLoadingDontValidate = true;
                descriptionEt.setText(descriptionOfRepairText);
            } else {
                isScreenLoadingDontValidate = false;
            }
        }
    };

    /**
     * Does nothing for a null appointment. Loads fault code definitions for Skyline setups, fills
     * the text fields, costs and second-call state, and builds the fault code rows and dynamic
     * tabs. It runs from onCreate and again after a refreshed appointment arrives, so tabSize and
     * the row tables are reset on each run.
     */
    private void populateAppointmentData(Appointment appointment) {

        if (appointment != null) {
            showRepeatRepairNotes(appointment);

            // DG clients load definitions by DG system type; others load by manufacturer, trying
            // the SP table first and falling back to the generic table when it has none.
            if (getSettingsBean().isSkylineURLChoosed()) {
                if (isClientDG) {
                    isSPJobFaultCodesExist = false;

                    rawJobFCs = dbHelper.getJobFaulCodesWithSystemTypeDG();
                    isJobFaultCodesExist = rawJobFCs.size() > 0 ? true : false;
                } else {
                    manufactureID = appointment.getUnitDetails().getManufacturerID();
                    if (AppointmentUtil.isNotNull(manufactureID)) {
                        rawJobFCs = dbHelper.getSPJobFaulCodesWithManufactureID(manufactureID);

                        if (rawJobFCs.size() > 0) {
                            isSPJobFaultCodesExist = true;
                        } else {
                            isSPJobFaultCodesExist = false;
                            rawJobFCs = dbHelper.getJobFaulCodesWithManufactureID(manufactureID);
                            isJobFaultCodesExist = rawJobFCs.size() > 0 ? true : false;
                        }
                    }
                }
            }


            // The estimate image is only shown when a status exists and an estimate is required.
            estimateStatus = appointment.getJobDetails().getEstimateStatus();

            if (AppointmentUtil.isNotNull(estimateStatus)) {
                if (AppointmentUtil.isTrue(appointment.getJobDetails().getEstimateRequired())) {
                    setEstimateStatusImageAndText(estimateStatus, estimateStatusImg, null, false);
                } else {
                    estimateStatusImg.setVisibility(View.GONE);
                }
            } else {
                estimateStatusImg.setVisibility(View.GONE);
            }

            jobFaultCodesHm = appointment.getJobFaultCodesHm();
            ServiceHistory serviceHistory = appointment.getServiceHistory();
            unitdetails = appointment.getUnitDetails();
            manufaturer = unitdetails.getMake();

            // Text kept by a refresh wins; otherwise the stored description is shown with the
            // pound entity turned back into £.
            if (AppointmentUtil.isNotNull(descriptionOfRepairText)) {
                descriptionEt.setText(descriptionOfRepairText);
            } else {
                descriptionOfRepairText = serviceHistory == null || serviceHistory.getDescriptionOfRepair() == null ? "" : serviceHistory.getDescriptionOfRepair();
                descriptionOfRepairText = descriptionOfRepairText.replaceAll(poundSymbolForNotes, "£");
                descriptionEt.setText(descriptionOfRepairText);
            }

            OldFirmwareVersion.setText(unitdetails.getOldFirmwareVersion());
            NewFirmwareVersion.setText(unitdetails.getNewFirmwareVersion());

            TextView CustomerUnitType = (TextView) findViewById(R.id.CustomerUnitType);
            CustomerUnitType.setText(MessageFormat.format("{0},{1}", AppointmentUtil.genJobUnitType(appointment), AppointmentUtil.genTitle(appointment)));

            // Reset before showFaultCodes counts rows again.
            tabSize = 0;

            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.UK);
            nf.setMaximumFractionDigits(2);

            jobDetails = appointment.getJobDetails();

            if (getSettingsBean().isSkylineURLChoosed()) {
                if (rawJobFCs.size() == 0) {
                    findViewById(R.id.faultCodesLayout).setVisibility(View.GONE);
                }
            }

            populateCostTextViewData(appointment);

            // DG and Skyline setups hide firmware and the static fault code table and show the
            // dynamic ones; showFaultCodes then hides any empty section.
            if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
                findViewById(R.id.layoutFirmware).setVisibility(View.GONE);
                findViewById(R.id.layoutGenericFCs).setVisibility(View.VISIBLE);
                findViewById(R.id.faultCodesLayout).setVisibility(View.VISIBLE);

                tblFcsStatic.setVisibility(View.GONE);
                tblFCsDynamic.setVisibility(View.VISIBLE);
                tvForcePartFaultCode.setVisibility(View.GONE);

                if (rawJobFCs.size() > 0) {
                    showFaultCodes();
                } else {
                    findViewById(R.id.faultCodesLayout).setVisibility(View.GONE);
                    findViewById(R.id.layoutGenericFCs).setVisibility(View.GONE);
                }
            }

            // The dynamic tab host replaces the static one whenever the dynamic rows are used.
            if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
                tabhost.setVisibility(View.GONE);
                tabhostDynamic.setVisibility(View.VISIBLE);
                initFCTabsDynamic();

            }

            String UnitLocation = appointment.getUnitDetails()
                    .getUnitLocation();
            if (AppointmentUtil.isNotNull(UnitLocation)) {
                this.UnitLocation.setText(UnitLocation);
            }

            // The shown reason is the text before the first hyphen, trimmed, so "X - Y" shows "X";
            // a reason without a hyphen is shown whole.
            if (AppointmentUtil.isNotNull(appointment
                    .getSecondFieldCallRequired())) {
                if (AppointmentUtil.isTrue(appointment
                        .getSecondFieldCallRequired())) {
                    greenCheckNewAppt.setChecked(true);

                    String secondAppmntCallReason = appointment
                            .getUserNewAppointmentReason();
                    if (AppointmentUtil.isNotNull(secondAppmntCallReason)) {
                        reqNewAppointmentFrame.setVisibility(View.VISIBLE);

                        if (secondAppmntCallReason.contains("-")) {
                            String reasonTitle = secondAppmntCallReason.split("-")[0].trim();
                            newAppointmentRequired.setText(reasonTitle);
                        } else {
                            newAppointmentRequired.setText(appointment
                                    .getUserNewAppointmentReason());
                        }
                    }
                } else {
                    greenCheckNewAppt.setChecked(false);
                    reqNewAppointmentFrame.setVisibility(View.INVISIBLE);
                }
            }

            // Skyline setups link the service manual for the unit's model when a model ID exists.
            if (getSettingsBean().isSkylineURLChoosed()) {
                if (AppointmentUtil.isNotNull(appointment
                        .getUnitDetails().getModelID())) {
                    displayServiceManualLink(appointment
                            .getUnitDetails().getModelID());
                }
            }

            tvIncHistoryExist.setVisibility(View.GONE);
            findViewById(R.id.rowServiceType).setVisibility(View.GONE);
        }
    }

    /**
     * Every menu index goes to the base class except 2: when its label matches the menu array
     * entry the base handles it, otherwise this screen refreshes its own appointment.
     */
    @Override
    protected void bmbMenuItemClickEvent(int index, BoomButton boomButton) {
        String[] array = this.getResources().getStringArray(R.array.menu_array_bmb_engineer);

        switch (index) {
            case 0:
                super.bmbMenuItemClickEvent(index, boomButton);
                break;
            case 1:
                super.bmbMenuItemClickEvent(index, boomButton);
                break;
            case 2: //Refresh
                if (boomButton.getTextView().getText().toString().equals(array[index])) {
                    super.bmbMenuItemClickEvent(index, boomButton);
                } else {
                    refreshAppointmentsClickedInBoommneu();
                }
                break;
            case 3:
                super.bmbMenuItemClickEvent(index, boomButton);
                break;
            case 4:
                super.bmbMenuItemClickEvent(index, boomButton);
                break;
            case 5:
                super.bmbMenuItemClickEvent(index, boomButton);
                break;
        }
    }

    /**
     * Like the refresh button: keeps the typed description for re-population and unlocks the
     * payment controls before asking for fresh data.
     */
    private void refreshAppointmentsClickedInBoommneu() {
        isScreenLoadingDontValidate = true;
        isCallingRefreshData = false;
        isRefreshAppointmentClicked = true;

        descriptionOfRepairText = descriptionEt.getEditableText().toString();
        refreshAppointmentsData(false, true, true);
    }

    /**
     * Handles each reply by type: repair description and location lookups are cached and their
     * picker opened; fault code lookups are cached per tab and reopen the picker for
     * currentTabIndex; a CSV lookup starts a file download; an appointments reply replaces this
     * appointment and re-populates the screen.
     */
    @Override
    public void afterReceive(AbstractResponse[] responses) {
        super.afterReceive(responses);
        for (AbstractResponse response : responses) {

            if (response instanceof LookupRepairDescriptionsResponse) {
                setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) response);

                startCharFilterRecyclerActivityForResultStringLoadFromResponseData
                        (106, getLookupRepairDescriptionsResponse().getRepairDescriptionTitles(),
                                false, false);
            } else if (response instanceof LookupLocationsResponse) {
                setLookupLocationsResponse((LookupLocationsResponse) response);

                startCharFilterRecyclerActivityForResultStringLoadFromResponseData
                        (112, getLookupLocationsResponse().getLocations(), false, false);
            } else if (response instanceof LookupFaultCodesResponse) {
                LookupFaultCodesResponse lfcResponse = (LookupFaultCodesResponse) response;

                // Filed under "Job" + appID + tab, the same key OnTipsClickListener and
                // displayFaultDescInTab read.
                getCodesMap().put("Job" + getCurrentAppID() + currentTabIndex, lfcResponse);

                switch (currentTabIndex) {
                    case 1:
                        tipsJobFaultCode1.setOnClickListener(tipsListener1);
                        createCodeAlertDialog(lfcResponse.getCodesArrayList(),
                                tipsListener1.getTabIndex(), tipsListener1.getEt());
                        break;
                    case 2:
                        tipsJobFaultCode2.setOnClickListener(tipsListener2);
                        createCodeAlertDialog(lfcResponse.getCodesArrayList(),
                                tipsListener2.getTabIndex(), tipsListener2.getEt());
                        break;
                    case 3:
                        tipsJobFaultCode3.setOnClickListener(tipsListener3);
                        createCodeAlertDialog(lfcResponse.getCodesArrayList(),
                                tipsListener3.getTabIndex(), tipsListener3.getEt());
                        break;
                    case 4:
                        tipsJobFaultCode4.setOnClickListener(tipsListener4);
                        createCodeAlertDialog(lfcResponse.getCodesArrayList(),
                                tipsListener4.getTabIndex(), tipsListener4.getEt());
                        break;
                    default:
                        break;
                }
            } else if (response instanceof SL_LookupFaultCodesResponse) {
                SL_LookupFaultCodesResponse slResponse = (SL_LookupFaultCodesResponse) response;

                getSLCodesMap().put("Job" + getCurrentAppID() + currentTabIndex, slResponse);

                switch (currentTabIndex) {
                    case 1:
                        tipsJobFaultCode1.setOnClickListener(tipsListener1);
                        createCodeAlertDialog(slResponse.getCodesArrayList(),
                                tipsListener1.getTabIndex(), tipsListener1.getEt());
                        break;
                    case 2:
                        tipsJobFaultCode2.setOnClickListener(tipsListener2);
                        createCodeAlertDialog(slResponse.getCodesArrayList(),
                                tipsListener2.getTabIndex(), tipsListener2.getEt());
                        break;
                    case 3:
                        tipsJobFaultCode3.setOnClickListener(tipsListener3);
                        createCodeAlertDialog(slResponse.getCodesArrayList(),
                                tipsListener3.getTabIndex(), tipsListener3.getEt());
                        break;
                    case 4:
                        tipsJobFaultCode4.setOnClickListener(tipsListener4);
                        createCodeAlertDialog(slResponse.getCodesArrayList(),
                                tipsListener4.getTabIndex(), tipsListener4.getEt());
                        break;
                    default:
                        break;
                }
            } else if (response instanceof LookupFaultCodesCSVResponse) {
                LookupFaultCodesCSVResponse lfccResponse = (LookupFaultCodesCSVResponse) response;
                new DownloadFileFromURL(this,
                        true, lookupJobOrFaultCodesResponseCsvFilename).execute(lfccResponse.getURL());
            } else if (response instanceof AppointmentsResponse) {

                if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }

                AbstractActivity.isPressRefresh = false;
                // If the reply lacks this appointment the cached list keeps its old entry, and
                // populateAppointmentData(null) changes nothing on screen.
                Appointment thisAppointment = ((AppointmentsResponse) response).findAppointmentByAppID(getCurrentAppID());

                AppointmentsResponse appointmentsResponse = getAppointmentsResponse();
                if (thisAppointment != null) {
                    // The old entry is removed before the new one is added, so the list keeps one
                    // entry per appointment ID.
                    appointmentsResponse.deleteAppointmentByAppID(getCurrentAppID());
                    appointmentsResponse.getAppointments().add(thisAppointment);
                }

                AbstractActivity.appointmentsResponse = appointmentsResponse;

                // Every cached appointment is written to the database and to XML, not only the
                // refreshed one.
                for (Appointment appointment : AbstractActivity.appointmentsResponse.getAppointments()) {
                    dbHelper.insertOrUpdateAppointment(appointment, appointmentsResponseFilename);
                }
                saveResponse2XML(AbstractActivity.appointmentsResponse);

                Log.d(TAG, "Updated Appointment data for " + getCurrentAppID());
                populateAppointmentData(thisAppointment);
            }
        }
    }

    /**
     * Deletes a downloaded file once it has been handled; a null name is ignored.
     */
    @Override
    public void afterReceive(String filename) {
        if (filename != null) {
            FileUtil.deleteFile(filename);
        }
    }

    /**
     * Fills five fixed trigger slots, from screen open to the top button, after
     * initReQuestionsVariables has run.
     */
    public void initReTriggerNamesOftheActivity() {

        initReQuestionsVariables();

        screenTriggersArray[0] = "Service Report Screen - Open";
        screenTriggersArray[1] = "Service Report Screen - Button Save Close";
        screenTriggersArray[2] = "Service Report Screen - Button Next";
        screenTriggersArray[3] = "Service Report Screen - Button Bottom";
        screenTriggersArray[4] = "Service Report Screen - Button Top";
    }

    /**
     * Applies server theme colours only when a theme is loaded, each one only when non-empty.
     * Button backgrounds need both default and selected colours, and button font colours are
     * applied only inside that case. confirmPayment is null when no payment section was set up.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse appThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (appThemeResponse != null && appThemeResponse.getAppTheme() != null) {

            String headerColour = appThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColur = appThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = appThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = appThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = appThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = appThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = appThemeResponse.getAppTheme().getSelectedButtonFontColour();

            if (AppointmentUtil.isNotNull(headerFontColour)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }
            if (AppointmentUtil.isNotNull(headerColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerColour));
            }
            if (AppointmentUtil.isNotNull(globalBackgroundColur)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColur));
            }
            if (AppointmentUtil.isNotNull(defaultButtonColour) && AppointmentUtil.isNotNull(selectedButtonColour)) {
                dialog_cancel_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                dialog_save_and_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddReNotes.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddContactHistory.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                if (confirmPayment != null) {
                    confirmPayment.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                }

                if (AppointmentUtil.isNotNull(defaultButtonFontColour) && AppointmentUtil.isNotNull(selectedButtonFontColour)) {
                    dialog_cancel_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    dialog_save_and_close_button.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    AddReNotes.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    AddContactHistory.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    if (confirmPayment != null) {
                        confirmPayment.setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColour), FileUtil.convertToColorInt(selectedButtonFontColour)));
                    }

                }

            }
        }

    }

}
