/*
 * Fills a ListView with question titles and draws a divider under every row except the last.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user_new.UserQuestionContentResp;

import java.util.List;

public class UserQuestionContentListAdapter extends CommonAdapter<UserQuestionContentResp>
{


    public UserQuestionContentListAdapter(Activity activity, List<UserQuestionContentResp> list)
    {
        super(activity, list);
    }

    /**
     * These view fields are rebound on every getView call.
     */
    private TextView tvTitle;
    private View viewLine;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.adapter_user_question_conten_lv_item, parent, false);
        }
        tvTitle = (TextView) get(convertView, R.id.tv_title);
        viewLine = get(convertView, R.id.view_line);
        // The last row has nothing below it, so its divider is hidden. The else branch restores
        // the divider on a recycled view that was previously the last row.
        if (position == list.size() - 1)
        {
            viewLine.setVisibility(View.GONE);
        } else
        {
            viewLine.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(list.get(position).getTitle());
        return convertView;
    }
}
