/*
 * Keeps at most one loading dialog in a static field. Each show closes any earlier dialog before
 * building a new one over the given activity, and dismiss closes the current one. Both do their
 * work on the main thread: directly when already on it, otherwise through a posted runnable. Calls
 * from other threads therefore take effect later, in the order they were posted.
 */
package com.qh.hy.lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qh.hy.lib.R;

/**
 * 全局唯一的加载框。show/dismiss 可以在任何线程调用，都会转到主线程执行；再次 show 时先关掉前一个。
 */
public class LoadingView {

	/**
	 * Read and written only inside runOnMain, so all access stays on the main thread.
	 */
	private static Dialog dialog;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(Context context, Activity activity) {
		// The context is used only to look up the string; the activity owns the dialog.
		show(context, activity, context.getString(R.string.loading), false);
	}

	public static void show(Context context, Activity activity, int msgRes) {
		show(context, activity, context.getString(msgRes), false);
	}

	public static void show(Context context, Activity activity, String msg) {
		show(context, activity, msg, false);
	}

	/**
	 * @param cancelable 返回键能否关闭
	 */
	public static void show(final Context context, final Activity activity, final String msg, final boolean cancelable) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismissNow();
				// A null or finishing activity shows nothing, but the previous dialog has still
				// been closed.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				// Inflated from the activity so that the activity's theme applies.
				View layout = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
				TextView tvMsg = (TextView) layout.findViewById(R.id.tv_loading_msg);
				tvMsg.setText(msg);
				dialog = new Dialog(activity, R.style.CustomAlertDialog);
				dialog.setContentView(layout);
				dialog.setCancelable(cancelable);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});
	}

	public static void dismiss() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismissNow();
			}
		});
	}

	private static void dismissNow() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					// Dismissing a dialog whose window is already gone can throw
					// IllegalArgumentException. That is caught, and the field is cleared anyway.
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// 所属的界面已经销毁
			}
			dialog = null;
		}
	}

	private static void runOnMain(Runnable r) {
		// Compares loopers to tell whether the caller is already on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
