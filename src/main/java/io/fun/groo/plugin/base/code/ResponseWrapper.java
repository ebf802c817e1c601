package io.fun.groo.plugin.base.code;

/**
 * A code and message handed to the game's listeners.
 */
public class ResponseWrapper {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
