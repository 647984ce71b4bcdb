package com.syneren.remoteengineering;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.paypal.here.PayPalHere;
import com.syneren.remoteengineering.utils.AppointmentUtil;

/**
 * The retail items payment taken by card through PayPal Here, with the access token stored at
 * refresh (GetPayPalSDKAccessToken). Only a paid answer records the payment and returns RESULT_OK;
 * a declined one is shown and the screen stays open. Without a token there is no gateway.
 */
public class UpsellSparesPaymentUsingPPHActivity extends UpsellSparesPaymentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.paymentTypeRow).setVisibility(View.GONE);
    }

    @Override
    protected void takePayment() {
        String accessToken = AppointmentUtil.getPPHAccessToken(this);
        if (!AppointmentUtil.isNotNull(accessToken)) {
            showModelDialogWithTitle(Html.fromHtml(getString(R.string.Missing_Payment_Gateway)), getString(R.string.Processing_Payment));
            return;
        }
        PayPalHere.takePayment(this, accessToken, totalAmount, new PayPalHere.PaymentListener() {
            @Override
            public void onPaymentResult(boolean paid, String message) {
                if (paid) {
                    recordPayment("Card");
                } else {
                    TextView tvPaymentStatus = (TextView) findViewById(R.id.tvPaymentStatus);
                    tvPaymentStatus.setText(String.format(getString(R.string.s_payment_declined), message));
                    tvPaymentStatus.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
