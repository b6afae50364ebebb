/*
 * Fetches the user's share content on data init and, on a 200 response, keeps it in respData,
 * shows the invite code, arms the copy-code action and loads the returned video URL into the
 * WebView. Five click targets each call selectShareContent with a tag from 1 to 5. That method
 * does nothing until respData is set; after that it opens a full-screen popup listing the returned
 * titles. The chosen title index lives in isSelector, so it carries over between popups, and on
 * submit the share payloads are built from respData and sent according to the tag. The WebView is
 * paused and resumed with the fragment.
 */
package com.jalnero.fengyun.vm.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp3;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.adapter.index.IndexShareContentPopAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteCodeOneFragment extends BaseFragment {

    private TextView tvCopy;
    private RelativeLayout rlWeChat, rlFriends, rlQQ, rlQQZone;
    private TextView tvInviteCode, tvCopyInviteCode;
    private WebView wvVideo;

    /**
     * Null until a response with status 200 arrives; selectShareContent checks it, so share taps
     * before then do nothing.
     */
    private IndexInviteResp3 respData;
    private HttpLoadingDialog httpLoadingDialog;
    /**
     * Index into the returned title list; starts at 0 and is kept between popups so the last
     * choice is preselected and used on submit.
     */
    private int isSelector;

    @Override
    public View bootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_codeone, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check keeps this from failing if the lifecycle callback runs before initViews
        // has assigned the view.
        if (wvVideo != null) {
            wvVideo.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wvVideo != null) {
            wvVideo.onPause();
        }
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        tvCopy = (TextView) findView(R.id.tv_copy);
        rlFriends = (RelativeLayout) findView(R.id.rl_friends);
        rlWeChat = (RelativeLayout) findView(R.id.rl_weChat);
        rlQQ = (RelativeLayout) findView(R.id.rl_qq);
        rlQQZone = (RelativeLayout) findView(R.id.rl_qq_zone);
        tvInviteCode = (TextView) findView(R.id.tv_invite_code);
        tvCopyInviteCode = (TextView) findView(R.id.tv_copy_invite_code);
        wvVideo = (WebView) findView(R.id.wv_video);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        httpShareContent();
    }

    @Override
    public void initEvents() {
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

    public void httpShareContent() {
        if (hasNetWork()) {
            // A uid of -1 or an empty token means no login values are stored.
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<String, String>();
            // Without both login values the request carries only a "test" key with an empty value
            // instead of token and uid; "type" is sent either way.
            if (uid == -1 || TextUtils.isEmpty(token)) {
                map.put("test", "");
            } else {
                map.put("token", token);
                map.put("uid", uid + "");
            }
            map.put("type", "1");
            // Shown before the request; both callbacks dismiss it, and onResponse does so whatever
            // the status.
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp3>() {
                @Override
                public void onError(Request request, Exception e) {
                    httpLoadingDialog.dismiss();
                }

                @Override
                public void onResponse(IndexInviteResp3 response) {
                    // A null or non-200 response leaves respData as it was, so the share targets
                    // stay inert if no earlier call succeeded.
                    if (response != null && response.getStatus() == 200) {
                        respData = response;
                        tvInviteCode.setText("(" + response.getData().getInvite_code() + ")");
                        // Wired only after success; the click reads respData at that time rather
                        // than capturing this response.
                        tvCopyInviteCode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setText(respData.getData().getInvite_code());
                                showToast("邀请码已成功复制");
                            }
                        });
                        wvVideo.getSettings().setSupportZoom(true);
                        wvVideo.getSettings().setBuiltInZoomControls(true);
                        wvVideo.getSettings().setJavaScriptEnabled(true);
                        String ua = wvVideo.getSettings().getUserAgentString();
                        // String.replace changes every occurrence, so a user agent containing
                        // "Android" once gains the "ZHIXIAO_A " prefix before it.
                        wvVideo.getSettings().setUserAgentString(ua.replace("Android", "ZHIXIAO_A Android"));
                        wvVideo.loadUrl(response.getData().getVideo());
                    }
                    httpLoadingDialog.dismiss();
                }
            }, map);
        }
    }

    public void selectShareContent(final int tag) {
        if (respData != null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
            // The last argument makes the window focusable at creation; it fills the screen in
            // both directions.
            final PopupWindow mPopWindow = new PopupWindow(contentView, ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT, true);
            mPopWindow.setContentView(contentView);
            mPopWindow.setFocusable(true);
            // A background drawable is set so that outside touches can dismiss the window on older
            // Android versions.
            mPopWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopWindow.setOutsideTouchable(true);
            FrameLayout llPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
            llPopContent.setVisibility(View.VISIBLE);
            ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
            // Alpha 150 of 255 leaves the overlay about 59% opaque.
            llPopContent.getBackground().setAlpha(150);
            ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);
            // Without network the list and submit button stay unwired, but the popup still shows
            // and can be closed.
            if (hasNetWork()) {
                final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, respData.getData().getTitle());
                adapter.setIsSelector(isSelector);
                lvContent.setAdapter(adapter);
                lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stored in the field as well as the adapter so that submit, and the next
                        // popup, use the same index.
                        isSelector = position;
                        adapter.setIsSelector(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The payloads are built at submit time so they use the currently selected
                        // title.
                        String shareLink = respData.getData().getLink();
                        IndexInviteResp resp = new IndexInviteResp();
                        resp.setApp_name(respData.getData().getApp_name());
                        // Only the first icon goes into the single-icon payload, so at least one
                        // icon is expected.
                        resp.setIcon(respData.getData().getIcon().get(0));
                        resp.setInvite_code(respData.getData().getInvite_code());
                        resp.setLink(shareLink);
                        resp.setNid(respData.getData().getNid());
                        // Title and look text are joined without a separator: title "A" and look
                        // "B" give "AB".
                        resp.setTitle(respData.getData().getTitle().get(isSelector) + respData.getData().getLook());
                        resp.setDescription(respData.getData().getDescription());
                        ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, resp, mPopWindow);
                        // The icon list is copied into an array of the same size for
                        // ShareWeChatUtils2.
                        String[] urls = new String[respData.getData().getIcon().size()];
                        List<String> images = respData.getData().getIcon();
                        for (int i = 0; i < images.size(); i++) {
                            urls[i] = respData.getData().getIcon().get(i);
                        }
                        // The text passed is title + look + link, and the link is also passed on
                        // its own.
                        ShareWeChatUtils2 shareWeChatUtils = new ShareWeChatUtils2(activity, urls, respData.getData().getTitle().get(isSelector) + respData.getData().getLook() + shareLink, shareLink);

                        // Tag 1 comes from rlFriends, 2 from rlWeChat, 3 from rlQQ, 4 from
                        // rlQQZone and 5 from tvCopy; any other value does nothing.
                        switch (tag) {
                            case 1:
                                shareWeChatUtils.share();
                                break;
                            case 2:
                                shareWeChatUtils.shareWeChat("");
                                break;
                            case 3:
                                shareSDKUtils.shareQQ();
                                break;
                            case 4:
                                shareSDKUtils.shareZone();
                                break;
                            case 5:
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Unlike the share texts, the copied text is the title plus the
                                // link, without the look text.
                                cmb.setText(respData.getData().getTitle().get(isSelector) + respData.getData().getLink());
                                showToast("内容已成功复制");
                                break;
                        }
                    }
                });
            }
            // A tap on the dimmed frame closes the popup, just as the close icon does.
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
            // tvCopy serves only as the anchor whose window the popup attaches to; the popup is
            // centred with no offset.
            mPopWindow.showAtLocation(tvCopy, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public Class<?> getClazz() {
        return InviteCodeOneFragment.class;
    }
}
