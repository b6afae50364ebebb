/*
 * Binds each collected or shared article to one list row and starts the article screen when the
 * row is tapped. getView reuses a recycled row when the list hands one over. It fills the picture,
 * title, author and read count from the item at that position. It then attaches a new click
 * listener that carries that item's fields as extras. A single ImageLoader instance, held in a
 * field, loads every row's picture.
 */
package com.jalnero.fengyun.vm.adapter.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.rank.RankCollectionResp;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The articles a user shared or collected, on the user's home: picture, title, author and reads;
 * a tap opens the article.
 */
public class RankPersonCollectionListAdapter extends CommonAdapter<RankCollectionResp> {
    /**
     * Fetched once per adapter so that each getView call does not look the singleton up again.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RankPersonCollectionListAdapter(Activity activity, List<RankCollectionResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse. A reused row keeps its old
        // contents until the lines below overwrite every field.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_rank_person_collection_lv, parent, false);
        }
        final RankCollectionResp item = list.get(position);
        ImageView ivNews = get(convertView, R.id.iv_news);
        TextView tvTitle = get(convertView, R.id.tv_title);
        TextView tvPromulgator = get(convertView, R.id.tv_promulgator);
        TextView tvReadCount = get(convertView, R.id.tv_read_count);
        // Only the first image is shown. A null or empty image list sets the launcher icon
        // instead, which also replaces a picture left behind on a recycled row.
        if (item.getImages() != null && item.getImages().size() > 0) {
            imageLoader.displayImage(item.getImages().get(0), ivNews, ImageOptions.getDefaultOptions());
        } else {
            ivNews.setImageResource(R.mipmap.ic_launcher);
        }
        tvTitle.setText(item.getTitle());
        tvPromulgator.setText(item.getAuthor());
        // The read count is appended to the prefix, so 35 reads shows as 阅读35.
        tvReadCount.setText("阅读" + item.getRead_num());
        // Set again on every bind so that a recycled row opens the article now at its position,
        // not the one it showed before; item is final so the listener can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's title, page url, id, video url, author, post time and H5 url
                // as extras under these keys. Renaming a key here means renaming it wherever the
                // article screen reads it.
                Intent intent = new Intent(activity, IndexNewsShowActivity.class);
                intent.putExtra("news_title", item.getTitle());
                intent.putExtra("news_url", item.getUrl());
                intent.putExtra("nid", item.getId());
                intent.putExtra("news_video_url", item.getVideo_url());
                intent.putExtra("news_author", item.getAuthor());
                intent.putExtra("news_time", item.getPosttime());
                intent.putExtra("html_url", item.getH5url());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
