/*
 * Vertical letter index: it draws the given letters in equal slices of its height, highlights the
 * one under the finger and reports each newly touched letter to a listener. setListData replaces
 * the letters and clears the highlight. Touches are mapped back to a slice by the same height
 * division used for drawing.
 */
package com.example.is.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引栏：只显示列表中出现的字母，触摸时回调所在字母
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private List<String> letters = new ArrayList<String>();
    /**
     * Index of the highlighted letter, or -1 when no touch is in progress.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListData(List<String> letters) {
        this.letters = letters == null ? new ArrayList<String>() : letters;
        choose = -1;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** Each letter gets an equal slice of the bar's height. */
    private float letterHeight() {
        // Zero while empty; onDraw then draws nothing, and dispatchTouchEvent returns before it
        // would divide.
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = letterHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            // The baseline sits at the middle of the slice plus a third of the text size, which
            // roughly centres the glyph: with h = 20 and size 30, the letter at i = 2 is drawn at
            // y = 60.
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        // With a 260-pixel bar and 26 letters each slice is 10 pixels, so y = 35 gives index 3.
        int index = (int) (event.getY() / letterHeight());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
        } else if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
        }
        invalidate();
        return true;
    }
}
