/*
 * Stand-in for boommenu's BoomButton (com.nightonke:boommenu is not served here). Written from
 * the app's calls: one item of the opened menu; the app reads its text.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BoomButton extends FrameLayout {

    protected final TextView textView;

    protected BoomButton(Context context) {
        super(context);
        textView = new TextView(context);
    }

    public TextView getTextView() {
        return textView;
    }
}
