/*
 * Builds the load-more footer in code as a centred row of a small spinner and a hint TextView. The
 * refresh library calls the IFooterCallBack state methods, and each one switches the two: only
 * onStateRefreshing shows the spinner, and every other state hides it and sets its own hint text.
 */
package com.qh.hy.hgj.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * Load-more footer row of the XRefreshView lists: a spinner while loading and a line of text that
 * follows the load-more state.
 */
public class CustomFooterView extends LinearLayout implements IFooterCallBack {
    private final ProgressBar mProgressBar;
    private final TextView mHintTv;

    public CustomFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels by hand with the screen density; half of that value spaces the
        // text from the spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mHintTv = new TextView(context);
        mHintTv.setPadding(padding / 2, 0, 0, 0);
        addView(mHintTv);
        // Puts the row into its ready state so the hint has text before the first callback
        // arrives.
        onStateReady();
    }

    @Override
    public void onStateReady() {
        mProgressBar.setVisibility(View.GONE);
        mHintTv.setText("上拉加载更多");
    }

    @Override
    public void onReleaseToLoadMore() {
        mProgressBar.setVisibility(View.GONE);
        mHintTv.setText("松开加载更多");
    }

    @Override
    public void onStateRefreshing() {
        mProgressBar.setVisibility(View.VISIBLE);
        mHintTv.setText("正在加载...");
    }

    @Override
    public void onStateComplete() {
        mProgressBar.setVisibility(View.GONE);
        mHintTv.setText("没有更多数据了");
    }
}
