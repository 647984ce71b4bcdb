/*
 * An ImageView that flips a checked flag on each click and shows a black circle when checked and a
 * white one when not. After each toggle it reports its tag string to a listener so the other
 * buttons can be updated. setChecked reads getTag(), so the view needs a tag before that call.
 * toggle calls the listener without a check, so one must be set before the first click.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syneren.remoteengineering.R;

/**
 * Class for the custom image button .
 */
public class CircleButtonWhiteBlack extends ImageView  implements View.OnClickListener {

    private boolean isChecked = true;
    private String tagData;
    private OnCicleButtonClickListener onCicleButtonClickListener;

    public CircleButtonWhiteBlack(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    public void setOnCicleButtonClickListener(OnCicleButtonClickListener onCicleButtonClickListener) {
        this.onCicleButtonClickListener = onCicleButtonClickListener;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
        if (checked) {
            setImageDrawable(getResources().getDrawable(R.drawable.circle_button_black));
        } else {
            setImageDrawable(getResources().getDrawable(R.drawable.circle_button_white));
        }
        tagData = getTag().toString();
    }

    public void toggle() {
        setChecked(!isChecked);
        onCicleButtonClickListener.changeOtherCircleButtonsStatus(tagData);
    }

    @Override
    public void onClick(View v) {
        this.toggle();
    }

    /**
     * Receives the tag of the button that was just toggled.
     */
    public interface OnCicleButtonClickListener {
            void changeOtherCircleButtonsStatus(String tagData);}
}
