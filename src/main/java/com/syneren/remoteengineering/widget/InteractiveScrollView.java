/*
 * Extends ScrollView to notice when its last child's bottom comes within 20 pixels of the visible
 * bottom. On each scroll change it measures that gap and, if a listener is set, raises the flag
 * and calls the listener; otherwise it clears the flag.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
    public interface OnBottomReachedListener {
        //滚动容器滚到底部将要执行的动作
        void onBottomReached();
    }
    OnBottomReachedListener mListener;

    public boolean isReachedBottom() {
        return isReachedBottom;
    }

    /**
     * Stays false while no listener is set, even at the bottom.
     */
    private boolean isReachedBottom = false;

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View view = (View) getChildAt(getChildCount() - 1);
        // A child bottom of 1000 with height 800 and scrollY 185 gives 1000 - 1005 = -5, so it
        // counts as reached; at scrollY 170 the gap is 10, so it does not.
        int diff = (view.getBottom() - (getHeight() + getScrollY() + 20));
        // The listener fires on every scroll event inside the margin, not once per arrival.
        if (diff <= 0 && mListener != null) {
            isReachedBottom = true;
            mListener.onBottomReached();
        } else
            isReachedBottom = false;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public OnBottomReachedListener getOnBottomReachedListener() {
        return mListener;
    }

    public void setOnBottomReachedListener(
            OnBottomReachedListener onScrollToBottomLintener) {
        mListener = onScrollToBottomLintener;
    }
}
