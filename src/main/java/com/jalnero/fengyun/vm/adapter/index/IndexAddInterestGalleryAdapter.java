/*
 * Shows category names in a gallery, reusing item views, and colours each name by comparing its
 * position with selectItem; setSelectItem is the only way to move the highlight and redraws only
 * when the value changes.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnero.fengyun.R;

import java.util.List;

/**
 * The interest categories in the add tab's gallery; the selected one is shown in red.
 */
public class IndexAddInterestGalleryAdapter extends BaseAdapter {

    private final List<String> names;
    private final Activity activity;
    /**
     * Starts at 0, so the first category is highlighted before any call.
     */
    private int selectItem;

    public IndexAddInterestGalleryAdapter(List<String> names, Activity activity) {
        this.names = names;
        this.activity = activity;
    }

    public void setSelectItem(int selectItem) {
        // Skipping an unchanged value saves a full redraw of every item.
        if (this.selectItem != selectItem) {
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_index_word, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(names.get(position));
        // The colour is set on every bind, since a reused view may still carry the red of another
        // position.
        tvName.setTextColor(activity.getResources().getColor(position == selectItem ? R.color.color_f7182d : R.color.color_323232));
        return convertView;
    }
}
