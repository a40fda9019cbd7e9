/*
 * Debounces clicks per listener, with each instance keeping its own timestamp.
 */
package com.qh.hy.hgj.tools;

import android.view.View;

/**
 * 防重复点击的点击监听：两次点击间隔不足1秒时忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long INTERVAL = 1000;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted one are dropped. onClick is final so
        // subclasses cannot skip this check.
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
