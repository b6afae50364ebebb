/*
 * Shows the user's experience records. When there is network and a stored uid, it posts that uid
 * to MY_LEVEL_XP_LEVEL. On a status 200 reply it shows the reply's data through
 * UserMyExperienceListAdapter. The loading dialog created in initBoot appears only when a request
 * is actually sent, and it is dismissed in both callbacks. With no network or no stored uid, the
 * list stays empty and nothing is shown.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user_new.UserMyExperience;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user_new.UserMyExperienceListAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class UserMyExperienceActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ListView lvDetail;

    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_my_experience);
    }

    @Override
    public void initBoot() {
        // Must exist before http runs, because http shows and dismisses it.
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        lvDetail = (ListView) findView(R.id.slv_detail);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的经验值");

        http();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends at most one request per call, and each successful reply replaces the list's adapter.
     */
    public void http() {
        if (hasNetWork()) {

            HashMap<String, String> map = new HashMap<>();
            int uid = getPreferenceHelper().getInt("uid", -1);
            // A uid of -1 is the preference default and means none is stored. In that case no
            // request is sent and no dialog appears.
            if (uid != -1) {
                map.put("uid", uid + "");
                httpLoadingDialog.visible();
                HttpManager.postAsyn(HttpConstant.MY_LEVEL_XP_LEVEL, new HttpManager.ResultCallback<UserMyExperience>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        httpLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserMyExperience response) {
                        // A null reply or a status other than 200 leaves the list as it was, with
                        // no message shown.
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                UserMyExperienceListAdapter privilegeListAdapter = new UserMyExperienceListAdapter(activity, response.getData());
                                lvDetail.setAdapter(privilegeListAdapter);
                            }
                        }
                        // Dismissed after the adapter is set, and in onError too, so the dialog
                        // closes whichever callback runs.
                        httpLoadingDialog.dismiss();
                    }
                }, map);
            }
        }
    }

    @Override
    public Class<?> getClazz() {
        return UserMyExperienceActivity.class;
    }
}
