/*
 * Stand-in for the lovely-dialog library (com.yarolegovich:lovely-dialog), which no registry
 * serves here. Written from the app's calls only: the base of the app's dialogs. It builds its
 * views in code: a coloured top band with the icon, the title, the message, a content area for a
 * custom view or a list, and a row of buttons, inside an android.app.Dialog.
 */
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public abstract class AbstractDialog<D extends AbstractDialog<D>> {

    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout topBand;
    protected final ImageView iconView;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final FrameLayout contentFrame;
    protected final LinearLayout buttonRow;

    private int stateId;
    private LovelySaveStateHandler stateHandler;

    public AbstractDialog(Context context, int themeResId) {
        this.context = context;
        dialog = new Dialog(context, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = dialog.getContext();

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        topBand = new LinearLayout(c);
        topBand.setGravity(Gravity.CENTER);
        topBand.setPadding(dp(16), dp(16), dp(16), dp(16));
        topBand.setBackgroundColor(0xFF607D8B);
        iconView = new ImageView(c);
        iconView.setVisibility(View.GONE);
        topBand.addView(iconView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        root.addView(topBand, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(c);
        titleView.setId(idNamed("ld_title"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(dp(16), dp(12), dp(16), 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(c);
        messageView.setId(idNamed("ld_message"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF424242);
        messageView.setPadding(dp(16), dp(8), dp(16), 0);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        contentFrame = new FrameLayout(c);
        root.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(c);
        buttonRow.setGravity(Gravity.END);
        buttonRow.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
    }

    @SuppressWarnings("unchecked")
    protected final D self() {
        return (D) this;
    }

    public D setTopColorRes(int colorRes) {
        topBand.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return self();
    }

    public D setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        iconView.setVisibility(View.VISIBLE);
        return self();
    }

    public D setTitle(int stringRes) {
        return setTitle(context.getString(stringRes));
    }

    public D setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return self();
    }

    public D setMessage(int stringRes) {
        return setMessage(context.getString(stringRes));
    }

    public D setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return self();
    }

    public D setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return self();
    }

    public D setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return self();
    }

    public D setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return self();
    }

    /**
     * Registers this dialog with the handler under the id, so the handler can record whether it
     * was on screen when the activity saves its state.
     */
    public D setInstanceStateHandler(int id, LovelySaveStateHandler handler) {
        stateId = id;
        stateHandler = handler;
        handler.register(id, this);
        return self();
    }

    /**
     * Shows the dialog again when the saved state says it was on screen; null means a fresh start.
     */
    public D setSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && stateHandler != null
                && LovelySaveStateHandler.wasDialogOnScreen(savedInstanceState, stateId)) {
            show();
        }
        return self();
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    boolean isShowing() {
        return dialog.isShowing();
    }

    protected Button makeButton(String idName) {
        Button button = new Button(dialog.getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setId(idNamed(idName));
        buttonRow.addView(button);
        return button;
    }

    /**
     * The app looks some of these views up by its own resource ids (for example
     * R.id.ld_btn_confirm), so a view takes the app's id of that name when the app declares one.
     */
    protected int idNamed(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    protected int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
