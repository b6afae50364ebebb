// Replacement for the com.http.session HTTP library's HttpCallBack (not served): the callbacks of
// one request.
package com.http.session;

/**
 * What a request reports: start, success with the body text, failure, retry, progress, finish.
 */
public interface HttpCallBack {

    void onStart();

    void onSuccess(String response);

    void onFailure(int statusCode, String response, Throwable error);

    void onRetry(int retryNo);

    void onProgress(long bytesWritten, long totalSize);

    void onFinish();
}
