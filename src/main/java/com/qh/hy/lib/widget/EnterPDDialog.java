/*
 * Collects a PIN typed on screen in a dialog that cannot be cancelled. Confirm passes the field's
 * text to the listener, and cancel passes null. The listener must be set before either button is
 * pressed, or the result is lost.
 */
package com.qh.hy.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 无密码键盘的刷卡器（音频、M18）：用户在手机上输入密码，确定后交给调用方，取消时交回 null。
 */
public class EnterPDDialog extends Dialog {

	public interface OnPinListener {
		void onPin(String pin);
	}

	private OnPinListener listener;

	public EnterPDDialog(Context context) {
		super(context, R.style.CustomAlertDialog);
	}

	public void setOnPinListener(OnPinListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_pd);
		// The back key and outside taps cannot close the dialog, so only the two buttons end it,
		// and each one reports to the listener.
		setCancelable(false);
		final EditText pin = (EditText) findViewById(R.id.et_enter_pd);
		findViewById(R.id.tv_enter_pd_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then hands over the text, which may be empty.
				dismiss();
				if (listener != null) listener.onPin(pin.getText().toString());
			}
		});
		TextView cancel = (TextView) findViewById(R.id.tv_enter_pd_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) listener.onPin(null);
			}
		});
	}
}
