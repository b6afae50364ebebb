/*
 * Backs a list of share-ad choices in which one row is marked as selected, and each row shows the
 * item's icon and title. The selected row is an index held in isSelector, which starts at 0 and is
 * changed by setIsSelector, and getView compares it with each position to pick the selector image.
 * Rows are reused through a ViewHolder stored as the view's tag, so each bind resets every view it
 * touches.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserHighPriceSignResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexShareHighPriceContentPopAdapter extends BaseAdapter {
    private Context context;
    private List<UserHighPriceSignResp.ShareADBean> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Position of the selected row, 0 by default, so the first item shows as selected until this
     * is set. A value outside 0..size-1 leaves no row selected.
     */
    private int isSelector;

    public IndexShareHighPriceContentPopAdapter(Context context, List<UserHighPriceSignResp.ShareADBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index, so rows show the new choice when they are next bound, such as after
     * notifyDataSetChanged.
     */
    public void setIsSelector(int isSelector) {
        this.isSelector = isSelector;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_share_high_price_pop, null);
            viewHolder.ivSelector = (ImageView) convertView.findViewById(R.id.iv_selector);
            viewHolder.ivAdv = (ImageView) convertView.findViewById(R.id.iv_adv);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.viewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With three items and isSelector 1, only the middle row gets selector_true and the other
        // two get selector_false.
        if (isSelector == position) {
            viewHolder.ivSelector.setBackgroundResource(R.mipmap.selector_true);
        } else {
            viewHolder.ivSelector.setBackgroundResource(R.mipmap.selector_false);
        }
        // The divider under the last row is hidden, and the else branch restores it because a
        // recycled view may have been the last row before.
        if (position == list.size() - 1) {
            viewHolder.viewLine.setVisibility(View.GONE);
        } else {
            viewHolder.viewLine.setVisibility(View.VISIBLE);
        }

        // No load is started for an empty or null icon URL, and the ImageView is cleared instead.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            imageLoader.displayImage(list.get(position).getIcon(), viewHolder.ivAdv, ImageOptions.getDefaultOptions3());
        } else {
            viewHolder.ivAdv.setImageDrawable(null);
        }
        viewHolder.tvContent.setText(list.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView ivSelector;
        ImageView ivAdv;
        TextView tvContent;
        View viewLine;
    }
}
