/*
 * Shows a list of categories and a list of subscription results, both built from fixed sample
 * data. initData fills the category list and an initial result list. initEvents then listens for
 * category clicks through the category adapter's callback and swaps in a new result list based on
 * whether the clicked position is even or odd. classifyListAdapter links these two steps, so
 * initEvents must run after initData has assigned it, or the callback would be set on null.
 */
package com.jalnero.fengyun.vm.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.model.subscribe.SubscribeManagerResult;
import com.jalnero.fengyun.vm.adapter.subscribe.SubscribeManagerClassifyListAdapter;
import com.jalnero.fengyun.vm.adapter.subscribe.SubscribeManagerResultListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeManagerActivity extends BaseActivity
{
    private ListView lvClassify;
    private ListView lvResult;
    /**
     * Kept as a field because initEvents registers the click callback on the same adapter instance
     * that initData creates.
     */
    private SubscribeManagerClassifyListAdapter classifyListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Hands the layout resource to the base class's two-argument onCreate instead of setting
        // the content view here.
        super.onCreate(savedInstanceState, R.layout.activity_subscribe_manager);
    }

    @Override
    public void initBoot()
    {

    }

    @Override
    public void initViews()
    {
        lvClassify = findView(R.id.lv_classify);
        lvResult = findView(R.id.lv_result);
    }

    @Override
    public void initData(Intent intent)
    {
        // Twenty identical sample category entries.
        List<String> classifyList = new ArrayList<>();
        for (int i = 0; i < 20; i++)
        {
            classifyList.add("笑话");
        }
        classifyListAdapter = new SubscribeManagerClassifyListAdapter(activity, classifyList);
        lvClassify.setAdapter(classifyListAdapter);

        // Initial results shown before any category is clicked: ten entries named lucy0 to lucy9.
        List<SubscribeManagerResult> resultList = new ArrayList<>();
        for (int i = 0; i < 10; i++)
        {
            SubscribeManagerResult result = new SubscribeManagerResult();
            result.setName("lucy" + i);
            result.setEvaluate("好评：66.6%");
            result.setContent("tom家猫不见了");
            resultList.add(result);
        }
        SubscribeManagerResultListAdapter resultListAdapter = new SubscribeManagerResultListAdapter(activity, resultList);
        lvResult.setAdapter(resultListAdapter);
    }

    @Override
    public void initEvents()
    {
        classifyListAdapter.setOnClickClassify(new SubscribeManagerClassifyListAdapter.OnClickClassify()
        {
            @Override
            public void clickClassify(int position)
            {
                // Even positions show the jack set and odd positions the tom set. For example,
                // position 3 gives 3 % 2 = 1 and shows tom0 to tom9. Each click builds a fresh
                // list and a new adapter, replacing the one the result list had rather than
                // changing its data.
                if(position%2==0)
                {
                    List<SubscribeManagerResult> resultList = new ArrayList<>();
                    for (int i = 0; i < 10; i++)
                    {
                        SubscribeManagerResult result = new SubscribeManagerResult();
                        result.setName("jack" + i);
                        result.setEvaluate("好评：99.9%");
                        result.setContent("人生感悟励志");
                        resultList.add(result);
                    }
                    SubscribeManagerResultListAdapter resultListAdapter = new SubscribeManagerResultListAdapter(activity, resultList);
                    lvResult.setAdapter(resultListAdapter);
                }
                else
                {
                    List<SubscribeManagerResult> resultList = new ArrayList<>();
                    for (int i = 0; i < 10; i++)
                    {
                        SubscribeManagerResult result = new SubscribeManagerResult();
                        result.setName("tom" + i);
                        result.setEvaluate("差评：80%");
                        result.setContent("每日分享哦");
                        resultList.add(result);
                        SubscribeManagerResultListAdapter resultListAdapter = new SubscribeManagerResultListAdapter(activity, resultList);
                        lvResult.setAdapter(resultListAdapter);
                    }
                }
            }
        });
    }

    @Override
    public Class<?> getClazz()
    {
        return SubscribeManagerActivity.class;
    }
}
