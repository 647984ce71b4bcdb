package com.syneren.remoteengineering.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows a field's "required" marker while the field is empty and hides it once something is
 * entered.
 */
public class RequiredFieldTextWatcher implements TextWatcher {

    private final View requiredMarker;

    public RequiredFieldTextWatcher(View requiredMarker) {
        this.requiredMarker = requiredMarker;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            requiredMarker.setVisibility(View.INVISIBLE);
        } else {
            requiredMarker.setVisibility(View.VISIBLE);
        }
    }
}
