/*
 * Binds each of my interest words to the shared word item and always shows its mark with the
 * caozuo_fail image, so every cell looks removable; this adapter sets no tap handling itself.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexMyInterestResp;

import java.util.List;

/**
 * Grid of my interest words, each marked as removable by a tap.
 */
public class IndexMyInterestGridAdapter extends CommonAdapter<IndexMyInterestResp> {

    public IndexMyInterestGridAdapter(Activity activity, List<IndexMyInterestResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_word, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        ImageView ivMark = get(convertView, R.id.iv_mark);
        tvName.setText(list.get(position).getName());
        // Image and visibility are set explicitly rather than left to the layout, which other
        // adapters of the same item hide or change.
        ivMark.setImageResource(R.mipmap.caozuo_fail);
        ivMark.setVisibility(View.VISIBLE);
        return convertView;
    }
}
