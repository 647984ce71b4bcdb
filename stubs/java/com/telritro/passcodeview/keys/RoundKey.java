/*
 * Stand-in for the passcodeview library's RoundKey (com.telritro.passcodeview; its code is not
 * available). Written from the app's calls: the look of the PinView's keys, a round outline with
 * the key's label in the middle; sizes and colours come from the app's resources.
 */
package com.telritro.passcodeview.keys;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telritro.passcodeview.PinView;

public class RoundKey {

    private final int padding;
    private final int strokeColor;
    private final int strokeWidth;
    private final int textColor;
    private final float textSizePx;

    private RoundKey(Builder b) {
        padding = b.padding;
        strokeColor = b.strokeColor;
        strokeWidth = b.strokeWidth;
        textColor = b.textColor;
        textSizePx = b.textSizePx;
    }

    /**
     * Gives a key view this look.
     */
    public void style(TextView key) {
        GradientDrawable outline = new GradientDrawable();
        outline.setShape(GradientDrawable.OVAL);
        outline.setColor(Color.TRANSPARENT);
        outline.setStroke(strokeWidth, strokeColor);
        key.setBackground(outline);
        key.setPadding(padding, padding, padding, padding);
        key.setTextColor(textColor);
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    public static class Builder {
        private final PinView view;
        private int padding;
        private int strokeColor = Color.GRAY;
        private int strokeWidth;
        private int textColor = Color.DKGRAY;
        private float textSizePx;

        public Builder(PinView view) {
            this.view = view;
            float density = view.getResources().getDisplayMetrics().density;
            padding = Math.round(8 * density);
            strokeWidth = Math.round(density);
            textSizePx = 24 * view.getResources().getDisplayMetrics().scaledDensity;
        }

        public Builder setKeyPadding(int dimenRes) {
            padding = view.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(view.getContext(), colorRes);
            return this;
        }

        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = view.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyTextColorResource(int colorRes) {
            textColor = ContextCompat.getColor(view.getContext(), colorRes);
            return this;
        }

        public Builder setKeyTextSize(int dimenRes) {
            textSizePx = view.getResources().getDimension(dimenRes);
            return this;
        }

        public RoundKey build() {
            return new RoundKey(this);
        }
    }
}
