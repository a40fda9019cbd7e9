/*
 * Shows the app's alert dialogs, each built through one of two builders: CustomerSingleAlertView
 * for a single-button tip and CustomerAlertView for a two-button choice. Every method makes a new
 * builder, sets the title, message and buttons, and then calls show(), so each call opens a new
 * dialog and nothing is stored between calls. Most overloads use R.string.alert_title as the
 * title; only the ones that take a title parameter use the caller's text. The network-setting
 * helpers reuse the two-button showCustomTip and send the positive click to
 * AppDevUtils.openNetworkSetting.
 */
package com.qh.hy.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;

import com.qh.hy.lib.R;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.customview.CustomerSingleAlertView;

public class DialogUtils {

	/**
	 * 自定义提示框
	 */
	public static void showCustomTip(Context context, String message) {
		// One-button tip whose OK button only dismisses the dialog, so the caller gets no click
		// callback.
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.qh_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Same tip, but the OK click goes to the caller's listener; no dismiss call is added here, so
	 * closing depends on that listener and the builder.
	 */
	public static void showCustomTip(Context context, String message,
			DialogInterface.OnClickListener onClickListener) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.qh_dialog_ok, onClickListener);
		builder.show();
	}

	public static void showCustomTip(Context context, String message,
			boolean isDialogOutSideCancle,
			DialogInterface.OnClickListener onClickListener) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		// The flag goes straight to setCancelable; the other overloads never call it and keep the
		// builder's default.
		builder.setCancelable(isDialogOutSideCancle);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.qh_dialog_ok, onClickListener);
		builder.show();
	}

	public static void showCustomTip(Context context, String message,
			String negativeName,
			DialogInterface.OnClickListener negativeClickListener,
			String positiveName,
			DialogInterface.OnClickListener positiveClickListener) {
		// Two-button dialog with caller-chosen labels and listeners for both buttons; neither
		// listener is wrapped, so each must handle its own dismissal.
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(negativeName, negativeClickListener);
		builder.setPositiveButton(positiveName, positiveClickListener);
		builder.show();
	}

	/**
	 * Same as the String overload, except the message is a SpannableString, so styled spans reach
	 * setMessage unchanged.
	 */
	public static void showCustomTip(Context context, SpannableString message,
			String negativeName,
			DialogInterface.OnClickListener negativeClickListener,
			String positiveName,
			DialogInterface.OnClickListener positiveClickListener) {
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(negativeName, negativeClickListener);
		builder.setPositiveButton(positiveName, positiveClickListener);
		builder.show();
	}

	/**
	 * The negative button only closes the dialog and leaves the activity open; the positive button
	 * closes it and opens the network settings.
	 */
	public static void showSetNetworkDialog(final Activity activity, String msg,
			String negativeName, String positiveName) {
		DialogUtils.showCustomTip(activity, msg, negativeName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, positiveName, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before settings open, so it is not still showing
						// when the user returns.
						dialog.dismiss();
						AppDevUtils.openNetworkSetting(activity);
					}
				});
	}

	/**
	 * Differs from showSetNetworkDialog only in the negative button, which also finishes the
	 * activity.
	 */
	public static void showSetNetworkDialogCancelFinish(final Activity activity,
			String msg, String negativeName, String positiveName) {
		DialogUtils.showCustomTip(activity, msg, negativeName,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Finishing after dismiss closes the dialog before its host activity goes
						// away.
						activity.finish();
					}
				}, positiveName, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppDevUtils.openNetworkSetting(activity);
					}
				});
	}

	/**
	 * 自定义提示框
	 */
	public static void showCustomTip(Context context, int message) {
		// Here the message is a string resource id rather than text.
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.qh_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Both the message and the button label are resource ids, for example a resource message with
	 * a resource label in place of the default OK.
	 */
	public static void showCustomTip(Context context, int message, int okName) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(okName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public static void showCustomTip(Context context, String message,
			String okName) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(okName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Only this single-button overload replaces R.string.alert_title with the caller's title.
	 */
	public static void showCustomTip(Context context, String title,
			String message, String okName) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(okName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Resource-id message with a literal button label; the button only dismisses.
	 */
	public static void showCustomTip(Context context, int message, String okName) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(okName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * 显示自定义提示框
	 */
	public static void showSingleAlertDialog(Context context, int messageId,
			String name, DialogInterface.OnClickListener call_back) {
		// Like the listener overload of showCustomTip, but the caller also supplies the button
		// label, and the message comes from a resource id.
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(messageId);
		builder.setNegativeButton(name, call_back);
		builder.show();
	}

	/**
	 * Same as above with literal message text.
	 */
	public static void showSingleAlertDialog(Context context, String message,
			String name, DialogInterface.OnClickListener call_back) {
		CustomerSingleAlertView.Builder builder = new CustomerSingleAlertView.Builder(
				context);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(message);
		builder.setNegativeButton(name, call_back);
		builder.show();
	}

	/**
	 * 显示自定义提示框
	 */
	public static void showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener call_back) {
		// Unlike the two-button showCustomTip overloads, this path uses the three-argument
		// constructor and calls setAlertOrInput(true).
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(
				context, false, false);
		builder.setAlertOrInput(true);
		builder.setTitle(title);
		builder.setMessage(message);
		// The positive OK button reports to the caller, while the Cancel button below only
		// dismisses.
		builder.setPositiveButton(R.string.qh_dialog_ok, call_back);
		builder.setNegativeButton(R.string.qh_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	public static void showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener call_back,
			DialogInterface.OnClickListener call_back1) {
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(
				context, false, false);
		builder.setAlertOrInput(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.qh_dialog_ok, call_back);
		// Cancel goes to the second listener instead of just dismissing, so the caller hears both
		// outcomes.
		builder.setNegativeButton(R.string.qh_dialog_cancel, call_back1);
		builder.show();
	}

	public static void showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener call_back,
			String okString, DialogInterface.OnClickListener call_back1) {
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(
				context, false, false);
		builder.setAlertOrInput(true);
		builder.setTitle(title);
		builder.setMessage(message);
		// Only the positive label is caller-chosen; the Cancel label stays the resource string.
		builder.setPositiveButton(okString, call_back);
		builder.setNegativeButton(R.string.qh_dialog_cancel, call_back1);
		builder.show();
	}
}
