/*
 * Shows centred short toasts through one shared Toast instance, so rapid messages replace each
 * other instead of queueing.
 */
package com.qh.hy.lib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * description: toast不需要关闭，设置显示的位置以及多个toast怎么处理
 */
public class ToastUtils {

    /**
     * Created lazily on the first call. After that, only its text changes, and the context passed
     * to later calls is not used.
     */
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            // 定义一个Toast提示消息
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            // Reusing the same toast updates a message that is already on screen, instead of
            // stacking a second toast.
            toast.setText(msg);
        }
        // 设置Toast显示位置并显示Toast消息
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, int res) {
        if (toast == null) {
            // 定义一个Toast提示消息
            toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
        } else {
            // The resource-id form of setText, matching the int overload of makeText above.
            toast.setText(res);
        }
        // 设置Toast显示位置并显示Toast消息
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
