/*
 * Builds a full-screen popup with a translucent dark background.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 工具
 */
public class PopupHelper {

    /**
     * 全宽、半透明深色背景、点击外部可关闭的弹窗
     */
    public static PopupWindow newDarkPopupWindow(Context context, View contentView) {
        // The last argument makes the popup focusable, so it receives key events such as back
        // while shown.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Outside touches dismiss the popup together with the background drawable set above.
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
