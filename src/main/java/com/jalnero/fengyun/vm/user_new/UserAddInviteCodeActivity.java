/*
 * Lets a signed-in user submit an invite code and share an invite through a choice of channels.
 * The add button reads the text field and posts it with the stored uid; the screen closes only
 * when the server answers with status 200. The share button opens a full-screen popup of five
 * channel entries. Each entry opens a second popup that fetches share content from the server,
 * lists its title options, and on submit shares through the chosen channel. The field isSelector
 * is shared between the list clicks and the submit handler, and is reset to 0 on each successful
 * fetch.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.netstate.NetWorkUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp2;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp3;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.adapter.index.IndexShareContentPopAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAddInviteCodeActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private EditText etInviteCode;
    private Button btnAddInviteCode;
    private TextView tvTitle;
    private Button btnShare;
    private SVProgressHUD svProgressHUD;
    /**
     * Index into the server's title list chosen in the share-content popup. Item clicks write it
     * and submit reads it. Because it is a field, showShareContentPop2 and showShareContentPop3
     * both use the same value.
     */
    private int isSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the layout to BaseActivity's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_user_invite_code);
    }

    @Override
    public void initBoot() {
        // Built with the activity context; it is used only to show the copy-success status in the
        // share popups.
        svProgressHUD = new SVProgressHUD(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        etInviteCode = (EditText) findView(R.id.et_invite_code);
        btnAddInviteCode = (Button) findView(R.id.btn_add_invite_code);
        btnShare = (Button) findView(R.id.btn_share);
    }

    @Override
    public void initData(Intent intent) {
        // Fixed screen title, "enter invite code".
        tvTitle.setText("输入邀请码");
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAddInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = getText(etInviteCode);
                // An empty code gets a toast asking for input and no request is sent.
                if (isEmpty(code)) {
                    showToast("请输入邀请码");
                } else {
                    httpAddInviteCode(code);
                }
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInvitePop();
            }
        });
    }

    /**
     * 添加邀请码
     */
    public void httpAddInviteCode(String code) {
        // Nothing is sent without network or without a saved uid; -1 is the default meaning no uid
        // was stored. The empty-code check repeats here so that direct callers of this public
        // method are also covered.
        if (hasNetWork()) {
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1 && isNotEmpty(code)) {
                Map<String, String> map = new HashMap<>();
                // Both values go as form strings, so uid 42 is sent as "42".
                map.put("uid", "" + uid);
                map.put("in_code", code);
                HttpManager.postAsyn(HttpConstant.ADD_USER_MASTER, new HttpManager.ResultCallback<CommonResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(CommonResponse commonResponse) {
                        // On any non-null response the field is cleared and the server message is
                        // shown. Only status 200 closes the activity, so a rejected code leaves
                        // the user on this screen with an empty field.
                        if (commonResponse != null) {
                            etInviteCode.setText("");
                            showToast(commonResponse.getMessage());
                            if (commonResponse.getStatus() == 200) {
                                finish();
                            }
                        }
                    }
                }, map);
            }
        }
    }

    /**
     * Builds the first, channel-picking popup. Each entry passes this popup and a channel tag from
     * 1 to 5 to showShareContentPop2, which closes this popup only after its content has loaded.
     */
    private void showInvitePop() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_invite, null);
        final PopupWindow mPopWindow;
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // PopupWindow needs a non-null background drawable for outside touches and the back key to
        // dismiss it on older platform versions. This is combined with focusable and
        // outside-touchable.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        // Alpha 150 of 255 makes the content background semi-transparent so the screen behind
        // shows through.
        llPopContent.getBackground().setAlpha(150);
        TextView tvWeixin = (TextView) contentView.findViewById(R.id.tv_weixin);
        TextView tvPengyouquan = (TextView) contentView.findViewById(R.id.tv_pengyouquan);
        TextView tvQQ = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tvZone = (TextView) contentView.findViewById(R.id.tv_zone);
        TextView tvCopyLink = (TextView) contentView.findViewById(R.id.tv_copy_link);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Tag 1 belongs to tvWeixin, 2 to tvPengyouquan, 3 to tvQQ, 4 to tvZone and 5 to
        // tvCopyLink. The switch in the submit handler relies on these exact numbers.
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop2(mPopWindow, 1);
            }
        });

        tvPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop2(mPopWindow, 2);
            }
        });

        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop2(mPopWindow, 3);
            }
        });

        tvZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop2(mPopWindow, 4);
            }
        });

        tvCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop2(mPopWindow, 5);
            }
        });
        // Taps on llPopContent that no child entry consumes close the popup.
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // btnShare serves only as the anchor for a window token; Gravity.CENTER with zero offsets
        // centres the popup on screen.
        mPopWindow.showAtLocation(btnShare, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a second full-screen popup at once and fills it asynchronously from USER_SHARE_NEW,
     * parsed as IndexInviteResp3. The calling popup stays open until a 200 response arrives, so a
     * failure returns the user to the channel list.
     */
    public void showShareContentPop2(PopupWindow popupWindow, int tag) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
        final PopupWindow mPopWindow;
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        // flPopContent is made visible only after a successful response, and its close handlers
        // are attached further down regardless of the network outcome.
        FrameLayout flPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        flPopContent.getBackground().setAlpha(150);
        final ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        // Without network no request is made, and the popup shows with only its close actions
        // working.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            // If either the uid or the token is missing, neither credential is sent; an empty
            // "test" entry goes in their place. The "type" value is always "1".
            if (uid == -1 || TextUtils.isEmpty(token)) {
                map.put("test", "");
            } else {
                map.put("token", token);
                map.put("uid", uid + "");
            }
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp3>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Only this new popup closes on error; popupWindow was not dismissed, so the
                    // channel list remains open behind the toast.
                    mPopWindow.dismiss();
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(final IndexInviteResp3 response) {
                    if (response.getStatus() == 200) {
                        // The channel popup closes first, so only the content popup is visible
                        // from here on.
                        popupWindow.dismiss();
                        // The selection is reset so that an index left over from an earlier popup
                        // is not applied to this title list.
                        isSelector = 0;
                        final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, response.getData().getTitle());
                        lvContent.setAdapter(adapter);
                        flPopContent.setVisibility(View.VISIBLE);
                        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The selection is stored both in the field, for submit, and in
                                // the adapter, for highlighting. notifyDataSetChanged redraws the
                                // rows so the highlight moves.
                                isSelector = position;
                                adapter.setIsSelector(position);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the share payload from the response at click time, so the
                                // latest isSelector is used. The title is the selected title with
                                // getLook appended: for titles ["A","B"], a tap on row 1 and look
                                // "X", the title is "BX". Only the first icon goes into the
                                // payload.
                                String shareLink = response.getData().getLink();
                                IndexInviteResp indexInviteResp = new IndexInviteResp();
                                indexInviteResp.setApp_name(response.getData().getApp_name());
                                indexInviteResp.setIcon(response.getData().getIcon().get(0));
                                indexInviteResp.setInvite_code(response.getData().getInvite_code());
                                indexInviteResp.setLink(shareLink);
                                indexInviteResp.setNid(response.getData().getNid());
                                indexInviteResp.setTitle(response.getData().getTitle().get(isSelector) + response.getData().getLook());
                                indexInviteResp.setDescription(response.getData().getDescription());
                                ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, indexInviteResp, mPopWindow);
                                List<String> uls = response.getData().getIcon();
                                // Copies every icon URL into an array for ShareWeChatUtils2. Its
                                // text is the selected title, then look, then the link; the link
                                // is also passed on its own.
                                String[] imgurl = new String[uls.size()];
                                for (int i = 0; i < uls.size(); i++) {
                                    imgurl[i] = response.getData().getIcon().get(i);
                                }
                                ShareWeChatUtils2 shareWeChatUtils = new ShareWeChatUtils2(activity, imgurl, response.getData().getTitle().get(isSelector) + response.getData().getLook() + shareLink, shareLink);
                                // Dispatches on the tag from showInvitePop: 1 and 2 go through the
                                // WeChat helper, 3 and 4 through ShareSDKUtils, and 5 copies to
                                // the clipboard.
                                switch (tag) {
                                    case 1:
                                        shareWeChatUtils.shareWeChat("");
                                        break;
                                    case 2:
                                        shareWeChatUtils.share();
                                        break;
                                    case 3:
                                        shareSDKUtils.shareQQ();
                                        break;
                                    case 4:
                                        shareSDKUtils.shareZone();
                                        break;
                                    case 5:
                                        ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                        // The copied text is the selected title followed directly
                                        // by the link, without the look text. The popup is then
                                        // closed and a success HUD shown.
                                        ClipData myClip = ClipData.newPlainText("text", response.getData().getTitle().get(isSelector) + response.getData().getLink());
                                        myClipboard.setPrimaryClip(myClip);
                                        mPopWindow.dismiss();
                                        svProgressHUD.showSuccessWithStatus("复制成功");
                                        break;
                                }

                            }
                        });
                    }
                }
            }, map);
        }
        flPopContent.setOnClickListener(new View.OnClickListener() {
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
        // Shown right away, before the asynchronous response arrives, and centred the same way as
        // the first popup.
        mPopWindow.showAtLocation(btnShare, Gravity.CENTER, 0, 0);
    }

    /**
     * Same flow as showShareContentPop2, but the response is parsed as IndexInviteResp2, whose
     * icon is a single string, and a null response is ignored. The title here has no look text
     * appended. The WeChat helper is ShareWeChatUtils, given a one-element icon array and the
     * title joined to the link.
     */
    public void showShareContentPop3(PopupWindow popupWindow, int tag) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
        final PopupWindow mPopWindow;
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        FrameLayout flPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        flPopContent.getBackground().setAlpha(150);
        final ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        if (NetWorkUtil.isNetworkConnected(activity)) {
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            if (uid == -1 || TextUtils.isEmpty(token)) {
                map.put("test", "");
            } else {
                map.put("token", token);
                map.put("uid", uid + "");
            }
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp2>() {
                @Override
                public void onError(Request request, Exception e) {
                    mPopWindow.dismiss();
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(final IndexInviteResp2 response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            popupWindow.dismiss();
                            // Resets the shared selection so that a previous popup's index does
                            // not carry over.
                            isSelector = 0;
                            final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, response.getData().getTitle());
                            lvContent.setAdapter(adapter);
                            flPopContent.setVisibility(View.VISIBLE);
                            lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    isSelector = position;
                                    adapter.setIsSelector(position);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            btnSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IndexInviteResp indexInviteResp = new IndexInviteResp();
                                    indexInviteResp.setApp_name(response.getData().getApp_name());
                                    indexInviteResp.setIcon(response.getData().getIcon());
                                    indexInviteResp.setInvite_code(response.getData().getInvite_code());
                                    indexInviteResp.setLink(response.getData().getLink());
                                    indexInviteResp.setNid(response.getData().getNid());
                                    indexInviteResp.setTitle(response.getData().getTitle().get(isSelector));
                                    indexInviteResp.setDescription(response.getData().getDescription());
                                    ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, indexInviteResp, mPopWindow);
                                    // Wraps the single icon URL into a one-element array, because
                                    // the WeChat helper takes an array.
                                    String[] uls = new String[1];
                                    uls[0] = response.getData().getIcon();
                                    ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity, uls, response.getData().getTitle().get(isSelector) + response.getData().getLink());
                                    // Uses the same tag-to-channel mapping as
                                    // showShareContentPop2, with case 5 copying the title plus the
                                    // link.
                                    switch (tag) {
                                        case 1:
                                            shareWeChatUtils.shareWeChat("");
                                            break;
                                        case 2:
                                            shareWeChatUtils.share();
                                            break;
                                        case 3:
                                            shareSDKUtils.shareQQ();
                                            break;
                                        case 4:
                                            shareSDKUtils.shareZone();
                                            break;
                                        case 5:
                                            ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                            ClipData myClip = ClipData.newPlainText("text", response.getData().getTitle().get(isSelector) + response.getData().getLink());
                                            myClipboard.setPrimaryClip(myClip);
                                            mPopWindow.dismiss();
                                            svProgressHUD.showSuccessWithStatus("复制成功");
                                            break;
                                    }
                                }
                            });
                        }
                    }

                }
            }, map);
        }
        flPopContent.setOnClickListener(new View.OnClickListener() {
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
        mPopWindow.showAtLocation(btnShare, Gravity.CENTER, 0, 0);
    }

    @Override
    public Class<?> getClazz() {
        // Returns this activity's own class to BaseActivity.
        return UserAddInviteCodeActivity.class;
    }
}
