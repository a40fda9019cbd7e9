package com.qh.hy.hgj.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qh.hy.hgj.R;

/**
 * Alert dialog with a title, a message and up to two buttons (negative left, positive right),
 * built through the chainable Builder.
 */
public class CustomerAlertView extends Dialog {

    public CustomerAlertView(Context context) {
        super(context, R.style.Prompt_Alert_Dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomerAlertView show() {
            final CustomerAlertView dialog = new CustomerAlertView(context);
            View view = View.inflate(context, R.layout.dialog_customer_alert, null);
            dialog.setContentView(view);
            ((TextView) view.findViewById(R.id.tv_alert_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_alert_message)).setText(message);
            bindButton(dialog, (Button) view.findViewById(R.id.btn_alert_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) view.findViewById(R.id.btn_alert_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.show();
            return dialog;
        }

        private void bindButton(final CustomerAlertView dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
