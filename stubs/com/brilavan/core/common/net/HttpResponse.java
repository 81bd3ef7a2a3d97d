// Stand-in for the maker's core library: the status and body of an HTTP request.
package com.brilavan.core.common.net;

public class HttpResponse {
    private final int code;
    private final String message;

    public HttpResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The HTTP status, or -1 when the request itself failed. */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
