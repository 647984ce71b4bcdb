package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TableRow;

/**
 * A table row that reports single taps, double taps and long presses on it, with the lookup id
 * it was given, to its listener, as ViewGestureDetector does for a layout.
 */
public class ViewGestureDetectorLookupsTableRow extends TableRow {

    public interface OnLayoutGestureListener extends ViewGestureDetector.OnLayoutGestureListener {
    }

    private final ViewGestureDetector.Gestures gestures = new ViewGestureDetector.Gestures();
    private final GestureDetector gestureDetector;

    public ViewGestureDetectorLookupsTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, gestures);
    }

    public void setOnLayoutGestureListener(OnLayoutGestureListener onLayoutGestureListener, int layoutID) {
        gestures.listener = onLayoutGestureListener;
        gestures.pos = layoutID;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
