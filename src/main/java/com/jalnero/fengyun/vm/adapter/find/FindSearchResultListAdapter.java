/*
 * A ListView adapter for search results that picks one of four row layouts from each result's
 * images_show count, fills the row, and greys titles the user has already opened. getView first
 * inflates a layout or reuses a recycled one through its view holder, then binds text and loads
 * resized images through the shared ImageLoader. Opened news ids are kept in the "is_read"
 * preference string, which every bind reads and every first click appends to. A click starts
 * IndexNewsShowActivity with the result's fields and also calls saveNews, which adds the item to
 * the "history_read" list in ACache.
 */
package com.jalnero.fengyun.vm.adapter.find;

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
import com.jalnero.fengyun.http.entity.find.FindSearchResultResp;
import com.jalnero.fengyun.http.util.DateTimeUtil;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder classes are paired with row types like this: types 0 and 4 use ViewHolderFour, type 1
 * uses ViewHolderOne, type 2 uses ViewHolderThree, and type 3 uses ViewHolderTwo.
 */
public class FindSearchResultListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors, get the window service and start the detail activity. It
     * must be an Activity, because startActivity is called without FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * This is the caller's own list reference. Binding writes setIsRead(true) back into its
     * entries, so the caller sees the read flags too.
     */
    private List<FindSearchResultResp> list;

    /**
     * This is the process-wide Universal Image Loader instance. It must be configured elsewhere
     * before displayImage is first called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cache that holds the "history_read" list. saveNews reads it and writes it back.
     */
    private ACache aCache;

    /**
     * No copy of the list is made, so later changes to it show once the adapter is told the data
     * changed.
     */
    public FindSearchResultListAdapter(Context context, List<FindSearchResultResp> list){
        this.context = context;
        this.list = list;
        aCache = ACache.get(context);
    }
    @Override
    public int getCount() {
        // The count is read live from the shared list, so it always matches what getItem and
        // getView index into.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Shifts a positive images_show down by one and leaves 0 as it is, so 0→0, 1→0, 2→1, 3→2,
        // 4→3 and 5→4. For example, a result with images_show 4 gets type 3 and the three-image
        // layout. Its value must stay within 0..4, the range getViewTypeCount declares.
        return list.get(position).getImages_show()>0?list.get(position).getImages_show()-1:list.get(position).getImages_show();
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType can return, so the
        // ListView keeps a separate recycle pool for each row type.
        return 5;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type is assigned, so the other three stay null for
        // this call.
        ViewHolderOne one=null;
        ViewHolderTwo two=null;
        ViewHolderThree three=null;
        ViewHolderFour four=null;
        // The type is computed once and used by all three switches, so the inflate, reuse and bind
        // steps always agree on which holder exists.
        int type = getItemViewType(position);
        // No recycled row was supplied, so the layout for this type is inflated and its child
        // views are looked up once into a new holder.
        if(convertView==null){
            switch (type){
                // Type 0 covers items with images_show of 0 or 1, and type 4 items with images_show
                // of 5. Both show text only; no image is loaded for them.
                case 0:
                case 4:
                    four= new ViewHolderFour();
                    convertView=View.inflate(context, R.layout.adapter_find_search_result_four,null);
                    four.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
                    // Stores the layout's default title colors on the title view. Each bind can
                    // then restore them before the read check greys the title, so a recycled row
                    // does not carry over grey from an item that was read.
                    four.tvTitle.setTag(four.tvTitle.getTextColors());
                    four.tvPromulgator= (TextView) convertView.findViewById(R.id.tv_promulgator);
                    four.tvReadCount= (TextView) convertView.findViewById(R.id.tv_read_count);
                    four.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
                    four.llContent= (LinearLayout) convertView.findViewById(R.id.ll_content);
                    // The holder is attached to the row so that later reuse can skip the
                    // findViewById lookups.
                    convertView.setTag(four);
                    break;
                case 1:
                    one= new ViewHolderOne();
                    convertView=View.inflate(context, R.layout.adapter_find_search_result_one,null);
                    one.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
                    one.tvTitle.setTag(one.tvTitle.getTextColors());
                    one.ivNews= (ImageView) convertView.findViewById(R.id.iv_news);
                    one.tvPromulgator= (TextView) convertView.findViewById(R.id.tv_promulgator);
                    one.tvReadCount= (TextView) convertView.findViewById(R.id.tv_read_count);
                    one.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
                    one.llContent= (LinearLayout) convertView.findViewById(R.id.ll_content);
                    convertView.setTag(one);
                    break;
                case 2:
                    // The layout for images_show 3 has a single image and no time view, so this
                    // holder has no tvTime.
                    three= new ViewHolderThree();
                    convertView=View.inflate(context, R.layout.adapter_find_search_result_three,null);
                    three.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
                    three.tvTitle.setTag(three.tvTitle.getTextColors());
                    three.ivNews= (ImageView) convertView.findViewById(R.id.iv_news);
                    three.tvPromulgator= (TextView) convertView.findViewById(R.id.tv_promulgator);
                    three.tvReadCount= (TextView) convertView.findViewById(R.id.tv_read_count);
                    three.llContent= (LinearLayout) convertView.findViewById(R.id.ll_content);
                    convertView.setTag(three);
                    break;
                case 3:
                    // The layout for images_show 4 has three images, left, center and right, each
                    // filled from images 0, 1 and 2.
                    two= new ViewHolderTwo();
                    convertView=View.inflate(context, R.layout.adapter_find_search_result_two,null);
                    two.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
                    two.tvTitle.setTag(two.tvTitle.getTextColors());
                    two.ivLeft= (ImageView) convertView.findViewById(R.id.iv_left);
                    two.ivCenter= (ImageView) convertView.findViewById(R.id.iv_center);
                    two.ivRight= (ImageView) convertView.findViewById(R.id.iv_right);
                    two.tvPromulgator= (TextView) convertView.findViewById(R.id.tv_promulgator);
                    two.tvReadCount= (TextView) convertView.findViewById(R.id.tv_read_count);
                    two.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
                    two.llContent= (LinearLayout) convertView.findViewById(R.id.ll_content);
                    convertView.setTag(two);
                    break;
            }
        }else{
            // The ListView only hands back a row from the same type's pool, so casting the tag to
            // this type's holder matches what the inflate branch stored.
            switch (type){
                case 0:
                case 4:
                    four= (ViewHolderFour) convertView.getTag();
                    break;
                case 1:
                    one= (ViewHolderOne) convertView.getTag();
                    break;
                case 2:
                    three= (ViewHolderThree) convertView.getTag();
                    break;
                case 3:
                    two= (ViewHolderTwo) convertView.getTag();
                    break;
            }
        }
        // Binds the current item into the holder. Every view is set on every call, because a
        // recycled row still shows the previous item's data.
        switch (type){
            case 0:
            case 4:
                // This final copy is what the click listener captures, because four is assigned in
                // branches and so cannot be captured directly.
                final ViewHolderFour four2 = four;
                four.tvTitle.setText(list.get(position).getTitle());
                // Resets the title to the default colors saved at inflate time. The read check
                // that follows may then override them.
                four.tvTitle.setTextColor((ColorStateList) four.tvTitle.getTag());
                four.tvPromulgator.setText(list.get(position).getAuthor());
                four.tvReadCount.setText("阅读"+list.get(position).getRead_num());
                // The create time is formatted by DateTimeUtil.getTimes and is shown only in the
                // layouts that have a time view.
                four.tvTime.setText(DateTimeUtil.getTimes(list.get(position).getCreate_time()));
                // read news ids are stored as "nid#nid#..."
                final String readHistory = AppApplication.getPreferenceHelper().getString("is_read", "");
                if(!TextUtils.isEmpty(readHistory)) {
                    // The stored string ends with "#", and split drops trailing empty strings, so
                    // "12#7#" gives ["12","7"] and parseInt never sees an empty token. Any
                    // non-numeric token would throw NumberFormatException here.
                    String [] read =readHistory.split("#");
                    for (int i = 0; i < read.length; i++) {
                        // The loop does not stop at the first match. A duplicated id only greys
                        // the title again, which does no harm.
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            four.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // Marks the entry itself as read so that the click handler skips
                            // appending its id a second time.
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // A new listener is set on each bind so that a recycled row opens the item now at
                // position, not the one it showed before.
                four.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the result's fields to the detail screen under fixed keys, which
                        // that screen must read under the same names.
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("news_title",list.get(position).getTitle());
                        bundle.putString("news_url",list.get(position).getUrl());
                        bundle.putInt("nid",list.get(position).getNid());
                        bundle.putString("news_author",list.get(position).getAuthor());
                        bundle.putString("news_video_url",list.get(position).getVideo_url());
                        // The create time is sent as its decimal string form, not as a number.
                        bundle.putString("news_time",""+list.get(position).getCreate_time());
                        bundle.putString("html_url",list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Only an item not yet marked read is greyed and has its id appended,
                        // which keeps duplicates out of "is_read" once a bind has set the flag.
                        if(!list.get(position).isRead()) {
                            four2.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            // Reads the current preference value and appends "nid#", so opening id
                            // 42 after "12#" stores "12#42#". This is the format the bind-time
                            // split expects.
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }

                        // The item is recorded in the cached history whether or not it was already
                        // read, and saveNews itself skips ids it already holds.
                        saveNews(position);
                    }
                });
                break;
            case 1:
                final ViewHolderOne one2 = one;
                one.tvTitle.setText(list.get(position).getTitle());
                one.tvTitle.setTextColor((ColorStateList) one.tvTitle.getTag());
                one.tvPromulgator.setText(list.get(position).getAuthor());
                one.tvReadCount.setText("阅读"+list.get(position).getRead_num());
                one.tvTime.setText(DateTimeUtil.getTimes(list.get(position).getCreate_time()));
                // This row type expects at least one image entry. An empty first URL gets the
                // launcher icon instead of a load.
                if(!TextUtils.isEmpty(list.get(position).getImages().get(0))){
                    // The tag holds the original URL last loaded into this view. If it matches,
                    // the recycled row already shows this image, so the request is skipped.
                    if(!list.get(position).getImages().get(0).equals(one.ivNews.getTag())){
                        ViewGroup.LayoutParams layoutParams = one.ivNews.getLayoutParams();
                        // The width comes from the screen width in pixels minus 10, passed through
                        // DataTools.dip2px. The height comes from the image view's layout height
                        // through the same call.
                        int width=DataTools.dip2px(context,getScreenWidth()-10);
                        int height=DataTools.dip2px(context,layoutParams.height);
                        // request a resized image: name_wh_<width>_<height>.<ext>
                        String[] str=list.get(position).getImages().get(0).split("\\.");
                        // The last piece after a dot is the extension, and the substring removes
                        // it along with its dot. For "pic.jpg" at 1070 by 300, that gives "pic" +
                        // "_wh_1070_300" + ".jpg". A URL with no dot makes the end index negative,
                        // and substring then throws.
                        String end = str[str.length-1];
                        String url=list.get(position).getImages().get(0).substring(0,list.get(position).getImages().get(0).length() - (end.length() + 1))+"_wh_"+width+"_"+height+"."+end;
                        // Loads the resized URL asynchronously with the shared default display
                        // options.
                        imageLoader.displayImage(url,one.ivNews,ImageOptions.getDefaultOptions());
                        // The tag is set to the original URL, not the resized one, so the check
                        // above compares like with like.
                        one.ivNews.setTag(list.get(position).getImages().get(0));
                    }

                }else{
                    // Clearing the tag makes sure the next non-empty URL bound to this view is
                    // always loaded.
                    one.ivNews.setImageResource(R.mipmap.ic_launcher);
                    one.ivNews.setTag(null);
                }
                // Same read-history check as for the text-only rows, run against this row's title.
                final String readHistory2 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if(!TextUtils.isEmpty(readHistory2)) {
                    String [] read =readHistory2.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            one.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Same click behaviour as the text-only rows, greying this row's title through its
                // own final holder copy.
                one.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("news_title",list.get(position).getTitle());
                        bundle.putString("news_url",list.get(position).getUrl());
                        bundle.putInt("nid",list.get(position).getNid());
                        bundle.putString("news_author",list.get(position).getAuthor());
                        bundle.putString("news_video_url",list.get(position).getVideo_url());
                        bundle.putString("news_time",""+list.get(position).getCreate_time());
                        bundle.putString("html_url",list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if(!list.get(position).isRead()) {
                            one2.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }

                        saveNews(position);
                    }
                });
                break;
            case 2:
                final ViewHolderThree three2 = three;
                three.tvTitle.setText(list.get(position).getTitle());
                three.tvTitle.setTextColor((ColorStateList) three.tvTitle.getTag());
                // Same single-image load as type 1. The only difference is how the requested width
                // is obtained.
                if(!TextUtils.isEmpty(list.get(position).getImages().get(0))){
                    if(!list.get(position).getImages().get(0).equals(three.ivNews.getTag())){
                        ViewGroup.LayoutParams layoutParams = three.ivNews.getLayoutParams();
                        // Here the width comes from the image view's layout width rather than from
                        // the screen width.
                        int width=DataTools.dip2px(context,layoutParams.width);
                        int height=DataTools.dip2px(context,layoutParams.height);
                        String[] str=list.get(position).getImages().get(0).split("\\.");
                        String end = str[str.length-1];
                        String url=list.get(position).getImages().get(0).substring(0,list.get(position).getImages().get(0).length() - (end.length() + 1))+"_wh_"+width+"_"+height+"."+end;
                        imageLoader.displayImage(url,three.ivNews,ImageOptions.getDefaultOptions());
                        three.ivNews.setTag(list.get(position).getImages().get(0));
                    }


                }else{
                    three.ivNews.setImageResource(R.mipmap.ic_launcher);
                    three.ivNews.setTag(null);
                }
                // This layout has no time view, so only the author and read count are set.
                three.tvPromulgator.setText(list.get(position).getAuthor());
                three.tvReadCount.setText("阅读"+list.get(position).getRead_num());
                final String readHistory3 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if(!TextUtils.isEmpty(readHistory3)) {
                    String [] read =readHistory3.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            three.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Same click behaviour as the other rows, using this row's final holder copy.
                three.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("news_title",list.get(position).getTitle());
                        bundle.putString("news_url",list.get(position).getUrl());
                        bundle.putInt("nid",list.get(position).getNid());
                        bundle.putString("news_author",list.get(position).getAuthor());
                        bundle.putString("news_video_url",list.get(position).getVideo_url());
                        bundle.putString("news_time",""+list.get(position).getCreate_time());
                        bundle.putString("html_url",list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if(!list.get(position).isRead()) {
                            three2.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
            case 3:
                final ViewHolderTwo two2 = two;
                two.tvTitle.setText(list.get(position).getTitle());
                // The title colors are restored before the three images are bound and before the
                // read check runs.
                two.tvTitle.setTextColor((ColorStateList) two.tvTitle.getTag());
                two.tvTime.setText(DateTimeUtil.getTimes(list.get(position).getCreate_time()));
                // This row needs at least three image entries, because indexes 0, 1 and 2 are read
                // unconditionally. Each image is handled on its own, so one empty URL leaves a
                // placeholder only in that slot.
                if(!TextUtils.isEmpty(list.get(position).getImages().get(0))){
                    if(!list.get(position).getImages().get(0).equals(two.ivLeft.getTag())){
                        ViewGroup.LayoutParams layoutParams = two.ivLeft.getLayoutParams();
                        // All three slots request the same width, the screen width minus 6 through
                        // dip2px, and each takes its height from its own layout params.
                        int width=DataTools.dip2px(context,getScreenWidth()-6);
                        int height=DataTools.dip2px(context,layoutParams.height);
                        String[] str=list.get(position).getImages().get(0).split("\\.");
                        String end = str[str.length-1];
                        String url=list.get(position).getImages().get(0).substring(0,list.get(position).getImages().get(0).length() - (end.length() + 1))+"_wh_"+width+"_"+height+"."+end;
                        imageLoader.displayImage(url,two.ivLeft,ImageOptions.getDefaultOptions());
                        two.ivLeft.setTag(list.get(position).getImages().get(0));
                    }
                }else{
                    two.ivLeft.setImageResource(R.mipmap.ic_launcher);
                    two.ivLeft.setTag(null);
                }

                // The center image uses entry 1 and its own tag, so it reloads independently of
                // the left image.
                if(!TextUtils.isEmpty(list.get(position).getImages().get(1))){
                    if(!list.get(position).getImages().get(1).equals(two.ivCenter.getTag())){
                        ViewGroup.LayoutParams layoutParams = two.ivCenter.getLayoutParams();
                        int width=DataTools.dip2px(context,getScreenWidth()-6);
                        int height=DataTools.dip2px(context,layoutParams.height);
                        String[] str=list.get(position).getImages().get(1).split("\\.");
                        String end = str[str.length-1];
                        String url=list.get(position).getImages().get(1).substring(0,list.get(position).getImages().get(1).length() - (end.length() + 1))+"_wh_"+width+"_"+height+"."+end;
                        imageLoader.displayImage(url,two.ivCenter,ImageOptions.getDefaultOptions());
                        two.ivCenter.setTag(list.get(position).getImages().get(1));
                    }
                }else{
                    two.ivCenter.setImageResource(R.mipmap.ic_launcher);
                    two.ivCenter.setTag(null);
                }

                // The right image uses entry 2 and goes through the same tag check and URL
                // rewrite.
                if(!TextUtils.isEmpty(list.get(position).getImages().get(2))){
                    if(!list.get(position).getImages().get(2).equals(two.ivRight.getTag())){
                        ViewGroup.LayoutParams layoutParams = two.ivRight.getLayoutParams();
                        int width=DataTools.dip2px(context,getScreenWidth()-6);
                        int height=DataTools.dip2px(context,layoutParams.height);
                        String[] str=list.get(position).getImages().get(2).split("\\.");
                        String end = str[str.length-1];
                        String url=list.get(position).getImages().get(2).substring(0,list.get(position).getImages().get(2).length() - (end.length() + 1))+"_wh_"+width+"_"+height+"."+end;
                        imageLoader.displayImage(url,two.ivRight,ImageOptions.getDefaultOptions());
                        two.ivRight.setTag(list.get(position).getImages().get(2));
                    }
                }else{
                    two.ivRight.setImageResource(R.mipmap.ic_launcher);
                    two.ivRight.setTag(null);
                }

                two.tvPromulgator.setText(list.get(position).getAuthor());
                two.tvReadCount.setText("阅读"+list.get(position).getRead_num());
                // The read check runs last, after every view is set, so its grey overrides the
                // colors restored at the start of the bind.
                final String readHistory4 = AppApplication.getPreferenceHelper().getString("is_read", "");
                if(!TextUtils.isEmpty(readHistory4)) {
                    String [] read =readHistory4.split("#");
                    for (int i = 0; i < read.length; i++) {
                        if (list.get(position).getNid() == Integer.parseInt(read[i])) {
                            two.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            list.get(position).setIsRead(true);
                        }
                    }
                }
                // Same click behaviour as the other rows, through the two2 copy.
                two.llContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IndexNewsShowActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("news_title",list.get(position).getTitle());
                        bundle.putString("news_url",list.get(position).getUrl());
                        bundle.putInt("nid",list.get(position).getNid());
                        bundle.putString("news_author",list.get(position).getAuthor());
                        bundle.putString("news_video_url",list.get(position).getVideo_url());
                        bundle.putString("news_time",""+list.get(position).getCreate_time());
                        bundle.putString("html_url",list.get(position).getH5url());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        if(!list.get(position).isRead()) {
                            two2.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                            AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                        }
                        saveNews(position);
                    }
                });
                break;
        }
        return convertView;
    }

    public int getScreenWidth(){
        // Reads the width of the default display in pixels from the window service. It is fetched
        // again on every image bind that needs it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        return width;
    }
    /**
     * Holds the views of the text-only layout, used for types 0 and 4.
     */
    public class ViewHolderFour{
        TextView tvTitle;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        LinearLayout llContent;
    }

    /**
     * Holds the views of the single-image layout with a time view, used for type 1.
     */
    public class ViewHolderOne{
        TextView tvTitle;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        LinearLayout llContent;
    }

    /**
     * Holds the views of the single-image layout without a time view, used for type 2.
     */
    public class ViewHolderThree{
        TextView tvTitle;
        ImageView ivNews;
        TextView tvPromulgator;
        TextView tvReadCount;
        LinearLayout llContent;
    }

    /**
     * Holds the views of the three-image layout, used for type 3.
     */
    public class ViewHolderTwo{
        TextView tvTitle;
        ImageView ivLeft;
        ImageView ivCenter;
        ImageView ivRight;
        TextView tvPromulgator;
        TextView tvReadCount;
        TextView tvTime;
        LinearLayout llContent;
    }

    public void saveNews(int position){
        // The cached object must be an ArrayList of HistoryReadEntity, or this cast throws. A
        // missing key gives null, which the else branch handles.
        ArrayList<HistoryReadEntity> historyList = (ArrayList<HistoryReadEntity>) aCache.getAsObject("history_read");
        // With a non-empty history, the item is appended only if no entry has the same nid. A null
        // or empty history instead starts a new list that holds just this item.
        if(historyList!=null&&historyList.size()>0){
            boolean isRead=false;
            // Scans the whole list without stopping early. Only whether any match exists matters
            // here.
            for(int i=0;i<historyList.size();i++){
                if(historyList.get(i).getNid()==list.get(position).getNid()){
                    isRead=true;
                }
            }
            // Copies the id, title, URLs, author and post time into a new entry, so the history
            // keeps no reference to the search result.
            if(!isRead){
                HistoryReadEntity history = new HistoryReadEntity();
                history.setNid(list.get(position).getNid());
                history.setTitle(list.get(position).getTitle());
                history.setUrl(list.get(position).getUrl());
                history.setVideo_url(list.get(position).getVideo_url());
                history.setAuthor(list.get(position).getAuthor());
                history.setPosttime(list.get(position).getPosttime());
                // New entries go at the end, so the list runs from the first item opened to the
                // latest. The whole list is then written back under the same key.
                historyList.add(history);
                aCache.put("history_read",historyList);
            }
        }else{
            // This fresh list replaces whatever was stored under the key, including an empty list.
            ArrayList<HistoryReadEntity> dataList = new ArrayList<>();
            HistoryReadEntity history = new HistoryReadEntity();
            history.setNid(list.get(position).getNid());
            history.setTitle(list.get(position).getTitle());
            history.setUrl(list.get(position).getUrl());
            history.setVideo_url(list.get(position).getVideo_url());
            history.setAuthor(list.get(position).getAuthor());
            history.setPosttime(list.get(position).getPosttime());
            dataList.add(history);
            aCache.put("history_read",dataList);
        }
    }
}
