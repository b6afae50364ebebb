/*
 * Adapts the caller's list of channels to the drag grid and reorders that same list in place when
 * a cell is moved. The first channel is pinned: it is never moved and never shows the remove mark.
 * Edit mode only affects which cells show the mark, and it applies from the next getView onward.
 */
package com.jalnero.fengyun.widget.movegrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexMyChannelResp;

import java.util.ArrayList;

/**
 * My channels in the drag grid. In edit mode every channel but the first shows a remove mark;
 * a drag that changes the order tells the ShoudUpdateMyChannel listener.
 */
public class MoveGridAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so a move changes the order in the caller's list too.
     */
    private final Activity activity;
    private final ArrayList<IndexMyChannelResp> list;
    private boolean isShow;
    private ShoudUpdateMyChannel shoudUpdateMyChannel;

    public MoveGridAdapter(Activity activity, ArrayList<IndexMyChannelResp> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setShoudUpdateMyChannel(ShoudUpdateMyChannel shoudUpdateMyChannel) {
        this.shoudUpdateMyChannel = shoudUpdateMyChannel;
    }

    /**
     * Moves the channel at from to to, shifting those between; the first channel stays put.
     */
    void move(int from, int to) {
        // Equal positions, or either position at 0, return before the list is touched, the grid is
        // refreshed or the listener is called.
        if (from == to || from == 0 || to == 0) {
            return;
        }
        // The add runs after the removal, so to indexes the shortened list: [A,B,C,D] with
        // move(1,3) gives [A,C,D] and then [A,C,D,B].
        list.add(to, list.remove(from));
        notifyDataSetChanged();
        // The listener is optional; it is told after the grid has been asked to redraw.
        if (shoudUpdateMyChannel != null) {
            shoudUpdateMyChannel.updateChannel();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_index_word, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        ImageView ivMark = (ImageView) convertView.findViewById(R.id.iv_mark);
        ivMark.setImageResource(R.mipmap.caozuo_fail);
        // Views are reused, so visibility is set on every call, not only when a view is first
        // inflated.
        ivMark.setVisibility(isShow && position != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public interface ShoudUpdateMyChannel {
        void updateChannel();
    }
}
