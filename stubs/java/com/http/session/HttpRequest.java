// Replacement for the com.http.session HTTP library's HttpRequest (not served): a request's URL
// and parameters.
package com.http.session;

import java.util.Map;

/**
 * The URL and form parameters of one request, as the logger shows them.
 */
public class HttpRequest {

    private final String url;
    private final Map<String, String> params;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return params == null || params.isEmpty() ? url : url + " " + params;
    }
}
