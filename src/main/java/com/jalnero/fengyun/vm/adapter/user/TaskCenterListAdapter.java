/*
 * Shows the task centre list. Each row's icon and button action depend on its position rather than
 * on its TaskCenterResp data, so the item order must stay fixed: 0 invite friends, 1 share, 2
 * read, 3 feedback, 4 comment, 5 like. Name, reward and progress texts come from the item. The
 * button either opens the invite page with the invite link, opens the feedback page, or finishes
 * this screen and posts a "jump_index" event on the default EventBus.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.TaskCenterResp;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.vm.user.FeedbackActivity2;
import com.jalnero.fengyun.vm.user.UserInviteActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 任务中心列表
 */
public class TaskCenterListAdapter extends CommonAdapter<TaskCenterResp> {

    private TextView tvTitle, tvAddMoney, tvNum, tvXianzhi;
    private ImageView ivTask;
    private Button btnGoTask;


    /**
     * The invite link is kept for the adapter's lifetime and is read only when the row at position
     * 0 is clicked.
     */
    public TaskCenterListAdapter(Activity activity, List<TaskCenterResp> list,String inviteLink) {
        super(activity, list);
        this.inviteLink = inviteLink;
    }

    private  String inviteLink;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_task_center_lv_item, parent, false);
        }
        ivTask = (ImageView) get(convertView, R.id.iv_task);
        tvTitle = (TextView) get(convertView, R.id.tv_title);
        tvAddMoney = (TextView) get(convertView, R.id.tv_add_money);
        tvNum = (TextView) get(convertView, R.id.tv_num);
        tvXianzhi = (TextView) get(convertView, R.id.tv_xianzhi);
        btnGoTask = (Button) get(convertView, R.id.btn_go_task);

        // 任务icon设置
        switch (position){
            case 0: // 邀请好友
                ivTask.setBackgroundResource(R.mipmap.qqhy);
                break;
            case 1: // 分享文章
                ivTask.setBackgroundResource(R.mipmap.fxwz);
                break;
            case 2: // 阅读文章
                ivTask.setBackgroundResource(R.mipmap.ydwz);
                break;
            case 3: // 反馈
                ivTask.setBackgroundResource(R.mipmap.fk);
                break;
            case 4: // 评论文章
                ivTask.setBackgroundResource(R.mipmap.yzpl);
                break;
            case 5: // 赞一下
                ivTask.setBackgroundResource(R.mipmap.dz);
                break;
        }

        // The number and "/" plus the times limit read together as progress, e.g. 2 and 5 show as
        // "2" beside "/5".
        tvTitle.setText(list.get(position).getName());
        tvAddMoney.setText(list.get(position).getMoney());
        tvNum.setText(list.get(position).getNumber());
        tvXianzhi.setText("/"+list.get(position).getTimes());


        // 马上前往任务页
        btnGoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both navigation branches start the next screen and then finish this activity, so
                // pressing back from there does not return to the task list.
                if (position == 0){
                    // 邀请好友页
                    Bundle bundle = new Bundle();
                    bundle.putString("url",inviteLink);
                    startActivity(UserInviteActivity.class,bundle);
                    activity.finish();

                }else if(position == 3){
                    // 跳转到写反馈页面
                    startActivity(FeedbackActivity2.class,1);
                    activity.finish();
                }
                else {
                    activity.finish();
                    // finish() only schedules teardown, so the event is still posted after it.
                    EventBus.getDefault().post(new MyEvent("jump_index"));
                }
            }
        });
        return convertView;
    }
}
