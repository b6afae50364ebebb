/*
 * Lists high-price article tasks with a view holder. A row is inflated once, its views are cached
 * in a ViewHolder stored as the tag, and the holder is reused when the list recycles the row. Each
 * UserHighPriceTask supplies the cover image, title, reward score and remaining count, and the
 * remaining count picks the status label. Tapping a row opens IndexNewsShowActivity with the
 * article fields in a Bundle, plus a flag marking it as a high-price article.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserHighPriceTask;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;

import java.util.List;

/**
 * 高价文任务列表
 */
public class UserHighPriceTaskListAdapter extends BaseAdapter {

    private Context context;
    private List<UserHighPriceTask> list;

    public UserHighPriceTaskListAdapter(Context context, List<UserHighPriceTask> list) {
        this.context = context;
        this.list = list;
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
        // Ids are just positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null){
            // Inflating against the parent with attachToRoot false keeps the XML layout params
            // without adding the row to the list a second time.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user_high_price_item,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_head);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
            viewHolder.tvReadMoney = (TextView) convertView.findViewById(R.id.tv_read_money);
            viewHolder.tvReadNum = (TextView) convertView.findViewById(R.id.tv_read_num);
            viewHolder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int readMoney = list.get(position).getScore();
        int surplus = list.get(position).getSurplus();

        // A surplus of 0 shows "已抢完" on shape_user_task_bg, and any other value, even a negative
        // one, shows "进行中" on shape_red_bg. Both branches set background and text, so a recycled
        // row never keeps the old label.
        if (surplus == 0){
            viewHolder.tvFlag.setBackgroundResource(R.drawable.shape_user_task_bg);
            viewHolder.tvFlag.setText("已抢完");
        }else {
            viewHolder.tvFlag.setBackgroundResource(R.drawable.shape_red_bg);
            viewHolder.tvFlag.setText("进行中");
        }

        // Only the first image is shown. Each item needs a non-empty images list, or get(0)
        // throws.
        viewHolder.sdvHead.setImageURI(Uri.parse(list.get(position).getImages().get(0)));
        viewHolder.tvTitle.setText(list.get(position).getTitle());
        // Concatenating with "" turns the int into text, because setText with a bare int would
        // treat it as a string resource id; a score of 30 shows "30".
        viewHolder.tvReadMoney.setText(""+readMoney);
        viewHolder.tvReadNum.setText(""+surplus);

        // 跳到任务详情页
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, IndexNewsShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_title", list.get(position).getTitle());
                bundle.putString("news_url", list.get(position).getUrl());
                bundle.putString("news_author", list.get(position).getAuthor());
                bundle.putString("news_time", list.get(position).getPosttime());
                bundle.putString("news_video_url",list.get(position).getVideo_url());
                bundle.putInt("nid", list.get(position).getNid());
                bundle.putString("html_url", list.get(position).getH5url());
                bundle.putInt("is_shield",list.get(position).getIsShield());
                bundle.putBoolean("gaojia_ruanwen",true);   // 告诉详情页面这是高价软文
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        SimpleDraweeView sdvHead;
        TextView tvTitle,tvFlag,tvReadMoney,tvReadNum;
        LinearLayout llContent;
    }

}
