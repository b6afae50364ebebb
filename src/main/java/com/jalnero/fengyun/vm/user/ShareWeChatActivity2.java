/*
 * Share screen that takes title and link from the extras and shows the link after a ">>>" prefix.
 * A GET to the share endpoint fills the list with the response's getYdimg1() data. The copy button
 * puts title and link on the clipboard and confirms with a dialog. The open-app entry copies the
 * same text and then launches the LauncherUI activity of package com.tencent.mm if that package is
 * installed, or shows a toast if not. Installation is checked by scanning the full package list on
 * each tap.
 */
package com.jalnero.fengyun.vm.user;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserShareWeixin;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.ShareWeChatListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ShareWeChatActivity2 extends BaseActivity {

    private RelativeLayout rlBack;
    private Button btnCopy;
    private TextView tvShareTitle;
    private TextView tvShareUrl;
    private ScrollListView slvDetail;
    private String picPath;
    private String shareUrl;
    private String shareTitle;
    private TextView tvTitle;
    private LinearLayout llOpenWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_share_wechat2);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack= (RelativeLayout) findView(R.id.rl_back);
        tvShareTitle= (TextView) findView(R.id.tv_share_title);
        tvTitle= (TextView) findView(R.id.tv_title);
        tvShareUrl= (TextView) findView(R.id.tv_share_url);
        slvDetail= (ScrollListView) findView(R.id.slv_detail);
        btnCopy= (Button) findView(R.id.btn_copy);
        llOpenWeixin= (LinearLayout) findView(R.id.ll_open_weixin);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("分享到微信好友");
        // Extras must be present; a missing key leaves the field null, which shows up as "null" in
        // the concatenated clipboard text.
        picPath=(String)intent.getExtras().get("shareImgUrl");
        shareUrl=(String)intent.getExtras().get("shareUrl");
        shareTitle=(String)intent.getExtras().get("shareTitle");
        tvShareTitle.setText(shareTitle);
        tvShareUrl.setText(">>>"+shareUrl);
        // The request starts during initData; the list stays empty until a response arrives, and
        // also when there is no network.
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
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The declared type is android.text.ClipboardManager; the service object is
                // android.content.ClipboardManager, which extends it, so the cast holds.
                ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(shareTitle+"\n"+shareUrl);
                // Default-type dialog with a title only; tapping outside closes it.
                SweetAlertDialog sd=new SweetAlertDialog(activity);
                sd.setTitleText("复制成功");
                sd.setCanceledOnTouchOutside(true);
                sd.show();
            }
        });
        llOpenWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package list is rebuilt on every tap and searched linearly with contains.
                if(getInstallPackageNames().contains("com.tencent.mm")){
                    ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copying before launching means the clipboard already holds the text when the
                    // other app opens.
                    clipboardManager.setText(shareTitle+"\n"+shareUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK starts the target in its own task rather than on top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Explicit component: both the package and its LauncherUI activity class are
                    // named, together with the MAIN action and LAUNCHER category.
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setComponent(cn);
                    startActivity(intent);
                }else {
                    Toast.makeText(ShareWeChatActivity2.this,"未安装",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns package names from getInstalledPackages with flags 0. Only entries whose versionName
     * is non-null are kept.
     */
    public List<String> getInstallPackageNames(){
        PackageManager mPackMgr = getPackageManager();
        List<String> packageNames= new ArrayList<String>();
        List<PackageInfo> packageInfo = mPackMgr.getInstalledPackages(0);
        int size = packageInfo.size();
        for (int i = 0; i < size; i++) {
            PackageInfo p = packageInfo.get(i);
            // A package without a versionName is left out, so the check above treats it as not
            // installed.
            if (p.versionName != null) {
                packageNames.add(p.packageName);
            }
        }
        return packageNames;
    }

    public void http(){
        if (hasNetWork()){
            HttpManager.getAsyn(HttpConstant.SHARE_WEIXIN, new HttpManager.ResultCallback<UserShareWeixin>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(UserShareWeixin response) {
                    // A new adapter replaces any earlier one on each successful call; getData()
                    // itself is not null-checked.
                    if(response!=null){
                        ShareWeChatListAdapter adapter=new ShareWeChatListAdapter(activity,response.getData().getYdimg1());
                        slvDetail.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public Class<?> getClazz() {
        return ShareWeChatActivity2.class;
    }
}
