package com.hio.sdk.common.modle;

/**
 * Stand-in for the HIO data SDK's OAID question to the app.
 */
public interface OaidSupport {
    boolean isSupport();
}
