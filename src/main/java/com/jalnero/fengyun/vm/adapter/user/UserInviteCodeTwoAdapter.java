/*
 * Lists second-level invitees. Each adapter_user_invite_two row is filled with the invitee's
 * username, registration time and score from UserInviteTwoResp, and the list's recycled view is
 * reused when one is passed back.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserInviteTwoResp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 邀请码二级徒弟列表
 */
public class UserInviteCodeTwoAdapter extends CommonAdapter<UserInviteTwoResp> {
    /**
     * Shared by all rows and overwritten on every getView call, so they point at the row bound
     * last.
     */
    private TextView tvTime, tvScore, tvDisciple;
    private LinearLayout llContent;


    private ImageLoader imageLoader = ImageLoader.getInstance();
    public UserInviteCodeTwoAdapter(Activity activity, List<UserInviteTwoResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.adapter_user_invite_two,parent,false);
        }

        tvTime = (TextView) get(convertView,R.id.tv_time);
        tvScore = (TextView) get(convertView,R.id.tv_score);
        llContent = (LinearLayout) get(convertView,R.id.ll_content);
        tvDisciple = (TextView) get(convertView, R.id.tv_disciple);

        // Values go into the views exactly as the response holds them; time and score get no
        // formatting here.
        tvTime.setText(list.get(position).getReg_time());
        tvScore.setText(list.get(position).getScore());
        tvDisciple.setText(list.get(position).getUsername());

        return convertView;
    }
}
