/*
 * Fills a grid of prizes that can be exchanged. Each cell is inflated once from
 * item_user_exchange_grid and then reused. It is bound to the ExchangePrizeList at its position,
 * showing the prize image, the title and the cost in gold coins, using the list and inflater held
 * by CommonAdapter.
 */
package com.jalnero.fengyun.vm.adapter.user;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.ExchangePrizeList;
import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 礼品兑换列表页
 */
public class ExchangeGridAdapter extends CommonAdapter<ExchangePrizeList> {

    /**
     * All cells share these fields, and each getView call overwrites them, so outside getView they
     * point at the row bound most recently.
     */
    private TextView tvTitle, tvGold;
    private ImageView ivGift;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public ExchangeGridAdapter(Activity activity, List<ExchangePrizeList> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.item_user_exchange_grid, parent, false);
        }
        tvTitle = (TextView) get(convertView, R.id.tv_title);
        tvGold = (TextView) get(convertView, R.id.tv_gold);
        ivGift = (ImageView) get(convertView, R.id.iv_gift);

        // The shared ImageLoader singleton loads the picture into the cell with the app's default
        // display options.
        imageLoader.displayImage(list.get(position).getImg(), ivGift, ImageOptions.getDefaultOptions());
        tvTitle.setText(list.get(position).getTitle());
        // The unit is appended to the score, so a need_score of 100 shows as "100金币".
        tvGold.setText(list.get(position).getNeed_score() + "金币");
        return convertView;
    }
}
