/*
 * Three plain constants with no fields; compare them by identity.
 */
package com.weltenor.sdk.core.model;

/**
 * AuthDialog 的提示类型：未绑定手机、切换账号、快速注册超限。
 */
public enum AccountState {
    NOBINDING,
    REPLACEACCOUNT,
    FASTLOGINOVERLINE
}
