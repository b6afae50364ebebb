/*
 * Builds and caches Universal Image Loader display options, and adds URL helpers that append size
 * parameters to an image address. Two lazily created option sets exist. The one with the launcher
 * icon as placeholder is shared by getDefaultOptions and getDefaultOptions3. The one with dt_big
 * is shared by getDefaultOptions2 and getDefaultOptions23.
 */
package com.jalnero.fengyun.utils;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

import com.jalnero.fengyun.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptions {

    /**
     * Created on the first request for it and reused afterwards, as long as the class stays
     * loaded.
     */
    private static DisplayImageOptions defaultOptions;
    // dt_big 占位图的配置单独缓存
    private static DisplayImageOptions bigOptions;

    public static DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = getDisplayOptions(R.mipmap.ic_launcher);
        }
        return defaultOptions;
    }
    public static DisplayImageOptions getDefaultOptions2() {
        if (bigOptions == null) {
            bigOptions = getDisplayOptions(R.mipmap.dt_big);
        }
        return bigOptions;
    }
    public static DisplayImageOptions getDefaultOptions23() {
        if (bigOptions == null) {
            bigOptions = getDisplayOptions(R.mipmap.dt_big);
        }
        return bigOptions;
    }
    public static DisplayImageOptions getDefaultOptions3() {
        if (defaultOptions == null) {
            defaultOptions = getDisplayOptions(R.mipmap.ic_launcher);
        }
        return defaultOptions;
    }

    /**
     * The placeholder is shown for an empty URI, after a failed load and while loading; null skips
     * all three. Every result scales EXACTLY, decodes as ARGB_8888 and caches both in memory and
     * on disk.
     */
    private static DisplayImageOptions getDisplayOptions(@DrawableRes Integer placeholder) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        if (placeholder != null) {
            options.showImageForEmptyUri(placeholder)
                    .showImageOnFail(placeholder)
                    .showImageOnLoading(placeholder);
        }
        options.resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        return options.build();
    }

    /**
     * 生成带宽高参数的图像url
     */
    public static String buildUrl(String imageUrl, int width, int height) {
        return new StringBuilder(imageUrl)
                .append("@").append(width).append("w_").append(height)
                .append("h_1e_1c_80q.png").toString();
    }

    /**
     * 生成长宽相等的URL
     */
    public static String buildUrl(String url, int length) {
        return new StringBuilder(url)
                .append("@").append(length).append("w_").append(length)
                .append("h_80q.png").toString();
    }
}
