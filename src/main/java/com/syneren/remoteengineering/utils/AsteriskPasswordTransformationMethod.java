/*
 * Returns a CharSequence wrapper that reports the source's length but answers '*' for every
 * character. The field shows one star per typed character while the real text stays in the field's
 * buffer.
 */
package com.syneren.remoteengineering.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Masks every character of a password or PIN field with '*' instead of the default dot.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is made on each call, and the view argument is not used.
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        private final CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        /**
         * The index is ignored, so each position reads as '*'.
         */
        public char charAt(int index) {
            return '*';
        }

        public int length() {
            // The length matches the source, so cursor and selection positions line up with the
            // real text.
            return mSource.length();
        }

        public CharSequence subSequence(int start, int end) {
            // Slices are wrapped again, so a subsequence is masked too.
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds the stars directly, e.g. a source of "1234" gives "****", so converting to a
            // string never returns the real text.
            char[] stars = new char[length()];
            java.util.Arrays.fill(stars, '*');
            return new String(stars);
        }
    }
}
