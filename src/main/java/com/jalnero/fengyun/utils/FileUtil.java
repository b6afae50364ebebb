package com.jalnero.fengyun.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving pictures to the app's files and reading files back.
 */
public class FileUtil {

    /**
     * Saves the bitmap as a PNG under the app's files folder and returns its path, or "" when it
     * could not be written.
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), fileName);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The file's bytes; empty when it can't be read.
     */
    public static byte[] getBytes(String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }
}
