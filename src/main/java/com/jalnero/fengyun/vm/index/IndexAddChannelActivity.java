/*
 * Sets up a two-list screen for browsing more channels: the left ListView gets category labels and
 * the right ListView gets channel entries, each list built in memory with twenty items and wrapped
 * in its own adapter. initViews looks up the back bar, the title and both lists. initData uses
 * those references, so it must run after initViews. initEvents makes the back bar close the
 * screen.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.model.index.IndexChannelResult;
import com.jalnero.fengyun.vm.adapter.index.IndexChannelClassifyListAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexChannelResultListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多频道页面
 */
public class IndexAddChannelActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ListView lvClassify,lvResult;
    private IndexChannelClassifyListAdapter classifyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the BaseActivity overload rather than set here.
        super.onCreate(savedInstanceState, R.layout.activity_index_add_channel);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout)findView(R.id.rl_back);
        tvTitle = (TextView)findView(R.id.tv_title);
        lvClassify = (ListView)findView(R.id.lv_classify);
        lvResult = (ListView)findView(R.id.lv_result);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("更多频道");
        // Builds labels 笑话0 through 笑话19; the loop index is appended, so each row text differs.
        List<String> data = new ArrayList<>();
        for (int i=0;i<20;i++) {
            data.add("笑话" + i);
        }
        classifyAdapter = new IndexChannelClassifyListAdapter(activity,data);
        lvClassify.setAdapter(classifyAdapter);

        List<IndexChannelResult> channelResultData = new ArrayList<>();
        // Each entry gets the name 科技0 through 科技19 and the same 1.3万人添加 caption.
        for (int i=0;i<20;i++) {
            IndexChannelResult result = new IndexChannelResult();
            result.setName("科技" + i);
            result.setContent("1.3万人添加");
            result.setUrl("");
            channelResultData.add(result);
        }
        // Only the category adapter is kept in a field; this one lives only as a local.
        IndexChannelResultListAdapter resultListAdapter = new IndexChannelResultListAdapter(activity,channelResultData);
        lvResult.setAdapter(resultListAdapter);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and returns to whatever screen opened it.
                finish();
            }
        });
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return IndexAddChannelActivity.class;
    }
}
