package com.jalnero.fengyun.vm.user;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnero.fengyun.widget.ScrollGridView;

/**
 * The exchange centre's prize grid: a ScrollGridView.
 */
public class TaskScrollGridView extends ScrollGridView {

    public TaskScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
