/*
 * Loads the user's membership level screen from MEMBER_LEVEL_INFO and fills a header, a grade
 * strip, a privilege grid and a detail list from one response. initBoot creates the loading
 * dialog, initViews binds widgets, initData calls http(), and initEvents wires navigation. http()
 * works out the user's XP band from seven level thresholds and positions a marker line and an XP
 * label along the strip. Tapping a grade in the strip calls httpChangeGrade(), which posts the
 * same request with a level and refreshes only the privilege grid. Both requests share dataList,
 * tequanGridAdapter and httpLoadingDialog.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeGrade;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeprivilege;
import com.jalnero.fengyun.http.model.user_new.UserPrivilegeResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.Utils;
import com.jalnero.fengyun.vm.adapter.user_new.UserPrivilegeGradeRVAdapter;
import com.jalnero.fengyun.vm.adapter.user_new.UserPrivilegeListAdapter;
import com.jalnero.fengyun.vm.adapter.user_new.UserPrivilegeTequanGridAdapter;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.widget.MyStaggeredGridLayoutManager;
import com.jalnero.fengyun.widget.ScrollGridView;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

public class UserPrivilegeActivity extends BaseActivity{
    private RelativeLayout rlBack;
    private ImageView ivExperience;//经验值引导
    private ImageView ivGonglue;//升级攻略
    private SimpleDraweeView sdvHead;
    private ImageView ivGrade;
    private TextView tvXp;
    private TextView tvNextXp;
    private RecyclerView rvGrade;
    private TextView tvMyXp;//我的经验值
    private View viewGradeLine;
    private ScrollGridView sgvTequan;
    private ScrollListView slvDetail;
    private ViewStub vsGrade;
    private TextView tvRule;

    /**
     * Replaced as a whole by every successful response from either http() or httpChangeGrade(),
     * and a new grid adapter is built around it each time.
     */
    private List<UserPrivilegeprivilege> dataList;
    private UserPrivilegeTequanGridAdapter tequanGridAdapter;
    /**
     * Stays null until http() gets a 200 response, so the guide button ignores taps until then.
     */
    private String levelLink;
    /**
     * Shown before each request and dismissed in both onError and onResponse, so a failed or
     * non-200 reply never leaves it on screen.
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_privilege);
    }

    /**
     * Creates the dialog that http() and httpChangeGrade() show, so this must run before initData
     * triggers the first request.
     */
    @Override
    public void initBoot() {
        //初始化加载对话框
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        ivExperience = (ImageView) findView(R.id.iv_experience);
        ivGonglue = (ImageView) findView(R.id.iv_gonglue);
        sdvHead = (SimpleDraweeView) findView(R.id.sdv_head);
        ivGrade = (ImageView) findView(R.id.iv_grade);
        tvXp = (TextView) findView(R.id.tv_xp);
        tvNextXp = (TextView) findView(R.id.tv_next_xp);
        rvGrade = (RecyclerView) findView(R.id.rv_grade);
        tvMyXp = (TextView) findView(R.id.tv_my_xp);
        viewGradeLine = findView(R.id.view_grade_line);
        sgvTequan = (ScrollGridView) findView(R.id.sgv_tequan);
        slvDetail = (ScrollListView) findView(R.id.slv_detail);
        vsGrade = (ViewStub) findView(R.id.vs_grade);
        tvRule = (TextView) findView(R.id.tv_rule);

    }

    @Override
    public void initData(Intent savedInstanceState) {
        //加载等级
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
        //跳转到我的经验值
        ivExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserMyExperienceActivity.class);
            }
        });
        //跳转到我的经验值
        tvXp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserMyExperienceActivity.class);
            }
        });
        //跳转到升级攻略
        ivGonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Does nothing until http() has stored levelLink; once set, TaskChildActivity
               // receives it with a fixed title.
               if(isNotEmpty(levelLink)){
                   Bundle bd = new Bundle();
                   bd.putString("title", "升级攻略");
                   bd.putString("link",levelLink);
                   startActivity(TaskChildActivity.class,bd);
               }
            }
        });
    }

    /**
     * 加载等级
     */
    public void http(){
        // With no network, or no uid stored (the -1 default), nothing is requested and the dialog
        // is never shown.
        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1) {
                map.put("uid", uid + "");
                httpLoadingDialog.visible();
                HttpManager.postAsyn(HttpConstant.MEMBER_LEVEL_INFO, new HttpManager.ResultCallback<UserPrivilegeResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        httpLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserPrivilegeResp response) {
                        // A null reply or a status other than 200 changes no view; the dialog is
                        // still dismissed after this block.
                        if (response != null && response.getStatus() == 200) {
                            //设置规则
                            tvRule.setText(response.getData().getVipMes());
                            //攻略连接
                            levelLink = response.getData().getLevelLink();
                            String future = response.getData().getAvatar();
                            //设置头像
                            if (isNotEmpty(future)) {
                                sdvHead.setImageURI(Uri.parse(future));
                            }
                            int grade = response.getData().getLevel();
                            int currentXp = response.getData().getLevelXP();
                            // The icon follows the server's level, while currentXpGrade below is
                            // worked out from XP; the adapter receives both values.
                            showGrade(grade);
                            tvXp.setText("经验值:" + currentXp + "   ");
                            tvNextXp.setText(response.getData().getNextLevelXP() + "");
                            tvMyXp.setText(currentXp + "经验");

                            // Reads thresholds from indexes 0 to 6 of getLevelBase(), so the list
                            // needs at least seven entries in ascending XP order for the bands
                            // below to make sense.
                            int oneXP = response.getData().getLevelBase().get(0).getXP();
                            int twoXP = response.getData().getLevelBase().get(1).getXP();
                            int threeXP = response.getData().getLevelBase().get(2).getXP();
                            int fourXP = response.getData().getLevelBase().get(3).getXP();
                            int fiveXP = response.getData().getLevelBase().get(4).getXP();
                            int sixXP = response.getData().getLevelBase().get(5).getXP();
                            int sevenXP = response.getData().getLevelBase().get(6).getXP();
                            // Grade is the band holding currentXp, and XP below oneXP keeps the
                            // default 1. With thresholds 0, 100, 200, 400, 800, 1600, 3200 and
                            // currentXp 300, the value falls in [200, 400) and gives 3.
                            int currentXpGrade = 1;
                            if (currentXp >= oneXP && currentXp < twoXP) {
                                currentXpGrade = 1;
                            } else if (currentXp >= twoXP && currentXp < threeXP) {
                                currentXpGrade = 2;
                            } else if (currentXp >= threeXP && currentXp < fourXP) {
                                currentXpGrade = 3;
                            } else if (currentXp >= fourXP && currentXp < fiveXP) {
                                currentXpGrade = 4;
                            } else if (currentXp >= fiveXP && currentXp < sixXP) {
                                currentXpGrade = 5;
                            } else if (currentXp >= sixXP && currentXp < sevenXP) {
                                currentXpGrade = 6;
                            } else if (currentXp >= sevenXP)
                                currentXpGrade = 7;

                            // The 7 matches the seven level entries read above.
                            rvGrade.setLayoutManager(new MyStaggeredGridLayoutManager(7, 1));
                            // The strip's click callback is attached further down, after the grid
                            // has been filled.
                            final UserPrivilegeGradeRVAdapter adapter = new UserPrivilegeGradeRVAdapter(activity, response.getData().getLevelBase(), grade, currentXpGrade, currentXp, 1);
                            rvGrade.setAdapter(adapter);

                            int width = Utils.getAndroiodScreenProperty(activity);
                            // The width minus 230 is split into seven segments with integer
                            // division. For example, a width of 930 gives (930 - 230) / 7 = 100.
                            int progressWidth = (width - 210 - 20) / 7;
                            float result = 0;
                            // result is the fraction of the current band already covered. It stays
                            // 0 at grade 7 and when currentXp sits exactly on a threshold. For
                            // grade 3 with thresholds 200 and 400 and currentXp 300, max = 200 and
                            // progress = 100, so result = 0.5.
                            if (currentXpGrade < 7) {
                                int max = response.getData().getLevelBase().get(currentXpGrade).getXP() - response.getData().getLevelBase().get(currentXpGrade - 1).getXP();
                                int progress = currentXp - response.getData().getLevelBase().get(currentXpGrade - 1).getXP();
                                result = (float) progress / (float) max;
                            }
                            float marginWidth = 0;
                            // A partial band gets a 30-high line placed inside the segment.
                            // Continuing the example: 2*100 + 100*0.5 + 20 + 3*30 = 360. A zero
                            // fraction gets a 15-high line. For currentXp 200 that is 2*100 + 0 +
                            // 20 + 2*30 + 15 = 295.
                            if (result != 0) {
                                marginWidth = (currentXpGrade - 1) * progressWidth + progressWidth * result + 20 + currentXpGrade * 30;
                                Utils.setHeight(viewGradeLine, Utils.dip2px(activity, 30));
                            } else {
                                marginWidth = (currentXpGrade - 1) * progressWidth + progressWidth * result + 20 + (currentXpGrade - 1) * 30 + 15;
                                Utils.setHeight(viewGradeLine, Utils.dip2px(activity, 15));
                            }
                            // marginWidth is treated as dp and converted to pixels, then used as
                            // the line's left margin.
                            int x = Utils.dip2px(activity, marginWidth);
                            Utils.setMargins(viewGradeLine, x, 0, 0, 0);

                            // Measuring with UNSPECIFIED gives the label's natural text width, so
                            // subtracting half of it centres the label on the marker x.
                            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            tvMyXp.measure(spec, spec);
                            int measuredWidthTicketNum = tvMyXp.getMeasuredWidth();
                            Utils.setMargins(tvMyXp, x - measuredWidthTicketNum / 2, 0, 0, 0);

                            dataList = response.getData().getPrivilege();
                            tequanGridAdapter = new UserPrivilegeTequanGridAdapter(activity, dataList);
                            sgvTequan.setAdapter(tequanGridAdapter);

                            // Each grade tap starts a new request; a tap made while one request is
                            // running can finish in either order, and the later reply wins the
                            // grid.
                            adapter.setOnClickChangeGrade(new UserPrivilegeGradeRVAdapter.OnClickChangeGrade() {
                                @Override
                                public void onClickChangeGrade(int Clickgrade) {
                                    //点击阶级跳转
                                    httpChangeGrade(Clickgrade);
                                }
                            });

                            // The detail list is built from getLevelXPBease(), a list separate
                            // from levelBase, and it is set only here, not by httpChangeGrade().
                            UserPrivilegeListAdapter privilegeListAdapter = new UserPrivilegeListAdapter(activity, response.getData().getLevelXPBease());
                            slvDetail.setAdapter(privilegeListAdapter);
                        }
                        httpLoadingDialog.dismiss();
                    }
                }, map);
            }
        }
    }

    /**
     * 显示等级图标
     * @param vip 等级
     */
    public void showGrade(int vip){
        // Only values 1 to 7 set a drawable; any other level leaves the existing background
        // unchanged.
        switch (vip){
            case 1:
                ivGrade.setBackgroundResource(R.mipmap.v1_true);
                break;
            case 2:
                ivGrade.setBackgroundResource(R.mipmap.v2_true);
                break;
            case 3:
                ivGrade.setBackgroundResource(R.mipmap.v3_true);
                break;
            case 4:
                ivGrade.setBackgroundResource(R.mipmap.v4_true);
                break;
            case 5:
                ivGrade.setBackgroundResource(R.mipmap.v5_true);
                break;
            case 6:
                ivGrade.setBackgroundResource(R.mipmap.v6_true);
                break;
            case 7:
                ivGrade.setBackgroundResource(R.mipmap.v7_true);
                break;
        }
    }

    /**
     * 点击阶级跳转
     */
    public void httpChangeGrade(int grade) {
        // Uses the same network and uid guards as http(); if either fails, the tap is silently
        // ignored.
        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1) {
                map.put("uid", uid + "");
                // The added level asks the server for the tapped grade's data, on the same
                // endpoint used by http().
                map.put("level", grade + "");

                httpLoadingDialog.visible();
                HttpManager.postAsyn(HttpConstant.MEMBER_LEVEL_INFO, new HttpManager.ResultCallback<UserPrivilegeResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        httpLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserPrivilegeResp response) {
                        if (response != null && response.getStatus() == 200) {
                            // Only the privilege grid is refreshed; the header, the grade strip,
                            // the marker, levelLink and the detail list keep the values from
                            // http().
                            dataList = response.getData().getPrivilege();
                            tequanGridAdapter = new UserPrivilegeTequanGridAdapter(activity, dataList);
                            sgvTequan.setAdapter(tequanGridAdapter);
                        }
                        httpLoadingDialog.dismiss();
                    }
                }, map);
            }
        }
    }

    @Override
    public Class<?> getClazz() {
        return UserPrivilegeActivity.class;
    }
}
