/*
 * Binds a ranked user list in which each row shows a rank number, an avatar, a name and a total
 * whose label depends on the type given to the constructor. Tapping a row's content area opens
 * RankPersonHomeActivity for that row's user and passes its uid as the "uid" extra. Rows are
 * reused, and their child views are looked up through the base class's get helper on each bind.
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.rank.RankUserResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.rank.RankPersonHomeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RankUserListAdapter extends CommonAdapter<RankUserResp> {
    private CircleImageView civHead;
    private TextView tvName, tvContent, tvNumber;
    private LinearLayout llContent;
    /**
     * Chooses the label after the total: 1 for shares, 2 for reads, 3 for coins. Any other value
     * matches no case in the switch, so no text is set.
     */
    private int type;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RankUserListAdapter(Activity activity, List<RankUserResp> list, int type) {
        super(activity, list);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_rank_user_lv, parent, false);
        }
        tvNumber = (TextView) get(convertView, R.id.tv_number);
        civHead = (CircleImageView) get(convertView, R.id.civ_head);
        tvName = (TextView) get(convertView, R.id.tv_name);
        tvContent = (TextView) get(convertView, R.id.tv_content);
        llContent = (LinearLayout) get(convertView, R.id.ll_content);

        // The rank is position plus one, so the top three rows (positions 0 to 2, shown as 1 to 3)
        // get color_f7182d and every later row gets color_a8a8a8.
        tvNumber.setText("" + (position + 1));
        if (position < 3) {
            tvNumber.setTextColor(getRes().getColor(R.color.color_f7182d));
        } else {
            tvNumber.setTextColor(getRes().getColor(R.color.color_a8a8a8));
        }
        imageLoader.displayImage(list.get(position).getAvatar(), civHead, ImageOptions.getDefaultOptions());
        tvName.setText(list.get(position).getUsername());

        switch (type) {
            case 1:
                tvContent.setText(list.get(position).getTotal() + "分享");
                break;
            case 2:
                tvContent.setText(list.get(position).getTotal() + "阅读");
                break;
            case 3:
                tvContent.setText(list.get(position).getTotal() + "金币");
                break;
        }

        // A new listener is set on every bind, so a recycled row opens the user at its current
        // position rather than the one it first showed.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, RankPersonHomeActivity.class).putExtra("uid", list.get(position).getUid()));
            }
        });
        return convertView;
    }
}
