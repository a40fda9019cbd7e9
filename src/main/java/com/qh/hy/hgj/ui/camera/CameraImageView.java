/*
 * An image view whose onDraw catches exceptions thrown while drawing and shows a toast instead of
 * letting the exception propagate.
 */
package com.qh.hy.hgj.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qh.hy.hgj.tools.ToastUtil;

/**
 * 能够捕获异常的图片展示控件
 */
public class CameraImageView extends AppCompatImageView {
    public CameraImageView(Context context) {
        super(context);
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }catch (RuntimeException rte){
            ToastUtil.show("内存不足,图片显示出错！");
        }catch (Exception e){
            ToastUtil.show("图片显示出错！");
        }
    }

}
