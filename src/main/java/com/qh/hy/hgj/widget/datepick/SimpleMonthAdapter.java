/*
 * Supplies one SimpleMonthView per month and owns the selection that all of them draw. Every bound
 * view gets the same SelectedDays object. Taps come back through onDayClick, which updates that
 * object, tells the DatePickerController and redraws every month. A position maps to the year
 * FIRST_YEAR + position / 12 and the month position % 12.
 */
package com.qh.hy.hgj.widget.datepick;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

/**
 * One SimpleMonthView per month, from January of FIRST_YEAR to the current month. The first tap
 * sets the range's first day, the second its last day (and reports the range); a further tap
 * starts a new range.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {
    static final int FIRST_YEAR = 2015;

    private final Context mContext;
    private final DatePickerController mController;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();
    private final int mMonthCount;

    public SimpleMonthAdapter(Context context, DatePickerController controller) {
        mContext = context;
        mController = controller;
        Calendar now = Calendar.getInstance();
        // Counts months up to and including the current one. If now is month 2 (March) of
        // FIRST_YEAR + 2, this gives 2 * 12 + 2 + 1 = 27. The last position, 26, then binds year
        // FIRST_YEAR + 26 / 12 = FIRST_YEAR + 2 and month 26 % 12 = 2.
        mMonthCount = (now.get(Calendar.YEAR) - FIRST_YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every view reports to this adapter, so a single selection spans all months.
        view.setOnDayClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((SimpleMonthView) holder.itemView).setMonthParams(FIRST_YEAR + position / 12, position % 12,
                mSelectedDays);
    }

    @Override
    public int getItemCount() {
        return mMonthCount;
    }

    @Override
    public void onDayClick(SimpleMonthView view, CalendarDay day) {
        // Every tap is first reported as a single day, with the month counted from 0, before the
        // range logic runs.
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        // A first end with no last end means this tap closes the range. The range is reported in
        // tap order and may end before it starts. Otherwise, when nothing is chosen yet or a range
        // is already complete, the tap starts a new range.
        if (mSelectedDays.getFirst() != null && mSelectedDays.getLast() == null) {
            mSelectedDays.setLast(day);
            mController.onDateRangeSelected(mSelectedDays);
        } else {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
        }
        // Redraws all months, because the range can span views that were not tapped.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(SimpleMonthView itemView) {
            super(itemView);
        }
    }

    /** One day; month counts from 0 as in Calendar. */
    public static class CalendarDay {
        int year;
        int month;
        int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** The day at the current time of day. */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public String toString() {
            return "{ year: " + year + ", month: " + month + ", day: " + day + " }";
        }
    }

    /** The two ends of a range, in the order they were tapped. */
    public static class SelectedDays<K> {
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
