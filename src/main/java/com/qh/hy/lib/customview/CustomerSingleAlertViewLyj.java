/*
 * Single-button dialog whose Builder keeps the dialog it last showed, so calling code can close it
 * later through dismiss(). dismiss() does nothing if no dialog was shown or it is already closed.
 */
package com.qh.hy.lib.customview;

import android.content.Context;

/**
 * 同 CustomerSingleAlertView，Builder 记住显示出的对话框，可由 dismiss() 关闭（交易中的“请刷卡”提示）。
 */
public class CustomerSingleAlertViewLyj extends CustomerSingleAlertView {

    public CustomerSingleAlertViewLyj(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends CustomerSingleAlertView.Builder {
        private CustomerSingleAlertView dialog;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomerSingleAlertView show() {
            // Only show() records the dialog; a dialog taken from create() and shown by hand
            // cannot be closed through dismiss().
            dialog = super.show();
            return dialog;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
