package com.syneren.remoteengineering.interfaces;

/**
 * Lets a stepper host run its own back handling on request.
 */
public interface OnStepperBackClicked {

    /**
     * Mock for back button
     */
    public void onStepperBack();
}
