/*
 * Captures a finger-drawn signature on an offscreen bitmap that also carries a title, the current
 * date, a name label and, depending on which text is non-empty, an agreement paragraph or a
 * disclaimer. onSizeChanged and clear allocate a white bitmap, bind mCanvas to it and call
 * drawPrintName to paint the text. Touch events build a Path that onDraw shows live over the
 * bitmap, and touch_up commits that path into the bitmap. mHasCustomerDraw records whether a
 * stroke was made, and mSaveSignature, once set, stops a resize from replacing the bitmap.
 * savePNGBitmap and saveJPEGBitmap write the bitmap as it stands.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Function: 自定义可编辑的Bitmap
 */

public class FingerView extends View {

    /**
     * The first %s takes the raw printName field and the second the unit condition, so name N and
     * condition C give "...I, N, agree...\nUnit Condition: C".
     */
    private static final String userAgreeText = "I hereby confirm that I, %s, agree with the Engineers Report of the following unit condition:\nUnit Condition: %s";
    private Paint mPaint, mBitmapPaint, textPaint, linePaint;
    private Canvas mCanvas;
    private Path mPath;
    /**
     * Gates onTouchEvent: while false, touches are still consumed but no stroke is recorded.
     */
    public boolean canDraw; // 默认为false，不可画

    /**
     * Last accepted touch point; touch_move measures distance from it and uses it as the curve
     * control point.
     */
    private float mX, mY;
    /**
     * Minimum movement in pixels, on either axis, before a move adds a segment.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private String printName;//用户签名名字
    private String jobNumber;
    private String signTitle;
    private String unitCondtion;
    private String disclaimer;
    /**
     * Dimension resources in pixels that place the title, name and date; drawPrintName multiplies
     * dateOffsetY to stack lines upward from the bottom edge.
     */
    private float signTitleY;
    private float nameOffsetX;
    private float nameOffsetYForUnit;
    private float nameOffsetYForCompleteJob;
    private float dateOffsetX;
    private float dateOffsetY;
    /**
     * Holds everything committed so far; it is replaced on each clear and on resize unless
     * mSaveSignature is set.
     */
    private Bitmap mBitmap;

    //解决 ScrollView 嵌套滑动问题
    public ScrollView sl;
    public boolean mHasCustomerDraw = false;
    /**
     * When true, onSizeChanged leaves the bitmap and stored size alone; clear sets it back to
     * false.
     */
    public boolean mSaveSignature = false;
    /**
     * Reset to false by clear; nothing else in this class reads or sets it.
     */
    public boolean hasDrawAgain = false;
    /**
     * Size recorded by onSizeChanged; drawPrintName lays out text against w and h, so text lands
     * correctly only once a size has been recorded.
     */
    private int w, h, oldw, oldh;

    private TextPaint longTextPaint;
    private TextPaint disclaimerTextPaint;

    /**
     * The text fields can be stored after initialisation because they are read only when
     * drawPrintName runs, which happens once the view is sized.
     */
    public FingerView(Context context, AttributeSet attrs, String jobNumber, String printName, String signTitle, String unitCondtion, String disclaimer) {

        super(context, attrs);
        initFingerView(context);

        this.printName = printName;
        this.jobNumber = jobNumber;
        this.signTitle = signTitle;
        this.unitCondtion = unitCondtion;
        this.disclaimer = disclaimer;
    }

    /**
     * Converts dimension resources to pixels once and builds the paints: a blue, 6 px,
     * round-capped stroke for the signature, black paints for labels and wrapped text, and a 1 px
     * line paint.
     */
    private void initFingerView(Context context) {
        signTitleY = context.getResources().getDimension(R.dimen.spacing_40);
        dateOffsetX = context.getResources().getDimension(R.dimen.spacing_278);
        dateOffsetY = context.getResources().getDimension(R.dimen.spacing_10);
        nameOffsetX = context.getResources().getDimension(R.dimen.spacing_40);
        nameOffsetYForUnit = context.getResources().getDimension(R.dimen.spacing_30);
        nameOffsetYForCompleteJob = context.getResources().getDimension(R.dimen.spacing_33);
        mCanvas = new Canvas();
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 是否抗锯齿
        mPaint.setDither(true);// 是否防抖
        mPaint.setColor(Color.BLUE);// 设置画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);// 设置画笔样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.size_30));

        longTextPaint = new TextPaint();
        longTextPaint.setColor(Color.BLACK);
        longTextPaint.setTextSize(context.getResources().getDimension(R.dimen.size_30));

        disclaimerTextPaint = new TextPaint();
        disclaimerTextPaint.setColor(Color.BLACK);
        disclaimerTextPaint.setTextSize(context.getResources().getDimension(R.dimen.size_24));

        linePaint = new TextPaint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
    }

    /**
     * Returns an empty string instead of printName when AppointmentUtil.isNotNull rejects it.
     */
    public String getPrintName() {
        if (AppointmentUtil.isNotNull(printName)) {
            return printName;
        }
        return "";
    }

    public String getUnitCondtion() {
        if (AppointmentUtil.isNotNull(unitCondtion)) {
            return unitCondtion;
        }
        return "";
    }

    /**
     * Repaints the label area over the current bitmap without wiping strokes outside it, and keeps
     * mHasCustomerDraw as it was so a name change does not count as signing.
     */
    public void setPrintName(String printName) {
        this.printName = printName;
        boolean hadCustomerDraw = mHasCustomerDraw;
        drawPrintName();
        mHasCustomerDraw = hadCustomerDraw;
    }

    /**
     * A new condition can change which layout branch drawPrintName takes, so the whole bitmap is
     * rebuilt and any strokes are discarded.
     */
    public void setUnitCondition(String unitCondition) {
        this.unitCondtion = unitCondition;
        clear();
    }

    public void setSaveSignature(boolean isSaveSignature) {
        mSaveSignature = isSaveSignature;
    }

    /**
     * Chooses one of three layouts: a non-empty unitCondtion wins, then a non-empty disclaimer,
     * otherwise only a bottom name and date line; both strings must be non-null since length() is
     * called on them. Each branch first fills a white rectangle over its bottom area, so repeated
     * calls overwrite the old label instead of stacking text.
     */
    public void drawPrintName() {
        Log.e("FingerView", "drawPrintName method ");
        String printName = "";
        if (AppointmentUtil.isNotNull(this.printName)) {
            printName = this.printName;
        }

        // With printName X and jobNumber 42 the label becomes "X - 42"; with no name it is " -
        // 42".
        if (AppointmentUtil.isNotNull(jobNumber)) {
            printName += " - " + jobNumber;
        }

        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        // Label and date share a baseline at h minus 12 dateOffsetY, and the agreement paragraph
        // starts one dateOffsetY lower, wrapped within the side margins.
        if (unitCondtion.length() > 0) {
            mCanvas.drawRect(0, h - nameOffsetYForUnit * 5, w, h, paint);
            mCanvas.drawText(signTitle, nameOffsetX, signTitleY, textPaint);
            mCanvas.drawText(DateUtil.getCurrentFullDate(), w - dateOffsetX, this.h - dateOffsetY * 12, textPaint);
            mCanvas.drawText(printName, nameOffsetX, this.h - dateOffsetY * 12, textPaint);
            String text = String.format(userAgreeText, this.printName, unitCondtion);
            // Leaves nameOffsetX on both sides; for example a 1000 px width with a 50 px offset
            // wraps text at 900 px.
            int textWidth = Math.round(w - nameOffsetX * 2);
            StaticLayout userAgreeLayout = new StaticLayout(text, longTextPaint,
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.1F, false);
            // save/restore undoes the translate, so later drawing on mCanvas uses the bitmap's own
            // origin.
            mCanvas.save();
            mCanvas.translate(nameOffsetX, h - dateOffsetY * 11);
            userAgreeLayout.draw(mCanvas);
            mCanvas.restore();
        } else if (disclaimer.length() > 0) {
            // Adding textPaint.ascent(), which is negative, lifts the top of the white fill above
            // the label baseline at h minus 16 dateOffsetY so the old glyphs are covered.
            mCanvas.drawRect(0, h - dateOffsetY * 16 + textPaint.ascent(), w, h, paint);
            mCanvas.drawText(signTitle, nameOffsetX, signTitleY, textPaint);
            mCanvas.drawText(DateUtil.getCurrentFullDate(), w - dateOffsetX, this.h - dateOffsetY * 16, textPaint);
            mCanvas.drawText(printName, nameOffsetX, this.h - dateOffsetY * 16, textPaint);

            // Separator one dateOffsetY below the label; the disclaimer starts one further step
            // down in the smaller disclaimer text size.
            mCanvas.drawLine( 0, h - dateOffsetY * 15, w, h - dateOffsetY * 15, linePaint);

            int textWidth = Math.round(w - nameOffsetX * 2);
            StaticLayout userAgreeLayout = new StaticLayout(disclaimer, disclaimerTextPaint,
                    textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.1F, false);
            mCanvas.save();
            mCanvas.translate(nameOffsetX, h - dateOffsetY * 14);
            userAgreeLayout.draw(mCanvas);
            mCanvas.restore();

        } else {
            // Only a single line remains, with its baseline dateOffsetY above the bottom edge, so
            // just a strip nameOffsetYForCompleteJob high is whitened.
            mCanvas.drawRect(0, h - nameOffsetYForCompleteJob, w, h, paint);
            mCanvas.drawText(signTitle, nameOffsetX, signTitleY, textPaint);
            mCanvas.drawText(DateUtil.getCurrentFullDate(), w - dateOffsetX, this.h - dateOffsetY, textPaint);
            mCanvas.drawText(printName, nameOffsetX, this.h - dateOffsetY, textPaint);
        }

        // Printed text counts as drawn here. clear and onSizeChanged reset this flag afterwards and
        // setPrintName restores it, so only strokes mark a signature.
        mHasCustomerDraw = true;
        invalidate();
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }


    /**
     * Does nothing until the view has been measured; after that it discards strokes, builds a
     * fresh white bitmap with the label, and clears the signed and saved flags. The new bitmap
     * uses the measured size, while drawPrintName still places text using the w and h recorded by
     * onSizeChanged.
     */
    public void clear() {
        Log.e("FingerView", "clear method ");
        boolean isMeasureOK = getMeasuredWidth() > 0 & getMeasuredHeight() > 0;
        if (isMeasureOK) {
            hasDrawAgain = false;
            mBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);// 所有mCanvas画的东西都被保存在了mBitmap中
            mCanvas.drawColor(Color.WHITE);
            drawPrintName();
            // Must follow drawPrintName, which sets the flag to true.
            mHasCustomerDraw = false;
            mSaveSignature = false;
            invalidate();
        }
    }

    public boolean hasCustomerDraw() {
        return mHasCustomerDraw;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect; the stream is closed even
     * when compress or flush throws.
     */
    public void savePNGBitmap(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * JPEG has no alpha channel; the bitmap is filled white when created, so the saved image keeps
     * a white background.
     */
    public void saveJPEGBitmap(File f) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        try {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With mSaveSignature set, the existing bitmap and the previously recorded size are kept,
        // so a resize does not erase a signature that is about to be saved.
        if (!mSaveSignature) {
            this.w = w;
            this.h = h;
            this.oldw = oldw;
            this.oldh = oldh;

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);// 所有mCanvas画的东西都被保存在了mBitmap中
            mCanvas.drawColor(Color.WHITE);
            drawPrintName();
            // Must come after drawPrintName, which sets it to true.
            mHasCustomerDraw = false;
        }
        Log.e("FingerView", "onSizeChanged mSaveSignature " + mSaveSignature);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Committed content is drawn first and the stroke in progress on top, so an unfinished
        // stroke shows without being baked into mBitmap.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Starts a new stroke; the path holds only the current stroke, because earlier ones already
     * live in mBitmap.
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Small jitter is ignored: from (10,10), a move to (12,13) changes nothing, while a move
        // to (14,10) adds a curve with control point (10,10) ending at the midpoint (12,10).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        // Quad segments end at midpoints, so this line closes the gap to the last accepted point.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canDraw) {
            float x = event.getX();
            float y = event.getY();

            // Only the listed actions are handled; any other action value is ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (sl != null) {
                        // Stops the enclosing ScrollView from taking over the gesture as a scroll
                        // while a stroke is drawn.
                        sl.requestDisallowInterceptTouchEvent(true);//解决scrollview嵌套这个view，签名的时候滑动scrollview问题
                    }
                    touch_move(x, y);
                    invalidate();// 刷新
                    // Only movement marks a signature; a tap made of down and up alone leaves the
                    // flag unchanged.
                    mHasCustomerDraw = true;
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (sl != null) {
                        // Gives scrolling back to the ScrollView when the gesture is cancelled.
                        sl.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true even when canDraw is false keeps this view as the target of the whole
        // gesture.
        return true;
    }
}
