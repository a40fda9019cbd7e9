// Stands in for the XRefreshView library (com.andview.refreshview), which no registry serves:
// written from the app's callers.
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.andview.refreshview.callback.IFooterCallBack;

/**
 * The library's plain load-more footer: one line of text that follows the load-more state.
 */
public class XRefreshViewFooter extends TextView implements IFooterCallBack {

    public XRefreshViewFooter(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        onStateReady();
    }

    @Override
    public void onStateReady() {
        setText("上拉加载更多");
    }

    @Override
    public void onReleaseToLoadMore() {
        setText("松开加载更多");
    }

    @Override
    public void onStateRefreshing() {
        setText("正在加载...");
    }

    @Override
    public void onStateComplete() {
        setText("没有更多数据了");
    }
}
