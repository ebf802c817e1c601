/*
 * Holds shared integer and string constants used across the bridge: ad types, result codes
 * reported back to the game, distribution channel names, language ids, login types and share
 * types. The AT_ and CALL_ values are passed together as the first two arguments of
 * UnitySendMessage calls, so both sides must agree on these numbers.
 */
package com.alranix.common;

public class AppMacros {
    public final static int RT_LoginReward = 1;
    public final static int RT_WakeReward = 2;
    public final static String FileDataName = "myData";
    /**
     * Ad type ids run 1 to 6; WeltenorManger reports every reward-video callback with
     * AT_RewardVideo (4).
     */
    public final static int AT_Banner_Top = 1;
    public final static int AT_Banner_Bottom = 2;
    public final static int AT_Interstitial = 3;
    public final static int AT_RewardVideo = 4;
    public final static int AT_Native = 5;
    public final static int AT_FullScreenVideo = 6;
    ///权限标示
    public final static int RC_Vibrate = 1001;   //振动

    /**
     * Result codes run 1 to 15 with no gaps. WeltenorManger sends CALL_AD_SHOW and CALL_START when
     * a reward ad displays, CALL_SUCCESS when it completes, CALL_CLOSE on close and CALL_ERROR on
     * error.
     */
    public final static int CALL_SUCCESS = 1;     ///授权成功/广告显示成功/广告点击完成
    public final static int CALL_FALIED = 2;         ///授权失败  订单支付失败
    public final static int CALL_SURE = 3;         ///确定授权
    public final static int CALL_CANCEL = 4;         ///取消授权/广告展示失败
    public final static int CALL_GO = 5;           ///广告跳转官网/订单支付成功
    public final static int CALL_LOADFALIED = 6;     ///广告加载失败
    public final static int CALL_ERROR = 7;          ///广告异常
    public final static int CALL_AD_SHOW = 8;         ///广告显示
    public final static int CALL_AD_CLICK = 9;       ///广告点击
    public final static int CALL_AD_LOADED = 10;      ///广告加载成功
    public final static int CALL_START     = 11;      ///开始执行任务/订单开始支付
    public final static int CALL_UPDATE    = 12;      ///有新版更新对话
    public final static int CALL_INVALID   = 13;      ///!!!任务失效,注意时间
    public final static int CALL_SKIPPED   = 14;      ///广告跳过
    public final static int CALL_CLOSE    = 15;      ///关闭客服对话框，需要告诉游戏


    /**
     * Channel name strings; the code compares them by value, so changing a string changes which
     * channel it matches.
     */
    public final static String CHANNEL_WGG = "WGG";
    /**
     * CHANNEL_OPPO_INDIA and CHANNEL_OPPOINDIA hold the same value "oppoIndia", so they can be
     * used interchangeably and equality checks cannot tell them apart.
     */
    public final static String CHANNEL_OPPO_INDIA = "oppoIndia";
    public final static String CHANNEL_OPPO = "oppo";
    public final static String CHANNEL_MI_NEW = "minew";
    public final static String CHANNEL_MI_AndroidGo = "MISTROE_AndroidGo";
    public final static String CHANNEL_MI = "MISTROE";
    public final static String CHANNEL_SMALI = "smali";
    public final static String CHANNEL_GPMirror = "GPMirror";
    public final static String CHANNEL_GP = "GooglePlay";
    public final static String CHANNEL_IRONSOURCE = "IRONSOURCE";
    public final static String CHANNEL_OPPOINDONESIA = "oppoIndonesia";
    public final static String CHANNEL_VIVO_INDONESIA = "vivoIndonesia";
    public final static String CHANNEL_OPPOINDIA = "oppoIndia";
public final static String CHANNEL_VIVO_INDIA = "vivoIndia";
    public final static String CHANNEL_SHAREIT = "Shareit";
    public final static String CHANNEL_HUAWEI = "Huawei";
    public final static String CHANNEL_9APP = "9app";
public final static String CHANNEL_SANSUNG = "Sansung";


    //萨德语言
    public final static int EM_LANGUAGE_NON = -1;
    /**
     * Language ids are zero-based from 0 to 6, and EM_LANGUAGE_NON (-1) lies below that range to
     * mean that no language is set.
     */
    public final static int EM_LANGUAGE_CH = 0;
    public final static int EM_LANGUAGE_ENGLISH = 1;
    public final static int EM_LANGUAGE_INDONESIAN = 2;
    public final static int EM_LANGUAGE_MARATHI = 3;
    public final static int EM_LANGUAGE_HINDI = 4;
    public final static int EM_LANGUAGE_GUJARATI = 5;
    public final static int EM_LANGUAGE_TAMIL = 6;

        ///第三方数据平台登录类型
    public final static int LoginType_FB = 1;  //facebook登录
    /**
     * Login type ids start at 1, so 0 is not a valid type.
     */
    public final static int LoginType_OPPO = 2;	//oppo登录
    public final static int LoginType_SHAREIT = 3; //shareit登录

    /**
     * Share type ids run 1 to 4 and are separate from the login type ids, so the same number can
     * appear in both groups.
     */
    public final static int ShareType_System = 1; //系统分享
    public final static int ShareType_FB = 2; //FaceBook
    public final static int ShareType_WhatApp = 3; //WhatApp
    public final static int ShareType_Messenger = 4; //Messenger
}
