package com.qh.hy.hgj.widget;

import android.app.Dialog;
import android.content.Context;

import com.qh.hy.hgj.R;

/**
 * Small centred "loading" dialog with a spinner, shown while a request is running.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.Loading_Dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    /** Whether the dialog is up. */
    public boolean isRunning() {
        return isShowing();
    }
}
