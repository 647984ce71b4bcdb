/*
 * Stand-in for material-stepper's Step (com.stepstone.stepper:material-stepper is not served
 * here). Written from the app's calls: one page of a StepperLayout.
 */
package com.stepstone.stepper;

import androidx.annotation.NonNull;

public interface Step {

    /**
     * Checked when the user presses next or complete; null lets the stepper go on.
     */
    VerificationError verifyStep();

    void onSelected();

    void onError(@NonNull VerificationError error);
}
