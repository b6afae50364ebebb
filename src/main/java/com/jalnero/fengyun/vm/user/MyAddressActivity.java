/*
 * Loads the user's mailing address into three fields when the screen opens and posts the edited
 * fields back on save. Both requests carry the stored token and uid from login(). The load fills
 * the fields only on a 200 reply with data, and the save closes the screen only on a 200 reply.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserAddressResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的地址: shows the saved mailing address (GET_ADDRESS) and saves an edited one (SET_ADDRESS).
 */
public class MyAddressActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_address);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        etName = findView(R.id.et_name);
        etMobile = findView(R.id.et_mobile);
        etAddress = findView(R.id.et_address);
        btnSave = findView(R.id.btn_save);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的地址");
        // Sent without a network check or a loading dialog. A failure shows the network error and
        // leaves the fields empty for the user to fill in.
        HttpManager.postAsyn(HttpConstant.GET_ADDRESS, new HttpManager.ResultCallback<UserAddressResp>() {
            @Override
            public void onError(Request request, Exception e) {
                showNetWorkError();
            }

            @Override
            public void onResponse(UserAddressResp response) {
                // A 200 reply without data, or any other status, leaves the fields as they are and
                // shows no message.
                if (response != null && response.getStatus() == 200 && response.getData() != null) {
                    etName.setText(response.getData().getName());
                    etMobile.setText(response.getData().getMobile());
                    etAddress.setText(response.getData().getAddress());
                }
            }
        }, login());
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are required. Any empty field blocks the save with a single
                // toast before the network is checked.
                if (isEmpty(etName) || isEmpty(etMobile) || isEmpty(etAddress)) {
                    showToast("请填写完整的地址信息");
                } else if (noNetWork()) {
                    showNetWorkError();
                } else {
                    // login() builds a new map on each call, so the address fields added here stay
                    // out of the map used by the load request.
                    Map<String, String> map = login();
                    map.put("name", getText(etName));
                    map.put("mobile", getText(etMobile));
                    map.put("address", getText(etAddress));
                    HttpManager.postAsyn(HttpConstant.SET_ADDRESS, new HttpManager.ResultCallback<CommonResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            showNetWorkError();
                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                            if (response != null && response.getStatus() == 200) {
                                showToast("地址保存成功");
                                // The screen closes only after the server confirms. On any other
                                // reply it stays open and keeps the entered text.
                                finish();
                            } else if (response != null) {
                                showToast(response.getMessage());
                            }
                        }
                    }, map);
                }
            }
        });
    }

    /**
     * The stored login, as the requests send it.
     */
    private Map<String, String> login() {
        // uid is stored as an int and sent as text. With no saved login, uid becomes "-1" and
        // token an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("token", getPreferenceHelper().getString("token", ""));
        map.put("uid", "" + getPreferenceHelper().getInt("uid", -1));
        return map;
    }

    @Override
    public Class<?> getClazz() {
        return MyAddressActivity.class;
    }
}
