/*
 * Sums the sale prices of the passed items into a two-decimal total, lists each item with its
 * price, and lets the engineer choose a payment type. takePayment is the hook that subclasses
 * override to take the money another way; all routes end in recordPayment. That method queues an
 * appointment update and a history entry, then closes the screen. totalAmount is the state shared
 * with subclasses.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.UpSellSpare;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.JobPayment;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Takes the payment for the retail items picked in UpSellProductsActivityAdv (the "paymentdata"
 * extra). Taking it records a JobPayment of the chosen type for the total on the current
 * appointment with a payment history entry, and returns RESULT_OK (the caller then empties its
 * list). Cancel returns RESULT_CANCELED.
 */
public class UpsellSparesPaymentActivity extends AbstractActivity {
    /**
     * The total formatted as "0.00", set once in onCreate. recordPayment sends it as the amount,
     * and the card subclass passes it to the gateway.
     */
    protected String totalAmount;
    private ArrayList<UpSellSpare> paymentSpares;
    private Spinner spPaymentType;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_upsell_payment);
        applyDialogActivityWidth();
        TAG = getClass().getSimpleName();

        // A missing extra gives an empty list, so the screen opens with no rows and a total of
        // "0.00".
        paymentSpares = (ArrayList<UpSellSpare>) getIntent().getSerializableExtra("paymentdata");
        if (paymentSpares == null) {
            paymentSpares = new ArrayList<>();
        }
        DecimalFormat deciFormatter = new DecimalFormat("0.00");
        ArrayList<String> itemTexts = new ArrayList<>();
        double total = 0;
        for (UpSellSpare spare : paymentSpares) {
            double salePrice = 0;
            if (AppointmentUtil.isNotNull(spare.getSalePrice())) {
                // The comma is swapped for a dot, so "12,50" parses as 12.5. Text that still does
                // not parse throws NumberFormatException out of onCreate.
                salePrice = Double.parseDouble(spare.getSalePrice().replace(",", "."));
            }
            // Prices are summed as doubles before formatting, e.g. "9.99" + "5,01" gives 15.0,
            // shown as "15.00".
            total += salePrice;
            itemTexts.add(String.format(getString(R.string.s_payment_item), spare.getTitle(),
                    getString(R.string.pound) + deciFormatter.format(salePrice)));
        }
        // DecimalFormat rounds the total to two places here. The same string is shown on screen
        // and recorded, so the two always agree.
        totalAmount = deciFormatter.format(total);
        ((ListView) findViewById(R.id.lvItems)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, itemTexts));
        ((TextView) findViewById(R.id.tvTotal)).setText(String.format(getString(R.string.s_payment_total),
                getString(R.string.pound) + totalAmount));

        spPaymentType = (Spinner) findViewById(R.id.spPaymentType);
        spPaymentType.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.s_payment_types)));

        findViewById(R.id.btnTakePayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePayment();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * This base version records whatever type is selected in the spinner, with no gateway step.
     */
    protected void takePayment() {
        recordPayment(spPaymentType.getSelectedItem().toString());
    }

    /**
     * When there is no current appointment, nothing is queued, but the screen still returns
     * RESULT_OK and closes.
     */
    protected void recordPayment(String paymentType) {
        Appointment appointment = getCurrentAppointment();
        if (appointment != null) {
            JobPayment jobPayment = new JobPayment();
            jobPayment.setPaymentType(paymentType);
            jobPayment.setAmount(totalAmount);
            ArrayList<JobPayment> jobPayments = new ArrayList<>();
            jobPayments.add(jobPayment);
            // A fresh Appointment carries only the AppID and the single payment, so the update
            // sent holds just these two fields.
            Appointment upload = new Appointment();
            upload.setAppID(appointment.getAppID());
            upload.setJobPayments(jobPayments);

            StringBuilder items = new StringBuilder();
            for (UpSellSpare spare : paymentSpares) {
                // Titles are joined with ", ", e.g. "Kettle, Toaster". There is no separator
                // before the first title.
                items.append(items.length() > 0 ? ", " : "").append(spare.getTitle());
            }
            ehArrLst.clear();
            // The history text reads, for example, "Full Payment Received - <type> - for
            // &pound;15.00. Retail items: Kettle, Toaster". The pound sign is written as an HTML
            // entity, not the pound string resource.
            PutRemoteEngineerHistory ph = putRemoteEngineerHistory("Full Payment Confirmed",
                    String.format("Full Payment Received - %s - for %s. Retail items: %s", paymentType,
                            "&pound;" + totalAmount, items), new PutRemoteEngineerHistory());
            // The payment update and the history entry are handed over together, under the tag
            // "UpsellSparesPayment".
            startPutAppointmentDetails(upload, ph, "UpsellSparesPayment");
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
