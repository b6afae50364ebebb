/*
 * Lists share texts with a mark beside each: selector_true at the position equal to isSelector and
 * selector_false elsewhere; setIsSelector moves the choice and redraws the whole list.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;

import java.util.List;

/**
 * The share texts to choose from; the chosen one (isSelector) is marked.
 */
public class IndexShareContentPopAdapter extends CommonAdapter<String> {

    /**
     * Starts at 0, so the first text is marked until a choice is made; a value outside the list
     * marks none.
     */
    private int isSelector;

    public IndexShareContentPopAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    public void setIsSelector(int isSelector) {
        this.isSelector = isSelector;
        // Redraws even when the value is unchanged.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_index_word, parent, false);
        }
        TextView tvName = get(convertView, R.id.tv_name);
        ImageView ivMark = get(convertView, R.id.iv_mark);
        tvName.setText(list.get(position));
        ivMark.setImageResource(position == isSelector ? R.mipmap.selector_true : R.mipmap.selector_false);
        ivMark.setVisibility(View.VISIBLE);
        return convertView;
    }
}
