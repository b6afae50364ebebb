/*
 * Lists past search terms, one string per row, each with a delete control. Deleting removes the
 * term from the backing list, refreshes the rows, and rewrites the whole "search_history"
 * preference from the terms that remain.
 */
package com.jalnero.fengyun.vm.adapter.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;

import java.util.List;

/**
 * 发现界面搜索历史列表
 */

public class FindSearchHistoryListAdapter extends CommonAdapter<String> {


    private RelativeLayout rlDelete;
    private LinearLayout llContent;
    private TextView tvContent;
    public FindSearchHistoryListAdapter(Activity activity, List<String> data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null==convertView){
            convertView = layoutInflater.inflate(R.layout.adapter_find_search_history_lv,parent,false);
        }
        tvContent = get(convertView,R.id.tv_content);
        rlDelete = get(convertView,R.id.rl_delete);
        llContent = get(convertView,R.id.ll_content);
        tvContent.setText(list.get(position));
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; notifyDataSetChanged then rebinds
                // the rows so later taps use the updated positions.
                list.remove(position);
                notifyDataSetChanged();
                //用StringBuffer去缓存
                StringBuffer sb = new StringBuffer();
                // Each remaining term is written with a trailing '#', e.g. ["a","b"] becomes
                // "a#b#"; an empty list stores an empty string.
                for(int i=0;i<list.size();i++){
                    sb.append(list.get(i)+"#");
                }
                AppApplication.getPreferenceHelper().putString("search_history",sb.toString());
            }
        });

        return convertView;
    }

}
