// Stands in for the XRefreshView library (com.andview.refreshview), which no registry serves:
// written from the app's callers.
package com.andview.refreshview.callback;

/**
 * What XRefreshView tells a load-more footer (the adapter's custom load-more view).
 */
public interface IFooterCallBack {
    /** Idle: pull up (or scroll to the end) to load more. */
    void onStateReady();

    /** Pulled up far enough: releasing now loads more. */
    void onReleaseToLoadMore();

    void onStateRefreshing();

    /** Everything is loaded. */
    void onStateComplete();
}
