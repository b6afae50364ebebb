/*
 * Fills the life-service grid with an image and a name per item, loading each image through the
 * shared ImageLoader with the app's default display options. Tapping a cell opens
 * FindLifeShowActivity with the item's url and title under "find_life_url" and "find_life_title".
 */
package com.jalnero.fengyun.vm.adapter.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.find.FindLife;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.find.FindLifeShowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发现界面生活服务
 */

public class FindLifeGridAdapter extends CommonAdapter<FindLife> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView image;
    private TextView tvName;
    private LinearLayout llContent;
    public FindLifeGridAdapter(Activity activity, List<FindLife> data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.adapter_find_life_gv, parent,false);
        }
        // Views are fetched through CommonAdapter's get on each bind, whether the cell was just
        // inflated or recycled.
        llContent = get(convertView, R.id.ll_content);
        image = get(convertView, R.id.image);
        tvName = get(convertView, R.id.tv_name);
        // ImageLoader loads in the background, so the picture appears in this view after the
        // method has returned.
        imageLoader.displayImage(list.get(position).getImg(), image, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getName());

        // The listener is set again on every bind and captures the final position, so a tap reads
        // the item this cell currently shows.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("find_life_url",list.get(position).getUrl());
                bundle.putString("find_life_title",list.get(position).getTitle());
                startActivity(FindLifeShowActivity.class,bundle);
            }
        });
        return convertView;
    }
}
