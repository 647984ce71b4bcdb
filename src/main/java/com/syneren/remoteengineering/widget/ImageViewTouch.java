/*
 * Displays an image through a matrix made of two parts. The first is a fit that centres and scales
 * the image into the view, recomputed for every new bitmap and every layout. The second is the
 * user's zoom and pan, applied after the fit. The scale detector and the gesture detector both see
 * every touch and change only the zoom part. applyMatrix then combines the two parts and hands the
 * result to the view.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The loading image view of the photo viewer, with pinch to zoom, drag to move a zoomed image and
 * double tap to zoom in or back out. The image starts fitted to the view.
 */
public class ImageViewTouch extends AsyncImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Fits the image into the view; the user's zoom and drag are applied on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan in view pixels and is applied after baseMatrix. The identity
     * matrix means the image is shown at its fitted size.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for getZoom, reused so that gesture events do not allocate.
     */
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = getZoom();
                float factor = detector.getScaleFactor();
                // Kept between the fitted size and MAX_ZOOM times it.
                factor = Math.max(1f / zoom, Math.min(factor, MAX_ZOOM / zoom));
                // Example: at zoom 3 the factor is held between 1/3 and 4/3. A pinch that reaches
                // 1/3 would bring the image back to its fitted size, so the zoom is reset
                // outright, which also clears any leftover pan.
                if (factor <= 1f / zoom) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging pans the image only while it is zoomed in; at the fitted size drags are
                // ignored.
                if (getZoom() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles the zoom. Any zoom above the fitted size resets to the fit;
                // otherwise the image zooms 2x around the tap point.
                if (getZoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image drops the previous zoom before the fit for its own size is computed.
        zoomMatrix.reset();
        fitToView();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits on every layout so that a size change keeps the image fitted, while the user's
        // zoom matrix is kept.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the touch, so both detectors receive the whole gesture that follows
        // ACTION_DOWN.
        return true;
    }

    private float getZoom() {
        zoomMatrix.getValues(matrixValues);
        // The zoom matrix only ever gets scales and translations, so its x scale alone is the zoom
        // factor relative to the fit.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void fitToView() {
        Drawable drawable = getDrawable();
        // With no image, or before the first layout, there is nothing to fit. The next onLayout or
        // setImageBitmap runs the fit again.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF imageRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        // Post-concatenating applies the zoom after the fit, so zoom and pan act in view
        // coordinates, the same coordinates the detectors report.
        displayMatrix.postConcat(zoomMatrix);
        setImageMatrix(displayMatrix);
    }
}
