// Stand-in for the Sendbird chat SDK (not served here): a result a thread waits for: it awaits latch, then reads value.
package com.sendbird.android;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class ResultHolder {
    public final AtomicReference<Object> value = new AtomicReference<>();
    public final CountDownLatch latch = new CountDownLatch(1);
}
