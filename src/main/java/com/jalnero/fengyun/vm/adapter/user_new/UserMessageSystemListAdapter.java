/*
 * Binds system messages to list rows with time, title and content. A state marker is shown only
 * for items whose state is 1, and tapping a row's content area opens
 * UserMessageSystemInfoActivity. The click goes through the inherited startActivity and passes no
 * item data, so every row opens the same screen.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user_new.UserMessageSystemResp;
import com.jalnero.fengyun.vm.user_new.UserMessageSystemInfoActivity;

import java.util.List;

/**
 * ================================================
 * 功能说明：系统消息ListViewAdapter
 * ================================================
 */
public class UserMessageSystemListAdapter extends CommonAdapter<UserMessageSystemResp> {

    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout llContent;
    private View viewState;

    public UserMessageSystemListAdapter(Activity act, List<UserMessageSystemResp> list) {
        super(act, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_message_system_lv_item, parent, false);
        }

        tvTime = get(convertView, R.id.tv_time);
        tvTitle = get(convertView, R.id.tv_title);
        tvContent = get(convertView, R.id.tv_content);
        viewState = get(convertView, R.id.view_state);
        llContent= get(convertView, R.id.ll_content);

        tvTime.setText(list.get(position).getTime());
        tvTitle.setText(list.get(position).getTitle());
        tvContent.setText(list.get(position).getContent());
        // Any state other than 1 hides the marker. Handling both cases keeps a recycled row from
        // showing an old marker.
        if (list.get(position).getState()==1){
            viewState.setVisibility(View.VISIBLE);
        }else {
            viewState.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind, replacing the one left on a recycled row.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserMessageSystemInfoActivity.class);
            }
        });

        return convertView;
    }

}
