// Small replacement of the ObservableScrollView library's scroll state (the library is not served).
// UP: the content moved up during the gesture (scrollY grew); DOWN: it moved down; STOP: it stayed.
package com.github.ksoichiro.android.observablescrollview;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
