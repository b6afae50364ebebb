/*
 * Fills the two-line item for each channel result, name on top and getContent underneath, reusing
 * a recycled view when the list offers one and inflating item_index_two_line otherwise.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.index.IndexChannelResult;

import java.util.List;

/**
 * Channels of one category on the more-channels screen: name and how many added it.
 */
public class IndexChannelResultListAdapter extends CommonAdapter<IndexChannelResult> {

    public IndexChannelResultListAdapter(Activity activity, List<IndexChannelResult> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_two_line, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        TextView tvContent = get(convertView, R.id.tv_content);
        tvName.setText(list.get(position).getName());
        // Both texts are set on every bind, so a reused row never keeps another channel's text.
        tvContent.setText(list.get(position).getContent());
        return convertView;
    }
}
