// Stands in for the XRefreshView library (com.andview.refreshview), which no registry serves:
// written from the app's callers.
package com.andview.refreshview.callback;

/**
 * What XRefreshView tells a custom header view while it is pulled down and refreshing.
 */
public interface IHeaderCallBack {
    /** Pulled less than the header height, or back at rest. */
    void onStateNormal();

    /** Pulled far enough: releasing now refreshes. */
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);
}
