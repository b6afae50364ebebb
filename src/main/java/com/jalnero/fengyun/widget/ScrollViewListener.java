/*
 * Callback carrying an ObservableScrollView with its new and previous x and y scroll offsets.
 */
package com.jalnero.fengyun.widget;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
