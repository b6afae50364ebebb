/*
 * Binds exchange gift entries to grid cells. Each cell shows the image, title, money and count
 * text of the item at its position, and a recycled cell view is reused when the grid passes one
 * in.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserExchangeGift;

import java.util.List;

/**
 * ================================================
 * 功能说明：兑换中心GridViewAdapter
 * ================================================
 */
public class UserExchangeCenterGridAdapter extends CommonAdapter<UserExchangeGift> {

    /**
     * Hold the views of the cell bound most recently. Each getView call looks them up again from
     * its own convertView.
     */
    private SimpleDraweeView sdvHead;
    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvCount;

    public UserExchangeCenterGridAdapter(Activity act, List<UserExchangeGift> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_exchange_center_gv_item, parent, false);
        }

        sdvHead = get(convertView, R.id.sdv_head);
        tvTitle = get(convertView, R.id.tv_title);
        tvMoney = get(convertView, R.id.tv_money);
        tvCount = get(convertView, R.id.tv_count);

        // The image URI comes straight from getUrl. Uri.parse throws NullPointerException on a
        // null string.
        sdvHead.setImageURI(Uri.parse(list.get(position).getUrl()));
        tvTitle.setText(list.get(position).getTitle());
        // Every field is set on every call, so text from a recycled cell never stays behind.
        tvMoney.setText(list.get(position).getMoney());
        tvCount.setText(list.get(position).getCount());

        return convertView;
    }

}
