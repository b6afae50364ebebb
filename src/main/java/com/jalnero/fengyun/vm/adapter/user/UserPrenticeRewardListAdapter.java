/*
 * Binds ranking rows that show a place marker, avatar, name and score, reusing the row view passed
 * in and looking its children up with get on every bind. The first three positions show an image
 * badge in place of the number text.
 */
package com.jalnero.fengyun.vm.adapter.user;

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

public class UserPrenticeRewardListAdapter extends CommonAdapter<UserPrenticeRewardResp> {


    /**
     * These fields hold the views of the row bound last and are overwritten on every getView.
     */
    private SimpleDraweeView sdvRank, sdvHead;
    private TextView tvRank, tvName, tvMoney;

    public UserPrenticeRewardListAdapter(Activity activity, List<UserPrenticeRewardResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_user_income_rank_lv_item, viewGroup, false);
        }

        sdvRank = get(view, R.id.sdv_rank);
        sdvHead = get(view, R.id.sdv_head);
        tvRank = get(view, R.id.tv_rank);
        tvName = get(view, R.id.tv_name);
        tvMoney = get(view, R.id.tv_money);
        // Positions 0, 1 and 2 each get their own badge background and hide the number. From
        // position 3 on, the badge is hidden and the sort value is shown.
        if(i==0){
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_task);
        }else if(i==1){
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_collect);
        }else if(i==2){
            sdvRank.setVisibility(View.VISIBLE);
            tvRank.setVisibility(View.GONE);
            sdvRank.setBackgroundResource(R.mipmap.user_circle_head);
        }else {
            sdvRank.setVisibility(View.GONE);
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setText(""+list.get(i).getSort());
        }
        // The avatar string is parsed into a Uri for the image view.
        sdvHead.setImageURI(Uri.parse(list.get(i).getAvatar()));
        tvRank.setText(""+list.get(i).getSort());
        tvName.setText(list.get(i).getUsername());
        tvMoney.setText(""+list.get(i).getScore());
        return view;
    }
}
