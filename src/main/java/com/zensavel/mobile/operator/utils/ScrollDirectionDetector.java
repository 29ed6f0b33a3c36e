/*
 * Compares each scroll callback with the previous one by first visible row index and then by that
 * row's top offset. It reports at most one direction per callback and none when both values are
 * unchanged.
 */
package com.zensavel.mobile.operator.utils;

import android.widget.AbsListView;

/**
 * Tells a listener whether a list moved up or down, from its first visible row and that row's top.
 */
public class ScrollDirectionDetector implements AbsListView.OnScrollListener {

    public interface ScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();
    }

    private final ScrollDirectionListener listener;
    /**
     * Both start at 0, so the first callback on a list scrolled away from the top already reports
     * a direction.
     */
    private int lastFirstItem, lastTop;

    public ScrollDirectionDetector(ScrollDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list has no first child to measure, and it leaves the stored position
        // untouched.
        if (view.getChildCount() == 0) {
            return;
        }
        int top = view.getChildAt(0).getTop();
        // For example, with row 3 still first and its top going from -10 to -20, the content moved
        // up, so the else branch reports down. A top going from -20 to -10 reports up.
        if (firstVisibleItem < lastFirstItem || (firstVisibleItem == lastFirstItem && top > lastTop)) {
            listener.onScrollUp();
        } else if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop)) {
            listener.onScrollDown();
        }
        // Stored after every measured callback, so each comparison is against the last one only.
        lastFirstItem = firstVisibleItem;
        lastTop = top;
    }
}
