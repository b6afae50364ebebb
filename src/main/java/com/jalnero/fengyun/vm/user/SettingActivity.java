/*
 * Settings screen that shows the installed versionName and wires four actions. Back closes the
 * screen. About-us opens TaskChildActivity with a title and a link. Clear-cache asks for
 * confirmation and then wipes ImageLoader's disk cache. Update posts the installed versionCode to
 * the update endpoint and compares it with the server's verCode. The loading dialog built in
 * initBoot is shared by the check and both of its callbacks. Views bound in initViews are used by
 * initData and initEvents, so binding must come first.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.UpdateAppResp;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.loveplusplus.update.UpdateChecker;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class SettingActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlAboutUs;
    private RelativeLayout rlEmptyCache;
    private RelativeLayout rlUpdate;
    private TextView tvVersionCode;
    private SwitchButton switchButton;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_setting);
    }

    @Override
    public void initBoot() {
        // Built once and reused for every update check; checkVersion shows it and both HTTP
        // callbacks dismiss it.
        httpLoadingDialog=new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        rlAboutUs= (RelativeLayout) findView(R.id.rl_aboutUs);
        rlEmptyCache= (RelativeLayout) findView(R.id.rl_emptyCache);
        rlUpdate= (RelativeLayout) findView(R.id.rl_update);
        tvVersionCode= (TextView) findView(R.id.tv_version_code);
        switchButton= (SwitchButton) findView(R.id.sb_notify);
    }

    @Override
    public void initData(Intent intent) {
        // Set to checked on every start, so no earlier toggle state is restored here.
        switchButton.setChecked(true);
        tvTitle.setText("设置中心");
        try {
            // Reads versionName, the display string, despite the variable's name; checkVersion
            // uses the integer versionCode instead. If the lookup throws, the text view keeps
            // whatever the layout gave it.
            String versionCode=activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            tvVersionCode.setText(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        rlAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "title" and "link" keys travel in this bundle to TaskChildActivity through
                // startActivity.
                Bundle bd = new Bundle();
                bd.putString("title", "关于我们");
                bd.putString("link", "http://api.demo.example/about.html");
                startActivity(TaskChildActivity.class, bd);
            }
        });
        rlEmptyCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same dialog object serves both steps: the warning with two buttons, then,
                // after confirm, the success state.
                SweetAlertDialog sd=new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                sd.setCanceledOnTouchOutside(true);
                sd.setTitleText("是否清除所有缓存数据")
                        .setCancelText("取消")
                        .setConfirmText("清除")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Only the disk cache is cleared; ImageLoader's memory cache is left as
                        // is.
                        ImageLoader imageLoader=ImageLoader.getInstance();
                        imageLoader.clearDiskCache();
                        // Both listeners are cleared when switching to success, so the confirm
                        // press on the success dialog does not run the clearing code again.
                        sweetAlertDialog.setTitleText("缓存清理完毕")
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                }).show();
            }
        });
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
    }
    /**
     * Without a network nothing happens at all, with no dialog and no toast. The result arrives
     * asynchronously, so the decision to update is made inside the callback.
     */
    public void checkVersion(){
        if (hasNetWork()){
            try {
                // Declared final so the anonymous callback can compare against it later.
                final int versionCode=activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                HashMap<String, String> map=new HashMap<>();
                // The integer is sent in string form, e.g. 12 becomes "12".
                map.put("code",""+versionCode);
                httpLoadingDialog.visible("检查中...");
                HttpManager.postAsyn(HttpConstant.UPDATE_VERSION_NEW, new HttpManager.ResultCallback<UpdateAppResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a request error the dialog is only closed and no message is shown.
                        httpLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UpdateAppResp response) {
                        if (response!=null){
                            // Example: installed 12 and server 13 gives 13 > 12, so the update
                            // dialog opens; a server value of 12 or lower shows the "already
                            // latest" toast.
                            if (response.getData().getVerCode()>versionCode){
                                // UpdateChecker receives the activity, rlUpdate and the same
                                // endpoint constant.
                                UpdateChecker.checkForDialog(activity, rlUpdate, HttpConstant.UPDATE_VERSION_NEW);
                            }else {
                                showToast("已是最新版本");
                            }
                        }
                        // Reached after either branch and also for a null response, so the loading
                        // dialog never stays open after a response.
                        httpLoadingDialog.dismiss();
                    }
                },map);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Class<?> getClazz() {
        return SettingActivity.class;
    }
}
