/*
 * Fills a ListView with XP rules. Each row shows a name, an XP value and a cap, with the cap's
 * unit appended in parentheses when one is present. Backgrounds alternate between grey and white.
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
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeXP;

import java.util.List;

public class UserPrivilegeListAdapter extends CommonAdapter<UserPrivilegeXP>
{

    public UserPrivilegeListAdapter(Activity activity, List<UserPrivilegeXP> list)
    {
        super(activity, list);
    }

    /**
     * These view fields are overwritten on every getView call and only refer to the row currently
     * being bound.
     */
    private LinearLayout llContent;
    private TextView tvName, tvContent, tvShangxian;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused, and only a new row is inflated.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.adapter_user_privilege_lv_item, parent, false);
        }
        llContent = (LinearLayout) get(convertView, R.id.ll_content);
        tvName = (TextView) get(convertView, R.id.tv_name);
        tvContent = (TextView) get(convertView, R.id.tv_content);
        tvShangxian = (TextView) get(convertView, R.id.tv_shangxian);
        tvName.setText(list.get(position).getName());
        tvContent.setText(list.get(position).getXpvalue());
        // With an XP cap of "50" and a unit of "day", the text becomes "50(day)". An empty unit
        // shows the cap alone.
        if (isNotEmpty(list.get(position).getDW()))
        {
            tvShangxian.setText(list.get(position).getXpMax() + "(" + list.get(position).getDW() + ")");
        } else
        {
            tvShangxian.setText(list.get(position).getXpMax());
        }
        // 偶数灰色背景 奇数白色背景
        if (position % 2 == 0)
        {
            llContent.setBackgroundColor(Color.parseColor("#f5f5f5"));
        } else
        {
            llContent.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

}
