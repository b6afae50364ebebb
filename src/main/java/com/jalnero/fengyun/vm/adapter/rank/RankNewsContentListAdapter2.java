/*
 * Binds a ranked list of news items into one of five row layouts, chosen from each item's
 * images_show value, and numbers the rows from 1 with separate badges for the top three. Titles of
 * items already read turn grey. Binding and clicks both read, and clicks extend, a '#'-separated
 * id string kept under the preference key "is_read". Clicking a numbered row opens
 * IndexNewsShowActivity with the item's fields and calls saveNews, which adds the item to a
 * "history_read" list in ACache unless its nid is already there. Images load through the shared
 * ImageLoader, and each ImageView's tag remembers its last source URL so recycled rows can skip
 * reloading.
 */
package com.jalnero.fengyun.vm.adapter.rank;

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
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.http.entity.rank.RankBombResp;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for ranked news rows; one holder class per layout caches the findViewById lookups
 * for that layout.
 */
public class RankNewsContentListAdapter2 extends BaseAdapter {

    /**
     * Used for inflating rows, reading colors, starting the detail activity and reaching the
     * window service for the screen width.
     */
    private Context context;
    /**
     * Held by reference as passed in, not copied; binding also writes isRead flags back onto these
     * entities.
     */
    private List<RankBombResp> list;
    /**
     * Disk cache obtained once in the constructor; saveNews reads and rewrites the "history_read"
     * entry through it.
     */
    private ACache aCache;
    /**
     * Shared singleton loader, so requests from every row go through one image cache and queue.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RankNewsContentListAdapter2(Context context, List<RankBombResp> list) {
        this.context = context;
        this.list = list;
        aCache = ACache.get(context);

    }

    @Override
    public int getCount() {
        // Row count is the list size, so the list passed to the constructor must not be null.
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not follow an item if the list is reordered.
        return position;
    }


    /**
     * Maps images_show 1..5 to view types 0..4. The value must stay in that range because
     * getViewTypeCount reports five types and ListView keys its recycled views by this number. For
     * example, images_show 4 gives type 3, the three-image row.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getImages_show() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return, or the recycler can
        // hand back a view of the wrong layout.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //动态加载界面
        ViewHolderOne viewHolderOne = null;
        // Only the holder that matches the row's type is assigned below; the others stay null, so
        // the bind switch must use the same type numbers as the inflate switch.
        ViewHolderTwo viewHolderTwo = null;
        ViewHolderThree viewHolderThree = null;
        ViewHolderFour viewHolderFour = null;
        ViewHolderFive viewHolderFive = null;

        int type = getItemViewType(position);

        if (convertView == null) {
            // Holder names do not follow the type numbers: type 0 uses ViewHolderFour (text only),
            // 1 uses One, 2 uses Three, 3 uses Two and 4 uses Five.
            switch (type) {
                case 0:
                    viewHolderFour = new ViewHolderFour();
                    convertView = View.inflate(context, R.layout.adapter_rank_news_content_four, null);
                    viewHolderFour.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    viewHolderFour.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    // The layout's default title colors are saved once at inflate, so each bind
                    // can restore them on a recycled row that may still show the grey read color.
                    viewHolderFour.titleColors = viewHolderFour.tvTitle.getTextColors();
                    viewHolderFour.tvPromulgator = (TextView) convertView.findViewById(R.id.tv_promulgator);
                    viewHolderFour.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
                    viewHolderFour.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderFour.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                    // The holder rides on the row view, so a recycled view can be bound without
                    // searching its children again.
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
                    // This type reuses a layout from the index news list and needs only a title,
                    // an image and the content container.
                    convertView = View.inflate(context, R.layout.adapter_index_news_content_five, null);
                    viewHolderFive.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                    viewHolderFive.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderFive.ivNews = (ImageView) convertView.findViewById(R.id.iv_news);
                    convertView.setTag(viewHolderFive);
                    break;
            }
        } else {
            // The cast is correct only because ListView returns a convertView that was inflated
            // for the same view type, which holds as long as getItemViewType and getViewTypeCount
            // agree.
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

            }
        }
        switch (type) {
            case 0://纯文字
                // The rank label is one-based: position 0 shows "1" and position 9 shows "10".
                viewHolderFour.tvNumber.setText((position + 1) + "");
                // Positions 0, 1 and 2 each get their own badge shape and every later position
                // shares the fourth. Every branch sets a background because a recycled view keeps
                // whatever badge it had before.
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
                // The default color is restored before the read check, so only items found in the
                // history end up grey.
                viewHolderFour.tvTitle.setTextColor(viewHolderFour.titleColors);
                viewHolderFour.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderFour.tvReadCount.setText("阅读" + list.get(position).getRead_num());
                // The stored history looks like "12#7#". split("#") drops the trailing empty piece
                // and gives ["12","7"], and each piece is parsed and compared with the item's id.
                // When the string is empty, parsing is skipped. A match greys the title and sets
                // isRead on the entity, which the click handler checks before appending the id
                // again.
                final String readHistory = AppApplication.getPreferenceHelper().getString("is_read", "");
                if (!TextUtils.isEmpty(readHistory)) {
                    String[] read = readHistory.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getId() == Integer.parseInt(read[i])) {
                            viewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Final copy so the anonymous listener can reach this holder. A new listener is
                // set on every bind, so a recycled row always opens the item now at this position.
                final ViewHolderFour finalViewHolderFour = viewHolderFour;
                viewHolderFour.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the item's title, url, id (as "nid"), video url,
                        // author, post time and h5 url in one Bundle.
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
                        // Only ids not found at bind time are appended. Each is followed by '#',
                        // keeping the "id#" form so the next split still parses. The string being
                        // extended is the one stored at the time of the click.
                        if (!list.get(position).isRead()) {
                            // Greys the title at once, without waiting for the row to be bound
                            // again.
                            finalViewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        // Runs on every click, read or not; saveNews does its own duplicate check
                        // against the cached list by nid.
                        saveNews(position);
                    }
                });
                break;
            case 1://右大图
                // Same rank label and badge rules as the text-only row.
                viewHolderOne.tvNumber.setText((position + 1) + "");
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
                // Restores the default title color before the read check, for the same recycling
                // reason as in the text-only row.
                viewHolderOne.tvTitle.setTextColor(viewHolderOne.titleColors);

                // This layout uses only the first image URL. An empty URL shows a placeholder
                // drawable and clears the tag.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    // The tag holds the original URL, not the resized one. If a recycled view
                    // already shows this image, the load is skipped; otherwise the sized URL is
                    // built and requested.
                    if (!list.get(position).getImages().get(0).equals(viewHolderOne.ivNews.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderOne.ivNews.getLayoutParams();

                        // The width is the screen's pixel width minus 10 passed through dip2px.
                        // The height is this ImageView's layout height passed the same way. Both
                        // numbers go into the URL suffix.
                        int width = DataTools.dip2px(context, (getScreenWidth() - 10));
                        int height = DataTools.dip2px(context, params.height);
                        String[] str = list.get(position).getImages().get(0).split("\\.");
                        String end = str[str.length - 1];
                        String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length()
                                - (end.length() + 1)) + "_wh_" + width + "_" + height + "." + end;
                        imageLoader.displayImage(url, viewHolderOne.ivNews, ImageOptions.getDefaultOptions());
                        // Records which source this view now shows, so the equals check above can
                        // skip it on the next bind.
                        viewHolderOne.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    // Clearing the tag makes sure the next non-empty URL bound to this recycled
                    // view is loaded instead of being skipped.
                    viewHolderOne.ivNews.setImageResource(R.mipmap.long_ditu);
                    viewHolderOne.ivNews.setTag(null);
                }

                viewHolderOne.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderOne.tvReadCount.setText("阅读" + list.get(position).getRead_num());

                // Same "id#id#" parsing and greying as in the text-only row.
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
                // Final holder copy for the listener, set again on every bind like the other row
                // types.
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
                        // Only items that the bind step did not find in the history are appended
                        // to "is_read".
                        if (!list.get(position).isRead()) {
                            finalViewHolderOne.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
                        }
                        // Adds the clicked item to the cached reading history unless an entry with
                        // its nid is already stored.
                        saveNews(position);
                    }
                });
                break;
            case 2://右小图
                viewHolderThree.tvNumber.setText((position + 1) + "");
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
                // Single small image on the right: the same load, skip and placeholder flow as the
                // large-image row, with ic_launcher as the placeholder.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderThree.ivNews.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderThree.ivNews.getLayoutParams();


                        // Sizes are computed just as for the large-image row: screen width minus
                        // 10 and the view's layout height, each through dip2px.
                        int width = DataTools.dip2px(context, (getScreenWidth() - 10));
                        int height = DataTools.dip2px(context, params.height);
                        String[] str = list.get(position).getImages().get(0).split("\\.");
                        String end = str[str.length - 1];
                        String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length()
                                - (end.length() + 1)) + "_wh_" + width + "_" + height + "." + end;
                        imageLoader.displayImage(url, viewHolderThree.ivNews, ImageOptions.getDefaultOptions());
                        viewHolderThree.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderThree.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderThree.ivNews.setTag(null);
                }

                viewHolderThree.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderThree.tvReadCount.setText("阅读" + list.get(position).getRead_num());

                // Read-state check identical to the other numbered rows; it also sets isRead on
                // the entity for the click handler.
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
                // Logs each bound item's id under the tag "qqq" at info level.
                Log.i("qqq", "nid:::" + list.get(position).getId());
                // Captures this row's holder for the click listener, which greys the title when an
                // unread item is opened.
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
            case 3://三小图
                viewHolderTwo.tvNumber.setText((position + 1) + "");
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

                // The three-image row reads images 0, 1 and 2 and handles each one on its own,
                // each with its own tag cache and placeholder. The width here is the screen width
                // minus 6 through dip2px.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderTwo.ivLeft.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivLeft.getLayoutParams();

                        // The URL suffix is built the same way as in the single-image rows, from
                        // this width and the left view's layout height.
                        int width = DataTools.dip2px(context, (getScreenWidth() - 6));
                        int height = DataTools.dip2px(context, params.height);
                        String[] str = list.get(position).getImages().get(0).split("\\.");
                        String end = str[str.length - 1];
                        String url = list.get(position).getImages().get(0).substring(0, list.get(position).getImages().get(0).length()
                                - (end.length() + 1)) + "_wh_" + width + "_" + height + "." + end;
                        imageLoader.displayImage(url, viewHolderTwo.ivLeft, ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivLeft.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    viewHolderTwo.ivLeft.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivLeft.setTag(null);
                }
                // Center image: the same skip-if-tag-matches rule, applied to index 1.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(1))) {
                    if (!list.get(position).getImages().get(1).equals(viewHolderTwo.ivCenter.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();

                        int width = DataTools.dip2px(context, (getScreenWidth() - 6));
                        int height = DataTools.dip2px(context, params.height);
                        String[] str = list.get(position).getImages().get(1).split("\\.");
                        String end = str[str.length - 1];
                        String url = list.get(position).getImages().get(1).substring(0, list.get(position).getImages().get(1).length()
                                - (end.length() + 1)) + "_wh_" + width + "_" + height + "." + end;
                        imageLoader.displayImage(url, viewHolderTwo.ivCenter, ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivCenter.setTag(list.get(position).getImages().get(1));
                    }
                } else {
                    viewHolderTwo.ivCenter.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivCenter.setTag(null);
                }
                // Right image: the same rule applied to index 2, with the result shown in ivRight.
                if (!TextUtils.isEmpty(list.get(position).getImages().get(2))) {
                    if (!list.get(position).getImages().get(2).equals(viewHolderTwo.ivRight.getTag())) {
                        ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();

                        int width = DataTools.dip2px(context, (getScreenWidth() - 6));
                        int height = DataTools.dip2px(context, params.height);
                        String[] str = list.get(position).getImages().get(2).split("\\.");
                        String end = str[str.length - 1];
                        String url = list.get(position).getImages().get(2).substring(0, list.get(position).getImages().get(2).length()
                                - (end.length() + 1)) + "_wh_" + width + "_" + height + "." + end;
                        imageLoader.displayImage(url, viewHolderTwo.ivRight, ImageOptions.getDefaultOptions());
                        viewHolderTwo.ivRight.setTag(list.get(position).getImages().get(2));
                    }
                } else {
                    viewHolderTwo.ivRight.setImageResource(R.mipmap.ic_launcher);
                    viewHolderTwo.ivRight.setTag(null);
                }

                viewHolderTwo.tvPromulgator.setText(list.get(position).getAuthor());
                viewHolderTwo.tvReadCount.setText("阅读" + list.get(position).getRead_num());

                // Read-state check and grey title, the same as in the other numbered rows.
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
                // Final holder copy so the click handler can grey this row's title at once.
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
            case 4://下大图

                // This type sets only a title and one image: no rank number, no read marking and
                // no click listener.
                viewHolderFive.tvTitle.setText(list.get(position).getTitle());
                if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
                    if (!list.get(position).getImages().get(0).equals(viewHolderFive.ivNews.getTag())) {
                        // The URL is used as stored, with no size suffix, and loaded with
                        // getDefaultOptions3 instead of the default options.
                        imageLoader.displayImage(list.get(position).getImages().get(0), viewHolderFive.ivNews, ImageOptions.getDefaultOptions3());
                        viewHolderFive.ivNews.setTag(list.get(position).getImages().get(0));
                    }
                } else {
                    // Placeholder for an empty URL; the null tag forces a reload when a real URL
                    // is bound next.
                    viewHolderFive.ivNews.setImageResource(R.mipmap.ic_launcher);
                    viewHolderFive.ivNews.setTag(null);
                }

                break;

        }


        // Returns either the newly inflated view or the recycled one, now bound to this position.
        return convertView;
    }

    /**
     * Adds the item at position to the cached "history_read" list unless an entry with the same
     * nid is already there. It stores nid, title, url, video url, author and post time, then
     * writes the whole list back to ACache.
     */
    public void saveNews(int position) {
        // Null when nothing has been cached under this key yet. The cast expects the stored object
        // to be an ArrayList of HistoryReadEntity.
        ArrayList<HistoryReadEntity> historyList = (ArrayList) aCache.getAsObject("history_read");
        // A null or empty cached list falls through to the else branch, which starts a new list.
        if (historyList != null && historyList.size() > 0) {
            boolean isRead = false;
            // Scans every entry without stopping early; one matching nid is enough to skip the
            // add.
            for (int i = 0; i < historyList.size(); i++) {
                if (historyList.get(i).getNid() == list.get(position).getId()) {
                    isRead = true;
                }
            }
            // New entries go at the end, so the list stays in order of first opening. Items
            // already present keep their place.
            if (!isRead) {
                HistoryReadEntity history = new HistoryReadEntity();
                history.setNid(list.get(position).getId());
                history.setTitle(list.get(position).getTitle());
                history.setUrl(list.get(position).getUrl());
                history.setVideo_url(list.get(position).getVideo_url());
                history.setAuthor(list.get(position).getAuthor());
                history.setPosttime(list.get(position).getPosttime());
                historyList.add(history);
                // The whole list is written back under the same key each time an entry is added.
                aCache.put("history_read", historyList);
            }
        } else {

            // First history entry: a new one-element list replaces whatever empty list or missing
            // value was cached.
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
     * Views for the right-side large image row (type 1, images_show 2).
     */
    public class ViewHolderOne {
        ColorStateList titleColors;
        TextView tvTitle;
        TextView tvNumber;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        LinearLayout llContent;
    }

    /**
     * Views for the three-image row (type 3, images_show 4); left, center and right each cache
     * their own source URL in their tag.
     */
    public class ViewHolderTwo {
        ColorStateList titleColors;
        TextView tvTitle;
        TextView tvNumber;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        LinearLayout llContent;
    }

    /**
     * Views for the right-side small image row (type 2, images_show 3); this layout has no time
     * view.
     */
    public class ViewHolderThree {
        ColorStateList titleColors;
        TextView tvTitle;
        TextView tvNumber;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
        LinearLayout llContent;
    }

    /**
     * Views for the text-only row (type 0, images_show 1).
     */
    public class ViewHolderFour {
        ColorStateList titleColors;
        TextView tvNumber;
        TextView tvTitle;
        TextView tvPromulgator;
        TextView tvTime;
        TextView tvReadCount;
        LinearLayout llContent;
    }


    /**
     * Views for the large-image row without a rank number (type 4, images_show 5); only the title
     * and image are bound.
     */
    public class ViewHolderFive {
        LinearLayout llContent;
        ImageView ivNews;
        TextView tvTitle;
    }

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth() {
        // Called each time a sized image URL is built; it reads the default display of the window
        // service.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // A pixel value, which the image code then passes through dip2px together with a fixed
        // offset.
        int width = display.getWidth();  // 屏幕宽（像素，如：480px）
        return width;
    }

}
