/*
 * Pairs an HTTP status code with the response body.
 */
package com.syrivel.infrastructure.http;

public class HttpResponseWrapper {
    private final int statusCode;
    private final String responseContent;

    public HttpResponseWrapper(int statusCode, String responseContent) {
        this.statusCode = statusCode;
        this.responseContent = responseContent;
    }

    public boolean isSuccessful() {
        // Integer division keeps the hundreds digit, so 200 to 299 count as success. 404 gives 4,
        // and the 0 used for connection failures gives 0.
        return statusCode / 100 == 2;
    }

    public String getResponseContent() {
        return responseContent;
    }
}
