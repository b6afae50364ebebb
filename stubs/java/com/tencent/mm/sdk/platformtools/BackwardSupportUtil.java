// Stand-in for the WeChat open SDK's helpers (not served): bitmap decoding.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public class BackwardSupportUtil {

    /** Bitmap decoding helpers. */
    public static class BitmapFactory {

        /** The decoded bitmap, or null when the stream is no image. */
        public static Bitmap decodeStream(InputStream in) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }
}
