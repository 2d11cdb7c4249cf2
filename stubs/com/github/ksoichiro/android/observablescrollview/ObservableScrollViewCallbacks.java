// Small replacement of the ObservableScrollView library's callbacks (the library is not served).
package com.github.ksoichiro.android.observablescrollview;

public interface ObservableScrollViewCallbacks {

    /**
     * firstScroll: first change since the finger went down; dragging: the finger is still down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
