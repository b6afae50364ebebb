/*
 * Builds a ranked list of RankWe items in which each row shows an image, a rank badge, a title,
 * attention and evaluate values, content text and a subscribe toggle button. Toggle state lives
 * only in this adapter, in a SparseBooleanArray keyed by row position, and applySubscribe turns a
 * boolean into the button's text, color and background. getView reads that state on every bind and
 * the click listener flips it, so subscribing never changes the list data itself.
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.rank.RankWe;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankWeListAdapter extends BaseAdapter {
    private Context context;
    private List<RankWe> list;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Positions that were never toggled read as false, so every row starts unsubscribed. The key
     * is the index, not the RankWe object, so if the list is reordered or shortened the stored
     * states stay at their old indexes.
     */
    private SparseBooleanArray subscribed = new SparseBooleanArray();

    public RankWeListAdapter(Context context, List<RankWe> list) {
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in a ViewHolder set as its tag, and
        // later binds read them back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rank_we_lv, parent, false);
            holder.image = (MyImageView) convertView.findViewById(R.id.image);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAttention = (TextView) convertView.findViewById(R.id.tv_attention);
            holder.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.btnSubscribe = (Button) convertView.findViewById(R.id.btn_subscribe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(list.get(position).getUrl(), holder.image, ImageOptions.getDefaultOptions());
        // Java evaluates this left to right, so position + 1 is added first and only then turned
        // into a string, and position 4 shows "5".
        holder.tvNumber.setText(position + 1 + "");
        // Positions 0, 1 and 2 each get their own badge shape, and every later position shares
        // shape_rank_we_four. Each case sets a background, so a reused row drops its old badge.
        switch (position) {
            case 0:
                holder.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_one);
                break;
            case 1:
                holder.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_two);
                break;
            case 2:
                holder.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_three);
                break;
            default:
                holder.tvNumber.setBackgroundResource(R.drawable.shape_rank_we_four);
                break;
        }

        holder.tvTitle.setText(list.get(position).getTitle());
        holder.tvAttention.setText(list.get(position).getAttention());
        holder.tvEvaluate.setText(list.get(position).getEvaluate());
        holder.tvContent.setText(list.get(position).getContent());
        applySubscribe(holder.btnSubscribe, subscribed.get(position));
        holder.btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is kept per position, so a recycled row shows its own item's
                // state. Subscribed shows "已订阅", otherwise "+ 订阅".
                boolean now = !subscribed.get(position);
                subscribed.put(position, now);
                applySubscribe(holder.btnSubscribe, now);
            }
        });
        return convertView;
    }

    /**
     * Sets text color, text and background in both branches, so a button reused from another row
     * never keeps part of the other state.
     */
    private void applySubscribe(Button btn, boolean isSubscribed) {
        if (isSubscribed) {
            btn.setTextColor(context.getResources().getColor(R.color.color_a8a8a8));
            btn.setText("已订阅");
            btn.setBackgroundResource(R.drawable.shape_btn_white);
        } else {
            btn.setTextColor(context.getResources().getColor(R.color.color_white));
            btn.setText("+ 订阅");
            btn.setBackgroundResource(R.drawable.shape_bg_green);
        }
    }

    class ViewHolder {
        MyImageView image;
        TextView tvNumber;
        TextView tvTitle;
        TextView tvAttention;
        TextView tvEvaluate;
        TextView tvContent;
        Button btnSubscribe;
    }
}
