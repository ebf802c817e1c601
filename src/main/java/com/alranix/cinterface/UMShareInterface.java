package com.alranix.cinterface;

/**
 * No-op base for the Umeng share bridge; it holds one ShareCallBack, like AdInterface's callback.
 */
public class UMShareInterface {
    protected ShareCallBack mCallBack = null;

    static UMShareInterface m_delegate;
    public void setDelegate(UMShareInterface si) {
        m_delegate = si;
    }
    public static UMShareInterface getDelegate() {
        return m_delegate;
    }

    public boolean isSetCallBack() {
        return mCallBack != null;
    }

    public void setCallBack(ShareCallBack callBack) {
        mCallBack = callBack;
    }
}
