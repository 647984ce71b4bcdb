/*
 * Stand-in for boommenu's BoomMenuButton (com.nightonke:boommenu is not served here). Written
 * from the app's calls: a round button, usable from XML, showing one dot per menu item. A click
 * opens the menu (one BoomButton per added builder) in a dialog; clicking an item closes the menu
 * and calls that builder's OnBMClickListener with the item's index. When draggable, the button
 * can be dragged around its parent.
 */
package com.nightonke.boommenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends FrameLayout {

    private static final int BUTTONS_PER_ROW = 3;

    private final List<BoomButtonBuilder> builders = new ArrayList<>();
    private final List<BoomButton> boomButtons = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonEnum buttonEnum;
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.DOT_4_1;
    private ButtonPlaceEnum buttonPlaceEnum;
    private boolean draggable;
    private Dialog menu;
    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragging;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(0xFF1E88E5);
        setBackground(disc);
        dotPaint.setColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * The button kind is only stored and never read here, whereas the library uses it to choose
     * which kind of boom button to show.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
        invalidate();
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    /**
     * The placement is only stored and never read here. Items always go in rows of three, whereas
     * the library places the buttons by this value.
     */
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void addBuilder(BoomButtonBuilder builder) {
        builders.add(builder);
    }

    /**
     * The item at this index in the menu opened last, or null before the menu has opened.
     */
    public BoomButton getBoomButton(int index) {
        return index < boomButtons.size() ? boomButtons.get(index) : null;
    }

    /**
     * Opens the menu.
     */
    public void boom() {
        Context context = getContext();
        // The menu opens in a plain dialog with no explosion animation, unlike the library, which
        // animates the buttons out from the menu button.
        menu = new Dialog(context);
        menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(0xEE263238);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        rows.setPadding(pad, pad, pad, pad);
        boomButtons.clear();
        LinearLayout row = null;
        for (int i = 0; i < builders.size(); i++) {
            if (i % BUTTONS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                rows.addView(row);
            }
            final int index = i;
            final BoomButtonBuilder builder = builders.get(i);
            BoomButton button = builder.build(context);
            button.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    if (builder.getListener() != null) {
                        builder.getListener().onBoomButtonClick(index);
                    }
                }
            });
            boomButtons.add(button);
            row.addView(button);
        }
        menu.setContentView(rows);
        menu.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menu.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = piecePlaceEnum.pieceNumber();
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        float step = radius * 3;
        float x = getWidth() / 2f - step * (n - 1) / 2f;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging || Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
