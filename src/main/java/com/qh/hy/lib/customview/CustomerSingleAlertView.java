/*
 * Single-button dialog built by a Builder that records a title, a message, the button text, a
 * listener and a cancelable flag. create() inflates a layout with one button in the negative slot.
 * Unlike the two-button dialog, the button is always shown, labelled with the qh_dialog_ok string
 * when no text was given. The flag is applied only through setCancelable, not to touches outside
 * the dialog.
 */
package com.qh.hy.lib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 一个按钮的提示框，按钮放在“negative”位置。监听为空时点击按钮关闭对话框。
 */
public class CustomerSingleAlertView extends Dialog {

    public CustomerSingleAlertView(Context context, int theme) {
        super(context, theme);
    }

    public CustomerSingleAlertView(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Protected so Builder subclasses can use the context.
         */
        protected Context context;
        private String title;
        private String message;
        private String negativeButtonText;
        private OnClickListener negativeButtonClickListener;
        private boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(int text, OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomerSingleAlertView create() {
            // Every call inflates a new layout and dialog, so repeated show() calls stack separate
            // dialogs.
            final CustomerSingleAlertView dialog = new CustomerSingleAlertView(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_single_alert_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.custom_alert_title);
            TextView messageView = (TextView) layout.findViewById(R.id.custom_alert_message);
            TextView negativeButton = (TextView) layout.findViewById(R.id.custom_alert_negative);

            // Only null hides the title; an empty string keeps the view visible.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            // With a null message the view is left untouched and stays visible.
            if (message != null) {
                messageView.setText(message);
            }
            // Falls back to the string resource, so the button appears even if setNegativeButton
            // was never called.
            negativeButton.setText(negativeButtonText == null ? context.getString(R.string.qh_dialog_ok) : negativeButtonText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Builder's field is read at click time, not when create() ran. Calling
                    // setNegativeButton after create() therefore changes what an existing dialog's
                    // button does. A listener receives BUTTON_NEGATIVE and must dismiss the dialog
                    // itself.
                    if (negativeButtonClickListener != null) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // 280dp in pixels; at density 1.5 that is 420 px, and the height wraps the content.
            int width = (int) (280 * context.getResources().getDisplayMetrics().density);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // setCanceledOnTouchOutside is not called here, so touches outside behave as the theme
            // and platform defaults decide.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CustomerSingleAlertView show() {
            CustomerSingleAlertView dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
