/*
 * AdapterView that lays every adapter item out in one row and pans the row on horizontal drags. A
 * new adapter or a data change sets mDataChanged, and the next onLayout rebuilds all children from
 * the adapter, passing the old child at the same position as convertView. Each layout places the
 * children left to right, shifted by mScrollX, and records the total width that scrollContent uses
 * to clamp scrolling. Taps are hit-tested against the children and reported through
 * performItemClick.
 */
package com.qh.hy.lib.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表。列表项全部建出来、从左到右排开，手指左右滑动时整体移动，点击某项回调 OnItemClickListener。
 * 适用于项数不多的列表（如机具选择）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mScrollX = 0;
    private int mContentWidth = 0;
    /**
     * Starts true so the first layout after an adapter is set builds the children.
     */
    private boolean mDataChanged = true;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what lets the detector deliver the scroll and tap
                // events that follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the current one, so dragging left gives
                // a positive value, raises mScrollX and moves the content left.
                scrollContent((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position because children are added
                        // in adapter order, one for every item.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            removeAllViewsInLayout();
            return;
        }
        int height = bottom - top;
        if (mDataChanged) {
            mDataChanged = false;
            // Old children are saved before removal so getView can receive them as convertView;
            // reuse is by index only, so position i gets whichever view sat at i before.
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // AT_MOST caps each item at this view's width and height while letting it take a
                // smaller preferred size.
                child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        // Children start left of zero by the scroll amount. With mScrollX at 100 and items 80 px
        // wide, the first spans -100 to -20 and the second -20 to 60.
        int x = -mScrollX;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Centres each child vertically; a 40 px child in a 100 px row gets top 30.
            int y = (height - h) / 2;
            child.layout(x, y, x + w, y + h);
            x += w;
            mContentWidth += w;
        }
    }

    private void scrollContent(int dx) {
        // Clamps the scroll to 0..(contentWidth - width). With 500 px of content in a 300 px view
        // it stops at 200, and content narrower than the view cannot scroll.
        int max = Math.max(0, mContentWidth - getWidth());
        mScrollX = Math.max(0, Math.min(max, mScrollX + dx));
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
