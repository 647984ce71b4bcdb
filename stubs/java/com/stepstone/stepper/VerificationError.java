/*
 * Stand-in for material-stepper's VerificationError (com.stepstone.stepper:material-stepper is
 * not served here). Written from the app's calls: why a step refused to let the stepper go on.
 */
package com.stepstone.stepper;

public class VerificationError {

    private final String errorMessage;

    public VerificationError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
