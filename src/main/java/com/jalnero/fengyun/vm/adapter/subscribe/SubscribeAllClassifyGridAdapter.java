/*
 * Fills a grid of SubscribeAllClassify items with one cell per item, showing an image loaded by
 * the shared ImageLoader and the item's name. Cells are inflated once and reused, and the image
 * and text views are looked up through the base class's get helper on every bind.
 */
package com.jalnero.fengyun.vm.adapter.subscribe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.subscribe.SubscribeAllClassify;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubscribeAllClassifyGridAdapter extends CommonAdapter<SubscribeAllClassify> {
    /**
     * These fields are overwritten on each getView call and refer to the cell bound most recently.
     */
    private ImageView image;
    private TextView tvName;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public SubscribeAllClassifyGridAdapter(Activity activity, List<SubscribeAllClassify> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_subscribe_all_classify_gv, parent, false);
        }
        image = (ImageView) get(convertView, R.id.image);
        tvName = (TextView) get(convertView, R.id.tv_name);
        imageLoader.displayImage(list.get(position).getImage(), image, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getName());
        return convertView;
    }
}
