/*
 * Process-wide push token state: a registration status that starts as Empty, and a thread-safe map
 * from one long to another.
 */
package com.sendbird.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class PushTokenState {
    public enum PushTokenStatus {
        Empty, PushTokenRegistered, NeedToRegisterPushToken
    }

    public static final AtomicReference<PushTokenStatus> status;
    public static final Map<Long, Long> latestIdMap;

    static {
        new AtomicReference<>();
        status = new AtomicReference<>(PushTokenStatus.Empty);
        latestIdMap = new ConcurrentHashMap<>();
    }
}
