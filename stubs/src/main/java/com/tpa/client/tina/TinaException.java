// Stand-in for the Tina HTTP client library: a failed request (transport, HTTP status or parse).
package com.tpa.client.tina;

public class TinaException extends Exception {
    private final int code;
    private final String errorMsg;

    public TinaException(int code, String errorMsg) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg == null ? "" : errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
