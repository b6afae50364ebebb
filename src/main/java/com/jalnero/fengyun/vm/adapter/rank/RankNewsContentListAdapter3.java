/*
 * Binds a ranked list of RankBombResp items to eight row layouts, and each item's images_show
 * value picks its layout. News rows (types 0 to 3) show a rank badge, title, author, read count
 * and zero, one or three images. Their titles turn gray when the item's id is in the '#'-separated
 * "is_read" preference. A tap on a news row opens IndexNewsShowActivity, appends the id to that
 * preference and adds the item to the "history_read" cache through saveNews. Ad rows of types 4
 * and 7 pass impressions and taps to the native ad objects stored on the item, with oneAdv or
 * twoAdv choosing which ad list is used. Types 5 and 6 build a new banner ad view on every bind.
 * The item list is held by reference, so the read flags set while binding are written onto the
 * caller's objects.
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.ssp.mobile.AdBaiduLayout;
import com.baidu.ssp.mobile.AdBaiduListener;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.http.entity.rank.RankBombResp;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The only state kept here is the list, the cache handle and the two ad selectors; read state
 * lives in the preference and on the items, and per-row views live in the holder classes below.
 */
public class RankNewsContentListAdapter3 extends BaseAdapter {

    /**
     * Must be an Activity: it inflates every row, starts the news screen with startActivity, and
     * is passed to both banner ad constructors.
     */
    private Activity context;
    /**
     * Stored as passed, not copied. getView changes its items through setIsRead, and each news
     * click handler calls list.get(position) when the tap happens, so the caller's list drives
     * both binding and clicks.
     */
    private List<RankBombResp> list;
    /**
     * Opened from the same Activity in the constructor; saveNews reads and rewrites the
     * "history_read" list through it.
     */
    private ACache aCache;
    /**
     * Chooses how type 4 rows handle their ad. With 6, the first NativeResponse on the item gets
     * impressions and clicks; with 1, the first NativeADDataRef gets clicks; with any other value
     * the row shows its title and image but ignores taps.
     */
    private int oneAdv;
    /**
     * The same choice as oneAdv, but for type 7 rows, which use the second element (index 1) of
     * each ad list.
     */
    private int twoAdv;

    /**
     * Process-wide Universal Image Loader singleton; it has to be initialised before the first
     * image row is bound, because displayImage refuses to run otherwise.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The ad selectors are fixed for the life of the adapter; the constructor checks none of its
     * arguments.
     */
    public RankNewsContentListAdapter3(Activity context, List<RankBombResp> list, int oneAdv, int twoAdv) {
        this.context = context;
        this.list = list;
        this.oneAdv = oneAdv;
        this.twoAdv = twoAdv;
        this.aCache = ACache.get(context);
    }

    @Override
    public int getCount() {
        // Ad rows are ordinary items of the same list, so they are counted along with the news
        // rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when items are inserted or removed
        // above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps images_show 1..8 onto view types 0..7. The value has to stay in that range to fit
        // the 8 types reported by getViewTypeCount; for example images_show 4 gives type 3, the
        // three-image layout.
        return list.get(position).getImages_show() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of types getItemViewType can return; each switch in getView covers
        // exactly 0 to 7.
        return 8;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderOne viewHolderOne = null;
        ViewHolderTwo viewHolderTwo = null;
        ViewHolderThree viewHolderThree = null;
        ViewHolderFour viewHolderFour = null;
        ViewHolderFive viewHolderFive = null;
        ViewHolderNine viewHolderNine = null;
        ViewHolderSeven viewHolderSeven = null;
        ViewHolderEight viewHolderEight = null;

        // Computed once and used by all three switches, so the inflate, reuse and bind stages
        // agree on the layout.
        final int type = getItemViewType(position);
        if (convertView == null) {
            // Type numbers do not follow the layout names: type 0 uses the "four" layout, 1 "one",
            // 2 "three" and 3 "two", while types 4 and 7 share the index "five" layout with
            // separate holder classes.
            switch (type) {
                case 0:
                    viewHolderFour = new ViewHolderFour();
                    convertView = View.inflate(context, R.layout.adapter_rank_news_content_four, null);
                    viewHolderFour.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolderFour.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    // Taken from the freshly inflated title so that later binds can restore the
                    // layout's own colors after an earlier item on this recycled view was grayed
                    // as read.
                    viewHolderFour.titleColors = viewHolderFour.tvTitle.getTextColors();
                    viewHolderFour.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderFour.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderFour.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderFour.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderFour);
                    break;
                case 1:
                    viewHolderOne = new ViewHolderOne();
                    convertView = View.inflate(context, R.layout.adapter_rank_news_content_one, null);
                    viewHolderOne.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolderOne.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderOne.titleColors = viewHolderOne.tvTitle.getTextColors();
                    viewHolderOne.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    viewHolderOne.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderOne.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderOne.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderOne.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderOne);
                    break;
                case 2:
                    viewHolderThree = new ViewHolderThree();
                    convertView = View.inflate(context, R.layout.adapter_rank_news_content_three, null);
                    viewHolderThree.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolderThree.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderThree.titleColors = viewHolderThree.tvTitle.getTextColors();
                    viewHolderThree.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    viewHolderThree.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderThree.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderThree.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    convertView.setTag(viewHolderThree);
                    break;
                case 3:
                    viewHolderTwo = new ViewHolderTwo();
                    convertView = View.inflate(context, R.layout.adapter_rank_news_content_two, null);
                    viewHolderTwo.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolderTwo.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderTwo.titleColors = viewHolderTwo.tvTitle.getTextColors();
                    viewHolderTwo.ivLeft = (ImageView) convertView.findViewById(R.id.iv_left);
                    viewHolderTwo.ivCenter = (ImageView) convertView.findViewById(R.id.iv_center);
                    viewHolderTwo.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
                    viewHolderTwo.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderTwo.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderTwo.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderTwo.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    convertView.setTag(viewHolderTwo);
                    break;
                case 4:
                    viewHolderFive = new ViewHolderFive();
                    convertView = View.inflate(context, R.layout.adapter_index_news_content_five, null);
                    viewHolderFive.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderFive.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderFive.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    convertView.setTag(viewHolderFive);
                    break;
                case 5:
                    viewHolderSeven = new ViewHolderSeven();
                    convertView = View.inflate(context, R.layout.adapter_index_adv_zizhutoufang, null);
                    viewHolderSeven.rlAdv = (RelativeLayout) convertView.findViewById(R.id.rl_adv);
                    viewHolderSeven.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
                    viewHolderSeven.viewLine = convertView.findViewById(R.id.view_line);
                    convertView.setTag(viewHolderSeven);
                    break;
                case 6:
                    viewHolderEight = new ViewHolderEight();
                    convertView = View.inflate(context, R.layout.adapter_index_adv_baidu_ssp, null);
                    viewHolderEight.rlAdv = (RelativeLayout) convertView.findViewById(R.id.rl_adv);
                    viewHolderEight.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
                    viewHolderEight.viewLine = convertView.findViewById(R.id.view_line);
                    convertView.setTag(viewHolderEight);
                    break;
                case 7:
                    viewHolderNine = new ViewHolderNine();
                    convertView = View.inflate(context, R.layout.adapter_index_news_content_five, null);
                    viewHolderNine.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderNine.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderNine.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    convertView.setTag(viewHolderNine);
                    break;
            }
        } else {
            // A recycled row already carries the holder made when it was inflated, so no
            // findViewById lookups are repeated here.
            switch (type) {
                case 0:
                    viewHolderFour = (ViewHolderFour) convertView.getTag();
                    break;
                case 1:
                    viewHolderOne = (ViewHolderOne) convertView.getTag();
                    break;
                case 2:
                    viewHolderThree = (ViewHolderThree) convertView.getTag();
                    break;
                case 3:
                    viewHolderTwo = (ViewHolderTwo) convertView.getTag();
                    break;
                case 4:
                    viewHolderFive = (ViewHolderFive) convertView.getTag();
                    break;
                case 5:
                    viewHolderSeven = (ViewHolderSeven) convertView.getTag();
                    break;
                case 6:
                    viewHolderEight = (ViewHolderEight) convertView.getTag();
                    break;
                case 7:
                    viewHolderNine = (ViewHolderNine) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                // The rank shown is 1-based, so position 0 shows "1".
                viewHolderFour.tvNumber.setText("" + (position + 1));
                // Positions 0, 1 and 2 each get their own badge drawable, and every later position
                // shares the fourth. The background is set on every bind, so a recycled badge
                // never keeps a top-three look at a lower rank.
                switch (position) {
                    case 0:
                        viewHolderFour.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_one);
                        break;
                    case 1:
                        viewHolderFour.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_two);
                        break;
                    case 2:
                        viewHolderFour.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_three);
                        break;
                    default:
                        viewHolderFour.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_four);
                        break;
                }
                viewHolderFour.tvTitle.setText(list.get(position).getTitle());
                // Reset before the read check below; without it, a recycled view that last showed
                // a read item would keep a gray title for an unread one.
                viewHolderFour.tvTitle.setTextColor(viewHolderFour.titleColors);
                viewHolderFour.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderFour.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                // The history is one string of ids, each followed by '#', for example "12#34#".
                // String.split drops the trailing empty piece and gives ["12", "34"], so an item
                // with id 34 is grayed and flagged. Each piece has to parse as an int for
                // Integer.parseInt, and an empty or missing value skips the scan.
                final String readHistory = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory)) {
                    String[] read = readHistory.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getId() == Integer.parseInt(read[i])) {
                            viewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // The flag is kept on the list item, so it lasts through rebinds, and
                            // the click handler checks it before appending the id.
                            list.get(position).setIsRead(true);
                        }
                    }
                }

                // Copied to a final local so the anonymous listener can reach this row's holder.
                final ViewHolderFour finalViewHolderFour = viewHolderFour;
                // A new listener replaces the old one on each bind. It captures the bind position
                // and looks the item up only when tapped.
                viewHolderFour.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seven extras go to the news screen: title, url, nid, video url, author,
                        // post time, and the h5 url under "html_url".
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putInt("nid", list.get(position).getId());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("html_url", list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        if (!list.get(position).isRead()) {
                            finalViewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // The new id is appended to the preference value as it stands at
                            // click time.
                            // The id is written only if the item was not marked read during
                            // binding, which keeps one item from adding its id again on a later
                            // click after a rebind.
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        // Runs on every tap, whether or not the item was already read; saveNews
                        // checks the cached history for duplicates itself.
                        saveNews(position);
                    }
                });
                break;
            case 1:
                viewHolderOne.tvNumber.setText("" + (position + 1));
                switch (position) {
                    case 0:
                        viewHolderOne.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_one);
                        break;
                    case 1:
                        viewHolderOne.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_two);
                        break;
                    case 2:
                        viewHolderOne.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_three);
                        break;
                    default:
                        viewHolderOne.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_four);
                        break;
                }
                viewHolderOne.tvTitle.setText(list.get(position).getTitle());
                viewHolderOne.tvTitle.setTextColor(viewHolderOne.titleColors);
                // This layout needs images to be non-null with at least one entry.
                // TextUtils.isEmpty treats a null and an empty first address alike and sends both
                // to the placeholder branch.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    // The tag holds the bare image address last requested for this ImageView. When
                    // it equals the item's address the load is skipped, so scrolling back to a row
                    // that still shows its image does not start a new request.
                    if (!list.get(position).getImages().get(0).equals(viewHolderOne.ivNews.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderOne.ivNews.getLayoutParams();
                        // The width is DataTools.dip2px applied to the display width less 10, and
                        // the height is dip2px of the ImageView's layout height; on a display 1080
                        // wide the width argument is 1070.
                        int width = DataTools.dip2px(context, getScreenWidth() - 10);
                        int height = DataTools.dip2px(context, params.height);
                        // Builds a resize request by appending a query to the image address. If
                        // width and height come out as 1070 and 400, the suffix is
                        // "?imageView2/1/w/1070/h/400/format/jpg/q/75|imageslim".
                        String url = list.get(position).getImages().get(0) + "?imageView2/1/w/" + width
                                + "/h/" + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, viewHolderOne.ivNews,
                                ImageOptions.getDefaultOptions());
                        // Tagged with the address without the query, which is what the equality
                        // check above compares.
                        viewHolderOne.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    // With no image, a fixed placeholder is shown and the tag cleared, so the next
                    // item with an image on this recycled view always loads it.
                    viewHolderOne.ivNews.setImageResource(R.mipmap.long_ditu);
                    viewHolderOne.ivNews.setTag(null);
                }
                viewHolderOne.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderOne.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                final String readHistory2 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory2)) {
                    String[] read = readHistory2.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getId() == Integer.parseInt(read[i])) {
                            viewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }

                final ViewHolderOne finalViewHolderOne = viewHolderOne;
                viewHolderOne.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putInt("nid", list.get(position).getId());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("html_url", list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if (!list.get(position).isRead()) {
                            finalViewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            case 2:
                // A single-image row whose holder has no time field; otherwise its binding follows
                // type 1.
                viewHolderThree.tvNumber.setText("" + (position + 1));
                switch (position) {
                    case 0:
                        viewHolderThree.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_one);
                        break;
                    case 1:
                        viewHolderThree.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_two);
                        break;
                    case 2:
                        viewHolderThree.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_three);
                        break;
                    default:
                        viewHolderThree.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_four);
                        break;
                }
                viewHolderThree.tvTitle.setText(list.get(position).getTitle());
                viewHolderThree.tvTitle.setTextColor(viewHolderThree.titleColors);

                // Uses the same skip-if-tagged loading as type 1, but the empty case shows the
                // launcher icon instead of the long placeholder.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderThree.ivNews.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderThree.ivNews.getLayoutParams();
                        int width = DataTools.dip2px(context, getScreenWidth() - 10);
                        int height = DataTools.dip2px(context, params.height);
                        String url = list.get(position).getImages().get(0) + "?imageView2/1/w/" + width
                                + "/h/" + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, viewHolderThree.ivNews,
                                ImageOptions.getDefaultOptions());
                        viewHolderThree.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderThree.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderThree.ivNews.setTag(null);
                }

                viewHolderThree.tvPromulgator.setText(list.get(position).getAuthor());

                viewHolderThree.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                final String readHistory3 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory3)) {
                    String[] read = readHistory3.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getId() == Integer.parseInt(read[i])) {
                            viewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Logs the id of every bound type 2 row at info level under the tag "qqq".
                Log.i("qqq", "nid:::" + list.get(position).getId());
                final ViewHolderThree finalViewHolderThree = viewHolderThree;
                viewHolderThree.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putInt("nid", list.get(position).getId());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("html_url", list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        if (!list.get(position).isRead()) {
                            finalViewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            case 3:
                // The three-image row needs at least three entries in images, because slots 0, 1
                // and 2 are read without a size check.
                viewHolderTwo.tvNumber.setText("" + (position + 1));
                switch (position) {
                    case 0:
                        viewHolderTwo.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_one);
                        break;
                    case 1:
                        viewHolderTwo.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_two);
                        break;
                    case 2:
                        viewHolderTwo.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_three);
                        break;
                    default:
                        viewHolderTwo.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_four);
                        break;
                }
                viewHolderTwo.tvTitle.setText(list.get(position).getTitle());
                viewHolderTwo.tvTitle.setTextColor(viewHolderTwo.titleColors);

                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderTwo.ivLeft.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivLeft.getLayoutParams();
                        // The three-image layout subtracts 6 instead of 10 from the display width
                        // before calling dip2px.
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url = list.get(position).getImages().get(0) + "?imageView2/1/w/" + width
                                + "/h/" + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, viewHolderTwo.ivLeft,
                                ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivLeft.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderTwo.ivLeft.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivLeft.setTag(null);
                }

                // Each image slot tests whether its own image is empty, then loads images 0, 1 and
                // 2 respectively.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(1))) {
                    if (!list.get(position).getImages().get(1).equals(viewHolderTwo.ivCenter.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url = list.get(position).getImages().get(1) + "?imageView2/1/w/" + width
                                + "/h/" + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, viewHolderTwo.ivCenter,
                                ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivCenter.setTag(list.get(position).getImages().get(1));
                    }
                } else {
                    viewHolderTwo.ivCenter.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivCenter.setTag(null);
                }

                if (!TextUtils.isEmpty(list.get(position).getImages().get(2))) {
                    if (!list.get(position).getImages().get(2).equals(viewHolderTwo.ivRight.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();
                        int width = DataTools.dip2px(context, getScreenWidth() - 6);
                        int height = DataTools.dip2px(context, params.height);
                        String url = list.get(position).getImages().get(2) + "?imageView2/1/w/" + width
                                + "/h/" + height + "/format/jpg/q/75|imageslim";
                        imageLoader.displayImage(url, viewHolderTwo.ivRight,
                                ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivRight.setTag(list.get(position).getImages().get(2));
                    }
                } else {
                    viewHolderTwo.ivRight.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivRight.setTag(null);
                }

                viewHolderTwo.tvPromulgator.setText(list.get(position).getAuthor());

                viewHolderTwo.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                final String readHistory4 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory4)) {
                    String[] read = readHistory4.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getId() == Integer.parseInt(read[i])) {
                            viewHolderTwo.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }

                final ViewHolderTwo finalViewHolderTwo = viewHolderTwo;
                viewHolderTwo.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("news_title", list.get(position).getTitle());
                        bundle.putString("news_url", list.get(position).getUrl());
                        bundle.putInt("nid", list.get(position).getId());
                        bundle.putString("news_video_url", list.get(position).getVideo_url());
                        bundle.putString("news_author", list.get(position).getAuthor());
                        bundle.putString("news_time", list.get(position).getPosttime());
                        bundle.putString("html_url", list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                        if (!list.get(position).isRead()) {
                            finalViewHolderTwo.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            case 4:
                // Ad rows have no rank badge and no read tracking; their title and image come
                // straight from the item.
                viewHolderFive.tvTitle.setText(list.get(position).getTitle());

                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderFive.ivNews.getTag())) {
                        // Loads the address as it is, with no resize query, and uses
                        // ImageOptions.getDefaultOptions3 in place of the default options used for
                        // news rows.
                        imageLoader.displayImage(list.get(position).getImages().get(0), viewHolderFive.ivNews,
                                ImageOptions.getDefaultOptions3());
                        viewHolderFive.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderFive.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderFive.ivNews.setTag(null);
                }

                // Both ad lists are read at bind time and captured by the listener, so a tap uses
                // the lists present when the row was bound. News rows, by contrast, look their
                // item up when tapped.
                final List<NativeResponse> nrAdList = list.get(position).getNrAdList();
                final List<NativeADDataRef> nativeADDataRefList = list.get(position).getNativeADDataRefList();
                // While oneAdv is 6 and the list has an element, recordImpression is called with
                // the whole row view on every bind, so rebinding the same row calls it again.
                if (oneAdv == 6) {
                    if (nrAdList != null && nrAdList.size() > 0) {
                        NativeResponse nrAd = nrAdList.get(0);
                        nrAd.recordImpression(convertView);
                    }
                }
                viewHolderFive.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With oneAdv 6 the tap goes to the first NativeResponse, and with 1 to
                        // the first NativeADDataRef. Any other value, or a null or empty list,
                        // makes the tap do nothing.
                        if (oneAdv == 6) {
                            if (nrAdList != null && nrAdList.size() > 0) {
                                NativeResponse nrAd = nrAdList.get(0);
                                nrAd.handleClick(v);
                            }
                        }

                        if (oneAdv == 1) {
                            if (nativeADDataRefList != null && nativeADDataRefList.size() > 0) {
                                nativeADDataRefList.get(0).onClicked(v);
                            }
                        }
                    }
                });
                break;
            case 5:
                // A new ad layout is created and added to the container on every bind of this row,
                // replacing the one added by the previous bind.
                final AdBaiduLayout baidulayout = new AdBaiduLayout(context, "BAIDU_ADPLACE_ID");
                viewHolderSeven.rlAdv.removeAllViews();
                viewHolderSeven.rlAdv.addView(baidulayout);
                final ViewHolderSeven finalViewHolderSeven = viewHolderSeven;
                // Until onReceiveAd fires, the container keeps whatever layout params and divider
                // visibility it was inflated with or last left with. A failed request or a click
                // changes nothing.
                baidulayout.setAdListener(new AdBaiduListener() {
                    @Override
                    public void onReceiveAd() {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) finalViewHolderSeven.rlAdv.getLayoutParams();
                        layoutParams.weight = LinearLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        // Adds 20 pixels of margin above and below; setMargins takes pixels, not
                        // dp.
                        layoutParams.setMargins(0, 20, 0, 20);
                        // Because the holder is reused, these params stay on the recycled
                        // container for later rows of this type, even before their own ad arrives.
                        finalViewHolderSeven.rlAdv.setLayoutParams(layoutParams);
                        finalViewHolderSeven.viewLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailedReceiveAd(String s) {

                    }

                    @Override
                    public void onClickAd() {

                    }
                });
                break;
            case 6:
                // A new AdView is built on every bind of a type 6 row. removeAllViews drops the
                // previous one first, so the container holds only the newest.
                AdView adView = new AdView(context, "BAIDU_SSP_ADPLACE_ID");
                viewHolderEight.rlAdv.removeAllViews();
                // showBaiSsp attaches the listener and then adds the view to the container.
                showBaiSsp(adView, viewHolderEight.rlAdv, viewHolderEight.viewLine);

                break;
            case 7:
                // Mirrors type 4 but uses the second ad of each list, so a list needs at least two
                // elements before this row records impressions or forwards taps.
                viewHolderNine.tvTitle.setText(list.get(position).getTitle());

                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderNine.ivNews.getTag())) {
                        imageLoader.displayImage(list.get(position).getImages().get(0), viewHolderNine.ivNews,
                                ImageOptions.getDefaultOptions3());
                        viewHolderNine.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderNine.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderNine.ivNews.setTag(null);
                }

                final List<NativeResponse> nrAdList2 = list.get(position).getNrAdList();
                final List<NativeADDataRef> nativeADDataRefList2 = list.get(position).getNativeADDataRefList();
                // The size check is > 1 because index 1 is read.
                if (twoAdv == 6) {
                    if (nrAdList2 != null && nrAdList2.size() > 1) {
                        NativeResponse nrAd = nrAdList2.get(1);
                        nrAd.recordImpression(convertView);
                    }
                }
                viewHolderNine.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (twoAdv == 6) {
                            if (nrAdList2 != null && nrAdList2.size() > 1) {
                                NativeResponse nrAd = nrAdList2.get(1);
                                nrAd.handleClick(v);
                            }
                        }

                        // twoAdv 1 forwards the tap to the second NativeADDataRef; any other value
                        // than 6 or 1 leaves the tap with no effect.
                        if (twoAdv == 1) {
                            if (nativeADDataRefList2 != null && nativeADDataRefList2.size() > 1) {
                                nativeADDataRefList2.get(1).onClicked(v);
                            }
                        }
                    }
                });
                break;
        }
        // For a type outside 0..7 no case runs, so this is the recycled view unchanged, or null
        // when none was passed in.
        return convertView;
    }

    /**
     * Holder for type 1 rows. titleColors keeps the inflated title's color list so that a grayed
     * title can be restored on rebind.
     */
    public class ViewHolderOne {
        ColorStateList titleColors;
        TextView tvNumber;
        TextView tvTitle;
        ImageView ivNews;
        LinearLayout llContent;
        TextView tvPromulgator;
        TextView tvTime;
        TextView tvReadCount;
    }

    /**
     * Holder for type 3 rows; its three image slots load images 0, 1 and 2 of the item.
     */
    public class ViewHolderTwo {
        ColorStateList titleColors;
        TextView tvNumber;
        TextView tvTitle;
        ImageView ivLeft, ivCenter, ivRight;
        LinearLayout llContent;
        TextView tvPromulgator;
        TextView tvTime;
        TextView tvReadCount;
    }

    /**
     * Holder for type 2 rows; unlike the other news holders it has no time view.
     */
    public class ViewHolderThree {
        ColorStateList titleColors;
        TextView tvNumber;
        TextView tvTitle;
        ImageView ivNews;
        LinearLayout llContent;
        TextView tvPromulgator;
        TextView tvReadCount;
    }

    /**
     * Holder for type 0 rows, which show text only, with no image view.
     */
    public class ViewHolderFour {
        ColorStateList titleColors;
        TextView tvNumber;
        TextView tvTitle;
        LinearLayout llContent;
        TextView tvPromulgator;
        TextView tvTime;
        TextView tvReadCount;
    }

    /**
     * Holder for type 4 ad rows. It has the same fields as ViewHolderNine, but as its own class
     * the cast in getView stays tied to one view type.
     */
    public class ViewHolderFive {
        TextView tvTitle;
        ImageView ivNews;
        LinearLayout llContent;
    }

    /**
     * Holder for type 5 rows. rlAdv receives a new ad layout on each bind, and viewLine is shown
     * once an ad arrives.
     */
    public class ViewHolderSeven {
        RelativeLayout rlAdv;
        LinearLayout llMain;
        View viewLine;
    }

    /**
     * Holder for type 6 rows, filled by showBaiSsp with a new AdView on each bind.
     */
    public class ViewHolderEight {
        RelativeLayout rlAdv;
        LinearLayout llMain;
        View viewLine;
    }

    /**
     * Holder for type 7 ad rows, bound from the second element of each ad list.
     */
    public class ViewHolderNine {
        TextView tvTitle;
        ImageView ivNews;
        LinearLayout llContent;
    }

    /**
     * Keeps a reading history in the cache under "history_read", one entry per news id. When the
     * cached list is null or empty, a new one-element list replaces it. Otherwise the item is
     * appended, and the list written back, only if no entry has the same nid; with cached nids [5,
     * 9], saving id 9 writes nothing and saving id 12 stores [5, 9, 12].
     */
    public void saveNews(int position) {
        ArrayList<HistoryReadEntity> historyList = (ArrayList<HistoryReadEntity>) aCache.getAsObject("history_read");
        if (historyList != null && historyList.size() > 0) {
            boolean isRead = false;
            // The scan does not stop at the first match; the flag only records whether any entry
            // matched.
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getNid() == list.get(position).getId()) {
                    isRead = true;
                }
            }
            if (!isRead) {
                // The stored entry copies the title, url, video url, author and post time, but not
                // the h5 url that the click passes to the news screen.
                HistoryReadEntity history = new HistoryReadEntity();
                history.setNid(list.get(position).getId());
                history.setTitle(list.get(position).getTitle());
                history.setUrl(list.get(position).getUrl());
                history.setVideo_url(list.get(position).getVideo_url());
                history.setAuthor(list.get(position).getAuthor());
                history.setPosttime(list.get(position).getPosttime());
                historyList.add(history);
                // The whole list is written back after the append. Nothing is trimmed, so the
                // history grows by one entry for each distinct id saved.
                aCache.put("history_read", historyList);
            }
        } else {
            // A null or empty cached list is handled the same way: a fresh list with just this
            // item is stored.
            ArrayList<HistoryReadEntity> dataList = new ArrayList<>();
            HistoryReadEntity history = new HistoryReadEntity();
            history.setNid(list.get(position).getId());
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
     * Attaches callbacks to the given banner view, then adds the view to the container. Only
     * onAdShow changes the layout: it gives the container a wrap-content height with 20-pixel top
     * and bottom margins and shows the divider. The other callbacks log under the tag "ssp", and a
     * click does nothing.
     */
    public void showBaiSsp(AdView adView, final RelativeLayout rlAdv, final View viewLine) {
        adView.setListener(new AdViewListener() {

            @Override
            public void onAdSwitch() {
                Log.w("ssp", "onAdSwitch");
            }

            @Override
            public void onAdShow(JSONObject info) {
                Log.w("ssp", "onAdShow " + info.toString());
                // The container's params are cast to LinearLayout.LayoutParams, so the container
                // has to sit directly inside a LinearLayout in the ad layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlAdv.getLayoutParams();
                layoutParams.weight = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.setMargins(0, 20, 0, 20);
                rlAdv.setLayoutParams(layoutParams);
                viewLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdReady(AdView adView) {
                Log.w("ssp", "onAdReady " + adView);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.w("ssp", "onAdFailed " + reason);
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject arg0) {
                Log.w("ssp", "onAdClose");
            }
        });
        // Added after the listener is set, so the listener is already in place once the view is in
        // the container.
        rlAdv.addView(adView);
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels through the deprecated Display.getWidth.
        // It runs once for each image slot bound in a news row, fetching the WindowManager each
        // time.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        return width;
    }
}
