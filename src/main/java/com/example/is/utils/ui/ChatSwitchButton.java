/*
 * Draws a pill-shaped on/off switch whose state changes only through openSwitch and closeSwitch;
 * touches do not toggle it. The state field is volatile and every change redraws through
 * postInvalidate, so either call also works off the UI thread.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：由外部调用 openSwitch/closeSwitch 设置状态，自身不处理点击。
 * The state may be set from the IM callback thread, so it redraws through postInvalidate.
 */
public class ChatSwitchButton extends View {

    private volatile boolean open;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChatSwitchButton(Context context) {
        super(context);
    }

    public ChatSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        postInvalidate();
    }

    public void closeSwitch() {
        open = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is half the height, which rounds both ends; an 80x40 view gets r = 20.
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(open ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits r in from the active end, x 60 when open and 20 when closed for
        // 80x40, with radius 17 so a rim of track shows around it.
        canvas.drawCircle(open ? w - r : r, r, r * 0.85f, paint);
    }
}
