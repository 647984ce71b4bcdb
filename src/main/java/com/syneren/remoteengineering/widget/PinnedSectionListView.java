/*
 * On each scroll the list finds the nearest header at or above the first visible row. It builds
 * its own copy of that header's view and draws the copy over the rows at the top in dispatchDraw.
 * The copy is rebuilt only when the header position changes, and it is dropped whenever the
 * adapter is replaced or reports a change. When another header row is visible lower down, the copy
 * is drawn shifted up by as much as that row overlaps it. Touches that start on the drawn header
 * are swallowed until the gesture ends.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section being scrolled through pinned at its top. The
 * next header pushes the pinned one up and out as it arrives. Which rows are headers is told by
 * the adapter through PinnedSectionListAdapter.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * True for the view type of the header rows.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * A detached copy of the header, laid out at its own size. It is never added as a child and is
     * drawn by hand.
     */
    private View pinnedView;
    /**
     * Adapter position of the header copied into pinnedView, or -1 when there is none.
     */
    private int pinnedPosition = -1;
    /**
     * Zero, or negative while the next header is pushing the pinned one up.
     */
    private int pinnedOffset;
    /**
     * Set on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean touchOnPinnedView;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // After a data change, positions may refer to different rows, so the cached copy is
            // dropped and rebuilt on the next scroll.
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updatePinnedSection(firstVisibleItem, visibleItemCount);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Cleared before the new adapter is installed, so a header built from the old data is
        // never drawn.
        clearPinnedView();
        super.setAdapter(adapter);
    }

    private void clearPinnedView() {
        pinnedView = null;
        pinnedPosition = -1;
        pinnedOffset = 0;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Only called after updatePinnedSection has checked that the adapter is a
        // PinnedSectionListAdapter.
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || visibleItemCount == 0
                || firstVisibleItem >= adapter.getCount()) {
            clearPinnedView();
            return;
        }
        int sectionPosition = firstVisibleItem;
        // Walks up from the first visible row to the closest header. For example, with headers at
        // 0 and 5 and row 7 first, it stops at 5.
        while (sectionPosition >= 0 && !isPinned(adapter, sectionPosition)) {
            sectionPosition--;
        }
        // No header above, or the header itself is still fully in view: nothing to pin.
        if (sectionPosition < 0 || (sectionPosition == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop())) {
            clearPinnedView();
            invalidate();
            return;
        }
        if (sectionPosition != pinnedPosition) {
            // Passing no convertView makes the adapter create a fresh view, separate from the rows
            // the list recycles. Because the view is never attached, it is measured to the list's
            // inner width and laid out at the origin here.
            View view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        // Looks for the next header among the visible rows below the first, and only the first one
        // found matters. Example: with a header height of 40 and the next header's top 25 pixels
        // below the padding, pinnedOffset is -15, so the copy is drawn 15 pixels higher.
        for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                int nextTop = getChildAt(i).getTop() - getPaddingTop();
                if (nextTop < pinnedView.getHeight()) {
                    pinnedOffset = nextTop - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the rows so that it covers the row beneath it. The translate
        // places it inside the padding, raised by pinnedOffset.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Touches on the pinned header stop there instead of reaching the row drawn beneath it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The bounds test uses the header's bottom edge as drawn, including any upward shift.
            touchOnPinnedView = pinnedView != null
                    && ev.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
        }
        if (touchOnPinnedView) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                touchOnPinnedView = false;
            }
            // Returning true for the rest of the gesture stops the list from scrolling or clicking
            // through the header.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
