/*
 * Binds a home news feed ListView from a list of IndexNewsContentResp rows, picking one of eleven
 * row layouts from each row's images_show value and wiring taps to open the article screen, mark
 * items read, or pass clicks on to ad SDK objects carried inside the row. Read state is kept
 * twice: a "is_read" preference string of nids joined by '#', which greys titles at bind time, and
 * a "history_read" list in ACache, which saveNews extends on each article tap. The type-0 row's
 * invite button starts a popup chain: showInvitePop picks a channel, then showShareContentPop
 * fetches share titles and sends the chosen one. Both popups anchor on the llContent field, which
 * only type-0 inflation assigns. dontLikeNews removes a row from the shared list and reports it
 * through httpNoDislike.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.ToastUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.CpuAdView;
import com.baidu.ssp.mobile.AdBaiduLayout;
import com.baidu.ssp.mobile.AdBaiduListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp3;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.CheckPacketUtil;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.utils.MyShareTask;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.utils.ShareBrowserUtils;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.user.ExchangeCentreActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.vm.user.TaskCenterActivity;
import com.jalnero.fengyun.vm.user.UserNewGuideActivity;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页新闻内容列表的适配器
 */
public class IndexNewsContentListAdapter2 extends BaseAdapter {
    /**
     * Activity used to inflate rows and popups, start activities and reach system services; an
     * Activity rather than a plain Context is held because popups and dialogs are built on it.
     */
    private Activity context;
    /**
     * The caller's list held by reference, so removals made by the dislike paths change the
     * caller's data too; getCount calls size() on it, so it must not be null.
     */
    private List<IndexNewsContentResp> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set to true each time a type-0 row binds and not cleared anywhere in this class; once true,
     * httpNoDislike adds a "cid" entry to every later request.
     */
    private boolean isComment;
    /**
     * Index of the share title picked in the share popup's list; one field serves every popup this
     * adapter opens, and it is reset to 0 whenever a new title list arrives.
     */
    private int isSelector;
    /**
     * Built once in the constructor and used only to show the success message after the copy-link
     * channel puts text on the clipboard.
     */
    private SVProgressHUD svProgressHUD;
    /**
     * Scene value handed to MyShareTask: 0 is set on the tag-1 path and 1 on the tag-2 path, right
     * before each task starts.
     */
    private int mTargetScene = 0;
    /**
     * Application id passed to WXAPIFactory in the constructor to create the api handle.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * oneAdv selects how type-5 rows report impressions and clicks, using element 0 of the row's
     * ad lists; twoAdv does the same for type-9 rows, using element 1. Values other than 1 and 6
     * make those rows ignore taps.
     */
    private int oneAdv, twoAdv;// 1代表广点通广告，6代表百度广告
    /**
     * Views of the type-0 entry row, held on the adapter instead of a holder; if that row is
     * inflated again, these fields point at the newest copy.
     */
    private TextView tvSign, tvExchange, tvInvite, tvRank;
    private ACache aCache;
    /**
     * Anchor for both share popups, assigned only when a type-0 row view is inflated; rebinding a
     * recycled type-0 view leaves it unchanged.
     */
    private LinearLayout llContent;
    /**
     * WeChat API handle created once and passed to each MyShareTask started from the share popup.
     */
    private IWXAPI api;

    /**
     * Eagerly builds the cache, progress HUD and WeChat handle from the activity; ad source codes
     * are fixed for the adapter's lifetime because oneAdv and twoAdv are not reassigned anywhere.
     */
    public IndexNewsContentListAdapter2(Activity context, List<IndexNewsContentResp> list, int oneAdv, int twoAdv) {
        this.context = context;
        this.list = list;
        this.oneAdv = oneAdv;
        this.twoAdv = twoAdv;
        aCache = ACache.get(context);
        svProgressHUD = new SVProgressHUD(context);

        api = WXAPIFactory.createWXAPI(context, APP_ID);
    }

    /**
     * Row count follows the live list size, so after a dislike removes an element and
     * notifyDataSetChanged runs, the feed shrinks by one.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids move when a row above is removed.
        return position;
    }

    /**
     * 0 签到等入口，1 无图模式，2 单图模式，3 大图，4 三小图，5 信息流广告，6 高价软文，7 自主投放，8 百度SSP，9 信息流广告，10 视频模式
     */
    @Override
    public int getItemViewType(int position) {
        // The row's images_show value is the view type; ListView requires it to lie in 0..10
        // because getViewTypeCount reports 11, and recycled views are only handed back for the
        // same type.
        return list.get(position).getImages_show();
    }

    @Override
    public int getViewTypeCount() {
        // Eleven types, one per value 0 through 10 handled in getView.
        return 11;
    }

    /**
     * Works in two passes: first a switch inflates a layout and builds a holder (or takes the
     * holder from a recycled view's tag), then a second switch on the same type fills the views
     * and sets listeners. Type 0 has no holder; it writes adapter fields instead and sets no tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderOne viewHolderOne = null;
        ViewHolderTwo viewHolderTwo = null;
        ViewHolderThree viewHolderThree = null;
        ViewHolderFour viewHolderFour = null;
        ViewHolderFive viewHolderFive = null;
        ViewHolderNine viewHolderNine = null;
        ViewHolderSix viewHolderSix = null;
        ViewHolderSeven viewHolderSeven = null;
        ViewHolderEight viewHolderEight = null;
        ViewHolderTen viewHolderTen = null;
        // The type is read once and drives all three switches, so the holder fetched from the tag
        // always matches the binding branch.
        final int type = getItemViewType(position);
        // A non-empty "feeds_lm" preference raises title text to 20sp on types 3, 5, 6 and 9, and
        // on type 5 also adds a CpuAdView built with this value; an empty value keeps 16sp.
        String userAdv = AppApplication.getPreferenceHelper().getString("feeds_lm", "");
        // A null convertView means no recycled row exists for this type, so a fresh layout is
        // inflated and its holder stored as the view's tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    // Type 0 keeps its views in adapter fields and never calls setTag; the reuse
                    // branch below has no case 0 and binding reads those fields directly.
                    convertView = View.inflate(context, R.layout.adapter_index_classify, null);
                    llContent = convertView.findViewById(R.id.ll_content);
                    tvRank = convertView.findViewById(R.id.tv_rank);
                    tvSign = convertView.findViewById(R.id.tv_sign);
                    tvExchange = convertView.findViewById(R.id.tv_exchange);
                    tvInvite = convertView.findViewById(R.id.tv_invite);
                    break;
                case 1:
                    // ViewHolderFour serves type 1, the text-only layout; holder numbers do not
                    // follow type numbers.
                    viewHolderFour = new ViewHolderFour();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_four, null);
                    viewHolderFour.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderFour.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderFour.tvPromulgator = convertView.findViewById(R.id.tv_promulgator);
                    viewHolderFour.tvReadCount = convertView.findViewById(R.id.tv_read_count);
                    viewHolderFour.tvTime = convertView.findViewById(R.id.tv_time);
                    viewHolderFour.rlDislike = convertView.findViewById(R.id.rl_dislike);
                    viewHolderFour.ivDislike = convertView.findViewById(R.id.iv_dislike);
                    convertView.setTag(viewHolderFour);
                    break;
                case 2:
                    // ViewHolderOne serves type 2, the single-image layout.
                    viewHolderOne = new ViewHolderOne();
                    convertView = View.inflate(context, R.layout.adapter_index_news_content_one, null);
                    viewHolderOne.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderOne.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderOne.ivNews = convertView.findViewById(R.id.iv_news);
                    viewHolderOne.tvSubject = convertView.findViewById(R.id.tv_subject);
                    viewHolderOne.tvPromulgator = convertView.findViewById(R.id.tv_promulgator);
                    viewHolderOne.tvReadCount = convertView.findViewById(R.id.tv_read_count);
                    viewHolderOne.tvTime = convertView.findViewById(R.id.tv_time);
                    viewHolderOne.rlDislike = convertView.findViewById(R.id.rl_dislike);
                    viewHolderOne.ivDislike = convertView.findViewById(R.id.iv_dislike);
                    convertView.setTag(viewHolderOne);
                    break;
                case 3:
                    viewHolderThree = new ViewHolderThree();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_three, null);
                    viewHolderThree.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderThree.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderThree.ivNews = convertView.findViewById(R.id.iv_news);
                    viewHolderThree.tvName = convertView.findViewById(R.id.tv_name);
                    viewHolderThree.tvRead = convertView.findViewById(R.id.tv_read);
                    convertView.setTag(viewHolderThree);
                    break;
                case 4:
                    // ViewHolderTwo serves type 4, the three-image layout.
                    viewHolderTwo = new ViewHolderTwo();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_two, null);
                    viewHolderTwo.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderTwo.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderTwo.ivLeft = convertView.findViewById(R.id.iv_left);
                    viewHolderTwo.ivCenter = convertView.findViewById(R.id.iv_center);
                    viewHolderTwo.ivRight = convertView.findViewById(R.id.iv_right);
                    viewHolderTwo.tvPromulgator = convertView.findViewById(R.id.tv_promulgator);
                    viewHolderTwo.tvReadCount = convertView.findViewById(R.id.tv_read_count);
                    viewHolderTwo.tvTime = convertView.findViewById(R.id.tv_time);
                    viewHolderTwo.rlDislike = convertView.findViewById(R.id.rl_dislike);
                    viewHolderTwo.ivDislike = convertView.findViewById(R.id.iv_dislike);
                    convertView.setTag(viewHolderTwo);
                    break;
                case 5:
                    viewHolderFive = new ViewHolderFive();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_five, null);
                    viewHolderFive.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderFive.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderFive.ivNews = convertView.findViewById(R.id.iv_news);
                    viewHolderFive.parentBlock = convertView.findViewById(R.id.parent_block);
                    convertView.setTag(viewHolderFive);
                    break;
                case 6:
                    viewHolderSix = new ViewHolderSix();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_my_adv, null);
                    viewHolderSix.llContent = convertView.findViewById(R.id.ll_adv_content);
                    viewHolderSix.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderSix.tvReadMoney = convertView.findViewById(R.id.tv_read_money);
                    viewHolderSix.tvReadNum = convertView.findViewById(R.id.tv_read_num);
                    viewHolderSix.sdvNews = convertView.findViewById(R.id.sdv_news);
                    // This second assignment replaces the ll_adv_content view found above, so the
                    // holder's llContent, and the click listener bound to it, refer to ll_content.
                    viewHolderSix.llContent = convertView.findViewById(R.id.ll_content);
                    convertView.setTag(viewHolderSix);
                    break;
                // 自主投放信流
                case 7:
                    viewHolderSeven = new ViewHolderSeven();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_adv_zizhutoufang, null);
                    viewHolderSeven.rlAdv = convertView.findViewById(R.id.rl_adv);
                    viewHolderSeven.llMain = convertView.findViewById(R.id.ll_main);
                    viewHolderSeven.viewLine = convertView.findViewById(R.id.view_line);
                    convertView.setTag(viewHolderSeven);
                    break;
                // 百度SSP
                case 8:
                    viewHolderEight = new ViewHolderEight();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_adv_baidu_ssp, null);
                    viewHolderEight.rlAdv = convertView.findViewById(R.id.rl_adv);
                    viewHolderEight.llMain = convertView.findViewById(R.id.ll_main);
                    viewHolderEight.viewLine = convertView.findViewById(R.id.view_line);
                    convertView.setTag(viewHolderEight);
                    break;
                case 9:
                    // Type 9 inflates the same layout as type 5, but its holder skips
                    // parent_block, so no CpuAdView is ever added to a type-9 row.
                    viewHolderNine = new ViewHolderNine();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_five, null);
                    viewHolderNine.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderNine.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderNine.ivNews = convertView.findViewById(R.id.iv_news);
                    convertView.setTag(viewHolderNine);
                    break;
                case 10:
                    viewHolderTen = new ViewHolderTen();
                    convertView =
                            View.inflate(context, R.layout.adapter_index_news_content_ten, null);
                    viewHolderTen.tvTitle = convertView.findViewById(R.id.tv_title);
                    viewHolderTen.ivVideo = convertView.findViewById(R.id.iv_video);
                    viewHolderTen.llContent = convertView.findViewById(R.id.ll_content);
                    viewHolderTen.tvPlayCount = convertView.findViewById(R.id.tv_play_count);
                    convertView.setTag(viewHolderTen);
                    break;
            }
        } else {
            // Recycled views carry the holder set when they were inflated; type 0 has no case
            // because it set no tag.
            switch (type) {
                case 1:
                    viewHolderFour = (ViewHolderFour) convertView.getTag();
                    break;
                case 2:
                    viewHolderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case 3:
                    viewHolderThree = (ViewHolderThree) convertView.getTag();
                    break;
                case 4:
                    viewHolderTwo = (ViewHolderTwo) convertView.getTag();
                    break;
                case 5:
                    viewHolderFive = (ViewHolderFive) convertView.getTag();
                    break;
                case 6:
                    viewHolderSix = (ViewHolderSix) convertView.getTag();
                    break;
                case 7:
                    viewHolderSeven = (ViewHolderSeven) convertView.getTag();
                    break;
                case 8:
                    viewHolderEight = (ViewHolderEight) convertView.getTag();
                    break;
                case 9:
                    viewHolderNine = (ViewHolderNine) convertView.getTag();
                    break;
                case 10:
                    viewHolderTen = (ViewHolderTen) convertView.getTag();
                    break;
            }
        }
        // Binding pass; each branch fills every view it shows, because a recycled view still holds
        // the previous row's text, colour and image.
        switch (type) {
            case 0:
                // Marks that the feed contains the entry row; httpNoDislike then tags dislike
                // reports with a "cid" entry.
                isComment = true;
                tvRank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guide screen opens without a login check, while sign-in, exchange
                        // and invite all send logged-out users to LoginActivity first.
                        Intent intent = new Intent(context, UserNewGuideActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "新手指南");
                        bundle.putString("link", "http://api.newsapp.example/help.html");
                        bundle.putString("urlHeadPic", "http://images.newsapp.example/user/default.png");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                tvSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login state comes from RuntimeHelper at tap time, not at bind time, so
                        // logging in while the row is on screen takes effect at once.
                        if (RuntimeHelper.getInstance().isLogin()) {
                            Intent intent = new Intent(context, TaskCenterActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                tvExchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RuntimeHelper.getInstance().isLogin()) {
                            Intent intent = new Intent(context, ExchangeCentreActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                tvInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RuntimeHelper.getInstance().isLogin()) {
                            showInvitePop();
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            // 无图模式
            case 1:
                // Text-only row: title, author, "阅读" plus the read count, and creation time.
                viewHolderFour.tvTitle.setText(list.get(position).getTitle());
                viewHolderFour.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderFour.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                viewHolderFour.tvTime.setText(list.get(position).getCreate_time());
                // Resets the title to the unread colour before the history check, since a recycled
                // view may still be grey from an earlier row.
                viewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_323232));
                // Final copy so the anonymous listeners below can capture the holder.
                final ViewHolderFour finalViewHolderFour = viewHolderFour;
                viewHolderFour.rlDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dislike popup is placed next to ivDislike; position and nid are
                        // those captured at this binding.
                        dontLikeNews(finalViewHolderFour.ivDislike, position, list.get(position).getNid());
                    }
                });
                // 获取阅读过的新闻的Id，判断新闻是否阅读过
                String readHistory = AppApplication.getPreferenceHelper().getString("is_read", "");
                // The history string is split on '#'; Java's split drops trailing empty pieces, so
                // "12#57#" gives ["12","57"]. For a row with nid 57 the second piece matches, the
                // title turns grey and the row's isRead flag is set. Each piece goes through
                // Integer.parseInt.
                if (!TextUtils.isEmpty(readHistory)) {
                    String[] read = readHistory.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            viewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Tapping a text-only row opens IndexNewsShowActivity with just the title, url and
                // nid; the image rows below also send author, time, video url, h5 url and
                // is_shield.
                viewHolderFour.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putInt("nid", list.get(position).getNid());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // 记录新闻是否阅读过
                        if (!list.get(position).isRead()) {
                            finalViewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // This appends to is_read as it is now, not as it was read when the
                            // row was bound. With "12#" stored and nid 57 clicked, the stored
                            // value becomes "12#57#".
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        // Stored after the activity starts; saveNews skips nids already in the
                        // cache.
                        saveNews(position);

                    }
                });
                break;
            // 单图模式
            case 2:
                viewHolderOne.tvTitle.setText(list.get(position).getTitle());
                viewHolderOne.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderOne.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                viewHolderOne.tvTime.setText(list.get(position).getCreate_time());
                viewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_323232));
                final ViewHolderOne finalViewHolderOne = viewHolderOne;
                // Reads element 0 without a null or size check, so type-2 rows need an images list
                // with at least one entry.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    // The tag holds the raw URL last loaded into this view; when it equals the
                    // row's URL, the image is not requested again on rebind.
                    if (!list.get(position).getImages().get(0).equals(finalViewHolderOne.ivNews.getTag())) {
                        ViewGroup.LayoutParams params = finalViewHolderOne.ivNews.getLayoutParams();
                        // Screen width in pixels minus 10 and the view's layout height both go
                        // through DataTools.dip2px; the results are appended to the URL. With
                        // width 1000 and height 300 the request becomes
                        // "<image>?imageView2/1/w/1000/h/300/format/jpg/q/75|imageslim".
                        int width = DataTools.dip2px(context, getScreenWidth() - 10);
                        int height = DataTools.dip2px(context, params.height);
                        String url =
                                list.get(position).getImages().get(0) + "?imageView2/1/w/" + width + "/h/"
                                        + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, finalViewHolderOne.ivNews,
                                ImageOptions.getDefaultOptions2());
                        // Stores the raw URL, not the suffixed request, so the comparison above
                        // works against the row data.
                        finalViewHolderOne.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    // An empty URL shows the launcher icon and clears the tag, so the next row
                    // with a real URL is loaded rather than skipped.
                    viewHolderOne.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderOne.ivNews.setTag(null);
                }

                viewHolderOne.rlDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dontLikeNews(finalViewHolderOne.ivDislike, position, list.get(position).getNid());
                    }
                });
                // 获取阅读过的新闻的Id，判断新闻是否阅读过
                String readHistory2 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory2)) {
                    String[] read = readHistory2.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            viewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                viewHolderOne.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("html_url", list.get(position).getH5url());
                        bundle.putInt("nid", list.get(position).getNid());
                        bundle.putInt("is_shield", list.get(position).getIsShield());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!list.get(position).isRead()) {
                            finalViewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            // 头条大图
            case 3:
                viewHolderThree.tvTitle.setText(list.get(position).getTitle());
                viewHolderThree.tvName.setText(list.get(position).getAuthor());
                viewHolderThree.tvRead.setText("阅读" + list.get(position).getRead_num());
                viewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_323232));
                final ViewHolderThree finalViewHolderThree = viewHolderThree;
                // Unlike types 2 and 4, this branch checks for a null or empty images list before
                // reading element 0 and falls back to the launcher icon.
                if (list.get(position).getImages() != null && list.get(position).getImages().size() > 0) {
                    if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                        if (!list.get(position).getImages().get(0)
                                .equals(finalViewHolderThree.ivNews.getTag())) {
                            ViewGroup.LayoutParams params = finalViewHolderThree.ivNews.getLayoutParams();
                            // The big image's request size comes from the view's own layout width
                            // and height, not from the screen width.
                            int width = DataTools.dip2px(context, params.width);
                            int height = DataTools.dip2px(context, params.height);
                            String url =
                                    list.get(position).getImages().get(0) + "?imageView2/1/w/" + width
                                            + "/h/" + height + "/format/jpg/q/75|imageslim";
                            imageLoader.displayImage(url, finalViewHolderThree.ivNews,
                                    ImageOptions.getDefaultOptions3());
                            finalViewHolderThree.ivNews.setTag(list.get(position).getImages()
                                    .get(0));
                        }
                    } else {
                        viewHolderThree.ivNews.setImageResource(R.mipmap.ic_launcher);
                        viewHolderThree.ivNews.setTag(null);
                    }
                } else {
                    viewHolderThree.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderThree.ivNews.setTag(null);
                }
                // 获取阅读过的新闻的Id，判断新闻是否阅读过
                String readHistory3 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory3)) {
                    String[] read = readHistory3.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            viewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                viewHolderThree.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("html_url", list.get(position).getH5url());
                        bundle.putInt("nid", list.get(position).getNid());
                        bundle.putInt("is_shield", list.get(position).getIsShield());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!list.get(position).isRead()) {
                            finalViewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                if (!TextUtils.isEmpty(userAdv)) {
                    viewHolderThree.tvTitle.setTextSize(20);
                } else {
                    viewHolderThree.tvTitle.setTextSize(16);
                }
                break;
            // 头条小图
            case 4:
                // Three-image row; elements 0, 1 and 2 are read without a size check, so the list
                // needs at least three entries.
                viewHolderTwo.tvTitle.setText(list.get(position).getTitle());
                viewHolderTwo.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderTwo.tvReadCount.setText("阅读" + (list.get(position).getRead_num()));
                viewHolderTwo.tvTime.setText(list.get(position).getCreate_time());
                viewHolderTwo.tvTitle.setTextColor(context.getResources().getColor(R.color.color_323232));
                final ViewHolderTwo finalViewHolderTwo = viewHolderTwo;
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0)
                            .equals(finalViewHolderTwo.ivLeft.getTag())) {
                        ViewGroup.LayoutParams params = finalViewHolderTwo.ivLeft.getLayoutParams();
                        // All three thumbnails request the same width, the screen width minus 6
                        // through dip2px; only the height comes from each view.
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url =
                                list.get(position).getImages().get(0) + "?imageView2/1/w/" + width + "/h/"
                                        + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, finalViewHolderTwo.ivLeft,
                                ImageOptions.getDefaultOptions3());
                        finalViewHolderTwo.ivLeft.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderTwo.ivLeft.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivLeft.setTag(null);
                }
                if (!TextUtils.isEmpty(list.get(position).getImages().get(1))) {
                    if (!list.get(position).getImages().get(1)
                            .equals(finalViewHolderTwo.ivCenter.getTag())) {
                        ViewGroup.LayoutParams params = finalViewHolderTwo.ivCenter.getLayoutParams();
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url =
                                list.get(position).getImages().get(1) + "?imageView2/1/w/" + width + "/h/"
                                        + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, finalViewHolderTwo.ivCenter,
                                ImageOptions.getDefaultOptions3());
                        finalViewHolderTwo.ivCenter.setTag(list.get(position).getImages().get(1));
                    }
                } else {
                    viewHolderTwo.ivCenter.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivCenter.setTag(null);
                }

                if (!TextUtils.isEmpty(list.get(position).getImages().get(2))) {
                    if (!list.get(position).getImages().get(2)
                            .equals(finalViewHolderTwo.ivRight.getTag())) {
                        ViewGroup.LayoutParams params = finalViewHolderTwo.ivRight.getLayoutParams();
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url =
                                list.get(position).getImages().get(2) + "?imageView2/1/w/" + width + "/h/"
                                        + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, finalViewHolderTwo.ivRight,
                                ImageOptions.getDefaultOptions3());
                        finalViewHolderTwo.ivRight.setTag(list.get(position).getImages().get(2));
                    }
                } else {
                    viewHolderTwo.ivRight.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivRight.setTag(null);
                }
                // Same dislike flow as the other article rows, anchored on this holder's icon.
                viewHolderTwo.rlDislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dontLikeNews(finalViewHolderTwo.ivDislike, position, list.get(position).getNid());
                    }
                });
                // 获取阅读过的新闻的Id，判断新闻是否阅读过
                String readHistory4 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory4)) {
                    String[] read = readHistory4.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            viewHolderTwo.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                viewHolderTwo.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("html_url", list.get(position).getH5url());
                        bundle.putInt("nid", list.get(position).getNid());
                        bundle.putInt("is_shield", list.get(position).getIsShield());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!list.get(position).isRead()) {
                            finalViewHolderTwo.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            // 信息流广告
            case 5:
                // Ad row: the image URL is loaded as given, with no size suffix.
                viewHolderFive.tvTitle.setText(list.get(position).getTitle());
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0)
                            .equals(viewHolderFive.ivNews.getTag())) {
                        imageLoader.displayImage(list.get(position).getImages().get(0),
                                viewHolderFive.ivNews, ImageOptions.getDefaultOptions3());
                        viewHolderFive.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderFive.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderFive.ivNews.setTag(null);
                }

                // Both ad lists are captured as final locals so the click listener uses the lists
                // of the row it was bound to.
                final List<NativeResponse> nrAdList = list.get(position).getNrAdList();
                final List<NativeADDataRef> nativeADDataRefList =
                        list.get(position).getNativeADDataRefList();
                // 曝光上报，在数据展示时执行
                if (oneAdv == 6) {
                    if (nrAdList != null && nrAdList.size() > 0) {
                        NativeResponse nrAd = nrAdList.get(0);
                        nrAd.recordImpression(convertView);
                    }
                }

                // Taps are forwarded to the ad object: with oneAdv 6, NativeResponse.handleClick
                // on element 0; with oneAdv 1, NativeADDataRef.onClicked on element 0; any other
                // value, or an empty list, does nothing.
                viewHolderFive.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (oneAdv == 6) {
                            if (nrAdList != null && nrAdList.size() > 0) {
                                NativeResponse nrAd = nrAdList.get(0);
                                nrAd.handleClick(v);
                            }
                        }
                        if (oneAdv == 1) {
                            if (nativeADDataRefList != null && nativeADDataRefList.size() > 0) {
                                NativeADDataRef adItem = nativeADDataRefList.get(0);
                                adItem.onClicked(v);
                            }
                        }
                    }
                });
                // A new CpuAdView is built on each bind; removeAllViews clears the recycled
                // parentBlock first so it holds one ad view at a time.
                if (!TextUtils.isEmpty(userAdv)) {
                    viewHolderFive.tvTitle.setTextSize(20);
                    CpuAdView cpuAdView = new CpuAdView(context, "f24d6a7d", userAdv, null);
                    RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    reLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    viewHolderFive.parentBlock.setVisibility(View.VISIBLE);
                    viewHolderFive.parentBlock.removeAllViews();
                    viewHolderFive.parentBlock.addView(cpuAdView, reLayoutParams);
                } else {
                    viewHolderFive.tvTitle.setTextSize(16);
                }
                break;
            // 高价软文（自己的广告）
            case 6:
                // Score and surplus are numbers turned into text by concatenating with "".
                viewHolderSix.tvTitle.setText(list.get(position).getTitle());
                viewHolderSix.tvReadMoney.setText(list.get(position).getScore() + "");
                viewHolderSix.tvReadNum.setText(list.get(position).getSurplus() + "");
                viewHolderSix.tvTitle.setTextColor(context.getResources().getColor(R.color.color_323232));
                final ViewHolderSix finalViewHolderSix = viewHolderSix;
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0)
                            .equals(finalViewHolderSix.sdvNews.getTag())) {
                        // This row uses the SimpleDraweeView's own setImageURI instead of
                        // ImageLoader, with the same tag check against the raw URL.
                        viewHolderSix.sdvNews.setImageURI(Uri.parse(list.get(position).getImages().get(0)));
                        finalViewHolderSix.sdvNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    finalViewHolderSix.sdvNews.setImageResource(R.mipmap.ic_launcher);
                    finalViewHolderSix.sdvNews.setTag(null);
                }
                // 获取阅读过的新闻的Id，判断新闻是否阅读过
                String readHistory6 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory6)) {
                    String[] read = readHistory6.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            viewHolderSix.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // A second final alias of the same holder, used by the click listener.
                final ViewHolderSix finalViewHolderSix1 = viewHolderSix;
                viewHolderSix.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("html_url", list.get(position).getH5url());
                        // gaojia_ruanwen true is the one extra that marks this row type for the
                        // article screen; the other extras match types 2 to 4.
                        bundle.putBoolean("gaojia_ruanwen", true);
                        bundle.putInt("nid", list.get(position).getNid());
                        bundle.putInt("is_shield", list.get(position).getIsShield());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!list.get(position).isRead()) {
                            finalViewHolderSix1.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                if (!TextUtils.isEmpty(userAdv)) {
                    viewHolderSix.tvTitle.setTextSize(20);
                } else {
                    viewHolderSix.tvTitle.setTextSize(16);
                }
                break;
            // 自主投放信流
            case 7:
                // A new AdBaiduLayout is created on every bind, and rlAdv is emptied first so a
                // recycled row holds only the newest one.
                AdBaiduLayout baidulayout = new AdBaiduLayout(context, "3903311");
                final ViewHolderSeven finalViewHolderSeven = viewHolderSeven;
                viewHolderSeven.rlAdv.removeAllViews();
                viewHolderSeven.rlAdv.addView(baidulayout);
                // Only a received ad changes the layout: rlAdv becomes wrap_content high with 20px
                // top and bottom margins and the divider line is shown. Until then, or after a
                // failed load, the container keeps its layout-file size.
                baidulayout.setAdListener(new AdBaiduListener() {
                    @Override
                    public void onReceiveAd() {
                        // 在广告数据下载成功时调用
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) finalViewHolderSeven.rlAdv.getLayoutParams();
                        layoutParams.weight = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.setMargins(0, 20, 0, 20);
                        finalViewHolderSeven.rlAdv.setLayoutParams(layoutParams);
                        finalViewHolderSeven.viewLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedReceiveAd(String s) {
                        // 在广告数据下载失败时调用
                    }

                    @Override
                    public void onClickAd() {
                        // 在广告被点击时调用
                    }
                });
                break;
            // 百度ssp
            case 8:
                // Like type 7, a new AdView per bind, a cleared container, and resizing deferred
                // to the listener that showBaiSsp installs.
                final AdView adView = new AdView(context, "3903184");
                viewHolderEight.rlAdv.removeAllViews();
                showBaiSsp(adView, viewHolderEight.rlAdv, viewHolderEight.viewLine);
                break;
            // 广点通、百度
            case 9:
                // Second ad slot: reads element 1 of the row's ad lists, so they need at least two
                // entries; with one entry, nothing is recorded or clicked.
                viewHolderNine.tvTitle.setText(list.get(position).getTitle());
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0)
                            .equals(viewHolderNine.ivNews.getTag())) {
                        imageLoader.displayImage(list.get(position).getImages().get(0),
                                viewHolderNine.ivNews, ImageOptions.getDefaultOptions3());
                        viewHolderNine.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderNine.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderNine.ivNews.setTag(null);
                }
                final List<NativeResponse> nrAdList2 = list.get(position).getNrAdList();
                final List<NativeADDataRef> nativeADDataRefList2 =
                        list.get(position).getNativeADDataRefList();
                // Impression for the second slot is reported whenever this row binds with twoAdv
                // 6.
                if (twoAdv == 6) {
                    if (nrAdList2 != null && nrAdList2.size() > 1) {
                        // 曝光上报，在数据展示时执行
                        NativeResponse nrAd = nrAdList2.get(1);
                        nrAd.recordImpression(convertView);
                    }
                }
                viewHolderNine.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // twoAdv 6 sends the tap to NativeResponse element 1, twoAdv 1 to
                        // NativeADDataRef element 1; other values leave the tap unhandled.
                        if (twoAdv == 6) {
                            if (nrAdList2 != null && nrAdList2.size() > 1) {
                                NativeResponse nrAd = nrAdList2.get(1);
                                nrAd.handleClick(v);
                            }
                        }
                        if (twoAdv == 1) {
                            if (nativeADDataRefList2 != null && nativeADDataRefList2.size() > 1) {
                                NativeADDataRef adItem = nativeADDataRefList2.get(1);
                                adItem.onClicked(v);
                            }
                        }
                    }
                });
                if (!TextUtils.isEmpty(userAdv)) {
                    viewHolderNine.tvTitle.setTextSize(20);
                } else {
                    viewHolderNine.tvTitle.setTextSize(16);
                }
                break;
            // 视频模式
            case 10:
                // Video row: with read_num 120 the count reads "  播放120次". Its tap opens the
                // article screen without greying the title, writing is_read, or calling saveNews.
                viewHolderTen.tvTitle.setText(list.get(position).getTitle());
                viewHolderTen.tvPlayCount.setText("  播放" + list.get(position).getRead_num() + "次");
                if (list.get(position).getImages() != null && list.get(position).getImages().size() > 0) {
                    if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                        if (!list.get(position).getImages().get(0)
                                .equals(viewHolderTen.ivVideo.getTag())) {
                            ViewGroup.LayoutParams params = viewHolderTen.ivVideo.getLayoutParams();
                            // Requests the full screen width through dip2px, with the view's
                            // layout height.
                            int width = DataTools.dip2px(context, getScreenWidth());
                            int height = DataTools.dip2px(context, params.height);
                            String url =
                                    list.get(position).getImages().get(0) + "?imageView2/1/w/" + width
                                            + "/h/" + height + "/format/jpg/q/75|imageslim";
                            imageLoader.displayImage(url, viewHolderTen.ivVideo,
                                    ImageOptions.getDefaultOptions3());
                            viewHolderTen.ivVideo.setTag(list.get(position).getImages().get(0));
                        }
                    } else {
                        // Video rows fall back to dt_big, not the launcher icon, when there is no
                        // image URL.
                        viewHolderTen.ivVideo.setImageResource(R.mipmap.dt_big);
                        viewHolderTen.ivVideo.setTag(null);
                    }
                } else {
                    viewHolderTen.ivVideo.setImageResource(R.mipmap.dt_big);
                    viewHolderTen.ivVideo.setTag(null);
                }

                viewHolderTen.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =
                                new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("html_url", list.get(position).getH5url());
                        bundle.putInt("nid", list.get(position).getNid());
                        bundle.putInt("is_shield", list.get(position).getIsShield());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * 不喜欢该新闻消息，取消类似新闻推荐，刷新
     */
    public void dontLikeNews(View view, final int position, final int nid) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_dislike_news, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, 160, 50, true);
        ImageView ivDislike = contentView.findViewById(R.id.iv_dislike);
        ivDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Removal comes before notifyDataSetChanged so the refreshed list no longer has
                // the row; the server report follows and its outcome does not change the list.
                list.remove(position);
                notifyDataSetChanged();
                httpNoDislike(nid);
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - popupWindow.getWidth(),
                location[1]);
    }

    /**
     * 显示pop
     */
    private void showPopupWindow(View view, final int position, final int nid) {
        SweetAlertDialog sd = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        sd.setCanceledOnTouchOutside(true);
        sd.setTitleText("取消类似新闻推荐~")
                .setCancelText("取消")
                .setConfirmText("不喜欢")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        list.remove(position);
                        notifyDataSetChanged();
                        httpNoDislike(nid);
                        // Clearing both listeners makes the final OK button just close the dialog
                        // instead of running the removal again.
                        sweetAlertDialog.setTitleText("设置成功")
                                .showCancelButton(false)
                                .setConfirmText("OK")
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                })
                .show();
    }

    /**
     * Reports a disliked nid to HttpConstant.NOT_CARE; offline, nothing is sent and nothing is
     * queued. Errors and responses are received but have no effect, since the list was already
     * changed by the caller.
     */
    public void httpNoDislike(int nid) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            // 获取保存的uid和token
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            } else if (!TextUtils.isEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
            // With the entry row bound at least once, the report also carries a fixed cid value.
            if (isComment) {
                map.put("cid", "tuijain");
            }
            map.put("nid", nid + "");
            HttpManager.postAsyn(HttpConstant.NOT_CARE, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(CommonResponse response) {
                    if (response.getStatus() == 200) {
                    }
                }
            }, map);
        }
    }

    /**
     * 显示邀请pop框
     */
    private void showInvitePop() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_index_invite, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        LinearLayout llPopContent = contentView.findViewById(R.id.ll_pop_content);
        // Alpha 150 out of 255 makes the panel's background about 59% opaque.
        llPopContent.getBackground().setAlpha(150);
        TextView tvWeixin = contentView.findViewById(R.id.tv_weixin);
        TextView tvPengyouquan = contentView.findViewById(R.id.tv_pengyouquan);
        TextView tvQQ = contentView.findViewById(R.id.tv_qq);
        TextView tvZone = contentView.findViewById(R.id.tv_zone);
        TextView tvCopyLink = contentView.findViewById(R.id.tv_copy_link);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 1);
            }
        });
        tvPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 2);
            }
        });
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 3);
            }
        });
        tvZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 4);
            }
        });
        tvCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 5);
            }
        });
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Anchored on llContent, which type-0 inflation sets; the only caller is the type-0 invite
        // button.
        mPopWindow.showAtLocation(llContent, Gravity.CENTER, 0, 0);
    }

    /**
     * 分享内容pop
     */
    public void showShareContentPop(final PopupWindow popupWindow, final int tag) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_index_share_content, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        final FrameLayout flPopContent = contentView.findViewById(R.id.fl_content);
        final ImageView ivClose = contentView.findViewById(R.id.iv_close);
        final Button btnSubmit = contentView.findViewById(R.id.btn_submit);
        flPopContent.getBackground().setAlpha(150);
        final ListView lvContent = contentView.findViewById(R.id.lv_content);
        if (NetWorkUtil.isNetworkConnected(context)) {
            // 获取保存的uid和token
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            // Logged-in users send uid and token; without them an empty "test" entry is sent
            // instead. Both cases send type "1".
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            } else {
                map.put("test", "");
            }
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp3>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a failed request only this popup closes, with a toast; the invite popup
                    // stays open.
                    mPopWindow.dismiss();
                    ToastUtils.show(context, "获取分享内容失败");
                }

                @Override
                public void onResponse(final IndexInviteResp3 response) {
                    // Any non-200 status leaves the popup as it is and the invite popup open.
                    if (response.getStatus() == 200) {
                        // Success closes the invite popup, resets the selection to the first title
                        // and shows the content frame with the title list.
                        popupWindow.dismiss();
                        isSelector = 0;
                        final IndexShareContentPopAdapter adapter =
                                new IndexShareContentPopAdapter(context, response.getData().getTitle());
                        adapter.setIsSelector(isSelector);
                        lvContent.setAdapter(adapter);
                        flPopContent.setVisibility(View.VISIBLE);
                        // Tapping a title stores its index, which drives the highlighted row, the
                        // shared title text, the clipboard text and the num parameter of browser
                        // links.
                        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // isSelector is an adapter field, reset to 0 when this popup's
                                // titles arrive, and it goes into the num parameter as a 1-based
                                // value.
                                isSelector = i;
                                adapter.setIsSelector(isSelector);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // 提交
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Builds the IndexInviteResp handed to the share helpers: first
                                // icon, invite code, link, nid, description, and a title made of
                                // the selected title followed by the look text.
                                final String shareLink = response.getData().getLink();
                                final IndexInviteResp resp = new IndexInviteResp();
                                resp.setApp_name(response.getData().getApp_name());
                                // Element 0 of the icon list is read, so the server must send at
                                // least one icon.
                                resp.setIcon(response.getData().getIcon().get(0));
                                resp.setInvite_code(response.getData().getInvite_code());
                                resp.setLink(shareLink);
                                resp.setNid(response.getData().getNid());
                                // isSelector indexes the title list, so it must be below that
                                // list's size. It is reset to 0 when this popup's titles arrive.
                                resp.setTitle(response.getData().getTitle().get(isSelector)
                                        + response.getData().getLook());
                                resp.setDescription(response.getData().getDescription());
                                final ShareSDKUtils shareSDKUtils =
                                        new ShareSDKUtils(context, resp, mPopWindow);

                                // Copies the icon list into an array for ShareWeChatUtils2.
                                List<String> images = response.getData().getIcon();
                                final String[] urls = new String[images.size()];
                                for (int i = 0; i < images.size(); i++) {
                                    urls[i] = response.getData().getIcon().get(i);
                                }

                                final ShareWeChatUtils2 shareWeChatUtils =
                                        new ShareWeChatUtils2(context, urls, shareLink + response.getData().getTitle().get(isSelector), shareLink);

                                // 调用分享
                                final String shareUrl = AppApplication.getPreferenceHelper().getString("share_url", "");
                                switch (tag) {
                                    // 微信
                                    case 1:
                                        // Chat channel order: when the server flag isShareOpen is
                                        // 1 and CheckPacketUtil.isQQClientAvailable passes,
                                        // MyShareTask shares with scene 0; otherwise one of two
                                        // browser packages opens a link if installed and share_url
                                        // is set; otherwise ShareWeChatUtils2.shareWeChat("").
                                        if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(context)) {
                                            ToastUtils.show(context, "分享中...");
                                            // 微信会话
                                            mTargetScene = 0;
                                            //创建异步请求
                                            IndexInviteResp indexInviteResp = new IndexInviteResp();
                                            indexInviteResp.setData(resp);
                                            // MyShareTask receives getIcons() as a single-element
                                            // array, not the icon list copied above.
                                            new MyShareTask(new String[]{response.getData().getIcons()}, context, api, indexInviteResp, mTargetScene).execute();

                                        } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isQQPkgInstalled(context)) {//QQ浏览器分享
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            // The link is share_url plus uid, the 1-based title
                                            // number and tp=1; with uid 42 and the third title
                                            // picked (isSelector 2) it ends in
                                            // "&uid=42&num=3&tp=1". uid is the value read when the
                                            // popup opened.
                                            Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=1");
                                            intent.setData(content_url);
                                            // setClassName makes the intent open that package and
                                            // activity directly; the package check above is meant
                                            // to pass before this line runs.
                                            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                            context.startActivity(intent);

                                        } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isUCPkgInstalled(context)) {//UC浏览器分享
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=1");
                                            intent.setData(content_url);
                                            intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                            context.startActivity(intent);

                                        } else {
                                            shareWeChatUtils.shareWeChat("");
                                        }
                                        break;
                                    // 朋友圈
                                    case 2:
                                        // Moments channel: same order as the chat channel, but
                                        // MyShareTask gets scene 1, browser links carry tp=2, and
                                        // the last fallback is ShareWeChatUtils2.share().
                                        if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(context)) {
                                            // 微信朋友圈
                                            mTargetScene = 1;
                                            //创建异步请求
                                            IndexInviteResp indexInviteResp = new IndexInviteResp();
                                            indexInviteResp.setData(resp);
                                            new MyShareTask(new String[]{response.getData().getIcons()}, context, api, indexInviteResp, mTargetScene).execute();

                                        } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isQQPkgInstalled(context)) {//QQ浏览器分享
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=2");
                                            intent.setData(content_url);
                                            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                            context.startActivity(intent);

                                        } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isUCPkgInstalled(context)) {//UC浏览器分享
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=2");
                                            intent.setData(content_url);
                                            intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                            context.startActivity(intent);

                                        } else {
                                            shareWeChatUtils.share();
                                        }
                                        break;
                                    // QQ
                                    case 3:
                                        // QQ and zone channels go straight to ShareSDKUtils, which
                                        // was given this popup so it can close it.
                                        shareSDKUtils.shareQQ();
                                        break;
                                    // QQ空间
                                    case 4:
                                        shareSDKUtils.shareZone();
                                        break;
                                    //复制链接
                                    case 5:
                                        // Copy channel: the clipboard text is the selected title
                                        // followed by the link with nothing between, so title "A"
                                        // and link "L" give "AL". The popup closes and the HUD
                                        // confirms.
                                        String text = "";
                                        ClipboardManager myClipboard;
                                        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData myClip;
                                        text = response.getData().getTitle().get(isSelector) + response.getData().getLink();
                                        myClip = ClipData.newPlainText("text", text);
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
        // The frame and close icon dismiss this popup whether or not the request was sent.
        flPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.showAtLocation(llContent, Gravity.CENTER, 0, 0);
    }

    /**
     * Appends the row at position to the "history_read" list in ACache. When the cache has no
     * list, or an empty one, a new list with just this entry is written. Otherwise the whole list
     * is scanned for the nid and, only if absent, the entry is added and the full list written
     * back, so each nid appears at most once.
     */
    public void saveNews(int position) {
        // The cached object is cast to ArrayList<HistoryReadEntity>, so anything else stored under
        // this key fails the cast.
        ArrayList<HistoryReadEntity> historyList = (ArrayList<HistoryReadEntity>) aCache.getAsObject("history_read");
        if (historyList != null && historyList.size() > 0) {
            boolean isRead = false;
            // The scan does not stop at the first match; it only decides whether to add.
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getNid() == list.get(position).getNid()) {
                    isRead = true;
                }
            }
            if (!isRead) {
                HistoryReadEntity history = new HistoryReadEntity();
                history.setNid(list.get(position).getNid());
                history.setTitle(list.get(position).getTitle());
                history.setUrl(list.get(position).getUrl());
                history.setVideo_url(list.get(position).getVideo_url());
                history.setAuthor(list.get(position).getAuthor());
                history.setPosttime(list.get(position).getPosttime());
                historyList.add(history);
                aCache.put("history_read", historyList);
            }
        } else {
            ArrayList<HistoryReadEntity> dataList = new ArrayList<>();
            HistoryReadEntity history = new HistoryReadEntity();
            history.setNid(list.get(position).getNid());
            history.setTitle(list.get(position).getTitle());
            history.setUrl(list.get(position).getUrl());
            history.setVideo_url(list.get(position).getVideo_url());
            history.setAuthor(list.get(position).getAuthor());
            history.setPosttime(list.get(position).getPosttime());
            dataList.add(history);
            aCache.put("history_read", dataList);
        }
    }

    /**
     * Installs the listener before adding the AdView to rlAdv. Only onAdShow changes layout,
     * giving rlAdv wrap_content height with 20px vertical margins and showing the divider; the
     * other callbacks only log under "ssp" or do nothing, so a failed ad leaves the container at
     * its layout-file size.
     */
    public void showBaiSsp(AdView adView, final RelativeLayout rlAdv, final View viewLine) {
        adView.setListener(new AdViewListener() {
            public void onAdSwitch() {
                Log.w("ssp", "onAdSwitch");
            }

            public void onAdShow(JSONObject info) {
                Log.w("ssp", "onAdShow " + info.toString());
                // The cast needs rlAdv's parent to be a LinearLayout, which is true for the type-8
                // layout that provides it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAdv.getLayoutParams();
                layoutParams.weight = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(0, 20, 0, 20);
                rlAdv.setLayoutParams(layoutParams);
                viewLine.setVisibility(View.VISIBLE);
            }

            public void onAdReady(AdView adView) {
                Log.w("ssp", "onAdReady " + adView);
            }

            public void onAdFailed(String reason) {
                Log.w("ssp", "onAdFailed " + reason);
            }

            public void onAdClick(JSONObject info) {
            }

            public void onAdClose(JSONObject arg0) {
                Log.w("ssp", "onAdClose");
            }
        });
        rlAdv.addView(adView);
    }

    /**
     * 获取手机屏幕的宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }

    /**
     * Holder for type 9 rows; unlike ViewHolderFive it has no parentBlock.
     */
    public class ViewHolderNine {
        LinearLayout llContent;
        TextView tvTitle;
        ImageView ivNews;
    }

    /**
     * Holder for type 8 rows; rlAdv receives the AdView and viewLine appears once an ad shows.
     */
    public class ViewHolderEight {
        RelativeLayout rlAdv;
        LinearLayout llMain;
        View viewLine;
    }

    /**
     * Holder for type 7 rows; rlAdv receives the AdBaiduLayout and viewLine appears once an ad is
     * received.
     */
    public class ViewHolderSeven {
        RelativeLayout rlAdv;
        LinearLayout llMain;
        View viewLine;
    }

    /**
     * Holder for type 2 rows, the single-image layout.
     */
    public class ViewHolderOne {
        LinearLayout llContent;
        TextView tvTitle;
        ImageView ivNews;
        TextView tvSubject;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        RelativeLayout rlDislike;
        ImageView ivDislike;
    }

    /**
     * Holder for type 4 rows, with three thumbnails in index order left, centre, right.
     */
    public class ViewHolderTwo {
        LinearLayout llContent;
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        RelativeLayout rlDislike;
        ImageView ivDislike;
    }

    /**
     * Holder for type 3 rows, the large-image layout, which has no dislike button.
     */
    public class ViewHolderThree {
        LinearLayout llContent;
        TextView tvTitle;
        ImageView ivNews;
        TextView tvName;
        TextView tvRead;
    }

    /**
     * Holder for type 1 rows, the text-only layout.
     */
    public class ViewHolderFour {
        LinearLayout llContent;
        TextView tvTitle;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        RelativeLayout rlDislike;
        ImageView ivDislike;
    }

    /**
     * Holder for type 5 rows; parentBlock receives the CpuAdView when the feeds_lm preference is
     * set.
     */
    public class ViewHolderFive {
        LinearLayout llContent;
        TextView tvTitle;
        RelativeLayout parentBlock;
        ImageView ivNews;
    }

    /**
     * Holder for type 6 rows, whose image is a SimpleDraweeView.
     */
    public class ViewHolderSix {
        LinearLayout llContent;
        TextView tvTitle;
        TextView tvReadMoney;
        TextView tvReadNum;
        SimpleDraweeView sdvNews;
    }

    /**
     * Holder for type 10 video rows.
     */
    public class ViewHolderTen {
        LinearLayout llContent;
        TextView tvTitle;
        TextView tvPlayCount;
        ImageView ivVideo;
    }

    /**
     * Device id from TelephonyManager, used by httpNoDislike as the fallback "only" value when no
     * uid and token are stored.
     */
    public String getIMEI() {
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }

}
