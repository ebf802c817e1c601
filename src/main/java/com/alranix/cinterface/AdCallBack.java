package com.alranix.cinterface;

/**
 * Ad result callback held by an AdInterface subclass.
 */
public interface AdCallBack {
}
