// Replacement for trinea-android-common's CommonAdapter (not served): a list-backed BaseAdapter
// with the view-holder lookup and the small helpers the app's adapters call.
package cn.trinea.android.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.ViewHolder;

/**
 * Base adapter over a list: the subclass writes getView, with the list, an inflater and the
 * activity at hand.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected List<T> list;
    protected LayoutInflater layoutInflater;
    protected Activity activity;

    public CommonAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The child with this id, cached in the row's tag.
     */
    public <V extends View> V get(View convertView, int id) {
        return ViewHolder.get(convertView, id);
    }

    /**
     * The child with this id, looked up each time.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    public Resources getRes() {
        return activity.getResources();
    }

    public boolean hasNetWork() {
        return NetWorkUtil.isNetworkConnected(activity);
    }

    public boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public void startActivity(Class<?> clazz) {
        activity.startActivity(new Intent(activity, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        activity.startActivity(new Intent(activity, clazz).putExtras(bundle));
    }

    public void startActivity(Class<?> clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }
}
