/*
 * Provides a base ad interface whose methods do nothing: showing, closing and lifecycle calls are
 * no-ops, and loadedAd always reports false. A single AdInterface, kept in a static field, is the
 * process-wide delegate, and mCallBack holds the callback that subclasses can use.
 */
package com.alranix.cinterface;

public class AdInterface {
    protected AdCallBack mCallBack = null;

    /**
     * Static, so the last setDelegate call on any instance replaces the delegate for all callers.
     */
    static AdInterface m_delegate;
    public void setDelegate(AdInterface ai) {
        m_delegate = ai;
    }
    public static AdInterface getDelegate() {
        return m_delegate;
    }

    public void showAd(int nAdType, String strPlaceId) {

    }

    public void showAd(int nAdType, String strPlaceId, int width, int height) {

    }

    public boolean loadedAd(int nAdType) {
        return false;
    }

    public void closeAd(int nAdType) {

    }

    public boolean isSetCallBack() {
        return  mCallBack != null;
    }

    public void setCallBack(AdCallBack callBack) {
        mCallBack = callBack;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
