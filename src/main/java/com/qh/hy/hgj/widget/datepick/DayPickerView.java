package com.qh.hy.hgj.widget.datepick;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list of month calendars, from January of SimpleMonthAdapter.FIRST_YEAR down to the
 * current month, opened at the current month. Tapping two days picks a range, reported to the
 * DatePickerController.
 */
public class DayPickerView extends RecyclerView {
    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setController(DatePickerController controller) {
        mAdapter = new SimpleMonthAdapter(getContext(), controller);
        setAdapter(mAdapter);
        scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
