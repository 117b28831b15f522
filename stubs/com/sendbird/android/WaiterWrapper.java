// Stand-in for the Sendbird chat SDK (not served here): a waiter the SDK's result tasks release: owner is its
// WaiterOwner, and the owner's outer waiter holds the ResultHolder.
package com.sendbird.android;

public class WaiterWrapper {
    public Object owner;
    public Object holder;
}
