/*
 * Shows the user's profile page. On each resume it posts the stored token and uid to the
 * personal-info endpoint and fills the avatar, name, ID, level badge, gold score, notice badges
 * and optional popups from the reply; when signed out it shows login prompts instead. Values kept
 * from that reply (invite link, red packet id, system message count, gold total, avatar URL) are
 * read later by the click handlers set in initEvents, so before the first successful reply those
 * handlers see null. Feedback opens either an in-app form or a V5 customer-service chat built from
 * the same stored uid. The fragment registers with EventBus when its view is built and unregisters
 * in onDestroy.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserBean;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.user_new.UserPrivilegeActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.V5ClientConfig;
import com.v5kf.client.lib.entity.V5Message;
import com.v5kf.client.ui.ClientChatActivity;
import com.v5kf.client.ui.callback.OnChatActivityListener;
import com.v5kf.client.ui.callback.OnURLClickListener;
import com.v5kf.client.ui.callback.UserWillSendMessageListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements OnChatActivityListener {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tvInviteMoney;
    private ImageView ivSet;
    private TextView tvId;
    private FrameLayout flId;
    private RelativeLayout rlGoldNum;
    private TextView tvGoldNum;
    private TextView tvJinbi;
    private ImageView ivGrade;
    private TextView tvLogin;
    private RelativeLayout rlLogin;
    private TextView tvPhoneLogin;
    private TextView tvWechatLogin;
    private SimpleDraweeView sdvHead;
    private TextView tvName;
    private RelativeLayout rlInviteCode;
    private RelativeLayout rlRedPacket;
    /** The red packet the server holds for the user, shown by UserRedShowActivity. */
    private String redPacketId;
    private RelativeLayout rlMyNews;
    private LinearLayout llFeedback;
    private RelativeLayout rlTaskCenter;
    private RelativeLayout rlGrade;
    private RelativeLayout rlExchangeCenter;
    /**
     * Session token read from preferences on each logged-in resume and sent with the profile
     * request.
     */
    private String token;
    /**
     * Score string from the last successful profile reply; null until then, and passed to
     * TaskCenterActivity as "gold".
     */
    private String goldTotal;
    private TextView tvGoldTotal;
    private TextView viewNotify;
    private TextView feedbackNotify;
    /**
     * System message count from the reply's is_sys field, handed to MyNewsActivity as "sysCount".
     */
    private int sysCount;
    /**
     * Badge drawn over viewNotify for unread notices; badge2 does the same over feedbackNotify for
     * feedback replies.
     */
    private BadgeView badge;
    private BadgeView badge2;
    private int notifyCount;
    private ImageView ivInviteCode;
    private TextView tvInviteCode;
    /**
     * Invite page URL from the profile reply; the invite row and the birthday popup both open
     * UserInviteActivity with it.
     */
    private String inviteLink;
    private RelativeLayout rlMyCollect;
    private RelativeLayout rlReadHistory;
    private String levelLink;
    /**
     * Avatar URL from the last reply, also saved to preferences; used by the help page and as the
     * V5 chat avatar.
     */
    private String urlHeadPic;
    private RelativeLayout rlQuestion;
    private RelativeLayout rlIncomeDetail;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信
    private IWXAPI api;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check keeps a second register call from failing when bootView runs again for a
        // recreated view while the fragment is still registered; onDestroy is the only place it
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    public void initBoot() {
        
    }

    @Override
    public void initViews() {
        tvInviteMoney = (TextView) findView(R.id.tv_invite_money);
        ivSet = (ImageView) findView(R.id.iv_set);
        tvId = (TextView) findView(R.id.tv_id);
        flId = (FrameLayout) findView(R.id.fl_id);
        tvGoldNum = (TextView) findView(R.id.tv_gold_num);
        rlGoldNum = (RelativeLayout) findView(R.id.rl_gold_num);
        tvJinbi = (TextView) findView(R.id.tv_jinbi);
        ivGrade = (ImageView) findView(R.id.iv_grade);
        tvLogin = (TextView) findView(R.id.tv_login);
        rlLogin = (RelativeLayout) findView(R.id.rl_login);
        tvPhoneLogin = (TextView) findView(R.id.tv_phone_login);
        tvWechatLogin = (TextView) findView(R.id.tv_wechat_login);
        sdvHead = (SimpleDraweeView) findView(R.id.sdv_head);
        tvName = (TextView) findView(R.id.tv_name);
        rlInviteCode = (RelativeLayout) findView(R.id.rl_inviteCode);
        rlRedPacket = (RelativeLayout) findView(R.id.rl_red_packet);
        rlMyNews = (RelativeLayout) findView(R.id.rl_myNews);
        llFeedback = (LinearLayout) findView(R.id.ll_feedback);
        rlMyCollect = (RelativeLayout) findView(R.id.rl_myCollect);
        rlTaskCenter = (RelativeLayout) findView(R.id.rl_taskCenter);
        rlReadHistory = (RelativeLayout) findView(R.id.rl_readHistory);
        rlGrade = (RelativeLayout) findView(R.id.rl_grade);
        rlExchangeCenter = (RelativeLayout) findView(R.id.rl_exchangeCenter);
        rlIncomeDetail = (RelativeLayout) findView(R.id.rl_income_detail);
        tvGoldTotal = (TextView) findView(R.id.tv_goldTotal);
        viewNotify = (TextView) findView(R.id.view_notify);
        feedbackNotify = (TextView) findView(R.id.feedback_notify);
        ivInviteCode = (ImageView) findView(R.id.iv_invite_code);
        tvInviteCode = (TextView) findView(R.id.tv_invite_code);
        rlQuestion = (RelativeLayout) findView(R.id.rl_question);

        // Both badges are attached to their target views here, so initViews must run before
        // onResume uses them.
        badge = new BadgeView(activity, viewNotify);
        badge2 = new BadgeView(activity, feedbackNotify);
    }

    /**
     * Runs on every return to this screen, so gold, level and badges are fetched again after the
     * user comes back from any page opened below.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Logged-in path: show the profile widgets, hide the login prompts, then refresh the data
        // from the server.
        if (RuntimeHelper.getInstance().isLogin()) {
            flId.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvGoldNum.setVisibility(View.VISIBLE);
            tvJinbi.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            rlLogin.setVisibility(View.GONE);

            token = getPreferenceHelper().getString("token", "");
            // A missing uid reads as -1 and is still sent; the server's status code decides what
            // happens next.
            int uid = getPreferenceHelper().getInt("uid", -1);

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("token", token);
            paramMap.put("uid", uid + "".trim());

            HttpManager.postAsyn(HttpConstant.PERSONAL, new HttpManager.ResultCallback<UserBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(UserBean response) {
                    if (response != null) {
                        // Status 200 fills the page, 444 means the account is banned, and any
                        // other status shows the server's message. A null reply does nothing.
                        if (response.getStatus() == 200) {
                            int level = response.getData().getLevel();
                            // Levels 1 to 7 each pick their own badge image. Any other level
                            // leaves the previous background in place, yet the badge is still made
                            // visible below.
                            switch (level){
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
                            ivGrade.setVisibility(View.VISIBLE);
                            tvInviteMoney.setText("送" + response.getData().getInvitescore() + "元");
                            tvId.setText("ID  " + response.getData().getUid());
                            tvGoldNum.setText(response.getData().getScore());
                            goldTotal = response.getData().getScore();
                            // The score is also stored under "score" in preferences for use
                            // outside this fragment.
                            getPreferenceHelper().putString("score", response.getData().getScore());
                            tvGoldTotal.setText(goldTotal);
                            tvName.setText(response.getData().getName());
                            urlHeadPic = response.getData().getAvatar();
                            getPreferenceHelper().putString("urlHeadPic", urlHeadPic);
                            sdvHead.setImageURI(Uri.parse(urlHeadPic));

                            // A count of 0 hides the badge; any other value is shown as text at
                            // size 12. For example my_notice 3 shows "3" over viewNotify.
                            if (response.getData().getMy_notice() != 0) {
                                badge.setText(response.getData().getMy_notice() + "");
                                badge.setTextSize(12);
                                badge.show();
                            } else {
                                badge.hide();
                            }

                            if (response.getData().getFeedback() != 0) {
                                badge2.setText(response.getData().getFeedback() + "");
                                badge2.setTextSize(12);
                                badge2.show();
                            } else {
                                badge2.hide();
                            }
                            notifyCount++;

                            sysCount = response.getData().getIs_sys();
                            String content = response.getData().getBirthdayMes();
                            inviteLink = response.getData().getInviteLink();
                            levelLink = response.getData().getLevelLink();
                            // The red packet row is shown only when the reply carries a non-empty
                            // packet id, and the logged-out path hides it again.
                            redPacketId = response.getData().getHb_pid();
                            rlRedPacket.setVisibility(isNotEmpty(redPacketId) ? View.VISIBLE : View.GONE);
                            // The birthday message is split on commas: the first part becomes the
                            // popup body and the second, if present, the smaller point line. For
                            // example "Happy birthday,+50 gold" gives body "Happy birthday" and
                            // point "+50 gold". A string of only commas splits to an empty array,
                            // hence the length check.
                            if (isNotEmpty(content)) {
                                String[] str = content.split(",");
                                if (str.length > 0) {
                                    birthdayPoint(R.mipmap.birthday, "小主生日快乐", str[0], str.length > 1 ? str[1] : "", "立即去收徒", 0,inviteLink);
                                }
                            }

                            // A non-empty level message opens a second popup with flag 1, whose
                            // button leads to the privilege page instead of the invite page. When
                            // both messages are set, two popups are opened, one after the other.
                            if (isNotEmpty(response.getData().getLevelMes()))
                                birthdayPoint(R.mipmap.upgrade, response.getData().getLevelMes(), "您已解锁更多权限", "请点击查看!", "点击查看特权", 1,inviteLink);
                        } else if (response.getStatus() == 444) {
                            // Banned account: the dialog is shown first and its listeners are
                            // attached right after.
                            final SweetAlertDialog sd = new SweetAlertDialog(activity);
                            sd.setTitleText("警告");
                            sd.setContentText("您因严重违规已被封禁!");
                            sd.show();
                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Confirm wipes the stored mobile, password, token and uid,
                                    // marks the session logged out, records the sign-off with
                                    // analytics, then dismisses, which also fires the dismiss
                                    // listener below.
                                    getPreferenceHelper().putString("mobile", "");
                                    getPreferenceHelper().putString("password", "");
                                    getPreferenceHelper().putString("token", "");
                                    getPreferenceHelper().putInt("uid", -1);
                                    RuntimeHelper.getInstance().setIsLogin(false);
                                    //统计账号登出
                                    MobclickAgent.onProfileSignOff();
                                    sd.dismiss();
                                }
                            });
                            sd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Dismissal by any route repeats the credential wipe, then
                                    // opens the login screen and finishes the host activity, so a
                                    // banned user can't stay on this page.
                                    getPreferenceHelper().putString("mobile", "");
                                    getPreferenceHelper().putString("password", "");
                                    getPreferenceHelper().putString("token", "");
                                    getPreferenceHelper().putInt("uid", -1);
                                    RuntimeHelper.getInstance().setIsLogin(false);
                                    //统计账号登出
                                    MobclickAgent.onProfileSignOff();
                                    sd.dismiss();
                                    startActivity(LoginActivity.class);
                                    activity.finish();
                                }
                            });
                        } else {
                            showToast(response.getMessage());
                        }
                    }
                }
            }, paramMap);
        } else {
            // Logged-out path: hide every profile field and the red packet row and show the login
            // entry points; no request is made.
            flId.setVisibility(View.GONE);
            ivGrade.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvGoldNum.setVisibility(View.GONE);
            tvJinbi.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            rlLogin.setVisibility(View.VISIBLE);
            rlRedPacket.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Clears the total until the first profile reply fills it in onResume.
        tvGoldTotal.setText("");
    }

    @Override
    public void initEvents() {
        // Both the login text and the phone-login text open the same LoginActivity.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
            }
        });

        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
            }
        });

        tvWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("等待账号注册中...");
            }
        });

        rlInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", inviteLink);
                startActivity(UserInviteActivity.class, bundle);
            }
        });

        // The avatar and the settings icon behave alike: the personal page when logged in,
        // otherwise login.
        sdvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    startActivity(PersonalActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // Each tap is reported as "收支明细" whether or not the user is logged in; only the target
        // screen differs.
        rlGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    clickStatistics("收支明细");
                    startActivity(IncomeDetailActivity.class,1);
                } else {
                    clickStatistics("收支明细");
                    startActivity(LoginActivity.class);
                }
            }
        });

        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    startActivity(PersonalActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // Needs a login, and with an empty or not-yet-loaded invite link the tap does nothing.
        rlInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    if (isNotEmpty(inviteLink)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", inviteLink);
                        startActivity(UserInviteActivity.class, bundle);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // No login check here; the row is only visible after a reply with a packet id. The uid is
        // sent as a string, "-1" when none is stored.
        rlRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpConstant.SHOWHB);
                bundle.putString("uid", getPreferenceHelper().getInt("uid", -1) + "");
                bundle.putString("pid", redPacketId);
                startActivity(UserRedShowActivity.class, bundle);
            }
        });

        // Passes the system count from the last reply, or 0 before any reply.
        rlMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sysCount", sysCount);
                    startActivity(MyNewsActivity.class, bundle,1);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        rlMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    startActivity(MyCollectActivity.class, 1);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        rlTaskCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    Bundle bd = new Bundle();
                    // goldTotal is null if no profile reply has arrived yet.
                    bd.putString("gold", goldTotal);
                    startActivity(TaskCenterActivity.class, bd);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    // The stored "is_open_roboot" flag picks the screen: 1 opens the V5 chat,
                    // anything else (0 when absent) opens the feedback form.
                    int isOpen = getPreferenceHelper().getInt("is_open_roboot", 0);
                    if (isOpen == 1) {
                        try {
                            // Configuration must finish before the chat starts; if the package
                            // lookup in initV5Chat throws, the error is printed and no chat opens.
                            initV5Chat();
                            startChatActivity();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivity(FeedbackActivity2.class,1);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // No login needed; urlHeadPic may still be null and is passed as it is.
        rlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "新手指南");
                bundle.putString("link", "http://api.app.example/help.html");
                bundle.putString("urlHeadPic", urlHeadPic);
                startActivity(UserNewGuideActivity.class, bundle);
            }
        });

        // Reading history opens without a login check.
        rlReadHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReadHistoryActivity.class);
            }
        });

        rlGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    startActivity(UserPrivilegeActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        rlExchangeCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    startActivity(ExchangeCentreActivity.class,1);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        rlIncomeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    clickStatistics("收支明细");
                    startActivity(IncomeDetailActivity.class,1);
                } else {
                    clickStatistics("收支明细");
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    /**
     * Reports a tap on this page to the user-action endpoint, and only when a network is
     * available. uid is left out when none is stored (-1) and token when empty. The "only" key
     * carries the device id, or fixed text when getIMEI returns empty. Both success and failure of
     * the request are ignored.
     */
    public void clickStatistics(String action) {
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");

        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            if (uid != -1)
                map.put("uid", uid + "");
            if (!TextUtils.isEmpty(token))
                map.put("token", token);
            map.put("xsign", RuntimeHelper.getInstance().getX() + "");
            map.put("ysign", RuntimeHelper.getInstance().getY() + "");
            map.put("from", "我的");
            map.put("action", action);
            if (isNotEmpty(getIMEI()))
                map.put("only", getIMEI());
            else
                map.put("only", "unable to get only");

            HttpManager.postAsyn(HttpConstant.USERACTION, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(CommonResponse response) {

                }
            }, map);
        }
    }

    /**
     * Shows a full-screen popup with an image, title, body, optional point line and one action
     * button. flag 0 sends the button to the invite page with inviteLink; any other flag sends it
     * to the privilege page. The close icon only dismisses.
     */
    public void birthdayPoint(int imgID, String title, String content, String point, String go, final int flag, final String inviteLink) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_point_result_util, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // PopupWindow needs a background set for taps outside the content to dismiss it, which
        // setOutsideTouchable asks for.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView ivSuccess = (ImageView) contentView.findViewById(R.id.iv_success);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tvPoint = (TextView) contentView.findViewById(R.id.tv_point);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.fl_ssp);

        ivSuccess.setImageResource(imgID);
        tvTitle.setText(title);
        tvContent.setText(content);
        // An empty or null point leaves tvPoint with whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(point)) {
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(point);
        }
        Button btnGo = (Button) contentView.findViewById(R.id.btn_go);
        btnGo.setText(go);
        // Alpha 150 out of 255 makes the card background about 59% opaque.
        llPopContent.getBackground().setAlpha(150);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before navigating, so it isn't left over the page on return.
                mPopWindow.dismiss();
                if (flag == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", inviteLink);
                    startActivity(UserInviteActivity.class, bundle);
                } else {
                    startActivity(UserPrivilegeActivity.class);
                }
            }
        });
        // Centered over the fragment's view with no offset.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public Class<?> getClazz() {
        return UserFragment.class;
    }

    //配置v5客服聊天
    private void initV5Chat() throws PackageManager.NameNotFoundException {

        // 加载配置对象
        V5ClientConfig config = V5ClientConfig.getInstance(activity);

        // Static settings, so they apply to every V5 connection made by the process, not only this
        // one.
        V5ClientConfig.USE_HTTPS = true;   //是否使用https连接
        V5ClientConfig.SOCKET_TIMEOUT = 20000; //连接超时

        // 启用/关闭心跳连接
        config.setHeartBeatEnable(true);

        // 设置心跳间隔，单位毫秒
        config.setHeartBeatTime(30 * 1000);

        // 开启log显示
        config.setShowLog(true);

        // 设置log显示等级
        config.setLogLevel(4);

        // 设置用户相关信息 nickname、gender、avatar、openId、userInfo等
        int uid = getPreferenceHelper().getInt("uid", -1);
        String device_model = Build.MODEL;
        String version_release = Build.VERSION.RELEASE;
        String versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        config.setNickname("" + uid);
        config.setGender(1);
        // Before the first profile reply urlHeadPic is null, so the fixed default avatar URL is
        // used.
        if (isNotEmpty(urlHeadPic)) {
            config.setAvatar(urlHeadPic);
        } else {
            config.setAvatar("http://img.app.example/avatar/thumbnail");
        }
        config.setVip(0);
        config.setOpenId("" + uid);

        // Extra user details shown to the support agent: uid, app version name, OS release and
        // device model. A JSONException only skips the remaining keys.
        JSONObject customContent = new JSONObject();
        try {
            customContent.put("uid", "" + uid);
            customContent.put("当前用户版本", versionCode);
            customContent.put("设备的系统版本", version_release);
            customContent.put("设备型号", device_model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.setUserInfo(customContent);
    }

    /**
     * Opens the V5 chat screen with 10 messages loaded on open and on each refresh, voice input
     * and avatars enabled, in the default open mode. The chat is started from the application
     * context, and this fragment is registered as the chat listener just after the start call.
     */
    private void startChatActivity() {
        Bundle bundle = new Bundle();

        bundle.putInt("numOfMessagesOnRefresh", 10);
        bundle.putInt("numOfMessagesOnOpen", 10);
        bundle.putBoolean("enableVoice", true);
        bundle.putBoolean("showAvatar", true);

        bundle.putInt("clientOpenMode", V5ClientAgent.ClientOpenMode.clientOpenModeDefault.ordinal());

        V5ClientAgent.getInstance().startV5ChatActivityWithBundle(activity.getApplicationContext(), bundle);
        V5ClientAgent.getInstance().setChatActivityListener(this);

        // Returns each outgoing message unchanged.
        V5ClientAgent.getInstance().setUserWillSendMessageListener(new UserWillSendMessageListener() {
            @Override
            public V5Message onUserWillSendMessage(V5Message msg) {
                return msg;
            }
        });

        // 设置默认网页打开方式
        V5ClientAgent.getInstance().setURLClickListener(new OnURLClickListener() {
            @Override
            public boolean onURLClick(Context context, V5ClientAgent.ClientLinkType linkType, String url) {
                // Returns false for every link type.
                switch (linkType) {
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onChatActivityCreate(ClientChatActivity clientChatActivity) {
    }

    @Override
    public void onChatActivityConnect(ClientChatActivity clientChatActivity) {
    }

    @Override
    public void onChatActivityDestroy(ClientChatActivity clientChatActivity) {
    }

    @Override
    public void onChatActivityStart(ClientChatActivity clientChatActivity) {
    }

    @Override
    public void onChatActivityStop(ClientChatActivity clientChatActivity) {
    }

    /**
     * Sets the chat title from who is serving. Robot falls through to queue, so both read
     * "机器人服务中". Worker shows the agent name from the V5 config, in-trust shows its own title, and
     * any other status keeps the current title. The parameter named activity hides the fragment's
     * field here.
     */
    @Override
    public void onChatActivityServingStatusChange(ClientChatActivity activity, V5ClientAgent.ClientServingStatus newStatus) {
        switch (newStatus) {
            case clientServingStatusRobot:

            case clientServingStatusQueue:
                activity.setChatTitle("机器人服务中");
                break;
            case clientServingStatusWorker:
                activity.setChatTitle(V5ClientConfig.getInstance(activity.getApplicationContext()).getWorkerName() + "为您服务");
                break;
            case clientServingStatusInTrust:
                activity.setChatTitle("机器人托管中");
                break;
        }
    }

    @Override
    public void onChatActivityReceiveMessage(ClientChatActivity clientChatActivity, V5Message v5Message) {
    }

    /**
     * EventBus calls this on the main thread for each posted MyEvent; a message of "close_dialog"
     * dismisses the loading dialog if one exists and is showing.
     */
    public void onEventMainThread(MyEvent event) {
        if (event!=null) {
            if (event.getMsg().equals("close_dialog")) {
                if (httpLoadingDialog != null && httpLoadingDialog.isShowing())
                    httpLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bootView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
