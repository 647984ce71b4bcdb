/*
 * Builds a captioned copy of a photo: the source bitmap is drawn onto a new canvas 60 pixels
 * taller, a black band is painted below the image, and a wrapped white caption is written in it.
 * The caption is the current date followed by the customer title, company name and job
 * description. The four-argument constructor prepares sizes, offsets and the text paint.
 * drawPrintName then renders, and the save methods encode mBitmap to a file.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ScrollView;

import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawTextOnImage {

    private String customerTitle;
    private String compName;
    private String jobDescription;
    private Bitmap mBitmapSrc;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private TextPaint longTextPaint;
    private float nameOffsetX;
    private float layerOffsetY;
    /**
     * canDraw, hasDrawAgain and sl are public and are not read or written anywhere in this class.
     */
    public boolean canDraw;
    public boolean hasDrawAgain = false;
    public ScrollView sl;
    int oldw;
    int oldh;
    int w;
    int h;

    /**
     * Only allocates a blank ARGB canvas matching the source. It leaves w, h, the offsets and
     * longTextPaint unset, and drawPrintName needs all of these.
     */
    public DrawTextOnImage(Bitmap mBitmapSrc) {
        this.mBitmapSrc = mBitmapSrc;
        this.mBitmap = Bitmap.createBitmap(mBitmapSrc.getWidth(), mBitmapSrc.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    public DrawTextOnImage(Context context, String customerTitle, String jobDescription, String compName, Bitmap mBitmapSrc){


        this.customerTitle = customerTitle;
        this.jobDescription = jobDescription;
        this.compName = compName;
        this.mBitmapSrc = mBitmapSrc;
        this.w = mBitmapSrc.getWidth();
        this.h = mBitmapSrc.getHeight();
        initCanvas(context);
    }

    /**
     * Band height and text x-offset come from dimension resources, so their pixel values depend on
     * device density.
     */
    private void initCanvas(Context context) {

        layerOffsetY = context.getResources().getDimension(R.dimen.spacing_64);
        nameOffsetX = context.getResources().getDimension(R.dimen.spacing_10);

        // Adds room for the caption, for example a 640x480 source gives a 640x540 canvas.
        final int bitmapHeight = h + 60;
        mBitmap = Bitmap.createBitmap(w, bitmapHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // The white fill is visible wherever the band and image don't cover.
        mCanvas.drawColor(Color.WHITE);


        // Text Settings
        Typeface tf = Typeface.create("arial", Typeface.NORMAL);
        this.longTextPaint = new TextPaint();
        // The text is white so it shows against the black band drawn in drawPrintName.
        this.longTextPaint.setColor(Color.WHITE);
        final float nameTextSize = 22f;
        longTextPaint.setTextSize(nameTextSize);
        longTextPaint.setTypeface(tf);
    }

    public void drawPic() {
        mCanvas.drawBitmap(mBitmapSrc, 0f, 0f, null);
    }

    public void drawPrintName() {

        mCanvas.drawBitmap(mBitmapSrc, 0f, 0f, null);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        mCanvas.drawRect(0f, h, w, h + layerOffsetY, paint);


        // Pieces are joined with ", ", and any null field appears as the text "null".
        String drawName = DateUtil.getCurrentFullDate() + ", " + this.customerTitle + ", " + this.compName + ", " + this.jobDescription;

        // The caption wraps at w - 10 pixels, which is 630 for a 640-wide image, and uses 1.0
        // spacing with 0.1 extra.
        StaticLayout staticLayout = new StaticLayout(drawName,
                longTextPaint, w - 10, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.1f, false);

        // The translation stays on mCanvas, so anything drawn on it afterwards is shifted by
        // nameOffsetX and h + 10.
        mCanvas.translate(nameOffsetX, h + 10);//position the text
        staticLayout.draw(mCanvas);
        mCanvas.save();
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /**
     * For PNG the quality value has no effect because the format is lossless. The finally block
     * closes the stream even when compress or flush throws.
     */
    public void savePNGBitmap(File file) throws IOException {
    	FileOutputStream fos = new FileOutputStream(file);
    	try {
    		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
    		fos.flush();
    	} finally {
    		fos.close();
    	}
    }
    /**
     * JPEG is written at maximum quality, and any alpha is dropped by the format.
     */
    public void saveJPEGBitmap(File file) throws IOException {
    	FileOutputStream fos = new FileOutputStream(file);
    	try {
    		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    		fos.flush();
    	} finally {
    		fos.close();
    	}
    }
}
