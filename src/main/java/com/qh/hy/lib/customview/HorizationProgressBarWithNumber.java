/*
 * Draws a horizontal progress bar in three parts: a reached line, the progress number followed by
 * "%", and an unreached line filling the rest of the width. The constructor reads XML attributes
 * over the default values and then sets up one shared Paint. onMeasure picks a height from the bar
 * and text sizes when the parent gives no exact height. onSizeChanged stores the width inside the
 * padding, and onDraw uses it to place the three parts. The text shows the raw progress value, so
 * it equals a percentage only when max is 100.
 */
package com.qh.hy.lib.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.qh.hy.lib.R;

/**
 * 功   能：定制带数值的水平进度条控件
 */

public class HorizationProgressBarWithNumber extends ProgressBar {

    private static final int DEFAULT_TEXT_COLOR = 0xFF0964AB;//已到达的进度条颜色
    private static final int DEFAULT_COLOR_UNREACHED_COLOR = 0xFFD3D6DA;//未到达的进度条颜色
    private static final int DEFAULT_HEIGHT_REACHED_PROGRESS_BAR = 4;//已到达的进度条高度
    private static final int DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR = 4;//未到达的进度条高度
    private static final int DEFAULT_SIZE_TEXT_OFFSET = 10;//进度基础线到文本之间的距离
    private static final int DEFAULT_TEXT_SIZE = 20;//进度文本的大小
    /**
     * The text_visibility attribute is compared with this value, and any other value turns the
     * progress text off.
     */
    protected static final int VISIBLE = 0;//控制进度百分比文本可见还是不可见

    //文本相关属性
    protected Paint mPaint;
    protected int mTextColor = DEFAULT_TEXT_COLOR;
    /**
     * Field initializers run after the ProgressBar constructor returns, so getResources() is
     * available here. These pixel values are only defaults that the XML attributes can override.
     */
    protected int mTextSize = sp2px(DEFAULT_TEXT_SIZE);

    protected int mTextOffset = dp2px(DEFAULT_SIZE_TEXT_OFFSET);

    //第一进度条
    protected int mReachedProgressBarHeight = dp2px(
            DEFAULT_HEIGHT_REACHED_PROGRESS_BAR);
    protected int mReachedBarColor = DEFAULT_TEXT_COLOR;


    //第二进度条
    protected int mUnReachedBarColor = DEFAULT_COLOR_UNREACHED_COLOR;
    protected int mUnReachedProgressBarHeight = dp2px(
            DEFAULT_HEIGHT_UNREACHED_PROGRESS_BAR);

    /**
     * Width between left and right padding; it is 0 until onSizeChanged first runs.
     */
    protected int mRealWidth;

    protected boolean mIfDrawText = true;

    public HorizationProgressBarWithNumber(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取控件属性
        setHorizontalScrollBarEnabled(true);//设置ScrollBar为水平可滚动状态
        // Must run before the Paint is set up, because the Paint takes its size and color from the
        // fields read here.
        obtainStyledAttributes(attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
    }

    public HorizationProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 获取控件属性
     *
     * @param attrs
     */

    private void obtainStyledAttributes(AttributeSet attrs) {
        // 获取自定义属性和默认值

        TypedArray ty = getContext().obtainStyledAttributes(attrs,
                R.styleable.HorizontalProgressBarWithNumber);

        // Each lookup falls back to the field's current value, so an attribute missing from the
        // XML keeps the default set above.
        mTextColor = ty.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color
                , DEFAULT_TEXT_COLOR);

        mTextSize = (int) ty.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, mTextSize);

        mReachedBarColor = ty.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, mReachedBarColor);

        mReachedProgressBarHeight = (int) ty.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mReachedProgressBarHeight);

        mUnReachedProgressBarHeight = (int) ty.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, mUnReachedProgressBarHeight);

        mTextOffset = (int) ty.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, mTextOffset);

        // Any value other than VISIBLE turns drawing of the text off for the life of the view.
        int textVisible = ty.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE);
        if (textVisible != VISIBLE) {
            mIfDrawText = false;
        }

        // Returns the TypedArray to the system; its values must not be read after this call.
        ty.recycle();
    }

    /**
     * 测量组件
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // For any mode other than EXACTLY, height = top padding + bottom padding + max(thicker
        // bar, |descent + ascent|). Example: bars of 8 px, ascent -19 and descent 5 give |-14| =
        // 14, so with no padding the height is 14.
        int height;

        int mode = MeasureSpec.getMode(heightMeasureSpec);

        if (mode != MeasureSpec.EXACTLY) {
            //高度固定
            float textHeight = (mPaint.descent() + mPaint.ascent());
            height = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
                    Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight),
                    Math.abs(textHeight)
            ));

            // Turns the computed height into an exact spec, so the ProgressBar measurement uses it
            // as it is.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 绘制组件
     *
     * @param canvas

     */

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        /**
         * 绘制不同进度的线条
         * 绘制到达线
         *
         */
        canvas.save();
        // Moves the origin to the left padding edge at half the view's height, so every line below
        // is drawn at y = 0 across the middle.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        boolean noNeedUnreachProgressBar = false;

        float radio = getProgress() * 1.0f / getMax();//计算进度百分比

        // Example: mRealWidth 500 and progress 40 of 100 give radio 0.4, so the text starts at x =
        // 200.
        float progressPosX = (int) (mRealWidth * radio);//进度条位置 ，左边的已达到进度和右边的未达到进退之间的X坐标

        String pro = getProgress() + "%";

        float textWidth = mPaint.measureText(pro);//进度文字的宽度
        float textHeight = -(mPaint.descent() + mPaint.ascent()) / 2;//进度文字的高度

        // Keeps the text inside the bar. Example: at progress 100, 500 + text width 40 > 500, so
        // the text moves to x = 460 and no unreached line is drawn.
        if (progressPosX + textWidth > mRealWidth) {

            progressPosX = mRealWidth - textWidth;//进度条位置

            noNeedUnreachProgressBar = true;
        }

        // The reached line stops half the text offset before the text. With an offset of 20 and
        // text at 200, it ends at 190.
        float endX = progressPosX - mTextOffset / 2;//文字绘制起始位置

        // Skips the reached line when the text starts so close to the left edge that the line
        // would have no length.
        if (endX > 0) {
            mPaint.setColor(mReachedBarColor);//设置已到达进度条颜色
            mPaint.setStrokeWidth(mReachedProgressBarHeight);//设置进度条宽度
            canvas.drawLine(0, 0, endX, 0, mPaint);//绘制进度线条
        }

        /**
         * 绘制文本
         */

        if (mIfDrawText) {
            // The Paint is shared, so its color and size are reset here after the reached line
            // changed them.
            mPaint.setColor(mTextColor);//文字颜色
            mPaint.setTextSize(mTextSize);//文字大小
            // Uses -(descent + ascent) / 2 as the baseline, which centres the glyphs on the y = 0
            // line.
            canvas.drawText(pro, progressPosX, textHeight, mPaint);//绘制文本
        }

        //绘制为未到达线
        if (!noNeedUnreachProgressBar) {
            // Starts after the text plus half the offset. With text at 200, width 40 and offset
            // 20, the line runs from 250 to mRealWidth.
            float startMargin = progressPosX + mTextOffset / 2 + textWidth;//从设置起始的坐标开始绘制
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(startMargin, 0, mRealWidth, 0, mPaint);//绘制线段

        }

        canvas.restore();

    }

    /**
     * 控件在XML布局中，宽度发生变化后使用
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw depends on this value, so a size change must update it before the next draw.
        mRealWidth = w - getPaddingRight() - getPaddingLeft();
    }

    /**
     * dp相关单位转换
     *
     * @param dpVal
     * @return
     */
    protected int dp2px(int dpVal) {
        // The cast drops the fraction, so for example 4 dp at density 1.5 gives 6 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * sp单位转换
     *
     * @param spVal
     * @return
     */
    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }
}
