/*
 * Draws a flat 2-pixel line along the bottom edge of the view, broken near the right end by a
 * sharp upward notch whose apex sits above the top edge. onMeasure picks the size and onLayout
 * copies the laid-out width and height into mWidth and mHeight. onDraw builds every point from
 * those two fields, so the drawing depends on layout having run first.
 */
package com.qh.hy.hgj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.qh.hy.hgj.R;
import com.qh.hy.lib.utils.ScreenUtils;

/**
 * 1.自定义view
 * 2.继承view或者容器控件
 * 3.重写onMeashure
 * 4.重写ondraw
 *
 */
public class MyLine extends View {

    /**
     * Zero until the first onLayout; the log calls in the constructor and onMeasure print these
     * stored values, not the sizes being measured.
     */
    int mWidth = 0;
    int mHeight = 0;

    Point startPoint;
    Point point1;
    Point point2;
    Point endPoint;
    Point assistPoint;
    Paint mPaint = new Paint();
    Path mPath = new Path();

    //用mode判断, 非EXACTLY时取一半
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST or UNSPECIFIED the offered size is halved: an AT_MOST width of 800 gives
        // 400, and integer division rounds an odd size down.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = widthSize * 1 / 2;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = heightSize * 1 / 2;
        }
        setMeasuredDimension(widthSize, heightSize);
        Log.d("onMeasure", mHeight + "   " + mWidth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();

        Log.d("onLayout", mHeight + "   " + mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        ScreenUtils.dip2px(getContext(), 15);
        // All five points are rebuilt on every draw, so a size change needs no extra handling. The
        // base runs at y = mHeight, the bottom edge. The notch's feet are offset from the right
        // edge by dip2px of 30 and 14, and the apex by dip2px of 22, which lies between them.
        startPoint = new Point(0, mHeight);
        point1 = new Point(mWidth - ScreenUtils.dip2px(getContext(), 30), mHeight);
        point2 = new Point(mWidth - ScreenUtils.dip2px(getContext(), 14), mHeight);
        endPoint = new Point(mWidth, mHeight);
        // The apex's y is negative, a twelfth of the height above the top edge: a height of 120
        // puts it at y = -10, while heights under 12 give 0.
        assistPoint = new Point(mWidth - ScreenUtils.dip2px(getContext(), 22), -(mHeight / 12));

        Log.d("onDraw", mHeight + "   " + mWidth);

        mPaint.setColor(getResources().getColor(R.color.windowBackground));
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        canvas.drawPoint(assistPoint.x, assistPoint.y, mPaint);

        // Four segments: the left base, the notch's two sides meeting at the apex, and the short
        // right base; there is no segment between point1 and point2 under the apex.
        canvas.drawLine(startPoint.x, startPoint.y, point1.x, point1.y, mPaint);
        canvas.drawLine(point1.x, point1.y, assistPoint.x, assistPoint.y, mPaint);
        canvas.drawLine(point2.x, point2.y, assistPoint.x, assistPoint.y, mPaint);
        canvas.drawLine(point2.x, point2.y, endPoint.x, endPoint.y, mPaint);


    }

    public MyLine(Context context) {
        this(context, null);
    }

    public MyLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MyLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.d("MyLine", mHeight + "   " + mWidth);
    }
}
