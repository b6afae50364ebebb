/*
 * Checks how ResponseHandlerAdapter turns async-http answers into HttpCallBack calls. It does this
 * once over real requests to the test server and once by calling the adapter's handler methods
 * directly. Calls records each callback as a line, so a whole exchange compares as one string.
 */
package com.jalnero.fengyun.widget;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import com.http.session.HttpCallBack;
import com.http.session.HttpRequest;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.ResponseHandlerAdapter;
import com.loopj.android.http.AsyncHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Async-http answers mapped onto HttpCallBack by ResponseHandlerAdapter's status rules. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerAdapterTest {

    /** Writes down each callback as one line. */
    private static final class Calls implements HttpCallBack {
        final List<String> lines = new ArrayList<>();

        @Override
        public void onStart() {
            lines.add("start");
        }

        @Override
        public void onSuccess(String response) {
            lines.add("success " + response);
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable error) {
            lines.add("failure " + statusCode + " [" + response + "]" + (error == null ? "" : " error"));
        }

        @Override
        public void onRetry(int retryNo) {
            lines.add("retry " + retryNo);
        }

        /**
         * Progress is left out of the lines, which keeps them to the calls the tests compare.
         */
        @Override
        public void onProgress(long bytesWritten, long totalSize) {
        }

        @Override
        public void onFinish() {
            lines.add("finish");
        }
    }

    /**
     * The client answers asynchronously, so waiting for the finish line lets start, the result and
     * finish all arrive before the lines are read.
     */
    private static Calls get(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        Calls calls = new Calls();
        client.get(url, new ResponseHandlerAdapter(new HttpRequest(url, null), calls));
        waitFor("the answer to " + url, () -> calls.lines.contains("finish"));
        return calls;
    }

    @Test
    public void answersReachTheCallbackByBodyAndHttpStatus() {
        server();
        String ok = "{\"status\":200,\"message\":\"success\",\"data\":null}";
        // A JSON body whose status is 200 is passed on whole as a success.
        assertEquals("[start, success " + ok + ", finish]",
                get(HttpConstant.GET_REGID + "&uid=1&regid=abc").lines.toString());
        // A body with any other status becomes a failure that still carries HTTP 200 and the body.
        // A page that isn't such a body fails with 200 and nothing. A 404 fails with an empty body
        // and an error.
        assertEquals("[start, failure 200 [{\"status\":400,\"message\":\"参数错误\",\"data\":null}], finish]",
                get(HttpConstant.GET_REGID + "&uid=99&regid=abc").lines.toString());
        assertEquals("[start, failure 200 [], finish]", get("http://api.newsapp.example/share.html").lines.toString());
        assertEquals("[start, failure 404 [] error, finish]", get("http://api.newsapp.example/none.png").lines.toString());
        // Nothing listens there: status 0 is a network failure, then async-http's own finish.
        assertEquals("[start, failure 0 [您的网络不稳定，请再次尝试!] error, finish]", get("http://127.0.0.18:9/").lines.toString());
    }

    @Test
    public void notLoggedInIsSilentAndServerErrorsHideTheirBody() {
        Calls calls = new Calls();
        ResponseHandlerAdapter adapter = new ResponseHandlerAdapter(new HttpRequest("u", null), calls);
        // No onStart is sent here, so no start or finish line appears. The 20405 body produces no
        // call at all. The 500 failure drops its body but keeps the error. The 403 keeps its body
        // and has a null error, so its line gets no " error" suffix.
        adapter.onSuccess(200, null, "{\"status\":20405}".getBytes(StandardCharsets.UTF_8));
        adapter.onFailure(500, null, "boom".getBytes(StandardCharsets.UTF_8), new Exception());
        adapter.onFailure(403, null, "forbidden".getBytes(StandardCharsets.UTF_8), null);
        assertEquals("[failure 500 [] error, failure 403 [forbidden]]", calls.lines.toString());
    }
}
