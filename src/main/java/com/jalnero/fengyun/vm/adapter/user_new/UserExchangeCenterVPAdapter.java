/*
 * Feeds a ViewPager with pages that loop over a list of withdrawal notices. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps any page position back into the list with position
 * modulo list size. Each page is inflated fresh, filled with two phone lines and two amount lines,
 * added to the container, and returned as its own key. isViewFromObject compares that key by
 * identity, and destroyItem removes the same view.
 */
package com.jalnero.fengyun.vm.adapter.user_new;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserExchangeWithdrawal;

import java.util.List;

/**
 * ================================================
 * 功能说明：兑换中心ViewPagerAdapter（循环轮播）
 * ================================================
 */
public class UserExchangeCenterVPAdapter extends PagerAdapter {

    private Context context;
    private List<UserExchangeWithdrawal> list;

    public UserExchangeCenterVPAdapter(Context context, List<UserExchangeWithdrawal> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The near-endless page count gives the looping effect. For example, with 3 entries, page
        // 7 shows entry 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so layout_* attributes on the item's root are not applied,
        // and addView later gives the page the container's default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_user_exchange_center_vp_item, null);

        TextView tvPhoneOne = (TextView) v.findViewById(R.id.tv_phone_one);
        TextView tvPhoneTwo = (TextView) v.findViewById(R.id.tv_phone_two);
        TextView tvContentOne = (TextView) v.findViewById(R.id.tv_content_one);
        TextView tvContentTwo = (TextView) v.findViewById(R.id.tv_content_two);
        TextView tvTimeOne = (TextView) v.findViewById(R.id.tv_time_one);
        TextView tvTimeTwo = (TextView) v.findViewById(R.id.tv_time_two);

        // Requires a non-empty list: with zero entries the modulo throws ArithmeticException.
        tvPhoneOne.setText("恭喜" + list.get(position % list.size()).getPhone1());
        tvPhoneTwo.setText("恭喜" + list.get(position % list.size()).getPhone2());
        tvContentOne.setText("提现" + list.get(position % list.size()).getMoney1() + "元");
        tvContentTwo.setText("提现" + list.get(position % list.size()).getMoney2() + "元");

        // The page must be added to the container before it is returned, because the pager tracks
        // only the returned object and destroyItem removes that same view.
        container.addView(v);
        return v;
    }

}
