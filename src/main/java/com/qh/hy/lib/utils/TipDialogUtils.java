/*
 * Shows modal tip dialogs that carry one button, in two styles. The showTipdialog overloads build
 * a platform AlertDialog from inflated layouts, with a custom title view and the message in the
 * content view. The showCustomTip overloads go through CustomerSingleAlertView.Builder instead.
 * Each overload that takes a resource id resolves it to a string and then delegates to the
 * matching String overload.
 */
package com.qh.hy.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qh.hy.lib.R;
import com.qh.hy.lib.customview.CustomerSingleAlertView;

/**
 * 简单提示框
 */
public class TipDialogUtils {
    /**
     * Shared across all showTipdialog calls and replaced on each call, so it only ever holds the
     * builder of the most recent dialog. Every method reads it right after assigning it, so no
     * earlier state is reused.
     */
    private static AlertDialog.Builder builder;

    /**
     * Shows the message with the "ok" string as the button label. If context is null, nothing is
     * shown.
     */
    public static void showTipdialog(Context context, String str) {
        if (context != null) {
            LayoutInflater factory = LayoutInflater.from(context);
            if (factory != null) {
                View view_content = factory.inflate(R.layout.alert_content, null);
                TextView text_content = (TextView) view_content.findViewById(R.id.alert_content);

                // A new builder is needed each time because it is bound to the given context and
                // its views were just inflated.
                builder = new AlertDialog.Builder(context);

                builder.setView(view_content);
                // With cancelling off, back presses and taps outside are ignored, so the button is
                // the only way to close the dialog.
                builder.setCancelable(false);

                //此处的标题无用
                builder.setTitle(context.getString(R.string.alert));
                //设定自定义标题
                builder.setCustomTitle(LayoutInflater.from(context).inflate(R.layout.alert, null));

                text_content.setText(str);
                // With a null listener, the standard AlertDialog button simply dismisses the
                // dialog.
                builder.setPositiveButton(context.getString(R.string.qh_dialog_ok), null);
                builder.show();
            }
        }
    }

    /**
     * Resolves the string resource first and then reuses the String overload. The null check is
     * repeated here because getString needs a context.
     */
    public static void showTipdialog(Context context, int id) {
        if (context != null) {
            showTipdialog(context, context.getString(id));
        }
    }

    /**
     * Resource-id form of the listener overload below.
     */
    public static void showTipdialog(Context context, int id, DialogInterface.OnClickListener positiveButtonListener) {
        if (context != null) {
            showTipdialog(context, context.getString(id), positiveButtonListener);
        }
    }

    /**
     * Same dialog as the plain String overload, but the caller's listener runs when the "ok"
     * button is clicked.
     */
    public static void showTipdialog(Context context, String str, DialogInterface.OnClickListener positiveButtonListener) {
        if (context != null) {
            LayoutInflater factory = LayoutInflater.from(context);
            if (factory != null) {
                View view_content = factory.inflate(R.layout.alert_content, null);
                TextView text_content = (TextView) view_content.findViewById(R.id.alert_content);

                builder = new AlertDialog.Builder(context);

                builder.setView(view_content);
                builder.setCancelable(false);

                // 此处的标题无用
                builder.setTitle(context.getString(R.string.alert));
                // 设定自定义标题
                builder.setCustomTitle(LayoutInflater.from(context).inflate(R.layout.alert, null));

                text_content.setText(str);
                builder.setPositiveButton(context.getString(R.string.qh_dialog_ok), positiveButtonListener);
                builder.show();
            }
        }
    }

    /**
     * Here the second String is the button label rather than the message. For example,
     * showTipdialog(ctx, "Saved", "Close") shows "Saved" with a "Close" button that only
     * dismisses.
     */
    public static void showTipdialog(Context context, String str, String text) {
        if (context != null) {
            LayoutInflater factory = LayoutInflater.from(context);
            if (factory != null) {
                View view_content = factory.inflate(R.layout.alert_content, null);
                TextView text_content = (TextView) view_content.findViewById(R.id.alert_content);

                builder = new AlertDialog.Builder(context);

                builder.setView(view_content);
                builder.setCancelable(false);

                //此处的标题无用
                builder.setTitle(context.getString(R.string.alert));
                //设定自定义标题
                builder.setCustomTitle(LayoutInflater.from(context).inflate(R.layout.alert, null));

                text_content.setText(str);
                builder.setPositiveButton(text, null);
                builder.show();
            }
        }
    }

    /**
     * Resolves the message resource and keeps the caller's button label.
     */
    public static void showTipdialog(Context context, int id, String text) {
        if (context != null) {
            showTipdialog(context, context.getString(id), text);
        }
    }

    /**
     * Uses the custom single-button view, with the title taken from the alert_title resource.
     * Unlike showTipdialog, no null check is made on context before use.
     */
    public static void showCustomTip(Context context, String msg) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msg);
        // The button is registered through setNegativeButton, and this listener closes the dialog
        // when it is clicked.
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(R.string.qh_dialog_ok, mOkBtnListener);
        builder.show();
    }

    /**
     * The caller's listener replaces the dismissing listener that the other overloads supply.
     */
    public static void showCustomTip(Context context, String msg, DialogInterface.OnClickListener positiveButtonListener) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.qh_dialog_ok, positiveButtonListener);
        builder.show();
    }

    /**
     * Same as the String form, but the message is passed to the builder as a resource id.
     */
    public static void showCustomTip(Context context, int msgId) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msgId);
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(R.string.qh_dialog_ok, mOkBtnListener);
        builder.show();
    }

    /**
     * btnText is an int label handed to setNegativeButton, in the same position where the other
     * overloads pass the qh_dialog_ok resource id.
     */
    public static void showCustomTip(Context context, int msgId, int btnText) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msgId);
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(btnText, mOkBtnListener);
        builder.show();
    }

    public static void showCustomTip(Context context, String msg, String btnText) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msg);
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(btnText, mOkBtnListener);
        builder.show();
    }

    /**
     * This is the only overload where the caller supplies the title instead of the alert_title
     * resource.
     */
    public static void showCustomTip(Context context, String title, String msg, String btnText) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(btnText, mOkBtnListener);
        builder.show();
    }

    /**
     * Message given as a resource id, with the button label as plain text.
     */
    public static void showCustomTip(Context context, int msgId, String btnText) {
        CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(context);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msgId);
        DialogInterface.OnClickListener mOkBtnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };
        builder.setNegativeButton(btnText, mOkBtnListener);
        builder.show();
    }
}
