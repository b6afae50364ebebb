package com.jalnero.fengyun.http.util;

/**
 * The server's answer envelope {"status", "message", "data"}; only status 200 is success. Entity
 * classes extend it with themselves as T, so their fields describe the data object.
 */
public class CommonResponse<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
