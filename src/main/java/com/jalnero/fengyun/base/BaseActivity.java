/*
 * Gives every screen one fixed setup order and a shared set of helpers. A subclass calls
 * onCreate(Bundle, layout) from its own onCreate; the content view is set before the four hooks,
 * so findView works inside them, and initData gets the launching intent. Each touch goes to
 * RuntimeHelper before normal dispatch. Preferences come from the store AppApplication opened at
 * start. The network and device-id checks are static, so BaseFragment reuses them with the
 * application context.
 */
package com.jalnero.fengyun.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.utils.PreferenceHelper;
import com.jalnero.fengyun.utils.RuntimeHelper;

/**
 * Base of the app's screens: onCreate(Bundle, layout) sets the layout, then runs initBoot,
 * initViews, initData and initEvents in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set to this at the start of onCreate(Bundle, int), so it stays null until a subclass calls
     * that method.
     */
    protected Activity activity;

    /**
     * Does not override onCreate(Bundle), so the system never calls it; a subclass must call it
     * itself, or the layout is never set and no hook runs.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(layoutId);
        initBoot();
        initViews();
        initData(getIntent());
        initEvents();
    }

    public abstract void initBoot();

    public abstract void initViews();

    public abstract void initData(Intent intent);

    public abstract void initEvents();

    public Class<?> getClazz() {
        return getClass();
    }

    /**
     * Every touch records its position, which the tracked requests send as xsign/ysign.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The position is stored before super dispatches, so a click handler that runs during this
        // same dispatch already sees this touch.
        RuntimeHelper.getInstance().setTouch(ev.getX(), ev.getY());
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: the type comes from the caller's assignment, a wrong type fails
        // there with ClassCastException, and an unknown id gives null.
        return (T) findViewById(id);
    }

    public PreferenceHelper getPreferenceHelper() {
        return AppApplication.getPreferenceHelper();
    }

    public boolean hasNetWork() {
        return hasNetWork(this);
    }

    public boolean noNetWork() {
        return !hasNetWork();
    }

    public void showNetWorkError() {
        showToast("网络连接失败，请检查网络");
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public boolean isEmpty(TextView view) {
        // getText trims the text, so input made only of spaces counts as empty; a null view
        // throws.
        return TextUtils.isEmpty(getText(view));
    }

    public String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public String getIMEI() {
        return getIMEI(this);
    }

    /**
     * The value of an application meta-data entry of the manifest, or null.
     */
    public String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and getString gives
            // null for a missing key or a value that is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(new Intent(this, clazz).putExtras(bundle));
    }

    public void startActivity(Class<?> clazz, int requestCode) {
        // The answer comes back to onActivityResult with this request code.
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityForResult(new Intent(this, clazz).putExtras(bundle), requestCode);
    }

    static boolean hasNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; isConnected is false while a
        // link is still connecting.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device id, or "" where the system withholds it.
     */
    static String getIMEI(Context context) {
        try {
            // getDeviceId throws SecurityException without the phone-state permission, which is
            // caught below, and may return null on devices without a phone id.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
