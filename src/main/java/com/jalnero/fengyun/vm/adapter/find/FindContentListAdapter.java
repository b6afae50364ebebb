/*
 * Binds discovery-screen news items into list rows, showing each title, description and a
 * thumbnail whose URL is rewritten to ask for the image view's size in pixels. Titles of news
 * already opened are greyed by matching each item's nid against a '#'-separated string kept in the
 * app preferences under "is_read". Tapping a row opens IndexNewsShowActivity with the item's
 * fields, adds the item to that preference string, and records it through saveNews in the
 * "history_read" list held in ACache. Both stores are read fresh on each bind or tap, so the read
 * state lives outside the adapter.
 */
package com.jalnero.fengyun.vm.adapter.find;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.http.model.find.FindNewsContent;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.widget.movegrid.DataTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面新闻列表适配器
 */

public class FindContentListAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Backing items, held by reference; getView, the click handlers and saveNews all index into it
     * by row position.
     */
    private List<FindNewsContent> list;

    public FindContentListAdapter(Context context, List<FindNewsContent> list) {
        this.context = context;
        this.list = list;
        // Opens the ACache instance that saveNews reads and writes the reading history through.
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
        // The row position doubles as the id, so an item's id changes if items before it are added
        // or removed.
        return position;
    }
    private ACache aCache;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates a fresh row and caches its views in a ViewHolder tag only when no recycled view
        // is offered; otherwise the holder saved at the earlier inflation is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_find_lv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // Keeps the layout's original title colours so a recycled row that was greyed can be
            // reset before it shows another item.
            viewHolder.titleColors = viewHolder.tvTitle.getTextColors();
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(list.get(position).getTitle());
        viewHolder.tvContent.setText(list.get(position).getDescript());

        if (!TextUtils.isEmpty(list.get(position).getImages())) {
            ViewGroup.LayoutParams params = viewHolder.ivHead.getLayoutParams(); //取控件
            // Sizes the requested image from the ImageView's layout width and height, each passed
            // through DataTools.dip2px.
            int width = DataTools.dip2px(context, params.width);
            int height = DataTools.dip2px(context, params.height);
            String[] pictures = list.get(position).getImages().split("\\.");
            String last = pictures[pictures.length - 1];
            // Strips the final ".ext" and re-adds it after a size suffix; e.g. images
            // "pic/a.b.jpg" with width 160 and height 120 gives last "jpg" and the URL
            // "pic/a.b_wh_160_120.jpg".
            String imageUrl = list.get(position).getImages().substring(0, list.get(position).getImages().length() - (last.length() + 1)) + "_wh_" + width + "_" + height + "." + last;
            imageLoader.displayImage(imageUrl, viewHolder.ivHead, ImageOptions.getDefaultOptions());
        } else {
            // Items without an image show the launcher icon, which also replaces any picture left
            // over from a recycled row.
            viewHolder.ivHead.setImageResource(R.mipmap.ic_launcher);
        }

        final String isRead = AppApplication.getPreferenceHelper().getString("is_read", "");
        // Reset before the check so a recycled row does not keep the grey of a read item it showed
        // earlier.
        viewHolder.tvTitle.setTextColor(viewHolder.titleColors);
        if (!TextUtils.isEmpty(isRead)) {
            // A stored value such as "12#34#" splits into ["12","34"], because split drops the
            // trailing empty piece; each piece is parsed and compared with the item's nid.
            String[] split = isRead.split("#");
            for (int i = 0; i < split.length; i++) {
                if (list.get(position).getNid() == Integer.parseInt(split[i])) {
                    viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                    // Flags the item as read so the click handler does not append its nid to the
                    // preference string again.
                    list.get(position).setIsRead(true);
                }
            }
        }

        // A final copy of the holder so the listener can grey this row's title directly.
        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on every bind, so it refers to whichever position this row
        // currently shows.
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexNewsShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_title", list.get(position).getTitle());
                bundle.putString("news_url", list.get(position).getUrl());
                bundle.putString("news_author", list.get(position).getAuthor());
                bundle.putString("news_time", list.get(position).getCreate_time());
                bundle.putString("news_video_url", list.get(position).getVideo_url());
                bundle.putString("html_url", list.get(position).getH5url()); //直接读取后台的h5链接
                bundle.putInt("nid", list.get(position).getNid());
                intent.putExtras(bundle);
                // The activity is started before the read state is stored; its extras are read
                // from the item at the moment of the tap.
                context.startActivity(intent);

                // Appends to the currently stored value, and greys the title right
                // away without waiting for a rebind.
                if (!list.get(position).isRead()) {
                    finalViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_666666));
                    // Each nid is stored followed by '#', e.g. appending nid 12 to "" gives "12#".
                    AppApplication.getPreferenceHelper().putString("is_read", AppApplication.getPreferenceHelper().getString("is_read", "") + list.get(position).getNid() + "#");
                }
                // Runs on every tap, read or not; saveNews itself skips nids already in the
                // history.
                saveNews(position);
            }
        });
        return convertView;
    }

    /**
     * 保存历史阅读数据
     * @param position
     */
    public void saveNews(int position){
        /**
         * 保存阅读数据
         */
        ArrayList<HistoryReadEntity> historyReadList = (ArrayList<HistoryReadEntity>) aCache.getAsObject("history_read");
        // A missing or empty cached list goes to the else branch, which starts a new list holding
        // just this item.
        if (null != historyReadList && historyReadList.size()>0){
            boolean bRead = false;
            // Scans the whole list; any entry with the same nid counts as already saved, and then
            // nothing is written.
            for(int i=0;i<historyReadList.size();i++){
                if(historyReadList.get(i).getNid() == list.get(position).getNid()){
                    bRead = true;
                }
            }
            if(!bRead){
                HistoryReadEntity readData = new HistoryReadEntity();
                readData.setNid(list.get(position).getNid());
                readData.setTitle(list.get(position).getTitle());
                readData.setUrl(list.get(position).getUrl());
                // New entries go at the end, so the list keeps the order in which items were first
                // read; only nid, title and url are stored.
                historyReadList.add(readData);
                aCache.put("history_read",historyReadList);
            }
        }else {
            ArrayList<HistoryReadEntity> historyRead = new ArrayList<HistoryReadEntity>();
            HistoryReadEntity entity = new HistoryReadEntity();
            entity.setNid(list.get(position).getNid());
            entity.setTitle(list.get(position).getTitle());
            entity.setUrl(list.get(position).getUrl());
            historyRead.add(entity);
            aCache.put("history_read",historyRead);
        }

    }

    /**
     * Holds a row's views and its original title colours; stored as the row's tag so findViewById
     * runs once per inflated row.
     */
    class ViewHolder {
        ImageView ivHead;
        TextView tvTitle;
        ColorStateList titleColors;
        TextView tvContent;
        LinearLayout llContent;
    }

}
