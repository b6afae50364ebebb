/*
 * Binds RankEvaluateResp items into rows that show an avatar, a user name, a reply time, the
 * comment content and a title. Inflated rows are reused, and on every bind the child views are
 * fetched again through the base class's get helper and then filled from list.get(position).
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.rank.RankEvaluateResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RankEvaluateListAdapter extends CommonAdapter<RankEvaluateResp> {
    /**
     * These fields are overwritten on every getView call, so they point at the views of whichever
     * row was bound last.
     */
    private CircleImageView civHead;
    private TextView tvName, tvTime, tvEvaluateContent, tvNewsContent;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RankEvaluateListAdapter(Activity activity, List<RankEvaluateResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates against parent with attachToRoot false, so the layout's root parameters
            // apply while the ListView itself attaches the row.
            convertView = layoutInflater.inflate(R.layout.adapter_rank_evaluate_lv, parent, false);
        }
        civHead = (CircleImageView) get(convertView, R.id.civ_head);
        tvName = (TextView) get(convertView, R.id.tv_name);
        tvTime = (TextView) get(convertView, R.id.tv_time);
        tvEvaluateContent = (TextView) get(convertView, R.id.tv_evaluate_content);
        tvNewsContent = (TextView) get(convertView, R.id.tv_news_content);

        imageLoader.displayImage(list.get(position).getAvatar(), civHead, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getUsername());
        tvTime.setText(list.get(position).getReply_time());
        tvEvaluateContent.setText(list.get(position).getContent());
        tvNewsContent.setText(list.get(position).getTitle());
        return convertView;
    }
}
