package com.jalnero.fengyun.widget.movegrid;

import android.content.Context;

/**
 * Unit conversion for the grids' cell sizes.
 */
public class DataTools {

    /**
     * Converts a length in dp to pixels of this screen.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
