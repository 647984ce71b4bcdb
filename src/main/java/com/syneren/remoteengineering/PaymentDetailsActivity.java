/*
 * Shows a full-screen payment-choice screen with five payment-method buttons and two dialog
 * buttons. Each payment button opens CompleteJobActivity with an Intent that has no extras, so the
 * next screen is not told which method was picked. Both the save-and-close and cancel buttons just
 * finish this activity, and neither sets a result.
 */
package com.syneren.remoteengineering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PaymentDetailsActivity extends AbstractActivity {

    TextView dialog_save_and_close_button;
    TextView dialog_cancel_button;
    Button cash_payment;
    Button cheque_payment;
    Button card_payment;
    Button account_payment;
    Button defer_payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        // Called after setContentView, this stretches the window to full width and height instead
        // of the size the activity's theme would give it.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog_save_and_close_button = (TextView) findViewById(R.id.dialog_save_and_close_button);
        dialog_cancel_button = (TextView) findViewById(R.id.dialog_cancel_button);
        // Save-and-close and cancel behave the same: each only finishes the activity.
        dialog_save_and_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cash_payment = (Button) findViewById(R.id.cash_payment);
        cheque_payment = (Button) findViewById(R.id.cheque_payment);
        card_payment = (Button) findViewById(R.id.card_payment);
        account_payment = (Button) findViewById(R.id.account_payment);
        defer_payment = (Button) findViewById(R.id.defer_payment);

        // This activity is not finished here, so it stays beneath CompleteJobActivity and the back
        // button returns to it.
        cash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, CompleteJobActivity.class);
                startActivity(intent);
            }
        });

        // Cheque, card, account and defer below all start the same activity as cash, with no data
        // to tell them apart.
        cheque_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, CompleteJobActivity.class);
                startActivity(intent);
            }
        });

        card_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, CompleteJobActivity.class);
                startActivity(intent);
            }
        });

        account_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, CompleteJobActivity.class);
                startActivity(intent);
            }
        });

        defer_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentDetailsActivity.this, CompleteJobActivity.class);
                startActivity(intent);
            }
        });
    }
}
