package com.qh.hy.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 提示用户在刷卡器上输入密码的对话框。
 */
public class EnterPDDialog extends Dialog {

	public EnterPDDialog(Context context) {
		super(context, R.style.CustomAlertDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_pd);
		setCancelable(false);
		TextView cancel = (TextView) findViewById(R.id.tv_enter_pd_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
