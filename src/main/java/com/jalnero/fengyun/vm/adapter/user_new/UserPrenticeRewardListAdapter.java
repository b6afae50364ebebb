/*
 * Binds UserPrenticeRewardResp entries to rows of the layout also used by the income ranking. The
 * first three positions show a fixed image in the rank slot instead of a number, and later
 * positions show the sort value as text. Every row also shows the avatar, user name and score.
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
import com.jalnero.fengyun.http.entity.user.UserPrenticeRewardResp;

import java.util.List;

/**
 * ================================================
 * 功能说明：徒弟奖励ListViewAdapter
 * ================================================
 */
public class UserPrenticeRewardListAdapter extends CommonAdapter<UserPrenticeRewardResp> {

    private SimpleDraweeView sdvHead;
    private SimpleDraweeView sdvRank;
    private TextView tvName;
    private TextView tvMoney;
    private TextView tvRank;

    public UserPrenticeRewardListAdapter(Activity act, List<UserPrenticeRewardResp> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the ranking row layout, so the rank, head, name and money views come from it.
            convertView = layoutInflater.inflate(R.layout.adapter_user_income_rank_lv_item, parent, false);
        }

        sdvRank = get(convertView, R.id.sdv_rank);
        sdvHead = get(convertView, R.id.sdv_head);
        tvRank = get(convertView, R.id.tv_rank);
        tvName = get(convertView, R.id.tv_name);
        tvMoney = get(convertView, R.id.tv_money);

        // Images are chosen by list position alone. For example, position 1 gets the user_collect
        // image whatever its sort value. Both visibilities are set in each branch so that recycled
        // rows switch cleanly.
        if (position == 0) {
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_task);
        } else if (position == 1) {
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_collect);
        } else if (position == 2){
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_circle_head);
        }else {
            sdvRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setText(""+list.get(position).getSort());
        }

        sdvHead.setImageURI(Uri.parse(list.get(position).getAvatar()));
        // Sets the rank text for every row, including the first three, where it stays hidden.
        tvRank.setText(""+list.get(position).getSort());
        tvName.setText(list.get(position).getUsername());
        // The empty-string prefix turns the score into a String before it reaches setText.
        tvMoney.setText(""+list.get(position).getScore());

        return convertView;
    }

}
