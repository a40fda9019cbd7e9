/*
 * Callback for a date picker to report one chosen day or a chosen date range.
 */
package com.qh.hy.hgj.widget.datepick;

public interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
