/*
 * Binds a ranked list of news items to an Android list view and opens the detail screen when a row
 * is tapped. Each item's images_show value picks one of five view types: no image, one image,
 * three images or text only, each shown with a rank number, title, author and read count. getView
 * inflates a layout or reuses a recycled one through its view holder tag, then fills it. Titles
 * are greyed when the item's id appears in the '#'-separated "is_read" preference string. A tap
 * starts IndexNewsShowActivity with the item's fields, appends the id to "is_read" if the item is
 * not yet marked read, and records the item in the "history_read" list kept in ACache.
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Keeps the caller's list by reference, not a copy, so later changes to it show on the next
 * notifyDataSetChanged; binding also writes the read flag back into its items.
 */
public class RankNewsContentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared image loader singleton; every image request in getView goes through it with the
	 * default display options.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<RankBombResp> list;
	/**
	 * Cache used only by saveNews, under the key "history_read".
	 */
	private ACache aCache;

	public RankNewsContentListAdapter(Context context, List<RankBombResp> list) {
		this.context = context;
		this.list = list;
		aCache = ACache.get(context);
	}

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
		// The id is just the position, so it does not follow an item if the list is reordered.
		return position;
	}

	/**
	 * images_show must be 1 to 5 so the type falls in 0..4, the range ListView's recycler accepts
	 * for a view type count of 5. For example images_show 4 gives type 3, the three-image layout.
	 */
	public int getItemViewType(int position) {
		return list.get(position).getImages_show() - 1;
	}

	public int getViewTypeCount() {
		// Must cover every type getItemViewType can return, which is images_show minus one.
		return 5;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderOne viewHolderOne = null;
		ViewHolderTwo viewHolderTwo = null;
		ViewHolderThree viewHolderThree = null;
		ViewHolderFour viewHolderFour = null;
		// Computed once and reused by the inflate, reuse and bind switches so all three take the
		// same branch.
		int type = getItemViewType(position);

		if (convertView == null) {
			// Holder names do not follow type numbers. Type 0 uses ViewHolderFour (no image), 1
			// uses ViewHolderOne (one image with time), 2 uses ViewHolderThree (one image, no
			// time) and 3 uses ViewHolderTwo (three images). Type 4 (images_show 5) shows text only
			// and, like type 0, uses ViewHolderFour.
			switch (type) {
			case 0:
			case 4:
				viewHolderFour = new ViewHolderFour();
				convertView = View.inflate(context, R.layout.adapter_rank_news_content_four, null);
				viewHolderFour.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
				viewHolderFour.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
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
			}
		} else {
			// ListView hands back only views of the same type as the row, so the tag cast matches
			// the holder created for that type.
			switch (type) {
			case 0:
			case 4:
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
			}
		}

		// Each branch fills the holder picked above; only that type's holder variable is non-null
		// here.
		switch (type) {
		case 0:
		case 4:
			// Rank is one-based: position 0 shows "1", position 5 shows "6".
			viewHolderFour.tvNumber.setText((position + 1) + "");
			// The first three ranks each get their own background and every later rank shares
			// shape_rank_we_four; the background is set on every bind so a recycled view never
			// keeps a top-three badge.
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
			viewHolderFour.tvPromulgator.setText(list.get(position).getAuthor());
			viewHolderFour.tvReadCount.setText("阅读" + list.get(position).getRead_num());
			// ids of already read news, separated by '#'
			viewHolderFour.tvTitle.setTextColor(viewHolderFour.titleColors);
			String readHistory = AppApplication.getPreferenceHelper().getString("is_read", "");
			if (!TextUtils.isEmpty(readHistory)) {
				// String.split drops trailing empty pieces, so "12#34#" gives ["12", "34"]. Every
				// remaining piece must parse as an int, or Integer.parseInt throws
				// NumberFormatException.
				String[] read = readHistory.split("#");
				for (int i = 0; i < read.length; i++) {
					if (list.get(position).getId() == Integer.parseInt(read[i])) {
						viewHolderFour.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
						// Marks the item read in memory so the click handler skips appending its
						// id to "is_read" again.
						list.get(position).setIsRead(true);
					}
				}
			}
			// The anonymous listener needs a final reference to the holder; it also captures the
			// final position parameter.
			final ViewHolderFour finalViewHolderFour = viewHolderFour;
			// The listener is replaced on every bind, so a recycled row always opens the item now
			// at its position.
			viewHolderFour.llContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, IndexNewsShowActivity.class);
					// All four click handlers build the same bundle with the same keys; a key
					// change must be made in each of them.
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
						finalViewHolderFour.tvTitle
								.setTextColor(context.getResources().getColor(R.color.color_666666));
						// This appends to the history string stored at the time of the click. For
						// example "12#" plus id 34 stores "12#34#".
						AppApplication.getPreferenceHelper().putString("is_read",
								AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
					}
					// Runs on every tap, read or not, because saveNews does its own duplicate
					// check against the cached history.
					saveNews(position);
				}
			});
			break;
		case 1:
			// Same binding as the text-only branch, plus one image loaded into ivNews.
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
			// getImages() must be non-null with at least one entry. A null or empty URL shows the
			// placeholder and clears the tag.
			if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
				// The tag holds the original URL last requested for this view; when it matches,
				// the load is skipped so rebinding the same row does not request the image again.
				if (!list.get(position).getImages().get(0).equals(viewHolderOne.ivNews.getTag())) {
					ViewGroup.LayoutParams params = viewHolderOne.ivNews.getLayoutParams();
					// The width is the screen width in pixels minus 10, passed through
					// DataTools.dip2px. The height comes from the view's layout params; a
					// MATCH_PARENT or WRAP_CONTENT height would pass -1 or -2 here.
					int width = DataTools.dip2px(context, (getScreenWidth() - 10));
					int height = DataTools.dip2px(context, params.height);
					// request the resized image: <name>_wh_<width>_<height>.<extension>
					String[] parts = list.get(position).getImages().get(0).split("\\.");
					String imageName = parts[parts.length - 1];
					// The extension is cut off together with its dot and then put back after the
					// size suffix. For example "a/b.jpg" with width 1070 and height 300 becomes
					// "a/b_wh_1070_300.jpg".
					String imageUrl = list.get(position).getImages().get(0).substring(0,
							list.get(position).getImages().get(0).length() - (1 + imageName.length())) + "_wh_" + width
							+ "_" + height + "." + imageName;
					imageLoader.displayImage(imageUrl, viewHolderOne.ivNews, ImageOptions.getDefaultOptions());
					// Tags with the original URL, not the resized one, so the equality check above
					// compares like with like.
					viewHolderOne.ivNews.setTag(list.get(position).getImages().get(0));
				}
			} else {
				// This single-image layout falls back to long_ditu; the other image layouts use
				// ic_launcher.
				viewHolderOne.ivNews.setImageResource(R.mipmap.long_ditu);
				viewHolderOne.ivNews.setTag(null);
			}
			viewHolderOne.tvPromulgator.setText(list.get(position).getAuthor());
			viewHolderOne.tvReadCount.setText("阅读" + list.get(position).getRead_num());
			viewHolderOne.tvTitle.setTextColor(viewHolderOne.titleColors);
			// Same read-history check as the text-only branch: reset the color, then grey the
			// title and set the read flag if the id is listed.
			String readHistoryOne = AppApplication.getPreferenceHelper().getString("is_read", "");
			if (!TextUtils.isEmpty(readHistoryOne)) {
				String[] read = readHistoryOne.split("#");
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
						finalViewHolderOne.tvTitle
								.setTextColor(context.getResources().getColor(R.color.color_666666));
						AppApplication.getPreferenceHelper().putString("is_read",
								AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
					}
					saveNews(position);
				}
			});
			break;
		case 2:
			// Same as the one-image branch, but this layout has no time view.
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
			// Same URL check, resize and tagging as the one-image branch, with width reduced by 10
			// before conversion.
			if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
				if (!list.get(position).getImages().get(0).equals(viewHolderThree.ivNews.getTag())) {
					ViewGroup.LayoutParams params = viewHolderThree.ivNews.getLayoutParams();
					int width = DataTools.dip2px(context, (getScreenWidth() - 10));
					int height = DataTools.dip2px(context, params.height);
					String[] parts = list.get(position).getImages().get(0).split("\\.");
					String imageName = parts[parts.length - 1];
					String imageUrl = list.get(position).getImages().get(0).substring(0,
							list.get(position).getImages().get(0).length() - (1 + imageName.length())) + "_wh_" + width
							+ "_" + height + "." + imageName;
					imageLoader.displayImage(imageUrl, viewHolderThree.ivNews, ImageOptions.getDefaultOptions());
					viewHolderThree.ivNews.setTag(list.get(position).getImages().get(0));
				}
			} else {
				// Clearing the tag makes the next non-empty URL load even if it equals an earlier
				// one.
				viewHolderThree.ivNews.setImageResource(R.mipmap.ic_launcher);
				viewHolderThree.ivNews.setTag(null);
			}
			viewHolderThree.tvPromulgator.setText(list.get(position).getAuthor());
			viewHolderThree.tvReadCount.setText("阅读" + list.get(position).getRead_num());
			viewHolderThree.tvTitle.setTextColor(viewHolderThree.titleColors);
			String readHistoryThress = AppApplication.getPreferenceHelper().getString("is_read", "");
			if (!TextUtils.isEmpty(readHistoryThress)) {
				String[] read = readHistoryThress.split("#");
				for (int i = 0; i < read.length; i++) {
					if (list.get(position).getId() == Integer.parseInt(read[i])) {
						viewHolderThree.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
						list.get(position).setIsRead(true);
					}
				}
			}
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
						finalViewHolderThree.tvTitle
								.setTextColor(context.getResources().getColor(R.color.color_666666));
						AppApplication.getPreferenceHelper().putString("is_read",
								AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
					}
					saveNews(position);
				}
			});
			break;
		case 3:
			// Three-image layout: getImages() must hold at least three entries, since indices 0, 1
			// and 2 are read without a size check.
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
			if (!TextUtils.isEmpty(list.get(position).getImages().get(0))) {
				if (!list.get(position).getImages().get(0).equals(viewHolderTwo.ivLeft.getTag())) {
					ViewGroup.LayoutParams params = viewHolderTwo.ivLeft.getLayoutParams();
					// The three-image layout subtracts 6 rather than 10 from the screen width
					// before conversion.
					int width = DataTools.dip2px(context, (getScreenWidth() - 6));
					int height = DataTools.dip2px(context, params.height);
					String[] parts = list.get(position).getImages().get(0).split("\\.");
					String imageName = parts[parts.length - 1];
					String imageUrl = list.get(position).getImages().get(0).substring(0,
							list.get(position).getImages().get(0).length() - (1 + imageName.length())) + "_wh_" + width
							+ "_" + height + "." + imageName;
					imageLoader.displayImage(imageUrl, viewHolderTwo.ivLeft, ImageOptions.getDefaultOptions());
					viewHolderTwo.ivLeft.setTag(list.get(position).getImages().get(0));
				}
			} else {
				viewHolderTwo.ivLeft.setImageResource(R.mipmap.ic_launcher);
				viewHolderTwo.ivLeft.setTag(null);
			}
			// Same URL check, resize and tagging as the left image, using the second URL and the
			// center view.
			if (!TextUtils.isEmpty(list.get(position).getImages().get(1))) {
				if (!list.get(position).getImages().get(1).equals(viewHolderTwo.ivCenter.getTag())) {
					ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();
					int width = DataTools.dip2px(context, (getScreenWidth() - 6));
					int height = DataTools.dip2px(context, params.height);
					String[] parts = list.get(position).getImages().get(1).split("\\.");
					String imageName = parts[parts.length - 1];
					String imageUrl = list.get(position).getImages().get(1).substring(0,
							list.get(position).getImages().get(1).length() - (1 + imageName.length())) + "_wh_" + width
							+ "_" + height + "." + imageName;
					imageLoader.displayImage(imageUrl, viewHolderTwo.ivCenter, ImageOptions.getDefaultOptions());
					viewHolderTwo.ivCenter.setTag(list.get(position).getImages().get(1));
				}
			} else {
				viewHolderTwo.ivCenter.setImageResource(R.mipmap.ic_launcher);
				viewHolderTwo.ivCenter.setTag(null);
			}
			// Same steps for the third URL and the right view.
			if (!TextUtils.isEmpty(list.get(position).getImages().get(2))) {
				if (!list.get(position).getImages().get(2).equals(viewHolderTwo.ivRight.getTag())) {
					ViewGroup.LayoutParams params = viewHolderTwo.ivCenter.getLayoutParams();
					int width = DataTools.dip2px(context, (getScreenWidth() - 6));
					int height = DataTools.dip2px(context, params.height);
					String[] parts = list.get(position).getImages().get(2).split("\\.");
					String imageName = parts[parts.length - 1];
					String imageUrl = list.get(position).getImages().get(2).substring(0,
							list.get(position).getImages().get(2).length() - (1 + imageName.length())) + "_wh_" + width
							+ "_" + height + "." + imageName;
					imageLoader.displayImage(imageUrl, viewHolderTwo.ivRight, ImageOptions.getDefaultOptions());
					viewHolderTwo.ivRight.setTag(list.get(position).getImages().get(2));
				}
			} else {
				viewHolderTwo.ivRight.setImageResource(R.mipmap.ic_launcher);
				viewHolderTwo.ivRight.setTag(null);
			}
			viewHolderTwo.tvPromulgator.setText(list.get(position).getAuthor());
			viewHolderTwo.tvReadCount.setText("阅读" + list.get(position).getRead_num());
			viewHolderTwo.tvTitle.setTextColor(viewHolderTwo.titleColors);
			// Same read-history check as the other branches, applied to this holder's title.
			String readHistoryTwo = AppApplication.getPreferenceHelper().getString("is_read", "");
			if (!TextUtils.isEmpty(readHistoryTwo)) {
				String[] read = readHistoryTwo.split("#");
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
						finalViewHolderTwo.tvTitle
								.setTextColor(context.getResources().getColor(R.color.color_666666));
						AppApplication.getPreferenceHelper().putString("is_read",
								AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getId() + "#");
					}
					saveNews(position);
				}
			});
			break;
		}

		return convertView;
	}

	/**
	 * Holder for type 1, one image with time. titleColors keeps the title's layout colors so a
	 * bind can undo the grey read color.
	 */
	public class ViewHolderOne {
		ColorStateList titleColors;
		TextView tvNumber;
		TextView tvTitle;
		TextView tvPromulgator;
		TextView tvReadCount;
		TextView tvTime;
		ImageView ivNews;
		LinearLayout llContent;
	}

	/**
	 * Holder for type 3, three images shown left, center and right.
	 */
	public class ViewHolderTwo {
		ColorStateList titleColors;
		TextView tvNumber;
		TextView tvTitle;
		TextView tvPromulgator;
		TextView tvReadCount;
		TextView tvTime;
		ImageView ivLeft;
		ImageView ivCenter;
		ImageView ivRight;
		LinearLayout llContent;
	}

	/**
	 * Holder for type 2, one image; this layout has no time view.
	 */
	public class ViewHolderThree {
		ColorStateList titleColors;
		TextView tvNumber;
		TextView tvTitle;
		TextView tvPromulgator;
		TextView tvReadCount;
		ImageView ivNews;
		LinearLayout llContent;
	}

	/**
	 * Holder for types 0 and 4, the layouts without images.
	 */
	public class ViewHolderFour {
		ColorStateList titleColors;
		TextView tvNumber;
		TextView tvTitle;
		TextView tvPromulgator;
		TextView tvReadCount;
		TextView tvTime;
		LinearLayout llContent;
	}

	/**
	 * Adds the item at position to the read history list stored in ACache under "history_read". It
	 * copies nid, title, url, video_url, author and posttime, but not h5url. An item whose nid is
	 * already stored leaves the cache untouched. New entries go at the end, so the list runs in
	 * first-tap order.
	 */
	public void saveNews(int position) {
		// The cached object must be an ArrayList of HistoryReadEntity, or the cast fails.
		ArrayList<HistoryReadEntity> historyList = (ArrayList<HistoryReadEntity>) aCache.getAsObject("history_read");
		if (historyList != null && historyList.size() > 0) {
			boolean isRead = false;
			for (int i = 0; i < historyList.size(); i++) {
				// Matches on nid only; the scan continues after a match, but one match is enough
				// to skip the insert.
				if (historyList.get(i).getNid() == list.get(position).getId()) {
					isRead = true;
				}
			}
			if (!isRead) {
				HistoryReadEntity history = new HistoryReadEntity();
				history.setNid(list.get(position).getId());
				history.setTitle(list.get(position).getTitle());
				history.setUrl(list.get(position).getUrl());
				history.setVideo_url(list.get(position).getVideo_url());
				history.setAuthor(list.get(position).getAuthor());
				history.setPosttime(list.get(position).getPosttime());
				historyList.add(history);
				// The whole list is written back, replacing the cached value.
				aCache.put("history_read", historyList);
			}
		} else {
			// A missing or empty cached list is handled the same way: a new one-item list replaces
			// it.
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
	 * Width of the default display in pixels, read again on each call; it is used only to size
	 * image requests in getView.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		return width;
	}

}
