/*
 * A Button that toggles a checked flag on each click and shows a green background when checked and
 * a black one when not. The flag starts true, but no background is set until setChecked or toggle
 * runs, so the layout's own background shows until then.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.syneren.remoteengineering.R;

public class CircleButton  extends Button implements View.OnClickListener {
    private boolean isChecked = true;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;

        if (checked) {
            setBackground(getResources().getDrawable(R.drawable.circle_button_green));
        } else {
            setBackground(getResources().getDrawable(R.drawable.circle_button_black));
        }
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public void onClick(View v) {
        this.toggle();
    }
}
