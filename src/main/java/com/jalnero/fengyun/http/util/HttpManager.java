/*
 * Sends requests without blocking: each public call builds an OkHttp request and hands it to
 * deliver, which enqueues it on one shared client. When the answer arrives on OkHttp's worker
 * thread, deliver reads the whole body and converts it to the type captured by the ResultCallback
 * subclass, or keeps it as text when that type is String. No HTTP status is checked, so an error
 * page is parsed like any other body and only a parse failure turns it into onError. Results,
 * network errors and read or parse errors are all posted to the main-thread handler, so both
 * callback methods run on the UI thread.
 */
package com.jalnero.fengyun.http.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Asynchronous HTTP on OkHttp. The answer body is parsed with Gson into the callback's type and
 * both callbacks run on the main thread.
 */
public class HttpManager {

    /**
     * One client, one Gson and one handler are shared by every call; the handler is bound to the
     * main looper, so the Runnables posted to it run on the UI thread.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler DELIVERY = new Handler(Looper.getMainLooper());

    public static void getAsyn(String url, ResultCallback<?> callback) {
        deliver(new Request.Builder().url(url).build(), callback);
    }

    /**
     * Form-encoded POST; a null value is left out.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // params must not be null; entries are added in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.add(param.getKey(), param.getValue());
            }
        }
        deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * Multipart POST of one file under fileKey, with the params as plain form parts.
     */
    public static void postAsyn(String url, ResultCallback<?> callback, File file, String fileKey, Param... params) throws IOException {
        // Checked before any request is built, so a missing file or a directory fails at once with
        // FileNotFoundException and never reaches onError.
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            builder.addFormDataPart(param.key, param.value);
        }
        // The file part goes after all params, sent as generic binary data under the file's own
        // name.
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    private static void deliver(final Request request, final ResultCallback<?> callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendFailure(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body into memory; it and the Gson call below run on
                    // OkHttp's thread, not the main one.
                    String body = response.body().string();
                    // The reference comparison works because mType is canonicalized, and a plain
                    // class stays the same Class object. ResultCallback<String> gets the body
                    // untouched; any other type is built by Gson from the JSON.
                    Object result = callback.mType == String.class ? body : GSON.fromJson(body, callback.mType);
                    sendSuccess(result, callback);
                } catch (Exception e) {
                    sendFailure(request, e, callback);
                }
            }
        });
    }

    private static void sendFailure(final Request request, final Exception e, final ResultCallback<?> callback) {
        DELIVERY.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * The cast is needed because a wildcard callback cannot accept an Object; it matches because
     * result was built from this same callback's mType.
     */
    @SuppressWarnings("unchecked")
    private static void sendSuccess(final Object result, final ResultCallback<?> callback) {
        DELIVERY.post(new Runnable() {
            @Override
            public void run() {
                ((ResultCallback<Object>) callback).onResponse(result);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        final Type mType;

        /**
         * Reads T from the subclass's generic superclass, e.g. new ResultCallback<VideoResp>(){}
         * yields VideoResp. A raw subclass falls back to Object, and Gson then builds maps and
         * lists. T is only found when the class extends ResultCallback directly.
         */
        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            mType = superclass instanceof ParameterizedType
                    ? $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0])
                    : Object.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /**
     * One plain form field of a multipart upload.
     */
    public static class Param {
        final String key;
        final String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
