package com.zensavel.mobile.operator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * Filter button over the bus list; a list it is attached to reports its scroll direction.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
    }

    public void attachToListView(AbsListView listView, ScrollDirectionDetector.ScrollDirectionListener listener) {
        listView.setOnScrollListener(new ScrollDirectionDetector(listener));
    }
}
