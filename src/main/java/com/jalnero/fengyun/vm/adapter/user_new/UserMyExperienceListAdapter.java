/*
 * Binds experience entries to list rows using the privilege item layout. The name, XP text and
 * creation value fill the name, content and tv_shangxian views. Rows are striped with even
 * positions grey and odd positions white.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user_new.UserMyExperience;

import java.util.List;

/**
 * ================================================
 * 功能说明：“我的经验”ListViewAdapter
 * ================================================
 */
public class UserMyExperienceListAdapter extends CommonAdapter<UserMyExperience> {

    private TextView tvName;
    private TextView tvContent;
    private TextView tvShangxian;
    private LinearLayout llContent;

    public UserMyExperienceListAdapter(Activity act, List<UserMyExperience> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is shared with another list, so the ids looked up below must exist in it.
            convertView = layoutInflater.inflate(R.layout.adapter_user_privilege_lv_item, parent, false);
        }

        llContent = get(convertView, R.id.ll_content);
        tvName = get(convertView, R.id.tv_name);
        tvContent = get(convertView, R.id.tv_content);
        tvShangxian = get(convertView, R.id.tv_shangxian);

        tvName.setText(list.get(position).getName());
        tvContent.setText(list.get(position).getXP());
        tvShangxian.setText(list.get(position).getCreated());

        // For example, position 0 gives 0 % 2 = 0 and grey, and position 1 gives white. Both
        // branches set a colour, so recycled rows are reset.
        if (position % 2 == 0) {
            llContent.setBackgroundColor(Color.parseColor("#f5f5f5"));
        } else {
            llContent.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

}
