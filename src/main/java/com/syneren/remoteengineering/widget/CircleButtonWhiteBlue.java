/*
 * An ImageView that flips a checked flag on each click, showing a blue circle when checked and a
 * white one when not. The flag starts true, but the image only changes once setChecked or toggle
 * runs, and no listener is told of the change.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syneren.remoteengineering.R;

public class CircleButtonWhiteBlue extends ImageView  implements View.OnClickListener {
    private boolean isChecked = true;

    public CircleButtonWhiteBlue(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;

        if (checked) {
            setImageDrawable(getResources().getDrawable(R.drawable.circle_button_blue));
        } else {
            setImageDrawable(getResources().getDrawable(R.drawable.circle_button_white));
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
