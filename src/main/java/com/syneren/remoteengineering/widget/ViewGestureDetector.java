package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A layout that reports single taps, double taps and long presses on it, with the position it was
 * given, to its listener.
 */
public class ViewGestureDetector extends LinearLayout {

    public interface OnLayoutGestureListener {
        void onLayoutSingleTapConfirmed(int pos);

        void onLayoutDoubleTap(int pos);

        void onLayoutLongPress(int pos);
    }

    private final GestureDetector gestureDetector;
    private OnLayoutGestureListener onLayoutGestureListener;
    private int pos;

    public ViewGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutSingleTapConfirmed(pos);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutDoubleTap(pos);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLayoutGestureListener != null) {
                    onLayoutGestureListener.onLayoutLongPress(pos);
                }
            }
        });
    }

    public void setOnLayoutGestureListener(OnLayoutGestureListener onLayoutGestureListener, int pos) {
        this.onLayoutGestureListener = onLayoutGestureListener;
        this.pos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
