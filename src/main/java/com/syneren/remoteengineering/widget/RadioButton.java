/*
 * A two-segment switch between a left and a right option that also shows or hides a group of form
 * fields owned by its container. A tap does not switch directly; it opens a confirmation dialog
 * whose Yes button calls toggle. toggle then restyles both labels and swaps the field visibility
 * in setVisibility. setOnRightCheckView must be called before the switch is first set or tapped,
 * because setVisibility uses every view it stores.
 */
package com.syneren.remoteengineering.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

public class RadioButton extends RelativeLayout implements View.OnClickListener {

    private TextView left;
    private TextView right;
    private boolean isRightChecked;
    private Context ctx;
    private View layoutStockRow,
            SLUserName,
            SLPassword,
            SLJobFunction,
            HostUserName,
            HostPassword,
            ServicebaseURL,
            InternalServiceBaseURL,
            SelecteURLInfo,
            lblSystemType,
            tvSystemType;
    private EditText companyNameEt;
    private boolean isCentrex;
    private LockButton encryptionLock;

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The saved context supplies the strings and the dialog builder.
        this.ctx = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_radio_button, this);

        left = (TextView) findViewById(R.id.left);
        right = (TextView) findViewById(R.id.right);

        // The whole control is the click target; the two labels have no listeners of their own.
        this.setOnClickListener(this);
    }

    /**
     * This only stores the views and the starting flag. Nothing is restyled or hidden until
     * setRightChecked is called.
     */
    public void setOnRightCheckView(View layoutStockRow, View SLUserName, View SLPassword, View SLJobFunction,
                                    View HostUserName, View HostPassword, View ServicebaseURL,
                                    View InternalServiceBaseURL, View SelecteURLInfo, View lblSystemType,
                                    View tvSystemType, EditText companyNameEt, boolean isCentrex, boolean isRightCheck) {
        this.layoutStockRow = layoutStockRow;
        this.SLUserName = SLUserName;
        this.SLPassword = SLPassword;
        this.SLJobFunction = SLJobFunction;
        this.HostUserName = HostUserName;
        this.HostPassword = HostPassword;
        this.ServicebaseURL = ServicebaseURL;
        this.InternalServiceBaseURL = InternalServiceBaseURL;
        this.SelecteURLInfo = SelecteURLInfo;
        this.lblSystemType = lblSystemType;
        this.tvSystemType = tvSystemType;
        this.isCentrex = isCentrex;
        this.companyNameEt = companyNameEt;
        this.isRightChecked = isRightCheck;
    }

    public void setOnRightCheckEncryptionView(LockButton lockButton) {
        this.encryptionLock = lockButton;
    }

    public boolean isRightChecked() {
        return isRightChecked;
    }

    /**
     * The chosen side gets white text on the rounded selector, and the other side gets light gray
     * text on a transparent background.
     */
    public void setRightChecked(boolean isRightChecked) {
        this.isRightChecked = isRightChecked;
        if (isRightChecked) {
            right.setTextColor(getResources().getColor(R.color.white));
            right.setBackground(getResources().getDrawable(R.drawable.rounded_green_gray_selector));
            left.setTextColor(getResources().getColor(R.color.light_gray));
            left.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            left.setTextColor(getResources().getColor(R.color.white));
            left.setBackground(getResources().getDrawable(R.drawable.rounded_green_gray_selector));
            right.setTextColor(getResources().getColor(R.color.light_gray));
            right.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        setVisibility(isRightChecked);
    }

    /**
     * Right: the stock row and SL credentials are shown, the host credentials and URL fields are
     * hidden, the system type is shown only when isCentrex, and the company hint is cleared. Left:
     * the reverse, with the system type always hidden and the hint restored. The job function
     * stays visible in both states.
     */
    private void setVisibility(boolean rightChecked) {
        if (rightChecked == true) {
            layoutStockRow.setVisibility(VISIBLE);
            SLUserName.setVisibility(VISIBLE);
            SLPassword.setVisibility(VISIBLE);
            SLJobFunction.setVisibility(VISIBLE);
            if (isCentrex) {
                lblSystemType.setVisibility(VISIBLE);
                tvSystemType.setVisibility(VISIBLE);
            } else {
                lblSystemType.setVisibility(GONE);
                tvSystemType.setVisibility(GONE);
            }
            HostUserName.setVisibility(GONE);
            HostPassword.setVisibility(GONE);
            ServicebaseURL.setVisibility(GONE);
            InternalServiceBaseURL.setVisibility(GONE);
            SelecteURLInfo.setVisibility(GONE);
            companyNameEt.setHint("");
        } else if (rightChecked == false) {
            layoutStockRow.setVisibility(GONE);
            SLUserName.setVisibility(GONE);
            SLPassword.setVisibility(GONE);
            SLJobFunction.setVisibility(VISIBLE);
            lblSystemType.setVisibility(GONE);
            tvSystemType.setVisibility(GONE);
            HostUserName.setVisibility(VISIBLE);
            HostPassword.setVisibility(VISIBLE);
            ServicebaseURL.setVisibility(VISIBLE);
            InternalServiceBaseURL.setVisibility(VISIBLE);
            SelecteURLInfo.setVisibility(VISIBLE);
            companyNameEt.setHint(ctx.getResources().getString(R.string.hint_company));
        }
    }

    public void toggle() {
        setRightChecked(!isRightChecked);
    }

    @Override
    public void onClick(View arg0) {
        // The state changes only after the user confirms.
        String message = ctx.getString(R.string.warning_swap_server);
        showModelDialog(message);
    }

    /**
     * Only the left label's text is set here.
     */
    public void setText(String text) {
        left.setText(text);
    }

    /**
     * The dialog cannot be cancelled, so Back or an outside touch will not close it. Yes flips the
     * state and Cancel leaves it unchanged.
     */
    public void showModelDialog(String message) {
        // confirm before switching the server type
        AlertDialog createNewDialog = new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getResources().getString(R.string.Yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                toggle();
                            }
                        })
                .setNegativeButton(
                        getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        createNewDialog.show();
    }



}
