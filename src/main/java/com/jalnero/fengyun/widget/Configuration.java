/*
 * Keeps one millisecond timestamp under the key "date" in a private preferences file of the same
 * name. MyRefreshListView writes and reads it for its last-updated label.
 */
package com.jalnero.fengyun.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class Configuration {
    public void writeaDate(Context context, Long Version) {

        // A null context skips the write without error; readaDate has no such check.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("date", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("date", Version);
            editor.commit();
        }
    }

    public Long readaDate(Context context) {
        SharedPreferences pref = context.getSharedPreferences("date", Context.MODE_PRIVATE);
        // With nothing stored the default is the current time, so callers see zero elapsed time.
        Long Version = pref.getLong("date", System.currentTimeMillis());
        return Version;
    }

}
