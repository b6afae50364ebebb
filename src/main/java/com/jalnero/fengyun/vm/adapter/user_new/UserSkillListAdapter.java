/*
 * Fills a ListView with skills. Each row shows an image loaded through the Fresco SimpleDraweeView
 * and a title, with a divider under every row except the last.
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
import com.jalnero.fengyun.http.model.user_new.UserSkill;

import java.util.List;

public class UserSkillListAdapter extends CommonAdapter<UserSkill> {

    public UserSkillListAdapter(Activity activity, List<UserSkill> list) {
        super(activity, list);
    }

    /**
     * These view fields are reassigned for each row inside getView.
     */
    private SimpleDraweeView sdvHead;
    private TextView tvTitle;
    private View viewLine;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_user_skill_lv_item, parent, false);
        }
        sdvHead = (SimpleDraweeView) get(convertView, R.id.sdv_head);
        tvTitle = (TextView) get(convertView, R.id.tv_title);
        viewLine = get(convertView, R.id.view_line);
        // The divider is hidden only on the final row and re-shown otherwise, because recycled
        // rows keep their earlier visibility.
        if (position == list.size() - 1) {
            viewLine.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }

        // The skill's image string is parsed into a Uri, and Fresco loads it into the view
        // asynchronously.
        sdvHead.setImageURI(Uri.parse(list.get(position).getImage()));

        tvTitle.setText(list.get(position).getTitle());
        return convertView;
    }
}
