/*
 * Starts a skype: video call to a fixed name when a view is long-pressed. Error dialogs go through
 * AbstractActivity when the name is null or initiateSkypeUri reports failure.
 */
package com.syneren.remoteengineering.listener;

import android.content.Context;
import android.view.View;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.SkypeUtils;

public class SkypeOnLongClickListener implements View.OnLongClickListener {

    private String number;
    private Context context;

    public SkypeOnLongClickListener(Context context, String number) {
        super();
        this.context = context;
        this.number = number;
    }

    /**
     * A true test flag runs the handler once at construction with a null view.
     */
    public SkypeOnLongClickListener(Context context, String number, boolean test) {
        super();
        this.context = context;
        this.number = number;
        if (test) {
            onLongClick(null);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The context must be an AbstractActivity for either error dialog, or the cast throws.
        if (number == null) {
            ((AbstractActivity) context).showModelDialog(R.string.phone_is_null);
        } else {
            if (!new SkypeUtils().initiateSkypeUri(context, "skype:" + number + "?call&video=true")) {
                ((AbstractActivity) context).showModelDialog(String.format(context.getString(R.string.No_Activity_found), "com.skype.raider"));
            }
        }
        // The long press is always reported as not consumed.
        return false;
    }
}
