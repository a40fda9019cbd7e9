/*
 * Builds the pull-to-refresh header in code as a centred row of a small spinner and a hint
 * TextView. The refresh library calls the IHeaderCallBack state methods, and each one switches the
 * two: only onStateRefreshing shows the spinner, and the others hide it and set their own hint.
 */
package com.qh.hy.hgj.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Pull-to-refresh header of the XRefreshView lists: a spinner while refreshing and a line of text
 * that follows the pull state.
 */
public class CustomHeaderView extends LinearLayout implements IHeaderCallBack {
    private final ProgressBar mProgressBar;
    private final TextView mHintTv;

    public CustomHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 15 dp in pixels, slightly more than the footer's 12 dp; half of it spaces the text from
        // the spinner.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mHintTv = new TextView(context);
        mHintTv.setPadding(padding / 2, 0, 0, 0);
        addView(mHintTv);
        // Starts in the normal state so the hint has text before any pull.
        onStateNormal();
    }

    @Override
    public void onStateNormal() {
        mProgressBar.setVisibility(View.GONE);
        mHintTv.setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        mProgressBar.setVisibility(View.GONE);
        mHintTv.setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTv.setText("正在刷新...");
    }

    @Override
    public void onStateFinish(boolean success) {
        mProgressBar.setVisibility(View.GONE);
        // The success flag only chooses between the finished and failed texts; both cases hide the
        // spinner.
        mHintTv.setText(success ? "刷新完成" : "刷新失败");
    }
}
