/*
 * Pages through a list of image addresses with one Fresco SimpleDraweeView per page and no
 * looping. The page count equals the list size, so an empty list gives no pages.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The banner of the "my" tab: one picture page per image address.
 */
public class UserAdvViewPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<String> list;

    public UserAdvViewPagerAdapter(Activity activity, List<String> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough
        // to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built for each page the pager asks for and is removed again in
        // destroyItem; nothing is kept between the two calls.
        SimpleDraweeView image = new SimpleDraweeView(activity);
        image.setImageURI(Uri.parse(list.get(position)));
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
