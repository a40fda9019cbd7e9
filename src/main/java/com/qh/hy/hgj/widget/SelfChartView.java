/*
 * Draws a grouped bar chart of daily transaction figures: a three-entry legend across the top,
 * five horizontal guide lines, a date label under each day, and three adjacent bars per day for
 * count, total amount and total fee, each with its value text. setSelfCharBeanList stores the list
 * and rescales the static maxima so the largest value in each series reaches 80% of the bar area.
 * All layout comes from the measured width and height cached in onMeasure. A touch down records
 * the x position and redraws. During drawing, setShowTextinfo finds the column under that x, and
 * drawChart paints a coloured tooltip with that column's value above its bar.
 */
package com.qh.hy.hgj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.qh.hy.hgj.ui.trading.data.DailyTrans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称：交易查询——自建的柱状图
 */

public class SelfChartView extends View {
    // 杆类型:笔数、总金额、总费用
    private static final int TYPE_COUNT = 0, TYPE_AMT = 1, TYPE_FEE = 3;
    // 背景线:5条
    private static final int LINE_NUM = 5, BG_TITLE_CHART_GAP = 70, BG_LINE_HEIGHT = 2,
            BG_DATE_HEIGHT = 30;
    // 默认笔数、总金额、总费用
    private static int DEFAULT_NUM = 50;
    /**
     * These scale maxima are static, so every instance of the view shares them, and the latest
     * setSelfCharBeanList call on any instance sets the scale for all of them.
     */
    private static double DEFAULT_TOTAL_MONEY = 200000, DEFAULT_TOTAL_CHARGE = 5000;
    // 笔数、总金额、手续费 颜色
    private int numColor = Color.parseColor("#EB6100"), totalMoneyColor = Color.parseColor("#118ADB"), totalChargeColor = Color
            .parseColor("#AC84F4");
    // 字体颜色：收款金额
    private int moneyColor = Color.parseColor("#000000");
    // 日期 颜色大小、头部标题大小、颜色；背景标题大小、颜色；图标高度
    private int dateColor = Color.parseColor("#777777"), titleColor = Color.parseColor("#474747"), bgColor = Color
            .parseColor("#E4E4E4");
    /**
     * Sizes are converted from sp or dp to pixels when the instance is built, using the display
     * metrics of that moment.
     */
    private int dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()), moneyTextSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()), titleTextSize = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()), titleHeight = (int) dp2px(70),
            dateHeight = (int) dp2px(30);
    // 画笔
    private Paint numPaint, totalMoneyPaint, totalChargePaint, moneyPaint, datePaint, titlePaint, titleCirclePaint, bgPaint,
            showPaint;
    // 默认数据格式
    private String[] titles = {"笔数(笔)", "收款总金额(元)", "总手续费(元)"};
    /**
     * Width and height measured in onMeasure; every position in the draw methods is derived from
     * these two values.
     */
    private int screenWidth, chartHeight;
    /**
     * Starts as an empty list so onDraw can test it before any data has been set.
     */
    private List<DailyTrans> selfCharBeanList = new ArrayList<>();

    // 点击控件显示内容
    private String showTextStr;
    /**
     * Tooltip position, text and colour, which setShowTextinfo writes during drawChart and
     * drawChart reads back in the same pass.
     */
    private int showTextX, showTextY, showTextColor;
    private boolean isTouch = false;
    /**
     * -1 lies left of every column, since columns start at screenWidth / 20, so no tooltip matches
     * before the first touch.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;

    public SelfChartView(Context context) {
        this(context, null);
    }

    public SelfChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initParams(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached on each measure pass and read by the draw methods on every frame.
        screenWidth = getMeasuredWidth();
        chartHeight = getMeasuredHeight();

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * 初始化画笔
     */
    private void initParams(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setStrokeWidth(BG_LINE_HEIGHT);
        bgPaint.setColor(bgColor);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(titleColor);

        titleCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleCirclePaint.setStyle(Paint.Style.FILL);

        datePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        datePaint.setStyle(Paint.Style.FILL);
        datePaint.setColor(dateColor);
        datePaint.setTextSize(dateTextSize);

        numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numPaint.setStyle(Paint.Style.FILL);
        numPaint.setColor(numColor);

        totalMoneyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        totalMoneyPaint.setStyle(Paint.Style.FILL);
        totalMoneyPaint.setColor(totalMoneyColor);

        totalChargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        totalChargePaint.setStyle(Paint.Style.FILL);
        totalChargePaint.setColor(totalChargeColor);

        moneyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        moneyPaint.setStyle(Paint.Style.FILL);
        moneyPaint.setColor(moneyColor);
        moneyPaint.setTextSize(moneyTextSize);

        showPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        showPaint.setStyle(Paint.Style.FILL);
        showPaint.setColor(Color.parseColor("#FFFFFF"));
        showPaint.setTextSize(moneyTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The legend and guide lines are drawn even without data; dates and bars need a non-empty
        // list because their spacing divides by its size.
        drawTitle(canvas);
        drawBg(canvas);
        if (selfCharBeanList != null && !selfCharBeanList.isEmpty()) {
            drawDate(canvas);
            drawChart(canvas);
        }
    }

    /**
     * 绘制TitleBar
     */
    private void drawTitle(Canvas canvas) {
        // The legend is split into equal thirds of the width. For example, width 900 puts the
        // second dot at x 300 and the third at x 600 plus 5dp, with each label starting just right
        // of its dot.
        int width = screenWidth / titles.length;

        titleCirclePaint.setColor(numColor);
        canvas.drawCircle(dp2px(20), dp2px(20), dp2px(5), titleCirclePaint);
        canvas.drawText(titles[0], dp2px(30), dp2px(25), titlePaint);

        titleCirclePaint.setColor(totalMoneyColor);
        canvas.drawCircle(width, dp2px(20), dp2px(5), titleCirclePaint);
        canvas.drawText(titles[1], width + dp2px(10), dp2px(25), titlePaint);

        titleCirclePaint.setColor(totalChargeColor);
        canvas.drawCircle(width * 2 + dp2px(5), dp2px(20), dp2px(5), titleCirclePaint);
        canvas.drawText(titles[2], width * 2 + dp2px(15), dp2px(25), titlePaint);
    }

    /**
     * 绘制背景
     */
    private void drawBg(Canvas canvas) {
        // Bar area height is the measured height minus 10 (30 / 3 in integer arithmetic), the
        // title band and the date band. Dividing by LINE_NUM - 1 gives four gaps for five lines.
        int titleGap = (chartHeight - BG_DATE_HEIGHT / 3 - titleHeight - dateHeight) / (LINE_NUM - 1);
        // 绘制背景，由统计区域 + 柱状区域组成
        for (int i = 0; i < LINE_NUM; ++i) {
            // Each line also steps by its own 2px thickness. With a 400px area (gap 100), the
            // lines sit at titleHeight plus 0, 102, 204, 306 and 408.
            canvas.drawLine(0, titleHeight + (titleGap + BG_LINE_HEIGHT) * i, screenWidth, titleHeight + (titleGap + BG_LINE_HEIGHT) * i, bgPaint);
        }
    }

    /**
     * 绘制时间
     */
    private void drawDate(Canvas canvas) {
        // The titleHeight terms cancel, so the baseline is the measured height minus 10, minus the
        // date band, plus 22dp.
        int y = (int) (chartHeight - BG_DATE_HEIGHT / 3 - titleHeight - dateHeight + titleHeight + dp2px(22));
        // Bars use the middle 90% of the width, leaving a 5% margin (screenWidth / 20) on each
        // side.
        int fullWidth = screenWidth * 18 / 20;
        // 三杆代表一天，杆和杆之间有空隙，剩余空间进行平分
        int width = fullWidth / selfCharBeanList.size();
        for (int i = 0; i < selfCharBeanList.size(); ++i) {
            String date = selfCharBeanList.get(i).getShowTRANSDATE();
            int monthWidth = (int) datePaint.measureText(date);
            // Each date is centred over the first three quarters of its group, where the three
            // bars sit. For example, width 1000 and 5 days give 180px groups, so day i is centred
            // in the 135px that start at x 50 + 180 * i.
            canvas.drawText(date, screenWidth / 20 + (width * 3 / 4 - monthWidth) / 2 + width * i, y, datePaint);
        }
    }

    /**
     * 绘制柱状图
     */
    private void drawChart(Canvas canvas) {
        if (selfCharBeanList == null || selfCharBeanList.isEmpty()) {
            return;
        }

        // The group width below uses the same 90% span as drawDate, so bars line up with their
        // dates. Each group is four bar widths: three filled and one left empty as spacing.
        int size = selfCharBeanList.size();
        // 柱状图区域高度
        int chartHeight = this.chartHeight - BG_DATE_HEIGHT / 3 - titleHeight - dateHeight;
        // 每组杆占宽度
        int width = (screenWidth * 18 / 20) / size;
        // 杆宽
        int rectW = width / 4;

        for (int i = 0; i < selfCharBeanList.size(); ++i) {
            // A new rect and path are made for each day. r is shared by that day's three bars, and
            // setShowTextinfo reads r.top only when the matching value is non-zero; otherwise it
            // uses the baseline.
            Rect r = new Rect();
            RectF rf = new RectF();
            Path path = new Path();
            DailyTrans selfCharBean = selfCharBeanList.get(i);

            boolean isShowText = false;
            // 画笔数
            if (selfCharBean.getIntNum() > 0) {
                r.left = screenWidth / 20 + width * i;
                // The count is multiplied before the division, so an area of 400 with DEFAULT_NUM 50
                // gives 8px per transaction. The branch only runs for a positive count, and the scale
                // was derived from a maximum of at least that count, so DEFAULT_NUM is at least 1
                // here.
                r.top = titleHeight + chartHeight - chartHeight * selfCharBean.getIntNum() / DEFAULT_NUM;
                r.right = screenWidth / 20 + rectW + width * i;
                r.bottom = titleHeight + chartHeight;

                canvas.drawRect(r, numPaint);
            }
            // This column rect spans the full slot of the bar whatever the value is. It is the
            // base of the oval text path and also the hit area tested in setShowTextinfo.
            rf.left = screenWidth / 20 + width * i;
            rf.top = titleHeight;
            rf.right = screenWidth / 20 + rectW + width * i;
            rf.bottom = titleHeight + chartHeight + chartHeight;
            path.addOval(rf, Path.Direction.CCW);
            // The vertical offsets of the three value labels step by rectW: -rectW/3, 2rectW/3 and
            // 5rectW/3.
            canvas.drawTextOnPath(selfCharBean.getTOTALCNT(), path, rectW / 2, -rectW / 3, moneyPaint);
            // The first call passes false, so a match from the previous day does not carry over;
            // the two later calls pass the running result along.
            isShowText = setShowTextinfo(r, rf, false, selfCharBean, TYPE_COUNT);

            // 画收款总金额
            if (selfCharBean.getDoubleTotalMoeny() > 0) {
                // The ratio is computed with BigDecimal to ten places, then used as a double for
                // the pixel height. For example, a largest amount of 80000 makes the scale 100000,
                // so that day's ratio is 0.8 and a 400px area gives a 320px bar, the 80% ceiling.
                BigDecimal bigDecimal = BigDecimal.valueOf(selfCharBean.getDoubleTotalMoeny()).divide(BigDecimal.valueOf(DEFAULT_TOTAL_MONEY), 10,
                        BigDecimal.ROUND_HALF_EVEN);

                r.left = (int) (screenWidth / 20 + rectW + width * i);
                r.top = (int) (titleHeight + chartHeight - chartHeight * bigDecimal.doubleValue());
                r.right = (int) (screenWidth / 20 + rectW * 2 + width * i);
                r.bottom = titleHeight + chartHeight;
                canvas.drawRect(r, totalMoneyPaint);
            }
            rf.left = screenWidth / 20 + rectW + width * i;
            rf.top = titleHeight;
            rf.right = screenWidth / 20 + rectW * 2 + width * i;
            rf.bottom = titleHeight + chartHeight + chartHeight;
            path.addOval(rf, Path.Direction.CCW);
            canvas.drawTextOnPath(selfCharBean.getStringTotalMoeny(), path, rectW / 2, rectW * 2 / 3, moneyPaint);
            isShowText = setShowTextinfo(r, rf, isShowText, selfCharBean, TYPE_AMT);

            // 画手续费
            if (selfCharBean.getDoubleTotalCharge() > 0) {
                // Same scaling as the amount bar, but against DEFAULT_TOTAL_CHARGE.
                BigDecimal bigDecimal = BigDecimal.valueOf(selfCharBean.getDoubleTotalCharge()).divide(BigDecimal.valueOf(DEFAULT_TOTAL_CHARGE),
                        10, BigDecimal.ROUND_HALF_EVEN);

                r.left = (int) (screenWidth / 20 + rectW * 2 + width * i);
                r.top = (int) (titleHeight + chartHeight - chartHeight * bigDecimal.doubleValue());
                r.right = (int) (screenWidth / 20 + rectW * 3 + width * i);
                r.bottom = titleHeight + chartHeight;
                canvas.drawRect(r, totalChargePaint);
            }
            rf.left = screenWidth / 20 + rectW * 2 + width * i;
            rf.top = titleHeight;
            rf.right = screenWidth / 20 + rectW * 3 + width * i;
            rf.bottom = titleHeight + chartHeight + chartHeight;
            path.addOval(rf, Path.Direction.CCW);
            canvas.drawTextOnPath(selfCharBean.getStringTotalCharge(), path, rectW / 2, rectW * 5 / 3, moneyPaint);
            isShowText = setShowTextinfo(r, rf, isShowText, selfCharBean, TYPE_FEE);

            // The tooltip is drawn right after the matched day's three bars, and only while the
            // touch flag is still set.
            if (isShowText && isTouch) {
                float textLength = showPaint.measureText(showTextStr);

                // The pill's height is the value text size plus 8px. Its width adds the same
                // amount to the text width, so each side gets half of it as padding.
                int radius = moneyTextSize + 8;

                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setStyle(Paint.Style.FILL);
                p.setColor(showTextColor);

                RectF rf2 = new RectF();
                // The pill is centred on the column, and its bottom sits 5px above the bar top or
                // the baseline.
                rf2.left = showTextX - (textLength + radius) / 2;
                rf2.top = showTextY - 5 - radius;
                rf2.right = showTextX + (textLength + radius) / 2;
                rf2.bottom = rf2.top + radius;
                canvas.drawRoundRect(rf2, radius / 2, radius / 2, p);

                // The text is centred horizontally, with its baseline 12px above the anchor, so it
                // lies inside the pill.
                canvas.drawText(showTextStr, showTextX - textLength / 2F, showTextY - 12, showPaint);

            }
        }

    }

    /**
     * 点击控件显示内容
     */

    private boolean setShowTextinfo(Rect r, RectF rf, boolean isShowText, DailyTrans selfCharBean, int type) {
        // 柱状图区域高度
        int chartHeight = this.chartHeight - BG_DATE_HEIGHT / 3 - titleHeight - dateHeight;
        // Only x is tested. The half-open ranges of adjacent columns never overlap, and groups
        // never overlap, so at most one column in the chart sets the tooltip.
        if (rf.left <= mTouchX && mTouchX < rf.right) {
            showTextX = (int) ((rf.left + rf.right) / 2);

            if (type == TYPE_COUNT) {
                // A zero value has no bar, so the tooltip sits on the baseline of the bar area;
                // otherwise it sits on the top of the bar just stored in r.
                showTextY = selfCharBean.getIntNum() == 0 ? titleHeight + chartHeight : r.top;
                showTextStr = selfCharBean.getTOTALCNT();
                showTextColor = numColor;
            } else if (type == TYPE_AMT) {
                showTextY = selfCharBean.getDoubleTotalMoeny() == 0 ? titleHeight + chartHeight : r.top;
                // The tooltip reads getTOTALAMT, a different getter from the getStringTotalMoeny
                // label drawn on the chart.
                showTextStr = selfCharBean.getTOTALAMT();
                showTextColor = totalMoneyColor;
            } else if (type == TYPE_FEE) {
                showTextY = selfCharBean.getDoubleTotalCharge() == 0 ? titleHeight + chartHeight : r.top;
                showTextStr = selfCharBean.getTOTALFEE();
                showTextColor = totalChargeColor;
            }
            isShowText = true;
        }
        return isShowText;
    }

    /* 获取屏幕高度 */
    public static int getScreenH(Context context) {
        // Reads the pixel height of the default display; it needs no view state, so it can be
        // called statically.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 外部接口：设置笔、总金额、总费用颜色、日期大小和颜色和标题大小和颜色
     */
    public void setNumColor(int numColor) {
        // This field feeds the bar paint, the legend dot and the tooltip on later draws.
        this.numColor = numColor;
        numPaint.setColor(numColor);
    }

    public void setTotalMoneyColor(int totalMoneyColor) {
        this.totalMoneyColor = totalMoneyColor;
        totalMoneyPaint.setColor(totalMoneyColor);
    }

    public void setTotalChargeColor(int totalChargeColor) {
        this.totalChargeColor = totalChargeColor;
        totalChargePaint.setColor(totalChargeColor);
    }

    public void setMoneyColor(int moneyColor) {
        this.moneyColor = moneyColor;
        moneyPaint.setColor(moneyColor);
    }

    public void setDateColor(int dateColor) {
        this.dateColor = dateColor;
        datePaint.setColor(dateColor);
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        titlePaint.setColor(titleColor);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        bgPaint.setColor(bgColor);
    }

    public void setDateTextSize(int size) {
        dateTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        datePaint.setTextSize(dateTextSize);
    }

    public void setMoneyTextSize(int size) {
        // Only the field changes here; drawChart reads it when sizing the tooltip pill.
        moneyTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
    }

    public void setTitleTextSize(int size) {
        titleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        titlePaint.setTextSize(titleTextSize);
    }

    /**
     * 外部接口：设置标题
     */
    public void setTitles(String[] titles) {
        // drawTitle reads entries 0 to 2 and divides the width by the array length.
        this.titles = titles;
    }

    /**
     * 外部数据接口：设置数据
     */
    public void setSelfCharBeanList(List<DailyTrans> selfCharBeanList) {
        this.selfCharBeanList = selfCharBeanList;
        // An empty list is stored, but the method returns before rescaling, so the previous maxima
        // stay and no redraw is requested here.
        if (selfCharBeanList.isEmpty()) {
            return;
        }

        // The maxima start at 0, so a negative value never becomes the maximum.
        int maxNum = 0, num = 0;
        double maxMoney = 0, money = 0;
        double maxCharge = 0, charge = 0;
        for (int i = 0; i < selfCharBeanList.size(); ++i) {
            num = selfCharBeanList.get(i).getIntNum();
            money = selfCharBeanList.get(i).getDoubleTotalMoeny();
            charge = selfCharBeanList.get(i).getDoubleTotalCharge();
            if (num > maxNum) {
                maxNum = num;
            }
            if (money > maxMoney) {
                maxMoney = money;
            }
            if (charge > maxCharge) {
                maxCharge = charge;
            }
        }


        // 真实值与最具点绘制比例在0.8，需要进行修正
        DEFAULT_NUM = (int) (maxNum * 5 / 4);
        // Like the count line above, each maximum is multiplied by 5/4 so the largest value fills
        // 80% of the area. For the count, the integer result is truncated: maxNum 7 gives 35 / 4 =
        // 8.
        DEFAULT_TOTAL_MONEY = maxMoney * 5d / 4;
        DEFAULT_TOTAL_CHARGE = maxCharge * 5d / 4;

        invalidate();
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Secondary-pointer and cancel events match no case and are consumed without effect.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                mTouchX = event.getX();
                mTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // The flag is cleared without invalidating, so the current tooltip stays until another
            // redraw happens.
            case MotionEvent.ACTION_UP:
                isTouch = false;
                break;
        }
        // Returning true claims the gesture, so move and up events keep arriving.
        return true;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void clearTouch() {
        isTouch = false;
    }
}
