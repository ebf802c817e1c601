/*
 * Idle handler whose false return makes the message queue remove it after its first call.
 */
package com.weltenor.sdk.common.thread;

import android.os.MessageQueue;

final class IdleQueueHandler implements MessageQueue.IdleHandler {

    @Override
    public boolean queueIdle() {
        return false;
    }
}
