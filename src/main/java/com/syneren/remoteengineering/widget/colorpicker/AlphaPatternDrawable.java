package com.syneren.remoteengineering.widget.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Grey and white checkerboard drawn behind colours that may be transparent, so their
 * transparency shows.
 */
public class AlphaPatternDrawable extends Drawable {

    private final int rectangleSize;
    private final Paint paintWhite = new Paint();
    private final Paint paintGray = new Paint();

    public AlphaPatternDrawable(int rectangleSize) {
        // At least one pixel, so the loops below always advance.
        this.rectangleSize = Math.max(1, rectangleSize);
        paintWhite.setColor(0xFFFFFFFF);
        paintGray.setColor(0xFFCBCBCB);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean rowStartsGray = true;
        for (int top = bounds.top; top < bounds.bottom; top += rectangleSize) {
            boolean gray = rowStartsGray;
            for (int left = bounds.left; left < bounds.right; left += rectangleSize) {
                canvas.drawRect(left, top, Math.min(left + rectangleSize, bounds.right),
                        Math.min(top + rectangleSize, bounds.bottom), gray ? paintGray : paintWhite);
                gray = !gray;
            }
            rowStartsGray = !rowStartsGray;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * The pattern is always drawn opaque and unfiltered.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
