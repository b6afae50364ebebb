/*
 * Shows an invite-friends screen. After binding its views it fetches share content from the server
 * into respData. Each of five share buttons then opens a popup over the screen, where the user
 * picks one title before sharing or copying. The request sends either the stored uid and token or
 * a lone test key, always with type 1, and keeps the reply only when its status is 200. Until such
 * a reply arrives, selectShareContent does nothing, so taps made earlier, or after a failed
 * request, are ignored.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp2;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.vm.adapter.index.IndexShareContentPopAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class UserInviteFriendActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvCopy;
    private RelativeLayout rlFriends;
    private RelativeLayout rlWeChat;
    private RelativeLayout rlQQ;
    private RelativeLayout rlQQZone;
    private SimpleDraweeView sdvHead;

    /**
     * Last share reply whose status was 200. It stays null until one arrives, and while it is null
     * every share button is inert.
     */
    private IndexInviteResp2 respData;
    /**
     * Index into the reply's title list for the popup being shown. The submit handler reads it to
     * choose both the shared title and the copied text.
     */
    private int isSelector;

    /**
     * Created in initBoot and used by httpShareContent, which shows it before posting and
     * dismisses it in both callbacks.
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_invite_friend);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvCopy = (TextView) findView(R.id.tv_copy);
        rlFriends = (RelativeLayout) findView(R.id.rl_friends);
        rlWeChat = (RelativeLayout) findView(R.id.rl_weChat);
        rlQQ = (RelativeLayout) findView(R.id.rl_qq);
        rlQQZone = (RelativeLayout) findView(R.id.rl_qq_zone);
        sdvHead = (SimpleDraweeView) findView(R.id.sdv_head);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("邀请好友");

        // The header image comes from a fixed remote address, not from the share reply.
        String head = "http://pic6.huitu.com/res/20130116/84481_20130116142820494200_1.jpg";
        sdvHead.setImageURI(Uri.parse(head));

        // Every share button depends on the content this request loads.
        httpShareContent();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each button passes a tag to selectShareContent: 5 copies to the clipboard, and 1 to 4
        // pick the share helper call in that method's switch.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareContent(5);
            }
        });

        rlFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareContent(1);
            }
        });

        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareContent(2);
            }
        });

        rlQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareContent(3);
            }
        });

        rlQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShareContent(4);
            }
        });
    }

    /**
     * Posts to USER_SHARE_NEW and keeps a successful reply in respData. Without network nothing is
     * sent, no dialog appears, and respData keeps any earlier value.
     */
    public void httpShareContent() {
        if (hasNetWork()) {
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");

            Map<String, String> map = new HashMap<>();
            // Credentials go out only as a pair. For example, uid 42 with an empty token still
            // falls back to the test key, and so does the default uid of -1.
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            } else {
                map.put("test", "");
            }
            map.put("type", "1");

            // The dialog is shown only after the network check, so it appears only when a request
            // is really sent.
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp2>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On error respData is left untouched, so the buttons keep using earlier
                    // content or stay inert.
                    httpLoadingDialog.dismiss();
                }

                @Override
                public void onResponse(IndexInviteResp2 response) {
                    // A null reply or any status other than 200 is dropped without any message,
                    // leaving respData as it was.
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            respData = response;
                        }
                    }

                    httpLoadingDialog.dismiss();
                }
            }, map);
        }
    }

    /**
     * Builds a new full-screen popup on each call, and tag chooses the share target when the user
     * submits. The list adapter and the submit handler are set only when there is network. Offline
     * the popup still opens, with an empty list and a submit button that does nothing.
     */
    public void selectShareContent(int tag) {
        if (respData != null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
            final PopupWindow mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);

            mPopWindow.setContentView(contentView);
            mPopWindow.setFocusable(true);
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);

            FrameLayout llPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
            llPopContent.setVisibility(View.VISIBLE);
            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
            // An alpha of 150 out of 255 leaves the overlay frame's background about 59% opaque.
            llPopContent.getBackground().setAlpha(150);
            ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);
            if (hasNetWork()) {
                // Reset so that each new popup starts on the first title, even if an earlier popup
                // chose another one.
                isSelector = 0;
                final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, respData.getData().getTitle());
                lvContent.setAdapter(adapter);

                lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The shared index and the adapter's highlight are updated together, so
                        // the highlighted row is the one that gets shared.
                        isSelector = position;
                        adapter.setIsSelector(position);
                        adapter.notifyDataSetChanged();
                    }
                });

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the reply's fields into an IndexInviteResp that holds only the
                        // chosen title. For example, isSelector 2 sends the third title.
                        IndexInviteResp resp = new IndexInviteResp();
                        resp.setApp_name(respData.getData().getApp_name());
                        resp.setIcon(respData.getData().getIcon());
                        resp.setInvite_code(respData.getData().getInvite_code());
                        resp.setLink(respData.getData().getLink());
                        resp.setNid(respData.getData().getNid());
                        resp.setTitle(respData.getData().getTitle().get(isSelector));
                        resp.setDescription(respData.getData().getDescription());

                        // Both helpers are built before the switch, although each branch uses at
                        // most one of them. Only ShareSDKUtils receives the popup.
                        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, resp, mPopWindow);
                        String[] urls = {respData.getData().getIcon()};
                        // The text is the chosen title with the link appended directly, with no
                        // separator; the clipboard branch builds the same string.
                        ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity, urls, respData.getData().getTitle().get(isSelector) + respData.getData().getLink());

                        // tag is captured from the outer call. A value outside 1 to 5 still builds
                        // both helpers but shares nothing.
                        switch (tag) {
                            case 1:
                                //微信朋友圈
                                shareWeChatUtils.share();
                                break;
                            case 2:
                                //微信好友
                                shareWeChatUtils.shareWeChat("");
                                break;
                            case 3:
                                //qq
                                shareSDKUtils.shareQQ();
                                break;
                            case 4:
                                //qq_zone
                                shareSDKUtils.shareZone();
                                break;
                            case 5:
                                //复制
                                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // Puts the title-plus-link text on the system clipboard, then
                                // confirms with a toast.
                                clipboardManager.setText(
                                        respData.getData().getTitle().get(isSelector) + respData.getData().getLink());
                                showToast("内容已成功复制");
                                break;
                        }

                    }
                });
            }

            // Tapping the dimmed frame or the close icon below dismisses the popup.
            llPopContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            // tvCopy serves only as the anchor for the window. Gravity.CENTER with zero offsets
            // centers the popup in that window.
            mPopWindow.showAtLocation(tvCopy, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public Class<?> getClazz() {
        return UserInviteFriendActivity.class;
    }
}
