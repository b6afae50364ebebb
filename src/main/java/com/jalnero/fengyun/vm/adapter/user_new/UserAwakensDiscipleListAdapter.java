/*
 * Shows a list of text options with one of them marked as chosen: each row displays one string,
 * and the row whose position equals the index in isSelector gets the selected icon and a tinted
 * background. The hosting screen changes that index through setIsSelector.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;

import java.util.List;

/**
 * ================================================
 * 功能说明：唤醒徒弟选项列表Adapter
 * ================================================
 */
public class UserAwakensDiscipleListAdapter extends CommonAdapter<String> {

    /**
     * These view fields are overwritten on each getView call, so they only point at the views of
     * the row bound most recently.
     */
    private ImageView ivSelector;
    private TextView tvContent;
    private LinearLayout llContent;
    /**
     * Index of the selected row. 0 marks the first row before any call to setIsSelector. A value
     * outside the list range leaves every row unselected.
     */
    private int isSelector = 0;

    public UserAwakensDiscipleListAdapter(Activity act, List<String> list) {
        super(act, list);
    }

    /**
     * Only stores the index and does not itself request a redraw, so visible rows keep their look
     * until they are bound again.
     */
    public void setIsSelector(int isSelector) {
        this.isSelector = isSelector;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_awakens_disciple_lv_item, parent, false);
        }

        ivSelector = get(convertView, R.id.iv_selector);
        tvContent = get(convertView, R.id.tv_content);
        llContent = get(convertView, R.id.ll_content);

        tvContent.setText(list.get(position));

        // Both branches set the icon and the background so that a recycled row that was selected
        // before is reset. For example, with isSelector 2, row 2 gets the true icon and the light
        // tint, while rows 0, 1 and 3 get the false icon and white.
        if (isSelector == position) {
            ivSelector.setImageResource(R.mipmap.selector_true);
            llContent.setBackgroundResource(R.color.color_f8fcff);

        } else {
            ivSelector.setImageResource(R.mipmap.selector_false);
            llContent.setBackgroundResource(R.color.color_white);
        }

        return convertView;
    }

}
