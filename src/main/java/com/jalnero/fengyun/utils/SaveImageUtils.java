package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Saves a picture to the phone's gallery in the background and says where it went.
 */
public class SaveImageUtils extends AsyncTask<Bitmap, Void, String> {

    private final Activity activity;

    /**
     * @param imageView the view the picture was taken from
     */
    public SaveImageUtils(Activity activity, ImageView imageView) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmaps[0],
                "share" + System.currentTimeMillis(), null);
    }

    @Override
    protected void onPostExecute(String uri) {
        Toast.makeText(activity, uri == null ? "图片保存失败" : "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
