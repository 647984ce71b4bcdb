/*
 * Runs a dialog-styled form for requesting a price match on an upsell spare passed in the intent.
 * The spare's part number, description and sale price fill the form, and the user then picks or
 * types an alternate supplier and enters a match price. Pressing the request button validates the
 * fields and shows the web view over the form for five seconds. After that, runAction fills a
 * response table with an approval or a decline, decided locally by validatePriceMatchApproved. The
 * outcome is kept in isPriceMatchApproved and in the approved-price field, and the accept button
 * copies both into the spare before returning it as the activity result.
 */
package com.syneren.remoteengineering.advance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.UpSellSpare;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.Constant;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.DropdownSpinner;

import java.util.Random;

public class ProductPriceMatchActivityAdv extends AbstractActivity {
    private EditText etAuthNo;
    private EditText etProductTitle;
    private EditText etDesc;
    private EditText etPrice;
    private EditText etPartNumberUpsell;
    private EditText etPriceMatch;
    private EditText etApprovedStatusTime;
    private EditText etApprovedPrice;

    private DropdownSpinner spinnerAlternateSupplier;
    private String[] arraySupllier;
    /**
     * Placeholder shown in the supplier dropdown until a choice is made; validateFields treats
     * this exact text as no selection.
     */
    private static final String defVal = "Please select...";
    private LayoutInflater inflater;
    /**
     * Spare received in the intent; the accept button writes the resulting price into this same
     * object and returns it.
     */
    private UpSellSpare currentUpSellSpare;
    private WebView webviewActionView;
    /**
     * Set by displayApprovedStatusData for the latest request and read by the accept button; it
     * starts false, so accepting before any request leaves the spare's approval flag as it was.
     */
    private boolean isPriceMatchApproved = false;

    /**
     * Posted with a five second delay after a valid request. It swaps the web view for the
     * response table and then fills that table, so the web view is what the user sees during the
     * delay.
     */
    Runnable runAction = new Runnable() {
        public void run() {
            webviewActionView.setVisibility(View.INVISIBLE);
            findViewById(R.id.tblRePriceMatchResponse).setVisibility(View.VISIBLE);
            displayApprovedStatusData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog theme is applied before setContentView because a theme only affects views
        // inflated after it is set.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);
        setContentView(R.layout.activity_pricematch_adv);
        applyDialogActivityWidth();

        ((TextView) findViewById(R.id.txtProductNoIfAvailable)).setText(Html.fromHtml(getString(R.string.Product_No_if_available)));
        etProductTitle = (EditText) findViewById(R.id.title);
        etDesc = (EditText) findViewById(R.id.description);
        etDesc.setSingleLine(false);
        etPrice = (EditText) findViewById(R.id.price);
        etPartNumberUpsell = (EditText) findViewById(R.id.PartNo);

        etPriceMatch = (EditText) findViewById(R.id.priceMatch);
        spinnerAlternateSupplier = (DropdownSpinner) findViewById(R.id.spinnerAlternateSupplier);
        // Moving focus down from the supplier dropdown lands on the part number field, matching
        // the focus request made after a list choice.
        spinnerAlternateSupplier.setNextFocusDownId(R.id.PartNo);
        etApprovedStatusTime = (EditText) findViewById(R.id.approvedStatusTime);
        etAuthNo = (EditText) findViewById(R.id.AuthNo);
        etApprovedPrice = (EditText) findViewById(R.id.approvedPrice);

        inflater = (LayoutInflater) getSystemService(ProductPriceMatchActivityAdv.LAYOUT_INFLATER_SERVICE);
        // The response table stays hidden until runAction fills it.
        findViewById(R.id.tblRePriceMatchResponse).setVisibility(View.GONE);

        webviewActionView = (WebView) findViewById(R.id.webviewActionView);
        webviewActionView.setWebViewClient(new MyWebViewClient());
        webviewActionView.getSettings().setJavaScriptEnabled(true);
        // 0x50000000 is black with alpha 0x50, so the form stays partly visible behind the web
        // view.
        webviewActionView.setBackgroundColor(0x50000000);
        webviewActionView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        webviewActionView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webviewActionView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The asset base URL lets relative references in the HTML resolve to files bundled in the
        // app's assets folder.
        webviewActionView.loadDataWithBaseURL("file:///android_asset/", Constant.htmlString, "text/html", "utf-8", "");

        arraySupllier = getResources().getStringArray(R.array.Alternative_Supplier);
        spinnerAlternateSupplier.setItems(arraySupllier);
        spinnerAlternateSupplier.setTextSize(12);
        spinnerAlternateSupplier.setText(defVal);
        spinnerAlternateSupplier.setItemTextColor(Color.BLACK);
        spinnerAlternateSupplier.setVisibleItemNo(5);
        spinnerAlternateSupplier.setItemPadding(18, 15, 18, 15);
        spinnerAlternateSupplier.setItemTextSize(16);

        // The form is only prefilled when the extra is present.
        UpSellSpare upsale = (UpSellSpare) getIntent().getParcelableExtra("upsellspare");
        currentUpSellSpare = upsale;
        if (upsale != null) {
            setUpsellSpareinForm(upsale);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tipsAlternateSupplier).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tips icon opens the dropdown list the same way tapping the dropdown
                // itself does.
                spinnerAlternateSupplier.onClick(spinnerAlternateSupplier);
            }
        });

        spinnerAlternateSupplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 4 of the supplier array is not used as a value; instead it opens a dialog
                // where the user types the supplier name, and the dialog writes that name into the
                // dropdown text.
                if (position == 4) {
                    showAlert_ModelDialog_ToEditOtherSupplierText();
                }else {
                    spinnerAlternateSupplier.setText(arraySupllier[position]);
                    etPartNumberUpsell.requestFocus();
                }
            }
        });

        findViewById(R.id.btnDecline).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnRequestPriceMatch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The previous response is hidden first, so a failed or repeated request does not
                // leave an old result on screen.
                findViewById(R.id.tblRePriceMatchResponse).setVisibility(View.GONE);
                boolean fieldsStatusOk = validateFields();
                if (fieldsStatusOk) {
                    webviewActionView.setVisibility(View.VISIBLE);
                    // The delay is posted on the button's view so it runs on the UI thread, where
                    // runAction can touch views.
                    findViewById(R.id.btnRequestPriceMatch).postDelayed(runAction, 5000);
                } else {
                    makeToast(getString(R.string.Price_Match_request_failed));
                }
            }
        });
        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a request this field holds the match price when approved or the retail
                // price when declined, and that text becomes the spare's sale price.
                currentUpSellSpare.setSalePrice(etApprovedPrice.getEditableText().toString());
                // The flag is only ever set to true here, so a declined request keeps whatever
                // approval the spare already carried.
                if (isPriceMatchApproved) {
                    currentUpSellSpare.setIsPriceMatchApproved(true);
                }
                Intent resultIntnet = new Intent();
                // The caller reads the updated spare from this extra key when the result is
                // RESULT_OK; back and decline finish without setting a result.
                resultIntnet.putExtra("REQUESTCODE_RESULT_PRICEMATCH_OBJECT", currentUpSellSpare);
                setResult(RESULT_OK, resultIntnet);
                finish();
            }
        });
        applyCustomThemeColors();
    }

    /**
     * Overrides layout colours with the app theme from getRemoteEngineeringAppThemeResponse, if
     * there is one. Each colour is applied only when AppointmentUtil.isNotNull accepts its string,
     * and any missing value leaves the layout's own colour in place.
     */
    private void applyCustomThemeColors() {

        RemoteEngineeringAppThemeResponse remoteEngineeringAppThemeResponse = getRemoteEngineeringAppThemeResponse();

        if (remoteEngineeringAppThemeResponse != null) {
            if (remoteEngineeringAppThemeResponse.getAppTheme() != null) {
                String headerBgColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderBackGroundColour();
                String globalBgColor = remoteEngineeringAppThemeResponse.getAppTheme().getGlobalBackgroundColour();
                String defaultButtonBgColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonColour();
                String selectedButtonBgColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonColour();
                String headerFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getHeaderFontColour();
                String defaultButtonFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getDefaultButtonFontColour();
                String selectedButtonFontColor = remoteEngineeringAppThemeResponse.getAppTheme().getSelectedButtonFontColour();

                if (AppointmentUtil.isNotNull(headerFontColor))
                    applyFontColour((ViewGroup) findViewById(R.id.titleBar), FileUtil.convertToColorInt(headerFontColor));

                if (AppointmentUtil.isNotNull(headerBgColor))
                    findViewById(R.id.titleBar).setBackgroundColor(FileUtil.convertToColorInt(headerBgColor));

                if (AppointmentUtil.isNotNull(globalBgColor))
                    findViewById(R.id.contentLayout).setBackgroundColor(FileUtil.convertToColorInt(globalBgColor));

                // Button backgrounds need both the normal and the selected colour to build a
                // selector. The button text colours are nested inside, so they are only applied
                // when the background colours were.
                if (AppointmentUtil.isNotNull(defaultButtonBgColor) && AppointmentUtil.isNotNull(selectedButtonBgColor)) {
                    findViewById(R.id.back).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
                    findViewById(R.id.btnRequestPriceMatch).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
                    findViewById(R.id.btnAccept).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));
                    findViewById(R.id.btnDecline).setBackground(applyButtonSelector(FileUtil.convertToColorInt(defaultButtonBgColor), FileUtil.convertToColorInt(selectedButtonBgColor)));

                    if (AppointmentUtil.isNotNull(defaultButtonFontColor) && AppointmentUtil.isNotNull(selectedButtonFontColor)) {
                        ((Button) findViewById(R.id.back)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                        ((Button) findViewById(R.id.btnRequestPriceMatch)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                        ((Button) findViewById(R.id.btnAccept)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                        ((Button) findViewById(R.id.btnDecline)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(defaultButtonFontColor), FileUtil.convertToColorInt(selectedButtonFontColor)));
                    }
                }
            }
        }
    }

    /**
     * The part number goes into the title field, which validateFields then requires to be filled.
     */
    private void setUpsellSpareinForm(UpSellSpare upsale) {
        etProductTitle.setText(upsale.getPartNo());
        etDesc.setText(upsale.getDescription());
        etPrice.setText(upsale.getSalePrice());
    }

    /**
     * Every check runs even after an earlier failure, so all invalid labels turn red in one pass;
     * the method returns true only when none failed. Both prices must parse as doubles because
     * validatePriceMatchApproved parses them without catching errors.
     */
    private boolean validateFields() {
        boolean result = true;
        if (!AppointmentUtil.isNotNull(etProductTitle.getEditableText().toString())) {
            setLableColor((TextView) findViewById(R.id.lblTitle), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblTitle), false);
        }
        if (!AppointmentUtil.isNotNull(etDesc.getEditableText().toString())) {
            setLableColor((TextView) findViewById(R.id.lblDesc), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblDesc), false);
        }
        if (!AppointmentUtil.isNotNull(etPrice.getEditableText().toString()) || !isNumeric(etPrice.getEditableText().toString())) {
            setLableColor((TextView) findViewById(R.id.lblPrice), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblPrice), false);
        }
        // A supplier counts as chosen only when the dropdown text is neither blank nor the
        // placeholder.
        if (!AppointmentUtil.isNotNull(spinnerAlternateSupplier.getEditableText().toString().trim())) {
            setLableColor((TextView) findViewById(R.id.lblAltSupplier), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblAltSupplier), false);
        }

        if (spinnerAlternateSupplier.getEditableText().toString().equals(defVal)) {
            setLableColor((TextView) findViewById(R.id.lblAltSupplier), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblAltSupplier), false);
        }
        if (!AppointmentUtil.isNotNull(etPriceMatch.getEditableText().toString()) || !isNumeric(etPriceMatch.getEditableText().toString())) {
            setLableColor((TextView) findViewById(R.id.lblPriceMatch), true);
            result = false;
        } else {
            setLableColor((TextView) findViewById(R.id.lblPriceMatch), false);
        }
        return result;
    }

    /**
     * Red marks a failed field and black restores one that now passes, so re-validating clears old
     * highlights.
     */
    private void setLableColor(TextView lableTextView, boolean isInvalid) {
        if (isInvalid) {

            lableTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            lableTextView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Called from runAction. It stamps the current date and then fills the response table in one
     * of two forms. An approval shows the requested match price and a number starting with 7; a
     * decline shows the rejection message with the retail price and a number starting with 5.
     */
    private void displayApprovedStatusData() {

        etApprovedStatusTime.setText(DateUtil.getCurrentFullDate());

        if (validatePriceMatchApproved()) {
            findViewById(R.id.rowRejectedMsg).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.lblApprovedStatusTitle)).setText(getString(R.string.Price_Match_Approved));
            ((TextView) findViewById(R.id.lblApproveStatus)).setText(getString(R.string.Request_Approved));
            ((TextView) findViewById(R.id.lblAuthno)).setText(getString(R.string.Authorisation_No));
            ((TextView) findViewById(R.id.lblApprovedPrice)).setText(getString(R.string.Confirmed_Price));

            etApprovedPrice.setText(etPriceMatch.getEditableText().toString());
            etAuthNo.setText(generateSixDigitRandomNo(true));

            isPriceMatchApproved = true;

        } else {
            findViewById(R.id.rowRejectedMsg).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.lblDeclinedMsg)).setText(String.format(getString(R.string.Knowhow_declined), getString(R.string.pound) + etPrice.getEditableText().toString()));
            ((TextView) findViewById(R.id.lblApprovedStatusTitle)).setText(getString(R.string.Price_Match_Rejected));
            ((TextView) findViewById(R.id.lblApproveStatus)).setText(getString(R.string.Request_Declined));
            ((TextView) findViewById(R.id.lblAuthno)).setText(getString(R.string.Decline_No));
            ((TextView) findViewById(R.id.lblApprovedPrice)).setText(getString(R.string.Retail_Price_colon));
            etApprovedPrice.setText(etPrice.getEditableText().toString());
            etAuthNo.setText(generateSixDigitRandomNo(false));

            isPriceMatchApproved = false;
        }
    }

    // Approved when the requested price is at least 90% of the retail price (both rounded).
    private boolean validatePriceMatchApproved() {
        boolean isApproved = false;
        // Both fields are parsed without a try, which relies on validateFields having accepted
        // them before runAction was posted.
        double resellPrice = Double.parseDouble(etPrice.getEditableText().toString());
        // Worked example: a retail price of 25 gives 25 - 2.5 = 22.5, which Math.round rounds up
        // to 23. A match of 22.6 rounds to 23 and is approved, while 22.4 rounds to 22 and is
        // declined. For a retail price of 100, the match must round to 90 or more.
        double validatedNewVal = Math.round(resellPrice - (float) (resellPrice * 0.1));

        double priceMatchNewVal = Math.round(Double.parseDouble(etPriceMatch.getEditableText().toString()));

        if (priceMatchNewVal >= validatedNewVal) {
            isApproved = true;
        }

        return isApproved;
    }

    /**
     * Accepts any text that Double.parseDouble accepts, such as "12.50", " 3 " or "1e2"; anything
     * else, including text with a currency sign, is rejected.
     */
    private boolean isNumeric(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private String generateSixDigitRandomNo(boolean isApproved) {
        int min = 100000;
        int max = 999999;
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999. With the
        // one-digit prefix the returned string has seven characters, for example 7123456 for an
        // approval or 5123456 for a decline. The numbers are random and are not checked for
        // repeats.
        int generatedNo = new Random().nextInt((max - min) + 1) + min;
        if (isApproved) {
            return "7" + Integer.toString(generatedNo);
        } else
            return "5" + Integer.toString(generatedNo);
    }

    /**
     * Returning true after loading the URL in the same view keeps every link inside this WebView
     * instead of handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }

    private void showAlert_ModelDialog_ToEditOtherSupplierText() {
        // Guarded by isFinishing because showing a dialog on a finishing activity can fail for
        // want of a valid window.
        if (!isFinishing()) {

            View layout = inflater.inflate(R.layout.custom_dialog_edittext, null);
            ((TextView) layout.findViewById(R.id.textView1)).setText(getString(R.string.Please_enter_alternate_supplier));
            final EditText etOther = ((EditText) layout.findViewById(R.id.etReason));
            Button btnConfirm = ((Button) layout.findViewById(R.id.btnConfirm));
            Button btncancel = ((Button) layout.findViewById(R.id.btncancel));
            // setCancelable(true) lets the back key close the dialog without changing the dropdown
            // text.
            final Dialog dialog = new AlertDialog.Builder(this).setView(layout).setCancelable(true).show();
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String etValue = etOther.getEditableText().toString();
                    // Blank input keeps this dialog open and shows a message on top of it, so the
                    // user can retry.
                    if (AppointmentUtil.isNotNull(etValue)) {
                        // The keyboard is dismissed only when the text field holds focus, before
                        // the dialog goes away.
                        if (etOther.hasFocus()) {
                            dismissKeyboard(etOther);
                        }
                        spinnerAlternateSupplier.setText(etValue);
                        dialog.dismiss();
                    } else {
                        String alternate_supplier = "Please enter valid text.";
                        if (etOther.hasFocus()) {
                            dismissKeyboard(etOther);
                        }
                        showModelDialog(alternate_supplier);
                    }
                }
            });
            // Cancel closes the dialog and leaves the dropdown text unchanged.
            btncancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (etOther.hasFocus()) {
                        dismissKeyboard(etOther);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

}
