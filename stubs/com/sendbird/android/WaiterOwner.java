// Stand-in for the Sendbird chat SDK (not served here): what owns a waiter: the outer waiter with the ResultHolder.
package com.sendbird.android;

public class WaiterOwner {
    public WaiterWrapper outer;
}
