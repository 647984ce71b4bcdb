/*
 * A two-segment switch: a click anywhere on it flips which of two inflated text views is
 * highlighted and reports the new state to a listener. setRightChecked restyles both halves. When
 * a table row is bound, it also shows the row while the right half is checked and hides it
 * otherwise. A listener must be set through one of the setOnRightCheckListener overloads before
 * the first click; whether tagValue is null decides which response overload is called.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.syneren.remoteengineering.R;

public class LockButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Starts true without restyling, so the halves match this state only after setRightChecked is
     * called.
     */
    private boolean isRightChecked;
    private TextView left;
    private TextView right;
    private OnRightCheckListener rightCheckListener;

    /**
     * Set only by the first listener overload; while it is null, setRightChecked leaves every row
     * alone.
     */
    private TableRow layout; // associated layout
    public boolean isLockButton;
    public boolean isEnablePrevisit;
	
	public String tagValue;
    
    /**
     * Read only in setRightChecked, so it must be set before that call for the green drawable to
     * apply.
     */
    public boolean isRightGreen = false;

    public LockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        isRightChecked = true;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_switch_button, this);
        left = (TextView) this.findViewById(R.id.left);
        right = (TextView) this.findViewById(R.id.right);

        this.setOnClickListener(this);
    }


    /**
     * Binds the row whose visibility follows the checked state. tagValue is not cleared, so a tag
     * set earlier still routes clicks to the String response.
     */
    public void setOnRightCheckListener(OnRightCheckListener rightCheckListener,TableRow tableRow,boolean isLockButton, boolean isEnablePrevisit) {
        this.rightCheckListener = rightCheckListener;
        this.layout = tableRow;
        this.isLockButton = isLockButton;

        this.isEnablePrevisit = isEnablePrevisit;
    }

	/**
	 * A non-null tagValue makes onClick use toggleAndReportTag and the String variant of response.
	 */
	public void setOnRightCheckListener(OnRightCheckListener rightCheckListener, boolean isLockButton, boolean isEnablePrevisit, String tagValue) {
        // layout is left as it was, so a row bound earlier keeps following the state.
        this.rightCheckListener = rightCheckListener;
        this.isLockButton = isLockButton;

        this.isEnablePrevisit = isEnablePrevisit;
        this.tagValue = tagValue;
    }
    
    public boolean isRightChecked() {
        return isRightChecked;
    }

    public void setRightChecked(boolean rightChecked) {
        this.isRightChecked = rightChecked;
        
        // Checked right half: the right half is filled and white and the left is grey on
        // transparent; unchecked swaps the two.
        if (isRightChecked) {
        	if(isRightGreen) {
        		right.setBackground(getResources().getDrawable(R.drawable.rounded_green_sharp));
        	} else {
        		right.setBackground(getResources().getDrawable(R.drawable.rounded_gray_green_selector));
        	}
            
            right.setTextColor(getResources().getColor(R.color.white));
            left.setTextColor(getResources().getColor(R.color.light_gray));
            left.setBackgroundColor(getResources().getColor(R.color.transparent));
            
            if(layout != null) {
            	layout.setVisibility(View.VISIBLE);
            }
        } else {
            left.setTextColor(getResources().getColor(R.color.white));
            left.setBackground(getResources().getDrawable(R.drawable.rounded_gray_green_selector));
            right.setTextColor(getResources().getColor(R.color.light_gray));
            right.setBackgroundColor(getResources().getColor(R.color.transparent));
            
            if(layout != null) {
            	layout.setVisibility(View.GONE);
            }
        }
    }

	public void toggleAndReportPrevisit() {
        // The state flips before the report, so the listener receives the new value; with no
        // listener set, this call throws NullPointerException.
        setRightChecked(!isRightChecked);
        rightCheckListener.response(isRightChecked, isLockButton, isEnablePrevisit);
    }

	public void toggleAndReportTag() {
        setRightChecked(!isRightChecked);
        rightCheckListener.response(isRightChecked, isLockButton, tagValue);
    }
	
    @Override
    public void onClick(View v) {
		// Any non-null tag, including an empty string, selects the tag variant.
		if(tagValue != null) {
			toggleAndReportTag();
		} else {
			toggleAndReportPrevisit();
		}
    }

    public void setText(String text) {
        // Only the left half's text can be set here.
        left.setText(text);
    }

    public interface OnRightCheckListener {
        public void response(boolean isRightChecked, boolean isLockButton, boolean isEnablePrevisit);
		public void response(boolean isRightChecked, boolean isLockButton, String tagValue);
    }
}
