/*
 * Shows each category name as plain text in the shared word item, inflating a view only when none
 * is offered for reuse; the list holds the names themselves, so a position maps straight to its
 * text.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;

import java.util.List;

/**
 * List of channel categories on the more-channels screen.
 */
public class IndexChannelClassifyListAdapter extends CommonAdapter<String> {

    public IndexChannelClassifyListAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_word, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        tvName.setText(list.get(position));
        return convertView;
    }
}
