package com.syneren.remoteengineering.interfaces;

/**
 * Implemented by whoever shows the timer dialog, to act when it closes.
 */
public interface OnDismissTimerDialog {

    /**
     * define once the retry time is meet up, need to do some further actions
     */
    void onDismissTimerDialog();
}
