/*
 * Shows a full-width dialog anchored at the bottom of the screen, with three NumberPickers for
 * year (2015 through the current year), month and day, and reports the chosen date through
 * OnClickLisener when the confirm image is tapped. The pickers hold zero-based indices, which the
 * value-change listeners turn into selectedYear, a 1-based selectedMonth and selectedDay.
 * currentCalendar tracks the chosen year and month, so updateDayMaxValue can limit the day picker
 * to that month's length. All setup runs during construction, and the pickers start on today's
 * date, or on the given year when it is 2015 or later.
 */
package com.qh.hy.hgj.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.qh.hy.hgj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class YearMonthDayPickerDialog extends Dialog implements View.OnClickListener {
    ImageView iv_picker_cancel;
    ImageView iv_picker_sure;

    NumberPicker np_year;
    NumberPicker np_month;
    NumberPicker np_day;

    private String[] monthStrs = new String[]{"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
    private String[] dayStrs;
    //格式化后的年份数据最小值2015年
    private String[] yearStrs = new String[]{"2015年", "2016年"};

    /**
     * Holds only the year and month of the selection, with the day pinned to 1, for month-length
     * lookups.
     */
    private Calendar currentCalendar;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private Activity mAct;
    private OnClickLisener mListener;

    public YearMonthDayPickerDialog(Activity act, OnClickLisener paramOnClickLisener) {
        super(act, R.style.Prompt_Dialog);
        mListener = paramOnClickLisener;
        mAct = act;
        intit();
    }

    public YearMonthDayPickerDialog(Activity act, OnClickLisener paramOnClickLisener, int selectedYear) {
        super(act, R.style.Prompt_Dialog);
        mListener = paramOnClickLisener;
        mAct = act;
        this.selectedYear = selectedYear;
        intit();
    }

    private void intit() {

        View dialogContent = View.inflate(mAct, R.layout.dialog_year_month_day_picker, null);
        addContentView(dialogContent, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        iv_picker_cancel = (ImageView) dialogContent.findViewById(R.id.iv_picker_cancel);
        iv_picker_sure = (ImageView) dialogContent.findViewById(R.id.iv_picker_sure);
        np_year = (NumberPicker) dialogContent.findViewById(R.id.np_year);
        np_month = (NumberPicker) dialogContent.findViewById(R.id.np_month);
        np_day = (NumberPicker) dialogContent.findViewById(R.id.np_day);
        iv_picker_cancel.setOnClickListener(this);
        iv_picker_sure.setOnClickListener(this);

        //根据当前时间获取数据最大值
        Calendar c_max = Calendar.getInstance();
        // Picker index i maps to year 2015 + i. The range counts both ends, so a current year of
        // 2015 gives one entry.
        int year_range = c_max.get(Calendar.YEAR) - 2015 + 1;
        List yearStrList = new ArrayList();
        for (int i = 0; i < year_range; i++) {
            String yearentry = String.valueOf(i + 2015) + "年";
            yearStrList.add(yearentry);
        }
        // Replaces the two-entry placeholder with a list sized to the range.
        yearStrs = (String[]) yearStrList.toArray(new String[year_range]);

        np_year.setDisplayedValues(yearStrs);
        np_year.setMinValue(0);
        np_year.setMaxValue(yearStrs.length - 1);

        //初始化Day数据
        List dayStrList = new ArrayList();
        for (int i = 1; i < 32; i++) {
            String dayentry = String.valueOf(i) + "日";
            dayStrList.add(dayentry);
        }
        // All 31 labels always exist; updateDayMaxValue hides the trailing ones by lowering the
        // picker's maximum index.
        dayStrs = (String[]) dayStrList.toArray(new String[31]);
        np_day.setDisplayedValues(dayStrs);
        // Index i shows day i + 1. The maximum index is set right after, from the current month.
        np_day.setMinValue(0);
        //根据当前日期初始化
        updateDayMaxValue(c_max);

        currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.YEAR, 2015);
        currentCalendar.set(Calendar.MONTH, 0);
        // The day is pinned to 1 before the month changes. On day 31, a lenient Calendar moved to
        // a 30-day month would roll into the next month, and getActualMaximum would report that
        // month's length instead.
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);

        // A year below 2015, including the default 0 from the first constructor, falls back to the
        // current year. Otherwise only the year of c_max is replaced, keeping today's month and
        // day.
        if (selectedYear >= 2015) {
            c_max.set(Calendar.YEAR, selectedYear);
        } else {
            selectedYear = c_max.get(Calendar.YEAR);
        }
        // 与初始选中的年月保持一致
        currentCalendar.set(Calendar.YEAR, c_max.get(Calendar.YEAR));
        currentCalendar.set(Calendar.MONTH, c_max.get(Calendar.MONTH));
        np_year.setValue(c_max.get(Calendar.YEAR) - 2015);
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // Converts the index back to a year and recomputes the day range, so February of a
                // leap year allows 29 days.
                selectedYear = i1 + 2015;
                currentCalendar.set(Calendar.YEAR, selectedYear);
                //选中其它年时候更新日期最大值
                updateDayMaxValue(currentCalendar);
            }
        });

        selectedDay = c_max.get(Calendar.DAY_OF_MONTH);
        // The picker is zero-based, so day 15 is index 14.
        np_day.setValue(selectedDay - 1);
        np_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                selectedDay = i1 + 1;
            }
        });
        np_month.setDisplayedValues(monthStrs);
        np_month.setMinValue(0);
        np_month.setMaxValue(monthStrs.length - 1);
        // Calendar.MONTH is already zero-based and matches the picker index directly;
        // selectedMonth adds 1 for the listener.
        np_month.setValue(c_max.get(Calendar.MONTH));
        selectedMonth = c_max.get(Calendar.MONTH) + 1;
        np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                selectedMonth = i1 + 1;
                currentCalendar.set(Calendar.MONTH, selectedMonth - 1);
                //选中其它月时候更新日期最大值
                updateDayMaxValue(currentCalendar);
            }
        });

        np_year.getChildAt(0).setFocusable(false);
        np_month.getChildAt(0).setFocusable(false);

        Display display = mAct.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window takes the full display width, and with bottom gravity the dialog appears as a
        // sheet along the bottom edge.
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    /**
     * 根据当前日考虑月及闰年，更新日期最大值
     */
    private void updateDayMaxValue(Calendar c_max) {

        // getActualMaximum accounts for both the month and leap years, for example 29 for February
        // of a leap year.
        int maxDay = c_max.getActualMaximum(Calendar.DATE);
        np_day.setMaxValue(maxDay - 1);
        // NumberPicker clamps its value to the new maximum, so selectedDay is read again. A
        // selected 31 becomes 30 after switching to a 30-day month.
        selectedDay = np_day.getValue() + 1;
        return;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_picker_cancel:
                dismiss();
                if (null != mListener) {
                    mListener.onCanclePressed();
                }
                break;
            case R.id.iv_picker_sure:
                // The dialog is dismissed first, then the listener receives the values last set by
                // the pickers.
                dismiss();
                if (null != mListener) {
                    mListener.onSurePressed(selectedYear, selectedMonth, selectedDay);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 使用线程更新日期最大值
     */
    private class UpdateDaysThread extends Thread {
        Calendar cal;
        boolean isRunning = false;

        public UpdateDaysThread(Calendar cal) {
            this.cal = cal;
        }

        @Override
        public void run() {
            super.run();
            updateDayMaxValue(cal);
        }
    }

    /**
     * Callback for the two buttons. onSurePressed receives the full year, a 1-based month and a
     * 1-based day.
     */
    public interface OnClickLisener {
        /**
         * 点击确定返回选中的年、月、日
         */
        void onSurePressed(int year, int month, int day);

        /**
         * 点击取消
         */
        void onCanclePressed();
    }

}
