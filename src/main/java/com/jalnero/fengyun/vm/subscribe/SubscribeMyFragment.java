/*
 * Shows a list of subscribed accounts built in place from five sample entries rather than from a
 * request. SubscribeManagerResultListAdapter draws the rows.
 */
package com.jalnero.fengyun.vm.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.model.subscribe.SubscribeManagerResult;
import com.jalnero.fengyun.vm.adapter.subscribe.SubscribeManagerResultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的订阅": the accounts I subscribe to, one row each (fixed samples, like the other
 * subscription pages).
 */
public class SubscribeMyFragment extends BaseFragment {

    private ListView lvSubscribe;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscribe_my, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // initData fills this list, so the view has to be found here before initData runs.
        lvSubscribe = findView(R.id.lv_subscribe);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        List<SubscribeManagerResult> resultList = new ArrayList<>();
        // Builds five entries named 每日笑话0 to 每日笑话4. Only the name differs; the evaluation and
        // description text are the same for each entry.
        for (int i = 0; i < 5; i++) {
            SubscribeManagerResult result = new SubscribeManagerResult();
            result.setName("每日笑话" + i);
            result.setEvaluate("好评：95.0%");
            result.setContent("每天一个笑话，开心一整天");
            resultList.add(result);
        }
        lvSubscribe.setAdapter(new SubscribeManagerResultListAdapter(activity, resultList));
    }

    @Override
    public void initEvents() {

    }
}
