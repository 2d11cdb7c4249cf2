// Small replacement of the ObservableScrollView library's view (the library is not served):
// a ScrollView that reports scroll changes and touch down/up to its callbacks.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private ObservableScrollViewCallbacks callbacks;
    private boolean firstScroll;
    private boolean dragging;
    private int scrollYInicial;

    /**
     * Only this inflating constructor exists here; the library's view also has constructors taking
     * just a context, or a context, attributes and a style.
     */
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
        }
        firstScroll = false;
    }

    // Sees every touch that reaches this view, also those its children consume.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                scrollYInicial = getScrollY();
                if (callbacks != null) {
                    callbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstScroll = false;
                dragging = false;
                if (callbacks != null) {
                    int scrollY = getScrollY();
                    ScrollState estado = scrollY > scrollYInicial ? ScrollState.UP
                            : scrollY < scrollYInicial ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(estado);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
