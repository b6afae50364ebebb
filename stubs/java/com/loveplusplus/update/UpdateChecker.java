// Replacement for the loveplusplus update-checker library's UpdateChecker (not served): asks the
// update URL for the newest version and offers it in a dialog.
package com.loveplusplus.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Update check: POSTs code=installed versionCode to the URL on a background thread and reads
 * "url", "versionCode" and "updateMessage" from the JSON answer (top level or under "data").
 * A newer versionCode opens the "发现新版本" dialog, whose "立即更新" opens the url; otherwise
 * a toast says the app is up to date.
 */
public class UpdateChecker {

    /**
     * The trigger view is disabled while the check runs.
     */
    public static void checkForDialog(final Activity activity, final View trigger, final String checkUrl) {
        final Handler main = new Handler(Looper.getMainLooper());
        final int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (trigger != null) {
            trigger.setEnabled(false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(post(checkUrl, "code=" + installed));
                } catch (IOException | JSONException e) {
                    // answered below as a failed check
                }
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (trigger != null) {
                            trigger.setEnabled(true);
                        }
                        if (!activity.isFinishing()) {
                            show(activity, result, installed);
                        }
                    }
                });
            }
        }).start();
    }

    private static void show(final Activity activity, JSONObject answer, int installed) {
        if (answer == null) {
            Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject data = answer.optJSONObject("data");
        if (data == null) {
            data = new JSONObject();
        }
        int versionCode = answer.optInt("versionCode", data.optInt("versionCode"));
        final String url = answer.optString("url", data.optString("url"));
        String message = answer.optString("updateMessage", data.optString("updateMessage"));
        if (versionCode <= installed) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The url is handed to whatever app views it, such as a browser,
                            // instead of being downloaded in the background as the library's own
                            // update dialog does.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
