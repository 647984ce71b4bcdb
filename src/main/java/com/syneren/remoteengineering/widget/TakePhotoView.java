/*
 * An ImageView that carries two flags: whether it holds a photo and whether that photo still needs
 * uploading. Both start false, change only through the setters, and are reported by toString.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TakePhotoView extends ImageView{
	private boolean isPhoto = false;
	private boolean needUpload = false;
	
	
	public boolean isPhoto() {
		return isPhoto;
	}

	public void setPhoto(boolean isPhoto) {
		this.isPhoto = isPhoto;

	}

	public boolean isNeedUpload() {
		return needUpload;
	}

	public void setNeedUpload(boolean needUpload) {
		this.needUpload = needUpload;
	}
	
	@Override
	public String toString() {
		return "TakePhotoView [isPhoto=" + isPhoto + ", needUpload="
				+ needUpload + "]";
	}

	public TakePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
