/*
 * Shows a money-making tips screen with a back row, a header image loaded from a fixed address,
 * and two ScrollListViews. Both lists are filled from data built in initData, not from the server.
 * The skill list gets four identical entries with one title and one image. The question list gets
 * four entries whose titles end in their index, 0 to 3. Each list has its own adapter, and nothing
 * is fetched or refreshed after setup.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.entity.user_new.UserQuestionContentResp;
import com.jalnero.fengyun.http.model.user_new.UserSkill;
import com.jalnero.fengyun.vm.adapter.user_new.UserQuestionContentListAdapter;
import com.jalnero.fengyun.vm.adapter.user_new.UserSkillListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class UserMakeMoneySkillActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private SimpleDraweeView sdvHead;

    private ScrollListView slvSkillContent, slvQuestionContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_make_money_skill);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        sdvHead = (SimpleDraweeView) findView(R.id.sdv_head);

        // The two list views must be bound here, before initData sets their adapters.
        slvSkillContent = (ScrollListView) findView(R.id.slv_skill_content);
        slvQuestionContent = (ScrollListView) findView(R.id.slv_question_content);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("赚钱技巧");

        // The header image uses a fixed address rather than one that arrives with any data.
        String head = "http://img.trip.elong.com/guide/attachments/41/37/fc/large_4137fca0934fa3ecfb65a9bba66dfa0a.jpg";
        sdvHead.setImageURI(Uri.parse(head));

        // All four UserSkill entries share the same title and image, so the rows differ only by
        // position.
        List<UserSkill> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            UserSkill userSkill = new UserSkill();
            userSkill.setTitle("提高收益必读");
            userSkill.setImage("http://img1.imgtn.bdimg.com/it/u=1217282988,177023425&fm=21&gp=0.jpg");
            list.add(userSkill);
        }
        UserSkillListAdapter adapter = new UserSkillListAdapter(activity, list);
        slvSkillContent.setAdapter(adapter);

        List<UserQuestionContentResp> list1 = new ArrayList<>();
        // The loop index is appended to each title, giving titles that end in 0, 1, 2 and 3. Only
        // the title is set on these entries.
        for (int i = 0; i < 4; i ++) {
            UserQuestionContentResp userQuestionContentResp = new UserQuestionContentResp();
            userQuestionContentResp.setTitle("为什么不能分享。。。" + i);

            list1.add(userQuestionContentResp);
        }
        UserQuestionContentListAdapter adapter1 = new UserQuestionContentListAdapter(activity, list1);
        slvQuestionContent.setAdapter(adapter1);
    }

    @Override
    public void initEvents() {
        // The back row only closes the screen and returns no result.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserMakeMoneySkillActivity.class;
    }
}
