/*
 * Contract for loading customer-service contact and announcement text.
 */
package com.weltenor.sdk.multisdk.internal.user.model;

import android.content.Context;

public interface ServiceInfoProvider {
    /**
     * 获取客服信息
     */
    void loadServiceInfo(Context context);
}
