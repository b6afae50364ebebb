/*
 * Shows a subscription page made of an auto-scrolling image banner with a row of indicator dots
 * and a grid of categories, both filled with fixed sample data. initData sets the banner adapter,
 * builds one dot per image through addCircle and starts a handler loop that moves the banner
 * forward every 8 seconds. ImgPageChangeListener, registered in initEvents, keeps the highlighted
 * dot in step with the current page. mPreSelectedBt is the state shared between addCircle and that
 * listener, and onDestroy ends the handler loop.
 */
package com.jalnero.fengyun.vm.subscribe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.model.subscribe.SubscribeAllClassify;
import com.jalnero.fengyun.vm.adapter.subscribe.SubscribeAllClassifyGridAdapter;
import com.jalnero.fengyun.vm.adapter.subscribe.SubscribeAllViewPagerAdapter;
import com.jalnero.fengyun.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAllFragment extends BaseFragment
{

    private ViewPager vpAdv;
    private ScrollGridView sgvClassify;
    private LinearLayout llPoint;
    // 广告栏的图片总数
    private int advSize = 1;
    // 上一次选中的小圆点
    private Button mPreSelectedBt;
    /**
     * Each message with what 1 advances the banner by one page and posts the next message 8000 ms
     * later, so a single initial post keeps the banner moving until onDestroy removes the pending
     * message.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if ( msg.what == 1 )
            {
                vpAdv.setCurrentItem(vpAdv.getCurrentItem() + 1);
                handler.sendEmptyMessageDelayed(1, 8000);
            }
        };
    };

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscribe_all, container, false);
    }

    @Override
    public void initBoot()
    {

    }

    @Override
    public void initViews()
    {
        vpAdv = findView(R.id.vp_adv);
        sgvClassify = findView(R.id.sgv_classify);
        llPoint = findView(R.id.ll_point);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        List<String> picUrls = new ArrayList<>();
        picUrls.add("http://img5.imgtn.bdimg.com/it/u=4110424445,1811653642&fm=21&gp=0.jpg");
        picUrls.add("http://pic60.nipic.com/file/20150211/7434096_152913204000_2.jpg");
        picUrls.add("http://www.cctvad.org/upload/2013/11/26/2621113431.jpg");
        SubscribeAllViewPagerAdapter vpAdvAdapter = new SubscribeAllViewPagerAdapter(activity, picUrls);
        vpAdv.setAdapter(vpAdvAdapter);
        // advSize must equal the number of dots created next, because onPageSelected picks a dot
        // by page position modulo advSize.
        advSize = picUrls.size();
        addCircle(advSize);

        // Starts the auto-scroll loop; from here on handleMessage reposts itself.
        handler.sendEmptyMessageDelayed(1, 8000);

        List<SubscribeAllClassify> classifiesList = new ArrayList<>();
        // Fills the grid with 20 identical sample categories.
        for (int i = 0; i < 20; i++)
        {
            SubscribeAllClassify classify = new SubscribeAllClassify();
            classify.setName("笑话");
            classify.setImage("http://pic.58pic.com/58pic/15/59/19/91d58PIC7Ff_1024.jpg");
            classifiesList.add(classify);
        }
        SubscribeAllClassifyGridAdapter classifyGridAdapter = new SubscribeAllClassifyGridAdapter(activity, classifiesList);
        sgvClassify.setAdapter(classifyGridAdapter);
    }

    /**
     * Reacts to banner page changes by moving the highlight to the matching dot; only
     * onPageSelected does any work.
     */
    class ImgPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {

        }

        @Override
        public void onPageSelected(int currentPosition)
        {
            // The previous dot is reset before the new one is highlighted, so exactly one dot
            // stays selected.
            if ( mPreSelectedBt != null )
            {
                mPreSelectedBt.setBackgroundResource(R.mipmap.vp_point_normal);
            }
            // Maps the page to a dot, so with three images page 4 gives 4 % 3 = 1, the second dot;
            // the chosen dot is then remembered for the next change.
            Button currentBt = (Button) llPoint.getChildAt(currentPosition % advSize);
            currentBt.setBackgroundResource(R.mipmap.vp_point_selected);
            mPreSelectedBt = currentBt;
        }
    }

    /**
     * 添加小圆点
     *
     * @param circleSize 小圆点总数
     */
    public void addCircle(int circleSize)
    {
        // The normal dot image is decoded only to read its width and height, which then size every
        // dot button.
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.mipmap.vp_point_normal);
        for (int i = 0; i < circleSize; i++)
        {
            Button bt = new Button(activity);
            // 给按钮设置对应的大小
            bt.setLayoutParams(new ViewGroup.LayoutParams(bm.getWidth(), bm.getHeight()));
            // Only the first dot starts highlighted, and every other dot starts normal.
            if ( i == 0 )
            {
                bt.setBackgroundResource(R.mipmap.vp_point_selected);
            } else
            {
                bt.setBackgroundResource(R.mipmap.vp_point_normal);
            }
            llPoint.addView(bt);
        }
        // Records the first dot as the selected one so the first page change resets it; with
        // circleSize 0 there is no dot, and the null check in onPageSelected covers that case.
        Button currentBt = (Button) llPoint.getChildAt(0);
        mPreSelectedBt = currentBt;
    }

    @Override
    public void initEvents()
    {
        vpAdv.setOnPageChangeListener(new ImgPageChangeListener());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops the pending auto-scroll message so the handler stops moving vpAdv once the
        // fragment is destroyed.
        handler.removeMessages(1);
    }


    @Override
    public Class<?> getClazz()
    {
        return SubscribeAllFragment.class;
    }
}
