/*
 * Stand-in for lovely-dialog's LovelyChoiceDialog (com.yarolegovich:lovely-dialog is not served
 * here). Written from the app's calls: a single-choice dialog listing the adapter's items in a
 * ListView (R.id.ld_choices); picking one calls the listener with its position and item and closes
 * the dialog.
 */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class LovelyChoiceDialog extends AbstractDialog<LovelyChoiceDialog> {

    private final ListView choices;

    public LovelyChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
        choices = new ListView(dialog.getContext());
        choices.setId(idNamed("ld_choices"));
        contentFrame.addView(choices);
    }

    public <T> LovelyChoiceDialog setItems(final ListAdapter adapter, final OnItemSelectedListener<T> listener) {
        choices.setAdapter(adapter);
        choices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position, (T) adapter.getItem(position));
                dismiss();
            }
        });
        return this;
    }

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }
}
