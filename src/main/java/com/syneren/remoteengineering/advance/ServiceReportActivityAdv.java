/*
 * Runs the service-report step of a job, where the engineer records the repair description, unit
 * location, firmware versions, four job fault codes, whether a second appointment is needed and,
 * when chargeable costs are shown, a full or part payment. onCreate wires every view and fills it
 * from the current appointment. Pickers for repair texts, locations and fault codes open another
 * screen with a request code; the chosen value comes back through onActivityResult. Lookups that
 * are not cached yet are fetched first, and afterReceive opens the picker once the response
 * arrives. putAppointment compares the form with the in-memory appointment, sends only the fields
 * that changed, then passes through the engineer-notes reminder before leaving for the next
 * screen.
 */
package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.AddContactHistoryActivity;
import com.syneren.remoteengineering.AddPartsMainEstimateActivity;
import com.syneren.remoteengineering.AddPartsMainSkylineActivity;
import com.syneren.remoteengineering.AddRemoteEngineerNotesActivity;
import com.syneren.remoteengineering.CompleteJobActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.ContactHistory;
import com.syneren.remoteengineering.beans.appointment.JobDetails;
import com.syneren.remoteengineering.beans.appointment.ServiceHistory;
import com.syneren.remoteengineering.beans.appointment.UnitDetails;
import com.syneren.remoteengineering.beans.lookups.RepairDescription;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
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

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import static com.syneren.remoteengineering.utils.AppointmentUtil.genTitle;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isNotNull;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isParsableAmount;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isStringEquals;
import static com.syneren.remoteengineering.utils.AppointmentUtil.isTrue;

/**
 * Besides its own fields it uses state declared higher in the class chain, such as isEstimateJob,
 * isNewNotesAddedToTheAppmnt, ehArrLst, dbHelper and screenTriggersArray, and helpers such as
 * startPutAppointmentDetails and makeToast.
 */
public class ServiceReportActivityAdv extends AbstractActivity {

    /**
     * Set in onCreate only when there is a current appointment. The payment-confirmation listener
     * reads the chargeable balance from it. putAppointment declares a local of the same name,
     * which hides this field inside that method.
     */
    private JobDetails jobDetails;
    /**
     * Both values are trimmed before putAppointment compares them with the unit details, so a
     * difference in surrounding spaces alone is not sent.
     */
    private EditText OldFirmwareVersion, NewFirmwareVersion;
    private EditText descriptionTextView;
    private GreenCheckBox greenCheckNewAppt, greenCheckLoanUnitLeft,
            fullPaymentcheck;
    private TextView UnitLocation, labelJobFaultCode1,
            labelJobFaultCode2, labelJobFaultCode3, labelJobFaultCode4,
            newAppointmentRequired, JobFaultCode1, JobFaultCode2, JobFaultCode3,
            JobFaultCode4, tvIncHistoryExist;
    private TextView dialog_save_and_close_button, dialog_cancel_button;

    /**
     * Created on first use with length tabSize. Slot tabIndex - 1 holds the field that takes the
     * code chosen for request code 3500 + tabIndex, so it has to be filled before that result
     * comes back.
     */
    private TextView[] codeTextViews;
    private Button AddContactHistory, AddReNotes, plus_button, tipsUnitLocation,
            tipsJobFaultCode1, tipsJobFaultCode2, tipsJobFaultCode3,
            tipsJobFaultCode4, tipsNewAppointmentRequired, confirmPayment;

    private LeftsideTabhost tabhost;
    private LookupFaultCodes reqFC;
    /**
     * tabSize is 4 when the isSkylineURLChoosed setting is on and 0 otherwise, because onCreate
     * resets it and then adds one for each prefilled fault code. currentTabIndex (1 to 4) records
     * which fault-code field started the latest lookup, so afterReceive knows which field the
     * response belongs to.
     */
    private int tabSize, currentTabIndex;
    private String manufaturer;

    /**
     * When true, finishServiceReportActivity moves forward to the job-completion screen. Otherwise
     * it goes to the remote-questions step.
     */
    private boolean isNextBtnClicked = false;
    /**
     * Becomes true once the engineer has chosen to go on without adding notes, or when reminders
     * are switched off. It is not reset, so the reminder is asked at most once per screen.
     */
    private boolean isContinueWithoutNotesClicked = false;
    /**
     * isNewAppmntRequired and secondAppmntReason hold what the reason dialog produced.
     * putAppointment turns the flag into "Y" or "N", and acts only when a reason is present.
     */
    private boolean isNewAppmntRequired = false;
    private String secondAppmntReason = null;
    /**
     * Placeholder text shown in the payment-type spinner. validatePayment compares the spinner
     * text with it to detect that no type was picked.
     */
    private static final String defVal = "Please select";
    /**
     * The spinner's item-click listener indexes this array by position, so the order here must
     * match the order passed to setItems.
     */
    private String[] stringsPaytype = new String[]{"Cheque", "Card", "Cash"};

    private ServiceHistory serivceHistoryDetails;
    private UnitDetails unitdetails, uploadUnitdetails;
    /**
     * Parsed once in onCreate from the chargeable balance due. It is the target that the
     * paid-amount watcher and the full-payment checkbox compare against.
     */
    private double balanceDue;
    /**
     * The pattern gives at least two integer digits and exactly two decimals, for example 5
     * becomes "05.00" and 100 becomes "100.00". Both sides of the full-payment comparison go
     * through it, so "100" typed against a balance of 100.0 matches.
     */
    private DecimalFormat deciFormatter = new DecimalFormat("00.00");


    /**
     * Runs runobj on the main thread after the tab host has been built.
     */
    private Handler mHandler = new Handler();


    /**
     * HTML entity form of the pound sign, used only in the history text that is sent. The
     * on-screen text uses the R.string.pound resource instead.
     */
    private static final String poundSymbolForNotes="&pound;";

    /**
     * Fills the four tab panels (keys "0" to "3", one for each fault-code field 1 to 4) with fixed
     * default descriptions. It checks the same setting that made onCreate create exactly four
     * tabs, so the keys exist whenever this writes to them. It is posted with a delay after
     * tabhost.end().
     */
    private Runnable runobj = new Runnable() {
        @Override
        public void run() {

            if (getSettingsBean().isSkylineURLChoosed()) {
                tabhost.setTabContent(String.valueOf(0), "AFTER MAKING A COPY");
                tabhost.setTabContent(String.valueOf(1), "NO SWITCH-ON FROM STANDBY");
                tabhost.setTabContent(String.valueOf(2), "STOCK REPAIR");
                tabhost.setTabContent(String.valueOf(3), "LEVEL3 SERVICE");
            }
        }
    };
    private LinearLayout paymentSection;
    /**
     * Kept as fields so that afterReceive can read each listener's tab index and target field when
     * a fault-code response arrives, and can attach the listener to its button again.
     */
    private OnTipsClickListener tipsListener1, tipsListener2, tipsListener3, tipsListener4;
    private DropdownSpinner spinnerPaymentType;
    private EditText paidAmount;
    private FrameLayout reqNewAppointmentFrame;

    /**
     * Order matters here: the theme is applied before setContentView, every view is looked up
     * before listeners that use it are attached, and the theme colours are applied last, once the
     * optional payment button may exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An Android theme has to be in place before the layout is inflated, so this runs ahead of
        // setContentView.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView(R.layout.activity_service_report);
        applyDialogActivityWidth();

        initReTriggerNamesOftheActivity();

        // Each watcher drives the "required" marker view passed to it. Below, each one is attached
        // to the field it belongs to: the repair description and the four fault codes.
        requiredFieldRepairDesc = new RequiredFieldTextWatcher(findViewById(R.id.repairdescription_required));
        requiredFieldJfc1 = new RequiredFieldTextWatcher(findViewById(R.id.jfc1_required));
        requiredFieldJfc2 = new RequiredFieldTextWatcher(findViewById(R.id.jfc2_required));
        requiredFieldJfc3 = new RequiredFieldTextWatcher(findViewById(R.id.jfc3_required));
        requiredFieldJfc4 = new RequiredFieldTextWatcher(findViewById(R.id.jfc4_required));

        // Going back never calls putAppointment, so changes made on this screen are not sent on
        // this path. Without a repair description the engineer must first confirm through the
        // dialog, which then resumes the Previous action.
        findViewById(R.id.prev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotNull(descriptionTextView.getEditableText().toString())) {
                    startAddPartsScreen();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Previous);
                }
            }
        });
        // The flag is set before putAppointment so that, once saving and the notes check are done,
        // finishServiceReportActivity goes on to the completion screen rather than to the remote
        // questions.
        findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotNull(descriptionTextView.getEditableText().toString())) {
                    isNextBtnClicked = true;
                    putAppointment();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Next);
                }
            }
        });

        paymentSection = (LinearLayout) findViewById(R.id.paymentSection);

        //RepairDecs
        descriptionTextView = (EditText) findViewById(R.id.DescriptionOfRepair);
        descriptionTextView.addTextChangedListener(requiredFieldRepairDesc);
        plus_button = (Button) findViewById(R.id.plus_button);
        dialog_save_and_close_button = (TextView) findViewById(R.id.dialog_save_and_close_button);
        dialog_cancel_button = (TextView) findViewById(R.id.dialog_cancel_button);
        tvIncHistoryExist = (TextView) findViewById(R.id.tvIncHistoryExist);
        reqNewAppointmentFrame = (FrameLayout) findViewById(R.id.reqnewapptframe);


        //JFC
        JobFaultCode1 = (TextView) findViewById(R.id.JobFaultCode1);
        JobFaultCode1.addTextChangedListener(requiredFieldJfc1);
        JobFaultCode2 = (TextView) findViewById(R.id.JobFaultCode2);
        JobFaultCode2.addTextChangedListener(requiredFieldJfc2);
        JobFaultCode3 = (TextView) findViewById(R.id.JobFaultCode3);
        JobFaultCode3.addTextChangedListener(requiredFieldJfc3);
        JobFaultCode4 = (TextView) findViewById(R.id.JobFaultCode4);
        JobFaultCode4.addTextChangedListener(requiredFieldJfc4);
        UnitLocation = (TextView) findViewById(R.id.UnitLocation);
        newAppointmentRequired = (TextView) findViewById(R.id.newappt);


        labelJobFaultCode1 = (TextView) findViewById(R.id.labelJobFaultCode1);
        labelJobFaultCode2 = (TextView) findViewById(R.id.labelJobFaultCode2);
        labelJobFaultCode3 = (TextView) findViewById(R.id.labelJobFaultCode3);
        labelJobFaultCode4 = (TextView) findViewById(R.id.labelJobFaultCode4);
        tipsJobFaultCode1 = (Button) findViewById(R.id.tipsJobFaultCode1);
        tipsJobFaultCode2 = (Button) findViewById(R.id.tipsJobFaultCode2);
        tipsJobFaultCode3 = (Button) findViewById(R.id.tipsJobFaultCode3);
        tipsJobFaultCode4 = (Button) findViewById(R.id.tipsJobFaultCode4);
        tipsUnitLocation = (Button) findViewById(R.id.tipsUnitLocation);
        tipsNewAppointmentRequired = (Button) findViewById(R.id.tipsnewappt);

        tabhost = (LeftsideTabhost) findViewById(R.id.tips_tabhost);

        // Both checkboxes start unticked. Their click listeners set the checked state themselves,
        // so the state shown follows what those handlers decide.
        greenCheckNewAppt = (GreenCheckBox) findViewById(R.id.checknewappt);
        greenCheckNewAppt.setChecked(false);
        greenCheckLoanUnitLeft = (GreenCheckBox) findViewById(R.id.checkloanunitleft);
        greenCheckLoanUnitLeft.setChecked(false);
        greenCheckNewAppt.setOnClickListener(onClickNewApptRequired);
        greenCheckLoanUnitLeft.setOnClickListener(onClickLoanUnitLeft);

        OldFirmwareVersion = (EditText) findViewById(R.id.OldFirmwareVersion);
        // Sets the focus chain: old firmware, then new firmware, then the new-appointment
        // checkbox.
        OldFirmwareVersion.setNextFocusDownId(R.id.NewFirmwareVersion);
        NewFirmwareVersion = (EditText) findViewById(R.id.NewFirmwareVersion);
        NewFirmwareVersion.setNextFocusDownId(R.id.checknewappt);

        // The spinner begins showing defVal rather than a real type, which is what validatePayment
        // looks for.
        spinnerPaymentType = (DropdownSpinner) findViewById(R.id.paymenttype);
        spinnerPaymentType.setItems(stringsPaytype);
        spinnerPaymentType.setTextSize(12f);
        spinnerPaymentType.setText(defVal);
        spinnerPaymentType.setItemTextColor(Color.BLACK);
        spinnerPaymentType.setVisibleItemNo(3);
        spinnerPaymentType.setItemPadding(18, 15, 18, 15);
        spinnerPaymentType.setItemTextSize(16);
        hackToHandleThreeScrollViews();


        // Each listener pairs a field number 1 to 4 with its fault-code field. The number becomes
        // the lookup's field number, the cache-key suffix and the offset in request code 3500 +
        // number.
        tipsListener1 = new OnTipsClickListener(1, JobFaultCode1);
        tipsListener2 = new OnTipsClickListener(2, JobFaultCode2);
        tipsListener3 = new OnTipsClickListener(3, JobFaultCode3);
        tipsListener4 = new OnTipsClickListener(4, JobFaultCode4);
        tipsJobFaultCode1.setOnClickListener(tipsListener1);
        tipsJobFaultCode2.setOnClickListener(tipsListener2);
        tipsJobFaultCode3.setOnClickListener(tipsListener3);
        tipsJobFaultCode4.setOnClickListener(tipsListener4);

        setOnClickListenerLookupRepairDescriptionsResponse();
        setOnClickListenerLookupLocationsResponse();
        setOnClickListenerNewAppointmentRequired();

        // Same description check as Next but without setting isNextBtnClicked, so after saving the
        // screen goes to the remote-questions step.
        dialog_save_and_close_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNotNull(descriptionTextView.getEditableText().toString())) {
                    putAppointment();
                } else {
                    show_ModelDialog_RepairDesc(Actions.Finish);
                }
            }
        });

        // Leaves without saving anything from the form.
        dialog_cancel_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AddContactHistory = (Button) findViewById(R.id.Add_Contact_History);
        AddContactHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceReportActivityAdv.this, AddContactHistoryActivity.class));
            }
        });

        AddReNotes = (Button) findViewById(R.id.Add_Re_Notes);
        AddReNotes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceReportActivityAdv.this, AddRemoteEngineerNotesActivity.class));
            }
        });

        verifyScenarios_ForReQuestions_OnCurrentActivity();

        // With no current appointment nothing below runs, so the fields stay empty, tabSize stays
        // 0 and the payment views keep their layout defaults.
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            showRepeatRepairNotes(appointment);
            serivceHistoryDetails = appointment.getServiceHistory();
            unitdetails = appointment.getUnitDetails();
            manufaturer = unitdetails.getMake();
            descriptionTextView.setText(serivceHistoryDetails.getDescriptionOfRepair());
            OldFirmwareVersion.setText(unitdetails.getOldFirmwareVersion());
            NewFirmwareVersion.setText(unitdetails.getNewFirmwareVersion());
            ((TextView) findViewById(R.id.CustomerUnitType)).setText(MessageFormat.format("{0},{1}", appointment.getUnitDetails().getUnitType(), genTitle(appointment)));
            // Counted up again below, one for each prefilled fault code, before the tab host
            // layout is chosen.
            tabSize = 0;

            // UK currency format with at most two decimals, so a stored value of "12.5" goes
            // through genAmount as 12.5 and is shown as "£12.50".
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.UK);
            format.setMaximumFractionDigits(2);

            jobDetails = appointment.getJobDetails();
            // All payment views, the balance, the paid-amount watcher and confirmPayment are set
            // up only in this branch. Without chargeable costs, paidAmount, fullPaymentcheck and
            // confirmPayment stay null, which is why the theme code checks confirmPayment for
            // null.
            if (isTrue(jobDetails.getDisplayChargeableCosts())) {
                paymentSection.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.labourCost)).setText(format.format(genAmount(jobDetails.getChargeableLabourCost())));

                // Invoice details, approval flags, labour VAT and subtotal are shown only when the
                // isSkylineURLChoosed setting is on.
                if (getSettingsBean().isSkylineURLChoosed()) {
                    findViewById(R.id.invoicesection).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.inv_number)).setText(jobDetails.getChargeableInvoiceNumber());
                    if (isNotNull(jobDetails.getChargeableInvoiceDate())) {
                        ((TextView) findViewById(R.id.inv_date)).setText(DateUtil.getStringYYYYMMDDHHMMSS_ToDateFormat(jobDetails.getChargeableInvoiceDate()));
                    }
                    ((TextView) findViewById(R.id.Comments)).setText(jobDetails.getChargeableComments());
                    ((TextView) findViewById(R.id.modifiedby)).setText(jobDetails.getChargeableModifiedBy());

                    // Each checkbox is set explicitly in both branches, so it shows exactly the
                    // stored flag.
                    if (isTrue(jobDetails.getChargeableApproved())) {
                        ((GreenCheckBox) findViewById(R.id.checkapproved)).setChecked(true);
                    } else {
                        ((GreenCheckBox) findViewById(R.id.checkapproved)).setChecked(false);
                    }

                    if (isTrue(jobDetails.getChargeablePriceLock())) {
                        ((GreenCheckBox) findViewById(R.id.checkpricelock)).setChecked(true);
                    } else {
                        ((GreenCheckBox) findViewById(R.id.checkpricelock)).setChecked(false);
                    }

                    if (isTrue(jobDetails.getChargeableNetworkManagerOverride())) {

                        ((GreenCheckBox) findViewById(R.id.checknetworkmanageroverride)).setChecked(true);
                    } else {
                        ((GreenCheckBox) findViewById(R.id.checknetworkmanageroverride)).setChecked(false);
                    }

                    findViewById(R.id.row_labourvat).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.labourVat)).setText(format.format(genAmount(jobDetails.getChargeableLabourVATCost())));
                    ((TextView) findViewById(R.id.subTotalCost)).setText(format.format(genAmount(jobDetails.getChargeableSubTotal())));
                }

                ((TextView) findViewById(R.id.partsCost)).setText(format.format(genAmount(jobDetails.getChargeablePartsCost())));
                ((TextView) findViewById(R.id.colOrDelCost)).setText(format.format(genAmount(jobDetails.getCollectionDeliveryCost())));
                ((TextView) findViewById(R.id.vatCost)).setText(format.format(genAmount(jobDetails.getChargeableVATCost())));
                ((TextView) findViewById(R.id.totalCost)).setText(format.format(genAmount(jobDetails.getChargeableTotalCost())));
                ((TextView) findViewById(R.id.paidToDate)).setText(format.format(genAmount(jobDetails.getChargeableTotalPaid())));

                // When no refund value is stored, the whole refund row is hidden instead of
                // showing £0.00.
                if (isNotNull(jobDetails.getChargeableRefund())) {

                    ((TextView) findViewById(R.id.refunded)).setText(format.format(genAmount(jobDetails.getChargeableRefund())));
                } else {
                    findViewById(R.id.row_ChargeableRefund).setVisibility(View.GONE);
                }
                ((TextView) findViewById(R.id.balanceDue)).setText(format.format(genAmount(jobDetails.getChargeableBalanceDue())));

                // Kept as a number for the paid-amount watcher and the full-payment toggle, which
                // compare or fill the amount against it.
                balanceDue = genAmount(jobDetails.getChargeableBalanceDue());
                paidAmount = (EditText) findViewById(R.id.paidAmount);
                paidAmount.addTextChangedListener(txtPaidAmountWatcher);
                fullPaymentcheck = (GreenCheckBox) findViewById(R.id.fullPaymentcheck);
                fullPaymentcheck.setChecked(false);
                fullPaymentcheck.setOnClickListener(onClickFullPayment);

                // Picking an item replaces the placeholder with the chosen type, which is what
                // makes validatePayment accept the spinner.
                spinnerPaymentType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        spinnerPaymentType.setText(stringsPaytype[position]);
                    }
                });

                confirmPayment = (Button) findViewById(R.id.confirmPayment);
                confirmPayment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is built or sent unless a payment type and a parsable amount are
                        // both present.
                        if (validatePayment()) {
                            PutRemoteEngineerHistory reHistory = new PutRemoteEngineerHistory();
                            // The inherited ehArrLst is emptied before a new history is built for
                            // this confirmation.
                            ehArrLst.clear();

                            String description = "";
                            String descriptionToDisplay="";
                            final String poundSymbol=getString(R.string.pound);
                            String heading = null;
                            PutRemoteEngineerHistory saveData = null;
                            if (fullPaymentcheck.isChecked()) {
                                heading = "Full Payment Confirmed";
                                // Two versions of the same text are built. The one sent to the
                                // server uses the "&pound;" entity, while descriptionToDisplay
                                // uses the R.string.pound symbol for the on-screen repair
                                // description.
                                description = String.format("Full Payment Received - %s - for %s", spinnerPaymentType.getText().toString(), poundSymbolForNotes+paidAmount.getText().toString());
                                descriptionToDisplay = String.format("Full Payment Received - %s - for %s", spinnerPaymentType.getText().toString(), poundSymbol+paidAmount.getText().toString());
                                saveData = putRemoteEngineerHistory(heading, description, reHistory);

                            } else {
                                heading = "Part Payment Confirmed";
                                // Outstanding is the stored balance minus the typed amount, with a
                                // comma read as a decimal point. Balance "100.00" and typed "40,5"
                                // give 100.0 - 40.5 = 59.5, which Double.toString writes as
                                // "59.5". The message keeps the typed text "40,5" as it is.
                                double chargeableBalanceDue = genAmount(jobDetails.getChargeableBalanceDue()) - genAmount(paidAmount.getText().toString().replace(",", "."));

                                description = String.format("Part Payment Received - %s - for %s (%s). Outstanding %s", spinnerPaymentType.getText().toString(), poundSymbolForNotes+paidAmount.getText().toString(), poundSymbolForNotes+jobDetails.getChargeableBalanceDue(), poundSymbolForNotes+Double.toString(chargeableBalanceDue));
                                descriptionToDisplay = String.format("Part Payment Received - %s - for %s (%s). Outstanding %s", spinnerPaymentType.getText().toString(), poundSymbol+paidAmount.getText().toString(), poundSymbol+jobDetails.getChargeableBalanceDue(), poundSymbol+Double.toString(chargeableBalanceDue));

                                saveData = putRemoteEngineerHistory(heading, description, reHistory);
                            }

                            // The history is sent only for users AppointmentUtil treats as Skyline
                            // users, and only when hasPrehAlreadySubmitted returns false for the
                            // histories just built.
                            if (AppointmentUtil.isSkylineUser(ServiceReportActivityAdv.this)) {
                                if (!hasPrehAlreadySubmitted(saveData.getHistories())) {
                                    processPutRemoteEngineerHistory(saveData, false);
                                }
                            }
                            // The new text is built from what is in the field now. The field is
                            // then cleared and refilled with that text plus the payment note.
                            String newDescription = descriptionTextView.getText().toString() + " " + DateUtil.getCurrentFullDate() + " " + descriptionToDisplay + ".";
                            descriptionTextView.getText().clear();
                            descriptionTextView.append(newDescription);

                        }
                    }
                });


                // The service-manual link needs the chargeable-costs branch, the
                // isSkylineURLChoosed setting and a model ID, all three.
                if (getSettingsBean().isSkylineURLChoosed()) {
                    if (isNotNull(appointment.getUnitDetails().getModelID())) {
                        displayServiceManualLink(appointment.getUnitDetails().getModelID());
                    }
                }
            } else {
                paymentSection.setVisibility(View.GONE);
            }


            // With this setting the four fault-code fields get their own labels and fixed starting
            // codes. Each one adds a tab, leaving tabSize at 4.
            if (getSettingsBean().isSkylineURLChoosed()) {
                labelJobFaultCode1.setText("Condition Code:");
                labelJobFaultCode2.setText("Symptom Code:");
                labelJobFaultCode3.setText("Service Type:");
                labelJobFaultCode4.setText("Defect Type:");
                JobFaultCode1.setText("N");
                tabSize++;
                JobFaultCode2.setText("119");
                tabSize++;
                JobFaultCode3.setText("SR");
                tabSize++;
                JobFaultCode4.setText("08");
                tabSize++;
            }

            // Picks the tab host layout that matches the number of fault-code tabs.
            switch (tabSize) {
                case 4:
                    tabhost.begin(R.layout.widget_leftside_tabhost_4);
                    break;
                case 3:
                    tabhost.begin(R.layout.widget_leftside_tabhost_3);
                    break;
                case 2:
                    tabhost.begin(R.layout.widget_leftside_tabhost_2);
                    break;
                case 1:
                    tabhost.begin(R.layout.widget_leftside_tabhost_1);
                    break;
            }


            // Tabs are keyed "0" to tabSize - 1. runobj and onActivityResult write to them with
            // the same keys, where key n belongs to fault-code field n + 1.
            for (int i = 0; i < tabSize; i++) {
                tabhost.addTab(String.valueOf(i), "");
            }
            tabhost.end();
            // runobj fills the tab texts once this 100 ms delay has passed.
            mHandler.postDelayed(runobj, 100);

            String savedUnitLocation = getCurrentAppointment().getUnitDetails().getUnitLocation();
            if (isNotNull(savedUnitLocation)) {
                UnitLocation.setText(savedUnitLocation);
            }

            // Only the views are restored here. secondAppmntReason and isNewAppmntRequired keep
            // their defaults, so putAppointment leaves the stored second-call values untouched
            // unless the reason dialog is used again.
            if (isNotNull(appointment.getSecondFieldCallRequired())) {
                if (isTrue(appointment.getSecondFieldCallRequired())) {
                    greenCheckNewAppt.setChecked(true);


                    String newAppointmentReason = appointment.getUserNewAppointmentReason();

                    if (isNotNull(newAppointmentReason)) { // Second Call Already filled
                        reqNewAppointmentFrame.setVisibility(View.VISIBLE);
                        // Only the text before the first "-" is shown, trimmed, which matches the
                        // "reason - details" form the dialog builds. For example "Parts needed -
                        // awaiting stock" shows as "Parts needed".
                        if (newAppointmentReason.contains("-")) {
                            String[] split = newAppointmentReason.split("-");
                            String trimmedTitle = split[0].trim();
                            newAppointmentRequired.setText(trimmedTitle);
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

            tvIncHistoryExist.setVisibility(View.GONE);

            // the serviceType options are not shown
            findViewById(R.id.rowServiceType).setVisibility(View.GONE);

        }


        // Theme colours go last so that every button, including the optional confirmPayment, has
        // been looked up first.
        initBmb();
        applyCustomThemeColors();
    }


    /**
     * Each colour is applied only when the theme supplies it. The button backgrounds need both the
     * default and the selected colour, and the button font colours are applied only inside that
     * same check, so font colours alone have no effect.
     */
    private void applyCustomThemeColors() {
        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();
        if (remoteEngineeringAppThemeResponse != null && remoteEngineeringAppThemeResponse.getAppTheme() != null) {

            String headerBackGroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
            String globalBackgroundColour = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
            String defaultButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
            String selectedButtonColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
            String headerFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
            String defaultButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
            String selectedButtonFontColour = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

            if (isNotNull(headerFontColour)) {
                applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColour));
            }
            if (isNotNull(headerBackGroundColour)) {
                findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));
            }
            if (isNotNull(globalBackgroundColour)) {
                findViewById(R.id.globalLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBackgroundColour));
            }
            if (isNotNull(defaultButtonColour) && isNotNull(selectedButtonColour)) {

                dialog_cancel_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                dialog_save_and_close_button.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddReNotes.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));
                AddContactHistory.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                if (confirmPayment != null) {
                    confirmPayment.setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonColour), FileUtil.convertToColorInt(selectedButtonColour)));

                }


                if (isNotNull(defaultButtonFontColour) && isNotNull(selectedButtonFontColour)) {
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

    /**
     * Runs on every return to this screen, including after the contact-history and notes screens,
     * so the tables show entries added there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkContactHistorySizeAndPrepareArrayLists();
        loadContactHistoryInTable();
        loadReNotesInTable();
    }


    /**
     * Builds a sparse Appointment holding only the values that differ from the in-memory current
     * appointment, and copies each change into that current appointment as well. The request goes
     * out only if something changed. The notes check and the navigation that follows run in every
     * case.
     */
    protected void putAppointment() {
        String getDescriptionOfRepair = descriptionTextView.getText().toString();
        Appointment currentAppointmentWriteInPutAppointment = getCurrentAppointment();
        Appointment appointment = new Appointment();
        uploadUnitdetails = new UnitDetails();
        boolean hasUpdate = false;
        // A missing service history counts as a change, so the description is sent and a new
        // ServiceHistory is attached locally.
        if (currentAppointmentWriteInPutAppointment.getServiceHistory() == null || !AppointmentUtil.isStringEquals(getDescriptionOfRepair, currentAppointmentWriteInPutAppointment.getServiceHistory().getDescriptionOfRepair())) {
            hasUpdate = true;
            ServiceHistory serviceHistory = new ServiceHistory();
            serviceHistory.setDescriptionOfRepair(getDescriptionOfRepair);
            appointment.setServiceHistory(serviceHistory);
            if (currentAppointmentWriteInPutAppointment.getServiceHistory() == null) {
                currentAppointmentWriteInPutAppointment.setServiceHistory(serviceHistory);
            } else {
                currentAppointmentWriteInPutAppointment.getServiceHistory().setDescriptionOfRepair(getDescriptionOfRepair);
            }
        }
        String unitLocation = UnitLocation.getText().toString().trim();
        // An empty location is never sent, so it cannot clear a stored one. A changed location is
        // also written straight to the local database for this appointment.
        if (isNotNull(unitLocation) && !AppointmentUtil.isStringEquals(
                currentAppointmentWriteInPutAppointment.getUnitDetails().getUnitLocation(), unitLocation)) {
            hasUpdate = true;
            uploadUnitdetails.setUnitLocation(unitLocation);
            currentAppointmentWriteInPutAppointment.getUnitDetails().setUnitLocation(unitLocation);
            dbHelper.UpdateUnitLocation(unitLocation, getCurrentAppID());
        }


        String oldFirmwareVersion = OldFirmwareVersion.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(oldFirmwareVersion, currentAppointmentWriteInPutAppointment.getUnitDetails().getOldFirmwareVersion())) {
            hasUpdate = true;
            currentAppointmentWriteInPutAppointment.getUnitDetails().setOldFirmwareVersion(oldFirmwareVersion);
            uploadUnitdetails.setOldFirmwareVersion(oldFirmwareVersion);
        }


        String newFirmwareVersion = NewFirmwareVersion.getEditableText().toString().trim();
        if (!AppointmentUtil.isStringEquals(newFirmwareVersion, currentAppointmentWriteInPutAppointment.getUnitDetails().getNewFirmwareVersion())) {
            hasUpdate = true;
            currentAppointmentWriteInPutAppointment.getUnitDetails().setNewFirmwareVersion(newFirmwareVersion);
            uploadUnitdetails.setNewFirmwareVersion(newFirmwareVersion);
        }

        // The new-appointment flag becomes "Y" only after the reason dialog has set
        // isNewAppmntRequired.
        String secondAppointmentRequired="N";
        if (isNewAppmntRequired) {
            secondAppointmentRequired="Y";
        }
        // The first branch covers a flag that differs from the stored one, the second covers the
        // same flag with a different reason text. Both write the flag and the reason, locally and
        // in the request.
        if (isNotNull(secondAppmntReason)) {
            if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getSecondFieldCallRequired(), secondAppointmentRequired)) {
                // current Appointment needs to be updated
                currentAppointmentWriteInPutAppointment.setSecondFieldCallRequired(secondAppointmentRequired);
                appointment.setSecondFieldCallRequired(secondAppointmentRequired);

                currentAppointmentWriteInPutAppointment.setUserNewAppointmentReason(secondAppmntReason);
                appointment.setUserNewAppointmentReason(secondAppmntReason);

                hasUpdate = true;
            } else if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getUserNewAppointmentReason(), secondAppmntReason)) {
                currentAppointmentWriteInPutAppointment.setSecondFieldCallRequired(secondAppointmentRequired);
                appointment.setSecondFieldCallRequired(secondAppointmentRequired);

                currentAppointmentWriteInPutAppointment.setUserNewAppointmentReason(secondAppmntReason);
                appointment.setUserNewAppointmentReason(secondAppmntReason);
                hasUpdate = true;
            }
        }


        // One JobDetails is shared by all four codes and is attached to the request only when at
        // least one code differs. The in-memory appointment is updated through the ...Value
        // setters, while the request uses the plain setters.
        JobDetails jobDetails = new JobDetails();
        String JobFaultCode1Text = JobFaultCode1.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getJobDetails().getJobFaultCode1Value(), JobFaultCode1Text)) {
            currentAppointmentWriteInPutAppointment.getJobDetails().setJobFaultCode1Value(JobFaultCode1Text);
            jobDetails.setJobFaultCode1(JobFaultCode1Text);
            appointment.setJobDetails(jobDetails);
            hasUpdate = true;
        }
        String JobFaultCode2Text = JobFaultCode2.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getJobDetails().getJobFaultCode2Value(),
                JobFaultCode2Text)) {
            currentAppointmentWriteInPutAppointment.getJobDetails().setJobFaultCode2Value(JobFaultCode2Text);
            jobDetails.setJobFaultCode2(JobFaultCode2Text);
            appointment.setJobDetails(jobDetails);
            hasUpdate = true;
        }
        String JobFaultCode3Text = JobFaultCode3.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getJobDetails().getJobFaultCode3Value(),
                JobFaultCode3Text)) {
            currentAppointmentWriteInPutAppointment.getJobDetails().setJobFaultCode3Value(JobFaultCode3Text);
            jobDetails.setJobFaultCode3(JobFaultCode3Text);
            appointment.setJobDetails(jobDetails);
            hasUpdate = true;
        }
        String JobFaultCode4Text = JobFaultCode4.getText().toString().trim();
        if (!AppointmentUtil.isStringEquals(currentAppointmentWriteInPutAppointment.getJobDetails().getJobFaultCode4Value(),
                JobFaultCode4Text)) {
            currentAppointmentWriteInPutAppointment.getJobDetails().setJobFaultCode4Value(JobFaultCode4Text);
            jobDetails.setJobFaultCode4(JobFaultCode4Text);
            appointment.setJobDetails(jobDetails);
            hasUpdate = true;
        }

        // The AppID and the unit-details object are attached only when a request is sent. The unit
        // details carry just the location and firmware fields that changed.
        if (hasUpdate) {

            appointment.setAppID(currentAppointmentWriteInPutAppointment.getAppID());
            appointment.setUnitDetails(uploadUnitdetails);
            startPutAppointmentDetails(appointment, null, "ServiceReport");

        }
        // Runs whether or not a request was sent, so saving with no changes still moves on through
        // the notes check.
        checkNewReNotesIsAddedOrNot_thenFinish();
    }

    /**
     * Null or empty text, as isNotNull judges it, gives 0.0. Any other text goes straight to
     * Double.parseDouble, for example "12.50" gives 12.5, and a non-numeric value throws
     * NumberFormatException, which is not caught here.
     */
    private Double genAmount(String valueString) {
        if (isNotNull(valueString)) {
            return Double.parseDouble(valueString);
        }
        return 0.0;
    }


    /**
     * Ticks full payment and locks the field as soon as the typed amount, formatted like the
     * balance, equals it. It never unticks, and text that does not parse is ignored.
     */
    private TextWatcher txtPaidAmountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String amount = s.toString();
            if (amount != null && amount.length() > 0) {
                double paidValue;
                try {
                    // A comma is read as a decimal point, so "99,5" parses as 99.5.
                    paidValue = Double.parseDouble(amount.replace(",", "."));
                } catch (NumberFormatException e) {
                    return;
                }
                String paidAmountFormat = deciFormatter.format(paidValue);
                String balaAmountFormat = deciFormatter.format(balanceDue);
                if (isStringEquals(paidAmountFormat, balaAmountFormat)) { // 100.00==100.00 100==100
                    fullPaymentcheck.setChecked(true);
                    paidAmount.setEnabled(false);
                }
            }
        }
    };

    /**
     * Checks run in order: both values missing gives a combined message, then a missing type, then
     * an empty amount, then an amount isParsableAmount rejects. Only the first failure is
     * reported.
     */
    private boolean validatePayment() {
        if (spinnerPaymentType.getText().toString().equals(defVal) && paidAmount.getText().toString().trim().length() <= 0) {
            makeToast(getString(R.string.validate_payment));
            return false;
        }

        if (spinnerPaymentType.getText().toString().equals(defVal)) {
            makeToast(getString(R.string.validate_paymenttype));
            return false;
        }

        if (paidAmount.getText().toString().trim().length() <= 0) {
            makeToast(getString(R.string.validate_paidAmount));
            return false;
        }
        if (!isParsableAmount(paidAmount.getText().toString())) {
            makeToast(getString(R.string.validate_paidAmount));
            return false;
        }
        return true;
    }

    /**
     * Builds one contact-history entry whose notes are the second-appointment text followed by the
     * reason. The entry is added to the request and appended to the current appointment's list, or
     * starts that list. If the action lookup is loaded but has no "remote engineer notes" entry,
     * it shows a toast and returns before adding anything. If the lookup is not loaded at all, the
     * action is left unset.
     */
    private void applyNewAppmntCHToRequest(Appointment appointmentWriteInPutAppointment, Appointment
            currentAppointmentWriteInPutAppointment, String secondAppmntReason) {
        ContactHistory contactHistory = new ContactHistory();
        if (getSLLookupCHActionsResponse() != null) {
            String currentCHAction = getSLLookupCHActionsResponse().getCHIDWithAction(
                    "Remote Engineer Notes".toLowerCase());
            if (isNotNull(currentCHAction)) {
                contactHistory.setAction(currentCHAction);
            } else {
                makeToast("Please download lookups again. And retry.");
                return;
            }
        }

        if (getLookupReDefaultsResponse() != null) {
            String SlUserID = getLookupReDefaultsResponse().getSLUserId(AppointmentUtil.getSLUsername(ServiceReportActivityAdv.this));
            contactHistory.setUser(SlUserID);
        }

        contactHistory.setNotes(getString(R.string.Second_Appointment_Required) + secondAppmntReason);
        contactHistory.setDate(DateUtil.getCurrentDate());
        contactHistory.setTime(DateUtil.getCurrentTimeHHMM());

        ArrayList<ContactHistory> contactHistories = new ArrayList<ContactHistory>();
        contactHistories.add(contactHistory);
        appointmentWriteInPutAppointment.setContactHistories(contactHistories);

        if (currentAppointmentWriteInPutAppointment.getContactHistories() == null) {
            currentAppointmentWriteInPutAppointment.setContactHistories(contactHistories);
        } else {
            currentAppointmentWriteInPutAppointment.getContactHistories().add(contactHistory);
        }
    }

    /**
     * With no cached repair descriptions it requests them, and afterReceive opens the picker with
     * request code 106 when they arrive. Otherwise it opens the picker right away with the cached
     * titles.
     */
    private void setOnClickListenerLookupRepairDescriptionsResponse() {
        plus_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLookupRepairDescriptionsResponse() == null) {
                    sendLookupRepairDescriptions(true);
                } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                            106, getLookupRepairDescriptionsResponse()
                                    .getRepairDescriptionTitles(), false, false);
                }
            }
        });
    }

    /**
     * Same pattern as the repair descriptions, using request code 112 and the location list.
     */
    private void setOnClickListenerLookupLocationsResponse() {
        tipsUnitLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getLookupLocationsResponse() == null) {
                    sendLookupLocations(true);
                } else {
                    startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                            112, getLookupLocationsResponse()
                                    .getLocations(), false, false);
                }
            }
        });
    }

    private void setOnClickListenerNewAppointmentRequired() {
        tipsNewAppointmentRequired.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomSingleChoice_ModelDialog();
            }
        });
    }

    private void finishServiceReportActivity() {
        // The flag is reset before leaving so a later save does not repeat the forward navigation.
        // Estimate jobs finish on the advance screen with its estimate shortcut.
        if (isNextBtnClicked) {
            isNextBtnClicked = false;
            // Estimate jobs receive the summed sale price of the attached parts as the "totalcost"
            // extra.
            Intent intent = isEstimateJob ? new Intent(this,
                    CompleteJobActivityAdv.class) : new Intent(this,
                    CompleteJobActivity.class);
            if (isEstimateJob) {
                intent.putExtra("totalcost", getSumOfEstimatePartsSalePrice(getCurrentAppointment().getPartsAttached()));
            }
            startActivity(intent);
            finish();
            // runDelayAction is posted on the Next button 1000 ms after this screen finishes.
            findViewById(R.id.next).postDelayed(runDelayAction, 1000);
        } else {
            // When leaving by any route other than Next, this screen closes and the
            // remote-questions step starts.
            finish();
            startRemoteQuestionsActivity();
        }

    }


    /**
     * Leaves at once if notes were added to the appointment. Otherwise, when reminders are
     * switched off, it behaves as if the engineer chose to continue. When reminders are on, it
     * shows the reminder, whose Continue button sets the flag and calls this method again.
     */
    private void checkNewReNotesIsAddedOrNot_thenFinish() {
        if (isNewNotesAddedToTheAppmnt) {
            finishServiceReportActivity();
        } else {
            if (!getSettingsBean().isShowEngineerNotesReminders()) {
                isContinueWithoutNotesClicked = true;
            }

            if (isContinueWithoutNotesClicked) {
                finishServiceReportActivity();
            } else {
                show_ModelDialog(getString(R.string.verify_Engineer_Notes));
            }
        }

    }

    /**
     * Opens the picker screen rather than a dialog, after storing the field that should take the
     * result. Tab 2 uses request code 3502 and slot 1. tabIndex must be between 1 and tabSize for
     * the slot to exist.
     */
    private void createCodeAlertDialog(final ArrayList<String> items, final int tabIndex, TextView et) {

        if (codeTextViews == null) {
            codeTextViews = new TextView[tabSize];
        }

        codeTextViews[tabIndex - 1] = et; // load the TextView
        startCharFilterRecyclerActivityForResultStringLoadFromResponseData(3500 + tabIndex, items, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These three request codes get no handling here and go only to the base class call at the
        // end.
        if (requestCode == 427 || requestCode == 1007 || requestCode == 121) {
            // these request codes are left to the base class
        } else {  // for the rest of all.
            // Only successful results with data and a request code above 100 are handled. Any code
            // above 100 other than 106 and 112 is read as a fault-code result.
            if (data != null && resultCode == RESULT_OK && requestCode > 100) {
                String desc = data.getStringExtra("REQUESTCODE_RESULT_STRING");
                // If the chosen title matches a stored repair description, that description's full
                // text is appended. If it matches none, the title itself is appended followed by
                // ": " for the engineer to complete.
                if (requestCode == 106) {
                    boolean isFound = false;
                    for (RepairDescription repairDescription : getLookupRepairDescriptionsResponse()
                            .getRepairDescriptions()) {
                        if (repairDescription.getTitle().equals(desc)) {

                            descriptionTextView.append(repairDescription.getText());
                            isFound = true;
                            break;
                        }
                    }
                    if (!isFound) {
                        descriptionTextView.append(desc + ": ");
                    }
                } else {
                    if (requestCode == 112) {
                        UnitLocation.setText(desc);

                    } else {
                        String resultDsecription = data.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
                        // The result lands in the field and tab that createCodeAlertDialog
                        // recorded. Code 3503 gives index 2, which is JobFaultCode3 and tab "2",
                        // and the returned description becomes that tab's content.
                        codeTextViews[requestCode - 3500 - 1].setText(desc);
                        tabhost.setTabContent(String.valueOf(requestCode - 3500 - 1), resultDsecription);
                        tabhost.setCurrentTab(requestCode - 3500 - 1);
                    }
                }
            }
        }
        // Called for every request code, after this class has handled its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records which button asked for the missing-description warning, so that the dialog's Yes
     * button can resume that same action.
     */
    private enum Actions {Finish, Previous, Next}

    /**
     * Only reasons 4 and 5 switch the dialog to free-text entry. The other reasons keep the radio
     * group visible.
     */
    private View initCustomChoiceDialog() {
        final View customeDialog = getLayoutInflater().inflate(
                R.layout.custom_dialog_newapptrequired, null);
        customeDialog.findViewById(R.id.rdo_reason4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setQueryViewsVisible(customeDialog);
            }
        });
        customeDialog.findViewById(R.id.rdo_reason5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setQueryViewsVisible(customeDialog);
            }
        });
        return customeDialog;
    }

    /**
     * Replaces the radio choices with the free-text field and a prompt asking for a description.
     */
    private void setQueryViewsVisible(View customeDialog) {
        ((TextView) customeDialog.findViewById(R.id.tvTop))
                .setText(getString(R.string.enter_query_description));
        customeDialog.findViewById(R.id.etOther).setVisibility(View.VISIBLE);
        customeDialog.findViewById(R.id.etOther).setFocusable(true);
        customeDialog.findViewById(R.id.rdoGeoTagReasons).setVisibility(View.GONE);

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel closes the keyboard if a
     * free-text reason was chosen and then resets the new-appointment state. Continue records the
     * reason, or resets and warns when nothing usable was given.
     */
    private void showCustomSingleChoice_ModelDialog() {

        if (!isFinishing()) {
            final View customeDialog = initCustomChoiceDialog();
            AlertDialog.Builder customeDialogBuilder = new AlertDialog.Builder(this);
            customeDialogBuilder.setView(customeDialog);
            customeDialogBuilder.setCancelable(false);
            customeDialogBuilder.setNegativeButton(
                    getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RadioGroup rdoGeoTagReasons = (RadioGroup) customeDialog
                                    .findViewById(R.id.rdoGeoTagReasons);

                            int selectedId = rdoGeoTagReasons
                                    .getCheckedRadioButtonId();
                            // getCheckedRadioButtonId returns -1 when nothing is checked, so a
                            // positive id means a reason was picked.
                            if (selectedId > 0) {
                                EditText etXY = (EditText) customeDialog.findViewById(R.id.etOther);
                                if (selectedId == R.id.rdo_reason4
                                        || selectedId == R.id.rdo_reason5) {
                                    dismissKeyboard(etXY);
                                }
                            }

                            dialog.dismiss();
                            hideIfNoReasonSelected();
                        }
                    });

            customeDialogBuilder.setPositiveButton(
                    getString(R.string.continue1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            RadioGroup rdoGeoTagReasons = (RadioGroup) customeDialog
                                    .findViewById(R.id.rdoGeoTagReasons);

                            int selectedId = rdoGeoTagReasons
                                    .getCheckedRadioButtonId();
                            if (selectedId > 0) {
                                RadioButton selectedReason = (RadioButton) rdoGeoTagReasons.findViewById(selectedId);
                                String userReason = selectedReason.getText().toString();

                                // Free-text reasons are stored as "label - text". If the text is
                                // empty the state is reset and the engineer is asked for a reason.
                                // Either way the keyboard is closed and the dialog dismissed.
                                if (selectedId == R.id.rdo_reason4
                                        || selectedId == R.id.rdo_reason5) {
                                    EditText etOther = (EditText) customeDialog.findViewById(R.id.etOther);
                                    String otherReason = "";

                                    // The assignment inside the condition reads the typed text and
                                    // tests it in a single step.
                                    if (isNotNull((otherReason = etOther.getText().toString()))) {
                                        newAppointmentRequired.setText(userReason);
                                        secondAppmntReason = userReason + " - " + otherReason;
                                    } else {
                                        hideIfNoReasonSelected();
                                        makeToast(getString(R.string.enter_reason));
                                    }
                                    dismissKeyboard(etOther);
                                    dialog.dismiss();
                                } else {
                                    // A fixed reason is stored as the radio button's own label.
                                    newAppointmentRequired.setText(userReason);
                                    secondAppmntReason = userReason;
                                }

                                // The frame and the flag are switched on only when a reason was
                                // stored. This is what lets putAppointment send "Y".
                                if (isNotNull(secondAppmntReason)) {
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
            customeDialogBuilder.create();
            customeDialogBuilder.show();
        }
    }

    /**
     * Returns the checkbox, the frame, the flag and the reason to "no new appointment". The reason
     * becomes an empty string rather than null.
     */
    private void hideIfNoReasonSelected() {
        isNewAppmntRequired = false;
        greenCheckNewAppt.setChecked(false);
        reqNewAppointmentFrame.setVisibility(View.INVISIBLE);
        secondAppmntReason = "";
    }

    private void startAddPartsScreen() {
        // Estimate jobs go to the estimate parts screen. Otherwise, advance screens together with
        // up-sell products lead to the advance parts screen, and any other case leads to the
        // Skyline parts screen.
        Intent intent = isEstimateJob ? new Intent(this, AddPartsMainEstimateActivity.class) : (AppointmentUtil.getShowAdvanceScreensStatus(this) && getSettingsBean().isShowUpSellProducts() ? new Intent(this, AddPartsActivityAdv.class) : new Intent(this, AddPartsMainSkylineActivity.class));
        startActivity(intent);
        finish();
    }

    /**
     * Continue marks the choice and re-enters the notes check, which then leaves the screen. Add
     * notes opens the notes screen and leaves this one open, so the engineer saves again
     * afterwards and onResume reloads the notes table.
     */
    private void show_ModelDialog(String string) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(string);
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(getString(R.string.continue1),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            isContinueWithoutNotesClicked = true;
                            checkNewReNotesIsAddedOrNot_thenFinish();
                        }
                    });
            alertDialog.setPositiveButton(getString(R.string.Add_RemoteEngineer_Notes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(ServiceReportActivityAdv.this,
                                    AddRemoteEngineerNotesActivity.class));
                        }
                    });
            alertDialog.create();
            alertDialog.show();
        }
    }

    /**
     * The negative button is labelled Yes and resumes the recorded action without a description.
     * The positive button is labelled No and returns focus to the description field.
     */
    private void show_ModelDialog_RepairDesc(final Actions actionToContinue) {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(getString(R.string.Warning_Enter_Repair_Desc));
            alertDialog.setCancelable(false);
            alertDialog.setNegativeButton(getString(R.string.Yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (actionToContinue) {
                                case Finish:
                                    putAppointment();
                                    break;
                                case Previous:
                                    startAddPartsScreen();
                                    break;
                                case Next:
                                    isNextBtnClicked = true;
                                    putAppointment();
                                    break;
                            }

                        }
                    });
            alertDialog.setPositiveButton(
                    getString(R.string.No),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            descriptionTextView.requestFocus();
                        }
                    });
            alertDialog.create();
            alertDialog.show();

        }
    }

    /**
     * Prepares the trigger arrays, then names the five triggers for this screen at indices 0 to 4.
     */
    public void initReTriggerNamesOftheActivity() {
        initReQuestionsVariables();
        screenTriggersArray[0] = "Confirm Warranty Details Screen - Open";
        screenTriggersArray[1] = "Confirm Warranty Details Screen - Button Save Close";
        screenTriggersArray[2] = "Confirm Warranty Details Screen - Button Next";
        screenTriggersArray[3] = "Confirm Warranty Details Screen - Button Bottom";
        screenTriggersArray[4] = "Confirm Warranty Details Screen - Button Top";
    }

    /**
     * Lookup responses are cached and their picker is opened straight away, which completes a
     * click that had to fetch first. Fault-code responses are cached under "Job" + app ID +
     * currentTabIndex, so app "123" and field 2 give "Job1232", the same key OnTipsClickListener
     * checks. Later clicks then skip the network.
     */
    @Override
    public void afterReceive(AbstractResponse[] responses) {
        super.afterReceive(responses);
        for (AbstractResponse response : responses) {
            if (response instanceof LookupRepairDescriptionsResponse) {
                setLookupRepairDescriptionsResponse((LookupRepairDescriptionsResponse) response);
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                        106, getLookupRepairDescriptionsResponse()
                                .getRepairDescriptionTitles(), false, false);
            } else if (response instanceof LookupLocationsResponse) {
                setLookupLocationsResponse((LookupLocationsResponse) response);
                startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
                        112, getLookupLocationsResponse()
                                .getLocations(), false, false);

            }

            if (response instanceof LookupFaultCodesResponse) {
                LookupFaultCodesResponse lfcr = (LookupFaultCodesResponse) response;
                // currentTabIndex must still hold the field that made the request, because both
                // the cache key and the target field come from it.
                AbstractActivity.getCodesMap().put("Job" + getCurrentAppID() + currentTabIndex, lfcr);
                switch (currentTabIndex) {
                    case 1:
                        tipsJobFaultCode1.setOnClickListener(tipsListener1);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener1.getTabIndex(), tipsListener1.getEt());
                        break;
                    case 2:
                        tipsJobFaultCode2.setOnClickListener(tipsListener2);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener2.getTabIndex(), tipsListener2.getEt());
                        break;
                    case 3:
                        tipsJobFaultCode3.setOnClickListener(tipsListener3);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener3.getTabIndex(), tipsListener3.getEt());
                        break;
                    case 4:
                        tipsJobFaultCode4.setOnClickListener(tipsListener4);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener4.getTabIndex(), tipsListener4.getEt());
                        break;

                }
            }

            if (response instanceof SL_LookupFaultCodesResponse) {
                SL_LookupFaultCodesResponse lfcr = (SL_LookupFaultCodesResponse) response;
                AbstractActivity.getSLCodesMap().put("Job" + getCurrentAppID() + currentTabIndex, lfcr); // Skyline
                switch (currentTabIndex) {
                    case 1:
                        tipsJobFaultCode1.setOnClickListener(tipsListener1);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener1.getTabIndex(), tipsListener1.getEt());
                        break;
                    case 2:
                        tipsJobFaultCode2.setOnClickListener(tipsListener2);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener2.getTabIndex(), tipsListener2.getEt());
                        break;
                    case 3:
                        tipsJobFaultCode3.setOnClickListener(tipsListener3);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener3.getTabIndex(), tipsListener3.getEt());
                        break;
                    case 4:
                        tipsJobFaultCode4.setOnClickListener(tipsListener4);
                        createCodeAlertDialog(lfcr.getCodesArrayList(), tipsListener4.getTabIndex(), tipsListener4.getEt());
                        break;

                }
            }

            if (response instanceof LookupFaultCodesCSVResponse) {
                LookupFaultCodesCSVResponse lfcr = (LookupFaultCodesCSVResponse) response;
                // The CSV response only carries a URL. The file is downloaded into
                // lookupJobOrFaultCodesResponseCsvFilename, and afterReceive(String) runs once the
                // download is done.
                new DownloadFileFromURL(this, true,
                        lookupJobOrFaultCodesResponseCsvFilename)
                        .execute(new String[]{lfcr.getURL()});
            }
        }
    }

    @Override
    public void afterReceive(String fileName) {
        // Deleting the downloaded CSV file
        if (fileName != null) {
            FileUtil.deleteFile(fileName);
        }

    }

    /**
     * Ticking fills the field with the formatted balance, so 7.5 becomes "07.50", and locks it.
     * That text change also triggers the paid-amount watcher. Unticking empties the field and
     * unlocks it again.
     */
    private OnClickListener onClickFullPayment = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!fullPaymentcheck.isChecked()) {
                fullPaymentcheck.setChecked(true);
                paidAmount.setText(deciFormatter.format(balanceDue));
                paidAmount.setEnabled(false);
            } else {
                fullPaymentcheck.setChecked(false);
                paidAmount.getText().clear();
                paidAmount.setEnabled(true);
            }
        }
    };

    private OnClickListener onClickNewApptRequired = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ticking clears any earlier reason text and opens the reason dialog. Unticking hides
            // the frame and clears the new-appointment state.
            if (!greenCheckNewAppt.isChecked()) {
                greenCheckNewAppt.setChecked(true);
                newAppointmentRequired.setText("");
                showCustomSingleChoice_ModelDialog();
            } else {
                greenCheckNewAppt.setChecked(false);
                reqNewAppointmentFrame.setVisibility(View.INVISIBLE);
                hideIfNoReasonSelected();
            }

        }
    };

    /**
     * The loan-unit checkbox only shows a "coming soon" dialog. No state in this class reads or
     * stores it.
     */
    private OnClickListener onClickLoanUnitLeft = new OnClickListener() {
        @Override
        public void onClick(View view) {
            showModelDialog(R.string.newfeature_Coming_Soon);
        }
    };

    /**
     * Created at the start of onCreate, before the fields they watch are looked up.
     */
    private RequiredFieldTextWatcher requiredFieldRepairDesc;
    private RequiredFieldTextWatcher requiredFieldJfc1;
    private RequiredFieldTextWatcher requiredFieldJfc2;
    private RequiredFieldTextWatcher requiredFieldJfc3;
    private RequiredFieldTextWatcher requiredFieldJfc4;

    /**
     * Acts only when the isSkylineURLChoosed setting is on. A cached response for this appointment
     * and field opens the picker at once. Otherwise it records currentTabIndex and sends a Job
     * fault-code lookup, and afterReceive finishes the job when the response arrives.
     */
    private class OnTipsClickListener implements OnClickListener {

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
        public void onClick(View view) {
            if (getSettingsBean().isSkylineURLChoosed()) {
                SL_LookupFaultCodesResponse sl_response = (SL_LookupFaultCodesResponse) getSLCodesMap().get("Job" + getCurrentAppID() + tabIndex);
                if (sl_response == null) {
                    // Set before the request is sent, because afterReceive uses currentTabIndex to
                    // build the cache key and to choose the target field.
                    currentTabIndex = tabIndex;
                    reqFC = new LookupFaultCodes();
                    reqFC.setAppID(getCurrentAppID());
                    reqFC.setJoborPart("Job");
                    // The field number sent is the same 1-to-4 index used for the request code and
                    // the cache key.
                    reqFC.setFieldNumber(String.valueOf(tabIndex));
                    new XStreamTask(ServiceReportActivityAdv.this, true).execute(reqFC);
                } else {
                    createCodeAlertDialog(sl_response.getCodesArrayList(), tabIndex, et);
                }
            }
        }
    }

}
