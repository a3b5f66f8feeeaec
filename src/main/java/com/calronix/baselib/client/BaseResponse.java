package com.calronix.baselib.client;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API response, filled by Gson from the keys "code", "msg" and "data".
 * Written in Java so Kotlin callers can read both t.isSuccess and t.isSuccess(). The fields are
 * named apart from the keys because Kotlin would resolve t.data to a private field of that name
 * instead of getData().
 */
public class BaseResponse<T> {

    @SerializedName("code")
    private int statusCode;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T body;

    /**
     * Never null: a response without "msg" gives an empty string, because callers hand it on to
     * non-null Kotlin parameters.
     */
    public String getMsg() {
        return message == null ? "" : message;
    }

    public T getData() {
        return body;
    }

    public boolean isSuccess() {
        return statusCode == 200;
    }

    /**
     * A second status, code 201, that the upload observer treats as neither success nor error.
     */
    public boolean isSuccess2() {
        return statusCode == 201;
    }
}
