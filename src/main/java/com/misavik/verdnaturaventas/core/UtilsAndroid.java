/*
 * Static Android helper whose one method reads the screen width in pixels from the display metrics
 * of the context's resources.
 */
package com.misavik.verdnaturaventas.core;

import android.content.Context;

public class UtilsAndroid {

    /**
     * Screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
