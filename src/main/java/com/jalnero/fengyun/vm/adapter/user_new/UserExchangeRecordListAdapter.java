/*
 * Binds exchange records to list rows. Each row shows the record's title, message, creation time
 * and state text, and the head image is loaded from one fixed address that does not depend on the
 * record. A recycled row view is reused when the list passes one in.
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
import com.jalnero.fengyun.http.entity.user.UserExchangeRecordResp;

import java.util.List;

/**
 * ================================================
 * 功能说明：兑换记录ListViewAdapter
 * ================================================
 */
public class UserExchangeRecordListAdapter extends CommonAdapter<UserExchangeRecordResp> {

    /**
     * Hold the views of the row bound last. They are looked up again on every getView call.
     */
    private SimpleDraweeView sdvHead;
    private TextView tvTitle;
    private TextView tvIntegral;
    private TextView tvTime;
    private TextView tvState;

    public UserExchangeRecordListAdapter(Activity act, List<UserExchangeRecordResp> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_exchange_record_lv_item, parent, false);
        }

        sdvHead = get(convertView, R.id.sdv_head);
        tvTitle = get(convertView, R.id.tv_title);
        tvIntegral = get(convertView, R.id.tv_integral);
        tvTime = get(convertView, R.id.tv_time);
        tvState = get(convertView, R.id.tv_state);

        // The address does not depend on position, so every row requests the same picture.
        sdvHead.setImageURI(Uri.parse("http://image.tianjimedia.com/uploadImages/2013/235/56Y682R36Y6X.jpg"));
        tvTitle.setText(list.get(position).getTitle());
        // The record's message text fills the view named for integral.
        tvIntegral.setText(list.get(position).getMessage());
        tvTime.setText(list.get(position).getCreate_time());
        tvState.setText(list.get(position).getState());

        return convertView;
    }

}
