// Replacement for trinea-android-common's ViewHolder (not served): child lookups cached in the
// row view's tag.
package cn.trinea.android.common.util;

import android.util.SparseArray;
import android.view.View;

/**
 * View-holder helper: the first lookup of an id in a row finds the child, later ones reuse it.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
