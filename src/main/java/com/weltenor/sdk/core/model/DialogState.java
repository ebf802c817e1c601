/*
 * One static flag, false until it is assigned, shared across the whole process.
 */
package com.weltenor.sdk.core.model;

/**
 * 登录弹窗是否正在显示。
 */
public class DialogState {

    public static boolean isShowing;
}
