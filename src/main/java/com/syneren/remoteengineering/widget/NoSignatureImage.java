/*
 * Renders a fixed 1260 by 380 pixel placeholder image for a missing signature and writes it to a
 * file. The constructor only allocates the bitmap and the paints; nothing appears until
 * drawPrintName runs. drawPrintName repaints the whole bitmap with a white background, a title,
 * the current date, the name with the job number and a wrapped, centred message. setPrintName
 * changes the name and redraws at once, and the save methods encode whatever the bitmap holds at
 * that moment.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NoSignatureImage {
    /**
     * 36 * 35 = 1260 pixels wide. Both bitmap sizes are raw pixels, while the text offsets come
     * from density-dependent dimensions.
     */
    private static final int bitmapWidth = 36 * 35;
    private static final int bitmapHeight = 380;

    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint textPaint;

    private TextPaint longTextPaint;
    private static final int descWidth = 1000;

    private float signTitleY;
    private float dateOffsetX;
    private float dateOffsetY;
    private float nameOffsetX;

    private String printName;
    private String signTitle;
    private String jobNumber;
    private String signMiddleText;
    public boolean canDraw;

    public NoSignatureImage(Context context, String jobNumber, String printName, String signTitle, String signMiddleText) {
        initFingerView(context);

        this.printName = printName;
        this.jobNumber = jobNumber;
        this.signTitle = signTitle;
        this.signMiddleText = signMiddleText;
    }

    private void initFingerView(Context context) {
        // These offsets are pixels resolved for the current screen density, so text positions
        // shift between devices while the bitmap size stays fixed.
        signTitleY = context.getResources().getDimension(R.dimen.spacing_40) + 0f;
        dateOffsetX = context.getResources().getDimension(R.dimen.spacing_278) + 0f;
        dateOffsetY = context.getResources().getDimension(R.dimen.spacing_10) + 0f;
        nameOffsetX = context.getResources().getDimension(R.dimen.spacing_40) + 0f;

        // A newly created ARGB_8888 bitmap is fully transparent until drawPrintName paints it.
        mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        // Text style
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.size_30));

        longTextPaint = new TextPaint();
        longTextPaint.setColor(Color.BLUE);
        longTextPaint.setTextSize(context.getResources().getDimension(R.dimen.size_48));
    }

    public String getPrintName() {
        // Returns an empty string instead of the name whenever AppointmentUtil.isNotNull rejects
        // it.
        if (AppointmentUtil.isNotNull(printName)) {
            return printName;
        } else {
            return "";
        }
    }

    public void setPrintName(String printName) {
        this.printName = printName;
        drawPrintName();
    }

    public void drawPrintName() {
        String prName = "";
        if (AppointmentUtil.isNotNull(printName)) {
            // Example: name "Ann" and job "J7" give "Ann - J7"; without a name, only "J7" is
            // drawn.
            prName = printName + " - " + jobNumber;
        } else {
            prName = jobNumber;
        }

        //canvas.save() 用来保存Canvas的状态。save之后，可以调用Canvas的平移、放缩、旋转、错切、裁剪等操作。
        //canvas.restore() 用来恢复Canvas之前保存的状态。防止save后对Canvas执行的操作对后续的绘制有影响。
        Paint paint2 = new Paint();
        paint2.setColor(Color.WHITE);
        // Painting over the full bitmap first wipes the previous text, so repeated calls do not
        // stack.
        mCanvas.drawRect(0, 0, bitmapWidth, bitmapHeight, paint2);

        mCanvas.drawText(signTitle, nameOffsetX, signTitleY, textPaint);
        // The date baseline sits dateOffsetY above the bottom edge, with the text starting
        // dateOffsetX from the right edge; the name shares that baseline at the left.
        mCanvas.drawText(DateUtil.getCurrentFullDate(), bitmapWidth - dateOffsetX, bitmapHeight - dateOffsetY, textPaint);
        mCanvas.drawText(prName, nameOffsetX, bitmapHeight - dateOffsetY, textPaint);

        // Wraps the message into centred lines at most 1000 px wide, with a line spacing
        // multiplier of 1.0 plus 0.1 px extra.
        StaticLayout layout = new StaticLayout(signMiddleText, longTextPaint, descWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.1F, false);
        mCanvas.save();
        // Moves the origin so the layout's top-left corner lands at three title offsets plus 10 px
        // across and 140 px down.
        mCanvas.translate(nameOffsetX * 3 + 10, 140);
        layout.draw(mCanvas);
        mCanvas.restore();
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void savePNGBitmap(File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        try {
            // PNG is lossless, so quality 100 has no effect. The finally block closes the stream
            // even when compress or flush throws.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            fos.flush();
        } finally {
            fos.close();
        }
    }


    public void saveJPEGBitmap(File f) throws IOException {
        FileOutputStream fos = new FileOutputStream(f);
        try {
            // JPEG keeps no alpha channel; quality 100 is the highest setting.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
