/*
 * Guides a first-time user through three swipeable pages, then goes to MainActivity. When the
 * network is available it also fetches the same remote config that StartActivity2 uses. It stores
 * the same settings in preferences and RuntimeHelper and then the two ad flags, so these values
 * exist even though the splash was skipped. Failures are ignored, because the pages work without
 * the config.
 */
package com.jalnero.fengyun.vm.boot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.boot.StartResp;
import com.jalnero.fengyun.http.entity.index.IndexIsShowAdvResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.adapter.boot.WelcomeViewpagerAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {


    private ViewPager mViewPager;
    private List<View> dataList;
    private Button btnGo;
    private String baiduContentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_welcome);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        mViewPager = (ViewPager) findView(R.id.view_pager);
    }


    @Override
    public void initData(Intent intent) {

        // 如果有网络，则获取最新数据
        if (hasNetWork()) {
            Log.i("qqq", "开始获取接口域名。。。。。");
            // 访问接口地址
            HttpManager.getAsyn("https://api.service.example/index/index.php?c=index&m=other&a=web_data",
                    new HttpManager.ResultCallback<StartResp>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(StartResp response) {
                    // Only a non-null response with status 200 is applied; otherwise
                    // baiduContentName stays null and the stored preferences keep their earlier
                    // values.
                    if (response != null && response.getStatus() == 200) {


                        RuntimeHelper.getInstance().setAppkey(response.getData().getAppkey());
                        RuntimeHelper.getInstance().setUrl(response.getData().getWeb_url());
                        baiduContentName = response.getData().getName();

                        getPreferenceHelper().putString("share_url", response.getData().getShare_url());
                        getPreferenceHelper().putInt("is_open_roboot", response.getData().getIsOpenRobot());
                        getPreferenceHelper().putString("share_mess", response.getData().getShareMess());
                        getPreferenceHelper().putInt("is_qq_share", response.getData().getIsShareQQ());
                        getPreferenceHelper().putInt("just_share_pyq", response.getData().getIsOnlyShareCircle());
                        getPreferenceHelper().putInt("kp_ad", response.getData().getKpAd());
                        getPreferenceHelper().putString("feeds_lm", response.getData().getFeedsLM());

                        // The ad-flag request is chained after the config so both runs happen only
                        // when the first call succeeded.
                        httpLoadAdv();

                    }

                }
            });
        }
        // The pages are inflated with a null parent because the adapter places them in the
        // ViewPager.
        View viewOne = LayoutInflater.from(activity).inflate(R.layout.item_one_welcome,null);
        View viewTwo = LayoutInflater.from(activity).inflate(R.layout.item_two_welcome,null);
        View viewThree = LayoutInflater.from(activity).inflate(R.layout.item_three_welcome,null);

        // The start button exists only on the third page, so the user must swipe to the end before
        // leaving.
        btnGo = (Button) viewThree.findViewById(R.id.btn_go);

        dataList = new ArrayList<>();
        dataList.add(viewOne);
        dataList.add(viewTwo);
        dataList.add(viewThree);

        WelcomeViewpagerAdapter adapter = new WelcomeViewpagerAdapter(activity, dataList);
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        // btnGo is assigned in initData, so this listener depends on initData having run first; if
        // the config request has not finished, MainActivity receives a null "baidu_content_name".
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("baidu_content_name", baiduContentName);
                startActivity(MainActivity.class,bundle);
                finish();
            }
        });
    }


    /**
     * 获取是否显示广告
     */
    public void httpLoadAdv() {
        // 如果有网络，则获取最新数据
        if (hasNetWork()) {

            // 访问接口地址
            HttpManager.getAsyn(HttpConstant.ARC_AD_PLACE, new HttpManager.ResultCallback<IndexIsShowAdvResp>() {
                @Override
                public void onError(Request request, Exception e) {


                }

                @Override
                public void onResponse(IndexIsShowAdvResp response) {
                    if (response != null && response.getStatus() == 200) {
                        // Stores the same two preference flags as StartActivity2.httpLoadAdv from
                        // the response's getEight and getNine values; errors leave the earlier
                        // values in place.
                        getPreferenceHelper().putInt("index_is_show_ad_one", response.getData().getEight());
                        getPreferenceHelper().putInt("index_is_show_ad_two", response.getData().getNine());
                    }
                }
            });
        }
    }

    @Override
    public Class<?> getClazz() {
        return WelcomeActivity.class;
    }


}
