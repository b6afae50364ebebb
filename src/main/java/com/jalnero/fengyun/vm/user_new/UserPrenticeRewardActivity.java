/*
 * Shows a tribute ranking list under a fixed title, with a back control and a button that opens
 * UserAwakensDiscipleActivity. initViews binds the widgets, initData fills the list from entries
 * built in memory, and initEvents wires the clicks. initData and initEvents use fields that
 * initViews assigns, so initViews must run first.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.model.user.UserIncomeRank;
import com.jalnero.fengyun.vm.adapter.user_new.UserIncomeRankListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 徒弟奖励
 */
public class UserPrenticeRewardActivity extends BaseActivity{

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ListView lvContent;
    private ImageView ivAwadensDisciple;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_prentice_reward);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        lvContent = (ListView) findView(R.id.lv_content);
        ivAwadensDisciple= (ImageView) findView(R.id.iv_awakens_disciple);
    }

    @Override
    public void initData(Intent savedInstanceState) {
        tvTitle.setText("进贡榜");

        // No request is made: ten rows are created, with sort 0 to 9 and total_add_score 12 + i.
        // That gives 12 for the first row and 21 for the last, and every row shares one avatar and
        // username.
        List<UserIncomeRank> list = new ArrayList<>();
        for(int i = 0 ; i< 10; i++){
            UserIncomeRank userIncomeRank = new UserIncomeRank();
            userIncomeRank.setAvatar("http://pic36.nipic.com/20131128/11748057_141932278338_2.jpg");
            userIncomeRank.setSort(i);
            userIncomeRank.setTotal_add_score(12+i);
            userIncomeRank.setUsername("demo_user");
            list.add(userIncomeRank);
        }
        // A new adapter is built over the whole list each time initData runs, so calling it again
        // replaces the rows rather than appending to them.
        UserIncomeRankListAdapter adapter = new UserIncomeRankListAdapter(activity, list);
        lvContent.setAdapter(adapter);

    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivAwadensDisciple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserAwakensDiscipleActivity.class);
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserPrenticeRewardActivity.class;
    }
}
