/*
 * Stand-in for the PayPal Here card-payment service (card reader and payment processing), which
 * can't be had here. It takes no payment: every request is answered unpaid (declined).
 */
package com.paypal.here;

import android.content.Context;

public class PayPalHere {

    public interface PaymentListener {
        void onPaymentResult(boolean paid, String message);
    }

    public static void takePayment(Context context, String accessToken, String amount, PaymentListener listener) {
        listener.onPaymentResult(false, "Declined");
    }
}
