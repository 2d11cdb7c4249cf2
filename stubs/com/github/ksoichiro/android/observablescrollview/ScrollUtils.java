// Small replacement of the ObservableScrollView library's colour helper (the library is not served).
package com.github.ksoichiro.android.observablescrollview;

public final class ScrollUtils {

    private ScrollUtils() {
    }

    /**
     * baseColor's RGB with alpha (0..1, clamped) as its alpha channel.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return (a << 24) | (baseColor & 0x00ffffff);
    }
}
