/*
 * Fills a grid of level names, with a badge in each cell, and marks the cell for the user's
 * current level. level starts at 1 while positions start at 0, so level 3 marks position 2. That
 * cell's name gets "    当前等级" appended in color_f7182d and its badge uses v3_true. All other cells
 * show white names and the _false badges. A level outside the list's range marks no cell.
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

public class IndexShareGridAdapter extends CommonAdapter<String> {
    private ImageView ivGrade;
    private TextView tvName;
    /**
     * The user's level, compared with position + 1 for each cell.
     */
    private int level;

    public IndexShareGridAdapter(Activity activity, List<String> list, int level) {
        super(activity, list);
        this.level = level;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_index_share_gv_item, viewGroup, false);
        }
        ivGrade = get(view, R.id.iv_grade);
        tvName = get(view, R.id.tv_name);
        // Both branches set the text and the color, so a recycled cell loses any earlier
        // highlight.
        if (level == position + 1) {
            tvName.setText(list.get(position) + "    当前等级");
            tvName.setTextColor(getRes().getColor(R.color.color_f7182d));
        } else {
            tvName.setText(list.get(position));
            tvName.setTextColor(getRes().getColor(R.color.color_ffffff));
        }
        // Only positions 0 to 6 get a badge; a cell at position 7 or later keeps whatever
        // background its recycled view had.
        switch (position) {
            case 0:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v1_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v1_false);
                }
                break;
            case 1:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v2_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v2_false);
                }
                break;
            case 2:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v3_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v3_false);
                }
                break;
            case 3:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v4_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v4_false);
                }
                break;
            case 4:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v5_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v5_false);
                }
                break;
            case 5:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v6_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v6_false);
                }
                break;
            case 6:
                if (level == position + 1) {
                    ivGrade.setBackgroundResource(R.mipmap.v7_true);
                } else {
                    ivGrade.setBackgroundResource(R.mipmap.v7_false);
                }
                break;
        }

        return view;
    }
}
