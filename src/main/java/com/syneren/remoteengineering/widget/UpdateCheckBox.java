/*
 * A check box drawn as a text label whose color shows the state: white when checked and cyanAccent
 * when not. It starts checked, and a click flips the state only while needToggle is true.
 * getCheckedStatus turns the state into "Y" or "N".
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

public class UpdateCheckBox extends FrameLayout implements View.OnClickListener{
	private ImageView greenCheck;
	private TextView greenCheckText;
	private Context mContext;
	/**
	 * When false, clicks leave the state unchanged, but setChecked and toggle still work.
	 */
	private boolean needToggle = true;
	private boolean isChecked = true;
	public UpdateCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_update_green_checkbox, this);
		this.mContext = context;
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
		return isChecked ? "Y": "N";
	}

	/**
	 * Both branches clear and hide the image and show the text, so the state is shown only by the
	 * text color.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		if(isChecked)
		{
			greenCheck.setImageDrawable(null);
			greenCheck.setVisibility(View.GONE);
			greenCheckText.setVisibility(View.VISIBLE);
			greenCheckText.setTextColor(mContext.getResources().getColor(
					R.color.white));
		}
		else
		{
			greenCheck.setImageDrawable(null);
			greenCheck.setVisibility(View.GONE);
			greenCheckText.setVisibility(View.VISIBLE);
			greenCheckText.setTextColor(mContext.getResources().getColor(
					R.color.cyanAccent));
		}
	}
	
	/**
	 * Only the image view's background changes, and setChecked keeps that view hidden.
	 */
	public void setRedBorderBg(boolean showRedBorder) {
		if(showRedBorder)
		{
			greenCheck.setBackgroundResource(R.drawable.rounded_edittext_redborder);
		}else{
			greenCheck.setBackgroundResource(R.drawable.rounded_edittext);
		}
	}
	
	public void toggle() {
		this.setChecked(!isChecked);
	}

	@Override
	public void onClick(View v) {
		if (needToggle)
			toggle();
	}
	
	/**
	 * Sets the label that shows the checked state through its color.
	 */
	public void setText(String text) {
		greenCheckText.setText(text);
	}

}
