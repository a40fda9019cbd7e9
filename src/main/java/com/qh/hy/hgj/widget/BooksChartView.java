/*
 * Draws a line chart of the amounts that setValue hands it; setValue keeps the list and finds its
 * largest amount. onDraw then spaces the points evenly inside 16 dp side margins, scales them
 * against that largest amount, labels every few points with their date, and marks the first point
 * holding the largest amount with a dot and its text. Both methods use amountOf, so an empty
 * amount counts as zero in the maximum and in the drawing alike.
 */
package com.qh.hy.hgj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.ui.revenueBooks.bean.ChartValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the daily amounts of the revenue books (one point per day, oldest first). Date
 * labels are drawn under a few of the points and the largest amount is written above its point.
 */
public class BooksChartView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ChartValueBean> mValues = new ArrayList<>();
    /**
     * Largest amount in mValues, never below 0 because it starts from 0. setValue sets it and
     * onDraw reads it, so it must be recomputed whenever mValues changes.
     */
    private double mMaxValue;

    public BooksChartView(Context context) {
        this(context, null);
    }

    public BooksChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(getResources().getColor(R.color.books_chart_line));
        mLinePaint.setStrokeWidth(dp2px(2));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(getResources().getColor(R.color.books_chart_axis));
        mAxisPaint.setStrokeWidth(dp2px(1));
        mTextPaint.setColor(getResources().getColor(R.color.books_chart_text));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Sets the points (TRANSDATE is the label, TRANSAMT the amount) and redraws. */
    public void setValue(List<ChartValueBean> values) {
        // Keeps the caller's list itself, so later changes to that list show on the next redraw
        // without mMaxValue being updated.
        mValues = values;
        mMaxValue = 0;
        for (ChartValueBean bean : values) {
            mMaxValue = Math.max(mMaxValue, amountOf(bean));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300 x 220 dp. resolveSize cuts this down to an AT_MOST limit, or replaces it
        // with an EXACTLY size from the parent.
        setMeasuredDimension(resolveSize((int) dp2px(300), widthMeasureSpec),
                resolveSize((int) dp2px(220), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = dp2px(16);
        float right = getWidth() - dp2px(16);
        float top = dp2px(24);
        float bottom = getHeight() - dp2px(28);
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
        int count = mValues.size();
        if (count == 0) {
            return;
        }
        // The top quarter is kept free so that the largest amount's text fits above its point.
        double scale = mMaxValue > 0 ? mMaxValue * 5 / 4 : 1;
        // With a single point the step is 0, so the point sits at the left edge and the path is a
        // single moveTo.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        // Labels about six points, counting back from the newest. With 30 points labelEvery is 6,
        // so indexes 29, 23, 17, 11 and 5 get a date, and the last point is always labelled.
        int labelEvery = count / 6 + 1;
        Path path = new Path();
        int maxIndex = -1;
        for (int i = 0; i < count; i++) {
            ChartValueBean bean = mValues.get(i);
            double amount = amountOf(bean);
            float x = left + step * i;
            // Worked number: a largest amount of 200 gives scale 250, so a point of 200 sits 80%
            // of the way from bottom to top and a point of 0 sits on the axis.
            float y = (float) (bottom - (bottom - top) * amount / scale);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            // Keeps the first index that equals the maximum, so a tie marks only the earliest
            // point; nothing is marked when every amount is zero.
            if (maxIndex < 0 && mMaxValue > 0 && amount == mMaxValue) {
                maxIndex = i;
            }
            if ((count - 1 - i) % labelEvery == 0 && bean.getTRANSDATE() != null) {
                canvas.drawText(bean.getTRANSDATE(), x, bottom + dp2px(16), mTextPaint);
                canvas.drawLine(x, bottom, x, bottom - dp2px(3), mAxisPaint);
            }
        }
        canvas.drawPath(path, mLinePaint);
        if (maxIndex >= 0) {
            float x = left + step * maxIndex;
            float y = (float) (bottom - (bottom - top) * mMaxValue / scale);
            // The line paint is switched to FILL for the dot and straight back to STROKE, because
            // the next onDraw strokes the path with the same paint.
            mLinePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, dp2px(3), mLinePaint);
            mLinePaint.setStyle(Paint.Style.STROKE);
            // Writes the raw TRANSAMT string, not the parsed value, 8 dp above the dot.
            canvas.drawText(mValues.get(maxIndex).getTRANSAMT(), x, y - dp2px(8), mTextPaint);
        }
    }

    private static double amountOf(ChartValueBean bean) {
        // A null or empty amount counts as 0. Any other text must parse as a double, or
        // parseDouble throws NumberFormatException.
        return TextUtils.isEmpty(bean.getTRANSAMT()) ? 0 : Double.parseDouble(bean.getTRANSAMT());
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
