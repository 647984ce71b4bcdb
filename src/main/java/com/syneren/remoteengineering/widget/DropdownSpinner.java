package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A read-only text field that opens a drop-down list of items when tapped. Picking an item closes
 * the list and calls the item click listener; the listener decides what text to show.
 */
public class DropdownSpinner extends EditText implements View.OnClickListener {

    private final List<Object> items = new ArrayList<Object>();
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;
    private int visibleItemNo = 0;
    private int itemTextColor = 0xFF000000;
    private int itemTextSize = 14;
    private int[] itemPadding = {8, 8, 8, 8};

    public DropdownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Typing is not allowed, but the text stays editable for setText and the text watchers.
        setKeyListener(null);
        setFocusable(false);
        setClickable(true);
        setCursorVisible(false);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
    }

    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setItems(String[] items) {
        setItems(Arrays.asList(items));
    }

    /**
     * Number of rows the open list shows before it scrolls.
     */
    public void setVisibleItemNo(int visibleItemNo) {
        this.visibleItemNo = visibleItemNo;
    }

    public void setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    /**
     * In sp.
     */
    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    /**
     * In dp.
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        itemPadding = new int[]{left, top, right, bottom};
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A tap opens the list before any click listener set on the view runs, so such a listener can
     * close it again with dismissPopUp.
     */
    @Override
    public boolean performClick() {
        onClick(this);
        return super.performClick();
    }

    /**
     * Opens the list under this field.
     */
    @Override
    public void onClick(View v) {
        if (items.isEmpty() || (popupWindow != null && popupWindow.isShowing())) {
            return;
        }
        ItemAdapter adapter = new ItemAdapter();
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(this);
        popupWindow.setAdapter(adapter);
        popupWindow.setModal(true);
        if (visibleItemNo > 0 && visibleItemNo < items.size()) {
            View row = adapter.getView(0, null, new FrameLayout(getContext()));
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            popupWindow.setHeight(row.getMeasuredHeight() * visibleItemNo);
        }
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopUp();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popupWindow.show();
    }

    public void dismissPopUp() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Rows show each item's toString() in the item text colour, size and padding.
     */
    private class ItemAdapter extends ArrayAdapter<Object> {
        ItemAdapter() {
            super(DropdownSpinner.this.getContext(), android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            row.setTextColor(itemTextColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, itemTextSize);
            row.setPadding(dpToPx(itemPadding[0]), dpToPx(itemPadding[1]), dpToPx(itemPadding[2]), dpToPx(itemPadding[3]));
            row.setMinHeight(0);
            row.setMinimumHeight(0);
            return row;
        }
    }
}
