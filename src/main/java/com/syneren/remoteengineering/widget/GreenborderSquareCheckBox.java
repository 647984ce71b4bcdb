/*
 * Labelled square check box inflated from its own layout, with an ImageView beside a TextView. The
 * ImageView shows a green tick when checked and none otherwise. State is a field that starts true
 * and is reported as "Y" or "N"; onClick toggles it unless needToggle is false. The constructor
 * does not register the view as a click listener, so a caller must attach it for clicks to reach
 * onClick.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

public class GreenborderSquareCheckBox extends FrameLayout implements View.OnClickListener {

    private boolean needToggle = true;
    /**
     * Starts true, while the image first shown comes from the inflated layout until setChecked is
     * called.
     */
    private boolean isChecked = true;
    private ImageView greenCheck;
    private TextView greenCheckText;

    public GreenborderSquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.widget_green_squreborder_checkbox, this);
        greenCheck = (ImageView) findViewById(R.id.greenCheck);
        greenCheckText = (TextView) findViewById(R.id.greenCheckText);
    }

    public boolean isNeedToggle() {
        return needToggle;
    }

    public void setNeedToggle(boolean needToggle) {
        this.needToggle = needToggle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public String getCheckedStatus() {
        return isChecked? "Y" : "N";
    }

    /**
     * Keeps the field and the image in step; a null drawable removes the tick and leaves the
     * border background visible.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;

        if (isChecked) {
            greenCheck.setImageResource(R.drawable.green_check);
        } else {
            greenCheck.setImageDrawable(null);
        }
    }

    /**
     * Selects a green or a gray square border for the tick image, independent of the checked
     * state.
     */
    public void setGreenBorderColor(boolean isGreenBorder) {
        if (isGreenBorder)  greenCheck.setBackgroundResource(R.drawable.square_edittext_green_border);
        else greenCheck.setBackgroundResource(R.drawable.square_edittext_gray_border);
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public void onClick(View v) {
        // With needToggle false, clicks are ignored and only setChecked or toggle change the
        // state.
        if (needToggle) {
            toggle();
        }
    }

    public void setText(String text) {
        greenCheckText.setText(text);
    }
}
