/*
 * Shows a channel search box whose autocomplete suggestions come from a fixed in-code array, and
 * opens IndexSearchChannelResultActivity with the chosen suggestion. BaseActivity receives the
 * layout in onCreate and drives the initViews, initData and initEvents hooks. initData and
 * initEvents use the views that initViews looks up, so that lookup has to happen first. A clear
 * button beside the box stays visible only while the box holds text, and the back button finishes
 * the screen.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;

public class IndexSearchChannelActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private RelativeLayout rlSearch;
    private RelativeLayout rlDeleteSearch;
    private AutoCompleteTextView atvChannel;
    private ArrayAdapter<String> arrayAdapter;
    private String[] history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_search_channel);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        rlSearch = (RelativeLayout) findView(R.id.rl_search);
        rlDeleteSearch = (RelativeLayout) findView(R.id.rl_delete_search);
        atvChannel = (AutoCompleteTextView) findView(R.id.atv_channel);
    }

    @Override
    public void initData(Intent intent) {
        // The suggestions are these five literal strings, and the dropdown filters them against
        // the typed text.
        history = new String[]{"asd", "weq", "ac", "sdsd", "asdasada"};
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, history);
        atvChannel.setAdapter(arrayAdapter);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        atvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position refers to the filtered dropdown list, not to the history array
                bundle.putString("my_channel_name", (String) parent.getItemAtPosition(position));
                startActivity(IndexSearchChannelResultActivity.class, bundle);
            }
        });
        atvChannel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no text the clear button is hidden; a single typed character such as "a"
                // makes it visible again.
                if (isEmpty(s)) {
                    rlDeleteSearch.setVisibility(View.GONE);
                } else {
                    rlDeleteSearch.setVisibility(View.VISIBLE);
                }
            }
        });
        rlDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged above, which hides this button, so no
                // visibility change is needed here.
                atvChannel.setText("");
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return IndexSearchChannelActivity.class;
    }
}
