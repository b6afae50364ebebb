package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class Utils {

    /**
     * The screen's height in pixels.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
