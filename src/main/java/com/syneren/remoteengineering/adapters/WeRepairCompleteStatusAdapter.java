/*
 * Wraps the list of completion statuses in the platform's one-line row layout and swaps each row's
 * default text for the status label.
 */
package com.syneren.remoteengineering.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.WeRepairCompleteStatus;

import java.util.List;

/**
 * Rows of the complete-job choice dialog, one per completion status, showing its label.
 */
public class WeRepairCompleteStatusAdapter extends ArrayAdapter<WeRepairCompleteStatus> {

    public WeRepairCompleteStatusAdapter(Context context, List<WeRepairCompleteStatus> statuses) {
        super(context, android.R.layout.simple_list_item_1, statuses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses a simple_list_item_1 row, which is a TextView, and
        // fills it with toString().
        TextView row = (TextView) super.getView(position, convertView, parent);
        // That default text is replaced with the status's own label field.
        row.setText(getItem(position).completeStatusStr);
        return row;
    }
}
