/*
 * Wheel picker that draws its strings centred on the selected item and moves the selection while
 * the finger drags. Drag distance collects in offset; once it passes half an item height, the
 * selection steps by whole items and offset is reduced by the same distance, so the text keeps
 * following the finger. Release or cancel snaps offset back to zero and reports the final item
 * through endSelect.
 */
package com.qh.hy.lib.customview.cascadeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项并回调 endSelect，拖动中回调 selecting。
 */
public class ScrollerNumberPicker extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /**
     * Number of rows the view's height is split into; a 250 px view gives 50 px per item.
     */
    private static final int SHOW_COUNT = 5;

    private ArrayList<String> data = new ArrayList<>();
    private int selected = 0;
    private float offset = 0;
    private float lastY;
    private OnSelectListener onSelectListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(ArrayList<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public int getListSize() {
        return data.size();
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedText() {
        // Returns an empty string instead of throwing when the list is empty.
        return selected < data.size() ? data.get(selected) : "";
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float itemHeight() {
        return getHeight() / (float) SHOW_COUNT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Math.round changes the selection once the drag passes half an item. With 50 px
                // items, a 30 px downward drag gives steps 1 and selects the previous item.
                int steps = Math.round(offset / itemHeight());
                if (steps != 0) {
                    int target = Math.max(0, Math.min(data.size() - 1, selected - steps));
                    // Subtracts only the distance actually moved. When clamped at an end, target
                    // equals selected, so offset is not reduced, and selecting still fires on each
                    // move.
                    offset -= (selected - target) * itemHeight();
                    selected = target;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(selected, data.get(selected));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting offset is what snaps the chosen item to the centre after release.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f + offset;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // (top + bottom) / 2 is the offset from the baseline to the text's vertical centre;
        // subtracting it centres each string on y.
        float baseline = (fm.bottom + fm.top) / 2;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * h;
            // Skips rows lying more than one item height beyond the top or bottom edge.
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(data.get(i), getWidth() / 2f, y - baseline, paint);
        }
    }
}
