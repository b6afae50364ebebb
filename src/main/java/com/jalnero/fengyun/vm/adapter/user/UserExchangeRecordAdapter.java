/*
 * Lists the user's exchange records. adapter_user_exchang_record is inflated once per recycled
 * view, and the title, creation time and state text are filled from each UserExchangeRecordResp at
 * its position.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserExchangeRecordResp;

import java.util.List;

/**
 * 兑换记录列表
 */
public class UserExchangeRecordAdapter extends CommonAdapter<UserExchangeRecordResp> {
    /**
     * All rows share these fields, and every getView call rebinds them to the current view, so
     * outside getView they point at the last row bound.
     */
    private TextView tvStatus,tvTitle,tvTime;
    private LinearLayout llContent;

    public UserExchangeRecordAdapter(Activity activity, List<UserExchangeRecordResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.adapter_user_exchang_record,parent,false);
        }

        tvStatus = (TextView) get(convertView,R.id.tv_status);
        tvTitle = (TextView) get(convertView,R.id.tv_title);
        tvTime = (TextView) get(convertView,R.id.tv_time);
        llContent = (LinearLayout) get(convertView,R.id.ll_content);

        tvTitle.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getCreate_time());
        // The state is shown exactly as getState returns it, with no mapping to labels here.
        tvStatus.setText(list.get(position).getState());
        return convertView;
    }
}
