/*
 * Stand-in for lovely-dialog's LovelyCustomDialog (com.yarolegovich:lovely-dialog is not served
 * here). Written from the app's calls: a dialog that shows the app's own view under the title and
 * message, and sets click listeners on views of that view by id.
 */
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class LovelyCustomDialog extends AbstractDialog<LovelyCustomDialog> {

    private final SparseArray<View.OnClickListener> listeners = new SparseArray<>();
    private View customView;

    public LovelyCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LovelyCustomDialog setView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        customView = view;
        for (int i = 0; i < listeners.size(); i++) {
            applyListener(listeners.keyAt(i), listeners.valueAt(i));
        }
        return this;
    }

    /**
     * The listener goes on the custom view's child with this id; it is applied again when the
     * view is set later.
     */
    public LovelyCustomDialog setListener(int viewId, View.OnClickListener listener) {
        listeners.put(viewId, listener);
        applyListener(viewId, listener);
        return this;
    }

    private void applyListener(int viewId, View.OnClickListener listener) {
        if (customView != null) {
            View target = customView.findViewById(viewId);
            if (target != null) {
                target.setOnClickListener(listener);
            }
        }
    }
}
