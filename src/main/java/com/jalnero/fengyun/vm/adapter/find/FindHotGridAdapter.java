/*
 * Fills grid cells with hot search topics, showing each topic's name, plus a hot badge on the
 * first two cells only. Tapping a cell opens FindSearchResultActivity and passes the topic's
 * keyword, not its displayed name, as "search_name".
 */
package com.jalnero.fengyun.vm.adapter.find;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.find.FindHot;
import com.jalnero.fengyun.vm.find.FindSearchResultActivity;

import java.util.List;

/**
 * 发现界面热搜话题提示
 */

public class FindHotGridAdapter extends CommonAdapter<FindHot> {

    private TextView tvTitle;
    private ImageView ivHot;
    private RelativeLayout rlContent;
    public FindHotGridAdapter(Activity activity, List<FindHot> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflates only when no recycled cell is offered; the views are then looked up through
            // CommonAdapter's get on every bind.
            convertView = layoutInflater.inflate(R.layout.adapter_find_hot_gv, parent,false);
        }
        tvTitle = get(convertView, R.id.tv_hot);
        ivHot = get(convertView, R.id.iv_hot);
        rlContent = get(convertView, R.id.rl_content);
        tvTitle.setText(list.get(position).getName());
        // Positions 0 and 1 get the badge; the else branch hides it so a recycled cell that showed
        // a top item does not keep the badge.
        if(position<2){
            ivHot.setVisibility(View.VISIBLE);
        }else{
            ivHot.setVisibility(View.GONE);
        }

        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发现搜索结果
                Bundle bundle = new Bundle();
                bundle.putString("search_name",list.get(position).getKeywd());
                startActivity(FindSearchResultActivity.class,bundle);
            }
        });

        return convertView;
    }
}
