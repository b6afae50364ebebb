/*
 * Fills a grid of share choices, each cell showing an item's image resource and its name. The
 * divider view_line is visible in the first five cells (positions 0 to 4) and hidden from position
 * 5 on. Both branches set the visibility, since a recycled cell would otherwise keep its earlier
 * state.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.index.IndexPopShare;

import java.util.List;

public class IndexPopGridAdapter extends CommonAdapter<IndexPopShare> {
    private ImageView image;
    private TextView tvName;
    private View viewLine;

    public IndexPopGridAdapter(Activity activity, List<IndexPopShare> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_index_pop_gv, viewGroup, false);
        }
        image = get(view, R.id.image);
        tvName = get(view, R.id.tv_name);
        viewLine = get(view, R.id.view_line);
        image.setImageResource(list.get(i).getImage());
        tvName.setText(list.get(i).getName());
        if(i > 4) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
