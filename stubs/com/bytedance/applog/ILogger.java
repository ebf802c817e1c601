package com.bytedance.applog;

/**
 * Stand-in for AppLog's logger hook (the analytics SDK).
 */
public interface ILogger {
    void log(String msg, Throwable throwable);
}
