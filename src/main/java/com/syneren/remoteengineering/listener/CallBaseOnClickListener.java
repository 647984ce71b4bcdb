/*
 * Starts a phone call or a skype: video call to a list of contacts when a view is clicked. With no
 * contacts it shows an error dialog, and with one it calls that contact directly. With several it
 * builds a table dialog of department and name rows, and tapping a row calls that contact. A
 * contact with no skype name goes through the system dialer, otherwise through a skype: URI.
 * Dialogs and the static back flag go through AbstractActivity, so the context must be one.
 */
package com.syneren.remoteengineering.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.ContactBean;
import com.syneren.remoteengineering.utils.SkypeUtils;

import java.util.ArrayList;

public class CallBaseOnClickListener implements View.OnClickListener {
    /**
     * Contacts to offer; a null list and an empty list are both treated as having no phone.
     */
    private ArrayList<ContactBean> beans;
    private Activity context;

    public CallBaseOnClickListener(Activity context, ArrayList<ContactBean> beans) {
        super();
        this.context = context;
        this.beans = beans;
    }

    /**
     * When test is true, the click handler runs once at construction with a null view, which it
     * never reads, so building the listener dials or shows the dialog.
     */
    public CallBaseOnClickListener(Activity context, ArrayList<ContactBean> beans, boolean test) {
        super();
        this.context = context;
        this.beans = beans;
        if (test) {
            onClick(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The null check comes first, so a null list never reaches isEmpty and cannot throw a
        // NullPointerException.
        if (beans == null || beans.isEmpty()) {
            ((AbstractActivity) context).showModelDialog(R.string.phone_is_null);
        } else {
            // A single contact skips the chooser dialog entirely.
            if (beans.size() == 1) {
                ContactBean bean = beans.get(0);
                // A null skype name selects the phone path; any non-null name uses the skype: URI.
                if (bean.getSkypeName() == null) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse("tel:" + beans.get(0).getPhone()));
                    context.startActivity(dialIntent);
                    // Clears the shared static flag on AbstractActivity after handing control to
                    // the dialer.
                    AbstractActivity.isBackPressed = false;
                } else {
                    // A false result from initiateSkypeUri shows the No_Activity_found message
                    // formatted with the package name com.skype.raider.
                    if (!new SkypeUtils().initiateSkypeUri(context, "skype:" + bean.getSkypeName() + "?call&video=true")) {
                        ((AbstractActivity) context).showModelDialog(String.format(context.getString(R.string.No_Activity_found), "com.skype.raider"));
                    }
                }
            } else {
                // The chooser's table is filled row by row, and the dialog is then created, kept
                // in the activity's showContactsDialog field and shown.
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // If the inflater service is unavailable, nothing is shown and the click has no
                // effect.
                if (layoutInflater != null) {
                    View dialogView = layoutInflater.inflate(R.layout.common_dialog_table, null);
                    TableLayout tableLayout = (TableLayout) dialogView.findViewById(R.id.tableLayout);
                    // Each contact adds one row followed by one divider, so three contacts put six
                    // children into the table.
                    for (int i = 0; i < beans.size(); i++) {
                        // Declared final so the row's anonymous click listener captures this
                        // iteration's contact.
                        final ContactBean cb = beans.get(i);
                        TableRow row = new TableRow(context);
                        row.setGravity(Gravity.CENTER);
                        TextView textView = new TextView(context);
                        textView.setTextAppearance(context, R.style.form_label_text_dialog);
                        // Both labels get a fixed width of 200 pixels and spacing_20 padding on
                        // the left and top only.
                        textView.setWidth(200);
                        textView.setText(cb.getDepartment());
                        textView.setPadding(
                                (int) context.getResources().getDimension(R.dimen.spacing_20),
                                (int) context.getResources().getDimension(R.dimen.spacing_20),
                                0, 0);
                        TextView textView1 = new TextView(context);
                        textView1.setText(cb.getName());
                        textView1.setPadding(
                                (int) context.getResources().getDimension(R.dimen.spacing_20),
                                (int) context.getResources().getDimension(R.dimen.spacing_20),
                                0, 0);
                        textView1.setTextAppearance(context, R.style.form_label_text_dialog);
                        textView1.setWidth(200);
                        row.addView(textView);
                        row.addView(textView1);
                        // A row tap repeats the single-contact logic for this row's contact: the
                        // dialer for a null skype name, otherwise the skype: URI with the same
                        // fallback dialog.
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cb.getSkypeName() == null) {
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                    dialIntent.setData(Uri.parse("tel:" + cb.getPhone()));
                                    context.startActivity(dialIntent);
                                    AbstractActivity.isBackPressed = false;
                                } else {
                                    if (!new SkypeUtils().initiateSkypeUri(context, "skype:" + cb.getSkypeName() + "?call&video=true")) {
                                        ((AbstractActivity) context).showModelDialog(String.format(context.getString(R.string.No_Activity_found), "com.skype.raider"));
                                    }
                                }
                            }
                        });
                        tableLayout.addView(row);
                        View divider = new View(context);
                        // MATCH_PARENT width and a 1-pixel height make the divider a full-width
                        // line under the row.
                        divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                        divider.setBackgroundColor(context.getResources().getColor(R.color.black));
                        tableLayout.addView(divider);
                    }
                    ((AbstractActivity) context).showContactsDialog = new AlertDialog.Builder(context).setView(dialogView).create();
                    ((AbstractActivity) context).showContactsDialog.show();
                }
            }
        }
    }

    public boolean hasPermission(String permission) {
        // Runtime permissions exist only from API 23 (M), so earlier versions always return true.
        // A null permission also returns true; false comes only from a named permission that is
        // not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission != null && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Plain OK/Cancel dialog; a null listener leaves its button doing nothing but dismissing the
     * dialog.
     */
    public void showPermissionMessageOKCancel(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .create()
                .show();
    }

    /**
     * Shows a non-cancellable message with a single OK button, and only while the activity is not
     * finishing.
     */
    private void makeToast(String label) {
        if (!context.isFinishing()) {
            Dialog d = new AlertDialog.Builder(context)
                    .setMessage(label)
                    .setCancelable(false)
                    .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface di, int arg1) {

                            di.dismiss();
                        }
                    }).create();

            d.show();
            // The message view is looked up after show() because the dialog's content views exist
            // only once it is shown.
            TextView messageview = (TextView) d.findViewById(android.R.id.message);
            messageview.setGravity(Gravity.CENTER);
        }
    }
}
