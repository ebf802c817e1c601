/*
 * Answers the SDK's OAID-support question by passing the context given at construction to
 * AppHelper.isSupportOaid.
 */
package io.fun.groo.plugin.base.helper;

import android.content.Context;

/**
 * 是否支持oaid
 */
public class OaidSupport implements com.hio.sdk.common.modle.OaidSupport
{
    private Context mContext;

    public OaidSupport(Context context)
    {
        mContext = context;
    }

    @Override
    public boolean isSupport()
    {
        return AppHelper.isSupportOaid(mContext);
    }
}
