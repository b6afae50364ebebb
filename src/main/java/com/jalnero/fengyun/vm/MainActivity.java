package com.jalnero.fengyun.vm;

import android.content.Intent;
import android.os.Bundle;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;

/**
 * The main screen: the home and the other top-level tabs.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_main);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Intent intent) {
    }

    @Override
    public void initEvents() {
    }
}
