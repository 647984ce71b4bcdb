/*
 * Stand-in for the passcodeview library's PinView (com.telritro.passcodeview; its code is not
 * available, its generated R stays in src/main/java). Written from the app's calls: a PIN pad,
 * usable from XML, with one indicator circle per digit of the correct PIN above a 3x4 grid of
 * key views (1-9, 0 and a delete key). Each key press types a digit; once as many digits as the
 * correct PIN has are typed, they are compared with it and the AuthenticationListener hears the
 * outcome. The typed digits stay shown for a moment and are then cleared for the next try.
 */
package com.telritro.passcodeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritro.passcodeview.indicators.CircleIndicator;
import com.telritro.passcodeview.interfaces.AuthenticationListener;
import com.telritro.passcodeview.keys.RoundKey;

import java.util.Arrays;

public class PinView extends LinearLayout {

    private static final long CLEAR_DELAY_MS = 400;
    private static final int DELETE = -1;

    private final TextView[] digitKeys = new TextView[10];
    private final TextView deleteKey;
    private final IndicatorView indicatorView;
    private CircleIndicator indicator;
    private AuthenticationListener authenticationListener;
    private int[] correctPin;
    private int[] typed = new int[0];

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        indicatorView = new IndicatorView(context);
        addView(indicatorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {Integer.MIN_VALUE, 0, DELETE}};
        TextView delete = null;
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            for (int value : row) {
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                LayoutParams lp = new LayoutParams(dp(64), dp(64));
                lp.setMargins(dp(8), dp(6), dp(8), dp(6));
                line.addView(key, lp);
                if (value == Integer.MIN_VALUE) {
                    key.setVisibility(INVISIBLE);
                    continue;
                }
                final int keyValue = value;
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pressKey(keyValue);
                    }
                });
                if (value == DELETE) {
                    key.setText("DEL");
                    delete = key;
                } else {
                    key.setText(String.valueOf(value));
                    digitKeys[value] = key;
                }
            }
            addView(line);
        }
        deleteKey = delete;
        setKey(new RoundKey.Builder(this).build());
        setIndicator(new CircleIndicator.Builder(this).build());
    }

    public void setCorrectPin(int[] correctPin) {
        this.correctPin = correctPin;
        typed = new int[0];
        indicatorView.invalidate();
    }

    public void setKey(RoundKey key) {
        for (TextView digitKey : digitKeys) {
            key.style(digitKey);
        }
        key.style(deleteKey);
    }

    public void setIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
        indicatorView.invalidate();
    }

    public void setKeyNames(KeyNamesBuilder names) {
        for (int digit = 0; digit < 10; digit++) {
            digitKeys[digit].setText(names.getName(digit));
        }
    }

    public void setAuthenticationListener(AuthenticationListener listener) {
        this.authenticationListener = listener;
    }

    public int[] getCurrentTypedPin() {
        return typed.clone();
    }

    /**
     * The key view for a digit (0-9), as a user would press it.
     */
    public View getKey(int digit) {
        return digitKeys[digit];
    }

    private int pinLength() {
        return correctPin != null && correctPin.length > 0 ? correctPin.length : 4;
    }

    private void pressKey(int value) {
        if (value == DELETE) {
            if (typed.length > 0 && typed.length < pinLength()) {
                typed = Arrays.copyOf(typed, typed.length - 1);
            }
        } else if (typed.length < pinLength()) {
            typed = Arrays.copyOf(typed, typed.length + 1);
            typed[typed.length - 1] = value;
            if (typed.length == pinLength()) {
                boolean match = Arrays.equals(typed, correctPin);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        typed = new int[0];
                        indicatorView.invalidate();
                    }
                }, CLEAR_DELAY_MS);
                if (authenticationListener != null) {
                    if (match) {
                        authenticationListener.onAuthenticationSuccessful();
                    } else {
                        authenticationListener.onAuthenticationFailed();
                    }
                }
            }
        }
        indicatorView.invalidate();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class IndicatorView extends View {
        IndicatorView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = pinLength();
            float step = indicator.getRadius() * 3;
            float x = getWidth() / 2f - step * (n - 1) / 2f;
            for (int i = 0; i < n; i++) {
                indicator.draw(canvas, x + i * step, getHeight() / 2f, i < typed.length);
            }
        }
    }
}
