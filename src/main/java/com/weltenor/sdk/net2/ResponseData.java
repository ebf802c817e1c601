/*
 * Holds one server reply, as ResponseParser builds it: a numeric code, a message and a data
 * string, all set only in the constructor; toString wraps every value, even the int code, in
 * single quotes.
 */
package com.weltenor.sdk.net2;

public class ResponseData {

    private int code;
    private String msg;
    private String data;

    public ResponseData(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
