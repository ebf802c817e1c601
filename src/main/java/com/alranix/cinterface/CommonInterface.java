package com.alranix.cinterface;

/**
 * No-op base for common game calls; a platform subclass overrides them and is registered with
 * setDelegate.
 */
public class CommonInterface {
    static CommonInterface m_delegate;
    public void setDelegate(CommonInterface ci) {
        m_delegate = ci;
    }
    public static CommonInterface getDelegate() {
        return m_delegate;
    }

    public void exitGame() {
    }
}
