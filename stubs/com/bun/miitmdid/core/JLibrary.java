package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID SDK's loader: it only records that it was asked to load.
 */
public class JLibrary {
    public static boolean loaded;

    public static void InitEntry(Context context) {
        loaded = true;
    }
}
