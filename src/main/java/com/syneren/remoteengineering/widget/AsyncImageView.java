/*
 * Shows an image fetched by URL. setImageUrl records the requested URL in mCurUrl and hands the
 * request to the ImageWorker, which later calls back imageLoaded on this view. The callback writes
 * the bytes to a cache file, decodes the bitmap from that file, displays it through setBitmap and
 * then optionally signals the handler.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syneren.remoteengineering.utils.FileUtil;

public class AsyncImageView extends ImageView implements ImageWorker.ImageCallback {
	public byte[] byteArray;
	public boolean isBigImage = false;
	public boolean isLoaded = false;
	public Handler handler;// 通知Handler
	public Bitmap bitmap;
	public String mCurUrl;
	String filepath;

	private Context context;
	ImageWorker imageWorker;

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 默认为小图
		isBigImage = false;
	}

	public void disconnect() {
		if (imageWorker != null) {
			imageWorker.disconnect();
		}
	}

	/**
	 * 设置图片URL
	 */
	public void setImageUrl(String url) {
		mCurUrl = url;
		imageWorker = ImageWorker.getInstance(context);
		imageWorker.loadImage(url, AsyncImageView.this);
	}

	/**
	 * 设置图片
	 */
	public void setBitmap(Bitmap b) {
		bitmap = b;
		setImageBitmap(b);
		isLoaded = true;
	}

	@Override
	public void imageLoaded(byte[] imageByte, String imageUrl) {
		// A result is used only when its URL is still mCurUrl, so a late result for an earlier URL
		// cannot overwrite the image of a newer request.
		if (imageByte != null && imageUrl.equals(mCurUrl)) {
			byteArray = imageByte;
			filepath = FileUtil.getPhotoCacheFilepathFromHttpURL(context, imageUrl);
			FileUtil.saveByteArray2SDCard(imageByte, filepath);
			// The bitmap is decoded from the saved cache file rather than from imageByte, so the
			// file write must come first.
			bitmap = FileUtil.genBitmap(filepath, -1);
			setBitmap(bitmap);
			if (handler != null) { // 通知Handler
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("url", imageUrl);
				msg.setData(b);
				// dispatchMessage runs the handler's handling on the calling thread at once
				// instead of queueing it; what = 1 carries the loaded URL under "url".
				handler.dispatchMessage(msg);
			}
		}
	}
}
