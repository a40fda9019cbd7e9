/*
 * Lets the user pick a date range on a calendar and hands it back as two yyyy-MM-dd strings. init
 * makes this activity the picker's controller and reads an optional "from" extra. The picker then
 * calls onDateRangeSelected, which rejects future dates and spans over 30 days, puts the two ends
 * in order and asks for confirmation. On confirm the range is either sent to a newly started
 * ActChart or returned as the activity result, and the screen closes.
 */
package com.qh.hy.hgj.ui.revenueBooks;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.widget.datepick.DatePickerController;
import com.qh.hy.hgj.widget.datepick.DayPickerView;
import com.qh.hy.hgj.widget.datepick.SimpleMonthAdapter;
import com.qh.hy.lib.utils.DateFormatUtil;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.TipDialogUtils;

import java.util.Date;

public class ActDatePick extends BaseActivity implements DatePickerController {

    @BindView(R.id.pickerView)
    DayPickerView mDayPickerView;
    /**
     * Caller tag from the "from" extra. It is null when the extra is absent, and only the value
     * "ActChart" changes where the range is sent.
     */
    private String mFrom;

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = "日期选择";
        headerConfig.back = true;
        headerConfig.eventBus = false;
        headerConfig.statusBar = true;
        headerConfig.lightStatusBar = true;
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.act_date_pick;
    }

    @Override
    protected void init() {
        super.init();
        // Registers this activity so the picker's selection callbacks arrive here.
        mDayPickerView.setController(this);
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getStringExtra("from");
        }
        ToastUtil.show(getString(R.string.select_date_tip));
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

    }

    @Override
    public void onDateRangeSelected(final SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        Date firstDate = selectedDays.getFirst().getDate();
        Date lastDate = selectedDays.getLast().getDate();
        Date nowDate = new Date();
        // If either end lies after the current moment, a tip is shown and nothing is returned.
        if (firstDate.after(nowDate) || lastDate.after(nowDate)) {
            TipDialogUtils.showCustomTip(ActDatePick.this, "选择日期大于当前日期！");
            return;
        }
        Date startDate;
        Date endDate;
        // The user may tap the later day first, so the ends are swapped to make startDate the
        // earlier one; equal days give the same date either way.
        if (lastDate.after(firstDate)) {
            startDate = firstDate;
            endDate = lastDate;
        } else {
            startDate = lastDate;
            endDate = firstDate;
        }
        // Get date diff.
        long diff = endDate.getTime() - startDate.getTime();

        // Truncating division gives whole days, and the divisor 86,400,000 fits in an int. A
        // 31-day span gives 2,678,400,000 ms, so days is 31 and the span is rejected; a 30-day
        // span passes.
        long days = diff / (1000 * 60 * 60 * 24);
        if (days > 30) {
            TipDialogUtils.showCustomTip(ActDatePick.this, "时间间隔不能大于一个月！");
            return;
        }
        final String startDateStr = DateFormatUtil.dateFormat(startDate, "yyyy-MM-dd");
        final String endDateStr = DateFormatUtil.dateFormat(endDate, "yyyy-MM-dd");
        DialogUtils.showAlertDialog(this, "提示", "开始日期" + startDateStr + "\n结束日期" + endDateStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("startDate", startDateStr);
                intent.putExtra("endDate", endDateStr);
                // When started from ActChart, a new ActChart is opened carrying the range;
                // otherwise the range goes back to the caller with RESULT_OK.
                if (!TextUtils.isEmpty(mFrom) && mFrom.equals("ActChart")) {
                    intent.setClass(ActDatePick.this, ActChart.class);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        // Runs as soon as the dialog is shown, before the user confirms.
        Log.e("Date range selected", "" + selectedDays.getFirst().toString() + " --> " + selectedDays.getLast().toString());
    }
}
