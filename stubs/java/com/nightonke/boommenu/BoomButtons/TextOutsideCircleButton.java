/*
 * Stand-in for boommenu's TextOutsideCircleButton (com.nightonke:boommenu is not served here).
 * Written from the app's calls (ButtonEnum.TextOutsideCircle, builders made by the app's
 * BuilderManager): an image in a circle with its text under the circle.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TextOutsideCircleButton extends BoomButton {

    TextOutsideCircleButton(Context context, int imageRes, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int circle = Math.round(56 * density);
        int pad = Math.round(12 * density);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView imageView = new ImageView(context);
        // The disc colour and the 56 dp size are fixed here, while the library's builders let each
        // button set its own colour and radius.
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFF1E88E5);
        imageView.setBackground(disc);
        imageView.setPadding(pad, pad, pad, pad);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        column.addView(imageView, new LinearLayout.LayoutParams(circle, circle));

        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        column.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(column);
    }

    public static class Builder extends BoomButtonBuilder {

        public Builder normalImageRes(int imageRes) {
            normalImageRes = imageRes;
            return this;
        }

        public Builder normalText(String text) {
            normalText = text;
            return this;
        }

        @Override
        public Builder listener(OnBMClickListener listener) {
            super.listener(listener);
            return this;
        }

        @Override
        public BoomButton build(Context context) {
            return new TextOutsideCircleButton(context, normalImageRes, normalText);
        }
    }
}
