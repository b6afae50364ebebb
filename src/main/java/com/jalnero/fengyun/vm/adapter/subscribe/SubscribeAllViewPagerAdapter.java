package com.jalnero.fengyun.vm.adapter.subscribe;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnero.fengyun.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The banner of "微号大全": one picture a page, endlessly. The count is unbounded so the banner
 * can keep stepping forward; page n shows picture n modulo the number of pictures.
 */
public class SubscribeAllViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> urls;

    public SubscribeAllViewPagerAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(urls.get(position % urls.size()), image, ImageOptions.getDefaultOptions());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
