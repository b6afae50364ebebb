/*
 * Shows one picture per list row, using each list string as the address the image loader fetches.
 * Rows are reused when the list supplies one, so only the image changes between binds.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The guide pictures under the WeChat share screen, one per row.
 */
public class ShareWeChatListAdapter extends CommonAdapter<String> {

    public ShareWeChatListAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_share_wechat_detail, parent, false);
        }
        ImageView ivDetail = get(convertView, R.id.iv_detail);
        // Each bind starts a new load on the same ImageView, so a recycled row shows the picture
        // for its new position.
        ImageLoader.getInstance().displayImage(list.get(position), ivDetail, ImageOptions.getDefaultOptions());
        return convertView;
    }
}
