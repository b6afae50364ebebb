/*
 * Lets a cell of the channel grid be dragged to a new place. A long press on any cell but the
 * first starts the drag. From then on this view takes every touch: each move over another cell
 * asks MoveGridAdapter to move the dragged channel there. Lifting or cancelling ends the drag.
 */
package com.jalnero.fengyun.widget.movegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnero.fengyun.widget.ScrollGridView;

/**
 * The channel grid whose cells are reordered by dragging: a long press picks a cell up, moving the
 * finger over another cell moves it there, lifting the finger puts it down.
 */
public class MoveGridView extends ScrollGridView {

    /**
     * INVALID_POSITION while nothing is dragged; otherwise the dragged channel's current position.
     */
    private int dragPosition = INVALID_POSITION;

    public MoveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the first cell's long press unhandled, so it never starts
                // a drag.
                if (position == 0) {
                    return false;
                }
                dragPosition = position;
                view.setAlpha(0.5f);
                // Stops an enclosing scroll view from taking over the moves that follow.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag under way, touches behave as in a plain grid.
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moving over empty space, the first cell or the dragged cell itself changes
                // nothing.
                if (position != INVALID_POSITION && position != 0 && position != dragPosition) {
                    ((MoveGridAdapter) getAdapter()).move(dragPosition, position);
                    // The drag follows the channel: after move(2,4) it is at 4, so a move back
                    // over 3 calls move(4,3).
                    dragPosition = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                // Every visible child is made opaque again, since the dimmed view may no longer
                // hold the dragged channel.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                return true;
            default:
                return true;
        }
    }
}
