/*
 * Bridges the async HTTP library's response handler to an HttpCallBack, logging each stage through
 * HttpLogger before forwarding it. A success body is parsed once into a raw CommonResponse only to
 * read its status. Status 200 forwards the untouched text to onSuccess, the not-logged-in status
 * 20405 forwards nothing, and any other status goes to onFailure with the text. Transport failures
 * are mapped to messages by HTTP status. Each instance keeps the request and callback it was built
 * with.
 */
package com.jalnero.fengyun.http.util;

import cn.trinea.android.common.util.JsonUtils;

import com.http.session.HttpCallBack;
import com.http.session.HttpLogger;
import com.http.session.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 回调function 接口的总的Adapter
 */
public class ResponseHandlerAdapter extends AsyncHttpResponseHandler {

    private static final Logger logger = LoggerFactory.getLogger(ResponseHandlerAdapter.class);
    /**
     * Codes 0, 404 and 500 are matched against the transport status in onFailure, while 200 and
     * 20405 are matched against the status field parsed from the body in onSuccess.
     */
    public static final int ERROR_CODE_SERVER_ERROR_0 = 0;
    public static final int ERROR_CODE_UN_LOGIN = 20405;
    public static final int ERROR_CODE_OK = 200;
    public static final int ERROR_CODE_SERVER_ERROR_500 = 500;
    public static final int ERROR_CODE_SERVER_ERROR_404 = 404;
    private static final String NETWORK_ERROR_CODE_0 = "您的网络不稳定，请再次尝试!";
    private static final String NETWORK_ERROR_CODE_500 = "服务器开小差了，请您稍后再试!";

    private HttpRequest httpRequest;
    private HttpCallBack httpCallBack;

    public ResponseHandlerAdapter(HttpRequest httpRequest, HttpCallBack httpCallBack) {
        this.httpRequest = httpRequest;
        this.httpCallBack = httpCallBack;
    }

    @Override
    public void onStart() {
        HttpLogger.loggerOnStart(logger, httpRequest);
        httpCallBack.onStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        HttpLogger.loggerOnSuccess(logger, httpRequest, statusCode, headers, responseBody);
        // With a null body no callback method is reached from here.
        if (responseBody != null) {
            String response = new String(responseBody);
            // The body is parsed without a type argument just to read the status. Callers get the
            // same text and parse it into their own CommonResponse subtype.
            CommonResponse commonResponse = JsonUtils.parseObject(response, CommonResponse.class);
            if (commonResponse != null) {
                if (commonResponse.getStatus() == ERROR_CODE_OK) {
                    httpCallBack.onSuccess(response);
                } else if (commonResponse.getStatus() == ERROR_CODE_UN_LOGIN) {
                    return;
                } else {
                    httpCallBack.onFailure(statusCode, response, null);
                }
            } else {
                // A body that does not parse to an object is reported with an empty message and
                // the transport status, for example 200.
                httpCallBack.onFailure(statusCode, "", null);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        HttpLogger.loggerOnFailure(logger, httpRequest, statusCode, headers, responseBody, error);
        // Status 0 means no connection and is reported as a network failure.
        if (statusCode == ERROR_CODE_SERVER_ERROR_0) {
            httpCallBack.onFailure(statusCode, NETWORK_ERROR_CODE_0, error);
        } else if (statusCode == ERROR_CODE_SERVER_ERROR_404 || statusCode == ERROR_CODE_SERVER_ERROR_500) {
            // Bodies from 404 and 500 responses are dropped and reported with an empty message.
            httpCallBack.onFailure(statusCode, "", error);
        } else {
            // For any other status the body text is passed on when non-empty; a missing or
            // zero-length body becomes an empty message.
            if (responseBody != null && responseBody.length > 0) {
                httpCallBack.onFailure(statusCode, new String(responseBody), error);
            } else {
                httpCallBack.onFailure(statusCode, "", error);
            }
        }
    }

    @Override
    public void onRetry(int retryNo) {
        httpCallBack.onRetry(retryNo);
    }

    /**
     * Forwards a whole-number percentage: 512 of 2048 bytes gives 100 * 512 / 2048 = 25.
     * Multiplying first keeps the long division from truncating to 0.
     */
    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // 进度按百分比回调
        httpCallBack.onProgress(100 * bytesWritten / totalSize, totalSize);
    }

    @Override
    public void onFinish() {
        HttpLogger.loggerOnFinish(logger);
        httpCallBack.onFinish();
    }
}
