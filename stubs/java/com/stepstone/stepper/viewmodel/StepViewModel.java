/*
 * Stand-in for material-stepper's StepViewModel (com.stepstone.stepper:material-stepper is not
 * served here). Written from the app's calls: the button labels a step shows in the stepper's
 * navigation bar. A label left unset keeps the stepper's default.
 */
package com.stepstone.stepper.viewmodel;

import android.content.Context;

public class StepViewModel {

    private final CharSequence endButtonLabel;
    private final CharSequence backButtonLabel;

    private StepViewModel(CharSequence endButtonLabel, CharSequence backButtonLabel) {
        this.endButtonLabel = endButtonLabel;
        this.backButtonLabel = backButtonLabel;
    }

    public CharSequence getEndButtonLabel() {
        return endButtonLabel;
    }

    public CharSequence getBackButtonLabel() {
        return backButtonLabel;
    }

    public static class Builder {
        private final Context context;
        private CharSequence endButtonLabel;
        private CharSequence backButtonLabel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEndButtonLabel(int stringRes) {
            endButtonLabel = context.getString(stringRes);
            return this;
        }

        public Builder setBackButtonLabel(int stringRes) {
            backButtonLabel = context.getString(stringRes);
            return this;
        }

        public Builder setBackButtonLabel(CharSequence label) {
            backButtonLabel = label;
            return this;
        }

        public StepViewModel create() {
            return new StepViewModel(endButtonLabel, backButtonLabel);
        }
    }
}
