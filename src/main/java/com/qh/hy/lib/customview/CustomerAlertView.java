/*
 * Two-button dialog assembled by a Builder. The setters only record text, listeners and flags.
 * create() inflates the layout, hides the title, the message or either button when nothing was set
 * for it, and wires each button to its listener. A button with a null listener dismisses the
 * dialog; a non-null listener must dismiss it itself.
 */
package com.qh.hy.lib.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 两个按钮的提示框。按钮的监听收到 (dialog, BUTTON_*)，对话框不自动关闭。
 */
public class CustomerAlertView extends Dialog {

    public CustomerAlertView(Context context, int theme) {
        super(context, theme);
    }

    public CustomerAlertView(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * When set, this styled message takes precedence over the plain string in create(),
         * whichever setter was called last.
         */
        private SpannableString spStr;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        /**
         * 点击外部或返回键能否关闭
         */
        private boolean cancelable = false;
        /**
         * 消息是否居左（默认居中）
         */
        private boolean leftAlignment = false;
        /**
         * true：提示（显示消息）；false：不显示消息
         */
        private boolean isAlert = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, boolean cancelable, boolean leftAlignment) {
            this.context = context;
            this.cancelable = cancelable;
            this.leftAlignment = leftAlignment;
        }

        /**
         * Passing false hides the message view even if a message was set.
         */
        public Builder setAlertOrInput(boolean isAlert) {
            this.isAlert = isAlert;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(SpannableString spStr) {
            this.spStr = spStr;
            return this;
        }

        public Builder setPositiveButton(int text, OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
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

        public CustomerAlertView create() {
            // Each call inflates a new view tree and builds a new dialog, so one Builder can
            // produce several independent dialogs.
            final CustomerAlertView dialog = new CustomerAlertView(context, R.style.CustomAlertDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.custom_alert_title);
            TextView messageView = (TextView) layout.findViewById(R.id.custom_alert_message);
            TextView positiveButton = (TextView) layout.findViewById(R.id.custom_alert_positive);
            TextView negativeButton = (TextView) layout.findViewById(R.id.custom_alert_negative);

            // Only null hides the title; an empty string leaves the view visible.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            messageView.setGravity(leftAlignment ? Gravity.LEFT : Gravity.CENTER);
            if (spStr != null) {
                messageView.setText(spStr);
            } else if (message != null) {
                messageView.setText(message);
            }
            messageView.setVisibility(isAlert ? View.VISIBLE : View.GONE);

            // Buttons whose text was never set are hidden. A Builder given neither button, and
            // left with cancelable false, yields a dialog that can only be closed from code.
            bindButton(dialog, positiveButton, positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, negativeButton, negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);

            // Converts 280dp to pixels; at density 2.0 the dialog is 560 px wide, and its height
            // wraps the content.
            int width = (int) (280 * context.getResources().getDisplayMetrics().density);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Both calls take the same flag, so cancelling with the back key and cancelling by
            // touching outside are enabled or disabled together.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        private void bindButton(final Dialog dialog, TextView button, String text, final OnClickListener listener, final int which) {
            // Null text hides the button and gives it no click listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so
                    // one listener can serve both buttons and decide when to dismiss.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Creates a fresh dialog, shows it at once and returns it so the caller can dismiss it
         * later.
         */
        public CustomerAlertView show() {
            CustomerAlertView dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
