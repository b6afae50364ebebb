/*
 * Binds SubscribeManagerResult items into list rows with an image, a name, an evaluate line and
 * content text, reading every value from list.get(position) on each call. Inflated rows are
 * reused, while the child views are fetched again on each bind through the base class's helpers.
 */
package com.jalnero.fengyun.vm.adapter.subscribe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.subscribe.SubscribeManagerResult;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubscribeManagerResultListAdapter extends CommonAdapter<SubscribeManagerResult> {
    /**
     * These fields are shared across rows and reassigned on every getView, so they always refer to
     * the row bound last.
     */
    private ImageView image;
    private TextView tvName, tvEvaluate, tvContent;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public SubscribeManagerResultListAdapter(Activity activity, List<SubscribeManagerResult> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_subscribe_manager_result_lv, parent, false);
        }
        image = (ImageView) get(convertView, R.id.image);
        tvName = (TextView) get(convertView, R.id.tv_name);
        tvEvaluate = (TextView) get(convertView, R.id.tv_evaluate);
        tvContent = (TextView) findView(convertView, R.id.tv_content);

        imageLoader.displayImage(list.get(position).getImage(), image, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getName());
        tvEvaluate.setText(list.get(position).getEvaluate());
        tvContent.setText(list.get(position).getContent());
        return convertView;
    }
}
