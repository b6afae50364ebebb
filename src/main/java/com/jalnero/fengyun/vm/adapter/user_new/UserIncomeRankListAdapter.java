/*
 * Binds income ranking entries to list rows. The first three positions show a medal image in place
 * of the rank number, and later positions show the numeric sort value as text. Each row also shows
 * the avatar, user name and total added score. The medal depends on list position only, so the
 * first three entries get medals whatever their sort value.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserIncomeRank;

import java.util.List;

/**
 * ================================================
 * 功能说明：排行榜ListViewAdapter
 * ================================================
 */
public class UserIncomeRankListAdapter extends CommonAdapter<UserIncomeRank> {

    private SimpleDraweeView sdvHead;
    private SimpleDraweeView sdvRank;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvRank;

    public UserIncomeRankListAdapter(Activity act, List<UserIncomeRank> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_income_rank_lv_item, parent, false);
        }

        sdvRank = get(convertView, R.id.sdv_rank);
        sdvHead = get(convertView, R.id.sdv_head);
        tvRank = get(convertView, R.id.tv_rank);
        tvName = get(convertView, R.id.tv_name);
        tvMoney = get(convertView, R.id.tv_money);

        // Each branch sets both visibilities because a recycled row may come from the other case.
        // For example, a row first used at position 5 and reused at position 0 has its text hidden
        // and its image shown again.
        if (position == 0) {
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            // The medal is applied as a background resource, not through setImageURI.
            sdvRank.setBackgroundResource(R.mipmap.medal);
        } else if (position == 1) {
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.silver);
        } else if (position == 2){
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.copper);
        }else {
            sdvRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setText(""+list.get(position).getSort());
        }

        sdvHead.setImageURI(Uri.parse(list.get(position).getAvatar()));
        // Runs for every row, so the rank text is also filled for the top three, where it stays
        // hidden.
        tvRank.setText(""+list.get(position).getSort());
        tvName.setText(list.get(position).getUsername());
        // The empty-string prefix turns the score into a String before it reaches setText.
        tvMoney.setText(""+list.get(position).getTotal_add_score());

        return convertView;
    }

}
