/*
 * Binds the further-reading list under an article, where each item is an article or an ad
 * depending on its flag. Flag 0 shows the read count, and a click opens IndexNewsShowActivity with
 * the article's title, url, id, video url, author and time. Any other flag shows "广告". Clicks on
 * flag 1 items go to a NativeADDataRef, and clicks on other flags go to a NativeResponse, each
 * chosen from its list by the row's position. Only rows whose flag is neither 0 nor 1 report an
 * impression, and always for the first NativeResponse.
 */
package com.jalnero.fengyun.vm.adapter.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexNewsReadResp;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public class IndexNewsShowReadListAdapter extends CommonAdapter<IndexNewsReadResp> {
    /**
     * Hold the views of the row bound last; each getView call sets them again before using them.
     */
    private SimpleDraweeView sdvAdvImage;
    private TextView tvAdvTitle;
    private TextView tvReadCount;
    private LinearLayout llMain;

    public IndexNewsShowReadListAdapter(Activity activity, List<IndexNewsReadResp> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.adapter_index_news_show_read_lv_item, viewGroup, false);
        }
        sdvAdvImage = get(view, R.id.sdv_adv_image);
        tvAdvTitle = get(view, R.id.tv_adv_title);
        tvReadCount = get(view, R.id.tv_read_count);
        llMain = get(view, R.id.ll_main);
        // An empty image address clears the image, so a recycled row does not keep the previous
        // picture.
        if (isNotEmpty(list.get(i).getImages())) {
            sdvAdvImage.setImageURI(Uri.parse(list.get(i).getImages()));
        } else {
            sdvAdvImage.setImageURI((Uri) null);
        }
        tvAdvTitle.setText(list.get(i).getTitle());
        // The ad lists and the flag are captured as finals, so the click listener uses the values
        // from this bind.
        final List<NativeResponse> nrAdList = list.get(i).getNrAdList();
        final List<NativeADDataRef> nativeADDataRefList = list.get(i).getNativeADDataRefList();
        final int flag = list.get(i).getFlag();
        if (flag == 0) {
            tvReadCount.setText("阅读 " + list.get(i).getRead_num());
        } else if (flag == 1) {
            tvReadCount.setText("广告");
        } else {
            tvReadCount.setText("广告");
            if (nrAdList != null && nrAdList.size() > 0) {
                // 上报广告曝光
                NativeResponse nrAd = nrAdList.get(0);
                nrAd.recordImpression(view);
            }
        }

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 0) {
                    Intent intent = new Intent(activity, IndexNewsShowActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("news_title", list.get(i).getTitle());
                    bundle.putString("news_url", list.get(i).getUrl());
                    bundle.putInt("nid", list.get(i).getId());
                    bundle.putString("news_video_url", list.get(i).getVideo_url());
                    bundle.putString("news_author", list.get(i).getAuthor());
                    bundle.putString("news_time", list.get(i).getPosttime());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else if (flag == 1) {
                    // Position picks the ad: row 0 uses entry 0, rows 1 to 6 use entry 1, and row
                    // 7 onward uses entry 2; a click does nothing if the list lacks that entry.
                    if (i == 0) {
                        if (nativeADDataRefList != null && nativeADDataRefList.size() > 0) {
                            nativeADDataRefList.get(0).onClicked(view);
                        }
                    } else if (i > 0 && i < 7) {
                        if (nativeADDataRefList != null && nativeADDataRefList.size() > 1) {
                            nativeADDataRefList.get(1).onClicked(view);
                        }
                    } else {
                        if (nativeADDataRefList != null && nativeADDataRefList.size() > 2) {
                            nativeADDataRefList.get(2).onClicked(view);
                        }
                    }
                } else {
                    // Rows 0 and 1 use entry 0, rows 3 to 6 use entry 1, and row 2 or row 7 onward
                    // use entry 2; with a list of two entries, a click on row 2 does nothing.
                    if (i < 2) {
                        if (nrAdList != null && nrAdList.size() > 0) {
                            NativeResponse nrAd = nrAdList.get(0);
                            // 用被点击的view记录广告点击
                            nrAd.handleClick(view);
                        }
                    } else if (i > 2 && i < 7) {
                        if (nrAdList != null && nrAdList.size() > 1) {
                            NativeResponse nrAd = nrAdList.get(1);
                            // 用被点击的view记录广告点击
                            nrAd.handleClick(view);
                        }
                    } else {
                        if (nrAdList != null && nrAdList.size() > 2) {
                            NativeResponse nrAd = nrAdList.get(2);
                            // 用被点击的view记录广告点击
                            nrAd.handleClick(view);
                        }
                    }
                }
            }
        });
        return view;
    }
}
