package com.weltenor.sdk.utils;

/**
 * Unzip helper for the hidden strings in SdkWebViewClient, left without a decoder on purpose.
 */
public class ZipUtil {

    /**
     * Deliberately does NOT decode the base64 zip blobs it is given: it returns its argument
     * unchanged, so the alipay / tenpay prefixes in SdkWebViewClient never match a URL.
     */
    public static String unzipString(String text) {
        return text;
    }
}
