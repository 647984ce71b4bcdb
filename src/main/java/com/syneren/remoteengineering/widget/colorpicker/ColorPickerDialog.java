/*
 * Builds a dialog in code with a ColorPickerView, an old and a new colour swatch, an optional hex
 * field and an OK button. The picker holds the colour as hue, saturation, value and alpha. Touches
 * change those values and then call showNewColor, which repaints the new swatch and rewrites the
 * hex text. Typing a complete hex value works the other way, setting the picker and the swatch but
 * leaving the typed text alone. OK passes the picker's current colour to the listener and closes
 * the dialog.
 */
package com.syneren.remoteengineering.widget.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * Lets the user pick a colour: saturation and brightness in the square, hue in the bar beside it
 * and, when shown, opacity in the bar below. The old colour is shown next to the new one, and OK
 * hands the new colour to the listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final ColorPickerView colorPicker;
    private final View newColorPanel;
    private final EditText hexValue;
    private OnColorChangedListener listener;
    /**
     * True only while showNewColor is setting the hex text, so the watcher ignores that change
     * instead of reading it back as user input.
     */
    private boolean updatingHex;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        layout.setPadding(pad, pad, pad, pad);

        colorPicker = new ColorPickerView(context);
        layout.addView(colorPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(240)));

        LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(LinearLayout.HORIZONTAL);
        // The old swatch is painted once with the initial colour and never changes.
        View oldColorPanel = new View(context);
        oldColorPanel.setBackground(panelBackground(initialColor));
        newColorPanel = new View(context);
        // Both swatches share these layout params, so each takes half of the row's width.
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(0, dp(40), 1f);
        panelParams.setMargins(0, dp(12), 0, 0);
        panels.addView(oldColorPanel, panelParams);
        panels.addView(newColorPanel, panelParams);
        layout.addView(panels);

        hexValue = new EditText(context);
        hexValue.setSingleLine(true);
        hexValue.setGravity(Gravity.CENTER);
        hexValue.setVisibility(View.GONE);
        hexValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingHex) {
                    return;
                }
                // Only complete values are taken: #RRGGBB or #AARRGGBB.
                String text = s.toString().trim();
                if (!text.startsWith("#")) {
                    // A missing leading # is added, so a bare RRGGBB is accepted too.
                    text = "#" + text;
                }
                // Example: "ff0000" becomes "#ff0000", which has length 7 and parses to opaque
                // red. Partly typed or three-digit values are skipped.
                if (text.length() == 7 || text.length() == 9) {
                    try {
                        colorPicker.setColor(Color.parseColor(text));
                        // The hex text is not rewritten here, so the user's typing is left as it
                        // is. The swatch shows the colour as the picker holds it after the
                        // conversion to HSV.
                        showNewColor(colorPicker.getColor(), false);
                    } catch (IllegalArgumentException e) {
                        // not a colour yet
                    }
                }
            }
        });
        layout.addView(hexValue, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The colour is read when OK is pressed; closing the dialog any other way
                    // reports nothing.
                    listener.onColorChanged(colorPicker.getColor());
                }
                dismiss();
            }
        });
        layout.addView(okButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
        // Setting the colour before showNewColor makes the new swatch start out equal to the old
        // one, with the hex text filled in.
        colorPicker.setColor(initialColor);
        showNewColor(colorPicker.getColor(), true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Hidden by default; without it the picked colour keeps the initial opacity.
     */
    public void setAlphaSliderVisible(boolean visible) {
        // Hiding the bar resets alpha to opaque inside the picker, so the swatch and hex text are
        // refreshed to match.
        colorPicker.setAlphaSliderVisible(visible);
        showNewColor(colorPicker.getColor(), true);
    }

    /**
     * Shows an editable hex value of the colour; hidden by default.
     */
    public void setHexValueEnabled(boolean enabled) {
        hexValue.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Rewrites the text so that it matches the current colour and format when the field is
        // shown.
        showNewColor(colorPicker.getColor(), true);
    }

    private void showNewColor(int color, boolean updateHex) {
        newColorPanel.setBackground(panelBackground(color));
        if (updateHex) {
            updatingHex = true;
            // With the alpha bar shown, the text includes alpha as #AARRGGBB. Otherwise the alpha
            // byte is masked off, so 0x80FF0000 shows as #FF0000.
            if (colorPicker.isAlphaSliderVisible()) {
                hexValue.setText(String.format(Locale.US, "#%08X", color));
            } else {
                hexValue.setText(String.format(Locale.US, "#%06X", color & 0xFFFFFF));
            }
            updatingHex = false;
        }
    }

    /**
     * The colour over the checkerboard, so its transparency shows.
     */
    private Drawable panelBackground(int color) {
        // Each call creates new drawables, so a swatch never shares drawable state with the other
        // swatch or with the alpha bar's pattern.
        return new LayerDrawable(new Drawable[]{new AlphaPatternDrawable(dp(5)), new ColorDrawable(color)});
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The square, the hue bar and the optional alpha bar, drawn and touched as one view.
     */
    private class ColorPickerView extends View {
        private final float barWidth = dp(28);
        private final float spacing = dp(10);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final AlphaPatternDrawable alphaPattern = new AlphaPatternDrawable(dp(5));
        private final RectF svRect = new RectF();
        private final RectF hueRect = new RectF();
        private final RectF alphaRect = new RectF();
        /**
         * Colour state in HSV: hue runs from 0 to 360 and saturation and value from 0 to 1. The
         * dialog constructor's setColor call replaces these starting values.
         */
        private float hue = 360f;
        private float sat = 0f;
        private float val = 0f;
        /**
         * Alpha from 0 to 255, only changed by touch while the alpha bar is shown, or by setColor.
         */
        private int alpha = 0xFF;
        private boolean alphaSliderVisible = false;
        /**
         * Which part the current touch started in: 0 none, 1 square, 2 hue, 3 alpha.
         */
        private int touchedPart;

        ColorPickerView(Context context) {
            super(context);
            markerPaint.setStyle(Paint.Style.STROKE);
            markerPaint.setStrokeWidth(dp(2));
            markerPaint.setColor(Color.DKGRAY);
        }

        /**
         * Hiding the bar makes the colour fully opaque, while showing it keeps the current alpha.
         */
        void setAlphaSliderVisible(boolean visible) {
            alphaSliderVisible = visible;
            if (!visible) {
                alpha = 0xFF;
            }
            invalidate();
        }

        boolean isAlphaSliderVisible() {
            return alphaSliderVisible;
        }

        void setColor(int color) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hue = hsv[0];
            sat = hsv[1];
            val = hsv[2];
            alpha = Color.alpha(color);
            invalidate();
        }

        int getColor() {
            // Rebuilt from the stored HSV and alpha on each call, not kept as an int.
            return Color.HSVToColor(alpha, new float[]{hue, sat, val});
        }

        /**
         * Called from both onDraw and onTouchEvent, so the layout always follows the current size
         * and alpha bar setting. Example in pixels, with a bar of 28 and a gap of 10: a 300 by 240
         * view with the bar shown gives a 262 by 202 square and a hue bar from x 272 to 300. The
         * alpha bar then spans the full width along the bottom 28.
         */
        private void computeRects() {
            float w = getWidth();
            float h = getHeight();
            float bottom = alphaSliderVisible ? h - barWidth - spacing : h;
            svRect.set(0, 0, w - barWidth - spacing, bottom);
            hueRect.set(w - barWidth, 0, w, bottom);
            alphaRect.set(0, h - barWidth, w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            computeRects();
            // Saturation grows to the right, brightness falls downwards.
            int pureHue = Color.HSVToColor(new float[]{hue, 1f, 1f});
            // The square is drawn twice. First comes a white to pure hue gradient across, then a
            // transparent to black gradient downwards on top of it.
            paint.setShader(new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE, pureHue, Shader.TileMode.CLAMP));
            canvas.drawRect(svRect, paint);
            paint.setShader(new LinearGradient(0, svRect.top, 0, svRect.bottom, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
            canvas.drawRect(svRect, paint);
            // The marker sits at sat across and 1 - val down, the inverse of the mapping in
            // onTouchEvent.
            canvas.drawCircle(svRect.left + sat * svRect.width(), svRect.top + (1f - val) * svRect.height(), dp(6), markerPaint);

            // Hue runs from 360 at the top to 0 at the bottom.
            int[] hueColors = new int[7];
            for (int i = 0; i < hueColors.length; i++) {
                // Seven stops 60 degrees apart, from 360 down to 0. They are spread evenly because
                // no stop positions are given.
                hueColors[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
            }
            paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hueColors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(hueRect, paint);
            // Example: hue 90 on a 200 pixel bar puts the marker 150 pixels from the top.
            float hueY = hueRect.top + (360f - hue) / 360f * hueRect.height();
            canvas.drawRect(hueRect.left, hueY - dp(2), hueRect.right, hueY + dp(2), markerPaint);

            if (alphaSliderVisible) {
                alphaPattern.setBounds((int) alphaRect.left, (int) alphaRect.top, (int) alphaRect.right, (int) alphaRect.bottom);
                alphaPattern.draw(canvas);
                int opaque = Color.HSVToColor(new float[]{hue, sat, val});
                // A gradient from the current colour at zero alpha to the same colour opaque, laid
                // over the checkerboard.
                paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
                canvas.drawRect(alphaRect, paint);
                // Alpha 255 puts the marker at the right edge and 0 at the left.
                float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
                canvas.drawRect(alphaX - dp(2), alphaRect.top, alphaX + dp(2), alphaRect.bottom, markerPaint);
            }
            // Cleared so that the last gradient is not left on the paint shared by every draw.
            paint.setShader(null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            computeRects();
            float x = event.getX();
            float y = event.getY();
            // The part is chosen only on ACTION_DOWN. Later moves keep editing that part even
            // outside its bounds, with values clamped to its edges.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (svRect.contains(x, y)) {
                    touchedPart = 1;
                } else if (hueRect.contains(x, y)) {
                    touchedPart = 2;
                } else if (alphaSliderVisible && alphaRect.contains(x, y)) {
                    touchedPart = 3;
                } else {
                    touchedPart = 0;
                }
            }
            switch (touchedPart) {
                case 1:
                    sat = clamp((x - svRect.left) / svRect.width());
                    val = 1f - clamp((y - svRect.top) / svRect.height());
                    break;
                case 2:
                    // The top of the bar is 360 and the bottom is 0. For example, a touch 50
                    // pixels down a 200 pixel bar gives 270.
                    hue = 360f - clamp((y - hueRect.top) / hueRect.height()) * 360f;
                    break;
                case 3:
                    // The cast truncates, so half the width gives 127.
                    alpha = (int) (clamp((x - alphaRect.left) / alphaRect.width()) * 255);
                    break;
                default:
                    // Returning false on ACTION_DOWN stops the rest of that gesture from being
                    // delivered to this view.
                    return false;
            }
            invalidate();
            // Every change refreshes the new swatch and the hex text. The watcher skips the text
            // change because updatingHex is set while it happens.
            showNewColor(getColor(), true);
            return true;
        }

        private float clamp(float value) {
            return Math.max(0f, Math.min(1f, value));
        }
    }
}
