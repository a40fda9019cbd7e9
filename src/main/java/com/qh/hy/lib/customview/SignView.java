/*
 * Draws a signature pad: a cached white bitmap as background, a centred grey hint of up to two
 * lines, and a black stroke path built from touch events. The first stroke clears the default
 * hint, and hasDraw records that something was drawn. reSet empties the path so the pad can be
 * reused.
 */
package com.qh.hy.lib.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SignView extends View {

    /** 画笔 */
    private Paint paint = new Paint();
    /** 书写提示 */
    private Paint textPaint;
    /** 路径 */
    private Path path = new Path();
    /** 缓存画布 */
    private Canvas cacheCanvas;
    /** 模拟缓存位图 */
    private Bitmap cachebBitmap;
    /**
     * Set by any move or up event and cleared only by reSet, so callers can tell whether a
     * signature exists.
     */
    private boolean hasDraw;
    private String text1 = "请插卡人";
    private String text2 = "在此签名";

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attr) {
        super(context, attr);
        paint.setAntiAlias(true); // 抗锯齿
        paint.setColor(Color.BLACK); // 设置颜色
        paint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        paint.setStrokeJoin(Paint.Join.ROUND); // 结合处为圆弧
        paint.setStrokeWidth(10); // 设置宽度
        paint.setTextSize(10);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setStyle(Paint.Style.STROKE); // 设置样式为描边
        textPaint.setStrokeWidth(1.5f); // 设置宽度
        textPaint.setTextSize(90);

        // Fixed at 1000 by 1600 pixels whatever the view's size, and drawn at the top-left;
        // strokes are never painted into it, only kept in path.
        cachebBitmap = Bitmap.createBitmap(1000, 1600, Bitmap.Config.ARGB_4444); // 创建缓存位图
        cacheCanvas = new Canvas(cachebBitmap); // 创建缓存画布
        cacheCanvas.drawColor(Color.WHITE); // 画布颜色

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(cachebBitmap, 0, 0, null); // 把画布加载在底层
        // Both lines share the x computed from text1's width, so a text2 of different length is
        // aligned to text1's start rather than centred on its own.
        int x = (int) (this.getWidth() / 2 - textPaint.measureText(text1) / 2);
        if (TextUtils.isEmpty(text2)) {// 只有一个字符串
            int Y = (int) (this.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(text1, x, Y, textPaint);
        } else {
            Log.d("Height", this.getHeight() + "");
            // Ascent is negative, so descent plus ascent is negative. With a height of 400 and a
            // sum of -60, Y1 = 200 - 30 - 20 = 150 and Y2 = 200 + 30 + 20 = 250, which places the
            // two baselines 100 pixels apart around the centre.
            int Y1 = (int) (this.getHeight() / 2 + (textPaint.descent() + textPaint.ascent()) / 2 - 20);
            canvas.drawText(text1, x, Y1, textPaint);
            int Y2 = (int) (this.getHeight() / 2 - (textPaint.descent() + textPaint.ascent()) / 2 + 20);
            Log.d("Height", (textPaint.descent() + textPaint.ascent()) + "");
            canvas.drawText(text2, x, Y2, textPaint);
        }

        // 最后将画笔加载上去
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 捕获手指触屏位置
        float x = event.getX();
        float y = event.getY();
        this.setDrawingCacheEnabled(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 每次点击开始，移动到相应的位置
                path.moveTo(x, y);// 移动路径并没有产生绘图操作
                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 开始划线
                path.lineTo(x, y);
                hasDraw = true;
                // Only the default hint is cleared; text set through setText stays visible while
                // the user draws.
                if ("请插卡人".equals(text1)) {
                    text1 = "";
                    text2 = "";
                }
                // 这一步使系统调用onDraw()。此处用来刷新屏幕
                invalidate();
                return true;
        }
        return false;
    }

    // 清除画板
    public void reSet() {
        // The hint text is not restored, so after the first stroke the pad stays without a prompt.
        hasDraw = false;
        path.reset();
        invalidate();
    }

    public boolean isHasDraw() {
        return hasDraw;
    }

    public void setText(String conetnt) {
        if (TextUtils.isEmpty(conetnt))
            return;
        text1 = conetnt;
        invalidate();
    }
}
