/*
 * Binds system notice rows, filling each adapter_my_news_detail_lv_item row with the notice's
 * title, creation time and content from UserNewsSysDetailResp. The list's recycled view is reused
 * when one is passed back.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserNewsSysDetailResp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息通知内容列表页
 */
public class MyNewsDetailListAdapter extends CommonAdapter<UserNewsSysDetailResp> {
    private TextView tvNoticeTitle, tvCreateTime, tvContent, tvTitle;
    private ImageView ivSystem;

    private ImageLoader imageLoader;

    public MyNewsDetailListAdapter(Activity activity, List<UserNewsSysDetailResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_my_news_detail_lv_item, parent, false);
        }
        // Views are found through the base class's findView helper on every call. The shared
        // fields are overwritten each time, so they only reflect the row bound last.
        tvNoticeTitle = (TextView) findView(convertView, R.id.tv_noticeTitle);
        tvCreateTime = (TextView) findView(convertView, R.id.tv_createTime);
        tvContent = (TextView) findView(convertView, R.id.tv_content);
        ivSystem = (ImageView) findView(convertView, R.id.iv_system);

        tvNoticeTitle.setText(list.get(position).getTitle());
        tvCreateTime.setText(list.get(position).getCreate_time());
        tvContent.setText(list.get(position).getContent());

        return convertView;
    }
}
