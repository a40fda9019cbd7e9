/*
 * Shows a screen-wide dialog at the bottom of the screen, with two NumberPickers for choosing a
 * year from 2015 through the current year and a month. intit builds the year labels from the
 * clock. It sets both pickers to the preset or current year and to the current month, and change
 * listeners keep selectedYear and selectedMonth in step with them. The sure and cancel images
 * dismiss the dialog and then report to the OnClickLisener, which on confirm gets the held year
 * and a 1-based month.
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

/**
 * 只能选择月份的时间展示器
 * 直接选择的最小月份为2015-01
 */
@SuppressWarnings("deprecation")
public class YearMonthPickerDialog extends Dialog implements View.OnClickListener {

    NumberPicker np_year;
    NumberPicker np_month;

    /**
     * Month picker index i shows entry i, so index 0 is January and is reported as month 1.
     */
    private String[] monthStrs = {"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Replaced in intit by labels generated from 2015 up to the current year.
     */
    private String[] yearStrs = {"2015年", "2016年"};

    //选择的年份月份，初始化为0，必须是正数。
    private int selectedYear;
    private int selectedMonth;

    ImageView iv_picker_cancel;
    ImageView iv_picker_sure;

    private OnClickLisener mListener;
    /**
     * 设置回调接口
     */
    public interface OnClickLisener {
        /**
         * year is the full calendar year; month runs from 1 to 12.
         */
        void onSurePressed(int year, int month);

        void onCanclePressed();
    }

    private Activity mAct;

    /**
     * Leaves selectedYear at 0, so intit falls back to the current year.
     */
    public YearMonthPickerDialog(Activity activity, OnClickLisener listener) {
        super(activity, R.style.Prompt_Dialog);
        mListener = listener;
        mAct = activity;
        intit();
    }

    /**
     * A selectedYear below 2015 is ignored, and the current year is used instead.
     */
    public YearMonthPickerDialog(Activity activity, OnClickLisener listener, int selectedYear) {
        super(activity, R.style.Prompt_Dialog);
        mListener = listener;
        mAct = activity;
        this.selectedYear = selectedYear;
        intit();
    }

    private void intit() {
        View dialog_view = View.inflate(mAct, R.layout.dialog_year_month_picker, null);
        addContentView(dialog_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iv_picker_cancel = (ImageView) dialog_view.findViewById(R.id.iv_picker_cancel);
        iv_picker_sure = (ImageView) dialog_view.findViewById(R.id.iv_picker_sure);

        np_year = (NumberPicker) dialog_view.findViewById(R.id.np_year);
        np_month = (NumberPicker) dialog_view.findViewById(R.id.np_month);

        iv_picker_cancel.setOnClickListener(this);
        iv_picker_sure.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Counts the year entries including both ends: in 2024 this is 2024 - 2015 + 1 = 10,
        // giving picker indexes 0 to 9.
        int for_x = currentYear - 2015 + 1;
        ArrayList yearList = new ArrayList();
        for (int i = 0; i < for_x; i++) {
            yearList.add(i + 2015 + "年");
        }
        yearStrs = (String[]) yearList.toArray(new String[for_x]);
        np_year.setDisplayedValues(yearStrs);
        np_year.setMinValue(0);
        np_year.setMaxValue(yearStrs.length - 1);
        if (selectedYear >= 2015) {
            calendar.set(Calendar.YEAR, selectedYear);
        } else {
            selectedYear = calendar.get(Calendar.YEAR);
        }
        // Picker index is year minus 2015, so a preset 2020 lands on index 5 and the default
        // current year lands on the last index.
        np_year.setValue(calendar.get(Calendar.YEAR) - 2015);
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Turns the index back into a year, the inverse of the setValue above.
                selectedYear = newVal + 2015;
            }
        });

        np_month.setDisplayedValues(monthStrs);
        np_month.setMinValue(0);
        np_month.setMaxValue(monthStrs.length - 1);
        np_month.setValue(calendar.get(Calendar.MONTH));
        // Calendar.MONTH counts from 0, so the picker takes the raw value while the held month
        // adds 1.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the 1-based month; index 11 gives 12.
                selectedMonth = newVal + 1;
            }
        });

        //去掉输入焦点--EditText无法获取焦点
        np_year.getChildAt(0).setFocusable(false);
        np_month.getChildAt(0).setFocusable(false);

        //设置宽度充满屏幕
        //获取屏幕对象
        Display d = mAct.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Widens the dialog window to the full width of the default display.
        p.width = d.getWidth();  //宽度设置为屏幕
        this.getWindow().setAttributes(p);
        //设置在底部
        this.getWindow().setGravity(Gravity.BOTTOM);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_picker_cancel:
                // Dismisses before the callback runs; with a null listener the dialog just closes.
                dismiss();
                if (mListener != null) {
                    mListener.onCanclePressed();
                }
                break;
            case R.id.iv_picker_sure:
                dismiss();
                if (mListener != null) {
                    // Sends the values last set by intit or the change listeners, not values
                    // re-read from the pickers.
                    mListener.onSurePressed(selectedYear, selectedMonth);
                }
                break;
        }
    }
}
