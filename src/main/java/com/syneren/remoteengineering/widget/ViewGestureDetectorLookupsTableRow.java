package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TableRow;

/**
 * A table row that reports single taps, double taps and long presses on it, with the lookup id
 * it was given, to its listener.
 */
public class ViewGestureDetectorLookupsTableRow extends TableRow {

    public interface OnLayoutGestureListener {
        void onLayoutSingleTapConfirmed(int layoutID);

        void onLayoutDoubleTap(int layoutID);

        void onLayoutLongPress(int layoutID);
    }

    private final GestureDetector gestureDetector;
    private OnLayoutGestureListener onLayoutGestureListener;
    private int layoutID;

    public ViewGestureDetectorLookupsTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutSingleTapConfirmed(layoutID);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutDoubleTap(layoutID);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutLongPress(layoutID);
                }
            }
        });
    }

    public void setOnLayoutGestureListener(OnLayoutGestureListener onLayoutGestureListener, int layoutID) {
        this.onLayoutGestureListener = onLayoutGestureListener;
        this.layoutID = layoutID;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
