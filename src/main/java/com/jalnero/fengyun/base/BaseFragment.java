/*
 * Repeats BaseActivity's setup for fragments. onAttach keeps the host activity. onCreateView then
 * takes the root from bootView, stores it, runs initBoot, initViews, initData and initEvents, and
 * returns that root. findView searches only this root, so it works from the first hook on. The
 * network and device-id checks pass the application context to BaseActivity's static helpers, so
 * they do not depend on the host.
 */
package com.jalnero.fengyun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.utils.PreferenceHelper;

/**
 * Base of the app's fragments: bootView gives the root view, then initBoot, initViews, initData
 * and initEvents run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast holds for a FragmentActivity host; any other Context here throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be stored before the hooks run, since findView reads this field.
        view = bootView(inflater, container, savedInstanceState);
        initBoot();
        initViews();
        // Unlike the activity, this hook gets the saved state, which is null on first creation,
        // instead of an intent.
        initData(savedInstanceState);
        initEvents();
        return view;
    }

    public abstract View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initBoot();

    public abstract void initViews();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initEvents();

    public Class<?> getClazz() {
        return getClass();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Searches only the fragment's root; before onCreateView has run, view is null and this
        // throws.
        return (T) view.findViewById(id);
    }

    public PreferenceHelper getPreferenceHelper() {
        return AppApplication.getPreferenceHelper();
    }

    /**
     * Works before the fragment is attached too (a pager sets the visible hint first).
     */
    public boolean hasNetWork() {
        return BaseActivity.hasNetWork(AppApplication.getInstance());
    }

    public boolean noNetWork() {
        return !hasNetWork();
    }

    public void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public String getIMEI() {
        return BaseActivity.getIMEI(AppApplication.getInstance());
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(activity, clazz).putExtras(bundle));
    }

    public void startActivity(Class<?> clazz, int requestCode) {
        // Fragment.startActivityForResult sends the answer to this fragment's onActivityResult,
        // not only to the host's.
        startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(activity, clazz).putExtras(bundle), requestCode);
    }
}
