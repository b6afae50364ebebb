/*
 * Builds the main screen in set-up steps: initBoot makes the cache and registers for events,
 * initViews finds the views the later steps use, initData creates the bottom-tab fragments, opens
 * a pushed article and requests my channels, and initEvents wires the clicks. The channel list
 * goes from the MY_CHANNELS answer into the "my_channel" cache entry, and showCachedChannels
 * rebuilds the home tabs from that entry, so success, failure and the channel-manager event share
 * one path. The bottom RadioGroup drives showTab, whose homeJustShown flag, shared with the home
 * button's click listener, keeps one tap from both switching and refreshing.
 */
package com.jalnero.fengyun.vm;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.event.EventUpdateChannel;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexMyChannelResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;
import com.jalnero.fengyun.vm.find.FindFragment3;
import com.jalnero.fengyun.vm.index.IndexChannelManagerActivity;
import com.jalnero.fengyun.vm.index.IndexInterestActivity;
import com.jalnero.fengyun.vm.index.IndexLoadNewsContent;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.index.IndexTodayActivity;
import com.jalnero.fengyun.vm.rank.RankFragment;
import com.jalnero.fengyun.vm.subscribe.SubscribeFragment;
import com.jalnero.fengyun.vm.user.UserFragment;
import com.jalnero.fengyun.vm.user_new.UserFragment2;
import com.jalnero.fengyun.vm.video.VideoFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The main screen. The home tab shows one news tab per channel of mine (MY_CHANNELS, cached as
 * "my_channel") and opens today's highlights, my interests and the channel manager; the bottom bar
 * switches the top-level tabs. An
 * article passed in by a push (extras with "nid") is opened at once.
 */
public class MainActivity extends BaseActivity {

    private TabLayout tlChannel;
    private ViewPager vpChannel;
    private TextView tvToday;
    private TextView tvInterest;
    private ImageView ivChannelManager;
    private RadioGroup rgMainTab;
    private RadioButton rbMainHome;
    private FrameLayout flMainHome;
    private TextView tvGuide;
    /**
     * Set in initBoot; the channel callbacks and showCachedChannels read and write "my_channel"
     * through it, so it must exist before the request answers.
     */
    private ACache aCache;
    /**
     * Home tab names in pager order; selectChannel looks pages up by index here, so this list is
     * swapped together with each new pager adapter.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * The other top-level tabs: the fragment of each bottom button.
     */
    private final Map<Integer, Fragment> tabFragments = new LinkedHashMap<>();
    /**
     * Set when a tap brings the home tab back, so that tap doesn't also refresh it.
     */
    private boolean homeJustShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_main);
    }

    @Override
    public void initBoot() {
        aCache = ACache.get(activity);
        // Registering lets both onEventMainThread methods receive events; onDestroy unregisters to
        // match, so the finished activity is not kept as a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        tlChannel = findView(R.id.tl_channel);
        vpChannel = findView(R.id.vp_channel);
        tvToday = findView(R.id.tv_today);
        tvInterest = findView(R.id.tv_interest);
        ivChannelManager = findView(R.id.iv_channel_manager);
        rgMainTab = findView(R.id.rg_main_tab);
        rbMainHome = findView(R.id.rb_main_home);
        flMainHome = findView(R.id.fl_main_home);
        tvGuide = findView(R.id.tv_guide);
    }

    @Override
    public void initData(Intent intent) {
        // Start-up names the find tab after the boot config's name.
        if (isNotEmpty(intent.getStringExtra("baidu_content_name"))) {
            getPreferenceHelper().putString("teo_tab_name", intent.getStringExtra("baidu_content_name"));
        }
        // Keys are bottom button ids; the home button has no entry because home is the flMainHome
        // frame, not a fragment.
        tabFragments.put(R.id.rb_main_video, new VideoFragment());
        tabFragments.put(R.id.rb_main_find, new FindFragment3());
        tabFragments.put(R.id.rb_main_rank, new RankFragment());
        tabFragments.put(R.id.rb_main_subscribe, new SubscribeFragment());
        tabFragments.put(R.id.rb_main_user, new UserFragment());
        tabFragments.put(R.id.rb_main_user2, new UserFragment2());
        // A launch intent carrying "nid" opens the article right away, without waiting for the
        // channels; onNewIntent does the same for later intents.
        openPushedArticle(intent);
        httpMyChannel();
    }

    @Override
    public void initEvents() {
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndexTodayActivity.class);
            }
        });
        tvInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndexInterestActivity.class);
            }
        });
        ivChannelManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndexChannelManagerActivity.class);
            }
        });
        rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        // A tap on the home tab while it is shown refreshes the channel on screen.
        rbMainHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that checks the button runs the change listener, and so showTab, before
                // this click listener, so homeJustShown is true and the switching tap does not
                // refresh; clearing it lets the next tap refresh.
                if (!homeJustShown) {
                    EventBus.getDefault().post(new MyEvent("refresh_index"));
                }
                homeJustShown = false;
            }
        });
        tvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGuide.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openPushedArticle(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showTab(int checkedId) {
        // True only for the home button; the home click listener reads it to tell a switching tap
        // from a refresh tap.
        homeJustShown = checkedId == R.id.rb_main_home;
        flMainHome.setVisibility(homeJustShown ? View.VISIBLE : View.GONE);
        // Each fragment is added on its first show and then only hidden or shown, keeping its
        // state across switches; picking home matches no key, so every added fragment is hidden.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Map.Entry<Integer, Fragment> tab : tabFragments.entrySet()) {
            if (tab.getKey() == checkedId) {
                if (!tab.getValue().isAdded()) {
                    transaction.add(R.id.fl_main_content, tab.getValue());
                }
                transaction.show(tab.getValue());
            } else if (tab.getValue().isAdded()) {
                transaction.hide(tab.getValue());
            }
        }
        transaction.commit();
    }

    private void openPushedArticle(Intent intent) {
        if (intent.hasExtra("nid")) {
            // All extras are forwarded, so the article screen gets "nid" along with anything else
            // the intent carried.
            startActivity(IndexNewsShowActivity.class, intent.getExtras());
        }
    }

    /**
     * My channels from the server; without an answer the cached ones are shown.
     */
    private void httpMyChannel() {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> params = new HashMap<>();
        // Token and uid are sent only when both exist; otherwise the device id goes under "only",
        // or a fixed text when getIMEI is empty, so every request carries one identity field.
        if (uid != -1 && isNotEmpty(token)) {
            params.put("token", token);
            params.put("uid", uid + "");
        } else if (isNotEmpty(getIMEI())) {
            params.put("only", getIMEI());
        } else {
            params.put("only", "unable to get only");
        }
        HttpManager.postAsyn(HttpConstant.MY_CHANNELS, new HttpManager.ResultCallback<IndexMyChannelResp>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the last saved list is shown; if none was ever saved the tabs stay
                // empty.
                showCachedChannels();
            }

            @Override
            public void onResponse(IndexMyChannelResp response) {
                // Only a non-null answer with status 200 replaces the cache; any other answer
                // keeps the old list, which is shown either way.
                if (response != null && response.getStatus() == 200) {
                    aCache.put("my_channel", new ArrayList<>(response.getData()));
                }
                showCachedChannels();
            }
        }, params);
    }

    @SuppressWarnings("unchecked")
    private void showCachedChannels() {
        ArrayList<IndexMyChannelResp> channels = (ArrayList<IndexMyChannelResp>) aCache.getAsObject("my_channel");
        // Null until a list has been saved, for example on a first start whose request failed;
        // then nothing is built.
        if (channels == null) {
            return;
        }
        IndexLoadNewsContent content = new IndexLoadNewsContent(channels);
        // The listener gets a tab name and a flag: a true flag rebuilds the pages from the cache
        // first, and the name is then looked up in the fresh tabNames.
        content.setOnUpdateTabLayout2(new IndexLoadNewsContent.OnUpdateTabLayout2() {
            @Override
            public void updateTabLayout(String tab, boolean flag) {
                if (flag) {
                    showCachedChannels();
                }
                selectChannel(tab);
            }
        });
        tabNames = content.getTabNames();
        // A new adapter replaces all pages, and setupWithViewPager remakes the tab strip from the
        // adapter's page titles.
        vpChannel.setAdapter(new IndexTabViewPagerAdapter(getSupportFragmentManager(), content.getFragments(), tabNames));
        tlChannel.setupWithViewPager(vpChannel);
    }

    private void selectChannel(String name) {
        // indexOf takes the first match; an unknown name gives -1 and leaves the page as it is,
        // and false jumps without a scroll animation.
        int index = tabNames.indexOf(name);
        if (index >= 0) {
            vpChannel.setCurrentItem(index, false);
        }
    }

    /**
     * The channel manager closed: a changed channel list (saved in the cache) rebuilds the tabs,
     * and a tapped channel is shown.
     */
    public void onEventMainThread(EventUpdateChannel event) {
        if (event.isUpdate()) {
            showCachedChannels();
        }
        if (event.getUpdateChannel() != null) {
            selectChannel(event.getUpdateChannel().getName());
        }
    }

    public void onEventMainThread(MyEvent event) {
        // Checking home fires showTab through the change listener, and does nothing if home is
        // already checked; the guide event shows the overlay and records true under "guide_index".
        if ("jump_index".equals(event.getMsg())) {
            rbMainHome.setChecked(true);
        } else if ("event_bus_guide_index".equals(event.getMsg())) {
            tvGuide.setVisibility(View.VISIBLE);
            getPreferenceHelper().putBoolean("guide_index", true);
        }
    }
}
