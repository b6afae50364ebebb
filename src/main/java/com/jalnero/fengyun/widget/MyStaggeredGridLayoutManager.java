/*
 * Staggered grid manager that reports it cannot scroll vertically, so a RecyclerView using it does
 * not scroll along that axis itself.
 */
package com.jalnero.fengyun.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
