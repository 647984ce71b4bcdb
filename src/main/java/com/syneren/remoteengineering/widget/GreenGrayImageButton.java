/*
 * Image button that swaps between two selector backgrounds to show an on or off state, held in a
 * field that starts true. It registers itself as its own click listener, but onClick is empty, so
 * clicks change no state; only setChecked or toggle do.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.syneren.remoteengineering.R;

public class GreenGrayImageButton extends ImageButton implements View.OnClickListener {

    private boolean isChecked = true;

    public GreenGrayImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;

        if (isChecked) {
            setBackground(getResources().getDrawable(R.drawable.rounded_green_gray_selector));
        } else {

            setBackground(getResources().getDrawable(R.drawable.rounded_gray_green_selector));
        }
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * A later setOnClickListener call replaces this listener; nothing in the class depends on it.
     */
    @Override
    public void onClick(View v) {
    }
}
