/*
 * Shows the user's reading history as a list of titles. Tapping a row reopens that article in
 * IndexNewsShowActivity, passing its url, title, id, video url, author, post time and h5 url in a
 * Bundle. Unlike the high-price task list, it sends no is_shield or gaojia_ruanwen extra.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;

import java.util.List;

/**
 * 浏览记录适配器
 */
public class UserHistoryReadListAdapter extends CommonAdapter<HistoryReadEntity> {
    /**
     * These fields are shared across rows and reassigned on every bind, so they refer to the last
     * row shown.
     */
    private TextView tvTitle;
    private LinearLayout llReadHistory;



    public UserHistoryReadListAdapter(Activity activity, List<HistoryReadEntity> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.adapter_user_history_read_lv, parent, false);
        }

        tvTitle = (TextView) get(convertView,R.id.tv_title);
        llReadHistory = (LinearLayout) get(convertView,R.id.ll_read_history);


        // Logs the article id under tag "qqq" on every bind, which runs again for each row as the
        // list scrolls.
        Log.i("qqq","nid::::"+list.get(position).getNid());
        tvTitle.setText(list.get(position).getTitle());

        // The whole row container is the click target. A new listener captures the final position
        // on each bind, and the item's fields are read only when the row is tapped.
        llReadHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, IndexNewsShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("news_url", list.get(position).getUrl());
                bundle.putString("news_title", list.get(position).getTitle());
                bundle.putInt("nid", list.get(position).getNid());
                bundle.putString("news_video_url",list.get(position).getVideo_url());
                bundle.putString("news_author", list.get(position).getAuthor());
                bundle.putString("news_time", list.get(position).getPosttime());
                bundle.putString("news_video_url",list.get(position).getVideo_url());
                bundle.putString("html_url", list.get(position).getH5url());
                intent.putExtras(bundle);
                // The detail screen is started from the hosting activity, and this list stays open
                // beneath it.
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
