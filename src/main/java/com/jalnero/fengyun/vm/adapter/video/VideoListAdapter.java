/*
 * Fills one row per VideoResp with a picture, a title and a count, and opens VideoWebActivity when
 * a row is tapped. A row is inflated only when no recycled one is given. Every field and the
 * listener are set again on each bind, so nothing carries over from a row's previous item.
 */
package com.jalnero.fengyun.vm.adapter.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.video.VideoResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.boot.VideoWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The video entries: cover picture, title and play count; a tap plays the video page.
 */
public class VideoListAdapter extends CommonAdapter<VideoResp> {

    public VideoListAdapter(Activity activity, List<VideoResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_video, parent, false);
        }
        ImageView ivCover = get(convertView, R.id.iv_cover);
        TextView tvTitle = get(convertView, R.id.tv_title);
        TextView tvCount = get(convertView, R.id.tv_count);
        // The picture address is taken from getVideoUrl and loaded with getDefaultOptions2, not
        // the default options that the other lists in this package use.
        ImageLoader.getInstance().displayImage(list.get(position).getVideoUrl(), ivCover, ImageOptions.getDefaultOptions2());
        tvTitle.setText(list.get(position).getTitle());
        tvCount.setText(list.get(position).getCount());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the adapter's startActivity with no extras, so the opened screen receives
                // nothing from the tapped row.
                startActivity(VideoWebActivity.class);
            }
        });
        return convertView;
    }
}
