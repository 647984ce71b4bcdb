/*
 * Turns raw touches on this layout into single tap, double tap and long press calls on a listener,
 * each carrying the number set along with that listener. A GestureDetector does the recognition,
 * and a Gestures instance holds the listener and number and forwards the calls to them. A layout
 * with no listener still consumes its touches.
 */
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

    /**
     * Hands the gestures on to the listener with the view's number; ViewGestureDetectorLookupsTableRow
     * uses it too.
     */
    static class Gestures extends GestureDetector.SimpleOnGestureListener {
        OnLayoutGestureListener listener;
        int pos;

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming ACTION_DOWN is what lets the detector receive the rest of the gesture and
            // recognise taps and long presses.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap only arrives once the double-tap timeout has passed, so a
            // double tap never also reports a single tap.
            if (listener != null) {
                listener.onLayoutSingleTapConfirmed(pos);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (listener != null) {
                listener.onLayoutDoubleTap(pos);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null) {
                listener.onLayoutLongPress(pos);
            }
        }
    }

    private final Gestures gestures = new Gestures();
    private final GestureDetector gestureDetector;

    public ViewGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestures);
    }

    /**
     * The listener and number are replaced together, so set a new pair when the layout is reused
     * for another position.
     */
    public void setOnLayoutGestureListener(OnLayoutGestureListener onLayoutGestureListener, int pos) {
        gestures.listener = onLayoutGestureListener;
        gestures.pos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
