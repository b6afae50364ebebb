// Replacement for the com.http.session HTTP library's HttpLogger (not served): logs a request's
// stages with android.util.Log.
package com.http.session;

import android.util.Log;

import org.apache.http.Header;
import org.slf4j.Logger;

/**
 * Logs the start, answer, failure and end of requests under the caller's logger name.
 */
public class HttpLogger {

    public static void loggerOnStart(Logger logger, HttpRequest request) {
        Log.d(tag(logger), "start " + request);
    }

    public static void loggerOnSuccess(Logger logger, HttpRequest request, int statusCode, Header[] headers, byte[] responseBody) {
        Log.d(tag(logger), "success " + statusCode + " " + request + " " + body(responseBody));
    }

    public static void loggerOnFailure(Logger logger, HttpRequest request, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w(tag(logger), "failure " + statusCode + " " + request + " " + body(responseBody), error);
    }

    public static void loggerOnFinish(Logger logger) {
        Log.d(tag(logger), "finish");
    }

    private static String tag(Logger logger) {
        String name = logger.getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    private static String body(byte[] responseBody) {
        return responseBody == null ? "" : new String(responseBody);
    }
}
