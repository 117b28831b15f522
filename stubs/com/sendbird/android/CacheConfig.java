// Stand-in for the Sendbird chat SDK (not served here): the options of its local channel cache (none are read).
package com.sendbird.android;

public class CacheConfig {
}
