// Stands in for the XRefreshView library (com.andview.refreshview), which no registry serves:
// written from the app's callers.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Pull-to-refresh / load-more container around one scrolling child (a RecyclerView in this app).
 * Pulling the child down past the header's height and releasing refreshes; pulling it up at the
 * end and releasing (or, with auto load-more, scrolling to the end) loads more. The load-more
 * footer is the BaseRecyclerAdapter's custom load-more view; there is no loading more until the
 * adapter has one.
 */
public class XRefreshView extends FrameLayout {
    private static final int STATE_NORMAL = 0, STATE_READY = 1;

    private View mHeaderView;
    private View mContentView;
    private XRefreshViewListener mListener;
    private int mPinnedTime;
    private boolean mMoveForHorizontal;
    private boolean mPullLoadEnable;
    private boolean mAutoLoadMore = true;
    private boolean mReleaseToLoadMore;
    private boolean mRecyclerViewPullUp = true;
    private boolean mPullUpWhenLoadCompleted;
    private boolean mRefreshing, mLoading, mLoadComplete;

    private final int mTouchSlop;
    private final int mLoadMoreDistance;
    private float mDownX, mDownY;
    private boolean mDragging, mPullingDown;
    private int mOffset;
    private int mDragState = STATE_NORMAL;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadMoreDistance = (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && mAutoLoadMore && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setCustomHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** How long (ms) the header stays shown after stopRefresh. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /** true: mostly horizontal drags are left to the child. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        mMoveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** true: reaching the end of the list by scrolling loads more by itself. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** true: pulling up at the end of the list and releasing loads more. */
    public void enableReleaseToLoadMore(boolean enable) {
        mReleaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        mRecyclerViewPullUp = enable;
    }

    /** true: the list can still be pulled up (without loading) once everything is loaded. */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        mPullUpWhenLoadCompleted = enable;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    /** true: there is nothing more to load; load-more stops and the footer says so. */
    public void setLoadComplete(boolean complete) {
        mLoadComplete = complete;
        if (complete) {
            mLoading = false;
        }
        updateFooter();
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    public void stopRefresh() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView instanceof IHeaderCallBack) {
            ((IHeaderCallBack) mHeaderView).onStateFinish(true);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing || mDragging) {
                    return;
                }
                animateTo(0);
                if (mHeaderView instanceof IHeaderCallBack) {
                    ((IHeaderCallBack) mHeaderView).onStateNormal();
                }
            }
        }, mPinnedTime);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(mOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) < mTouchSlop || (mMoveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                if ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp())) {
                    mDragging = true;
                    mPullingDown = dy > 0;
                    mDragState = STATE_NORMAL;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    moveTo(mPullingDown ? Math.max(0, offset) : Math.min(0, offset));
                    updateDragState();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPullDown() {
        // Pulling down to refresh needs a header added through setCustomHeaderView, because this
        // stub creates no header of its own, unlike the library, which falls back to its built-in
        // XRefreshViewHeader when none is set.
        return mHeaderView != null && mContentView != null && !mRefreshing && !mLoading
                && !mContentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mPullLoadEnable && mRecyclerViewPullUp && !mRefreshing && !mLoading
                && loadMoreView() != null && (!mLoadComplete || mPullUpWhenLoadCompleted)
                && !mContentView.canScrollVertically(1);
    }

    private boolean canLoadMore() {
        return mPullLoadEnable && !mRefreshing && !mLoading && !mLoadComplete && loadMoreView() != null;
    }

    private void updateDragState() {
        int state;
        if (mPullingDown) {
            state = mOffset >= headerHeight() ? STATE_READY : STATE_NORMAL;
        } else {
            state = -mOffset >= mLoadMoreDistance && mReleaseToLoadMore && !mLoadComplete
                    ? STATE_READY : STATE_NORMAL;
        }
        if (state == mDragState) {
            return;
        }
        mDragState = state;
        if (mPullingDown && mHeaderView instanceof IHeaderCallBack) {
            IHeaderCallBack header = (IHeaderCallBack) mHeaderView;
            if (state == STATE_READY) {
                header.onStateReady();
            } else {
                header.onStateNormal();
            }
        } else if (!mPullingDown) {
            IFooterCallBack footer = footer();
            if (footer != null) {
                if (state == STATE_READY) {
                    footer.onReleaseToLoadMore();
                } else {
                    footer.onStateReady();
                }
            }
        }
    }

    private void onRelease() {
        if (mPullingDown && mDragState == STATE_READY) {
            mRefreshing = true;
            animateTo(headerHeight());
            if (mHeaderView instanceof IHeaderCallBack) {
                ((IHeaderCallBack) mHeaderView).onStateRefreshing();
            }
            if (mListener != null) {
                mListener.onRefresh(true);
            }
            return;
        }
        animateTo(0);
        if (!mPullingDown && mDragState == STATE_READY) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        mLoading = true;
        IFooterCallBack footer = footer();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        if (mListener != null) {
            mListener.onLoadMore(false);
        }
    }

    private void updateFooter() {
        IFooterCallBack footer = footer();
        if (footer == null) {
            return;
        }
        if (mLoading) {
            footer.onStateRefreshing();
        } else if (mLoadComplete) {
            footer.onStateComplete();
        } else {
            footer.onStateReady();
        }
    }

    /** The adapter's load-more footer view; loading more needs one. */
    private View loadMoreView() {
        if (mContentView instanceof RecyclerView
                && ((RecyclerView) mContentView).getAdapter() instanceof BaseRecyclerAdapter) {
            return ((BaseRecyclerAdapter<?>) ((RecyclerView) mContentView).getAdapter())
                    .getCustomLoadMoreView();
        }
        return null;
    }

    private IFooterCallBack footer() {
        View view = loadMoreView();
        return view instanceof IFooterCallBack ? (IFooterCallBack) view : null;
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private void moveTo(int offset) {
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset - headerHeight());
        }
    }

    private void animateTo(int offset) {
        ValueAnimator animator = ValueAnimator.ofInt(mOffset, offset).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public interface XRefreshViewListener {
        /** @param isPullDown true when the user pulled the list down. */
        void onRefresh(boolean isPullDown);

        /** @param isSilence true when loading without the user's gesture. */
        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
