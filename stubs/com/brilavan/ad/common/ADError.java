// Stand-in for the app's ad framework: why an ad failed to open.
package com.brilavan.ad.common;

public class ADError {
    private final String code;
    private final String message;

    public ADError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
