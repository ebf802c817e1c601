/*
 * Empty abstract base type for executors; it declares no members.
 */
package com.weltenor.sdk.common.thread;

public abstract class ThreadExecutorBase {
}
