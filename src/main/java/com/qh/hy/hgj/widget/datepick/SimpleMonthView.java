/*
 * Draws the one month that setMonthParams describes and turns taps on it into days for its
 * OnDayClickListener. setMonthParams must come before the first measure or draw. It sets the
 * weekday of day 1 and the number of days, and from these rows, onMeasure, onDraw and onTouchEvent
 * all work out the same 7-column grid, where cell = first weekday + day - 1. The selection object
 * is shared with the adapter and read at each draw.
 */
package com.qh.hy.hgj.widget.datepick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.qh.hy.hgj.R;

import java.util.Calendar;

/**
 * Calendar of one month: a "yyyy年M月" title, the week-day row and the days in a 7-column grid.
 * The ends of the selected range are drawn in a filled circle, the days between them tinted.
 */
public class SimpleMonthView extends View {
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mWeekHeight;
    private final int mRowHeight;
    private final int mDayColor;
    private final int mSelectedDayColor;

    private int mYear;
    private int mMonth;
    /**
     * Column of day 1, from 0 for Sunday to 6 for Saturday, matching WEEK_DAYS.
     */
    private int mFirstWeekDay;
    private int mDayCount;
    private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> mSelectedDays;
    private OnDayClickListener mListener;

    public SimpleMonthView(Context context) {
        super(context);
        mTitleHeight = (int) dp2px(44);
        mWeekHeight = (int) dp2px(28);
        mRowHeight = (int) dp2px(44);
        mDayColor = getResources().getColor(R.color.date_pick_day_text);
        mSelectedDayColor = getResources().getColor(R.color.date_pick_selected_text);
        mTitlePaint.setTextSize(sp2px(16));
        mTitlePaint.setColor(mDayColor);
        mTitlePaint.setFakeBoldText(true);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mDayPaint.setTextSize(sp2px(14));
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setColor(getResources().getColor(R.color.date_pick_selected_circle));
        mRangePaint.setColor(getResources().getColor(R.color.date_pick_range));
    }

    void setOnDayClickListener(OnDayClickListener listener) {
        mListener = listener;
    }

    /** month counts from 0. */
    void setMonthParams(int year, int month,
                        SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        mYear = year;
        mMonth = month;
        mSelectedDays = selectedDays;
        Calendar calendar = Calendar.getInstance();
        // Clears every field first so the calendar holds exactly the 1st of that month, with no
        // time of day or other fields left over from the current moment.
        calendar.clear();
        calendar.set(year, month, 1);
        mFirstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        mDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The height depends on the number of rows, which can differ from the month this recycled
        // view showed before, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    private int rows() {
        // Rounds up to whole weeks. A 31-day month starting on Saturday needs (6 + 31 + 6) / 7 = 6
        // rows; a 28-day month starting on Sunday needs (0 + 28 + 6) / 7 = 4.
        return (mFirstWeekDay + mDayCount + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                mTitleHeight + mWeekHeight + rows() * mRowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        canvas.drawText(mYear + "年" + (mMonth + 1) + "月", getWidth() / 2f,
                mTitleHeight / 2f - (mTitlePaint.ascent() + mTitlePaint.descent()) / 2, mTitlePaint);
        float textOffset = -(mDayPaint.ascent() + mDayPaint.descent()) / 2;
        mDayPaint.setColor(mDayColor);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * (i + 0.5f), mTitleHeight + mWeekHeight / 2f + textOffset,
                    mDayPaint);
        }
        long first = dayKey(mSelectedDays.getFirst());
        long last = dayKey(mSelectedDays.getLast());
        // With only one end chosen, from and to both equal it, so no day lies strictly between
        // them and nothing is tinted. Days tapped in reverse still give from before to.
        long from = last < 0 ? first : Math.min(first, last);
        long to = last < 0 ? first : Math.max(first, last);
        for (int day = 1; day <= mDayCount; day++) {
            int cell = mFirstWeekDay + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = mTitleHeight + mWeekHeight + mRowHeight * (cell / 7 + 0.5f);
            // Uses the same key scheme as dayKey so the comparisons below hold. Year Y, month 2,
            // day 5 gives Y * 10000 + 205, and because month and day stay under 100, the keys sort
            // in date order.
            long key = (mYear * 100L + mMonth) * 100 + day;
            mDayPaint.setColor(mDayColor);
            if (key == first || key == last) {
                // Each range end gets a circle whose radius is 40% of the smaller cell side, plus
                // a contrasting text colour.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, mRowHeight) * 0.4f, mSelectedPaint);
                mDayPaint.setColor(mSelectedDayColor);
            } else if (from >= 0 && key > from && key < to) {
                canvas.drawRect(cellWidth * (cell % 7), cy - mRowHeight * 0.4f, cellWidth * (cell % 7 + 1),
                        cy + mRowHeight * 0.4f, mRangePaint);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mDayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP picks a day, taken at the point where the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY() - mTitleHeight - mWeekHeight;
            if (y >= 0) {
                // Takes the row from y and the column from x. Lifting in the second row, fourth
                // column gives cell 1 * 7 + 3 = 10. With day 1 on Thursday (4), that cell is day
                // 10 - 4 + 1 = 7.
                int cell = (int) (y / mRowHeight) * 7 + (int) (event.getX() * 7 / getWidth());
                int day = cell - mFirstWeekDay + 1;
                // Ignores blank cells before day 1 or after the last day, which fall outside
                // 1..mDayCount. Taps on the title and week-day rows, where y is negative, are
                // ignored too.
                if (day >= 1 && day <= mDayCount && mListener != null) {
                    mListener.onDayClick(this, new SimpleMonthAdapter.CalendarDay(mYear, mMonth, day));
                }
            }
        }
        // Always consumes the event, because a view that does not accept ACTION_DOWN never
        // receives the ACTION_UP.
        return true;
    }

    private static long dayKey(SimpleMonthAdapter.CalendarDay day) {
        // No day maps to -1, which onDraw uses to mean an end not yet chosen.
        return day == null ? -1 : (day.year * 100L + day.month) * 100 + day.day;
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    interface OnDayClickListener {
        void onDayClick(SimpleMonthView view, SimpleMonthAdapter.CalendarDay day);
    }
}
