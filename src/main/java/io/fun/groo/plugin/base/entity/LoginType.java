package io.fun.groo.plugin.base.entity;

/**
 * How the player entered the game role; the message is sent as Role_login_dura_type.
 */
public enum LoginType {
    CLICK("点击登录"),
    AUTO("自动登录");

    private final String message;

    LoginType(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
