/*
 * Fills the two-line item for each task with its title and a done or not-done label, with both the
 * text and its colour chosen from one check of getType.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.index.IndexRedTaskDetail;

import java.util.List;

/**
 * The newbie tasks: each task's name and whether it is done (type "1").
 */
public class IndexNewPersonTaskListAdapter extends CommonAdapter<IndexRedTaskDetail> {

    public IndexNewPersonTaskListAdapter(Activity activity, List<IndexRedTaskDetail> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_two_line, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        TextView tvContent = get(convertView, R.id.tv_content);
        // Calling equals on the literal copes with a null type, which counts as not done, as does
        // any value other than "1", such as "0".
        boolean done = "1".equals(list.get(position).getType());
        tvName.setText(list.get(position).getTitle());
        tvContent.setText(done ? "已完成" : "未完成");
        // The colour is set each time so a reused row drops the previous task's colour.
        tvContent.setTextColor(getRes().getColor(done ? R.color.color_45c717 : R.color.color_a8a8a8));
        return convertView;
    }
}
