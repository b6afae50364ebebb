/*
 * Shows message categories in a list using the ViewHolder pattern. A new row is inflated once, and
 * its child views plus a BadgeView attached to tvCount are stored in a ViewHolder kept as the
 * row's tag. Recycled rows get the holder back from that tag. Each bind fills avatar, title, time
 * and content, chooses between the badge and the small count view from the item's count, and sets
 * a click listener that opens UserMessageSystemActivity.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user_new.UserMessageResp;
import com.jalnero.fengyun.vm.user_new.UserMessageSystemActivity;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

/**
 * ================================================
 * 功能说明：消息ListViewAdapter
 * ================================================
 */
public class UserMessageListAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, creating each BadgeView and starting the activity on click.
     */
    private Context context;
    private List<UserMessageResp> list;

    public UserMessageListAdapter(Context context, List<UserMessageResp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the list size on each call, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_user_message_lv_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.sdvHead= (SimpleDraweeView) view.findViewById(R.id.sdv_head);
            viewHolder.llContent= (LinearLayout) view.findViewById(R.id.ll_content);
            viewHolder.tvTitle= (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvTime= (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvContent= (TextView) view.findViewById(R.id.tv_content);
            viewHolder.tvCount= (TextView) view.findViewById(R.id.tv_count);
            // Kept as a plain View because only its visibility is changed.
            viewHolder.tvCountLittle= view.findViewById(R.id.tv_count_little);
            // The badge is created once per inflated row and travels with that row through
            // recycling, so it keeps whatever state the last bind gave it.
            viewHolder.badgeView=new BadgeView(context,viewHolder.tvCount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.sdvHead.setImageURI(Uri.parse(list.get(i).getUrl()));
        viewHolder.tvTitle.setText(list.get(i).getTitle());
        viewHolder.tvTime.setText(list.get(i).getTime());
        viewHolder.tvContent.setText(list.get(i).getContent());
        // A count below 2 shows tvCount with the badge. A count of 2 or more hides tvCount, shows
        // tvCountLittle and hides the badge. For example, count 0 or 1 takes the first branch and
        // count 5 takes the second.
        if (list.get(i).getCount()<2){
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            viewHolder.tvCountLittle.setVisibility(View.GONE);
            viewHolder.badgeView.setText("21");
            viewHolder.badgeView.setTextSize(12);
            viewHolder.badgeView.show();
        }else {
            viewHolder.tvCount.setVisibility(View.GONE);
            viewHolder.tvCountLittle.setVisibility(View.VISIBLE);
            viewHolder.badgeView.hide();
        }

        // A new listener replaces the old one on every bind. It does not use the row's data, so
        // every row opens the same screen.
        viewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, UserMessageSystemActivity.class);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    class ViewHolder {
        SimpleDraweeView sdvHead;
        LinearLayout llContent;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        TextView tvCount;
        View tvCountLittle;
        BadgeView badgeView;
    }

}
