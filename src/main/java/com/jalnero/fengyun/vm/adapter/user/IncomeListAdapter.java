/*
 * Binds income history rows. Each History is shown as a title, a time, an amount and a detail
 * line. Row backgrounds alternate between white and light grey, and the end of the detail text is
 * tinted with color_f7182d.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.History;

import java.util.List;

/**
 * 收入明细页
 */
public class IncomeListAdapter extends CommonAdapter<History> {

    /**
     * These fields are shared by all rows and reassigned on every getView call, so they only refer
     * to the row bound last.
     */
    private TextView tvIncomeReason, tvTime, tvCount, tvMoney;
    private RelativeLayout rlContainer;


    public IncomeListAdapter(Activity activity, List<History> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_user_income_list, parent, false);
        }

        tvIncomeReason = (TextView) get(convertView, R.id.iv_incomeReason);
        tvTime = (TextView) get(convertView, R.id.tv_time);
        tvCount = (TextView) get(convertView, R.id.tv_count);
        tvMoney = (TextView) get(convertView, R.id.tv_money);
        // The background below is chosen by position parity: row 0 is white, row 1 is #eeeeee, row
        // 2 is white again. Both branches set a colour, so a recycled row never keeps the previous
        // row's shade.
        rlContainer = (RelativeLayout) get(convertView, R.id.rl_container);

        // 设置列表背景色
        if (position % 2 == 0)
            rlContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            rlContainer.setBackgroundColor(Color.parseColor("#eeeeee"));

        tvIncomeReason.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getTime());
        tvMoney.setText(list.get(position).getMoney());


        // 设置部分字串颜色
        String count = list.get(position).getDetail();
        // The span covers the second- and third-last characters. For an 8-character detail, start
        // is 5 and the exclusive end is 7, so indices 5 and 6 are coloured and the last character
        // stays plain. A detail shorter than 3 characters gives a negative start, and setSpan
        // throws.
        SpannableStringBuilder style = new SpannableStringBuilder(count);
        style.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_f7182d)), count.length() - 3, count.length() - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        tvCount.setText(style);

        return convertView;
    }

}
