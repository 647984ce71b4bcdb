package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * While locked, drags neither start a scroll nor get intercepted from children.
 */
public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets whether this ScrollView is scrollable or not.
     *
     * @param enabled scrollable or not.
     */
    public void setScrollingEnabled(boolean enabled) {
        // In onTouchEvent only ACTION_DOWN checks the flag, so locking mid-gesture does not stop a
        // drag already underway.
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning false for the down event means this view gets none of the rest of the
            // gesture.
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (mScrollable) return super.onTouchEvent(event);
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While locked, this never intercepts, so child views keep receiving every touch.
        if (mScrollable) return super.onInterceptTouchEvent(event);
        return false;
    }
}
