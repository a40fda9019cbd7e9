/*
 * Builds and shows an update dialog whose inflated layout holds a title, a message, an optional
 * image, a numbered progress bar and two text buttons. The nested Builder first stores settings
 * through its chained setters. create() then inflates the layout, looks up its views, copies the
 * stored values onto them, and hides the title or any button whose text is null. show() calls
 * create(), applies the cancelable flag and displays the dialog. After create(), getProgress() and
 * getNegativeButton() return views from the newest layout, so the caller can drive the progress
 * bar and button while the dialog is open.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 功   能：定制升级Dialog的有进度条界面实现Dialog
 */

public class CustomerUpdateAlertView extends Dialog {

    private Context mContext;

    public CustomerUpdateAlertView(Context context, int theme){
        super(context, theme);
        this.mContext = context;
    }

    public CustomerUpdateAlertView(Context context){
        super(context);
        this.mContext = context;
    }

    /**
     * Collects dialog settings before any view exists; the view fields stay null until create()
     * fills them from the inflated layout.
     */
    public static class Builder {
        private static final String TAG = "Builder";
        private TextView negativeButton;
        private Context context;
        private String message;
        private SpannableString spStr;
        private TextView messageView;
        private String title;
        /**
         * The value -1 means "no image"; create() only touches the image view when this holds some
         * other resource id.
         */
        private int messageImg = -1;
        private View contentView;
        private TextView titleView;
        private ImageView messageImgView;
        private String positiveButtonText = null;
        private String negativeButtonText = null;
        private TextView positiveButton;
        private HorizationProgressBarWithNumber progress;

        private boolean leftAlignment = false;
        /**
         * Only show() applies this flag; a dialog obtained from create() keeps the Dialog default
         * unless the caller sets it.
         */
        private boolean cancalable = false;

        private OnClickListener positiveButtonClickListener,negativeButtonClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, boolean leftAlignment) {
            this.context = context;
            this.leftAlignment = leftAlignment;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Returns null before create() runs; afterwards it returns the progress bar of the layout
         * from the latest create().
         */
        public HorizationProgressBarWithNumber getProgress() {
            return progress;
        }

        public TextView getNegativeButton() {
            return negativeButton;
        }

        /**
         * 设置消息(居中或居左)
         *
         * @param leftAlignment
         */
        public void setMessageAlignment(boolean leftAlignment) {

            // Before create() the message view is null, so the call does nothing; create() calls
            // this itself with the flag given to the constructor.
            if (messageView != null) {
                messageView.setGravity(leftAlignment ? Gravity.LEFT
                        : Gravity.CENTER);
            }
        }

        public Builder setMessage(int message) {
            // Resolves the string resource through the context at call time, not when the dialog
            // is built.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * If both forms of message are set, this one wins, because create() applies it after the
         * plain string.
         */
        public Builder setMessage(SpannableString spStr) {
            this.spStr = spStr;
            return this;
        }

        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(String title) {
            this.title = title;

            // Besides storing the title, this updates a title view that already exists from an
            // earlier create(), so the change reaches a dialog that is already built.
            if (title == null) {
                if (titleView != null)
                    titleView.setVisibility(View.GONE);
            } else {
                if (titleView != null) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
            }

            return this;
        }

        /**
         * 设置对话框消息消息UI的图片资源
         *
         * @param messageImg
         * @return
         */
        public Builder setMessageImg(int messageImg) {
            this.messageImg = messageImg;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        //选择是否
        public Builder setNegativeButton(int negativeButtonText,
                                         final OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        //选择是否
        public Builder setNegativeButton(String negativeButtonText,
                                         final OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        //升级弹框使用
        public Builder setPositiveButton(String negativeButtonText,
                                         final OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Each call inflates a fresh layout and overwrites the Builder's view fields, so the
         * getters then point at the newest dialog.
         */
        public CustomerUpdateAlertView create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Uses the library's CustomAlertDialog style as the dialog theme.
            final CustomerUpdateAlertView dialog = new CustomerUpdateAlertView(context, R.style.CustomAlertDialog);

            View layout = inflater.inflate(R.layout.custom_update_alert_dialog,
                    null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView = (TextView) layout.findViewById(R.id.custom_alert_title);
            progress = (HorizationProgressBarWithNumber)layout.findViewById(R.id.update_progress);
            messageView = (TextView) layout.findViewById(R.id.custom_alert_message);
            messageImgView = (ImageView) layout.findViewById(R.id.custom_alert_img);
            // Must run after messageView is found, because setMessageAlignment ignores a null
            // view.
            setMessageAlignment(leftAlignment);

            positiveButton = (TextView) layout.findViewById(R.id.custom_alert_positive);

            negativeButton = (TextView)layout.findViewById(R.id.custom_alert_negative);

            // A null title hides the title view, so the layout collapses instead of showing an
            // empty line.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            // A button without text is hidden. The click wrapper only forwards to the listener and
            // never dismisses, so the dialog stays open unless the listener closes it.
            if (positiveButtonText != null) {
                positiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes the dialog itself and the positive-button constant, the same
                            // way a standard DialogInterface.OnClickListener is called.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            if (negativeButtonText != null) {
                negativeButton.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes the dialog and the negative-button constant to the stored
                            // listener.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            if (message != null) {
                messageView.setText(message);
            }


            // Runs after the plain message, so a spannable message replaces it when both are set.
            if (spStr != null) {
                messageView.setText(spStr);
            }

            // The image is set as a background and then made visible; if no image was set, the
            // view keeps the visibility it has in the layout.
            if (messageImg != -1) {
                messageImgView.setBackgroundResource(messageImg);
                messageImgView.setVisibility(View.VISIBLE);
            }

            dialog.setContentView(layout);
            return dialog;
        }

        public CustomerUpdateAlertView show() {
            CustomerUpdateAlertView dialog = create();
            // Because cancalable defaults to false, the dialog cannot be cancelled with the back
            // key unless setCancelable(true) was called before show().
            dialog.setCancelable(cancalable);
            dialog.show();
            return dialog;
        }

        public void dismiss(){
            this.dismiss();
        }

        public boolean isCancelable() {
            return cancalable;
        }

        public void setCancelable(boolean cancalable) {
            // Affects only dialogs shown after this call; a dialog that is already on screen keeps
            // its setting.
            this.cancalable = cancalable;
        }
    }
}
