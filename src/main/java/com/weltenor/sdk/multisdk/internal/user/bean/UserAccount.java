/*
 * Holds account details parsed from a user-info reply, and AccountQueryImpl fills it field by
 * field before passing it to the listener. Only five values are stored and returned by getters:
 * account, phone, uid, binding and verified. The hasPassword, status and type setters keep
 * nothing. Unset strings stay null and unset flags stay false.
 */
package com.weltenor.sdk.multisdk.internal.user.bean;

public class UserAccount {

    private String account;
    private String phone;
    private String uid;

    private boolean binding;
    private boolean verified;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isBinding() {
        return binding;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    // 该字段不保存
    public void setHasPassword(boolean hasPassword) {

    }

    // 该字段不保存
    public void setStatus(int status) {

    }

    // 该字段不保存
    public void setType(int type) {

    }

    public String getUid() {
        return uid;
    }
}
