/*
 * Binds each channel to the shared word item, inflating a view only when none is offered for
 * reuse, and prefixes the name with "+ " so every cell reads as something to add.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexMyChannelResp;

import java.util.List;

/**
 * Grid of the channels that can be added to my channels.
 */
public class IndexAllChannelGridAdapter extends CommonAdapter<IndexMyChannelResp> {

    public IndexAllChannelGridAdapter(Activity activity, List<IndexMyChannelResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_word, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        // Example: a channel named Sports shows as "+ Sports".
        tvName.setText("+ " + list.get(position).getName());
        return convertView;
    }
}
