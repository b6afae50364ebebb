/*
 * Shows a vertical list of category names with at most one highlighted row, whose index is held in
 * lastSelect. A tap on a row moves the highlight, redraws the list and then reports the tapped
 * position to the OnClickClassify listener.
 */
package com.jalnero.fengyun.vm.adapter.subscribe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;

import java.util.List;

public class SubscribeManagerClassifyListAdapter extends CommonAdapter<String> {
    private TextView tvName;
    private LinearLayout llContent;
    private View viewLeft;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int lastSelect = 0;
    private OnClickClassify onClickClassify;

    public interface OnClickClassify {
        void clickClassify(int position);
    }

    public SubscribeManagerClassifyListAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_subscribe_manager_classify_lv, parent, false);
        }
        tvName = (TextView) get(convertView, R.id.tv_name);
        llContent = (LinearLayout) get(convertView, R.id.ll_content);
        viewLeft = get(convertView, R.id.view_left);
        tvName.setText(list.get(position));

        // The selected row gets a white background, color_45c717 text and the left marker, while
        // other rows get color_ebebeb, color_323232 and no marker. Both branches set all three, so
        // a recycled row loses any old highlight.
        if (lastSelect == position) {
            llContent.setBackgroundResource(R.color.color_white);
            tvName.setTextColor(getRes().getColor(R.color.color_45c717));
            viewLeft.setVisibility(View.VISIBLE);
        } else {
            llContent.setBackgroundResource(R.color.color_ebebeb);
            tvName.setTextColor(getRes().getColor(R.color.color_323232));
            viewLeft.setVisibility(View.GONE);
        }

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastSelect = position;
                // Redraws every visible row so the old highlight clears before the listener runs.
                // setOnClickClassify must have been called before any tap, because the listener is
                // invoked without a check.
                notifyDataSetChanged();
                onClickClassify.clickClassify(position);
            }
        });
        return convertView;
    }

    public void setOnClickClassify(OnClickClassify onClickClassify) {
        this.onClickClassify = onClickClassify;
    }
}
