// Stand-in for the Baidu ad SDK (not served): the options of a native request, built with Builder.
// With no ads served, the options change nothing.
package com.baidu.mobad.feeds;

public class RequestParameters {

    private RequestParameters() {
    }

    /** Collects the request options. */
    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
