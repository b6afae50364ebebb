/*
 * Binds income detail entries to list rows, showing title, time, content and money. Rows are
 * striped: odd positions get a light grey background and even positions get white.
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
import com.jalnero.fengyun.http.model.user_new.UserIncomeDetail;

import java.util.List;

/**
 * ================================================
 * 功能说明：收益明细ListViewAdapter
 * ================================================
 */
public class UserIncomeDetailListAdapter extends CommonAdapter<UserIncomeDetail> {

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    private TextView tvMoney;
    private LinearLayout llMain;

    public UserIncomeDetailListAdapter(Activity act, List<UserIncomeDetail> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_income_detail_lv_item, parent, false);
        }

        tvTitle = get(convertView, R.id.tv_title);
        tvTime = get(convertView, R.id.tv_time);
        tvContent = get(convertView, R.id.tv_content);
        tvMoney = get(convertView, R.id.tv_money);
        llMain = get(convertView, R.id.ll_main);

        tvTitle.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getTime());

        // When isNotEmpty rejects the content, the view is cleared below so that a recycled row
        // does not keep old text.
        String content = list.get(position).getContent();

        // Setting the colour in both branches resets recycled rows. For example, position 3 gives
        // 3 % 2 = 1 and grey, and position 4 gives white.
        if (position % 2 == 1) {
            llMain.setBackgroundColor(Color.parseColor("#f5f5f5"));
        } else {
            llMain.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (isNotEmpty(content)){
            tvContent.setText(content);
        } else {
            tvContent.setText("");
        }
        // Money is set directly, without the check used for content.
        tvMoney.setText(list.get(position).getMoney());

        return convertView;
    }

}
