/*
 * Draws a rounded track with a white knob: green with the knob at the right when on, grey with it
 * at the left when off. A tap changes the state itself only when no listener is set. With a
 * listener, the tap calls toggleToOn or toggleToOff, and the state stays as it is until the caller
 * calls toggleSwitch.
 */
package com.gallarex.cec.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener, which applies the change with toggleSwitch.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean on;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (listener == null) {
                // Without a listener the switch flips itself.
                toggleSwitch(!on);
            } else if (on) {
                listener.toggleToOff();
            } else {
                listener.toggleToOn();
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSwitch(boolean on) {
        // Redraws in the new state; no listener is called.
        this.on = on;
        invalidate();
    }

    public boolean isOpened() {
        return on;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, e.g. 150 by 90 pixels at density 3, unless the parent's spec fixes
        // or limits the size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are semicircles and the knob fits inside them
        // with a 3 px inset.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(on ? Color.rgb(76, 175, 80) : Color.rgb(204, 204, 204));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(on ? w - r : r, r, r - 3, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }
}
