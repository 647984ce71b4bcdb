/*
 * Labelled check box built from an inflated layout, with an ImageView beside a TextView. The
 * ImageView shows a green tick while checked and no image while unchecked. The checked state is a
 * plain field that starts true and is reported as "Y" or "N". onClick toggles it unless needToggle
 * is false, but the constructor does not register the view as a listener, so a caller must attach
 * it for clicks to arrive.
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

public class GreenCheckBox extends FrameLayout implements View.OnClickListener {

    private boolean needToggle = true;
    /**
     * Starts true, but the image first shown comes from the inflated layout until setChecked runs.
     */
    private boolean isChecked = true;
    private ImageView greenCheck;
    private TextView greenCheckText;

    public GreenCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.widget_green_checkbox, this);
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
     * Updates the field and the tick image together; unchecking sets a null drawable, so only the
     * background frame remains.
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
     * Switches the tick image's background between a red-bordered frame and the normal rounded
     * frame, independent of the checked state.
     */
    public void setRedBorderBg(boolean isRedBorder) {
        if (isRedBorder)  greenCheck.setBackgroundResource(R.drawable.rounded_edittext_redborder);
        else greenCheck.setBackgroundResource(R.drawable.rounded_edittext);
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public void onClick(View v) {
        // With needToggle false, a click leaves the state unchanged.
        if (needToggle) {
            toggle();
        }
    }

    public void setText(String text) {
        greenCheckText.setText(text);
    }
}
